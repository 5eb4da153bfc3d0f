/*
 * Fills a grid of virtual-card function tiles, each with an icon, a name from a string resource
 * and a rounded, coloured background. The background is built on each bind from the item's colour
 * string. The tile height given to the constructor is applied to every tile's icon area through
 * new RelativeLayout parameters, so all tiles share one height.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.VirtualCardActionItem;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;

public class VirtualCardGridAdapter extends BaseAdapter {

    private ArrayList<VirtualCardActionItem> items;
    private Context context;
    /**
     * The height is in pixels and goes straight into the layout parameters; for example, 200 gives
     * every icon area a height of 200 px.
     */
    private int itemHeight = 0;

    public VirtualCardGridAdapter(ArrayList<VirtualCardActionItem> items, Context context, int itemHeight) {
        this.items = items;
        this.context = context;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_virtualcard_grid_item, null);
            holder = new GridItemHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.virtualcard_function_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.virtualcard_function_name);
            holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.virtualcard_function_icon_layout);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        VirtualCardActionItem item = items.get(position);
        //设置背景色
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a value
        // such as "#FF8800" is accepted.
        drawable.setColor(Color.parseColor(item.getFunctionBackgroundColor()));
        // The corner radius of 5 dp is converted to pixels, so corners keep the same physical size
        // on every screen density.
        drawable.setCornerRadius(CommonUtils.dpToPx(context, 5.0F));
        // A new drawable is made for each bind so that tiles never share one background object or
        // its colour.
        holder.iconLayout.setBackgroundDrawable(drawable);

        // These parameters replace the layout's own, making the icon area full width at the fixed
        // height and centred horizontally. The icon layout's parent must be a RelativeLayout for
        // these parameters to apply.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        holder.iconLayout.setLayoutParams(params);

        // The name is resolved from the item's string resource id on each bind, so it follows the
        // current locale.
        holder.nameView.setText(context.getString(item.getNameResId()));
        holder.iconView.setImageResource(item.getActionRes());

        return convertView;
    }

    private class GridItemHolder {
        TextView nameView;
        ImageView iconView;
        LinearLayout iconLayout;
    }

}
