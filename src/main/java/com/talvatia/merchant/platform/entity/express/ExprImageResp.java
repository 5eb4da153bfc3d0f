/*
 * Response holding one picture as a String in picData, next to the fields inherited from
 * RespCommonEntity.
 */
package com.talvatia.merchant.platform.entity.express;

import java.io.Serializable;

public class ExprImageResp extends RespCommonEntity implements Serializable {
	private static final long serialVersionUID = -36354493559086588L;
	
	private String picData ;

	public String getPicData() {
		return picData;
	}

	public void setPicData(String picData) {
		this.picData = picData;
	}
	
	
}
