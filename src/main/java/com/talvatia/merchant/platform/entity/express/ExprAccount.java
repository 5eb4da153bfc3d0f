/*
 * Response record that adds a recipient name, mobile, province, city and county codes, a detail
 * address, an address ID, and authorDsc, authority and status strings to the fields inherited from
 * RespCommonEntity. The fields are public and also reached through getters and setters, both using
 * the same storage, and neither path checks or converts values.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

public class ExprAccount extends RespCommonEntity  implements Serializable {
	
	/**
	 * Fixed serialVersionUID: serialized instances stay readable across builds whose field changes
	 * are compatible, as long as this value is left unchanged.
	 */
	private static final long serialVersionUID = 1107086649570468134L;
	
	public String addrId; // 地址ID
	public String authorDsc; // 授权
	public String userName; // 收件人名称
	public String detailAddr; //详细地址
	public String provCd; //省
	public String cityCd; //市
	public String countyCd; //县
	public String mobile; //手机号码
	public String authority; //权限
	public String status; // 状态
	
	public String getAddrId() {
		return addrId;
	}
	public String getAuthorDsc() {
		return authorDsc;
	}
	public String getAuthority() {
		return authority;
	}
	public String getCityCd() {
		return cityCd;
	}
	public String getCountyCd() {
		return countyCd;
	}
	public String getDetailAddr() {
		return detailAddr;
	}
	public String getMobile() {
		return mobile;
	}
	public String getProvCd() {
		return provCd;
	}
	public String getStatus() {
		return status;
	}
	public String getUserName() {
		return userName;
	}
	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}
	public void setAuthorDsc(String authorDsc) {
		this.authorDsc = authorDsc;
	}
	public void setAuthority(String authority) {
		this.authority = authority;
	}
	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}
	public void setCountyCd(String countyCd) {
		this.countyCd = countyCd;
	}
	public void setDetailAddr(String detailAddr) {
		this.detailAddr = detailAddr;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setProvCd(String provCd) {
		this.provCd = provCd;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
}
