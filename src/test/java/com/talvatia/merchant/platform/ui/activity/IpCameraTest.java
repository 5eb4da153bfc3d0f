/*
 * Tests the camera settings and finder screens against a loopback TCP listener that acts as camera
 * CAM001. Before each test it also reserves a port that nothing listens on, which serves as
 * CAM002. Both go into the system property merchant.ipcam.devices as "uid,user,password,port"
 * entries separated by semicolons. After each test the listener is closed and the property
 * cleared. The tests check finding and picking a camera, a failed and a successful connection, its
 * recording at the server and the player's exit.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.CameraEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;

/** IP cameras: the ones listed on this machine are found on the LAN, connected with their credentials and watched. */
public class IpCameraTest extends AppTestSupport.BossTest {

	private ServerSocket camera;

	@Before
	public void device() throws Exception {
		// Port 0 lets the system pick a free port, with a backlog of 5, bound to loopback only.
		camera = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		// Opened and closed at once to obtain a port with no listener, so connecting to CAM002 is
		// refused.
		ServerSocket closed = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		int off = closed.getLocalPort();
		closed.close();
		System.setProperty("merchant.ipcam.devices", "CAM001,admin,888888," + camera.getLocalPort() + ";CAM002,admin,888888," + off);
	}

	@After
	public void cameraOff() throws Exception {
		// Closing the listener and clearing the property keeps one test's device list from
		// reaching the next test.
		camera.close();
		System.clearProperty("merchant.ipcam.devices");
	}

	/** "Find" lists the camera that answers on the LAN (not the switched-off one) and the merchant's saved one; a pick goes back to the settings. */
	@Test
	public void findACameraAndPickIt() {
		Activity settings = launch(new Intent("com.talvatia.wpb.action.CAMERA_SETTINGS"));
		settings.findViewById(R.id.search).performClick();
		// The search click starts the finder screen; a copy of that intent is launched, and the
		// original is reused below as the request when the result is handed back.
		Intent find = AppTestSupport.nextStarted();
		Activity list = launch(new Intent(find));
		final ListView cameras = (ListView) list.findViewById(R.id.cameraList);
		// Two rows are expected: CAM001, which answers on the LAN, and the merchant's saved
		// CAM009; CAM002 must not appear.
		waitFor("LAN camera and saved camera", () -> cameras.getAdapter().getCount() == 2);
		String first = ((CameraEntity) cameras.getAdapter().getItem(0)).getCameraUid();
		String second = ((CameraEntity) cameras.getAdapter().getItem(1)).getCameraUid();
		// The two uids are sorted before joining, so the check holds in either list order.
		assertEquals("CAM001+CAM009", first.compareTo(second) < 0 ? first + "+" + second : second + "+" + first);
		int lan = "CAM001".equals(first) ? 0 : 1;
		cameras.performItemClick(null, lan, lan);
		// The finder's result is delivered to the settings screen as its activity result, which
		// must fill the id field with CAM001.
		Intent picked = shadowOf(list).getResultIntent();
		shadowOf(settings).receiveResult(find, Activity.RESULT_OK, picked);
		assertEquals("CAM001", ((EditText) settings.findViewById(R.id.id)).getText().toString());
	}

	/** A wrong password fails; the right one brings the camera online, records it at the server and opens the player, whose exit ends the session. */
	@Test
	public void connectAndWatchACamera() {
		final Activity settings = launch(new Intent("com.talvatia.wpb.action.CAMERA_SETTINGS"));
		((EditText) settings.findViewById(R.id.id)).setText("CAM001");
		((EditText) settings.findViewById(R.id.name)).setText("admin");
		((EditText) settings.findViewById(R.id.password)).setText("1");
		// Password "1" does not match the 888888 listed for CAM001, so the state label must show
		// the connect-failed text.
		settings.findViewById(R.id.start).performClick();
		final TextView state = (TextView) settings.findViewById(R.id.state);
		waitFor("connect failed", () -> settings.getString(R.string.pppp_status_connect_failed).equals(state.getText().toString()));
		((EditText) settings.findViewById(R.id.password)).setText("888888");
		settings.findViewById(R.id.start).performClick();
		Intent play = awaitStarted("player");
		assertEquals("com.talvatia.wpb.action.CAMERA_PLAY", play.getAction());
		assertEquals(settings.getString(R.string.pppp_status_online), state.getText().toString());
		// The successful connection is also posted to the server, which stores it in the
		// "miscCameras" table.
		waitFor("camera recorded", () -> server.store.find("miscCameras", "cameraUid", "CAM001") != null);
		Activity player = launch(play);
		assertEquals("CAM001", ((TextView) player.findViewById(R.id.play_camera)).getText().toString());
		player.findViewById(R.id.play_exit).performClick();
		// The player's exit returns RESULT_OK, and the settings screen then reports the disconnect
		// in its state label.
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		waitFor("disconnect reported", () -> settings.getString(R.string.pppp_status_disconnect).equals(state.getText().toString()));
		assertTrue(player.isFinishing());
	}
}
