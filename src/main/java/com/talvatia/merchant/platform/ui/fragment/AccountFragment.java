/*
 * Shows a merchant's account screen: a circular balance chart with three selectable amount tabs,
 * and a grid of up to nine function tiles laid out in three row layouts. onAttach keeps the
 * hosting MainActivity, onCreate prepares the collections and the fixed list of wanted functions,
 * and onStart finds the views, sizes the rows from a stored height, builds the grid once per view
 * and shows "new" badges. The grid is built from the session's local functions, filtered and
 * ordered by the wanted list, with items flagged as new pulled to the front. A tile tap runs its
 * function, falls back to a web page and hides its badge; a timer can measure the row area's
 * height, which is saved for later starts.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GridMenuAdapter;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.ui.activity.MainActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.widget.CircleReporter;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 账务
 */
@SuppressWarnings("deprecation")
public class AccountFragment extends BaseFragment implements OnClickListener {

	/**
	 * Host activity, set in onAttach; used as the Context for tiles, dividers, stored values and
	 * the self-service item.
	 */
	MainActivity mainActivity;
	// 应用功能
	List<EnumLocalAppFunction> allFunctions;
	/**
	 * Tiles to show, in grid order; filled only while empty, so it survives view rebuilds and
	 * keeps the order from the first build.
	 */
	List<LocalFunction> visibleFunctions;
	/**
	 * Visible functions whose extra value is 2, the ones given a "new" badge; appended to on each
	 * buildGrid call.
	 */
	List<LocalFunction> newFunctions;
	// 已经刷选过的含有newIcon的数据
	List<Integer> readBadgeIds;
	/**
	 * Tile view for each placed function, so badges can be shown or hidden later; functions past
	 * the ninth slot get no entry.
	 */
	Map<LocalFunction, View> viewsByFunction;

	TextView totalMoneyText;
	TextView availableMoneyText;
	TextView frozenMoneyText;
	TextView nopayMoneyText;

	TextView availableLabel;
	TextView frozenLabel;
	TextView nopayLabel;

	TextView pAvailableText;
	TextView pFrozenText;
	TextView pNopayText;

	CircleReporter reporter;
	protected View mainLayout;

	DisplayMetrics metrics;
	int cellWidth;
	/**
	 * Six sevenths of the screen width; e.g. 1080 px gives 6480 / 7 = 925 after integer division.
	 */
	int gridWidth;

	/**
	 * Tiles per row; the three row loops take positions 0-2, 3-5 and 6-8.
	 */
	final int columnCount = 3;
	String title;
	ProgressBar progressBar;

	/**
	 * Height in pixels of the area that applyLayoutHeights splits into thirds; 0 means unknown,
	 * which makes that method do nothing.
	 */
	int scrollHeight;
	int[] screenCenter = new int[2];
	PullToRefreshScrollView scrollView;

	LinearLayout reporterLayout;
	LinearLayout list1Layout;
	LinearLayout list2Layout;
	LinearLayout list3Layout;

	// 自适应
	final int heightMessage = 0x00000124;// 292

	/**
	 * Scroll height read on the previous timer tick; polling stops once two nonzero reads differ.
	 */
	int lastHeight;

	/**
	 * The polling task sets this to null when it stops, which is why the 200-tick branch checks it
	 * before cancelling.
	 */
	private Timer pollTimer;

	GridMenuAdapter adapter;

	List<LocalFunction> allItems;

	/**
	 * True once tiles are added to the row layouts, so onStart builds them once per view;
	 * onDestroyView clears it so a recreated view is filled again.
	 */
	boolean gridBuilt;
	boolean pendingRefresh;
	boolean loaded;

	/**
	 * Timer ticks since polling started; reset to 0 only by the 200-tick cutoff.
	 */
	int pollCount;

	/**
	 * Handles the height message posted from the timer thread on the thread that created the
	 * fragment, so layout params are applied there; returning false lets Handler's own
	 * handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			case heightMessage:
				applyLayoutHeights();
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 过滤权限
	 * 
	 * @param allAppFunctions
	 */
	private void addMatchingFunctions(List<LocalFunction> allAppFunctions) {
		// The outer loop walks the wanted enums so the result follows their order, and only the
		// first local function mapping to each is added. E.g. wanted [XIAOBAO_FUND, FINANCE] with
		// session functions [finance item, xiaobao item] gives [xiaobao item, finance item].
		for (int j = 0; j < allFunctions.size(); j++) {
			for (int i = 0; i < allAppFunctions.size(); i++) {
				LocalFunction f = allAppFunctions.get(i);
				if (EnumLocalAppFunction.mappingEnum(f.getCode()) == allFunctions
						.get(j)) {
					visibleFunctions.add(f);
					break;
				}
			}
		}

		// A self-service tile is appended when the member's P2P flag is anything but "1"; an
		// exception while reading the member is printed and swallowed, keeping the matches already
		// added.
		try {
			String selfservice = ApplicationData.getInstance().getMember()
					.getIsP2P();
			if (!"1".equals(selfservice))
				visibleFunctions.add(new AppFunctionItem(mainActivity,
						EnumLocalAppFunction.SELFSERVICE, 1, 0));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static AccountFragment newInstance() {
		AccountFragment fragment = new AccountFragment();
		return fragment;
	}

	/**
	 * 隐藏图标
	 * 
	 * @param appFunction
	 */
	private void hideNewBadge(int appFunction) {
		// Every new function with this code has its badge view hidden and the code recorded, so
		// showNewBadges skips it on later starts; the record lasts only as long as this fragment.
		for (LocalFunction function : newFunctions) {
			if (function.getCode() == appFunction) {
				View view = viewsByFunction.get(function);
				view.findViewById(R.id.iv_new).setVisibility(View.GONE);
				readBadgeIds.add(appFunction);
			}
		}
	}

	@Override
	protected void loadData() {
	}

	/**
	 * 轮询获取高度
	 */
	private void startHeightPolling() {
		// Probes the height 500 ms after start and then every 10 ms on the timer's own thread; if
		// the height never changes it stops at tick 200, about 2.5 s in.
		pollTimer = new Timer();
		pollTimer.schedule(new TimerTask() {

			public void run() {
				pollCount++;
				int newScrollHeight = scrollView.getHeight();

				// Needs a nonzero previous read and a different nonzero new read, meaning the
				// scroll view was laid out again with a new height; then the value is applied
				// through the handler and stored.
				if (newScrollHeight > 0 && lastHeight > 0
						&& newScrollHeight != lastHeight) {
					pollTimer.cancel();
					pollTimer = null;
					scrollHeight = newScrollHeight;
					handler.sendEmptyMessage(heightMessage);
					saveHeight();
				}

				// At the 200th tick the last read is applied and saved whatever it is, even 0,
				// which applyLayoutHeights then ignores.
				if (pollCount == 200) {
					if (pollTimer != null)
						pollTimer.cancel();
					pollTimer = null;
					scrollHeight = newScrollHeight;
					handler.sendEmptyMessage(heightMessage);
					pollCount = 0;
					saveHeight();
				}

				lastHeight = newScrollHeight;

			}
		}, 500, 10);

	}

	/**
	 * 保存组件高度
	 */
	private void saveHeight() {
		// Stores the height in both places loadHeight reads from: preferences and the static on
		// MainActivity.
		ShareValueUtil.setHomepageViewHeight(mainActivity, scrollHeight);
		MainActivity.pendingCount = scrollHeight;
	}

	/**
	 * 度量屏幕
	 */
	private void initMetrics() {
		metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// 九宫格宽度
		gridWidth = (metrics.widthPixels * 6) / 7;
		cellWidth = gridWidth;
		screenCenter[0] = metrics.widthPixels / 2;
		screenCenter[1] = metrics.heightPixels / 2;

	}

	/**
	 * 初始化账务功能
	 */
	private void initFunctions() {
		// 小宝理财
		allFunctions.add(EnumLocalAppFunction.XIAOBAO_FUND);
		// 微金融
		allFunctions.add(EnumLocalAppFunction.FINANCE);

		// 即时到账
		allFunctions.add(EnumLocalAppFunction.WEB_CAMERA);

		// 自助服务
		allFunctions.add(EnumLocalAppFunction.SELFSERVICE);
	}

	/**
	 * 构建(9宫格)
	 */
	private void buildGrid() {

		// Filtering runs only while nothing is visible yet, so a later build reuses the list from
		// the first.
		List<LocalFunction> allAppFunctions = ApplicationData.getInstance()
				.getSessionManager().getLocalFunctions();
		if (visibleFunctions.size() == 0)
			addMatchingFunctions(allAppFunctions);

		if (allFunctions.size() > 0) {
			// The wanted list is needed only for that first filtering.
			allFunctions.clear();
		}

		// 过滤所有的new数据
		for (int i = 0; i < visibleFunctions.size(); i++) {
			LocalFunction localFunction = visibleFunctions.get(i);
			// Each item with extra value 2 is swapped with every earlier item that is not new,
			// pulling it forward. E.g. [A0, B0, C2]: at i=2, j=0 gives [C, B, A], j=1 gives [C, A,
			// B]; C leads, but A and B change order.
			if (2 == localFunction.getExtraValue()) {
				newFunctions.add(localFunction);
				if (0 != i) {
					for (int j = 0; j < i; j++) {
						if (visibleFunctions.get(j).getExtraValue() != 2) {
							Collections.swap(visibleFunctions, j, i);
						}

					}
				}
			}

		}

		// Created once and reused on later builds with the same list.
		if (adapter == null)
			adapter = new GridMenuAdapter(mainActivity, visibleFunctions);
		else
			adapter.setItems(visibleFunctions);

		// List1
		for (int i = 0; i < columnCount; i++) {
			View view;

			// Slots past the adapter count get an empty View so each row keeps three equal-weight
			// columns.
			if (i < adapter.getCount()) {

				view = adapter.getView(i, null, list1Layout);
				// Logs each placed item's id at error level under tag "code".
				Log.e("code",
						""
								+ Integer.parseInt(String.valueOf(adapter
										.getItemId(i))));
				// The tag carries the function for onClick, which ignores views without a
				// LocalFunction tag.
				view.setTag(adapter.getItem(i));
				view.setOnClickListener(this);
			} else {
				view = new View(mainActivity);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			list1Layout.addView(view, layoutParams);

			if (i < adapter.getCount()) {
				LocalFunction item = (LocalFunction) adapter.getItem(i);
				viewsByFunction.put(item, view);
			}
			// A 1 dp divider follows every cell except the row's last.
			if (i != columnCount - 1) {
				View dividerView = new View(mainActivity);
				dividerView.setBackgroundResource(R.color.divider_gridview);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
						CommonUtils.dpToPx(mainActivity, 1.0f),
						LayoutParams.MATCH_PARENT);
				list1Layout.addView(dividerView, dividerParams);

			}
		}
		// List2
		for (int i = 3; i < columnCount * 2; i++) {
			View view;
			// The second row takes adapter positions 3 to 5, with the same placeholder, tag and
			// divider rules as the first.
			if (i < adapter.getCount()) {

				view = adapter.getView(i, null, list2Layout);
				Log.e("code",
						""
								+ Integer.parseInt(String.valueOf(adapter
										.getItemId(i))));
				view.setTag(adapter.getItem(i));
				view.setOnClickListener(this);
			} else {
				view = new View(mainActivity);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			list2Layout.addView(view, layoutParams);

			if (i < adapter.getCount()) {
				LocalFunction item = (LocalFunction) adapter.getItem(i);
				viewsByFunction.put(item, view);
			}
			if (i != columnCount * 2 - 1) {
				View dividerView = new View(mainActivity);
				dividerView.setBackgroundResource(R.color.divider_gridview);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
						CommonUtils.dpToPx(mainActivity, 1.0f),
						LayoutParams.MATCH_PARENT);
				list2Layout.addView(dividerView, dividerParams);

			}
		}
		// List3
		for (int i = 6; i < columnCount * 3; i++) {
			View view;
			// The third row takes positions 6 to 8; items from position 9 on get no tile.
			if (i < adapter.getCount()) {
				view = adapter.getView(i, null, list3Layout);
				Log.e("code",
						""
								+ Integer.parseInt(String.valueOf(adapter
										.getItemId(i))));
				view.setTag(adapter.getItem(i));
				view.setOnClickListener(this);
			} else {
				view = new View(mainActivity);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
			list3Layout.addView(view, layoutParams);

			if (i < adapter.getCount()) {
				LocalFunction item = (LocalFunction) adapter.getItem(i);
				viewsByFunction.put(item, view);
			}
			if (i != columnCount * 3 - 1) {
				View dividerView = new View(mainActivity);
				dividerView.setBackgroundResource(R.color.divider_gridview);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
						CommonUtils.dpToPx(mainActivity, 1.0f),
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
				list3Layout.addView(dividerView, dividerParams);

			}
		}
		gridBuilt = true;
	}

	private void initCollections() {
		allFunctions = new ArrayList<EnumLocalAppFunction>();
		visibleFunctions = new ArrayList<LocalFunction>();
		newFunctions = new ArrayList<LocalFunction>();
		viewsByFunction = new HashMap<LocalFunction, View>();
		allItems = ApplicationData.getInstance().getSessionManager()
				.getLocalFunctions();
		readBadgeIds = new ArrayList<Integer>();

		// Metrics need getActivity(), which is set because onCreate runs after onAttach.
		initMetrics();
		initFunctions();
	}

	private void bindTabListeners() {
		// Each label tap selects a chart mode (available 3, frozen 1, nopay 2), colours its own
		// label and amount in the chart's matching colour and sets the other two pairs to black;
		// only the labels listen for taps, not the amounts.
		availableLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reporter.setHighlightMode(3);
				availableLabel.setTextColor(CircleReporter.COLOR_GREEN);
				availableMoneyText.setTextColor(CircleReporter.COLOR_GREEN);
				frozenLabel.setTextColor(Color.BLACK);
				frozenMoneyText.setTextColor(Color.BLACK);
				nopayLabel.setTextColor(Color.BLACK);
				nopayMoneyText.setTextColor(Color.BLACK);

			}
		});

		frozenLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reporter.setHighlightMode(1);
				frozenLabel.setTextColor(CircleReporter.COLOR_BLUE);
				frozenMoneyText.setTextColor(CircleReporter.COLOR_BLUE);
				availableLabel.setTextColor(Color.BLACK);
				availableMoneyText.setTextColor(Color.BLACK);
				nopayLabel.setTextColor(Color.BLACK);
				nopayMoneyText.setTextColor(Color.BLACK);

			}
		});

		nopayLabel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reporter.setHighlightMode(2);
				nopayLabel.setTextColor(CircleReporter.COLOR_ORANGE);
				nopayMoneyText.setTextColor(CircleReporter.COLOR_ORANGE);
				availableLabel.setTextColor(Color.BLACK);
				availableMoneyText.setTextColor(Color.BLACK);
				frozenLabel.setTextColor(Color.BLACK);
				frozenMoneyText.setTextColor(Color.BLACK);
			}
		});
	}

	private void findViews() {
		reporter = (CircleReporter) findChildView(R.id.reporter);

		totalMoneyText = (TextView) findChildView(R.id.tv_account_money_total);
		availableLabel = (TextView) findChildView(R.id.tv_txt_account_money_available);
		frozenLabel = (TextView) findChildView(R.id.tv_txt_account_money_frozen);
		nopayLabel = (TextView) findChildView(R.id.tv_txt_account_money_nopay);

		availableMoneyText = (TextView) findChildView(R.id.tv_account_money_available);
		frozenMoneyText = (TextView) findChildView(R.id.tv_account_money_frozen);
		nopayMoneyText = (TextView) findChildView(R.id.tv_account_money_nopay);

		pAvailableText = (TextView) findChildView(R.id.tv_p_available);
		pFrozenText = (TextView) findChildView(R.id.tv_p_frozen);
		pNopayText = (TextView) findChildView(R.id.tv_p_nopay);

		reporterLayout = (LinearLayout) findChildView(R.id.ll_reporter);
		list1Layout = (LinearLayout) findChildView(R.id.account_list1);
		list2Layout = (LinearLayout) findChildView(R.id.account_list2);
		list3Layout = (LinearLayout) findChildView(R.id.account_list3);
		progressBar = (ProgressBar) findChildView(R.id.progressBar);
		// Looked up on the activity, not on this fragment's view.
		mainLayout = mainActivity.findViewById(R.id.main_layout);

		// Sizes the rows as soon as they are found, using the height loadHeight just set in
		// onStart.
		applyLayoutHeights();

	}

	/**
	 * 展示NEW图片
	 */
	private void showNewBadges() {

		// Functions whose badge a tap already hid are skipped; every other new function's badge is
		// made visible.
		for (LocalFunction function : newFunctions) {
			if (readBadgeIds.contains(function.getCode()))
				continue;
			View view = viewsByFunction.get(function);
			TextView newCountView = (TextView) view.findViewById(R.id.iv_new);
			// For code 101001 the badge text becomes "1" only when ApplicationData.dataCleared is
			// set; otherwise the layout's text stays.
			if (function.getCode() == 101001) {
				if (ApplicationData.dataCleared) {
					newCountView.setText("1");
				}
			}

			newCountView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新高度
	 */
	public void refreshHeight() {
		// Only reloads scrollHeight; rows are resized the next time applyLayoutHeights runs, such
		// as from findViews in onStart.
		loadHeight();

	}

	public void loadHeight() {
		// A height already held wins; otherwise MainActivity's static value, then the stored
		// preference, with 0 still meaning unknown.
		if (scrollHeight == 0)
			scrollHeight = MainActivity.pendingCount;
		if (scrollHeight == 0)
			scrollHeight = ShareValueUtil.getHomepageViewHeight(mainActivity, 0);
	}

	protected void applyLayoutHeights() {
		// No known height: keep the layout's own sizes.
		if (scrollHeight == 0)
			return;

		int dividerHeight = CommonUtils.dpToPx(mainActivity, 1.0f);

		// Pixel fallback for when the fragment is not added, since getResources() on an unattached
		// fragment throws.
		int margin = 5;

		if (isAdded()) {
			margin = (int) (getResources().getDimension(R.dimen.margin_nomal));
		}

		// Each of the three bands gets a third of scrollHeight. E.g. 900 px with 1 dp = 3 px: grid
		// rows are 300 - 3 = 297 px, the chart box is 300 - 2 × margin, with margin on all four
		// sides.
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scrollHeight / 3 - dividerHeight);
		LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scrollHeight / 3 - 2 * margin);

		relativeParams.bottomMargin = margin;
		relativeParams.topMargin = margin;
		relativeParams.rightMargin = margin;
		relativeParams.leftMargin = margin;

		listParams.rightMargin = dividerHeight;
		reporterLayout.setLayoutParams(relativeParams);
		list1Layout.setLayoutParams(listParams);

		// The second and third rows share one params object, each with a divider-height gap above.
		listParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, scrollHeight / 3 - dividerHeight);
		listParams.rightMargin = dividerHeight;
		listParams.topMargin = dividerHeight;
		list2Layout.setLayoutParams(listParams);
		list3Layout.setLayoutParams(listParams);

	}

	@Override
	public void onAttach(Activity activity) {
		// The cast fails for any host other than MainActivity.
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View view) {
		// Drops a tap that follows the previous one too quickly, as judged by
		// CommonUtils.isRapidClick.
		if (CommonUtils.isRapidClick()) {
			return;
		}
		if (view.getTag() instanceof LocalFunction) {
			final LocalFunction function = (LocalFunction) view.getTag();
			// Self-service opens a web view with the stored cookie, domain and path, and still
			// goes through perform below.
			if (function.equals(EnumLocalAppFunction.SELFSERVICE)) {
				Intent webview = new Intent();
				webview.setAction("com.talvatia.wpb.action.WEBVIEW");
				webview.putExtra("web_url", ApiUrls.selfServiceUrl);
				webview.putExtra("web_cookie",
						ShareValueUtil.getCookie(mainActivity));
				webview.putExtra("web_domain",
						ShareValueUtil.getDomain(mainActivity));
				webview.putExtra("web_path",
						ShareValueUtil.getPath(mainActivity));
				webview.putExtra("web_title", "自助服务");
				startActivity(webview);
			}

			// PERFORMING THE FUNCTION
			final Map<String, Object> params = new HashMap<String, Object>();
			// Functions get the activity under "context"; perform returning false means it did not
			// handle the tap.
			params.put("context", mainActivity);
			// open the matching page when the function did not handle the click
			if (!function.perform(params)) {
				startWebFunction(getActivity(), function);
			}

			// The badge is hidden after every tagged tap, whichever branch ran.
			hideNewBadge(function.getCode());

		}
	}

	/**
	 * Opens the page of a function that has no intent action: 视频监控 (the immediate-arrival page)
	 * and 小宝, with the session cookie. False for any other function. NoBtMainActivity hands its
	 * tiles on here too.
	 */
	public static boolean startWebFunction(Activity activity, LocalFunction function) {
		if (function.equals(EnumLocalAppFunction.WEB_CAMERA)) {
			Intent intent = new Intent();
			intent.setAction("com.talvatia.wpb.action.WEBVIEW");
			intent.putExtra("web_url", ApiUrls.immediatelyArrivedUrl);
			intent.putExtra("web_cookie",
					ShareValueUtil.getCookie(activity));
			intent.putExtra("web_domain",
					ShareValueUtil.getDomain(activity));
			intent.putExtra("web_path",
					ShareValueUtil.getPath(activity));
			intent.putExtra("web_title", "即时到账");
			activity.startActivity(intent);

		} else if (function.equals(EnumLocalAppFunction.XIAOBAO_FUND)) {
			Intent xiaobaoWebView = new Intent();
			xiaobaoWebView.setAction("com.talvatia.wpb.action.XIAOBAOMAIN");
			xiaobaoWebView.putExtra("web_url", ApiUrls.fzgLoginInfoUrl);
			// The xiaobao page gets the stored cookie as "web_session" instead of the cookie,
			// domain and path extras used by the web view pages.
			xiaobaoWebView.putExtra("web_session",
					ShareValueUtil.getCookie(activity));
			activity.startActivity(xiaobaoWebView);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super so the lists and metrics exist for every later callback.
		initCollections();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so MATCH_PARENT params are set by hand.
		rootView = inflater.inflate(R.layout.fragment_account, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootView.setLayoutParams(params);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		gridBuilt = false;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		refreshHeight();
		super.onResume();
	}

	@Override
	public void onStart() {

		// Order matters: loadHeight before findViews, which sizes rows from scrollHeight;
		// findViews before buildGrid, which fills the row layouts; buildGrid before showNewBadges,
		// which looks tiles up in viewsByFunction.
		loadHeight();
		findViews();
		bindTabListeners();
		if (!gridBuilt)
			buildGrid();

		showNewBadges();
		super.onStart();

	}

}
