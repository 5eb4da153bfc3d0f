/*
 * A LinearLayout block that shows a coupon's details and collects who should receive it. Targets
 * are chosen either by condition (all customers, a sex, member levels) or from an explicit
 * customer list. After inflation, onFinishInflate binds the child views, and refresh adds info
 * items to the two groups, built from resource arrays by calling the coupon's getters through
 * reflection; bindCouponInfo later rewrites those items, so refresh must run first. Clicks update
 * the shared fields sexIndex, levelChecked and allSelected, which buildIssueRequest reads together
 * with conditionMode and selectedCustomers to fill a CouponIssueRequestEntity.
 */
package com.talvatia.merchant.platform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CustomerListAdapter2;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.CouponIssueRequestEntity;
import com.talvatia.merchant.platform.entity.crm.SimpleCustomerInfoBean;
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;
import com.talvatia.merchant.platform.widget.LabeledItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FyCrmCouponInfoBlock extends LinearLayout implements View.OnClickListener,PageContract {

	/**
	 * Created on the main looper in onFinishInflate.
	 */
	private Handler handler;

	private FyInfoItem couponInfoItem;
	private FyInfoItem remarkItem;
	private FyInfoItem typeItem;
	private FyInfoItem statusItem;
	private FyInfoItem createDtItem;

	private FyInfoGroup detailGroup;
	private FyInfoGroup baseGroup;
	
	public Button issueButton;
	private View conditionContent;
	private ViewGroup listContentParent;
	private ViewGroup listContent;
	private TextView sexText;
	private TextView levelText;
	private ImageView allButton;
	private TextView noDataText;
	public CustomerListAdapter2 customerAdapter;
	
	private ScrollView scrollView;
	
	/**true 条件选择 false列表选择 */
	public boolean conditionMode = true;

	/**
	 * Keyed by the tag strings of coupon_info_tags and rebuilt on every fillFieldItems call; a tag
	 * whose getter fails through reflection has no entry, so get returns null for it.
	 */
	private Map<String, LabeledItem> fieldItems = new HashMap<String, LabeledItem>();

	/**
	 * Used only in list mode: buildIssueRequest joins their mobiles, and a long press on a row
	 * removes that customer.
	 */
	public ArrayList<SimpleCustomerInfoBean> selectedCustomers = new ArrayList<SimpleCustomerInfoBean>();

	/**
	 * Starts as an empty bean rather than null, so refresh takes the getter path and fills blank
	 * values instead of labels-only items.
	 */
	private CouponInfoBean couponInfo = new CouponInfoBean();
	
	private String[] levelNames;
	
	private String[] sexNames;
	
	/**
	 * -1 means no sex chosen, and buildIssueRequest then omits sexs; otherwise it is an index into
	 * sexNames, where 0 is 男 and 1 is 女.
	 */
	private int sexIndex = -1;
	private boolean allSelected = false;
	/**
	 * One flag per member level; the index of each checked flag is sent as a rank.
	 */
	private boolean[] levelChecked = new boolean[5];
	
	private DropdownMenu sexMenu;
	
	private Context context;
	
	public FyCrmCouponInfoBlock(Context context) {
		super(context);
		this.context = context;
	}
	
	public FyCrmCouponInfoBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Turns raw getter text into display text for three tags and leaves every other tag, and any
	 * blank value, unchanged. type is mapped through EnumCouponType; status is a numeric index
	 * into coupon_target_status, so "1" shows its second entry; createDt is reparsed from the
	 * compact format into the Chinese format.
	 */
	private String formatValue(String field, String value) {
		if ("type".equals(field) && CommonUtils.isNotBlank(value)) {
			value = EnumCouponType.mapType(value).getTypeName();
		} else if ("status".equals(field) && CommonUtils.isNotBlank(value)) {
			String[] statusNames = getResources().getStringArray(R.array.coupon_target_status);
			// trim lets " 2" parse. Only the date branch catches its exception, so a non-numeric
			// status raises NumberFormatException to the caller.
			value = statusNames[Integer.valueOf(value.trim())];
		} else if ("createDt".equals(field) && CommonUtils.isNotBlank(value)) {
			try {
				value = AppConstants.DATE_FORMAT_CHINESE.format(AppConstants.DATE_FORMAT_COMPACT.parse(value));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Keeps a single adapter: the first call creates it, and later calls clear and refill it. The
	 * listener is set again on each call, and only a long click acts.
	 */
	private CustomerListAdapter2 setupAdapter(List<SimpleCustomerInfoBean> content) {
		if (customerAdapter == null) {
			customerAdapter = new CustomerListAdapter2(getContext(), content);
		} else {
			customerAdapter.clear();
			customerAdapter.addAll(content);
		}
		customerAdapter.setListener(new SelectableAdapter.OnItemActionListener() {
			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onItemLongClick(int position) {
				// The adapter position is used as an index into selectedCustomers, so rows must
				// follow that list's order; the rows are then rebuilt.
				selectedCustomers.remove(position);
				refreshCustomerList(selectedCustomers);
			}

			@Override
			public void onItemViewClick(int position, View view) {
			}
		});
		return customerAdapter;
	}

	/**
	 * tags, topics and icons are parallel arrays read by the same index. With a null bean, each
	 * item gets only an icon and a title. Otherwise the getter name comes from the tag, for
	 * example "createDt" becomes "getCreateDt". getDeclaredMethod finds only methods declared on
	 * the bean's own class.
	 */
	private void fillFieldItems(CouponInfoBean object) {
		String[] tags = getResources().getStringArray(R.array.coupon_info_tags);
		String[] topics = getResources().getStringArray(R.array.coupon_info_topics);
		TypedArray icons = getResources().obtainTypedArray(R.array.coupon_info_icons);
		String methodName = null;
		fieldItems.clear();
		for (int i = 0; i < tags.length; i++) {
			if (object == null) {
				fieldItems.put(tags[i], new LabeledItem(icons.getResourceId(i, 0), topics[i]));
			} else {
				methodName = "get" + tags[i].substring(0, 1).toUpperCase() + tags[i].substring(1);
				try {
					Method m = object.getClass().getDeclaredMethod(methodName);
					Object o = m.invoke(object);
					// A null getter result becomes "", which formatValue passes through unchanged.
					String value = o != null ? o.toString() : "";
					fieldItems.put(tags[i], new LabeledItem(icons.getResourceId(i, 0), topics[i], formatValue(tags[i], value)));
				} catch (NoSuchMethodException e) {
					Log.w("fy", "NoSuchMethodException: <class>" + object.getClass() + ", field: " + tags[i]);
				} catch (InvocationTargetException e) {
					Log.w("fy", "InvocationTargetException: <object>" + object + ", field: " + tags[i]);
				} catch (IllegalArgumentException e) {
					Log.w("fy", "IllegalArgumentException: <object>" + object + ", field: " + tags[i]);
				} catch (IllegalAccessException e) {
					Log.w("fy", "IllegalAccessException: <object>" + object + ", field: " + tags[i]);
				}
			}
		}
		// A TypedArray from obtainTypedArray has to be recycled once all icon ids have been read.
		icons.recycle();
	}

	/**
	 * findViewById only finds these children after inflation, which is why onFinishInflate calls
	 * this.
	 */
	private void bindViews() {
		detailGroup = (FyInfoGroup) findViewById(R.id.info_detail);
		baseGroup = (FyInfoGroup) findViewById(R.id.info_base);
		issueButton = (Button) findViewById(R.id.btn_issue);
		conditionContent = findViewById(R.id.condition_content);
		listContentParent = (ViewGroup) findViewById(R.id.list_content_parent);
		listContent = (ViewGroup) findViewById(R.id.list_content);
		sexText = (TextView) findViewById(R.id.edittext_sex);
		levelText = (TextView) findViewById(R.id.edittext_level);
		allButton = (ImageView) findViewById(R.id.all_btn);
		noDataText = (TextView) findViewById(R.id.no_data_info);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		issueButton.setOnClickListener(this);
		sexText.setOnClickListener(this);
		levelText.setOnClickListener(this);
		allButton.setOnClickListener(this);
	}
	
	/**
	 * A full-width strip, px_3 high, that refreshCustomerList adds after every row, including the
	 * last.
	 */
	private View createDivider() {
		View view = new View(getContext());
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_3)));
		view.setBackgroundResource(R.drawable.divider_repeat_style1_v);
		return view;
	}
	
	/**
	 * Creates the menu once, then refills its items from sexNames on each opening. sexNames is set
	 * in refresh, so refresh must run first. Picking an item stores its index and shows its name.
	 */
	private void showSexMenu(){
		if (sexMenu == null) {
			sexMenu = new DropdownMenu(context, 1);
			
		}
		int length = sexNames.length;
		sexMenu.clearItems();
		for (int i = 0; i < length; i++) {
			sexMenu.addItem(new MenuItem(0, sexNames[i], 0, null, null));
		}
		sexMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
			
			@Override
			public void onItemSelected(MenuItem menuItem, int index) {
				sexIndex = index;
				sexText.setText(sexNames[sexIndex]);
			}
		});
		sexMenu.showAt(sexText, 0);
	}
	
	private void showLevelDialog(){
		// The dialog edits a copy, so Cancel leaves levelChecked unchanged; only the positive
		// button copies the picks back.
		final boolean[] pending = levelChecked.clone();
		new AlertDialog.Builder(context).setTitle("选择会员等级").setMultiChoiceItems(getResources().getStringArray(R.array.customer_card_level), pending,new DialogInterface.OnMultiChoiceClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				pending[which] = isChecked;
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.arraycopy(pending, 0, levelChecked, 0, levelChecked.length);
				StringBuilder sBuilder = new StringBuilder();
				for (int i = 0; i < levelNames.length; i++) {
					if (levelChecked[i]) {
						sBuilder.append(levelNames[i]);
						sBuilder.append(",");
					}
				}
				// Removes the trailing comma: picking levels 0 and 2 builds "name0,name2," and
				// shows "name0,name2". With no picks, the text is cleared.
				if(sBuilder.toString().length() > 0){
					sBuilder.deleteCharAt(sBuilder.toString().length()-1);
				}
				levelText.setText(sBuilder.toString());
			}
		}).setNegativeButton("取消", null).create().show();
	}
	
	/**
	 * Sums the measured height of every adapter row and sets that as the ListView's height.
	 * Measure spec 0 is UNSPECIFIED, so each row takes its natural height. The total adds (count -
	 * 1) dividers: for example, 3 rows of 40px with a 2px divider give 120 + 4 = 124.
	 */
	public void setListViewHeight(ListView lv) {
		  ListAdapter listAdapter = lv.getAdapter();
		  if(listAdapter != null) {
		    int length = 0;
		    int allHeight = 0;
		    for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
		    //listItem.measure(0, 0)计算子项的宽高 得到总的高度 
		      View listItem = listAdapter.getView(i, null, lv);
		      listItem.measure(length, length);
		      allHeight += listItem.getMeasuredHeight();
		    }
		    //设置对应的listView的LayoutParams的height属性．
		    ViewGroup.LayoutParams param = lv.getLayoutParams();
		    //加上分隔线的高度和．
		    param.height = allHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
		    lv.setLayoutParams(param);
		  }
		}

	/**
	 * 显示
	 * 
	 * @param couponInfo
	 */
	public void bindCouponInfo(CouponInfoBean couponInfo) {
		// Overwrites the content of the five items that refresh created. If refresh has not run,
		// those item fields are still null.
		this.couponInfo = couponInfo;
		fillFieldItems(couponInfo);
		couponInfoItem.setContent(fieldItems.get("couponInfo").getRemark());
		remarkItem.setContent(fieldItems.get("remark").getRemark());
		typeItem.setContent(fieldItems.get("type").getRemark());
		statusItem.setContent(fieldItems.get("status").getRemark());
		createDtItem.setContent(fieldItems.get("createDt").getRemark());
	}

	/**
	 * Adds rows straight into listContent instead of using a ListView, each row followed by a
	 * divider. It does nothing before bindViews has found listContent.
	 */
	protected void refreshCustomerList(List<SimpleCustomerInfoBean> data) {
		if(listContent != null){
			listContent.removeAllViews();
			CustomerListAdapter2 adapter2 = setupAdapter(data);
			for (int i = 0; i < adapter2.getCount(); i++) {
				listContent.addView(adapter2.getView(i, null, null));
				listContent.addView(createDivider());
			}
		}
	}

	@Override
	public boolean isReady() {
		return false;
	}
	
	/**
	 * User and merchant codes come from the logged-in member, and couponCd is set only when info
	 * is non-null. List mode sends comma-joined mobiles; condition mode sends all, ranks and sexs
	 * instead.
	 */
	public CouponIssueRequestEntity buildIssueRequest(CouponInfoBean info) {
		CouponIssueRequestEntity entity = new CouponIssueRequestEntity();
		entity.setUserCd(ApplicationData.getInstance().getMember().getUserCd());
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		if(info != null){
			entity.setCouponCd(info.getCouponCd());
		}
		if (!conditionMode) {
			StringBuffer buffer = new StringBuffer();
			for (Iterator<SimpleCustomerInfoBean> it = selectedCustomers.iterator(); it.hasNext();) {
				SimpleCustomerInfoBean bean = (SimpleCustomerInfoBean) it.next();
				buffer.append(bean.getMobile()+",");
			}
			// With no selected customers the buffer is empty, so users is left unset.
			if(CommonUtils.isNotBlank(buffer.toString())){
				// Drops the trailing comma, so "138…,139…," becomes "138…,139…".
				buffer.deleteCharAt(buffer.toString().length()-1);
				entity.setUsers(buffer.toString());
			}
			return entity;
		} else {
			if (allSelected) {
				// "1" means every customer and "0" means the filters apply. Turning all on in
				// onClick also clears the filters.
				entity.setAll("1");
			} else {
				entity.setAll("0");
			}
			StringBuilder levelBuilder = new StringBuilder();
			for (int i = 0; i < levelNames.length; i++) {
				if (levelChecked[i] ) {
					// Sends level indices, not names: levels 1 and 3 checked give "1,3".
					levelBuilder.append(i);
					levelBuilder.append(",");
				}
			}
			if(CommonUtils.isNotBlank(levelBuilder.toString())){
				levelBuilder.deleteCharAt(levelBuilder.toString().length()-1);
				entity.setRanks(levelBuilder.toString());
			}
			if(sexIndex >= 0){
				entity.setSexs(sexIndex+"");
			}
		}
		return entity;
	}

	/**
	 * Only switches the visible panel to the list and redraws it; conditionMode is left unchanged.
	 */
	public void showList() {
		if(!listContentParent.isShown()){
			listContentParent.setVisibility(View.VISIBLE);
		}
		conditionContent.setVisibility(View.GONE);
		refreshCustomerList(selectedCustomers);
	}

	@Override
	public void refresh() {
		// Loads the level and sex names that the menu, the dialog and buildIssueRequest index
		// into, then adds the detail and base items built from the current couponInfo.
		levelNames = getResources().getStringArray(R.array.customer_card_level);
		sexNames = new String[]{"男","女"};
		fillFieldItems(couponInfo);
		if (detailGroup != null) {
			couponInfoItem = (FyInfoItem) detailGroup.addItem(fieldItems.get("couponInfo"));
			remarkItem = (FyInfoItem) detailGroup.addItem(fieldItems.get("remark"));
		}
		if (baseGroup != null) {
			typeItem = (FyInfoItem) baseGroup.addItem(fieldItems.get("type"));
			statusItem = (FyInfoItem) baseGroup.addItem(fieldItems.get("status"));
			createDtItem = (FyInfoItem) baseGroup.addItem(fieldItems.get("createDt"));
		}
	}

	@Override
	public void onClick(View v) {
		if(v == sexText){
			showSexMenu();
		}else if(v == levelText){
			showLevelDialog();
		}else if(v == allButton){
			// Turning all on resets sexIndex, the level flags and their texts. Turning it off only
			// swaps the icon and leaves the filters empty.
			allSelected = !allSelected;
			if(allSelected){
				allButton.setImageResource(R.drawable.icon_dropdown_menu_seleted_h);
				sexText.setText("");
				levelText.setText("");
				sexIndex = -1;
				for (int i = 0; i < levelChecked.length; i++) {
					levelChecked[i] = false;
				}
			}else{
				allButton.setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
			}
			
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handler = new Handler(getContext().getMainLooper());
		bindViews();
		// refresh must follow bindViews, since it adds items to the groups that bindViews looks
		// up.
		refresh();
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public void release() {
		
	}
}
