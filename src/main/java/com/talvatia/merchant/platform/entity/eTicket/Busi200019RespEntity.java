/*
 * Response entity for business code 200019, holding one page of the voucher list as VouchInfo
 * items. It also carries the page size and the total record count, all kept as strings.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

import java.util.List;

/**
 * 电子代金券列表返回接口
 * 
 */
public class Busi200019RespEntity extends OtoBaseResponseEntity
{

	/** 分页大小 */
	private String pageSize;

	/**
	 * These fields back the overriding response-code and description accessors below, so both
	 * values are read from and written to this class.
	 */
	private String rspCd;
	private String rspDesc;

	/** totalRecords总记录条数 */
	private String totalRecords;

	/** vouchs代金券内容 电子代金券列表 */
	private List<VouchInfo> vouchs;

	public String getPageSize()
	{
		return pageSize;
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

	public String getTotalRecords()
	{
		return totalRecords;
	}

	public List<VouchInfo> getVouchs()
	{
		return vouchs;
	}

	public void setPageSize(String pageSize)
	{
		this.pageSize = pageSize;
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

	public void setTotalRecords(String totalRecords)
	{
		this.totalRecords = totalRecords;
	}

	public void setVouchs(List<VouchInfo> vouchs)
	{
		this.vouchs = vouchs;
	}

}
