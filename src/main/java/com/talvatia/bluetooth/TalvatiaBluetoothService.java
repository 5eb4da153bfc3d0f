/*
 * Runs as an Android bound service that links the phone to a POS terminal, over Bluetooth or
 * through a Src100Printer cradle, runs its key, parameter and trade workflows, and reports each
 * outcome to the client as Handler messages. In those messages, what, arg1, arg2 and obj carry the
 * command, the result type, an extra state and the payload. Clients bind, take the instance from
 * ServiceBinder, may install their own Handler with setServiceHandler, then call sendCommand,
 * which checks the service state and sends each EnumBtCommand to a direct device call, a trade
 * class or a Flow of chained tasks. Connect results arrive through the shared btCallback, whose
 * listener moves serviceState between CONNECTING, PREPARED and NONE and, on success, starts the
 * follow-up chosen by connectTp. The state is persisted in SDKBtGloable so a recreated service can
 * reconnect, and a Baidu location client keeps the last location saved for login and MAC data.
 */
package com.talvatia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talvatia.bluetooth.bean.MemberLoginBean;
import com.talvatia.bluetooth.common.BTController;
import com.talvatia.bluetooth.common.BTDeviceCenter;
import com.talvatia.bluetooth.common.BaseMethod;
import com.talvatia.bluetooth.common.FyBaseBtCallback;
import com.talvatia.bluetooth.common.FyBaseBtCallback.BooleanReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.BooleanReceivedListener2;
import com.talvatia.bluetooth.common.FyBaseBtCallback.ByteArrayReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.ByteArrayReceivedListener2;
import com.talvatia.bluetooth.common.FyBaseBtCallback.ConnectStateChangedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.GetMenuResultReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.GetTrackInfoReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.InitReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.IntReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.StringReceivedListener;
import com.talvatia.bluetooth.common.FyBaseBtCallback.VoidReceivedListener;
import com.talvatia.bluetooth.connection.ConnectionLogic;
import com.talvatia.bluetooth.connection.SDKConnectionConfig;
import com.talvatia.bluetooth.connection.request.RequestMemberLogin;
import com.talvatia.bluetooth.entity.FyLocation;
import com.talvatia.bluetooth.entity.MACEntity;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.liandi.portpos.LianDiPortController;
import com.talvatia.bluetooth.result.GetSrcSSNResult;
import com.talvatia.bluetooth.threadpool.TaskObject;
import com.talvatia.bluetooth.trade.BankCardTransfer;
import com.talvatia.bluetooth.trade.CardBalance;
import com.talvatia.bluetooth.trade.CreditCardRepay;
import com.talvatia.bluetooth.trade.FinanceRepay;
import com.talvatia.bluetooth.trade.GoldenAccountRecharge;
import com.talvatia.bluetooth.trade.MakeCollections;
import com.talvatia.bluetooth.trade.MobileRecharge;
import com.talvatia.bluetooth.trade.OrderPayment;
import com.talvatia.bluetooth.trade.PaymentRepeal;
import com.talvatia.bluetooth.trade.PrintLastTrade;
import com.talvatia.bluetooth.trade.QQRechage;
import com.talvatia.bluetooth.trade.WithholdMoney;
import com.talvatia.bluetooth.trade.WithholdSign;
import com.talvatia.bluetooth.util.ByteTools;
import com.talvatia.bluetooth.util.EnumReverseMenu;
import com.talvatia.bluetooth.util.FyLocationUtil;
import com.talvatia.bluetooth.util.MyHandler;
import com.talvatia.bluetooth.util.SDKBtDevice;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.bluetooth.workflow.core.Flow;
import com.talvatia.bluetooth.workflow.core.FlowCallback;
import com.talvatia.bluetooth.workflow.core.FlowNode;
import com.talvatia.bluetooth.workflow.tasks.AlipayPayment;
import com.talvatia.bluetooth.workflow.tasks.ChangeState;
import com.talvatia.bluetooth.workflow.tasks.ConsumptionPayment;
import com.talvatia.bluetooth.workflow.tasks.GetCipherTextTask;
import com.talvatia.bluetooth.workflow.tasks.GetICDataTask;
import com.talvatia.bluetooth.workflow.tasks.GetSsnTask;
import com.talvatia.bluetooth.workflow.tasks.GetTrackInfoTask;
import com.talvatia.bluetooth.workflow.tasks.GetUserSelectionTask;
import com.talvatia.bluetooth.workflow.tasks.InitDeviceTask;
import com.talvatia.bluetooth.workflow.tasks.PrintTask;
import com.talvatia.bluetooth.workflow.tasks.PrintTestTask;
import com.talvatia.bluetooth.workflow.tasks.ProcessSecurityDataTask;
import com.talvatia.bluetooth.workflow.tasks.ProcessSecurityDataTask.ProcessDataListener;
import com.talvatia.bluetooth.workflow.tasks.QueryKeyInfoTask;
import com.talvatia.bluetooth.workflow.tasks.UpdateDeviceParamsTask;
import com.talvatia.bluetooth.workflow.tasks.UpdateKeyTask;
import com.talvatia.bluetooth.workflow.tasks.UpdateTMKTask;
import com.talvatia.merchant.platform.utils.AppLog;
import com.meltera.src100lib.Src100Printer;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机后台提供给蓝牙POS硬件的服务，用以构建连接管理和交易解析
 *
 */
public final class TalvatiaBluetoothService extends FyBaseService {
	
	/** bluetooth adapter */
	private BluetoothAdapter mBtAdapter;
	/** service handler */
	private Handler servHandler;
	/** bluetooth controller */
	private BTController mBtControler;
	/** 蓝牙基础方法 */
	private BaseMethod mBaseMethod;
	/** selected bluetooth device */
	private SDKBtDevice mSelectedBD;
	/** main key existence */
	private boolean isMainKeyExist;
	
	/** baidu location client */
	private LocationClient mLocationClient;
	/** baidu location listener */
	private BDLocationListener BDListener;
	/** 重新定位次数 */
	private int count;
	
	/** 连接中标志位 */
	private boolean flag_isBtConnecting = false;
	/** 连接状态标志位 */
	private boolean isPosConnected;
	/** 是否自动更新密钥 */
	private boolean mAutoUpdateKey;
	
	/** 跳转回调callback */
	private Callback mF2Callback = new Callback() {
		
		// Returning false tells reverseUserSelectionCallBack that the app did not take the chosen
		// menu item, so the service runs that trade itself; initAccount replaces this default only
		// when it is given a non-null callback.
		public boolean handleMessage(Message msg) {
			return false;
		}
	};

	/**
	 * 蓝牙回调
	 */
	private final FyBaseBtCallback btCallback = new FyBaseBtCallback() {
		/** 是否活动中... */
		public boolean isActive() {
			// Reports the callback as active in every case, whatever the service or connection
			// state.
			return true;
		};
	};
	
	/** 服务状态 */
	private EnumBtServiceState serviceState = EnumBtServiceState.STATE_NONE;
	
	/**
	 * <b>蓝牙连接类型</b><br><ul>
	 * <li>0 连接成功上报</li>
	 * <li>1 全部连接</li>
	 * <li>2 快速连接</li></ul>
	 */
	private int connectTp = 0;
	/** 是否主动取消蓝牙连接 */
	private static boolean isInitiativeCancelBtConnect = false;
	/** liandi转接口连接标志 */
	private boolean liandiPortConn = false;

	/**
	 * Normal creation only sets up the handler and the location client; no device connection is
	 * attempted on this path.
	 */
	@Override
	protected void onCreateNomally() {
		// a handler of its own until the app sets one with setServiceHandler
		servHandler = new Handler(getMainLooper());
		// The client is configured and its listener registered, but it is not started here;
		// requestLocation starts it on first use, which is the first onBind.
		initLocationClient();
	}

	/**
	 * Recreation after an abnormal finish: the persisted state decides whether to reconnect, and
	 * location is set up as on a normal start.
	 */
	@Override
	protected void onRecreateFromFinishedExceptionally() {
		servHandler = new Handler(getMainLooper());
		// Reads the persisted state rather than the field, because the field of a new instance
		// starts at STATE_NONE; that same default sends connectSavedBtDevice into its STATE_NONE
		// branch, which connects only when a saved device has a non-empty address.
		if (getLastServiceState() != EnumBtServiceState.STATE_NONE) {
			connectSavedBtDevice();
		}
		initLocationClient();
	}

	@Override
	protected boolean checkRunServiceNecessaryElements() {
		// No precondition is checked; the base class always sees the service as able to run.
		return true;
	}

	@Override
	protected void onStartImpl() {
	}
	
	@Override
	public void onDestroy() {
		// Listener removal and stop come before the base destroy; the null check covers a destroy
		// that happens before initLocationClient ran.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(BDListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.info("posSDK", "TalvatiaBluetoothService onBind");
		// Every bind asks for a location, so login and MAC data can use a fresh fix once the
		// listener saves one.
		requestLocation();
		// A new binder is created per bind, but every binder's getService returns this same
		// service instance.
		return new ServiceBinder();
	}
	
	/**
	 * Binder类，向客户端提供服务对象，使得客户端可操纵服务对象
	 *
	 */
	public class ServiceBinder extends Binder {
		
		public TalvatiaBluetoothService getService() {
			AppLog.info("posSDK", "TalvatiaBluetoothService getService");
			return TalvatiaBluetoothService.this;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.info("posSDK", "TalvatiaBluetoothService onStartCommand");
		AppLog.info("posSDK", "TalvatiaBluetoothService flags = " + flags);
		AppLog.info("posSDK", "TalvatiaBluetoothService startId = " + startId);
		// Only logs the start arguments; the restart mode returned is whatever the base class
		// returns.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void unbindService(ServiceConnection conn) {
		AppLog.info("posSDK", "TalvatiaBluetoothService unbindService");
		super.unbindService(conn);
	}
	
	/**
	 * 获取服务handler
	 * 
	 * @return service handler
	 */
	public Handler getServiceHandler() {
		return servHandler;
	}
	
	/**
	 * Later messages from listeners and the callbacks of this class read servHandler when they
	 * fire and so go to the new handler, while tasks already built were handed the old handler in
	 * their constructors and keep it.
	 */
	public void setServiceHandler(Handler servHandler) {
		this.servHandler = servHandler;
	}
	
	/**
	 * 获取上一次保存的服务状态
	 * @return 服务状态
	 */
	private EnumBtServiceState getLastServiceState() {
		// Converts the value saved by saveLastServiceState back into the enum through valueOf.
		return EnumBtServiceState.valueOf(SDKBtGloable.getLastServiceState());
	}
	
	private EnumBtServiceState getServiceState() {
		return serviceState;
	}
	
	/**
	 * 设置服务状态并保存
	 * @param serviceState 服务状态
	 */
	private void setServiceState(EnumBtServiceState serviceState) {
		// Every state change is persisted at once, so the recreation path can read the last state
		// even after the process was restarted.
		this.serviceState = serviceState;
		saveLastServiceState(this.serviceState);
	}
	
	/**
	 * 保存服务状态<br>
	 * 存储于SDKBtGloable<br>
	 * @param state 服务状态
	 */
	private void saveLastServiceState(EnumBtServiceState state) {
		SDKBtGloable.setLastServiceState(state.getCode());
	}
	
	/**
	 * 连接已保存的蓝牙设备
	 * @return 是否发起了连接
	 */
	private boolean connectSavedBtDevice() {
		// Returns true only when the STATE_NONE branch starts a connection; CONNECTING and
		// PREPARED only send their status text, and other states do nothing.
		boolean isConnecting = false;
		// Clearing the cancel flag keeps the result of this new attempt from being turned into a
		// disconnect by the connect-state listener.
		isInitiativeCancelBtConnect = false;
		switch (getServiceState()) {
		case STATE_CONNECTING:
			sendServMsg(servHandler, EnumNoticeType.GENERAL_TEXT.ordinal(),
					EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "正在连接设备...");
			break;
		case STATE_PREPARED:
			sendServMsg(servHandler, EnumNoticeType.GENERAL_TEXT.ordinal(),
					EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "设备已连接");
			break;
		case STATE_NONE:
			SDKBtDevice sdkDevice = SDKTools.getBluetoothDevice(this);
			// An empty saved address means there is no device to reconnect, so isConnecting stays
			// false.
			if (!"".equals(sdkDevice.getAddress())) {
				// ONLY_BT_DEVICE_CONNECTION makes the success listener only report the controller;
				// no key or parameter flow runs after the link is up.
				connectBtDevice(sdkDevice.getName(), sdkDevice.getAddress(), sdkDevice.getVersion(), WorkFlowConstant.ONLY_BT_DEVICE_CONNECTION);
				isConnecting = true;
			}
			break;
		default:
			break;
		}
		return isConnecting;
	}
	
	/**
	 * 带应用权限信息等参数的账户初始化
	 * @param cookie 账户cookie
	 * @param member 账户member
	 * @param boolean_list app交易授权
	 * @param callback 跳转回调callback对象
	 */
	private void initAccount(String cookie, SDKMemberEntity member, 
			List<Boolean> boolean_list, Callback callback) {
		// A missing or invalid cookie is only logged; initialization can still succeed on the
		// member and the permission list.
		if (SDKTools.checkString(cookie)) {
			SDKTools.saveCookie(this, cookie);
		} else {
			AppLog.debug("posSDK", "获取cookie失败");
		}

		if (member != null) {
			SDKBtGloable.setMember(member);
			
			// At least six entries are needed because createReverseMenu reads indices 0 to 5; a
			// shorter list fails the init, though the member set above and any saved cookie stay
			// stored.
			if (boolean_list != null && boolean_list.size() >= 6) {
				SDKTools.saveLocalAppFunc(this, boolean_list);
				
				// A null callback keeps the earlier mF2Callback, so a later init without one does
				// not bring back the default.
				if (callback != null)
				mF2Callback = callback;
				
				// Marks the account as initialized; from then on sendCommand answers INIT_ACCOUNT
				// with success without calling this method.
				SDKBtGloable.setInitAccount(true);
				sendServMsg(servHandler, EnumBtCommand.INIT_ACCOUNT.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0,
						"初始化账户完成");
			} else {
				sendServMsg(servHandler, EnumBtCommand.INIT_ACCOUNT.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0,
						"获取应用交易权限失败");
			}
		} else {
			AppLog.debug("posSDK", "获取服务器member失败");
			sendServMsg(servHandler, EnumBtCommand.INIT_ACCOUNT.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0,
					"获取服务器member失败");
		}
	}
	
	/**
	 * 登录平台获取共享cookie
	 * @param userCd 用户
	 * @param password 用户密码
	 */
	public void login(final String userCd, String password) {
		// Receives the asynchronous login reply; only RETURN_SUCCESS is handled here, and every
		// other code goes to MyHandler's own dispatch.
		MyHandler mLoginHandler = new MyHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				// On success the server time offset is stored, the cookie is taken from the static
				// SDKConnectionConfig.savedCookie rather than from the message, the cache is
				// cleared, and only then is success reported.
				case SDKConnectionConfig.RETURN_SUCCESS:
					SDKMemberEntity member = (SDKMemberEntity) msg.obj;
					// getServerTm is parsed as epoch milliseconds; a value that is not a number
					// throws NumberFormatException inside dispatchMessage.
					if (member != null && SDKTools.checkString(member.getServerTm())) {
						Date nowDate = new Date();
						Date serverDate = new Date((Long.valueOf(member.getServerTm())).longValue());
						// Server time minus phone time: a server clock 1500 ms ahead stores +1500,
						// a phone clock ahead stores a negative value.
						long minus = serverDate.getTime() - nowDate.getTime();
						/** 服务器与手机客户端时间差保存到sdk全局变量 */
						SDKBtGloable.setServerTimeDistance(minus);
						AppLog.debug("posSDK", "member.getServerTm():" + serverDate);
						AppLog.debug("posSDK", "nowDate:" + nowDate);
						AppLog.debug("posSDK", (minus) + "minus:");
					}
					// 获取cookie并保存
					SDKTools.saveCookie(TalvatiaBluetoothService.this, SDKConnectionConfig.savedCookie);
					// 清除缓存
					SDKApplicationData.clearCache();
					// Login success goes out on the same GENERAL_TEXT / CONN_BTPOS_RESULT channel
					// as the connection status texts, so the receiver tells them apart by obj.
					sendServMsg(servHandler, EnumNoticeType.GENERAL_TEXT.ordinal(),
							EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "登陆成功");
					break;

				default:
					super.dispatchMessage(msg);
					break;
				}
			}

			@Override
			public void onLoginTimeOut() {
				// Leaves timeout handling to MyHandler unchanged.
				super.onLoginTimeOut();
			}
		};
		
		MemberLoginBean loginBean = new MemberLoginBean();
        // Fixed request flags are sent as given; merchant code, terminal id and random code go out
        // empty because only the user code identifies the account.
        loginBean.setIsCheckRandom("2");
        loginBean.setUserTp("0");
        loginBean.setMchntCd("");
        loginBean.setTermId("");
        loginBean.setRandomCd("");
        loginBean.setUserCd(userCd);
        // The plain password is passed through SDKTools.EncoderByMd5 before it is put into the
        // request.
        loginBean.setUserPwd(SDKTools.EncoderByMd5(password));
        // Uses the last location saved by onGetLocation, not a new fix, so a login before any fix
        // sends whatever FyLocationUtil has stored.
        FyLocation location = FyLocationUtil.getLastSavedLocation(this);
        loginBean.setCityCd(location.getCityCode());
        loginBean.setLat(location.getLatitude());
        loginBean.setLnt(location.getLontitude());
        
        RequestMemberLogin requestLogin = new RequestMemberLogin(mLoginHandler, loginBean);
        // Starts the request and returns at once; the outcome reaches mLoginHandler later.
        requestLogin.start();
	}
	
	/**
	 * 设置开发服务器地址
	 * @param SERVER_URL 服务器地址
	 */
	public void setSERVER_URL(String SERVER_URL) {
		// Only stores the address in SDKApplicationData.
		SDKApplicationData.setDEVELOPING_SERVER_URL(SERVER_URL);
	}

	/**
	 * 初始化蓝牙回调
	 */
	private BtAckListener initBtCallback() {
		// Registers the connect-state and collection-request listeners on the single btCallback
		// instance each time a connection is prepared, and hands back that same instance for
		// BTDeviceCenter.createBaseMethod.
		AppLog.info("posSDK", "BtAckListener btCallback = " + btCallback);
		if (btCallback != null) {
			
			btCallback.setOnConnectStateChangedListener(new ConnectStateChangedListener() {
				
				public void OnConnectAckSuccess() {
					// 清除连接中标志
					flag_isBtConnecting = false;
					AppLog.info("posSDK",
								"OnConnectAckSuccess isInitiativeCancelBtConnect = " + isInitiativeCancelBtConnect);
					// With the cancel flag set, a successful connect is undone: the link is closed
					// and the state drops to NONE without any message to the client.
					if (isInitiativeCancelBtConnect) {
						// 取消BT连接
						if (mBtControler != null) {
							mBtControler.disConnect(true);
						}
						
						isInitiativeCancelBtConnect = false;
						
						setServiceState(EnumBtServiceState.STATE_NONE);
						isPosConnected = false;
					} else {
						AppLog.info("posSDK", "connect success connectTp = " + connectTp);
						// connectTp was stored by connectBtDevice or connectPortDevice before
						// connect was called, so it picks what runs once the link is up.
						switch (connectTp) {
						case WorkFlowConstant.ONLY_BT_DEVICE_CONNECTION:
							// 连接成功，告诉Activity，更新UI
							sendServMsg(servHandler, EnumNoticeType.CONNECT_STATE_RECEIVED_SUCCESS.ordinal(),
									EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, mBtControler);
							break;
						case WorkFlowConstant.FULL_CONNECTION:
							// 连接完成执行完全连接指令
							fullConnection();
							break;
						case WorkFlowConstant.FAST_CONNECTION:
							// 连接完成执行快速连接指令
							fastConnection();
							break;
						default:
							break;
						}
						// PREPARED is set after the chosen follow-up has been started, and the
						// connecting flag, now false, is reported to the client.
						setServiceState(EnumBtServiceState.STATE_PREPARED);
						isPosConnected = true;
						sendServMsg(servHandler, EnumBtCommand.FLAG_ISBTCONNECTING.ordinal(),
								EnumCmdMsgType.SUCCESS.ordinal(), 0, flag_isBtConnecting);
					}
				}

				/**
				 * 蓝牙连接动作中失败后，会有此回调
				 */
				public void OnConnectAckFailed() {
					// 清除连接中标志
					flag_isBtConnecting = false;

					// A cancelled attempt is closed without an error report; otherwise the pending
					// automatic key update is cleared and the failure text is sent. Both paths end
					// in STATE_NONE with the connecting flag reported as false.
					if (isInitiativeCancelBtConnect) {
						// 断开连接
						if (mBtControler != null) {
							mBtControler.disConnect(true);
						}
						isInitiativeCancelBtConnect = false;
						isPosConnected = false;
					} else {
						mAutoUpdateKey = false;
						sendServMsg(servHandler, EnumNoticeType.CONNECT_STATE_RECEIVED_FAILED.ordinal(),
								EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "设备连接失败，请检查设备情况");
					}
					// 连接的service状态更改
					setServiceState(EnumBtServiceState.STATE_NONE);
					isPosConnected = false;
					sendServMsg(servHandler, EnumBtCommand.FLAG_ISBTCONNECTING.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0,
							flag_isBtConnecting);
				}
				
				/**
				 * 蓝牙连接丢失回调
				 */
				@Override
				public void OnConnectAckLost() {
					// After a lost link isPosConnected is false, so sendCommand skips its state
					// checks and sends commands straight to the dispatch switch.
					mAutoUpdateKey = false;
					// 连接的service状态更改
					sendServMsg(servHandler, EnumNoticeType.CONNECT_STATE_RECEIVED_LOST.ordinal(),
							EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "设备连接丢失，请检查设备情况");
					setServiceState(EnumBtServiceState.STATE_NONE);
					isPosConnected = false;
				}
			});
			
			// Handles a collection request raised by the terminal itself rather than by the app.
			btCallback.setOnMakeCollectionRequestReceivedListener(new VoidReceivedListener() {
				
				public void onReceived() {
					// 判断是否POS端反结帐
					AppLog.debug("posSDK", "AllowPosReverse  = " + SDKBtGloable.isAllowPosReverse());
					// A terminal with menu support gets the business menu built from the saved
					// permission list; one without starts a single collection at once. Both paths
					// require SDKBtGloable.isAllowPosReverse.
					if (mBtControler.isMenuSupport()) {
						if (SDKBtGloable.isAllowPosReverse()) {
							// Only PREPARED shows the menu; PROCESSING shows a busy text on the
							// terminal with timeout 2000, and any other state ignores the request.
							switch (getServiceState()) {
							case STATE_PREPARED:
								// 显示业务列表
								showPosSelection(createReverseMenu(SDKTools.getLocalAppFunc(TalvatiaBluetoothService.this)), reverseUserSelectionCallBack);
								break;
							case STATE_PROCESSING:
								showMessage(2000, "正在执行交易中...请稍后再试");
								break;
							default:
								break;
							}
						}
					} else {
						// 直接反结帐单笔交易
						if (SDKBtGloable.isAllowPosReverse()) {
							makeCollections(null);
						}
					}
				}
				
			});
		}
		
		return btCallback;
	}
	
	/**
	 * 初始化百度定位
	 */
	private void initLocationClient() {
		// Listener and options are set here; requestLocation later starts the client and, once
		// started, each call asks for a new fix.
		mLocationClient = new LocationClient(getApplicationContext());
		BDListener = new MyLocationListener();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(FyLocationUtil.runnableInterval);
		option.disableCache(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(BDListener);
	}
	
	/**
	 * 保存定位结果
	 * @param location 定位结果
	 */
	private void onGetLocation(BDLocation location) {
		// The fix is persisted through FyLocationUtil.saveLocation, which is what login and
		// generalSwip read back with getLastSavedLocation.
		AppLog.info("posSDK", "[FyLocationService]location update: <cityCode>" + location.getCityCode() + "</cityCode><la>"
				+ location.getLatitude() + "</la></lo>" + location.getLongitude() + "</lo><time>");
		FyLocationUtil.saveLocation(this, location);
	}
	
	/**
	 * 请求定位，定位未启动时先启动并延时5秒后再请求
	 */
	private synchronized void requestLocation() {
		// synchronized serializes the isStarted check and start, so onBind and the retry runnable
		// cannot both start the client.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			AppLog.info("posSDK", "[FyLocationService]requestLocation");
			mLocationClient.requestLocation();
		} else if (mLocationClient != null && !mLocationClient.isStarted()) {
			// When the client is not started yet, it is started and the first request is queued on
			// ConnectionLogic instead of sent now; that task sleeps 5000 ms before asking for the
			// fix.
			mLocationClient.start();
			ConnectionLogic.getInstance().addRequest(new TaskObject() {
				
				@Override
				public void onCancelTask() {
				}

				@Override
				public void runTask() throws InterruptedException {
					AppLog.warn("posSDK", "[FyLocationService]mLocationClient not started, wait 5s and redo.");
					Thread.sleep(5000L);
					mLocationClient.requestLocation();
				}
			});
		} else {
			// Reached only when mLocationClient is null, that is before initLocationClient ran.
			AppLog.info("posSDK", "[FyLocationService]mLocationClient is not started!");
		}
	}
	
	/** 显示pos菜单 */
	private void showPosSelection(BtMenuGroup menu, FlowCallback callback) {
		// A null menu, as createReverseMenu returns for a missing permission list, is only logged
		// and no flow starts.
		if (menu != null) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("param_menu", menu);
			Flow currentFlow = new Flow();
			// A one-step flow: GetUserSelectionTask receives the menu under "param_menu" and the
			// given callback receives its outcome.
			currentFlow.addTask(new GetUserSelectionTask(this, servHandler, mBtControler));
			currentFlow.startAllTask(params, callback);
		} else {
			AppLog.info("posSDK", "菜单对象为null");
		}
	}
	
	/**
	 * 连接返回并且成功后，执行完全连接业务流程<br>
	 * 包括初始化设备、查询主密钥、更新主密钥、更新参数、下载公钥参数、更新工作密钥<br>
	 */
	private void fullConnection() {
		// "targetBD" carries mSelectedBD into the flow; it holds the device from CONNECT_BT or the
		// placeholder from LIANDI_PORT, keeps an older value otherwise, and is null if neither
		// ever ran.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("targetBD", mSelectedBD);
		Flow currentFlow = new Flow();
		
		// Each task is given the task index of the one added before it through setAppendTaskIndex.
		// The order is device init, main key query, TMK update, parameter SSN, posInfoReset,
		// parameter update, IC public key, IC parameters, key SSN and work key update.
		InitDeviceTask initDevice = new InitDeviceTask(this, servHandler, mBtControler, true);
		currentFlow.addTask(initDevice);
		
		QueryKeyInfoTask queryMainKey = new QueryKeyInfoTask(this, servHandler, mBtControler, "查询主密钥信息");
		queryMainKey.setAppendTaskIndex(initDevice.getTaskIndex());
		currentFlow.addTask(queryMainKey);
		
		UpdateTMKTask updateTMK = new UpdateTMKTask(this, servHandler, mBtControler, "更新主密钥");
		updateTMK.setAppendTaskIndex(queryMainKey.getTaskIndex());
		currentFlow.addTask(updateTMK);
		
		// Two serial-number fetches are named "paramSsn" and "keySsn"; the first comes before the
		// parameter update and the second before the work key update.
		GetSsnTask getParamsSSN = new GetSsnTask(this, servHandler, "paramSsn", mBtControler);
		getParamsSSN.setAppendTaskIndex(updateTMK.getTaskIndex());
		currentFlow.addTask(getParamsSSN);
		
		// Pass-through step: it returns the params it receives as its result and finishes at once,
		// placed between the parameter SSN and the parameter update.
		FlowNode sendTermInfoCard = new FlowNode(this, "posInfoReset") {

			protected void onTaskCancel() {
			}

			protected void onTaskRunning(Map<String, Object> params) {
				setTaskResult(params);
				setCurrentStatus(STATE_FINISH);
			}
		};
		sendTermInfoCard.setAppendTaskIndex(getParamsSSN.getTaskIndex());
		currentFlow.addTask(sendTermInfoCard);
		
		UpdateDeviceParamsTask updateParams = new UpdateDeviceParamsTask(this, servHandler, mBtControler);
		updateParams.setAppendTaskIndex(sendTermInfoCard.getTaskIndex());
		currentFlow.addTask(updateParams);
		
		// The "MT16" and "MT18" arguments are passed as given to the two GetICDataTask steps named
		// "ICpublickey" and "ICparams".
		GetICDataTask getIcPublicKey = new GetICDataTask(this, servHandler, mBtControler, "ICpublickey", "MT16");
		getIcPublicKey.setAppendTaskIndex(updateParams.getTaskIndex());
		currentFlow.addTask(getIcPublicKey);
		
		GetICDataTask getIcParams = new GetICDataTask(this, servHandler, mBtControler, "ICparams", "MT18");
		getIcParams.setAppendTaskIndex(getIcPublicKey.getTaskIndex());
		currentFlow.addTask(getIcParams);
		
		GetSsnTask getSSN_key = new GetSsnTask(this, servHandler, "keySsn", mBtControler);
		getSSN_key.setAppendTaskIndex(getIcParams.getTaskIndex());
		currentFlow.addTask(getSSN_key);
		
		UpdateKeyTask updateTWK = new UpdateKeyTask(this, servHandler, mBtControler, "更新工作密钥");
		updateTWK.setAppendTaskIndex(getSSN_key.getTaskIndex());
		currentFlow.addTask(updateTWK);
		
		currentFlow.startAllTask(params, new FlowCallback() {

			public boolean onFinish(Map<String, Object> result) {
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				// On success the member held in SDKBtGloable is written to SDKApplicationData;
				// FAST_CONNECTION later compares these two members before it allows a quick
				// reconnect.
				SDKApplicationData.getInstance().setMember(TalvatiaBluetoothService.this, SDKBtGloable.getMember());
				//下载参数成功后显示termId和版本号
				sendServMsg(servHandler, EnumBtCommand.SHOW_MESSAGE.ordinal(),
						1, 15, "onFinish  TermId: "
							+ SDKApplicationData.getInstance().getMember(TalvatiaBluetoothService.this).getTermId() 
							+ " Version: "
							+ SDKBtGloable.getVersion());
				
				/** liandi转接口标志 */
				if(!liandiPortConn) {
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, result);
				} else {
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 
							EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), result);
					// Cleared after one use, so only the flow started from connectPortDevice tags
					// its reply with LIANDI_PORT_CONNECT in arg2.
					liandiPortConn = false;
				}
				// The cancel flag is reset so the next command does not start as cancelled; every
				// flow callback in this class ends the same way.
				SDKBtGloable.setCancelCommand(false);
				return true;
			}

			public boolean onShutdown(FlowNode currentNode) {
				// The failing step's "error" entry is sent when present and non-null; otherwise a
				// generic failure text. In both cases the cradle tag follows liandiPortConn as in
				// onFinish.
				AppLog.warn("TASK", "Task Stream ended. result object:["+ currentNode +"]");
				/** liandi转接口标志 */
				if (currentNode != null && currentNode.getTaskResult() != null
						&& currentNode.getTaskResult().containsKey("error") && currentNode.getTaskResult().get("error") != null) {
					// 发送msg，更新Activity UI等操作
					if (!liandiPortConn) {
						sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0,
								currentNode.getTaskResult().get("error"));
					} else {
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(),
								EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), currentNode.getTaskResult().get("error"));
						liandiPortConn = false;
					}
				} else {
					if (!liandiPortConn) {
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "连接失败");
					} else {
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
								EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), "连接失败");
						liandiPortConn = false;
					}
				}
				
				// After a failed full connection the controller is disconnected if still
				// connected, so the next command starts from a new connection.
				if (mBtControler != null && mBtControler.isConnected()) {
					// 断开连接
					mBtControler.disConnect(true);
				}
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}
	
	/**
	 * 连接返回并且成功后，执行快速连接业务流程<br>
	 * 需要时自动更新失效密钥，liandi转接口设备则初始化设备<br>
	 */
	private void fastConnection() {
		// Three outcomes in priority order: a pending key update, which checkKeyValidity
		// requested; a cradle controller, which runs InitDeviceTask; or an immediate success
		// report carrying the controller.
		if (mAutoUpdateKey) {
			// 自动更新失效密钥
			updateInvalidKey();
			// Cleared right after the update flow starts, so the update runs once per connection.
			mAutoUpdateKey = false;
		} else if (mBtControler instanceof LianDiPortController) {
			Map<String, Object> params = new HashMap<String, Object>();
			Flow currentFlow = new Flow();
			
			InitDeviceTask initDevice = new InitDeviceTask(this, servHandler, mBtControler, true);
			currentFlow.addTask(initDevice);
			// Cradle path: success returns the controller with LIANDI_PORT_CONNECT in arg2;
			// failure sends the error or a generic text with the same tag and closes the link.
			currentFlow.startAllTask(params, new FlowCallback() { 
				public boolean onFinish(Map<String, Object> result) {
					AppLog.info("posSDK", "onfinish");
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 
							EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), mBtControler);
					liandiPortConn = false;
					return true;
				}

				public boolean onShutdown(FlowNode currentNode) {
					/** liandi转接口标志 */
					if (currentNode != null && currentNode.getTaskResult() != null
							&& currentNode.getTaskResult().containsKey("error") && currentNode.getTaskResult().get("error") != null) {
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
								EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), currentNode.getTaskResult().get("error"));
						liandiPortConn = false;
					} else {
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
								EnumExtraCmdState.LIANDI_PORT_CONNECT.ordinal(), "连接失败");
						liandiPortConn = false;
					}
					if (mBtControler != null && mBtControler.isConnected()) {
						// 断开连接
						mBtControler.disConnect(true);
					}
					
					SDKBtGloable.setCancelCommand(false);
					return false;
				}
			});
		} else {
			// 发送msg，更新Activity UI等操作
			sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, mBtControler);
		}
		
	}
	
	/**
	 * Copies only the terminal id from the account member into the global member; nothing changes
	 * when either member is null.
	 */
	protected void saveTermId4Member() {
		SDKMemberEntity accountMember = SDKApplicationData.getInstance().getMember(this);
		SDKMemberEntity globeMember = SDKBtGloable.getMember();
		
		if (globeMember != null && accountMember != null) {
			globeMember.setTermId(accountMember.getTermId());
			SDKBtGloable.setMember(globeMember);
		}
	}
	
	/**
	 * 更新无效密钥
	 */
	private void updateInvalidKey() {
		// 保存termId
		saveTermId4Member();
		// Key refresh only: main key query, TMK update, key SSN and work key update, chained in
		// that order after saveTermId4Member has stored the account's terminal id; unlike
		// fullConnection it skips device init, parameters and IC data.
		Map<String, Object> params = new HashMap<String, Object>();
		Flow currentFlow = new Flow();
		
		QueryKeyInfoTask queryMainKey = new QueryKeyInfoTask(this, servHandler, mBtControler, "查询主密钥信息");
		currentFlow.addTask(queryMainKey);
		
		UpdateTMKTask updateTMK = new UpdateTMKTask(this, servHandler, mBtControler, "更新主密钥");
		updateTMK.setAppendTaskIndex(queryMainKey.getTaskIndex());
		currentFlow.addTask(updateTMK);
		
		GetSsnTask getSSN_key = new GetSsnTask(this, servHandler, "keySsn", mBtControler);
		getSSN_key.setAppendTaskIndex(updateTMK.getTaskIndex());
		currentFlow.addTask(getSSN_key);
		
		UpdateKeyTask updateTWK = new UpdateKeyTask(this, servHandler, mBtControler, "更新工作密钥");
		updateTWK.setAppendTaskIndex(getSSN_key.getTaskIndex());
		currentFlow.addTask(updateTWK);
		
		currentFlow.startAllTask(params, new FlowCallback() {

			public boolean onFinish(Map<String, Object> result) {
				// Success and failure are both reported as UPDATE_INVALID_KEY; a failure also
				// closes the link.
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				// 发送msg，更新Activity UI等操作
				sendServMsg(servHandler, EnumBtCommand.UPDATE_INVALID_KEY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "更新无效密钥成功");
				SDKBtGloable.setCancelCommand(false);
				return true;
			}

			public boolean onShutdown(FlowNode currentNode) {
				AppLog.info("TASK", "Task Stream ended. result object:["+ currentNode +"]");
				if (currentNode != null && currentNode.getTaskResult() != null
						&& currentNode.getTaskResult().containsKey("error") && currentNode.getTaskResult().get("error") != null) {
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, EnumBtCommand.UPDATE_INVALID_KEY.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, 
							currentNode.getTaskResult().get("error"));
				} else {
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, EnumBtCommand.UPDATE_INVALID_KEY.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "更新无效密钥失败");
				}
				if (mBtControler != null && mBtControler.isConnected())
					// 断开连接
					mBtControler.disConnect(true);
				
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}
	
	/**
	 * 初始化蓝牙连接
	 * @param name 设备名称
	 * @param address 蓝牙MAC
	 * @param version 版本号
	 * @param tp 连接类型
	 */
	@SuppressLint("NewApi")
	public void connectBtDevice(String name, String address, String version, int tp) {
		// Name, MAC and version go into SDKBtGloable, the state becomes CONNECTING and the
		// connected and auto-key flags are reset before any check, so a disabled adapter sends the
		// state back to NONE and reports BT_STATE_RECEIVED_DISABLE.
		AppLog.info("posSDK", "bt tp: " + tp + " " + connectTp);
		// connectTp is kept until the next connect call and decides in OnConnectAckSuccess what
		// runs after the link is up.
		if (connectTp != tp) {
			connectTp = tp;
		}
		SDKBtGloable.setMac(address);
		SDKBtGloable.setName(name);
		SDKBtGloable.setVersion(version);
		setServiceState(EnumBtServiceState.STATE_CONNECTING);
		isPosConnected = false;
		mAutoUpdateKey = false;
		
		// The adapter is looked up once and kept in mBtAdapter.
		if (mBtAdapter == null) {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
			setServiceState(EnumBtServiceState.STATE_NONE);
			onBluetoothDisabled();
			return;
		}

		SDKBtDevice sdkDevice = SDKTools.getBluetoothDevice(this);

		// 若已经连接成功，则不进行连接操作，直接反馈给activity已经连接成功
		if (mBtControler != null && mBtControler.isConnected() && address.equals(sdkDevice.getAddress())) {
			// Reuse path, taken when the controller is connected and the requested address equals
			// the saved device's. The link stays open, the controller gets a new base method bound
			// to the callback, and the state goes straight to PREPARED without running the
			// connectTp follow-up.
			AppLog.info("posSDK", "already connect success ,donot connect");
			mBaseMethod = BTDeviceCenter.createBaseMethod(SDKBtGloable.getName(), initBtCallback(), getApplicationContext(), mBaseMethod);
			mBtControler.setBaseMethod(mBaseMethod);
			
			// An invalid key only sets mAutoUpdateKey here; the update itself runs from
			// fastConnection after a later connect of type FAST_CONNECTION succeeds.
			boolean keyValidite = SDKTools.checkKeyValidity(address, this);
			AppLog.info("posSDK", "keyValidite = " + keyValidite);
			if (!keyValidite) {
				mAutoUpdateKey = true;
			}
			
			setServiceState(EnumBtServiceState.STATE_PREPARED);
			isPosConnected = true;
			// Reported as FAST_CONNECTION success even when tp asked for a full connection.
			sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "已经连接成功,不必再重新连接");
		} else {
			AppLog.info("posSDK", "connect");

			// The old controller is disconnected before a new one replaces it.
			if (mBtControler != null) {
				// 断开连接
				mBtControler.disConnect(true);
			}
			
			boolean keyValidite = SDKTools.checkKeyValidity(address, this);
			AppLog.info("posSDK", "Validite = " + keyValidite);
			if (!keyValidite) {
				mAutoUpdateKey = true;
			}
			
			// 连接的service状态更改
			flag_isBtConnecting = true;
			// The connecting flag is sent now; OnConnectAckSuccess or OnConnectAckFailed clear it
			// and send it again.
			sendServMsg(servHandler, EnumBtCommand.FLAG_ISBTCONNECTING.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, flag_isBtConnecting);

			// The previous mBaseMethod is passed to createBaseMethod, and the controller is then
			// built from the device name and this base method.
			mBaseMethod = BTDeviceCenter.createBaseMethod(SDKBtGloable.getName(), initBtCallback(), getApplicationContext(), mBaseMethod);
			mBtControler = BTDeviceCenter.buildController(name, mBaseMethod);

			// Returns at once; the outcome arrives through the connect-state listener set in
			// initBtCallback.
			mBtControler.connect(address);
		}
	}
	
	/**
	 * liandi转接口连接方式
	 * @param name 设备名称
	 * @param address 设备地址
	 * @param version 版本号
	 * @param tp 连接类型
	 * @param cradle 转接设备对象
	 * @param mHandler handler
	 */
	public void connectPortDevice(String name, String address, String version, int tp, Src100Printer cradle, Handler mHandler) {
		// Cradle counterpart of connectBtDevice: there is no adapter check and no address
		// comparison, so any connected controller is reused. liandiPortConn is set so the
		// follow-up flows tag their replies with LIANDI_PORT_CONNECT.
		if(connectTp != tp) {
			connectTp = tp;
		}
		AppLog.info("posSDK", "connectTp: " + connectTp + " ThisTp: " + tp);
		SDKBtGloable.setMac(address);
		SDKBtGloable.setName(name);
		SDKBtGloable.setVersion(version);
		setServiceState(EnumBtServiceState.STATE_CONNECTING);
		isPosConnected = false;
		mAutoUpdateKey = false;
		liandiPortConn = true;

		// 若已经连接成功，则不进行连接操作，直接反馈给activity已经连接成功
		if (mBtControler != null && mBtControler.isConnected()) {
			AppLog.info("posSDK", "already connect success ,donot connect");
			mBaseMethod = BTDeviceCenter.createBaseMethod(SDKBtGloable.getName(), initBtCallback(), getApplicationContext(), mBaseMethod);
			mBtControler.setBaseMethod(mBaseMethod);
			
			boolean keyValidite = SDKTools.checkKeyValidity(address, this);
			AppLog.info("posSDK", "keyValidite = " + keyValidite);
			if (!keyValidite) {
				mAutoUpdateKey = true;
			}
			
			setServiceState(EnumBtServiceState.STATE_PREPARED);
			isPosConnected = true;
			
			sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "已经连接成功,不必再重新连接");
		} else {
			
			flag_isBtConnecting = true;
			sendServMsg(servHandler, EnumBtCommand.FLAG_ISBTCONNECTING.ordinal(), 0, 0, flag_isBtConnecting);

			mBaseMethod = BTDeviceCenter.createBaseMethod(SDKBtGloable.getName(), initBtCallback(), getApplicationContext(), mBaseMethod);
			mBtControler = BTDeviceCenter.buildController(SDKBtGloable.getName(), mBaseMethod, cradle, mHandler);
			
			mBtControler.connect(address);
		}
	}
	
	/**
	 * 断开连接
	 * @param msg
	 */
	public void disConnect(boolean msg) {
		// Does nothing without a controller; the flag is passed to the controller unchanged.
		if (mBtControler != null) {
			mBtControler.disConnect(msg);
		}
	}
	
	/**
	 * 是否有蓝牙连接
	 * @return true-是, false-否
	 */
	public boolean isBluetoothConnected() {
		// False until a controller has been built.
		return mBtControler != null ? mBtControler.isConnected() : false;
	}
	
	/**
	 * 获取连接状态
	 * @return 连接状态，无控制器时为0
	 */
	public int getConnectedState() {
		// Returns 0 when no controller exists; otherwise the controller's own state code.
		return mBtControler != null ? mBtControler.getConnectedState() : 0;
	}

	/**
	 * The separate BT_STATE_RECEIVED_DISABLE notice lets the client tell a disabled adapter from a
	 * failed connect.
	 */
	private void onBluetoothDisabled() {
		// 蓝牙状态不可用
		sendServMsg(servHandler, EnumNoticeType.BT_STATE_RECEIVED_DISABLE.ordinal(), EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0,
				"当前蓝牙状态不可用");
	}
	
	/**
	 * 蓝牙是否可用
	 * @return true-可用 false-不可用
	 */
	@SuppressLint("NewApi")
	public boolean isBluetoothEnable() {
		// Reads the default adapter on each call instead of mBtAdapter, so it works before any
		// connect has cached one.
		boolean isAvailable = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			isAvailable = true;
		}
		
		return isAvailable;
	}
	
	/**
	 * 获取蓝牙对象
	 * @return 蓝牙对象
	 */
	public BTController getBtControler() {
		
		return mBtControler;
	}
	
	/**
	 * 发送命令
	 */
	@SuppressLint("NewApi")
	public boolean sendCommand(EnumBtCommand command, Map<String, Object> params, Callback callback) {
		// Central dispatcher: returns false only when the state check below stops the command, and
		// true after dispatch, even when the command's handler threw.
		boolean sendFlag = false;
		String version = null;
		
		AppLog.info("posSDK", "isPosConnected " + isPosConnected);
		// The state checks run only while isPosConnected is true; with no link every command goes
		// straight to the switch below.
		if (isPosConnected) {
			AppLog.info("posSDK", "getServiceState " + getServiceState());
			switch (getServiceState()) {
			// While connecting, the command is dropped and the connecting flag is reported as
			// true.
			case STATE_CONNECTING:
				sendServMsg(servHandler, EnumBtCommand.FLAG_ISBTCONNECTING.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0,
						true);
				return sendFlag;
			// In NONE the command is dropped and a reconnect starts from the name, MAC and version
			// in SDKBtGloable: FULL_CONNECTION when the saved device has an empty address,
			// FAST_CONNECTION otherwise.
			case STATE_NONE:
				if (SDKTools.getBluetoothDevice(this).getAddress().equals("")) {
					connectBtDevice(SDKBtGloable.getName(), SDKBtGloable.getMac(),
							SDKBtGloable.getVersion(), WorkFlowConstant.FULL_CONNECTION);
				} else {
					connectBtDevice(SDKBtGloable.getName(), SDKBtGloable.getMac(),
							SDKBtGloable.getVersion(), WorkFlowConstant.FAST_CONNECTION);
				}
				return sendFlag;
			// An earlier command is still being dispatched, so this one is dropped without a
			// message.
			case STATE_PROCESSING:
				return sendFlag;
			default:
				// Any other state, in practice PREPARED, marks the service busy until the dispatch
				// below returns.
				setServiceState(EnumBtServiceState.STATE_PROCESSING);
				break;
			}
		}
		
		try {
			AppLog.info("posSDK", "TalvatiaBluetoothService " + command.toString());
			switch (command) {
			//初始化账户
			case INIT_ACCOUNT:
				// Runs initAccount only while SDKBtGloable reports no initialized account; every
				// entry is optional, and a missing member or a short permission list makes
				// initAccount report failure. A null params map throws and is caught by the outer
				// handler.
				if (!SDKBtGloable.isInitAccount()) {
					SDKMemberEntity member = null;
					String cookie = null;
					List<Boolean> boolean_list = null;
					Callback f2Callback = null;
					if (params.containsKey("param_member")) {
						member = (SDKMemberEntity) params.get("param_member");
					}
					if (params.containsKey("param_cookie")) {
						cookie = (String) params.get("param_cookie");
					}
					if (params.containsKey("param_boolean_list")) {
						// Unchecked cast; createReverseMenu later reads this list as app
						// permission flags by index.
						boolean_list = (List<Boolean>) params.get("param_boolean_list");
					}
					
					if (params.containsKey("f2_callback")) {
						f2Callback = (Callback) params.get("f2_callback");
					}
					
					initAccount(cookie, member, boolean_list, f2Callback);
				} else {
					sendServMsg(servHandler, EnumBtCommand.INIT_ACCOUNT.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0,
							"账户已初始化");
				}
				break;
			case DISCOVERY_BT:
				// The command's ordinal becomes the what of the discovery reply.
				doDiscovery(command.ordinal());
				break;
			case CONNECT_BT:
				BluetoothDevice device = null;
				try {
					if (params.containsKey("param_btdevice")) {
						Object object_BD = params.get("param_btdevice");
						// A value that is not a BluetoothDevice throws ClassCastException, which
						// is logged, and no connect happens.
						device = (BluetoothDevice)object_BD;
						// Kept in mSelectedBD so fullConnection can pass the chosen device to its
						// tasks as "targetBD".
						this.mSelectedBD = new SDKBtDevice(device.getName(), device.getAddress());
					}
					if (params.containsKey("param_version")) {
						version = params.get("param_version").toString();
					}
					// 进行bt连接操作
					if (device != null) {
						connectBtDevice(device.getName(), device.getAddress(), version, WorkFlowConstant.FULL_CONNECTION);
					}
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case ORDER_PAYMENT:
				orderPayment(params);
				break;
			case GENERAL_SWIP:
				// A missing trade_code becomes the empty string, not null, so generalSwip's MAC
				// listener still builds MAC data.
				generalSwip(params != null && params.containsKey("trade_code") ? (String) params.get("trade_code") : "");
				break;
			case MOBILE_RECHARGE:
				phoneRecharge();
				break;
			case CARD_TRANSFER:
				bankCardTransfer(params);
				break;
			case FINANCE_CARD_BANLANCE:
			case CARD_BALANCE:
				// Both balance commands share cardBalance; the POS text comes from "param_posmsg"
				// when present.
				cardBalance(params == null || params.get("param_posmsg") == null
						? version : params.get("param_posmsg").toString());
				break;
			case FULL_CONNECTION:
				SDKBtDevice allConnect = SDKTools.getBluetoothDevice(this);
				AppLog.info("posSDK", "FULL_CONNECTION btDevice = " + allConnect);
				// A full connection uses the saved device; when none is found the failure goes out
				// with arg1 0.
				if (allConnect != null) {
					connectBtDevice(allConnect.getName(), allConnect.getAddress(), allConnect.getVersion(), WorkFlowConstant.FULL_CONNECTION);
				} else {
					sendServMsg(servHandler, EnumBtCommand.FULL_CONNECTION.ordinal(), 0, 0, "没有持久化存储蓝牙对象");
				}
				break;
			case FAST_CONNECTION:
				SDKBtDevice sdkDevice = SDKTools.getBluetoothDevice(this);
				AppLog.info("posSDK", "FAST_CONNECTION address = " + sdkDevice.getAddress() + " name: " + sdkDevice.getName());
				String sdkMemUser = "";
				String sdkMemMchnt = "";
				SDKMemberEntity newMemEnt = null;
				// A quick reconnect is allowed only when both members exist and the user code and
				// merchant code in SDKBtGloable equal those in SDKApplicationData; any change of
				// login or merchant ends in a failure that asks for a new search.
				if (sdkDevice != null) {
					newMemEnt = SDKApplicationData.getInstance().getMember(this);
					SDKMemberEntity memberEntity = SDKBtGloable.getMember();
					if (newMemEnt != null && memberEntity != null) {
						sdkMemUser = memberEntity.getUserCd();
						sdkMemMchnt = memberEntity.getMchntCd();
					}
				}
				
				if (newMemEnt != null) {
					AppLog.info("posSDK", "MchntCd: " + newMemEnt.getMchntCd() + " UserCd: " + newMemEnt.getUserCd() + " sdkMemMchnt: " 
											+ newMemEnt.getMchntCd() + " sdkMemUser: " + newMemEnt.getUserCd());
				}
				if (sdkDevice != null && newMemEnt != null && newMemEnt.getMchntCd() != null && newMemEnt.getUserCd() != null
						&& sdkMemMchnt.equals(newMemEnt.getMchntCd()) && sdkMemUser.equals(newMemEnt.getUserCd())) {
					// The saved name "liandi_port" selects the cradle path, which needs a
					// Src100Printer under "cradle_instance"; without one the fast connection
					// fails.
					if (!sdkDevice.getName().equals("liandi_port")) {
						// 使用指定的蓝牙对象进行连接操作
						connectBtDevice(sdkDevice.getName(), sdkDevice.getAddress(), sdkDevice.getVersion(), WorkFlowConstant.FAST_CONNECTION);
					} else {
						try {
							Src100Printer cradle = null;
							if (params.containsKey("cradle_instance")) {
								cradle = (Src100Printer) params.get("cradle_instance");
							}
							
							// 使用指定的转接设备进行连接操作
							if (cradle != null) {
								connectPortDevice("liandi_port", "liandi_port", "000000", WorkFlowConstant.FAST_CONNECTION, cradle, servHandler);
							} else {
								sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0,
										"快速连接失败,请搜索设备并重新连接");
							}
						} catch (Exception ex) {
							AppLog.error("posSDK", "参数获取失败" + ex);
						}
					}
				} else {
					AppLog.info("posSDK", "没有持久化存储蓝牙对象或者登录名,商户名有更改");
					sendServMsg(servHandler, EnumBtCommand.FAST_CONNECTION.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "快速连接失败,请搜索设备并重新连接");
				}
				break;
			case CANCEL_COMMAND:
				// Cancels with isActiveCancel false, so the cancel flag is not set, then sends
				// CANCEL_COMMAND success on servHandler 500 ms later.
				cancelCurrentCmd(false);
				servHandler.postDelayed(new Runnable() {
					
					public void run() {
						sendServMsg(servHandler, EnumBtCommand.CANCEL_COMMAND.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, null);
					}
				}, 500 );
				break;
			case SHOW_MESSAGE:
				try {
					// A missing timeout becomes 0 and a missing text null; a value of the wrong
					// type throws ClassCastException, which is only logged.
					showMessage(params.containsKey("param_timeout") ? (Integer) params.get("param_timeout") : 0, 
							params.containsKey("param_posmsg") ? (String) params.get("param_posmsg") : null);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case INIT_AND_GET_DEV_PARAMS:
				getDeviceParams();
				break;
			case GET_MAIN_KEY_INFO:
				queryKeyInfo();
				break;
			case MANUAL_UPDATE_PARAMS:
				manualUpdateParams(EnumBtCommand.MANUAL_UPDATE_PARAMS);
				break;
			case MANUAL_UPDATE_KEYS:
				manualUpdateKeys(EnumBtCommand.MANUAL_UPDATE_KEYS);
				break;
			case UPDATE_WORK_KEY:
				try {
					// Each key part may be absent and is then passed as null; the key index
					// defaults to 0.
					updateWorkingKeys(params.containsKey("param_pin") ? (byte[]) params.get("param_pin") : null, 
							params.containsKey("param_mac") ? (byte[]) params.get("param_mac") : null, 
							params.containsKey("param_des") ? (byte[]) params.get("param_des") : null, 
							params.containsKey("param_track") ? (byte[]) params.get("param_track") : null, 
							params.containsKey("param_index") ? (Integer) params.get("param_index") : 0, 
							params.containsKey("param_checkValue") ? (byte[]) params.get("param_checkValue") : null, 
							params.containsKey("param_version") ? (String) params.get("param_version") : version);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case UPDATE_MAIN_KEY:
				try {
					// Each entry must be stored as a Byte for the cast; absent entries default to
					// 0.
					updateMainKey(params.containsKey("posCmd1") ? (byte) params.get("posCmd1") : 0, 
							params.containsKey("posCmd2") ? (byte) params.get("posCmd2") : 0, 
							params.containsKey("posResp1") ? (byte) params.get("posResp1") : 0, 
							params.containsKey("posResp2") ? (byte) params.get("posResp2") : 0, 
							params.containsKey("kmsResp1") ? (byte) params.get("kmsResp1") : 0, 
							params.containsKey("kmsResp2") ? (byte) params.get("kmsResp2") : 0);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case UPDATE_DEV_PARAMS:
				try {
					updateDeviceParams(params.containsKey("param_time") ? (String) params.get("param_time") : null, 
							params.containsKey("param_mchntCd") ? (String) params.get("param_mchntCd") : null, 
							params.containsKey("param_termId") ? (String) params.get("param_termId") : null, 
							params.containsKey("param_mchntNm") ? (String) params.get("param_mchntNm") : null);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case GET_INPUT_MONEY:
				try {
					getInputMoney(params.containsKey("param_posmsg") ? (String) params.get("param_posmsg") : null);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case GET_MOBILE_NUMBER:
				try {
					getInputMobile(params.containsKey("param_posmsg") ? (String) params.get("param_posmsg") : null);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case GET_TRACK_INFO:
				try {
					getTrackInfo(params.containsKey("param_timeout") ? (Integer) params.get("param_timeout") : 0, 
							params.containsKey("param_posmsg") ? (String) params.get("param_posmsg") : null);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case GET_CIPHER_TEXT:
				try {
					getCipherText(params.containsKey("param_timeout") ? (Integer) params.get("param_timeout") : 0, 
							params.containsKey("param_posmsg") ? (String) params.get("param_posmsg") : null, 
							params.containsKey("param_cardNum") ? (String) params.get("param_cardNum") : null, 
							params.containsKey("param_accHash") ? (String) params.get("param_accHash") : version);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case GET_CARD_INFO:
				try {
					getCard_Info(params.containsKey("param_timeout") ? (Integer) params.get("param_timeout") : 0, 
							params.containsKey("param_posmsg") ? (String) params.get("param_posmsg") : null, 
							params.containsKey("param_cardtype") ? (String) params.get("param_cardtype") : null);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case GET_INPUT_TEXT:
				try {
					inputText(params.containsKey("param_msg") ? (String) params.get("param_msg") : null, 
							params.containsKey("param_type") ? (String) params.get("param_type") : version, 
							params.containsKey("param_minLength") ? (Short) params.get("param_minLength") : 0, 
							params.containsKey("param_maxLength") ? (Short) params.get("param_maxLength") : 0);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case SHOW_MENU_LIST:
				try {
					// The timeout must be stored as a Long here, unlike the Integer timeouts of
					// the other commands.
					showMenuList(params.containsKey("param_menu") ? (BtMenuGroup) params.get("param_menu") : null, 
							params.containsKey("param_timeout") ? (Long) params.get("param_timeout") : 0);
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case PROCESS_SECURITY_DATA:
				try {
					// The MAC arrives as a hex string and is converted to bytes before
					// processDataSecurity.
					processDataSecurity(params.containsKey("param_mactype") ? (String) params.get("param_mactype") : null
						, ByteTools.hexStringToBytes(params.containsKey("param_mac") ? (String) params.get("param_mac") : null));
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case QQ_RECHARGE:
				qqRechage();
				break;
			case WITHHOLD_MONEY_P:
				withholdMoney_p();
				break;
			case WITHHOLD_MONEY:
				withholdMoney(params);
				break;
			case WITHHOLD_SIGN:
				withholdSign(params);
				break;
			case CARD_TRANSFER_P:
				// The card model text, empty when absent, goes to the prepare step; CARD_TRANSFER
				// runs the transfer itself later with the caller's map.
				bankCardTransfer_p(params.containsKey("getCardNumModel") ? params.get("getCardNumModel").toString() : "");
				break;
			case GOLDEN_ACCOUNT_RECHARGE:
				goldenAccountRecharge(params);
				break;
			case CARD_REPAY_P:
				creditCardRepay_p(params.containsKey("getCardNumModel") ? params.get("getCardNumModel").toString() : "");
				break;
			case CARD_REPAY:
				creditCardRepay(params);
				break;
			case PRINT_LAST_MAKE_COLLECTIONS:
				// Last-collection printing passes null params, while PRINT_LAST_PAYMENT_SIGN hands
				// the caller's map on.
				printLastTrade(null);
				break;
			case PRINT_LAST_PAYMENT_SIGN:
				printLastTrade(params);
				break;
			case MAKE_COLLECTIONS:
				makeCollections(params);
				break;
			case PAYMENT_REPEAL:
				paymentRepeal(params);
				break;
			case PRINT_STATE_TEST:
				getPrinterStatus(params != null && params.containsKey("print_state_test") ? (Integer) params.get("print_state_test") : 0);
				break;
			case CHECK_MAC_AND_PRINT:
				try {
					checkMacAndPrint(params.containsKey("printData") ? (String) params.get("printData") : null, 
							params.containsKey("printMac") ? (String) params.get("printMac") : null);
				} catch (Exception ex) {
				}
				break;
			case FINANCE_REPAY:
				String repaymentNo = null;
				// params must not be null here; an absent repayment number is passed on as null.
				if (params.get("finance_repaymentNo") != null) {
					repaymentNo = params.get("finance_repaymentNo").toString();
				}
				AppLog.info("posSDK", repaymentNo);
				financeRepay(repaymentNo);
				break;
			case LIANDI_PORT:
				try {
					// A placeholder device with name and address "liandi_port" becomes mSelectedBD
					// for fullConnection's "targetBD"; a connection starts only when a cradle
					// instance is supplied.
					this.mSelectedBD = new SDKBtDevice("liandi_port", "liandi_port");
					
		        	Src100Printer cradle = null;
		        	if (params.containsKey("cradle_instance")) {
		        		cradle = (Src100Printer) params.get("cradle_instance");
		        	}
					
					// 使用指定的转接设备进行连接操作
					if (cradle != null) {
						connectPortDevice("liandi_port", "liandi_port", "000000", WorkFlowConstant.FULL_CONNECTION, cradle, servHandler);
					}
				} catch (Exception ex) {
					AppLog.error("posSDK", "参数获取失败" + ex);
				}
				break;
			case WECHAT_PAY:
				// Both scan payments share tradeScanImpl; WECHAT_PAY plugs in ConsumptionPayment
				// and ALIPAY plugs in AlipayPayment as the payment step.
				tradeScanImpl(params, new ConsumptionPayment(this, servHandler));
				break;
			case ALIPAY:
				tradeScanImpl(params, new AlipayPayment(this, servHandler));
				break;
			case CHANGE_STATE:
				tradeChangeState(params, new ChangeState(this, servHandler));
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			AppLog.error("posSDK", "发送指令失败"+ ex);
		}
		
		// PROCESSING is released as soon as dispatch returns, whether or not the flow or trade it
		// started has finished.
		if (getServiceState() == EnumBtServiceState.STATE_PROCESSING) {
			setServiceState(EnumBtServiceState.STATE_PREPARED);
		}
		// True means the command passed the state check, not that it succeeded.
		return true;
	}
	
	/**
	 * 扫码支付流程
	 * @param params 交易参数
	 * @param paymentTask 支付任务
	 */
	private void tradeScanImpl(Map<String, Object> params, FlowNode paymentTask) {
		Flow scanTradeFlow = new Flow();
		// The trailing false is passed to both SSN fetches of this flow, unlike the SSN steps of
		// the connection flows.
		GetSsnTask getScanCodeSsnTask = new GetSsnTask(this, servHandler, "tradeSsn", mBtControler, false);
		scanTradeFlow.addTask(getScanCodeSsnTask);
		paymentTask.setAppendTaskIndex(getScanCodeSsnTask.getTaskIndex());
		scanTradeFlow.addTask(paymentTask);
		// 再次获取流水并更新交易状态
		GetSsnTask getScanCodeSsnAgainTask = new GetSsnTask(this, servHandler, "tradeSsnAgain", mBtControler, false);
		getScanCodeSsnAgainTask.setAppendTaskIndex(paymentTask.getTaskIndex());
		scanTradeFlow.addTask(getScanCodeSsnAgainTask);
		ChangeState scanChangeStat = new ChangeState(this, servHandler);
		scanChangeStat.setAppendTaskIndex(getScanCodeSsnAgainTask.getTaskIndex());
		scanTradeFlow.addTask(scanChangeStat);
		// The reply command is fixed when the flow is built: ALIPAY for an AlipayPayment step,
		// WECHAT_PAY otherwise, with a matching failure text.
		final int scanCmd = (paymentTask instanceof AlipayPayment ? EnumBtCommand.ALIPAY : EnumBtCommand.WECHAT_PAY).ordinal();
		final String scanFailMsg = paymentTask instanceof AlipayPayment ? "支付宝支付失败" : "微信支付失败";
		scanTradeFlow.startAllTask(params, new FlowCallback() {
			
			public boolean onFinish(Map<String, Object> result) {
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				sendServMsg(servHandler, scanCmd, EnumCmdMsgType.SUCCESS.ordinal(), 0, result);
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
			
			public boolean onShutdown(FlowNode shudownTask) {
				AppLog.warn("TASK", "Task Stream ended. result object:["+ shudownTask +"]");
				// arg2 is COMMON_TRADE only when a ConsumptionPayment step stopped the flow; any
				// other step, AlipayPayment included, gives EMPTY.
				int commToTradeState = EnumExtraCmdState.EMPTY.ordinal();
				if (shudownTask instanceof ConsumptionPayment) {
					commToTradeState = EnumExtraCmdState.COMMON_TRADE.ordinal();
				}
				Map<String, Object> taskResult = shudownTask.getTaskResult();
				// Failures go out through sendServMsgDelay, 220 ms after the flow stops, while
				// success is sent at once.
				if (taskResult != null && taskResult.containsKey("error")) {
					// 延时发送
					sendServMsgDelay(servHandler, scanCmd, EnumCmdMsgType.FAILURE.ordinal(), 
							commToTradeState, shudownTask.getTaskResult().get("error").toString());
				} else {
					sendServMsgDelay(servHandler, scanCmd, EnumCmdMsgType.FAILURE.ordinal(), 
							commToTradeState, scanFailMsg);
				}
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}
	
	/**
	 * 交易状态更新流程
	 * @param params 交易参数
	 * @param stateTask 状态更新任务
	 */
	private void tradeChangeState(Map<String, Object> params, FlowNode stateTask) {
		// Two steps: fetch the trade SSN, then run the given state task; on failure arg2 is
		// COMMON_TRADE only when the ChangeState step stopped the flow.
		Flow changeStateFlow = new Flow();
		GetSsnTask getTradeSsnTask = new GetSsnTask(this, servHandler, "tradeSsn", mBtControler, false);
		changeStateFlow.addTask(getTradeSsnTask);
		stateTask.setAppendTaskIndex(getTradeSsnTask.getTaskIndex());
		changeStateFlow.addTask(stateTask);
		changeStateFlow.startAllTask(params, new FlowCallback() {
			
			public boolean onFinish(Map<String, Object> result) {
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				sendServMsg(servHandler, EnumBtCommand.CHANGE_STATE.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, result);
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
			
			public boolean onShutdown(FlowNode shudownTask) {
				AppLog.warn("TASK", "Task Stream ended. result object:["+ shudownTask +"]");
				int commToTradeState = EnumExtraCmdState.EMPTY.ordinal();
				if (shudownTask instanceof ChangeState) {
					commToTradeState = EnumExtraCmdState.COMMON_TRADE.ordinal();
				}
				Map<String, Object> taskResult = shudownTask.getTaskResult();
				if (taskResult != null && taskResult.containsKey("error")) {
					sendServMsgDelay(servHandler, EnumBtCommand.CHANGE_STATE.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
							commToTradeState, shudownTask.getTaskResult().get("error").toString());
				} else {
					sendServMsgDelay(servHandler, EnumBtCommand.CHANGE_STATE.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
							commToTradeState, "交易状态更新失败");
				}
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}
	
	/**
	 * 搜索蓝牙
	 * @param what
	 */
	@SuppressLint("NewApi")
	private void doDiscovery(int what) {
		// Returns without any message when the adapter is missing or off; otherwise it replies
		// success whether discovery was started now or was already running.
		BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
			return;
		}
		
		if(!mBtAdapter.isDiscovering()) {
			AppLog.info("posSDK", "startDiscovery");
			mBtAdapter.startDiscovery();
		}
		// 发送msg，更新Activity UI等操作
		sendServMsg(servHandler, what, EnumCmdMsgType.SUCCESS.ordinal(), 0, null);
	}
	
	/**
	 * 初始化显示消息
	 * @param timeOut 操作超时时间
	 * @param posMsg 提示信息
	 */
	private void showMessage(int timeOut, String posMsg) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnShowInfoReceivedListener(new VoidReceivedListener() {
					
					// The terminal's acknowledgement of the text is reported as SHOW_MESSAGE
					// success with no payload.
					public void onReceived() {
						sendServMsg(servHandler, EnumBtCommand.SHOW_MESSAGE.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(),
								0, null);
					}
				});
		
		// Like the other device calls below, the listener is set on the controller's callback
		// before the request goes out, so the reply reaches this listener; the request is sent
		// only while connected, and exceptions are only logged.
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.showMessage(timeOut, posMsg);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "Send message to pos failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 是否支持消息清除
	 * @return 未连接时为false
	 */
	public boolean isMessageClearSupport() {
		boolean isSupport = false;
		
		if (mBtControler != null && mBtControler.isConnected()) {
			isSupport = mBtControler.isMessageClearSupport();
		}
		
		return isSupport;
	}
	
	/**
	 * 取消当前命令操作
	 * @param isActiveCancel 是否主动取消
	 * @return 是否取消成功
	 */
	public boolean cancelCurrentCmd(boolean isActiveCancel) {
		// Returns false when no controller is connected or the controller refuses; the cancel flag
		// is set only after a cancel was attempted, and the flow callbacks reset it to false.
		boolean isSuccessful = false;
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				isSuccessful = mBtControler.cancelCurrentCmd();
				SDKBtGloable.setCancelCommand(isActiveCancel);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "Cancel current commond failed, cause by [" + e.getMessage() + "]");
		}
		
		return isSuccessful;
	}
	
	/**
	 * 获取输入手机号码
	 * @param posMsg POS机提示信息
	 */
	private void getInputMobile(String posMsg) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnInputTextCompleteReceivedListener(new StringReceivedListener() {
					
					@Override
					public void onReceived(String recvData) {
						
						String tempPhoneNum = "";
						String recgStr = (recvData == null ? "" : recvData);
						// Decided by the length of the entered text: 0 means the user skipped and
						// is success with a notice, exactly 11 is success with the number, and any
						// other length is failure.
						switch (recgStr.length()) {
						case 0:
							tempPhoneNum = "跳过输入手机号码";
							sendServMsg(servHandler, EnumBtCommand.GET_MOBILE_NUMBER.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 
									0, tempPhoneNum);
							break;
						case 11:
							tempPhoneNum = recgStr;
							sendServMsg(servHandler, EnumBtCommand.GET_MOBILE_NUMBER.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 
									0, recgStr);
							break;
						default:
							tempPhoneNum = "输入手机号码不正确";
							sendServMsg(servHandler, EnumBtCommand.GET_MOBILE_NUMBER.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
									0, tempPhoneNum);
							break;
						}
					}
				});
		
		try {
			// Asks the terminal for 0 to 11 characters, the same bounds the listener checks.
			mBtControler.inputText(posMsg, "3", (short)0, (short)11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取输入交易金额
	 * @param posMsg POS机提示信息
	 */
	private void getInputMoney(String posMsg) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnInputMoneyCompleteReceivedListener(new StringReceivedListener() {
					
					@Override
					public void onReceived(String receivedString) {
						AppLog.info("posSDK", "getInputAmount receivedString = " + receivedString);
						// The last two characters are the decimal part, so a null string or one of
						// two characters or fewer is reported as failure with an empty text.
						if (receivedString == null || receivedString.length() <= 2) {
							
							sendServMsg(servHandler, EnumBtCommand.GET_INPUT_MONEY.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 
									0, "");
							return;
						}
						int length = receivedString.length();
						String intergerS = receivedString.substring(0, length - 2);
						String decimalS = receivedString.substring(length - 2, length);
						// Example: "12345" splits into "123" and "45" and becomes ￥123.45;
						// "000105" becomes ￥1.05 because parseInt drops leading zeros. Non-digit
						// text throws NumberFormatException inside the listener.
						String showAmount = "￥" + Integer.parseInt(intergerS) + "." + decimalS;
						
						sendServMsg(servHandler, EnumBtCommand.GET_INPUT_MONEY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 
								0, showAmount);
					}
				});
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.inputMoney(posMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.error("posSDK", "inputMoney failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 获取刷卡输入交易密码加密后数据
	 * @param timeOut 输入超时时间
	 * @param posMsg POS机提示信息
	 * @param cardNum 卡号数据
	 * @param accHash 账户哈希
	 */
	private void getCipherText(int timeOut, String posMsg, String cardNum, String accHash) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnGetPwdReceivedListener(new ByteArrayReceivedListener() {
					
					@Override
					public void onReceived(byte[] receivedData) {
						
						// A null, empty or PRESS_CANCEL-length reply ends the step; the
						// PRESS_CANCEL length is reported as a cancelled entry and the others as a
						// failed entry.
						if (receivedData == null || receivedData.length <= 0
								|| receivedData.length == Constant.PRESS_CANCEL) {
							AppLog.info("posSDK", "getCipherText = " + SDKTools.bytesToHexString(receivedData));
							if (receivedData != null && receivedData.length == Constant.PRESS_CANCEL) {
								AppLog.info("posSDK", "取消输入密码");
								sendServMsg(servHandler, EnumBtCommand.GET_CIPHER_TEXT.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "取消输入密码");
							} else {
								AppLog.info("posSDK", "密码输入失败");
								sendServMsg(servHandler, EnumBtCommand.GET_CIPHER_TEXT.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "密码输入失败");
							}
							return;
						}
						
						// Any other reply is sent to the client as a hex string.
						String skey = ByteTools.bytesToHexString(receivedData);
						
						sendServMsg(servHandler, EnumBtCommand.GET_CIPHER_TEXT.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, skey);
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.getCipherText(timeOut, posMsg, cardNum, accHash);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "getCipherText failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 获取刷卡磁道信息
	 * @param timeOut 输入超时时间
	 * @param posMsg POS机提示信息
	 */
	private void getTrackInfo(int timeOut, String posMsg) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnGetTrackInfoReceivedListener(new GetTrackInfoReceivedListener() {
					
					@Override
					public void onReceived(byte[] receivedData, String version) {
						
						// Track bytes are sent as hex; a reply that SDKTools.checkString rejects
						// is reported as failure with a fixed text.
						final String skey = ByteTools.bytesToHexString(receivedData);
						if (SDKTools.checkString(skey)) {
							// 发送msg，更新Activity UI等操作
							sendServMsg(servHandler, EnumBtCommand.GET_TRACK_INFO.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, skey);
						} else {
							// 发送msg，更新Activity UI等操作
							sendServMsg(servHandler, EnumBtCommand.GET_TRACK_INFO.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "获取磁道信息失败");
						}
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.getTrackText(timeOut, posMsg);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "getTrackText failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 获取刷卡卡号信息
	 * @param timeOut 输入超时时间
	 * @param posMsg POS机提示信息
	 * @param cardType 卡类型
	 */
	private void getCard_Info(int timeOut, String posMsg, final String cardType) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnGetCardNumberReceivedListener(new StringReceivedListener() {
					
					@Override
					public void onReceived(String recvStr) {
						// A failure still carries the raw reply, which may be null or empty.
						if (SDKTools.checkString(recvStr)) {
							sendServMsg(servHandler, EnumBtCommand.GET_CARD_INFO.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, recvStr);
						} else {
							sendServMsg(servHandler, EnumBtCommand.GET_CARD_INFO.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, recvStr);
						}
					}
				});
		
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.getCard_Info(timeOut, posMsg, cardType);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "getCard_Info failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 获取打印机状态
	 * @param printStateTest 回传的测试标志
	 */
	private void getPrinterStatus(final int printStateTest) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnQueryPrinterStateReceivedListener(new IntReceivedListener() {
					
					@Override
					public void onReceived(int printerState) {
						// Every printer status reply uses FAILURE in arg1; the caller's test flag
						// comes back in arg2 and the status code in obj.
						sendServMsg(servHandler, EnumBtCommand.PRINT_STATE_TEST.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), printStateTest, printerState);
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.getPrinterStatus();
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "getPrinterStatus failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 获取输入信息
	 * @param recvMsg 提示信息
	 * @param type 输入类型
	 * @param minLength 最小输入长度
	 * @param maxLength 最大输入长度
	 */
	private void inputText(String recvMsg, String type, short minLength, short maxLength) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnInputTextCompleteReceivedListener(new StringReceivedListener() {
					
					@Override
					public void onReceived(String text) {
						// The entered text is passed on unchecked as success.
						sendServMsg(servHandler, EnumBtCommand.GET_INPUT_TEXT.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, text);
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.inputText(recvMsg, type, minLength, maxLength);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "inputText failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 发送菜单请求
	 * @param menuRoot 根菜单(第一层)
	 * @param timeOut 超时时间
	 */
	private void showMenuList(final BtMenuGroup menuRoot, long timeOut) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnGetMenuResultReceivedListener(new GetMenuResultReceivedListener() {
					
					// A menu item picked on the terminal arrives as an IBtMenuItem and is sent as
					// SHOW_MENU_LIST success.
					public void onReceived(IBtMenuItem result) {
						sendServMsg(servHandler, EnumBtCommand.SHOW_MENU_LIST.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, result);
					}
				});
		
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnInputTextCompleteReceivedListener(new StringReceivedListener() {
					
					@Override
					public void onReceived(String receivedString) {
						// 输入为空、小于1或超出菜单项数量时为true
						boolean isInvalidInput = true;
						int index = 0;
						try {
							if (receivedString != null && receivedString.length() > 0) {
								index = Integer.parseInt(receivedString);
								// Selection is 1-based: with 3 sub-items "3" is valid and "4" or
								// "0" is invalid; arg2 carries the parsed number, 0 for empty
								// input, and obj whether it was invalid. Non-numeric text throws,
								// is logged and sends nothing.
								isInvalidInput = index < 1 || !(index - 1 < menuRoot.getSubItems().size());
							}
							
							sendServMsg(servHandler, EnumBtCommand.SHOW_MENU_LIST.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), index, isInvalidInput);
						} catch (Exception e) {
							AppLog.error("posSDK", "输入有误，请重新选择 " + e);
						}
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.showMenuList(menuRoot, timeOut);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "showMenuList failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 获取设备参数
	 */
	private void getDeviceParams() {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnInitReceivedListener(new InitReceivedListener() {

					@Override
					public void onReceived(String[] params, boolean b) {
						AppLog.info("posSDK", "getDeviceParams result = " + b);
						
						// A null or empty parameter array sends nothing to the client.
						if (params != null && params.length > 0) {
							for (int i = 0; i < params.length; i++) {
								AppLog.info("posSDK", "getDeviceParams params = " + params[i]);
							}
							// 发送msg，更新Activity UI等操作
							sendServMsg(servHandler, EnumBtCommand.INIT_AND_GET_DEV_PARAMS.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, params);
						}
					}
				});
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.getDeviceParams();
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "device init failed, cause by [" + e.getMessage() + "]");
		}
	}

	/**
	 * 发送数据安全校验请求
	 * @param macType mac类型
	 * @param mac mac数据
	 */
	private void processDataSecurity(String macType, byte[] mac) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnSecurityReceivedListener(new ByteArrayReceivedListener() {
					
					@Override
					public void onReceived(byte[] receivedData) {
						String skey = ByteTools.bytesToHexString(receivedData);
						
						// A null hex result is only logged, so the client gets no failure reply.
						if (skey != null) {
							// 发送msg，更新Activity UI等操作
							sendServMsg(servHandler, EnumBtCommand.PROCESS_SECURITY_DATA.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, skey);
						} else {
							AppLog.info("posSDK", "获取数据安全MAC失败");
						}
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.processDataSecurity(macType, mac);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "processDataSecurity failed, cause by [" + e.getMessage() + "]");
		}
	}

	/**
	 * 通用刷卡流程：读卡、输密、取流水、计算mac、打印
	 */
	private void generalSwip(final String tradeCode) {
		// Five chained steps: read the card, take the PIN, fetch the trade SSN, build and process
		// MAC data, then print; the flow starts with no initial params.
		Flow currentFlow = new Flow();
		// 获取磁道信息
		GetTrackInfoTask getTrack = new GetTrackInfoTask(this, servHandler, tradeCode, "请刷卡或插IC卡", "", mBtControler);
		currentFlow.addTask(getTrack);
		// 获取交易密码
		GetCipherTextTask getPwd = new GetCipherTextTask(this, servHandler, "请在pos机上输入密码", "请输入密码:", null, tradeCode, mBtControler);
		getPwd.setAppendTaskIndex(getTrack.getTaskIndex());
		currentFlow.addTask(getPwd);
		// 获取交易流水
		GetSsnTask getSSN_trade = new GetSsnTask(this, servHandler, "tradeSsn", mBtControler);
		getSSN_trade.setAppendTaskIndex(getPwd.getTaskIndex());
		currentFlow.addTask(getSSN_trade);
		// 获取mac校验数据
		ProcessSecurityDataTask getAndCheckSSN_key = new ProcessSecurityDataTask(this, servHandler, null, mBtControler, new ProcessDataListener() {
			
			// Builds the MAC source from the trade code, the saved location, the account's
			// terminal id and merchant code and, when the previous step left it in
			// "result_getSSN", its SSN; with a null tradeCode it returns null.
			public String process(Map<String, Object> taskResult) {
				String catchData = null;
				MACEntity macEntity = new MACEntity();
				SDKMemberEntity tempMember = SDKApplicationData.getInstance().getMember(TalvatiaBluetoothService.this);
				
				// 判断是否交易
				if (tradeCode != null) {
					macEntity.setBusiCd(tradeCode);
					FyLocation location = FyLocationUtil.getLastSavedLocation(TalvatiaBluetoothService.this);
					
					macEntity.setLocationInfo(location.getLatitudeAndLontitude());
					macEntity.setTermId(tempMember.getTermId());
					macEntity.setMchntCd(tempMember.getMchntCd());
					
					if (taskResult != null && taskResult.containsKey("result_getSSN") && taskResult.get("result_getSSN") != null) {
						GetSrcSSNResult result = (GetSrcSSNResult) taskResult.get("result_getSSN");
						macEntity.setTxnSsn(result.getTxnSsn());
					}
					
					catchData = SDKTools.getMacResource(macEntity);
				}
				
				return catchData;
			}
		});
		getAndCheckSSN_key.setAppendTaskIndex(getSSN_trade.getTaskIndex());
		currentFlow.addTask(getAndCheckSSN_key);
		// 启动打印
		PrintTestTask startPrintMsgTask = new PrintTestTask(this, servHandler, mBtControler);
		startPrintMsgTask.setAppendTaskIndex(getAndCheckSSN_key.getTaskIndex());
		currentFlow.addTask(startPrintMsgTask);

		currentFlow.startAllTask(null, new FlowCallback() {
			
			public boolean onFinish(Map<String, Object> result) {
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				
				sendServMsg(servHandler, EnumBtCommand.GENERAL_SWIP.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, result);
				SDKBtGloable.setCancelCommand(false);
				return true;
			}

			@Override
			public boolean onShutdown(FlowNode shutdownTask) {
				AppLog.warn("TASK", "Task Stream ended. result object:["+ shutdownTask +"]");
				// Failure sends the stopping step's whole result map, not only its "error" entry.
				sendServMsg(servHandler, EnumBtCommand.GENERAL_SWIP.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, shutdownTask.getTaskResult());
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}
	
	/**
	 * 检验mac并打印交易信息
	 * @param responseData 与服务器连接返回数据
	 * @param macCheckData mac数据
	 */
	private void checkMacAndPrint(String responseData, String macCheckData) {
		// Any pending terminal command is cancelled first, and the print flow is posted to
		// servHandler to run 600 ms later rather than at once.
		cancelCurrentCmd(false);
		Flow currentFlow = new Flow();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("printData", responseData);
		params.put("printMac", macCheckData);
		PrintTask printTask = new PrintTask(this, servHandler, null, mBtControler);
		currentFlow.addTask(printTask);
		final Runnable runnable = new Runnable() {
			
			public void run() {
				currentFlow.startAllTask(params, new FlowCallback() {
					
					public boolean onFinish(Map<String, Object> result) {
						sendServMsg(servHandler, EnumBtCommand.CHECK_MAC_AND_PRINT.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "MAC校验成功");
						SDKBtGloable.setCancelCommand(false);
						return true;
					}

					public boolean onShutdown(FlowNode shudownTask) {
						sendServMsg(servHandler, EnumNoticeType.EXECUTION_FAILED.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "打印凭条失败");
						SDKBtGloable.setCancelCommand(false);
						return true;
					}
				});
			}
		};
		
		servHandler.postDelayed(runnable, 600L);
	}
	
	/**
	 * 手机充值金额选择菜单
	 * @return 菜单树
	 */
	public BtMenuGroup createPhoneMenu() {
		BtMenuGroup mBtMenuGroup = new BtMenuGroup("0", "root");
		
		mBtMenuGroup.addItem(new BtMenuLeaf("00001", "50元"));
		mBtMenuGroup.addItem(new BtMenuLeaf("00002", "100元"));
		mBtMenuGroup.addItem(new BtMenuLeaf("00003", "300元"));
		return mBtMenuGroup;
	}
	
	/**
	 * qq充值金额选择菜单
	 * @return 菜单树
	 */
	public BtMenuGroup createQQMenu() {
		BtMenuGroup mBtMenuGroup = new BtMenuGroup("0", "root");
		
		mBtMenuGroup.addItem(new BtMenuLeaf("00001", "10元"));
		mBtMenuGroup.addItem(new BtMenuLeaf("00002", "30元"));
		mBtMenuGroup.addItem(new BtMenuLeaf("00003", "50元"));
		mBtMenuGroup.addItem(new BtMenuLeaf("00004", "100元"));
		return mBtMenuGroup;
	}
	
	/**
	 * 手机号码充值
	 */
	private void phoneRecharge() {
		// Each trade method here builds a new trade object around the current controller and
		// handler; no instance is reused between calls.
		new MobileRecharge(this, mBtControler, servHandler).execute();
		
	}

	/**
	 * Q币充值交易
	 */
	private void qqRechage() {
		new QQRechage(this, mBtControler, servHandler).execute();
	}

	/**
	 * 订单支付交易
	 */
	private void orderPayment(Map<String, Object> params) {
		new OrderPayment(this, mBtControler, servHandler).execute(params);
	}
	
	/**
	 * 产生反结帐菜单
	 * @param handler 应用功能权限列表
	 * @return 菜单树
	 */
	private BtMenuGroup createReverseMenu(List<Boolean> handler) {
		
		// Index layout, as read below: 0 collection, 1 card repay, 2 phone recharge, 3 QQ
		// recharge, 4 last-trade print, 5 balance query; a list shorter than six throws.
		if (handler == null) {
			return null;
		}
		
		BtMenuGroup rootMenu = new BtMenuGroup("0", "root");
		// Example: [true, false, true, false, true, false] gives the collection leaf, a service
		// group holding only phone recharge, and the last-print group.
		if (handler.get(0)) {
			rootMenu.addItem(new BtMenuLeaf(EnumReverseMenu.POS_RECEIVE.getCode(), "收款"));
		}
		
		BtMenuGroup paymentService = null;
		// The service group is created only when at least one of its three services is allowed, so
		// it is never added empty.
		if (handler.get(1) || handler.get(2) || handler.get(3)) {
			paymentService = new BtMenuGroup("90001", "便民服务");
		}
		
		if (paymentService != null) {
			if (handler.get(1)) {
				paymentService.addItem(new BtMenuLeaf(EnumReverseMenu.CCARD_REPAY.getCode(), 
					EnumReverseMenu.CCARD_REPAY.getFuncNm()));
			}
			if (handler.get(2)) {
				paymentService.addItem(new BtMenuLeaf(EnumReverseMenu.PHONE_RECHARGE.getCode(), 
						EnumReverseMenu.PHONE_RECHARGE.getFuncNm()));
			}
			if (handler.get(3)) {
				paymentService.addItem(new BtMenuLeaf(EnumReverseMenu.Q_RECHARGE.getCode(), 
						EnumReverseMenu.Q_RECHARGE.getFuncNm()));
			}
			rootMenu.addItem(paymentService);
		}
		
		if (handler.get(4)) {
			BtMenuGroup finalPrintService = new BtMenuGroup("90002", "末笔打印");
			finalPrintService.addItem(new BtMenuLeaf(EnumReverseMenu.PRINT_LAST_A.getCode(),
					EnumReverseMenu.PRINT_LAST_A.getFuncNm()));

			rootMenu.addItem(finalPrintService);
		}
		
		if (handler.get(5)) {
			rootMenu.addItem(new BtMenuLeaf(EnumReverseMenu.BALANCE_QUERY.getCode(), EnumReverseMenu.BALANCE_QUERY.getFuncNm()));
		}
		
		return rootMenu;
	}
	
	/**
	 * Receives the outcome of the reverse menu shown after the terminal's collection request.
	 */
	private FlowCallback reverseUserSelectionCallBack = new FlowCallback() {
		
		public boolean onShutdown(FlowNode shutdownSource) {
			// With the link gone a generic failure text is sent instead of the step's error.
			if (!mBtControler.isConnected()) {
				sendServMsg(servHandler, EnumNoticeType.GENERAL_TEXT.ordinal(), EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "操作失败");
			} else if (shutdownSource != null) {
				Map<String, Object> stringObjectMap = shutdownSource.getTaskResult();
				if (stringObjectMap != null && stringObjectMap.containsKey("error")) {
					sendServMsg(servHandler, EnumNoticeType.GENERAL_TEXT.ordinal(), 
							EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, shutdownSource.getTaskResult().get("error").toString());
				} else {
					sendServMsg(servHandler, EnumNoticeType.GENERAL_TEXT.ordinal(), 
							EnumCmdMsgType.CONN_BTPOS_RESULT.ordinal(), 0, "获取用户选项失败");
				}
			}
			
			//重置该值
			SDKBtGloable.setCancelCommand(false);
			return true;
		}
		
		
		public boolean onFinish(Map<String, Object> stringObjectMap) {
			// A missing or null selection, or a code not matched below, runs nothing but still
			// resets the cancel flag.
			if (stringObjectMap != null && stringObjectMap.containsKey("result_getUserSelection")) {
				if (stringObjectMap.get("result_getUserSelection") != null) {
					String currentSelection = stringObjectMap.get("result_getUserSelection").toString();
					
					// Each choice is first offered to mF2Callback with the EnumReverseMenu ordinal
					// as what; the service runs the trade itself only when handleMessage returns
					// false.
					Message inner2ActivityMessage = new Message();
					if (EnumReverseMenu.POS_RECEIVE.getCode().equals(currentSelection)) {
						inner2ActivityMessage.what = EnumReverseMenu.POS_RECEIVE.ordinal();
						if (!mF2Callback.handleMessage(inner2ActivityMessage)) {
							makeCollections(null);
						}
						
					} else if (EnumReverseMenu.BALANCE_QUERY.getCode().equals(currentSelection)) {
						inner2ActivityMessage.what = EnumReverseMenu.BALANCE_QUERY.ordinal();
						if (!mF2Callback.handleMessage(inner2ActivityMessage)) {
							cardBalance(null);
						}
					} else if (EnumReverseMenu.PRINT_LAST_A.getCode().equals(currentSelection)) {
						inner2ActivityMessage.what = EnumReverseMenu.PRINT_LAST_A.ordinal();
						Log.i("dev", "msg.what:" + inner2ActivityMessage.what);
						if (!mF2Callback.handleMessage(inner2ActivityMessage)) {
							printLastTrade(null);
							Log.i("dev", "111");
						}
						
					} else if (EnumReverseMenu.Q_RECHARGE.getCode().equals(currentSelection)){
						inner2ActivityMessage.what = EnumReverseMenu.Q_RECHARGE.ordinal();
						if (!mF2Callback.handleMessage(inner2ActivityMessage)) {
							qqRechage();
						}
						
					} else if (EnumReverseMenu.PHONE_RECHARGE.getCode().equals(currentSelection)) {
						inner2ActivityMessage.what = EnumReverseMenu.PHONE_RECHARGE.ordinal();
						if (!mF2Callback.handleMessage(inner2ActivityMessage)) {
							phoneRecharge();
						}
					} else if (EnumReverseMenu.CCARD_REPAY.getCode().equals(currentSelection)) {
						inner2ActivityMessage.what = EnumReverseMenu.CCARD_REPAY.ordinal();
						if (!mF2Callback.handleMessage(inner2ActivityMessage)) {
							// Credit card repay starts with its prepare step and card model
							// "00000".
							creditCardRepay_p("00000");
						}
					}

				}
			}
			
			//重置该值
			SDKBtGloable.setCancelCommand(false);
			return true;
		}
	};
	
	/**
	 * 转账操作预发送
	 * @param cardNumModel 转账卡信息
	 * @see {@link #bankCardTransfer(Map)}
	 */
	private void bankCardTransfer_p(String cardNumModel) {
		// Only the prepare step; the transfer itself runs later through CARD_TRANSFER with the
		// caller's map.
		new BankCardTransfer(this, mBtControler, servHandler).prepare(cardNumModel);
	}
	
	/**
	 * 银行卡转账
	 */
	private void bankCardTransfer(Map<String, Object> params) {
		new BankCardTransfer(this, mBtControler, servHandler).execute(params);
	}

	/**
	 * 查询卡余额
	 * @param posMsg POS机提示信息
	 */
	private void cardBalance(String posMsg) {
		// The POS text goes to CardBalance; the reverse menu passes null.
		new CardBalance(this, mBtControler, servHandler, posMsg).execute();
	}

	/**
	 * 信用卡还款预发送
	 * @param cardNumModel 卡信息
	 * @see {@link #creditCardRepay(Map)}
	 */
	private void creditCardRepay_p(String cardNumModel) {
		new CreditCardRepay(this, mBtControler, servHandler).prepare(cardNumModel);
	}
	
	/**
	 * 信用卡还款
	 */
	private void creditCardRepay(final Map<String, Object> params) {
		new CreditCardRepay(this, mBtControler, servHandler).execute(params);
	}
	

	/**
	 * 还款结果查询
	 * @param repaymentNo 还款流水
	 */
	private void financeRepay(final String repaymentNo) {
		new FinanceRepay(this, mBtControler, servHandler, repaymentNo).execute();
	}
	
	/**
	 * 打印末笔交易凭条
	 * @param params 打印参数
	 */
	private void printLastTrade(Map<String, Object> params) {
		new PrintLastTrade(this, mBtControler, servHandler).execute(params);
	}
	
	/**
	 * 收款交易
	 */
	private void makeCollections(Map<String, Object> params) {
		new MakeCollections(this, mBtControler, servHandler).execute(params);
	}
	
	/**
	 * 支付撤销交易
	 * @param params 交易参数
	 */
	private void paymentRepeal(Map<String, Object> params) {
		
		new PaymentRepeal(this, mBtControler, servHandler).execute(params);
	}

	/**
	 * 金账户充值交易
	 */
	private void goldenAccountRecharge(Map<String, Object> params) {
		new GoldenAccountRecharge(this, mBtControler, servHandler).execute(params);
	}
	
	/**
	 * 自动扣款信息录入
	 */
	private void withholdMoney_p() {
		// prepare and execute run on separate WithholdMoney instances, started by WITHHOLD_MONEY_P
		// and WITHHOLD_MONEY.
		new WithholdMoney(this, mBtControler, servHandler).prepare();
	}
	
	/**
	 * 自动扣款交易
	 */
	private void withholdMoney(Map<String, Object> params) {
		
		new WithholdMoney(this, mBtControler, servHandler).execute(params);
	}
	
	/**
	 * 自动扣款签约
	 */
	private void withholdSign(Map<String, Object> params) {
		new WithholdSign(this, mBtControler, servHandler).execute(params);
	}
	
	/**
	 * 更新pos参数操作
	 * @param recvTime 日期和时间
	 * @param mchntCd 商户号
	 * @param termId 终端号
	 * @param mchntNm 商户名称
	 */
	private void updateDeviceParams(String recvTime, String mchntCd, String termId, String mchntNm) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnUpdateReceivedListener(new VoidReceivedListener() {
					
					@Override
					public void onReceived() {
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.UPDATE_DEV_PARAMS.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, null);
					}
				});
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				// Sent only while connected; the terminal's acknowledgement comes back as
				// UPDATE_DEV_PARAMS success without payload.
				mBtControler.updateDeviceParams(recvTime, mchntCd, termId, mchntNm);
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "issue deviceParams failed, cause by [" + e.getMessage() + "]");
		}
	}

	/**
	 * 更新工作密钥操作
	 * @param pinKey pin秘钥
	 * @param macKey mac秘钥
	 * @param desKey des秘钥
	 * @param trackKey track秘钥
	 * @param keyIndex 密钥索引
	 * @param checkValue 校验值
	 * @param version 版本号(未使用，改用SDKBtGloable中的版本号)
	 */
	private void updateWorkingKeys(byte[] pinKey, byte[] macKey, byte[] desKey, byte[] trackKey, int keyIndex, byte[] checkValue, String version) {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnIssueReceivedListener(new BooleanReceivedListener() {
					
					@Override
					public void onReceived(boolean b) {
						// The boolean result goes in obj while arg1 is SUCCESS either way, so the
						// client has to read obj to learn the outcome.
						AppLog.info("posSDK", "updateWorkingKeys result = " + b);
						// 发送msg，更新Activity UI等操作
						sendServMsg(servHandler, EnumBtCommand.UPDATE_WORK_KEY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, b);
					}
				});
		
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.updateWorkingKeys(pinKey, macKey, desKey, trackKey, keyIndex, checkValue, SDKBtGloable.getVersion());
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "issue workKey failed, cause by [" + e.getMessage() + "]");
		}
	}

	/**
	 * 手动更新密钥操作区
	 * @param command 命令
	 */
	private void manualUpdateKeys(EnumBtCommand command) {
		// Same chain as updateInvalidKey, plus the two IC data downloads between the TMK update
		// and the key SSN; replies use the given command.
		Flow currentFlow = new Flow();
		
		QueryKeyInfoTask queryMainKey = new QueryKeyInfoTask(this, servHandler, mBtControler, "查询主密钥信息");
		currentFlow.addTask(queryMainKey);
		
		UpdateTMKTask updateTMK = new UpdateTMKTask(this, servHandler, mBtControler, "更新主密钥");
		updateTMK.setAppendTaskIndex(queryMainKey.getTaskIndex());
		currentFlow.addTask(updateTMK);
		
		GetICDataTask getIcPublicKey = new GetICDataTask(this, servHandler, mBtControler, "ICpublickey", "MT16");
		getIcPublicKey.setAppendTaskIndex(updateTMK.getTaskIndex());
		currentFlow.addTask(getIcPublicKey);
		
		GetICDataTask getIcParams = new GetICDataTask(this, servHandler, mBtControler, "ICparams", "MT18");
		getIcParams.setAppendTaskIndex(getIcPublicKey.getTaskIndex());
		currentFlow.addTask(getIcParams);
		
		GetSsnTask getSSN_key = new GetSsnTask(this, servHandler, "keySsn", mBtControler);
		getSSN_key.setAppendTaskIndex(getIcParams.getTaskIndex());
		currentFlow.addTask(getSSN_key);
		
		UpdateKeyTask updateTWK = new UpdateKeyTask(this, servHandler, mBtControler, "更新工作密钥");
		updateTWK.setAppendTaskIndex(getSSN_key.getTaskIndex());
		currentFlow.addTask(updateTWK);
		
		currentFlow.startAllTask(null, new FlowCallback() {
			
			public boolean onFinish(Map<String, Object> result) {
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				// 发送msg，更新Activity UI等操作
				sendServMsg(servHandler, command.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, "更新密钥成功");
				SDKBtGloable.setCancelCommand(false);
				return true;
			}

			public boolean onShutdown(FlowNode shutdownTask) {
				AppLog.warn("TASK", "Task Stream ended. result object:["+ shutdownTask +"]");
				if (shutdownTask != null && shutdownTask.getTaskResult() != null
						&& shutdownTask.getTaskResult().containsKey("error") 
						&& null != shutdownTask.getTaskResult().get("error")) {
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, command.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, shutdownTask.getTaskResult().get("error"));
				} else {
					// 发送msg，更新Activity UI等操作
					sendServMsg(servHandler, command.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "更新密钥失败");
				}
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}

	/**
	 * 手动更新参数操作区
	 * @param command 命令
	 */
	private void manualUpdateParams(EnumBtCommand command) {
		// Parameter refresh: parameter SSN, then device init with false, then parameter update;
		// success carries the global member as obj.
		Flow currentFlow = new Flow();
		
		GetSsnTask getParamsSSN = new GetSsnTask(this, servHandler, "paramSsn", mBtControler);
		currentFlow.addTask(getParamsSSN);
		
		InitDeviceTask initDevice = new InitDeviceTask(this, servHandler, mBtControler, false);
		initDevice.setAppendTaskIndex(getParamsSSN.getTaskIndex());
		currentFlow.addTask(initDevice);
		
		UpdateDeviceParamsTask updateParams = new UpdateDeviceParamsTask(this, servHandler, mBtControler);
		updateParams.setAppendTaskIndex(initDevice.getTaskIndex());
		currentFlow.addTask(updateParams);
		
		currentFlow.startAllTask(null, new FlowCallback() {
			public boolean onFinish(Map<String, Object> result) {
				AppLog.info("TASK", "Task Stream finished. result:["+ result +"]");
				sendServMsg(servHandler, command.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, SDKBtGloable.getMember());
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
			
			public boolean onShutdown(FlowNode shutdownTask) {
				AppLog.warn("TASK", "Task Stream ended. result object:["+ shutdownTask +"]");
				if (shutdownTask != null && shutdownTask.getTaskResult() != null
						&& shutdownTask.getTaskResult().containsKey("error") 
						&& null != shutdownTask.getTaskResult().get("error")) {
					sendServMsg(servHandler, command.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, shutdownTask.getTaskResult().get("error"));
				} else {
					sendServMsg(servHandler, command.ordinal(), EnumCmdMsgType.FAILURE.ordinal(), 0, "更新参数失败");
				}
				SDKBtGloable.setCancelCommand(false);
				return true;
			}
		});
	}

	/**
	 * 主密钥更新操作区
	 * @param posOutCmd 首个pos数据请求命令
	 * @param posOutCmd2 第二个pos数据请求命令
	 * @param posInCmd 触发第二个请求的pos应答
	 * @param posInCmd2 表示更新完成的pos应答
	 * @param returnCmd 需下发KMS认证数据的应答
	 * @param returnCmd2 需更新主密钥的应答
	 */
	private void updateMainKey(final byte posOutCmd, final byte posOutCmd2, final byte posInCmd, final byte posInCmd2, final byte returnCmd, final byte returnCmd2) {
		// isMainKeyExist comes from the last queryKeyInfo; when it is true the update is skipped
		// and obj true is sent, whereas obj false on the other path means the key was just
		// written.
		if (isMainKeyExist) {
			sendServMsg(servHandler, EnumBtCommand.UPDATE_MAIN_KEY.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, true);
		} else {
			// Without a connected controller nothing is sent and the client gets no reply.
			if (mBtControler != null && mBtControler.isConnected()) {
				try {
					
					//获取pos认证数据
					((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
							.setOnUpdateTMKReceivedListener(new ByteArrayReceivedListener() {
								
								@Override
								public void onReceived(byte[] receivedData) {
									if (receivedData != null && receivedData.length > 0) {
										// First step of the exchange: the terminal's
										// authentication data goes to kmsSocket; an empty reply is
										// only logged.
										mBtControler.kmsSocket(receivedData);
									} else {
										AppLog.error("posSDK", "获取pos认证数据失败");
									}
								}
							});
					
					// Starts the exchange; the two listeners below are registered after this
					// request has been sent.
					mBtControler.getPosData(posOutCmd);
					
					//收发业务主密钥下载认证信息
					((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
							.setOnGetKMSReturnDataReceivedListener(new ByteArrayReceivedListener2() {

								@Override
								public void onReceived(byte[] receivedData, byte posResp) {
									try {
										// KMS replies are routed by the response byte: returnCmd
										// data goes to the terminal as approval data, returnCmd2
										// data becomes the new TMK, and other bytes are ignored.
										if (posResp == returnCmd) {
											mBtControler.issueKMSApproData(receivedData);
										} else if (posResp == returnCmd2){
											mBtControler.updateTMK(receivedData);
										}
									} catch (Exception e) {
										e.printStackTrace();
										AppLog.error("posSDK", "获取KMS数据失败");
									}
								}
							});
					
					((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
							.setOnGetPosRespReceivedListener(new BooleanReceivedListener2() {

								@Override
								public void onReceived(boolean b, byte posResp) {
									if (b) {
										// A positive posInCmd response requests the second data
										// block with posOutCmd2, posInCmd2 ends the exchange with
										// success and obj false, and a negative response is only
										// logged.
										if (posResp == posInCmd) {
											try {
												mBtControler.getPosData(posOutCmd2);
											} catch (Exception e) {
												e.printStackTrace();
												AppLog.error("posSDK", "获取主密钥下载认证失败");
											}
										} else if (posResp == posInCmd2){
											// 发送msg，更新Activity UI等操作
											sendServMsg(servHandler, EnumBtCommand.UPDATE_MAIN_KEY.ordinal(), 
													EnumCmdMsgType.SUCCESS.ordinal(), 0, false);
										}
									} else {
										AppLog.info("posSDK", "更新主密钥失败");
									}
									
								}
							});
				} catch (Exception e) {
					AppLog.error("posSDK", "updateMainKey failed, cause by [" + e.getMessage() + "]");
				}
			}
		}
	}
	
	/**
	 * 查询主密钥状态
	 */
	private void queryKeyInfo() {
		((FyBaseBtCallback) mBtControler.getBaseMethod().getCallbackInstance())
				.setOnQueryKeyInfoReceivedListener(new InitReceivedListener() {
					
					@Override
					public void onReceived(String[] params, boolean b) {
						// The last parameter is read as hex: 1 means a main key exists and any
						// other value means none. When the query failed or returned nothing, the
						// key is treated as existing.
						int mainKeySign = 1;
						if (b && params.length > 0) {
							mainKeySign = Integer.valueOf(params[params.length - 1], 16);
							AppLog.info("posSDK", "mainKeySign = " + mainKeySign);
							isMainKeyExist = (mainKeySign == 1 ? true : false);
							
							// 发送msg，更新Activity UI等操作
							sendServMsg(servHandler, EnumBtCommand.GET_MAIN_KEY_INFO.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, isMainKeyExist);
						} else {
							// 发送msg，更新Activity UI等操作
							isMainKeyExist = true;
							sendServMsg(servHandler, EnumBtCommand.GET_MAIN_KEY_INFO.ordinal(), EnumCmdMsgType.SUCCESS.ordinal(), 0, isMainKeyExist);
						}
					}
				});
		try {
			if (mBtControler != null && mBtControler.isConnected()) {
				mBtControler.queryKeyInfo();
			}
		} catch (Exception e) {
			AppLog.error("posSDK", "queryKeyInfo failed, cause by [" + e.getMessage() + "]");
		}
	}
	
	/**
	 * 发送handler消息
	 */
	public void sendServMsg(Handler handler, int what, int arg1, int arg2, Object obj) {
		AppLog.info("posSDK", " sendHandlerMsg what = " + what + " arg1 = " + arg1 + " arg2 = " + arg2);
		if (handler != null) {
			// Message.obtain takes a pooled message bound to the handler; with no handler the
			// message is only logged.
			Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
		} else {
			AppLog.info("posSDK", "未传handler对象或所传handler对象为null或出现异常");
		}
	}
	
	/**
	 * 延时220毫秒发送handler消息
	 */
	public void sendServMsgDelay(Handler handler, int what, int arg1, int arg2, Object obj) {
		AppLog.info("posSDK", " sendHandlerMsg what = " + what + " arg1 = " + arg1 + " arg2 = " + arg2);
		if (handler != null) {
			// Same fields as sendServMsg, delivered 220 ms later.
			handler.sendMessageDelayed(Message.obtain(handler, what, arg1, arg2, obj), 220L);
		} else {
			AppLog.info("posSDK", "未传handler对象或所传handler对象为null或出现异常");
		}
	}
	
	/**
	 * 百度定位监听，定位失败时按间隔重试
	 */
	private class MyLocationListener implements BDLocationListener {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix counts only with a non-blank city code and both coordinates different from
			// Double.MIN_VALUE.
			if (location != null && location.getCityCode() != null && location.getCityCode().trim().length() != 0
					&& location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
				AppLog.info("posSDK", "[" + getClass().getSimpleName() + "] requestLocation success. ");
				count = 0;
				onGetLocation(location);
			} else {
				// A saved location that FyLocationUtil reports as timed out is cleared by saving
				// null.
				if (FyLocationUtil.checkSavedLocationTimeout(TalvatiaBluetoothService.this)) {
					AppLog.info("posSDK", "[" + getClass().getSimpleName() + "] delete saved location.");
					FyLocationUtil.saveLocation(TalvatiaBluetoothService.this, null);
				}
				// count++ compares the old value: with reLocateTimes 3, failures at count 0, 1 and
				// 2 each schedule a retry after reLocationInterval, and the fourth resets count to
				// 0 and stops retrying until the next failed callback.
				if (count++ < FyLocationUtil.reLocateTimes) {
					servHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							requestLocation();
							AppLog.info("posSDK", "[" + getClass().getSimpleName() + "] requestLocation again <count:"
									+ count + ">");
						}
					}, FyLocationUtil.reLocationInterval);
				} else {
					// Logs the expected time of the next regular request, runnableInterval after
					// SDKTools.inspectionDate.
					AppLog.warn("posSDK", "[" + getClass().getSimpleName()
							+ "] requestLocation pause. there is no response.(next request at: "
							+ new Date(SDKTools.inspectionDate().getTime() + FyLocationUtil.runnableInterval) + " )");
					count = 0;
				}
			}
		}

		/**
		 * POI results are ignored.
		 */
		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}
}
