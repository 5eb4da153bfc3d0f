/*
 * Request whose only addition is its own mchntCd field, which replaces the base class accessors
 * for that value.
 */
package com.talvatia.merchant.platform.entity.virtualcard;

public class MerchantIssuedCardBinRequestEntity extends VirtualCardBaseRequestEntity {
    private String mchntCd;

    @Override
    public String getMchntCd() {
        return mchntCd;
    }

    @Override
    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

}
