/*
 * Holds one page of a coupon-target list reply: the return code and description, which override
 * the base class's accessors, plus the current page, total pages and total count as strings, and
 * the page's CouponTargetBean list.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponTargetListResponseEntity extends FyBaseJsonDataInteractEntity {
    /**
     * rspCd	返回码		string	0：成功其他失败
     * rspDesc	描述		string	错误描述
     * ctPage	当前页		string
     * pageTotal	总页数		string
     * count	查询总数		string	条数
     * targets	对象列表
     */

    private String rspCd;
    private String rspDesc;
    private String ctPage;
    private String pageTotal;
    private String count;

    /**
     * Starts empty, so getTargets is non-null until setTargets replaces it. setTargets stores the
     * given list reference as is.
     */
    private List<CouponTargetBean> targets = new ArrayList<CouponTargetBean>();

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Paging values are strings, so comparing ctPage with pageTotal to detect the last page
     * requires parsing both.
     */
    public String getCtPage() {
        return ctPage;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public void setCtPage(String ctPage) {
        this.ctPage = ctPage;
    }

    public void setPageTotal(String pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setTargets(List<CouponTargetBean> targets) {
        this.targets = targets;
    }

    public List<CouponTargetBean> getTargets() {
        return targets;
    }
}
