/*
 * Reads card data from a connected Bluetooth POS terminal as one step of a workflow. onTaskRunning
 * checks the link, posts a progress message, reads the amount with getMoneyNum, sets two listeners
 * on the controller's callback object, resets the global IC-card and fallback flags, and only then
 * asks the device for track data. The track listener either stores the hex cipher of a swiped card
 * or, when the global IC flag is set, requests IC data. The EMV listener either starts a fallback
 * swipe or fills the IC result fields. Every outcome writes results or an "error" entry into the
 * shared params map and ends in STATE_FINISH or STATE_SHUTDOWN.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

/**
 * 功能：获取磁道信息工作节点
 *
 */

public class GetTrackInfoTask extends FlowNode{ 

	private BTController btController; 
	private String posNotice;         //在POS机上显示的提示语
	private String appNotice;		   //在APP上显示的提示语
	private String tradeCode;		   // 交易代码

	private Handler servHandler;
	
	/**
	 * 功能：构造函数
	 *
	 * @param cxt       任务上下文对象
	 * @param servHandle  消息处理
	 * @param tradeCode  交易代码
	 * @param posShow   在POS机上显示的提示语
	 * @param appShow   在APP上显示的提示语
	 * @param _btController  蓝牙通讯对象
	 */ 
	public GetTrackInfoTask(Context cxt, Handler servHandle, String tradeCode, String posShow, String appShow, BTController _btController){
		super(cxt,"getTrackInfo"); 
		btController = _btController;
		// 122000 ms leaves room for two 60000 ms device waits, the first card request and a
		// possible fallback swipe, plus 2 s.
		setTimeOutValue(122000);
		
		// When SDKTools.checkString rejects the caller's text, a default card prompt is used;
		// appNotice gets the same treatment on the next line.
		posNotice = (!SDKTools.checkString(posShow)) ? "请刷卡或插入IC卡" : posShow;
		appNotice = (!SDKTools.checkString(appShow)) ? "请根据pos机提示操作" : appShow;
		this.tradeCode = tradeCode;
		
		servHandler = servHandle;
	}
	
	@Override
	protected void onTaskRunning(Map<String, Object> paramsList) {

		// With no live link, the task ends at once with an error, and no listener is set.
		if(btController == null || (!btController.isConnected())){ //未连接，结束当前流程
			paramsList.put("error", "通讯失败，请检查蓝牙连接");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}

		//判断当前是否支持IC卡
		if(!SDKTools.isICCardSupport()){
			// These overwrite the fields, not locals, so a later run of this same instance keeps
			// the swipe-only prompts.
			appNotice = "请刷卡"; 
			posNotice = "请刷卡";
		}
		
	    sendMSG(servHandler, EnumBtCommand.GET_TRACK_INFO.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, appNotice);
	    
        // getMoneyNum can give null, which is handled after the listeners are set, or "", which
        // means no amount is shown on the POS.
        final String inputMoney = getMoneyNum(paramsList,tradeCode);
        AppLog.info("talvatiaSDK", "getTrackInfo inputMoney = " + inputMoney);

		try{ 
			
			//配置磁道信息获取回调方法
			((FyBaseBtCallback)btController.getBaseMethod().getCallbackInstance()).setOnGetTrackInfoReceivedListener(new FyBaseBtCallback.GetTrackInfoReceivedListener(){
				
				/* 处理磁道信息，IC卡则转入IC卡流程 */
				public void onReceived(byte[] cipherTextData, String trackInfo){
					
					// The flag is read from SDKBtGloable at reply time; it is reset to false just
					// before the first request, so only a later change can route a reply into the
					// IC branch.
					if(SDKBtGloable.isICCard()) {//需要走IC卡流程
						
						try {
							/*　获取IC卡信息　*/
							sendMSG(servHandler, EnumBtCommand.GET_TRACK_INFO.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在执行IC卡交易流程,请勿拔卡");
							
							// This call's result is handled by the EMV listener set below, not by
							// this listener.
							btController.getICTrackText(posNotice, tradeCode, 0);
									  
						}catch(Exception e){
							e.printStackTrace();
							
							paramsList.put("error", "获取卡片相关信息失败");
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_SHUTDOWN);
						} 		 
				
					}else{ //普通卡流程
						// The reply's trackInfo string is not used here; only the hex form of
						// cipherTextData is stored, and a value that checkString rejects ends the
						// task with an error.
						String trackInfoHexStr = SDKTools.bytesToHexString(cipherTextData);
						if(SDKTools.checkString(trackInfoHexStr)){ 
							paramsList.put("result_trackInfo", trackInfoHexStr);
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_FINISH);
						}else{
							paramsList.put("error", "获取磁道信息失败。");
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_SHUTDOWN);
						} 
					} 
				}
						
			});  
			
			
			//配置EMV交易结果信息回调方法
			((FyBaseBtCallback)btController.getBaseMethod().getCallbackInstance()).setOnEMVTransInfoReceivedListener(new FyBaseBtCallback.GetEMVTransInfoReceivedListener() {

				@Override
				public void onReceived(String trackInfo, byte[] cipherTextData, String cardSequenceNumber, String icCardData, String fallBackCode,String icCardData4Flushes) {
					

					// Fallback code "fe" switches the global flags to swipe mode, so if the new
					// swipe's reply reaches the track listener, it takes the plain-card branch.
					if (fallBackCode != null && "fe".equals(fallBackCode)){ //需要降级走刷卡流程 

						//刷卡流程结束标识符复位 
						SDKBtGloable.setICCard(false);
						// The fallback flag is later passed to toIcReserved when the IC reserved
						// field is built.
						SDKBtGloable.setFallback(true);
						
						sendMSG(servHandler, EnumBtCommand.GET_TRACK_INFO.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "请在pos机上刷卡");
						
						try{ 
											
				            // inputMoney is non-null here, because the null check below runs
				            // before any device request is sent.
				            if (inputMoney.equals("")) {
				            	btController.getTrackText(60000, "请刷卡", tradeCode, inputMoney);
				            } else {
				            	btController.getTrackText(60000, "金额: " + inputMoney + "元\n请刷卡", tradeCode, inputMoney);
				            }
				            
						}catch(Exception e){
							e.printStackTrace();
							
							paramsList.put("error", "降级刷卡失败");
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_SHUTDOWN);
						} 
						
					}else{	
					
						//IC卡卡片数据 
						if(icCardData4Flushes != null){

							// The last character is dropped, and half the remaining length is
							// prefixed through decToHex4Ascii. For example, "ABCD," becomes
							// decToHex4Ascii("2") + "ABCD".
							if(icCardData4Flushes.contains(",")){	
								String substring_param = icCardData4Flushes.substring(0, icCardData4Flushes.length() - 1);
								String len = "" + substring_param.length() / 2;
								icCardData4Flushes = SDKTools.decToHex4Ascii(len) + substring_param;
							}  

							AppLog.info("talvatiaSDK", "icCardData4Flushes = " + icCardData4Flushes);
							
							paramsList.put("result_iccarddata_4_flushes", icCardData4Flushes.toUpperCase());
						}	
	
						
						// The IC result fields are filled only when all four card values are
						// present; otherwise the task shuts down with an error.
						if(trackInfo != null && cipherTextData != null && SDKTools.checkString(cardSequenceNumber) && SDKTools.checkString(icCardData)){ //卡片数据获取正常
	
							paramsList.put("result_trackInfo", trackInfo);
							
							/* 处理密文 */
							if(cipherTextData.length != 0 && cipherTextData.length != Constant.PRESS_CANCEL){// 刷卡或交易
								
								String cipher = SDKTools.bytesToHexString(cipherTextData);
								paramsList.put("result_cipherText", cipher);
	
							}else if(cipherTextData.length == Constant.PRESS_CANCEL) {//点击取消按键
								
								paramsList.put("error", "输入密码被取消");
								
								setTaskResult(paramsList);
								setCurrentStatus(STATE_SHUTDOWN);
								
								// Returning here leaves the sequence number, reserved field and IC
								// data unset.
								return;
							}else{ //刷磁道交易cipherTextData为0
								
								paramsList.put("result_cipherText", "");
							}
							
							
							/* 处理卡片序列号 */
							if (cardSequenceNumber.length() < 3){
								
				    			// Short sequence numbers are left-padded with zeros to three
				    			// characters, so "1" becomes "001". Values of three or more
				    			// characters are passed through hexToAscii instead.
				    			String seq = cardSequenceNumber;
				    			for (int i = 0; i < 3 - cardSequenceNumber.length(); i++){ 	
				    				seq = "0" + seq;
				    			}
				    			paramsList.put("result_cardSequenceNumber", seq);
				    		
				    		}else{
				    			paramsList.put("result_cardSequenceNumber", SDKTools.hexToAscii(cardSequenceNumber));
				      		}
							
							
							/* 处理IC卡保留域 */
				     		paramsList.put("result_icReserved", toIcReserved(cipherTextData, SDKBtGloable.isFallback()));
				      		
		
				     		/* 处理IC卡数据 */
				      		String e53 = icCardData;
				     		// This uses the same length-prefix rewrite as the flush data above:
				     		// drop the last character, then prefix half the remaining length.
				     		if(icCardData.contains(",")){
				    			
			    				String substring_param = icCardData.substring(0, icCardData.length() - 1);
			    				String len = "" + substring_param.length() / 2;
		        				e53 = SDKTools.decToHex4Ascii(len)+substring_param;
		        				
		        				AppLog.info("talvatiaSDK", "icCardData = " + e53);
							}
				     		
				     		paramsList.put("result_icCardData", e53.toUpperCase());
				     		
				     		
				     		setTaskResult(paramsList);
							setCurrentStatus(STATE_FINISH);
						
							
						}else{
							paramsList.put("error", "获取EMV信息失败，请重新尝试");
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_SHUTDOWN);
						}
					}								
				}

				
	        });  
		 
			// Any failure to read the amount stops the task before the device is asked for
			// anything.
			if (inputMoney == null) { 
				
				paramsList.put("error", "getTrackInfo 获取金额失败");
				
				setTaskResult(paramsList);
				setCurrentStatus(STATE_SHUTDOWN);
				return;
			}
			
			//刷卡流程结束标识符复位 
			SDKBtGloable.setFallback(false);
			// Both flags are cleared so that state left by an earlier transaction cannot send this
			// reply into the IC or fallback branches.
			SDKBtGloable.setICCard(false);
  
            // An empty amount shows only the prompt; otherwise "金额: <amount>元" goes on the line
            // above it. The device wait is 60000 ms.
            if (inputMoney.equals("")) {  
            	btController.getTrackText(60000, posNotice, tradeCode, inputMoney);
            } else {
            	btController.getTrackText(60000, "金额: " + inputMoney + "元\n"+posNotice, tradeCode, inputMoney);
            }  
 
			
		}catch(Exception e){
			// This catches failures from the listener casts and from getTrackText; exceptions
			// thrown later inside the listeners are not covered by this block.
			e.printStackTrace();
			
			paramsList.put("error", "获取磁道信息失败。");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
		} 
	}


	@Override
	protected void onTaskCancel() {
		

	}

}
