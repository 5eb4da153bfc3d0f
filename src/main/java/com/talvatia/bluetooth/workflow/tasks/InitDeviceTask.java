/*
 * Asks the connected Bluetooth POS for its device parameters. onTaskRunning checks the link, posts
 * a progress message, sets an init listener and then calls getDeviceParams. The listener stores
 * the returned array under result_deviceInit and logs each entry. For a full connection with
 * exactly nine entries, it also copies the IC parameter and public-key versions into the map. Once
 * the listener runs, the task finishes; a failure before the reply shuts it down with an error.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

/**
 * 功能：设备初始化工作节点
 *
 */

public class InitDeviceTask extends FlowNode { 
	private Handler servHandler;
	
	private BTController btController;
	private FyBaseBtCallback mFyBaseBtCallback;
	private boolean isFullConn;
	
	/**
	 * 功能：构造函数
	 *
	 * @param cxt       任务上下文对象
	 * @param servHandle  消息处理
	 * @param _btController  蓝牙通讯对象
	 * @param isFullConn  是否完整连接
	 */ 
	public InitDeviceTask(Context cxt, Handler servHandle, BTController _btController, boolean isFullConn){
		super(cxt,"deviceInit"); 
		btController = _btController;
		
		// The node allows 15000 ms for the device's reply.
		setTimeOutValue(15000);
		servHandler = servHandle;
		
		this.isFullConn = isFullConn;
	}

	@Override
	protected void onTaskRunning(final Map<String, Object> paramsList) {
		
		if(btController == null || (!btController.isConnected())){ //未连接，结束当前流程
			paramsList.put("error", "通讯失败，请检查蓝牙连接");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
			return;
		}
		
		sendMSG(servHandler, EnumBtCommand.INIT_AND_GET_DEV_PARAMS.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0, "正在初始化设备...");
		
		try {
						
			//配置初始化回调方法
			((FyBaseBtCallback)btController.getBaseMethod().getCallbackInstance()).setOnInitReceivedListener(new FyBaseBtCallback.InitReceivedListener(){
			
				// The init flag passed to this method is not read.
				@Override
				public void onReceived(String[] result, boolean init) {

						if (result != null) {
							paramsList.put("result_deviceInit", result);
						}
					  
						for (int i = 0; result != null && i < result.length; i++) { //输出数据   
							AppLog.info("talvatiaSDK", "初始化信息  = " + result[i]);  
					    }
 
						// 完整连接时返回IC卡参数及公钥参数的版本
						if(isFullConn && result != null && result.length == 9){
							// The IC parameter version is taken from index 8 and the public-key
							// version from index 7; each is stored only if non-empty.
							final String ic_param_ver = result[8];
							final String ic_public_key_ver = result[7];
							
							if(ic_param_ver != null && ic_param_ver.length() > 0){
								paramsList.put("ic_param_ver", ic_param_ver);
							}
							
							if(ic_public_key_ver != null && ic_public_key_ver.length() > 0){
								paramsList.put("ic_public_key_ver", ic_public_key_ver);
							}
						}
						 
				
						// This finishes with STATE_FINISH even when result is null, leaving no
						// result_deviceInit or error entry.
						setTaskResult(paramsList);
						setCurrentStatus(STATE_FINISH);
				}
		
			});
			
			// 调用设备初始化接口
			btController.getDeviceParams();
  
			
		}catch(Exception e){
			e.printStackTrace();
			
			paramsList.put("error", "初始化设备失败，请重新尝试。");
			
			setTaskResult(paramsList);
			setCurrentStatus(STATE_SHUTDOWN);
		}			
	}

	@Override
	protected void onTaskCancel() {
  

	}

}
