/*
 * Shows one status-filtered page of e-tickets that loads page by page through Busi200019Request.
 * It supports pull-to-refresh and loads the next page when a scroll stops at the last row. A
 * footer row shows loading, failure or nothing, depending on footerState. The first load waits
 * until the view exists and the fragment is visible, except the status "0" tab, which loads as
 * soon as its view is built. The activity calls refreshFromTop on page selection, and
 * skipNextSelect makes the first such call a no-op for the other tabs. Tapping a row fetches that
 * ticket's details through Busi200020Request and opens the edit screen from the activity.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.eTicket.Busi200019ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200019RespEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200020ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200020RespEntity;
import com.talvatia.merchant.platform.entity.eTicket.VouchInfo;
import com.talvatia.merchant.platform.network.RequestManager;
import com.talvatia.merchant.platform.net.request.ticket.Busi200019Request;
import com.talvatia.merchant.platform.net.request.ticket.Busi200020Request;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.ui.fragment.BaseFragment;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

@SuppressLint("ValidFragment")
public class ETicketManageFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Cast from getActivity() in onCreateView, so this fragment only works inside
	 * ETicketManageActivity.
	 */
	private ETicketManageActivity activity;
	private VouchListAdapter adapter;
	private String status;

	private MessageCodeHandler listCallback;

	
	/**
	 * loading lets only one list request run at a time. refreshing holds the isLoadingMore flag of
	 * the request in flight, so the callback can tell a first page from a next page.
	 */
	boolean refreshing, loading;
	
	/**
	 * While true, the next refreshFromTop call only clears it.
	 */
	public boolean skipNextSelect=true;
	Handler handler = new Handler();
	private View footerView,failureView;
	private View loadingView;
	private RefreshListView listView;
	// 0: 加载更多, 1: 加载失败, 2: 没有更多
	private int footerState = 0;

	/**
	 * False when the whole list fits on screen, so stopping a scroll on a short list does not
	 * count as reaching the end.
	 */
	private boolean canLoadMore;
	private TextView tipsText;
	private Busi200019ReqEntity listRequest;
	private View rootView2;

	/**
	 * The no-argument form is what the framework uses to re-create the fragment. Status then comes
	 * from the arguments in onCreateView.
	 */
	public ETicketManageFragment(){
		super();
	}
	private ETicketManageFragment(String status){
		super();
		this.status=status;
		// Kept in the arguments too, so a fragment the fragment manager restores has its status.
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}
	private View inflateRootView(ViewGroup container) {
		return getActivity().getLayoutInflater().inflate(R.layout.fragment_e_ticket_manage, container, false);
	}

	@SuppressLint("ValidFragment")
	public static ETicketManageFragment newInstance(String status) {
		return new ETicketManageFragment(status);
	}
	
	/**
	 * With false it fetches page 1 and the response replaces the list. With true it fetches pageNo
	 * and the response appends. A call made while a request is in flight is dropped.
	 */
	private void loadList(boolean isLoadingMore) {
		if(!loading){
			loading = true;
			refreshing = isLoadingMore;
			
			if(listCallback == null) {
				listCallback = new MessageCodeHandler() {
					
					@Override
					public void dispatchMessage(Message msg) {
						activity.dismissAllDialogs();
						switch (msg.what) {
						case 0:
							Busi200019RespEntity resp = (Busi200019RespEntity) msg.obj;

							// A first-page response clears the list and restarts counting at page
							// 1.
							if(!refreshing) {
								adapter.clear();								
								pageNo = 1;
							}
							
							// The parsed value is used as the page count, and a parse failure
							// leaves 0, which means no more pages. For example, with a count of 3:
							// page 1 arrives, pageNo becomes 2 and the footer shows loading. Page
							// 2 arrives, pageNo becomes 3. Page 3 arrives, 3 < 3 fails and the
							// footer is removed.
							int pageNum = 0;
							try{
								pageNum = Integer.parseInt(resp.getPageSize());
							}catch(Exception e){}
							
							if(pageNo < pageNum){
								footerState = 0;
								pageNo++;
							}else{
								footerState = 2;
							}

							if(resp.getVouchs()  != null && resp.getVouchs().size() > 0) {
								adapter.addItems(resp.getVouchs());
								tipsText.setText("");
							}else{
								// An empty next page keeps the rows already shown and shows no
								// tip.
								if(!refreshing)
									tipsText.setText("未查询到相关电子券");
							}
							updateFooter(footerState);
							adapter.notifyDataSetChanged();
							break;
						default:
							// A failed first load shows the message in the tips text. A failed
							// next-page load switches the footer to its tappable failure view.
							if(!refreshing){
								tipsText.setText(msg.obj == null ? "解析数据异常,您可以下拉刷新数据" : msg.obj.toString());
							}else{
								footerState = 1;
								updateFooter(footerState);
							}
							
							break;
						}
						
						// Runs for success and failure alike, so the refresh header always closes
						// and a later load is not blocked.
						listView.onRefreshComplete();
						loading = false;
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						activity.handleLoginTimeout();
					}
					

				};
			}
			
			
			if(listRequest == null) {
				listRequest = new Busi200019ReqEntity();
			}
			
			if(!isLoadingMore){
				listRequest.setPageNo("1");
			} else {
				listRequest.setPageNo(pageNo + "");
			}
			
			// A non-blank status sends type "0". The blank status of the all tab sends type "1".
			listRequest.setStatus(status+ "");
			if(CommonUtils.isNotBlank(status)){
				listRequest.setType("0");
			}else{
				listRequest.setType("1");
			}
			new Busi200019Request(listCallback, listRequest).register();
			tipsText.setText("");
		}
	}

	/**
	 * State 0 shows loading, 1 shows failure, and 2 removes the footer. The footer-count check
	 * keeps the footer from being added twice.
	 */
	private void updateFooter(int state) {
		switch (state) {
		case 0:
			if(footerView != null) {
				if(listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				
				loadingView.setVisibility(View.VISIBLE);
				failureView.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(footerView != null) {
				if(listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				
				loadingView.setVisibility(View.GONE);
				failureView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if(footerView != null &&  listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		}
	}
	private String vouchId;
	private Busi200020ReqEntity detailRequest;
	private MessageCodeHandler detailCallback;
	
	/**
	 * Ignored on rapid repeated taps. The callback is made once and reused for later taps.
	 */
	private void requestDetail(String vouchId) {
		if(!CommonUtils.isRapidClick()){
			this.vouchId = vouchId;
			
			if(detailCallback == null) {
				detailCallback = new MessageCodeHandler() {
					
					@Override
					public void dispatchMessage(Message msg) {
						activity.dismissAllDialogs();
						switch (msg.what) {
						case 0:
							Busi200020RespEntity resp = (Busi200020RespEntity) msg.obj;
							
							// Started from the activity, so the result goes to
							// ETicketManageActivity.onActivityResult, which refreshes the first
							// tab on OK.
							activity.startActivityForResult(new Intent("com.talvatia.wpb.action.E_TICKET_ADD")
									.putExtra("data", resp)
									.putExtra("e_ticket_tp", resp.getType())
									.putExtra("_title", resp.getNameCn()), 
									ETicketManageActivity.REQUEST_CODE_SELECT_ADD_TP);
							
							break;
						default:
							activity.showToast(msg.obj == null ? "解析数据异常" : msg.obj.toString());
							break;
						}
						
						loading = false;
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						activity.handleLoginTimeout();
					}
					

				};
			}
			
			if(detailRequest == null) {
				detailRequest = new Busi200020ReqEntity();
			}
			
			detailRequest.setVouchId(vouchId);
			new Busi200020Request(detailCallback, detailRequest).register();
			// Shown after the request is registered; both callback branches close it through
			// dismissAllDialogs.
			activity.showLoading(false);
		}
	}

	private void findViews() {
		listView = (RefreshListView) rootView2.findViewById(R.id.list);
		tipsText = (TextView) rootView2.findViewById(R.id.tips_txt);
		initFooter();
	}

	
	private void setupListView() {
		adapter = new VouchListAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Waits 300 ms off the main thread, then loads the first page on the main thread.
				// The footer state is reset to 0 so a "no more" or failed footer does not block
				// later loading.
				RequestManager.getInstance().enqueue(new BackgroundTask() {
					@Override
					public void runTask() throws InterruptedException {
						Thread.sleep(300);
						handler.post(new Runnable() {
							@Override
							public void run() {
								footerState = 0;
								loadList(false);
							}
						});
					}
					@Override
					public void onCancelTask() {
					}
				});
			}
		});


		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0&&visibleItemCount == totalItemCount) { canLoadMore = false; } else { canLoadMore = true; }
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling has stopped on the last row, which includes the
				// footer, and the footer is in its loading state.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1&&canLoadMore&&footerState == 0)
					loadList(true);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The failure footer row is not a ticket. Its retry is handled by failureView's
				// own click listener in onClick.
				if(footerState == 1 && position == listView.getCount() - 1) {
					return;
				}
				VouchInfo info = (VouchInfo) adapter.getItem((int) id);
				requestDetail(info.getVouchId());
			}
		});
	}
	/**
	 * Both footer parts get this fragment as listener, but onClick only acts on failureView.
	 */
	private void initFooter() {
		footerView = activity.getLayoutInflater().inflate(R.layout.refreshlist_footer_view, null);
		loadingView = footerView.findViewById(R.id.refreshlist_loading);
		failureView = footerView.findViewById(R.id.refreshlist_failure);
		failureView.setOnClickListener(this);
		loadingView.setOnClickListener(this);
	}
	int pageNo = 1;
	private boolean prepared;
	private boolean dataLoaded;
	@Override
	protected void loadData() {
		// Needs the views built, the fragment visible and no earlier load. dataLoaded makes it act
		// at most once per fragment instance.
		if (prepared && userVisible && !dataLoaded) {
			dataLoaded = true;
			listView.refresh();
		}
	}
	/**
	 * Scrolls to the top and runs a full refresh, unless skipNextSelect consumes this call.
	 */
	public void refreshFromTop() {
		if(skipNextSelect) {
			skipNextSelect = false;
		} else {
			listView.setSelection(0);
			listView.refresh();
		}
	}
	@Override
	public void onClick(View v) {
		if(v == failureView){
			if(footerState == 1)
				loadList(true);
		}
	}
	@Override
	public View  onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.activity = (ETicketManageActivity) getActivity();
		// Reading status from the arguments lets a restored fragment, built with no arguments to
		// its constructor, still filter correctly.
		this.status = getArguments().getString("status");
		// The view is built once per instance and reused, so a pager that re-creates the view
		// keeps the list and its loaded pages.
		if(rootView2 == null){
			rootView2 = inflateRootView(container);
			findViews();
			setupListView();
			AppLog.info("lw", "status:" + status);
			prepared = true;
			// Clearing these makes the next loadList build a fresh callback and request for this
			// view.
			listCallback = null;
			listRequest = null;
			// The status "0" tab is the page shown on open, so it loads now and lets the first
			// refreshFromTop call refresh as well.
			if("0".equals(status)){
				skipNextSelect=false;
				loadData();
			}
			AppLog.info("lw", "isPrepared:" + prepared);
		}
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned.
		ViewGroup parent = (ViewGroup) rootView2.getParent();
		if (parent != null) {
			parent.removeView(rootView2);
		}
		return rootView2;
		
	}

}
