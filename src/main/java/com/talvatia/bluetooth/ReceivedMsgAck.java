package com.talvatia.bluetooth;

import android.os.Message;

import com.talvatia.merchant.platform.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the reply frames of the Start and LianDi POS protocols. A reply has the layout the
 * commands use (StartBluetoothCommands / LianDiBluetoothCommands): STX, two serial bytes, a 2-byte
 * length, a 2-byte head length and the head, a 2-byte body length and the body, ETX, LRC. The body
 * is a list of fields, each a 2-byte tag, a big-endian 2-byte length and the value:
 * tag 00 00 (command type), tag 00 01 (the command id being answered), tag 00 02 (two ASCII answer
 * digits, "00" = done), then the data fields of that command. Parsing starts at byte 5, so a frame
 * whose first five and last two bytes were replaced (the LianDi SDK path) reads the same.
 */
public class ReceivedMsgAck {

	public static final String ANSWER_OK = "00";
	/** Answer of a command the user cancelled on the POS. */
	public static final String ANSWER_CANCELLED = "FF";

	/* Data tags of the replies. */
	public static final int TAG_COMMAND_ID = 0x0001;
	public static final int TAG_ANSWER = 0x0002;
	public static final int TAG_TEXT = 0x0005;
	public static final int TAG_MID = 0xBF05;
	public static final int TAG_TID = 0xBF06;
	public static final int TAG_SERIAL = 0xBF07;
	public static final int TAG_PIN = 0xBF08;
	public static final int TAG_TRACK = 0xBF0B;
	public static final int TAG_KEY_DATE = 0xBF0D;
	public static final int TAG_TIME = 0xBF0E;
	public static final int TAG_SECURITY = 0xBF10;
	public static final int TAG_PRINTER_STATE = 0xBF12;
	public static final int TAG_SHOP_NAME = 0xBF13;
	public static final int TAG_CARD_NUMBER = 0xBF14;
	public static final int TAG_FIRMWARE = 0xBF1C;
	public static final int TAG_CARD_TYPE = 0xBF1D;
	public static final int TAG_MENU = 0xBF20;
	public static final int TAG_IC_SEQUENCE = 0xFF0D;
	public static final int TAG_IC_DATA = 0xFF0E;
	public static final int TAG_IC_FLUSHES = 0xFF0F;
	public static final int TAG_IC_TC = 0xFF06;
	public static final int TAG_IC_SCRIPT = 0xFF07;
	public static final int TAG_IC_PRINT = 0xFF0A;
	public static final int TAG_IC_PARAMS_VERSION = 0xFF10;
	public static final int TAG_IC_PUBLIC_KEY_VERSION = 0xFF11;
	public static final int TAG_TMK_STATE = 0xDFE0;
	public static final int TAG_POS_APPROVE_DATA = 0xDFE1;
	public static final int TAG_POS_TMK_REQUEST = 0xDFE3;

	/** Logs the frame carried by a message 27. */
	public void printInputMsg(Message msg) {
		if (msg != null && msg.obj instanceof byte[]) {
			AppLog.info("talvatiaSDK", "上行: " + toHex((byte[]) msg.obj));
		}
	}

	/**
	 * Reads the command id the frame answers, maps it to the Constant.STATE_* value the
	 * BaseMethods dispatch on, stores it with Constant.setSTATE_BT and returns it. A frame that
	 * cannot be read gives STATE_RECEIVE_ERROR.
	 */
	public int getAckType(byte[] frame) {
		int state;
		byte[] cmd = findTag(frame, TAG_COMMAND_ID);
		if (cmd == null || cmd.length < 1) {
			state = Constant.STATE_RECEIVE_ERROR;
		} else {
			state = stateOf(cmd[cmd.length - 1] & 0xFF);
		}
		Constant.setSTATE_BT(state);
		return state;
	}

	/** Command id of a reply (as sent in the command's 00 01 field), or -1. */
	public int getCommandId(byte[] frame) {
		byte[] cmd = findTag(frame, TAG_COMMAND_ID);
		return cmd == null || cmd.length < 1 ? -1 : cmd[cmd.length - 1] & 0xFF;
	}

	static int stateOf(int commandId) {
		switch (commandId) {
		case 0x01: return Constant.STATE_INIT;
		case 0x02: return Constant.STATE_ISSUE;
		case 0x03: return Constant.STATE_UPDATE;
		case 0x10: return Constant.STATE_PWD;
		case 0x11: return Constant.STATE_TRACK;
		case 0x13: return Constant.STATE_SHOW;
		case 0x14: return Constant.STATE_SECURITY;
		case 0x15: return Constant.STATE_QUERY;
		case 0x16: return Constant.STATE_PRINT;
		case 0x17: return Constant.STATE_TEXT;
		case 0x18: return Constant.STATE_MONEY;
		case 0x19: return Constant.STATE_QUICK_FUNCTION;
		case 0x20: return Constant.STATE_GET_CARD_NUMBER;
		case 0x21: return Constant.STATE_MENU_RESULT;
		case 0x22: return Constant.STATE_CANCEL_CURRENT_CMD;
		case 0x30: return Constant.STATE_QUERY_KEY_INFO;
		case 0x31: return Constant.STATE_GET_POS_APPRO_DATA;
		case 0x32: return Constant.STATE_GET_POS_CHECK_KMS;
		case 0x33: return Constant.STATE_GET_POS_TMK_REQU_DATA;
		case 0x34: return Constant.STATE_GET_POS_RESP_UPDATE_TMK;
		case 0x50: return Constant.STATE_ICPARAMS_UPDATE;
		case 0x51: return Constant.STATE_ICPUBLICKEY_UPDATE;
		case 0x52: return Constant.STATE_IC_EMV_BEGIN_TRADE;
		case 0x53: return Constant.STATE_IC_EMV_ONLINE_DATA_RESULT;
		default: return Constant.STATE_RECEIVE_ERROR;
		}
	}

	/** The two answer digits ("00" = done), or "" when the frame has none. */
	public String getAckState(byte[] frame) {
		byte[] v = findTag(frame, TAG_ANSWER);
		return v == null ? "" : new String(v);
	}

	public boolean isAckOk(byte[] frame) {
		return ANSWER_OK.equals(getAckState(frame));
	}

	/**
	 * Device parameters: merchant number, terminal id, device serial, key date, terminal time,
	 * merchant name, firmware version, IC public-key version, IC parameter version.
	 */
	public String[] getInitAck(byte[] frame) throws Exception {
		if (!isAckOk(frame)) {
			throw new Exception("init answer " + getAckState(frame));
		}
		int[] tags = { TAG_MID, TAG_TID, TAG_SERIAL, TAG_KEY_DATE, TAG_TIME, TAG_SHOP_NAME, TAG_FIRMWARE,
				TAG_IC_PUBLIC_KEY_VERSION, TAG_IC_PARAMS_VERSION };
		String[] ret = new String[tags.length];
		for (int i = 0; i < tags.length; i++) {
			ret[i] = text(frame, tags[i]);
		}
		return ret;
	}

	/** Key state: IC parameter version, IC public-key version, TMK state (hex, "01" = present). */
	public String[] getKeyInfoAck(byte[] frame) {
		byte[] state = findTag(frame, TAG_TMK_STATE);
		return new String[] { text(frame, TAG_IC_PARAMS_VERSION), text(frame, TAG_IC_PUBLIC_KEY_VERSION),
				state == null ? "" : toHex(state) };
	}

	public String getCardAck(byte[] frame) throws Exception {
		String card = isAckOk(frame) ? text(frame, TAG_CARD_NUMBER) : null;
		if (card == null) {
			throw new Exception("no card number");
		}
		return card;
	}

	/**
	 * PIN block. A cancelled entry gives Constant.PRESS_CANCEL bytes (the length the tasks read as
	 * "cancelled"); no PIN gives an empty array.
	 */
	public byte[] getPwdAck(byte[] frame) {
		if (ANSWER_CANCELLED.equals(getAckState(frame))) {
			return new byte[Constant.PRESS_CANCEL];
		}
		byte[] pin = findTag(frame, TAG_PIN);
		return pin == null || !isAckOk(frame) ? new byte[0] : pin;
	}

	public byte[] getTrackAck(byte[] frame) throws Exception {
		byte[] track = isAckOk(frame) ? findTag(frame, TAG_TRACK) : null;
		if (track == null) {
			throw new Exception("no track, answer " + getAckState(frame));
		}
		return track;
	}

	/** Card type as hex without a leading zero: "2" IC, "4" contactless, "fe" fallback, else stripe. */
	public String getCardTypeAck(byte[] frame) {
		byte[] v = findTag(frame, TAG_CARD_TYPE);
		return v == null || v.length == 0 ? "" : Integer.toHexString(v[0] & 0xFF);
	}

	public byte[] getSecurityAck(byte[] frame) {
		return isAckOk(frame) ? findTag(frame, TAG_SECURITY) : null;
	}

	public String getInputText(byte[] frame) throws Exception {
		if (!isAckOk(frame)) {
			throw new Exception("input answer " + getAckState(frame));
		}
		return text(frame, TAG_TEXT);
	}

	public String getInputMoney(byte[] frame) throws Exception {
		return getInputText(frame);
	}

	/** Printer state: 0 ready, otherwise the printer's error code. */
	public int getPrintAck(byte[] frame) {
		byte[] v = findTag(frame, TAG_PRINTER_STATE);
		return v == null || v.length == 0 ? -1 : v[0];
	}

	/** Print result: 0 printed, -1 not printed, otherwise the printer's code. */
	public int getPrintResultAck(byte[] frame) {
		if (isAckOk(frame)) {
			return 0;
		}
		byte[] v = findTag(frame, TAG_PRINTER_STATE);
		return v == null || v.length == 0 || v[0] == 0 ? -1 : v[0];
	}

	/** Selected menu code, or "" when the menu was left without a choice. */
	public String getMenuAck(byte[] frame) {
		String code = isAckOk(frame) ? text(frame, TAG_MENU) : null;
		return code == null ? "" : code.trim();
	}

	/** POS data asked for by getPosData (approval data for 0x31, TMK request for 0x33). */
	public byte[] getPosDataAck(byte[] frame) {
		if (!isAckOk(frame)) {
			return null;
		}
		byte[] v = findTag(frame, TAG_POS_APPROVE_DATA);
		return v != null ? v : findTag(frame, TAG_POS_TMK_REQUEST);
	}

	/**
	 * EMV read: track (ASCII), PIN block, card sequence number, IC data, card type (hex, "fe" =
	 * fallback), IC data for a reversal. Missing fields are empty arrays.
	 */
	public List<byte[]> getICTrackAck(byte[] frame) {
		List<byte[]> ret = new ArrayList<byte[]>();
		int[] tags = { TAG_TRACK, TAG_PIN, TAG_IC_SEQUENCE, TAG_IC_DATA, TAG_CARD_TYPE, TAG_IC_FLUSHES };
		for (int tag : tags) {
			byte[] v = findTag(frame, tag);
			ret.add(v == null ? new byte[0] : v);
		}
		if (ANSWER_CANCELLED.equals(getAckState(frame))) {
			ret.set(1, new byte[Constant.PRESS_CANCEL]);
		}
		return ret;
	}

	public String getIcCardData4FlushesAck(byte[] frame) {
		byte[] v = findTag(frame, TAG_IC_FLUSHES);
		return v == null ? null : toHex(v);
	}

	public boolean isEMV_Approve(byte[] frame) {
		return isAckOk(frame);
	}

	public String getIC_TCAck(byte[] frame) {
		byte[] v = findTag(frame, TAG_IC_TC);
		return v == null ? null : toHex(v);
	}

	public String getScriptAck(byte[] frame) {
		byte[] v = findTag(frame, TAG_IC_SCRIPT);
		return v == null ? null : toHex(v);
	}

	public String getPrintAck4PQ25(byte[] frame) {
		byte[] v = findTag(frame, TAG_IC_PRINT);
		return v == null ? null : toHex(v);
	}

	/** Value of the first body field with the given tag, or null. */
	public static byte[] findTag(byte[] frame, int tag) {
		if (frame == null || frame.length < 9) {
			return null;
		}
		int headLen = u16(frame, 5);
		int bodyPos = 7 + headLen;
		if (bodyPos + 2 > frame.length) {
			return null;
		}
		int bodyEnd = Math.min(frame.length, bodyPos + 2 + u16(frame, bodyPos));
		int p = bodyPos + 2;
		while (p + 4 <= bodyEnd) {
			int t = u16(frame, p);
			int len = u16(frame, p + 2);
			if (p + 4 + len > bodyEnd) {
				return null;
			}
			if (t == tag) {
				byte[] v = new byte[len];
				System.arraycopy(frame, p + 4, v, 0, len);
				return v;
			}
			p += 4 + len;
		}
		return null;
	}

	private static int u16(byte[] b, int pos) {
		return ((b[pos] & 0xFF) << 8) | (b[pos + 1] & 0xFF);
	}

	private static String text(byte[] frame, int tag) {
		byte[] v = findTag(frame, tag);
		if (v == null) {
			return null;
		}
		try {
			return new String(v, "GBK");
		} catch (UnsupportedEncodingException e) {
			return new String(v);
		}
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}
}
