/*
 * Shows the details of one order handed in by the launching screen. It reads the Orders parcel
 * from the intent, queries the order detail for the logged-in member's merchant, and on success
 * stores the response and redraws the content. The screen has four labelled groups of field rows,
 * and some rows appear only when the response has a non-empty value. Business codes and status
 * codes are turned into display names before they are shown.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.enums.EnumOrderStatus;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.order.Orders;
import com.talvatia.merchant.platform.entity.order.QueryOrderDetailRequestEntity;
import com.talvatia.merchant.platform.entity.order.QueryOrderDetailResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.order.QueryOrderDetailRequest;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;

public class OrderDetailActivity extends FyBaseInfoActivity {

	protected FyInfoGroup orderGroup;
	

	protected NewSimpleTrancationBean transaction;
	/**
	 * Order handed in under the "order" extra; only its order number is used here, as the key of
	 * the detail query.
	 */
	protected Orders order = null;



	/**
	 * Converts raw values for display by field key: the business code and order status become
	 * names from their enums, the two card numbers go through CommonUtils.passThrough, and every
	 * other key falls back to the base formatting.
	 */
	@Override
	protected String formatValue(String field,String origin){
		if(field.equals("busiCd")){
			return EnumTrancationType.mapEnum(origin).getTypeName();
		}else if(field.equals("inCardNo")){
			return CommonUtils.passThrough(origin);
		}else if(field.equals("outCardNo")){
			return CommonUtils.passThrough(origin);
		}else if(field.equals("orderSt")){
			return EnumOrderStatus.mapStatus(origin).getName();
		}else {
            return super.formatValue(field,origin);
        }
	}

	protected void initTitle() {
		this.setTitleText("订单明细");
		this.addLeftBackButton(this);
	}

	/**
	 * Builds the four groups from the shared fieldItems map. Rows that depend on detailResponse
	 * are left out while it is still null, so the full set of rows is possible only once a
	 * successful query has stored it.
	 */
	@Override
	protected void initExtra() {
		addInfoGroup(createBasicGroup());
		addInfoGroup(createOrderGroup());
		addInfoGroup(createOperatorGroup());
		addInfoGroup(createSystemGroup());
	}

	private FyInfoGroup basicGroup;

	protected FyInfoGroup createBasicGroup() {
		basicGroup = createDefaultGroup("基本信息");
		basicGroup.addItem(fieldItems.get("orderAmt"));
		// Each optional row is added only when a response exists and its value is not the empty
		// string, so an order without an incoming card, outgoing card or payment date or time
		// shows no blank row.
		if(detailResponse!= null&&!detailResponse.getInCardNo().equals("")){
			basicGroup.addItem(fieldItems.get("inCardNo"));
		}
		if(detailResponse!= null&&!detailResponse.getOutCardNo().equals("")){
			basicGroup.addItem(fieldItems.get("outCardNo"));
		}
		basicGroup.addItem(fieldItems.get("orderTxnDt"));
		basicGroup.addItem(fieldItems.get("orderTxnTm"));
		if(detailResponse!= null&&!detailResponse.getPayDt().equals("")){
			basicGroup.addItem(fieldItems.get("payDt"));
		}
		if(detailResponse!= null&&!detailResponse.getPayTm().equals("")){
			basicGroup.addItem(fieldItems.get("payTm"));
		}
		return basicGroup;
	}

	protected FyInfoGroup createOrderGroup() {
		orderGroup = createDefaultGroup("订单相关");
		orderGroup.addItem(fieldItems.get("busiCd"));
		orderGroup.addItem(fieldItems.get("orderSt"));
		orderGroup.addItem(fieldItems.get("orderDetail"));
		return orderGroup;
	}

	private FyInfoGroup operatorGroup;

	@Override
	protected int getDescArrayId() {
		return R.array.order_detail_topics;
	}

	@Override
	protected int getKeyArrayId() {
		return R.array.order_detail_tags;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_info_detail_base;
	}

	private FyInfoGroup createOperatorGroup() {
		operatorGroup = createDefaultGroup("经办信息");
		((FyInfoItem) operatorGroup.addItem(fieldItems.get("mchntCd"))).getContentView().setSelected(true);
		((FyInfoItem) operatorGroup.addItem(fieldItems.get("mchntNm"))).getContentView().setSelected(true);
		// The source terminal row follows the same rule: it appears only when the response carries
		// a non-empty terminal id.
		if(detailResponse != null&&!detailResponse.getSrcTermId().equals("")){
			operatorGroup.addItem(fieldItems.get("srcTermId"));
		}
		return operatorGroup;
	}

	private FyInfoGroup systemGroup;

	protected FyInfoGroup createSystemGroup() {
		systemGroup = createDefaultGroup("系统参数");
		systemGroup.addItem(fieldItems.get("orderNo"));
		return systemGroup;
	}

	@Override
	protected int getIconArrayId() {
		return R.array.order_detail_icons;
	}
	
	@Override
	protected Object getDataObject() {
		return detailResponse;
	}
	
	/**
	 * Sets the result before finishing, so the calling activity gets the skip-refresh code
	 * whenever this screen closes through finish.
	 */
	@Override
	public void finish() {
		setResult(FyGloable.ACTIVITY_RESULT_CODE_SKIP_REFRESH_DATA);
		super.finish();
	}


	/**
	 * Stays null until a MSG_SUCCESS message arrives; it is also the object handed to the base
	 * class through getDataObject.
	 */
	private QueryOrderDetailResponseEntity detailResponse ;

	/**
	 * Holds the current request so that a later load can cancel it.
	 */
	private QueryOrderDetailRequest queryTask;

	private MessageCodeHandler responseHandler;

	/**
	 * 查询订单详情
	 */
	private void loadOrderDetail() {
		// Cancels any earlier request before a new one is built and started.
		if (queryTask != null) {
			queryTask.cancel(true);
		}
		// The handler is created once and reused across loads. It calls dismissAllDialogs first on
		// every message, so the progress dialog shown below is closed whatever the outcome.
		if (responseHandler == null) {
			responseHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					OrderDetailActivity.this.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						OrderDetailActivity.this.showInfo(String.valueOf(msg.obj));
						break;
					// On success the response is kept and initContent is called, so the screen is
					// redrawn with the new data.
					case AppConstants.MSG_SUCCESS:
						detailResponse = (QueryOrderDetailResponseEntity) msg.obj;
						OrderDetailActivity.this.initContent();
						break;
					// Codes not handled here go to MessageCodeHandler's own handling.
					default:
						super.dispatchMessage(msg);
						break;
					}
				}

				// Lets the activity react to the expired login first, then runs the handler's
				// default behaviour.
				@Override
				public void onLoginTimeOut() {
					OrderDetailActivity.this.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		QueryOrderDetailRequestEntity entity = new QueryOrderDetailRequestEntity();
		// The query is scoped by the logged-in member's user code and merchant code from the
		// application object, plus this order's number.
		MemberEntity member = ((ApplicationData) getApplicationContext()).getMember();
		entity.setUserCd(member.getUserCd());
		entity.setMchntCd(member.getMchntCd());
		entity.setOrderNo(order.getOrderNo());

		queryTask = new QueryOrderDetailRequest(responseHandler, entity);
		queryTask.start();
		showProgress(
				getString(R.string.on_querying),
				true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras the order stays null and no query is made, so only the title is set up.
		if (bundle != null) {
			order = (Orders)bundle.getParcelable("order"); // 获取传递过来的订单
			loadOrderDetail();
		}
	}

    private ActionItem actionItem;

}
