/*
 * Base for every request entity here, adding mchntCd, operator, vcTranCd and version strings to
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class VirtualCardBaseRequestEntity extends FyBaseJsonDataInteractEntity {
	
	private String mchntCd;
	    
	private String operator;
	    
	private String vcTranCd;
	
	private String version;

	/**
	 * Several subclasses override this getter and its setter with their own field. On those
	 * subclasses, calls dispatch to the override and never reach this field.
	 */
	public String getMchntCd() {
		return mchntCd;
	}

	public String getOperator() {
		return operator;
	}

	public String getVcTranCd() {
		return vcTranCd;
	}

	public String getVersion() {
		return version;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setVcTranCd(String vcTranCd) {
		this.vcTranCd = vcTranCd;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	
}
