/*
 * Collects an amount, a six-character authorization number and an original transaction date,
 * checks them, and sends a preauthorization-completion order built from the logged-in member's
 * codes. onCreate builds the views, puts the server date in the date field, and then wires the
 * listeners. The right text button and action item 1 both normalize the amount, run validateInput
 * and then call submitOrder. submitOrder cancels any pending request, reuses one lazily created
 * result handler, starts the request and shows progress. Tapping the date field opens a picker
 * through showDatePicker and createDatePicker, which writes the chosen date back as zero-padded
 * year.MM.dd text.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.order.PreauthFinishedOrderRequestEntity;
import com.talvatia.merchant.platform.entity.order.PreauthFinishedOrderResponseEntity;
import com.talvatia.merchant.platform.request.order.PreauthFinishedOrderRequest;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 预授权完成
 */

public class AuthorizeFinishActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener{
    //界面文本元素
    private EditText amountEdit;
    private EditText numberEdit;
    private EditText dateEdit;
    /**
     * Seed values for the picker. createDatePicker resets them from the seed date before each
     * dialog, with a 0-based month. onDateSet overwrites month with the 1-based month, but that
     * value is never used as a seed.
     */
    private int month;
    private int year;
    private int day;

    //后台请求相关的变量
    private PreauthFinishedOrderRequest preauthTask;
    private MessageCodeHandler resultHandler;
    private final int statusIdle = 0;
    private final int statusBusy = 1;

    /**
     * 绑定事件
     */
    private void bindListeners() {
        dateEdit.setOnClickListener(this);
        setActionItemListener(this);
        CommonUtils.limitDecimalInput(amountEdit);
    }

    /**
     * 校验输入信息
     */
    private boolean validateInput() {
        boolean valid = false;
        // Checks stop at the first failing field, so only one error shows at a time. A zero amount
        // is caught only as the exact strings "", "0.00" or "0". Both callers normalize the amount
        // text before validating.
        if (amountEdit.getText().toString().equals("") || amountEdit.getText().toString().equals("0.00") || amountEdit.getText().toString().equals("0")) {
            amountEdit.setFocusable(true);
            amountEdit.setError(getString(R.string.input_make_collections_money_error));
        }else if (numberEdit.getText().toString().equals("")){
            numberEdit.setFocusable(true);
            numberEdit.setError(getString(R.string.input_authorize_number_error));
        }else if (numberEdit.getText().toString().length() != 6){
            numberEdit.setFocusable(true);
            numberEdit.setError(getString(R.string.input_authorize_number_len_error));
        } else if (dateEdit.getText().toString().equals("")){
            dateEdit.setFocusable(true);
            dateEdit.setError(getString(R.string.input_authorize_date_error));
        }else {
            valid = true;
        }
        return valid;
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // An earlier request still held in preauthTask is cancelled before a new one replaces it.
        if (preauthTask != null) {
            preauthTask.cancel(true);
        }
        // The handler is created on the first submit and reused by every later request.
        if(resultHandler == null){
            resultHandler = new MessageCodeHandler(){
                @Override
                public void dispatchMessage(Message msg) {
                    // Each result first closes the progress dialog opened at the end of
                    // submitOrder.
                    dismissAllDialogs();
                    switch (msg.what) {
                        case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: //预授权完成成功
                            // On success msg.obj carries the response entity, and its order number
                            // goes into the closing message.
                            PreauthFinishedOrderResponseEntity preauthFinishedOrderResponse = (PreauthFinishedOrderResponseEntity) msg.obj;
                            showInfoFinish("订单提交成功," + "订单号  " + preauthFinishedOrderResponse.getOrderNo() + "," + "请于当日在本商户终端上选择[订单支付]进行预授权完成");
                            break;
                        case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                            showInfo("网络连接失败，请稍候再试！");
                            break;
                        case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                            showInfo("网络连接超时，请重试！");
                            break;
                        case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR://订单应答失败
                            // For data errors msg.obj is appended as the reason text.
                            showInfo("订单生成失败," + msg.obj);
                            break;
                        default:
                            showInfo("网络连接异常，请稍候再试！");
                            dismissAllDialogs();
                            // Unrecognized codes show a generic message and are then passed to the
                            // base handler.
                            super.dispatchMessage(msg);
                            break;
                    }
                }
                @Override
                public void onLoginTimeOut() {
                    // The activity's own timeout handling runs before the base handler's.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };

        }
        // The request entity is built from the field values as they are at submit time.
        PreauthFinishedOrderRequestEntity preauthFinishedOrderRequestEntity = buildOrderRequest();
        preauthTask = new PreauthFinishedOrderRequest(resultHandler, preauthFinishedOrderRequestEntity);
        preauthTask.start();
        showProgress(getString(R.string.on_order), true);

    }

    private PreauthFinishedOrderRequestEntity buildOrderRequest() {
        PreauthFinishedOrderRequestEntity preauthFinishedOrderRequestEntity = new PreauthFinishedOrderRequestEntity();
        // Requires a member stored in ApplicationData, whose user and merchant codes identify the
        // request.
        MemberEntity userInfo = ((ApplicationData)getApplicationContext()).getMember();
        preauthFinishedOrderRequestEntity.setUserCd(userInfo.getUserCd());
        preauthFinishedOrderRequestEntity.setMchntCd(userInfo.getMchntCd());
        preauthFinishedOrderRequestEntity.setAmt(amountEdit.getText().toString().trim());
        // The dots are stripped, so year.MM.dd text is sent as yyyyMMdd.
        preauthFinishedOrderRequestEntity.setOrigTxnDt(dateEdit.getText().toString().trim().replace(".", ""));
        preauthFinishedOrderRequestEntity.setOrigAuthCd(numberEdit.getText().toString().trim());
        return preauthFinishedOrderRequestEntity;
    }

    private void initDefaults() {
    }

    /**
     * 显示时间选择对话框
     */
    private void showDatePicker(final EditText v) {
        Date tempDate = null;
        try {
            // Existing field text is parsed with DATE_FORMAT_DOTTED to seed the picker, and an
            // empty field falls back to server time. A parse failure is only printed, and no
            // dialog opens.
            if (CommonUtils.isNotBlank(v.getText().toString())) {
                tempDate = AppConstants.DATE_FORMAT_DOTTED.parse(v.getText().toString());
            } else {
                tempDate = CommonUtils.getServerTimeDate(this);
            }
            Dialog datePicker = createDatePicker(tempDate, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Writes the chosen date text into the field passed in.
                    v.setText(msg.obj.toString());
                    if(msg.obj.toString().compareTo(v.getText().toString())>0){
                        v.setText(msg.obj.toString());
                    }

                    // createDatePicker ignores this return value.
                    return false;
                }
            });
            datePicker.show();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }
    private void initViews() {
        setTitleText(getString(R.string.authorize_finish_title));
        amountEdit = (EditText) findViewById(R.id.authorize_finish_money);
        numberEdit = (EditText) findViewById(R.id.authorize_finish_number);
        dateEdit = (EditText) findViewById(R.id.authorize_finish_date);

        addLeftBackButton(this);
        // Does the same work as action item 1 in onItemClick.
        addRightTextButton(this, getString(R.string.enter2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The normalized amount is written back first, so validation and the request both
                // see the same text.
                amountEdit.setText(CommonUtils.normalizeAmountDecimals(amountEdit.getText().toString().trim()));
                if (validateInput()) {
                    submitOrder();
                }
            }
        });
    }

    /**
     * 填入当前日期
     */
    private void fillCurrentDate() {
        Date serverTime = CommonUtils.getServerTimeDate(this);
        // Uses server time rather than the device clock for the default date.
        String currentTime = AppConstants.DATE_FORMAT_DOTTED.format(serverTime);
        if (dateEdit != null) {
            // TYPE_NULL keeps the soft keyboard away, so the date changes only through the picker
            // opened by a tap.
            dateEdit.setInputType(EditorInfo.TYPE_NULL); //不弹出系统键盘
            dateEdit.setText(currentTime);
        }
    }

    /**
     * 选择日历
     */
    protected Dialog createDatePicker(Date date, final Handler.Callback callback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date); // 把当前时间赋给日历
        // Calendar.MONTH is 0-based, which is what DatePickerDialog expects as its seed.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener onDateChangedListener = new DatePickerDialog.OnDateSetListener() {
            String mon = "";
            String da = "";
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                AuthorizeFinishActivity.this.year = year;
                // monthOfYear is 0-based, so values up to 8 become months 1 to 9 and get a leading
                // zero. For example, 2 becomes "03" and 10 becomes "11".
                if(monthOfYear<=8){
                    AuthorizeFinishActivity.this.month = monthOfYear+1;
                    mon = "0"+String.valueOf(AuthorizeFinishActivity.this.month);
                }else{
                    AuthorizeFinishActivity.this.month = monthOfYear+1;
                    mon = String.valueOf(AuthorizeFinishActivity.this.month);
                }

                // Days 1 to 9 are padded, so 5 becomes "05" while 12 stays "12".
                if(dayOfMonth<=9){
                    AuthorizeFinishActivity.this.day = dayOfMonth;
                    da = "0"+String.valueOf(AuthorizeFinishActivity.this.day);
                }else{
                    AuthorizeFinishActivity.this.day = dayOfMonth;
                    da = String.valueOf(AuthorizeFinishActivity.this.day);
                }

                AuthorizeFinishActivity.this.day = dayOfMonth;
                // A pick of month index 2 and day 5 gives "<year>.03.05", which matches the dotted
                // form parsed back in showDatePicker.
                String datetime = String.valueOf(AuthorizeFinishActivity.this.year) + "." + mon + "." + da;
                Message msg = new Message();
                msg.obj = datetime;
                // The text is handed to the callback right away, on the dialog's listener thread.
                callback.handleMessage(msg);
            }
        };
        DatePickerDialog datePicker = new DatePickerDialog(this, onDateChangedListener, year, month, day);
        return datePicker;
    }
    @Override
    public void onItemClick(View view, ActionItem item) {
        // Id 0 closes the screen. Id 1 repeats the right-button path of normalizing, validating
        // and submitting.
        switch (item.getActionId()) {
            case 0: //返回
                finish();
                break;
            case 1: //输入完成
                amountEdit.setText(CommonUtils.normalizeAmountDecimals(amountEdit.getText().toString().trim()));
                if(validateInput()){
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {
        // Taps that CommonUtils.isRapidClick reports as rapid are ignored, and only the date field
        // opens the picker.
        if(!CommonUtils.isRapidClick() && v == dateEdit){
            showDatePicker(dateEdit);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize_finish);
        initDefaults();
        // initViews must run first, because fillCurrentDate and bindListeners use the fields it
        // looks up.
        initViews();
        fillCurrentDate();
        bindListeners();
    }
}
