/*
 * Response entity for business code 200020, holding the full detail of one voucher, including
 * stock, usable weekdays, validity cycle and a list of GoodsImgInfo images. It implements
 * Serializable rather than Parcelable, so it is passed on whole through Java serialization. Every
 * field value, including the list and its elements, must then be serializable at runtime. All
 * values are strings, so dates, times and amounts are left for the caller to parse.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.GoodsImgInfo;
import com.talvatia.merchant.platform.entity.oto.OtoBaseResponseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 电子代金券详情返回
 * 
 */
public class Busi200020RespEntity extends OtoBaseResponseEntity implements
		Serializable
{

	/**
	 * The fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes. Changing it makes older streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3176465722153337450L;
	private String alwaysVd;
	private String content;
	/** 电子券有效期周期 */
	private String cycle;
	private String endDate;
	private String endTm;
	/** 代金券面值 */
	private String faceValue;

	private String nameCn;
	private String operate;
	/** 提前使用时间 */
	private String preTime;
	private String price;

	/**
	 * Own copies of the response code and description; the overriding accessors below use these
	 * instead of base-class state.
	 */
	private String rspCd;
	private String rspDesc;
	private String startDate;
	private String startTm;
	private String status;
	/** 库存量 */
	private String stock;
	/** 电子券类型 */
	private String type;
	private String upMoney;
	private String useNm;
	private String useRule;
	/** 可使用星期 */
	private String useWeekDay;
	private String vouchId;
	/**
	 * Null until set. The runtime List and each GoodsImgInfo in it must be Serializable, or
	 * writing this object throws NotSerializableException.
	 */
	private List<GoodsImgInfo> vouchImgs;
	private String voucherDetail;

	public String getAlwaysVd()
	{
		return alwaysVd;
	}

	public String getContent()
	{
		return content;
	}

	public String getCycle()
	{
		return cycle;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public String getEndTm()
	{
		return endTm;
	}

	public String getFaceValue()
	{
		return faceValue;
	}

	public String getNameCn()
	{
		return nameCn;
	}

	public String getOperate()
	{
		return operate;
	}

	public String getPreTime()
	{
		return preTime;
	}

	public String getPrice()
	{
		return price;
	}

	/**
	 * Overrides the base getter, so callers checking the response code see the value stored in
	 * this class.
	 */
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

	public String getStartDate()
	{
		return startDate;
	}

	public String getStartTm()
	{
		return startTm;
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

	public String getUpMoney()
	{
		return upMoney;
	}

	public String getUseNm()
	{
		return useNm;
	}

	public String getUseRule()
	{
		return useRule;
	}

	public String getUseWeekDay()
	{
		return useWeekDay;
	}

	public String getVouchId()
	{
		return vouchId;
	}

	public List<GoodsImgInfo> getVouchImgs()
	{
		return vouchImgs;
	}

	public String getVoucherDetail()
	{
		return voucherDetail;
	}

	public void setAlwaysVd(String alwaysVd)
	{
		this.alwaysVd = alwaysVd;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setCycle(String cycle)
	{
		this.cycle = cycle;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public void setEndTm(String endTm)
	{
		this.endTm = endTm;
	}

	public void setFaceValue(String faceValue)
	{
		this.faceValue = faceValue;
	}

	public void setNameCn(String nameCn)
	{
		this.nameCn = nameCn;
	}

	public void setOperate(String operate)
	{
		this.operate = operate;
	}

	public void setPreTime(String preTime)
	{
		this.preTime = preTime;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	/**
	 * Overrides the base setter; the value is stored only in this class's field.
	 */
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

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public void setStartTm(String startTm)
	{
		this.startTm = startTm;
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

	public void setUpMoney(String upMoney)
	{
		this.upMoney = upMoney;
	}

	public void setUseNm(String useNm)
	{
		this.useNm = useNm;
	}

	public void setUseRule(String useRule)
	{
		this.useRule = useRule;
	}

	public void setUseWeekDay(String useWeekDay)
	{
		this.useWeekDay = useWeekDay;
	}

	public void setVouchId(String vouchId)
	{
		this.vouchId = vouchId;
	}

	public void setVouchImgs(List<GoodsImgInfo> vouchImgs)
	{
		this.vouchImgs = vouchImgs;
	}

	public void setVoucherDetail(String voucherDetail)
	{
		this.voucherDetail = voucherDetail;
	}

}
