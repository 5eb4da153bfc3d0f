// Stand-in for the Baidu location SDK (classic 3.x/4.x API): a position fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

	/** A fix from GPS. */
	public static final int TypeGpsLocation = 61;
	/** No provider could give a position. */
	public static final int TypeCriteriaException = 62;
	/** A fix from the network (or any other provider). */
	public static final int TypeNetWorkLocation = 161;

	private String time;
	private int locType = TypeCriteriaException;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private float direction;
	private String city;
	private String cityCode;

	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public int getLocType() { return locType; }
	public void setLocType(int locType) { this.locType = locType; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public float getDerect() { return direction; }
	public void setDerect(float direction) { this.direction = direction; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCityCode() { return cityCode; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
