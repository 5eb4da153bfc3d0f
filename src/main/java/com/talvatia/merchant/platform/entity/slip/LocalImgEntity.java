/*
 * Mutable holder for one image record: an integer id, descriptive text, a name, an integer degree
 * and two string payloads. Each value is read and written through its own getter and setter, with
 * no checks or conversion.
 */
package com.talvatia.merchant.platform.entity.slip;

public class LocalImgEntity {
	private int imageId;
	private String imageInfo;
	private String imageName;
	/**
	 * As an int it reads as 0 until setDegree runs, and no range is enforced here, so any value
	 * set comes back unchanged.
	 */
	private int degree;
	private String data;
	private String zoomData;
	
	public String getData() {
		return data;
	}
	public int getDegree() {
		return degree;
	}
	public int getImageId() {
		return imageId;
	}
	public String getImageInfo() {
		return imageInfo;
	}
	public String getImageName() {
		return imageName;
	}
	public String getZoomData() {
		return zoomData;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setDegree(int degree) {
		this.degree = degree;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setImageInfo(String imageInfo) {
		this.imageInfo = imageInfo;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public void setZoomData(String zoomData) {
		this.zoomData = zoomData;
	}
}
