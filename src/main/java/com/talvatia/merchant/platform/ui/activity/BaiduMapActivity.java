/*
 * Shows one location as a marker on a map view, centered at zoom level 18. The map manager is
 * created and initialized in onCreate before the layout is inflated, and the lifecycle callbacks
 * forward to the map view and start, stop or destroy the manager. setupMap starts from the
 * location saved by LocationHelper and, when the intent carries a "TradeLnt" extra, replaces both
 * coordinates with the "TradeLnt" and "TradeLat" extras. With no latitude it shows a message
 * instead of a marker. The map listener callbacks are empty.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;

/**
 * Shows a location on the map.
 * 
 */
public class BaiduMapActivity extends ActionBarActivity implements
		MKMapViewListener, ActionBarActivity.ActionItemListener {

	private MapView mapView;
	private MapController mapController;

	private BMapManager mapManager;
	/**
	 * An action item with this id closes the screen.
	 */
	private final int finishActionId = 1;

	private void registerActionListener() {
		setActionItemListener(this);
	}

	private void initState() {

	}

	private void initMapView() {
		// action bar
		setTitleText(getString(R.string.map_show));
		mapView = (MapView) findViewById(R.id.bmapsView);
		addLeftBackButton(this);
	}

	/**
	 * Needs mapView from initMapView and mapManager from onCreate, so it runs after both.
	 */
	private void setupMap() {
		mapController = mapView.getController();
		mapView.setLongClickable(true);
		mapController.enableClick(true);
		mapController.setZoom(18);
		mapView.setBuiltInZoomControls(true);
		mapView.setDoubleClickZooming(true);
		mapView.setOnTouchListener(null);

		mapView.regMapViewListener(mapManager, this);
		FyLocation location = LocationHelper.getSavedLocation(BaiduMapActivity.this);
		// Whether "TradeLnt" is present decides whether both intent extras replace the saved
		// coordinates.
		if (getIntent().hasExtra("TradeLnt")) {
			location.setLontitude(getIntent().getStringExtra("TradeLnt"));
			location.setLatitude(getIntent().getStringExtra("TradeLat"));
		}
		Log.i("locationTest", location.getLatitude() + " lnt: "
				+ location.getLontitude());
		// A blank or null latitude skips the map and shows a message; GeoPoint takes integer
		// millionths of a degree, so a latitude of "31.5" becomes 31500000, with any finer digits
		// dropped by the int cast.
		if (location.getLatitude() != null && !location.getLatitude().equals("")) {
			GeoPoint geoPoint = new GeoPoint(
					(int) (Double.parseDouble(location.getLatitude()) * 1e6),
					(int) (Double.parseDouble(location.getLontitude()) * 1e6));

			mapController.setCenter(geoPoint);

			// The overlay is added to the map before its single item, and refresh redraws the map
			// with the marker.
			MarkerOverlay overlay = new MarkerOverlay(getResources()
					.getDrawable(R.drawable.ic_mark), mapView);

			mapView.getOverlays().add(overlay);
			overlay.addItem(new OverlayItem(geoPoint, "", ""));

			mapView.refresh();
		} else {
			showInfo(getString(R.string.can_not_show_your_location));
		}
	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {

		case finishActionId:
			finish();
			break;

		default:
			break;
		}
	}

	// define the Marker ItemizedOverlay

	class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Draws every item with the given marker drawable on the given map view.
		 */
		public MarkerOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		/**
		 * A tap on the marker is reported as handled, with no further action.
		 */
		@Override
		protected boolean onTap(int index) {
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			super.onTap(pt, mapView);

			return false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager is created and initialized before super.onCreate and setContentView, so it
		// already exists when the layout's map view is inflated.
		if (mapManager == null) {
			mapManager = new BMapManager(BaiduMapActivity.this);
			mapManager.init("YOUR_BAIDU_MAP_KEY", new ApplicationData.PermissionListener());
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		initState();

		initMapView();
		setupMap();
		registerActionListener();

	}

	@Override
	protected void onDestroy() {

		// The map view is destroyed before the manager, and the manager reference is cleared so
		// the later null checks skip it.
		mapView.destroy();
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pausing forwards to the map view and stops the manager; onResume does the reverse.
		mapView.onPause();
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The map view restores its own state from the same bundle after the base class does.
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view adds its own state to the bundle after the base class.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClickMapPoi(MapPoi poi) {// map click event

	}

	@Override
	public void onGetCurrentMap(Bitmap bitmap) {// map event

	}

	@Override
	public void onMapAnimationFinish() {// map event

	}

	@Override
	public void onMapMoveFinish() {// map event

	}

}
