/*
 * Callback contract reporting a result either as a state code (STATE_SUCCESS, STATE_FAILURE or
 * STATE_CANCEL) with a message and an extra map, as a string, or as the map alone;
 * ExtendedCallback adds the item's adapter position.
 */
package com.talvatia.merchant.platform.widget.dialog;

import java.util.Map;

public interface ResultCallback {

    public final static int STATE_SUCCESS = 1;
    public final static int STATE_FAILURE = 2;
    public final static int STATE_CANCEL = 3;

    public void onCodeResult(int CODE_RESULT,String sMessage,Map<String,Object> oExtraData);
    public void onStringResult(String result, Map<String, Object> oExtraData);
    public void onMapResult(Map<String, Object> oExtraData);


    /**
     * 扩展回调，返回每项 item 的结果
     *
     */
    public interface ExtendedCallback {
        public void onItemResult(int adapterPosition,int CODE_RESULT,String sMessage,Map<String,Object> oExtraData);
    }
}
