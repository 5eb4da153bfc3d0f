/*
 * Shows one customer's details: a header with mobile number, name, level and sex, and a ViewPager
 * holding an info page and a trade-history page, switched by two tabs. onCreate reads the
 * CustomerInfoBean passed under detailInfoData, builds the title bar, popup, tabs and pager, and
 * then calls loadCustomerInfo. That call requests the full record using the bean's mobile number
 * and the logged-in member's codes. On success the handler stores the response in customerInfo,
 * and refreshCustomerViews pushes it to both pages and the header. Editing happens in another
 * screen, and a refresh result coming back from it triggers a new fetch.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FyViewPagerAdapter;
import com.talvatia.merchant.platform.crm.request.CustomerInfoRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoResponseEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.view.CustomerTradesHistoryPage;
import com.talvatia.merchant.platform.view.FyCrmCustomerInfoBlock;
import com.talvatia.merchant.platform.widget.FyCrmTab;
import com.talvatia.merchant.platform.widget.LabeledItem;

import java.util.HashMap;
import java.util.Map;

public class FyCrmCustomerMainActivity extends ActionBarActivity {
	private ViewFactory popupHelper = ViewFactory.getInstance();
	private ViewGroup contentView;
	private ActionItem firstAction;
	private ActionItem secondAction;
	private PopupWindow popupWindow;
	private FyCrmCustomerInfoBlock infoBlock;
	private CustomerTradesHistoryPage tradesPage;
	private FyViewPagerAdapter pagerAdapter;
	protected MessageCodeHandler responseHandler;

	private ImageView avatarView;
	private TextView idText;
	private TextView nameText;
	private TextView levelText;
	private TextView sexText;
	private View showButton;

	private FyCrmTab infoTab;
	private FyCrmTab historyTab;
	private ViewGroup tabContainer;
	private ViewPager viewPager;

	protected Map<String, LabeledItem> widgetMap = new HashMap<String, LabeledItem>();
	protected final int defaultId = 999;
	/**
	 * The summary bean passed in by the list screen. Only its mobile number is used here, as the
	 * key for the detail request.
	 */
	private CustomerInfoBean customerBean;

	/**
	 * The full record from the last successful response. It is null until the first success, and
	 * it is also what the edit screens receive.
	 */
	private CustomerInfoResponseEntity customerInfo;

	/**
	 * Called once from onCreate before any data arrives and again after each successful load. Each
	 * call registers the two toggle listeners again, and the header is filled only when
	 * customerInfo is set.
	 */
	private void bindCustomerInfo() {
		if (contentView != null) {
			// Tapping the header hides it and shows the show button. The show button reverses this
			// through setContentVisible.
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setContentVisible(false);
				}
			});
		}
		if (showButton != null) {
			showButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setContentVisible(true);
				}
			});
		}
		if (customerInfo != null) {
			if (idText != null) {
				idText.setText(CommonUtils.isNotBlank(customerInfo.getMobile()) ? customerInfo
						.getMobile() : "无");
			}
			if (nameText != null) {
				nameText.setText(CommonUtils.isNotBlank(customerInfo.getCusNm()) ? customerInfo
						.getCusNm() : "未知");
			}
			if (levelText != null) {
				String[] array = getResources().getStringArray(
						R.array.customer_card_level);
				// cusLv is read as one-based, so level "1" shows array entry 0. A non-numeric
				// value, or one outside the array's range, throws.
				levelText
						.setText(CommonUtils.isNotBlank(customerInfo.getCusLv()) ? array[Integer
								.parseInt(customerInfo.getCusLv()) - 1] : "未知");
			}
			if (sexText != null) {
				String[] array = getResources().getStringArray(
						R.array.customer_sex);
				// cusSex indexes the array directly, so "0" shows the first entry.
				sexText.setText(CommonUtils.isNotBlank(customerInfo.getCusSex()) ? array[Integer
						.parseInt(customerInfo.getCusSex())] : "未知");
			}
		}
	}

	private void readIntentExtras() {
		if (getIntent() != null) {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				// This is the same key the list screen uses when it starts this activity. Missing
				// extras leave customerBean null.
				customerBean = b.getParcelable("detailInfoData");
			}
		}
	}

	private void initTabs() {
		if (tabContainer != null) {
			tabContainer.removeAllViews();
			// Tab 0 selects the info page and tab 1 the history page. These indices must match the
			// order in which initViewPager adds views to pagerAdapter.
			infoTab = (FyCrmTab) popupHelper.createCrmTab(this, "资料详情",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (viewPager != null) {
								viewPager.setCurrentItem(0);
							}
						}
					});
			historyTab = (FyCrmTab) popupHelper.createCrmTab(this, "消费历史",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (viewPager != null) {
								viewPager.setCurrentItem(1);
							}
						}
					});
			tabContainer.addView(infoTab);
			tabContainer.addView(historyTab);
			// The first tab starts selected to match the pager's initial page. After that, the
			// pager's page listener keeps the selection in step.
			tabContainer.getChildAt(0).setSelected(true);
		}
	}

	private void initViewPager() {
		if (viewPager != null) {
			// The root elements of these layouts must be these custom view classes, or the casts
			// fail.
			infoBlock = (FyCrmCustomerInfoBlock) getLayoutInflater().inflate(
					R.layout.moduleview_customer_main, null);
			infoBlock.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tradesPage = (CustomerTradesHistoryPage) getLayoutInflater().inflate(
					R.layout.customer_trades_history, null);

			pagerAdapter = new FyViewPagerAdapter();
			pagerAdapter.addView(infoBlock);
			pagerAdapter.addView(tradesPage);
			pagerAdapter.notifyDataSetChanged();
			viewPager.setAdapter(pagerAdapter);
			// 页面变化监听
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// tabContainer
					if (tabContainer != null) {
						// 选中item
						int childCount = tabContainer.getChildCount();
						for (int i = 0; i < childCount; i++) {
							tabContainer.getChildAt(i).setSelected(false);
						}
						// Relies on the tab order matching the page order. For example, selecting
						// page 1 deselects both tabs and then selects the second.
						tabContainer.getChildAt(position).setSelected(true);
					}
				}
			});
		}
	}

	private void refreshCustomerViews() {
		// Runs on each successful response. bindCustomerInfo at the end fills the header from the
		// same record.
		infoBlock.setCustomerInfo(customerInfo);
		tradesPage.setCustomerInfo(customerInfo);
		tradesPage.refresh();
		infoBlock.release();
		bindCustomerInfo();
	}

	private void loadCustomerInfo() {
		// A new handler is made on each call, so every fetch after an edit gets its own handler.
		responseHandler = new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				// 返回给调用者的状态码。
				int statusCode = msg.what;
				// Data errors are reported with the same timeout message as connection failures,
				// and they do not reach super.dispatchMessage.
				switch (statusCode) {
				case AppConstants.MSG_DATA_ERROR:
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					dismissAllDialogs();
					showInfo("超时!");
					break;
				case AppConstants.MSG_SUCCESS:
					// Stored before refreshCustomerViews runs, because that method reads the
					// field, not a parameter.
					customerInfo = (CustomerInfoResponseEntity) msg.obj;
					refreshCustomerViews();
					// 成功后继续执行默认处理
				default:
					dismissAllDialogs();
					super.dispatchMessage(msg);
					break;
				}
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		};
		// 请求数据
		CustomerInfoRequest request;
		// The loading message is shown before the request starts, and the handler dismisses it for
		// every status.
		showMessageFlag("努力加载中，请稍等！", true);
		MemberEntity member = ApplicationData.getInstance().getMember();
		// Requires a member in ApplicationData and the bean from the intent. The lookup key is the
		// bean's mobile number.
		request = new CustomerInfoRequest(responseHandler,
				new CustomerInfoRequestEntity(member.getUserTp(), member
						.getUserCd(), member.getMchntCd(), customerBean
						.getMobile()));
		request.start();
	}

	protected TextView createDivider() {
		TextView divider = new TextView(this);
		// A full-width line two pixels high, placed between the two popup items.
		divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		divider.setBackgroundResource(R.drawable.ics_s2_divide_1);
		return divider;
	}

	protected void showPopupWindow() {
		int popupWidth = getResources().getDimensionPixelSize(
				R.dimen.ics_homepage_filter_pop_weight);
		// x puts the popup's right edge on the action bar's right edge, and y is 15 dp below the
		// bar's bottom. For example, a bar whose right edge is at 1080 px and a 400 px popup give
		// x = 680.
		int marginRight = getActionBarLayout().getRight() - popupWidth;
		int viewBottom = getActionBarLayout().getBottom();
		/**
		 * FIXME: PopWin是否需要根据方向的变化去调整位置？
		 */
		int marginTop = viewBottom + CommonUtils.dpToPx(this, 15.0F);
		popupWindow.showAtLocation((View) findViewById(R.id.ics_crm_Content),
				Gravity.NO_GRAVITY, marginRight, marginTop);
	}

	protected void bindViews() {
		contentView = (ViewGroup) findViewById(R.id.ics_crm_customer_parent);
		avatarView = (ImageView) findViewById(R.id.ics_crm_customer_img);
		idText = (TextView) findViewById(R.id.ics_crm_customer_id);
		nameText = (TextView) findViewById(R.id.ics_crm_customer_name);
		levelText = (TextView) findViewById(R.id.ics_crm_customer_level);
		sexText = (TextView) findViewById(R.id.ics_crm_customer_sex);
		tabContainer = (ViewGroup) findViewById(R.id.ics_crm_tab);
		viewPager = (ViewPager) findViewById(R.id.ics_crm_Content);
		showButton = findViewById(R.id.ics_crm_customer_show_btn);
	}

	/**
	 * The header and the show button are always in opposite states: true shows the header and
	 * hides the button.
	 */
	protected void setContentVisible(Boolean visible) {
		if (contentView != null) {
			contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (showButton != null) {
			showButton.setVisibility(!visible ? View.VISIBLE : View.GONE);
		}
	}

	protected void initTitleBar() {
		setTitleText("会员信息");

		// 返回按钮
		addLeftBackButton(this);
		addRightTextButton(this, "编辑", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						"com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO");
				// customerInfo is null if the first load has not finished. addcustomer false opens
				// the edit screen for this member, not a blank form.
				intent.putExtra("customer", customerInfo);
				intent.putExtra("addcustomer", false);
				// onActivityResult checks this request code. A refresh result re-fetches the
				// member.
				startActivityForResult(intent, FyGloable.ACTIVITY_REQUEST_CODE_GANERL);
			}
		});
	}

	protected void initPopupWindow() {
		// Built only once; later calls keep the existing window.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup rootView = (ViewGroup) inflater.inflate(
					R.layout.widget_popwin_filter, null);

			rootView.addView(popupHelper.createFilterItem(this, "编辑信息",
					R.drawable.ics_s2_icon_list_setting_g,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							// 编辑
							Intent intent = new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO");
							intent.putExtra("customer", customerInfo);
							// Unlike the title bar button, this item sends no addcustomer extra.
							// It uses the same request code, so a refresh result from it also
							// fetches the record again.
							startActivityForResult(intent, FyGloable.ACTIVITY_REQUEST_CODE_GANERL);
						}
					}));
			rootView.addView(createDivider());
			rootView.addView(popupHelper.createFilterItem(this, "新增会员",
					R.drawable.ics_s2_icon_list_setting_g,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
							// Started without asking for a result, so adding a member from here
							// never triggers a new fetch on this screen.
							startActivity(new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_EDITINFO").putExtra("addcustomer", true));
						}
					}));
			// 实例化对象
			popupWindow = new PopupWindow(rootView,
					getResources().getDimensionPixelSize(
							R.dimen.ics_homepage_filter_pop_weight),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case FyGloable.ACTIVITY_REQUEST_CODE_GANERL:
			switch (resultCode) {
			case FyGloable.ACTIVITY_RESULT_CODE_REFRESH_DATA:
				// Only a refresh result for this request re-fetches. Any other result leaves the
				// current data on screen.
				loadCustomerInfo();
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_customer);
		bindViews();
		// 读取传入数据
		readIntentExtras();
		// 初始化控件
		initTitleBar();
		initPopupWindow();
		// 初始化数据
		bindCustomerInfo();
		initTabs();
		// The pager must exist before loadCustomerInfo runs, because its success path writes to
		// infoBlock and tradesPage.
		initViewPager();
		loadCustomerInfo();
	}
}
