/*
 * Request body carrying a single ad zone string on top of FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity;

public class AdRequest extends FyBaseJsonDataInteractEntity {
	private String adZone;

	public String getAdZone() {
		return adZone;
	}

	public void setAdZone(String adZone) {
		this.adZone = adZone;
	}

}
