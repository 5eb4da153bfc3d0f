/*
 * Shows local image paths in a grid of square tiles, each with a check icon that reflects the
 * path's selection state. Selection tracking and item storage come from SelectableAdapter; this
 * class sizes each tile from the screen width, inflates and reuses tile views, and asks
 * LocalImageLoader to fill each image.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.LocalImageLoader;

import java.util.Collection;

public class ImageGridAdapter extends SelectableAdapter<String> {

    private class ViewHolder {
        private ImageView imageView;
        private ImageView checkView;
    }

    private Context context;
    private int itemWidth;
    private int itemHeight;

    public ImageGridAdapter(Context context, Collection<String> list) {
        super(context, list);
        this.context = context;
        initItemSize();
    }

    // three square items per row
    private void initItemSize() {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // The screen width minus twice the 5dp value, split three ways. For example, with a width
        // of 1080 px and dpToPx returning 15, the result is (1080 - 30) / 3 = 350 px, and integer
        // division drops any remainder.
        itemWidth = (outMetrics.widthPixels - (CommonUtils.dpToPx(context, 5.0F) * 2)) / 3;
        itemHeight = itemWidth;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            View contentView = LayoutInflater.from(context).inflate(R.layout.image_selector_item, null);
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.img_scan);
            viewHolder.checkView = (ImageView) contentView.findViewById(R.id.img_check);

            // The holder is stored in the tag so that recycled views skip the findViewById calls.
            contentView.setTag(viewHolder);
            //控制itemview的高度
            contentView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            convertView = contentView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The wrapper holds both the path and its selected flag. Both branches below set an icon,
        // so a recycled tile never keeps a stale check mark.
        ItemWrapper<String> item = getWrapper(position);

        if (item.isSelected()) {
            viewHolder.checkView.setImageResource(R.drawable.icon_remember_checked);
        } else {
            viewHolder.checkView.setImageResource(R.drawable.icon_remember_unchecked);
        }
        // The image view is handed to the loader on every bind, including for recycled tiles.
        LocalImageLoader.getInstance().loadImage(item.getData(),viewHolder.imageView);

        return convertView;
    }

}
