/*
 * Builds the byte frames sent to a card-reading device for each command, such as initialisation,
 * prompts, card and track reads, PIN input, printing, encryption and IC parameter download. Each
 * public builder first sets the shared static PROTOCOL and builds the head TLV from it with
 * getMessageHead. It then builds a command body, which always starts with the ten-byte header from
 * addCommonCommandHeader followed by further TLVs, and hands head and body to addContent, directly
 * or through adapt. addContent wraps them with start, serial and length bytes, an end marker and
 * an XOR check byte. Every outer TLV is a two-byte tag, a two-byte big-endian length from
 * getLength, then the value bytes. The IC parameter and public key builders first turn a
 * |-separated hex list into inner TLV hex with toMicroTLV.
 */
package com.talvatia.bluetooth.start;

import com.talvatia.bluetooth.util.SDKTools;

import java.io.UnsupportedEncodingException;

public class StartBluetoothCommands {
	/**
	 * Frame markers used by addContent: STXCODE opens every frame, SERIALCODE2 goes at offset 2
	 * and ETXCODE sits just before the check byte.
	 */
	public static final short STXCODE = 0x02;
	public static final short SERIALCODE1 = 0x00;
	public static final short SERIALCODE2 = 0x02;
	public static final short ETXCODE = 0x03;


	/**
	 * Tag bytes of the two TLVs in every body's common header: tag 00 00 carries 0xFF, and tag 00
	 * 01 carries the one-byte command id.
	 */
	public static final short TAG_COMMAND_TYPE1 = 0x00;
	public static final short TAG_COMMAND_TYPE2 = 0x00;
	public static final short TAG_COMMAND_NUM1 = 0x00;
	public static final short TAG_COMMAND_NUM2 = 0x01;


	/**
	 * Each NAME1/NAME2 pair is the high and low byte of a two-byte TLV tag. Values above 0x7F,
	 * such as 0xBF, turn negative when cast to byte but keep the same bit pattern on the wire.
	 */
	public static final short TAG_MAC1 = 0xBF;
	public static final short TAG_MAC2 = 0x09;
	public static final short TAG_PIN1 = 0xBF;
	public static final short TAG_PIN2 = 0x08;
	public static final short TAG_IC_9C_SOURCE1 = 0xFF;
	public static final short TAG_IC_9C_SOURCE2 = 0x04;
	public static final short TAG_IC_SERVER_RESPONSE_SOURCE1 = 0xFF;
	public static final short TAG_IC_SERVER_RESPONSE_SOURCE2 = 9;
	public static final short TAG_IC_FORCE_ONLINE_SOURCE1 = 0xFF;
	public static final short TAG_IC_FORCE_ONLINE_SOURCE2 = 5;
	public static final short TAG_SHOPNAME1 = 0xBF;
	public static final short TAG_SHOPNAME2 = 0x13;
	public static final short TAG_SHOPNUM1 = 0xBF;
	public static final short TAG_SHOPNUM2 = 0x05;
	public static final short TAG_TERMINAL_NUM1 = 0xBF;
	public static final short TAG_TERMINAL_NUM2 = 0x06;
	public static final short TAG_TERMINAL_TIME1 = 0xBF;
	public static final short TAG_TERMINAL_TIME2 = 0x0E;
	public static final short TAG_CARDNUM1 = 0xBF;
	public static final short TAG_CARDNUM2 = 0x14;
	public static final short TAG_PRINT1 = 0xBF;
	public static final short TAG_PRINT2 = 0x12;
	/**
	 * Alternative low tag byte that printChecked uses in place of TAG_PRINT2, under the same high
	 * byte TAG_PRINT1.
	 */
	public static final short TAG_PRINT3 = 0x1A;
	public static final short TAG_TRACK1 = 0xBF;
	public static final short TAG_TRACK2 = 0x0B;
	/**
	 * TAG_MSG, TAG_INPUT_MONEY and TAG_INPUT_TEXT all encode tag 00 05;
	 * getMessageBody_getICTrack_Info writes the same two bytes as literals.
	 */
	public static final short TAG_MSG1 = 0x00;
	public static final short TAG_MSG2 = 0x05;
	public static final short TAG_DES1 = 0xBF;
	public static final short TAG_DES2 = 0x0A;
	public static final short TAG_CARD_TYPE_SOURCE1 = 0xFF;
	public static final short TAG_CARD_TYPE_SOURCE2 = 11;
	public static final short TAG_CARD_TYPE1 = 0xBF;
	public static final short TAG_CARD_TYPE2 = 0x1D;
	public static final short TAG_TIMEOUT1 = 0x00;
	public static final short TAG_TIMEOUT2 = 0x04;
	public static final short TAG_ENCYPTION_TYPE1 = 0xBF;
	public static final short TAG_ENCYPTION_TYPE2 = 0x0F;
	public static final short TAG_ENCYPTION_SOURCE1 = 0xBF;
	public static final short TAG_ENCYPTION_SOURCE2 = 0x10;
	public static final short TAG_PROTOCOL_VER1 = 0xFF;
	public static final short TAG_PROTOCOL_VER2 = 0x00;
	public static final short TAG_INPUT_MIN_TYPE1 = 0xBF;
	public static final short TAG_INPUT_MIN_TYPE2 = 0x1E;
	public static final short TAG_INPUT_MAX_TYPE1 = 0xBF;
	public static final short TAG_INPUT_MAX_TYPE2 = 0x1F;
	public static final short TAG_INPUT_MONEY1 = 0x00;
	public static final short TAG_INPUT_MONEY2 = 0x05;
	public static final short TAG_INPUT_TEXT1 = 0x00;
	public static final short TAG_INPUT_TEXT2 = 0x05;
	/**
	 * Same numbers as the command ids that getICTrack_Info (82, which is 0x52) and getIC_TC (0x53)
	 * pass as literals.
	 */
	public static final short TAG_VALUE_IC_EMV_BEGIN_TRADE = 0x52;
	public static final short TAG_VALUE_IC_EMV_ONLINE_DATA_HANDLE = 0x53;
	public static final short TAG_MAIN_SECRET_KEY_INDEX1 = 0xBF;
	public static final short TAG_MAIN_SECRET_KEY_INDEX2 = 0x0C;

 
	public static final short TAG_ISSUE_ICPARAMS_SOURCE1 = 0xFF;
	public static final short TAG_ISSUE_ICPARAMS_SOURCE2 = 0x02;
	public static final short TAG_ISSUE_ICPUBLICKEY_SOURCE1 = 0xFF;
	public static final short TAG_ISSUE_ICPUBLICKEY_SOURCE2 = 0x03;
	public static final short TAG_ISSUE_ICPARAMS_VERSION1 = 0xFF;
	public static final short TAG_ISSUE_ICPARAMS_VERSION2 = 0x10;
	public static final short TAG_ISSUE_ICPUBLICKEY_VERSION1 = 0xFF;
	public static final short TAG_ISSUE_ICPUBLICKEY_VERSION2 = 0x11;
	public static final short TAG_EMV_HANDLE_TYPE_SOURCE1 = 0xFF;
	public static final short TAG_EMV_HANDLE_TYPE_SOURCE2 = 0x01;
	/**
	 * Values for the handle type TLV (tag FF 01). issueICParams and issueICPublicKey both pass
	 * (short) 0, the ADD value.
	 */
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_ADD = 0x0000;
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_DELETE = 0x0001;
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_CLEAR = 0x0003;
	/**
	 * These double as the ids that toMicroTLV checks: 0x50 is 80 and selects the parameter tag
	 * table, and 0x51 is 81 and selects the public key tag table.
	 */
	public static final short TAG_VALUE_ISSUE_ICPARAMS = 0x0050;
	public static final short TAG_VALUE_ISSUE_ICPUBLICKEY = 0x0051;
	public static final int PRINT_LIMITED = 1200;

	/**
	 * Static, so all instances share it. Each public builder calls setProtocol before
	 * getMessageHead, because the head is sized and filled from this field.
	 */
	public static byte[] PROTOCOL;

	/**
	 * Card type codes. A code's first byte (ASCII '2', '1' or '3') becomes the card type TLV
	 * value. In getMessageBody_InputText, only IN and OUT cause that TLV to be written.
	 */
	public static final String CARD_TYPE_IN = "2";
	public static final String CARD_TYPE_OUT = "1";
	public static final String CARD_TYPE_MOBILE = "3";
	public static final String CARD_TYPE_NONE = "";

	/**
	 * A single protocol byte, 49 (ASCII '1'), so every head built from it is FF 00 00 01 31, five
	 * bytes long.
	 */
	private byte[] PROTOCOL_EN = {49};
	
	private void setProtocol(byte[] protocol) {
		PROTOCOL = protocol;
	}
	
	/**
	 * Lays out the frame in arr, which must be exactly totalLength = head + body + 11 bytes: STX,
	 * 0, serial byte, 2-byte length, 2-byte head length, head, 2-byte body length, body, ETX, LRC.
	 * For device_Initial (5-byte head, 10-byte body, 26 bytes in all), the head sits at 7-11, the
	 * body length at 12-13, the body at 14-23, ETX at 24 and LRC at 25.
	 */
	private void addContent(byte[] arr, int totalLength, byte[] head, byte[] body) {
		arr[0] = STXCODE;
		arr[1] = 0;
		arr[2] = SERIALCODE2;
		// The length field counts the head length field, head, body length field and body. That is
		// totalLength minus the 7 bytes for STX, the two serial bytes, this field, ETX and LRC;
		// for 26 bytes it is 19 (00 13).
		arr[3] = getLength(totalLength - 7)[0];
		arr[4] = getLength(totalLength - 7)[1];
		arr[5] = getLength(head.length)[0];
		arr[6] = getLength(head.length)[1];
		addBytes(7, head, arr);
		arr[7 + head.length] = getLength(body.length)[0];
		arr[8 + head.length] = getLength(body.length)[1];
		addBytes(9 + head.length, body, arr);
		arr[9 + head.length + body.length] = ETXCODE;
		// The frame is copied because getLRC overwrites its argument with running XOR values;
		// running it on arr would corrupt the frame. The LRC slot is still zero in the copy and
		// lies outside the range getLRC reads.
		byte[] lbyte = new byte[totalLength];
		System.arraycopy(arr, 0, lbyte, 0, totalLength);

		arr[10 + head.length + body.length] = getLRC(lbyte);
	}

	/**
	 * Copies all of addArray into src starting at lengthBefore. src must have room for it, or an
	 * ArrayIndexOutOfBoundsException is thrown partway through the copy.
	 */
	private void addBytes(int lengthBefore, byte[] addArray, byte[] src) {
		for(int i=lengthBefore,j=0;i<addArray.length+lengthBefore; i++,j++) {
			src[i] = addArray[j];
		}
	}

	/**
	 * Returns the XOR of every byte except the last one, i.e. STX through ETX in a frame copy, by
	 * folding each running result into lbyte[i + 1]. Example: {02, 00, 02, 03, 00} gives 02, then
	 * 00, then 03. The argument is modified. Arrays shorter than three bytes return 0.
	 */
	public byte getLRC(byte[] lbyte) {
		byte lrc = 0x00;
		for (int i = 0; i < lbyte.length - 2; i++) {
			lrc = (byte)(lbyte[i] ^ lbyte[i + 1]);
			lbyte[i + 1] = lrc;
		}
		return lrc;
	}


	/**
	 * Head TLV with tag FF 00 (the TAG_PROTOCOL_VER pair) whose value is PROTOCOL; its length is 4
	 * plus the protocol length, 5 for PROTOCOL_EN.
	 */
	private byte[] getMessageHead() {
		byte[] messageHead = new byte[4 + PROTOCOL.length];
		messageHead[0] = (byte) 255;
		messageHead[1] = (byte) 0;
		messageHead[2] = getLength(PROTOCOL.length)[0];
		messageHead[3] = getLength(PROTOCOL.length)[1];
		addBytes(4, PROTOCOL, messageHead);
		return messageHead;
	}

	/**
	 * Fills offsets 0-9 of arr, which must be at least 10 bytes long, so every body builder writes
	 * its own TLVs from offset 10. The id keeps only its low byte, e.g. (short) 82 is written as
	 * 0x52.
	 */
	private void addCommonCommandHeader(short id, byte[] arr) {
		arr[0] = TAG_COMMAND_TYPE1;
		arr[1] = TAG_COMMAND_TYPE2;
		arr[2] = getLength(1)[0];
		arr[3] = getLength(1)[1];
		// value of the command type tag
		arr[4] = (byte) 0xFF;
		arr[5] = (byte) TAG_COMMAND_NUM1;
		arr[6] = (byte) TAG_COMMAND_NUM2;
		arr[7] = getLength(1)[0];
		arr[8] = getLength(1)[1];
		arr[9] = (byte) id;
	}

	/**
	 * The initialisation body is only the common header, with command id 0x01.
	 */
	private byte[] getMessageBody_Device_Initail() {
		byte[] messageBody = new byte[10];
		addCommonCommandHeader((short) 0x01, messageBody);

		return messageBody;
	}

	/**
	 * The prompt is encoded as GBK and sent under tag 00 05 after the header, giving 14 + n bytes;
	 * for example, a 4-byte prompt gives 18.
	 */
	private byte[] getMessageBody_inputMoney(short type, String msg) throws UnsupportedEncodingException {
		byte[] msgByte = msg.getBytes("GBK");
		byte[] messageBody = new byte[14 + msgByte.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = (byte) TAG_INPUT_MONEY1;
		messageBody[11] = (byte) TAG_INPUT_MONEY2;
		messageBody[12] = getLength(msgByte.length)[0];
		messageBody[13] = getLength(msgByte.length)[1];
		addBytes(14, msgByte, messageBody);
		return messageBody;
	}

	/**
	 * TAG_PRINTX selects the low tag byte under high byte BF, so print and printChecked share this
	 * layout. msg is copied as given, with no text encoding applied.
	 */
	private byte[] getMessageBody_Print(short type, byte[] msg, short TAG_PRINTX) throws UnsupportedEncodingException {
		byte[] messageBody = new byte[14 + msg.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = (byte) TAG_PRINT1;
		messageBody[11] = (byte) TAG_PRINTX;
		messageBody[12] = getLength(msg.length)[0];
		messageBody[13] = getLength(msg.length)[1];
		addBytes(14, msg, messageBody);
		return messageBody;
	}

	/**
	 * The layout depends on SDKTools.isICCardSupport(). Without IC support, the body is 19 + n
	 * bytes with timeout and message TLVs. With IC support, it is 24 + n bytes, with a
	 * card-type-source TLV (FF 0B) between those two. When showInfo is null, no body is built and
	 * null is returned.
	 */
	private byte[] getMessageBody_getTrack_Info(short type, int timeout, String showInfo) throws UnsupportedEncodingException {
		byte[] messageBody = null;
		if (showInfo != null) {
			byte[] showInfoByte = showInfo.getBytes("GBK");
			if (!SDKTools.isICCardSupport()) {
				messageBody = new byte[19 + showInfoByte.length];
				addCommonCommandHeader(type, messageBody);
				messageBody[10] = (byte) TAG_TIMEOUT1;
				messageBody[11] = (byte) TAG_TIMEOUT2;
				messageBody[12] = getLength(1)[0];
				messageBody[13] = getLength(1)[1];
				// The timeout keeps only its low eight bits, so 300 would be sent as 44.
				messageBody[14] = (byte) timeout;
				messageBody[15] = (byte) TAG_MSG1;
				messageBody[16] = (byte) TAG_MSG2;
				messageBody[17] = getLength(showInfoByte.length)[0];
				messageBody[18] = getLength(showInfoByte.length)[1];
				addBytes(19, showInfoByte, messageBody);
			} else {
				messageBody = new byte[24 + showInfoByte.length];
				addCommonCommandHeader(type, messageBody);
				messageBody[10] = (byte) TAG_TIMEOUT1;
				messageBody[11] = (byte) TAG_TIMEOUT2;
				messageBody[12] = getLength(1)[0];
				messageBody[13] = getLength(1)[1];
				messageBody[14] = (byte) timeout;
				messageBody[15] = (byte) TAG_CARD_TYPE_SOURCE1;
				messageBody[16] = (byte) TAG_CARD_TYPE_SOURCE2;
				messageBody[17] = getLength(1)[0];
				messageBody[18] = getLength(1)[1];
				// Selects value 0x01 when the prompt ends with the literal suffix tested here, and
				// 0x03 for any other prompt.
				if (showInfo != null && showInfo.endsWith("请刷卡")) {
					messageBody[19] = 0x01;
				} else {
					messageBody[19] = 0x03;
				}

				messageBody[20] = (byte) TAG_MSG1;
				messageBody[21] = (byte) TAG_MSG2;
				messageBody[22] = getLength(showInfoByte.length)[0];
				messageBody[23] = getLength(showInfoByte.length)[1];
				addBytes(24, showInfoByte, messageBody);
			}

		}
		return messageBody;
	}

	/**
	 * Body of 24 + n bytes: timeout TLV, prompt TLV holding the already encoded showInfoByte, then
	 * a one-byte card type TLV (BF 1D) placed right after the prompt bytes.
	 */
	private byte[] getMessageBody_getCard_Info(short type, int timeout, byte[] showInfoByte, String inputMoney) {
		byte[] messageBody = new byte[24 + showInfoByte.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = (byte) TAG_TIMEOUT1;
		messageBody[11] = (byte) TAG_TIMEOUT2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		messageBody[14] = (byte) timeout;
		messageBody[15] = (byte) TAG_MSG1;
		messageBody[16] = (byte) TAG_MSG2;
		messageBody[17] = getLength(showInfoByte.length)[0];
		messageBody[18] = getLength(showInfoByte.length)[1];
		addBytes(19, showInfoByte, messageBody);

		messageBody[19 + showInfoByte.length] = (byte) TAG_CARD_TYPE1;
		messageBody[20 + showInfoByte.length] = (byte) TAG_CARD_TYPE2;
		messageBody[21 + showInfoByte.length] = getLength(1)[0];
		messageBody[22 + showInfoByte.length] = getLength(1)[1];
		// With an empty inputMoney (for example CARD_TYPE_NONE), the value byte keeps the 0 it had
		// when the array was created; the TLV is still sent with length 1.
		if (inputMoney.length() > 0) {
			messageBody[23 + showInfoByte.length] = inputMoney.getBytes()[0];
		}
		return messageBody;
	}


	/**
	 * Timeout TLV followed by the GBK prompt under tag 00 05, 19 + n bytes in total; the timeout
	 * keeps only its low byte.
	 */
	private byte[] getMessageBody_ShowInfo(short type, int timeout, String msg) throws UnsupportedEncodingException {
		byte[] msgByte = msg.getBytes("GBK");
		byte[] messageBody = new byte[19 + msgByte.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = TAG_TIMEOUT1;
		messageBody[11] = TAG_TIMEOUT2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		messageBody[14] = (byte) timeout;

		messageBody[15] = (byte) TAG_MSG1;
		messageBody[16] = (byte) TAG_MSG2;
		messageBody[17] = getLength(msgByte.length)[0];
		messageBody[18] = getLength(msgByte.length)[1];
		addBytes(19, msgByte, messageBody);
		return messageBody;
	}

	/**
	 * Text-input body: prompt TLV, an optional card type TLV, and one-byte min and max TLVs (BF
	 * 1E, BF 1F). Each TLV's offset is shifted by the prompt length n.
	 */
	private byte[] getMessageBody_InputText(short type, String msg, String type_card,
											short min, short max) throws UnsupportedEncodingException {
		byte[] messageBody;
		byte[] msgByte;
		if (type_card.equals(CARD_TYPE_IN) || type_card.equals(CARD_TYPE_OUT)) {
			msgByte = msg.getBytes("GBK");
			messageBody = new byte[29 + msgByte.length];
			addCommonCommandHeader(type, messageBody);
			messageBody[10] = (byte) TAG_INPUT_TEXT1;
			messageBody[11] = (byte) TAG_INPUT_TEXT2;
			messageBody[12] = getLength(msgByte.length)[0];
			messageBody[13] = getLength(msgByte.length)[1];
			addBytes(14, msgByte, messageBody);

			messageBody[14 + msgByte.length] = (byte) TAG_CARD_TYPE1;
			messageBody[15 + msgByte.length] = (byte) TAG_CARD_TYPE2;
			messageBody[16 + msgByte.length] = getLength(1)[0];
			messageBody[17 + msgByte.length] = getLength(1)[1];
			// First byte of the card code in the default charset, e.g. 0x32 for CARD_TYPE_IN.
			messageBody[18 + msgByte.length] = type_card.getBytes()[0];

			messageBody[19 + msgByte.length] = (byte) TAG_INPUT_MIN_TYPE1;
			messageBody[20 + msgByte.length] = (byte) TAG_INPUT_MIN_TYPE2;
			messageBody[21 + msgByte.length] = getLength(1)[0];
			messageBody[22 + msgByte.length] = getLength(1)[1];
			// min and max are shorts but keep only their low eight bits.
			messageBody[23 + msgByte.length] = (byte) min;

			messageBody[24 + msgByte.length] = (byte) TAG_INPUT_MAX_TYPE1;
			messageBody[25 + msgByte.length] = (byte) TAG_INPUT_MAX_TYPE2;
			messageBody[26 + msgByte.length] = getLength(1)[0];
			messageBody[27 + msgByte.length] = getLength(1)[1];
			messageBody[28 + msgByte.length] = (byte) max;
		} else {
			// Every other code, including CARD_TYPE_MOBILE and CARD_TYPE_NONE, omits the card type
			// TLV, so the body is five bytes shorter: 24 + n.
			msgByte = msg.getBytes("GBK");
			messageBody = new byte[24 + msgByte.length];
			addCommonCommandHeader(type, messageBody);
			messageBody[10] = (byte) TAG_INPUT_TEXT1;
			messageBody[11] = (byte) TAG_INPUT_TEXT2;
			messageBody[12] = getLength(msgByte.length)[0];
			messageBody[13] = getLength(msgByte.length)[1];
			addBytes(14, msgByte, messageBody);

			messageBody[14 + msgByte.length] = (byte) TAG_INPUT_MIN_TYPE1;
			messageBody[15 + msgByte.length] = (byte) TAG_INPUT_MIN_TYPE2;
			messageBody[16 + msgByte.length] = getLength(1)[0];
			messageBody[17 + msgByte.length] = getLength(1)[1];
			messageBody[18 + msgByte.length] = (byte) min;

			messageBody[19 + msgByte.length] = (byte) TAG_INPUT_MAX_TYPE1;
			messageBody[20 + msgByte.length] = (byte) TAG_INPUT_MAX_TYPE2;
			messageBody[21 + msgByte.length] = getLength(1)[0];
			messageBody[22 + msgByte.length] = getLength(1)[1];
			messageBody[23 + msgByte.length] = (byte) max;
		}

		return messageBody;
	}

	/**
	 * Builds five TLVs in a fixed order: pin (BF 08), pinKey under the MAC tag (BF 09), trackNum
	 * under the DES tag (BF 0A), trackData (BF 0B) and a one-byte key index (BF 0C).
	 */
	private byte[] getMessageBody_Issued_CipherText(short type, byte[] pin, byte[] pinKey,
													byte[] trackNum, byte[] trackData,
													int secretKeyId) {
		// 31 is the 10 header bytes, plus five 4-byte TLV headers, plus 1 key index byte. For
		// example, an 8-byte pin, an 8-byte pinKey, a 2-byte trackNum and 24 bytes of trackData
		// give 73.
		byte[] messageBody = new byte[31 + pin.length + pinKey.length + trackNum.length
				+ trackData.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = (byte) TAG_PIN1;
		messageBody[11] = (byte) TAG_PIN2;
		messageBody[12] = getLength(pin.length)[0];
		messageBody[13] = getLength(pin.length)[1];
		addBytes(14, pin, messageBody);

		// Each offset advances by 4 plus the lengths of all earlier values, so the arrays must not
		// change length between sizing and filling.
		messageBody[14 + pin.length] = (byte) TAG_MAC1;
		messageBody[15 + pin.length] = (byte) TAG_MAC2;
		messageBody[16 + pin.length] = getLength(pinKey.length)[0];
		messageBody[17 + pin.length] = getLength(pinKey.length)[1];
		addBytes(18 + pin.length, pinKey, messageBody);

		messageBody[18 + pin.length + pinKey.length] = (byte) TAG_DES1;
		messageBody[19 + pin.length + pinKey.length] = (byte) TAG_DES2;
		messageBody[20 + pin.length + pinKey.length] = getLength(trackNum.length)[0];
		messageBody[21 + pin.length + pinKey.length] = getLength(trackNum.length)[1];
		addBytes(22 + pin.length + pinKey.length, trackNum, messageBody);

		messageBody[22 + pin.length + pinKey.length + trackNum.length] = (byte) TAG_TRACK1;
		messageBody[23 + pin.length + pinKey.length + trackNum.length] = (byte) TAG_TRACK2;
		messageBody[24 + pin.length + pinKey.length + trackNum.length] = getLength(trackData.length)[0];
		messageBody[25 + pin.length + pinKey.length + trackNum.length] = getLength(trackData.length)[1];
		addBytes(26 + pin.length + pinKey.length + trackNum.length, trackData, messageBody);
		// The key index TLV closes the body; secretKeyId is cut to one byte.
		messageBody[26 + pin.length + pinKey.length + trackNum.length + trackData.length] = (byte) TAG_MAIN_SECRET_KEY_INDEX1;
		messageBody[27 + pin.length + pinKey.length + trackNum.length + trackData.length] = (byte) TAG_MAIN_SECRET_KEY_INDEX2;
		messageBody[28 + pin.length + pinKey.length + trackNum.length + trackData.length] = getLength(1)[0];
		messageBody[29 + pin.length + pinKey.length + trackNum.length + trackData.length] = getLength(1)[1];
		messageBody[30 + pin.length + pinKey.length + trackNum.length + trackData.length] = (byte) secretKeyId;

		return messageBody;
	}

	/**
	 * Fixed-size part of 24 bytes: FF 04 carries the timeout, FF 05 carries Algorithm, then the
	 * message bytes follow under tag 00 05. Both ints are cut to one byte.
	 */
	private byte[] getMessageBody_getICTrack_Info(short type, byte[] msg,
												  int timeout, int Algorithm) {
		byte[] messageBody = new byte[24 + msg.length];
		addCommonCommandHeader(type, messageBody);

		messageBody[10] = (byte) TAG_IC_9C_SOURCE1;
		messageBody[11] = (byte) TAG_IC_9C_SOURCE2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		messageBody[14] = (byte) timeout;

		messageBody[15] = (byte) TAG_IC_FORCE_ONLINE_SOURCE1;
		messageBody[16] = (byte) TAG_IC_FORCE_ONLINE_SOURCE2;
		messageBody[17] = getLength(1)[0];
		messageBody[18] = getLength(1)[1];
		messageBody[19] = (byte) Algorithm;

		// Literal tag 00 05, the same bytes as TAG_MSG1/TAG_MSG2.
		messageBody[20] = (byte) 0;
		messageBody[21] = (byte) 5;
		messageBody[22] = getLength(msg.length)[0];
		messageBody[23] = getLength(msg.length)[1];
		addBytes(24, msg, messageBody);

		return messageBody;
	}

	/**
	 * Body of 20 + n bytes. A fixed two-character TLV is followed by msg under the server response
	 * tag FF 09.
	 */
	private byte[] getMessageBody_getIC_TC(short type, byte[] msg) {
		byte[] messageBody = new byte[20 + msg.length];
		addCommonCommandHeader(type, messageBody);
		// Tag FF 08, whose value is always the two ASCII characters '0' '0'; no constant names
		// this tag.
		messageBody[10] = (byte) 0xFF;
		messageBody[11] = (byte) 0x08;
		messageBody[12] = getLength(2)[0];
		messageBody[13] = getLength(2)[1];
		messageBody[14] = '0';
		messageBody[15] = '0';

		messageBody[16] = (byte) TAG_IC_SERVER_RESPONSE_SOURCE1;
		messageBody[17] = (byte) TAG_IC_SERVER_RESPONSE_SOURCE2;
		messageBody[18] = getLength(msg.length)[0];
		messageBody[19] = getLength(msg.length)[1];
		addBytes(20, msg, messageBody);

		return messageBody;
	}

	/**
	 * Body of 19 + n bytes: a one-byte encryption type TLV (BF 0F), then msg unchanged under BF
	 * 10.
	 */
	private byte[] getMessageBody_Data_Encryption(short type, String type_encryption, byte[] msg) {
		byte[] messageBody = new byte[19 + msg.length];
		addCommonCommandHeader(type, messageBody);

		messageBody[10] = (byte) TAG_ENCYPTION_TYPE1;
		messageBody[11] = (byte) TAG_ENCYPTION_TYPE2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		// Only the first byte of type_encryption in the default charset is sent, so the string
		// must be non-empty.
		messageBody[14] = type_encryption.getBytes()[0];

		messageBody[15] = (byte) TAG_ENCYPTION_SOURCE1;
		messageBody[16] = (byte) TAG_ENCYPTION_SOURCE2;
		messageBody[17] = getLength(msg.length)[0];
		messageBody[18] = getLength(msg.length)[1];
		addBytes(19, msg, messageBody);

		return messageBody;
	}

	/**
	 * PIN entry body: timeout TLV, GBK prompt TLV and, when type_card is given, its
	 * default-charset bytes under the card number tag BF 14.
	 */
	private byte[] getMessageBody_getPwd_CipherText(short type, int Timeout, String msg,
													String type_card) throws UnsupportedEncodingException {
		byte[] typeCard = null;
		if (type_card != null) {
			typeCard = type_card.getBytes();
		}

		byte[] msgByte = msg.getBytes("GBK");
		// calcVarBytesLen counts the 10-byte header plus 4 + length for each non-null item, and
		// the extra 5 is the timeout TLV. For example, a 6-byte prompt and a 16-character card
		// number give 5 + (10 + 10 + 20) = 45.
		byte[] messageBody = new byte[5 + calcVarBytesLen(new byte[][]{msgByte, typeCard})];
		addCommonCommandHeader(type, messageBody);

		messageBody[10] = (byte) TAG_TIMEOUT1;
		messageBody[11] = (byte) TAG_TIMEOUT2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		messageBody[14] = (byte) Timeout;

		messageBody[15] = (byte) TAG_MSG1;
		messageBody[16] = (byte) TAG_MSG2;
		messageBody[17] = getLength(msgByte.length)[0];
		messageBody[18] = getLength(msgByte.length)[1];
		addBytes(19, msgByte, messageBody);

		// With a null card number, the card TLV is skipped and the body ends after the prompt, at
		// 19 + n bytes.
		if (typeCard != null) {
			messageBody[19 + msgByte.length] = (byte) TAG_CARDNUM1;

			messageBody[20 + msgByte.length] = (byte) TAG_CARDNUM2;
			messageBody[21 + msgByte.length] = getLength(typeCard.length)[0];
			messageBody[22 + msgByte.length] = getLength(typeCard.length)[1];
			addBytes(23 + msgByte.length, typeCard, messageBody);
		}

		return messageBody;
	}

	/**
	 * The printer state query is only the common header, with command id 0x15.
	 */
	private byte[] getMessageBody_Query_Printer_State() {
		byte[] messageBody = new byte[10];
		addCommonCommandHeader((short) 0x15, messageBody);

		return messageBody;

	}

	/**
	 * Each non-null argument becomes one TLV, encoded with the default charset. Null arguments are
	 * left out entirely, so passing all null gives only the 10-byte header.
	 */
	private byte[] getMessageBody_Update_Params(short type, String terminalTime,
												String shopNum, String ter,
												String shopName) {
		byte[] terminalTimeByte = null;
		if (terminalTime != null) {
			terminalTimeByte = terminalTime.getBytes();
		}
		byte[] shopNumByte = null;
		if (shopNum != null) {
			shopNumByte = shopNum.getBytes();
		}

		byte[] terByte = null;
		if (ter != null) {
			terByte = ter.getBytes();
		}

		byte[] shopNameByte = null;
		if (shopName != null) {
			shopNameByte = shopName.getBytes();
		}

		// The size is exact: for example, a 15-character shop number with the other fields null
		// gives 10 + 4 + 15 = 29 bytes.
		int length = calcVarBytesLen(new byte[][]{terminalTimeByte, shopNumByte, terByte, shopNameByte});
		byte[] messageBody = new byte[length];
		addCommonCommandHeader(type, messageBody);

		// startIndex tracks the next free offset, and each present field advances it by 4 + its
		// length. The fields therefore sit back to back in the fixed order time (BF 0E), shop
		// number (BF 05), terminal number (BF 06), shop name (BF 13).
		int startIndex = 10;
		if (terminalTimeByte != null) {
			messageBody[startIndex] = (byte) TAG_TERMINAL_TIME1;
			messageBody[startIndex + 1] = (byte) TAG_TERMINAL_TIME2;
			messageBody[startIndex + 2] = getLength(terminalTimeByte.length)[0];
			messageBody[startIndex + 3] = getLength(terminalTimeByte.length)[1];
			addBytes(startIndex + 4, terminalTimeByte, messageBody);

			startIndex = startIndex + 4 + terminalTimeByte.length;
		}

		if (shopNumByte != null) {
			messageBody[startIndex] = (byte) TAG_SHOPNUM1;
			messageBody[startIndex + 1] = (byte) TAG_SHOPNUM2;
			messageBody[startIndex + 2] = getLength(shopNumByte.length)[0];
			messageBody[startIndex + 3] = getLength(shopNumByte.length)[1];
			addBytes(startIndex + 4, shopNumByte, messageBody);

			startIndex = startIndex + 4 + shopNumByte.length;
		}

		if (terByte != null) {
			messageBody[startIndex] = (byte) TAG_TERMINAL_NUM1;
			messageBody[startIndex + 1] = (byte) TAG_TERMINAL_NUM2;
			messageBody[startIndex + 2] = getLength(terByte.length)[0];
			messageBody[startIndex + 3] = getLength(terByte.length)[1];
			addBytes(startIndex + 4, terByte, messageBody);

			startIndex = startIndex + 4 + terByte.length;
		}

		if (shopNameByte != null) {
			messageBody[startIndex] = (byte) TAG_SHOPNAME1;
			messageBody[startIndex + 1] = (byte) TAG_SHOPNAME2;
			messageBody[startIndex + 2] = getLength(shopNameByte.length)[0];
			messageBody[startIndex + 3] = getLength(shopNameByte.length)[1];
			addBytes(startIndex + 4, shopNameByte, messageBody);

			startIndex = startIndex + 4 + shopNameByte.length;
		}
		return messageBody;
	}

	/**
	 * Handle type TLV (FF 01), an optional four-byte version TLV (FF 10) when version > 0, then
	 * msg under FF 02. The data therefore starts at offset 27 with a version and at offset 19
	 * without one.
	 */
	private byte[] getMessageBody_issueICParams(short type, byte[] msg, short handleType, int version) {
		int startIndex = 19;
		if (version > 0) {
			startIndex = 27;
		}
		byte[] messageBody = new byte[startIndex + msg.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = (byte) TAG_EMV_HANDLE_TYPE_SOURCE1;
		messageBody[11] = (byte) TAG_EMV_HANDLE_TYPE_SOURCE2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		messageBody[14] = (byte) handleType;

		if (version > 0) {
			messageBody[15] = (byte) TAG_ISSUE_ICPARAMS_VERSION1;
			messageBody[16] = (byte) TAG_ISSUE_ICPARAMS_VERSION2;
			byte[] versionByte;
			// The version is zero-padded to two digits so the text is four bytes, e.g. 7 gives
			// PA07 and 12 gives PA12. The four fixed slots 19-22 fit versions 1 to 99.
			if (version < 10) {
				versionByte = ("PA0" + version).getBytes();
			} else {
				versionByte = ("PA" + version).getBytes();
			}
			if (versionByte != null) {
				messageBody[17] = getLength(versionByte.length)[0];
				messageBody[18] = getLength(versionByte.length)[1];
			}
			messageBody[19] = versionByte[0];
			messageBody[20] = versionByte[1];
			messageBody[21] = versionByte[2];
			messageBody[22] = versionByte[3];

			messageBody[23] = (byte) TAG_ISSUE_ICPARAMS_SOURCE1;
			messageBody[24] = (byte) TAG_ISSUE_ICPARAMS_SOURCE2;
			messageBody[25] = getLength(msg.length)[0];
			messageBody[26] = getLength(msg.length)[1];
		} else {
			messageBody[15] = (byte) TAG_ISSUE_ICPARAMS_SOURCE1;
			messageBody[16] = (byte) TAG_ISSUE_ICPARAMS_SOURCE2;
			messageBody[17] = getLength(msg.length)[0];
			messageBody[18] = getLength(msg.length)[1];
		}
		addBytes(startIndex, msg, messageBody);
		return messageBody;
	}

	/**
	 * Same layout as getMessageBody_issueICParams, but with version tag FF 11, the PK prefix and
	 * data tag FF 03.
	 */
	private byte[] getMessageBody_issueICPublicKey(short type, byte[] msg, short handleType, int version) {
		int startIndex = 19;
		if (version > 0) {
			startIndex = 27;
		}
		byte[] messageBody = new byte[startIndex + msg.length];
		addCommonCommandHeader(type, messageBody);
		messageBody[10] = (byte) TAG_EMV_HANDLE_TYPE_SOURCE1;
		messageBody[11] = (byte) TAG_EMV_HANDLE_TYPE_SOURCE2;
		messageBody[12] = getLength(1)[0];
		messageBody[13] = getLength(1)[1];
		messageBody[14] = (byte) handleType;

		if (version > 0) {
			messageBody[15] = (byte) TAG_ISSUE_ICPUBLICKEY_VERSION1;
			messageBody[16] = (byte) TAG_ISSUE_ICPUBLICKEY_VERSION2;
			byte[] versionByte;
			if (version < 10) {
				versionByte = ("PK0" + version).getBytes();
			} else {
				versionByte = ("PK" + version).getBytes();
			}
			if (versionByte != null) {
				messageBody[17] = getLength(versionByte.length)[0];
				messageBody[18] = getLength(versionByte.length)[1];
			}
			messageBody[19] = versionByte[0];
			messageBody[20] = versionByte[1];
			messageBody[21] = versionByte[2];
			messageBody[22] = versionByte[3];

			messageBody[23] = (byte) TAG_ISSUE_ICPUBLICKEY_SOURCE1;
			messageBody[24] = (byte) TAG_ISSUE_ICPUBLICKEY_SOURCE2;
			messageBody[25] = getLength(msg.length)[0];
			messageBody[26] = getLength(msg.length)[1];
		} else {
			messageBody[15] = (byte) TAG_ISSUE_ICPUBLICKEY_SOURCE1;
			messageBody[16] = (byte) TAG_ISSUE_ICPUBLICKEY_SOURCE2;
			messageBody[17] = getLength(msg.length)[0];
			messageBody[18] = getLength(msg.length)[1];
		}
		addBytes(startIndex, msg, messageBody);
		return messageBody;
	}

	/**
	 * Turns "a|b|c" hex items into concatenated tag+length+value hex, with each tag chosen by the
	 * item's position and by id. For example, with id 80, "A000000333|01" becomes
	 * "9F0605A000000333" + "DF010101". Returns null on any odd-length item, empty item or position
	 * without a tag.
	 */
	private String toMicroTLV(String hexStr, Short id) {
		String[] hexArr = hexStr.split("\\|");
		StringBuilder sb = new StringBuilder();
		String tag = null;
		String len = null;
		for(int i=0;i<hexArr.length;i++) {
			String hexItem = hexArr[i].trim();
			if(hexItem == null || hexItem.length()%2!=0) {
				return null;
			}
			int itemLen = hexItem.length()/2;
			// The length is written as hex: 1-15 padded with a leading 0, 16-127 as is, and 128 or
			// more prefixed with 81. An empty item gives length 0, which falls to the null branch.
			if(itemLen>0&&itemLen<16) {
				len = "0"+Integer.toHexString(itemLen);
			}else if(itemLen>=16&&itemLen<128) {
				len = Integer.toHexString(itemLen);
			}else if(itemLen>=128) {
				len = "81"+Integer.toHexString(itemLen);
			}else {
				len = null;
			}

			if(len == null) return null;

			// id unboxes from Short, and 80 and 81 equal TAG_VALUE_ISSUE_ICPARAMS and
			// TAG_VALUE_ISSUE_ICPUBLICKEY. Any other id yields a null tag and therefore a null
			// result.
			if(id == 81) {//PK
				tag = getTag4ICPublic(i);
			}else if(id == 80) {//PA
				tag = getTag4ICParams(i);
			}else {
				tag = null;
			}
			if(tag == null) return null;
			sb.append(tag+len+hexItem);
		}
		return sb.toString();
	}

	/**
	 * Maps an item's position to its tag for public key lists. Only positions 0-7 have a tag, so a
	 * ninth item makes toMicroTLV return null.
	 */
	private String getTag4ICPublic(int idx) {
		String tag = null;
		switch (idx) {
		case 0:
			tag = "9F06";
			break;
		case 1:
			tag = "9F22";
			break;
		case 2:
			tag = "DF05";
			break;
		case 3:
			tag = "DF06";
			break;
		case 4:
			tag = "DF07";
			break;
		case 5:
			tag = "DF02";
			break;
		case 6:
			tag = "DF04";
			break;
		case 7:
			tag = "DF03";
			break;
		}
		return tag;
	}

	/**
	 * Tag table for parameter lists covering positions 0-15; a seventeenth item gets null and
	 * makes toMicroTLV fail.
	 */
	private String getTag4ICParams(int idx) {
		String tag = null;
		switch (idx) {
		case 0:
			tag = "9F06";
			break;
		case 1:
			tag = "DF01";
			break;
		case 2:
			tag = "9F08";
			break;
		case 3:
			tag = "DF11";
			break;
		case 4:
			tag = "DF12";
			break;
		case 5:
			tag = "DF13";
			break;
		case 6:
			tag = "9F1B";
			break;
		case 7:
			tag = "DF15";
			break;
		case 8:
			tag = "DF16";
			break;
		case 9:
			tag = "DF17";
			break;
		case 10:
			tag = "DF14";
			break;
		case 11:
			tag = "DF18";
			break;
		case 12:
			tag = "9F7B";
			break;
		case 13:
			tag = "DF19";
			break;
		case 14:
			tag = "DF20";
			break;
		case 15:
			tag = "DF21";
			break;
		}

		return tag;
	}

	/**
	 * 设备初始化
	 */
	public byte[] device_Initial() {
		// Does inline what adapt does: head 5 + body 10 + 11 = a 26-byte frame with command id
		// 0x01.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = getMessageBody_Device_Initail();
		int length = messageHead.length + messageBody.length + 11;

		byte[] arr = new byte[length];

		addContent(arr, length, messageHead, messageBody);

		return arr;
	}

	/**
	 * 金额输入
	 */
	public byte[] inputMoney(String msg) throws UnsupportedEncodingException {
		// Command id 0x18; the prompt is encoded as GBK in the body builder, and that may throw
		// for the charset name.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = getMessageBody_inputMoney((short) 0x18, msg);
		int length = messageHead.length + messageBody.length + 11;

		byte[] arr = new byte[length];

		addContent(arr, length, messageHead, messageBody);

		return arr;
	}

	/**
	 * 下发IC卡参数
	 *
	 * @param tv         以 | 分隔的参数值
	 * @param paramIndex 参数版本号，大于0时附带版本标签
	 */
	public byte[] issueICParams(String tv, int paramIndex) {
		// Uses command id 0x50 and id 80 for the tag table, so each position in tv maps through
		// getTag4ICParams.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		StringBuilder sb = new StringBuilder();
		String tlv = toMicroTLV(tv, TAG_VALUE_ISSUE_ICPARAMS);
		// As in issueICPublicKey, a failed conversion returns null here, and no frame is built.
		if (tlv == null) {
			return null;
		}
		sb.append(tlv);
		String hexStr = sb.toString();
		// The TLV hex is converted to bytes by SDKTools and sent with handle type 0; the version
		// number decides whether the body is 19 or 27 bytes before the data.
		byte[] messageBody = getMessageBody_issueICParams((short) 0x50,
				SDKTools.hexStringToBytes(hexStr), (short) 0, paramIndex);
		return adapt(messageHead, messageBody);
	}

	/**
	 * 下发IC卡公钥
	 *
	 * @param tv         以 | 分隔的公钥参数值
	 * @param paramIndex 公钥版本号，大于0时附带版本标签
	 * @return 参数无法转换时返回 null
	 */
	public byte[] issueICPublicKey(String tv, int paramIndex) {
		// Uses command id 0x51 and id 81, so tv items map through the eight-entry getTag4ICPublic
		// table.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		StringBuilder sb = new StringBuilder();
		String tlv = toMicroTLV(tv, TAG_VALUE_ISSUE_ICPUBLICKEY);
		if (tlv == null) {
			return null;
		}
		sb.append(tlv);

		String hexString = sb.toString();
		byte[] messageBody = getMessageBody_issueICPublicKey((short) 0x51,
				SDKTools.hexStringToBytes(hexString), (short) 0, paramIndex);
		return adapt(messageHead, messageBody);
	}

	/**
	 * 打印机打印
	 */

	public byte[] print(byte[] msg) throws UnsupportedEncodingException {
		// Command id 0x16 with the bytes under tag BF 12; the caller supplies msg already encoded.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = null;
		messageBody = getMessageBody_Print((short) 0x16, msg, TAG_PRINT2);
		return adapt(messageHead, messageBody);
	}

	/**
	 * 打印，使用 TAG_PRINT3 标签
	 */

	public byte[] printChecked(byte[] msg) throws UnsupportedEncodingException {
		// Differs from print only in the low tag byte, 0x1A instead of 0x12, under the same
		// command id 0x16.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = null;

		messageBody = getMessageBody_Print((short) 0x16, msg, TAG_PRINT3);
		return adapt(messageHead, messageBody);
	}

	/**
	 * 读卡
	 *
	 * @param timeout   超时时间
	 * @param showInfo  提示信息
	 * @param type_card 读卡类型
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getCard_Info(int timeout, String showInfo,
							   String type_card) throws UnsupportedEncodingException {
		// Command id 0x20. The prompt is encoded as GBK here, while type_card goes into the body
		// only as its first byte.
		setProtocol(PROTOCOL_EN);

		byte[] messageHead = getMessageHead();
		byte[] messageBody;

		byte[] param_Byte = showInfo.getBytes("GBK");
		messageBody = getMessageBody_getCard_Info((short) 0x20, timeout,
				param_Byte, type_card);

		return adapt(messageHead, messageBody);
	}

	/**
	 * 获取加密磁道信息
	 */
	public byte[] getTrack_Info(int timeout, String showInfo) throws UnsupportedEncodingException {
		// Command id 0x11; the body layout also depends on SDKTools.isICCardSupport().
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody;

		messageBody = getMessageBody_getTrack_Info((short) 0x11, timeout, showInfo);

		return adapt(messageHead, messageBody);
	}


	/**
	 * Command id 0x17. Only type_card values "1" and "2" add the card type TLV between the prompt
	 * and the limits.
	 */
	public byte[] inputText(String msg, String type_card, short min,
							short max) throws UnsupportedEncodingException {
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = null;

		messageBody = getMessageBody_InputText((short) 0x17, msg, type_card,
				min, max);

		return adapt(messageHead, messageBody);
	}

	/**
	 * Command id 0x02; all four arrays are copied into the body as given.
	 */
	public byte[] issued_CipherText(byte[] pin, byte[] pinKey,
									byte[] trackNum, byte[] trackData, int secretKeyId) {
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody;

		messageBody = getMessageBody_Issued_CipherText((short) 0x02, pin,
				pinKey, trackNum, trackData, secretKeyId);


		return adapt(messageHead, messageBody);
	}

	/**
	 * 获取IC二磁道信息 cmd 0x0052
	 */
	public byte[] getICTrack_Info(String welcomMsg, int timeout, int Algorithm) throws Exception {
		// Command id 82 is 0x52. The prompt is encoded as GBK, and timeout and Algorithm are each
		// sent as one byte.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody;
		messageBody = getMessageBody_getICTrack_Info((short) 82,
				welcomMsg.getBytes("GBK"), timeout, Algorithm);

		return adapt(messageHead, messageBody);

	}

	/**
	 * 发卡行数据 cmd 0x0053
	 */
	public byte[] getIC_TC(String hexStr) throws Exception {
		// hexStr is converted to bytes by SDKTools.hexStringToBytes and placed under the server
		// response tag.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = null;
		messageBody = getMessageBody_getIC_TC((short) 0x0053, SDKTools.hexStringToBytes(hexStr));

		return adapt(messageHead, messageBody);
	}

	/**
	 * 数据加密 cmd=0x0014
	 */
	public byte[] data_Encryption(String type, byte[] msg) {
		// The msg bytes go under tag BF 10 unchanged, while the first byte of type fills tag BF
		// 0F.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = null;

		messageBody = getMessageBody_Data_Encryption((short) 0x14, type, msg);

		return adapt(messageHead, messageBody);

	}

	/**
	 * 密码输入，无磁道校验
	 *
	 * @param timeout  超时时间
	 * @param showInfo 提示信息
	 * @param cardNum  卡号
	 * @return 字节数组
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getPwd_CipherText(int timeout, String showInfo, String cardNum) throws UnsupportedEncodingException {
		// Command id 0x10; a null cardNum leaves out the card number TLV and shortens the body.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody;

		messageBody = getMessageBody_getPwd_CipherText((short) 0x10, timeout, showInfo, cardNum);

		return adapt(messageHead, messageBody);

	}

	/**
	 * 获取打印机状态
	 */
	public byte[] query_Printer_State() {
		// Header-only body with command id 0x15, giving a 26-byte frame with the 5-byte head.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody;
		messageBody = getMessageBody_Query_Printer_State();

		return adapt(messageHead, messageBody);

	}

	/**
	 * 更新给刷卡器配置参数的方法
	 *
	 * @param terminalTime 终端时间
	 * @param shopNum      商户编号
	 * @param ter          终端号
	 * @param shopName     商户名称
	 * @return 指令字节数组
	 */
	public byte[] update_Params(String terminalTime, String shopNum, String ter, String shopName) {
		// Command id 0x03; any null argument is simply left out of the body.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody = getMessageBody_Update_Params((short) 0x03, terminalTime, shopNum, ter, shopName);

		return adapt(messageHead, messageBody);
	}

	/**
	 * 简单消息展示 提示消息1
	 */

	public byte[] showInfo(int timeout, String msg) throws UnsupportedEncodingException {
		// Command id 0x13; the GBK prompt follows a one-byte timeout TLV.
		setProtocol(PROTOCOL_EN);
		byte[] messageHead = getMessageHead();
		byte[] messageBody;
		messageBody = getMessageBody_ShowInfo((short) 0x13, timeout, msg);

		return adapt(messageHead, messageBody);

	}

	/**
	 * Sizes a body whose TLVs are all optional: 10 for the common header plus 4 + length for each
	 * non-null array, with null entries adding nothing.
	 */
	private int calcVarBytesLen(byte[][] arr) {
		int calcVal = 10;
		for (byte[] item : arr) {
			if (item != null) {
				calcVal += 4;
				calcVal += item.length;
			}
		}

		return calcVal;
	}

	/**
	 * Frame size is head + body + the 11 fixed bytes that addContent fills; this shared step ends
	 * every public builder except device_Initial and inputMoney.
	 */
	private byte[] adapt(byte[] messageHead, byte[] messageBody) {
		int length = messageHead.length + messageBody.length + 11;
		byte[] arr = new byte[length];

		addContent(arr, length, messageHead, messageBody);
		return arr;
	}

	/**
	 * Two-byte big-endian length, high byte first; e.g. 300 gives 0x01, 0x2C. Values above 65535
	 * lose their upper bits, so 70000 is written as 0x11, 0x70.
	 */
	private byte[] getLength(int len) {
		byte rLen = (byte) len;
		byte lLen = (byte) (len >> 8);
		byte[] back = new byte[2];

		back[0] = lLen;
		back[1] = rLen;

		return back;
	}
}
