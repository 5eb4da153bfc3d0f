/*
 * One loan source in a loan-info reply: a source code and description, plus a list of
 * GetLoanInfoLoanRepayStatus entries, each of which holds its own list of GetLoanInfoLoanPeriods.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

public class GetLoanInfoLoanInfos extends FyBaseJsonDataInteractEntity {
    String loanSourceCode; // 借款来源代码
    String loanSourceDesc; // 借款来源描述
    List<GetLoanInfoLoanRepayStatus> repayStatus;

    public String getLoanSourceCode() {
        return loanSourceCode;
    }

    public String getLoanSourceDesc() {
        return loanSourceDesc;
    }

    public List<GetLoanInfoLoanRepayStatus> getRepayStatus() {
        return repayStatus;
    }

    public void setLoanSourceCode(String loanSourceCode) {
        this.loanSourceCode = loanSourceCode;
    }

    public void setLoanSourceDesc(String loanSourceDesc) {
        this.loanSourceDesc = loanSourceDesc;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through
     * getRepayStatus; null is accepted.
     */
    public void setRepayStatus(List<GetLoanInfoLoanRepayStatus> repayStatus) {
        this.repayStatus = repayStatus;
    }
}
