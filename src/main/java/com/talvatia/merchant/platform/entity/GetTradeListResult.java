/*
 * Extends FyBaseJsonDataInteractEntity with a list of NewSimpleTrancationBean entries, paging
 * counts, and the mchntCd and mchntName strings.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;

/**
 * 返回的交易数据
 */
public class GetTradeListResult extends FyBaseJsonDataInteractEntity{
	
	/**
	 * The int paging fields default to 0 rather than null when never set, so a zero here cannot be
	 * told apart from a missing value.
	 */
	private int currentPage;
	private String mchntCd;
	private String mchntName;
	private int pageTotal;
	/**
	 * Returned and stored by reference without copying; it stays null until setTradeEntities runs.
	 */
	private ArrayList<NewSimpleTrancationBean> tradeEntities;
	private int txnTotal;
	
	public int getCurrentPage() {
		return currentPage;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public String getMchntName() {
		return mchntName;
	}
	public int getPageTotal() {
		return pageTotal;
	}
	public ArrayList<NewSimpleTrancationBean> getTradeEntities() {
		return tradeEntities;
	}
	public int getTxnTotal() {
		return txnTotal;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setMchntName(String mchntName) {
		this.mchntName = mchntName;
	}
	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}
	public void setTradeEntities(ArrayList<NewSimpleTrancationBean> tradeEntities) {
		this.tradeEntities = tradeEntities;
	}
	public void setTxnTotal(int txnTotal) {
		this.txnTotal = txnTotal;
	}
	
}
