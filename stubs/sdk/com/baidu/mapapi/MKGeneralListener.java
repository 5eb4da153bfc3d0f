// Stand-in for the Baidu map SDK's general listener (the SDK itself is not available here):
// the interface the app's ApplicationData.PermissionListener implements for BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
