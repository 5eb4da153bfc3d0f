/*
 * Shows one day's transactions for the stored member's merchant code, with a collapsible filter
 * panel for date and terminal number and a footer with count and amount totals. onStart and the
 * query button call refresh, which resets the paging cursor, builds a request through buildRequest
 * and sends it through requestTrancations. Scrolling near the list end calls loadNextPage, which
 * resends the stored request with an advanced cursor. Replies are checked against requestSeq and
 * applied on uiHandler after getRequestDelay; handleResponse then appends rows, advances cursorCd
 * and sets hasMore. Touch and scroll listeners on the list toggle the filter panel, slide the
 * footer out while scrolling and bring it back when scrolling stops.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TransactionAdapter;
import com.talvatia.merchant.platform.net.request.NewTransactionRequest;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.NewTrancationRequestEntity;
import com.talvatia.merchant.platform.entity.NewTrancationResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 新的交易查询功能
 */
@SuppressLint("HandlerLeak")
public class NewTrancationHistoryActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Paging cursor sent with each request. Empty means the first page; after each reply with rows
     * it becomes the compact date of the last listed row followed by its trace number.
     */
    protected String cursorCd = "";
    private ListView listView;// 展示交易流水的列表
    private TransactionAdapter adapter; // 交易流水列表的适配器
    private TextView dateText;// 查询日期显示
    private EditText terminalNoEdit;// 终端号输入框
    protected Date date;
    protected String terminalNo;
    EnumTrancationType tranType = EnumTrancationType.POS_RECEIVE;
    /**
     * Set from the moment a request is sent until its reply is applied after the delay. While it
     * is set, onScroll and loadNextPage start no next-page load.
     */
    protected boolean requesting = false;// 是否正在请求
    private TextView countText;// 交易笔数
    private CurrencyTextView amountSumView;// 交易金额
    private ImageView arrowImage;// 顶部隐藏部分开关图标
    private View topLayout;// 查询条件区域
    private Button resetButton;// 重置按钮
    private Button queryButton;// 查询按钮
    private RelativeLayout dateLayout;
    private RelativeLayout noDataView;
    /**
     * Y of the previous touch event, updated on every move so that each move adds only its own
     * step to scrollDistance.
     */
    private int touchStartY;// 触摸开始位置
    private boolean scrollingDown;// 是否手指向下滑动 为true是向下  false是向上
    /**
     * Sum of the absolute Y steps over the current gesture, reset on UP and CANCEL. The direction
     * comes only from the last step.
     */
    private int scrollDistance;// 滑动距离
    /**
     * Taken from the double-tap slop scaled for the display. UP compares scrollDistance with it to
     * open the filter panel and with a tenth of it to close the panel.
     */
    private int touchSlop;// 最小触发滑动距离
    /**
     * Cleared through setHasMore once a reply shows the last page was reached; onScroll stops
     * calling loadNextPage while this is false.
     */
    private boolean hasMore = true;// 是否还有下一页

    private LinearLayout footerLayout;// 底部信息栏
    /**
     * True while the footer counts as hidden. It is set when a hide starts and when a hide ends,
     * and cleared when the show animation ends.
     */
    private boolean footerShown;// 底部信息是否已隐藏
    /**
     * True while the hide animation runs, so further scroll-state changes do not restart it. The
     * end of either animation resets it.
     */
    private boolean footerBusy;// 底部信息是否处于动画中
    private AnimationSet showFooterAnim;// 显示底部信息动画
    private AnimationSet hideFooterAnim;// 隐藏底部信息动画
    private Handler uiHandler;// 目前用来更新底部信息
    private long requestTime;// 请求时间
    private long responseTime;// 返回时间
    protected NewTrancationRequestEntity request;// 查询条件
    protected BaseHttpTask queryTask;// 交易查询请求
    private int requestSeq;// Sequence number of the current query; replies of earlier ones are ignored
    /**
     * Copy of the latest reply, read by the delayed runnable in requestTrancations after
     * dispatchMessage has returned.
     */
    protected Message responseMessage = new Message();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trancation_history);
        touchSlop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
        initTitle();
        initViews();
        initAnimations();
        bindListeners();
        // Message 1, sent when scrolling stops, brings the footer back unless the last row is
        // visible, so the footer does not cover the end of the list.
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 底部信息栏自动显示
                    case 1:
                        // Example with 10 rows: if row 9 is the last visible, the footer stays
                        // hidden; if row 6 is the last visible and the footer is hidden, it slides
                        // back in.
                        if (listView.getLastVisiblePosition() != adapter.getCount() - 1 && footerShown) {
                            footerLayout.clearAnimation();
                            footerLayout.startAnimation(showFooterAnim);
                        }
                        break;
                }
            }

        };
    }

    /**
     * Both sets keep their end state and share one interpolator per set. Show slides the footer up
     * from one own height below while fading in over 600 ms. Hide slides it down by its height in
     * 500 ms while fading out over 600 ms.
     */
    private void initAnimations() {
        AlphaAnimation alphaShowAnim = new AlphaAnimation(0F, 1F);
        alphaShowAnim.setDuration(600);
        AlphaAnimation alphaHideAnim = new AlphaAnimation(1F, 0F);
        alphaHideAnim.setDuration(600);

        showFooterAnim = new AnimationSet(true);
        showFooterAnim.setFillAfter(true);
        TranslateAnimation transPosToShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF, 0F);
        transPosToShow.setDuration(600);
        showFooterAnim.addAnimation(transPosToShow);
        showFooterAnim.addAnimation(alphaShowAnim);
        showFooterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                footerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                footerLayout.setVisibility(View.VISIBLE);
                // The footer now counts as shown, so the next touch scroll or fling may hide it
                // again.
                footerShown = false;
                footerBusy = false;
            }
        });

        hideFooterAnim = new AnimationSet(true);
        hideFooterAnim.setFillAfter(true);
        TranslateAnimation transPosToHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F);
        transPosToHide.setDuration(500);
        hideFooterAnim.addAnimation(transPosToHide);
        hideFooterAnim.addAnimation(alphaHideAnim);
        hideFooterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                footerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                footerBusy = false;
                footerShown = true;
            }
        });
    }

    /**
     * The adapter's row actions start other screens. Details get the current type code and the row
     * bean; cancel and reprint get the row's transaction serial number.
     */
    private void bindListeners() {
        resetButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        adapter.setOnItemActionListener(new TransactionAdapter.OnItemActionListener() {
            @Override
            public void onDetailClick(int position, TransactionAdapter.TransactionItem transactionItem) {
                Intent intent = new Intent("com.talvatia.wpb.action.NEW_TRANCATION_DETAIL");
                intent.putExtra("trancTypeCode", tranType.getTypeCode());
                intent.putExtra("trancData", transactionItem.getBean());
                startActivity(intent);
            }

            @Override
            public void onCancelClick(int position, TransactionAdapter.TransactionItem transactionItem) {// 撤销
                Intent intent = new Intent("com.talvatia.wpb.action.TRADE_LIST");
                intent.putExtra("trancSsn", transactionItem.getBean().getTxnSsn());
                startActivity(intent);
            }

            @Override
            public void onPrintClick(int position, TransactionAdapter.TransactionItem transactionItem) {// 重打印
                Intent intent = new Intent("com.talvatia.wpb.action.PRINT_LAST_TRADE");
                intent.putExtra("original_ssn", transactionItem.getBean().getTxnSsn());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化控件及列表联动监听
     */
    private void initViews() {
        topLayout = findViewById(R.id.list_top_layout);
        footerLayout = (LinearLayout) findViewById(R.id.trancation_footer);
        dateLayout = (RelativeLayout) findViewById(R.id.list_laout_date);
        dateText = (TextView) findViewById(R.id.list_value_date);
        terminalNoEdit = (EditText) findViewById(R.id.terminal_no);
        arrowImage = (ImageView) findViewById(R.id.list_arrow);
        countText = (TextView) findViewById(R.id.info_count);
        amountSumView = (CurrencyTextView) findViewById(R.id.info_typesum);
        resetButton = (Button) findViewById(R.id.reset_button);
        queryButton = (Button) findViewById(R.id.query_button);
        noDataView = (RelativeLayout) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.trancation_listview);
        adapter = new TransactionAdapter(this);
        listView.setAdapter(adapter);
        // MOVE adds up the gesture distance and direction, UP uses them to open or close the
        // filter panel, and CANCEL always closes it.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 记录下初始位置y坐标
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = (int) event.getY();
                        break;
                    // 当松开手时候判断滑动的方向
                    case MotionEvent.ACTION_UP:
                        // 列表在顶部且向下滑动时 则显示查询界面
                        if (scrollDistance >= touchSlop && listView.getFirstVisiblePosition() == 0 && scrollingDown) {
                            // Reached when a gesture of at least touchSlop ends on a downward step
                            // with row 0 visible. Example with touchSlop 100: a 120 px pull opens
                            // the panel, while an upward gesture of 10 px or more closes it below.
                            // Because of integer division, a touchSlop under 10 lets any release
                            // whose last step was not downward close it.
                            if (topLayout.getVisibility() == View.GONE) {
                                topLayout.setVisibility(View.VISIBLE);
                                arrowImage.setImageResource(R.drawable.jian_05_top);
                            }
                        }
                        // 为了避免误判 向上滑动大于 touchslop十分之一的时候就把查询界面隐藏掉
                        else if (scrollDistance >= touchSlop / 10 && !scrollingDown
                                && topLayout.getVisibility() == View.VISIBLE) {
                            topLayout.setVisibility(View.GONE);
                            arrowImage.setImageResource(R.drawable.jian_05_bottom);
                        }
                        // Reset so that the next gesture starts counting from zero.
                        scrollDistance = 0;
                        break;
                    // 记录下各个点的y坐标求出滑动距离，在MOVE过程中多次回调，所以最小距离的获得要在UP事件中采取比对的方法
                    case MotionEvent.ACTION_MOVE:
                        int y = (int) event.getY();
                        // A zero step counts as upward.
                        if (y - touchStartY > 0) {
                            scrollingDown = true;
                        } else {
                            scrollingDown = false;
                        }
                        scrollDistance += Math.abs(y - touchStartY);
                        touchStartY = y;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        arrowImage.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.drawable.jian_05_bottom);
                        topLayout.setVisibility(View.GONE);
                        scrollDistance = 0;
                        break;
                }
                // 这里要注意一下，要传false 如果是true 就只会回调这个方法 不会回调listview自带的方法 就不会滑动了
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when fewer than three rows remain below the visible ones. Example: with 10
                // rows, first visible 2 and 6 visible, 8 > 7, so the next page loads.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
                    // The empty-adapter check stops scroll callbacks on an empty list from paging
                    // before the first page has arrived.
                    if (hasMore && !requesting && adapter.getCount() != 0) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 停止滚动的时候，
                    case SCROLL_STATE_IDLE:
                        uiHandler.sendEmptyMessage(1);
                        break;

                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        // Hides the footer only when it is shown and not already animating. The
                        // flags are set before the animation starts, so repeated scroll states do
                        // not restart it.
                        if (!footerShown && !footerBusy) {
                            footerLayout.setVisibility(View.GONE);
                            footerBusy = true;
                            footerShown = true;
                            footerLayout.clearAnimation();
                            footerLayout.startAnimation(hideFooterAnim);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleTextRes(R.string.virtualcard_function_query_trading);
        addLeftBackButton(this);
    }

    /**
     * 展示日期选择控件
     *
     * @param dayoffset 日期偏移
     * @param target    corresponding TextView.
     */
    private CalendarDialog showDatePicker(int dayoffset, final TextView target) {
        // The calendar opens with the target's current text, and the chosen date string is written
        // back into it; cancelling leaves the text as it was. The date takes effect only when
        // refresh or the query button parses dateText.
        FragmentManager fm = getSupportFragmentManager();
        CalendarDialog calendarFragment = new CalendarDialog(dayoffset, target.getText().toString());
        calendarFragment.show(fm, "calendarDialog");
        calendarFragment.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
            @Override
            public void onDateSelected(String str) {
                target.setText(str);
            }

            @Override
            public void onCancel() {
            }
        }); // 设置选择结果监听
        return calendarFragment;
    }

    /**
     * 请求交易数据
     *
     * @param request 查询条件
     */
    private void requestTrancations(NewTrancationRequestEntity request) {
        // buildRequest yields null only when no member is stored and no earlier request exists;
        // nothing is sent then.
        if (request == null) {
            return;
        }
        // The previous task is cancelled so that one query runs at a time. Any reply from it that
        // still arrives fails the sequence check below.
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        // Each call takes a new sequence number. Both the reply and the delayed runnable compare
        // it with requestSeq, so only the latest query that onDestroy has not invalidated reaches
        // the UI.
        final int seq = ++requestSeq;
        requesting = true;
        // 当前时间，记录请求的时间
        requestTime = System.currentTimeMillis();
        showMessageFlag("正在查询交易信息...", true);
        queryTask = new NewTransactionRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (seq != requestSeq) {
                    return;
                }
                dismissAllDialogs();
                // Copied because the reply is handled later by the delayed runnable, after this
                // dispatch has returned.
                responseMessage.copyFrom(msg);
                // 计算延迟时间,如果返回时间没有超过600毫秒，延迟600-返回时间的毫秒数
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The flag is cleared only after the delay, so any next-page load
                        // started before then is ignored by the guard in loadNextPage.
                        requesting = false;
                        switch (responseMessage.what) {
                            // 请求正常,需要处理数据
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                                handleResponse(responseMessage);
                                break;
                            // Treated as an empty result: rows and totals are cleared and paging
                            // stops, since setHasMore(true) sets hasMore to false.
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR: // 没有更多记录
                                // 清空列表
                                adapter.clear();
                                // 更新统计信息
                                updateSummary("0", "0.00");
                                // 更新UI
                                adapter.notifyDataSetChanged();
                                setHasMore(true);
                                break;
                            default:
                                // 请求失败
                                showToast("获取数据失败");
                                break;
                        }
                        // The empty-state view follows the adapter after every outcome, including
                        // failures.
                        showNoData(adapter == null || adapter.getCount() == 0);

                    }
                }, getRequestDelay());

            }

            @Override
            public void onLoginTimeOut() {
                // The activity handles the expired login before the handler's own handling runs.
                BaseActivity baseActivity = (BaseActivity) NewTrancationHistoryActivity.this;
                baseActivity.handleLoginTimeout();
                super.onLoginTimeOut();
            }

        }, request);
        queryTask.start();
    }

    /**
     * 构建查询请求
     *
     * @param tranType     交易类型
     * @param dateStr      交易日期
     * @param terminalStrm 终端号
     */
    protected NewTrancationRequestEntity buildRequest(EnumTrancationType tranType, Date dateStr, String terminalStrm) {

        // A new request is built only when a member is stored. Otherwise the stored request field,
        // possibly null, is returned unchanged.
        ApplicationData applicationData = (ApplicationData) getBaseContext().getApplicationContext();
        if (applicationData.getMember() != null) {
            // The result is also kept in the request field. loadNextPage reuses it and changes
            // only its cursor.
            request = new NewTrancationRequestEntity();
            request.setMchntCd(applicationData.getMember().getMchntCd()); // 设置商户号
            request.setUserCd(applicationData.getMember().getUserCd()); // 用户号
            request.setPageSize("10"); // 设置每页数量
            request.setTxnTp(tranType.getTypeCode()); // 交易类型
            request.setStartDt(AppConstants.DATE_FORMAT_COMPACT.format(dateStr)); // 查询开始日期
            // Start and end are the same day, so each query covers one date.
            request.setEndDt(request.getStartDt()); // 设置结束日期
            request.setTxnSt(tranType == EnumTrancationType.ALL_FAILED ? "-1" : "1"); // 交易状态，查询失败交易时为-1
            request.setCursorCd(cursorCd);

            // 用户类型
            String userType = applicationData.getMember().getUserTp();

            // 用户不是老板
            if (!(userType.equals(EnumUserType.BOSS.getTypeCode()))) {
                // Non-boss users are limited to their own terminal and the typed number is
                // ignored. Boss users get the typed number, or an empty id when it is blank.
                request.setTermId(applicationData.getMember().getTermId());
            }
            // 用户是老板
            else {
                request.setTermId(CommonUtils.isNotBlank(terminalStrm) ? terminalStrm : "");
            }
        }
        return request;
    }

    /**
     * 处理返回的交易信息列表
     */
    protected void handleResponse(Message msg) {
        // The page is appended to the rows already shown, so refresh and the query button must
        // clear the adapter before a new query.
        NewTrancationResponseEntity response = (NewTrancationResponseEntity) msg.obj;
        if (response != null) {
            List<NewSimpleTrancationBean> dataList = response.getDatas();
            adapter.addItems(dataList);
            adapter.notifyDataSetChanged();
            // A cursor is derived only when rows exist. Paging then stops when the shown count
            // equals the total string or the page had fewer than 10 rows. Example: with total "23"
            // the third page brings 23 rows and stops paging, and a 4-row page stops it at once.
            if (adapter.getCount() > 0) {
                // The last row's date is parsed from the dashed form, reformatted compactly and
                // followed by its trace number to form the next cursor.
                TransactionAdapter.TransactionItem item = (TransactionAdapter.TransactionItem) adapter.getItem(adapter.getCount() - 1);
                String dateStr = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.parseDate(item.getBean().getTxnDt(), "yyyy-MM-dd"));
                cursorCd = dateStr + item.getBean().getTraceNo();
            }

            // 已取完全部条目，或返回的条目 < 每页的数量
            setHasMore(("" + adapter.getCount()).equals(response.getTotal()) || response.getDatas().size() < 10);
            // 更新统计,这个地方总是会去重新刷新，采用后台返回的
            updateSummary(response.getTotal(), response.getAmtSum());
        }
    }

    /**
     * [方法描述] 刷新上部分消息框
     *
     * @param total     交易总数
     * @param amountSum 交易总额
     */
    protected void updateSummary(String total, String amountSum) {
        if (countText != null && amountSumView != null) {
            countText.setText(total);
            // A null amount is shown as zero before the value goes through formatFenToYuan; the
            // total string is shown as given.
            amountSum = (amountSum == null ? "0.00" : amountSum);
            amountSumView.setCurrencyValue(CommonUtils.formatFenToYuan(amountSum));
        }
    }

    /**
     * Always restarts from the first page. If the date text does not parse, the previous date
     * and terminal number are kept and the query still runs.
     */
    public boolean refresh() {
        // Clearing the cursor and rows makes this request fetch the first page and replace the
        // list instead of extending it.
        cursorCd = "";
        adapter.clear();
        try {
            date = AppConstants.DATE_FORMAT_DOTTED.parse(dateText.getText().toString().trim());
            terminalNo = terminalNoEdit.getText().toString().trim();

        } catch (ParseException e) {

            e.printStackTrace();
        } // 查询日期
        // A fresh request replaces the stored one that loadNextPage reuses.
        NewTrancationRequestEntity request = buildRequest(tranType, date, terminalNo);
        requestTrancations(request); // 交易查询
        return true;
    }

    /**
     * [方法描述] 设置是否已没有下一页
     *
     * @param noMore boolean 为true时表示没有更多
     */
    protected void setHasMore(boolean noMore) {
        // The parameter means that no pages remain, so passing true clears hasMore.
        this.hasMore = !noMore;
    }

    /**
     * [方法描述] 显示或隐藏没有数据的提示
     *
     * @param isNoData 是否没有数据
     */
    protected void showNoData(boolean isNoData) {
        if (noDataView != null) {
            noDataView.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * [方法描述] 分发事件
     *
     * @param ev MotionEvent type
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * [方法描述] 获取请求延时时间
     *
     */
    protected long getRequestDelay() {
        // Only first-page replies (empty cursor) are held until at least 600 ms after the request.
        // Example: a reply after 250 ms is applied 350 ms later; one after 700 ms, or any
        // next-page reply, is applied at once.
        long intervalTime = 0;
        responseTime = System.currentTimeMillis();
        if (responseTime - requestTime <= 600 && cursorCd.trim().equals("")) {
            intervalTime = 600 - (responseTime - requestTime);
        }
        System.out.println("intervalTime:" + intervalTime);
        System.out.println("requestTime:" + requestTime);
        System.out.println("responseTime:" + responseTime);
        return intervalTime;
    }

    /**
     * 加载下一页
     */
    protected void loadNextPage() {
        // Does nothing while a request is in flight or its delayed reply is not yet applied.
        if (adapter != null && !requesting) {
            if (request == null) {
                request = buildRequest(tranType, date, terminalNo);
            } else {
                // Keeps the date, terminal and type of the last query and only advances the
                // cursor.
                request.setCursorCd(cursorCd);
            }
            requestTrancations(request);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == dateLayout) {
            showDatePicker(0, dateText);
        } else if (v == arrowImage) { // 当点击箭头的时候 切换查询条件区域的显示
            // After 100 ms the list returns to its first row, whichever way the panel is toggled.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 100);
            if (topLayout.getVisibility() == View.VISIBLE) {
                topLayout.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.jian_05_bottom);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.jian_05_top);
            }
        } else if (v == resetButton) {// 重置按钮点击响应
            // Only clears the inputs; no query runs until the query button or onStart calls
            // refresh.
            dateText.setText("");
            terminalNoEdit.setText("");
        } else if (v == queryButton) {// 查询按钮点击相应
            topLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.jian_05_bottom);

            adapter.clear();

            try {
                date = AppConstants.DATE_FORMAT_DOTTED.parse(dateText.getText().toString().trim());
                terminalNo = terminalNoEdit.getText().toString().trim();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Leads to a fresh first-page request with the new date and terminal number, since
            // refresh clears the cursor.
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Bumping the sequence makes any reply or pending runnable of the current query return
        // early. Removing the handler callbacks also drops the delayed runnable and any pending
        // footer message.
        requestSeq++;
        if (queryTask != null) {
            queryTask.cancel(true);
        }
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Set from server time first so that refresh still has a date when the date text does not
        // parse; a date text that parses overrides it. This runs on every start, so returning to
        // the screen reloads the first page.
        date = CommonUtils.getServerTimeDate(this); // 查询日期
        refresh();
        super.onStart();
    }
}
