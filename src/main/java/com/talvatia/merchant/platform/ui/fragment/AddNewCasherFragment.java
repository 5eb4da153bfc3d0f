/*
 * Creates a new cashier: the user fills in account name, password twice, name, ID number and
 * mobile, may pick a terminal, and the fragment sends an AddNewCasherRequest. onCreateView
 * inflates the layout, initViews finds the fields and limits the mobile input, and bindListeners
 * attaches this fragment as listener. The terminal row runs queryTerminals and then showTerms,
 * which stores the chosen terminal id as the tag of terminalIdView. The OK button runs
 * validateInput, and when every check passes, submitAddCasher builds the request from the member,
 * the terminal and the typed fields.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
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
import com.talvatia.merchant.platform.net.request.AddNewCasherRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.AddNewCasherBean;
import com.talvatia.merchant.platform.entity.GetMchantTermsRequestEntity;
import com.talvatia.merchant.platform.entity.GetMchantTermsResponseEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.TerminalEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.AddCasherActivity;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.IdCardUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ChineseLengthFilter;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class AddNewCasherFragment extends BaseFragment implements
		OnClickListener, ActionBarActivity.ActionItemListener {

	private EditText accountNameInput;
	private EditText accountPasswordInput;
	private EditText passwordCheckInput;
	private EditText casherNameInput;
	private EditText casherIdInput;
	private EditText mobileInput;
	private Button okButton;
	private RelativeLayout terminalLayout;
	/**
	 * Displays the picked terminal's serial number; its tag carries the terminal id, or null until
	 * a pick, and submitAddCasher reads that tag.
	 */
	private TextView terminalIdView;
	/**
	 * Built on the first submitAddCasher call and then shared by all later submissions.
	 */
	private MessageCodeHandler handler;
	/**
	 * Most recent add request; it is cancelled before a replacement starts and in onDestroy.
	 */
	private AddNewCasherRequest task;
	/**
	 * Cast from getActivity() in initViews, so the host has to be an AddCasherActivity.
	 */
	private ActionBarActivity activity;
	private View contentView;
	/**
	 * Constant variables usable as case labels; onItemClick here does not switch on them.
	 */
	private final int backActionId = 1;
	private final int okActionId = 2;

	/**
	 * With a null or empty term list only a toast appears; otherwise a translucent full-screen
	 * dialog lists the terminals.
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
				// Puts the serial number on screen and the term id in the tag, then closes the
				// dialog, so a later pick overwrites the earlier one.
				TerminalEntity terminal = adapter.getTerminal(position);
				terminalIdView.setText(terminal.getSerialNo());
				terminalIdView.setTag(terminal.getTermId());
				terminalIdView.setTextColor(activity.getResources().getColor(
						R.color.font_color));
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	public static AddNewCasherFragment newInstance() {
		AddNewCasherFragment fragment = new AddNewCasherFragment();

		return fragment;
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Runs after contentView is inflated, since all lookups go through it.
	 */
	private void initViews() {
		activity = (AddCasherActivity) getActivity();

		activity.setTitleText(getString(R.string.add_new_casher));

		terminalLayout = (RelativeLayout) contentView
				.findViewById(R.id.accountTerminal_layout);
		accountNameInput = (EditText) contentView
				.findViewById(R.id.accountName);
		accountPasswordInput = (EditText) contentView
				.findViewById(R.id.accountPassword);
		passwordCheckInput = (EditText) contentView
				.findViewById(R.id.passwordCheck);
		casherNameInput = (EditText) contentView.findViewById(R.id.casherName);
		casherIdInput = (EditText) contentView.findViewById(R.id.casherId);
		mobileInput = (EditText) contentView.findViewById(R.id.casherMobile);
		okButton = (Button) contentView.findViewById(R.id.button_ok);
		terminalIdView = (TextView) contentView.findViewById(R.id.terminalId);
		// The mobile field gets a ChineseLengthFilter built with 11.
		mobileInput
				.setFilters(new InputFilter[] { new ChineseLengthFilter(11) });
		activity.addLeftBackButton(activity);
	}

	/**
	 * Depends on initViews having set activity, okButton and terminalLayout.
	 */
	private void bindListeners() {
		activity.setActionItemListener(this);
		okButton.setOnClickListener(this);
		terminalLayout.setOnClickListener(this);
	}

	/**
	 * No member means login timeout and no request; otherwise a loading tip is shown and a terms
	 * query is sent with the member's user and merchant codes.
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

		GetMerchantTermsRequest request = new GetMerchantTermsRequest(
				new MessageCodeHandler(activity.getMainLooper()) {

					@Override
					public void dispatchMessage(Message msg) {
						// Every message first closes the loading tip; errors show msg.obj as text
						// and continue to the base handler, while success returns before it.
						activity.dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_DATA_ERROR:
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							activity.showWarning(String.valueOf(msg.obj));
							break;
						case AppConstants.MSG_SUCCESS:
							GetMchantTermsResponseEntity getMchantTermsResponseEntity = (GetMchantTermsResponseEntity) msg.obj;
							showTerms(getMchantTermsResponseEntity);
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
	 * Checks run in a fixed order and stop at the first failure, which gets an error on its field:
	 * account name (trimmed empty, then not letters and digits), password, confirmation, name, ID
	 * number, the two mobile checks, and finally password equality. Returns true only when every
	 * check passes.
	 */
	private boolean validateInput() {
		boolean flag = false;

		if (accountNameInput.getText().toString().trim().equals("")) {
			accountNameInput.setError(getActivity().getString(
					R.string.input_casher_account_name_error));
		} else if (!isAlphanumeric()) {
			accountNameInput.setError(getActivity().getString(
					R.string.input_casher_account_name_error2));
		} else if (accountPasswordInput.getText().toString().equals("")) {
			accountPasswordInput.setError(getActivity().getString(
					R.string.input_casher_account_password_error));
		} else if (passwordCheckInput.getText().toString().equals("")) {
			passwordCheckInput.setError(getActivity().getString(
					R.string.input_casher_password_check_error));
		} else if (casherNameInput.getText().toString().equals("")) {
			casherNameInput.setError(getActivity().getString(
					R.string.input_casher_name_error));
		} else if (casherIdInput.getText().toString().length() == 0
				|| !IdCardUtils.isValidIdCard(casherIdInput.getText()
						.toString())) {
			casherIdInput.setError(getActivity().getString(
					R.string.input_casher_id_error));
		} else {
			// The mobile must pass CommonUtils.isElevenDigitPhone before CommonUtils.isChinaMobile
			// is tried, so each failure gets its own message.
			if (!CommonUtils.isElevenDigitPhone(mobileInput.getText()
					.toString())) {
				mobileInput.setError(getActivity().getString(
						R.string.input_casher_mobile_error));
			} else if (!CommonUtils
					.isChinaMobile(mobileInput.getText().toString())) {
				mobileInput.setError(getActivity().getString(
						R.string.input_casher_mobile_error1));
			} else if (!accountPasswordInput
					.getText()
					.toString()
					.equals(passwordCheckInput.getText().toString())) {
				// A password mismatch shows a warning rather than a field error.
				activity.showWarning(getActivity().getString(
						R.string.input_two_passwords_do_not_match));
			} else {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * Cancels any earlier request, and with no member runs login timeout and returns before
	 * sending anything; otherwise it sends the request and shows a non-cancelable progress dialog
	 * that the handler closes.
	 */
	private void submitAddCasher() {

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
						// Success sets RESULT_OK and finishes the host.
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
					// Runs the host's timeout handling and then the base handler's.
					super.onLoginTimeOut();
				}
			};
		}

		AddNewCasherBean addNewCasherBean = new AddNewCasherBean();
		MemberEntity member = ((ApplicationData) activity
				.getApplicationContext()).getMember();
		if (member == null) {
			activity.handleLoginTimeout();
			return;
		}
		addNewCasherBean.setUserCd(member.getUserCd());
		addNewCasherBean.setMchntCd(member.getMchntCd());
		ShareValueUtil.getPosInfo(getActivity());
		// the picked terminal; else the member's, else a default terminal id
		if (terminalIdView.getTag() != null) {
			addNewCasherBean.setTermId((String) terminalIdView.getTag());
		} else if (CommonUtils.isNotBlank(member.getTermId())) {
			addNewCasherBean.setTermId(member.getTermId());
		} else {
			addNewCasherBean.setTermId("SMF00001");
		}
		addNewCasherBean.setAccont(accountNameInput.getText().toString());
		// The new password is sent as its MD5 hash; name, ID number and mobile are sent as typed.
		addNewCasherBean.setPwd(CommonUtils.md5(accountPasswordInput.getText()
				.toString()));
		addNewCasherBean.setName(casherNameInput.getText().toString());
		addNewCasherBean.setIdNo(casherIdInput.getText().toString());
		addNewCasherBean.setMobile(mobileInput.getText().toString());

		task = new AddNewCasherRequest(handler, addNewCasherBean);
		task.start();
		activity.showProgress(getString(R.string.on_connecting), false);
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
	}

	/**
	 * Returns false at the first character outside 0-9, a-z and A-Z, and true otherwise. Example:
	 * "ab3" returns true, while "ab_3" stops at '_'. An empty name also returns true, but
	 * validateInput rejects empty names before this runs.
	 */
	protected boolean isAlphanumeric() {
		boolean flag = false;
		for (char tmp : accountNameInput.getText().toString().toCharArray()) {
			if (((tmp >= '0') && (tmp <= '9')) || ((tmp >= 'a') && (tmp <= 'z'))
					|| ((tmp >= 'A') && (tmp <= 'Z')))
				continue;
			else
				return flag;

		}
		flag = true;
		return flag;
	}

	@Override
	public void onClick(View v) {
		// In trial login state only a toast appears; otherwise a passing validateInput submits
		// directly, with no password confirmation step.
		if (v == okButton) {
			if (ShareValueUtil.isTrivalLoginState(getActivity())) {
				Toast.makeText(getActivity(), "现在是试用状态，无法创建收银员",
						Toast.LENGTH_SHORT).show();
			} else {
				if (validateInput()) {
					submitAddCasher();
				} else {
					// This warning appears along with the field error or password warning already
					// set by validateInput.
					activity.showWarning("输入内容未通过校验，请检查后再行提交");
				}
			}
		} else if (v == terminalLayout) {
			queryTerminals();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView must be set before initViews and bindListeners run.
		contentView = inflater.inflate(R.layout.fragment_add_new_casher, null);
		initViews();
		bindListeners();
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a pending add request so its reply is not handled after destruction.
		if (task != null) {
			task.cancel(true);
		}
	}
}
