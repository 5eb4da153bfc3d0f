/*
 * Binds customer summaries into selectable list rows: each row shows name, phone, a sex icon and a
 * card level, and its select button shows and reports selection. Sex and level codes from the bean
 * are mapped to text through two string arrays loaded from resources at construction, and the sex
 * text then chooses the icon. Data and selection state come from wrappers supplied by the
 * SelectableAdapter base, and taps on the select button go to the inherited listener with the row
 * position.
 */
package com.talvatia.merchant.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.SimpleCustomerInfoBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class CustomerListAdapter2 extends SelectableAdapter<SimpleCustomerInfoBean> {
	
	private String[] sexNames;
	
	private String[] cardLevels;

	/**
	 * Shared across getView calls; it only refers to the holder of the row currently being bound.
	 */
	private CustomerViewHolder holder;
	
	public CustomerListAdapter2(Context context, List<SimpleCustomerInfoBean> list) {
		super(context, list);
		loadResources(context);
	}
	
	/**
	 * 加载资源
	 * @param context
	 */
	protected void loadResources(Context context) {
		// Both arrays are indexed by codes from the bean: sex codes are used directly, level codes
		// minus one.
		sexNames = context.getResources().getStringArray(R.array.customer_sex);
		cardLevels = context.getResources().getStringArray(R.array.customer_card_level);
	}
	
	@Override
	public View getView(final int position, View views, ViewGroup parent) {
		// A newly inflated row gets a holder built from it; for a recycled row the tag is read,
		// and if it yields no holder a new one is built further down.
		if(views == null) {
			views = ((Activity) context).getLayoutInflater().inflate(R.layout.coupon_customer_list_item_2, null);
			holder = new CustomerViewHolder(context, views);
		} else {
			holder = (CustomerViewHolder) views.getTag();
		}
		ItemWrapper<SimpleCustomerInfoBean> wrapper = getWrapper(position);
		// When the base gives no wrapper for this position, null is returned instead of a row.
		if(views == null || wrapper == null) {
			views = null;
		} else {
			
			if(holder == null) {
				holder = new CustomerViewHolder(context, views);
			}
			//设置填充值
			holder.setName(wrapper.getData().getName());
			holder.setPhone(wrapper.getData().getMobile());
			// A blank sex code falls back to "0"; code "1" selects sexNames[1], and a non-numeric
			// or out-of-range code throws.
			holder.setSexIcon(sexNames[
			       Integer.parseInt(CommonUtils.isNotBlank(wrapper.getData().getSex()) ? wrapper.getData().getSex() : "0")
			]);
			// Level "3" becomes cardLevels[2]; a blank level shows empty text.
			holder.setLevel(CommonUtils.isNotBlank(wrapper.getData().getLevel()) ? cardLevels[
			        Integer.parseInt(wrapper.getData().getLevel()) - 1
			] : "");
			holder.setSelected(wrapper.isSelected());
			
			//设置事件监听器
			holder.setItemClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		}
		return views;
	}

	/**
	 * Caches the row's views; every setter except setSexIcon skips a view that was not found in
	 * the layout.
	 */
	public static class CustomerViewHolder {
		
		private Context context;
		
		private View selectButton;
		
		private ViewGroup titleLayout;
		
		private TextView nameView;
		
		private TextView sexView;
		
		private TextView levelView;
		
		private TextView phoneView;
		
		public CustomerViewHolder(Context context, View views) {
			this.context = context;
			selectButton = views.findViewById(R.id.btn_select);
			titleLayout = (ViewGroup) views.findViewById(R.id.item_titlelinner);
			nameView = (TextView) views.findViewById(R.id.item_name);
			sexView = (TextView) views.findViewById(R.id.item_sex);
			levelView = (TextView) views.findViewById(R.id.item_level);
			phoneView = (TextView) views.findViewById(R.id.item_phone);
		}

		/**
		 * @param listener
		 */
		public void setSelectListener(View.OnClickListener listener) {
			if(selectButton != null)
				selectButton.setOnClickListener(listener);
		}
		
		/**
		 * 设置姓名
		 * @param name
		 */
		public void setName(String name) {
			if(nameView != null)
				nameView.setText(name);
		}
		
		
		/**
		 * set item selected
		 * @param selected
		 */
		public void setSelected(boolean selected) {
			if(selectButton != null)
				selectButton.setSelected(selected);
		}
		
		/**
		 * set item click listener
		 * @param listener
		 */
		public void setItemClickListener(View.OnClickListener listener) {
			if(selectButton != null)
				selectButton.setOnClickListener(listener);
		}
		
		/**
		 * 设置性别图标
		 * @param sex
		 */
		public void setSexIcon(String sex) {
			// Blank text or "未知" hides the icon, "男" and "女" pick a drawable, and any other text
			// leaves the view as the previous binding left it.
			int iconId = 0;
			if(!CommonUtils.isNotBlank(sex) || "未知".equals(sex.trim())) {
				sexView.setVisibility(View.INVISIBLE);
			} else if("男".equals(sex)) {
				iconId = R.drawable.male;
			} else if("女".equals(sex)) {
				iconId = R.drawable.female;
			}
			
			if(iconId != 0) {
				sexView.setVisibility(View.VISIBLE);
				Drawable drawable = context.getResources().getDrawable(iconId);
				// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
				// minimum size; the icon sits left of the text.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				sexView.setCompoundDrawables(drawable, null, null, null);
			}
		}
		
		
		/**
		 * 设置等级
		 * @param level
		 */
		public void setLevel(String level) {
			if(levelView != null)
				levelView.setText(level);
		}
		
		/**
		 * 设置电话
		 * @param phone
		 */
		public void setPhone(String phone) {
			if(phoneView != null)
				phoneView.setText(phone);
		}
	}
}
