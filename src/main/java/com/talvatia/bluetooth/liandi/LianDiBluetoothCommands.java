/*
 * Encodes device commands as byte arrays ready to send over Bluetooth; it does not transmit or
 * parse anything itself. Every public builder follows the same path: it stores PROTOCOL_EN into
 * the static PROTOCOL, calls getMessageHead to wrap it as an FF 00 field, builds a command body
 * with a private getMessageBody_ method, then calls addContent to frame both parts with STX,
 * length fields, ETX and an XOR check byte. Each body begins with the ten-byte header from
 * addCommonCommandHeader, whose last byte is the command number, followed by fields made of a
 * two-byte tag, a two-byte big-endian length and the value. For IC parameters and public keys,
 * toMicroTLV first turns a '|'-separated hex string into tagged hex data.
 */
package com.talvatia.bluetooth.liandi;

import com.talvatia.bluetooth.BtMenuGroup;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.bluetooth.util.SDKTools;

import java.io.UnsupportedEncodingException;

/**
 * The only state kept between calls is the static PROTOCOL, which every instance shares. Each
 * public builder rewrites it before getMessageHead reads it, so getMessageHead must not run before
 * some setProtocol call, or reading PROTOCOL.length fails on null.
 */
public class LianDiBluetoothCommands {

	public static final int PRINT_LIMITED = 1200;

	/**
	 * SERIALCODE1 and SERIALCODE2 fill frame bytes 1 and 2 in addContent, right after STXCODE.
	 */
	public static final short SERIALCODE1 = (short) 0x00;

	public static final short SERIALCODE2 = (short) 0x02;

	/**
	 * addContent writes this as byte 0 of every frame; ETXCODE follows the body and sits just
	 * before the LRC byte.
	 */
	public static final short STXCODE = (short) 0x02;

	public static final short ETXCODE = (short) 0x03;

	/**
	 * 当前使用的协议
	 */
	public static byte[] PROTOCOL; 

	/**
	 * The single protocol byte that every public builder passes to setProtocol; getMessageHead
	 * places it after FF 00 00 01, so each head built here is five bytes long.
	 */
	private byte[] PROTOCOL_EN = { (byte) 0x31 }; 

	/**
	 * 命令号
	 */
	public static final short TAG_COMMAND_NUM1 = (short) 0x00;
	/**
	 * Tag bytes 00 01, which addCommonCommandHeader writes at body positions 5 and 6 ahead of the
	 * one-byte command number.
	 */
	public static final short TAG_COMMAND_NUM2 = (short) 0x01;

	// 通用
	public static final short TAG_MSG1 = (short) 0x00;
	public static final short TAG_MSG2 = (short) 0x05;

	public static final short TAG_TIMEOUT1 = (short) 0x00;
	public static final short TAG_TIMEOUT2 = (short) 0x04;

	public static final short TAG_INPUT_MONEY1 = (short) 0x00;
	public static final short TAG_INPUT_MONEY2 = (short) 0x05;

	public static final short TAG_MAIN_SECRET_KEY_INDEX1 = (short) 0xBF;
	public static final short TAG_MAIN_SECRET_KEY_INDEX2 = (short) 0x0C;

	public static final short TAG_MAC1 = (short) 0xBF;
	public static final short TAG_MAC2 = (short) 0x09;

	public static final short TAG_INPUT_TEXT1 = (short) 0x00;
	public static final short TAG_INPUT_TEXT2 = (short) 0x05;

	public static final short TAG_PIN1 = (short) 0xBF;
	public static final short TAG_PIN2 = (short) 0x08;

	public static final short TAG_ENCYPTION_TYPE1 = (short) 0xBF;
	public static final short TAG_ENCYPTION_TYPE2 = (short) 0x0F;

	public static final short TAG_ENCYPTION_SOURCE1 = (short) 0xBF;
	public static final short TAG_ENCYPTION_SOURCE2 = (short) 0x10;

	public static final short TAG_INPUT_MIN_TYPE1 = (short) 0xBF;
	public static final short TAG_INPUT_MIN_TYPE2 = (short) 0x1E;

	public static final short TAG_INPUT_MAX_TYPE1 = (short) 0xBF;
	public static final short TAG_INPUT_MAX_TYPE2 = (short) 0x1F;

	// 更新参数
	public static final short TAG_SHOPNUM1 = (short) 0xBF;
	public static final short TAG_SHOPNUM2 = (short) 0x05;

	public static final short TAG_TERMINAL_NUM1 = (short) 0xBF;
	public static final short TAG_TERMINAL_NUM2 = (short) 0x06;

	public static final short TAG_SHOPNAME1 = (short) 0xBF;
	public static final short TAG_SHOPNAME2 = (short) 0x13;

	public static final short TAG_TERMINAL_TIME1 = (short) 0xBF;
	public static final short TAG_TERMINAL_TIME2 = (short) 0x0E;

	public static final short TAG_DES1 = (short) 0xBF;
	public static final short TAG_DES2 = (short) 0x0A;

	public static final short TAG_TRACK1 = (short) 0xBF;
	public static final short TAG_TRACK2 = (short) 0x0B;

	public static final short TAG_COMMAND_TYPE1 = (short) 0x00;
	/**
	 * Tag 00 00, written at body positions 0 and 1; addCommonCommandHeader always gives it the
	 * one-byte value FF.
	 */
	public static final short TAG_COMMAND_TYPE2 = (short) 0x00;

	// 设备主页
	public static final short TAG_SHOPMENU1 = (short) 0xBF;
	public static final short TAG_SHOPMENU2 = (short) 0x20;

	// 打印
	public static final short TAG_PRINT1 = (short) 0xBF;
	public static final short TAG_PRINT2 = (short) 0x12;
	public static final short TAG_PRINT3 = (short) 0x1A;

	// 网银设参
	public static final short TAG_PROTOCOL_VER1 = (short) 0xFF;
	public static final short TAG_PROTOCOL_VER2 = (short) 0x00;

	/**
	 * 0x50 is used twice: issueICParams sends it as the command number and also passes it to
	 * toMicroTLV to pick the getTag4ICParams tag table. 0x51 below does the same for public keys
	 * with getTag4ICPublic.
	 */
	public static final short TAG_VALUE_ISSUE_ICPARAMS = (short) 0x50;

	public static final short TAG_ISSUE_ICPARAMS_SOURCE1 = (short) 0xFF;
	public static final short TAG_ISSUE_ICPARAMS_SOURCE2 = (short) 0x02;

	public static final short TAG_VALUE_ISSUE_ICPUBLICKEY = (short) 0x51;

	public static final short TAG_ISSUE_ICPUBLICKEY_SOURCE1 = (short) 0xFF;
	public static final short TAG_ISSUE_ICPUBLICKEY_SOURCE2 = (short) 0x03;

	public static final short TAG_CARD_TYPE_SOURCE1 = (short) 0xFF;
	public static final short TAG_CARD_TYPE_SOURCE2 = (short) 0x0B;

	public static final short TAG_IC_9C_SOURCE1 = (short) 0xFF;
	public static final short TAG_IC_9C_SOURCE2 = (short) 0x04;

	public static final short TAG_IC_FORCE_ONLINE_SOURCE1 = (short) 0xFF;
	public static final short TAG_IC_FORCE_ONLINE_SOURCE2 = (short) 0x05;

	public static final short TAG_IC_SERVER_RESPONSE_SOURCE1 = (short) 0xFF;
	public static final short TAG_IC_SERVER_RESPONSE_SOURCE2 = (short) 0x09;

	public static final short TAG_EMV_HANDLE_TYPE_SOURCE1 = (short) 0xFF;
	public static final short TAG_EMV_HANDLE_TYPE_SOURCE2 = (short) 0x01;

	/**
	 * FF 10 and FF 11 tag the four-byte version text (PA.. or PK..) that the IC builders insert
	 * only when tagIndex is positive.
	 */
	public static final short TAG_ISSUE_ICPARAMS_VERSION1 = (short) 0xFF;
	public static final short TAG_ISSUE_ICPARAMS_VERSION2 = (short) 0x10;

	public static final short TAG_ISSUE_ICPUBLICKEY_VERSION1 = (short) 0xFF;
	public static final short TAG_ISSUE_ICPUBLICKEY_VERSION2 = (short) 0x11;

	public static final short TAG_VALUE_IC_EMV_BEGIN_TRADE = (short) 0x52;
	public static final short TAG_VALUE_IC_EMV_ONLINE_DATA_HANDLE = (short) 0x53;
	/**
	 * These values go into the FF 01 handle-type field; issueICParams and issueICPublicKey both
	 * pass the ADD value 0.
	 */
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_ADD = (short) 0;
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_DELETE = (short) 1;
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_CLEAR = (short) 3;

	public static final short TAG_CARDNUM1 = (short) 0xBF;
	public static final short TAG_CARDNUM2 = (short) 0x14;

	/**
	 * 计算由头部和可变字段组成的报文体长度
	 */
	private int calcVarBytesLen(byte[][] args) {
		// Starts at 10 for the common command header. Each non-null field then adds a 4-byte tag
		// and length plus its value, and null entries add nothing. Example: fields of 3 and 5
		// bytes give 10 + 7 + 9 = 26. Fixed-size fields such as a timeout are not counted here, so
		// callers add them.
		int len = 10;
		for (int k = 0; k < args.length; k++) {
			byte[] arg = args[k];
			if (arg != null) {
				len += 4 + arg.length;
			}
		}
		return len;
	}

	/**
	 * Builds the protocol part that precedes the body: tag FF 00, the two-byte length of PROTOCOL,
	 * then PROTOCOL itself. With the one-byte PROTOCOL_EN the result is FF 00 00 01 31. PROTOCOL
	 * is read rather than passed in, so setProtocol has to run first.
	 */
	private byte[] getMessageHead() {
		byte[] temp = new byte[4 + PROTOCOL.length];
		temp[0] = (byte) 0xFF;
		temp[1] = (byte) 0x00;
		temp[2] = (byte) getLength(PROTOCOL.length)[0];
		temp[3] = (byte) getLength(PROTOCOL.length)[1];
		addBytes(4, PROTOCOL, temp);
		return temp;
	}

	// 通用 + 通用设置
	private byte[] getMessageBody_Device_Initail() {
		// The body is only the ten-byte common header, with command number 0x01.
		byte[] temp = new byte[10];
		addCommonCommandHeader((short) 0x01, temp);
		return temp;
	}

	// 显示菜单
	private byte[] getMessageBody_ShowMenuList(short bluetoothOpt, long timeout, BtMenuGroup group) throws UnsupportedEncodingException {

		// ByteTools.toByte serializes the menu group. The BF 20 field that follows carries one
		// timeout byte and then those bytes, so its length is 1 + tmpdata.length and the array
		// needs 10 + 4 + 1 bytes beyond the group data.
		byte[] tmpdata = ByteTools.toByte(group);
		byte[] temp = new byte[15 + tmpdata.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) 0xBF;
		temp[11] = (byte) 0x20;
		temp[12] = (byte) getLength(1 + tmpdata.length)[0];
		temp[13] = (byte) getLength(1 + tmpdata.length)[1];

		// Only the low eight bits of the long timeout survive the cast; for example, 300 becomes
		// 0x2C.
		temp[14] = (byte) timeout;

		addBytes(15, tmpdata, temp);

		return temp;
	}

	// 获取刷卡信息
	private byte[] getMessageBody_getCard_Info(short bluetoothOpt, int timeout, byte[] money, String cardType) {

		// The size is the 10-byte header, 5 for the timeout field, 4 + money.length for the amount
		// field and 5 for the one-byte BF 1D card-type field. Example: a 4-byte amount gives 28
		// bytes.
		byte[] temp = new byte[24 + money.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) 0x00;
		temp[11] = (byte) 0x04;
		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];
		// The timeout is cut to one byte, so values above 255 wrap.
		temp[14] = (byte) timeout;

		temp[15] = (byte) 0x00;
		temp[16] = (byte) 0x05;
		temp[17] = (byte) getLength(money.length)[0];
		temp[18] = (byte) getLength(money.length)[1];
		addBytes(19, money, temp);

		// The card-type field always declares length 1. An empty cardType (CARD_TYPE_NONE) leaves
		// the value byte at 0; otherwise the first byte of cardType's default-charset encoding is
		// sent, so "2" gives 0x32 under an ASCII-compatible charset. cardType itself must be
		// non-null, because its length is read.
		temp[19 + money.length] = (byte) 0xBF;
		temp[19 + money.length + 1] = (byte) 0x1D;
		temp[19 + money.length + 2] = (byte) getLength(1)[0];
		temp[19 + money.length + 3] = (byte) getLength(1)[1];
		if (cardType.length() > 0)
			temp[19 + money.length + 4] = cardType.getBytes()[0];

		return temp;
	}

	// 输入文本
	private byte[] getMessageBody_InputText(short bluetoothOpt, String msg, String srcType, short inputMin, short inputMax) throws UnsupportedEncodingException {
		// Only the card types "1" and "2" add the BF 1D field; any other srcType, including "3"
		// and the empty string, builds the shorter body without it. Both branches encode msg as
		// GBK and end with the BF 1E minimum field and the BF 1F maximum field.
		if (srcType.equals("2") || srcType.equals("1")) {
			byte[] msgBytes = msg.getBytes("GBK");
			// The size is the 10-byte header, 4 + text length, and three one-byte fields of 5
			// bytes each, which gives 29 + text length. A 6-byte GBK prompt gives 35.
			byte[] temp = new byte[29 + msgBytes.length];
			addCommonCommandHeader(bluetoothOpt, temp);
			temp[10] = (byte) 0x00;
			temp[11] = (byte) 0x05;
			temp[12] = (byte) getLength(msgBytes.length)[0];
			temp[13] = (byte) getLength(msgBytes.length)[1];

			addBytes(14, msgBytes, temp);
			{

				temp[14 + msgBytes.length] = (byte) 0xBF;
				temp[14 + msgBytes.length + 1] = (byte) 0x1D;
				temp[14 + msgBytes.length + 2] = (byte) getLength(1)[0];
				temp[14 + msgBytes.length + 3] = (byte) getLength(1)[1];
				temp[14 + msgBytes.length + 4] = srcType.getBytes()[0];

				// BF 1E长度1字节
				temp[14 + msgBytes.length + 5] = (byte) 0xBF;
				temp[14 + msgBytes.length + 6] = (byte) 0x1E;
				temp[14 + msgBytes.length + 7] = (byte) getLength(1)[0];
				temp[14 + msgBytes.length + 8] = (byte) getLength(1)[1];
				// inputMin and inputMax are narrowed to one byte each, so values above 255 wrap.
				temp[14 + msgBytes.length + 9] = (byte) inputMin;

				// BF 1F长度1字节
				temp[14 + msgBytes.length + 10] = (byte) 0xBF;
				temp[14 + msgBytes.length + 11] = (byte) 0x1F;
				temp[14 + msgBytes.length + 12] = (byte) getLength(1)[0];
				temp[14 + msgBytes.length + 13] = (byte) getLength(1)[1];
				temp[14 + msgBytes.length + 14] = (byte) inputMax;
			}

			return temp;
		} else {
			byte[] msgBytes = msg.getBytes("GBK");
			// Without the card-type field the size is 10 + 4 + text + two 5-byte fields = 24 +
			// text length.
			byte[] temp = new byte[24 + msgBytes.length];
			addCommonCommandHeader(bluetoothOpt, temp);
			temp[10] = (byte) 0x00;
			temp[11] = (byte) 0x05;
			temp[12] = (byte) getLength(msgBytes.length)[0];
			temp[13] = (byte) getLength(msgBytes.length)[1];

			addBytes(14, msgBytes, temp);

			{
				// BF 1E长度1字节
				temp[14 + msgBytes.length] = (byte) 0xBF;
				temp[14 + msgBytes.length + 1] = (byte) 0x1E;
				temp[14 + msgBytes.length + 2] = (byte) getLength(1)[0];
				temp[14 + msgBytes.length + 3] = (byte) getLength(1)[1];
				temp[14 + msgBytes.length + 4] = (byte) inputMin;

				// BF 1F长度1字节
				temp[14 + msgBytes.length + 5] = (byte) 0xBF;
				temp[14 + msgBytes.length + 6] = (byte) 0x1F;
				temp[14 + msgBytes.length + 7] = (byte) getLength(1)[0];
				temp[14 + msgBytes.length + 8] = (byte) getLength(1)[1];
				temp[14 + msgBytes.length + 9] = (byte) inputMax;
			}

			return temp;

		}

	}

	// 输入金额
	private byte[] getMessageBody_inputMoney(short bluetoothOpt, String msg) throws UnsupportedEncodingException {

		// The prompt is GBK-encoded, so each Chinese character takes two bytes, and the length
		// field counts bytes, not characters.
		byte[] msgBytes = msg.getBytes("GBK");
		// The body is the header plus one 00 05 text field, with no timeout field.
		byte[] temp = new byte[14 + msgBytes.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) 0x00;
		temp[11] = (byte) 0x05;
		temp[12] = (byte) getLength(msgBytes.length)[0];
		temp[13] = (byte) getLength(msgBytes.length)[1];

		addBytes(14, msgBytes, temp);
		return temp;
	}

	// 显示确认信息
	private byte[] getMessageBody_ShowInfo(short bluetoothOpt, int timeout, String msg) throws UnsupportedEncodingException {

		// The 5-byte timeout field comes before the 00 05 text field, so the text starts at offset
		// 19.
		byte[] msgBytes = msg.getBytes("GBK");
		byte[] temp = new byte[19 + msgBytes.length];
		addCommonCommandHeader(bluetoothOpt, temp);
		temp[10] = (byte) 0x00;
		temp[11] = (byte) 0x04;
		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];
		temp[14] = (byte) timeout;

		temp[15] = (byte) 0x00;
		temp[16] = (byte) 0x05;
		temp[17] = (byte) getLength(msgBytes.length)[0];
		temp[18] = (byte) getLength(msgBytes.length)[1];
		addBytes(19, msgBytes, temp);
		return temp;
	}

	// 输入PIN
	private byte[] getMessageBody_getPwd_CipherText(short bluetoothOpt, int timeout, String msg, String mainSecretKeyIndex) throws UnsupportedEncodingException {

		// A null key index drops the BF 14 field entirely, and calcVarBytesLen then counts only
		// the message.
		byte[] mainSecretKeyIndexBytes = null;
		if (mainSecretKeyIndex != null) {
			mainSecretKeyIndexBytes = mainSecretKeyIndex.getBytes();
		}

		byte[] msgBytes = msg.getBytes("GBK");
		// calcVarBytesLen covers the header and the variable fields; the extra 5 is for the fixed
		// one-byte timeout field. Example: a 6-byte message and key index "1" give header 10 +
		// message field 10 + key field 5 + timeout 5 = 30 bytes.
		byte[] temp = new byte[5 + calcVarBytesLen(new byte[][] { msgBytes, mainSecretKeyIndexBytes })];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) 0x00;
		temp[11] = (byte) 0x04;
		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];
		temp[14] = (byte) timeout;

		temp[15] = (byte) 0x00;
		temp[16] = (byte) 0x05;
		temp[17] = (byte) getLength(msgBytes.length)[0];
		temp[18] = (byte) getLength(msgBytes.length)[1];
		addBytes(19, msgBytes, temp);

		if (mainSecretKeyIndexBytes != null) {
			temp[19 + msgBytes.length] = (byte) 0xBF;
			temp[19 + msgBytes.length + 1] = (byte) 0x14;
			temp[19 + msgBytes.length + 2] = (byte) getLength(mainSecretKeyIndexBytes.length)[0];
			temp[19 + msgBytes.length + 3] = (byte) getLength(mainSecretKeyIndexBytes.length)[1];
			// The key index string's default-charset bytes are copied right behind the message
			// field.
			addBytes(19 + msgBytes.length + 4, mainSecretKeyIndexBytes, temp);
		}

		return temp;
	}

	// 打印
	private byte[] getMessageBody_Print(short bluetoothOpt, byte[] msg, short type) throws UnsupportedEncodingException {

		// The body is the header plus one BF field that holds the print bytes as given, without
		// re-encoding them here.
		byte[] temp = new byte[14 + msg.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) 0xBF;
		// The second tag byte comes from type: print passes 0x12 and printChecked passes 0x1A.
		temp[11] = (byte) type;
		temp[12] = (byte) getLength(msg.length)[0];
		temp[13] = (byte) getLength(msg.length)[1];
		addBytes(14, msg, temp);
		return temp;
	}

	// 获取带磁道信息
	private byte[] getMessageBody_getTrack_Info(short bluetoothOpt, int timeout, String msg)
			throws UnsupportedEncodingException {
		byte[] temp = null;
		// A null msg builds no body and returns null; the layout below applies only to non-null
		// text.
		if(msg == null){
			
		}else{
			byte[] msgBytes = msg.getBytes("GBK");
			// The size is the 10-byte header, 5 for the timeout, 5 for the FF 0B selector and 4 +
			// text length, which gives 24 + text length.
			temp = new byte[24 + msgBytes.length];
			addCommonCommandHeader(bluetoothOpt, temp);

			temp[10] = (byte) 0x00;
			temp[11] = (byte) 0x04;

			temp[12] = (byte) getLength(1)[0];
			temp[13] = (byte) getLength(1)[1];
			temp[14] = (byte) timeout;

			temp[15] = (byte) 0xFF;
			temp[16] = (byte) 0x0B;

			temp[17] = (byte) getLength(1)[0];
			temp[18] = (byte) getLength(1)[1];
			// The FF 0B value is chosen from the prompt: text ending in 请刷卡 sends 0x01, and any
			// other text sends 0x03. Example: "金额100请刷卡" gives 0x01.
			if (msg == null || !msg.endsWith("请刷卡")) {
				temp[19] = (byte) 0x03;
			} else {
				temp[19] = (byte) 0x01;
			}

			temp[20] = (byte) 0x00;
			temp[21] = (byte) 0x05;
			temp[22] = (byte) getLength(msgBytes.length)[0];
			temp[23] = (byte) getLength(msgBytes.length)[1];
			addBytes(24, msgBytes, temp);
		}
		return temp;
	}

	// 更新参数
	private byte[] getMessageBody_Update_Params(short bluetoothOpt, String shopNum, String terminalNum, String ShopName, String TerminalTime) {
		// A null argument stays null, so calcVarBytesLen and the blocks below leave its field out.
		// The strings are encoded with the platform default charset, not GBK.
		byte[] shopNumB = null, terminalNumB = null, ShopNameB = null, TerminalTimeB = null;

		if (shopNum != null) {
			shopNumB = shopNum.getBytes();
		}

		if (terminalNum != null) {
			terminalNumB = terminalNum.getBytes();
		}

		if (ShopName != null) {
			ShopNameB = ShopName.getBytes();
		}

		if (TerminalTime != null) {
			TerminalTimeB = TerminalTime.getBytes();
		}

		// The array is sized exactly at 10 plus (4 + length) for each present field. Example:
		// shopNum "123" alone gives 17 bytes.
		byte[] temp = new byte[calcVarBytesLen(new byte[][] { shopNumB, terminalNumB, ShopNameB, TerminalTimeB })];
		addCommonCommandHeader(bluetoothOpt, temp);

		// nowPos tracks the next free offset. Each field written advances it by 4 plus its value
		// length, so the fields are packed in a fixed order with no gaps.
		int nowPos = 10;

		if (shopNumB != null) {
			byte[] msg = shopNumB;
			// As the literal bytes show, shopNum is written under BF 0E, terminalNum under BF 05,
			// ShopName under BF 06 and TerminalTime under BF 13.
			temp[nowPos] = (byte) 0xBF;
			temp[nowPos + 1] = (byte) 0x0E;
			temp[nowPos + 2] = (byte) getLength(msg.length)[0];
			temp[nowPos + 3] = (byte) getLength(msg.length)[1];
			addBytes(nowPos + 4, msg, temp);
			nowPos = nowPos + 4 + msg.length;
		}

		if (terminalNumB != null) {
			byte[] msg = terminalNumB;
			temp[nowPos] = (byte) 0xBF;
			temp[nowPos + 1] = (byte) 0x05;
			temp[nowPos + 2] = (byte) getLength(msg.length)[0];
			temp[nowPos + 3] = (byte) getLength(msg.length)[1];
			addBytes(nowPos + 4, msg, temp);
			nowPos = nowPos + 4 + msg.length;
		}

		if (ShopNameB != null) {
			byte[] msg = ShopNameB;
			temp[nowPos] = (byte) 0xBF;
			temp[nowPos + 1] = (byte) 0x06;
			temp[nowPos + 2] = (byte) getLength(msg.length)[0];
			temp[nowPos + 3] = (byte) getLength(msg.length)[1];
			addBytes(nowPos + 4, msg, temp);
			nowPos = nowPos + 4 + msg.length;
		}

		if (TerminalTimeB != null) {
			byte[] msg = TerminalTimeB;
			temp[nowPos] = (byte) 0xBF;
			temp[nowPos + 1] = (byte) 0x13;
			temp[nowPos + 2] = (byte) getLength(msg.length)[0];
			temp[nowPos + 3] = (byte) getLength(msg.length)[1];
			addBytes(nowPos + 4, msg, temp);
			nowPos = nowPos + 4 + msg.length;
		}

		return temp;
	}

	// 用户上送数据加密
	private byte[] getMessageBody_Data_Encryption(short bluetoothOpt, String mode, byte[] msg) {

		// The size is the 10-byte header, 5 for the one-byte BF 0F mode field and 4 + data length
		// for the BF 10 field.
		byte[] temp = new byte[19 + msg.length];
		addCommonCommandHeader(bluetoothOpt, temp);
		/******** 输入待加密类型 ********/

		temp[10] = (byte) 0xBF;
		temp[11] = (byte) 0x0F;
		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];
		// Only the first byte of mode is sent, so a longer mode string is cut to the first byte of
		// its encoding.
		temp[14] = mode.getBytes()[0];
		/********** 待加密数据 *********/
		temp[15] = (byte) 0xBF;
		temp[16] = (byte) 0x10;
		temp[17] = (byte) getLength(msg.length)[0];
		temp[18] = (byte) getLength(msg.length)[1];
		addBytes(19, msg, temp);
		return temp;
	}

	// 取消当前任务
	private byte[] getMessageBody_cancelCurrentCmd(short bluetoothOpt) {
		// The body is only the common header; the command number passed in (0x22 from
		// cancelCurrentCmd) is the whole request.
		byte[] temp = new byte[10];
		addCommonCommandHeader(bluetoothOpt, temp);
		return temp;
	}

	// 网银参数下发
	private byte[] getMessageBody_issueICParams(short bluetoothOpt, byte[] msg, short type, int tagIndex) {
		byte[] temp;
		// A positive tagIndex adds an 8-byte version field (FF 10, a two-byte length and four
		// characters), so the size grows from 19 to 27 plus the data length.
		if (tagIndex > 0) {
			temp = new byte[27 + msg.length];
		} else {
			temp = new byte[19 + msg.length];
		}
		addCommonCommandHeader(bluetoothOpt, temp);

		// FF 01长度1字节
		temp[10] = (byte) 0xFF;
		temp[11] = (byte) 0x01;
		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];
		temp[14] = (byte) type;

		if (tagIndex > 0) {
			temp[15] = (byte) TAG_ISSUE_ICPARAMS_VERSION1;
			temp[16] = (byte) TAG_ISSUE_ICPARAMS_VERSION2;

			byte[] versionBytes = null;
			// The version text is zero-padded to two digits: tagIndex 3 gives "PA03" and 12 gives
			// "PA12". Exactly four bytes of it are copied below.
			if (tagIndex < 10) {
				versionBytes = ("PA0" + tagIndex).getBytes();
			} else {
				versionBytes = ("PA" + tagIndex).getBytes();
			}

			if (versionBytes != null) {
				temp[17] = (byte) getLength(versionBytes.length)[0];
				temp[18] = (byte) getLength(versionBytes.length)[1];

				temp[19] = versionBytes[0];
				temp[20] = versionBytes[1];
				temp[21] = versionBytes[2];
				temp[22] = versionBytes[3];
			}

			temp[23] = (byte) 0xFF;
			temp[24] = (byte) TAG_ISSUE_ICPARAMS_SOURCE2;
			temp[25] = (byte) getLength(msg.length)[0];
			temp[26] = (byte) getLength(msg.length)[1];

		} else {
			temp[15] = (byte) 0xFF;
			temp[16] = (byte) TAG_ISSUE_ICPARAMS_SOURCE2;
			temp[17] = (byte) getLength(msg.length)[0];
			temp[18] = (byte) getLength(msg.length)[1];
		}

		// The data starts at offset 27 after the version field, or at 19 without it.
		addBytes(19 + (tagIndex > 0 ? 8 : 0), msg, temp);

		return temp;
	}

	// 网银公钥下发
	private byte[] getMessageBody_issueICPublicKey(short bluetoothOpt, byte[] msg, short type, int tagIndex) {
		byte[] temp;
		// Same layout as the IC parameter body, but with version tag FF 11 and data tag FF 03 in
		// place of FF 10 and FF 02.
		if (tagIndex > 0) {
			temp = new byte[27 + msg.length];
		} else {
			temp = new byte[19 + msg.length];
		}
		addCommonCommandHeader(bluetoothOpt, temp);

		// FF 01长度1字节
		temp[10] = (byte) 0xFF;
		temp[11] = (byte) 0x01;

		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];

		temp[14] = (byte) type;

		if (tagIndex > 0) {
			temp[15] = (byte) TAG_ISSUE_ICPUBLICKEY_VERSION1;
			temp[16] = (byte) TAG_ISSUE_ICPUBLICKEY_VERSION2;

			byte[] versionBytes = null;
			if (tagIndex < 10) {
				// tagIndex 7 gives "PK07" and 15 gives "PK15".
				versionBytes = ("PK0" + tagIndex).getBytes();
			} else {
				versionBytes = ("PK" + tagIndex).getBytes();
			}

			if (versionBytes != null) {
				temp[17] = (byte) getLength(versionBytes.length)[0];
				temp[18] = (byte) getLength(versionBytes.length)[1];

				temp[19] = versionBytes[0];
				temp[20] = versionBytes[1];
				temp[21] = versionBytes[2];
				temp[22] = versionBytes[3];
			}

			temp[23] = (byte) 0xFF;
			temp[24] = (byte) TAG_ISSUE_ICPUBLICKEY_SOURCE2;
			temp[25] = (byte) getLength(msg.length)[0];
			temp[26] = (byte) getLength(msg.length)[1];

		} else {
			temp[15] = (byte) 0xFF;
			temp[16] = (byte) TAG_ISSUE_ICPUBLICKEY_SOURCE2;

			temp[17] = (byte) getLength(msg.length)[0];
			temp[18] = (byte) getLength(msg.length)[1];
		}

		addBytes(19 + (tagIndex > 0 ? 8 : 0), msg, temp);

		return temp;
	}

	// IC卡交易
	private byte[] getMessageBody_getIC_TC(short bluetoothOpt, byte[] iccData) {
		// A null card-data array is sent as an empty FF 09 field of length 0 instead of failing.
		if (iccData == null) {
			iccData = new byte[0];
		}
		// The size is the 10-byte header, 6 bytes for the FF 08 field and 4 + card-data length,
		// which gives 20 + data length.
		byte[] temp = new byte[20 + iccData.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		// FF 08 长度2字节 值"00"
		temp[10] = (byte) 0xFF;
		temp[11] = (byte) 0x08;
		temp[12] = (byte) getLength(2)[0];
		temp[13] = (byte) getLength(2)[1];
		temp[14] = (byte) 0x30;
		temp[15] = (byte) 0x30;

		// FF 09 IC卡数据
		temp[16] = (byte) 0xFF;
		temp[17] = (byte) 0x09;
		temp[18] = (byte) getLength(iccData.length)[0];
		temp[19] = (byte) getLength(iccData.length)[1];

		addBytes(20, iccData, temp);
		return temp;
	}

	// 获取IC卡的ICCDATA
	private byte[] getMessageBody_getICTrack_Info(short bluetoothOpt, byte[] msg, int timeout, int mode) {

		// The size is the 10-byte header, two one-byte fields of 5 bytes each (timeout and mode)
		// and 4 + amount length, which gives 24 + amount length.
		byte[] temp = new byte[24 + msg.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		// FF 04 长度1字节 超时
		temp[10] = (byte) 0xFF;
		temp[11] = (byte) 0x04;
		temp[12] = (byte) getLength(1)[0];
		temp[13] = (byte) getLength(1)[1];
		// timeout and mode are each truncated to one byte.
		temp[14] = (byte) timeout;

		// FF 05 长度1字节 模式
		temp[15] = (byte) 0xFF;
		temp[16] = (byte) 0x05;
		temp[17] = (byte) getLength(1)[0];
		temp[18] = (byte) getLength(1)[1];
		temp[19] = (byte) mode;

		// 00 05 金额
		temp[20] = (byte) 0x00;
		temp[21] = (byte) 0x05;
		temp[22] = (byte) getLength(msg.length)[0];
		temp[23] = (byte) getLength(msg.length)[1];
		addBytes(24, msg, temp);
		return temp;
	}

	private byte[] getMessageBody_Query_Printer_State() {
		byte[] temp = new byte[10];
		// The body is only the header, with the fixed command number 0x15.
		addCommonCommandHeader((short) 0x15, temp);
		return temp;
	}

	private byte[] getMessageBody_updateTMK(short bluetoothOpt, byte[] msg) {
		// The body is the header plus one DF E4 field that carries the key bytes unchanged.
		byte[] temp = new byte[14 + msg.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) TAG_UPDATE_TMK_SOURCE1;
		temp[11] = (byte) TAG_UPDATE_TMK_SOURCE2;
		temp[12] = (byte) getLength(msg.length)[0];
		temp[13] = (byte) getLength(msg.length)[1];
		addBytes(14, msg, temp);
		return temp;
	}

	public static final short TAG_UPDATE_TMK_SOURCE1 = (short) 0xDF;
	public static final short TAG_UPDATE_TMK_SOURCE2 = (short) 0xE4;

	/**
	 * updateTMK passes this as the command number; 0x32 and 0x30 below serve issueKMSApproData and
	 * queryKeyInfo the same way.
	 */
	public static final short TAG_COMMAND_NUM_VALUE_UPDATE_TMK = (short) 0x34;

	public static final short TAG_KMS_APPROVED_DATA_SOURCE1 = (short) 0xDF;
	public static final short TAG_KMS_APPROVED_DATA_SOURCE2 = (short) 0xE2;

	public static final short TAG_COMMAND_NUM_VALUE_ISSUE_KMS_DATA = (short) 0x32;

	private byte[] getMessageBody_issueKMSApproData(short bluetoothOpt, byte[] msg) {
		// Same shape as the key update body, but tagged DF E2.
		byte[] temp = new byte[14 + msg.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		temp[10] = (byte) TAG_KMS_APPROVED_DATA_SOURCE1;
		temp[11] = (byte) TAG_KMS_APPROVED_DATA_SOURCE2;
		temp[12] = (byte) getLength(msg.length)[0];
		temp[13] = (byte) getLength(msg.length)[1];
		addBytes(14, msg, temp);
		return temp;
	}

	public static final short TAG_COMMAND_NUM_VALUE_QUERY_KEY_INFO = (short) 0x30;

	public static final short TAG_CARD_TYPE1 = (short) 0xBF;
	public static final short TAG_CARD_TYPE2 = (short) 0x1D;

	/**
	 * Card-type codes for getCard_Info and inputText. The first byte of the string becomes the BF
	 * 1D value. CARD_TYPE_NONE leaves that byte 0 in getCard_Info, and inputText omits the field
	 * for it.
	 */
	public static final String CARD_TYPE_IN = "2";
	public static final String CARD_TYPE_OUT = "1";
	public static final String CARD_TYPE_NONE = "";
	public static final String CARD_TYPE_MOBILE = "3";

	private byte[] getMessageBody_queryKeyInfo() {
		byte[] temp = new byte[10];
		// The body is only the header, carrying command number 0x30.
		addCommonCommandHeader((short) TAG_COMMAND_NUM_VALUE_QUERY_KEY_INFO, temp);
		return temp;
	}

	private byte[] getMessageBody_Issued_CipherText(short bluetoothOpt, byte[] desBytes, byte[] trimSecondBytes, byte[] trimBytes, byte[] min_max, int main_secret_key_index) {

		// The 31 covers the 10-byte header, four 4-byte tag-and-length prefixes and the 5-byte
		// key-index field. Example: values of 8, 10, 10 and 2 bytes give a 61-byte body.
		byte[] temp = new byte[31 + desBytes.length + trimSecondBytes.length + trimBytes.length + min_max.length];
		addCommonCommandHeader(bluetoothOpt, temp);

		// BF 08 长度1字节 DES
		temp[10] = (byte) 0xBF;
		// Each later field starts where the previous value ends; the long index sums below are
		// that running offset written out.
		temp[11] = 0x08;
		temp[12] = (byte) getLength(desBytes.length)[0];
		temp[13] = (byte) getLength(desBytes.length)[1];
		addBytes(14, desBytes, temp);

		// BF 09 长度1字节 Track2_mask 去掉后四位
		temp[14 + desBytes.length] = (byte) 0xBF;
		temp[14 + desBytes.length + 1] = (byte) 0x09;
		temp[14 + desBytes.length + 2] = (byte) getLength(trimSecondBytes.length)[0];
		temp[14 + desBytes.length + 3] = (byte) getLength(trimSecondBytes.length)[1];
		addBytes(14 + desBytes.length + 4, trimSecondBytes, temp);

		// BF 0A 长度1字节 Track3_mask 去掉后四位
		temp[14 + desBytes.length + 4 + trimSecondBytes.length] = (byte) 0xBF;
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 1] = (byte) 0x0A;
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 2] = (byte) getLength(trimBytes.length)[0];
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 3] = (byte) getLength(trimBytes.length)[1];
		addBytes(14 + desBytes.length + 4 + trimSecondBytes.length + 4, trimBytes, temp);

		// BF 0B 长度1字节 输入密码 min-max
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length] = (byte) 0xBF;
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 1] = (byte) 0x0B;
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 2] = (byte) getLength(min_max.length)[0];
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 3] = (byte) getLength(min_max.length)[1];
		addBytes(14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 4, min_max, temp);

		// BF 0C 长度1字节 输入密码指定主密钥Index
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 4 + min_max.length] = (byte) 0xBF;
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 4 + min_max.length + 1] = (byte) 0x0C;
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 4 + min_max.length + 2] = (byte) getLength(1)[0];
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 4 + min_max.length + 3] = (byte) getLength(1)[1];
		// The key index is cut to one byte.
		temp[14 + desBytes.length + 4 + trimSecondBytes.length + 4 + trimBytes.length + 4 + min_max.length + 4] = (byte) main_secret_key_index;
		return temp;
	}

	// IC卡交易初始化+获取刷卡信息
	public byte[] getICTrack_Info(String amt, int timeOut, int mode) throws Exception {

		// This call must come before getMessageHead, which reads the static PROTOCOL.
		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x52, with the amount GBK-encoded into the 00 05 field.
		byte[] body = getMessageBody_getICTrack_Info((short) 0x52, amt.getBytes("GBK"), timeOut, mode);

		// The 11 is the framing: STX, 2 serial bytes, 2 for total length, 2 for head length, 2 for
		// body length, ETX and LRC.
		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 获取刷卡信息
	public byte[] getCard_Info(int timeout, String amt, String cardType) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x20; cardType must be non-null, because the body builder reads its length.
		byte[] body = getMessageBody_getCard_Info((short) 0x20, timeout, amt.getBytes("GBK"), cardType);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 获取磁道信息
	public byte[] getTrack_Info(int timeout, String amt) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x11. amt is passed as the prompt text, and its ending also selects the FF
		// 0B value inside the body.
		byte[] body = getMessageBody_getTrack_Info((short) 0x11, timeout, amt);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 获取加密后的PIN串
	public byte[] getPwd_CipherText(int timeout, String amt, String mainSecretKeyIndex) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x10. amt becomes the GBK prompt text, and a null mainSecretKeyIndex leaves
		// the key field out.
		byte[] body = getMessageBody_getPwd_CipherText((short) 0x10, timeout, amt, mainSecretKeyIndex);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 显示确认信息
	public byte[] showInfo(int timeout, String msg) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x13, with a timeout field followed by the GBK text.
		byte[] body = getMessageBody_ShowInfo((short) 0x13, timeout, msg);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 设备初始化
	public byte[] device_Initial() {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Example frame: a 5-byte head and a 10-byte body give 26 bytes, with 19 in the
		// total-length field, the body length at bytes 12 and 13, ETX at byte 24 and the LRC at
		// byte 25.
		byte[] body = getMessageBody_Device_Initail();

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 更新参数
	public byte[] update_Params(String shopNum, String terminalNum, String ShopName, String TerminalTime) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x03; any null argument is left out of the frame.
		byte[] body = getMessageBody_Update_Params((short) 0x03, shopNum, terminalNum, ShopName, TerminalTime);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 数据加密
	public byte[] data_Encryption(String mode, byte[] msg) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x14.
		byte[] body = getMessageBody_Data_Encryption((short) 0x14, mode, msg);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// IC_icc交易上送
	public byte[] issued_CipherText(byte[] desBytes, byte[] trimSecondBytes, byte[] trimBytes, byte[] min_max, int main_secret_key_index) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x02; none of the four arrays may be null, since their lengths size the
		// body.
		byte[] body = getMessageBody_Issued_CipherText((short) 0x02, desBytes, trimSecondBytes, trimBytes, min_max, main_secret_key_index);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 设备主页
	public byte[] showMenuList(long timeout, BtMenuGroup group) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x21.
		byte[] body = getMessageBody_ShowMenuList((short) 0x21, timeout, group);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 打印
	public byte[] print(byte[] msg) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x16 with the BF 12 print field; printChecked differs only by using BF 1A.
		byte[] body = getMessageBody_Print((short) 0x16, msg, (short) 0x12);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}
	
	//添加检测
	public byte[] printChecked(byte[] msg) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		byte[] body = getMessageBody_Print((short) 0x16, msg, (short) 0x1A);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}
	
	// 输入金额
	public byte[] inputMoney(String msg) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x18, with no timeout.
		byte[] body = getMessageBody_inputMoney((short) 0x18, msg);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 输入文本
	public byte[] inputText(String msg, String srcType, short inputMin, short inputMax) throws UnsupportedEncodingException {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x17; srcType decides whether the card-type field is present.
		byte[] body = getMessageBody_InputText((short) 0x17, msg, srcType, inputMin, inputMax);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 网银参数下发
	public byte[] issueICParams(String msg, int tagIndex) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		StringBuilder sb = new StringBuilder();
		// As in issueICPublicKey, invalid input returns null, and no frame is built.
		String iccParams = toMicroTLV(msg, TAG_VALUE_ISSUE_ICPARAMS);
		if (iccParams == null) {
			return null;
		}
		sb.append(iccParams);

		// The hex text from toMicroTLV is converted by SDKTools.hexStringToBytes before it goes
		// into the FF 02 field.
		byte[] iccParamsBytes = SDKTools.hexStringToBytes(sb.toString());

		// 0x50 serves as the command number, and handle type 0 goes into the FF 01 field.
		byte[] body = getMessageBody_issueICParams(TAG_VALUE_ISSUE_ICPARAMS, iccParamsBytes, TAG_VALUE_EMV_HANDLE_TYPE_ADD, tagIndex);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 网银公钥下发
	public byte[] issueICPublicKey(String msg, int tagIndex) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		StringBuilder sb = new StringBuilder();
		// toMicroTLV maps each '|'-separated segment to the public-key tag table, so at most eight
		// segments are accepted.
		String iccPublicKey = toMicroTLV(msg, TAG_VALUE_ISSUE_ICPUBLICKEY);
		byte[] sendBuf;
		// Invalid input makes this method return null instead of a frame, so callers must check
		// for null.
		if (iccPublicKey != null) {
			// The builder holds only the converted TLV text, so the bytes are exactly the tagged
			// public-key data.
			byte[] iccPublicKeyBytes = SDKTools.hexStringToBytes(sb.append(iccPublicKey).toString());

			byte[] body = getMessageBody_issueICPublicKey(TAG_VALUE_ISSUE_ICPUBLICKEY, iccPublicKeyBytes, TAG_VALUE_EMV_HANDLE_TYPE_ADD, tagIndex);

			sendBuf = new byte[11 + pro.length + body.length];

			addContent(sendBuf, sendBuf.length, pro, body);
		} else {
			sendBuf = null;
		}

		return sendBuf;
	}

	// IC卡交易
	public byte[] getIC_TC(String msg) throws Exception {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// The card data arrives as hex text and is converted before the body is built; the command
		// number is 0x53.
		byte[] body = getMessageBody_getIC_TC((short) 0x53, SDKTools.hexStringToBytes(msg));

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 发送不带参数的指令
	public byte[] getPosData(short order) {
		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// order is sent as the one-byte command number with no fields, so any command that needs
		// only the header can be built here.
		byte[] body = getMessageBody_getPosData(order);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 取消当前任务
	public byte[] cancelCurrentCmd() throws Exception {
		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x22, which is header only.
		byte[] body = getMessageBody_cancelCurrentCmd((short) 0x22);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	public byte[] query_Printer_State() {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		byte[] body = getMessageBody_Query_Printer_State();

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 更新密钥
	public byte[] updateTMK(byte[] msg) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x34, with the key bytes under tag DF E4.
		byte[] body = getMessageBody_updateTMK(TAG_COMMAND_NUM_VALUE_UPDATE_TMK, msg);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	// 密钥数据下发
	public byte[] issueKMSApproData(byte[] msg) {

		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		// Uses command 0x32, with the data under tag DF E2.
		byte[] body = getMessageBody_issueKMSApproData(TAG_COMMAND_NUM_VALUE_ISSUE_KMS_DATA, msg);

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	public byte[] queryKeyInfo() {
		setProtocol(PROTOCOL_EN);

		byte[] pro = getMessageHead();

		byte[] body = getMessageBody_queryKeyInfo();

		byte[] sendBuf = new byte[11 + pro.length + body.length];

		addContent(sendBuf, sendBuf.length, pro, body);

		return sendBuf;
	}

	private void addContent(byte[] sendBuf, int totalLenght, byte[] pro, byte[] body) {

		// Layout in order: STX, serial 00 02, total length, head length, head, body length, body,
		// ETX and LRC. All lengths are two bytes, big-endian.
		sendBuf[0] = (byte) STXCODE;

		sendBuf[1] = (byte) SERIALCODE1;
		sendBuf[2] = (byte) SERIALCODE2;

		// The total-length field counts everything after the first seven bytes (STX, serial and
		// the two length fields before the head), including ETX and LRC. Example: a 26-byte frame
		// stores 19.
		sendBuf[3] = (byte) getLength(totalLenght - 7)[0];
		sendBuf[4] = (byte) getLength(totalLenght - 7)[1];

		sendBuf[5] = (byte) getLength(pro.length)[0];
		sendBuf[6] = (byte) getLength(pro.length)[1];

		addBytes(7, pro, sendBuf);

		sendBuf[7 + pro.length] = (byte) getLength(body.length)[0];
		sendBuf[7 + pro.length + 1] = (byte) getLength(body.length)[1];

		addBytes(7 + pro.length + 2, body, sendBuf);

		sendBuf[7 + pro.length + 2 + body.length] = (byte) ETXCODE;

		// The copy includes the still-zero final slot, which getLRC skips, so the check byte is
		// the XOR of every byte from STX through ETX.
		byte[] sendBuf_LRC = new byte[totalLenght];
		System.arraycopy(sendBuf, 0, sendBuf_LRC, 0, totalLenght);

		sendBuf[7 + pro.length + 2 + body.length + 1] = getLRC(sendBuf_LRC);

	}

	// 公共头部：命令类型标签(值0xFF) + 命令号标签(值为指令)
	private void addCommonCommandHeader(short bluetoothOpt, byte[] sendBuf) {

		// Fixed 10-byte layout: tag 00 00, length 1, value FF, then tag 00 01, length 1 and the
		// command number. Only the low byte of bluetoothOpt is kept, and sendBuf must hold at
		// least 10 bytes.
		sendBuf[0] = (byte) (TAG_COMMAND_TYPE1);
		sendBuf[1] = (byte) (TAG_COMMAND_TYPE2);

		sendBuf[2] = (byte) getLength(1)[0];
		sendBuf[3] = (byte) getLength(1)[1];
		sendBuf[4] = (byte) 0xFF;

		sendBuf[5] = (byte) (TAG_COMMAND_NUM1);
		sendBuf[6] = (byte) (TAG_COMMAND_NUM2);

		sendBuf[7] = (byte) getLength(1)[0];
		sendBuf[8] = (byte) getLength(1)[1];
		sendBuf[9] = (byte) bluetoothOpt;
	}

	/**
	 * Returns the XOR of all bytes except the last, which is treated as the slot for the result.
	 * Example: 02 00 02 03 followed by any final byte yields 0x03. A buffer of one byte, or an
	 * empty one, gives 0.
	 */
	public byte getLRC(byte[] buf) {
		byte temp = (byte) 0;
		for (int i = 0; i < buf.length - 1; i++) {
			temp = (byte) (temp ^ buf[i]);
		}
		return temp;
	}

	/**
	 * Copies arg into temp starting at pos. The caller must size temp so that pos + arg.length
	 * fits, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private void addBytes(int pos, byte[] arg, byte[] temp) {
		int k = 0;
		for (int i = pos; i < pos + arg.length; i++) {
			temp[i] = arg[k++];
		}
	}

	/**
	 * Splits a length into two big-endian bytes and keeps only its low 16 bits. Example: 300 gives
	 * 01 2C.
	 */
	private byte[] getLength(int length) {
		byte[] temp = new byte[2];
		temp[0] = (byte) (length >> 8);
		temp[1] = (byte) length;
		return temp;
	}

	/**
	 * Writes the static field, so the value is shared by every instance.
	 */
	private void setProtocol(byte[] protocol) {
		PROTOCOL = protocol;
	}

	/**
	 * Header only, with the caller's command number.
	 */
	private byte[] getMessageBody_getPosData(short order) {
		byte[] temp = new byte[10];
		addCommonCommandHeader(order, temp);
		return temp;
	}

	private String toMicroTLV(String str_icc, Short valueTag) {
		// Segments are split on '|'. String.split drops trailing empty segments, but an empty
		// segment elsewhere, or an empty input, gives length 0 and a null result.
		String[] tlvs = str_icc.split("\\|");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tlvs.length; i++) {
			// Surrounding whitespace is trimmed before the length is counted, so spaces around '|'
			// do not count as data.
			String data = tlvs[i].trim();
			// 传入的数据不合法
			if (data == null || data.length() % 2 != 0) {
				// An odd number of hex characters cannot form whole bytes, so the whole conversion
				// fails with null.
				return null;
			}
			String lengthHex = null;
			int length = data.length() / 2;

			// The length is written as hex: 1 to 15 as two digits with a leading 0 (5 gives "05"),
			// 16 to 127 as two digits (32 gives "20"), and from 128 up with an 81 prefix (144
			// gives "8190").
			if (length > 0 && length < 16) {
				lengthHex = "0" + Integer.toHexString(length);
			} else if (length >= 16 && length < 128) {
				lengthHex = Integer.toHexString(length);
			} else if (length >= 128) {
				lengthHex = "81" + Integer.toHexString(length);
			}

			// 长度不合法
			if (lengthHex == null) {
				return null;
			}

			String tags = null;

			// valueTag is unboxed, so these are numeric comparisons. A value other than 0x50 or
			// 0x51 leaves tags null and makes the conversion fail.
			if (valueTag == TAG_VALUE_ISSUE_ICPUBLICKEY) {
				tags = getTag4ICPublic(i);
			} else if (valueTag == TAG_VALUE_ISSUE_ICPARAMS) {
				tags = getTag4ICParams(i);
			}

			// tags is also null once the index runs past the table, so more than 8 public-key
			// segments or more than 16 parameter segments fail.
			if (tags == null) {
				return null;
			}

			// Example for parameters: "A0000001|01" yields 9F0604A0000001 followed by DF010101,
			// joined with no separator.
			sb.append(tags + lengthHex + data);
		}

		return sb.toString();
	}

	private String getTag4ICPublic(int index) {
		// The segment position selects the tag. Positions 0 to 7 are mapped, and any other
		// position returns null.
		String targString = null;
		switch (index) {
		case 0:
			targString = "9F06";
			break;
		case 1:
			targString = "9F22";
			break;
		case 2:
			targString = "DF05";
			break;
		case 3:
			targString = "DF06";
			break;
		case 4:
			targString = "DF07";
			break;
		case 5:
			targString = "DF02";
			break;
		case 6:
			targString = "DF04";
			break;
		case 7:
			targString = "DF03";
			break;
		default:
			break;
		}
		return targString;
	}

	private String getTag4ICParams(int index) {
		// Positions 0 to 15 are mapped; any later segment returns null and makes toMicroTLV fail.
		String targString = null;
		switch (index) {
		case 0:
			targString = "9F06";
			break;
		case 1:
			targString = "DF01";
			break;
		case 2:
			targString = "9F08";
			break;
		case 3:
			targString = "DF11";
			break;
		case 4:
			targString = "DF12";
			break;
		case 5:
			targString = "DF13";
			break;
		case 6:
			targString = "9F1B";
			break;
		case 7:
			targString = "DF15";
			break;
		case 8:
			targString = "DF16";
			break;
		case 9:
			targString = "DF17";
			break;
		case 10:
			targString = "DF14";
			break;
		case 11:
			targString = "DF18";
			break;
		case 12:
			targString = "9F7B";
			break;
		case 13:
			targString = "DF19";
			break;
		case 14:
			targString = "DF20";
			break;
		case 15:
			targString = "DF21";
			break;
		default:
			break;
		}
		return targString;
	}
}
