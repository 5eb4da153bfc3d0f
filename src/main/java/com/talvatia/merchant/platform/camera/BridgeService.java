package com.talvatia.merchant.platform.camera;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The bridge between the camera client (NativeCaller) and the screens: the client reports camera
 * states, parameters, frames and search results here, and they go to the listeners the screens
 * registered. Started (and bound) by the camera settings screen while a camera is in use.
 */
public class BridgeService extends Service {

	/** What a screen that shows one camera hears. */
	public interface CameraDataListener {
		/** The device's state (the PPPP state code). */
		void onDeviceStatus(String did, int status);

		/** A client message: msgCode 0 is a PPPP state change with the state in param. */
		void onCameraEvent(String did, int msgCode, int param);

		void onCameraInfo(String did, String cameraId, String resolution, String version, String type,
				String powerPercent, String ledStatus);

		void onFrameData(String did, byte[] buf, int length);
	}

	/** What a screen that searches the LAN hears. */
	public interface AddCameraListener {
		void onAddCamera(int cameraType, String name, String ip, String cameraUid, String serial, int port);
	}

	private static volatile CameraDataListener cameraDataListener;
	private static volatile AddCameraListener addCameraListener;

	private final IBinder binder = new Binder();

	public static void setIpcamClientInterface(CameraDataListener listener) {
		cameraDataListener = listener;
	}

	public static void setAddCameraInterface(AddCameraListener listener) {
		addCameraListener = listener;
	}

	/** From the client: a message of a camera (msgType 0 = PPPP state). */
	public static void onPPPPMessage(String did, int msgType, int param) {
		CameraDataListener l = cameraDataListener;
		if (l != null) {
			if (msgType == 0) {
				l.onDeviceStatus(did, param);
			}
			l.onCameraEvent(did, msgType, param);
		}
	}

	/** From the client: the parameters of an online camera. */
	public static void onCameraParams(String did, String cameraId, String resolution, String version, String type,
			String powerPercent, String ledStatus) {
		CameraDataListener l = cameraDataListener;
		if (l != null) {
			l.onCameraInfo(did, cameraId, resolution, version, type, powerPercent, ledStatus);
		}
	}

	/** From the client: a video frame. */
	public static void onFrame(String did, byte[] buf, int length) {
		CameraDataListener l = cameraDataListener;
		if (l != null) {
			l.onFrameData(did, buf, length);
		}
	}

	/** From the client: a camera found on the LAN. */
	public static void onSearchResult(int cameraType, String name, String ip, String cameraUid, String serial, int port) {
		AddCameraListener l = addCameraListener;
		if (l != null) {
			l.onAddCamera(cameraType, name, ip, cameraUid, serial, port);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
