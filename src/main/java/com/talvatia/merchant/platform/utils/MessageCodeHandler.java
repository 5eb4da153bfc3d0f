/*
 * Intercepts messages by what before normal dispatch: MSG_TIMEOUT and 60000 call onConnectTimeOut,
 * MSG_LOGIN_TIMEOUT calls onLoginTimeOut, and MSG_WORK_KEY_INVALID calls onWorkKeyInvalid, each
 * returning so handleMessage never sees them. Other codes go to Handler's dispatch; the hooks are
 * empty, so subclasses override them.
 */
package com.talvatia.merchant.platform.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvatia.merchant.platform.network.AppConstants;

/**
 * 处理服务器返回代码的消息句柄基类. 包括工作密钥过期, 客户端登录过期.
 * 
 */
public class MessageCodeHandler extends Handler {

    public MessageCodeHandler() {
    	
    	super();
    }
    public MessageCodeHandler(final Looper looper){
    	
    	super(looper);
    }
    
    
    @Override
    public void dispatchMessage(final Message msg) {

        // 服务器返回的错误消息，或者客户端连接超时.
        // -400: 登录超时
        switch (msg.what) {
        // As case labels, these AppConstants codes must be distinct compile-time ints and none may
        // equal 60000, or the switch would not compile.
        case AppConstants.MSG_TIMEOUT:
            this.onConnectTimeOut();
            
            return;

        // 60000 is treated the same as MSG_TIMEOUT and calls onConnectTimeOut.
        case 60000:
            this.onConnectTimeOut();

            return;

        case AppConstants.MSG_LOGIN_TIMEOUT:
            this.onLoginTimeOut();

            return;

        case AppConstants.MSG_WORK_KEY_INVALID:
            this.onWorkKeyInvalid();

            return;

        default:
            super.dispatchMessage(msg);

            return;
        }
    }

    public void onLoginTimeOut() {
    }

    public void onWorkKeyInvalid() {
    }

    public void onConnectTimeOut() {
    }
}
