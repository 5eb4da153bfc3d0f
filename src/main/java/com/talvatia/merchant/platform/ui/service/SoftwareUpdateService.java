/*
 * Asks the server once whether a newer app version exists, then stops itself. onStart builds both
 * handlers before checkUpdate sends the request, because the request reports to updateCallback.
 * That callback broadcasts an optional or forced update intent, then sends MSG_STOP so that
 * handler calls stopSelf.
 */
package com.talvatia.merchant.platform.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.talvatia.merchant.platform.entity.SoftwareUpdateBean;
import com.talvatia.merchant.platform.entity.UpdateEntity;
import com.talvatia.merchant.platform.net.request.UpdateRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;

public class SoftwareUpdateService extends Service {

	public static final int MSG_STOP = 0x1022;
	private UpdateRequest updateTask;
	private Handler handler;
	/**
	 * Receives the update response; rebuilt on every onStart.
	 */
	private MessageCodeHandler updateCallback;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (updateTask != null) {
			updateTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		initHandlers();
		checkUpdate();
	}

	private void initHandlers() {
		// A Handler built without arguments uses the looper of the thread that runs onStart.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MSG_STOP:
					stopSelf();
					break;
				default:
					super.dispatchMessage(msg);
				}
			}
		};

		updateCallback = new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				Intent intent;
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					UpdateEntity entity = (UpdateEntity) msg.obj;
					String updateFlag = entity.getUpdateFlag();
					// Flag "0" means no update, "1" an optional update and "2" a forced one. Any
					// other value broadcasts nothing, and every success path ends with MSG_STOP.
					if (!updateFlag.equals("0")) {
						if (updateFlag.equals("1")) {
							// 更新新版本
							intent = new Intent(
									"com.talvatia.wpb.action.UPDATE_SOFTWARE");
							intent.putExtra("url", entity.getUrl());
							intent.putExtra("versionDesc",
									entity.getVersionDesc());
							intent.putExtra("latestVersion",
									entity.getVersion());
							intent.putExtra("updateFlag", updateFlag);
							intent.setPackage(SoftwareUpdateService.this.getPackageName());
							sendBroadcast(intent);
						} else if (updateFlag
								.equals("2")) {

							ShareValueUtil.setUpdateUrl(SoftwareUpdateService.this, entity.getUrl());
							// The stored marker is the version code with "2" appended as text, so
							// version code 15 gives "152".
							ShareValueUtil.setUpdateStrongly(SoftwareUpdateService.this, CommonUtils.getVersionCode(SoftwareUpdateService.this)+"2");
							intent = new Intent(
									"com.talvatia.wpb.action.UPDATE_SOFTWARE_STRONGLY");
							intent.putExtra("url", entity.getUrl());
							intent.putExtra("versionDesc",
									entity.getVersionDesc());
							intent.putExtra("latestVersion",
									entity.getVersion());
							intent.putExtra("updateFlag", updateFlag);
							intent.setPackage(SoftwareUpdateService.this.getPackageName());
							sendBroadcast(intent);
						}
					}
					handler.sendEmptyMessage(MSG_STOP);
					break;

				case AppConstants.MSG_DATA_ERROR:
				// Data, timeout and connection errors just stop the service, with no broadcast.
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					handler.sendEmptyMessage(MSG_STOP);
					break;
				default:
					super.dispatchMessage(msg);
					break;
				}
			}
		};
	}

	/**
	 * 检测软件更新
	 */
	private void checkUpdate() {
		// Cancelling the previous task keeps a single update request running when the service is
		// started again.
		if (updateTask != null) {
			updateTask.cancel(true);
		}

		SoftwareUpdateBean updateBean = new SoftwareUpdateBean();
		updateBean.setVersion(CommonUtils.getVersionCode(this));
		updateTask = new UpdateRequest(updateCallback, updateBean);
		updateTask.start();
	}

}
