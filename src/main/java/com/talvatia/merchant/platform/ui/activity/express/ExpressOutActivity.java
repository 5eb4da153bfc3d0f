/*
 * Shows a merchant's express orders in four tabs: three tabs for fixed groups of order-state codes
 * and one tab for a search the user builds in a sliding query panel. Each tab has its own cached
 * list, last response, page counter and reusable request entity. All four load methods send the
 * same ExpressApi.queryOrdersUrl request through ExpressOrdersInfoRequest. Their handlers append
 * each page to that tab's cache only while the tab is still checked. Pull-to-refresh clears a tab
 * and fetches page 1, and scrolling to the end fetches the next page until totalPg is reached.
 * onCreate must run findViews, bindListeners and initData in that order, because each step uses
 * fields set by the one before.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ExpressOutOrderAdapter;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressOrdersInfoRequest;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprConst;
import com.talvatia.merchant.platform.entity.express.ExprOrderInfo;
import com.talvatia.merchant.platform.entity.express.ExprOrdersInfoReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprOrdersInfoResp;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog.OnCalendarSelectListener;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;
import com.talvatia.merchant.platform.widget.PopupMenu;
import com.talvatia.merchant.platform.widget.PopupMenu.ActionSheetListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Implements OnClickListener so that one onClick method, switching on view id, handles clicks from
 * the query panel, the transparent panel and the query tab button.
 */
public class ExpressOutActivity extends ActionBarActivity implements
		OnClickListener {
	
	public static final String ORDER_DETAIL_KEY = "ORDER_DETAIL";

	/**
	 * isQuerying is set by the query button and cleared by the query response handler; while it is
	 * set, selecting the query tab starts no load. isLoadingMore is set when a next-page request
	 * is sent and cleared by every response handler, so the scroll listener keeps at most one
	 * next-page request pending.
	 */
	boolean isRefreshing, isQuerying, isLoadingMore;
	/**
	 * Page number of the latest response for each tab, with a currentPg of 0 counted as 1. The
	 * scroll listener compares it with totalPg and asks for page + 1. pageSize is sent as pageSz
	 * in every request built here.
	 */
	int readyPage = 1, shippingPage = 1, completedPage = 1, queryPage = 1,
			pageSize = 10;
	// view
	TextView emptyView;
	/**
	 * Query panel holding the date, state and text inputs; toggleQueryCondition animates it in and
	 * out.
	 */
	View queryConditionLayout;
	View startDateLayout, endDateLayout, orderStatesLayout;
	View loadingFooter;
	/**
	 * Clicking this panel toggles the query panel, the same as the action-bar search button.
	 */
	View transPanel;
	EditText startDateInput, endDateInput, orderStateInput, conditionInput;
	RadioGroup tabGroup;
	RadioButton queryTabButton;
	Button resetButton, queryButton;

	PullToRefreshListView pullToRefreshList;
	ListView ordersListView;
	ExpressOutOrderAdapter orderAdapter;

	// query condition
	LinkedHashMap<String, String> orderStateCodes;
	/**
	 * Menu label of the chosen state. buildQueryRequest maps it through orderStateCodes, so an
	 * empty or null value gives a null orderSt.
	 */
	protected String selectedOrderState;
	PopupMenu orderStateMenu;
	CalendarDialog calendarDialog;
	/**
	 * showAnimation slides the query panel in. When hideAnimation ends, its listener sets the
	 * panel to GONE.
	 */
	Animation showAnimation, hideAnimation;
	/**
	 * Cached orders for each tab. Response handlers append each page's infos to these lists;
	 * refresh, onActivityResult and a new query clear them first. A non-empty list lets a tab
	 * switch show the cache without a request.
	 */
	ArrayList<ExprOrderInfo> readyOrders;
	ArrayList<ExprOrderInfo> shippingOrders;
	ArrayList<ExprOrderInfo> completedOrders;
	ArrayList<ExprOrderInfo> queryOrders;
	/**
	 * Last successful response for each tab. Only its totalPg is read, by the scroll listener, to
	 * decide whether another page exists.
	 */
	ExprOrdersInfoResp readyResp, shippingResp, completedResp, queryResp;
	/**
	 * Request entities kept so they can be sent again. The scroll listener rewrites their nextPg
	 * and passes them back to the load methods. The first three are replaced whenever their load
	 * method gets a null entity. queryReqEntity is created once by buildQueryRequest and rewritten
	 * on every valid query.
	 */
	ExprOrdersInfoReqEntity readyReqEntity, shippingReqEntity,
			completedReqEntity, queryReqEntity;

	/**
	 * Reads tabGroup, ordersListView and pullToRefreshList, so it must follow findViews.
	 * showOrders(null) attaches the adapter with no list before the first request, and then the
	 * checked tab's first page is requested.
	 */
	private void initData() {
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.down_in);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		// A view animation alone does not change visibility, so without this end listener the
		// panel would reappear once the slide-out finished.
		hideAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			};

			@Override
			public void onAnimationEnd(Animation animation) {
				if (queryConditionLayout.isShown()) {
					queryConditionLayout.setVisibility(View.GONE);
					queryConditionLayout.clearAnimation();
				}
			}
		});
		readyOrders = new ArrayList<ExprOrderInfo>();
		shippingOrders = new ArrayList<ExprOrderInfo>();
		completedOrders = new ArrayList<ExprOrderInfo>();
		queryOrders = new ArrayList<ExprOrderInfo>();
		showOrders(null);
		// Only the first tab also shows the refresh header during its initial load. The query tab
		// has no request until a query is built, so no case loads it here.
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.expr_out_tab1:
			pullToRefreshList.setRefreshing();
			loadReadyOrders(true, null);
			break;
		case R.id.expr_out_tab2:
			loadShippingOrders(true, null);
			break;
		case R.id.expr_out_tab3:
			loadCompletedOrders(true, null);
			break;
		default:
			break;
		}
		// order state label -> state codes joined with "-"
		orderStateCodes = new LinkedHashMap<String, String>();
		// Keys are the labels shown in the state menu and used as item tags; values are sent as
		// orderSt. The LinkedHashMap keeps insertion order, which fixes the order of the menu
		// items.
		orderStateCodes.put("待抢单", "03");
		orderStateCodes.put("已撤销", "01");
		orderStateCodes.put("已取消", "02");
		orderStateCodes.put("待取件", "04-05-06-07-08-09");
		orderStateCodes.put("送件中", "10-11-17");
		orderStateCodes.put("送件失败", "12-14-15-16-20-21");
		orderStateCodes.put("送件成功", "13");
		orderStateCodes.put("已完成", "18-19");

	}

	/**
	 * Sets the title and back button, and adds a search button that toggles the query panel.
	 */
	private void initActionBar() {
		setTitleText(getString(R.string.express_out_title));
		addLeftBackButton(this);
		addRightButton(this, getResources().getDrawable(R.drawable.ic_expr_btnfind), new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleQueryCondition();
			}
		});
	}
	
	/**
	 * isShown is false while the panel is GONE, so successive calls alternate. Showing sets the
	 * panel VISIBLE before the slide-in so there is a view to animate. Hiding only starts the
	 * slide-out and leaves the switch to GONE to hideAnimation's end listener.
	 */
	private void toggleQueryCondition() {
		if (queryConditionLayout.isShown()) {
			queryConditionLayout.startAnimation(hideAnimation);
		} else {
			queryConditionLayout.setVisibility(View.VISIBLE);
			queryConditionLayout.startAnimation(showAnimation);
		}
	}

	/**
	 * Must run before bindListeners and initData. FOCUS_BLOCK_DESCENDANTS keeps child views inside
	 * rows from taking focus. The loading footer is inflated once here and is added to the list
	 * only while a next-page request is pending.
	 */
	private void findViews() {
		queryConditionLayout = findViewById(R.id.layout_query_condition);
		tabGroup = (RadioGroup) findViewById(R.id.expr_out_tabs);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.ptr_expr_out_orders);
		pullToRefreshList.setHeaderLabel(getResources().getString(
				R.string.pull_to_refresh_pull_headerlabel1));
		pullToRefreshList.setLabelTextColor(getResources().getColor(R.color.grey_dark));
		ordersListView = pullToRefreshList.getRefreshableView();
		ordersListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);	
		startDateLayout = findViewById(R.id.layout_expr_out_startDate);
		endDateLayout = findViewById(R.id.layout_expr_out_endDate);
		orderStatesLayout = findViewById(R.id.layout_expr_out_orderstates);
		startDateInput = (EditText) findViewById(R.id.expr_out_startDate);
		endDateInput = (EditText) findViewById(R.id.expr_out_endDate);
		orderStateInput = (EditText) findViewById(R.id.et_expr_out_orderstates);
		conditionInput = (EditText) findViewById(R.id.et_expr_out_condition_order);
		resetButton = (Button) findViewById(R.id.btn_expr_out_reset);
		queryButton = (Button) findViewById(R.id.btn_expr_out_query);
		emptyView = (TextView) findViewById(R.id.expr_nodata);
		loadingFooter = View.inflate(this,
				R.layout.list_footer_loading_view, null);
		transPanel = findViewById(R.id.view_transPanl);
		queryTabButton = (RadioButton) findViewById(R.id.expr_out_tab4);

	}

	private void bindListeners() {
		transPanel.setOnClickListener(this);
		queryTabButton.setOnClickListener(this);
		// On a tab switch, any refresh still showing from the previous tab is ended and the list
		// scrolls to the top. For the three fixed tabs, a non-empty cache is shown again with
		// isLoad false and no request is sent. An empty cache clears the adapter, shows the empty
		// view and fetches page 1.
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (pullToRefreshList.isRefreshing()) {
					pullToRefreshList.onRefreshComplete();
				}
				ordersListView.setSelectionAfterHeaderView();
				switch (checkedId) {
				case R.id.expr_out_tab1:
					if (readyOrders != null) {
						if (readyOrders.size() > 0) {
							setEmptyVisible(true);
							loadReadyOrders(false, null);
						} else {
							orderAdapter.setOrders(null);
							setEmptyVisible(false);
							loadReadyOrders(true, null);
						}
					} else {
						pullToRefreshList.setRefreshing();
						loadReadyOrders(true, null);
					}
					break;
				case R.id.expr_out_tab2:
					if (shippingOrders != null) {
						if (shippingOrders.size() > 0) {
							setEmptyVisible(true);
							loadShippingOrders(false, null);
						} else {
							orderAdapter.setOrders(null);
							setEmptyVisible(false);
							loadShippingOrders(true, null);
						}
					} else {
						pullToRefreshList.setRefreshing();
						loadShippingOrders(true, null);
					}
					break;
				case R.id.expr_out_tab3:
					if (completedOrders != null) {
						if (completedOrders.size() > 0) {
							setEmptyVisible(true);
							loadCompletedOrders(false, null);
						} else {
							orderAdapter.setOrders(null);
							setEmptyVisible(false);
							loadCompletedOrders(true, null);
						}
					} else {
						pullToRefreshList.setRefreshing();
						loadCompletedOrders(true, null);
					}
					break;
				// Nothing loads here while isQuerying is set. The query button checks this tab and
				// then sends the request itself, so loading here as well would send it twice. With
				// a null queryReqEntity, loadQueryOrders sends nothing, so the tab simply shows
				// empty.
				case R.id.expr_out_tab4:
					if (!isQuerying) {
						orderAdapter.setOrders(queryOrders);
						if (queryOrders != null) {
							if (queryOrders.size() > 0) {
								setEmptyVisible(true);
								loadQueryOrders(false, queryReqEntity);
							} else {
								orderAdapter.setOrders(null);
								setEmptyVisible(false);
								loadQueryOrders(true, queryReqEntity);
							}
						}
					}
					break;
				default:
					break;
				}
			}
		});
		// Pull-to-refresh empties the current tab's cache and requests page 1. The fixed tabs pass
		// null, so a fresh entity with nextPg "1" replaces the stored one. The query tab reuses
		// its entity after resetting nextPg.
		pullToRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						switch (tabGroup.getCheckedRadioButtonId()) {
						case R.id.expr_out_tab1:
							if (readyOrders != null) {
								readyOrders.clear();
							}
							loadReadyOrders(true, null);
							break;
						case R.id.expr_out_tab2:
							if (shippingOrders != null) {
								shippingOrders.clear();
							}
							loadShippingOrders(true, null);
							break;
						case R.id.expr_out_tab3:
							if (completedOrders != null) {
								completedOrders.clear();
							}
							loadCompletedOrders(true, null);
							break;
						case R.id.expr_out_tab4:
							if (queryOrders != null) {
								queryOrders.clear();
							}
							// Before any query has been built there is nothing to fetch, so only
							// pullToRefreshList.onRefreshComplete() is called.
							if (queryReqEntity != null) {
								queryReqEntity.nextPg = "1";
								loadQueryOrders(true, queryReqEntity);
							} else {
								pullToRefreshList.onRefreshComplete();
							}
							break;
						default:
							break;
						}
					}
				});
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		orderStatesLayout.setOnClickListener(this);
		startDateInput.setOnClickListener(this);
		endDateInput.setOnClickListener(this);
		orderStateInput.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		// Fetches the next page when scrolling stops with the last position visible. For example,
		// with readyPage 1 and readyResp.totalPg "3", nextPg becomes "2" and the footer is shown.
		// Once page 3 has arrived, readyPage is 3, which is not below 3, so no request is sent.
		// Images in the adapter are disabled during a fling and enabled again on touch scroll or
		// idle.
		ordersListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					orderAdapter.setImageDisabled(false);
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && !isLoadingMore) {
						switch (tabGroup.getCheckedRadioButtonId()) {
						case R.id.expr_out_tab1:
								if (readyResp != null
										&& readyPage < Integer
												.parseInt(readyResp.totalPg)) {
									ordersListView.addFooterView(loadingFooter);
									isLoadingMore = true;
									if (readyReqEntity != null) {
										readyReqEntity.nextPg = String
												.valueOf(readyPage + 1);
									}
									loadReadyOrders(true, readyReqEntity);
								}
							break;
						case R.id.expr_out_tab2:
								if (shippingResp != null
										&& shippingPage < Integer
												.parseInt(shippingResp.totalPg)) {
									ordersListView.addFooterView(loadingFooter);
									isLoadingMore = true;
									if (shippingReqEntity != null) {
										shippingReqEntity.nextPg = String
												.valueOf(shippingPage + 1);
									}
									loadShippingOrders(true, shippingReqEntity);
								}
							break;
						case R.id.expr_out_tab3:
								if (completedResp != null
										&& completedPage < Integer
												.parseInt(completedResp.totalPg)) {
									ordersListView.addFooterView(loadingFooter);
									isLoadingMore = true;
									if (completedReqEntity != null) {
										completedReqEntity.nextPg = String
												.valueOf(completedPage + 1);
									}
									loadCompletedOrders(true,
											completedReqEntity);
								}
							break;
						case R.id.expr_out_tab4:
								if (queryResp != null
										&& queryPage < Integer
												.parseInt(queryResp.totalPg)) {
									ordersListView.addFooterView(loadingFooter);
									isLoadingMore = true;
									if (queryReqEntity != null) {
										queryReqEntity.nextPg = String
												.valueOf(queryPage + 1);
									}
									loadQueryOrders(true, queryReqEntity);
								}
							break;
						default:
							break;
						}
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					orderAdapter.setImageDisabled(false);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					orderAdapter.setImageDisabled(true);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Returns true only after filling queryReqEntity. It returns false with a toast when the dates
	 * are reversed, more than 30 days apart, or when both the state and the text are empty. It
	 * returns false with no toast when a date fails to parse. The date checks run only when both
	 * dates are filled in, so a single date is passed through without any range check.
	 */
	private boolean buildQueryRequest() {
		boolean isValid = false;
		String startDateStr = startDateInput.getText().toString().trim();
		String endDateStr = endDateInput.getText().toString().trim();
		if (!"".equals(startDateStr) && !"".equals(endDateStr)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd",
					Locale.CHINA);
			try {
				Date startDate = format.parse(startDateStr);
				Date endDate = format.parse(endDateStr);
				if (startDate.compareTo(endDate) > 0) {
					showToast("结束日期必须晚于起始日期");
					return isValid;
				} else {
					// The start date plus 30 days is compared with the end date. An end date
					// exactly 30 days after the start passes; one 31 days after it fails.
					Calendar c1 = Calendar.getInstance();
					c1.setTime(startDate);
					c1.add(Calendar.DATE, 30);
					Calendar c2 = Calendar.getInstance();
					c2.setTime(endDate);
					if (c1.compareTo(c2) < 0) {
						showToast("查询日期仅限三十天内");
						return isValid;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return isValid;
			}
		}
		String orderStateCodeStr = orderStateInput.getText().toString().trim();
		String condition = conditionInput.getText().toString().trim();
		if ("".equals(orderStateCodeStr) && "".equals(condition)) {
			showToast("请输入订单号/收货人/订单状态");
		} else {
			// The entity is created once and reused, so every field is rewritten here. Resetting
			// nextPg to "1" makes each new query start from the first page.
			if (queryReqEntity == null) {
				queryReqEntity = new ExprOrdersInfoReqEntity();
			}
			queryReqEntity.mchntCd = ApplicationData.getInstance().getUserInfo()
					.getMchntCd();
			queryReqEntity.pageSz = String.valueOf(pageSize);
			queryReqEntity.orderSt = orderStateCodes.get(selectedOrderState);
			String starDate = null;
			// Input dates in yyyy.MM.dd form are converted by CommonUtils.convertDateFormat. A
			// ParseException sets the field to an empty string instead of rejecting the query.
			try {
				starDate = CommonUtils.convertDateFormat(startDateStr,
						"yyyy.MM.dd");
			} catch (ParseException e) {
				starDate = "";
			}
			queryReqEntity.starDate = starDate;
			String endDate = null;
			try {
				endDate = CommonUtils.convertDateFormat(endDateStr,
						"yyyy.MM.dd");
			} catch (ParseException e) {
				endDate = "";
			}
			queryReqEntity.endDate = endDate;
			queryReqEntity.conditions = condition;
			queryReqEntity.nextPg = "1";
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Clears the inputs and the chosen label. queryReqEntity and the query tab's results stay as
	 * they are until the next valid query.
	 */
	private void resetQueryCondition() {
		conditionInput.setText("");
		startDateInput.setText("");
		endDateInput.setText("");
		orderStateInput.setText("");
		selectedOrderState = "";
	}

	/**
	 * The menu is built once from the keys of orderStateCodes and then reused. Each item's tag is
	 * its label, and picking an item stores that label in selectedOrderState and shows it in the
	 * state input.
	 */
	private void showOrderStateMenu() {
		if (orderStateMenu == null) {
			orderStateMenu = new PopupMenu(this);
			for (String text : orderStateCodes.keySet()) {
				MenuItem item = new MenuItem(0, text, 0, null, text);
				orderStateMenu.addItem(item);
			}
			orderStateMenu.setActionSheetListener(new ActionSheetListener() {

				@Override
				public void onItemSelected(MenuItem item, int position) {
					String tag = (String) item.getTag();
					selectedOrderState = tag;
					orderStateInput.setText(tag);
				}
			});
		}
		orderStateMenu.setTitle("订单状态");
		orderStateMenu.show();
	}

	/**
	 * With isLoad false, this only shows the cached list again. With isLoad true and a null
	 * entity, it builds a page-1 request for the completed state codes and stores it as
	 * completedReqEntity for later pages. A non-null entity, as passed by the scroll listener, is
	 * sent unchanged. The request runs asynchronously, so the list returned is the cache as it was
	 * before the response.
	 */
	private ArrayList<ExprOrderInfo> loadCompletedOrders(boolean isLoad,
			ExprOrdersInfoReqEntity reqEntity) {
		if (isLoad) {
			if (reqEntity == null) {
				reqEntity = new ExprOrdersInfoReqEntity();
				reqEntity.orderSt = joinCompletedStates();
				reqEntity.mchntCd = ApplicationData.getInstance().getUserInfo()
						.getMchntCd();
				reqEntity.nextPg = "1";
				reqEntity.pageSz = String.valueOf(pageSize);
				completedReqEntity = reqEntity;
			}
			BaseExprReqEntity base = new BaseExprReqEntity();
			base.setBusiCd(ExpressApi.queryOrdersUrl);
			base.setReqStr(reqEntity);
			ExpressOrdersInfoRequest request = new ExpressOrdersInfoRequest(
					new MessageCodeHandler() {

						@Override
						public void dispatchMessage(Message msg) {
							// The footer is removed and isLoadingMore cleared for every response,
							// even after a tab switch, so a finished load-more never blocks the
							// next one. The list is updated only while this tab is still checked;
							// otherwise the response is dropped and the cache keeps its earlier
							// pages.
							if (ordersListView.getFooterViewsCount() > 0) {
								ordersListView.removeFooterView(loadingFooter);
							}
							isLoadingMore = false;
							if (tabGroup.getCheckedRadioButtonId() == R.id.expr_out_tab3) {
								if (pullToRefreshList.isRefreshing()) {
									pullToRefreshList.onRefreshComplete();
								}
								switch (msg.what) {
								// what 0 is the success case. Its infos are appended, so a page-1
								// request must follow a clear of the cache or rows would repeat.
								// Any other value clears the adapter and shows the empty view but
								// leaves the cache unchanged.
								case 0:
									ExprOrdersInfoResp completedResp = (ExprOrdersInfoResp) msg.obj;
									if (completedResp != null) {
										ExpressOutActivity.this.completedResp = completedResp;
										int page = Integer
												.parseInt(completedResp.currentPg);
										// A currentPg of 0 is counted as page 1, so the next
										// load-more asks for page 2.
										if (page == 0) {
											page = 1;
										}
										for (ExprOrderInfo orderInfo : completedResp.infos) {
											completedOrders.add(orderInfo);
										}
										completedPage = page;
										if (completedOrders != null
												&& completedOrders.size() > 0) {
											emptyView.setVisibility(View.GONE);
										} else {
											emptyView.setVisibility(View.VISIBLE);
										}
										showOrders(completedOrders);
									}
									break;

								default:
									orderAdapter.setOrders(null);
									emptyView.setVisibility(View.VISIBLE);
									break;
								}
							}
							super.dispatchMessage(msg);
						}

						@Override
						public void onLoginTimeOut() {
							handleLoginTimeout();
							super.onLoginTimeOut();
						}

					}, base);
			request.start();
		} else {
			showOrders(completedOrders);
		}
		return completedOrders;
	}

	/**
	 * Follows the same flow as loadCompletedOrders for the shipping state codes. It writes
	 * shippingReqEntity, shippingResp, shippingPage and shippingOrders, and acts on responses only
	 * while the second tab is checked.
	 */
	private ArrayList<ExprOrderInfo> loadShippingOrders(boolean isLoad,
			ExprOrdersInfoReqEntity reqEntity) {
		if (isLoad) {
			if (reqEntity == null) {
				reqEntity = new ExprOrdersInfoReqEntity();
				reqEntity.orderSt = joinShippingStates();
				reqEntity.mchntCd = ApplicationData.getInstance().getUserInfo()
						.getMchntCd();
				reqEntity.nextPg = "1";
				reqEntity.pageSz = String.valueOf(pageSize);
				shippingReqEntity = reqEntity;
			}
			BaseExprReqEntity base = new BaseExprReqEntity();
			base.setBusiCd(ExpressApi.queryOrdersUrl);
			base.setReqStr(reqEntity);
			ExpressOrdersInfoRequest request = new ExpressOrdersInfoRequest(
					new MessageCodeHandler() {

						@Override
						public void dispatchMessage(Message msg) {
							if (ordersListView.getFooterViewsCount() > 0) {
								ordersListView.removeFooterView(loadingFooter);
							}
							isLoadingMore = false;
							if (tabGroup.getCheckedRadioButtonId() == R.id.expr_out_tab2) {
								if (pullToRefreshList.isRefreshing()) {
									pullToRefreshList.onRefreshComplete();
								}
								switch (msg.what) {
								case 0:
									ExprOrdersInfoResp shippingResp = (ExprOrdersInfoResp) msg.obj;
									if (shippingResp != null) {
										ExpressOutActivity.this.shippingResp = shippingResp;
										int page = Integer
												.parseInt(shippingResp.currentPg);
										if (page == 0) {
											page = 1;
										}
										for (ExprOrderInfo orderInfo : shippingResp.infos) {
											shippingOrders.add(orderInfo);
										}
										shippingPage = page;
										if (shippingOrders != null
												&& shippingOrders.size() > 0) {
											emptyView.setVisibility(View.GONE);
										} else {
											emptyView.setVisibility(View.VISIBLE);
										}
										showOrders(shippingOrders);
									}
									break;

								default:
									orderAdapter.setOrders(null);
									emptyView.setVisibility(View.VISIBLE);
									break;
								}
							}
							super.dispatchMessage(msg);
						}

						@Override
						public void onLoginTimeOut() {
							handleLoginTimeout();
							super.onLoginTimeOut();
						}

					}, base);
			request.start();
		} else {
			showOrders(shippingOrders);
		}
		return shippingOrders;
	}

	/**
	 * Follows the same flow for the ready state codes and the first tab. Here a null infos list is
	 * skipped, so readyPage is still updated but no rows are added.
	 */
	private ArrayList<ExprOrderInfo> loadReadyOrders(boolean isLoad,
			ExprOrdersInfoReqEntity reqEntity) {
		if (isLoad) {
			if (reqEntity == null) {
				reqEntity = new ExprOrdersInfoReqEntity();
				reqEntity.orderSt = joinReadyStates();
				reqEntity.mchntCd = ApplicationData.getInstance().getUserInfo()
						.getMchntCd();
				reqEntity.nextPg = "1";
				reqEntity.pageSz = String.valueOf(pageSize);
				readyReqEntity = reqEntity;
			}
			BaseExprReqEntity base = new BaseExprReqEntity();
			base.setBusiCd(ExpressApi.queryOrdersUrl);
			base.setReqStr(reqEntity);
			ExpressOrdersInfoRequest request = new ExpressOrdersInfoRequest(
					new MessageCodeHandler() {

						@Override
						public void dispatchMessage(Message msg) {
							if (ordersListView.getFooterViewsCount() > 0) {
								ordersListView.removeFooterView(loadingFooter);
							}
							isLoadingMore = false;
							if (tabGroup.getCheckedRadioButtonId() == R.id.expr_out_tab1) {
								if (pullToRefreshList.isRefreshing()) {
									pullToRefreshList.onRefreshComplete();
								}
								switch (msg.what) {
								case 0:
									ExprOrdersInfoResp expressOrderRspInfo = (ExprOrdersInfoResp) msg.obj;
									if (expressOrderRspInfo != null) {
										readyResp = expressOrderRspInfo;
										int page = Integer
												.parseInt(expressOrderRspInfo.currentPg);
										if (page == 0) {
											page = 1;
										}
										if (expressOrderRspInfo.infos != null) {
											for (ExprOrderInfo orderInfo : expressOrderRspInfo.infos) {
												readyOrders.add(orderInfo);
											}
										}
										readyPage = page;
										if (readyOrders != null
												&& readyOrders.size() > 0) {
											emptyView.setVisibility(View.GONE);
										} else {
											emptyView.setVisibility(View.VISIBLE);
										}
										showOrders(readyOrders);
									}
									break;

								default:
									orderAdapter.setOrders(null);
									emptyView.setVisibility(View.VISIBLE);
									break;
								}
							}
							super.dispatchMessage(msg);
						}

						@Override
						public void onLoginTimeOut() {
							handleLoginTimeout();
							super.onLoginTimeOut();
						}
					}, base);
			request.start();
		} else {
			showOrders(readyOrders);
		}
		return readyOrders;
	}

	/**
	 * Never builds an entity itself. With isLoad true and a null entity, it returns the cache
	 * without sending anything.
	 */
	private ArrayList<ExprOrderInfo> loadQueryOrders(boolean isLoad,
			ExprOrdersInfoReqEntity reqEntity) {
		if (isLoad) {
			if (reqEntity != null) {
			BaseExprReqEntity base = new BaseExprReqEntity();
			base.setBusiCd(ExpressApi.queryOrdersUrl);
			base.setReqStr(reqEntity);
			ExpressOrdersInfoRequest request = new ExpressOrdersInfoRequest(
					new MessageCodeHandler() {

						@Override
						public void dispatchMessage(Message msg) {
							// Clearing isQuerying here lets later selections of the query tab load
							// through the tab listener again.
							isQuerying = false;
							isLoadingMore = false;
							if (ordersListView.getFooterViewsCount() > 0) {
								ordersListView.removeFooterView(loadingFooter);
							}
							if (tabGroup.getCheckedRadioButtonId() == R.id.expr_out_tab4) {
								if (pullToRefreshList.isRefreshing()) {
									pullToRefreshList.onRefreshComplete();
								}
								switch (msg.what) {
								case 0:
									ExprOrdersInfoResp queryResp = (ExprOrdersInfoResp) msg.obj;
									if (queryResp != null) {
										ExpressOutActivity.this.queryResp = queryResp;
										int page = Integer
												.parseInt(queryResp.currentPg);
										if (page == 0) {
											page = 1;
										}
										for (ExprOrderInfo orderInfo : queryResp.infos) {
											queryOrders.add(orderInfo);
										}
										queryPage = page;
										if (queryOrders != null
												&& queryOrders.size() > 0) {
											emptyView.setVisibility(View.GONE);
										} else {
											emptyView.setVisibility(View.VISIBLE);
										}
										showOrders(queryOrders);
									}
									break;

								default:
									orderAdapter.setOrders(null);
									emptyView.setVisibility(View.VISIBLE);
									break;
								}
							}
							super.dispatchMessage(msg);
						}
						@Override
						public void onLoginTimeOut() {
							handleLoginTimeout();
							super.onLoginTimeOut();
						}

					}, base);
			request.start();
			} else {
				return queryOrders;
			}
		} else {
			showOrders(queryOrders);
		}
		return queryOrders;
	}


	/**
	 * Joins ExprConst.states_ready with "-" and adds no trailing separator; a three-code array
	 * gives three codes separated by two hyphens, and an empty array gives an empty string. The
	 * result is sent as orderSt and searched by isStateInCurrentTab.
	 */
	String joinReadyStates() {
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < ExprConst.states_ready.length; i++) {
			if (i == ExprConst.states_ready.length - 1) {
				states.append(ExprConst.states_ready[i]);
			} else {
				states.append(ExprConst.states_ready[i]).append("-");
			}
		}
		return states.toString();
	}

	/**
	 * Each call shows a new CalendarDialog and writes the chosen string straight into the given
	 * view. buildQueryRequest later parses that string as yyyy.MM.dd. mode is passed to the dialog
	 * unchanged.
	 */
	public void showDatePicker(int mode, final TextView textView) {
		FragmentManager fm = getSupportFragmentManager();
		CalendarDialog calendarDialog = new CalendarDialog(mode);
		calendarDialog.setOnCalendarSelectListener(new OnCalendarSelectListener() {

			@Override
			public void onDateSelected(String date) {
				textView.setText(date);
			}

			@Override
			public void onCancel() {
			}
		});
		calendarDialog.show(fm, "calendarDialog");
	}

	/**
	 * The first call creates and attaches the adapter, even with the null list that initData
	 * passes. Later calls replace the adapter's list only when orders is non-null, and always move
	 * the list back to the first row after the header.
	 */
	protected void showOrders(ArrayList<ExprOrderInfo> orders) {
		if (orderAdapter == null) {
			orderAdapter = new ExpressOutOrderAdapter(this, orders);
			ordersListView.setAdapter(orderAdapter);
		} else {
			if (orders != null) {
				orderAdapter.setOrders(orders);
			}
			ordersListView.setSelectionAfterHeaderView();
		}
	}

	/**
	 * The argument tells whether there are rows: true hides the empty view and false shows it.
	 */
	void setEmptyVisible(boolean visible) {
		if (visible) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks for the code as a substring of the current tab's hyphen-joined list, so "04" against a
	 * list "04-05" returns true. The query tab and any unmatched tab id return false.
	 */
	public boolean isStateInCurrentTab(String orderSt) {
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.expr_out_tab1:
			if (joinReadyStates().contains(orderSt)) {
				return true;
			}
			break;
		case R.id.expr_out_tab2:
			if (joinShippingStates().contains(orderSt)) {
				return true;
			}
			break;
		case R.id.expr_out_tab3:
			if (joinCompletedStates().contains(orderSt)) {
				return true;
			}
			break;
		case R.id.expr_out_tab4:
			return false;

		default:
			break;
		}
		return false;
	}

	/**
	 * Joins ExprConst.states_shipping with "-" in the same way as joinReadyStates.
	 */
	String joinShippingStates() {
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < ExprConst.states_shipping.length; i++) {
			if (i == ExprConst.states_shipping.length - 1) {
				states.append(ExprConst.states_shipping[i]);
			} else {
				states.append(ExprConst.states_shipping[i]).append("-");
			}
		}
		return states.toString();
	}

	/**
	 * Joins ExprConst.states_completed with "-" in the same way; used for the completed tab's
	 * requests and its state check.
	 */
	String joinCompletedStates() {
		StringBuilder states = new StringBuilder();
		for (int i = 0; i < ExprConst.states_completed.length; i++) {
			if (i == ExprConst.states_completed.length - 1) {
				states.append(ExprConst.states_completed[i]);
			} else {
				states.append(ExprConst.states_completed[i]).append("-");
			}
		}
		return states.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When request code 200 returns RESULT_OK, the current tab is cleared and reloaded from
		// page 1.
		if (requestCode == 200
				&& resultCode == RESULT_OK) {
			switch (tabGroup.getCheckedRadioButtonId()) {
			case R.id.expr_out_tab1:
				pullToRefreshList.setRefreshing();
				readyOrders.clear();
				loadReadyOrders(true, null);
				break;
			case R.id.expr_out_tab2:
				pullToRefreshList.setRefreshing();
				shippingOrders.clear();
				loadShippingOrders(true, null);
				break;
			case R.id.expr_out_tab3:
				pullToRefreshList.setRefreshing();
				completedOrders.clear();
				loadCompletedOrders(true, null);
				break;
			// With a null queryReqEntity, loadQueryOrders sends nothing here.
			case R.id.expr_out_tab4:
				pullToRefreshList.setRefreshing();
				queryOrders.clear();
				if (queryReqEntity != null) {
					queryReqEntity.nextPg = "1";
				}
				loadQueryOrders(true, queryReqEntity);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A click on the query tab button toggles the panel. This is separate from the RadioGroup's
	 * checked-change listener, which also runs when that tab becomes checked. Both date fields
	 * open the picker in mode 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_transPanl:
		case R.id.expr_out_tab4:
			toggleQueryCondition();
			break;
		case R.id.layout_expr_out_startDate:
		case R.id.expr_out_startDate:
			showDatePicker(0, startDateInput);
			break;
		case R.id.layout_expr_out_endDate:
		case R.id.expr_out_endDate:
			showDatePicker(0, endDateInput);
			break;
		case R.id.layout_expr_out_orderstates:
		case R.id.et_expr_out_orderstates:
			showOrderStateMenu();
			break;
		case R.id.btn_expr_out_reset:
			resetQueryCondition();
			break;
		// A valid query sets isQuerying before checking the query tab, so the tab listener skips
		// its own load. It then starts the panel's slide-out, empties the old results and sends
		// page 1 with the rebuilt entity. tabGroup.check is called only when another tab is
		// selected, since checking the tab already checked fires no change.
		case R.id.btn_expr_out_query:
			boolean valid = buildQueryRequest();
			if (valid) {
				isQuerying = true;
				queryConditionLayout.startAnimation(hideAnimation);
				queryOrders.clear();
				if (tabGroup.getCheckedRadioButtonId() != R.id.expr_out_tab4) {
					tabGroup.check(R.id.expr_out_tab4);
				}
				loadQueryOrders(true, queryReqEntity);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The order is required: findViews fills the view fields that bindListeners uses, and initData
	 * uses those views and starts the first load once the listeners are in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_out);
		initActionBar();
		findViews();
		bindListeners();
		initData();
	}

}
