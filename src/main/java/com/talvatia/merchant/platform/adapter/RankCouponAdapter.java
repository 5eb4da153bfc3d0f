/*
 * Binds rank coupon beans into list_rank_coupon_record rows showing the coupon info, the rank
 * level, the rank name and an optional remark. getView reuses or inflates the row and takes the
 * RankCouponHolder stored in its tag. It then writes the current wrapper's bean into the holder's
 * views. Taps on the detail-arrow area and on the row itself both report the position to the base
 * adapter's listener.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.crm.RankCouponBean;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.List;

public class RankCouponAdapter extends SelectableAdapter<RankCouponBean>
{

    /**
     * Wrapper for the position being bound, replaced on every getView call.
     */
    private ItemWrapper<RankCouponBean> currentItem;
    private RankCouponBean currentBean;
    private RankCouponHolder cachedHolder;
    private RankCouponHolder holder;

    public RankCouponAdapter(Context context, List<RankCouponBean> dataList)
    {
        super(context, dataList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        currentItem = getWrapper(position);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_rank_coupon_record, null);
            // Tagging the new row with its holder lets later getView calls for recycled rows skip
            // the view lookups.
            convertView.setTag(new RankCouponHolder(convertView));
        }

        holder = (RankCouponHolder) convertView.getTag();

        /*
         * 设置列表项内容
		 */
        // 优惠券信息及备注
        // 细分优惠情况
        holder.couponInfoView.setText(currentItem.getData().getCouponInfo());

        // These views are used without null checks, so the layout must contain every one of them.
        holder.rankLevelView.setText(currentItem.getData().getRank());

        holder.rankNameView.setText(currentItem.getData().getRankNm());

        // 显示备注
        if (CommonUtils.isNotBlank(currentItem.getData().getRemark()))
        {
            // The remark is shown only when non-blank. The GONE branch also resets a recycled row
            // that showed a remark before.
            holder.remarkView.setVisibility(View.VISIBLE);
            holder.remarkView.setText(currentItem.getData().getRemark());
        }
        else
        {
            holder.remarkView.setVisibility(View.GONE);
        }


        // 绑定展开按钮区域点击事件
        holder.detailArrowArea.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The arrow area and the whole row report the same position, so both taps lead to
                // the same callback.
                listener.onItemClick(position);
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
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row. The id constants list the views the layout
     * is expected to contain.
     */
    private static class RankCouponHolder
    {

        static final int detailArrowId = R.id.detail_arrow;
        static final int detailArrowAreaId = R.id.detail_arrow_area;
        static final int rankNameId = R.id.rank_name;
        static final int rankLevelId = R.id.rank_level;
        static final int couponInfoId = R.id.rank_coupon_info;
        static final int remarkId = R.id.rank_coupon_remark;
        static final int extraContentParentId = R.id.extra_content_parent;
        private TextView rankNameView;
        private TextView rankLevelView;
        private TextView couponInfoView;
        private TextView remarkView;
        private View extraContentParent;
        private View detailArrow;
        private View detailArrowArea;

        public RankCouponHolder(View convertView)
        {
            super();
            this.rankNameView = (TextView) convertView.findViewById(rankNameId);
            this.rankLevelView = (TextView) convertView.findViewById(rankLevelId);
            this.couponInfoView = (TextView) convertView.findViewById(couponInfoId);
            this.remarkView = (TextView) convertView.findViewById(remarkId);
            this.extraContentParent = convertView.findViewById(extraContentParentId);
            this.detailArrow = convertView.findViewById(detailArrowId);
            this.detailArrowArea = convertView.findViewById(detailArrowAreaId);
        }

    }
}
