/*
 * Holds a single licPic1 string behind a getter and setter, with no base class.
 */
package com.talvatia.merchant.platform.entity;

public class IdCardMsgSubmitReq{
    private String licPic1;

    public String getLicPic1() {
        return licPic1;
    }

    public void setLicPic1(String licPic1) {
        this.licPic1 = licPic1;
    }
}
