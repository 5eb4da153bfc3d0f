/*
 * Carries a single merchant code, held in a public field that is also reachable through a getter
 * and setter.
 */
package com.talvatia.merchant.platform.entity.crm;

public class InitMchntInfoRequestEntity
{
    public String mchntCd;

    public String getMchntCd()
    {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd)
    {
        this.mchntCd = mchntCd;
    }
}
