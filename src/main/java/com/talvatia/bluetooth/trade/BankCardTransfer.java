/*
 * Runs a bank-card transfer trade on a Bluetooth POS in two phases that share this object's fields
 * and the global reversal flag. prepare collects input: for "00000" it first shows a two-item
 * menu, and each mode starts an input flow (card read or typed card number, then amount, then an
 * 11-character mobile) whose result goes to onFlowFinish under CARD_TRANSFER_P. execute copies the
 * caller's map into fields, runs the "PT13" commit flow, then builds a CardTransferBean and sends
 * RequestCardTransfer. Its handler either prints the receipt or starts a TC flow for IC cards.
 * While flows or the request run, POS reversal is switched off.
 */
package com.talvatia.bluetooth.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.BtMenuLeaf;
import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.CardTransferBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestCardTransfer;
import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.CardTransferResult;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.util.BankCardUtils;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.GetCardInfoTask;
import com.talvatia.bluetooth.workflow.tasks.GetUserSelectionTask;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.InputMoneyTask;
import com.talvatia.bluetooth.workflow.tasks.InputTextTask;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class BankCardTransfer extends TradeImp{

	/**
	 * Replaced on each beginOperation call, so only the latest input flow is held.
	 */
	private Flow inputFlow=null;
	private Flow commitFlow=null;
	
	/**
	 * These default to "", so the request bean gets empty strings when the caller's map lacks the
	 * matching key.
	 */
	private String mReceiverCardNumber="";
	private String mReceiverCardName="";
	private String mRemitterName="";
	/**
	 * The last command given to prepare, even null; flowCallback4Resp calls prepare with it again
	 * to restart the input phase.
	 */
	private String model;
	/**
	 * Set from the menu choice: 1 gives "00001", 2 gives "00002".
	 */
	private String get_cardno_model;
	
	public BankCardTransfer(Context mContext,BTController mBtControler, Handler servHandler){
		this.mContext=mContext;
		this.mBtControler=mBtControler;
		this.servHandler=servHandler;
	}
	
	@Override
	public void execute(Map<String, Object> map) {
		initFromUIMap(map);
		commitFlow(map);
	}

	@Override
	public void prepare(String cmd) {
		super.prepare(cmd);
		model = cmd;
		if(cmd!=null){
			if(cmd.equals("00001")){
				beginOperation("00001");
			}else if(cmd.equals("00002")){
				beginOperation("00002");
			}else if(cmd.equals("00000")){
				Flow flow = new Flow();
				GetUserSelectionTask task = new GetUserSelectionTask(mContext, servHandler, mBtControler);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("param_menu", this.getModelMenu());
				flow.addTask(task);
				flow.startAllTask(map, new FlowCallback(){
					@Override
					public boolean onFinish(Map<String, Object> map) {
						// This runs before any beginOperation call below, so the false set there
						// keeps reversal disabled while the started input flow runs.
						SDKBtGloable.setAllowPosReverse(true);
						if(map!=null&&map.containsKey("result_getUserSelection")){
							// The selection arrives as a String; a value other than 1 or 2 starts
							// no input flow, and a non-numeric one throws NumberFormatException.
							int temp=Integer.valueOf((String)map.get("result_getUserSelection"));
							switch(temp){
								case 1:{
									get_cardno_model="00001";
									beginOperation(get_cardno_model);
									break;
								}
								case 2:{
									get_cardno_model="00002";
									beginOperation(get_cardno_model);
									break;
								}
								default:{
									break;
								}
							}
						}
						return true;
					}
					@Override
					public boolean onShutdown(FlowNode lastNode) {
						onFlowFail(lastNode, EnumBtCommand.CARD_TRANSFER_P);
						return true;
					}	
				});
			}
		}	
	}
	
	private BtMenuGroup getModelMenu(){
		// The leaf ids are the same codes prepare and beginOperation test for.
		BtMenuGroup root = new BtMenuGroup("0", "root");
		root.addItem(new BtMenuLeaf("00001", "读取转入卡卡号"));
		root.addItem(new BtMenuLeaf("00002", "输入转入卡卡号"));
		return root;
	}
	
	private void beginOperation(String model){
		SDKBtGloable.setAllowPosReverse(false);
		
		if("00001".equals(model)){
			inputFlow = createUserInputTaskStream_swip();
		}else if("00002".equals(model)){
			inputFlow = createUserInputTaskStream_input();
		}

		// The flow starts with no input map, so each task begins from an empty result set.
		inputFlow.startAllTask(null, new FlowCallback(){
			@Override
			public boolean onFinish(Map<String, Object> map) {
				onFlowFinish(map, EnumBtCommand.CARD_TRANSFER_P,null,false);
				if(SDKTools.isICCardSupport()){
				}
				return true;
			}

			@Override
			public boolean onShutdown(FlowNode lastNode) {
				onFlowFail(lastNode, EnumBtCommand.CARD_TRANSFER_P);
				return true;
			}	
		});
	}
	
	
	@Override
	protected Map<String, Object> createMap4UI(
			FyBaseJsonDataInteractEntity result) {
		// Only the card number is passed on to the UI.
		Map<String,Object> resultMap = new HashMap<String,Object>();
		resultMap.put("card_No", ((CardTransferResult)result).getCardNo());
		return resultMap;
	}
	
	/**
	 * Keys that are absent only produce a log line and an on-screen message; the field keeps its
	 * earlier value, which may be from a previous call.
	 */
	private void initFromUIMap(Map<String, Object> map){	
		if(map!=null){
			AppLog.i("talvatiaSDK", "传进来的数据为 "+map.keySet());
			SDKTools.showTaskMessage(servHandler, "传进来的数据为"+map.keySet());
			// A card number read from the card takes priority over a typed one when both keys are
			// present.
			if (map.get("result_cardInfo")!=null){
				mReceiverCardNumber=map.get("result_cardInfo").toString();
			}else if(map.get("inputCardNumber")!=null){
				mReceiverCardNumber=map.get("inputCardNumber").toString();
			}else{
				AppLog.i("talvatiaSDK", "传进来的数据没有收款人卡号 ");
				SDKTools.showTaskMessage(servHandler, "传进来的数据没有收款人卡号 ");
			}	

			if (map.containsKey("result_inputMoney")&&map.get("result_inputMoney")!=null){
				// Removing the currency sign and the point gives a whole-number string, e.g.
				// "￥12.34" becomes "1234". This relies on two decimal places being present, since
				// "12.5" would become "125".
				mMoney=((map.get("result_inputMoney").toString()).replace("￥", "")).replace(".", "");
			}else{
				AppLog.i("talvatiaSDK", "传进来的数据没有金额 ");
				SDKTools.showTaskMessage(servHandler, "传进来的数据没有金额 ");
			}
				
			if (map.containsKey("inputMobile")&&map.get("inputMobile")!=null){
				mMobile=map.get("inputMobile").toString();
			}else{
				AppLog.i("talvatiaSDK", "传进来的数据没有手机号 ");
				SDKTools.showTaskMessage(servHandler, "传进来的数据没有手机号 ");
			}
				
			if (map.containsKey("receiverCardName")&&map.get("receiverCardName")!=null){
				mReceiverCardName=map.get("receiverCardName").toString();
			}else{
				AppLog.i("talvatiaSDK", "传进来的数据没有收款卡姓名 ");
				SDKTools.showTaskMessage(servHandler, "传进来的数据没有收款卡姓名 ");
			}
				
			if (map.containsKey("remitterName")&&map.get("remitterName")!=null){
				mRemitterName=map.get("remitterName").toString();
			}else{
				AppLog.i("talvatiaSDK", "传进来的数据没有汇款卡姓名 ");
				SDKTools.showTaskMessage(servHandler, "传进来的数据没有汇款卡姓名 ");
			}
				
		}else{
			AppLog.i("talvatiaSDK", "传进来的数据为空,请查验");
			SDKTools.showTaskMessage(servHandler, "传进来的数据为空,请查验");
		}
	}
	
	protected CardTransferBean createRequestBean(Map<String, Object> mapResult){
		FyLocation location = FyLocationUtil.getLastSavedLocation(mContext);
		// Results missing from the flow map become "" rather than null in the request.
		String trackInfo = mapResult.get("result_trackInfo")!=null?mapResult.get("result_trackInfo").toString():"";
		String cipherText = mapResult.get("result_cipherText")!=null?mapResult.get("result_cipherText").toString():"";
		
		String txnSsn = "";
		String ip = "";
		// Both the transaction serial and the IP come from the same GetSrcSSNResult object.
		if(mapResult.get("result_getSSN")!=null){
			txnSsn = ((GetSrcSSNResult)mapResult.get("result_getSSN")).getTxnSsn();
			ip = ((GetSrcSSNResult)mapResult.get("result_getSSN")).getIp();
		}

		String mac = "";
		if(mapResult.get("result_securityText")!=null){
			mac = mapResult.get("result_securityText").toString();
		}
		
		String icSerial = "";
		if(mapResult.get("result_cardSequenceNumber")!=null){
			icSerial = mapResult.get("result_cardSequenceNumber").toString();
		}
		String icReserved = "";
		if(mapResult.get("result_icReserved")!=null){
			icReserved =  mapResult.get("result_icReserved").toString();
		}
		String icCardData = "";
		if(mapResult.get("result_icCardData")!=null){
			icCardData = mapResult.get("result_icCardData").toString();
		}
		
		CardTransferBean b = new CardTransferBean();
		
		SDKMemberEntity vo = SDKApplicationData.getInstance().getMember(mContext);

			b.setUserCd(vo.getUserCd());//用户名
			b.setMchntCd(vo.getMchntCd());//商户号
			b.setTermId(vo.getTermId());//终端号
			// The receiving card fills the debit fields and the remitter name fills the credit
			// account. The swiped card's track data and PIN ciphertext fill the credit track and
			// password.
			b.setDbtCard(mReceiverCardNumber);
			b.setDbtAcc(mReceiverCardName);
			b.setCdtAcc(mRemitterName);
			b.setPhnNo(mMobile);
			// Parsing and re-printing drops leading zeros: "001234" is sent as "1234". A non-digit
			// amount throws NumberFormatException.
			b.setAmt(String.valueOf(Long.parseLong(mMoney)));// 交易金额
			// The same business code is passed to createCommitFlow.
			b.setBusiCd("PT13");
			b.setLat(location.getLatitude());//纬度
			b.setLnt(location.getLontitude());//经度
			b.setCityCd(location.getCityCode());//城市代码
			b.setMac(mac);
			b.setTxnSsn(txnSsn);
			b.setIp(ip);
			b.setCdtTrack(trackInfo);
			b.setCdtPwd(cipherText);
		// IC serial, reserved data and card data are sent only for IC cards.
		if(SDKBtGloable.isICCard()){
			b.setIcSerial(icSerial);;
			b.setIcReserved(icReserved);
			b.setIcCardData(icCardData);
		}
		// For a fallback only the reserved IC data is sent, and the flag is cleared here so it
		// affects just this one request.
		if(SDKBtGloable.isFallback()){
			b.setIcReserved(icReserved);
			SDKBtGloable.setFallback(false);
		}
		return b;
	}
	
	/**
	 * 提交流程完成后提交转账业务
	 * @param inputMap
	 */
	private void commitFlow(final Map<String,Object> inputMap){
		SDKBtGloable.setAllowPosReverse(false);
		commitFlow = new Flow();
		// The commit flow's tasks are added by the inherited createCommitFlow for business code
		// "PT13".
		createCommitFlow(commitFlow,null,"PT13");
		
		commitFlow.startAllTask(inputMap, new FlowCallback(){

			@Override
			public boolean onFinish(Map<String, Object> map) {
				// The finished flow is reported first, and only then is the network request sent
				// with the same map.
				onFlowFinish(map, EnumBtCommand.CARD_TRANSFER, "转账任务完成",true);
				
				commit(map);
				
				return true;
			}

			@Override
			public boolean onShutdown(FlowNode lastNode) {
				onFlowFail(lastNode, EnumBtCommand.CARD_TRANSFER);
				return true;
			}	
		});
	}
	
	private void commit(final Map<String, Object> map){
		int printTest;
		if(map!=null){
			// A value of 4 here later selects the no-printer branch for magnetic-stripe cards.
			if(map!=null&&map.containsKey("result_printTest")&&map.get("result_printTest")!=null){
				printTest=(Integer) map.get("result_printTest");
				printerState=printTest;
			}
			MyHandler handler = null;
			if(handler==null) handler = new MyHandler(){

				@Override
				public void onWorkKeyInvalid() {
					// flowCallback4Resp is assigned below but before the request starts, so it is
					// already set when the server replies.
					updateWorkKey(flowCallback4Resp);
					super.onWorkKeyInvalid();
				}

				@Override
				public void onForceUpdateICData() {
					forceUpdateICData(flowCallback4Resp);
					super.onForceUpdateICData();
				}

				@Override
				public void onLoginTimeOut() {
					loginTimeOut();
					super.onLoginTimeOut();
				}
				
				@Override
				public void dispatchMessage(Message msg) {
					switch(msg.what){
						case SDKConnectionConfig.RETURN_SUCCESS:
							CardTransferResult result = (CardTransferResult) msg.obj;
							Map<String,Object> uiMap = createMap4UI(result);

								// Magnetic-stripe cards end here, either without printing or with
								// a printed receipt, and reversal is re-enabled. IC cards go on to
								// a TC flow instead and leave the flag as it is.
								if(!SDKBtGloable.isICCard()){
									if(printerState==4){
										cancelCurrentCmdNoThrow();
										sendMSG(servHandler,EnumBtCommand.CARD_TRANSFER.ordinal(),EnumCmdMsgType.SUCCESS.ordinal(),EnumExtraCmdState.NO_PRINT_DEVICE.ordinal(),uiMap);
									}else{
										printText(result.getPrintData(), result.getMac(), null,EnumBtCommand.CARD_TRANSFER,uiMap);
									}
									SDKBtGloable.setAllowPosReverse(true);
								}else{
									String icCardData = result.getIcCardData();
									// The card number returned by the server is put into the flow
									// map under the same key initFromUIMap reads.
									map.put("result_cardInfo", result.getCardNo());
									createTcFlow(map, icCardData,EnumBtCommand.CARD_TRANSFER,uiMap);
								}
							break;
						// Server failure, timeout and connection failure are all handled by
						// onConnectFail.
						case SDKConnectionConfig.RETURN_FAILURE:
						case SDKConnectionConfig.CONNECT_TIME_OUT:
						case SDKConnectionConfig.CONNECT_FAILURE:
							onConnectFail(msg, EnumBtCommand.CARD_TRANSFER);				
							break;
						default:
							// Unhandled message types re-enable reversal before the base handler
							// runs.
							SDKBtGloable.setAllowPosReverse(true);
							super.dispatchMessage(msg);
							break;			
					}
				}
				
				
			};
			
			flowCallback4Resp = new FlowCallback(){

				@Override
				public boolean onFinish(Map<String, Object> result) {
					// After a work-key update, IC data update or similar recovery, the input phase
					// restarts with the saved mode.
					prepare(model);
					return true;
				}

				@Override
				public boolean onShutdown(FlowNode lastNode) {
					// Unlike the other callbacks in this class, this shutdown returns false.
					return false;
				}			
			};
			
			CardTransferBean bean = createRequestBean(map);
			RequestCardTransfer r = new RequestCardTransfer(handler,bean);
			// Reversal is switched off again right before sending, so it stays off until the
			// handler's branches re-enable it.
			SDKBtGloable.setAllowPosReverse(false);
			r.start();
		}
	}

	/**
	 * Builds the typed-number chain: device init, card number, amount, then mobile. Each task is
	 * linked to the previous task's index through setAppendTaskIndex.
	 */
	private Flow createUserInputTaskStream_input(){
		Flow f = new Flow();
		
		InitDeviceTask initDeviceTask = new InitDeviceTask(mContext, servHandler, mBtControler, false);
		f.addTask(initDeviceTask);

		// The result key "inputCardNumber" is the one initFromUIMap reads; the entry must be 13 to
		// 19 characters long.
		InputTextTask inputCardNumberTask = new InputTextTask(mContext, servHandler, "inputCardNumber", "请手工在POS输入卡号", "请手工输入卡号:",  13, 19, "2", mBtControler);
		inputCardNumberTask.setAppendTaskIndex(initDeviceTask.getTaskIndex());
		inputCardNumberTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {
			
			@Override
			public boolean checkResult(String resultValue, Map<String, Object> resultMap) {
				boolean isVlid = true;
				// An empty entry is rejected before the card-number check runs, and each rejection
				// puts its own "error" text in resultMap.
				if(resultValue.length() == 0){
					isVlid = false;
					resultMap.put("error", "输入卡号为空");
				}
				else if(!BankCardUtils.checkBankCard(resultValue)){
					isVlid = false;
					resultMap.put("error", "卡号输入有误");
				}
				return isVlid;
			}
		});
		f.addTask(inputCardNumberTask);
		
		//输入金额
		InputMoneyTask inputMoneyTask = new InputMoneyTask(mContext, servHandler, mBtControler, "", "");
		inputMoneyTask.setAppendTaskIndex(inputCardNumberTask.getTaskIndex());
		f.addTask(inputMoneyTask);
		
		InputTextTask inputMobileTask = new InputTextTask(mContext, servHandler, "inputMobile", "请在POS机上输入手机号码(必填)","请在POS机上输入手机号码(必填)", 11,11 , "3", mBtControler);
		inputMobileTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {
			
			@Override
			public boolean checkResult(String resultValue, Map<String, Object> resultMap) {
				boolean isVlid = true;
				// Accepts exactly 11 characters, as the prompt says the number is required. The
				// swipe flow accepts only 11 as well.
				if(resultValue.length() != 11){
					isVlid = false;
					resultMap.put("error", "输入手机号错误");
				}
				return isVlid;
			}
		});
		inputMobileTask.setAppendTaskIndex(inputMoneyTask.getTaskIndex());
		f.addTask(inputMobileTask);
		return f;
	}
	
	/**
	 * Builds the card-reading chain: device init, card read, amount, then mobile, linked in the
	 * same way as the manual chain.
	 */
	private Flow createUserInputTaskStream_swip(){
		Flow f = new Flow();
		InitDeviceTask initDeviceTask = new InitDeviceTask(mContext, servHandler, mBtControler, false);
		f.addTask(initDeviceTask);
		String tips = "请在POS机上刷卡或插IC卡" ;
		String shortTips = "请刷卡或插IC卡" ;
		// Without IC support the prompts ask only for a swipe.
		if(!SDKTools.isICCardSupport()){
			 tips = "请在POS机上刷卡" ;
			 shortTips = "请刷卡" ;
		}
		GetCardInfoTask task1 = new GetCardInfoTask(mContext, servHandler, tips,shortTips , "2", mBtControler);
		task1.setAppendTaskIndex(initDeviceTask.getTaskIndex());
		f.addTask(task1);
		
		InputMoneyTask task2 = new InputMoneyTask(mContext, servHandler, mBtControler, "", "");
		task2.setAppendTaskIndex(task1.getTaskIndex());
		f.addTask(task2);
		
		InputTextTask inputMobileTask = new InputTextTask(mContext, servHandler, "inputMobile", "请在POS机上输入手机号码(必填)","请在POS机上输入手机号码(必填)", 11, 11 , "3",mBtControler);
		inputMobileTask.setOnCheckResultListener(new InputTextTask.CheckResultListener() {
			
			@Override
			public boolean checkResult(String resultValue, Map<String, Object> resultMap) {
				boolean isVlid = true;
				// Unlike the manual chain, a rejection here puts no "error" text in resultMap.
				if(resultValue.length() != 11){
					isVlid = false;
				}
				return isVlid;
			}
		});
		inputMobileTask.setAppendTaskIndex(task2.getTaskIndex());
		f.addTask(inputMobileTask);
		return f;
	}
}
