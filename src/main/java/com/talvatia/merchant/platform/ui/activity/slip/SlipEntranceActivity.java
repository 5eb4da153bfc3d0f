/*
 * Runs the 退票 slip entry screen: it logs the stored member into the slip system, then offers an
 * upload tab and a history tab while keeping a badge of pending records current. onCreate restores
 * saved slip parameters, lays the content into the parent action bar's container, wires the tabs
 * and starts login. Only a successful login starts the five-minute polling and selects the upload
 * tab, while any failure shows a dialog that finishes the activity. selectTab recolours the tabs,
 * sets the title and calls showFragment, which swaps a fresh fragment into the container and hands
 * the stored slip parameters to the upload one. The badge is written by the login reply, the
 * polling reply and updateFailureBadge.
 */
package com.talvatia.merchant.platform.ui.activity.slip;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.slip.ProofListRequest;
import com.talvatia.merchant.platform.b.a.slip.UserLoginRequest;
import com.talvatia.merchant.platform.entity.slip.ProofListReqEntity;
import com.talvatia.merchant.platform.entity.slip.ProofListRespEntity;
import com.talvatia.merchant.platform.entity.slip.UserLoginReqEntity;
import com.talvatia.merchant.platform.entity.slip.UserLoginRespEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.fragment.slip.HistoryRecordFragment;
import com.talvatia.merchant.platform.ui.fragment.slip.UploadProofFragment;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description: 退票入口Activity
 */
public class SlipEntranceActivity extends SlipActionBarActivity implements
        View.OnClickListener {
    // 两个选项卡的id
    public static final int TAB_UPLOAD = 0;
    public static final int TAB_HISTORY = 1;
    /**
     * 5 * 60 * 1000 = 300000 ms, used both as the first delay and as the period, so the first poll
     * comes five minutes after login succeeds rather than at once.
     */
    private static int REFRESH_INTERVAL_MS = 5 * 60 * 1000;
    // 跳转到上传凭证传递所需的参数
    private String gpTimeMask;
    private String gpPath;
    private String slipTimeMask;
    private String slipPath;
    private String serialNum;

    // 登录退票会员系统
    private UserLoginRequest loginTask;
    private MessageCodeHandler loginHandler4;
    // 选项卡
    private RelativeLayout uploadTab;
    private ImageView uploadIcon;
    private TextView uploadText;
    private RelativeLayout historyTab;
    private ImageView historyIcon;
    private TextView historyText;
    /**
     * Filled from hex strings in onCreate before initViews runs.
     */
    private int selectedColor;
    private int unselectedColor;
    // 当前选中的选项卡
    private int currentTab = -1;
    // 提示退票记录条数
    private TextView failureBadge;
    /**
     * Last known pending count, written by the intent extra, the login reply, the polling reply
     * and updateFailureBadge.
     */
    private int failureNum;
    private boolean showBadge = true;
    // 图片类型参数
    private int photoType = -1;
    // 五分钟轮询刷新未处理退票记录条数
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private ProofListRequest proofListTask;
    private MessageCodeHandler proofListHandler;

    /**
     * Reads back the keys written by onSaveInstanceState; a null bundle on a fresh start or a
     * missing key keeps the field default.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("serialNum")) {
                serialNum = savedInstanceState.getString("serialNum");
            }
            if (savedInstanceState.containsKey("gpTimeMask")) {
                gpTimeMask = savedInstanceState.getString("gpTimeMask");
            }
            if (savedInstanceState.containsKey("gpPath")) {
                gpPath = savedInstanceState.getString("gpPath");
            }
            if (savedInstanceState.containsKey("slipTimeMask")) {
                slipTimeMask = savedInstanceState.getString("slipTimeMask");
            }
            if (savedInstanceState.containsKey("slipPath")) {
                slipPath = savedInstanceState.getString("slipPath");
            }
            if (savedInstanceState.containsKey("photoType")) {
                photoType = savedInstanceState.getInt("photoType", -1);
            }
        }
    }

    /**
     * Greys both tabs and then colours only the chosen one. An unknown id such as 5 leaves both
     * grey, keeps the old title, stores 5 and makes showFragment add nothing.
     */
    private void selectTab(int tabId) {
        if (tabId == currentTab) {// 与之前一致，不用处理
            return;
        }
        // 灰色图片
        uploadIcon.setImageResource(R.drawable.icon_slip_upload_gray);
        uploadText.setTextColor(unselectedColor);
        historyIcon.setImageResource(R.drawable.icon_slip_history_gray);
        historyText.setTextColor(unselectedColor);

        switch (tabId) {
            case TAB_UPLOAD:
                // 蓝色图片
                uploadIcon.setImageResource(R.drawable.icon_slip_upload_blue);
                uploadText.setTextColor(selectedColor);
                this.setTitleText("上传");
                break;
            case TAB_HISTORY:
                // 蓝色图片
                historyIcon.setImageResource(R.drawable.icon_slip_history_blue);
                historyText.setTextColor(selectedColor);
                this.setTitleText("订单");
                break;
            default:
                break;
        }
        // Must be stored before showFragment, which chooses the fragment from currentTab.
        currentTab = tabId;
        showFragment();
    }

    /**
     * findViewById finds these tab views because setContentView added the layout into the parent's
     * container inside this activity's window.
     */
    private void initViews() {
        this.setTitleText("上传");
        addBackButtonWithListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 提示条数
        failureBadge = (TextView) findViewById(R.id.failure_num);
        // 上传图标
        uploadTab = (RelativeLayout) findViewById(R.id.upload_tab);
        uploadIcon = (ImageView) findViewById(R.id.upload_icon);
        uploadText = (TextView) findViewById(R.id.upload_txt);
        uploadTab.setOnClickListener(this);
        // 历史图标
        historyTab = (RelativeLayout) findViewById(R.id.history_tab);
        historyIcon = (ImageView) findViewById(R.id.history_icon);
        historyText = (TextView) findViewById(R.id.history_txt);
        historyTab.setOnClickListener(this);
    }

    // 登录退票
    private void login() {
        // Cancels any request still in flight so that only one login reply reaches the handler.
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
        // Built once and reused by later login calls.
        if (loginHandler4 == null) {
            loginHandler4 = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    dismissAllDialogs();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                            UserLoginRespEntity retItem = (UserLoginRespEntity) msg.obj;
                            // Expects failure_num as a decimal string: 150 shows "99+" and 42
                            // shows "42". A count of 0 leaves the badge's visibility untouched.
                            failureNum = Integer.parseInt(retItem
                                    .getFailure_num());
                            if (showBadge && failureNum > 0) {// 显示退票数量提示
                                failureBadge.setVisibility(View.VISIBLE);
                                failureBadge.setText(failureNum > 99 ? "99+"
                                        : String.valueOf(failureNum));
                            }
                            // 开始轮询
                            scheduleRefresh();
                            // 默认显示上传选项卡
                            selectTab(TAB_UPLOAD);
                            break;
                        // A data error and every other code both show the message in a confirm
                        // dialog whose button finishes the activity, so the screen is closed when
                        // login does not succeed.
                        case AppConstants.MSG_DATA_ERROR:
                            showConfirmTyped("" + msg.obj, null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            finish();
                                        }
                                    }, false, false, 1);
                            break;
                        default:
                            showConfirmTyped("" + msg.obj, null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            finish();
                                        }
                                    }, false, false, 1);
                            break;
                    }
                    super.dispatchMessage(msg);
                }
            };
        }

        // Credentials come from the member held in ApplicationData, which must be set before this
        // screen starts.
        UserLoginReqEntity reqItem = new UserLoginReqEntity();
        reqItem.setUser_tp(ApplicationData.getInstance().getMember()
                .getUserTp());
        reqItem.setPassword(ApplicationData.getInstance().getMember()
                .getUserPwd());
        reqItem.setLogin_id(ApplicationData.getInstance().getMember()
                .getUserCd());
        loginTask = new UserLoginRequest(reqItem, loginHandler4);
        loginTask.register();
        // Cancelling the progress dialog also cancels the request and closes the screen.
        showTipsCancelable("正在登录...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                loginTask.cancel();
                loginTask = null;
                finish();
            }
        });
    }

    // 开始轮询
    private void scheduleRefresh() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    requestProofList();
                }
            };
        }
        // Fixed-delay schedule on the Timer's own thread. A TimerTask can be scheduled only once,
        // so scheduling the same refreshTask again throws IllegalStateException.
        refreshTimer.schedule(refreshTask, REFRESH_INTERVAL_MS,
                REFRESH_INTERVAL_MS);
    }

    // 退票列表查询，刷新未处理退票条数
    private void requestProofList() {
        // Runs on the Timer thread each period; a request still open from the last period is
        // cancelled first.
        if (proofListTask != null) {
            proofListTask.cancel();
            proofListTask = null;
        }
        if (proofListHandler == null) {
            // Given the main looper because this method is reached from the Timer thread, not the
            // UI thread.
            proofListHandler = new MessageCodeHandler(getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    dismissAllDialogs();
                    // Codes 0 and 8193 update the badge identically, and any other code leaves it
                    // unchanged. Unlike the login reply, a total of 0 hides the badge.
                    switch (msg.what) {
                        case 0:
                            ProofListRespEntity retItem = (ProofListRespEntity) msg.obj;
                            failureNum = retItem.getTotal_records();
                            if (failureNum > 0) {// 显示退票数量提示
                                failureBadge.setVisibility(View.VISIBLE);
                                failureBadge.setText(failureNum > 99 ? "99+"
                                        : String.valueOf(failureNum));
                            } else {
                                failureBadge.setVisibility(View.GONE);
                            }
                            break;
                        case 8193:
                            ProofListRespEntity retItem2 = (ProofListRespEntity) msg.obj;
                            failureNum = retItem2.getTotal_records();
                            if (failureNum > 0) {// 显示退票数量提示
                                failureBadge.setVisibility(View.VISIBLE);
                                failureBadge.setText(failureNum > 99 ? "99+"
                                        : String.valueOf(failureNum));
                            } else {
                                failureBadge.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        ProofListReqEntity reqItem = new ProofListReqEntity();
        // Only total_records is read from the reply, so the page size of 10 does not cap the count
        // shown.
        reqItem.setType("0");
        reqItem.setPage_size(10);
        proofListTask = new ProofListRequest(reqItem, proofListHandler);
        proofListTask.register();
    }

    private void showFragment() {
        // Closes any keyboard left open by the outgoing fragment before the swap.
        hideSoftInput();
        Fragment fragment = null;
        switch (currentTab) {
            case TAB_UPLOAD:
                // A new instance is made on every switch, so the previous fragment's on-screen
                // state is not kept.
                fragment = new UploadProofFragment();
                Bundle bundle = new Bundle();
                if (slipTimeMask != null) {
                    bundle.putString("slipTimeMask", slipTimeMask);
                }
                if (slipPath != null) {
                    bundle.putString("slipPath", slipPath);
                }
                if (gpTimeMask != null) {
                    bundle.putString("gpTimeMask", gpTimeMask);
                }
                if (gpPath != null) {
                    bundle.putString("gpPath", gpPath);
                }
                if (serialNum != null) {
                    bundle.putString("serialNum", serialNum);
                }
                // -1 is the unset value and is skipped, so the fragment sees no photoType key.
                if (photoType != -1) {
                    bundle.putInt("photoType", photoType);
                }
                fragment.setArguments(bundle);
                break;
            case TAB_HISTORY:
                fragment = new HistoryRecordFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // 将Fragment显示到GroupContainer中
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.group_container, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Sets the count directly; 0 or less hides the badge, and above 99 it shows "99+".
     */
    public void updateFailureBadge(int failureWaitNum) {
        this.failureNum = failureWaitNum;
        if (failureNum > 0) {// 显示退票数量提示
            failureBadge.setVisibility(View.VISIBLE);
            failureBadge.setText(failureNum > 99 ? "99+"
                    : String.valueOf(failureNum));
        } else {
            failureBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the values. They reach the screen the next time showFragment builds the upload
     * fragment, and they survive a restart through onSaveInstanceState.
     */
    public void setSlipParams(String gpTimeMask, String slipTimeMask,
                              String gpPath, String slipPath, int photoType, String serialNum) {
        this.photoType = photoType;
        this.slipPath = slipPath;
        this.slipTimeMask = slipTimeMask;
        this.gpTimeMask = gpTimeMask;
        this.gpPath = gpPath;
        this.serialNum = serialNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_tab:
                selectTab(TAB_UPLOAD);
                break;
            case R.id.history_tab:
                selectTab(TAB_HISTORY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 看是否重新启动
        this.restoreState(savedInstanceState);
        // 获取退票记录条数
        if (getIntent() != null && getIntent().hasExtra("failure_num")) {
            failureNum = getIntent().getIntExtra("failure_num", 0);
        }
        // 布局
        setContentView(R.layout.activity_slipupload);
        // 选项卡颜色
        selectedColor = Color.parseColor("#378DCC");
        unselectedColor = Color.parseColor("#a2aeba");
        initViews();

        // 登录会员
        login();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both stops further polls; the fields are cleared only when both exist.
        if (refreshTimer != null && refreshTask != null) {
            refreshTask.cancel();
            refreshTimer.cancel();
            refreshTask = null;
            refreshTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to a new bundle if none is passed; values written into that fallback are not
        // kept.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putString("slipTimeMask", slipTimeMask);
        outState.putString("slipPath", slipPath);
        outState.putString("gpTimeMask", gpTimeMask);
        outState.putString("gpPath", gpPath);
        outState.putString("serialNum", serialNum);
        // Stores -1 when unset, which restoreState reads back as -1.
        outState.putInt("photoType", photoType);
    }
}
