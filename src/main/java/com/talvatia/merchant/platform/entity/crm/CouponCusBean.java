/*
 * Holds four strings for one member and can be passed inside an Android Parcel. The public
 * no-argument constructor builds an empty bean that the setters fill. The private Parcel
 * constructor is reached only through CREATOR. Parcel reads by position, so writeToParcel and the
 * Parcel constructor must handle the fields in the same order: mobile, name, sex, level.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One member a coupon can be issued to (a row of the queryIssueCouponUsers reply): mobile, name,
 * sex and level; Parcelable so the picked members return in the "cusData" list.
 */
public class CouponCusBean implements Parcelable {

    private String mobile;
    private String name;
    private String sex;
    private String level;

    public CouponCusBean() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. A new field has to be added at
     * the same position in both methods, or every later value lands in the wrong field.
     */
    private CouponCusBean(Parcel in) {
        mobile = in.readString();
        name = in.readString();
        sex = in.readString();
        level = in.readString();
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public static final Creator<CouponCusBean> CREATOR = new Creator<CouponCusBean>() {
        @Override
        public CouponCusBean createFromParcel(Parcel in) {
            return new CouponCusBean(in);
        }

        @Override
        public CouponCusBean[] newArray(int size) {
            return new CouponCusBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because the bean holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(level);
    }
}
