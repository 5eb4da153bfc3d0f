/*
 * Shows the result of a loan interest calculation. It reads the amount, period code,
 * repayment-method code, daily rate and management-fee rate from the launching Intent's extras,
 * shows them in the summary fields, and requests a repayment plan from the server. onCreate must
 * find the views before loadArguments writes to them and starts the request. The request's handler
 * fills the plan list and reveals the screen's root view on success, or opens a finishing dialog
 * with an error text. The title scroll view joins a static list held by FinanceCalcResultAdapter,
 * and onDestroy takes this screen's entries back out of it.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceCalcResultAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.InterestCalcSecondaryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.InterestCalcPlanEntity;
import com.talvatia.merchant.platform.entity.finance.InterestCalcRequestEntity;
import com.talvatia.merchant.platform.entity.finance.InterestCalcResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CHScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 利息计算结果
 */
public class FinanceCalcResultActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    private DisplayMetrics           metrics;
    private ListView                 planList;
    private Button                   backButton;
    private CHScrollView             titleScroll;
    /**
     * Built only when the request succeeds, so it stays null until then.
     */
    private FinanceCalcResultAdapter adapter;
    private ArrayList<InterestCalcPlanEntity> plans;
    private TextView                 loanAmountView;
    private TextView                 loanDeadlineView;
    private TextView                 repaymentModeView;
    private TextView                 manageFeeView;
    private TextView                 rateView;

    private final int                menuActionId = 1;

    private void bindListeners() {
        this.setActionItemListener(this);
        backButton.setOnClickListener(this);
    }

    private void findViews() {
        planList = (ListView) findViewById(R.id.lv_query_list);
        backButton = (Button) findViewById(R.id.but_back);
        // 标题
        titleScroll = (CHScrollView) findViewById(R.id.item_scroll_title);

        loanAmountView = (TextView) findViewById(R.id.loan_amount);
        loanDeadlineView = (TextView) findViewById(R.id.loan_deadline);
        repaymentModeView = (TextView) findViewById(R.id.repayment_mode);
        manageFeeView = (TextView) findViewById(R.id.manage_fee);
        rateView = (TextView) findViewById(R.id.rate);
        backButton.setEnabled(true);
    }

    /**
     * Builds the request from the same strings the summary shows and starts it; the outcome
     * arrives in dispatchMessage on a handler bound to the application's main looper.
     */
    private void requestInterestCalc(final String loanAmount, final String loanDeadline, final String refundMethod, final String loanRate,
            final String manageFeeRate) {
        InterestCalcRequestEntity data = new InterestCalcRequestEntity();
        // The amount goes through CommonUtils.yuanToFen before it is set, so the request does not
        // carry the typed string as-is.
        data.setLoanAmount(CommonUtils.yuanToFen(loanAmount));
        data.setLoanPeriod(loanDeadline);
        data.setRefundMethod(refundMethod);
        // Rates arrive as percent strings and are sent as fractions: "0.05" becomes "0.0005" and
        // "5" becomes "0.05". Dividing by 100 always terminates, so divide without a MathContext
        // does not throw, but a blank or non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        data.setLoanRate(new BigDecimal(loanRate).divide(new BigDecimal("100")).toString());
        data.setLoanMngRate(new BigDecimal(manageFeeRate).divide(new BigDecimal("100")).toString());
        data.setApplySt("00");
        this.showLoading(true);
        InterestCalcSecondaryRequest task = new InterestCalcSecondaryRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                int code = msg.what;
                // Runs first for every outcome, so the loading indicator shown before the request
                // is cleared in each branch.
                dismissAllDialogs();
                switch (code) {
                case AppConstants.MSG_SUCCESS:
                    InterestCalcResponseEntity responseEntity = (InterestCalcResponseEntity) msg.obj;
                    FinanceCalcResultActivity.this.adapter = new FinanceCalcResultAdapter(FinanceCalcResultActivity.this, responseEntity.getPlans(), planList);
                    planList.setAdapter(adapter);
                    // The title scroll view is added after the adapter exists, into the same
                    // static list that onDestroy prunes.
                    FinanceCalcResultAdapter.getScrollViews().add(titleScroll);
                    CommonUtils.setListViewHeightByChildren(planList);

                    findViewById(R.id.all).setVisibility(View.VISIBLE);
                    break;
                case AppConstants.MSG_DATA_ERROR:
                    // The break inside the if keeps a non-blank server message from being replaced
                    // by the load_lose text below.
                    if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                        showFinishingDialog("" + msg.obj);
                        break;
                    }
                    showFinishingDialog(FinanceCalcResultActivity.this.getText(R.string.load_lose).toString());
                    break;
                case AppConstants.MSG_TIMEOUT:
                    showFinishingDialog("网络连接超时，请重试！");
                    break;
                case AppConstants.MSG_CONN_ERROR:
                    showFinishingDialog("网络连接失败，请稍候再试！");
                    break;

                default:
                    showFinishingDialog("网络连接异常，请稍候再试！");
                    break;
                }
            }

            @Override
            public void onLoginTimeOut() {
                // The activity's timeout handling runs before the base handler's.
                FinanceCalcResultActivity.this.showLoginTimeoutNow();
                super.onLoginTimeOut();
            }
        }, data);
        task.start();
    }

    /**
     * Each value defaults to "" when the Intent has no extras; the keys must match those written
     * by FinanceCalculatorActivity.openResultPage.
     */
    private void loadArguments() {
        String loanAmount = "";
        String loanDeadline = "";
        String repaymentMode = "";
        String rate = "";
        String manageFee = "";
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            loanAmount = bundle.getString("loan_amount");
            loanDeadline = bundle.getString("loan_deadline");
            repaymentMode = bundle.getString("repayment_mode");
            rate = bundle.getString("rate");
            manageFee = bundle.getString("manage_fee");
        }
        // An amount of "5000" is shown as "5000.00元".
        loanAmountView.setText(loanAmount + ".00" + "元");
        repaymentModeView.setText(EnumFinanceRefundMethod.mapTypes(repaymentMode).getName());
        // The period label is looked up with both the repayment-mode code and the period code, the
        // same call the calculator uses to label its period choices.
        loanDeadlineView.setText(CommonUtils.getDescByCode(repaymentMode, loanDeadline));
        rateView.setText(rate + "%/日");
        manageFeeView.setText(manageFee + "%/日");

        // The request starts only after every summary field is filled.
        requestInterestCalc(loanAmount, loanDeadline, repaymentMode, rate, manageFee);
    }

    private void setupActionBar() {
        this.setTitleText("计算结果");
        this.addLeftBackButton(this);
    }
    // ================= ActionBar 选项 =========================

    @Override
    public void onItemClick(View view, ActionItem actionItem) {
        switch (actionItem.getActionId()) {
        // Case 1 has the same value as menuActionId and closes the screen.
        case 1:
            this.finish();
            break;

        }
    }

    // ================= onClick 事件 =========================

    @Override
    public void onClick(View _v) {
        if (_v.getId() == R.id.but_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, and findViews must run before loadArguments
        // writes to the views.
        setContentView(R.layout.activity_finance_calc_result);
        this.metrics = this.getResources().getDisplayMetrics();
        findViews();
        setupActionBar();
        loadArguments();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's scroll views, the title's and the rows', from the adapter's static
        // list, so the list no longer holds the screen.
        Iterator<CHScrollView> views = FinanceCalcResultAdapter.getScrollViews().iterator();
        while (views.hasNext()) {
            // Compares by identity, so only views created with this activity as their context are
            // dropped. Iterator.remove is used because removing through the list while iterating
            // would throw ConcurrentModificationException.
            if (views.next().getContext() == this) {
                views.remove();
            }
        }
        // The base class is destroyed only after the static list has been pruned.
        super.onDestroy();
    }
}
