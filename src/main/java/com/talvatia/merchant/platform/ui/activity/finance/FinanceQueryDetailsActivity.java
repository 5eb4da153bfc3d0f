/*
 * Shows the details of one loan and offers links and buttons to related screens. onCreate binds
 * the views and listeners and reads the loan agreement number and loan status from the intent. The
 * status can hide the repayment-plan link. prepareQuery then sends a LoanDetailRequest. On
 * success, showLoanDetail fills the text fields and shows the repayment and early-repayment
 * buttons according to the "t" flags in the response. onClick opens one of four screens by intent
 * action, and each intent carries the same loan agreement number.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.LoanDetailRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanRefundsSource;
import com.talvatia.merchant.platform.entity.finance.FinanceQueryLoanDetailRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceQueryLoanDetailResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

public class FinanceQueryDetailsActivity extends ActionBarBlueSlidingCancelActivity
    implements View.OnClickListener, ActionBarActivity.ActionItemListener {
  private final int pageType = 1;
  private Button repaymentButton;//还款
  private Button prepaymentButton;//提前还款
  private TextView protocolLink;
  private TextView repaymentPlanLink;

  /**
   * Empty unless the intent supplies "loanAgreementNo". It is used both as the request loan id and
   * as the extra passed to every screen opened from here.
   */
  private String loanAgreementNo = "";


  private TextView shopNameView;//商户名称
  private TextView loanAmountView;//借款金额
  private TextView loanDeadlineView;//借款期限
  private TextView rateView;//利率（/日）
  private TextView manageFeeView;//管理费（/日）
  private TextView fundsSourceView;//资金来源

  /**
   * Made visible only when the response allows normal repayment.
   */
  private LinearLayout buttonsLayout;

  /**
   * Created lazily in prepareQuery and reused, with only the loan id reset before each query.
   */
  private FinanceQueryLoanDetailRequestEntity request;

  private boolean isSet = false;

  //绑定事件
  private void bindEvents() {
    setActionItemListener(this);
    // Listeners go on the button ids themselves, the same views later held in repaymentButton and
    // prepaymentButton.
    findViewById(R.id.but_repayment).setOnClickListener(this);
    findViewById(R.id.but_prepayment).setOnClickListener(this);
    repaymentPlanLink.setOnClickListener(this);
    protocolLink.setOnClickListener(this);
  }

  //查询借款信息
  private void queryLoanDetail() {
    // Closed by dismissAllDialogs at the start of dispatchMessage, whatever the message code.
    showLoading(true);
    new LoanDetailRequest(
        new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {

          @Override public void onLoginTimeOut() {
            handleLoginTimeout();
            super.onLoginTimeOut();
          }

          @Override public void dispatchMessage(Message msg) {
            int flag = msg.what;
            dismissAllDialogs();
            switch (flag) {
              case AppConstants.MSG_SUCCESS: {
                // Only this branch reveals the details; every failure branch just shows a toast.
                FinanceQueryLoanDetailResponseEntity entity =
                    (FinanceQueryLoanDetailResponseEntity) msg.obj;
                //刷新借款信息
                showLoanDetail(entity);
                break;
              }
              case AppConstants.MSG_CONN_ERROR:
                showToast("网络连接失败，请稍候再试！");
                break;
              case AppConstants.MSG_TIMEOUT:
                showToast("网络连接超时，请重试！");
                break;
              case AppConstants.MSG_DATA_ERROR:
                // Shows the server-supplied text when it is present and not blank, otherwise falls
                // back to the load_lose string.
                if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
                  showToast(msg.obj + "");
                }
                else {
                  showToast(getText(R.string.load_lose).toString());
                }
                break;
              default:
                showToast("网络连接异常，请稍候再试！");
                break;
            }
          }
        }, request).start();
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null && intent.hasExtra("loanAgreementNo")) {
      loanAgreementNo = intent.getStringExtra("loanAgreementNo");
    }


    //根据状态判断显示的链接
    if (intent != null && intent.hasExtra("loanSt")) {
      String loanSt = intent.getStringExtra("loanSt");
      if ("05".equals(loanSt) || "02".equals(loanSt)) {
        repaymentPlanLink.setVisibility(View.GONE);
      }
    }
  }

  private void showLoanDetail(FinanceQueryLoanDetailResponseEntity entity) {
    shopNameView.setText(entity.getMchntName());
    shopNameView.setSelected(true);
    // The amount is converted from fen to yuan before 元 is appended; for example, 150000 fen is
    // 1500 yuan.
    loanAmountView.setText(CommonUtils.formatFenToYuan(entity.getApplyLoanAmount()) + "元");
    // The period code is looked up in the code table "02" to get its display text.
    loanDeadlineView.setText(CommonUtils.getDescByCode("02", entity.getLoanPeriod()));
    // Both the rate and the management fee are formatted the same way and shown as a percentage
    // per day.
    rateView.setText(FinanceLoanActivity.formatAmount(entity.getLoanRate()) + "%/日");
    manageFeeView.setText(FinanceLoanActivity.formatAmount(entity.getLoanMngRate()) + "%/日");
    fundsSourceView.setText(
        EnumFinanceLoanRefundsSource.mapTypes(entity.getRefundSource()).getName());

    // Only the exact string "t" shows the button; any other value, including null, hides the
    // button and divider view1.
    if ("t".equals(entity.getRefund())) {
      repaymentButton.setVisibility(View.VISIBLE);
      buttonsLayout.setVisibility(View.VISIBLE);
      repaymentButton.setEnabled(true);
    }
    else {
      findViewById(R.id.view1).setVisibility(View.GONE);
      repaymentButton.setVisibility(View.GONE);
    }
    // This flag is checked separately from the first one; if it alone is "t", buttonsLayout keeps
    // the visibility the layout gives it.
    if ("t".equals(entity.getPreRefund())) {
      prepaymentButton.setVisibility(View.VISIBLE);
      prepaymentButton.setEnabled(true);
    }
    else {
      findViewById(R.id.view2).setVisibility(View.GONE);
      prepaymentButton.setVisibility(View.GONE);
    }

    // The whole detail container appears only after a successful response has been rendered.
    findViewById(R.id.all).setVisibility(View.VISIBLE);
  }

  private void setTitleBar() {
    setTitleText("借款详情");
    addLeftBackButton(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finance_query_details);
    // Views must be found before bindEvents and readIntentExtras, both of which dereference the link
    // views.
    findViews();
    setTitleBar();
    bindEvents();
    readIntentExtras();
    // Runs last so that the request uses the loanAgreementNo read by readIntentExtras.
    prepareQuery();
  }

  private void findViews() {
    protocolLink = (TextView) findViewById(R.id.view_loan_protocol);
    protocolLink.setText("查看借款要素");
    repaymentPlanLink = (TextView) findViewById(R.id.view_repayment_plan);
    repaymentPlanLink.setText("查看还款计划");

    shopNameView = (TextView) findViewById(R.id.shop_name);
    loanAmountView = (TextView) findViewById(R.id.loan_amount);
    loanDeadlineView = (TextView) findViewById(R.id.loan_deadline);
    rateView = (TextView) findViewById(R.id.rate);
    manageFeeView = (TextView) findViewById(R.id.manage_fee);
    fundsSourceView = (TextView) findViewById(R.id.funds_source);

    repaymentButton = (Button) findViewById(R.id.but_repayment);
    prepaymentButton = (Button) findViewById(R.id.but_prepayment);

    buttonsLayout = (LinearLayout) findViewById(R.id.show_btn);
  }

  /**
   * Same lazy build-then-send pattern as the plan screen; the loan id must already have been read
   * from the intent.
   */
  private void prepareQuery() {
    if (request == null) {
      request = new FinanceQueryLoanDetailRequestEntity();
    }
    request.setLoanId(loanAgreementNo);
    queryLoanDetail();
  }

  /**
   * 处理标题栏按钮点击
   */

  @Override
  public void onItemClick(View view, ActionItem item) {
    // Action id 1 finishes the activity; other ids are ignored.
    switch (item.getActionId()) {
      case 1: {
        finish();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override public void onClick(View v) {

    // Each case launches an implicit intent action carrying loanAgreementNo; clicks on unmatched
    // ids do nothing.
    switch (v.getId()) {
      case R.id.view_repayment_plan: {
        //跳转到查询全部还款计划
        Intent intent2planAll =
            new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_PLANALL").putExtra(
                "loanAgreementNo", loanAgreementNo);
        startActivity(intent2planAll);
        // Called right after startActivity so the new screen slides in from the right; the two
        // payment buttons below keep the default transition.
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.absence);
        break;
      }
      case R.id.view_loan_protocol: {
        //跳转到借款协议详情
        Intent intent2agreement =
            new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_AGREEMENT").putExtra(
                "loanAgreementNo", loanAgreementNo);
        startActivity(intent2agreement);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.absence);
        break;
      }
      case R.id.but_repayment: {
        //跳转还款信息确认页
        Intent intent2repaymentConfirm =
            new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY").putExtra(
                "loanAgreementNo", loanAgreementNo);
        startActivity(intent2repaymentConfirm);
        break;
      }
      case R.id.but_prepayment: {
        //跳转到提前还款提示信息页
        Intent intent2prepaymentTip=new Intent("com.talvatia.wpb.action.FINANCE_PREPAYMENT_TIP")
            .putExtra("loanAgreementNo",loanAgreementNo);
        startActivity(intent2prepaymentTip);
        break;
      }
    }
  }
}
