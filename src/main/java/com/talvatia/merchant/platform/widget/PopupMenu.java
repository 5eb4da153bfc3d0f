/*
 * Collects menu items and a title, and builds a new dialog from them only when show is called, so
 * items added or cleared afterwards appear on the next show. The dialog field holds the last
 * dialog built; isShowing and dismiss act on it, and show replaces it. An item tap closes the
 * sheet and then reports the item and its index to the listener. A cancel tap or a touch outside
 * only closes it.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An action sheet: a title over a list of {@link MenuItem}s and a cancel button, shown at the
 * bottom of the screen (or just below an anchor view when one is given). Choosing an item tells
 * the {@link ActionSheetListener} and closes the sheet.
 */
public class PopupMenu {

    public interface ActionSheetListener {
        void onItemSelected(MenuItem item, int position);
    }

    private final Context context;
    private final View anchor;
    /**
     * Kept in insertion order; the position passed to the listener is an index into this list.
     */
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private ActionSheetListener listener;
    private String title;
    private Dialog dialog;

    public PopupMenu(Context context) {
        this(context, null);
    }

    public PopupMenu(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public MenuItem addItem(MenuItem item) {
        items.add(item);
        return item;
    }

    public void clearItems() {
        items.clear();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Shows the sheet with the current items and title. */
    public void show() {
        // Closes a sheet left open by an earlier show before the field is overwritten, so calling
        // show twice leaves only one dialog on screen.
        dismiss();
        View root = LayoutInflater.from(context).inflate(R.layout.action_sheet_menu, null);
        TextView titleView = (TextView) root.findViewById(R.id.action_sheet_title);
        titleView.setText(title);
        // The title row is hidden when the title is null or empty, so a titleless sheet starts
        // with the first item.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        List<String> titles = new ArrayList<String>();
        // Titles are copied in list order, so the adapter position of a row equals the index of
        // its item in items.
        for (MenuItem item : items) {
            titles.add(item.getTitle());
        }
        ListView list = (ListView) root.findViewById(R.id.action_sheet_items);
        list.setAdapter(new ArrayAdapter<String>(context, R.layout.action_sheet_menu_item, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is closed before the listener runs, so a listener that calls show
                // again gets a fresh dialog.
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(items.get(position), position);
                }
            }
        });
        root.findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The sheet is always as wide as the screen; only its vertical placement depends on the
        // anchor.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The anchor is used only while it is attached to a window. Without one the sheet drops to
        // the bottom. Example: an anchor whose top is at screen y 200 and which is 48 px high
        // gives gravity TOP and y 248, so the sheet starts just below it.
        if (anchor != null && anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            lp.gravity = Gravity.TOP;
            lp.y = location[1] + anchor.getHeight();
        } else {
            lp.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(lp);
        dialog.show();
    }
}
