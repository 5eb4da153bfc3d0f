/*
 * Pairs a business code with a request payload of any type. Either the two-argument constructor or
 * the setters fill the fields, and the getters read them back.
 */
package com.talvatia.merchant.platform.entity.express;

public class BaseExprReqEntity {
	public BaseExprReqEntity(){}
	
	public BaseExprReqEntity(String busiCd , Object reqStr){
		this.busiCd = busiCd;
		this.reqStr = reqStr;
	}
	
	private String busiCd ;
	private Object reqStr ;
	
	public String getBusiCd() {
		return busiCd;
	}
	public Object getReqStr() {
		return reqStr;
	}
	public void setBusiCd(String busiCd) {
		this.busiCd = busiCd;
	}
	public void setReqStr(Object reqStr) {
		this.reqStr = reqStr;
	}
	
}
