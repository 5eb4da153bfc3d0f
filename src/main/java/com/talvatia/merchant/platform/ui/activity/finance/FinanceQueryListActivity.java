/*
 * Shows a filterable, paged list of loans. The condition drawer holds a begin date, an end date
 * and a loan-status popup, and buildRequest turns them into a request. queryLoans sends that
 * request and merges the response into the LoanAdapter. A fresh query, from the submit button or a
 * pull from the top, sets isRefreshing so that the handler clears the adapter before adding rows.
 * Scrolling near the bottom calls loadNextPage, which reuses queryRequest and advances its page.
 * hasMore and loadingMore gate paging, and drawerClosed mirrors the drawer so that onTouch knows
 * whether to consume touches on it.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.LoanAdapter;
import com.talvatia.merchant.platform.request.finance.FinanceQueryListRequest;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.enums.EnumFinanceLoanType;
import com.talvatia.merchant.platform.entity.finance.FinanceQueryListRequestEntity;
import com.talvatia.merchant.platform.entity.finance.FinanceQueryListResponseEntity;
import com.talvatia.merchant.platform.entity.finance.LoanInfoBean;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.AlertDialogBuilder;
import com.talvatia.merchant.platform.widget.HelpPopWindow;
import com.talvatia.merchant.platform.widget.MultiDirectionSlidingDrawer;
import com.talvatia.merchant.platform.widget.PopupMenu;
import com.talvatia.merchant.platform.widget.Wheel.DateChecker;
import com.talvatia.merchant.platform.widget.Wheel.ScreenSize;
import com.talvatia.merchant.platform.widget.Wheel.WheelDatePicker;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 查询列表
 */
public class FinanceQueryListActivity extends ActionBarActivity implements View.OnTouchListener {
    // 上下文
    private Context context;

    // 查询列表
    private PullToRefreshListView refreshListView;
    // 没有数据提示框
    private View noDataView;
    /**
     * Receives the PullToRefreshListView that setupListView builds in code; when the layout lacks
     * this parent, no list is created at all.
     */
    private ViewGroup listContainer;
    // 查询条件抽屉
    private MultiDirectionSlidingDrawer conditionDrawer;
    // 查询按钮
    private View submitButton;
    // 起始日期
    private TextView beginDateView;
    // 结束日期
    private TextView endDateView;

    // 借款状态菜单
    private PopupMenu loanTypeMenu;
    // 借款状态
    private TextView loanStatusView;

    // 条件按钮是否选中
    private boolean conditionShown = false;
    // ListView是否更多
    protected boolean hasMore = false;
    /**
     * True from loadNextPage until the response handler runs; onScroll starts a page load only
     * when this is false, so scrolling keeps at most one page request in flight.
     */
    protected boolean loadingMore;
    // ListView 加载样式
    private View loadingFooter;

    /**
     * Set by refresh(); the handler then clears the adapter before adding results, and resets this
     * at the end of every response except a login timeout, which returns early.
     */
    private boolean isRefreshing;

    private LoanAdapter loanAdapter;
    /**
     * Handed to LoanAdapter in setupAdapter as its data.
     */
    private ArrayList<LoanInfoBean> loanList = new ArrayList<LoanInfoBean>();

    /** 借款状态 */
    private EnumFinanceLoanType loanType;

    /**
     * Last request built by buildRequest; loadNextPage advances its page rather than rebuilding
     * it, so paging keeps the filters of the last fresh query, not whatever the drawer shows now.
     */
    private FinanceQueryListRequestEntity queryRequest;

    /**
     * Written only by createDatePickerDialog and its listener; showDatePicker declares locals with
     * the same names that shadow these.
     */
    private int year;
    private int month;
    private int day;
    private WheelDatePicker datePicker;

    /**
     * Created lazily by ensureLoadingDialog; showLoadingDialog uses it directly, so
     * ensureLoadingDialog has to run first.
     */
    private HelpPopWindow loadingDialog3;

    /**
     * Written only by setConditionDrawerOpen; the title button passes it in to toggle the drawer,
     * and onTouch reads it.
     */
    private boolean drawerClosed = true;

    /**
     * Attached to both date fields in bindViews; enables submit only while both fields hold
     * non-blank text.
     */
    TextWatcher dateTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (CommonUtils.isNotBlank(beginDateView.getText().toString().trim())
                    && CommonUtils.isNotBlank(endDateView.getText().toString())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_query_list_new);
        context = this;
        // bindViews has to run first because every setup step reads the fields it assigns;
        // setupViews ends by opening the drawer, and no query is sent until submit or a pull.
        bindViews();
        setupViews();
    }

    private void setupViews() {
        setupTitleBar();
        setupConditionListeners();
        setupListView();
        setConditionDrawerOpen(true);
    }

    /**
     * Builds a new request from the current fields with the page reset to "1", and flags it as
     * fresh so the handler replaces the rows rather than appending.
     */
    private void refresh() {
        isRefreshing = true;
        this.queryLoans(buildRequest());
    }

    private void setupListView() {
        if (listContainer != null) {
            refreshListView = new PullToRefreshListView(this, 1);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            refreshListView.setLayoutParams(layoutParams);
            refreshListView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
            refreshListView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    // Only a pull from the top starts a new query; any other pull just schedules
                    // the delayed completion below.
                    if (refreshListView.isPullFromTop()) {
                        System.out.println("pull down");
                        onPullRefresh();
                    }

                    // Closes the refresh indicator after 60000 ms even if no response arrives; a
                    // response normally closes it sooner in queryLoans' handler.
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 60000L);
                }
            });
            ListView listView = refreshListView.getRefreshableView();
            if (listView != null) {
                listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margin_mini));
                listView.setDivider(getResources().getDrawable(R.color.transparent));
                listView.setFadingEdgeLength(0);
                listView.setCacheColorHint(0);
                listView.setVerticalScrollBarEnabled(false);
                listView.setSelector(android.R.color.transparent);
                setupAdapter();
                listView.setAdapter(loanAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        AppLog.debug("isShowing==========:", conditionShown + "");
                        // Data rows start at list position 1, so position i maps to adapter item i
                        // - 1; for example a tap on position 3 opens item 2. Position 0 and rows
                        // past the last item, such as the footer, are ignored.
                        if (i < 1 || i - 1 >= loanAdapter.getCount()) {
                            return;
                        }
                        // Opens the details screen through an implicit action, passing the loan id
                        // under the key "loanAgreementNo" together with the loan status.
                        Intent intent = new Intent("com.talvatia.wpb.action.FINANCE_QUERY_DETAILS");
                        intent.putExtra("loanAgreementNo", ((LoanInfoBean) loanAdapter.getItem(i - 1)).getLoanId());
                        intent.putExtra("loanSt", ((LoanInfoBean) loanAdapter.getItem(i - 1)).getLoanSt());
                        startActivity(intent);
                    }
                });
                // The footer stays hidden until a page load starts. loadNextPage shows it, and the
                // response handler makes it INVISIBLE again.
                loadingFooter = LayoutInflater.from(this).inflate(R.layout.list_footer_loading_view, null);
                loadingFooter.setVisibility(View.GONE);
                listView.addFooterView(loadingFooter);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // 满足需求条件执行加载更多事件
                        if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
                            if (hasMore && !loadingMore) {
                                loadNextPage();
                            }
                        }
                    }
                });
            }
            // Added only after the adapter, the footer and the listeners are in place.
            listContainer.addView(refreshListView);

        }

    }

    private void setupAdapter() {
        loanAdapter = new LoanAdapter(this, loanList);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        conditionDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.condition_drawer);
        submitButton = findViewById(R.id.submit_btn);
        beginDateView = (TextView) findViewById(R.id.edittext_begdate);
        endDateView = (TextView) findViewById(R.id.edittext_enddate);
        loanStatusView = (TextView) findViewById(R.id.edittext_loan_status);
        listContainer = (ViewGroup) findViewById(R.id.list_content_parent);
        beginDateView.addTextChangedListener(dateTextWatcher);
        endDateView.addTextChangedListener(dateTextWatcher);

        loanStatusView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoanTypeMenu();
            }
        });
        noDataView = findViewById(R.id.no_data_info);
        // Routes touches on the drawer to onTouch, which consumes them while the drawer is open.
        conditionDrawer.setOnTouchListener(this);
    }

    private void setupTitleBar() {
        addLeftBackButton(this);
        addRightTextButton(this, getResources().getString(R.string.condition), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button's selected flag and conditionShown flip on each tap, but the drawer
                // toggles from drawerClosed; submit closes the drawer without touching either
                // flag.
                boolean vi = v.isSelected();
                v.setSelected(!vi);
                FinanceQueryListActivity.this.setConditionDrawerOpen(drawerClosed);
                conditionShown = vi ? false : true;
                hideSoftInput();
            }
        });
        setTitleText("借款列表");
    }

    private void showLoanTypeMenu() {
        // Built once and reused. Each entry carries its enum as the tag, and a null tag falls back
        // to ALL; a selection only sets loanType and the label and sends no query.
        if (loanTypeMenu == null) {
            loanTypeMenu = new PopupMenu(this);
            for (EnumFinanceLoanType types : EnumFinanceLoanType.getTypes()) {
                loanTypeMenu.addItem(new MenuItem(0, types.getName(), 0, null, types));
            }
            loanTypeMenu.setActionSheetListener(new PopupMenu.ActionSheetListener() {

                @Override
                public void onItemSelected(MenuItem item, int position) {
                    EnumFinanceLoanType type = (EnumFinanceLoanType) item.getTag();
                    if (type == null)
                        type = EnumFinanceLoanType.ALL;
                    loanType = type;
                    loanStatusView.setText(type.getName());
                }
            });
        }
        loanTypeMenu.setTitle("借款状态");
        loanTypeMenu.show();
    }

    /**
     * Seeds the wheel with the target field's date, or with the server's current date when the
     * field is blank or its dotted text fails to parse.
     */
    private void showDatePicker(final View target, String title) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenSize screenSize = new ScreenSize(this);
        datePicker = new WheelDatePicker(timepickerview, 19);
        datePicker.textSize = screenSize.getTextSize();
        // Default seed is the server date formatted with DATE_FORMAT.
        String date = AppConstants.DATE_FORMAT.format(CommonUtils.getServerTimeDate(context)) + "";
        if (CommonUtils.isNotBlank(((TextView) target).getText().toString().trim())) {
            try {
                // The field holds the dotted form, so it is parsed with DATE_FORMAT_DOTTED and
                // reformatted with DATE_FORMAT; on a ParseException the server date stays.
                date = AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT_DOTTED.parse(((TextView) target).getText().toString().trim()));
            } catch (ParseException e) {
                AppLog.error(this.getClass().getName(), e.toString());
            }
        }
        Calendar calendar = Calendar.getInstance();
        // If the string does not match "yyyy-MM-dd" or parsing throws, the calendar keeps its
        // Calendar.getInstance() value, the device's current time.
        if (DateChecker.isValidDate(date, "yyyy-MM-dd")) {
            try {
                calendar.setTime(AppConstants.DATE_FORMAT.parse(date));
            } catch (ParseException e) {
                AppLog.error(this.getClass().getName(), e.toString());
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, January being 0, and is passed to setDate unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.setDate(year, month, day);
        // 定制Dialog
        AlertDialogBuilder endTimeDialog = new AlertDialogBuilder(context, endDateView);
        endTimeDialog.setTitle(title);
        endTimeDialog.setView(timepickerview);
        // Writes the wheel's formatted date into the target field, which makes dateTextWatcher
        // re-evaluate the submit button.
        endTimeDialog.setPositiveButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((TextView) target).setText(datePicker.getFormattedDate());
            }
        });
        endTimeDialog.show();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    private void queryLoans(final FinanceQueryListRequestEntity entity) {
        showLoading(true);
        FinanceQueryListRequest request = new FinanceQueryListRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                int code = msg.what;
                // Runs for every result code before the switch, so the loading dialog closes and
                // paging is unblocked even on errors.
                dismissAllDialogs();
                loadingMore = false;
                // A fresh query replaces the rows; a page load keeps them and appends.
                if (isRefreshing) {
                    loanAdapter.clear();
                }
                switch (code) {
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_CONN_ERROR: {
                        showInfo("网络异常，请稍后重试！");
                        break;
                    }
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_TIMEOUT: {
                        showInfo("网络异常，请稍后重试！");
                        break;
                    }
                    // Returns before the common tail, so the refresh indicator, the footer and
                    // isRefreshing are left as they were.
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_LOGIN_TIMEOUT: {
                        onLoginTimeOut();
                        return;
                    }
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR: {
                        // A fresh query that fails shows the no-data view; a failed page load
                        // keeps the existing rows. Both stop paging.
                        if (isRefreshing) {
                            loanAdapter.clear();
                            setNoDataVisible(true);
                        }
                        loanAdapter.notifyDataSetChanged();
                        setEndReached(true);
                        break;
                    }
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: {
                        FinanceQueryListResponseEntity resultEntity = (FinanceQueryListResponseEntity) msg.obj;
                        List<LoanInfoBean> dataList = resultEntity.getLoanInfs();
                        loanAdapter.addLoans(dataList);
                        loanAdapter.notifyDataSetChanged();
                        // A page shorter than pageSize ends paging. With "10", seven rows end it;
                        // exactly ten keep hasMore set, so one more page is requested and may come
                        // back short or empty.
                        if (dataList.size() < Integer.parseInt(entity.getPageSize())) {
                            setEndReached(true);
                        } else {
                            setEndReached(false);
                        }
                        // Decided on the adapter's total count after appending, not on this page
                        // alone.
                        if (loanAdapter.getCount() == 0) {
                            setNoDataVisible(true);
                        } else {
                            setNoDataVisible(false);
                        }
                        break;
                    }
                    default: {
                        showInfo("网络异常，请稍后重试！");
                        break;
                    }
                }

                // Any code other than success or data error also stops paging, until a later
                // successful response sets hasMore again.
                if (code != com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS && code != com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR) {
                    setEndReached(true);
                }
                refreshListView.onRefreshComplete();
                loadingFooter.setVisibility(View.INVISIBLE);
                isRefreshing = false;
            }

            @Override
            public void onLoginTimeOut() {
                showLoginTimeoutNow();
                super.onLoginTimeOut();
            }

        }, entity);
        request.start();
    }

    /**
     * 设置无数据提示是否显示
     *
     * @param isNoData
     */
    private void setNoDataVisible(boolean isNoData) {
        // INVISIBLE rather than GONE keeps the view's layout space.
        if (noDataView != null) {
            noDataView.setVisibility(isNoData ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected FinanceQueryListRequestEntity buildRequest() {
        // Strips dots from the displayed date, turning "yyyy.MM.dd" text into "yyyyMMdd" digits
        // for the request.
        String beganDate = beginDateView.getText().toString().replace(".", "");
        String endDate = endDateView.getText().toString().replace(".", "");
        // With no status picked yet, the ALL code is sent.
        String loanStatusCode = loanType == null ? EnumFinanceLoanType.ALL.getCode() : loanType.getCode();
        queryRequest = new FinanceQueryListRequestEntity();
        queryRequest.setLoanApplyStartDt(beganDate);
        queryRequest.setLoanApplyendDt(endDate);
        queryRequest.setLoanSt(loanStatusCode);
        // Every fresh query starts at page "1" with ten rows per page; loadNextPage advances from
        // here.
        queryRequest.setPageSize("10");
        queryRequest.setNextPage("1");
        return queryRequest;
    }

    protected void onQueryChanged(String beganDate, String endDate, String loanStatusCode) {
    }

    protected void ensureLoadingDialog() {
        if (loadingDialog3 == null) {
            loadingDialog3 = HelpPopWindow.create(this);
        }
    }

    protected void showLoadingDialog() {
        loadingDialog3.notifyPagerChanged();
        loadingDialog3.showAtLocation(getContentParent(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * hasMore is simply the inverse of isEnd; onScroll reads it before loading.
     */
    protected void setEndReached(boolean isEnd) {
        hasMore = !isEnd;
    }

    /**
     * Builds a platform DatePickerDialog at the date of plan. On set, it hands a "yyyy.MM.dd"
     * string in message.obj straight to callback.handleMessage on the calling thread, not through
     * a Handler queue.
     */
    protected Dialog createDatePickerDialog(Date plan, final Handler.Callback callback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(plan);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                StringBuilder builder = new StringBuilder();
                String month1 = null;
                String day1 = null;
                FinanceQueryListActivity.this.year = year;
                // The picker's month is zero-based, so month <= 8 means a one-digit month after
                // +1. For example, 2 becomes "03" and 11 becomes "12".
                if (month <= 8) {
                    FinanceQueryListActivity.this.month = month + 1;
                    month1 = "0" + FinanceQueryListActivity.this.month;
                } else {
                    FinanceQueryListActivity.this.month = month + 1;
                    month1 = String.valueOf(FinanceQueryListActivity.this.month);
                }
                // The day is already one-based, and days 1–9 get a leading zero: 5 becomes "05".
                if (day <= 9) {
                    FinanceQueryListActivity.this.day = day;
                    day1 = "0" + FinanceQueryListActivity.this.day;
                } else {
                    FinanceQueryListActivity.this.day = day;
                    day1 = String.valueOf(FinanceQueryListActivity.this.day);
                }

                FinanceQueryListActivity.this.day = day;
                builder.append(String.valueOf(FinanceQueryListActivity.this.year)).append(".").append(month1).append(".").append(day1);
                String resultDate = builder.toString();
                Message message = new Message();
                message.obj = resultDate;
                callback.handleMessage(message);

            }
        };
        // These fields still hold the zero-based month read from the calendar above, which is the
        // form DatePickerDialog expects.
        return new DatePickerDialog(this, dateListener, year, month, day);
    }

    protected void loadNextPage() {
        if (loanAdapter != null) {
            loadingFooter.setVisibility(View.VISIBLE);
            loadingMore = true;
            // queryRequest is null only before any fresh query, and then page 1 is built from the
            // fields. Otherwise the last request's page is advanced; isRefreshing stays false, so
            // results append.
            if (queryRequest == null) {
                buildRequest();
            } else {
                queryRequest.plusRequestPage();
            }
            this.queryLoans(queryRequest);

        }
    }

    /**
     * The only writer of drawerClosed. When the drawer widget is missing, it logs and leaves the
     * flag unchanged.
     */
    protected void setConditionDrawerOpen(boolean open) {
        if (conditionDrawer == null) {
            AppLog.error("UI", "[" + this.getClass().getSimpleName() + "] widget not found! <condition_drawer>");
            return;
        }
        if (open) {
            conditionDrawer.open();
            drawerClosed = false;
        } else {
            conditionDrawer.close();
            drawerClosed = true;
        }
    }

    protected void onPullRefresh() {
        refresh();
    }

    protected void setupConditionListeners() {
        if (beginDateView != null) {
            // TYPE_NULL keeps typed input out, so dates come only from the picker. The setText
            // calls fire dateTextWatcher, which is already attached, so submit starts enabled.
            beginDateView.setInputType(InputType.TYPE_NULL);
            beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(context)) + "");
            beginDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(beginDateView, "起始日期");
                }
            });
        }
        if (endDateView != null) {
            endDateView.setInputType(InputType.TYPE_NULL);
            endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(context)) + "");
            endDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(endDateView, "结束日期");
                }
            });
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Compares the dates as digit strings with the dots removed; equal-length,
                    // zero-padded year-month-day strings sort chronologically, so a positive
                    // result means begin is after end.
                    int beginTime = beginDateView.getText().toString().replace(".", "").compareTo(endDateView.getText().toString().replace(".", ""));
                    if (beginTime > 0) {
                        showWarningCode("开始日期不能大于结束日期", 0);
                        return;
                    }
                    // Stops paging and empties the list before the request, so scrolling cannot
                    // load pages of the old query while this one runs; closing the drawer then
                    // exposes the results.
                    setEndReached(true);
                    loanAdapter.clear();
                    refresh();
                    setConditionDrawerOpen(false);
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the drawer is closed, the touch goes to the activity's own touch handling; while
        // it is open, every touch on the drawer is consumed.
        if (drawerClosed) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
