/*
 * Launch screen that decides where the app goes after start-up. onCreate starts push, builds
 * delayHandler and starts the update service. Depending on the version type it either shows a
 * server chooser or goes straight to continueLaunch. continueLaunch runs the platform request and
 * then either shows the forced update dialog or calls reLogin. reLogin auto-logs in with a stored
 * account, sends the user to the login screen after a delay, or, when the screen was reopened from
 * the background, closes itself after checking the task stack. A successful autoLogin stores the
 * member and session values, runs the platform query and then opens the main screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.MemberRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.AccountEntity;
import com.talvatia.merchant.platform.entity.ActionEvent;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MemberLoginBean;
import com.talvatia.merchant.platform.ui.broadcast.MyPushMessageReceiver;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ScreenTimeoutUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.AccountCameraStore;
import com.talvatia.merchant.platform.widget.ActionListDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明 : 启动屏
 */
public class LauncherActivity extends BaseActivity {
    /**
     * Progress view that initProgress hides at start.
     */
    private View progressView;
    /**
     * The request in flight; it is cancelled before a new login starts and again in onDestroy.
     */
    private BaseHttpTask loginTask;
    /**
     * Created on the first autoLogin and reused by later logins.
     */
    private MessageCodeHandler loginHandler3;
    /**
     * Message codes sent to delayHandler with a delay: MSG_LOGIN2 opens the login screen and
     * MSG_LOGIN3 handles a return from the background.
     */
    private static final int MSG_LOGIN2 = 2;
    private static final int MSG_LOGIN3 = 3;
    private Handler delayHandler;
    //服务器选择dialog
    private ActionListDialog serverDialog;

    private List<ActionItem> buildServerItems() {
        List<ActionItem> items = new ArrayList<ActionItem>();
        // Candidate base addresses; the last entry is a label meaning use the default settings.
        String[] urls = {"http://203.0.113.29:29012/",
                "http://203.0.113.80:9996/bluetoothpos/",
                "http://203.0.113.85:8080/bluetoothpos/",
                "http://203.0.113.27:8989/",
                "https://server.example/",

                "使用默认设置"};
        for (final String url : urls) {
            // Every item gets its own click handler that captures its url, so choosing an entry
            // applies that entry's address.
            items.add(new ActionItem(20000, url, null, 0, new ActionEvent() {
                @Override
                public boolean onActionDone(Object data) {
                    System.out.println(url);
                    // Only the first character is tested: the address entries start with 'h',
                    // while the default label starts with a CJK character, so choosing it leaves
                    // urlOverride unchanged.
                    char[] chars = url.toCharArray();
                    char c = chars[0];
                    if (!CommonUtils.isCjkChar(c)) {
                        ApplicationData.urlOverride = url;
                        // Reloads the URLs after the override is set, so later requests use the
                        // chosen base.
                        ApiUrls.reloadUrls();
                    }
                    // serverDialog has already been assigned in showServerDialog before any item
                    // can be clicked, so dismissing it here is valid.
                    continueLaunch();
                    serverDialog.dismiss();
                    return true;
                }
            }));
        }
        return items;
    }

    /**
     * 功能说明 : 判断是否需要强制升级
     */
    private boolean isVersionChanged() {
        String savedVersion = ShareValueUtil.getUpdateStrongly(this);
        // Appends "2" to the version code, so version code 15 gives "152"; the method returns true
        // only when that string equals the stored value, and continueLaunch then shows the forced
        // update dialog.
        String currentVersion = String.valueOf(CommonUtils.getVersionCode(this)) + "2";
        return currentVersion.equals(savedVersion);
    }
    //用于控制显示时间

    private void initHandler() {
        delayHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOGIN2:
                        // With no auto-login, this opens the login screen and closes the launcher.
                        Intent intent = new Intent("com.talvatia.wpb.action.LOGIN");
                        startActivity(intent);
                        finish();
                        break;
                    //已登录的情况下，从后台服务进入前台，直接关闭本Activity
                    case MSG_LOGIN3:
                        ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // Counts the running tasks whose top activity belongs to this package.
                        List<ActivityManager.RunningTaskInfo> runningTasks = actManager.getRunningTasks(Integer.MAX_VALUE);
                        String packageName = getPackageName();
                        //检查如果只有1个该应用的任务栈，需要回到登录
                        int size = 0;
                        if (runningTasks.size() > 0) {
                            Log.i("top Activity", runningTasks.get(0).topActivity.getPackageName());
                            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                                if (packageName.equals(runningTaskInfo.topActivity.getPackageName())) {
                                    size++;
                                }
                            }
                        }
                        // With one task or none from this app, the launcher's own task is all
                        // there is, so the user is sent to login; otherwise finishing uncovers the
                        // existing screens.
                        if (size <= 1) {
                            Intent intent3 = new Intent("com.talvatia.wpb.action.LOGIN");
                            startActivity(intent3);
                        }
                        finish();
                        break;
                    default:
                        super.dispatchMessage(msg);
                        break;
                }
            }

        };
    }

    private void initProgress() {
        progressView = findViewById(R.id.progressBar);
        progressView.setVisibility(View.INVISIBLE);
    }

    private void initSpare() {
    }

    ;

    private void initSpareTwo() {
    }

    ;


    private void startUpdateService() {
        // When the screen was reopened from the background, the update service is not started
        // again.
        if (!getIntent().hasExtra("back_from_background")) {
            Intent intentUpdateService = new Intent("com.talvatia.wpb.action.SOFTWARE_UPDATE_SERVICE");
            startService(intentUpdateService);
        }
    }

    /**
     * 功能说明 : 显示强制升级dialog
     */
    private void showForceUpdateDialog() {
        NoticeDialog.NoticeDialogBuilder builder = new NoticeDialog.NoticeDialogBuilder(this);
        // The dialog can be cancelled, but cancelling goes to onCancel, which ends the process
        // just as the negative button does.
        NoticeDialog dialog = builder.setCancelable(true).setTitle(R.string.notice)
                .setMessage(R.string.update_strongly_notice)
                .setPositiveButton(R.string.download_application_right_now,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //下载APK
                                Intent intent = new Intent("com.talvatia.wpb.action.DOWNLOAD_SERVICE");
                                // The download address comes from the stored update URL.
                                intent.putExtra("url", ShareValueUtil.getUpdateUrl(LauncherActivity.this));
                                startService(intent);

                                finish();

                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                                // After finish, the process is killed and the JVM exits, so the
                                // app does not continue without updating.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);

                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }).create();

        dialog.show();
    }

    /**
     * 功能说明 : 重新登录，如果密码可以则自动登录，如果没有保存密码，则跳转到登录页面
     */
    @Override
    public void reLogin() {
        //如果不是回到前台
        if (!getIntent().hasExtra("back_from_background")) {
            // Screen timeout is synced only on a fresh start, not when returning from the
            // background.
            ScreenTimeoutUtils.syncScreenTimeout(LauncherActivity.this);
            //如果开启自动登录且有保存的账户，则自动登录
            boolean isAutoLogin = ShareValueUtil.isOutoLogin(this);
            String accountName = ShareValueUtil.getAutoLoginName(this);
            // Auto-login needs both a stored account under the saved name and the auto-login flag;
            // if either is missing, the login screen opens after 3000 ms.
            AccountEntity accountEntity = AccountCameraStore.findAccount(this, accountName);
            if (accountEntity != null && isAutoLogin) {
                AccountEntity account = accountEntity;
                autoLogin(account);
            } else {
                delayHandler.sendEmptyMessageDelayed(MSG_LOGIN2, 3000);
            }
        }
        //已登录的情况下，处理后台返回
        else {
            // A return from the background waits 2000 ms before checking the task stack.
            delayHandler.sendEmptyMessageDelayed(MSG_LOGIN3, 2000);
        }
    }

    /**
     * 功能说明 : 显示服务器选择dialog
     */
    protected void showServerDialog() {
        // A new dialog is built on each call and replaces the previous serverDialog.
        List<ActionItem> items = buildServerItems();
        ActionListDialog.Builder dialogBuilder = new ActionListDialog.Builder(this);
        dialogBuilder.setTitle("服务器选择");
        for (ActionItem item : items) {
            dialogBuilder.addAction(item);
        }
        serverDialog = dialogBuilder.build();
        serverDialog.show();

    }

    /**
     * 功能说明 : 自动登录
     *
     * @param account
     */
    protected void autoLogin(AccountEntity account) {
        // Cancels any earlier request so that only one login is in flight.
        if (loginTask != null) {
            loginTask.cancel(true);
        }

        if (loginHandler3 == null) {
            loginHandler3 = new MessageCodeHandler(this.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            //登录成功后跳转到主页
                            MemberEntity member = (MemberEntity) msg.obj;
                            // The terminal id is taken from element 1 of the array that getPosInfo
                            // returns.
                            member.setTermId(ShareValueUtil.getPosInfo(LauncherActivity.this)[1]);
                            ShareValueUtil.setMerchantCd(LauncherActivity.this, member.getMchntCd());
                            // Persists the cookie, domain and path currently held in AppConstants
                            // so that later sessions can reuse them.
                            ShareValueUtil.saveCookie(LauncherActivity.this, AppConstants.SAVED_COOKIE);
                            ShareValueUtil.setDomain(LauncherActivity.this, AppConstants.SAVED_COOKIE_DOMAIN);
                            ShareValueUtil.setPath(LauncherActivity.this, AppConstants.SAVED_COOKIE_PATH);
                            ((ApplicationData) getApplicationContext()).setMember(member);
                            // On query result 1, the main screen chosen for the stored member is
                            // opened with CLEAR_TOP; any other result is handled on mainHandler,
                            // which shows an error and falls back to the login screen.
                            LauncherActivity.this.runPlatformQuery(new Handler.Callback() {

                                @Override
                                public boolean handleMessage(Message msg) {
                                    if (msg != null) {
                                        switch (msg.what) {
                                            case 1:
                                                Intent intent = new Intent();
                                                intent.setAction(getMainAction(ApplicationData
                                                        .getInstance().getMember()));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            default: {
                                                mainHandler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        dismissAllDialogs();
                                                        Toast.makeText(LauncherActivity.this, "初始化系统项失败，请重新登录", Toast.LENGTH_SHORT).show();
                                                        startActivity(new Intent("com.talvatia.wpb.action.LOGIN"));
                                                        finish();
                                                    }
                                                });

                                                break;
                                            }
                                        }
                                    }

                                    return false;
                                }
                            });
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                        case AppConstants.MSG_TIMEOUT:
                        case AppConstants.MSG_CONN_ERROR:
                            // Data, timeout and connection errors all fall back to the manual
                            // login screen.
                            Intent intent = new Intent("com.talvatia.wpb.action.LOGIN");
                            startActivity(intent);
                            finish();
                            dismissAllDialogs();
                            break;
                        default:
                            dismissAllDialogs();
                            super.dispatchMessage(msg);
                            break;
                    }
                }

                @Override
                public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }

        MemberLoginBean bean = new MemberLoginBean();
        bean.setUserCd(account.getAccountName());
        bean.setUserPwd(account.getAccountPassword());
        bean.setIsCheckRandom("2");
        bean.setRandomCd("");
        // The city code and coordinates come from the last saved location, not a fresh fix.
        FyLocation l = LocationHelper.getSavedLocation(LauncherActivity.this);
        bean.setCityCd(l.getCityCode());
        bean.setLat(l.getLatitude());
        bean.setLnt(l.getLontitude());
        bean.setAppVersion(CommonUtils.getVersionCode(this));
        bean.setAppType("1");
        bean.setDevSn(CommonUtils.getDeviceFingerprint(this));
        String sysVersion = Build.VERSION.RELEASE;
        bean.setSysVersion(sysVersion);
        String deviceMacAddress = CommonUtils.getMacAddress2(this);
        bean.setDevMac(deviceMacAddress);
        // Manufacturer and model are joined with no separator, so Acme and X1 give AcmeX1.
        bean.setDevModel(Build.MANUFACTURER + Build.MODEL);
        // Push channel and user ids saved earlier are sent so the server can link pushes to this
        // login.
        bean.setBdChannelId(ShareValueUtil.getChannelId(this));
        bean.setBdUserId(ShareValueUtil.getUserId(this));
        loginTask = new MemberRequest(loginHandler3, bean);
        loginTask.start();
    }

    public void continueLaunch() {
        // Sound is initialised before the platform request starts.
        ApplicationData.initSound(this);
        this.runPlatformRequest(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The callback ignores the message contents; whatever the result, it chooses
                // between the forced update dialog and reLogin.
                if (isVersionChanged()) {
                    showForceUpdateDialog();
                } else {
                    reLogin();
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Turns off the analytics agent's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        MyPushMessageReceiver.startPush(this);
        initHandler();
        initProgress();
        initSpare();
        initSpareTwo();
        startUpdateService();
        try {
            getWindowManager().getDefaultDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any version type other than 44033 shows the server chooser, and continueLaunch then runs
        // only after an entry is picked.
        if (ApplicationData.getInstance().getVersionType() != 44033) {
            showServerDialog();
        } else {
            continueLaunch();
        }
        // The fullscreen flag is applied to the window after its content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onDestroy() {
        if (delayHandler != null) {
            // Clears any pending delayed navigation so it does not start screens after the
            // launcher is destroyed.
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process rather than only closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
