package com.talvatia.merchant.platform.entity;

/**
 * Answer of msgNotice.action: the notice text (HTML allowed), empty when there is none.
 */
public class MerchantInfoNoticeResponseEntity extends FyBaseJsonDataInteractEntity {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
