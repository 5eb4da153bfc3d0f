/*
 * Hosts the main tabbed screen: a ViewPager of fragments with image tabs, a Bluetooth state icon
 * and the exit flow. onCreate installs BtMessageCallback and binds the Bluetooth service. It then
 * restores cameraBusy and must run bindViews before initFeatures, which needs the pager and
 * indicator, before wiring listeners and requesting the merchant notice. Bluetooth lifecycle
 * overrides and onResume funnel into updateBtIcon, which shares the animation-ready flag with
 * initFeatures. Camera broadcasts toggle cameraBusy, which is saved and restored across
 * recreation, and the static instance exposes the last created activity.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.reflect.Field;

import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TabFragmentAdapter;
import com.talvatia.merchant.platform.entity.MerchantInfoNoticeRequestEntity;
import com.talvatia.merchant.platform.entity.MerchantInfoNoticeResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumMsgType;
import com.talvatia.merchant.platform.entity.enums.EnumSystemMsgId;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.net.request.MerchantInfoNoticeRequest;
import com.talvatia.merchant.platform.ui.broadcast.CameraBroadcastReceiver;
import com.talvatia.merchant.platform.ui.fragment.CashFragment;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.FunctionMarker;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.widget.ActionGridDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;
import com.talvatia.merchant.platform.widget.dialog.ConfirmDialog;
import com.talvatia.merchant.platform.widget.viewpagerindicator.ImagePageIndicator;

/**
 * 收款，其他等主类
 */
public class MainActivity extends BtBufferActivity implements CameraBroadcastReceiver.CameraStateListener, FunctionMarker {
    public static int pendingCount;
    public static final String fundMsgKey = "fund_msg";

    public static boolean canShowNotice = true;

    public static boolean canRefresh = true;

    Animation btIconAnimation;

    /**
     * True while the blink animation is not running and may be started. updateBtIcon clears it
     * when it starts the animation and sets it again when connected, so each disconnected spell
     * starts the animation once.
     */
    boolean btIconAnimationReady;
    /**
     * Set in initFeatures when any session local function has code 101001 and status 1; nothing
     * here clears it.
     */
    private boolean hasSpecialPermission;
    private boolean unusedFlag;
    private TabFragmentAdapter tabAdapter;
    private ImagePageIndicator pageIndicator;

    /**
     * Returns the status bar height in pixels from the top of the window's visible display frame;
     * for example, a frame top of 63 returns 63. When that top is 0, it reads status_bar_height
     * from the internal R$dimen class by reflection and converts the resource id to pixels. If
     * that lookup throws, the result stays 0.
     */
    public static int getStatusBarHeight(Activity ac) {
        @SuppressWarnings("unused")
        int statusBarHeight = 0;
        Rect rect = new Rect();
        ac.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        int statusBarHeight2 = 0;
        // 获取status_bar_height资源的ID
        if (statusBarHeight == 0) {

            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                @SuppressWarnings("rawtypes")
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight2 = ac.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            statusBarHeight2 = statusBarHeight;
        }
        return statusBarHeight2;
    }

    /**
     * Returns the MainActivity most recently passed through onCreate, or null before the first
     * one; onDestroy does not clear it.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * ViewPager keeps this many pages alive on each side of the current one, so with at most four
     * tabs every fragment stays created.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    private static MainActivity instance;

    private CameraBroadcastReceiver cameraReceiver;

    public boolean cameraBusy = false;

    /**
     * Created once per activity and handed to setExternalCallback in onCreate and again when the
     * Bluetooth service connects.
     */
    private Handler.Callback callback = new BtMessageCallback(this);

    /**
     * 主页分页
     */
    ViewPager pager;

    ImageView tabCashView;
    ImageView tabBossView;
    ImageView tabAccountView;
    ImageView tabOtherView;

    ImageView bgCashView;
    ImageView bgBossView;
    ImageView bgAccountView;
    ImageView bgOtherView;

    ImageView btStateView;
    ImageView logoView;
    private boolean lastTradePending;

    /**
     * Each tab image selects a fixed page index from 0 to 3. In the two-tab mode set up in
     * bindViews, ViewPager clamps indexes 2 and 3 to the last page.
     */
    private void setClickListeners() {
        tabCashView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        tabBossView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
        tabAccountView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
            }
        });

        tabOtherView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pager.setCurrentItem(3);

            }

        });

        btStateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens terminal settings through an implicit intent action, so whichever activity
                // is registered for that action receives it.
                startActivity(new Intent("com.talvatia.wpb.action.TERMINAL_SETTINGS_3"));
            }
        });

    }

    /**
     * Must run after bindViews, because it attaches the indicator to the pager and both are
     * created there. The indicator spacing is 30 dp converted to pixels for this screen.
     */
    private void initFeatures() {
        pageIndicator.setViewPager(pager);
        pageIndicator.setSpacing((float) CommonUtils.dpToPx(this, 30.0F));
        btIconAnimation = AnimationUtils.loadAnimation(this, R.anim.bt_icon_anim);
        btIconAnimationReady = true;
        // Registered for the two camera actions with this activity as its listener; onDestroy
        // unregisters it.
        cameraReceiver = new CameraBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talvatia.wpb.action.CAMERA_STOP");
        filter.addAction("com.talvatia.wpb.action.CAMERA_START");
        registerReceiver(cameraReceiver, filter);
        // Scans every local function of the session. A match only ever sets the flag, so order and
        // duplicates do not matter.
        for (LocalFunction localFunction : ApplicationData.getInstance().getSessionManager().getLocalFunctions()) {
            if (localFunction.getCode() == 101001 && localFunction.getStatus() == 1) {
                hasSpecialPermission = true;
            }
        }
    }

    /**
     * Syncs the icon with the connection state. When connected, it cancels the blink with
     * fill-before set, so the view returns to its starting frame, and re-arms the ready flag. When
     * not connected, it shows the unconnected drawable and starts the blink only if it is not
     * already started. Needs btIconAnimation, which is loaded in initFeatures.
     */
    private void updateBtIcon() {
        if (isBtConnected()) {
            btIconAnimation.setFillBefore(true);
            btIconAnimation.cancel();
            btIconAnimationReady = true;
            btStateView.setBackgroundResource(R.drawable.ic_bt_connected);
        } else {
            btStateView.setBackgroundResource(R.drawable.ic_bt_unconnected);
            if (btIconAnimationReady) {
                btStateView.startAnimation(btIconAnimation);
                btIconAnimationReady = false;
            }
        }
    }

    private void bindViews() {
        logoView = (ImageView) findViewById(R.id.iv_logo);
        btStateView = (ImageView) findViewById(R.id.iv_btstates);
        tabCashView = (ImageView) findViewById(R.id.iv_tab_cash);
        tabBossView = (ImageView) findViewById(R.id.iv_tab_boss);
        tabAccountView = (ImageView) findViewById(R.id.iv_tab_account);
        tabOtherView = (ImageView) findViewById(R.id.iv_tab_other);
        bgCashView = (ImageView) findViewById(R.id.iv_bg_cash);
        bgBossView = (ImageView) findViewById(R.id.iv_bg_boss);
        bgAccountView = (ImageView) findViewById(R.id.iv_bg_account);
        bgOtherView = (ImageView) findViewById(R.id.iv_bg_other);

        pager = (ViewPager) findViewById(R.id.pager);
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        tabAdapter.setMerchantMode(true);
        // User type "0" keeps the full merchant tab set; any other type, including a null one,
        // gets two tabs and non-merchant mode.
        if (!"0".equals(ApplicationData.getInstance().getUserInfo().getUserTp())) {
            tabAdapter.setCount(2);
            tabAdapter.setMerchantMode(false);
        }
        pager.setAdapter(tabAdapter);
        pager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        pageIndicator = (ImagePageIndicator) findViewById(R.id.indicator);

    }

    private MerchantInfoNoticeRequest merchantInfoTask;

    private ActionGridDialog loadingDialog2;

    private Dialog dialog2;

    private Bitmap cachedBitmap;
    /**
     * Requests the merchant notice in the background unless the user is a cashier; the response
     * handler runs on the main looper.
     */
    private void fetchMerchantNotice() {
        // 收银员不请求商户公告
        if (!EnumUserType.CASHER.getTypeCode().equals(ApplicationData.getInstance().getUserInfo().getUserTp())) {

            MerchantInfoNoticeRequestEntity un = new MerchantInfoNoticeRequestEntity();
            un.setAppType("01");
            un.setMsgId(EnumSystemMsgId.UPDATE_MCHNT_INFO.getCode());
            un.setMsgType(EnumMsgType.COMMON.getCode());
            un.setAppVersion(CommonUtils.getVersionCode(this));
            un.setMchntCd(ApplicationData.getInstance().getUserInfo().getMchntCd());
            un.setUserCd(ApplicationData.getInstance().getUserInfo().getUserCd());

            merchantInfoTask = new MerchantInfoNoticeRequest(new MessageCodeHandler(getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    // Every response first closes open dialogs. What 0 carries the response entity
                    // for the notice dialog, and other codes go to MessageCodeHandler's default
                    // handling.
                    dismissAllDialogs();
                    switch (msg.what) {
                    case 0:
                        MerchantInfoNoticeResponseEntity entity = (MerchantInfoNoticeResponseEntity) msg.obj;
                        showMerchantNotice(entity);
                        break;
                    default:
                        super.dispatchMessage(msg);
                        break;
                    }
                }

                @Override
                public void onLoginTimeOut() {
                    // Runs this activity's timeout handling before the base handler's.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            }, un);
            merchantInfoTask.start();
        }
    }

    /**
     * For connect failure and loss, the base class reacts first and the icon is refreshed
     * afterwards. For adapter on and off below, the icon is refreshed before the base class runs.
     */
    @Override
    public void onBtConnectFailed() {
        super.onBtConnectFailed();
        updateBtIcon();
    }

    @Override
    public void onBtConnectLost() {
        super.onBtConnectLost();
        updateBtIcon();
    }

    @Override
    public void onBtStateOn() {
        updateBtIcon();
        super.onBtStateOn();
    }

    @Override
    public void onBtStateOff() {
        updateBtIcon();
        super.onBtStateOff();
    }

    /**
     * Does nothing more when the inherited userCancelled flag is set. Otherwise it refreshes the
     * icon and closes dialogs. If a last trade was marked pending via setLastTradePending, it also
     * opens the print-last-trade screen.
     */
    @Override
    public void onBtReady() {
        super.onBtReady();
        if (!userCancelled) {
            updateBtIcon();
            dismissAllDialogs();
            if (isLastTradePending()) {
                startActivity(new Intent("com.talvatia.wpb.action.PRINT_LAST_TRADE"));
            }
        }
    }

    @Override
    protected void onBtServiceConnected() {
        // The BtMessageCallback installed in onCreate keeps receiving the Bluetooth messages.
        setExternalCallback(callback);
        updateBtIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any other setup, so getInstance already returns this activity while the
        // rest of onCreate runs.
        instance = this;
        setContentView(R.layout.activity_main_new);
        // The callback is installed first, so it is already set when bindBtService runs.
        setExternalCallback(callback);
        bindBtService();
        addTitleLogo();
        // cameraBusy is restored only when a saved state holds the key written in
        // onSaveInstanceState; otherwise it stays false.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("cameraBusy"))
                cameraBusy = savedInstanceState.getBoolean("cameraBusy");
        }

        bindViews();
        initFeatures();
        setClickListeners();
        fetchMerchantNotice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the cash "more" popup open, Back only closes it and is consumed. Otherwise the exit
        // dialog is shown and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CashFragment.morePopupWindow != null && CashFragment.morePopupWindow.isShowing()) {
                CashFragment.morePopupWindow.dismiss();
                return true;
            }
            showExitDialog();
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Each resume refreshes the icon and binds the service again, both before the base
        // onResume.
        updateBtIcon();
        bindBtService();
        super.onResume();
    }

    /**
     * Shows the notice only for non-blank content while ApplicationData.merchantNoticePending is
     * set. The flag is cleared after showing, so later responses show nothing while it stays
     * false. The positive button opens the merchant info screen; the negative button only
     * dismisses.
     */
    protected void showMerchantNotice(MerchantInfoNoticeResponseEntity entity) {
        if (entity != null && CommonUtils.isNotBlank(entity.getContent())) { 
            if (ApplicationData.merchantNoticePending) {
                new NoticeDialog.NoticeDialogBuilder(MainActivity.this).setTitle("提示").setMessage(entity.getContent()).setPositiveButton("我要前往", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent("com.talvatia.wpb.action.MERCHANT_INFO"));
                        dialog.dismiss();
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                ApplicationData.merchantNoticePending = false;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The null guard keeps the put below from throwing; the value is read back in onCreate.
        if (outState == null)
            outState = new Bundle();
        outState.putBoolean("cameraBusy", cameraBusy);
        super.onSaveInstanceState(outState);
    }

    public void resetSessionFlag() {
        ApplicationData.dataCleared = true;
    }

    @Override
    public void onCameraStop() {
        // Clears the launch and network flags, resets the whole ApplicationData state in debug
        // mode, and marks the camera free.
        ApplicationData.firstLaunch = false;
        ApplicationData.networkReady = false;
        if (ApplicationData.debugMode)
            ApplicationData.resetState();
        cameraBusy = false;
    }

    @Override
    public void onCameraStart() {
        cameraBusy = true;
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initFeatures registered the receiver.
        if (cameraReceiver != null) {
            unregisterReceiver(cameraReceiver);
        }
        super.onDestroy();
    }

    /**
	 * 退出
	 */
    public void showExitDialog() {
        // Asks before exiting. On confirm, it stops the location and push services, closes the
        // Bluetooth connection and shows the exit message. A main-looper handler then tears
        // everything down 3000 ms later. The negative listener is empty and the dialog is
        // cancelable.
        ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(this);
        dialog.setMessage(R.string.exit_application_notice).setStyle(1).setPositiveButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
                stopService(new Intent("com.talvatia.wpb.action.PUSH_SERVICE"));
                closeBtConnect();
                dialog.dismiss();
                showMessageWithButtons(getString(R.string.on_exit_app), "", "", "");
                Handler delay = new Handler(getMainLooper()) {
                    @Override
                    public void dispatchMessage(Message msg) {
                        dismissAllDialogs();
                        // Finishes every activity in the inherited activities list, sets the
                        // session flag, stops the Bluetooth service and then kills this process.
                        for (Activity activity : activities) {
                            activity.finish();
                        }
                        setSessionFlag(true);
                        stopService(new Intent(MainActivity.this, TalvatiaBluetoothService.class));
                        android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
                        System.exit(0); // 常规java、c#的标准退出法，返回值为0代表正常退出
                    }
                };
                Message msg = delay.obtainMessage();
                msg.what = 0;
                // The 3000 ms delay keeps the exit message on screen before teardown.
                delay.sendMessageDelayed(msg, 3000L);
            }
        }).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(true);
        dialog.create().show();
    }

    /**
     * Set only through setLastTradePending; onBtReady reads it to decide whether to open the
     * print-last-trade screen.
     */
    public boolean isLastTradePending() {
        return lastTradePending;
    }

    public void setLastTradePending(boolean lastTradePending) {
        this.lastTradePending = lastTradePending;
    }

    /**
     * Resolves the string resource and shows it as a dismiss-only confirmation through
     * showMessage.
     */
    public void showMessageRes(int text) {
        showMessage(getResources().getString(text));
    }

    public void showMessage(String message) {
        showConfirmSimple(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null, true, true);
    }
}
