/*
 * Collects a change-card reason and a new six-digit password, then asks the server to change the
 * card given in oldCard, and on success pushes ChangeCard_SuccessFragment. Tapping a password
 * field opens a SecureNumberKeyboard whose confirm callback puts display text into the field and
 * keeps the plain digits in newPwd or newPwdConfirm, while the reason dialog sets reasonCode. The
 * next button runs validateAndSubmit, which checks these values and then calls requestChangeCard;
 * that method encrypts the password with RsaCrypto and starts a ChangeCardRequest whose handler
 * reports the outcome. oldCard survives fragment recreation through the saved instance state.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.virtualcard.ChangeCardRequest;
import com.talvatia.merchant.platform.entity.virtualcard.ChangeCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ChangeCardResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardChangeCardActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.RsaCrypto;
import com.talvatia.merchant.platform.widget.SecureNumberKeyboard;

public class ChangeCard_StepOneFragment extends VirtualcardBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private View rootView;
    private VirtualCardChangeCardActivity activity;
    private TextView reasonText;
    private RelativeLayout reasonLayout;
    private EditText newPwdEdit;
    private EditText newPwdConfirmEdit;
    private Button nextButton;

    private SecureNumberKeyboard keyboard;

    private String[] reasonOptions;

    /**
     * -1 means no reason has been picked yet, and validateAndSubmit refuses to submit while it
     * stays -1; the reason dialog sets it to 1, 2 or 3.
     */
    private int reasonCode = -1;
    private String reasonName;
    /**
     * These hold the plain digits from the keyboard callback, not the EditText contents; newPwd is
     * what gets encrypted and sent.
     */
    private String newPwd;
    private String newPwdConfirm;

    /**
     * The request in flight, if any; requestChangeCard cancels it before starting another.
     */
    private ChangeCardRequest changeTask;
    private MessageCodeHandler callback;
    private ChangeCardResponseEntity response;

    /**
     * Set by the one-argument constructor and restored in onCreate when the fragment is recreated.
     */
    private String oldCard;

    /**
     * Android recreates fragments through the no-argument constructor, so oldCard then comes only
     * from the saved state.
     */
    public ChangeCard_StepOneFragment() {
        super();
    }

    public ChangeCard_StepOneFragment(String oldCard) {
        super();
        this.oldCard = oldCard;
    }

    /**
     * this method will request the server for changecard.
     *
     * @param newPwd is the new password.
     * @param reason is the reason code, changecard reason.
     */
    private void requestChangeCard(String newPwd, int reason) {
        // Cancelling the earlier task means a second tap on next does not leave an older request
        // running alongside the new one.
        if (changeTask != null) {
            changeTask.cancel(true);
            changeTask = null;
        }

        // The handler is built once and reused for later submissions; it writes response and uses
        // activity, so both must be set before a message arrives.
        if (callback == null) {
            callback = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message message) {
                    // The loading dialog is closed first, whatever the outcome.
                    dismissLoading();

                    switch (message.what) {
                        case AppConstants.MSG_DATA_ERROR:
                            response = null;
                            showNotice(message.obj + "");
                            break;
                        case AppConstants.MSG_SUCCESS:
                            response = (ChangeCardResponseEntity) message.obj;
                            // Success stores the response entity and moves to the success screen
                            // with it.
                            activity.pushFragment(new ChangeCard_SuccessFragment(response));
                            break;
                        default:
                            response = null;
                            showNotice(message.obj + "");
                            break;
                    }

                    // The base handler still runs after this fragment's own handling.
                    super.dispatchMessage(message);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }//end if callback == null

        ChangeCardRequestEntity entity = new ChangeCardRequestEntity();
        // Fixed transaction code that identifies the change-card request.
        entity.setVcTranCd("510118");
        entity.setVersion(CommonUtils.getVersionCode(getActivity()));

        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setOldCard(oldCard);
        // Only the RSA-encrypted form of the plain password goes into the request; the reason is
        // sent as a decimal string, so code 2 becomes "2".
        entity.setPwd(RsaCrypto.encrypt(newPwd));
        entity.setReason(reason + "");

        changeTask = new ChangeCardRequest(callback, entity);
        // The task is started before the loading dialog is shown; the callback dismisses that
        // dialog.
        changeTask.start();
        showLoadingStyled("正在申请换卡...", true);
    }//end requestChangeCard()

    /**
     * Returns every fourth character of the given string.
     */
    private String sampleEveryFourthChar(String str) {
        // Worked example: for "abcdefgh" only i = 3 and i = 7 satisfy (i + 1) % 4 == 0, so the
        // result is "dh"; a string shorter than four characters gives "".
        StringBuffer sb = new StringBuffer(str);
        StringBuffer sb2 = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            if ((i + 1) % 4 == 0) {
                String ss = sb.substring(i, i + 1);
                sb2.append(ss);
            }
        }

        return sb2.toString();
    }//end sampleEveryFourthChar()

    /**
     * this method will initialize all the view widgets.
     */
    private void bindViews() {
        // Runs once, right after rootView is inflated; the reason row and next button go to
        // onClick and both password fields go to onTouch.
        reasonText = (TextView) rootView.findViewById(R.id.changecard_reason_type);
        reasonLayout = (RelativeLayout) rootView.findViewById(R.id.changecard_reason_type_layout);
        reasonLayout.setOnClickListener(this);

        newPwdEdit = (EditText) rootView.findViewById(R.id.changecard_newpwd_edit);
        newPwdConfirmEdit = (EditText) rootView.findViewById(R.id.changecard_newpwdconfirm_edit);

        newPwdEdit.setOnTouchListener(this);
        newPwdConfirmEdit.setOnTouchListener(this);

        nextButton = (Button) rootView.findViewById(R.id.changecard_next);
        nextButton.setOnClickListener(this);

        // The keyboard is built here so it exists before onTouch can call show on it.
        initKeyboard();
    }//end bindViews()

    private void initKeyboard() {
        keyboard = new SecureNumberKeyboard(getActivity());
        keyboard.setListener(new SecureNumberKeyboard.OnKeyboardConfirmListener() {
            @Override
            public void onConfirm(EditText edit, String text, String plain) {
                // One keyboard serves both password fields, so the view id decides which field
                // gets the plain value.
                int id = edit.getId();

                if (id == R.id.changecard_newpwd_edit) {
                    newPwd = plain;
                } else if (id == R.id.changecard_newpwdconfirm_edit) {
                    newPwdConfirm = plain;
                }

                // The field shows text while plain is kept in a member field.
                edit.setText(text);
            }
        });
    }

    /**
     * this method will check the inputs are correctly or not.
     */
    private void validateAndSubmit() {
        // The emptiness and length checks use the trimmed field text, which is what the keyboard
        // wrote.
        String newPwd = newPwdEdit.getText().toString().trim();
        String newPwdConfirm = newPwdConfirmEdit.getText().toString().trim();
        String notice = "";

        // The do/while(false) block lets each check break out at its first failure, so only one
        // notice is shown, in this order: reason, new password, its length, confirmation, its
        // length, match.
        do {
            if (reasonCode == -1) {
                notice = "请选择换卡理由";
                break;
            }

            if (!CommonUtils.isNotBlank(newPwd)) {
                notice = "新密码不能为空";
                break;
            }

            if (newPwd.length() != 6) {
                notice = "密码长度有误，应该为6位";
                break;
            }

            if (!CommonUtils.isNotBlank(newPwdConfirm)) {
                notice = "请再次输入新密码";
                break;
            }

            if (newPwdConfirm.length() != 6) {
                notice = "密码长度有误，应该为6位";
                break;
            }

            // The match compares the plain values stored by the keyboard callback, not the field
            // text.
            String encryptedNewPwd = this.newPwd;
            String encryptedNewPwdConfirm = this.newPwdConfirm;

            if (!encryptedNewPwd.equals(encryptedNewPwdConfirm)) {
                notice = "新密码与确认密码不一致";
                break;
            }
        } while (false);

        // An empty notice means every check passed.
        if (CommonUtils.isNotBlank(notice)) {
            showNotice(notice);
            return;
        }

        //if notice is blank, then request the server for changing card.
        requestChangeCard(this.newPwd, this.reasonCode);
    }//end validateAndSubmit()

    private void showReasonDialog() {
        AlertDialog.Builder builder;

        // The two-argument Builder constructor that takes a theme needs Honeycomb or later; older
        // devices get the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(getActivity(), R.style.DatePickerDialog);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        builder.setTitle("换卡理由");
        builder.setNegativeButton("取消", null);
        builder.setItems(R.array.changecard_reason_type, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List position maps to reason code as 0 → 1, 1 → 2, 2 → 3; any other position
                // leaves reasonCode unchanged.
                switch (which) {
                    case 0:
                        reasonCode = 1;
                        break;

                    case 1:
                        reasonCode = 2;
                        break;

                    case 2:
                        reasonCode = 3;
                        break;

                    default:
                        break;
                }
                // reasonOptions is read from the same array resource in onCreate, so which picks
                // the label the user tapped.
                reasonName = reasonOptions[which];
                reasonText.setText(reasonName);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }//end showReasonDialog()

    //life cycle hook
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changecard_reason_type_layout:
                showReasonDialog();
                break;

            case R.id.changecard_next:
                validateAndSubmit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to VirtualCardChangeCardActivity; any other host throws
        // ClassCastException here.
        activity = (VirtualCardChangeCardActivity) getActivity();
        reasonOptions = getResources().getStringArray(R.array.changecard_reason_type);
        // Restores oldCard after recreation, when the no-argument constructor has left it null.
        if (savedInstanceState != null) {
            oldCard = savedInstanceState.getString("oldCard");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("oldCard", oldCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once and then reused, so fields, the keyboard and
        // the chosen reason persist when the fragment's view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_virtualcard_changecard_stepone, container, false);
            bindViews();
        }

        // A view that still has a parent cannot be added to a new container, so the cached view is
        // detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // edit stays null for any other view, so the touch is consumed without showing the
        // keyboard.
        EditText edit = null;
        switch (v.getId()) {
            case R.id.changecard_newpwd_edit:
                edit = newPwdEdit;
                break;

            case R.id.changecard_newpwdconfirm_edit:
                edit = newPwdConfirmEdit;
                break;

            default:
                break;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (edit != null) {
                    int inType = edit.getInputType();
                    // With the input type at TYPE_NULL the EditText handles the tap without
                    // opening the system soft keyboard; the original type is restored straight
                    // after.
                    edit.setInputType(InputType.TYPE_NULL);
                    edit.onTouchEvent(event);
                    edit.setInputType(inType);

                    v.setFocusable(true);
                    v.setFocusableInTouchMode(true);
                    v.requestFocus();

                    // Shows the custom keyboard for the tapped field after it has taken focus.
                    keyboard.show(rootView, v, 1);
                }
                break;

            default:
                break;
        }
        // Returning true consumes every touch event, so the field reacts only to the ACTION_UP
        // replayed above.
        return true;
    }
}//end class
