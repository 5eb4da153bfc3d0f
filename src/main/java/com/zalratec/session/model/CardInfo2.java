package com.zalratec.session.model;

/**
 * Terminal parameters. The terminal reads and writes them under TLV tags: BF05 merchant number,
 * BF06 trace, BF07 batch (the slot the SDK sends to its server as the terminal's serial number),
 * BF0D merchant name, BF0E terminal id, BF13 POS serial, BF1C display text, FF10 and FF11 the two
 * numbers (hex).
 */
public class CardInfo2 {

	private String mid;
	private String trace;
	private String batch;
	private String merchantName;
	private String tid;
	private String posSerial;
	private String displayText;
	private String firstNum;
	private String secondNum;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTrace() {
		return trace;
	}

	public String getBatch() {
		return batch;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getPosSerial() {
		return posSerial;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getFirstNum() {
		return firstNum;
	}

	public String getSecondNum() {
		return secondNum;
	}

	public void setBf05(String value) {
		mid = value;
	}

	public void setBf06(String value) {
		trace = value;
	}

	public void setBf07(String value) {
		batch = value;
	}

	public void setBf0d(String value) {
		merchantName = value;
	}

	public void setBf0e(String value) {
		tid = value;
	}

	public void setBf13(String value) {
		posSerial = value;
	}

	public void setBf1c(String value) {
		displayText = value;
	}

	public void setFf10(String value) {
		firstNum = value;
	}

	public void setFf11(String value) {
		secondNum = value;
	}
}
