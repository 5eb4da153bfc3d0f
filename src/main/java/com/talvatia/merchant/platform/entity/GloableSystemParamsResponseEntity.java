/*
 * Extends FyBaseJsonDataInteractEntity with one list of CredentialTypeBean entries, handed in and
 * out by reference.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

public class GloableSystemParamsResponseEntity extends FyBaseJsonDataInteractEntity{
	
	private List<CredentialTypeBean> credTps;

	public List<CredentialTypeBean> getCredTps() {
		return credTps;
	}

	public void setCredTps(List<CredentialTypeBean> credTps) {
		this.credTps = credTps;
	}
	
}
