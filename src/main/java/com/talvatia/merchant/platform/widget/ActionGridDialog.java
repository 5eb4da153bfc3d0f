/*
 * Shows a set of actions as a grid in a dialog, created only through its Builder since the
 * constructor is private. build hands the actions to setActions, which wraps them in an adapter;
 * onCreate inflates the grid, and onStart picks the column count from the item count and attaches
 * the adapter and a click handler that runs the tapped item's event. show drops the title bar
 * unless a title was set.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ActionItemAdapter2;
import com.talvatia.merchant.platform.entity.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class ActionGridDialog extends Dialog{
	private GridView gridView;
	private ActionItemAdapter2 adapter;
	/**
	 * Set by setTitle; show reads it to decide whether to request a title-less window.
	 */
	private boolean titleSet = false;
	
	private ActionGridDialog(Context context) {
		super(context);
	}
	
	public void setActions(List<ActionItem> actions){
		adapter = new ActionItemAdapter2(getContext(), actions);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_fy_default_squre);
		gridView = (GridView) findViewById(R.id.dialog_grid);
		// 清除gridView选中效果
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Column count from item count: 1 gives one column and a fixed square grid of
		// squre_item_size; 2 to 4 give two, 5 to 9 three, and more give four. For example 7
		// actions give 3 columns over 3 rows.
		if (gridView != null && adapter != null) {
			if (adapter.getCount() == 1) {
				gridView.setNumColumns(1);
				int size = getContext().getResources().getDimensionPixelSize(R.dimen.squre_item_size);
				gridView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			} else if (adapter.getCount() <= 4) {
				gridView.setNumColumns(2);
			} else if (adapter.getCount() <= 9) {
				gridView.setNumColumns(3);
			} else {
				gridView.setNumColumns(4);
			}
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					ActionItem action = (ActionItem) ((Adapter) parent.getAdapter()).getItem(position);
					// The item's event is called with null, and the click itself does not dismiss
					// the dialog.
					action.getItemEvent().onActionDone(null);
				}
			});
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
	    super.setTitle(title);
	    titleSet = true;
	}
	
	@Override
	public void show() {
	    try{
	        // The feature must be requested before the window has content; on a later show, after
	        // onCreate has already run, the request throws and the empty catch lets show go on.
	        if(!titleSet)
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }catch(Exception e){
	    }
	    super.show();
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
		
		public ActionGridDialog build(){
			ActionGridDialog dialog = new ActionGridDialog(context);
			dialog.setActions(actions);
			// A null or empty title is never passed on, so such dialogs keep titleSet false and
			// show without a title bar.
			if(title!=null && title.length()!=0 ){
			    dialog.setTitle(title);
			}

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
