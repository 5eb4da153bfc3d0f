// Stand-in for the Baidu location SDK (classic 3.x/4.x API): receiver of LocationClient's fixes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
