/*
 * Keeps a device location up to date. It runs a Baidu LocationClient and falls back to a
 * cell-tower lookup when that client keeps failing. Fixes from Baidu reach LocationListener, are
 * checked, saved through LocationHelper and announced by a broadcast restricted to this app.
 * Failures are retried on the main-looper handler until the retry budget is spent;
 * requestStationLocation then describes the serving cell with collectBaseStationInfo, sends that
 * to the server and reverse-geocodes the coordinates it returns. initLocationClient must run
 * before requestLocation or onDestroy, because both use the client and handler it creates.
 */
package com.talvatia.merchant.platform.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.entity.BSLocation;
import com.talvatia.merchant.platform.entity.BaseStationLocationBean;
import com.talvatia.merchant.platform.entity.BaseStationLocationResult;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.location.BaiduLocationAdressEntity;
import com.talvatia.merchant.platform.entity.location.Location;
import com.talvatia.merchant.platform.net.request.BaseStationLocationRequest;
import com.talvatia.merchant.platform.network.RequestManager;
import com.talvatia.merchant.platform.request.location.BaiduLocationAddressRequest;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

/**
 * 百度地图定位
 */
public class FyLocationService extends FyBaseService {

	/**
	 * Application context captured in initLocationClient; the reverse-geocode callback uses it to
	 * save the station fix and to read the last location type.
	 */
	public Context appContext;
	/**
	 * Bound to the main looper in initLocationClient. Both kinds of delayed retry are posted here,
	 * so onDestroy can drop them all at once.
	 */
	private Handler handler;
	public BDLocation lastLocation;

	/**
	 * Consecutive failed Baidu callbacks; reset to zero on a success or when falling back to
	 * station location.
	 */
	int locationRetryCount = 0;
	/**
	 * Consecutive failed station requests; reset on success and after the last allowed retry, and
	 * raised to the limit when no cell data can be read.
	 */
	int stationRetryCount = 0;

	/**
	 * Returns null in four cases: the SIM is not ready, the phone type is neither CDMA nor GSM,
	 * the cell location is null, or an oversized cell id has no neighbour to replace it. The
	 * station string is lac, cellId, mcc and mnc, each passed through CommonUtils.toHex4 and
	 * joined in that order.
	 */
	public static BaseStationLocationBean collectBaseStationInfo(Context context) {
		BaseStationLocationBean result = null;
		MemberEntity member = null;
		int lac = 0, cellId = 0;
		String mcc = null, mnc = null;
		try {
			member = ApplicationData.getInstance().getMember();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (CommonUtils.isSimReady(context)) { // SIM卡可用
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int simtype = tm.getPhoneType();
			String operator = tm.getNetworkOperator();
			String imsi = "";
			try {
				// Reading the subscriber id can throw; imsi then stays empty and the terminal info
				// below ends up empty.
				imsi = tm.getSubscriberId();
			} catch (Exception e) {

			}
			if (simtype == TelephonyManager.PHONE_TYPE_CDMA) {
				CdmaCellLocation cdma = (CdmaCellLocation) tm.getCellLocation();
				if (cdma == null) {
					AppLog.info("Others", "CdmaCellLocation is null");
					return result;
				}
				cellId = cdma.getBaseStationId();
				lac = cdma.getNetworkId();
				// For CDMA only the country code comes from the operator string, e.g. "12345"
				// gives mcc "123"; the network code is the CDMA system id.
				mcc = operator.substring(0, 3);
				mnc = String.valueOf(cdma.getSystemId());
				// Ids above 65535 are replaced by a neighbour cell id, and a -1 from that lookup
				// ends the method with null.
				if (cellId > 65535) { // 通过基站cell标识取基站
					cellId = (CommonUtils.getNeighborCellId(context));
					if (cellId == -1) {
						return result;
					}
				}
			} else if (simtype == TelephonyManager.PHONE_TYPE_GSM) {
				GsmCellLocation gsm = (GsmCellLocation) tm.getCellLocation();
				if (gsm == null) {
					AppLog.info("Others", "GsmCellLocation is null");
					return result;
				}
				cellId = gsm.getCid();
				lac = gsm.getLac();
				mcc = operator.substring(0, 3);
				// For GSM both codes come from the operator string: "12345" gives mcc "123" and
				// mnc "45", so the string must have at least five characters.
				mnc = operator.substring(3, 5);
				if (cellId > 65535) {
					cellId = (CommonUtils.getNeighborCellId(context));
					if (cellId == -1) {
						return result;
					}
				}
			} else {
				return result;
			}

			StringBuilder sb = new StringBuilder();
			sb.append(CommonUtils.toHex4(lac));
			sb.append(CommonUtils.toHex4(cellId));
			sb.append(CommonUtils.toHex4(Integer.parseInt(mcc)));
			sb.append(CommonUtils.toHex4(Integer.parseInt(mnc)));
			String stations = sb.toString();
			result = new BaseStationLocationBean();
			result.setStations(stations);

			// Terminal info becomes userCd + "_" + imsi, e.g. "U1_ABC"; with no imsi or no member
			// it is the empty string.
			if (imsi != null && !imsi.equals("") && member != null) {
				imsi = member.getUserCd() + "_" + imsi;
			} else {
				imsi = "";
			}
			result.setTermInfo(imsi);
		}
		return result;
	}

	public BDLocationListener locationListener = new LocationListener();
	public LocationClient locationClient = null;

	// 继承自BDLocationListener的百度地图定位监听器
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix counts only with a non-blank city code and both coordinates different from
			// Double.MIN_VALUE. Anything else, including null, takes the failure path.
			if (location != null && location.getCityCode() != null
					&& location.getCityCode().trim().length() != 0
					&& location.getLatitude() != Double.MIN_VALUE
					&& location.getLongitude() != Double.MIN_VALUE) {
				// 百度地图定位成功
				AppLog.info("Others", "[" + this.getClass().getSimpleName()
						+ "] requestLocation success. ");
				locationRetryCount = 0;
				// 保存定位信息
				saveBaiduLocation(location);
			} else {
				// An expired stored location is cleared by saving null, so readers do not keep
				// using it while retries run.
				if (LocationHelper.isLocationExpired(FyLocationService.this)) {
					AppLog.info("Others", "[" + this.getClass().getSimpleName()
							+ "] delete saved location.");
					LocationHelper.saveLocation(FyLocationService.this, (BDLocation) null);
				}
				// Because of the post-increment, LOCATION_RETRY_COUNT retries run before the
				// fallback. With a limit of 3, failures at counts 0, 1 and 2 each schedule a retry
				// after LOCATION_TIMEOUT_MS; the fourth failure resets the counter and starts
				// station location.
				if (locationRetryCount++ < LocationHelper.LOCATION_RETRY_COUNT) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requestLocation();
							AppLog.info("Others", "["
									+ this.getClass().getSimpleName()
									+ "] requestLocation again <count:"
									+ locationRetryCount + ">");
						}
					}, LocationHelper.LOCATION_TIMEOUT_MS);
				} else {
					locationRetryCount = 0;
					AppLog.info("Others", "["
							+ this.getClass().getSimpleName()
							+ "] baidu location failed, start station location");
					requestStationLocation();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 保存百度地图定位信息
	 * 
	 * @param location
	 */
	private void saveBaiduLocation(BDLocation location) {
		// Update location
		AppLog.info("Others", "[FyLocationService]location update: <cityCode>"
				+ location.getCityCode()
				+ "</cityCode>"
				+ "<la>"
				+ location.getLatitude()
				+ "</la></lo>"
				+ location.getLongitude()
				+ "</lo>"
				+ "<time>"
				+ AppConstants.DATETIME_FORMAT.format(CommonUtils
						.getServerTimeDate(this)));
		// The location is saved before the broadcast, so receivers of the update intent read the
		// new fix.
		LocationHelper.saveLocation(this, location);
		Intent intent = new Intent(
				"com.talvatia.wpb.action.BROADCAST_LOCATION_UPDATE");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void onCreated() {
		super.onCreated();
		// The client exists here only if initLocationClient has already run; otherwise
		// requestLocation starts it later.
		if (locationClient != null) {
			locationClient.start();
		}
	}

	@Override
	protected void onFirstStart() {
		// First start and restart both build a fresh client with the same options.
		initLocationClient();
	}

	@Override
	protected void onRestart() {
		initLocationClient();
	}

	@Override
	protected boolean checkRequirements() {
		return true;
	}

	@Override
	protected void onStartRun() {
		requestLocation();
	}

	/**
	 * 初始化百度地图定位
	 */
	protected void initLocationClient() {
		appContext = this.getApplicationContext();
		handler = new Handler(this.getMainLooper());
		locationClient = new LocationClient(this.getApplicationContext()); // 声明LocationClient类
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a scan span set, the client keeps producing fixes every LOCATION_INTERVAL_MS. Each
		// of them passes through the listener and its retry counter.
		option.setScanSpan(LocationHelper.LOCATION_INTERVAL_MS); // 设置发起定位请求的间隔
		option.disableCache(true); // 禁止启用缓存定位
		locationClient.setLocOption(option);
		// Registered only after the options are set.
		locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 请求百度定位
	 */
	synchronized protected void requestLocation() {
		// A running client gets the request at once. Otherwise the client is started and the
		// request is repeated 5 seconds later on a RequestManager background task, which gives the
		// client time to come up.
		if (locationClient != null && locationClient.isStarted()) {
			AppLog.info("Others", "[FyLocationService]requestLocation");
			locationClient.requestLocation();
		} else if (!locationClient.isStarted()) {
			locationClient.start();
			RequestManager.getInstance().enqueue(new BackgroundTask() {
				@Override
				public void onCancelTask() {
				}

				@Override
				public void runTask() throws InterruptedException {
					AppLog.warn("Others", "[FyLocationService]mLocationClient not started, wait 5s and redo.");
					Thread.sleep(5000);
					locationClient.requestLocation();
				}
			});
		} else {
			AppLog.info("Others", "[FyLocationService]mLocationClient is not started!");
		}

	}

	/**
	 * 请求基站定位
	 * 
	 */
	synchronized protected void requestStationLocation() {
		// A new callback is built on every call. Message code 0 carries a
		// BaseStationLocationResult; every other code carries a String error text.
		MessageCodeHandler callback = null;
		if (callback == null) {
			callback = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case 0:
						BaseStationLocationResult location = (BaseStationLocationResult) msg.obj;
						stationRetryCount = 0;
						resolveStationAddress(location);
						break;
					default:
						String text = (String) msg.obj;
						AppLog.info("Others", "基站定位第" + (stationRetryCount + 1)
								+ "次：" + text);
						// Same post-increment budget as the Baidu path: STATION_RETRY_COUNT
						// retries, then the counter resets and station location stops until it is
						// called again.
						if (stationRetryCount++ < LocationHelper.STATION_RETRY_COUNT) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									requestStationLocation();
								}
							}, LocationHelper.LOCATION_TIMEOUT_MS);
						} else {
							stationRetryCount = 0;
						}
						break;
					}
				}
			};
		}

		BaseStationLocationBean bean = collectBaseStationInfo(this);
		if (bean != null) {
			new BaseStationLocationRequest(callback, bean).start();
		} else {
			// Raising the counter to the limit sends any later failure report straight to the
			// reset branch instead of scheduling another retry.
			stationRetryCount = LocationHelper.STATION_RETRY_COUNT;
			AppLog.info("Others", "无法获取有效基站信息，停止此次基站定位 ");
		}
	}

	/**
	 * 解析基站定位
	 * 
	 * @param location
	 */
	private void resolveStationAddress(BaseStationLocationResult location) {
		// Update location
		AppLog.info("Others", "[FyLocationService]location update: <cityCode>"
				+ location.getCityCd()
				+ "</cityCode>"
				+ "<lo,lat>"
				+ location.getGeo()
				+ "</lo>"
				+ "<time>"
				+ AppConstants.DATETIME_FORMAT.format(CommonUtils
						.getServerTimeDate(this)));
		// Geo is read as "longitude,latitude": "121.5,31.2" gives longitude "121.5" and latitude
		// "31.2", and Location receives them latitude first. Nothing is saved when geo is blank.
		if (CommonUtils.isNotBlank(location.getGeo())) {
			final String[] dw = location.getGeo().split(",");
			BaiduLocationAddressRequest request = new BaiduLocationAddressRequest(
					new Handler() {
						@Override
						public void dispatchMessage(Message msg) {
							if (msg.obj instanceof BaiduLocationAdressEntity) {
								BaiduLocationAdressEntity addressEntity = (BaiduLocationAdressEntity) msg.obj;
								// Only responses that carry a result are saved and broadcast;
								// other message objects are ignored.
								if (addressEntity.getResult() != null) {
									BSLocation location = new BSLocation();
									location.setCity(addressEntity.getResult()
											.getAddressComponent().getCity());
									location.setCityCode(addressEntity.getResult()
											.getCityCode());
									location.setTime(AppConstants.DATETIME_FORMAT
											.format(CommonUtils
													.getServerTimeDate(appContext)));
									// The location type is copied from the last stored location,
									// not from the station result.
									location.setType(ShareValueUtil
											.getLastLocationLocType(appContext));
									location.setLatitude(dw[1]);
									location.setLontitude(dw[0]);
									LocationHelper.saveLocation(appContext,
											location);

									Intent intent = new Intent(
											"com.talvatia.wpb.action.BROADCAST_LOCATION_UPDATE");
									intent.setPackage(FyLocationService.this.getPackageName());
									sendBroadcast(intent);
								}
							}
						}
					}, new Location(dw[1], dw[0]));

			request.start();
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering first stops new callbacks from posting retries.
		// removeCallbacksAndMessages(null) then drops every pending retry before the client stops.
		locationClient.unRegisterLocationListener(locationListener);
		handler.removeCallbacksAndMessages(null);
		// 退出程序时必须调用的一个方法
		locationClient.stop();
	}

}
