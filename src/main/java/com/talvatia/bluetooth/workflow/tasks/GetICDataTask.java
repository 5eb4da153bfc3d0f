/*
 * Downloads IC card public keys (trade code MT16) or IC parameters (MT18) from the server and
 * loads them into a Bluetooth POS terminal group by group. onTaskRunning skips the work when the
 * terminal lacks IC support or when the locally saved version matches the one in initParams.
 * Otherwise it starts a server request whose reply arrives on a main-looper MyHandler. That
 * handler splits the reply on semicolons and sends the first group, and an acknowledgement
 * listener sends each later group, with the shared count field as its cursor. After the last
 * acknowledgement a version built from the group count is saved, and failed server replies are
 * retried through request() with failCount tracking attempts.
 */
package com.talvatia.bluetooth.workflow.tasks;

import android.content.Context;
import android.os.Handler;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.bean.GetICDataBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestGetICData;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.result.GetICDataResult;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.merchant.platform.utils.AppLog;

import java.util.Map;

public class GetICDataTask extends FlowNode {
    private BTController btController;
    private Handler servHandler;
    //json请求
    private RequestGetICData mGetICDataRequest;
    //json请求的Handler
    private MyHandler mGetICDataHandler;
    //tradeCode
    private String tradeCode;
    //发送的个数
    private int count;
    /**
     * Holds the number of server requests in the current attempt sequence. The first request sets
     * it to 1, each retry raises it, and success or giving up resets it to 0.
     */
    private int failCount;

    public GetICDataTask(Context context, Handler servHandler, BTController btController, String taskName, String tradeCode) {
        super(context, taskName);
        this.btController = btController;
        this.servHandler = servHandler;
        this.tradeCode = tradeCode;
        this.setTimeOutValue(61000L); // 超时时间
    }

    /**
     * Builds the server request from the global member. With no member, the bean goes out with
     * none of its fields set, busiCd included.
     */
    public GetICDataBean createRequBean() {
        GetICDataBean requBean = new GetICDataBean();
        SDKMemberEntity member = SDKBtGloable.getMember();
        if (member != null) {
            requBean.setUserCd(member.getUserCd());
            requBean.setMchntCd(member.getMchntCd());
            requBean.setBusiCd(tradeCode);
        }
        return requBean;
    }


    /**
     * 判断参数是不是存在
     */
    protected boolean isICDataExist(Map<String, Object> initParams) {
        // Compares the version the caller puts in initParams with the one saved locally by an
        // earlier successful run. A missing map or key gives null, which never equals the saved
        // string, so the download proceeds. Trade codes other than MT16 and MT18 also return
        // false.
        boolean icDataOK = false;
        String icPublicKeyVer = null;
        String icParamVer = null;
        Object value;
        if (tradeCode.equals("MT16")) {//ic公钥
            value = initParams != null ? initParams.get("ic_public_key_ver") : null;
            if (value != null) {
                icPublicKeyVer = value.toString();
            }
            AppLog.info("talvatiaSDK", "icPublicKeyVer = " + icPublicKeyVer);
            String localICPublicKeyVer = SDKTools.getICPublicVer(context);
            AppLog.info("talvatiaSDK", "localicPublicKeyVer = " + localICPublicKeyVer);
            return localICPublicKeyVer.equals(icPublicKeyVer);
        } else if (tradeCode.equals("MT18")) {//参数
            value = initParams != null ? initParams.get("ic_param_ver") : null;
            if (value != null) {
                icParamVer = value.toString();
            }
            AppLog.info("talvatiaSDK", "icParamVer = " + icParamVer);
            String localICParamVer = SDKTools.getICParamVer(context);
            AppLog.info("talvatiaSDK", " localicParamVer = " + localICParamVer);
            return localICParamVer.equals(icParamVer);
        }
        return icDataOK;
    }

    @Override
    protected void onTaskCancel() {
    }

    @Override
    protected void onTaskRunning(final Map<String, Object> initParams) {
        if (btController != null && btController.isConnected()) {
            // A terminal without IC support, or one already holding the current data, finishes at
            // once with initParams untouched.
            if (!SDKTools.isICCardSupport()){
                AppLog.info("TASK","POS is not support IC");

                setTaskResult(initParams);
                setCurrentStatus(STATE_FINISH);
            } else if (isICDataExist(initParams)) {
                AppLog.info("TASK","POS has publicKeys or params already");
                setTaskResult(initParams);
                setCurrentStatus(STATE_FINISH);
            } else {
                //说明蓝牙连接着 并且需要该数据
                sendMSG(servHandler, EnumBtCommand.GET_IC_DATA.ordinal(), EnumCmdMsgType.CURRENT_DOING_MSG.ordinal(), 0,
                        "正在更新IC卡数据");
                //如果有正在进行的请求，取消掉它
                if (mGetICDataRequest != null) {
                    // A request object left from an earlier run is cancelled before a new handler
                    // and request are created.
                    mGetICDataRequest.cancel(true);
                }
                mGetICDataHandler = null;
                if (mGetICDataHandler == null) {
                    // The handler is built for each run and runs on the main looper, so
                    // server replies are handled on the main thread.
                    mGetICDataHandler = new MyHandler(context.getMainLooper()) {
                        @Override
                        public void dispatchMessage(android.os.Message msg) {
                            switch (msg.what) {
                                // Success resets the retry counter. A blank payload means the
                                // server sent no keys or parameters, and the task shuts down
                                // without an error entry.
                                case SDKConnectionConfig.RETURN_SUCCESS:
                                    failCount = 0;
                                    final GetICDataResult mGetICDataResult = (GetICDataResult) msg.obj;
                                    String icData = mGetICDataResult.getIcCardData().trim();
                                    if (!SDKTools.checkString(icData)) {
                                        AppLog.info("TASK","not have icPublicKey or AID");
                                        setTaskResult(initParams);
                                        setCurrentStatus(STATE_SHUTDOWN);
                                        break;
                                    }
                                    // Each semicolon-separated piece is one group for the
                                    // terminal, so "A;B;C" gives three groups. split drops
                                    // trailing empty pieces, so "A;B;" gives two.
                                    final String[] icDataStrings = icData.split(";");
                                    // The listener must be registered before the first group is
                                    // sent, because each true acknowledgement is what triggers the
                                    // next send.
                                    try {
                                        ((FyBaseBtCallback) btController.getBaseMethod().getCallbackInstance()).setOnGetICDataReceivedListener(new FyBaseBtCallback.BooleanReceivedListener() {

                                            @Override
                                            public void onReceived(boolean b) {
                                                // Here count is one more than the number of groups
                                                // already sent. So count - 1 in the log is the
                                                // 1-based number of the group just acknowledged.
                                                if (b) {
                                                    if (tradeCode.equals("MT16")) {
                                                        AppLog.info("talvatiaSDK", "更新IC卡公钥第" + (count - 1) + "组成功");
                                                    } else if (tradeCode.equals("MT18")) {
                                                        AppLog.info("talvatiaSDK", "更新IC卡参数第" + (count - 1) + "组成功");
                                                    }

                                                    // While groups remain, the next one is at index
                                                    // count - 1. Only the last group carries the total,
                                                    // and every earlier one carries 0. With three
                                                    // groups, the first acknowledgement sends index 1
                                                    // with 0 and the second sends index 2 with 3. The
                                                    // third then finds count at 4 and finishes.
                                                    if (count <= icDataStrings.length) {//进行递归下发，最后一组带上组数
                                                        if (tradeCode.equals("MT16")) {//ic公钥
                                                            try {
                                                                if(count == icDataStrings.length){
                                                                    btController.getICPublicKey(icDataStrings[count - 1], count);
                                                                }else{
                                                                    btController.getICPublicKey(icDataStrings[count - 1], 0);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                setTaskResult(initParams);
                                                                setCurrentStatus(STATE_SHUTDOWN);
                                                            }
                                                        } else if (tradeCode.equals("MT18")) {//参数
                                                            try {
                                                                if(count == icDataStrings.length){
                                                                    btController.getICParams(icDataStrings[count - 1], count);
                                                                }else{
                                                                    btController.getICParams(icDataStrings[count - 1], 0);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                setTaskResult(initParams);
                                                                setCurrentStatus(STATE_SHUTDOWN);
                                                            }
                                                        }
                                                        // Advancing after each send keeps count one ahead of
                                                        // the groups sent, which the bounds check above
                                                        // relies on.
                                                        count++;
                                                    } else {
                                                        //全部下发完成之后将结果显示
                                                        initParams.put("result_getICData", mGetICDataResult); // 请求结果
                                                        //缓存ic公钥版本  和  ic参数版本
                                                        if (tradeCode.equals("MT16")) {
                                                            //缓存ic公钥版本
                                                            String version;
                                                            // The version is the group total (count - 1) in
                                                            // ASCII after "PK", zero-padded while the total is below
                                                            // 10, then hex-encoded. Three groups give "PK03"
                                                            // before asciiToHex.
                                                            if(count <= 10){
                                                                version = SDKTools.asciiToHex("PK0" + (count - 1));
                                                            }else{
                                                                version = SDKTools.asciiToHex("PK" + (count - 1));
                                                            }
                                                            // Saving this version is what lets isICDataExist
                                                            // skip the download when the caller later supplies
                                                            // the same version.
                                                            SDKTools.saveICPublicKeyVer(context, version);
                                                        } else if (tradeCode.equals("MT18")) {
                                                            String version;
                                                            // Parameters use the same scheme with a "PA" prefix.
                                                            // Twelve groups leave count at 13, which gives
                                                            // "PA12" before hex encoding.
                                                            if(count <= 10){
                                                                version = SDKTools.asciiToHex("PA0" + (count - 1));
                                                            }else{
                                                                version = SDKTools.asciiToHex("PA" + (count - 1));
                                                            }
                                                            SDKTools.saveICParamVer(context, version);
                                                        }
                                                        setTaskResult(initParams);
                                                        setCurrentStatus(STATE_FINISH);
                                                    }
                                                } else {
                                                    //下发不成功
                                                    initParams.put("error", "下发IC数据失败");
                                                    // A false acknowledgement for any group stops the
                                                    // sequence. Groups already sent stay as they are,
                                                    // and no version is saved.
                                                    setTaskResult(initParams);
                                                    setCurrentStatus(STATE_SHUTDOWN);
                                                }
                                            }
                                        });

                                        //分组下发
                                        count = 1;
                                        // Sends the first group (with the total if it is the only one)
                                        // and leaves count at 2. The
                                        // acknowledgement listener drives all further groups.
                                        if (tradeCode.equals("MT16")) {//ic公钥
                                            btController.getICPublicKey(icDataStrings[count - 1], count == icDataStrings.length ? count : 0);
                                        } else if (tradeCode.equals("MT18")) {//参数
                                            btController.getICParams(icDataStrings[count - 1], count == icDataStrings.length ? count : 0);
                                        }
                                        count++;
                                    } catch (Exception e) {
                                        // An exception while registering the listener or sending
                                        // the first group shuts the task down without an error
                                        // entry.
                                        e.printStackTrace();
                                        setTaskResult(initParams);
                                        setCurrentStatus(STATE_SHUTDOWN);
                                    }
                                    break;
                                // Any reply code other than success counts as a failure. With
                                // failCount at 1 or 2 another request is made, so the server is
                                // asked at most three times in a row. On the third failure the
                                // counter resets and msg.obj becomes the error. Either way the
                                // message then reaches MyHandler's own handling.
                                default:
                                    if(failCount>0&&failCount<3){
                                        request();
                                        failCount++;
                                    }else{
                                        failCount = 0;

                                        initParams.put("error", msg.obj);
                                        //初始化状态
                                        setTaskResult(initParams);
                                        setCurrentStatus(STATE_SHUTDOWN);
                                    }

                                    super.dispatchMessage(msg);
                                    break;
                            }
                        }

                        // A login timeout runs loginTimeOut with the controller and service
                        // handler, then the base handling, then shuts the task down without
                        // calling setTaskResult.
                        @Override
                        public void onLoginTimeOut() {
                            loginTimeOut(btController, servHandler);
                            super.onLoginTimeOut();
                            setCurrentStatus(STATE_SHUTDOWN);
                        }
                    };
                }
                // The first request sets failCount to 1, which the failure branch reads as the
                // first attempt.
                request();
                failCount++;
            }
        } else {
            // Without a connected controller nothing is requested; the error is recorded and the
            // task shuts down.
            initParams.put("error", "通讯失败，请检查蓝牙连接");
            // 初始化结果
            setTaskResult(initParams);
            setCurrentStatus(STATE_SHUTDOWN);
        }
    }

    /**
     * Replaces any outstanding request with a new one that re-reads the member codes. It passes
     * mGetICDataHandler as it stands, so it must follow the handler assignment in onTaskRunning.
     */
    public void request(){
        GetICDataBean randomBean = createRequBean();
        if (mGetICDataRequest != null) {
            mGetICDataRequest.cancel(true);
        }
        mGetICDataRequest = new RequestGetICData(mGetICDataHandler, randomBean);
        mGetICDataRequest.start();
    }
}
