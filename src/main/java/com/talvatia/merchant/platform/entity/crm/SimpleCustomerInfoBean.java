/*
 * A short customer record with mobile, name, sex and level. It is built from four strings, copied
 * from a CustomerInfoBean or a CouponCusBean, or rebuilt from a Parcel. The Parcel constructor and
 * writeToParcel must handle the four fields in the same order.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleCustomerInfoBean implements Parcelable {

    private String mobile;
    private String sex;
    private String level;
    private String name;

    public SimpleCustomerInfoBean() {
    }


    /**
     * The arguments come in the order mobile, name, sex, level, which differs from the parcel
     * order of mobile, sex, level, name.
     */
    public SimpleCustomerInfoBean(String mobile, String name, String sex, String level) {
        this.mobile = mobile;
        this.name = name;
        this.sex = sex;
        this.level = level;
    }

    /**
     * Copies four values through the bean's getters, taking the name from getNameCn. A null
     * argument throws NullPointerException.
     */
    public SimpleCustomerInfoBean(CustomerInfoBean customerInfoBean) {
        this.mobile = customerInfoBean.getMobile();
        this.name = customerInfoBean.getNameCn();
        this.sex = customerInfoBean.getSex();
        this.level = customerInfoBean.getLevel();
    }

    /**
     * Takes the name from getName here, not getNameCn as in the other copy constructor. A null
     * argument throws NullPointerException.
     */
    public SimpleCustomerInfoBean(CouponCusBean couponCusBean) {
        this.mobile = couponCusBean.getMobile();
        this.name = couponCusBean.getName();
        this.sex = couponCusBean.getSex();
        this.level = couponCusBean.getLevel();
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Reads mobile, sex, level and name in the order writeToParcel writes them. Changing one side
     * alone swaps values between fields.
     */
    private SimpleCustomerInfoBean(Parcel i) {
        mobile = i.readString();
        sex = i.readString();
        level = i.readString();
        name = i.readString();
    }

    /**
     * Android requires this public static CREATOR field. newArray returns an array with every slot
     * null.
     */
    public static final Creator<SimpleCustomerInfoBean> CREATOR = new Creator<SimpleCustomerInfoBean>() {
        @Override
        public SimpleCustomerInfoBean createFromParcel(Parcel i) {
            return new SimpleCustomerInfoBean(i);
        }

        @Override
        public SimpleCustomerInfoBean[] newArray(int i) {
            return new SimpleCustomerInfoBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in the order the Parcel constructor reads them. A null field comes back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(sex);
        dest.writeString(level);
        dest.writeString(name);
    }


}
