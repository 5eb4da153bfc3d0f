package com.talvatia.merchant.platform.ui.activity;

import static com.talvatia.merchant.platform.AppTestSupport.launch;
import static com.talvatia.merchant.platform.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvatia.merchant.platform.AppTestSupport;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.ExprAddrsInfo;
import com.talvatia.merchant.platform.entity.oto.AreaInfo;
import com.talvatia.merchant.platform.ui.activity.express.ExpressAddressInfoActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The express service: the hub, opening it with an SMS code, editing the account, contact addresses, messages. */
public class ExpressTest extends AppTestSupport.BossTest {

	@After
	public void reseed() throws Exception {
		ApplicationData.currentExpressAccount = null;
	}

	/** Without an account the hub leads to opening; a wrong SMS code is refused, the right one opens the service, and the hub then shows the account and the unread messages. */
	@Test
	public void opensTheServiceWithAnSmsCode() throws Exception {
		Activity hub = launch(new Intent("com.talvatia.wpb.action.EXPRESSMAIN"));
		waitFor("not opened", () -> "开通快递服务".equals(text(hub, R.id.expr_main_account)));
		assertTrue("its title in Chinese", withText(hub.getWindow().getDecorView(), "我的快递") != null);
		hub.findViewById(R.id.expr_main_account).performClick();
		Intent open = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.EXPRESSOPEN", open.getAction());

		Activity form = launch(open);
		set(form, R.id.expr_rname, "李四");
		EditText mobile = (EditText) ((android.view.ViewGroup) form.findViewById(R.id.expr_phone)).getChildAt(0);
		mobile.setText("13900000002");
		form.findViewById(R.id.msg_val).performClick();
		waitFor("code sent", () -> server.store.find("smsCodes", "mobile", "13900000002") != null);
		form.findViewById(R.id.expr_zone).performClick();
		Intent pick = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.SELECT_AREA", pick.getAction());
		AreaInfo area = new AreaInfo();
		area.setF_provinceCd("310000");
		area.setF_cityCd("310100");
		area.setF_countyCd("310104");
		area.setShowName("上海市徐汇区");
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("areaInfo", area));
		set(form, R.id.expr_addr, "漕溪北路1号");
		set(form, R.id.expr_msg_val, "000000".equals(code()) ? "111111" : "000000");
		AppTestSupport.tap(form.findViewById(R.id.btn_open_submit));
		waitFor("refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertNull(server.store.find("expressAccounts", "mchntCd", "100001234500001"));

		ShadowDialog.getLatestDialog().dismiss();
		set(form, R.id.expr_msg_val, code());
		AppTestSupport.tap(form.findViewById(R.id.btn_open_submit));
		waitFor("opened", () -> server.store.find("expressAccounts", "mchntCd", "100001234500001") != null);
		JSONObject account = server.store.find("expressAccounts", "mchntCd", "100001234500001");
		assertEquals("310104", account.getString("countyCd"));
		assertEquals("13900000002", account.getString("mobile"));

		Activity again = launch(new Intent("com.talvatia.wpb.action.EXPRESSMAIN"));
		waitFor("account and unread count", () -> "李四".equals(text(again, R.id.expr_main_account))
				&& text(again, R.id.expr_main_msgs).endsWith("(1)"));
		// the code button's 30 s countdown touches the form until it ends: let it end within this test
		long end = System.currentTimeMillis() + 40000;
		while (!form.findViewById(R.id.msg_val).isEnabled() && System.currentTimeMillis() < end) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(200);
		}
		assertEquals("获取验证码", text(form, R.id.msg_val));
	}

	private static String code() {
		JSONObject c = server.store.find("smsCodes", "mobile", "13900000002");
		return c == null ? null : c.getString("code");
	}

	/** The account screen shows the account with its area names; editing the address (same mobile, no code) changes it. */
	@Test
	public void editsTheExpressAccount() {
		JSONObject seed = new JSONObject(true);
		seed.put("mchntCd", "100001234500001");
		seed.put("userName", "李四");
		seed.put("mobile", "13900000002");
		seed.put("provCd", "310000");
		seed.put("cityCd", "310100");
		seed.put("countyCd", "310104");
		seed.put("detailAddr", "漕溪北路1号");
		server.store.insert("expressAccounts", seed);
		Activity hub = launch(new Intent("com.talvatia.wpb.action.EXPRESSMAIN"));
		waitFor("account", () -> "李四".equals(text(hub, R.id.expr_main_account)));
		hub.findViewById(R.id.expr_main_account).performClick();
		Activity details = launch(AppTestSupport.nextStarted());
		assertEquals("上海市上海市徐汇区漕溪北路1号", text(details, R.id.expr_accountdetail_addr));

		ETicketsTest.findRight(details.getWindow().getDecorView(), details.getString(R.string.edit)).performClick();
		Intent edit = AppTestSupport.nextStarted();
		Activity form = launch(edit);
		assertEquals("上海市 上海市 徐汇区", text(form, R.id.expr_zone));
		set(form, R.id.expr_addr, "漕溪北路2号");
		AppTestSupport.tap(form.findViewById(R.id.btn_open_submit));
		waitFor("changed", () -> "漕溪北路2号".equals(seed.getString("detailAddr")));
	}

	/** Addresses: listed from the server; a new one without a mobile is refused, with one it is saved; one is edited and one deleted. */
	@Test
	public void addsEditsAndDeletesAddresses() {
		Activity list = launch(new Intent("com.talvatia.wpb.action.EXPRESSADDRINFO"));
		final ListView rows = (ListView) list.findViewById(R.id.expr_addr_list);
		waitFor("seed address", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

		Activity add = launch(new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO"));
		set(add, R.id.expr_human_name, "王五");
		set(add, R.id.expr_human_addr, "南京路2号");
		add.findViewById(R.id.btn_human_save).performClick();
		assertTrue("no mobile: refused", ShadowDialog.getLatestDialog().isShowing());
		set(add, R.id.expr_human_phone, "13700000003");
		add.findViewById(R.id.expr_human_area).performClick();
		AreaInfo area = new AreaInfo();
		area.setF_provinceCd("310000");
		area.setF_cityCd("310100");
		area.setF_countyCd("310101");
		area.setShowName("上海市黄浦区");
		shadowOf(add).receiveResult(AppTestSupport.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("areaInfo", area));
		add.findViewById(R.id.btn_human_save).performClick();
		waitFor("saved", () -> add.isFinishing());
		assertEquals("13700000003", server.store.find("expressAddresses", "contactNm", "王五").getString("mobile"));

		JSONObject seed = server.store.find("expressAddresses", "addrId", "A0001");
		ExprAddrsInfo addr = new ExprAddrsInfo();
		addr.addrId = "A0001";
		addr.contactNm = "张三";
		addr.mobile = "13800000001";
		addr.provCd = "310000";
		addr.cityCd = "310100";
		addr.countyCd = "310101";
		addr.detailAddr = "测试路1号";
		addr.addrFull = "上海市测试区测试路1号";
		Activity edit = launch(new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO").putExtra(ExpressAddressInfoActivity.EXTRA_EDIT, addr));
		assertEquals("上海市测试区", text(edit, R.id.expr_human_area));
		set(edit, R.id.expr_human_addr, "测试路9号");
		edit.findViewById(R.id.btn_human_save).performClick();
		waitFor("edited", () -> "测试路9号".equals(seed.getString("detailAddr")));

		Activity del = launch(new Intent("com.talvatia.wpb.action.EXPRESSHUMANINFO").putExtra(ExpressAddressInfoActivity.EXTRA_EDIT, addr));
		del.findViewById(R.id.btn_human_delete).performClick();
		waitFor("deleted", () -> shadowOf(del).getResultCode() == 4353);
		assertEquals(addr, shadowOf(del).getResultIntent().getSerializableExtra("RESULT_DEL_DATA"));
		assertNull(server.store.find("expressAddresses", "addrId", "A0001"));
	}

	/** The hub hands its messages to the list; opening an unread one marks it read at the server. */
	@Test
	public void readsExpressMessages() {
		Activity hub = launch(new Intent("com.talvatia.wpb.action.EXPRESSMAIN"));
		waitFor("messages", () -> text(hub, R.id.expr_main_msgs).endsWith("(1)"));
		hub.findViewById(R.id.expr_main_msgs).performClick();
		Activity msgs = launch(AppTestSupport.nextStarted());
		ListView list = (ListView) msgs.findViewById(R.id.expr_msg_list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor("read", () -> "1".equals(server.store.find("expressMessages", "msgId", "M0001").getString("isRead")));
	}
	private static ListView orders(Activity out) {
		return (ListView) ((com.talvatia.merchant.platform.widget.pulltorefresh.PullToRefreshListView) out.findViewById(R.id.ptr_expr_out_orders)).getRefreshableView();
	}

	/** Sent parcels by tab (waiting, completed) and by search (an empty search refused); a row opens the order's detail, a completed one its rating (a poor rating needs a comment). */
	@Test
	public void tracksParcelsOpensTheDetailAndRatesADelivery() throws Exception {
		Activity out = launch(new Intent("com.talvatia.wpb.action.EXPRESSOUT"));
		ListView list = orders(out);
		waitFor("waiting orders", () -> rows(list) == 1);
		out.findViewById(R.id.expr_out_tab3).performClick();
		waitFor("completed orders", () -> rows(list) == 1 && ETicketsTest.findText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "评价") != null);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

		ETicketsTest.findText(row, "详情").performClick();
		Intent detailIntent = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.EXPRESSORDERDETAIL", detailIntent.getAction());
		Activity detail = launch(detailIntent);
		waitFor("detail", () -> "上海市黄浦区南京路8号".equals(text(detail, R.id.receieve_people_address)));

		ETicketsTest.findText(row, "评价").performClick();
		Activity rate = launch(AppTestSupport.nextStarted());
		((android.widget.RadioButton) rate.findViewById(R.id.bad)).setChecked(true);
		AppTestSupport.tap(rate.findViewById(R.id.btn_expr_addrManage));
		assertTrue("a poor rating without a comment: refused", ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		set(rate, R.id.order_evaluate, "送晚了");
		AppTestSupport.tap(rate.findViewById(R.id.btn_expr_addrManage));
		JSONObject order = server.store.find("expressOrders", "orderNo", "E0001");
		waitFor("rated", () -> "1".equals(order.getString("commentSt")));
		assertEquals("3", order.getString("commentLev"));
		assertEquals("送晚了", order.getString("comment"));

		out.findViewById(R.id.expr_out_tab4).performClick();
		out.findViewById(R.id.btn_expr_out_query).performClick();
		assertEquals("请输入订单号/收货人/订单状态", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		set(out, R.id.et_expr_out_condition_order, "周九");
		out.findViewById(R.id.btn_expr_out_query).performClick();
		waitFor("found", () -> rows(list) == 1 && ETicketsTest.findText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "评价") == null);
	}
	/** Sending: an empty form is refused; the fee screen photographs the parcel, uploads the photo with the order, and the placed order shows its number, from where another is sent. */
	@Test
	public void sendsAParcelWithAPhoto() throws Exception {
		Activity send = launch(new Intent("com.talvatia.wpb.action.EXPRESSSEND"));
		AppTestSupport.tap(send.findViewById(R.id.btn_subOrder));
		assertEquals("请选择物品类型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.Robolectric.setupContentProvider(OtherServicesTest.MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		com.talvatia.merchant.platform.entity.express.ExprOrder order = parcel(null);
		order.mchntCd = "100001234500001";
		order.goodsType = "文件";
		order.goodsWg = "1";
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", order));
		fee.findViewById(R.id.expr_photo1).performClick();
		Intent camera = AppTestSupport.nextStarted();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		java.lang.reflect.Field paths = fee.getClass().getDeclaredField("photoPaths");
		paths.setAccessible(true);
		try (java.io.FileOutputStream shot = new java.io.FileOutputStream(((String[]) paths.get(fee))[0])) { // where the camera writes
			android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, shot);
		}
		shadowOf(fee).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("photo shown", () -> ((android.view.ViewGroup) fee.findViewById(R.id.expr_photo1)).getChildCount() > 0);
		set(fee, R.id.expr_fee, "7");
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("placed", () -> server.store.where("expressOrders", o -> "孙八".equals(o.getString("recNm"))).size() == 2);
		JSONObject placed = server.store.where("expressOrders", o -> "孙八".equals(o.getString("recNm")) && !"E0001".equals(o.getString("orderNo"))).get(0);
		assertEquals("12000", placed.getString("goodsAmt"));
		assertEquals("the uploaded photo is the order's", "expressPhoto", server.store.find("uploads", "fileName", placed.getString("sendPhot1")).getString("uploadType"));
		waitFor("confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h) != null); // not the sending progress still shown
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		Intent success = AppTestSupport.nextStarted();
		assertEquals("com.talvatia.wpb.action.EXPRESSSENDSUCCESS", success.getAction());
		Activity done = launch(success);
		assertEquals(placed.getString("orderNo"), text(done, R.id.expr_paysuccess_orderNum));
		assertEquals("the fee sent in fen", "700", placed.getString("serviceAmt"));
		assertEquals("7.00元", text(done, R.id.expr_paysuccess_fee));
		Activity confirm = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEECONFIRM").putExtra("CONFIRMINFO", success.getSerializableExtra("ORDERSUCCESS")));
		assertEquals("the same order on the fee confirmation", "7.00元", text(confirm, R.id.expr_feeconfirm_fee));
		AppTestSupport.tap(done.findViewById(R.id.btn_continue));
		assertEquals("send another", "com.talvatia.wpb.action.EXPRESSSEND", AppTestSupport.nextStarted().getAction());
		Thread.sleep(1200); // the 5 s return countdown sees the user left and ends
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The success screen left during its countdown (home pressed) opens nothing while hidden; back on it, the countdown runs again and opens the hub. */
	@Test
	public void theSuccessCountdownOpensNothingWhileTheScreenIsHidden() throws Exception {
		Activity done = launch(new Intent("com.talvatia.wpb.action.EXPRESSSENDSUCCESS"));
		org.robolectric.android.controller.ActivityController<?> c = org.robolectric.util.ReflectionHelpers.getField(shadowOf(done), "controller");
		c.pause().stop();
		Thread.sleep(6000); // past the 5 s countdown
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull("nothing opened while hidden", AppTestSupport.nextStarted());
		c.restart().resume();
		assertEquals("com.talvatia.wpb.action.EXPRESSMAIN", AppTestSupport.awaitStarted("the hub after the countdown").getAction());
	}

	/** A pasted amount with more than two decimals is cut to two. */
	@Test
	public void aPastedAmountIsCutToTwoDecimals() {
		Activity send = launch(new Intent("com.talvatia.wpb.action.EXPRESSSEND"));
		set(send, R.id.expr_send_money, "123.4567");
		assertEquals("123.45", text(send, R.id.expr_send_money));
	}

	/** Stores a small JPEG as an express photo of the merchant on the server, under fileName. */
	private void storePhoto(String fileName) {
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
		JSONObject pic = new JSONObject();
		pic.put("fileName", fileName);
		pic.put("mchntCd", "100001234500001");
		pic.put("uploadType", "expressPhoto");
		pic.put("data", java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()));
		server.store.insert("uploads", pic);
	}

	/** An order's detail opens its parcel photos in the gallery, which downloads them: a stored one shows, an unknown one leaves its page empty. */
	@Test
	public void showsAnOrdersParcelPhotos() throws Exception {
		storePhoto("P1_photo1.jpg");
		JSONObject o = order("E0005", "13");
		o.put("sendPhot1", "P1_photo1.jpg");
		o.put("sendPhot2", "P9_unknown.jpg");
		Activity detail = launch(new Intent("com.talvatia.wpb.action.EXPRESSORDERDETAIL")
				.putExtra("ORDER_DETAIL", o.toJavaObject(com.talvatia.merchant.platform.entity.express.ExprOrderInfo.class)));
		waitFor("photo count", () -> "2".equals(text(detail, R.id.PhotosNum1)));
		detail.findViewById(R.id.all_photos).performClick();
		Intent gallery = AppTestSupport.nextStarted();
		assertTrue(gallery.getBooleanExtra(GalleryActivity.EXTRA_NEED_DOWNLOAD, false));
		Activity pages = launch(gallery);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pages.findViewById(R.id.photo_pager);
		waitFor("photo shown", () -> pager.getChildCount() == 2 && shownBitmap(pager.getChildAt(0)) != null);
		assertEquals(64, shownBitmap(pager.getChildAt(0)).getWidth());
		waitFor("unknown photo answered", () -> pager.getChildAt(1).findViewById(R.id.loading).getVisibility() == View.GONE);
		assertNull(shownBitmap(pager.getChildAt(1)));
	}

	private static android.graphics.Bitmap shownBitmap(View page) {
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) page.findViewById(R.id.image)).getDrawable();
		return d instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
	}

	/** The text of the message dialog shown last ("" when none is showing). */
	private static String shown() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing() || d.findViewById(R.id.dialog_message_h) == null) {
			return "";
		}
		return ((TextView) d.findViewById(R.id.dialog_message_h)).getText() + "" + ((TextView) d.findViewById(R.id.dialog_message_v)).getText();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static JSONObject order(String no, String st) {
		JSONObject o = new JSONObject(true);
		o.putAll(server.store.find("expressOrders", "orderNo", "E0002"));
		o.put("orderNo", no);
		o.put("orderSt", st);
		o.put("orderTime", "20261215090000");
		return server.store.insert("expressOrders", o);
	}

	/** List rows answer the courier: a recall agreed (the order waits again, in place), a waiting order revoked (it leaves the tab), a revoke the server refuses once a courier took the order (the row stays), a delivery confirmed. */
	@Test
	public void answersOrdersFromTheListRows() {
		JSONObject recalled = order("E0003", "06"), delivered = order("E0004", "11");
		Activity out = launch(new Intent("com.talvatia.wpb.action.EXPRESSOUT"));
		ListView list = orders(out);
		waitFor("waiting orders", () -> rows(list) == 2);
		ETicketsTest.findText(row(list, 1), "同意").performClick();
		waitFor("recall agreed", () -> "05".equals(recalled.getString("orderSt")) && "待抢单".equals(((TextView) row(list, 1).findViewById(R.id.expr_out_order_ready_states)).getText().toString()));
		ETicketsTest.findText(row(list, 0), "撤销").performClick();
		waitFor("revoked", () -> rows(list) == 1 && "01".equals(server.store.find("expressOrders", "orderNo", "E0002").getString("orderSt")));
		recalled.put("orderSt", "04"); // a courier takes it meanwhile
		ETicketsTest.findText(row(list, 0), "撤销").performClick();
		waitFor("refused", () -> shown().startsWith("操作失败"));
		assertEquals(1, rows(list));
		assertEquals("04", recalled.getString("orderSt"));
		ShadowDialog.getLatestDialog().dismiss();

		out.findViewById(R.id.expr_out_tab2).performClick();
		waitFor("shipping", () -> rows(list) == 1);
		ETicketsTest.findText(row(list, 0), "已送达").performClick();
		waitFor("delivered", () -> rows(list) == 0 && "13".equals(delivered.getString("orderSt")));
	}

	/** A row that showed a courier's photo, reused for an order with no photo yet, no longer shows that photo. */
	@Test
	public void aReusedRowDropsTheCourierPhotoOfTheOrderItShowedBefore() throws Exception {
		storePhoto("C1_courier.jpg");
		order("E0003", "05").put("photo", "C1_courier.jpg");
		Activity out = launch(new Intent("com.talvatia.wpb.action.EXPRESSOUT"));
		ListView list = orders(out);
		waitFor("waiting orders", () -> rows(list) == 2);
		View reused = row(list, 1);
		android.widget.ImageView photo = (android.widget.ImageView) reused.findViewById(R.id.expr_out_order_ready_photo);
		waitFor("courier photo shown", () -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
				&& ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
		android.graphics.drawable.Drawable courier = photo.getDrawable();
		list.getAdapter().getView(list.getHeaderViewsCount(), reused, list);
		assertTrue("E0002 has no photo", photo.getDrawable() != courier);
	}

	/** A revoked order is sent again from its row: the form comes filled from the order and the fee screen places it again under its own number. */
	@Test
	public void sendsARevokedOrderAgain() {
		JSONObject revoked = server.store.find("expressOrders", "orderNo", "E0002");
		String tomorrow = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		revoked.put("orderSt", "01");
		revoked.put("bookTime", tomorrow + "100000");
		revoked.put("compTime", tomorrow + "180000");
		Activity out = launch(new Intent("com.talvatia.wpb.action.EXPRESSOUT"));
		ListView list = orders(out);
		out.findViewById(R.id.expr_out_tab3).performClick();
		waitFor("completed orders", () -> rows(list) == 2);
		ETicketsTest.findText(row(list, 0), "重新发包").performClick();
		Activity send = launch(AppTestSupport.nextStarted());
		waitFor("filled from the order", () -> "衣服".equals(text(send, R.id.expr_send_packageName)));
		AppTestSupport.tap(send.findViewById(R.id.btn_subOrder));
		Activity fee = launch(AppTestSupport.nextStarted());
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("placed again", () -> shown().startsWith("下单成功"));
		assertEquals("03", revoked.getString("orderSt"));
		assertEquals(2, server.store.rows("expressOrders").size());
	}

	/** A goods value with cents is sent in whole fen. */
	@Test
	public void sendsAGoodsValueWithCentsInFen() {
		com.talvatia.merchant.platform.entity.express.ExprOrder order = parcel(null);
		order.goodsAmt = "120.50";
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", order));
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("placed", () -> shown().startsWith("下单成功"));
		assertEquals("12050", server.store.where("expressOrders", o -> "孙八".equals(o.getString("recNm")) && !"E0001".equals(o.getString("orderNo"))).get(0).getString("goodsAmt"));
	}

	/** A fee box holding only the decimal point a typed fraction starts with counts as an empty one: the fee buttons give 1 and the order is sent with 1 yuan. */
	@Test
	public void aFeeOfOnlyADecimalPointCountsAsAnEmptyBox() {
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel(null)));
		set(fee, R.id.expr_fee, ".");
		AppTestSupport.tap(fee.findViewById(R.id.expr_fee_up));
		assertEquals("1", text(fee, R.id.expr_fee));
		set(fee, R.id.expr_fee, ".");
		AppTestSupport.tap(fee.findViewById(R.id.expr_fee_down));
		assertEquals("1", text(fee, R.id.expr_fee));
		set(fee, R.id.expr_fee, ".");
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("placed", () -> shown().startsWith("下单成功"));
		assertEquals("100", server.store.where("expressOrders", o -> "孙八".equals(o.getString("recNm")) && !"E0001".equals(o.getString("orderNo"))).get(0).getString("serviceAmt"));
	}

	/** A photo whose capture was cancelled is not there: the order is placed without an upload. */
	@Test
	public void aCancelledPhotoIsNotUploaded() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.Robolectric.setupContentProvider(OtherServicesTest.MediaScanner.class, android.provider.MediaStore.AUTHORITY);
		int uploads = server.store.rows("uploads").size();
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel(null)));
		fee.findViewById(R.id.expr_photo1).performClick();
		shadowOf(fee).receiveResult(AppTestSupport.nextStarted(), Activity.RESULT_CANCELED, null);
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("placed", () -> shown().startsWith("下单成功"));
		assertEquals("nothing uploaded", uploads, server.store.rows("uploads").size());
	}

	/** A submit the server turns down once (busy) and tapped again sends the same goods value in fen, not a hundred times more. */
	@Test
	public void aSubmitRetriedAfterARefusalSendsTheSameGoodsValue() {
		server.on("app", "fyExpress.action", com.talvatia.stub.server.Session.APP, c -> {
			new com.talvatia.stub.server.ExpressEndpoints().register(server); // busy this once only
			return com.talvatia.stub.server.StubServer.error("9000", "系统繁忙");
		});
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel(null)));
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("refused", () -> shown().contains("系统繁忙"));
		ShadowDialog.getLatestDialog().dismiss();
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("answered", () -> !shown().isEmpty() && !shown().contains("系统繁忙"));
		assertTrue(shown(), shown().startsWith("下单成功"));
		assertEquals("12000", server.store.where("expressOrders", o -> "孙八".equals(o.getString("recNm")) && !"E0001".equals(o.getString("orderNo"))).get(0).getString("goodsAmt"));
	}

	/** An order the server answers with a code that is not a success but reaches the screen as data (9997) shows the server's message. */
	@Test
	public void aSubmitAnsweredWithAnotherCodeShowsTheServersMessage() {
		server.on("app", "fyExpress.action", com.talvatia.stub.server.Session.APP, c -> {
			new com.talvatia.stub.server.ExpressEndpoints().register(server); // this once only
			return com.talvatia.stub.server.StubServer.error("9997", "下单失败，请稍后再试");
		});
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel(null)));
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("refusal shown", () -> shown().contains("下单失败，请稍后再试"));
	}

	/** A held order the merchant goes on with, which the server answers with such a code, shows the server's message. */
	@Test
	public void goingOnWithAHeldOrderAnsweredWithAnotherCodeShowsTheServersMessage() {
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel("20261230203000")));
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("held", () -> shown().startsWith("预约取件时间不在快递员服务时间"));
		server.on("app", "fyExpress.action", com.talvatia.stub.server.Session.APP, c -> {
			new com.talvatia.stub.server.ExpressEndpoints().register(server); // this once only
			return com.talvatia.stub.server.StubServer.error("9997", "订单处理失败");
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		waitFor("refusal shown", () -> shown().contains("订单处理失败"));
	}

	private static com.talvatia.merchant.platform.entity.express.ExprOrder parcel(String bookTime) {
		com.talvatia.merchant.platform.entity.express.ExprOrder o = new com.talvatia.merchant.platform.entity.express.ExprOrder();
		o.senderNm = "张三";
		o.senderMb = "13800000001";
		o.senderAddr = "上海市测试区测试路1号";
		o.recNm = "孙八";
		o.recMb = "13500000008";
		o.recAddr = "上海市黄浦区南京路8号";
		o.goodsNm = "文件";
		o.goodsAmt = "120";
		o.bookTime = bookTime;
		return o;
	}

	/** The server holds an order picked up after the couriers' hours: going on places it and opens the placed order; with too many orders waiting it is not taken and the fee screen closes. */
	@Test
	public void placesAHeldOrderOnlyWhenTheMerchantGoesOn() {
		Activity fee = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel("20261230203000")));
		AppTestSupport.tap(fee.findViewById(R.id.btn_sub));
		waitFor("held", () -> shown().startsWith("预约取件时间不在快递员服务时间"));
		JSONObject held = server.store.rows("expressHeldOrders").get(0);
		assertEquals(1, server.store.where("expressOrders", o -> "03".equals(o.getString("orderSt"))).size());
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		waitFor("placed", () -> "03".equals(held.getString("orderSt")) && server.store.rows("expressHeldOrders").isEmpty());
		Intent success = AppTestSupport.awaitStarted("the placed order");
		assertEquals("com.talvatia.wpb.action.EXPRESSSENDSUCCESS", success.getAction());
		assertEquals(held.getString("orderNo"), ((com.talvatia.merchant.platform.entity.express.ExprOrder) success.getSerializableExtra("ORDERSUCCESS")).orderNo);

		server.store.object("expressSettings").put("maxWaiting", 2);
		Activity full = launch(new Intent("com.talvatia.wpb.action.EXPRESSSERVICEFEE").putExtra("order", parcel("")));
		AppTestSupport.tap(full.findViewById(R.id.btn_sub));
		waitFor("not taken", () -> shown().endsWith("请稍后再下单"));
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok_h).performClick();
		assertTrue(full.isFinishing());
		assertEquals(3, server.store.rows("expressOrders").size());
	}
}
