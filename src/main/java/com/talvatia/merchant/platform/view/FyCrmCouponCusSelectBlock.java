/*
 * Shows a block for selecting consumers for a coupon. The block has a header bar with a sort
 * toggle and two text items, and below it a pull-to-refresh list of CouponInfoBean rows with a
 * loading footer. After inflation it creates a main-thread Handler, finds the header and content
 * containers, and builds the bar and the list into them; isReady then fills the adapter with three
 * new beans. A pull from the top calls onRefresh, and scrolling near the end calls loadMore when
 * canLoadMore is set and loading is clear. Both are protected hooks that subclasses can override.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CouponInfoRecordAdapter;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费者选择
 *
 */
public class FyCrmCouponCusSelectBlock extends LinearLayout implements PageContract {
    /**
     * Bound to the main looper in onFinishInflate before refresh runs, so the refresh listener can
     * always post to it.
     */
    protected Handler mainHandler;

    /**
     * Together with loading, this gates loadMore in the scroll listener. Nothing in this class
     * sets either flag, so with the default values loadMore is not called here.
     */
    protected boolean canLoadMore;
    protected boolean loading;

    private View footerView;
    private View noDataView;
    private ViewGroup headerParent;
    private ViewGroup contentParent;
    private PullToRefreshListView listView;

    private CouponInfoRecordAdapter adapter;
    /**
     * Created on the first tap of the filter item and reused on later taps.
     */
    protected DropdownMenu filterMenu;

    public FyCrmCouponCusSelectBlock(Context context) {
        super(context);
    }

    public FyCrmCouponCusSelectBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Weight 1 makes the bar items share the width equally. The listener is on the whole item. The
     * item starts selected, so the arrow selector draws its selected state, and its click handler
     * toggles that state.
     */
    private View createSortItem(String itemName, View.OnClickListener listener) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.list_base_info_item, null);
        item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        if (listener != null) {
            item.setOnClickListener(listener);
        }

        TextView nameView = (TextView) item.findViewById(R.id.text);
        if (nameView != null) {
            nameView.setText(itemName);
            nameView.setTextColor(getResources().getColor(R.color.grey_deep));

            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_sortable, 0);
            item.setSelected(true);
        }
        return item;
    }

    /**
     * INVISIBLE rather than GONE, so the view keeps its space in the layout.
     */
    private void setNoDataVisible(boolean visible) {
        if (noDataView != null) {
            noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Unlike the sort item, the listener goes on the text view only, so taps elsewhere on the item
     * do nothing.
     */
    private View createTextItem(String itemName, View.OnClickListener listener) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.list_base_info_item, null);
        item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

        TextView nameView = (TextView) item.findViewById(R.id.text);
        if (nameView != null) {
            nameView.setText(itemName);
            nameView.setTextColor(getResources().getColor(R.color.grey_deep));

            if (listener != null) {
                nameView.setOnClickListener(listener);
            }
        }
        return item;
    }

    private void initList() {
        // The header bar is built first and independently of the list, so it appears even without
        // a content container.
        initFilterBar();

        // Without a content container, neither the list nor the adapter is created.
        if (contentParent != null) {
            listView = new PullToRefreshListView(getContext(), 1);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
            listView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
            listView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Only a pull from the top triggers onRefresh; a pull from the bottom just
                    // ends through the delayed completion below.
                    if (listView.isPullFromTop()) {
                        FyCrmCouponCusSelectBlock.this.onRefresh();
                    }

                    // Runs listView.onRefreshComplete() on the main thread 60000 ms later, whether or not
                    // onRefresh() was called.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                        }
                    }, 60000);
                }
            });

            ListView realListView = listView.getRefreshableView();
            if (realListView != null) {
                // Removes the divider, the fading edge, the cache colour hint and the selection
                // highlight, so rows draw only their own content.
                realListView.setDividerHeight(0);
                realListView.setFadingEdgeLength(0);
                realListView.setCacheColorHint(0);
                realListView.setSelector(android.R.color.transparent);

                // The adapter starts from a null data list and gets its rows in isReady.
                adapter = this.createAdapter();
                realListView.setAdapter(adapter);

                footerView = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_loading_view, null);
                // The footer is added hidden, and nothing in this class shows it.
                footerView.setVisibility(View.GONE);
                realListView.addFooterView(footerView);

                realListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Fires when the last visible row is within the last three. Example: with
                        // 20 items, first visible 10 and 8 visible, 18 > 17, so loadMore runs if
                        // canLoadMore is true and loading is false.
                        if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 3) && canLoadMore && !loading) {
                            FyCrmCouponCusSelectBlock.this.loadMore();
                        }
                    }
                });
            }

            contentParent.addView(listView);
        }
    }

    /**
     * Empty hook; subclasses supply the paging request.
     */
    protected void loadMore() {

    }

    protected void onRefresh() {
        // The block has no request to repeat, so the pull ends at once.
        listView.onRefreshComplete();
    }

    private CouponInfoRecordAdapter createAdapter() {
        return new CouponInfoRecordAdapter(getContext(), null);
    }

    private void findViews() {
        headerParent = (ViewGroup) findViewById(R.id.list_header_parent);
        contentParent = (ViewGroup) findViewById(R.id.list_content_parent);
        noDataView = findViewById(R.id.no_data_info);
    }

    private void initFilterBar() {
        if (headerParent != null) {
            headerParent.addView(createSortItem("活跃度", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
                }
            }));
            headerParent.addView(ViewFactory.getInstance().createDividerView(getContext(), ViewFactory.LIGHT_VERTICAL_DIVIDER_TYPE));
            headerParent.addView(createTextItem("筛选", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu gets three items labelled "0", "1" and "2", and its selection
                    // callback does nothing.
                    if (filterMenu == null) {
                        filterMenu = new DropdownMenu(getContext(), 0);
                        for (int index = 0; index < 3; index++) {
                            filterMenu.addItem(new MenuItem(0, "" + index, 0, null, null));
                        }
                        filterMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
                            @Override
                            public void onItemSelected(MenuItem item, int index) {


                            }
                        });
                    }

                    filterMenu.showAt(v, 130);
                }
            }));
            headerParent.addView(ViewFactory.getInstance().createDividerView(getContext(), ViewFactory.LIGHT_VERTICAL_DIVIDER_TYPE));
            headerParent.addView(createTextItem("条件选取", new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }));
        }
    }


    @Override
    public boolean isReady() {
        List<CouponInfoBean> datas = new ArrayList<>();
        datas.add(new CouponInfoBean());
        datas.add(new CouponInfoBean());
        datas.add(new CouponInfoBean());


        setNoDataVisible(false);

        adapter.clear();
        adapter.addAll(datas);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void refresh() {
        // Each call appends a new bar and list to the containers; in this class it runs once, from
        // onFinishInflate.
        this.findViews();
        this.initList();
    }

    @Override
    public int getItemCount() {
        // Always 0.
        return 0;
    }

    @Override
    public void release() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created before refresh because the list's refresh listener posts to this handler.
        mainHandler = new Handler(getContext().getMainLooper());

        this.refresh();
    }

}
