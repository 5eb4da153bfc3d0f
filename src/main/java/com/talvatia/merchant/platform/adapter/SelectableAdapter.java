/*
 * Base for list adapters whose rows can be selected. Each data item is wrapped in an ItemWrapper
 * that holds a selected flag, and subclasses supply getView. Callers build and change the list
 * through add, addAll, appendTo and clear, read data back through getDataAt, getItems and
 * getSelectedItems, and receive row events through an OnItemActionListener. None of the methods
 * that change the list refresh the adapter themselves.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SelectableAdapter<T> extends BaseAdapter {

    protected List<ItemWrapper<T>> wrappers = new ArrayList<>();
    protected Context context;
    /**
     * Starts at -1, meaning no position; no method in this class changes it.
     */
    public int selectedPosition = -1;
    /**
     * A no-op default, so a listener is in place before any call to setListener.
     */
    protected OnItemActionListener listener = new OnItemActionListener() {
        @Override
        public void onItemClick(int position) {
        }

        @Override
        public void onItemViewClick(int position, View view) {
        }

        @Override
        public void onItemLongClick(int position) {
        }
    };

    public interface OnItemActionListener {
        void onItemClick(int position);

        void onItemViewClick(int position, View view);//私有属性的点击事件处理

        void onItemLongClick(int position);
    }

    public SelectableAdapter(Context context, Collection<T> items) {
        this.context = context;
        if (items != null) {
            for (T eachItem : items) {
                wrappers.add(new ItemWrapper<T>(eachItem));
            }
        }
    }

    /***
     * 批量添加
     */
    public int addAll(List<T> source) {
        int count = 0;
        for (T eachItem : source) {
            wrappers.add(new ItemWrapper<T>(eachItem));
            count++;
        }
        return count;
    }

    public ItemWrapper<T> getWrapper(int poistion) {
        // A position at or past the end returns null instead of throwing.
        return poistion < getCount() ? wrappers.get(poistion) : null;
    }

    public List<T> getItems() {
        List<T> items = new ArrayList<T>();
        for (ItemWrapper<T> eachWrapper : wrappers) {
            items.add(eachWrapper.getData());
        }
        return items;
    }

    /**
     * Adds this adapter's wrapper objects to the other adapter, so both then share the same
     * wrappers and selection flags. Returns false when this adapter is empty.
     */
    public boolean appendTo(SelectableAdapter<T> adapter) {
        return adapter.wrappers.addAll(wrappers);
    }

    /***
     * 添加新Item
     */
    public boolean add(T item) {
        return wrappers.add(new ItemWrapper<T>(item));
    }

    /***
     * 获取指定位置的Item数据
     * @param position 数据索引位置
     * @return 泛型
     */
    public T getDataAt(int position) {
        return (getWrapper(position) != null ? getWrapper(position).getData() : null);
    }

    public void clear() {
        wrappers.clear();
    }

    public void setListener(OnItemActionListener itemActionListener) {
        listener = itemActionListener;
    }

    public OnItemActionListener getListener() {
        return listener;
    }

    /**
     * Collects the data of the selected wrappers in list order and returns a new list on each
     * call.
     */
    public ArrayList<T> getSelectedItems() {
        ArrayList<T> selected = new ArrayList<T>();
        for (ItemWrapper<T> item : wrappers) {
            if (item.isSelected()) {
                selected.add(item.getData());
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return wrappers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the wrapper, not the data; getDataAt gives the data.
        return getWrapper(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /***
     * 操作类保存的数据array
     * @param <T>
     */
    public static class ItemWrapper<T> {
        private T data;
        private boolean selected = false;

        /**
         * Private, so wrappers are created only inside this class.
         */
        private ItemWrapper(T data) {
            this.data = data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public T getData() {
            return data;
        }
    }
}
