/*
 * Holds a response code, a description and a list of CameraEntity on top of
 * FyBaseJsonDataInteractEntity.
 */
package com.talvatia.merchant.platform.entity;

import java.util.List;

public class CameraResponseBean extends FyBaseJsonDataInteractEntity{
	String rspCd;
	String rspDesc;
	List<CameraEntity> cameras;
	
	public CameraResponseBean() {
	}
	
	public List<CameraEntity> getCameras() {
    	return cameras;
    }

	/**
	 * Reports CameraEntity as the element type of cameras, since the List's type argument is
	 * erased at runtime.
	 */
	public Class getCamerasGenericClazz()
	{
		return CameraEntity.class;
	}

	public String getRspCd() {
    	return rspCd;
    }
	public String getRspDesc() {
    	return rspDesc;
    }
	
	public void setCameras(List<CameraEntity> cameras) {
    	this.cameras = cameras;
    }
	public void setRspCd(String rspCd) {
    	this.rspCd = rspCd;
    }
	public void setRspDesc(String rspDesc) {
    	this.rspDesc = rspDesc;
    }
}
