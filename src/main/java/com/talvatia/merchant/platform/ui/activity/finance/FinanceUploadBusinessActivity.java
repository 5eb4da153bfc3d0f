/*
 * Collects up to five business-premises photos as fixed-name files in a shared temporary directory
 * and submits them to the server as one zip. Each list row opens an image screen by its position,
 * and any child result of RESULT_OK marks the record unfinished, so finish() asks before leaving.
 * Save checks the files, zips all five paths, asks for confirmation on a mobile network, uploads
 * the archive, then sends an "add" request with the returned file name and the saved coordinates.
 * Only that request's success marks the record finished. In supplementary mode, or when Cert_p_3
 * is "1", a "show" query first writes the returned Base64 photos over the same files.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FinanceFunctionAdapter;
import com.talvatia.merchant.platform.network.LoanFileUploadTask;
import com.talvatia.merchant.platform.request.finance.FinanceUploadRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.UploadResponseEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceUploadResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.dialog.ConfirmDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 营业场所照片上传页面
 */
public class FinanceUploadBusinessActivity extends
        ActionBarBlueSlidingCancelActivity implements View.OnClickListener,
        ActionBarActivity.ActionItemListener {
    /**
     * Every photo path is built by plain string concatenation of this directory value with one of
     * the names below, so the value is used as a prefix exactly as it stands.
     */
    private static final String SAVE_DIR = FinanceUploadActivity.mchntTempDirPath;
    /**
     * These five names are also the "addr" values of the list rows, the camera output targets, the
     * files written from a query response and the entries passed to the zip helper, so renaming
     * one affects all of those paths together.
     */
    public static String DOOR_HEADER_PIC_NAME = "placeDoorHeaderPic.jpg"; // 营业场所门头照片
    public static String DOOR_FRONT_PIC_NAME = "placeDoorFrontPic.jpg"; // 营业场所门脸照片
    public static String CASH_DESK_PIC_NAME = "placeCashDeskPic.jpg"; // 营业场所收银台照片
    public static String INDOOR_PIC1_NAME = "placeIndoorPic1.jpg"; // 营业场所内设照片1
    public static String INDOOR_PIC2_NAME = "placeIndoorPic2.jpg"; // 营业场所内设照片2
    /**
     * The camera capture in onClick also uses the literal 0, so onActivityResult cannot tell a
     * camera result from an image-screen result and treats both the same way.
     */
    public static int REQUEST_CODE = 0;

    /**
     * Only the presence of this intent extra is checked, never its value; when present, onCreate
     * turns on both loanFlag and isSupplementary.
     */
    public static final String SUPPLEMENTARY_MARKER_KEY = "SupplementaryDataMarker";
    /**
     * The archive is written into SAVE_DIR under this name, and the same name is passed to
     * uploadFile as the upload's file name.
     */
    public static String ZIP_NAME = "3.zip";
    private final int uploadType = 1;
    private Context activityContext;
    private ImageView doorHeaderImage, doorFrontImage, cashDeskImage,
            indoorImage1, indoorImage2; // 图片展示

    private Button doorHeaderButton, doorFrontButton, cashDeskButton,
            indoorButton1, indoorButton2; // 营业场照片拍照按钮
    private File photoDir; // 拍照保存地址
    private String tempImagePath = "";// 拍照图片路径
    /**
     * Holds five maps with "title" and "addr" keys, filled once in loadImageItems. The adapter
     * shows this list, and the whole list is passed as a Serializable extra to the image screen.
     */
    private List<Map<String, String>> imageInfoList = new ArrayList<Map<String, String>>();
    /**
     * True on a fresh start. onSaveInstanceState always stores false, so a recreated activity
     * skips the initial query in onCreate.
     */
    private boolean isTakePhoto = true;// 是否刚拍完照片
    private ListView imageListView;// 营业场照片选择
    private FinanceFunctionAdapter imageAdapter;// 照片列表适配器
    private TextView mchntCdView, mchntNmView;// 商户号和商户名称
    /**
     * Set by the supplementary marker or restored from saved state. It is passed to the upload
     * task and, when true, adds loan flag "t" to the add request.
     */
    private boolean loanFlag = false;// 贷款标识
    /**
     * True means there is no unsaved change. A RESULT_OK from a child activity sets it false; a
     * successful add request, or confirming the leave dialog, sets it true again.
     */
    private boolean isFinished = true;// 标识是否完成当前流水
    /**
     * The location dialog's buttons set this before dismissing, and the dialog's cancel listener
     * reads it to decide whether to close the screen.
     */
    boolean shouldFinishOnCancel = true;
    /**
     * 添加地理位置水印
     */
    private String longitudeText;
    /**
     * Both texts are labelled strings built in initLocation, such as "经度:" followed by the value.
     * If either one is null, addWatermark draws no text.
     */
    private String latitudeText;
    float touchX;
    float touchY;
	/**
	 * Set only from the intent marker. It picks the query flag ("t" or "f") and makes onCreate
	 * query without checking Cert_p_3.
	 */
	private boolean isSupplementary = false;

    /**
     * 显示页面列表
     */
    private void setupImageList() {
        // The save handler below does nothing further when validateImages returns false, because
        // that method has already shown its own message.
        setTitleText("营业场所照片");
        addLeftBackButton(this);
        addRightTextButton(this, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (validateImages()) {
                        // 整理已经有的图片
                        // 生成zip压缩文件
                        CommonUtils.zipFiles(new String[]{
                                        SAVE_DIR + DOOR_HEADER_PIC_NAME,
                                        SAVE_DIR + DOOR_FRONT_PIC_NAME,
                                        SAVE_DIR + CASH_DESK_PIC_NAME,
                                        SAVE_DIR + INDOOR_PIC1_NAME, SAVE_DIR + INDOOR_PIC2_NAME},
                                SAVE_DIR + ZIP_NAME);
                        // 上传文件
                        // 网络环境
                        if (CommonUtils.isMobileNetwork(activityContext)) {// 移动网络
                            // On a mobile network the dialog's positive button uploads the same
                            // zip; otherwise the upload starts at once. In both cases the archive
                            // already exists in SAVE_DIR.
                            showConfirmDialog("当前网络环境为2G/3G网络，上传缓慢，是否继续上传！");
                        } else {
                            uploadFile(new File(SAVE_DIR + ZIP_NAME), ZIP_NAME);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException is only logged and the user sees nothing. Any other
                    // exception, such as a zip failure, also shows the retry message. The
                    // JSONException catch has to come first because it is a subclass of Exception.
                    AppLog.debug(getLocalClassName() + ".initViews()",
                            e.toString());
                } catch (Exception e) {
                    AppLog.debug(getLocalClassName() + ".initViews()",
                            e.toString());
                    showInfo("照片保存失败，请重试！");
                }
            }
        });

        // Built after loadImageItems has filled imageInfoList, so the adapter starts with all five
        // rows.
        imageAdapter = new FinanceFunctionAdapter(activityContext, imageInfoList,
                true);
        imageListView.setAdapter(imageAdapter);
        // Called after setAdapter so that the height helper sees the adapter's rows.
        CommonUtils.setListViewHeightByChildren(imageListView);
    }

	/**
	 * 查询已上传的照片
	 */
	private void queryUploadInfo() {

		// Every branch of the handler below begins with dismissAllDialogs, which closes this
		// loading indicator whatever the outcome.
		showLoading(true);
		// The handler is bound to the main looper, so the UI calls inside dispatchMessage run on
		// the main thread.
		FinanceUploadRequest addRequest = new FinanceUploadRequest(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {

					@Override
					public void onLoginTimeOut() {
						showLoginTimeoutNow();
						super.onLoginTimeOut();
					}

					@Override
					@SuppressWarnings("unchecked")
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();

						switch (msg.what) {
							case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
								// On success the response's Base64 fields are decoded straight
								// into the fixed photo files, replacing any local copies.
								FinanceUploadResponseEntity response = (FinanceUploadResponseEntity) msg.obj;
								saveDownloadedPics(response);
							break;

							case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
								// For a data error the server's text in msg.obj is shown when it
								// is not blank; otherwise the load_lose string resource is shown.
								if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) // 显示反馈结果
								{
									showInfo(msg.obj + "");
								} else {
									showInfo(getText(R.string.load_lose).toString());
								}
							break;
							case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
								showInfo("网络连接失败，请稍候再试！");
							break;
							case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
								showInfo("网络连接超时，请重试！");
							break;

							default:
								showInfo("网络连接异常，请稍候再试！");
							break;
						}
						// The base handler still receives every message after the local handling
						// above.
						super.dispatchMessage(msg);
					}
				}, buildQueryRequest());
		addRequest.start();

	}

	/**
	 * Builds the "show" request with subtype "3". The query flag is "t" only in supplementary
	 * mode; for example, a launch with the marker extra sends "t", while a launch through Cert_p_3
	 * = "1" sends "f".
	 */
	private FinanceUploadRequestEntity buildQueryRequest() {
		FinanceUploadRequestEntity registRequest = new FinanceUploadRequestEntity();
		registRequest.setSubtype("3");
		registRequest.setActionTypeOp("show");
		if (isSupplementary) {
			registRequest.setQueryFlag("t");
		} else {
			registRequest.setQueryFlag("f");
		}
		return registRequest;
	}

    // 查找控件
    private void findViews() {
        // photoDir is assigned here, and onClick assigns it again before each capture.
        photoDir = new File(SAVE_DIR);
        imageListView = (ListView) findViewById(R.id.mListView);
        mchntCdView = (TextView) findViewById(R.id.mchntCd);
        mchntNmView = (TextView) findViewById(R.id.mchntNm);
    }

    /**
     * 加载列表数据
     */
    private void loadImageItems() {
        // The rows are added in a fixed order, so the position sent to the image screen maps as 0
        // door header, 1 door front, 2 cash desk, 3 indoor 1 and 4 indoor 2.
        Map<String, String> imageInfoMap = new HashMap<String, String>();
        imageInfoMap.put("title", "营业场所门头照片");
        imageInfoMap.put("addr", DOOR_HEADER_PIC_NAME);
        imageInfoList.add(imageInfoMap);

        imageInfoMap = new HashMap<String, String>();
        imageInfoMap.put("title", "营业场所门脸照片");
        imageInfoMap.put("addr", DOOR_FRONT_PIC_NAME);
        imageInfoList.add(imageInfoMap);

        imageInfoMap = new HashMap<String, String>();
        imageInfoMap.put("title", "营业场所收银区照片");
        imageInfoMap.put("addr", CASH_DESK_PIC_NAME);
        imageInfoList.add(imageInfoMap);

        imageInfoMap = new HashMap<String, String>();
        imageInfoMap.put("title", "营业场所内设照片1");
        imageInfoMap.put("addr", INDOOR_PIC1_NAME);
        imageInfoList.add(imageInfoMap);

        imageInfoMap = new HashMap<String, String>();
        imageInfoMap.put("title", "营业场所内设照片2");
        imageInfoMap.put("addr", INDOOR_PIC2_NAME);
        imageInfoList.add(imageInfoMap);

        // The merchant code and name come from the current member; a blank value leaves the view's
        // layout text as it is.
        if (CommonUtils.isNotBlank(ApplicationData.getInstance().getMember()
                .getMchntCd())) {
            mchntCdView.setText(ApplicationData.getInstance().getMember()
                    .getMchntCd());
        }

        if (CommonUtils.isNotBlank(ApplicationData.getInstance().getMember()
                .getMchntName())) {
            mchntNmView.setText(ApplicationData.getInstance().getMember()
                    .getMchntName());
            mchntNmView.setSelected(true);
        }
    }

    // 设置事件监听
    private void setListeners() {
        // Action bar item clicks are routed to this class's onItemClick(View, ActionItem).
        setActionItemListener(this);
        imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tapped row opens the image screen through an implicit action, passing the
                // watermark flag, the row position, the title and the full row list. Its result
                // comes back under REQUEST_CODE.
                Bundle bundle = new Bundle();
                bundle.putBoolean("watermarking", true);// 显示水印
                bundle.putInt("position", position);
                bundle.putString("actionbarTitle", "营业场所照片");
                // 列表数据
                startActivityForResult(new Intent("com.talvatia.wpb.action.FINANCE_IMG")
                                .putExtras(bundle).putExtra("listValue",
                                        (Serializable) imageInfoList),
                        REQUEST_CODE);
            }
        });
    }

    /**
     * 验证图片是否有空照，true 表示至少有一张照片且没有空照
     */
    private boolean validateImages() throws Exception {
        // Missing files are not errors; only files that exist but report a size of zero or less
        // count as empty. Example: the header and cash desk files exist and the cash desk is 0
        // bytes, giving existNum 2 and emptyNum 1, so only the cash desk message is shown and the
        // method returns false.
        boolean flag = false;
        StringBuffer msgFalse = new StringBuffer("");
        // 验证图片必要条件是否满足
        int existNum = 0;// 图片存在数量
        int emptyNum = 0;// 空照数量
        File file = new File(SAVE_DIR + DOOR_HEADER_PIC_NAME);
        if (file.exists()) {
            existNum++;
            long fileSize = FinanceImageActivity.getFileSize(file);
            if (fileSize <= 0L) {
                emptyNum++;
                msgFalse.append("营业场所门头照片读取失败，请重新拍照！\r\n");
            }
        }

        file = new File(SAVE_DIR + DOOR_FRONT_PIC_NAME);
        if (file.exists()) {
            existNum++;
            long fileSize = FinanceImageActivity.getFileSize(file);
            if (fileSize <= 0L) {
                emptyNum++;
                msgFalse.append("营业场所门脸照片读取失败，请重新拍照！\r\n");
            }
        }

        file = new File(SAVE_DIR + CASH_DESK_PIC_NAME);
        if (file.exists()) {
            existNum++;
            long fileSize = FinanceImageActivity.getFileSize(file);
            if (fileSize <= 0L) {
                emptyNum++;
                msgFalse.append("营业场所收银区照片读取失败，请重新拍照！\r\n");
            }
        }

        file = new File(SAVE_DIR + INDOOR_PIC1_NAME);
        if (file.exists()) {
            existNum++;
            long fileSize = FinanceImageActivity.getFileSize(file);
            if (fileSize <= 0L) {
                emptyNum++;
                msgFalse.append("营业场所内设照片1读取失败，请重新拍照！\r\n");
            }
        }
        file = new File(SAVE_DIR + INDOOR_PIC2_NAME);
        if (file.exists()) {
            existNum++;
            long fileSize = FinanceImageActivity.getFileSize(file);
            if (fileSize <= 0L) {
                emptyNum++;
                msgFalse.append("营业场所内设照片2读取失败，请重新拍照！\r\n");
            }
        }

        // The checks run in priority order: no file at all comes first, then every empty-file
        // message joined together, and only when both pass is the result true.
        if (existNum <= 0) {
            showInfo("至少上传一张照片！");
        } else if (emptyNum != 0) {
            showInfo(msgFalse.toString());
        } else {
            flag = true;
        }
        // 验证图片必要条件是否满足END

        return flag;
    }

    /**
     * 图片添加地理位置水印
     */
    private Bitmap addWatermark(Bitmap src) {
        // A null source returns null, so the caller must handle a missing bitmap.
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        src.getHeight();

        // The copy is made as a mutable ARGB_8888 bitmap because Canvas requires a mutable bitmap;
        // the source bitmap itself is never drawn on.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cv = new Canvas(bitmap);
        // If either label is null, the method returns the plain copy with no text.
        if (longitudeText != null && latitudeText != null) {
            // 水印文字画笔
            Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
            TextPaint mWatermarkPaint = new TextPaint();
            mWatermarkPaint.setColor(0xffff0000);
            mWatermarkPaint.setTypeface(typeface);
            // Text is 22 px, red and bold, and each StaticLayout wraps at the image width w.
            mWatermarkPaint.setTextSize(22);

            // 构造长文字 用StaticLayout
            StaticLayout mStaticLayout1 = new StaticLayout(longitudeText,
                    mWatermarkPaint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            // 输出位置0, 0
            mStaticLayout1.draw(cv);

            // The translate calls add up, so the three lines start at y = 0, 25 and 50 px from the
            // top-left corner.
            StaticLayout mStaticLayout2 = new StaticLayout(latitudeText,
                    mWatermarkPaint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            // 每行下移25像素
            cv.translate(0, 25);
            mStaticLayout2.draw(cv);

            // The timestamp is the time of drawing, formatted with the app's DATETIME_FORMAT, not
            // the time the photo was taken.
            StaticLayout mStaticLayout3 = new StaticLayout(
                    AppConstants.DATETIME_FORMAT.format(new Date()),
                    mWatermarkPaint, w, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            cv.translate(0, 25);
            mStaticLayout3.draw(cv);

        }
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return bitmap;
    }

    /**
     * 将bitmap保存为文件
     */
    public static void saveBitmap(Bitmap bitmap, String pathName)
            throws IOException {
        // createNewFile does nothing if the file already exists, and FileOutputStream then
        // truncates it, so an existing file is fully replaced.
        File file = new File(pathName);
        AppLog.debug("FinanceUploadBussiness:saveMyBitmap", pathName);
        file.createNewFile();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);

        } catch (FileNotFoundException e) {
            // Only the failure to open the file reaches the caller; errors from flush and close
            // are just printed.
            throw e;
        }
        // 分别为压缩方式(JEPG,PNG,JPG等等),压缩质量(0-100),输出文件
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存查询返回的照片
     */
    private void saveDownloadedPics(FinanceUploadResponseEntity response) {
        // Each non-null picture field overwrites its fixed file, and the count is shown
        // afterwards. For example, if only the header and indoor 1 fields are present, the message
        // is "更新2张照片". If decoding throws partway, the files already written stay on disk and the
        // failure message is shown.
        int picCount = 0;
        try {
        if(response.getPlaceDoorHeaderPic() != null){
            picCount++;
            CommonUtils.decodeBase64ToFile(response.getPlaceDoorHeaderPic(),SAVE_DIR + DOOR_HEADER_PIC_NAME);
        }
        if(response.getPlaceDoorFrontPic() != null){
            picCount++;
            CommonUtils.decodeBase64ToFile(response.getPlaceDoorFrontPic(),SAVE_DIR + DOOR_FRONT_PIC_NAME);
        }
        if(response.getPlaceCashDeskPic() != null){
            picCount++;
            CommonUtils.decodeBase64ToFile(response.getPlaceCashDeskPic(),SAVE_DIR + CASH_DESK_PIC_NAME);
        }
        if(response.getPlaceIndoorPic1() != null){
            picCount++;
            CommonUtils.decodeBase64ToFile(response.getPlaceIndoorPic1(),SAVE_DIR + INDOOR_PIC1_NAME);
        }
        if(response.getPlaceIndoorPic2() != null){
            picCount++;
            CommonUtils.decodeBase64ToFile(response.getPlaceIndoorPic2(), SAVE_DIR + INDOOR_PIC2_NAME);
        }
        if(picCount > 0){
			showWarningCode("更新" + picCount + "张照片", 0);
        }
        } catch (Exception e) {
			AppLog.debug(getLocalClassName()
					+ ".showInterface()", e.toString());
			showInfo("照片更新失败，请重试！");
		}

	}

    /**
     * 文件上传
     */
    private void uploadFile(File photoFile, String filePathName) {
        AppLog.debug("requestData", photoFile + ",fileName:" + filePathName);
        // A null file or blank name returns quietly, before any progress dialog appears.
        if (null == photoFile || !CommonUtils.isNotBlank(filePathName)) {
            return;
        }
        showProgress("正在上传文件", false);
        // The upload task gets the member's user code, the zip file and loanFlag. Its handler,
        // like the others, closes dialogs before acting on the result.
        LoanFileUploadTask task = new LoanFileUploadTask(
                new MessageCodeHandler(ApplicationData.getInstance()
                        .getMainLooper()) {

                    @Override
                    public void onLoginTimeOut() {
                        showLoginTimeoutNow();
                        super.onLoginTimeOut();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void dispatchMessage(Message msg) {
                        dismissAllDialogs();
                        switch (msg.what) {
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:// 上传文件成功
                                UploadResponseEntity response = (UploadResponseEntity) msg.obj;
                                // Success passes the file name returned by the server to the
                                // second request, which records the upload.
                                processUploadedFile(response.getFileName());
                                break;

                            case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                                if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) // 显示反馈结果
                                {
                                    showInfo(msg.obj + "");
                                } else {
                                    showInfo(getText(R.string.upload_lose)
                                            .toString());
                                }
                                break;
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                                showInfo("网络连接失败，请稍候再试！");
                                break;
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                                showInfo("网络连接超时，请重试！");
                                break;

                            default:
                                showInfo("网络连接异常，请稍候再试！");
                                break;
                        }

                        super.dispatchMessage(msg);
                    }
                },
                ApplicationData.getInstance().getMember().getUserCd(),
                photoFile, loanFlag);
        task.start();
    }

    /**
     * 处理已上传的文件
     */
	private void processUploadedFile(String fileName) {
		// This is the last step of the save chain. Only its success sets isFinished to true; every
		// failure branch leaves the flag as it was, so leaving the screen still asks for
		// confirmation.
		showProgress("正在处理数据", false);
		FinanceUploadRequest processFileRequest = new FinanceUploadRequest(
		        new MessageCodeHandler(ApplicationData.getInstance()
		                .getMainLooper()) {

			@Override
			public void onLoginTimeOut() {
				showLoginTimeoutNow();
				super.onLoginTimeOut();
			}

			@Override
            @SuppressWarnings("unchecked")
            public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                switch (msg.what) {
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                        isFinished = true;
                        showWarning("文件上传成功");
                        break;

                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                        if (msg.obj != null && CommonUtils.isNotBlank(msg.obj + "")) // 显示反馈结果
                        {
                            showInfo(msg.obj + "");
                        } else {
                            showInfo(getText(R.string.upload_lose)
                                    .toString());
                        }
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                        showInfo("网络连接失败，请稍候再试！");
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                        showInfo("网络连接超时，请重试！");
                        break;

                    default:
                        showInfo("网络连接异常，请稍候再试！");
                        break;
                }

                super.dispatchMessage(msg);
            }
        },buildAddRequest(fileName));
        processFileRequest.start();

    }
    
    /**
     * 构造 上传文件请求 参数
     */
    private FinanceUploadRequestEntity buildAddRequest(String fileName) {

        // Subtype "3" matches the query request. The "add" action ties the server-side file name
        // returned by the upload to this record.
        FinanceUploadRequestEntity zpRequest = new FinanceUploadRequestEntity();
        zpRequest.setFileName(fileName);
        zpRequest.setSubtype("3");
        zpRequest.setActionTypeOp("add");
        // Sent as "longitude,latitude", e.g. "121.5,31.2", read from the saved location rather
        // than from the watermark text.
        zpRequest.setLongiLatiTude(LocationHelper.getSavedLocation(activityContext).getLontitude()
                + "," + LocationHelper.getSavedLocation(activityContext).getLatitude());
        // The loan flag is set only when true; otherwise the field is left unset rather than set
        // to "f".
        if (loanFlag)// 贷款标识
        {
            zpRequest.setLoanFlag("t");
        }
        return zpRequest;
    }

    /**
     * 提示网络环境，确认后上传
     */
    private void showConfirmDialog(String messageStr) {

        // The positive button uploads the zip already written by the save handler; the negative
        // button only closes the dialog and leaves the archive on disk.
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadFile(new File(SAVE_DIR + ZIP_NAME), ZIP_NAME);
            }

        };
        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        showConfirmTyped(messageStr, positive, negative, false, true, 1);

    }


    
    @Override
    public void onItemClick(View v, ActionItem item) {
        // Action id 1 goes through this class's finish(), so the unfinished check still applies;
        // any other id is ignored.
        int flag = item.getActionId();
        switch (flag) {
            case 1:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void finish() {
        // When the record is unfinished, the positive button sets isFinished to true before
        // calling finish() again. That second call then reaches super.finish() instead of
        // reopening the dialog.
        if (!isFinished) {
            // 是否保存当前流水
            DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isFinished = true;
                    finish();
                }

            };
            DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            showConfirmTyped(getText(R.string.hold_inquiry).toString(),
                    positive, negative, false, true, 1);

        } else {
            // 直接结束界面
            super.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK under request code 0, from either the camera or the image screen, marks
        // the record unfinished. The returned Intent is not read.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            isFinished = false;
        }
    }

    @Override
    public void onClick(View v) {
        // 创建指定目录
        photoDir = new File(SAVE_DIR);
        // The directory is created before the camera writes into it, because the capture intent
        // points straight at a file inside it.
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }

        // 文件名
        String file_name = "";
        // These checks are separate ifs, not else-ifs, and each view matches at most one pair. A
        // view that matches none leaves the name empty.
        if (v == doorHeaderButton || v == doorHeaderImage) {
            file_name = DOOR_HEADER_PIC_NAME;
        }
        if (v == doorFrontButton || v == doorFrontImage) {
            file_name = DOOR_FRONT_PIC_NAME;
        }
        if (v == cashDeskButton || v == cashDeskImage) {
            file_name = CASH_DESK_PIC_NAME;
        }
        if (v == indoorButton1 || v == indoorImage1) {
            file_name = INDOOR_PIC1_NAME;
        }
        if (v == indoorButton2 || v == indoorImage2) {
            file_name = INDOOR_PIC2_NAME;
        }

        // A button starts a camera capture that writes the full image to the named file through
        // EXTRA_OUTPUT; an image view instead opens the existing file in a viewer.
        if (v instanceof Button)// 拍照
        {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定照片保存路径（SD卡）
			Uri imageUri = Uri.fromFile(new File(photoDir, file_name));
			intent.putExtra("return-data", true);// 是否返回bitmap
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			tempImagePath = photoDir + file_name;
			// This literal 0 equals REQUEST_CODE, so a successful capture also sets isFinished to
			// false.
			startActivityForResult(intent, 0);

        } else if (v instanceof ImageView) {
            File targetFile = new File(photoDir, file_name);
            // The viewer opens only if the photo file already exists; otherwise the tap does
            // nothing.
            if (null != targetFile && targetFile.isFile()
					&& targetFile.exists()) {
				Intent intent = new Intent(
				"com.talvatia.wpb.action.FINANCE_IMAGE");
				Bundle bundle = new Bundle();
				bundle.putString("data", targetFile.getPath());
				intent.putExtras(bundle);
				startActivity(intent);
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_upload_business);
        AppLog.debug("FinanceUploadBusinessActivity", "onCreate!");
        activityContext = this;
        // These keys mirror the ones written in onSaveInstanceState. Each value is restored only
        // if its key is present.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("imageTemp")) {
                tempImagePath = savedInstanceState.getString("imageTemp");
            }
            if (savedInstanceState.containsKey("isTakePhoto")) {
                isTakePhoto = savedInstanceState.getBoolean("isTakePhoto");
            }
            if (savedInstanceState.containsKey("longitude")) {
                longitudeText = savedInstanceState.getString("longitude");
            }
            if (savedInstanceState.containsKey("latitude")) {
                latitudeText = savedInstanceState.getString("latitude");
            }
            if (savedInstanceState.containsKey("isfinish")) {
                isFinished = savedInstanceState.getBoolean("isfinish");
            }
            if (savedInstanceState.containsKey("LoanFlag")) {
                loanFlag = savedInstanceState.getBoolean("LoanFlag");
            }
        }
        // A location lookup runs only when a label is still blank after restoring state, so a
        // recreated screen keeps its earlier coordinates text.
        if (!CommonUtils.isNotBlank(longitudeText)
                || !CommonUtils.isNotBlank(latitudeText)) {
            initLocation();
        }
        // The order matters: the views must be found before loadImageItems writes to them, the
        // list must be filled before setupImageList creates the adapter, and the list view must
        // exist before listeners are attached.
        findViews();
        loadImageItems();
        setupImageList();

        setListeners();
		// This check runs after restoring state, so the marker sets loanFlag to true even when the
		// saved state held false.
		if (getIntent().hasExtra(SUPPLEMENTARY_MARKER_KEY)) {

			loanFlag = true;
			isSupplementary = true;
		}
		// isTakePhoto is false after recreation, so the server query runs only on the first
		// creation.
		if (isTakePhoto)

		{
			if (isSupplementary) {
				queryUploadInfo();
			} else {
				checkSupplementaryRequest();
			}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.debug("FinanceUploadComplementActivity:onSaveInstanceState",
                tempImagePath + "");
        outState.putString("imageTemp", tempImagePath);
        // Always saves false, so that any later recreation skips the initial query.
        outState.putBoolean("isTakePhoto", false);
        outState.putString("longitude", longitudeText);
        outState.putString("latitude", latitudeText);
        outState.putBoolean("isfinish", isFinished);
        outState.putBoolean("LoanFlag", loanFlag);
    }

	/**
	 * Reached only when not in supplementary mode, so a query started here always sends query flag
	 * "f". Any value of Cert_p_3 other than "1" skips the query.
	 */
	private void checkSupplementaryRequest() {
		if (getIntent().hasExtra("Cert_p_3")) {
			String isSupplement = getIntent().getStringExtra(
					"Cert_p_3");
			if ("1".equals(isSupplement)) {
				queryUploadInfo();
			}
		}

	}

    /**
     * Uses the saved location only. When both values are present, it builds the two watermark
     * labels; otherwise it shows a dialog offering a retry.
     */
    protected void initLocation() {
        // 处理经纬度
        FyLocation savedLocation = LocationHelper
                .getSavedLocation(activityContext);
        if (CommonUtils.isNotBlank(savedLocation.getLontitude())
                && CommonUtils.isNotBlank(savedLocation.getLatitude())) {
            longitudeText = "经度:" + savedLocation.getLontitude();
            latitudeText = "纬度:" + savedLocation.getLatitude();
        } else {
            // 创建对象
            ConfirmDialog.Builder myBuilder = new ConfirmDialog.Builder(this);
            myBuilder.setMessage("获取经纬度失败,重新获取？"); // 设置提示信息
            myBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is cleared before dismissing, and a retry calls initLocation again,
                    // which shows another dialog if the saved location is still blank.
                    shouldFinishOnCancel = false;
                    dialog.dismiss();
                    initLocation();
                }
            });
            myBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Leaving goes through this class's finish(), which may first ask about an
                    // unfinished record.
                    shouldFinishOnCancel = true;
                    dialog.dismiss();
                    // 显示前一个页面
                    finish();

                }
            });
            myBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog (for example with the back key) closes the screen only
                    // while the flag is true. It starts true, a retry sets it false and the
                    // negative button sets it true again.
                    if (shouldFinishOnCancel) {
                        finish();
                    }

                }
            });
            Dialog myDialog = myBuilder.create();
            myDialog.show();
        }
    }

}
