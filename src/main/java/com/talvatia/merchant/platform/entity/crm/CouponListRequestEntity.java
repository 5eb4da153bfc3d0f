package com.talvatia.merchant.platform.entity.crm;

/**
 * Request body for a page of coupons. Every field, including pageSize and nextPage, is a String,
 * so numeric values must be set as decimal text.
 */
public class CouponListRequestEntity {
    /**
     * userCd	用户主键	是	string	用户主键
     * mchntCd	商户号		string	商户没有包括员工时可不填
     * type	优惠券类型	否		0：储值优惠券、1：满减优惠券、2：折扣优惠券，3:换购优惠券
     * sn	优惠券流水号		string	如果单个查询则填寫
     * status	优惠券状态	否		1可用、2失效、3作废。不传查全部
     * pageSize	页大小	是	int32	每页显示条数
     * nextPage	页位置	是	int32	第几页,从1开始
     */
    private String userCd;

    private String mchntCd;

    private String type;

    private String sn;

    private String status;

    private String pageSize;

    private String nextPage;


    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserCd() {
        return userCd;
    }

    /**
     * Advances nextPage by one, e.g. "3" becomes "4". A null nextPage also fails to parse and
     * becomes "0", so set it before the first call.
     */
    public void plusRequestPage(){
        int page = 0;
        try {
            page = Integer.parseInt(nextPage) + 1;
        } catch (Exception e) {
            // an unparsable page falls back to 0
        }
        nextPage = "" + page;
    }



}
