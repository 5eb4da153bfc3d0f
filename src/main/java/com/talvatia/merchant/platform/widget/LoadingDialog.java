/*
 * A progress dialog that inflates its own layout in onCreate. It offers helpers to toggle a
 * network hint and a service-terms area and to style a document-title link. Every view field stays
 * null until onCreate runs on first show. So setMessage silently drops text given earlier, while
 * the show/hide helpers and setReadDocTitle would throw if called before then. Closing by the user
 * goes only through an in-layout cancel image, and show returns without displaying when its
 * Activity is finishing.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class LoadingDialog extends AlertDialog {
	private TextView messageText;
	private boolean cancelable;
	private OnCancelListener cancelListener;
	private ImageView cancelButton;
	private TextView networkText;
	private View serviceTermsView;
	private TextView readDocText;
	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@SuppressWarnings("deprecation")
	public void showServiceTerms() {
		serviceTermsView.setVisibility(View.VISIBLE);
	}
	
	@SuppressWarnings("deprecation")
	public void setReadDocTitle(String title) {
		// Wraps the title in 《》 and ORs the underline flag into the paint's existing flags so
		// other flags survive; e.g. title Terms shows as 《Terms》, underlined and blue.
		readDocText.setText("《"+ title +"》");
		readDocText.getPaint().setFlags(readDocText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		readDocText.setTextColor(Color.BLUE);
	}

	public void hideServiceTerms() {
		serviceTermsView.setVisibility(View.GONE);
	}

	public void showNetworkHint() {
		networkText.setVisibility(View.VISIBLE);
	}

	public void cancel() {
		super.cancel();
	}

	public void hideNetworkHint() {
		networkText.setVisibility(View.GONE);
	}

	public void dismiss() {
		super.dismiss();
	}

	/** The root of the dialog's layout, or null before onCreate. */
	public View getView() {
		// The content frame's first child is the root inflated from dialog_loading by
		// setContentView.
		android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
		return content == null ? null : content.getChildAt(0);
	}

	@SuppressWarnings("deprecation")
	public View getServiceTermsView() {
		return serviceTermsView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		messageText = (TextView) findViewById(R.id.message);
		networkText = (TextView) findViewById(R.id.network);
		cancelButton = (ImageView) findViewById(R.id.cancel);
		serviceTermsView = findViewById(R.id.serviceTerms);
		readDocText = (TextView) findViewById(R.id.readDoc);
		// Reapplies a flag set before the cancel image existed; without this, an early
		// setCancelable(true) would leave the image in its layout default with no click handler.
		setCancelable(this.cancelable);
	}

	public void setCancelable(boolean b) {
		this.cancelable = b;
		if (this.cancelButton != null) {
			if (this.cancelable) {
				this.cancelButton.setVisibility(View.VISIBLE);
				this.cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Dismisses rather than cancels, then calls the stored listener by hand
						// with a null dialog argument.
						LoadingDialog.this.dismiss();
						if (LoadingDialog.this.cancelListener != null)
							LoadingDialog.this.cancelListener.onCancel(null);
					}
				});
			} else {
				this.cancelButton.setVisibility(View.GONE);
			}
		}
		// Whatever the flag, back presses and outside touches never close the dialog; the flag
		// only decides whether the cancel image is offered.
		super.setCancelable(false);
	}

	public void setMessage(CharSequence message) {
		if (this.messageText != null)
			this.messageText.setText(message);
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
		// Stored only, not registered with the base dialog, so it fires only from the cancel
		// image's click handler.
		this.cancelListener = cancelListener;
	}

	public void show() {
		if (getContext() instanceof Activity)
			if (((Activity) getContext()).isFinishing())
				return;

		super.show();
	}
}
