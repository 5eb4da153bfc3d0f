/*
 * Screen where the merchant enters an amount and submits a pre-authorization order. The right
 * title-bar button normalizes and checks the amount, then starts a PreauthOrderRequest. Its result
 * comes back through a handler that is created once and reused, which closes the progress dialog
 * and shows a message for each outcome. onItemClick does the same for ActionItem-tagged buttons,
 * and also handles cancel.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.order.PreauthOrderRequestEntity;
import com.talvatia.merchant.platform.entity.order.PreauthOrderResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.order.PreauthOrderRequest;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

public class AuthorizeActivity extends ActionBarActivity implements
        ActionBarActivity.ActionItemListener
{
    private Dialog progressDialog;

    /**
     * These ids must match the ActionItem action ids passed to onItemClick.
     */
    private final int ACTION_CANCEL = 0;
    private final int ACTION_SUBMIT = 1;
    private EditText amountInput;
    private PreauthOrderRequest orderTask;

    private MessageCodeHandler responseHandler;

    /**
     * Left empty; kept in the fixed startup order of onCreate.
     */
    private void initDefaults()
    {

    }
    
    private void registerListeners()
    {
        this.setActionItemListener(this);
        // Must run after initViews, because amountInput is only looked up there.
        CommonUtils.limitDecimalInput(amountInput);
    }
    
    private boolean validateAmount()
    {
        boolean result = true;
        String amountStr = amountInput.getText().toString();
        // Only these three exact strings are rejected. Both callers first replace the text with
        // the output of CommonUtils.normalizeAmountDecimals, so the check sees that normalized
        // form.
        if (amountStr.equals("") || amountStr.equals("0.00") || amountStr.equals("0"))
        {
            amountInput.setError(getString(R.string.input_make_collections_money_error));
            result = false;
        }

        return result;
    }
    
    private void submitPreauthOrder()
    {
        // Cancels any request still running, so a repeated submit cannot deliver two results to
        // the handler.
        if (orderTask != null) orderTask.cancel(true);
        if (responseHandler == null)
        {
            responseHandler = new MessageCodeHandler()
            {
                @Override
                public void dispatchMessage(Message msg)
                {
                    // Closes the progress dialog opened by showMessageFlag before any outcome
                    // message is shown.
                    AuthorizeActivity.this.dismissAllDialogs();
                    switch (msg.what)
                    {
                    case AppConstants.MSG_CONN_ERROR:
                        showInfo("网络连接失败，请稍候再试！");
                        break;

                    case AppConstants.MSG_TIMEOUT:
                        showInfo("网络连接超时，请重试！");
                        break;

                    case AppConstants.MSG_DATA_ERROR:
                        showInfo("订单生成失败," + msg.obj);
                        break;

                    // On success msg.obj holds the response entity, and showInfoFinish shows the
                    // returned order number.
                    case AppConstants.MSG_SUCCESS:
                        PreauthOrderResponseEntity result = (PreauthOrderResponseEntity) msg.obj;
                        showInfoFinish("订单提交成功,订单号  "+result.getOrderNo()+",请于当日内在本商户终端上选择[订单支付]实现预授权");
                        break;
                        
                    default:
                        showInfo("网络连接异常，请稍候再试！");
                        dismissAllDialogs();
                        super.dispatchMessage(msg);
                        break;
                    }
                }
                
                @Override
                public void onLoginTimeOut()
                {
                    // The activity's own timeout handling runs before the handler's default
                    // behavior.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        PreauthOrderRequestEntity request = buildPreauthRequest();
        // Each submit builds a new request with the current amount but shares the one lazily
        // created handler.
        orderTask = new PreauthOrderRequest(responseHandler,request);
        orderTask.start();
        showMessageFlag(getString(R.string.on_order), true);
    }
    
    private PreauthOrderRequestEntity buildPreauthRequest()
    {
        PreauthOrderRequestEntity request = new PreauthOrderRequestEntity();
        // The application object must be an ApplicationData holding the logged-in member, whose
        // user and merchant codes go into the request.
        MemberEntity member = ((ApplicationData) getApplicationContext())
                .getMember();
        request.setUserCd(member.getUserCd());
        request.setMchntCd(member.getMchntCd());
        request.setAmt(amountInput.getText().toString().trim());
        return request;
    }

    private void initViews()
    {
        // The title and the amount field need the layout that onCreate sets just before this.
        setTitleText(getString(R.string.authorize_title));
        amountInput = (EditText) findViewById(R.id.authorize_money);
        this.addLeftBackButton(this);
        this.addRightTextButton(this, this.getString(R.string.enter2), new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0)
            {
                amountInput.setText(CommonUtils.normalizeAmountDecimals(amountInput.getText().toString().trim()));
                if(validateAmount())
                {
                    submitPreauthOrder();
                }
            }
        });
    }
    
    private void initState()
    {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView, so the form is placed in the bar's content
        // container.
        setContentView(R.layout.activity_authorize);
        
        initDefaults();
        initViews();
        initState();
        registerListeners();
        
    }

    @Override
    public void onItemClick(View v, ActionItem item)
    {
        switch (item.getActionId())
        {
        case ACTION_CANCEL:
        {
            finish();
            break;
        }
        case ACTION_SUBMIT:
        {
            amountInput.setText(CommonUtils.normalizeAmountDecimals(amountInput.getText().toString().trim()));
            if(validateAmount())
            {
                submitPreauthOrder();
            }
            break;
        }
        default:
            break;
        }
    }
}
