/*
 * Static helpers for a Bluetooth POS SDK that convert between hex, binary, ASCII and byte forms,
 * hash with MD5, format cent amounts, pick a value out of TLV hex data, judge POS firmware version
 * strings and post display text to a Handler. Every persisted value lives in the one private
 * SharedPreferences file "sdk_parameterValues", and each save method writes the keys its get
 * counterpart reads, using the synchronous commit(). checkKeyValidity combines the saved device,
 * the member from SDKApplicationData and the key update record written by saveKeyUpdateDate to
 * decide whether keys must be downloaded again. getIssuerData builds on Hex2Bin and
 * hexStringToBytes, and hexToAscii builds on hexToAlg.
 */
package com.talvatia.bluetooth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.SDKApplicationData;
import com.talvatia.bluetooth.SDKBtGloable;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.MACEntity;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.merchant.platform.utils.AppLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 工具类
 * 
 */
public class SDKTools {

	/********************************************************
	 * @Title : EncoderByMd5
	 * @Description : 用Md5做加密
	 ********************************************************/
	public static String EncoderByMd5(String str) {
		// Returns the MD5 digest as hex; if no "MD5" MessageDigest can be obtained, the stack
		// trace is printed and "" is returned instead of throwing.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Each char is narrowed to one byte by a cast, so only its low 8 bits feed the digest; for
		// ASCII text this equals hashing the text's bytes.
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer builder = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff turns the signed byte into 0..255, and values below 16 get a
			// leading "0", so each byte yields exactly two lower-case digits and the 16-byte
			// digest gives 32 characters; byte -15 becomes 241, written "f1".
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				builder.append("0");
			builder.append(Integer.toHexString(val));
		}
		String md5StringBuilder = builder.toString();
		return md5StringBuilder;
	}

	/****************************************************************
	 *
	 * 说明：16进制转化成2进制
	 *
	 ****************************************************************/
	public static String Hex2Bin(String strHex) {
		// 校验.
		if (strHex == null || strHex.length() % 2 != 0) {
			// Null input or an odd length returns null before any parsing; a character that is not
			// a hex digit makes Integer.parseInt throw NumberFormatException.
			return null;
		}

		StringBuilder sbBin = new StringBuilder();
		for (int i = 0; i < strHex.length(); i++) {
			// Each hex digit becomes exactly four bits by prefixing "0000" and keeping the last
			// four characters, so "9F" gives "1001" + "1111" = "10011111", the form getIssuerData
			// slices to read a tag's low five bits.
			int num = Integer.parseInt(strHex.substring(i, i + 1), 16);
			String strBin = "0000" + Integer.toBinaryString(num);// 高位补零至4位
			sbBin.append(strBin.substring(strBin.length() - 4));
		}

		return sbBin.toString();
	}

	/********************************************************
	 * @Title : asciiToHex
	 * @Description : 普通字符串转Hex
	 ********************************************************/
	public static String asciiToHex(String asciiStr) {
		// Appends Integer.toHexString of each char with no padding, so "AB" gives "4142", but a
		// char below 0x10 gives one digit and one above 0xFF gives more than two, which
		// hexToAscii's fixed two-digit pairs do not read back.
		StringBuilder sbBin = new StringBuilder();
		// 拆成单个char
		char[] chars = asciiStr.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			sbBin.append(Integer.toHexString(chars[i]));
		}
		return sbBin.toString();
	}

	/**
	 * Debug dump of the first len bytes, each as two upper-case digits in brackets with a space on
	 * either side, so {0x01, 0x9F} gives " [01]  [9F] "; len must not exceed data.length.
	 */
	public static String byteToHex(int len, byte[] data) {
		StringBuffer sbhex = new StringBuffer();
		String hexchar = "0123456789ABCDEF";
		for (int i = 0; i < len; i++) {
			// High nibble: mask with 0xf0 and shift right by 4, so 0x9F gives 9; the low nibble is
			// masked with 0x0f, and its zero shift changes nothing.
			sbhex.append(" [" + hexchar.charAt((data[i] & 0xf0) >> 4));
			sbhex.append(hexchar.charAt((data[i] & 0x0f) >> 0) + "] ");
		}
		return sbhex.toString();
	}

	/**
	 * 字节数组转16进制字符串
	 * 
	 * @param src
	 * @return
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder();
		// Null or empty input returns null, not "", so callers must check the result.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// As in EncoderByMd5, & 0xFF maps the signed byte to 0..255, and a one-digit value
			// gets a leading 0: {0x0A, (byte) 0xFF} gives "0aff" in lower case.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * CHAR 转 BYTE
	 * 
	 * @param c
	 * @return
	 */
	private static byte charToByte(char c) {
		// The position of c in the upper-case digit string is its value, so 'B' gives 11;
		// lower-case and other chars give -1, which is why hexStringToBytes upper-cases its input
		// first.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/********************************************************
	 * @Title : checkKeyValidity
	 * @Description : 检测秘钥是否过期或者更换了新的POS
	 * 
	 * @param macAddr
	 *            当前连接POS的Mac地址
	 * @param context
	 * @return true 秘钥有效，或者更换了新的POS
	 *         <p>
	 *         false 秘钥已过期，需要重新下载
	 ********************************************************/
	public static boolean checkKeyValidity(String macAddr, Context context) {

		// Starts false, so every path that reaches neither of the two true assignments, a null
		// member included, reports that the keys must be downloaded again.
		boolean bool = false;
		/*
		 * 1.判断是否保存了连接POS的信息
		 */
		SDKBtDevice deviceInfo = getBluetoothDevice(context);
		AppLog.info("sampleSDK", "deviceInfo = " + deviceInfo);

		if (deviceInfo != null) {
			/*
			 * 检测是否需要重新下载秘钥:已连接POS，检测POS是否发生变化，在检测秘钥是否过期
			 */

			/*
			 * 获取终端号，这个不会一直存在，如果是首次启动必须加多判断！
			 */
			SDKMemberEntity member = SDKApplicationData.getInstance().getMember(
					context);
			AppLog.info("sampleSDK", "持久化member = " + member);

			if (member != null) {
				AppLog.info("sampleSDK", "持久化termId = " + member.getTermId());

				/*
				 * 更新时的终端号，更新时刻
				 */
				String[] lastUpdateData = getKeyUpdateDate(context);

				if (lastUpdateData != null) {
					for (int i = 0; i < lastUpdateData.length; i++) {
						AppLog.info("sampleSDK", "上一次更新的已经存储的数据  = "
								+ lastUpdateData[i]);
					}

				}

				if (lastUpdateData != null) {

					/*
					 * 当前更新时的终端号，更新时刻
					 */
					String[] currentUpdateData = new String[2];
					// The current record has the same shape that getKeyUpdateDate returns: index 0
					// is the member's term id and index 1 is the current time in milliseconds as a
					// string.
					currentUpdateData[0] = member.getTermId();
					currentUpdateData[1] = String.valueOf(System
							.currentTimeMillis());

					for (int i = 0; i < currentUpdateData.length; i++) {
						AppLog.info("sampleSDK", "当前即将要更新的数据 = "
								+ currentUpdateData[i]);
					}

					/*
					 * 保存的最初下载秘钥时的时间与当前时间比较，超过24小时则需要重新下载
					 */
					boolean needDownload = false;
					// Elapsed time since the saved update. Saved at t and checked at t + 25 h
					// gives 90,000,000 ms, more than the 86,400,000 ms of 24 hours, so
					// needDownload is true. After resetKeyUpdateDate the saved time is 0, so the
					// gap is the whole epoch time and needDownload is true as well.
					long different = Long.parseLong(currentUpdateData[1])
							- Long.parseLong(lastUpdateData[1]);
					long hour24 = (long) 24 * 60 * 60 * 1000;// 毫秒
					if (different > hour24) {
						needDownload = true;
					}
					// Decision below: a macAddr that differs from the saved device address gives
					// true, since that is another POS. For the same POS the result is true only
					// when the saved term id ends with the current one and 24 hours have not
					// passed. Saved "12345678", current "12345678", 2 h ago gives true; a saved ""
					// after a reset gives false, because "" does not end with a non-empty id.
					// macAddr must not be null.
					AppLog.info("sampleSDK", "上一次更新是否已经过期(超过24小时)  = "
							+ needDownload);

					/*
					 * 直接与上次比较即可
					 */
					if (macAddr.equals(deviceInfo.getAddress())) {
						// 连接的是同一台POS,检查终端号是否变化以及秘钥是否过期
						if (lastUpdateData[0].endsWith(currentUpdateData[0])
								&& !needDownload) {
							//是同一台POS，并且秘钥可用
							bool = true;
						}
					} else {
						// 更换了新的POS
						bool = true;
					}
				}

			}
		}

		return bool;
	}

	public static boolean checkString(String str) {
		// True only for a non-null string holding at least one char above a space: "" and "  \t"
		// both give false, because trim strips leading and trailing chars up to ' '.
		if (str != null && str.length() != 0 && str.trim().length() != 0) {
			return true;
		}
		return false;
	}

	/********************************************************
	 * @Title : decToHex4Ascii
	 * @Description : 普通字符串转Hex，不足6位时高位补"30"
	 ********************************************************/
	public static String decToHex4Ascii(String asciiStr) {
		// Null in, null out; otherwise each char becomes unpadded hex, as in asciiToHex.
		if (asciiStr == null) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();

		int len = asciiStr.length();
		// 拆成单个char
		for (int i = 0; i < len; i++) {

			char asciiChar = asciiStr.charAt(i);
			stringBuilder.append(Integer.toHexString(asciiChar));

		}

		/* 高位补零至6位 */
		int strLen = stringBuilder.length();
		// Left-pads with "30" pairs toward six hex chars. "12" gives "3132", length 4, sum = (6 -
		// 4) / 2 = 1, result "303132"; "" gets three pairs, "303030". An odd short length rounds
		// down, so length 5 gives (6 - 5) / 2 = 0 and no padding; results already six or longer
		// are left as they are.
		if (strLen < 6) {
			int sum = 6 - strLen;
			sum = sum / 2;

			StringBuilder temp = new StringBuilder();
			for (int i = 0; i < sum; i++) {
				temp.append("30");
			}

			stringBuilder.insert(0, temp);
		}

		return stringBuilder.toString();
	}

	/**
	 * 将POSTYPE转换为交易码
	 * 
	 * @param POSTYPE
	 * @return
	 */
	public static String enumBtCommand2tradeCode(EnumBtCommand POSTYPE) {
		// Maps each listed command to its four-character trade code; null input and any command
		// not listed in the switch return null.
		String result = null;

		if (POSTYPE == null) {
			return result;
		}

		switch (POSTYPE) {
		case MAKE_COLLECTIONS:
			result = "TX02";
			break;
		case CARD_BALANCE:
			result = "PQ01";
			break;
		case MOBILE_RECHARGE:
			result = "PY41";
			break;
		case QQ_RECHARGE:
			result = "PY42";
			break;
		case PAYMENT_REPEAL:
			result = "CX02";
			break;
		case CARD_REPAY:
			result = "PT01";
			break;
		case CARD_TRANSFER:
			result = "PT13";
			break;
		case WITHHOLD_MONEY:
			result = "AC02";
			break;
		case WITHHOLD_SIGN:
			result = "PA04";
			break;
		case FINANCE_REPAY:
			result = "PT42";
			break;
		case ORDER_PAYMENT:
			result = "PY55";
			break;
		case GOLDEN_ACCOUNT_RECHARGE:
			result = "PV11";
			break;

		default:
			break;
		}

		return result;
	}

	/********************************************************
	 * @Title : formatAmt
	 * @param amt
	 * @return :
	 * @Description : 小数点格式化金额
	 ********************************************************/
	public static String formatAmt(String amt) {
		// "0.00" is the fallback for anything Long.parseLong rejects, including null, "", decimals
		// and values outside the long range.
		String aft_amt = "0.00";
		String tam = "";
		try {
			Long.parseLong(amt);
		} catch (Exception e) {
			return aft_amt;
		}

		// The sign is split off into tam and put back in front at the end, so "-150" is formatted
		// as "150", giving "1.50", and returned as "-1.50".
		if (amt.startsWith("-")) {// 如果是负数。前加负号
			tam = amt.substring(1);
			amt = tam;
			tam = "-";
		}
		if (amt == null || amt.trim().length() == 0) {
			return "0.00";
		}
		// Input is in cents: the last two digits become the fraction, so "12345" gives "123.45"
		// and "100" gives "1.00".
		if (amt.length() > 2) {
			String aa = amt.substring(0, amt.length() - 2);
			aa += "." + amt.substring(amt.length() - 2, amt.length());
			aft_amt = aa;
		} else {
			// Two digits or fewer are left-padded with zeros to three and formatted again through
			// the branch above: "5" becomes "005" and then "0.05", "42" becomes "042" and then
			// "0.42". The recursion ends because the padded string is longer than two.
			while (true) {
				if (amt.length() <= 2) {
					amt = "0" + amt;
				} else {
					break;
				}
			}

			aft_amt = formatAmt(amt);
		}
		aft_amt = tam + aft_amt;
		return aft_amt;
	}

	/********************************************************
	 * @Title : generateString
	 * @Description : 根据输入的长度生成随机字符串，不大于此长度
	 * 
	 * @param length
	 * @return
	 ********************************************************/
	public static String generateString(int length) {
		// The length is 1 + floor(nextDouble() * length), so it falls between 1 and length
		// inclusive: length 8 with nextDouble 0.5 gives 1 + 4 = 5. Length 0 still yields one
		// character.
		SecureRandom random = new SecureRandom();
		int len = (int) ((1 + random.nextDouble() * (length - 1 + 1)));
		StringBuffer sb = new StringBuffer();
		// Each character is drawn uniformly from these 62 digits and letters by
		// SecureRandom.nextInt.
		String key = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for (int i = 0; i < len; i++) {
			int number = random.nextInt(key.length());
			sb.append(key.charAt(number));
		}
		return sb.toString();
	}

	/**
	 * 读取蓝牙设备信息
	 * 
	 * @param context
	 */
	public static SDKBtDevice getBluetoothDevice(Context context) {

		// Reads the three device keys with "" defaults and always returns a new SDKBtDevice, never
		// null; when nothing was saved, or after resetBluetoothDevice, all three fields are empty
		// strings.
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		String strDeviceName = parameterValues.getString(
				"sdk_device_name", "");
		String strMacAddr = parameterValues.getString(
				"sdk_device_mac", "");
		String strVersion = parameterValues.getString(
				"sdk_device_version", "");
		SDKBtDevice deviceInfo = new SDKBtDevice(strDeviceName, strMacAddr,
				strVersion);
		return deviceInfo;
	}

	/**
	 * get the bluetooth device version
	 * 
	 * @param context
	 * @return
	 */
	public static String getBluetoothVersion(Context context) {
		// Reads the same "sdk_device_version" key that saveBluetoothVersion and
		// saveBluetoothDevice write; "" when it is unset.
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		String strDeviceName = parameterValues.getString(
				"sdk_device_version", "");

		return strDeviceName;
	}

	/**
	 * 获取缓存值
	 * 
	 * @param context
	 */
	public static String getCookie(Context context) {

		// Reads only the persisted copy; saveCookie also sets SDKConnectionConfig.savedCookie,
		// which this method does not consult.
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		String cookie = parameterValues.getString("sdkCookie", "");

		return cookie;
	}

	/********************************************************
	 * @Title : getFylocation
	 * @Type : SDKTools
	 * @Description : 获取位置信息
	 * 
	 * @param c
	 * @return
	 ********************************************************/
	public static FyLocation getFylocation(Context c) {
		return FyLocationUtil.getLastSavedLocation(c);
	}

	/********************************************************
	 * @Title : getICParamVer
	 * @Description : 获取IC参数版本号
	 * 
	 * @param context
	 * @return
	 ********************************************************/
	public static String getICParamVer(Context context) {

		// Returns "" until saveICParamVer has stored a non-null version.
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		String iCPublicVer = parameterValues.getString(
				"ic_param_ver", "");

		return iCPublicVer;
	}

	/************************** IC卡相关存储代码 ************************/

	/********************************************************
	 * @Title : getICPublicVer
	 * @Description : 获取IC公钥版本号
	 * 
	 * @param context
	 * @return
	 ********************************************************/
	public static String getICPublicVer(Context context) {

		// Counterpart of saveICPublicKeyVer; returns "" until a non-null version has been saved.
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		String iCPublicVer = parameterValues.getString(
				"ic_public_key_ver", "");

		return iCPublicVer;
	}

	/********************************************************
	 * @Title : getIssuerData
	 * @param data
	 * @param tag
	 * @return
	 * @Description : 从TLV数据中取出指定tag的值
	 ********************************************************/
	public static byte[] getIssuerData(String data, String tag) {
		// Data is a hex string, two characters per byte, scanned from index 0 as consecutive tag,
		// length and value elements; null data is treated as length 0 and so returns null.
		int datas;
		if (data != null) {
			datas = data.length();
		} else {
			datas = 0;
		}

		int i = 0;
		String b;
		for (;;) {
			// The scan gives up with null once fewer than seven characters remain from i, which
			// also covers i having run past the end after a skip.
			if (i + 6 >= datas) {
				b = null;
				break;
			}
			// A tag whose first byte has low five bits 11111 is two bytes long, so its one-byte length
			// sits at i+4..i+6; otherwise the tag is one byte and the length is at i+2..i+4. Each
			// branch moves i to the last char of the value, and the i++ below steps onto the next
			// tag.
			if (Hex2Bin(data.substring(i, i + 2)).substring(3, 8).equals(
					"11111")) {
				// Two-byte tags are only skipped, never compared, so tag can match only a one-byte
				// tag such as "91"; the match is case-sensitive, so tag and data must use the same
				// letter case.
				int c = Integer.valueOf(data.substring(i + 4, i + 6), 16);
				i = i + 4 + 2 + c * 2 - 1;
			} else if (data.substring(i, i + 2).equals(tag)) {
				// Trace for data "9F2701809102AABB" with tag "91": at i = 0, "9F" has low bits
				// 11111 and length 01, so i = 0 + 4 + 2 + 2 - 1 = 7 and then 8. At 8, "91" matches
				// with length 02, so the value is characters 12 to 16, "AABB", returned as {0xAA,
				// 0xBB}.
				int c = Integer.valueOf(data.substring(i + 2, i + 4), 16);
				// A length that runs past the end of data gives null instead of a short value.
				if (i + 4 + c * 2 <= datas) {
					b = data.substring(i + 4, i + 4 + c * 2);
				} else {
					b = null;
				}
				break;
			} else {
				int c = Integer.valueOf(data.substring(i + 2, i + 4), 16);
				i = i + 2 + 2 + c * 2 - 1;
			}
			i++;
		}

		AppLog.info("sampleSDK", "tag " + tag + "we need value  = " + b);

		// hexStringToBytes returns null for a null b, so a tag that is not found and a truncated
		// value both come back as null.
		return hexStringToBytes(b);
	}

	/********************************************************
	 * @Title : getKeyUpdateDate
	 * @Type : SDKTools
	 * @Description : 获取秘钥更新时的终端号，时刻
	 * 
	 * @param c
	 * @return String[] 0 此时的终端号，1此时的时刻
	 ********************************************************/
	public static String[] getKeyUpdateDate(Context c) {

		// Missing keys read as term id "0" and time 0; resetKeyUpdateDate instead stores "" and 0.
		// In either case the time 0 makes checkKeyValidity see more than 24 hours.
		SharedPreferences parameterValues = c.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		long time = parameterValues
				.getLong("sdk_key_update_time", 0);
		String termId = parameterValues.getString(
				"sdk_key_update_term_id", "0");
		String[] str = new String[2];
		str[0] = termId;
		str[1] = String.valueOf(time);

		return str;
	}

	/********************************************************
	 * @Title : getLocalAppFunc
	 * @Type : SDKTools
	 * @Description : 从本地读取菜单权限
	 * 
	 * @param context
	 * @return
	 ********************************************************/
	public static List<Boolean> getLocalAppFunc(Context context) {

		// Always returns six flags in fixed order, index n coming from "sdk_local_app_func_n" and
		// each false when unset; saveLocalAppFunc writes the same six keys.
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		// 应用权限
		List<Boolean> appFuncList = new ArrayList<Boolean>();
		boolean bool0 = parameterValues.getBoolean(
				"sdk_local_app_func_0", false);
		boolean bool1 = parameterValues.getBoolean(
				"sdk_local_app_func_1", false);
		boolean bool2 = parameterValues.getBoolean(
				"sdk_local_app_func_2", false);
		boolean bool3 = parameterValues.getBoolean(
				"sdk_local_app_func_3", false);
		boolean bool4 = parameterValues.getBoolean(
				"sdk_local_app_func_4", false);
		boolean bool5 = parameterValues.getBoolean(
				"sdk_local_app_func_5", false);

		appFuncList.add(bool0);
		appFuncList.add(bool1);
		appFuncList.add(bool2);
		appFuncList.add(bool3);
		appFuncList.add(bool4);
		appFuncList.add(bool5);

		return appFuncList;
	}

	/********************************************************
	 * @Title : getLocalIpAddress
	 * @Type : SDKTools
	 * @Description : 获取本地ip地址
	 * 
	 * @return
	 ********************************************************/
	public static String getLocalIpAddress() {
		// Returns the first non-loopback IPv4 address in the order the interfaces and their
		// addresses are enumerated; IPv6 addresses are skipped, and null comes back when none is
		// found or when a SocketException is logged.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						String ipaddress = inetAddress.getHostAddress()
								.toString();
						return ipaddress;
					}
				}
			}
		} catch (SocketException ex) {
			AppLog.error("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * 获取MAC中固定参数
	 * 
	 * @param macEntity
	 * @return
	 */
	public static String getMacResource(MACEntity macEntity) {
		// Builds fixed-width fields by left-padding with spaces: the txn serial to 10, the
		// location to 40 and the term id to 16. busiCd and mchntCd go in as they are, followed by
		// 40 trailing spaces. A txn serial "123" becomes 7 spaces then "123". A field already
		// longer than its width is appended whole, because the padding count is then negative and
		// the loop does not run.
		StringBuffer sb = new StringBuffer();
		sb.append(macEntity.getBusiCd());

		String s1 = macEntity.getTxnSsn();
		int len1 = 10 - s1.length();
		for (int i = 0; i < len1; i++) {
			sb.append(" ");
		}
		sb.append(s1);

		String s2 = macEntity.getLocationInfo();
		int len2 = 40 - s2.length();
		for (int i = 0; i < len2; i++) {
			sb.append(" ");
		}
		sb.append(s2);
		String s3 = macEntity.getTermId();
		int len3 = 16 - s3.length();
		for (int i = 0; i < len3; i++) {
			sb.append(" ");
		}
		sb.append(s3);

		sb.append(macEntity.getMchntCd());

		int len = 40;
		for (int i = 0; i < len; i++) {
			sb.append(" ");
		}
		return sb.toString();
	}

	/********************************************************
	 * @Title : getMemberObject
	 * @Type : SDKTools
	 * @Description : 获取持久化的member
	 * 
	 ********************************************************/
	public static SDKMemberEntity getMemberObject(Context c) {
		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		// When no JSON is stored, or only blanks, a new default SDKMemberEntity is returned rather
		// than null; otherwise the result is what ObjectJsonMapper.parseJsonObject gives for the
		// JSON that saveMemberObject wrote.
		String memberJson = pres.getString("sdk_member_object", "");
		SDKMemberEntity temMember = new SDKMemberEntity();
		if (checkString(memberJson)) {
			temMember = ObjectJsonMapper.parseJsonObject(
					memberJson, SDKMemberEntity.class);
		}
		return temMember;
	}

	public static String[] getPOSInfo(Context context) {
		// Index 0 holds the "sdk_mchntcd" value and index 1 the "sdk_termId" value, as savePOSInfo
		// stores them; each is "" when unset.
		String[] pos = new String[2];
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		pos[0] = parameterValues.getString("sdk_mchntcd", "");
		pos[1] = parameterValues.getString("sdk_termId", "");
		return pos;
	}

	/********************************************************
	 * @Title : getPosType
	 * @Type : SDKTools
	 * @Description : 获取持久化的pos_type
	 * 
	 * @param c
	 ********************************************************/
	public static String getPosType(Context c) {

		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		// Written by savePosType; "" when never saved.
		String pos_type = pres.getString("sdk_pos_type", "");

		return pos_type;
	}

	/**
	 * get system time
	 * 
	 * @return
	 */
	public static String getSystemDateTime() {
		// Formats the current time as "yyyy-MM-dd HH:mm:ss" with a new formatter on each call,
		// using the device's default time zone and locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String resultTime = formatter.format(new Date(System
				.currentTimeMillis()));
		return resultTime;
	}

	/***************************************************************************
	 * 
	 * 说明：Hex转成Bytes
	 * 
	 ***************************************************************************/
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Upper-casing lets charToByte read "0aff" as well as "0AFF"; both give {0x0A, (byte)
		// 0xFF}. An odd length drops the last character, since length is halved, and non-hex
		// characters are not checked. Null or "" returns null.
		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];

		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The high digit is shifted into the top nibble and OR-ed with the low digit, so "9F"
			// gives 9 << 4 | 15 = 0x9F.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}

		return d;
	}

	/********************************************************
	 * @Title : hexToAlg
	 * @param hex
	 * @return :
	 * @Description : 16进制字符串转为整数
	 ********************************************************/
	public static int hexToAlg(String hex) {
		int des = 0;
		int temp = 0;
		// Reads digits right to left, multiplying each by 16 raised to its position: "1F" gives 15
		// * 1 + 1 * 16 = 31. The double from Math.pow is narrowed back to int by the compound +=.
		hex = hex.toUpperCase();
		int lenght = hex.length();
		while (lenght > 0) {
			temp = hex.charAt(lenght - 1);
			if (temp >= '0' && temp <= '9') {
				temp = temp - '0';
			} else {
				// After upper-casing, letters are offset from '7' (55) because 'A' is 65, so 'A'
				// gives 10 and 'F' gives 15; characters outside 0-9 and A-F are not rejected, so
				// 'G' gives 16.
				temp = temp - '7';
			}
			des += temp * Math.pow(16, hex.length() - lenght);
			lenght--;
		}
		return des;
	}

	/********************************************************
	 * @Title : hexToAscii
	 * @Description : Hex转普通字符串
	 * @param hex
	 * @return :
	 ********************************************************/
	public static String hexToAscii(String hex) {
		StringBuilder result = new StringBuilder();
		// Reads two hex digits per char, so "4142" gives "AB", and an odd trailing digit is
		// ignored; this inverts asciiToHex for chars 0x10 to 0xFF.
		int length = hex.length() / 2;
		for (int i = 0; i < length; i++) {
			String currentCode = hex.substring(i * 2, i * 2 + 2);
			int code = hexToAlg(currentCode);
			result.append(String.valueOf((char) code));
		}
		return result.toString();
	}

	/********************************************************
	 * @Title : inspectionDate
	 * @Type : SDKTools
	 * @return :
	 * @Description : 按与服务器的时间差校正后的当前时间
	 ********************************************************/
	public static Date inspectionDate() {
		// Adds the offset from SDKBtGloable.getServerTimeDistance() to the current time in
		// milliseconds, the unit of Date.getTime; a zero offset gives the device clock unchanged.
		long startTime = SDKBtGloable.getServerTimeDistance();
		Date newDate = new Date();
		newDate.setTime(startTime + newDate.getTime());
		return newDate;
	}

	/********************************************************
	 * @Title : isICCardSupport
	 * @Type : SDKTools
	 * @Description : 判断是否是支持IC卡的版本
	 * 
	 * @return true 表示支持
	 ********************************************************/
	public static boolean isICCardSupport() {
		// Versions are compared as strings, character by character, not numerically:
		// "FY_ME31_FZG2.10" beats "FY_ME31_FZG2.04" because '1' > '0' after "2.". The rules are
		// tried in order: "FY_DCP8" anywhere, the "FY" prefix with its threshold, the "01" prefix,
		// only exactly "1.00.07" among "1.00." versions, and exactly "000000". Null, empty or any
		// other form gives false.
		String pootBim = SDKBtGloable.getVersion();
		AppLog.debug("sampleSDK", "pos CurrentVersion = " + pootBim);
		if (pootBim != null && pootBim.length() > 0) {
			if (pootBim.contains("FY_DCP8")) {
				return true;
			} else if (pootBim.startsWith("FY")) {
				if (pootBim.compareTo("FY_ME31_FZG2.04") >= 0) {
					return true;
				} else {
					return false;
				}
			} else if (pootBim.startsWith("01")) {
				if (pootBim.compareTo("010401") >= 0) {
					return true;
				} else {
					return false;
				}
			} else if (pootBim.startsWith("1.00.")) {
				if (pootBim.compareTo("1.00.07") == 0) {
					return true;
				} else {
					return false;
				}
			} else if (pootBim.equals("000000")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;// 无版本号
		}
	}

	/********************************************************
	 * @Title : isMenuSupport
	 * @Type : SDKTools
	 * @Description : 判断POS的版本是否支持菜单
	 * 
	 * @return true 支持
	 ********************************************************/
	public static boolean isMenuSupport() {
		// Uses the same string comparison as isICCardSupport with lower thresholds,
		// "FY_ME31_FZG2.03" and "010201". Here an "FY_DCP8" version falls under the "FY" rule and
		// compares below the threshold at 'D' < 'M', and "000000" lacks the "01" prefix, so both
		// give false.
		String pootBim = SDKBtGloable.getVersion();
		AppLog.debug("sampleSDK", "pos CurrentVersion = " + pootBim);
		if (pootBim != null && pootBim.length() > 0) {
			if (pootBim.startsWith("FY")) {
				if (pootBim.compareTo("FY_ME31_FZG2.03") >= 0) {
					return true;
				} else {
					return false;
				}
			} else if (pootBim.startsWith("01")) {
				if (pootBim.compareTo("010201") >= 0) {
					return true;
				} else {
					return false;
				}
			} else
				return false;
		} else {
			return false;// 无版本号
		}
	}

	/**
	 * 检查手机是否连接网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context, a missing ConnectivityManager or no active network all give false;
		// otherwise the active network's isAvailable() decides.
		if (context == null) {
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}

		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	/********************************************************
	 * @Title : isStandardFU
	 * @Description : 根据名称判断是否是标准前缀开头，名称为null时返回true
	 * 
	 * @param fuName
	 * @return
	 ********************************************************/
	public static boolean isStandardFU(String fuName) {
		boolean tag = true;
		if (fuName != null) {
			// Prefix checks ignore case; a null name counts as standard, and any name not starting
			// with "FU" or "TALVATIA" does not.
			if (fuName.toUpperCase().startsWith("FU") || fuName.toUpperCase().startsWith("TALVATIA")) {

				// Traces: "fuxa01" is standard through FUXA, "Talvatia-1" through the full name,
				// and "FUZZ" is not, because it starts with "FU" but with none of the four longer
				// prefixes.
				boolean FUXA = false;
				boolean FUL = false;
				boolean FUBA = false;
				boolean FULLNAME = false;
				// FUXA开头
				if (fuName.toUpperCase().startsWith("FUXA")) {
					FUXA = true;
				}
				// FUL开头
				if (fuName.toUpperCase().startsWith("FUL")) {
					FUL = true;
				}
				// FUBA开头,FUDC开头
				if (fuName.toUpperCase().startsWith("FUBA")
						|| fuName.toUpperCase().startsWith("FUDC")) {
					FUBA = true;
				}
				// 完整名称开头
				if (fuName.toUpperCase().startsWith("TALVATIA")) {
					FULLNAME = true;
				}
				// A name starting with "FU" must also start with one of FUXA, FUL, FUBA or FUDC; a
				// name starting with TALVATIA is standard.
				tag = FUXA || FUL || FULLNAME || FUBA;

			}else {
				tag=false;
			}
		}
		return tag;
	}

	/**
	 * 消息转换
	 * 
	 * @param deal_bt_handler
	 *            返回消息的Handler
	 * @param data
	 *            消息内容
	 */
	public static void pubShowMessage(Handler deal_bt_handler, byte[] data) {
		// The text is a header line followed by byteToHex of the whole array, so {0x01} adds "
		// [01] " after it; data must not be null.
		String str = "下行:\n" + byteToHex(data.length, data);

		// what is the ordinal of EnumBtCommand.SHOW_MESSAGE, so its value changes if that enum's
		// constants are reordered; arg1 1, arg2 15 and the text as obj match what showTaskMessage
		// sends, and sendToTarget queues the message on deal_bt_handler.
		Message msg = Message.obtain(deal_bt_handler,
				EnumBtCommand.SHOW_MESSAGE.ordinal(), 1, 15, str);
		msg.sendToTarget();
	}

	/**
	 * 将存储在本地SharedPreferences中的蓝牙设备的信息置空
	 * 
	 * @param c
	 */
	public static void resetBluetoothDevice(Context c) {
		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		// The keys are overwritten with "" rather than removed, which getBluetoothDevice reads the
		// same way as never saved.
		SharedPreferences.Editor editor = pres.edit();
		editor.putString("sdk_device_name", "");
		editor.putString("sdk_device_mac", "");
		editor.putString("sdk_device_version", "");
		editor.commit();
	}

	/********************************************************
	 * @Title : resetKeyUpdateDate
	 * @Type : SDKTools
	 * @Description : 重置秘钥更新时间
	 * 
	 * @param c
	 ********************************************************/
	public static void resetKeyUpdateDate(Context c) {
		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		// Stores "" and 0, so a later checkKeyValidity finds an expired record whose term id
		// cannot match a non-empty current id, and returns false while the same POS is connected.
		editor.putString("sdk_key_update_term_id", "");
		editor.putLong("sdk_key_update_time", 0l);
		editor.commit();
	}

	/**
	 * 保存蓝牙设备的信息
	 * 
	 * @param context
	 * @param device
	 */
	public static void saveBluetoothDevice(Context context, SDKBtDevice device) {

		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = parameterValues.edit();
		editor.putString("sdk_device_name", device.getName());
		editor.putString("sdk_device_mac", device
				.getAddress());
		// A null version leaves any previously saved version in place, so a device saved without
		// one keeps the last device's version.
		if (device.getVersion() != null)
			editor.putString("sdk_device_version", device
					.getVersion());
		editor.commit();
	}

	public static void saveBluetoothVersion(Context context, String version) {
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = parameterValues.edit();
		// A null version writes nothing, but commit() still runs with an empty edit.
		if (version != null)
			editor.putString("sdk_device_version", version);
		editor.commit();
	}

	/**
	 * 保存缓存值
	 * 
	 * @param context
	 * @param cookie
	 */
	public static void saveCookie(Context context, String cookie) {
		// Sets the in-memory SDKConnectionConfig.savedCookie before persisting; getCookie reads
		// only the stored copy.
		SDKConnectionConfig.savedCookie = cookie;
		SharedPreferences pres = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		editor.putString("sdkCookie", cookie);
		editor.commit();
	}

	/********************************************************
	 * @Title : saveICParamVer
	 * @Description : 保存IC参数数据版本到本地
	 * 
	 * @param context
	 * @param iCParamVer
	 ********************************************************/
	public static void saveICParamVer(Context context, String iCParamVer) {
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = parameterValues.edit();
		// Null keeps the earlier value, which getICParamVer will go on returning.
		if (iCParamVer != null) {
			editor.putString("ic_param_ver", iCParamVer);
		}
		editor.commit();
	}

	/********************************************************
	 * @Title : saveICPublicKeyVer
	 * @Description : 保存IC公钥数据版本到本地
	 * 
	 * @param context
	 * @param iCPublicVer
	 ********************************************************/
	public static void saveICPublicKeyVer(Context context, String iCPublicVer) {

		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = parameterValues.edit();
		// Same null rule as saveICParamVer: the earlier public key version stays stored.
		if (iCPublicVer != null) {
			editor.putString("ic_public_key_ver", iCPublicVer);
		}
		editor.commit();
	}

	/********************************************************
	 * @Title : saveKeyUpdateDate
	 * @Type : SDKTools
	 * @Description : 保存秘钥下载成功时的终端号，时刻
	 * 
	 * @param c
	 * @param terId
	 *            终端号
	 * @param time
	 *            时刻
	 ********************************************************/
	public static void saveKeyUpdateDate(Context c, String terId, long time) {
		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		// The time should be epoch milliseconds, because checkKeyValidity subtracts it from
		// System.currentTimeMillis() and compares the result with 24 hours; terId is compared
		// there with the member's term id.
		editor.putString("sdk_key_update_term_id", terId);
		editor.putLong("sdk_key_update_time", time);
		editor.commit();
	}

	/********************************************************
	 * @Title : saveLocalAppFunc
	 * @Type : SDKTools
	 * @Description : 保存服务器的返回的菜单权限到本地
	 * 
	 * @param context
	 * @param appFuncList
	 *            :六个菜单权限
	 ********************************************************/
	public static void saveLocalAppFunc(Context context,
			List<Boolean> appFuncList) {

		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = parameterValues.edit();
		// The list must hold at least six entries, or get throws IndexOutOfBoundsException;
		// entries past index 5 are ignored, and each entry is unboxed, so a null entry throws
		// NullPointerException.
		editor.putBoolean("sdk_local_app_func_0",
				appFuncList.get(0));
		editor.putBoolean("sdk_local_app_func_1",
				appFuncList.get(1));
		editor.putBoolean("sdk_local_app_func_2",
				appFuncList.get(2));
		editor.putBoolean("sdk_local_app_func_3",
				appFuncList.get(3));
		editor.putBoolean("sdk_local_app_func_4",
				appFuncList.get(4));
		editor.putBoolean("sdk_local_app_func_5",
				appFuncList.get(5));
		editor.commit();
	}

	/********************************************************
	 * @Title : saveMemberObject
	 * @Type : SDKTools
	 * @Description : 持久化member对象
	 * 
	 ********************************************************/
	public static void saveMemberObject(Context c, SDKMemberEntity memberObject) {

		// Stored as JSON from ObjectJsonMapper.toJson under "sdk_member_object", which
		// getMemberObject parses back.
		String memberJson = ObjectJsonMapper.toJson(memberObject);
		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		editor.putString("sdk_member_object", memberJson);

		editor.commit();
	}

	public static void savePOSInfo(Context context, String mchntCd,
			String terId) {
		SharedPreferences parameterValues = context.getSharedPreferences(
				"sdk_parameterValues", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = parameterValues.edit();
		// getPOSInfo reads this pair back as index 0 and index 1.
		editor.putString("sdk_mchntcd", mchntCd);
		editor.putString("sdk_termId", terId);
		editor.commit();
	}

	/********************************************************
	 * @Title : savePosType
	 * @Type : SDKTools
	 * @Description : 保存pos_type
	 * 
	 * @param c
	 * @param pos_type
	 ********************************************************/
	public static void savePosType(Context c, String pos_type) {

		SharedPreferences pres = c.getSharedPreferences("sdk_parameterValues",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pres.edit();
		editor.putString("sdk_pos_type", pos_type);

		editor.commit();
	}

	public static void showTaskMessage(Handler deal_bt_handler, String str) {
		// Same message shape as pubShowMessage, with the caller's text in place of a hex dump.
		Message msg = Message.obtain(deal_bt_handler,
				EnumBtCommand.SHOW_MESSAGE.ordinal(), 1, 15, str);
		msg.sendToTarget();
	}

}
