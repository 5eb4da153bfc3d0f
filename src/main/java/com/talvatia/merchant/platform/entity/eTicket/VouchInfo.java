/*
 * One row of the voucher list returned by business code 200019, held in
 * Busi200019RespEntity.vouchs. It carries a summary of a voucher, such as its id, name, validity
 * dates, face value, price, stock and sales count, all as strings. It is Serializable, so a row
 * can be passed on whole.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import java.io.Serializable;

public class VouchInfo implements Serializable
{

	/**
	 * The explicit serialVersionUID keeps serialized rows readable after compatible field changes.
	 */
	private static final long serialVersionUID = -3076657157574009776L;

	private String alwaysVd;

	/** 创建时间 */
	private String createTm;

	/** 截止时间 */
	private String endDate;
	/** 代金券面值 */
	private String faceValue;

	/** 名称 */
	private String nameCn;

	/** 销售价格 */
	private String price;

	/** 销售量 */
	private String saleNum;

	/** 开始时间 */
	private String startDate;
	/**
	 * status and type are plain strings with no checked set of values here; Busi200019ReqEntity
	 * sends fields of the same names as filters.
	 */
	private String status;
	/** 库存 */
	private String stock;
	private String type;

	/** 代金券的id */
	private String vouchId;

	public String getAlwaysVd()
	{
		return alwaysVd;
	}

	public String getCreateTm()
	{
		return createTm;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getFaceValue()
	{
		return faceValue;
	}

	public String getNameCn()
	{
		return nameCn;
	}

	public String getPrice()
	{
		return price;
	}

	public String getSaleNum()
	{
		return saleNum;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public String getStatus()
	{
		return status;
	}

	public String getStock()
	{
		return stock;
	}

	public String getType()
	{
		return type;
	}

	public String getVouchId()
	{
		return vouchId;
	}

	public void setAlwaysVd(String alwaysVd)
	{
		this.alwaysVd = alwaysVd;
	}

	public void setCreateTm(String createTm)
	{
		this.createTm = createTm;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setFaceValue(String faceValue)
	{
		this.faceValue = faceValue;
	}

	public void setNameCn(String nameCn)
	{
		this.nameCn = nameCn;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setSaleNum(String saleNum)
	{
		this.saleNum = saleNum;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setStock(String stock)
	{
		this.stock = stock;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setVouchId(String vouchId)
	{
		this.vouchId = vouchId;
	}

}
