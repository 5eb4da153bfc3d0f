/*
 * Shows the stored elements of an existing loan, looked up by the id passed as the loanAgreementNo
 * extra. onCreate reads that id, binds the views and sends a single query. The response handler
 * closes the loading dialog and, on success, copies each non-blank response field into its view,
 * converting codes to names, fen amounts with formatFenToYuan, and the compact lending date to the
 * display format. The scroll view is made visible only after every field has been filled, and
 * closing the screen always plays a right-exit animation.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.request.finance.LoanElementsQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanRefundsSource;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.LoanElementsQueryRequestEntity;
import com.talvatia.merchant.platform.entity.finance.LoanElementsQueryResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;

public class FinanceLoanOutstandAgreementActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    private final int type = 1;
    /**
     * Stays empty when the extra is absent, in which case the query is sent with an empty loan id.
     */
    private String loanAgreementNo = "";

    private TextView lender;
    private TextView loanName;
    private TextView businessAddress;
    private TextView loanAmt;
    private TextView loanPeriod;
    private TextView lendingDt;
    private TextView interest;

    private TextView managementFee;

    private TextView repaymentType;
    private TextView repaymentSource;

    private TextView cardNo;
    private TextView cardNm;
    private TextView bankCd;
    private TextView userName;

    private TextView aheadRefundRate;
    private TextView lateRate;

    private TextView regFee;

    private ScrollView scrollView;
    private Context context;

    /**
     * 设置监听器
     */
    private void initListeners() {
        setActionItemListener(this);
    }

    /**
     * Loading is shown before sending. The handler dismisses dialogs on every message, both before
     * and after the switch, so no branch leaves the indicator open.
     */
    private void requestAgreement() {
        showLoading(true);
        new LoanElementsQueryRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                switch (msg.what) {
                    // The network AppConstants is written out in full because the AppConstants
                    // imported by this file is the utils class that holds the date formats.
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:

                        LoanElementsQueryResponseEntity resopn = (LoanElementsQueryResponseEntity) msg.obj;
                        System.out.println(resopn.getRspCd());
                        // A ParseException from the lending date stops showLoanElements partway,
                        // so later fields stay unfilled and the final call that reveals the scroll
                        // view is skipped; the exception is only printed.
                        try {
                            showLoanElements(resopn);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Despite its position, default covers only the codes that have no case of
                    // their own.
                    default:
                        showInfo("网络连接异常，请稍候再试！");
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                        showInfo("网络连接失败，请稍候再试！");
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                        showInfo("网络连接超时，请重试！");
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                        // A data error shows the server text from msg.obj when it is not blank,
                        // otherwise the generic load-failure string resource.
                        if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                            showInfo("" + msg.obj);
                        } else {
                            showInfo(getText(R.string.load_lose).toString());
                        }
                        break;
                }
                dismissAllDialogs();
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, buildQueryRequest()).start();
    }

    /**
     * 构建借款信息查询请求信息
     */
    private LoanElementsQueryRequestEntity buildQueryRequest() {
        // The request carries only the loan id; no merchant code is added here.
        LoanElementsQueryRequestEntity entity = new LoanElementsQueryRequestEntity();
        entity.setLoanId(loanAgreementNo);
        return entity;
    }

    private void findViews() {
        lender = (TextView) findViewById(R.id.lender);
        loanName = (TextView) findViewById(R.id.loan_name);
        businessAddress = (TextView) findViewById(R.id.business_address);
        loanAmt = (TextView) findViewById(R.id.loan_amt);
        loanPeriod = (TextView) findViewById(R.id.loan_period);
        interest = (TextView) findViewById(R.id.interest);
        managementFee = (TextView) findViewById(R.id.management_fee);
        repaymentType = (TextView) findViewById(R.id.repayment_type);
        repaymentSource = (TextView) findViewById(R.id.repayment_source);
        cardNo = (TextView) findViewById(R.id.card_no);
        cardNm = (TextView) findViewById(R.id.card_nm);
        bankCd = (TextView) findViewById(R.id.bank_cd);
        userName = (TextView) findViewById(R.id.user_name);
        lendingDt = (TextView) findViewById(R.id.lendingDt);
        aheadRefundRate = (TextView) findViewById(R.id.aheadRefundRate);
        lateRate = (TextView) findViewById(R.id.lateRate);
        regFee = (TextView) findViewById(R.id.regFee);
        scrollView = (ScrollView) findViewById(R.id.scroll);
    }

    /**
     * Each optional field is written only when non-blank, so blank fields keep their layout text.
     * The holder name view shows the member's merchant name from ApplicationData rather than any
     * response field.
     */
    private void showLoanElements(LoanElementsQueryResponseEntity resopn) throws ParseException {

        userName.setText(ApplicationData.getInstance().member.getMchntName());
        userName.setSelected(true);
        if (CommonUtils.isNotBlank(resopn.getLender())) {
            lender.setText(resopn.getLender());
            lender.setSelected(true);
        }
        if (CommonUtils.isNotBlank(resopn.getLoanName())) {
            loanName.setText(resopn.getLoanName());
            loanName.setSelected(true);
        }
        if (CommonUtils.isNotBlank(resopn.getBusinessAddress())) {
            businessAddress.setText(resopn.getBusinessAddress());
            businessAddress.setSelected(true);
        }
        if (CommonUtils.isNotBlank(resopn.getLoanAmt())) {
            loanAmt.setText(CommonUtils.formatFenToYuan(resopn.getLoanAmt()) + "元");
        }
        // The period description needs both codes, so it is filled only when the period and the
        // repayment type are both present.
        if (CommonUtils.isNotBlank(resopn.getLoanPeriod()) && CommonUtils.isNotBlank(resopn.getRepaymentType())) {
            loanPeriod.setText(CommonUtils.getDescByCode(resopn.getRepaymentType(), resopn.getLoanPeriod()) + "");
        }

        // The lending date is parsed with DATE_FORMAT_COMPACT and re-rendered with DATE_FORMAT.
        // When it is absent, both the row and its divider line are hidden instead of showing an
        // empty value.
        if (CommonUtils.isNotBlank(resopn.getLendingDt())) {
            lendingDt.setText(AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT_COMPACT.parse(resopn.getLendingDt())));
        } else {
            findViewById(R.id.show_lendingDt).setVisibility(View.GONE);
            findViewById(R.id.lendingDt_line).setVisibility(View.GONE);
        }

        // Interest, late and management values are shown as daily rates with the %/日 suffix, while
        // the early-repayment rate gets only %. All of them pass through
        // FinanceLoanActivity.formatAmount.
        if (CommonUtils.isNotBlank(resopn.getInterest())) {
            interest.setText(FinanceLoanActivity.formatAmount(resopn.getInterest()) + "%/日");
        }

        if (CommonUtils.isNotBlank(resopn.getLateRate())) {
            lateRate.setText(FinanceLoanActivity.formatAmount(resopn.getLateRate()) + "%/日");
        }

        if (CommonUtils.isNotBlank(resopn.getAheadRefundRate())) {
            aheadRefundRate.setText(FinanceLoanActivity.formatAmount(resopn.getAheadRefundRate()) + "%");
        }

        if (CommonUtils.isNotBlank(resopn.getManagementFee())) {
            managementFee.setText(FinanceLoanActivity.formatAmount(resopn.getManagementFee()) + "%/日");
        }
        if (CommonUtils.isNotBlank(resopn.getRepaymentType())) {
            repaymentType.setText(EnumFinanceRefundMethod.mapTypes(resopn.getRepaymentType()).getName() + "");
        }
        if (CommonUtils.isNotBlank(resopn.getRepaymentSource())) {
            repaymentSource.setText(EnumFinanceLoanRefundsSource.mapTypes(resopn.getRepaymentSource()).getName() + "");
        }
        if (CommonUtils.isNotBlank(resopn.getCardNo())) {
            cardNo.setText(resopn.getCardNo());
        }
        if (CommonUtils.isNotBlank(resopn.getCardNm())) {
            cardNm.setText(resopn.getCardNm());
        }
        if (CommonUtils.isNotBlank(resopn.getBankCd())) {
            bankCd.setText(resopn.getBankCd());
            bankCd.setSelected(true);
        }

        // The registration fee uses the same fen-to-yuan conversion as the loan amount, but with a
        // per-year suffix.
        if (CommonUtils.isNotBlank(resopn.getRegFee())) {
            regFee.setText(CommonUtils.formatFenToYuan(resopn.getRegFee()) + "元/年");
        }

        // Reached only when every step above has completed without throwing.
        scrollView.setVisibility(View.VISIBLE);
    }


    private void loadAgreement() {
        requestAgreement();
    }

    /**
     * 初始化TitleBar
     */
    private void setupTitleBar() {
        setTitleText("借款要素");
        addLeftBackButton(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Action id 1 closes the screen through the finish override below, so the exit animation
     * plays.
     */
    @Override
    public void onItemClick(View view, ActionItem item) {
        switch (item.getActionId()) {
            case 1:
                this.finish();
                break;
        }
    }

    /**
     * Every close goes through here, including the title-bar action, so the exit animation applies
     * to all of them. The transition is set right after super.finish(), which is where Android
     * expects it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.absence, R.anim.activity_right_out_animation);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_repayment_agreement);

        if (getIntent().hasExtra("loanAgreementNo")) {
            loanAgreementNo = getIntent().getStringExtra("loanAgreementNo");
        }
        context = this;
        setupTitleBar();
        findViews();
        // findViews must run before the query starts because its success handler writes into those
        // views.
        loadAgreement();
        initListeners();
    }


}
