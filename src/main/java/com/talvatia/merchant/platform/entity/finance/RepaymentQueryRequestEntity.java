/*
 * Carries a merchant code and a page number, stored as a string, for a paged query;
 * plusRequestPage advances that page in place so the same object can be reused for the next
 * request.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 还款照片上传 查询 请求
 *	
 */
public class RepaymentQueryRequestEntity extends FyBaseJsonDataInteractEntity {
	
	String mchntCd;
	
	String nextPage;
	

	public RepaymentQueryRequestEntity() {
	}

	public RepaymentQueryRequestEntity(String mchntCd, String nextPage) {
		super();
		this.mchntCd = mchntCd;
		this.nextPage = nextPage;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getNextPage() {
		return nextPage;
	}

	// 页码无法解析时重置为 "0"
	public void plusRequestPage() {
		int nextPageCount =0;
		try {
			// For example "4" becomes "5", while null, "" or "abc" throws inside the try and
			// leaves 0; "2147483647" wraps to "-2147483648" because the addition is unchecked.
			nextPageCount = Integer.parseInt(nextPage) +1;
		} catch (Exception e) {
		}
		nextPage = nextPageCount+"";
	}
	
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	
	
	
	
	
	
}
