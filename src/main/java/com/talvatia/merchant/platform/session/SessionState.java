/*
 * Holds session state for the whole process in static fields: the terminal, operator and merchant
 * ids, the session token, the Bluetooth service, and device status flags. All fields are static,
 * so every caller reads and writes the same values without creating an instance. clearSession
 * resets the four identity fields and leaves the Bluetooth service, connection, printer and demo
 * flags as they are.
 */
package com.talvatia.merchant.platform.session;

import com.talvatia.bluetooth.TalvatiaBluetoothService;

public class SessionState {

    private static TalvatiaBluetoothService bluetoothService;
    public static final int TYPE_BLUETOOTH = 0;
    public static final int TYPE_USB = 1;
    public static final int TYPE_NETWORK = 2;
    public static final int TYPE_SERIAL = 3;
    private static String terminalId;
    private static String operatorId;
    private static String merchantId;
    private static String sessionToken;
    /**
     * Starts false and changes only through setBluetoothConnected; setting the service does not
     * update it.
     */
    private static boolean bluetoothConnected = false;
    /**
     * Starts true, so the printer counts as ready until setPrinterReady changes it.
     */
    private static boolean printerReady = true;

    /**
     * Starts false, and clearSession does not reset it.
     */
    private static boolean demoMode = false;

    public static TalvatiaBluetoothService getBluetoothService() {
        return bluetoothService;
    }

    public static boolean isBluetoothConnected() {
        return bluetoothConnected;
    }

    public static void setBluetoothConnected(boolean connected) {
        bluetoothConnected = connected;
    }

    public static boolean isPrinterReady() {
        return printerReady;
    }

    public static void setPrinterReady(boolean printerReady) {
        SessionState.printerReady = printerReady;
    }

    public static String getMerchantId() {
        return merchantId;
    }

    /**
     * Only the reference is stored, and clearSession keeps it.
     */
    public static void setBluetoothService(
            TalvatiaBluetoothService bluetoothService) {
        SessionState.bluetoothService = bluetoothService;
    }

    public static void setMerchantId(String merchantId) {
        SessionState.merchantId = merchantId;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static void setSessionToken(String sessionToken) {
        SessionState.sessionToken = sessionToken;
    }

    public static String getTerminalId() {
        return terminalId;
    }

    public static void setTerminalId(String terminalId) {
        SessionState.terminalId = terminalId;
    }

    public static String getOperatorId() {
        return operatorId;
    }

    public static void setOperatorId(String operatorId) {
        SessionState.operatorId = operatorId;
    }

    /**
     * The getters return null for these four fields until they are set again.
     */
    public static void clearSession() {
        SessionState.terminalId = null;
        SessionState.operatorId = null;
        SessionState.merchantId = null;
        SessionState.sessionToken = null;
    }

    public static boolean isDemoMode() {
        return demoMode;
    }

    public static void setDemoMode(boolean demoMode) {
        SessionState.demoMode = demoMode;
    }
}
