/*
 * Holds the callback listener, Handler and application Context for a device command set;
 * BTDeviceCenter reuses or replaces implementations per device family.
 */
package com.talvatia.bluetooth.common;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.BtAckListener;

/**
 * 提供子类必须实现的接口和功能
 */
public interface BaseMethod {
	public void setCallbackListener(BtAckListener l);// 设置当前设备的回调
	public BtAckListener getCallbackInstance();// 获取当前设备的回调对象
	public void setHandler(Handler handler);
	Context getApplicationContext();
	public Handler getHandler();
}
