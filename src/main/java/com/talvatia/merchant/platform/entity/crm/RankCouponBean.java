/*
 * One gift entry tied to a membership rank, holding the rank name and rank, the gift sn and type,
 * a remark and the coupon details, all as strings. It can be passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the six fields in the same
 * order.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

public class RankCouponBean implements Parcelable {

    private String rankNm;//会员等级名称
    private String rank;//会员等级
    private String sn;//礼品sn
    private String type;//礼品类型
    private String remark;//描述
    private String couponInfo;//详情

    public RankCouponBean() {

    }

    /**
     * Reads in the same order writeToParcel writes: rankNm, rank, sn, type, remark, couponInfo.
     * Reordering one side without the other puts values into the wrong fields.
     */
    public RankCouponBean(Parcel in) {
        rankNm = in.readString();
        rank = in.readString();
        sn = in.readString();
        type = in.readString();
        remark = in.readString();
        couponInfo = in.readString();
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getRank() {
        return rank;
    }

    public String getRankNm() {
        return rankNm;
    }

    public String getRemark() {
        return remark;
    }

    public String getSn() {
        return sn;
    }

    public String getType() {
        return type;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRankNm(String rankNm) {
        this.rankNm = rankNm;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Android requires this public static CREATOR field to rebuild instances. createFromParcel
     * goes through the Parcel constructor, and newArray returns an array with every slot null.
     */
    public static final Creator<RankCouponBean> CREATOR = new Creator<RankCouponBean>() {
        @Override
        public RankCouponBean createFromParcel(Parcel source) {
            return new RankCouponBean(source);
        }

        @Override
        public RankCouponBean[] newArray(int size) {
            return new RankCouponBean[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in the order the Parcel constructor reads them. Null fields are written
     * as null markers and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rankNm);
        dest.writeString(rank);
        dest.writeString(sn);
        dest.writeString(type);
        dest.writeString(remark);
        dest.writeString(couponInfo);
    }


}
