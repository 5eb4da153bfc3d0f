/*
 * Same shape as QueryTodayTradingResponseEntity: a trans list of TradingInfo, kept by reference
 * without copying.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import java.util.List;

public class QueryTradingResponseEntity extends VirtualCardBaseResponseEntity {
	private List<TradingInfo> trans;

	public List<TradingInfo> getTrans() {
		return trans;
	}

	public void setTrans(List<TradingInfo> trans) {
		this.trans = trans;
	}
	
	
}
