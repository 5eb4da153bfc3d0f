package com.talvatia.merchant.platform.widget;

import android.content.Context;

/**
 * The action sheet under the name some screens use: the same sheet as {@link PopupMenu}.
 */
public class ActionSheetMenu extends PopupMenu {

    public ActionSheetMenu(Context context) {
        super(context);
    }
}
