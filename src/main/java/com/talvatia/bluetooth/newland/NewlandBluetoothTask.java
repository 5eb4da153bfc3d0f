/*
 * Runs one operation on a Newland card terminal through NewlandConnectionManager and reports the
 * outcome to the Handler supplied by BaseMethod. The constructor stores a payload, an operation
 * code and the BaseMethod. runTask calls doTransfer, which switches on the code, casts the payload
 * to the shape that operation expects, calls the manager and posts a Message whose what names the
 * operation and whose obj carries the result. Most operations post from a finally block, so the
 * receiver gets a reply even when the device call fails. Connect, disconnect, cancel and the IC TC
 * update post nothing.
 */
package com.talvatia.bluetooth.newland;

import android.os.Message;

import com.talvatia.bluetooth.Constant;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.merchant.platform.utils.AppLog;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.util.ISOUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance carries exactly one operation. The payload and operation code are fixed at
 * construction and read once when the pool runs the task.
 */
public class NewlandBluetoothTask implements TaskObject {
    /**
     * The payload's runtime type depends on transferType: a String address for CONNECT, a String[]
     * for text and card-number input, an Object[] for track, PIN and menu, a List for IC keys and
     * params, and a Boolean for DISCONNECT.
     */
    private Object object; //输入的参数不同的动作
    /**
     * Expected to be one of the TransferType constants. Any other value matches no case, so
     * nothing is done and no message is posted.
     */
    private int transferType;
    /**
     * Supplies the key for the connection manager lookup, the application context and the Handler
     * that receives every result.
     */
    private BaseMethod baseMethod;

    /**
     * Nothing is validated here. A payload of the wrong type only surfaces as a ClassCastException
     * when doTransfer casts it.
     */
    public NewlandBluetoothTask(Object object, int transferType, BaseMethod baseMethod) {
        this.object = object;
        this.transferType = transferType;
        this.baseMethod = baseMethod;
    }


    /**
     * Every exception from doTransfer, including interruption, is printed and swallowed. A failing
     * case that has already posted from its finally block still leaves the receiver with a reply.
     */
    @Override
    public void runTask() throws InterruptedException {
        try {
            doTransfer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intentionally empty, so cancelling the task does not stop a device command already in
     * progress. Stopping one goes through a separate task with CANCEL_CURRENT_CMD.
     */
    @Override
    public void onCancelTask() {
    }

    /**
     * result is shared by several cases and starts as null. A case that fails before assigning it
     * therefore posts null unless the case sets its own default first.
     */
    private void doTransfer() {
        NewlandConnectionManager connectionManager = NewlandConnectionManager.getConnectionManager(baseMethod);
        Object result = null;
        switch (transferType) {
            case TransferType.CONNECT: // connect device
                // String.valueOf turns a null payload into the text "null" rather than throwing.
                // No message is posted from here.
                connectionManager.connect(String.valueOf(object), baseMethod.getApplicationContext());
                break;
            case TransferType.GET_DEVICE_PARAMS: // read device params and IC versions
                DeviceParamsContext deviceParamsContext = null;
                String ksn = null;
                String csid = null;
                boolean isSuccess = false;
                try {
                    // The three reads run in order, and a failure in any of them sets isSuccess to
                    // false. The reply is Object[]{isSuccess, params, ksn, csid}, so receivers
                    // should check element 0 before using the others.
                    deviceParamsContext = connectionManager.getDeviceParams();
                    ksn = connectionManager.getICVer(0xFF9F66);
                    csid = connectionManager.getICVer(0xFF9F67);
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceParamsContext = null;
                    csid = null;
                    isSuccess = false;
                } finally {
                    // Posting in finally guarantees a STATE_INIT reply for both success and
                    // failure.
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = new Object[]{isSuccess, deviceParamsContext, ksn, csid};
                    msg.what = Constant.STATE_INIT;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.UPDATE_DEVICE_PARAMS: // update device params
                // There is no try block here. If the update throws, STATE_UPDATE is never posted
                // and the exception reaches runTask.
                connectionManager.updateDeviceParams((DeviceParamsContext) object);
                Message paramMsg = baseMethod.getHandler().obtainMessage();
                paramMsg.what = Constant.STATE_UPDATE;
                baseMethod.getHandler().sendMessage(paramMsg);
                break;
            case TransferType.UPDATE_DEVICE_KEY: // update working keys
                UpdateWorkingKeyContext keyContext = (UpdateWorkingKeyContext) object;
                // Preset to Boolean false, so the posted value is false unless updateWorkingKeys
                // returns normally.
                result = false;
                try {
                    result = connectionManager.updateWorkingKeys(keyContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_ISSUE;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;

            case TransferType.INPUT_AMT: // input amount
                String amtMsg = (String) object;
                try {
                    // The payload string is the prompt. Minimum and maximum length and the timeout
                    // come from manager constants, and any failure posts null under STATE_MONEY.
                    result = connectionManager.inputAmt("", amtMsg, NewlandConnectionManager.INPUT_AMT_MINLENGTH, NewlandConnectionManager.INPUT_AMT_MAXLENGTH, NewlandConnectionManager.SET_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_MONEY;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.INPUT_TEXT: // input text, account or decimal
                // Layout: [0] prompt, [1] mode tag, [2] minimum length, [3] maximum length. Tag
                // "2" reads an income account, "1" an outcome account, "3" a decimal, and anything
                // else plain text. A non-numeric length throws NumberFormatException, which posts
                // null.
                String[] inputParams = (String[]) object;
                try {

                    String tag = inputParams[1];
                    if (tag.equals("2")) {
                        result = connectionManager.inputTransInAcct(inputParams[0], "", Integer.parseInt(inputParams[2]), Integer.parseInt(inputParams[3]), NewlandConnectionManager.SET_TIMEOUT, CardnoInjectMacType.TO_INCOME_ACCT);
                    } else if (tag.equals("1")) {
                        result = connectionManager.inputTransInAcct(inputParams[0], "", Integer.parseInt(inputParams[2]), Integer.parseInt(inputParams[3]), NewlandConnectionManager.SET_TIMEOUT, CardnoInjectMacType.TO_OUTCOME_ACCT);
                    } else if (tag.equals("3")) {
                        BigDecimal temp_result = connectionManager.inputDecimal("", inputParams[0], Integer.parseInt(inputParams[2]), Integer.parseInt(inputParams[3]), NewlandConnectionManager.SET_TIMEOUT);
                        if (temp_result != null) {
                            // A -1 from the device becomes an empty string, kept distinct from
                            // null, which means failure. BigDecimal.equals compares scale too, so
                            // only a scale-zero -1 matches. For example, 12.50 is posted as
                            // "12.50".
                            if (temp_result.equals(new BigDecimal(-1))) {
                                result = "";
                            } else {
                                result = String.valueOf(temp_result);
                            }
                        } else {
                            result = null;
                        }

                    } else {
                        result = connectionManager.inputText("", inputParams[0], Integer.parseInt(inputParams[2]), Integer.parseInt(inputParams[3]), NewlandConnectionManager.SET_TIMEOUT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    // The cast only affects logging. A null result logs as "newland text = null".
                    AppLog.info("mposLog", "newland text = " + (String) result);
                    msg.obj = result;
                    msg.what = Constant.STATE_TEXT;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.GET_TRACK: // read card track data
                try {
                    // Payload layout is [1] prompt, with [2] and [3] passed on as strings. A null
                    // or empty prompt falls back to the fixed default card prompt. Because of the
                    // + "" conversion, a null [2] or [3] becomes the text "null".
                    String disMsg = ((Object[]) object)[1] == null
                            || ((Object[]) object)[1].toString().length() == 0 ? "   请刷卡或插卡      "
                            : ((Object[]) object)[1].toString();
                    // Copied into a final local so the anonymous Drawer can capture it.
                    final String fmsg = disMsg;
                    // Redraws the screen with the fixed prompt on one line and the first extra
                    // text on the next. The caller of draw must pass at least one text, or text[0]
                    // throws.
                    Drawer drawer = new Drawer() {
                        @Override
                        public void draw(LCD lcd, String... text) {
                            lcd.clearScreen();
                            lcd.draw(fmsg);
                            lcd.draw(text[0]);
                        }
                    };
                    // Only InterruptedException is caught here. Any other exception still posts
                    // STATE_TRACK from finally, with result still null, and then propagates to
                    // runTask.
                    result = connectionManager.getTrackText(drawer, "", NewlandConnectionManager.SET_TIMEOUT, ((Object[]) object)[2] + "", ((Object[]) object)[3] + "");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_TRACK;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.GET_PWD: // read PIN cipher text
                try {
                    // Payload layout is [1] prompt and [3], which is converted with
                    // String.valueOf. A null or empty prompt falls back to the fixed default PIN
                    // prompt.
                    String disMsg = ((Object[]) object)[1] == null
                            || ((Object[]) object)[1].toString().length() == 0 ? "请输入密码:"
                            : ((Object[]) object)[1].toString();
                    result = connectionManager.getCipherText(String.valueOf(((Object[]) object)[3]), 6, true, disMsg, NewlandConnectionManager.SET_TIMEOUT);
                    // A null from the device is turned into a byte array whose length is
                    // Constant.PRESS_CANCEL, and an all-zero block into an empty array.
                    // Interruption alone posts null, so the receiver can tell these outcomes
                    // apart.
                    if (result == null) {
                        result = new byte[Constant.PRESS_CANCEL];
                    } else if (result != null && ByteTools.bytesToHexString((byte[]) result).equals("0000000000000000")) {
                        // an all-zero block means no PIN was entered
                        result = new byte[0];
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_PWD;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.DATA_SECURITY: // process data security
                try {
                    // The payload bytes are decoded with the platform default charset and
                    // re-encoded as GBK before being sent. A failure posts null under
                    // STATE_SECURITY.
                    String wholecontent = new String((byte[]) object);
                    result = connectionManager.processDataSecurity(wholecontent.getBytes("GBK"));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_SECURITY;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.PRINT_DATA: // check MAC and print
                // List layout is [0] the text to print, sent as GBK bytes, and [1] a hex string
                // converted to raw bytes by ISOUtils.hex2byte. An empty list throws, which is
                // caught and posts -10.
                ArrayList<String> msgList = (ArrayList<String>) object;
                // -10 is the generic failure code and is what gets posted if checkMacAndPrint
                // throws.
                result = -10;
                try {
                    PrinterResult msg = connectionManager.checkMacAndPrint(msgList.get(0).getBytes("GBK"), ISOUtils.hex2byte(msgList.get(1)), NewlandConnectionManager.SET_LONG_TIMEOUT);
                    int proid = -10;
                    // Each printer result is logged by name and mapped: SUCCESS to 0, MAC_ERROR to
                    // -1, OUTOF_PAPER to -2, and every other value to -10. A null result makes the
                    // enum switch throw NullPointerException, which the catch below turns into
                    // -10.
                    switch (msg) {
                        case BUSY:
                            AppLog.info("mposLog", "BUSY");
                            proid = -10;
                            break;
                        case DATA_ERROR:
                            AppLog.info("mposLog", "DATA_ERROR");
                            proid = -10;
                            break;
                        case FLASH_READWRITE_ERROR:
                            AppLog.info("mposLog", "FLASH_READWRITE_ERROR");
                            proid = -10;
                            break;
                        case GENERAL_ERROR:
                            AppLog.info("mposLog", "GENERAL_ERROR");
                            proid = -10;
                            break;
                        case HEAT_LIMITED:
                            AppLog.info("mposLog", "HEAT_LIMITED");
                            proid = -10;
                            break;
                        case KEY_LENGTH_ERROR:
                            AppLog.info("mposLog", "KEY_LENGTH_ERROR");
                            proid = -10;
                            break;
                        case KEY_ERROR:
                            AppLog.info("mposLog", "KEY_ERROR");
                            proid = -10;
                            break;
                        case ALGORITHM_ERROR:
                            AppLog.info("mposLog", "ALGORITHM_ERROR");
                            proid = -10;
                            break;
                        case OUTOF_PAPER:
                            AppLog.info("mposLog", "OUTOF_PAPER");
                            proid = -2;
                            break;
                        case MAC_ERROR:
                            AppLog.info("mposLog", "MAC_ERROR");
                            proid = -1;
                            break;
                        case SUCCESS:
                            AppLog.info("mposLog", "SUCCESS");
                            proid = 0;
                            break;
                        default:
                            AppLog.info("mposLog", "unkown error");
                            proid = -10;
                            break;
                    }
                    result = proid;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -10;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_PRINT;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.GET_CARD_NO: // read plain account number
                // Layout is [0] prompt and [1] tag. Tag "2" reads the income account and "1" the
                // outcome account. Any other tag leaves the account empty without calling the
                // device.
                String[] acctParams = (String[]) object;
                String account = "";
                try {
                    String tag = acctParams[1];
                    if (tag.equals("2")) {
                        account = connectionManager.getPlainAcctNo(acctParams[0], NewlandConnectionManager.SET_TIMEOUT, CardnoInjectMacType.TO_INCOME_ACCT);
                    } else if (tag.equals("1")) {
                        account = connectionManager.getPlainAcctNo(acctParams[0], NewlandConnectionManager.SET_TIMEOUT, CardnoInjectMacType.TO_OUTCOME_ACCT);

                    } else {
                        account = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    // Null is normalised to an empty string. Since account starts as "", a caught
                    // exception also posts "", so the receiver never receives null here.
                    if (account == null) account = "";
                    msg.obj = account;
                    msg.what = Constant.STATE_GET_CARD_NUMBER;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.SHOW_MESSAGE: // confirm message
                try {
                    String[] jes = (String[]) object;
                    // jes[1] must be an integer string. A parse or device failure is only printed,
                    // and STATE_SHOW is posted either way with no obj.
                    connectionManager.confirmMessage("", jes[0], Integer.parseInt(String.valueOf(jes[1])));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.what = Constant.STATE_SHOW;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.GET_PRINTER_STATE: // printer status
                try {
                    result = connectionManager.getPrinterStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = result;
                    msg.what = Constant.STATE_QUERY;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.DISCONNECT: // disconnect
                // Unboxing happens outside the try. A null payload throws NullPointerException
                // straight to runTask, and no disconnect call is made.
                boolean isbackCli = (Boolean) object;
                try {
                    connectionManager.disConnect(isbackCli);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TransferType.CANCEL_CURRENT_CMD: // cancel current command
                try {
                    // Errors are printed, and no reply is posted for a cancel.
                    connectionManager.cancelCurrentCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TransferType.SHOW_MENU: // show menu list
                // Layout is [0] MenuRoot and [1] a Long. The casts of [0] here and [1] below are
                // both required, and a failure posts a null Menu under STATE_MENU_RESULT.
                MenuRoot menuRoot = (MenuRoot) ((Object[]) object)[0];
                Menu menu_result = null;
                try {
                    menu_result = connectionManager.showMenuList(menuRoot, (Long) ((Object[]) object)[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    menu_result = null;
                } finally {
                    Message msg = baseMethod.getHandler().obtainMessage();
                    msg.obj = menu_result;
                    msg.what = Constant.STATE_MENU_RESULT;
                    baseMethod.getHandler().sendMessage(msg);
                }
                break;
            case TransferType.UPDATE_IC_TC: // IC TC
                try {
                    // The payload must be a list of byte arrays. Failures are only printed and no
                    // reply is posted.
                    connectionManager.getIC_TC((ArrayList<byte[]>) object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case TransferType.UPDATE_DEVICE_ICPUBLICKEY: // IC public keys

                boolean isPubSuc = true;
                try {
                    // A payload that is not a List skips the device call but still reports success
                    // as true.
                    if (object instanceof List) connectionManager.getICPublicKey((List<String>) object);
                    isPubSuc = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isPubSuc = false;
                } finally {
                    // Reports through the shared helper with a Boolean obj.
                    sendMessage(isPubSuc, Constant.STATE_ICPUBLICKEY_UPDATE);
                }
                break;
            case TransferType.UPDATE_DEVICE_ICPARAMS: // IC params
                boolean isConParamSuc = true;
                try {
                    // As with public keys, a payload that is not a List skips the call and still
                    // reports true.
                    if (object instanceof List) connectionManager.getICParams((List<String>) object);
                    isConParamSuc = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    isConParamSuc = false;
                } finally {
                    sendMessage(isConParamSuc, Constant.STATE_ICPARAMS_UPDATE);
                }
                break;
        }


    }

    /**
     * Builds and posts a Message with the given what and obj on the BaseMethod handler, the same
     * pattern the inline finally blocks repeat. It is public, so code outside this task can post
     * on the same handler.
     */
    public void sendMessage(Object obj, int what) {
        Message msg = baseMethod.getHandler().obtainMessage();
        msg.obj = obj;
        msg.what = what;
        baseMethod.getHandler().sendMessage(msg);
    }


}
