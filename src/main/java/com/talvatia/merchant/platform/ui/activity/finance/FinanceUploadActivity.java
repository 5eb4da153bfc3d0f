/*
 * Lists the merchant's four credit-certification photo items and lets the merchant open an upload
 * screen for each item, then submit the set for review. Every onResume queries certification
 * status for the current merchant code through NavToExtraPicInfoAllRequest. On success the
 * response is kept in certInfo and turned into list rows, and the first successful load adds a
 * "审核" button to the action bar. Tapping a row checks external storage, then launches that item's
 * upload action with its status flag. The review button requires the identity flag to be "1" and,
 * after confirmation, sends FeeDetailInfoTertiaryRequest. onCreate also creates the merchant's
 * temporary photo directory on external storage.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceFunctionAdapter2;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FinanceFunctionItem;
import com.talvatia.merchant.platform.entity.finance.MchntCdRequestEntity;
import com.talvatia.merchant.platform.entity.finance.NavToextrapicinfoAllResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.FeeDetailInfoTertiaryRequest;
import com.talvatia.merchant.platform.request.finance.NavToExtraPicInfoAllRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.StorageInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 上传照片
 * com.talvatia.merchant.platform.ui.activity.finance
 *
 */
public class FinanceUploadActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {
        /** 界面Id标识 */
        private final int closeActionId = 1;
        /** 认证功能列表 */
        private ListView functionListView;
        //1、认证照片上传时使用的目录
        //这是临时目录名
        public static String tempDirName = "talvatiaTemp";
        //商户临时目录
        public static String mchntTempDirPath = Environment.getExternalStorageDirectory() + "/" + tempDirName + "/"
                + ApplicationData.getInstance().getMember().getMchntCd() + "/";
        //临时目录下不显示相册的文件
        public static String noMediaFilePath = Environment.getExternalStorageDirectory() + "/" + tempDirName + "/"
                + ".nomedia";

        //2、图片资料对应类型代码
        public static class CertTypeCodes {
                //身份证照片
                public static final String typeIdCard = "1";
                //房屋证明
                public static final String typeProperty = "2";
                //营业场所
                public static final String typeBusiness = "3";
                //其他补充资料
                public static final String typeComplement = "4";

        };
        //3.1、新建图片信息时的意图载体
        public static class UploadActionNames {
                public static final String addAction = "add";
                public static final String showAction = "show";
        }

        //4、数据
        //认证资料信息
        private NavToextrapicinfoAllResponseEntity certInfo;
        //是否显示审核按钮
        private boolean showReviewButton = true;
        //是否已认证标志位
        private final String certifiedFlagOn = "1";
        private final String certifiedFlagOff = "0";
        //是否已审核标志位
        private final String passedFlagOn = "1";
        private final String passedFlagOff = "0";




        /**
         * 查询p号认证信息
         */
        private void queryCertInfo() {
                // Each branch of the result handler below starts with dismissAllDialogs, so this
                // indicator closes whatever the outcome.
                showLoading(true);

                MchntCdRequestEntity entity = new MchntCdRequestEntity();
                // The request carries only the merchant code, read from the member held by
                // ApplicationData at call time.
                entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());

                // start() runs the request, and its outcome comes back through dispatchMessage,
                // with msg.what as the result code and msg.obj as the payload or error text.
                new NavToExtraPicInfoAllRequest(new MessageCodeHandler() {
                        @Override
                        public void dispatchMessage(Message msg) {
                                dismissAllDialogs();
                                switch (msg.what) {
                                        //响应失败
                                        case AppConstants.MSG_DATA_ERROR:
                                                // Concatenating with "" turns any payload object
                                                // into text. A null or blank payload falls back to
                                                // the load_lose string resource.
                                                if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                                                        showWarning("" + msg.obj);
                                                } else {
                                                        showWarning(getText(R.string.load_lose).toString());
                                                }
                                                break;
                                        //连接超时
                                        case AppConstants.MSG_TIMEOUT:
                                                showWarning("网络连接超时，请重试！");
                                                break;
                                        //连接失败
                                        case AppConstants.MSG_CONN_ERROR:
                                                showWarning("网络连接失败，请稍候再试！");
                                                break;
                                        //请求成功
                                        case AppConstants.MSG_SUCCESS:
                                                // On success msg.obj is cast to the response entity.
                                                // Storing it in certInfo is what the row clicks and
                                                // the review button later read.
                                                NavToextrapicinfoAllResponseEntity obj = (NavToextrapicinfoAllResponseEntity) msg.obj;
                                                certInfo = obj;
                                                showCertItems(obj);
                                                break;
                                        // Any result code not matched above gets a generic network
                                        // warning.
                                        default:
                                                showWarning("网络连接异常，请稍候再试！");
                                }
                                // The base handler is called for every result code, after this
                                // class's own handling.
                                super.dispatchMessage(msg);
                        }

                        @Override
                        public void onLoginTimeOut() {
                                // Login expiry shows the timeout prompt before the base handler's
                                // own timeout handling.
                                showLoginTimeoutNow();
                                super.onLoginTimeOut();
                        }
                }, entity).start();

        }

        /**
         * 提交认证资料
         */
        private void submitCertInfo() {
                // Same pattern as queryCertInfo: a progress dialog here, dismissed first thing in
                // every result branch.
                showProgress("正在提交", true);

                MchntCdRequestEntity entity = new MchntCdRequestEntity();
                entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());

                // Error codes are mapped exactly as in queryCertInfo, but reported through
                // showInfo, and a blank error payload falls back to upload_lose instead.
                new FeeDetailInfoTertiaryRequest(new MessageCodeHandler() {
                        @Override
                        public void dispatchMessage(Message msg) {
                                dismissAllDialogs();
                                switch (msg.what) {
                                        //响应失败
                                        case AppConstants.MSG_DATA_ERROR:
                                                if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                                                        showInfo("" + msg.obj);
                                                } else {
                                                        showInfo(getText(R.string.upload_lose).toString());
                                                }
                                                break;
                                        //连接超时
                                        case AppConstants.MSG_TIMEOUT:
                                                showInfo("网络连接超时，请重试！");
                                                break;
                                        //连接失败
                                        case AppConstants.MSG_CONN_ERROR:
                                                showInfo("网络连接失败，请稍候再试！");
                                                break;
                                        //请求成功
                                        case AppConstants.MSG_SUCCESS:
                                                // FLAG_ACTIVITY_CLEAR_TOP means that if the FINANCE
                                                // activity is already in the task, the activities
                                                // above it, this one included, are closed and it
                                                // comes to the front instead of a new copy being
                                                // stacked.
                                                Intent intent = new Intent("com.talvatia.wpb.action.FINANCE");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                // The success notice is shown with code 1 after the
                                                // navigation has been requested.
                                                showWarningCode("提交成功，" + "信用认证资料进入审核状态！", 1);

                                                break;
                                        default:
                                                showInfo("网络连接异常，请稍候再试！");
                                }
                                super.dispatchMessage(msg);
                        }

                        @Override
                        public void onLoginTimeOut() {
                                showLoginTimeoutNow();
                                super.onLoginTimeOut();
                        }
                }, entity).start();



        }

        /**
         * 实现审核按钮
         */
        private void setupReviewButton() {
                // Clearing the flag before adding the button matters because showCertItems runs
                // after every successful query (every onResume), and the button must be added only
                // once.
                showReviewButton = false;
                addRightTextButton(FinanceUploadActivity.this, "审核", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // Only the identity item's cert_p_1 flag gates submission; the
                                // other three items do not. The button is created only after a
                                // successful query, so certInfo has already been assigned when it
                                // is tapped.
                                if (certInfo.getCert_p_1().equals("1")) {
                                        confirmSubmit("确定提交信用认证资料去审核吗?");
                                }  else {
                                        showInfo("请上传“身份证明”照片！");
                                }
                        }
                });
        }





        /**
         * 检测是否存在内置SD卡并且容量大于10M，否则给出相应警告
         *
         * @return 可用标志位，True：有效，False：无效
         */
        private boolean checkSdCardAvailable() {
                // Example: storage mounted with 8 MiB free gives 8,388,608 < 10,485,760 (10 × 1024
                // × 1024), so the user sees "SD卡容量不足！" and false is returned. An unmounted card is
                // checked first and gets its own message.
                boolean isOk = false;
                if (!StorageInfo.getInstance().sdCardMounted) {
                        showInfo("没有检测到SD卡！");
                } else if (StorageInfo.getInstance().getAvailableBytes() < 10 * 1024 * 1024) {
                        showInfo("SD卡容量不足！");
                } else {
                        isOk = true;
                }
                return isOk;
        }

        /*
        * 3、页面初始化钩子和事件监听注册
        * */
        private void initViews() {

                //设置标题
                setTitleText("上传照片资料");
                addLeftBackButton(this);

                // The list view must be found here, because setupListeners, called right after,
                // attaches the row click listener to it.
                functionListView = (ListView) findViewById(R.id.functionList);

        }

        /**
         * 显示认证项目：身份证明、产权证明、营业场所、补充材料
         *
         * @param info 认证信息
         */
        private void showCertItems(NavToextrapicinfoAllResponseEntity info) {
                // The four items are built in a fixed order that must match positions 0–3 in the
                // row click switch in setupListeners.
                ArrayList<FinanceFunctionItem> itemList = new ArrayList<FinanceFunctionItem>();
                FinanceFunctionItem item;

                //身份证明
                item = new FinanceFunctionItem();
                item.setName("身份证明");
                item.setDscb("上传业主/法人代表二代身份证照片");
                // A cert_p flag of "1" marks the item certified and "0" marks it uncertified; any
                // other value leaves the item's certified state as the new item had it.
                if(info.getCert_p_1().toString().equals("1")) {         //如果认证通过
                        item.setIsCertified(true);
                }else if(info.getCert_p_1().toString().equals("0")){    //如果未认证
                        item.setIsCertified(false);
                }
                // The cert_r flag sets the pass state the same way: "1" passed, "0" not, anything
                // else untouched.
                if(info.getCert_r_1().equals("1")) {                    //如果审核通过
                        item.setIsPass(true);
                }else if(info.getCert_r_1().equals("0")){               //如果审核未通过
                        item.setIsPass(false);
                }
                                                                        //如果信息被退回
                if(CommonUtils.isNotBlank(info.getCert_r_1())) {
                        // The not-passed mark is set only when the screen was opened with a
                        // "CreditAuthStatusTabActivity" extra and cert_r is "0". Example: extra
                        // present with cert_r "0" gives true; no extra with cert_r "0" gives
                        // false; a blank cert_r always gives false.
                        if(getIntent().hasExtra("CreditAuthStatusTabActivity")&&info.getCert_r_1().equals("0")){
                                                                        //如果是从资料不完整的信息框跳转而来,且论证未被审核通过
                                item.setIsNotPass(true);
                        }else {                                         //如果没有资料不完整,或者1已被提交审核
                                item.setIsNotPass(false);
                        }
                }else {                                                 //资料未被审核
                        item.setIsNotPass(false);
                }
                itemList.add(item);


                //产权证明
                item = new FinanceFunctionItem();
                // The property-proof item follows the same three rules as the identity item, using
                // cert_p_2 and cert_r_2.
                item.setName("产权证明/租赁合同");
                item.setDscb("上传营业场所的房产产权证明或房屋租赁合同");
                if(info.getCert_p_2().toString().equals("1")) {         //如果认证通过
                        item.setIsCertified(true);
                }else if(info.getCert_p_2().toString().equals("0")){    //如果未认证
                        item.setIsCertified(false);
                }
                if(info.getCert_r_2().toString().equals("1")) {         //如果审核通过
                        item.setIsPass(true);
                }else if(info.getCert_r_2().toString().equals("0")){    //如果审核未通过
                        item.setIsPass(false);
                }
                if(CommonUtils.isNotBlank(info.getCert_r_2())) {
                        if(getIntent().hasExtra("CreditAuthStatusTabActivity")&&info.getCert_r_2().equals("0")){
                                item.setIsNotPass(true);
                        }else {
                                item.setIsNotPass(false);
                        }
                }else {
                        item.setIsNotPass(false);
                }



                itemList.add(item);

                //营业场所
                item = new FinanceFunctionItem();
                // The business-premises item repeats those rules with cert_p_3 and cert_r_3.
                item.setName("营业场所照片证明");
                item.setDscb("上传营业场所内照片");
                if(info.getCert_p_3().toString().equals("1")) {         //如果认证通过
                        item.setIsCertified(true);
                }else if(info.getCert_p_3().toString().equals("0")){    //如果未认证
                        item.setIsCertified(false);
                }
                if(info.getCert_r_3().toString().equals("1")) {         //如果审核通过
                        item.setIsPass(true);
                }else if(info.getCert_r_3().toString().equals("0")){    //如果审核未通过
                        item.setIsPass(false);
                }
                if(CommonUtils.isNotBlank(info.getCert_r_3())) {
                        if(getIntent().hasExtra("CreditAuthStatusTabActivity")&&info.getCert_r_3().equals("0")){
                                item.setIsNotPass(true);
                        }else {
                                item.setIsNotPass(false);
                        }
                }else {
                        item.setIsNotPass(false);
                }

                itemList.add(item);

                //补充材料
                item = new FinanceFunctionItem();
                // The supplementary item sets only the certified state from cert_p_4; its pass and
                // not-passed states are left as the new item had them.
                item.setName("其他补充资料");
                item.setDscb("上传补充资料将有助于通过认证");
                if(info.getCert_p_4().toString().equals("1")) {         //如果认证通过
                        item.setIsCertified(true);
                }else if(info.getCert_p_4().toString().equals("0")){    //如果未认证
                        item.setIsCertified(false);
                }
                itemList.add(item);

                // A new adapter is built on every refresh, replacing the previous rows wholesale.
                FinanceFunctionAdapter2 adapter = new FinanceFunctionAdapter2(this, itemList);
                functionListView.setAdapter(adapter);

                //添加审核按钮
                if (showReviewButton) {
                        // This runs only on the first successful load, because setupReviewButton
                        // clears showReviewButton.
                        setupReviewButton();
                }
        }

        /**
         * 提交确认
         *
         * @param msgText 消息提示文字
         */
        private void confirmSubmit(String msgText) {
                // Confirming closes the dialog and then submits. Cancelling only closes it, so
                // nothing is sent.
                showConfirmTyped(msgText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                submitCertInfo();
                        }
                }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                        }
                }, false, true, 1);
        }


        /**
         * 刷新P信息
         */
        private void refreshCertInfo() {
                // Refreshing is simply a new status query; the list and certInfo are rebuilt when
                // it succeeds.
                queryCertInfo();
        }

        /**
         * 设置动作监听及列表监听
         */
        private void setupListeners() {
                this.setActionItemListener(this);
                // Row positions map to the upload actions in the same order showCertItems adds the
                // items.
                functionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                switch (position) {
                                        //身份证明
                                        case 0:
                                                // Each row launches its upload screen only if
                                                // storage passes checkSdCardAvailable. Otherwise the
                                                // user sees its message and nothing starts.
                                                if (checkSdCardAvailable()) {
                                                        // The item's current cert_p flag is passed under a
                                                        // key named after it, taken from the most recent
                                                        // successful query.
                                                        startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_ID")
                                                                .putExtra("Cert_p_1",certInfo.getCert_p_1()));
                                                }
                                                break;

                                        //产权证明
                                        case 1:
                                                if (checkSdCardAvailable()) {
                                                        // The property-proof screen receives cert_p_2 under
                                                        // the key "Cert_p_2".
                                                        startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_PROVE")
                                                                .putExtra("Cert_p_2",certInfo.getCert_p_2()));
                                                }
                                                break;


                                        //营业场所
                                        case 2:
                                                if (checkSdCardAvailable()) {
                                                        // The business-premises screen receives cert_p_3
                                                        // under the key "Cert_p_3".
                                                        startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_BUSINESS")
                                                                .putExtra("Cert_p_3",certInfo.getCert_p_3()));
                                                }
                                                break;

                                        //补充材料
                                        case 3:
                                                if (checkSdCardAvailable()) {
                                                        // The supplementary screen receives cert_p_4 under
                                                        // the key "Cert_p_4".
                                                        startActivity(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_COMPLEMENT")
                                                                .putExtra("Cert_p_4",certInfo.getCert_p_4()));
                                                }
                                                break;
                                }
                        }
                });
        }

        @Override
        public void onItemClick(View view, ActionItem item) {
                // Only the close action id (1) finishes the activity; other action ids do nothing.
                switch (item.getActionId()) {
                        case closeActionId:
                                finish();
                }
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_finance_upload);
                // The boolean result is not used here; the call's only effect at creation is the
                // storage warning when the check fails.
                checkSdCardAvailable();
                initViews();
                setupListeners();


                //创建商户临时目录
                File dirTemp = new File(mchntTempDirPath);
                // mkdirs also creates the missing parent temp directory. The path was built when
                // the class was first loaded, from the merchant code of the member at that moment.
                if(!dirTemp.exists()){
                        dirTemp.mkdirs();
                }
        }

        @Override
        public void onDestroy() {
                // Nothing beyond the superclass teardown happens on destroy.
                super.onDestroy();
        }

        @Override
        protected void onResume() {
                super.onResume();

                // Querying on every resume updates the rows with uploads made in the child screens
                // when the user comes back.
                refreshCertInfo();
        }
}
