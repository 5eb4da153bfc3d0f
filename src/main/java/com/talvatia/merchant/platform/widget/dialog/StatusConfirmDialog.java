/*
 * A confirmation dialog with a title, a message and two clickable views whose click listeners come
 * from the caller. The setters only store values; onCreate inflates the layout and initViews
 * copies those values onto the views. Values set after the dialog has been created therefore do
 * not reach the views already built.
 */
package com.talvatia.merchant.platform.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;

public class StatusConfirmDialog extends Dialog {
	private Context context;

	private View rootView;
	private CharSequence title;
	private CharSequence message;

	private View.OnClickListener okClickListener;
	private View.OnClickListener xClickListener;
	private View okButton;
	private View xButton;

	public StatusConfirmDialog(Context context) {
		this(context, R.style.InformationDialog);
		this.context = context;
	}

	public StatusConfirmDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Uses the default dialog theme, not R.style.InformationDialog.
	 */
	public StatusConfirmDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context);
		this.setCancelable(cancelable);
		this.setOnCancelListener(cancelListener);
		this.context = context;
	}

	/**
	 * Listeners may be null, and a null title or message leaves the layout's text as it is. A
	 * Spanned message gets LinkMovementMethod, so its link spans respond to taps.
	 */
	private void initViews() {
		okButton = rootView.findViewById(R.id.iv_ok_v);
		xButton = rootView.findViewById(R.id.iv_x_v);
		okButton.setOnClickListener(okClickListener);
		xButton.setOnClickListener(xClickListener);
		if (title != null) {
			((TextView) rootView.findViewById(R.id.dialog_title_v))
					.setText(title);
		}
		if (message != null) {
			((TextView) rootView.findViewById(R.id.dialog_message_v))
					.setText(message);
			if(message instanceof Spanned){
				((TextView) rootView.findViewById(R.id.dialog_message_v)).setMovementMethod(LinkMovementMethod.getInstance());	
			}
		}

	}

	public StatusConfirmDialog setMessageRes(int messageRes) {
		this.message = context.getText(messageRes);
		return this;
	}

	public StatusConfirmDialog setOkClickListener(
			View.OnClickListener okClickListener) {
		this.okClickListener = okClickListener;
		return this;
	}

	public StatusConfirmDialog setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public StatusConfirmDialog setXClickListener(View.OnClickListener xClickListener) {
		this.xClickListener = xClickListener;
		return this;
	}

	public StatusConfirmDialog setTitleText(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View
				.inflate(context, R.layout.dialog_status_confirm, null);
		setContentView(rootView);
		// Runs after setContentView, and the lookups go through rootView, which is already
		// inflated.
		initViews();
	}
}
