/*
 * Runs a camera barcode scan and returns the decoded text to the caller. onCreate initialises the
 * CameraManager singleton and the viewfinder. onResume opens the camera at once when a preview
 * surface already exists; otherwise it waits for surfaceCreated, and either path goes through
 * initCamera, which opens the driver and creates the CaptureActivityHandler. Decoded results
 * arrive in handleDecode, which beeps and vibrates, checks the text against the "consumption"
 * extra, stores it on the launching intent and finishes. onPause quits that handler and stops the
 * preview, so each resume starts from a fresh handler.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.zxing.camera.CameraManager;
import com.talvatia.merchant.platform.zxing.decoding.CaptureActivityHandler;
import com.talvatia.merchant.platform.zxing.decoding.InactivityTimer;
import com.talvatia.merchant.platform.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class MipcaCaptureActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinder;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume reads it to choose between opening
	 * the camera now and registering for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed unchanged, together with characterSet, into each
	 * new CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * Rewinds the prepared player after each beep, so the next start() in playBeepAndVibrate plays
	 * from the beginning without preparing again.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_capture);
		CameraManager.init(getApplication());
		viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(MipcaCaptureActivity.this);
		MobclickAgent.onPageEnd(getTopActivityName());
		if (handler != null) {
			// The handler is nulled after quitting so initCamera builds a new one on the next
			// resume or surface creation.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance().stopPreview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(MipcaCaptureActivity.this);
		MobclickAgent.onPageStart(getTopActivityName());
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On the first resume the surface does not exist yet, so the camera is opened later from
		// surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers are needed for camera preview on older Android releases; newer releases
			// ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent and vibrate modes suppress it, but
		// vibration is still enabled below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guard so the camera is opened once per surface lifetime, even if onResume already did
		// it.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	protected String getTopActivityName() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		// Class name of the top activity of the most recent task, used as the analytics page name.
		return (runningTaskInfos.get(0).topActivity).getClassName();
	}

	/**
	 * Handles the scan result
	 * 
	 * @param obj
	 * @param barcode
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		String scanResult = obj.getText();
		// The "consumption" extra defaults to true; with no intent the IP-address branch is used.
		boolean isConsumption = getIntent() != null ? getIntent()
				.getBooleanExtra("consumption", true)
				: false;
		if (CommonUtils.isNotEmpty(scanResult)) {
			if (isConsumption) {
				// Consumption scans accept at most 128 characters as an auth number; a
				// 129-character result only shows the failure toast and sets no result.
				if (scanResult.length() > 128) {
					Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
				} else {
					getIntent().putExtra("extra_auth_number",
							scanResult);
					this.setResult(RESULT_OK, getIntent());
				}
			} else {
				// Non-consumption scans must be an IP address, returned under "extra_data".
				if (CommonUtils.isIpAddress(scanResult)) {
					getIntent().putExtra("extra_data",
							scanResult);
					this.setResult(RESULT_OK, getIntent());
				} else {
					Toast.makeText(
							this,
							"系统无法识别非Ip地址信息，请重新扫描正确的二维码!",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
		// Finishes in every branch; the failure branches never call setResult, so the caller
		// receives no RESULT_OK.
		finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			// If the driver fails to open, no handler is created and no decoding takes place.
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	public ViewfinderView getViewfinderView() {
		return viewfinder;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinder.drawViewfinder();

	}

	private void initBeepSound() {
		// The player is built once, and only while beeping is allowed.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On a load failure the player is dropped, so playBeepAndVibrate skips the beep
				// but still vibrates.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
