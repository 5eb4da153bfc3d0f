/*
 * Shows one day's profit-share records for the member's institution in a list. It starts with the
 * server's current date and reloads whenever a new date is picked from the calendar dialog.
 * setSettleDate builds a fresh request entity and loadData sends it. The response handler compares
 * that entity by identity with the current one, so a reply for a date that has since been replaced
 * goes to the base handler without touching the list. The empty view is refreshed after each
 * handled reply.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ProfitShareAdapter2;
import com.talvatia.merchant.platform.net.request.ProfitShareRequest;
import com.talvatia.merchant.platform.entity.ProfitShareBean;
import com.talvatia.merchant.platform.entity.ProfitShareRequestEntity;
import com.talvatia.merchant.platform.entity.ProfitShareResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;

import java.util.List;

public class ConvenienceOfFenRunActivity extends ActionBarActivity implements View.OnClickListener {

	private ProfitShareAdapter2 adapter;
	private ListView listView;
	private ProfitShareRequestEntity requestEntity;
	private RelativeLayout emptyView;
	private View topLayout;
	private TextView dateView;
	
	/**
	 * Does nothing until setSettleDate has run. The list is cleared before the request goes out,
	 * so a successful reply appends to an empty adapter rather than to the previous date's rows.
	 */
	private void loadData() {
		if (null != requestEntity) {
			// 加载当日数据
			adapter.clear();
			showMessageFlag("正在加载当日数据...", true);
			// Captured so the callback can tell whether requestEntity was replaced by a later date
			// while this request was in flight.
			final ProfitShareRequestEntity sentEntity = requestEntity;
			new ProfitShareRequest(new MessageCodeHandler(ApplicationData
					.getInstance().getMainLooper()) {
				@Override
				public void dispatchMessage(Message msg) {
					// Stale reply: it is handed to the base handler, but dialogs, the list and the
					// empty view are left alone.
					if (sentEntity != requestEntity) {
						super.dispatchMessage(msg);
						return;
					}
					dismissAllDialogs();
					switch (msg.what) {
					case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
						adapter.clear();
						adapter.notifyDataSetChanged();
						break;
					case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
						ProfitShareResponseEntity entity = (ProfitShareResponseEntity) msg.obj;
						List<ProfitShareBean> shareBeans = entity.getDatas();
						adapter.addItems(shareBeans);
						adapter.notifyDataSetChanged();
						break;
					default:
						showInfo("网络连接失败");
						break;
					}
					// Runs for every outcome of the current request, including failures, so the
					// empty view matches whatever the adapter now holds.
					setEmptyVisible(adapter == null || adapter.getCount() == 0);
					super.dispatchMessage(msg);
				};
			}, requestEntity).start();
		}
	}
	
	private CalendarDialog showCalendarDialog(int showType, final TextView targetView){
		FragmentManager fm = getSupportFragmentManager();
		// The dialog opens on whatever date the target view currently shows.
		CalendarDialog calendarDialog = new CalendarDialog(showType, targetView.getText().toString());
		calendarDialog.show(fm, "calendarDialog");
		calendarDialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
			
			@Override
			public void onDateSelected(String date) {
				targetView.setText(date);
				showMessageFlag("加载数据中，请稍候！", false);
					// Strips the dots from the picked date before using it as the settle date,
					// then reloads. A new entity is created, so any reply still pending for the
					// old date is ignored.
					String settleDate = date.replace(".", "");
					setSettleDate(settleDate);
					loadData();
			}
			
			@Override
			public void onCancel() {
			}
		});
		return calendarDialog;
	}

	/** 只在创建的时候初始化设置的方法 **/
	private void initViews() {
		emptyView = (RelativeLayout) findViewById(R.id.no_datas);
		listView = (ListView) findViewById(R.id.hc_convenience_listview);
		adapter = new ProfitShareAdapter2(this);
		listView.setAdapter(adapter);
		topLayout = findViewById(R.id.hc_convenience_top_layout);
		topLayout.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.convenience_date);
	}

	private void setEmptyVisible(boolean bo) {
		if (null != emptyView) {
			emptyView.setVisibility(bo ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void initTitle() {
		setTitleTextRes(R.string.function_profit_share);
		addLeftBackButton(this);
	}

	private void initData() {
		// The first load uses the server's date in the compact format rather than the device
		// clock.
		String date = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils
				.getServerTimeDate(this));
		setSettleDate(date);
		loadData();
	}

	/**
	 * Replaces requestEntity with a new object each time instead of editing it; loadData's
	 * identity check depends on that.
	 */
	protected void setSettleDate(String settleDate) {
			requestEntity = new ProfitShareRequestEntity();
			requestEntity.setSettleDt(settleDate);
			requestEntity.setInsCd(ApplicationData.getInstance().getMember()
					.getInsCd());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hc_convenience_top_layout:
			showCalendarDialog(0, dateView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_convenience_of_fenrun);
		initTitle();
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
