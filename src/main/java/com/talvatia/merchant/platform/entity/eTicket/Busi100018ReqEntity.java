/*
 * Holds the fields of a voucher request sent with busiCd "100018" and checks them before it is
 * sent. The constructor takes the operator from the member held by ApplicationData and sets
 * defaults for alwaysVd, useNm, upMoney and isFu. Callers fill the rest through the setters and
 * then call checkData, which runs every check and joins all the messages it finds. The rules split
 * on type: "0" adds price, sale-window and booking-time checks, and "1" adds minimum-spend,
 * usage-cycle and time-slot checks. The date checks compare against a time taken from
 * CommonUtils.getServerTimeDate.
 */
package com.talvatia.merchant.platform.entity.eTicket;

import com.talvatia.merchant.platform.entity.oto.OtoBaseRequestEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DateUtils2;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Every value, including amounts, counts and times, is kept as the string given. checkData only
 * looks at the text, apart from parsing stock.
 */
public class Busi100018ReqEntity extends OtoBaseRequestEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;// 卡券投放内容
	private String cycle;// 卡券使用周期
	/**
	 * endDate has "2359" appended and is compared with the pattern yyyyMMddHHmm, so it is expected
	 * as an 8-digit yyyyMMdd date. startTm and endTm are compared directly in the full 12-digit
	 * form.
	 */
	private String endDate;// 截止有效期时间
	private String endTm;// 截至销售时间
	private String faceValue;// 面值
	private String nameCn;// 优惠券名称
	private String operate;// 操作类型,1为修改
	private String operatorId;// 操作员
	private String preTime;// 提前预定时间
	private String price;// 销售价格
	private String startDate;// 固定开始日期
	private String startTm;// 开始销售时间
	private String stock;// 库存数
	private String timeValue;// 可使用时段
	private String type;// 卡券类型,1为抵用券
	private String useRule;// 卡券使用规则
	private String vouchId;// 券Id
	private String vouchImgs;// 券图片
	private String voucherDetail;// 卡券详情
	private String alwaysVd;// 是否一直有效,0按截止时间过期
	private String useNm;// 周期内可使用次数,-1表示不限
	private String upMoney;// 满足金额
	private String isFu;// 是否代发,默认为0
	
	/**
	 * operatorId is copied once here, so a later change of member is only picked up through
	 * setOperatorId. The defaults make expiry follow endDate and allow unlimited uses per cycle.
	 * upMoney "-1" starts with a minus, so a type "1" voucher fails checkData until upMoney is
	 * set.
	 */
	public Busi100018ReqEntity(){
		this.busiCd = "100018";
		this.operatorId = ApplicationData.getInstance().getMember().getUserCd();
		this.alwaysVd = "0";
		this.useNm = "-1";
		this.upMoney = "-1";
		this.isFu = "0";
	}
	
	/**
	 * 检查字段
	 * @return 错误信息,多条以换行分隔,无错误时为空串
	 */
	public String checkData(){
		// A newline goes before each message only when text is already there. With type and nameCn
		// both blank the result is "券类型为空\n请输入券名称".
		String errMsg = "";
		if(!CommonUtils.isNotBlank(type)){
			errMsg = errMsg + "券类型为空";
		}
		if(CommonUtils.isNotBlank(operate) && "1".equals(operate)){
			if(vouchId == null){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "券Id为空";
			}
		}
		if(!CommonUtils.isNotBlank(nameCn)){
			if(errMsg.length() > 0){
				errMsg = errMsg + "\n";
			}
			errMsg = errMsg + "请输入券名称";
		}
		if(!CommonUtils.isNotBlank(faceValue)){
			if(errMsg.length() > 0){
				errMsg = errMsg + "\n";
			}
			errMsg = errMsg + "请输入券面额";
		}else if( "0".equals(faceValue) || "0.".equals(faceValue) || "0.0".equals(faceValue) || "0.00".equals(faceValue) || faceValue.startsWith("-")){
			if(errMsg.length() > 0){
				errMsg = errMsg + "\n";
			}
			errMsg = errMsg + "券面额需大于0";
		}
		// The price rules apply only to type "0". A type "1" voucher never checks price.
		if("0".equals(type)){
			if(!CommonUtils.isNotBlank(price)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请输入售价";
			}else{
				if("0".equals(price) || "0.".equals(price) || "0.0".equals(price) || "0.00".equals(price) || price.startsWith("-")){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "售价需大于0";
				}else{
					try{
						Integer.parseInt(faceValue);
					}catch(Exception e){}
					try{
						Integer.parseInt(price);
					}catch(Exception e){}
				}
			}
		}
		if(CommonUtils.isNotBlank(alwaysVd) && "0".equals(alwaysVd)){// 0按截止时间过期
			if(!CommonUtils.isNotBlank(endDate)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请选择有效期截止时间";
			}else{
				// Formats the server time as yyyy-MM-dd HH:mm with zero padding. Calendar.MONTH
				// counts from 0, hence the +1. Month index 2, day 5, hour 9 and minute 7 give
				// "-03-05 09:07". The dashed form appears in the message, and the form with the
				// separators stripped is what gets compared.
				Calendar c = Calendar.getInstance();
				c.setTime(CommonUtils.getServerTimeDate(ApplicationData.getInstance().getApplicationContext()));
				String nowDate = c.get(Calendar.YEAR)+ "-" 
						+ (c.get(Calendar.MONTH)+1 < 10?("0"+(c.get(Calendar.MONTH)+1)):(c.get(Calendar.MONTH)+1)) + "-"
						+ ((c.get(Calendar.DATE) < 10)?("0"+c.get(Calendar.DATE)):c.get(Calendar.DATE)) + " "
						+ ((c.get(Calendar.HOUR_OF_DAY) < 10)?("0"+c.get(Calendar.HOUR_OF_DAY)):c.get(Calendar.HOUR_OF_DAY)) + ":"
						+ ((c.get(Calendar.MINUTE)<10)?("0"+c.get(Calendar.MINUTE)):c.get(Calendar.MINUTE));
				// Appending "2359" makes the expiry run to the last minute of that day. The error
				// is added when compareDates returns 1 for the server time against that value.
				if(DateUtils2.compareDates(nowDate.replace("-", "").replace(":", "").replace(" ", ""), endDate+"2359", "yyyyMMddHHmm") == 1){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "有效期截止时间不能小于当前服务器时间(" + nowDate + ")";
				}
			}
		}
		if("0".equals(type)){
			if(!CommonUtils.isNotBlank(startTm)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请选择开售时间";
			}else{
				// Builds the same server-time string again for the sale-start check. startTm is
				// compared as it stands, so it must already be in yyyyMMddHHmm.
				Calendar c = Calendar.getInstance();
				c.setTime(CommonUtils.getServerTimeDate(ApplicationData.getInstance().getApplicationContext()));
				String nowDate = c.get(Calendar.YEAR)+ "-" 
						+ (c.get(Calendar.MONTH)+1 < 10?("0"+(c.get(Calendar.MONTH)+1)):(c.get(Calendar.MONTH)+1)) + "-"
						+ ((c.get(Calendar.DATE) < 10)?("0"+c.get(Calendar.DATE)):c.get(Calendar.DATE)) + " "
						+ ((c.get(Calendar.HOUR_OF_DAY) < 10)?("0"+c.get(Calendar.HOUR_OF_DAY)):c.get(Calendar.HOUR_OF_DAY)) + ":"
						+ ((c.get(Calendar.MINUTE)<10)?("0"+c.get(Calendar.MINUTE)):c.get(Calendar.MINUTE));
				if(DateUtils2.compareDates(nowDate.replace("-", "").replace(":", "").replace(" ", ""), startTm, "yyyyMMddHHmm") == 1){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "开售时间不能小于当前服务器时间(" + nowDate + ")";
				}
			}
			if(!CommonUtils.isNotBlank(endTm)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请选择截止销售时间";
			}
			// Runs only when both sale times are present. Any result other than -1 from comparing
			// startTm with endTm is reported.
			if(CommonUtils.isNotBlank(startTm) && CommonUtils.isNotBlank(endTm) 
					&& DateUtils2.compareDates(startTm, endTm, "yyyyMMddHHmm") > -1){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "截止销售时间需大于开售时间";
			}
			// Runs only when expiry follows endDate and endDate, startTm and endTm are all
			// present. The error is added when comparing endDate's last minute with endTm gives a
			// result below 1.
			if("0".equals(alwaysVd) && CommonUtils.isNotBlank(endDate) 
					&& CommonUtils.isNotBlank(startTm) && CommonUtils.isNotBlank(endTm)){
				if(DateUtils2.compareDates(endDate+"2359", endTm, "yyyyMMddHHmm") < 1){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "有效期截止时间需大于截止销售时间";
				}
			}
			if(!CommonUtils.isNotBlank(preTime)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请选择提前预约时间";
			}
		}else if("1".equals(type)){// 1 抵用券
			if(!CommonUtils.isNotBlank(upMoney)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请输入满额可使用金额";
			}else{
				// Unlike faceValue, only the exact text "0" or a leading minus counts as not
				// positive here, so the default "-1" fails.
				if("0".equals(upMoney) || upMoney.startsWith("-")){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "满额可使用金额需大于0";
				}
			}
			// The default useNm "-1" skips both the cycle check and the count check. Any other
			// value, blank included, requires a cycle and a positive count.
			if(!"-1".equals(useNm)){
				if(!CommonUtils.isNotBlank(cycle)){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "请选择使用周期";
				}
				if(!CommonUtils.isNotBlank(useNm)){
					if(errMsg.length() > 0){
						errMsg = errMsg + "\n";
					}
					errMsg = errMsg + "请输入周期内可使用次数";
				}else{
					if("0".equals(useNm) || useNm.startsWith("-")){
						if(errMsg.length() > 0){
							errMsg = errMsg + "\n";
						}
						errMsg = errMsg + "可使用次数需大于0";
					}
				}
			}
			// Only the exact value "-1" is reported as a missing time slot.
			if("-1".equals(timeValue)){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "请选择可使用时段";
			}
		}
		if(!CommonUtils.isNotBlank(stock)){
			if(errMsg.length() > 0){
				errMsg = errMsg + "\n";
			}
			errMsg = errMsg + "请输入库存";
		}else{
			// A stock value that fails to parse stays 0, so "abc" is reported as needing to be
			// greater than 0. Negative numbers are reported the same way.
			int stockCount = 0;
			try{
				stockCount = Integer.parseInt(stock);
			}catch(Exception e){}
			if(stockCount <= 0){
				if(errMsg.length() > 0){
					errMsg = errMsg + "\n";
				}
				errMsg = errMsg + "库存需大于0";
			}
		}
		// useRule and voucherDetail are required for every type, as stock is.
		if(!CommonUtils.isNotBlank(useRule)){
			if(errMsg.length() > 0){
				errMsg = errMsg + "\n";
			}
			errMsg = errMsg + "请输入使用规则";
		}
		if(!CommonUtils.isNotBlank(voucherDetail)){
			if(errMsg.length() > 0){
				errMsg = errMsg + "\n";
			}
			errMsg = errMsg + "请输入券详情";
		}
		return errMsg;
	}

	/**
	 * None of the accessors validate, so the values meet the rules only once checkData has
	 * returned an empty string.
	 */
	public String getAlwaysVd() {
		return alwaysVd;
	}

	public String getContent() {
		return content;
	}

	public String getCycle() {
		return cycle;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEndTm() {
		return endTm;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public String getIsFu() {
		return isFu;
	}

	public String getNameCn() {
		return nameCn;
	}

	public String getOperate() {
		return operate;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getPreTime() {
		return preTime;
	}

	public String getPrice() {
		return price;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartTm() {
		return startTm;
	}

	public String getStock() {
		return stock;
	}

	public String getTimeValue() {
		return timeValue;
	}

	public String getType() {
		return type;
	}

	public String getUpMoney() {
		return upMoney;
	}

	public String getUseNm() {
		return useNm;
	}

	public String getUseRule() {
		return useRule;
	}

	public String getVouchId() {
		return vouchId;
	}

	public String getVouchImgs() {
		return vouchImgs;
	}

	public String getVoucherDetail() {
		return voucherDetail;
	}

	/**
	 * Setters store values as given. Setting alwaysVd to anything but "0" turns off every endDate
	 * check, and setting useNm to "-1" turns off the cycle checks.
	 */
	public void setAlwaysVd(String alwaysVd) {
		this.alwaysVd = alwaysVd;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTm(String endTm) {
		this.endTm = endTm;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public void setIsFu(String isFu) {
		this.isFu = isFu;
	}

	public void setNameCn(String nameCn) {
		this.nameCn = nameCn;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setPreTime(String preTime) {
		this.preTime = preTime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartTm(String startTm) {
		this.startTm = startTm;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpMoney(String upMoney) {
		this.upMoney = upMoney;
	}

	public void setUseNm(String useNm) {
		this.useNm = useNm;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public void setVouchId(String vouchId) {
		this.vouchId = vouchId;
	}

	public void setVouchImgs(String vouchImgs) {
		this.vouchImgs = vouchImgs;
	}

	public void setVoucherDetail(String voucherDetail) {
		this.voucherDetail = voucherDetail;
	}
	
}
