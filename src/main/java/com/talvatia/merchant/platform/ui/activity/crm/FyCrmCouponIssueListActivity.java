/*
 * Shows a pull-to-refresh list of customers fetched page by page with GetAllCustomerRequest. The
 * user can set status, sex and card-level filters in a collapsible area, and a long press marks
 * customers so the action-bar submit button can return them to the caller. buildRequest turns the
 * filter fields into a request entity kept in requestEntity, and loadCustomers sends it. Its
 * handler fills the adapter on the main looper, and scrolling near the end calls loadNextPage,
 * which advances the page on that same entity. The loading, refreshing, hasMore and totalCount
 * fields are shared by these callbacks and decide whether a response clears the list and whether
 * another page is requested.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CustomerListAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.crm.request.GetAllCustomerRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.entity.crm.GetAllCustomerRequestEntity;
import com.talvatia.merchant.platform.entity.crm.GetAllCustomerResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.view.FyCrmCouponListBlock;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class FyCrmCouponIssueListActivity extends ActionBarActivity {
    private FyCrmCouponListBlock contentBlock;
    private View submitButton;
    private View cancelButton;
    private View conditionArea;
    private ImageView dropdownArrow;
    private TextView statusText;
    private TextView sexText;
    private TextView levelText;
    /**
     * Created anew by each show call of animateConditionArea; the hide branch posts through
     * whichever handler the last show call left here.
     */
    private Handler handler;
    private DropdownMenu sexMenu;
    private DropdownMenu statusMenu;
    private String[] statusNames;
    private String[] sexNames;
    /**
     * Index of the chosen menu item, or -1 for no filter; statusIndex and sexIndex are sent by
     * buildRequest only when they are 0 or more.
     */
    private int statusIndex = -1;
    private int sexIndex = -1;
    /**
     * Flipped by the dropdown arrow; turning it on clears all filters, and any later menu or level
     * choice turns it off again and restores the arrow icon.
     */
    private boolean conditionExpanded = false;
    /**
     * One checked flag per card level, indexed like levelNames; buildRequest and showLevelDialog
     * both index it by position in that array, so the resource must have at most five entries.
     */
    private boolean[] levelChecked = new boolean[5];
    private String[] levelNames;

    private ListView listView;
    private CustomerListAdapter adapter;
    private PullToRefreshListView pullToRefreshList;
    private ViewGroup listParent;
    private View noDataView;
    private View footerView;
    /**
     * Last request built by buildRequest; loadNextPage advances its page in place, so the filters
     * chosen at the last reload stay in force while paging.
     */
    protected GetAllCustomerRequestEntity requestEntity;
    /**
     * True from the moment a request is sent until its handler runs; onScroll asks for no further
     * page while it is set.
     */
    protected boolean loading;
    /**
     * Total reported by the server; it stays unchanged when the count string does not parse as an
     * int.
     */
    protected int totalCount;
    /**
     * Backing list handed to the adapter when it is first created.
     */
    protected ArrayList<CustomerInfoBean> customers = new ArrayList<>();
    /**
     * Set by reload just before a request starts, copied by loadCustomers and cleared by the
     * matching response.
     */
    private boolean refreshing = false;
    /**
     * Cleared by setEndReached(true) once the loaded count matches the server count or the server
     * returns a data error.
     */
    protected boolean hasMore = true;

    private ActionItem actionItem;
    private ActionItem actionItemTwo;
    private ActionbarLeftRightButton conditionButton;
    private ActionItem unusedActionItem;
    private View unusedView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_issue_list);
        // Both arrays are read before initUi because initUi calls buildRequest, which walks
        // levelNames; showSexMenu reads sexNames later.
        levelNames = getResources().getStringArray(R.array.customer_card_level);
        sexNames = getResources().getStringArray(R.array.customer_sex);
        bindViews();
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentBlock != null) {
            contentBlock.isReady();
        }
    }

    private void initUi() {
        // initPullToRefresh must run before the first load, because the response handler uses the
        // adapter, the list and the footer it creates; the first request asks for page "1" with no
        // filters.
        initActionBar();
        initPullToRefresh();
        bindClickListeners();
        loadCustomers(buildRequest(0));
    }

    private void initActionBar() {
        addLeftBackButton(this);
        conditionButton = new ActionbarLeftRightButton(this);
        conditionButton.setText(getResources().getString(R.string.condition));
        conditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v instanceof View) {
                    // Toggles the button's selected state and opens or closes the condition area
                    // to match; toggleConditionButton keeps this state in step after a submit.
                    v.setSelected(!v.isSelected());
                    animateConditionArea(v.isSelected());
                    hideSoftInput();
                }
            }
        });
        addRightActionButton(conditionButton);
        addRightTextButton(this, getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The long-pressed customers are put into the intent that started this activity
                // under "cusData" and returned with RESULT_OK.
                ArrayList<CustomerInfoBean> selectedCusBeans = adapter.getSelectedItems();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("cusData", selectedCusBeans);
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            }
        });
        setTitleText("优惠劵发布");

    }

    /**
     * Rebuilds the status menu from the resource array on every opening, reusing one DropdownMenu;
     * a pick stores the item index, so the third item gives statusIndex 2, which buildRequest
     * later sends as "2".
     */
    private void showStatusMenu() {
        if (statusMenu == null) {
            statusMenu = new DropdownMenu(this, 1);
        }
        statusNames = getResources().getStringArray(R.array.coupon_issue_status);
        int statusNum = statusNames.length;
        statusMenu.clearItems();
        for (int i = 0; i < statusNum; i++) {
            statusMenu.addItem(new MenuItem(0, statusNames[i], 0, null, null));
        }

        // -1 when no status has been chosen yet or after a reset, so no item shows as selected.
        statusMenu.setSelectedIndex(statusIndex);
        statusMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
            @Override
            public void onItemSelected(MenuItem item, int index) {
                statusIndex = index;
                statusText.setText(statusNames[statusIndex]);
                conditionExpanded = false;
                dropdownArrow.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
            }
        });
        statusMenu.showAt(statusText, 0);
    }

    /**
     * Works like showStatusMenu, but reads the sex names loaded once in onCreate and stores the
     * pick in sexIndex.
     */
    private void showSexMenu() {
        if (sexMenu == null) {
            sexMenu = new DropdownMenu(this, 1);
        }
        int statusNum = sexNames.length;
        sexMenu.clearItems();

        for (int i = 0; i < statusNum; i++) {
            sexMenu.addItem(new MenuItem(0, sexNames[i], 0, null, null));
        }

        sexMenu.setSelectedIndex(sexIndex);
        sexMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
            @Override
            public void onItemSelected(MenuItem item, int index) {
                sexIndex = index;
                sexText.setText(sexNames[sexIndex]);
                conditionExpanded = false;
                dropdownArrow.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
            }
        });
        sexMenu.showAt(sexText, 0);
    }

    private void showLevelDialog() {
        // The dialog edits a copy, so Cancel leaves levelChecked untouched; only the positive
        // button copies the choices back.
        final boolean[] pending = levelChecked.clone();
        new AlertDialog.Builder(FyCrmCouponIssueListActivity.this)
                .setTitle("选择会员等级")
                .setMultiChoiceItems(getResources().getStringArray(R
                        .array.customer_card_level), pending, new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        pending[which] = isChecked;
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                System.arraycopy(pending, 0, levelChecked, 0, levelChecked.length);
                boolean need = false;
                StringBuilder statusStr = new StringBuilder();
                // Joins the checked level names with commas for the label: with levels 0 and 2
                // checked it builds "name0,name2," before the trailing comma is removed.
                for (int i = 0; i < levelNames.length; i++) {
                    if (levelChecked[i]) {
                        need = true;
                        statusStr.append(levelNames[i]);
                        statusStr.append(",");
                    }
                } // end for

                if (need) {
                    conditionExpanded = false;
                    dropdownArrow.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
                }

                // Skips deleteCharAt when nothing is checked, where the index would be -1; an
                // empty selection leaves the label blank.
                if (CommonUtils.isNotBlank(statusStr.toString())) {
                    statusStr.deleteCharAt(statusStr.toString().length() - 1);
                }
                levelText.setText(statusStr.toString());
            }
        }).setNegativeButton("取消", null).create().show();
    }

    private void initPullToRefresh() {
        // Nothing is built when the layout lacks list_content_parent, which leaves listView,
        // adapter and footerView null.
        if (listParent != null) {
            pullToRefreshList = new PullToRefreshListView(this, 1);
            ViewGroup.LayoutParams layParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pullToRefreshList.setLayoutParams(layParent);
            pullToRefreshList.setLabelTextColor(getResources().getColor(R.color.grey_dark));
            pullToRefreshList.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
                    getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Only a pull from the top reloads; a pull from the bottom sends no request.
                    if (pullToRefreshList.isPullFromTop()) {
                        onPullRefresh();
                    }
                    // Ends the refresh indicator 60000 ms later even if no response arrives;
                    // normally the response handler ends it first.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshList.onRefreshComplete();
                        }
                    }, 60000);
                }
            });

            listView = pullToRefreshList.getRefreshableView();
            if (listView != null) {
                listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px_3));
                listView.setDivider(getResources().getDrawable(R.drawable.divider_repeat_style1_v));
                listView.setFadingEdgeLength(0);
                listView.setCacheColorHint(0);
                listView.setSelector(android.R.color.transparent);
                listView.setFooterDividersEnabled(false);
                adapter = createAdapter();
                listView.setAdapter(adapter);
                footerView = LayoutInflater.from(this).inflate(
                        R.layout.list_footer_loading_view, null);
                footerView.setVisibility(View.GONE);
                // The footer is added hidden and not selectable; loadNextPage shows it and every
                // response hides it again.
                listView.addFooterView(footerView, null, false);
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Asks for the next page once the last visible row is within three rows of
                        // the end, footer included: with 11 items, first 3 and 6 visible gives 9 >
                        // 8. It also needs hasMore, no request in flight and fewer adapter rows
                        // than totalCount.
                        if (firstVisibleItem + visibleItemCount > totalItemCount - 3 && hasMore &&
                                !loading && adapter.getCount() < totalCount) {
                            loadNextPage();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }
                });
            }
            listParent.addView(pullToRefreshList);
        }
    }

    /**
     * Reuses an existing adapter. Only a long press does anything: it flips the row's selected
     * flag, which the submit button reads through getSelectedItems. Plain clicks are ignored.
     */
    private CustomerListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new CustomerListAdapter(this, customers);
        }

        adapter.setListener(new SelectableAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onItemViewClick(int position, View itemView) {

            }

            @Override
            public void onItemLongClick(int position) {
                SelectableAdapter.ItemWrapper itemWrapper = adapter.getWrapper(position);
                itemWrapper.setSelected(!itemWrapper.isSelected());
                adapter.notifyDataSetChanged();
            }
        });

        return adapter;
    }

    private void bindViews() {
        // Any of these may be null if the layout lacks the id; bindClickListeners checks each one
        // before attaching a listener.
        contentBlock = (FyCrmCouponListBlock) findViewById(R.id.content_block);
        listParent = (ViewGroup) findViewById(R.id.list_content_parent);
        noDataView = findViewById(R.id.no_data_info);
        dropdownArrow = (ImageView) findViewById(R.id.all_btn);
        statusText = (TextView) findViewById(R.id.edittext_status);
        sexText = (TextView) findViewById(R.id.edittext_sex);
        levelText = (TextView) findViewById(R.id.edittext_level);
        submitButton = findViewById(R.id.submit_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        conditionArea = findViewById(R.id.condition_dynamic_area);
    }

    private void bindClickListeners() {
        if (dropdownArrow != null) {
            dropdownArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding clears the same filter state as resetConditions but shows the
                    // other arrow icon; collapsing clears nothing.
                    conditionExpanded = !conditionExpanded;
                    if (conditionExpanded) {
                        dropdownArrow.setImageResource(R.drawable.icon_dropdown_menu_seleted_h);
                        statusText.setText("");
                        sexText.setText("");
                        levelText.setText("");
                        statusIndex = -1;
                        sexIndex = -1;
                        for (int i = 0; i < levelChecked.length; i++) {
                            levelChecked[i] = false;
                        }
                    } else {
                        dropdownArrow.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
                    }
                }
            });
        }

        if (statusText != null) {
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStatusMenu();
                }
            });
        }

        if (sexText != null) {
            sexText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSexMenu();
                }
            });
        }

        if (levelText != null) {
            levelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevelDialog();
                }
            });
        }

        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the condition area and reloads with the current filters;
                    // toggleConditionButton then flips the action-bar button so its selected state
                    // matches the closed area.
                    showProgress("正在加载交易数据...", true);
                    animateConditionArea(false);

                    reload();
                    toggleConditionButton();
                }
            });
        }


        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the filter fields and labels only; the list stays as it is until the
                    // next reload.
                    resetConditions();
                }
            });
        }
    }

    private void resetConditions() {
        dropdownArrow.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
        conditionExpanded = false;
        statusText.setText("");
        sexText.setText("");
        levelText.setText("");
        statusIndex = -1;
        sexIndex = -1;
        for (int i = 0; i < levelChecked.length; i++) {
            levelChecked[i] = false;
        }
    }

    /**
     * Starts the request and handles the reply through a MessageCodeHandler on the main looper.
     * The refreshing flag is copied when the call starts, so a page request sent before a reload
     * still appends when its reply comes.
     */
    private void loadCustomers(GetAllCustomerRequestEntity requestEntity) {
        loading = true;
        final boolean refresh = refreshing;
        showProgress("加载会员信息中，请稍候！", true);

        new GetAllCustomerRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                loading = false;
                // Taken from reload when the call started, so a refresh starts from an empty list
                // whatever code comes back.
                if (refresh) {
                    adapter.clear();
                }
                switch (msg.what) {
                    case AppConstants.MSG_SUCCESS: {
                        setNoDataVisible(false);
                        GetAllCustomerResponseEntity responseEntity = (GetAllCustomerResponseEntity) msg.obj;
                        // Only a refresh clears the adapter; other pages are appended after the
                        // entries already loaded.
                        if (refresh) {
                            adapter.clear();
                        }
                        if (responseEntity != null) {
                            adapter.addAll(responseEntity.getVips());
                            try {
                                // A count that fails to parse leaves totalCount at its previous
                                // value.
                                totalCount = Integer.parseInt(responseEntity.getCount());
                            } catch (NumberFormatException e) {
                            }
                        }
                        adapter.notifyDataSetChanged();

                        if (responseEntity != null) {
                            // Compares the adapter count with the server's count string: 10 rows
                            // and "10" sets hasMore false, while 10 rows and "25" keeps paging on.
                            if (("" + adapter.getCount()).equals(responseEntity.getCount())) {
                                setEndReached(true);
                            } else {
                                setEndReached(false);
                            }
                        }
                        break;
                    }

                    case AppConstants.MSG_DATA_ERROR:
                        // A data error on a refresh empties the list and shows the no-data view,
                        // while on a page request the loaded rows stay; either way paging stops.
                        if (refresh) {
                            adapter.clear();
                            setNoDataVisible(true);
                        }
                        adapter.notifyDataSetChanged();
                        setEndReached(true);
                        break;
                    default:
                        dismissAllDialogs();
                        showInfo("网络链接超时");
                        break;
                }
                // These run for every message code, so the progress dialog and refresh indicator
                // always end here.
                dismissAllDialogs();
                pullToRefreshList.onRefreshComplete();
                super.dispatchMessage(msg);
                // Only the response to the call started by reload resets it, so a page response
                // that arrives first neither clears the list nor ends the refresh.
                if (refresh)
                    refreshing = false;
                // INVISIBLE rather than GONE, so the footer row keeps its space below the list.
                footerView.setVisibility(View.INVISIBLE);
            }

        }, requestEntity).start();
    }

    private void setNoDataVisible(boolean visible) {
        // INVISIBLE keeps the view's space in the layout instead of collapsing it.
        if (noDataView != null)
            noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void onPullRefresh() {
        reload();
    }


    public void toggleConditionButton() {
        if (conditionButton != null) {
            boolean isSelected = conditionButton.isSelected();
            conditionButton.setSelected(!isSelected);
        }

    }

    protected void setEndReached(boolean atTail) {
        // hasMore is the inverse of atTail and is read by onScroll before it asks for another
        // page.
        hasMore = !atTail;
    }

    /**
     * Replaces requestEntity on each call, so a later loadNextPage pages from this request; start
     * 0 gives nextPage "1" with page size "10".
     */
    protected GetAllCustomerRequestEntity buildRequest(int start) {
        ApplicationData applicationData = ApplicationData.getInstance();
        // Without a member the new entity carries no merchant, user or page, only the filters
        // below.
        requestEntity = new GetAllCustomerRequestEntity();
        if (applicationData.getMember() != null) {
            requestEntity.setMchntCd
                    (applicationData.getMember().getMchntCd()); //商户代码
            requestEntity.setUserCd
                    (applicationData.getMember().getUserCd()); //操作员代码
            requestEntity.setUserTp
                    (applicationData.getMember().getUserTp()); //用户类型
            requestEntity.setNextPage((start + 1) + "");
            requestEntity.setPageSize("10");
        }
        // Indexes are sent as strings, so the second sex item gives "1".
        if (sexIndex >= 0) {
            requestEntity.setSex(sexIndex + ""); // 性别
        }

        if (statusIndex >= 0) {
            requestEntity.setStatus(statusIndex + ""); // 状态
        }

        // Levels are sent one-based and comma-joined: checked positions 0 and 3 give "1,4". With
        // none checked, no level is set.
        StringBuilder levelSb = new StringBuilder();
        for (int i = 0; i < levelNames.length; i++) {
            if (levelChecked[i]) {
                levelSb.append((i + 1)); // 等级
                levelSb.append(",");
            }
        } // end for

        if (CommonUtils.isNotBlank(levelSb.toString())) {
            levelSb.deleteCharAt(levelSb.toString().length() - 1);
            requestEntity.setLevel(levelSb.toString());
        }

        return requestEntity;
    }

    /**
     * Grows or shrinks the condition area on a background thread by 4 pixels about every
     * millisecond, posting each new height to the main looper. Each posted runnable reads
     * currentHeight when it runs, not when it was posted, so some steps can be skipped.
     */
    public void animateConditionArea(boolean show) {
        if (show) {
            handler = new Handler(getMainLooper());
            conditionArea.setVisibility(View.VISIBLE);
            final int maxHeight = getResources().getDimensionPixelSize(R.dimen.coupon_his_condition_dynamic_height);

            new Thread(new Runnable() {
                private int currentHeight = 1;

                @Override
                public void run() {
                    // The height goes 1, 5, 9 and so on, and stops at the first value not below
                    // maxHeight, which is 201 for a maxHeight of 200.
                    while (currentHeight < maxHeight) {
                        currentHeight += 4;
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                        .MATCH_PARENT, currentHeight));
                            }
                        });
                    }
                }
            }).start();
        } else {
            // The area is hidden at once; the shrinking heights then go through the handler from
            // the last show call, so a show must have run first.
            conditionArea.setVisibility(View.GONE);
            new Thread(new Runnable() {
                private int currentHeight;

                @Override
                public void run() {
                    // Starts from the measured height and steps down by 4 until it reaches zero or
                    // below.
                    currentHeight = conditionArea.getMeasuredHeight();
                    while (currentHeight > 0) {
                        currentHeight -= 4;
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                        .MATCH_PARENT, currentHeight));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Shows the loading footer and asks for the next page of the current request through
     * plusRequestPage, keeping its filters. buildRequest(0) runs only when no request exists yet;
     * it stores the request in requestEntity, which is why its return value is not used.
     */
    protected void loadNextPage() {
        if (adapter != null) {
            footerView.setVisibility(View.VISIBLE);
            if (requestEntity == null) {
                buildRequest(0);

            } else {
                requestEntity.plusRequestPage();
            }
            loadCustomers(requestEntity);
        }
    }

    public boolean reload() {
        // Set before loadCustomers so that call copies it and its response clears the list; the
        // method always returns true.
        refreshing = true;
        loadCustomers(buildRequest(0));
        return true;
    }

}
