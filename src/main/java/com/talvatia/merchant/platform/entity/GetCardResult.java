/*
 * Extends FyBaseJsonDataInteractEntity with cardTp, mchntCd, userCd and a list of CardInfoBean
 * entries, all exposed through plain accessors.
 */
package com.talvatia.merchant.platform.entity;

import java.util.ArrayList;

public class GetCardResult extends FyBaseJsonDataInteractEntity{
	
	private String cardTp;
	/**
	 * The getter returns this same list object rather than a copy, so a caller's edits change this
	 * object's cards; it stays null until setCards runs.
	 */
	private ArrayList<CardInfoBean> cards;
	private String mchntCd;
	private String userCd;
	public String getCardTp() {
		return cardTp;
	}
	public ArrayList<CardInfoBean> getCards() {
		return cards;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public String getUserCd() {
		return userCd;
	}
	public void setCardTp(String cardTp) {
		this.cardTp = cardTp;
	}
	public void setCards(ArrayList<CardInfoBean> cards) {
		this.cards = cards;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}
	
}
