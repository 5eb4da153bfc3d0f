/*
 * Fills rows of a selectable customer list, showing each customer's Chinese name, mobile, sex icon
 * and card level, with a select button per row. getView inflates or recycles a
 * coupon_customer_list_item_1 row and obtains the row's wrapper from the base adapter. It turns
 * the numeric sex and level codes into labels from string arrays read once in the constructor,
 * then pushes everything through a CustomerHolder. The select button toggles the wrapper's
 * selected flag and redraws the list, while a tap on the row passes its position to the base
 * adapter's listener.
 */
package com.talvatia.merchant.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class CustomerListAdapter extends SelectableAdapter<CustomerInfoBean>
{

    /**
     * Holds whichever row getView bound last; each call replaces it.
     */
    private CustomerHolder holder;

    /**
     * Read from resources once per adapter. Sex codes index sexNames directly, and level codes
     * index levelNames after subtracting one.
     */
    private String[] sexNames;
    private String[] levelNames;

    public CustomerListAdapter(Context context, List<CustomerInfoBean> dataList)
    {
        super(context, dataList);
        this.sexNames = context.getResources().getStringArray(R.array.customer_sex);
        this.levelNames = context.getResources().getStringArray(R.array.customer_card_level);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // The Activity cast ties this adapter to an Activity context.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.coupon_customer_list_item_1, null);
            holder = new CustomerHolder(context, convertView);
        }
        else
        {
            holder = (CustomerHolder) convertView.getTag();
        }

        final ItemWrapper<CustomerInfoBean> wrapper = getWrapper(position);
        if (convertView != null && wrapper != null)
        {
            // Builds a holder for a recycled row whose tag holds none.
            if (holder == null)
            {
                holder = new CustomerHolder(context, convertView);
            }

            holder.setName(wrapper.getData().getNameCn());
            holder.setPhone(wrapper.getData().getMobile());
            // A blank sex code becomes "0", which shows sexNames[0]. A non-numeric code makes
            // parseInt throw NumberFormatException, and a code past the array's end throws
            // ArrayIndexOutOfBoundsException.
            String sex = CommonUtils.isNotBlank(wrapper.getData().getSex()) ? wrapper.getData().getSex() : "0";
            holder.setSex(sexNames[Integer.parseInt(sex)]);
            String level = CommonUtils.isNotBlank(wrapper.getData().getLevel()) ? wrapper.getData().getLevel() : "0";
            // "0" and blank map to no label. Other codes are one-based, so "1" shows
            // levelNames[0].
            holder.setLevel("0".equals(level) ? "" : levelNames[Integer.parseInt(level) - 1]);
            // The button's selected state is restored from the wrapper on every bind, so a
            // recycled row never keeps another customer's selection.
            holder.setSelected(wrapper.isSelected());
            holder.setSelectClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Selection lives in the wrapper. notifyDataSetChanged rebinds the visible
                    // rows, so the bind step above repaints the button.
                    wrapper.setSelected(!wrapper.isSelected());
                    notifyDataSetChanged();
                }
            });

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
            // Only reached when the wrapper is missing; the position then yields a null row.
            convertView = null;
        }

        return convertView;
    }

    /**
     * Caches the row's select button, title area and text views, each looked up once per row.
     */
    public static class CustomerHolder
    {

        private Context context;
        private View selectButton;
        private ViewGroup titleLayout;
        private TextView nameView;
        private TextView sexView;
        private TextView levelView;
        private TextView phoneView;

        public CustomerHolder(Context context, View view)
        {
            super();
            this.context = context;
            this.selectButton = view.findViewById(R.id.btn_select);
            this.titleLayout = (ViewGroup) view.findViewById(R.id.item_titlelinner);
            this.nameView = (TextView) view.findViewById(R.id.item_name);
            this.sexView = (TextView) view.findViewById(R.id.item_sex);
            this.levelView = (TextView) view.findViewById(R.id.item_level);
            this.phoneView = (TextView) view.findViewById(R.id.item_phone);
        }

        public void setSelectListener(View.OnClickListener listener)
        {
            if (this.selectButton != null)
            {
                this.selectButton.setOnClickListener(listener);
            }
        }

        public void setName(String name)
        {
            if (this.nameView != null)
            {
                this.nameView.setText(name);
            }
        }

        public void setSelected(boolean isSelected)
        {
            if (this.selectButton != null)
            {
                this.selectButton.setSelected(isSelected);
            }
        }

        public void setSelectClickListener(View.OnClickListener listener)
        {
            if (this.selectButton != null)
            {
                this.selectButton.setOnClickListener(listener);
            }
        }

        public void setSex(String sex)
        {
            int resId = 0;
            // A blank or "未知" label hides the icon, and "男" or "女" selects the male or female
            // drawable. Any other label changes nothing on the view.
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
                // Explicit bounds are needed for setCompoundDrawables to draw the icon at its
                // minimum size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                sexView.setCompoundDrawables(d, null, null, null);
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
