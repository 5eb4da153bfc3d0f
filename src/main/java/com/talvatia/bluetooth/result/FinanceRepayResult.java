/*
 * Holds five values for a transaction reply: cardNo, icCardData, traceNo, and the response code
 * and description. The response accessors override the base entity's, so they read and write
 * fields declared here. The fields are package-private, so classes in the same package can also
 * change them without going through the setters.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class FinanceRepayResult extends FyBaseJsonDataInteractEntity {
    /**
     * 卡号
     */
    String cardNo;
    /**
     * IC卡55域数据
     */
    String icCardData;
    /**
     * 交易请求返回码
     */
    String rspCd;
    /**
     * 交易请求返回描述
     */
    String rspDesc;
    /**
     * 交易单号
     */
    String traceNo;

    public String getCardNo() {
        return cardNo;
    }

    public String getIcCardData() {
        return icCardData;
    }

    /**
     * Dynamic dispatch makes base-typed callers receive this rspCd.
     */
    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setIcCardData(String icCardData) {
        this.icCardData = icCardData;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
