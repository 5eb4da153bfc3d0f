/*
 * Holds one coupon target record as strings so it can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor must read and write fields in the same order,
 * and CREATOR is the static hook Parcelable requires to recreate instances.
 * CouponTargetListResponseEntity carries these in its targets list.
 */
package com.talvatia.merchant.platform.entity.crm;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponTargetBean implements Parcelable {

    /**
     * sn	流水号		string	
     * id	id		string	
     * name	优惠券名称		string	
     * sex	性别		int32	
     * level	优惠券等级		int32	
     * status	状态		string	1:生效，2：失效，3：作废
     * endDt	有效期	是	string	yyyyMMdd格式
     */

    private String sn;
    private String id;
    private String name;
    private String sex;
    private String level;
    private String status;
    private String endDt;


    /**
     * Leaves every field null; Parcel.writeString accepts null and readString returns it, so an
     * empty bean survives a round trip.
     */
    public CouponTargetBean(){}

    /**
     * The parameter order puts id before sn, which differs from both the field declarations and
     * the parcel order. Because every argument is a String, positional callers that swap them
     * still compile.
     */
    public CouponTargetBean(String id, String sn, String name, String sex, String level, String status, String endDt) {
        this.id = id;
        this.sn = sn;
        this.name = name;
        this.sex = sex;
        this.level = level;
        this.status = status;
        this.endDt = endDt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so the sequence sn, id, name, sex, level, status, endDt
        // must match the Parcel constructor exactly; reordering either side shifts every value
        // into the wrong field.
        dest.writeString(sn);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(level);
        dest.writeString(status);
        dest.writeString(endDt);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    public CouponTargetBean(Parcel in){
        sn = in.readString();
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        level = in.readString();
        status = in.readString();
        endDt = in.readString();
    }

    public String getEndDt() {
        return endDt;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Android looks up this public static field by the name CREATOR. createFromParcel delegates to
     * the Parcel constructor, and newArray allocates a typed array of the given size.
     */
    public static final Creator<CouponTargetBean> CREATOR = new Creator<CouponTargetBean>() {
        @Override
        public CouponTargetBean createFromParcel(Parcel in) {
            return new CouponTargetBean(in);
        }

        @Override
        public CouponTargetBean[] newArray(int size) {
            return new CouponTargetBean[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Creator<CouponTargetBean> getCreator() {
        return CREATOR;
    }
}
