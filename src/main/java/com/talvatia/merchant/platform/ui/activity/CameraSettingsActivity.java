/*
 * Lets the user enter or pick a camera's UID, user name and password, connects to the camera
 * through the native P2P client, and on success opens the playback screen and submits the camera
 * details to the server. onCreate decides auto or manual mode, builds the views, fills in the
 * saved credentials, starts and binds the bridge service, and then runs an "init" task. The init
 * task's handler either connects at once (auto mode) or reveals the manual form. Status events
 * reach onCameraEvent and are re-posted to messageHandler, which updates the status label and
 * connectState, then opens playback, stops the session or counts retries. onDestroy cancels the
 * three tasks, frees the native client, and unbinds and stops the service.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.net.request.SubmitCameraInfoRequest;
import com.talvatia.merchant.platform.camera.BridgeService;
import com.talvatia.merchant.platform.camera.CameraSearchTask;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CameraEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.SubmitCameraInfoBean;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.AccountCameraStore;
import com.talvatia.merchant.platform.widget.DropdownMenu;

import java.util.ArrayList;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * 摄像机 参数设置界面
 */
public class CameraSettingsActivity
	extends ActionBarActivity
	implements View.OnClickListener, BridgeService.CameraDataListener, ActionBarActivity.ActionItemListener {

	/**
	 * 摄像机列表返回响应码
	 */
	private static final int REQUEST_CAMERA_LIST = 0x111;

	/**
	 * 播放界面返回响应码
	 */
	private static final int REQUEST_CAMERA_PLAY = 0x112;

	/**
	 * 扫描二维码界面返回响应码
	 */
	private static final int REQUEST_ZXING_SCAN = 0x113;

	/**
	 * Bundle key under which onCameraEvent stores the reporting device id; handleMessage reads it
	 * back into deviceId.
	 */
	private static final String KEY_DID = "did";

	/**
	 * Bundle key for the event's status parameter; onCameraEvent and messageHandler must use the
	 * same key.
	 */
	private static final String KEY_MSG_PARAM = "msgparam";

	/**
	 * 摄像机登录状态
	 */
	private int connectState;

	/**
	 * 是否自动登录
	 */
	private boolean autoConnect;

	private final int minRetries = 0;

	private final int maxRetries = 2;

	/**
	 * 以尝试登录次数
	 */
	private int retryCount;

	/**
	 * ID字段
	 */
	private EditText etCameraId;

	/**
	 * 用户名字段
	 */
	private EditText etCameraName;

	/**
	 * 密码字段
	 */
	private EditText etCameraPwd;

	/**
	 * 备注
	 */
	private EditText etRemark;

	/**
	 * 连接状态
	 */
	private TextView tvState;

	/**
	 * 查找
	 */
	private Button btnSearch;

	/**
	 * 扫描二维码
	 */
	private Button btnZxing;

	/**
	 * 开始连接
	 */
	private Button btnStart;

	/**
	 * 取消连接
	 */
	private Button btnCancel;

	/**
	 * 自动登录部分（全屏）
	 */
	private View autoConnectLayout;

	/**
	 * 摄像机 UID输入部份
	 */
	private View cameraIdLayout;

	/**
	 * 箭头图标
	 */
	private ImageView imgDetail;

	/**
	 * 消息分发器
	 */
	private Handler messageHandler;

	/**
	 * 摄像机ID（回调中）
	 */
	private String deviceId;

	/**
	 * 缓存的摄像机列表
	 */
	private ArrayList<CameraEntity> cameraList;

	/**
	 * 提交摄像机参数结果的处理器
	 */
	private MessageCodeHandler submitHandler;

	/**
	 * 提交用户摄像机参数任务
	 */
	private SubmitCameraInfoRequest submitTask;

	/**
	 * 初始化摄像机客户端任务
	 */
	private CameraSearchTask initTask;

	/**
	 * 连接摄像机任务
	 */
	private CameraSearchTask connectTask;

	/**
	 * 摄像机参数输入菜单
	 */
	private DropdownMenu cameraMenu;

	/**
	 * WebCam名信息
	 */
	private CameraEntity camera;

	/**
	 * WebCam摄像机类型
	 */
	private int cameraType = 1;

	/**
	 * WebCam摄像机接入类型
	 */
	private int cameraOption = 0xFFFF;

	/**
	 * 初始化任务的消息处理器
	 */
	private Handler initHandler;

	/**
	 * 连接任务的消息处理器
	 */
	private Handler connectHandler;

	/**
	 * 桥接服务是否已绑定
	 */
	private boolean serviceBound;

	/**
	 * 桥接服务连接器
	 */
	private ServiceConnection bridgeConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			// onDestroy calls unbindService only while this flag is true, so a disconnect here
			// makes it skip the unbind.
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			serviceBound = false;
		}
	};

	/**
	 * 连接摄像机
	 */
	private void connectCamera() {
		Intent intent = new Intent();
		// The auto path from initHandler reaches here without validateInputs, relying on
		// fillSavedCredentials having filled all three fields, which restoreState requires for
		// auto mode.
		String camera_user = etCameraName.getText().toString();
		String camera_pwd = etCameraPwd.getText().toString();
		String camera_id = etCameraId.getText().toString();

		// 0xFFFF marks an access type not yet chosen; the first connect replaces it with 1, and
		// later connects keep that value.
		if (cameraOption == 0xFFFF) {
			cameraOption = 1;
		}

		intent.putExtra("camera_option", cameraOption);
		intent.putExtra("cameraid", camera_id);
		intent.putExtra("camera_user", camera_user);
		intent.putExtra("camera_pwd", camera_pwd);
		intent.putExtra("camera_type", cameraType);
		// In auto mode the full-screen autoConnect layout is already showing, so the progress flag
		// appears only for manual connects.
		if(!autoConnect) {
			showInfoFlag(getString(R.string.on_connecting_to_camera), true);
		}
		// camera may already hold an entity picked from the camera list; it is reused and
		// overwritten with the typed values, so the saved and submitted data match the form.
		if (camera == null) {
			camera = new CameraEntity();
		}
		camera.setCameraUid(camera_id);
		camera.setCameraName(camera_user);
		camera.setCameraPwd(camera_pwd);
		// The retry count restarts on every new connect; messageHandler increments it on each
		// "connecting" status.
		retryCount = 0;

		BridgeService.setIpcamClientInterface(this);
		NativeCaller.Init();

		// 结束连接摄像机任务
		if (connectTask != null) {
			// Only one connect task runs at a time; the handler below is created once and shared
			// by every later task.
			connectTask.cancelTask(true);
		}

		if (connectHandler == null) {
			connectHandler = new Handler() {

				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
						case 0:
							String strResult = String.valueOf(msg.obj);
							int mErrorCode = 0;
							mErrorCode = Integer.parseInt(strResult);
							break;

						// -1 from the task returns the screen to the portrait manual form with the
						// action bar shown.
						case -1:
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							showActionBar();
							autoConnectLayout.setVisibility(View.GONE);
							break;

						default:
							super.dispatchMessage(msg);
							break;
					}
				}
			};
		}
		connectTask = new CameraSearchTask(connectHandler, "start", camera);
		connectTask.startTask();
	}

	/**
	 * Checks ID, then user name, then password, and stops at the first empty one, so only one
	 * error shows; with an empty ID and an empty password, only the ID field is marked.
	 */
	private boolean validateInputs() {
		boolean result = false;
		if (etCameraId.getText().toString().equals("")) {
			etCameraId.setError(getString(R.string.input_camera_id_error));

		} else if (etCameraName.getText().toString().equals("")) {
			etCameraName.setError(getString(R.string.input_camera_user_name_error));

		} else if (etCameraPwd.getText().toString().equals("")) {
			etCameraPwd.setError(getString(R.string.input_camera_user_pwd_error));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 启动bridgeService
	 */
	private void startBridgeService() {
		// Starting the service as well as binding it keeps it running apart from the binding,
		// which is why onDestroy both unbinds and calls stopService.
		startService(new Intent("com.talvatia.wpb.action.BRIDGE_SERVICE"));
		serviceBound = bindService(new Intent("com.talvatia.wpb.action.BRIDGE_SERVICE"), bridgeConnection, BIND_AUTO_CREATE);
	}

	/**
	 * 初始化摄像机客户端
	 */
	private void initCamera() {
		// 结束任务
		if (initTask != null) {
			// Cancels any earlier init task before a new one is started.
			initTask.cancelTask(true);
		}
		// 初始化任务
		if (initHandler == null) {
			initHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					// Every init result first dismisses the "initialising" dialog, then branches.
					dismissAllDialogs();
					switch (msg.what) {

						// -1 means initialisation failed: leave the auto-connect screen for the
						// portrait manual form.
						case -1:
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							showActionBar();
							autoConnectLayout.setVisibility(View.GONE);
							break;

						// 0 means initialised: auto mode connects straight away with the saved
						// credentials, otherwise the manual form is revealed.
						case 0:
							if (autoConnect) {
								hideActionBar();
								connectCamera();
							} else {
								showActionBar();
								autoConnectLayout.setVisibility(View.GONE);
							}
							break;

						default:
							super.dispatchMessage(msg);
							break;
					}
				}
			};
		}
		// Runs the init task with no camera; its result arrives on initHandler.
		initTask = new CameraSearchTask(initHandler, "init", null);
		initTask.startTask();


		if(!autoConnect) {
			showMessageFlag(getString(R.string.on_initing), true);
		}
	}

	/**
	 * 显示摄像机下拉菜单
	 */
	private void showCameraMenu() {
		// The menu is built once from cameraList as loaded in restoreState, so a camera saved
		// later in this activity does not appear until the activity is recreated.
		if (cameraMenu == null) {
			cameraMenu = new DropdownMenu(this, DropdownMenu.STYLE_DELETABLE);
			int count = cameraList.size();
			for (int i = 0; i < count; i++) {
				// Each item is labelled with the camera UID and carries the entity as its tag for
				// the listeners below.
				cameraMenu.addItem(new MenuItem(0, cameraList.get(i).getCameraUid(), 0, null, cameraList.get(i)));
			}
			cameraMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
				@Override
				public void onItemSelected(MenuItem item, int index) {
					CameraEntity entity = (CameraEntity) item.getTag();
					etCameraId.setText(entity.getCameraUid());
					etCameraName.setText(entity.getCameraName());
					etCameraPwd.setText(entity.getCameraPwd());
					if (cameraMenu != null) {
						cameraMenu.setSelectedIndex(index);
					}
				}
			});
			cameraMenu.setOnItemDeleteListener(new DropdownMenu.OnItemDeleteListener() {
				@Override
				public void onDelete(MenuItem item) {
					CameraEntity entity = (CameraEntity) item.getTag();
					// Deleting an item removes that camera from the account store by UID.
					AccountCameraStore.deleteCamera(CameraSettingsActivity.this, entity.getCameraUid());
				}
			});
		}

		// Anchored under the camera ID row.
		cameraMenu.showAt(cameraIdLayout, 0);
	}

	/**
	 * 提交摄像机保存的数据
	 */
	private void submitCameraInfo() {
		// 结束任务
		if (submitTask != null) {
			// Cancels any earlier submission before a new one is started.
			submitTask.cancel(true);
		}

		if (submitHandler == null) {
			submitHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					// Results that arrive after the activity has started finishing are dropped.
					if (isFinishing()) {
						return;
					}
					switch(msg.what) {
						// These four codes are consumed with no user feedback; any other code
						// falls through to the base MessageCodeHandler.
						case AppConstants.MSG_CONN_ERROR:
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_DATA_ERROR:
						case AppConstants.MSG_SUCCESS:
							break;
						default:
							super.dispatchMessage(msg);
					}
				}

				@Override
				public void onLoginTimeOut() {
					// The activity's timeout handling runs before the base handler's.
					handleLoginTimeout();
					super.onLoginTimeOut();
				}
			};
		}
		SubmitCameraInfoBean bean = new SubmitCameraInfoBean();
		// Assumes the application context is ApplicationData and that a member is logged in.
		MemberEntity entity = ((ApplicationData) getApplicationContext()).getMember();

		bean.setMchntCd(entity.getMchntCd());
		// A null terminal id or user code is sent as an empty string; the merchant code is passed
		// as it is.
		if (entity.getTermId() != null) {
			bean.setTermId(entity.getTermId());
		} else {
			bean.setTermId("");
		}
		if (entity.getUserCd() != null) {
			bean.setUserCd(entity.getUserCd());
		} else {
			bean.setUserCd("");
		}

		// Camera fields come from the entity that connectCamera filled at connect time; the remark
		// is read from its field at submit time.
		bean.setCameraId(camera.getCameraUid());
		bean.setCameraNm(camera.getCameraName());
		bean.setCameraPwd(camera.getCameraPwd());
		bean.setRemark(etRemark.getText().toString());

		submitTask = new SubmitCameraInfoRequest(submitHandler, bean);
		submitTask.start();
	}

	private void initViews() {
		// 初始化ActionBar
		setTitleText(getString(R.string.camera_setting));

		etCameraId = (EditText) findViewById(R.id.id);
		etCameraName = (EditText) findViewById(R.id.name);
		etCameraPwd = (EditText) findViewById(R.id.password);
		etRemark = (EditText) findViewById(R.id.remark);
		tvState = (TextView) findViewById(R.id.state);
		imgDetail = (ImageView) findViewById(R.id.detail);
		cameraIdLayout = findViewById(R.id.cameraIdLayout);
		autoConnectLayout = findViewById(R.id.autoConnect);
		btnSearch = (Button) findViewById(R.id.search);
		btnZxing = (Button) findViewById(R.id.zxing);
		btnStart = (Button) findViewById(R.id.start);
		btnCancel = (Button) findViewById(R.id.cancel);

		// Auto mode starts in landscape with no action bar so the autoConnect layout fills the
		// screen; otherwise that layout is hidden and the manual form shows.
		if (autoConnect) {
			hideActionBar();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			autoConnectLayout.setVisibility(View.GONE);
		}

		addLeftBackButton(this);
	}

	/**
	 * 初始化状态信息，数据等信息
	 */
	private void restoreState(Bundle savedState) {

		// 注册消息分发器
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				int param = data.getInt(KEY_MSG_PARAM);

				int msgCode = msg.what;
				// Every event overwrites deviceId, so StopPPPP in cancel, error handling and
				// onDestroy targets the last device that reported.
				deviceId = data.getString(KEY_DID);

				switch (msgCode) {
					case 0:
						// Maps the status to a label and to connectState: 2 while connecting or
						// initialising, 1 online, 0 for failed, disconnected, invalid id, offline
						// or timeout. An unlisted status keeps the unknown label and leaves
						// connectState unchanged.
						int resId = R.string.pppp_status_unknown;
						switch (param) {
							case 0:
								resId = R.string.pppp_status_connecting;
								connectState = 2;
								break;
							case 3:
								resId = R.string.pppp_status_connect_failed;
								connectState = 0;
								break;
							case 4:
								resId = R.string.pppp_status_disconnect;
								connectState = 0;
								break;
							case 1:
								resId = R.string.pppp_status_initialing;
								connectState = 2;
								break;
							case 5:
								resId = R.string.pppp_status_invalid_id;
								connectState = 0;
								break;
							case 2:
								resId = R.string.pppp_status_online;
								connectState = 1;
								break;
							case 6:
								resId = R.string.device_not_on_line;
								connectState = 0;
								break;
							case 7:
								resId = R.string.pppp_status_connect_timeout;
								connectState = 0;
								break;
						}
						// The label shows for every status; for status 2 (online), the credentials
						// are then saved as the last login and the camera is stored in the account
						// list.
						tvState.setText(resId);

						// 连接成功
						if (param == 2) {
							// 保存最后一次登录，登录的的信息
							ShareValueUtil.saveCameraCredentials(CameraSettingsActivity.this, camera.getCameraUid(), camera.getCameraName(), camera.getCameraPwd());

							// 保存摄像机信息
							AccountCameraStore.saveCamera(CameraSettingsActivity.this, camera);

							// Requests system parameters for the reporting device, then opens
							// playback; its result in onActivityResult decides whether this screen
							// stays or finishes.
							NativeCaller.PPPPGetSystemParams(deviceId, 4);
							dismissAllDialogs();
							Intent intent = new Intent("com.talvatia.wpb.action.CAMERA_PLAY");
							intent.putExtra("camera", camera);
							startActivityForResult(intent, REQUEST_CAMERA_PLAY);
							overridePendingTransition(0, 0);

							// Submits the camera details only after playback has been opened.
							submitCameraInfo();
						} 

						// Invalid id, connect failed, offline and timeout end the session and
						// return to the manual form; disconnect (4) does not.
						if (param == 5
								|| param == 3
								|| param == 6
								|| param == 7) {
							dismissAllDialogs();
							NativeCaller.StopPPPP(deviceId);

							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							showActionBar();
							autoConnectLayout.setVisibility(View.GONE);
						}

						if (param == 0) {
							// Each "connecting" report counts as one attempt.
							retryCount++;
							Log.v("cemlyzone", "mRetryCount =" + retryCount);
						}

						// Once connecting has been reported more than three times, the attempt is
						// abandoned on the fourth report: auto-login is switched off, the session
						// is stopped, the manual form is shown and the counter is reset.
						if (param == 0 && retryCount > 3) {
							ShareValueUtil.setCameraAutoLogin(CameraSettingsActivity.this, false);
							dismissAllDialogs();
							NativeCaller.StopPPPP(deviceId);

							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							showActionBar();
							autoConnectLayout.setVisibility(View.GONE);
							retryCount = 0;
						}

						break;
					default:
						break;
				}
			}
		};

		// Auto mode needs all three saved credentials to be non-empty and the auto-login flag to
		// be set; a saved ID and name with an empty password gives manual mode. A restored state
		// always carries is_auto, so on recreation this check is skipped and autoConnect keeps its
		// default false.
		if (savedState == null || !savedState.containsKey("is_auto")) {
			String[] credentials = ShareValueUtil.getCameraCredentials(this);
			boolean autoLogin = ShareValueUtil.isCameraAutoLogin(this);
			if (!(credentials[0].equals("") || credentials[1].equals("") || credentials[2].equals("")) && autoLogin) {
				autoConnect = true;
			} else {
				autoConnect = false;
			}
		}
		// The flag is set back to true right after it is read. Cancel, too many retries or a
		// successful return from playback clear it again, so the next launch starts in manual
		// mode.
		ShareValueUtil.setCameraAutoLogin(this, true);

		// 获取已保存的摄像机列表
		cameraList = AccountCameraStore.listCameras(this);
	}

	/**
	 * 显示已保存的摄像机信息
	 */
	private void fillSavedCredentials() {
		// Index 0 is the id, 1 the name and 2 the password; the id is always written, while an
		// empty name or password leaves its field untouched.
		String[] credentials = ShareValueUtil.getCameraCredentials(this);
		etCameraId.setText(credentials[0]);
		if (!credentials[1].equals("")) {
			etCameraName.setText(credentials[1]);
		}
		if (!credentials[2].equals("")) {
			etCameraPwd.setText(credentials[2]);
		}
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		// Action bar items are routed to onItemClick.
		setActionItemListener(this);

		btnSearch.setOnClickListener(this);
		btnZxing.setOnClickListener(this);
		btnStart.setOnClickListener(this);
		imgDetail.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		// Action 0 closes this screen; action 2 starts a manual connect, the same as the start
		// button.
		switch (item.getActionId()) {
			case 0:
				finish();
				break;
			case 2:
				// 手动开始连接
				autoConnect = false;
				if (validateInputs()) {
					connectCamera();

				} else {
					showInfo("输入内容未通过校验，请检查后再行提交");
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onDeviceStatus(String did, int status) {

	}

	@Override
	public void onCameraEvent(String dId, int msgCode, int param) {
		// Handing the event to messageHandler makes handleMessage run on the thread that created
		// it, the main thread in onCreate, where the views can be updated.
		Bundle data = new Bundle();
		Message msg = messageHandler.obtainMessage();

		msg.what = msgCode;
		data.putInt(KEY_MSG_PARAM, param);
		data.putString(KEY_DID, dId);
		msg.setData(data);
		messageHandler.sendMessage(msg);

		// Status events (code 0) are also broadcast with action "drop", carrying the status under
		// "ifdrop".
		if (msgCode == 0) {
			Intent intent = new Intent("drop");
			intent.putExtra("ifdrop", param);
			sendBroadcast(intent);
		}
	}

	@Override
	public void onCameraInfo(String did, String cameraId, String resolution, String version, String type,
	                         String powerPercent, String ledStatus) {
	}

	@Override
	public void onFrameData(String did, byte[] buf, int length) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CAMERA_LIST:
				if (resultCode == RESULT_OK) {
					// The chosen entity replaces camera, so connectCamera later reuses it; a null
					// name or password leaves that field unchanged.
					camera = data.getParcelableExtra("camera");
					etCameraId.setText(camera.getCameraUid());
					if (camera.getCameraName() != null) {
						etCameraName.setText(camera.getCameraName());
					}
					if (camera.getCameraPwd() != null) {
						etCameraPwd.setText(camera.getCameraPwd());
					}
					// Handled results return without calling super.
					return;
				}
				break;

			case REQUEST_CAMERA_PLAY:
				// An OK result from playback keeps this screen in the portrait manual form and
				// clears auto-login; any other result re-enables auto-login and closes this screen
				// too.
				if (resultCode == RESULT_OK) {
					ShareValueUtil.setCameraAutoLogin(this, false);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					showActionBar();
					autoConnectLayout.setVisibility(View.GONE);
					return;

				} else {
					ShareValueUtil.setCameraAutoLogin(this, true);
					finish();
					return;
				}

			case REQUEST_ZXING_SCAN:
				if (resultCode == RESULT_OK) {
					// The scanned value fills only the ID field.
					String cameraId = data.getStringExtra("extra_auth_number");
					etCameraId.setText(cameraId);
				}
				break;

		}

		// Unhandled request codes and non-OK list or scan results reach the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSearch) {
			startActivityForResult(new Intent("com.talvatia.wpb.action.CAMERA_LIST"), REQUEST_CAMERA_LIST);

		} else if (v == btnStart) {
			// 手动开始连接
			autoConnect = false;
			if (validateInputs()) {
				connectCamera();

			} else {
				showInfo("输入内容未通过校验，请检查后再行提交");
			}

		} else if (v == btnZxing) {
			startActivityForResult(new Intent("com.talvatia.wpb.action.ZXING_CAMERA"), REQUEST_ZXING_SCAN);

		} else if (v == imgDetail) {
			showCameraMenu();

		} else if (v == btnCancel) {
			// Cancel switches off auto-login, stops the session for the last reported device,
			// returns to the manual form and resets the retry count.
			ShareValueUtil.setCameraAutoLogin(this, false);
			dismissAllDialogs();
			NativeCaller.StopPPPP(deviceId);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			showActionBar();
			autoConnectLayout.setVisibility(View.GONE);
			retryCount = 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_settings);

		// Order matters: restoreState sets autoConnect, which initViews reads;
		// fillSavedCredentials needs the views; initCamera runs last because its handler uses
		// both.
		restoreState(savedInstanceState);
		initViews();
		fillSavedCredentials();
		bindClickListeners();

		startBridgeService();
		initCamera();
	}

	@Override
	protected void onDestroy() {
		// 结束提交参数任务
		if (submitTask != null) {
			// Each pending task is cancelled before the native client is freed.
			submitTask.cancel(true);
		}

		// 结束初始化任务
		if (initTask != null) {
			initTask.cancelTask(true);
		}

		// 结束连接摄像机任务
		if (connectTask != null) {
			connectTask.cancelTask(true);
		}

		// Stops the session for the last reported device, then releases the native client that
		// connectCamera initialised.
		NativeCaller.StopPPPP(deviceId);
		NativeCaller.Free();

		// 解绑bridgeService
		if (serviceBound) {
			serviceBound = false;
			unbindService(bridgeConnection);
		}
		connectState = 0;

		// Stops the service explicitly by class, since it was started as well as bound.
		Intent intent = new Intent();
		intent.setClass(this, BridgeService.class);
		stopService(intent);

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marks the saved state so that on recreation restoreState skips the auto-login check and
		// the screen stays in manual mode.
		outState.putBoolean("is_auto", false);
		super.onSaveInstanceState(outState);
	}

}
