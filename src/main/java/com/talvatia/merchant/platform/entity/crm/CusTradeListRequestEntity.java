package com.talvatia.merchant.platform.entity.crm;

import com.alibaba.fastjson.annotation.JSONField;
import com.talvatia.merchant.platform.entity.FyListRequestImpl;

/**
 * Trade list request for one customer. Paging starts at page 1 with 10 rows, so a fresh instance
 * already asks for the first page.
 */
public class CusTradeListRequestEntity implements FyListRequestImpl {

	/**
	 * 用户角色	uTp	是	string	OP：运营平台、MC：商户平台。
	 * 用户主键	uCd	是	long	用户主键
	 * 商户号	mCd	是	string	若传操作员角色后可选，与商户角色为二选一操作。
	 * 手机号	mobile	是	string	
	 * 交易开始时间	begDt	是	string	格式化：yyyyMMdd
	 * 交易结束时间	endDt	是	string	格式化：yyyyMMdd
	 * 交易类型	tTp	是	string	
	 * 交易状态	tSt	是	string	00成功、01失败、02未明
	 * 页大小	pageSz	是	int	
	 * 页位置	nextPg	是	int	
	 */
	
	private String uCd;
	
	private String uTp;
	
	private String mCd;
	
	private String mobile;
	
	private String begDt;
	
	private String endDt;
	
	private String tTp;
	
	private String tSt;
	
	private String pageSz = "10";
	
	private String nextPg = "1";

	public String getBegDt() {
		return begDt;
	}

	public String getEndDt() {
		return endDt;
	}

	/**
	 * Pins the JSON key to mCd, because a name derived from getMCd would not keep the lower-case
	 * first letter. The other short-prefix accessors are pinned the same way.
	 */
	@JSONField(name = "mCd")
	public String getMCd() {
		return mCd;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNextPg() {
		return nextPg;
	}

	public String getPageSz() {
		return pageSz;
	}

	@JSONField(name = "tSt")
	public String getTSt() {
		return tSt;
	}

	@JSONField(name = "tTp")
	public String getTTp() {
		return tTp;
	}

	@JSONField(name = "uCd")
	public String getUCd() {
		return uCd;
	}

	@JSONField(name = "uTp")
	public String getUTp() {
		return uTp;
	}

	public void setBegDt(String begDt) {
		this.begDt = begDt;
	}

	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}

	@JSONField(name = "mCd")
	public void setMCd(String mCd) {
		this.mCd = mCd;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNextPg(String nextPg) {
		this.nextPg = nextPg;
	}

	public void setPageSz(String pageSz) {
		this.pageSz = pageSz;
	}

	@JSONField(name = "tSt")
	public void setTSt(String tSt) {
		this.tSt = tSt;
	}

	@JSONField(name = "tTp")
	public void setTTp(String tTp) {
		this.tTp = tTp;
	}

	@JSONField(name = "uCd")
	public void setUCd(String uCd) {
		this.uCd = uCd;
	}

	@JSONField(name = "uTp")
	public void setUTp(String uTp) {
		this.uTp = uTp;
	}

	/**
	 * Moves to the next page, e.g. the default "1" becomes "2". A null or non-numeric nextPg
	 * becomes "0".
	 */
	@Override
	public void plusRequestPage() {
		int page = 0;
		try {
			page = Integer.parseInt(nextPg) + 1;
		} catch (Exception e) {
			// an unparsable page falls back to 0
		}
		nextPg = "" + page;
	}


}
