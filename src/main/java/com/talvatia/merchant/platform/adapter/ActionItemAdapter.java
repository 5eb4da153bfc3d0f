/*
 * Feeds a list of ActionItem entries to an AdapterView as function buttons, inflating one layout
 * per row and binding it through an ItemViewHolder kept in the view's tag. getView picks each
 * row's look from its item: a FLAG_EMPTY_ITEM id yields a blank cell; otherwise the icon comes
 * from a resource id or a Drawable, the message shows only when present, and the background
 * follows the action status. The item list is the caller's own list, held as given, so changes to
 * it appear once the adapter is refreshed.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.widget.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ActionItemAdapter extends BaseAdapter {

    /**
     * Holder and item of the row bound most recently; getView overwrites both on each call, so
     * they carry nothing from one row to the next.
     */
    private ItemViewHolder functionButton;
    private Context context;
    private ActionItem actionItem;
    private List<ActionItem> actions = new ArrayList<ActionItem>();

    public ActionItemAdapter(Context context, List<ActionItem> actionItems) {
        super();
        this.actions = actionItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' action ids, so every placeholder row has FLAG_EMPTY_ITEM as its
        // id.
        return ((ActionItem) getItem(position)).getActionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and stores its holder in the tag; a recycled row takes the
        // holder back from the tag, so its views are not looked up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.actionitem_default_functionbtn, null);
            functionButton = new ItemViewHolder(convertView);
            convertView.setTag(functionButton);
        } else {
            functionButton = (ItemViewHolder) convertView.getTag();
        }

        actionItem = (ActionItem) getItem(position);
        if (actionItem.getActionId() == ActionItem.FLAG_EMPTY_ITEM) {
            functionButton.setInfoVisibility(View.INVISIBLE);
            // Resource 0 removes the background, so the placeholder cell shows no button frame.
            functionButton.setBackgroundResource(0);
        } else {
            if (actionItem.hasResId()) {
                functionButton.setImageResource(actionItem.getActionRes());
            } else {
                // 支持Drawable实例绘制按钮图标
                functionButton.setImage(actionItem.getActionResDrawable());
            }
            if (actionItem.getActionMsg() != null) {
                functionButton.setInfo(actionItem.getActionMsg());
                functionButton.setInfoVisibility(View.VISIBLE);
            } else {
                functionButton.setInfoVisibility(View.INVISIBLE);
            }
            functionButton.setTitle(actionItem.getActionName());
            // Any status other than STATUS_NOMAL gets the highlight background, and STATUS_NOMAL
            // gets the common one.
            if (actionItem.getActionStatus() != ActionItem.STATUS_NOMAL) {
                functionButton.setBackgroundResource(R.drawable.selector_function_bg_highlight);
            }else{
                functionButton.setBackgroundResource(R.drawable.selector_function_bg_common);
            }
        }
        return convertView;
    }

}
