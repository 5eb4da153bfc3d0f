/*
 * Binds customer info beans into rows of a selectable list showing name, mobile and level. Clicks
 * go to an OnItemActionListener set through setItemListener, not to the base adapter's listener.
 * getView reuses or inflates an ics_customer_list_item row, builds a CustomerItemHolder when the
 * row carries none, and writes the bean's values through the holder's setters. setItemListener
 * must be called before any row is clicked, because the click handlers call the listener without a
 * null check.
 */
package com.talvatia.merchant.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class CustomerItemListAdapter extends SelectableAdapter<CustomerInfoBean>
{

    protected Animation enterAnimation;

    private Animation exitAnimation;

    /**
     * Receiver of row clicks. The click handlers call it unconditionally, so it must be set
     * through setItemListener before the list is used.
     */
    private CustomerItemListAdapter.OnItemActionListener itemListener;

    protected ItemWrapper<CustomerInfoBean> currentItem;

    private boolean enabled = true;

    private View currentView = null;

    private String[] sexNames;
    private String[] levelNames;

    public CustomerItemListAdapter(Context context, List<CustomerInfoBean> dataList)
    {
        super(context, dataList);
        this.sexNames = context.getResources().getStringArray(R.array.customer_sex);
        this.levelNames = context.getResources().getStringArray(R.array.customer_card_level);

    }

    public void setItemListener(OnItemActionListener listener)
    {
        itemListener = listener;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CustomerItemListAdapter.CustomerItemHolder holder = null;
        if (convertView == null)
        {
            // Inflation goes through the context cast to Activity, so the adapter needs an
            // Activity context.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.ics_customer_list_item, null);
            holder = new CustomerItemListAdapter.CustomerItemHolder(context, convertView);
        }
        else
        {
            holder = (CustomerItemListAdapter.CustomerItemHolder) convertView.getTag();
        }

        final ItemWrapper<CustomerInfoBean> wrapper = this.getWrapper(position);
        if (convertView != null && wrapper != null)
        {
            // A recycled row whose tag holds no holder gets a new one, so the setters always have
            // a target.
            if (holder == null)
            {
                holder = new CustomerItemHolder(context, convertView);
            }

            // The Chinese-name field is shown, and a fixed placeholder text replaces it when
            // blank.
            if (CommonUtils.isNotBlank(wrapper.getData().getNameCn()))
            {
                holder.setName(wrapper.getData().getNameCn());
            }
            else
            {
                holder.setName("未填写姓名");
            }
            holder.setPhone(wrapper.getData().getMobile());
            // The level is shown as the stored string, not looked up in levelNames.
            holder.setLevel(wrapper.getData().getLevel());
            // 其他按钮点击事件
            holder.setClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This handler clears the row's selection before reporting the click with the
                    // tapped view. It then redraws the list so the cleared state is shown.
                    wrapper.setSelected(false);
                    itemListener.onItemClick(position, v);
                    notifyDataSetChanged();
                }
            });

            // A tap anywhere on the row reports the position together with the row view itself.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    itemListener.onItemClick(position, v);
                }
            });
        }
        else
        {
            // Reached only when no wrapper exists for the position, which gives a null row.
            convertView = null;
        }

        return convertView;
    }

    /**
     * Caches the row's name, level, phone, time and operation-bar views. Each setter does nothing
     * for a view the layout lacks.
     */
    public static class CustomerItemHolder
    {

        private Context context;
        private TextView nameView;
        private TextView levelView;
        private TextView phoneView;
        private TextView timeView;
        private ViewGroup operationBar;

        public CustomerItemHolder(Context context, View view)
        {
            super();
            this.context = context;
            this.nameView = (TextView) view.findViewById(R.id.item_name);
            this.levelView = (TextView) view.findViewById(R.id.item_level);
            this.timeView = (TextView) view.findViewById(R.id.item_time);
            this.phoneView = (TextView) view.findViewById(R.id.item_phone);
            this.operationBar = (ViewGroup) view.findViewById(R.id.operation_bar);
        }

        public void setClickListener(View.OnClickListener listener)
        {
        }

        public void setName(String name)
        {
            if (this.nameView != null)
            {
                this.nameView.setText(name);
            }
        }

        public void setOperationVisible(boolean isVisible)
        {
            if (this.operationBar != null)
            {
                // GONE removes the bar from the layout entirely instead of leaving a blank gap.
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

        public void setTime(String time)
        {
            if (this.timeView != null)
            {
                this.timeView.setText(time);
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

    /**
     * Callbacks for row actions. Within this adapter only onItemClick is invoked, with the
     * position and the clicked view.
     */
    public interface OnItemActionListener
    {

        public void onItemSelected(int position);

        public void onItemSelect(int position, View view);

        public void onItemClick(int position, View view);
    }
}
