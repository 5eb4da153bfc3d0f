/*
 * Walks the merchant-info edit flow as the boss: load the info, switch to editing, change fields,
 * take a licence photo, change a terminal's address on the terminal list, submit through the
 * compare page, then check the server's records. Sub-screens are started for a result, so the test
 * launches each one itself and hands its result back to the info screen with receiveResult. The
 * media-store provider registered before each test is what the camera step talks to.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.widget.FyStatusEditInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** View and edit the merchant info, a licence photo and terminal addresses, confirm and submit. */
public class MerchantInfoTest extends AppTestSupport.BossTest {

	/** The device's media scanner: a file handed to the camera gets a content address (MediaStore.scanFile). */
	public static final class MediaScanner extends OtherServicesTest.MediaScanner {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			// Builds a content address from the hash of the argument, so the same path always gets
			// the same address; String.valueOf turns a null argument into the text null, which
			// still hashes.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + Math.abs(String.valueOf(arg).hashCode())));
			return out;
		}

		@Override
		public String getType(Uri u) {
			// Every content address reports a JPEG type, matching what the camera step writes.
			return "image/jpeg";
		}
	}

	@Before
	public void device() throws Exception {
		// Registering under MediaStore.AUTHORITY sends the app's media-store calls in this test to
		// MediaScanner.
		org.robolectric.Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
	}

	/** Types into an info item and leaves the field, as the user moving on does. */
	private static void edit(Activity a, int item, String text) {
		EditText field = ((FyStatusEditInfoItem) a.findViewById(item)).getContentEdit();
		field.setText(text);
		// Calling the focus listener with false runs what the item does when the user moves on;
		// setting the text alone would skip it.
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	/** The title bar's "提交", which editing adds beside "编辑". */
	private static void submit(MerchantInfoActivity a) {
		android.view.View v = CashiersTest.find(a.getRightActionLayout(), a.getString(R.string.submit));
		// The submit text sits inside a clickable parent, so the walk climbs until it reaches a
		// view with a click listener.
		while (!v.hasOnClickListeners()) {
			v = (android.view.View) v.getParent();
		}
		v.performClick();
	}

	private static String content(Activity a, int item) {
		return ((FyStatusEditInfoItem) a.findViewById(item)).getContentEdit().getText().toString();
	}

	@Test
	public void merchantInfoIsEditedWithALicencePhotoAndTerminalAddressThenSubmitted() throws Exception {
		final MerchantInfoActivity info = launch(new Intent("com.talvatia.wpb.action.MERCHANT_INFO"));
		// The fields fill in after the server answers, so the test waits for the merchant name
		// before reading them.
		waitFor("merchant info", () -> "测试便利店".equals(content(info, R.id.merchantName)));
		assertEquals("张三", content(info, R.id.legalName));

		CashiersTest.clickRightAction(info);
		// Editing asks for confirmation first; the test answers yes in that dialog.
		CashiersTest.press("是的，我要编辑");
		edit(info, R.id.contactsName, "张三丰");
		edit(info, R.id.personalId, "110101199001011234");

		// the licence photo, taken by the camera into the file the screen names
		info.findViewById(R.id.licencePhoto).performClick();
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The screen names the photo file in EXTRA_OUTPUT, and the test writes to that file what a
		// camera would.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
		}
		// RESULT_OK with no data tells the screen the photo is in the file it named.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// a terminal's address, on the terminal list
		info.findViewById(R.id.terminalButton).performClick();
		IntentForResult terms = shadowOf(info).getNextStartedActivityForResult();
		// The terminal list is launched from a copy of the requested intent, and its result is
		// later passed back to the info screen by hand.
		MerchantTermialListActivity list = launch(new Intent(terms.intent));
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.content_parent);
		// The seeded merchant has two terminals, one row each.
		assertEquals(2, rows.getChildCount());
		EditText address = (EditText) rows.getChildAt(0).findViewById(R.id.address);
		address.setText("新址路9号");
		address.getOnFocusChangeListener().onFocusChange(address, false);
		CashiersTest.clickRightAction(list);
		// Hands back the list's own result code and intent, as the framework would after the list
		// finishes.
		shadowOf(info).receiveResult(terms.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// the ID number fails its check digit: refused before the confirm page
		submit(info);
		// Idling the main looper lets the queued toast appear before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The first ID number fails its check digit, so submit stops with a toast and no compare
		// page; the number typed next differs only in that last digit.
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		edit(info, R.id.personalId, "110101199001011237");
		submit(info);
		IntentForResult confirm = shadowOf(info).getNextStartedActivityForResult();
		final MerchantInfoCompareActivity compare = launch(new Intent(confirm.intent));
		// The compare page lists the changed values: contact, ID number, licence and terminal, so
		// at least four rows.
		assertTrue(((android.widget.ListView) compare.findViewById(R.id.list)).getAdapter().getCount() >= 4);
		CashiersTest.clickRightAction(compare);
		waitFor("submitted", compare::isFinishing);
		// The compare page reports success to the info screen through the commitState extra.
		assertTrue(shadowOf(compare).getResultIntent().getBooleanExtra("commitState", false));

		JSONObject m = server.store.find("merchants", "mchntCd", "100001234500001");
		JSONObject i = server.store.find("merchantInfos", "mchntCd", "100001234500001");
		assertEquals("张三丰", m.getString("contactor"));
		assertEquals("110101199001011237", i.getString("certifId"));
		assertEquals("0", i.getString("lastUpdRecSt"));
		// The licence URL must name a row in the uploads table, which shows the photo was uploaded
		// and linked to the merchant info.
		assertEquals(i.getString("licUrl"), server.store.find("uploads", "fileName", i.getString("licUrl")).getString("fileName"));
		// The address typed on the terminal list reached the terminal record itself.
		assertEquals("新址路9号", server.store.find("terminals", "termId", "T0000001").getString("instArea"));
	}
}
