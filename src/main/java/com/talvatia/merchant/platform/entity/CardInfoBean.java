/*
 * Holds a bank card's type, number, holder name, bank name, bank code and an image URL, and can be
 * sent between Android components as a Parcelable. writeToParcel writes all six fields, and the
 * private constructor reads them back in the same order, so the two sequences must stay aligned.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfoBean implements Parcelable
{
	private String cardTp;
	private String cardNo;
	private String name;
	private String bankName;
	private String bankCd;
	private String imgUrl;

	public CardInfoBean()
	{
	}

	/**
	 * Reads cardTp, cardNo, name, bankName, bankCd and imgUrl in turn; swapping two lines would
	 * silently put one field's value into another.
	 */
	private CardInfoBean(Parcel par)
	{
		cardTp = par.readString();
		cardNo = par.readString();
		name = par.readString();
		bankName = par.readString();
		bankCd = par.readString();
		imgUrl = par.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getBankCd()
	{
		return bankCd;
	}

	public String getBankName()
	{
		return bankName;
	}

	public String getCardNo()
	{
		return cardNo;
	}

	public String getCardTp()
	{
		return cardTp;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public String getName()
	{
		return name;
	}

	public void setBankCd(String bankCd)
	{
		this.bankCd = bankCd;
	}

	public void setBankName(String bankName)
	{
		this.bankName = bankName;
	}

	public void setCardNo(String cardNo)
	{
		this.cardNo = cardNo;
	}

	public void setCardTp(String cardTp)
	{
		this.cardTp = cardTp;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** Parcelable相关 开始 */

	@Override
	public void writeToParcel(Parcel dest,int flags)
	{
		// This sequence must match the Parcel constructor; writeString accepts null, which reads
		// back as null.
		dest.writeString(cardTp);
		dest.writeString(cardNo);
		dest.writeString(name);
		dest.writeString(bankName);
		dest.writeString(bankCd);
		dest.writeString(imgUrl);
	}

	public static final Parcelable.Creator<CardInfoBean> CREATOR = new Parcelable.Creator<CardInfoBean>()
	{
		public CardInfoBean createFromParcel(Parcel in)
		{
			return new CardInfoBean(in);
		}

		public CardInfoBean[] newArray(int size)
		{
			return new CardInfoBean[size];
		}
	};

	/** Parcelable相关 结束 */

}
