/*
 * Entry screen for T+0 settlement: on creation it at once opens either the main page or the
 * agreement page, chosen by the member's carry-cash status, and finishes itself when that page
 * returns RESULT_OK. Otherwise its own layout stays, with an area that opens the introduction
 * action with opened=false and a button that sends an apply request. The apply reply updates the
 * shared member's status, "1" on success and "0" on a data error, so the next openCarryCashPage
 * picks its page from it. A successful apply shows a dialog with the server's description whose
 * button leads to the main page.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.CashCarryApplyRequest;
import com.talvatia.merchant.platform.entity.CashCarryApplyRequestBean;
import com.talvatia.merchant.platform.entity.CashCarryApplyResponseEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class CarryCashActivity extends ActionBarActivity {

    private Button openButton;

    private RelativeLayout openLayout;

    private NoticeDialog resultDialog;

    /**
     * The main and agreement pages are started under this one code, which onActivityResult checks.
     */
    private final int requestCode = 50001;

    /**
     * Set in onCreate for buildResultDialog's builder.
     */
    private Context context;

    private void initTitleBar() {
        addLeftBackButton(this);
        setTitleText("\u6b22\u8fce\u4f7f\u7528T+0\u5165\u8d26");
    }

    /**
     * 申请执行
     */
    private void applyCarryCash() {
        // The dialog stays up until dispatchMessage closes it on the reply.
        showProgress("T+0\u5165\u8d26\u7533\u8bf7\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01", true);
        // The reply handler is given the application's main looper, so replies are handled on the
        // UI thread; the request bean takes the member's user and merchant codes.
        CashCarryApplyRequest load = new CashCarryApplyRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {

            @Override public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                switch (msg.what) {
                    case AppConstants.MSG_DATA_ERROR:
                        // Recording "0" sends the next openCarryCashPage to the agreement page.
                        ApplicationData.getInstance().getMember().setCarryCashStatus("0");
                        showInfo("" + msg.obj);
                        break;
                    case AppConstants.MSG_SUCCESS:
                        CashCarryApplyResponseEntity entity = (CashCarryApplyResponseEntity) msg.obj;
                        // "1" is the value openCarryCashPage checks to go straight to the main
                        // page.
                        ApplicationData.getInstance().getMember().setCarryCashStatus("1");
                        resultDialog = buildResultDialog(entity.getRspDesc());
                        resultDialog.show();
                        break;
                    default:
                        // Any other code, timeouts included, just shows msg.obj as text.
                        showInfo("" + msg.obj);
                        break;
                }
            }

            @Override public void onLoginTimeOut() {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }

        }, new CashCarryApplyRequestBean(ApplicationData.getInstance().getMember().getUserCd(), ApplicationData
                .getInstance().getMember().getMchntCd()));
        load.start();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_cash);
        context = this;
        bindViews();
        initTitleBar();
        initData();
        // If the started page returns RESULT_OK this screen finishes, so its own layout is seen
        // only after a different result.
        openCarryCashPage();
    }

    private void initData() {

    }

    private NoticeDialog buildResultDialog(String content) {
        NoticeDialog.NoticeDialogBuilder builder = new NoticeDialog.NoticeDialogBuilder(context);

        builder.setMessage(content);
        builder.setTitle("T+0\u7533\u8bf7");
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            @Override public void onClick(DialogInterface dialog, int which) {
                // The field is set by applyCarryCash before show(), so it is filled by the time
                // the button can be pressed.
                resultDialog.dismiss();
                startActivityForResult(new Intent("com.talvatia.wpb.action.CARRY_CASH_MAIN"), requestCode);
            }
        });
        return builder.create();
    }

    private void openCarryCashPage() {
        MemberEntity member = ApplicationData.getInstance().getMember();
        // The status is trimmed and must equal "1"; null or any other value, for example "0",
        // leads to the agreement page.
        if (member.getCarryCashStatus() != null && "1".equals(member.getCarryCashStatus().trim())) {
            startActivityForResult(new Intent("com.talvatia.wpb.action.CARRY_CASH_MAIN"), requestCode);
        } else {
            startActivityForResult(new Intent("com.talvatia.wpb.action.CARRY_CASH_AGREEMENT"), requestCode);
        }
    }

    private void bindViews() {
        openButton = (Button) findViewById(R.id.carry_cash_open);
        openLayout = (RelativeLayout) findViewById(R.id.dos);
        openLayout.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // Started without a result, so its return never finishes this screen.
                Intent intent = new Intent("com.talvatia.wpb.action.CARRY_CASH_APPLY");
                Bundle bundle = new Bundle();
                bundle.putBoolean("opened", false);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                applyCarryCash();
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result under this code, such as RESULT_CANCELED, leaves this screen showing
        // its own layout.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }
}
