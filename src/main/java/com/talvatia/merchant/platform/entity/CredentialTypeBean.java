/*
 * Pairs credCd with credNm. Because the no-argument constructor is private, code outside this
 * class must supply both values to create one, though the setters can change them afterwards.
 */
package com.talvatia.merchant.platform.entity;

public class CredentialTypeBean {

    public CredentialTypeBean(String credCd,String credNm){
        this.credCd = credCd;
        this.credNm = credNm;
    }

    private CredentialTypeBean(){

    }
    private String credCd;
    private String credNm;

    public String getCredCd() {
        return credCd;
    }

    public String getCredNm() {
        return credNm;
    }

    public void setCredCd(String credCd) {
        this.credCd = credCd;
    }

    public void setCredNm(String credNm) {
        this.credNm = credNm;
    }
}
