/*
 * Shows the logged-in merchant's fee rates in a list, with a line for the yearly registration fee.
 * onCreate looks up and styles the views, then loadFees sends a CreditToFeeInfoRequest built from
 * the member's merchant code. The request's handler fills the list through a new
 * CreditToFeeAdapter when the load succeeds. On any other outcome it hides the registration line
 * and shows a warning. The handler writes to both views, so they must be found before the request
 * starts.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CreditToFeeAdapter;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.CreditToFeeInfoRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.finance.CreditTofeeinfo;
import com.talvatia.merchant.platform.entity.finance.CreditTofeeinfoRequestEntity;
import com.talvatia.merchant.platform.entity.finance.CreditTofeeinfoResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 费率信息
 */
public class FinanceCreditTofeeinfoActivity extends
		ActionBarBlueSlidingCancelActivity implements View.OnClickListener,
		ActionBarActivity.ActionItemListener {

	/**
	 * Holds the activity itself, assigned in onCreate; showFees passes it to the adapter.
	 */
	private Context context;

	private CreditToFeeAdapter adapter;

	private ListView listView;
	private TextView registrationFeeView;
	private final int pageType = 1;
	private ArrayList<CreditTofeeinfo> fees = new ArrayList<CreditTofeeinfo>();

	private void bindActionListener() {
		setActionItemListener(this);
	}

	/**
	 * 通过服务获取费率信息
	 */
	private void loadFees() {
		// The loading indicator opened here is closed by dismissAllDialogs in the handler,
		// whatever the request's outcome.
		showLoading(true);
		CreditToFeeInfoRequest feeRequest = new CreditToFeeInfoRequest(
				new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						dismissAllDialogs();
						int what = msg.what;
						switch (what) {
							case AppConstants.MSG_SUCCESS:
								// The registration line becomes visible only on success, where
								// showFees also sets its text; every failure branch hides it.
								registrationFeeView.setVisibility(View.VISIBLE);
								CreditTofeeinfoResponseEntity feeInfoResponseEntity = (CreditTofeeinfoResponseEntity) msg.obj;
								showFees(feeInfoResponseEntity);
								break;
							case AppConstants.MSG_CONN_ERROR:
								registrationFeeView.setVisibility(View.GONE);
								showWarning("网络连接失败，请稍候再试！");
								break;
							case AppConstants.MSG_TIMEOUT:
								registrationFeeView.setVisibility(View.GONE);
								showWarning("网络连接超时，请重试！");
								break;
							case AppConstants.MSG_DATA_ERROR:
								registrationFeeView.setVisibility(View.GONE);
								// msg.obj is turned into text by concatenation, so any non-null
								// object counts. Non-blank text is shown as is; otherwise the
								// load_lose string resource is shown.
								if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
									showWarning("" + msg.obj);
								} else {
									showWarning(getText(R.string.load_lose)
											.toString());
								}
								break;
							default:
								registrationFeeView.setVisibility(View.GONE);
								showWarning("网络连接异常，请稍候再试！");
								break;
						}
						dismissAllDialogs();

						// The base handler runs only after this screen has handled the outcome.
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						// The login-timeout prompt is shown here before the base class's own
						// handling.
						showLoginTimeoutNow();
						super.onLoginTimeOut();
					}

				}, buildRequest());
		feeRequest.start();
	}

	private CreditTofeeinfoRequestEntity buildRequest() {
		CreditTofeeinfoRequestEntity requestEntity = new CreditTofeeinfoRequestEntity();
		// The merchant code comes from the shared ApplicationData member, so a member must be set
		// before this screen loads.
		requestEntity.setMchntCd(ApplicationData.getInstance().member
				.getMchntCd());
		return requestEntity;

	}

	private void initViews() {
		setTitleText("费率详情");
		addLeftBackButton(this);

		listView = (ListView) findViewById(R.id.credit_list_content_parent);

	}

	private void showFees(
			CreditTofeeinfoResponseEntity feeInfoResponseEntity) {
		// A new adapter is built on every successful response, which replaces the list's contents
		// as a whole.
		adapter = new CreditToFeeAdapter(context,
				(ArrayList<CreditTofeeinfo>) feeInfoResponseEntity.getFees());
		listView.setAdapter(adapter);
		// The raw registration fee goes through CommonUtils.formatFenToYuan and is wrapped in
		// fixed text that ends in 元.
		registrationFeeView.setText("认证登记费+评估服务费每年"
				+ CommonUtils.formatFenToYuan(feeInfoResponseEntity
				.getRegistrationFee()) + "元");

	}

	private void initListView() {
		registrationFeeView = (TextView) findViewById(R.id.registrationFee);
		listView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.margin_mini));
		// A transparent divider with margin_mini height shows a gap between rows instead of a
		// line.
		listView.setDivider(getResources().getDrawable(R.color.transparent));

		listView.setFadingEdgeLength(0);
		// A zero cache colour hint and a transparent selector keep a scrolled or pressed row from
		// painting a solid background.
		listView.setCacheColorHint(0x00000000);
		listView.setSelector(android.R.color.transparent);
	}

	private void startLoadingFees() {
		loadFees();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance_credit_to_fee_info);
		context = this;

		// Order matters. initViews finds listView, and initListView then styles it and finds
		// registrationFeeView. Only after both may loadFees start, because its handler writes to
		// both views.
		initViews();
		initListView();
		startLoadingFees();
		bindActionListener();
	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		// Only action id 1 is handled, and it closes the screen; other ids do nothing.
		switch (item.getActionId()) {
			case 1:
				finish();
				break;
		}
	}
}
