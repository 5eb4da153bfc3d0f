/*
 * Second step of the sales-slip upload: it validates the slip number the user typed (or the
 * transaction serial number the host activity already holds, shown locked), uploads the photo that
 * the step-one fragment left in its photoFile, then submits a slip record naming that upload. A
 * tap on the next button drives validateSlipNo, then uploadImage, and once the file task reports
 * code 0, uploadSlip with buildUploadRequest. Both tasks report back through MessageCodeHandler
 * subclasses that show results through SalesSlipActivity. The photo reference is read once, in
 * onActivityCreated, so step one must have set it before then.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.SalesSlipUploadRequestEntity;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumUploadType;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.FileUploadTask;
import com.talvatia.merchant.platform.net.request.SalesSlipUploadRequest;
import com.talvatia.merchant.platform.ui.activity.SalesSlipActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 第二步 输入凭证号并上传签购单
 */
public class SalesSlipStepTwoFragment extends Fragment implements
        View.OnClickListener {

    private Button nextButton;

    /**
     * 上传的图片
     */
    private File imageFile;

    private SalesSlipActivity activity;
    /**
     * 签购单号
     */
    private EditText slipNoEdit;
    private SalesSlipUploadRequest uploadTask;

    private Handler uploadHandler;

    private TextView stepOneText;
    private TextView stepTwoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Only inflates here; view lookups wait for onActivityCreated, which runs after this
        // method returns, so getView() already holds this layout there.
        View contentView = inflater.inflate(R.layout.fragment_sales_slip_steptwo, container,
                false);

        return contentView;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        activity = (SalesSlipActivity) getActivity();
        // Read once; a photo that step one sets after this point is not seen by this fragment.
        imageFile = activity.stepOneFragment.photoFile;
    }

    /**
     * 初始化界面组件
     */
    private void initViews() {

        nextButton = (Button) getView().findViewById(R.id.btn_next);
        slipNoEdit = (EditText) getView().findViewById(R.id.sendcard_stepone_edit);
        stepOneText = (TextView) getView().findViewById(R.id.stepone_txt);
        stepTwoText = (TextView) getView().findViewById(R.id.steptwo_txt);

        nextButton.setOnClickListener(this);
    }

    private void initStepViews() {
        stepOneText.setText("1");
        stepTwoText.setText("2.凭证号");
        stepOneText.setTextColor(Color.BLACK);
        stepTwoText.setTextColor(Color.WHITE);
        // A preset serial number is copied into the field and the field is disabled, so the user
        // cannot submit a different number for that transaction.
        if (activity.transactionSsn != null && !activity.transactionSsn.equals("")) {
            slipNoEdit.setText(activity.transactionSsn);
            slipNoEdit.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化数据
        initData();
        // 初始化界面组件
        initViews();
        //初始化UI
        initStepViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        slipNoEdit.setError(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        activity.hideSoftInput();
    }

    /**
     * 对签购数输入校检
     *
     * @return true 校检成功
     */
    private boolean validateSlipNo() {
        // Both checks use the trimmed text: "  12345 " trims to five characters and fails the
        // second check, while "123456" passes; the error is shown on the field itself and the
        // method returns false.
        if (slipNoEdit.getText().toString().trim().equals("")) {
            slipNoEdit.setError("签购单不能为空");
            return false;
        } else if (slipNoEdit.getText().toString().trim().length() < 6) {
            slipNoEdit.setError("签购单不能低于6位");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (validateSlipNo()) {
                // A missing or zero-length photo ends the tap silently, with no upload and no
                // message.
                if (imageFile == null || !imageFile.exists()
                        || imageFile.length() <= 0) {
                    return;
                }
                //上传签购单图片
                uploadImage(imageFile);
            }
        }

    }

    /**
     * 上传签购单
     */
    private void uploadSlip(UploadResponseEntity response) {
        // A still-running submission is cancelled first, so two submissions are not left running
        // at once.
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        // The handler is created on the first submission and reused by every later
        // SalesSlipUploadRequest.
        if (uploadHandler == null) {
            uploadHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    // Every outcome first closes all of the activity's dialogs, then maps the code
                    // to a message; only success uses showInfoFinish, and a data error appends
                    // msg.obj to the failure text.
                    activity.dismissAllDialogs();
                    switch (msg.what) {
                        case AppConstants.MSG_TIMEOUT:
                            activity.showInfo("网络连接超时，请重试！");
                            break;
                        case AppConstants.MSG_CONN_ERROR:
                            activity.showInfo("网络连接失败，请稍候再试！");
                            break;
                        case AppConstants.MSG_SUCCESS:
                            activity.showInfoFinish("签购单图片上传成功");
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                            activity.showInfo("签购单图片上传失败" + msg.obj);
                            break;
                        // Unlisted codes show a generic network message and are also passed on to
                        // MessageCodeHandler's own dispatch.
                        default:
                            activity.showInfo("网络连接异常，请稍候再试！");
                            activity.dismissAllDialogs();
                            super.dispatchMessage(msg);
                            break;
                    }
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        SalesSlipUploadRequestEntity request = buildUploadRequest(response);
        uploadTask = new SalesSlipUploadRequest(uploadHandler, request);
        uploadTask.start();
    }

    //重试次数
    private int retryCount = 0;

    /**
     * 上传签购单图片
     */
    private void uploadImage(final File file) {
        if (file != null) {
            activity.showMessageFlag("正在上传签购单图片,请稍后...", true);
            // Each attempt, retries included, shows the progress message again and builds a new
            // task and handler; all of them share the fragment's retryCount.
            new FileUploadTask(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // 上传图片成功
                            retryCount = 0;
                            // msg.obj is cast to UploadResponseEntity, whose file name
                            // buildUploadRequest copies into the slip request; retryCount was
                            // reset so a later upload starts with the full number of retries.
                            UploadResponseEntity response = (UploadResponseEntity) msg.obj;
                            // 上传签购单
                            uploadSlip(response);
                            break;
                        default:
                            // 上传图片失败，最多重试3次
                            if (retryCount++ < 3) {
                                // The post-increment compares before adding: failures seen with a
                                // count of 0, 1 and 2 each start another attempt, and the next
                                // failure (count 3) stops, so one file gets at most four attempts
                                // before the final message and a reset to zero.
                                uploadImage(file);
                            } else {
                                retryCount = 0;
                                activity.dismissAllDialogs();
                                activity.showInfoFinish("签购单图片上传失败，请稍后尝试或联系客服进行处理。");
                            }
                            break;
                    }

                    // Every code, success included, is also handed to MessageCodeHandler's
                    // dispatch after the switch.
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    activity.handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            }, ApplicationData.getInstance().getMember().getUserCd(),
                    file, EnumUploadType.SS.getCode()).start();
        }
    }

    /**
     * 构造上传签购单请求实体
     */
    private SalesSlipUploadRequestEntity buildUploadRequest(
            UploadResponseEntity response) {
        SalesSlipUploadRequestEntity request = new SalesSlipUploadRequestEntity();
        // The member comes from the application context, so the app's application object must be
        // an ApplicationData or this cast throws.
        MemberEntity member = ((ApplicationData) activity.getApplicationContext())
                .getMember();
        request.setUserCd(member.getUserCd());
        request.setMchntCd(member.getMchntCd());
        request.setFileNm(response.getFileName());
        request.setSrcSsn(slipNoEdit.getText().toString().trim());
        // The photo time is the moment the request is built, not when the photo was taken,
        // formatted in the device's default time zone as a 19-character year-month-day
        // hour:minute:second string.
        request.setPhotoTm(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date()));
        return request;
    }

}
