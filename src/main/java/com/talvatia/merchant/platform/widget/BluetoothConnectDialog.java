/*
 * Shows a dialog whose layout hosts a BluetoothConnectAnimationView. onCreate inflates it, hands
 * over the stored connect listener and starts the connecting animation, and dismiss switches it to
 * the not-connected state. Cancelling through the cancel image calls a listener kept in this
 * class.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;

/**
 * 蓝牙连接动画
 */
public class BluetoothConnectDialog extends AlertDialog {

	/**
	 * 动画界面
	 */
	private BluetoothConnectAnimationView animationView;
	private boolean cancelable;
	private ImageView cancelView;
	private OnCancelListener cancelListener;
	private BluetoothConnectAnimationView.ConnectListener connectListener;
	
	public BluetoothConnectDialog(Context context) {
		super(context);
	}

	public BluetoothConnectDialog(Context context, int theme) {
		super(context, theme);
	}

	public BluetoothConnectDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * Only read in onCreate, so it must be set before the dialog is first shown.
	 */
	public void setConnectListener(BluetoothConnectAnimationView.ConnectListener listener){
		connectListener = listener;
	}

	/**
	 * Does nothing until onCreate has assigned the animation view.
	 */
	public void setStatusText(String txt){
		if(this.animationView != null){
			animationView.updateStatusText(txt,false);
		}
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		// animationView is assigned in onCreate, so it is null until the dialog has been shown
		// once.
		if(animationView != null){
			animationView.showNotConnected();
		}
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_connect_loading);
		
		cancelView = (ImageView) findViewById(R.id.cancel);
		animationView = (BluetoothConnectAnimationView) findViewById(R.id.bcv);
		animationView.setConnectListener(connectListener);
		animationView.startConnecting();

	}

	/**
	 * The cancel image is only wired if it already exists, which is only after onCreate; if this
	 * is called earlier, only the base dialog's cancelable flag changes. A click on the image
	 * dismisses, then calls the stored listener with a null dialog.
	 */
	@Override
	public void setCancelable(boolean flag) {
		this.cancelable = flag;
		if (this.cancelable && cancelView!=null) {
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if(cancelListener!=null){
						cancelListener.onCancel(null);
					}
				}
			});
		}
		super.setCancelable(this.cancelable);
	}

	/**
	 * Keeps the listener here instead of passing it to the base dialog; it is invoked from the
	 * cancel image.
	 */
	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
	}

	/**
	 * Skips showing when the owning activity is finishing, so no window is added for it.
	 */
	@Override
	public void show() {
		if(getContext() instanceof Activity){
			Activity act = (Activity)getContext();
			if(act.isFinishing() )return ;
		}
		super.show();
	}
}
