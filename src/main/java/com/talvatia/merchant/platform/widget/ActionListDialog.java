/*
 * Shows a set of actions as a vertical list in a centred dialog, created only through its Builder
 * since the constructor is private. setActions wraps the actions in an adapter; onCreate inflates
 * the list, centres the window and sizes the list to a share of the screen, and onStart attaches
 * the adapter and a click handler that runs the tapped item's event.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ActionItemAdapter3;
import com.talvatia.merchant.platform.entity.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class ActionListDialog extends Dialog{
	private ListView listView;
	private ActionItemAdapter3 adapter;
	/**
	 * Set by setTitle; when still false at show, the window is asked for no title bar.
	 */
	private boolean titleSet = false;
	
	@Override
	public void setTitle(CharSequence title) {
	    super.setTitle(title);
	    titleSet = true;
	}
	
	@Override
	public void show() {
		try{
	    // Requesting a feature after content exists throws, as on a repeat show after onCreate;
	    // the empty catch lets show continue.
	    if(!titleSet)
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
		}catch(Exception e){
		}
	    super.show();
	}

	private ActionListDialog(Context context) {
		super(context);
	}
	
	public void setActions(List<ActionItem> actions){
		adapter = new ActionItemAdapter3(getContext(), actions);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_fy_list);
		listView = (ListView) findViewById(R.id.dialog_list);
		// 清除listView选中效果
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Window win = this.getWindow();
		win.getAttributes();
		win.setGravity(Gravity.CENTER);// 设置居中
		
		Display d = win.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        
        // The list takes 60% of the display height and 80% of its width; on a 1080 by 1920 display
        // that is 864 by 1152 pixels.
        int measuredHeight = (int) (d.getHeight() * 0.6);
        int measuredWidth = (int) (d.getWidth() * 0.8);
        
        LinearLayout.LayoutParams layoutPa = new LinearLayout.LayoutParams(
        		measuredWidth, measuredHeight);
        
        listView.setLayoutParams(layoutPa);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The adapter and click handler are set on every start; nothing is attached if setActions
		// was never called.
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					ActionItem action = (ActionItem) ((Adapter) parent.getAdapter()).getItem(position);
					// Runs the item's event with null; the click alone leaves the dialog open.
					action.getItemEvent().onActionDone(null);
				}
			});
		}
	}
	
	public static class Builder {
		List<ActionItem> actions = new ArrayList<ActionItem>();
		private Context context;
		private String title;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder addAction(ActionItem item){
			this.actions.add(item);
			return this;
		}
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public ActionListDialog build(){
			ActionListDialog dialog = new ActionListDialog(context);
			dialog.setActions(actions);
			// The title is passed even when null, so titleSet becomes true for every dialog built
			// here and show never asks for a title-less window.
			dialog.setTitle(title);
			
			// Cancelling the dialog also dismisses it.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			return dialog;
		}
	}
	
}
