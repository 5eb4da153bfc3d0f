/*
 * Request describing an uploaded sales slip image through user code, merchant code, file name,
 * photo time and srcSsn, all strings. It extends the same base class as the response types, so it
 * inherits whatever that class provides.
 */
package com.talvatia.merchant.platform.entity;

/**
 * 单据图片上传
 * 
 */
public class SalesSlipUploadRequestEntity extends FyBaseJsonDataInteractEntity {


	private String userCd;
	private String mchntCd;
	private String fileNm;
	private String photoTm;
	private String srcSsn;

	public SalesSlipUploadRequestEntity() {
		super();
	}

	/**
	 * The order is user code, merchant code, file name, photo time, srcSsn. Because all are
	 * strings, a misordered call compiles, and values are stored unchecked.
	 */
	public SalesSlipUploadRequestEntity(String userCd, String mchntCd, String fileNm, String photoTm, String srcSsn) {
		super();
		this.userCd = userCd;
		this.mchntCd = mchntCd;
		this.fileNm = fileNm;
		this.photoTm = photoTm;
		this.srcSsn = srcSsn;
	}

	public String getFileNm() {
		return fileNm;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getPhotoTm() {
		return photoTm;
	}

	public String getSrcSsn() {
		return srcSsn;
	}

	public String getUserCd() {
		return userCd;
	}

	public void setFileNm(String fileNm) {
		this.fileNm = fileNm;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setPhotoTm(String photoTm) {
		this.photoTm = photoTm;
	}

	public void setSrcSsn(String srcSsn) {
		this.srcSsn = srcSsn;
	}

	public void setUserCd(String userCd) {
		this.userCd = userCd;
	}

}
