/*
 * Shows the full detail of one transaction chosen elsewhere. onCreate reads a summary bean from
 * the intent extra "trancData", and queryTradeDetail turns it into a GetTradeBean request. On
 * success the returned TrancationBean is stored in tradeData; locateAddress then starts a
 * reverse-geocode of its coordinates and initializes the page, and saveCoordinates keeps the
 * latitude and longitude for the map link. initExtra adds four info groups whose items depend on
 * tradeData's transaction type, and formatValue turns raw field values into display text. The
 * geocode callback later rewrites the city row and, when an address is found, makes it open a map.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.GetTradeBean;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.TradeEntity;
import com.talvatia.merchant.platform.entity.TrancationBean;
import com.talvatia.merchant.platform.entity.enums.EnumTradeStatus;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.location.BaiduLocationAdressEntity;
import com.talvatia.merchant.platform.entity.location.Location;
import com.talvatia.merchant.platform.net.request.TradeRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.location.BaiduLocationAddressRequest;
import com.talvatia.merchant.platform.ui.activity.FyBaseInfoActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;

/**
 * 交易明细界面
 */
public class NewTrancationDetailActivity extends FyBaseInfoActivity {

    /**
     * Summary of the chosen transaction, taken from the intent; its result, type, date and serial
     * number key the detail query.
     */
    protected NewSimpleTrancationBean simpleTrade;
    /**
     * Full detail from the query; stays null until MSG_SUCCESS arrives, so the group builders
     * check it before reading the type.
     */
    protected TrancationBean tradeData = null;
    /**基本信息 交易信息 用户信息 及系统参数组*/
    private FyInfoGroup basicInfoGroup;
    protected FyInfoGroup tradeInfoGroup;
    private FyInfoGroup userInfoGroup;
    private FyInfoGroup systemInfoGroup;
    /**金额显示项*/
    private FyInfoItem amountItem;
    /** 所在城市 */
    private FyInfoItem cityItem;
    /** 交易结果状态 */
    private FyInfoItem statusItem;

    /**
     * The current detail request; a repeat query cancels the previous one before starting another.
     */
    private TradeRequest queryTask;

    /**
     * Built on the first query and reused by later ones.
     */
    private MessageCodeHandler responseHandler;

    /** 详细地址 */
    private String formattedAddress;

    /**交易经纬度*/
    private String longitude;
    /**
     * Filled by saveCoordinates and read by the map click listener only when the user taps; stays
     * null if the trade has no latitude.
     */
    private String latitude;

    /**
     * 查询交易明细
     */
    private void queryTradeDetail() {
        //交易明细查询
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        //交易明细请求Handler
        if (responseHandler == null) {
            responseHandler = new MessageCodeHandler() {

                @Override
                public void dispatchMessage(Message msg) {
                    // Every reply, including codes passed on to super, first closes the querying
                    // dialog shown at the end of queryTradeDetail.
                    dismissAllDialogs();
                    switch (msg.what) {
                        //查询失败
                        case AppConstants.MSG_DATA_ERROR:
                        case AppConstants.MSG_TIMEOUT:
                        case AppConstants.MSG_CONN_ERROR:
                            // For these failures msg.obj carries the text shown to the user.
                            showInfo(String.valueOf(msg.obj));
                            break;
                        case AppConstants.MSG_SUCCESS:
                            //查询交易明细成功
                            TradeEntity rspData = (TradeEntity) msg.obj;
                            System.out.println(rspData.getRspCd() + " " + rspData.getData().getAmt());
                            tradeData = rspData.getData();
                            // locateAddress reads lat and lnt straight from tradeData, so it does
                            // not depend on saveCoordinates running first.
                            locateAddress();
                            saveCoordinates();
                            break;
                        default:
                            // Any other code falls through to MessageCodeHandler's own handling.
                            super.dispatchMessage(msg);
                            break;
                    }
                }

                @Override
                public void onLoginTimeOut() {
                    // Runs the activity's timeout handling before the base handler's.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        //查询实体
        GetTradeBean queryData = new GetTradeBean();
        queryData.setQrySt(simpleTrade.getTxnRslt());
        queryData.setBusiCd(simpleTrade.getTxnTp());
        // A txnDt in the form "YYYY-MM-DD hh:mm" becomes "YYYYMMDD hh:mm", and substring(0, 8)
        // keeps "YYYYMMDD"; the value needs at least 8 characters after the dashes are removed.
        queryData.setQryDt(simpleTrade.getTxnDt().replace("-", "").substring(0, 8));
        queryData.setQrySsn(simpleTrade.getTxnSsn());

        queryTask = new TradeRequest(responseHandler, queryData);
        // The progress message is shown after the request starts; the handler dismisses it on any
        // reply.
        queryTask.start();
        //显示正在查询
        showMessageFlag(getString(R.string.on_querying), true);
    }

    /**
     * 处理点击地图事件
     */
    private void bindMapClick() {
        // 0 is View.VISIBLE, so the arrow that marks the city row as clickable appears.
        cityItem.setGotoMapVisibility(0);
        cityItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the map screen through an implicit action; the coordinates travel as
                // strings under "TradeLnt" and "TradeLat".
                Intent mapIntent = new Intent("com.talvatia.wpb.action.BAIDU_MAP");
                mapIntent.putExtra("TradeLnt", longitude);
                mapIntent.putExtra("TradeLat", latitude);
                startActivity(mapIntent);
            }
        });
    }

    /**
     * 保存当前交易坐标
     */
    private void saveCoordinates() {
        Log.i("trade", "lat: " + tradeData.getLat() + "lnt: " + tradeData.getLnt());
        // Only a non-empty latitude updates both fields; longitude is copied without its own
        // check.
        if (tradeData.getLat() != null && !tradeData.getLat().equals("")) {
            latitude = tradeData.getLat();
            longitude = tradeData.getLnt();
        }
    }

    /**
     * 初始化标题栏
     */
    private void setupToolbar() {
        setTitleText("交易明细");
        addLeftBackButton(this);
    }

    /**
     * 创建用户信息组
     * 
     * @return
     */
    private FyInfoGroup createUserInfoGroup() {
        userInfoGroup = createInfoGroup("经办信息", R.layout.widget_new_info_group_custom);
        // Items are looked up by key in fieldItems; the source-channel row is forced visible.
        userInfoGroup.addItem(fieldItems.get("userCd"), R.layout.widget_new_infoitem_custom);
        userInfoGroup.addItem(fieldItems.get("termId"), R.layout.widget_new_infoitem_custom);
        userInfoGroup.addItemWithVisibility(fieldItems.get("srcChnl"), R.layout.widget_new_infoitem_custom, View.VISIBLE);

        return userInfoGroup;
    }

    @Override
    protected String formatValue(String key, String value) {
        String ret;
        if (key.equals("amt")) {
            // Amounts arrive in fen and are shown in yuan.
            ret = CommonUtils.formatFenToYuan(value);
        } else if (key.equals("txnTp")) {
            // Type and result codes map through their enums to display names.
            EnumTrancationType type = EnumTrancationType.mapEnum(value);
            ret = type.getTypeName();
        } else if (key.equals("cardNo")) {
            ret = CommonUtils.passThrough(value);
        } else if (key.equals("txnRslt")) {
            EnumTradeStatus status = EnumTradeStatus.mapStatus(value);
            ret = status.getName();
        } else if (key.equals("cusMobile")) {
            // An empty or "0" mobile is shown as "未填写" (not filled in).
            if (value.length() == 0 || value.equals("0")) {
                ret = "未填写";
            } else {
                ret = value;
            }
        } else if (key.equals("cityNm")) {
            // An empty city shows "未知" (unknown) until the geocode callback replaces it.
            if (value.length() == 0) {
                ret = "未知";
            } else {
                ret = value;
            }
        } else {
            // All other keys use the base class formatting.
            ret = super.formatValue(key, value);
        }

        return ret;
    };

    /**
     * 创建基本信息组
     * 
     * @return
     */
    protected FyInfoGroup createBasicInfoGroup() {
        basicInfoGroup = createInfoGroup("基本信息", R.layout.widget_new_info_group_custom);
        // The amount row uses the _org layout, unlike the other rows, and is kept in amountItem.
        amountItem = (FyInfoItem) basicInfoGroup.addItem(fieldItems.get("amt"), R.layout.widget_new_infoitem_custom_org);
        basicInfoGroup.addItem(fieldItems.get("cardNo"), R.layout.widget_new_infoitem_custom);
        basicInfoGroup.addItem(fieldItems.get("txnDt"), R.layout.widget_new_infoitem_custom);
        basicInfoGroup.addItem(fieldItems.get("txnTm"), R.layout.widget_new_infoitem_custom);

        //pos收款
        if (tradeData != null && EnumTrancationType.POS_RECEIVE.getTypeCode().equals(tradeData.getTxnTp())
                && CommonUtils.isNotBlank(tradeData.getMobile())) {

            // POS receipts with a customer mobile get the city row plus the customer mobile; other
            // trades get only the city row, forced visible. cityItem is kept in both branches
            // because the geocode callback writes into it.
            cityItem = (FyInfoItem) basicInfoGroup.addItem(fieldItems.get("cityNm"), R.layout.widget_new_infoitem_custom);
            basicInfoGroup.addItemWithVisibility(fieldItems.get("cusMobile"), R.layout.widget_new_infoitem_custom, View.VISIBLE);
        } else {
            cityItem = (FyInfoItem) basicInfoGroup.addItemWithVisibility(fieldItems.get("cityNm"), R.layout.widget_new_infoitem_custom, View.VISIBLE);
        }
        return basicInfoGroup;
    }

    @Override
    protected void initExtra() {
        // Groups are added in display order: basic, trade, handler, system.
        addInfoGroup(createBasicInfoGroup());
        addInfoGroup(createTradeInfoGroup());
        addInfoGroup(createUserInfoGroup());
        addInfoGroup(createSystemInfoGroup());
    }

    /**
     * 创建交易信息组
     * 
     * @return
     */
    protected FyInfoGroup createTradeInfoGroup() {
        tradeInfoGroup = createInfoGroup("交易相关", R.layout.widget_new_info_group_custom);
        tradeInfoGroup.addItem(fieldItems.get("txnTp"), R.layout.widget_new_infoitem_custom);
        //话费交易
        if (tradeData != null && EnumTrancationType.PHONE_RECHARGE.getTypeCode().equals(tradeData.getTxnTp())) {
            // Phone recharge adds the mobile row hidden (GONE), QQ recharge adds qq, bank transfer
            // and credit repayment add the credit account number, and other types add nothing
            // here.
            tradeInfoGroup.addItemWithVisibility(fieldItems.get("mobile"), R.layout.widget_new_infoitem_custom, View.GONE);
        } else if (tradeData != null && EnumTrancationType.Q_RECHARGE.getTypeCode().equals(tradeData.getTxnTp())) {
            tradeInfoGroup.addItem(fieldItems.get("qq"), R.layout.widget_new_infoitem_custom);
        } else if (tradeData != null && (EnumTrancationType.BCARD_TRANSFER.getTypeCode().equals(tradeData.getTxnTp())
                || EnumTrancationType.CCARD_REPAY.getTypeCode().equals(tradeData.getTxnTp()))) {
            tradeInfoGroup.addItem(fieldItems.get("creditAcntNo"), R.layout.widget_new_infoitem_custom);
        }
        statusItem = (FyInfoItem) tradeInfoGroup.addItem(fieldItems.get("txnRslt"), R.layout.widget_new_infoitem_custom);
        // Green only when the result maps to SUCCESS; a null tradeData or any other status gives
        // red.
        boolean isSucc = tradeData != null && EnumTradeStatus.SUCCESS.equals(EnumTradeStatus.mapStatus(tradeData.getTxnRslt()));
        statusItem.getContentView().setTextColor(getResources().getColor(isSucc ? R.color.green_2 : R.color.red));

        View actv = tradeInfoGroup.addItemWithVisibility(fieldItems.get("txnDesc"), R.layout.widget_new_infoitem_custom, View.VISIBLE);
        // addItemWithVisibility may return null, so the description view is selected only when
        // present.
        if (actv != null) {
            actv.setSelected(true);
        }
        return tradeInfoGroup;
    }

    /**
     * 创建系统相关信息组
     * 
     * @return
     */
    protected FyInfoGroup createSystemInfoGroup() {
        systemInfoGroup = createInfoGroup("系统参数", R.layout.widget_new_info_group_custom);

        String[] keys = new String[] { "txnSsn", "settleDt", "referNo" };
        // 最后一个存在的参数放到末尾添加
        int index = -1;
        // Finds the last key whose item exists in fieldItems; index stays -1 when none does.
        for (int i = 0; i < keys.length; i++) {
            if (fieldItems.get(keys[i]) != null) {
                index = i;
            }
        }
        for (int i = 0; i < keys.length; i++) {
            // Adds every other key in order, even ones with no item, then appends the found one
            // last. Example: txnSsn and settleDt present, referNo absent gives index 1, so the
            // order is txnSsn, referNo, settleDt.
            if (i != index) {
                systemInfoGroup.addItemWithVisibility(fieldItems.get(keys[i]), R.layout.widget_new_infoitem_custom, View.VISIBLE);
            }
        }
        if (index != -1) {
            systemInfoGroup.addItemWithVisibility(fieldItems.get(keys[index]), R.layout.widget_new_infoitem_custom, View.VISIBLE);
        }
        return systemInfoGroup;
    }

    /**
     * 地址位置信息查询
     */
    protected void locateAddress() {

        //百度地理位置反向查询
        BaiduLocationAddressRequest request = new BaiduLocationAddressRequest(new Handler() {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                // Anything other than a BaiduLocationAdressEntity in msg.obj sets the city row to
                // "未知".
                if (msg.obj instanceof BaiduLocationAdressEntity) {
                    BaiduLocationAdressEntity info = (BaiduLocationAdressEntity) msg.obj;
                    if (info.getResult() != null) {
                        // With a null result, formattedAddress keeps whatever value it held
                        // before.
                        formattedAddress = info.getResult().getFormatted_address();
                    }

                    if (CommonUtils.isNotBlank(formattedAddress)) {
                        if (cityItem != null) {
                            // Appends "附近" (nearby); only a found address makes the row clickable
                            // through bindMapClick.
                            cityItem.setContent(formattedAddress + "附近");
                            cityItem.getContentView().setSelected(true);
                            bindMapClick();
                        }

                    } else {
                        if (cityItem != null) {
                            cityItem.setContent("未知");
                        }
                    }
                } else {
                    if (cityItem != null) {
                        cityItem.setContent("未知");
                    }
                }
            };

        }, new Location(tradeData.getLat(), tradeData.getLnt()));
        request.start();
        // The page content is initialized only here, once tradeData holds the fetched detail.
        initContent();
        contentLayout.setPadding(0, 0, 0, 0);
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
        // Returns the detail fetched by queryTradeDetail; null until that query succeeds.
        return tradeData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The summary must be stored under "trancData"; without extras no query runs.
            simpleTrade = (NewSimpleTrancationBean) bundle.getParcelable("trancData");
            queryTradeDetail();
        }

    }
}
