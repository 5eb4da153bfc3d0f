/*
 * Reuses the coupon info screen as a blank form. It enables the inputs and hides the issue row.
 * Submit checks the type, then the type's content, then both dates, then sends a
 * CouponCreateRequest for the logged-in member. Success shows a toast and returns RESULT_OK.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.crm.request.CouponCreateRequest;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.crm.CouponCreateRequestEntity;
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.text.ParseException;

/**
 * 新建优惠券 (COUPON_ADD): the coupon form of the issue screen with its fields open, sent to
 * createCoupon. The coupon's content is what its type asks: the discount (e.g. "8.5"), the
 * threshold and the reduction ("100,10"), the cash value ("20") or free text; the issue part of
 * the form stays for later (the coupon's info screen issues it).
 */
public class FyCrmCouponAddActivity extends FyCrmCouponInfoResendActivity {

	/**
	 * Every field the user fills in here; each is enabled in onCreate.
	 */
	private static final int[] INPUTS = {R.id.content, R.id.others, R.id.full_to_minus_edit1, R.id.full_to_minus_edit2,
			R.id.discount_edit, R.id.cash_coupon_edit, R.id.effective_date_edit, R.id.expiry_date_edit, R.id.remark_edit};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		for (int id : INPUTS) {
			findViewById(id).setEnabled(true);
		}
		findViewById(R.id.issue_content).setVisibility(View.GONE);
		findViewById(R.id.issue_arrow).setVisibility(View.GONE);
	}

	@Override
	protected void setupActionBar() {
		setTitleText("新建优惠券");
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.submit), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createCoupon();
			}
		});
	}

	private String text(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	/** The content the chosen type asks for, or null when it is missing. */
	private String couponInfo() {
		// Type codes 1, 2 and 3 read the discount, threshold-and-reduction and cash fields; any
		// other code reads the free-text field. For example, 100 and 10 in the two threshold
		// fields give "100,10". If either of them is blank, the result is null.
		switch (couponType.getTypeCode()) {
		case 1:
			return text(R.id.discount_edit).isEmpty() ? null : text(R.id.discount_edit);
		case 2:
			return text(R.id.full_to_minus_edit1).isEmpty() || text(R.id.full_to_minus_edit2).isEmpty() ? null
					: text(R.id.full_to_minus_edit1) + "," + text(R.id.full_to_minus_edit2);
		case 3:
			return text(R.id.cash_coupon_edit).isEmpty() ? null : text(R.id.cash_coupon_edit);
		default:
			return text(R.id.others).isEmpty() ? null : text(R.id.others);
		}
	}

	private void createCoupon() {
		if (couponType == null || couponType == EnumCouponType.UNKNOW) {
			showWarning("优惠类型不能为空，请选择！");
			return;
		}
		String info = couponInfo();
		if (info == null) {
			showWarning("请填写优惠内容");
			return;
		}
		String begin, end;
		try {
			// Both dates are parsed in the Chinese display format and rewritten in the compact
			// one. A blank or unreadable field fails the parse and stops the submit.
			begin = AppConstants.DATE_FORMAT_COMPACT.format(AppConstants.DATE_FORMAT_CHINESE.parse(text(R.id.effective_date_edit)));
			end = AppConstants.DATE_FORMAT_COMPACT.format(AppConstants.DATE_FORMAT_CHINESE.parse(text(R.id.expiry_date_edit)));
		} catch (ParseException e) {
			showWarning("请选择有效日期和到期日期");
			return;
		}
		// Comparing the strings orders the dates when the compact format is fixed-width with the
		// year first. Equal dates pass.
		if (end.compareTo(begin) < 0) {
			showWarning("到期日期不能早于有效日期");
			return;
		}
		// Needs a logged-in member; its user and merchant codes go into the request.
		MemberEntity member = ApplicationData.getInstance().getMember();
		CouponCreateRequestEntity entity = new CouponCreateRequestEntity();
		entity.setUserCd(member.getUserCd());
		entity.setMchntCd(member.getMchntCd());
		entity.setType(String.valueOf(couponType.getTypeCode()));
		entity.setCouponInfo(info);
		entity.setBegin(begin);
		entity.setEnd(end);
		entity.setRemark(text(R.id.remark_edit));
		showProgress("创建优惠券中", true);
		new CouponCreateRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				dismissAllDialogs();
				// Written in full because two different AppConstants classes are in use here.
				if (msg.what == com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS) {
					showToastWithDuration("优惠券已创建", Toast.LENGTH_SHORT);
					setResult(RESULT_OK);
					finish();
				} else if (msg.what != com.talvatia.merchant.platform.network.AppConstants.MSG_LOGIN_TIMEOUT) {
					showInfo(msg.obj + "");
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, entity).start();
	}
}
