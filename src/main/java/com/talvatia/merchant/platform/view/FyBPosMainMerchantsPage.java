/*
 * Drives a merchant POS home page: it shows the signed-in member's name, merchant, role and city,
 * today's received-transaction total with a two-part weighted bar, three large shortcut tiles the
 * user can reassign, a paged strip of common functions, and a sliding drawer grid listing every
 * function. refresh() drives setup. The first call looks up views, builds the drawer, tiles and
 * pager, and binds user info. Later calls go through isReady(), which reloads the day total and
 * may ask for the withdrawal status. Tile choices come from HomeShortcutHelper's shortcut map,
 * keyed "0", "1" and "2". Push handlers put badge text on the matching ActionItem in commonItems
 * and drawerItems, and on any tile that shows that function.
 */
package com.talvatia.merchant.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ActionItemAdapter;
import com.talvatia.merchant.platform.adapter.CommonFunctionAdapter;
import com.talvatia.merchant.platform.net.request.CashCarryStatusRequest;
import com.talvatia.merchant.platform.net.request.DayTradesRequest;
import com.talvatia.merchant.platform.net.request.GetSrcSsnRequest;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ActionEvent;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgResponseEntity;
import com.talvatia.merchant.platform.entity.CashCarryAccountBalanceRequestBean;
import com.talvatia.merchant.platform.entity.CashCarryStatusResponseEntity;
import com.talvatia.merchant.platform.entity.CashCarryStautsRequestBean;
import com.talvatia.merchant.platform.entity.CreditcardBalanceResponseEntity;
import com.talvatia.merchant.platform.entity.DayTradesBean;
import com.talvatia.merchant.platform.entity.DayTradesEntity;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.HomeShortcutHelper;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.widget.ActionListDialog;
import com.talvatia.merchant.platform.widget.FyViewPager;
import com.talvatia.merchant.platform.widget.MainFunctionDialog;
import com.talvatia.merchant.platform.widget.MerchantFunctionItemView;
import com.talvatia.merchant.platform.widget.ProgressMessageDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 商户端主界面管理
 * pos商户界面
 */
public class FyBPosMainMerchantsPage extends FrameLayout implements
        PageContract {

    /**
     * Total layout weight shared by the two segments of each bar. The amount-derived weight is
     * capped at one less than this, so the pos segment always keeps a weight of at least 1.
     */
    public static final int PROGRESS_MAX = 10000;
    /**
     * 客户名称
     */
    private TextView customerText;
    /**
     * 商户名称
     */
    private TextView merchantNameText;
    /**
     * 今日交易 金额
     */
    private TextView transactionAmountText;
    /**
     * 商家图片
     */
    private ImageView merchantPic;
    /**
     * 商家角色
     */
    private TextView roleText;
    /**
     * 定位城市名
     */
    private TextView locationText;

    /**
     * 抽屉中的全部功能网格
     */
    private GridView drawerGrid;

    /**
     * 全部功能网格的适配器
     */
    private BaseAdapter drawerAdapter;
    /**
     * 功能按钮
     */
    private LinearLayout functionOneParent, functionTwoParent,
            functionThreeParent;
    /**
     * 常用功能滚动面板
     */
    private FyViewPager commonFunctionPager;

    /**
     * 上下划动的面板
     */
    private SlidingDrawer functionDrawer;

    /**
     * 常用功能列表
     */
    private List<ActionItem> commonItems = new ArrayList<ActionItem>();
    /**
     * Dialog opened by showCustomizeDialog. The action callbacks built in buildCustomActions
     * dismiss it, so it must be assigned before any of those actions can run.
     */
    private ActionListDialog customDialog;
    /**
     * Adapter for commonFunctionPager, recreated by every setupCommonPager call. The push handlers
     * clear it, refill it and reattach it so that new badge text is drawn.
     */
    private CommonFunctionAdapter commonFunctionAdapter;
    /**
     * In setProgressPos this segment gets the amount-derived weight and posProgressBar gets the
     * rest of PROGRESS_MAX.
     */
    private View cashProgressBar;
    private View posProgressBar;
    /**
     * Second pair of segments, sized only by setProgressPos2 with the same weight split.
     */
    private View cashProgressBar2;
    private View posProgressBar2;

    /**
     * Day-total request in flight. loadDayTrades cancels it before starting a new one, and
     * release() cancels it as well.
     */
    private BaseHttpTask dayTradesTask;
    /**
     * Last successful day-total response, stored by the success branch of the request handler.
     */
    private DayTradesEntity dayTrades;
    /**
     * Items shown in the drawer grid. loadDrawerItems clears and refills this same list, and
     * drawerAdapter is then notified.
     */
    private List<ActionItem> drawerItems = new ArrayList<ActionItem>();
    /**
     * Context passed to the constructor; used for the loading dialog and for reading server time.
     */
    private Context appContext;
    /**
     * View whose window position sets dividerY the first time dispatchTouchEvent runs.
     */
    private View functionDivider;
    private View arrowLeft;
    private View arrowRight;

    /**
     * Inner part of the drawer handle; it gets a looping status animation on the first refresh.
     */
    private View handleButtonInner;
    private ProgressMessageDialog loadingDialog;

    /**
     * Set by the first refresh(); from then on refresh() only reloads data through isReady()
     * instead of building views again.
     */
    private boolean initialized;
    private MessageCodeHandler messageHandler;

    private Dialog pendingDialog;

    /**
     * Window y of functionDivider, measured on the first touch. The value -1 means it has not been
     * measured yet.
     */
    private int dividerY = -1;
    private View refreshTotalView;

    private CreditcardBalanceResponseEntity creditcardBalance;

    private Handler mainHandler;

    /**
     * Values returned by getItemCount: HIDE while the drawer is open, SHOW while it is closed.
     */
    public static final int FUNCTION_LIST_SHOW_ID = 0x100001;
    public static final int FUNCTION_LIST_HIDE_ID = 0x100002;
    private TextView unusedText;
    private Bitmap unusedBitmap;
    private boolean unusedFlag;

    /**
     * The field below is set to true once a withdrawal-status request succeeds. After that,
     * isReady stops sending the request.
     */
    private GetSrcSsnRequest cashCarryTask;

    private CashCarryAccountBalanceRequestBean cashCarryBalanceRequest;
    private boolean cashCarryStatusOpen;
    /**
     * These two flags are set to true in isReady when the function list holds the matching active
     * code. The code shown here never sets them back to false.
     */
    private boolean hasCashFunction;
    private boolean hasFundFunction;
    /**
     * Last non-empty cash-arrival push. refreshAll replays it after rebuilding views, and
     * onCashArriveCleared clears it.
     */
    private CashArrivePushMsgResponseEntity lastCashArrive;

    /**
     * Every constructor only keeps the context. Child views are looked up later, when
     * onFinishInflate calls refresh().
     */
    public FyBPosMainMerchantsPage(Context context) {
        super(context);
        appContext = context;
    }

    public FyBPosMainMerchantsPage(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context;
    }

    public FyBPosMainMerchantsPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
    }

    /**
     * 刷新功能按钮 view
     *
     * @param shortcutMap
     */
    private void refreshFunctionPanels(Map<String, LocalFunction> shortcutMap) {

        // 第一个图标
        LocalFunction function = shortcutMap.get("0");
        // Key "0" is the left tile, "1" the middle tile and "2" the right tile. Each parent is
        // emptied before adding, so it holds one child. updateFunctionBadge reads that child back
        // at index 0.
        functionOneParent.removeAllViews();
        functionOneParent.addView(createFirstPanelView(function));

        // 第二个功能按钮
        function = shortcutMap.get("1");
        functionTwoParent.removeAllViews();
        functionTwoParent.addView(createSecondPanelView(function));

        // 第三个功能按钮
        function = shortcutMap.get("2");
        functionThreeParent.removeAllViews();
        functionThreeParent.addView(createThirdPanelView(function));

    }

    /**
     * 加载当日交易总额
     *
     * @param date
     */
    private void loadDayTrades(String date) {

        // The previous request is dropped before a new one is built for this date.
        if (dayTradesTask != null) {
            dayTradesTask.cancel(true);
        }

        // When no member is signed in, nothing is loaded and the amount text keeps its previous
        // value.
        ApplicationData application = (ApplicationData) getContext()
                .getApplicationContext();
        if (application.getMember() != null) {
            DayTradesBean tradesBean = new DayTradesBean();
            tradesBean.setMchntCd(application.getMember()
                    .getMchntCd());
            tradesBean.setUserCd(application.getMember()
                    .getUserCd());
            tradesBean.setTypes(EnumTrancationType.RECEIVE
                    .getTypeCode());
            tradesBean.setDate(date);

            // Users who are not bosses query a single terminal; an empty stored terminal id is
            // replaced by a fixed default. The second transaction row and its divider are hidden
            // for them. A boss queries with an empty terminal id and sees both rows.
            if (!application.getMember().getUserTp()
                    .equals(EnumUserType.BOSS.getTypeCode())) {
                tradesBean
                        .setTermId("".equals(application
                                .getMember()
                                .getTermId()) ? "SMF00001"
                                : application.getMember().getTermId());
                findViewById(R.id.merchants_transation2).setVisibility(View.GONE);
                findViewById(R.id.line_px1).setVisibility(View.GONE);
            } else {
                tradesBean.setTermId("");
                findViewById(R.id.merchants_transation2).setVisibility(View.VISIBLE);
                findViewById(R.id.line_px1).setVisibility(View.VISIBLE);
            }

            // When offline, the total is rebuilt from ApplicationData.todayTradeAmount, which the
            // last successful online load cached.
            if (ApplicationData.isOnline) {

                dayTradesTask = new DayTradesRequest(
                        new MessageCodeHandler() {

                            public void dispatchMessage(Message msg) {
                                switch (msg.what) {
                                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                                        // The raw amount string is converted with formatFenToYuan,
                                        // parsed and formatted as money behind a "¥ " prefix. The
                                        // same raw string feeds setProgressPos and is cached as a
                                        // long for offline use.
                                        dayTrades = (DayTradesEntity) msg.obj;

                                        transactionAmountText.setText("¥ "
                                                + CommonUtils.formatMoney(Double
                                                .parseDouble(CommonUtils
                                                        .formatFenToYuan(dayTrades
                                                                .getAmt()))));
                                        setProgressPos(dayTrades.getAmt());
                                        // Selecting the text view lets a marquee ellipsize scroll
                                        // a long amount, if the layout sets one.
                                        transactionAmountText.setSelected(true);
                                        ApplicationData.todayTradeAmount = Long
                                                .parseLong(dayTrades.getAmt());
                                        break;
                                    // On a data error the text and bar are reset to zero. Any
                                    // other message code leaves them as they were.
                                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                                        transactionAmountText.setText("¥ 0.00");
                                        setProgressPos("0");
                                        break;

                                }
                                ((BaseActivity) getContext())
                                        .dismissAllDialogs();
                                super.dispatchMessage(msg);
                            }

                            // A login timeout is passed to the activity first, and then to the
                            // base handler.
                            @Override
                            public void onLoginTimeOut() {
                                ((BaseActivity) getContext())
                                        .handleLoginTimeout();
                                super.onLoginTimeOut();
                            }
                        }, tradesBean);
                dayTradesTask.start();
            } else {
                // The cached amount is turned into a whole-number string first. Both the text and
                // the bar then go through the same conversions as the online path.
                transactionAmountText
                        .setText("¥ "
                                + CommonUtils.formatMoney(Double.parseDouble(CommonUtils
                                .formatFenToYuan(String.valueOf(new Double(
                                        ApplicationData.todayTradeAmount).longValue())))));
                setProgressPos(String.valueOf(Double
                        .valueOf(ApplicationData.todayTradeAmount).longValue()));
            }

        }

    }

    /**
     * 构建自定义功能按钮列表 position 为 按钮所在位置 0 为第一个功能按钮， 1 为中间功能按钮，2 为右边按钮
     *
     * @param position
     */
    private List<ActionItem> buildCustomActions(final String position) {

        // Only functions with status 1 that are not already on a tile are offered. Whether a
        // function is on a tile is decided by contains() on the shortcut map's values, so
        // LocalFunction equality decides it.
        List<ActionItem> actionItems = new ArrayList<ActionItem>();

        // 获取已经添加过的快捷按钮
        Map<String, LocalFunction> usedFunctionMap = HomeShortcutHelper
                .buildShortcutMap(getContext());
        Collection<LocalFunction> usedFunctions = usedFunctionMap.values();

        // 需要减去已经使用过的功能， 剩下的全部列出来
        List<LocalFunction> allFunctions = ((ApplicationData) getContext().getApplicationContext()).getSessionManager().getAllFunctions();

        for (final LocalFunction function : allFunctions) {
            if (function
                    .getStatus() == 1
                    && !usedFunctions.contains(function)) {// 存在未使用功能
                // Every offered action shares one fixed action id. Choosing one saves that
                // function's code under this tile position, rebuilds the page through refreshAll,
                // closes customDialog and uploads the shortcut layout. It returns the result of
                // the save.
                actionItems
                        .add(new ActionItem(
                                0x4E20,
                                function.getTitle(AppFunctionItem.TYPE_TITLE),
                                function.getIcon(AppFunctionItem.TYPE_NORMAL_ICON),
                                Color.TRANSPARENT, new ActionEvent() {
                            public boolean onActionDone(
                                    Object object) {
                                boolean save = HomeShortcutHelper.saveStatusTag(getContext(),
                                        position,
                                        function.getCode());
                                refreshAll();
                                customDialog.dismiss();
                                HomeShortcutHelper
                                        .uploadShortcutConfig(getContext());
                                return save;
                            }
                        }));
            }
        }

        return actionItems;

    }

    /**
     * 请求出款状态
     */
    private void requestCashCarryStatus() {
        // Sent only when online, with the response handled on the application's main looper.
        // Message code 0 stores carry-cash status "1" on the member and sets cashCarryStatusOpen.
        // Any other code stores "0" and leaves the flag unset, so the next isReady asks again.
        if (ApplicationData.isOnline) {
            new CashCarryStatusRequest(new MessageCodeHandler(
                    ApplicationData.getInstance().getMainLooper()) {
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            CashCarryStatusResponseEntity account = (CashCarryStatusResponseEntity) msg.obj;
                            ApplicationData.getInstance().getMember().setCarryCashStatus("1");
                            cashCarryStatusOpen = true;
                            break;

                        default:
                            ApplicationData.getInstance().getMember().setCarryCashStatus("0");
                    }
                }
            }, new CashCarryStautsRequestBean(ApplicationData.getInstance()
                    .getMember().getUserCd(), ApplicationData.getInstance()
                    .getMember().getMchntCd())).start();
        }
    }

    /**
     * 组织用户信息
     */
    private void bindUserInfo() {
        // Every view is null-checked, so layouts that lack some of these views still bind without
        // error.
        MemberEntity user = ((ApplicationData) getContext().getApplicationContext()).getMember();
        if (user != null) {
            if (customerText != null) {
                customerText.setText(user.getUserName());
            }
            if (merchantNameText != null) {
                merchantNameText.setText(user.getMchntName());
                merchantNameText.setSelected(true);

            }
            if (roleText != null) {
                String role = "";

                // The role label uses full-width brackets: a boss gets 【老板】, a cashier gets 【收银员】,
                // and any other user type gets 【用户】.
                if (user.getUserTp().equals(EnumUserType.BOSS.getTypeCode())) {
                    role += "【老板";
                } else if (user.getUserTp().equals(
                        EnumUserType.CASHER.getTypeCode())) {
                    role += "【收银员";
                } else {
                    role += "【用户";
                }
                role += "】";
                roleText.setText(role);
            }
        }

        // The city label is hidden when there is no saved location or its city is null or empty.
        if (locationText != null) {
            FyLocation loc = LocationHelper.getSavedLocation(getContext());
            if (loc == null || loc.getCity() == null
                    || loc.getCity().length() == 0) {
                locationText.setVisibility(GONE);
            } else {
                locationText.setVisibility(VISIBLE);
                locationText.setText(loc.getCity());
            }

        }

        // Taps on the merchant picture go to the hosting context only when that context implements
        // OnClickListener; otherwise no listener is set.
        if (merchantPic != null) {
            if (getContext() instanceof View.OnClickListener) {
                merchantPic.setOnClickListener((View.OnClickListener) getContext());
            }
        }

    }

    /**
     * 建立常用功能面板
     */
    private void setupCommonPager() {
        // commonItems is reloaded first, so the new adapter is filled with the current active
        // functions.
        loadCommonFunctions();

        commonFunctionAdapter = new CommonFunctionAdapter(
                getContext());
        commonFunctionAdapter.addActionItems(commonItems);
        commonFunctionPager.setAdapter(commonFunctionAdapter);
        commonFunctionPager.setPageMargin(getContext().getResources()
                .getDimensionPixelSize(R.dimen.margin_nomal));
        commonFunctionPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // The arrows show whether more pages lie on either side. With 3 pages, page 0
                    // shows only the right arrow and page 2 only the left. With a single page,
                    // position 0 hides both arrows.
                    public void onPageSelected(int position) {
                        if (arrowRight != null && arrowLeft != null) {
                            if (position >= commonFunctionAdapter.getCount() - 1) {
                                arrowRight.setVisibility(View.INVISIBLE);
                            } else {
                                arrowRight.setVisibility(View.VISIBLE);
                            }
                            if (position == 0) {
                                arrowLeft.setVisibility(View.INVISIBLE);
                            } else {
                                arrowLeft.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    public void onPageScrolled(int position, float pos,
                                               int arg2) {

                    }

                    public void onPageScrollStateChanged(int arg0) {

                    }
                });

    }

    private void rebuildCommonPager() {

        // Old page views are removed before a new adapter is built and attached.
        commonFunctionPager.removeAllViews();
        setupCommonPager();
    }

    /**
     * 加载已经激活的功能
     */
    private void loadCommonFunctions() {
        // 显示所有激活的功能
        commonItems.clear();
        // commonItems is cleared first, so repeated loads do not add duplicates. Each item's id is
        // the function code, which the push handlers compare against. The click event is the
        // hosting context if it implements ActionEvent, otherwise null.
        List<LocalFunction> functions = HomeShortcutHelper.getAvailableFunctions(getContext());

        for (LocalFunction lf : functions) {
            ActionItem item = new ActionItem(lf.getCode(),
                    lf.getTitle(AppFunctionItem.TYPE_TITLE),
                    lf.getIcon(AppFunctionItem.TYPE_NORMAL_ICON), Color.TRANSPARENT,
                    getContext() instanceof ActionEvent ? (ActionEvent) getContext() : null);
            item.setData(lf);
            commonItems.add(item);
        }
    }

    /**
     * 刷新三个功能按钮
     */
    private void refreshPanels() {

        // The shortcut map is read again on every call, so the tiles follow the latest saved
        // positions.
        Map<String, LocalFunction> shortcutMap = HomeShortcutHelper
                .buildShortcutMap(getContext());
        refreshFunctionPanels(shortcutMap);
    }

    /**
     * 开始转动按钮圈
     */
    private void startHandleAnimation() {
        // The animation starts at once, with no wait for a draw pass. The drawer grid is then set
        // up as part of this first-refresh step.
        if (handleButtonInner != null) {
            Animation am = AnimationUtils.loadAnimation(getContext(),
                    R.anim.bt_connection_status);
            handleButtonInner.setAnimation(am);
            am.startNow();

        }

        setupDrawerGrid();
    }

    /**
     * 设置上下文菜单
     */
    private void setupDrawerGrid() {
        // Skipped when the layout has no grid. drawerAdapter then stays null, and
        // notifyDrawerChanged does nothing.
        if (drawerGrid != null) {

            loadDrawerItems();
            drawerAdapter = new ActionItemAdapter(getContext(), drawerItems);
            // A transparent selector removes the grid's default press highlight.
            drawerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            drawerGrid.setAdapter(drawerAdapter);

            drawerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    // Taps that come too quickly after the last one are ignored. Otherwise the
                    // item's event receives the item's LocalFunction.
                    if (CommonUtils.isRapidClick()) {
                        return;
                    }
                    ActionItem item = (ActionItem) ((Adapter) arg0.getAdapter()).getItem(arg2);
                    LocalFunction function = (LocalFunction) item.getData();
                    item.getItemEvent().onActionDone(function);
                }
            });

            drawerGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                               int pos, long arg3) {

                    // A long press opens MainFunctionDialog for that function. When the dialog
                    // completes, the whole page is rebuilt and the drawer slides shut.
                    Object action = ((ActionItem) ((Adapter) arg0.getAdapter()).getItem(pos)).getData();
                    LocalFunction function = (LocalFunction) action;
                    MainFunctionDialog dialog = new MainFunctionDialog(
                            getContext(), function);
                    dialog.setResultListener(new HomeShortcutHelper.Callback() {

                        @Override
                        public void onCompleted() {
                            refreshAll();
                            functionDrawer.animateClose();
                        }
                    });
                    dialog.show();
                    return true;
                }
            });

        }
    }

    /**
     * 通知下方弹出菜单缓存，更新数据
     */
    private void notifyDrawerChanged() {
        // Only runs once setupDrawerGrid has created the adapter. The list is refilled in place,
        // then the adapter is notified.
        if (drawerAdapter != null) {
            loadDrawerItems();
            drawerAdapter.notifyDataSetChanged();
        }
    }

    private void loadDrawerItems() {
        // Every function is listed, active or not. Functions currently on a tile are marked
        // STATUS_IN_MAIN_SETTING so the adapter can show them differently.
        drawerItems.clear();
        // 显示所有功能

        Map<String, LocalFunction> usedFunctionMap = HomeShortcutHelper.buildShortcutMap(getContext());

        List<LocalFunction> allFunctions = ((ApplicationData) getContext().getApplicationContext()).getSessionManager().getAllFunctions();

        for (LocalFunction lf : allFunctions) {
            ActionItem item = new ActionItem(lf.getCode(),
                    lf.getTitle(AppFunctionItem.TYPE_TITLE),
                    lf.getIcon(AppFunctionItem.TYPE_NORMAL_ICON), Color.TRANSPARENT,
                    getContext() instanceof ActionEvent ? (ActionEvent) getContext() : null);
            if (usedFunctionMap.values().contains(lf)) {// 已经被添加为快捷方式
                item.setActionStatus(ActionItem.STATUS_IN_MAIN_SETTING);

            }

            item.setData(lf);
            drawerItems.add(item);
        }

    }

    /**
     * 寻找各个view控件
     */
    private void bindViews() {
        // These lookups search this layout's children, so they need inflation to be finished. That
        // is why the first refresh(), called from onFinishInflate, runs this before anything else.
        drawerGrid = (GridView) findViewById(R.id.merchants_drawer_grid);
        functionOneParent = (LinearLayout) findViewById(R.id.merchants_main_function_one_parent);
        functionTwoParent = (LinearLayout) findViewById(R.id.merchants_main_function_two_parent);
        functionThreeParent = (LinearLayout) findViewById(R.id.merchants_main_function_three_parent);
        commonFunctionPager = (FyViewPager) findViewById(R.id.merchants_common_function);
        functionDrawer = (SlidingDrawer) findViewById(R.id.merchants_drawer);
        customerText = (TextView) findViewById(R.id.merchants_customer);
        merchantNameText = (TextView) findViewById(R.id.merchants_name);
        transactionAmountText = (TextView) findViewById(R.id.merchants_transation_num);
        merchantPic = (ImageView) findViewById(R.id.merchants_pic);
        roleText = (TextView) findViewById(R.id.merchants_role);
        functionDivider = findViewById(R.id.merchants_function_divider);
        locationText = (TextView) findViewById(R.id.merchants_location);
        posProgressBar = findViewById(R.id.merchants_pos_progress);
        cashProgressBar = findViewById(R.id.merchants_cash_progress);

        handleButtonInner = findViewById(R.id.handle_btn_inner);
        arrowLeft = findViewById(R.id.merchants_arrow_left);
        arrowRight = findViewById(R.id.merchants_arrow_right);

        posProgressBar2 = findViewById(R.id.merchants_pos_progress2);
        cashProgressBar2 = findViewById(R.id.merchants_cash_progress2);

        refreshTotalView = findViewById(R.id.refresh_total);


    }

    /**
     * Builds the middle tile with background index 1; a long press opens the customize dialog for
     * position "1". The tag holds the function, which updateFunctionBadge reads back.
     */
    protected MerchantFunctionItemView createSecondPanelView(
            final LocalFunction function) {
        MerchantFunctionItemView itemView = createFunctionView(
                function.getTitle(AppFunctionItem.TYPE_TITLE),
                function.getIcon(AppFunctionItem.TYPE_BIG_ICON),
                R.drawable.function_main_bg_index_1,
                getContext() instanceof View.OnClickListener ? (View.OnClickListener) getContext()
                        : null, new OnLongClickListener() {

                    public boolean onLongClick(View v) {
                        showCustomizeDialog("1");
                        return true;
                    }
                });
        itemView.setTag(function);
        return itemView;
    }

    protected MerchantFunctionItemView createFunctionView(String name,
                                                          Drawable image, int background,
                                                          View.OnClickListener itemClick, OnLongClickListener itemLongClick) {
        // The tile is inflated without a parent and sized MATCH_PARENT both ways, so it fills the
        // one-child parent it is added to. Listeners are set only when they are non-null.
        MerchantFunctionItemView itemView = (MerchantFunctionItemView) inflate(
                getContext(), R.layout.actionitem_merchant_functionbtn2,
                null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemView.setItemWithDrawable(name, image, background);

        if (itemClick != null) {
            itemView.setOnClickListener(itemClick);
        }
        if (itemLongClick != null) {
            itemView.setOnLongClickListener(itemLongClick);
        }

        return itemView;
    }

    /**
     * A null push, or one whose total is "0", is ignored and the current badges stay. Otherwise
     * the push is kept for replay. The first matching pager item has its views rebuilt, the first
     * matching drawer item is updated through a notify, and then the tiles are updated.
     */
    public void onCashArrivePush(CashArrivePushMsgResponseEntity msg) {
        if (msg == null || msg.getTotal().equals("0")) {
            return;
        }
        lastCashArrive = msg;
        for (ActionItem action : commonItems) {
            if (action.getActionId() == EnumLocalAppFunction.CASH_ARRIVE
                    .getFunctionCode()) {
                action.setActionMsg(msg.getTotal());
                commonFunctionPager.removeAllViews();
                commonFunctionAdapter.clearViews();
                commonFunctionAdapter.addActionItems(commonItems);
                commonFunctionPager.setAdapter(commonFunctionAdapter);
                break;
            }

        }

        for (ActionItem action : drawerItems) {
            if (action.getActionId() == EnumLocalAppFunction.CASH_ARRIVE
                    .getFunctionCode()) {
                action.setActionMsg(msg.getTotal());
                drawerAdapter.notifyDataSetChanged();
                break;
            }
        }

        updateFunctionBadge(EnumLocalAppFunction.CASH_ARRIVE, msg.getTotal());
    }

    /**
     * Does nothing unless the function is on one of the three tiles. For non-blank text other than
     * "0", each tile showing the function is replaced by a new tile with the badge visible. For
     * example, text "3" for the function on tile "1" rebuilds the middle tile showing "3".
     */
    protected void updateFunctionBadge(EnumLocalAppFunction function,
                                       String badgeText) {
        Map<String, LocalFunction> mainfunctionMap = HomeShortcutHelper
                .buildShortcutMap(getContext());

        boolean isMainFunction = false;
        for (LocalFunction f : mainfunctionMap.values()) {
            if (f.getCode() == function.getFunctionCode()) {
                isMainFunction = true;
                break;
            }
        }

        if (isMainFunction) {
            if (CommonUtils.isNotBlank(badgeText) && !badgeText.equals("0")) {
                if (functionOneParent != null
                        && functionOneParent.getChildCount() != 0) {
                    View v = functionOneParent.getChildAt(0);
                    LocalFunction f = (LocalFunction) v.getTag();
                    if (f != null) {

                        if (f.getCode() == function.getFunctionCode()) {
                            MerchantFunctionItemView itemView = createFirstPanelView(f);
                            itemView.setInfo(badgeText);
                            itemView.setInfoVisibility(View.VISIBLE);
                            functionOneParent.removeAllViews();
                            functionOneParent.addView(itemView);

                        }

                    }
                }

                if (functionTwoParent != null
                        && functionTwoParent.getChildCount() != 0) {
                    View v = functionTwoParent.getChildAt(0);
                    LocalFunction f = (LocalFunction) v.getTag();
                    if (f != null) {

                        if (f.getCode() == function.getFunctionCode()) {
                            MerchantFunctionItemView itemView = createSecondPanelView(f);
                            itemView.setInfo(badgeText);
                            itemView.setInfoVisibility(View.VISIBLE);
                            functionTwoParent.removeAllViews();
                            functionTwoParent.addView(itemView);

                        }

                    }
                }

                if (functionThreeParent != null
                        && functionThreeParent.getChildCount() != 0) {
                    View v = functionThreeParent.getChildAt(0);
                    LocalFunction f = (LocalFunction) v.getTag();
                    if (f != null) {

                        if (f.getCode() == function.getFunctionCode()) {
                            MerchantFunctionItemView itemView = createThirdPanelView(f);
                            itemView.setInfo(badgeText);
                            itemView.setInfoVisibility(View.VISIBLE);
                            functionThreeParent.removeAllViews();
                            functionThreeParent.addView(itemView);

                        }

                    }
                }

            } else {
                // Blank text or "0" hides the badge on the existing tile view in place; the tile
                // is not rebuilt.
                LocalFunction f = (LocalFunction) functionOneParent.getTag();
                if (functionOneParent != null
                        && functionOneParent.getChildCount() != 0) {
                    View v = functionOneParent.getChildAt(0);
                    f = (LocalFunction) v.getTag();
                    if (f != null) {
                        if (f.getCode() == function.getFunctionCode()) {
                            MerchantFunctionItemView itemView = (MerchantFunctionItemView) functionOneParent
                                    .getChildAt(0);
                            itemView.setInfoVisibility(View.INVISIBLE);

                        }

                    }
                }

                if (functionTwoParent != null
                        && functionTwoParent.getChildCount() != 0) {
                    View v = functionTwoParent.getChildAt(0);
                    f = (LocalFunction) v.getTag();
                    if (f != null) {
                        if (f.getCode() == function.getFunctionCode()) {
                            MerchantFunctionItemView itemView = (MerchantFunctionItemView) functionTwoParent
                                    .getChildAt(0);
                            itemView.setInfoVisibility(View.INVISIBLE);

                        }

                    }
                }

                if (functionThreeParent != null
                        && functionThreeParent.getChildCount() != 0) {
                    View v = functionThreeParent.getChildAt(0);
                    f = (LocalFunction) v.getTag();
                    if (f != null) {
                        if (f.getCode() == function.getFunctionCode()) {
                            MerchantFunctionItemView itemView = (MerchantFunctionItemView) functionThreeParent
                                    .getChildAt(0);
                            itemView.setInfoVisibility(View.INVISIBLE);
                        }
                    }
                }

            }

        }

    }

    /**
     * The string is divided by 100 and capped. For example, "123456" gives 1234, so the pos
     * segment gets weight 8766 and the cash segment 1234. "2000000" gives 20000, which is capped
     * to 9999, leaving the pos segment a weight of 1. A non-numeric string throws
     * NumberFormatException.
     */
    protected void setProgressPos(String str) {

        long pos = Long.parseLong(str) / 100;
        if (pos >= PROGRESS_MAX) {
            pos = PROGRESS_MAX - 1;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, PROGRESS_MAX - pos);
        posProgressBar.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, pos);
        cashProgressBar.setLayoutParams(lp);

        Animation am = AnimationUtils.loadAnimation(getContext(),
                R.anim.progress_move_anim);
        posProgressBar.setAnimation(am);
        am.startNow();

    }

    /**
     * The dialog is created once with appContext and reused on later calls. Its cancel listener
     * does nothing, and the cancelable setting is applied again on every call.
     */
    public void showLoading(boolean canCancel) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressMessageDialog(appContext);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

        }
        loadingDialog.show();

        loadingDialog.setCancelable(canCancel);
    }

    /**
     * Reloads the day total for the server's current date in compact format. It then scans the
     * function list for the two active codes and requests the withdrawal status only while that
     * status is not yet open and the first code is present. It returns false on every path.
     */
    @Override
    public boolean isReady() {

        loadDayTrades(AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils
                .getServerTimeDate(appContext)));

        List<LocalFunction> allFunctions = ApplicationData.getInstance().getSessionManager().getAllFunctions();
        for (LocalFunction f : allFunctions) {
            if (f.getCode() == 100801 && f.getStatus() == 1) {
                hasCashFunction = true;
            }
            if (f.getCode() == 101001 && f.getStatus() == 1) {
                hasFundFunction = true;
            }
        }
        if (!cashCarryStatusOpen&&hasCashFunction) {
            requestCashCarryStatus();
        }
        return false;
    }

    /**
     * Builds the right tile with background index 2; a long press opens the customize dialog for
     * position "2".
     */
    protected MerchantFunctionItemView createThirdPanelView(
            final LocalFunction function) {
        MerchantFunctionItemView itemView = createFunctionView(
                function.getTitle(AppFunctionItem.TYPE_TITLE),
                function.getIcon(AppFunctionItem.TYPE_BIG_ICON),
                R.drawable.function_main_bg_index_2,
                getContext() instanceof View.OnClickListener ? (View.OnClickListener) getContext()
                        : null, new OnLongClickListener() {

                    public boolean onLongClick(View v) {
                        showCustomizeDialog("2");
                        return true;
                    }
                });
        itemView.setTag(function);
        return itemView;
    }

    /**
     * Tiles, drawer and pager are rebuilt first, and all three get fresh ActionItems. Cached
     * cash-arrival and fund badges are then applied again, because the rebuild drops their badge
     * text.
     */
    public void refreshAll() {
        refreshPanels();
        notifyDrawerChanged();
        rebuildCommonPager();
        if (lastCashArrive != null) {
            onCashArrivePush(lastCashArrive);
        }
        if (ApplicationData.hasFundMsg) {
            onFundMsgReceived();
        }
    }

    /**
     * Same weight split as setProgressPos, applied to the second pair of segments.
     */
    protected void setProgressPos2(String str) {

        long pos = Long.parseLong(str) / 100;
        if (pos >= PROGRESS_MAX) {
            pos = PROGRESS_MAX - 1;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, PROGRESS_MAX - pos);
        posProgressBar2.setLayoutParams(lp);
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, pos);
        cashProgressBar2.setLayoutParams(lp);

        Animation am = AnimationUtils.loadAnimation(getContext(),
                R.anim.progress_move_anim);
        posProgressBar2.setAnimation(am);
        am.startNow();

    }

    /**
     * Builds the left tile with background index 0; a long press targets position "0". The text is
     * enlarged 1.5 times and the icon 2 times.
     */
    protected MerchantFunctionItemView createFirstPanelView(
            final LocalFunction function) {
        MerchantFunctionItemView itemView = createFunctionView(
                function.getTitle(AppFunctionItem.TYPE_TITLE),
                function.getIcon(AppFunctionItem.TYPE_BIG_ICON),
                R.drawable.function_main_bg_index_0,
                getContext() instanceof View.OnClickListener ? (View.OnClickListener) getContext()
                        : null, new OnLongClickListener() {

                    public boolean onLongClick(View v) {

                        showCustomizeDialog("0");
                        return true;
                    }
                });
        itemView.setTag(function);
        itemView.scaleTextSize(1.5f);
        itemView.scaleIcon(2.0f);
        return itemView;

    }

    /**
     * The first call sets up views in order: bindViews must run first because every later step
     * uses its fields. The first call does not load the day total; that starts on the next
     * refresh(), through isReady().
     */
    @Override
    public void refresh() {
        if (initialized) {
            isReady();

        } else {
            initialized = true;

            bindViews();
            startHandleAnimation();
            refreshFunctionPanels(HomeShortcutHelper.buildShortcutMap(getContext()));
            setupCommonPager();
            bindUserInfo();

        }

    }

    /**
     * The dialog lists only functions not yet on a tile, and it is stored in customDialog so a
     * chosen action can close it. When no such function is left, it shows with a title and no
     * actions.
     */
    protected void showCustomizeDialog(final String pos) {

        List<ActionItem> actions = buildCustomActions(pos);
        ActionListDialog.Builder builder = new ActionListDialog.Builder(getContext());
        builder.setTitle("自定义主功能区域");
        for (ActionItem action : actions) {
            builder.addAction(action);
        }
        customDialog = builder.build();
        customDialog.show();
    }

    /**
     * Puts badge "1" on the first matching pager item and drawer item, then on matching tiles. The
     * static ApplicationData.hasFundMsg flag makes refreshAll show this badge again after
     * rebuilds.
     */
    public void onFundMsgReceived() {
        for (ActionItem action : commonItems) {
            if (action.getActionId() == EnumLocalAppFunction.CORNUCOPIA_FUND
                    .getFunctionCode()) {
                action.setActionMsg("1");
                commonFunctionPager.removeAllViews();
                AppLog.debug("FundMsgReceived:", "onFundMsgReceived");
                commonFunctionAdapter.clearViews();
                commonFunctionAdapter.addActionItems(commonItems);
                commonFunctionPager.setAdapter(commonFunctionAdapter);
                break;
            }

        }

        for (ActionItem action : drawerItems) {
            if (action.getActionId() == EnumLocalAppFunction.CORNUCOPIA_FUND
                    .getFunctionCode()) {
                action.setActionMsg("1");
                drawerAdapter.notifyDataSetChanged();
                break;
            }
        }
        ApplicationData.hasFundMsg = true;
        updateFunctionBadge(EnumLocalAppFunction.CORNUCOPIA_FUND, "1");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Children handle the event first, and their result is returned unchanged.
        boolean sup = super.dispatchTouchEvent(ev);
        // The divider position is measured once, on the first touch, when layout is already done.
        if (dividerY == -1) {

            int[] loc = new int[2];
            functionDivider.getLocationInWindow(loc);
            dividerY = loc[1];

        }
        // When a child took an event below the divider, scrolling ancestors are asked not to
        // intercept the rest of that gesture.
        if (sup && ev.getRawY() > dividerY) {
            requestDisallowInterceptTouchEvent(true);
        }

        return sup;
    }

    /**
     * The static flag is cleared first, so a later refreshAll does not show the fund badge again.
     * Blank text then hides the badge on matching tiles.
     */
    public void onFundMsgCleared() {
        ApplicationData.hasFundMsg = false;
        for (ActionItem action : commonItems) {
            if (action.getActionId() == EnumLocalAppFunction.CORNUCOPIA_FUND
                    .getFunctionCode()) {
                action.setActionMsg(null);
                commonFunctionPager.removeAllViews();
                AppLog.debug("FundMsgReceived:", "onPushMsgClear");
                commonFunctionAdapter.clearViews();
                commonFunctionAdapter.addActionItems(commonItems);
                commonFunctionPager.setAdapter(commonFunctionAdapter);
                break;
            }

        }

        for (ActionItem action : drawerItems) {
            AppLog.debug("FundMsgReceived:", "onPushMsgClear");
            if (action.getActionId() == EnumLocalAppFunction.CORNUCOPIA_FUND
                    .getFunctionCode()) {
                action.setActionMsg(null);
                drawerAdapter.notifyDataSetChanged();
                break;
            }
        }
        updateFunctionBadge(EnumLocalAppFunction.CORNUCOPIA_FUND, "");

    }


    /**
     * Drops the cached push so that refreshAll stops showing it again. It then clears badge text
     * on the pager item, the drawer item and any matching tile.
     */
    public void onCashArriveCleared() {
        lastCashArrive = null;
        for (ActionItem action : commonItems) {
            if (action.getActionId() == EnumLocalAppFunction.CASH_ARRIVE
                    .getFunctionCode()) {
                action.setActionMsg(null);
                commonFunctionPager.removeAllViews();

                commonFunctionAdapter.clearViews();
                commonFunctionAdapter.addActionItems(commonItems);
                commonFunctionPager.setAdapter(commonFunctionAdapter);
                break;
            }

        }

        for (ActionItem action : drawerItems) {
            if (action.getActionId() == EnumLocalAppFunction.CASH_ARRIVE
                    .getFunctionCode()) {
                action.setActionMsg(null);
                drawerAdapter.notifyDataSetChanged();
                break;
            }
        }
        updateFunctionBadge(EnumLocalAppFunction.CASH_ARRIVE, "");

    }


    /**
     * Returns a drawer-state id, not a count.
     */
    @Override
    public int getItemCount() {

        return functionDrawer.isOpened() ? FUNCTION_LIST_HIDE_ID : FUNCTION_LIST_SHOW_ID;
    }

    /**
     * Only the day-total request is cancelled here; the withdrawal-status request is left running.
     */
    @Override
    public void release() {
        if (dayTradesTask != null) {
            dayTradesTask.cancel(true);
        }

    }

    /**
     * Creates the main-looper handler and then runs the first refresh() as soon as child views
     * exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainHandler = new Handler(getContext().getMainLooper());
        refresh();

    }

}
