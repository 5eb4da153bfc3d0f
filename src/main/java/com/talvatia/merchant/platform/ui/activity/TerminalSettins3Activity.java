/*
 * Runs the terminal-settings screen, which finds nearby Bluetooth devices, lists them in a grid
 * and connects to the one tapped through the inherited bluetoothService. Once a device is
 * connected, it shows the saved merchant, terminal, address and city details and offers key
 * update, parameter download, print test and map buttons. The flags connecting2, searching,
 * scanActive, idle and connected are shared by the click handlers, the discovery receiver and
 * handlerCallback, and they decide which actions are allowed. Command results come back through
 * handlerCallback, which onCreate registers with setExternalCallback before it binds the service.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.bluetooth.EnumBtCommand;
import com.talvatia.bluetooth.EnumCmdMsgType;
import com.talvatia.bluetooth.EnumNoticeType;
import com.talvatia.bluetooth.util.SDKTools;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.session.SessionState;
import com.talvatia.merchant.platform.adapter.BluetoothGridAdapter;
import com.talvatia.merchant.platform.entity.BTDevice;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.ui.fragment.BTDeviceTypePickerDialog;
import com.talvatia.merchant.platform.ui.fragment.BaseDialogFragment;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.LocationHelper;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.AnimationRelativeImageView;
import com.talvatia.merchant.platform.widget.BluetoothConnectAnimationView;
import com.talvatia.merchant.platform.widget.MyGridView;
import com.talvatia.merchant.platform.widget.NoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Members used here but not declared in this class, such as bluetoothService, bluetoothAdapter,
 * userCancelled, closeBtConnect and isBtConnected, are inherited.
 */
public class TerminalSettins3Activity extends BtBufferActivity implements View.OnClickListener {

	private Context context = this;
	private boolean needRefresh = false;
	/**
	 * True from the moment a connection is requested until resetConnectionUi, stopSearch,
	 * showSearchingStatus or a connection failure clears it. While it is true, search toggling and
	 * the command buttons are refused.
	 */
	boolean connecting2 = false;
	/**
	 * True from startSearch until discovery finishes, is stopped, or the UI is reset; the command
	 * buttons ignore taps while it is set.
	 */
	private boolean searching = false;
    /**
     * Marks that the result grid is being shown for an active scan. The connect button uses it to
     * abort a scan, and the finished broadcast only reports results when it is set.
     */
    private boolean scanActive = false;
    /**
     * Cleared by showSearchingStatus and restored by resetConnectionUi; showCancelableProgress
     * reads it to tell whether a search must be stopped first.
     */
    private boolean idle = true;
	/**
	 * Records the result of isBtConnected at the last refreshConnectionState call, so the connect
	 * button knows whether a tap means disconnect.
	 */
	private boolean connected = false;

    // Bluetooth connection animation view
    BluetoothConnectAnimationView connectAnimView;
    /**
     * Ensures the 16:9 resize in the pre-draw listener runs on one pass only.
     */
    private boolean viewMeasured = false;
    int animWidth = 0;
    int animHeight = 0;

    private TextView merchantNoText, terminalNoText, macText, locationText, searchText, updateText, downloadText, printText, mapShowText;
	private AnimationRelativeImageView updateView, downloadView, searchView, printView, mapShowView;
	private View infoView;
	private MyGridView gridView;
    private NoticeDialog  dialog3;

    /**
     * The same list instance backs deviceAdapter, so changing it and then calling
     * notifyDataSetChanged updates the grid; entries are kept unique by address.
     */
    private ArrayList<BluetoothDevice> devices;
	private BluetoothGridAdapter deviceAdapter;
    private BTDevice selectedDevice;
    /**
     * The device of the previous connect attempt; its address decides whether userCancelled is
     * reset.
     */
    private BTDevice lastDevice;
    private boolean autoFinish;
    private ScrollView scrollView;
    /**
     * The raw system device that is sent with the CONNECT_BT command; selectedDevice holds only
     * its name and address.
     */
    private BluetoothDevice pendingBtDevice;
    /**
     * Used in the progress text that showCancelableProgress shows while a connection runs.
     */
    private String selectedName;
    /**
     * Guards register and unregister of discoveryReceiver, because unregistering a receiver that
     * is not registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;

    /**
     * Must run before initViews, because the grid adapter is built on the devices list created
     * here.
     */
    private void initFields() {
        devices = new ArrayList<>();
        autoFinish = getIntent().getBooleanExtra("autoFinish", false);
    }

    private void bindViews() {
        merchantNoText = (TextView) findViewById(R.id.tegset_merno);
        terminalNoText = (TextView) findViewById(R.id.tegset_terminal_number);
        macText = (TextView) findViewById(R.id.tegset_mac);
        locationText = (TextView) findViewById(R.id.tegset_geographical_position);
        searchText = (TextView) findViewById(R.id.tv_search);

        updateView = (AnimationRelativeImageView) findViewById(R.id.update);
        downloadView = (AnimationRelativeImageView) findViewById(R.id.download);
        searchView = (AnimationRelativeImageView) findViewById(R.id.search);
        printView = (AnimationRelativeImageView) findViewById(R.id.print);
        mapShowView = (AnimationRelativeImageView) findViewById(R.id.mapShow);

        updateText = (TextView) findViewById(R.id.tv_update);
        downloadText = (TextView) findViewById(R.id.tv_download);
        printText = (TextView) findViewById(R.id.tv_print);
        mapShowText = (TextView) findViewById(R.id.tv_mapShow);

        infoView = findViewById(R.id.show_information);
        connectAnimView = (BluetoothConnectAnimationView) findViewById(R.id.cb);

        gridView = (MyGridView) findViewById(R.id.grid_view);
        scrollView = (ScrollView) findViewById(R.id.scroll);
    }

    /**
     * Attaches the grid adapter and sizes the connection animation once its width is known.
     */
    private void initViews() {
        setTitleText("终端设置");
        addLeftBackButton(this);

        deviceAdapter = new BluetoothGridAdapter(this, devices);
        gridView.setAdapter(deviceAdapter);

        ViewTreeObserver vto = connectAnimView.getViewTreeObserver();
        // The width is only known after layout, so the size is set from a pre-draw callback
        // instead of in onCreate.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                //Once the view has been measured, size it to a 16:9 ratio of its width
                if (!viewMeasured) {
                    animWidth = connectAnimView.getMeasuredWidth();
                    if (animWidth > 0) {
                        // Integer division runs first: a width of 1080 gives 1080/16 = 67, times 9
                        // = 603, slightly less than an exact 607.
                        animHeight = (((animWidth / 16) * 9));
                        // The cast requires the animation view's parent to be a LinearLayout; any
                        // other parent type throws ClassCastException here.
                        LinearLayout.LayoutParams rLayout = (LinearLayout.LayoutParams) connectAnimView.getLayoutParams();
                        rLayout.height = animHeight;
                        rLayout.width = animWidth;
                        connectAnimView.setLayoutParams(rLayout);
                    }

                    // Set even when the width was still 0, so no resize is tried on later passes.
                    viewMeasured = true;
                }

                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    private void bindListeners() {
        updateView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        printView.setOnClickListener(this);
        mapShowView.setOnClickListener(this);


        // A tap on the animation does one of four things: abort a running scan, disconnect, warn
        // that work is in progress, or start a connection.
        connectAnimView.setConnectListener(new BluetoothConnectAnimationView.ConnectListener() {
            @Override
            public void onConnect() {
                if (!connectAnimView.isConnecting()) {
                    connectAnimView.startRingAnimation();
                }

                // Scan running and no connection underway: stop discovery, hide the grid and
                // return to the idle UI.
                if (!connecting2 && scanActive) {
                    showStatus("");
                    if(searching){
                        stopSearch();
                    }

                    gridView.setVisibility(View.GONE);
                    scanActive = false;

                    resetConnectionUi(true);
                } else {
                    // Already connected: drop the session and link, then offer to switch Bluetooth
                    // off.
                    if (connected) {
                        SessionState.clearSession();
                        closeBtConnect();
                        showDisconnectedStatus("已断开");
                        showCloseBluetoothDialog();
                    } else if (connecting2 || searching) {
                        showWarningCode("正在执行操作，请稍后", 50);
                        return;
                    } else {
                        // Idle and not connected: start a connection through cancelConnect and
                        // leave its UI state untouched.
                        cancelConnect();
                        return;
                    }
                }

                // Reached after the scan-abort branch and after the disconnect branch; the
                // scan-abort branch therefore resets twice.
                resetConnectionUi(true);
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                // pos indexes devices directly because the adapter shows that same list in order.
                selectedName = devices.get(pos).getName();
                // Any existing link is closed before a new device is chosen.
                if(isBtConnected()){
                    SessionState.clearSession();
                    closeBtConnect();
                }

                // Set before cancelling so the DISCOVERY_FINISHED broadcast caused by the cancel
                // does not show the search-complete or nothing-found messages.
                discoveryDone = true;
                cancelBtDiscovery();

                pendingBtDevice = devices.get(pos);
                selectedDevice = new BTDevice(pendingBtDevice.getName(), pendingBtDevice.getAddress());

                if (selectedDevice != null) {
                    // A name that CommonUtils.startsWithPosTopic accepts connects at once. A null
                    // or other name opens the type picker, whose confirm path reaches
                    // connectSelectedDevice through onBtPrepare.
                    if (selectedDevice.getName() != null && CommonUtils.startsWithPosTopic(selectedDevice.getName(), context)) {
                        //Start connection immediately for a recognised device name
                        showConnectingStatus("正在发起连接");
                        connectSelectedDevice();
                    }else {
                        //Otherwise ask for the device type first
                        showDeviceTypePicker();
                    }
                }
            }
        });
    }


    /**
     * Puts the screen into the connecting state, then either shows progress for a connection
     * already running or sends CONNECT_BT for pendingBtDevice.
     */
    private void connectSelectedDevice() {
        scanActive = false;
        searching = false;
        connecting2 = true;
        setControlsLocked(true);
        gridView.setVisibility(View.GONE);

        if (selectedDevice != null) {
            // On the first attempt lastDevice is seeded from the selection, so the address check
            // below matches and userCancelled is cleared.
            if (lastDevice == null) {
                lastDevice = selectedDevice;
            }

            // userCancelled is cleared only when the same address as the last attempt is chosen
            // again.
            if (selectedDevice.getAddress().equals(lastDevice.getAddress())) {
                userCancelled = false;
            }

            // A connection is already in progress: only show the progress state
            if (bluetoothService.getConnectedState() == 1) {
                AppLog.info("TestLog", "is connecting show loading");
                showCancelableProgress();
            } else {
                // lastDevice moves to the new selection only when a new connect command is
                // actually sent.
                lastDevice = selectedDevice;

                // The command takes its device and version as a keyed map; the key names must
                // match what the service reads.
                Map<String, Object> param = new HashMap<>();
                param.put("param_btdevice", pendingBtDevice);
                param.put("param_version", "talvatiaSDK1.0");

                if (bluetoothService != null) {
                    bluetoothService.sendCommand(EnumBtCommand.CONNECT_BT, param, null);
                }
            }
        }
    }


    /**
     * Replaces any "typePicker" dialog already shown and shows a new one in the same transaction.
     * Confirming saves the chosen type in two stores and continues the connection; the secondary
     * button only closes the dialog, so no connection starts.
     */
    private void showDeviceTypePicker() {
        BTDeviceTypePickerDialog dialog = (BTDeviceTypePickerDialog) getSupportFragmentManager().findFragmentByTag("typePicker");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (dialog != null) {
            ft.remove(dialog);
        }
        // Putting the transaction on the back stack lets the back key dismiss the picker.
        ft.addToBackStack(null);

        BTDeviceTypePickerDialog dialogFrag = BTDeviceTypePickerDialog.newInstance();
        dialogFrag.setTypeSelectedCallback(new BaseDialogFragment.Callbacks.Callback() {

            @Override
            public void onResult(DialogFragment fragment, Object... params) {
                fragment.dismiss();
                // Both stores receive the type before onBtPrepare, so the connection that follows
                // sees the choice; params[0] must be present.
                ShareValueUtil.setPosType(context, params);
                SDKTools.savePosType(context, String.valueOf(params[0]));
                onBtPrepare();
            }
        });

        dialogFrag.setSecondaryCallback(new BaseDialogFragment.Callbacks.Callback() {

            @Override
            public void onResult(DialogFragment fragment, Object... params) {
                fragment.dismiss();
            }
        });
        dialogFrag.show(ft, "typePicker");
    }

    /**
     * Register Broadcast receiver to system
     */
    private void registerDiscoveryReceiver() {
        if (receiverRegistered) {
            return;
        }
        // discoveryReceiver matches these actions by their literal string values, which are the
        // values of these constants.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(discoveryReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Shows the grid and starts discovery. setControlsLocked(false) enables the search button but
     * keeps every feature button disabled during the scan.
     */
    private void startSearch() {
        searching = true;
        setControlsLocked(false);
        searchText.setText("停止搜索");

        // The discovery receiver is registered on search start unless it already is.
        registerDiscoveryReceiver();

        gridView.setVisibility(View.VISIBLE);
        scanActive = true;

        infoView.setVisibility(View.GONE);
        // startBtDiscovery returns false both when a scan was already running (it then shows the
        // status itself) and when Bluetooth is off (it shows the enable dialog).
        if (startBtDiscovery()) {
            showSearchingStatus();
            needRefresh = false;
        }
    }

    /**
     * Returns the screen to the idle state with the plain not-connected status; used after a
     * command succeeds and when the service reports it is ready.
     */
    final void resetSearchState() {
        resetConnectionUi(true);
        showStatus("");
    }

    /**
     * Cancels discovery and unregisters the receiver, but the unregister runs only when searching
     * is still set.
     */
    private void stopSearch() {
        connecting2 = false;
        searchText.setText("搜索设备");
        cancelBtDiscovery();
        if (discoveryReceiver != null && searching) {
            if (receiverRegistered) {
                unregisterReceiver(discoveryReceiver);
                receiverRegistered = false;
            }
            searching = false;
        }
    }

    /**
     * Refused while connecting. Otherwise the session and link are always closed first, and then a
     * running search is stopped or a new one is started.
     */
    final void toggleSearch() {
        if (!connecting2) {
            SessionState.clearSession();
            closeBtConnect();
            // The stop path repeats stopSearch's unregister and also updates the status text and
            // halts the animation threads.
            if (searching) {
                cancelBtDiscovery();
                if (discoveryReceiver != null && receiverRegistered) {
                    unregisterReceiver(discoveryReceiver);
                    receiverRegistered = false;
                }
                searchText.setText("搜索设备");
                connectAnimView.updateStatusText("搜索已停止", true);
                connectAnimView.stopAnimationThreads();
                searching = false;
            } else {
                startSearch();
            }
        } else {
            showWarningCode("正在连接设备", 0);
        }
    }


    /**
     * Fills the info panel from saved preferences when connected and reveals its rows one by one;
     * otherwise it hides the panel and all four rows.
     */
    private void refreshConnectionState() {
        if (isBtConnected()) {
            BTDevice device = ShareValueUtil.getBluetoothDeviceInfo(this);
            // info[0] supplies the merchant number and info[1] the terminal number; a blank value
            // leaves the previous text on screen.
            String info[] = ShareValueUtil.getPosInfo(this);
            if (CommonUtils.isNotBlank(info[0])) {
                merchantNoText.setText(info[0]);
            }

            if (CommonUtils.isNotBlank(info[1])) {
                terminalNoText.setText("" + info[1]);
            }

            if (CommonUtils.isNotBlank(device.getAddress())) {
                macText.setText("" + device.getAddress());
            }

            FyLocation location = LocationHelper.getSavedLocation(this);
            if (CommonUtils.isNotBlank(location.getCity())) {
                locationText.setText("" + location.getCity());
            }

            infoView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            scanActive = false;
            if (!connectAnimView.isConnecting()) {
                connectAnimView.startRingAnimation();
            }

            // A new reveal thread starts on every refresh while connected, for example on each
            // onResume.
            new InfoRevealThread().start();

            connected = true;
        } else {
            connected = false;
            if (!connectAnimView.isConnecting()) {
                // Skipped while the animation is connecting, so a connection attempt in progress
                // keeps its locked buttons.
                setControlsEnabled(false);
            }
            infoView.setVisibility(View.GONE);

            // Hiding the rows here makes the next reveal start from a hidden state.
            this.findViewById(R.id.info_1).setVisibility(View.GONE);
            this.findViewById(R.id.info_2).setVisibility(View.GONE);
            this.findViewById(R.id.info_3).setVisibility(View.GONE);
            this.findViewById(R.id.info_4).setVisibility(View.GONE);
        }
    }

    /**
     * The positive button dismisses and then calls disableBluetooth; cancel only dismisses.
     */
    private void showCloseBluetoothDialog() {
        new NoticeDialog.NoticeDialogBuilder(this).setCancelable(true).setTitle(R.string.notice).setMessage(R.string.make_sure_to_close_bluetooth).setPositiveButton(R.string.close_bluetooth, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
                disableBluetooth();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).create().show();
	}


    /**
     * Posts messages 4 to 7 to handler at roughly 200 ms steps (0, 200, 400, 600 ms). The handler
     * was created on the main thread during field setup, so the fade-ins run there and not on this
     * thread.
     */
    private class InfoRevealThread extends Thread {

        @Override
        public void run() {
            super.run();
            for(int i = 0;i < 4;i ++){
                // 4 + i maps i = 0..3 to the handler cases for info_1..info_4.
                handler.sendEmptyMessageDelayed(4 + i, 0);
                try{
                    sleep(200);
                }catch(InterruptedException e){
                    AppLog.debug(getLocalClassName(), e.toString());
                }
            }
        }
    }

    /**
     * Cases 4 to 7 fade in the info rows, with case 4 first hiding all four; case 8 redraws the
     * grid background after devices were added.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    findViewById(R.id.info_1).setVisibility(View.GONE);
                    findViewById(R.id.info_2).setVisibility(View.GONE);
                    findViewById(R.id.info_3).setVisibility(View.GONE);
                    findViewById(R.id.info_4).setVisibility(View.GONE);
                    findViewById(R.id.info_1).startAnimation(createFadeInAnimation());
                    findViewById(R.id.info_1).setVisibility(View.VISIBLE);
                    break;
                case 5:
                    findViewById(R.id.info_2).startAnimation(createFadeInAnimation());
                    findViewById(R.id.info_2).setVisibility(View.VISIBLE);
                    break;
                case 6:
                    findViewById(R.id.info_3).startAnimation(createFadeInAnimation());
                    findViewById(R.id.info_3).setVisibility(View.VISIBLE);
                    break;
                case 7:
                    findViewById(R.id.info_4).startAnimation(createFadeInAnimation());
                    findViewById(R.id.info_4).setVisibility(View.VISIBLE);
                    break;
                case 8:
                    // Reads the current list size when the delayed message arrives, not the size
                    // when it was posted.
                    updateGridBackground(devices.size());
                    break;
                default:break;
            }
        }
    };

    /**
     * Fades from fully transparent to opaque over 500 ms, and fillAfter keeps the final alpha
     * after the animation ends.
     */
    private AnimationSet createFadeInAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatCount(0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    /**
     * Only the search button follows the flag; the four feature buttons and their labels are
     * disabled in both cases.
     */
    private void setControlsLocked(boolean isLock) {
        searchView.setEnabled(!isLock);
        searchText.setEnabled(!isLock);

        mapShowView.setEnabled(false);
        printView.setEnabled(false);
        downloadView.setEnabled(false);
        updateView.setEnabled(false);

        updateText.setEnabled(false);
        downloadText.setEnabled(false);
        printText.setEnabled(false);
        mapShowText.setEnabled(false);
    }

    /**
     * The search button is always enabled; the feature buttons follow the flag.
     */
    private void setControlsEnabled(boolean enabled) {
        searchView.setEnabled(true);
        searchText.setEnabled(true);

        mapShowView.setEnabled(enabled);
        printView.setEnabled(enabled);
        downloadView.setEnabled(enabled);
        updateView.setEnabled(enabled);

        updateText.setEnabled(enabled);
        downloadText.setEnabled(enabled);
        printText.setEnabled(enabled);
        mapShowText.setEnabled(enabled);
    }

    /**
     * Row count is size halved and rounded up, and its parity picks the background: 5 devices give
     * 3 rows, which is odd, so the _g drawable; 4 give 2 rows, so _w; 0 gives 0 rows, so _w.
     */
    private void updateGridBackground(int size) {

        int lineNumbers = 0;
        if (size % 2 == 0) {
            lineNumbers = size / 2;
        } else {
            lineNumbers = (size / 2) + 1;
        }

        if (lineNumbers % 2 == 0) {
            gridView.setBackgroundResource(R.drawable.tegset_gridview_item_bg_w);
        } else {
            gridView.setBackgroundResource(R.drawable.tegset_gridview_item_bg_g);
        }
    }

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A found device is added once per address; later sightings only replace an entry that
            // lacked a name.
            if (action.equals("android.bluetooth.device.action.FOUND")) {
                BluetoothDevice btDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                boolean added = false;
                // Sightings with a null device or an empty address are ignored.
                if ((btDevice != null) && (btDevice.getAddress().length() != 0)) {
                    int s = devices.size();
                    for (int i = 0; i < s; i++) {
                        if (btDevice.getAddress().equals(devices.get(i).getAddress())) {

                            // Upgrades an entry first seen without a name, for example a null name
                            // replaced by a later named sighting of the same address.
                            if (
                                    (devices.get(i).getName() == null
                                            || devices.get(i).getName().equals(""))
                                            && btDevice.getName() != null
                                            && !btDevice.getName().equals("")
                                    ) {
                                devices.set(i, btDevice);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            added = true;
                            break;
                        }
                    }

                    if (!added) {
                        devices.add(btDevice);
                        deviceAdapter.notifyDataSetChanged();
                        // The background is cleared while the list changes, and message 8 restores
                        // the striped background 500 ms later; each added device queues its own
                        // message.
                        gridView.setBackgroundResource(R.color.transparent);

                        handler.sendEmptyMessageDelayed(8, 500);
                    }
                }
            } else if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {

                // Results are reported only for a scan this screen started and still shows:
                // discoveryDone is false only between startBtDiscovery and a cancel by item tap or
                // search toggle.
                if (!TerminalSettins3Activity.this.isFinishing() && !discoveryDone && scanActive && devices != null && devices.size() > 0) {
                    connectAnimView.stopAnimationThreads();
                    connectAnimView.updateStatusText("搜索完成", true);
                }
                if (!TerminalSettins3Activity.this.isFinishing() && !discoveryDone && scanActive && devices != null && devices.size() == 0) {
                    connectAnimView.updateStatusText("未发现蓝牙设备，请重新搜索", true);
                    connectAnimView.stopAnimationThreads();
                    showWarningCode("没有找到蓝牙设备", 1);
                }

                // The label and flag are reset for every finished discovery, including one ended
                // by a cancel.
                if (searchText != null) {
                    searchText.setText("搜索设备");
                }
                searching = false;
            } else if (action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            }
        }
    };

    /**
     * The dialog is built on first use and reused; only its message changes. Confirming calls
     * toggleSearch, which closes the current link before it starts searching.
     */
    private void showSearchConfirm(String message) {
        if (dialog3 == null) {
            dialog3 = new NoticeDialog.NoticeDialogBuilder(this).setCancelable(true).setTitle(R.string.notice).setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    toggleSearch();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create();
        }

        dialog3.setMessage(message);
        dialog3.show();
    }

    /**
     * A non-blank text is shown as a disconnected state with that text; blank shows the default
     * not-connected state. The address is shown only while connected.
     */
    final void showStatus(String text) {
        connectAnimView.setShowAddress(isBtConnected());

        if (CommonUtils.isNotBlank(text)) {
            connectAnimView.showDisconnected(text);
        } else {
            connectAnimView.showNotConnected();
        }
    }

    /**
     * A non-blank text shows the connecting state with that text; blank starts the default
     * connecting display.
     */
    private void showConnectingStatus(String text) {
        connectAnimView.setShowAddress(isBtConnected());

        if (CommonUtils.isNotBlank(text)) {
            connectAnimView.showConnecting(text);
        } else {
            connectAnimView.startConnecting();
        }
    }

    private void showDisconnectedStatus(String text) {
        connectAnimView.setShowAddress(isBtConnected());
        connectAnimView.showState(text);
    }

    /**
     * Locks the controls, scrolls to the top and enters the connecting state. When a search was
     * running (idle false) it stops the search first and names selectedName in the status.
     */
    @Override
    protected void showCancelableProgress() {

        setControlsLocked(true);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        if(!idle){
            stopSearch();
            if(connectAnimView.isConnecting()) {
                connectAnimView.updateStatusText("正在连接" + selectedName, false);
            }else{
                showConnectingStatus("正在连接" + selectedName);
            }
            connecting2 = true;
        }else{
            connecting2 = true;
            // From idle there is no search to stop, so only the default connecting display is
            // shown.
            showConnectingStatus("");
        }
        gridView.setVisibility(View.GONE);
        scanActive = false;
    }

	@Override
	public void onBtStateOn() {
        // Dismisses open dialogs before the Bluetooth-on notice.
        dismissAllDialogs();
        showWarningCode("蓝牙已打开", 0);

		super.onBtStateOn();
	}

	@Override
	public void onBtStateOff() {
        // Rebuilds the UI for the disconnected case and clears the status text before the
        // inherited handling runs.
        resetConnectionUi(true);
        connectAnimView.showState("");
		super.onBtStateOff();
	}

    /**
     * Picks full or search-only controls from the live connection state, clears all busy flags and
     * refreshes the info panel.
     */
    private void resetConnectionUi(boolean isCallingServiceBack) {
        if (isBtConnected()) {
            setControlsEnabled(true);
        } else {
            setControlsLocked(false);
        }
        connecting2 = false;
        idle = true;
        searching = false;
        refreshConnectionState();
    }

	@Override
	public void onBtReady() {
        resetSearchState();
	}

	public void sendPairingRequest(BluetoothDevice device) {
		// Builds the system pairing intent for the device with pairing variant 0;
		// FLAG_ACTIVITY_NEW_TASK starts it in a new task.
		Intent intent = new Intent("android.bluetooth.device.action.PAIRING_REQUEST");
		intent.putExtra("android.bluetooth.device.extra.DEVICE", device);
		intent.putExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    /**
     * Clears the stored device and update data so the new connection starts fresh, then connects
     * to selectedDevice.
     */
    @Override
    protected void onBtPrepare() {
        ShareValueUtil.resetBluetoothDevice(context);
        ShareValueUtil.clearUpdateTerm(context);
        connectSelectedDevice();
    }

	/**
	 * Marks a connection as underway and hands over to the inherited checkBtAndFastConnect.
	 */
	public void cancelConnect() {
		connecting2 = true;
		checkBtAndFastConnect();
	}

    /**
     * Entering the search display clears idle, so a later showCancelableProgress stops the search
     * first.
     */
    public void showSearchingStatus() {
        showConnectingStatus("正在搜索蓝牙设备");
        idle = false;
        connecting2 = false;
    }

    /**
     * Returns true only when this call started a new discovery, and it also resets discoveryDone
     * so the finished broadcast will report results.
     */
    public boolean startBtDiscovery() {
        boolean result = false;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            discoveryDone = false;
            if (!bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.startDiscovery();
                result = true;
            } else {
                showSearchingStatus();
            }
        } else {
            showBtUnsetDialog();
        }

        return result;
    }

    @Override
    protected void onBtOpChanged(boolean isBluetoothOpened) {
        super.onBtOpChanged(isBluetoothOpened);
        // Each change of the Bluetooth on/off state clears userCancelled after the inherited
        // handling.
        userCancelled = false;
    }

    @Override
    public boolean checkBtAddress(boolean addressReady) {
        BTDevice device = ShareValueUtil.getBluetoothDeviceInfo(this);
        if (device.getAddress().equals("")) {
            closeBtConnect();
            devices.clear();
            deviceAdapter.notifyDataSetChanged();
            startSearch();
        } else {
            return true;
        }

        return false;
    }

	@Override
	public void finish() {
		// Cancels the service's current command and stops any search before the activity closes,
		// so the receiver does not outlive it.
		bluetoothService.cancelCurrentCmd(false);
		if (searching) {
			stopSearch();
		}
		super.finish();
	}

    @Override
    protected void onBtServiceConnected() {
        // As soon as the service binds, a connection attempt starts.
        cancelConnect();
    }

    /**
     * The three command buttons silently ignore taps while connecting or searching and need a live
     * link. They start the connecting animation, which handlerCallback later resets on success or
     * failure.
     */
    @Override
	public void onClick(View v) {
		if (v == updateView) {
			if (!connecting2 && !searching) {
                if(isBtConnected()) {
                    connectAnimView.startConnecting();
                    bluetoothService.sendCommand(EnumBtCommand.MANUAL_UPDATE_KEYS, null, null);
                }else{
                    showWarningCode(getString(R.string.terminal_connected_lost), 0);
                }
			}
		} else if (v == downloadView) {
			if (!connecting2 && !searching) {
                if(isBtConnected()) {
                    connectAnimView.startConnecting();
                    bluetoothService.sendCommand(EnumBtCommand.MANUAL_UPDATE_PARAMS, null, null);
                }else{
                    showWarningCode(getString(R.string.terminal_connected_lost), 0);
                }
			}
		} else if (v == searchView) { // "Search for device" UI component
			// A connected device needs confirmation before searching. While a search runs,
			// discoveryDone is set so that the cancel that follows produces no result messages.
			if (!connecting2) {
				if (isBtConnected()) {
                    showSearchConfirm("您的设备已连接，是否断开进行搜索？");
                    return;
				} else {
					if (searching) {
						discoveryDone = true;
					}

					toggleSearch();
				}
			}
		} else if (v == printView) {
			if (!connecting2 && !searching) {
                if(isBtConnected()) {
                    connectAnimView.startConnecting();
                    bluetoothService.sendCommand(EnumBtCommand.PRINT_STATE_TEST, null, null);
                }else{
                    showWarningCode(getString(R.string.terminal_connected_lost), 0);
                }
			}
		} else if (v == mapShowView) {
            if (connecting2 || searching) {
                return;
            }
            // Opens the map screen through an implicit action; startActivity throws
            // ActivityNotFoundException if nothing handles it.
            startActivity(new Intent("com.talvatia.wpb.action.BAIDU_MAP"));
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_settings_3);
        // The callback is set before the service is bound, so it is in place for the first reply.
        setExternalCallback(handlerCallback);

        bindBtService();

        // Order matters: fields before views (the adapter needs the list) and views before
        // listeners.
        initFields();
        bindViews();
        initViews();
        bindListeners();
    }


    @Override
    protected void onDestroy() {
        // Still registered when onStop stopped a search, because onStop does not unregister.
        if (receiverRegistered) {
            unregisterReceiver(discoveryReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection may change while the screen is hidden, so the panel is rebuilt each time
        // it becomes visible.
        refreshConnectionState();
        setCookie(com.talvatia.merchant.platform.network.AppConstants.SAVED_COOKIE);
    }

    @Override
    protected void onStop() {
        // Discovery stops when the screen is hidden, but the receiver stays registered until
        // stopSearch or onDestroy.
        cancelBtDiscovery();
        if (searching) {
            connectAnimView.updateStatusText("搜索已停止", true);
            connectAnimView.stopAnimationThreads();
            searching = false;
        }
        super.onStop();
    }


    /**
     * True whenever the next DISCOVERY_FINISHED broadcast should not report results; only
     * startBtDiscovery sets it to false.
     */
    protected boolean discoveryDone = true;

    @Override
    public void onDataReady() {
        needRefresh = true;
        super.onDataReady();
    }

    /**
     * Maps msg.what to a command and msg.arg1 to a message type, then reacts to the command
     * results this screen uses. Unmatched combinations return false.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A message that throws while being handled still counts as handled
            boolean handled = true;
            try {
                EnumBtCommand cmd = toBtCommand(msg.what);
                EnumCmdMsgType msgType = toCmdMsgType(msg.arg1);
                switch (msgType) {
                    case SUCCESS: {
                        switch (cmd) {
                            // Any of the three button commands finishing returns the screen to
                            // idle.
                            case PRINT_STATE_TEST: //Deliberate NoBreak
                            case MANUAL_UPDATE_PARAMS:
                            case MANUAL_UPDATE_KEYS: {
                                resetSearchState();
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }

                    case FAILURE: {
                        switch (cmd) {
                            case MANUAL_UPDATE_PARAMS: //Deliberate NoBreak
                            case MANUAL_UPDATE_KEYS: {
                                resetConnectionUi(true);
                                showStatus("");
                                // msg.obj + "" also works when obj is null, showing the text
                                // "null".
                                showInfo(msg.obj + "");
                                return true;
                            }

                            case FULL_CONNECTION: //Deliberate NoBreak
                            case UPDATE_INVALID_KEY: {
                                // Shows the not-connected state and clears connecting2, but does
                                // not call resetConnectionUi, so the button states stay as they
                                // were.
                                connectAnimView.setShowAddress(false);
                                connectAnimView.showDisconnected("未连接");

                                connecting2 = false;
                                showInfo(msg.obj + "");
                                return true;
                            }
                            case PRINT_STATE_TEST: {
                                resetConnectionUi(true);
                                showStatus("");

                                // msg.obj is parsed as an index into printer_state, for example
                                // "2" picks the third entry. A non-number or out-of-range value
                                // throws, the catch below handles it, and the message still counts
                                // as handled.
                                int statePosition = Integer.valueOf(msg.obj + "");
                                String[] printStateNames = getResources().getStringArray(R.array.printer_state);
                                showInfo(printStateNames[statePosition]);
                                return true;
                            }
                            case FAST_CONNECTION: {
                                // After 2 s the UI is reset, which clears connecting2 and
                                // searching, so the toggleSearch that follows starts a new search
                                // and is not refused.
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        resetConnectionUi(false);
                                        connectAnimView.updateStatusText("正在搜索", false);
                                        showWarningCode("快速连接失败，正在重新搜索可用设备", 0);
                                        toggleSearch();
                                    }
                                }, 2000);
                                return true;
                            }
                            default:
                                break;
                        }

                        break;
                    }
                    case CONN_BTPOS_RESULT: {
                        // For this message type msg.what is read as a notice code instead of a
                        // command.
                        EnumNoticeType type = EnumNoticeType.valueOf(msg
                                .what);
                        switch (type) {
                            case CONNECT_STATE_RECEIVED_FAILED: {

                                // The same reset-then-toggle order as the fast-connect failure
                                // makes toggleSearch start a search.
                                resetConnectionUi(false);

                                connectAnimView.updateStatusText("正在搜索", false);
                                showWarningCode("未检测到目标设备，请选择可用设备进行连接", 0);
                                toggleSearch();
                                return true;
                            }
                            default:
                                break;
                        }
                        break;
                    }

                    case CURRENT_DOING_MSG: {
                        // Progress text from the service replaces the animation's status line.
                        String message = msg.obj + "";
                        connectAnimView.updateStatusText(message, false);
                        return true;
                    }

                    default:
                        break;
                }
                // Reached only through a break, meaning no case consumed the message.
                handled = false;
            }catch(Exception e){
                // Handled stays true here, so a failing message is not passed on.
                e.printStackTrace();
            }

            return handled;
        }
    };

}
