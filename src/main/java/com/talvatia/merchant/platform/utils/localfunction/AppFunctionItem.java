/*
 * Wraps one local app function enum value as a LocalFunction that supplies its title, icons,
 * status and launch behaviour. loadAll builds a single static list with one item per value from
 * EnumLocalAppFunction.getAllFunctions(), each created with status 1, and every later caller gets
 * that same list. perform reads the status: 1 launches the function's intent action, and any other
 * value shows a no-permission toast. Status and extra value can be reset from any object whose
 * string form parses as an int.
 */
package com.talvatia.merchant.platform.utils.localfunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppFunctionItem implements LocalFunction {

	/**
	 * Type ids read by getTitle (TYPE_TITLE) and getIcon (the two icon types); any other id gives
	 * an empty title or a null icon.
	 */
	public static final int TYPE_TITLE = 0x50001001;
	public static final int TYPE_BIG_ICON = 0x50002001;
	public static final int TYPE_NORMAL_ICON = 0x50002003;
	
	/**
	 * Built once by loadAll and shared by every caller; it stays an empty list, not null, if
	 * building failed.
	 */
	private static LinkedList<AppFunctionItem> functions;
	
	private Context context;
	
	private EnumLocalAppFunction function;
	
	private int status;
	private int extraValue;
	
	/**
	 * A null function throws, because the other methods dereference it; status and extra value
	 * start at 0.
	 */
	public AppFunctionItem(Context context, EnumLocalAppFunction function) throws Exception {
		if(function != null) {
			this.context = context;
			this.function = function;
			this.status = 0;
			this.extraValue = 0;
		} else {
			throw new Exception("创建本地方法对象失败");
		}
	}
	
	public AppFunctionItem(Context context, EnumLocalAppFunction function, int status, int extraValue) throws Exception {
		if(function != null) {
			this.context = context;
			this.function = function;
			this.status = status;
			this.extraValue = extraValue;
		} else {
			throw new Exception("创建本地方法对象失败");
		}
	}
	
	public static List<AppFunctionItem> loadAll(Context context) {
		if(functions == null) {
			functions = new LinkedList<AppFunctionItem>();
			// The application context is preferred because the items live in a static list beyond
			// any one caller; if there is none, the given context is kept.
			Context appContext = (context != null && context.getApplicationContext() != null)
					? context.getApplicationContext() : context;
			try {
				for(EnumLocalAppFunction funobj : EnumLocalAppFunction.getAllFunctions()) {
					functions.add(new AppFunctionItem(appContext,funobj, 1, 0));
				}
			} catch( Exception e) {
				// The partial list is dropped, and since functions is no longer null, later calls
				// return this empty list without retrying.
				functions.clear();
			}
		}
		return functions;
	}

	@Override
	public int getCode() {
		return function.getFunctionCode();
	}

	@Override
	public String getTitle(int typeId) {
		String name = "";
		if(context != null) {
			switch(typeId) {
				case TYPE_TITLE:
					name = function.getName(context);
					break;
			}
		}
		return name;
	}

	@Override
	public void setExtraValue(Object value) {
		try {
			// Any failure, including a null value or text such as "abc", leaves 0; "3" gives 3.
			extraValue = Integer.parseInt(value.toString());
		} catch( Exception e) {
			extraValue = 0;
		}
	}

	@Override
	public boolean perform(Map params) {
		boolean isaction = true;
		if(function.isEmptyAction()) {
			isaction = false;
		} else {
			Context ctx = null;
			// A context passed in params overrides the stored one; params itself must not be null,
			// since containsKey is called on it.
			if(params.containsKey("context")) {
				ctx = (Context) params.get("context");
			} else {
				ctx = context;
			}
			if(ctx != null) {
				switch(getStatus()) {
					case 1:
						Intent intent = new Intent(function.getIntentAction());
						// Starting an activity from a non-Activity context, such as the
						// application context stored by loadAll, needs the new-task flag.
						if(!(ctx instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						ctx.startActivity(intent);
						break;
					default:
						// Any status other than 1, including the default 0, only shows this toast,
						// yet perform still returns true.
						Toast.makeText(ctx, "该功能无权限使用，如需开通请联系客服。", Toast.LENGTH_SHORT).show();
						break;
				}
			} else {
				isaction = false;
			}
		}
		return isaction;
	}

	@Override
	public int getExtraValue() {
		return extraValue;
	}

	@Override
	public Drawable getIcon(int typeId) {
		Drawable icon = null;
		if(context != null) {
			switch(typeId) {
				case TYPE_BIG_ICON:
					icon = context.getResources().getDrawable(function.getBigIconResId());
					break;
				case TYPE_NORMAL_ICON:
					icon = context.getResources().getDrawable(function.getNomalIconResId());
					break;
			}
		}
		return icon;
	}

	@Override
	public void setStatus(Object status) {
		try {
			this.status = Integer.parseInt(status.toString());
		} catch(Exception e) {
			this.status = 0;
		}
	}

	@Override
	public int getStatus() {
		return status;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality rests on the wrapped function's hash, so items for the same function match
		// whatever their status or extra value.
		return hashCode() == o.hashCode();
	}
	
	@Override
	public int hashCode() {
		return function.hashCode();
	}

}
