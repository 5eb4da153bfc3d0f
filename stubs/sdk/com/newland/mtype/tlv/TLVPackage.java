/* Stand-in (own code, not the vendor's) for the ME-series terminal SDK: an ordered set of BER-TLV items.
 * Device parameter tags are three bytes (0xFFxxxx); getValue also finds them by their low two bytes. */
package com.newland.mtype.tlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TLVPackage {
	private final Map<Integer, byte[]> items = new LinkedHashMap<Integer, byte[]>();

	/** Adds an item; a tag already present takes the new value. */
	public void append(int tag, byte[] value) {
		items.put(tag, value);
	}

	public byte[] getValue(int tag) {
		byte[] v = items.get(tag);
		if (v == null && tag <= 0xFFFF) {
			for (Map.Entry<Integer, byte[]> e : items.entrySet()) {
				if (e.getKey() > 0xFFFF && (e.getKey() & 0xFFFF) == tag) {
					return e.getValue();
				}
			}
		}
		return v;
	}

	public List<Integer> getTags() {
		return new ArrayList<Integer>(items.keySet());
	}

	/** BER-TLV: tag bytes, length (short or 0x81/0x82 long form), value. */
	public byte[] pack() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<Integer, byte[]> e : items.entrySet()) {
			int tag = e.getKey();
			byte[] v = e.getValue() == null ? new byte[0] : e.getValue();
			for (int shift = 24; shift >= 0; shift -= 8) {
				int b = (tag >>> shift) & 0xFF;
				if (b != 0 || shift == 0 || (tag >>> shift) > 0xFF) {
					out.write(b);
				}
			}
			if (v.length < 0x80) {
				out.write(v.length);
			} else if (v.length <= 0xFF) {
				out.write(0x81);
				out.write(v.length);
			} else {
				out.write(0x82);
				out.write(v.length >> 8);
				out.write(v.length & 0xFF);
			}
			out.write(v, 0, v.length);
		}
		return out.toByteArray();
	}
}
