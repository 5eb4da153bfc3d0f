/*
 * Shows the details of one express order. onCreate binds the views, reads the order number from
 * the launching intent and registers clicks. Each onStart then queries the order-detail service,
 * and the handler copies the response into the fields. It then fills text views, photo thumbnails,
 * photo counts and the evaluation block. The three photo URL lists built from the response drive
 * onClick, which opens GalleryActivity for a thumbnail. Tapping the sender block dials the
 * shipper's mobile number.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrderInfo;
import com.talvatia.merchant.platform.entity.express.ExpressOrderDetailRequestEntity;
import com.talvatia.merchant.platform.entity.express.ExpressOrderDetailResponseEntity;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressOrderDetailRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.GalleryActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.ImageUtils;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

import java.util.ArrayList;

/**
 * The activity is its own click listener, so onClick tells the four click targets apart by
 * comparing the clicked view against the bound fields.
 */
public class ExpressOrderDetailActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView senderNameView; // 寄件信息: 寄件人姓名
    private TextView senderPhoneView; // 寄件信息: 寄件人电话
    private TextView senderAddressView; // 寄件信息: 寄件人地址
    private TextView receiverNameView; // 收件信息: 收件人姓名
    private TextView receiverPhoneView; // 收件信息: 收件人电话
    private TextView receiverAddressView; // 收件信息: 收件人地址
    private TextView dispatcherNameView; // 配送信息: 配送人姓名
    private TextView dispatcherPhoneView; // 配送信息: 配送人电话
    private TextView dispatcherAddressView; //配送信息：配送人地址

    /**
     * These labels stay blank when a category has no photos and show the count otherwise.
     */
    private TextView sendPhotosNumView; // 照片数量(寄件)
    private TextView pickupPhotosNumView; // 照片数量(取件)
    private TextView completePhotosNumView; // 照片数量(完成)
    private TextView orderNoView; // 信息部分:订单号
    private TextView goodsNameView; // 信息部分:物品名称
    private TextView goodsTypeView; // 信息部分:货物类型
    private TextView goodsWeightView; // 信息部分:货物重量
    private TextView goodsValueView; // 信息部分:货物价值
    private ImageView allPhotosView; // 查看图片部分:所有图片
    private TextView remarksView; // 信息部分:备注信息
    private ImageView pickupPhotoView; // 查看图片部分:取件图片
    private ImageView completePhotoView; // 查看图片部分:完成图片
    private TextView bookTimeView; // 时间部分:预设取货时间
    private TextView actBookTimeView; // 时间部分:实际取货时间
    private TextView completeTimeView; // 时间部分:预计完成时间
    private TextView actCompleteTimeView; // 时间部分:实际完成时间

    /**
     * Comes from the "ORDER_DETAIL" serializable extra and stays null when the intent has no such
     * extra.
     */
    private ExprOrderInfo orderInfo;
    private LinearLayout sendPeopleLayout; // 条件部分:寄件人信息

    /**
     * Each of these three holds the last non-empty URL of its category and is shown as that
     * category's thumbnail.
     */
    private String sendPhotoUrl;
    private String sendPhoto1;
    private String sendPhoto2;
    private String sendPhoto3;
    private String sendPhoto4;
    private String pickupPhotoUrl;
    private String pickupPhoto1;
    private String pickupPhoto2;
    private String pickupPhoto3;
    private String pickupPhoto4;
    private String completePhotoUrl;
    private String completePhoto1;
    private String completePhoto2;
    private String completePhoto3;
    private String completePhoto4;

    /**
     * The counts are incremented inside the response loops and reset to zero before each response
     * is applied.
     */
    private int sendPhotoCountNum = 0;
    private int pickupPhotoCount = 0;
    private int completePhotoCount = 0;

    /**
     * These lists stay null until the first successful response arrives, and onClick treats null
     * the same as an empty list.
     */
    ArrayList<String> sendPhotoUrls; // 寄件图片的URL列表
    ArrayList<String> pickupPhotoUrls; // 取件图片的URL列表
    ArrayList<String> completePhotoUrls; // 完成图片的URL列表

    /**
     * The empty default means the request is sent with "" rather than null when the intent carries
     * no order.
     */
    private String orderNo = "";

    /** "senderNm": 寄件人姓名 */
    private String senderName;
    /** "senderMb": 寄件人手机 */
    private String senderMobile;
    /** "senderAddr": 寄件人地址 */
    private String senderAddress;
    /** "recNm": 收件人姓名 */
    private String receiverName;
    /** "recMb": 收件人手机 */
    private String receiverMobile;
    /** "recAddr": 收件人地址 */
    private String receiverAddress;
    /** "shipNm": 配送人姓名 */
    private String shipperName;
    /** "shipMb": 配送人电话 */
    private String shipperMobile;
    /** "shipAddr": 配送人地址 */
    private String shipperAddress;
    /** "goodsType": 货物类型 */
    private String goodsType;
    /** "goodsWg": 货物重量 */
    private String goodsWeight;
    /** "goodsNm": 物品名称 */
    private String goodsName;
    /** "goodsAmt": 货物价值 */
    private String goodsAmount;
    /** "remarks": 备注 */
    private String remarks;
    /** "bookTime": 预设取货时间 */
    private String bookTime = "";
    /** "actBookTime": 实际取货时间 */
    private String actBookTime = "";
    /** "compTime": 预计完成时间 */
    private String completeTime = "";
    /** "actCompTime": 实际完成时间 */
    private String actCompleteTime = "";

    /**
     * loadOrderDetail runs on every onStart, so without this reset the counts would keep adding up
     * across reloads. For example, an order with 2 send photos would show 4 after the second load.
     */
    private void resetPhotoCounts() {
        this.sendPhotoCountNum = 0;
        this.pickupPhotoCount = 0;
        this.completePhotoCount = 0;
    }

    /**
     * Only the response handler calls this, after every field has been assigned. Weight gets a
     * "kg" suffix, and the amount goes through CommonUtils.formatAmount before "元" is appended.
     */
    private void showOrderDetail() {
        this.orderNoView.setText(this.orderNo);
        this.senderNameView.setText(this.senderName);
        this.senderPhoneView.setText(this.senderMobile);
        this.senderAddressView.setText(this.senderAddress);
        this.receiverNameView.setText(this.receiverName);
        this.receiverPhoneView.setText(this.receiverMobile);
        this.receiverAddressView.setText(this.receiverAddress);
        this.dispatcherNameView.setText(this.shipperName);
        this.dispatcherPhoneView.setText(this.shipperMobile);
        this.dispatcherAddressView.setText(this.shipperAddress);
        this.goodsNameView.setText(this.goodsName);
        this.goodsTypeView.setText(this.goodsType);
        this.goodsWeightView.setText(this.goodsWeight + "kg");
        this.goodsValueView.setText(CommonUtils.formatAmount(this.goodsAmount) + "元");
        this.remarksView.setText(this.remarks);
        this.bookTimeView.setText(CommonUtils.formatDateTime(this.bookTime));
        this.actBookTimeView.setText(CommonUtils.formatDateTime(this.actBookTime));
        this.completeTimeView.setText(CommonUtils.formatDateTime(this.completeTime));
        this.actCompleteTimeView.setText(CommonUtils.formatDateTime(this.actCompleteTime));

        // A null URL leaves the image view as it was. The thumbnail is the last filled slot, so if
        // slots 1 and 3 are set, slot 3's image is shown.
        if (this.sendPhotoUrl != null) {
            ImageUtils.loadImageInto(this.allPhotosView, this.sendPhotoUrl);
        }
        if (this.pickupPhotoUrl != null) {
            ImageUtils.loadImageInto(this.pickupPhotoView, this.pickupPhotoUrl);
        }
        if (this.completePhotoUrl != null) {
            ImageUtils.loadImageInto(this.completePhotoView, this.completePhotoUrl);
        }
        // The string of the count equals "0" only when the count is zero. In that case the label
        // is cleared instead of showing 0.
        if ("0".equals("" + sendPhotoCountNum)) {
            this.sendPhotosNumView.setText("");
        } else {
            this.sendPhotosNumView.setText("" + this.sendPhotoCountNum);
        }
        if ("0".equals("" + pickupPhotoCount)) {
            this.pickupPhotosNumView.setText("");
        } else {
            this.pickupPhotosNumView.setText("" + this.pickupPhotoCount);
        }
        if ("0".equals("" + completePhotoCount)) {
            this.completePhotosNumView.setText("");
        } else {
            this.completePhotosNumView.setText("" + this.completePhotoCount);
        }
    }

    /**
     * Builds the request body from the merchant code stored by ShareValueUtil, the order number
     * and user type "1". It wraps that body in a BaseExprReqEntity whose busiCd is the
     * order-detail query URL. The handler is bound to the main looper, so its view updates happen
     * on the UI thread.
     */
    private void loadOrderDetail() {
        ExpressOrderDetailRequestEntity reqStr = new ExpressOrderDetailRequestEntity();
        reqStr.setUserCd(ShareValueUtil.getMerchantCd(this));
        reqStr.setOrderNo(this.orderNo);
        reqStr.setUserType("1");
        BaseExprReqEntity entity = new BaseExprReqEntity();
        entity.setBusiCd(ExpressApi.queryOrderDetailUrl);
        entity.setReqStr(reqStr);

        // The loading dialog opened here is dismissed at the top of dispatchMessage, whatever code
        // comes back.
        showMessageFlag("加载数据中...", true);
        ExpressOrderDetailRequest request = new ExpressOrderDetailRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                // Code 0 carries the response entity in msg.obj. Any other code shows msg.obj as
                // text through showInfo.
                int code = msg.what;
                dismissAllDialogs();
                switch (code) {
                    case 0:
                        ExpressOrderDetailResponseEntity entity = (ExpressOrderDetailResponseEntity) msg.obj;
                        // If code 0 carries no entity, no field or view changes, and only the
                        // dialog is dismissed.
                        if (entity != null) {
                            resetPhotoCounts();
                            ExpressOrderDetailActivity.this.senderName = entity.getSenderNm();
                            ExpressOrderDetailActivity.this.senderMobile = entity.getSenderMb();
                            ExpressOrderDetailActivity.this.senderAddress = entity.getSenderAddr();
                            ExpressOrderDetailActivity.this.receiverName = entity.getRecNm();
                            ExpressOrderDetailActivity.this.receiverMobile = entity.getRecMb();
                            ExpressOrderDetailActivity.this.receiverAddress = entity.getRecAddr();
                            ExpressOrderDetailActivity.this.shipperName = entity.getShipNm();
                            ExpressOrderDetailActivity.this.shipperMobile = entity.getShipMb();
                            ExpressOrderDetailActivity.this.shipperAddress = entity.getShipAddr();
                            ExpressOrderDetailActivity.this.goodsType = entity.getGoodsType();
                            ExpressOrderDetailActivity.this.goodsWeight = entity.getGoodsWg();
                            ExpressOrderDetailActivity.this.goodsName = entity.getGoodsNm();
                            ExpressOrderDetailActivity.this.goodsAmount = entity.getGoodsAmt();
                            ExpressOrderDetailActivity.this.remarks = entity.getRemarks();
                            ExpressOrderDetailActivity.this.bookTime = entity.getBookTime();
                            ExpressOrderDetailActivity.this.actBookTime = entity.getActBookTime();
                            ExpressOrderDetailActivity.this.completeTime = entity.getCompTime();
                            ExpressOrderDetailActivity.this.actCompleteTime = entity.getActCompTime();
                            ExpressOrderDetailActivity.this.sendPhoto1 = entity.getSendPhot1();
                            ExpressOrderDetailActivity.this.sendPhoto2 = entity.getSendPhot2();
                            ExpressOrderDetailActivity.this.sendPhoto3 = entity.getSendPhot3();
                            ExpressOrderDetailActivity.this.sendPhoto4 = entity.getSendPhot4();

                            // Each of the three loops scans the four slots in order. It counts and
                            // lists every non-null, non-empty URL and keeps the last one as the
                            // thumbnail. For example, slots "a", null, "", "d" give count 2, list
                            // [a, d] and thumbnail d.
                            String[] sendPhotos = new String[]{ExpressOrderDetailActivity.this.sendPhoto1, ExpressOrderDetailActivity.this.sendPhoto2, ExpressOrderDetailActivity.this.sendPhoto3, ExpressOrderDetailActivity.this.sendPhoto4};
                            // A fresh list per response means a reload replaces the previous URLs
                            // instead of appending to them.
                            sendPhotoUrls = new ArrayList<String>();

                            for (int i = 0; i < 4; i++) {
                                if (sendPhotos[i] != null && !sendPhotos[i].equals("")) {
                                    sendPhotoCountNum++;
                                    sendPhotoUrl = sendPhotos[i];
                                    sendPhotoUrls.add(sendPhotos[i]);
                                }
                            }

                            ExpressOrderDetailActivity.this.pickupPhoto1 = entity.getPickupPhot1();
                            ExpressOrderDetailActivity.this.pickupPhoto2 = entity.getPickupPhot2();
                            ExpressOrderDetailActivity.this.pickupPhoto3 = entity.getPickupPhot3();
                            ExpressOrderDetailActivity.this.pickupPhoto4 = entity.getPickupPhot4();

                            String[] pickupPhotos = new String[]{ExpressOrderDetailActivity.this.pickupPhoto1, ExpressOrderDetailActivity.this.pickupPhoto2, ExpressOrderDetailActivity.this.pickupPhoto3, ExpressOrderDetailActivity.this.pickupPhoto4};
                            pickupPhotoUrls = new ArrayList<String>();

                            for (int i = 0; i < 4; i++) {
                                if (pickupPhotos[i] != null && !pickupPhotos[i].equals("")) {
                                    pickupPhotoCount++;
                                    pickupPhotoUrl = pickupPhotos[i];
                                    pickupPhotoUrls.add(pickupPhotos[i]);
                                }
                            }

                            ExpressOrderDetailActivity.this.completePhoto1 = entity.getCompletePhot1();
                            ExpressOrderDetailActivity.this.completePhoto2 = entity.getCompletePhot2();
                            ExpressOrderDetailActivity.this.completePhoto3 = entity.getCompletePhot3();
                            ExpressOrderDetailActivity.this.completePhoto4 = entity.getCompletePhot4();

                            String[] competePhotos = new String[]{ExpressOrderDetailActivity.this.completePhoto1, ExpressOrderDetailActivity.this.completePhoto2, ExpressOrderDetailActivity.this.completePhoto3, ExpressOrderDetailActivity.this.completePhoto4};
                            completePhotoUrls = new ArrayList<String>();

                            for (int i = 0; i < 4; i++) {
                                if (competePhotos[i] != null && !competePhotos[i].equals("")) {
                                    completePhotoCount++;
                                    completePhotoUrl = competePhotos[i];
                                    completePhotoUrls.add(competePhotos[i]);
                                }
                            }

                            // This runs only after all three loops, so the counts and thumbnail
                            // URLs it shows are final. showEvaluation comes next and reads the
                            // entity directly rather than from fields.
                            showOrderDetail();
                            showEvaluation(entity);
                        }
                        break;
                    default:
                        showInfo("" + msg.obj);
                        break;
                }
                // After its own handling, the message is also handed to the MessageCodeHandler
                // base implementation.
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                // The activity's own timeout handling runs first, then the base handler's.
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, entity);
        // Once started, the results come back only through dispatchMessage or onLoginTimeOut
        // above.
        request.start();
    }

    /**
     * The three thumbnails and the sender block all route to onClick. This needs findViews to have
     * run first, or these fields would be null.
     */
    private void setClickListeners() {
        this.allPhotosView.setOnClickListener(this);
        this.pickupPhotoView.setOnClickListener(this);
        this.completePhotoView.setOnClickListener(this);
        this.sendPeopleLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        addLeftBackButton(this);
        setTitleText(getString(R.string.express_order_detail_title));
    }

    /**
     * This must run before readOrderFromIntent and setClickListeners, because both of them use the
     * views bound here.
     */
    private void findViews() {
        this.senderNameView = (TextView) findViewById(R.id.send_people_name);
        this.senderPhoneView = (TextView) findViewById(R.id.send_people_phone);
        this.senderAddressView = (TextView) findViewById(R.id.send_people_address);
        this.receiverNameView = (TextView) findViewById(R.id.receieve_people);
        this.receiverPhoneView = (TextView) findViewById(R.id.receieve_people_phone);
        this.receiverAddressView = (TextView) findViewById(R.id.receieve_people_address);
        this.dispatcherNameView = (TextView) findViewById(R.id.dispatch_people_name);
        this.dispatcherPhoneView = (TextView) findViewById(R.id.dispatch_people_phone);
        this.dispatcherAddressView = (TextView) findViewById(R.id.dispatch_people_address);
        this.sendPhotosNumView = (TextView) findViewById(R.id.PhotosNum1);
        this.pickupPhotosNumView = (TextView) findViewById(R.id.PhotosNum2);
        this.completePhotosNumView = (TextView) findViewById(R.id.PhotosNum3);
        this.orderNoView = (TextView) findViewById(R.id.exp_order_no);
        this.goodsNameView = (TextView) findViewById(R.id.exp_order_abb); // goods name, not abbreviation
        this.goodsTypeView = (TextView) findViewById(R.id.exp_order_type); // goods type

        this.goodsWeightView = (TextView) findViewById(R.id.exp_order_weight);
        this.goodsValueView = (TextView) findViewById(R.id.exp_order_value); // goods amount
        this.allPhotosView = (ImageView) findViewById(R.id.all_photos);
        this.remarksView = (TextView) findViewById(R.id.exp_order_ps);
        this.pickupPhotoView = (ImageView) findViewById(R.id.exp_get_photo);
        this.completePhotoView = (ImageView) findViewById(R.id.exp_get_already_photo);
        this.bookTimeView = (TextView) findViewById(R.id.get_time);
        this.actBookTimeView = (TextView) findViewById(R.id.get_reality_time);
        this.completeTimeView = (TextView) findViewById(R.id.complete_time);
        this.actCompleteTimeView = (TextView) findViewById(R.id.complete_reality_time);
        this.sendPeopleLayout = (LinearLayout) findViewById(R.id.send_people);
        // The evaluation views are bound here with the others but filled only by showEvaluation.
        this.evaluationLayout = findViewById(R.id.layout_evaluation);
        this.evaluationLevelView = (TextView) findViewById(R.id.tv_expr_evaluationLv);
        this.evaluationContentView = (TextView) findViewById(R.id.tv_expr_evaluationContent);
        this.evaluationDateView = (TextView) findViewById(R.id.tv_expr_evaluationDate);
        this.evaluationLevelImage = (ImageView) findViewById(R.id.iv_expr_evaluationLv);

    }

    /**
     * Reads the order number used by loadOrderDetail. It hides the sender block when the order
     * status is "03" or "05", which also removes that block as a way to dial the shipper.
     */
    private void readOrderFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.orderInfo = (ExprOrderInfo) intent.getSerializableExtra("ORDER_DETAIL");
            if (orderInfo != null) {
                this.orderNo = this.orderInfo.getOrderNo();
                if ("03".equals(this.orderInfo.getOrderSt()) || "05".equals(this.orderInfo.getOrderSt())) {
                    sendPeopleLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * This block is shown or hidden per response by showEvaluation.
     */
    View evaluationLayout;

    TextView evaluationLevelView;

    TextView evaluationContentView;

    TextView evaluationDateView;

    ImageView evaluationLevelImage;

    /**
     * The block is shown only when commentSt is "1". commentLev "1", "2" or "3" picks the matching
     * icon, label and colour. Any other level leaves those three as they were, while the comment
     * text and formatted time are still set.
     */
    protected void showEvaluation(ExpressOrderDetailResponseEntity entity) {
        if ("1".equals(entity.getCommentSt())) {
            this.evaluationLayout.setVisibility(View.VISIBLE);
            if ("1".equals(entity.getCommentLev())) {
                this.evaluationLevelImage.setImageResource(R.drawable.ic_evaluation_lv1);
                this.evaluationLevelView.setText(R.string.expr_evaluation_lv1);
                this.evaluationLevelView.setTextColor(getResources().getColor(R.color.expr_evaluation_lv1));
            } else if ("2".equals(entity.getCommentLev())) {
                this.evaluationLevelImage.setImageResource(R.drawable.ic_evaluation_lv2);
                this.evaluationLevelView.setText(R.string.expr_evaluation_lv2);
                this.evaluationLevelView.setTextColor(getResources().getColor(R.color.expr_evaluation_lv2));
            } else if ("3".equals(entity.getCommentLev())) {
                this.evaluationLevelImage.setImageResource(R.drawable.ic_evaluation_lv3);
                this.evaluationLevelView.setText(R.string.expr_evaluation_lv3);
                this.evaluationLevelView.setTextColor(getResources().getColor(R.color.expr_evaluation_lv3));
            }
            this.evaluationContentView.setText(entity.getComment());
            this.evaluationDateView.setText(CommonUtils.formatDateTime(entity.getCommentTime()));
        } else {
            this.evaluationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each thumbnail opens only its own category's URL list, and an absent or empty list shows
        // a toast instead.
        if (v == this.allPhotosView) {

            if (this.sendPhotoUrls == null || this.sendPhotoUrls.size() == 0) {
                showToast("没有可预览的照片");
            } else {
                // A category holds at most 4 URLs, so toArray fills this length-4 array in place.
                // With fewer URLs, the slots after the last one hold null. For example, 2 URLs
                // give [u1, u2, null, null].
                String[] photoUrls = new String[4];
                photoUrls = this.sendPhotoUrls.toArray(photoUrls);
                Intent intent = new Intent(ExpressOrderDetailActivity.this, GalleryActivity.class);
                intent.putExtra("GALLERY", photoUrls);
                intent.putExtra("needDownload", true);
                startActivity(intent);
            }
        } else if (v == this.pickupPhotoView) {

            if (this.pickupPhotoUrls == null || this.pickupPhotoUrls.size() == 0) {
                showToast("没有可预览的照片");
            } else {
                // This works the same way as the send-photo branch but uses the pickup list.
                String[] photoUrls = new String[4];
                photoUrls = this.pickupPhotoUrls.toArray(photoUrls);
                Intent intent = new Intent(ExpressOrderDetailActivity.this, GalleryActivity.class);
                intent.putExtra("GALLERY", photoUrls);
                intent.putExtra("needDownload", true);
                startActivity(intent);
            }
        } else if (v == this.completePhotoView) {

            if (this.completePhotoUrls == null || this.completePhotoUrls.size() == 0) {
                showToast("没有可预览的照片");
            } else {
                // This works the same way as the send-photo branch but uses the completion list.
                String[] photoUrls = new String[4];
                photoUrls = this.completePhotoUrls.toArray(photoUrls);
                Intent intent = new Intent(ExpressOrderDetailActivity.this, GalleryActivity.class);
                intent.putExtra("GALLERY", photoUrls);
                intent.putExtra("needDownload", true);
                startActivity(intent);
            }
        } else if (sendPeopleLayout == v) {
            if (CommonUtils.isNotEmpty(shipperMobile)) {
                CommonUtils.callPhone(this, shipperMobile);
            }
        }

    }


    // ==================== Activity.lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before findViews, and findViews must run
        // before readOrderFromIntent and setClickListeners touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order_detail);
        initTitleBar();
        findViews();
        readOrderFromIntent();
        setClickListeners();
    }

    @Override
    protected void onStart() {
        // Loading in onStart refreshes the order each time the activity becomes visible again,
        // including on return from a screen that fully covered it. Each load replaces the fields
        // and resets the photo counts.
        loadOrderDetail();
        super.onStart();
    }
}
