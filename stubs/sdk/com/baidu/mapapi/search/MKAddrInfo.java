// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): a reverse-geocoded
// address and its point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public String strAddr;
	public GeoPoint geoPt;
}
