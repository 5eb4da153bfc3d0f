/*
 * Lists the cashiers of the logged-in member's merchant. onCreate binds views and listeners, then
 * starts a CasherSearchRequest whose handler fills the list or shows the empty view. Tapping a
 * cashier opens its detail screen. The add button shows an overlay with two options that open the
 * add screen for an existing or a new cashier. All three screens are started with one request
 * code, and a RESULT_OK return reloads the list.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CasherListAdapter;
import com.talvatia.merchant.platform.net.request.CasherSearchRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.network.BaseHttpTask;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.CasherInfoBean;
import com.talvatia.merchant.platform.entity.CasherSearchBean;
import com.talvatia.merchant.platform.entity.CasherSearchResult;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.ActionGridDialog;

import java.util.ArrayList;

public class ManageCasherActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

	private ListView casherList;
	private ArrayList<CasherInfoBean> cashers;
	private BaseHttpTask casherTask;
	private MessageCodeHandler casherHandler;
	private View shelterView;
	private LinearLayout casherAdd;
	private LinearLayout casherCreate;
	private ActionGridDialog actionGridDialog;
	private TextView emptyView;
	private FrameLayout frameLayout;

	/**
	 * A single request code shared by the detail and both add screens, so any of them returning
	 * RESULT_OK triggers a reload.
	 */
	private final int requestCode = 0x123;
	/**
	 * Action ids matched in onItemClick: back finishes the screen, add shows the overlay.
	 */
	private final int actionBackId = 0;
	private final int actionAddId = 1;

	private void bindListeners() {
		setActionItemListener(this);
		casherCreate.setOnClickListener(this);
		casherAdd.setOnClickListener(this);
		casherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes cashers directly, because the adapter is built from that
				// same list on each load.
				CasherInfoBean bean = cashers.get(position);
				Intent intent = new Intent("com.talvatia.wpb.action.CASHER_INFO");
				intent.putExtra("casher", bean);
				startActivityForResult(intent, requestCode);

			}
		});
	}
	
	

	/**
	 * Cancels any running search and creates the reply handler once. It then sends the stored
	 * member's user and merchant codes. The handler dismisses dialogs before acting on any reply.
	 */
	private void loadCashers() {
		if (casherTask != null) {
			casherTask.cancel(true);
		}

		if (casherHandler == null) {
			casherHandler = new MessageCodeHandler() {
				@Override
				public void dispatchMessage(Message msg) {
					dismissAllDialogs();
					switch (msg.what) {
					case AppConstants.MSG_DATA_ERROR:
						showInfo(String.valueOf(msg.obj));
						break;
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						showInfo(String.valueOf(msg.obj));
						break;
					case AppConstants.MSG_SUCCESS: {
						CasherSearchResult bean = (CasherSearchResult) msg.obj;
						cashers = bean.getCashers();
						// An empty result shows emptyView; otherwise it is made INVISIBLE, which
						// keeps its layout space. Each load installs a new adapter over the fresh
						// list.
						if(cashers.size() == 0){
							emptyView.setVisibility(View.VISIBLE);
						}else{
							emptyView.setVisibility(View.INVISIBLE);
						}
						CasherListAdapter adapter = new CasherListAdapter(
								ManageCasherActivity.this, cashers);
						casherList.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
					}
					default:
						super.dispatchMessage(msg);
						break;
					}
				}

				@Override
				public void onLoginTimeOut() {
					handleLoginTimeout();
					super.onLoginTimeOut();
				}

			};
		}

		CasherSearchBean bean = new CasherSearchBean();
		MemberEntity member = ((ApplicationData) getApplicationContext())
				.getMember();
		bean.setUserCd(member.getUserCd());
		bean.setMchntCd(member.getMchntCd());

		casherTask = new CasherSearchRequest(casherHandler, bean);
		casherTask.start();
		showProgress(getString(R.string.on_connecting), true);
	}

	private void prepareState() {

	}

	/**
	 * Shows the overlay and the option panel and disables list taps. It swaps the left action for
	 * a back button that hides both, re-enables the list and restores the plain back button.
	 */
	private void showShelter(View view) {
		shelterView.setVisibility(View.VISIBLE);
		casherList.setEnabled(false);
		frameLayout.setVisibility(View.VISIBLE);
		removeLeftActionLayout();
		addLeftBackButton(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shelterView.setVisibility(View.GONE);
				casherList.setEnabled(true);
				removeLeftActionLayout();
				addLeftBackButton(ManageCasherActivity.this);
				frameLayout.setVisibility(View.GONE);
			}
		});
	}

	private void initViews() {
		setTitleText(getString(R.string.manage_cashier));
		casherList = (ListView) findViewById(R.id.casherList);
		shelterView = findViewById(R.id.show_shelter);
		frameLayout = (FrameLayout) findViewById(R.id.show_frameLayout);
		casherAdd = (LinearLayout) findViewById(R.id.casher_add);
		casherCreate = (LinearLayout) findViewById(R.id.casher_creat);
		emptyView = (TextView) findViewById(R.id.empty);
		addLeftBackButton(this);
		addRightTextButton(this, getString(R.string.add),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showShelter(v);
					}
				});
	}

	private void initExtras() {

	}

	@Override
	public void onItemClick(View view, ActionItem item) {
		switch (item.getActionId()) {
		case actionBackId:
			finish();
			break;
		case actionAddId:
			this.showShelter(view);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only returns with the shared request code and RESULT_OK reload the list; anything else
		// goes to the base class.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			loadCashers();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// Both add paths open the same screen and differ only in the add_method extra, add_exist
		// or add_new.
		if (v == casherAdd) {
			Intent intent = new Intent("com.talvatia.wpb.action.ADD_CASHER");
			intent.putExtra("add_method", "add_exist");
			startActivityForResult(intent, requestCode);
		}
		if (v == casherCreate) {
			Intent intent = new Intent("com.talvatia.wpb.action.ADD_CASHER");
			intent.putExtra("add_method", "add_new");
			startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_casher);
		prepareState();
		initViews();
		initExtras();
		bindListeners();

		// The first load runs after the views and listeners exist, because the handler writes to
		// casherList and emptyView.
		loadCashers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending search is cancelled when the screen is destroyed.
		if (casherTask != null) {
			casherTask.cancel(true);
		}
	}

}
