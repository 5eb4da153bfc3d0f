/*
 * Shows the loan application summary before signing. The amount, period, repayment method and
 * repayment source arrive as intent extras, while fee rates and the payout card come from two
 * server requests run one after the other. onCreate binds views and starts the fee request; its
 * success handler fills both the extras-based fields and the rates, then starts the bound-card
 * request, whose success closes the loading dialog. Shown values are also copied into loanExtras,
 * which is handed to the repayment-plan screen. Submitting works only while the agreement checkbox
 * is ticked, and it forwards the original extras under new keys to the signing screen before
 * closing this one.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.BindCardInfoRequest;
import com.talvatia.merchant.platform.request.finance.FeeDetailInfoRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanRefundsSource;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceRefundMethod;
import com.talvatia.merchant.platform.entity.finance.BindCardInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.BindCardInfoResponseEntity;
import com.talvatia.merchant.platform.entity.finance.FeeDetailInfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FeeDetailInfoResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

/**
 * <p>Description :融资贷款--申请借款页</p>
 */
public class FinanceLoanDetailsActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    private final int type = 1;

    /**
     * Collects the loan terms and returned rates for the repayment-plan screen. It is filled only
     * after the fee request succeeds, so opening the plan before that passes an empty bundle.
     */
    Bundle loanExtras = new Bundle();
    private TextView agreement;
    /**
     * Its checked state gates submission twice: the listener in initListeners toggles the submit
     * button, and startLoanSign checks it again.
     */
    private CheckBox acceptProtocol;
    private RadioButton repaymentPlanRadio;

    private Button submitButton;

    // 附加项
    private TextView mchntName;
    private TextView userName;
    private TextView loanAmt;
    private TextView loanPeriod;
    private TextView rate;
    private TextView lateRate;
    private TextView aheadRefundRate;
    private TextView managementFee;
    private TextView registrationFee;
    private TextView repaymentMethod;
    private TextView resourceRepayment;
    private TextView bankCard;
    private TextView accountName;
    private TextView depositBank;
    private RelativeLayout registrationFeeLayout;

    /**
     * 设置监听器
     */
    private void initListeners() {
        setActionItemListener(this);
        repaymentPlanRadio.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreement.setOnClickListener(this);

        // Keeps the submit button's enabled state equal to the checkbox; until the box is first
        // toggled, the button keeps whatever state the layout gives it.
        acceptProtocol.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }


    /**
     * 获取用户账号信息
     */
    private void requestBindCardInfo() {
        // Only the merchant code of the logged-in member is sent, read from the ApplicationData
        // singleton, so a member must already be set there.
        BindCardInfoRequestEntity entity = new BindCardInfoRequestEntity();
        entity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
        new BindCardInfoRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                // Java matches case labels regardless of their order, so the default branch placed
                // before the error cases still handles only message codes without their own case.
                // Each failure branch shows a message and closes dialogs; the success branch
                // closes them inside showBindCardInfo.
                switch (msg.what) {
                    case AppConstants.MSG_SUCCESS:

                        BindCardInfoResponseEntity resopn = (BindCardInfoResponseEntity) msg.obj;
                        showBindCardInfo(resopn);
                        break;
                    default:
                        showInfo("网络连接异常，请稍候再试！");
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_CONN_ERROR:
                        showInfo("网络连接失败，请稍候再试！");
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_TIMEOUT:
                        showInfo("网络连接超时，请重试！");
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                        // A data error may carry a server message in msg.obj; it is shown when its
                        // string form is not blank, otherwise the generic load-failure string
                        // resource is used.
                        if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                            showInfo("" + msg.obj);
                        } else {
                            showInfo(getText(R.string.load_lose).toString());
                        }
                        dismissAllDialogs();
                        break;
                }
                // The base handler still receives every message after the local handling above.
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                // Runs the activity's login-timeout handling before the base handler's own timeout
                // handling.
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, entity).start();
    }

    /**
     * 开始借款签约
     */
    private void startLoanSign() {

        // Re-checks the agreement box even though the button is disabled while it is unticked;
        // when unticked, only a prompt to read and accept the agreement is shown.
        if (acceptProtocol.isChecked()) {
            // The signing screen is reached through an implicit action, and the extras are renamed
            // on the way: repay_amt_source becomes fundSource, amt_content becomes loanAmt,
            // repayment_type keeps its name, and loan_period becomes loanPeriods. flag is always
            // false from here, and the launching intent must carry extras.
            Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_LOAN_SIGN");
            intent.putExtra("flag", false);
            intent.putExtra("fundSource", this.getIntent().getExtras().getString("repay_amt_source"));
            intent.putExtra("loanAmt", this.getIntent().getExtras().getString("amt_content"));
            intent.putExtra("repaymentType", this.getIntent().getExtras().getString("repayment_type"));
            intent.putExtra("loanPeriods", this.getIntent().getExtras().getString("loan_period"));

            // loanId is forwarded only when present and not blank; otherwise the signing intent
            // has no loanId key at all.
            if (CommonUtils.isNotBlank(this.getIntent().getExtras().getString("loanId"))) {
                intent.putExtra("loanId", this.getIntent().getExtras().getString("loanId"));
            }

            startActivity(intent);
            // This screen closes right after launching signing, so going back from signing does
            // not return here.
            this.finish();
        } else {
            showInfo("请先阅读并同意《保理业务协议》");
        }
    }


    /**
     * 填写贷款信息
     */
    private void fillLoanInfo() {
        // The merchant name comes from the logged-in member, not from the intent extras.
        mchntName.setText(ApplicationData.getInstance().member.getMchntName());
        mchntName.setSelected(true);

        // The amount extra gets a fixed two-decimal suffix, so an extra of 5000 is displayed as
        // 5000.00元.
        loanAmt.setText(getIntent().getExtras().getString("amt_content") + ".00元");
        // The period label depends on both the repayment type and the period code, looked up
        // together through CommonUtils.getDescByCode.
        loanPeriod.setText(CommonUtils.getDescByCode(getIntent().getExtras().getString("repayment_type"), getIntent().getExtras().getString("loan_period")));
        repaymentMethod.setText(EnumFinanceRefundMethod.mapTypes(getIntent().getExtras().getString("repayment_type")).getName());
        // Both enum lookups take the raw codes straight from the extras; the displayed text is the
        // name of the mapped enum constant.
        EnumFinanceLoanRefundsSource loanRefundsSource = EnumFinanceLoanRefundsSource.mapTypes(getIntent().getExtras().getString("repay_amt_source"));
        resourceRepayment.setText(loanRefundsSource.getName());

        // Three values keep their incoming key names, while repay_amt_source is stored as
        // fundSourceCode.
        loanExtras.putString("amt_content", getIntent().getExtras().getString("amt_content"));
        loanExtras.putString("loan_period", getIntent().getExtras().getString("loan_period"));
        loanExtras.putString("repayment_type", getIntent().getExtras().getString("repayment_type"));
        loanExtras.putString("fundSourceCode", getIntent().getExtras().getString("repay_amt_source"));
    }

    /**
     * 填写界面
     */
    private void initViews() {
        agreement = (TextView) findViewById(R.id.agreement);
        repaymentPlanRadio = (RadioButton) findViewById(R.id.view_repayment_plan);
        submitButton = (Button) findViewById(R.id.but_submit);
        mchntName = (TextView) findViewById(R.id.mncht_name);
        userName = (TextView) findViewById(R.id.loan_user_name);
        loanAmt = (TextView) findViewById(R.id.loan_amt);
        loanPeriod = (TextView) findViewById(R.id.loan_period);
        rate = (TextView) findViewById(R.id.rate);
        managementFee = (TextView) findViewById(R.id.management_fee);
        registrationFee = (TextView) findViewById(R.id.registration_fee);
        repaymentMethod = (TextView) findViewById(R.id.repayment_method);
        resourceRepayment = (TextView) findViewById(R.id.resource_repayment);
        bankCard = (TextView) findViewById(R.id.bank_card);
        accountName = (TextView) findViewById(R.id.account_name);
        depositBank = (TextView) findViewById(R.id.deposit_bank);
        acceptProtocol = (CheckBox) findViewById(R.id.is_accept_protocol);
        registrationFeeLayout = (RelativeLayout) findViewById(R.id.show_registration_fee);
        lateRate = (TextView) findViewById(R.id.lateRate);
        aheadRefundRate = (TextView) findViewById(R.id.aheadRefundRate);

        // The agreement text is assembled from three pieces by
        // FinanceMainActivity.buildThreePartText, with the agreement title in the middle; the
        // whole view is the click target that opens the agreement screen.
        agreement.setText(FinanceMainActivity.buildThreePartText("已阅读并同意", "《保理业务协议》", ",放款成功后我们将把生效的协议发送至您的邮箱"));


    }

    /**
     * Fills the payout card fields from the bound-card response, leaving any blank field at its
     * layout text. The account holder name fills both the account name and the borrower name.
     * Closing dialogs here ends the loading indicator started by requestFeeDetail.
     */
    private void showBindCardInfo(BindCardInfoResponseEntity resopn) {
        if (CommonUtils.isNotBlank(resopn.getCardNo())) {
            bankCard.setText(resopn.getCardNo());
        }
        if (CommonUtils.isNotBlank(resopn.getBankCd())) {
            depositBank.setText(resopn.getBankCd());
        }
        if (CommonUtils.isNotBlank(resopn.getUserName())) {
            accountName.setText(resopn.getUserName());
            userName.setText(resopn.getUserName());
        }


        dismissAllDialogs();
    }

    /**
     * Runs fillLoanInfo first so the extras-based fields and their loanExtras entries are in
     * place, then writes each non-blank rate both to its view and to loanExtras. Daily rates get
     * the %/日 suffix, the early-repayment rate only %, and the registration fee goes through
     * formatFenToYuan and is shown per year. A blank field leaves its view and bundle key
     * untouched.
     */
    private void showFeeDetail(FeeDetailInfoResponseEntity resopn) {
        fillLoanInfo();
        if (CommonUtils.isNotBlank(resopn.getLoanRate())) {
            rate.setText(FinanceLoanActivity.formatAmount(resopn.getLoanRate()) + "%/日");
            loanExtras.putString("rate", resopn.getLoanRate());
        }
        if (CommonUtils.isNotBlank(resopn.getLateRate())) {
            lateRate.setText(FinanceLoanActivity.formatAmount(resopn.getLateRate()) + "%/日");
            loanExtras.putString("lateRate", resopn.getLateRate());
        }

        if (CommonUtils.isNotBlank(resopn.getAheadRefundRate())) {
            aheadRefundRate.setText(FinanceLoanActivity.formatAmount(resopn.getAheadRefundRate()) + "%");
            loanExtras.putString("aheadRefundRate", resopn.getAheadRefundRate());
        }

        if (CommonUtils.isNotBlank(resopn.getLoanMngRate())) {
            managementFee.setText(FinanceLoanActivity.formatAmount(resopn.getLoanMngRate()) + "%/日");
            // The management rate is stored under the key management_fee, not under a name
            // matching the response field.
            loanExtras.putString("management_fee", resopn.getLoanMngRate());
        }
        if (CommonUtils.isNotBlank(resopn.getRegistrationFee())) {
            registrationFee.setText(CommonUtils.formatFenToYuan((resopn.getRegistrationFee())) + "元/年");
            loanExtras.putString("registration_fee", resopn.getRegistrationFee().toString());
        }
    }


    /**
     * Sends the three loan codes to the fee endpoint and opens a loading dialog that stays up
     * across the chained bound-card request. The card request starts only on fee success, so card
     * data is never loaded when fee loading fails.
     */
    private void requestFeeDetail(String refundMethod, String loanPeroid, String refundSource) {
        showLoading(true);
        FeeDetailInfoRequestEntity entity = new FeeDetailInfoRequestEntity();
        entity.setRefundMethod(refundMethod);
        entity.setLoanPeriod(loanPeroid);
        entity.setRefundSource(refundSource);
        new FeeDetailInfoRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case AppConstants.MSG_SUCCESS:

                        FeeDetailInfoResponseEntity resopn = (FeeDetailInfoResponseEntity) msg.obj;

                        showFeeDetail(resopn);
                        requestBindCardInfo();
                        break;
                    default:
                        showInfo("网络连接异常，请稍候再试！");
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_CONN_ERROR:
                        showInfo("网络连接失败，请稍候再试！");
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_TIMEOUT:
                        showInfo("网络连接超时，请重试！");
                        dismissAllDialogs();
                        break;
                    case AppConstants.MSG_DATA_ERROR:
                        if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                            showInfo("" + msg.obj);
                        } else {
                            showInfo(getText(R.string.load_lose).toString());
                        }
                        dismissAllDialogs();
                        break;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, entity).start();

    }

    /**
     * 初始化TitleBar
     */
    private void setupTitleBar() {
        setTitleText("借款");
        addLeftBackButton(this);
    }

    /**
     * Takes the codes from the same extras that fillLoanInfo and startLoanSign read; the argument
     * order is repayment type, period, then repayment source.
     */
    private void loadFeeDetail() {
        requestFeeDetail(getIntent().getExtras().getString("repayment_type"), getIntent().getExtras().getString("loan_period"), getIntent().getExtras().getString("repay_amt_source"));
    }


    /**
     * Action id 1 closes the screen; any other id is ignored.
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
     * Dispatches by view identity: the repayment-plan radio opens the plan screen with loanExtras,
     * the submit button goes through startLoanSign, and the agreement text opens the agreement
     * viewer with no extras.
     */
    @Override
    public void onClick(View v) {
        if (v == repaymentPlanRadio) {
            startActivity(new Intent("com.talvatia.wpb.action.FINANCE_REPAYMENT_PLAN").putExtras(loanExtras));
        } else if (v == submitButton) {
            startLoanSign();
        } else if (v == agreement) {
            startActivity(new Intent("com.talvatia.wpb.action.FINANCE_SEE_AGREEMENT"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_loan_details);

        setupTitleBar();
        // initViews must run before loadFeeDetail because the response handlers write into these
        // views.
        initViews();

        loadFeeDetail();
        initListeners();
    }
}
