/*
 * Cordova plugin that answers the page's "getUserInfo" action with a JSON string built from the
 * current member and the web view's session id. Every other action is passed on to CordovaPlugin's
 * default handling.
 */
package com.talvatia.merchant.platform.plugin;

import com.talvatia.merchant.platform.entity.JsUserInfoModel;
import com.talvatia.merchant.platform.ui.activity.XiaobaoWebviewActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class FyJsBridge extends CordovaPlugin{

	/**
	 * H5请求用户信息的
	 */
	private static final String getUserInfoAction="getUserInfo";

	private CallbackContext callbackContext;
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Stored so that sendUserInfo can reply through it. Each call overwrites it with the
		// newest context.
		this.callbackContext=callbackContext;
		boolean result;
		if(getUserInfoAction.equals(action)){
			sendUserInfo();
			result=true;
		}else{
			result=super.execute(action, args, callbackContext);
		}

		return result;
	}

	private void sendUserInfo(){
		String mchntCd= ApplicationData.getInstance().getMember().getMchntCd();
		JsUserInfoModel infoModel=new JsUserInfoModel();
		// The login id is a fixed prefix followed by the last seven characters of the merchant
		// code. A merchant code shorter than seven characters makes substring throw.
		infoModel.setLoginId("138B"+mchntCd.substring(mchntCd.length()-7,mchntCd.length()));
		infoModel.setTicket(""+ XiaobaoWebviewActivity.sessionId);
		// The response code is a fixed value and does not depend on the member data.
		infoModel.setRspCode("0000");
		String infoStr=infoModel.toGson();
		callbackContext.success(infoStr);
	}
}
