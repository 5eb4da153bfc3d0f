/*
 * Creates or edits one voucher. onCreate reads the type and any existing voucher, shows the fields
 * for that type, and fills them in, turning fen amounts into yuan. Submit turns yuan back into
 * fen, builds a Busi100018ReqEntity, lets its checkData vet it, then sends it through
 * OtoBaseRequest. The vouchImgs field is shared by the prefill, the picture upload and the submit.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.b.a.upload.FileUploadRequest;
import com.talvatia.merchant.platform.entity.eTicket.Busi100018ReqEntity;
import com.talvatia.merchant.platform.entity.eTicket.Busi200020RespEntity;
import com.talvatia.merchant.platform.entity.oto.FileUploadRespEntity;
import com.talvatia.merchant.platform.entity.oto.GoodsImgInfo;
import com.talvatia.merchant.platform.net.request.ticket.OtoBaseRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The e-ticket editor (E_TICKET_ADD): creates a voucher of the type in "e_ticket_tp", or with
 * "data" (a Busi200020RespEntity) edits that voucher; a saved voucher returns RESULT_OK. Its picture
 * (tap e_ticket_img_layout, pick an image) goes up by FileUploadRequest and is sent as vouchImgs.
 */
public class ETicketAddActivity extends ActionBarActivity implements View.OnClickListener {

	EditText nameEdit, faceValueEdit, priceEdit, stockEdit, upMoneyEdit, useNmEdit, cycleEdit,
			endDateEdit, startTmEdit, endTmEdit, preTimeEdit, useRuleEdit, detailEdit;
	String type;
	Busi200020RespEntity data;
	/**
	 * Picture addresses sent with the voucher, joined by commas. It starts empty, the prefill
	 * fills it, and a successful upload replaces it.
	 */
	String vouchImgs = "";
	ImageView imgView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_e_ticket_add);
		// An optional "_title" extra replaces the default title.
		String title = getIntent().getStringExtra("_title");
		setTitleText(title != null ? title : getString(R.string.e_ticket_add_title));
		addLeftBackButton(this);
		type = getIntent().getStringExtra("e_ticket_tp");
		// A null value means a new voucher; a non-null value switches submit to an edit.
		data = (Busi200020RespEntity) getIntent().getSerializableExtra("data");
		nameEdit = (EditText) findViewById(R.id.e_ticket_name);
		faceValueEdit = (EditText) findViewById(R.id.e_ticket_face_value);
		priceEdit = (EditText) findViewById(R.id.e_ticket_price);
		stockEdit = (EditText) findViewById(R.id.e_ticket_stock);
		upMoneyEdit = (EditText) findViewById(R.id.e_ticket_up_money);
		useNmEdit = (EditText) findViewById(R.id.e_ticket_use_nm);
		cycleEdit = (EditText) findViewById(R.id.e_ticket_cycle);
		endDateEdit = (EditText) findViewById(R.id.e_ticket_end_date);
		startTmEdit = (EditText) findViewById(R.id.e_ticket_start_tm);
		endTmEdit = (EditText) findViewById(R.id.e_ticket_end_tm);
		preTimeEdit = (EditText) findViewById(R.id.e_ticket_pre_time);
		useRuleEdit = (EditText) findViewById(R.id.e_ticket_use_rule);
		detailEdit = (EditText) findViewById(R.id.e_ticket_detail);
		findViewById(R.id.btn_e_ticket_submit).setOnClickListener(this);
		findViewById(R.id.e_ticket_img_layout).setOnClickListener(this);
		imgView = (ImageView) findViewById(R.id.e_ticket_img);
		// Sale fields belong to cash coupons (type 0), the spending threshold to type 1.
		boolean cash = ETicketTypeCodes.TYPE_CASH_COUPON.equals(type);
		for (View v : new View[]{priceEdit, startTmEdit, endTmEdit, preTimeEdit}) {
			v.setVisibility(cash ? View.VISIBLE : View.GONE);
		}
		for (View v : new View[]{upMoneyEdit, useNmEdit, cycleEdit}) {
			v.setVisibility(cash ? View.GONE : View.VISIBLE);
		}
		if (data != null) {
			nameEdit.setText(data.getNameCn());
			faceValueEdit.setText(yuan(data.getFaceValue()));
			priceEdit.setText(yuan(data.getPrice()));
			// Stock, use count, cycle, dates and times are copied as text; only the three amounts
			// go through yuan().
			stockEdit.setText(data.getStock());
			upMoneyEdit.setText(yuan(data.getUpMoney()));
			useNmEdit.setText(data.getUseNm());
			cycleEdit.setText(data.getCycle());
			endDateEdit.setText(data.getEndDate());
			startTmEdit.setText(data.getStartTm());
			endTmEdit.setText(data.getEndTm());
			preTimeEdit.setText(data.getPreTime());
			useRuleEdit.setText(data.getUseRule());
			detailEdit.setText(data.getVoucherDetail());
			if (data.getVouchImgs() != null && !data.getVouchImgs().isEmpty()) {
				for (GoodsImgInfo img : data.getVouchImgs()) {
					// A comma goes only between addresses; for example, two pictures "a" and "b"
					// give "a,b".
					vouchImgs += (vouchImgs.length() > 0 ? "," : "") + img.getImgUrl();
				}
			}
		}
	}

	private static String text(EditText e) {
		return e.getText().toString().trim();
	}

	/** An amount of the server (fen) as the field shows it (yuan); blank stays blank. */
	private static String yuan(String fen) {
		// A blank amount shows as empty text instead of going to the converter.
		return CommonUtils.isNotBlank(fen) ? CommonUtils.fenToYuanString(fen) : "";
	}

	/** An amount typed in yuan as the server takes it (fen); blank stays blank. */
	private static String fen(EditText e) {
		// Reads the trimmed text; an empty field sends "" without calling the converter.
		return text(e).length() > 0 ? CommonUtils.yuanToFen(text(e)) : "";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.e_ticket_img_layout) {
			// Request code 1 is the one onActivityResult accepts.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			return;
		}
		Busi100018ReqEntity req = new Busi100018ReqEntity();
		req.setType(type);
		if (data != null) {
			// Operate "1" with the voucher's id marks an edit; a new voucher leaves both unset.
			req.setOperate("1");
			req.setVouchId(data.getVouchId());
		}
		req.setNameCn(text(nameEdit));
		req.setFaceValue(fen(faceValueEdit));
		// Fields hidden for this type are still read and sent, with whatever text they hold, from
		// the prefill or empty.
		req.setPrice(fen(priceEdit));
		req.setStock(text(stockEdit));
		req.setUpMoney(fen(upMoneyEdit));
		// An empty use count is sent as "-1".
		req.setUseNm(text(useNmEdit).length() == 0 ? "-1" : text(useNmEdit));
		req.setCycle(text(cycleEdit));
		// Without a closing date the voucher stays valid.
		req.setEndDate(text(endDateEdit));
		// alwaysVd is "1" when the closing date is blank and "0" otherwise.
		req.setAlwaysVd(text(endDateEdit).length() == 0 ? "1" : "0");
		req.setStartTm(text(startTmEdit));
		req.setEndTm(text(endTmEdit));
		req.setPreTime(text(preTimeEdit));
		req.setUseRule(text(useRuleEdit));
		req.setVoucherDetail(text(detailEdit));
		req.setVouchImgs(vouchImgs);
		// checkData gives an empty string when the request is fine. Otherwise its message is shown
		// and nothing is sent.
		String err = req.checkData();
		if (err.length() > 0) {
			showInfo(err);
			return;
		}
		showProgress("正在提交...", true);
		new OtoBaseRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				// what 0 is success; any other code shows msg.obj as text.
				if (msg.what == 0) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showInfo(msg.obj + "");
				}
				super.dispatchMessage(msg);
			}
		}, req).register();
	}

	/** The picked image, copied to a file, is uploaded; its address replaces the voucher's pictures. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent picked) {
		super.onActivityResult(requestCode, resultCode, picked);
		// Other request codes, cancelled picks and picks without a content address are ignored.
		if (requestCode != 1 || resultCode != RESULT_OK || picked == null || picked.getData() == null) {
			return;
		}
		// One fixed cache file, so each pick overwrites the last copy.
		final File file = new File(getCacheDir(), "e_ticket_img.jpg");
		try (InputStream in = getContentResolver().openInputStream(picked.getData()); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			// Any failure opening or copying the picture ends here, before an upload starts.
			showInfo("图片读取失败");
			return;
		}
		showProgress("正在上传图片...", true);
		new FileUploadRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				if (msg.what == 0) {
					// The single new address takes the place of all earlier pictures, so an edited
					// voucher with several pictures keeps only this one.
					vouchImgs = ((FileUploadRespEntity) msg.obj).getUrl();
					// The preview is decoded from the local copy, and only after the upload
					// succeeds.
					imgView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				} else {
					showInfo(msg.obj + "");
				}
				super.dispatchMessage(msg);
			}
		}, file).register();
	}
}
