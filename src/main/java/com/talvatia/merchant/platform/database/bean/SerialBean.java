/*
 * Holds one database row of strings keyed by a generated integer id. ORMLite uses it through the
 * @DatabaseField annotations and the public no-argument constructor. Android's Parcel mechanism
 * uses it through CREATOR, the private Parcel constructor and writeToParcel. Parcelling works only
 * because readFromParcel reads the id first and then the ten strings in exactly the order
 * writeToParcel writes them. The getters and setters just read and replace single fields, with no
 * checks.
 */
package com.talvatia.merchant.platform.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

public class SerialBean implements Parcelable {
	@DatabaseField
	private String serial_id;
	@DatabaseField
	private String serial_type;
	@DatabaseField
	private String merchant_cd;
	@DatabaseField
	private String amt;
	@DatabaseField
	private String code_1;
	@DatabaseField
	private String code_2;
	@DatabaseField
	private String serial_time;
	@DatabaseField
	private String remarks;
	@DatabaseField
	private String remarks_1;
	@DatabaseField
	private String remarks_2;
	/**
	 * generatedId makes ORMLite fill this from the database on insert, so a fresh bean keeps the
	 * int default of 0 until it is stored.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Android rebuilds instances from a Parcel through this field: createFromParcel hands the
	 * parcel to the private constructor, and newArray only allocates an array of nulls.
	 */
	public static Parcelable.Creator<SerialBean> CREATOR = new Parcelable.Creator<SerialBean>() {

		@Override
		public SerialBean[] newArray(int size) {
			
			return new SerialBean[size];
		}

		@Override
		public SerialBean createFromParcel(Parcel source) {
			
			return new SerialBean(source);
		}
	};

	
	/**
	 * ORMLite needs this no-argument constructor to build objects for query results; every field
	 * starts null, with id at 0.
	 */
	public SerialBean() {
	}
	
	private SerialBean(Parcel in){
		
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	
	/**
	 * Must mirror writeToParcel one for one. For example, moving amt before merchant_cd here alone
	 * would swap those two values in the copy, and inserting a field in only one method shifts
	 * every later value.
	 */
	private void readFromParcel(Parcel in) {
		this.id =in.readInt();
		this.serial_id = in.readString();
		this.serial_type = in.readString();
		this.merchant_cd = in.readString();
		this.amt = in.readString();
		this.code_1 = in.readString();
		this.code_2 = in.readString();
		this.serial_time = in.readString();
		this.remarks = in.readString();
		this.remarks_1 = in.readString();
		this.remarks_2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.serial_id);
		dest.writeString(this.serial_type);
		dest.writeString(this.merchant_cd);
		dest.writeString(this.amt);
		dest.writeString(this.code_1);
		dest.writeString(this.code_2);
		dest.writeString(this.serial_time);
		dest.writeString(this.remarks);
		dest.writeString(this.remarks_1);
		dest.writeString(this.remarks_2);
		
	}

	public String getAmt() {
		return this.amt;
	}

	public String getCode_1() {
		return this.code_1;
	}

	public String getCode_2() {
		return this.code_2;
	}

	public int getId() {
		return this.id;
	}

	public String getMerchant_cd() {
		return this.merchant_cd;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public String getRemarks_1() {
		return this.remarks_1;
	}

	public String getRemarks_2() {
		return this.remarks_2;
	}

	public String getSerial_id() {
		return this.serial_id;
	}

	public String getSerial_time() {
		return this.serial_time;
	}

	public String getSerial_type() {
		return this.serial_type;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setCode_1(String code_1) {
		this.code_1 = code_1;
	}

	public void setCode_2(String code_2) {
		this.code_2 = code_2;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMerchant_cd(String merchant_cd) {
		this.merchant_cd = merchant_cd;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setRemarks_1(String remarks_1) {
		this.remarks_1 = remarks_1;
	}

	public void setRemarks_2(String remarks_2) {
		this.remarks_2 = remarks_2;
	}

	public void setSerial_id(String serial_id) {
		this.serial_id = serial_id;
	}

	public void setSerial_time(String serial_time) {
		this.serial_time = serial_time;
	}

	public void setSerial_type(String serial_type) {
		this.serial_type = serial_type;
	}


}
