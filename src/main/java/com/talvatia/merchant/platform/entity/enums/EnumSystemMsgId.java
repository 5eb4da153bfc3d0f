package com.talvatia.merchant.platform.entity.enums;

/**
 * Ids of the system notices the app asks for (msgNotice.action).
 */
public enum EnumSystemMsgId {
	/** Please complete the merchant information. */
	UPDATE_MCHNT_INFO("1001"),
	/** Reward for completing the merchant information. */
	UPDATE_MCHNT_INFO_REWARD("1002");

	private final String code;

	EnumSystemMsgId(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
