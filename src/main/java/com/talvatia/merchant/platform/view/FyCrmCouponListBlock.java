/*
 * Shows a paged, pull-to-refresh list of coupons, filtered by a coupon type picked from a
 * dropdown. After inflation, onFinishInflate creates the main-thread handler and calls refresh,
 * which finds the child views and builds the list. Picking a type, pulling from the top and reload
 * all go through isReady, which starts a first-page request with mReloading set. Scrolling near
 * the end calls loadNextPage, which advances the shared request entity. requestCoupons tags each
 * request with a sequence number so only the newest response fills the adapter; clicking an item
 * opens a coupon detail activity.
 */
package com.talvatia.merchant.platform.view;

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
import com.talvatia.merchant.platform.adapter.CouponInfoRecordAdapter;
import com.talvatia.merchant.platform.adapter.CouponListAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.crm.request.CouponListRequest;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.CouponListRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CouponListResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.LoadingDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 优惠券列表
 */
public class FyCrmCouponListBlock extends LinearLayout implements PageContract {

	/**
	 * Selects the adapter in createAdapter; any value other than VIEW_TYPE_ALTERNATE falls back to
	 * the default adapter.
	 */
	public static final int VIEW_TYPE_DEFAULT = 0xBB01;

	public static final int VIEW_TYPE_ALTERNATE = 0xBB02;

	/**
	 * True from the start of a request until its response is applied; it blocks scroll paging and
	 * makes requestCoupons drop calls that are not reloads.
	 */
	protected boolean mLoading;

	/**
	 * Parsed from the response count; the scroll listener asks for no more pages once the adapter
	 * holds this many items.
	 */
	protected int mTotalCount;

	/**
	 * Created in onFinishInflate before refresh, because the pull listener posts its timeout on
	 * it.
	 */
	protected Handler mHandler;

	private Context mContext;

	private LoadingDialog mLoadingDialog;

	private ViewGroup mHeaderParent, mContentParent;

	private PullToRefreshListView mPullToRefresh;

	private View mNoDataView, mFooterView, mPlaceholderView;

	private ListView mListView;

	protected DropdownMenu mTypeMenu;

	private TextView mTypeTextView;

	private EnumCouponType mSelectedType = EnumCouponType.ALL;

	private SelectableAdapter<CouponInfoBean> mAdapter;

	/**
	 * Shared by reload and paging: isReady replaces it with a page-0 request, and loadNextPage
	 * advances its page in place.
	 */
	private CouponListRequestEntity mRequestEntity;

	/**
	 * Set by isReady and cleared after the response; while set, requestCoupons starts even if a
	 * request is in flight, and the response clears the adapter before adding items.
	 */
	private boolean mReloading = false;

	/**
	 * Incremented for each started request; each response handler compares it with the value it
	 * captured so that stale responses are dropped.
	 */
	private int mRequestSeq = 0;

	private int mAdapterType = VIEW_TYPE_DEFAULT;

	protected boolean mHasMore = true;

	public FyCrmCouponListBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public FyCrmCouponListBlock(Context context) {
		super(context);
		mContext = context;
	}

	private View createArrowItem(String text, OnClickListener listener) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.list_base_info_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		if (listener != null) {
			view.setOnClickListener(listener);
		}

		TextView textView = ((TextView) view.findViewById(R.id.text));
		if (textView != null) {
			textView.setText(text);
			textView.setTextColor(getResources().getColor(R.color.grey_deep));
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.selector_arrow_sortable, 0);
			textView.setSelected(true);
		}
		return view;
	}

	/**
	 * Builds the menu only on first use, with one item per selectable type and the enum as its
	 * tag; picking an item updates the label, stores the type and reloads the list.
	 */
	private void showTypeMenu(View v) {
		if (mTypeMenu == null) {
			mTypeMenu = new DropdownMenu(mContext, 1);
			for (EnumCouponType type : EnumCouponType.getSelectTypes()) {
				mTypeMenu.addItem(new MenuItem(0, type.getTypeName(), 0, null,
						type));
			}
			mTypeMenu
					.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
						@Override
						public void onItemSelected(MenuItem item, int position) {
							mTypeTextView.setText(item.getTitle());
							mSelectedType = (EnumCouponType) item.getTag();
							isReady();
						}
					});
		}
		mTypeMenu.showAt(v, 130);
	}

	private void requestCoupons(CouponListRequestEntity entity) {
		// A reload always starts and supersedes any request in flight, whose response is then
		// ignored; any other call made while a request is in flight is dropped and only closes
		// the dialog.
		if (mLoading && !mReloading) {
			hideLoading();
		} else {
			mLoading = true;
			final int seq = ++mRequestSeq;
			new CouponListRequest(new MessageCodeHandler(ApplicationData
					.getInstance().getMainLooper()) {
				@Override
				public void dispatchMessage(Message message) {
					// For example, page request 2 is pending when a reload starts request 3;
					// response 2 then arrives, 2 != 3, so it is ignored and mLoading stays true
					// until response 3.
					if (seq != mRequestSeq) {
						return;
					}
					mLoading = false;
					// Clearing before the switch makes a reload replace the list rather than
					// append to it.
					if (mReloading) {
						mAdapter.clear();
					}
					switch (message.what) {
					case AppConstants.MSG_SUCCESS:
						setNoDataVisible(false);
						CouponListResponseEntity responseEntity = (CouponListResponseEntity) message.obj;
						// Integer.parseInt throws NumberFormatException if the count is null or
						// not numeric.
						mTotalCount = Integer.parseInt(responseEntity
								.getCount());
						if (responseEntity.getCoupons() != null) {
							mAdapter.addAll(responseEntity.getCoupons());
						}
						mAdapter.notifyDataSetChanged();
						if (("" + mAdapter.getCount()).equals(responseEntity
								.getCount())) {
							setHasMore(true);
						} else {
							setHasMore(false);
						}
						break;
					case AppConstants.MSG_DATA_ERROR:
						// During paging, an error keeps the items already loaded; only a failed
						// reload empties the list and shows the no-data view.
						if (mReloading) {
							mAdapter.clear();
							setNoDataVisible(true);

						}
						mAdapter.notifyDataSetChanged();
						setHasMore(true);
						break;
					}
					// These steps run for every message that passes the sequence check, so the
					// dialog, the refresh indicator, the reload flag and the footer are reset
					// whatever the result.
					hideLoading();
					mPullToRefresh.onRefreshComplete();
					super.dispatchMessage(message);
					mReloading = false;
					mFooterView.setVisibility(View.INVISIBLE);
				}
			}, entity).start();
		}
	}

	private View createInfoItem(String text, OnClickListener listener) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.list_base_info_item, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1));

		TextView textView = ((TextView) view.findViewById(R.id.text));
		if (textView != null) {
			textView.setText(text);
			textView.setTextColor(getResources().getColor(R.color.grey_deep));
			if (listener != null) {
				view.setOnClickListener(listener);
			}
		}
		return view;
	}

	/**
	 * page is zero-based and is sent as page + 1, so buildRequest(0) asks for page "1" with 10
	 * items. Without a member only status and type are set, and type is left out for ALL.
	 */
	private CouponListRequestEntity buildRequest(int page) {
		CouponListRequestEntity result = new CouponListRequestEntity();
		MemberEntity me = ApplicationData.getInstance().getMember();
		if (me != null) {
			result.setMchntCd(me.getMchntCd());
			result.setUserCd(me.getUserCd());
			result.setNextPage("" + (page + 1));
			result.setPageSize("10");
		}
		result.setStatus("1");
		if (!mSelectedType.equals(EnumCouponType.ALL)) {
			result.setType("" + mSelectedType.getTypeCode());
		}
		return result;
	}

	private void setNoDataVisible(boolean visible) {
		if (mNoDataView != null) {
			mNoDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void initListView() {
		bindTypeClick();
		// Nothing is built without the content parent, and mAdapter stays null, which the other
		// methods check.
		if (mContentParent != null) {
			mPullToRefresh = new PullToRefreshListView(getContext(), 1);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mPullToRefresh.setLayoutParams(layoutParams);
			mPullToRefresh.setLabelTextColor(getResources()
					.getColor(R.color.grey_dark));
			mPullToRefresh
					.setPullLabels(getResources().getString(
							R.string.pull_to_refresh_pull_headerlabel1),
							getResources().getString(
									R.string.pull_to_refresh_pull_footerlabel1));

			mPullToRefresh
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// The timeout is posted for every pull, so a pull that starts no
							// request still ends within 60 seconds.
							if (mPullToRefresh.isPullFromTop())
								reload();
							// 超时后强制结束刷新状态
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mPullToRefresh.onRefreshComplete();
								}
							}, 60 * 1000);
						}
					});
			mListView = (ListView) mPullToRefresh.getRefreshableView();
			if (mListView != null) {
				mListView.setDividerHeight(0);
				mListView.setFooterDividersEnabled(false); // 设置底部条真正隐藏
				mListView.setFadingEdgeLength(0);
				mListView.setCacheColorHint(0);
				mListView.setSelector(android.R.color.transparent);
				mAdapter = createAdapter();
				mListView.setAdapter(mAdapter);
				mFooterView = LayoutInflater.from(getContext()).inflate(
						R.layout.list_footer_loading_view, null);
				// Hidden until loadNextPage shows it; each response sets it to INVISIBLE again.
				mFooterView.setVisibility(View.GONE);
				mListView.addFooterView(mFooterView);
				// 滚动到接近底部时加载下一页
				mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Fires when the visible range reaches the last three rows. For example,
						// with totalItemCount 11, first 3 plus visible 6 gives 9 > 8.
						if (firstVisibleItem + visibleItemCount > totalItemCount - 3
								&& mHasMore
								&& !mLoading
								&& mAdapter.getCount() < mTotalCount) {
							loadNextPage();
						}
					}
				});
			}

			mContentParent.addView(mPullToRefresh);

		}
	}

	/**
	 * The listener reads mAdapter rather than result, so positions refer to whichever adapter is
	 * currently installed. A plain click goes to the long-click handler, and both open the detail
	 * activity with the item as the "data" parcelable.
	 */
	private SelectableAdapter<CouponInfoBean> createAdapter() {
		SelectableAdapter<CouponInfoBean> result;
		switch (mAdapterType) {
		case VIEW_TYPE_ALTERNATE:
			result = new CouponListAdapter(getContext(), null);
			break;
		case VIEW_TYPE_DEFAULT:

		default:
			result = new CouponInfoRecordAdapter(getContext(), null);
			break;
		}
		result.setListener(new SelectableAdapter.OnItemActionListener() {

			@Override
			public void onItemClick(int pos) {
				onItemLongClick(pos);
			}

			@Override
			public void onItemViewClick(int pos, View view) {

			}

			@Override
			public void onItemLongClick(int pos) {
				Intent intent = new Intent(
						"com.talvatia.wpb.action.COUPON_INFO");
				Bundle b = new Bundle();
				b.putParcelable("data", (Parcelable) mAdapter.getDataAt(pos));
				intent.putExtras(b);
				getContext().startActivity(intent);
			}
		});
		return result;
	}

	@Override
	public void refresh() {
		// findViews must run first because initListView reads mContentParent and mTypeTextView.
		findViews();
		initListView();
	}

	private void findViews() {
		mHeaderParent = (ViewGroup) findViewById(R.id.list_header_parent);
		mContentParent = (ViewGroup) findViewById(R.id.list_content_parent);
		mNoDataView = findViewById(R.id.no_data_info);
		mTypeTextView = (TextView)findViewById(R.id.edittext_type);
	}

	private void bindTypeClick() {
		// The type picker is bound only when the header container exists in the layout.
		if (mHeaderParent != null) {
			mTypeTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTypeMenu(v);
				}

			});
		}
	}

	@Override
	public boolean isReady() {
		// Set before requestCoupons so the new request supersedes any request in flight; it always
		// returns true.
		mReloading = true;
		showLoading("加载优惠信息中，请稍候！", true);
		// 重新加载时从第一页开始分页
		mRequestEntity = buildRequest(0);
		requestCoupons(mRequestEntity);
		return true;
	}

	public void showLoading(String message, boolean cancelable) {
		// The dialog is created once and reused; cancelling it calls onLoadingCancelled, which
		// does nothing here.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(mContext);
			mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					onLoadingCancelled();
				}
			});
		}
		mLoadingDialog.show();
		mLoadingDialog.setCancelable(cancelable);
		mLoadingDialog.setMessage(message);
	}

	protected void setHasMore(boolean has) {
		mHasMore = !has;
	}

	public void hideLoading() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	public void onLoadingCancelled() {

	}

	protected void reload() {
		isReady();
	}

	protected void loadNextPage() {
		if (mAdapter != null) {
			mFooterView.setVisibility(View.VISIBLE);
			// With no earlier request, paging starts at the first page; otherwise the page of the
			// shared entity is advanced.
			if (mRequestEntity == null) {
				mRequestEntity = buildRequest(0);
			} else {
				mRequestEntity.plusRequestPage();
			}
			requestCoupons(mRequestEntity);
		}
	}

	public List<CouponInfoBean> getCoupons() {
		// Returns null until the list has been built.
		return mAdapter != null ? mAdapter.getSelectedItems() : null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandler = new Handler(getContext().getMainLooper());
		refresh();
	}


	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public void release() {

	}

	/**
	 * 设置适配器类型，改变列表样式
	 */
	public void setAdapterType(int type) {
		mAdapterType = type;
		// appendTo carries the loaded items into the new adapter, so switching style keeps the
		// data; the new adapter replaces mAdapter only once the list view exists.
		SelectableAdapter<CouponInfoBean> adapter = createAdapter();
		if (mAdapter != null) {
			mAdapter.appendTo(adapter);
		}
		if (mListView != null) {
			mAdapter = adapter;
			mListView.setAdapter(mAdapter);
		}
	}
}
