/*
 * Runs the card application form. It loads the merchant's cashiers into a selectable list, checks
 * the entered card name, and then sends two requests in sequence: an opening request listing the
 * logged-in user plus each selected cashier as operators, and, only after that succeeds, a
 * make-card request carrying the card name. When the second request succeeds it pops two fragments
 * and pushes the result page. Each request has its own task field and a handler built once and
 * reused. The host activity is cached in onCreate, the view is inflated and wired once in
 * onCreateView, and the cashier load starts in onActivityCreated.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CashierAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.b.a.virtualcard.ApplyMakeCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.OpeningSendCardRequest;
import com.talvatia.merchant.platform.entity.CasherInfoBean;
import com.talvatia.merchant.platform.entity.CasherSearchBean;
import com.talvatia.merchant.platform.entity.CasherSearchResult;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ApplyMakeCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ApplyMakeCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.CardInfo;
import com.talvatia.merchant.platform.entity.virtualcard.OpeningSendCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.OpeningSendCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.OperatorInfo;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.net.request.CasherSearchRequest;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFunctionApplyActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ValidateUtils;

import java.util.ArrayList;

public class FunctionApplyMakeCardFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	/**
	 * Kept so that onCreateView returns the same inflated view, adapter and listener when the view
	 * is recreated.
	 */
	private View rootView;
	private Button submitButton;
	private ListView cashierListView;
	private CashierAdapter cashierAdapter;
	private VirtualCardFunctionApplyActivity activity;
	private EditText cardNameEdit;

	private BaseHttpTask cashierTask;
	private MessageCodeHandler cashierHandler;

	/**
	 * Written by submitForm after validation and read by requestApplyMakeCard, carrying the name
	 * from the first request to the second.
	 */
	private String cardName = "";
	private OpeningSendCardRequest openingTask;
	private MessageCodeHandler openingHandler;
	private OpeningSendCardResponseEntity openingResponse;

	private ApplyMakeCardRequest applyTask;
	private MessageCodeHandler applyHandler;
	private ApplyMakeCardResponseEntity applyResponse;

	/**
	 * Handed to the adapter when it is created; it starts empty and the list is filled only by a
	 * successful cashier load.
	 */
	private ArrayList<CasherInfoBean> cashiers = new ArrayList<CasherInfoBean>();

	//开通充值卡
	private void sendOpeningRequest(ArrayList<OperatorInfo> operaors) {
		// Cancels an earlier opening request still running before a new one starts.
		if (openingTask != null) {
			openingTask.cancel(true);
			openingTask = null;
		}

		if (openingHandler == null) {
			openingHandler = new MessageCodeHandler(){

				@Override
				public void dispatchMessage(Message msg) {
					// The loading indicator is closed before branching, so it closes on success
					// and on every error code alike.
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						openingResponse = (OpeningSendCardResponseEntity) msg.obj;
						// The make-card request is sent only after this first request succeeds; on
						// any error a notice is shown and the sequence stops.
						requestApplyMakeCard();
						break;
					case AppConstants.MSG_DATA_ERROR:
						openingResponse = null;
						showNotice(msg.obj+"");
						break;
					default:
						openingResponse = null;
						showNotice(msg.obj+"");
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {

					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}

			};
		}

		OpeningSendCardRequestEntity entiry = new OpeningSendCardRequestEntity();
		// Fixed transaction code, app version, logged-in user and merchant code, plus the operator
		// list built by submitForm.
		entiry.setVcTranCd("510101");
		entiry.setVersion(CommonUtils.getVersionName(getActivity()));
		entiry.setOperator(ApplicationData.getInstance().getMemberEntity().getUserCd());

		entiry.setMchntCd(ApplicationData.getInstance().getMemberEntity().getMchntCd());//商户代码
		entiry.setOperators(operaors);

		openingTask = new OpeningSendCardRequest(openingHandler, entiry);
		openingTask.start();
		showConnecting(true);

	}

	
	private void initViews() {
		// Views are found through rootView, not the activity, because this runs inside
		// onCreateView before the view is attached.
		submitButton = (Button) rootView.findViewById(R.id.makecard_submit);
		submitButton.setOnClickListener(this);

		cardNameEdit = (EditText) rootView.findViewById(R.id.makecard_cardname_edit);

		cashierListView = (ListView) rootView.findViewById(R.id.makecard_cashier_list);
		cashierAdapter = new CashierAdapter(getActivity(), cashiers);
		cashierListView.setAdapter(cashierAdapter);
		cashierAdapter.setListener(new SelectableAdapter.OnItemActionListener() {

			@Override
			public void onItemClick(int position) {

				// A tap toggles the row's selected flag and redraws the list; getSelectedItems in
				// submitForm reads these flags.
				SelectableAdapter.ItemWrapper wrapper = cashierAdapter.getWrapper(position);
				wrapper.setSelected(!wrapper.isSelected());
				cashierAdapter.notifyDataSetChanged();

			}

			@Override
			public void onItemViewClick(int position, View view) {

			}

			@Override
			public void onItemLongClick(int position) {

			}
		});
	}

	/**
	 * 加载收银员列表
	 */
	private void loadCashers() {
		// Cancels an earlier cashier load still running; the field is replaced with the new task
		// below.
		if (cashierTask != null) {
			cashierTask.cancel(true);
		}

		if (cashierHandler == null) {
			cashierHandler = new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {
					// Unlike the other handlers in this file, this one closes dialogs through the
					// activity and passes only unmatched codes to the base handler.
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						//-------列表数据在msg.obj----------
						CasherSearchResult result = (CasherSearchResult) msg.obj;

						//填充列表
						cashierAdapter.clear();
						// The adapter is cleared first, so a reload replaces the rows instead of
						// appending a second copy.
						cashierAdapter.addAll(result.getCashers());
						cashierAdapter.notifyDataSetChanged();
						break;
					// Timeout and connection errors fall through to the same message display.
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						activity.showInfo(String.valueOf(msg.obj));
						break;
					case AppConstants.MSG_DATA_ERROR:
						activity.showInfo(String.valueOf(msg.obj));
						break;
					default:
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}		
			};
		}

		// The cashier query is keyed by the logged-in user's code and merchant code.
		CasherSearchBean bean = new CasherSearchBean();
		MemberEntity user = ApplicationData.getInstance().getMemberEntity();
		bean.setUserCd(user.getUserCd());
		bean.setMchntCd(user.getMchntCd());

		cashierTask = new CasherSearchRequest(cashierHandler, bean);
		cashierTask.start();
		// The activity's own indicator is used here, which dismissAllDialogs in the handler
		// closes.
		activity.showConnecting(true);
	}

	private void submitForm() {

		// Checks run in order: empty name first, then the format check; only the first failing
		// message is shown, and nothing is sent.
		boolean validated = true;
		String info = "";
		//卡名称
		cardName = cardNameEdit.getText().toString().trim();
		if (!CommonUtils.isNotEmpty(cardName)) {
			validated = false;
			info = "卡名称不能为空";
		}
		else if (!ValidateUtils.isValidCardName(cardName)) {
			validated = false;
			info = "卡名称格式有误";
		}

		if (!validated) {
			showNotice(info);
		}else {
			//操作员
			if (cashierAdapter != null) {
				// The logged-in user is always the first operator, followed by each selected
				// cashier in list order. For example, two selected cashiers give three operators,
				// and with none selected the list holds only the user.
				ArrayList<CasherInfoBean> lists = cashierAdapter.getSelectedItems();

				ArrayList<OperatorInfo> operaors = new ArrayList<OperatorInfo>();
				OperatorInfo operatorInfo = new OperatorInfo();
				operatorInfo.setAcc(ApplicationData.getInstance().getMemberEntity().getUserCd());
				operaors.add(operatorInfo);

				for (CasherInfoBean bean : lists) {
					operatorInfo = new OperatorInfo();
					operatorInfo.setAcc(bean.getUserCd());

					operaors.add(operatorInfo);
				}

				sendOpeningRequest(operaors);
			}
		}
	}

	private void requestApplyMakeCard() {
		// Cancels an earlier make-card request still running before a new one starts.
		if (applyTask != null) {
			applyTask.cancel(true);
			applyTask = null;
		}

		if (applyHandler == null) {
			applyHandler = new MessageCodeHandler(){

				@Override
				public void dispatchMessage(Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						// msg.obj is cast to the make-card response before the success step runs.
						applyResponse = (ApplyMakeCardResponseEntity) msg.obj;
						onApplySuccess();
						break;
					case AppConstants.MSG_DATA_ERROR:
						applyResponse = null;
						showNotice(msg.obj+"");
						break;
					default:
						applyResponse = null;
						showNotice(msg.obj+"");
						break;
					}
					super.dispatchMessage(msg);
				}

				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();

				}

			};
		}

		ApplyMakeCardRequestEntity entiry = new ApplyMakeCardRequestEntity();
		// Exactly one card entry is sent, with fixed pubNum and isSigner values and the name saved
		// by submitForm.
		entiry.setVcTranCd("510102");
		entiry.setVersion(CommonUtils.getVersionName(getActivity()));

		entiry.setOperator(ApplicationData.getInstance().getMemberEntity().getUserCd());
		entiry.setMchntCd(ApplicationData.getInstance().getMemberEntity().getMchntCd());

		ArrayList<CardInfo> cards = new ArrayList<CardInfo>();
		CardInfo cardInfo = new CardInfo();
		cardInfo.setPubNum("1000");
		cardInfo.setIsSigner("0");
		cardInfo.setCardName(cardName);
		cards.add(cardInfo);
		entiry.setCards(cards);

		applyTask = new ApplyMakeCardRequest(applyHandler, entiry);
		applyTask.start();
		showConnecting(true);
	}

	private void onApplySuccess() {
		// Removes two fragments from the stack before pushing the result page; when the form was
		// pushed from the guide page, those two are the form and the guide.
		activity.popFragments(2);
		activity.pushFragment(new FunctionApplyResultFragment());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// This local shadows the activity field cached in onCreate; both refer to the same host.
		VirtualCardFunctionApplyActivity activity = (VirtualCardFunctionApplyActivity) getActivity();
		activity.setTitleText("功能开通申请");

		// Runs each time onActivityCreated does, so the cashier list is fetched again whenever the
		// fragment's activity is created anew.
		loadCashers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// initViews runs only with the first inflation, so the adapter and listeners are set up
		// once and kept with the reused view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_virtualcard_function_makecard, container, false);
			initViews();				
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.makecard_submit://制卡申请
			submitForm();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cached here for use by the response handlers' callbacks.
		activity = (VirtualCardFunctionApplyActivity) getActivity();
	}

}
