/*
 * Supplies a builder that runs the whole NoticeDialog build path but inflates the double-button
 * layout instead. Its create() is inherited, so it still returns a plain NoticeDialog set up by
 * the parent builder.
 */
package com.talvatia.merchant.platform.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.talvatia.merchant.platform.R;

public class DoubleButtonDialog extends NoticeDialog {

    private DoubleButtonDialog(Context context) {
        super(context);
    }

    private DoubleButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    private DoubleButtonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class DoubleButtonDialogBuilder extends NoticeDialog.NoticeDialogBuilder {

        public DoubleButtonDialogBuilder(Context context) {
            super(context);
        }

        /**
         * The inherited create() calls this to pick the layout to inflate, so the layout needs
         * every view id that create() looks up.
         */
        @Override
        protected int getLayoutResId() {
            return R.layout.dialog_doublebtn;
        }

    }

}
