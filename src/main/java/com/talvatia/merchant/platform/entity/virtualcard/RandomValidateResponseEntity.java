/*
 * Response adding a single string field, smsCd, to the fields of the base response.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class RandomValidateResponseEntity extends VirtualCardBaseResponseEntity {
	private String smsCd;

	public String getSmsCd() {
		return smsCd;
	}

	public void setSmsCd(String smsCd) {
		this.smsCd = smsCd;
	}
	
}
