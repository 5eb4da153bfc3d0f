/*
 * Shows a folder tile: a name and a grid of up to four small icons taken from an adapter's first
 * items. The constructor inflates the folderview layout into this LinearLayout and maps slot
 * indexes 0 to 3 to the four image views. setAdapter then fills those slots from the adapter's
 * items, which must be LocalFunction objects, and the setters style the name, the icon table's
 * background and the click target.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文件夹View
 */
public class FolderView extends LinearLayout {
    View rootView;
    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    ImageView fourthIcon;
    Adapter adapter;
    TableLayout folderIcon;
    TextView folderNameText;
    View parentView;
    /**
     * Cap on filled slots; iconViews only has keys 0 to 3, so a value above 4 would look up a
     * missing slot.
     */
    int maxIcons = 4;
    /**
     * Slot index to image view, filled in order by initViews.
     */
    Map<Integer, ImageView> iconViews = new LinkedHashMap<Integer, ImageView>();

    public FolderView(Context context) {
        super(context);
        rootView = View.inflate(context, R.layout.folderview, FolderView.this);
        initViews();
    }

    private void initViews() {
        firstIcon = (ImageView) rootView.findViewById(R.id.iv_first);
        secondIcon = (ImageView) rootView.findViewById(R.id.iv_second);
        thirdIcon = (ImageView) rootView.findViewById(R.id.iv_third);
        fourthIcon = (ImageView) rootView.findViewById(R.id.iv_fourth);
        setFolderIcon((TableLayout) rootView.findViewById(R.id.folder_icon));
        folderNameText = (TextView) rootView.findViewById(R.id.tv_folderName);
        parentView = rootView.findViewById(R.id.parent);
        iconViews.put(0, firstIcon);
        iconViews.put(1, secondIcon);
        iconViews.put(2, thirdIcon);
        iconViews.put(3, fourthIcon);
    }

    private void loadIcons() {
        // Only the first min(4, count) items are drawn: 6 items fill all four slots, 2 items fill
        // slots 0 and 1. Slots past the count, or for null items, keep whatever image they had, so
        // a smaller adapter leaves earlier icons in place.
        int end = Math.min(maxIcons, adapter.getCount());
        for (int i = 0; i < end; i++) {
            LocalFunction lf = (LocalFunction) adapter.getItem(i);
            if (lf != null) {
                // Passes default_nosign_small as the resource argument to getIcon.
                iconViews.get(i).setImageDrawable(
                        lf.getIcon(R.drawable.default_nosign_small));
            }
        }

    }

    public TableLayout getFolderIcon() {
        return folderIcon;
    }

    public void setFolderBackground(int resId) {
        // Applies to the icon table found in initViews, not to the whole view.
        getFolderIcon().setBackgroundResource(resId);
    }

    public void setOnParentClickListener(View.OnClickListener listener) {
        // Clicks are taken by the view with id parent in the layout, not by FolderView itself.
        parentView.setOnClickListener(listener);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        loadIcons();
    }

    public void setFolderIcon(TableLayout folderIcon) {
        this.folderIcon = folderIcon;
    }

    public void setFolderName(CharSequence name) {
        folderNameText.setText(name);
    }

    public void setFolderNameColor(int color) {
        folderNameText.setTextColor(color);
    }
}
