/*
 * Lets a merchant search their orders by date range, amount range, order number and order type,
 * and pages the results into a list. onStart sends a query for today's orders, submit copies the
 * filter fields into state, validates them and starts a new search from an empty cursor, and
 * scrolling near the list end asks for the next page using the last order number as the cursor.
 * sendRequest allows one request at a time through isLoading, and one shared handler posts each
 * response onto uiHandler for processing. The filter panel above the list is shown or hidden by
 * the arrow button or by vertical drags on the list.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.OrderInquiryAdapter;
import com.talvatia.merchant.platform.request.order.QueryMchntOrdersRequest;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.enums.EnumOrderType;
import com.talvatia.merchant.platform.entity.order.Orders;
import com.talvatia.merchant.platform.entity.order.QueryMchntOrdersRequestEntity;
import com.talvatia.merchant.platform.entity.order.QueryMchntOrdersResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.PopupMenu;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 收款流水
 *
 */
public class OrderInquiryActivity extends ActionBarActivity implements
        View.OnClickListener {

    private View topLayout;
    private RelativeLayout startDateLayout;
    private TextView startDateText;
    private RelativeLayout endDateLayout;
    private TextView endDateText;
    private EditText maxAmtEdit;
    private EditText minAmtEdit;
    private ImageView arrowImage;
    private EditText orderNoEdit;
    private Button submitButton;
    private Button resetButton;
    private TextView orderTypeText;

    private RelativeLayout noDataLayout;
    private ListView listView;

    private OrderInquiryAdapter adapter;

    private View.OnTouchListener touchListener;
    /**
     * Last request built by buildRequest; each build replaces it.
     */
    private QueryMchntOrdersRequestEntity requestEntity;
    /**
     * Running query task, cancelled before a new one starts or when submit interrupts a load.
     */
    private QueryMchntOrdersRequest queryTask;
    /**
     * Created on the first sendRequest and reused for every later request.
     */
    private MessageCodeHandler responseHandler;
    /**
     * Platform double-tap slop in pixels, read in onCreate; the touch listener needs this much
     * drag to show the panel and a tenth of it to hide the panel.
     */
    private int doubleTapSlop;

    /**
     * Compact dates, with the dots of the displayed text removed, captured on submit; they are
     * only sent once isToday is false.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * True until the first submit; until then queries use today for both ends and send no order
     * type.
     */
    private boolean isToday = true;
    private String maxAmt = "";
    private String minAmt = "";
    private long currentTime;
    /**
     * Start time of the current request; getRequestDelay measures response time from it.
     */
    private long lastRequestTime;
    protected String today;
    /**
     * Order number of the last listed row, sent so the server returns what follows it; empty means
     * a first page.
     */
    protected String cursor = "";
    private EnumOrderType orderType = EnumOrderType.ALL;

    protected boolean isLoading = false;
    /**
     * Becomes false once a page comes back with fewer than 10 orders, which stops the scroll
     * listener from loading more.
     */
    private boolean hasMore = true;

    protected Handler uiHandler;

    /**
     * Drag state for OrderListTouchListener: total vertical travel since the last up or cancel,
     * direction of the most recent move step, and the last Y seen.
     */
    private int moveDistance;
    private boolean scrollingDown;
    private int lastTouchY;

    private void requestOrders() {
        sendRequest(buildRequest());
    }

    private void initData() {
        // today holds the compact form used as both request dates while isToday holds; the two
        // date fields show the dotted form of the same server date.
        today = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils
                .getServerTimeDate(this));
        String nowDate = AppConstants.DATE_FORMAT_DOTTED
                .format(CommonUtils.getServerTimeDate(this));
        if (startDateText != null) {
            startDateText.setText(nowDate);
        }
        if (endDateText != null) {
            endDateText.setText(nowDate);
        }
        // orderTypeText is read here, so initViews must run first.
        orderTypeText.setText(orderType.getName());
        // Delayed response handling, and its cancellation on submit, both go through this
        // main-thread handler.
        uiHandler = new Handler(getMainLooper());
    }

    private void bindListeners() {
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        orderTypeText.setOnClickListener(this);
    }

    private void initViews() {
        topLayout = findViewById(R.id.hc_order_top_layout);
        startDateLayout = (RelativeLayout) findViewById(R.id.start_list_laout_date);
        startDateText = (TextView) findViewById(R.id.hc_start_list_laout_date);
        endDateLayout = (RelativeLayout) findViewById(R.id.end_list_laout_date);
        endDateText = (TextView) findViewById(R.id.hc_end_list_laout_date);
        maxAmtEdit = (EditText) findViewById(R.id.max_amt);
        minAmtEdit = (EditText) findViewById(R.id.min_amt);
        arrowImage = (ImageView) findViewById(R.id.list_arrow);
        orderNoEdit = (EditText) findViewById(R.id.query_order_no);
        submitButton = (Button) findViewById(R.id.submit_btn);
        resetButton = (Button) findViewById(R.id.reset);
        orderTypeText = (TextView) findViewById(R.id.order_type);

        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
        listView = (ListView) findViewById(R.id.hc_order_listview);
        adapter = new OrderInquiryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            // Loads when the last visible row is within three of the end: with 20 rows, the first
            // visible at 12 and 6 visible, 18 > 17, so a page loads. The non-empty check keeps an
            // empty list from paging, and isLoading keeps repeated scroll callbacks from stacking
            // requests.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 接近列表底部时加载下一页
                if (firstVisibleItem + visibleItemCount > totalItemCount - 3
                        && hasMore && !isLoading
                        && adapter.getCount() != 0) {
                    loadNextPage();
                }
            }
        });
        touchListener = new OrderListTouchListener();
        listView.setOnTouchListener(touchListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();
                intent.setAction("com.talvatia.wpb.action.NEW_HC_DETAIL");
                // Rows are OrderInquiryAdapter.OrderItem. The detail screen is started through the
                // implicit action and gets the business code, the amount converted from yuan to
                // fen, date and time joined by a space, and the card number.
                Orders order = ((OrderInquiryAdapter.OrderItem) adapter.getItem(position)).getOrders();
                com.talvatia.merchant.platform.entity.FeeQueryDetailBean detail = new com.talvatia.merchant.platform.entity.FeeQueryDetailBean();
                detail.setBusiName(order.getBusiCd());
                detail.setTransAccount(CommonUtils.yuanToFen(order.getOrderAmt()));
                detail.setTransTime(order.getOrderTxnDt() + " " + order.getOrderTxnTm());
                detail.setCardNo(order.getExCardNo());
                intent.putExtra("detailData", detail);
                startActivity(intent);
            }
        });
    }

    private void initActionBar() {
        setTitleTextRes(R.string.order_query);
        addLeftBackButton(this);
    }

    /**
     * Returns false after showing a message or a field error in three cases: the date span exceeds
     * 30 days, the order number is neither empty nor 12 characters, or both amounts are set and
     * max is below min. Dates are read from the text views but amounts from maxAmt and minAmt, so
     * onClick must set those first.
     */
    private boolean validateInput() {
        boolean isValid = false;
        //查询时间间隔
        try {
            // Dots are replaced by dashes so the displayed text parses as yyyy-MM-dd. If parsing
            // fails, the exception is only printed and the date check is skipped.
            SimpleDateFormat smdf = new SimpleDateFormat("yyyy-MM-dd");
            long beg = smdf.parse(
                    startDateText.getText().toString().replace(".", "-"))
                    .getTime();
            long end = smdf.parse(
                    endDateText.getText().toString().replace(".", "-"))
                    .getTime();
            // Counts whole days between the dates in either order, so a reversed range still
            // passes. A span of 31 days is rejected and 30 is accepted.
            long days = Math.abs(end - beg) / (1000 * 60 * 60 * 24);
            if (days > 30) {
                showInfo("查询日期间隔小于等于30天");
                return isValid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 订单号验证
        if (!orderNoEdit.getText().toString().equals("")
                && orderNoEdit.getText().toString().length() != 12) {
            orderNoEdit.setError(getString(R.string.input_order_number_error));
            return isValid;
        }
        //最小金额和最大金额
        else if (!minAmt.equals("") && !maxAmt.equals("")) {
            // Compared as numbers: max "5" with min "10.00" is rejected, although as strings "5"
            // sorts after "10.00".
            double max = Double.valueOf(maxAmt);
            double min = Double.valueOf(minAmt);
            if (max < min) {
                showInfo("最大金额比最小金额小,请修改");
                return isValid;
            }
        }
        return true;
    }

    /**
     * Opens the calendar seeded with the field's current text and writes the chosen date string
     * straight back into that field; cancelling leaves it unchanged.
     */
    private CalendarDialog showDatePicker(int type, final TextView textView) {
        FragmentManager fm = this.getSupportFragmentManager();
        CalendarDialog cd = new CalendarDialog(type, textView.getText()
                .toString());
        cd.show(fm, "calendarDialog");
        cd.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {

            @Override
            public void onDateSelected(String dateStr) {
                textView.setText(dateStr);
            }

            @Override
            public void onCancel() {

            }
        });
        return cd;
    }

    /**
     * Before starting the next task, any previous task object is cancelled; the loading message
     * set here is dismissed when the response is dispatched.
     */
    private void sendRequest(QueryMchntOrdersRequestEntity requestEntity) {
        // Only one request runs at a time. isLoading is cleared inside the delayed runnable below,
        // or by a new search that drops the pending one, so every response path must reach that
        // reset, or paging stays blocked.
        if (isLoading || requestEntity == null) {
            return;
        }
        isLoading = true;
        if (queryTask != null) {
            queryTask.cancel(true);
        }

        if (responseHandler == null) {
            showMessageFlag("正在查询", true);
            // Built only once, so this dispatch logic serves every later request.
            responseHandler = new MessageCodeHandler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    dismissAllDialogs();
                    // A copy is posted because the Looper may recycle the original message after
                    // dispatchMessage returns, while the runnable runs later.
                    final Message copy = new Message();
                    copy.copyFrom(msg);
                    // Waits getRequestDelay, so a fast first page still keeps the loading state
                    // for about 600 ms before the results appear.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (copy.what) {
                                case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                                    handleResponse(copy);
                                    break;
                                case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT:
                                case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR:
                                    showInfo("网络连接异常，请稍候再试！");
                                    break;
                                case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                                    // A data error empties the list, and the no-data view is shown
                                    // below.
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                    break;
                                default:
                                    showToastWithDuration("获取数据失败", Toast.LENGTH_SHORT);
                            }
                            isLoading = false;
                            // Runs after every branch, so the no-data layout always matches the
                            // list after any outcome.
                            setNoDataVisible(adapter == null
                                    || adapter.getCount() == 0);
                        }
                    }, getRequestDelay());
                }

                @Override
                public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        queryTask = new QueryMchntOrdersRequest(responseHandler, requestEntity);
        // Recorded before start so that getRequestDelay can measure how long the response took.
        lastRequestTime = System.currentTimeMillis();
        queryTask.start();
        showMessageFlag("正在查询订单信息...", true);
    }

    /**
     * Builds a fresh entity from the logged-in member and current state: today for both ends while
     * isToday is set, otherwise the submitted dates and the order type code. Order number and
     * amounts are added only when non-empty. The order number is read live from its field, while
     * the amounts come from the values captured on submit.
     */
    protected QueryMchntOrdersRequestEntity buildRequest() {
        requestEntity = new QueryMchntOrdersRequestEntity();
        MemberEntity mem = ((ApplicationData) getApplicationContext())
                .getMember();
        requestEntity.setUserCd(mem.getUserCd());
        requestEntity.setMchntCd(mem.getMchntCd());
        requestEntity.setCursor(cursor);
        if (isToday) {
            requestEntity.setBeginDt(today);
            requestEntity.setEndDt(today);
        } else {
            requestEntity.setBeginDt(startDate);
            requestEntity.setEndDt(endDate);
            Log.i("jdoe", "begDt:" + startDate);
            Log.i("jdoe", "endDt:" + endDate);
            requestEntity.setBusiCd(orderType.getCode());
        }
        if (!orderNoEdit.getText().toString().trim().equals("")) {
            requestEntity.setOrderNo(orderNoEdit.getText().toString().trim());
        }
        if (maxAmt != null && !maxAmt.equals("")) {
            requestEntity.setMaxAmt(maxAmt);
        }
        if (minAmt != null && !minAmt.equals("")) {
            requestEntity.setMinAmt(minAmt);
        }
        return requestEntity;
    }

    /**
     * Appends the page and moves the cursor to the last row's trimmed order number. A page of 10
     * keeps paging on, and a page of 7 marks the end.
     */
    protected void handleResponse(Message msg) {
        dismissAllDialogs();
        QueryMchntOrdersResponseEntity entity = (QueryMchntOrdersResponseEntity) msg.obj;
        List<Orders> orders = entity.getOrders();
        adapter.addOrders(orders);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            OrderInquiryAdapter.OrderItem orderItem = (OrderInquiryAdapter.OrderItem) adapter.getItem(adapter
                    .getCount() - 1);
            cursor = orderItem.getOrders().getOrderNo().trim();
        }
        setHasMore(entity.getOrders().size() < 10);
    }

    protected void setNoDataVisible(boolean visible) {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // 参数为true表示没有更多数据
    protected void setHasMore(boolean noMore) {
        this.hasMore = !noMore;
    }

    /**
     * Called by the scroll listener. The buildRequest at the end always produces a new entity with
     * the current cursor and filters, and that entity is what sendRequest receives.
     */
    protected void loadNextPage() {
        if (adapter != null) {
            if (requestEntity == null) {
                buildRequest();
            } else {
                requestEntity.setCursor(cursor);
            }
            sendRequest(buildRequest());
        }
    }

    /**
     * Pads only first pages (empty cursor) up to 600 ms from lastRequestTime. A response arriving
     * 200 ms after the start waits 400 ms more; one arriving after 700 ms, or any later page,
     * waits 0.
     */
    protected long getRequestDelay() {
        long requestDelay = 0;
        long REFRESH_DELAY = 600;
        currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime <= REFRESH_DELAY
                && cursor.trim().equals("")) {
            requestDelay = REFRESH_DELAY - (currentTime - lastRequestTime);
        }
        return requestDelay;
    }

    @Override
    public void onClick(View v) {
        if (v == startDateLayout) {
            showDatePicker(0, startDateText);
        } else if (v == endDateLayout) {
            showDatePicker(0, endDateText);
        } else if (v == arrowImage) {
            // The list moves to its first row 100 ms later, after the panel toggle below has run.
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
        } else if (v == submitButton) {
            // Submit always collapses the panel and clears the list before validating, so a
            // rejected search leaves the list empty.
            topLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.jian_05_bottom);
            adapter.clear();
            adapter.notifyDataSetChanged();
            // A running load would make sendRequest ignore the new search. So the task is
            // cancelled, queued messages and delayed response runnables are dropped, and isLoading
            // is cleared.
            if (isLoading) {
                if (queryTask != null) {
                    queryTask.cancel(true);
                }
                responseHandler.removeCallbacksAndMessages(null);
                uiHandler.removeCallbacksAndMessages(null);
                isLoading = false;
                dismissAllDialogs();
            }
            // From here on, queries use the submitted filters, and the empty cursor makes this a
            // first page.
            isToday = false;
            cursor = "";
            startDate = startDateText.getText().toString().trim()
                    .replace(".", "");
            endDate = endDateText.getText().toString().trim().replace(".", "");
            // Amounts are normalized and written back so the fields show what will be sent; a max
            // given without a min sets the min to 0.00.
            maxAmt = CommonUtils.normalizeAmountDecimals(maxAmtEdit.getText()
                    .toString().trim());
            minAmt = CommonUtils.normalizeAmountDecimals(minAmtEdit.getText()
                    .toString().trim());
            minAmtEdit.setText(minAmt);
            maxAmtEdit.setText(maxAmt);
            if (!maxAmtEdit.getText().toString().trim().equals("")
                    && minAmtEdit.getText().toString().trim().equals("")) {
                minAmt = "0.00";
                minAmtEdit.setText(minAmt);
            }
            // validateInput reads the maxAmt and minAmt values just set above.
            if (validateInput()) {
                requestOrders();
            }
        } else if (v == resetButton) {
            // Reset only restores the fields and sends nothing. Dates and amounts captured on
            // submit stay in use until the next submit, while the cleared order number and the ALL
            // type apply to the next request, including next-page loads.
            String nowDate = AppConstants.DATE_FORMAT_DOTTED
                    .format(CommonUtils.getServerTimeDate(this));
            if (startDateText != null) {
                startDateText.setText(nowDate);
            }
            if (endDateText != null) {
                endDateText.setText(nowDate);
            }
            if (orderNoEdit != null) {
                orderNoEdit.setText("");
            }
            if (orderTypeText != null) {
                // The type label is blanked while the type itself returns to ALL.
                orderTypeText.setText("");
                orderType = EnumOrderType.ALL;
            }
            if (minAmtEdit != null) {
                minAmtEdit.setText("");
            }
            if (maxAmtEdit != null) {
                maxAmtEdit.setText("");
            }
        } else if (v == orderTypeText) {
            // The chosen type is sent as busiCd from the next submit on.
            PopupMenu typeMenu = new PopupMenu(this, orderTypeText);
            // Menu rows are added in values() order, so the selected position indexes the same
            // array.
            for (EnumOrderType type : EnumOrderType.values()) {
                typeMenu.addItem(new MenuItem(0, type.getName(), 0, null, null));
            }
            typeMenu.setActionSheetListener(new PopupMenu.ActionSheetListener() {
                @Override
                public void onItemSelected(MenuItem item, int position) {
                    orderType = EnumOrderType.values()[position];
                    orderTypeText.setText(orderType.getName());
                }
            });
            typeMenu.show();
        }
    }

    /**
     * Order matters here: the slop is read before the touch listener can use it, views are found
     * before initData writes to them, and listeners are bound last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_inquiry);
        doubleTapSlop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
        initViews();
        initData();
        initActionBar();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Every start sends a query built from the current state; before any submit, that means
        // today's orders.
        requestOrders();
        super.onStart();
    }

    /*
         *已知显示topLayout(startDateLayout)的前提下，在顶部向下滑动，才显示该Layout，手指在ListView
         *的中间或底部时不触发
         */
    class OrderListTouchListener implements View.OnTouchListener {

        /**
         * Direction comes from the last move step only, while distance adds up every step since
         * the last up or cancel. With a slop of 100 px, showing needs 100 px of travel with the
         * list at its first row, and hiding needs 10 px ending upward. Returning false leaves
         * scrolling and item clicks to the ListView.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentTouchY = (int) event.getY();
                    if ((currentTouchY - lastTouchY) > 0) {
                        scrollingDown = true;
                    } else {
                        scrollingDown = false;
                    }
                    moveDistance += Math.abs(currentTouchY - lastTouchY);
                    lastTouchY = currentTouchY;
                    break;
                case MotionEvent.ACTION_UP:
                    if (moveDistance >= doubleTapSlop
                            && listView.getFirstVisiblePosition() == 0
                            && scrollingDown) {
                        if (topLayout.getVisibility() == View.GONE) {
                            topLayout.setVisibility(View.VISIBLE);
                            arrowImage
                                    .setImageResource(R.drawable.jian_05_top);
                        }
                    } else if (moveDistance >= doubleTapSlop / 10
                            && !scrollingDown) {
                        if (topLayout.getVisibility() == View.VISIBLE) {
                            topLayout.setVisibility(View.GONE);
                            arrowImage
                                    .setImageResource(R.drawable.jian_05_bottom);
                        }
                    }
                    moveDistance = 0;
                    break;
                // A cancelled gesture collapses the panel and resets the travel.
                case MotionEvent.ACTION_CANCEL:
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.jian_05_bottom);
                    topLayout.setVisibility(View.GONE);
                    moveDistance = 0;
                    break;
            }
            return false;
        }
    }
}
