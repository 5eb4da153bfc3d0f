/*
 * Paged result holder with a count, an amount sum, current and total page values, and a list of
 * NewSimpleTrancationBean rows.
 */
package com.talvatia.merchant.platform.entity;

import java.util.LinkedList;
import java.util.List;

public class NewTrancationResponseEntity extends FyBaseJsonDataInteractEntity {

	/**
	 * total and amtSum start as "", while curPage and totalPage start as null.
	 */
	String total = "";
	String amtSum = "";
	String curPage;
	String totalPage;
	/**
	 * Starts as an empty list, so getDatas returns a usable list until setDatas replaces it with
	 * whatever is passed, null included.
	 */
	List<NewSimpleTrancationBean> datas = new LinkedList<NewSimpleTrancationBean>();

	public NewTrancationResponseEntity() {

	}

	public String getAmtSum() {
		return amtSum;
	}
	
	public String getCurPage() {
		return curPage;
	}

	public List<NewSimpleTrancationBean> getDatas() {
		return datas;
	}

	public String getTotal() {
		return total;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setAmtSum(String amtSum) {
		this.amtSum = amtSum;
	}
	
	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public void setDatas(List<NewSimpleTrancationBean> datas) {
		this.datas = datas;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
