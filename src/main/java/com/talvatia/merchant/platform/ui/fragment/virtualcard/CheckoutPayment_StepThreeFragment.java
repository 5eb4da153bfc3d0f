/*
 * Takes the six-digit card password for a payment whose amount, card number and mobile come from
 * the previous step, then runs two requests in sequence. Tapping the password field opens a
 * SecureNumberKeyboard whose callback keeps the plain digits in pwd, and the next button runs
 * validateInput. If the checks pass, requestRandomValidate asks the server for a value, and its
 * success handler passes that value as the token to submitPayment. submitPayment builds the
 * payment request with the encrypted password and the amount in fen, signs it with signRequest and
 * starts it; on success it pushes CheckoutPayment_StepFourFragment with the response and card
 * number.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.CheckoutPaymentRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.RandomValidateRequest;
import com.talvatia.merchant.platform.entity.virtualcard.CheckoutPaymentRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.CheckoutPaymentResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RandomValidateRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RandomValidateResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardCheckoutPaymentActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.RsaCrypto;
import com.talvatia.merchant.platform.utils.json.JsonUtils;
import com.talvatia.merchant.platform.widget.SecureNumberKeyboard;

public class CheckoutPayment_StepThreeFragment extends VirtualcardBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private View rootView;
    private VirtualCardCheckoutPaymentActivity activity;

    private LinearLayout pwdContainer;
    private TextView pwdHintText;
    private Button pwdNextButton;
    private EditText pwdEdit;
    private SecureNumberKeyboard keyboard;

    /**
     * Each request has its own task and handler, so the validate step and the payment step can be
     * cancelled and reused separately.
     */
    private CheckoutPaymentRequest payTask;
    private MessageCodeHandler payCallback;
    private CheckoutPaymentResponseEntity response;

    private RandomValidateRequest validateTask;
    private MessageCodeHandler validateCallback;

    /**
     * The "" defaults mean a fragment built with the no-argument constructor has a blank amount,
     * which validateInput rejects; pwd holds the plain digits from the keyboard.
     */
    private String amount = "", cardNo = "", mobile = "", pwd = "";

    public CheckoutPayment_StepThreeFragment(String amount, String cardNo, String mobile) {
        super();
        this.amount = amount;
        this.cardNo = cardNo;
        this.mobile = mobile;
    }

    public CheckoutPayment_StepThreeFragment() {
    }

    /**
     * Sets the mac of the request to the first 8 characters, upper-cased,
     * of CommonUtils.md5 over the serialized request.
     *
     * @param request the request to sign.
     * @return the same request.
     */
    private CheckoutPaymentRequestEntity signRequest(CheckoutPaymentRequestEntity request) {
        // The request is serialized as it stands, so the empty mac set by submitPayment is part of
        // the hashed data.
        try {
            String data = JsonUtils.toJson(request);
            // Worked example: if the md5 string starts "3f2a9b1c", the mac becomes "3F2A9B1C";
            // this needs at least eight characters from md5.
            String signature = CommonUtils.md5(data).substring(0, 8).toUpperCase();
            request.setMac(signature);
        } catch (Exception e) {
            //mac stays as it was.
        }

        return request;
    }//end signRequest()

    /**
     * Called only from the validate handler's success branch, with the value that request
     * returned.
     */
    private void submitPayment(String token) {
        if (payTask != null) {
            payTask.cancel(true);
            payTask = null;
        }

        if (payCallback == null) {
            payCallback = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message message) {
                    dismissLoading();

                    switch (message.what) {
                        case AppConstants.MSG_DATA_ERROR:
                            response = null;
                            showNotice(message.obj + "");
                            break;

                        case AppConstants.MSG_SUCCESS:
                            response = (CheckoutPaymentResponseEntity) message.obj;
                            // cardNo comes from this fragment's own field, since the payment
                            // response is not used for it.
                            activity.pushFragment(new CheckoutPayment_StepFourFragment(response, cardNo));
                            break;

                        default:
                            response = null;
                            showNotice(message.obj + "");
                            break;
                    }

                    super.dispatchMessage(message);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }//end if payCallback == null

        CheckoutPaymentRequestEntity entity = new CheckoutPaymentRequestEntity();
        // Fixed transaction code that identifies the payment request.
        entity.setVcTranCd("510114");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
        entity.setCardNo(cardNo);

        // A blank mobile is not set, so the entity keeps whatever default it has.
        if (CommonUtils.isNotBlank(mobile)) {
            entity.setMobile(mobile);
        }

        // The amount entered in yuan is sent in fen, so 12.50 yuan is 1250 fen.
        entity.setTranAmt(CommonUtils.yuanToFen(amount));
        entity.setPwd(RsaCrypto.encrypt(pwd));
        entity.setToken(token);
        // The mac is blanked before signing so that the signature covers the other fields with an
        // empty mac.
        entity.setMac("");

        entity = signRequest(entity);//here makes request sign.

        payTask = new CheckoutPaymentRequest(payCallback, entity);
        payTask.start();
        // The loading indicator is shown after the task starts; the handler dismisses it.
        showConnecting(false);
    }//end submitPayment()

    private void bindViews() {
        pwdContainer = (LinearLayout) rootView.findViewById(R.id.checkoutpayment_stepthree_pwdview);

        pwdHintText = (TextView) pwdContainer.findViewById(R.id.virtualcard_pwd_texthint);
        // The hint text is set in code, not in the layout.
        pwdHintText.setText("请输入6位卡密码");

        pwdNextButton = (Button) pwdContainer.findViewById(R.id.virtualcard_pwd_next);
        pwdNextButton.setOnClickListener(this);

        pwdEdit = (EditText) pwdContainer.findViewById(R.id.virtualcard_pwd_edit);
        pwdEdit.setOnTouchListener(this);

        initKeyboard();
    }//end bindViews()

    private void initKeyboard() {
        keyboard = new SecureNumberKeyboard(getActivity());
        keyboard.setListener(new SecureNumberKeyboard.OnKeyboardConfirmListener() {
            @Override
            public void onConfirm(EditText edit, String text, String plain) {
                // There is only one password field, so the plain digits go straight into pwd and
                // the field shows text.
                pwd = plain;
                edit.setText(text);
            }
        });
    }

    /**
     * this method will check input before commits to server.
     */
    private void validateInput() {
        // This local pwd shadows the field: the checks use the field text the keyboard wrote,
        // while the field pwd is what submitPayment encrypts.
        String pwd = pwdEdit.getText().toString().trim();
        String notice = "";

        // Checks stop at the first failure, in this order: empty password, wrong length, blank
        // amount.
        do {
            if (!CommonUtils.isNotBlank(pwd)) {
                notice = "密码不能为空";
                break;
            }

            if (pwd.length() != 6) {
                notice = "密码长度有误，应该为6位";
                break;
            }

            if (!CommonUtils.isNotBlank(amount)) {
                notice = "付款金额出错";
                break;
            }
        } while (false);

        // An empty notice means every check passed and the request chain can start.
        if (CommonUtils.isNotBlank(notice)) {
            showNotice(notice);
            return;
        }

        //if notice is blank, request a token from the server, then submit the payment.
        requestRandomValidate();
    }//end validateInput()

    /**
     * First request in the chain; it carries only the transaction code, version and operator.
     */
    private void requestRandomValidate() {
        if (validateTask != null) {
            validateTask.cancel(true);
            validateTask = null;
        }

        if (validateCallback == null) {
            validateCallback = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message message) {
                    dismissLoading();

                    switch (message.what) {
                        case AppConstants.MSG_DATA_ERROR:
                            showNotice(message.obj + "");
                            break;

                        case AppConstants.MSG_SUCCESS:
                            // The response's getSmsCd value becomes the token of the payment
                            // request.
                            RandomValidateResponseEntity response = (RandomValidateResponseEntity) message.obj;
                            submitPayment(response.getSmsCd());
                            break;

                        default:
                            showNotice(message.obj + "");
                            break;
                    }

                    super.dispatchMessage(message);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }//end if validateCallback == null

        RandomValidateRequestEntity entity = new RandomValidateRequestEntity();
        // Fixed transaction code for the request that supplies the token.
        entity.setVcTranCd("520003");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());

        validateTask = new RandomValidateRequest(validateCallback, entity);
        validateTask.start();
        showConnecting(false);
    }//end requestRandomValidate()

    //life cycle hooks
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.virtualcard_pwd_next:
                validateInput();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to VirtualCardCheckoutPaymentActivity; any other host throws
        // ClassCastException here.
        activity = (VirtualCardCheckoutPaymentActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once and reused, so the entered password state survives
        // rebuilding of the fragment's view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_virtualcard_checkoutpayment_stepthree, container, false);
            bindViews();
        }

        // The cached view must leave its old parent before it can be attached to the new
        // container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // pwdEdit is the only view with this touch listener, so every ACTION_UP goes to it without
        // checking which view was touched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (pwdEdit != null) {
                    int inType = pwdEdit.getInputType();
                    // TYPE_NULL during the replayed touch keeps the system soft keyboard closed;
                    // the original input type is restored right after.
                    pwdEdit.setInputType(InputType.TYPE_NULL);
                    pwdEdit.onTouchEvent(event);
                    pwdEdit.setInputType(inType);

                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();

                    keyboard.show(rootView, v, 1);
                }
                break;

            default:
                break;
        }
        // Every event is consumed, so the field reacts only through the replayed ACTION_UP.
        return true;
    }//end onTouch()
}//end class
