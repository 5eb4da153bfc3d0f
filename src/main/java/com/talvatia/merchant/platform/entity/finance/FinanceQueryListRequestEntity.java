/*
 * Builds the query for a page of loan applications filtered by start date, end date and loan
 * status, with the page number and page size held as strings. A caller fetching successive pages
 * can call plusRequestPage between requests to advance nextPage in place.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 信贷服务_贷款申请列表查询接口_请求
 */
public class FinanceQueryListRequestEntity {
    String loanApplyStartDt,loanApplyendDt,loanSt,nextPage,pageSize;
    public FinanceQueryListRequestEntity(){}
    public FinanceQueryListRequestEntity(String loanApplyStartDt, String loanApplyendDt, String loanSt,
             String nextPage, String pageSize) {
        this.loanApplyStartDt = loanApplyStartDt;
        this.loanApplyendDt = loanApplyendDt;
        this.loanSt = loanSt;
        this.nextPage = nextPage;
        this.pageSize = pageSize;
    }
    
    public String getLoanApplyStartDt() {
        return loanApplyStartDt;
    }
    public String getLoanApplyendDt() {
        return loanApplyendDt;
    }
    public String getLoanSt() {
        return loanSt;
    }
    public String getNextPage() {
        return nextPage;
    }
    public String getPageSize() {
        return pageSize;
    }

    /*设置查询下一页*/
    public void plusRequestPage(){
        int page = 0;
        try {
             page = Integer.parseInt(nextPage) + 1;
        } catch (Exception e) {
            // an unparsable page number falls back to 0
        }
        // Concatenating with an empty string turns the int back into its decimal text, matching
        // the string type of the field.
        this.nextPage = page + "";
    }
    
    public void setLoanApplyStartDt(String loanApplyStartDt) {
        this.loanApplyStartDt = loanApplyStartDt;
    }
    public void setLoanApplyendDt(String loanApplyendDt) {
        this.loanApplyendDt = loanApplyendDt;
    }
    public void setLoanSt(String loanSt) {
        this.loanSt = loanSt;
    }
    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
