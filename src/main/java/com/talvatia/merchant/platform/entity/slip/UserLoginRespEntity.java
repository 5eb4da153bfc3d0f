/*
 * Response body that adds one failure_num field to the inherited FyBaseJsonDataInteractEntity
 * fields; the count is kept as a string, not a number.
 */
package com.talvatia.merchant.platform.entity.slip;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class UserLoginRespEntity extends FyBaseJsonDataInteractEntity{
	
	private String failure_num;

	public String getFailure_num() {
		return failure_num;
	}

	public void setFailure_num(String failure_num) {
		this.failure_num = failure_num;
	}
}
