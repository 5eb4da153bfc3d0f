// Stand-in for the Baidu location SDK (classic 3.x/4.x API): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String addrType = "";
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean cacheDisabled;

	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public boolean isOpenGps() { return openGps; }
	/** "all" asks for the address (city, city code) with each fix. */
	public void setAddrType(String addrType) { this.addrType = addrType == null ? "" : addrType; }
	public String getAddrType() { return addrType; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public String getCoorType() { return coorType; }
	/** Interval of repeated fixes in ms; below 1000 one fix per start/request. */
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public int getScanSpan() { return scanSpan; }
	public void disableCache(boolean disable) { this.cacheDisabled = disable; }
	public boolean isCacheDisabled() { return cacheDisabled; }
}
