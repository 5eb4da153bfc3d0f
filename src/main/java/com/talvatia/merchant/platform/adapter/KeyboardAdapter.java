/*
 * Supplies the keys of an on-screen keypad from a list of labels, building a fresh key view on
 * every getView call without reusing convertView. Mode 0 uses validate_item with gray text; any
 * other mode uses keyboard_item, where the last position shows an image button instead of text. A
 * key whose label is "X" gets a fixed tint unless the mode is 1000.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;

public class KeyboardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    private int mode; //0.验证锁屏密码界面会用到

    public KeyboardAdapter(Context context, ArrayList<String> items, int mode) {
        this.context=context;
        this.items=items;
        this.mode=mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label; callers who need the text must read the list
        // they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        View keyView;
        String item=items.get(position);

        if(mode==0){
            itemView = View.inflate(context, R.layout.validate_item, null);
            Button keyboard = (Button) itemView.findViewById(R.id.bt_keyboard_item);
            keyboard.setBackgroundColor(Color.WHITE);
            keyboard.setBackgroundResource(R.drawable.resetlock_btn_selector);
            keyboard.setText(item);
            keyboard.setTextColor(Color.GRAY);
            keyView=keyboard;
        } else{
            itemView = View.inflate(context, R.layout.keyboard_item, null);
            // 判断是否为最后一个按钮
            if(position==items.size()-1){
                ImageButton ibKeyboardItem=(ImageButton) itemView.findViewById(R.id.iv_keyboard_item);
                ibKeyboardItem.setBackgroundResource(R.drawable.keyboard_btn_selector);
                Button tvKeyboardItem=(Button) itemView.findViewById(R.id.tv_keyboard_item);
                ibKeyboardItem.setVisibility(View.VISIBLE);
                tvKeyboardItem.setVisibility(View.GONE);
                keyView=ibKeyboardItem;
            }else {
                Button tvKeyboardItem=(Button)itemView.findViewById(R.id.tv_keyboard_item);
                tvKeyboardItem.setBackgroundResource(R.drawable.keyboard_btn_selector);
                tvKeyboardItem.setText(item);
                keyView=tvKeyboardItem;
            }
        }

        // Runs after the backgrounds above, so the tint replaces the selector; outside mode 0, an
        // "X" in the last slot tints the ImageButton.
        if(mode!=1000&&items.get(position).equals("X")){
            keyView.setBackgroundColor(Color.parseColor("#947777"));
        }
        return itemView;
    }
}
