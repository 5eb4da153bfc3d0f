/*
 * Builds one page of the field grid. Each CrmFieldItem becomes a square cell holding a TextView
 * with the field name and the item's icon above it, and a tap on the text goes to the item's own
 * listener. GridPagerAdapter creates one of these for each page and passes it that page's items.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GridPagerAdapter.CrmFieldItem;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.SquareLayout;

import java.util.ArrayList;
import java.util.List;

/***
 * 内容编辑首页[字段宫格]列表适配器类
 */
public class FieldGridAdapter extends BaseAdapter {
    public final static String TAG = "EditInfoTypeGridAdapter";
    private List<CrmFieldItem> items = new ArrayList<>();
    private Context context;
    private CrmFieldItem selectedItem;

    /**
     * An empty list leaves the adapter's own empty list in place, so getCount returns 0.
     */
    public FieldGridAdapter(Context context, List<CrmFieldItem> items) {
        this.context = context;
        if (CommonUtils.isNotEmpty(items)) {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The icon resource id serves as the row id, so two items with the same icon share an id.
        return ((CrmFieldItem) getItem(position)).getIconResId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        selectedItem = (CrmFieldItem) getItem(position);
        SquareLayout container = null;
        TextView name = null;
        // A fixed id for the text view lets a recycled SquareLayout find it again with
        // findViewById.
        final int ITEM_ID = 8888;
        if (convertView == null) {
            // 添加正方形布局
            container = new SquareLayout(context);
            container.setBackgroundResource(R.drawable.selector_itembg_crm_edit);
            container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // 添加文本
            name = new TextView(context);
            name.setId(ITEM_ID);
        } else {
            container = (SquareLayout) convertView;
            name = (TextView) container.findViewById(ITEM_ID);
        }
        // Layout, text, icon and listener are reset on every bind because a recycled cell still
        // carries the previous item's settings. Margins are in pixels: 20 above and 5 below.
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        nameParams.setMargins(0, 20, 0, 5);
        name.setLayoutParams(nameParams);
        name.setText(selectedItem.getField().getNameString());
        name.setTextColor(context.getResources().getColor(R.color.textcolor_dynamic_black2white));
        name.setTextSize(15);
        name.setGravity(Gravity.CENTER);
        name.setCompoundDrawablesWithIntrinsicBounds(0, selectedItem.getIconResId(), 0, 0);
        name.setCompoundDrawablePadding(0);

        name.setOnClickListener(selectedItem.getListener());

        // A new container has no children and gets the text view added. A recycled one already
        // holds it, so the second add is skipped.
        if (container.getChildCount() == 0)
            container.addView(name);
        return container;
    }
}
