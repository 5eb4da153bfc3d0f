/*
 * Holds a response that carries a list of AcTypeInfoEntity records together with a type version
 * code and the reply code and description. It is a mutable bean that is created empty or filled in
 * one step, then read and changed through plain getters and setters. It implements Serializable so
 * instances can go through Java object serialization.
 */
package com.talvatia.merchant.platform.entity.account;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.io.Serializable;
import java.util.List;

public class ResponseAcTypeVerEntity extends FyBaseJsonDataInteractEntity implements Serializable {

    /**
     * Fixed serial version so that instances written earlier still load. Changing this value makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1624114485217321873L;
    /**
     * Held by reference: both the constructor and setInfos store the caller's list itself, so
     * later edits to that list show through getInfos. It stays null until it is set.
     */
    private List<AcTypeInfoEntity> infos;
    private String ntypeVercd;
    private String rspCd;
    private String rspDesc;

    public ResponseAcTypeVerEntity() {
    }

    public ResponseAcTypeVerEntity(List<AcTypeInfoEntity> infos, String ntypeVercd,
                                   String rspCd, String rspDesc) {
        super();
        this.infos = infos;
        this.ntypeVercd = ntypeVercd;
        this.rspCd = rspCd;
        this.rspDesc = rspDesc;
    }

    public List<AcTypeInfoEntity> getInfos() {
        return infos;
    }

    public String getNtypeVercd() {
        return ntypeVercd;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setInfos(List<AcTypeInfoEntity> infos) {
        this.infos = infos;
    }

    public void setNtypeVercd(String ntypeVercd) {
        this.ntypeVercd = ntypeVercd;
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
