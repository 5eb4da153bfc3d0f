/*
 * Tests the finance photo screens under Robolectric. These are taking a document photo through the
 * camera intent for an upload screen, and the full-screen viewer for a local file, a missing file
 * and a web address. Setup makes external storage look mounted with free space and registers a
 * small provider under the media authority. No camera runs: the test writes a JPEG to the file the
 * intent names and then delivers the result.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.StorageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** A document photo taken with the camera for an upload screen, which gets its list back. */
public class FinanceImageTest extends AppTestSupport.AppTest {

	@Before
	public void member() throws Exception {
		AppTestSupport.startServer();
		FinanceTestSupport.member();
		// Together, the mounted state, the reset singleton and the StatFs numbers make the
		// external storage path look present with room on it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(StorageInfo.class, "instance", null); // read again with the card in
		// Installs MediaScanner under the authority media, which is MediaStore's authority, so
		// calls made to that provider reach this class.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// Registers 100000 blocks for the storage path, with 50000 free and 50000 available, so
		// free-space checks there find room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), 100000, 50000, 50000);
	}

	/** The media provider as far as the platform asks it when a camera intent names a file: the file is scanned as itself. */
	public static final class MediaScanner extends android.content.ContentProvider {
		/**
		 * Treats arg as a file path and answers with its file URI under EXTRA_STREAM. The
		 * remaining methods answer null or 0, and onCreate reports success so the provider loads.
		 */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void photoTakenForAnUploadScreen() throws Exception {
		Activity upload = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_ID"));
		((ListView) upload.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		Intent open = AppTestSupport.awaitStarted("camera screen");
		Activity screen = AppTestSupport.launch(open);

		screen.findViewById(R.id.btn_photo).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		// If no camera intent was started, the latest dialog's text becomes the failure message,
		// showing why.
		assertTrue(FinanceTestSupport.lastDialogText(), camera != null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The photo must go to idCardPic.jpg in the merchant temp directory.
		assertEquals(new File(FinanceUploadActivity.mchntTempDirPath, "idCardPic.jpg"), shot);

		// Creates the directory, then writes a 64 by 48 JPEG where the camera would have saved it.
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Result data is null because the photo is already in the file named by EXTRA_OUTPUT.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		// effectivePictures is a field read by reflection; it must turn true once the photo is
		// accepted.
		waitFor("photo kept", () -> ReflectionHelpers.<Boolean>getField(screen, "effectivePictures"));
		screen.finish();
		// Finishing the screen after an accepted photo must report RESULT_OK back to the upload
		// screen.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(shot.length() > 0);
	}

	/** The full-screen viewer as the sales slip opens it: the photo file shown and a tap closes it; an unreadable file is told and closes it too. */
	@Test
	public void photoShownFullScreenClosesOnATap() throws Exception {
		File file = new File(FinanceUploadActivity.mchntTempDirPath, "slip.jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Activity viewer = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.FINANCE_IMAGE").putExtra("data", file.getPath()));
		assertClosesOnATap(viewer);

		// A path with .gone appended names no file, so loading fails and the failure dialog
		// appears; cancelling that dialog must close the viewer.
		Activity missing = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.FINANCE_IMAGE").putExtra("data", file.getPath() + ".gone"));
		waitFor("failure told", () -> FinanceTestSupport.lastDialogText().contains("图片加载失败"));
		ShadowDialog.getLatestDialog().cancel();
		waitFor("closed", missing::isFinishing);
	}

	/** A photo given by its web address is shown full screen and a tap closes it too. */
	@Test
	public void webPhotoClosesOnATap() {
		// The viewer also takes a web address; this one is served by the test server.
		Activity viewer = AppTestSupport.launch(new Intent("com.talvatia.wpb.action.FINANCE_IMAGE").putExtra("data", server.baseUrl() + "app/image.jsp"));
		assertClosesOnATap(viewer);
	}

	/** Waits for the viewer's photo, taps it and checks that the viewer closes. */
	private static void assertClosesOnATap(Activity viewer) {
		ImageView photo = (ImageView) viewer.findViewById(R.id.iv1);
		waitFor("photo shown", () -> photo.getDrawable() != null);
		// Lays the image out at 300 by 300 so a touch at 150,150 falls inside it.
		photo.layout(0, 0, 300, 300);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart make one tap.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 150, 0));
		// Advances the main looper by 600 ms of simulated time, so any tap handling posted with a
		// delay has run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(viewer.isFinishing());
	}
}
