/*
 * Lets the operator type or scan a virtual card number, queries that card, then moves on to the
 * next step of whichever card business the host activity was opened for. A click on the next
 * button runs queryCard, which removes spaces, stores the number in cardNo and sends a single-card
 * query. When that query succeeds, its handler either opens the detail screen or shows a card info
 * dialog, and the dialog's confirm calls navigateByType. navigateByType reads the host activity's
 * request code and either pushes a step-two fragment or sends one of four follow-up requests: card
 * return, loss report, loss release or password reset. Each request has its own task, handler and
 * result field, and each one takes its card number from cardNo.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.LossReportRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QuerySingleCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.RecedeCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.ResetPwdRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.SolutionLinkedRequest;
import com.talvatia.merchant.platform.entity.virtualcard.FragmentType;
import com.talvatia.merchant.platform.entity.virtualcard.LossReportRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.LossReportResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RecedeCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RecedeCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ResetPwdRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ResetPwdResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.SolutionLinkedRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.SolutionLinkedResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardBaseActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardChangeCardActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardCheckoutPaymentActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardConsumerRevokedActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardDetailActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardFreezeActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardLossReportActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardModifyPwdActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRecedeCardActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardRechargeActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardResetPwdActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSolutionLinkedActivity;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardThawActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ValidateUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.VirtualCardDialogs;

/**
 * 根据卡号查询【公共】
 */
public class GlobalQueryByCardNumFragment extends VirtualcardBaseFragment implements View.OnClickListener {
    /**
     * Request code that links the scanner started in onClick to the result checked in
     * onActivityResult; results with other codes are only passed on to the superclass.
     */
    private static final int SCAN_REQUEST_CODE = 275;
    /**
     * Host activity, cast once in onCreate; the handlers and navigateByType all need it to be a
     * VirtualCardBaseActivity, and it must be set before onActivityCreated reads its request code.
     */
    private VirtualCardBaseActivity activity;
    /**
     * Inflated once and kept when the view is rebuilt; see onCreateView.
     */
    private View rootView;
    private Button nextButton;
    private LinearLayout scanLayout;
    private EditText cardNumEdit;

    /**
     * Query in progress; a new submit cancels it and clears it before starting another, so this
     * field only ever holds the newest query.
     */
    private QuerySingleCardRequest queryTask;
    /**
     * Created on the first query and reused by every later one.
     */
    private MessageCodeHandler queryHandler;
    /**
     * Last successful query result, or null after a failed one; navigateByType reads its balance
     * for the card-return case.
     */
    private QuerySingleCardResponseEntity querySingleCardResult;
    /**
     * Space-free card number from the last non-blank submit; every follow-up request and pushed
     * fragment uses this value, not the current text of the edit box.
     */
    private String cardNo = "";

    private ResetPwdRequest resetPwdTask;
    private ResetPwdResponseEntity resetPwdResult;
    private MessageCodeHandler resetPwdHandler;

    private LossReportRequest lossReportTask;
    private LossReportResponseEntity lossReportResult;
    private MessageCodeHandler lossReportHandler;

    private RecedeCardRequest recedeCardTask;
    private RecedeCardResponseEntity recedeCardResult;
    private MessageCodeHandler recedeCardHandler;

    private SolutionLinkedRequest solutionLinkedTask;
    private SolutionLinkedResponseEntity solutionLinkedResult;
    private MessageCodeHandler solutionLinkedHandler;

    /**
     * Host request code, copied in onActivityCreated; the query handler compares it with
     * QUERYCARD_TYPE to choose between the detail screen and the dialog.
     */
    private int businessType = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs activity, which onCreate set earlier in the fragment lifecycle.
        businessType = activity.getRequestCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (VirtualCardBaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls return the same
        // view objects, so the edit box keeps its text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_virtualcard_querybycardnum, container, false);
            initViews();
        }
        // A cached view may still be attached to its old container; Android throws if a view that
        // already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this fragment's request code is handled; the scanned number
        // is read from the extra_auth_number extra.
        if (requestCode == SCAN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("extra_auth_number");
            // A blank or invalid scan leaves the edit box as it was rather than clearing it.
            if (CommonUtils.isNotBlank(result) && ValidateUtils.isCardNumber(result)) {
                cardNumEdit.setText(result);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        nextButton = (Button) rootView.findViewById(R.id.querybycardnum_next);
        nextButton.setOnClickListener(this);
        scanLayout = (LinearLayout) rootView.findViewById(R.id.querybycardnum_scan);
        scanLayout.setOnClickListener(this);
        cardNumEdit = (EditText) rootView.findViewById(R.id.querybycardnum_edit);
        // CommonUtils applies the input formatting; queryCard removes every space from the text
        // before using it.
        CommonUtils.formatCardNumberInput(cardNumEdit);
    }

    private void queryCard() {
        String cardNumberTemp = cardNumEdit.getText().toString().trim();
        // cardNo is overwritten after the blank check, so an empty submit keeps the stored
        // number. Spaces are stripped, e.g. "6222 0000 1111" becomes
        // "622200001111".
        // The check runs on the trimmed text, so input made only of whitespace counts as empty.
        if (!CommonUtils.isNotBlank(cardNumberTemp)) {
            showNotice("卡号不能为空");
            return;
        }
        cardNo = cardNumberTemp.replace(" ", "");
        // Cancelling and clearing the old task keeps queryTask pointing at the newest request
        // only.
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
        if (queryHandler == null) {
            queryHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    // The loading indicator is dismissed first, for every outcome including
                    // errors.
                    dismissLoading();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            querySingleCardResult = (QuerySingleCardResponseEntity) msg.obj;
                            // The response is given the number that was sent, so openCardDetail
                            // can read it back from the result.
                            querySingleCardResult.setCardNo(cardNo);
                            // For both branches below, the host's subtitle shows the cardholder's
                            // mobile and its title shows the real name.
                            activity.setSubtitle(querySingleCardResult.getMobile());
                            activity.setPageTitle(querySingleCardResult.getRealName());
                            if (businessType == FragmentType.QUERYCARD_TYPE) {
                                // 卡详情
                                openCardDetail(querySingleCardResult);
                            } else {
                                // 其他业务
                                showCardInfoDialog(querySingleCardResult);
                            }
                            break;
                        // Data errors and any other code are handled alike: the old result is
                        // dropped and msg.obj is shown as text, and a null obj shows the word
                        // null.
                        case AppConstants.MSG_DATA_ERROR:
                            querySingleCardResult = null;
                            showNotice("" + msg.obj);
                            break;
                        default:
                            querySingleCardResult = null;
                            showNotice("" + msg.obj);
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    // A login timeout is handed to the host activity before the base handling
                    // runs.
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        QuerySingleCardRequestEntity entity = new QuerySingleCardRequestEntity();
        entity.setVcTranCd("510105");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        String merchantCode = ApplicationData.getInstance().getMember().getMchntCd();
        entity.setMchntCd(merchantCode);
        // Same value as cardNo, since both come from the trimmed text with spaces removed.
        String cardNumber = cardNumberTemp.replace(" ", "");
        entity.setCardNo(cardNumber);
        // Checkout payment and consumer revoke send bin type "2"; every other business sends "1".
        switch (activity.getRequestCode()) {
            case FragmentType.CHECKOUTPAYMENT_TYPE:
            case FragmentType.CONSUMERREVOKED:
                // 收款，消费撤销
                entity.setBinTp("2");
                break;
            default:
                entity.setBinTp("1");
                break;
        }
        // The task reports back through queryHandler, and showConnecting shows progress until
        // dispatchMessage dismisses it.
        queryTask = new QuerySingleCardRequest(queryHandler, entity);
        queryTask.start();
        showConnecting(true);
    }

    private void recedeCard(String amount) {
        // Follows the same order as queryCard: cancel any earlier task, create the handler once,
        // build the entity, start, then show loading.
        if (recedeCardTask != null) {
            recedeCardTask.cancel(true);
            recedeCardTask = null;
        }
        if (recedeCardHandler == null) {
            recedeCardHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    dismissLoading();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            recedeCardResult = (RecedeCardResponseEntity) msg.obj;
                            // On success, the result and cardNo go to the completion fragment; the
                            // host is cast to the card-return activity, so this path needs that
                            // host.
                            RecedeCard_CompleteFragment nextFragment = new RecedeCard_CompleteFragment(recedeCardResult, cardNo);
                            // Skipped when the fragment is no longer attached, because getActivity
                            // then returns null; the result still stays in recedeCardResult.
                            if (getActivity() != null) {
                                ((VirtualCardRecedeCardActivity) getActivity()).pushFragment(nextFragment);
                            }

                            break;
                        case AppConstants.MSG_DATA_ERROR:
                            recedeCardResult = null;
                            showNotice("" + msg.obj);
                            break;
                        default:
                            recedeCardResult = null;
                            showNotice("" + msg.obj);
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        RecedeCardRequestEntity entity = new RecedeCardRequestEntity();
        entity.setVcTranCd("510107");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        // The amount comes from navigateByType, which passes the queried balance; for example, a
        // query that returned balance 120.00 sends amt 120.00 for cardNo.
        entity.setAmt(amount);
        entity.setPayment("1");
        entity.setCardNo(cardNo);
        recedeCardTask = new RecedeCardRequest(recedeCardHandler, entity);
        recedeCardTask.start();
        showLoadingStyled("正在办理退卡...", true);
    }

    private void resetPassword() {
        // Same order as recedeCard; the entity carries only the card number, operator and version,
        // and success leads to the second reset step.
        if (resetPwdTask != null) {
            resetPwdTask.cancel(true);
            resetPwdTask = null;
        }
        if (resetPwdHandler == null) {
            resetPwdHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    dismissLoading();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            resetPwdResult = (ResetPwdResponseEntity) msg.obj;
                            // The reset step needs the reset response as well as cardNo, and it is
                            // pushed only onto a reset-password host.
                            ResetPwd_StepTwoFragment nextFragment = new ResetPwd_StepTwoFragment(resetPwdResult, cardNo);
                            if (getActivity() != null) {
                                ((VirtualCardResetPwdActivity) getActivity()).pushFragment(nextFragment);
                            }
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                            resetPwdResult = null;
                            showNotice("" + msg.obj);
                            break;
                        default:
                            resetPwdResult = null;
                            showNotice("" + msg.obj);
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        ResetPwdRequestEntity entity = new ResetPwdRequestEntity();
        entity.setVcTranCd("510112");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setCardNo(cardNo);
        resetPwdTask = new ResetPwdRequest(resetPwdHandler, entity);
        resetPwdTask.start();
        showLoadingStyled("正在重置密码...", true);
    }

    private void reportLoss() {
        // Same order for a loss report; success pushes the second loss-report step onto the
        // loss-report host.
        if (lossReportTask != null) {
            lossReportTask.cancel(true);
            lossReportTask = null;
        }
        if (lossReportHandler == null) {
            lossReportHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    dismissLoading();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            lossReportResult = (LossReportResponseEntity) msg.obj;
                            // The loss-report step receives the response together with the card
                            // number that was reported.
                            LoseReport_StepTwoFragment nextFragment = new LoseReport_StepTwoFragment(lossReportResult, cardNo);
                            if (getActivity() != null) {
                                ((VirtualCardLossReportActivity) getActivity()).pushFragment(nextFragment);
                            }
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                            lossReportResult = null;
                            showNotice("" + msg.obj);
                            break;
                        default:
                            lossReportResult = null;
                            showNotice("" + msg.obj);
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        LossReportRequestEntity entity = new LossReportRequestEntity();
        entity.setVcTranCd("510108");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setCardNo(cardNo);
        lossReportTask = new LossReportRequest(lossReportHandler, entity);
        lossReportTask.start();
        showLoadingStyled("正在申请挂失...", true);
    }

    /**
     * 解除挂失
     */
    private void releaseLoss() {
        // Each follow-up request has its own task field, so cancelling here touches only an
        // earlier loss-release request, never a pending loss report or reset.
        if (solutionLinkedTask != null) {
            solutionLinkedTask.cancel(true);
            solutionLinkedTask = null;
        }
        if (solutionLinkedHandler == null) {
            solutionLinkedHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(android.os.Message msg) {
                    dismissLoading();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            solutionLinkedResult = (SolutionLinkedResponseEntity) msg.obj;
                            // On success the completion fragment receives the response and cardNo.
                            SolutionLinked_CompleteFragment nextFragment = new SolutionLinked_CompleteFragment(solutionLinkedResult,
                                    cardNo);
                            if (getActivity() != null) {
                                ((VirtualCardSolutionLinkedActivity) getActivity()).pushFragment(nextFragment);
                            }
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                            solutionLinkedResult = null;
                            showNotice("" + msg.obj);
                            break;
                        default:
                            solutionLinkedResult = null;
                            showNotice("" + msg.obj);
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        SolutionLinkedRequestEntity entity = new SolutionLinkedRequestEntity();
        entity.setVcTranCd("510109");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setCardNo(cardNo);
        solutionLinkedTask = new SolutionLinkedRequest(solutionLinkedHandler, entity);
        solutionLinkedTask.start();
        showLoadingStyled("正在解除挂失...", true);
    }

    /**
     * 显示卡详情
     */
    private void showCardInfoDialog(QuerySingleCardResponseEntity resultEntity) {
        // navigateByType runs only from this confirm callback, so the chosen business starts only
        // after the operator confirms the shown card.
        VirtualCardDialogs.showCardInfoDialog(getActivity(), resultEntity, new VirtualCardDialogs.ConfirmCallback() {

            @Override
            public void onConfirm() {
                navigateByType();
            }
        });
    }

    private void navigateByType() {
        // Reads the request code again from the host instead of businessType; both hold the same
        // value once onActivityCreated has run.
        int type = activity.getRequestCode();
        switch (type) {
            // Each case casts the host to the activity for its request code, so the host must be
            // that activity or the cast throws ClassCastException.
            case FragmentType.RECHARGE_TYPE: // 虚拟卡充值
                ((VirtualCardRechargeActivity) getActivity()).pushFragment(new Recharge_StepTwoFragment(cardNo));
                break;
            case FragmentType.CHECKOUTPAYMENT_TYPE: // 虚拟卡收款
                ((VirtualCardCheckoutPaymentActivity) getActivity())
                        .pushFragment(new CheckoutPayment_StepTwoFragment(cardNo, ""));
                break;
            case FragmentType.CONSUMERREVOKED:
                ((VirtualCardConsumerRevokedActivity) getActivity()).pushFragment(new ConsumerRevoked_StepTwoFragment(cardNo));
                break;
            case FragmentType.RECEDECARD_TYPE: // 退卡
                // Uses the balance of the last successful query; querySingleCardResult is not null
                // here, because the dialog is shown only from the success branch.
                recedeCard(querySingleCardResult.getBalance());
                break;
            case FragmentType.LOSSREPORT_TYPE: // 申请挂失
                reportLoss();
                break;
            case FragmentType.SOLUTIONLINKED_TYPE: // 申请解除挂失
                releaseLoss();
                break;
            case FragmentType.THAW_TYPE: // 解冻
                ((VirtualCardThawActivity) getActivity()).pushFragment(new Thaw_StepTwoFragment(cardNo));
                break;
            case FragmentType.FREEZE_TYPE: // 锁卡
                ((VirtualCardFreezeActivity) getActivity()).pushFragment(new Freeze_StepTwoFragment(cardNo));
                break;
            case FragmentType.MODIFYPWD_TYPE: // 修改密码
                ((VirtualCardModifyPwdActivity) getActivity()).pushFragment(new ModifyPwd_StepTwoFragment(cardNo));
                break;
            case FragmentType.RESETPWD_TYPE: // 重置密码
                resetPassword();
                break;
            case FragmentType.CHANGE_CARD: // 更换虚拟卡
                ((VirtualCardChangeCardActivity) getActivity()).pushFragment(new ChangeCard_StepOneFragment(cardNo));
                break;
            // Unlisted types do nothing; QUERYCARD_TYPE never gets here, because its query opens
            // the detail screen instead of the dialog.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.querybycardnum_scan:
                // Starts the scanner by intent action; its answer comes back through
                // onActivityResult under SCAN_REQUEST_CODE.
                Intent intent = new Intent("com.talvatia.wpb.action.ZXING_CAMERA");
                startActivityForResult(intent, SCAN_REQUEST_CODE);
                break;
            case R.id.querybycardnum_next: // 查询子卡信息
                queryCard();
                break;
            default:
                break;
        }
    }

    private void openCardDetail(QuerySingleCardResponseEntity result) {
        // Copies the query result's fields into extras for the detail screen; cardNo is the value
        // set in the query handler, and the key validPreiod matches its getter's spelling.
        Intent intent = new Intent(activity, VirtualCardDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("realName", result.getRealName());
        bundle.putString("mobile", result.getMobile());
        bundle.putString("idTp", result.getIdTp());
        bundle.putString("idNo", result.getIdNo());
        bundle.putString("cardNo", result.getCardNo());
        bundle.putString("balance", result.getBalance());
        bundle.putString("frozenAmt", result.getFrozenAmt());
        bundle.putString("status", result.getStatus());
        bundle.putString("validPreiod", result.getValidPreiod());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
