package com.talvatia.merchant.platform.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Builds a dialog around a custom view (e.g. a date picker) for the field {@code anchor} it fills:
 * a title, the view and one button. Showing it hides the soft keyboard of the field.
 */
public class AlertDialogBuilder {

    private final Context context;
    private final View anchor;
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        this.builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            // a view reused from an earlier dialog
            ((ViewGroup) view.getParent()).removeView(view);
        }
        builder.setView(view);
        return this;
    }

    /** The button runs {@code listener} (with the button's view) and closes the dialog. */
    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog show() {
        if (anchor != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
            }
        }
        return builder.show();
    }
}
