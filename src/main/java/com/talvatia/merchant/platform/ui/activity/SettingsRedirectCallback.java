/*
 * Passed by BtMessageCallback as a confirm callback. It opens the terminal settings activity
 * through that callback's MainActivity and returns false, reporting the message as not handled.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SettingsRedirectCallback implements Handler.Callback {
    final BtMessageCallback parent;

    SettingsRedirectCallback(BtMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        parent.mainActivity.startActivity(new Intent(parent.mainActivity, TerminalSettins3Activity.class));
        return false;
    }
}
