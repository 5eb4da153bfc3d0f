/*
 * Shows the repayment schedule for a loan being applied for. onCreate binds the views and reads
 * the amount, term, repayment type, rate, fees and fund source from the Intent extras, fills the
 * summary rows, then requests the plan. The order matters: fillViews needs bound views, and
 * buildRequest needs the extras. On success the plans go into a new RepaymentPlanAdapter, and this
 * screen's scroll view joins the adapter's static scroll-view list, which onDestroy prunes.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RepaymentPlanAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.LoanRepayPlanRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.LoanRepayPlanRequestEntity;
import com.talvatia.merchant.platform.entity.finance.LoanRepayPlanResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CHScrollViewFinanceRepaymentPlan;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * 还款计划活动
 */
public class FinanceRepaymentPlanActivity extends ActionBarActivity implements View.OnClickListener,
        ActionBarActivity.ActionItemListener {

    //还款计划列表
    private ListView planListView;

    //借款金额
    private TextView loanAmtView;
    //还款方式
    private TextView repaymentMethodView;
    //借款期数
    private TextView loanPeriodView;
    //借款利率
    private TextView rateView;
    //借款管理费
    private TextView managementFeeView;
    //借款登记费
    private TextView registrationFeeView;
    //借款天数
    private TextView loanDaysView;

    /**
     * Visibility holders for optional rows; the registration-fee row is hidden when that fee is
     * "0".
     */
    private RelativeLayout loanDaysLayout;
    private RelativeLayout registrationFeeLayout;

    private TextView repaymentTotalView;

    private DisplayMetrics displayMetrics;

    private RepaymentPlanAdapter planAdapter;
    private CHScrollViewFinanceRepaymentPlan scrollView;

    private LoanRepayPlanRequestEntity planRequest;

    /**
     * Raw extra strings. The amount is shown with "元" appended and multiplied by 100 for the
     * request.
     */
    private String loanAmount;
    private String repaymentType;
    private String loanPeriod;
    private String annualRate;
    private String managementFee;
    private String registrationFee;
    private String loanDays;
    private String fundSourceCode;

    private final int planKind;

    public FinanceRepaymentPlanActivity() {
        planKind = 1;
    }


    /**
     * Reuses planRequest across calls and refills it. The amount is scaled by 100 with BigDecimal,
     * so "1500" becomes "150000" and "1500.5" becomes "150050.0". The amt_content extra has to be
     * present and numeric, or the constructor throws.
     */
    private void buildRequest() {
        if (planRequest == null) {
            planRequest = new LoanRepayPlanRequestEntity();
        }
        planRequest.setLoanSourceCode(fundSourceCode);
        BigDecimal bigDecimal1 = new BigDecimal(loanAmount);
        BigDecimal bigDecimal2 = new BigDecimal("100");
        String value = bigDecimal1.multiply(bigDecimal2).toString();
        planRequest.setLoanAmt(value);
        planRequest.setLoanPeriods(loanPeriod);
        planRequest.setRepaymentType(repaymentType);
        planRequest.setApplySt("01");
    }

    private void setupActionBar() {
        setTitleText("借款");
        addLeftBackButton(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayMetrics.widthPixels / 6 + (int) (1 * displayMetrics.density), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void fetchPlan() {
        requestPlan();
    }

    private void setActionListener() {
        setActionItemListener(this);
    }

    /**
     * Requires extras on the Intent. Each key overwrites its field only when present, and
     * fillViews runs last so the summary reflects what was read.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("amt_content")) {
            loanAmount = bundle.getString("amt_content");
        }
        if (bundle.containsKey("loan_period")) {
            loanPeriod = bundle.getString("loan_period");
        }
        if (bundle.containsKey("repayment_type")) {
            repaymentType = bundle.getString("repayment_type");
        }
        if (bundle.containsKey("management_fee")) {
            managementFee = bundle.getString("management_fee");
        }
        if (bundle.containsKey("registration_fee")) {
            registrationFee = bundle.getString("registration_fee");
        }
        if (bundle.containsKey("fundSourceCode")) {
            fundSourceCode = bundle.getString("fundSourceCode");
        }
        if (bundle.containsKey("rate")) {
            annualRate = bundle.getString("rate");
        }
        fillViews();
    }

    private void fillViews() {
        // Appends ".00元" to the raw string, so "1500" displays as "1500.00元".
        loanAmtView.setText(loanAmount + ".00元");
        repaymentMethodView.setText(EnumFinanceRefundMethod.mapTypes(repaymentType).getName());
        loanPeriodView.setText(CommonUtils.getDescByCode(repaymentType, loanPeriod));
        // Rate and management fee are both formatted with FinanceLoanActivity.formatAmount and
        // labelled per day.
        rateView.setText(FinanceLoanActivity.formatAmount(annualRate) + "%/日");
        managementFeeView.setText(FinanceLoanActivity.formatAmount(managementFee) + "%/日");
        // registrationFee has to be non-null here. "0" hides the row; any other value is converted
        // from fen to yuan and shown per year.
        if (!registrationFee.equals("0")) {
            registrationFeeView.setText(CommonUtils.formatFenToYuan(registrationFee) + "元/年");
        } else {
            registrationFeeLayout.setVisibility(View.GONE);
        }

    }

    private void bindViews() {
        // planListView belongs to this screen, and onCreate binds it to this screen's layout.
        planListView = (ListView) findViewById(R.id.lv_query_lis);
        scrollView = (CHScrollViewFinanceRepaymentPlan) findViewById(R.id.item_scroll_tet);
        loanAmtView = (TextView) findViewById(R.id.loan_amt);
        repaymentMethodView = (TextView) findViewById(R.id.repayment_method);
        loanPeriodView = (TextView) findViewById(R.id.loan_period);
        rateView = (TextView) findViewById(R.id.rate);
        managementFeeView = (TextView) findViewById(R.id.management_fee);
        registrationFeeView = (TextView) findViewById(R.id.registration_fee);
        loanDaysView = (TextView) findViewById(R.id.loan_days);
        loanDaysLayout = (RelativeLayout) findViewById(R.id.show_loan_days);
        registrationFeeLayout = (RelativeLayout) findViewById(R.id.show_registration_fee);

    }

    private void requestPlan() {
        buildRequest();
        showLoading(true);
        // Posts responses to the application's main looper so the handler can touch views.
        LoanRepayPlanRequest request = new LoanRepayPlanRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                int code = msg.what;
                dismissAllDialogs();
                switch (code) {
                    case AppConstants.MSG_CONN_ERROR: {
                        showWarning("网络连接失败，请稍候再试！");
                        break;
                    }
                    case AppConstants.MSG_TIMEOUT: {
                        showWarning("网络连接超时，请重试！");
                        break;
                    }
                    case AppConstants.MSG_SUCCESS: {
                        LoanRepayPlanResponseEntity resultEntity = (LoanRepayPlanResponseEntity) msg.obj;
                        // A new adapter is built for each successful response and is given the
                        // list view.
                        planAdapter = new RepaymentPlanAdapter(FinanceRepaymentPlanActivity.this, resultEntity.getRepaymentPlans(), planListView);
                        planListView.setAdapter(planAdapter);
                        // Registered in the adapter's static list so it can be dropped again in
                        // onDestroy.
                        RepaymentPlanAdapter.getScrollViews().add(scrollView);
                        // Sets the list's height from the combined height of its rows.
                        CommonUtils.setListViewHeightByChildren(planListView);
                        break;
                    }
                    case AppConstants.MSG_DATA_ERROR: {
                        // Shows the server's message when it is non-blank; otherwise shows the
                        // load_lose string.
                        if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
                            showWarning(msg.obj + "");
                        } else {
                            showWarning(getText(R.string.load_lose).toString());
                        }
                        break;
                    }
                    default: {
                        showWarning("网络连接异常，请稍候再试！");
                        break;
                    }
                }

            }

            @Override
            public void onLoginTimeOut() {
                showLoginTimeoutNow();
                super.onLoginTimeOut();
            }
        }, planRequest);
        request.start();
    }

    @Override
    public void onItemClick(View v, ActionItem item) {
        switch (item.getActionId()) {
            // Action id 1 closes the screen; every other id is ignored.
            case 1: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_repayment_plan);
        displayMetrics = getResources().getDisplayMetrics();
        bindViews();
        setupActionBar();
        setActionListener();
        readExtras();
        fetchPlan();
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's scroll views, the header's and the rows', from the adapter's static
        // list, so the list no longer holds the screen.
        Iterator<CHScrollViewFinanceRepaymentPlan> views = RepaymentPlanAdapter.getScrollViews().iterator();
        while (views.hasNext()) {
            // Matches by context identity, so scroll views belonging to other open screens stay
            // registered.
            if (views.next().getContext() == this) {
                views.remove();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
