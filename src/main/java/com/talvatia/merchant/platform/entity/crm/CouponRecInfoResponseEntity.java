/*
 * Holds the reply for one coupon's details: a return code and description that override the base
 * class's accessors, and the coupon's own fields. Every value is stored as a String and passed
 * through plain getters and setters without parsing or validation.
 */
package com.talvatia.merchant.platform.entity.crm;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class CouponRecInfoResponseEntity extends FyBaseJsonDataInteractEntity {

    /**
     * rspCd	返回码		string	0：成功其他失败
     * rspDesc	描述		string	错误描述
     * sn	流水号		string	
     * id	id		string	
     * name	优惠券名称		string	
     * sex	性别		int32	
     * couponTp	优惠券类型		int32	
     * level	优惠券等级		int32	
     * status	状态		string	1:生效，2：失效，3：作废
     * endDt	有效期结束时间		string	yyyyMMdd格式
     * info	优惠简介		string	
     */

    private String rspCd;
    private String rspDesc;
    private String sn;
    private String id;
    private String name;
    /**
     * sex, couponTp and level are listed as int32 in the field table but kept as String here. Any
     * numeric use must parse them, and must handle null or non-numeric text.
     */
    private String sex;
    private String couponTp;
    private String level;
    private String status;
    private String endDt;
    private String info;

    /**
     * These four overrides back the base class's rspCd and rspDesc accessors with this class's own
     * private fields.
     */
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


    /**
     * Returned as received, so a caller comparing coupon types must compare strings.
     */
    public String getCouponTp() {
        return couponTp;
    }

    public void setCouponTp(String couponTp) {
        this.couponTp = couponTp;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
