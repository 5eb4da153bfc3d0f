/*
 * Carries the reply to an email query: the response code and description, stored in local fields
 * through overrides of the FyBaseJsonDataInteractEntity accessors, plus the address and its status
 * string.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class GetEmailResponseEntity extends FyBaseJsonDataInteractEntity {

    String rspCd;
    String rspDesc;

    String email;     //邮箱地址
    /**
     * The status is stored as a raw string and is never compared or validated in this class.
     */
    String status;     //邮箱地址状态


    public String getEmail() {
        return email;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getStatus() {
        return status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
