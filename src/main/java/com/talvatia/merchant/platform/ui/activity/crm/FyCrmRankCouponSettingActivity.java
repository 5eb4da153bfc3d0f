/*
 * Edits the coupon and remark linked to one member rank, given as a RankCouponBean in the
 * "rankCoupon" intent extra. onCreate reads the bean, binds two groups and fills them: an editable
 * group with a one-line coupon field and a five-line remark, and a read-only group showing the
 * rank name and rank. The confirm button and action item 10005 compare the trimmed input with the
 * bean's trimmed values and submit only when something changed. Success closes the screen, and any
 * failure shows a toast.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.crm.RankCouponBean;
import com.talvatia.merchant.platform.entity.crm.RankCouponUpdateRequestEntity;
import com.talvatia.merchant.platform.crm.request.RankCouponUpdateRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.FyEditInfoItem;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;
import com.talvatia.merchant.platform.widget.LabeledItem;

/**
 * 会员优惠设置
 */
public class FyCrmRankCouponSettingActivity extends ActionBarActivity
		implements ActionBarActivity.ActionItemListener {

	/**
	 * Both edit items are created in fillViews, and both confirm paths read them.
	 */
	private FyEditInfoItem couponInfoItem; // 关联优惠券
	private FyEditInfoItem remarkItem; // 备注
	private FyInfoGroup infoGroup; // 会员等级信息
	private FyInfoGroup editGroup; // 优惠券信息，备注

	/**
	 * Set only from the intent extra. fillViews, the change checks and submitUpdate read it
	 * without a null check, so the extra is expected to be present.
	 */
	private RankCouponBean rankCoupon; // 优惠券信息
	private FyInfoItem rankItem;
	private FyInfoItem rankNameItem;

	/**
	 * 更新会员优惠
	 */

	private void submitUpdate(String coupon, String remark) {
		// Merchant and user codes come from the logged-in member, and the rank comes from the
		// bean. The coupon and remark are the trimmed values passed in by the caller.
		RankCouponUpdateRequestEntity requestEntity = new RankCouponUpdateRequestEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
				.getMchntCd());
		requestEntity.setUserCd(ApplicationData.getInstance().getMember()
				.getUserCd());
		requestEntity.setRank(rankCoupon.getRank());
		requestEntity.setRemark(remark);

		requestEntity.setCouponInfo(coupon);
		// 正式提交请求
		RankCouponUpdateRequest request = new RankCouponUpdateRequest(
				new MessageCodeHandler(getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							// Closing returns to the list screen, which reloads in its onResume.
							finish();
							break;
						case AppConstants.MSG_DATA_ERROR:
							showToastWithDuration("",
									Toast.LENGTH_SHORT);
							break;
						default:
							showToastWithDuration("",
									Toast.LENGTH_SHORT);
							break;
						}
					}

					@Override
					public void onLoginTimeOut() {
						// The base timeout handling runs first, then the activity's own
						// handleLoginTimeout.
						super.onLoginTimeOut();
						handleLoginTimeout();
					}
				}, requestEntity);
		request.start();
	}

	private void bindViews() {
		infoGroup = (FyInfoGroup) findViewById(R.id.info_group);
		editGroup = (FyInfoGroup) findViewById(R.id.edit_group);

	}

	/**
	 * 刷新，填充各个控件的内容
	 */
	private void fillViews() {
		setupActionBar();

		if (editGroup != null) {
			editGroup.setTitle("");
			// The returned item is cast to FyEditInfoItem, so the widget_edititem_lines layout
			// must produce that type.
			couponInfoItem = (FyEditInfoItem) editGroup.addItem(new LabeledItem(
					0, ""), R.layout.widget_edititem_lines);
			// The coupon field is limited to one line, and the remark below gets five.
			couponInfoItem.getContentView().setLines(1);
			couponInfoItem.getContentView().setSingleLine();
			// 设置值
			couponInfoItem.setContent(rankCoupon.getCouponInfo());
			remarkItem = (FyEditInfoItem) editGroup.addItem(new LabeledItem(0,
					""), R.layout.widget_edititem_lines);

			remarkItem.getContentView().setLines(5);
			remarkItem.setContent(rankCoupon.getRemark());

		}

		if (infoGroup != null) {
			infoGroup.setTitle("会员等级信息");

			rankNameItem = (FyInfoItem) infoGroup.addItem(new LabeledItem(0,
					""));
			rankNameItem.setContent(rankCoupon.getRankNm());

			rankItem = (FyInfoItem) infoGroup.addItem(new LabeledItem(0, ""));
			rankItem.setContent(rankCoupon.getRank());

		}
	}

	private void setupActionBar() {
		// Registering this class lets onItemClick receive the action bar's item clicks.
		setActionItemListener(this);
		setTitleText("会员优惠设置");
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.enter2),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String coupon = couponInfoItem.getContentView()
								.getText().toString().trim();
						String remark = remarkItem.getContentView().getText()
								.toString().trim();
						// Example: a stored coupon " A1 " and typed "A1" match after trimming.
						// Unless the remark also differs, nothing is sent and no feedback appears.
						boolean changed = !coupon.equals(rankCoupon
								.getCouponInfo().trim())
								|| !remark.equals(rankCoupon.getRemark().trim());
						if (changed) {
							submitUpdate(coupon, remark);
						}
					}
				});

	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		// Action id 10000 finishes the screen. Id 10005 repeats the confirm button's change check
		// and submit.
		switch (actionItem.getActionId()) {
		case 10000:
			finish();
			break;

		case 10005:
			String coupon = couponInfoItem.getContentView().getText()
					.toString().trim();
			String remark = remarkItem.getContentView().getText().toString()
					.trim();
			boolean changed = !coupon.equals(rankCoupon.getCouponInfo().trim())
					|| !remark.equals(rankCoupon.getRemark().trim());
			if (changed) {
				submitUpdate(coupon, remark);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_ranksetting);
		Intent intent = getIntent();
		// Without the extra, rankCoupon stays null, and fillViews dereferences it.
		if (intent != null) {
			if (intent.hasExtra("rankCoupon")) {
				rankCoupon = (RankCouponBean) intent
						.getParcelableExtra("rankCoupon");
			}
		}

		// The groups are bound before fillViews, which adds items to them.
		bindViews();
		fillViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
