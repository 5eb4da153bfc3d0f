/*
 * Covers assorted service screens, each test logging in first when its screen needs a member.
 * Results the app expects from other apps, such as camera photos and scanned codes, are fed back
 * with receiveResult after the test writes the file the screen named. Web pages are checked
 * through the WebView shadow: last loaded URL, cookie store and JavaScript interfaces, which the
 * tests call by reflection. Tests that change seeded server rows put them back in finally blocks,
 * and the view finders at the end serve several tests.
 */
package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.login;
import static com.talvatia.merchant.platform.AppTestSupport.awaitStarted;
import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.BankCardEntity;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/** Other services: FAQ, bank-card picker, web pages with the session and their JS bridges, the ID check. */
public class OtherServicesTest extends AppTestSupport.AppTest {

	/** The FAQ asks for the questions of this app type (the request entity is sent) and the search filters them. */
	@Test
	public void faqListsTheQuestionsAndSearchFiltersThem() {
		// The question list is launched by its action and fills in only after the server answers.
		Activity qa = launch(new Intent("com.talvatia.wpb.action.QUESTION"));
		final ListView list = (ListView) qa.findViewById(R.id.question_list);
		// Waits for the three seeded questions before searching.
		waitFor("questions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		((EditText) qa.findViewById(R.id.search_text)).setText("密码");
		qa.findViewById(R.id.queryButton).performClick();
		// Searching for 密码 leaves one of the three questions.
		waitFor("filtered list", () -> list.getAdapter().getCount() == 1);
	}

	/** CARD_LIST lists the merchant's cards of one type and hands the picked one back as the BankCardEntity the repay screen reads. */
	@Test
	public void cardListReturnsThePickedCard() throws Exception {
		login("boss01", "123456");
		// With EXTRA_TYPE "2" the seed yields exactly one card for boss01.
		Intent intent = new Intent("com.talvatia.wpb.action.CARD_LIST").putExtra(CardListActivity.EXTRA_TYPE, "2");
		// resolve checks that the action maps to CardListActivity before the screen is built
		// directly with the same intent.
		assertEquals(CardListActivity.class, AppTestSupport.resolve(intent));
		CardListActivity cards = AppTestSupport.screen(CardListActivity.class, intent);
		final ListView list = (ListView) cards.findViewById(R.id.cardList);
		waitFor("cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Tapping a card ends the screen with RESULT_OK and the card as a BankCardEntity under
		// data.
		assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
		BankCardEntity card = shadowOf(cards).getResultIntent().getParcelableExtra("data");
		assertEquals("6225880000000002", card.getAcntNo());
		assertEquals("张三", card.getAcntName());
	}

	/** A web page opens with the app session as its cookie; its appObj.ToApplyAccount starts the immediate-arrival account. */
	@Test
	public void webPageCarriesTheSessionAndItsBridgeOpensTheAccountApplication() throws Exception {
		login("boss01", "123456");
		Intent intent = new Intent("com.talvatia.wpb.action.WEBVIEW").putExtra("web_url", ApiUrls.immediatelyArrivedUrl)
				.putExtra("web_cookie", AppConstants.SAVED_COOKIE).putExtra("web_domain", "127.0.0.1")
				.putExtra("web_path", "/").putExtra("web_title", "即时到账");
		Activity page = launch(intent);
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals(ApiUrls.immediatelyArrivedUrl, shadowOf(web).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains(AppConstants.SAVED_COOKIE));
		// The appObj bridge is kept and only called after another web screen, opened without any
		// cookie, has loaded its page.
		Object bridge = shadowOf(web).getJavascriptInterface("appObj");
		Activity document = launch(new Intent("com.talvatia.wpb.action.WEBVIEW").putExtra("web_title", "业务说明")
				.putExtra("web_url", ApiUrls.explainB04Url));
		assertEquals("a page without a session cookie opens too", ApiUrls.explainB04Url,
				shadowOf((WebView) document.findViewById(R.id.webView)).getLastLoadedUrl());
		// Called by reflection as the page's script would; the argument 3 must reach the account
		// screen as its apply-status extra.
		bridge.getClass().getMethod("ToApplyAccount", String.class).invoke(bridge, "3");
		Intent apply = awaitStarted("immediate-arrival account");
		assertEquals("com.talvatia.wpb.action.IMM_ACCOUNT", apply.getAction());
		assertEquals("3", apply.getStringExtra(ImmAccountActivity.applyStatusExtra));
	}

	/** The ID check accepts only the member's own ID number; the photo step uploads the ID photo and applies under that number. */
	@Test
	public void immediateArrivalIdCheck() throws Exception {
		JSONObject user = server.store.find("users", "userCd", "boss01");
		String seedId = user.getString("idNo");
		// Gives the member an ID number with a valid check digit; the row is shared, so the
		// finally block restores the seeded value.
		user.put("idNo", "110101199001011237");
		try {
			login("boss01", "123456");
			Activity imm = launch(new Intent("com.talvatia.wpb.action.IMM_ACCOUNT").putExtra("apply_statue", "1"));
			EditText id = (EditText) imm.findViewById(R.id.Id_card);
			// A check digit that does not match is caught on the phone and shown in a dialog.
			id.setText("11010119900101123X");
			rightButton(imm).performClick();
			assertNotNull("a wrong check digit is refused on the phone", ShadowDialog.getLatestDialog());
			// A well-formed number that is not the member's is refused by the server, which clears
			// the field.
			id.setText("440101199001011233");
			// Each further tap comes 1.6 seconds after the previous one.
			Thread.sleep(1600);
			rightButton(imm).performClick();
			waitFor("server refusal", () -> id.getText().length() == 0);
			id.setText("110101199001011237");
			Thread.sleep(1600);
			rightButton(imm).performClick();
			Intent next = awaitStarted("photo step");
			assertEquals("com.talvatia.wpb.action.IMM_ACCOUNT_NEXT", next.getAction());
			// The photo step receives the verified number under
			// ImmAccountSecondActivity.EXTRA_KEY.
			assertEquals("110101199001011237", next.getStringExtra(ImmAccountSecondActivity.EXTRA_KEY));

			// The photo step needs the media-store provider and mounted external storage before it
			// launches.
			Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			final Activity photoStep = launch(next);
			photoStep.findViewById(R.id.submit).performClick();
			// Submitting with no photo opens a dialog instead of sending.
			assertNotNull("no photo yet", ShadowDialog.getLatestDialog());
			photoStep.findViewById(R.id.take_photo).performClick();
			Intent camera = AppTestSupport.nextStarted();
			assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			// The fixed path under external storage where the photo step expects the camera's
			// picture.
			java.io.File shot = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Btp/idcard_org/orgProof");
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
				// A blank 640x480 bitmap compressed to JPEG is enough for the preview and the
				// upload.
				android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
			shadowOf(photoStep).receiveResult(camera, Activity.RESULT_OK, null);
			waitFor("preview", () -> photoStep.findViewById(R.id.photo).getVisibility() == View.VISIBLE);
			Thread.sleep(1600);
			photoStep.findViewById(R.id.submit).performClick();
			// After the application is sent the app returns to its home screen.
			assertEquals("com.talvatia.wpb.action.NOBTNEWMAIN", awaitStarted("home after the application").getAction());
			// The application is filed under the member's merchant code with the verified ID
			// number.
			JSONObject applied = server.store.find("miscImmAccounts", "mchntCd", user.getString("mchntCd"));
			assertEquals("110101199001011237", applied.getString("idNo"));
		} finally {
			user.put("idNo", seedId);
			// Removes every immediate-arrival application so the next test starts with none.
			server.store.remove("miscImmAccounts", r -> true);
		}
	}

	/** The Xiaobao web app opens after the session check; its getUserInfo plugin call answers the member's login id and ticket. */
	@Test
	public void xiaobaoPageGetsTheUserInfoFromItsPlugin() throws Exception {
		MemberEntity member = login("boss01", "123456");
		Intent intent = new Intent("com.talvatia.wpb.action.XIAOBAOMAIN").putExtra("web_url", ApiUrls.fzgLoginInfoUrl)
				.putExtra("web_session", AppConstants.SAVED_COOKIE);
		Activity xb = launch(intent);
		final WebView[] web = new WebView[1];
		// The page loads only after the session check, so the test polls for a WebView and for the
		// expected URL; the one-element array lets the lambda keep the view it found.
		waitFor("page after the session check", () -> (web[0] = findWebView(xb.getWindow().getDecorView())) != null
				&& ApiUrls.fzgLoginInfoUrl.equals(shadowOf(web[0]).getLastLoadedUrl()));
		Object bridge = shadowOf(web[0]).getJavascriptInterface("_cordovaNative");
		Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class, String.class);
		// Calls the plugin the way the Cordova native bridge does: service, action, callback id
		// and a JSON argument array.
		exec.invoke(bridge, "FyJsBridge", "getUserInfo", "FyJsBridge0", "[]");
		// The answer is posted to the main looper; idling it runs the javascript: URL that carries
		// the callback.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String js = shadowOf(web[0]).getLastLoadedUrl();
		String mchnt = member.getMchntCd();
		assertTrue(js, js.startsWith("javascript:cordova.callbackFromNative(\"FyJsBridge0\",true,"));
		// The login id is 138B plus the last seven characters of the merchant code, so merchant
		// 100001234500001 gives 138B4500001.
		assertTrue(js, js.contains("138B" + mchnt.substring(mchnt.length() - 7)));
		// The ticket is the session cookie without its JSESSIONID= prefix.
		assertTrue(js, js.contains(AppConstants.SAVED_COOKIE.replace("JSESSIONID=", "")));
		// An unknown service is answered with a failure callback for its own id.
		exec.invoke(bridge, "Unknown", "x", "Unknown1", "[]");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shadowOf(web[0]).getLastLoadedUrl().contains("\"Unknown1\",false"));

		// A session the server does not know sends the user to login.
		launch(new Intent(intent).putExtra("web_session", "JSESSIONID=0000EXPIRED"));
		assertEquals("com.talvatia.wpb.action.LOGIN", awaitStarted("login after an expired session").getAction());
	}

	/** E-ticket entry: the O2O login offers the shop's delivery setting; a scanned code fills the field; a used code is refused and a valid one opens the verification. */
	@Test
	public void voucherLookupAfterTheO2oLogin() throws Exception {
		login("boss01", "123456");
		final Activity entry = launch(new Intent("com.talvatia.wpb.action.ETICKET_SJB"));
		// The 设置 button appears only after the O2O login has finished, so it marks the screen as
		// ready.
		waitFor("O2O login", () -> findRight(entry.getWindow().getDecorView(), "设置") != null);
		entry.findViewById(R.id.scanimg).performClick();
		Intent scan = AppTestSupport.nextStarted();
		assertEquals(MipcaCaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner's extra_auth_number result fills the code field.
		shadowOf(entry).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("extra_auth_number", "USED000001"));
		EditText code = (EditText) entry.findViewById(R.id.eticketno);
		assertEquals("USED000001", code.getText().toString());
		entry.findViewById(R.id.nextstep).performClick();
		// A refused code shows a dialog and starts no screen.
		waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppTestSupport.nextStarted() == null);
		code.setText("AB12CD34EF");
		entry.findViewById(R.id.nextstep).performClick();
		Intent verify = awaitStarted("verification");
		assertEquals("com.talvatia.wpb.action.E_TICKET_VERIFICATION", verify.getAction());
		com.talvatia.merchant.platform.entity.eTicket.Busi200018RespEntity voucher = verify.getParcelableExtra(ETicketSjbActivity.EXTRA_POST_ENTITY);
		// The voucher code reaches the verification screen in lower case: AB12CD34EF typed becomes
		// ab12cd34ef.
		assertEquals("ab12cd34ef", voucher.getVoucherCode());
		assertEquals("10元代金券", voucher.getNameCn());
		findRight(entry.getWindow().getDecorView(), "设置").performClick();
		// 设置 opens the delivery setting screen tested below.
		assertEquals(DispatchingSettingActivity.class.getName(), AppTestSupport.nextStarted().getComponent().getClassName());
	}

	/** The delivery radius of the O2O shop: loaded, a radius of 0 refused by the server, a new one saved. */
	@Test
	public void deliveryRadiusIsLoadedAndSaved() throws Exception {
		MemberEntity member = login("boss01", "123456");
		o2oLogin();
		// The shop id and type are set on the member before the setting screen opens.
		member.setShopId("S0001");
		member.setShopTp("1");
		JSONObject shop = server.store.find("miscShops", "mchntCd", member.getMchntCd());
		// Kept so the finally block can restore the shared seeded shop row.
		String seed = shop.getString("srvRadius");
		try {
			Activity setting = AppTestSupport.screen(DispatchingSettingActivity.class, null);
			final EditText range = (EditText) setting.findViewById(R.id.edt_range);
			// The seeded radius is 5 and appears once the server answers.
			waitFor("radius", () -> "5".equals(range.getText().toString()));
			// A radius of 0 is refused by the server, and the stored value stays 5.
			range.setText("0");
			setting.findViewById(R.id.save).performClick();
			waitFor("refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			assertEquals("5", shop.getString("srvRadius"));
			range.setText("8");
			setting.findViewById(R.id.save).performClick();
			// The screen finishes once the server has saved the new radius.
			waitFor("saved", () -> setting.isFinishing());
			assertEquals("8", shop.getString("srvRadius"));
		} finally {
			shop.put("srvRadius", seed);
		}
	}

	/** The update prompt of a forced update has no cancel; "update" hands the package address to the download service. */
	@Test
	public void updatePromptStartsTheDownload() {
		// With these extras the prompt hides its cancel button, as a forced update does.
		Activity prompt = launch(new Intent("com.talvatia.wpb.action.SOFTWARE_UPDATE").putExtra("url", server.baseUrl() + "app/merchant.apk")
				.putExtra("versionDesc", "修复问题").putExtra("updateFlag", "2").putExtra("latestVersion", "21"));
		assertEquals(View.GONE, prompt.findViewById(R.id.cancel).getVisibility());
		prompt.findViewById(R.id.enter).performClick();
		// The download is started as a service carrying the package address from the url extra,
		// and the prompt then closes.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("com.talvatia.wpb.action.DOWNLOAD_SERVICE", download.getAction());
		assertEquals(server.baseUrl() + "app/merchant.apk", download.getStringExtra("url"));
		assertTrue(prompt.isFinishing());
	}

	/** The 'other' page lists its entries; about shows the version and calls the service line. */
	@Test
	public void otherPageOpensAboutWhichCallsTheServiceLine() {
		Activity other = launch(new Intent("com.talvatia.wpb.action.POS_MAIN_OTHER"));
		other.findViewById(R.id.sec_item_about).performClick();
		Intent about = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.ABOUT", about.getAction());
		Activity page = launch(about);
		// The about page shows the app's version name from the test configuration.
		assertEquals("2.0", ((android.widget.TextView) page.findViewById(R.id.localversion_info)).getText().toString());
		page.findViewById(R.id.item_cs).performClick();
		// The service line opens the dialler rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, AppTestSupport.nextStarted().getAction());
	}

	/** A sales-slip photo for a trade: taken with the camera, then uploaded with the trade's SSN, which the server records. */
	@Test
	public void salesSlipPhotoIsUploadedForTheTrade() throws Exception {
		login("boss01", "123456");
		Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		// Storage stats, the mounted state and the StorageInfo flag are all set before the slip
		// screen launches, so its storage checks pass.
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		com.talvatia.merchant.platform.utils.StorageInfo.getInstance().sdCardMounted = true;
		final SalesSlipActivity slip = (SalesSlipActivity) launch(new Intent("com.talvatia.wpb.action.SALES_SLIP").putExtra("txnSsn", "000123456789"));
		slip.stepOneFragment.getView().findViewById(R.id.btn_photo).performClick();
		Intent camera = AppTestSupport.nextStarted();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The fragment names its own photo file, and the test writes a real JPEG into it.
		java.io.File photo = slip.stepOneFragment.photoFile;
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(slip).receiveResult(camera, Activity.RESULT_OK, null);
		final View next = slip.stepOneFragment.getView().findViewById(R.id.btn_next);
		// The next button turns on only after the photo has been processed.
		waitFor("photo processed", () -> next.isEnabled());
		next.performClick();
		assertEquals(1, slip.viewPager.getCurrentItem());
		View stepTwo = slip.stepTwoFragment.getView();
		// Step two is filled in with the txnSsn the screen was launched with.
		assertEquals("000123456789", ((EditText) stepTwo.findViewById(R.id.sendcard_stepone_edit)).getText().toString());
		stepTwo.findViewById(R.id.btn_next).performClick();
		// The server records the slip with the trade SSN as srcSsn.
		waitFor("slip recorded", () -> server.store.find("miscSalesSlips", "srcSsn", "000123456789") != null);
	}

	/** The golden-account page's file input is answered with a camera photo, compressed, and the page can close the screen. */
	@Test
	public void goldenAccountPageGetsACameraPhoto() throws Exception {
		MemberEntity member = login("boss01", "123456");
		Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Activity page = launch(new Intent("com.talvatia.wpb.action.GOLDEN_ACCOUNT_REGIEST"));
		WebView web = (WebView) page.findViewById(R.id.webView);
		// The page URL carries the member's merchant code as the mchntCd query parameter.
		assertEquals(ApiUrls.openAccountUrl + "?mchntCd=" + member.getMchntCd(), shadowOf(web).getLastLoadedUrl());
		// A one-element array lets the lambda record the Uri handed back to the page.
		final android.net.Uri[] chosen = { android.net.Uri.EMPTY };
		android.webkit.ValueCallback<android.net.Uri> callback = uri -> chosen[0] = uri;
		android.webkit.WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Called by reflection with an image type, as a page's file input would, which makes the
		// screen start the camera.
		chrome.getClass().getMethod("openFileChooser", android.webkit.ValueCallback.class, String.class).invoke(chrome, callback, "image/*");
		Intent camera = AppTestSupport.nextStarted();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file the screen expects the camera to write: a folder under external storage and the
		// user code followed by _ga_temp.jpg.
		java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "talvatiaGATemp/" + member.getUserCd() + "_ga_temp.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
			android.graphics.Bitmap.createBitmap(640, 960, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
		// The page gets a compressed copy beside the original, ending in _ga_temp_compressed.jpg,
		// and it must not be empty.
		assertTrue(String.valueOf(chosen[0]), chosen[0].getPath().endsWith(member.getUserCd() + "_ga_temp_compressed.jpg"));
		assertTrue(new java.io.File(chosen[0].getPath()).length() > 0);
		Object app = shadowOf(web).getJavascriptInterface("fyApp");
		Method close = app.getClass().getMethod("close");
		// setAccessible lets reflection call close even when the bridge class itself is not
		// public.
		close.setAccessible(true);
		close.invoke(app);
		assertTrue(page.isFinishing());
	}

	/** The gallery pages through the photos it is given and shows each one (here two photos stored on the phone). */
	@Test
	public void galleryShowsThePhotos() throws Exception {
		String[] photos = new String[2];
		for (int i = 0; i < 2; i++) {
			java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "express" + i + ".jpg");
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
				// Widths 300 and 301 make the two test images differ.
				android.graphics.Bitmap.createBitmap(300 + i, 200, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
			photos[i] = f.getAbsolutePath();
		}
		Activity gallery = launch(new Intent("com.talvatia.wpb.action.GALLERY").putExtra(GalleryActivity.EXTRA_GALLERY, photos));
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.photo_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Both pages exist and the first shows a decoded image once loading has finished.
		waitFor("first photo", () -> pager.getChildCount() == 2
				&& ((android.widget.ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
	}

	/** Feedback: an empty text is refused; a typed text is taken. */
	@Test
	public void feedbackNeedsAText() {
		Activity feedback = launch(new Intent("com.talvatia.wpb.action.FEEDBACK"));
		// The submit button is found by its text among the title-bar buttons.
		ActionbarLeftRightButton submit = findRight(feedback.getWindow().getDecorView(), feedback.getString(R.string.submit));
		submit.performClick();
		// An empty text is refused with a toast; a typed text then shows in the latest toast.
		assertEquals("请先填写意见后再行提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.edittext)).setText("希望增加夜间模式");
		submit.performClick();
		assertEquals("希望增加夜间模式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** The phone's media store as far as a camera intent with a file target needs it (the file's scan). */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			// Answers a scan with a file Uri of the path passed as the argument, under the key
			// uri.
			out.putParcelable("uri", android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets the provider register; the other operations answer null or 0.
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(android.net.Uri u) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		@Override
		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static ActionbarLeftRightButton rightButton(Activity a) {
		// The title-bar button labelled 下一步 on the ID-check screen.
		return findRight(a.getWindow().getDecorView(), "下一步");
	}

	/**
	 * Depth-first search for a title-bar button whose text equals text exactly; null when none
	 * matches.
	 */
	private static ActionbarLeftRightButton findRight(View v, String text) {
		if (v instanceof ActionbarLeftRightButton && text.equals(((ActionbarLeftRightButton) v).getText())) {
			return (ActionbarLeftRightButton) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ActionbarLeftRightButton b = findRight(((ViewGroup) v).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first search for the first WebView under v, null when none; polled because the page's
	 * WebView may not be in the tree at launch.
	 */
	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
