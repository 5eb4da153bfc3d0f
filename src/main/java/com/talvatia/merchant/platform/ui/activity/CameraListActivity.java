/*
 * Builds a list of cameras from a LAN search and a server request and returns the selected one to
 * the caller. startSearch clears the list, starts a CameraSearchTask, sets the searching flag and
 * posts a stop message to eventHandler after 5000 ms. BridgeService delivers each camera found to
 * onAddCamera, which wraps its UID in a CameraEntity and posts it to eventHandler.
 * requestCameraList fetches the member's cameras from the server, and both sources share the
 * cameras list and skip UIDs already in it through isCameraAdded. Tapping a row returns that entry
 * under CAMERA_EXTRA with RESULT_OK, and onDestroy stops a running search and detaches from
 * BridgeService.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CameraListAdapter;
import com.talvatia.merchant.platform.net.request.CameraRequest;
import com.talvatia.merchant.platform.camera.BridgeService;
import com.talvatia.merchant.platform.camera.CameraSearchTask;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CameraEntity;
import com.talvatia.merchant.platform.entity.CameraRequestBean;
import com.talvatia.merchant.platform.entity.CameraResponseBean;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.ArrayList;
import java.util.List;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * 
 * The activity is to show a list of cameras.
 * 
 */
public class CameraListActivity extends ActionBarActivity implements
		android.view.View.OnClickListener, BridgeService.AddCameraListener,
		BridgeService.CameraDataListener, ActionBarActivity.ActionItemListener {
	/**
	 * Intent extra key under which the selected camera is handed back to the caller.
	 */
	public static final String CAMERA_EXTRA = "camera";

	private Handler searchHandler;

	private ListView cameraList;
	private TextView emptyView;
	private CameraListAdapter cameraAdapter;
	private ArrayList<CameraEntity> cameras;

	private MessageCodeHandler listCallback;
	private CameraRequest listTask;

	private CameraSearchTask searchTask;

	/**
	 * Message codes: searchHandler reacts to codeSearchStarted, eventHandler to codeStopSearch and
	 * codeCameraFound.
	 */
	private final int codeSearchStarted = 0;
	private final int codeOne = 1;
	private final int codeStopSearch = 17;
	private final int codeCameraFound = 18;
	private Handler eventHandler;
	/**
	 * True from startSearch until the delayed stop message runs; it blocks a second search and
	 * tells onDestroy that a stop is still pending.
	 */
	private boolean searching = false;

	private void setupListView() {
		setActionItemListener(CameraListActivity.this);
		cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected entry is cast to Parcelable and stored on the activity's own
				// intent, which is then returned as the result.
				getIntent().putExtra(CAMERA_EXTRA, (Parcelable) cameras.get(position));
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	/**
	 * Does nothing while a search runs; otherwise it clears every listed camera, including server
	 * results, which is why the refresh paths call requestCameraList right after.
	 */
	private void startSearch() {
		if (!searching) {
			cameras.clear();
			cameraAdapter.notifyDataSetChanged();

			if (searchTask != null) {
				searchTask.cancelTask(true);
			}
			if (searchHandler == null) {
				searchHandler = new Handler() {
					@Override
					public void dispatchMessage(android.os.Message msg) {
						switch (msg.what) {
						// The empty view is shown only if no camera has arrived yet; messages with
						// what -1 are consumed, and other codes go to Handler's default dispatch.
						case codeSearchStarted:
							if (cameras.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.INVISIBLE);
							}
							break;

						case -1:

							break;

						default:
							super.dispatchMessage(msg);
							break;
						}
					}

				};
			}
			searchTask = new CameraSearchTask(searchHandler, "search", null);
			searchTask.startTask();
			showMessageFlag(getString(R.string.on_searching_lan_camera_device),
					true);
			this.searching = true;
			// The search is stopped only by this delayed message or by onDestroy.
			this.eventHandler.sendEmptyMessageDelayed(codeStopSearch, 5000);
		}
	}

	private void requestCameraList() {
		if (listTask != null) {
			listTask.cancel(true);
		}
		if (listCallback == null) {
			listCallback = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					switch (msg.what) {
					// Connection, timeout and data errors are ignored, so the list keeps what the
					// LAN search found.
					case AppConstants.MSG_CONN_ERROR:
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_DATA_ERROR:
						break;
					case AppConstants.MSG_SUCCESS:
						CameraResponseBean responseBean = (CameraResponseBean) msg.obj;
						List<CameraEntity> cams = responseBean.getCameras();
						// Appends server cameras whose UID is not listed yet, so a camera found
						// both on the LAN and on the server appears once.
						int size = cams.size();
						for (int i = 0; i < size; i++) {
							if (!(isCameraAdded(cams.get(i).getCameraUid()))) {
								cameras.add(cams.get(i));
							}
						}
						cameraAdapter.notifyDataSetChanged();
						if (cameras.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.INVISIBLE);
						}
						break;

					default:
						super.dispatchMessage(msg);
						break;
					}
				}

				// Overridden with an empty body, so a login timeout on this request triggers no
				// handling here.
				@Override
				public void onLoginTimeOut() {
				}
			};
		}

		CameraRequestBean requestBean = new CameraRequestBean();
		MemberEntity member = ((ApplicationData) getApplicationContext())
				.getMember();
		requestBean.setUserCd(member.getUserCd());
		requestBean.setMchntCd(member.getMchntCd());

		listTask = new CameraRequest(listCallback, requestBean);
		listTask.start();
	}

	private void initData() {
		// Created in onCreate on the main thread, so its messages, and with them all list changes
		// from the search, run on that thread.
		this.eventHandler = new Handler() {
			@Override
			public void dispatchMessage(android.os.Message msg) {
				int code = msg.what;
				// Messages arriving once the activity is finishing are dropped, so a late stop or
				// found camera does not touch the views.
				if (isFinishing()) {
					return;
				}
				switch (code) {
				case codeStopSearch:
					dismissAllDialogs();
					// Clearing the flag lets the next refresh start a new search.
					NativeCaller.StopSearch();
					searching = false;
					break;
				case codeCameraFound:
					dismissAllDialogs();// 关掉转菊花
					// A found camera is added only when its UID is new, and the adapter is then
					// told to redraw.
					CameraEntity camera = (CameraEntity) msg.obj;
					if (!(isCameraAdded(camera.getCameraUid()))) {
						cameras.add(camera);
						cameraAdapter.notifyDataSetChanged();

						if (cameras.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.INVISIBLE);
						}
					}
					break;
				default:
					super.dispatchMessage(msg);
					break;
				}
			}
		};

		cameras = new ArrayList<CameraEntity>();
	}

	/**
	 * Linear scan comparing UIDs with equals; it returns false for an empty list and true at the
	 * first match.
	 */
	private boolean isCameraAdded(String cameraUid) {
		boolean added = false;
		int size = this.cameras.size();
		for (int i = 0; i < size; i++) {
			if (this.cameras.get(i).getCameraUid().equals(cameraUid)) {
				added = true;
				break;
			}
		}

		return added;
	}

	private void initViews() {
		// action bar
		setTitleText(getString(R.string.lan_camera));
		cameraList = (ListView) findViewById(R.id.cameraList);
		emptyView = (TextView) findViewById(R.id.empty);

		addLeftBackButton(this);
		addRightTextButton(CameraListActivity.this, getString(R.string.refresh),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startSearch();
						requestCameraList();
					}
				});
	}

	private void setupAdapter() {
		// Registers this activity so BridgeService reports found cameras to onAddCamera; onDestroy
		// clears it.
		BridgeService.setAddCameraInterface(this);
		// The adapter shares the cameras list, so notifyDataSetChanged after changing the list
		// refreshes the rows.
		cameraAdapter = new CameraListAdapter(this, cameras);
		cameraList.setAdapter(cameraAdapter);
	}

	@Override
	public void onAddCamera(int mType, String name, String ip, String cameraUID, String serial, int port){

		// Only the UID is kept, and the name, ip, serial and port are dropped; the entity is
		// passed to eventHandler instead of touching the list here.
		CameraEntity camera = new CameraEntity();
		camera.setCameraUid(cameraUID);
		Message msg = new Message();
		msg.obj = camera;
		msg.what = codeCameraFound;
		eventHandler.sendMessage(msg);

	}

	@Override
	public void onItemClick(View v, ActionItem item) {
		switch (item.getActionId()) {
		// Action id 0 closes the screen, and 1 refreshes both the LAN search and the server list.
		case 0:
			finish();
			break;

		case 1:
			startSearch();
			requestCameraList();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDeviceStatus(String cameraUID, int status) {

	}

	@Override
	public void onCameraEvent(String cameraUID, int sensorId, int length) {

	}

	@Override
	public void onCameraInfo(String cameraUID, String deviceName, String deviceModel,
			String firmwareVersion, String ipAddress, String macAddress, String serialNumber) {

	}

	@Override
	public void onFrameData(String cameraUID, byte[] data, int length) {

	}

	@Override
	public void onClick(View view) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_list);

		// initData must run first because the adapter and both searches use the list and
		// eventHandler it creates.
		initData();

		initViews();
		setupAdapter();
		setupListView();
		startSearch();
		requestCameraList();
	}

	@Override
	protected void onDestroy() {
		// When a search is still running, the pending stop message is removed and the search is
		// stopped directly.
		if (this.searching) {
			this.eventHandler.removeMessages(codeStopSearch);
			NativeCaller.StopSearch();
		}
		if (searchTask != null) {
			searchTask.cancelTask(true);
		}
		// Unregisters so BridgeService no longer calls back into this destroyed activity.
		BridgeService.setAddCameraInterface(null);
		super.onDestroy();
	}
}
