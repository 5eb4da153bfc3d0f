/*
 * Abstract base activity that binds to the Bluetooth POS service, turns the service's messages
 * into dialogs and screen changes, and drives the connect and reconnect flow for its subclasses.
 * onCreate holds a partial wake lock and builds messageHandler. bindBtService then attaches that
 * handler to the service, sends INIT_ACCOUNT when a member is logged in, and calls the subclass
 * hook onBtServiceConnected. checkBtAndFastConnect either calls sendFastConnect or asks to enable
 * Bluetooth, in which case BluetoothStateReceiver calls sendFastConnect on STATE_ON. A successful
 * connection reply ends in onBtReady. The static userCancelled flag and the connecting and
 * fastConnecting flags carry state between the dialogs, the receiver and the handler.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.EnumNoticeType;
import com.talvatia.bluetooth.TalvatiaBluetoothService;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.bluetooth.util.EnumReverseMenu;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.session.SessionState;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.FunctionMarker;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.BluetoothConnectAnimationView;
import com.talvatia.merchant.platform.widget.BluetoothConnectDialog;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class BtBufferActivity extends ActionBarActivity {

	/**
	 * Millisecond durations offered to subclasses, e.g. TIMEOUT_4S = 4 * 1000 = 4000 ms.
	 */
	public static final int DELAY_2S = 2 * 1000;
	public static final int TIMEOUT_4S = 4 * 1000;
	public static final int TIMEOUT_5S = 5 * 1000;
	public static final int TIMEOUT_10S = 10 * 1000;

	protected BluetoothAdapter bluetoothAdapter;
	/**
	 * Set in onServiceConnected and cleared in onServiceDisconnected; every command path
	 * null-checks it because the binding arrives asynchronously and can be lost.
	 */
	public TalvatiaBluetoothService bluetoothService;

	protected NoticeDialog connectDialog;
	protected Dialog dialog;
	protected NoticeDialog messageDialog2;

	protected Map<String, Object> sdkParams;
	protected Handler messageHandler;
	protected EditText inputField;
	protected int currentState;
	protected TextView statusText;
	/**
	 * Cleared in handleNoticeMessage whenever a connection attempt is lost, fails or succeeds
	 * without a user cancel.
	 */
	protected boolean connecting = false;// 正在操作POS
	/**
	 * Set when the user leaves the unknown-address dialog for terminal settings; onResume consumes
	 * it exactly once.
	 */
	protected boolean pendingReconnect = false;
	protected TalvatiaBluetoothService.ServiceBinder serviceBinder;
	protected String pendingText;
	/**
	 * Refilled on each sendFastConnect: cleared, then given the member's user and merchant codes
	 * before FAST_CONNECTION is sent with it.
	 */
	protected Map<String, Object> commandParams = new HashMap<String, Object>();
	protected ApplicationData appData = null;
	/**
	 * True from the moment FAST_CONNECTION is actually sent until its SUCCESS or FAILURE reply;
	 * while true, a CONNECT_STATE_RECEIVED_LOST notice shows no failure dialog.
	 */
	protected boolean fastConnecting;
	protected String lastTitle = "";
	protected String lastContent = "";
	/**
	 * Static, so shared by every instance. The progress dialog's cancel sets it. The next connect
	 * success or failure notice then disconnects and resets it, the Bluetooth-on receiver skips
	 * auto-connect while it is set, and sendFastConnect resets it at the start.
	 */
	static protected boolean userCancelled = false;
	protected boolean autoReconnect = true;
	protected boolean disconnectRequested = false;
	private NoticeDialog scanDialog;
	private NoticeDialog btEnableDialog;// 蓝牙没打开对话框对象
	private BluetoothStateReceiver stateReceiver;
	private PowerManager.WakeLock wakeLock = null;// 保持CPU运行
	private BluetoothConnectDialog connectProgressDialog; /* 正在连接的对话框 */

	/**服务绑定处理*/
	protected ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			serviceBinder = (TalvatiaBluetoothService.ServiceBinder) service;

			bluetoothService = serviceBinder.getService();
			bluetoothService.setServiceHandler(messageHandler);

			SessionState.setBluetoothConnected(true);// 蓝牙连接状态
			SessionState.setBluetoothService(bluetoothService);
			Log.i("talvatiaSDK", "onServiceConnected  " + bluetoothService);
			// sendInitAccount reads fields of the member without a null check, so the call is
			// guarded here.
			if (ApplicationData.getInstance().getMember() != null) sendInitAccount(BtBufferActivity.this); // the SDK gets the logged-in member
			// bluetoothService is non-null from this point, so subclasses can start connecting
			// here.
			onBtServiceConnected();
		}

		public void onServiceDisconnected(ComponentName arg0) {
			// Only the reference is cleared; the values written to SessionState on connect stay as
			// they were.
			bluetoothService = null;
		}
	};

	/**
	 * activity与service连接成功后调用的方法:这时，才能连接蓝牙。
	 */
	protected abstract void onBtServiceConnected();

	/* 外部回调, 用于处理SDK以外的消息事件
	 * @return true - 此消息已处理，不再继续处理 */
	Handler.Callback	externalCallback	= new Handler.Callback() {
												// The default returns false, so every message goes
												// on to SDK handling; setExternalCallback swaps in a
												// subclass callback that can claim messages by
												// returning true.
												@Override
												public boolean handleMessage(Message msg) {
													return false;
												}
											};
	/**
	 * Passed to the SDK as f2_callback in sendInitAccount. It maps the menu code in msg.what to an
	 * intent action and opens that screen; unmapped codes return false and start nothing.
	 */
	Handler.Callback	sdkCallback			= new Handler.Callback() {
												@Override
												public boolean handleMessage(Message msg) {
													// 启动其他功能界面

													boolean handled = true;

													Intent intent = new Intent();

													String action = null;
													EnumReverseMenu reverseMenu = EnumReverseMenu.valueOf(msg.what);
													switch (reverseMenu) {
														case BALANCE_QUERY: // 有卡余额通知
															action = "com.talvatia.wpb.action.CARD_BALANCE";
															break;

														case PHONE_RECHARGE:
															action = "com.talvatia.wpb.action.PHONE_RECHARGE";
															break;

														case Q_RECHARGE:
															action = "com.talvatia.wpb.action.QQ_RECHARGE";
															break;

														case CCARD_REPAY:
															action = "com.talvatia.wpb.action.CREDIT_CARD_REPAY";
															break;

														case POS_RECEIVE:
															action = "com.talvatia.wpb.action.MAKE_COLLECTIONS";
															break;

														case PRINT_LAST_A:
															action = "com.talvatia.wpb.action.PRINT_LAST_TRADE";
															// Only last-trade printing carries an extra, a
															// print_type of TX02.
															intent.putExtra("print_type", "TX02");
															break;

														default:
															handled = false;
															break;
													}

													if (action != null) {
														intent.setAction(action);
														intent.putExtra("back_from_background", true); // 后台交易通知标记
														// CLEAR_TOP reuses an existing instance of the
														// target screen; the back_from_background extra
														// marks that the start came from this SDK callback.
														intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														if (!CommonUtils.isAppInForeground(BtBufferActivity.this)) {
															// Added only when the app is not in the foreground,
															// so the screen is started in a new task.
															intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														}
														startActivity(intent);
													}

													return handled;
												}
											};

	/**
	 * @return the bluetooth service
	 */
	public TalvatiaBluetoothService getBluetoothService() {
		return bluetoothService;
	}

	@Override
	protected void dismissDialogs() {

		AppLog.info("talvatiaSDK", "BtBufferActivity exitDialogs");
		super.dismissDialogs();
		if (this.scanDialog != null) {
			this.scanDialog.dismiss();
		}

		if (this.btEnableDialog != null) {
			this.btEnableDialog.dismiss();
		}

		if (this.connectDialog != null) {
			this.connectDialog.dismiss();
		}

		if (this.dialog != null) {
			this.dialog.dismiss();
		}

		if (this.messageDialog2 != null) {
			this.messageDialog2.dismiss();
		}
	}

	protected void bindBtService() {

		AppLog.info("talvatiaSDK", "main doBindService");
		// BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
		// serviceConnection.
		bindService(new Intent(this, TalvatiaBluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	protected void showCancelableProgress() {

		// A cancel sets userCancelled before disconnecting, so a connect result that still arrives
		// afterwards is torn down instead of reported.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				userCancelled = true;
				disconnectBt();
			}
		});
	}

	public void closeBtConnect() {

		AppLog.info("talvatiaSDK", "closeBTConnect mService " + bluetoothService);

		// Same call as disconnectBt, plus logging.
		if (bluetoothService != null) {
			// 连接关闭
			bluetoothService.disConnect(true);
		}
	}
	protected void enableBluetooth() {

			// getDefaultAdapter returns null on devices without Bluetooth; enable() is
			// asynchronous and completion arrives as ACTION_STATE_CHANGED in
			// BluetoothStateReceiver.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
	}

	/**
	 * 关闭蓝牙
	 */
	public void disableBluetooth() {

		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}

		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.disable();
		}
	}

	/**
	 * The service reports state 3 as connected; sendFastConnect treats 2 as still connecting.
	 */
	public boolean isBtConnected() {

		// 3: 已连接
		return bluetoothService != null && bluetoothService.getConnectedState() == 3;
	}

	/**
	 * 连接失败时调用的方法
	 */
	public void onBtConnectFailed() {

	}

	/**
	 * 连接断开时调用的方法
	 */
	public void onBtConnectLost() {

	}

	/**
	 * Only acts if an adapter was already fetched by another method and a scan is running.
	 */
	public void cancelBtDiscovery() {

		if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
	}

	public void showBtUnsetDialog() {

		// Positive choice: dismiss, register the state receiver before enabling so the STATE_ON
		// broadcast is not missed, then show the cancellable progress dialog.
		showConfirmSimple(getText(R.string.bluetooth_unset), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				// 监听蓝牙状态，以便蓝牙打开后自动开始操作
				registerBtStateReceiver();

				enableBluetooth();
				showCancelableProgress();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		}, false, false);
	}

	protected void registerBtStateReceiver() {

		// The null check makes repeated registration a no-op; onPause unregisters, so listening
		// lasts only while the activity is in front.
		if (stateReceiver == null) {
			try {
				stateReceiver = new BluetoothStateReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
				registerReceiver(stateReceiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void unregisterBtStateReceiver() {

		if (stateReceiver != null) {
			try {
				unregisterReceiver(stateReceiver);
				// The field is cleared only after a successful unregister, so a throwing
				// unregister leaves it set.
				stateReceiver = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * BluetoothStateReceiver handles STATE_ON by calling sendFastConnect, not this hook.
	 */
	public void onBtStateOn() {

	}

	public void onBtStateOff() {

	}

	/**
	 * Reached when sendFastConnect finds the device connected, after FAST_CONNECTION,
	 * FULL_CONNECTION or UPDATE_INVALID_KEY success, and 500 ms after a resume with
	 * pendingReconnect and state 3.
	 */
	public void onBtReady() {

	}

	/**
	 * 发送消息给POS显示
	 * @param param_timeout
	 * @param param_posmsg
	 */
	public void sendMessageToPos(int param_timeout, String param_posmsg) {
		try {
			// Sends only while connected; failures are logged and swallowed, so callers get no
			// signal.
			if (bluetoothService != null && isBtConnected()) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("param_timeout", param_timeout);
				params.put("param_posmsg", param_posmsg);
				bluetoothService.sendCommand(EnumBtCommand.SHOW_MESSAGE, params, null);
			}
		} catch (Exception e) {
			AppLog.error("Bluetooth", "Send message to pos failed, cause by [" + e.getMessage() + "]");
		}
	}

	/*
	* 处理提示性消息
	* */
	protected void handleNoticeMessage(Message msg) {
		EnumNoticeType sdkNotice = EnumNoticeType.valueOf(msg.what);// 根据message的what值转换成SDK通知类型
		// valueOf(int) may return a constant whose ordinal differs from the code; requiring
		// ordinal == what accepts only exact matches, e.g. what 4 passes only if the constant
		// found has ordinal 4.
		if (sdkNotice != null && (sdkNotice.ordinal() == msg.what)) { // 找到对应的可用的message
			Log.i("talvatiaSDK", "handleEnumNotice = " + sdkNotice.toString());
			switch (sdkNotice) {
				case GENERAL_TEXT:
					AppLog.info("talvatiaSDK", "GENERAL_TEXT " + msg.obj);
					break;
				case BT_STATE_RECEIVED_DISABLE:
					AppLog.info("talvatiaSDK", "BT_STATE_RECEIVED_DISABLE " + msg.obj);
					break;
				case CONNECT_STATE_RECEIVED_LOST:

					// A loss during fast connect is left to the FAST_CONNECTION FAILURE reply in
					// createMessageHandler, which shows its own dialog.
					if (!fastConnecting) {
						connecting = false;
						onBtConnectLost();
						showConnectFailedDialog();
					}
					break;
				case CONNECT_STATE_RECEIVED_FAILED:

					// The user already cancelled: the link is torn down silently and the flag is
					// reset so the next attempt reports normally.
					if (userCancelled) {
						if (bluetoothService != null) {
							bluetoothService.disConnect(true);// 用户已取消，断开连接
						}

						userCancelled = false;
					} else {
						connecting = false;
						// 关闭对话框
						hideDialogs();					
						onBtConnectFailed();
						showConnectFailedDialog();
					}

					break;
				// Success only clears the busy flag; readiness is signalled by the SUCCESS branch
				// of the command reply.
				case CONNECT_STATE_RECEIVED_SUCCESS:

					if (userCancelled) {

						if (bluetoothService != null) {
							bluetoothService.disConnect(true);// 用户已取消，断开连接
						}

						userCancelled = false;
					} else {
						connecting = false;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 弹出对话框
	 * 
	 * @param msg
	 * @param mContext
	 */
	protected void showFlowNodeDialog(final Message msg, EnumBtCommand cmdCode, Context mContext) {

		AppLog.info("talvatiaSDK", "showDialog4SDKFlowNode  mContext = " + mContext);
		AppLog.info("talvatiaSDK", "cmdCode = " + cmdCode);

		// Only these command codes show the progress text; all others show nothing.
		switch (cmdCode) {
			case INIT_AND_GET_DEV_PARAMS:// 终端初始化
			case GET_MAIN_KEY_INFO: // 获取主密钥信息
			case UPDATE_MAIN_KEY: // 更新主密钥
			case UPDATE_DEV_PARAMS:// 更新设备参数
			case UPDATE_WORK_KEY:// 更新工作密钥
			case GET_INPUT_MONEY: // 获取输入金额
			case GET_TRACK_INFO: // 获取磁道信息
			case GET_CIPHER_TEXT: // 获取磁道交易密文
			case GET_SSN:// 获取POS流水号
			case GET_USER_SELECTION:// 提示用户确认或者取消
			case GET_INPUT_TEXT:// 提示文字输入
			case CHECK_MAC_AND_PRINT: // 获取验证MAC和打印header、footer,并打印对账单
			case GET_CARD_INFO: // 从POS中读取IC卡信息
			case WECHAT_PAY:// 微信支付
			case ALIPAY:// 支付宝支付交易
			case TRANS_REVERSE:// 冲正
			case GET_IC_DATA:// 终端更新IC卡数据
			case IC_TC:// IC卡TC处理
				// String concatenation turns a null obj into the text "null".
				final String msgText = msg.obj + "";
				AppLog.info("talvatiaSDK", msgText + " " + isFinishing());
				{
					// After 200 ms, isFinishing is checked again so no dialog opens on a closing
					// activity; cancelling stops only the current command and keeps the link.
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (!isFinishing()) {
								DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {

										if (bluetoothService != null) {
											bluetoothService.cancelCurrentCmd(true);// 点击取消，取消当前指令，但不断开
										}

										AppLog.info("talvatiaSDK", "mService.cancelCurrentCmd");
									}
								};
								showTipsCancelable(msgText, listener);
							}
						}
					}, 200);
					break;
				}
			default:
				break;
		}
	}

	public void setBluetoothService(TalvatiaBluetoothService bluetoothService) {

		this.bluetoothService = bluetoothService;
	}

	public void showResultDialog(String text, int tone, boolean success) {

		// Both outcomes go to the main screen on dismiss with CLEAR_TOP; the activity finishes
		// unless it implements FunctionMarker, the same rule used by the other dialogs here.
		if (success) {// 成功
			showTipsWithDismiss(text, tone, new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					Intent intent = new Intent(getMainAction(ApplicationData.getInstance().getMember()));// 跳转到主页
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					if (!(BtBufferActivity.this instanceof FunctionMarker)) {

						finish();
					}
				}
			});
		} else {// 失败
			showWarningWithDismiss(text, tone, new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {

					Intent intent = new Intent(getMainAction(ApplicationData.getInstance().getMember()));// 跳转到主页
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					if (!(BtBufferActivity.this instanceof FunctionMarker)) {

						finish();
					}
				}
			});
		}
	}

	public String getSdkCookie() {

		// Reads the same SessionState value that setCookie writes.
		return SessionState.getOperatorId();
	}

	public void showConnectFailedDialog() {

		// Clears every dialog first so this one stands alone. The positive button opens terminal
		// settings; both buttons finish the activity unless it implements FunctionMarker.
		dismissDialogs();

		showWarningConfirm(getText(R.string.bluetooth_connect_failed), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();

				Intent intent = new Intent("com.talvatia.wpb.action.TERMINAL_SETTINGS_3");
				startActivity(intent);

				if (!(BtBufferActivity.this instanceof FunctionMarker)) {

					finish();
				}
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

				dialog.dismiss();

				if (!(BtBufferActivity.this instanceof FunctionMarker)) {

					finish();
				}
			}
		}, false, false);
	}
	
	/**
	 * 判断蓝牙是否开启，去连接蓝牙
	 */
	public void checkBtAndFastConnect() {

			// With no adapter at all, this also goes to the enable dialog.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				// 已经启用了蓝牙，直接开始操作
				sendFastConnect();
			} else {
				// 蓝牙未开启，去开启
				showBtUnsetDialog();
			}
	}
	/**
	 * Returns 0 while the service is still connecting (state 2), where only the progress dialog is
	 * shown; 1 when no device address is stored and checkBtAddress has shown its dialog; 2 when an
	 * address exists. Example: address set, service not connected: progress shown, FAST_CONNECTION
	 * queued for 300 ms later, result 2.
	 */
	protected int sendFastConnect() {
		int result = 0;

		// A fresh attempt must not inherit an earlier cancel.
		userCancelled = false;
		AppLog.info("talvatiaSDK", "sendFastConn");

		if (bluetoothService != null && bluetoothService.getConnectedState() == 2) {// 蓝牙正在连接的状态，就显示dialog，不再下发指令。
			showCancelableProgress();
		} else {
			// 判断设备地址是否有效
			boolean result2 = checkBtAddress(true);
			AppLog.info("talvatiaSDK", "checkBluetoothInited result = " + result2);
			if (result2) {
				if (isBtConnected()) {
					onBtReady();// 蓝牙已连接，直接调用onBtReady
				} else {
					// 蓝牙断开，就显示dialog，连接上便不再显示。
					showCancelableProgress();
					commandParams.clear();
					// Requires the application object to be ApplicationData with a logged-in
					// member; getMember() is dereferenced directly.
					appData = (ApplicationData) getApplicationContext();
					commandParams.put("sdk_usercd", appData.getMember().getUserCd());
					commandParams.put("sdk_mchntcd", appData.getMember().getMchntCd());
					// The service is checked again when the 300 ms runnable runs, and
					// fastConnecting is set only when the command is actually sent.
					mainHandler.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (bluetoothService != null) {
								fastConnecting = true;
								bluetoothService.sendCommand(EnumBtCommand.FAST_CONNECTION, commandParams, null);
							}
						}
					}, 300);
				}
				result = 2;
			} else {
				result = 1;
				// 设备地址无效，已经弹出dialog提示了，就什么都不要做了。
			}
		}
		return result;
	}
	
	protected Handler createMessageHandler() {
		
		AppLog.info("talvatiaSDK", getClass().getSimpleName() + " initHandler");
		// Receives the service's replies: arg1 carries the message type, and what carries a
		// command or notice code.
		return new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				{

					// The log decodes what as a notice type when arg1 is 8, otherwise as a
					// command.
					AppLog.info("TradeSdkMessage", "[msg] what:" + (msg.arg1 == 8 ? EnumNoticeType.valueOf(msg.what) : EnumBtCommand
					        .valueOf(msg.what)) + ", " + "arg1:" + msg.arg1 + ", " + "arg2:" + msg.arg2 + ", " + "obj:"
					        + msg.obj);
				}

				// A finishing activity skips the external callback and falls through to default
				// handling; otherwise a callback returning true consumes the message.
				if (isFinishing() || !externalCallback.handleMessage(msg)) {
					EnumBtCommand cmdCode = toBtCommand(msg.what);

					EnumCmdMsgType cmdMsgType = toCmdMsgType(msg.arg1);// 根据message的arg1值转换成SDK消息类型

					switch (cmdMsgType) {
						case SUCCESS:// 执行返回成功

							switch (cmdCode) {
								// No break: FAST_CONNECTION success clears its flag, then
								// continues through the terminal-id update and into hideDialogs
								// and onBtReady.
								case FAST_CONNECTION :
									fastConnecting = false;
								case FULL_CONNECTION :// 全连接成功

									String[] arrinfoPos = SDKTools.getPOSInfo(BtBufferActivity.this);
									// Index 1 of the POS info is taken as the terminal id; with
									// fewer than 2 entries the member's id stays unchanged.
									if (arrinfoPos != null && arrinfoPos.length >= 2) {

										ApplicationData.getInstance().getMember().setTermId(arrinfoPos[1]);
									}

									AppLog.info("Bluetooth", "当前连接成功的pos的终端号是 "
									        + ApplicationData.getInstance().getMember().getTermId());
								case UPDATE_INVALID_KEY :// 更新密钥成功
									hideDialogs();
									onBtReady();
									break;

								default :
									break;
							}
							break;

						case FAILURE:// 执行返回失败

							// Every FAILURE branch returns true itself, so control never reaches
							// CURRENT_DOING_MSG.
							switch (cmdCode) {
								case FULL_CONNECTION :// 全连接失败
									hideDialogs();
									String msgContent = msg.obj + "";
									showConfirmCallback(msgContent, new Handler.Callback() {
										@Override
										public boolean handleMessage(Message msg) {
											if (!(BtBufferActivity.this instanceof FunctionMarker)) {
												finish();
											}
											return false;
										}
									});
									return true;
								case FAST_CONNECTION :// 快速连接失败
									fastConnecting = false;
									hideDialogs();
									showConfirmCallback("快速连接失败，前往搜索可用设备", new Handler.Callback() {
										@Override
										public boolean handleMessage(final Message msg) {

											startActivity(new Intent(BtBufferActivity.this, TerminalSettins3Activity.class));
											return false;
										}
									});
									return true;
								case UPDATE_INVALID_KEY:// 更新密钥失败
								case FORCE_UPDATE_ICDATA:// 下载IC卡数据失败
                                    hideDialogs();
									String updateMainKeyFaileDlgHint = cmdCode == EnumBtCommand.UPDATE_INVALID_KEY ? "更新密钥失败, 请检查设备连接或前往设置界面更新。" : "更新IC卡数据失败, 请检查设备连接或前往设置界面更新。";
									showConfirmCallback(updateMainKeyFaileDlgHint, new Handler.Callback() {
										@Override
										public boolean handleMessage(final Message msg2) {
											Intent intent2KY3 = new Intent(BtBufferActivity.this, TerminalSettins3Activity.class);
											startActivity(intent2KY3);
											return false;
										}
									});
									return true;
								// Dialogs are hidden now and again inside the posted runnable,
								// just before the inherited handleLoginTimeout runs.
								case LOGIN_TIMEOUT:// 登录超时
									try {
										hideDialogs();
										mainHandler.post(new Runnable() {

											public void run() {
												hideDialogs();
												handleLoginTimeout();
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
									return true;
								default:
									return true;
							}

						case CURRENT_DOING_MSG:// 正在执行的提示信息
							showFlowNodeDialog(msg, cmdCode, BtBufferActivity.this);
							break;

						case CONN_BTPOS_RESULT:// 系统状态提示信息

							// The notice is applied first, then showFlowNodeDialog shows its text
							// for the listed commands.
							handleNoticeMessage(msg);// 处理
							showFlowNodeDialog(msg, cmdCode, BtBufferActivity.this);// 弹框
							break;

						default:
							break;
					}
				}

				// Every message ends here as consumed, whichever branch ran.
				return true;// true means no further handling is required.
			}
		});
	}
	
	protected void onBtPrepare() {

	}

	protected void exitActivity() {

        finish();
    }
	protected void sendInitAccount(Context mContext) {
		// A missing saved cookie is sent as an empty string.
		String cookie = AppConstants.SAVED_COOKIE != null ? AppConstants.SAVED_COOKIE : "";
		Map<String, Object> params = new HashMap<String, Object>();
		MemberEntity memberEntity = ApplicationData.getInstance().getMember();
		// Copies six member fields into the SDK entity; the member must be non-null, which
		// onServiceConnected checks before calling.
		SDKMemberEntity sdkMemberEntity = new SDKMemberEntity();
		sdkMemberEntity.setUserCd(memberEntity.getUserCd());
		sdkMemberEntity.setMchntCd(memberEntity.getMchntCd());
		sdkMemberEntity.setTermId(memberEntity.getTermId());
		sdkMemberEntity.setMchntName(memberEntity.getMchntName());
		sdkMemberEntity.setServerTm(memberEntity.getServerTm());
		sdkMemberEntity.setUserTp(memberEntity.getUserTp());
		params.put("param_member", sdkMemberEntity);
		params.put("param_boolean_list", CommonUtils.getFunctionMenuFlags());
		params.put("param_cookie", cookie);
		params.put("f2_callback", sdkCallback);
		if (null != bluetoothService) {
			// The server URL is set before INIT_ACCOUNT, and both happen only while the service is
			// bound.
			bluetoothService.setSERVER_URL(ApplicationData.getApiUrl());
			bluetoothService.sendCommand(EnumBtCommand.INIT_ACCOUNT, params, null);
		}
	}

	/**
	 * 设置外部回调处理函数
	 * 
	 * @param callback
	 */
	protected final void setExternalCallback(Handler.Callback callback) {

		// Null is ignored, so externalCallback is never null, which createMessageHandler relies
		// on.
		if (callback != null) {
			this.externalCallback = callback;
		}
	}
	/**
	 * 显示连接中的dialog
	 * @param msg
	 * @param listener
	 */
	public void showProgressDialog(String msg, final DialogInterface.OnCancelListener listener) {

		// A dialog that is already visible is left untouched, so a new text or listener is not
		// applied to it.
		if (null != connectProgressDialog && connectProgressDialog.isShowing()) {
			return;
		}

		if (connectProgressDialog != null && connectProgressDialog.isShowing()) {

			connectProgressDialog.setStatusText(msg);
			if (listener == null) {
				connectProgressDialog.setCancelable(false);
			} else {
				connectProgressDialog.setCancelable(true);
				connectProgressDialog.setOnCancelListener(listener);
				connectProgressDialog.setConnectListener(new BluetoothConnectAnimationView.ConnectListener() {
					@Override
					public void onConnect() {

						listener.onCancel(connectProgressDialog);
						connectProgressDialog.dismiss();
					}
				});
			}
		} else {
			// A new dialog is built each time none is visible; the animation view's connect event
			// is routed to the cancel listener and then dismisses the dialog.
			connectProgressDialog = new BluetoothConnectDialog(this);

			if (listener == null) {
				connectProgressDialog.setCancelable(false);
			} else {
				connectProgressDialog.setCancelable(true);
				connectProgressDialog.setOnCancelListener(listener);
				connectProgressDialog.setConnectListener(new BluetoothConnectAnimationView.ConnectListener() {
					@Override
					public void onConnect() {
						listener.onCancel(connectProgressDialog);
						connectProgressDialog.dismiss();
					}
				});
			}
			connectProgressDialog.setStatusText(msg);
			connectProgressDialog.show();
			// Cancelability is applied again after show, matching whether a listener was given.
			connectProgressDialog.setCancelable(listener != null);
		}
	}

	protected void onBtOpChanged(boolean isChecked) {

	}

	public EnumBtCommand toBtCommand(int commandCode) {

		// Same exact-match rule as in handleNoticeMessage; unknown codes yield null.
		EnumBtCommand cmdCode = EnumBtCommand.valueOf(commandCode);
		if (cmdCode == null || cmdCode.ordinal() != commandCode) {
			cmdCode = null;
		}
		return cmdCode;
	}

	public boolean checkBtAddress(boolean canunset) {
		boolean result = true;

		// The stored device info and its address must be non-null; an empty address means no
		// device is configured.
		if (ShareValueUtil.getBluetoothDeviceInfo(this).getAddress().equals("")) {
			showConfirmSimple(getText(R.string.bluetooth_unknow), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();

					// Positive choice: drop the current link, open terminal settings with
					// autoFinish, and set pendingReconnect so onResume can continue or leave.
					closeBtConnect();// 先移除现在连接的设备.

					// 跳转到terminal settings
					Intent intent = new Intent("com.talvatia.wpb.action.TERMINAL_SETTINGS_3");
					intent.putExtra("autoFinish", true);
					
					startActivity(intent);
					// 增加重连标记，在onResume中检查连接状态
					pendingReconnect = true;
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, false, canunset);

			// Returns false at once, before the user answers the dialog.
			result = false;

		}

		return result;
	}

	public EnumCmdMsgType toCmdMsgType(int cmdMsgType) {

		EnumCmdMsgType cliCode = EnumCmdMsgType.valueOf(cmdMsgType);
		if (cliCode == null || cliCode.ordinal() != cmdMsgType) {
			cliCode = null;
		}

		return cliCode;
	}

	public EnumExtraCmdState toExtraCmdState(int cliCode) {

		EnumExtraCmdState extra = EnumExtraCmdState.valueOf(cliCode);
		if (extra == null || extra.ordinal() != cliCode) {
			extra = null;
		}
		return extra;
	}

	/* 测试打印机状态 */
	protected void sendPrintStateTest(final int printState) {

		// Waits 300 ms, and the service is checked when the runnable runs, not when it is queued.
		mainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (bluetoothService != null) {
					Map<String, Object> printStateTestparams = new HashMap<String, Object>();
					printStateTestparams.put("print_state_test", printState);
					bluetoothService.sendCommand(EnumBtCommand.PRINT_STATE_TEST, printStateTestparams, null);
				}
			}
		}, 300);
	}

	public void setCookie(String cookie) {

		SessionState.setOperatorId(cookie);
	}

	protected void disconnectBt() {

		if(bluetoothService != null){
			bluetoothService.disConnect(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持CPU运行
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running for the activity's whole life; onDestroy
		// releases it.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BTWakeLock");
		wakeLock.acquire();

		// Built before any binding, so onServiceConnected always has a handler to hand to the
		// service.
		if (messageHandler == null) {
			messageHandler = createMessageHandler();
		}
		/**服务只启动一次*/
		if(!SessionState.isDemoMode()) {
			AppLog.debug("icMerage", "TalvatiaBluetoothService first started");
			SessionState.setDemoMode(true);
			startService(new Intent(this, TalvatiaBluetoothService.class));
		}
	}

	@Override
	protected void onDestroy() {

		AppLog.info("talvatiaSDK", "BtBufferActivity onDestroy");


		// Balances the acquire in onCreate.
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pairs with registerBtStateReceiver so the receiver never outlives the foreground period.
		unregisterBtStateReceiver();// 注销蓝牙状态监听
		super.onPause();
	}

	@Override
	protected void onResume() {

		if (bluetoothService != null && messageHandler != null) {

			// Reattached on each resume so replies come back to this activity after another screen
			// may have set its own handler.
			bluetoothService.setServiceHandler(messageHandler);// 重新设置服务的消息处理器
		}

		// Set by checkBtAddress before opening terminal settings. On return, a connected service
		// (state 3) runs onBtReady after 500 ms, and any other state leaves the screen.
		if (pendingReconnect) {
			pendingReconnect = false;// 已连接则调用onBtReady()，没连接则exitActivity()

			if (bluetoothService != null && bluetoothService.getConnectedState() == 3) {

				mainHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						onBtReady();
					}
				}, 500);
			} else {
				exitActivity();
			}
		}

		super.onResume();
	}

	/**
	 * Any other action, or an EXTRA_STATE missing (defaulted to -1), falls through without effect.
	 */
	private class BluetoothStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (state == BluetoothAdapter.STATE_ON) {
					if (btEnableDialog != null) {
						btEnableDialog.dismiss();
					}

					// Skipped after a user cancel, so enabling Bluetooth does not reconnect
					// against the user's choice.
					if (!userCancelled) {
						sendFastConnect();// 蓝牙开启完成进行快速连接
					}
				} else if (state == BluetoothAdapter.STATE_OFF) {
					onBtStateOff();
				}
			}
		}
	}

	@Override
	public void hideDialogs() {
		super.hideDialogs();

		if (this.scanDialog != null && this.scanDialog.isShowing()) {
			this.scanDialog.hide();
		}

		if (this.btEnableDialog != null && this.btEnableDialog.isShowing()) {
			this.btEnableDialog.hide();
		}

		if (this.connectDialog != null && this.connectDialog.isShowing()) {
			this.connectDialog.hide();
		}

		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.hide();
		}

		if (this.messageDialog2 != null && this.messageDialog2.isShowing()) {
			this.messageDialog2.hide();
		}

		if (connectProgressDialog != null && connectProgressDialog.isShowing()) {
			connectProgressDialog.dismiss();
		}
	}
}
