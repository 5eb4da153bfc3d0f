/*
 * Holds a reply with seven cert_ string fields, a cert_status field and a response code and
 * description, each exposed through a getter and setter named after the field, underscores
 * included.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 跳转至补传照片接口（含协议）返回
 * 
 */
public class NavToextrapicinfoAllResponseEntity extends FyBaseJsonDataInteractEntity {

	/**
	 * The field names keep their underscores, so under JavaBean naming the properties are cert_p_1
	 * and so on; renaming a field or accessor changes the property name that any name-based
	 * mapping sees.
	 */
	String cert_p_1;
	String cert_p_2;
	String cert_p_3;
	String cert_p_4;
	String cert_r_1;
	String cert_r_2;
	String cert_r_3;
	String cert_status;
	String rspCd;
	String rspDesc;

	public NavToextrapicinfoAllResponseEntity() {
	}

	public String getCert_p_1() {
		return cert_p_1;
	}

	public String getCert_p_2() {
		return cert_p_2;
	}

	public String getCert_p_3() {
		return cert_p_3;
	}

	public String getCert_p_4() {
		return cert_p_4;
	}

	public String getCert_r_1() {
		return cert_r_1;
	}

	public String getCert_r_2() {
		return cert_r_2;
	}

	public String getCert_r_3() {
		return cert_r_3;
	}

	public String getCert_status() {
		return cert_status;
	}

	/**
	 * These overrides make calls through the base type return this class's own rspCd and rspDesc
	 * fields.
	 */
	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setCert_p_1(String cert_p_1) {
		this.cert_p_1 = cert_p_1;
	}

	public void setCert_p_2(String cert_p_2) {
		this.cert_p_2 = cert_p_2;
	}

	public void setCert_p_3(String cert_p_3) {
		this.cert_p_3 = cert_p_3;
	}

	public void setCert_p_4(String cert_p_4) {
		this.cert_p_4 = cert_p_4;
	}

	public void setCert_r_1(String cert_r_1) {
		this.cert_r_1 = cert_r_1;
	}

	public void setCert_r_2(String cert_r_2) {
		this.cert_r_2 = cert_r_2;
	}

	public void setCert_r_3(String cert_r_3) {
		this.cert_r_3 = cert_r_3;
	}

	public void setCert_status(String cert_status) {
		this.cert_status = cert_status;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

}
