/*
 * Response holding a code, a description and a list of ProfitShareBean rows. The list starts
 * empty, so getDatas returns a non-null list until setDatas replaces it, possibly with null.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;
import java.util.List;

public class ProfitShareResponseEntity extends FyBaseJsonDataInteractEntity {
	String rspCd;
	String rspDesc;
	List<ProfitShareBean> datas = new ArrayList<ProfitShareBean>();

	public List<ProfitShareBean> getDatas() {
		return datas;
	}

    /**
     * Returns the element class, because erasure hides the list's type argument at runtime.
     */
    public Class<ProfitShareBean> getDatasGenericClazz() {
        return ProfitShareBean.class;
    }

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public void setDatas(List<ProfitShareBean> datas) {
		this.datas = datas;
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
