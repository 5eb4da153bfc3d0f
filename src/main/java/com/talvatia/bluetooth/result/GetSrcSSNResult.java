/*
 * Holds two String values, ip and txnSsn, beside the inherited base entity; both start as null,
 * and their setters store any input without checks.
 */
package com.talvatia.bluetooth.result;

import com.talvatia.bluetooth.entity.FyBaseJsonDataInteractEntity;

@SuppressWarnings("unused")
public class GetSrcSSNResult extends FyBaseJsonDataInteractEntity {
    /**
     * ip
     */
    private String ip;
    /**
     * 通联流水号
     */
    private String txnSsn;

    public String getIp() {
        return ip;
    }

    public String getTxnSsn() {
        return txnSsn;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTxnSsn(String txnSsn) {
        this.txnSsn = txnSsn;
    }

}
