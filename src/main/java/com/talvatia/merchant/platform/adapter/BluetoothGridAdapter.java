/*
 * Shows BluetoothDevice entries in a two-column grid and colours the cells in a checkerboard. A
 * device is marked when its upper-case name starts with an EnumPosType topic. getView reuses views
 * through a holder in the tag and picks the cell background from the position. It then sets the
 * name, status text and logo from the device.
 */
package com.talvatia.merchant.platform.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.enums.EnumPosType;

import java.util.ArrayList;
import java.util.Locale;

public class BluetoothGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BluetoothDevice> devices;

    public BluetoothGridAdapter(Context context,
            ArrayList<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * Builds one grow-and-fade-in effect that scales from 0 to full size around the view's centre
     * and fades alpha from 0 to 1. Both parts run for 1200 ms and play once, and passing true
     * makes them share one interpolator.
     */
    private AnimationSet createItemAnimation() {
        AnimationSet animation = null;
        ScaleAnimation scale = null;
        AlphaAnimation alpha = null;
        animation = new AnimationSet(true);
        scale = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1200);
        scale.setRepeatCount(0);
        alpha = new AlphaAnimation(0, 1f);
        alpha.setDuration(1200);
        alpha.setRepeatCount(0);
        animation.addAnimation(scale);
        animation.addAnimation(alpha);
        return animation;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BluetoothGridViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.grid_bluetooth_item, null);
            holder = new BluetoothGridViewHolder();
            holder.rootView = (View) view.findViewById(R.id.all);
            holder.detailView = (View)view.findViewById(R.id.detail);
            holder.posStatusView = (TextView) view.findViewById(R.id.pos_sta);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.macView = (TextView) view.findViewById(R.id.mac);
            view.setTag(holder);
        } else {
            holder = (BluetoothGridViewHolder) view.getTag();
        }
        // two-column grid: alternate backgrounds in a checkerboard pattern
        boolean evenRow = ((i + 1) % 2 == 0 ? (i + 1) / 2 : (i + 1) / 2 + 1) % 2 == 0;
        boolean secondColumn = ((i + 1) % 2) == 0;
        // evenRow is true when the 1-based row number, ceil((i+1)/2), is even. Example: i=0 is row
        // 1, first column, so white; i=1 is row 1, second column, so grey; i=2 is row 2, first
        // column, so grey; i=3 is row 2, second column, so white.
        if (evenRow) {
            if (secondColumn) {
                holder.rootView
                        .setBackgroundResource(R.drawable.bg_tegset_gridview_white_selector);
            } else {
                holder.rootView
                        .setBackgroundResource(R.drawable.bg_tegset_gridview_grey_selector);
            }
        } else {
            if (secondColumn) {
                holder.rootView
                        .setBackgroundResource(R.drawable.bg_tegset_gridview_grey_selector);
            } else {
                holder.rootView
                        .setBackgroundResource(R.drawable.bg_tegset_gridview_white_selector);
            }
        }
        
        BluetoothDevice dev = devices.get(i);
        // These defaults apply when nothing matches: "0" as the name to test when the device has
        // no name, the unknown-device logo, and the fixed unknown-device status text.
        String dName = "0";
        int r = R.drawable.tegset_gridview_item_logo_unknown;
        String sta = "未知设备";
        if(null!=dev.getName()) {
            // nameView is cleared for a nameless device, so a recycled cell does not keep the
            // previous name.
            holder.nameView.setText(dev.getName());
            dName = dev.getName();
        }else {
            holder.nameView.setText("");
        }
        
        // The first enum constant, in declaration order, whose topic prefixes the name wins.
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so a name "abc1"
        // is tested as "ABC1".
        for(EnumPosType t : EnumPosType.values()) {
            if( dName.toUpperCase(Locale.ENGLISH).startsWith(t.getTopic()) ) {
                r = R.drawable.tegset_gridview_item_logo_pos;
                sta = t.getDiscription();
                break;
            }
        }
        
        // Status and logo are both set for every cell, so a recycled cell never carries over the
        // previous device's marking.
        holder.posStatusView.setText(sta);
        holder.detailView.setBackgroundResource(r);
        
        return view;
    }

    class BluetoothGridViewHolder {
        View rootView;
        View detailView;
        TextView posStatusView;
        TextView nameView;
        TextView macView;
    }

}
