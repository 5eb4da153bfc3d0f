/*
 * Shows one day's transactions for the logged-in merchant as a pull-to-refresh list, with a
 * type-filter popup, a count and amount summary, and an action menu on each row. The first
 * refresh() builds the views; later calls reload the first page. buildRequest() fills a request
 * from the logged-in user, and requestData() starts a NewTransactionRequest whose reply goes to
 * one shared MessageCodeHandler. handleResponse() then appends rows and advances the cursor for
 * the next page, which loadMore() sends by reusing lastRequest. Static fields on ApplicationData
 * hold the cached list, totals and paging flag, so the page can be rebuilt without a network call.
 */
package com.talvatia.merchant.platform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.TrancationAdapter;
import com.talvatia.merchant.platform.adapter.TrancationAdapter.TrancationItem;
import com.talvatia.merchant.platform.adapter.TrancationAdapter.TrancationActionListener;
import com.talvatia.merchant.platform.net.request.NewTransactionRequest;
import com.talvatia.merchant.platform.entity.ActionEvent;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.NewSimpleTrancationBean;
import com.talvatia.merchant.platform.entity.NewTrancationRequestEntity;
import com.talvatia.merchant.platform.entity.NewTrancationResponseEntity;
import com.talvatia.merchant.platform.entity.TrancationTypeAmount;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.entity.enums.EnumUserType;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.ui.activity.SalesSlipActivity;
import com.talvatia.merchant.platform.ui.activity.TradeListActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.ItemViewHolder;
import com.talvatia.merchant.platform.widget.ActionGridDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * POS首页交易查询页面
 * 
 */
public class FyBPosMainDayTradesPage extends FrameLayout implements
		View.OnClickListener, PageContract {

	/**
	 * Mode strings that requestData compares with equals(). LOAD appends the next page, REFRESH
	 * resets the cursor and clears the list, and CACHE resets to the first page (online) or
	 * rebuilds from ApplicationData (offline).
	 */
	public class RequestMode {
		public final static String															MODE_LOAD	= "1";
		public final static String															MODE_REFRESH	= "2";
		public final static String															MODE_CACHE	= "3";
	}

	public final static int									PAGE_ID			= 0x200001;
	public final static int									PAGE_ID_ALT	= 0x200002;

	public final static int									MSG_REFRESH	= 1001;
	private NoticeDialog typeHeader;

	/**
	 * Set just before a task starts; the response handler subtracts it from responseTime to pad
	 * short requests up to 600 ms.
	 */
	private long requestStartTime;// 请求开始时间
	private long responseTime;// 请求结束时间
	private long intervalTime;// 请求与等待时间

	/**
	 * 请求参数：游标
	 */
	protected String														cursorCode=	"";
	/**
	 * Empty means the first page. Otherwise it holds the compact date of the last loaded row
	 * followed directly by its trace number, with no separator.
	 */
	public boolean											keepCache		= false;

	/**
	 * 滚动触发加载的计数，每满三次才真正加载下一页
	 */
	public int												scrollLoadCount	= 0;

	/**
	 * False until the first refresh() has built the views; after that, refresh() reloads data
	 * instead.
	 */
	protected boolean										initialized;
	private Context context;

	/**
	 * Only sent when the logged-in user is a boss; other users always query their own terminal id.
	 */
	protected String														termId;

	/**
	 * 交易类型列表过滤后类型 交易查询类型
	 */
	EnumTrancationType										currentType		= EnumTrancationType.POS_RECEIVE;
	private Map<EnumTrancationType, TrancationTypeAmount>	typeAmounts	=
					new HashMap<EnumTrancationType, TrancationTypeAmount>();

	/**
	 * 当前是否有网络请求动作
	 */
	protected boolean										requesting	= false;

	/**
	 * 是否还有下一页
	 */
	private boolean											hasMore			= true;

	protected NewTransactionRequest							requestTask;
	protected MessageCodeHandler							responseHandler;
	/**
	 * The last request built while a user was logged in; loadMore reuses it with an updated
	 * cursor.
	 */
	protected NewTrancationRequestEntity					lastRequest;

	protected TrancationAdapter								adapter;

	protected PopupWindow									typePopup;

	protected TextView										infoCount;
	protected CurrencyTextView								infoSum;
	protected TextView										noDataView;
	protected View											typeButton;
	protected ItemViewHolder								typeSwitch;

	protected PullToRefreshListView							listView;

	protected ViewGroup										contentParent;

	protected View											footerView;

	protected ActionGridDialog								actionMenu;

	protected EnumTrancationType							lastType		= EnumTrancationType.POS_RECEIVE;
	/**
	 * Set by reload()/isReady() so the response handler empties the adapter before adding the new
	 * page; reset to false after each handled response and before each LOAD.
	 */
	protected boolean										clearOnLoad		= false;
	protected int											savedPage;

	protected Handler										handler;

	/**
	 * Receives a MSG_REFRESH message on every pull-from-top refresh.
	 */
	private Handler.Callback								callback;

	/**
	 * Server date taken once at construction, used as both start and end date of every query.
	 */
	protected Date today;

	/**
	 * Builds the type menu only once, since the early return makes repeat calls harmless. Each
	 * merged type gets a row tagged with its enum and a 1 px divider, and this page is the click
	 * listener, so a tap reaches onClick().
	 */
	protected void initTypePopup()
	{
		if (typePopup != null)
			return;
		LinearLayout typeView = new LinearLayout(getContext());
		typeView.setOrientation(LinearLayout.VERTICAL);

		for (EnumTrancationType t : EnumTrancationType.getMergeTypes())
		{
			View itemView = ViewFactory.getInstance().createTrancTypeItem(
							getContext(), t.getTypeName(),
							t.getTypeFlagColor(getContext()), t.getTypeIconDeepRes(), this);
			itemView.setTag(t);
			View splitLine = new View(getContext());
			splitLine.setBackgroundResource(R.color.black_gray);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			params.setMargins(20, 0, 20, 0);
			splitLine.setLayoutParams(params);
			typeView.addView(itemView);
			typeView.addView(splitLine);
		}

		// The true argument makes the popup focusable; the background drawable lets it close on an
		// outside touch.
		typePopup =
						new PopupWindow(typeView, getResources().getDimensionPixelSize(
										R.dimen.transation_popwin_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		typePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.trancpopwin));
	}

	public FyBPosMainDayTradesPage(Context context)
	{
		super(context);
		this.context = context;
		today = CommonUtils.getServerTimeDate(context);
	}

	public FyBPosMainDayTradesPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		today = CommonUtils.getServerTimeDate(context);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// Created before refresh() because the list and response callbacks post delayed work on
		// it.
		handler = new Handler(getContext().getMainLooper());
		// Seeds the cached type so a later restoreFromCache starts from the default type.
		ApplicationData.cachedTrancType = currentType;

		// On this first call it only builds the views and sends no request.
		refresh();
	}

	protected void findViews()
	{
		contentParent = (ViewGroup) findViewById(R.id.contentlist_parent);
		infoCount = (TextView) findViewById(R.id.info_count);
		infoSum = (CurrencyTextView) findViewById(R.id.info_typesum);
		noDataView = (TextView) findViewById(R.id.no_data_info);

		typeButton = findViewById(R.id.type_btn);
	}

	protected TrancationActionListener createItemListener(final TrancationAdapter adapter)
	{
		return new TrancationActionListener() {
			@Override
			public void onItemClick(int i, TrancationItem item)
			{
				// Tapping a row toggles its selected flag and marks its position;
				// notifyDataSetChanged redraws the rows.
				adapter.setSelectedPosition(i);
				item.setSelected(!item.isSelected());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onDetailClick(int i, final TrancationItem item)
			{
				// Only POS receipts get the action grid; every other type opens the detail screen
				// directly.
				if (currentType == EnumTrancationType.POS_RECEIVE)
				{
					// Cleared so the callbacks below can tell whether a built menu exists before
					// dismissing it.
					actionMenu = null;
					ActionGridDialog.Builder builder = new ActionGridDialog.Builder(getContext());
					builder.addAction(new ActionItem(0x4e20, "交易明细",
									R.drawable.icon_alertfunction_trancation_detail_140, 0, new ActionEvent() {
										@Override
										public boolean onActionDone(Object data)
										{
											openDetail(item.getTxn());
											if (actionMenu != null)
											{
												actionMenu.dismiss();
											}
											return false;
										}
									}));
					// Opens the revoke list for this transaction; the result returns to the
					// hosting Activity with request code 50001.
					builder.addAction(new ActionItem(0x4e20, "交易撤销",
									R.drawable.icon_function_revoked_receive_140, 0, new ActionEvent() {
										@Override
										public boolean onActionDone(Object data)
										{
											Intent i = new Intent();
											i.setClass(getContext(), TradeListActivity.class);
											i.putExtra("trancData", item.getTxn());
											((Activity) getContext()).startActivityForResult(i, 50001);
											if (actionMenu != null)
											{
												actionMenu.dismiss();
											}
											return false;
										}
									}));
					//如果为POS收款符合条件的交易，则显示签购单拍照上传的选项
					AppLog.info("jdoe", getClass().getName() + "当日金额===" + CommonUtils.formatFenToYuan(item.getTxn().getAmt()));
					// The amount is in fen, converted to yuan text and parsed. For example, 100000
					// fen becomes 1000.00, reaches the threshold, and adds the slip-upload action.
					if (Double.parseDouble(CommonUtils.formatFenToYuan(item.getTxn().getAmt())) >= 1000.0)
					{
						builder.addAction(new ActionItem(0x4e20, "签购单拍照上传",
										R.drawable.icon_function_revoked_receive_140, 0, new ActionEvent() {
											@Override
											public boolean onActionDone(Object data)
											{
												Intent i = new Intent();
												i.setClass(getContext(), SalesSlipActivity.class);
												i.putExtra("txnSsn", item.getTxn().getTxnSsn());
												((Activity) getContext()).startActivityForResult(i, 50001);
												if (actionMenu != null)
												{
													actionMenu.dismiss();
												}
												return false;
											}
										}));
					}
					// Each action dismisses this menu and returns false after starting its screen.
					actionMenu = builder.build();
					actionMenu.show();
				}
				else
				{
					openDetail(item.getTxn());
				}
			}

			@Override
			public void onArrowClick(int i, TrancationItem item)
			{
				openDetail(item.getTxn());
			}
		};
	}

	protected TrancationAdapter createAdapter()
	{
		TrancationAdapter adapter = new TrancationAdapter(getContext());
		adapter.setListener(createItemListener(adapter));
		return adapter;
	}

	/**
	 * Builds a one-day query for the given type. With no logged-in user it returns an empty
	 * request and leaves lastRequest as it was.
	 */
	protected NewTrancationRequestEntity buildRequest(EnumTrancationType type, Date date, String termId)
	{
		NewTrancationRequestEntity request = new NewTrancationRequestEntity();
		ApplicationData application = (ApplicationData) getContext().getApplicationContext();
		if (application.getLoginUser() != null)
		{
			request.setMchntCd(application.getLoginUser().getMchntCd());
			request.setUserCd(application.getLoginUser().getUserCd());

			// Matches the less-than-10 end-of-data check in handleResponse.
			request.setPageSize("10");
			request.setTxnTp(type.getTypeCode());
			request.setStartDt(AppConstants.DATE_FORMAT_COMPACT.format(date));
			request.setEndDt(request.getStartDt());
			//失败交易传下-1
			request.setTxnSt(type == EnumTrancationType.ALL_FAILED ? "-1" : "1");
			request.setCursorCd(this.cursorCode);
			//当为老板身份且选择了某台POS机时，加入POS机编号查询条件
			if (!application.getLoginUser().getUserTp().equals(EnumUserType.BOSS.getTypeCode()))
			{
				request.setTermId(application.getLoginUser().getTermId());
			}
			else if (termId == null || termId.trim().length() == 0)
			{
				request.setTermId("");
			}
			else
			{
				request.setTermId(termId);
			}

			// Stored so loadMore can resend the same query with only the cursor changed.
			this.lastRequest = request;
		}
		return request;
	}

	public void setCallback(Handler.Callback callback)
	{
		this.callback = callback;
	}

	protected NewTransactionRequest createRequestTask(NewTrancationRequestEntity request)
	{
		return new NewTransactionRequest(responseHandler, request);
	}

	private void setNoDataVisible(boolean visible)
	{
		if (noDataView != null)
		{
			noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Both views must exist. A null amount shows as 0, and amounts are converted from fen to yuan
	 * before display.
	 */
	protected void updateSummary(String cnt, String sumAmount)
	{
		if (infoCount != null && infoSum != null)
		{
			this.infoCount.setText(cnt);
			infoSum.setShowSymbol(true);
			infoSum.setCurrencyValue(CommonUtils.formatFenToYuan(sumAmount == null ? "0" : sumAmount));
		}
	}

	protected void applyType(EnumTrancationType type)
	{
		typeSwitch.setImageResource(type.getTypeIconRes());
		typeSwitch.setTitle(type.getTypeName());
	}

	/**
	 * Appends one page to the list and decides whether more pages exist.
	 */
	protected void handleResponse(Message newMsg)
	{
		NewTrancationResponseEntity response = (NewTrancationResponseEntity) newMsg.obj;
		List<NewSimpleTrancationBean> list = response.getDatas();

		// For POS receipts, the server totals and rows are also copied into ApplicationData, so
		// restoreFromCache can rebuild the page offline.
		if (currentType.getTypeCode() == EnumTrancationType.POS_RECEIVE.getTypeCode())
		{
			//根据返回数据更新今日汇总数据
			if (response.getAmtSum() != null && response.getAmtSum().equals("") == false)
			{
				ApplicationData.todayAmountSum = Long.parseLong(response.getAmtSum());
			}
			if (response.getTotal() != null && response.getTotal().equals("") == false)
			{
				ApplicationData.todayTotalCount = Integer.parseInt(response.getTotal());
			}
			ApplicationData.cachedTrancList.addAll(response.getDatas());
		}

		adapter.addAll(list);
		adapter.notifyDataSetChanged();

		// 以最后一条交易的日期和流水号作为下一页的游标
		if (adapter.getCount() > 0)
		{
			// The next cursor comes from the last row now in the adapter, so it moves forward with
			// every page appended.
			TrancationItem item = (TrancationItem) adapter.getItem(adapter.getCount() - 1);
			String date = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.parseDate(item.getTxn().getTxnDt(), "yyyy-MM-dd"));
			cursorCode = date + item.getTxn().getTraceNo();
			System.out.println(cursorCode);
		}

		// Paging ends when the row count equals the server total (for example, 25 rows against
		// total "25") or when a page holds fewer than 10 rows. Otherwise both the local and shared
		// flags allow more.
		if (("" + adapter.getCount()).equals(response.getTotal()))
		{
			setEndReached(true);
			ApplicationData.hasMoreData = false;
		}
		else if (response.getDatas().size() < 10)
		{
			setEndReached(true);
			ApplicationData.hasMoreData = false;
		}
		else
		{
			setEndReached(false);
			ApplicationData.hasMoreData = true;
		}
		updateSummary(response.getTotal(), response.getAmtSum());
	}

	/**
	 * Makes sure the popup exists before the click listener uses it, then shows the current type
	 * on the button.
	 */
	protected void initTypeButton()
	{
		initTypePopup();

		if (typeButton != null)
		{
			typeSwitch = new ItemViewHolder(typeButton);
			applyType(currentType);
			typeSwitch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					if (typePopup.isShowing())
					{
						typePopup.dismiss();
					}
					else
					{
						// The x offset lines the popup's right edge up with the button's right
						// edge; the button height is the vertical offset from the bottom.
						int x = typeButton.getRight() - typePopup.getWidth();
						int y = typeButton.getHeight();
						typePopup.showAtLocation(FyBPosMainDayTradesPage.this, Gravity.BOTTOM, x, y);
					}
				}
			});
		}
	}

	protected void initListView()
	{
		if (contentParent != null)
		{
			// The list is created in code and added to contentParent; without that container, no
			// list, adapter or footer exists.
			listView = new PullToRefreshListView(getContext(), 1);
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			listView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
			listView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
							getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh()
				{
					// Only a pull from the top reloads. The 60 s timeout below is posted either
					// way, so the spinner always stops.
					if (FyBPosMainDayTradesPage.this.listView.isPullFromTop())
					{
						FyBPosMainDayTradesPage.this.onRefresh();
					}
					//发生一个事件，60s中没有取到数据的话 清除刷新状态
					handler.postDelayed(new Runnable() {
						public void run()
						{
							listView.onRefreshComplete();
						}
					}, 60000);
				}
			});
			ListView listView2 = (ListView) listView.getRefreshableView();
			if (listView2 != null)
			{
				listView2.setDividerHeight(0);
				listView2.setFadingEdgeLength(0);
				listView2.setCacheColorHint(0);
				listView2.setSelector(android.R.color.transparent);
				adapter = createAdapter();
				listView2.setAdapter(adapter);

				// The footer is shown by loadMore and hidden after each handled response.
				footerView = inflate(getContext(), R.layout.list_footer_loading_view, null);
				footerView.setVisibility(View.GONE);
				listView2.addFooterView(footerView);
				listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState)
					{
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
					{
						//如果当前行数滚动超到总行数-3时自动加载，如果可以加载就加载
						if ((firstVisibleItem + visibleItemCount) > (totalItemCount - 3)
										&& hasMore
										&& !requesting
										&& adapter.getCount() != 0)
						{
							loadMore();
						}
					}
				});
			}
			contentParent.addView(listView);
		}
	}

	/**
	 * Starts a CACHE-mode first-page load and always reports true.
	 */
	@Override
	public boolean isReady()
	{
		clearOnLoad = true;
		NewTrancationRequestEntity request = buildRequest(currentType, today, termId);

		requestData(request, RequestMode.MODE_CACHE);
		return true;
	}

	public boolean reload(String mode)
	{
		clearOnLoad = true;
		NewTrancationRequestEntity request = buildRequest(currentType, today, termId);
		requestData(request, mode);

		return true;
	}

	/**
	 * Rebuilds the list, type, page and totals from ApplicationData without a network call. The
	 * cursor resumes from the last cached row, or is reset to empty when the cache is empty.
	 */
	protected void restoreFromCache()
	{
		this.currentType = ApplicationData.cachedTrancType;
		this.savedPage = ApplicationData.cachedPage;

		List<NewSimpleTrancationBean> list = ApplicationData.cachedTrancList;

		adapter.clear();
		adapter.addAll(list);
		adapter.notifyDataSetChanged();

		if (adapter != null && adapter.getCount() != 0)
		{
			TrancationItem item = (TrancationItem) adapter.getItem(adapter.getCount() - 1);
			String date = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.parseDate(item.getTxn().getTxnDt(), "yyyy-MM-dd"));
			cursorCode = date + item.getTxn().getTraceNo();
			setNoDataVisible(false);
		}
		else
		{
			cursorCode = "";
			setNoDataVisible(true);
		}

		updateSummary(String.valueOf(ApplicationData.todayTotalCount), String.valueOf(ApplicationData.todayAmountSum));
		applyType(currentType);
	}

	@Override
	public void refresh()
	{
		// Later calls go through isReady(), which reloads in CACHE mode.
		if (this.initialized)
		{
			isReady();
		}
		else
		{
			this.initialized = true;
			findViews();
			initTypeButton();
			initListView();
			// Returns at once, because initTypeButton has already built the popup.
			initTypePopup();
		}
	}

	@Override
	public void release()
	{
		// Cancels any pending task when the page is released.
		if (this.requestTask != null)
		{
			this.requestTask.cancel(true);
		}
	}

	@Override
	public int getItemCount()
	{
		return PAGE_ID;
	}

	/**
	 * 请求网络查询交易信息
	 * 
	 * @param request
	 * @param mode
	 */
	protected void requestData(NewTrancationRequestEntity request, final String mode)
	{
		// Only one request runs at a time. A page load made while one is pending is dropped with
		// no retry; a reload cancels the pending one and replaces it.
		if (!requesting || !mode.equals(RequestMode.MODE_LOAD))
		{
			this.requesting = true;

			if (this.requestTask != null)
			{
				this.requestTask.cancel(true);
			}

			// Created once and reused by every later task, so per-request state is read from
			// fields such as clearOnLoad and cursorCode.
			if (responseHandler == null)
			{
				responseHandler = new MessageCodeHandler() {
					@Override
					public void dispatchMessage(final Message newMsg)
					{
						super.dispatchMessage(newMsg);
						requesting = false;

						final int what = newMsg.what;
						if (clearOnLoad)
						{
							// Clearing happens here, on reply, so the old rows stay visible while
							// a reload is pending.
							adapter.clear();
						}
						// 请求耗时不足600毫秒时，延迟到满600毫秒再处理结果
						responseTime = System.currentTimeMillis();
						AppLog.info("jdoe", "requestAfterTime===" + responseTime + "====requestBeforeTime==" + requestStartTime
										+ "===intervalTime===" + intervalTime);

						// Short requests are padded to 600 ms. For example, a reply after 250 ms
						// is handled 350 ms later, and one after 800 ms is handled at once.
						if (responseTime - requestStartTime > 600L)
						{
							intervalTime = 0;
						}
						else
						{
							intervalTime = 600L - (responseTime - requestStartTime);
						}
						// A non-empty cursor means a next page, which is never delayed.
						if (!cursorCode.trim().equals(""))
						{
							intervalTime = 0;
						}
						// The Looper may recycle the original Message after dispatch returns, so
						// the delayed runnable reads this copy.
						final Message copiedMsg = new Message();
						copiedMsg.copyFrom(newMsg);

						handler.postDelayed(new Runnable() {

							@Override
							public void run()
							{
								switch (what)
								{

								case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
									// A success whose response code is "9997" adds no rows and
									// only stops paging.
									if (((NewTrancationResponseEntity) copiedMsg.obj).getRspCd().equals("9997"))
									{
										setEndReached(true);
									}
									else
									{
										handleResponse(copiedMsg);
									}
									break;
								case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
									// An error right after a type switch empties the list and
									// zeroes the summary, so no rows of the old type remain.
									// Otherwise the rows stay and only paging stops.
									if (!lastType.getTypeCode().equals(currentType.getTypeCode()))
									{
										adapter.clear();
										updateSummary("0", "0");
										adapter.notifyDataSetChanged();
									}

									setEndReached(true);
									break;
								default:
									break;
								}

								// These steps run after every reply kind: update the empty view,
								// close dialogs, end the spinner, record the type, reset
								// clearOnLoad and hide the footer.
								if (adapter == null || adapter.getCount() == 0)
								{
									setNoDataVisible(true);
								}
								else
								{
									setNoDataVisible(false);
								}
								((BaseActivity) getContext()).dismissAllDialogs();
								listView.onRefreshComplete();
								lastType = currentType;
								clearOnLoad = false;
								footerView.setVisibility(View.INVISIBLE);
							}
						}, intervalTime);

					}

					@Override
					public void onLoginTimeOut()
					{
						((BaseActivity) getContext()).handleLoginTimeout();
						super.onLoginTimeOut();
					}

				};
			}

			System.out.println("request data " + mode + "   " + ApplicationData.requestFromNetwork);
			requestStartTime = System.currentTimeMillis();
			// Online, every mode sends a request. Offline, CACHE is served from ApplicationData
			// and the other modes still send one.
			if (ApplicationData.requestFromNetwork)
			{
				if (request != null)
				{

					// CACHE (online) fetches the first page and empties the shared cache, which
					// handleResponse refills for POS receipts.
					if (mode.equals(RequestMode.MODE_CACHE))
					{
						cursorCode = "";
						request.setCursorCd(cursorCode);
						ApplicationData.cachedTrancList.clear();
						requestTask = createRequestTask(request);
						requestTask.start();
						System.out.println("request data CACHE_ONLY");
					}

					else if (mode.equals(RequestMode.MODE_LOAD))
					{
						// Appends to the current rows, using the cursor that loadMore already set
						// on the request.
						clearOnLoad = false;
						requestTask = createRequestTask(request);
						requestTask.start();
						System.out.println("request data LOAD_DATA_NO_CLEAR_CACHE");
					}
					else if (mode.equals(RequestMode.MODE_REFRESH))
					{
						cursorCode = "";
						request.setCursorCd(cursorCode);
						// lastRequest is reset too, so a later loadMore does not resume from the
						// old cursor.
						lastRequest.setCursorCd(cursorCode);
						ApplicationData.cachedTrancList.clear();
						if (adapter != null)
						{
							adapter.clear();
						}
						requestTask = createRequestTask(request);
						requestTask.start();
						System.out.println("request data REFERSH_DATA");

						// The cursor was just set to empty, so this branch always runs and shows
						// the pull-to-refresh spinner.
						if (cursorCode.trim().equals(""))
						{
							AppLog.info("jdoe", "cursorCode is null");
							listView.setRefreshing();
							setNoDataVisible(false);
						}
					}
				}
			}
			else
			{
				if (mode.equals(RequestMode.MODE_CACHE))
				{
					// No reply will arrive on this path, so the busy flag is cleared here.
					this.requesting = false;
					restoreFromCache();
					System.out.println("request data CACHE_ONLY");
				}

				else if (mode.equals(RequestMode.MODE_LOAD))
				{
					System.out.println("request data LOAD_DATA_NO_CLEAR_CACHE");
					clearOnLoad = false;
					requestTask = createRequestTask(request);
					requestTask.start();
				}
				else if (mode.equals(RequestMode.MODE_REFRESH))
				{
					System.out.println("request data REFERSH_DATA");

					cursorCode = "";
					request.setCursorCd(cursorCode);
					lastRequest.setCursorCd(cursorCode);
					ApplicationData.cachedTrancList.clear();
					if (adapter != null)
					{
						adapter.clear();
					}
					requestTask = createRequestTask(request);
					requestTask.start();

					if (cursorCode.trim().equals(""))
					{
						AppLog.info("jdoe", "cursorCode is null");
						listView.setRefreshing();
						setNoDataVisible(false);
					}
				}
			}
		}
	}

	/**
	 * A pull-to-refresh reloads from the first page, then tells the optional callback.
	 */
	protected void onRefresh()
	{
		reload(RequestMode.MODE_REFRESH);

		if (callback != null)
		{
			Message msg = new Message();
			msg.what = MSG_REFRESH;
			callback.handleMessage(msg);
		}
	}

	protected void loadMore()
	{
		// Only the third call since the last send is acted on. When the shared flag says no more
		// data, the counter keeps growing and the flag is set back to true.
		scrollLoadCount++;
		if (ApplicationData.hasMoreData && scrollLoadCount == 3)
		{
			scrollLoadCount = 0;
			if (adapter != null)
			{
				footerView.setVisibility(View.VISIBLE);

				if (lastRequest == null)
				{
					// buildRequest 在用户信息存在时会同时保存到 lastRequest
					buildRequest(currentType, today, termId);
				}
				else
				{
					// Moves the saved query forward to the cursor taken from the last loaded row.
					lastRequest.setCursorCd(cursorCode);
				}
				requestData(lastRequest, RequestMode.MODE_LOAD);
			}
		}
		else
		{
			ApplicationData.hasMoreData = true;
		}
	}

	protected void setEndReached(boolean ended)
	{
		hasMore = !ended;
	}

	@Override
	public void onClick(View v)
	{
		// Only the popup rows carry an EnumTrancationType tag. Choosing one switches the type,
		// reloads from the first page, closes the popup and updates the button.
		if (v.getTag() != null && v.getTag() instanceof EnumTrancationType)
		{
			currentType = (EnumTrancationType) v.getTag();
			reload(RequestMode.MODE_REFRESH);
			if (typePopup.isShowing())
			{
				typePopup.dismiss();
			}

			applyType(currentType);
		}
	}

	protected void openDetail(NewSimpleTrancationBean trancation)
	{
		// Opens the detail screen through an action string, passing the current type code and the
		// transaction; the result comes back with request code 51712.
		Intent i = new Intent("com.talvatia.wpb.action.TRANC_DETAIL");
		i.putExtra("trancTypeCode", currentType.getTypeCode());
		i.putExtra("trancData", trancation);
		((Activity) getContext()).startActivityForResult(i, 51712);
	}

}
