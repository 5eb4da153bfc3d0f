/*
 * Holds one detail line of nine strings (transAccount, factorage, transTime, termId, busiName,
 * transChannel, cardNo, cardAttr and releaseBank) and implements Parcelable. writeToParcel
 * flattens them in a fixed order, and the public Parcel constructor reads them back in that same
 * order. CREATOR gives the framework a way to call that constructor and to allocate arrays.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FeeQueryDetailBean implements Parcelable{

    public FeeQueryDetailBean(){};

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel holds only positional
     * values. Moving cardNo ahead of transChannel on one side alone would put the channel text
     * into cardNo and the card text into transChannel.
     */
    public FeeQueryDetailBean(Parcel in){
        transAccount = in.readString();
        factorage = in.readString();
        transTime = in.readString();
        termId = in.readString();
        busiName = in.readString();
        transChannel = in.readString();
        cardNo = in.readString();
        cardAttr = in.readString();
        releaseBank = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flag argument is ignored. describeContents returns 0 since only strings are written and
     * no file descriptors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(transAccount);
        dest.writeString(factorage);
        dest.writeString(transTime);
        dest.writeString(termId);
        dest.writeString(busiName);
        dest.writeString(transChannel);
        dest.writeString(cardNo);
        dest.writeString(cardAttr);
        dest.writeString(releaseBank);
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<FeeQueryDetailBean> CREATOR = new Creator<FeeQueryDetailBean>(){

        @Override
        public FeeQueryDetailBean createFromParcel(Parcel source) {
            return new FeeQueryDetailBean
                    (source);
        }

        @Override
        public FeeQueryDetailBean[] newArray(int size) {
            return new FeeQueryDetailBean[size];
        }
    };

    /**
     * Unlike FeeQueryBean, these fields have no initializers, so a bean from the no-argument
     * constructor returns null from every getter.
     */
    String transAccount;
    String factorage;
    String transTime;
    String termId;
    String busiName;
    String transChannel;
    String cardNo;
    String cardAttr;
    String releaseBank;


    public String getBusiName() {
        return busiName;
    }

    public String getCardAttr() {
        return cardAttr;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getFactorage() {
        return factorage;
    }

    public String getReleaseBank() {
        return releaseBank;
    }

    public String getTermId() {
        return termId;
    }

    public String getTransAccount() {
        return transAccount;
    }

    public String getTransChannel() {
        return transChannel;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }

    public void setCardAttr(String cardAttr) {
        this.cardAttr = cardAttr;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setFactorage(String factorage) {
        this.factorage = factorage;
    }

    public void setReleaseBank(String releaseBank) {
        this.releaseBank = releaseBank;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTransAccount(String transAccount) {
        this.transAccount = transAccount;
    }

    public void setTransChannel(String transChannel) {
        this.transChannel = transChannel;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }
}
