/*
 * Runs a QQ recharge on a Bluetooth POS device and mirrors the device's progress on screen.
 * onCreate registers messageCallback and binds the Bluetooth service. Once the service is bound,
 * onBtServiceConnected connects, and onBtReady sends the QQ_RECHARGE command. The device's replies
 * come back through messageCallback. They fill in the amount type and QQ number, and they show
 * success, progress or error dialogs. The resultEnabled flag links three places: the tips dialog's
 * document button clears it, messageCallback reads it before showing task errors, and
 * onActivityResult sets it again.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumExtraCmdState;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.Map;

public class QQRechageActivity extends BtBufferActivity implements
		View.OnClickListener, ActionBarActivity.ActionItemListener {

	/**
	 * Not focusable, so it is never typed into; a tap starts the Bluetooth connection, and the
	 * number arrives from the device through applyInputQQ.
	 */
	private EditText qqInput;
	private Button rechargeTypeButton;
	private TextView docTextView;
	private NoticeDialog noticeDialog;

	/**
	 * Loaded from resources in onCreate; selectedType indexes into it, so it must exist before any
	 * label is shown.
	 */
	private String[] rechargeTypes;
	private DropdownMenu typeMenu;
	private final int menuType = 1;
	/**
	 * Index into rechargeTypes; it starts at 0 and is set from the dropdown or from the device's
	 * selection code.
	 */
	private int selectedType = 0;

	private void loadRechargeTypes() {
		rechargeTypes = getResources().getStringArray(
				R.array.qq_recharge_type);
	}

	private void initViews() {
		setTitleText(getString(R.string.qq_resharge));

		qqInput = (EditText) findViewById(R.id.rechargeQQ);
		qqInput.setFocusable(false);

		rechargeTypeButton = (Button) findViewById(R.id.rechargeNumber);

		docTextView = (TextView) findViewById(R.id.readDoc);
		
		addLeftBackButton(this);
	}

	private void showSelectedType() {
		rechargeTypeButton.setText(rechargeTypes[selectedType]);
	}

	private void bindListeners() {
		// Routes action-bar clicks to onItemClick below.
		setActionItemListener((ActionBarActivity.ActionItemListener) this);
		
		qqInput.setOnClickListener(this);
		rechargeTypeButton.setOnClickListener(this);
		docTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == docTextView) {
			Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
			intent.putExtra("web_title", getString(R.string.qq_recharge_document));
			intent.putExtra("web_url", ApiUrls.explainB06Url);
			startActivity(intent);
		} else if (v == rechargeTypeButton) {
			showTypeMenu();
		} else if (v == qqInput) {
			checkBtAndFastConnect();
		}
	}

	private void showTypeMenu() {
		// The menu is built once, on first tap, and reused afterwards, so later changes to
		// rechargeTypes are not reflected in it.
		if (typeMenu == null) {
			typeMenu = new DropdownMenu(QQRechageActivity.this, menuType);
			for (int i = 0, size = rechargeTypes.length; i < size; i++) {
				typeMenu.addItem(new MenuItem(0, rechargeTypes[i], 0, null, null));
			}
			typeMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {

				@Override
				public void onItemSelected(MenuItem item, int position) {
					selectedType = position;
					rechargeTypeButton
							.setText(rechargeTypes[selectedType]);

				}
			});
		}
		typeMenu.showAt(rechargeTypeButton, 0);
	}

	private void dismissProgress() {
		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
	}

	// Maps the amount code chosen on the POS ("0000N" or "N") to the recharge type shown on screen
	private boolean applySelection(Map<String, Object> result) {
		// Returns true only for a recognised code; any other value leaves selectedType and the
		// button unchanged. An index beyond rechargeTypes throws, and messageCallback's catch
		// block handles that.
		boolean bOK = false;
		if (result != null) {
			if (result.containsKey("result_getUserSelection")&& result.get("result_getUserSelection") != null) {
				String selection = result.get("result_getUserSelection").toString();
				if (selection
						.equals("00001")
						|| selection.equals("1")) {
					selectedType = 0;
					rechargeTypeButton
							.setText(rechargeTypes[selectedType]);
					bOK = true;
				} else if (selection
						.equals("00002")
						|| selection.equals("2")) {
					selectedType = 2;
					rechargeTypeButton
							.setText(rechargeTypes[selectedType]);
					bOK = true;
				} else if (selection
						.equals("00003")
						|| selection.equals("3")) {
					selectedType = 3;
					rechargeTypeButton
							.setText(rechargeTypes[selectedType]);
					bOK = true;
				} else if (selection
						.equals("00004")
						|| selection.equals("4")) {
					selectedType = 4;
					rechargeTypeButton
							.setText(rechargeTypes[selectedType]);
					bOK = true;
				}
			}
		}
		
		return bOK;
	}
	
	private boolean applyInputQQ(Map<String, Object> result) {
		// Copies the device's "inputQQ" value into the field; a missing or null value leaves the
		// field as it was.
		boolean bOK = false;
		if (result != null) {
			if (result.containsKey("inputQQ")&& result.get("inputQQ") != null) {
				String inputQQ = result.get("inputQQ").toString();
				qqInput.setText(inputQQ);
				bOK = true;
			}
		}
		
		return bOK;
	}
	@Override
	public void onBtReady() {
		super.onBtReady();

		// The flag is shown before the command is sent, so it is visible while the device starts
		// the recharge.
		showInfoFlag(getString(R.string.clear_pos_data), true);

		// With no service bound yet, nothing is sent; onBtServiceConnected calls
		// checkBtAndFastConnect later, which is expected to lead back here.
		if (bluetoothService != null) {
			bluetoothService.sendCommand(
					EnumBtCommand.QQ_RECHARGE, null, null);
		}
	}
	
	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		// Action id 1 closes the screen; every other id is ignored.
		case 1:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void showTipsCancelable(String msg, DialogInterface.OnCancelListener listener) {
		// An already open tips dialog is updated in place, which avoids stacking a second dialog
		// for each progress message.
		if (getTipsDialog().isShowing()){
			getTipsDialog()
			.setMessage(msg).setOnCancelListener(listener);
		}else {
			showTipsDialog(
			msg, null, "","" , 0, null, listener != null ,listener , "Q币充值业务说明", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Clearing the flag first means the failure reported for the cancelled command
					// is logged but not shown as an error; onActivityResult with request 101
					// restores it.
					resultEnabled = false;
					
					bluetoothService.cancelCurrentCmd(false);
					
					// Waits 500 ms after the cancel before opening the document page.
					messageHandler.postDelayed(new Runnable() {
						
						@Override
						public void run(){
							Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW");
							intent.putExtra("web_title", getString(R.string.qq_recharge_document));
							intent.putExtra("web_url", ApiUrls.explainB06Url);
							startActivityForResult(intent, 101);
							
						}
					},500L);
					
				}
			});
			}
	}
	
	protected void showError(Map<String, Object> result , String tag){
		// A lost connection takes priority over any task-specific message; with a connection but a
		// null result, nothing is shown.
		if(!isBtConnected()){
			showConnectFailedDialog();
		}else if (result != null){
			String errorMsg = "交易失败,请重试";
			if(tag.equals("getUserSelection")){
				errorMsg =  "选择金额失败,请重试";
			} else if(tag.equals("inputQQ")){
				errorMsg =  getString(R.string.get_input_qq_failure);
			}else if(tag.equals("getTrackInfo")){
				errorMsg =  SDKTools.isICCardSupport() ? "刷卡或插IC卡失败" : "刷卡失败";
			}else if(tag.equals("getCipherText")){
				errorMsg =  getString(R.string.get_cipher_text_cancel);
			}else if(tag.equals("security")){
				errorMsg =  getString(R.string.get_security_text_error);
			}else if(tag.endsWith("Ssn")){
				errorMsg = "获取凭证号失败";
			} else if(tag.equals("printTest")){
				errorMsg =  "获取打印机状态失败";
			} else if(tag.equals("ProcessTCTask")){
				errorMsg =  "获取IC卡TC认证失败";
			} else if(tag.equals("deviceInit")){
				errorMsg =  "初始化设备失败";
			}
			showResultDialog(errorMsg, 4000, false);
		}
	}
	
	@Override
	protected void disconnectBt() {
		super.disconnectBt();
		// Leaving the screen on disconnect means no flow continues without a device.
		finish();
	}
	
	@Override
	public boolean canSkipLogin() {
		return true;
	}
	
	/**
	 * Connecting as soon as the service binds is what leads to onBtReady, which sends the recharge
	 * command.
	 */
	@Override
	protected void onBtServiceConnected() {
		checkBtAndFastConnect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_recharge);
		startService(new Intent("com.talvatia.wpb.action.FY_LOCATION_SERVICE"));
		// The callback is registered before the service is bound, so it is in place for every
		// reply. loadRechargeTypes must precede showSelectedType, which indexes the array, and
		// initViews must precede bindListeners, which uses the views.
		setExternalCallback(messageCallback);
		bindBtService();
		loadRechargeTypes();
		initViews();
		showSelectedType();
		bindListeners();
	}

	@Override
	public void onDestroy() {
		dismissProgress();
		super.onDestroy();
	}
	
	 /**
	  * Package-private and shared between the dialog button, messageCallback and onActivityResult.
	  */
	 boolean resultEnabled = true;

	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The return value is true only for the command and type pairs handled below; any
			// exception, such as a bad cast of msg.obj, ends in a generic failure dialog and
			// counts as handled.
			boolean handled;
			try{
			handled = false;
			// msg.what, arg1 and arg2 carry the command, the message type and the extra state,
			// each as an int.
			EnumBtCommand command = toBtCommand(msg.what);
			EnumCmdMsgType type = toCmdMsgType(msg.arg1);
			EnumExtraCmdState extraState = toExtraCmdState(msg.arg2);
			switch (command) {
			case GET_USER_SELECTION:
				switch (type) {
				case SUCCESS:
					applySelection((Map<String, Object>)msg.obj);
					resetTipsDialog();
					handled = true;
					break;
				case FAILURE:
					dismissAllDialogs();
					// A failed amount selection cannot be retried here; confirming the dialog
					// closes the activity.
					showConfirmCallback(getString(R.string.get_money_fail_app_not_return), new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							QQRechageActivity.this.finish();
							return false;
						}
					});
					handled = true;
					break;
				default:
					break;
				}
				break;
			case GET_INPUT_TEXT:
				switch (type) {
				case SUCCESS:
					applyInputQQ((Map<String, Object>)msg.obj);
					handled = true;
					break;
				case FAILURE:
					dismissAllDialogs();
					showInfo("QQ号获取失败");
					handled = true;
					break;
				default:
					break;
				}
				break;
			case QQ_RECHARGE:
				switch (type) {
				case SUCCESS:
					Map<String, Object> result = null;
					if(msg.obj instanceof Map)
						result = (Map<String, Object>)msg.obj;
					switch (extraState) {
					// When the device has no printer, the success code is shown, the pending
					// command is cancelled and the screen closes at once.
					case NO_PRINT_DEVICE:
						if(result != null)
						AppLog.info("talvatiaSDK", result.toString());
						showWarningCode(getString(R.string.qq_recharge_success), 0);
						bluetoothService.cancelCurrentCmd(false);
						finish();
						break;
					// An intermediate success: shows a cancelable progress tip, and cancelling it
					// calls cancelCurrentCmd(true) on the device.
					case FLOW_SUCC:
						DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								if( bluetoothService != null){
									bluetoothService.cancelCurrentCmd(true);
								}
								AppLog.info("talvatiaSDK", "mService.cancelCurrentCmd");
							}
						};
						showTipsCancelable("正在充值", listener);
						break;
					default:
						if(result != null)
							AppLog.info("talvatiaSDK", result.toString());
						// Any other extra state is a finished recharge; the tips built from the
						// result are shown before the other dialogs are dismissed.
						showTransactionTips(result, getString(R.string.qq_recharge_success));
						dismissAllDialogs();
					}
					handled = true;
					break;
				case FAILURE:
					 result = null;
					// A String reason is shown as is. A Map is reported only when it names a task,
					// and only while resultEnabled is true. Any other payload gets a generic
					// failure page.
					if(msg.obj instanceof String){
						showFailPage("" + msg.obj);
					} else if(msg.obj instanceof Map){
						result = (Map<String, Object>)msg.obj;
						String task = result.containsKey("result_taskIndex")
								&& result.get("result_taskIndex") != null ? result
								.get("result_taskIndex").toString()
								: null;

								if (task != null) {
									AppLog.info("talvatiaSDK", "taskIndex = " + task);
									if(resultEnabled)
										showError(result, task);
								}
					} else {
						showFailPage("充值失败,请重试");
					}
					handled = true;
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			}catch (Exception e){
				e.printStackTrace();
				dismissAllDialogs();
				showResultDialog("交易失败,请重试", 4000, false);
				handled = true;
			}
			return handled;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only request 101, the document page opened from the tips dialog, re-enables error
		// display; other request codes go straight to super.
		switch (requestCode) {
		case 101:
			resultEnabled = true;
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
