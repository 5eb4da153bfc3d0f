/*
 * Supplies rows for a selectable list of coupon info beans using the list_coupon_info_record2
 * layout. getView reuses a recycled row or inflates a new one. A new row is tagged with a
 * CouponInfoListHolder that looks up its type icon, date, info, remark and detail-arrow views
 * once. A click on any row forwards that row's position to the base adapter's listener.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;

import java.util.List;

public class CouponInfoListAdapter extends SelectableAdapter<CouponInfoBean>
{

    /**
     * Set to the wrapper of the row being built on each getView call, so it reflects only the
     * latest call.
     */
    private ItemWrapper<CouponInfoBean> currentItem;
    private CouponInfoListHolder holder;

    public CouponInfoListAdapter(Context context, List<CouponInfoBean> dataList)
    {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        currentItem = getWrapper(position);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_coupon_info_record2, null);
            // The holder is stored as the row's tag when the row is inflated, so the getTag cast
            // below finds one for every row this adapter created.
            convertView.setTag(new CouponInfoListHolder(convertView));
        }

        holder = (CouponInfoListHolder) convertView.getTag();

        // The listener captures the final position parameter rather than a field. Each row
        // therefore reports its own index even after the fields have moved on to later rows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter. The id constants name the child views the
     * layout should contain; any view the layout lacks is left null.
     */
    private static class CouponInfoListHolder
    {

        static final int detailArrowId = R.id.detail_arrow;
        static final int detailArrowAreaId = R.id.detail_arrow_area;
        static final int typeId = R.id.type;
        static final int enableDateId = R.id.enable_date;
        static final int infoId = R.id.info;
        static final int remarkId = R.id.remark;
        private ImageView typeIcon;
        private TextView enableDateView;
        private TextView infoView;
        private TextView remarkView;
        private View detailArrow;
        private View detailArrowArea;

        public CouponInfoListHolder(View convertView)
        {
            super();
            typeIcon = (ImageView) convertView.findViewById(typeId);
            enableDateView = (TextView) convertView.findViewById(enableDateId);
            infoView = (TextView) convertView.findViewById(infoId);
            remarkView = (TextView) convertView.findViewById(remarkId);
            this.detailArrow = convertView.findViewById(detailArrowId);
            this.detailArrowArea = convertView.findViewById(detailArrowAreaId);
        }

    }

}
