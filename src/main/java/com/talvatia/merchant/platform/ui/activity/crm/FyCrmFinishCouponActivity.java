/*
 * Looks up a coupon by the code typed into the query field and redeems it. Both buttons read the
 * field at click time into couponCd and build a request carrying the logged-in member's merchant
 * and user codes. A successful query stores its response in couponInfo and calls refreshAll.
 * getDataObject hands couponInfo to the inherited display code, and formatValue turns raw field
 * values into display text. The submit button rereads the field on its own, so redemption does not
 * depend on a prior query. Both request handlers run on the main looper, dismiss dialogs, then
 * pass the message to MessageCodeHandler.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.crm.CouponFinishRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CouponRecInfoRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CouponRecInfoResponseEntity;
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;
import com.talvatia.merchant.platform.crm.request.CouponFinishRequest;
import com.talvatia.merchant.platform.crm.request.CouponRecInfoRequest;
import com.talvatia.merchant.platform.ui.activity.FyBaseInfoActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FyInfoGroup;

import java.text.ParseException;

/**
 * 优惠券核销Activity
 * 
 */
public class FyCrmFinishCouponActivity extends FyBaseInfoActivity {
	private ActionItem actionItem;
	private FyInfoGroup customerGroup;
	private FyInfoGroup couponGroup;
	private EditText queryText;
	private View queryButton;
	private View submitButton;

	/**
	 * Both build methods read this value, so each click assigns it from queryText before building
	 * a request.
	 */
	private String couponCd;

	/**
	 * Null until a query succeeds, and reset to null on unexpected message codes.
	 */
	private CouponRecInfoResponseEntity couponInfo = null;

	/**
	 * 生成核销人信息
	 * 
	 * @return
	 */
	private FyInfoGroup createCustomerGroup() {
		// Items appear in the order added, and each is looked up by key in the inherited
		// fieldItems map. The created group is also kept in customerGroup.
		customerGroup = createDefaultGroup("");
		customerGroup.addItem(fieldItems.get(""));
		customerGroup.addItem(fieldItems.get("name"));
		customerGroup.addItem(fieldItems.get(""));
		customerGroup.addItem(fieldItems.get("level"));
		return customerGroup;
	}

	/**
	 * 查询按钮绑定监听器
	 */
	private void bindQueryButton() {
		// The listener is attached only when findContentLayout found both the field and the
		// button.
		if (queryButton != null && queryText != null) {
			queryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					couponCd = queryText.getText().toString();
					// Blank input shows a toast and sends nothing.
					if (CommonUtils.isNotBlank(couponCd)) {
						loadCouponInfo(buildQueryRequest());
					} else {
						showToastWithDuration("", Toast.LENGTH_SHORT);
					}

				}
			});
		}
	}

	/**
	 * 核销按钮绑定监听器
	 */
	private void bindSubmitButton() {
		if (submitButton != null && queryText != null) {
			submitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The code is reread here, so redemption uses whatever is typed now, which may
					// differ from the coupon last queried.
					couponCd = queryText.getText().toString();
					if (CommonUtils.isNotBlank(couponCd)) {
						submitFinish(buildFinishRequest());
					} else {
						showToastWithDuration("", Toast.LENGTH_SHORT);
					}

				}
			});
		}
	}

	/**
	 * 构造核销请求
	 * 
	 * @return
	 */
	private CouponFinishRequestEntity buildFinishRequest() {
		CouponFinishRequestEntity request = new CouponFinishRequestEntity();
		ApplicationData applicationData = ApplicationData.getInstance();
		// With no logged-in member, the request is returned with no fields set.
		if (applicationData.getMember() != null) {
			request.setMchntCd(applicationData.getMember().getMchntCd());
			request.setUserCd(applicationData.getMember().getUserCd());
			request.setCouponCd(couponCd);
		}
		return request;
	}

	/**
	 * 构造查询请求
	 * 
	 * @return
	 */
	private CouponRecInfoRequestEntity buildQueryRequest() {
		CouponRecInfoRequestEntity request = new CouponRecInfoRequestEntity();
		ApplicationData applicationData = ApplicationData.getInstance();
		// Built the same way as the redemption request. It stays empty when no member is logged
		// in.
		if (applicationData.getMember() != null) {
			request.setMchntCd(applicationData.getMember().getMchntCd());
			request.setUserCd(applicationData.getMember().getUserCd());
			request.setCouponCd(couponCd);
		}
		return request;
	}

	/**
	 * 生成优惠券信息
	 * 
	 * @return
	 */
	private FyInfoGroup createCouponGroup() {
		// The keys couponTp, endDt and status match branches in formatValue, which rewrites their
		// raw values for display.
		couponGroup = createDefaultGroup("");
		couponGroup.addItem(fieldItems.get(""));
		couponGroup.addItem(fieldItems.get("couponTp"));
		couponGroup.addItem(fieldItems.get("endDt"));
		couponGroup.addItem(fieldItems.get("info"));
		couponGroup.addItem(fieldItems.get("status"));
		return couponGroup;
	}

	/**
	 * Blank values and field codes without a branch are returned unchanged. The array branches use
	 * the raw value as an index: level is 1-based, so "2" picks element 1 of customer_card_level,
	 * while status is 0-based, so "2" picks element 2 of coupon_target_status.
	 */
	@Override
	protected String formatValue(String fieldCode, String originVal) {
		// 根据fieldCode专用设置不同字段的显示方式
		String value = originVal;
		if ("".equals(fieldCode)) {
			// 此处取值可以和customer_sex的array中index直接对应
			if (CommonUtils.isNotBlank(originVal)) {
				value = getResources().getStringArray(R.array.customer_sex)[Integer
						.parseInt(originVal)];
			}
		} else if ("level".equals(fieldCode)) {
			if (CommonUtils.isNotBlank(originVal)) {
				// The level value starts at 1, so "1" maps to the first array entry.
				value = getResources().getStringArray(R.array.customer_card_level)[Integer
						.parseInt(originVal) - 1];
			}
		} else if ("couponTp".equals(fieldCode)) {
			if (CommonUtils.isNotBlank(originVal)) {
				value = EnumCouponType.mapType(originVal).getTypeName();
			}
		} else if ("endDt".equals(fieldCode)) {
			if (CommonUtils.isNotBlank(originVal)) {
				try {
					// The compact date text is reparsed and reformatted in Chinese form. If
					// parsing fails, the stack trace is printed and the original string is shown.
					value = AppConstants.DATE_FORMAT_CHINESE.format(AppConstants.DATE_FORMAT_COMPACT
							.parse(originVal));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if ("status".equals(fieldCode)) {
			if (CommonUtils.isNotBlank(originVal)) {
				value = getResources().getStringArray(R.array.coupon_target_status)[Integer
						.parseInt(originVal)];
			}
		}
		return value;
	}

	/**
	 * 核销请求
	 * 
	 * @param requestEntity
	 * 
	 */
	protected void submitFinish(CouponFinishRequestEntity requestEntity) {
		showMessageFlag("", true);
		// The handler is bound to the looper from ApplicationData, and it calls UI methods
		// directly from dispatchMessage.
		CouponFinishRequest finishRequest = new CouponFinishRequest(
				new MessageCodeHandler(
						ApplicationData.getInstance().getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						// Success only shows a toast, leaving couponInfo and the displayed groups
						// as they were.
						case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: // 核销操作成功
							showToastWithDuration("优惠券核销成功!", Toast.LENGTH_SHORT);

							break;
						case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
							Object message = msg.obj;
							// The error text shown is taken from msg.obj.
							showInfo(message.toString());
							break;
						default:
							// Any other code clears couponInfo and refreshes, blanking the
							// displayed coupon details.
							couponInfo = null;
							showInfo("");
							refreshAll();
							break;
						}
						// Dialogs are dismissed for every outcome before MessageCodeHandler's own
						// dispatch runs.
						dismissAllDialogs();
						super.dispatchMessage(msg);
					}
				}, requestEntity);
		finishRequest.start();
	}

	/**
	 * 查询请求
	 * 
	 * @param requestEntity
	 * 
	 */
	protected void loadCouponInfo(CouponRecInfoRequestEntity requestEntity) {
		showMessageFlag("", true);
		CouponRecInfoRequest finishRequest = new CouponRecInfoRequest(
				new MessageCodeHandler(
						ApplicationData.getInstance().getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: // 操作成功
							// The response becomes the data object, and refreshAll redraws both
							// groups from it.
							couponInfo = (CouponRecInfoResponseEntity) msg.obj;
							refreshAll();

							break;
						case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
							// A data error refreshes without clearing couponInfo, so the
							// previously loaded coupon stays on screen.
							refreshAll();
							Object message = msg.obj;
							showInfo(message.toString());
							break;
						default:
							couponInfo = null;
							showInfo("");
							refreshAll();
							break;
						}
						dismissAllDialogs();
						super.dispatchMessage(msg);
					}
				}, requestEntity);
		finishRequest.start();
	}

	protected void initToolbar() {
		addLeftBackButton(this);
		setTitleText("");
	}

	@Override
	protected void initExtra() {
		// The groups are added customer first, then coupon, which fixes their on-screen order. The
		// listeners are bound last, using the views found in findContentLayout.
		initToolbar();
		// 添加核销人信息分组
		addInfoGroup(createCustomerGroup());
		// 添加优惠券信息分组
		addInfoGroup(createCouponGroup());
		// 绑定查询按钮监听器
		bindQueryButton();
		// 绑定提交按钮监听器
		bindSubmitButton();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon_finish;
	}

	@Override
	protected int getIconArrayId() {
		return R.array.coupon_finish_icons;
	}

	@Override
	protected int getDescArrayId() {
		return R.array.coupon_finish_topics;
	}

	@Override
	protected int getKeyArrayId() {
		return R.array.coupon_finish_tags;
	}

	@Override
	protected Object getDataObject() {
		return couponInfo;
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content setup is left to the inherited initContent, which runs after the base onCreate.
		initContent();
	}

	@Override
	protected void findContentLayout() {
		// The base lookup runs first, then this screen's own query field and buttons are found.
		// Both bind methods skip binding if these are null.
		super.findContentLayout();
		queryText = (EditText) findViewById(R.id.query_text);
		queryButton = findViewById(R.id.query_btn);
		submitButton = findViewById(R.id.submit_btn);
	}
}
