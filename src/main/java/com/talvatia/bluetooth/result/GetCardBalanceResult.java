/*
 * Holds four String values (balance, cardNo, icCardData, mac) beside the inherited base entity;
 * each is null until set and is stored without checks.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class GetCardBalanceResult extends FyBaseJsonDataInteractEntity {


    /**
     * 卡余额
     */
    private String balance;

    /**
     * 卡号
     */
    private String cardNo;

    /**
     * IC卡55域数据
     */
    private String icCardData;

    /**
     * mac
     */
    private String mac;


    /**
     * Returns the balance as text exactly as set, with no numeric parsing or scaling, so an unset
     * balance is null rather than zero.
     */
    public String getBalance() {
        return balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getIcCardData() {
        return icCardData;
    }

    public String getMac() {
        return mac;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
