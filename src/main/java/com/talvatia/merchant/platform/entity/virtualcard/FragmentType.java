/*
 * Twelve int constants numbered consecutively from 101 to 112, each distinct, so they can serve as
 * case labels in one switch without clashing.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class FragmentType {
	public static final int RECHARGE_TYPE=101;// 充值
	public static final int RECEDECARD_TYPE=102;// 退卡
	public static final int LOSSREPORT_TYPE=103;// 挂失
	public static final int SOLUTIONLINKED_TYPE=104;// 解挂
	public static final int FREEZE_TYPE=105;// 冻结
	public static final int THAW_TYPE=106;// 解冻
	public static final int RESETPWD_TYPE=107;// 重置密码
	public static final int MODIFYPWD_TYPE=108;// 修改密码
	public static final int QUERYCARD_TYPE=109;// 查询
	public static final int CHECKOUTPAYMENT_TYPE=110;// 结账
	/**
	 * Unlike the others, this one has no _TYPE suffix, but it continues the same sequence at 111,
	 * with CONSUMERREVOKED following at 112.
	 */
	public static final int CHANGE_CARD=111;// 换卡
	public static final int CONSUMERREVOKED=112;//消费撤销
}
