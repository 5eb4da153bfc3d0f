/*
 * Holds a rank coupon list reply, a list of RankCouponBean plus the response code and description,
 * overriding the base class accessors for the code and description.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

import java.util.ArrayList;
import java.util.List;

public class RankCouponListResponseEntity extends FyBaseJsonDataInteractEntity{

    private String rspCd;
    private String rspDesc;
    /**
     * Starts as an empty list, so getRanks returns a non-null list until setRanks is passed null.
     */
    private List<RankCouponBean> ranks = new ArrayList<>();

    public List<RankCouponBean> getRanks() {
        return ranks;
    }

    /**
     * Hands out the element class of ranks, which erasure hides from the List field, for code that
     * needs that type at run time.
     */
    public Class<RankCouponBean> getRanksGenericClazz() {
        return RankCouponBean.class;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public void setRanks(List<RankCouponBean> ranks) {
        this.ranks = ranks;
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
