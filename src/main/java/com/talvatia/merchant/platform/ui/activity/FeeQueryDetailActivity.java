/*
 * Shows the paged list of fee records for one settlement date, taken from the FeeQueryBean passed
 * in the intent, under a header with the record count, the date and a fee total that counts up in
 * ten steps. buildRequest creates a request for page 1 with 10 rows. requestData sends it through
 * FeeQueryDetailRequest, and the response handler appends the records and decides whether more
 * pages exist. Three things trigger a request: scrolling near the end calls loadNextPage, pulling
 * from the top calls refresh, and the collapsible condition area rebuilds the request with device
 * and card filters. The loading, requestDropped and reloadPending flags are shared by all these
 * paths, so only one request is in flight at a time. Tapping any row opens the detail info screen
 * through an implicit intent action.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.adapter.FeeQueryAdapter;
import com.talvatia.merchant.platform.net.request.FeeQueryDetailRequest;
import com.talvatia.merchant.platform.entity.FeeQueryBean;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.entity.FeeQueryDetailRequestEntity;
import com.talvatia.merchant.platform.entity.FeeQueryDetailResponseEntity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.HelpPopWindow;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class FeeQueryDetailActivity extends ActionBarActivity {
    private PullToRefreshListView listView;
    private FeeQueryAdapter adapter;
    private View loadingFooter;
    protected Handler uiHandler;
    /**
     * True from the moment a request is sent until its response handler finishes; it gates both
     * requestData and the scroll trigger.
     */
    protected boolean loading;
    private HelpPopWindow popup;
    private View submitBtn;
    private View cancelBtn;
    /**
     * createDatePicker fills these with a zero-based month. After a date is chosen in the dialog,
     * month holds the 1-based month.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The request currently in use: replaced by buildRequest, its page advanced by loadNextPage
     * and reset to "1" by refresh.
     */
    private FeeQueryDetailRequestEntity request;
    private ViewGroup listContainer;
    private View conditionArea;
    private View searchCondition;
    private View searchIcon;
    private TextView countSum;
    private TextView feeSum;
    private TextView daysText;
    private TextView cardText;
    private TextView deviceText;
    private View noDataView;
    /**
     * Raw fee amount that FeeAmountTicker reads on its worker thread.
     */
    private String feeAmountRaw = "";
    protected boolean hasMore = true;
    /**
     * Starts as an empty bean and is replaced in onCreate by the intent extra or the saved copy.
     */
    private FeeQueryBean queryBean = new FeeQueryBean();
    /**
     * Set by reloadData and refresh so that the next accepted response clears the old rows before
     * appending new ones.
     */
    private boolean reloadPending;
    /**
     * Set when requestData is called while a request is in flight. It is a boolean, so any number
     * of such calls collapse into one resend.
     */
    private boolean requestDropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandler = new Handler(getMainLooper());
        setContentView(com.talvatia.merchant.platform.R.layout.activity_fee_queue_detail);

        // The intent extra wins over the saved copy. With neither, the empty bean from the field
        // initializer stays.
        final Intent intent = getIntent();
        if (intent != null && intent.hasExtra("data")) {
            queryBean = intent.getParcelableExtra("data");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            queryBean = (FeeQueryBean) savedInstanceState.get("data");
        }

        // Views must be bound before initUi, because setupList and bindListeners skip any view
        // that was not found.
        bindViews();
        initUi();
        showFeeSummary(queryBean.getCount(),queryBean.getFactorage(), queryBean.getDate());
        // Runs after setupList because the response handler uses adapter, listView and
        // loadingFooter.
        reloadData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same "data" key that onCreate reads as its fallback.
        outState.putParcelable("data", queryBean);
        super.onSaveInstanceState(outState);
    }

    private void initUi() {
        setupActionBar();
        bindListeners();
        setupList();
    }

    /**
     * Page index 0 becomes next page "1". The date comes from the bean, and there is no terminal
     * or card filter.
     */
    private void reloadData() {
        reloadPending = true;
        buildRequest(0, queryBean.getDate(), null, null);
        requestData();
    }

    private void setupList() {
        if (listContainer != null) {
            listView = new PullToRefreshListView(this, 1);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
            listView.setLabelTextColor(getResources().getColor(com.talvatia.merchant.platform.R.color.grey_dark));
            listView.setPullLabels(getResources().getString(com.talvatia.merchant.platform.R.string.pull_to_refresh_pull_headerlabel1), getResources().getString(com.talvatia.merchant.platform.R.string.pull_to_refresh_pull_footerlabel1));
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // A pull from the bottom does not reload; it only gets the delayed completion
                    // below.
                    if (listView.isPullFromTop()) {
                        refresh();
                    }

                    // Runs listView.onRefreshComplete() after 60000 ms (one minute) whether or not the request has
                    // returned.
                    mainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 60000);
                }
            });

            ListView view = (ListView) listView.getRefreshableView();
            if (view != null) {
                view.setDividerHeight(0);
                view.setFadingEdgeLength(0);
                view.setBackgroundResource(com.talvatia.merchant.platform.R.color.bg_tranc_query_detail);
                view.setCacheColorHint(Color.TRANSPARENT);
                view.setSelector(android.R.color.transparent);

                // data adapter
                adapter = createAdapter();
                view.setAdapter(adapter);

                // loading footer
                loadingFooter = LayoutInflater.from(this).inflate(com.talvatia.merchant.platform.R.layout.list_footer_loading_view, null);
                // Shown by loadNextPage while a next page loads. After each response it becomes
                // INVISIBLE, which keeps its space, not GONE.
                loadingFooter.setVisibility(View.GONE);
                view.addFooterView(loadingFooter);

                // listener
                view.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Loads the next page when the visible rows reach past the third-last row.
                        // For example, with 12 rows in total, first row 4 and 5 visible rows gives
                        // 9 > 9, which is false; scrolling one row further gives 10 > 9, which is
                        // true. Requiring at least 10 adapter items means a full first page must
                        // have arrived, so a short list never asks for page 2.
                        if ((firstVisibleItem + visibleItemCount > totalItemCount - 3) && hasMore && !loading && adapter.getCount() >= 10) {
                            loadNextPage();
                        }
                    }
                });
            }

            listContainer.addView(listView);
        }
    }

    private FeeQueryAdapter createAdapter() {
        // Assigns the field itself and also returns it; setupList stores the same object again.
        adapter = new FeeQueryAdapter(this);
        FeeQueryAdapter.FeeQueryListener listener = createItemListener(adapter);
        adapter.setListener(listener);
        return adapter;
    }

    private void requestData() {
        // A call made while loading is held, not sent; the response handler then sends the
        // current request. The flag is cleared only in the response handler.
        if ((request != null) && (!loading)) {

            loading = true;
            // The handler is given the application's main looper. The result code arrives in
            // msg.what, and on success msg.obj holds the response entity.
            FeeQueryDetailRequest task = new FeeQueryDetailRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    int code = msg.what;
                    // A call held while this request ran supersedes it, so this response is
                    // discarded and the held request is sent instead.
                    if (requestDropped) {
                        requestDropped = false;
                        loading = false;
                        requestData();
                        return;
                    }
                    // reloadPending is consumed by the next response that is not discarded,
                    // whichever request produced it.
                    if (reloadPending) {
                        reloadPending = false;
                        adapter.clearItems();
                    }

                    switch (code) {
                    // The empty-state view is shown and paging stops. Old rows stay unless
                    // reloadPending cleared them just above.
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                        setNoDataVisible(true);
                        setEndReached(true);
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                        // update UI
                        setNoDataVisible(false);
                        FeeQueryDetailResponseEntity result = (FeeQueryDetailResponseEntity) msg.obj;
                        adapter.addItems(result.getRecords());
                        adapter.notifyDataSetChanged();
                        // Compares counts as text. With 10 rows and total "23", more pages remain;
                        // after the third page 23 matches "23" and paging ends.
                        if (("" + adapter.getCount()).equals(result.getTotal())) {
                            setEndReached(true);
                        } else {
                            setEndReached(false);
                        }
                        break;
                    }
                    // Runs for every code, including ones the switch ignores, so the pull
                    // indicator, footer and loading flag are always reset.
                    listView.onRefreshComplete();
                    loadingFooter.setVisibility(View.INVISIBLE);
                    loading = false;
                }

                @Override
                public void onLoginTimeOut() {
                    // The activity's own timeout handling runs before the base handler's.
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            }, request);
            task.start();
        } else if (loading) {
            requestDropped = true;
        }
    }

    /**
     * A lookup returns null when the layout lacks that id; later code checks most of these fields
     * for null before use.
     */
    private void bindViews() {
        conditionArea = findViewById(com.talvatia.merchant.platform.R.id.condition_dynamic_area);
        searchCondition = findViewById(com.talvatia.merchant.platform.R.id.ll_search_condition);
        searchIcon = findViewById(com.talvatia.merchant.platform.R.id.iv_search_condition);

        countSum = (TextView) findViewById(com.talvatia.merchant.platform.R.id.info_count_sum);
        feeSum = (TextView) findViewById(com.talvatia.merchant.platform.R.id.info_fee_sum);
        daysText = (TextView) findViewById(com.talvatia.merchant.platform.R.id.info_days);

        // 查询条件
        submitBtn = findViewById(com.talvatia.merchant.platform.R.id.submit_btn);
        cancelBtn = findViewById(com.talvatia.merchant.platform.R.id.cancel_btn);

        cardText = (TextView) findViewById(com.talvatia.merchant.platform.R.id.edittext_card);
        deviceText = (TextView) findViewById(com.talvatia.merchant.platform.R.id.edittext_device);

        listContainer = (ViewGroup) findViewById(com.talvatia.merchant.platform.R.id.list_content_parent);
        noDataView = findViewById(com.talvatia.merchant.platform.R.id.no_data_info);
    }

    private void setupActionBar() {
        addLeftBackButton(this);
        setTitleText(getResources().getString(com.talvatia.merchant.platform.R.string.fee_query_detail));
    }

    /**
     * INVISIBLE rather than GONE, so the empty-state view keeps its layout space.
     */
    private void setNoDataVisible(boolean isVisible) {
        if (noDataView != null) {
            noDataView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Creates the popup only once. showPopup needs this to have run first, since popup starts as
     * null.
     */
    protected void initPopup() {
        if (popup == null) {
            popup = HelpPopWindow.create(this);
        }
    }

    protected void showPopup() {
        popup.notifyPagerChanged();
        popup.showAtLocation(getContentParent(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The dialog opens on the given date. When the user picks a date, it is formatted as
     * year.MM.dd with zero padding and passed to the callback as msg.obj.
     */
    protected Dialog createDatePicker(Date date, final Handler.Callback callback) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int newYear, int monthOfYear, int dayOfMonth) {
                year = newYear;
                String monthStr;
                String dayStr;
                // monthOfYear is zero-based, so index 8 or below means months 1 to 9 and gets a
                // leading zero; for example, index 2 becomes "03".
                if (monthOfYear <= 8) {
                    month = monthOfYear + 1;
                    monthStr = "0" + month;
                } else {
                    month = monthOfYear + 1;
                    monthStr = String.valueOf(month);
                }
                if (dayOfMonth <= 9) {
                    day = dayOfMonth;
                    dayStr = "0" + day;
                } else {
                    day = dayOfMonth;
                    dayStr = String.valueOf(day);
                }
                day = dayOfMonth;
                // Year, zero-padded month and zero-padded day joined with dots, e.g. day 5 of
                // month index 2 gives year + ".03.05".
                String date = "" + String.valueOf(year) + "." + monthStr + "." + dayStr;
                Message msg = new Message();
                msg.obj = date;
                callback.handleMessage(msg);
            }
        };
        return new DatePickerDialog(this, listener, year, month, day);
    }

    protected FeeQueryAdapter.FeeQueryListener createItemListener(FeeQueryAdapter adapter) {
        // All three callbacks do the same thing: each starts the detail info screen with the row's
        // bean under "detailData", the key FeeQueryDetailInfoActivity reads.
        return new FeeQueryAdapter.FeeQueryListener() {

            @Override
            public void onItemEdit(int position, FeeQueryDetailBean detailBean) {
                Intent intent = new Intent("com.talvatia.wpb.action.FEE_QUEUE_DETAILINFO");
                intent.putExtra("detailData", detailBean);
                startActivity(intent);
            }

            @Override
            public void onItemDelete(int position, FeeQueryDetailBean detailBean) {
                Intent intent = new Intent("com.talvatia.wpb.action.FEE_QUEUE_DETAILINFO");
                intent.putExtra("detailData", detailBean);
                startActivity(intent);
            }

            @Override
            public void onDetailClick(int position, FeeQueryDetailBean detailBean) {
                Intent intent = new Intent("com.talvatia.wpb.action.FEE_QUEUE_DETAILINFO");
                intent.putExtra("detailData", detailBean);
                startActivity(intent);
            }
        };
    }

    /**
     * Advances the page on the existing request, so the current date and filters carry over. If a
     * request is already in flight, the advanced page is held and sent once that response arrives.
     */
    protected void loadNextPage() {
        if (adapter != null && request != null) {
            loadingFooter.setVisibility(View.VISIBLE);
            request.plusRequestPage();
            requestData();
        }
    }

    /**
     * page is zero-based and is sent one-based: 0 becomes "1". The page size of 10 matches the
     * 10-item threshold in the scroll check, and insCd comes from the logged-in member.
     */
    protected void buildRequest(int page, String settelDt, String termId, String cardNo) {
        request = new FeeQueryDetailRequestEntity();
        request.setNextPage("" + (page + 1));
        request.setPageSize("10");
        request.setTermId(termId);
        request.setCardNo(cardNo);
        request.setSettelDt(settelDt);
        request.setInsCd(ApplicationData.getInstance().getMember().getInsCd());
    }

    protected void showFeeSummary(String count, String feeAmount, String date) {
        if (countSum != null) {
            countSum.setText(count);
        }
        if (daysText != null) {
            try {
                // The date is parsed in the compact format and shown in the dotted one. If parsing
                // fails, the trace is printed and the text is left as it was.
                daysText.setText(AppConstants.DATE_FORMAT_DOTTED.format(AppConstants.DATE_FORMAT_COMPACT.parse(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (feeSum != null) {
            // Stored for FeeAmountTicker. Every call starts a new ticker thread.
            feeAmountRaw = feeAmount;
            new Thread(new FeeAmountTicker()).start();
        }
    }

    protected void showInputDialog(final String title, final Handler.Callback callback) {
        final Dialog dialog = new InputDialog.Builder(this).setTitle(title).setPositiveButton(getResources().getString(com.talvatia.merchant.platform.R.string.enter), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText text = (EditText) ((Dialog) dialog).findViewById(com.talvatia.merchant.platform.R.id.message);
                Message msg = new Message();
                msg.obj = text.getText().toString();
                callback.handleMessage(msg);
                dialog.dismiss();
            }
        }).setNegativeButton(getResources().getString(com.talvatia.merchant.platform.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.findViewById(com.talvatia.merchant.platform.R.id.message).requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * Shows the fee in ten steps, from a tenth of the raw amount up to all of it. base is the raw
     * amount divided by 1000, and step i shows base times (i+1), so step 10 shows the raw amount
     * divided by 100. For example, raw "12345" gives "1.23" first and "123.45" last. The handler
     * strips the dot, giving "123" and "12345", before converting from fen to yuan.
     */
    public class FeeAmountTicker implements Runnable {

        @Override
        public void run() {
            int count = 10;
            for (int i = 0; i < count; i++) {
                try {
                    // A non-numeric amount throws here. That step only prints the trace and the
                    // loop goes on without its sleep.
                    BigDecimal base = new BigDecimal(feeAmountRaw).divide(new BigDecimal(1000));
                    BigDecimal amount = base.multiply(new BigDecimal(i + 1));
                    Message msg = new Message();
                    msg.what = MSG_AMOUNT;
                    msg.obj = new DecimalFormat("#.00").format(amount.doubleValue());
                    amountHandler.sendMessage(msg);
                    // 80 ms between steps, so the count-up takes about 0.8 s.
                    Thread.sleep(80);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final int MSG_AMOUNT = 1;

    @SuppressLint("HandlerLeak")
    public Handler amountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_AMOUNT:
                // Removing the dot turns a two-decimal yuan string back into fen, e.g. "123.45"
                // becomes "12345", which formatFenToYuan then formats.
                feeSum.setText(CommonUtils.formatFenToYuan(msg.obj.toString().replace(".", "")));
                break;
            }
        }
    };

    /**
     * Animates the condition area's height on a worker thread and posts each new height to
     * uiHandler. It first posts a 1-pixel height, then changes the height by 4 px about every
     * millisecond. Each posted Runnable reads the shared height field when it runs, not when it
     * was posted.
     */
    protected void toggleConditionArea(boolean visible) {
        if (visible) {
            conditionArea.setVisibility(View.VISIBLE);
            final int targetHeight = getResources().getDimensionPixelSize(com.talvatia.merchant.platform.R.dimen.tranc_his_condition_dynamic_height);
            new Thread(new Runnable() {

                private int height;

                @Override
                public void run() {
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                    });

                    height = conditionArea.getMeasuredHeight();
                    // Grows until the target is reached or passed; for example, from 0 toward 10
                    // it goes 4, 8, 12, overshooting by up to 3 px.
                    while (height < targetHeight) {
                        height += 4;
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                        }
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                            }
                        });
                    }
                }
            }).start();
        } else {
            // Collapse branch: the area stays VISIBLE and its height is animated down to zero.
            conditionArea.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {

                private int height;

                @Override
                public void run() {
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        }
                    });

                    height = conditionArea.getMeasuredHeight();
                    // Stops once the height reaches zero, e.g. from 10: 6, 2, 0.
                    while (height > 0) {
                        height = Math.max(height - 4, 0);
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                        }
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Only flips hasMore, which the scroll listener checks before loading another page.
     */
    protected void setEndReached(boolean isEnd) {
        hasMore = !isEnd;
    }

    /**
     * Keeps the date, filters and page size of the current request, and only resets the page.
     * request must already exist; onCreate ensures this through reloadData.
     */
    protected void refresh() {
        reloadPending = true;
        request.setNextPage("1");
        requestData();
    }

    protected void bindListeners() {
        if (cardText != null) {
            // TYPE_NULL stops the keyboard from opening on the field, so the value can only be
            // entered through the input dialog.
            cardText.setInputType(InputType.TYPE_NULL);
            cardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputDialog("请输入交易卡号", new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            hideSoftInput();
                            // Empty input is ignored. Other input is accepted only if
                            // Long.parseLong succeeds, so 20-digit numbers or any non-digit
                            // characters get the error toast and leave the field unchanged.
                            if (msg.obj != null && msg.obj.toString().length() != 0) {
                                try {
                                    Long.parseLong(msg.obj.toString());
                                    cardText.setText(msg.obj.toString());
                                } catch (Exception e) {
                                    Toast.makeText(FeeQueryDetailActivity.this, "输入格式错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return false;
                        }
                    });
                }
            });
        }
        if (deviceText != null) {
            deviceText.setInputType(InputType.TYPE_NULL);
            deviceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showInputDialog("请输入设备号", new Handler.Callback() {

                        @Override
                        public boolean handleMessage(Message msg) {
                            hideSoftInput();
                            if (msg.obj != null && msg.obj.toString().length() != 0) {
                                try {
                                    Long.parseLong(msg.obj.toString());
                                    deviceText.setText(msg.obj.toString());
                                } catch (Exception e) {
                                    Toast.makeText(FeeQueryDetailActivity.this, "输入格式错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                            return false;
                        }
                    });
                }
            });
        }
        if (submitBtn != null) {
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is cleared here directly, so reloadPending is not set. Blank filter
                    // fields are sent as empty strings, not null. If a request is still in flight,
                    // the new one is held and the old response is discarded.
                    searchCondition.setSelected(false);
                    adapter.clearItems();
                    adapter.notifyDataSetChanged();
                    buildRequest(0, queryBean.getDate(), deviceText.getText().toString().trim(), cardText.getText().toString().trim());
                    requestData();
                    toggleConditionArea(false);
                }
            });
        }
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only empties the filter fields; no new query is sent until submit.
                    if (deviceText != null) {
                        deviceText.setText("");
                    }
                    if (cardText != null) {
                        cardText.setText("");
                    }
                }
            });
        }

        if (searchCondition != null) {
            searchCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header's selected state doubles as the open or closed flag for the
                    // condition area.
                    boolean selected = view.isSelected();
                    view.setSelected(!selected);
                    toggleConditionArea(!selected);
                }
            });
        }
    }
}
