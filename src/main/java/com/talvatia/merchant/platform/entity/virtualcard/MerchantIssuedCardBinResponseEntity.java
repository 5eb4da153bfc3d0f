/*
 * Response holding a list of CardbinInfo entries on top of the base response fields.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import java.util.List;

public class MerchantIssuedCardBinResponseEntity extends VirtualCardBaseResponseEntity {
	
	/**
	 * Stays null until setCardbins is called, and the setter keeps the list it is given rather
	 * than a copy.
	 */
	private List<CardbinInfo> cardbins;
	
	public List<CardbinInfo> getCardbins() {
		return cardbins;
	}
	
	public void setCardbins(List<CardbinInfo> cardbins) {
		this.cardbins = cardbins;
	}
}
