/*
 * Offers three home-screen slots to which one function can be pinned. onCreate wires each slot
 * view to save the function's code under that slot's index, toast on success, call the result
 * callback and dismiss, and then upload the shortcut setup. The callback defaults to a no-op and
 * can be replaced with setResultListener.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.HomeShortcutHelper;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;

/**
 * 将常用功能设置到主页
 *
 */
public class MainFunctionDialog extends Dialog {

	private View firstItem;
	private View secondItem;
	private View thirdItem;

	private LocalFunction settingItem;

	/**
	 * No-op default so notifyFinished can run when no listener was set.
	 */
	private HomeShortcutHelper.Callback resultListener = new HomeShortcutHelper.Callback() {
		@Override
		public void onCompleted() {
		}
	};

	public MainFunctionDialog(Context context, LocalFunction settingItem) {
		super(context);
		this.settingItem = settingItem;
	}

	/**
	 * Calls the callback before dismissing, so the listener runs while the dialog is still
	 * showing.
	 */
	public void notifyFinished() {
		resultListener.onCompleted();
		this.dismiss();
	}

	public void setResultListener(HomeShortcutHelper.Callback listener) {
		this.resultListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_main_function);

		firstItem = findViewById(R.id.item_index_0);
		secondItem = findViewById(R.id.item_index_1);
		thirdItem = findViewById(R.id.item_index_2);

		// Clicks are only wired when all three slot views exist in the layout; otherwise the slots
		// do nothing.
		if (firstItem != null && secondItem != null && thirdItem != null) {
			firstItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Slot index "0" is saved with the function's code; the toast appears only if
					// the save reports success, but the callback, dismiss and upload run either
					// way.
					boolean result = HomeShortcutHelper.saveStatusTag(
							v.getContext(), "0", settingItem.getCode());
					if (result) {
						Toast.makeText(v.getContext(), "设置成功!",
								Toast.LENGTH_SHORT).show();
					}
					// 通过回调通知界面更新
					notifyFinished();
					// The upload runs after dismiss; getContext still returns the dialog's
					// context.
					HomeShortcutHelper.uploadShortcutConfig(getContext());
				}
			});

			secondItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same steps as the first slot, with index "1".
					boolean result = HomeShortcutHelper.saveStatusTag(
							v.getContext(), "1", settingItem.getCode());
					if (result) {
						Toast.makeText(v.getContext(), "设置成功!",
								Toast.LENGTH_SHORT).show();
					}
					// 通过回调通知界面更新
					notifyFinished();
					HomeShortcutHelper.uploadShortcutConfig(getContext());
				}
			});

			thirdItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same steps as the first slot, with index "2".
					boolean result = HomeShortcutHelper.saveStatusTag(
							v.getContext(), "2", settingItem.getCode());
					if (result) {
						Toast.makeText(v.getContext(), "设置成功!",
								Toast.LENGTH_SHORT).show();
					}
					// 通过回调通知界面更新
					notifyFinished();
					HomeShortcutHelper.uploadShortcutConfig(getContext());
				}
			});
		}
		// The title is set after the slot views are wired.
		this.setTitle(R.string.dialog_custom_main_function_info);
	}
}
