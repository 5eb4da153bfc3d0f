/*
 * Lists serial types in a fixed display with no arrow, binding each row's description and icon.
 * Rows whose attribute is not "1" show edit and delete buttons, and rows whose attribute is "1"
 * show neither. Button taps forward the position plus ACTION_EDIT or ACTION_DELETE to the listener
 * set through setActionListener. Together, hideDelete and editable decide which of the two buttons
 * is visible.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.ui.activity.account.listener.PositionActionListener;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.ViewUtils;

import java.util.List;

public class AccountPayListAdapter extends BaseAdapter {

    public static final int ACTION_EDIT = 10001;
    public static final int ACTION_DELETE = 10002;
    public boolean editable = false;
    public boolean hideDelete = false;
    private Context context;
    private List<SerialTypeBean> items;
    private PositionActionListener listener;
    public AccountPayListAdapter(Context context, List<SerialTypeBean> bean) {
        this.context = context;
        this.items = bean;
    }

    public void setActionListener(PositionActionListener listener) {
        this.listener = listener;
    }

    /**
     * The list is replaced as given, including an empty list, and the caller must call
     * notifyDataSetChanged afterwards to redraw.
     */
    public void setItems(List<SerialTypeBean> items) {
        this.items = items;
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
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.account_pay_item, parent, false);
        }
        ImageView payIco = (ImageView) ViewUtils.getCachedView(view, R.id.ic_pay);
        TextView payText = (TextView) ViewUtils.getCachedView(view, R.id.pay_text);
        ImageView ivRight = (ImageView) ViewUtils.getCachedView(view, R.id.ic_arrows);
        View shade = ViewUtils.getCachedView(view, R.id.shade);
        View showEdit = ViewUtils.getCachedView(view, R.id.show_edit);
        SerialTypeBean serialType = (SerialTypeBean) this.getItem(position);
        payText.setText(serialType.getType_desc());
        //根据结果获得图片
        int iconId = CommonUtils.getResourceId(context, serialType.getIcon_id(), "drawable",
                context.getPackageName());

        payIco.setImageResource(iconId);
        shade.setVisibility(View.GONE);
        // The attribute is compared as is, without the string conversion used in
        // AccountPayEditAdapter, so only a value equal to the string "1" hides the buttons.
        if (!"1".equals(serialType.getAttribute())) {
            final View payBtn = ViewUtils.getCachedView(view, R.id.account_journal_pop_edit);
            final View deleteBtn = ViewUtils.getCachedView(view, R.id.account_journal_pop_delete);
            // The edit button appears only while hideDelete is false; when hidden, it keeps any
            // old listener but cannot be tapped.
            if (!hideDelete) {
                payBtn.setVisibility(View.VISIBLE);
                payBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPositionAction(position, ACTION_EDIT);
                    }
                });
            } else {
                payBtn.setVisibility(View.GONE);
            }

            // The delete button is hidden only when editable is true and hideDelete is false. For
            // example, editable false shows it, and editable true with hideDelete true also shows
            // it.
            if (editable && !hideDelete) {
                deleteBtn.setVisibility(View.GONE);
            } else {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPositionAction(position, ACTION_DELETE);
                    }
                });
            }

            // 编辑按钮
            showEdit.setVisibility(View.VISIBLE);
        } else {
            showEdit.setVisibility(View.GONE);
        }
        // The arrow is hidden for every row whatever the item, unlike the edit adapter, which ties
        // it to the editable flag.
        ivRight.setVisibility(View.GONE);
        return view;
    }
}
