// Stand-in for the Baidu map SDK v2 (the SDK itself is not available here): a named place tapped
// on the map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {

	public String strText;
	public GeoPoint geoPt;
}
