/*
 * Response returning a file name, with the RESULT_SUCCESS constant inherited from
 * RespCommonEntity.
 */
package com.talvatia.merchant.platform.entity.express;

public class ExpressFileUploadResponseEntity extends RespCommonEntity {
	String filename;// 文件名称

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

}
