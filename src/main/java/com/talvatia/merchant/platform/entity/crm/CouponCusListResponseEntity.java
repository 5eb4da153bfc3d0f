/*
 * Carries one page of a coupon customer list reply. It holds the total count, current page and
 * page total as strings, the reply code and description, and the list of CouponCusBean rows.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponCusListResponseEntity extends FyBaseJsonDataInteractEntity {

    private String count;
    private String ctPage;
    private String pageTotal;
    private String rspCd;
    private String rspDesc;
    /**
     * Starts as an empty list, so getUsers returns a list rather than null until setUsers replaces
     * it. setUsers stores the given list itself and can set null.
     */
    private List<CouponCusBean> users = new ArrayList<CouponCusBean>();

    public String getCount() {
        return count;
    }

    public String getCtPage() {
        return ctPage;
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

    public List<CouponCusBean> getUsers() {
        return users;
    }

    /**
     * Gives callers the element class of users as a Class object, which the erased List type does
     * not carry at runtime.
     */
    public Class getUsersGenericClazz() {
        return CouponCusBean.class;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCtPage(String ctPage) {
        this.ctPage = ctPage;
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

    public void setUsers(List<CouponCusBean> users) {
        this.users = users;
    }

}
