package com.talvatia.merchant.platform.entity.enums;

/**
 * Ids run 1 to 11 in declaration order. getId returns that number, which is ordinal() + 1, not the
 * ordinal.
 */
public enum FySoundId {
	INPUT_AMOUNT(1),// 请输入交易金额
	CARD(2), // 请刷卡/插卡
	INPUT_PASSWD(3), // 请输入密码
	PASSWD_ERROR(4), // 密码错误
	HOLD_ON(5), // 处理中
	TRANS_SUCC(6), // 刷卡成功
	TRANS_SUCC_PRINT(7), // 刷卡成功，请签名确认并请保存好持卡人存根.
	TRANS_FAIL(8), // 刷卡失败
	QUERY_SUCC(9), // 查询成功
	INPUT_QQNUMBER(10), // 请先输入您的QQ号码
	INPUT_PHONE(11); // 请先输入您的手机号码
	private int soundid;

	private FySoundId(int soundid) {
		this.soundid = soundid;
	}

	public int getId() {
		return soundid;
	}
}
