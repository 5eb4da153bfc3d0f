/*
 * Shows a paged list of virtual card trading records, filtered by the card number, trade type,
 * date range and mobile passed in the intent, and opens a detail screen for a tapped record.
 * onCreate builds the views and calls loadRecords(false) for page one behind a connecting dialog.
 * Pull-to-refresh calls loadRecords(true), which clears the list and restarts at page one, and
 * scrolling to the bottom calls loadNextPage to append the next page. Both paths share
 * currentPage, hasMore, loading and recordTask, cancel any earlier recordTask before starting, and
 * drive the list footer through setLoadState.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TradingRecordAdapter;
import com.talvatia.merchant.platform.b.a.virtualcard.QuerySingleCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QueryTradingRequest;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryTradingRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryTradingResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.TradingInfo;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟卡交易记录查询界面
 */
public class VirtualCardQueryTradingRecordActivity extends VirtualCardBaseActivity implements
        View.OnClickListener {
    /**
     * Footer states passed to setLoadState; the values only need to be distinct for its switch.
     */
    private static final int STATE_REFRESH = 0x0064;
    private static final int STATE_LOAD_MORE = 0x0065;
    private static final int STATE_LOADED = 0x0066;
    private static final int STATE_FAILED = 0x0067;
    private static final int STATE_EMPTY = 0x0068;

    private ActionbarLeftRightButton backButton;
    private RefreshListView listView;
    private TradingRecordAdapter adapter;
    private View footerView;
    private LinearLayout loadingView;
    private TextView failureView;
    /**
     * Current trading query, shared by loadRecords and loadNextPage, so starting either one
     * cancels whichever query is still pending.
     */
    private QueryTradingRequest recordTask;
    /**
     * Each callback is created on first use and then reused by every later request of its kind.
     */
    private MessageCodeHandler recordCallback;
    private List<TradingInfo> tradingList = new ArrayList<TradingInfo>();
    private QuerySingleCardResponseEntity singleCardInfo;
    /**
     * Set on item click and read later inside the card query callback, so it must still hold the
     * tapped record when that callback runs.
     */
    private TradingInfo selectedTrading;
    private QuerySingleCardRequest cardQueryTask;
    private MessageCodeHandler cardQueryCallback;
    private MessageCodeHandler pageCallback;
    /**
     * Filters default to empty strings, so buildRecordRequest can call replace and isNotBlank on
     * them when an extra is absent.
     */
    private String mobile = "";
    private String tranType = "";
    private String startDate = "";
    private String endDate = "";
    private String cardNo = "";
    /**
     * refreshing marks a pull-to-refresh request so its callback can end the refresh animation;
     * loading blocks a new next-page request while any trading query is out; hasMore is set only
     * when the last page came back full.
     */
    private boolean refreshing = false;
    private boolean hasMore = false;
    private boolean loading = false;
    /**
     * Page size and 1-based page number sent with every trading query; after each full page
     * currentPage points at the next page to fetch.
     */
    private int pageSize = 10;
    private int currentPage = 1;
    private int loadState = STATE_REFRESH;

    /**
     * Copies each filter extra only when it is present and otherwise keeps the empty default; the
     * intent keys tranTp, startDt and endDt differ from the field names.
     */
    private void readIntentParams() {
        if (getIntent().hasExtra("cardNo")) {
            cardNo = getIntent().getStringExtra("cardNo");
        }
        if (getIntent().hasExtra("tranTp")) {
            tranType = getIntent().getStringExtra("tranTp");
        }
        if (getIntent().hasExtra("startDt")) {
            startDate = getIntent().getStringExtra("startDt");
        }
        if (getIntent().hasExtra("endDt")) {
            endDate = getIntent().getStringExtra("endDt");
        }
        if (getIntent().hasExtra("mobile")) {
            mobile = getIntent().getStringExtra("mobile");
        }
    }

    /**
     * Sets the title and a back button that only finishes the activity.
     */
    private void initTitleBar() {
        setTitleText(getString(R.string.virtualcard_function_query_trading));
        StateListDrawable stateListDrawable = DrawableHelper.getInstance()
                .createStateListDrawable(this, R.drawable.btn_new_back_title,
                        R.drawable.btn_new_back_title,
                        R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        backButton = DrawableHelper.getInstance()
                .createActionbarButton(this, stateListDrawable, getString(R.string.back));
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VirtualCardQueryTradingRecordActivity.this.finish();
            }
        });
        addLeftActionButton(backButton);
    }

    /**
     * The footer is inflated before initListView runs because the list adds it only when
     * footerView is non-null.
     */
    private void initFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.refreshlist_footer_view, null);
        loadingView = (LinearLayout) footerView.findViewById(R.id.refreshlist_loading);
        failureView = (TextView) footerView.findViewById(R.id.refreshlist_failure);
        failureView.setOnClickListener(this);
        initListView();
    }

    private void initListView() {
        listView = (RefreshListView) findViewById(R.id.querytrading_record_list);
        // The adapter takes cardNo as its keyword, so readIntentParams must have run before this.
        adapter = new TradingRecordAdapter(this, tradingList);
        adapter.setKeyword(cardNo);
        if (footerView != null) {
            // The footer is added before setAdapter, which older ListView versions require.
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadRecords(true);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last adapter position is the footer row added above, so a tap there is
                // ignored rather than cast to a TradingInfo.
                if (position != parent.getAdapter().getCount() - 1) {
                    selectedTrading = (TradingInfo) parent.getAdapter().getItem(position);
                    queryCardAndOpenDetail(selectedTrading.getCardNo());
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Another page is requested only once scrolling settles with the last row, the
                // footer, in view; loadNextPage itself drops the call while a query is loading or
                // when hasMore is false.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });
    }

    /**
     * Builds the paged query from the filters and the logged-in member's operator and merchant
     * codes. Dots are stripped from both dates and spaces from the card number, so "1234 5678" is
     * sent as "12345678". A blank card number, mobile or trade type is left unset, and the page
     * size and page number are sent as strings.
     */
    private QueryTradingRequestEntity buildRecordRequest() {
        QueryTradingRequestEntity entity = new QueryTradingRequestEntity();
        entity.setVcTranCd("510115");
        entity.setVersion(CommonUtils.getVersionCode(this));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
        entity.setStartDt(startDate.replace(".", ""));
        entity.setEndDt(endDate.replace(".", ""));
        if (CommonUtils.isNotBlank(cardNo)) {
            entity.setCardNo(cardNo.replace(" ", ""));
        }
        if (CommonUtils.isNotBlank(mobile)) {
            entity.setMobile(mobile);
        }
        if (CommonUtils.isNotBlank(tranType)) {
            entity.setTranTp(tranType);
        }
        entity.setPageSize(String.valueOf(pageSize));
        entity.setCurrPage(String.valueOf(currentPage));
        return entity;
    }

    /**
     * Appends the next page while the footer shows its loading indicator; the guard keeps one
     * request in flight at a time and stops paging after a short page.
     */
    private void loadNextPage() {
        if (!loading && hasMore) {
            setLoadState(STATE_LOAD_MORE);
            if (recordTask != null) {
                recordTask.cancel(true);
                recordTask = null;
            }
            if (pageCallback == null) {
                pageCallback = new MessageCodeHandler() {

                    @Override
                    public void dispatchMessage(Message msg) {
                        switch (msg.what) {
                            // These three error codes switch the footer to its tap-to-retry text.
                            // Any other non-zero code changes no state, and only loading is
                            // cleared below.
                            case -0x012c:
                                setLoadState(STATE_FAILED);
                                break;
                            case -0x00c8:
                                setLoadState(STATE_FAILED);
                                break;
                            case -0x0064:
                                setLoadState(STATE_FAILED);
                                break;
                            case 0x0000:
                                QueryTradingResponseEntity entity = (QueryTradingResponseEntity) msg.obj;
                                List<TradingInfo> trans = entity.getTrans();
                                if (trans != null) {
                                    adapter.addRecords(trans);
                                    adapter.notifyDataSetChanged();
                                    // A full page means more may follow. With pageSize 10, a page
                                    // of 10 records moves currentPage from 2 to 3 and keeps
                                    // hasMore true, while a page of 7 sets hasMore false and
                                    // paging stops.
                                    if (trans.size() >= pageSize) {
                                        hasMore = true;
                                        currentPage++;
                                    } else {
                                        hasMore = false;
                                    }
                                    setLoadState(STATE_LOADED);
                                } else {
                                    setLoadState(STATE_EMPTY);
                                }
                                break;
                        }
                        // Cleared for every code so that the next scroll or retry can start a
                        // request.
                        loading = false;
                    }

                    @Override
                    public void onLoginTimeOut() {
                        handleLoginTimeout();
                        super.onLoginTimeOut();
                    }

                };
            }
            recordTask = new QueryTradingRequest(pageCallback, buildRecordRequest());
            recordTask.start();
            loading = true;
        }
    }

    /**
     * With refresh true, resets paging and empties the list before querying page one. With false
     * it queries currentPage and shows a connecting dialog, because no pull-to-refresh indicator
     * is visible.
     */
    private void loadRecords(boolean refresh) {
        if (refresh) {
            refreshing = true;
            setLoadState(STATE_REFRESH);
            currentPage = 1;
            hasMore = false;
            adapter.clearRecords();
            adapter.notifyDataSetChanged();
        }
        // Cancels a running query, including a next-page one, so it is not left running alongside
        // this request.
        if (recordTask != null) {
            recordTask.cancel(true);
            recordTask = null;
        }
        if (recordCallback == null) {
            recordCallback = new MessageCodeHandler() {

                @Override
                public void dispatchMessage(Message msg) {
                    // Dismisses the connecting dialog that a non-refresh load opens.
                    dismissAllDialogs();
                    switch (msg.what) {
                        case -0x012c:
                            showInfo("" + msg.obj);
                            break;
                        case 0x0000:
                            QueryTradingResponseEntity entity = (QueryTradingResponseEntity)msg.obj;
                            List<TradingInfo> trans = entity.getTrans();
                            if (trans != null) {
                                adapter.addRecords(trans);
                                adapter.notifyDataSetChanged();
                                if (trans.size() >= pageSize) {
                                    currentPage++;
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                setLoadState(STATE_LOADED);
                            } else {
                                setLoadState(STATE_EMPTY);
                                showInfo("未查询到相关交易记录");
                            }
                            break;
                        default:
                            showInfo("" + msg.obj);
                            break;
                    }
                    // Ends the pull-to-refresh animation only for requests that started from a
                    // refresh; both flags are then cleared whatever the outcome.
                    if (refreshing) {
                        listView.onRefreshComplete();
                    }
                    refreshing = false;
                    loading = false;
                }

                @Override
                public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
            };
        }
        recordTask = new QueryTradingRequest(recordCallback, buildRecordRequest());
        recordTask.start();
        loading = true;
        if (!refresh) {
            showConnecting(true);
        }
    }

    /**
     * Sets footer visibility: load-more shows the spinner, failed shows the retry text, and
     * refresh, loaded and empty hide the whole footer. It touches the footer views, so it cannot
     * run before initFooterView.
     */
    private void setLoadState(int state) {
        loadState = state;
        switch (loadState) {
            case STATE_FAILED:
                footerView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case STATE_REFRESH:
                footerView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADED:
                footerView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_LOAD_MORE:
                footerView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case STATE_EMPTY:
                footerView.setVisibility(View.GONE);
                failureView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Looks up the tapped record's card, then opens the detail screen whatever the lookup returns.
     */
    private void queryCardAndOpenDetail(String cardNumber) {
        if (cardQueryTask != null) {
            cardQueryTask.cancel(true);
            cardQueryTask = null;
        }
        if (cardQueryCallback == null) {
            cardQueryCallback = new MessageCodeHandler() {

                @Override
                public void dispatchMessage(Message msg) {
                    dismissAllDialogs();
                    // The detail bundle always carries the tapped record. Real name and mobile are
                    // added only on success, and singleCardInfo is reset to null on any failure.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Trading", selectedTrading);
                    switch (msg.what) {
                        case 0x0000:
                            singleCardInfo = (QuerySingleCardResponseEntity) msg.obj;
                            bundle.putString("realName", singleCardInfo.getRealName());
                            bundle.putString("mobile", singleCardInfo.getMobile());
                            break;
                        case -0x012c:
                            singleCardInfo = null;
                            break;
                        default:
                            singleCardInfo = null;
                            break;
                    }
                    // The detail screen is started by an action string, so the receiving activity
                    // is resolved through intent filters.
                    Intent i = new Intent("com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_QUERY_TRADING_DETAIL");
                    i.putExtras(bundle);
                    startActivity(i);
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    handleLoginTimeout();
                    super.onLoginTimeOut();
                }
                
            };
        }
        // The single-card request sends the same member fields as the list query, plus the tapped
        // card number and a fixed bin type.
        QuerySingleCardRequestEntity entity = new QuerySingleCardRequestEntity();
        entity.setVcTranCd("510105");
        entity.setVersion(CommonUtils.getVersionCode(this));
        entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
        entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
        entity.setCardNo(cardNumber);
        entity.setBinTp("1");
        cardQueryTask = new QuerySingleCardRequest(cardQueryCallback, entity);
        cardQueryTask.start();
        showConnecting(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retries from the footer's failure text. That text appears only after a next-page
            // failure, which leaves hasMore true, so loadNextPage runs again; if the list is
            // empty, nothing is retried.
            case R.id.refreshlist_failure:
                if (adapter.getCount() > 0) {
                    loadNextPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * addActivity runs before super.onCreate. Extras are read before the views are built because
     * the adapter keyword comes from cardNo, and setLoadState follows initFooterView because it
     * touches the footer views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationData.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        readIntentParams();
        setContentView(R.layout.activity_virtualcard_querytrading_record);
        initTitleBar();
        initFooterView();
        setLoadState(STATE_REFRESH);
        loadRecords(false);
    }

    /**
     * Cancels any running list or card query before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (recordTask != null) {
            recordTask.cancel(true);
            recordTask = null;
        }
        if (cardQueryTask != null) {
            cardQueryTask.cancel(true);
            cardQueryTask = null;
        }
        super.onDestroy();
    }

}
