package com.talvatia.merchant.platform.entity.express;

/**
 * 用于传递 mchntCd 参数的配置
 *
 */
public class MerchCdReqEntity {
	private String mchntCd;

	/**
	 * The only constructor requires the merchant number, so this class has no no-argument form.
	 */
	public MerchCdReqEntity(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	/**
	 * @return the mchntCd
	 */
	public String getMchntCd() {
		return mchntCd;
	}

	/**
	 * @param mchntCd the mchntCd to set
	 */
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
}
