/*
 * Polls the server for cash-arrival push data every 15 minutes while a member is logged in, and
 * announces non-empty results with a broadcast restricted to this app. onStartRun starts the chain
 * by posting pollRunnable. Each requestCashArrivePush call sends one request and schedules the
 * next run, and the chain ends only when no member is found, which aborts the service. The latest
 * response is kept in the static cashArrivePushResponse and also attached to the broadcast.
 */
package com.talvatia.merchant.platform.ui.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.talvatia.merchant.platform.entity.CashArrivePushMsgRequestEntity;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgResponseEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.net.request.CashArrivePushMsgRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

public class FyPushService extends FyBaseService {

    /**
     * Created lazily by getHandler; pollRunnable and the delayed broadcasts all run on its looper.
     */
    private Handler handler;
    /**
     * 1000 * 60 * 15 = 900000 ms, so 15 minutes between polls.
     */
    private static final int POLL_INTERVAL_MS = 1000 * 60 * 15;
    public static CashArrivePushMsgResponseEntity cashArrivePushResponse;

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            requestCashArrivePush();
        }
    };

    @Override
    public void abortService() {
        // The running status is cleared before the base class stops the service.
        saveRunningStatus(false);
        super.abortService();
    }

    @Override
    protected void onCreated() {
        super.onCreated();
    }

    @Override
    protected void onFirstStart() {

        // When the service starts while the app is not in the foreground, it marks itself finished
        // and aborts instead of polling.
        if (!CommonUtils.isAppInForeground(this)) {
            AppLog.warn("LifeCycle", "[" + this.getClass().getSimpleName()
                    + "] Recreate rrom finished exceptionally and appdata is cleared, so... stopSelf...");
            saveFinishStatus(true);
            this.abortService();
        }
    }

    @Override
    protected void onRestart() {
    }

    @Override
    protected boolean checkRequirements() {
        // Polling needs both the ApplicationData instance and a logged-in member.
        return ApplicationData.getInstance() != null && ApplicationData.getInstance().getMember() != null;
    }

    @Override
    protected void onStartRun() {
        // Removing any pending run first keeps a repeated start from creating a second polling
        // chain.
        getHandler().removeCallbacks(pollRunnable);
        getHandler().post(pollRunnable);
        saveRunningStatus(true);
    }

    /**
     * 发起CashArrive推送
     */
    protected void requestCashArrivePush() {
        if (CommonUtils.isAppInForeground(this)) {
            AppLog.info("Others", "[" + this.getClass().getSimpleName()  +"] Request<CashArrivePushMsg>.");
        } else {
        	AppLog.info("Others", "[" + this.getClass().getSimpleName()
                    + "] App is not on top..request<CashArrivePushMsg> background");
        }

        MemberEntity member = ApplicationData.getInstance().getMember();
        if (member != null) {
            MessageCodeHandler callback = new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            cashArrivePushResponse = (CashArrivePushMsgResponseEntity) msg.obj;
                            // A total of "0" means there is nothing to announce; any other value
                            // is broadcast after 2 seconds. The runnable reads the static field
                            // only when it runs, so a newer response that arrives within those 2
                            // seconds is the one sent.
                            if (!cashArrivePushResponse.getTotal().equals("0")) {
                                getHandler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(
                        						"com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE");

                        				intent.putExtra("pushEntity", cashArrivePushResponse);
                        				intent.setPackage(getPackageName());
                        				sendBroadcast(intent);
                                    }}, 2000);
                            }
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                        	AppLog.warn("Response",
                                    "[RequestCashArrivePushMsg] RETURN_FAILURE. <msg>" + msg.obj);
                            break;
                        default:
                            break;
                    }
                }
            };
            CashArrivePushMsgRequestEntity entity = new CashArrivePushMsgRequestEntity(member.getInsCd(), member.getUserCd());
            CashArrivePushMsgRequest request = new CashArrivePushMsgRequest(callback, entity);
            request.start();
            // The next poll is scheduled right after sending, whether or not this response
            // succeeds.
            getHandler().postDelayed(pollRunnable, POLL_INTERVAL_MS);
        } else {
        	AppLog.warn("Others", "[FyPushService] ApplicationData.member is null.");
            // With no member the chain ends: nothing is rescheduled and the service aborts.
            abortService();
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            // Looper.myLooper() binds the handler to the thread of the first caller, and every
            // later post goes to that looper.
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
