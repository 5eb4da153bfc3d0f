package com.zalratec.session;

import com.zalratec.session.model.Frame;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a terminal reply into its TLV items. Reply layout: 02, 00 02, two length bytes, the
 * seven header bytes 00 05 FF 00 00 01 31, two bytes body length, the body (items of a two-byte
 * tag, a two-byte big-endian length and the value), 03 and an XOR check byte.
 */
public class PacketParser {

	private static final int BODY_START = 14;

	public List<Frame> parse(byte[] reply) {
		List<Frame> frames = new ArrayList<Frame>();
		if (reply == null || reply.length < BODY_START) {
			return frames;
		}
		int end = Math.min(BODY_START + CardReader.readBigEndian(reply, 12, 2), reply.length);
		int pos = BODY_START;
		while (pos + 4 <= end) {
			byte[] tag = new byte[] { reply[pos], reply[pos + 1] };
			int length = CardReader.readBigEndian(reply, pos + 2, 2);
			pos += 4;
			if (pos + length > end) {
				break;
			}
			byte[] value = new byte[length];
			System.arraycopy(reply, pos, value, 0, length);
			frames.add(new Frame(tag, value));
			pos += length;
		}
		return frames;
	}
}
