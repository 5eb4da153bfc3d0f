/*
 * Groups constants for the Newland device protocol: MAC-calculation field lengths, offsets and
 * tags, default key indexes, device-parameter tags, and date and encoding patterns. Two offsets
 * are derived: the outgoing-account offset is 125 + 12 = 137, and its track offset is 137 + 25 =
 * 162. Changing the amount offset or either length therefore shifts both.
 */
package com.talvatia.bluetooth.newland;

/**
 * newland module type 规范的一些常量 
 * **/
public class TalvatiaMTypeConst {
	
	/**MAC计算中对各项交易参数的长度与偏移值，偏移值以数据项MAC为依据
	 * */
	public static class MacCalcParamsConfig{
		////////////////////长度//////////////////////////////
		/**金额字段长度
		 * */
		public static final int LEN_AMOUNT = 12;
		/**转入账户长度,固定域len=25
		 * */
		public static final int LEN_TRANSIN_ACCT = 25;
		/**转出账户长度, 固定域len = 25
		 * */
		public static final int LEN_TRANSOUT_ACCT = 25;
		/**转出磁道长度，最长为200
		 * */
		public static final int LEN_TRANSOUT_ACCT_TRACK = 200;
		//////////////////////偏移////////////////////////////////
		/**金额字段偏移值
		 * */
		public static final int OFFSET_AMOUNT = 125;
		/**转入账户偏移
		 * */
		public static final int OFFSET_TRANSIN_ACCT = 362;
		/**转出账户偏移
		 * */
		public static final int OFFSET_TRANSOUT_ACCT = OFFSET_AMOUNT+LEN_AMOUNT;
		/**转出账户磁道信息偏移，
		 * */
		public static final int OFFSET_TRANSOUT_ACCT_TRACK = OFFSET_TRANSOUT_ACCT+LEN_TRANSOUT_ACCT;
		/////////////////////二级标签/////////////////////////////
		/**金额TAG值
		 * */
		public static final int TAG_AMOUNT = 0x9F31;
		/**转入账户TAG值
		 * */
		public static final int TAG_TRANSIN_ACCT = 0x9F34;
		/**转出账户TAG值
		 * */
		public static final int TAG_TRANSOUT_ACCT = 0x9F32;
		/**转出账户磁道TAG值
		 * */
		public static final int TAG_TRANSOUT_ACCT_TRACK = 0x9F33;
	}
	
	/**
	 * 工作密钥索引配置	 * 
	 * **/
	public static class DataEncryptWKIndexConst{
		/***
		 * 数据加密 工作密钥索引
		 * ***/
		public static final int DEFAULT_DATAENCRYPT_WK_INDEX = 3;
		/***
		 * 磁道加密 工作密钥索引
		 * ***/
		public static final int DEFAULT_TRACK_WK_INDEX = 2;
	}
	
	/**
	 * The MAC working-key index 4 differs from the PIN (1), track (2) and data-encryption (3)
	 * indexes.
	 */
	public static class MacWKIndexConst{
		/***
		 * mac加密 工作密钥索引
		 * ***/
		public static final int DEFAULT_MAC_WK_INDEX = 4;
	}
	
	/**
	 * The PIN working-key index shares the value 1 with the default master-key index but refers to
	 * a separate key class.
	 */
	public static class PinWKIndexConst{
		/***
		 * PIN 工作密钥索引
		 * ***/
		public static final int DEFAULT_PIN_WK_INDEX = 1;
	}
	
	/**
	 * Master-key slot used when no other index is given.
	 */
	public static class MKIndexConst{
		/***
		 * 默认 MK索引
		 * ***/
		public static final int DEFAULT_MK_INDEX = 1;
	}

	/**
	 * Three-byte tags for parameters stored on the device, all in the FF9F11 to FF9F15 range.
	 */
	public static class DeviceParamsTag{
		/***
		 * 终端号 TAG
		 * ***/
		public static final int TRMNL_NO = 0xFF9F12;
		/***
		 * 商户号 TAG
		 * ***/
		public static final int MRCH_NO = 0xFF9F11;
		/***
		 * 商户名称 TAG
		 * ***/
		public static final int MRCH_NAME = 0xFF9F15;
		
		/***
		 * 工作密钥更新日期 TAG
		 * ***/
		public static final int WK_UPDATEDATE = 0xFF9F13;
		
		/***
		 * 设备类型
		 * ***/
		public static final int DEVICE_TYPE = 0xFF9F14;
	}
	
	/**
	 * The date pattern gives 14-character timestamps: four-digit year, then month, day, hour,
	 * minute and second, two digits each.
	 */
	public static class DeviceParamsPattern{
		/***
		 * 日期 格式串
		 * ***/
		public static final String DEFAULT_DATEPATTERN = "yyyyMMddHHmmss";
		/***
		 * 信息保存默认编码
		 * ***/
		public static final String DEFAULT_STORENCODING = "utf-8";
	}
}
