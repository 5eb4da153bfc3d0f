package com.talvatia.merchant.platform.entity.express;

/**
 * Payload of the express photo download (busiCd loadPic.action): the name of the stored picture.
 * The answer (ExprImageResp) carries the picture as base64 text.
 */
public class ExprImageReq {

	private String picName;

	public ExprImageReq(String picName) {
		this.picName = picName;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}
}
