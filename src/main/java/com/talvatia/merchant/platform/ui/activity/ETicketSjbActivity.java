/*
 * Redeems electronic vouchers. onCreate starts a login request built from the stored member's
 * credentials and device data. On success it saves the cookie and copies the shop type and shop id
 * onto the member; shop type "1" also gets a settings button leading to
 * DispatchingSettingActivity. A login error shows a dialog that closes the screen. The voucher
 * code is typed in or filled from the scanner result in onActivityResult. The next-step button
 * runs queryVoucher, and on success the response is passed to a verification screen. When that
 * screen returns OK, the input is cleared.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.OtoMemberRequest;
import com.talvatia.merchant.platform.net.request.ticket.Busi200018Request;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.KeyStoreHttpTask;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.OtoLoginBean;
import com.talvatia.merchant.platform.entity.OtoMemberEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200018ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200018RespEntity;
import com.talvatia.merchant.platform.ui.activity.eTicket.ETicketManageActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

/**
 * <p/>
 * 兑票页
 *
 */
public class ETicketSjbActivity extends ActionBarActivity implements
        View.OnClickListener {

    private EditText voucherInput;
    private ImageButton scanButton;
    private Button nextButton;
    private Button manageButton;
    /**
     * Bundle key under which the query response is handed to the verification screen.
     */
    public static final String EXTRA_POST_ENTITY = "post_entity";
    /**
     * Holds the raw input from the latest query; the success branch reads it again to set the
     * voucher code on the response.
     */
    private String voucherCode;
    /**
     * Request code for the verification screen; onActivityResult clears the input when that screen
     * returns OK.
     */
    private static final int REQUEST_VERIFY = 20;

    private void queryVoucher() {
        voucherCode = voucherInput.getText().toString();
        // isValidCode only rejects blank text; no format is checked.
        if (!isValidCode(voucherCode)) {
            showInfo("请输入正确的券码！");
            return;
        }
        // Marks a pending query as cancelled so that a new one can replace it.
        if (queryTask != null) {
            queryTask.setCancelled(true);
            queryTask = null;
        }
        if (queryHandler == null) {
            queryHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    dismissAllDialogs();
                    switch (msg.what) {
                        case AppConstants.MSG_DATA_ERROR:
                            showInfo(msg.obj + "");
                            break;

                        case AppConstants.MSG_SUCCESS:
                            Busi200018RespEntity info = (Busi200018RespEntity) msg.obj;
                            // Starts the verification screen through an implicit action. The
                            // response carries the lowercased code, for example "AB12" becomes
                            // "ab12", which matches the code sent in the request.
                            final Intent intent = new Intent(
                                    "com.talvatia.wpb.action.E_TICKET_VERIFICATION");
                            String voucher = voucherCode.toLowerCase();
                            info.setVoucherCode(voucher);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(EXTRA_POST_ENTITY, info);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUEST_VERIFY);
                            break;
                        // Any code other than data error or success also shows msg.obj.
                        default:
                            showInfo(msg.obj + "");
                            break;
                    }
                    // The base handler receives every message after the switch.
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        Busi200018ReqEntity request = new Busi200018ReqEntity();
        request.setOperatorId(ApplicationData.getInstance().getMember()
                .getUserCd());
        request.setVoucherCode(voucherCode.toLowerCase());

        queryTask = new Busi200018Request(queryHandler, request);
        queryTask.register();
        showProgress("查询中...", true);
    }

    private void bindClickListeners() {
        scanButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);

    }

    private boolean isValidCode(String code) {
        return CommonUtils.isNotBlank(code);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        voucherInput = (EditText) findViewById(R.id.eticketno);
        scanButton = (ImageButton) findViewById(R.id.scanimg);
        nextButton = (Button) findViewById(R.id.nextstep);
        manageButton = (Button) findViewById(R.id.eticketmanage);
        manageButton.setVisibility(View.GONE);
        setTitleText(getString(R.string.function_ticket));
        addLeftBackButton(this);

    }

    private MessageCodeHandler queryHandler;
    private Busi200018Request queryTask;
    /**
     * Declared as KeyStoreHttpTask but holds the OtoMemberRequest created in login().
     */
    private KeyStoreHttpTask loginTask;
    private MessageCodeHandler loginHandler;

    /**
     * Login
     */
    private void login() {
        if (loginTask != null) {
            loginTask.setCancelled(true);
        }
        if (loginHandler == null) {
            loginHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    // Results that arrive while the activity is finishing are dropped and never
                    // reach the base handler.
                    if (isFinishing()) {
                        return;
                    }
                    switch (msg.what) {

                        case AppConstants.MSG_DATA_ERROR:
                        case AppConstants.MSG_TIMEOUT:
                        case AppConstants.MSG_CONN_ERROR:
                            dismissAllDialogs();
                            // Data, timeout and connection errors all show msg.obj in a confirm
                            // dialog whose callback closes the screen.
                            showConfirmCallbackFlag(
                                    String.valueOf(msg.obj),
                                    new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            finish();
                                            return false;
                                        }
                                    }, false);

                            break;

                        case AppConstants.MSG_SUCCESS:
                            dismissAllDialogs();
                            OtoMemberEntity onLine = (OtoMemberEntity) msg.obj;

                            // Saves the current value of AppConstants.SAVED_O2O_COOKIE, which
                            // login() set to null before sending the request.
                            ShareValueUtil.saveCookie(ETicketSjbActivity.this,
                                    AppConstants.SAVED_O2O_COOKIE);
                            ApplicationData userCenter = (ApplicationData) getApplicationContext();
                            MemberEntity member = userCenter.getMember();
                            // Copies the shop type and id from the login response onto the shared
                            // member; DispatchingSettingActivity later reads both fields when it
                            // submits an update.
                            member.setShopTp(onLine.getShopTp());
                            member.setShopId(onLine.getShopId());
                            userCenter.setMember(member);

                            // Only shop type "1" gets the settings button that opens the delivery
                            // radius screen.
                            if ("1".equals(member.getShopTp())) {
                                addRightTextButton(ETicketSjbActivity.this,
                                        "设置", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setClass(
                                                        ETicketSjbActivity.this,
                                                        DispatchingSettingActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                            }
                            break;
                        default:
                            // Unknown codes show msg.obj and also go to the base handler, which
                            // the other cases do not.
                            showInfo(String.valueOf(msg.obj));
                            super.dispatchMessage(msg);
                            break;
                    }
                }
            };
        }
        OtoLoginBean request = new OtoLoginBean(getApplicationContext());
        MemberEntity member = ((ApplicationData) getApplicationContext())
                .getMember();
        request.setOperatorId(member.getUserCd());
        // Sends the member's stored userPwd value as it is held in ApplicationData.
        request.setUserPwd(member.getUserPwd());
        request.setAppType("1");// 终端类型
        request.setSysVersion(Build.VERSION.RELEASE);// 手机版本
        request.setDevMac(CommonUtils.getMacAddress(this));
        // 获取百度用户id、channelId
        request.setBdChannelId(ShareValueUtil.getChannelId(this));
        request.setBdUserId(ShareValueUtil.getUserId(this));
        // The static cookie is cleared before each new login request.
        AppConstants.SAVED_O2O_COOKIE = null;

        loginTask = new OtoMemberRequest(loginHandler, request);
        loginTask.register();
        showProgress(getString(R.string.on_logging), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result code leaves the input unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 扫描二维码兑票
                    case 9000:
                        // 9000 is the request code used when starting the scanner in onClick. The
                        // scanned text is read from the "extra_auth_number" extra into the voucher
                        // input.
                        if (data != null) {
                            String scanResult = data
                                    .getStringExtra("extra_auth_number");
                            voucherInput.setText(scanResult);
                        }
                        break;
                    case REQUEST_VERIFY:
                        voucherInput.setText("");
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches, and each case configures it before use.
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.scanimg:
                // The scanner receives the "consumption" flag and FLAG_ACTIVITY_CLEAR_TOP, and its
                // result comes back under request code 9000.
                intent.putExtra("consumption", true);// 调用来源：消费
                intent.setClass(ETicketSjbActivity.this,
                        MipcaCaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 9000);
                break;

            case R.id.nextstep:
                queryVoucher();
                break;

            case R.id.eticketmanage:

                intent.setClass(this, ETicketManageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eticket_sjb);
        initViews();
        bindClickListeners();
        // Login starts as soon as the views and listeners are set up.
        login();
    }

    @Override
    protected void onDestroy() {
        // Only the login task is marked cancelled here, after super.onDestroy.
        super.onDestroy();
        if (loginTask != null) {
            loginTask.setCancelled(true);
        }
    }

    @Override
    public void onDataReady() {
        // Also marks the login task as cancelled once the base class reports data ready.
        super.onDataReady();
        if (loginTask != null) {
            loginTask.setCancelled(true);
        }
    }
}
