/*
 * Lets the user pick a place on a map and returns its coordinates and address. A marker view is
 * overlaid on the window. While the screen is resumed, device location fixes move the map and the
 * own-location overlay. Calls to the static reverseGeocode send a point to MKSearch, and the
 * answer in onGetAddrResult fills the longitude, latitude, address and hint text. The confirm
 * button returns those values. The map manager is created in onCreate before the layout and
 * initMap use it, and it is destroyed last in onDestroy.
 */
package com.talvatia.merchant.platform.ui.activity.oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CustomMapView;
import com.talvatia.merchant.platform.widget.LocationMarkerView;

public class SelectPositionActivity extends OtoBaseActivity  {
	/**
	 * Decimal-degree strings, set only by a successful reverse-geocode answer and null until the
	 * first one arrives.
	 */
	private String longitude,latitude;	// 经度 ,纬度
	private String address;
	private CustomMapView mapView;
	private LocationClient          locationClient;
	private BMapManager             mapManager = null;
	private MapController           mapController = null;
	private MyLocationOverlay       locationOverlay = null;
	/**
	 * One object reused for every fix and handed to the overlay each time.
	 */
	private LocationData            locationData = null;
	/**
	 * Registered in onResume and unregistered in onPause, so fixes arrive only while the screen is
	 * visible.
	 */
	public LocationListener         locationListener = new LocationListener();
	
	/**
	 * These are static so that reverseGeocode can be called without an instance. They hold
	 * whatever the latest initMap set, until that screen is destroyed.
	 */
	static MKSearch searchService;
	static TextView hintView;
	
	
	/**
	 * Builds the title bar once from onCreate. Confirm returns the position (RESULT_OK) only when
	 * the longitude, latitude and address are all non-blank; otherwise it shows a toast.
	 */
	private void initTitleBar(){
		  setTitleText(getString(R.string.position_selector));
		  addLeftBackButton(this);
		  addRightTextButton(this,"确定",new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(CommonUtils.isNotBlank(longitude)
						&&CommonUtils.isNotBlank(latitude)
						&&CommonUtils.isNotBlank(address)){
					Intent it = getIntent();
					it.putExtra("lon", SelectPositionActivity.this.longitude);
					it.putExtra("lat", SelectPositionActivity.this.latitude);
					it.putExtra("address", SelectPositionActivity.this.address);
					setResult(RESULT_OK, it);
					finish();
				}else{
					showToast("未获取到您想要的地址，请重新平移地图");
				}
			}
		  });
	  }
	  
	 
	 /**
	  * Works only after initMap has run on a screen that is still alive. The address arrives later
	  * in onGetAddrResult; until then the hint shows a progress message.
	  */
	 public static void  reverseGeocode(GeoPoint geoPoint){
		searchService.reverseGeocode(geoPoint);
		hintView.setText("正在获取地址信息...");
	}
	  
	 private void initMap(){
		hintView = (TextView) findViewById(R.id.selectposition_hint);
		// Answers go to this screen's own hint view, so a lookup that ends after onDestroy has
		// cleared hintView still has one to write to.
		final TextView hint = hintView;
		// Covers the whole window content, on top of the map.
		LocationMarkerView lmv = new LocationMarkerView(SelectPositionActivity.this);
		getWindow().addContentView(lmv, new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
		mapView = (CustomMapView) findViewById(R.id.mapview);  
		mapView.setDoubleClickZooming(true);
           
          // 地图controller
          mapController = mapView.getController();
          mapView.setBuiltInZoomControls(false);
          // Starts at zoom level 16; built-in zoom buttons are off, and double-tap zooming is on.
          mapView.getController().setZoom(16);
          
          mapView.getController().enableClick(true);
          
          locationOverlay = new MyLocationOverlay(mapView);
          locationClient = new LocationClient(this);
          locationData = new LocationData();
          
          searchService = new MKSearch();
          // Gets mapManager from onCreate, so it must run after the manager is set up. Only the
          // address callback is used; the other callbacks are left empty.
          searchService.init(mapManager, new MKSearchListener(){
        	@Override
          	public void onGetAddrResult(MKAddrInfo res, int error) {
        		if(res!=null && CommonUtils.isNotBlank(res.strAddr)){
        			address = res.strAddr;
        			// Example: a point with longitudeE6 116404000 gives "116.404". The E6 values
        			// are whole millionths of a degree.
        			longitude = String.valueOf(res.geoPt.getLongitudeE6()/1.0E6);
        			latitude = String.valueOf(res.geoPt.getLatitudeE6()/1.0E6);
        			hint.setText(address);
        		}else{
        			// On failure the last good address, longitude and latitude are kept, so
        			// confirm can still return the previous position.
        			hint.setText("获取地址失败，请重新平移地图");
        		}
        	}
			@Override
			public void  onGetBusDetailResult(MKBusLineResult result, int iError){}
			@Override
          	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error){}
          	@Override
          	public void onGetPoiResult(MKPoiResult res, int type, int error) {}
          	@Override
          	public void onGetPoiDetailSearchResult(int type, int error){}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {}
          	@Override
          	public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
          	@Override
    		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
          });
	 }

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 // Must come before setContentView and initMap, since initMap passes this manager to
		 // MKSearch.init.
		 if (mapManager == null) {
	           mapManager = new BMapManager(this);
	           mapManager.init("YOUR_BAIDU_MAP_KEY", new ApplicationData.PermissionListener());
	      }
	      setContentView(R.layout.activity_selectposition);
	      initTitleBar();
	      initMap();
	  }
	  
	  @Override
	  protected void onDestroy() {
		  // The map view is destroyed before the manager it depends on, and the manager is
		  // destroyed last.
		  mapView.destroy();
		  // Only clear the shared references when they still belong to this screen.
		  if (hintView == findViewById(R.id.selectposition_hint)) {
			  searchService.destory();
			  searchService = null;
			  hintView = null;
		  }
		  mapManager.destroy();
		  mapManager = null;
		  super.onDestroy();
	  }
	  
	  @Override
	  protected void onPause() {
		  // Stops the compass and location updates, in reverse of onResume, so no fixes arrive
		  // while the screen is hidden.
		  locationOverlay.disableCompass();
		  mapView.onPause();
		  locationClient.unRegisterLocationListener(locationListener);
		  locationClient.stop();
		  super.onPause();
	  }
	  
	  @Override
	  protected void onResume() {
		  locationOverlay.enableCompass();
		  mapView.onResume();
		  locationClient.registerLocationListener(locationListener);   
		  // A fresh option set is applied on every resume before the client starts, asking for
		  // address info, GPS and bd09ll coordinates.
		  LocationClientOption option = new LocationClientOption();
		  option.setAddrType("all");//返回的定位结果包含地址信息
		  option.setOpenGps(true);  
		  option.setCoorType("bd09ll"); 
		  option.setScanSpan(100);
		  locationClient.setLocOption(option);
		  locationClient.start();
		  super.onResume();
	  }
	  
	  /**
	   * Updates the own-location overlay and recentres the map on every usable fix.
	   */
	  class LocationListener implements BDLocationListener {
		    @Override
		    public void onReceiveLocation(BDLocation location) {
		        // A null fix, or a coordinate equal to Double.MIN_VALUE, is ignored and leaves the
		        // map unchanged.
		        if (location == null || location.getLatitude()==Double.MIN_VALUE ||
		        		location.getLongitude()==Double.MIN_VALUE){
		           return ;  
		        }
		        locationData.latitude   = location.getLatitude();
		        locationData.longitude  = location.getLongitude();
		        locationData.accuracy   = location.getRadius();  
		        locationData.direction  = location.getDerect();
		        locationOverlay.setData(locationData);
		        // Removing before adding keeps exactly one copy of the overlay in the list across
		        // repeated fixes.
		        mapView.getOverlays().remove(locationOverlay);     
		        mapView.getOverlays().add(locationOverlay);
		        mapView.refresh();
		        // Converts degrees to the E6 integers GeoPoint takes; for example, latitude 39.915
		        // becomes 39915000.
		        mapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6),(int) (locationData.longitude * 1e6)));
		    } 
		    @Override
		    public void onReceivePoi(BDLocation poiLocation) {}
		}
}
