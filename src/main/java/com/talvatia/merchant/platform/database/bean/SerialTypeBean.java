/*
 * Holds a generated integer id plus eight string columns. They are filled by ORMLite through the
 * no-argument constructor, by the eight-argument constructor, or from a Parcel through CREATOR.
 * writeToParcel and readFromParcel both handle id first and then serial_type, merchant_cd, p_code,
 * c_code, type_desc, icon_id, attribute and typeId. That shared order is what lets a parcelled
 * copy come back with each value in its own field.
 */
package com.talvatia.merchant.platform.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class SerialTypeBean implements Parcelable {
	/**
	 * ORMLite assigns this on insert; the eight-argument constructor does not set it, so beans
	 * built there keep 0 until saved.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String serial_type;
	@DatabaseField
	private String merchant_cd;
	@DatabaseField
	private String p_code;
	@DatabaseField
	private String c_code;
	@DatabaseField
	private String type_desc;
	@DatabaseField
	private String icon_id;
	@DatabaseField
	private String attribute;
	@DatabaseField
	private String typeId;
	public static Parcelable.Creator<SerialTypeBean> CREATOR = new Parcelable.Creator<SerialTypeBean>() {

		@Override
		public SerialTypeBean[] newArray(int size) {
			
			return new SerialTypeBean[size];
		}

		@Override
		public SerialTypeBean createFromParcel(Parcel source) {
			
			return new SerialTypeBean(source);
		}
	};
	
	public SerialTypeBean() {
	}
	
	private SerialTypeBean(Parcel in){
		
		readFromParcel(in);
	}
	
	/**
	 * Takes its arguments in an order unlike the field order, attribute first and typeId last, so
	 * callers passing positional strings must follow this signature; id is left at 0.
	 */
	public SerialTypeBean(String attribute,
			String c_code, String icon_id, String type_desc,
			String merchant_cd, String p_code, String serial_type,String typeId) {
		super();
		this.attribute = attribute;
		this.c_code = c_code;
		this.icon_id = icon_id;
		this.type_desc = type_desc;
		this.merchant_cd = merchant_cd;
		this.p_code = p_code;
		this.serial_type = serial_type;
		this.typeId = typeId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	
	/**
	 * Reads in the exact order writeToParcel writes, so adding a field means adding it at the same
	 * position in both methods.
	 */
	private void readFromParcel(Parcel in) {
		this.id =in.readInt();
		this.serial_type = in.readString();
		this.merchant_cd = in.readString();
		this.p_code = in.readString();
		this.c_code = in.readString();
		this.type_desc = in.readString();
		this.icon_id = in.readString();
		this.attribute = in.readString();
		this.typeId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.serial_type);
		dest.writeString(this.merchant_cd);
		dest.writeString(this.p_code);
		dest.writeString(this.c_code);
		dest.writeString(this.type_desc);
		dest.writeString(this.icon_id);
		dest.writeString(this.attribute);
		dest.writeString(this.typeId);
		
	}

	public String getAttribute() {
		return attribute;
	}

	public String getC_code() {
		return c_code;
	}

	public String getIcon_id() {
		return icon_id;
	}

	public int getId() {
		return id;
	}

	public String getMerchant_cd() {
		return merchant_cd;
	}

	public String getP_code() {
		return p_code;
	}

	public String getSerial_type() {
		return serial_type;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getType_desc() {
		return type_desc;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public void setC_code(String c_code) {
		this.c_code = c_code;
	}

	public void setIcon_id(String icon_id) {
		this.icon_id = icon_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMerchant_cd(String merchant_cd) {
		this.merchant_cd = merchant_cd;
	}

	public void setP_code(String p_code) {
		this.p_code = p_code;
	}

	public void setSerial_type(String serial_type) {
		this.serial_type = serial_type;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setType_desc(String type_desc) {
		this.type_desc = type_desc;
	}

	/**
	 * Lists fields in its own order, with merchant_cd after type_desc, which matches neither the
	 * declaration order nor the parcel order.
	 */
	@Override
	public String toString() {
		return "SerialTypeBean [id=" + id + ", serial_type=" + serial_type
				+ ", p_code=" + p_code + ", c_code=" + c_code + ", type_desc="
				+ type_desc + ", merchant_cd=" + merchant_cd + ", icon_id="
				+ icon_id + ", attribute=" + attribute + ", typeId=" + typeId
				+ "]";
	}

}
