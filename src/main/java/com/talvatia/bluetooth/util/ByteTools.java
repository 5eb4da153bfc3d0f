/*
 * Byte helpers for binary messages: concatenating arrays, converting between arrays, byte lists
 * and hex strings, a 2-byte length, and flattening a BtMenuGroup tree. The public toByte walks the
 * tree depth-first through the private overload, which writes one 28-byte record for each item
 * below the root, and then prefixes the record count.
 */
package com.talvatia.bluetooth.util;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.IBtMenuItem;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class ByteTools {
	private static int LENGTH_TAG_LEVEL = 2;
	private static int LENGTH_TAG_SUBINFO = 1;
	private static int LENGTH_TAG_NAME = 20;
	private static int LENGTH_TAG_CODE = 5;

	/**
	 * All lengths are summed first so the result is allocated once; the arrays are then copied in
	 * argument order.
	 */
	public static byte[] appendBytes(byte[]... arrs) {
		int size = 0;
		for (byte[] data : arrs) {
			size += data.length;
		}
		byte[] ret = new byte[size];

		size = 0;
		for (byte[] data : arrs) {
			System.arraycopy(data, 0, ret, size, data.length);
			size += data.length;
		}

		return ret;
	}

	public static List<Byte> byteArrayToList(byte[] data) {
		List<Byte> list = new LinkedList<Byte>();
		for (byte b : data) {
			list.add(b);
		}
		return list;
	}

	public static List<Byte> byteArrayToList(byte[] data, int startPos, int length) {
		List<Byte> list = new LinkedList<Byte>();
		int endPos = 0;
		if (data.length - startPos < length) {
			endPos = data.length;
		} else {
			endPos = startPos + length;
		}
		for (int i = startPos; i < endPos; i++) {
			byte b = data[i];
			list.add(b);
		}
		return list;
	}

	public static byte[] byteListToArray(List<Byte> list) {
		byte[] ret;
		if (list == null) {
			ret = new byte[0];
		} else {
			ret = new byte[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ret[i] = list.get(i);
			}
		}
		return ret;
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF maps a negative byte into 0-255, and one-digit results are
			// zero-padded, so {0x0A, (byte)0xFF} becomes "0aff" in lower case.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	public static byte[] getLength(int length) {
		byte[] l = new byte[2];
		// Big-endian: 300 gives {0x01, 0x2C}, and bits above the low 16 are dropped.
		l[0] = (byte) (length >> 8);
		l[1] = (byte) (length);

		return l;
	}

	/**
	 * 将Hex字符串以每两个字符转换为一个字节
	 * 
	 * @param hexString
	 *            待转换的Hex字符串
	 * @return byte[]
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Upper-casing lets lower-case input match charToByte's table. A trailing odd character is
		// ignored because the length is halved, so "1a2B" gives {0x1A, 0x2B}.
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	final static byte[] EMPTY_MENU_NAME_DATA = new byte[] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20,
			0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };

	/**
	 * 将菜单组转换为字节数组：<br>
	 * 首字节为菜单项总数，其后每个菜单项依次为：2字节上级前缀、1字节层级（无下级菜单时为0）、
	 * 20字节名称（GBK编码，不足以空格补齐）、5字节代码。
	 * 
	 * @param group
	 * @return
	 */
	public static byte[] toByte(BtMenuGroup group) {
		byte[] ret = toByte(null, group, null, 0, 0);

		// The count is the body length divided by the record size 2+1+20+5 = 28, cast to a single
		// byte.
		return appendBytes(new byte[] { (byte) (ret.length
				/ (LENGTH_TAG_LEVEL + LENGTH_TAG_SUBINFO + LENGTH_TAG_NAME + LENGTH_TAG_CODE)) }, ret);
	}

	private static byte[] toByte(byte[] source, IBtMenuItem foodItem, char[] prefixCode, int level, int index) {
		byte[] ret = source == null ? new byte[] {} : source;

		char[] code = new char[4];

		// The root call passes a null prefix, so the root writes no record and only hands "0000"
		// to its children.
		if (prefixCode != null) {
			for (int i = 0; i < code.length; i++) {
				code[i] = prefixCode[i];
			}

			// The child's 1-based index, as a hex digit, replaces the first '0' in the parent's
			// path. The root's first child gets 1000, and that child's second child gets 1200,
			// written as {0x12, 0x00}.
			for (int i = 0; i < code.length; i++) {
				if (code[i] == '0') {
					code[i] = Character.forDigit(index, 16);
					break;
				}
			}

			byte[] prefixCodeData = hexStringToBytes(new String(code));
			// Leaves write 0; other items write their depth, which is 1 for the root's children.
			byte[] level_ = new byte[] { foodItem.isLeaf() ? (byte) 0 : (byte) level };
			byte[] foodItemNameData = new byte[LENGTH_TAG_NAME];
			byte[] foodItemCodeData = new byte[LENGTH_TAG_CODE];
			try {
				byte[] nameData = foodItem.getName().getBytes("GBK");

				// Appending 20 spaces and then copying the first 20 bytes cuts long names and
				// space-pads short ones.
				nameData = appendBytes(nameData,EMPTY_MENU_NAME_DATA);
				
				byte[] codeData = foodItem.getCode().getBytes("GBK");
				System.arraycopy(nameData, 0, foodItemNameData, 0, foodItemNameData.length);
				// Exactly 5 bytes are copied, so a code shorter than 5 GBK bytes makes arraycopy
				// throw, and a longer one is cut.
				System.arraycopy(codeData, 0, foodItemCodeData, 0, foodItemCodeData.length);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			ret = appendBytes(ret, prefixCodeData, level_, foodItemNameData, foodItemCodeData);
		} else {
			code = new char[] { '0', '0', '0', '0' };
		}
		level++;
		if (!foodItem.isLeaf()) {
			int i = 0;
			for (IBtMenuItem item : foodItem.getSubItems()) {
				ret = toByte(ret, item, code, level, ++i);
			}
		}

		return ret;
	}
}
