/*
 * Request entity for business code 200019, asking for one page of vouchers. The constructor sets
 * busiCd and prefills three fields: the operator id from the current member returned by
 * ApplicationData, a page size of "10" and type "0". A caller therefore normally sets only pageNo
 * and, if needed, status, both of which start null.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;

/**
 * 电子代金券列表接口
 * 
 */
public class Busi200019ReqEntity extends OtoBaseRequestEntity
{

	private String operatorId;
	/** 页码 */
	private String pageNo;

	/** 分页大小,默认10 */
	private String pageSize;
	/** 状态 */
	private String status;
	/** 类型, 默认0 */
	private String type;

	public Busi200019ReqEntity()
	{
		super();
		this.busiCd = "200019";
		// Read once at construction, so a later change of member in ApplicationData does not reach
		// an existing request; a null member makes this line throw.
		operatorId = ApplicationData.getInstance().getMember().getUserCd();
		pageSize = "10";
		type = "0";
	}

	public String getOperatorId()
	{
		return operatorId;
	}

	public String getPageNo()
	{
		return pageNo;
	}

	public String getPageSize()
	{
		return pageSize;
	}

	public String getStatus()
	{
		return status;
	}

	public String getType()
	{
		return type;
	}

	public void setOperatorId(String operatorId)
	{
		this.operatorId = operatorId;
	}

	public void setPageNo(String pageNo)
	{
		this.pageNo = pageNo;
	}

	public void setPageSize(String pageSize)
	{
		this.pageSize = pageSize;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
