/*
 * Carries the card details for an add-bank-card request as three strings: cardNo, cardNm and
 * bankCd, with no checks on their format.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 增加银行卡请求银行卡信息
 */

public class AddCardInfoRequestEntity {
    String cardNo;
    String cardNm;
    String bankCd;

    /**
     * Leaves all three fields null; fill them through the setters before use.
     */
    public AddCardInfoRequestEntity() {
    }

    /**
     * Stores the arguments in the order card number, card name, bank code; all are strings, so a
     * swapped argument is not caught.
     */
    public AddCardInfoRequestEntity(String cardNo, String cardNm, String bankCd) {
        this.cardNo = cardNo;
        this.cardNm = cardNm;
        this.bankCd = bankCd;
    }

    public String getBankCd() {
        return bankCd;
    }

    public String getCardNm() {
        return cardNm;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setBankCd(String bankCd) {
        this.bankCd = bankCd;
    }

    public void setCardNm(String cardNm) {
        this.cardNm = cardNm;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
