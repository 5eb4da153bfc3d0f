/*
 * Builds StateListDrawables for pressed, focused, window-focused and normal states, and action bar
 * buttons that combine such a drawable with styled label text. All drawable overloads add the same
 * six state entries in the same order; they differ only in how the inputs are turned into
 * Drawables and which one fills the window-focused slot. The button overloads fill in default
 * gravity, colour and size and delegate to the full version.
 */
package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

public class DrawableHelper {
	/**
	 * Lazily created singleton; getInstance is synchronized so concurrent first calls create only
	 * one.
	 */
	private static DrawableHelper instance;

	private DrawableHelper() {

	}

	private Drawable toBitmapDrawable(Bitmap bitmap) {

		// Built without Resources, so the bitmap is not scaled for screen density.
		return new BitmapDrawable(bitmap);
	}

	public static synchronized DrawableHelper getInstance() {
		if (instance == null) {
			instance = new DrawableHelper();
		}
		return instance;
	}

	// a resource id of -1 leaves that state without a drawable
	public StateListDrawable createStateListDrawable(Context context,
			int normalResid, int pressedResid, int focusedResid,
			int windowFocusResid) {

		StateListDrawable drawable = new StateListDrawable();

		Drawable normalDrawable = normalResid == -1 ? null : context.getResources().getDrawable(normalResid);
		Drawable pressedDrawable = pressedResid == -1 ? null : context.getResources().getDrawable(pressedResid);
		Drawable focusedDrawable = focusedResid == -1 ? null : context.getResources().getDrawable(focusedResid);
		Drawable windowFocusedDrawable = windowFocusResid == -1 ? null : context.getResources().getDrawable(windowFocusResid);
		// A StateListDrawable uses the first entry whose states all match, so pressed+enabled must
		// come before enabled alone, or a pressed enabled view would show the normal image.
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focusedDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused },
				focusedDrawable);
		drawable.addState(new int[] { android.R.attr.state_window_focused}, windowFocusedDrawable);
		// The empty state set matches any state, so it goes last as the catch-all.
		drawable.addState(new int[] {}, normalDrawable);
		
		return drawable;
	}

	public StateListDrawable createStateListDrawable(Bitmap normalBitmap,
			Bitmap focusedBitmap, Bitmap pressedBitmap) {

		Drawable normalDrawable = toBitmapDrawable(normalBitmap);
		Drawable focusedDrawable = toBitmapDrawable(focusedBitmap);
		Drawable pressedDrawable = toBitmapDrawable(pressedBitmap);

		// The pressed bitmap also serves as the window-focused image; note the parameter order
		// here is normal, focused, pressed.
		return createStateDrawable(normalDrawable, pressedDrawable,
				focusedDrawable, pressedDrawable);

	}

	public StateListDrawable createStateListDrawable(Drawable normalDrawable,
			Drawable pressedDrawable, Drawable focusedDrawable) {

		// Here the focused drawable fills the window-focused slot instead.
		return createStateDrawable(normalDrawable, pressedDrawable,
				focusedDrawable, focusedDrawable);

	}

	public StateListDrawable createStateDrawable(Drawable normalDrawable,
			Drawable pressedDrawable, Drawable focusedDrawable,
			Drawable windowFocusedDrawable) {
		StateListDrawable drawable = new StateListDrawable();
		// Same state order as the resource-id overload, so both produce identical matching
		// behaviour.
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focusedDrawable);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				normalDrawable);
		drawable.addState(new int[] { android.R.attr.state_focused },
				focusedDrawable);
		drawable.addState(new int[] { android.R.attr.state_window_focused},
				windowFocusedDrawable);
		drawable.addState(new int[] { }, normalDrawable);

		return drawable;
	}
	
	 
	 /**
	  * Passes Gravity.CENTER, text colour Color.WHITE and text size 15 to the full overload.
	  */
	 public ActionbarLeftRightButton createActionbarButton(Context context,
	            StateListDrawable drawable, String text) {
	        return createActionbarButton(context, drawable, text, Gravity.CENTER, Color.WHITE, 15);
	    }
	 
	 public ActionbarLeftRightButton createActionbarButton(Context context,
	            StateListDrawable drawable, String text, int gravity) {
	        // Keeps the white 15-unit text defaults while letting the caller set alignment.
	        return createActionbarButton(context, drawable, text, gravity, Color.WHITE, 15);
	    }
	 
	 
	  public ActionbarLeftRightButton createActionbarButton(Context context,
	            StateListDrawable drawable, String text, int gravity,
	            int textColor, int textSize) {

		  ActionbarLeftRightButton titleText = new ActionbarLeftRightButton(context);

		 	titleText.setText(text);
		 	// Text and icon are applied before styling, and the label is then fetched from the
		 	// button's own layout by id.
		 	titleText.setIcon(drawable);
		 	TextView label = (TextView) titleText.findViewById(R.id.actionba_left_right_button_item_tv);
		 	label.setGravity(gravity);
		 	label.setTextColor(textColor);
		 	// The int goes through TextView.setTextSize(float), which treats it as scaled pixels,
		 	// so 15 means 15sp.
		 	label.setTextSize(textSize);

	        return titleText;
	    }
}
