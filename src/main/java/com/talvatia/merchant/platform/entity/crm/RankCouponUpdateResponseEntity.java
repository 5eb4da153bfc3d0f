/*
 * Holds only the response code and description of a rank coupon update, overriding the base class
 * accessors so the reply can be read through the shared base type.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class RankCouponUpdateResponseEntity extends FyBaseJsonDataInteractEntity{

    private String rspCd;
    private String rspDesc;

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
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
