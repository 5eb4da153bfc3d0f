/*
 * Binds coupon target beans into rows of a selectable list showing a name, an identifier in the
 * phone slot, a sex icon and a card level label. getView reuses or inflates an
 * ics_customer_list_item_2 row and builds a CouponTargetHolder when the row carries none. It maps
 * the bean's numeric sex and level codes to labels from two string arrays loaded in the
 * constructor, then passes each value to a holder setter. Tapping a row forwards its position to
 * the base adapter's listener.
 */
package com.talvatia.merchant.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.CouponTargetBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class CouponTargetAdapter extends SelectableAdapter<CouponTargetBean>
{

    /**
     * sexNames is indexed by the sex code as is, and levelNames by the level code minus one.
     */
    private String[] sexNames;
    private String[] levelNames;

    public CouponTargetAdapter(Context context, List<CouponTargetBean> dataList)
    {
        super(context, dataList);
        this.context = context;
        this.sexNames = context.getResources().getStringArray(R.array.customer_sex);
        this.levelNames = context.getResources().getStringArray(R.array.customer_card_level);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CouponTargetHolder holder;
        if (convertView == null)
        {
            // Casting the context to Activity requires the adapter to have been constructed with
            // an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ics_customer_list_item_2, null);
            holder = new CouponTargetHolder(context, convertView);
        }
        else
        {
            holder = (CouponTargetHolder) convertView.getTag();
        }

        // The bean comes from the base adapter's wrapper for this position. The branch below runs
        // only when that bean is non-null.
        CouponTargetBean bean = getWrapper(position).getData();
        if (convertView != null && bean != null)
        {
            if (holder == null)
            {
                holder = new CouponTargetHolder(context, convertView);
            }

            // A blank or empty name is replaced with a fixed placeholder text rather than shown
            // empty.
            if (CommonUtils.isNotBlank(bean.getName()))
            {
                holder.setName(bean.getName());
            }
            else
            {
                holder.setName("未填写姓名");
            }

            // The bean's id, not a phone field, fills the phone view.
            holder.setPhone(bean.getId());
            // A blank sex code falls back to "0" and so to sexNames[0]. A non-integer code makes
            // parseInt throw NumberFormatException.
            String sex = CommonUtils.isNotBlank(bean.getSex()) ? bean.getSex() : "0";
            holder.setSex(sexNames[Integer.parseInt(sex)]);
            String level = CommonUtils.isNotBlank(bean.getLevel()) ? bean.getLevel() : "0";
            // Level codes are one-based, so "3" gives index 2. "0" or blank gives -1 and an empty
            // label, as does any negative code.
            int levelIndex = Integer.parseInt(level) - 1;
            holder.setLevel(levelIndex >= 0 ? levelNames[levelIndex] : "");
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    listener.onItemClick(position);
                }
            });
        }
        else
        {
            // Only reached when the bean is null, so this position produces a null row.
            convertView = null;
        }

        return convertView;
    }

    /**
     * Caches the row's views so rebinding skips findViewById. The arrow and operation-bar setters
     * do nothing when the layout lacks those views.
     */
    public static class CouponTargetHolder
    {

        private Context context;
        private View arrowView;
        private ViewGroup operationBar;
        private ViewGroup titleLayout;
        private TextView nameView;
        private TextView sexView;
        private TextView levelView;
        private TextView phoneView;

        public CouponTargetHolder(Context context, View view)
        {
            super();
            this.context = context;
            this.arrowView = view.findViewById(R.id.item_arrow);
            this.titleLayout = (ViewGroup) view.findViewById(R.id.item_titlelinner);
            this.nameView = (TextView) view.findViewById(R.id.item_name);
            this.sexView = (TextView) view.findViewById(R.id.item_sex);
            this.levelView = (TextView) view.findViewById(R.id.item_level);
            this.phoneView = (TextView) view.findViewById(R.id.item_phone);
            this.operationBar = (ViewGroup) view.findViewById(R.id.operation_bar);
        }

        public void setArrowListener(View.OnClickListener listener)
        {
            if (this.arrowView != null)
            {
                this.arrowView.setOnClickListener(listener);
            }
        }

        public void setName(String name)
        {
            if (this.nameView != null)
            {
                this.nameView.setText(name);
            }
        }

        public void setArrowSelected(boolean isSelected)
        {
            if (this.arrowView != null)
            {
                this.arrowView.setSelected(isSelected);
            }
        }

        public void setItemListener(View.OnClickListener listener)
        {
        }

        public void setSex(String sex)
        {
            int resId = 0;
            // A blank or "未知" label hides the icon view, and "男" and "女" choose the male and
            // female drawables. Any other label leaves the view's previous visibility and icon in
            // place.
            if (CommonUtils.isNotBlank(sex) && !"未知".equals(sex.trim()))
            {
                if ("男".equals(sex))
                {
                    resId = R.drawable.male;
                }
                else if ("女".equals(sex))
                {
                    resId = R.drawable.female;
                }
            }
            else
            {
                sexView.setVisibility(View.INVISIBLE);
            }

            if (resId != 0)
            {
                sexView.setVisibility(View.VISIBLE);
                Drawable d = context.getResources().getDrawable(resId);
                // Bounds must be set first, because setCompoundDrawables draws nothing for a
                // drawable without them.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                sexView.setCompoundDrawables(d, null, null, null);
            }
        }

        public void setOperationVisible(boolean isVisible)
        {
            if (this.operationBar != null)
            {
                // GONE is used rather than INVISIBLE, so a hidden bar also gives up its layout
                // space.
                this.operationBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }

        public void setLevel(String level)
        {
            if (this.levelView != null)
            {
                this.levelView.setText(level);
            }
        }

        public void setPhone(String phone)
        {
            if (this.phoneView != null)
            {
                this.phoneView.setText(phone);
            }
        }
    }
}
