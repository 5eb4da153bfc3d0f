/*
 * Screen for querying merchant orders: it turns the date range, order type, order number and
 * amount filters into a query request, sends it as a background task and pages the returned orders
 * into a pull-to-refresh list. onCreate sets default dates, then refresh finds the views, fills
 * them, builds the list and type popup and fires the first query. requestOrders lets only one
 * request run at a time through the requesting flag, and its handler reposts each reply to the
 * main looper after getRequestDelay. The shared cursor field holds the last loaded order number:
 * empty asks for a first page, non-empty for the page after it. The shared refreshing flag decides
 * whether a reply replaces the list or is appended to it.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.OrderAdapter;
import com.talvatia.merchant.platform.request.order.QueryMchntOrdersRequest;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.enums.EnumOrderType;
import com.talvatia.merchant.platform.entity.order.Orders;
import com.talvatia.merchant.platform.entity.order.QueryMchntOrdersRequestEntity;
import com.talvatia.merchant.platform.entity.order.QueryMchntOrdersResponseEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.MultiDirectionSlidingDrawer;
import com.talvatia.merchant.platform.widget.calendar.SingleDateDialog;
import com.talvatia.merchant.platform.widget.calendar.OnDateSelectedListener;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 交易查询activity
 */
public class OrderQueryActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Chosen in the type popup; its code is sent as busiCd only once queryAllTypes has been
     * cleared by a submit.
     */
    private EnumOrderType selectedOrderType = EnumOrderType.ALL;
    /**
     * Compact-format dates sent in the request: initDefaults fills them from the server date, and
     * each submit refills them by stripping the dots from the dotted text in the date views.
     */
    private String beginDate = "";
    private String endDate = "";

    /**
     * Dotted-format server date, shown in both date views at start and written back into them by
     * the cancel button.
     */
    private String today;
    /**
     * Last entity built by buildQueryRequest, which replaces it with a new one on every call.
     */
    private QueryMchntOrdersRequestEntity requestEntity;
    /**
     * Running request task, cancelled before a new one is started.
     */
    private QueryMchntOrdersRequest currentTask;
    /**
     * Main-looper handler; request replies are reposted here so adapter and view updates run on
     * the UI thread, and the 60-second refresh-indicator timeout runs here too.
     */
    protected Handler mainHandler4;
    /**
     * Set when a request starts and cleared only inside the delayed reply runnable, so it blocks
     * overlapping requests and scroll-triggered paging until the reply is shown.
     */
    protected boolean requesting = false;
    /**
     * Set by the first refresh so that view setup runs only once.
     */
    protected boolean initialized;
    protected PopupWindow typePopup;
    /**
     * Order number of the last item in the list, sent as the paging cursor; empty means the first
     * page.
     */
    protected String cursor = "";
    /**
     * When set, the next success or data-error reply clears the adapter before showing results; it
     * stays set after a timeout or connection error.
     */
    protected boolean refreshing = false;

    /**
     * Created on the first request and reused by every later task.
     */
    private MessageCodeHandler responseHandler;

    private View submitButton;
    private View cancelButton;

    private TextView beginDateView;
    private TextView endDateView;
    private EditText orderNumberInput;
    private EditText orderTypeInput;
    private EditText minMoneyInput;
    private EditText maxMoneyInput;
    /**
     * Normalized amounts captured on submit; both stay null until the first submit, which
     * buildQueryRequest allows for.
     */
    private String maxAmount;
    private String minAmount;
    private TextView noDataInfo;

    protected OrderAdapter adapter;
    private ViewGroup listContainer;
    /**
     * Loading footer, shown by loadNextPage and hidden again when any reply is handled.
     */
    private View footerView;

    /**
     * Starts GONE; the search-condition tap makes it visible and its close listener hides it
     * again.
     */
    private MultiDirectionSlidingDrawer conditionDrawer;

    private View searchConditionLayout;
    private View searchConditionIcon;

    protected String currentDate;
    /**
     * Gates scroll paging; cleared through setHasMore(true) when a reply signals the last page.
     */
    private boolean hasMore = true;

    /**
     * Both are epoch milliseconds used by getRequestDelay to hold back fast first-page replies.
     */
    private long now;
    private long lastRequestTime;

    /**
     * True until the first submit, so the initial query omits the order type.
     */
    private boolean queryAllTypes = true;

    private PullToRefreshListView pullListView;

    /**
     * Must run before refresh, because the first query reads beginDate and endDate and the reply
     * handler posts to mainHandler4.
     */
    private void initDefaults() {
        currentDate = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.getServerTimeDate(this));
        beginDate = currentDate;
        endDate   = currentDate;
        mainHandler4 = new Handler(getMainLooper());
    }

    private void initTitle() {
        addLeftBackButton(this);
        setTitleText(getString(R.string.order_query));
    }

    /**
     * Only sets refreshing and sends; the cursor is sent as it stands, so callers wanting the
     * first page clear it first, as resetCursor and submit do.
     */
    private void refreshOrders() {
        refreshing = true;
        requestOrders(buildQueryRequest());
    }

    private void findViews() {
        submitButton = findViewById(R.id.submit_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        beginDateView = (TextView) findViewById(R.id.edittext_begdate);//起始日期
        endDateView = (TextView) findViewById(R.id.edittext_enddate);//结束日期
        listContainer = (ViewGroup) findViewById(R.id.contentlist_parent);
        orderNumberInput = (EditText) findViewById(R.id.edittext_order_number);//订单号
        orderTypeInput = (EditText) findViewById(R.id.edittext_order_type);//交易类型
        minMoneyInput = (EditText) findViewById(R.id.edittext_min_money);//最小金额
        maxMoneyInput = (EditText) findViewById(R.id.edittext_max_money);//最大金额
        listContainer = (ViewGroup) findViewById(R.id.contentlist_parent);
        noDataInfo = (TextView) findViewById(R.id.no_data_info);
        conditionDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.condition_drawer);
        // Hidden until the search-condition layout is tapped, so the drawer takes no space at
        // start.
        conditionDrawer.setVisibility(View.GONE);
        searchConditionLayout = findViewById(R.id.ll_search_condition);//搜索条件
        searchConditionIcon = findViewById(R.id.iv_search_condition);
    }

    private void fillDefaultValues() {
        Date serverDate = CommonUtils.getServerTimeDate(this);
        // Dotted format is for display only; submit turns it into the compact request format by
        // removing the dots.
        today = AppConstants.DATE_FORMAT_DOTTED.format(serverDate);
        if (beginDateView != null) {
            beginDateView.setText(today);
        }
        if (endDateView != null) {
            endDateView.setText(today);
        }
        // 交易类型默认显示全部
        orderTypeInput.setText(selectedOrderType.getName());
    }

    private void bindListeners() {
        conditionDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                conditionDrawer.setVisibility(View.GONE);
            }
        });

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (beginDateView != null) {
            // TYPE_NULL keeps the soft keyboard from opening, so tapping these fields goes to
            // onClick for a picker or popup instead of text entry.
            beginDateView.setInputType(InputType.TYPE_NULL);
            beginDateView.setOnClickListener(this);
        }
        if (endDateView != null) {
            endDateView.setInputType(InputType.TYPE_NULL);
            endDateView.setOnClickListener(this);
        }
        if (orderTypeInput != null) {
            orderTypeInput.setInputType(InputType.TYPE_NULL);
            orderTypeInput.setOnClickListener(this);
        }
        if (searchConditionLayout != null) {
            searchConditionLayout.setOnClickListener(this);
        }
        // The amount fields get restricted decimal input, and the values are normalized again on
        // submit.
        CommonUtils.limitDecimalInput(minMoneyInput);
        CommonUtils.limitDecimalInput(maxMoneyInput);
    }

    /**
     * 检查输入是否正确
     */
    private boolean validateInput() {
        boolean validateResult = false;
        try {
            // Dots are swapped for dashes so the text parses with this pattern, and the
            // millisecond difference is divided by the length of a day, e.g. an end date 31 days
            // after the begin date gives 31 and is rejected, while 30 passes.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            //2015.12.01格式的要转成2015-12-01，Date才能计算时间间隔
            //获取起始时间和结束时间的毫秒数差
            long diff = sf.parse(endDateView.getText().toString().replace(".", "-")).getTime() -
                    sf.parse(beginDateView.getText().toString().replace(".", "-")).getTime();
            //然后除以天数就是间隔天数
            long timedifference = diff / (1000 * 60 * 60 * 24);
            if (timedifference > 30) {
                showInfo("查询日期间隔小于等于30天");
                return validateResult;
            }
        } catch (Exception e) {
            // A parse failure only skips the range check; the order number and amount checks below
            // still run.
            e.printStackTrace();

        }
        // A non-empty order number must be exactly 12 characters, otherwise the field shows an
        // error and validation fails.
        if (!orderNumberInput.getText().toString().equals("")
                && orderNumberInput.getText().toString().length() != 12) {
            orderNumberInput
                    .setError(getString(R.string.input_order_number_error));
        } else if (!minAmount.equals("") && !maxAmount.equals("")
                && Double.valueOf(maxAmount) < Double.valueOf(minAmount)) {
            // Reached when both normalized amounts are non-empty and max parses lower than min,
            // e.g. min 50.00 and max 20.00.
            showInfo("最大金额比最小金额小,请修改");
        } else {
            // The only path that returns true; every failed check shows a message or field error
            // and returns false.
            validateResult = true;
        }
        return validateResult;
    }

    /**
     * 显示日历对话框，选中的日期写回传入的文本框
     *
     * @param dialogId     传给CalendarDialog的类型
     * @param editTextView 要修改的editTextView，传引用
     */
    private CalendarDialog showCalendarDialog(int dialogId,
                                              final TextView editTextView) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The dialog opens on the date currently shown in the given view, and the chosen string is
        // written back into that same view unchanged, where submit and validateInput later read
        // it.
        CalendarDialog calendarDialog = new CalendarDialog(dialogId, editTextView.getText().toString());
        calendarDialog.show(fragmentManager, "calendarDialog");
        calendarDialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onDateSelected(String selectedTime) {
                editTextView.setText(selectedTime);
            }

        });
        return calendarDialog;
    }

    /**
     * 将entity发送到服务器
     * 并且响应之后显示相应逻辑
     */
    private void requestOrders(QueryMchntOrdersRequestEntity entity) {
        // Ignored while a request is in flight or when given no entity, so repeated scroll events
        // cannot start parallel loads.
        if (!requesting && entity != null) {
            requesting = true;
            if (currentTask != null) {
                currentTask.cancel(true);
            }
            if (responseHandler == null) {
                responseHandler = new MessageCodeHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        // The base handler processes the message first; the Message is then copied
                        // because the original may be recycled once dispatch returns, while the
                        // runnable reads it later.
                        super.dispatchMessage(msg);
                        final Message message = new Message();
                        message.copyFrom(msg);

                        //需要先请求完先拿到结果,然后再延时取结果
                        mainHandler4.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared only here, after the delay, so no other request can
                                // start until this reply has been applied.
                                requesting = false;
                                switch (message.what) {
                                    // A data error clears the list if it was a refresh, and
                                    // setHasMore(true) marks the last page so scrolling stops
                                    // asking for more.
                                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                                        if (refreshing) {
                                            adapter.clear();
                                            refreshing = false;
                                        }
                                        adapter.notifyDataSetChanged();
                                        setHasMore(true);
                                        break;
                                    // A success on a refresh clears the old rows first, and
                                    // handleResponse then appends the new orders and advances the
                                    // cursor.
                                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                                        if (refreshing) {
                                            adapter.clear();
                                            refreshing = false;
                                        }
                                        handleResponse(message);
                                        break;
                                    // Timeouts and connection errors leave the list and the
                                    // refreshing flag as they are, so the next reply will still
                                    // replace the list.
                                    case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                                    case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                                        //网络连接异常
                                        showInfo("网络连接异常，请稍候再试！");
                                        break;
                                }

                                // Runs for every reply: stops the pull indicator, shows the empty
                                // text when there are no rows, and hides the paging footer.
                                pullListView.onRefreshComplete();
                                setEmptyVisible(adapter == null
                                        || adapter.getCount() == 0);
                                footerView.setVisibility(View.GONE);
                            }
                        }, getRequestDelay());
                    }

                    @Override
                    public void onLoginTimeOut() {
                        // The screen's own login-timeout handling runs before the base class's.
                        handleLoginTimeout();
                        super.onLoginTimeOut();
                    }

                };
            }
            currentTask = new QueryMchntOrdersRequest(responseHandler, entity);
            // Stamped just before the task starts so getRequestDelay measures from this moment.
            lastRequestTime = System.currentTimeMillis();
            currentTask.start();
            // Only first-page requests show the pull indicator and hide the empty text; paging
            // requests show the footer instead.
            if (cursor.trim().equals("")) {
                AppLog.info("OrderQuery", "cursorCode is null");
                pullListView.setRefreshing();
                setEmptyVisible(false);
            }
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (noDataInfo != null) {
            noDataInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示下一页(这个函数会在ListView滚动到接近底部，并且adapter不为空的时候调用)
     */
    protected void loadNextPage() {
        // Shows the footer and clears refreshing so the reply is appended; the request sent is
        // built fresh by buildQueryRequest, which copies the current cursor.
        if (adapter != null) {
            footerView.setVisibility(View.VISIBLE);
            if (requestEntity == null) {
                buildQueryRequest();
            } else {
                requestEntity.setCursor(cursor);
            }
            refreshing = false;
            requestOrders(buildQueryRequest());
        }
    }

    protected void resetCursor() {
        // Clearing the cursor makes the next request a first page, which also brings up the pull
        // indicator in requestOrders.
        cursor = "";
        refreshOrders();
    }

    /**
     * 构造交易类型菜单
     * typePopup ,ContentView==ScrollView
     * ScrollView==LinearLayout
     * LinearLayout==trancTypeItemView...
     * 点击按钮并setTag
     * 并且点击按钮选择类型后提供按钮响应
     */
    protected void initTypePopup() {
        // Built once: one row per EnumOrderType value, tagged with that value and using this
        // activity as click listener, so onClick recognises a choice by its tag; width and height
        // both come from the same dimension and the popup is focusable.
        if (typePopup == null) {

            ScrollView sv = new ScrollView(this);

            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);

            for (EnumOrderType orderType : EnumOrderType.values()) {
                View typeItem = ViewFactory.getInstance().createTrancTypeItem(this,
                        orderType.getName(), 0,
                        orderType.getIconRes(),
                        this);
                typeItem.setTag(orderType);
                ll.addView(typeItem);
            }

            sv.addView(ll);

            typePopup = new PopupWindow(
                    sv,
                    getResources().getDimensionPixelSize(R.dimen.transation_popwin_width),
                    getResources().getDimensionPixelSize(R.dimen.transation_popwin_width),
                    true);
            typePopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.trancpopwin));
        }
    }

    //取得需要延时的时间
    protected long getRequestDelay() {
        // Holds back only first-page replies until 600 ms after the request started, e.g. a reply
        // 200 ms after start waits 400 ms, while one after 700 ms, or any paging reply, waits 0.
        long result = 0;
        now = System.currentTimeMillis();
        if (now - lastRequestTime <= 600L
                && cursor.trim().equals("")) {
            result = 600L - (now - lastRequestTime);
        }
        return result;
    }

    /**
     * 按照当前页面选择建造QueryMchntOrdersRequestEntity实体
     */
    protected QueryMchntOrdersRequestEntity buildQueryRequest() {
        // Member and merchant codes come from the logged-in member held by the application, and
        // the current cursor selects the page.
        requestEntity = new QueryMchntOrdersRequestEntity();
        MemberEntity entity = ((ApplicationData) getApplicationContext()).getMember();
        requestEntity.setUserCd(entity.getUserCd());
        requestEntity.setMchntCd(entity.getMchntCd());
        requestEntity.setCursor(cursor);

        // Both branches send the same dates; the only difference is that after a submit the
        // selected type code is added as busiCd.
        if (queryAllTypes) {
            requestEntity.setBeginDt(beginDate);
            requestEntity.setEndDt(endDate);
        } else {
            requestEntity.setBeginDt(beginDate);
            requestEntity.setEndDt(endDate);
            requestEntity.setBusiCd(selectedOrderType.getCode());
        }
        // The order number is sent trimmed, and only when non-blank.
        if (!orderNumberInput.getText().toString().trim().equals("")) {
            requestEntity.setOrderNo(orderNumberInput.getText().toString()
                    .trim());
        }
        // Amounts are sent only when set, and both are null before the first submit.
        if (maxAmount != null && !maxAmount.equals("")) {
            requestEntity.setMaxAmt(maxAmount);
        }
        if (minAmount != null && !minAmount.equals("")) {
            requestEntity.setMinAmt(minAmount);
        }
        return requestEntity;
    }


    /**
     * The first call sets up in this order: views first, since the fill, list and popup steps use
     * them, and initList before the query, since the reply handler needs the adapter, list and
     * footer it creates; later calls just query again.
     */
    public void refresh() {
        if (initialized) {
            refreshOrders();
        } else {
            initialized = true;
            findViews();
            fillDefaultValues();
            initList();
            initTypePopup();
            refreshOrders();
        }
    }

    /**
     * 拿下服务端返回的数据
     * 再显示到ListView上面
     */
    protected void handleResponse(Message msg) {
        // The reply object is cast to the response entity, and its orders are appended to whatever
        // the adapter already holds.
        QueryMchntOrdersResponseEntity resultEntity = (QueryMchntOrdersResponseEntity) msg.obj;
        List<Orders> orders = resultEntity.getOrders();

        adapter.addOrders(orders);
        adapter.notifyDataSetChanged();
        // The cursor becomes the trimmed order number of the last row, so the next page starts
        // after it.
        if (adapter.getCount() > 0) {
            cursor = ((OrderAdapter.OrderItem) (adapter
                    .getItem(adapter.getCount() - 1))).getOrders()
                    .getOrderNo().trim();
        }

        // Fewer than 10 orders marks the last page, e.g. 7 orders stops paging while exactly 10
        // keeps it going.
        setHasMore(resultEntity.getOrders().size() < 10);
    }

    // 参数为true表示没有更多数据
    protected void setHasMore(boolean b) {
        // Inverted on purpose: the argument means there is no more data.
        hasMore = !b;
    }

    /**
     * 为两个日期文本框显示日期选择对话框
     *
     * @param type 0为开始日期文本框，1为结束日期文本框
     */
    protected void showDatePicker(int type) {
        // The dialog starts on the date in the chosen view, or the server date when that view is
        // blank; a parse failure is only logged and date stays null.
        Date date = null;
        try {
            if (type == 0) {
                date = CommonUtils.isNotBlank(beginDateView.getText().toString())?AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString()):CommonUtils.getServerTimeDate(this);
            } else if (type == 1) {
                date = CommonUtils.isNotBlank(endDateView.getText().toString())? AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString()):CommonUtils.getServerTimeDate(this);
            }
        } catch (Exception e) {
            AppLog.debug("UI", "日期格式有误");
        }
        SingleDateDialog singleDateDialog = SingleDateDialog.newInstance(date);
        singleDateDialog.show(getSupportFragmentManager(), "singleDialog");
        singleDateDialog.setOnDateSelectedListener(new OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date newDate) {
                try {
                    // Choosing a begin date after the current end date moves the end date to the
                    // same day, so begin never passes end.
                    if (type == 0) {//开始时间
                        beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(newDate));
                        if (newDate.after(AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString()))) {
                            endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(newDate));
                        }
                    } else if (type == 1) {//结束时间
                        // Likewise, an end date before the current begin date pulls the begin date
                        // back to match it.
                        endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(newDate));
                        if (newDate.before(AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString()))) {
                            beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(newDate));
                        }
                    }
                } catch (Exception e) {
                    AppLog.debug("UI", "日期格式有误");
                }
            }
        });
    }


    /**
     * 切换成搜索条件SlidingDrawer的可见性
     *
     * @param visibility boolean 是否可见
     */
    public void toggleConditionDrawer(boolean visibility) {
        if (conditionDrawer == null) {
            AppLog.error("UI", "[" + getClass().getSimpleName() + "] widget not found! <condition_drawer>");
        }
        // Opens only when asked to show and currently closed; every other case calls close,
        // including a request to show while already open.
        if (visibility && !conditionDrawer.isOpened()) {
            conditionDrawer.open();
        } else {
            conditionDrawer.close();
        }
    }

    /**
     * 管理listView
     */
    protected void initList() {
        // Without the container no list, adapter or footer is created.
        if (listContainer == null) {
            return;
        }

        pullListView = new PullToRefreshListView(this, 1);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pullListView.setLayoutParams(params);

        pullListView.setLabelTextColor(getResources().getColor(R.color.grey_dark));

        pullListView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));

        //下拉刷新事件监听
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setEmptyVisible(false);
                //记录刷新
                if (pullListView.isPullFromTop()) {
                    AppLog.info("OrderQuery", "onRefresh === refreshView.isPullDown()");
                    resetCursor();
                }

                //60秒自动隐藏刷新
                mainHandler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullListView.onRefreshComplete();
                    }
                }, 60000L);
            }
        });


        ListView listView = (ListView) pullListView.getRefreshableView();
        if (listView != null) {
            listView.setDivider(getResources().getDrawable(R.color.transparent));
            listView.setDividerHeight(20);
            listView.setFadingEdgeLength(0);
            listView.setCacheColorHint(0);
            listView.setSelector(R.color.transparent);

            // Created through an overridable factory method so that a subclass can supply its own
            // adapter.
            adapter = createAdapter();
            listView.setAdapter(adapter);

            // The loading footer is added hidden and shown only while a next page loads.
            footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_loading_view, null);
            footerView.setVisibility(View.GONE);
            listView.addFooterView(footerView);

            //条目点击监听
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row's order is passed to the detail screen, which is opened by an
                    // action string rather than a class.
                    OrderAdapter.OrderItem orderItem = (OrderAdapter.OrderItem) adapterView.getItemAtPosition(i);
                    Intent intent = new Intent("com.talvatia.wpb.action.ORDER_DETAIL");
                    intent.putExtra("order", orderItem.getOrders());
                    startActivity(intent);
                }
            });

            //到底部自动加载
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Near the end means the last visible row is within three of the total, e.g.
                    // total 20, first 12, visible 6 gives 18 > 17; paging also needs more data, no
                    // request in flight and a non-empty list.
                    boolean atEnd = firstVisibleItem + visibleItemCount > totalItemCount - 3;//最后一条
                    if (atEnd && hasMore && !requesting && adapter.getCount() != 0) {
                        loadNextPage();
                    }
                }
            });

        }

        listContainer.addView(pullListView);
    }

    protected OrderAdapter createAdapter() {
        return new OrderAdapter(this);
    }

    @Override
    public void onClick(View v) {
        // Popup rows carry an EnumOrderType tag, so a choice is handled here before the id switch,
        // which closes the popup and shows the chosen name.
        if (v.getTag() != null && v.getTag() instanceof EnumOrderType) {
            if (typePopup.isShowing()) {
                typePopup.dismiss();
            }
            selectedOrderType = (EnumOrderType) v.getTag();
            orderTypeInput.setText(selectedOrderType.getName());
        }
        switch (v.getId()) {
            case R.id.submit_btn:
                // From now on the type code is sent with every query built, not just this one.
                queryAllTypes = false;
                // A submitted search always starts again from the first page.
                cursor = "";
                // Stripping the dots turns the dotted display dates into the compact request
                // format.
                beginDate = beginDateView.getText().toString()
                        .replace(".", "");
                endDate = endDateView.getText().toString()
                        .replace(".", "");

                // Amounts are normalized and written back so the fields show exactly what will be
                // sent.
                maxAmount = CommonUtils.normalizeAmountDecimals(maxMoneyInput.getText().toString()
                        .trim());
                minAmount = CommonUtils.normalizeAmountDecimals(minMoneyInput.getText().toString()
                        .trim());

                minMoneyInput.setText(minAmount);
                maxMoneyInput.setText(maxAmount);

                // With only a maximum given, the minimum defaults to 0.00, so the request and the
                // comparison in validateInput carry both bounds.
                if (!maxMoneyInput.getText().toString().trim().equals("")
                        && minMoneyInput.getText().toString().trim().equals("")) {
                    minAmount = "0.00";
                    minMoneyInput.setText(minAmount);
                }
                // The query runs and the drawer closes only when validation passes; the
                // search-condition selection is cleared either way.
                if (validateInput()) {
                    refreshOrders();
                    toggleConditionDrawer(false);
                }
                searchConditionLayout.setSelected(false);
                break;
            case R.id.edittext_begdate:
                showCalendarDialog(0, beginDateView);
                break;

            case R.id.edittext_enddate:
                showCalendarDialog(0, endDateView);
                break;

            // Only the views are reset; the stored dates, amounts, order type and queryAllTypes
            // keep their values until the next submit reads the fields.
            case R.id.cancel_btn:
                if (beginDateView != null) {
                    beginDateView.setText(today);
                }
                if (endDateView != null) {
                    endDateView.setText(today);
                }
                if (orderNumberInput != null) {
                    orderNumberInput.setText("");
                }
                if (orderTypeInput != null) {
                    orderTypeInput.setText("");
                }
                if (minMoneyInput != null) {
                    minMoneyInput.setText("");
                }
                if (maxMoneyInput != null) {
                    maxMoneyInput.setText("");
                }
                break;
            case R.id.ll_search_condition:
                // The drawer is made visible first because it starts GONE, and the layout's
                // selected state flips to decide whether it opens or closes.
                conditionDrawer.setVisibility(View.VISIBLE);
                boolean isSelected = searchConditionLayout.isSelected();
                searchConditionLayout.setSelected(!isSelected);
                toggleConditionDrawer(!isSelected);
                hideSoftInput();
                break;
            // The x offset puts the popup's right edge under the field's right edge, e.g. a 600 px
            // field and a 400 px popup give an offset of 200.
            case R.id.edittext_order_type:
                //交易类型
                typePopup.showAsDropDown(orderTypeInput,
                        orderTypeInput.getWidth() - typePopup.getWidth(), 0);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        // Defaults are set before refresh because the first query reads the stored dates and the
        // reply handler posts to mainHandler4.
        initDefaults();
        initTitle();
        refresh();
        // bindListeners dereferences the views found in refresh, so it has to run after it.
        bindListeners();
    }
}
