/*
 * Drives a home screen that shows a grid of function shortcuts and three animated bars comparing
 * the today, yesterday and day-before amounts from a recent-trade response. onAttach keeps the
 * host activity; onCreate sends the trade request and prepares the function lists. onStart binds
 * views, builds the one-plus-three-plus-three grid (with a "更多" folder and popup for overflow) and
 * shows any summary already received. onResume starts a timer that samples the pull-to-refresh
 * container's height and, through the shared handler, splits it across the three rows and saves
 * it. Bars grow from ticks a background thread posts to that same handler, and pulling down
 * repeats the request.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GridMenuAdapter;
import com.talvatia.merchant.platform.net.request.RecentTradeInfoRequest;
import com.talvatia.merchant.platform.entity.RecentTradeInfoEntity;
import com.talvatia.merchant.platform.entity.RecentTradeInfoResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.ui.activity.MainActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FolderView;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CashFragment extends BaseFragment implements OnClickListener {

	LinearLayout funcLayout1;

	LinearLayout funcLayout2;

	LinearLayout funcLayout3;

	LinearLayout firstFuncLayout;

	View contentView;

	GridMenuAdapter adapter;

	GridMenuAdapter moreAdapter;

	/**
	 * Static, so every instance shares one popup; onDestroyView dismisses and clears it so the
	 * next view builds a fresh one over the current adapter.
	 */
	public static PopupWindow morePopupWindow;

	DisplayMetrics dm;

	MainActivity hostActivity;

	ProgressBar progressBar_todayIncome;
	ProgressBar progressBar_yesterdayIncome;
	ProgressBar progressBar_beforeyesterdayIncome;

	TextView tv_progressBar_todayIncome;
	TextView tv_progressBar_yesterdayIncome;
	TextView tv_progressBar_beforeyesterdayIncome;

	TextView tv_receiptDetail;
	TextView tv_todayNumIncome;

	final int maxColumns = 3; // 菜单列数

	/**
	 * Set at the end of buildFunctionGrid and cleared in onDestroyView, so onStart builds the grid
	 * once per view and not on every start.
	 */
	boolean loaded = false; // 功能格子是否已经初始化

	boolean isRefresh = false;

	/**
	 * Guards showTradeSummary: a response that arrives before onStart has bound the views is only
	 * stored in tradeInfo and is shown later from onStart.
	 */
	private boolean viewsBound = false;

	List<LocalFunction> functionItems;

	Timer timer;
	int timerTicks = 0;

	int progressCounter;

	int popupWidth;

	int popupHeight;

	/**
	 * Filled by initScreenMetrics with the pixel centre of the display.
	 */
	int[] screenCenter = { 0, 0 };

	/**
	 * Target progress for each bar, 0 to 90, set by showTradeSummary and read by the handler on
	 * each animation tick.
	 */
	int yesterdayMaxPro = 0;

	int todayMaxPro = 0;

	int beforeMaxPro = 0;

	/**
	 * Returns the string, not the number, of the largest amount. Ties go to the earlier day: for
	 * "500","500","200" today is kept, since yesterday only wins when strictly larger. Each
	 * argument must parse as a double.
	 */
	private String maxAmount(String today, String yesterday, String beforeYesterday) {

		Double todayD = Double.parseDouble(today);

		Double yesterD = Double.parseDouble(yesterday);

		Double beforeD = Double.parseDouble(beforeYesterday);

		if (todayD.compareTo(yesterD) < 0) {
			todayD = yesterD;
			today = yesterday;
		}

		return todayD.compareTo(beforeD) >= 0 ? today : beforeYesterday;
	}

	/**
	 * 按功能排列顺序整理选项数据
	 * 
	 * @param items
	 *            待整理的数据
	 */
	private void fillDisplayItems(List<LocalFunction> items) {
		// Walks the fixed display order and, for each function, takes the first item whose code
		// maps to it; later duplicates and items with no matching function are dropped, so the
		// result follows funcOrder, not the session's order.
		for (int i = 0; i < funcOrder.size(); i++) {
			for (int j = 0; j < items.size(); j++) {

				LocalFunction displayItem = items.get(j);

				EnumLocalAppFunction function = EnumLocalAppFunction.mappingEnum(displayItem.getCode());
				if (function == funcOrder.get(i)) {
					displayItems.add(displayItem);
					break;
				}
			}
		}

		// A scan-pay item is appended unless the member's flag is "1"; any exception, such as a
		// missing member, is printed and the list is kept without it.
		try {
			if (!"1".equals(ApplicationData.getInstance().getMember().getIsP2P())) {
				AppFunctionItem scan = new AppFunctionItem(hostActivity, EnumLocalAppFunction.SCAN_PAY, 1, 0);
				displayItems.add(scan);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将金额以万元显示，保留一位小数
	 * 
	 * @param amount
	 *            以元为单位的金额
	 */
	private CharSequence formatWanYuan(String amount) {
		// Cuts the last six characters, then puts a point before the last remaining digit. For
		// "123456.78": "123456.78" → "123" → "￥12.3万"; the extra digits are truncated, not
		// rounded. This relies on the input having two decimals after the point.
		StringBuffer stringBuffer = new StringBuffer("￥");
		String sb = amount.substring(0, amount.length() - 6);

		String substring = sb.substring(0, sb.length() - 1);
		stringBuffer.append(substring).append(".").append(sb.substring(sb.length() - 1, sb.length())).append("万");

		return stringBuffer.toString();
	}

	public static CashFragment newInstance() {
		CashFragment f = new CashFragment();
		return f;
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Scales the three amounts so the largest bar targets 90 and the others are proportional.
	 * Example: 200, 100, 50 give targets 90, 45 and round(22.5)=23. The maxDay checks compare
	 * strings, so with equal amounts the first matching branch wins.
	 */
	protected void showTradeSummary(RecentTradeInfoResponseEntity responseEntity) {

		if (responseEntity != null && viewsBound) {

			String todayMoney = responseEntity.getJtSum();
			String yesterdayMoney = responseEntity.getZtSum();
			String beforeYesterdayMoney = responseEntity.getQtSum();

			String maxDay = maxAmount(todayMoney, yesterdayMoney, beforeYesterdayMoney);

			int max = 90;
			if (maxDay.equals(todayMoney)) {
				todayMaxPro = max;
				yesterdayMaxPro = Math.round(Float.parseFloat(yesterdayMoney) * max / Float.parseFloat(todayMoney));
				beforeMaxPro = Math.round(Float.parseFloat(beforeYesterdayMoney) * max / Float.parseFloat(todayMoney));
			} else if (maxDay.equals(yesterdayMoney)) {
				yesterdayMaxPro = max;
				todayMaxPro = Math.round(Float.parseFloat(todayMoney) * max / Float.parseFloat(yesterdayMoney));
				beforeMaxPro = Math.round(Float.parseFloat(beforeYesterdayMoney) * max / Float.parseFloat(yesterdayMoney));
			} else if (maxDay.equals(beforeYesterdayMoney)) {
				beforeMaxPro = max;
				todayMaxPro = Math.round(Float.parseFloat(todayMoney) * max / Float.parseFloat(beforeYesterdayMoney));
				yesterdayMaxPro = Math.round(Float.parseFloat(yesterdayMoney) * max / Float.parseFloat(beforeYesterdayMoney));
			}

			// Bars restart from zero so a refresh animates again instead of continuing from the
			// old values.
			progressBar_todayIncome.setProgress(0);
			progressBar_yesterdayIncome.setProgress(0);
			progressBar_beforeyesterdayIncome.setProgress(0);

			// When all three amounts are zero, the targets are forced to 0 so no bar grows. Each
			// amount must parse as a long here, so a value with a decimal point throws.
			if (Long.parseLong(todayMoney) == 0.0 && Long.parseLong(yesterdayMoney) == 0.0 && Long.parseLong(beforeYesterdayMoney) == 0.0) {
				todayMaxPro = 0;
				yesterdayMaxPro = 0;
				beforeMaxPro = 0;
			}

			startProgressAnimation();

			// Today's amount over 100000 after conversion is shown in 万 form in the large label;
			// the bar label always shows the full amount.
			double money = Double.parseDouble(CommonUtils.formatFenToYuan(todayMoney));

			if (money > 100000) {
				tv_todayNumIncome.setText(formatWanYuan(CommonUtils.formatFenToYuan(todayMoney)));
			} else {
				tv_todayNumIncome.setText(withYuanSign(CommonUtils.formatMoney(money)));
			}

			tv_progressBar_todayIncome.setText(withYuanSign(CommonUtils.formatMoney(money)));

			tv_progressBar_yesterdayIncome.setText(withYuanSign(CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(yesterdayMoney)))));
			tv_progressBar_beforeyesterdayIncome.setText(withYuanSign(CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(beforeYesterdayMoney)))));

		}

	}

	public String withYuanSign(String amount) {
		return "￥" + amount;
	}

	/**
	 * Only a refresh started by pulling down is completed; the flag is cleared either way so a
	 * later request doesn't finish a pull that never began.
	 */
	private void stopRefreshing() {
		if (isRefresh) {
			refreshLayout.onRefreshComplete();
		}
		isRefresh = false;
	}

	// 进度条动画与布局高度的消息处理
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the looper of the thread that built the fragment, so both the animation thread
		// and the layout timer post here rather than touching views directly.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				// 逐步增长的进度条
				if (progressBar_todayIncome.getProgress() < todayMaxPro) {
					progressBar_todayIncome.setProgress(progressBar_todayIncome.getProgress() + 1);
				}
				if (progressBar_yesterdayIncome.getProgress() < yesterdayMaxPro) {
					progressBar_yesterdayIncome.setProgress(progressBar_yesterdayIncome.getProgress() + 1);
				}
				if (progressBar_beforeyesterdayIncome.getProgress() < beforeMaxPro) {
					progressBar_beforeyesterdayIncome.setProgress(progressBar_beforeyesterdayIncome.getProgress() + 1);
				}
				break;
			case MSG_LOAD_DONE:
				applyListHeight();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The full display order from fillFunctionOrder; buildFunctionGrid clears it after use, so
	 * fillDisplayItems finds nothing to add until initLists runs again.
	 */
	List<EnumLocalAppFunction> funcOrder;

	List<LocalFunction> displayItems;

	List<LocalFunction> moreItems;

	List<LocalFunction> newItems;

	/**
	 * Links each shown function to its cell so showNewFlags can find the cell's "iv_new" badge.
	 */
	Map<LocalFunction, View> viewMap;

	/**
	 * Fills displayItems if empty, moves functions whose extra value is 2 toward the front and
	 * records them as new, then lays cells out: position 0 alone, 1–3 in the second row, 4–6 in
	 * the third. Must run after bindViews and initLists.
	 */
	private void buildFunctionGrid() {

		if (this.displayItems.size() == 0) {
			fillDisplayItems(functionItems);
		}

		if (funcOrder.size() > 0)
			funcOrder.clear();

		LocalFunction function;
		// For each item flagged 2 at index i, it is swapped with every earlier non-flagged item in
		// turn, which moves it ahead of them while they keep their order. Example: [A, B, N] →
		// swap 0,2 → [N, B, A] → swap 1,2 → [N, A, B].
		for (int i = 0; i < this.displayItems.size(); i++) {
			function = this.displayItems.get(i);
			int extra = function.getExtraValue();
			if (2 == extra) {
				newItems.add(function);
				if (i != 0) {
					for (int j = 0; j < i; j++) {
						if (this.displayItems.get(j).getExtraValue() != 2) {
							Collections.swap(this.displayItems, j, i);
						}
					}
				}
			}
		}

		// The adapter is reused across rebuilds and only given the new list.
		if (adapter == null) {
			adapter = new GridMenuAdapter(mainActivity, this.displayItems);
		} else {
			adapter.setItems(this.displayItems);
		}

		int pos = 0;
		LinearLayout.LayoutParams param;

		// 第一个位置单独放一个功能
		View gridContentView = adapter.getView(pos, null, firstFuncLayout);

		gridContentView.setTag(adapter.getItem(pos));
		gridContentView.setOnClickListener(this);

		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		firstFuncLayout.addView(gridContentView, param);

		if (adapter.getCount() > pos) {
			viewMap.put((LocalFunction) adapter.getItem(pos), gridContentView);
		}

		// 第二行放3个元素
		for (int i = 1; i < 4; i++) {
			// Positions past the item count get an empty View so the weight-1 columns keep equal
			// widths.
			if (i < adapter.getCount()) {
				gridContentView = adapter.getView(i, null, funcLayout2);
				gridContentView.setTag(adapter.getItem(i));

				// 只有可用的项设置点击事件，不可用的不管它
				gridContentView.setOnClickListener(this);
			} else {
				gridContentView = new View(mainActivity);
			}
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

			funcLayout2.addView(gridContentView, param);

			if (i < adapter.getCount()) {
				viewMap.put((LocalFunction) adapter.getItem(i), gridContentView);
			}

			// Dividers go after columns 1 and 2 only, leaving none at the row's right edge.
			if (i != 3) {
				View divider = new View(mainActivity);

				divider.setBackgroundResource(R.color.divider_gridview);

				LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(CommonUtils.dpToPx(mainActivity, 1), LinearLayout.LayoutParams.MATCH_PARENT);

				funcLayout2.addView(divider, dividerParam);
			}
		}

		// 第三行放3个元素，功能过多时最后一个位置放“更多”
		for (int i = 4; i < 7; i++) {
			// 第三行最后一个位置特殊处理，以便放更多按钮
			if (i == 6) {
				// Only when there are more than seven items does the last cell become a folder;
				// with exactly seven, item 6 is shown directly by addGridItem.
				if (adapter.getCount() > 7) {
					moreButton = new FolderView(mainActivity);

					// 使用手动创建的Adapter
					if (moreAdapter == null) {
						moreAdapter = buildMoreAdapter();
					}

					moreButton.setFolderBackground(R.drawable.more);
					moreButton.setFolderName("更多");

					moreButton.setAdapter(moreAdapter);
					moreButton.setOnParentClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The folder toggles the popup: it opens when none exists or it is
							// hidden, and a second tap dismisses it.
							if (morePopupWindow == null || !morePopupWindow.isShowing()) {
								showMorePopup();
							} else {
								morePopupWindow.dismiss();
							}
						}

					});

					param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

					funcLayout3.addView(moreButton, param);

					if (i < adapter.getCount()) {
						viewMap.put((LocalFunction) adapter.getItem(i), contentView);
					}
				} else {
					addGridItem(i);
				}
			} else {
				addGridItem(i);
			}
		}

		loaded = true;
	}

	/**
	 * 显示部分功能的“新”标志
	 */
	private void showNewFlags() {
		View current;
		for (LocalFunction func : newItems) {
			current = viewMap.get(func);
			// Each new item is expected to have a cell in viewMap; showNewFlags runs from onStart
			// after the grid is built.
			current.findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 手动创建更多按钮上的Adapter
	 */
	private GridMenuAdapter buildMoreAdapter() {
		// Every item from index 6 on goes into the folder, so the item that would fill the last
		// grid cell is moved there as well.
		for (int i = 6; i < adapter.getCount(); i++) {
			LocalFunction item = (LocalFunction) adapter.getItem(i);
			moreItems.add(item);
		}
		moreAdapter = new GridMenuAdapter(mainActivity, moreItems);
		moreAdapter.setBackgroundResId(R.color.transparent);
		moreAdapter.setClickable(true);
		moreAdapter.setTextColor(Color.WHITE);
		return moreAdapter;
	}

	/**
	 * 向界面上添加功能格子
	 * 
	 * @param index
	 *            格子位置
	 */
	private void addGridItem(int index) {
		View child;
		if (index < adapter.getCount()) {
			child = adapter.getView(index, null, funcLayout3);
			// The item id is converted to an int only to be logged.
			int code = Integer.parseInt(String.valueOf(adapter.getItemId(index)));
			Log.e("code", code + "");
			child.setTag(adapter.getItem(index));
			child.setOnClickListener(this);
		} else {
			child = new View(mainActivity);
		}

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

		funcLayout3.addView(child, param);

		if (index < adapter.getCount()) {
			viewMap.put((LocalFunction) adapter.getItem(index), child);
		}

		// 最后一个格子后不加分隔线
		if (index != 6) {
			// Dividers follow positions 4 and 5; position 6 ends the row.
			View divider = new View(mainActivity);
			divider.setBackgroundResource(R.color.divider_gridview);

			LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(CommonUtils.dpToPx(mainActivity, 1), LinearLayout.LayoutParams.MATCH_PARENT);

			funcLayout3.addView(divider, dividerParam);
		}
	}

	/**
	 * Re-creates every list on each call, so a pull-to-refresh also resets them; the grid is only
	 * rebuilt when loaded is false.
	 */
	private void initLists() {
		funcOrder = new ArrayList<EnumLocalAppFunction>();
		displayItems = new ArrayList<LocalFunction>();
		moreItems = new ArrayList<LocalFunction>();
		newItems = new ArrayList<LocalFunction>();
		viewMap = new HashMap<LocalFunction, View>();

		// 读取需要显示的功能选项
		functionItems = ApplicationData.getInstance().getSessionManager().getMainFunctions();

		fillFunctionOrder();
	}

	/**
	 * 准备收钱页面按从上到下的功能列表
	 */
	private void fillFunctionOrder() {
		// ==============================
		// 以下顺序即按界面排列顺序，勿随意改动
		// ==============================

		funcOrder.add(EnumLocalAppFunction.POS_RECEIVE); // POS收款
		// Order below is the on-screen order used by fillDisplayItems; inserting or moving an
		// entry changes which function lands in which cell.
		funcOrder.add(EnumLocalAppFunction.REVOKED_RECEIVE); // 撤销收款
		funcOrder.add(EnumLocalAppFunction.PRINT_LAST); // 打印上笔
		funcOrder.add(EnumLocalAppFunction.CCARD_REPAY);// 信用卡还款
		funcOrder.add(EnumLocalAppFunction.WITH_HOLDING); // 代收
		funcOrder.add(EnumLocalAppFunction.GOLDEN_ACCOUNT_RECHARGE); // 金卡账户充值
		funcOrder.add(EnumLocalAppFunction.GOLDEN_ACCOUNT_REGIST); // 金卡账户注册
		funcOrder.add(EnumLocalAppFunction.WITHHOLD_SIGN); // 协议签约
		funcOrder.add(EnumLocalAppFunction.BCARD_TRANSFER);// 汇款
		funcOrder.add(EnumLocalAppFunction.BALANCE_QUERY); // 余额查询
		funcOrder.add(EnumLocalAppFunction.PHONE_RECHARGE); // 手机充值
		funcOrder.add(EnumLocalAppFunction.Q_RECHARGE);// Q币充值
		funcOrder.add(EnumLocalAppFunction.TICKET); // 票务
		funcOrder.add(EnumLocalAppFunction.SALES_SLIP);// 销售单
		funcOrder.add(EnumLocalAppFunction.CUSTOMER_MANAGE); // 客户管理
		funcOrder.add(EnumLocalAppFunction.EXPRESS); // 快递
		funcOrder.add(EnumLocalAppFunction.SLIP_UPLOAD); // 上传小票
		funcOrder.add(EnumLocalAppFunction.SCAN_PAY); // 扫码支付
	}

	private void setListeners() {
		tv_receiptDetail.setOnClickListener(this);

		// A pull marks the load as a refresh so stopRefreshing will complete the pull indicator
		// when the response or failure arrives.
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isRefresh = true;
				loadRecentTrades();
			}
		});

	}

	/**
	 * Message codes for the shared handler: one grows the bars, the next applies the measured row
	 * height.
	 */
	final int MSG_PROGRESS = 0x123;

	final int MSG_LOAD_DONE = MSG_PROGRESS + 1;
	FolderView moreButton;

	/**
	 * Besides finding views, applies any saved row height immediately so rows have their last size
	 * before the timer measures again; viewsBound is set only after every view is assigned.
	 */
	private void bindViews() {
		// 一次性绑定控件
		firstFuncLayout = (LinearLayout) findChildView(R.id.func_first);

		funcLayout1 = (LinearLayout) findChildView(R.id.func_list1);
		funcLayout2 = (LinearLayout) findChildView(R.id.func_list2);
		funcLayout3 = (LinearLayout) findChildView(R.id.func_list3);

		progressBar_todayIncome = (ProgressBar) findChildView(R.id.progressBar_today);
		progressBar_yesterdayIncome = (ProgressBar) findChildView(R.id.progressBar_yesterday);
		progressBar_beforeyesterdayIncome = (ProgressBar) findChildView(R.id.progressBar_beforeyesterday);
		// 收钱的金额
		tv_progressBar_todayIncome = (TextView) findChildView(R.id.tv_progressBar_today);
		tv_progressBar_yesterdayIncome = (TextView) findChildView(R.id.tv_progressBar_yesterday);
		tv_progressBar_beforeyesterdayIncome = (TextView) findChildView(R.id.tv_progressBar_beforeyesterday);

		tv_receiptDetail = (TextView) findChildView(R.id.receipt_detail);

		tv_todayNumIncome = (TextView) findChildView(R.id.num_receipt_today);

		applyListHeight();
		viewsBound = true;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host is kept as MainActivity for preferences and the static height; a host of
		// another type throws ClassCastException.
		hostActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	private void initScreenMetrics() {
		dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// 弹出窗口为屏幕宽度的6/7，正方形
		popupWidth = 6 * screenWidth / 7;
		// The popup is a square sized 6/7 of the screen width; for 1080 px that is 6480/7 = 925 px
		// each way.
		popupHeight = popupWidth;

		screenCenter[0] = screenWidth / 2;
		screenCenter[1] = screenHeight / 2;
	}

	int listHeight;

	int lastListHeight;

	/**
	 * 请求收银汇总信息
	 */
	@SuppressLint("HandlerLeak")
	private void loadRecentTrades() {
		// What 0 means success and stores the response for onStart to show; any other code only
		// ends a pending refresh.
		RecentTradeInfoEntity entity = new RecentTradeInfoEntity();

		RecentTradeInfoRequest request = new RecentTradeInfoRequest(new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					tradeInfo = (RecentTradeInfoResponseEntity) msg.obj;
					showTradeSummary(tradeInfo);
					stopRefreshing();
					break;
				}
				default: {
					stopRefreshing();
					break;
				}
				}
			}
		}, entity);

		request.start();

		// Screen metrics and lists are prepared after the request is started; the response arrives
		// through the handler, so these run before it is handled.
		initScreenMetrics();

		initLists();
	}

	final int PROGRESS_MAX = 90;

	private void startProgressAnimation() {
		// Posts 90 ticks about 10 ms apart; each tick adds one to every bar still under its
		// target, so the largest bar reaches 90 in roughly 0.9 s.
		new Thread() {
			@Override
			public void run() {
				int ticks = 0;
				while (ticks < PROGRESS_MAX) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(MSG_PROGRESS);
					ticks++;
				}
				progressCounter = 0;
			}
		}.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before the view exists, so the first response is only stored until views are bound
		// in onStart.
		loadRecentTrades();
		super.onCreate(savedInstanceState);
	}

	PullToRefreshScrollView refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated layout is placed inside the pull-to-refresh scroll view, and that wrapper
		// is what the fragment returns.
		contentView = inflater.inflate(R.layout.fragment_cash, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		contentView.setLayoutParams(layoutParams);

		// 为contentView增加上下拉刷新功能
		refreshLayout = new PullToRefreshScrollView(getActivity());
		refreshLayout.setHeaderLabel(getString(R.string.pull_to_refresh_pull_headerlabel1));
		refreshLayout.setHeaderColors(getResources().getColor(R.color.grey_dark), getResources().getColor(R.color.grey_dark));

		ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		refreshLayout.setLayoutParams(lps);

		((ScrollView) refreshLayout.getRefreshableView()).addView(contentView);

		return refreshLayout;

	}

	@Override
	public void onDestroyView() {
		// Clearing loaded makes the next onStart rebuild the grid into the new view.
		loaded = false;
		if (morePopupWindow != null) {
			morePopupWindow.dismiss();
			morePopupWindow = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Restores the saved height and starts measuring each time the fragment resumes.
		prepareLayout();
		super.onResume();
	}

	@Override
	public void onStart() {
		// Order matters: restore height before bindViews applies it, bind before building the grid
		// and showing the summary, and build before showNewFlags looks up cells.
		restoreListHeight();

		bindViews();

		setListeners();

		if (!loaded)
			buildFunctionGrid();

		showTradeSummary(tradeInfo);
		showNewFlags();

		super.onStart();
	}

	/**
	 * 显示更多按钮后的弹出窗口
	 */
	protected void showMorePopup() {
		// The popup is static and built once per view. Later calls reuse the same window and
		// its adapter until the view is destroyed.
		if (morePopupWindow == null) {
			View content = View.inflate(mainActivity, R.layout.pop_more, null);
			GridView gridView = (GridView) content.findViewById(R.id.gv_folder);
			gridView.setAdapter(moreAdapter);

			morePopupWindow = new PopupWindow(content, popupWidth, popupHeight);

			morePopupWindow.setFocusable(true);
			morePopupWindow.setOutsideTouchable(true);

			// 给Popup一个空背景，这样才能在外点的时候退出它
			morePopupWindow.setBackgroundDrawable(new PaintDrawable(Color.TRANSPARENT));

			// 4.0以下使用另一种动画
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				morePopupWindow.setAnimationStyle(R.style.more_pop_anim_style_2);
			} else {
				morePopupWindow.setAnimationStyle(R.style.more_pop_anim_style);
			}

		}

		// The popup is shown centred in the window of the fragment's root view.
		morePopupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);

	}

	@Override
	public void onClick(View v) {
		// Taps arriving too quickly after the last one are ignored.
		if (CommonUtils.isRapidClick()) {
			return;
		}

		// 如果是功能选项
		if (v.getTag() instanceof LocalFunction) {
			LocalFunction item = (LocalFunction) v.getTag();

			// 构造参数传递给功能项
			Map<String, Object> params = new HashMap<String, Object>();
			// Each function receives the host under the key "context".
			params.put("context", mainActivity);

			// When perform returns false and the code is 100107, the host is marked as having a
			// pending last trade and its onBtReady is called.
			if (!item.perform(params))
				if (item.getCode() == 100107) {
					mainActivity.setLastTradePending(true);
					mainActivity.onBtReady();
				}
		}

		// 交易详情
		if (v.getId() == R.id.receipt_detail) {
			// Trade details open through an implicit intent with the custom action, not a named
			// class.
			Intent intent = new Intent();
			intent.setAction("com.talvatia.wpb.action.TRANC_HISTORY");
			startActivity(intent);
		}
	}

	/**
	 * 准备布局，计算功能列表的高度
	 */
	public void prepareLayout() {
		restoreListHeight();
		scheduleLayoutCheck();
	}

	// 用于计算列表高度，因为是在动态变化的
	private void scheduleLayoutCheck() {
		// Any earlier measuring timer is cancelled so only one samples at a time.
		if (timer != null) {
			timer.cancel();
		}
		timerTicks = 0;
		final Timer current = new Timer();
		timer = current;

		// Samples the container height every 10 ms after 500 ms. It stops when the height is
		// positive and differs from the last positive sample, or after 200 ticks (about 2 s),
		// taking whatever height it has then, even 0.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				timerTicks++;
				int nowListHeight = refreshLayout.getHeight();
				if (nowListHeight > 0 && lastListHeight > 0 && nowListHeight != lastListHeight) { // 高度发生变化后即认为布局完成
					current.cancel();
					// Only clears the field if no newer timer has replaced this one since.
					if (timer == current) {
						timer = null;
					}

					listHeight = nowListHeight;

					// The height is applied through the handler because this task runs on the
					// Timer's own thread.
					handler.sendEmptyMessage(MSG_LOAD_DONE);

					timerTicks = 0;

					saveListHeight();
				}

				// 超时后直接使用当前高度，避免一直等待
				if (timerTicks == 200) {
					current.cancel();
					if (timer == current) {
						timer = null;
					}

					listHeight = nowListHeight;

					handler.sendEmptyMessage(MSG_LOAD_DONE);

					timerTicks = 0;

					saveListHeight();
				}

				// Each sample becomes the baseline the next tick compares against.
				lastListHeight = nowListHeight;
			}

		};

		timer.schedule(task, 500, 10);

	}

	private void saveListHeight() {
		// 保存布局高度到缓存
		ShareValueUtil.setHomepageViewHeight(hostActivity, listHeight);
		// Saved twice: to preferences for later launches and to a static field on MainActivity for
		// this process.
		MainActivity.pendingCount = listHeight;
	}

	/**
	 * 恢复上一次保存的列表高度
	 */
	public void restoreListHeight() {
		// Lookup order is the in-memory value, then the static field, then preferences, which
		// default to 0.
		if (listHeight == 0) {
			listHeight = MainActivity.pendingCount;
		}

		if (listHeight == 0) {
			listHeight = ShareValueUtil.getHomepageViewHeight(hostActivity, 0);
		}
	}

	/**
	 * Each of the three rows gets a third of the height minus 1 dp, plus a 1 dp top margin.
	 * Example: 900 px with 1 dp = 3 px gives 297 px rows and 3 px margins, 900 px in all. Nothing
	 * changes while the height is 0.
	 */
	public void applyListHeight() {
		AppLog.info("layoutHeight", "" + listHeight);
		if (listHeight != 0) {
			int gap = CommonUtils.dpToPx(hostActivity, 1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight / 3 - gap);
			layoutParams.topMargin = gap;

			funcLayout1.setLayoutParams(layoutParams);
			funcLayout2.setLayoutParams(layoutParams);
			funcLayout3.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Last response received, kept so onStart can show it after views are rebound.
	 */
	RecentTradeInfoResponseEntity tradeInfo;

}
