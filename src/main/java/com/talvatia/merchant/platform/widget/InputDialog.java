/*
 * Provides a NoticeDialog variant whose message area is a text field. Its Builder swaps in the
 * dialog_input layout, then, after the base create, finds the field with id message and applies
 * the chosen input type and hint.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.talvatia.merchant.platform.R;

public class InputDialog extends NoticeDialog {

	public InputDialog(Context context) {
		super(context);

	}

	public InputDialog(Context context, boolean cancelabe,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelabe, cancelListener);

	}
	
	public InputDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static class Builder extends NoticeDialog.NoticeDialogBuilder {
		/**
		 * Plain text input unless setInputType is called.
		 */
		private int inputType = InputType.TYPE_CLASS_TEXT;
		private String hint;
		private final Context context;

		public Builder(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.dialog_input;
		}

		public Builder setInputType(int inputType) {
			this.inputType = inputType;
			return this;
		}

		public Builder setHint(String hint) {
			this.hint = hint;
			return this;
		}

		public Builder setHint(int hintRes) {
			// Resolves the string resource through the builder's context, then stores it like the
			// String form.
			return setHint(context.getString(hintRes));
		}

		@Override
		public NoticeDialog create() {
			NoticeDialog dialog = super.create();
			// The field is looked up after super.create, so the layout must hold an EditText with
			// id message; a hint left null keeps the layout's own hint.
			EditText et = (EditText) dialog.findViewById(R.id.message);
			et.setInputType(inputType);
			if (hint != null) {
				et.setHint(hint);
			}
			return dialog;
		}

	}
}
