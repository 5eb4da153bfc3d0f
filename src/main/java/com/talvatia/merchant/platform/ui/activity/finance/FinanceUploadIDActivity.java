/*
 * Collects three identity-card photos for a finance application, zips them and uploads them to the
 * server in two steps. On creation it fills a three-row photo list and the merchant labels. It may
 * also fetch images stored earlier and write them into a shared temp folder. Tapping a row opens
 * an image screen, and an OK result marks the page as having unsaved changes. "保存" checks that all
 * three files exist and are non-empty, zips them and uploads the zip. It then sends an "add"
 * record carrying the server's file name, and only success there clears the unsaved flag that
 * finish() checks.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceFunctionAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.LoanFileUploadTask;
import com.talvatia.merchant.platform.request.finance.FinanceUploadRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceUploadIDActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener,ActionBarActivity.ActionItemListener{
	/**
	 * The file names are used together: saveDownloadedImages writes them, photoItems passes them
	 * to the image screen as "addr", countValidImages checks them and the save handler zips them,
	 * so renaming one breaks that link.
	 */
	private static String idCardPicFileName = "idCardPic.jpg";
	private static String idCardBackFileName = "idCardBackPic.jpg";
	private static String idCardAndPersonFileName = "idCardAndPersonPic.jpg";
	/**
	 * Name of the archive built in tempDir from the three photos; it is also passed as the
	 * upload's file name.
	 */
	private static String zipFileName = "1.zip";//zip包文件名称
	private FinanceFunctionAdapter adapter;
	/**
	 * Request code for the image screen; onActivityResult compares the returned code against this
	 * field.
	 */
	public static int requestCode = 0;
	/**
	 * Paths are built as tempDir + name with no separator added, so this value must end with one
	 * for the files to land inside the folder.
	 */
	private static final String tempDir = FinanceUploadActivity.mchntTempDirPath; //临时文件存放的文件夹
	private File tempDirFile;
	private ListView listView;
	private Context context;
	/**
	 * Sent as the subtype of both the "show" query and the "add" record, so both requests target
	 * the identity-photo group.
	 */
	private final int pageType = 1;//1上传身份证图片
	private TextView mchntCdText;//商户编号TextView
	private TextView mchntNmText;//商户名称TextView
	private List<Map<String, String>> photoItems = new ArrayList<Map<String, String>>();
	private String tempImagePath = "";// 临时保存的文件
	/**
	 * onSaveInstanceState always stores false here, so only a fresh launch may reload images from
	 * the server.
	 */
	private boolean takePhoto = true;
	/**
	 * countValidImages appends to this on every failed check; the save handler clears it only
	 * after showing it.
	 */
	private String errorMessage = "";//提示信息
	/**
	 * Set false when the image screen returns OK, and set true after a successful record
	 * submission or a confirmed leave; finish() prompts while it is false.
	 */
	private boolean isFinished = true;//是否可以退出，不允许退出定会弹框提示
	/**
	 * 检查原始数据是否需要加载
	 */
	private void checkIntentAndLoad() {
		// Loads stored images only when the launching intent carries "Cert_p_1" equal to "1";
		// otherwise the local temp files are used as they are.
		if (getIntent().hasExtra("Cert_p_1") && getIntent().getStringExtra("Cert_p_1").toString().equals("1")) {
			loadUploadInfo();
		}
	}
	
	/**
	 * 加载上传信息
	 */
	private void loadUploadInfo() {
		// The loading dialog is closed by dismissAllDialogs at the start of the handler, whatever
		// the outcome.
		showLoading(true);
		new FinanceUploadRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
					case AppConstants.MSG_SUCCESS: {// 查询成功
						FinanceUploadResponseEntity result = (FinanceUploadResponseEntity) msg.obj; // 数据
						// On success the returned images overwrite the local temp files of the
						// same names.
						saveDownloadedImages(result);
						break;
					}
					case AppConstants.MSG_DATA_ERROR: {// 查询失败
						if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
							showInfo(msg.obj + "");
						} else {
							showInfo(getText(R.string.load_lose).toString());
						}
						break;
					}
					case AppConstants.MSG_CONN_ERROR: {// 网络不通
						showInfo("网络连接失败，请稍候再试！");
						break;
					}
					case AppConstants.MSG_TIMEOUT: {// 网络超时
						showInfo("网络连接超时，请重试！");
						break;
					}
					default: {// 默认情况
						showInfo("网络连接异常，请稍候再试！");
						break;
					}
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

		}, buildQueryRequest()).start();
	}

	/**
	 * 创建查询的请求参数
	 */
	private FinanceUploadRequestEntity buildQueryRequest() {
		FinanceUploadRequestEntity mFinanceUploadRequestEntity = new FinanceUploadRequestEntity();
		// With pageType 1 the subtype is "1", and "show" asks for the stored data instead of
		// adding a record.
		mFinanceUploadRequestEntity.setSubtype("" + pageType);
		mFinanceUploadRequestEntity.setActionTypeOp("show");
		return mFinanceUploadRequestEntity;
	}
	
	/**
	 * 验证上传文件
	 * @return 可用的照片数量
	 * @throws Exception 
	 */
	private int countValidImages() throws Exception {
		// Checks each file in turn: a file counts only if it exists and its size is above zero,
		// and every failure appends one line to errorMessage. For example, if the front is valid,
		// the back is missing and the handheld photo is empty, the result is 1 and two messages
		// are added. The caller needs exactly 3.
		int count = 0;
		File mFile1 = new File(tempDir + idCardPicFileName);
		if (mFile1.exists()) {
			if (FinanceImageActivity.getFileSize(mFile1) > 0) {
				count += 1;
			}else {
				errorMessage += "身份证正面照片读取失败，请重新拍照！\r\n";
			}
		} else {
			errorMessage += "请上传身份证正面照片;\r\n";
		}
		
		File mFile2 = new File(tempDir + idCardBackFileName);
		if (mFile2.exists()) {
			if (FinanceImageActivity.getFileSize(mFile2) > 0) {
				count += 1;
			}else {
				errorMessage += "身份证反面照片读取失败，请重新拍照！\r\n";
			}
		} else {
			errorMessage += "请上传身份证反面照片;\r\n";
		}
		
		File mFile3 = new File(tempDir + idCardAndPersonFileName);
		if (mFile3.exists()) {
			if (FinanceImageActivity.getFileSize(mFile3) > 0) {
				count += 1;
			}else {
				errorMessage += "手持身份证正面照片读取失败，请重新拍照！\r\n";
			}
		} else {
			errorMessage += "请上传法人代表/业主手持身份证正面照片;\r\n";
		}
		return count;
	}
	
	/**
	 * 保存下载的图片资源
	 * @param result
	 */
	private void saveDownloadedImages(FinanceUploadResponseEntity result){
		// Only non-null fields are decoded, so a null field leaves any existing local file in
		// place. For example, two non-null fields write two files and show "更新2张照片". An exception
		// stops the remaining fields and is only logged, so no notice appears.
		int count = 0;
		try {
			if (result.getIdCardPic() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(result.getIdCardPic(), tempDir + idCardPicFileName);
			}
			if (result.getIdCardBackPic() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(result.getIdCardBackPic(), tempDir + idCardBackFileName);
			}
			if (result.getIdCardAndPersonPic() != null) {
				count++;
				CommonUtils.decodeBase64ToFile(result.getIdCardAndPersonPic(), tempDir + idCardAndPersonFileName);
			}
			if (count>0) {
				showWarningCode("更新"+count+"张照片",0);
			}
		} catch (Exception e) {
			AppLog.debug(this.getLocalClassName() + ".showInterface()", e.toString());
		}
	}
		
	private void uploadFile(File requestData,String fileName) {
		AppLog.debug("requestData", requestData+",fileName:"+fileName);
		// With a null file or a blank name the method returns at once, before any progress dialog
		// is shown.
		if (requestData == null || !CommonUtils.isNotBlank(fileName)) {
			return;
		}
		showProgress("正在上传文件", false);
		new LoanFileUploadTask(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
					case AppConstants.MSG_SUCCESS: {// 上传成功
						UploadResponseEntity mUESS = (UploadResponseEntity) msg.obj; // 数据
						// The second step receives the file name the server reports back, not the
						// local zip name.
						submitFileRecord(mUESS.getFileName());
						break;
					}
					case AppConstants.MSG_DATA_ERROR: {// 上传失败
						if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
							showInfo(msg.obj + "");
						} else {
							showInfo(getText(R.string.upload_lose).toString());
						}
						break;
					}
					case AppConstants.MSG_CONN_ERROR: {// 网络不通
						showInfo("网络连接失败，请稍候再试！");
						break;
					}
					case AppConstants.MSG_TIMEOUT: {// 网络超时
						showInfo("网络连接超时，请重试！");
						break;
					}
					default: {// 默认情况
						showInfo("网络连接异常，请稍候再试！");
						break;
					}
				}
				super.dispatchMessage(msg);
			}
			
			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, ApplicationData.getInstance().getUserInfo().getUserCd(),requestData,false).start();
	}
	
	/**
	 * 提交文件信息通知后台
	 * @param fileName
	 */
	private void submitFileRecord(String fileName){
		showProgress("正在处理数据", false);
		new FinanceUploadRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				switch (msg.what) {
					case AppConstants.MSG_SUCCESS: {// 提交成功
						FinanceUploadResponseEntity result = (FinanceUploadResponseEntity) msg.obj; // 数据
						// Leaving without a prompt is allowed only once the record is accepted,
						// not merely after the file upload.
						isFinished = true;
						showWarning("文件上传成功");
						break;
					}
					case AppConstants.MSG_DATA_ERROR: {// 提交失败
						if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) {
							showInfo(msg.obj + "");
						} else {
							showInfo(getText(R.string.upload_lose).toString());
						}
						break;
					}
					case AppConstants.MSG_CONN_ERROR: {// 网络不通
						showInfo("网络连接失败，请稍候再试！");
						break;
					}
					case AppConstants.MSG_TIMEOUT: {// 网络超时
						showInfo("网络连接超时，请重试！");
						break;
					}
					default: {// 默认情况
						showInfo("网络连接异常，请稍候再试！");
						break;
					}
				}
				super.dispatchMessage(msg);
			}
			
			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}
		}, buildAddRequest(fileName)).start();
	}
	
	/**
	 * 处理添加的请求实体
	 * @param fileName
	 */
	private FinanceUploadRequestEntity buildAddRequest(String fileName){
		FinanceUploadRequestEntity mFinanceUploadRequestEntity = new FinanceUploadRequestEntity();
		// The server-side file name ties this "add" record to the zip uploaded before.
		mFinanceUploadRequestEntity.setFileName(fileName);
		mFinanceUploadRequestEntity.setActionTypeOp("add");
		mFinanceUploadRequestEntity.setSubtype(""+pageType);
		return mFinanceUploadRequestEntity;
	}
	
	private void showNetworkWarning(String message){
		// The left button starts the upload of the zip that is already built; the right button
		// only closes the dialog and leaves the zip in tempDir.
		showConfirmTyped(message, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				uploadFile(new File(tempDir + zipFileName),zipFileName);
			}
		},new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, false, true, 1);
	}

	protected void initListeners() {
		setActionItemListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position tells the image screen which row was tapped, and listValue carries the
				// whole photoItems list, whose rows hold "title" and "addr".
				Bundle bundle = new Bundle();
				bundle.putBoolean("watermarking", false);
				bundle.putInt("position", position);
				bundle.putString("actionbarTitle", "身份证明");
				startActivityForResult(new Intent("com.talvatia.wpb.action.FINANCE_IMG").putExtras(bundle)
						.putExtra("listValue", (Serializable) photoItems), requestCode);
			}
		});
	}

	protected void initViews() {
		tempDirFile = new File(tempDir);
		listView = (ListView) findViewById(R.id.mListView);
		mchntCdText = (TextView) findViewById(R.id.mchntCd);
		mchntNmText = (TextView) findViewById(R.id.mchntNm);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(View v, ActionItem mActionItem) {
		// Action id 1 goes through the overridden finish(), so the unsaved-changes prompt still
		// applies.
		switch (mActionItem.getActionId()) {
			case 1: {
				finish();
				break;
			}
			default: {
				break;
			}
		}
	}
	
	@Override
	public void finish() {
		// The confirm button sets isFinished to true before calling finish() again, so the second
		// call reaches super.finish() instead of showing the dialog again.
		if (!isFinished) {
			DialogInterface.OnClickListener leftClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					isFinished = true;
					finish();
				}
			};
			DialogInterface.OnClickListener rightClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			showConfirmTyped(getText(R.string.hold_inquiry).toString(), leftClickListener, rightClickListener, false, true, 1);
		} else {
			super.finish();
		}
	}

	protected void setupActionBar() {
		setTitleText("身份证明");
		addLeftBackButton(this);
		addRightTextButton(this, "保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					int countFile = countValidImages();
					// Only when all three files are valid is the zip rebuilt from the current
					// files, so each save sends the latest photos.
					if (countFile == 3) {
						CommonUtils.zipFiles(new String[] { tempDir + idCardPicFileName, tempDir + idCardBackFileName, tempDir + idCardAndPersonFileName }, tempDir + zipFileName);
						try {
							// On a mobile network the upload waits for the user to confirm in
							// showNetworkWarning; otherwise it starts at once.
							if (CommonUtils.isMobileNetwork(context)) {
								showNetworkWarning("当前网络环境为2G/3G网络，上传缓慢，是否继续上传！");
							}else {
								uploadFile(new File(tempDir + zipFileName), zipFileName);
							}
						} catch (JSONException e) {
							AppLog.debug(FinanceUploadIDActivity.this.getLocalClassName() + ".initViews()", e.toString());
						} catch (Exception e) {
							AppLog.debug(FinanceUploadIDActivity.this.getLocalClassName() + ".initViews()", e.toString());
						}
					}else {
						// Shows every message collected by countValidImages, then clears them so
						// the next attempt starts empty.
						showInfo(errorMessage);
						errorMessage = "";
					}
				} catch (Exception e) {
					AppLog.debug(FinanceUploadIDActivity.this.getLocalClassName() + ".initViews()", e.toString());
					// Errors from validation or zipping end up here, so a failed zip shows the
					// generic upload failure.
					showInfo(getText(R.string.upload_lose).toString());
				}
			}
		});
		// Relies on photoItems already being filled by initData and on context being set, which
		// the call order in onCreate ensures.
		adapter = new FinanceFunctionAdapter(context, photoItems,false);
		listView.setAdapter(adapter);
		// Runs after the adapter is set so the measured height covers the three rows.
		CommonUtils.setListViewHeightByChildren(listView);
	}

	protected void initData() {
		// Row order fixes the position sent to the image screen: 0 is the front, 1 the back and 2
		// the handheld photo.
		HashMap<String, String> hMap1 = new HashMap<String, String>();
		hMap1.put("title", "身份证正面照片");
		hMap1.put("addr", idCardPicFileName);
		photoItems.add(hMap1);

		HashMap<String, String> hMap2 = new HashMap<String, String>();
		hMap2.put("title", "身份证反面照片");
		hMap2.put("addr", idCardBackFileName);
		photoItems.add(hMap2);
		
		HashMap<String, String> hMap3 = new HashMap<String, String>();
		hMap3.put("title", "法人代表/业主手持身份证正面照片");
		hMap3.put("addr", idCardAndPersonFileName);
		photoItems.add(hMap3);
		
		// The labels are set only when the stored merchant values are not blank, so blank values
		// leave the layout text as it is.
		if (CommonUtils.isNotBlank(ApplicationData.getInstance().getUserInfo().getMchntCd())) {
			mchntCdText.setText(ApplicationData.getInstance().getUserInfo().getMchntCd());
		}

		if (CommonUtils.isNotBlank(ApplicationData.getInstance().getUserInfo().getMchntName())) {
			mchntNmText.setText(ApplicationData.getInstance().getUserInfo().getMchntName());
			mchntNmText.setSelected(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for this request code marks unsaved changes; a cancelled image screen
		// leaves the flag unchanged.
		if (requestCode == FinanceUploadIDActivity.requestCode && resultCode == RESULT_OK) {
			isFinished = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_upload_id);
		// context must be set before setupActionBar, because the adapter and the mobile-network
		// check use it.
		context = this;
		// Views must come first because initData writes to the labels, setupActionBar needs
		// listView and photoItems, and initListeners attaches to listView.
		initViews();
		initData();
		setupActionBar();
		initListeners();
		// Restores the flags saved in onSaveInstanceState so a recreated page keeps its unsaved
		// state.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("imageTemp")) {
				tempImagePath = savedInstanceState.getString("imageTemp");
			}
			if (savedInstanceState.containsKey("isTakePhoto")) {
				takePhoto = savedInstanceState.getBoolean("isTakePhoto");
			}
			if (savedInstanceState.containsKey("isfinish")) {
				isFinished = savedInstanceState.getBoolean("isfinish");
			}
		}
		// true only on a fresh launch, so server images never overwrite photos taken before a
		// recreation.
		if (takePhoto) {
			checkIntentAndLoad();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		AppLog.debug("FinanceUploadComplementActivity:onSaveInstanceState", tempImagePath + "");
		savedInstanceState.putString("imageTemp", tempImagePath);
		// Stored as false on every save, so after recreation onCreate skips checkIntentAndLoad.
		savedInstanceState.putBoolean("isTakePhoto", false);
		savedInstanceState.putBoolean("isfinish", isFinished);
	}

}
