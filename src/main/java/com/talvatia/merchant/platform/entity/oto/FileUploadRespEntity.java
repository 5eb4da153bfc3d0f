package com.talvatia.merchant.platform.entity.oto;

/** Reply of the o2o file upload: the address of the stored file. */
public class FileUploadRespEntity extends OtoBaseResponseEntity {
	private String url;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
