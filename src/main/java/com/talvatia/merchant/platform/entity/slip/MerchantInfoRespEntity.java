/*
 * Response body that extends FyBaseJsonDataInteractEntity with one nested MchntInfo, which exposes
 * mchnt_nm and ins_st through getMchntInfo.
 */
package com.talvatia.merchant.platform.entity.slip;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class MerchantInfoRespEntity extends FyBaseJsonDataInteractEntity{
	private MchntInfo mchntInfo;

	public MchntInfo getMchntInfo() {
		return mchntInfo;
	}

	public void setMchntInfo(MchntInfo mchntInfo) {
		this.mchntInfo = mchntInfo;
	}
}
