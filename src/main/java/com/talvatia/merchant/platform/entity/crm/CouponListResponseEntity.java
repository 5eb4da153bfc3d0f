/*
 * Holds one page of a coupon list reply: the return code and description, which override the
 * accessors of FyBaseJsonDataInteractEntity, plus paging counters kept as strings and the list of
 * CouponInfoBean entries. Setters fill it and getters read it back, with no checks or conversion
 * in between.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponListResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * rspCd	返回码		string	0：成功其他失败
     * rspDesc	描述		string	错误描述
     * ctPage	当前页		string
     * pageTotal	总页数		string
     * count	查询总数		string	条数
     * coupons	优惠券列表
     */

    private String rspCd;
    private String rspDesc;
    private String ctPage;
    private String pageTotal;
    private String count;

    /**
     * Starts as an empty list, so getCoupons returns a non-null list until setCoupons replaces it;
     * passing null to setCoupons makes it null.
     */
    private List<CouponInfoBean> coupons = new ArrayList<>();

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

    public String getCount() {
        return count;
    }

    public List<CouponInfoBean> getCoupons() {
        return coupons;
    }

    /**
     * Returns the element class of coupons, because the List's type parameter is erased at runtime
     * and cannot be read from the field itself.
     */
    public Class getCouponsGenericClazz() {
        return CouponInfoBean.class;
    }

    public String getCtPage() {
        return ctPage;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCoupons(List<CouponInfoBean> coupons) {
        this.coupons = coupons;
    }

    public void setCtPage(String ctPage) {
        this.ctPage = ctPage;
    }

    public void setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
    }

}
