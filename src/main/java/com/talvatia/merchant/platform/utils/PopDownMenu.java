package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.List;

/**
 * A popup that drops down from an anchor view with a title, a list of text items and a confirm
 * button. Subclasses choose how the list shows its items ({@link #initAdapter(boolean[])}) and
 * what it reports ({@link #bindEvents()}); the confirm button closes the popup and runs the
 * external click listener, which reads the result through {@link #getSelectedStates()}.
 */
public class PopDownMenu {

    protected Context context;
    protected List<String> items;
    protected ListView itemList;
    private final View anchorView;
    private final PopupWindow popupWindow;
    private final TextView titleView;
    private View.OnClickListener externalClickListener;

    public PopDownMenu(Context context, View anchorView, List<String> items) {
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        View root = LayoutInflater.from(context).inflate(R.layout.popdown_menu, null);
        titleView = (TextView) root.findViewById(R.id.popdown_title);
        itemList = (ListView) root.findViewById(R.id.popdown_list);
        root.findViewById(R.id.popdown_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (externalClickListener != null) {
                    externalClickListener.onClick(v);
                }
            }
        });
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /** Fills the list; the plain menu shows the items' text. */
    protected void initAdapter(boolean[] defaultSelected) {
        itemList.setAdapter(new ArrayAdapter<String>(context, R.layout.popdown_menu_list_item, items));
    }

    /** What the menu reports on confirm; the plain menu has no selection states. */
    public boolean[] bindEvents() {
        return new boolean[items == null ? 0 : items.size()];
    }

    /** The selection states of the items, in their order. */
    public boolean[] getSelectedStates() {
        return bindEvents();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    /** Runs after the confirm button has closed the popup. */
    public void setExternalClickListener(View.OnClickListener listener) {
        externalClickListener = listener;
    }

    /**
     * Shows the popup: below {@code anchor} (or the constructor's anchor when null) when
     * {@code dropDown}, else centred on the screen; {@code yOffset} pixels lower.
     */
    public void show(boolean dropDown, int yOffset, View anchor) {
        View target = anchor != null ? anchor : anchorView;
        if (itemList.getAdapter() == null) {
            initAdapter(new boolean[items == null ? 0 : items.size()]);
        }
        if (dropDown) {
            popupWindow.showAsDropDown(target, 0, yOffset);
        } else {
            popupWindow.showAtLocation(target, Gravity.CENTER, 0, yOffset);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
