/*
 * Shows the merchant's customers in a pull-to-refresh list, fetched ten per page through
 * GetAllCustomerRequest. onCreate binds the views, builds the title bar and the list, and then
 * calls reload, which builds a page-one request and hands it to loadCustomers. One shared
 * MessageCodeHandler fills the adapter from each response. Scrolling near the end of the list
 * calls loadNextPage, which advances the same request object, so request, loading, refreshing,
 * hasMore and totalCount are state shared by the scroll listener, reload and the handler. A
 * non-empty query in the input box is sent as a mobile filter on each request that buildRequest
 * makes.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CustomerItemListAdapter;
import com.talvatia.merchant.platform.crm.request.GetAllCustomerRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.entity.crm.GetAllCustomerRequestEntity;
import com.talvatia.merchant.platform.entity.crm.GetAllCustomerResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class FyCrmCustomerListActivity extends ActionBarActivity {
	protected Handler handler;
	private ViewGroup contentContainer;
	private PullToRefreshListView refreshView;
	private ListView listView;
	private EditText queryInput;
	private Button queryButton;
	private TextView noDataView;
	/**
	 * 下一页
	 */
	private View footerView;
	/**
	 * 条目适配器
	 */
	private CustomerItemListAdapter adapter;

	private BaseHttpTask requestTask;
	/**
	 * The request from the last buildRequest call. loadNextPage increments its page in place and
	 * reload replaces it, so paging always continues from the last reload.
	 */
	protected GetAllCustomerRequestEntity request;
	private MessageCodeHandler responseHandler;
	/**
	 * Set by loadCustomers before a task starts and cleared as soon as the handler receives any
	 * response. While it is set, reload does nothing and the scroll listener starts no page load.
	 */
	protected boolean loading;
	/**
	 * Marks that the pending response replaces the rows instead of appending to them. It is set by
	 * reload and cleared at the end of each handled response, except for timeouts and connection
	 * errors.
	 */
	private boolean refreshing = false;
	/**
	 * Read by the scroll listener. setHasMore stores the inverse of its argument, so after a
	 * success this is true only when the row count differs from the server's count.
	 */
	protected boolean hasMore = true;
	protected ArrayList<CustomerInfoBean> customers;
	/**
	 * The total reported by the last successful response. The scroll listener pages only while the
	 * adapter holds fewer rows than this.
	 */
	protected int totalCount;

	private void initListView() {
		if (contentContainer != null) {
			refreshView = new PullToRefreshListView(this, 1);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			refreshView.setLayoutParams(params);
			refreshView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
			refreshView.setPullLabels(getResources().getString(
					R.string.pull_to_refresh_pull_headerlabel1), getResources()
					.getString(R.string.pull_to_refresh_pull_footerlabel1));
			refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh() {
					// 刷新
					if (refreshView.isPullFromTop()) {
						FyCrmCustomerListActivity.this.onRefresh();
					}
					// 关闭刷新
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					}, 60000);
				}
			});
			// listview
			listView = refreshView.getRefreshableView();
			if (listView != null) {
				listView.setDividerHeight(getResources().getDimensionPixelSize(
						R.dimen.px_3));
				listView.setDivider(getResources().getDrawable(
						R.color.bg_item_separator));
				listView.setFadingEdgeLength(0);
				listView.setCacheColorHint(0);
				listView.setSelector(android.R.color.transparent);
				// 设置adapter
				adapter = createAdapter();
				listView.setAdapter(adapter);

				// 页脚
				footerView = LayoutInflater.from(this).inflate(
						R.layout.list_footer_loading_view, null);
				footerView.setVisibility(View.GONE);
				listView.setFooterDividersEnabled(false);
				// Added as not selectable, so the loading row cannot be clicked. It stays hidden
				// until loadNextPage shows it.
				listView.addFooterView(footerView, null, false);
				// 滚动监听
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// 下一页
						if (((firstVisibleItem + visibleItemCount) > (totalItemCount - 3))) {
							if (hasMore && !loading) {
								// The adapter count excludes the footer row. With 20 rows loaded
								// and totalCount 25, another page is requested.
								if (adapter.getCount() < totalCount) {
									loadNextPage();
								}
							}
						}
					}
				});
			}
			contentContainer.addView(refreshView);
		}
	}

	private CustomerItemListAdapter createAdapter() {
		if (adapter == null) {
			adapter = new CustomerItemListAdapter(this, customers);
		}
		adapter.setItemListener(new CustomerItemListAdapter.OnItemActionListener() {

			@Override
			public void onItemSelected(int position) {

			}

			@Override
			public void onItemSelect(int position, View view) {

			}

			@Override
			public void onItemClick(int position, View view) {
				Intent intent = new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_MAIN");
				// The row's bean is passed as a Parcelable under detailInfoData, the key that
				// FyCrmCustomerMainActivity reads in readIntentExtras.
				intent.putExtra("detailInfoData", (Parcelable) adapter
						.getDataAt(position));
				startActivity(intent);
			}
		});
		return adapter;
	}

	private void loadCustomers(GetAllCustomerRequestEntity request) {
		// A second call while a response is pending only dismisses dialogs. The pending request is
		// neither replaced nor sent again.
		if (loading) {
			// 当前正在加载数据
			dismissAllDialogs();
		} else {
			// 设置正在加载数据的标志。
			loading = true;

			// 取消掉正在后台执行的任务。
			if (requestTask != null) {
				requestTask.cancel(true);
			}

			// 执行实际的数据加载任务。
			if (responseHandler == null) {
				// Created once and reused for every page, so each response is handled according to
				// the current refreshing flag, not the state at the time of the call.
				responseHandler = new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						// 清除正在加载数据的标志。
						loading = false;
						// 返回给调用者的状态码。
						int statusCode = msg.what;
						// 如果有刷新的标识，先清除列表中的数据
						if (refreshing) {
							// For a refresh the rows are cleared before the status is examined,
							// whatever the status is.
							adapter.clear();
						}
						// 对于新数据的不同处理方式。
						switch (statusCode) {
						// 无数据
						case AppConstants.MSG_DATA_ERROR:
							if (refreshing) {
								adapter.clear();
								setNoDataVisible(true);
							}
							adapter.notifyDataSetChanged();
							setHasMore(true);
							break;
						// 超时
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							dismissAllDialogs();
							refreshView.onRefreshComplete();
							showInfo("超时!");
							// Returns before the shared tail, so for these codes refreshing stays
							// set, the footer keeps its state and super.dispatchMessage is not
							// called.
							return;
						// 成功
						case AppConstants.MSG_SUCCESS:
							setNoDataVisible(false);
							GetAllCustomerResponseEntity responseEntity = (GetAllCustomerResponseEntity) msg.obj;
							// 获得总条数
							totalCount = Integer.parseInt(responseEntity
									.getCount());
							if (responseEntity.getVips() != null) {
								adapter.addAll(responseEntity.getVips());
							}
							adapter.notifyDataSetChanged();
							// Compares the row count, as a string, with the reported count. With
							// 10 rows and count "10", setHasMore(true) stores false and paging
							// stops. With 10 rows and count "25", paging continues.
							if ((adapter.getCount() + "").equals(responseEntity
									.getCount())) {
								setHasMore(true);
							} else {
								setHasMore(false);
							}
							break;
						default:
							break;
						}
						dismissAllDialogs();
						refreshView.onRefreshComplete();
						super.dispatchMessage(msg);
						refreshing = false;
						// Hides the loading footer after every handled response except the
						// early-returning errors.
						footerView.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}
				};
			}
			if (request != null) {
				requestTask = new GetAllCustomerRequest(responseHandler,
						request);
				requestTask.start();
			}
		}
	}

	private void setNoDataVisible(boolean visible) {
		if (noDataView != null) {
			// INVISIBLE rather than GONE keeps the label's space in the layout.
			noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Page index 0 is sent as nextPage "1", and the response is flagged to replace the current
	 * rows. While a page is loading the reload is dropped and the paging request is kept. Always
	 * returns true.
	 */
	public boolean reload() {
		if (!loading) {
			refreshing = true;
			loadCustomers(buildRequest(0));
		}
		return true;
	}

	protected void loadNextPage() {
		if (adapter != null) {
			// Shows the loading footer. The handler hides it again when the response arrives.
			footerView.setVisibility(View.VISIBLE);
			if (request == null) {
				request = buildRequest(0);
			} else {
				// Advances the page number on the object kept from the last build, so the member
				// fields and query filter from that build are reused.
				request.plusRequestPage();
			}
			loadCustomers(request);
		}
	}

	protected void initViews() {
		queryInput = (EditText) findViewById(R.id.query_condition);
		queryButton = (Button) findViewById(R.id.btn_query);
		contentContainer = (ViewGroup) findViewById(R.id.ics_customer_Content);
		noDataView = (TextView) findViewById(R.id.no_data_info);
		queryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (queryInput != null) {
					// An empty box does not reload. Whitespace-only text passes this check, but
					// buildRequest trims it and then sends no filter.
					if (!"".equals(queryInput.getText().toString())) {
						reload();
					}
				}
			}
		});
	}

	protected void setHasMore(boolean hasMore) {
		this.hasMore = !hasMore;
	}

	protected GetAllCustomerRequestEntity buildRequest(int pageIndex) {
		ApplicationData appData = ApplicationData.getInstance();
		if (appData.getMember() != null) {
			request = new GetAllCustomerRequestEntity();
			request.setMchntCd(appData.getMember().getMchntCd());
			request.setUserCd(appData.getMember().getUserCd());
			request.setUserTp(appData.getMember().getUserTp());
			request.setNextPage((pageIndex + 1) + "");
			// The page size is fixed at ten, and the user fields come from the logged-in member
			// held by ApplicationData.
			request.setPageSize("10");
		}

		// The filter is read only when a request is built, so edits to the box take effect on the
		// next reload, not on the next page.
		if (queryInput != null) {
			String query = queryInput.getText().toString().trim();
			if (!"".equals(query)) {
				request.setMobile(query);
			}
		}
		return request;
	}

	protected void initTitleBar() {
		setTitleText("会员列表");
		addLeftBackButton(this);
		addRightButton(this,
				getResources().getDrawable(R.drawable.add_icon),
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(
								"com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO");
						intent.putExtra("addcustomer", true);
						startActivityForResult(intent, FyGloable.ACTIVITY_REQUEST_CODE_GANERL);
					}
				});
	}

	protected void onRefresh() {
		reload();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// A refresh result clears the list and reloads, whatever the request code.
		case FyGloable.ACTIVITY_RESULT_CODE_REFRESH_DATA:
			// The rows are cleared even when reload then does nothing because a page is still
			// loading.
			adapter.clear();
			reload();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_list);
		initViews();
		initTitleBar();
		initListView();
		// The first load must come after initListView, because the handler uses the adapter,
		// refreshView and footerView created there.
		reload();
	}

}
