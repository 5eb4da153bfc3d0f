/*
 * Carries four String values from an IC-card message upload result (traceNo, cardNo, printData,
 * mac) on top of FyBaseJsonDataInteractEntity. Each setter stores the given reference as is and
 * each getter returns it, so a field reads null until it is set.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

/**
 * 上送ic卡通讯报文信息结果
 */

public class UploadICTradeMsgResult extends FyBaseJsonDataInteractEntity {
    String traceNo;
    String cardNo;
    String printData;
    String mac;


    public String getCardNo() {
        return cardNo;
    }

    public String getMac() {
        return mac;
    }

    public String getPrintData() {
        return printData;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPrintData(String printData) {
        this.printData = printData;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }
}
