/*
 * Tests screens reached with boss01 logged in before each test, as BossTest does. The first two
 * tests follow the area picker, which lists province, then city, then county as fragments that
 * replace one another in a container, and check that it is rebuilt when the screen turns. Another
 * test checks the map picker: it refuses to confirm until a touch on the map has been looked up.
 * The last test follows a slip from a camera photo through the upload to the server's records, and
 * then through the history list to the re-upload screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.oto.AreaInfo;
import com.talvatia.merchant.platform.ui.activity.oto.SelectPositionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The area picker on the local address database, the map position picker, and the slip upload with its history. */
public class AreaAndSlipTest extends AppTestSupport.BossTest {

	/** The list shown now in the picker's container. */
	private static ListView areaList(FragmentActivity a) {
		// Idling first runs the fragment change that the last click committed, so the list found
		// is the new level and not the previous one.
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getSupportFragmentManager().findFragmentById(R.id.areaselector_container).getView();
		return (ListView) root.findViewById(R.id.sys_grouplist);
	}

	/** Clicks the row with that name (the list's header row comes first). */
	private static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView builds each row fresh, so rows off screen can also be
			// matched. The index i is the adapter position, header included, which
			// performItemClick expects.
			View row = list.getAdapter().getView(i, null, list);
			TextView text = (TextView) row.findViewById(R.id.grouplist_item_name);
			if (text != null && name.equals(text.getText().toString())) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
		// A missing name fails with that name instead of clicking nothing.
		throw new AssertionError("no row " + name);
	}

	/** Province → city → county from the shipped database; the picker returns their codes and names. */
	@Test
	public void picksProvinceCityAndCounty() {
		FragmentActivity picker = (FragmentActivity) launch(new Intent("com.talvatia.wpb.action.SELECT_AREA"));
		pick(areaList(picker), "上海市");
		// The same name is picked twice: once in the province list and once in the city list that
		// replaces it.
		pick(areaList(picker), "上海市");
		ListView counties = areaList(picker);
		pick(counties, "徐汇区");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker finishes with RESULT_OK and the chosen area as the serializable extra
		// "areaInfo".
		AreaInfo area = (AreaInfo) shadowOf(picker).getResultIntent().getSerializableExtra("areaInfo");
		assertEquals("310104", area.getF_countyCd());
		assertEquals("310100", area.getCityCd());
		assertEquals("徐汇区", area.getCountyCn());
	}

	/** The screen turned while the counties show: the picker is rebuilt and lists the provinces again. */
	@Test
	public void rebuildsThePickerWhenTheScreenTurns() {
		FragmentActivity picker = (FragmentActivity) launch(new Intent("com.talvatia.wpb.action.SELECT_AREA"));
		pick(areaList(picker), "上海市");
		pick(areaList(picker), "上海市");
		picker.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// recreate builds a new instance. The shadow's private controller field holds it, so it is
		// read by reflection and then checked to be a different object.
		FragmentActivity turned = ReflectionHelpers.<ActivityController<FragmentActivity>>getField(shadowOf(picker), "controller").get();
		assertNotEquals(picker, turned);
		pick(areaList(turned), "上海市");
	}

	/** Confirming before an address is known is refused; letting go of the map looks its centre up, and confirm returns it. */
	@Test
	public void picksAMapPosition() {
		SelectPositionActivity map = AppTestSupport.screen(SelectPositionActivity.class, null);
		// The confirm button is found by its text, because it is checked before any address
		// exists.
		View confirm = ETicketsTest.findRight(map.getWindow().getDecorView(), "确定");
		confirm.performClick();
		assertNotEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		View mapView = map.findViewById(R.id.mapview);
		long t = SystemClock.uptimeMillis();
		// A press and a release at the same point, 50 ms apart, act as letting go of the map,
		// which starts the lookup of its centre.
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		TextView hint = (TextView) map.findViewById(R.id.selectposition_hint);
		// The hint is ready once it is non-empty and no longer starts with 正在.
		waitFor("address", () -> hint.getText().length() > 0 && !hint.getText().toString().startsWith("正在"));
		confirm.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		// The returned address must equal what the hint showed.
		assertEquals(hint.getText().toString(), result.getStringExtra("address"));
		assertTrue(result.getStringExtra("lat").length() > 0);
	}

	/** Slip upload: no trace number refused; a slip photographed with the camera is uploaded with its trace number; the history lists the refused slip and opens its re-upload, which refuses to send without a new photo. */
	@Test
	public void uploadHistoryAndReupload() throws Exception {
		// The upload flow writes its photo to external storage, so the storage is reported as
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FragmentActivity entry = (FragmentActivity) launch(new Intent("com.talvatia.wpb.action.SLIPUPLOAD_MAIN"));
		// The screen logs in after it starts. The test waits until the upload button exists and no
		// dialog is showing.
		waitFor("FZG login", () -> entry.findViewById(R.id.upload_btn) != null && !ShadowDialog.getLatestDialog().isShowing());
		entry.findViewById(R.id.upload_btn).performClick();
		// An upload without a trace number shows a dialog and sends nothing. Dismissing it keeps
		// the later dialog checks about new dialogs.
		assertTrue("no trace number: refused", ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// OtherServicesTest.MediaScanner is registered under the MediaStore authority before the
		// photo flow reaches the media store.
		org.robolectric.Robolectric.setupContentProvider(OtherServicesTest.MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		entry.findViewById(R.id.slip_tab).performClick();
		// The slip tab offers a choice dialog. Item 0 starts the camera capture intent checked
		// below.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = AppTestSupport.nextStarted();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera app runs, so the test writes an 80×60 JPEG itself at this path and then
		// returns RESULT_OK with no data, as a capture intent does.
		java.io.File shot = new java.io.File(Environment.getExternalStorageDirectory(), "Btp/sliporg_proof/orgProof");
		shot.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(entry).receiveResult(camera, Activity.RESULT_OK, null);
		android.support.v4.app.Fragment proof = entry.getSupportFragmentManager().findFragmentById(R.id.group_container);
		// The private field slipPhotoFile is read by reflection. Once it is non-null, the photo
		// has been taken up and the upload can start.
		java.lang.reflect.Field slipFile = proof.getClass().getDeclaredField("slipPhotoFile");
		slipFile.setAccessible(true);
		waitFor("slip photo ready", () -> slipFile.get(proof) != null);
		((android.widget.EditText) entry.findViewById(R.id.serialnumber_edit)).setText("201612150123");
		entry.findViewById(R.id.upload_btn).performClick();
		// The slip is looked up by 150123, the last six digits of the entered 201612150123.
		waitFor("uploaded for audit", () -> server.store.find("slips", "trace_no", "150123") != null);
		// A new upload waits for audit with audit_st "0".
		assertEquals("0", server.store.find("slips", "trace_no", "150123").getString("audit_st"));

		entry.findViewById(R.id.history_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView history = (ListView) entry.findViewById(R.id.orderlist);
		// Exactly one data row is expected once header and footer views are left out: the seeded
		// refused slip.
		waitFor("refused slip", () -> history.getAdapter() != null
				&& history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount() == 1);
		// Position 1 is used because the header view sits at 0.
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 0);
		Intent again = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.SLIPUPLOAD_REUPLOAD", again.getAction());
		// The re-upload intent carries the refused slip's trace number.
		assertEquals("000095", again.getStringExtra("trace_no"));

		Activity reupload = launch(again);
		assertTrue(((TextView) reupload.findViewById(R.id.serialnumber_txt)).getText().toString().contains("000095"));
		reupload.findViewById(R.id.upload_btn).performClick();
		assertTrue("no new photo: refused", ShadowDialog.getLatestDialog().isShowing());
		// Without a new photo the re-upload is refused, and the seeded slip keeps audit_st "2".
		assertEquals("2", server.store.find("slips", "trace_no", "000095").getString("audit_st"));
	}
}
