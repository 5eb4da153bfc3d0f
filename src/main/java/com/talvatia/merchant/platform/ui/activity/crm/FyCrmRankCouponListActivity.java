/*
 * Lists coupon settings per member rank and opens the setting screen for a chosen entry. onCreate
 * inflates the layout, binds the list and empty view, and attaches a lazily created adapter.
 * onResume reloads the list from the server each time, so edits saved on the setting screen appear
 * on return. The request handler replaces, clears or keeps the adapter contents by result code and
 * toggles the empty view, which also works as a retry button.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.RankCouponAdapter;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.crm.RankCouponBean;
import com.talvatia.merchant.platform.entity.crm.RankCouponListRequestEntity;
import com.talvatia.merchant.platform.entity.crm.RankCouponListResponseEntity;
import com.talvatia.merchant.platform.crm.request.RankCouponListRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

/**
 * 会员优惠List
 */
public class FyCrmRankCouponListActivity extends ActionBarActivity {
	private ActionItem actionItem;
	private RankCouponAdapter rankAdapter;
	private ListView listView;
	private View emptyView;

	/**
	 * The adapter and its listener are created once. The request handler uses the rankAdapter
	 * field directly, so setupList must have run before any load.
	 */
	private RankCouponAdapter getRankAdapter() {
		if (rankAdapter == null) {
			rankAdapter = new RankCouponAdapter(this, null);
			rankAdapter.setListener(new SelectableAdapter.OnItemActionListener() {

				@Override
				public void onItemClick(int position) {
					// A plain tap is routed to the long-click path, so both open the setting
					// screen.
					onItemLongClick(position);
				}

				@Override
				public void onItemViewClick(int position, View view) {
				}

				@Override
				public void onItemLongClick(int position) {
					RankCouponBean bean = rankAdapter.getDataAt(position);
					// The screen is opened by an implicit action string. The bean travels under
					// the "rankCoupon" extra, which FyCrmRankCouponSettingActivity reads in
					// onCreate.
					Intent intent = new Intent("com.talvatia.wpb.action.RANK_COUPON_SETTING");
					intent.putExtra("rankCoupon", bean);
					startActivity(intent);
				}
			});
		}
		return rankAdapter;
	}

	private void setupTitle() {
		addLeftBackButton(this);
		setTitleText("会员优惠设置");
	}

	private void loadRankCoupons() {
		RankCouponListRequestEntity requestEntity = new RankCouponListRequestEntity();
		// The merchant code is a fixed literal, and only the user code comes from the logged-in
		// member.
		requestEntity.setMchntCd("");
		requestEntity.setUserCd(ApplicationData.getInstance().getMember()
				.getUserCd());

		RankCouponListRequest request = new RankCouponListRequest(
				new MessageCodeHandler(
						ApplicationData.getInstance().getMainLooper()) {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							Object obj = msg.obj;
							RankCouponListResponseEntity result = (RankCouponListResponseEntity) obj;
							// Clearing before adding keeps each resume's reload from duplicating
							// rows.
							rankAdapter.clear();
							rankAdapter.addAll(result.getRanks());
							rankAdapter.notifyDataSetChanged();
							showEmptyView(false);
							break;
						case AppConstants.MSG_DATA_ERROR:
							// A data error empties the list and shows the empty view.
							rankAdapter.clear();
							rankAdapter.notifyDataSetChanged();
							showEmptyView(true);
							break;
						default:
							// Other codes leave any existing rows in place but still show the
							// empty view and a toast.
							showEmptyView(true);
							showToastWithDuration("", Toast.LENGTH_SHORT);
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
		listView = (ListView) findViewById(R.id.content_list);
		emptyView = findViewById(R.id.no_data_info);
	}

	private void showEmptyView(boolean show) {
		if (emptyView != null) {
			emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void initUi() {
		setupTitle();
		setupList();
		// Tapping the empty view reloads the list.
		if (emptyView != null) {
			emptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadRankCoupons();
				}
			});
		}
	}

	private void setupList() {
		getRankAdapter();
		if (listView != null) {
			listView.setAdapter(rankAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_levellist);
		bindViews();
		initUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every resume, including the first one after onCreate.
		loadRankCoupons();
	}

}
