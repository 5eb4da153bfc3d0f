/*
 * Holds a response that lists SerialInfoEntity records together with a serials version code and
 * the reply code and description. It matches the account-type version response in layout. It
 * implements Serializable so instances can go through Java object serialization.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.io.Serializable;
import java.util.List;

public class ResponseSerialVerEntity extends FyBaseJsonDataInteractEntity implements Serializable {

    /**
     * Uses the same value as the account-type version response. The value only needs to stay fixed
     * for this class; changing it stops older serialized instances from loading.
     */
    private static final long serialVersionUID = -1624114485217321873L;
    /**
     * Stored by reference in both the constructor and setInfos, so the caller's list is shared,
     * not copied. It is null until set.
     */
    private List<SerialInfoEntity> infos;
    private String nserialsVerCd;
    private String rspCd;
    private String rspDesc;

    public ResponseSerialVerEntity() {
    }

    public ResponseSerialVerEntity(List<SerialInfoEntity> infos, String nserialsVerCd,
                                   String rspCd, String rspDesc) {
        super();
        this.infos = infos;
        this.nserialsVerCd = nserialsVerCd;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }

    public List<SerialInfoEntity> getInfos() {
        return infos;
    }

    public String getNserialsVerCd() {
        return nserialsVerCd;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setInfos(List<SerialInfoEntity> infos) {
        this.infos = infos;
    }

    public void setNserialsVerCd(String nserialsVerCd) {
        this.nserialsVerCd = nserialsVerCd;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

}
