/*
 * Serializable value object for one supported area. It pairs a city and a province, each as a Cd
 * string and a Cn string, with no checks between them.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import java.io.Serializable;

/**
 * 电子代金券 支持的区域
 * 
 */
public class SrvAreas implements Serializable
{
	/**
	 * The explicit version 1 keeps serialized forms compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String cityCd;
	private String cityCn;
	private String provCd;
	private String provCn;

	public String getCityCd()
	{
		return cityCd;
	}

	public String getCityCn()
	{
		return cityCn;
	}

	public String getProvCd()
	{
		return provCd;
	}

	public String getProvCn()
	{
		return provCn;
	}

	public void setCityCd(String cityCd)
	{
		this.cityCd = cityCd;
	}

	public void setCityCn(String cityCn)
	{
		this.cityCn = cityCn;
	}

	public void setProvCd(String provCd)
	{
		this.provCd = provCd;
	}

	public void setProvCn(String provCn)
	{
		this.provCn = provCn;
	}
}
