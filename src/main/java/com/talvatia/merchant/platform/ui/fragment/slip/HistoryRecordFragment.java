/*
 * Shows a paged list of uploaded slip proofs filtered by audit status, and lets the user open a
 * rejected one for re-upload. loadProofs fetches the first page and replaces the adapter rows with
 * it. loadMore appends the next page, using a cursor built from the last row. Both first cancel
 * any running request, and they share the loading and hasMore flags that keep requests from
 * overlapping. setState only switches the footer views, and the status dialog maps the chosen
 * label to auditType before reloading.
 */
package com.talvatia.merchant.platform.ui.fragment.slip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.SlipHistoryAdapter;
import com.talvatia.merchant.platform.b.a.slip.ProofListRequest;
import com.talvatia.merchant.platform.entity.slip.ProofInfo;
import com.talvatia.merchant.platform.entity.slip.ProofListReqEntity;
import com.talvatia.merchant.platform.entity.slip.ProofListRespEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.DateUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签购单上传记录
 */
public class HistoryRecordFragment extends SlipBaseFragment implements View.OnClickListener {

	/**
	 * Request code for the re-upload screen; a RESULT_OK for it triggers a full reload in
	 * onActivityResult.
	 */
	public static final int REQUEST_REUPLOAD = 1001;

	/**
	 * Footer states applied by setState; the values only need to differ from each other.
	 */
	private static final int STATE_LOADING = 100;// 加载中
	private static final int STATE_LOADING_MORE = 101;// 加载更多
	private static final int STATE_LOADED = 102;// 加载完毕
	private static final int STATE_FAILED = 103;// 加载失败，点击重试
	private static final int STATE_EMPTY = 104;// 没有更多

	/**
	 * Labels shown in the status dialog; applyStatusFilter maps them by index to auditType null,
	 * "1", "2", "0" and "9", so their order here must match that method.
	 */
	private static final String[] STATUS_FILTERS = { "全部", "通过", "不通过", "待审核", "审核中" };

	private View rootView;

	private TextView failureText;
	private LinearLayout loadingLayout;
	private RefreshListView listView;
	private View footerView;

	/**
	 * Backing list handed to the adapter in initViews; rows are changed through the adapter, not
	 * directly here.
	 */
	private List<ProofInfo> proofs = new ArrayList<ProofInfo>();
	// 9--审核中,2--审核不通过,1--审核通过
	private String auditType = "2";

	/**
	 * True from a request's registration until its handler runs; loadMore refuses to start while
	 * it is set.
	 */
	private boolean loading = false;
	/**
	 * True only when the last page came back full, with pageSize rows.
	 */
	private boolean hasMore = false;
	/**
	 * Set by a forced refresh so the handler knows to close the pull-to-refresh header when the
	 * reply arrives.
	 */
	private boolean refreshing = false;
	/**
	 * Rows asked for per page; a reply with fewer rows ends paging, so 10 rows sets hasMore and 7
	 * rows clears it.
	 */
	private int pageSize = 10;
	private int state = STATE_LOADING;
	/**
	 * Starts at index 2, which applyStatusFilter maps to "2", matching the initial auditType.
	 */
	private String statusFilter = STATUS_FILTERS[2];

	private MessageCodeHandler listHandler;
	private MessageCodeHandler moreHandler;
	private ProofListRequest request;
	private RelativeLayout conditionsLayout;
	private TextView conditionsText;

	private SlipHistoryAdapter adapter;

	/**
	 * Only footer visibility changes here; the rows are managed by the callers. For example
	 * STATE_FAILED hides the spinner and shows the retry text, and a click on that text starts
	 * another loadMore.
	 */
	private void setState(int state) {
		this.state = state;

		switch (this.state) {
		case STATE_LOADING:
			footerView.setVisibility(View.GONE);
			failureText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_LOADING_MORE:
			footerView.setVisibility(View.VISIBLE);
			failureText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_LOADED:
			footerView.setVisibility(View.GONE);
			failureText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case STATE_FAILED:
			footerView.setVisibility(View.VISIBLE);
			failureText.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			break;
		case STATE_EMPTY:
			footerView.setVisibility(View.GONE);
			failureText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The badge is only updated under the "2" filter, and a total of -1 is skipped, so other
	 * filters leave the last badge count as it was.
	 */
	private void updateTotalRecords(ProofListRespEntity resp) {
		if ("2".equals(auditType)) {
			int totalRecords = resp.getTotal_records();
			if (totalRecords != -1) {
				activity.updateFailureBadge(totalRecords);
			}
		}
	}

	/**
	 * 加载签购单；forceRefresh为true时将清空原有数据，同时设置刷新状态
	 * 
	 * @param forceRefresh
	 * @param withIndicator
	 */
	private void loadProofs(boolean forceRefresh, boolean withIndicator) {
		// A forced refresh empties the list at once and marks the refresh so the handler can end
		// the pull-to-refresh animation.
		if (forceRefresh) {
			refreshing = true;
			setState(STATE_LOADING);
			hasMore = false;

			adapter.clear();
			adapter.notifyDataSetChanged();
		}

		// Only one request is kept at a time; an older first-page or next-page request is
		// cancelled so its reply cannot land on the new list.
		if (request != null) {
			request.cancel();
			request = null;
		}

		// Created once and reused by every first-page request.
		if (listHandler == null) {
			listHandler = new MessageCodeHandler() {

				@Override
				public void dispatchMessage(Message msg) {
					// Runs for every reply, closing the progress dialog that withIndicator may
					// have shown.
					activity.dismissAllDialogs();

					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						activity.showInfo("" + msg.obj);
						break;
					case AppConstants.MSG_SUCCESS:
						ProofListRespEntity resp = (ProofListRespEntity) msg.obj;
						updateTotalRecords(resp);

						List<ProofInfo> respProofs = resp.getItems();
						if (respProofs != null && respProofs.size() > 0) {
							// A first-page reply replaces the rows instead of appending, so a
							// reload without forceRefresh still ends with only this page.
							adapter.clear();
							adapter.addProofs(respProofs);
							adapter.notifyDataSetChanged();// 刷新list
							setState(STATE_LOADED);

							if (respProofs.size() < pageSize) {
								hasMore = false;
							} else {
								hasMore = true;
							}
						} else {
							setState(STATE_EMPTY);
						}

						break;
					// This reply code is handled like an empty page: the badge total is still
					// taken from the reply and paging stops.
					case 8193:
						updateTotalRecords((ProofListRespEntity) msg.obj);

						setState(STATE_EMPTY);
						hasMore = false;
						break;
					default:
						activity.showInfo("" + msg.obj);
						break;
					}

					// Reached for every reply code, so loading and the refresh header are reset
					// even after an error.
					if (refreshing) {
						listView.onRefreshComplete();
						refreshing = false;
					}
					loading = false;
				}
			};
		}

		// No cursor is set, so the request asks for the first page.
		ProofListReqEntity entity = new ProofListReqEntity();
		entity.setPage_size(pageSize);
		if (auditType != null) {
			entity.setType(auditType);
		}

		request = new ProofListRequest(entity, listHandler);
		request.register();
		// The cancel callback here does nothing to the running request.
		if (withIndicator) {
			activity.showTipsCancelable("正在获取订单...", new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
		}

		loading = true;
	}

	private void initViews() {
		conditionsLayout = (RelativeLayout) rootView.findViewById(R.id.conditions_layout);
		conditionsLayout.setOnClickListener(this);

		conditionsText = (TextView) rootView.findViewById(R.id.conditions_txt);
		conditionsText.setText(statusFilter);

		// The footer holds both the spinner and the retry text that setState toggles; it is added
		// to the list before the adapter is set.
		footerView = LayoutInflater.from(activity).inflate(R.layout.refreshlist_footer_view, null);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.refreshlist_loading);
		failureText = (TextView) footerView.findViewById(R.id.refreshlist_failure);
		failureText.setOnClickListener(this);

		listView = (RefreshListView) rootView.findViewById(R.id.orderlist);
		if (footerView != null) {
			listView.addFooterView(footerView);
		}

		adapter = new SlipHistoryAdapter(activity, proofs);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh clears the list and reloads the first page without the
				// progress dialog.
				loadProofs(true, false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is one more than the adapter index, so one is subtracted
				// before the lookup.
				ProofInfo proof = (ProofInfo) adapter.getItem(position - 1);
				if (proof != null) {
					// Only proofs with audit status "2" open the re-upload screen, which receives
					// the trace number and the failure reason.
					if ("2".equals(proof.getAudit_st())) {
						Intent intent = new Intent("com.talvatia.wpb.action.SLIPUPLOAD_REUPLOAD");
						intent.putExtra("trace_no", proof.getTrace_no());
						intent.putExtra("fail_reason", proof.getFail_reason());
						startActivityForResult(intent, REQUEST_REUPLOAD);
					}
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops with the last position visible, and that count includes the
				// footer, the next page is asked for; loadMore itself decides whether a request
				// may start.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 当不滚动时
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Does nothing while a request is running or after a short page.
	 */
	private void loadMore() {
		if (!loading && hasMore) {
			setState(STATE_LOADING_MORE);

			if (request != null) {
				request.cancel();
				request = null;
			}

			// Reused by every next-page request; unlike listHandler, it reports failures through
			// the retry footer instead of a message and does not close dialogs.
			if (moreHandler == null) {
				moreHandler = new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_DATA_ERROR:
							setState(STATE_FAILED);
							break;
						case AppConstants.MSG_SUCCESS:
							ProofListRespEntity resp = (ProofListRespEntity) msg.obj;
							updateTotalRecords(resp);

							List<ProofInfo> respProofs = resp.getItems();
							if (respProofs != null && respProofs.size() > 0) {
								// Next-page rows are appended after the existing ones.
								adapter.addProofs(respProofs);
								adapter.notifyDataSetChanged();// 刷新list
								setState(STATE_LOADED);

								if (respProofs.size() < pageSize) {
									hasMore = false;
								} else {
									hasMore = true;
								}
							} else {
								setState(STATE_EMPTY);
							}

							break;
						case 8193:
							updateTotalRecords((ProofListRespEntity) msg.obj);

							setState(STATE_EMPTY);
							hasMore = false;
							break;
						default:
							setState(STATE_FAILED);
							break;
						}
						// Cleared for every reply so that a retry or a further scroll can start
						// the next request.
						loading = false;
					}
				};
			}

			ProofListReqEntity entity = new ProofListReqEntity();
			entity.setPage_size(pageSize);
			if (auditType != null) {
				entity.setType(auditType);
			}

			// The cursor is the last row's trace number followed by its settle date, reformatted
			// from yyyy-MM-dd to yyyyMMdd, so the next page continues after that row.
			ProofInfo tail = (ProofInfo) adapter.getItem(adapter.getCount() - 1);
			String dateTemp = DateUtils.reformatDate(tail.getSettle_dt(), "yyyy-MM-dd", "yyyyMMdd");
			if (tail != null) {
				String cursor = tail.getTrace_no() + dateTemp;
				entity.setCursor_id(cursor);
			}

			request = new ProofListRequest(entity, moreHandler);
			request.register();

			loading = true;
		}
	}

	private void showStatusDialog() {
		AlertDialog.Builder builder = null;
		// The themed builder constructor needs API 11, so older devices fall back to the default
		// dialog style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(activity, R.style.icecream_dialogStyle);
		} else {
			builder = new AlertDialog.Builder(activity);
		}
		builder.setTitle("订单状态");
		builder.setItems(STATUS_FILTERS, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes STATUS_FILTERS directly, because setItems lists the entries in
				// that same order.
				statusFilter = STATUS_FILTERS[which];
				conditionsText.setText(statusFilter);// 更新当前搜索条件

				// applyStatusFilter already empties the list, so loadProofs is then called without
				// forceRefresh but with the progress dialog.
				applyStatusFilter();

				dialog.dismiss();

				listView.onRefreshComplete();

				loadProofs(false, true);// 重新加载订单
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sets auditType from the chosen label, with null for the first entry so that loadProofs and
	 * loadMore send no type. It then resets the footer, the paging flag and the rows for a fresh
	 * load.
	 */
	private void applyStatusFilter() {
		if (STATUS_FILTERS[0].equals(statusFilter)) {
			auditType = null;
		} else if (STATUS_FILTERS[1].equals(statusFilter)) {
			auditType = "1";
		} else if (STATUS_FILTERS[2].equals(statusFilter)) {
			auditType = "2";
		} else if (STATUS_FILTERS[3].equals(statusFilter)) {
			auditType = "0";
		} else if (STATUS_FILTERS[4].equals(statusFilter)) {
			auditType = "9";
		}

		setState(STATE_LOADING);
		hasMore = false;

		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load is skipped only when the saved state carries isRestart true and the list still
		// has rows or a request running. A first creation always loads.
		if (savedInstanceState != null && savedInstanceState.containsKey("isRestart")) {
			if (!savedInstanceState.getBoolean("isRestart", false) || (adapter.getCount() == 0 && !loading)) {
				loadProofs(false, true);
			}
		} else {
			loadProofs(false, true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful re-upload refreshes the whole list so the changed proof status shows.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_REUPLOAD:
				loadProofs(true, true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conditions_layout:
			showStatusDialog();
			break;
		case R.id.refreshlist_failure:// 重试
			// Retry goes through loadMore, which needs a last row to build its cursor, so it is
			// skipped when the list is empty.
			if (adapter.getCount() > 0) {
				loadMore();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view, list and adapter are built once and kept when the view is recreated, so rows
		// loaded earlier stay.
		if (rootView == null) {
			rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_sliphistory, container, false);
			initViews();
			setState(STATE_LOADING);
		}

		// 因为共用一个Fragment视图，所以当前view已经存在，则两次setContentView,从而先remove掉
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle formerBundle = outState;
		if (formerBundle == null) {
			formerBundle = new Bundle();
		}
		// Marks the saved state so onActivityCreated can skip reloading while rows are still
		// present.
		formerBundle.putBoolean("isRestart", true);
	}

}
