/*
 * Shows a paged, filterable list of customers for one coupon and returns the rows the user selects
 * to the caller. The coupon comes in under "datas". onCreate loads the label arrays and views,
 * reads the coupon, then initPage wires the action bar, the list and the listeners and requests
 * the first page. The status, sex and level choices are kept in selectedStatus, selectedSex and
 * levelFlags until buildRequest turns them into a request entity. refreshData sends a fresh entity
 * with reloading set, while onScroll near the list's end calls loadNextPage, which reuses the
 * stored entity. Replies reach a main-looper handler that replaces or appends rows and updates
 * totalCount and hasMore.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CouponCustomerAdapter;
import com.talvatia.merchant.platform.crm.request.CouponCusListRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponCusListRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CouponCusListResponseEntity;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.view.FyCrmCouponListBlock;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshBase;
import com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class FyCrmCouponIssueQueryActivity extends ActionBarActivity {



	/**
	 * Holds the customer rows and their selection. It is created lazily by ensureAdapter from
	 * setupListView, so it stays null if the layout has no list container.
	 */
	private CouponCustomerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupon_issue_list);

		// The arrays are loaded first because the menus, the level dialog and buildRequest all
		// index into them.
		levelNames = getResources().getStringArray(R.array.customer_card_level);
		sexNames = getResources().getStringArray(R.array.customer_sex);
		statusNames = getResources().getStringArray(
				R.array.coupon_issue_status);

		bindViews();

		// Must run before initPage, because initPage's first request reads couponInfo in
		// buildRequest to set the coupon code.
		readCouponExtra();
		initPage();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls the block's isReady only when the layout supplied a content_block view.
		if (contentBlock != null)
			contentBlock.isReady();
	}

	/**
	 * 页面UI初始化
	 */
	private void initPage() {
		setupActionBar();
		setupListView();
		bindListeners();
		/******************** 加载数据 ********************/
		requestCustomers(buildRequest(0));

	}

	private void readCouponExtra() {
		if (getIntent() != null) {
			Bundle bunlde = getIntent().getExtras();
			// With no extras, couponInfo stays null and requests are sent without a coupon code.
			if (bunlde != null)
				couponInfo = bunlde.getParcelable("datas");
		}
	}

	private ActionbarLeftRightButton actionbarLeftButton;
	private ActionItem actionItem, rightItem, cancelItem;

	private void setupActionBar() {
		/*** 设置标题栏左侧按钮 ***/
		addLeftBackButton(this);

		actionbarLeftButton = new ActionbarLeftRightButton(this);
		actionbarLeftButton.setText(getResources().getString(R.string.condition));
		actionbarLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the button's selected state and opens or closes the condition
				// panel to match, also hiding the keyboard.
				if (v != null && v instanceof View) {
					v.setSelected(!v.isSelected());
					animateCondition(v.isSelected());
					hideSoftInput();
				}
			}

		});

		addRightActionButton(actionbarLeftButton);
		addRightTextButton(this,
				getResources().getString(R.string.submit),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The selected customers go back on the launching intent under "cusData"
						// with RESULT_OK, and the screen closes.
						ArrayList selecdate = adapter
								.getSelectedItems();
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("cusData", selecdate);
						setResult(RESULT_OK, FyCrmCouponIssueQueryActivity.this.getIntent()
								.putExtras(bundle));
						FyCrmCouponIssueQueryActivity.this.finish();
					}
				});

		/**
		 * 设置居中的标题
		 */
		setTitleText("优惠劵发布");
	}

	/**
	 * -1 means nothing chosen; buildRequest then leaves that field off the request.
	 */
	private int selectedSex = -1, selectedStatus = -1;
	private DropdownMenu statusMenu, sexMenu;

	private void showStatusMenu() {
		// The menu is created once, but its items are rebuilt on every show so they mirror
		// statusNames and re-highlight the current choice.
		if (statusMenu == null) {
			statusMenu = new DropdownMenu(this, 1);
		}
		int max = statusNames.length;

		statusMenu.clearItems();
		for (int i = 0; i < max; i++) {
			statusMenu.addItem(new MenuItem(0, statusNames[i], 0, null, null));
		}
		statusMenu.setSelectedIndex(selectedStatus);
		statusMenu
				.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {

					@Override
					public void onItemSelected(MenuItem item, int result) {
						// The picked index drives both the label shown and, through buildRequest,
						// the status code sent.
						selectedStatus = result;
						statusText.setText(statusNames[selectedStatus]);
						dropdownOpen = false;
						arrowIcon
								.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
					}
				});
		statusMenu.showAt(statusText, 0);
	}

	private void showSexMenu() {
		if (sexMenu == null) {
			sexMenu = new DropdownMenu(this, 1);
		}
		int max = sexNames.length;

		sexMenu.clearItems();
		for (int i = 0; i < max; i++) {
			sexMenu.addItem(new MenuItem(0, sexNames[i], 0, null, null));
		}
		sexMenu.setSelectedIndex(selectedSex);
		sexMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {

			@Override
			public void onItemSelected(MenuItem item, int result) {
				selectedSex = result;
				sexText.setText(sexNames[selectedSex]);
				dropdownOpen = false;
				arrowIcon
						.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
			}
		});
		sexMenu.showAt(sexText, 0);
	}
	/**
	 * One slot per level index. The loops over levelNames read this array, so the level name array
	 * must have no more than five entries.
	 */
	private boolean[] levelFlags = new boolean[5];
	private void showLevelDialog() {
		final boolean[] pending = levelFlags.clone();
		new AlertDialog.Builder(this)
				.setTitle("选择会员等级")
				.setMultiChoiceItems(
						getResources().getStringArray(
								R.array.customer_card_level),
						pending, new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Ticks go to a copy, stored back into levelFlags only on 确定.
								pending[which] = isChecked;
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.arraycopy(pending, 0, levelFlags, 0, levelFlags.length);
						// Builds the comma-joined label of the ticked levels, e.g. first and third
						// ticked gives "name0,name2" once the trailing comma is removed.
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < levelNames.length; i++) {
							boolean selected = false;
							if (levelFlags[i]) {
								sb.append(levelNames[i]);
								sb.append(",");
								selected = true;
							}
							// The arrow reset runs once per ticked level. With nothing ticked,
							// dropdownOpen and the icon are left as they were.
							if (selected) {
								dropdownOpen = false;
								arrowIcon
										.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
							}
						}


						// The trailing comma is removed only when something was appended, so an
						// empty choice leaves levelText blank.
						if (CommonUtils
								.isNotBlank(sb.toString()))
							sb.deleteCharAt(sb.toString().length() - 1);
						levelText.setText(sb.toString());

					}
				}).setNegativeButton("取消", null).create().show();
	}

	private ViewGroup listContainer;
	private PullToRefreshListView refreshList;
	private ListView listView;

	private void setupListView() {
		// The whole list is built only when the container view exists; otherwise listView, the
		// adapter and footerView stay null.
		if (listContainer != null) {
			refreshList = new PullToRefreshListView(this, 1);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			refreshList.setLayoutParams(lp);
			refreshList.setLabelTextColor(getResources().getColor(
					R.color.grey_dark));
			refreshList.setPullLabels(
					getResources().getString(
							R.string.pull_to_refresh_pull_headerlabel1),
					getResources().getString(
							R.string.pull_to_refresh_pull_footerlabel1));
			refreshList
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
										// 上下拉监听
										@Override
										public void onRefresh() {
											// Only a pull from the top reloads. A pull from the
											// bottom just waits for the timer, because paging is
											// driven by onScroll.
											if (refreshList.isPullFromTop() ) {
												onPullRefresh();
											}
											// Fallback that ends the refresh spinner after 60
											// seconds if no reply comes. A reply normally ends it
											// sooner in requestCustomers.
											mainHandler
													.postDelayed(
															new Runnable() {

																@Override
																public void run() {
																	refreshList
																			.onRefreshComplete();
																}
															},
															60 * 1000);
										}
									});

			listView = refreshList.getRefreshableView();
			if (listView != null) {

				listView.setDividerHeight(getResources()
						.getDimensionPixelSize(R.dimen.px_3));
				listView.setDivider(getResources().getDrawable(
						R.drawable.divider_repeat_style1_v));
				listView.setFadingEdgeLength(0);
				listView.setCacheColorHint(0);
				listView.setSelector(android.R.color.transparent);
				listView.setFooterDividersEnabled(false);
				adapter = ensureAdapter();
				listView.setAdapter(adapter);

				// The footer starts hidden, is shown by loadNextPage and is hidden again after
				// each reply. Passing false makes it non-selectable.
				footerView = LayoutInflater.from(this).inflate(
						R.layout.list_footer_loading_view, null);
				footerView.setVisibility(View.GONE);
				listView.addFooterView(footerView, null, false);

				listView.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					// totalItemCount includes the footer. For example, 10 rows plus the footer
					// gives 11; with the first row 0 and 9 rows visible, 9 > 8 triggers, provided
					// more rows remain on the server. loading is set in loadNextPage, which stops
					// repeated scroll callbacks from sending duplicate requests.
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

						// 滑动到接近最后一条数据且还有剩余数据时加载下一页
						if (firstVisibleItem + visibleItemCount > totalItemCount
								- 3 && hasMore
								&& !loading
								&& adapter.getCount() < totalCount) {
							loadNextPage();
						}
					}
				});

			}

			listContainer.addView(refreshList);
		}
	}

	private CouponCustomerAdapter ensureAdapter() {
		if (adapter == null) {
			adapter = new CouponCustomerAdapter(this, null);
		}
		return adapter;
	}

	private FyCrmCouponListBlock contentBlock;
	private View noDataInfo;
	private View toolbarView;
	private View cancelBtn, submitBtn,conditionArea,conditionStatus;


	private ImageView arrowIcon;
	private TextView statusText, sexText, levelText;

	/**
	 * Any id missing from the layout leaves its field null; bindListeners checks each view before
	 * attaching a listener.
	 */
	private void bindViews() {
		contentBlock = (FyCrmCouponListBlock) findViewById(R.id.content_block);
		listContainer = (ViewGroup) findViewById(R.id.list_content_parent);
		noDataInfo = findViewById(R.id.no_data_info);
		arrowIcon = (ImageView) findViewById(R.id.all_btn);
		statusText = (TextView) findViewById(R.id.edittext_status);
		sexText = (TextView) findViewById(R.id.edittext_sex);
		levelText = (TextView) findViewById(R.id.edittext_level);
		submitBtn = findViewById(R.id.submit_btn);
		cancelBtn = findViewById(R.id.cancel_btn);
		conditionArea = findViewById(R.id.condition_dynamic_area);
		conditionStatus = findViewById(R.id.condition_status);

	}

	private void bindListeners() {
		if (arrowIcon != null) {
			arrowIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opening the arrow clears every condition and shows the highlighted icon;
					// closing it only restores the plain icon. Later picks in any menu set it back
					// to closed.
					dropdownOpen = !dropdownOpen;
					if (dropdownOpen) {
						arrowIcon
								.setImageResource(R.drawable.icon_dropdown_menu_seleted_h);
						statusText.setText("");
						sexText.setText("");
						levelText.setText("");
						selectedStatus = -1;
						selectedSex  = -1;
                        for(int i=0;i<levelFlags.length;i++){
                        	levelFlags[i] = false;
                        }
					} else {
						arrowIcon
								.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
					}
				}
			});
		}
		if (statusText != null) {
			statusText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showStatusMenu();
				}
			});
		}
		if (sexText != null) {
			sexText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSexMenu();
				}
			});
		}
		if (levelText != null) {
			levelText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLevelDialog();
				}
			});
		}
		if (submitBtn != null) {
			submitBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Order matters: collapse the panel, reload from page one with the current
					// conditions, then flip the action-bar button so its selected state matches
					// the collapsed panel.
					showMessageFlag("正在加载交易数据...", true);
					animateCondition(false);
					refreshData();
					toggleConditionButton();

				}
			});
		}
		if (cancelBtn != null) {
			cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel clears the conditions without reloading, so the list keeps its old
					// results until the next submit.
					resetConditions();
				}
			});
		}
	}

	/**
	 * Does the same clearing as opening the arrow, but leaves the arrow closed.
	 */
	private void resetConditions() {
		arrowIcon
		.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
		dropdownOpen = false;
		statusText.setText("");
		sexText.setText("");
		levelText.setText("");
		selectedStatus = -1;
		selectedSex = -1;
		for(int i=0;i<levelFlags.length;i++){
			levelFlags[i] = false;
		}
	}

	protected void onPullRefresh() {
		refreshData();
	}

	/**
	 * Flips the condition button's selected state, whatever it currently is.
	 */
	public void toggleConditionButton() {
		if (actionbarLeftButton != null) {
			boolean selected = actionbarLeftButton.isSelected();
			actionbarLeftButton.setSelected(!selected);
		}
	}

	private void requestCustomers(
			CouponCusListRequestEntity entity) {
		showMessageFlag("" + "加载会员信息中，请稍候！", true);
		// Records reloading at send time, so the handler knows whether this reply should replace
		// the list or append to it.
		final boolean reload = reloading;
		CouponCusListRequest pr = new CouponCusListRequest(
				new MessageCodeHandler(ApplicationData.getInstance()
						.getMainLooper()) {
					@Override
					public void dispatchMessage(
							android.os.Message msg) {
						// Clearing loading here lets onScroll request the next page again,
						// whatever the outcome.
						loading = false;

						// A reply to a reload replaces the list; a reply to a page request appends
						// to it.
						if (reload) {
							adapter.clear();
						}

						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							setEmptyVisible(false);
							CouponCusListResponseEntity e = (CouponCusListResponseEntity) msg.obj;
							// The server count is parsed with Integer.parseInt, which throws
							// NumberFormatException if the count is not numeric.
							totalCount = Integer.parseInt(e.getCount());
							adapter.addAll(e.getUsers());
							adapter.notifyDataSetChanged();
							/******************** 标志还有无剩余的信息 ********************/
							if (("" + adapter.getCount())
									.equals(e.getCount())) {
								// Paging ends when the shown row count equals the server count,
								// e.g. count "25" after pages of 10, 10 and 5.
								setLoadFinished(true);
							} else {
								setLoadFinished(false);
							}
							break;
						// On a reload the list is emptied and the no-data view is shown. A failed
						// page keeps the existing rows. Either way, paging stops.
						case AppConstants.MSG_DATA_ERROR:
							if (reload) {
								adapter.clear();
								setEmptyVisible(true);
							}
							adapter.notifyDataSetChanged();
							setLoadFinished(true);
							break;
						// Any other code is reported as a timeout. hasMore is left as it was, so
						// scrolling can request again.
						default:
							dismissAllDialogs();
							showInfo("网络链接超时");
							break;
						}

						// These run after every outcome: dialogs close, a reload response resets
						// reloading and the footer is hidden.
						dismissAllDialogs();
						refreshList.onRefreshComplete();
						super.dispatchMessage(msg);
						if (reload)
							reloading = false;
						// INVISIBLE hides the footer but keeps its space, unlike the GONE state it
						// starts in.
						footerView.setVisibility(View.INVISIBLE);
					}
				}, entity);
		pr.start();
	}

	/**
	 * Set only by refreshData and cleared by the reply to that reload.
	 */
	private boolean reloading = false;

	/**
	 * Cleared by setLoadFinished once every row is shown or an error ends paging; onScroll loads
	 * only while it is true.
	 */
	protected boolean hasMore = true;

	/**
	 * Server-reported total, compared with the adapter count in onScroll before loading more.
	 */
	protected int totalCount;

	private void setEmptyVisible(boolean visible) {
		if (noDataInfo != null) {
			noDataInfo
					.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setLoadFinished(boolean isFinished) {
		hasMore = !isFinished;

	}

	protected CouponCusListRequestEntity requestEntity;

	/**
	 * page is zero-based and is sent as one-based, so buildRequest(0) asks for page "1" with 10
	 * rows. The entity is kept in requestEntity so that loadNextPage continues from it.
	 */
	protected CouponCusListRequestEntity buildRequest(
			final int page) {

		ApplicationData appInstance = ApplicationData.getInstance();
		// With no member, the new entity carries no merchant, user or page.
		requestEntity = new CouponCusListRequestEntity();
		if (appInstance.getMember() != null) {
			requestEntity.setMchntCd(appInstance.getMember()
					.getMchntCd());
			requestEntity.setUserCd(appInstance.getMember()
					.getUserCd());
			requestEntity.setNextPage("" + (page + 1));
			requestEntity.setPageSize("10");

		}

		if (couponInfo != null) {
			requestEntity.setCouponCd(couponInfo.getCouponCd()); // 优惠劵编号
		}
		// Menu indices are sent as strings, e.g. the second sex entry becomes "1".
		if (selectedSex >= 0)
			requestEntity.setSex(selectedSex + "");
		if (selectedStatus >= 0)
			requestEntity.setStatus(selectedStatus + "");
        
		// Level codes are one-based, e.g. first and third ticked gives "1,3". With none ticked, no
		// level is set.
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < levelNames.length;i++){
			if(levelFlags[i]){
				sb.append((i+1));
				sb.append(",");
			}
		}
		if (CommonUtils.isNotBlank(sb.toString())) {
			sb.deleteCharAt(sb.toString().length() - 1);
			requestEntity.setLevel(sb.toString());
		}

		return requestEntity;
	}

	private View footerView;
	private String[] levelNames, sexNames, statusNames;
	private CouponInfoBean couponInfo;
	private android.os.Handler animHandler;

	/**
	 * Slides the condition panel open or shut from a background thread, stepping its height by 4
	 * px.
	 */
	public void animateCondition(boolean expand) {
		if (expand) {
			animHandler = new android.os.Handler(getMainLooper());

			conditionArea.setVisibility(View.VISIBLE);
			final int dynamicHeight = getResources()
					.getDimensionPixelSize(
							R.dimen.coupon_his_condition_dynamic_height);

			new Thread(new Runnable() {

				private int currentHeight;

				@Override
				public void run() {
					currentHeight = 1;
					// Heights run 5, 9, 13, and so on. With dynamicHeight 100, the last step gives
					// 101, so the panel can end up to 3 px taller than the dimension.
					while (currentHeight < dynamicHeight) {
						currentHeight = currentHeight + 4;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
						}
						final int h = currentHeight;
						// Layout changes must run on the main thread, so each height is posted to
						// the handler.
						animHandler.post(new Runnable() {

							@Override
							public void run() {
								conditionArea
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												h));
							}
						});
					}
				}
			}).start();
		} else {
			// The panel is hidden at once, then shrunk from its measured height through the
			// handler created by the last expand.
			conditionArea.setVisibility(View.GONE);
			new Thread(new Runnable() {
				private int currentHeight;

				@Override
				public void run() {
					currentHeight = conditionArea.getMeasuredHeight();
					while (currentHeight > 0) {
						currentHeight = currentHeight - 4;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
						}
						// Clamped so the last step never goes negative, e.g. measured 10 gives 6,
						// 2, 0.
						final int h = Math.max(currentHeight, 0);
						animHandler.post(new Runnable() {

							@Override
							public void run() {
								conditionArea
										.setLayoutParams(new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												h));
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * Set by loadNextPage and cleared by the reply, so at most one page request from scrolling is
	 * in flight.
	 */
	protected boolean loading;

	protected void loadNextPage() {
		if (adapter != null) {
			footerView.setVisibility(View.VISIBLE);
			loading = true;
			if (requestEntity == null) {
				requestEntity = buildRequest(0);
			} else {
				// Reuses the entity built at the last refresh, so condition changes made since
				// then apply only after refreshData builds a new one.
				requestEntity.plusRequestPage();
			}
			requestCustomers(requestEntity);
		}
	}

	/**
	 * Marks the request as a reload so its reply clears the adapter first; the method always
	 * returns true.
	 */
	public boolean refreshData() {
		reloading = true;
		requestCustomers(buildRequest(0));
		return true;
	}

	/**
	 * True while the arrow is in its open, highlighted state.
	 */
	private boolean dropdownOpen = false;
}
