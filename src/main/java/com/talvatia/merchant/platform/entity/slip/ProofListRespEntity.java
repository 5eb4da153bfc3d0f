/*
 * Response body for the list query with an int total_records and a List of ProofInfo entries. The
 * total is stored separately and is not derived from items.size(), so the two can differ.
 */
package com.talvatia.merchant.platform.entity.slip;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class ProofListRespEntity extends FyBaseJsonDataInteractEntity{
	private int total_records;
	private List<ProofInfo> items;

	public List<ProofInfo> getItems() {
		return items;
	}
	public int getTotal_records() {
		return total_records;
	}
	public void setItems(List<ProofInfo> items) {
		this.items = items;
	}
	public void setTotal_records(int total_records) {
		this.total_records = total_records;
	}
}
