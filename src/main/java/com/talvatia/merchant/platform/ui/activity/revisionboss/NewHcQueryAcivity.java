/*
 * Queries fee records for a date range and shows them in a list, with totals for days, transaction
 * count and fee, and opens a per-day screen when a row is tapped. The dates are read from two text
 * views with their dots removed and packed into a FeeQueryRequestEntity, and requestFees sends it.
 * onStart queries every time the screen is shown, and the query button queries again after a
 * same-month check. The response handler waits until at least 600 ms have passed since the query
 * began, then fills the adapter, the summary and the no-data view. Touch and scroll listeners
 * share tracking fields that expand or collapse a top panel and slide a footer out and back in; a
 * Handler message brings the footer back when scrolling stops.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FeeQueryAdapter3;
import com.talvatia.merchant.platform.net.request.FeeQueryRequest;
import com.talvatia.merchant.platform.entity.FeeQueryBean;
import com.talvatia.merchant.platform.entity.FeeQueryRequestEntity;
import com.talvatia.merchant.platform.entity.FeeQueryResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog.OnCalendarSelectListener;

import java.util.List;

/**
 * Suppresses the lint warning raised for the anonymous Handler subclass created in onCreate.
 */
@SuppressLint("HandlerLeak")
public class NewHcQueryAcivity extends ActionBarActivity implements OnClickListener {

	/**
	 * Intent extra key under which the tapped row's FeeQueryBean is passed to the day detail
	 * screen.
	 */
	public static final String dayFeeDetailKey = "dayFeeDetail";

	private RelativeLayout startDateLayout;
	private RelativeLayout endDateLayout;
	private Button resetButton;
	private Button queryButton;
	/**
	 * 查询到的天数
	 */
	private TextView queryDaysText;
	/**
	 * 总笔数
	 */
	private TextView countSumText;
	/**
	 * 手续费合计
	 */
	private CurrencyTextView feeSumText;
	private ListView listView;
	private FeeQueryAdapter3 adapter;
	/**
	 * 无数据提示
	 */
	private RelativeLayout noDataLayout;
	private TextView startDateText;
	private TextView endDateText;
	/**
	 * Kept across onStart calls; it is rebuilt only by the query button after the month check
	 * passes, or when it is still null.
	 */
	private FeeQueryRequestEntity queryRequest;
	private ImageView arrowImage;
	/**
	 * 发起查询时的毫秒值
	 */
	private long queryStartMillis;
	/**
	 * 查询完毕时的毫秒值
	 */
	private long currentMillis;
	private String startDate;
	private String endDate;
	private View detailTopLayout;
	private LinearLayout footerLayout;
	/**
	 * 底部布局是否隐藏
	 */
	private boolean footerHidden;
	/**
	 * 底部布局是否正在执行动画
	 */
	private boolean footerAnimating;
	/**
	 * Built once in initAnimations and reused for every hide and show of the footer.
	 */
	private AnimationSet hideAnimation;
	private AnimationSet showAnimation;
	private Handler handler;

	/**
	 * Touch tracking shared by the list's touch listener: ACTION_DOWN and ACTION_MOVE write it,
	 * and ACTION_UP reads it.
	 */
	private int lastTouchY;
	private boolean scrollingDown;
	/**
	 * Sum of absolute vertical movement over one gesture, reset on ACTION_UP and ACTION_CANCEL.
	 */
	private int scrollDistance;
	private int touchSlop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_hc_detail);
		// Drag threshold for the top panel: ACTION_UP needs all of it to open the panel and a
		// tenth of it to close the panel.
		touchSlop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
		// initViews must run first, because initPage's listeners and animations use the views it
		// assigns.
		initViews();
		initPage();


		// Created after the views; requestFees and the scroll listener only use it from callbacks
		// that run after onCreate returns.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						// When the list's last row is visible the footer stays hidden; otherwise a
						// hidden footer slides back in.
						if (listView.getLastVisiblePosition() != adapter.getCount() - 1) {
							if (footerHidden) {
								footerLayout.clearAnimation();
								footerLayout.startAnimation(showAnimation);
							}
						}
						break;

					default:
						break;
				}
			};
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		// Runs on first display and on every return to this screen, so the list is cleared and
		// fetched again. The existing request is reused, so a date changed in the calendar takes
		// effect only after the query button is pressed.
		adapter.clear();
		startDate = startDateText.getText().toString().replace(".", "");
		endDate = endDateText.getText().toString().replace(".", "");
		if (queryRequest == null) {
			buildQueryRequest(startDate, endDate);
		}
		requestFees();
		super.onStart();
	}

	/**
	 *  先把日期设置为今天。
	 */
	private void setDatesToToday() {
		if (startDateText != null) {
			// Both dates start on the server's current date, so the first query covers a single
			// day.
			startDateText.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(this)));
		}
		if (endDateText != null) {
			endDateText.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(this)));
		}
	}

	/**
	 *  查询手续费
	 */
	private void requestFees() {
		// Read later by getRequestDelay so that results appear no sooner than 600 ms after this
		// point.
		queryStartMillis = System.currentTimeMillis();
		showMessageFlag("正在查询", true);
		// dispatchMessage is overridden, so every message, whether success or error, first closes
		// the progress dialog shown above.
		new FeeQueryRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				// Copied because the Looper recycles the original after dispatch, while the
				// delayed Runnable reads the message later.
				final Message copy = new Message();
				copy.copyFrom(msg);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						switch (copy.what) {
							// 无记录
							case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
								// Clears the list and zeroes the summary, with the fee shown as
								// 0.00.
								adapter.clear();
								showSummary("0", "0", "0.00");
								break;
							// 查询成功
							case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
								FeeQueryResponseEntity responseEntity = (FeeQueryResponseEntity) copy.obj;
								List<FeeQueryBean> records = responseEntity.getRecords();
								// Count and factorage arrive as strings. Each is parsed and
								// summed, and factorage is summed as a long in fen. For example,
								// factorages "150" and "275" give 425, which formatFenToYuan
								// converts to yuan.
								int countSum = 0;
								long feeSum = 0;
								// Items are appended, not replaced; both callers clear the adapter
								// before requesting.
								adapter.addItems(records);
								adapter.notifyDataSetChanged();
								for (FeeQueryBean feeQueryBean : records) {
									countSum += Integer.parseInt(feeQueryBean.getCount());
									feeSum += Long.parseLong(feeQueryBean.getFactorage());
								}

								showSummary(adapter.getCount() + "", countSum + "", CommonUtils.formatFenToYuan("" + feeSum));

								break;
							default:
								// Any other result code leaves the list as it was and shows a
								// network warning.
								showWarningCode("获取数据失败，请检查网络连接", 0);
								break;
						}
						// Runs after every branch, so the no-data view always matches the list's
						// final size.
						setNoDataVisible(adapter == null || adapter.getCount() == 0);
					}
				}, getRequestDelay());
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, queryRequest).start();
	}

	/**
	 * Show slides the footer up from one own-height below while it fades in, both over 600 ms.
	 * Hide slides it down over 500 ms and fades it out over 600 ms. setFillAfter keeps each end
	 * state, so a hidden footer stays off-screen until showAnimation runs.
	 */
	private void initAnimations() {
		AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
		alphaIn.setDuration(600);
		AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
		alphaOut.setDuration(600);
		showAnimation = new AnimationSet(true);
		showAnimation.setFillAfter(true);
		TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		translate.setDuration(600);
		showAnimation.addAnimation(translate);
		showAnimation.addAnimation(alphaIn);
		showAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				footerLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				footerLayout.setVisibility(View.VISIBLE);
				// Clearing the flags here lets the scroll listener hide the footer again.
				footerHidden = false;
				footerAnimating = false;
			}
		});
		hideAnimation = new AnimationSet(true);
		hideAnimation.setFillAfter(true);
		TranslateAnimation translate2 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
				0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
		translate2.setDuration(500);
		hideAnimation.addAnimation(translate2);
		hideAnimation.addAnimation(alphaOut);
		hideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				footerLayout.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing footerAnimating here lets the next scroll start another hide, and
				// footerHidden lets handler message 1 show the footer again.
				footerAnimating = false;
				footerHidden = true;
			}
		});
	}

	private void setListeners() {
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		arrowImage.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	/**
	 *  初始画控件
	 */
	private void initViews() {
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		resetButton = (Button) findViewById(R.id.hc_reset);
		queryButton = (Button) findViewById(R.id.hc_query);
		queryDaysText = (TextView) findViewById(R.id.hc_query_days);
		countSumText = (TextView) findViewById(R.id.hc_fee_queu_count_sum);
				feeSumText = (CurrencyTextView) findViewById(R.id.hc_fee_queue_fee_sum);
		listView = (ListView) findViewById(R.id.hc_query_listview);
		detailTopLayout = findViewById(R.id.list_hc_detail_top_layout);
		footerLayout = (LinearLayout) findViewById(R.id.hc_footer);
		startDateLayout = (RelativeLayout) findViewById(R.id.start_list_laout_date);
		startDateText = (TextView) findViewById(R.id.hc_start_list_laout_date);
		endDateText = (TextView) findViewById(R.id.hc_end_list_laout_date);
		endDateLayout = (RelativeLayout) findViewById(R.id.end_list_laout_date);
		arrowImage = (ImageView) findViewById(R.id.list_arrow);
		adapter = new FeeQueryAdapter3(NewHcQueryAcivity.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Rows are FeeQueryAdapter3.FeeQueryItem wrappers. The wrapped bean goes to the
				// day screen through an implicit action intent.
				FeeQueryBean bean = ((FeeQueryAdapter3.FeeQueryItem) adapter.getItem(position)).getBean();
				Intent intent = new Intent("com.talvatia.wpb.action.NEW_HC_DAY");
				intent.putExtra(dayFeeDetailKey, bean);
				startActivity(intent);
			}
		});
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The listener returns false, so the ListView still receives every event and
				// scrolls normally.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						lastTouchY = (int) event.getY();
						break;
					}
					case MotionEvent.ACTION_MOVE:
						int tmpY = (int) event.getY();
						// Direction comes from the latest move only, so a long downward drag that
						// ends with a small upward move counts as upward.
						if (tmpY - lastTouchY > 0) {
							scrollingDown = true;
						} else {
							scrollingDown = false;
						}
						// Example: moves of +30 and then -10 px give scrollDistance 40 with
						// scrollingDown false.
						scrollDistance += Math.abs(tmpY - lastTouchY);
						lastTouchY = tmpY;
						break;
					case MotionEvent.ACTION_CANCEL:
						arrowImage.setVisibility(View.VISIBLE);
						arrowImage.setImageResource(R.drawable.jian_05_bottom);
						detailTopLayout.setVisibility(View.GONE);
						scrollDistance = 0;
						break;
					case MotionEvent.ACTION_UP:
						// Opening needs a full touchSlop of drag, the list at its top, and a last
						// move downward. Closing needs only touchSlop/10 of drag with a last move
						// upward, anywhere in the list. With touchSlop 100 px, a 40 px drag up
						// closes the panel, but a 40 px drag down at the top does nothing.
						if (scrollDistance >= touchSlop && listView.getFirstVisiblePosition() == 0 && scrollingDown) {
							if (detailTopLayout.getVisibility() == View.GONE) {
								detailTopLayout.setVisibility(View.VISIBLE);
								arrowImage.setImageResource(R.drawable.jian_05_top);
							}
						} else if (scrollDistance >= touchSlop / 10) {
							if (!scrollingDown) {
								if (detailTopLayout.getVisibility() == View.VISIBLE) {
									detailTopLayout.setVisibility(View.GONE);
									arrowImage.setImageResource(R.drawable.jian_05_bottom);
								}
							}
						}
						scrollDistance = 0;
						break;
					default:
						break;
				}
				return false;
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// Message 1 is handled in onCreate's handler and may slide the footer back
						// in.
						handler.sendEmptyMessage(1);
						break;
					case OnScrollListener.SCROLL_STATE_FLING:
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// 判断当前 是否已经隐藏，是否正在进行动画
						if (!footerHidden && !footerAnimating) {
							// The flags are set at once, so repeated FLING and TOUCH_SCROLL
							// callbacks in the same scroll do not restart the hide.
							footerLayout.setVisibility(View.GONE);
							footerAnimating = true;
							footerHidden = true;
							footerLayout.clearAnimation();
							footerLayout.startAnimation(hideAnimation);
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Opens a calendar preset to the text view's current text and writes the chosen date string
	 * back into that view unchanged. The new date is read only by the next query.
	 */
	private CalendarDialog showCalendarDialog(int highlightDate, final TextView dateTextView) {

		FragmentManager fm = getSupportFragmentManager();
		CalendarDialog calendarDialog = new CalendarDialog(highlightDate, dateTextView.getText().toString());
		calendarDialog.show(fm, "calendarDialog");
		calendarDialog.setOnCalendarSelectListener(new OnCalendarSelectListener() {

			@Override
			public void onDateSelected(String date) {
				dateTextView.setText(date);
			}

			@Override
			public void onCancel() {

			}
		});
		return calendarDialog;
	}

	/**
	 *  构造查询对象
	 *@param startDate
	 *@param endDate
	 */
	private void buildQueryRequest(String startDate, String endDate) {
		queryRequest = new FeeQueryRequestEntity();
		queryRequest.setEndDt(endDate);
		queryRequest.setStartDt(startDate);
		// The institution code comes from the logged-in member held by ApplicationData.
		queryRequest.setInsCd(ApplicationData.getInstance().getMember().getInsCd());
	}

	private void initPage() {
		setupTitleBar();
		setDatesToToday();
		initAnimations();
		setListeners();
	}

	/**
	 *  初始化标题栏
	 */
	private void setupTitleBar() {
		setTitleTextRes(R.string.function_fee_queue);
		addLeftBackButton(this);
	}

	/**
	 * Returns the time left until 600 ms have passed since queryStartMillis, and also records
	 * currentMillis. A response 250 ms after the start waits 350 ms; one at 600 ms or later waits
	 * 0.
	 */
	protected long getRequestDelay() {

		long defaultDelay = 600;
		currentMillis = System.currentTimeMillis();
		if (currentMillis - queryStartMillis <= defaultDelay) {
			return defaultDelay - (currentMillis - queryStartMillis);
		}
		return 0;
	}

	/**
	 * Each view is checked for null on its own, so a missing view skips only its own value.
	 */
	protected void showSummary(String dayCount, String countSum, String feeSum) {

		if (queryDaysText != null) {
			queryDaysText.setText(dayCount);
		}
			if (countSumText != null) {
			countSumText.setText(countSum);
		}
		if (feeSumText != null) {
			feeSumText.setCurrencyValue(feeSum);
		}
	}

	protected void setNoDataVisible(boolean visible) {

		if (noDataLayout != null) {
			noDataLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == endDateLayout) {
			showCalendarDialog(0, endDateText);
		} else if (v == startDateLayout) {
			showCalendarDialog(0, startDateText);
		} else if (v == arrowImage) {
			// The jump to the top is posted 100 ms later, while the panel toggle below happens at
			// once.
			listView.postDelayed(new Runnable() {

				@Override
				public void run() {
					listView.setSelection(0);

				}
			}, 100);
			if (detailTopLayout.getVisibility() == View.VISIBLE) {
				detailTopLayout.setVisibility(View.GONE);
				arrowImage.setImageResource(R.drawable.jian_05_bottom);
			} else {
				detailTopLayout.setVisibility(View.VISIBLE);
				arrowImage.setImageResource(R.drawable.jian_05_top);
			}
		}
		else if (v == resetButton) {
			// Resets the text only; no query runs and the stored request is unchanged until the
			// query button is pressed.
			if (startDateText != null) {
				startDateText.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(this)));
			}
			if (endDateText != null) {
				endDateText.setText(AppConstants.DATE_FORMAT_DOTTED.format(CommonUtils.getServerTimeDate(this)));
			}
		}
		else if (v == queryButton) {
			detailTopLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.jian_05_bottom);

			startDate = startDateText.getText().toString().replace(".", "");
			endDate = endDateText.getText().toString().replace(".", "");
			// Compares the first six characters of the dot-stripped dates, which the warning
			// treats as the month. A string shorter than six characters makes substring throw
			// StringIndexOutOfBoundsException.
			if (!startDate.substring(0, 6).equals(endDate.substring(0,6))) {
				showWarningCode("只能查询同一月份内的数据",0);
			} else {
				adapter.clear();
				// Notifies the adapter at once so the old rows disappear while the new query runs.
				adapter.notifyDataSetChanged();
				buildQueryRequest(startDate, endDate);
				requestFees();
			}
		}
	}
}
