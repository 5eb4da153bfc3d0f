/*
 * Plain holder for the four custom business parameters: user trading account, merchant, terminal
 * and area description. Unlike most nearby entities, it does not extend the JSON base class.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 业务自定义参数
 *
 */
public class UserDefinedBean {
    /**
     * Every field starts as an empty string, so a bean built with the no-arg constructor returns
     * "" rather than null until it is set.
     */
    String userCd = "";// 自定义参数 用户交易账号
    String mchntCd = "";// 自定义参数 商户号
    String termId = "";// 自定义参数 终端号
    String areaDesc = "";// 自定义参数 区域描述

    public UserDefinedBean() {
        super();
    }

    /**
     * Stores the arguments as given, so passing null replaces the empty-string default with null.
     */
    public UserDefinedBean(String userCd, String mchntCd, String termId,
                           String areaDesc) {
        super();
        this.userCd = userCd;
        this.mchntCd = mchntCd;
        this.termId = termId;
        this.areaDesc = areaDesc;
    }

    public String getAreaDesc() {
        return areaDesc;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserCd() {
        return userCd;
    }

    public void setAreaDesc(String areaDesc) {
        this.areaDesc = areaDesc;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

}
