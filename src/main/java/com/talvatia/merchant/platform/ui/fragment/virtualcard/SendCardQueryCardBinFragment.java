/*
 * First screen of virtual-card issuing. It loads the card bins the merchant may issue, lets the
 * operator select one in a list, and then asks the server for a card number under that bin.
 * onActivityCreated starts the bin request, and its handler refills the adapter. Item taps set
 * selectedIndex, and the next button runs confirmSelection, which passes the chosen bin to
 * requestCardNumber. On success, the card number and the issuer details cached from the bin are
 * stored on the activity, and SendCard_StepOneFragment is pushed.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CardbinAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter.ItemWrapper;
import com.talvatia.merchant.platform.adapter.SelectableAdapter.OnItemActionListener;
import com.talvatia.merchant.platform.b.a.virtualcard.MerchantIssuedCardBinRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QueryCardNumberByCardBinRequest;
import com.talvatia.merchant.platform.entity.virtualcard.CardbinInfo;
import com.talvatia.merchant.platform.entity.virtualcard.MerchantIssuedCardBinRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.MerchantIssuedCardBinResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryCardNumberByCardBinRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryCardNumberByCardBinResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSendCardActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 发卡->查询卡Bin
 * 
 * 
 */
public class SendCardQueryCardBinFragment extends VirtualcardBaseFragment implements View.OnClickListener {

	private VirtualCardSendCardActivity activity;
	private View rootView;

	// views
	private Button nextButton;
	private ListView listView;
	/**
	 * Built over cardBins in initViews; the bin handler clears and refills it through clear and
	 * addAll.
	 */
	private CardbinAdapter cardBinAdapter;

	// tasks
	private MerchantIssuedCardBinRequest cardBinTask; // 发卡商可用卡BIN请求，获取卡Bin列表
	private MessageCodeHandler cardBinHandler; // 发卡商可用卡BIN请求的回调
	private MerchantIssuedCardBinResponseEntity cardBinResponse; // 发卡商可用卡BIN返回
	private QueryCardNumberByCardBinRequest queryTask; // 根据卡BIN获取卡号
	private MessageCodeHandler queryHandler;
	private QueryCardNumberByCardBinResponseEntity queryResponse;

	// attrs
	private List<CardbinInfo> cardBins = new ArrayList<CardbinInfo>();
	/**
	 * 当前选中项数
	 */
	private int selectedIndex = -1;
	/**
	 * 所选择的CardBin
	 */
	private CardbinInfo selectedCardBin = null;
	/**
	 * Issuer details copied from the chosen bin in requestCardNumber. The query handler hands them
	 * to the activity on success, so they always come from the bin of the latest request.
	 */
	private String issueCd = "";
	private String cardName = "";
	private String issuerName = "";
	private String issuerLogo = "";

	private void requestCardNumber(CardbinInfo cardBin) {
		// A null bin sends nothing and leaves the cached issuer fields unchanged.
		if (cardBin == null) {
			return;
		}
		/**
		 * 缓存所选的Cardbin数据
		 */
		issueCd = cardBin.getIssueCd();
		cardName = cardBin.getCardNam();
		issuerName = cardBin.getIssuNam();
		issuerLogo = cardBin.getIssuLogo();
		// Only the newest card-number request is kept in queryTask; an earlier one is cancelled
		// first.
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		if (queryHandler == null) {
			// Built on the first query and reused for later ones. It reports through the
			// fragment's dismissLoading and showNotice, while the bin handler uses the activity's
			// dialog methods.
			queryHandler = new MessageCodeHandler() {

				/**
				 * 收到网络报文信息后，在此处理
				 * 
				 * @param msg
				 */
				@Override
				public void dispatchMessage(Message msg) {
					dismissLoading();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						queryResponse = null;
						showNotice("" + msg.obj);
						break;
					case AppConstants.MSG_SUCCESS: // 成功
						// 记录数据
						queryResponse = (QueryCardNumberByCardBinResponseEntity) msg.obj;
						// 提交到Activity模型保存，以备下个Fragment使用
						activity.setCardNumber(queryResponse.getCardNo());
						activity.setIssueCd(issueCd);
						activity.setCardName(cardName);
						activity.setIssuerLogo(issuerLogo);
						activity.setIssuerName(issuerName);
						activity.pushFragment(new SendCard_StepOneFragment());
						// Resetting the index means that, on return to this screen, the next
						// button refuses until a bin is tapped again.
						selectedIndex = -1;
						break;
					default:
						queryResponse = null;
						showNotice("" + msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}

				/**
				 * 登录超时，在此处处理
				 */
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}

		QueryCardNumberByCardBinRequestEntity entity = new QueryCardNumberByCardBinRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		entity.setVersion(CommonUtils.getVersionCode(activity));
		entity.setVcTranCd("520002");
		entity.setCardbin(cardBin.getCardbin());
		entity.setIssueCd(issueCd);
		queryTask = new QueryCardNumberByCardBinRequest(queryHandler, entity);
		queryTask.start();
		showConnecting(true);
	}

	private void initViews() {
		nextButton = (Button) rootView.findViewById(R.id.querycardbin_next);
		nextButton.setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.querycardbin_list);
		cardBinAdapter = new CardbinAdapter(getActivity(), cardBins);
		listView.setAdapter(cardBinAdapter);
		// Selection is kept twice: in the adapter's wrappers, which drive the display, and in
		// selectedIndex, which confirmSelection reads.
		cardBinAdapter.setListener(new OnItemActionListener() {

			@Override
			public void onItemViewClick(int position, View viewInItem) {

			}

			@Override
			public void onItemClick(int position) {
				/**
				 * 设置选择 将所有选择取消，并选中当前
				 */
				for (int i = 0; i < cardBinAdapter.getCount(); i++) {
					ItemWrapper wrapper = cardBinAdapter.getWrapper(i);
					if (i == position) {
						wrapper.setSelected(true);
					} else {
						wrapper.setSelected(false);
					}
				}
				cardBinAdapter.notifyDataSetChanged();
				selectedIndex = position;
			}

			@Override
			public void onItemLongClick(int position) {

			}
		});
	}

	private void requestCardBins() {
		// Cancels an earlier bin request before a new one is started.
		if (cardBinTask != null) {
			cardBinTask.cancel(true);
			cardBinTask = null;
		}
		if (cardBinHandler == null) {
			cardBinHandler = new MessageCodeHandler() {

				/**
				 * 收到网络报文信息后，在此处理
				 * 
				 * @param msg
				 */
				@Override
				public void dispatchMessage(Message msg) {
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						cardBinResponse = null;
						activity.showInfo("" + msg.obj);
						break;
					case AppConstants.MSG_SUCCESS: // 成功
						// 记录数据
						cardBinResponse = (MerchantIssuedCardBinResponseEntity) msg.obj;
						/**
						 * 将查询的得到的数据展示出来
						 */
						cardBinAdapter.clear();
						if (cardBinResponse.getCardbins() != null) {
							cardBinAdapter.addAll(cardBinResponse.getCardbins());
						} else {
							activity.showInfo("未查询到相关数据");
						}
						cardBinAdapter.notifyDataSetChanged();
						break;
					default:
						cardBinResponse = null;
						activity.showInfo("" + msg.obj);
						break;
					}
					super.dispatchMessage(msg);
				}

				/**
				 * 登录超时，在此处处理
				 */
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}

		MerchantIssuedCardBinRequestEntity entity = new MerchantIssuedCardBinRequestEntity();
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		entity.setVersion(CommonUtils.getVersionCode(activity));
		entity.setVcTranCd("520001");
		cardBinTask = new MerchantIssuedCardBinRequest(cardBinHandler, entity);
		cardBinTask.start();
		activity.showConnecting(true);
	}

	private void confirmSelection() {
		// -1 means nothing is selected. Any other value is a position whose adapter wrapper
		// supplies the CardbinInfo.
		if (selectedIndex == -1) {
			showNotice("请选择一个卡Bin");
			return;
		} else {
			selectedCardBin = cardBinAdapter.getWrapper(selectedIndex).getData();
		}
		requestCardNumber(selectedCardBin);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The bin list is requested each time onActivityCreated runs, so the list is reloaded
		// whenever that happens.
		requestCardBins();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.querycardbin_next:
			confirmSelection();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (VirtualCardSendCardActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews, including the adapter and its listener, runs only on the first inflation. The
		// cached view is detached from any earlier parent before it is returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_virtualcard_sendcard_querycardbin, container, false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			// 如果有父视图，将自己从父视图中脱离
			parent.removeView(rootView);
		}
		return rootView;
	}

}
