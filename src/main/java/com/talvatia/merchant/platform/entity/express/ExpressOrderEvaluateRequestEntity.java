/*
 * Request that attaches a comment and a comment level to one of a merchant's orders, as the class
 * note for order comments describes.
 */
package com.talvatia.merchant.platform.entity.express;

/**
 * 
 * @Description 订单评论
 * @Package com.talvatia.merchant.platform.entity.express
 * @class ExpressOrderEvaluateRequestEntity.java
 */
public class ExpressOrderEvaluateRequestEntity {
	String comment; // 评论内容 

	/**
	 * commentLev is free text here; this class checks no range.
	 */
	String commentLev; // 评论等级 

	String mchntCd; // 商户号 

	String orderNo; // 订单号 

	public String getComment() {
		return comment;
	}

	public String getCommentLev() {
		return commentLev;
	}

	public String getMchntCd() {
		return mchntCd;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentLev(String commentLev) {
		this.commentLev = commentLev;
	}

	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
