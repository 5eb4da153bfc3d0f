/*
 * Holds the reply to a customer trade list query: the return code and description, which override
 * the base class's accessors, plus total records, total pages, current page and an amount, all as
 * strings, along with one page of TrancationRecord entries.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;
import com.talvatia.merchant.platform.entity.TrancationRecord;

import java.util.ArrayList;
import java.util.List;

public class CusTradeListResponseEntity extends FyBaseJsonDataInteractEntity {

	/**
	 * rspCd		是	String	
	 * rspDesc		是	String	
	 * total		是	String	总条数
	 * totalPg		是	String	总页数
	 * currentPg	是	String	当前页码
	 * sum			是	String	总金额
	 * rec	流水列表	
	 */
	
	private String rspCd;
	
	private String rspDesc;
	
	private String total;
	
	private String totalPg;
	
	private String currentPg;

	/**
	 * Kept as a String, so any arithmetic or formatting must parse it first and handle null.
	 */
	private String sum;
	
	/**
	 * Starts empty, so getRec is non-null until setRec replaces it with another reference, which
	 * may be null.
	 */
	private List<TrancationRecord> rec = new ArrayList<TrancationRecord>();

	public String getCurrentPg() {
		return currentPg;
	}

	public List<TrancationRecord> getRec() {
		return rec;
	}

	@Override
	public String getRspCd() {
		return rspCd;
	}

	@Override
	public String getRspDesc() {
		return rspDesc;
	}

	public String getSum() {
		return sum;
	}

	public String getTotal() {
		return total;
	}

	public String getTotalPg() {
		return totalPg;
	}

	public void setCurrentPg(String currentPg) {
		this.currentPg = currentPg;
	}

	public void setRec(List<TrancationRecord> rec) {
		this.rec = rec;
	}

	@Override
	public void setRspCd(String rspCd) {
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotalPg(String totalPg) {
		this.totalPg = totalPg;
	}
}
