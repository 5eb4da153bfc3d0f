/*
 * Settings-style menu screen: on every start it looks up its rows, hides the homepage row for some
 * members and routes each row's click to one listener. Clicks open other screens by action string,
 * start an update check, or log out. The update check shows a cancelable progress dialog, starts
 * an UpdateRequest after a short delay and gets the result back through messageHandler, which
 * closes the dialog and either shows a toast or opens the update screen. The progressDialog and
 * updateTask fields are shared by checkUpdate, the dialog's cancel listener and the handler.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.SoftwareUpdateBean;
import com.talvatia.merchant.platform.entity.UpdateEntity;
import com.talvatia.merchant.platform.net.request.UpdateRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.BtBufferActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

public class OtherFragment extends BaseFragment implements View.OnClickListener {
	
	private ProgressDialog progressDialog;

	View checkUpdateView;			// 软件升级
	View aboutView,mainPageView,pageLineView,questionView,accountCenterView,accountSwitchView;

	// 版本升级Handler
	private MessageCodeHandler messageHandler = new UpdateHandler();

	/**
	 * Receives UpdateRequest results; on success msg.obj is read as an UpdateEntity. Flag "0" only
	 * shows the up-to-date toast, while "1" and "2" both open the update screen with the same
	 * extras and pass the flag through so that screen can tell them apart. Any other flag does
	 * nothing except close the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private class UpdateHandler extends MessageCodeHandler {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case AppConstants.MSG_SUCCESS:
				UpdateEntity response = (UpdateEntity) msg.obj;
				String updateFlag = response.getUpdateFlag();
				if (updateFlag.equals("0")) {
					showShortToast(getString(R.string.your_app_is_lastest_version));
				} else if (updateFlag.equals("1")) {
					// 跳转至下载界面
					Intent intent = new Intent("com.talvatia.wpb.action.SOFTWARE_UPDATE");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", response.getUrl());
					intent.putExtra("versionDesc", response.getVersionDesc());
					intent.putExtra("latestVersion", response.getVersion());
					intent.putExtra("updateFlag", updateFlag);
					startActivity(intent);
				} else if (updateFlag.equals("2")) {
					Intent intent = new Intent("com.talvatia.wpb.action.SOFTWARE_UPDATE");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", response.getUrl());
					intent.putExtra("versionDesc", response.getVersionDesc());
					intent.putExtra("latestVersion", response.getVersion());
					intent.putExtra("updateFlag", updateFlag);
					startActivity(intent);
				}

				// The dialog is closed after the update screen is started, so it stays up until
				// the result has been handled.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case AppConstants.MSG_CONN_ERROR:
			case AppConstants.MSG_TIMEOUT:
			case AppConstants.MSG_DATA_ERROR:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				showShortToast(getString(R.string.check_version_failure));
				break;

			// Other codes are left to the base MessageCodeHandler.
			default:
				super.dispatchMessage(msg);
				break;
			}
		}
	}

	public static OtherFragment newInstance() {
		return new OtherFragment();
	}

	@Override
	protected void loadData() {
		
	}
	
	/**
	 * The view lookups, visibility rules and listeners run again on every start, so a change to
	 * the member's data shows up when the user comes back to this screen.
	 */
	@Override
	public void onStart() {
		initViews();
		initData();
		bindListeners();
		super.onStart();
	}

	private void initData() {
	}

	private void bindListeners() {
		checkUpdateView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		mainPageView.setOnClickListener(this);
		questionView.setOnClickListener(this);
		accountCenterView.setOnClickListener(this);
		accountSwitchView.setOnClickListener(this);
	}

	private void initViews() {
		checkUpdateView = findChildView(R.id.other_checkupdate);
		aboutView = findChildView(R.id.other_about);
		mainPageView = findChildView(R.id.other_mainPage);
		pageLineView = findChildView(R.id.otherPage_line);
		questionView = findChildView(R.id.other_question);
		accountCenterView = findChildView(R.id.other_accountcenter);
		accountSwitchView = findChildView(R.id.other_accountswitch);
		// Each test can hide the homepage row and its separator on its own. For example, userTp
		// "0" with isP2P "1" keeps the row through the first test but hides it in the second.
		if(!"0".equals(ApplicationData.getInstance().getMember().getUserTp())){
			mainPageView.setVisibility(View.GONE);
			pageLineView.setVisibility(View.GONE);
		}
		if("1".equals(ApplicationData.getInstance().getMember().getIsP2P())){
			mainPageView.setVisibility(View.GONE);
			pageLineView.setVisibility(View.GONE);
		}
	}

	// ===============================================================================
	// check update
	private UpdateRequest updateTask;
	private boolean checkUpdate() {
		// Any earlier request is cancelled first, so its result does not compete with the new
		// check.
		if (updateTask != null) {
			updateTask.cancel(true);
		}

		final SoftwareUpdateBean spUpdateRequest = new SoftwareUpdateBean();
		spUpdateRequest.setVersion(CommonUtils.getVersionCode(mainActivity));
		// Each check creates a new dialog and replaces the field, so the handler dismisses the
		// dialog of the latest check.
		progressDialog = new ProgressDialog(mainActivity);
		progressDialog.setCancelable(true);
		progressDialog
				.setMessage(getResources().getText(R.string.check_update_message));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressDialog.dismiss();
				if (updateTask != null) {
					updateTask.cancel(true);
				}
			}
		});
		progressDialog.show();
		// The runnable checks the dialog of this call rather than the field, which a later check
		// may already have replaced.
		final ProgressDialog shownDialog = progressDialog;
		// 稍后再发起请求，先让进度框显示出来
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The task is created inside the delayed runnable, so a cancel within the first
				// 100 ms is seen here as the dialog no longer showing, and no request starts.
				if (!shownDialog.isShowing()) {
					return;
				}
				updateTask = new UpdateRequest(messageHandler,spUpdateRequest);
				updateTask.start();
			}
		}, 100);
		// Always returns false, and onClick ignores the value.
		return false;
	}

	// ===============================================================================
	// logout
	private void logout() {

		// The static flags are set before the host is torn down. The cast on the next line
		// requires the host activity to be a BtBufferActivity.
		ApplicationData.accountSwitched = true;
		ApplicationData.loggedOut = true;
		((BtBufferActivity)getActivity()).closeBtConnect();
		getActivity().stopService(new Intent("com.talvatia.wpb.action.PUSH_SERVICE"));
		getActivity().stopService(new Intent(getActivity(), TalvatiaBluetoothService.class));
		// The host is finished before the login screen is started, so back navigation from login
		// does not return to it.
		getActivity().finish();
		Intent intent = new Intent("com.talvatia.wpb.action.LOGIN");
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's layout_ attributes are not applied
		// against the container.
		return inflater.inflate(R.layout.fragment_other, null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.other_checkupdate:		//版本更新
			checkUpdate();
			break;
		case R.id.other_about:				//关于
			startActivity(new Intent("com.talvatia.wpb.action.ABOUT"));
			break;
		case R.id.other_mainPage:			//首页设置
			// Saves "true" as this user's homepage setting state, keyed by their user code, before
			// the new main screen is opened with CLEAR_TOP.
			ShareValueUtil.setHomepageSettingState(getActivity(),"true",ApplicationData.getInstance().member.getUserCd());
			Intent intent= new Intent("com.talvatia.wpb.action.NOBTNEWMAIN");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.other_question:			//问题
			startActivity(new Intent("com.talvatia.wpb.action.QUESTION"));
			break;
		case R.id.other_accountcenter:		//帐号中心
			startActivity(new Intent("com.talvatia.wpb.action.ACCOUNT_CENTER"));
			break;
		// Switching accounts goes through the full logout path.
		case R.id.other_accountswitch:		//帐号切换
			logout();
			break;
		default:
			break;
		}
	}
}
