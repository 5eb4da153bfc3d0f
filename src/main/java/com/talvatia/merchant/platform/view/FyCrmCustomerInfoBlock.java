/*
 * Shows a customer's details as two lists of labelled rows: a base section that its header
 * collapses, and a card section. bindViews, run from onFinishInflate through refresh and again
 * from release, fills each container by calling loadItems for its type. loadItems reads parallel
 * tag, topic and icon arrays, fetches each tag's value from the customer info through its getter
 * by reflection, and formats it with formatValue. setCustomerInfo only stores the entity; the rows
 * change on the next bindViews.
 */
package com.talvatia.merchant.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.TrancationRecord;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumCrmCardStatus;
import com.talvatia.merchant.platform.entity.enums.EnumCrmCardType;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.widget.LabeledItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * FyCrmCustomerInfoBlock.java<BR>
 * 
 * <pre>
 * 会员信息模块
 * </pre>
 * 
 *
 */
public class FyCrmCustomerInfoBlock extends ScrollView implements PageContract {

	public static final int TYPE_BASE = 1;
	public static final int TYPE_CARD = 2;
	ViewFactory viewFactory = ViewFactory.getInstance();

	/**
	 * Shared by both sections: each loadItems call clears it, so bindViews adds one section's rows
	 * before loading the next.
	 */
	protected List<LabeledItem> items = new ArrayList<LabeledItem>();

	private ViewGroup baseContainer;
	private ViewGroup extraContainer;
	private ViewGroup baseHeader;
	/**
	 * Starts as an empty entity, so the first bindViews at inflation has something to read.
	 */
	private CustomerInfoResponseEntity customerInfo = new CustomerInfoResponseEntity();
	private TextView dividerView;
	private TextView topicView;

	public FyCrmCustomerInfoBlock(Context context) {
		super(context);
	}

	public FyCrmCustomerInfoBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View createHDivider() {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
		tv.setBackgroundResource(R.drawable.divide_style_one_v);
		return tv;
	}

	private View createVDivider() {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(2, getResources().getDimensionPixelSize(
				R.dimen.line_item_height_small)));
		tv.setBackgroundResource(R.drawable.divide_style_one_h);
		return tv;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		refresh();
	}

	@Override
	public boolean isReady() {
		return false;
	}

	/**
	 * Any type other than TYPE_BASE selects the card arrays; the topic and icon lookups below work
	 * the same way.
	 */
	protected int getTagsRes(int type) {
		return type == TYPE_BASE ? R.array.customer_info_tags : R.array.customer_card_tags;
	}

	protected int getTopicsRes(int type) {
		return type == TYPE_BASE ? R.array.customer_info_topics : R.array.customer_card_topics;
	}

	protected int getIconsRes(int type) {
		return type == TYPE_BASE ? R.array.customer_info_icons : R.array.customer_card_icons;
	}

	protected Object getCustomerInfo() {
		return customerInfo;
	}

	/**
	 * Turns a raw value into display text by tag; unknown tags and blank values come back
	 * unchanged. A card level is a 1-based index into customer_card_level: "2" gives the second
	 * name. Dates are parsed in the compact format and rewritten in the Chinese one, and left raw
	 * if parsing fails; amounts are converted from fen to yuan.
	 */
	protected String formatValue(String key, String value) {
		if ("cardLv".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				String[] levels = getResources().getStringArray(R.array.customer_card_level);
				value = levels[Integer.parseInt(value) - 1];
			}

		} else if ("cardTp".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				value = EnumCrmCardType.formatTypeString(value);
			}
		} else if ("cardSt".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				value = EnumCrmCardStatus.formatTypeString(value);
			}
		} else if ("cusBrith".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				try {
					value = AppConstants.DATE_FORMAT_CHINESE.format(AppConstants.DATE_FORMAT_COMPACT.parse(customerInfo.getCusBrith()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if ("cardDtBeg".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				try {
					value = AppConstants.DATE_FORMAT_CHINESE.format(AppConstants.DATE_FORMAT_COMPACT.parse(customerInfo.getCardDtBeg()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if ("cardDtEnd".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				try {
					value = AppConstants.DATE_FORMAT_CHINESE.format(AppConstants.DATE_FORMAT_COMPACT.parse(customerInfo.getCardDtEnd()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if ("cardEpd".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				value = CommonUtils.formatFenToYuan(customerInfo.getCardEpd());
			}
		} else if ("cardIntDec".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				value = CommonUtils.formatFenToYuan(customerInfo.getCardIntDec());
			}
		} else if ("cardIntBal".equals(key)) {
			if (CommonUtils.isNotBlank(value)) {
				value = CommonUtils.formatFenToYuan(customerInfo.getCardIntBal());
			}
		}

		return value;
	}

	/**
	 * Tags, topics and icons are parallel arrays indexed by i, so they must keep the same length
	 * and order in the resources.
	 */
	protected void loadItems(int type) {
		String[] tags, topics;
		TypedArray iconsRes;
		if (type == TYPE_BASE) {
			tags = getResources().getStringArray(getTagsRes(type));
			topics = getResources().getStringArray(getTopicsRes(type));
			iconsRes = getResources().obtainTypedArray(getIconsRes(type));
		} else {
			tags = getResources().getStringArray(getTagsRes(type));
			topics = getResources().getStringArray(getTopicsRes(type));
			iconsRes = getResources().obtainTypedArray(getIconsRes(type));
		}
		items.clear();
		for (int i = 0; i < tags.length; i++) {
			try {
				// Each tag names a property of the customer info, read through its getter.
				if (getCustomerInfo() == null) {
					items.add(new LabeledItem(iconsRes.getResourceId(i, 0), topics[i]));
				} else {
					// A tag such as "cardLv" becomes a call to getCardLv(); getDeclaredMethod
					// finds only methods declared on the runtime class itself, not inherited ones.
					Method method = getCustomerInfo().getClass()
							.getDeclaredMethod("get" + tags[i].substring(0, 1).toUpperCase() + tags[i].substring(1));
					Object value = method.invoke(getCustomerInfo());
					// A null property shows as an empty string, which formatValue returns
					// unchanged.
					String existValue = value == null ? "" : value.toString();
					items.add(new LabeledItem(iconsRes.getResourceId(i, 0), topics[i], formatValue(tags[i],
							existValue)));
				}
			} catch (NoSuchMethodException e) {
				// Any failure skips just that row with a warning, so items can be shorter than
				// tags and the later rows move up.
				Log.w("fy",
						"NoSuchMethodException: <class>" + TrancationRecord.class + ", field: " + tags[i]);
			} catch (InvocationTargetException e) {
				Log.w("fy",
						"InvocationTargetException: <object>" + getCustomerInfo() + ", field: " + tags[i]);
			} catch (IllegalArgumentException e) {
				Log.w("fy",
						"IllegalArgumentException: <object>" + getCustomerInfo() + ", field: " + tags[i]);
			} catch (IllegalAccessException e) {
				Log.w("fy",
						"IllegalAccessException: <object>" + getCustomerInfo() + ", field: " + tags[i]);
			} catch (Exception e) {
				Log.w("fy", "Exception: <object>" + getCustomerInfo() + ", field: " + tags[i]);
			}

		}
		// Recycled once, after every icon id has been read.
		iconsRes.recycle();
	}

	/**
	 * Does not redraw; call refresh() afterwards. Always returns false.
	 */
	public boolean setCustomerInfo(CustomerInfoResponseEntity customerInfo) {
		this.customerInfo = customerInfo;
		return false;
	}

	@SuppressWarnings("deprecation")
	public void bindViews() {

		baseContainer = (ViewGroup) findViewById(R.id.ics_crm_customer_info_base_parent);
		extraContainer = (ViewGroup) findViewById(R.id.ics_crm_customer_info_extra_content);
		baseHeader = (ViewGroup) findViewById(R.id.ics_cm_customer_info_base);
		topicView = (TextView) findViewById(R.id.ics_crm_customer_info_base_topic);
		dividerView = (TextView) findViewById(R.id.ics_cm_customer_divide);

		// Tapping the header collapses or expands the base section, showing the divider only while
		// it is collapsed and swapping the arrow icon to match.
		baseHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != baseContainer) {
					if (baseContainer.isShown()) {
						baseContainer.setVisibility(View.GONE);
						dividerView.setVisibility(View.VISIBLE);
						topicView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tag_customer40, 0,
								R.drawable.icon_btn_arrow_right_for_light_40_h, 0);
					} else {
						baseContainer.setVisibility(View.VISIBLE);
						dividerView.setVisibility(View.GONE);
						topicView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_tag_customer40, 0,
								R.drawable.icon_btn_arrow_updown_for_light_40_h, 0);
					}
				}
			}
		});

		if (baseContainer != null) {
			// Cleared first so repeated bindViews calls, from refresh and release, don't stack
			// duplicate rows.
			baseContainer.removeAllViews();
			loadItems(FyCrmCustomerInfoBlock.TYPE_BASE);
			for (LabeledItem item : items) {
				// Each row is preceded by a divider and one more closes the list, so n rows add
				// n+1 dividers.
				baseContainer.addView(createHDivider());
				baseContainer.addView(viewFactory.createTypedPlaneItem(getContext(), ViewFactory.PLANE_INFO_ITEM_TYPE,
						null, new String[] { item.getId() + "", item.getName(), item.getRemark() }));
			}
			baseContainer.addView(createHDivider());
		}

		if (extraContainer != null) {
			extraContainer.removeAllViews();
			loadItems(FyCrmCustomerInfoBlock.TYPE_CARD);
			for (LabeledItem item : items) {
				extraContainer.addView(createHDivider());
				extraContainer.addView(viewFactory.createTypedPlaneItem(getContext(), ViewFactory.PLANE_INFO_ITEM_TYPE,
						null, new String[] { item.getId() + "", item.getName(), item.getRemark() }));
			}
			extraContainer.addView(createHDivider());
		}

	}

	@Override
	public void refresh() {
		bindViews();
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	@Override
	public void release() {
		bindViews();

	}
}
