/*
 * Shows a phone verification screen where a change button opens an input dialog for a new mobile
 * number. The dialog is built on the first tap and reused for every later tap. On confirm, the
 * entered text is checked as an eleven-digit phone number; if it passes, it is stored in
 * phoneNumber and written into the tip text, and otherwise a toast reports a bad format.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class CarryCashMobileVfthActivity extends ActionBarActivity implements View.OnClickListener{
	
	private Button changeButton;
	private Button submitButton;
	private ActionItem actionItem;
	private NoticeDialog dialog;
	private InputDialog.Builder dialogBuilder;
	private Context context;
	private TextView numberTips;
	private String phoneNumber;
	
	private void setupActionBar(){
		initActionBar();
	}
	
	private void bindViews(){
		changeButton = (Button) findViewById(R.id.but_change);
		changeButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.but_submit);
		submitButton.setOnClickListener(this);
		numberTips = (TextView) findViewById(R.id.number_tips);
	}
	
	private void initActionBar(){
		setTitleText("手机号验证");
		addLeftBackButton(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carry_cash_mobile_verftn);
		context = this;
		bindViews();
		setupActionBar();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(ApplicationData.getInstance()!=null){
			ApplicationData.getInstance().getMember();
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v==changeButton){
			// Built only on the first tap; later taps show the same dialog instance, keeping
			// whatever text was typed before.
			if(dialog==null){
				dialogBuilder = new InputDialog.Builder(context);
				dialogBuilder.setTitle("请输入变更手机号");
				dialogBuilder.setCancelable(true);
				dialogBuilder.setHint("请输入手机号");
				dialogBuilder.setInputType(InputType.TYPE_CLASS_PHONE);
				dialogBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CarryCashMobileVfthActivity.this.dialog
										.dismiss();
							}
						});
				dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// Reads the field with id message inside the dialog; the dialog closes
						// after either outcome, so a rejected number needs another tap on the
						// change button.
						EditText edittext = (EditText) CarryCashMobileVfthActivity.this.dialog.findViewById(R.id.message);
						if(CommonUtils.isElevenDigitPhone(edittext.getText().toString().trim())){
							
							// phoneNumber changes only after the format check passes; a rejected
							// entry leaves the previous number and tip untouched.
							phoneNumber = edittext.getText().toString().trim();
							numberTips.setText("示例支付将给你的手机" + phoneNumber + "发送短信验证码");
						}
						else{
							Toast.makeText(context, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
						}
						CarryCashMobileVfthActivity.this.dialog
						.dismiss();
					}
				});
				dialog = dialogBuilder.create();
			}
			dialog.show();
		}
		
	}

}
