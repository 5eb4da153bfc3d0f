/*
 * Carries the reply to creating a coupon and can be passed across Android component boundaries as
 * a Parcelable. writeToParcel writes the eight string fields in a fixed order. CREATOR rebuilds an
 * instance through the private Parcel constructor, which reads them back in that same order. The
 * two sequences must stay in step: adding, removing or reordering a field in one but not the other
 * shifts every later value into the wrong field.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvatia.merchant.platform.entity.FyBaseJsonDataInteractEntity;

public class CouponCreateResponseEntity extends FyBaseJsonDataInteractEntity implements Parcelable {
    /**
     * Required by the Parcelable contract; Android reads this static field to rebuild single
     * instances and arrays from a parcel.
     */
    public final static Parcelable.Creator<CouponCreateResponseEntity> CREATOR =

            new Parcelable.Creator<CouponCreateResponseEntity>() {

                @Override
                public CouponCreateResponseEntity createFromParcel(Parcel source) {

                    return new CouponCreateResponseEntity(source);
                }

                @Override
                public CouponCreateResponseEntity[] newArray(int size) {

                    // Returns an array of nulls of the requested size, as the contract expects.
                    return new CouponCreateResponseEntity[size];
                }

            };
    private String couponCd;
    private String type;
    private String createDt;
    private String status;
    private String remark;
    private String couponInfo;
    private String rspCd;
    private String rspDesc;

    public CouponCreateResponseEntity() {
    }

    /**
     * Reachable only through CREATOR. It reads couponCd, type, createDt, status, remark,
     * couponInfo, rspCd and rspDesc in exactly the order writeToParcel writes them.
     */
    private CouponCreateResponseEntity(Parcel source) {
        couponCd = source.readString();
        type = source.readString();
        createDt = source.readString();
        status = source.readString();
        remark = source.readString();
        couponInfo = source.readString();
        rspCd = source.readString();
        rspDesc = source.readString();
    }

    @Override
    public int describeContents() {

        // Zero because the parcel contains no file descriptors.
        return 0;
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

    public String getRemark() {
        return remark;
    }

    @Override
    public String getRspCd() {
        return rspCd;
    }

    @Override
    public String getRspDesc() {
        return rspDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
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

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public void setRspCd(String rspCd) {
        this.rspCd = rspCd;
    }

    @Override
    public void setRspDesc(String rspDesc) {
        this.rspDesc = rspDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the eight fields declared in this class are written, and the flags argument is not
        // used.
        dest.writeString(couponCd);
        dest.writeString(type);
        dest.writeString(createDt);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(couponInfo);
        dest.writeString(rspCd);
        dest.writeString(rspDesc);
    }
}
