/*
 * Wraps an item's root view and the child views found by fixed ids (text, image, info and four
 * divider lines) so callers can fill the item without doing lookups. Each setter checks its target
 * for null. A layout that lacks any of these ids, or a holder built with a null root, therefore
 * turns the matching calls into no-ops until bindViews supplies views.
 */
package com.talvatia.merchant.platform.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class ItemViewHolder {

	/**
	 * Target of the visibility, click, selection and background calls; null until a non-null root
	 * is bound.
	 */
	private View rootView;
	protected TextView titleView = null;
	protected TextView infoView = null;
	protected ImageView iconView = null;

	/**
	 * Edge dividers toggled together by setDividers; any of them may be missing from the layout.
	 */
	protected View dividerLeft = null;
	protected View dividerRight = null;
	protected View dividerTop = null;
	protected View dividerBottom = null;

	/**
	 * A null root leaves every field null, so nothing takes effect until bindViews is called with
	 * a view.
	 */
	public ItemViewHolder(View root) {
		if (root != null) {
			bindViews(root);
		}
	}

	/**
	 * 使用绑定的视图直接设置为可见或隐藏
	 * 
	 * @param visibility
	 * @see ItemViewHolder#bindViews(View)
	 */
	public void setVisibility(int visibility) {
		if (rootView != null) {
			rootView.setVisibility(visibility);
		}
	}

	/**
	 * 设置图片到展示图片的ImageView上
	 * 
	 * @see ItemViewHolder#iconView
	 * @param bitmap
	 */
	public void setImage(Bitmap bitmap) {
		// Both setImage overloads and setImageResource write to the same ImageView, so the last
		// call wins.
		if (iconView != null) {
			iconView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 设置到占位ImageView。
	 * 
	 * @param imgDrawable
	 */
	public void setImage(Drawable imgDrawable) {
		if (iconView != null) {
			iconView.setImageDrawable(imgDrawable);
		}
	}

	/**
	 * 指定想要设置的监听事件。会应用到整个item，而不仅仅是设置到某个指定的子视图。
	 * 
	 * @param listener
	 */
	public void setOnClickListener(OnClickListener listener) {
		if (rootView != null) {
			rootView.setOnClickListener(listener);
		}
	}

	/**
	 * 绑定各个子视图；必须在使用当前类来处理视图之前调用此方法完成初始化绑定。
	 * 
	 * @param root
	 */
	public void bindViews(View root) {
		// A null root keeps the current binding. A non-null root replaces all eight references, so
		// an id missing from the new layout leaves its field null even if the previous root had
		// that view.
		if (root != null) {
			rootView = root;
			titleView = (TextView) root.findViewById(R.id.item_text);
			iconView = (ImageView) root.findViewById(R.id.item_image);
			infoView = (TextView) root.findViewById(R.id.item_info);

			dividerBottom = root.findViewById(R.id.item_divider_bottom);
			dividerLeft = root.findViewById(R.id.item_divider_left);
			dividerRight = root.findViewById(R.id.item_divider_right);
			dividerTop = root.findViewById(R.id.item_divider_top);
		}
	}

	/**
	 * 设置文字到展示文字的TextView上
	 * 
	 * @see ItemViewHolder#titleView
	 * @param s
	 */
	public void setTitle(String s) {
		if (titleView != null) {
			titleView.setText(s);
		}
	}

	/**
	 * 设置选中状态
	 * 
	 * @see ItemViewHolder#rootView
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		if (rootView != null) {
			rootView.setSelected(selected);
		}
	}

	/**
	 * 设置分割线是否显示
	 */
	public void setDividers(boolean dividerLeftFrag, boolean dividerTopFrag,
			boolean dividerRightFrag, boolean dividerBottomFrag) {
		// Each flag maps true to VISIBLE and false to GONE, so a hidden divider frees its space;
		// for example (false, false, true, true) keeps only the right and bottom lines.
		if (dividerLeft != null) {
			dividerLeft.setVisibility(dividerLeftFrag ? View.VISIBLE
					: View.GONE);
		}
		if (dividerTop != null) {
			dividerTop.setVisibility(dividerTopFrag ? View.VISIBLE : View.GONE);
		}
		if (dividerRight != null) {
			dividerRight.setVisibility(dividerRightFrag ? View.VISIBLE
					: View.GONE);
		}
		if (dividerBottom != null) {
			dividerBottom.setVisibility(dividerBottomFrag ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * 设置提示信息
	 * 
	 * @param info
	 * @see ItemViewHolder#infoView
	 */
	public void setInfo(String info) {
		if (infoView != null) {
			infoView.setText(info);
		}
	}

	/**
	 * 设置根视图背景
	 * 
	 * @param resId
	 */
	public void setBackgroundResource(int resId) {
		if (rootView != null) {
			rootView.setBackgroundResource(resId);
		}
	}

	/**
	 * Sets a plain colour on the root, replacing any background resource set earlier.
	 */
	public void setBackgroundColor(int color) {
		if (rootView != null) {
			rootView.setBackgroundColor(color);
		}

	}

	/**
	 * 设置文字大小
	 * 
	 * @param sp
	 */
	public void setTextSize(int sp) {
		// TextView.setTextSize(float) takes the value in scaled pixels.
		if (titleView != null) {
			titleView.setTextSize(sp);
		}
	}

	/**
	 * 从指定资源读取到文字，并设置到展示文字的TextView上
	 * 
	 * @see ItemViewHolder#titleView
	 * @param resId
	 */
	public void setTitleResource(int resId) {
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	/**
	 * 设置指定的图片ID到图标占位ImageView上
	 * 
	 * @see ItemViewHolder#iconView
	 * @param resId
	 */
	public void setImageResource(int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);
		}

	}

	/**
	 * 使用绑定的视图直接设置为可见或隐藏提示信息，使用常量 {@link View#VISIBLE}、{@link View#GONE}、
	 * {@link View#INVISIBLE}
	 * 
	 * @param visibility
	 */
	public void setInfoVisibility(int visibility) {
		if (infoView != null) {
			infoView.setVisibility(visibility);
		}
	}
}
