/*
 * Lists CouponInfoBean records through SelectableAdapter, where getWrapper gives each position an
 * ItemWrapper holding the bean and a selected flag. getView binds the type icon, info, remark and
 * creation date. Clicking the row or its arrow area flips that flag and calls
 * notifyDataSetChanged, so every visible row is rebound and the arrow area shows the new state.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;

import java.util.List;

public class CouponListAdapter extends SelectableAdapter<CouponInfoBean> {

    /**
     * Holds views looked up once per inflated row. Any of them is null if the layout lacks it, and
     * getView checks each one before use.
     */
    private static class CouponViewHolder {
        private View arrowView;
        private View arrowAreaView;
        private TextView infoView;
        private ImageView typeIconView;
        private TextView enableDateView;
        private TextView remarkView;
        
        static final int DETAIL_ARROW_ID=R.id.detail_arrow;
        static final int DETAIL_ARROW_AREA_ID=R.id.detail_arrow_area;
        static final int TYPE_ID=R.id.type;
        static final int ENABLE_DATE_ID=R.id.enable_date;
        static final int INFO_ID=R.id.info;
        static final int REMARK_ID=R.id.remark;
        static final int DETAIL_ARROW_AREA_ALT_ID=R.id.detail_arrow_area;
        
        public CouponViewHolder(View view) {
            typeIconView = (ImageView)view.findViewById(R.id.type);
            enableDateView = (TextView)view.findViewById(R.id.enable_date);
            infoView = (TextView)view.findViewById(R.id.info);
            remarkView = (TextView)view.findViewById(R.id.remark);
            arrowView = view.findViewById(R.id.detail_arrow);
            arrowAreaView  = view.findViewById(R.id.detail_arrow_area);
        }};
    
    public CouponListAdapter(Context context, List<CouponInfoBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is made only for new views; recycled views already carry one in their tag, so
        // the tag read below works in both cases.
        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_coupon_info_record, null);
            convertView.setTag(new CouponViewHolder(convertView));
        }
        final CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
        final ItemWrapper<CouponInfoBean> wrapper = getWrapper(position);
        
        if(holder.arrowAreaView!=null) {
            // The selected state is reapplied on every bind, since a recycled row may have shown
            // another coupon.
            holder.arrowAreaView.setSelected(wrapper.isSelected());
            // A new listener is set on every bind so that it captures this position's wrapper, not
            // the one the recycled view showed last.
            holder.arrowAreaView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrapper.setSelected(!wrapper.isSelected());
                    notifyDataSetChanged();
                }
            });
        }
        
        if(holder.typeIconView!=null) {
            // The bean's type goes through EnumCouponType.mapType to choose the icon resource.
            holder.typeIconView.setImageResource(EnumCouponType.mapType(wrapper.getData().getType()).getTypeIcon());
        }
        
        if(holder.infoView!=null) {
            holder.infoView.setText(wrapper.getData().getCouponInfo());
        }
        
        if(holder.remarkView!=null) {
            holder.remarkView.setText(wrapper.getData().getRemark());
        }
        
        if(holder.enableDateView!=null) {
            // The enable date view shows getCreateDt exactly as given.
            holder.enableDateView.setText(wrapper.getData().getCreateDt());
        }
        
        // This is the same toggle as on the arrow area, so a tap anywhere on the row flips the
        // selection.
        convertView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                wrapper.setSelected(!wrapper.isSelected());
                notifyDataSetChanged();
            }
        });
        
        return convertView;
    }

}
