/*
 * The reply to a verification-code request, with only a response code and description, each stored
 * in this class's own field through overrides of the FyBaseJsonDataInteractEntity accessors.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetVerificationCodeResponseEntity extends FyBaseJsonDataInteractEntity{

    String rspCd;
    String rspDesc;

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
