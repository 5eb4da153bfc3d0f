/*
 * Takes an amount for the card number given to the constructor, checks it, sends a
 * FundsThawRequest and, on success, pushes step three with the response. onCreate casts the host
 * activity. onActivityCreated wires the next button and the amount field. Each click runs
 * submitThaw, which cancels any earlier request, builds the shared handler once, fills the request
 * entity and starts it behind a cancelable loading dialog. The handler hides that dialog and then
 * either advances to the next step or shows the text in msg.obj.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.FundsThawRequest;
import com.talvatia.merchant.platform.entity.virtualcard.FundsThawRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.FundsThawResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardThawActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * 账户解冻的第二步
 */
public class Thaw_StepTwoFragment extends VirtualcardBaseFragment implements
		View.OnClickListener {

	/**
	 * Stays empty when the no-argument constructor is used; it is sent as the card number and
	 * passed on to step three.
	 */
	private String cardNo = "";
	/**
	 * The handler uses this to push the next step and to report a login timeout, so the host must
	 * be a VirtualCardThawActivity or the cast in onCreate throws.
	 */
	private VirtualCardThawActivity activity;

	private Button nextButton;
	private EditText moneyEdit;

	// 解冻响应
	private FundsThawResponseEntity thawResponse;

	/**
	 * Only the latest request is kept; a new submit cancels and drops the previous one.
	 */
	private FundsThawRequest thawTask;
	/**
	 * Created on the first submit and reused by later ones.
	 */
	private MessageCodeHandler responseHandler;

	public Thaw_StepTwoFragment(String cardNo) {
		this.cardNo = cardNo;
	}

	public Thaw_StepTwoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (VirtualCardThawActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_thaw_steptwo,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// Views are looked up through the activity, so the inflated layout must already be
		// attached; that is why this runs from onActivityCreated.
		nextButton = (Button) getActivity().findViewById(
				R.id.virtualcard_thaw_next);
		nextButton.setOnClickListener(this);
		moneyEdit = (EditText) getActivity().findViewById(R.id.thaw_money_edit);
		CommonUtils.limitDecimalInput(moneyEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.virtualcard_thaw_next:
			submitThaw();
			break;

		default:
			break;
		}
	}

	/** 发送解冻请求 */
	private void submitThaw() {
		// The input is trimmed, so whitespace alone counts as blank. The zero check compares exact
		// strings, rejecting only "0", "0.0", "0.00" and "0.".
		String money = moneyEdit.getText().toString().trim();
		if (CommonUtils.isNotBlank(money)) {
			if ("0".equals(money) || "0.00".equals(money)
					|| "0.0".equals(money) || "0.".equals(money)) {
				this.showNotice("解冻金额必须大于0");
				return;
			} else {
				// 发送虚拟账户解冻请求
				if (thawTask != null) {
					// Cancels a request still in flight so that a repeated tap sends only one.
					thawTask.cancel(true);
					thawTask = null;
				}
				if (responseHandler == null) {
					responseHandler = new MessageCodeHandler() {
						@Override
						public void dispatchMessage(Message msg) {
							// Dismissing first means every outcome, success or error, ends the
							// loading dialog.
							dismissLoading();
							switch (msg.what) {
							case AppConstants.MSG_SUCCESS:
								// 解冻
								thawResponse = (FundsThawResponseEntity) msg.obj;
								activity.pushFragment(new Thaw_StepThreeFragment(
										thawResponse, cardNo));
								break;
							case AppConstants.MSG_DATA_ERROR:
								// On any failure the stored response is cleared. The prefix "" +
								// turns msg.obj into text, and a null obj shows as "null".
								thawResponse = null;
								showNotice("" + msg.obj);
								break;
							default:
								thawResponse = null;
								showNotice("" + msg.obj);
								break;
							}
							super.dispatchMessage(msg);
						}

						@Override
						public void onLoginTimeOut() {
							// The activity handles the timeout before the base handler's own
							// handling runs.
							activity.handleLoginTimeout();
							super.onLoginTimeOut();
						}
					};
				}
				FundsThawRequestEntity entity = new FundsThawRequestEntity();
				// The transaction code is fixed and sent on every request from this step.
				entity.setVcTranCd("510111");
				entity.setVersion(CommonUtils.getVersionCode(getActivity()));
				entity.setOperator(ApplicationData.getInstance().getMember()
						.getUserCd());
				entity.setCardNo(cardNo);
				entity.setThawAmt(money);
				thawTask = new FundsThawRequest(responseHandler, entity);
				thawTask.start();
				// Shown after the task starts and left cancelable; the handler dismisses it when a
				// reply arrives.
				showConnecting(true);
			}
		} else {
			this.showNotice("金额不能为空");
			return;
		}
	}
}
