/*
 * Shows the merchant's outstanding loan repayments as a paged, pull-to-refresh list and sends taps
 * on a row to the repay, repayment-plan and agreement screens. onCreate builds the views and then
 * requests page 1 through loadData. Pulling down calls refresh, and scrolling near the end calls
 * loadMore, which moves the one shared request entity to the next page. Every response goes
 * through the same handler. It uses the refreshing and loadingMore flags to decide whether to
 * clear the list first or to step a failed page back, and it sets canLoadMore from the size of the
 * page.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RepaymentPlanAdapter2;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.RepaymentQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.RepaymentQuery;
import com.talvatia.merchant.platform.entity.finance.RepaymentQueryRequestEntity;
import com.talvatia.merchant.platform.entity.finance.RepaymentQueryResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

public class FinanceLoanOutstandListActivity extends ActionBarBlueSlidingCancelActivity implements View.OnClickListener,ActionBarActivity.ActionItemListener {

    private PullToRefreshListView   pullToRefreshListView;

    /**
     * Holds only the page the server returned last, not the whole list; the adapter accumulates
     * the pages.
     */
    private List<RepaymentQuery> records;

    private RepaymentPlanAdapter2 adapter;

    private TextView merchantNameView;

    private LinearLayout contentLayout;

    private ListView listView;

    private View footerView;

    private View noDataView;

    private ViewGroup listContentParent;

    /**
     * True only between refresh() and the handling of its response, so that response replaces the
     * list instead of appending to it.
     */
    private boolean refreshing;

    /**
     * Set by loadMore and cleared near the start of each response's handling; while it is true the
     * scroll listener starts no further load.
     */
    protected boolean loadingMore;

    private final int   refreshMode = 1;

    /**
     * One request object is reused for every page: buildRequest resets it to page 1 and loadMore
     * advances it, so the paging state lives here between requests.
     */
    private RepaymentQueryRequestEntity requestEntity = new RepaymentQueryRequestEntity();

    private boolean pendingLoad=false;

    /**
     * Starts false, so no scroll load can happen before a successful response of a full page opens
     * it.
     */
    protected boolean canLoadMore=false;

	public FinanceLoanOutstandListActivity() {
        super();
    }

    /**
     * Must run before initTitleBar, which writes the merchant name into merchantNameView.
     */
    private void initViews() {
        noDataView =findViewById(R.id.no_data_info);
        merchantNameView   =   (TextView) findViewById(R.id.nx_content);
        contentLayout   =   (LinearLayout) findViewById(R.id.show);
        listContentParent = (ViewGroup) findViewById(R.id.list_content_parent);
    }
   
   private void setupActionListener() {
	   this.setActionItemListener(this);   
   }
    
    /**
     * Needs listView to be taken from the pull-to-refresh view first; the adapter is given the
     * screen width in pixels, read from the default display.
     */
    private void setupAdapter() {
    	 DisplayMetrics displayMetricsSet=new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(displayMetricsSet);
         adapter = new RepaymentPlanAdapter2(this, records,displayMetricsSet.widthPixels);
         adapter.setListener(createItemListener(adapter));
         listView.setAdapter(adapter);
    }
    
    /**
     * Resets paging to page 1 for the current merchant. It changes and returns the shared field
     * rather than a new object, so any page that loadMore advanced to is discarded.
     */
    private RepaymentQueryRequestEntity buildRequest() {
    	requestEntity.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
    	requestEntity.setNextPage("1");
    	
    	return requestEntity;
    }

    /**
     * Builds the pull-to-refresh list in code and adds it to list_content_parent; if that
     * container is not in the layout, the list, footer and adapter are not created.
     */
    private void setupListView() {
        if (listContentParent != null) {
        	pullToRefreshListView = new PullToRefreshListView(this,1);
            ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            pullToRefreshListView.setLayoutParams(params);
            
            pullToRefreshListView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
            pullToRefreshListView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            	 @Override
            	 public void onRefresh() {
                  	// A refresh is started only if the view reports itself as refreshing.
                  	if(pullToRefreshListView.isRefreshing()) {   
               		   onPullRefresh();
               	   }
                  	// Stop the refresh indicator after one minute at the latest
                  	mainHandler.postDelayed(new Runnable() {
                  		@Override
                  		public void run() {
                  			pullToRefreshListView.onRefreshComplete();
                  		}}, 1000*60);
                  }       
              });
              
            listView = pullToRefreshListView.getRefreshableView();          
            if(listView != null) {
            	listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margin_big));
            	listView.setDivider(getResources().getDrawable(R.color.transparent));
            	listView.setFadingEdgeLength(0);
            	listView.setCacheColorHint(0);
            	listView.setSelector(android.R.color.transparent);
            
            	// The footer holds the loading animation; it stays hidden until loadMore shows it.
            	footerView = LayoutInflater.from(this).inflate(
                        R.layout.list_footer_loading_view, null);
            	footerView.setVisibility(View.GONE);
            	listView.addFooterView(footerView);
            	setupAdapter();
            	listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            		@Override
            		public void onScrollStateChanged(AbsListView view, int scrollState) {

            		}
            		@Override
            		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            			// Fires when the visible window comes within three rows of the end;
            			// totalItemCount includes the footer. Example: 10 rows plus the footer
            			// give 11, so with the first visible row at 5 and 4 rows visible, 9 > 8
            			// starts a load. Scroll events arrive repeatedly, so the loadingMore check
            			// stops duplicate requests for the same page.
            			if (firstVisibleItem + visibleItemCount > totalItemCount -3  && canLoadMore && !loadingMore) {
            				loadMore();
            			}
            		}
            	});
            	
            }
            listContentParent.addView(pullToRefreshListView);
        }
    }
    
    private void refresh() {
    	this.refreshing = true;
    	loadData(buildRequest());
    }
    
    /**
     * Shows the loading dialog and sends the request. After dispatching on the message code, the
     * handler ends the pull refresh, hides the footer and clears refreshing, whatever the outcome.
     */
    private void loadData(final RepaymentQueryRequestEntity requestEntity) {
    	showLoading(true);
    	new RepaymentQueryRequest(new MessageCodeHandler() {

            @Override
            public void dispatchMessage(Message msg) {
            	dismissAllDialogs();
                 
            	final int msgCode = msg.what;
                
            	// The list is cleared for any outcome of a refresh, so a failed refresh also
            	// empties it.
            	if(refreshing) {
            		adapter.clear();
            	}
            	
            	// Cleared before the result is handled, so a failed page does not block the next
            	// scroll-triggered load; the page it advanced to is stepped back, so that load asks
            	// for the failed page again.
            	if (loadingMore && msgCode != AppConstants.MSG_SUCCESS) {
            		requestEntity.setNextPage((Integer.parseInt(requestEntity.getNextPage()) - 1) + "");
            	}
            	loadingMore = false;

                switch (msgCode) {
                case AppConstants.MSG_SUCCESS:
                    RepaymentQueryResponseEntity entity = (RepaymentQueryResponseEntity) msg.obj;
                    // records is replaced by this page alone; addAll appends it to the rows
                    // already shown unless a refresh cleared them above.
                    records = entity.getRecords();
                	adapter.addAll(records);
                	adapter.notifyDataSetChanged();
                	
                	// The empty check uses the adapter's total count, so an empty later page does
                	// not show the no-data view while earlier pages are listed.
                	if (adapter.getCount() == 0) {
                        setNoDataVisible(true);
                    } else {
                        setNoDataVisible(false);
                    }
                	
                	// A page of fewer than 10 records is taken as the last one. For example, 7
                	// records set canLoadMore to false, while exactly 10 leave it open for another
                	// scroll load.
                	if (records.size() < 10) {
                        setNoMoreData(true);
                    } else {
                        setNoMoreData(false);
                    }
                	
                	contentLayout.setVisibility(View.VISIBLE);                  
                    break;
                // Connection and timeout errors leave canLoadMore as it was, so after the page is
                // stepped back above, the next scroll asks for the same page again.
                case AppConstants.MSG_CONN_ERROR:
                    showWarning("网络连接失败，请稍候再试！");
                    break;
                // A data error stops paging until a later success opens it again. The server's
                // message is shown when it has text; otherwise the generic load_lose string is
                // shown.
                case AppConstants.MSG_DATA_ERROR:
                	
                	if (refreshing) {
                        adapter.clear();
                        setNoDataVisible(true);
                    }
                	adapter.notifyDataSetChanged();
                    setNoMoreData(true);
                    
                    if (msg.obj != null && CommonUtils.isNotBlank(msg.obj +"")) {
                        showWarning(msg.obj+"");
                    } else {
                        showWarning(getText(R.string.load_lose).toString());
                    }
                    
                    break;
                case AppConstants.MSG_TIMEOUT:
                	showWarning("网络连接超时，请重试！");
                	break;
                default:
                    showWarning("网络异常，请检查网络！");
                    break;
                }   
                
            	dismissAllDialogs();
          	  	// Call onRefreshComplete when the list has been refreshed.
          	  	pullToRefreshListView.onRefreshComplete();
                // 移除加载提示
                footerView.setVisibility(View.INVISIBLE);
          	  	refreshing = false;          	  		   
               // Passes the message on to the base MessageCodeHandler once the screen has been
               // updated.
               super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
           	 showLoginTimeoutNow();
            	super.onLoginTimeOut();
            }
        }, requestEntity).start();
    }
    
    /**
     * INVISIBLE keeps the view's space in the layout rather than removing it.
     */
    private void setNoDataVisible(boolean visible) {
        if (noDataView != null) {
            noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    private void initTitleBar() {
        setTitleText("还款");
        this.addLeftBackButton(this);
        ApplicationData applicationData = ApplicationData.getInstance();
        merchantNameView.setText(applicationData.member.getMchntName());
        merchantNameView.setSelected(true);
    }
    
    /**
     * Each callback opens another screen by intent action and passes the row's loan id under the
     * extra key loanAgreementNo; only the plan and agreement screens use the slide-in transition.
     */
    protected RepaymentPlanAdapter2.RepaymentPlanListener createItemListener(RepaymentPlanAdapter2 adapter) {
        return new RepaymentPlanAdapter2.RepaymentPlanListener() {

            @Override
            public void onLoanClick(int p, RepaymentQuery repaymentQuery) {
            	
            	startActivity(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_REPAY")
                .putExtra("loanAgreementNo", repaymentQuery.getLoanId()));
            }

            @Override
            public void onRepaymentClick(int p, RepaymentQuery entity) {
            	startActivity(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_PLANALL")
                .putExtra("loanAgreementNo", entity.getLoanId()));
            	overridePendingTransition(R.anim.activity_right_in_animation, R.anim.absence);
            }

            @Override
            public void onAgreementClick(int p, RepaymentQuery entity) {
            	startActivity(new Intent("com.talvatia.wpb.action.FINANCE_LOAN_OUTSTAND_AGREEMENT")
                .putExtra("loanAgreementNo", entity.getLoanId()));
            	overridePendingTransition(R.anim.activity_right_in_animation, R.anim.absence);
            }
            
        };
    }
    
    protected void onPullRefresh() {
       refresh();
    } 

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case 1:
			finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	
	/**
     * 是否已加载全部数据（为 true 时不再加载更多）
     * 
     * @param noMoreData
     */
    protected void setNoMoreData(boolean noMoreData) {
        this.canLoadMore = !noMoreData;
    }
    
    /**
     * 响应滚动下方加载更多数据
     */
    protected void loadMore() {
    	loadingMore = true;
        // requestEntity is assigned once at construction and never cleared, so this path moves the
        // shared request on to the next page.
        if (null != adapter) {
            // 显示下方正在加载的动画
            footerView.setVisibility(View.VISIBLE);
            if (this.requestEntity == null) {
            	buildRequest();
            }
            else{
                //请求下一页
                this.requestEntity.plusRequestPage();
            }
            this.loadData(requestEntity);
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_loan_outstand_list);
        initViews();
        initTitleBar();
        setupListView();
        loadData(buildRequest());
        setupActionListener();
    }
}
