/*
 * Request body that adds a single mchnt_cd string to the fields inherited from
 * FyBaseJsonDataInteractEntity; it stays null until setMchnt_cd is called.
 */
package com.talvatia.merchant.platform.entity.slip;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

// 小票上传里查询商户信息
public class MerchantInfoReqEntity extends FyBaseJsonDataInteractEntity{
	private String mchnt_cd;
	
	public String getMchnt_cd() {
		return mchnt_cd;
	}
	
	public void setMchnt_cd(String mchnt_cd) {
		this.mchnt_cd = mchnt_cd;
	}
}
