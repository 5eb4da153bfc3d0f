/*
 * Keeps an amount field as a fixed two-decimal value. On each single-character insert or delete,
 * the listener strips the point, puts it back before the last two digits, and rewrites the text
 * and cursor, so digits shift in from the right. Focusing an empty field fills it with "0.00".
 * Only the attribute-set constructor attaches the listener and the focus default.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class AmountEditText extends EditText {
	public AmountEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addFormatWatcher(this);
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus&&getText().toString().equals("")){
					setText("0.00");
				}
			}
		});
	}

	public AmountEditText(Context context) {
		super(context);
	}

	// 给edittext设置内容监听器格式化
	private void addFormatWatcher(final AmountEditText amountEdit) {
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int position = amountEdit.getSelectionStart();// 记录光标位置
				String changedText = s.toString();
				String temp = insertDecimalPoint(changedText.replace(".", ""));
				// count==1表示添加了文本，count==0表示删除了文本
				if (count == 1) {
					// 只有当长度为五的时候需要进行处理
					if (s.length() == 5) {
						// 以00.开头的情况，如00.12
						if (temp.subSequence(0, 3).equals("00.")) {
							// Typing 5 at the end of "0.00" gives "0.005" and temp "00.05".
							// Dropping its first character leaves "0.05", with the cursor at the
							// end.
							String str = temp.substring(1, 5);
							amountEdit.setText(str);
							amountEdit.setSelection(4);
							// 一位数据情况，如0.12
						} else if (temp.subSequence(0, 1).equals("0")) {
							String str = temp.substring(1, 5);
							amountEdit.setText(str);
							amountEdit.setSelection(4);
							// 原始数字为0.00,添加数字
						} else if (changedText.endsWith("0.00")) {
							// 消除0和小数点
							String str = changedText.replaceAll("0", "");
							str = str.replace(".", "");
							amountEdit.setText("0.0" + str);
							// 光标定在最后
							amountEdit.setSelection(4);
						} else {
							// For example, "5.372" gives "53.72". Longer texts go to the branch
							// below, so "53.721" becomes "537.21".
							amountEdit.setText(temp);
							amountEdit.setSelection(position);
						}
					} else if (!temp.equals(changedText)) {
						amountEdit.setText(temp);
						amountEdit.setSelection(position);
					}
				} else if (count == 0) {
					if (s.length() == 3) {
						if (position == 0) {
							String str = "0." + changedText.substring(1, 3);
							amountEdit.setText(str);
							amountEdit.setSelection(4);
						} else if (position == 1) {
							amountEdit.setText(temp);
							amountEdit.setSelection(4);
						} else {
							// Deleting the last digit of "5.37" leaves "5.3". Then temp ".53" is
							// padded to "0.53", which shifts the digits right.
							amountEdit.setText("0" + temp);
							amountEdit.setSelection(4);
						}
					} else if (!temp.equals(changedText)) {
						amountEdit.setText(temp);
						amountEdit.setSelection(position);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				int index = string.indexOf(".");
				// Drops one leading zero when the text is longer than three characters and the
				// point is not right after that zero; for example "05.37" becomes "5.37".
				if (string.startsWith("0") && string.length() > 3
						&& index != 1) {
					s.delete(0, 1);
				}
			}
		});
	}

	// 在字符串倒数第二位前插入小数点字符
	public String insertDecimalPoint(String source) {
		// Inserts the point two characters from the end when there are at least two: "1234" gives
		// "12.34" and "12" gives ".12". A single character or "" is returned unchanged.
		StringBuffer sb = new StringBuffer(source);
		int position = sb.length() - 2;
		if (sb.length() >= 2) {
			sb.insert(position, ".");
		}
		return sb.toString();
	}
}
