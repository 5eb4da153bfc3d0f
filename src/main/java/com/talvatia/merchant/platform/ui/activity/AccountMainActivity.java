/*
 * Account home screen. It shows the merchant and user names from the stored member and labels the
 * user as boss or cashier by user type. It hides the account summary section and opens the account
 * center when that entry is tapped. onCreate sets the layout first, then runs initHeader,
 * initTitleBar and initViews; initHeader and initViews look up views in that layout.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

/**
 * 账户主页
 */
public class AccountMainActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {

	/** 商户名称 */
	private TextView merchantNameView;
	/** 商户信息 - 收银员名称 */
	private TextView userNameView;

	/** 账户中心入口 */
	private View accountCenterView;
	/**区分老板和收银员*/
	private TextView usedNameView;

	/**
	 * Action id that onItemClick treats as a request to close this screen.
	 */
	private final int finishActionId = 1;

	/**账户信息*/
	private TextView titleAccountView;//账户信息标题
	private LinearLayout accountLayout;

	private TextView accountTotalView;


	/**
	 * 初始化界面显示
	 */
	private void initViews() {
		merchantNameView = (TextView) findViewById(R.id.tv_mnchnt_name);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		accountCenterView = findViewById(R.id.account_center);
		usedNameView=(TextView)findViewById(R.id.used_name);
		titleAccountView=(TextView)findViewById(R.id.tv_title_account);
		accountLayout=(LinearLayout)findViewById(R.id.layout_account);
		AppLog.debug("AccountMainActivity:userTp", ApplicationData.getInstance().getMember().getUserTp());
		// User type "0" is labelled boss; every other value is labelled cashier.
		if("0".equals(ApplicationData.getInstance().getMember().getUserTp())){
			usedNameView.setText("老板");
		} else{
			usedNameView.setText("收银员");
		}
		// The account title and account list start hidden.
		titleAccountView.setVisibility(View.GONE);
		accountLayout.setVisibility(View.GONE);
		accountTotalView =(TextView)findViewById(R.id.account_total);
		accountCenterView.setOnClickListener(this);
	}

	private NoticeDialog showMessageDialog(String string){
		NoticeDialog.NoticeDialogBuilder dlgBuilder = new NoticeDialog.NoticeDialogBuilder(this);
		dlgBuilder.setTitle("提示");
		dlgBuilder.setMessage(string);
		dlgBuilder.setPositiveButton(
				"确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						dialog.dismiss();
						// Confirming also hides the account section again.
						titleAccountView.setVisibility(View.GONE);
						accountLayout.setVisibility(View.GONE);
					}
				});
		return dlgBuilder.create();
	}

	private void initHeader(){
		// Fills the same two text views that initViews later stores in fields.
		MemberEntity member = ApplicationData.getInstance().getMember();
		((TextView) findViewById(R.id.tv_mnchnt_name)).setText(member.getMchntName());
		((TextView) findViewById(R.id.tv_user_name)).setText(member.getUserName());
	}

	private void initTitleBar() {
		setTitleText("富掌柜账户");
		addLeftBackButton(this);
	}

	private void initListeners(){

	}

	private void initExtras(){

	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
			case finishActionId:
				finish();
				break;
		}
	}

	@Override
	public void onClick(View view) {
		// The account center entry is the only view given this activity as its click listener.
		if(view==accountCenterView){
			startActivity(new Intent("com.talvatia.wpb.action.ACCOUNT_CENTER"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which looks up views in this layout.
		setContentView(R.layout.activity_account_main);
		// initHeader also looks up views in this layout, so it too must follow setContentView.
		initHeader();
		initTitleBar();
		initViews();
		initListeners();
		initExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
