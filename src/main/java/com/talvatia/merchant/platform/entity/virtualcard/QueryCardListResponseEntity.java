package com.talvatia.merchant.platform.entity.virtualcard;

import java.util.List;

/**
 * Reply to 510104: the member cards found under a mobile number.
 */
public class QueryCardListResponseEntity extends VirtualCardBaseResponseEntity {
	private List<CardInfo> cards;

	public List<CardInfo> getCards() {
		return cards;
	}

	public void setCards(List<CardInfo> cards) {
		this.cards = cards;
	}
}
