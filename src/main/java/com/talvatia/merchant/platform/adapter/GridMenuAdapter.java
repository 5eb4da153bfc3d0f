/*
 * Shows LocalFunction entries as a grid of cells, each with an icon and a title. Callers may set a
 * text color, a background and clickability before the grid is drawn; zero or false keeps the
 * layout's own look. When clickable, a tap closes the more-popup in CashFragment if it is open and
 * then runs the function. The function with code 100107 gets a fallback through MainActivity when
 * it does not run.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.MainActivity;
import com.talvatia.merchant.platform.ui.fragment.CashFragment;
import com.talvatia.merchant.platform.utils.localfunction.AppFunctionItem;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridMenuAdapter extends BaseAdapter {
    private boolean clickable;
    /**
     * 0 means unset, so getView keeps the layout's text color; the same holds for backgroundResId.
     */
    private int textColor;
    int backgroundResId;
    Context context;
    List<LocalFunction> items;
    public GridMenuAdapter(Context context, List<LocalFunction> items) {
        this.context = context;
        this.items = items;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * Replaces the list without refreshing, so the caller must notify the adapter.
     */
    public void setItems(List<LocalFunction> items) {
        this.items = items;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are the functions' codes.
        return items.get(i).getCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gridview, null);
            holder = new GridItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.text = (TextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.image.setImageDrawable(items.get(position).getIcon(AppFunctionItem.TYPE_NORMAL_ICON));
        holder.text.setText(items.get(position).getTitle(AppFunctionItem.TYPE_TITLE));
        if (textColor != 0) {
            holder.text.setTextColor(textColor);
        }
        if (backgroundResId != 0) {
            convertView.setBackgroundResource(backgroundResId);
        }
        // The listener is attached only if clickable is set at bind time. It looks up the item by
        // the captured position when tapped.
        if (clickable) {
            (convertView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map passes the adapter's context to LocalFunction.perform.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("context", context);
                    LocalFunction localFunction = items.get(position);
                    if (CashFragment.morePopupWindow != null && CashFragment.morePopupWindow.isShowing()) {
                        CashFragment.morePopupWindow.dismiss();
                    }
                    // perform reports whether it handled the tap. For code 100107, a false result
                    // casts the context to MainActivity, marks the last trade as pending and calls
                    // onBtReady, so that function needs the adapter to hold a MainActivity
                    // context.
                    boolean performed = localFunction.perform(params);
                    if (!performed) {
                        if (localFunction.getCode() == 100107) {
                            ((MainActivity) context).setLastTradePending(true);
                            ((MainActivity) context).onBtReady();
                        }
                    }
                }
            });
        }
        return convertView;
    }

    class GridItemHolder {
        ImageView image;
        TextView text;

    }
}
