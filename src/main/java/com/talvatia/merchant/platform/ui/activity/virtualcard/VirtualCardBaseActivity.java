/*
 * Base activity for the virtual-card screens: it owns one loading dialog and one notice dialog and
 * shows, reuses and dismisses them for the three activities that extend it. showMessageFlag,
 * showInfoFlag and showConnecting all drive the same lazily created LoadingDialog. showInfo and
 * showNotice share the noticeDialog field. finish closes both dialogs before the activity goes
 * away. It also keeps a page title, subtitle and request code set by the subclasses, and a
 * main-looper Handler created in onCreate.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.LoadingDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class VirtualCardBaseActivity extends ActionBarActivity {

	/**
	 * Created on first use by showInfoFlag or showMessageFlag and then reused; each call only
	 * changes its message, cancelability and network hint.
	 */
	private LoadingDialog loadingDialog4;
	/**
	 * showNotice always replaces this dialog, while showInfo reuses whatever instance exists,
	 * including one built by showNotice whose confirm button still runs that call's callback.
	 */
	private NoticeDialog noticeDialog;
	private String pageTitle;
	private String subtitle;
	/**
	 * Each shown subclass sets this in onCreate from a FragmentType constant; here it is only
	 * stored and returned.
	 */
	private int requestCode;

	/**
	 * Null until onCreate runs; it posts work to the main thread.
	 */
	protected Handler handler;

	@Override
	protected void dismissDialogs() {
		// finish() calls this before super.finish(), while isFinishing() is still false, so the
		// dialogs do get dismissed on that path.
		if(isFinishing())
			return;
		if (loadingDialog4 != null && loadingDialog4.isShowing()) {
			loadingDialog4.dismiss();
		}
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	}

	public String getPageTitle() {
		return this.pageTitle;
	}

	/**
	 * 显示提示框，点击确定后回调handler
	 *
	 * @param msg
	 * @param flag
	 *            是否可取消
	 * @param handler
	 */

	public void showNotice(String msg, boolean flag, final Callback handler) {
		// Once the activity is finishing, no dialog is shown and the callback is never registered.
		if (isFinishing()) {
			return;
		}
		// Any existing notice dialog is closed and replaced, so this message and callback are
		// always the ones shown.
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		noticeDialog = null;
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog.NoticeDialogBuilder(this)
					.setCancelable(flag).setTitle(R.string.notice)
					.setPositiveButton(R.string.enter, new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The callback always receives null instead of a Message and runs
							// before the dialog closes.
							handler.handleMessage(null);
							dialog.dismiss();
						}
					}).create();
			noticeDialog.setMessage(msg);
			noticeDialog.show();
		}
	}

	@Override
	public void showInfo(String msg) {
		if (isFinishing()) {
			return;
		}
		// Built only when no notice dialog exists yet; the message is replaced on every call.
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog.NoticeDialogBuilder(this)
					.setCancelable(true).setTitle(R.string.notice)
					.setPositiveButton(R.string.enter, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
		}
		noticeDialog.setMessage(msg);
		noticeDialog.show();
	}

	@Override
	public void showInfoFlag(String message, boolean flag) {
		// Unlike showMessageFlag, the network hint is always hidden here.
		if (loadingDialog4 == null) {
			loadingDialog4 = new LoadingDialog(this);
		}
		loadingDialog4.show();
		loadingDialog4.hideNetworkHint();
		loadingDialog4.setCancelable(flag);
		loadingDialog4.setMessage(message);
	}

	public void showConnecting(final boolean isReturn) {
		// Shows the connecting text; isReturn becomes the dialog's cancelable flag.
		this.showMessageFlag(this.getString(R.string.on_connecting), isReturn);
	}

	public void setRequestCode(int code) {
		this.requestCode = code;
	}

	@Override
	public void showMessageFlag(String message, boolean flag) {
		if (loadingDialog4 == null) {
			loadingDialog4 = new LoadingDialog(this);
		}
		loadingDialog4.show();
		// The hint row is shown only when CommonUtils reports a Wi-Fi connection and is hidden
		// otherwise.
		if (CommonUtils.isWifiConnected(this)) {
			loadingDialog4.showNetworkHint();
		} else {
			loadingDialog4.hideNetworkHint();
		}
		loadingDialog4.setCancelable(flag);
		loadingDialog4.setMessage(message);
	}

	@Override
	public void finish() {
		// Dialogs are closed first so none stays attached to the window of a finished activity.
		dismissDialogs();
		super.finish();
	}

	/**
	 * 隐藏软键盘
	 *
	 * @param v
	 */
	public void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open.
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(getMainLooper());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void dismissAllDialogs() {
		// Only the loading dialog is closed here; an open notice dialog stays on screen.
		if (!isFinishing()) {
			if (loadingDialog4 != null) {
				loadingDialog4.dismiss();
			}
		}
	}

	@Override
	public boolean isAnyDialogShowing() {
		// Only the loading dialog is checked, so a visible notice dialog alone still gives false.
		return loadingDialog4 != null ? loadingDialog4.isShowing() : false;
	}
}
