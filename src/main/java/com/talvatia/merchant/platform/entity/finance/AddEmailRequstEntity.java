/*
 * Carries a merchant code and an email address for the add-email request, as two unchecked
 * strings.
 */
package com.talvatia.merchant.platform.entity.finance;

/**
 * 添加邮箱参数实体类
 */

public class AddEmailRequstEntity {
    String mchntCd;
    String mchntEmail;


    public AddEmailRequstEntity( ) {

    }

    /**
     * The parameter named mchntCode fills the field mchntCd, which getMchntCd and setMchntCd then
     * read and write.
     */
    public AddEmailRequstEntity(String mchntCode, String mchntEmail) {
        this.mchntCd = mchntCode;
        this.mchntEmail = mchntEmail;
    }


    public String getMchntCd() {
        return mchntCd;
    }

    public String getMchntEmail() {
        return mchntEmail;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public void setMchntEmail(String mchntEmail) {
        this.mchntEmail = mchntEmail;
    }
}
