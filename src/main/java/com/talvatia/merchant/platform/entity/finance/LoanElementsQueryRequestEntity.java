package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * Request of one loan's data: the loan (借据) number.
 */
public class LoanElementsQueryRequestEntity extends FyBaseJsonDataInteractEntity {

	private String loanId;

	public LoanElementsQueryRequestEntity() {
	}

	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}
}
