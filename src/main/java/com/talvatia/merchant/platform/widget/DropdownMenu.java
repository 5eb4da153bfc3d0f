/*
 * Shows a list of MenuItems in a PopupWindow placed next to an anchor view, in one of three
 * styles: plain rows with optional icons, rows with a selected or unselected mark, or rows with a
 * delete icon. Items are collected with addItem, and every showAt builds a new adapter over the
 * same list. showAt also sizes the window and chooses whether it opens above or below the anchor.
 * Tapping a row records selectedIndex, reports it to the click listener and dismisses; tapping a
 * delete icon removes the item from the shared list and reports it to the delete listener.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DropdownMenu {

	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_SELECTABLE = 1;
	public static final int STYLE_DELETABLE = 2;

	/**
	 * One of the STYLE_ constants; it decides the row layout and how the adapter treats the icon.
	 */
	private int style;
	/**
	 * Popup width in pixels; showAt overwrites it before each display.
	 */
	private int width;

	private List<MenuItem> items;
	private MenuItemAdapter adapter;
	private Context context;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private ListView itemList;
	/**
	 * Row that gets the highlighted mark in STYLE_SELECTABLE; it is kept across shows.
	 */
	private int selectedIndex = 0;
	private OnItemClickListener itemClickListener;
	private OnItemDeleteListener itemDeleteListener;
	private View rootView;
	private TextView titleView;

	public static interface OnItemClickListener {

		void onItemSelected(MenuItem item, int index);
	}

	public static interface OnItemDeleteListener {

		void onDelete(MenuItem item);
	}

	public DropdownMenu(Context context, int style) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<MenuItem>();

		this.popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		View rootView = inflater.inflate(R.layout.dropdown_menu, null);
		// The local rootView shadows the field; bindViews stores it.
		bindViews(rootView);
		this.style = style;

	}

	private void bindViews(View rootView) {
		this.rootView = rootView;
		itemList = (ListView) rootView.findViewById(R.id.items);
		titleView = (TextView) rootView.findViewById(R.id.header_title);

		popupWindow.setContentView(rootView);
	}

	/**
	 * Runs from showAt once width is known; setting the width here is what makes
	 * popupWindow.getWidth() usable for centring afterwards.
	 */
	private void applyWindowStyle() {
		popupWindow.setWidth(width);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.widget_dropdown_menu_bg));
	}

	public MenuItem addItem(MenuItem item) {
		items.add(item);
		return item;
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * Before the first showAt there is no adapter, so the new index is simply used when the list
	 * is built.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Anchors to the activity's decor view with width 0, so the menu takes the decor view's width;
	 * the context must be an Activity.
	 */
	public void showAtDefault() {
		showAt(((Activity) context).getWindow().getDecorView(), 0);
	}

	/**
	 * A null anchor throws IllegalStateException. A width of 0 means the anchor's width; any other
	 * value is taken as dp and converted with CommonUtils.dpToPx.
	 */
	public void showAt(final View targetView, int width) {
		if (targetView == null) {
			throw new IllegalStateException(
					"PopupMenu need an anchor to display.");
		}
		if (width == 0) {
			this.width = targetView.getWidth();
		} else {
			this.width = CommonUtils.dpToPx(context, (float) width);
		}
		applyWindowStyle();
		adapter = new MenuItemAdapter(context, items);
		itemList.setAdapter(adapter);
		// selectedIndex is set before the listener runs, and the list is refreshed after
		// dismissing so the mark is correct on the next show.
		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedIndex = position;
				if (itemClickListener != null) {
					itemClickListener.onItemSelected(items.get(position),
							position);
				}
				popupWindow.dismiss();
				adapter.notifyDataSetChanged();
			}
		});
		// 计算目标视图的中心位置距离左侧的距离
		int location[] = new int[2];
		targetView.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ targetView.getWidth(), location[1] + targetView.getHeight());
		int screenHeight = (((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)))
				.getDefaultDisplay().getHeight();
		// Centres the popup on the anchor: an anchor from x 100 to 300 has its centre at 200, so a
		// 300 px popup gets xPos 50.
		int xPos = anchorRect.centerX() - popupWindow.getWidth() / 2;
		int yPos = 0;
		int gravity = Gravity.NO_GRAVITY;
		// An anchor whose top is in the lower half opens the menu upwards. With BOTTOM gravity,
		// yPos is measured from the screen's bottom, so a 1920 px screen and an anchor top of 1500
		// give 420 and the popup's bottom meets the anchor's top. Otherwise the popup starts at
		// the anchor's bottom; for a zero-height anchor, bottom equals top and yPos becomes 0.
		boolean onTop = anchorRect.top > screenHeight / 2 ? true : false;
		if (onTop) {
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			yPos = screenHeight - anchorRect.top;
		} else {
			yPos = anchorRect.bottom > anchorRect.top ? anchorRect.bottom
					: anchorRect.top - anchorRect.bottom;
		}
		popupWindow.showAtLocation(targetView, gravity, xPos,
				yPos);
	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		this.itemDeleteListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Makes the header visible and moves focus to it.
	 */
	public void setTitle(CharSequence s) {
		titleView.setText(s);
		titleView.setVisibility(View.VISIBLE);
		titleView.requestFocus();
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the number of items;
	 */
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Shares the menu's items list, so removals in onClick show up after notifyDataSetChanged.
	 */
	private class MenuItemAdapter extends ArrayAdapter<MenuItem> implements
			OnClickListener {

		private Context context;

		public MenuItemAdapter(Context context, List<MenuItem> items) {
			super(context, 0, items);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// The row layout is chosen only when inflating; a recycled view comes back with its
			// ViewHolder from the tag.
			if (convertView == null) {
				if (style != STYLE_SELECTABLE) {
					view = inflater.inflate(R.layout.dropdown_menu_list_item,
							null);
				} else {
					view = inflater.inflate(R.layout.dropdown_menu_list_item2,
							null);
				}
				holder = new ViewHolder();
				holder.icon = (ImageView) view.findViewById(R.id.icon);
				holder.title = (TextView) view.findViewById(R.id.title);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			MenuItem item = this.getItem(position);
			// Each of the three style branches sets the icon's visibility, so a recycled row does
			// not keep an earlier row's icon state.
			switch (style) {
			case STYLE_PLAIN:
				if (item.getIcon() != 0) {
					holder.icon.setImageDrawable(context.getResources()
							.getDrawable(item.getIcon()));
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setVisibility(View.GONE);
				}
				break;
			case STYLE_DELETABLE:
				holder.icon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.btn_dropdown_item_del_selector));
				holder.icon.setVisibility(View.VISIBLE);
				// The item is stored in the icon's tag so onClick knows which item to remove.
				holder.icon.setTag(item);
				holder.icon.setOnClickListener(this);
				break;
			case STYLE_SELECTABLE:
				if (selectedIndex == position) {
					holder.icon.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_dropdown_menu_seleted_h));
					holder.icon.setVisibility(View.VISIBLE);
				} else {
					holder.icon.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.icon_dropdown_menu_seleted_g));
					holder.icon.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

			holder.title.setText(item.getTitle());

			return view;
		}

		/**
		 * Without a delete listener, a tap on the delete icon does nothing; otherwise the item is
		 * removed and the list redrawn before the listener is told.
		 */
		@Override
		public void onClick(View v) {
			if (itemDeleteListener != null) {
				MenuItem item = (MenuItem) v.getTag();
				items.remove(item);
				adapter.notifyDataSetChanged();
				itemDeleteListener.onDelete(item);
			}
		}
	}

	/**
	 * Caches the icon and title lookups for a row and is stored as the row view's tag.
	 */
	static class ViewHolder {
		ImageView icon;
		TextView title;
	}

}
