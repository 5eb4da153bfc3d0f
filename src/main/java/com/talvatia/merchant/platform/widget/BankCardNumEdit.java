/*
 * A card number input that regroups digits into dash-separated blocks of four after every
 * single-character insert or delete. It then moves the cursor past a dash the edit created, or
 * back before one it removed. Up to 16 digits are fully grouped; digits after the sixteenth are
 * appended without dashes. getCardNumber returns the text with the dashes removed.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
描述：自定义银行卡号EditText
 */
public class BankCardNumEdit extends EditText {
	public BankCardNumEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		addSeparatorWatcher(this);

	}

	public BankCardNumEdit(Context context) {
		super(context);
		addSeparatorWatcher(this);
	}

	/**
	 * 向指定字符串添加分隔符
	 * 
	 * @param source
	 *            原始字符串
	 * @param c
	 *            分隔符
	 * @param position
	 *            每组字符的个数
	 */
	public static String insertSeparator(String source, String c, int position) {
		StringBuffer sb = new StringBuffer(source);
		// Inserts c after each full group, so "1234567890" with "-" and 4 gives "1234-5678-90".
		// The index moves by position + 1 to skip the new separator. The loop stops before the
		// end, so "12345678" gives "1234-5678" with no trailing dash, and strings of at most
		// position characters come back unchanged.
		int index = position;
		while (sb.length() > position && index < sb.length()) {
			sb.insert(index, c);
			// 跳过下一组字符和已插入的分隔符
			index = index + position + 1;
		}
		return sb.toString();
	}

	/**
	 * @param cardNumberEdit
	 *            要添加分隔符的输入框
	 */
	private void addSeparatorWatcher(final BankCardNumEdit cardNumberEdit) {
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 获得添加过后的字符串
				int position = cardNumberEdit.getSelectionStart();
				String changedText = s.toString();
				String temp;
				// 19 characters is 16 digits plus 3 dashes, the longest fully grouped form.
				if (s.length() <= 19) {
					changedText = changedText.replaceAll("-", "");
					// 添加分隔符
					temp = insertSeparator(changedText, "-", 4);
				}

				// 超过19位时只对前16位添加分隔符，其余部分直接拼接
				else {
					changedText = changedText.replaceAll("-", "");
					// For example, 19 digits become "1234-5678-9012-3456789", with only the first
					// 16 grouped.
					String head = changedText.substring(0, 16);
					String tail = changedText.substring(16,
							changedText.length());
					temp = insertSeparator(head, "-", 4) + tail;
				}

				// 当count==1时，表示添加了一个字符
				if (count == 1) {
					// 卡号长度大于等于4位，且光标在第五位时
					if (s.length() >= 4) {
						// When the fifth digit of "12345" is typed with the cursor at 5, the
						// regrouped "1234-5" needs the cursor at 6, after the new dash. Positions
						// 10 and 15 get the same shift below.
						if (position == 5) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(6);

						} else {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(position);
						}
					}
					if (position == 10) {
						cardNumberEdit.setText(temp);
						cardNumberEdit.setSelection(11);
					}
					if (position == 15) {
						cardNumberEdit.setText(temp);
						cardNumberEdit.setSelection(16);
					}
					if (position == 20) {
						cardNumberEdit.setText(temp);
						cardNumberEdit.setSelection(position);
					}
				}
				// count==0，表示删除了一个字符
				else if (count == 0) {
					// 光标在前五位时
					if (position <= 5 && position > 0) {
						// 当光标在第五位时
						if (position == 5) {
							// 光标退到第四位
							cardNumberEdit.setText(temp);
							// Deleting "5" from "1234-5" leaves the cursor at 5, but the regrouped
							// "1234" has only 4 characters. The cursor therefore goes back to 4
							// instead of past the end; 10 and 15 are handled the same way.
							cardNumberEdit.setSelection(4);
						} else if (position < 5) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(position);
						}
					}

					if (position <= 10 && position > 5) {
						if (position == 10) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(9);
						} else if (position < 10) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(position);
						}
					}

					if (position <= 15 && position > 10) {
						if (position == 15) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(14);
						} else if (position < 15) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(position);
						}
					}

					if (position <= 20 && position > 15) {
						if (position == 20) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(position);
						} else if (position < 20) {
							cardNumberEdit.setText(temp);
							cardNumberEdit.setSelection(position);
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 获取银行卡号，不包含分隔符"-"
	 * 
	 * @return
	 */
	public String getCardNumber() {
		String cardNumber = getText().toString();
		cardNumber = cardNumber.replace("-", "");
		return cardNumber;
	}
}
