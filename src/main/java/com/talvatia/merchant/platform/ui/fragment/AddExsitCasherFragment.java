/*
 * Links an existing cashier account to the merchant by sending an AddExistCasherRequest that
 * carries an account name typed twice, an optional picked terminal and the logged-in member's
 * codes. onCreateView inflates the layout, then initViews finds the views and bindListeners makes
 * this fragment the click and action-item listener. Tapping the terminal row runs queryTerminals,
 * whose success message opens showTerms; the chosen terminal id is kept as the tag of
 * terminalIdView. Tapping OK, either the button or the action item, checks the two name fields,
 * asks for the operator's login password in confirmOperatorPassword, and only on a match calls
 * submitAddCasher.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TerminalListAdapter;
import com.talvatia.merchant.platform.net.request.GetMerchantTermsRequest;
import com.talvatia.merchant.platform.net.request.AddExistCasherRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.AddExistCasherBean;
import com.talvatia.merchant.platform.entity.GetMchantTermsRequestEntity;
import com.talvatia.merchant.platform.entity.GetMchantTermsResponseEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.TerminalEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.AddCasherActivity;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.InputDialog;

public class AddExsitCasherFragment extends BaseFragment implements
		OnClickListener, ActionBarActivity.ActionItemListener {
	
	private EditText accountNameInput;
	private EditText accountSureNameInput;
	private Button okButton;
	private RelativeLayout terminalLayout;
	/**
	 * Shows the picked terminal's serial number, while its tag holds that terminal's id; the tag
	 * stays null until a terminal is picked, and submitAddCasher reads it.
	 */
	private TextView terminalIdView;
	/**
	 * Created by the first submitAddCasher call and reused for every later submission.
	 */
	private MessageCodeHandler handler;
	/**
	 * The add request most recently started; it is cancelled before a new one starts and in
	 * onDestroy, so at most one of these stays active.
	 */
	private BaseHttpTask task;
	/**
	 * Assigned in initViews by casting getActivity() to AddCasherActivity, so the host activity
	 * must be of that type.
	 */
	private ActionBarActivity activity;
	private View contentView;
	/**
	 * Holds the text typed into the password confirmation dialog on its last positive click.
	 */
	private String password;
    /**
     * Constant variables, which lets onItemClick use them as case labels: 1 closes the screen, 2
     * runs the OK flow.
     */
    private final int backActionId = 1;
    private final int okActionId = 2;

	/**
	 * A null or empty terms list only shows a toast and returns, so no dialog opens; otherwise a
	 * full-screen translucent dialog lists the terminals.
	 */
	private void showTerms(GetMchantTermsResponseEntity entity) {
		if (entity.getTerms() == null || entity.getTerms().size() == 0) {
			showLongToast("抱歉，没有查询到终端信息！");
			return;
		}

		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Translucent_NoTitleBar);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(activity).inflate(
				R.layout.dialog_mchnt_terms, null);
		ListView termList = (ListView) contentView.findViewById(R.id.term_list);
		termList.setScrollbarFadingEnabled(true);
		final TerminalListAdapter adapter = new TerminalListAdapter(activity,
				entity.getTerms());
		termList.setAdapter(adapter);
		termList.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight to the adapter's terminal list; the serial number is
				// shown while the id goes into the tag for submission.
				TerminalEntity terminal = adapter.getTerminal(position);
				terminalIdView.setText(terminal.getSerialNo());
				terminalIdView.setTag(terminal.getTermId());
				terminalIdView.setTextColor(activity.getResources().getColor(R.color.font_color));
				// Picking an item closes the dialog, so each pick replaces any earlier one.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	public static AddExsitCasherFragment newInstance() {
		AddExsitCasherFragment fragment = new AddExsitCasherFragment();

		return fragment;
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Must run after contentView is inflated, because every lookup below goes through contentView.
	 */
	private void initViews() {
		activity = (AddCasherActivity) getActivity();

		activity.setTitleText(getString(R.string.add_exist_casher));
		
		terminalLayout = (RelativeLayout) contentView
				.findViewById(R.id.accountTerminal_layout);
		okButton = (Button) contentView.findViewById(R.id.button_ok);
		terminalIdView = (TextView) contentView.findViewById(R.id.terminalId);
		accountNameInput=(EditText) contentView.findViewById(R.id.accountName);
		accountSureNameInput=(EditText) contentView.findViewById(R.id.accountSureName);
		// The left back button finishes the host activity without setting a result.
		activity.addLeftBackButton(activity,"返回", new OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().finish();
			}
		});
	}

	/**
	 * Needs initViews to have run first, since activity, okButton and terminalLayout are null
	 * before it.
	 */
	private void bindListeners() {
		activity.setActionItemListener(this);
		okButton.setOnClickListener(this);
		terminalLayout.setOnClickListener(this);
	}

	/**
	 * With no logged-in member the login-timeout path runs and no request is sent; otherwise a
	 * cancelable loading tip is shown before the request starts.
	 */
	private void queryTerminals() {
		if (ApplicationData.getInstance().getMember() == null) {
			activity.handleLoginTimeout();
			return;
		}
		activity.showTipsCancelable("正在加载数据...", new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		GetMchantTermsRequestEntity getMchantTermsRequestEntity = new GetMchantTermsRequestEntity();
		getMchantTermsRequestEntity.setUserCd(ApplicationData.getInstance()
				.getMember().getUserCd());
		getMchantTermsRequestEntity.setMchntCd(ApplicationData.getInstance()
				.getMember().getMchntCd());

		// The handler runs on the activity's main looper and always closes the loading tip first.
		GetMerchantTermsRequest request = new GetMerchantTermsRequest(
				new MessageCodeHandler(activity.getMainLooper()) {

					@Override
					public void dispatchMessage(Message msg) {
						activity.dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_DATA_ERROR:
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							// Error codes show msg.obj as text and then fall through to the base
							// handler below.
							activity.showWarning(String.valueOf(msg.obj));
							break;
						case AppConstants.MSG_SUCCESS:
							GetMchantTermsResponseEntity getMchantTermsResponseEntity = (GetMchantTermsResponseEntity) msg.obj;
							showTerms(getMchantTermsResponseEntity);
							// Returns here so a success message never reaches the base handler.
							return;
						default:
							break;
						}

						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						activity.handleLoginTimeout();
					}
				}, getMchantTermsRequestEntity);

		request.start();
	}
	
	/**
	 * Checks the name field first and stops at the first empty one, setting an error on it;
	 * returns true only when both fields are non-empty. Text is not trimmed, so a single space
	 * counts as filled.
	 */
	private boolean validateInput(){
		boolean flag=false;
		
		if(accountNameInput.getText().toString().equals("")){
			accountNameInput.setError(getActivity().getString(R.string.input_casher_account_name_error));
		}else if(accountSureNameInput.getText().toString().equals("")){
			accountSureNameInput.setError(getActivity().getString(R.string.input_casher_account_name_error));
		}else{
			flag=true;
		}
		
		return flag;
	}
	
	/**
	 * Cancels any earlier request before starting a new one, then shows a non-cancelable progress
	 * dialog; the handler's first step closes it again.
	 */
	private void submitAddCasher(){
		if (task != null) {
			task.cancel(true);
		}
		if (handler == null) {
			handler = new MessageCodeHandler() {
				@Override
                public void dispatchMessage(Message msg) {
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
							activity.showToastWithDuration(
									getString(R.string.add_casher_success),
									Toast.LENGTH_LONG);
						// On success the host gets RESULT_OK and finishes, so the caller can
						// refresh its cashier list.
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
						break;
					case AppConstants.MSG_DATA_ERROR:
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						activity.showWarning(String.valueOf(msg.obj));
						break;
					default:
						super.dispatchMessage(msg);
						break;
					}
				}
				@Override
                public void onLoginTimeOut() {
					((BaseActivity) getActivity()).handleLoginTimeout();
					// Runs the host's timeout handling and then the base timeout handling.
					super.onLoginTimeOut();
				}
			};
		}

		AddExistCasherBean addExistCasherBean = new AddExistCasherBean();
		MemberEntity member = ((ApplicationData) activity
				.getApplicationContext()).getMember();
		addExistCasherBean.setUserCd(member.getUserCd());
		addExistCasherBean.setMchntCd(member.getMchntCd());
		// Index 1 of the stored POS info is used as a terminal id in the fallback below.
		String[] posInfo=ShareValueUtil.getPosInfo(getActivity());
		// the picked terminal; else the stored POS terminal, else a default terminal id
		if(terminalIdView.getTag()!=null){
			addExistCasherBean.setTermId((String) terminalIdView.getTag());
		}else if(CommonUtils.isNotBlank(posInfo[1])){
			addExistCasherBean.setTermId(posInfo[1]);
		}else{
			addExistCasherBean.setTermId("SMF00001");
		}
		// UserPwd is sent as the MD5 of the member's stored password value, not of the text typed
		// in the dialog.
		addExistCasherBean.setUserPwd(CommonUtils.md5(member.getUserPwd()));
		// Only the first name field is sent; the confirmation field takes part only in the
		// equality check.
		addExistCasherBean.setAccont(accountNameInput.getText().toString());
		
		task = new AddExistCasherRequest(handler, addExistCasherBean);
		task.start();
		activity.showProgress(getString(R.string.on_connecting), false);
	}

	/**
	 * Action-bar entry point; id 2 runs the same steps as the OK button in onClick.
	 */
	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case backActionId:
			getActivity().finish();
			break;
		case okActionId:
			if (ShareValueUtil.isTrivalLoginState(getActivity())){
				Toast.makeText(getActivity(), "现在是试用状态，无法添加已有收银员", Toast.LENGTH_SHORT).show();
			}else{
				String accountName=accountNameInput.getText().toString();
				String sureAccountName=accountSureNameInput.getText().toString();
				// validateInput runs before the equality check, so field errors get set even when
				// the names differ. Example: "a" and "b" pass validation but are unequal, so the
				// warning shows; two empty names are equal but fail validation, so the short toast
				// shows.
				boolean flag=validateInput();
				if(accountName.equals(sureAccountName)){
					if(flag){
						confirmOperatorPassword();
					}else{
						((ActionBarActivity) getActivity()).showToastWithDuration("账号不能为空", 200);
					}
				}else{
					activity.showWarning("输入内容未通过校验，请检查后再行提交");
				}
			}
			break;
		}

	}
	
	/**
	 * The dialog's input is read from the view with id message. A missing member leads to login
	 * timeout; an empty entry or one whose MD5 differs from the stored password shows an error;
	 * only a match submits. The dialog is dismissed in all three cases.
	 */
	protected void confirmOperatorPassword() {
		
		new InputDialog.Builder(getActivity())
		.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
		.setHint("请确认当前操作员登录密码")
		.setTitle(R.string.input_your_password)
		.setPositiveButton(getResources().getString(R.string.enter),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Dialog dialog2 = (Dialog) dialog;
						EditText passwordEditText = (EditText) dialog2
								.findViewById(R.id.message);
						password = passwordEditText
								.getText().toString();
						if (ApplicationData.getInstance().getMember() == null) {
							activity.handleLoginTimeout();
						} else if (password == null
								|| password.equals("")
								|| !CommonUtils
										.md5(password)
										.equals(ApplicationData
												.getInstance()
												.getMember()
												.getUserPwd())) {
							activity.showWarning(getString(R.string.login_password_error));
						}else{
							submitAddCasher();
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	public void onClick(View v) {
		
		// A trial login state blocks the add and only shows a toast; otherwise the same validation
		// and equality steps as the OK action item apply.
		if (v == okButton) {
			if (ShareValueUtil.isTrivalLoginState(getActivity())){
				Toast.makeText(getActivity(), "现在是试用状态，无法添加已有收银员", Toast.LENGTH_SHORT).show();
			}else{
				String accountName=accountNameInput.getText().toString();
				String sureAccountName=accountSureNameInput.getText().toString();
				boolean flag=validateInput();
				if(accountName.equals(sureAccountName)){
					if(flag){
						confirmOperatorPassword();
					}else{
						((ActionBarActivity) getActivity()).showToastWithDuration("账号不能为空", 200);
					}
				}else{
					activity.showWarning("输入内容未通过校验，请检查后再行提交");
				}
			}
		} else if (v == terminalLayout) {
			// Each tap on the terminal row sends a fresh terminal query.
			queryTerminals();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView must be assigned before initViews and bindListeners, which both rely on it.
		contentView = inflater.inflate(R.layout.fragment_add_exist_casher, null);
		initViews();
		bindListeners();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending add request so its result is not handled after the fragment is gone.
		if (task != null) {
			task.cancel(true);
		}
	}
}
