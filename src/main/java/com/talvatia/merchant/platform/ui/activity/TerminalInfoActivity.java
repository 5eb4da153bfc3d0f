/*
 * Shows the connected terminal's merchant code, terminal id, connection mode, Bluetooth name, MAC
 * address and serial number in six rows. onCreate inflates the layout, binds the rows, reads the
 * stored Bluetooth device, gives each row a title and disables its content, then binds the
 * Bluetooth service and registers messageCallback. When the service connects it tries to connect
 * to the device. When onBtReady fires, it sends MANUAL_UPDATE_PARAMS, and the callback either
 * fills the rows from the returned SDKMemberEntity or shows an error. Losing the Bluetooth link
 * closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.entity.SDKMemberEntity;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.BTDevice;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.FyStatusEditInfoItem;

/**
 * 终端信息
 * Teminal's detail information.
 *
 */
public class TerminalInfoActivity extends BtBufferActivity implements View.OnClickListener
									                        , ActionBarActivity.ActionItemListener {
	// common labels
	private TextView systemParamView;
	private TextView deviceParamView;
	
	private FyStatusEditInfoItem merchantCdItem;
	private FyStatusEditInfoItem terminalIdItem;
	private FyStatusEditInfoItem connectPattenItem;
	private FyStatusEditInfoItem bluetoothNameItem;
	private FyStatusEditInfoItem macAddressItem;
	private FyStatusEditInfoItem physicalNoItem;
	
	/**
	 * Read in bindViews; fillTerminalInfo takes the name and MAC rows from it, so bindViews must
	 * run before a success reply is handled.
	 */
	private BTDevice btDevice;
	private final int defaultMode = 1;
	
	
	/**
	 * 填入终端信息
	 * Fill in the terminal's information.
	 *
	 */
	private void fillTerminalInfo(SDKMemberEntity mem) {
		// Each row is checked for null, so if the layout lacks a row's id that field is skipped
		// and the others are still filled.
		if (null != merchantCdItem) {
			String merchantCd = mem.getMchntCd();
			merchantCdItem.setContent(merchantCd);
		}
		
		if (null != terminalIdItem) {
			String terminalId = mem.getTermId();
			terminalIdItem.setContent(terminalId);
		}
		
		if (null != connectPattenItem) {
			// The connection mode is fixed text and is not taken from the entity.
			connectPattenItem.setContent(getString(R.string.bluetooth));
		}
		
		if (null != bluetoothNameItem) {
			String deviceName = btDevice.getName();
			bluetoothNameItem.setContent(deviceName);
		}
		
		if (null != macAddressItem) {
			String macAddress = btDevice.getAddress();
			macAddressItem.setContent(macAddress);
		}
		
		if (null != physicalNoItem) {
			String sno = mem.getTermSeriNo();
			physicalNoItem.setContent(sno);
		}
	}
	
	private void initLayout() {
		
	}
	
	/**
	 * 在布局文件中绑定一个Activity的各个view
	 * Bind all views in a activity with layout file.
	 *
	 */
	private void bindViews() {
		setTitleText(getString(R.string.terminal_info));
		
		addLeftBackButton(this);
		
		merchantCdItem = (FyStatusEditInfoItem) findViewById(R.id.merchantCd);
		terminalIdItem = (FyStatusEditInfoItem) findViewById(R.id.terminalId);
		connectPattenItem = (FyStatusEditInfoItem) findViewById(R.id.connectPatten);
		bluetoothNameItem = (FyStatusEditInfoItem) findViewById(R.id.bluetoothName);
		macAddressItem = (FyStatusEditInfoItem) findViewById(R.id.macAddress);
		physicalNoItem = (FyStatusEditInfoItem) findViewById(R.id.physicalNo);
	
		// Read here rather than from the device reply because the entity carries no name or
		// address.
		btDevice = ShareValueUtil.getBluetoothDeviceInfo(this);
		
		systemParamView = (TextView) findViewById(R.id.system_parameter);
		deviceParamView = (TextView) findViewById(R.id.device_parameter);
		
		// 加粗字体
		systemParamView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The bold typeface is backed by fake bold on the paint, which draws thicker strokes when
		// the font has no real bold face.
		systemParamView.getPaint().setFakeBoldText(true);
		
		deviceParamView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		deviceParamView.getPaint().setFakeBoldText(true);
		
	}
	
	/**
	 * Set labels to each fields.
	 * 给各个字段填入名称。
	 *
	 */
	private void setFieldLabels() {
		// Titles are fixed strings and content is disabled on every row, so the screen is
		// read-only; the method then moves focus to the root view.
		if (null != merchantCdItem) {
			merchantCdItem.setTitle("商户号");
			merchantCdItem.setContentEnabled(false);
		}
		
		if (null != terminalIdItem) {
			terminalIdItem.setTitle("终端号");
			terminalIdItem.setContentEnabled(false);
		}
		
		if (null != connectPattenItem) {
			connectPattenItem.setTitle("连接方式");
			connectPattenItem.setContentEnabled(false);
		}
		
		if (null != bluetoothNameItem) {
			bluetoothNameItem.setTitle("蓝牙名称");
			bluetoothNameItem.setContentEnabled(false);
		}
		
		if (null != macAddressItem) {
			macAddressItem.setTitle("MAC地址");
			macAddressItem.setContentEnabled(false);
		}
		
		if (null != physicalNoItem) {
			physicalNoItem.setTitle("物理编号");
			physicalNoItem.setContentEnabled(false);
		}
		
		// 使根视图获得焦点，不让焦点落入某个item中。
		requestRootFocus();
	}
	
	/**
	 * Set the action bar item listener.
	 * 设置操作栏监听
	 *
	 */
	private void setupActionBar() {
		setActionItemListener(this);
	}
	
	@Override
	public void onBtReady() {
		super.onBtReady();
		
		// Both payload arguments are null. The reply arrives in messageCallback, with the command
		// in msg.what and the result type in msg.arg1.
		bluetoothService.sendCommand(EnumBtCommand.MANUAL_UPDATE_PARAMS, null, null);
	}
	
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onItemClick(View v, ActionItem item) {
		// Only action id 1 closes the screen; any other id is ignored.
		switch (item.getActionId()) {
			case 1: {
				// 返回
				finish();
				break;
			}
			default: break;
		}
	}
	
	/**
	 * 保持焦点在根视图上，不让其落入到某个item中。
	 *
	 */
	public void requestRootFocus() {
		// Focusable in touch mode is needed, or requestFocus fails on a touch screen and focus
		// could land in the first row.
		getContentParent().setFocusable(true);
		getContentParent().setFocusableInTouchMode(true);
		
		getContentParent().requestFocus();
	}
	
	@Override
	protected void disconnectBt() {
		// The base class runs its disconnect steps first, then the screen closes, so it never
		// shows data for a lost device.
		super.disconnectBt();
		finish();
	}
	
	@Override
	protected void onBtServiceConnected() {
		// The service binding only makes the service available; this call starts the device
		// connection that later leads to onBtReady.
		checkBtAndFastConnect();
	}
	
	
	private final Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Stays true for MANUAL_UPDATE_PARAMS, whatever its result type. It becomes false only
			// for other commands, marking them as not consumed here.
			boolean result = true;
			
			// A failed enum conversion or a wrong msg.obj type is caught and printed; the message
			// then still counts as handled.
			try {
				EnumBtCommand command = toBtCommand(msg.what);
				EnumCmdMsgType messageType = toCmdMsgType(msg.arg1);
				
				switch (command) {
					case MANUAL_UPDATE_PARAMS: {
						switch (messageType) {
							case FAILURE: {
								showInfo("获取设备参数失败。");
								break;
							}
							case SUCCESS: {
								// Open dialogs are closed before the rows are filled, so none
								// stays over the results. msg.obj must be an SDKMemberEntity.
								dismissAllDialogs();
								fillTerminalInfo((SDKMemberEntity) msg.obj);
								break;
							}
							default: break;
						}
						
						break;
					}
					default: {
						result = false;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before bindViews, whose findViewById calls look up ids in this layout.
		setContentView(R.layout.activity_terminal_info_bk);
		
		initLayout();
		bindViews();
		setFieldLabels();
		setupActionBar();
		
		// The callback is registered right after binding, so replies to the command sent in
		// onBtReady reach messageCallback.
		bindBtService();
		setExternalCallback(messageCallback);
	}
}
