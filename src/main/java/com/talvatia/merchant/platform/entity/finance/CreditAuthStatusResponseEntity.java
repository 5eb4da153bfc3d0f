/*
 * Carries the merchant's credit-authorization state: the status, a message, a freezing cause, the
 * set credit amount, hasSurvey and a refusal reason. Every value is a string copied in by the
 * setters. Nothing here interprets the status codes or parses the amount.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

/**
 * 授信状态
 */
public class CreditAuthStatusResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * 授信状态
     */
    String authSt;
    /**
     * 授信message，不成功给出原因
     */
    String msg;
    /**
     * 冻结原因
     */
    String freezingCause;
    /**
     * 设置授信额度
     */
    String posCreditAmount;
    /**
     * 是否曾经做过融资调查
     */
    String hasSurvey;

    /**
     * 拒绝原因
     */
    String refuseReasonSt;

    /**
     * Returns authSt exactly as stored; this class defines no meaning for its values, so callers
     * compare the raw text.
     */
    public String getAuthSt() {
        return authSt;
    }

    public String getFreezingCause() {
        return freezingCause;
    }

    /**
     * hasSurvey is a String rather than a boolean, so callers must compare it against whatever
     * text the source sends; it is null if never set.
     */
    public String getHasSurvey() {
        return hasSurvey;
    }

    public String getMsg() {
        return msg;
    }

    public String getPosCreditAmount() {
        return posCreditAmount;
    }

    /**
     * The refusal reason is kept apart from msg, so callers read each one on its own.
     */
    public String getRefuseReasonSt() {
        return refuseReasonSt;
    }

    public void setAuthSt(String authSt) {
        this.authSt = authSt;
    }

    public void setFreezingCause(String freezingCause) {
        this.freezingCause = freezingCause;
    }

    public void setHasSurvey(String hasSurvey) {
        this.hasSurvey = hasSurvey;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPosCreditAmount(String posCreditAmount) {
        this.posCreditAmount = posCreditAmount;
    }

    public void setRefuseReasonSt(String refuseReasonSt) {
        this.refuseReasonSt = refuseReasonSt;
    }
}
