/*
 * Shows a menu on the Bluetooth POS and records which item the user picked. onTaskRunning checks
 * the link, posts a progress message, and takes the BtMenuGroup from the "param_menu" entry. It
 * then sets two listeners, one for a menu pick and one for a typed item number, before calling
 * showMenuList with a 60000 ms wait. Either listener stores result_getUserSelection and finishes,
 * or stores an error and shuts down.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.IBtMenuItem;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;

import java.util.Map;

/**
 * 功能：用户选择选项工作节点
 *
 */

public class GetUserSelectionTask extends FlowNode { 

	private Handler servHandler;
	
	private BtMenuGroup showMenu;  //选择项集合
	private BTController btController; 
	
	/**
	 * 功能：构造函数
	 *
	 * @param cxt       任务上下文对象
	 * @param servHandle  消息处理
	 * @param _btController  蓝牙通讯对象
	 */	
	public GetUserSelectionTask(Context cxt, Handler servHandle, BTController _btController){
		super(cxt,"getUserSelection"); 
		btController = _btController; 
		
		// 61000 ms gives the node 1 s more than the 60000 ms passed to showMenuList.
		setTimeOutValue(61000);
		servHandler = servHandle;
	}
	
	/**
	 * 功能：检查前置参数,获取选择项 List
	 *
	 * @param paramsList   参数列表 
	 *
	 * @return true 或 false
	 */
	private boolean initAndCheckDepParams(Map<String, Object> paramsList){
		
		// False for a null map, a missing key or a null value. A value of another type fails the
		// cast with ClassCastException, which the catch in onTaskRunning turns into an error.
		if(paramsList == null || !paramsList.containsKey("param_menu")){
			return false;
		}else{  
			showMenu = (BtMenuGroup)paramsList.get("param_menu"); 
			return showMenu != null; 
		}  
	}

	@Override
	protected void onTaskRunning(final Map<String, Object> paramsList) {

		if(btController == null ||(!btController.isConnected())){ //未连接，结束当前流程
			paramsList.put("error", "通讯失败，请检查蓝牙连接");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		} 
 
		sendMSG(servHandler, EnumBtCommand.GET_USER_SELECTION.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "已发起菜单操作,请在pos机上选择");

		try {  
			
			// This path shuts down without an "error" entry and without setTaskResult, unlike the
			// other failures in this method.
			if(!initAndCheckDepParams(paramsList)){//检查前置参数列表
				setCurrentStatus(STATE_SHUTDOWN);
				return;
			}
		
			//配置获取用户选择项回调方法
			((FyBaseBtCallback)btController.getBaseMethod().getCallbackInstance()).setOnGetMenuResultReceivedListener(new FyBaseBtCallback.GetMenuResultReceivedListener() {
				
				public void onReceived(IBtMenuItem result){
				
					if(result == null){ //APP客户取消，返回空 
						
						paramsList.put("error", "选择操作被取消");
						
						setTaskResult(paramsList);
						setCurrentStatus(STATE_SHUTDOWN);
					}else{  
						// A menu pick stores the item's code, while typed input below stores the
						// raw digits the user entered.
						paramsList.put("result_getUserSelection", result.getCode());
						
						setTaskResult(paramsList); 
						// The success message carries the whole params map, not just the
						// selection.
						sendMSG(servHandler, EnumBtCommand.GET_USER_SELECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, paramsList);
						setCurrentStatus(STATE_FINISH); 
					}
				} 
		
	        }); 	
	        
			//配置pos机上直接输入选项时的回调方法
			
			((FyBaseBtCallback)btController.getBaseMethod().getCallbackInstance()).setOnInputTextCompleteReceivedListener(new FyBaseBtCallback.StringReceivedListener() {
				
				public void onReceived(String result) {
										
					if(result!=null && result.length()!=0){
						try {
							// Typed numbers are 1-based. On a three-item menu, "3" gives index 2
							// and is accepted, "0" gives -1 and "4" gives 3, both rejected.
							// Non-numeric text throws NumberFormatException and reaches the catch
							// below.
							int intResult = Integer.parseInt(result) - 1; 
							if (intResult < 0 || intResult >= showMenu.getSubItems().size()) {
								
								paramsList.put("error", "输入有误，请重新选择");
								
								setTaskResult(paramsList);
								setCurrentStatus(STATE_SHUTDOWN);
								return;
							}
																				 
							paramsList.put("result_getUserSelection", result);
									
							setTaskResult(paramsList);
							sendMSG(servHandler, EnumBtCommand.GET_USER_SELECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, paramsList);
							setCurrentStatus(STATE_FINISH); 
							
							
						} catch (Exception e) {  
							
							paramsList.put("error", "输入有误，请重新选择");
							
							setTaskResult(paramsList);
							setCurrentStatus(STATE_SHUTDOWN);
						} 
										
					}else{ //APP客户取消，返回空 
						
						paramsList.put("error", "选择操作被取消");
						
						setTaskResult(paramsList);
						setCurrentStatus(STATE_SHUTDOWN);
					}				
				}
				
			}); 
			
			//调用showMenuList方法，提示用户选择
	     	btController.showMenuList(showMenu, 60000L); 
			
		}catch(Exception e){
			e.printStackTrace();
			
			paramsList.put("error", "获取用户选项失败，请重新尝试");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
		}			
	}

	@Override
	protected void onTaskCancel() {

	}

}
