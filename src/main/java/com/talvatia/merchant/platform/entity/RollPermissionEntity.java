/*
 * Response with a code, a description and a list of RollFunctionBean entries under fus. The list
 * starts empty, so getFus is non-null until setFus replaces it. setFus stores the caller's list
 * itself, so later changes to that list show through.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;
import java.util.List;

public class RollPermissionEntity extends FyBaseJsonDataInteractEntity {

	private String rspCd;
	private String rspDesc;
	private List<RollFunctionBean> fus = new ArrayList<RollFunctionBean>();

	public List<RollFunctionBean> getFus() {
		return fus;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setFus(List<RollFunctionBean> fus) {
		this.fus = fus;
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
