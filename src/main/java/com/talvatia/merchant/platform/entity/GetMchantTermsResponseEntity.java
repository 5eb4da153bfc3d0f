/*
 * Extends FyBaseJsonDataInteractEntity with a single list of TerminalEntity items, returned and
 * stored by reference without copying.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;

public class GetMchantTermsResponseEntity extends FyBaseJsonDataInteractEntity {
	private ArrayList<TerminalEntity> terms;

	public ArrayList<TerminalEntity> getTerms() {
		return terms;
	}

	public void setTerms(ArrayList<TerminalEntity> terms) {
		this.terms = terms;
	}

}
