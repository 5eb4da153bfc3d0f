/*
 * One system message with an ID, title, contents, creation time and read flag, all as strings. It
 * extends RespCommonEntity so a single message can stand as a response on its own, and it is
 * Serializable; SysMsgList carries many of them.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

public class SysMsg extends RespCommonEntity implements Serializable {

	private static final long serialVersionUID = -4807918523987951984L;
	public String contents;// 内容
	/**
	 * isRead is a string flag, and this class does not fix its accepted values.
	 */
	public String isRead;// 是否已读
	public String msgId;// 消息ID
	public String prodDate;// 生成时间
	public String tilte;// 标题

	public String getContents() {
		return contents;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getProdDate() {
		return prodDate;
	}

	public String getTilte() {
		return tilte;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setProdDate(String prodDate) {
		this.prodDate = prodDate;
	}

	public void setTilte(String tilte) {
		this.tilte = tilte;
	}

}
