/*
 * Request carrying a merchant code and a list of OperatorInfo entries.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import java.util.ArrayList;

public class OpeningSendCardRequestEntity extends VirtualCardBaseRequestEntity {
	private String mchntCd;
	
	/**
	 * Typed as ArrayList rather than List, so callers must pass that concrete class.
	 */
	private ArrayList<OperatorInfo> operators;

	/**
	 * Reads this class's own field, which shadows the base class one.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}

	public ArrayList<OperatorInfo> getOperators() {
		return operators;
	}

	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOperators(ArrayList<OperatorInfo> operators) {
		this.operators = operators;
	}
	
	
}
