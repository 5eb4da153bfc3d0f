/*
 * Holds one customer record as strings and carries it across Android components as a Parcelable.
 * The eight-argument constructor, writeToParcel and the private Parcel constructor all share one
 * field order, and CREATOR is the only way outside code reaches the Parcel constructor. The fields
 * have package visibility, so classes in this package can read or change them without the
 * accessors.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerInfoBean implements Parcelable {


    /**
     * No access modifier, so other classes in this package can set these fields directly.
     */
    String mobile;
    String nameCn;

    /**
     * 客户类型(101:G1 102:G2 103:G3 104:G4 105:G5) 默认值:101
     */
    String level;

    /**
     * 跟进状态: 首荐 F #首次面诉 S #二次面诉 T #促成交易 D #重复交易 R #流失、退费 M #C端成交客户 C #被转出 O #无效号码 N
     */
    String status;

    /**
     * 更新时间 yyyyMMdd
     */
    String updTime;

    /**
     * 更新用户
     */
    String updUser;

    /**
     * 销售
     */
    String sales;

    /**
     * 性别 0-未知 ;1-男性 ; 2-女性.
     */
    String sex;


    public CustomerInfoBean() {
    }

    /**
     * Arguments follow the parcel order (mobile, nameCn, sex, status, level, updUser, updTime,
     * sales), not the declaration order. Because all eight are Strings, a swapped argument
     * compiles silently.
     */
    public CustomerInfoBean(String mobile, String nameCn, String sex, String status, String level, String updUser, String updTime, String sales) {
        this.mobile = mobile;
        this.nameCn = nameCn;
        this.sex = sex;
        this.status = status;
        this.level = level;
        this.updUser = updUser;
        this.updTime = updTime;
        this.sales = sales;
    }

    /**
     * Private, so only CREATOR builds from a Parcel. It reads fields in exactly the order
     * writeToParcel writes them.
     */
    private CustomerInfoBean(Parcel in) {
        mobile = in.readString();
        nameCn = in.readString();
        sex = in.readString();
        status = in.readString();
        level = in.readString();
        updUser = in.readString();
        updTime = in.readString();
        sales = in.readString();
    }

    /**
     * Zero means the parcel contains no file descriptors, which holds here because only strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor, or
        // every later field shifts.
        dest.writeString(mobile);
        dest.writeString(nameCn);
        dest.writeString(sex);
        dest.writeString(status);
        dest.writeString(level);
        dest.writeString(updUser);
        dest.writeString(updTime);
        dest.writeString(sales);
    }

    public String getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getSales() {
        return sales;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdTime() {
        return updTime;
    }

    public String getUpdUser() {
        return updUser;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public void setUpdUser(String updUser) {
        this.updUser = updUser;
    }

    /**
     * createFromParcel delegates to the private constructor, and newArray supplies correctly typed
     * arrays for Parcel list and array reads.
     */
    public static final Creator<CustomerInfoBean> CREATOR = new Creator<CustomerInfoBean>() {
        @Override
        public CustomerInfoBean createFromParcel(Parcel source) {
            return new CustomerInfoBean(source);
        }

        @Override
        public CustomerInfoBean[] newArray(int size) {
            return new CustomerInfoBean[size];
        }
    };
}
