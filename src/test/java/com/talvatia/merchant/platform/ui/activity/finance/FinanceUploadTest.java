/*
 * Tests the certification upload screens against the stub server: the review hub and the identity,
 * supplementary, property and business-place groups. Photos are placed directly in the merchant's
 * temporary folder, a group screen is saved, and the test waits until the server's credit record
 * holds that group under pictures. Two tests then delete a local photo and reopen the screen with
 * an extra, to check that sent photos are fetched back while photos never sent stay absent.
 * Buttons are found by their visible text through tap.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.credit;
import static com.talvatia.merchant.platform.ui.activity.finance.FinanceTestSupport.lastDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.BSLocation;
import com.talvatia.merchant.platform.utils.LocationHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Certification documents: the identity photos zipped and sent, then the whole submitted for review. */
public class FinanceUploadTest extends AppTestSupport.AppTest {

	/**
	 * authSt 1 is the state before submission. The identity test shows the hub's submit turning it
	 * into 3.
	 */
	@Before
	public void member() throws Exception {
		FinanceTestSupport.member();
		credit(server).put("authSt", "1");
		FinanceTestSupport.loanLogin();
	}

	/**
	 * Finds the view showing that text and climbs its parents to the first one with a click
	 * listener, because the text may sit inside a clickable container. If no view has a listener,
	 * the outermost view reached is clicked.
	 */
	private static void tap(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** A photo as the camera screen leaves it in the merchant's folder. */
	private static void photo(String name) throws Exception {
		// mkdirs creates the folder when a run starts without it, and the file name is the one the
		// group screen uses.
		File dir = new File(FinanceUploadActivity.mchntTempDirPath);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			// Writes seven bytes: the JPEG start and end markers around three other bytes. Later
			// checks compare fetched copies against this length of 7.
			out.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
		}
	}

	@Test
	public void identityPhotosAreSentAndTheCertificationSubmitted() throws Exception {
		Activity hub = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD"));
		waitFor("document groups", () -> withText(hub.getWindow().getDecorView(), "审核") != null);
		// With no identity photos sent yet, the hub refuses to submit and asks for them.
		tap(hub, "审核");
		assertTrue(lastDialogText().contains("请上传“身份证明”照片"));
		hub.finish();

		// All three identity photos are written before the identity screen opens.
		photo("idCardPic.jpg");
		photo("idCardBackPic.jpg");
		photo("idCardAndPersonPic.jpg");
		Activity id = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_ID"));
		tap(id, "保存");
		// The 2G/3G dialog is handled only when it is the latest one shown, and its confirm button
		// lets the upload go ahead.
		if (lastDialogText().contains("2G/3G")) {
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		}
		// The upload ends asynchronously, so the test waits for group1 in the record, whose zip
		// field holds the sent archive.
		waitFor("identity group", () -> credit(server).getJSONObject("pictures") != null
				&& credit(server).getJSONObject("pictures").containsKey("group1"));
		JSONObject group = credit(server).getJSONObject("pictures").getJSONObject("group1");
		assertTrue(group.getString("zip").length() > 0);

		Activity again = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD"));
		waitFor("document groups", () -> withText(again.getWindow().getDecorView(), "审核") != null);
		tap(again, "审核");
		// With group1 on the server, the hub's submit asks for confirmation. Confirming returns to
		// the finance home and sets authSt to 3, the under-review state.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		Intent home = awaitStarted("back to finance");
		assertEquals("com.talvatia.wpb.action.FINANCE", home.getAction());
		assertEquals("3", credit(server).getString("authSt"));
	}

	/** Supplementary material: none refused; two photos sent; after the local copies are lost the screen fetches them back. */
	@Test
	public void supplementaryPhotosAreSentAndShownAgain() throws Exception {
		// All four supplementary photos are deleted, so the first save finds none and is refused
		// with the at-least-one-photo message.
		File dir = new File(FinanceUploadActivity.mchntTempDirPath);
		for (String n : new String[] {"supplyMaterPic1.jpg", "supplyMaterPic2.jpg", "supplyMaterPic3.jpg", "supplyMaterPic4.jpg"}) {
			new File(dir, n).delete();
		}
		Activity first = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_COMPLEMENT"));
		tap(first, "保存");
		assertTrue(lastDialogText().contains("至少上传一张照片"));
		first.finish();

		// Only pictures 1 and 3 are written, so 2 and 4 stay absent.
		photo("supplyMaterPic1.jpg");
		photo("supplyMaterPic3.jpg");
		Activity complement = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_COMPLEMENT"));
		tap(complement, "保存");
		if (lastDialogText().contains("2G/3G")) {
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		}
		waitFor("supplementary group", () -> credit(server).getJSONObject("pictures") != null
				&& credit(server).getJSONObject("pictures").containsKey("group4"));
		complement.finish();

		// Picture 3 is deleted locally, and reopening with Cert_p_4 makes the screen fetch the
		// group back. The copy has 7 bytes, the size written, while picture 2 was never sent and
		// is not created.
		new File(dir, "supplyMaterPic3.jpg").delete();
		launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_COMPLEMENT").putExtra("Cert_p_4", "1")); // as the hub opens a group sent
		waitFor("photo fetched back", () -> new File(dir, "supplyMaterPic3.jpg").length() == 7);
		assertTrue("no photo that was never sent", !new File(dir, "supplyMaterPic2.jpg").exists());
	}

	/** Property proof: a lease needs its rent and end date; a property certificate with its area and a photo is sent. */
	@Test
	public void propertyProofIsSentWithThePlaceData() throws Exception {
		photo("placeCertPic1.jpg");
		Activity prove = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_PROVE"));
		((TextView) prove.findViewById(R.id.house_area)).setText("80");
		// A lease with an area but no rent and no end date gets one dialog that names both missing
		// fields.
		FinanceTestSupport.pick(prove.findViewById(R.id.house_type), "租赁合同");
		tap(prove, "保存");
		assertTrue(lastDialogText().contains("请填写月租金"));
		assertTrue(lastDialogText().contains("请选择租赁合同有效期"));

		// Switching to 房产证 drops those two requirements. The area 80 and photo 1 are sent, and the
		// record shows placeType "1" and placeArea "80".
		FinanceTestSupport.pick(prove.findViewById(R.id.house_type), "房产证");
		tap(prove, "保存");
		if (lastDialogText().contains("2G/3G")) {
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		}
		waitFor("property group", () -> credit(server).getJSONObject("pictures") != null
				&& credit(server).getJSONObject("pictures").containsKey("group2"));
		JSONObject group = credit(server).getJSONObject("pictures").getJSONObject("group2");
		assertEquals("1", group.getString("placeType"));
		assertEquals("80", group.getString("placeArea"));
	}

	/** Business place: the photos go out with the location the app saved last (longitude,latitude); the loan screen gets them back. */
	@Test
	public void businessPlacePhotosAreSentWithTheLocation() throws Exception {
		// The location is saved before the screen opens. The group carries longitude first, so
		// 121.5 and 31.2 become 121.5,31.2.
		BSLocation at = new BSLocation();
		at.setTime("2026-12-16 08:00:00");
		at.setLontitude("121.5");
		at.setLatitude("31.2");
		LocationHelper.saveLocation(RuntimeEnvironment.getApplication(), at);
		photo("placeDoorHeaderPic.jpg");
		photo("placeIndoorPic2.jpg");
		Activity business = launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_BUSINESS"));
		tap(business, "保存");
		if (lastDialogText().contains("2G/3G")) {
			ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		}
		waitFor("business group", () -> credit(server).getJSONObject("pictures") != null
				&& credit(server).getJSONObject("pictures").containsKey("group3"));
		assertEquals("121.5,31.2", credit(server).getJSONObject("pictures").getJSONObject("group3").getString("longiLatiTude"));
		business.finish();

		// Only placeIndoorPic2.jpg is deleted. The SupplementaryDataMarker extra makes the screen
		// fetch the sent photos back, until the copy is 7 bytes again.
		File lost = new File(FinanceUploadActivity.mchntTempDirPath, "placeIndoorPic2.jpg");
		lost.delete();
		launch(new Intent("com.talvatia.wpb.action.FINANCE_UPLOAD_BUSINESS").putExtra("SupplementaryDataMarker", "1")); // as the loan screen asks for them
		waitFor("photo fetched back", () -> lost.length() == 7);
	}
}
