/*
 * Downloads an APK from the URL in the start intent to one fixed file on external storage and
 * shows progress in a custom notification. When the download ends, the notification's tap target
 * becomes an installer. onStart shows the notification and, when no download thread is alive,
 * starts a thread that clears the stop flag and runs downloadRunnable on another thread. The
 * worker reports to uiHandler with what codes: 1 for progress, 0 when finished, 3 on failure. The
 * stop broadcast, registered in onCreate and fired by the notification's stop button, sets
 * stopRequested to end the read loop and posts 2, which cancels the notification and stops the
 * service.
 */
package com.talvatia.merchant.platform.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.LauncherActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载服务
 */
public class DownloadService extends Service {

	/**
	 * Computed once when the class loads; the worker creates the directory if it is missing.
	 */
	private static final String APK_DIR = Environment.getExternalStorageDirectory() + "/talvatia/application/";
	/**
	 * Every download overwrites this one file, and the install intent points at it.
	 */
	private static final String APK_PATH = APK_DIR + "talvatia.apk";

	/**
	 * All notify and cancel calls use this ID, so each update replaces the same notification.
	 */
	private static final int NOTIFICATION_ID = 0;

	Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Volatile because the receiver sets it on the main thread while the worker thread reads it in
	 * its loop.
	 */
	private volatile boolean stopRequested;
	private int progress;
	private String apkUrl = "";
	private Thread downloadThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// 注冊停止广播接收者
		IntentFilter broadcastFilter = new IntentFilter(
				"com.talvatia.wpb.action.STOP_DOWNLOAD");
		// Stays registered for the service's whole life and is unregistered in onDestroy.
		registerReceiver(stopReceiver, broadcastFilter);
	}

	@Override
	public void onDestroy() {
		if (stopReceiver != null) {
			unregisterReceiver(stopReceiver);
		}
		super.onDestroy();
		Log.v("apkupdate", "download onDestroy");
	}

	@Override
	public void onRebind(Intent intent) {
		Log.v("apkupdate", "download onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int flags) {
		super.onStart(intent, flags);
		if (intent != null) {
			// Stored even while a download is running. The running worker already read the URL
			// when it started, so the new one only affects a later download.
			apkUrl = intent.getStringExtra("url");
			Log.v("apkupdate", "apkUrl =" + apkUrl);
			// A start while the thread is alive only updates apkUrl; it shows no new notification
			// and starts no second download.
			if (downloadThread == null || !downloadThread.isAlive()) {
				progress = 0;
				// 显示通知
				showNotification();
				new Thread() {
					@Override
					public void run() {
						// 开始下载线程
						resetAndStartDownload();
					}
				}.start();
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.v("apkupdate", "download onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * 重置状态并且开始下载
	 */
	private void resetAndStartDownload() {
		// Cleared first so that a stop from an earlier run does not end the new loop at once.
		stopRequested = false;
		startDownloadThread();
	}

	private void showNotification() {
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.ic_launcher, "开始下载",
				when);

		// The ongoing flag keeps the notification from being swiped away while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;// 将此通知放到通知栏的"Ongoing"组中，意味着改进后点击也不删除该条通知
		RemoteViews contentView = new RemoteViews(this.getPackageName(),
				R.layout.download_remoteview);
		contentView.setTextViewText(R.id.title, "商户助手, 正在更新...");

		// On API 11 and above the stop button sends the stop broadcast; below that the button is
		// hidden.
		if (CommonUtils.getSdkVersion() >= 11) {
			contentView.setTextViewText(R.id.stop, "停止");
			PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("com.talvatia.wpb.action.STOP_DOWNLOAD"), 0);
			contentView.setOnClickPendingIntent(R.id.stop, contentIntent);
		} else {
			contentView.setViewVisibility(R.id.stop, View.GONE);
		}

		notification.contentView = contentView;
		Intent intent = new Intent(this, LauncherActivity.class);
		// Until the download finishes, tapping the notification opens LauncherActivity; message 0
		// later replaces this intent.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notificationManager.notify(NOTIFICATION_ID, notification);

	}

	private void startDownloadThread() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * Created on the thread that builds the service, so notification updates posted from the
	 * worker run there.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: { // 更新进度
				int progress = msg.arg1;
				// Below 100 only the bar moves. At 100 the title changes, the stop button is
				// hidden and the service stops. For example, 512000 of 1024000 bytes gives 50.
				if (progress < 100) {
					notification.contentView.setProgressBar(R.id.progressBar,
							100, progress, false);

				} else {
					RemoteViews contentView = notification.contentView;
					contentView.setTextViewText(R.id.title, "下载完毕，点击安装");
					contentView.setProgressBar(R.id.progressBar, 100, 100,
							false);
					contentView.setViewVisibility(R.id.stop, View.INVISIBLE);
					DownloadService.this.stopSelf();
				}
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
				break;
			case 0: { // 下载完成
				// These flags replace the ongoing flag, so the finished notification is no longer
				// pinned.
				notification.flags = Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_NO_CLEAR;
				RemoteViews contentView = notification.contentView;
				contentView.setTextViewText(R.id.title, "下载完毕，点击安装");
				contentView.setProgressBar(R.id.progressBar, 100, 100, false);
				contentView.setViewVisibility(R.id.stop, View.GONE);
				// 安装新版本
				File apkFile = new File(APK_PATH);
				// The install tap target and the repost of the notification both happen only when
				// the file exists.
				if (apkFile.exists()) {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A file URI with the package-archive MIME type lets the system installer open
					// the APK.
					installIntent.setDataAndType(Uri.parse("file://"
							+ apkFile.toString()),
							"application/vnd.android.package-archive");
					PendingIntent contentIntent = PendingIntent.getActivity(
							DownloadService.this, 0, installIntent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
					notificationManager.notify(NOTIFICATION_ID, notification);
				}
			}
				break;
			case 2: // 停止服务
				// A stop removes the notification entirely and ends the service.
				notificationManager.cancel(NOTIFICATION_ID);
				DownloadService.this.stopSelf();
				break;
			case 3: { // 下载失败
				// Replacing the ongoing flag lets the user dismiss the failure notice.
				notification.flags = Notification.FLAG_AUTO_CANCEL
						| Notification.FLAG_ONLY_ALERT_ONCE;
				// 融合RemoteViews
				RemoteViews contentView = notification.contentView;
				contentView.setTextViewText(R.id.title, "软件更新失败");
				contentView.setProgressBar(R.id.progressBar, 100, 100, false);
				contentView.setViewVisibility(R.id.stop, View.GONE);
				// This later call wins over the full bar set just above, so the failure shows an
				// empty bar.
				contentView.setProgressBar(R.id.progressBar, 100, 0, false);
				notificationManager.notify(NOTIFICATION_ID, notification);
				DownloadService.this.stopSelf();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The last percentage sent to the UI, used to limit messages to one per whole percent.
	 */
	private int lastReportedProgress = 0;

	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url;
				url = new URL(apkUrl);
				conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				
				int fileSize = conn.getContentLength();
				int downloadedSize = 0;
				is = conn.getInputStream();
				File rootDir = new File(APK_DIR);
				if (!rootDir.exists()) {
					rootDir.mkdirs();
				}
				File apkFile = new File(APK_PATH);
				// Truncates any APK already at this path.
				fos = new FileOutputStream(apkFile);
				int numRead = 0;
				byte buf[] = new byte[1024];
				do {
					// read returns -1 at the end of the stream. For example, a 2048-byte file read
					// in 1024-byte chunks gives 50, then 100, then -1.
					numRead = is.read(buf);
					downloadedSize += numRead;
					// Float division, then truncated to an int: 3072 of 10240 bytes gives 30.
					progress = (int) (((float) downloadedSize / fileSize) * 100);
					Message msg = uiHandler.obtainMessage();
					msg.what = 1;
					msg.arg1 = progress;
					// 每隔1%百分比才更新一次，给UI线程减压
					if (progress >= (lastReportedProgress + 1)) {
						uiHandler.sendMessage(msg);
						lastReportedProgress = progress;
					}
					// At the end of the stream this posts completion and sets the flag. It breaks
					// before the write, so a non-positive count is never written.
					if (numRead <= 0) {
						uiHandler.sendEmptyMessage(0);
						stopRequested = true;
						break;
					}
					fos.write(buf, 0, numRead);
				} while (!stopRequested);
				fos.close();
				is.close();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
				// A malformed URL and an I/O error both post message 3, the failure state.
				uiHandler.sendEmptyMessage(3);
			} catch (IOException e1) {
				e1.printStackTrace();
				uiHandler.sendEmptyMessage(3);
			} finally {
				// Each close is guarded on its own, so an error closing one stream still lets the
				// other stream and the connection be released.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}

		}
	};
	private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Matches the action string used by the filter in onCreate and by the stop button's
			// PendingIntent.
			if (action
					.equals("com.talvatia.wpb.action.STOP_DOWNLOAD")) {
				stopRequested = true;
				// Posts message 2 so that cancelling the notification and stopSelf run on the
				// handler's thread.
				uiHandler.sendEmptyMessage(2);
			}
		}
	};

}
