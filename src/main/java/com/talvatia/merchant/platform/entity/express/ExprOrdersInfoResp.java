package com.talvatia.merchant.platform.entity.express;

import java.util.ArrayList;

/**
 * One page of the order list query: the current page, page count and record count come back as
 * strings, and the orders as a list of ExprOrderInfo.
 */
public class ExprOrdersInfoResp extends RespCommonEntity {
	public String currentPg;// 当前页码
	public String totalPg;// 总页数
	public String total;// 总记录数
	/**
	 * Stays null until setInfos is called, so getInfos returns null rather than an empty list when
	 * no list was set.
	 */
	public ArrayList<ExprOrderInfo> infos;// 订单列表

	public String getCurrentPg() {
		return currentPg;
	}

	public ArrayList<ExprOrderInfo> getInfos() {
		return infos;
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

	public void setInfos(ArrayList<ExprOrderInfo> infos) {
		this.infos = infos;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotalPg(String totalPg) {
		this.totalPg = totalPg;
	}

}
