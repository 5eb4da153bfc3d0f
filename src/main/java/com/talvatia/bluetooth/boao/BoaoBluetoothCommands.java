/*
 * Holds Boao terminal constants: card-type codes 1 to 4 (magnetic, contact IC, both, contactless)
 * visible within the package, and public codes for adding, deleting or clearing IC AID or CA
 * entries.
 */
package com.talvatia.bluetooth.boao;

public class BoaoBluetoothCommands {

	protected static final int EM_CARD_TYPE_MAG = 1;//磁卡

	protected static final int EM_CARD_TYPE_IC = 2;//IC接触卡

	protected static final int EM_CARD_TYPE_MAC_IC = 3;//磁卡和IC接触卡

	protected static final int EM_CARD_TYPE_RF = 4;//NFC非接触式
	
	/************************************ IC卡用参数操作 ***********************************************/
	/*
     * AID/CA类别，CA 是公钥类别
     */
	/**增加*/
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_ADD		= 0x00;
	/**删除*/
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_DELETE	= 0x01;
	/**清空*/
	public static final short TAG_VALUE_EMV_HANDLE_TYPE_CLEAR		= 0x03;
}
