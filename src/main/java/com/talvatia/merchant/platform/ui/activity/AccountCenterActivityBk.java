/*
 * Alternate account center. The five account-setting tiles sit in a header view placed at the top
 * of a ListView. The rows beneath it are built from the account_info_function titles and open the
 * merchant, account or terminal info screens. onCreate sets the layout and then runs initViews,
 * populateFunctions and bindClickListeners in turn, each step using views made by the one before
 * it. Setting taps here go straight to their screens with no user type check.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FunctionListAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FunctionItem;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;

import java.util.ArrayList;

public class AccountCenterActivityBk extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

	/**
	 * Action id that onItemClick treats as a request to close this screen.
	 */
	private final int finishActionId = 1;

	private View manageCashierView;
	private View modifyLoginPasswordView;
	private View mobileManageView;
	private View modifyPayPasswordView;
	private View emailManageView;
	private View unusedView;

	private ListView functionList;

	private TextView merchantNameView;
	private TextView locationNameView;
	private TextView memberNameView;

	private void bindClickListeners() {
		setActionItemListener(this);
		manageCashierView.setOnClickListener(this);
		modifyLoginPasswordView.setOnClickListener(this);
		mobileManageView.setOnClickListener(this);
		modifyPayPasswordView.setOnClickListener(this);
		emailManageView.setOnClickListener(this);
		
		functionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header added in initViews, so list positions are one ahead of
				// the function items. For example, tapping position 2 gives itemIndex 1, which
				// opens account info.
				if (position<=0) {
					return;
				}
				Intent intent=null;
				int itemIndex=position-1;
				switch(itemIndex){
					case 0: intent=new Intent("com.talvatia.wpb.action.MERCHANT_INFO"); break;
					case 1: intent=new Intent("com.talvatia.wpb.action.ACCOUNT_INFO"); break;
					case 2: intent=new Intent("com.talvatia.wpb.action.TERMINAL_INFO"); break;
				}
				startActivity(intent);
			}
		});
		
	}

	private void initDefaults(){
	}

	private void initViews() {
		setTitleText(getString(R.string.other_topic_acountcentre));
		addLeftBackButton(this);

		View headerView = getLayoutInflater().inflate(
				R.layout.list_account_function_header_bk, null);
		// The header controls are looked up in headerView itself, because the header is not part
		// of the activity's view tree until addHeaderView.
		manageCashierView = headerView.findViewById(R.id.manageCashier);
		modifyLoginPasswordView = headerView
				.findViewById(R.id.modifyLoginPassword);
		mobileManageView = headerView.findViewById(R.id.mobileManage);
		modifyPayPasswordView = headerView.findViewById(R.id.modifyPayPassword);
		emailManageView = headerView.findViewById(R.id.emailManage);

		functionList = (ListView) findViewById(R.id.functionList);
		// Passing false makes the header unselectable. It is added before populateFunctions calls
		// setAdapter, which older ListView versions require.
		functionList.addHeaderView(headerView, null, false);

		merchantNameView = (TextView) findViewById(R.id.merchantName);
		locationNameView = (TextView) findViewById(R.id.locationName);
		memberNameView = (TextView) findViewById(R.id.memberName);
	}
	
	private void populateFunctions() {
		ArrayList<FunctionItem>functionItems=new ArrayList<FunctionItem>();
		String[]titles = getResources().getStringArray(R.array.account_info_function);
		for (int i = 0, len = titles.length; i < len; i++) {
			FunctionItem item=new FunctionItem();
			item.setName(titles[i]);
			// Icons are assigned by title position for the first three entries only. Any further
			// title gets a FunctionItem with no icon set here.
			switch(i){
				case 0:item.setIconRes(R.drawable.icon_tag_merchant40);break;
				case 1:item.setIconRes(R.drawable.icon_tag_account40);break;
				case 2:item.setIconRes(R.drawable.icon_tag_device40);break;
			}
			functionItems.add(item);
		}
		FunctionListAdapter adapter=new FunctionListAdapter(this, functionItems);
		functionList.setAdapter(adapter);
		
		ApplicationData app = (ApplicationData)getApplicationContext();
        MemberEntity member = app.getMember();
        
		merchantNameView.setText(member.getMchntName());
		String userName = member.getUserName();

		String[] userTypeArray = getResources().getStringArray(R.array.role_type);
		String userType = member.getUserTp();
		// Same role label rule as the account center: "0" uses the first role_type entry and "2"
		// the second, while other types leave the view unchanged.
		if (userType.equals("0")) {
			memberNameView.setText(userName+"【"+userTypeArray[0]+"】");
		} else if (userType.equals("2")) {
			memberNameView.setText(userName+"【"+userTypeArray[1]+"】");
		}
		FyLocation loc  = LocationHelper.getSavedLocation(this);
		locationNameView.setText(loc.getCity());
	}
	
	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case finishActionId:
			finish();
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		// Each setting tile opens its screen directly by implicit intent action.
		if (view == manageCashierView) {
			startActivity(new Intent("com.talvatia.wpb.action.MANAGE_CASHER"));
		} else if (view == modifyLoginPasswordView) {
			startActivity(new Intent("com.talvatia.wpb.action.MODIFY_PASSWORD"));
		} else if (view == mobileManageView) {
			// 修改手机号
			startActivity(new Intent("com.talvatia.wpb.action.CHANGE_MOBILE"));
		} else if (view == modifyPayPasswordView) {
			// 修改支付密码
			startActivity(new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD"));
		} else if (view == emailManageView) {
			startActivity(new Intent("com.talvatia.wpb.action.EMAIL_MANAGE"));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**用xml布局方式*/
		setContentView(R.layout.activity_account_center_bk);
		initDefaults();
		initViews();
		populateFunctions();
		bindClickListeners();
	}
}
