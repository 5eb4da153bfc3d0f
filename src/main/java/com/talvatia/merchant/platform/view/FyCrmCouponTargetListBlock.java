/*
 * Shows a pull-to-refresh, paged list of the targets of one coupon, under a header with a
 * send-time sort cell, a member-level filter and a status filter. After inflation, refresh() finds
 * the containers and builds the header and list. Every filter change, pull from the top or
 * setCouponInfo call goes through isReady(), which shows the loading dialog, marks a refresh and
 * requests the first page built by buildRequest. Scrolling near the end calls loadMore, which
 * advances the shared requestEntity's page. requestList runs one request at a time and tags each
 * with a sequence number; its handler appends or clears rows, sets hasMore and records a failed
 * page.
 */
package com.talvatia.merchant.platform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.adapter.CouponTargetAdapter;
import com.talvatia.merchant.platform.crm.request.CouponTargetListRequest;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.CouponTargetBean;
import com.talvatia.merchant.platform.entity.crm.CouponTargetListRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CouponTargetListResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.LoadingDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FyCrmCouponTargetListBlock extends LinearLayout implements PageContract {

	private View footerLoadingView;
	private PullToRefreshListView refreshListView;
	protected Handler handler;
	private boolean refreshing = false;
	protected int totalCount;
	private LoadingDialog progressDialog;
	protected boolean requesting;
	/**
	 * Incremented for each request sent; a reply is handled only if its captured number still
	 * equals this, so a refresh turns older replies into no-ops.
	 */
	private int requestSeq;
	/**
	 * True after a non-refresh load fails; loadMore then resends the same page instead of
	 * advancing. Reset by every handled reply.
	 */
	private boolean pageFailed;
	private View noDataView;

	/**
	 * Cleared once the adapter holds as many rows as the server's count, or after a data error;
	 * while false the scroll listener stops loading more.
	 */
	protected boolean hasMore = true;
	private DropdownMenu statusMenu;

	protected DropdownMenu popupMenu;
	private  CouponInfoBean couponInfo=new CouponInfoBean();

	private String[] statusNames;
	private String[] levelNames;
	/**
	 * Index picked in the status menu, where 0 is the added "全部" entry; -1 until a pick, and both
	 * -1 and 0 leave the status filter off.
	 */
	private int statusIndex = -1;

	/**
	 * Kept in step with the sort cell's selected state, which starts true; each tap flips both.
	 */
	private boolean orderDesc = true;
	/**
	 * One flag per member level; a checked flag at index i is sent as level i+1.
	 */
	private boolean[] levelChecked = new boolean[5];
	private List<CouponTargetBean> coupons = new ArrayList<CouponTargetBean>();
	private CouponTargetAdapter listAdapter;
	/**
	 * Replaced by buildRequest and advanced by loadMore, so a refresh restarts paging from the
	 * first page.
	 */
	private CouponTargetListRequestEntity requestEntity;


	private ViewGroup headerContainer;
	private ViewGroup contentContainer;

	private View statusFilterView;

	private Context context;
	public FyCrmCouponTargetListBlock(Context context) {
		super(context);
		this.context = context;
	}
	public FyCrmCouponTargetListBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		statusNames = this.context.getResources().getStringArray(R.array.coupon_target_status);
		levelNames = this.context.getResources().getStringArray(R.array.customer_card_level);
	}


	/**
	 * Builds the send-time sort cell: the whole cell takes the click, and it starts selected to
	 * match orderDesc, with the sortable-arrow drawable beside the text.
	 */
	private View createSortItem(String name, View.OnClickListener listener) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.list_base_info_item, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		TextView tv = (TextView) view.findViewById(R.id.text);
		if (tv != null) {
			tv.setText(name);
			tv.setTextColor(getResources().getColor(R.color.grey_deep));
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_arrow_sortable, 0);
			view.setSelected(true);
		}
		return view;
	}

	/**
	 * Rebuilds the items on each show, with "全部" first, so a picked index is one more than its
	 * position in statusNames. A pick puts its title in the status cell and reloads.
	 */
	private void showStatusMenu(View anchor) {
		if (statusMenu == null) {
			statusMenu = new DropdownMenu(context, 1);
		}
		int len = statusNames.length;
		statusMenu.clearItems();
		statusMenu.addItem(new MenuItem(0, "全部", 0, null, null));

		for (int i = 0; i < len; i++) {
			statusMenu.addItem(new MenuItem(0, statusNames[i], 0, null, null));
		}
		statusMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {

			@Override
			public void onItemSelected(MenuItem item, int index) {
				String title = item.getTitle();
				TextView tv = (TextView) statusFilterView.findViewById(R.id.text);
				tv.setText(title);
				statusIndex = index;
				isReady();
			}
		});

		statusMenu.showAt(anchor, 150);

	}

	/**
	 * Unlike createSortItem, the listener goes on the text view, so showStatusMenu receives that
	 * text view as its anchor.
	 */
	private View createFilterItem(String name, View.OnClickListener listener) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.list_base_info_item, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		TextView tv = (TextView) view.findViewById(R.id.text);
		if (tv != null) {
			tv.setText(name);
			tv.setTextColor(getResources().getColor(R.color.grey_deep));
			if (listener != null) {
				tv.setOnClickListener(listener);
			}
		}
		return view;
	}

	/**
	 * Pages are sent 1-based: pagerIndex 0 becomes nextPage "1", since pagerIndex + 1 is summed
	 * before the string join. Status is the menu index less one, e.g. statusIndex 2 sends "1".
	 * Checked levels become a comma list: flags at 0 and 2 build "1,3," and the trailing comma is
	 * removed to give "1,3"; with none checked no level is set.
	 */
	protected CouponTargetListRequestEntity buildRequest(int pagerIndex) {
		ApplicationData appData = ApplicationData.getInstance();
		if (appData.getMember() != null) {
			requestEntity = new CouponTargetListRequestEntity();
			requestEntity.setMchntCd(appData.getMember().getMchntCd());
			requestEntity.setCouponCd(couponInfo.getCouponCd());
			requestEntity.setUserCd(appData.getMember().getUserCd());
			requestEntity.setNextPage(pagerIndex + 1 + "");
			requestEntity.setPageSize("10");
		}
		if (statusIndex > 0) {
			requestEntity.setStatus((statusIndex - 1) + "");
		}
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < levelNames.length; i++) {
			if (levelChecked[i]) {
				sb.append(i + 1);
				sb.append(",");
			}
		}
		if(orderDesc) {
			requestEntity.setOrder("desc");
		} else {
			requestEntity.setOrder("asc");
		}
		if(CommonUtils.isNotBlank(sb.toString())) {
			sb.deleteCharAt(sb.toString().length()-1);
			requestEntity.setLevel(sb.toString());
		}

		return requestEntity;
	}



	/**
	 * Replacing the coupon starts a fresh load of its first page.
	 */
	public void setCouponInfo(CouponInfoBean couponBean){
		this.couponInfo=couponBean;
		isReady();
	}
	/**
	 * Only one request runs at a time. A page load made while one is in flight is dropped, not
	 * queued; a refresh replaces any request in flight, whose response is then ignored.
	 */
	public void requestList(CouponTargetListRequestEntity entity) {
		// A refresh passes this guard even while a request runs, so it can supersede an in-flight
		// page load.
		if (requesting && !refreshing) {
			return;
		}
		requesting = true;
		final int seq = ++requestSeq;
		new CouponTargetListRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				// Reply to a superseded request: nothing is touched, not even requesting or the
				// loading dialog.
				if (seq != requestSeq) {
					return;
				}
				dismissLoading();
				requesting = false;
				pageFailed = false;
				switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						// On a refresh the old rows are dropped only now, so the list keeps
						// showing them until the reply arrives.
						if (refreshing) {
							listAdapter.clear();
						}
						setNoDataVisible(false);
						CouponTargetListResponseEntity response = (CouponTargetListResponseEntity) msg.obj;
						if (response.getTargets() != null) {
                          listAdapter.addAll(response.getTargets());
						}
						listAdapter.notifyDataSetChanged();
						// Example: 10 rows held with count "23" leaves hasMore true; once the held
						// count reaches 23 the string comparison marks the list finished.
						totalCount = Integer.parseInt(response.getCount());
						if (("" + listAdapter.getCount()).equals(response.getCount())) {
							setLoadFinished(true);
						} else {
							setLoadFinished(false);
						}
						break;
					// A data error ends paging; on a refresh it also empties the list and shows
					// the no-data view.
					case AppConstants.MSG_DATA_ERROR:
						if (refreshing) {
							listAdapter.clear();
							setNoDataVisible(true);
						}
						listAdapter.notifyDataSetChanged();
						setLoadFinished(true);
						break;
					default:
						// A failed page load is asked for again with the same page number.
						pageFailed = !refreshing;
						break;
				}
				// Cleanup for every handled reply, whatever its code: stop the pull indicator,
				// clear refreshing so later loads count as page loads, and hide the footer
				// spinner.
				refreshListView.onRefreshComplete();
				super.dispatchMessage(msg);
				refreshing = false;
				footerLoadingView.setVisibility(View.INVISIBLE);
			}
		}, entity).start();
	}

	/**
	 * The dialog is created once and reused; cancelling it calls onLoadingCancel.
	 */
	public void showLoading(String msg, boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(context);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					onLoadingCancel();
				}
			});
		}
		progressDialog.show();
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(msg);
	}

	private void setNoDataVisible(boolean visible) {
		if (noDataView != null) {
			// INVISIBLE rather than GONE, so the view keeps its place in the layout.
			noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Runs only if the content container was found; the header is added first, into its own
	 * container.
	 */
	private void initListView() {
		initHeader();
		if(contentContainer != null) {
			refreshListView = new PullToRefreshListView(getContext(), 1);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			refreshListView.setLayoutParams(params);
			refreshListView.setLabelTextColor(getResources().getColor(R.color.grey_dark));

			refreshListView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources()
					.getString(R.string.pull_to_refresh_pull_footerlabel1));

			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Only a pull from the top reloads; a pull from the bottom gets just the timed
					// stop below.
					if (refreshListView.isPullFromTop()) {
						onPullRefresh();
					}

					// Stops the refresh indicator after a minute in case no response arrives.
					handler.postDelayed(new Runnable() {
						public void run() {
							refreshListView.onRefreshComplete();
						}
					}, 60000);
				}
			});

			ListView realListView = (ListView) refreshListView.getRefreshableView();
			if (realListView != null) {
				realListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px_3));
				realListView.setDivider(getResources().getDrawable(R.drawable.divider_repeat_style1_v));
				realListView.setFadingEdgeLength(0);
				realListView.setCacheColorHint(0);
				realListView.setSelector(android.R.color.transparent);
				realListView.setFooterDividersEnabled(false);

				// The adapter wraps the coupons list; requestList adds and clears rows through the
				// adapter.
				listAdapter = createAdapter();
				realListView.setAdapter(listAdapter);

				footerLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.list_footer_loading_view, null);
				footerLoadingView.setVisibility(View.GONE);
				// Not selectable and starts GONE; loadMore shows it and each handled reply hides
				// it.
				realListView.addFooterView(footerLoadingView, null, false);

				realListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Fires when the visible range comes within three items of the end, footer
						// included. Example: 11 items (10 rows plus footer), first visible 5 and 4
						// shown gives 9 > 8, so more load if hasMore is set, no request runs and
						// fewer than totalCount rows are held.
						if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
							if (hasMore && !requesting && listAdapter.getCount() < totalCount) {
								loadMore();
							}
						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}
				});
			}

			contentContainer.addView(refreshListView);
		}
	}

	/**
	 * Tapping and long-pressing a row both open the detail screen through an action Intent,
	 * passing that row's bean, which must be Parcelable, under "couponBean".
	 */
	private CouponTargetAdapter createAdapter() {
		final CouponTargetAdapter adapter = new CouponTargetAdapter(getContext(), coupons);

		adapter.setListener(new SelectableAdapter.OnItemActionListener() {
			@Override
			public void onItemClick(int position) {
				onItemLongClick(position);
			}

			@Override
			public void onItemViewClick(int viewId, View view) {

			}

			@Override
			public void onItemLongClick(int position) {
				Intent intent = new Intent("com.talvatia.wpb.action.ACTIVITY_CRM_COUPON_TARGET_INFO");
				Bundle b = new Bundle();
				Parcelable bean = (Parcelable) adapter.getDataAt(position);
				b.putParcelable("couponBean",bean);
				intent.putExtras(b);
				getContext().startActivity(intent);
			}

		});

		return adapter;
	}

	private void findViews(){
		headerContainer = (ViewGroup)findViewById(R.id.list_header_parent);
		contentContainer = (ViewGroup)findViewById(R.id.list_content_parent);
		noDataView = findViewById(R.id.no_data_info);
	}

	/**
	 * Adds the three header cells with vertical dividers between them; the status cell is kept in
	 * statusFilterView so a menu pick can set its text.
	 */
	private void initHeader(){
		if(headerContainer != null) {
			headerContainer.addView(createSortItem("发送时间", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cell's selected state and orderDesc flip together, then the list reloads
					// in the new order.
					v.setSelected(!v.isSelected());
					orderDesc = !orderDesc;
                    isReady();
					AppLog.debug("FyCrmCouponTargetListBlock", v.isSelected()+"");
				}
			}));

			headerContainer.addView(ViewFactory.getInstance().createDividerView(getContext(), ViewFactory.LIGHT_VERTICAL_DIVIDER_TYPE));
			headerContainer.addView(createFilterItem("等级筛选", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLevelDialog();
				}
			}));

			headerContainer.addView(ViewFactory.getInstance().createDividerView(getContext(), ViewFactory.LIGHT_VERTICAL_DIVIDER_TYPE));
			statusFilterView = createFilterItem("状态筛选", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showStatusMenu(v);
				}
			});
			headerContainer.addView(statusFilterView);
		}
	}

	private void showLevelDialog() {
		final boolean[] pending = levelChecked.clone();
		new AlertDialog.Builder(context).setTitle("选择会员等级")
				.setMultiChoiceItems(getResources().getStringArray(R.array.customer_card_level), pending,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Ticks go to a copy, stored back into levelChecked only on 确定.
						pending[which] = isChecked;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.arraycopy(pending, 0, levelChecked, 0, levelChecked.length);
				isReady();
			}
		}).setNegativeButton("取消", null).create().show();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Created before refresh() because the pull-to-refresh listener built there posts its
		// timeout to this handler.
		handler = new Handler(getContext().getMainLooper());
		refresh();
	}

	@Override
	public boolean isReady() {
		showLoading("加载数据中，请稍候!", true);
		refreshing = true;
		requestList(buildRequest(0));
		return true;
	}

	protected void onPullRefresh() {
       isReady();
	}

	/**
	 * With no request built yet it starts at the first page; otherwise it advances the shared
	 * request's page, except after a failed page load, when the same page is asked for again.
	 */
	protected void loadMore() {
		if (listAdapter != null) {
			footerLoadingView.setVisibility(View.VISIBLE);
			if (requestEntity == null) {
				requestEntity = buildRequest(0);
			} else {
				if (!pageFailed) {
					requestEntity.plusRequestPage();
				}
			}
			requestList(requestEntity);
		}
	}

	@Override
	public void refresh() {
		// Views must be found before initListView adds the header cells and the list into them.
		findViews();
		initListView();
	}

	protected void setLoadFinished(boolean isFinish) {
		hasMore = !isFinish;
	}

	public void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void onLoadingCancel() {

	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public void release() {

	}
}
