package com.talvatia.merchant.platform.entity.express;

/**
 * 消息是否已读
 * 
 */
public class MsgIsReadReqEntity {
	private String mchntCd;
	private String msgId;

	/**
	 * There is no no-argument constructor. Instances are built only through this one, with both
	 * values supplied.
	 */
	public MsgIsReadReqEntity(String mchntCd, String msgId) {
		this.mchntCd = mchntCd;
		this.msgId = msgId;
	}

	/**
	 * @return the mchntCd
	 */
	public String getMchntCd() {
		return mchntCd;
	}

	/**
	 * @return the msgId
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * @param mchntCd the mchntCd to set
	 */
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	/**
	 * @param msgId the msgId to set
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

}
