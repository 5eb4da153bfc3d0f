/* Stand-in (own code, not the vendor's) for the ME-series terminal: the terminal's key and data
 * formats, shared by MESeriesTerminal and by whoever talks to it (the stand-in server issuing its keys).
 * - Keys: DES (8 bytes) or two-key triple DES (16 bytes), ECB, no padding. Working keys are loaded
 *   as issued (the stand-in server issues them in clear); check value = the key encrypting 8 zero bytes.
 * - PIN block: ISO 9564 format 0 (PIN field XOR the 12 right card digits before the check digit),
 *   encrypted with the PIN key.
 * - MAC (X9.9): DES-CBC with the key's first 8 bytes, zero IV, data padded with 0x00 to 8 bytes;
 *   the MAC is the last block (8 bytes, 16 hex digits).
 * - Track data: ASCII track 2 ("PAN=YYMMSSS..."), padded with 0x00 to 8 bytes, encrypted with the data key.
 * - Account hash id: upper-case hex SHA-1 of the card number. */
package com.newland.me;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class TerminalCrypto {
	private TerminalCrypto() {
	}

	public static byte[] ecb(byte[] key, byte[] data, boolean encrypt) {
		try {
			Cipher c;
			if (key.length == 8) {
				c = Cipher.getInstance("DES/ECB/NoPadding");
				c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
			} else {
				byte[] k24 = new byte[24];
				System.arraycopy(key, 0, k24, 0, 16);
				System.arraycopy(key, 0, k24, 16, 8);
				c = Cipher.getInstance("DESede/ECB/NoPadding");
				c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k24, "DESede"));
			}
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException("key or data length", e);
		}
	}

	public static byte[] checkValue(byte[] key) {
		return ecb(key, new byte[8], true);
	}

	static byte[] pad8(byte[] data) {
		return Arrays.copyOf(data, (data.length + 7) / 8 * 8 == 0 ? 8 : (data.length + 7) / 8 * 8);
	}

	public static byte[] mac(byte[] key, byte[] data) {
		byte[] left = Arrays.copyOf(key, 8);
		byte[] padded = pad8(data);
		byte[] block = new byte[8];
		for (int i = 0; i < padded.length; i += 8) {
			for (int j = 0; j < 8; j++) {
				block[j] ^= padded[i + j];
			}
			block = ecb(left, block, true);
		}
		return block;
	}

	public static byte[] pinBlock(byte[] pinKey, String pin, String pan) {
		byte[] pinField = hex(String.format("%02d%s", pin.length(), pin) + "FFFFFFFFFFFFFFFF".substring(pin.length() + 2));
		String digits = pan.substring(0, pan.length() - 1);
		digits = digits.length() >= 12 ? digits.substring(digits.length() - 12) : String.format("%12s", digits).replace(' ', '0');
		byte[] panField = hex("0000" + digits);
		byte[] clear = new byte[8];
		for (int i = 0; i < 8; i++) {
			clear[i] = (byte) (pinField[i] ^ panField[i]);
		}
		return ecb(pinKey, clear, true);
	}

	public static byte[] encryptTrack(byte[] dataKey, String track2) {
		return ecb(dataKey, pad8(track2.getBytes(StandardCharsets.US_ASCII)), true);
	}

	public static String accountHash(String pan) {
		try {
			return toHex(MessageDigest.getInstance("SHA-1").digest(pan.getBytes(StandardCharsets.US_ASCII)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] hex(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i + 1 < s.length(); i += 2) {
			out.write(Integer.parseInt(s.substring(i, i + 2), 16));
		}
		return out.toByteArray();
	}

	public static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}
}
