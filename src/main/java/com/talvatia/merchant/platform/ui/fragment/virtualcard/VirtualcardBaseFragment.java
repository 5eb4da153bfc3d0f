/*
 * Gives the virtual card fragments shared dialog helpers: one loading dialog created lazily and
 * then reused, one notice dialog that is reused, and a callback notice that is rebuilt on each
 * call. Subclasses show loading before a request and dismiss it from their response handlers.
 * isLoadingShowing uses the loading dialog's visibility to tell whether a request is running.
 * onDestroy closes any dialog still showing.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.LoadingDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

public class VirtualcardBaseFragment extends Fragment {
	/**
	 * Created by whichever of showLoading or showLoadingStyled runs first, then shared by both.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Built once with a fixed title and confirm button; later calls only change its message.
	 */
	private NoticeDialog noticeDialog;
	/**
	 * Rebuilt on each call because each call carries its own callback.
	 */
	private NoticeDialog callbackNoticeDialog;

	/**
	 * 显示加载提示
	 * 
	 * @param cancelable
	 */
	public void showConnecting(boolean cancelable) {
		showLoadingStyled(getString(R.string.on_connecting), cancelable);
	}

	/**
	 * 显示加载提示
	 * 
	 * @param message
	 * @param cancelable
	 */
	public void showLoadingStyled(String message, boolean cancelable) {
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
		// The hint is set again on every call because the dialog is reused: shown on Wi-Fi, hidden
		// otherwise.
		if (CommonUtils.isWifiConnected(getActivity())) {
			loadingDialog.showNetworkHint();
		} else {
			loadingDialog.hideNetworkHint();
		}
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setMessage(message);
	}

	/**
	 * 普通加载框
	 * 
	 * @param message
	 * @param cancelable
	 */
	public void showLoading(String message, boolean cancelable) {
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
		// Always hides the hint, clearing one left over from an earlier styled call.
		loadingDialog.hideNetworkHint();
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setMessage(message);
	}

	/**
	 * 隐藏加载提示
	 */
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 显示提示消息
	 * 
	 * @param msg
	 */
	public void showNotice(String msg) {
		// Cancelable flag, title and button are fixed when the dialog is first built.
		if (noticeDialog == null) {
			noticeDialog = new NoticeDialog.NoticeDialogBuilder(getActivity())
					.setCancelable(true)
					.setTitle(R.string.notice)
					.setPositiveButton(R.string.enter,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
		}
		// A second call while the dialog is open replaces the text of that same dialog.
		noticeDialog.setMessage(msg);
		noticeDialog.show();
	}

	/**
	 * 显示带回调的提示框
	 * 
	 * @param msg
	 *            提示消息
	 * @param cancelable
	 *            是否可取消
	 * @param callback
	 *            消息回调
	 */
	public void showNoticeWithCallback(String msg, boolean cancelable,
			final Handler.Callback callback) {
		// Closes the previous callback dialog so only one is visible, and the field then points to
		// the new one.
		if (callbackNoticeDialog != null && callbackNoticeDialog.isShowing()) {
			callbackNoticeDialog.dismiss();
		}
		callbackNoticeDialog = new NoticeDialog.NoticeDialogBuilder(getActivity())
				.setCancelable(cancelable)
				.setTitle(R.string.notice)
				.setPositiveButton(R.string.enter,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The callback gets a null Message, so callers must not read it.
								// Cancelling with back never reaches this, so the callback runs
								// only on the confirm button.
								callback.handleMessage(null);
								dialog.dismiss();
							}
						}).create();
		callbackNoticeDialog.setMessage(msg);
		callbackNoticeDialog.show();
	}

	/**
	 * 判断加载提示是否显示，用于判断是否有请求在进行
	 * 
	 * @return
	 */
	public boolean isLoadingShowing() {
		// Returns false if no loading dialog has been created yet.
		if (loadingDialog != null) {
			return loadingDialog.isShowing();
		} else {
			return false;
		}
	}

	/**
	 * Each dialog is checked for null and visibility, so the method can be called at any point in
	 * the lifecycle.
	 */
	protected void dismissDialogs() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
		if (callbackNoticeDialog != null && callbackNoticeDialog.isShowing()) {
			callbackNoticeDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// Runs before super.onDestroy so the dialogs close while their activity still exists.
		dismissDialogs();
		super.onDestroy();
	}

}
