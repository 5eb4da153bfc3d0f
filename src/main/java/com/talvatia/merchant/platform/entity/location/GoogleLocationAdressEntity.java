/*
 * Holds a location address reply made of a status, a response code and description, and a list of
 * GoogleLocationAddressBean results.
 */
package com.talvatia.merchant.platform.entity.location;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Google地图数据解析类
 */
public class GoogleLocationAdressEntity extends FyBaseJsonDataInteractEntity {

	/**
	 * Starts as an empty list, so getResults returns an empty list rather than null until
	 * setResults stores another value.
	 */
	private List<GoogleLocationAddressBean> results = new ArrayList<GoogleLocationAddressBean>();
	/**
	 * Preset to "0000" until setRspCd replaces it.
	 */
	private String rspCd = "0000";
	private String rspDesc;
	private String status;

	public List<GoogleLocationAddressBean> getResults() {
		return results;
	}

	/**
	 * Returns the element class of results, which cannot be recovered from the List at runtime
	 * because generic type arguments are erased.
	 */
	public Class<GoogleLocationAddressBean> getResultsGenericClazz() {
		return GoogleLocationAddressBean.class;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getStatus() {
		return status;
	}

	public void setResults(List<GoogleLocationAddressBean> results) {
		this.results = results;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
