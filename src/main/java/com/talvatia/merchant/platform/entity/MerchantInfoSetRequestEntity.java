/*
 * Holds a merchant's profile fields and terminal list, carries them between Android components as
 * a Parcelable, and compares two copies to list what changed. compareInfo walks the scalar fields
 * and then the terminal lists. It returns a map from the ITEM_INDEX keys to CompareResultEntity
 * values, each giving the old value, the new value, a display label and a description through
 * IUpdateInfo. The Parcel constructor must read fields in the same order writeToParcel writes
 * them. receiptNm and rewardTp travel in the parcel but are never compared.
 */
package com.talvatia.merchant.platform.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantInfoSetRequestEntity implements Parcelable {
	
	/**
	 * Keys of the map built by compareInfo. Terminal entries append the terminal id to
	 * ITEM_INDEX_TERM, so terminal "T01" is stored under "termT01", while the result's own index
	 * stays plain "term".
	 */
	public static final String ITEM_INDEX_MCHNTNM = "mchntNm";
	public static final String ITEM_INDEX_CONTACT_NM = "contactNm";
	public static final String ITEM_INDEX_CONTACT_MOBILE = "contactMobile";
	public static final String ITEM_INDEX_ARTIF_NM = "artifNm";
	public static final String ITEM_INDEX_CERTIF_ID = "certifId";
	public static final String ITEM_INDEX_LIC_NO = "licNo";
	public static final String ITEM_INDEX_LIC_URL = "licUrl";
	public static final String ITEM_INDEX_TERM = "term";
	
	/**
	 * Fields start as "" so a freshly built instance can be compared without null values; only
	 * getLicUrl turns a stored null back into "".
	 */
	private String mchntNm = "";
	private String contactNm = "";
	private String contactMobile = "";
	private String artifNm = "";
	private String certifId = "";
	private String licNo = "";
	private String licUrl = "";
	private String receiptNm = "";
	private List<Terminals> terms = new ArrayList<Terminals>();
	private String rewardTp = "";
	

	public MerchantInfoSetRequestEntity() {

	}

	/**
	 * Reads seven strings, then the typed terminal list, then receiptNm and rewardTp, matching
	 * writeToParcel exactly. Reordering either side alone shifts every later field into the wrong
	 * slot.
	 */
	public MerchantInfoSetRequestEntity(Parcel parcel) {
		mchntNm = parcel.readString();
		contactNm = parcel.readString();
		contactMobile = parcel.readString();
		artifNm = parcel.readString();
		certifId = parcel.readString();
		licNo = parcel.readString();
		licUrl = parcel.readString();
		// readTypedList fills the list it is given, building each element with Terminals.CREATOR,
		// so a new list is created first.
		terms = new ArrayList<Terminals>();
		parcel.readTypedList(terms, Terminals.CREATOR);
		receiptNm = parcel.readString();
		rewardTp = parcel.readString();
	}

	public static final Parcelable.Creator<MerchantInfoSetRequestEntity> CREATOR = new Creator<MerchantInfoSetRequestEntity>() {

		@Override
		public MerchantInfoSetRequestEntity[] newArray(int size) {
			return new MerchantInfoSetRequestEntity[size];
		}

		@Override
		public MerchantInfoSetRequestEntity createFromParcel(Parcel source) {
			return new MerchantInfoSetRequestEntity(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order here is the contract the Parcel constructor reads back; keep the two in step
	 * when adding a field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mchntNm);
		dest.writeString(contactNm);
		dest.writeString(contactMobile);
		dest.writeString(artifNm);
		dest.writeString(certifId);
		dest.writeString(licNo);
		dest.writeString(licUrl);
		dest.writeTypedList(terms);
		dest.writeString(receiptNm);
		dest.writeString(rewardTp);
	}

	public String getMchntNm() {
		return mchntNm;
	}

	public void setMchntNm(String mchntNm) {
		this.mchntNm = mchntNm;
	}

	public String getContactNm() {
		return contactNm;
	}

	public void setContactNm(String contactNm) {
		this.contactNm = contactNm;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getArtifNm() {
		return artifNm;
	}

	public void setArtifNm(String artifNm) {
		this.artifNm = artifNm;
	}

	public String getCertifId() {
		return certifId;
	}

	public void setCertifId(String certifId) {
		this.certifId = certifId;
	}

	public String getLicNo() {
		return licNo;
	}

	public void setLicNo(String licNo) {
		this.licNo = licNo;
	}

	public String getLicUrl() {
		// Null maps to "" so compareInfo can call equals on this result.
		return licUrl == null ? "" : licUrl;
	}

	public void setLicUrl(String licUrl) {
		this.licUrl = licUrl;
	}


	public String getReceiptNm() {
		return receiptNm;
	}

	public void setReceiptNm(String receiptNm) {
		this.receiptNm = receiptNm;
	}

	public List<Terminals> getTerms() {
		return terms;
	}

	public void setTerms(List<Terminals> terms) {
		this.terms = terms;
	}
	
	public String getRewardTp() {
		return rewardTp;
	}

	public void setRewardTp(String rewardTp) {
		this.rewardTp = rewardTp;
	}


	/**
	 * Returns an empty map if either argument is null. Each scalar field is checked with equals
	 * called on primary's value, so primary's fields must be non-null (licUrl is covered by its
	 * getter). Terminals are paired by termId, and for each pair only tmInstArea is compared. A
	 * terminal present in just one list adds nothing. Example: primary has T01 in area A and mer
	 * has T01 in area B, which gives key "termT01" with old value A, new value B and description
	 * T01.
	 */
	public static Map<String, IUpdateInfo> compareInfo(MerchantInfoSetRequestEntity primary, MerchantInfoSetRequestEntity mer) {
		Map<String, IUpdateInfo> differentInfo = new HashMap<String, IUpdateInfo>();
		if (primary == null || mer == null)
			return differentInfo;
		if (!primary.getMchntNm().equals(mer.getMchntNm())) {
			// 不同
			differentInfo.put(ITEM_INDEX_MCHNTNM, new CompareResultEntity(primary.getMchntNm(), mer.getMchntNm(), "商户名称", "", ITEM_INDEX_MCHNTNM));
		}
		if (!primary.getArtifNm().equals(mer.getArtifNm())) {
			// 不同
			differentInfo.put(ITEM_INDEX_ARTIF_NM,
					new CompareResultEntity(primary.getArtifNm(), mer
							.getArtifNm(), "法人姓名", "", ITEM_INDEX_ARTIF_NM));
		}
		if (!primary.getCertifId().equals(mer.getCertifId())) {
			// 不同
			differentInfo.put(ITEM_INDEX_CERTIF_ID,
					new CompareResultEntity(primary.getCertifId(), mer
							.getCertifId(), "法人身份证", "", ITEM_INDEX_CERTIF_ID));
		}
		
		if (!primary.getContactMobile().equals(mer.getContactMobile())) {
			// 不同
			differentInfo.put(ITEM_INDEX_CONTACT_MOBILE,
					new CompareResultEntity(primary.getContactMobile(), mer
							.getContactMobile(), "联系电话", "", ITEM_INDEX_CONTACT_MOBILE));
		}
		if (!primary.getContactNm().equals(mer.getContactNm())) {
			// 不同
			differentInfo.put(ITEM_INDEX_CONTACT_NM,
					new CompareResultEntity(primary.getContactNm(), mer
							.getContactNm(), "联系人", "", ITEM_INDEX_CONTACT_NM));
		}
		if (!primary.getLicNo().equals(mer.getLicNo())) {
			// 不同
			differentInfo.put(ITEM_INDEX_LIC_NO,
					new CompareResultEntity(primary.getLicNo(), mer.getLicNo(),
							"营业执照号码", "", ITEM_INDEX_LIC_NO));
		}
		// For the licence image, the old value stored is a fixed label rather than primary's URL;
		// only the new URL is carried.
		if (!primary.getLicUrl().equals(mer.getLicUrl())) {
			// 不同
			differentInfo.put(ITEM_INDEX_LIC_URL,
					new CompareResultEntity("服务端旧图", mer.getLicUrl(), "营业执照", "",
							ITEM_INDEX_LIC_URL));
		}
		// Nested scan over both lists, costing primary size times mer size comparisons.
		for (Terminals ori : primary.getTerms()) {
			for (Terminals curr : mer.getTerms()) {
				if (ori.getTermId().equals(curr.getTermId())) {
					if (!ori.getTmInstArea().equals(curr.getTmInstArea())) {
						// 不同
						differentInfo.put(ITEM_INDEX_TERM + ori.getTermId(),
								new CompareResultEntity(ori.getTmInstArea(), curr.getTmInstArea(),
										"终端号：", ori
												.getTermId(),
										ITEM_INDEX_TERM));
					}
					// Stops at the first mer terminal with the same id, so a later duplicate id in
					// mer is never compared.
					break;
				}
			}
		}
		return differentInfo;

	}

	/**
	 * One recorded difference. The private constructor means only the enclosing class creates
	 * these, and the fields are never changed after construction.
	 */
	public static class CompareResultEntity implements IUpdateInfo {

		private String primaryData;
		private String newData;
		private String item;
		private String desc;
		private String index;

		private CompareResultEntity(String primaryData, String newData, String item, String desc, String index) {
			this.primaryData = primaryData;
			this.newData = newData;
			this.item = item;
			this.desc = desc;
			this.index = index;
		}

		@Override
		public String getItemName() {
			return item;
		}

		@Override
		public String getItemDescription() {
			return desc;
		}

		@Override
		public Object getNewData() {
			// Values that CommonUtils.isNotBlank rejects come back as "", so the display side
			// receives a string either way.
			return CommonUtils.isNotBlank(newData) ? newData.toString() : "";
		}

		@Override
		public Object getPrimaryData() {
			return CommonUtils.isNotBlank(primaryData) ? primaryData.toString() : "";
		}

		@Override
		public String getIndex() {
			return index;
		}
	}
}
