/*
 * Binds coupon info beans into rows of a selectable list. For each position, getView reuses or
 * inflates a list_coupon_info_record2 row and reads the holder from its tag. It then writes the
 * coupon type icon, coupon info text, remark and creation date into that row. The type code
 * becomes an icon through EnumCouponType, and a row tap forwards its position to the base
 * adapter's listener.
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
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;

import java.util.List;

public class CouponInfoRecordAdapter extends SelectableAdapter<CouponInfoBean>
{

    /**
     * Wrapper of the row currently being bound. Every getView call replaces it before reading from
     * it.
     */
    private ItemWrapper<CouponInfoBean> currentItem;
    private CouponInfoRecordHolder holder;

    public CouponInfoRecordAdapter(Context context, List<CouponInfoBean> dataList)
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
            // Tagging the row when it is inflated means getTag below returns this holder for every
            // row this adapter made.
            convertView.setTag(new CouponInfoRecordHolder(convertView));
        }

        holder = (CouponInfoRecordHolder) convertView.getTag();

        // 优惠券
        if (holder.typeIcon != null)
        {
            // mapType resolves the bean's type code to an EnumCouponType, and that value's icon
            // resource is the one shown. Each view is written only when the layout provides it.
            holder.typeIcon.setImageResource(EnumCouponType.mapType(this.currentItem.getData().getType()).getTypeIcon());
        }

        // 优惠信息及备注
        if (holder.infoView != null)
        {
            holder.infoView.setText(this.currentItem.getData().getCouponInfo());
        }
        if (holder.remarkView != null)
        {
            holder.remarkView.setText(this.currentItem.getData().getRemark());
        }

        if (holder.enableDateView != null)
        {
            // The date view shows the bean's creation date string exactly as stored.
            holder.enableDateView.setText(this.currentItem.getData().getCreateDt());
        }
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
     * Looks up each child view once per inflated row. A view missing from the layout stays null,
     * and the binding code skips it.
     */
    private static class CouponInfoRecordHolder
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

        public CouponInfoRecordHolder(View convertView)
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
