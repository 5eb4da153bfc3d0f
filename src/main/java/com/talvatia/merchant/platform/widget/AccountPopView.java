/*
 * Shows a bottom-anchored popup that holds one caller-supplied content view. Depending on the type
 * passed in, it may also show a shade and a pair of account add/edit buttons, and it always has a
 * close button. Each constructor stores its arguments, configures the window in setupPopup, then
 * inflates account_pop_view and wires it in initViews, so type, serialType and hideButton must
 * already be set when those calls run. Callers then chain addContent and show. Clicks on the
 * close, add and edit views arrive in onClick, which dismisses the popup; add and edit then start
 * another screen with startActivityForResult, so the context must be an Activity on those paths.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.AppLog;

import java.lang.reflect.Method;

/**
 * 帐号管理弹框
 *
 */
public class AccountPopView implements OnClickListener {

	/**
	 * Simple mode: the shade is shown and the content wraps its height, with no add or edit
	 * buttons.
	 */
	public static final int TYPE_SIMPLE = 0;
	/**
	 * 帐户管理模式
	 */
	public static final int TYPE_MANAGE = 1;
	/**
	 * Full mode: no shade is made visible, and addContent gives the content a third of the screen
	 * height.
	 */
	public static final int TYPE_FULL = 2;

	private Context context;
	private LayoutInflater inflater;
	private View anchorView;
	private PopupWindow popupWindow;

	private View shadeView;
	private LinearLayout receiveContainer;
	private View dismissView;
	private View addView;
	private View editView;
	private View showLeftView;
	private OnClickListener closeListener;

	/**
	 * One of the TYPE_ constants, read in initViews and addContent; changing it after construction
	 * only affects later addContent calls.
	 */
	private int type;
	/**
	 * Sent as the serialType extra to the add screen; if it is null at click time it becomes "1"
	 * and stays that way.
	 */
	private String serialType;
	private String hideButton;// 如果为2，不显示添加编辑按钮

	public AccountPopView(Context context, View anchorView, int type) {
		this.context = context;
		this.anchorView = anchorView;
		this.type = type;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindow = new PopupWindow(context);
		// Touches outside the window dismiss it and are consumed; every other event returns false
		// so the window handles it normally.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		setupPopup();

		View rootView = inflater.inflate(R.layout.account_pop_view, null);
		initViews(rootView);
	}

	public AccountPopView(Context context, View anchorView, int type,
			String serialType) {
		this.context = context;
		this.serialType = serialType;
		this.anchorView = anchorView;
		this.type = type;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		setupPopup();

		View rootView = inflater.inflate(R.layout.account_pop_view, null);
		initViews(rootView);

	}

	public AccountPopView(Context context, View anchorView, int type,
			String serialType, String hideButton) {
		this.context = context;
		this.serialType = serialType;
		this.hideButton = hideButton;
		this.anchorView = anchorView;
		this.type = type;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		setupPopup();

		View rootView = inflater.inflate(R.layout.account_pop_view, null);
		initViews(rootView);

	}

	/**
	 * Calls PopupWindow's non-public setTouchModal through reflection. A null window is ignored,
	 * and any lookup or invoke failure is only logged at debug level, leaving the window's default
	 * behaviour.
	 */
	public static void setTouchModal(final PopupWindow popupwindow,
			boolean touchModal) {
		if (null == popupwindow) {
			return;
		}

		Method method = null;
		try {
			method = PopupWindow.class.getDeclaredMethod("setTouchModal",
					boolean.class);
			method.setAccessible(true);
			method.invoke(popupwindow, touchModal);
		} catch (Exception e) {
			AppLog.debug("AccountPOPView",e.toString());
		}
	}

	/**
	 * The manage-only views are looked up only for TYPE_MANAGE, so in other modes addView and
	 * editView stay null and onClick can never match them; the close view is wired in every mode.
	 */
	private void initViews(View rootView) {
		receiveContainer = (LinearLayout) rootView.findViewById(R.id.receive);
		dismissView = rootView.findViewById(R.id.account_pop_dismis);

		if (type == TYPE_SIMPLE || type == TYPE_MANAGE) {
			shadeView = rootView.findViewById(R.id.shade);
			shadeView.setVisibility(View.VISIBLE);
		}
		if (type == TYPE_MANAGE) {
			showLeftView = rootView.findViewById(R.id.account_pop_show_left);
			addView = rootView.findViewById(R.id.account_pop_add);
			editView = rootView.findViewById(R.id.account_pop_edit);
			showLeftView.setVisibility(View.VISIBLE);
			addView.setOnClickListener(this);
			editView.setOnClickListener(this);
		}

		dismissView.setOnClickListener(this);

		popupWindow.setContentView(rootView);
	}

	private void setupPopup() {
		AccountPopView.setTouchModal(popupWindow, false);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// With this mode and setFocusable(true), the input method follows the window's focusable
		// flag, so fields in the content can take keyboard input.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Places the window at the bottom of the anchor's window with no offset, and returns this so
	 * it can be chained after addContent.
	 */
	public AccountPopView show() {
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		popupWindow.update();
		return this;
	}

	/**
	 * Replaces any earlier content, so the container holds one child at a time. In full mode a
	 * 1920 px tall display gives a fixed height of 640 px, and this path casts the context to
	 * Activity.
	 */
	public AccountPopView addContent(View v) {
		receiveContainer.removeAllViews();
		if (type == TYPE_SIMPLE || type == TYPE_MANAGE) {
			receiveContainer.addView(v, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int height = dm.heightPixels / 3;
			receiveContainer.addView(v, new LayoutParams(
					LayoutParams.MATCH_PARENT, height));
		}
		return this;
	}

	public void setCloseListener(OnClickListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Does nothing when the window is not showing.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Close notifies the close listener before dismissing. Edit and add dismiss first, then start
	 * their screens with request codes 1002 and 0, which lets the host activity tell the results
	 * apart in onActivityResult.
	 */
	public void onClick(View v) {
		if (v == dismissView) {
			if (closeListener != null) {
				closeListener.onClick(v);
			}
			dismiss();
		} else if (v == editView) {
			dismiss();

			Intent intent = new Intent(
					"com.talvatia.wpb.action.ACCOUNT_MANAGEMENT");
			// The extra is added only when hideButton is exactly "2".
			if (hideButton != null && "2".equals(hideButton)) {
				intent.putExtra("hide_pop_button", true);
			}
			((Activity) context)
					.startActivityForResult(intent, 1002);
		} else if (v == addView) {
			dismiss();

			Intent intent = new Intent(
					"com.talvatia.wpb.action.ACCOUNT_ADDCLASS");
			intent.putExtra("classOperation", 0);// 0:添加
			if (serialType == null) {
				serialType = "1";
			}
			intent.putExtra("serialType", serialType);
			((Activity) context).startActivityForResult(intent,
					0);
		}
	}
}
