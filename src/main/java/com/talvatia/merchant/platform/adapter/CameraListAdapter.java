/*
 * Lists CameraEntity entries, one row per camera, showing each camera's name and its uid. Views
 * are reused through a CameraListViewHolder in the tag, and ids are positions.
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
import com.talvatia.merchant.platform.entity.CameraEntity;

import java.util.ArrayList;

public class CameraListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CameraEntity> cameras;

    /**
     * The devices parameter becomes the cameras field as the same reference, so later changes to
     * it show after notifyDataSetChanged.
     */
    public CameraListAdapter(Context context,
            ArrayList<CameraEntity> devices) {
        this.context = context;
        this.cameras = devices;
    }

    @Override
    public int getCount() {
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CameraListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_camera_item, null);
            holder = new CameraListViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.macView = (TextView) view.findViewById(R.id.mac);
            holder.detailIcon = (ImageView)view.findViewById(R.id.detail);
            view.setTag(holder);
        } else {
            holder = (CameraListViewHolder) view.getTag();
        }
        // Name and uid are overwritten on every bind, so a recycled row shows only the current
        // camera.
        CameraEntity camera = cameras.get(i);
        holder.nameView.setText(camera.getCameraName());
        holder.macView.setText(camera.getCameraUid());
        
        return view;
    }

    /**
     * Holds the views of one row, found once at inflation.
     */
    class CameraListViewHolder {
        TextView nameView;
        TextView macView;
        ImageView detailIcon;
    }
}
