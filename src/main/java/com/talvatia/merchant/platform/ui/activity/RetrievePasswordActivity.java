/*
 * Lets a boss or cashier account request password retrieval. The account-type dropdown sets
 * userType, and userType decides which input rows setUserType shows, which fields validateInputs
 * checks and what buildRetrieveBean sends. The retrieve button validates, cancels any earlier task
 * and starts RetrieveRequest with a handler that is created once and reused. Success shows a
 * dialog whose confirm or cancel closes the activity, and the task is also cancelled in onDestroy
 * and onDataReady.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.RetrieveRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.RetrievePasswordBean;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class RetrievePasswordActivity extends ActionBarActivity implements View.OnClickListener,
ActionBarActivity.ActionItemListener {
	private final int MENU_BACK = 0x1;// menuID
	private Button accountTypeButton;// 帐号类型Button
	private EditText memberNameInput;
	private Button retrieveButton;/* 找回按钮 */
	private ImageButton showAccountTypeButton;
	/**
	 * Built lazily the first time the picker opens and then reused; its items come from
	 * accountTypes.
	 */
	private DropdownMenu accountTypePopup;
	private String[] accountTypes;
	/**
	 * Index into accountTypes; the initial 0 matches the BOSS type set in onCreate.
	 */
	private int selectedAccountType = 0;
	private EnumUserType userType;// 当前类型
	private EditText accInput;
	private EditText accNmInput;
	private EditText confirmInput;
	private View confirmParent;
	private View accParent;
	private View accNmParent;



	private MessageCodeHandler retrieveHandler;
	private BaseHttpTask retrieveTask;

	private void initViews() {
		setTitleText(getString(R.string.retrieve_password));
		accountTypeButton = (Button) findViewById(R.id.accountType);
		memberNameInput = (EditText) findViewById(R.id.memberName);
		retrieveButton = (Button) findViewById(R.id.retrieve);
		showAccountTypeButton = (ImageButton) findViewById(R.id.showAccountType);
		confirmParent = findViewById(R.id.confrimParent);
		accParent = findViewById(R.id.accParent);
		accNmParent = findViewById(R.id.accNmParent);
		accInput = (EditText) findViewById(R.id.acc);
		accNmInput = (EditText) findViewById(R.id.accNm);
		confirmInput = (EditText) findViewById(R.id.confrim);
		addLeftBackButton(RetrievePasswordActivity.this);
	}

	private void showAccountType() {
		accountTypeButton.setText(accountTypes[selectedAccountType]);
	}

	private void bindListeners() {
		setActionItemListener(RetrievePasswordActivity.this);
		accountTypeButton.setOnClickListener(this);
		retrieveButton.setOnClickListener(this);
		showAccountTypeButton.setOnClickListener(this);

	}

	/**
	 * Positions map to types by index: 0 to BOSS and 1 to CASHER. Any other position only changes
	 * the button text and keeps the previous userType.
	 */
	private void showAccountTypePicker() {
		if (accountTypePopup == null) {
			accountTypePopup = new DropdownMenu(this, DropdownMenu.STYLE_SELECTABLE);
			int count = accountTypes.length;
			for (int i = 0; i < count; i++) {
				accountTypePopup.addItem(new MenuItem(0, accountTypes[i], 0, null, null));
			}
			accountTypePopup.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
				@Override
				public void onItemSelected(MenuItem item, int position) {
					selectedAccountType = position;
					switch (selectedAccountType) {
					case 0:
						setUserType(EnumUserType.BOSS);
						break;
					case 1:
						setUserType(EnumUserType.CASHER);
						break;
					}
					accountTypeButton.setText(accountTypes[selectedAccountType]);
				}
			});
		}
		accountTypePopup.showAt(accountTypeButton, 0);
	}

	private void requestRetrieve() {
		// Cancelling the earlier task before starting another keeps at most one running retrieve
		// task referenced in retrieveTask.
		if (retrieveTask != null) {
			retrieveTask.cancel(true);
		}
		// The handler is created on the first request and shared by every later task.
		if (retrieveHandler == null) {
			retrieveHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					int code = msg.what;
					switch (code) {
					case AppConstants.MSG_SUCCESS:
						showResultDialog(getString(R.string.password_retrieve_success));
						break;
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						showInfo(String.valueOf(msg.obj));
						break;
					case AppConstants.MSG_DATA_ERROR:
						showInfo(String.valueOf(msg.obj));
						break;
					// Only unmatched codes reach super.dispatchMessage. Success and the listed
					// errors are handled entirely here.
					default:
						super.dispatchMessage(msg);
					}
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		retrieveTask = new RetrieveRequest(retrieveHandler, buildRetrieveBean());
		retrieveTask.start();
		showMessageFlag(getString(R.string.on_connecting), false);
	}

	/**
	 * The member name must be non-empty first. BOSS then needs a non-blank account number and
	 * account name, while CASHER needs a non-blank confirmation exactly equal to the member name,
	 * so "ab" against "ab " fails. Each failure sets an error on that field and returns at the
	 * first one.
	 */
	private boolean validateInputs() {
		boolean isAllOk = false;
		if (memberNameInput != null) {
			if (memberNameInput.getText().toString().equals("")) {
				memberNameInput.setError(getString(R.string.input_member_name_error));
				return isAllOk;
			}
		}

		// userType is set to BOSS in onCreate before any click can reach this, so the switch
		// always has a value.
		switch (userType) {
		case BOSS:
			if (accInput != null) {
				if (!CommonUtils.isNotBlank(accInput.getText().toString())) {
					accInput.setError("不能为空");
					return isAllOk;
				}
			}
			if (accNmInput != null) {
				if (!CommonUtils.isNotBlank(accNmInput.getText().toString())) {
					accNmInput.setError("不能为空");
					return isAllOk;
				}
			}
			break;
		case CASHER:
			if (confirmInput != null) {
				if (!CommonUtils.isNotBlank(confirmInput.getText().toString())) {
					confirmInput.setError("不能为空");
					return isAllOk;
				}
				if (!confirmInput.getText().toString().equals(memberNameInput.getText().toString())) {
					confirmInput.setError("输入有误，请确认");
					return isAllOk;
				}
			}

			break;
		}
		isAllOk = true;
		return isAllOk;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		// Account types must load before showAccountType reads them, and the views must be bound
		// before setUserType toggles their visibility.
		loadAccountTypes();
		initViews();
		showAccountType();
		bindListeners();
		setUserType(EnumUserType.BOSS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (retrieveTask != null) {
			retrieveTask.cancel(true);
		}
	}

	/**
	 * CASHER shows only the confirmation row. Every other type shows the account number and name
	 * rows and hides the confirmation.
	 */
	private void setUserType(EnumUserType userType) {
		this.userType = userType;
		switch (userType) {
		case CASHER:
			if (confirmParent != null) {
				confirmParent.setVisibility(View.VISIBLE);
			}
			if (accParent != null) {
				accParent.setVisibility(View.GONE);
			}
			if (accNmParent != null) {
				accNmParent.setVisibility(View.GONE);
			}
			break;
		default:
			if (confirmParent != null) {
				confirmParent.setVisibility(View.GONE);
			}
			if (accParent != null) {
				accParent.setVisibility(View.VISIBLE);
			}
			if (accNmParent != null) {
				accNmParent.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private void loadAccountTypes() {
		accountTypes = getResources().getStringArray(R.array.account_type);
	}

	/**
	 * userCd is sent untrimmed. The account fields are added only for BOSS, and the CASHER
	 * confirmation is checked locally but never sent.
	 */
	public RetrievePasswordBean buildRetrieveBean() {
		RetrievePasswordBean retrievePasswordBean = new RetrievePasswordBean();
		retrievePasswordBean.setUserCd(memberNameInput.getText().toString());
		retrievePasswordBean.setUserTp(userType.getTypeCode());
		switch (userType) {
		case BOSS:
			if (accInput != null) {
				retrievePasswordBean.setAcntNo(accInput.getText().toString());
			}
			if (accNmInput != null) {
				retrievePasswordBean.setAcntNm(accNmInput.getText().toString());
			}
			break;
		case CASHER:

			break;
		}
		return retrievePasswordBean;
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case MENU_BACK:
			finish();
			break;
		}
	}
	/**
	 * The dialog can be cancelled, and both the confirm button and cancelling finish the activity.
	 */
	public void showResultDialog(String message) {
		new NoticeDialog.NoticeDialogBuilder(this).setCancelable(true).setTitle(R.string.notice)
		.setMessage(message)
		.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		}).create().show();
	}

	@Override
	public void onClick(View view) {
		if (view == accountTypeButton || view == showAccountTypeButton) {
			showAccountTypePicker();
		} else if (view == retrieveButton) {
			if (validateInputs()) {
				requestRetrieve();
			} else {
				showInfo("输入内容未通过校验，请检查后再行提交");
			}
		}
	}

	@Override
	public void onDataReady() {
		super.onDataReady();
		if (retrieveTask != null) {
			retrieveTask.cancel(true);
		}
	}
}
