/*
 * Handles Bluetooth command messages for MainActivity by mapping msg.what to a command and
 * msg.arg1 to a message type through the activity. In-progress messages are consumed. Failures of
 * the connection and key-update commands close open dialogs and ask the user to confirm, with
 * SettingsRedirectCallback as the confirm callback. Everything else returns false, reporting the
 * message as not handled.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;

class BtMessageCallback implements Handler.Callback {
    final MainActivity mainActivity;

    BtMessageCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            EnumBtCommand command = mainActivity.toBtCommand(msg.what);
            EnumCmdMsgType type = mainActivity.toCmdMsgType(msg.arg1);
            switch (type) {
            case CURRENT_DOING_MSG:
                return true;
            case FAILURE:
                switch (command) {
                case FULL_CONNECTION:
                case FAST_CONNECTION:
                case UPDATE_INVALID_KEY:
                    mainActivity.dismissAllDialogs();
                    mainActivity.showConfirmCallback("当前操作失败，搜索并连接可用设备", new SettingsRedirectCallback(this));
                    return true;
                // Other failed commands leave the inner switch and fall into the outer default, so
                // the method returns false.
                default:
                    break;
                }
            default:
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // 出错时视为已处理
            return true;
        }
        return false;
    }
}
