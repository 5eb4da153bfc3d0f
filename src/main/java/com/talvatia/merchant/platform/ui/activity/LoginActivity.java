/*
 * Runs the merchant login screen: onCreate loads saved accounts and intent extras, binds views and
 * attaches listeners. A login tap validates the fields, and a trial tap loads preset credentials
 * from a string array; both then build a login bean, send it with a MemberRequest and handle the
 * reply in one shared MessageCodeHandler. On success it stores the server clock offset, the
 * member, the toggle states and cookie settings, and saves the account. It then runs a platform
 * query and opens the main screen only if that query reports success. The savedPasswordUsed flag
 * ties the account dropdown, both text watchers and startLogin together: while set, the password
 * field holds a stored value that is sent without passing through CommonUtils.md5.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.net.request.MemberRequest;
import com.talvatia.merchant.platform.entity.AccountEntity;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MemberLoginBean;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.AccountCameraStore;
import com.talvatia.merchant.platform.widget.ScaleLinearLayout;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private EditText memberName;
	private EditText memberPassword;
	/**
	 * The selected state of this view is the second toggle: rlAutoLogin flips it together with
	 * autoLoginBg, and on success it is stored via setOutoLogin.
	 */
	private ImageView outoLoginBg;
	/**
	 * The selected state of this view is the remember-password toggle: rlPwdConf flips it,
	 * rememberAccount keeps the password when it or outoLoginBg is selected, and on success it is
	 * stored via setAutoLoginState.
	 */
	private ImageView autoLoginBg;
	
	private TextView pwdConfBg;
	private RelativeLayout rlPwdConf;
	private RelativeLayout rlAutoLogin;
	private ImageView imageView1;
	
	private ImageView login_input_password;
	private ImageView ic_memberPassword;
	private ImageView remember_password;
	
	private ImageView memberNameHead;
	private ImageView login_input_username;
	private ImageButton showSavedAccount;
	private ScaleLinearLayout login;
	private ScaleLinearLayout loginTrial;
	private TextView dlMoudle2;
	private DropdownMenu accountMenu;
	private ArrayList<AccountEntity> accounts;

	private BaseHttpTask loginTask;
	private MessageCodeHandler loginHandler;

	
	private String userCd;
	/**
	 * Read from the launching intent; the back key uses it to choose between finishing this screen
	 * and asking to exit the app.
	 */
	private boolean loginTimeOut;
	/**
	 * True while the password field holds a password filled in from a saved account; startLogin
	 * then sends it unhashed, and the first edit of either field clears it.
	 */
	private boolean savedPasswordUsed = false;
	
	/**
	 * Trial credentials set by applyPresetAccounts from the usr_list array; startLogin uses them
	 * instead of the fields while the trial state is set.
	 */
	private String presetUserCd;
	private String presetPassword;
	
	private TextView outoLoginText;
	private String[] presetAccounts;
	
	

	/**
	 * Logs an analytics event with the merchant code. Unless this was a trial login, it then saves
	 * the account type and name. The password is kept only when either toggle is selected;
	 * otherwise an empty string is saved, which showAccountMenu reads as no stored password.
	 */
	private void rememberAccount(MemberEntity member) {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("mchntCd", member.getMchntCd());
		MobclickAgent.onEvent(this, "login", map);
		AccountEntity ae = new AccountEntity();
		ae.setAccountType(member.getUserTp());
		ae.setAccountName(member.getUserCd());
		if(!ShareValueUtil.isTrivalLoginState(this)){
			if (autoLoginBg.isSelected()||outoLoginBg.isSelected()) {
				ae.setAccountPassword(member.getUserPwd());
			} else {
				ae.setAccountPassword("");
			}
			AccountCameraStore.saveAccount(this, ae);
		}
		
	}
	
	
	

	/**
	 * Must run before fillUserName and showAccountMenu, which use userCd and the account list
	 * loaded here.
	 */
	private void readIntentExtras() {
		accounts = AccountCameraStore.listAccounts(this);
		
		loginTimeOut = getIntent().getBooleanExtra("loginTimeOut", false);
		userCd = getIntent().getStringExtra("userCd");
	}

	private void bindViews() {
		memberName = (EditText) this.findViewById(R.id.memberName);
		memberPassword = (EditText) this.findViewById(R.id.memberPassword);
		
		outoLoginBg =  (ImageView) findViewById(R.id.mOutoLogin);
		autoLoginBg = (ImageView) findViewById(R.id.mAutoLogin);
		pwdConfBg = (TextView) findViewById(R.id.text_color_pwd);
		outoLoginText = (TextView) findViewById(R.id.loginOutoText);
		rlPwdConf = (RelativeLayout) findViewById(R.id.remember_pwd);
		rlAutoLogin = (RelativeLayout) findViewById(R.id.login_auto);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		
		login_input_password = (ImageView) findViewById(R.id.login_input_password);
		ic_memberPassword = (ImageView) findViewById(R.id.ic_memberPassword);
		remember_password = (ImageView) findViewById(R.id.remember_password);
		
		memberNameHead = (ImageView) findViewById(R.id.memberNameHead);
		login_input_username = (ImageView) findViewById(R.id.login_input_username);
		showSavedAccount = (ImageButton) findViewById(R.id.showSavedAccount);
		
		
		
		login = (ScaleLinearLayout) findViewById(R.id.login);
		loginTrial = (ScaleLinearLayout) this.findViewById(R.id.loginTrial);
		dlMoudle2 = (TextView) this.findViewById(R.id.mFindUserName);
		// Underlines the text through its paint flags, then rebuilds it as a span marking the
		// whole string, from 0 to its length, italic.
		dlMoudle2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		SpannableString sp = new SpannableString(dlMoudle2.getText().toString());
		sp.setSpan(new StyleSpan(Typeface.ITALIC), 0, dlMoudle2.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dlMoudle2.setText(sp);
		
		// For this one version type the preset trial accounts are applied at startup, which
		// empties both fields; fillUserName runs afterwards and sets the name field again from the
		// intent.
		int versionType = ((ApplicationData)getApplicationContext()).getVersionType();
		switch (versionType) {
		case 44035:
			applyPresetAccounts();
			break; 
		}
	}

	private void fillUserName() {
		memberName.setText(userCd);
	}

	private void bindListeners() {
		if (dlMoudle2 != null) {
			dlMoudle2.setOnClickListener(this);
		}
		showSavedAccount.setOnClickListener(this);
		autoLoginBg.setOnClickListener(this);
		rlPwdConf.setOnClickListener(this);
		rlAutoLogin.setOnClickListener(this);
		login.setOnClickListener(this);
		loginTrial.setOnClickListener(this);
		// When the field holds a saved password, the first edit discards it entirely.
		// onTextChanged clears the flag and captures only the characters that edit inserted, and
		// afterTextChanged replaces the whole field with them. Example: typing "x" after a saved
		// value leaves just "x"; deleting one character inserts nothing, so the field becomes
		// empty.
		memberPassword.addTextChangedListener(new TextWatcher() {
			private String typedAfterSaved;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (savedPasswordUsed) {
					savedPasswordUsed = false;
					typedAfterSaved = s.subSequence(start, start + count).toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The pending text is cleared before replace because replace fires this watcher
				// again; since the flag is already false, the second pass captures nothing and
				// leaves the field alone.
				if (typedAfterSaved != null) {
					String typed = typedAfterSaved;
					typedAfterSaved = null;
					s.replace(0, s.length(), typed);
				}
			}
		});
		memberName.addTextChangedListener(new TextWatcher() {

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
				// Changing the user name after picking a saved account empties the stored
				// password, so it is not sent with a different name.
				if (savedPasswordUsed) {
					savedPasswordUsed = false;
					memberPassword.setText("");
				}
			}
		});
		
		//添加焦点改变监听
		memberName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus changes only the selected state of the name field's icons, and swaps the
				// hint only while the field is empty.
				if (hasFocus) {
					login_input_username.setSelected(true);
					memberNameHead.setSelected(true);
					showSavedAccount.setSelected(true);
					if (memberName.getText().toString().equals("")) {
						memberName.setHint("用户名为商户平台账号");
					}
				}else{
					login_input_username.setSelected(false);
					memberNameHead.setSelected(false);
					showSavedAccount.setSelected(false);
					if (memberName.getText().toString().equals("")) {
						memberName.setHint("用户名：");
					}
				}
			}
		});
		
		
		memberPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					login_input_password.setSelected(true);
					ic_memberPassword.setSelected(true);
				}else{
					login_input_password.setSelected(false);
					ic_memberPassword.setSelected(false);
				}
			}
		});
		 
	}

	/**
	 * The name is trimmed before the empty check but the password is not, so a password of spaces
	 * passes. Only the first failing field gets an error.
	 */
	private boolean validateInput() {
		String name = memberName.getText().toString().trim();
		String password = memberPassword.getText().toString();
		if (name.equals("")) {
			memberName.setError(getString(R.string.input_member_name_error));
			return false;
		} else if (password.equals("")) {
			memberPassword.setError(getString(R.string.input_member_password_error));
			return false;
		}
		return true;
	}

	
	/**
	 * Cancels any running login task and creates the reply handler once, reusing it for later
	 * attempts. It then fills the request from the preset credentials on a trial login, or from
	 * the fields otherwise. The password is MD5-hashed unless savedPasswordUsed marks it as a
	 * stored value.
	 */
	private void startLogin() {
		ApplicationData.firstLaunch = true;
		if (loginTask != null) {
			loginTask.cancel(true);
		}

		if (loginHandler == null) {
			loginHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					// Replies that arrive after the screen has started finishing are ignored.
					if (isFinishing()) {
						return;
					}
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR: {
						showInfo(String.valueOf(msg.obj));
						dismissAllDialogs();
						break;
					}
					case AppConstants.MSG_TIMEOUT: {
						showInfo(String.valueOf(msg.obj));
						dismissAllDialogs();
						break;
					}
					case AppConstants.MSG_CONN_ERROR: {
						showInfo(String.valueOf(msg.obj));
						dismissAllDialogs();
						break;
					}
					case AppConstants.MSG_SUCCESS: {
						MemberEntity mEntity = (MemberEntity) msg.obj;
						// Stores server time minus device time in milliseconds. Example: a server
						// time of 1000500 and a device time of 1000000 give an offset of 500.
						if(null != mEntity && CommonUtils.isNotBlank(mEntity.getServerTm())){
							Date nowDate =new Date();
							Date serverDate = new Date(Long.valueOf(mEntity.getServerTm()));
							ShareValueUtil.setServerTime(LoginActivity.this, serverDate.getTime()-nowDate.getTime());
							AppLog.debug("LoginActivity", "member.getServerTm():"+serverDate);
							AppLog.debug("LoginActivity", "nowDate:"+nowDate);
							AppLog.debug("LoginActivity", (serverDate.getTime()-nowDate.getTime())+"minus:");
						}
						
						
						// The terminal id is the second element of the saved POS info array.
						mEntity.setTermId(ShareValueUtil.getPosInfo(LoginActivity.this)[1]);
						ShareValueUtil.setMerchantCd(LoginActivity.this, mEntity.getMchntCd());
						((ApplicationData) getApplicationContext()).setMember(mEntity);
						rememberAccount(mEntity);
						ShareValueUtil.setAutoLoginState(
								LoginActivity.this, autoLoginBg.isSelected());
						ShareValueUtil.setOutoLogin(
								LoginActivity.this, outoLoginBg.isSelected());
						ShareValueUtil.setAutoLoginName(LoginActivity.this, mEntity.getUserCd());
						ShareValueUtil.saveCookie(LoginActivity.this, AppConstants.SAVED_COOKIE);
						ShareValueUtil.setDomain(LoginActivity.this, AppConstants.SAVED_COOKIE_DOMAIN);
						ShareValueUtil.setPath(LoginActivity.this, AppConstants.SAVED_COOKIE_PATH);

						
						// The session is reset and the platform query starts only after the
						// member, the flags and the cookie settings are stored. A reply with what
						// 1 opens the main screen; any other reply dismisses dialogs and shows a
						// failure toast, leaving the user on this screen.
						ApplicationData.resetSession();
						runPlatformQuery(new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								if(msg != null){
									switch (msg.what) {
									case 1:
										dismissAllDialogs();
										Intent intent = new Intent();
										// The main action is chosen from the member just stored;
										// CLEAR_TOP together with finish removes the login screen
										// from the back stack.
										intent.setAction(getMainAction(ApplicationData.getInstance().getMember()));
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										break;

									default:
										mainHandler.post(new Runnable() {
											
											@Override
											public void run() {
												dismissAllDialogs();
												Toast.makeText(LoginActivity.this, "初始化系统项失败，请重新登录", Toast.LENGTH_SHORT).show();											}
										});
										
										break;
									}
								}
								
								return false;

							}
						});
						

						break;
					}
					default: {
						dismissAllDialogs();
						super.dispatchMessage(msg);
						break;
					}
					};
				}

				@Override
				public void onLoginTimeOut() {
					// Runs the local timeout handling before the base class handling.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}

			};
		}

		MemberLoginBean bean = new MemberLoginBean();
		
		// The trial state is set by the trial button and cleared by the login button before
		// startLogin runs, so it decides the source of the credentials.
		if (ShareValueUtil.isTrivalLoginState(this)) {
			bean.setUserCd(presetUserCd);
			if (savedPasswordUsed) {
				bean.setUserPwd(presetPassword);
			} else {
				bean.setUserPwd(CommonUtils.md5(presetPassword));
			}
		}else{
			bean.setUserCd(memberName.getText().toString().trim());
			if (savedPasswordUsed) {
				bean.setUserPwd(memberPassword.getText().toString());
			} else {
				bean.setUserPwd(CommonUtils.md5(memberPassword.getText().toString()));
			}
		}

		
		// Besides the credentials, the request carries the last saved location, app and OS
		// versions, device identifiers and the push channel and user ids; IsCheckRandom and
		// RandomCd are fixed values.
		FyLocation location = LocationHelper.getSavedLocation(this);
		bean.setCityCd(location.getCityCode());
		bean.setLat(location.getLatitude());
		bean.setLnt(location.getLontitude());
		bean.setIsCheckRandom("2");
		bean.setRandomCd("");
		bean.setAppVersion(CommonUtils.getVersionCode(this));
		bean.setAppType("1");
		bean.setDevSn(CommonUtils.getDeviceFingerprint(this));
		bean.setSysVersion(Build.VERSION.RELEASE);
		bean.setDevMac(CommonUtils.getMacAddress2(this));
		bean.setDevModel(Build.MANUFACTURER + Build.MODEL);
		bean.setBdChannelId(ShareValueUtil.getChannelId(LoginActivity.this));
		bean.setBdUserId( ShareValueUtil.getUserId(LoginActivity.this));
		loginTask = new MemberRequest(loginHandler, bean);
		loginTask.start();
		showProgress(getString(R.string.on_logging), true);
	}

	/**
	 * Builds the menu once from the accounts read at creation, so later calls reuse it. Deleting
	 * an entry removes it from storage and closes the menu when none remain; the menu opens only
	 * if it still has items.
	 */
	private void showAccountMenu() {
		if (accountMenu == null) {
			accountMenu = new DropdownMenu(this, DropdownMenu.STYLE_DELETABLE);
			final int count = accounts.size();
			for (int i = 0; i < count; i++) {
				accountMenu.addItem(new MenuItem(0, accounts.get(i).getAccountName(),0, null, accounts.get(i)));
			}
			accountMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
				@Override
				public void onItemSelected(MenuItem item, int position) {
					AccountEntity ae = (AccountEntity) item.getTag();
					// The name is set before the flag is raised because setting it fires the name
					// watcher, which would otherwise empty the password filled in next.
					memberName.setText(ae.getAccountName());
					// An empty stored password (saved with both toggles off) leaves the password
					// field and toggles untouched. The second toggle is restored only when its
					// persisted flag is set.
					if (!ae.getAccountPassword().equals("")) {
						memberPassword.setText(ae.getAccountPassword());
						savedPasswordUsed = true;
						autoLoginBg.setSelected(true);
						imageView1.setSelected(true);
						pwdConfBg.setTextColor(getResources().getColor(R.color.login_blue));
						if(ShareValueUtil.isOutoLogin(getApplicationContext())){
							outoLoginBg.setSelected(true);
							outoLoginText.setTextColor(getResources().getColor(R.color.login_blue));
							remember_password.setSelected(true);
						}
						
					}
				}
			});

			accountMenu.setOnItemDeleteListener(new DropdownMenu.OnItemDeleteListener() {
				@Override
				public void onDelete(MenuItem item) {
					AccountEntity ae = (AccountEntity) item.getTag();
					AccountCameraStore.deleteAccount(LoginActivity.this, ae);
					if(accountMenu.getItemCount()<=0){
						accountMenu.dismiss();
					}
					
				}
			});
		}
		if(accountMenu.getItemCount()>0){
			accountMenu.showAt(memberName, 0);
		}
	}
	
	/**
	 * Reads the usr_list array. For the two listed version types the trial name and password are
	 * its first two entries; for any other type they are the third and fourth, so that case needs
	 * at least four entries. Both fields are emptied and made non-clickable, so the credentials
	 * never appear on screen.
	 */
	protected void applyPresetAccounts(){
		presetAccounts = getResources().getStringArray(R.array.usr_list);
		int versionType = ApplicationData.getInstance().getVersionType();
		switch (versionType) {
		case 44034:
		case 44035:
			if (memberName != null) {
				memberName.setText("");
				presetUserCd = presetAccounts[0];
				memberName.setClickable(false);
			}
			if (memberPassword != null) {
				memberPassword.setText("");
				presetPassword = presetAccounts[1];
				memberPassword.setClickable(false);
			}
			break; 
		default:
			if (memberName != null) {
				memberName.setText("");
				presetUserCd = presetAccounts[2];
				memberName.setClickable(false);
			}

			if (memberPassword != null) {
				memberPassword.setText("");
				presetPassword = presetAccounts[3];
				memberPassword.setClickable(false);
			}
			break;
		}
		
	}
	

	/**
	 * Confirming finishes every activity in activities and then kills the process; cancelling only
	 * dismisses the dialog.
	 */
	public void confirmExit() {
		showConfirmSimple(getString(R.string.exit_application_notice),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						for (Activity activity : activities) {
							AppLog.error("tag",activity.getClass().getSimpleName());
							if (activity != null) {
								 activity.finish();				
							}
						}
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		readIntentExtras();
		bindViews();
		fillUserName();
		bindListeners();
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A pending login request is cancelled when the screen is destroyed.
		if (loginTask != null) {
			loginTask.cancel(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!loginTimeOut) {
				confirmExit();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		// A pending login request is cancelled when the base class reports data ready.
		if (loginTask != null) {
			loginTask.cancel(true);
		}
	}
	

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	

	@Override
	public void onClick(View v) {
		if(v == showSavedAccount){
			showAccountMenu();
		}else if(v == rlPwdConf){
			if(autoLoginBg.isSelected()){
				autoLoginBg.setSelected(false);
				imageView1.setSelected(false);
				pwdConfBg.setTextColor(getResources().getColor(R.color.gray));
			}else{
				autoLoginBg.setSelected(true);
				imageView1.setSelected(true);
				pwdConfBg.setTextColor(getResources().getColor(R.color.login_blue));
			}
		}
		else if(v == rlAutoLogin){
			if(outoLoginBg.isSelected()){
				autoLoginBg.setSelected(false);
				imageView1.setSelected(false);
				pwdConfBg.setTextColor(getResources().getColor(R.color.gray));
				
				outoLoginBg.setSelected(false);
				remember_password.setSelected(false);
				outoLoginText.setTextColor(getResources().getColor(R.color.gray));
			}else{
				autoLoginBg.setSelected(true);
				imageView1.setSelected(true);
				pwdConfBg.setTextColor(getResources().getColor(R.color.login_blue));
				
				outoLoginBg.setSelected(true);
				remember_password.setSelected(true);
				outoLoginText.setTextColor(getResources().getColor(R.color.login_blue));
			}
		}
		else if (v == login) {
			if (validateInput()) {
				// Clearing the trial state makes startLogin read the fields and lets
				// rememberAccount save the account.
				ShareValueUtil.setTrivalLoginState(LoginActivity.this, false);
				startLogin();
			}
		}else if(v == dlMoudle2){
			// Ignores a tap that comes too soon after the previous one, so the username retrieval
			// screen is not opened twice.
			if(CommonUtils.isRapidClick()){
				return ;
			}
			startActivity(new Intent("com.talvatia.wpb.action.RETRIEVE_USERNAME"));
		}else if(v == loginTrial){
			// A trial login skips validateInput; applyPresetAccounts must run first because
			// startLogin reads the preset credentials it sets.
			ShareValueUtil.setTrivalLoginState(LoginActivity.this, true);
			applyPresetAccounts();
			startLogin();
		}
	}

}
