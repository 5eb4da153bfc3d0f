/*
 * Holds fourteen four-character transaction code strings as public static final constants named
 * transCodeA through transCodeN; the class has no methods, so callers read the values directly by
 * field name.
 */
package com.talvatia.merchant.platform.network;

public class TransCodes {
	public static final String transCodeA = "PY41";

	public static final String transCodeB = "PY42";

	public static final String transCodeC = "PT01";

	public static final String transCodeD = "PT42";

	public static final String transCodeE = "PT13";

	public static final String transCodeF = "PQ01";

	public static final String transCodeG = "TX02";

	public static final String transCodeH = "PY55";

	public static final String transCodeI = "MT04";

	public static final String transCodeJ = "MT01";
	
	public static final String transCodeK = "PQ05";
	
	public static final String transCodeL = "CX02";
	
	public static final String transCodeM = "AC02";
	
	public static final String transCodeN = "PA04";
}
