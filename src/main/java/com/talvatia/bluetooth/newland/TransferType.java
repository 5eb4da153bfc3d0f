/*
 * Integer codes for the operations that can be requested of the card device: connecting, reading
 * and updating parameters and keys, input, card and PIN reads, printing, menus, IC updates,
 * disconnecting and cancelling the current command.
 */
package com.talvatia.bluetooth.newland;

public class TransferType {
    public static final int CONNECT = 0;
    public static final int GET_DEVICE_PARAMS = 1;
    public static final int UPDATE_DEVICE_PARAMS = 2;
    public static final int UPDATE_DEVICE_KEY = 3;
    public static final int INPUT_AMT = 4;
    public static final int INPUT_TEXT = 5;
    public static final int GET_TRACK = 6;
    public static final int GET_PWD = 7;
    public static final int DATA_SECURITY = 8;
    /**
     * The sequence skips 9: codes run 0 to 8, then 10 to 19, and each value is distinct.
     */
    public static final int PRINT_DATA = 10;
    public static final int GET_CARD_NO = 11;
    public static final int SHOW_MESSAGE = 12;
    public static final int GET_PRINTER_STATE = 13;
    public static final int DISCONNECT = 14;
    public static final int CANCEL_CURRENT_CMD = 15;
    public static final int SHOW_MENU = 16;
    public static final int UPDATE_DEVICE_ICPARAMS = 17;
    public static final int UPDATE_DEVICE_ICPUBLICKEY = 18;
    public static final int UPDATE_IC_TC = 19;


}
