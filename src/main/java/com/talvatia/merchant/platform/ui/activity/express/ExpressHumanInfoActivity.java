/*
 * Has three modes, chosen in onCreate by the extras present. The area comes from the SELECT_AREA
 * screen, which sets the province, city and county codes. save checks the inputs, then either
 * hands the receiver straight back or posts the address to addNAddrUrl. delete posts to
 * delAddrUrl. Both requests share ResultHandler, which acts only on a "0000" reply.
 */
package com.talvatia.merchant.platform.ui.activity.express;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.express.BaseExprReqEntity;
import com.talvatia.merchant.platform.entity.express.ExprAddrsInfo;
import com.talvatia.merchant.platform.entity.express.ExpressDelateAddressRequestEntity;
import com.talvatia.merchant.platform.entity.express.ExpressSaveAddressRequestEntity;
import com.talvatia.merchant.platform.entity.express.RespCommonEntity;
import com.talvatia.merchant.platform.entity.oto.AreaInfo;
import com.talvatia.merchant.platform.net.ExpressApi;
import com.talvatia.merchant.platform.net.ExpressCommonRequest;
import com.talvatia.merchant.platform.net.ExpressDeleteRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * The contact address editor (EXPRESSHUMANINFO). With ExpressAddressInfoActivity.EXTRA_EDIT it
 * edits or deletes that saved address (a deletion returns 4353 with "RESULT_DEL_DATA"); with
 * ExpressSendActivity.ADD_RECEIVE_ADDR_EXTRA it fills in a receiver and returns it as
 * "RECEIVE_DATA" without saving; otherwise it saves a new address of the merchant.
 */
public class ExpressHumanInfoActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Request code for the area picker; onActivityResult matches it.
	 */
	static final int REQUEST_AREA = 1;
	/**
	 * Result code for a deletion, kept apart from RESULT_OK so the caller can tell a deletion from
	 * a save.
	 */
	static final int RESULT_DELETED = 4353;

	EditText nameEdit, phoneEdit, addrEdit;
	TextView areaText;
	CheckBox defaultCheck;
	ExprAddrsInfo editAddr;
	boolean receiverMode;
	/**
	 * The codes stay null until an address is loaded or an area is picked. areaName is the area
	 * text shown on screen, and save puts it in front of the detail to make addrFull.
	 */
	String provCd, cityCd, countyCd, areaName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_human_info);
		setTitleText(getString(R.string.express_humaninfo_title));
		addLeftBackButton(this);
		nameEdit = (EditText) findViewById(R.id.expr_human_name);
		phoneEdit = (EditText) findViewById(R.id.expr_human_phone);
		areaText = (TextView) findViewById(R.id.expr_human_area);
		addrEdit = (EditText) findViewById(R.id.expr_human_addr);
		defaultCheck = (CheckBox) findViewById(R.id.expr_human_default);
		View deleteButton = findViewById(R.id.btn_human_delete);
		areaText.setOnClickListener(this);
		findViewById(R.id.btn_human_save).setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Receiver mode depends only on whether the extra key is present; its value may still be
		// null.
		receiverMode = getIntent().hasExtra(ExpressSendActivity.ADD_RECEIVE_ADDR_EXTRA);
		// The extra is read under the key of the chosen mode.
		editAddr = (ExprAddrsInfo) getIntent().getSerializableExtra(
				receiverMode ? ExpressSendActivity.ADD_RECEIVE_ADDR_EXTRA : ExpressAddressInfoActivity.EXTRA_EDIT);
		// Delete is offered only for a saved address being edited, never in receiver mode.
		deleteButton.setVisibility(editAddr != null && !receiverMode ? View.VISIBLE : View.GONE);
		defaultCheck.setVisibility(receiverMode ? View.GONE : View.VISIBLE);
		if (editAddr != null) {
			nameEdit.setText(editAddr.contactNm);
			phoneEdit.setText(editAddr.mobile);
			addrEdit.setText(editAddr.detailAddr);
			provCd = editAddr.provCd;
			cityCd = editAddr.cityCd;
			countyCd = editAddr.countyCd;
			String full = editAddr.addrFull == null ? "" : editAddr.addrFull;
			// The area text is recovered by cutting the detail off the end of addrFull. For
			// example, "Area 1, Street 5" with detail "Street 5" gives "Area 1, ". If the detail
			// is not at the end, the area text is empty.
			areaName = editAddr.detailAddr != null && full.endsWith(editAddr.detailAddr)
					? full.substring(0, full.length() - editAddr.detailAddr.length()) : "";
			areaText.setText(areaName);
			// The box is ticked only when isDefault is exactly "1".
			defaultCheck.setChecked("1".equals(editAddr.isDefault));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.expr_human_area) {
			startActivityForResult(new Intent("com.talvatia.wpb.action.SELECT_AREA"), REQUEST_AREA);
		} else if (id == R.id.btn_human_save) {
			save();
		} else if (id == R.id.btn_human_delete) {
			delete();
		}
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String detail = addrEdit.getText().toString().trim();
		if (!CommonUtils.isNotBlank(name)) {
			showInfo("请输入联系人");
			return;
		}
		// The phone must pass the eleven-digit check.
		if (!CommonUtils.isElevenDigitPhone(phone)) {
			showInfo("请输入正确的手机号码");
			return;
		}
		// countyCd is set only by a pick that includes a county, or by the address being edited.
		if (countyCd == null) {
			showInfo("请选择所在地区");
			return;
		}
		if (!CommonUtils.isNotBlank(detail)) {
			showInfo("请输入详细地址");
			return;
		}
		final ExprAddrsInfo addr = new ExprAddrsInfo();
		// Editing keeps the address id so the server updates that address; a new address has a
		// null id.
		addr.addrId = editAddr == null ? null : editAddr.addrId;
		addr.contactNm = name;
		addr.mobile = phone;
		addr.provCd = provCd;
		addr.cityCd = cityCd;
		addr.countyCd = countyCd;
		addr.detailAddr = detail;
		// Rebuilds addrFull in the form onCreate splits apart.
		addr.addrFull = areaName + detail;
		addr.isDefault = defaultCheck.isChecked() ? "1" : "0";
		// Receiver mode returns without a request. Its isDefault comes from the hidden box, which
		// is ticked only if the loaded address had "1".
		if (receiverMode) {
			setResult(RESULT_OK, new Intent().putExtra("RECEIVE_DATA", addr));
			finish();
			return;
		}
		ExpressSaveAddressRequestEntity req = new ExpressSaveAddressRequestEntity();
		req.setAddrId(addr.addrId);
		req.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		req.setContactNm(name);
		req.setMobile(phone);
		req.setProvCd(provCd);
		req.setCityCd(cityCd);
		req.setCountyCd(countyCd);
		req.setDetailAddr(detail);
		req.setIsDefault(addr.isDefault);
		showMessageFlag("正在保存...", true);
		new ExpressCommonRequest(new ResultHandler() {
			void onDone() {
				// Returns the address as sent; a new one still has a null id, since the reply is
				// not read back into it.
				setResult(RESULT_OK, new Intent().putExtra("RECEIVE_DATA", addr));
				finish();
			}
		}, new BaseExprReqEntity(ExpressApi.addNAddrUrl, req)).start();
	}

	private void delete() {
		ExpressDelateAddressRequestEntity req = new ExpressDelateAddressRequestEntity();
		// Reached only with an edited address, because the delete button is hidden in every other
		// case.
		req.setAddrId(editAddr.addrId);
		req.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		showMessageFlag("正在删除...", true);
		new ExpressDeleteRequest(new ResultHandler() {
			void onDone() {
				setResult(RESULT_DELETED, new Intent().putExtra("RESULT_DEL_DATA", editAddr));
				finish();
			}
		}, new BaseExprReqEntity(ExpressApi.delAddrUrl, req)).start();
	}

	/** Runs onDone on a 0000 reply, else shows the server's message. */
	abstract class ResultHandler extends MessageCodeHandler {
		abstract void onDone();

		@Override
		public void dispatchMessage(Message msg) {
			dismissAllDialogs();
			// Success needs both MSG_SUCCESS and a "0000" response code. Codes other than the ones
			// checked here show nothing.
			if (msg.what == AppConstants.MSG_SUCCESS) {
				RespCommonEntity rsp = (RespCommonEntity) msg.obj;
				if (rsp != null && "0000".equals(rsp.getRspCd())) {
					onDone();
				} else {
					showInfo(rsp == null ? "操作失败" : rsp.getRspDesc());
				}
			} else if (msg.what == AppConstants.MSG_DATA_ERROR || msg.what == AppConstants.MSG_CONN_ERROR) {
				showInfo(String.valueOf(msg.obj));
			}
			super.dispatchMessage(msg);
		}

		/**
		 * Sends a login timeout to the screen's own timeout handling.
		 */
		public void onLoginTimeOut() {
			handleLoginTimeout();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null) {
			AreaInfo info = (AreaInfo) data.getSerializableExtra("areaInfo");
			// A pick without a county is ignored, so the earlier choice stays.
			if (info != null && info.getF_countyCd() != null) {
				provCd = info.getF_provinceCd();
				cityCd = info.getF_cityCd();
				countyCd = info.getF_countyCd();
				areaName = info.getShowName();
				areaText.setText(areaName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
