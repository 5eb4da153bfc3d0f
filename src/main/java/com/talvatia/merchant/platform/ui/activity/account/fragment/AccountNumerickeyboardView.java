/*
 * Shows a numeric keypad with an in/out type switch and hands every input to a KeyboardListener
 * instead of editing any text itself. After inflation it looks up the twelve key views and the
 * radio group, then attaches one shared click listener and one check listener. Digit and dot keys
 * send a one-character string together with the resetInput flag; the flag starts true, is cleared
 * after the first forwarded key and is set again by the clear key. Switching type recolors every
 * key label from a color resource and reports "1" for out or "2" for in; setType drives the same
 * switch from code.
 */
package com.talvatia.merchant.platform.ui.activity.account.fragment;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.account.listener.KeyboardListener;
import com.talvatia.merchant.platform.utils.AppLog;

/**
 * 数字键盘控件
 * 
 */
public class AccountNumerickeyboardView extends LinearLayout  {
	/**
	 * Type codes. onTypeChanged receives their decimal strings, "1" for out and "2" for in, while
	 * setType takes the ints themselves.
	 */
	public final static int TYPE_OUT = 1;
	public final static int TYPE_IN = 2;
	private RadioButton typeInButton,typeOutButton;
	private RadioGroup typeGroup;
	private TextView key0, key1, key2, key3, key4, key5, key6, key7, key8, key9,keyDot,keyClear;
	private Context context;
	/**
	 * True means the next forwarded key starts a new entry: it is sent with that key and then
	 * cleared, and the clear key sets it again. It changes only while a listener is attached, so
	 * keys pressed with no listener leave it as it is.
	 */
	private boolean resetInput = true;//输入重置
	
	private KeyboardListener keyboardListener;
	
	
	
	
	public AccountNumerickeyboardView(Context context) {
		super(context);
		this.context = context;
	}

	public AccountNumerickeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		
		AppLog.debug("AccountNumerickeyboardView", "onFinishInflate");
	}
	
	
	private void initViews(){
		findViews();
		bindListeners();
	}
	
	/**
	 * Re-renders every key label as HTML inside a font tag that carries the given color string,
	 * e.g. "<font color='C'>7</font>" for key 7 with color C. The string comes from the in or out
	 * resource, picked by the caller.
	 */
	private void setKeyColor(String color){
		key0.setText(Html.fromHtml("<font color='"+color+"'>0</font>"));
		key1.setText(Html.fromHtml("<font color='"+color+"'>1</font>"));
		key2.setText(Html.fromHtml("<font color='"+color+"'>2</font>"));
		key3.setText(Html.fromHtml("<font color='"+color+"'>3</font>"));
		key4.setText(Html.fromHtml("<font color='"+color+"'>4</font>"));
		key5.setText(Html.fromHtml("<font color='"+color+"'>5</font>"));
		key6.setText(Html.fromHtml("<font color='"+color+"'>6</font>"));
		key7.setText(Html.fromHtml("<font color='"+color+"'>7</font>"));
		key8.setText(Html.fromHtml("<font color='"+color+"'>8</font>"));
		key9.setText(Html.fromHtml("<font color='"+color+"'>9</font>"));
		keyDot.setText(Html.fromHtml("<font color='"+color+"'>.</font>"));
		keyClear.setText(Html.fromHtml("<font color='"+color+"'>X</font>"));
	}
	
	/**
	 * All fifteen views are looked up by id in the inflated layout, and later calls use them
	 * without null checks.
	 */
	private void findViews(){
		key0 = (TextView) findViewById(R.id.account_numeric_keyboard_0);
		key1 = (TextView) findViewById(R.id.account_numeric_keyboard_1);
		key2 = (TextView) findViewById(R.id.account_numeric_keyboard_2);
		key3 = (TextView) findViewById(R.id.account_numeric_keyboard_3);
		key4 = (TextView) findViewById(R.id.account_numeric_keyboard_4);
		key5 = (TextView) findViewById(R.id.account_numeric_keyboard_5);
		key6 = (TextView) findViewById(R.id.account_numeric_keyboard_6);
		key7 = (TextView) findViewById(R.id.account_numeric_keyboard_7);
		key8 = (TextView) findViewById(R.id.account_numeric_keyboard_8);
		key9 = (TextView) findViewById(R.id.account_numeric_keyboard_9);
		keyDot = (TextView) findViewById(R.id.account_numeric_keyboard_dot);
		keyClear = (TextView) findViewById(R.id.account_numeric_keyboard_c);
		typeGroup = (RadioGroup)findViewById(R.id.account_numeric_keyboard_rg);
		typeInButton = (RadioButton)findViewById(R.id.account_numeric_keyboard_in);
		typeOutButton = (RadioButton)findViewById(R.id.account_numeric_keyboard_out);
		
	}
	
	private void bindListeners(){
		key0.setOnClickListener(keyClickListener);
		key1.setOnClickListener(keyClickListener);
		key2.setOnClickListener(keyClickListener);
		key3.setOnClickListener(keyClickListener);
		key4.setOnClickListener(keyClickListener);
		key5.setOnClickListener(keyClickListener);
		key6.setOnClickListener(keyClickListener);
		key7.setOnClickListener(keyClickListener);
		key8.setOnClickListener(keyClickListener);
		key9.setOnClickListener(keyClickListener);
		keyDot.setOnClickListener(keyClickListener);
		keyClear.setOnClickListener(keyClickListener);
		typeGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	
	/**
	 * One listener serves all twelve keys and picks the character to send by comparing the clicked
	 * view by identity.
	 */
	OnClickListener keyClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			String value = null;
			if (view == key0) {
				value = "0";
			}else if (view == key1) {
				value = "1";
			}else if (view == key2) {
				value = "2";
			}else if (view == key3) {
				value = "3";
			}else if (view == key4) {
				value = "4";
			}else if (view == key5) {
				value = "5";
			}else if (view == key6) {
				value = "6";
			}else if (view == key7) {
				value = "7";
			}else if (view == key8) {
				value = "8";
			}else if (view == key9) {
				value = "9";
			}else if (view == keyDot) {
				value = ".";
			}else if (view == keyClear) {
				if(keyboardListener!=null){
					keyboardListener.onKeyboardClear();
					resetInput = true;
				}
				return;
			}
			// Example: after a clear, pressing 5 and then 3 sends ("5", true) and then ("3",
			// false).
			if(keyboardListener!=null){
				keyboardListener.onKeyPressed(value, resetInput);
				resetInput = false;
			}
		}
	};
	
	/**
	 * Fires on user taps and also when setType checks a button. The checked button decides both
	 * the color resource and the type string that is reported.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			String value =null;
			if(typeInButton.getId() == checkedId){
				value = String.valueOf(TYPE_IN);
				setKeyColor(context.getResources().getString(R.string.account_numeric_keyboard_type_in));
			}else if(typeOutButton.getId() == checkedId){
				value = String.valueOf(TYPE_OUT);
				setKeyColor(context.getResources().getString(R.string.account_numeric_keyboard_type_out));
			}
			// An id that matches neither button leaves value null, and nothing is reported.
			if(keyboardListener!=null&&value!=null){
				keyboardListener.onTypeChanged(value);
			}
		}
	};
	
	/**
	 * 设置键盘类型
	 * @param type
	 */
	public void setType(int type){
		// Checks the matching radio button and recolors the keys; any other value is ignored. If
		// that button was not already checked, RadioGroup also calls checkedChangeListener, which
		// recolors the keys again and reports onTypeChanged.
		switch (type) {
		case TYPE_OUT:
			typeOutButton.setChecked(true);
			setKeyColor(context.getResources().getString(R.string.account_numeric_keyboard_type_out));
			break;
		case TYPE_IN:
			typeInButton.setChecked(true);
			setKeyColor(context.getResources().getString(R.string.account_numeric_keyboard_type_in));
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 设置键盘监听
	 * @param keyboardListener
	 */
	public void setKeyboardListener(KeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}
	
	/**
	 * Overrides the flag that is sent with the next forwarded key.
	 */
	public void setResetInput(boolean reset){
		this.resetInput = reset;
	}
	
}
