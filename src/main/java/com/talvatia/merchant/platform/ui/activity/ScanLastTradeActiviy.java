/*
 * Shows the details of one scan-payment trade and asks the Bluetooth service to update its status.
 * The trade comes from a NewSimpleTrancationBean intent extra when the starting intent carries
 * one, otherwise from the last trade stored in ApplicationData; lastTradeMsg makes this choice and
 * caches the converted extra. onCreate fills the views, and queryTradeStatus sends a CHANGE_STATE
 * command when the service connects or the refresh area is tapped. Replies arrive in the callback,
 * which rewrites the status and time fields and shows a dialog.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.entity.ChangeStateElement;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.LastTradeMsgBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.TrancationBean;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScanLastTradeActiviy extends BtBufferActivity implements OnClickListener {

	/**
	 * Read once by initTitleBar; queryTradeStatus sends nothing while it is null.
	 */
	private LastTradeMsgBean unpaidTrade;
	public TextView describeText;
	public TextView orderNoTitle;
	public TextView tradeTypeTitle;
	public TextView tradeStatusTitle;
	public TextView amountTitle;
	public TextView payTimeTitle;
	public TextView createTimeTitle;
	public LinearLayout refreshLayout;

	public LastTradeMsgBean lastTrade;
	protected TrancationBean trade = null;
    protected NewSimpleTrancationBean simpleTrade;
	
	/**
	 * Receives results from the Bluetooth service, with msg.what, arg1 and arg2 holding the
	 * command, result type and extra state. Returns false for commands and result types it does
	 * not handle, and true otherwise, including when an exception is caught.
	 */
	private Callback callback = new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			try {
				EnumBtCommand cmd = toBtCommand(msg.what);
				EnumCmdMsgType cmdMsgType = toCmdMsgType(msg.arg1);
				EnumExtraCmdState extraCmdState = toExtraCmdState(msg.arg2);

				switch (cmd) {
				case INIT_ACCOUNT:
					// An INIT_ACCOUNT message other than SUCCESS has no break after this inner
					// switch, so it falls through to CHANGE_STATE and continues into the result
					// handling below.
					switch (cmdMsgType) {
					case FAILURE:
						dismissAllDialogs();
						showFailPage(CommonUtils.isNotBlank(msg.obj.toString()) ? msg.obj.toString() : "账户初始化失败");
						break;
					case SUCCESS:
						return true;
					}
				case CHANGE_STATE:
					break;
				default:
					return false;
				}
				switch (cmdMsgType) {
				case FAILURE:
					switch (extraCmdState) {
					case COMMON_TRADE:
						dismissAllDialogs();
						String createTime = CommonUtils.getCurrentDateTime();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date payTimeDate = null;
						Date createTimeDate = null;
						try {
							// Without a stored pay time, payTimeDate stays null and the timeout
							// dialog below is skipped, but the time fields are still rewritten.
							if(lastTradeMsg()!=null&&lastTradeMsg().getPayTime()!=null)
								payTimeDate = sdf.parse(lastTradeMsg().getPayTime());
							else
								payTimeDate = null;
							createTimeDate = sdf.parse(createTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if(payTimeDate!=null){
							// minutes passed since the payment time
							long time = (createTimeDate.getTime()-payTimeDate.getTime())/1000/60;					
							if (time > 8) {
								tradeStatusTitle.setText("交易失败");
								showConfirmTyped("已超时8分钟，无法做交易状态更新，请重新发起交易！", null,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}, false, true, 2);
							} else {
								tradeStatusTitle.setText("未支付");
								showConfirmTyped("很抱歉！请再次点击【点击获取订单状态更新】按钮，查看该笔订单的交易状态。", null,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}, false, true, 2);
							}
						}
							// Runs whether or not a pay time was parsed.
							createTimeTitle.setText(lastTradeMsg().getCreatTime());
							payTimeTitle.setText(lastTradeMsg().getPayTime());
						break;
					default:
						// msg.obj is dereferenced here; if that throws, the outer catch handles it
						// and the callback still returns true.
						showResultDialog(CommonUtils.isNotBlank(msg.obj.toString()) ? msg.obj.toString() : "状态更新失败，请重新尝试", 5000,
								false);
						break;
					}
					break;
				case SUCCESS:
					showResultDialog("交易状态更新成功！", 10000, true);
					tradeStatusTitle.setText("交易成功");
					createTimeTitle.setText(lastTradeMsg().getCreatTime());
					payTimeTitle.setText(lastTradeMsg().getPayTime());
					break;
				default:
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};
	
	/**
	 * Conversion of simpleTrade, built on the first lastTradeMsg call so that later calls return
	 * the same object.
	 */
	private LastTradeMsgBean chosenTrade;

	/** The trade whose state is checked: the one chosen in a trade list (CHANGE_STATE), else the last scan trade. */
	private LastTradeMsgBean lastTradeMsg() {
		if (simpleTrade == null) {
			return ApplicationData.getInstance().getLastTradeMsg();
		}
		if (chosenTrade == null) {
			chosenTrade = new LastTradeMsgBean();
			chosenTrade.setOrderNo(simpleTrade.getTxnSsn());
			chosenTrade.setAmt(CommonUtils.formatFenToYuan(simpleTrade.getAmt()));
			// A transaction type ending in "15" maps to trade type "2"; every other value maps to
			// "1".
			chosenTrade.setTradeType(simpleTrade.getTxnTp().endsWith("15") ? "2" : "1");
			String tm = simpleTrade.getTxnTm();
			// txnTm is read as six digits HHmmss, so "143005" becomes "14:30:05"; a shorter string
			// makes substring throw.
			chosenTrade.setCreatTime(simpleTrade.getTxnDt() + " " + tm.substring(0, 2) + ":" + tm.substring(2, 4) + ":" + tm.substring(4, 6));
			// The extra carries no separate pay time, so the create time is reused for it.
			chosenTrade.setPayTime(chosenTrade.getCreatTime());
		}
		return chosenTrade;
	}

	private void bindRefreshClick() {
		refreshLayout.setOnClickListener(this);
	}

	private void initViews() {
		refreshLayout = (LinearLayout)findViewById(R.id.refresh_statue);
		orderNoTitle = (TextView) findViewById(R.id.scan_order_no_title);
		tradeTypeTitle = (TextView) findViewById(R.id.scan_trade_type_title);
		tradeStatusTitle = (TextView) findViewById(R.id.scan_trade_statue_title);
		amountTitle = (TextView) findViewById(R.id.scan_trade_amt_title);
		createTimeTitle = (TextView) findViewById(R.id.order_create_time_title);
		payTimeTitle = (TextView) findViewById(R.id.order_pay_time_title);
		describeText = (TextView) findViewById(R.id.contentitle);
		describeText.setText(Html.fromHtml(getResources().getString(R.string.describe_scanpayment)));
	}

	private void initTitleBar() {
		addLeftBackButton(this);
		setTitleText("订单查询");
		// This is the only place unpaidTrade is assigned, so it must run before any status query.
		unpaidTrade = lastTradeMsg();
		if (unpaidTrade != null) {
			addRightTextButton(this, "交易查询", new OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.talvatia.wpb.action.TRANC_HISTORY");
					ScanLastTradeActiviy.this.startActivity(intent);
				}
			});
		}
	}

	private void showLastTrade() {
		lastTrade = lastTradeMsg();
		if (lastTrade != null) {
			// Type "2" and type "1" each get their own label; any other type leaves the view
			// unchanged.
			if("2".equals(lastTrade.getTradeType())){
				tradeTypeTitle.setText("支付宝支付");
			}else if("1".equals(lastTrade.getTradeType())){
				tradeTypeTitle.setText("微信支付");
			}
			amountTitle.setText(lastTrade.getAmt());
			orderNoTitle.setText(lastTrade.getOrderNo());
			createTimeTitle.setText(lastTrade.getCreatTime());
			payTimeTitle.setText(lastTrade.getPayTime());
			// The status starts as unpaid and changes only when the callback receives a reply.
			tradeStatusTitle.setText("未支付");
			
		}
	}
	
	private void queryTradeStatus() {
		if (unpaidTrade == null) {
			showToast("暂无未支付交易");
			return;
		}
		String consume_state = "";
		// The state code sent depends on the trade type: "1" gives PQ49, "2" gives PQ53, and any
		// other type sends an empty code.
		if("1".equals(unpaidTrade.getTradeType())){
			consume_state = "PQ49";
		}else if("2".equals(unpaidTrade.getTradeType())){
			consume_state = "PQ53";
		}
		ChangeStateElement ele = new ChangeStateElement(consume_state, "0", lastTradeMsg().getOrderNo(),lastTradeMsg().getAmt(), "");
		// Copies the logged-in member's fields into the SDK's own member type for the command map.
		MemberEntity member = ApplicationData.getInstance().getMemberEntity();
		SDKMemberEntity entity = new SDKMemberEntity();
        entity.setUserCd(member.getUserCd());
        entity.setMchntCd(member.getMchntCd());
        entity.setTermId(member.getTermId());
        entity.setMchntName(member.getMchntName());
        entity.setServerTm(member.getServerTm());
        entity.setUserTp(member.getUserTp());
		Map<String, Object> map = new HashMap<>();
		map.put("params_consumption_state_ele", ele);
		map.put("result_trade_state", true);
		map.put("param_member", entity);
		bluetoothService.sendCommand(EnumBtCommand.CHANGE_STATE, map, null);
	
	}

	@Override
	protected void onBtServiceConnected() {
		// Queries as soon as the service is bound, so the screen tries an update without a tap.
		queryTradeStatus();
	}

	@Override
	public void onClick(View v) {
		if(v==refreshLayout){
			queryTradeStatus();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before showLastTrade and bindRefreshClick, which use the view fields
		// it assigns.
		setContentView(R.layout.activity_scanpayment_lasttade);
		// Null when the activity is not started with this extra, in which case lastTradeMsg falls
		// back to ApplicationData.
		simpleTrade = getIntent().getParcelableExtra("params_consumption_state_ele");
		startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
		bindBtService();
		// Set before any query is sent, so replies to the first query reach the callback.
		setExternalCallback(callback);
		initTitleBar();
		initViews();
		showLastTrade();
		bindRefreshClick();
	}
	
}
