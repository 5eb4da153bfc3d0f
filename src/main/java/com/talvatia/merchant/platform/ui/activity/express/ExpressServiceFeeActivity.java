/*
 * Lets the merchant set a service fee for an express order, take up to four parcel photos and
 * submit the order. onCreate reads the order from the intent, keeps its goods value in yuan and
 * prepares a photo folder on external storage. takePhoto starts the camera for one slot, and
 * onActivityResult recompresses the picture in the background and shows a thumbnail in that slot.
 * On submit, an order with photos first zips and uploads them, and the upload handler then calls
 * submitExprOrder. Depending on the server's reply, the order is confirmed through
 * confirmOrderOption or goes straight to the success screen, whose result finishes this activity.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.FileUploadTask;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressOrderOptionRequest;
import com.talvatia.merchant.platform.net.ExpressOrderRequest;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrder;
import com.talvatia.merchant.platform.entity.express.ExprOrderOptionReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrderOptionRespEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrderResp;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.BitmapUtils;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ImageUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.ScaleTextButton;
import com.talvatia.merchant.platform.widget.SquareLayout;

import java.io.File;
import java.math.BigDecimal;

public class ExpressServiceFeeActivity extends ActionBarActivity implements
        View.OnClickListener {
	/**
	 * 确认订单
	 */
	public static final String EXTRA_CONFIRM_INFO = "CONFIRMINFO";

	/**
	 * 照片存储目录
	 */
	String saveDir;
	/**
	 * zip文件存储的目标路径
	 */
	String zipPath;
	
	/**
	 * 小费支持的步长幅度
	 */
	BigDecimal stepAmount = new BigDecimal("1");
	
	/**
	 * 小费支持的最大值
	 */
	BigDecimal maxAmount = new BigDecimal("500");

	/**
	 * The four slots match photoPaths indexes 0 to 3, and hasFreePhotoSlot counts a slot as filled
	 * when it has a child view.
	 */
	SquareLayout photoLayout1;

	SquareLayout photoLayout2;
	SquareLayout photoLayout3;
	SquareLayout photoLayout4;

	/**
	 * Each delete button is made visible when its slot gets a thumbnail and hidden again when the
	 * photo is deleted.
	 */
	ImageView deletePhotoBtn1;
	ImageView deletePhotoBtn2;
	ImageView deletePhotoBtn3;
	ImageView deletePhotoBtn4;

	/**
	 * Inner size of the first slot, used to decode the thumbnails for all four slots. It is
	 * measured on the first takePhoto call, because a view has no size before layout, and it is
	 * measured again while it is still 0.
	 */
	int photoWidth;
	int photoHeight;
	/**
	 * 默认使用的是银行卡支付
	 */
	int payType =2;

	/**
	 * 缓存照片数据
	 */
	SparseArray<Bitmap> photoCache;

	/**
	 * 存储图片路径的数组
	 */
	String[] photoPaths;

	/**
	 * 当前被点击的照片位置索引
	 */
	int currentPhotoIndex;

	/**
	 * Shared with every request in this screen and changed in place: serviceAmt, payMethod,
	 * filename, goodsAmt, orderNo and opt are written before it is sent or handed to the success
	 * screen.
	 */
	ExprOrder order;

	/**
	 * A ViewStub can only be inflated once, so this flag makes later calls reuse
	 * paymentDialogView.
	 */
	boolean paymentDialogInflated;

	/**
	 * 选择支付方式
	 */
	View selectPaymentView;
	/**
	 * 选择支付类型的dialog
	 */
	ViewStub paymentDialogStub;
	
	/**
	 * 选择支付类型的dialog
	 */
	View paymentDialogView;
	
	/**
	 * 使用银行支付
	 */
	View cardItemView;
	
	/**
	 * 使用虚拟卡支付
	 */
	View virtCardItemView;
	
	/**
	 * 小费输入控件
	 */
	View feeInputLayout;

	/**
	 * 选择支付类型的按钮图标
	 */
	ImageView cardCheckIcon;
	/**
	 * Both check icons exist only after showPaymentDialog has inflated the stub.
	 */
	ImageView virtCardCheckIcon;
	
	/**
	 * 调整小费操作按钮
	 */
	ScaleTextButton feeDownButton;
	ScaleTextButton feeUpButton;
	ScaleTextButton submitButton;
	
	/**
	 * 小费input
	 */
	EditText feeEdit;
	
	/**
	 * 选择支付类型
	 */
	TextView paymentTypeText;
	
	/**
	 * 拍摄照片 
	 */
	View takePhotoView;
	
	/**
	 * 拍摄请求码
	 */
	int REQUEST_TAKE_PHOTO = 0x401;
	
	/**
	 * 订单确认返回
	 */
	int REQUEST_SEND_SUCCESS = 0x402;
	
	/**
	 * The zip is written into saveDir under this fixed name, so each upload reuses the same path.
	 */
	String zipFileName = "upload_photos.zip";

	/**
	 * Fee in yuan as text, kept in step with the fee box by the TextWatcher. It stays 3 until the
	 * box is first edited.
	 */
	String serviceFee = "3";

	/**
	 * The goods value in yuan as the order arrived. submitExprOrder converts from it on every try.
	 */
	String goodsAmt;
	
	/**
	 * Photo files are named saveDir/send_pic{index+1}.jpg, so slot 0 uses send_pic1.jpg, and
	 * retaking a slot writes to the same file.
	 */
	String albumDirName = "FuExpress";
	String photoPrefix = "send_pic";
	String photoSuffix = ".jpg";
	

	/**
	 * Copies the fee into the order and blanks payMethod. With all four slots empty it submits at
	 * once. Otherwise uploadPhotos runs, and its handler calls submitExprOrder after the server
	 * returns a file name.
	 */
	private void submitOrder() {
		
		if(order != null){
			order.serviceAmt = serviceFee;
			//支付方式置空
			order.payMethod = "";
		}
		//没有图片的情况
		if(photoPaths[0]==null&&photoPaths[1]==null&&photoPaths[2]==null&&photoPaths[3]==null){
			// An empty filename goes with an order that has no photos.
			order.filename = "";
			submitExprOrder();
		}else{
			uploadPhotos();	
		}
	}
	
	/**
	 * Converts goodsAmt and serviceAmt from yuan to fen in place on the shared order. The goods
	 * value is taken from the yuan kept at start, so a retry after a failed submit sends the same.
	 */
	private void submitExprOrder(){
		
		//单位转换
		order.goodsAmt = ImageUtils.yuanToFen(goodsAmt);
		// submitOrder resets serviceAmt from serviceFee before each submit, so this conversion
		// applies to yuan text each time.
		order.serviceAmt = ImageUtils.yuanToFen(order.serviceAmt);
		BaseExprReqEntity entity = new BaseExprReqEntity();
		// The request wraps the whole order under the submit business code.
		entity.setBusiCd(ExpressApi.submitOrderUrl);
		entity.setReqStr(order);
		
		ExpressOrderRequest request = new ExpressOrderRequest(new MessageCodeHandler(){

			public void dispatchMessage(Message msg) {
				// Closes the progress message opened at the end of submitExprOrder, whatever the
				// result.
				dismissAllDialogs();
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					final ExprOrderResp res = (ExprOrderResp) msg.obj;
					// A null response shows nothing and leaves the user on this screen.
					if(res != null){
						String showText = res.getRspDesc();
						// Another rspCd shows the server's message. With "0000" orderRsp picks the
						// follow-up: 400000 only informs and closes, 400001 and 400002 ask to
						// continue or cancel, and a blank value opens the success screen. Any other
						// value shows nothing.
						if ("0000".equals(res.getRspCd())) {
							
							if ("400000".equals(res.orderRsp)) {
								
								showConfirmSimple(showText,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dismissConfirmDialog();
									           finish();
											}

										}, null, false, false);
								
							} else if ("400001".equals(res.orderRsp)) {
								
								showConfirmSimple(showText,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dismissConfirmDialog();
												//继续交易
												order.orderNo = res.orderNo;
												order.opt = "2";
												confirmOrderOption(order);
											}

										}, new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dismissConfirmDialog();
												//交易取消，直接返回父界面
									             setResult(RESULT_CANCELED);
									             finish();
											}

										}, false, false);
								
							} else if ("400002".equals(res.orderRsp)) {
								
								// Same continue or cancel choice as 400001, but with fixed text in
								// place of the server's description.
								showConfirmSimple("当前处于春节假期，可能无快递员提供服务", 
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dismissConfirmDialog();
												order.orderNo = res.orderNo;
												order.opt = "2";
												confirmOrderOption(order);
											}

										}, new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												dismissConfirmDialog();
												//交易取消，直接返回父界面
												setResult(RESULT_CANCELED);
												finish();
											}

										},false,false);
								
							} else if(!CommonUtils.isNotBlank(res.orderRsp)){
								
								// No cancel button here: the only choice opens the success screen.
								showConfirmSimple(showText, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										 order.orderNo = res.orderNo;
										 openSendSuccess(res);
					                     
									}

								}, null, false, false);

							}

						} else {
							showInfo(showText);
						}
					}
					break;
				case AppConstants.MSG_DATA_ERROR:
					// For data errors, msg.obj is shown as text.
					showInfo("" + msg.obj);
					break;

				default:
					showInfo("提交订单失败");
					break;
				}
				super.dispatchMessage(msg);
			}
			
			@Override
			public void onLoginTimeOut(){
				// Lets the base activity handle the expired session before the handler's own
				// default.
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		},entity);
		
		// The progress message stays up until the handler calls dismissAllDialogs.
		showMessageFlag("正在提交订单...", false);
		request.start();
	}
	
		
	/**
	 * 图片上传处理
	 */
	private void uploadPhotos() {
		zipPath = saveDir + File.separator + zipFileName;
		// Every slot path is passed, including null ones for empty slots.
		CommonUtils.zipFiles(photoPaths, zipPath);
		File file = new File(zipPath);
		
		FileUploadTask uploadTask = new FileUploadTask(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							//成功的情况，进行订单提交
							UploadResponseEntity response = (UploadResponseEntity) msg.obj;
							if(response != null){
								// The server's file name links the uploaded zip to the order,
								// which is then submitted.
								order.filename = response.getFileName();
								// 响应成功之后，提交订单
								submitExprOrder();
							}
							break;
						case AppConstants.MSG_DATA_ERROR:
							if (msg != null) {
								showInfo("" + msg.obj);
							}
							break;
						case AppConstants.MSG_CONN_ERROR:
							showInfo("网络连接失败，请稍候再试！");
							break;
						case AppConstants.MSG_TIMEOUT:
							showInfo("网络连接超时，请重试！");
							break;
						default:
							showInfo("未知错误！");
							break;
						}
						super.dispatchMessage(msg);
					}
					
				}, ApplicationData.getInstance().getMember().getUserCd() ,file,"expressMchnt");
		showMessageFlag("上传中...", false);
		uploadTask.start();

	}

	/**
	 * An empty box, or one holding only a decimal point, counts as 0, so the first tap gives 1. The
	 * result is clamped to 1..500, e.g. 499 becomes 500 and 500 stays 500. Other text that is not a
	 * decimal number makes BigDecimal throw.
	 */
	private void increaseFee() {
		String fee = feeEdit.getText().toString().trim();
		if(fee == null || "".equals(fee) || ".".equals(fee)){
			fee = "0";
		}
		BigDecimal bigFee = new BigDecimal(fee);
		BigDecimal temp = bigFee.add(stepAmount);
		String result = temp .toString();
		// Negative input is lifted here, e.g. -5 + 1 = -4, which is below 1, so 1 is shown.
		// Fractions are kept, e.g. 2.5 becomes 3.5.
		if(temp.compareTo(stepAmount) < 0){
			result = "1";
		}
		// A fraction near the top is clamped too, e.g. 499.5 + 1 = 500.5 gives 500.
		if(temp.compareTo(maxAmount) > 0){
			result = "500";
		}
		// setText fires the TextWatcher, which updates serviceFee from the new text.
		feeEdit.setText(result);
		
	}

	/**
	 * An empty box, or one holding only a decimal point, counts as 1, so a tap leaves 1. Example: 2
	 * becomes 1, and 1 becomes 0, which is clamped back to 1. The clamp strings must stay in step
	 * with stepAmount and maxAmount.
	 */
	private void decreaseFee() {
		String fee = feeEdit.getText().toString().trim();
		if(fee == null || "".equals(fee) || ".".equals(fee)){
			fee = "1";
		}
		BigDecimal bigFee = new BigDecimal(fee);
		// Fractions step down too, e.g. 2.5 becomes 1.5, while 0.5 becomes -0.5 and is shown as 1.
		BigDecimal temp = bigFee.subtract(stepAmount);
		String result = temp.toString();
		if(temp.compareTo(stepAmount) < 0){
			result = "1";
		}
		if(temp.compareTo(maxAmount) > 0){
			result = "500";
		}
		// As in increaseFee, the TextWatcher picks the value up into serviceFee.
		feeEdit.setText(result);
		
	}

	/**
	 * 选择银行卡支付
	 */
	private void selectCardPayment() {
		// Only reachable from an item inside the inflated dialog, so both icons exist here.
		cardCheckIcon.setBackgroundResource(R.drawable.radiobtn_check);
		virtCardCheckIcon.setBackgroundResource(R.drawable.bg_circle);
		payType = 2;
		paymentTypeText
				.setText(getString(R.string.expr_servicefee_paycardType));
		hidePaymentDialog();
	}

	/**
	 * 选择虚拟卡支付
	 */
	private void selectVirtCardPayment() {
		cardCheckIcon.setBackgroundResource(R.drawable.bg_circle);
		virtCardCheckIcon.setBackgroundResource(R.drawable.radiobtn_check);
		payType = 1;
		paymentTypeText.setText(getString(R.string.expr_servicefee_payvirtcardType));
		hidePaymentDialog();
	}

	/**
	 * On first use it inflates the stub, binds the two payment items to this activity's onClick
	 * and keeps the views for later calls. Every call then makes the dialog visible.
	 */
	private void showPaymentDialog() {
		if (!paymentDialogInflated) {
			
			paymentDialogView = paymentDialogStub
					.inflate();
			
			// 拦截触摸事件，避免穿透到下层布局
			paymentDialogView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Consumes every touch on the overlay so taps outside the items don't reach
					// the form beneath it.
					return true;
				}
			});
			cardItemView = paymentDialogView.findViewById(R.id.item_card);
			virtCardItemView = paymentDialogView.findViewById(R.id.item_virtcard);
			cardCheckIcon = (ImageView) paymentDialogView
					.findViewById(R.id.iv_item_card);
			virtCardCheckIcon = (ImageView) paymentDialogView
					.findViewById(R.id.iv_item_virtcard);
			cardItemView.setOnClickListener(this);
			virtCardItemView.setOnClickListener(this);
			paymentDialogInflated = true;
		}
		paymentDialogView.setVisibility(View.VISIBLE);

	}

	private void hidePaymentDialog() {
		// Called only after the dialog has been inflated: from a payment item, or from
		// onBackPressed when the view is non-null and shown.
		paymentDialogView.setVisibility(View.GONE);
	}

	/**
	 * Deletes every plain file in saveDir, the photos and the zip included, and leaves subfolders.
	 * saveDir is null when external storage was not mounted, and listFiles gives null when the
	 * folder can't be listed.
	 */
	private void deleteTempPhotos() {
		if (saveDir == null) {
			return;
		}
		File dir = new File(saveDir);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (!file.isDirectory()) {
				file.delete();
			}
		}
	}

	/**
	 * 设置标题栏和返回按钮
	 */
	private void initTitleBar() {
		setTitleText(getString(R.string.express_servicefee_title));
		// The title-bar back button goes through onBackPressed, so it gets the same dialog
		// handling and cleanup.
		addLeftBackButton(this, new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 将拍摄的照片显示在当前索引对应的布局中
	 */
	private void addPhotoToLayout(ImageView imageView) {

		// currentPhotoIndex was set by takePhoto before the camera started. takePhoto only passes
		// 0 to 3, so the default branch is not reached from this screen.
		switch (currentPhotoIndex) {
		case 0:
			photoLayout1.addView(imageView);
			deletePhotoBtn1.setVisibility(View.VISIBLE);
			break;
		case 1:
			photoLayout2.addView(imageView);
			deletePhotoBtn2.setVisibility(View.VISIBLE);
			break;
		case 2:
			photoLayout3.addView(imageView);
			deletePhotoBtn3.setVisibility(View.VISIBLE);
			break;
		case 3:
			photoLayout4.addView(imageView);
			deletePhotoBtn4.setVisibility(View.VISIBLE);
			break;
		default:

			showToast("最多拍4张照片");
			break;
		}
	}

	/**
	 * Sends the merchant code, option code 11 and the order number. On success it builds a
	 * response that holds only the order number and opens the success screen.
	 */
	private void confirmOrderOption(ExprOrder order){
		ExprOrderOptionReqEntity optionEntity = new ExprOrderOptionReqEntity();
		optionEntity.mchntCd = ApplicationData.getInstance().getMember().getMchntCd();
		optionEntity.optCd = "11";
		optionEntity.orderNo = order.orderNo;
		
		BaseExprReqEntity entity = new BaseExprReqEntity();
		entity.setBusiCd(ExpressApi.orderOptUrl);
		entity.setReqStr(optionEntity);
		
		ExpressOrderOptionRequest request = new ExpressOrderOptionRequest(new MessageCodeHandler(){

			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
				case 0:
					ExprOrderOptionRespEntity res = (ExprOrderOptionRespEntity) msg.obj;
					if(res!=null){
						//订单操作结果
						if("0000".equals(res.getRspCd())){
							ExprOrderResp response = new ExprOrderResp();
							// The class name is needed because the parameter order hides the
							// field. Both callers pass the field itself.
							response.orderNo = ExpressServiceFeeActivity.this.order.orderNo;
							openSendSuccess(response);
						} else {
							showInfo(res.getRspDesc());
						}
					}
					break;

				// Any other message code, errors included, shows the generic failure text.
				default:
					showInfo("操作失败");
					break;
				}
				super.dispatchMessage(msg);
			}
			
		},entity);
		
		showMessageFlag("请稍后...", false);
		request.start();
		
		
	}
	/**
	 * 拍摄照片，照片保存到指定索引对应的文件
	 * @param photoIndex 照片位置索引
	 */
	private void takePhoto(int photoIndex) {
		
		// If the slot is not laid out yet, the size stays 0 and is measured again on the next tap.
		if (photoWidth == 0)
			photoWidth = photoLayout1.getWidth()
					- photoLayout1.getPaddingLeft()
					- photoLayout1.getPaddingRight();
		if (photoHeight == 0)
			photoHeight = photoLayout1.getHeight()
					- photoLayout1.getPaddingTop()
					- photoLayout1.getPaddingBottom();

		// photoIndex is not checked here: this only fails when all four slots already hold a view.
		if(hasFreePhotoSlot(photoIndex)){
			//拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定存储路径，这样就可以保存原图了
			String  fileNameT = photoPrefix + (photoIndex + 1) + photoSuffix;
			// The camera writes the full-size picture straight to this file.
			Uri photoUri = Uri.fromFile(new File(saveDir + File.separator
					+ fileNameT));

			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			
			// The path is recorded before the camera returns. A cancelled capture clears it again
			// in onActivityResult, so no view is added and no photo is uploaded.
			photoPaths[photoIndex] = saveDir + File.separator + fileNameT;
			
			// currentPhotoIndex links this request to its result, since onActivityResult and the
			// background task read it and not the intent.
			currentPhotoIndex = photoIndex;
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);	
		}else{
			showToast("最多拍4张照片");
		}
		
		
	}

	/**
	 * Returns false only when every one of the four slots has at least one child view.
	 */
	private boolean hasFreePhotoSlot(int photoIndex) {
		boolean hasPhoto1 = photoLayout1.getChildCount() > 0;
		boolean hasPhoto2 = photoLayout2.getChildCount() > 0;
		boolean hasPhoto3 = photoLayout3.getChildCount() > 0;
		boolean hasPhoto4 = photoLayout4.getChildCount() > 0;
		
		return !(hasPhoto1&&hasPhoto2&&hasPhoto3&&hasPhoto4);
	}

	/**
	 * 绑定View对象
	 */
	private void bindViews() {
		// The payment dialog's own views are bound later, in showPaymentDialog, since they don't
		// exist until the stub is inflated.
		selectPaymentView = findViewById(R.id.select_payment);
		paymentDialogStub= (ViewStub) findViewById(R.id.expr_paymentselect_dialog);
		feeDownButton = (ScaleTextButton) findViewById(R.id.expr_fee_down);
		feeUpButton = (ScaleTextButton) findViewById(R.id.expr_fee_up);
		feeEdit = (EditText) findViewById(R.id.expr_fee);
		paymentTypeText = (TextView) findViewById(R.id.payment_type);
		takePhotoView = findViewById(R.id.takePicture);
		feeInputLayout = findViewById(R.id.layout_feeinput);
		submitButton = (ScaleTextButton) findViewById(R.id.btn_sub);
		
		photoLayout1 = (SquareLayout) findViewById(R.id.expr_photo1);
		photoLayout2 = (SquareLayout) findViewById(R.id.expr_photo2);
		photoLayout3 = (SquareLayout) findViewById(R.id.expr_photo3);
		photoLayout4 = (SquareLayout) findViewById(R.id.expr_photo4);

		deletePhotoBtn1 = (ImageView) findViewById(R.id.expr_photodel1);
		deletePhotoBtn2 = (ImageView) findViewById(R.id.expr_photodel2);
		deletePhotoBtn3 = (ImageView) findViewById(R.id.expr_photodel3);
		deletePhotoBtn4 = (ImageView) findViewById(R.id.expr_photodel4);
	}

	/**
	 * 绑定控件事件
	 */
	private void bindListeners() {
		selectPaymentView.setOnClickListener(this);
		feeDownButton.setOnClickListener(this);
		feeUpButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		takePhotoView.setOnClickListener(this);
		feeInputLayout.setOnClickListener(this);
		deletePhotoBtn1.setOnClickListener(this);
		deletePhotoBtn2.setOnClickListener(this);
		deletePhotoBtn3.setOnClickListener(this);
		deletePhotoBtn4.setOnClickListener(this);
		photoLayout1.setOnClickListener(this);
		photoLayout2.setOnClickListener(this);
		photoLayout3.setOnClickListener(this);
		photoLayout4.setOnClickListener(this);
		// Keeps serviceFee in step with whatever the box holds, whether typed or set by the plus
		// and minus buttons.
		feeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(final Editable arg0) {
				// serviceFee holds the value that submitOrder sends. An empty box, or one holding
				// only a decimal point, sends 1 yuan though the box stays as it is. Values outside
				// 1..500 are written back, which runs this watcher once more with a value inside
				// the range. Fractions such as 2.5 pass unchanged, and other non-numeric text makes
				// parseDouble throw.
				final String fee = feeEdit.getText().toString().trim();
				
				if(fee.length() == 0 || ".".equals(fee)){
					serviceFee = "1";
				}else{
					serviceFee = fee;
				}
				// E.g. 0 is rewritten to 1 and 600 to 500; each rewrite runs this watcher once
				// more with the new text.
				final double showFee = Double.parseDouble(serviceFee);
				if(showFee <= 0){
					feeEdit.setText("1");
					serviceFee = "1";
				}
				if(showFee > 500){
					feeEdit.setText(500+"");
					serviceFee = "500";
				}
				
			}
		});
		
		
	}

	protected  void openSendSuccess(ExprOrderResp resp){
		 // The success screen gets the shared order, which now carries the order number and
		 // amounts in fen. Its result comes back under REQUEST_SEND_SUCCESS.
		 Intent intent = new Intent("com.talvatia.wpb.action.EXPRESSSENDSUCCESS");
		 intent.putExtra("ORDERSUCCESS", order);
		 startActivityForResult(intent, REQUEST_SEND_SUCCESS);
	}
	

	/**
	 * Returns File.delete's result, which is false when the file is absent or is a non-empty
	 * directory.
	 */
	boolean deleteLocalFile(String fileName) {
		File file = new File(fileName);

		// 删除文件或目录
		return file.delete();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		
		if (requestCode == REQUEST_TAKE_PHOTO) {
			
			
			// processImage runs on a worker thread through doInBackground, and onImageReady runs
			// on the UI thread through onPostExecute.
			AsyncTask<String, Integer, Bitmap> taskDisplay = new AsyncTask<String, Integer, Bitmap>() {

				protected void onPreExecute() {
					showMessageFlag("正在处理图片...", true);
				}

				protected void onPostExecute(Bitmap result) {
					onImageReady(result);
				}

				// Loads the captured file and saves it again under the same name. If the file is
				// still over 100 KB (102400 bytes) it is reloaded and saved once more, with no
				// further check. A thumbnail sized to the slot is then decoded. A missing file or
				// a failed load returns null.
				protected Bitmap processImage(String... params) {

					String mPath = params[0];
					Bitmap bitmap = null;
					if (!new File(mPath).exists()) {
						
						return bitmap;
					}
					bitmap = ImageUtils.loadCompressedBitmap(mPath);
					if (bitmap == null) {
						return bitmap;
					}
					// 压缩到100kb后保存
					String fileName = photoPrefix + (currentPhotoIndex + 1) + photoSuffix;
					 BitmapUtils.saveBitmap(bitmap, saveDir, fileName);
					 bitmap.recycle();
					 bitmap = null;
					 String filePath = saveDir + File.separator + fileName;
					 photoPaths[currentPhotoIndex] = filePath;
					 File file = new File(filePath);
					 if(file.length() > 100 * 1024){
						 Bitmap bmp = ImageUtils.loadCompressedBitmap(file.getAbsolutePath());
						  BitmapUtils.saveBitmap(bmp, saveDir, fileName); 
					 }

					return ImageUtils.decodeSampledBitmap(filePath,
							photoWidth, photoHeight);
				}

				protected void onImageReady(Bitmap bitmap) {
					dismissAllDialogs();
					// A null bitmap adds no view, so the slot stays free for hasFreePhotoSlot.
					if (bitmap != null) {
						// 构建imageview，并显示
						ImageView imageView = new ImageView(
								ExpressServiceFeeActivity.this);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							// Tapping a thumbnail opens the gallery with all four paths, null ones
							// for empty slots included.
							imageView.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									// 呼叫启动一个activity显示大图
									Intent detailIntent = new Intent(
											"com.talvatia.wpb.action.GALLERY");
									detailIntent.putExtra("GALLERY",
											photoPaths);
									startActivity(detailIntent);
								}
							});
							addPhotoToLayout(imageView);
						}

					}
				}

				@Override
				protected Bitmap doInBackground(String... params) {
					return processImage(params);
				}

			};
			if(resultCode != RESULT_OK){
				photoPaths[currentPhotoIndex] = null;
			}
			if(photoPaths[currentPhotoIndex]!=null){
				// The background task only starts when the camera returned RESULT_OK.
				taskDisplay.execute(photoPaths[currentPhotoIndex]);
			}
			
		} else if(requestCode == REQUEST_SEND_SUCCESS){
			// The success screen's result is passed up unchanged and this screen closes.
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// An open payment dialog is closed first. Otherwise the caller gets RESULT_OK with
		// continue set to true, and the temporary photos and paths are cleared before leaving.
		if (paymentDialogView == null || !paymentDialogView.isShown()) {
			Intent intent = new Intent();
			intent.putExtra("continue", true);
			setResult(RESULT_OK, intent);
			deleteTempPhotos();
			for(int i=0;i<photoPaths.length;i++){
				photoPaths[i]  = null;
			}
			super.onBackPressed();
		} else {
			hidePaymentDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_payment:
			showPaymentDialog();
			break;
		case R.id.expr_fee_up:
			// Making the box unfocusable while the buttons step the fee keeps the keyboard from
			// taking input at the same time.
			feeEdit.setFocusable(false);
			increaseFee();
			break;
		case R.id.expr_fee_down:
			feeEdit.setFocusable(false);
			decreaseFee();
			break;
		case R.id.layout_feeinput:
			// Tapping the input area makes the box editable again and puts the cursor after the
			// last character.
			feeEdit.setFocusable(true);
			feeEdit.setFocusableInTouchMode(true);
			feeEdit.requestFocus();
			feeEdit.setSelection(feeEdit.getText().length());
			break;
		case R.id.expr_photo1:
			takePhoto(0);
			break;
		case R.id.expr_photodel1:
			photoLayout1.removeAllViews();
			deletePhotoBtn1.setVisibility(View.GONE);
			//删除临时文件,减少SD卡存储使用
			CommonUtils.deleteRecursively(new File(photoPaths[0]));
			photoPaths[0]=null;
			break;
		case R.id.expr_photo2:
			takePhoto(1);
			break;
		case R.id.expr_photodel2:
			photoLayout2.removeAllViews();
			deletePhotoBtn2.setVisibility(View.GONE);
			CommonUtils.deleteRecursively(new File(photoPaths[1]));
			photoPaths[1]=null;
			break;
		case R.id.expr_photo3:
			takePhoto(2);
			break;

		case R.id.expr_photodel3:
			photoLayout3.removeAllViews();
			deletePhotoBtn3.setVisibility(View.GONE);
			CommonUtils.deleteRecursively(new File(photoPaths[2]));
			photoPaths[2]=null;
			break;
		case R.id.expr_photo4:
			takePhoto(3);
			break;
		case R.id.expr_photodel4:

			photoLayout4.removeAllViews();
			deletePhotoBtn4.setVisibility(View.GONE);
			CommonUtils.deleteRecursively(new File(photoPaths[3]));
			photoPaths[3]=null;
			break;
		case R.id.btn_sub:
			submitOrder();
			break;
		
		case R.id.item_card:
			selectCardPayment();
			break;
		case R.id.item_virtcard:
			selectVirtCardPayment();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_servicefee);
		initTitleBar();
		bindViews();
		bindListeners();
		
		
		// saveDir is set only when external storage is mounted and otherwise stays null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
		   
		    //文件保存路径
			saveDir = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + albumDirName;
		    File smileFile= new File(saveDir );
		    
		    if(!smileFile.exists()){  
		        smileFile.mkdirs();  
	        }
		   
		}
		
		photoCache = new SparseArray<Bitmap>();
		photoPaths = new String[4];
		// The caller must pass the order under the extra order, since its goods value is read at
		// once.
		order = (ExprOrder) getIntent().getSerializableExtra(
				"order");
		// Kept in yuan so that every submit converts from the same value.
		goodsAmt = order.goodsAmt;

	}

}
