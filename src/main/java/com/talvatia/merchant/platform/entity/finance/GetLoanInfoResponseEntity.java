/*
 * The top of the loan-info reply: response code and description, card number, applied and
 * available amounts, and a list of GetLoanInfoLoanInfos. Each of those holds repayment methods,
 * and each method holds repayment terms. The amounts are strings, with no parsing or format check
 * here.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class GetLoanInfoResponseEntity extends FyBaseJsonDataInteractEntity {

    String rspCd; // 响应码
    String rspDesc; // 响应码说明
    String cardNo; // 银行卡号
    String applyLoanAmount; // 申请金额
    /**
     * Kept separate from applyLoanAmount, and this class never compares the two values.
     */
    String posCreditAmount; // 可用额度
    List<GetLoanInfoLoanInfos> infos;

    public String getApplyLoanAmount() {
        return applyLoanAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public List<GetLoanInfoLoanInfos> getInfos() {
        return infos;
    }

    public String getPosCreditAmount() {
        return posCreditAmount;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setApplyLoanAmount(String applyLoanAmount) {
        this.applyLoanAmount = applyLoanAmount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Stores the reference as given, and a null list stays null, so any code iterating getInfos
     * needs a null check.
     */
    public void setInfos(List<GetLoanInfoLoanInfos> infos) {
        this.infos = infos;
    }

    public void setPosCreditAmount(String posCreditAmount) {
        this.posCreditAmount = posCreditAmount;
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
