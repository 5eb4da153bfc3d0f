/*
 * Shows the given strings as a checkbox list and reports which ones are ticked. After
 * PopDownMenu's constructor takes the context, anchor and items, initAdapter wraps the items in a
 * CheckableListAdapter seeded with defaultSelected, sets it as both the adapter and the item-click
 * listener of itemList, then calls setListViewHeightByChildren. bindEvents returns the adapter's
 * checked states.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CheckableListAdapter;

import java.util.List;

/**
 * entity的查询条件弹出窗口设置. 
 */
public class MultiSelectPopupWindow extends PopDownMenu  {

    // 绑定列表和Checkbox的adapter.
    private CheckableListAdapter<String> adapter;

    public MultiSelectPopupWindow(Context context, View anchorView, List<String> items, boolean[] defaultSelected) {
        super(context, anchorView, items);

        initAdapter(defaultSelected);
    }

    /**
     * 初始化adapter.
     */
    @Override
    protected void initAdapter(boolean[] defaultSelected) {

        adapter = new CheckableListAdapter<String>(context, this.items, defaultSelected, R.drawable.popwindow_menu_selector_checkbox);

        itemList.setAdapter(adapter);
        itemList.setOnItemClickListener(adapter);

        CommonUtils.setListViewHeightByChildren(itemList);
    }

    /**
     * 返回各项的选中状态.
     */
    @Override
    public boolean[] bindEvents() {

        return adapter.getCheckedStates();
    }
}
