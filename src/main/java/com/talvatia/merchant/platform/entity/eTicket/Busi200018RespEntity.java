/*
 * Response entity for business code 200018, holding one voucher's details plus its own response
 * code and description. It can travel between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor form a pair: they write and read the same seventeen strings in one
 * fixed order, and CREATOR is the hook Android uses to reach that constructor. Only these
 * seventeen fields cross the parcel; nothing from the base class is written or read.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

public class Busi200018RespEntity extends OtoBaseResponseEntity implements Parcelable
{

	/**
	 * Android looks up this static field by name to rebuild instances. createFromParcel delegates
	 * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<Busi200018RespEntity> CREATOR = new Parcelable.Creator<Busi200018RespEntity>()
	{
		public Busi200018RespEntity createFromParcel(Parcel in)
		{

			return new Busi200018RespEntity(in);
		}

		public Busi200018RespEntity[] newArray(int size)
		{
			return new Busi200018RespEntity[size];
		}
	};
	private String alwaysVd;
	private String content;
	private String endDate;
	private String endTm;
	private String faceValue;
	private String nameCn;
	private String preTime;
	private String price;
	/**
	 * The overriding getRspCd/setRspCd and getRspDesc/setRspDesc below read and write these fields
	 * instead of anything in the base class.
	 */
	private String rspCd;
	private String rspDesc;
	private String startDate;
	private String startTm;
	private String status;
	/** 电子券类型 */
	private String type;
	private String useRule;
	private String voucherDetail;
	private String voucherCode;

	/**
	 * Leaves every field null; used when the object is filled through setters rather than from a
	 * Parcel.
	 */
	public Busi200018RespEntity()
	{
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, type first and rspDesc last. A
	 * Parcel carries no field names, so adding, removing or reordering a field on one side alone
	 * shifts every later value into the wrong field.
	 */
	public Busi200018RespEntity(Parcel in)
	{
		super();
		this.type = in.readString();
		this.nameCn = in.readString();
		this.alwaysVd = in.readString();
		this.startDate = in.readString();
		this.endDate = in.readString();
		this.faceValue = in.readString();
		this.price = in.readString();
		this.startTm = in.readString();
		this.endTm = in.readString();
		this.preTime = in.readString();
		this.useRule = in.readString();
		this.voucherDetail = in.readString();
		this.content = in.readString();
		this.status = in.readString();
		this.voucherCode = in.readString();
		this.rspCd = in.readString();
		this.rspDesc = in.readString();
	}

	/**
	 * Parameter order differs from the parcel order: rspCd and rspDesc come before voucherCode
	 * here. A call passing status, voucherCode, rspCd, rspDesc in parcel order would put the
	 * voucher code into rspCd and the response code into rspDesc.
	 */
	public Busi200018RespEntity(String type, String nameCn,
			String alwaysVd, String startDate, String endDate,
			String faceValue, String price, String startTm, String endTm,
			String preTime, String useRule, String voucherDetail,
			String content, String status, String rspCd, String rspDesc,String voucherCode)
	{
		super();
		this.type = type;
		this.nameCn = nameCn;
		this.alwaysVd = alwaysVd;
		this.startDate = startDate;
		this.endDate = endDate;
		this.faceValue = faceValue;
		this.price = price;
		this.startTm = startTm;
		this.endTm = endTm;
		this.preTime = preTime;
		this.useRule = useRule;
		this.voucherDetail = voucherDetail;
		this.content = content;
		this.status = status;
		this.voucherCode = voucherCode;
		this.rspCd = rspCd;
		this.rspDesc = rspDesc;
	}

	/**
	 * Returns 0 since the parcel holds only strings and no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}

	public String getAlwaysVd()
	{
		return alwaysVd;
	}

	public String getContent()
	{
		return content;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getEndTm()
	{
		return endTm;
	}

	public String getFaceValue()
	{
		return faceValue;
	}

	public String getNameCn()
	{
		return nameCn;
	}

	public String getPreTime()
	{
		return preTime;
	}

	public String getPrice()
	{
		return price;
	}

	@Override
	public String getRspCd()
	{
		return rspCd;
	}

	@Override
	public String getRspDesc()
	{
		return rspDesc;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public String getStartTm()
	{
		return startTm;
	}

	public String getStatus()
	{
		return status;
	}

	public String getType()
	{
		return type;
	}

	public String getUseRule()
	{
		return useRule;
	}

	public String getVoucherCode()
	{
		return voucherCode;
	}

	public String getVoucherDetail()
	{
		return voucherDetail;
	}

	public void setAlwaysVd(String alwaysVd)
	{
		this.alwaysVd = alwaysVd;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setEndTm(String endTm)
	{
		this.endTm = endTm;
	}

	public void setFaceValue(String faceValue)
	{
		this.faceValue = faceValue;
	}

	public void setNameCn(String nameCn)
	{
		this.nameCn = nameCn;
	}

	public void setPreTime(String preTime)
	{
		this.preTime = preTime;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	@Override
	public void setRspCd(String rspCd)
	{
		this.rspCd = rspCd;
	}

	@Override
	public void setRspDesc(String rspDesc)
	{
		this.rspDesc = rspDesc;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setStartTm(String startTm)
	{
		this.startTm = startTm;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setUseRule(String useRule)
	{
		this.useRule = useRule;
	}

	
	public void setVoucherCode(String voucherCode)
	{
		this.voucherCode = voucherCode;
	}

	public void setVoucherDetail(String voucherDetail)
	{
		this.voucherDetail = voucherDetail;
	}

	/**
	 * flags is ignored. Every field goes through writeString, which accepts null and reads back as
	 * null, so unset fields survive the round trip.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(type);
		dest.writeString(nameCn);
		dest.writeString(alwaysVd);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(faceValue);
		dest.writeString(price);
		dest.writeString(startTm);
		dest.writeString(endTm);
		dest.writeString(preTime);
		dest.writeString(useRule);
		dest.writeString(voucherDetail);
		dest.writeString(content);
		dest.writeString(status);
		// voucherCode sits between status and rspCd; the Parcel constructor must read it at the
		// same position.
		dest.writeString(voucherCode);
		dest.writeString(rspCd);
		dest.writeString(rspDesc);
	}

}
