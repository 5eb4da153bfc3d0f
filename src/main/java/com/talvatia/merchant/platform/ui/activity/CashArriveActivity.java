/*
 * Shows a pageable, date-filtered list of records fetched with CashArriveRequest, plus a total
 * amount and a record count. onCreate finds the views, builds the title, date filter and
 * pull-to-refresh list, picks the first query, sends a broadcast and calls requestData. Searches,
 * refreshes and scrolling all go through loadPage, which replaces the shared request entity, and
 * then requestData, which sends that entity. A response is handled on the main thread after a
 * delay, so first-page results show at least 600 ms after sending, and it is dropped if request
 * has since been replaced. The fields loading, freshQuery, hasMore and firstLoad decide when a
 * request may be sent, when the list is cleared, when paging stops and when push subscription
 * starts.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CashArriveAdapter;
import com.talvatia.merchant.platform.net.request.CashArriveReceiptRequest;
import com.talvatia.merchant.platform.net.request.CashArriveRequest;
import com.talvatia.merchant.platform.entity.CashArrivePushMsgRequestEntity;
import com.talvatia.merchant.platform.entity.CashArriveRequestEntity;
import com.talvatia.merchant.platform.entity.CashArriveResponseEntity;
import com.talvatia.merchant.platform.ui.broadcast.FyPushMsgBroadcastReceiver;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.HelpPopWindow;
import com.talvatia.merchant.platform.widget.calendar.OnDateSelectedListener;
import com.talvatia.merchant.platform.widget.calendar.SingleDateDialog;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 收单到账
 */
public class CashArriveActivity extends ActionBarActivity implements OnClickListener {

	public static final int REFRESH_MODE = 1;
	/**
	 * 列表数据视图
	 */
	private PullToRefreshListView listView;
	/**
	 * 数据列表适配器
	 */
	private CashArriveAdapter adapter;
	private int pageState;
	/**
	 * Created only by initPopup; showPopup calls it directly, so initPopup must run first.
	 */
	private HelpPopWindow popup;
	/**
	 * 查询方式数据信息
	 */
	private CashArriveRequestEntity request;
	/**
	 * 是否重新查询
	 */
	private boolean freshQuery;
	/**
	 * Set by updateSummary from responses and by amountHandler while AmountAnimator steps.
	 */
	private CurrencyTextView accSumView;

	/**
	 * Server time from CommonUtils.getServerTimeDate, not the device clock; it seeds both date
	 * views and the default first query.
	 */
	private Date today;
	/**
	 * Dotted text shown in both date views at start and restored by the cancel button.
	 */
	private String todayText;
	private View footerView;
	/**
	 * 时间查询对应的最终时间格式
	 */
	private String startDate;
	/**
	 * Like startDate, digits only with the dots removed; reloadData reuses both.
	 */
	private String endDate;
	/** 有效交易统计 */
	private TextView infoCount;
	private TextView beginDateView;
	private TextView endDateView;
	private View submitButton;
	private View cancelButton;
	/**
	 * Panel whose height toggleCondition animates between zero and the condition dimension.
	 */
	private View conditionArea;
	private View searchConditionLayout;
	private View searchConditionIcon;
	/**
	 * Raw amount string from the last successful response, passed to formatFenToYuan; set to "000"
	 * after an error on a fresh query and after AmountAnimator finishes.
	 */
	private String accSum = "";
	/**
	 * 是否正在从网络获取明细
	 */
	protected boolean loading = false;
	/**
	 * 是否还有更多的明细
	 */
	protected boolean hasMore = true;
	/**
	 * Set when a fresh query's response is handled, and nothing here resets it, so every later
	 * successful response also calls startPushMessage.
	 */
	private boolean firstLoad = false;// 是否已有查询结果，有则订阅推送
	/**
	 * Main-looper handler created in onCreate; worker threads use it to change layout, and
	 * requestData uses it to delay response handling.
	 */
	protected Handler mainHandler2;
	/**
	 * “没有数据”显示元素
	 */
	private View noDataView;
	/**
	 * 列表内容的父元素
	 */
	private ViewGroup listContainer;
	/**
	 * Set to this in onCreate; showDateDialog casts it to FragmentActivity to reach the fragment
	 * manager.
	 */
	private Context hostContext;
	// 上一次网络请求的开始时间
	private long requestStartTime;
	// 上一次网络请求的结束时间
	private long requestEndTime;
	// 延迟时间
	private long delayMillis;

	private int sortOrder;
	private int selectedIndex;
	/**
	 * Underlined link that findViews hides; clicking it is handled in onClick.
	 */
	private TextView notAccountText;

	/**
	 * Must run before initUi, because initDateFilter writes todayText into the date views.
	 */
	private void initDates() {
		today = CommonUtils.getServerTimeDate(this);
		todayText = AppConstants.DATE_FORMAT_DOTTED.format(today);
	}

	/**
	 * Runs after findViews; otherwise listContainer is null and initListView builds nothing,
	 * leaving listView and adapter null.
	 */
	private void initUi() {
		initTitle();
		initDateFilter();
		initListView();
	}

	/**
	 * 程序界面初始化
	 */
	private void initListView() {
		// Without the container view, neither the list nor the adapter is created.
		if (listContainer != null) {
			listView = new PullToRefreshListView(this, 1);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			listView.setLayoutParams(params);
			listView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
			listView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1),
					getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

				@Override
				public void onRefresh() {
					setNoDataVisible(false);
					// A pull from the bottom sends no request; its spinner closes only through the
					// 60-second fallback below or the next response handler.
					if (listView.isPullFromTop()) {
						reloadData();
					}
					// 60秒后完成刷新
					mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 60000);
				}

			});
			ListView view = (ListView) listView.getRefreshableView();
			if (view != null) {
				view.setDividerHeight(0);
				view.setFadingEdgeLength(0);
				view.setBackgroundResource(R.color.transparent);
				view.setCacheColorHint(0);
				view.setSelector(android.R.color.transparent);

				// The adapter exists from here on, so loadPage can set multi-select and response
				// handlers can fill it.
				adapter = createAdapter();
				view.setAdapter(adapter);

				// Footer spinner, shown by loadNextPage and hidden when a response is handled.
				footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_loading_view, null);
				footerView.setVisibility(View.GONE);
				view.addFooterView(footerView);

				view.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// 滚动到底部时加载下一页
						if (firstVisibleItem + visibleItemCount > totalItemCount - 1 && hasMore && !loading && adapter != null
								&& adapter.getCount() >= 10) {
							// totalItemCount includes the footer. With 10 rows plus footer, total
							// is 11, so first 5 and visible 6 give 11 > 10 when the footer shows;
							// the count check needs a full first page.
							loadNextPage();
						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {

					}
				});
			}
			listContainer.addView(listView);
		}
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		conditionArea = findViewById(R.id.condition_dynamic_area);
		searchConditionLayout = findViewById(R.id.ll_search_condition);
		searchConditionIcon = findViewById(R.id.iv_search_condition);
		infoCount = (TextView) findViewById(R.id.info_count);
		accSumView = (CurrencyTextView) findViewById(R.id.info_accsum);
		submitButton = findViewById(R.id.submit_btn);
		cancelButton = findViewById(R.id.cancel_btn);
		beginDateView = (TextView) findViewById(R.id.edittext_begdate);
		endDateView = (TextView) findViewById(R.id.edittext_enddate);
		listContainer = (ViewGroup) findViewById(R.id.list_content_parent);
		noDataView = findViewById(R.id.no_data_info);
		//未到账
		notAccountText = (TextView) findViewById(R.id.not_account);
		// Underlines the link text through the paint flags instead of span markup.
		notAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		notAccountText.setVisibility(View.GONE);
		
	}
	
	/**
	 * Must follow findViews, since it uses notAccountText directly.
	 */
	private void bindListeners(){
		notAccountText.setOnClickListener(this);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		addLeftBackButton(this);
		setTitleText(getResources().getString(R.string.function_cash_arrive));
	}

	/**
	 * 打开日期选择面板
	 * 
	 * @param mode
	 * @param textView
	 */
	private CalendarDialog showDatePicker(int mode, final TextView textView) {
		// Both callers pass mode 0; the dialog starts from the view's current text and writes the
		// chosen string back as is. The submit handler only strips dots, so the dialog's format
		// has to match.
		FragmentManager fm = getSupportFragmentManager();
		CalendarDialog calendarDialog = new CalendarDialog(mode, textView
				.getText().toString());
		calendarDialog.show(fm, "calendarDialog");
		calendarDialog
				.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {

					@Override
					public void onDateSelected(String date) {
						textView.setText(date);
					}

					@Override
					public void onCancel() {
					}

				});
		return calendarDialog;
	}

	private void setNoDataVisible(boolean flag) {
		if (noDataView != null) {
			// INVISIBLE rather than GONE keeps the layout space of the no-data view.
			noDataView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
		}
	}

	//订阅推送
	protected  void startPushMessage(){
		// Subscribes with the member's ins and user codes; the handler's dispatchMessage is empty
		// and does not call super, so any reply is dropped.
		CashArriveReceiptRequest rr = new CashArriveReceiptRequest(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {
					@Override
					public void dispatchMessage(android.os.Message msg) {}
				},new CashArrivePushMsgRequestEntity(ApplicationData.getInstance()
						.getMember().getInsCd(),ApplicationData.getInstance()
						.getMember().getUserCd()));

		rr.start();
	}

	// 从第一页重新查询
	protected void reloadData() {
		freshQuery = true;
		// A new page-1 request with the stored dates keeps the current page size. An earlier
		// request still loading is superseded, and its result is ignored.
		String pageSize = request.getPageSize();
		loadPage(0, startDate, endDate);
		// For example, after the all-records start with page size 99, a refresh still asks for 99
		// rather than loadPage's 10.
		request.setPageSize(pageSize);
		// Without this, requestData would return without sending while the older request is still
		// loading.
		loading = false;
		requestData();
	}

	/**
	 * 初始化日期选择
	 */
	protected void initDateFilter() {
		if (beginDateView != null) {
			// TYPE_NULL stops the soft keyboard, so dates change only through the picker or the
			// cancel button.
			beginDateView.setInputType(InputType.TYPE_NULL);
			beginDateView.setText(todayText);
			beginDateView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDatePicker(0, beginDateView);
				}
			});
		}
		if (endDateView != null) {
			endDateView.setInputType(InputType.TYPE_NULL);
			endDateView.setText(todayText);
			endDateView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showDatePicker(0, endDateView);
				}
			});
		}
		if (submitButton != null) {
			submitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deselects the header so its selected state matches the panel that is closing
					// below.
					searchConditionLayout.setSelected(false);
					// Clears the old rows at once so they don't stay on screen while the new query
					// loads.
					adapter.clear();
					adapter.notifyDataSetChanged();
					// Removes the dots from DATE_FORMAT_DOTTED text, giving the digits-only form
					// stored in startDate and endDate.
					startDate = beginDateView.getText().toString().replace(".", "");
					endDate = endDateView.getText().toString().replace(".", "");
					freshQuery = true;
					// loadPage replaces the request with page 1, size 10. An earlier request still
					// loading is superseded, and its result is ignored.
					loadPage(0, startDate, endDate);
					loading = false;
					requestData();
					toggleCondition(false);// 关闭动态查询面板
				}
			});
		}
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel only restores both texts to today; it does not run a query.
					if (endDateView != null) {
						endDateView.setText(todayText);
					}
					if (beginDateView != null) {
						beginDateView.setText(todayText);
					}
				}
			});
		}
		if (searchConditionLayout != null) {
			searchConditionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The header's selected state records whether the panel is open, and each
					// click flips it.
					boolean selected = view.isSelected();
					view.setSelected(!selected);
					toggleCondition(!selected);// 动态查询面板状态更改
				}
			});
		}
	}

	/**
	 * 初始化功能操作的 popup
	 */
	protected void initPopup() {
		if (popup == null) {
			popup = HelpPopWindow.create(this);
		}
	}

	protected void showPopup() {
		popup.notifyPagerChanged();
		popup.showAtLocation(getContentParent(), Gravity.NO_GRAVITY, 0, 0);
	}

	// 点击当前项的回调
	protected CashArriveAdapter.CashArriveActionListener createItemListener(final CashArriveAdapter adapter) {
		// A tap marks the position and flips the item's checked state; the check and detail
		// callbacks do nothing.
		return new CashArriveAdapter.CashArriveActionListener() {
			@Override
			public void onItemClick(int position, CashArriveAdapter.CashArriveItem item) {
				adapter.setSelectedPosition(position);
				item.setChecked(!item.isChecked());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onItemCheck(int position, CashArriveAdapter.CashArriveItem item) {
			}

			// 查详情
			@Override
			public void onItemDetailClick(int position, CashArriveAdapter.CashArriveItem item) {
			}

		};
	}

	/**
	 * Calls plusRequestPage on the same request object that requestData then sends; onScroll only
	 * calls this while loading is false, so the send is not skipped.
	 */
	protected void loadNextPage() {
		if (adapter != null && request != null) {
			footerView.setVisibility(View.VISIBLE);
			request.plusRequestPage();
			requestData();
		}
	}

	/**
	 * 数据加载,每页10条数据
	 */
	protected void loadPage(int pageIndex, String startDate, String endDate) {
		// A new object every time, so requestData's identity check treats replies to older
		// requests as stale.
		request = new CashArriveRequestEntity();
		request.setEndDt(endDate);
		request.setStartDt(startDate);
		// pageIndex counts from zero and nextPage from one, so 0 gives "1", which requestData
		// treats as a first page.
		request.setNextPage("" + (pageIndex + 1));
		// Always "10" here; reloadData and the all-records start overwrite it afterwards.
		request.setPageSize("10");
		request.setUserCd(ApplicationData.getInstance().getMember().getUserCd());
		request.setInsCd(ApplicationData.getInstance().getMember().getInsCd());
		// Multi-select is off when both dates are set and on when either is blank, as in the
		// all-records query.
		if ((CommonUtils.isNotBlank(startDate) && CommonUtils.isNotBlank(endDate))) {
			if (adapter != null) {
				adapter.setMultiSelect(false);
			}
		} else {
			if (adapter != null) {
				adapter.setMultiSelect(true);
			}
		}
	}

	protected void updateSummary(String summary, String count) {
		if (accSumView != null) {
			accSumView.setCurrencyValue(summary);
		}
		if (infoCount != null) {
			infoCount.setText(count);
		}
	}

	/**
	 * 动态面板展开与收缩 回掉
	 */
	public void toggleCondition(boolean open) {
		// A worker thread steps the height by 4 px roughly every millisecond and posts each layout
		// change to the main thread; for a 120 px target that is 30 steps.
		if (open) {
			conditionArea.setVisibility(View.VISIBLE);
			final int targetHeight = getResources().getDimensionPixelSize(R.dimen.tranc_his_condition_dynamic_height);
			new Thread(new Runnable() {
				private int height;

				@Override
				public void run() {
					// Shrinks the panel to 1 px first, so the growth starts from almost nothing.
					mainHandler2.post(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
							conditionArea.setLayoutParams(params);
						}
					});
					// 从高度判断
					height = conditionArea.getMeasuredHeight();
					// When the target is not a multiple of 4 the last step passes it, for example
					// 128 then 132 for a 130 px target.
					while (height < targetHeight) {
						height += 4;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
						}
						// Each posted runnable reads the shared height field when it runs, not
						// when it was posted, so it may apply a later value.
						mainHandler2.post(new Runnable() {
							@Override
							public void run() {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height);
								conditionArea.setLayoutParams(params);
							}
						});
					}
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				private int height;

				@Override
				public void run() {
					height = conditionArea.getMeasuredHeight();
					while (height > 0) {
						height -= 4;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
						}
						mainHandler2.post(new Runnable() {
							@Override
							public void run() {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT, height);
								conditionArea.setLayoutParams(params);
							}
						});
					}
					// After the loop this forces exactly 0 px, whatever remainder the 4 px steps
					// left.
					mainHandler2.post(new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, 0);
							conditionArea.setLayoutParams(params);
							// Redraws the list area after the panel has closed.
							listContainer.invalidate();
						}
					});
				}
			}).start();
		}
	}

	/**
	 * 显示日期选择器
	 * 
	 * @param dateType
	 *            0为开始日期,1为结束日期
	 */
	protected void showDateDialog(final int dateType) {
		// If the current text can't be parsed, tempDate stays null and is passed to the dialog as
		// is.
		Date tempDate = null;
		if (dateType == 0) {
			try {
				tempDate = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
			} catch (Exception e) {
				AppLog.debug("UI", "日期格式有误");
			}
		} else if (dateType == 1) {
			try {
				tempDate = AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString());
			} catch (Exception e) {
				AppLog.debug("UI", "日期格式有误");
			}
		}
		SingleDateDialog picker = SingleDateDialog.newInstance(tempDate);
		picker.show(((FragmentActivity) hostContext).getSupportFragmentManager(), "singleDialog");
		picker.setOnDateSelectedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				try {
					if (dateType == 0) {
						beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						Date end = AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString());
						// Keeps the range ordered: a begin date after the end also moves the end
						// to it, and the end branch does the same the other way.
						if (date.after(end)) {
							endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						}
					} else if (dateType == 1) {
						endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						Date begin = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
						if (date.before(begin)) {
							beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						}
					}
				} catch (Exception e) {
					AppLog.debug("UI", "日期格式有误");
				}
			}
		});
	}

	/**
	 * 设置无更多数据可加载标志
	 * 
	 * @param noMoreData
	 *            true无数据可加载 false还有更多数据可以加载
	 */
	protected void setNoMoreData(boolean noMoreData) {
		// Read by the scroll listener; while false, no next page is loaded.
		hasMore = !noMoreData;
	}

	/**
	 * 数据适配器
	 */
	protected CashArriveAdapter createAdapter() {
		// The listener gets the same adapter it is attached to, so taps change this adapter's
		// selection.
		CashArriveAdapter adapter = new CashArriveAdapter(this);
		adapter.setActionListener(createItemListener(adapter));
		return adapter;
	}

	/**
	 * 请求数据
	 */
	protected void requestData() {
		// Only one request runs at a time; while loading is true this returns without sending, and
		// loading is cleared at the end of the delayed handler below or by a new search or refresh.
		if (request != null && !loading) {
			loading = true;
			// Captured so the delayed handler can tell whether a newer request has replaced this
			// one.
			final CashArriveRequestEntity sentRequest = request;
			requestStartTime = System.currentTimeMillis();
			new CashArriveRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
				@Override
				public void onLoginTimeOut() {
					super.onLoginTimeOut();
					handleLoginTimeout();
				}

				@Override
				public void dispatchMessage(android.os.Message msg) {
					super.dispatchMessage(msg);
					final int what = msg.what;
					// For example, a reply after 250 ms waits another 350 ms, and a reply after
					// 900 ms runs at once.
					requestEndTime = System.currentTimeMillis();
					AppLog.info("lxh", "requestAfterTime===" + requestEndTime + "====requestBeforeTime==" + requestStartTime
							+ "===intervalTime===" + delayMillis);
					if (requestEndTime - requestStartTime > 600) {
						delayMillis = 0L;
					} else {
						delayMillis = 600 - (requestEndTime - requestStartTime);
					}
					// Pages after the first are never delayed.
					if (!request.getNextPage().trim().equals("1")) {
						delayMillis = 0;
					}
					// Copies the message, because the looper may recycle the original after
					// dispatch returns.
					final android.os.Message day = new android.os.Message();
					day.copyFrom(msg);
					/*
					 * 首页请求的结果至少在发出请求600毫秒后才处理
					 */
					mainHandler2.postDelayed(new Runnable() {

						@Override
						public void run() {
							// Drops the reply when a search, refresh or new start has replaced
							// request; loading then stays as that newer call set it.
							if (sentRequest != request) {
								return;
							}
							switch (what) {
							case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
								// On a fresh query an error empties the list and zeroes the
								// summary; on a later page it only stops paging.
								if (freshQuery) {
									adapter.clear();
									accSum = "000";
									updateSummary("0.00", "0");
									freshQuery = false;
									firstLoad = true;
								}
								setNoMoreData(true);
								break;
							case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
								if (freshQuery) {
									adapter.clear();
									freshQuery = false;
									firstLoad = true;
								}
								// The response entity arrives in the message's obj.
								CashArriveResponseEntity response = (CashArriveResponseEntity) day.obj;
								adapter.addItems(response.getRecords());
								

								adapter.notifyDataSetChanged();
								accSum = response.getAccSum();
								// The raw amount is passed to formatFenToYuan before display, and
								// the count is the server's total.
								updateSummary(CommonUtils.formatFenToYuan(response.getAccSum()), response.getTotal());

								if (firstLoad) {
									startPushMessage();
								}
								// Compares count and total as strings: 10 loaded of "23" keeps
								// paging, while 23 of "23" stops it.
								if (("" + adapter.getCount()).equals(response.getTotal())) {
									setNoMoreData(true);
								} else {
									setNoMoreData(false);
								}
								
								break;
							default:
								// Other result codes show a warning and leave hasMore unchanged.
								showWarningCode("获取数据失败", 0);
								break;
							}
							// Shows the no-data view whenever the adapter holds no rows after any
							// outcome.
							setNoDataVisible(adapter == null || adapter.getCount() == 0);
							listView.onRefreshComplete();
							footerView.setVisibility(View.INVISIBLE);
							// Cleared only here, after the delay, so no other request is sent
							// while a reply is pending.
							loading = false;
						}
					}, delayMillis);
				}
			}, request).start();
			// A first page also starts the refreshing header and hides the no-data view until the
			// reply is handled.
			if (request.getNextPage().trim().equals("1")) {
				AppLog.info("lxh", "NextPage()===" + request.getNextPage());
				listView.setRefreshing();
				setNoDataVisible(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v == notAccountText){
			Intent intent = null;
			AppLog.info("lxh","not_account----------------------");
			// Implicit action intent; which activity opens depends on what handles this action.
			intent = new Intent("com.talvatia.wpb.action.NOT_ACCOUNT_REMIND");
			startActivity(intent);
		}
		
	}

	/**
	 * Sends ten steps of accSum/1000*(i+1), 80 ms apart. The tenth step is accSum/100 with two
	 * decimals, whose digits with the dot removed equal accSum again, for example 250000 gives
	 * "2500.00". If accSum is empty or not a number, each step throws before sleeping, so the loop
	 * ends at once.
	 */
	public class AmountAnimator implements Runnable {
		@Override
		public void run() {
			for (int i = 0; i < 10; i++) {
				try {
					BigDecimal bd = new BigDecimal(accSum).divide(new BigDecimal(1000)).multiply(new BigDecimal(i + 1));
					Message msg = new Message();
					msg.what = 1;
					msg.obj = new DecimalFormat("#.00").format(bd.doubleValue());
					amountHandler.sendMessage(msg);
					Thread.sleep(80);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			accSum = "000";
		}

	}

	@SuppressLint("HandlerLeak")
	public Handler amountHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				accSumView.setCurrencyValue(CommonUtils.formatFenToYuan(msg.obj.toString().replace(".", "")));
				break;
			}
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before setContentView and all posting code, since initUi and requestData depend
		// on it.
		mainHandler2 = new Handler(getMainLooper());
		setContentView(R.layout.activity_cash_arrive);
		hostContext = this;
		initDates();
		findViews();
		initUi();
		bindListeners();
		// Makes the first response clear the adapter and set firstLoad.
		freshQuery = true;
		if (ApplicationData.getInstance() != null && ApplicationData.getInstance().getMember() != null) {
			// When the receiver's static lastEntity is set, all records are queried with blank
			// dates and page size 99, and the blank dates also make refreshes query everything.
			if (FyPushMsgBroadcastReceiver.lastEntity != null) {
				loadPage(0, "", "");// 查询全部数据
				request.setPageSize("99");
				startDate = "";
				endDate = "";
			} else {
				// The first query uses the server date from initDates. startDate and endDate,
				// reused by pull-to-refresh, come from the date views, which were filled from the
				// same server date.
				String date = AppConstants.DATE_FORMAT_COMPACT.format(today);
				loadPage(0, date, date);// 查询当天数据
				startDate = beginDateView.getText().toString().replace(".", "");
				endDate = endDateView.getText().toString().replace(".", "");
			}
			// This action is broadcast before the first request is sent.
			Intent intent = new Intent("com.talvatia.wpb.action.PUSH_MESSAGE_CASHARRIVE");
			sendBroadcast(intent);
			requestData();
		} else {
			handleLoginTimeout();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume, a missing application data instance or member goes to the login-timeout
		// handling.
		if (ApplicationData.getInstance() == null || ApplicationData.getInstance().getMember() == null) {
			handleLoginTimeout();
		}
	}
}
