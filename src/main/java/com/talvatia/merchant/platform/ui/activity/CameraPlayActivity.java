package com.talvatia.merchant.platform.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CameraEntity;

import object.p2pipcam.nativecaller.NativeCaller;

/**
 * The camera being watched (CAMERA_PLAY, started by the camera settings screen once the camera is
 * online, with the camera in "camera"). It follows the camera's state from the settings screen's
 * "drop" broadcast ("ifdrop" = PPPP state) and closes when the camera drops; "exit" ends the
 * session and returns RESULT_OK, which keeps the settings screen in manual mode.
 */
public class CameraPlayActivity extends ActionBarActivity implements View.OnClickListener {

	private CameraEntity camera;
	private TextView stateView;

	private final BroadcastReceiver dropReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int state = intent.getIntExtra("ifdrop", NativeCaller.PPPP_ONLINE);
			if (state == NativeCaller.PPPP_DISCONNECT || state == NativeCaller.PPPP_CONNECT_FAILED
					|| state == NativeCaller.PPPP_DEVICE_NOT_ON_LINE) {
				stateView.setText(R.string.pppp_status_disconnect);
				CameraPlayActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		camera = getIntent().getParcelableExtra("camera");
		setTitleText(getString(R.string.camera_setting));
		((TextView) findViewById(R.id.play_camera)).setText(camera == null ? "" : camera.getCameraUid());
		stateView = (TextView) findViewById(R.id.play_state);
		findViewById(R.id.play_exit).setOnClickListener(this);
		registerReceiver(dropReceiver, new IntentFilter("drop"));
	}

	@Override
	public void onClick(View v) {
		if (camera != null) {
			NativeCaller.StopPPPP(camera.getCameraUid());
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dropReceiver);
		super.onDestroy();
	}
}
