/*
 * Runs a scan-to-pay screen: a numeric keypad builds an amount shown with two decimals, and up to
 * two payment buttons (WeChat Pay and Alipay, taken from the session's local functions) start a
 * payment. Pressing a payment button checks the amount, records it in lastTradeMsg and opens the
 * scanner. An 18-digit numeric code from the scanner is sent with the amount as a Bluetooth
 * service command. The reply comes back through messageCallback, which shows a success tip or a
 * failure page and stores the last-trade record on the application object. onCreate must create
 * the views before it binds listeners, and must create the lists before setupFunctionViews uses
 * them.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.entity.ConsumptionCollectionsElement;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GridMenuAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.LastTradeMsgBean;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * * 扫码支付/消费
 */

public class ScanPaymentActivity extends BtBufferActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener{
    private Button btnKey0;
    private Button btnKey1;
    private Button btnKey2;
    private Button btnKey3;
    private Button btnKey4;
    private Button btnKey5;
    private Button btnKey6;
    private Button btnKey7;
    private Button btnKey8;
    private Button btnKey9;
    private Button btnKeyClear;
    private Button btnKeyDel;
    TextView txtMoney;
    private LinearLayout funScanLayout;
    /**
     * Payment types wanted on this screen, in display order; filled by initFunctionTypes and
     * emptied again in setupFunctionViews once matching has run.
     */
    private List<EnumLocalAppFunction> enabledFunctions;
    private List<LocalFunction> functionList;
    /**
     * Server functions that matched an enabled type, in enabledFunctions order; this list backs
     * the adapter.
     */
    private List<LocalFunction> sortedFunctions;
    private List<LocalFunction> preferredFunctions;
    private GridMenuAdapter functionAdapter;
    /**
     * Maps each real function item to the view built for it; blank filler views are not stored.
     */
    private Map<LocalFunction, View> functionViews;
    private String authNumber;//扫码授权码 18位
    /**
     * Text colour of the amount: keybgcolor while the amount is zero, color_amt once a non-zero
     * digit has been entered.
     */
    private ColorStateList amountColor;
    //最近交易信息bean
    LastTradeMsgBean lastTradeMsg;

    /**
     * Compared as strings through payType ("1" or "2"), not as ints.
     */
    private final int TYPE_WECHAT = 1;//微信本单消费
    final int TYPE_ALIPAY = 2;//支付宝本单消费
    /**
     * Set when a payment button is pressed; while it is empty, neither submitPayment nor
     * showPayingToast matches a payment type.
     */
    private String payType = "";

    /**
     * For each enabled type in order, adds the first server function whose code maps to that type
     * and then stops looking, so later duplicates are ignored and unmatched types add nothing.
     * With WECHAT_PAY then ALIPAY enabled, the result lists WeChat first whatever order the server
     * used.
     */
    private void matchFunctions(List<LocalFunction> functionsFromServer) {
        for (int j = 0; j < enabledFunctions.size(); j++) {
            for (int i = 0; i < functionsFromServer.size(); i++) {
                LocalFunction function = functionsFromServer.get(i);
                if (EnumLocalAppFunction.mappingEnum(function.getCode()) == enabledFunctions.get(j)) {
                    sortedFunctions.add(function);
                    break;
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The session's functions must be loaded before this screen opens, because matchFunctions
        // walks this list.
        functionList = ApplicationData.getInstance().getSessionManager().getLocalFunctions();
        sortedFunctions = new ArrayList<LocalFunction>();
        enabledFunctions = new ArrayList<EnumLocalAppFunction>();
        preferredFunctions = new ArrayList<LocalFunction>();
        functionViews = new HashMap<LocalFunction, View>();
        // Must run after enabledFunctions is created, since it adds to that list.
        initFunctionTypes();
    }

    /**
     * 初始化各功能类型
     */
    private void initFunctionTypes() {
        enabledFunctions.add(EnumLocalAppFunction.WECHAT_PAY);
        enabledFunctions.add(EnumLocalAppFunction.ALIPAY);
    }

    /**
     * 初始化各具体功能模块
     */
    private void setupFunctionViews() {
        //列表只需匹配一次
        if (sortedFunctions.size() <= 0) {
            // Matching runs only while sortedFunctions is empty; a second call reuses the earlier
            // result.
            matchFunctions(functionList);
        }
        if (enabledFunctions.size() > 0) {
            // Once this list is cleared, any later match would find no enabled types.
            enabledFunctions.clear();
        }
        for (int i = 0; i < sortedFunctions.size(); i++) {
            LocalFunction mFun = sortedFunctions.get(i);
            // Items whose extra value is 2 are collected in preferredFunctions and moved toward
            // the front by swapping them with earlier items whose extra value is not 2.
            if (2 == mFun.getExtraValue()) {
                //筛选出附加值为2的功能
                preferredFunctions.add(mFun);
                if (i != 0) {
                    //将其依次交换到列表的头部
                    for (int j = 0; j < i; j++) {
                        if (sortedFunctions.get(j).getExtraValue() != 2) {
                            Collections.swap(sortedFunctions, j, i);
                        }
                    }
                }
            }
        }
        // The adapter is created once and later gets the refreshed list through setItems.
        if (functionAdapter == null) {
            functionAdapter = new GridMenuAdapter(this, sortedFunctions);
        } else {
            functionAdapter.setItems(sortedFunctions);
        }
        // Always fills exactly two slots. When the adapter holds fewer items, an empty View takes
        // the slot with the same weight, so the bar keeps two equal cells.
        for (int i = 0; i < 2; i++) {
            View viewFunction;
            if (i < functionAdapter.getCount()) {
                viewFunction = functionAdapter.getView(i, null, funScanLayout);
                Log.e("code", "" + Integer.parseInt(String.valueOf(functionAdapter.getItemId(i))));
                // The tag carries the function item, and onClick uses it to tell payment buttons
                // from keypad keys.
                viewFunction.setTag(functionAdapter.getItem(i));
                viewFunction.setOnClickListener(this);
            } else {
                viewFunction = new View(this);
            }

            LinearLayout.LayoutParams lip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            funScanLayout.addView(viewFunction, lip);
            if (i < functionAdapter.getCount())
                functionViews.put((LocalFunction) functionAdapter.getItem(i), viewFunction);
        }
    }
    /**
     * 初始化相关元素
     */
    private void initViews() {
        setTitleText(getString(R.string.function_scanpay));
        addLeftBackToHomeButton(this);
        // Created here, before the "last trade" button exists, so that button's null check always
        // passes on this screen.
        lastTradeMsg = new LastTradeMsgBean();
        addRightTextButton(this, "末笔查询", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastTradeMsg != null) {
                    openLastTrade();
                }
            }
        });
        funScanLayout = (LinearLayout)this.findViewById(R.id.fun_scan);
        btnKey0 = (Button) this.findViewById(R.id.btn_key0);
        btnKey0.setText("0");
        btnKey1 = (Button) this.findViewById(R.id.btn_key1);
        btnKey1.setText("1");
        btnKey2 = (Button) this.findViewById(R.id.btn_key2);
        btnKey2.setText("2");
        btnKey3 = (Button) this.findViewById(R.id.btn_key3);
        btnKey3.setText("3");
        btnKey4 = (Button) this.findViewById(R.id.btn_key4);
        btnKey4.setText("4");
        btnKey5 = (Button) this.findViewById(R.id.btn_key5);
        btnKey5.setText("5");
        btnKey6 = (Button) this.findViewById(R.id.btn_key6);
        btnKey6.setText("6");
        btnKey7 = (Button) this.findViewById(R.id.btn_key7);
        btnKey7.setText("7");
        btnKey8 = (Button) this.findViewById(R.id.btn_key8);
        btnKey8.setText("8");
        btnKey9 = (Button) this.findViewById(R.id.btn_key9);
        btnKey9.setText("9");
        btnKeyClear = (Button) this.findViewById(R.id.btn_keyclear);
        btnKeyClear.setText("清空");
        btnKeyDel = (Button) this.findViewById(R.id.btn_keydel);
        txtMoney = (TextView) this.findViewById(R.id.txt_money);
        // Starts in the zero-amount colour; appendDigit switches to color_amt on the first
        // non-zero digit.
        amountColor = getResources().getColorStateList(R.color.keybgcolor);
        txtMoney.setTextColor(amountColor);
    }

    /**
     * 打开末笔
     */
    private void openLastTrade(){
        Intent intentTrade =new Intent();
        intentTrade.setAction("com.talvatia.wpb.action.ACTIVITY_SCAN_LAST_TRADE");
        // Sets an app-wide flag before the implicit activity starts.
        ApplicationData.getInstance().scanLastTradeFlag = true;
        startActivity(intentTrade);
    }
    /**
     * 绑定所有的相关事件
     */
    private void bindClickListeners() {
        btnKey0.setOnClickListener(this);
        btnKey1.setOnClickListener(this);
        btnKey2.setOnClickListener(this);
        btnKey3.setOnClickListener(this);
        btnKey4.setOnClickListener(this);
        btnKey5.setOnClickListener(this);
        btnKey6.setOnClickListener(this);
        btnKey7.setOnClickListener(this);
        btnKey8.setOnClickListener(this);
        btnKey9.setOnClickListener(this);
        btnKeyClear.setOnClickListener(this);
        btnKeyDel.setOnClickListener(this);
    }

    /**
     * 删除最后一位
     */
    private void deleteLastDigit() {
        // Works on the digits with the point removed. With three digits: "000" is left unchanged;
        // "00X" with X non-zero becomes 0.00 and the zero colour returns; "0XY" becomes "00X"
        // (0.12 gives 0.01); otherwise "XYZ" becomes "0XY" (1.23 gives 0.12).
        String m = txtMoney.getText().toString().trim().replace(".", "");
        if (m.length() == 3) {
            if (!m.equals("000")) {
                if (m.substring(0,2).equals("00")&&!m.substring(2,3).equals("0")) {
                    txtMoney.setText(formatAmount("000"));
                    amountColor = getResources().getColorStateList(R.color.keybgcolor);
                    txtMoney.setTextColor(amountColor);
                } else if (m.substring(0,1).equals("0")&&!m.substring(1,3).equals("00")) {
                    String str = m.substring(1,2);
                    StringBuffer sb = new StringBuffer("00").append(str);
                    txtMoney.setText(formatAmount(sb.toString()));
                } else {
                    String str = m.substring(0,2);
                    StringBuffer sb = new StringBuffer("0").append(str);
                    txtMoney.setText(formatAmount(sb.toString()));
                }
            }
        } else {
        // Four or more digits just drop the last one: "12345" becomes "1234", shown as 12.34.
        int length = m.length();
            String numStr = m.substring(0, length - 1);
            txtMoney.setText(formatAmount(numStr));
        }
    }
    /**
     * 扫码支付
     */
    private void startScan() {
        Intent intent = new Intent();
        intent.putExtra("consumption", true);
        intent.setClass(ScanPaymentActivity.this, MipcaCaptureActivity.class);
        // Request code 9000 is matched again in onActivityResult to pick up the scanned code.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 9000);
    }

    /**
     * 本单消费请求
     */
    private void submitPayment() {
        // Parsing as an int removes leading zeros, so "0.05" gives "005", then 5, then "5". The
        // keypad stops at ten displayed characters, so at most nine digits (999999999) reach this
        // point, which fits in an int.
        String transMoney = txtMoney.getText().toString().replace(".", "");
        int transMoneyInt = Integer.parseInt(transMoney);
        transMoney = "" + transMoneyInt;
        lastTradeMsg.setCreatTime(CommonUtils.getCurrentDateTime());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("params_consumption_collection_ele", new ConsumptionCollectionsElement(transMoney, ""));
        params.put("params_trade_authcd", authNumber);//扫描二维码返回数字码
        // If bluetoothService is null, nothing is sent and no toast is shown for either type.
        if(payType.equals(TYPE_WECHAT+"")){
            // 微信支付
            if (bluetoothService != null) {
                bluetoothService.sendCommand(EnumBtCommand.WECHAT_PAY, params, null);
                showPayingToast();
            }
        }else if(payType.equals(TYPE_ALIPAY+"")){
            // 支付宝支付
            if (bluetoothService != null) {
                bluetoothService.sendCommand(EnumBtCommand.ALIPAY, params, null);
                showPayingToast();
            }
        }
    }

    /**
     * 显示正在执行本单消费提示
     */
    private void showPayingToast(){
        Toast.makeText(this
                , payType.equals(TYPE_WECHAT+"")?"开始执行微信支付":payType.equals(TYPE_ALIPAY+"")?"开始执行支付宝支付":"开始执行其他支付", Toast.LENGTH_LONG).show();
    }

    /**
     * 检查金额输入是否有误
     */
    private boolean checkAmount() {
        // Accepts a non-empty display that is all digits once the point is removed and is not
        // exactly "0.00"; otherwise shows a warning and returns false.
        if(txtMoney.getText().length() != 0 && CommonUtils.isAllDigits(txtMoney.getText().toString().replace(".", "")) && !txtMoney.getText().toString().equals("0.00")){
            return true;
        }else{
            showWarningCode("输入金额有误，请检查", 0);
            return false;
        }
    }

    @Override
    public void onBtReady() {
        super.onBtReady();
        // The paying toast is shown by submitPayment once a command has actually been sent.
    }

    @Override
    public void onItemClick(View v, ActionItem actionItem) {
        // Action id 1 closes the screen; other ids are ignored.
        switch (actionItem.getActionId()) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 格式化显示金额数据，将整数转换成两位小数 如：100变为1.00
     *
     * @param numStr 待格式化的金额
     */
    public String formatAmount(String numStr) {
        // 添加“.”
        StringBuffer sf = new StringBuffer(numStr);
        // Puts the point before the last two characters: "100" gives "1.00" and "12345" gives
        // "123.45". Strings shorter than two characters come back unchanged.
        int length = sf.length();
        if (sf.length() >= 2) {
            sf.insert(length - 2, ".");
        }
        return sf.toString();
    }

    @Override
    protected void onBtServiceConnected() {
        // Runs once the Bluetooth service is bound, which onCreate starts with bindBtService.
        sendInitAccount(this);
    }
    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data
     * from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     * <p>This method is never invoked if your activity sets
     * {@link android.R.styleable#AndroidManifestActivity_launchMode android:launchMode}
     * to <var>singleInstance</var> or <var>singleTask</var> in its
     * .apk manifest.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            case 9000: //识别二维码
                if(resultCode == Activity.RESULT_OK){
                    // This value stays in authNumber, and submitPayment sends it as the trade auth
                    // code.
                    authNumber = data.getStringExtra("extra_auth_number");
                    // Only an 18-digit numeric code is accepted as a payment code. Anything else
                    // asks the user and reopens the scanner once the dialog is dismissed, whether
                    // confirmed or not.
                    if (CommonUtils.isAllDigits(authNumber)&&authNumber.length()==18) {//正确的二维码
                        // payType and lastTradeMsg were already set by the payment button that
                        // opened the scanner.
                        submitPayment();
                    }else{
                        showConfirmDialog("该条码/二维码不是付款码,请重新操作", null, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, true, new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startScan();
                            }
                        }, false, 2);
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * 处理与蓝牙相关的消息
     */
    private final Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            // what, arg1 and arg2 carry the command, the result type and the extra state, and the
            // inherited helpers turn them into enums.
            EnumBtCommand cmd = toBtCommand(msg.what);
            EnumCmdMsgType cmdMsgType = toCmdMsgType(msg.arg1);
            EnumExtraCmdState extraCmdState = toExtraCmdState(msg.arg2);
            //蓝牙Message，此处处理微信/支付宝支付消息

            switch (cmd) {
                // Only replies to the two payment commands are handled; handled stays false for
                // everything else.
                case WECHAT_PAY:
                case ALIPAY:
                    switch (cmdMsgType) {
                        case SUCCESS:
                            dismissAllDialogs();
                            Map<String, Object> mapParams = new HashMap<String, Object>();
                            // The amount shown is the one still in the display, which the user
                            // entered before scanning.
                            mapParams.put("transAmt", txtMoney.getText());
                            showTransactionTips(mapParams, "交易成功");
                            handled = true;
                            break;
                        case FAILURE:
                            // A failure updates the same lastTradeMsg that got its amount, type
                            // and create time earlier.
                            lastTradeMsg.setOrderStatue("交易失败");
                            lastTradeMsg.setPayTime(CommonUtils.getCurrentDateTime());
                            // The payload is split on '!': the first part is the message, the
                            // second is the order number. "Declined!12345" gives info "Declined"
                            // and order number "12345"; with no '!' only the message is kept and a
                            // toast says no voucher number was received.
                            String obj = "" + msg.obj;
                            String info = "";
                            if(!"".equals(obj)){
                                String[] orderInfo = obj.split("\\!");
                                for(int i = 0; i < orderInfo.length; i++){
                                    info = orderInfo[0];
                                    if(i == 1&&orderInfo[1] != null){
                                        lastTradeMsg.setOrderNo(orderInfo[1]);
                                    }else if(orderInfo.length < 2){
                                       showToast("没有获取到凭证号");
                                    }
                                }
                            }
                            ((ApplicationData) getApplicationContext()).setLastTradeMsg(lastTradeMsg);
                            switch (extraCmdState) {
                                // Common trades close open dialogs before the warning page; other
                                // states show the page over them. Both fall back to a fixed
                                // message when info is blank.
                                case COMMON_TRADE:
                                    dismissAllDialogs();
                                    showWarnPage(CommonUtils.isNotBlank(info.toString()) ? info.toString() : "交易状态未知！");
                                    break;
                                default:
                                    showWarnPage(CommonUtils.isNotBlank(info.toString()) ? info.toString() : "交易状态未知！");
                                    break;
                            }
                            handled = true;
                            break;
                        default:
                            break;
                    }
                    default:break;
            }
            return handled;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanpay);
        bindBtService();
        // Registered before the service can deliver payment replies.
        setExternalCallback(messageCallback);
        initViews();
        // Must follow initViews, which looks up the buttons this method attaches listeners to.
        bindClickListeners();
        initData();
        // Needs initData to have created the lists, and initViews to have found funScanLayout.
        setupFunctionViews();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_key0: {
                appendDigit("0");
                break;
            }
            case R.id.btn_key1: {
                appendDigit("1");
                break;
            }
            case R.id.btn_key2: {
                appendDigit("2");
                break;
            }
            case R.id.btn_key3: {
                appendDigit("3");
                break;
            }
            case R.id.btn_key4: {
                appendDigit("4");
                break;
            }
            case R.id.btn_key5: {
                appendDigit("5");
                break;
            }
            case R.id.btn_key6: {
                appendDigit("6");
                break;
            }
            case R.id.btn_key7: {
                appendDigit("7");
                break;
            }
            case R.id.btn_key8: {
                appendDigit("8");
                break;
            }
            case R.id.btn_key9: {
                appendDigit("9");
                break;
            }
            case R.id.btn_keyclear: {
                // Resets to the zero display and its colour, the state appendDigit treats as
                // empty.
                txtMoney.setText("0.00");
                amountColor = getResources().getColorStateList(R.color.keybgcolor);
                txtMoney.setTextColor(amountColor);
                break;
            }
            case R.id.btn_keydel: {
                deleteLastDigit();
                break;
            }
            default:
                // Views without a LocalFunction tag (such as the blank filler views) are ignored.
                if (v.getTag() instanceof LocalFunction) {
                    LocalFunction fun = (LocalFunction) v.getTag();
                    if (fun.equals(EnumLocalAppFunction.WECHAT_PAY)) {//微信
                        payType = TYPE_WECHAT+"";
                    } else if (fun.equals(EnumLocalAppFunction.ALIPAY)) {//支付宝
                        payType = TYPE_ALIPAY+"";
                    }
                    // The scanner opens only for a valid amount; the amount and type are saved
                    // first so the failure path can record them.
                    if (checkAmount()) {
                        //保存本单交易交易金额
                        lastTradeMsg.setAmt(txtMoney.getText().toString());
                        lastTradeMsg.setTradeType(payType);
                        startScan();
                    }
                }
                break;
        }
    }

    /**
     * 追加输入的数字
     */
    private void appendDigit(String digitStr) {
        // Input stops once the display has ten characters. This relies on the display always
        // holding at least four characters, like "0.00".
        String m1 = txtMoney.getText().toString().trim();
        if (m1.length() < 10) {
            // From zero, a 0 key is ignored and any other digit gives "0.0d" and switches to the
            // amount colour: 5 gives 0.05.
            if (m1.equals("0.00")) {
                if (!digitStr.equals("0")) {
                    StringBuffer append = new StringBuffer("0.0").append(digitStr);
                    txtMoney.setText(append.toString());
                    amountColor = getResources().getColorStateList(R.color.color_amt);
                    txtMoney.setTextColor(amountColor);
                }
            } else {
                // "0.0X" with X non-zero shifts left: 0.05 followed by 3 gives 0.53.
                if (m1.substring(0,3).equals("0.0")&&!m1.substring(3,4).equals("0")) {
                    StringBuffer append = new StringBuffer("0.").append(m1.substring(3,4)).append(digitStr);
                    txtMoney.setText(append.toString());
                } else if(m1.substring(0,1).equals("0")&&!m1.substring(2,4).equals("00")){
                    StringBuffer append = new StringBuffer(m1.substring(2,3)).append(".").append(m1.substring(3,4)).append(digitStr);
                    txtMoney.setText(append.toString());
                }else{
                    // Otherwise the digits without the point get the new digit appended and are
                    // formatted again: 5.37 followed by 1 gives "5371", shown as 53.71.
                    StringBuffer append = new StringBuffer(m1.replace(".", "")).append(digitStr);
                    txtMoney.setText(formatAmount(append.toString()));
                }
            }
        }
    }

}
