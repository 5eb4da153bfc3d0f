/*
 * Loads one trade's full details and lays them out as labelled groups. onCreate reads a summary
 * parcel under "trancData", and queryTradeDetail turns its fields into a query. On success the
 * handler stores the returned trade, starts an address lookup for its coordinates, calls the
 * inherited initContent, and saves the coordinates for the map link. formatValue rewrites raw
 * values before display, and the create*Group methods choose field items per trade type. The
 * address reply later fills the location item built in createBasicGroup.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.TradeQueryRequest;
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
import com.talvatia.merchant.platform.request.location.BaiduLocationAddressRequest;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;
import com.talvatia.merchant.platform.widget.LabeledItem;

/**
 * @ClassName: TrancationDetailActivity.java
 * @Description: 展示交易的明细信息
 */
public class TrancationDetailActivity extends FyBaseInfoActivity {

	// 交易信息域容器
	protected FyInfoGroup infoGroupRelated;
	
	// 定义交易数据实体bean
	protected TrancationBean trade = null;
	
	/**
	 * Summary received from the caller; it is only read to build the detail query.
	 */
	protected NewSimpleTrancationBean tradeBean;
	private MessageCodeHandler queryHandler;
	
	/**
	 * Any previous request is cancelled before a new one starts.
	 */
	private TradeQueryRequest queryTask;

	private FyInfoGroup basicInfoGroup;

	private FyInfoGroup operatorInfoGroup;
	private FyInfoGroup systemParamGroup;
	private FyInfoItem amountItem;

	private ActionItem actionItem;

	/**
	 * Map coordinates copied from trade only when its latitude is non-empty; otherwise both stay
	 * null and the map intent carries null extras.
	 */
	private String tradeLng;

	private String tradeLat;

	private FyInfoItem statusItem;

	/**
	 * Last formatted address from the lookup; a reply with no result keeps any earlier value.
	 */
	private String locationAddress;

	/**
	 * Set by createBasicGroup; the address callback checks it for null before writing to it.
	 */
	private FyInfoItem locationItem;

	/**
	 * Adds the operator and terminal items, then the source channel. A TX10 trade from raw channel
	 * 28 instead gets a fixed label item with no name. Dereferences trade, so it needs the query
	 * to have succeeded.
	 */
	private FyInfoGroup createOperatorGroup() {
		operatorInfoGroup = createInfoGroup("经办信息",
				R.layout.widget_fy_info_group_custom);
		operatorInfoGroup.addItem(fieldItems.get("userCd"),
				R.layout.widget_infoitem_custom);
		operatorInfoGroup.addItem(fieldItems.get("termId"),
				R.layout.widget_infoitem_custom);

		if (trade.getTxnTp().equals("TX10")
				&& trade.getSrcChnl().equals("28")) {
			LabeledItem newLabeledItem = new LabeledItem();
			newLabeledItem.setRemark("即时到账（手动）");
			operatorInfoGroup.addItem(newLabeledItem,
					R.layout.widget_infoitem_custom);
		} else {
			operatorInfoGroup.addItem(
					fieldItems.get("srcChnl"),
					R.layout.widget_infoitem_custom);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.margin_nomal);
		operatorInfoGroup.setLayoutParams(params);
		return operatorInfoGroup;
	}

	@Override
	public void finish() {
		// Every exit, back included, reports the skip-refresh result code to the caller.
		setResult(FyGloable.ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA);
		super.finish();
	}

	private void extractCoordinates() {
		Log.i("trade", "lat: " + trade.getLat() + "lnt: " + trade.getLnt());
		// Longitude is copied along with latitude, keyed only on latitude being non-null and
		// non-empty.
		if (trade.getLat() != null && !trade.getLat().equals("")) {
			tradeLat = trade.getLat();
			tradeLng = trade.getLnt();
		}
	}

	private void bindMapClick() {
		// 0 is View.VISIBLE, so the go-to-map marker appears only once an address has been
		// resolved.
		locationItem.setGotoMapVisibility(0);
		locationItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The coordinates are read at tap time, so values set by extractCoordinates after
				// this binding are still the ones sent.
				Intent intent = new Intent("com.talvatia.wpb.action.BAIDU_MAP");
				intent.putExtra("TradeLnt",
						tradeLng);
				intent.putExtra("TradeLat",
						tradeLat);
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle();
		Bundle bundle = getIntent().getExtras();
		// Without extras, no query runs and only the title is set up.
		if (bundle != null) {
			tradeBean = bundle.getParcelable("trancData");
            queryTradeDetail();
		}

	}

    /**
     * Builds the reply handler once, fills a GetTradeBean from tradeBean, starts the request, then
     * shows a querying indicator that the handler dismisses on any reply.
     */
    private void queryTradeDetail(){
        if(queryTask != null) queryTask.cancel(true);

        if(queryHandler==null){
            queryHandler = new MessageCodeHandler(){
                @Override
                public void dispatchMessage(Message msg) {
                    dismissAllDialogs();
                    switch(msg.what){
                        case AppConstants.MSG_SUCCESS:
                            TradeEntity tradeEntity = (TradeEntity)msg.obj;
                            System.out.println(tradeEntity.getRspCd()+" "+tradeEntity.getData().getAmt());
                            // trade must be set first, because loadLocation builds its Location
                            // from it and extractCoordinates copies from it.
                            trade = tradeEntity.getData();
                            loadLocation();
                            extractCoordinates();
                            break;
                        case AppConstants.MSG_CONN_ERROR:
                        case AppConstants.MSG_TIMEOUT:
                        case AppConstants.MSG_DATA_ERROR:
                            // Error replies carry their text in msg.obj; other codes fall through
                            // to MessageCodeHandler's own handling.
                            showInfo(String.valueOf(msg.obj));
                            break;
                        default:
                            super.dispatchMessage(msg);
                            break;
                    }
                }

                @Override
                public void onLoginTimeOut() {
                    // Runs this activity's timeout handling before the handler's default.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        GetTradeBean bean = new GetTradeBean();
        bean.setQrySt(tradeBean.getTxnRslt());
        bean.setBusiCd(tradeBean.getTxnTp());
        bean.setTraceNo(tradeBean.getTraceNo());
        // A yyyy-MM-dd value loses its dashes and is cut to yyyyMMdd, dropping anything after it.
        // The field must hold at least eight characters once dashes are removed.
        bean.setQryDt(tradeBean.getTxnDt().replace("-", "").substring(0, 8));
        bean.setQrySsn(tradeBean.getTxnSsn());
        bean.setFasTraceNo(tradeBean.getfasTraceNo()+"");
        queryTask = new TradeQueryRequest(queryHandler,bean);
        queryTask.start();
        showMessageFlag(getString(R.string.on_querying), true);
    }

	@Override
	protected String formatValue(String key, String value) {

		if (key.equals("amt")) {
			// The amount arrives in fen and is shown in yuan.
			value = CommonUtils.formatFenToYuan(value);
		} else if (key.equals("txnTp")) {
			value = EnumTrancationType.mapEnum(value).getTypeName();
		} else if (key.equals("cardNo")) {
			value = CommonUtils.passThrough(value);
		} else if (key.equals("txnRslt")) {
			EnumTradeStatus status = EnumTradeStatus.mapStatus(value);
			value = status.getName();
		} else if (key.equals("cusMob")) {
			// An empty mobile, or a stored 0, shows 未填写 instead.
			if (value.length() == 0 || value.equals("0")) {
				value = "未填写";
			}

		} else if (key.equals("cityNm")) {
			if (value.length() == 0) {
				value = "未知";
			}
		} else {
			value = super.formatValue(key, value);
		}
		return value;
	}

	/**
	 * Starts an asynchronous address lookup for the trade's coordinates and, without waiting for
	 * it, calls initContent; the reply later updates the location item if one exists.
	 */
	protected void loadLocation() {
		Location location = new Location(trade.getLat(), trade.getLnt());

		new BaiduLocationAddressRequest(new Handler() {

			@Override
			public void dispatchMessage(Message msg) {
				// A reply that is not an address entity, or whose address is blank, shows 未知. A
				// usable address gets 附近 appended and enables the map tap.
				if (msg.obj instanceof BaiduLocationAdressEntity) {
					BaiduLocationAdressEntity result = (BaiduLocationAdressEntity) msg.obj;
					if (result.getResult() != null) {
						locationAddress = result.getResult()
								.getFormatted_address();
					}
					if (CommonUtils.isNotBlank(locationAddress)) {

						if (locationItem != null) {
							locationItem.setContent(locationAddress + "附近");
							locationItem.getContentView().setSelected(true);
							bindMapClick();
						}

					} else {
						if (locationItem != null) {
							locationItem.setContent("未知");
						}
					}
				} else {
					if (locationItem != null) {
						locationItem.setContent("未知");
					}
				}
			}

		}, location).start();

		initContent();
	}

	@Override
	protected void initExtra() {

		// Each builder dereferences trade, which is null until the detail query succeeds.
		addInfoGroup(createBasicGroup());
		addInfoGroup(createTradeGroup());
		addInfoGroup(createOperatorGroup());
		addInfoGroup(createSysParamGroup());
	}

	@Override
	protected void onBtServiceConnected() {
		
	}

	protected void initTitle() {
		setTitleText("交易明细");
		addLeftBackButton(this);
	}

	protected FyInfoGroup createSysParamGroup() {
		systemParamGroup = createInfoGroup("系统参数",
				R.layout.widget_fy_info_group_custom);
		// The last key that has a field item is moved to the end; keys without one stay in place.
		// With refNo absent the order is txnSsn, refNo, stlDt; with all present it is
		// unchanged.
		String[] keys = { "txnSsn", "stlDt", "refNo" };
		// 最后一个存在的字段放到末尾显示
		int withoutIndex = -1;
		// withoutIndex ends as the index of the last key with an item, or -1 if none has one; in
		// that case the second loop passes all three lookups and nothing is appended.
		for (int i = 0; i < keys.length; i++) {
			if (fieldItems.get(keys[i]) != null) {
				withoutIndex = i;
			}
		}
		for (int i = 0; i < keys.length; i++) {
			if (i != withoutIndex) {
				systemParamGroup.addItem(fieldItems.get(keys[i]),
						R.layout.widget_infoitem_custom);
			}
		}
		if (withoutIndex != -1) {

			systemParamGroup.addItem(fieldItems.get(keys[withoutIndex]),
					R.layout.widget_infoitem_custom);
		}
		return systemParamGroup;
	}

	protected FyInfoGroup createTradeGroup() {
		infoGroupRelated = createInfoGroup("交易相关",
				R.layout.widget_fy_info_group_custom);
		// Reads the source-channel field item's remark, whereas createOperatorGroup compares
		// trade's raw channel. A TX10 trade matching 17 gets a fixed named type label in place of
		// the txnTp item.
		if (trade.getTxnTp().equals("TX10")
				&& fieldItems.get("srcChnl").getRemark().equals("17")) {
			LabeledItem newLabeledItem = new LabeledItem();
			newLabeledItem.setName("交易类型");
			newLabeledItem.setRemark("即时到账（自动）");
			infoGroupRelated.addItem(newLabeledItem,R.layout.widget_infoitem_custom);
		}else{
			infoGroupRelated.addItem(fieldItems.get("txnTp"),
					R.layout.widget_infoitem_custom);
		}

		// At most one extra item is added by type. Phone recharge adds the mobile item hidden, Q
		// recharge adds qq, and bank transfer or card repayment adds crdAccNo. Other types add
		// none.
		if (trade != null
				&& EnumTrancationType.PHONE_RECHARGE.getTypeCode().equals(
						trade.getTxnTp())) {
			infoGroupRelated.addItemWithVisibility(fieldItems.get("mobile"),
					R.layout.widget_infoitem_custom, View.GONE);
		} else if (trade != null
				&& EnumTrancationType.Q_RECHARGE.getTypeCode().equals(
						trade.getTxnTp())) {
			infoGroupRelated.addItem(fieldItems.get("qq"),
					R.layout.widget_infoitem_custom);
		} else if (trade != null
				&& (EnumTrancationType.BCARD_TRANSFER.getTypeCode().equals(
						trade.getTxnTp())
						|| EnumTrancationType.CCARD_REPAY.getTypeCode()
								.equals(trade.getTxnTp()))) {
			infoGroupRelated.addItem(fieldItems.get("crdAccNo"),
					R.layout.widget_infoitem_custom);
		}

		statusItem = (FyInfoItem) infoGroupRelated.addItem(
				fieldItems.get("txnRslt"),
				R.layout.widget_infoitem_custom);
		// Green only when the raw result maps to SUCCESS; every other status, and a null trade, is
		// shown in red.
		boolean isSuccess = trade != null
				&& EnumTradeStatus.SUCCESS.equals(EnumTradeStatus
						.mapStatus(trade.getTxnRslt()));
		statusItem
				.getContentView()
				.setTextColor(
						getResources().getColor(
								isSuccess ? R.color.green_2 : R.color.red));
		View view = infoGroupRelated.addItem(fieldItems.get("txnDesc"),
				R.layout.widget_infoitem_custom);
		if (view != null) {
			view.setSelected(true);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.margin_nomal);
		infoGroupRelated.setLayoutParams(params);
		return infoGroupRelated;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info_detail_base;
	}

	@Override
	protected int getIconArrayId() {
		return R.array.tranc_detail_icons;
	}

	@Override
	protected int getDescArrayId() {
		return R.array.tranc_detail_topics;
	}

	@Override
	protected int getKeyArrayId() {
		return R.array.tranc_detail_tags;
	}

	@Override
	protected Object getDataObject() {
		// Null until the detail query succeeds.
		return trade;
	}

	/**
	 * For TX10 the amount row is a new item named 消费金额, holding the amt remark with a leading
	 * minus, so 12.00 becomes -12.00. Other types use the amt item directly, and the amount text
	 * is always red.
	 */
	protected FyInfoGroup createBasicGroup() {
		basicInfoGroup = createInfoGroup("基本信息",
				R.layout.widget_fy_info_group_custom);
		if (trade.getTxnTp().equals("TX10")) {
			String amt = fieldItems.get("amt").getRemark().toString();
			LabeledItem newamt = new LabeledItem();
			newamt.setName("消费金额");
			newamt.setRemark("-"+amt);
			amountItem = (FyInfoItem) basicInfoGroup.addItem(newamt,
					R.layout.widget_infoitem_custom);
		} else {
			amountItem = (FyInfoItem) basicInfoGroup.addItem(
					fieldItems.get("amt"), R.layout.widget_infoitem_custom);
		}
		amountItem.getContentView().setTextColor(
				getResources().getColor(R.color.red));
		basicInfoGroup.addItem(fieldItems.get("cardNo"),
				R.layout.widget_infoitem_custom);
		basicInfoGroup.addItem(fieldItems.get("txnDt"),
				R.layout.widget_infoitem_custom);
		basicInfoGroup.addItem(fieldItems.get("txnTm"),
				R.layout.widget_infoitem_custom);
		// The customer mobile row is added only for POS receipts with a non-blank mobile. The city
		// row, which uses the location layout, is added in both branches and becomes locationItem.
		if (trade != null
				&& EnumTrancationType.POS_RECEIVE.getTypeCode().equals(
						trade.getTxnTp())
				&& CommonUtils.isNotBlank(trade.getMobile())) {
			locationItem = (FyInfoItem) basicInfoGroup.addItem(
					fieldItems.get("cityNm"),
					R.layout.widget_infoitem_location);
			basicInfoGroup.addItem(fieldItems.get("cusMob"),
					R.layout.widget_infoitem_custom);
		} else {
			locationItem = (FyInfoItem) basicInfoGroup.addItem(
					fieldItems.get("cityNm"),
					R.layout.widget_infoitem_location);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.margin_nomal);
		basicInfoGroup.setLayoutParams(params);
		return basicInfoGroup;
	}

}
