/*
 * Response holding the trans list of TradingInfo records, which is null until setTrans is called.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import java.util.List;

public class QueryTodayTradingResponseEntity extends VirtualCardBaseResponseEntity {
	private List<TradingInfo> trans;

	public List<TradingInfo> getTrans() {
		return trans;
	}

	public void setTrans(List<TradingInfo> trans) {
		this.trans = trans;
	}
	
	
}
