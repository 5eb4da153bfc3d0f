/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: hex conversion and TLV packages. */
package com.newland.mtype.util;

import com.newland.mtype.tlv.TLVPackage;

public final class ISOUtils {
	private ISOUtils() {
	}

	/** "0A1b" gives {0x0A, 0x1B}; an odd length gets a leading 0. */
	public static byte[] hex2byte(String hex) {
		if (hex == null) {
			return null;
		}
		String s = hex.length() % 2 == 0 ? hex : "0" + hex;
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	public static TLVPackage newTlvPackage() {
		return new TLVPackage();
	}
}
