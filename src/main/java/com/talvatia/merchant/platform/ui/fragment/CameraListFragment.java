/*
 * Dialog fragment that searches the local network for cameras and lists them by UID. onCreateView
 * sets up the handler and list, binds the adapter, and then starts a search that stops itself
 * after five seconds. BridgeService reports each found camera through onAddCamera, which posts it
 * to cameraHandler; the handler skips UIDs already listed. Tapping a row returns that camera to
 * the hosting activity as its result and finishes the activity.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CameraListAdapter;
import com.talvatia.merchant.platform.camera.BridgeService;
import com.talvatia.merchant.platform.camera.CameraSearchTask;
import com.talvatia.merchant.platform.entity.CameraEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

import java.util.ArrayList;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * 监控摄像头列表
 */

public class CameraListFragment extends DialogFragment implements View.OnClickListener, BridgeService.AddCameraListener {

	
	public static final String EXTRA_CAMERA = "camera";
	
	private ListView cameraList;
	private TextView emptyView;

	private ArrayList<CameraEntity> cameras;
	private CameraListAdapter cameraAdapter;
	private Handler cameraHandler;
	private Handler searchStateHandler;
	private CameraSearchTask searchTask;

	private ActionBarActivity activity;
	
	private View rootView;
	
	/**
	 * Message codes handled by cameraHandler; the two only need to differ from each other.
	 */
	private final int msgStopSearch=17;

	private final int msgCameraFound=18;
	

	public static CameraListFragment newInstance() {
		return new CameraListFragment();
	}

	/**
	 * @title 摄像机档案是否已存在
	 */
	private boolean containsCamera(String UID){
        boolean res=false;
        // Linear scan that returns true at the first listed camera whose UID equals the given one.
        for(int i=0;i<cameras.size();i++){
        	if(cameras.get(i).getCameraUid().equals(UID)){
        		res=true;
        		break;
        	}
        }
        return res;
	}
	
	/**
	 * @title 初始化参数
	 */
	private void initState() {
		activity = (ActionBarActivity) getActivity();
		cameraHandler=new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case msgStopSearch: //停止搜索
					// Ends the native search, allows a new search to start, and closes the
					// searching dialog.
					NativeCaller.StopSearch();
					searching=false;
					activity.dismissAllDialogs();
					break;
				case msgCameraFound: //当找到新摄像机时
					activity.dismissAllDialogs();
					// Duplicate UIDs reported during one search are dropped.
					if(!containsCamera(((CameraEntity)msg.obj).getCameraUid())){
						cameras.add((CameraEntity)msg.obj);
						cameraAdapter.notifyDataSetChanged();
						// After an add the list holds at least one camera, so this branch hides
						// the empty view.
						if(cameras.size()==0){
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.INVISIBLE);
						}
					}
					break;
				default:
					super.dispatchMessage(msg);
				}
			}
		};
		cameras = new ArrayList<CameraEntity>();
	}

	/**
	 * @title 绑定组件
	 */
	private void findViews() {
		cameraList = (ListView) rootView.findViewById(R.id.cameraList);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
	}
	
	/**
	 * @title 绑定适配器
	 */
    private void setupAdapter(){
    	BridgeService.setAddCameraInterface(this);
    	cameraAdapter = new CameraListAdapter(activity, cameras);
        cameraList.setAdapter(cameraAdapter);
    }
    
    /**
     * @title 设置点击摄像机列表事件
     */
    private void setupItemClick(){
        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The camera goes back to the caller in the activity's own intent under
	        	// EXTRA_CAMERA, with RESULT_OK.
	        	activity.getIntent().putExtra(EXTRA_CAMERA, (Parcelable) cameras.get(position));
	        	activity.setResult(Activity.RESULT_OK, activity.getIntent());
	            activity.finish();
	        }
        });
    }
	
	private boolean searching=false;
	/**
	 * @title 开始摄像机搜索:从网络搜索可用的监控摄像机
	 */
	private void startSearch() {
			// The searching flag blocks a second search until the stop message clears it.
			if (!searching) {
				cameras.clear();
				cameraAdapter.notifyDataSetChanged();
				if (searchTask != null) {
					searchTask.cancelTask(true);
				}
				if (searchStateHandler == null) {
					searchStateHandler = new Handler() {
						public void dispatchMessage(android.os.Message msg) {
							switch (msg.what) {
							// State -1 is ignored; state 0 shows the empty view only when no
							// camera has been listed.
							case -1:
								break;
							case 0:
								if(cameras.size()==0){
									emptyView.setVisibility(View.VISIBLE);
								} else {
									emptyView.setVisibility(View.INVISIBLE);
								}
								break;
							default:
								super.dispatchMessage(msg);
							}
						};
					};
				}
				// The state handler is created once and reused; any earlier task was cancelled
				// just above.
				searchTask = new CameraSearchTask(searchStateHandler, "search",
						null);
				searchTask.startTask();
				activity.showMessageFlag(getString(R.string.on_searching_lan_camera_device), true);
				searching=true;
				// Schedules the stop message 5000 ms after the search starts.
				cameraHandler.sendEmptyMessageDelayed(msgStopSearch, 5000);
			}
	}
	
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_camera_list, null);
		initState();
		findViews();
		setupAdapter();
		setupItemClick();
		startSearch();
		return rootView;
	}
    
	@Override
	public void onAddCamera(int ip, String name, String localIp, String UID, String devicePass,
			int camread) {
		// Only the UID is kept from the report; the handler then adds the camera on the thread
		// that created cameraHandler in initState.
		CameraEntity entity = new CameraEntity();
		entity.setCameraUid(UID);
		Message msg=new Message();
		msg.obj=entity;
		msg.what=msgCameraFound;
		cameraHandler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		// Removes the pending stop and any queued camera reports, so neither is handled after the
		// fragment is destroyed.
		if(searching){
			cameraHandler.removeMessages(msgStopSearch);
	    	NativeCaller.StopSearch();
	    }
		if(cameraHandler!=null)
		cameraHandler.removeMessages(msgCameraFound);
		if(searchTask!=null)
		searchTask.cancelTask(true);
		super.onDestroy();
	}
}
