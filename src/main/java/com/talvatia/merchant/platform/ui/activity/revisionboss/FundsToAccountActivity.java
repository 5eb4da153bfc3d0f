/*
 * Lists cash-arrival records for a start/end date range in pages of ten, with a collapsible date
 * filter panel and a footer that hides while the list scrolls. onStart and the query button build
 * a fresh request for page one and call loadData. Scrolling to the last row calls loadNextPage,
 * which advances the same request object and loads again. Replies are matched to requestEntity by
 * identity and shown no sooner than 600 ms after the request, through the handler created in
 * onCreate; that handler also receives the scroll-idle message that brings the footer back.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CashArrivalAdapter;
import com.talvatia.merchant.platform.net.request.CashArriveRequest;
import com.talvatia.merchant.platform.entity.CashArriveRequestEntity;
import com.talvatia.merchant.platform.entity.CashArriveResponseEntity;
import com.talvatia.merchant.platform.entity.CashArriverBean;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CurrencyTextView;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;

import java.util.List;

@SuppressLint("HandlerLeak")
public class FundsToAccountActivity extends ActionBarActivity implements
		View.OnClickListener {
	private LinearLayout footerLayout;

	private Button resetButton;
	private Button queryButton;
	private RelativeLayout startDateLayout;
	private TextView startDateView;
	private RelativeLayout endDateLayout;
	private TextView endDateView;
	private RelativeLayout noDataLayout;
	private CurrencyTextView sumView;
	private TextView queryDaysView;
	private View filterLayout;
	private CashArrivalAdapter adapter;
	private ListView listView;
	private String startDate;
	private String endDate;

	private ImageView arrowView;
	/**
	 * True from sending a request until its delayed result is handled; onScroll will not page
	 * while it is set.
	 */
	protected boolean loading = false;
	private int lastTouchY;
	private int scrollDistance;
	private int touchSlop;
	private boolean scrollingDown;
	/**
	 * Holds the inverse of what setHasMore receives; when false, scrolling to the bottom stops
	 * requesting pages.
	 */
	protected boolean hasMore = true;
	/**
	 * Send time of the latest request, read by getRequestDelay to hold results back.
	 */
	private long lastRequestTime;
	private Handler handler;
	private boolean animating;
	private boolean footerHidden;
	private AnimationSet showFooterAnimation;
	private AnimationSet hideFooterAnimation;
	/**
	 * requestEntity is the current query and loadingEntity the one last sent. Different objects
	 * mean a new query was built, which loadData lets through even while loading is set.
	 */
	private CashArriveRequestEntity requestEntity;
	private CashArriveRequestEntity loadingEntity;
	private long currentTime;
	
	/**
	 * Both date fields start at the server's date, so the first query from onStart covers a single
	 * day.
	 */
	private void updateDateViews() {
		if (startDateView != null) {
			startDateView.setText(AppConstants.DATE_FORMAT.format(CommonUtils
					.getServerTimeDate(this)));
		}
		if (endDateView != null) {
			endDateView.setText(AppConstants.DATE_FORMAT.format(CommonUtils
					.getServerTimeDate(this)));
		}
	}

	/**
	 * The loading flag allows only one request per query at a time. It is cleared only inside the
	 * delayed runnable, so no new page can start until the previous result is shown. A new query
	 * replaces a pending one, whose result is then dropped.
	 */
	private void loadData() {
		if ((!loading || loadingEntity != requestEntity) && requestEntity != null) {
			loading = true;
			loadingEntity = requestEntity;
			final CashArriveRequestEntity sentEntity = requestEntity;
			lastRequestTime = System.currentTimeMillis();
			showMessageFlag("正在加载到账数据...", true);
			new CashArriveRequest(new MessageCodeHandler(ApplicationData
					.getInstance().getMainLooper()) {
				@Override
				public void dispatchMessage(final Message msg) {
					// The base handler sees every reply, but only a reply for the current request
					// goes further.
					super.dispatchMessage(msg);
					if (sentEntity != requestEntity) {
						return;
					}
					dismissAllDialogs();
					// Copied because the delayed runnable reads what and obj after this dispatch
					// returns, when the Looper may already have recycled the original message.
					final Message copied = new Message();
					copied.copyFrom(msg);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Checked again because a new query may be built during the delay, and
							// its rows must not be mixed with this reply.
							if (sentEntity != requestEntity) {
								return;
							}
							switch (copied.what) {
							case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
								CashArriveResponseEntity temp = null;

								temp = (CashArriveResponseEntity) copied.obj;
								List<CashArriverBean> list = temp.getRecords();
								adapter.addItems(list);
								adapter.notifyDataSetChanged();
								setSummary(
										CommonUtils.formatFenToYuan(temp.getAccSum()),
										temp.getTotal());

								// The count is compared as a string with the reply's total. For
								// example, total "25" with 25 rows passes true, so hasMore becomes
								// false; with 20 rows hasMore stays true.
								if (("" + adapter.getCount()).equals(temp
										.getTotal())) {
									setHasMore(true);
								} else {
									setHasMore(false);
								}
								break;
							// A data error empties the list, zeroes the summary and stops paging.
							case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
								adapter.clearItems();
								adapter.notifyDataSetChanged();
								setSummary("0.00", "0");
								setHasMore(true);
								break;
							default:
								showWarningCode("获取数据失败", 0);
								break;
							}
							// Cleared in each branch, including the failure default, so a failed
							// page does not block later scrolling.
							loading = false;
							setEmptyVisible(adapter == null
									|| adapter.getCount() == 0);
						}
					}, getRequestDelay());
					
				}

				@Override
				public void onLoginTimeOut() {
					super.onLoginTimeOut();
					handleLoginTimeout();
				}
			}, requestEntity).start();
		}
	}

	private void initAnimations() {
		// All four animations last 500 ms.
		AlphaAnimation alphaIn = new AlphaAnimation(0f, 1f);
		alphaIn.setDuration(500);
		AlphaAnimation alphaOut = new AlphaAnimation(1f, 0f);
		alphaOut.setDuration(500);

		showFooterAnimation = new AnimationSet(true);
		showFooterAnimation.setFillAfter(true);
		// Slides the footer up from one of its own heights below into place while fading in;
		// setFillAfter keeps the end state once the set finishes.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		anim.setDuration(500);
		showFooterAnimation.addAnimation(anim);
		showFooterAnimation.addAnimation(alphaIn);
		showFooterAnimation.setAnimationListener(new Animation.AnimationListener() {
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
				footerHidden = false;
				animating = false;
			}
		});

		hideFooterAnimation = new AnimationSet(true);
		hideFooterAnimation.setFillAfter(true);
		// Mirror of the show animation: slides down by the footer's own height while fading out.
		anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		anim.setDuration(500);
		hideFooterAnimation.addAnimation(anim);
		hideFooterAnimation.addAnimation(alphaOut);
		hideFooterAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				footerLayout.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing animating here lets the next scroll-state change start another hide.
				animating = false;
				footerHidden = true;
			}
		});
	}

	private void bindListeners() {
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		arrowView.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		// The touch listener drives the filter panel; the scroll listener drives paging and the
		// footer.
		listView.setOnTouchListener(new TouchListener());
		listView.setOnScrollListener(new ScrollListener());
	}

	private void initViews() {
		resetButton = (Button) findViewById(R.id.hc_reset);
		queryButton = (Button) findViewById(R.id.hc_query);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		queryDaysView = (TextView) findViewById(R.id.hc_cash_arrive_querydays);
		sumView = (CurrencyTextView) findViewById(R.id.hc_cash_drrive_sum_2);
		filterLayout = findViewById(R.id.hc_funds_top_layout);
		footerLayout = (LinearLayout) findViewById(R.id.hc_founds_footer);
		startDateLayout = (RelativeLayout) findViewById(R.id.start_list_laout_date);
		startDateView = (TextView) findViewById(R.id.hc_start_list_laout_date);
		endDateLayout = (RelativeLayout) findViewById(R.id.end_list_laout_date);
		endDateView = (TextView) findViewById(R.id.hc_end_list_laout_date);
		arrowView = (ImageView) findViewById(R.id.list_arrow);
		listView = (ListView) findViewById(R.id.hc_founds_listview);
		adapter = new CashArrivalAdapter(this);
		listView.setAdapter(adapter);
	}

	private void initTitle() {
		setTitleTextRes(R.string.function_cash_arrive);
		addLeftBackButton(this);
		setSummary("0.00", "0");
	}

	/**
	 * Only writes the picked date into the view; nothing loads until the query button is pressed.
	 */
	private CalendarDialog showCalendarDialog(int showType, final TextView targetView){
		FragmentManager fm = getSupportFragmentManager();
		CalendarDialog calendarDialog = new CalendarDialog(showType, targetView.getText().toString());
		calendarDialog.show(fm, "calendarDialog");
		calendarDialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
			
			@Override
			public void onDateSelected(String date) {
				targetView.setText(date);
			}
			
			@Override
			public void onCancel() {
			}
		});
		return calendarDialog;
	}
	
	/**
	 * The second argument is shown as plain text in queryDaysView; callers pass the reply's total
	 * there. Each half is skipped if its view is missing.
	 */
	private void setSummary(String sum, String days) {
		if (sumView != null) {
			sumView.setCurrencyValue(sum);
		}
		if (queryDaysView != null) {
			queryDaysView.setText(days);
		}
	}

	private void initAll() {
		initTitle();
		updateDateViews();
		bindListeners();
		initAnimations();
	}

	class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i("FundsToAccount","visibleItemCount:"+visibleItemCount+",totalItemCount:" +totalItemCount);
			// True once the last row is visible. For example, first 5, visible 6 and total 11
			// gives 11 > 10. Paging also needs at least ten rows, one full page.
			if (firstVisibleItem + visibleItemCount > totalItemCount - 1
					&& hasMore && !loading && adapter != null
					&& adapter.getCount() >= 10) {
				loadNextPage();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// Idle asks the handler to bring the footer back.
				handler.sendEmptyMessage(1);
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
			case SCROLL_STATE_FLING:
				// Flags are set before the animation starts, so further scroll-state changes
				// during it do not restart it.
				if (!footerHidden && !animating) {
					footerLayout.setVisibility(View.GONE);
					animating = true;
					footerHidden = true;
					footerLayout.clearAnimation();
					footerLayout.startAnimation(hideFooterAnimation);
				}
				break;
			}
		}

	}

	class TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Starting point for both the direction and the total travel of this gesture.
				lastTouchY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getY();
				// Only the last move step decides the direction, while the distance sums the
				// absolute steps of the whole gesture.
				if (currentY - lastTouchY > 0) {
					scrollingDown = true;
				} else {
					scrollingDown = false;
				}
				scrollDistance += Math.abs(currentY - lastTouchY);
				lastTouchY = currentY;
				break;
			case MotionEvent.ACTION_UP:
				// Pulling down at least touchSlop while the first row is shown opens the filter.
				// Pushing up only a tenth of that closes it; with a slop of 100 px, 10 px upward
				// is enough.
				if (scrollDistance >= touchSlop
						&& listView.getFirstVisiblePosition() == 0
						&& scrollingDown) {
					if (filterLayout.getVisibility() == View.GONE) {
						filterLayout.setVisibility(View.VISIBLE);
						arrowView
								.setImageResource(R.drawable.jian_05_top);
					}
				} else if (scrollDistance >= touchSlop / 10 && !scrollingDown) {
					if (filterLayout.getVisibility() == View.VISIBLE) {
						filterLayout.setVisibility(View.GONE);
						arrowView
								.setImageResource(R.drawable.jian_05_bottom);
					}
				}
				scrollDistance = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture collapses the filter and resets the arrow.
				arrowView.setVisibility(View.VISIBLE);
				arrowView.setImageResource(R.drawable.jian_05_bottom);
				filterLayout.setVisibility(View.GONE);
				scrollDistance = 0;
				break;
			}
			// Returning false leaves the event to the list, so it still scrolls.
			return false;
		}

	}

	/**
	 * Returns the time still missing to 600 ms since the request. Sent 200 ms ago gives 400; sent
	 * 900 ms ago gives 0.
	 */
	protected long getRequestDelay() {
		currentTime = System.currentTimeMillis();
		return currentTime - lastRequestTime <= 600L ? 
				600L - (currentTime - lastRequestTime)
				: 0;
	}

	protected void buildRequest(int requestPage, String start, String end) {
		requestEntity = new CashArriveRequestEntity();
		requestEntity.setEndDt(end);
		requestEntity.setStartDt(start);
		// Page numbers sent are one-based: buildRequest(0, ...) asks for page "1". The page size
		// of ten matches the row threshold in onScroll.
		requestEntity.setNextPage("" + (requestPage + 1));
		requestEntity.setPageSize("10");
		requestEntity.setUserCd(ApplicationData.getInstance().getMember()
				.getUserCd());
		requestEntity.setInsCd(ApplicationData.getInstance().getMember()
				.getInsCd());
	}

	/**
	 * Argument true means nothing is left to load, so the stored flag is its negation.
	 */
	protected void setHasMore(boolean more) {
		hasMore = !more;
	}

	protected void setEmptyVisible(boolean flag) {
		if (noDataLayout != null) {
			noDataLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	protected void loadNextPage() {
		if (adapter != null && requestEntity != null) {
			// Advances the page on the same object, so loadData treats it as the ongoing query and
			// will not send while loading is set.
			requestEntity.plusRequestPage();
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == startDateLayout) {
			showCalendarDialog(0, startDateView);
		} else if (v == endDateLayout) {
			showCalendarDialog(0, endDateView);
		} else if (v == arrowView) {
			// Scrolls to the top after 100 ms and toggles the filter, swapping the arrow icon to
			// match.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.setSelection(0);
				}
			}, 100);
			if (filterLayout.getVisibility() == View.VISIBLE) {
				filterLayout.setVisibility(View.GONE);
				arrowView.setImageResource(R.drawable.jian_05_bottom);
			} else {
				filterLayout.setVisibility(View.VISIBLE);
				arrowView.setImageResource(R.drawable.jian_05_top);
			}
		} else if (v == resetButton) {
			// Reset only restores both dates to the server's date; it does not query.
			if (startDateView != null) {
				startDateView
						.setText(AppConstants.DATE_FORMAT.format(CommonUtils
								.getServerTimeDate(this)));
			}
			if (endDateView != null) {
				endDateView.setText(AppConstants.DATE_FORMAT
						.format(CommonUtils.getServerTimeDate(this)));
			}
		} else if (v == queryButton) {
			filterLayout.setVisibility(View.GONE);
			arrowView.setImageResource(R.drawable.jian_05_bottom);
			// Dots are removed from the shown dates before they go into the request.
			startDate = startDateView.getText().toString().replace(".", "");
			endDate = endDateView.getText().toString().replace(".", "");
			adapter.clearItems();
			adapter.notifyDataSetChanged();
			// Builds a new entity, so any reply still due for the previous query is dropped.
			buildRequest(0, startDate, endDate);
			loadData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_funds_to_account);
		// The double-tap slop serves as the drag distance threshold in the touch listener.
		touchSlop = ViewConfiguration.get(this).getScaledDoubleTapSlop();
		initViews();
		initAll();
		// Only message 1, posted when scrolling goes idle, is handled here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Brings the footer back only if it is hidden and the last row is not on
					// screen.
					if (listView.getLastVisiblePosition() != adapter.getCount() - 1
							&& footerHidden) {
						footerLayout.clearAnimation();
						footerLayout.startAnimation(showFooterAnimation);
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Runs each time the activity starts, so returning to it clears the list and reloads page
		// one for the dates shown.
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		startDate = startDateView.getText().toString().replace(".", "");
		endDate = endDateView.getText().toString().replace(".", "");
		buildRequest(0, startDate, endDate);
		loadData();
		super.onStart();
	}
}
