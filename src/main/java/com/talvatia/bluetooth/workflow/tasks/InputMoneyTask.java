/*
 * Prompts for an amount on the Bluetooth POS and checks it against an optional order amount.
 * onTaskRunning checks the link, posts a progress message, sets the amount listener and then calls
 * inputMoney with the prompt. The listener normalises the device's digit string, compares it
 * through checkOderMoney, and stores it as "￥yuan.fen" under result_inputMoney. A mismatch or
 * empty reply shuts the task down with an error.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

		/**
 * 功能：输入金额工作节点
 *
 */

public class InputMoneyTask extends FlowNode {
	    
	private Handler servHandler;
	private BTController btController;
	         
	private String posShow4InputMoney = ""; //获取金额时在pos机显示的内容
	private String orderMoney = ""; //订单支付金额     
	
	/**
	 * 功能：构造函数
	 *
	 * @param cxt       任务上下文对象
	 * @param servHandle  消息处理
	 * @param _btController  蓝牙通讯对象
	 * @param posShow   当获取金额时显示在POS机上的内容 
	 * @param orderMoneyIn   订单支付金额,为空时按任意金额处理
	 */	    
	public InputMoneyTask(Context cxt, Handler servHandle,BTController _btController,String posShow, String orderMoneyIn){
		super(cxt,"inputMoney"); 
		btController = _btController;
		// The node allows 61000 ms for the amount to be entered.
		setTimeOutValue(61000);
		
		posShow4InputMoney = (!SDKTools.checkString(posShow)) ? "请输入金额" : posShow;

		// An empty orderMoney disables the comparison, so any entered amount is accepted.
		orderMoney = (!SDKTools.checkString(orderMoneyIn)) ? "" : orderMoneyIn;
		
		servHandler = servHandle; 
	}
	 
 
	/**
	 * 功能：检查订单金额是否与输入金额一致
	 *
	 * @param inputMoney        输入金额
	 *  
	 * @return true(一致或未指定订单金额) 或 false
	 */
	protected boolean checkOderMoney(String inputMoney) {

		// This is a plain string comparison. The caller first passes the input through
		// Long.parseLong, so "000001234" compares as "1234"; a matching orderMoney must be written
		// in the same units with no leading zeros.
		return orderMoney.length() == 0 ? true : orderMoney.equals(inputMoney);
	}
	
	@Override
	protected void onTaskRunning(final Map<String, Object> paramsList) { 
		
		if(btController == null || (!btController.isConnected())){ //未连接，结束当前流程
			paramsList.put("error", "通讯失败，请检查蓝牙连接");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
	    
	    sendMSG(servHandler, EnumBtCommand.GET_INPUT_MONEY.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,"请在pos机上输入金额");
				
		try {  
			
			//配置输入金额回调方法
			((FyBaseBtCallback)btController.getBaseMethod().getCallbackInstance()).setOnInputMoneyCompleteReceivedListener(new FyBaseBtCallback.StringReceivedListener() {
				
				public void onReceived(String result) {
					
					AppLog.info("talvatiaSDK", "InputMoney: " + result);
					
					if(result!=null && result.length()>0){  
						// A reply that is not a whole number makes Long.parseLong throw inside the
						// listener, which has no catch of its own.
						if(!checkOderMoney(Long.parseLong(result)+"")){
							paramsList.put("error", "订单支付金额与输入金额不一致,请确认好重试");
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_SHUTDOWN);
						}else{
							// The last two digits are taken as fen and the rest as yuan.
							// "000001234" has length 9, so yuan_s is "0000012", which becomes 12,
							// and fen_s is "34", giving "￥12.34". A one-digit reply makes
							// substring throw.
							int len = result.length();
							String yuan_s = result.substring(0, len-2);
			    			String fen_s = result.substring(len-2, len);
			    			String money = "￥"+Long.parseLong(yuan_s) +".";
			    			money = money +fen_s;
		    			
		    			    //将金额结果存入缓存
		    			    paramsList.put("result_inputMoney", money); 
				    		
				    		setTaskResult(paramsList);
				    		// The success message carries the whole params map, including
				    		// result_inputMoney.
				    		sendMSG(servHandler, EnumBtCommand.GET_INPUT_MONEY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, paramsList);
				    		setCurrentStatus(STATE_FINISH); 
						}  
					}else{
						paramsList.put("error", "输入金额失败");
						
						setTaskResult(paramsList);
						setCurrentStatus(STATE_SHUTDOWN);
					} 
					
				};
				
			});
			 
			// 提示输入金额
			btController.inputMoney(posShow4InputMoney); 

		}catch(Exception e){
			e.printStackTrace();
			
			paramsList.put("error", "获取金额失败");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
		}			
	}

	@Override
	protected void onTaskCancel() { 
     
	}
     
}
