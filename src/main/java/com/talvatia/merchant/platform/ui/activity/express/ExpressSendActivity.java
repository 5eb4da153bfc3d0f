/*
 * Builds an express delivery order from a form and hands it to a fee activity. The form covers
 * goods type, weight, package name, value and remark. Sender and receiver come back from other
 * activities, and pickup and completion times come from a wheel picker popup. When the starting
 * intent carries an ExprOrderInfo under ORDER_EXTRA, the order detail is fetched and the form is
 * prefilled. Submitting runs validateInput, then the time-order checks, then checkPickupTime;
 * buildOrderIntent then copies every field into the shared order before the fee activity starts.
 * Results from the three launched activities return through onActivityResult, told apart by the
 * REQ_ request codes.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprAddrsInfo;
import com.talvatia.merchant.platform.entity.express.ExprOrder;
import com.talvatia.merchant.platform.entity.express.ExprOrderInfo;
import com.talvatia.merchant.platform.entity.express.ExpressOrderDetailRequestEntity;
import com.talvatia.merchant.platform.entity.express.ExpressOrderDetailResponseEntity;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressOrderDetailRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DateUtils2;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.AccountPopView;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.ScaleTextButton;
import com.talvatia.merchant.platform.widget.Wheel.DateChecker;
import com.talvatia.merchant.platform.widget.Wheel.ScreenSize;
import com.talvatia.merchant.platform.widget.Wheel.WheelDatePicker;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpressSendActivity extends ActionBarActivity {

    /**
     * Labels for the goods-type dropdown, in menu order. showObjTypeMenu treats the last entry,
     * "其他", specially by turning the type field into free text.
     */
    String[] objTypes = { "水果", "快餐", "便利品", "菜品", "其他" };

    Button countDownButton, countUpButton;
    EditText weightEdit;
    ImageView objTypeArrow;
    EditText objTypeEdit;
    EditText packageNameEdit, moneyEdit, remarkEdit;

    TextView senderNameView, senderPhoneView, senderAddrView;
    TextView receiverNameView, receiverPhoneView, receiverAddrView;
    TextView pickupTimeView, completedTimeView;

    ScaleTextButton submitButton;

    /**
     * Each party has a hint and a content layout. fillOrderDetail or onActivityResult hides the
     * hint and shows the content once that party is known, and validateInput reads a still-visible
     * hint as a missing party.
     */
    View sendHumanView, sendContentLayout;
    TextView sendSelectHint;
    View receiveHumanView, receiveContentLayout;
    TextView receiveHint;

    /**
     * The same key serves two uses: it reads an ExprOrderInfo from the incoming intent, and it
     * writes the filled ExprOrder into the fee intent.
     */
    public static final String ORDER_EXTRA = "order";

    /**
     * onCreate creates this with opt "1". A successful detail fetch switches opt to "2" and sets
     * orderNo. buildOrderIntent fills the remaining fields just before the fee activity is
     * launched.
     */
    ExprOrder order;

    final String timePattern = "yyyy-MM-dd HH:mm";
    /**
     * Parses and formats the text shown in both time fields. submitOrder, checkPickupTime and the
     * picker's close listener all depend on that text matching this pattern.
     */
    final DateFormat timeFormat = new SimpleDateFormat(timePattern, Locale.CHINA);
    /**
     * The picker and its popup are both created on the first showTimePicker call and reused on
     * later calls.
     */
    WheelDatePicker timePicker;

    AccountPopView timePickerPopup;
    DropdownMenu objTypeMenu;

    public static final String ADD_RECEIVE_ADDR_EXTRA = "add_receive_addr";
    public static final String SELECT_ADDR_EXTRA = "select_addr";


    /**
     * Holds the receiver that is passed to the receiver-selection activity. It is either seeded
     * with name and mobile from a fetched detail or replaced by the address that activity returns.
     */
    ExprAddrsInfo receiveAddrInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before order is assigned here, so the detail request it may start is
        // already in flight when order is created.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_send);
        initTitleBar();
        initViews();
        bindListeners();
        order = new ExprOrder();
        // A freshly opened form starts with opt "1". The detail handler changes this to "2" when
        // an existing order loads.
        order.opt = "1";
    }

    private void bindListeners() {

        countDownButton.setOnClickListener(itemClickListener);
        countUpButton.setOnClickListener(itemClickListener);
        objTypeArrow.setOnClickListener(itemClickListener);
        objTypeEdit.setOnClickListener(itemClickListener);
        sendHumanView.setOnClickListener(itemClickListener);
        receiveHumanView.setOnClickListener(itemClickListener);
        pickupTimeView.setOnClickListener(itemClickListener);
        completedTimeView.setOnClickListener(itemClickListener);
        submitButton.setOnClickListener(itemClickListener);

        // Trims the value to two decimals and warns when it falls outside 10 to 1000.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            // Holds the latest trimmed text. The delayed check compares against this field, so
            // later keystrokes update what an older task sees.
            String lastText;
            boolean textUnchanged;

            @Override
            public void afterTextChanged(Editable s) {

                final String text = moneyEdit.getText().toString().trim();
                // keep at most two decimal places
                if (text.contains(".") && text.indexOf(".") > 0 && text.length() > text.indexOf(".") + 3) {
                    s.delete(text.indexOf(".") + 3, text.length());
                    // Puts the cursor at the end of the shortened text. For "12.345" this is 5,
                    // the end of "12.34".
                    moneyEdit.setSelection(text.indexOf(".") + 3);
                }

                lastText = text;
                if (lastText == null || lastText.length() <= 0) {
                    return;
                }

                try {
                    double money = Double.parseDouble(lastText);
                    // The bounds are inclusive, so 10 and 1000 pass. Values such as 9.5 or 1200
                    // trigger a warning.
                    if (money < 10 || money > 1000) {
                        if (text.length() < 2) {
                            // a single digit may still be typed further; warn only if it stays unchanged for a moment
                            new AsyncTask<String, Void, Boolean>() {

                                @Override
                                protected Boolean doInBackground(String... params) {
                                    return checkTextStable(params);
                                }

                                protected Boolean checkTextStable(String... params) {

                                    try {
                                        // The sleep runs on the background thread. If the user
                                        // types "5" and then "50" within 500 ms, lastText is "50"
                                        // while text is still "5", so no toast appears. If the
                                        // field stays "5", the toast appears.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    textUnchanged = lastText.equals(text);

                                    return textUnchanged;
                                }

                                @Override
                                protected void onPostExecute(Boolean result) {
                                    // onPostExecute runs on the UI thread, which is why the toast
                                    // is shown here and not inside the background step.
                                    showPriceTip(result);
                                }

                                protected void showPriceTip(Boolean result) {
                                    if (result) {
                                        showToast("本服务支持单件10~1000元的包裹，请您见谅");
                                    }
                                }

                            }.execute("");
                        } else {
                            // Text of two or more characters, such as "5.5" or "1200", gets the
                            // warning at once.
                            showToast("本服务支持单件10~1000元的包裹，请您见谅");
                        }
                    }
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed, such as ".", is cleared. Clearing runs the
                    // watcher again, and that pass stops at the empty-text return.
                    moneyEdit.setText("");
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void initViews() {
        countDownButton = (Button) findViewById(R.id.countDownBtn);
        countUpButton = (Button) findViewById(R.id.countUpBtn);
        weightEdit = (EditText) findViewById(R.id.et_input_weight);
        objTypeArrow = (ImageView) findViewById(R.id.objType_select);
        objTypeEdit = (EditText) findViewById(R.id.et_expr_send_type);
        // Because the field is not focusable, tapping it opens the type menu instead of the
        // keyboard. The click listener checks this state.
        objTypeEdit.setFocusable(false);
        packageNameEdit = (EditText) findViewById(R.id.expr_send_packageName);
        moneyEdit = (EditText) findViewById(R.id.expr_send_money);
        remarkEdit = (EditText) findViewById(R.id.expr_send_remark);
        sendHumanView = findViewById(R.id.expr_send_sendHuman);
        receiveHumanView = findViewById(R.id.expr_send_receiveHuman);
        pickupTimeView = (TextView) findViewById(R.id.expr_send_bespeakPickupTime);
        completedTimeView = (TextView) findViewById(R.id.expr_send_expectCompletedTime);
        submitButton = (ScaleTextButton) findViewById(R.id.btn_subOrder);
        sendContentLayout = findViewById(R.id.expr_info_sendContent);
        receiveContentLayout = findViewById(R.id.expr_info_receiveContent);
        sendSelectHint = (TextView) findViewById(R.id.send_select_hint);
        receiveHint = (TextView) findViewById(R.id.expr_send_receive);
        senderNameView = (TextView) findViewById(R.id.expr_send_humanName);
        senderPhoneView = (TextView) findViewById(R.id.expr_send_phoneNum);
        senderAddrView = (TextView) findViewById(R.id.expr_send_addr);
        receiverNameView = (TextView) findViewById(R.id.expr_receive_humanName);
        receiverPhoneView = (TextView) findViewById(R.id.expr_receive_phoneNum);
        receiverAddrView = (TextView) findViewById(R.id.expr_receive_addr);

        // The detail is fetched only when an order summary was passed in. Otherwise the form
        // starts empty.
        final ExprOrderInfo info = (ExprOrderInfo) getIntent().getSerializableExtra(ORDER_EXTRA);
        if (info != null) {
            // order is still null at this point because onCreate creates its order only after
            // initViews returns.
            if (order == null) {
                order = new ExprOrder();
            }

            ExpressOrderDetailRequestEntity requestEntity = new ExpressOrderDetailRequestEntity();
            requestEntity.setOrderNo(info.orderNo);
            requestEntity.setUserType("1");
            requestEntity.setUserCd(ApplicationData.getInstance().getMember().getMchntCd());

            BaseExprReqEntity req = new BaseExprReqEntity();
            req.setBusiCd(ExpressApi.queryOrderDetailUrl);
            req.setReqStr(requestEntity);

            ExpressOrderDetailRequest detailRequest = new ExpressOrderDetailRequest(new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    // Closes the progress dialog opened just before the request starts, whatever
                    // the outcome.
                    dismissAllDialogs();
                    switch (msg.what) {
                        case 0:
                            ExpressOrderDetailResponseEntity entity = (ExpressOrderDetailResponseEntity) msg.obj;
                            // The form is prefilled only when msg.what is 0 and the response code
                            // is "0000". A what of 0 with any other code changes nothing and shows
                            // no message.
                            if (entity != null && "0000".equals(entity.getRspCd())) {
                                fillOrderDetail(entity);
                                // The change goes into the order field as it stands when the
                                // response arrives, and records the fetched order number for the
                                // later fee intent.
                                order.opt = "2";
                                order.orderNo = info.orderNo;
                            }
                            break;
                        default:
                            // Any non-zero what leaves the form as it is and asks the user to type
                            // the details in by hand.
                            showInfo("获取失败，请手动填写信息");
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    // Lets the activity react to an expired login before the handler's own default
                    // runs.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }

            }, req);
            // The progress message appears before start so that the handler's dismissAllDialogs
            // has a dialog to close.
            showMessageFlag("获取数据中...", false);
            detailRequest.start();
        }
    }

    /**
     * Copies a fetched order detail into the form and reveals the sender and receiver panels when
     * they are complete.
     */
    protected void fillOrderDetail(ExpressOrderDetailResponseEntity entity) {

        objTypeEdit.setText(entity.getGoodsType());
        weightEdit.setText(entity.getGoodsWg());
        packageNameEdit.setText(entity.getGoodsNm());
        // The goods amount goes through CommonUtils.formatFenToYuan before display.
        // buildOrderIntent later reads back the displayed text.
        moneyEdit.setText(CommonUtils.formatFenToYuan(entity.getGoodsAmt()));
        remarkEdit.setText(entity.getRemarks());
        senderNameView.setText(entity.getSenderNm());
        senderPhoneView.setText(entity.getSenderMb());
        senderAddrView.setText(entity.getSenderAddr());
        receiverNameView.setText(entity.getRecNm());
        receiverPhoneView.setText(entity.getRecMb());
        receiverAddrView.setText(entity.getRecAddr());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        try {
            // Fourteen-digit server timestamps are reformatted into timePattern. Both times share
            // one try, so if bookTime fails to parse, the completion field is not set either.
            pickupTimeView.setText(format.format(parseFormat.parse(entity.getBookTime())));
            completedTimeView.setText(format.format(parseFormat.parse(entity.getCompTime())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A panel is revealed only when name, mobile and address are all non-blank. Otherwise its
        // hint stays and validateInput still asks for that party.
        if (CommonUtils.isNotBlank(entity.getSenderNm())
                && CommonUtils.isNotBlank(entity.getSenderMb())
                && CommonUtils.isNotBlank(entity.getSenderAddr())) {
            sendSelectHint.setVisibility(View.GONE);
            sendContentLayout.setVisibility(View.VISIBLE);
        }

        if (CommonUtils.isNotBlank(entity.getRecNm())
                && CommonUtils.isNotBlank(entity.getRecMb())
                && CommonUtils.isNotBlank(entity.getRecAddr())) {
            receiveHint.setVisibility(View.GONE);
            receiveContentLayout.setVisibility(View.VISIBLE);
        }

        // The receiver is seeded with name and mobile only, so the receiver-selection activity
        // opens with them. An address already picked is not overwritten.
        if (receiveAddrInfo == null) {
            receiveAddrInfo = new ExprAddrsInfo();
            receiveAddrInfo.contactNm = entity.getRecNm();
            receiveAddrInfo.mobile = entity.getRecMb();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing exactly one toast
     * for it.
     */
    private boolean validateInput() {
        String objType = objTypeEdit.getText().toString().trim();
        if (objType.length() == 0) {
            showToast("请选择物品类型");
            return false;
        }
        String packageName = packageNameEdit.getText().toString().trim();
        if (packageName.length() == 0) {
            showToast("请填写包裹名");
            return false;
        }
        String moneyStr = moneyEdit.getText().toString().trim();
        if (moneyStr.length() == 0) {
            showToast("请填写物品金额");
            return false;
        } else {
            // The same inclusive 10 to 1000 range as the money watcher applies, so 10.00 passes
            // and 1000.01 fails.
            double money = Double.parseDouble(moneyStr);
            if (money < 10 || money > 1000) {
                showToast("本服务支持单件10~1000元的包裹，请您见谅");
                return false;
            }
        }

        String weight = weightEdit.getText().toString().trim();
        // The pattern rejects zero-only text such as "0", "00", "0.0" and ".". Text like "0.5"
        // passes.
        if (weight.length() == 0 || weight.matches("0*\\.?0*")) {
            showToast("请输入大于零的重量");
            return false;
        }

        // the hint stays visible until a sender was chosen
        if (sendSelectHint.isShown()) {
            showToast("请选择发件人");
            return false;
        }

        if (receiveHint.isShown()) {
            showToast("请输入收件人");
            return false;
        }

        // A time field still showing its hint resource string counts as having no time picked.
        String pickupTime = pickupTimeView.getText().toString().trim();
        String pickupHint = getString(R.string.expr_send_hint_bespeakPickupTime);
        if (pickupTime.equals(pickupHint)) {
            showToast("请选择预约时间");
            return false;
        }

        String completedTime = completedTimeView.getText().toString().trim();
        String completedHint = getString(R.string.expr_send_hint_expectCompletedTime);
        if (completedTime.equals(completedHint)) {
            showToast("请选择完成时间");
            return false;
        }

        return true;
    }

    private void initTitleBar() {
        setTitleText(getString(R.string.express_send_title));
        addLeftBackButton(this);
    }

    /**
     * Sends each tappable view to its action by view id.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.countDownBtn:
                    decreaseWeight();
                    break;
                case R.id.countUpBtn:
                    increaseWeight();
                    break;

                case R.id.objType_select:
                    showObjTypeMenu();
                    break;
                case R.id.et_expr_send_type:
                    // Once "其他" has made the field focusable, tapping it edits the custom type.
                    // The arrow still reopens the menu.
                    if (!objTypeEdit.isFocusable()) {
                        showObjTypeMenu();
                    }
                    break;

                case R.id.expr_send_sendHuman:
                    // Both parties are chosen in activities started through these custom actions.
                    // The replies arrive in onActivityResult under the matching request code.
                    Intent intent = new Intent("com.talvatia.wpb.action.EXPRESSADDRINFO");
                    startActivityForResult(intent, REQ_SELECT_SEND_ADDR);
                    break;
                case R.id.expr_send_receiveHuman:
                    Intent intent2 = new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO");
                    // Passes the current receiver, which may be null, so the receiver screen can
                    // start from it.
                    intent2.putExtra(ADD_RECEIVE_ADDR_EXTRA, receiveAddrInfo);
                    startActivityForResult(intent2, REQ_SELECT_RECEIVE_ADDR);
                    break;

                case R.id.expr_send_bespeakPickupTime:
                    showTimePicker(pickupTimeView);
                    break;

                case R.id.expr_send_expectCompletedTime:
                    showTimePicker(completedTimeView);
                    break;

                case R.id.btn_subOrder:
                    // The submit button runs submitOrder.
                    submitOrder();
                    break;
            }
        }
    };

    /**
     * These are distinct request codes that onActivityResult uses to tell the three launched
     * activities apart.
     */
    protected int REQ_SELECT_SEND_ADDR = 0x1010, REQ_SELECT_RECEIVE_ADDR = 0x1011,
            REQ_FEE = 0x1012;

    /**
     * buildOrderIntent sets both fields, and submitOrder compares them right after.
     */
    String receiveAddrText;
    String senderAddrText;



    /**
     * Runs validation, time ordering, the pickup-hour window and the address comparison, in that
     * order. The fee activity starts only if all of them pass.
     */
    protected void submitOrder() {
        if (!validateInput()) {
            return;
        }
        String senderTime = pickupTimeView.getText().toString().trim();
        String completedTime = completedTimeView.getText().toString().trim();
        if (!CommonUtils.isNotBlank(senderTime)
                && getString(R.string.expr_send_hint_bespeakPickupTime).equals(senderTime)) {
            showToast("请添加预约快递员取件时间");
            return;
        }

        if (!CommonUtils.isNotBlank(completedTime)
                && getString(R.string.expr_send_hint_expectCompletedTime).equals(completedTime)) {
            showToast("请添加希望完成时间");
            return;
        }

        Date senderDate;
        Date completedDate;
        // The current time is captured once, so both later "after now" checks compare against the
        // same instant.
        Date nowDate = new Date();
        try {
            senderDate = timeFormat.parse(senderTime);
            completedDate = timeFormat.parse(completedTime);
            // compareTo >= 0 rejects equal times too, so a completion time in the same minute as
            // pickup is refused.
            if (senderDate.compareTo(completedDate) >= 0) {
                showToast("希望完成时间必须晚于预约时间");
                return;
            }
            if (nowDate.compareTo(senderDate) >= 0) {
                showToast("预约时间必须晚于当前时间");
                return;
            }
            if (nowDate.compareTo(completedDate) >= 0) {
                showToast("希望完成时间必须晚于当前时间");
                return;
            }
        } catch (ParseException e) {
            // Either field failing to parse against timePattern ends the submit with a generic
            // prompt.
            showToast("请添加时间");
            e.printStackTrace();
            return;
        }

        if (!checkPickupTime()) {
            return;
        }

        // buildOrderIntent has to run before the address comparison below, because it is what sets
        // receiveAddrText and senderAddrText.
        Intent intent = buildOrderIntent(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE"));

        if (receiveAddrText.equals(senderAddrText)) {
            showToast("收件地址和发件地址不能相同");
        } else {
            // The order travels in the intent under ORDER_EXTRA. The fee result is handled under
            // REQ_FEE.
            startActivityForResult(intent, REQ_FEE);
        }

    }

    /** Pickup time must lie between 9:00 and 21:00. */
    private boolean checkPickupTime() {
        // Hours come from HOUR_OF_DAY, so 8:59 is rejected as hour 8, 20:59 passes as hour 20, and
        // 21:00 is rejected. When parsing fails, the catch falls through and the method returns
        // true.
        boolean result = false;
        String senderTime;
        Calendar calendar = Calendar.getInstance();
        // The pickup field's text is checked. The picker writes its value there before this runs.
        senderTime = pickupTimeView.getText().toString().trim();
        int hour;
        try {
            calendar.setTime(timeFormat.parse(senderTime));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 9) {
                showToast("快递员可能还未上班，建议您设定9点后取件");
                return result;
            } else if (hour >= 21) {
                showToast("快递员下班时间，响应可能较慢，建议您另行选择配送时间");
                return result;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Copies the form into the order and records the two address texts for the equality check in
     * submitOrder.
     */
    private Intent buildOrderIntent(Intent intent) {
        // A null order is replaced with a fresh one. Every field below is then overwritten from
        // the form, while opt and orderNo are kept.
        if (order == null) {
            order = new ExprOrder();
        }
        order.mchntCd = ApplicationData.getInstance().getMember().getMchntCd();
        order.goodsType = objTypeEdit.getText().toString().trim();
        order.goodsWg = weightEdit.getText().toString().trim();
        order.goodsNm = packageNameEdit.getText().toString().trim();
        order.goodsAmt = moneyEdit.getText().toString().trim();
        order.remarks = remarkEdit.getText().toString().trim();
        order.senderNm = senderNameView.getText().toString().trim();
        order.senderMb = senderPhoneView.getText().toString().trim();
        order.senderAddr = senderAddrView.getText().toString().trim();
        order.recNm = receiverNameView.getText().toString().trim();
        order.recMb = receiverPhoneView.getText().toString().trim();
        order.recAddr = receiverAddrView.getText().toString().trim();

        // Both display times are converted to the fourteen-digit form used by the server detail.
        // If either conversion fails, both are emptied together.
        try {
            order.bookTime = CommonUtils.convertDateFormat(pickupTimeView.getText().toString()
                    .trim(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss");
            order.compTime = CommonUtils.convertDateFormat(completedTimeView.getText().toString()
                    .trim(), "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss");
        } catch (ParseException e) {
            order.bookTime = "";
            order.compTime = "";
            e.printStackTrace();
        }

        receiveAddrText = order.recAddr;
        senderAddrText = order.senderAddr;

        intent.putExtra(ORDER_EXTRA, order);

        return intent;
    }

    /**
     * Shows the wheel picker near a time field and writes the chosen value back into that same
     * field on close.
     */
    private void showTimePicker(final View anchor) {
        if (timePicker == null || timePickerPopup == null) {
            View timePickerRoot = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
            ScreenSize size = new ScreenSize(this);
            // The last argument is integer arithmetic: a screen height of 1920 gives 1920 / 100 =
            // 19, times 3 = 57.
            timePicker = new WheelDatePicker(timePickerRoot, Gravity.CENTER, 5, 1.0F, size.getScreenHeight() / 100 * 3);
            timePicker.textSize = size.getScreenHeight();
            timePicker.setShadowColors(0xFFF2F2F2, 0x00FFFFFF, 0x00FFFFFF);
            timePicker.setWheelBackground(R.drawable.white_wheel_bg);
            timePicker.setWheelForeground(R.drawable.white_wheel_val);

            // The anchor is used only when the popup is first created. Later calls reuse the popup
            // created for the first field.
            timePickerPopup = new AccountPopView(this, anchor, 0);
            timePickerPopup.addContent(timePickerRoot);
        }

        // The close listener is replaced on every call, so it writes into the field that opened
        // the picker this time, not the first one.
        timePickerPopup.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String senderTime = timePicker.getFormattedDate();
                ((TextView) anchor).setText(senderTime);

                // Only a pickup choice fills in a default completion time, and only when it passes
                // the 9 to 21 hour window.
                if (anchor.getId() == R.id.expr_send_bespeakPickupTime) {

                    if (checkPickupTime() == true) {
                        String completedTime;

                        try {

                            // default completion time is 8 hours after pickup
                            Date senderDate = timeFormat.parse(senderTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(senderDate);
                            // Adding eight hours can roll past midnight. A pickup at 20:00 yields
                            // a completion of 04:00 the next day.
                            cal.add(Calendar.HOUR_OF_DAY, 8);
                            completedTime = timeFormat.format(cal.getTime());
                            completedTimeView.setText(completedTime);

                        } catch (ParseException e) {

                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        // The picker starts at the current time. It moves to the field's time only when the field
        // text parses and revalidates against timePattern; hint text fails parsing, gets logged
        // and keeps the current time.
        Calendar calendar = Calendar.getInstance();
        if (CommonUtils.isNotBlank(((TextView) anchor).getText().toString().trim())) {
            try {
                String timeStr = ((TextView) anchor).getText().toString().trim();
                Date date = DateUtils2.parseSqlDate(timeStr, timePattern);
                timeStr = timeFormat.format(date);
                if (DateChecker.isValidDate(timeStr, timePattern)) {
                    date = DateUtils2.parseSqlDate(timeStr, timePattern);
                    calendar.setTime(date);
                }
            } catch (Exception e) {
                AppLog.debug(getLocalClassName(), e.toString());
            }
        }
        // Calendar.MONTH is zero-based, so January reaches setupWheels as 0.
        timePicker.setupWheels(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
        // The popup is shown only if it is not already open, so a repeated tap just re-seeds the
        // wheels.
        if (!timePickerPopup.isShowing()) {
            timePickerPopup.show();
        }
    }

    /**
     * An empty field counts as 1, so one press gives "0". "3" becomes "2", and "0.5" would go to
     * -0.5 and is clamped to "0". Text that is not numeric makes the BigDecimal constructor throw.
     */
    protected void decreaseWeight() {
        String valueText = weightEdit.getText().toString().trim();
        if (valueText == null || "".equals(valueText)) {
            valueText = "1";
        }
        BigDecimal decrease = new BigDecimal(valueText).subtract(new BigDecimal(1));
        String text = decrease.toString();
        if (decrease.compareTo(new BigDecimal(0)) < 0) {
            text = "0";
        }
        weightEdit.setText(text);
    }

    /**
     * An empty field counts as 0, so one press gives "1". Decimals carry over, so "2.5" becomes
     * "3.5".
     */
    protected void increaseWeight() {
        String valueText = weightEdit.getText().toString().trim();
        if (valueText == null || "".equals(valueText)) {
            valueText = "0";
        }
        BigDecimal decrease = new BigDecimal(valueText).add(new BigDecimal(1));
        String text = decrease.toString();
        weightEdit.setText(text);
    }

    protected void showObjTypeMenu() {
        if (objTypeMenu == null) {
            // The menu is built only once, one item per objTypes entry, and reused on later opens.
            objTypeMenu = new DropdownMenu(this, 1);
            for (int i = 0; i < objTypes.length; i++) {
                objTypeMenu.addItem(new MenuItem(i, objTypes[i], 0, null, objTypes[i]));
            }
            objTypeMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
                @Override
                public void onItemSelected(MenuItem item, int position) {
                    // "其他" lets the user type a custom type
                    if ("其他".equals(item.getTitle())) {
                        objTypeEdit.setFocusable(true);
                        objTypeEdit.setText("");
                        objTypeEdit.setHint(R.string.expr_send_hint_objType_input);
                        objTypeEdit.setFocusableInTouchMode(true);
                        objTypeEdit.requestFocus();
                        objTypeEdit.requestFocusFromTouch();
                    } else {
                        // Choosing a fixed type makes the field non-focusable again, so tapping it
                        // reopens the menu.
                        objTypeEdit.setFocusable(false);
                        objTypeEdit.setHint(R.string.expr_send_hint_objType);
                        objTypeEdit.setText(item.getTitle());
                    }
                }
            });
        }
        // The menu opens anchored to the type field, whichever of the field or the arrow was
        // tapped.
        objTypeMenu.showAt(objTypeEdit, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode is not checked. Any returned intent carrying an address fills the
        // matching panel.
        if (requestCode == REQ_SELECT_SEND_ADDR) {
            if (data != null) {
                ExprAddrsInfo addrInfo = (ExprAddrsInfo) data.getSerializableExtra(SELECT_ADDR_EXTRA);
                if (addrInfo != null) {
                    sendSelectHint.setVisibility(View.GONE);
                    sendContentLayout.setVisibility(View.VISIBLE);
                    senderNameView.setText(addrInfo.contactNm);
                    senderPhoneView.setText(addrInfo.mobile);
                    senderAddrView.setText(addrInfo.addrFull);
                }
            }
        } else if (requestCode == REQ_SELECT_RECEIVE_ADDR) {
            if (data != null) {
                // The receiver screen replies under the key "RECEIVE_DATA", not SELECT_ADDR_EXTRA.
                ExprAddrsInfo addrInfo = (ExprAddrsInfo) data.getSerializableExtra("RECEIVE_DATA");

                if (addrInfo != null) {
                    receiveHint.setVisibility(View.GONE);
                    receiveContentLayout.setVisibility(View.VISIBLE);
                    receiverNameView.setText(addrInfo.contactNm);
                    receiverPhoneView.setText(addrInfo.mobile);
                    receiverAddrView.setText(addrInfo.addrFull);
                    // The receiver is remembered so that the next visit to the receiver screen
                    // opens with it.
                    receiveAddrInfo = addrInfo;
                }
            }
        } else if (requestCode == REQ_FEE) {
            // The form closes when the fee activity returns no intent. When data is returned, the
            // form stays open for further edits.
            if (data == null) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
