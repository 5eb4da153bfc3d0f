/*
 * Receives a location address reply from the Baidu map service, removes a callback wrapper from
 * the raw text in getString, and keeps the result, status and response fields filled through the
 * setters.
 */
package com.talvatia.merchant.platform.entity.location;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * 百度地图数据解析类
 */
public class BaiduLocationAdressEntity extends FyBaseJsonDataInteractEntity {
	private BaiduLocationAddressBean result;
	/**
	 * Starts at "0000", so getRspCd returns that value unless setRspCd replaces it.
	 */
	private String rspCd = "0000";
	private String rspDesc;
	private String status;

	public BaiduLocationAddressBean getResult() {
		return result;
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

	@Override
	public String getString(HttpResponse response)
			throws IllegalStateException, IOException {
		String s = super.getString(response);
		// A body such as renderReverse&&renderReverse({...}) becomes {...}: the first "(" is at
		// index 28, so the text from index 29 up to the last ")" is kept, and inner parentheses
		// stay intact; any other body is returned unchanged.
		if (s.startsWith("renderReverse&&renderReverse(")) {
			s = s.substring(s.indexOf("(") + 1, s.lastIndexOf(")"));
		}
		return s;
	}

	public void setResult(BaiduLocationAddressBean result) {
		this.result = result;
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
