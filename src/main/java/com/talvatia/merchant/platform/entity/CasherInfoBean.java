/*
 * Describes one casher record (userCd, termId, userName, idNo, mobile and imgUrl) that is filled
 * through setters and can travel between Android components as a Parcelable. writeToParcel
 * flattens the six fields, and CREATOR rebuilds an instance through the private Parcel
 * constructor, so both sides must keep the same field order.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CasherInfoBean extends FyBaseJsonDataInteractEntity  implements Parcelable {
    private String userCd;
    private String termId;
    private String userName;
    private String idNo;
    private String mobile;
    private String imgUrl;

    public CasherInfoBean(){}

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them. A Parcel stores no
     * field names, so swapping two reads, for example termId before userCd, would silently put
     * each value in the other field.
     */
    private CasherInfoBean(Parcel in){
        userCd = in.readString();
        termId = in.readString();
        userName = in.readString();
        idNo = in.readString();
        mobile = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserCd() {
        return userCd;
    }

    public String getUserName() {
        return userName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUserCd(String userCd) {
        this.userCd = userCd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes only the six fields declared here and ignores flag. describeContents returns 0
     * because no file descriptors are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(userCd);
        dest.writeString(termId);
        dest.writeString(userName);
        dest.writeString(idNo);
        dest.writeString(mobile);
        dest.writeString(imgUrl);
    }

    /**
     * Android looks up this static CREATOR field to unparcel the bean, and newArray lets it build
     * typed arrays.
     */
    public static final Creator<CasherInfoBean> CREATOR = new Creator<CasherInfoBean>(){

        @Override
        public CasherInfoBean createFromParcel(Parcel source) {
            return new CasherInfoBean
                    (source);
        }

        @Override
        public CasherInfoBean[] newArray(int size) {
            return new CasherInfoBean[size];
        }
    };
}
