/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: hex dump for logs. */
package com.newland.mtype.util;

public final class Dump {
	private Dump() {
	}

	/** Upper-case hex, one space between bytes, a line break after every 16. */
	public static String getHexDump(byte[] data) {
		if (data == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			sb.append(String.format("%02X", data[i] & 0xFF));
			sb.append(i % 16 == 15 ? '\n' : ' ');
		}
		return sb.toString().trim();
	}
}
