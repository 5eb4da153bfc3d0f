/*
 * Lets a user resubmit a rejected slip with two photos, a group verification photo and a slip
 * photo, each taken with the camera or picked from earlier shots, and then uploads both with the
 * trace number. A captured original goes to a fixed "orgProof" file. A worker thread shrinks it
 * into a zoom directory under a timestamp-mask name, encrypts that into a matching des directory
 * and checks the result. The outcome returns to the main thread through messageHandler, which
 * shows the preview. The fields photoType, processing and pendingSlipProcessing make the two photo
 * kinds run one at a time. Masks and paths survive recreation through the saved-state Bundle.
 */
package com.talvatia.merchant.platform.ui.activity.slip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.slip.SlipUploadRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.fragment.slip.ImageBrowseDialogFragment;
import com.talvatia.merchant.platform.ui.fragment.slip.ImageSelectorDialogFragment;
import com.talvatia.merchant.platform.utils.BitmapUtils;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DesFileCipher;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 重新上传凭证Activity
 */
public class SlipReuploadActivity extends SlipActionBarActivity implements View.OnClickListener {
    // 图片不存在或已被篡改
    private static final int PHOTO_NOT_FOUND = 1001;
    // 图片就绪
    private static final int PHOTO_READY = 1002;
    // 组织验证照片（合照）
    private static final int PHOTO_TYPE_GROUP = 0;
    // 凭证照片
    private static final int PHOTO_TYPE_SLIP = 1;

    // 组织验证照片--原始照片目录(grouporg)
    private static final String GROUP_ORG_DIR = "/Btp/grouporg_proof";
    // 凭证照片--原始照片目录(sliporg)
    private static final String SLIP_ORG_DIR = "/Btp/sliporg_proof";
    // 组织验证照片--缩小的图片文件目录(groupzoom)
    private static final String GROUP_ZOOM_DIR = "/Btp/groupzoom_proof";
    // 组织验证照片--加密的图片文件目录(groupdes)
    private static final String GROUP_DES_DIR = "/Btp/groupdes_proof";
    // 凭证照片--缩小的图片文件目录(slipzoom)
    private static final String SLIP_ZOOM_DIR = "/Btp/slipzoom_proof";
    // 凭证照片--加密后的文件目录(slipdes)
    private static final String SLIP_DES_DIR = "/Btp/slipdes_proof";


    /**
     * 照相
     */
    public static final int REQUEST_CAPTURE = 0x01;

    // 图片展示选项
    private DisplayImageOptions displayOptions;


    //添加凭证照片说明
    private ImageView explainImage1;
    /**
     * Each of the five sample images is bound to this activity's onClick, which opens that image's
     * own drawable in a browse dialog.
     */
    private ImageView explainImage2;
    private ImageView explainImage3;
    private ImageView explainImage4;
    private ImageView explainImage5;

    /**
     * In initViews its layout text is restyled from the first "持" up to the first line break.
     */
    private TextView uploadExplainText;
    // 上传凭证按钮
    private Button uploadButton;

    //上传凭证Tab
    private RelativeLayout groupPhotoTab;
    /**
     * Becomes visible in place of groupPhotoTab once a group photo is ready. Clicking it offers
     * browse or change instead of the source choice.
     */
    private ImageView groupPhotoView;
    /**
     * The slip tab and preview follow the same tab-then-preview switch as the group pair, driven
     * by showPhotoPreview and loadExistingPhotos.
     */
    private RelativeLayout slipPhotoTab;
    private ImageView slipPhotoView;

    // 流水号TextView
    private TextView serialNumberText;
    // 审核摘要TextView
    private TextView examineSummaryText;
    // 图片加密工具
    private DesFileCipher imageCipher;

    // 组织验证照片--原始照片目录
    private File groupOrgDir;
    // 凭证照片--原始照片目录
    private File slipOrgDir;
    // 组织验证照片--缩小的图片文件目录
    private File groupZoomDir;
    // 组织验证照片--加密的图片文件目录
    private File groupDesDir;
    // 凭证照片--缩小的图片文件目录
    private File slipZoomDir;
    // 凭证照片--加密后的文件目录
    private File slipDesDir;


    // 流水号
    private String traceNo;
    // 失败原因
    private String failReason;

    // 组织验证照片--照片文件
    private File groupPhotoFile;
    // 组织验证照片--照片地址
    private String groupPhotoPath;
    // 凭证照片--照片文件
    private File slipPhotoFile;
    // 凭证照片--照片地址
    private String slipPhotoPath;

    // 当前处理的图片类型，值为PHOTO_TYPE_XXX
    private int photoType = PHOTO_TYPE_GROUP;

    // 上下文引用
    private Context context;

    // 时间掩码
    private String slipTimeMask;
    /**
     * Both masks are "yyyyMMdd_HHmmss" stamps set in capturePhoto. The mask names the zoomed file
     * mask + "_proof.jpg" and the encrypted file mask + "_proof". A non-null mask with a null path
     * tells loadExistingPhotos that processing of that photo never finished.
     */
    private String gpTimeMask;

    // 上传凭证请求
    private SlipUploadRequest uploadTask;
    // 消息处理handler
    private MessageCodeHandler uploadHandler;
    // 消息处理Handler
    private Handler messageHandler;
    // 是否正在处理图片
    private boolean processing = false;
    // 组织验证照片处理完成后是否接着处理凭证照片
    private boolean pendingSlipProcessing = false;

    /**
     * The order matters. Extras and saved state are read first, then the directories and handler
     * are set up. The layout is inflated before loadExistingPhotos touches the tabs and previews,
     * which may restart processing that was cut off by recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        context = this;
        // 读取传递的参数
        readIntentExtras();
        // 恢复状态
        restoreState(savedInstanceState);
        // 显示选项初始化
        initDisplayOptions();
        // 初始化目录
        initDirectories();
        // 绑定Handler
        initMessageHandler();

        // 设置布局
        setContentView(R.layout.activity_slipreupload);

        // 初始化视图
        initViews();
        // 加载已有照片
        loadExistingPhotos();
    }

    /**
     * Saves the masks, trace number, current photo type and both preview paths, so a camera round
     * trip that recreates the activity can resume. The File fields are not saved, because
     * loadExistingPhotos rebuilds them from the paths.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存状态
        if (outState == null) {
            outState = new Bundle();
        }

        // The keys must match those read in restoreState. "trace_no" is written but restoreState
        // does not read it, because traceNo comes from the intent again.
        outState.putString("slipTimeMask", slipTimeMask);
        outState.putString("gpTimeMask", gpTimeMask);

        outState.putString("trace_no", traceNo);
        outState.putInt("photoType", photoType);
        outState.putString("slipPath", slipPhotoPath);
        outState.putString("gpPath", groupPhotoPath);
    }

    /**
     * Only a successful camera capture is handled. photoType was set before the camera started, so
     * it chooses which original file to process.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 拍照，图片存在，显示图片
            if (requestCode == REQUEST_CAPTURE) {
                // This is ignored while another photo is still being processed, because
                // retryProcessing admits only one job at a time.
                retryProcessing(photoType);
            }
        }
    }

    /**
     * 恢复状态
     *
     * @param savedInstanceState 保存状态的Bundle
     */
    private void restoreState(Bundle savedInstanceState) {
        // 恢复状态
        if (savedInstanceState != null) {
            // Each key is checked first, so a missing key leaves the field at its default: null
            // for strings and PHOTO_TYPE_GROUP for the type.
            if (savedInstanceState.containsKey("slipTimeMask")) {
                slipTimeMask = savedInstanceState.getString("slipTimeMask");
            }
            if (savedInstanceState.containsKey("gpTimeMask")) {
                gpTimeMask = savedInstanceState.getString("gpTimeMask");
            }

            if (savedInstanceState.containsKey("photoType")) {
                photoType = savedInstanceState.getInt("photoType");
            }
            if (savedInstanceState.containsKey("slipPath")) {
                slipPhotoPath = savedInstanceState.getString("slipPath");
            }
            if (savedInstanceState.containsKey("gpPath")) {
                groupPhotoPath = savedInstanceState.getString("gpPath");
            }
        }
    }

    /**
     * 读取传递的参数
     */
    private void readIntentExtras() {
        // 检查意图
        if (getIntent() != null) {
            // 流水号
            if (getIntent().hasExtra("trace_no")) {
                // traceNo is shown in the serial-number text and passed to SlipUploadRequest.
                traceNo = getIntent().getStringExtra("trace_no");
            }

            // 失败原因
            if (getIntent().hasExtra("fail_reason")) {
                // failReason is only displayed, in the examine summary built by initViews.
                failReason = getIntent().getStringExtra("fail_reason");
            }
        }
    }


    /**
     * 初始化图片展示选项
     */
    private void initDisplayOptions() {
        // 显示选项初始化
        displayOptions = new DisplayImageOptions.Builder().imageScaleType(
                ImageScaleType.EXACTLY).cacheOnDisc()
                .resetViewBeforeLoading().displayer(
                        new RoundedBitmapDisplayer(CommonUtils.dpToPx(context, 10.0F)))
                .build();
    }

    /**
     * 初始化目录
     */
    private void initDirectories() {
        // 初始化加解密函数
        if (imageCipher == null) {
            // The cipher is created lazily here, and both worker threads repeat the same null
            // check before encrypting.
            imageCipher = new DesFileCipher("BTP.key");
        }

        // SD卡已就绪
        if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
            // 组织验证照片--原始照片目录(grouporg)
            groupOrgDir = new File(Environment.getExternalStorageDirectory(), GROUP_ORG_DIR);
            // 目录不存在时创建目录
            if (!groupOrgDir.exists()) {
                // The mkdirs result is not checked. When external storage is not mounted, none of
                // the six directory fields is assigned and they stay null.
                groupOrgDir.mkdirs();
            }

            // 凭证照片--原始照片目录(sliporg)
            slipOrgDir = new File(Environment.getExternalStorageDirectory(), SLIP_ORG_DIR);
            // 目录不存在时创建目录
            if (!slipOrgDir.exists()) {
                slipOrgDir.mkdirs();
            }

            // 组织验证照片--缩小的图片文件目录(groupzoom)
            groupZoomDir = new File(Environment.getExternalStorageDirectory(), GROUP_ZOOM_DIR);
            // 目录不存在时创建目录
            if (!groupZoomDir.exists()) {
                groupZoomDir.mkdirs();
            }

            // 组织验证照片--加密的图片文件目录(groupdes)
            groupDesDir = new File(Environment.getExternalStorageDirectory(), GROUP_DES_DIR);
            // 目录不存在时创建目录
            if (!groupDesDir.exists()) {
                groupDesDir.mkdirs();
            }

            // 凭证照片--缩小的图片文件目录(slipzoom)
            slipZoomDir = new File(Environment.getExternalStorageDirectory(), SLIP_ZOOM_DIR);
            // 目录不存在时创建目录
            if (!slipZoomDir.exists()) {
                slipZoomDir.mkdirs();
            }

            // 凭证照片--加密后的图片文件目录(slipdes)
            slipDesDir = new File(Environment.getExternalStorageDirectory(), SLIP_DES_DIR);
            // 目录不存在时创建目录
            if (!slipDesDir.exists()) {
                slipDesDir.mkdirs();
            }
        }
    }

    /**
     * 初始化标题栏及视图
     */
    private void initViews() {
        // 显示标题栏
        setTitleText("上传");
        // 添加Back按钮和监听器
        addBackButtonWithListener(this, new View.OnClickListener() {
            // finish() runs without setResult, so the caller receives RESULT_CANCELED. Only a
            // successful upload returns RESULT_OK.
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //添加说明图片
        explainImage1= (ImageView) findViewById(R.id.slipphoto_explain_pic1);
        // All five samples share this activity as listener, and onClick tells them apart by view
        // id.
        explainImage1.setOnClickListener(this);
        explainImage2= (ImageView) findViewById(R.id.slipphoto_explain_pic2);
        explainImage2.setOnClickListener(this);
        explainImage3= (ImageView) findViewById(R.id.slipphoto_explain_pic3);
        explainImage3.setOnClickListener(this);
        explainImage4= (ImageView) findViewById(R.id.slipphoto_explain_pic4);
        explainImage4.setOnClickListener(this);
        explainImage5= (ImageView) findViewById(R.id.slipphoto_explain_pic5);
        explainImage5.setOnClickListener(this);
        // 流水号TextView
        serialNumberText = (TextView) findViewById(R.id.serialnumber_txt);
        // 审核摘要TextView
        examineSummaryText = (TextView) findViewById(R.id.examine_summary_txt);
        // 上传凭证按钮
        uploadButton = (Button) findViewById(R.id.upload_btn);
        // 绑定按钮事件
        uploadButton.setOnClickListener(this);
        // 设置添加合照Tab背景
        groupPhotoTab = (RelativeLayout) findViewById(R.id.groupphoto_tab);
        // 添加合照Tab背景绑定点击事件
        groupPhotoTab.setOnClickListener(this);
        // 合照Tab图片展示
        groupPhotoView = (ImageView) findViewById(R.id.groupphoto_pic);
        // 绑定合照Tab图片展示事件
        groupPhotoView.setOnClickListener(this);

        // 设置添加凭证照片Tab背景
        slipPhotoTab = (RelativeLayout) findViewById(R.id.slip_tab);
        // 添加凭证照片Tab背景绑定点击事件
        slipPhotoTab.setOnClickListener(this);
        // 凭证照片Tab图片展示
        slipPhotoView = (ImageView) findViewById(R.id.slip_pic);
        // 绑定凭证照片Tab图片展示事件
        slipPhotoView.setOnClickListener(this);

        // 示例文字
        uploadExplainText=(TextView) findViewById(R.id.upload_explain1);

        // The layout text must contain "持" before its first newline. The spans cover from that
        // character (inclusive) up to the newline (exclusive), so the text after the line break
        // keeps its plain style.
        String text=uploadExplainText.getText().toString();
        // 创建SpannableStringBuilder对象
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // 设置文本斜体样式
        int start =text.indexOf("持");
        int end=text.indexOf("\n");
        // Three spans are applied over the same range: italic here, then an underline and the
        // colour #378DCC, all with exclusive bounds.
        style.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置下划线
        style.setSpan(new UnderlineSpan(),start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文本颜色样式
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#378DCC")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uploadExplainText.setText(style);

        // 设置流水号
        if (CommonUtils.isNotBlank(traceNo)) {
            // A blank or null trace number leaves the layout's default text in place.
            serialNumberText.setText(traceNo);
        }

        // 设置审核摘要
        if (CommonUtils.isNotBlank(failReason)) {
            // This builds a two-line summary: a fixed rejected status, then the reason from the
            // intent.
            examineSummaryText.setText("审核状态：不通过\n原因：" + failReason);
        }
    }

    /**
     * 初始化Handler
     */
    private void initMessageHandler() {
        // 照片处理Handler
        if (messageHandler == null) {
            // A Handler built without a Looper binds to the creating thread. It is created from
            // onCreate, so messages posted by the worker threads are handled on the main thread,
            // where views may be touched.
            messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 图片不存在或者被篡改
                        case PHOTO_NOT_FOUND: {
                            // This only warns. The path field still holds the rejected path, and
                            // the photo's File field is left unchanged.
                            Toast.makeText(context,"图片不存在或已被篡改，请重新拍照或选择别的图片", Toast.LENGTH_LONG).show();
                        }
                        break;
                        // 图片就绪
                        case PHOTO_READY: {
                            // 显示预览
                            showPhotoPreview(msg.arg1);
                        }
                        break;
                        // After the switch, every message of any kind clears processing and closes
                        // the progress dialog, so the next photo can start.
                        default:
                            break;
                    }

                    // 设置为空闲
                    processing = false;
                    // 关闭对话框
                    dismissAllDialogs();

                    // 接着处理凭证照片
                    if (pendingSlipProcessing) {
                        // The flag is cleared before chaining, so the slip result will not chain
                        // again. The chain starts after the group result whether it was ready or
                        // not found. photoType moves to slip so later dialogs target that photo.
                        pendingSlipProcessing = false;
                        photoType = PHOTO_TYPE_SLIP;
                        retryProcessing(PHOTO_TYPE_SLIP);
                    }
                }
            };
        }

    }

    /**
     * 加载已存在的照片
     */
    private void loadExistingPhotos() {
        // Calling this again is harmless, because initMessageHandler creates the handler only when
        // it is null.
        initMessageHandler();
        // 如果两个照片路径都不为空
        if (slipPhotoPath != null && groupPhotoPath != null) {
            // 隐藏Tab
            groupPhotoTab.setVisibility(View.GONE);
            // 显示图片
            groupPhotoView.setVisibility(View.VISIBLE);
            // 加载图片
            ImageLoader.getInstance().displayImage("file://" + groupPhotoPath,
                    groupPhotoView, displayOptions);
            // The File field is rebuilt so that validateAndUpload sees this photo as added after
            // recreation.
            groupPhotoFile = new File(groupPhotoPath);
            // 隐藏Tab
            slipPhotoTab.setVisibility(View.GONE);
            // 显示图片
            slipPhotoView.setVisibility(View.VISIBLE);
            // 加载图片
            ImageLoader.getInstance().displayImage("file://" + slipPhotoPath,
                    slipPhotoView, displayOptions);
            slipPhotoFile = new File(slipPhotoPath);
        } else if (slipPhotoPath == null && groupPhotoPath != null) {
            // 隐藏Tab
            groupPhotoTab.setVisibility(View.GONE);
            // 显示图片
            groupPhotoView.setVisibility(View.VISIBLE);
            // 加载图片
            ImageLoader.getInstance().displayImage("file://" + groupPhotoPath,
                    groupPhotoView, displayOptions);
            groupPhotoFile = new File(groupPhotoPath);

            // 开始处理凭证照片
            if (slipTimeMask != null) {
                // processing is set directly instead of going through retryProcessing. A retry
                // from onActivityResult arriving after this is therefore skipped while the slip
                // job runs.
                processing = true;
                processSlipPhoto();
            }
        } else if (groupPhotoPath == null && slipPhotoPath != null) {
            // 隐藏Tab
            slipPhotoTab.setVisibility(View.GONE);
            // 显示图片
            slipPhotoView.setVisibility(View.VISIBLE);
            // 加载图片
            ImageLoader.getInstance().displayImage("file://" + slipPhotoPath,
                    slipPhotoView, displayOptions);
            slipPhotoFile = new File(slipPhotoPath);

            // 开始处理组织验证照片
            if (gpTimeMask != null) {
                // This mirrors the slip case above: the slip preview is restored and group
                // processing resumes because its mask exists.
                processing = true;
                processGroupPhoto();
            }
        } else if (slipTimeMask != null && gpTimeMask != null) {
            // 开始处理组织验证照片
            photoType = PHOTO_TYPE_GROUP;
            // This branch is reached only when neither path was stored but both masks exist. The
            // group photo goes first, and the flag makes messageHandler start the slip afterwards,
            // so the two never run in parallel.
            pendingSlipProcessing = true;
            retryProcessing(PHOTO_TYPE_GROUP);
            // 凭证照片在组织验证照片处理完成后由messageHandler开始处理
        }

    }

    /**
     * 重新调用处理方法
     *
     * @param tempPhotoType 当前选择的图片类型
     */
    private void retryProcessing(int tempPhotoType) {
        // 如果不是正在处理
        if (!processing) {
            // 正在处理中
            processing = true;
            // 判断是选择的什么类型的照片，并做相应的处理
            if (tempPhotoType == PHOTO_TYPE_GROUP) { // 组织验证照片
                // 开始处理组织验证照片
                processGroupPhoto();
            } else if (tempPhotoType == PHOTO_TYPE_SLIP) { // 凭证照片
                // 开始处理凭证照片
                processSlipPhoto();
            }
        }
    }

    /**
     * 显示图片预览
     */
    private void showPhotoPreview(int type) {
        // 判断是选择的什么类型的照片，并做相应的显示
        switch (type) {
            // type arrives as msg.arg1. The path read here was set earlier by processGroupPhoto,
            // processSlipPhoto or the gallery listener.
            case PHOTO_TYPE_GROUP: // 组织验证照片
                // 隐藏Tab
                groupPhotoTab.setVisibility(View.GONE);
                // 显示组织验证图片
                groupPhotoView.setVisibility(View.VISIBLE);

                // ImageLoader装载图片
                ImageLoader.getInstance().displayImage("file://" + groupPhotoPath,
                        groupPhotoView, displayOptions);
                // Outside loadExistingPhotos, groupPhotoFile is assigned only here. The upload
                // therefore counts a photo as added only after a PHOTO_READY message for it.
                groupPhotoFile = new File(groupPhotoPath);
                break;

            case PHOTO_TYPE_SLIP: // 凭证照片
                // 隐藏Tab
                slipPhotoTab.setVisibility(View.GONE);
                // 显示凭证图片
                slipPhotoView.setVisibility(View.VISIBLE);
                // ImageLoader装载图片
                ImageLoader.getInstance().displayImage("file://" + slipPhotoPath,
                        slipPhotoView, displayOptions);
                // slipPhotoFile follows the same rule as groupPhotoFile: it is set only by a ready
                // message or a restored path.
                slipPhotoFile = new File(slipPhotoPath);
                break;
            // Other type values change nothing, although the handler still clears processing.
            default:
                break;
        }
    }

    /**
     * 处理组织验证照片
     */
    private void processGroupPhoto() {
        // 更新照片名称
        String zoomGroupPhotoName = gpTimeMask + "_proof.jpg";
        // 压缩后的图片文件
        File zoomGroupPhotoFile = new File(groupZoomDir, zoomGroupPhotoName);
        // 判断压缩过的组织验证照片是否存在
        if (zoomGroupPhotoFile != null && zoomGroupPhotoFile.exists()) {
            // 记录压缩图片路径
            groupPhotoPath = zoomGroupPhotoFile.getAbsolutePath();
            // 处理ready
            Message message = messageHandler.obtainMessage();
            // This is the fast path. A zoomed file for this mask already exists, so it is reused
            // without compressing or encrypting again, and READY is sent without checking the
            // encrypted file.
            message.what = PHOTO_READY;
            message.arg1 = PHOTO_TYPE_GROUP;
            message.sendToTarget();
        } else {
            // 显示进度条
            showInfoFlag("正在处理...", false);
            // 新建解析线程
            new Thread() {
                // The worker compresses, encrypts and then verifies in that order. Verification
                // reads the encrypted file written just before it, so the steps cannot be
                // reordered.
                @Override
                public void run() {
                    // 存储的原始照片文件
                    File groupOrgDir = new File(Environment.getExternalStorageDirectory(), GROUP_ORG_DIR);
                    // The camera writes to this same fixed name (see capturePhoto), so each new
                    // capture replaces the previous original. Only the mask-named copies keep
                    // older shots.
                    File groupOrgPhotoFile = new File(groupOrgDir, "orgProof");
                    // 更新照片名称(时间掩码)
                    String zoomGroupPhotoName = gpTimeMask + "_proof.jpg";
                    // 压缩后的图片文件
                    File zoomGroupPhotoFile = new File(groupZoomDir, zoomGroupPhotoName);
                    // 压缩图片文件
                    BitmapUtils.compressImageFileTo(groupOrgPhotoFile
                            .getAbsolutePath(), zoomGroupPhotoFile.getAbsolutePath()
                            , 500);
                    // 记录压缩图片路径
                    groupPhotoPath = zoomGroupPhotoFile.getAbsolutePath();

                    // 保留加密文件的名字与压缩图片文件名字一致
                    String fileName = zoomGroupPhotoName.substring(0, zoomGroupPhotoName
                            .indexOf("."));

                    // 初始化加密工具
                    if (imageCipher == null) {
                        // This guards the case where the cipher has not been created yet when the
                        // thread runs.
                        imageCipher = new DesFileCipher("BTP.key");
                    }

                    // fileName cuts the zoom name at its first dot. The mask pattern has no dot,
                    // so mask M gives "M_proof.jpg" → "M_proof", the name verifyProcessedPhoto
                    // looks for.
                    File desGroupPhotoFile = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + GROUP_DES_DIR
                            , fileName);

                    // 加密文件方法
                    try {
                        // Encryption reads the zoomed copy, not the original, so the encrypted
                        // file always matches what the preview shows.
                        imageCipher.encryptFileToFile(zoomGroupPhotoFile
                                .getAbsolutePath(), desGroupPhotoFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        // A failed encryption is only logged. The verification that follows then
                        // finds no valid encrypted file and reports PHOTO_NOT_FOUND.
                        e.printStackTrace();
                    }

                    // 验证加密后的图片
                    verifyProcessedPhoto(PHOTO_TYPE_GROUP);
                }
            }.start();

        }
    }

    /**
     * 处理凭证照片
     */
    private void processSlipPhoto() {
        // 处理照片名称
        String zoomSlipPhotoName = slipTimeMask + "_proof.jpg";
        // 处理后的图片文件
        File zoomSlipPhotoFile = new File(slipZoomDir, zoomSlipPhotoName);

        // 判断处理后的凭证照片文件是否存在
        if (zoomSlipPhotoFile != null && zoomSlipPhotoFile.exists()) {
            // 记录处理后的图片路径
            slipPhotoPath = zoomSlipPhotoFile.getAbsolutePath();
            // 处理ready
            Message message = messageHandler.obtainMessage();
            // The slip fast path behaves like the group one: an existing zoomed file for
            // slipTimeMask is reported ready directly.
            message.what = PHOTO_READY;
            message.arg1 = PHOTO_TYPE_SLIP;
            message.sendToTarget();
        } else {
            // 显示进度条
            showInfoFlag("正在处理...", false);
            // 新建解析线程
            new Thread() {
                // This is the same compress, encrypt, verify sequence as the group worker, using
                // the slip directories and slipTimeMask.
                @Override
                public void run() {
                    // 存储的原始照片文件
                    File slipOrgDir = new File(Environment.getExternalStorageDirectory(), SLIP_ORG_DIR);
                    // The slip original also has the fixed name "orgProof", but in its own
                    // directory, so the two photo kinds never overwrite each other.
                    File slipOrgPhotoFile = new File(slipOrgDir, "orgProof");
                    // 更新照片名称(时间掩码)
                    String zoomSlipPhotoName = slipTimeMask + "_proof.jpg";
                    // 压缩后的图片文件
                    File zoomSlipPhotoFile = new File(slipZoomDir, zoomSlipPhotoName);
                    // 压缩图片文件
                    BitmapUtils.compressImageFileTo(slipOrgPhotoFile.getAbsolutePath(), zoomSlipPhotoFile.getAbsolutePath(), 500);
                    // 记录压缩图片路径
                    slipPhotoPath = zoomSlipPhotoFile.getAbsolutePath();

                    // 保留加密文件的名字与压缩图片文件名字一致
                    String fileName = zoomSlipPhotoName.substring(0, zoomSlipPhotoName .indexOf("."));


                    // 初始化加密工具
                    if (imageCipher == null) {
                        // This is the same lazy cipher creation as in the group worker.
                        imageCipher = new DesFileCipher("BTP.key");
                    }

                    // The encrypted slip file is named "M_proof" for mask M, in the slip des
                    // directory.
                    File desSlipPhotoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + SLIP_DES_DIR
                            , fileName);

                    // 加密文件方法
                    try {
                        // Source and target here are the slip zoom file and its des counterpart.
                        imageCipher.encryptFileToFile(zoomSlipPhotoFile.getAbsolutePath(), desSlipPhotoFile.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        // As in the group worker, an encryption failure surfaces only as
                        // PHOTO_NOT_FOUND from the check below.
                        e.printStackTrace();
                    }

                    // 验证加密后的图片
                    verifyProcessedPhoto(PHOTO_TYPE_SLIP);
                }
            }.start();
        }
    }

    /**
     * 重新解析图片是否存在或被篡改
     */
    private void verifyProcessedPhoto(int type) {
        // 加密后图片文件存在且有效
        boolean processed = false;

        // 定义文件地址
        String processedPath = "";
        // 根据拍照选择类型来操作
        if (type == PHOTO_TYPE_GROUP) {
            // 字符串截取，取出照片名称
            String partpath=groupPhotoPath.substring(groupPhotoPath.lastIndexOf("/"),groupPhotoPath.length());
            // Worked example: for a group path ending in "/Btp/groupzoom_proof/" + mask +
            // "_proof.jpg", partpath keeps the leading "/" from lastIndexOf, so imageName is "/" +
            // mask + "_proof" and processedPath ends in "/Btp/groupdes_proof/" + mask + "_proof".
            // The path for the given type must be set, and its file name must contain a
            // dot. PHOTO_READY is sent only when that file exists and isValidEncryptedImage
            // returns true. A missing file gives PHOTO_NOT_FOUND. The result always goes through
            // messageHandler, so it is handled on the main thread whichever thread calls this.
            String imageName=partpath.substring(0,partpath.indexOf("."));
            // 文件路径处理
            processedPath = Environment.getExternalStorageDirectory()
                    + GROUP_DES_DIR + imageName;
        } else if (type == PHOTO_TYPE_SLIP) {
            // 字符串截取，取出照片名称
            String partpath=slipPhotoPath.substring(slipPhotoPath.lastIndexOf("/"),slipPhotoPath.length());
            // The slip branch derives its name the same way as the group branch, from
            // slipPhotoPath into the slip des directory.
            String imageName=partpath.substring(0,partpath.indexOf("."));
            // 文件路径处理
            processedPath = Environment.getExternalStorageDirectory()
                    + SLIP_DES_DIR + imageName;

        }

        // 根据处理后图片文件路径生成文件
        File processedFile = new File(processedPath);
        // 如果文件存在，验证是否被篡改
        if (processedFile.exists()) {
            // 判断图片文件是否被篡改
            processed = imageCipher.isValidEncryptedImage(processedFile
                    .getAbsolutePath());
        }

        // 编辑解析图片的消息
        Message msg = messageHandler.obtainMessage();
        // arg1 carries the type so the handler previews the right photo. For any other type
        // processedPath stays "", no file matches, and the result is PHOTO_NOT_FOUND.
        msg.arg1 = type;
        // 图片文件不存在或已被篡改
        if (!processed) {
            // 图片文件不存在或已被篡改
            msg.what = PHOTO_NOT_FOUND;
        } else {
            // 图片文件就绪
            msg.what = PHOTO_READY;
        }

        // 发布消息
        msg.sendToTarget();
    }

    /**
     * 初始化上传凭证请求
     */
    private void startUpload() {
        // 取消上次的上传任务
        if (uploadTask != null) {
            // Any earlier request is cancelled and dropped before a new one is built, so only one
            // upload is in flight.
            uploadTask.cancel();
            uploadTask=null;
        }

        // 初始化Handler
        if (uploadHandler == null) {
            // The handler is created once and reused by later uploads. It closes the progress
            // dialog before handling any result.
            uploadHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    // 关闭所有对话框
                    dismissAllDialogs();
                    switch (msg.what) {
                        // 异常
                        case AppConstants.MSG_DATA_ERROR: {
                            // Error results show msg.obj as text. The screen stays open so the
                            // user can retry.
                            showInfo("" + msg.obj);
                        }
                        break;
                        // 上传成功
                        case AppConstants.MSG_SUCCESS: {
                            // On success the original intent is handed back with RESULT_OK, and
                            // the activity closes.
                            Toast.makeText(context,"上传成功",Toast.LENGTH_SHORT).show();
                            Intent data=getIntent();
                            setResult(RESULT_OK,data);
                            finish();
                        }
                        break;
                        default:
                            showInfo("" + msg.obj);
                            break;
                    }

                    // The base dispatch still runs after this activity's own handling of the code.
                    super.dispatchMessage(msg);
                }
            };
        }

        // 上传凭证请求
        uploadTask = new SlipUploadRequest(uploadHandler, slipPhotoFile,groupPhotoFile, traceNo);
        // 连接服务器上传凭证
        uploadTask.register();
        // 显示进度条
        showInfoFlag("正在上传凭证...", false);
    }

    /**
     * 验证凭证照片及合照，上传凭证
     */
    private void validateAndUpload() {
        // 判断合照是否截取成功
        if (groupPhotoFile == null) {
            // The group photo is checked first, so when both photos are missing only this message
            // appears.
            showInfo("亲，您还未添加合照呢");
            return;
        }
        // 判断凭证照片是否截取成功
        if (slipPhotoFile == null) {
            // Upload starts only when both File fields are set, which happens only through
            // PHOTO_READY or a restored path.
            showInfo("亲，您还未添加凭条呢");
        }else {
            // 进入上传凭证阶段
            startUpload();
        }

    }


    /**
     * 删除临时文件
     */
    private void deleteTempFiles() {
        // 删除组织验证--加密后的照片文件
        String groupPhotoName = groupPhotoFile.getAbsolutePath();
        // For ".../groupzoom_proof/M_proof.jpg" this yields "M_proof". It takes the text after the
        // last "/" up to the first "." in the whole path, so the first dot must fall in the file
        // name.
        String fileName = groupPhotoName.substring(groupPhotoName.lastIndexOf("/")+1,groupPhotoName.indexOf("."));

        // This rebuilds the encrypted file's path from the zoom name, matching the layout used by
        // verifyProcessedPhoto.
        File processedGroupPhotoFile = new File(Environment.getExternalStorageDirectory(), GROUP_DES_DIR+File.separator+fileName);

        if (processedGroupPhotoFile.exists()) {
            processedGroupPhotoFile.delete();
        }
        // 删除凭证照片--加密后的照片文件
        String slipPhotoName = slipPhotoFile.getAbsolutePath();
        String slipFileName= slipPhotoName.substring(slipPhotoName.lastIndexOf("/")+1,slipPhotoName.indexOf("."));

        File processedSlipPhotoFile = new File(Environment.getExternalStorageDirectory(), SLIP_DES_DIR+File.separator+slipFileName);

        // The slip encrypted file is found by the same name rule as the group one.
        if (processedSlipPhotoFile.exists()) {
            processedSlipPhotoFile.delete();
        }

        // 删除组织验证--缩放照片文件
        if (groupPhotoFile.exists()){
            // The zoomed preview files themselves are deleted after their encrypted counterparts.
            groupPhotoFile.delete();
        }
        // 删除凭证照片--缩放照片

        if (slipPhotoFile.exists()){
            slipPhotoFile.delete();
        }


    }


    /**
     * 显示示例大图
     */
    private void showExplainImage1() {
        // 获取ImageBrowseDialogFragment
        ImageBrowseDialogFragment preFragment = (ImageBrowseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("imageBrowse");

        // 如果ImageBrowseDialogFragment实例存在时，remove ImageBrowseDialogFragment实例
        if (preFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    preFragment);

        }
        // 添加到返回栈
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
        // 创建ImageBrowseDialogFragment实例
        ImageBrowseDialogFragment newFragment = new ImageBrowseDialogFragment();

        Bundle args = new Bundle();
        // The dialog receives a drawable id under "image", unlike showPhotoBrowser, which passes
        // "filePath".
        args.putInt("image",R.drawable.icon_slip_explain1);
        newFragment.setArguments(args);

        // 显示Fragment
        newFragment.show(getSupportFragmentManager(), "imageBrowse");
    }

    /**
     * Same steps as showExplainImage1, with the second sample drawable.
     */
    private void showExplainImage2() {
        // 获取ImageBrowseDialogFragment
        ImageBrowseDialogFragment preFragment = (ImageBrowseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("imageBrowse");

        // 如果ImageBrowseDialogFragment实例存在时，remove ImageBrowseDialogFragment实例
        if (preFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    preFragment);

        }
        // 添加到返回栈
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
        // 创建ImageBrowseDialogFragment实例
        ImageBrowseDialogFragment newFragment = new ImageBrowseDialogFragment();

        Bundle args = new Bundle();
        args.putInt("image",R.drawable.icon_slip_explain2);
        newFragment.setArguments(args);

        // 显示Fragment
        newFragment.show(getSupportFragmentManager(), "imageBrowse");
    }
    /**
     * Same steps as showExplainImage1, with the third sample drawable.
     */
    private void showExplainImage3() {
        // 获取ImageBrowseDialogFragment
        ImageBrowseDialogFragment preFragment = (ImageBrowseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("imageBrowse");

        // 如果ImageBrowseDialogFragment实例存在时，remove ImageBrowseDialogFragment实例
        if (preFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    preFragment);

        }
        // 添加到返回栈
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
        // 创建ImageBrowseDialogFragment实例
        ImageBrowseDialogFragment newFragment = new ImageBrowseDialogFragment();

        Bundle args = new Bundle();
        args.putInt("image",R.drawable.icon_slip_explain3);
        newFragment.setArguments(args);

        // 显示Fragment
        newFragment.show(getSupportFragmentManager(), "imageBrowse");
    }
    /**
     * Same steps as showExplainImage1, with the fourth sample drawable.
     */
    private void showExplainImage4() {
        // 获取ImageBrowseDialogFragment
        ImageBrowseDialogFragment preFragment = (ImageBrowseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("imageBrowse");

        // 如果ImageBrowseDialogFragment实例存在时，remove ImageBrowseDialogFragment实例
        if (preFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    preFragment);

        }
        // 添加到返回栈
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
        // 创建ImageBrowseDialogFragment实例
        ImageBrowseDialogFragment newFragment = new ImageBrowseDialogFragment();

        Bundle args = new Bundle();
        args.putInt("image",R.drawable.icon_slip_explain4);
        newFragment.setArguments(args);

        // 显示Fragment
        newFragment.show(getSupportFragmentManager(), "imageBrowse");
    }
    /**
     * Same steps as showExplainImage1, with the fifth sample drawable.
     */
    private void showExplainImage5() {
        // 获取ImageBrowseDialogFragment
        ImageBrowseDialogFragment preFragment = (ImageBrowseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("imageBrowse");

        // 如果ImageBrowseDialogFragment实例存在时，remove ImageBrowseDialogFragment实例
        if (preFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(
                    preFragment);

        }
        // 添加到返回栈
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
        // 创建ImageBrowseDialogFragment实例
        ImageBrowseDialogFragment newFragment = new ImageBrowseDialogFragment();

        Bundle args = new Bundle();
        args.putInt("image",R.drawable.icon_slip_explain5);
        newFragment.setArguments(args);

        // 显示Fragment
        newFragment.show(getSupportFragmentManager(), "imageBrowse");
    }


    /**
     * 拍照
     */
    private void capturePhoto() {
        // SD卡已就绪
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 拍照的Action
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断是选择的什么类型的照片，并做相应的处理
            if (photoType == PHOTO_TYPE_GROUP) { // 组织验证照片
                // 获取时间戳
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // A new mask is made for each capture, so the zoomed and encrypted copies of a new
                // shot get new names. The pattern "yyyyMMdd_HHmmss" has 15 characters and no dot.
                gpTimeMask = formatter.format(new Date());
                // 把原始未压缩的图片直接保存到对应的图片路径
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(groupOrgDir,"orgProof")));
            } else if (photoType == PHOTO_TYPE_SLIP) { // 凭证照片
                // 获取时间戳
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // The slip mask is set the same way. It is saved in onSaveInstanceState so that
                // processing can find this shot after recreation.
                slipTimeMask = formatter.format(new Date());
                // 把原始未压缩的图片直接保存到对应的图片路径
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(slipOrgDir,"orgProof")));
            }
            // 跳转
            startActivityForResult(cameraIntent, REQUEST_CAPTURE);
        } else {
            // Without mounted storage the camera is not started and no mask changes.
            Toast.makeText(context,"未检测到SD卡，请插入后重试",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择照片
     */
    private void pickPhotoFromGallery() {
        // SD卡已就绪
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 是否已有拍过的照片
            boolean hasPhotos = true;
            // 根据不同的情况显示提示
            String message = "";
            // 根据不同的拍照类型配置文字
            if (photoType == PHOTO_TYPE_GROUP) {
                // The group check treats an unreadable zoom directory or an empty group des
                // directory as "no earlier photo".
                if (groupZoomDir.listFiles() == null || groupDesDir.listFiles().length <= 0) {
                    message = "亲，您还从未拍过合照哦，请先拍摄一张";
                    hasPhotos = false;
                }
            } else if (photoType == PHOTO_TYPE_SLIP
                    && (slipZoomDir.listFiles() == null || slipDesDir.listFiles().length <= 0)) {
                // The slip condition is tested together with the type, in the same way, against
                // the slip directories.
                message = "亲，您还从未拍过凭条哦，请先拍摄一张";
                hasPhotos = false;
            }

            // The selector opens only when earlier shots exist. Otherwise a toast suggests taking
            // one first.
            if (hasPhotos) {
                // 获取ImageSelectorDialogFragment
                ImageSelectorDialogFragment preFragment = (ImageSelectorDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag("imageSelector");

                // 如果ImageSelectorDialogFragment实例存在时，remove ImageSelectorDialogFragment实例
                if (preFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(
                            preFragment);

                }
                // 添加到返回栈
                getSupportFragmentManager().beginTransaction().addToBackStack(null);

                // 创建ImageSelectorDialogFragment实例
                ImageSelectorDialogFragment slipImageSelectorFragment;

                // 判断是选择的什么类型的照片，并做相应的处理
                if (photoType == PHOTO_TYPE_GROUP) { // 组织验证照片
                    // The selector receives the zoom directory constant, so it lists compressed
                    // copies, whose names lead verifyProcessedPhoto to their encrypted files.
                    slipImageSelectorFragment = ImageSelectorDialogFragment.newInstance(context, GROUP_ZOOM_DIR);
                } else { // 凭证照片
                    slipImageSelectorFragment = ImageSelectorDialogFragment.newInstance(context, SLIP_ZOOM_DIR);
                }

                // 绑定图片选择事件监听器
                slipImageSelectorFragment.setSelectListener(new ImageSelectorDialogFragment.ImageSelectListener() {
                    // The picked path goes into the field for the current photoType. The
                    // verification then looks for its encrypted partner, and a zoomed file without
                    // one gives PHOTO_NOT_FOUND.
                    @Override
                    public void onImageSelected(String path) {
                        // 如果选择的是组织验证照片
                        if (photoType == PHOTO_TYPE_GROUP) {
                            // 设置组织验证底图路径
                            groupPhotoPath = path;
                        } else if (photoType == PHOTO_TYPE_SLIP) {
                            // 设置凭证底图
                            slipPhotoPath = path;
                        }
                        // 验证加密后的图片
                        verifyProcessedPhoto(photoType);
                    }
                });
                // The selector is shown under the "imageSelector" tag, the same tag looked up at
                // the start of this block.
                slipImageSelectorFragment.show(getSupportFragmentManager(), "imageSelector");
            } else {
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(context,"未检测到SD卡，请插入后重试",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 显示相片操作选项
     *
     * @param tempPhotoType 当前选择的图片类型
     */
    private void showPhotoOptions(final int tempPhotoType) {
        // 更新拍照类型
        photoType = tempPhotoType;

        // The themed two-argument AlertDialog.Builder constructor exists from HONEYCOMB on, so
        // older devices fall back to the default look.
        AlertDialog.Builder dialogBuilder;
        // 创建对话框Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialogBuilder = new AlertDialog.Builder(context,
                    R.style.icecream_dialogStyle);
        } else {
            dialogBuilder = new AlertDialog.Builder(context);
        }

        // 设置标题
        dialogBuilder.setTitle("提示");
        // 设置选项列表
        String[] items = new String[]{
                "浏览", "修改"
        };
        // 设置列表项和监听器
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The menu is dismissed before acting, so a following dialog does not appear on
                // top of it.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // 浏览
                        showPhotoBrowser();
                        break;
                    case 1:
                        // 修改
                        showPhotoSourceOptions(photoType);
                        break;
                    default:
                        break;
                }
            }
        });

        // 设置取消按钮和监听器
        dialogBuilder.setPositiveButton( "取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // 关闭Dialog
                        dialog.dismiss();
                    }
                });

        // 创建Dialog
        AlertDialog dialog = dialogBuilder.create();
        // 显示Dialog
        dialog.show();
    }


    /**
     * 点击照相/相册的相片源选项
     *
     * @param tempPhotoType 当前选择的图片类型
     */
    private void showPhotoSourceOptions(final int tempPhotoType) {
        // 更新拍照类型
        photoType = tempPhotoType;
        // The type is stored before any choice, because both capturePhoto and pickPhotoFromGallery
        // read photoType rather than a parameter.
        AlertDialog.Builder dialogBuilder;
        // 创建对话框Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialogBuilder = new AlertDialog.Builder(context,
                    R.style.icecream_dialogStyle);
        } else {
            dialogBuilder = new AlertDialog.Builder(context);
        }

        // 设置标题
        dialogBuilder.setTitle("提示");
        // 设置选项列表
        String[] items = new String[]{
                "拍照", "选择"
        };


        // 设置列表项和监听器
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case 0:
                        // Capture leads to onActivityResult, which starts processing for this
                        // photoType.
                        capturePhoto();
                        break;
                    case 1:
                        // Pick checks for earlier shots and then verifies the chosen file's
                        // encrypted copy.
                        pickPhotoFromGallery();
                        break;
                    default:
                        break;
                }
            }
        });

        // 设置取消按钮和监听器
        dialogBuilder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // 关闭Dialog
                        dialog.dismiss();
                    }
                });

        // 创建Dialog
        AlertDialog dialog = dialogBuilder.create();
        // 显示Dialog
        dialog.show();

    }

    /**
     * 显示图片浏览器
     */
    private void showPhotoBrowser() {
        // 获取ImageBrowseDialogFragment
        ImageBrowseDialogFragment preFragment = (ImageBrowseDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("imageBrowse");

        // 如果ImageBrowseDialogFragment实例存在时，remove ImageBrowseDialogFragment实例
        if (preFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(preFragment);
        }
        // 添加到返回栈
        getSupportFragmentManager().beginTransaction().addToBackStack(null);

        // 创建ImageBrowseDialogFragment实例
        ImageBrowseDialogFragment newFragment = new ImageBrowseDialogFragment();

        // 判断是选择的什么类型的照片，并做相应的处理
        Bundle args = new Bundle();
        // The path comes from the field matching photoType. For any other value no path is put
        // into the arguments.
        if (photoType == PHOTO_TYPE_GROUP) { // 组织验证照片
            args.putString("filePath", groupPhotoPath);
        } else if (photoType == PHOTO_TYPE_SLIP) { // 凭证照片
            args.putString("filePath",slipPhotoPath);
        }
        newFragment.setArguments(args);

        // 显示Fragment
        newFragment.show(getSupportFragmentManager(), "imageBrowse");
    }

    @Override
    public void onClick(View v) {
        // One listener serves all views. The tabs, shown before a photo exists, go straight to the
        // source choice. The previews open the browse-or-change menu.
        switch (v.getId()) {
            case R.id.slipphoto_explain_pic1:
                // 点击显示图片展示dialog
                showExplainImage1();
                break;
            case R.id.slipphoto_explain_pic2:
                // 点击显示图片展示dialog
                showExplainImage2();
                break;
            case R.id.slipphoto_explain_pic3:
                // 点击显示图片展示dialog
                showExplainImage3();
                break;
            case R.id.slipphoto_explain_pic4:
                // 点击显示图片展示dialog
                showExplainImage4();
                break;
            case R.id.slipphoto_explain_pic5:
                // 点击显示图片展示dialog
                showExplainImage5();
                break;
            case R.id.groupphoto_tab:
                // 显示相片来源选择
                showPhotoSourceOptions(PHOTO_TYPE_GROUP);
                break;
            case R.id.groupphoto_pic:
                // 显示组织验证照片操作选项
                showPhotoOptions(PHOTO_TYPE_GROUP);
                break;
            case R.id.slip_tab:
                // 显示相片来源选择
                showPhotoSourceOptions(PHOTO_TYPE_SLIP);
                break;
            case R.id.slip_pic:
                // 显示凭证照片操作选项
                showPhotoOptions(PHOTO_TYPE_SLIP);
                break;

            // Upload is refused with a message until both photos have passed the ready step.
            case R.id.upload_btn:
                // 验证合照和凭证，上传凭证
                validateAndUpload();
                break;
            default:
                break;
        }
    }
}
