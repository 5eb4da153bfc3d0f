/*
 * Shows the details of one bound cashier, passed in as an intent extra, and lets the user unbind
 * that cashier after a confirmation dialog. onCreate binds the Bluetooth service, registers
 * messageCallback, reads the cashier bean, then builds and fills the views. On confirmation, a
 * cashier on terminal "SMF00001" is unbound at once; any other terminal goes through
 * checkBtAndFastConnect, and later onBtReady or a successful MANUAL_UPDATE_PARAMS message calls
 * startUnbind. startUnbind sends a CasherUnbindRequest whose replies go to responseHandler, which
 * on success returns RESULT_OK and closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CasherInfoBean;
import com.talvatia.merchant.platform.entity.CasherUnbindBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.net.request.CasherUnbindRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.NoticeDialog;

/**
 * 选中已绑定的收银账号，
 * 1.显示收银员的信息详情
 * 2.提供解绑按钮
 */
public class CasherInfoActivity extends BtBufferActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
    /**
     * Intent extra key under which callers must put a Parcelable CasherInfoBean; loadCasherInfo
     * reads it back.
     */
    public static final String EXTRA_CASHER = "casher";
    
    // data
    private CasherInfoBean casherInfo;
    
    // views
    private TextView nameView;
    private TextView identifyView;
    private TextView phoneView;
    private TextView termIdView;
    private TextView accountNameView;
    private ListView listView;
    
    // service
    private MessageCodeHandler responseHandler;
    /**
     * Holds the request in flight so a repeated unbind or onDestroy can cancel it.
     */
    private CasherUnbindRequest unbindTask;
    
    /**
     * These must match the action ids of the items passed to onItemClick.
     */
    private final int ACTION_BACK = 0;
    /**
     * onItemClick switches on these values: 0 finishes the screen, and 1 opens the same
     * confirmation dialog as the right "解绑" button.
     */
    private final int ACTION_UNBIND = 1;
    
    /**
     * 读取传入的收银员信息
     */
    private void loadCasherInfo() {
        // fillViews, showUnbindDialog and startUnbind all read this field, so onCreate calls this
        // before initViews and fillViews.
        casherInfo = getIntent().getParcelableExtra(EXTRA_CASHER);
        
    }
    
    private void initViews() {
        setTitleText(getString(R.string.casher_info));
        nameView = (TextView) findViewById(R.id.content_name);
        identifyView = (TextView) findViewById(R.id.content_identify);
        phoneView = (TextView) findViewById(R.id.content_phone_number);
        termIdView = (TextView) findViewById(R.id.termId);
        accountNameView = (TextView) findViewById(R.id.casherAccountName);
        addLeftBackButton(this);
        // This button and ACTION_UNBIND both lead to showUnbindDialog; the unbind itself starts
        // only from the dialog's positive button.
        addRightTextButton(this, "解绑", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });
        
    }
    
    private void fillViews() {
        nameView.setText(casherInfo.getUserName());
        identifyView.setText(casherInfo.getIdNo());
        phoneView.setText(casherInfo.getMobile());
        termIdView.setText(casherInfo.getTermId());
        // The account field shows the cashier's user code, the same value startUnbind sends as the
        // account to unbind.
        accountNameView.setText(casherInfo.getUserCd());
    }
    
    @Override
    protected void onBtServiceConnected() {
    }
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casher_info);
        // The service is bound and the callback set before the views are built, so Bluetooth
        // messages raised during this screen reach messageCallback.
        bindBtService();
        setExternalCallback(messageCallback);
        loadCasherInfo();
        initViews();
        fillViews();
        bindActionListener();
      
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any unbind request still running when the screen is destroyed.
        if (unbindTask != null) {
            unbindTask.cancel(true);
        }
    }
    
    private void bindActionListener() {
        setActionItemListener(this);
    }
    
    private void showUnbindDialog() {
        new NoticeDialog.NoticeDialogBuilder(this).setTitle(R.string.notice).setMessage(R.string.unbind_casher_notice)
                .setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The "SMF00001" terminal id marks the cashier's own default terminal,
                        // which needs no device, so the request starts right away; any other id
                        // first goes through the Bluetooth connect path, which ends in onBtReady.
                        if ("SMF00001".equals(casherInfo.getTermId())) {
                            dismissAllDialogs();
                            startUnbind();
                        } else {
                            checkBtAndFastConnect();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
    
    @Override
    protected void disconnectBt() {
        super.disconnectBt();
        // Dropping the Bluetooth link also closes this screen, because unbinding a device terminal
        // depends on that link.
        finish();
    };
    
    
    private final Handler.Callback messageCallback = new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            try {
                // msg.what and msg.arg1 are mapped to a command and a message type; if either
                // conversion throws, the catch block logs it and returns false, so the message
                // counts as unhandled.
                final EnumBtCommand cmd = toBtCommand(msg.what);
                final EnumCmdMsgType cmd_msg_type = toCmdMsgType(msg.arg1);
                
                // Only MANUAL_UPDATE_PARAMS with FAILURE or SUCCESS is consumed here; every other
                // command or type returns false.
                switch (cmd) {
                    case MANUAL_UPDATE_PARAMS:
                        switch (cmd_msg_type) {
                            case FAILURE:
                                dismissAllDialogs();
                                showInfo(getString(R.string.update_working_key_failure));
                                return true;
                            case SUCCESS:
                                // 解绑之前，默认更新了密钥
                                dismissAllDialogs();
                                startUnbind();
                                return true;
                            default:
                                return false;
                        }
                    default:
                        return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    };
    
    @Override
    public void onItemClick(View mView, ActionItem item) {
        switch (item.getActionId()) {
            case ACTION_BACK:
                finish();
                break;
            case ACTION_UNBIND:
                showUnbindDialog();
                break;
            default:
                break;
        }
    }
    
    /**
     * start unbind request
     */
    final void startUnbind() {
        // A second call cancels the earlier request first, so only the newest request stays in
        // unbindTask.
        if (unbindTask != null) {
            unbindTask.cancel(true);
        }
        // The handler is built once and reused for every later request.
        if (responseHandler == null) {
            responseHandler = new MessageCodeHandler() {
                
                @Override
                public void dispatchMessage(Message msg) {
                    // Each reply closes the progress dialog first; codes not matched below fall
                    // through to MessageCodeHandler's own dispatchMessage.
                    dismissAllDialogs();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            showTipsCode(getString(R.string.unbind_casher_success), 1);
                            setResult(RESULT_OK);
                            finish();
                            return;
                        case AppConstants.MSG_TIMEOUT:
                        case AppConstants.MSG_CONN_ERROR:
                            // Timeout and connection errors show msg.obj as text, and so do data
                            // errors; the screen stays open so the user can retry.
                            showInfo(String.valueOf(msg.obj));
                            return;
                        case AppConstants.MSG_DATA_ERROR:
                            showInfo(String.valueOf(msg.obj));
                            return;
                        default:
                            break;
                    }
                    super.dispatchMessage(msg);
                }
                
                @Override
                public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
                
                @Override
                public void onWorkKeyInvalid() {
                    // An invalid work key makes the device update its keys before the base
                    // handling runs.
                    bluetoothService.sendCommand(EnumBtCommand.MANUAL_UPDATE_KEYS, null, null);
                    super.onWorkKeyInvalid();
                }

            };
        }
        // start request
        CasherUnbindBean conditions = new CasherUnbindBean();
        // The request pairs the logged-in member's user and merchant codes with the cashier's user
        // code as the account.
        MemberEntity user = ((ApplicationData)getApplicationContext()).getMember();
        conditions.setUserCd(user.getUserCd());
        conditions.setAccont(casherInfo.getUserCd());
        conditions.setMchntCd(user.getMchntCd());
        
        // For example, a cashier on "SMF00001" sends "SMF00001", while a cashier on any other
        // terminal sends the logged-in member's terminal id.
        if("SMF00001".equals(casherInfo.getTermId())){
            //如果是收银员自己的默认SMF00001
            conditions.setTermId("SMF00001");
        }else{
            //商户与设备进行解绑
            conditions.setTermId(user.getTermId());
        }
        unbindTask = new CasherUnbindRequest(responseHandler,conditions);
        unbindTask.start();
        // The progress dialog shown here is closed by dispatchMessage when a reply arrives.
        showMessageFlag(getString(R.string.casher_unbinding), false);
    }
    
    
    @Override
    public void onBtReady() {
    	// Reached once the Bluetooth link is ready after the non-"SMF00001" path; pending dialogs
    	// are closed and the unbind request starts.
    	super.onBtReady();
    	dismissAllDialogs();
        startUnbind();
    }
}
