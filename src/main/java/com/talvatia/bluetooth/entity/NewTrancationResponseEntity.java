/*
 * Holds a transaction list result, a sum, a total and a list of items, filled by the inherited
 * read logic.
 */
package com.talvatia.bluetooth.entity;

import com.talvatia.bluetooth.bean.NewSimpleTrancationBean;

import java.util.List;

public class NewTrancationResponseEntity extends FyBaseJsonDataInteractEntity {

	String amtSum;
	/**
	 * Only the JSON path can fill this list. The XML fallback looks for a setter taking a String,
	 * so a datas tag only logs a warning.
	 */
	List<NewSimpleTrancationBean> datas;
	String total;

	public NewTrancationResponseEntity() {
		super();
	}

	public String getAmtSum() {
		return amtSum;
	}

	public List<NewSimpleTrancationBean> getDatas() {
		return datas;
	}

	public String getTotal() {
		return total;
	}

	public void setAmtSum(String amtSum) {
		this.amtSum = amtSum;
	}

	public void setDatas(List<NewSimpleTrancationBean> datas) {
		this.datas = datas;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
