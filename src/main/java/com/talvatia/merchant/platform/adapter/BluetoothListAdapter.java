/*
 * Lists BluetoothDevice entries, one per row, showing each device's name and hardware address.
 * Rows reuse inflated views through a BluetoothListViewHolder in the view tag, and getItemId
 * returns the position.
 */
package com.talvatia.merchant.platform.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;

public class BluetoothListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BluetoothDevice> devices;

    /**
     * The list is stored by reference, so later edits to it show after notifyDataSetChanged.
     */
    public BluetoothListAdapter(Context context,
            ArrayList<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BluetoothListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_bluetooth_item, null);
            holder = new BluetoothListViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.macView = (TextView) view.findViewById(R.id.mac);
            holder.detailIcon = (ImageView)view.findViewById(R.id.detail);
            view.setTag(holder);
        } else {
            holder = (BluetoothListViewHolder) view.getTag();
        }
        BluetoothDevice dev = devices.get(i);
        // getName() can return null when the device's name is not known. The text is then cleared,
        // so a recycled row does not show the last device's name.
        if(null!=dev.getName()) {
            holder.nameView.setText(dev.getName());
        }else {
            holder.nameView.setText("");
        }
        // The address is set on every bind, so each row shows a value even when the name is empty.
        holder.macView.setText(dev.getAddress());
        
        
        return view;
    }

    /**
     * Caches the views of one row, found once at inflation.
     */
    class BluetoothListViewHolder {
        TextView nameView;
        TextView macView;
        ImageView detailIcon;
    }
}
