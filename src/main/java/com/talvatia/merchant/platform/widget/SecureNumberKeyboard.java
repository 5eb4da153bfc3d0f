/*
 * Shows a popup number pad with shuffled digit keys that writes asterisks into its own field while
 * keeping the typed digits in realText, and hands both strings to the confirm listener when OK is
 * pressed. Each show call rebuilds the popup, clears stored input, moves the cursor-pinning
 * watcher to the new target, turns off the soft keyboard on it and creates a fresh key order.
 * Input is capped at six digits and edited at the cursor of the popup's own field. The
 * constructor's context must be an Activity, because disableSoftInput casts it.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.KeyboardAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 自定义数字键盘
 * 
 */
public class SecureNumberKeyboard extends View {
	private Context context;
	private PopupWindow popupWindow;
	private Button okButton;
	private GridView keyboardGrid;
	private EditText targetEdit;
	private int keyboardMode;
	private EditText contentEdit;
	private KeyboardAdapter adapter;
	
	public interface OnKeyboardConfirmListener {
		void onConfirm(EditText targetEdit,String maskText,String realText);
	}
	/**
	 * Eleven shuffled keys (X and 0 to 9) followed by the delete key, so the last position always
	 * means delete.
	 */
	private ArrayList<String> keys;
	private String maskedText = "";
	private String realText = "";
	private OnKeyboardConfirmListener listener;
	private TextWatcher targetWatcher;

	public SecureNumberKeyboard(Context context) {
		super(context);
		this.context = context;
	}


	private String pickRandomChar(String salted) {
		// Offset is 0 to 3, so salted must have at least four characters.
		int offset = (int) (Math.random() * 4);
		return salted.substring(offset, offset + 1);
	}

	// 清空数据
	public void clearInput() {
		realText = "";
		maskedText = "";
	}

	private void buildPopup() {
		clearInput();

		View view = View.inflate(context, R.layout.keyboard_layout, null);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		contentEdit = (EditText) view.findViewById(R.id.et_context);
		disableSoftInput(contentEdit);
		keyboardGrid = (GridView) view.findViewById(R.id.gv_keyboard);
		keyboardGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Long-pressing the final key deletes everything before the cursor from both
				// strings; e.g. realText 1234 with the cursor at 3 leaves 4 and mask *.
				int index = contentEdit.getSelectionStart();
				StringBuffer sb = new StringBuffer(realText);
				if (position == keys.size() - 1) {
					realText = sb.delete(0, index).toString();
					maskedText = new StringBuffer(maskedText).delete(0, index)
							.toString();
					contentEdit.setText(maskedText);
				}

				return false;
			}
		});
		keyboardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String text = contentEdit.getText().toString().trim();
				StringBuffer sb = new StringBuffer(realText);
				int index = contentEdit.getSelectionStart();
				// X is acted on only in mode 1000; in any other mode a tap on X does nothing.
				if((keyboardMode == 1000 && keys.get(position).equals("X")) || !keys.get(position).equals("X")) {
					if(!keys.get(position).equals("X")) {
						view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING|HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
					}
					// Delete removes the character left of the cursor in both strings, and only
					// when the field is not empty and the cursor is not at the start.
					if (position == keys.size() - 1 && keys.size() != 0
							&& !text.equals("") && (index - 1 >= 0)) {
						realText = sb.delete(index - 1, index).toString();
						maskedText = new StringBuffer(maskedText).delete(index - 1, index)
								.toString();
						contentEdit.setText(maskedText);
						contentEdit.setSelection(index - 1);
					} else if (position == keys.size() - 1 && keys.size() == 1
							&& !text.equals("")) {
						contentEdit.setText("");
						clearInput();
					} else if (position != keys.size() - 1) {
						// Caps input at six characters; a seventh digit is dropped.
						if (text.length() >= 6)
							return;
						sb.insert(index, keys.get(position));
						realText = sb.toString();
						// The mask is all asterisks, so appending one gives the same string as
						// inserting at the cursor.
						maskedText += "*";
						contentEdit.setText(maskedText);
						contentEdit.setSelection(index + 1);
					}
				}

			}
		});
		

		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					// Clearing the field does not touch realText or maskedText, which are passed
					// to the listener next and reset only when a listener is set.
					contentEdit.setText("");
					popupWindow.dismiss();
					if (listener != null) {
						listener.onConfirm(targetEdit,maskedText,realText);
						realText = "";
						maskedText = "";
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});

		popupWindow = new PopupWindow(view, android.view.WindowManager.
				LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.keyboard_pop_anim_style);// 动画
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so outside touches can dismiss the focusable popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
	}

	private void createKeys() {
		// 初始化键盘
		keys = new ArrayList<String>();
		// 数字键
		keys.add("X");
		for (int i = 0; i <= 9; i++)
			keys.add(i + "");
		Collections.shuffle(keys);
		// 清除键
		 keys.add("清除");

	}

	private String randomSalt() {
		// 生成随机字符串
		long millis = System.currentTimeMillis();
		// Offset 0 to 4 with length 3 keeps the substring inside the millisecond digits; e.g.
		// offset 4 takes characters 4 to 6.
		int offset = (int) (Math.random() * (5));
		return String.valueOf(millis).substring(offset, offset + 3);
	}

	/**
	 * 显示键盘view
	 * @param parentView  未使用
	 * @param targetView  输入文本view
	 * @param mode        键盘模式  x可输入模式  1000
	 */
	public void show(View parentView,View targetView,int mode) {
		buildPopup();
		// Detaches the watcher from the previous target so repeated show calls do not leave it on
		// old fields.
		if (targetEdit != null && targetWatcher != null) {
			targetEdit.removeTextChangedListener(targetWatcher);
		}
		targetEdit = (EditText) targetView;
		disableSoftInput(targetEdit);
		keyboardMode = mode;
		createKeys();
		adapter = new KeyboardAdapter(context, keys,keyboardMode);
		keyboardGrid.setAdapter(adapter);
		popupWindow.showAtLocation(targetView, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
		targetWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the target's cursor at the end after every text change.
				targetEdit.setSelection(targetEdit.getText().toString().length());
			}
		};
		targetEdit.addTextChangedListener(targetWatcher);
	}

	public void disableSoftInput(EditText editText) {
		
		// On API 10 and below the input type is cleared; newer versions hide the window's soft
		// input and call setShowSoftInputOnFocus(false) by reflection, printing any failure.
		if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
			((Activity) context).getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
	            Method method = EditText.class.getMethod(
	                    "setShowSoftInputOnFocus", boolean.class);
	            method.setAccessible(true);
	            method.invoke(editText, false);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}

	public void setListener(OnKeyboardConfirmListener listener) {
		this.listener = listener;
	}
}
