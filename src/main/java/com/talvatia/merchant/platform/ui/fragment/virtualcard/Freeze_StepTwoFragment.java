/*
 * Collects the amount to freeze on a card whose number is passed to the constructor, checks it,
 * and sends a freeze request; on success it pushes the result screen with the response and card
 * number. onCreate caches the host activity, onCreateView inflates the layout once and reuses it,
 * and onActivityCreated wires the button and input field. One request task and one handler are
 * kept as fields: each submit cancels a task still running, and the handler is built once and
 * reused for later submits.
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
import com.talvatia.merchant.platform.b.a.virtualcard.FundsFreezeRequest;
import com.talvatia.merchant.platform.entity.virtualcard.FundsFreezeRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.FundsFreezeResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFreezeActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

public class Freeze_StepTwoFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	private View rootView;
	private VirtualCardFreezeActivity activity;
	private Button nextButton;//下一步
	private EditText moneyEdit;//冻结金额

	private FundsFreezeRequest freezeTask;
	private MessageCodeHandler resultHandler;
	private FundsFreezeResponseEntity response;

	/**
	 * Starts empty, so a fragment built with the no-arg constructor sends an empty card number
	 * rather than null.
	 */
	private String cardNo = "";
	public Freeze_StepTwoFragment(String cardNo) {
		this.cardNo = cardNo;
	}

	public Freeze_StepTwoFragment() {
	}
	
	private void initViews() {
		nextButton = (Button) getActivity().findViewById(R.id.virtualcard_freezemoney_next);
		nextButton.setOnClickListener(this);

		moneyEdit = (EditText) getActivity().findViewById(R.id.freeze_money_edit);
		CommonUtils.limitMoneyInput(moneyEdit);

	}

	private void submitFreeze() {
		//冻结金额
		String money = moneyEdit.getText().toString().trim();
		// Two checks run before any request: empty text after trimming, then four literal
		// spellings of zero. Only those exact strings count as zero, so text such as "00" or
		// "0.000" passes both checks and is sent.
		if (!CommonUtils.isNotEmpty(money)) {
			showNotice("冻结金额不能为空");
		}
		else if ("0".equals(money) || "0.00".equals(money) || "0.0".equals(money) || "0.".equals(money)) {
			showNotice("冻结金额必须大于0");
		}else {

			//主功能
			if (freezeTask != null) {
				// Cancels an earlier request still running before a new one starts.
				freezeTask.cancel(true);
				freezeTask = null;
			}

			// Built once and reused; its callbacks read cardNo and the activity field when a
			// message arrives, not when the handler is created.
			if (resultHandler == null) {
				resultHandler = new MessageCodeHandler(){
					@Override
					public void dispatchMessage(Message msg) {
						// The loading indicator opened by showConnecting is dismissed first, so it
						// closes on success and on every error code alike.
						dismissLoading();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							response = (FundsFreezeResponseEntity) msg.obj;
							// msg.obj is cast to the response type and passed, with the same card
							// number, to the result screen.
							activity.pushFragment(new Freeze_StepThreeFragment(response,cardNo));
							break;
						case AppConstants.MSG_DATA_ERROR:
							response = null;
							// Concatenating with "" turns a null msg.obj into the text "null"
							// rather than throwing.
							showNotice(msg.obj+"");
							break;
						default:
							response = null;
							showNotice(msg.obj+"");
							break;
						}
						// Every message reaches the base handler after the local handling.
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						activity.handleLoginTimeout();
						super.onLoginTimeOut();
					}

				};
			}

			// The request carries a fixed transaction code, the app version, the logged-in user as
			// operator, and the card number and amount as typed.
			FundsFreezeRequestEntity entiry = new FundsFreezeRequestEntity();
			entiry.setVcTranCd("510110");
			entiry.setVersion(CommonUtils.getVersionName(getActivity()));
			entiry.setOperator(ApplicationData.getInstance().getMemberEntity().getUserCd());

			entiry.setCardNo(cardNo);//卡号
			entiry.setFrozenAmt(money);//冻结金额

			freezeTask = new FundsFreezeRequest(resultHandler, entiry);
			freezeTask.start();
			showConnecting(true);
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only the first time; later calls return the same view, so entered
		// text survives view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_virtualcard_freeze_steptwo, container, false);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view that still has a parent cannot be added to a new container, so it is detached
		// before being returned.
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cached here for use by the response handler's callbacks.
		activity = (VirtualCardFreezeActivity) getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.virtualcard_freezemoney_next:
			submitFreeze();
			break;
		default:
			break;
		}

	}

}
