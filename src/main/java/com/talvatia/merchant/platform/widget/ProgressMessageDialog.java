/*
 * A dialog that starts with a progress indicator and, once setMessage is called after creation,
 * swaps it for a message panel. Its cancel flag is kept locally while the base dialog stays
 * non-cancelable, so the back key is handled only in onKeyDown, which dismisses when the flag is
 * true. show returns without displaying when its Activity is finishing.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class ProgressMessageDialog extends AlertDialog {
	private TextView messageText;
	private View progressView;
	private View messageContainer;
	private boolean cancelable;
	private OnCancelListener cancelListener;
	public ProgressMessageDialog(Context context) {
		super(context);
	}

	public ProgressMessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public ProgressMessageDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void cancel() {
		super.cancel();
	}

	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading_new);
		messageText = (TextView) findViewById(R.id.massger);
		progressView= findViewById(R.id.progressBar);
		messageContainer= findViewById(R.id.show_msg_dialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses rather than cancels, so the cancel listener is not called on this path;
		// returning false leaves the event unconsumed.
		if  (keyCode == KeyEvent.KEYCODE_BACK&&this.cancelable) {
			this.dismiss();
		}
		return false;
	}
	
	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(false);
		this.cancelable=flag;
	}

	public void setMessage(CharSequence message) {
		if (this.messageText != null){
			this.messageText.setText(message);
			// progressView and messageContainer are assumed found whenever messageText is, since
			// all three are set together in onCreate.
			progressView.setVisibility(View.GONE);
			messageContainer.setVisibility(View.VISIBLE);
		}
		
		
	}

	/**
	 * Stored and registered with the base dialog.
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
		super.setOnCancelListener(cancelListener);
	}

	public void show() {
		if (getContext() instanceof Activity)
			if (((Activity) getContext()).isFinishing())
				return;

		super.show();
	}
}
