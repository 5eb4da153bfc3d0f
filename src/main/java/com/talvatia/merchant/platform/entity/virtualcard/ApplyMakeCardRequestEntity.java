/*
 * Request body carrying a merchant code and an ArrayList of CardInfo entries on top of
 * VirtualCardBaseRequestEntity.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

import java.util.ArrayList;

public class ApplyMakeCardRequestEntity extends VirtualCardBaseRequestEntity{
	private String mchntCd;
	private ArrayList<CardInfo> cards;
	
	public ArrayList<CardInfo> getCards() {
		return cards;
	}
	/**
	 * The getter and setter are both overridden, so they read and write this class's own private
	 * mchntCd rather than any field the base class keeps.
	 */
	@Override
	public String getMchntCd() {
		return mchntCd;
	}
	public void setCards(ArrayList<CardInfo> cards) {
		this.cards = cards;
	}
	@Override
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
}
