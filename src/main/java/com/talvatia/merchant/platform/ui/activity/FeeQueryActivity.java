/*
 * Queries fee records for a date range and shows them in a pull-to-refresh list with count, fee
 * and day totals. onCreate finds the views, binds the date and button listeners and builds the
 * list before startQuery sends the first request for the server's current day. Each request goes
 * through requestFees, whose callback is held back until at least 600 ms after the request
 * started, then clears or appends the adapter according to the shared reloadPending flag and
 * rewrites the summary. The condition panel opens and closes by growing or shrinking its height
 * from a background thread that posts each step to mainHandler3.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FeeQueryAdapter2;
import com.talvatia.merchant.platform.net.request.FeeQueryRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FeeQueryBean;
import com.talvatia.merchant.platform.entity.FeeQueryRequestEntity;
import com.talvatia.merchant.platform.entity.FeeQueryResponseEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.calendar.SingleDateDialog;
import com.talvatia.merchant.platform.widget.calendar.OnDateSelectedListener;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;
import com.talvatia.merchant.platform.widget.HelpPopWindow;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * 文件描述：手续费查询
 */
public class FeeQueryActivity extends ActionBarActivity {

	private Context context;
	private FeeQueryRequestEntity requestEntity;
	private FeeQueryAdapter2 adapter;
	/**
	 * Digits of the fee total in fen from the last successful response, summed as a long;
	 * FeeAmountTicker reads it, so it stays empty until a result arrives.
	 */
	private String totalFeeText = "";

	private PullToRefreshListView refreshListView; // 下拉刷新的listview
	private ViewGroup listParent;

	// 页面view
	private View conditionArea;
	private View searchConditionLayout;
	private View searchConditionIcon;
	private TextView countSumView;
	private CurrencyTextView feeSumView;
	private TextView daysView;
	private View submitButton;
	private View cancelButton;
	private TextView beginDateView;
	private TextView endDateView;
	private View footerView, noDataView;

	/** listview 是否在加载更多啦 */
	protected boolean loading;
	/** listview 是否还有更多数据 */
	protected boolean hasMore = true;
	/** 标志, 下次结果返回时是否先清空列表 */
	private boolean reloadPending;

	// 工具类
	protected Handler mainHandler3;
	private HelpPopWindow popupWindow;
	/**
	 * startTime is stamped by requestFees and currentTime by remainingDelay; together they give
	 * the minimum display delay.
	 */
	private long currentTime, startTime;
	private ActionItem pendingActionItem;

	private ActionItem actionItem;

	/** 占位区 */
	private View placeholderView;

	/**
	 * Message code that amountHandler turns into an update of the fee total view.
	 */
	public static final int WHAT_UPDATE_FEE = 0x001;
	@SuppressLint("HandlerLeak")
	public Handler amountHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_UPDATE_FEE:
					// The message text is a two-decimal number such as "123.00"; dropping the dot
					// gives "12300", which is passed on to be formatted as yuan.
					feeSumView.setCurrencyValue(CommonUtils.formatFenToYuan(msg.obj.toString().replace(".", "")));
					break; default:
					break;
			}
		}
	};

	/**
	 * Order matters: mainHandler3 must exist before any request callback, findViews must run
	 * before the listeners and list are set up, and bindListeners fills the date fields that
	 * startQuery then reads.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler3 = new Handler(getMainLooper());
		setContentView(R.layout.activity_fee_queue);
		context = this;
		findViews();
		initAll();
		startQuery();
	}

	private void startQuery() {
		// Set before requesting so that the first result replaces whatever the adapter holds
		// instead of being appended.
		reloadPending = true;
		setQueryParams(beginDateView.getText().toString().replace(".", ""), endDateView.getText().toString().replace(".", ""));
		requestFees();
	}

	/**
	 * Each view is checked for null so the summary can be written even when the layout lacks one
	 * of the fields.
	 */
	protected void updateSummary(String count, String fee, String days) {
		if (countSumView != null) {
			countSumView.setText(count);
		}
		if (daysView!=null) {
			daysView.setText(days);
		}
		if (feeSumView != null) {
			feeSumView.setCurrencyValue(fee);
		}
	}

	private void initAll() {
		initTitle();
		bindListeners();
		setupListView();
	}

	private void findViews() {
		conditionArea = findViewById(R.id.condition_dynamic_area);
		searchConditionLayout = findViewById(R.id.ll_search_condition);
		searchConditionIcon = findViewById(R.id.iv_search_condition);
		countSumView = (TextView) findViewById(R.id.info_count_sum);
		feeSumView = (CurrencyTextView) findViewById(R.id.info_fee_sum);
		daysView = (TextView) findViewById(R.id.info_days);
		submitButton = findViewById(R.id.submit_btn);
		cancelButton = findViewById(R.id.cancel_btn);
		beginDateView = (TextView) findViewById(R.id.edittext_begdate);
		endDateView = (TextView) findViewById(R.id.edittext_enddate);
		listParent = (ViewGroup) findViewById(R.id.list_content_parent);
		noDataView = findViewById(R.id.no_data_info);
	}

	private void initTitle() {
		addLeftBackButton(this);
		setTitleText(getResources().getString(R.string.function_fee_queue));
	}

	/**
	 * Returns how long to wait so that results appear no sooner than 600 ms after requestFees
	 * started; a response after 200 ms waits 400 ms, one after 700 ms waits 0.
	 */
	protected long remainingDelay() {
		currentTime = System.currentTimeMillis();
		if (currentTime - startTime <= 600) {
			return 600 - (currentTime - startTime);
		}
		return 0;
	}

	protected void bindListeners() {
		if (beginDateView!=null) {
			// Input type TYPE_NULL keeps the keyboard away; the date is only changed through the dialog.
			beginDateView.setInputType(InputType.TYPE_NULL);
			// Both fields start on the server's current date, so the first query covers a single
			// day.
			beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(this.context)));
			beginDateView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					showCalendarDialog(0, beginDateView);
				}
			});
		}
		if (endDateView!=null) {
			endDateView.setInputType(InputType.TYPE_NULL);
			endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(this.context)));
			endDateView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					showCalendarDialog(0, endDateView);
				}
			});
		}
		if (submitButton!=null) {
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Deselecting keeps the header's selected state matching the panel, which is
					// collapsed below after a valid query.
					searchConditionLayout.setSelected(false);
					String startDate = beginDateView.getText().toString().replace(".", "");
					String endDate = endDateView.getText().toString().replace(".", "");
					// The first six characters of both dot-stripped texts must match, otherwise
					// only the warning is shown and no request is sent.
					if (!startDate.substring(0, 6).equals(endDate.substring(0, 6))) {
						showWarningCode("只能查询同一月份内的数据", 0);
					} else {
						// ----------条件改变，恢复初始化
						adapter.clear();
						adapter.notifyDataSetChanged();
						reloadPending = true;
						setQueryParams(startDate, endDate);
						requestFees();
						toggleConditionArea(false);
					}
				}
			});
		}
		if (cancelButton!=null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (endDateView != null) {
						//  点击取消，日期默认为当天。
						endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(context)));
					}
					if (beginDateView!=null) {
						//  点击取消，日期默认为当天。
						beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(context)));
					}
				}
			});
		}
		if (searchConditionLayout!=null) {
			searchConditionLayout.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The header's selected state doubles as the open or closed flag, so each tap
					// flips both the state and the panel.
					boolean selected = v.isSelected();
					v.setSelected(!selected);
					toggleConditionArea(!selected);
				}
			});
		}
	}

	/**
	 * Opens the calendar with the field's current text and writes the chosen date string back into
	 * the same field; cancelling leaves it unchanged.
	 */
	private CalendarDialog showCalendarDialog(int calendarMode, final TextView target) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		CalendarDialog calendarDialog = new CalendarDialog(calendarMode, target.getText().toString());
		calendarDialog.show(fragmentManager, "calendarDialog");
		calendarDialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
			@Override public void onDateSelected(String dateString) {
				target.setText(dateString);
			}

			@Override public void onCancel() {
			}
		});
		return calendarDialog;
	}

	/** 设置listView */
	private void setupListView() {
		if (listParent != null) {
			refreshListView = new PullToRefreshListView(this, 1);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			refreshListView.setLayoutParams(layoutParams);
			refreshListView.setLabelTextColor(getResources().getColor(R.color.grey_dark));
			refreshListView.setPullLabels(getResources().getString(R.string.pull_to_refresh_pull_headerlabel1), getResources().getString(R.string.pull_to_refresh_pull_footerlabel1));

			refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override public void onRefresh() {
					setLoadingVisible(false);
					// Only a pull from the top reloads; refreshData reuses the last requestEntity,
					// so dates edited but not submitted are ignored.
					if (refreshListView.isPullFromTop()) {
						refreshData();
					}
					// refreshListView.onRefreshComplete() is scheduled one minute later whether or not the request
					// has returned.
					mainHandler.postDelayed(new Runnable() {
						@Override public void run() {
							refreshListView.onRefreshComplete();
						}
					}, 60000L);
				}
			});
			final ListView listView = (ListView) refreshListView.getRefreshableView();
			if (listView != null) {
				listView.setDividerHeight(0);
				listView.setFadingEdgeLength(0);// 滚动条渐变
				listView.setBackgroundResource(R.color.transparent);
				listView.setCacheColorHint(0);
				listView.setSelector(android.R.color.transparent);
				adapter = createAdapter();
				listView.setAdapter(adapter);
				// The loading footer is added hidden and is set INVISIBLE again after every
				// response.
				footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_loading_view, null);
				footerView.setVisibility(View.GONE);
				listView.addFooterView(footerView);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Fires when the last visible row is within three of the end, the footer
						// included: with 20 rows, first visible 15 and 3 visible, 18 > 17 triggers
						// it.
						if (firstVisibleItem + visibleItemCount > totalItemCount - 3) {
							// node 最后三条数据加载
							if (hasMore && !loading) {
								loadNextPage();// 加载更多
							}
						}
					}
				});
			}
			listParent.addView(refreshListView);
		}
	}

	protected void loadNextPage() {}// empty

	/**
	 * Marks the next result as a full replacement and sends the request again.
	 */
	protected void refreshData() {
		reloadPending = true;
		requestFees();
	}

	public class FeeAmountTicker implements Runnable {

		@Override public void run() {
			// Shows the fee counting up in ten steps of 10 % each, 80 ms apart, and must run off
			// the main thread because it sleeps.
			for (int i = 0; i < 10; i++) {
				try {
					BigDecimal feeBigDecimal = new BigDecimal(totalFeeText);
					// The fen total is divided by 1000 and multiplied by the step number: 12300
					// fen gives 12.3 at step one and 123.0 at step ten, which amountHandler turns
					// back into fen digits.
					BigDecimal currentBigDecimal = feeBigDecimal.divide(new BigDecimal(1000)).multiply(new BigDecimal(i + 1));
					Message message = new Message();
					message.what = WHAT_UPDATE_FEE;
					message.obj = new DecimalFormat("#.00").format(currentBigDecimal.doubleValue());
					amountHandler.sendMessage(message);
					Thread.sleep(80);
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.warn("UI", "BigDecimal format failed... [totalAmont: " + totalFeeText + " ]");
					break;
				}
			}
		}
	}

	private void requestFees() {
		// Stamped before sending so that remainingDelay can measure from this moment.
		startTime = System.currentTimeMillis();

		FeeQueryRequest ftr = new FeeQueryRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override public void dispatchMessage(Message msg) {
				// The message is copied because Android's Looper recycles the original once
				// dispatchMessage returns, and the delayed runnable reads it later.
				final Message copy = new Message();
				copy.copyFrom(msg);
				mainHandler3.postDelayed(new Runnable() {
					@Override public void run() {
						switch (copy.what) {
							case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
								FeeQueryResponseEntity entity = (FeeQueryResponseEntity)copy.obj;
								List<FeeQueryBean> records = entity.getRecords();
								// Only the first result after a reload clears the adapter; later
								// results are appended to it.
								if (reloadPending) {
									adapter.clear();
									reloadPending = false;
								}
								setLoadingVisible(false);
								adapter.addItems(records);
								adapter.notifyDataSetChanged();

								// The count and fee totals cover only the records of this
								// response, while the day figure is the adapter's whole row count.
								int totalCount = 0;
								long totalFee = 0;
								for (FeeQueryBean b : records) {
									totalCount += Integer.parseInt(b.getCount());
									// Factorage is summed as whole fen in a long, and
									// formatFenToYuan converts it only for display.
									totalFee += Long.parseLong(b.getFactorage());
									System.out.println(totalFee);
								}
								totalFeeText = totalFee+"";

								updateSummary("" + totalCount, CommonUtils.formatFenToYuan("" + totalFee), "" + adapter.getCount());
								break;
							// A data error shows the no-data view; the summary is zeroed only when
							// a reload was pending, so appended pages keep their totals.
							case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
								if (reloadPending) {
									adapter.clear();
									reloadPending = false;
									updateSummary("0", "0.00", "0");
								}
								setLoadingVisible(true);
								break;
							default:
								showWarningCode("获取数据失败，请检查网络连接", 0);
								break;
						}
						// Runs for every outcome, stopping the refresh indicator and hiding the
						// footer even after a failure.
						refreshListView.onRefreshComplete();
						footerView.setVisibility(View.INVISIBLE);
					}
				}, remainingDelay());
			}

			@Override
			public void onLoginTimeOut() {
				// The activity's handling runs before the base class handles the timeout.
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, requestEntity);
		// The request reads requestEntity as it is now, so setQueryParams must have been called
		// first.
		ftr.start();
		refreshListView.setRefreshing();
		setLoadingVisible(false);
	}

	/**
	 * Despite its name this toggles the no-data view; false makes it INVISIBLE, so it still keeps
	 * its space in the layout.
	 */
	private void setLoadingVisible(boolean visible) {
		if (noDataView != null) {
			noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** 弹出popupWindow */
	protected void showPopup() {
		// ensurePopup must have run first, because popupWindow stays null until then.
		popupWindow.notifyPagerChanged();
		popupWindow.showAtLocation(getContentParent(), Gravity.NO_GRAVITY, 0, 0);
	}

	/** 创建弹出PopupWindow */
	protected void ensurePopup() {
		if (popupWindow == null) {
			popupWindow = HelpPopWindow.create(this);
		}
	}

	/**
	 * The listener is created with this adapter so its clicks can change the adapter's selection
	 * and refresh it.
	 */
	protected FeeQueryAdapter2 createAdapter() {
		FeeQueryAdapter2 adapter = new FeeQueryAdapter2(this);
		adapter.setListener(createItemListener(adapter));
		return adapter;
	}

	protected FeeQueryAdapter2.FeeQueryListener createItemListener(final FeeQueryAdapter2 adapter) {
		return new FeeQueryAdapter2.FeeQueryListener() {
			@Override public void onItemClick(int position, FeeQueryAdapter2.FeeQueryItem item) {
				// A row click both marks the position as selected and flips the item's checked
				// state before redrawing.
				adapter.setSelectedPosition(position);
				item.setChecked(!item.isChecked());
				adapter.notifyDataSetChanged();
			}

			@Override public void onItemViewClick(int position, FeeQueryAdapter2.FeeQueryItem item) {
				// Row-view clicks and long clicks open the same detail screen by intent action,
				// passing the item's bean under "data".
				Intent intent = new Intent("com.talvatia.wpb.action.FEE_QUEUE_DETAIL");
				intent.putExtra("data", item.getBean());
				startActivity(intent);
			}

			@Override public void onItemLongClick(int position, FeeQueryAdapter2.FeeQueryItem item) {
				Intent intent = new Intent("com.talvatia.wpb.action.FEE_QUEUE_DETAIL");
				intent.putExtra("data", item.getBean());
				startActivity(intent);
			}
		};
	}

	protected void setQueryParams(String begDate, String endDate) {
		// A fresh entity is built each time; the institution code comes from the member held in
		// ApplicationData.
		requestEntity = new FeeQueryRequestEntity();
		requestEntity.setEndDt(endDate);
		requestEntity.setStartDt(begDate);
		requestEntity.setInsCd(ApplicationData.getInstance().getMember().getInsCd());

	}

	/** 隐藏/显示交易筛选条件 */
	public void toggleConditionArea(boolean show) {
		if (show) {
			conditionArea.setVisibility(View.VISIBLE);
			// The panel grows towards this dimension; starting from a height of 1 it takes about
			// targetHeight / 4 steps, 50 for 200 px.
			final int targetHeight = getResources().getDimensionPixelSize(R.dimen.tranc_his_condition_dynamic_height);
			new Thread(new Runnable() {
				private int height;

				@Override public void run() {
					mainHandler3.post(new Runnable() {
						@Override public void run() {
							conditionArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
						}
					});
					// Read on the worker thread, so it may be taken before the posted height of 1
					// has been applied.
					height = conditionArea.getMeasuredHeight();
					while (height < targetHeight) {
						height += 4;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {}
						mainHandler3.post(new Runnable() {
							// The runnable reads the shared height field when it runs, not when
							// posted, so several posts may apply the same later value.
							@Override public void run() {
								conditionArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
							}
						});
					}
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				private int height;

				@Override public void run() {
					// Shrinks in steps of 4 px from the measured height; the last step can go
					// below zero, so the final post pins the height to 0.
					height = conditionArea.getMeasuredHeight();
					while (height > 0) {
						height -= 4;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {}
						mainHandler3.post(new Runnable() {
							@Override public void run() {
								conditionArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
							}
						});
					}
					mainHandler3.post(new Runnable() {
						@Override public void run() {
							conditionArea.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
							// Redrawn after the panel reaches zero so the list takes over the
							// freed space.
							listParent.invalidate();
						}
					});
				}
			}).start();
		}
	}

	// 0 为开始日期，1为结束日期
	protected void showDatePicker(final int type) {
		// A text that fails to parse leaves the date null, and the dialog is opened with null.
		Date startDate = null;
		if (type == 0) {
			try {
				startDate = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
			} catch (Exception e) {
				AppLog.debug("UI", "日期格式有误");
			}
		} else if (type == 1) {
			try {
				startDate = AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString());
			} catch (Exception e) {
				AppLog.debug("UI", "日期格式有误");
			}
		}

		SingleDateDialog dialog = SingleDateDialog.newInstance(startDate);
		dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "singleDialog");
		dialog.setOnDateSelectedListener(new OnDateSelectedListener() {
			@Override public void onDateSelected(Date date) {
				try {
					if (type == 0) {
						beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						Date endDate = AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString());
						// Keeps the range ordered: choosing a start after the end moves the end to
						// the same day, and choosing an end before the start moves the start.
						if (date.after(endDate)) {
							endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						}
					} else if (type == 1) {
						endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						Date startDate = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
						if (date.before(startDate)) {
							beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
						}
					}
				} catch (Exception e) {
					AppLog.debug("UI", "日期格式有误");
				}
			}
		});
	}
}
