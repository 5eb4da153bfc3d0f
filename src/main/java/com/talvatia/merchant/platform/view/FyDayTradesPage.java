/*
 * A paged list of one day's merchant transactions, with a separate total of the day's receipts,
 * shown inside an inflated layout. Two request types run in parallel: trade pages built by
 * buildRequest and sent by requestTrades, and a day total sent by requestDayTrades. Responses
 * arrive through MessageCodeHandler callbacks, are copied, and are posted to the main-thread
 * handler after getRetryDelay. There, updateRunnable hands them to handleResponse or
 * handleFailure. The loading, refreshing, cursor and curPage fields decide whether a call starts a
 * first-page reload or appends the next page. Tapping a row opens an action grid whose entries
 * depend on the trade's type, result, amount and whether the page date is today.
 */
package com.talvatia.merchant.platform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TrancationSummaryAdapter;
import com.talvatia.merchant.platform.net.request.DayTradesRequest;
import com.talvatia.merchant.platform.net.request.NewTrancationRequest;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ActionEvent;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.DayTradesBean;
import com.talvatia.merchant.platform.entity.DayTradesEntity;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.NewTrancationRequestEntity;
import com.talvatia.merchant.platform.entity.NewTrancationResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.ui.activity.SalesSlipActivity;
import com.talvatia.merchant.platform.ui.activity.TradeListActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.ItemViewHolder;
import com.talvatia.merchant.platform.widget.ActionGridDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FyDayTradesPage extends FrameLayout implements View.OnClickListener, PageContract {

	/**
	 * Created only in onFinishInflate on the main looper; every response callback posts through
	 * it, so it must exist before any request returns.
	 */
	protected Handler handler;
    protected TalvatiaBluetoothService bluetoothService;

    /**
     * One-based page number sent with the next request; handleResponse sets it to the server's
     * page plus one, and isReady resets it to 1.
     */
    private int curPage = 1;

    public static final int REQUEST_TRADES = 0x200001;

    public static final int REQUEST_REFRESH = 0x200002;
    protected boolean initialized;
    protected ViewGroup contentParent;

    protected PullToRefreshListView listView;

    protected View footerView;


    protected TextView countText;
    protected CurrencyTextView sumText;



    /**
     * Last request built by buildRequest; loadNextPage reuses it with a new cursor and page, so
     * paging keeps the type and filters of the last full load.
     */
    protected NewTrancationRequestEntity request;
    /**
     * Passed to buildRequest as the terminal id, which is only used when the member is of the boss
     * user type.
     */
    protected String queryNo = "";
    /**
     * Sent as the fyOrderNo filter on every trades request.
     */
    public String orderNo = "";

    /**
     * The trades request in flight; requestTrades and release cancel it.
     */
    protected BaseHttpTask currentTask;
    protected View typeButtonView;
    protected ItemViewHolder typeMenu;

    protected PopupWindow popupWindow;

    protected TrancationSummaryAdapter adapter;


    /**
     * Transaction type of the last completed trades response; handleFailure compares it with
     * trancType to decide whether the shown rows still belong to the current type.
     */
    protected EnumTrancationType lastType;

    /**
     * False once a response shows that all rows are loaded, or after any failure; while false,
     * scrolling no longer requests pages until a later successful response sets it again.
     */
    private boolean hasMore = true;


    /**
     * True from the start of a trades request until updateRunnable runs; blocks scroll paging and
     * any non-reload request.
     */
    protected boolean loading = false;

    /**
     * Marks a full reload: requestTrades is allowed to replace a request in flight, and the next
     * result clears the adapter before rows are added.
     */
    protected boolean refreshing = false;

    protected ActionGridDialog actionMenu;

    /**
     * Paging key sent to the server: empty for a first page, otherwise the last row's compact date
     * followed by its trace number.
     */
    protected String cursor = "";

    private DayTradesRequest dayTask;
    protected Date date;
    private  TextView dayTopicText;
    private CurrencyTextView dayAmtText;


    protected TextView noDataText;
    /**
     * Single message reused for every trades response; each callback overwrites it before posting
     * updateRunnable, so only the latest response is handled.
     */
    protected Message message;

    protected MessageCodeHandler callback;

    protected Runnable updateRunnable;

    EnumTrancationType trancType = EnumTrancationType.RECEIVE;

    /**
     * Start time of the latest trades or day-total request; both request types write it and
     * getRetryDelay reads it.
     */
    private long lastRequestTime;
    private long nowTime;

    /**
     * Amount sum from the latest trades response, or "0.00" after a failure.
     */
    public String amtSum = "";
    /**
     * Creates the page in code; onFinishInflate does not run for a page built this way, so handler
     * stays null unless it is set elsewhere.
     */
    public FyDayTradesPage(Context context) {
        super(context);

        date = CommonUtils.getServerTimeDate(context);
        message = new Message();
        // Trades callback: it copies the response into the shared message and defers its handling
        // to the main thread.
        callback = new MessageCodeHandler() {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // copyFrom keeps the fields after the dispatched Message is recycled by its
                // looper.
                message.copyFrom(msg);
                // Short first-page responses are held back until 600 ms after the request; page
                // responses are applied at once.
                handler.postDelayed(updateRunnable, getRetryDelay());
            }

            @Override
            public void onLoginTimeOut() {
                ((BaseActivity) getContext()).handleLoginTimeout();
                super.onLoginTimeOut();
            }
        };
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first, so the next scroll or request is accepted again whatever the
                // result was.
                loading = false;
                switch (message.what) {
                case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                    // On a full reload the old rows are dropped before the new page is added, so
                    // rows from the previous query do not stay at the top.
                    if (refreshing) {
                        adapter.clear();
                    }

                    handleFailure(message);
                    break;
                case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                    if (refreshing) {
                        adapter.clear();
                    }
                    handleResponse(message);
                    break;
                default:
                    Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
                }

                // Ends both the pull-to-refresh indicator and the paging footer, whatever the
                // outcome; the footer keeps its space because it is made invisible, not gone.
                listView.onRefreshComplete();
                footerView.setVisibility(View.INVISIBLE);
                // Records which type these results belong to, for the next handleFailure.
                lastType = trancType;
                refreshing = false;

                // The "no data" label appears when the list is empty after any outcome, including
                // the unknown-message case that shows a toast.
                setNoDataVisible(adapter == null || adapter.getCount() == 0);
            }
        };
    }

    /**
     * Constructor used when inflating from XML; it sets up the same date, message and callbacks as
     * the one-argument constructor, and onFinishInflate follows it.
     */
    public FyDayTradesPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        date = CommonUtils.getServerTimeDate(context);
        message = new Message();
        callback = new MessageCodeHandler() {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                message.copyFrom(msg);
                handler.postDelayed(updateRunnable, getRetryDelay());
            }

            @Override
            public void onLoginTimeOut() {
                ((BaseActivity) getContext()).handleLoginTimeout();
                super.onLoginTimeOut();
            }
        };
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                loading = false;
                switch (message.what) {
                case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                    if (refreshing) {
                        adapter.clear();
                    }

                    handleFailure(message);
                    break;
                case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                    if (refreshing) {
                        adapter.clear();
                    }
                    handleResponse(message);
                    break;
                default:
                    Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
                }

                listView.onRefreshComplete();
                footerView.setVisibility(View.INVISIBLE);
                lastType = trancType;
                refreshing = false;

                boolean result =  adapter == null || adapter.getCount() == 0;
                setNoDataVisible(result);
            }
        };
    }



    /**
     * Treats a trade as failed when its result code is "2" or "7"; the code is compared as a
     * string and must not be null.
     */
    private boolean isFailedTrade(TrancationSummaryAdapter.SummaryItem summaryItem) {
        return summaryItem.getTxn().getTxnRslt().equals("2") || summaryItem.getTxn().getTxnRslt().equals("7");
    }


    /**
     * Matches four trade type codes; revocable trades get the state-update action and never the
     * print action.
     */
    private boolean isRevocableTrade(TrancationSummaryAdapter.SummaryItem summaryItem) {
        return summaryItem.getTxn().getTxnTp().equals("TX09") || summaryItem.getTxn().getTxnTp().equals("TX15") || summaryItem.getTxn().getTxnTp().equals("CX09")  || summaryItem.getTxn().getTxnTp().equals("CX15");
    }



    /**
     * Builds the request and stores it in the request field. When no member is logged in, it
     * returns the previous request unchanged, which may be null; requestTrades drops a null
     * request.
     */
    protected NewTrancationRequestEntity buildRequest(EnumTrancationType type, Date startDate, String termId, String fyOrderNo) {
        ApplicationData data = (ApplicationData) getContext().getApplicationContext();
        if (data.getMember() != null) {
            request = new NewTrancationRequestEntity();
            request.setMchntCd(data.getMember().getMchntCd());
            request.setUserCd(data.getMember().getUserCd());
            // Ten rows per page; handleResponse relies on this size when it treats a short page as
            // the last one.
            request.setPageSize("10");
            request.setTxnTp(type.getTypeCode());
            request.setStartDt(AppConstants.DATE_FORMAT_COMPACT.format(startDate));
            // Start and end are the same date, so only one day is queried.
            request.setEndDt(request.getStartDt());
            // The ALL_FAILED type asks for status "-1"; every other type asks for "1".
            request.setTxnSt(type == EnumTrancationType.ALL_FAILED ? "-1" : "1");
            request.setCursorCd(cursor);
            request.setCurPage(curPage + "");
            request.setFyOrderNo(fyOrderNo);
            // A non-boss user always queries its own terminal, or the fixed fallback id when that
            // is empty; a boss queries the given termId, or all terminals when it is blank.
            if (!data.getMember().getUserTp().equals(EnumUserType.BOSS.getTypeCode())) {
                request.setTermId(!data.getMember().getTermId().equals("") ? data.getMember().getTermId() : "SMF00001");
            } else {
                request.setTermId(CommonUtils.isNotBlank(termId) ? termId : "");
            }

        }
        return request;
    }

    /**
     * Appends one page of rows, advances the paging state and refreshes the summary. The message
     * object must be a NewTrancationResponseEntity; a non-numeric page value throws
     * NumberFormatException.
     */
    protected void handleResponse(Message message) {
        NewTrancationResponseEntity res = (NewTrancationResponseEntity) message.obj;
        if (res.getCurPage() != null) {
            // For example, a server page of "2" makes the next request ask for page 3. When the
            // page is null, curPage stays as it was.
            curPage = Integer.parseInt(res.getCurPage()) + 1;
        } else {
            Log.e("FyDayTrades", "后台返回的当前界面page值为null");
        }

        List<NewSimpleTrancationBean> datas = res.getDatas();
        adapter.addAll(datas);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            TrancationSummaryAdapter.SummaryItem item =
                    (TrancationSummaryAdapter.SummaryItem) adapter.getItem(adapter.getCount() - 1);
            // The last row's "yyyy-MM-dd" date is reformatted to the compact format and joined
            // with its trace number to form the cursor for the next page.
            String date = AppConstants.DATE_FORMAT_COMPACT.format(
                    CommonUtils.parseDate(item.getTxn().getTxnDt(), "yyyy-MM-dd"));
            cursor = date + item.getTxn().getTraceNo();
        }
        // The page list ends when the row count, as a string, equals the server total, or when the
        // page held fewer than 10 rows. For example, a total of "23" after 10+10+3 rows gives
        // "23".equals("23"), so scrolling stops.
        setHasMore((adapter.getCount() + "").equals(res.getTotal()) || res.getDatas().size() < 10);
        amtSum = res.getAmtSum();
        updateSummary(res.getTotal(), res.getAmtSum());

    }

    protected void openDetail(NewSimpleTrancationBean data) {
        Intent intent = new Intent("com.talvatia.wpb.action.TRANC_DETAIL");
        intent.putExtra("trancTypeCode", trancType.getTypeCode());
        intent.putExtra("trancData", data);
        ((Activity) getContext()).startActivityForResult(intent, 0xCA00);
    }

    /**
     * Paging calls made while a request is in flight are dropped, not queued; a full reload
     * replaces the request in flight. An empty cursor marks a first-page load.
     */
    protected void requestTrades(NewTrancationRequestEntity request) {
        if ((loading && !refreshing) || request == null) {
            return;
        }
        // Both cancelling here and removing the posted runnable are needed so that a replaced
        // request cannot later write its rows into the new result.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        handler.removeCallbacks(updateRunnable);

        loading = true;
        lastRequestTime = System.currentTimeMillis();
        // Only a first-page load shows the pull-to-refresh spinner and hides the empty label; next
        // pages use the footer instead.
        if (cursor.trim().equals("")) {
            listView.setRefreshing();
            setNoDataVisible(false);
        }
        currentTask = new NewTrancationRequest(callback, request);
        currentTask.start();
    }


    protected void updateTypeButton(EnumTrancationType type) {
        typeMenu.setImageResource(type.getTypeIconRes());
        typeMenu.setTitle(type.getTypeName());
    }

    /**
     * Does nothing until bindViews has found both views; a null amount is shown as zero.
     */
    protected void updateSummary(String count, String amt) {
        if (countText != null && sumText != null) {
            countText.setText(count);
            sumText.setCurrencyValue(CommonUtils.formatFenToYuan(amt == null ? "0" : amt));
        }
    }

    /**
     * Fetches the day's receipt total for date and writes it to the header labels. A previous call
     * still in flight is cancelled. Nothing is sent when no member is logged in.
     */
    protected void requestDayTrades(final Date date) {
        if (dayTask != null) {
            dayTask.cancel(true);
        }
        ApplicationData data = (ApplicationData) getContext().getApplicationContext();
        if (data.getMember() != null) {
            DayTradesBean dayTradesBean = new DayTradesBean();
            dayTradesBean.setMchntCd(data.getMember().getMchntCd());
            dayTradesBean.setUserCd(data.getMember().getUserCd());
            // Always asks for the receive type, whatever type the list shows.
            dayTradesBean.setTypes(EnumTrancationType.RECEIVE.getTypeCode());
            dayTradesBean.setDate(AppConstants.DATE_FORMAT_COMPACT.format(date));
            if (!data.getMember().getUserTp().equals(EnumUserType.BOSS.getTypeCode())) {
                dayTradesBean.setTermId("".equals(data.getMember().getTermId()) ? "SMF00001" : data.getMember().getTermId());
            } else {
                dayTradesBean.setTermId("");
            }
            dayTask = new DayTradesRequest(new MessageCodeHandler() {

                @Override
                public void onLoginTimeOut() {
                    ((BaseActivity) getContext()).handleLoginTimeout();
                    super.onLoginTimeOut();
                }

                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    // Unlike the trades callback, each response gets its own copy, so day-total
                    // results never overwrite the shared trades message.
                    final Message message = new Message();
                    message.copyFrom(msg);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            switch (message.what) {
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                                DayTradesEntity dayTradesEntity = (DayTradesEntity) message.obj;
                                // The label is built from the page's date field, not the date
                                // argument; reload passes that same field.
                                dayTopicText.setText(AppConstants.DATE_FORMAT_CHINESE.format(FyDayTradesPage.this.date) + "收款");
                                dayAmtText.setCurrencyValue(CommonUtils.formatFenToYuan(dayTradesEntity.getAmt() == null ? "0" : dayTradesEntity.getAmt()));
                                break;
							
							// An error shows a zero total with the same label; any other message
							// code leaves the header unchanged.
							case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
								dayAmtText.setCurrencyValue("0.00");
								dayTopicText.setText(AppConstants.DATE_FORMAT_CHINESE.format(FyDayTradesPage.this.date) + "收款");
								break;
						}
                         

                        }
                    }, getRetryDelay());
                }

            }, dayTradesBean);
            // This shares lastRequestTime with the trades request, so it also affects the delay
            // getRetryDelay gives the trades response.
            lastRequestTime = System.currentTimeMillis();

            dayTask.start();

            // The spinner is started here as well, but only updateRunnable stops it.
            listView.setRefreshing();
        }
    }

    protected void setNoDataVisible(boolean visible) {
        if (noDataText != null) {
            noDataText.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Used as the full-reload entry: it resets to the first page for the current type and date,
     * then requests with refreshing set, so any request in flight is replaced. It always returns
     * true.
     */
    @Override
    public boolean isReady() {

        refreshing = true;
        cursor = "";
        curPage = 1;
        requestTrades(buildRequest(trancType, date, queryNo, orderNo));

        return true;
    }


    /**
     * Returns 0 when 600 ms have passed since lastRequestTime or when paging (cursor not empty);
     * otherwise it returns the rest of the 600 ms. For example, a request at 1000 ms and a
     * first-page response at 1200 ms gives 600 - 200 = 400 ms.
     */
    protected long getRetryDelay() {
        nowTime = System.currentTimeMillis();
        return nowTime - lastRequestTime > 600 || !cursor.trim().equals("") ? 0 : 600 - (nowTime - lastRequestTime);
    }

    /**
     * Rows and totals are cleared only when the type changed since the last completed load or a
     * full reload is under way; a failed next page keeps the rows already shown.
     */
    protected void handleFailure(Message message) {

        if (lastType != trancType || refreshing) {
            adapter.clear();
            updateSummary("0", "0");
        }
        amtSum = "0.00";
        adapter.notifyDataSetChanged();
        // With true passed in, hasMore becomes false, so a failure also stops scroll paging.
        setHasMore(true);
    }

    // The argument tells that everything has been loaded, so no further page is requested
    protected void setHasMore(boolean visible) {
        hasMore = !visible;
    }

    /**
     * The first call only binds and builds the views and sends no request; each later call reloads
     * both the day total and the list.
     */
    @Override
     public void refresh() {

         if (initialized) {
             reload();
        } else {
            initialized = true;
            bindViews();
            initTypeButton();
            initList();
            initPopup();
        }
    }

    /**
     * Starts the day total before the list reload; both run at the same time.
     */
    public void reload() {

        requestDayTrades(date);
        isReady();
    }


    /**
     * Builds the pull-to-refresh list inside contentParent, with its adapter, loading footer and
     * scroll-based paging. It does nothing when the layout has no content parent, and then
     * listView stays null.
     */
    protected void initList() {
        if (contentParent != null) {
            listView = new PullToRefreshListView(getContext(), 1);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
            listView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
            listView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    setNoDataVisible(false);
                    // Only a pull from the top reloads; a pull from the other end only triggers
                    // the delayed completion below.
                    if (listView.isPullFromTop()) {
                        loadFirstPage();
                    }

                    // A fallback that stops the refresh indicator after 60 seconds if no response
                    // ends it first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 60000);
                }

            });
            ListView list = (ListView) listView.getRefreshableView();
            if (list != null) {
                list.setDividerHeight(0);
                list.setFadingEdgeLength(0);
                list.setBackgroundResource(R.color.transparent);
                list.setCacheColorHint(0);
                list.setSelector(android.R.color.transparent);
                adapter = createAdapter();
                list.setAdapter(adapter);


                // The footer starts out gone; loadNextPage shows it, and each response makes it
                // invisible.
                footerView = inflate(getContext(), R.layout.list_footer_loading_view, null);
                footerView.setVisibility(View.GONE);
                list.addFooterView(footerView);
                list.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Loads the next page when the last visible item is within three of the
                        // end. For example, with firstVisibleItem 6, visibleItemCount 4 and
                        // totalItemCount 12, 10 > 9 triggers a load. It also requires that a page
                        // is not in flight and that rows are already shown.
                        if ((firstVisibleItem + visibleItemCount > totalItemCount - 3) && hasMore) {
                            if (!loading) {
                                if (adapter.getCount() != 0) {
                                    loadNextPage();
                                }
                            }
                        }
                    }

                });
            }
            contentParent.addView(listView);
        }
    }

    protected TrancationSummaryAdapter createAdapter() {
        TrancationSummaryAdapter adapter = new TrancationSummaryAdapter(getContext());
        adapter.setListener(createAdapterListener());
        return adapter;
    }

    protected TrancationSummaryAdapter.SummaryActionListener createAdapterListener() {
        return new TrancationSummaryAdapter.SummaryActionListener() {

            @Override
            public void onItemClick(int position, final TrancationSummaryAdapter.SummaryItem summaryItem) {
                // Compares the server's current date with the page date in DATE_FORMAT; the revoke
                // and print actions are only offered for today.
                boolean today = AppConstants.DATE_FORMAT.format(CommonUtils.getServerTimeDate(FyDayTradesPage.this.getContext()))
                        .equals(AppConstants.DATE_FORMAT.format(FyDayTradesPage.this.date));
                List<ActionItem> actions = new ArrayList<>();
                // The detail action is always added, so the list is never empty.
                actions.add(new ActionItem(0x4E20, "    交易明细", R.drawable.icon_alertfunction_trancation_detail_140, 0, new ActionEvent() {
                    @Override
                    public boolean onActionDone(Object object) {
                        openDetail(summaryItem.getTxn());
                        if (actionMenu != null) {
                            actionMenu.dismiss();
                        }
                        return false;
                    }
                }));

                // Revoke is offered only in the POS receive view.
                if (trancType == EnumTrancationType.POS_RECEIVE && today) {
                    actions.add(new ActionItem(0x4E20, "    交易撤销", R.drawable.icon_function_revoked_receive_140, 0, new ActionEvent() {
                        @Override
                        public boolean onActionDone(Object object) {
                            Intent intent = new Intent(FyDayTradesPage.this.getContext(), TradeListActivity.class);
                            intent.putExtra("trancData", summaryItem.getTxn());
                            ((Activity) FyDayTradesPage.this.getContext()).startActivityForResult(intent, 50001);
                            if (actionMenu != null) {
                                actionMenu.dismiss();
                            }

                            return false;
                        }
                    }));
                }
                if (!isRevocableTrade(summaryItem) && today) {
                    actions.add(new ActionItem(0x4E20, "    交易打印", R.drawable.icon_function_print_translation_140, 0, new ActionEvent() {
                        @Override
                        public boolean onActionDone(Object object) {
                            Intent intent = new Intent("com.talvatia.wpb.action.PRINT_LAST_TRADE");
                            intent.putExtra("original_ssn", summaryItem.getTxn().getTxnSsn());
                            ((Activity) FyDayTradesPage.this.getContext()).startActivity(intent);
                            if (actionMenu != null) {
                                actionMenu.dismiss();
                            }
                            return false;
                        }
                    }));
                }

                // Offered only for revocable trades whose result is one of the failed codes.
                if (isRevocableTrade(summaryItem) && (isFailedTrade(summaryItem))) {
                    actions.add(new ActionItem(0x4E20, "    状态更新", R.drawable.icon_function_state_refresh_140, 0, new ActionEvent() {
                        @Override
                        public boolean onActionDone(Object object) {
                            Intent intent = new Intent("com.talvatia.wpb.action.CHANGE_STATE");
                            intent.putExtra("params_consumption_state_ele", summaryItem.getTxn());
                            ((Activity) FyDayTradesPage.this.getContext()).startActivity(intent);
                            if (actionMenu != null) {
                                actionMenu.dismiss();
                            }
                            return false;
                        }
                    }));
                }

                // The amount is parsed as a long, so a non-numeric or null amount throws
                // NumberFormatException. At 100000 or above, an upload action is added.
                Long txnAmt = Long.valueOf(summaryItem.getTxn().getAmt());
                if (txnAmt >= 100000) {
                    actions.add(new ActionItem(0x4E20, "    签购单拍照上传", R.drawable.icon_function_revoked_receive_140, 0, new ActionEvent() {
                        @Override
                        public boolean onActionDone(Object object) {
                            Intent intent = new Intent(FyDayTradesPage.this.getContext(), SalesSlipActivity.class);
                            intent.putExtra("txnSsn", summaryItem.getTxn().getTxnSsn());
                            ((Activity) FyDayTradesPage.this.getContext()).startActivityForResult(intent, 50001);
                            if (actionMenu != null) {
                                actionMenu.dismiss();
                            }
                            return false;
                        }
                    }));
                }

                // When only one action applies, it runs directly with no dialog; with more than
                // one, a new grid dialog is built with them in the order they were added.
                switch (actions.size()) {
                    case 0:
                        break;
                    case 1:
                        ActionEvent item = actions.get(0).getItemEvent();
                        if (item != null) {
                            item.onActionDone(null);
                        }
                        break;
                    default:
                        actionMenu = null;
                        com.talvatia.merchant.platform.widget.ActionGridDialog.Builder builder = new ActionGridDialog.Builder(getContext());
                        for (ActionItem action : actions) {
                            builder.addAction(action);
                        }
                        actionMenu = builder.build();
                        actionMenu.show();
                        break;
                }
            }

            @Override
            public void onDetailClick(int position, TrancationSummaryAdapter.SummaryItem summaryItem) {
                openDetail(summaryItem.getTxn());
            }

        };
    }


    protected void loadFirstPage() {
        reload();
    }

    /**
     * Appends the next page using the stored request, updated with the current cursor and page. It
     * builds a fresh request only when no request has been built yet.
     */
    protected void loadNextPage() {

        if (adapter != null) {
            footerView.setVisibility(View.VISIBLE);

            if (request == null) {
                request = buildRequest(trancType, date, queryNo, orderNo);
            } else {
                request.setCursorCd(cursor);
                request.setCurPage(curPage + "");
            }
            requestTrades(request);

        }
    }

    @Override
    public int getItemCount() {
        return REQUEST_TRADES;
    }

    /**
     * Shows the current type on the type button and toggles the type popup from it.
     */
    protected void initTypeButton() {
        initPopup();
        if (typeButtonView != null) {
            typeMenu = new ItemViewHolder(typeButtonView);
            updateTypeButton(trancType);
            typeMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Centers the popup under the button's midpoint, shifted 20 px left. For
                        // example, a right edge of 400 and a popup width of 300 give x = 200 - 150
                        // - 20 = 30.
                        int x = (typeButtonView.getRight() / 2) - (popupWindow.getWidth() / 2) - 20;
                        int y = typeButtonView.getHeight() + 5;
                        popupWindow.showAtLocation(FyDayTradesPage.this, Gravity.BOTTOM, x, y);
                    }
                }
            });
        }
    }

    /**
     * Cancels both request kinds; runnables already posted to the handler still run.
     */
    @Override
    public void release() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        if (dayTask != null) {
            dayTask.cancel(true);
        }
    }

    protected void bindViews() {
        dayAmtText = (CurrencyTextView) findViewById(R.id.day_sum_text);
        dayTopicText = (TextView) findViewById(R.id.day_sum_topic);
        contentParent = (ViewGroup) findViewById(R.id.contentlist_parent);

        countText = (TextView) findViewById(R.id.info_count);
        sumText = (CurrencyTextView) findViewById(R.id.info_typesum);
        // The layout must contain info_typesum, because this call is made without a null check.
        sumText.setShowSymbol(true);

        noDataText = (TextView) findViewById(R.id.no_data_info);
        typeButtonView = findViewById(R.id.type_btn);
    }

    /**
     * Builds the type-picker popup only once; refresh calls this again after initTypeButton, which
     * then does nothing.
     */
    @SuppressWarnings("deprecation")
    protected void initPopup() {
        if (popupWindow == null) {
            LinearLayout panel = new LinearLayout(getContext());
            panel.setOrientation(LinearLayout.VERTICAL);
            for (EnumTrancationType item : EnumTrancationType.getMergeTypes()) {
                View convertView = ViewFactory.getInstance().createTrancTypeItem(getContext(), item.getTypeName(), item.getTypeFlagColor(getContext()), item
                        .getTypeIconRes(), this);
                // The tag lets onClick recognise these rows as type choices; this page is their
                // click listener.
                convertView.setTag(item);

                View viewLine = new View(getContext());
                viewLine.setBackgroundResource(R.color.gray_black);
                // A 1 px divider with 20 px side margins follows each type row.
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                lineParams.setMargins(20, 0, 20, 0);
                viewLine.setLayoutParams(lineParams);
                panel.addView(convertView);
                panel.addView(viewLine);
            }
            popupWindow = new PopupWindow(panel, getResources().getDimensionPixelSize(R.dimen.transation_popwin_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.trancpopwin));
        }
    }

    /**
     * Only views tagged with a transaction type react: the type switches and a full reload starts
     * before the popup closes and the button label updates.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof EnumTrancationType) {
            cursor = "";
            trancType = (EnumTrancationType) v.getTag();
            isReady();
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            updateTypeButton(trancType);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created before refresh so that later response callbacks can post to the main thread.
        handler = new Handler(getContext().getMainLooper());
        // A true failedTradesFlag in the application data makes the page open on the ALL_FAILED
        // type.
        if (Boolean.valueOf(ApplicationData.getInstance().failedTradesFlag)) {
            trancType = EnumTrancationType.ALL_FAILED;
        }
        // This first refresh only builds the views; the first data load needs a later refresh,
        // isReady or pull.
        refresh();
    }
}
