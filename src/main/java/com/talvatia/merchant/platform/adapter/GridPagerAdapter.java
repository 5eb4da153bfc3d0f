/*
 * Splits CRM field items into pages of COLUMNS × ROWS, which is 12, and shows each page as a
 * four-column GridView backed by a FieldGridAdapter. The constructor does all the paging once, so
 * later changes to the item list do not change the pages. CrmFieldItem carries each cell's icon,
 * field and click listener into FieldGridAdapter.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talvatia.merchant.platform.entity.enums.EnumCrmCustomerField;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends BaseAdapter {

    public static final int COLUMNS = 4;
    public static final int ROWS = 3;

    protected Context context = null;
    protected List<CrmFieldItem> items = new ArrayList<>();
    protected List<List<CrmFieldItem>> pages = new ArrayList<List<CrmFieldItem>>();

    /***
     * @param context 上下文
     * @param items   Item数据
     */
    public GridPagerAdapter(Context context, List<CrmFieldItem> items) {
        super();
        this.context = context;
        // An empty list leaves pages empty and getCount at 0. Otherwise the first page is created
        // before the loop, so the loop always has a page to fill; with 25 items the pages hold 12,
        // 12 and 1.
        if (CommonUtils.isNotEmpty(items)) {
            this.items = items;
            List<CrmFieldItem> page = new ArrayList<CrmFieldItem>();
            pages.add(page);
            int currentPageIndex = 0;
            for (CrmFieldItem item : items) {
                // A full page starts a new one before the item is added, so no page is ever left
                // empty.
                if (currentPageIndex >= COLUMNS * ROWS) {
                    page = new ArrayList<CrmFieldItem>();
                    pages.add(page);
                    currentPageIndex = 0;
                }
                page.add(item);
                currentPageIndex += 1;
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the page's item list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridView gridView = null;
        if (convertView == null) {//这里实际初始化项
            gridView = new GridView(context);
            gridView.setNumColumns(COLUMNS);
            //设置拉伸模式
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setGravity(Gravity.CENTER);
        } else {
            gridView = (GridView) convertView;
        }
        // A new FieldGridAdapter is set on every bind, recycled grids included, so the grid always
        // shows the page for this position.
        gridView.setAdapter(new FieldGridAdapter(context, pages.get(position)));
        return gridView;
    }

    /***
     * 宫格项
     */
    public static class CrmFieldItem {
        /**
         * FieldGridAdapter also uses this as the cell's row id.
         */
        private int iconResId;
        private EnumCrmCustomerField field;
        private View.OnClickListener listener;

        /***
         * @param iconResId 显示图标的资源编号
         * @param field     显示的属性信息
         * @param listener  点击事件监听
         */
        public CrmFieldItem(int iconResId, EnumCrmCustomerField field, View.OnClickListener listener) {
            this.field = field;
            this.iconResId = iconResId;
            this.listener = listener;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void setField(EnumCrmCustomerField field) {
            this.field = field;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        public EnumCrmCustomerField getField() {
            return field;
        }
    }
}
