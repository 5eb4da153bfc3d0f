/*
 * Holds one page of loan application results: the loanInfs list of LoanInfoBean, the total and
 * page-total counts, and the overridden response code and description. getRecordsGenericClazz
 * returns LoanInfoBean.class, which matches the element type declared for loanInfs.
 */
package com.talvatia.merchant.platform.entity.finance;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.List;

/**
 * 信贷服务_贷款申请列表查询接口_返回
 */
public class FinanceQueryListResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * The count field is named Total with a capital letter while its accessors are getTotal and
     * setTotal; setTotal assigns it without "this." because its parameter is the lowercase total.
     */
    String Total,pageTotal,rspCd,rspDesc;
    /*获取分页列表数据类型*/
    public Class getRecordsGenericClazz() {
        return LoanInfoBean.class;
    }
    List<LoanInfoBean> loanInfs;
    
    public List<LoanInfoBean> getLoanInfs() {
        return loanInfs;
    }
    public String getPageTotal() {
        return pageTotal;
    }
    @Override
    public String getRspCd() {
        return rspCd;
    }
    @Override
    public String getRspDesc() {
        return rspDesc;
    }
    public String getTotal() {
        return Total;
    }
    
    public void setLoanInfs(List<LoanInfoBean> loanInfs) {
        this.loanInfs = loanInfs;
    }
    public void setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
    }
    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }
    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }
    public void setTotal(String total) {
        Total = total;
    }
}
