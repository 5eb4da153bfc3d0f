/*
 * Describes a single coupon and can be passed between Android components as a Parcelable.
 * writeToParcel writes eight strings in a fixed order, and CREATOR rebuilds a bean through the
 * Parcel constructor, which reads them in the same order. That order, not the order in which the
 * fields are declared, is the parcel layout, so both methods must change together.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponInfoBean implements Parcelable {

    public final static Parcelable.Creator<CouponInfoBean> CREATOR =

            new Parcelable.Creator<CouponInfoBean>() {

                @Override
                public CouponInfoBean createFromParcel(Parcel source) {

                    return new CouponInfoBean(source);
                }

                @Override
                public CouponInfoBean[] newArray(int size) {

                    return new CouponInfoBean[size];
                }

            };
    /**
     * Declared first but written last: begin and end follow couponInfo in the parcel.
     */
    private String begin;
    private String end;
    private String couponCd;
    private String type;
    private String createDt;
    private String remark;
    private String couponInfo;
    private String status;

    public CouponInfoBean() {
    }

    /**
     * Public, unlike the Parcel constructor of the coupon create reply, so code outside CREATOR
     * can also build a bean from a parcel. The parcel must be positioned at data written by
     * writeToParcel.
     */
    public CouponInfoBean(Parcel source) {
        couponCd = source.readString();
        type = source.readString();
        createDt = source.readString();
        status = source.readString();
        remark = source.readString();
        couponInfo = source.readString();
        begin = source.readString();
        end = source.readString();
    }


    @Override
    public int describeContents() {

        // Zero because the parcel contains no file descriptors.
        return 0;
    }

    public String getBegin() {
        return begin;
    }

    public String getCouponCd() {
        return couponCd;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getCreateDt() {
        return createDt;
    }

    public String getEnd() {
        return end;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setCouponCd(String couponCd) {
        this.couponCd = couponCd;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order couponCd, type, createDt, status, remark, couponInfo, begin, end.
        // For example, a bean with begin "A" and end "B" has those values as the seventh and
        // eighth strings read back.
        dest.writeString(couponCd);
        dest.writeString(type);
        dest.writeString(createDt);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(couponInfo);
        dest.writeString(begin);
        dest.writeString(end);
    }

}
