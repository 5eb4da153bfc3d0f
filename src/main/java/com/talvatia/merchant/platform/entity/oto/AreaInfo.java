package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;

/**
 * Plain serializable holder for province, city and county codes with their names. No setter checks
 * or trims its value, so null and empty strings are stored as given. Keep serialVersionUID fixed,
 * because changing it makes copies serialized by the earlier class fail to deserialize.
 */
public class AreaInfo implements Serializable {

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = 3043772629755830539L;
	/**
	 * @Fields provinceCd
	 */
	private String provinceCd;
	/**
	 * @Fields provCn
	 */
	private String provCn;
	/**
	 * @Fields cityCd
	 */
	private String cityCd;
	/**
	 * @Fields cityCn
	 */
	private String cityCn;
	/**
	 * @Fields countyCd
	 */
	private String countyCd;
	/**
	 * @Fields countyCn
	 */
	private String countyCn;
	/**
	 * @Fields showName
	 */
	private String showName;

	/**
	 * @Fields f_provinceCd
	 */
	private String f_provinceCd;
	/**
	 * @Fields f_cityCd
	 */
	private String f_cityCd;
	/**
	 * @Fields f_countyCd
	 */
	private String f_countyCd;

	/**
	 * @return the cityCd
	 */
	public String getCityCd() {
		return cityCd;
	}

	/**
	 * @return the cityCn
	 */
	public String getCityCn() {
		return cityCn;
	}

	/**
	 * @return the countyCd
	 */
	public String getCountyCd() {
		return countyCd;
	}

	/**
	 * @return the countyCn
	 */
	public String getCountyCn() {
		return countyCn;
	}

	/**
	 * @return the f_cityCd
	 */
	public String getF_cityCd() {
		return f_cityCd;
	}

	/**
	 * @return the f_countyCd
	 */
	public String getF_countyCd() {
		return f_countyCd;
	}

	/**
	 * @return the f_provinceCd
	 */
	public String getF_provinceCd() {
		// The underscore is kept in the accessor names, so the bean property is named
		// f_provinceCd, and likewise for f_cityCd and f_countyCd. Renaming these accessors changes
		// the property name seen by anything that reads the bean.
		return f_provinceCd;
	}

	/**
	 * @return the provCn
	 */
	public String getProvCn() {
		return provCn;
	}

	/**
	 * @return the provinceCd
	 */
	public String getProvinceCd() {
		return provinceCd;
	}

	/**
	 * @return the showName
	 */
	public String getShowName() {
		// showName is set on its own; nothing here builds it from the province, city or county
		// names.
		return showName;
	}

	/**
	 * @param cityCd
	 *            the cityCd to set
	 */
	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	/**
	 * @param cityCn
	 *            the cityCn to set
	 */
	public void setCityCn(String cityCn) {
		this.cityCn = cityCn;
	}

	/**
	 * @param countyCd
	 *            the countyCd to set
	 */
	public void setCountyCd(String countyCd) {
		this.countyCd = countyCd;
	}

	/**
	 * @param countyCn
	 *            the countyCn to set
	 */
	public void setCountyCn(String countyCn) {
		this.countyCn = countyCn;
	}

	/**
	 * @param f_cityCd
	 *            the f_cityCd to set
	 */
	public void setF_cityCd(String f_cityCd) {
		this.f_cityCd = f_cityCd;
	}

	/**
	 * @param f_countyCd
	 *            the f_countyCd to set
	 */
	public void setF_countyCd(String f_countyCd) {
		this.f_countyCd = f_countyCd;
	}

	/**
	 * @param f_provinceCd
	 *            the f_provinceCd to set
	 */
	public void setF_provinceCd(String f_provinceCd) {
		this.f_provinceCd = f_provinceCd;
	}

	/**
	 * @param provCn
	 *            the provCn to set
	 */
	public void setProvCn(String provCn) {
		this.provCn = provCn;
	}

	/**
	 * @param provinceCd
	 *            the provinceCd to set
	 */
	public void setProvinceCd(String provinceCd) {
		this.provinceCd = provinceCd;
	}

	/**
	 * @param showName
	 *            the showName to set
	 */
	public void setShowName(String showName) {
		this.showName = showName;
	}

}
