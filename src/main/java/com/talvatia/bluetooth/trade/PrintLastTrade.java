/*
 * Runs the reprint of a sales slip: a device task flow gathers a serial and a security value, then
 * a server request fetches the print data, which is either printed or passed on. execute starts
 * createFullFlow, and its finish callback calls commit with the flow's result map. commit builds
 * the request with createRequestBean and sends it through a handler that routes the server reply.
 * The origSsn field carries the caller's original serial from execute into createRequestBean.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.LastTradePrintBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestLastTradePrint;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.liandi.portpos.LianDiPortController;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.result.LastTradePrintResult;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.GetSsnTask;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.PrintTestTask;
import com.talvatia.bluetooth.workflow.tasks.ProcessSecurityDataTask;

import java.util.Map;

/**
 * <Pre>
 * 功能描述:  获取末笔打印(重新打印)
 * </pre>
 */
public class PrintLastTrade extends TradeImp {

	/**
	 * Empty means reprint the last slip. It is overwritten only when execute receives a non-null
	 * original_ssn, so a rerun started with a null map keeps the earlier value.
	 */
	private String origSsn;//原清算流水

	public PrintLastTrade(Context mContext, BTController mBtControler,
			Handler servHandler) {
		this.mContext = mContext;
		this.mBtControler = mBtControler;
		this.servHandler = servHandler;
		origSsn = "";
	}
	@Override
	public void execute(Map<String, Object> dynamicInfo) {
		super.execute(dynamicInfo);
		// Reversal stays blocked while the flow runs; only the handler's default branch turns it
		// back on.
		SDKBtGloable.setAllowPosReverse(false);
		if (dynamicInfo != null
				&& dynamicInfo.containsKey("original_ssn")
				&& dynamicInfo.get("original_ssn") != null){
			origSsn = dynamicInfo.get("original_ssn").toString();
			}
		// The flow starts with no initial values. On finish, the result map goes first to
		// onFlowFinish, then to commit to send the server request.
		createFullFlow().startAllTask(null, new FlowCallback() {
			@Override
			public boolean onFinish(Map<String, Object> result) {
				onFlowFinish(result, EnumBtCommand.PRINT_LAST_TRADE, "末笔打印任务完成", true);
				commit(result);
				return true;
			}
			@Override
			public boolean onShutdown(FlowNode lastNode) {
				onFlowFail(lastNode, EnumBtCommand.PRINT_LAST_TRADE);
				return true;
			}
		});

	}
	/**
	 * A null result sends nothing. Otherwise it registers a retry callback, builds the request
	 * bean and starts the request on the reply handler.
	 */
	private void commit(Map<String, Object> result) {
		FlowCallback flowCallback1;
		if (result != null) {	
			MyHandler handler1 = null;
			if (handler1 == null) {
				handler1 = new MyHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						// Three failure codes share onConnectFail. On success, the reply is either
						// printed locally or handed to the UI handler.
						switch (msg.what) {
						case SDKConnectionConfig.RETURN_FAILURE:
						case SDKConnectionConfig.CONNECT_TIME_OUT:
						case SDKConnectionConfig.CONNECT_FAILURE:
							onConnectFail(msg,
									EnumBtCommand.PRINT_LAST_TRADE);
							break;
						case SDKConnectionConfig.RETURN_SUCCESS:
							LastTradePrintResult res = (LastTradePrintResult) msg.obj;
							Map<String, Object> map4UI = createMap4UI(res);
							// printerState is inherited and not set here; when it equals 4, the UI
							// first gets a NO_PRINT_DEVICE message, and then the same
							// port-or-print choice as the else branch follows.
							if (printerState == 4) {
								sendMSG(servHandler, EnumBtCommand.PRINT_LAST_TRADE.ordinal(), 
										EnumCmdMsgType.SUCCESS.ordinal(),
										EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(), map4UI);
								//联迪端口通道
								if(mBtControler instanceof LianDiPortController){
									sendMSG(servHandler, EnumBtCommand.PRINT_LAST_TRADE.ordinal(), 
											EnumCmdMsgType.SUCCESS.ordinal(), 
											EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(),
											msg.obj);
								}else {
									printText(res.getPrintData(), 
											res.getMac(), 
											null, 
											EnumBtCommand.PRINT_LAST_TRADE,
											null);
								}
							}else{
								//联迪端口通道
								if(mBtControler instanceof LianDiPortController){
									sendMSG(servHandler, EnumBtCommand.PRINT_LAST_TRADE.ordinal(), 
											EnumCmdMsgType.SUCCESS.ordinal(),
											EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(),
											msg.obj);
								}else {
									printText(res.getPrintData(), 
											res.getMac(), 
											null, 
											EnumBtCommand.PRINT_LAST_TRADE,
											null);
								}
							}
							break;
						// Any other code allows reversal again before the base handler processes
						// it.
						default:
							SDKBtGloable.setAllowPosReverse(true);
							super.dispatchMessage(msg);
							break;
						}
					}

					@Override
					public void onWorkKeyInvalid() {
						// The retry callback has to be stored in flowCallback4Resp before the
						// request starts, because this override passes it to updateWorkKey.
						updateWorkKey(flowCallback4Resp);
						super.onWorkKeyInvalid();
					}

					@Override
					public void onLoginTimeOut() {
						loginTimeOut();
						super.onLoginTimeOut();
					}
				};
			}

			// onFinish reruns execute with a null map, which restarts the whole reprint;
			// onShutdown returns false.
			flowCallback1 = new FlowCallback() {
				@Override
				public boolean onFinish(Map<String, Object> result) {
					execute((Map<String, Object>) null);
					return true;
				}

				@Override
				public boolean onShutdown(FlowNode lastNode) {
					return false;
				}
			};
			flowCallback4Resp = flowCallback1;
			LastTradePrintBean bean = createRequestBean(result);
			new RequestLastTradePrint(handler1, bean).start();
			SDKBtGloable.setAllowPosReverse(false);
		}
	}

	/**
	 * <pre>
	 * 功能描述:末笔打印流程方法
	 * </pre>
	 */
	private Flow createFullFlow() {
		// Tasks are chained with setAppendTaskIndex, so each one follows the previous: init
		// device, get serial, compute the security value, then printer test.
		Flow flow = new Flow();
		InitDeviceTask lastTradeTask = new InitDeviceTask(mContext, servHandler,
				mBtControler, false);
		flow.addTask(lastTradeTask);			
	
		GetSsnTask getSsnTask = new GetSsnTask(mContext, servHandler,
				"getSsn", mBtControler);
		getSsnTask.setAppendTaskIndex(lastTradeTask.getTaskIndex());
		flow.addTask(getSsnTask);

		ProcessSecurityDataTask processSecTask = new ProcessSecurityDataTask(
				mContext, servHandler, null, mBtControler,new ProcessSecurityDataTask.ProcessDataListener() {
					@Override
					public String process(Map<String, Object> result) {
						// The security text for the request is built by the inherited processMac
						// from the flow result, using the tag PQ05.
						return processMac(result, "PQ05");
					}
				});
		processSecTask.setAppendTaskIndex(getSsnTask.getTaskIndex());
		flow.addTask(processSecTask);
		
		PrintTestTask printTestTask = new PrintTestTask(mContext, servHandler,
				mBtControler);
		printTestTask.setAppendTaskIndex(processSecTask.getTaskIndex());
		flow.addTask(printTestTask);
		
		return flow;
	}

	/**
	 * Expects a non-null map, since commit calls it only then. Missing result_securityText or
	 * result_getSSN leaves the MAC, serial and IP as empty strings.
	 */
	protected LastTradePrintBean createRequestBean(Map<String, Object> dynamicInfo) {
		String origin_mac = "";
		if(dynamicInfo.get("result_securityText") != null)
			origin_mac = dynamicInfo.get("result_securityText").toString();
		String txnSsn = "";
		String ip = "";
		if(dynamicInfo.get("result_getSSN") != null){
			txnSsn = ((GetSrcSSNResult)dynamicInfo.get("result_getSSN")).getTxnSsn();	
			ip = ((GetSrcSSNResult)dynamicInfo.get("result_getSSN")).getIp();
		}
		
		LastTradePrintBean lastTradePrintBean = new LastTradePrintBean();
		// With no original serial the code is PQ28; any non-empty value, for example one given in
		// execute, selects PQ25 and is sent as origSsn.
		if("".equals(origSsn))
			lastTradePrintBean.setBusiCd("PQ28");//重打印最后一笔签购单
		else
			lastTradePrintBean.setBusiCd("PQ25");//重打印指定流水号的签购单
		
		lastTradePrintBean.setTxnSsn(txnSsn);
		lastTradePrintBean.setTranCd("");
		lastTradePrintBean.setOrigSsn(origSsn);
		lastTradePrintBean.setIp(ip);
		lastTradePrintBean.setMac(origin_mac);
		lastTradePrintBean.setRemak("");
		
		//获取当前用户
		SDKApplicationData appData = SDKApplicationData.getInstance();
		// User, merchant and terminal codes come from the stored member for this context.
		SDKMemberEntity member = appData.getMember(mContext);
		
		lastTradePrintBean.setUserCd(member.getUserCd());
		lastTradePrintBean.setMchntCd(member.getMchntCd());
		lastTradePrintBean.setTermId(member.getTermId());
		
		//获取地理位置	
		FyLocation fyLocation = FyLocationUtil.getLastSavedLocation(mContext);
		// Coordinates and city code come from the last saved location, not a fresh fix.
		lastTradePrintBean.setLat(fyLocation.getLatitude());
		lastTradePrintBean.setLnt(fyLocation.getLontitude());
		lastTradePrintBean.setCityCd(fyLocation.getCityCode());
		
		return lastTradePrintBean;
	}

}
