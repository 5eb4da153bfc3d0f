/*
 * Turns an EditText and an ImageView, placed as the first two children, into a field with a clear
 * button that shows while the field has text and empties the field when tapped. setupChildren
 * finds the two children by type and attaches the listeners. It runs once, from onFinishInflate or
 * onAttachedToWindow, whichever comes first, with the initialized flag as the guard. Text events
 * go on to an optional TextChangeListener and focus events to an optional OnFocusChangeCallback;
 * both fields are read when an event fires, so they can be set before or after binding.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class EditorWithDeletebuttonRelativeLaout extends RelativeLayout {

	private EditText editText;

	private ImageView clearButton;

	/**
	 * When true, gaining focus while the field has text shows the clear button; afterTextChanged
	 * shows it on any edit whatever this flag is.
	 */
	private boolean clearOnFocus;

	private OnFocusChangeCallback focusChangeCallback;
	
	private TextChangeListener textChangeListener;
	
	private boolean initialized;

	/**
	 * Takes the same parameters as TextWatcher; afterTextChanged2 is called only after the clear
	 * button's visibility has been updated.
	 */
	public interface TextChangeListener {
		void beforeTextChanged2(CharSequence s, int start, int count, int after);

		void onTextChanged2(CharSequence s, int start, int before, int count);

		void afterTextChanged2(Editable s);
	}

	public interface OnFocusChangeCallback {

		public void onFocusChanged(View view, boolean hasFocus);
	}

	public EditorWithDeletebuttonRelativeLaout(Context context) {
		super(context);
	}

	public EditorWithDeletebuttonRelativeLaout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds the children once, on whichever callback comes first.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!initialized){
			setupChildren();
		}
	}

	@Override
	protected void onFinishInflate() {
		// Calls setupChildren before super.onFinishInflate, since the inflated children are
		// already present at this point.
		if(!initialized){
			setupChildren();
		}
		super.onFinishInflate();
	}

	private void setupChildren() {
		// Only positions 0 and 1 are checked, so any further children are ignored; if both are the
		// same type, the second one is kept.
		View childFirst = this.getChildAt(0);
		View childSecond = this.getChildAt(1);
		
		if(childFirst!=null) {
			if(childFirst instanceof EditText){
				editText = (EditText) childFirst;
			}else if(childFirst instanceof ImageView){
				clearButton= (ImageView) childFirst;
			}
		}
		
		if(childSecond!=null) {
			if(childSecond instanceof EditText){
				editText = (EditText) childSecond;
			}else if(childSecond instanceof ImageView){
				clearButton= (ImageView) childSecond;
			}
		}

		if (null != clearButton) {
			// Starts hidden and becomes visible only through a text change or a focus event.
			clearButton.setVisibility(View.GONE);
			clearButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Emptying the field also fires afterTextChanged, which hides the button and
					// passes the change on to textChangeListener.
					editText.setText("");
					clearButton.setVisibility(View.GONE);
				}
			});
		}
		if (null != editText) {
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On gaining focus, the button shows only if clearOnFocus is set and the text
					// is not empty; on losing focus, it is hidden.
					if (hasFocus) {
						if (clearOnFocus) {
							String text = editText.getText().toString();
							if (null != text && text.length() > 0) {
								clearButton.setVisibility(View.VISIBLE);
							}
						}
					} else {
						if (clearButton.isShown()) {
							clearButton.setVisibility(View.GONE);
						}
					}
					// The outside callback runs after the button's state has been updated.
					if (null != focusChangeCallback) {
						focusChangeCallback.onFocusChanged(v, hasFocus);
					}

				}
			});
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if(textChangeListener!=null){
						textChangeListener.onTextChanged2(s, start, before, count);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					if(textChangeListener!=null){
						textChangeListener.beforeTextChanged2(s, start, count, after);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Visibility follows the text length: typing "a" shows the button, and
					// deleting back to "" hides it.
					String text = editText.getText().toString();

					if (null != text && text.length() > 0) {
						clearButton.setVisibility(View.VISIBLE);
					} else {
						clearButton.setVisibility(View.GONE);
					}

					if(textChangeListener!=null){
						textChangeListener.afterTextChanged2(s);
					}
				}
			});
		}
		
		// Set even when neither child was found, so later callbacks do not try to bind again.
		initialized=true;
	}

	public EditText getEditText() {
		return editText;
	}

	public void setFocusChangeCallback(OnFocusChangeCallback callback) {
		this.focusChangeCallback = callback;
	}
	
	public void setTextChangeListener(TextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	public void setClearOnFocus(boolean clearOnFocus) {
		this.clearOnFocus = clearOnFocus;
	}
	
	public void hideClearButton(){
		this.clearButton.setVisibility(View.GONE);
	}

	public TextChangeListener getTextChangeListener() {
		return textChangeListener;
	}

	public OnFocusChangeCallback getFocusChangeCallback() {
		return focusChangeCallback;
	}

	public boolean isClearOnFocus() {
		return clearOnFocus;
	}
	
	

}
