/*
 * Shows the detail of one incoming-funds trade. onCreate takes a parcelled trade summary from the
 * intent extras, and queryTradeDetail sends a TradeRequest keyed by that trade's serial number and
 * date. On success the handler stores the returned detail and calls queryLocation. queryLocation
 * starts a reverse-geocoding lookup from the detail's coordinates and then calls initContent. The
 * geocoding reply later rewrites cityItem, which createBasicInfoGroup assigns, so every write to
 * it checks for null first.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.TradeRequest;
import com.talvatia.merchant.platform.request.location.BaiduLocationAddressRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.GetTradeBean;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.TradeEntity;
import com.talvatia.merchant.platform.entity.TrancationBean;
import com.talvatia.merchant.platform.entity.enums.EnumTradeStatus;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.location.BaiduLocationAdressEntity;
import com.talvatia.merchant.platform.entity.location.Location;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;

public class CarryCashQueryDetailActivity extends FyBaseInfoActivity {

	protected NewSimpleTrancationBean simpleTrancation;
	protected TrancationBean trancationDetail = null;

	protected FyInfoGroup tradeInfoGroup;
	private FyInfoGroup basicInfoGroup;
	private TradeRequest queryTask;
	private MessageCodeHandler tradeHandler;
	private String tradeAddress;
	private FyInfoItem cityItem;
	private ActionItem actionItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras no query runs and simpleTrancation stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			simpleTrancation = bundle.getParcelable("trancData");
			queryTradeDetail();
		}
	}

	private void queryTradeDetail() {
		// Cancels any earlier request so that only one query is in flight. The handler is created
		// once and reused on later calls.
		if (queryTask != null) {
			queryTask.cancel(true);
		}
		if (tradeHandler == null) {

			tradeHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					// Dialogs are dismissed for every message, including codes that fall through
					// to super, so the querying message shown at the end of this method never
					// stays on screen.
					dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						TradeEntity detailObj = (TradeEntity) msg.obj;
						System.out.println(detailObj.getRspCd() + " " + detailObj.getData().getAmt());
						trancationDetail = detailObj.getData();
						// The location lookup reads the latitude and longitude from
						// trancationDetail, so it can only start after a successful reply.
						queryLocation();
						break;
					case AppConstants.MSG_DATA_ERROR:
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						// For the three failure codes, msg.obj holds the text to show the user.
						showInfo(String.valueOf(msg.obj));
						break;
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

		GetTradeBean request = new GetTradeBean();
		request.setQrySsn(simpleTrancation.getTxnSsn());
		// Removes every hyphen from the summary's date before it is sent as the query date.
		request.setQryDt(simpleTrancation.getTxnDt().replace("-", ""));
		System.out.println(simpleTrancation.getTxnSsn() + "  " + simpleTrancation.getTermId());
		queryTask = new TradeRequest(tradeHandler, request);
		queryTask.start();
		showMessageFlag(getString(R.string.on_querying), true);
	}

	@Override
	protected String formatValue(String key, String value) {
		// Formats values by field key, and any key not handled here goes to the base class. A
		// customer mobile that is empty or "0" shows as "未填写" (not filled in), and an empty city
		// shows as "未知" (unknown).
		if (key.equals("amt")) {
			value = CommonUtils.formatFenToYuan(value);
		} else if (key.equals("txnTp")) {
			value = EnumTrancationType.mapEnum(value).getTypeName();
		} else if (key.equals("cardNo")) {
			value = CommonUtils.passThrough(value);
		} else if (key.equals("txnRslt")) {
			value = EnumTradeStatus.mapStatus(value).getName();
		} else if (key.equals("cusMob")) {
			if (value.length() == 0 || value.equals("0")) {
				value = "未填写";
			}
		}else if (key.equals("cityNm")) {
			if (value.length() == 0 ) {
				value = "未知";
			}
		} else {
			value = super.formatValue(key, value);
		}
		return value;
	}

	protected void queryLocation() {
		// Resolve the trade's coordinates to a readable address for the city item
		new BaiduLocationAddressRequest(new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				// A reply that is not an address entity counts as a failure, so the city row reads
				// "未知" and is hidden.
				if (msg.obj instanceof BaiduLocationAdressEntity) {
					BaiduLocationAdressEntity entity = (BaiduLocationAdressEntity) msg.obj;
					if (entity.getResult() != null) {
						tradeAddress = entity.getResult().getFormatted_address();
					}
					if (CommonUtils.isNotBlank(tradeAddress)) {
						if (cityItem != null) {

							// The resolved address is shown with "附近" (nearby) after it, and its
							// content view is marked selected.
							cityItem.setContent(tradeAddress + "附近");
							FyInfoItem infoItem = cityItem;
							infoItem.getContentView().setSelected(true);
						}
					} else {
						if (cityItem != null)
							cityItem.setContent("未知");
					}
				} else {

					if (cityItem != null) {
						cityItem.setContent("未知");
						cityItem.setVisibility(View.GONE);
					}
				}
			}
		}, new Location(trancationDetail.getLat(), trancationDetail.getLnt())).start();

		// initContent runs straight away rather than waiting for the address, so the city row may
		// first show its raw value.
		initContent();
	}

	@Override
	protected void initExtra() {
		// Groups are added in the order basic, then trade.
		addInfoGroup(createBasicInfoGroup());
		addInfoGroup(createTradeInfoGroup());
		addDetailSection();
	}

	protected void addDetailSection() {
		setTitleText("入账明细");
		addLeftBackButton(this);
	}

	protected FyInfoGroup createTradeInfoGroup() {
		tradeInfoGroup = createDefaultGroup("入账相关");
		tradeInfoGroup.addItem(fieldItems.get("txnTp"));
		tradeInfoGroup.addItem(fieldItems.get("txnRslt"));

		// addItem can return null, so the selected state is only set when a view comes back.
		View txnDescItem = tradeInfoGroup.addItem(fieldItems.get("txnDesc"));
		if (txnDescItem != null) {
			txnDescItem.setSelected(true);
		}
		return tradeInfoGroup;
	}

	protected FyInfoGroup createBasicInfoGroup() {
		basicInfoGroup = createDefaultGroup("基本信息");
		basicInfoGroup.addItem(fieldItems.get("amt"));
		basicInfoGroup.addItem(fieldItems.get("cardNo"));
		basicInfoGroup.addItem(fieldItems.get("txnSsn"));
		basicInfoGroup.addItem(fieldItems.get("txnDt"));
		basicInfoGroup.addItem(fieldItems.get("txnTm"));
		cityItem = (FyInfoItem) basicInfoGroup.addItem(fieldItems.get("cityNm"));

		// The mobile row is added only when the detail is present, the trade type is POS_RECEIVE
		// and the mobile is not blank.
		if (trancationDetail != null && EnumTrancationType.POS_RECEIVE.getTypeCode().equals(trancationDetail.getTxnTp())
				&& CommonUtils.isNotBlank(trancationDetail.getMobile())) {
			basicInfoGroup.addItem(fieldItems.get("cusMob"));
		}
		return basicInfoGroup;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info_detail_base;
	}

	@Override
	protected int getIconArrayId() {
		return R.array.carry_cash_detail_icons;
	}

	@Override
	protected int getDescArrayId() {
		return R.array.carry_cash_detail_topics;
	}

	@Override
	protected int getKeyArrayId() {
		return R.array.carry_cash_detail_tags;
	}

	@Override
	protected Object getDataObject() {
		// This stays null until the trade query succeeds.
		return trancationDetail;
	}

	@Override
	protected void onDestroy() {
		// Cancels a request that is still pending when the screen is destroyed.
		if (queryTask != null) {
			queryTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Every exit, including the back button, gives the caller a result code asking it not to
		// refresh its data.
		setResult(FyGloable.ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA);
		super.finish();
	}

}
