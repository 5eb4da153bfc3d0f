/*
 * Carries one advertisement's five strings and can travel through an Android Parcel. writeToParcel
 * writes adId, adType, adTitle, adContent and adBanner in that order. The public Parcel
 * constructor reads them back in the same order, which CREATOR relies on when rebuilding
 * instances. Only these five fields are parcelled.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Advertisement extends FyBaseJsonDataInteractEntity implements Parcelable {
	/**
	adTitle 标题
	adType 广告类型
	adContent 网址
	adId 广告ID
	adBanner 广告水幕图片
	 */
	private String adId;
	private String adType;
	private String adTitle;
	private String adContent;
	private String adBanner;

	public Advertisement() {

	}

	/**
	 * Public, so callers can also build from a Parcel directly; it must consume the parcel exactly
	 * as writeToParcel produced it.
	 */
	public Advertisement(Parcel in) {
		adId = in.readString();
		adType = in.readString();
		adTitle = in.readString();
		adContent = in.readString();
		adBanner = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAdBanner() {
		return adBanner;
	}

	public String getAdContent() {
		return adContent;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdBanner(String adBanner) {
		this.adBanner = adBanner;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.adId);
		dest.writeString(this.adType);
		dest.writeString(this.adTitle);
		dest.writeString(this.adContent);
		dest.writeString(this.adBanner);
	}

	/**
	 * newArray returns an array of nulls of the requested size; createFromParcel delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
		public Advertisement[] newArray(int size) {
			return new Advertisement[size];
		}

		public Advertisement createFromParcel(Parcel source) {
			return new Advertisement(source);
		}
	};

}
