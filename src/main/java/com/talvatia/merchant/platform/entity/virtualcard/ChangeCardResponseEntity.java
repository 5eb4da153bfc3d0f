/*
 * Response body that adds a single newCard string to the fields of VirtualCardBaseResponseEntity.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class ChangeCardResponseEntity extends VirtualCardBaseResponseEntity{
	private String newCard;
	public String getNewCard() {
		return newCard;
	}
	public void setNewCard(String newCard) {
		this.newCard = newCard;
	}
}
