/*
 * Shows one day's fee detail records as a paged list, under a summary header taken from the
 * FeeQueryBean passed in the launching intent. onStart calls refresh(), which builds a page-one
 * request; requestData() sends it and appends each returned page to the adapter. The scroll
 * listener calls loadNextPage() near the end of the list while hasMore is true and isLoading is
 * false. Touch tracking on the list opens or collapses the filter panel (topLayout), and scroll
 * state changes slide the footer out and, through scrollHandler, back in. The query button
 * rebuilds the request with the device-code and card filters.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FeeQueryDetailAdapter;
import com.talvatia.merchant.platform.net.request.FeeQueryDetailRequest;
import com.talvatia.merchant.platform.entity.FeeQueryBean;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.entity.FeeQueryDetailRequestEntity;
import com.talvatia.merchant.platform.entity.FeeQueryDetailResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CurrencyTextView;

import java.text.ParseException;

@SuppressLint("HandlerLeak")
public class NewHcDayActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Receives message 1 when list scrolling stops, so the footer check runs after the idle state
     * is reported.
     */
    private Handler scrollHandler;
    /**
     * Sum of absolute Y movement since the last ACTION_UP or ACTION_CANCEL, compared against
     * touchSlop on release.
     */
    private int scrollDistance;// 滚动距离
    /** 上次触摸的Y坐标 */
    private int lastTouchY;
    /** 是否向下拖动 */
    private boolean isDragDown;
    private Button resetButton;
    private Button queryButton;
    private TextView daysView;
    private TextView countView;
    private CurrencyTextView feeSumView;

    private View topLayout;
    private LinearLayout footerLayout;
    private ImageView arrowView;
    private ListView listView;
    private FeeQueryDetailAdapter adapter;

    private EditText deviceCodeEdit;
    private EditText cardEdit;

    /** 显示尾动画 **/
    private AnimationSet showFooterAnimation;
    /** 隐藏尾动画 **/
    private AnimationSet hideFooterAnimation;
    /** 尾是否正在动画状态 */
    private boolean footerAnimating;
    /** 尾部是否处于掩藏状态 */
    private boolean footerHidden;
    /** 是 否处于Loading状态 */
    protected boolean isLoading;
    /** 是否有更多内容 */
    protected boolean hasMore = true;

    /**
     * Current request; it stays null until buildRequest runs, and requestData does nothing while
     * it is null. loadNextPage advances its page in place.
     */
    private FeeQueryDetailRequestEntity requestEntity;

    /**
     * This default empty bean stays in use when neither the intent nor the saved state supplies
     * one.
     */
    private FeeQueryBean dayFeeBean = new FeeQueryBean();
    /**
     * Pixel threshold for opening the filter panel, taken from the double-tap slop in onCreate.
     */
    private int touchSlop;
    
    private void createScrollHandler() {
        scrollHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Shows the footer only if the last adapter row is off screen and the
                        // footer is hidden. For example, with 25 rows, stopping with row 24
                        // visible keeps the footer away.
                        if (listView.getLastVisiblePosition() != adapter.getCount() - 1
                                && footerHidden) {
                            footerLayout.clearAnimation();
                            footerLayout.startAnimation(showFooterAnimation);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Both sets use fillAfter, so the footer keeps its final frame; the listeners keep
     * footerHidden and footerAnimating in step with what is on screen.
     */
    private void initAnimations() {
        AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
        alphaIn.setDuration(600);
        AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(600);

        showFooterAnimation = new AnimationSet(true);
        showFooterAnimation.setFillAfter(true);
        // Moves from one full footer height below its place up to its place over 600 ms while
        // fading in.
        TranslateAnimation showMove =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showMove.setDuration(600);
        showFooterAnimation.addAnimation(showMove);
        showFooterAnimation.addAnimation(alphaIn);
        showFooterAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                footerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The footer is marked shown only once the slide-in completes.
                footerLayout.setVisibility(View.VISIBLE);
                footerHidden = false;
                footerAnimating = false;
            }
        });
        hideFooterAnimation = new AnimationSet(true);
        hideFooterAnimation.setFillAfter(true);
        // Moves down by the footer's own height over 500 ms, while the fade-out runs for 600 ms.
        TranslateAnimation hideMove =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideMove.setDuration(500);
        hideFooterAnimation.addAnimation(hideMove);
        hideFooterAnimation.addAnimation(alphaOut);
        hideFooterAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                footerLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                footerAnimating = false;
                footerHidden = true;
            }
        });
    }

    private void initViews() {
        resetButton = (Button) findViewById(R.id.reset);
        queryButton = (Button) findViewById(R.id.query);

        feeSumView = (CurrencyTextView) findViewById(R.id.hc_fee_queue_fee_sum);
        countView = (TextView) findViewById(R.id.hc_fee_queu_count_sum);
        daysView = (TextView) findViewById(R.id.hc_query_days);

        cardEdit = (EditText) findViewById(R.id.hc_condition_card);
        deviceCodeEdit = (EditText) findViewById(R.id.hc_condition_device_code);

        topLayout = findViewById(R.id.hc_day_top_layout);
        footerLayout = (LinearLayout) findViewById(R.id.hc_day_footer);
        arrowView = (ImageView) findViewById(R.id.list_arrow);
        listView = (ListView) findViewById(R.id.hc_day_listview);
        adapter = new FeeQueryDetailAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen through an intent action and passes the clicked row
                // under "detailData", the key NewHcDetailActivity reads.
                Intent intent = new Intent("com.talvatia.wpb.action.NEW_HC_DETAIL");
                intent.putExtra("detailData", (FeeQueryDetailBean) adapter.getItem(position));
                startActivity(intent);
            }


        });
    }

    private void initListeners() {
        resetButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Fetches the next page once the visible window is within three rows of the end.
                // For example, first 10, 8 visible and 20 total gives 18 > 17. The minimum of 10
                // rows matches the page size, so a first page shorter than 10 rows never starts
                // paging.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 3 && hasMore
                        && !isLoading && adapter.getCount() >= 10) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Hides the footer on the first drag or fling. Both flags are set before
                        // the animation starts, so later state changes in the same scroll don't
                        // restart it.
                        if (!footerHidden && !footerAnimating) {
                            footerLayout.setVisibility(View.GONE);
                            footerAnimating = true;
                            footerHidden = true;
                            footerLayout.clearAnimation();
                            footerLayout.startAnimation(hideFooterAnimation);
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The footer check is deferred to scrollHandler, which reads the list and
                        // footer state when it handles the message.
                        scrollHandler.sendEmptyMessage(1);
                        break;
                }
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // On release, a downward drag of at least touchSlop with the first row at
                        // the top opens the filter panel, and an upward drag of a tenth of that
                        // closes it. For example, with touchSlop 100, opening needs 100 px down
                        // but closing needs only 10 px up.
                        if (scrollDistance >= touchSlop
                                && listView.getFirstVisiblePosition() == 0 && isDragDown) {
                            if (topLayout.getVisibility() == View.GONE) {
                                topLayout.setVisibility(View.VISIBLE);
                                arrowView.setImageResource(R.drawable.jian_05_top);
                            }
                        } else if (scrollDistance >= touchSlop / 10 && !isDragDown
                                && topLayout.getVisibility() == View.VISIBLE) {
                            topLayout.setVisibility(View.GONE);
                            arrowView.setImageResource(R.drawable.jian_05_bottom);
                        }
                        // Each gesture starts counting from zero.
                        scrollDistance = 0;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getY();
                        break;
                    // A cancelled gesture collapses the filter panel and shows the arrow in its
                    // collapsed form.
                    case MotionEvent.ACTION_CANCEL:
                        arrowView.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(R.drawable.jian_05_bottom);
                        topLayout.setVisibility(View.GONE);
                        scrollDistance = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int y = (int) event.getY();
                        if ((y - lastTouchY) > 0) {
                            isDragDown = true;
                        } else {
                            isDragDown = false;
                        }
                        // Movement in both directions adds up, so a drag down and then up counts
                        // both legs; only the last move sets isDragDown.
                        scrollDistance += Math.abs(y - lastTouchY);
                        lastTouchY = y;
                        break;
                }
                // Returning false leaves the event to the ListView, so it still scrolls.
                return false;
            }
        });
    }

    private void initActionBar() {
        setTitleTextRes(R.string.fee_query_detail);
        addLeftBackButton(this);
    }

    private void buildRequest(int page, String date, String termid, String card) {
        requestEntity = new FeeQueryDetailRequestEntity();
        // The page number sent is one-based, so page 0 goes out as "1"; the page size of 10
        // matches the onScroll guard.
        requestEntity.setNextPage((page + 1) + "");
        requestEntity.setPageSize("10");
        requestEntity.setTermId(termid);
        requestEntity.setCardNo(card);
        requestEntity.setSettelDt(date);
        // The institution code comes from the logged-in member held in ApplicationData.
        requestEntity.setInsCd(ApplicationData.getInstance().getMember().getInsCd());
    }

    /** 刷新数据 */
    private void refresh() {
        // Empties the list, then requests page one with no device or card filter, so values typed
        // in the filter fields are not applied here.
        adapter.clear();
        adapter.notifyDataSetChanged();
        buildRequest(0, dayFeeBean.getDate(), null, null);
        requestData();
    }

    private void requestData() {
        // isLoading blocks overlapping requests. It is set here and cleared at the end of
        // dispatchMessage for every result code.
        if (!isLoading) {
            if (requestEntity != null) {
                isLoading = true;
                showMessageFlag("正在查询", true);
                new FeeQueryDetailRequest(new MessageCodeHandler(ApplicationData.getInstance()
                        .getMainLooper()) {
                    @Override
                    public void dispatchMessage(Message msg) {
                        // Closes the "正在查询" progress shown by showMessageFlag before any result is
                        // handled.
                        dismissAllDialogs();
                        switch (msg.what) {
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                                FeeQueryDetailResponseEntity resEntity =
                                        (FeeQueryDetailResponseEntity) msg.obj;
                                resEntity.setRecords(resEntity.getRecords());
                                adapter.addItems(resEntity.getRecords());
                                adapter.notifyDataSetChanged();
                                // When the loaded row count, as text, equals the server total,
                                // setHasMore(true) leaves hasMore false and paging stops. For
                                // example, 20 rows with total "20" stops; 10 rows with total "20"
                                // sets hasMore true.
                                if (("" + adapter.getCount()).equals(resEntity.getTotal())) {
                                    setHasMore(true);
                                } else {
                                    setHasMore(false);
                                }
                                break;
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                                // A data error empties the list and leaves hasMore false.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                                setHasMore(true);
                                break;
                            default:
                                break;
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onLoginTimeOut() {
                        // Runs the activity's timeout handling before the handler's own.
                        handleLoginTimeout();
                        super.onLoginTimeOut();
                    }
                    
                }, requestEntity).start();
            }
        }
    }

    /**
     * <p>
     * Description:翻页时的回调
     * </p>
     */
    protected void loadNextPage() {
        // Advances the stored request's page and reuses its filters, so later pages keep the
        // device and card values given to the query button.
        if (adapter != null && requestEntity != null) {
            requestEntity.plusRequestPage();
            requestData();
        }
    }

    protected void showSummary(String summCount, String summFee, String summDays) {
        if (countView != null) {
            countView.setText(summCount);
        }
        if (daysView != null) {
            try {
                // Converts the compact date into the display format. On a parse failure the days
                // view keeps its current text.
                daysView.setText(AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT_COMPACT
                        .parse(summDays)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (feeSumView != null) {
            feeSumView.setCurrencyValue(CommonUtils.formatFenToYuan(summFee + ""));
        }
    }

    /**
     * hasMore receives the opposite of the argument; requestData passes true when every row is
     * loaded or on a data error.
     */
    protected void setHasMore(boolean hasMore) {
        this.hasMore = !hasMore;
    }

    @Override
    public void onClick(View v) {
        if (v == arrowView) {
            // Jumps to the first row after 100 ms, then toggles the filter panel and its arrow
            // icon.
            listView.postDelayed(new Runnable() {
                public void run() {
                    listView.setSelection(0);
                }
            }, 100);
            if (topLayout.getVisibility() == View.VISIBLE) {
                topLayout.setVisibility(View.GONE);
                arrowView.setImageResource(R.drawable.jian_05_bottom);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.jian_05_top);
            }
        } else if (v == queryButton) {
            // Collapses the filters and starts again from page one with the trimmed device code
            // and card number.
            topLayout.setVisibility(View.GONE);
            arrowView.setImageResource(R.drawable.jian_05_bottom);
            adapter.clear();
            adapter.notifyDataSetChanged();
            buildRequest(
                    0,
                    dayFeeBean.getDate(),
                    deviceCodeEdit.getText().toString().trim(),
                    cardEdit.getText().toString().trim());
            requestData();
        } else if (v == resetButton) {
            // Only empties the fields; the list keeps its rows until the next query or refresh.
            deviceCodeEdit.setText("");
            cardEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_hc_day);
        Intent intent = getIntent();
        // The intent extra takes priority over saved state; both are read under the same key.
        if (intent != null && intent.hasExtra("dayFeeDetail")) {
            dayFeeBean = (FeeQueryBean) intent.getParcelableExtra("dayFeeDetail");
        } else {
            if (null != savedInstanceState && savedInstanceState.containsKey("dayFeeDetail")) {
                dayFeeBean = (FeeQueryBean) savedInstanceState.get("dayFeeDetail");
            }
        }
        touchSlop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
        initActionBar();
        // initViews must run before initAnimations and initListeners, which use the views it looks
        // up.
        initViews();
        initAnimations();
        initListeners();
        createScrollHandler();
        Log.i("wyl", "笔数：" + dayFeeBean.getCount() + "，手续费:" + dayFeeBean.getFactorage() + ",date:" + dayFeeBean.getDate());
        // The summary header comes from the passed bean, not from the paged results.
        showSummary(dayFeeBean.getCount(), dayFeeBean.getFactorage(), dayFeeBean.getDate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Reloads page one each time the screen becomes visible, including on return from the
        // detail screen, which replaces any filtered results.
        refresh();
        super.onStart();
    }

}
