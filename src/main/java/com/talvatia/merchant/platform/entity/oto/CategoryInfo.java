package com.talvatia.merchant.platform.entity.oto;

/**
 * Holds a category id with its two names. It does not implement Serializable, so a serializable
 * class holding one in a field would fail when written by Java serialization.
 */
public class CategoryInfo {
	/**
	 * @Fields cateId
	 */
	private String cateId;
	/**
	 * @Fields cateNmCn
	 */
	private String cateNmCn;
	/**
	 * @Fields cateNmEn
	 */
	private String cateNmEn;

	/**
	 * @return the cateId
	 */
	public String getCateId() {
		return cateId;
	}

	/**
	 * @return the cateNmCn
	 */
	public String getCateNmCn() {
		return cateNmCn;
	}

	/**
	 * @return the cateNmEn
	 */
	public String getCateNmEn() {
		return cateNmEn;
	}

	/**
	 * @param cateId
	 *            the cateId to set
	 */
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	/**
	 * @param cateNmCn
	 *            the cateNmCn to set
	 */
	public void setCateNmCn(String cateNmCn) {
		this.cateNmCn = cateNmCn;
	}

	/**
	 * @param cateNmEn
	 *            the cateNmEn to set
	 */
	public void setCateNmEn(String cateNmEn) {
		this.cateNmEn = cateNmEn;
	}

}
