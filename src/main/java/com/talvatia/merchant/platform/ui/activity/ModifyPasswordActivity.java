/*
 * Lets a signed-in member change their password. The three fields are checked locally, then the
 * old and new values are MD5-hashed and sent through ModifyPasswordRequest, and the reply arrives
 * on a MessageCodeHandler. On success, the stored member record and the saved account both receive
 * the new hash, the login action is started with FLAG_ACTIVITY_CLEAR_TOP, and this screen
 * finishes. Submission is refused up front for a trial login state and for one application version
 * type. A new submission cancels any earlier request, and onDestroy cancels one still running.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.ModifyPasswordRequest;
import com.talvatia.merchant.platform.entity.AccountEntity;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.ModifyPasswordBean;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.AccountCameraStore;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

/**
 * 描述：修改密码
 */
public class ModifyPasswordActivity extends ActionBarActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {
	private EditText oldPasswordInput,newPasswordInput,checkPasswordInput;
	private Button okButton;
	private ModifyPasswordRequest modifyTask;
	private MessageCodeHandler resultHandler;
	private final int modeOne = 1;
	private final int modeTwo = 2;

	private void initListeners() {
		this.setActionItemListener(this);
		okButton.setOnClickListener(this);
	}

	private void initDefaults() {
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, so only one problem is reported
	 * at a time. Each field must be non-empty, the confirmation must equal the new password, and
	 * the new password must differ from the old one. Empty fields get an inline field error, while
	 * the two cross-field rules use a dialog. Comparisons use the raw text without trimming, so "
	 * abc" and "abc" count as different.
	 */
	private boolean validateInput() {
		if(oldPasswordInput.getText().toString().equals("")){
			oldPasswordInput.setError(getString(R.string.input_old_password_error));
			return false;
		}
		if(newPasswordInput.getText().toString().equals("")){
			newPasswordInput.setError(getString(R.string.input_new_password_error));
			return false;
		}
		if(checkPasswordInput.getText().toString().equals("")){
			checkPasswordInput.setError(getString(R.string.input_check_password_error));
			return false;
		}
		if(!checkPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())){
			showError(getString(R.string.input_two_passwords_do_not_match));
			return false;
		}
		if(newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())){
			showError(getString(R.string.the_new_password_the_same_as_old));
			return false;
		}
		return true;
	}

	/**
	 * Copies the member's type, code and already hashed password into an AccountEntity and stores
	 * it through AccountCameraStore, so the saved credential matches the changed password.
	 */
	private void saveAccount(MemberEntity member) {
		AccountEntity account = new AccountEntity();
		account.setAccountType(member.getUserTp());
		account.setAccountName(member.getUserCd());
		account.setAccountPassword(member.getUserPwd());
		AccountCameraStore.saveAccount(this, account);
	}

	private void submitModify() {
		// 体验版不允许修改密码
		if (((ApplicationData) getApplicationContext()).getVersionType() == 44035) {
			showToastWithDuration("此版本为体验版，无法执行密码修改功能", 0);
			return;
		}
		// Cancels any earlier request so that two replies do not both reach the shared handler.
		if (modifyTask != null) {
			modifyTask.cancel(true);
		}
		// The handler is created once and reused by later submissions. On success it reads the
		// new-password field again, so that field must still hold the submitted value when the
		// reply arrives.
		if (resultHandler == null) {
			resultHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message message) {
					dismissAllDialogs();
					switch (message.what) {
					case AppConstants.MSG_SUCCESS:
						{
							ApplicationData app = (ApplicationData) getApplication();
							MemberEntity member = app.getMember();
							// The member keeps the MD5 of the new password, the same form that is
							// sent as the new password, so the session and the saved account hold
							// a hash rather than the typed text.
							member.setUserPwd(CommonUtils.md5(newPasswordInput.getText().toString()));
							app.setMember(member);
							saveAccount(member);
							showToastWithDuration(getString(R.string.modify_password_success), Toast.LENGTH_LONG);

							// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login
							// activity in the task, which sends the user back to sign in with the
							// new password.
							Intent intent = new Intent("com.talvatia.wpb.action.LOGIN");
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						showError(String.valueOf(message.obj));
						break;
					case AppConstants.MSG_CONN_ERROR:
					case AppConstants.MSG_TIMEOUT:
						showError(String.valueOf(message.obj));
						break;
					default:
						// Codes not handled above fall back to the base handler's own dispatch.
						super.dispatchMessage(message);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		ModifyPasswordBean param = new ModifyPasswordBean();
		// Only the user code comes from the session; both passwords go out as MD5 hashes and never
		// as typed.
		param.setUserCd(((ApplicationData) getApplicationContext()).getMember().getUserCd());
		param.setOrigPwd(CommonUtils.md5(oldPasswordInput.getText().toString()));
		param.setNewPwd(CommonUtils.md5(newPasswordInput.getText().toString()));
		modifyTask = new ModifyPasswordRequest(resultHandler,param);
		modifyTask.start();
		// The progress dialog is closed by dismissAllDialogs at the start of every dispatch on the
		// handler.
		showProgress(getString(R.string.on_modifying_password), false);
	}

	private void initExtra() {
	}

	private void initViews() {
		setTitleText(getString(R.string.modify_password));
		oldPasswordInput=(EditText) findViewById(R.id.memberPassword);
		newPasswordInput=(EditText) findViewById(R.id.newPassword);
		checkPasswordInput=(EditText) findViewById(R.id.checkPassword);
		okButton = (Button) findViewById(R.id.button_ok);
		addLeftBackButton(this);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {

	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// The trial-login check comes before validation, so a trial user sees only the trial
			// message and no field errors.
			if (ShareValueUtil.isTrivalLoginState(this)) {
				showToastWithDuration("现在是试用状态，无法修改登录密码", 0);
				return;
			}
			if (validateInput()) {
				submitModify();
			}else{
				// Shown in addition to the specific error that validateInput has already set.
				showError("输入内容未通过校验，请检查后再行提交");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// initViews must run before initListeners, because the click listener is attached to
		// okButton, which initViews looks up.
		initDefaults();
		initViews();
		initExtra();
		initListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request still running when the screen is destroyed.
		if (modifyTask != null) {
			modifyTask.cancel(true);
		}
	}

}
