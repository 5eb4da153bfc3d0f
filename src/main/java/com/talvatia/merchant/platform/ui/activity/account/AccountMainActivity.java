/*
 * Shows the current month's and today's income, spending and balance from the local serial
 * database, and first brings that database up to date with the server. onCreate starts the
 * serial-version request. When that request succeeds, its handler syncs the returned serials and
 * then chains the category-type version request. Whether it succeeds or fails, the handler
 * recomputes the summaries with refreshSummaries. The progress dialog shown at the start is closed
 * either by the failure branch or by the category handler. Returning from a child screen with
 * RESULT_OK reruns refreshSummaries so that new or edited entries show up.
 */
package com.talvatia.merchant.platform.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialBean;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity.ActionItemListener;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.Calendar;

/**
 * @description 现金记账入口
 */
public class AccountMainActivity extends ActionBarActivity
        implements android.view.View.OnClickListener, ActionItemListener {

    // 记账按钮
    private LinearLayout chargeButton;
    // 流水明细按钮
    private Button detailButton;

    private final int mode = 1;

    private TextView yearTextView, monthTextView, dayTextView, incomesMonthTextView, payMonthTextView,
            balanceMonthTextView, incomeDayTextView, payDayTextView, balanceDayTextView;

    /**
     * Obtained fresh in refreshSummaries and set back to null once the summary queries finish, so it
     * is only valid inside that method.
     */
    private Dao<SerialBean, ?> serialDao;
    /**
     * Read from the helper in refreshSummaries alongside serialDao; no query in this class goes
     * through it.
     */
    private Dao<SerialTypeBean, ?> serialTypeDao;

    // =================================================================
    // Activity life cycle
    // =================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before findViews can look up views, and the
        // views must exist before updateSerialVer runs, because its handler ends in
        // refreshSummaries, which writes into the TextViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carry_account_main);
        initActionBar();
        findViews();
        bindClickListeners();
        updateSerialVer();
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        setTitleText("现金记账");
        addLeftBackButton(this);
        // Request code 2222 comes back through onActivityResult. The category screen returns
        // RESULT_OK only when categories changed, and that triggers a summary refresh.
        addRightTextButton(this, "分类管理", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动现金记账--分类管理Activity
                startActivityForResult(new Intent("com.talvatia.wpb.action.ACCOUNT_MANAGEMENT"),
                        2222);
            }
        });
    }

    /**
     * 更新流水数据版本号
     */
    private void updateSerialVer() {
        // This dialog is dismissed in one of two places: the failure branch of this handler, or
        // the category-version handler that the success branch starts next.
        showProgress("数据更新", true);
        RequestSerialVerEntity data = new RequestSerialVerEntity();
        data.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
        // The locally stored version is sent so that the server can decide what to return. The
        // stored value only moves forward after a successful sync below.
        data.setSerialsVerCd(ShareValueUtil.getSerialVersion(getApplicationContext()));
        SerialVerRequest requestSerialVer = new SerialVerRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    // Code 0 means success. Any other code skips the sync and the category
                    // request, but the summaries below are still redrawn from whatever is already
                    // stored.
                    case 0:
                        final ResponseSerialVerEntity info = (ResponseSerialVerEntity) msg.obj;

                        try {
                            SerialDbHelper.syncSerials(
                                    AccountMainActivity.this, info.getInfos());
                            // A blank new version is not saved, so the old version is sent again
                            // next time. If syncSerials throws, this line is skipped and the
                            // version stays unchanged.
                            if (CommonUtils.isNotBlank(info.getNserialsVerCd())) {
                                ShareValueUtil.setSerialVersion(
                                        getApplicationContext(), info.getNserialsVerCd());
                            }
                        } catch (SQLException e) {
                            AppLog.debug(AccountMainActivity.class.getSimpleName() + "loadSerialVer",
                                    e.toString());
                        }

                        // 更新分类版本号
                        updateAcTypeVer();

                        break;
                    default:
                        dismissAllDialogs();
                        break;
                }

                try {
                    // Runs for every message code, so the screen shows the stored totals even if
                    // the network update failed.
                    refreshSummaries();
                } catch (SQLException e) {
                    AppLog.debug(AccountMainActivity.class.getSimpleName() + "loadSerialVer",
                            e.toString());
                }

                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, data);

        requestSerialVer.start();
    }

    /**
     * 更新现金记账分类版本号
     */
    private void updateAcTypeVer() {
        RequestAcTypeVerEntity data = new RequestAcTypeVerEntity();
        data.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
        data.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(getApplicationContext()));
        AcTypeVerRequest requestTypeVer = new AcTypeVerRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Closes the progress dialog opened by updateSerialVer, on success or failure,
                // which ends the chained update.
                dismissAllDialogs();

                switch (msg.what) {
                    case 0:
                        final ResponseAcTypeVerEntity info = (ResponseAcTypeVerEntity) msg.obj;

                        try {
                            SerialDbHelper.syncSerialTypes(
                                    AccountMainActivity.this, info.getInfos());
                            // The category version is advanced only when the server sends a
                            // non-blank one and the local sync did not throw.
                            if (CommonUtils.isNotBlank(info.getNtypeVercd())) {
                                ShareValueUtil.setAccountTypeVersion(
                                        getApplicationContext(), info.getNtypeVercd());
                            }

                        } catch (SQLException e) {
                            AppLog.debug(AccountMainActivity.class.getSimpleName() + "updateAcTypeVer",
                                    e.toString());
                        }

                        break;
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
        }, data);

        requestTypeVer.start();
    }

    /**
     * 这里重新执行一次查询,以便刷新数据
     */
    private void refreshSummaries() throws SQLException {

        SerialDbHelper helper = OpenHelperManager.getHelper(this, SerialDbHelper.class);
        serialDao = helper.getSerialDao();
        serialTypeDao = helper.getSerialTypeDao();

        Calendar calendar = Calendar.getInstance();
        // 设置当前时间
        try {
            // Server time is used if it is available. On any exception the Calendar keeps the
            // device's current time, so the totals are taken for the device date instead.
            calendar.setTime(CommonUtils.getServerTimeDate(this));
        } catch (Exception e) {
            AppLog.debug("AccountMainActivity", e.toString());
        }
        // Pads the day and month to two digits so that they match the serial_time prefix. For
        // example, month index 2 becomes 2 + 1 = 3 and is written "03", and day 5 becomes "05".
        // The month prefix is then the year followed by "03%", and the day prefix is the year
        // followed by "0305%".
        String day = (calendar.get(Calendar.DAY_OF_MONTH) + "").length() == 1
                ? "0" + calendar.get(Calendar.DAY_OF_MONTH)
                : calendar.get(Calendar.DAY_OF_MONTH) + "";
        String month = ((calendar.get(Calendar.MONTH) + 1) + "").length() == 1
                ? "0" + (calendar.get(Calendar.MONTH) + 1)
                : (calendar.get(Calendar.MONTH) + 1) + "";
        String year = calendar.get(Calendar.YEAR) + "";

        monthTextView.setText(month + "");
        yearTextView.setText("/" + year);

        dayTextView.setText(month + "月" + day + "日");

        try {
            String merchantCd = String.valueOf(ApplicationData.getInstance().member.getMchntCd());
            /**
             * 月收入
             */
            String sql1 = "SELECT sum(amt) from SerialBean where serial_type='2' AND merchant_cd=?"
                    + " AND serial_time like ?";
            // serial_type '2' is summed as income and '1' as spending, filtered by merchant and by
            // a LIKE prefix on serial_time. SUM over no matching rows gives a single row whose
            // value is null.
            GenericRawResults<String[]> raw = serialDao.queryRaw(sql1, merchantCd, year + month + "%");
            // example fetching all results as strings
            String dateSUm = "0";
            // The aggregate returns one row. A null value, meaning no rows matched, is turned into
            // "0" so that the later parsing and formatting still work.
            for (String[] resultArray : raw) {
                if (resultArray[0] == null)
                    dateSUm = "0";
                else
                    dateSUm = resultArray[0];
            }
            // amt is stored in fen. formatFenToYuan converts it to a yuan string, which is parsed
            // to double only so that formatMoney can format it.
            incomesMonthTextView.setText(
                    CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(dateSUm))));
            /**
             * 月支出
             */
            sql1 = "SELECT sum(amt) from SerialBean where serial_type='1' AND merchant_cd=?"
                    + " AND serial_time like ?";
            raw = serialDao.queryRaw(sql1, merchantCd, year + month + "%");
            // example fetching all results as strings
            String dateSUm2 = "0";
            for (String[] resultArray : raw) {
                if (resultArray[0] == null)
                    dateSUm2 = "0";
                else
                    dateSUm2 = resultArray[0];
            }
            payMonthTextView
                    .setText(CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(dateSUm2))));
            /**
             * 月结余
             */
            long value = Long.parseLong(dateSUm) - Long.parseLong(dateSUm2);
            balanceMonthTextView.setText(CommonUtils
                    .formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(value + ""))));

            /**
             * 天字段
             */
            sql1 = "SELECT sum(amt) from SerialBean where serial_type='2' AND merchant_cd=?"
                    + " AND serial_time like ?";
            // The same query as the monthly income, with the day added to the prefix, so only
            // today's serials match.
            raw = serialDao.queryRaw(sql1, merchantCd, year + month + day + "%");
            // example fetching all results as strings
            String dateSUm4 = "0";
            for (String[] resultArray : raw) {
                if (resultArray[0] == null)
                    dateSUm4 = "0";
                else
                    dateSUm4 = resultArray[0];
            }
            incomeDayTextView.setText(
                    CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(dateSUm4))));
            /**
             * 日支
             */
            sql1 = "SELECT sum(amt) from SerialBean where serial_type='1' AND merchant_cd=?"
                    + " AND serial_time like ?";
            raw = serialDao.queryRaw(sql1, merchantCd, year + month + day + "%");
            // example fetching all results as strings
            String dateSUm5 = "0";
            for (String[] resultArray : raw) {
                if (resultArray[0] == null)
                    dateSUm5 = "0";
                else
                    dateSUm5 = resultArray[0];
            }
            payDayTextView
                    .setText(CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(dateSUm5))));
            /**
             * 日结余
             */
            long value2 = Long.parseLong(dateSUm4) - Long.parseLong(dateSUm5);
            // The daily balance is worked out in fen in the same way as the monthly one, so it can
            // be negative when today's spending is higher.
            balanceDayTextView.setText(CommonUtils
                    .formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(value2 + ""))));
        } catch (SQLException e) {
            AppLog.debug("AccountMainActivity:", e.toString());
        }

        // Releases the helper taken at the start of this method. If an exception other than
        // SQLException is thrown above, this release is skipped.
        SerialDbHelper.releaseHelper(helper);

        // 重置为空
        serialDao = null;
    }

    /**
     * Besides looking up every summary TextView, this also registers this activity as the click
     * listener of both buttons.
     */
    private void findViews() {
        detailButton = (Button) findViewById(R.id.serial_detail_but);
        chargeButton = (LinearLayout) findViewById(R.id.charge_but);

        monthTextView = (TextView) findViewById(R.id.month_tv);
        yearTextView = (TextView) findViewById(R.id.year_tv);
        incomesMonthTextView = (TextView) findViewById(R.id.incomes_m_tv);
        payMonthTextView = (TextView) findViewById(R.id.pay_m_tv);
        balanceMonthTextView = (TextView) findViewById(R.id.balance_m_tv);

        dayTextView = (TextView) findViewById(R.id.day_tv);
        incomeDayTextView = (TextView) findViewById(R.id.income_day_tv);
        payDayTextView = (TextView) findViewById(R.id.pay_day_tv);
        balanceDayTextView = (TextView) findViewById(R.id.balance_day_tv);

        detailButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
    }


    /**
     * bind listeners
     */
    private void bindClickListeners() {
        // Sets the same listener that findViews already registered; each view keeps a single click
        // listener.
        chargeButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {

        // Taps that follow each other too quickly are ignored, so a double tap cannot open two
        // child screens.
        if (CommonUtils.isRapidClick()) {
            return;
        }

        if (v == chargeButton) {//记账

            // op_type_sign "1" is passed to the billing screen. Like the journal screen's request
            // code 1, any RESULT_OK result leads to a summary refresh.
            startActivityForResult(new Intent("com.talvatia.wpb.action.ACCOUNT_CREATE_BILLING").putExtra(
                    "op_type_sign",
                    "1"),
                    0);
        } else if (v == detailButton) {//流水明细
            startActivityForResult(new Intent("com.talvatia.wpb.action.ACCOUNT_JOURNAL"),
                    1);
        }
    }

    /**
     * ActionBar弹出项的点击回调
     */
    @Override
    public void onItemClick(View parent, ActionItem item) {
        // Only action id 1 is handled, and it closes this screen. Every other popup item is
        // ignored.
        switch (item.getActionId()) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request code is not checked, so RESULT_OK from the billing, journal or category
        // screen all rerun the summary queries.
        if (resultCode == RESULT_OK) {
            // 这里需要加载一次数据,否则不会刷新
            try {
               refreshSummaries();
            } catch (SQLException e) {
                AppLog.debug(getLocalClassName(), e.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both start methods add a right-in, left-out slide transition. Because the button handlers
     * above call these overrides, every child screen opens with that slide.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
    }

}
