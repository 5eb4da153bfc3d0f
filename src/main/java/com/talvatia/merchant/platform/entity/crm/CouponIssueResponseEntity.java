/*
 * Carries the reply to issuing a coupon with only a reply code and description, the same shape as
 * the finish reply. Its accessors override ones declared higher in the hierarchy and use this
 * class's own fields.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class CouponIssueResponseEntity extends FyBaseJsonDataInteractEntity {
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
