/*
 * Carries one terminal's type, serial number, open status, terminal number and institution code as
 * strings, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * private Parcel constructor move the five fields in the same fixed order. CREATOR is the entry
 * point the framework uses to rebuild instances and arrays.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalEntity implements Parcelable {

    /**
     * 终端类型，02：扫码盒 03: kq1、kq2、kq3 04: 金典刷POS 05: 12U POS
     */
    private String tmType;

    /**
     * 序列号
     */
    private String serialNo;

    /**
     * 是否开通，0：未启用，1：已启用，2：已忽略，3:已换绑，4：已失效
     */
    private String openSt;
    /**
     * 终端编号
     */
    private String termId;
    /**
     * 机构代码
     */
    private String instArea;

    public TerminalEntity() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them: tmType, serialNo,
     * openSt, termId, then instArea. Swapping two lines on one side would silently put one value
     * into the other field.
     */
    private TerminalEntity(Parcel in) {
        this.tmType = in.readString();
        this.serialNo = in.readString();
        this.openSt = in.readString();
        this.termId = in.readString();
        this.instArea = in.readString();
    }

    public static final Creator<TerminalEntity> CREATOR = new Creator<TerminalEntity>() {
        @Override
        public TerminalEntity createFromParcel(Parcel source) {
            return new TerminalEntity(source);
        }

        @Override
        public TerminalEntity[] newArray(int size) {
            return new TerminalEntity[size];
        }
    };

    public String getInstArea() {
        return instArea;
    }

    public String getOpenSt() {
        return openSt;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getTermId() {
        return termId;
    }

    public String getTmType() {
        return tmType;
    }

    public void setInstArea(String instArea) {
        this.instArea = instArea;
    }

    public void setOpenSt(String openSt) {
        this.openSt = openSt;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTmType(String tmType) {
        this.tmType = tmType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString returns it, so unset fields come back as null after
     * a round trip rather than as empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tmType);
        dest.writeString(this.serialNo);
        dest.writeString(this.openSt);
        dest.writeString(this.termId);
        dest.writeString(this.instArea);
    }
}
