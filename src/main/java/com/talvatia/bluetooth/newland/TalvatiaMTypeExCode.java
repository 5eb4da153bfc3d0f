/*
 * Integer error codes from 1000 to 1006 for driver, device-parameter, track, PIN, keyboard and
 * plain account-number failures.
 */
package com.talvatia.bluetooth.newland;

public class TalvatiaMTypeExCode {
	public static final int DRIVER_NOT_FOUND = 1000;
	public static final int INIT_DRIVER_FAIED = 1001;
	public static final int INIT_DEVICE_PARAMS_FAILED = 1002;
	public static final int GET_TRACKTEXT_FAILED = 1003;
	public static final int GET_PININPUT_FAILED = 1004;
	public static final int GET_KEYBOARD_VALUE_FAILED = 1005;
	public static final int GET_PLAIN_ACCOUNT_NO_FAILED = 1006;
}
