/*
 * Lists today's trades for one card in a paged, pull-to-refresh list and revokes the one the user
 * taps. A tap opens a confirmation dialog. Confirming requests a random validation code, that code
 * is sent as the token of a signed revocation request, and a successful revocation triggers a card
 * query whose result, with the revocation response, opens the completion screen. Paging state
 * (pageNo, hasMore, loading) is shared by the first-page load and the scroll-driven loadMore,
 * which reuse one task field. Each network step cancels its previous task and creates its handler
 * once, reusing it afterwards.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ConsumerRecordAdapter;
import com.talvatia.merchant.platform.b.a.virtualcard.ConsumerRevokedRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QuerySingleCardRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.QueryTodayTradingRequest;
import com.talvatia.merchant.platform.b.a.virtualcard.RandomValidateRequest;
import com.talvatia.merchant.platform.entity.virtualcard.ConsumerRevokedRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.ConsumerRevokedResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QuerySingleCardResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryTodayTradingRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.QueryTodayTradingResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RandomValidateRequestEntity;
import com.talvatia.merchant.platform.entity.virtualcard.RandomValidateResponseEntity;
import com.talvatia.merchant.platform.entity.virtualcard.TradingInfo;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardConsumerRevokedActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.json.JsonUtils;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费撤销-->交易记录列表
 */
public class ConsumerRevoked_StepTwoFragment extends Fragment implements View.OnClickListener{

	// footer states
	private static final int FOOTER_RESET = 100;
	private static final int FOOTER_LOADING = 101;
	private static final int FOOTER_LOADED = 102;
	private static final int FOOTER_FAILED = 103;
	private static final int FOOTER_EMPTY = 104;
	
	private RefreshListView recordList;
	private ConsumerRecordAdapter adapter;
	private View footerView;
	private LinearLayout loadingView;
	private TextView failureView;
	private String cardNo;
	private View rootView;
	private QueryTodayTradingRequest todayTradingTask;
	private QuerySingleCardRequest singleCardTask;
	private boolean refreshing = false;
	private int footerState = FOOTER_RESET;
	/**
	 * pageNo is the next page to request and advances only when a full page arrives; hasMore
	 * allows loadMore to run, and loading blocks a second query while one is in flight.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	private boolean hasMore = false;
	private boolean loading = false;
	private MessageCodeHandler queryMoreHandler;
	private MessageCodeHandler todayTradingHandler;
	private MessageCodeHandler singleCardHandler;
	private VirtualCardConsumerRevokedActivity activity;
	private List<TradingInfo> tradingList = new ArrayList<TradingInfo>();
	private RandomValidateRequest randomValidateTask;
	private MessageCodeHandler randomValidateHandler;
	/**
	 * Set by the item click and read by both the revoke step and the card-query step, so it must
	 * stay unchanged until the completion screen is pushed.
	 */
	private TradingInfo selectedTrading;
	private MessageCodeHandler revokeHandler;
	private ConsumerRevokedRequest revokeTask;
	private ConsumerRevokedResponseEntity revokeResponse;
	private QuerySingleCardResponseEntity singleCardResponse;
	
	public ConsumerRevoked_StepTwoFragment(String cardNo){
		this.cardNo = cardNo;
	}

	public ConsumerRevoked_StepTwoFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view destruction, so footer and list are set up only
		// once; because a View can have just one parent, it is detached from any previous
		// container before being returned.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.activity_virtualcard_consumerrevoked, container, false);
			initFooter();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFooterState(FOOTER_RESET);
		refreshRecords(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached here because every handler and request builder uses it; it is set before
		// onCreateView, so it is ready for the first load.
		this.activity = (VirtualCardConsumerRevokedActivity) this.getActivity();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Paging and list contents are reset because the cached rootView and adapter outlive this
		// view; onActivityCreated reloads page one when the view is created again.
		setFooterState(FOOTER_RESET);
		this.pageNo = 1;
		this.hasMore = false;
		adapter.clearRecords();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Hashes the JSON of the entity as it stands, so every other field must be set before this
	 * call. The mac is the first eight characters of the MD5 result, in upper case. If serialising
	 * or hashing throws, the entity keeps the mac it already had.
	 */
	private ConsumerRevokedRequestEntity signEntity(ConsumerRevokedRequestEntity original){
		try {
			String json = JsonUtils.toJson(original);
			String mac = CommonUtils.md5(json);
			mac = mac.substring(0, 8).toUpperCase();
			original.setMac(mac);
		} catch (Exception e) {
		}
		return original;
	}
	
	private void initFooter(){
		// Inflated with a null parent because it is attached to the list as a footer rather than
		// to a container; initListView runs afterwards so the footer exists when the list adds it.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.refreshlist_footer_view, null);
		loadingView = (LinearLayout) footerView.findViewById(R.id.refreshlist_loading);
		failureView = (TextView) footerView.findViewById(R.id.refreshlist_failure);
		failureView.setOnClickListener(this);
		initListView();
	}
	
	/**
	 * Records the state and sets visibility of the footer, its loading view and its retry text.
	 * RESET and LOADED hide the footer in the same way, LOADING shows it with the loading view,
	 * FAILED shows the retry text instead, and EMPTY hides all three.
	 */
	private void setFooterState(int state){
		footerState = state;
		switch (footerState) {
		case FOOTER_RESET:
			footerView.setVisibility(View.GONE);
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			break;
			
		case FOOTER_LOADING:
			footerView.setVisibility(View.VISIBLE);
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			break;
			
		case FOOTER_LOADED:
			footerView.setVisibility(View.GONE);
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			break;
			
		case FOOTER_FAILED:
			footerView.setVisibility(View.VISIBLE);
			failureView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			break;
			
		case FOOTER_EMPTY:
			footerView.setVisibility(View.GONE);
			failureView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			break;
		}
	}
	
	private void requestRevoke(String randomCode){
		// Any revocation still in flight is cancelled, so only the latest request reports back.
		if(revokeTask != null){
			revokeTask.cancel(true);
			revokeTask = null;
		}
		
		if(revokeHandler == null){
			revokeHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						revokeResponse = (ConsumerRevokedResponseEntity) msg.obj;
						// The revocation response is kept for the completion screen, then the card
						// behind the selected trade is queried; the screen is pushed only after
						// that query succeeds.
						querySingleCard(selectedTrading.getCardNo());
						break;
					case AppConstants.MSG_DATA_ERROR:
						revokeResponse = null;
						activity.showInfo(msg.obj + "");
						break;
					default:
						revokeResponse = null;
						activity.showInfo(msg.obj + "");
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		ConsumerRevokedRequestEntity entity = new ConsumerRevokedRequestEntity();
		
		entity.setVcTranCd("510116");
		entity.setVersion(CommonUtils.getVersionCode(getActivity()));
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		entity.setCardNo(this.selectedTrading.getCardNo());
		entity.setTransId(this.selectedTrading.getProofNo());
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		// The cancel amount is the selected trade's full amount converted by
		// CommonUtils.yuanToFen, and the code from requestSmsCode is used as the token.
		entity.setCancelAmt(CommonUtils.yuanToFen(this.selectedTrading.getTranAmt()));
		entity.setToken(randomCode);
		entity.setMac("");
		signEntity(entity);
		revokeTask = new ConsumerRevokedRequest(revokeHandler, entity);
		revokeTask.start();
		activity.showConnecting(false);
	}
	
	/**
	 * Reloads from page one: paging and the adapter are cleared before the request, and any
	 * pending load-more is cancelled because both use todayTradingTask. isRefresh marks a
	 * pull-to-refresh, which skips the connecting dialog and makes the handler close the refresh
	 * header.
	 */
	private void refreshRecords(boolean isRefresh){
		if(isRefresh){
			this.refreshing = true;
		}
		
		setFooterState(FOOTER_RESET);
		this.pageNo = 1;
		this.hasMore = false;
		adapter.clearRecords();
		adapter.notifyDataSetChanged();
		
		if(todayTradingTask != null){
			todayTradingTask.cancel(true);
			todayTradingTask = null;
		}
		
		if(this.todayTradingHandler == null){
			this.todayTradingHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						QueryTodayTradingResponseEntity res = (QueryTodayTradingResponseEntity) msg.obj;
						
						List<TradingInfo> arr = res.getTrans();
						if(arr != null){
							adapter.addRecords(arr);
							adapter.notifyDataSetChanged();
							
							// A full page means more may follow. With pageSize 10, ten records
							// move pageNo from 1 to 2 and set hasMore, while seven records clear
							// hasMore and stop loadMore.
							if (arr.size() >= pageSize){
								pageNo += 1;
								hasMore = true;
							} else {
								hasMore = false;
							}
							
							setFooterState(FOOTER_LOADED);
						} else {
							// A null trade list counts as no records: the footer is hidden and a
							// notice is shown.
							setFooterState(FOOTER_EMPTY);
							activity.showInfo("未查询到当日相关交易记录");
						}
						break;
						
					case AppConstants.MSG_DATA_ERROR:
						// On errors only a notice is shown; the footer stays in its reset, hidden
						// state.
						activity.showInfo(msg.obj + "");
						break;
						
					default:
						activity.showInfo(msg.obj + "");
						break;
					}
					
					// refreshing and loading are cleared whatever the outcome, so pull-to-refresh
					// and loadMore are unblocked even after a failure.
					if(refreshing){
						recordList.onRefreshComplete();
					}
					refreshing = false;
					loading = false;
				}
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		todayTradingTask = new QueryTodayTradingRequest(todayTradingHandler, buildTradingRequest());
		todayTradingTask.start();
		// loading is set after start and cleared only by a handler; loadMore returns early while
		// it is true.
		loading = true;
		if(!isRefresh){
			this.activity.showConnecting(true);
		}
	}
	
	private void initListView(){
		recordList = (RefreshListView) rootView.findViewById(R.id.consumerrevoked_record_list);
		adapter = new ConsumerRecordAdapter(getActivity(), this.tradingList);
		if(footerView != null){
			recordList.addFooterView(footerView);
		}
		
		recordList.setAdapter(adapter);
		recordList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshRecords(true);
			}
		});
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the last item is the footer view
				if(position != parent.getAdapter().getCount() - 1){
					// The selected trade is stored before the dialog opens, so confirming it
					// revokes this row.
					TradingInfo info = (TradingInfo) parent.getAdapter().getItem(position);
					ConsumerRevoked_StepTwoFragment.this.selectedTrading = info;
					showRevokeConfirm();
				}
			}
		});
		
		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override  
		    public void onScrollStateChanged(AbsListView view, int scrollState) {  
		        // More records load only when scrolling stops with the last position visible,
		        // which includes the footer; loadMore itself ignores the call while loading or
		        // when no page remains.
		        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE  
		                && view.getLastVisiblePosition() == view.getCount() - 1) {  
		            loadMore();
		        }  
		    }
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**
	 * Looks up the card of the revoked trade and, on success, pushes the completion screen with
	 * both responses; on failure a notice is shown and no screen is pushed.
	 */
	private void querySingleCard(String cardNo){
		if(singleCardTask != null){
			singleCardTask.cancel(true);
			singleCardTask = null;
		}
		
		if(this.singleCardHandler == null){
			this.singleCardHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						singleCardResponse = (QuerySingleCardResponseEntity) msg.obj;
						// The card number is overwritten with the selected trade's number, so the
						// completion screen shows the number the revocation used.
						singleCardResponse.setCardNo(selectedTrading.getCardNo());
						activity.pushFragment(new ConsumerRevoked_CompleteFragment(revokeResponse, singleCardResponse));
						break;
					case AppConstants.MSG_DATA_ERROR:
						singleCardResponse = null;
						activity.showInfo(msg.obj + "");
						break;
					default:
						singleCardResponse = null;
						activity.showInfo(msg.obj + "");
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		QuerySingleCardRequestEntity entity = new QuerySingleCardRequestEntity();
		entity.setVcTranCd("510105");
		entity.setVersion(CommonUtils.getVersionCode(activity));
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setCardNo(cardNo);
		entity.setBinTp("2");
		singleCardTask = new QuerySingleCardRequest(singleCardHandler, entity);
		singleCardTask.start();
		this.activity.showConnecting(true);
	}

	/**
	 * Fetches the next page into the list, using the page number left by the last full page. Its
	 * handler reports connection, timeout and data errors through the retry footer instead of
	 * notices, and it shows no connecting dialog.
	 */
	private void loadMore(){
		if(this.loading || !this.hasMore){
			return;
		}
		
		setFooterState(FOOTER_LOADING);
		
		if(todayTradingTask != null){
			todayTradingTask.cancel(true);
			todayTradingTask = null;
		}
		
		if(this.queryMoreHandler == null){
			this.queryMoreHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						QueryTodayTradingResponseEntity res = (QueryTodayTradingResponseEntity) msg.obj;
						
						List<TradingInfo> arr = res.getTrans();
						if(arr != null){
							adapter.addRecords(arr);
							adapter.notifyDataSetChanged();
							
							if (arr.size() >= pageSize){
								hasMore = true;
								pageNo += 1;
							} else {
								hasMore = false;
							}
							
							setFooterState(FOOTER_LOADED);
						} else {
							// An empty result here hides the footer without a notice, unlike the
							// first-page load.
							setFooterState(FOOTER_EMPTY);
						}
						
						break;
						
					case AppConstants.MSG_CONN_ERROR:
						setFooterState(FOOTER_FAILED);
						break;
						
					case AppConstants.MSG_TIMEOUT:
						setFooterState(FOOTER_FAILED);
						break;
						
					case AppConstants.MSG_DATA_ERROR:
						setFooterState(FOOTER_FAILED);
						break;
						
					// Other message codes leave the footer as it is, but loading is still cleared
					// below.
					default:
						break;
					}
					loading = false;
				}
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		todayTradingTask = new QueryTodayTradingRequest(queryMoreHandler, buildTradingRequest());
		todayTradingTask.start();
		loading = true;
	}
	
	/**
	 * Builds the trade query from the current pageSize and pageNo, both sent as strings, for the
	 * card given at construction and the logged-in member's merchant and operator.
	 */
	private QueryTodayTradingRequestEntity buildTradingRequest(){
		QueryTodayTradingRequestEntity entity = new QueryTodayTradingRequestEntity();
		entity.setPageSize(this.pageSize + "");
		entity.setCurrPage(this.pageNo + "");
		entity.setVcTranCd("510117");
		entity.setVersion(CommonUtils.getVersionCode(activity));
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		entity.setCardNo(this.cardNo);
		return entity;
	}
	
	//显示撤销提示框
	private void showRevokeConfirm() {
        AlertDialog.Builder builder = null;
        // The two-argument Builder constructor that takes a theme exists only from API level 11,
        // so older devices get the default theme.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			builder = new AlertDialog.Builder(activity, R.style.DatePickerDialog);
		}else{
			builder = new AlertDialog.Builder(activity);
		}
        builder.setTitle("提示");
        builder.setMessage("确定要撤销本条消费吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming starts the chain: validation code, then revocation, then card query.
                requestSmsCode();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
	}

	//random validation
	private void requestSmsCode(){
		// Requests a random validation code; on success its smsCd goes straight to requestRevoke
		// as the token, and on any other result a notice ends the chain.
		if(randomValidateTask != null){
			randomValidateTask.cancel(true);
			randomValidateTask = null;
		}
		
		if(this.randomValidateHandler == null){
			this.randomValidateHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					activity.dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_SUCCESS:
						RandomValidateResponseEntity response = (RandomValidateResponseEntity) msg.obj;
						requestRevoke(response.getSmsCd());
						break;
						
					case AppConstants.MSG_DATA_ERROR:
						activity.showInfo(msg.obj + "");
						break;
					default:
						activity.showInfo(msg.obj + "");
						break;
					}
					super.dispatchMessage(msg);
				}
				@Override
				public void onLoginTimeOut() {
					activity.handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		
		RandomValidateRequestEntity entity = new RandomValidateRequestEntity();
		entity.setVcTranCd("520003");
		entity.setVersion(CommonUtils.getVersionCode(getActivity()));
		entity.setOperator(ApplicationData.getInstance().getMember().getUserCd());
		randomValidateTask = new RandomValidateRequest(randomValidateHandler, entity);
		randomValidateTask.start();
		activity.showConnecting(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refreshlist_failure:
			// Retrying from the failure footer loads more only when some records are already
			// listed; with none, the tap does nothing.
			if(adapter.getCount() > 0){
				loadMore();
			}
			
			break;
		}
	}
}
