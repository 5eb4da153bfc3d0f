/*
 * Serializable holder for one image record: four string properties and a modify flag, each stored
 * and read back unchanged through plain accessors.
 */
package com.talvatia.merchant.platform.entity.oto;

import java.io.Serializable;

public class GoodsImgInfo implements Serializable {

	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = 4104844896435200632L;

	private String imgId;
	private String imgUrl;
	private String zoomPath;
	private String imgDes;

	/**
	 * Defaults to false; by JavaBeans naming, isModify() and setModify() expose it as the property
	 * "modify", not "isModify".
	 */
	private boolean isModify;

	public String getImgDes() {
		return imgDes;
	}

	public String getImgId() {
		return imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getZoomPath() {
		return zoomPath;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setImgDes(String imgDes) {
		this.imgDes = imgDes;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	public void setZoomPath(String zoomPath) {
		this.zoomPath = zoomPath;
	}
}
