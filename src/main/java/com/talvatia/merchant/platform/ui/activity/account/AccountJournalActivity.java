/*
 * Shows one calendar year of a merchant's bookkeeping entries as an expandable list: one group per
 * month with that month's income, expense and surplus and its percentage share of the year's
 * totals, and one child row per entry. Each load runs queryMonth on a background AsyncTask against
 * the local ORMLite SerialBean table; it replaces groupItems, childItems and the three year
 * totals. onPostExecute then hands those to the adapter, refreshes the summary texts and resizes
 * the list. Pulling the footer or header loads the previous or next year. Deleting an entry asks
 * the server first, then either resyncs entries and account types or deletes the local row, and
 * both paths end in a reload.
 */
package com.talvatia.merchant.platform.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.AccountDeleteSerialsRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.adapter.AccountJournalAdapter;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialBean;
import com.talvatia.merchant.platform.entity.account.AccountJournalChildItemDataEntity;
import com.talvatia.merchant.platform.entity.account.AccountJournalGroupItemDataEntity;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.account.listener.IntTripleListener;
import com.talvatia.merchant.platform.ui.activity.account.listener.ItemClickListener;
import com.talvatia.merchant.platform.ui.activity.account.listener.ItemLongClickListener;
import com.talvatia.merchant.platform.utils.AmountCalc;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.AccountJournalPopWindow;
import com.talvatia.merchant.platform.widget.PullToRefreshView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for group click, expand and collapse, for child click and long-click
 * from the adapter, and for both pull-to-refresh directions. bindListeners attaches all of these
 * once initViews has built the adapter and views.
 */
public class AccountJournalActivity extends ActionBarActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener, ItemClickListener, ItemLongClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private Context context;
	/**
	 * Parallel to childItems: childItems.get(g) holds the rows of group g. queryMonth swaps in new
	 * lists rather than changing these in place, so the adapter sees new data only after setData.
	 */
	private List<AccountJournalGroupItemDataEntity> groupItems = new ArrayList<AccountJournalGroupItemDataEntity>();
	private List<List<AccountJournalChildItemDataEntity>> childItems = new ArrayList<List<AccountJournalChildItemDataEntity>>();
	/**
	 * Each key is an expanded group position, mapped to itself. A key is added in onGroupExpand
	 * and removed in onGroupCollapse.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> expandedGroupMap = new HashMap<Integer, Integer>();

	/**
	 * Set only while queryMonth runs and reset to null when it ends. deleteLocalSerial uses its
	 * own local DAO instead.
	 */
	private Dao<SerialBean, ?> serialDao;
	/**
	 * Position of the group expanded last, or -1 before any group has been expanded. onGroupExpand
	 * uses it to collapse the previous month, and ReloadLoader uses it to reopen the same month.
	 */
	private int expandedGroup = -1;
	private AccountJournalPopWindow menuPopup;
	/**
	 * Starts from the device clock, and InitialLoader replaces it with the server year when that
	 * lookup works. The loaders query currentYear, currentYear - 1 or currentYear + 1, then store
	 * the year returned by setYearLabels.
	 */
	private int currentYear = Calendar.getInstance().get(Calendar.YEAR);

	private AccountJournalAdapter journalAdapter;

	private TextView yearText, surplusText, inText, outText;
	private ExpandableListView expandableList;
	private View loadingView;
	private ScrollView scrollView;
	private PullToRefreshView pullRefreshView;

	/**
	 * Year totals kept as amount strings in fen and combined with AmountCalc string arithmetic.
	 * queryMonth resets them to "0", and updateSummaryText converts them to yuan for display.
	 */
	private String inTotal = "0", outTotal = "0", surplusTotal = "0";

	/**
	 * Row heights in dp assumed by resizeListHeight for every group row and every child row.
	 */
	int groupHeightDp = 60, childHeightDp = 60;

	@Override
	public void onItemLongClick(final int groupPosition, final int childPosition, final View view) {
		// Long-press opens the edit/delete popup for this child.
		showItemMenu(groupPosition, childPosition, view);
	}

	/**
	 * Pulling the footer loads the year before currentYear.
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		(new PreviousMonthLoader()).execute();
	}

	@Override
	public void onItemClick(final int groupPosition, final int childPosition, final View view) {
		// The positions index the current childItems, so they must come from the lists last passed
		// to the adapter.
		editJournal(childItems.get(groupPosition).get(childPosition));
	}

	/**
	 * Pulling the header loads the year after currentYear.
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		(new NextMonthLoader()).execute();
	}

	@Override
	public void finish() {
		super.finish();
		// Uses the reverse of the slide transition set in startActivity.
		overridePendingTransition(R.anim.activity_left_in_animation, R.anim.activity_right_out_animation2);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Only RESULT_OK from the create or edit screen triggers a reload, shown with the loading
		// view. Other results leave the list unchanged.
		if (resultCode == RESULT_OK) this.reloadData(true);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_account_journal);
		this.context = this;

		// initViews must run before bindListeners, because it creates journalAdapter.
		this.initViews();
		this.bindListeners();
		(new InitialLoader()).execute();
	}

	@Override
	public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
		// Runs before the list toggles the group. A group that is open now is about to close, so
		// the height is for groups only; otherwise the height also includes this group's children.
		// Returning false keeps the list's default expand/collapse behaviour.
		if (this.expandableList.isGroupExpanded(groupPosition))
			this.resizeListHeight(-1);
		else
			this.resizeListHeight(groupPosition);
		return false;
	}

	@Override
	public void onGroupCollapse(final int groupPosition) {
		// Removing the key keeps expandedGroupMap limited to the groups that are still open.
		this.expandedGroupMap.remove(groupPosition);
		this.expandableList.setSelectedGroup(groupPosition);
		this.expandedGroupMap.size();
	}

	@Override
	public void onGroupExpand(final int groupPosition) {
		// Only one month stays open: the group opened before is collapsed when a different group
		// expands.
		if (this.expandedGroup > -1 && this.expandedGroup != groupPosition) {
			if (this.expandableList.isGroupExpanded(this.expandedGroup)) this.expandableList.collapseGroup(this.expandedGroup);
		}
		// Recorded after the collapse, so the onGroupCollapse callback for the old group cannot
		// remove this new key.
		this.expandedGroupMap.put(groupPosition, groupPosition);
		this.expandedGroup = groupPosition;
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void startActivity(final Intent intent) {
		super.startActivity(intent);
		// Every forward navigation from here, including startActivityForResult below, slides in
		// from the right.
		this.overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
	}

	@Override
	public void startActivityForResult(final Intent intent, final int requestCode) {
		super.startActivityForResult(intent, requestCode);
		this.overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
	}

	private void bindListeners() {
		this.journalAdapter.setChildClickListener(this);
		this.journalAdapter.setChildLongClickListener(this);
		this.expandableList.setOnGroupClickListener(this);
		this.expandableList.setOnGroupExpandListener(this);
		this.expandableList.setOnGroupCollapseListener(this);
		this.pullRefreshView.setOnHeaderRefreshListener(this);
		this.pullRefreshView.setOnFooterRefreshListener(this);
	}

	/**
	 * Sends the entry's serial code plus the locally stored serial and account-type versions, so
	 * the server can report whether the local copy is stale. The progress dialog stays up until
	 * onDeleteResult's path or an error branch dismisses it.
	 */
	private void deleteJournal(final AccountJournalChildItemDataEntity childItem) {
		this.showProgress("正在删除", true);
		final RequestAccountDeleteSerialsEntity requestEntity = new RequestAccountDeleteSerialsEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().member.getMchntCd() + "");
		requestEntity.setSerialCds(childItem.getSerialCD() + "");
		requestEntity.setSerialsVerCd(ShareValueUtil.getSerialVersion(this.context) + "");
		requestEntity.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(this.context) + "");
		final AccountDeleteSerialsRequest request = new AccountDeleteSerialsRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(final Message message) {
				switch (message.what) {
				case AppConstants.MSG_SUCCESS:
					// The child item is passed along so that, when no resync is needed, the same
					// row can be deleted locally.
					AccountJournalActivity.this.onDeleteResult((ResponseAccountDeleteSerialsEntity) message.obj, childItem);
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					AccountJournalActivity.this.showInfo(message.obj + "");
					AccountJournalActivity.this.dismissAllDialogs();
					break;
				case AppConstants.MSG_DATA_ERROR:
					AccountJournalActivity.this.showInfo(message.obj + "");
					AccountJournalActivity.this.dismissAllDialogs();
					break;
				default:
					break;
				}
				// Runs after the local handling, so the base handler sees every message, whichever
				// branch ran.
				super.dispatchMessage(message);
			}

			@Override
			public void onLoginTimeOut() {
				// The activity's login-timeout handling runs first, then the base handler's.
				AccountJournalActivity.this.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, requestEntity);
		request.start();
	}

	/**
	 * When isUpdate is "t", local data is stale, and a full resync runs: loadSerials, then
	 * loadAcTypes, then reloadData(false), whose ReloadLoader dismisses the dialog. Otherwise the
	 * new serial version, if sent, is stored and only the deleted row is removed locally.
	 */
	private void onDeleteResult(final ResponseAccountDeleteSerialsEntity response, final AccountJournalChildItemDataEntity childItem) {
		if ("t".equals(response.getIsUpdate()))
			this.loadSerials();
		else {
			this.dismissAllDialogs();
			if (response.getSerialVer() != null) ShareValueUtil.setSerialVersion(this.context, response.getSerialVer());
			if (childItem != null) this.deleteLocalSerial(childItem);
		}
	}

	/**
	 * Rebuilds a SerialBean from the child's fields so that ORMLite's Dao.delete(T) can match it
	 * by id. The result is the number of rows deleted, and the initial -1 stays if delete throws.
	 */
	private void deleteLocalSerial(final AccountJournalChildItemDataEntity entity) {
		int result = -1;
		final SerialDbHelper dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this, SerialDbHelper.class);
		final Dao<SerialBean, ?> serialDao = dbHelper.getSerialDao();

		final SerialBean Bean = new SerialBean();
		Bean.setAmt(entity.getSerialAmt());
		Bean.setCode_1(entity.getCtypeCd());
		Bean.setCode_2(entity.getFtypeCd());
		Bean.setRemarks(entity.getRemarks());
		Bean.setMerchant_cd(ApplicationData.getInstance().member.getMchntCd());
		Bean.setSerial_id(entity.getSerialCD());
		Bean.setSerial_time(entity.getSerialTime());
		Bean.setSerial_type(entity.getSerialType());
		Bean.setId(entity.getId());

		try {
			result = serialDao.delete(Bean);
		} catch (final Exception ex) {
			AppLog.debug("AccountJournalActivity", ex.toString());
		}
		// The helper is released before any reload, so queryMonth acquires its own.
		SerialDbHelper.releaseHelper(dbHelper);

		// Exactly one deleted row counts as success and refreshes the current year. Zero rows or
		// an exception shows the failure message instead.
		if (result == 1) {
			this.reloadData(false);
		} else {
			this.dismissAllDialogs();
			this.showInfo("本地数据库操作失败");
		}
	}

	/**
	 * Opens the billing screen in edit mode ("2") with the entry serialized under "value". Its
	 * result is handled in onActivityResult, where RESULT_OK reloads the list.
	 */
	private void editJournal(final AccountJournalChildItemDataEntity entity) {
		final Bundle bundle = new Bundle();
		bundle.putSerializable("value", entity);
		final Intent intent = new Intent("com.talvatia.wpb.action.ACCOUNT_CREATE_BILLING");
		intent.putExtra("op_type_sign", "2");
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 0);
	}

	private void initViews() {
		this.yearText = (TextView) this.findViewById(R.id.year);
		this.surplusText = (TextView) this.findViewById(R.id.surplus_amt);
		this.inText = (TextView) this.findViewById(R.id.in_amt);
		this.outText = (TextView) this.findViewById(R.id.out_amt);
		this.loadingView = this.findViewById(R.id.loading);
		this.scrollView = (ScrollView) this.findViewById(R.id.scrollview);
		// The adapter holds the initial, empty lists until the first loader calls setData.
		this.journalAdapter = new AccountJournalAdapter(this, this.groupItems, this.childItems);

		this.pullRefreshView = (PullToRefreshView) this.findViewById(R.id.account_journrl_pull_refresh_view);
		this.pullRefreshView.setShowUpdateTime(false);
		this.expandableList = (ExpandableListView) this.findViewById(R.id.list);
		// Passing null removes the list's default group arrow.
		this.expandableList.setGroupIndicator(null);
		this.expandableList.setAdapter(this.journalAdapter);

		this.addLeftBackButton(this);
		this.addRightTextButton(this, "记一笔", new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Create mode uses op_type_sign "1" and request code 3001. onActivityResult
				// ignores the code, so any RESULT_OK reloads.
				AccountJournalActivity.this.startActivityForResult(new Intent("com.talvatia.wpb.action.ACCOUNT_CREATE_BILLING").putExtra("op_type_sign", "1"),
						3001);
			}
		});
		this.setTitleText("流水");
	}

	/**
	 * First load, run from onCreate. It fixes the year from server time, queries it and opens the
	 * newest month.
	 */
	private class InitialLoader extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(final Void... params) {
			try {
				final Calendar calendar = Calendar.getInstance();
				// If getting server time throws, the exception is logged and currentYear keeps the
				// device year.
				calendar.setTime(CommonUtils.getServerTimeDate(AccountJournalActivity.this));
				AccountJournalActivity.this.currentYear = calendar.get(Calendar.YEAR);
			} catch (final Exception ex) {
				AppLog.debug("AccountJournalActivity:Loading", ex.toString());
			}
			AccountJournalActivity.this.queryMonth(AccountJournalActivity.this.currentYear);

			return null;
		}

		@Override
		protected void onPostExecute(final String[] result) {
			AccountJournalActivity.this.updateSummaryText();
			AccountJournalActivity.this.journalAdapter.setData(AccountJournalActivity.this.groupItems, AccountJournalActivity.this.childItems);
			AccountJournalActivity.this.expandableList.setVisibility(View.VISIBLE);
			AccountJournalActivity.this.loadingView.setVisibility(View.GONE);
			// setYearLabels on the pull view returns the year that both currentYear and the header
			// text take on.
			AccountJournalActivity.this.currentYear = AccountJournalActivity.this.pullRefreshView.setYearLabels(AccountJournalActivity.this.currentYear);
			AccountJournalActivity.this.yearText.setText(AccountJournalActivity.this.pullRefreshView.setYearLabels(AccountJournalActivity.this.currentYear) + "");

			// The height is set for group 0 expanded before the group is expanded, so its children
			// fit.
			AccountJournalActivity.this.resizeListHeight(0);

			if (!AccountJournalActivity.this.expandableList.isGroupExpanded(0)) {
				AccountJournalActivity.this.expandableList.expandGroup(0);
				AccountJournalActivity.this.expandedGroup = 0;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Queries currentYear - 1 on a worker thread. currentYear itself changes only in
	 * onPostExecute, so doInBackground still reads the year that is on screen.
	 */
	private class PreviousMonthLoader extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(final Void... params) {
			AccountJournalActivity.this.queryMonth(AccountJournalActivity.this.currentYear - 1);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(final String[] result) {
			AccountJournalActivity.this.updateSummaryText();
			// The new year starts scrolled to the top, and the group opened before is collapsed,
			// so only group 0, the newest month, ends up expanded.
			AccountJournalActivity.this.scrollView.fullScroll(View.FOCUS_UP);
			if (AccountJournalActivity.this.expandableList.isGroupExpanded(AccountJournalActivity.this.expandedGroup)) AccountJournalActivity.this.expandableList
					.collapseGroup(AccountJournalActivity.this.expandedGroup);
			AccountJournalActivity.this.journalAdapter.setData(AccountJournalActivity.this.groupItems, AccountJournalActivity.this.childItems);
			// Ends the footer pull state after the data is in place.
			AccountJournalActivity.this.pullRefreshView.resetFooter();
			AccountJournalActivity.this.currentYear = AccountJournalActivity.this.pullRefreshView.setYearLabels(AccountJournalActivity.this.currentYear - 1);
			AccountJournalActivity.this.yearText.setText(AccountJournalActivity.this.pullRefreshView.setYearLabels(AccountJournalActivity.this.currentYear) + "");
			AccountJournalActivity.this.resizeListHeight(0);
			if (!AccountJournalActivity.this.expandableList.isGroupExpanded(0)) {
				AccountJournalActivity.this.expandableList.expandGroup(0);
				AccountJournalActivity.this.expandedGroup = 0;
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Mirror of PreviousMonthLoader for currentYear + 1. It ends the header pull instead of the
	 * footer.
	 */
	private class NextMonthLoader extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(final Void... params) {
			AccountJournalActivity.this.queryMonth(AccountJournalActivity.this.currentYear + 1);
			return null;
		}

		@Override
		protected void onPostExecute(final String[] result) {
			AccountJournalActivity.this.updateSummaryText();
			AccountJournalActivity.this.scrollView.fullScroll(View.FOCUS_UP);
			if (AccountJournalActivity.this.expandableList.isGroupExpanded(AccountJournalActivity.this.expandedGroup)) AccountJournalActivity.this.expandableList
					.collapseGroup(AccountJournalActivity.this.expandedGroup);
			AccountJournalActivity.this.journalAdapter.setData(AccountJournalActivity.this.groupItems, AccountJournalActivity.this.childItems);
			AccountJournalActivity.this.pullRefreshView.completeHeaderRefresh(null);
			AccountJournalActivity.this.currentYear = AccountJournalActivity.this.pullRefreshView.setYearLabels(AccountJournalActivity.this.currentYear + 1);
			AccountJournalActivity.this.yearText.setText(AccountJournalActivity.this.pullRefreshView.setYearLabels(AccountJournalActivity.this.currentYear) + "");

			AccountJournalActivity.this.resizeListHeight(0);
			if (!AccountJournalActivity.this.expandableList.isGroupExpanded(0)) {
				AccountJournalActivity.this.expandableList.expandGroup(0);
				AccountJournalActivity.this.expandedGroup = 0;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Re-queries the year shown after a create, edit or delete and keeps the same month open. It
	 * also closes any dialog left by the delete flow.
	 */
	private class ReloadLoader extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(final Void... params) {
			AccountJournalActivity.this.queryMonth(AccountJournalActivity.this.currentYear);
			return null;
		}

		@Override
		protected void onPostExecute(final String[] result) {
			AccountJournalActivity.this.updateSummaryText();

			// Collapsing before setData and expanding after makes the open group show its new
			// child count. The height is computed for that group first.
			if (AccountJournalActivity.this.expandableList.isGroupExpanded(AccountJournalActivity.this.expandedGroup)) AccountJournalActivity.this.expandableList
					.collapseGroup(AccountJournalActivity.this.expandedGroup);
			AccountJournalActivity.this.journalAdapter.setData(AccountJournalActivity.this.groupItems, AccountJournalActivity.this.childItems);
			AccountJournalActivity.this.resizeListHeight(AccountJournalActivity.this.expandedGroup);
			if (!AccountJournalActivity.this.expandableList.isGroupExpanded(AccountJournalActivity.this.expandedGroup)) {
				AccountJournalActivity.this.expandableList.expandGroup(AccountJournalActivity.this.expandedGroup);
			}
			AccountJournalActivity.this.dismissAllDialogs();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Sends the local serial version. On success the returned entries are written through
	 * syncSerials, and the new version is stored when it is not blank. A SQLException is only
	 * logged and the chain still goes on to loadAcTypes.
	 */
	private void loadSerials() {
		final RequestSerialVerEntity entity = new RequestSerialVerEntity();
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setSerialsVerCd(ShareValueUtil.getSerialVersion(this.getApplicationContext()));

		final SerialVerRequest request = new SerialVerRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(final Message message) {
				switch (message.what) {
				case AppConstants.MSG_SUCCESS:
					final ResponseSerialVerEntity response = (ResponseSerialVerEntity) message.obj;
					try {
						SerialDbHelper.syncSerials(AccountJournalActivity.this.context, response.getInfos());
						if (CommonUtils.isNotBlank(response.getNserialsVerCd())) ShareValueUtil.setSerialVersion(AccountJournalActivity.this.getApplicationContext(), response.getNserialsVerCd());
					} catch (final SQLException ex) {
						AppLog.debug(AccountMainActivity.class.getSimpleName() + "loadSerialVer", ex.toString());
					}
					AccountJournalActivity.this.loadAcTypes();
					break;

				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					// Network and data errors end the chain here, with the dialog dismissed and no
					// reload.
					AccountJournalActivity.this.dismissAllDialogs();
					break;
				case AppConstants.MSG_DATA_ERROR:
					AccountJournalActivity.this.dismissAllDialogs();
					break;
				default:
					break;
				}
				super.dispatchMessage(message);
			}

			@Override
			public void onLoginTimeOut() {
				AccountJournalActivity.this.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, entity);
		request.start();
	}

	/**
	 * Second step of the resync. It syncs account types the same way, then reloads the current
	 * year without the loading view.
	 */
	private void loadAcTypes() {
		final RequestAcTypeVerEntity entity = new RequestAcTypeVerEntity();
		entity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entity.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(this.getApplicationContext()));

		final AcTypeVerRequest request = new AcTypeVerRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(final Message message) {
				switch (message.what) {
				case AppConstants.MSG_SUCCESS:
					final ResponseAcTypeVerEntity response = (ResponseAcTypeVerEntity) message.obj;
					try {
						SerialDbHelper.syncSerialTypes(AccountJournalActivity.this.context, response.getInfos());
						if (CommonUtils.isNotBlank(response.getNtypeVercd())) ShareValueUtil.setAccountTypeVersion(AccountJournalActivity.this.getApplicationContext(), response.getNtypeVercd());
					} catch (final SQLException ex) {
						AppLog.debug(AccountMainActivity.class.getSimpleName() + "updateAcTypeVer", ex.toString());
					}
					AccountJournalActivity.this.reloadData(false);
					break;

				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					AccountJournalActivity.this.dismissAllDialogs();
					break;
				case AppConstants.MSG_DATA_ERROR:
					AccountJournalActivity.this.dismissAllDialogs();
					break;
				default:
					break;
				}
				super.dispatchMessage(message);
			}

			@Override
			public void onLoginTimeOut() {
				AccountJournalActivity.this.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, entity);
		request.start();
	}

	/**
	 * Each total goes from a fen string through formatFenToYuan, to a double, to formatMoney.
	 */
	private void updateSummaryText() {
		this.inText.setText("" + CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(this.inTotal))));
		this.outText.setText("" + CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(this.outTotal))));
		this.surplusText.setText("" + CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(this.surplusTotal))));
	}

	/**
	 * Creates the popup once and reuses it. Because the listener reads only the positions passed
	 * to onValuesChanged, setIndexes must run on every long-press.
	 */
	private void showItemMenu(final int groupPosition, final int childPosition, final View view) {
		if (this.menuPopup == null) {
			this.menuPopup = new AccountJournalPopWindow(this.context);
			this.menuPopup.setJournalActionListener(new IntTripleListener() {

				@Override
				public void onValuesChanged(final int first, final int second, final int status) {
					// status 0 edits the entry, 1 deletes it
					switch (status) {
					case 0:
						AccountJournalActivity.this.editJournal(AccountJournalActivity.this.childItems.get(first).get(second));
						break;
					case 1:
						AccountJournalActivity.this.deleteJournal(AccountJournalActivity.this.childItems.get(first).get(second));
						break;
					default:
						break;
					}
				}
			});
		}
		// Reused popup, so the positions must be updated before each show.
		this.menuPopup.setIndexes(groupPosition, childPosition);
		this.menuPopup.showAtParent(view);
	}

	/**
	 * Marks the result RESULT_OK so the calling screen can tell that the data may have changed,
	 * then re-queries the year shown.
	 */
	private void reloadData(final boolean showProgress) {
		if (showProgress) this.showLoading(true);
		this.setResultOk();
		(new ReloadLoader()).execute();
	}

	// Loads the year's totals and one group per month (newest first) from the local database.
	private int queryMonth(final int year) {
		int queryResult = -1;
		final List<AccountJournalGroupItemDataEntity> groupList = new ArrayList<AccountJournalGroupItemDataEntity>();
		final List<List<AccountJournalChildItemDataEntity>> childLists = new ArrayList<List<AccountJournalChildItemDataEntity>>();

		List<SerialBean> serials = null;
		final SerialDbHelper dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this, SerialDbHelper.class);
		// Kept in the field only for this query and set back to null before the helper is
		// released.
		this.serialDao = dbHelper.getSerialDao();

		final Calendar calendar = Calendar.getInstance();

		this.inTotal = "0";
		this.outTotal = "0";
		this.surplusTotal = "0";

		try {
			final QueryBuilder<SerialBean, ?> query = this.serialDao.queryBuilder();
			// Year-wide query: for year 2024 the pattern is "2024%", which matches this merchant's
			// serial_time values that begin with the year.
			query.where().like("serial_time", new StringBuilder(year + "").append("%").toString()).and().eq("merchant_cd", ApplicationData.getInstance().member.getMchntCd());
			serials = this.serialDao.query(query.prepare());
		} catch (final Exception ex) {
			AppLog.debug("AccountJournalActivity:", ex.toString());
		}

		if (serials != null && serials.size() > 0) {
			for (final SerialBean Bean : serials) {
				// Type "2" counts as income and "1" as expense. Other types add to neither total,
				// and surplus is income minus expense.
				if ("2".equals(Bean.getSerial_type()))
					this.inTotal = AmountCalc.add(this.inTotal, Bean.getAmt());
				else if ("1".equals(Bean.getSerial_type())) this.outTotal = AmountCalc.add(this.outTotal, Bean.getAmt());
			}
			this.surplusTotal = AmountCalc.subtract(this.inTotal, this.outTotal);
		}

		int startMonth = 12;
		// The device clock decides this. For the current year, months start at the current month,
		// so in March the groups are 03, 02, 01; any other year gets 12 months, December first.
		if (calendar.get(Calendar.YEAR) == year) startMonth = calendar.get(Calendar.MONTH) + 1;
		for (int i = startMonth; i > 0; i--) {
			String month = i + "";
			// Zero-padding makes 3 become "03", so the month pattern is "202403%" and cannot also
			// match a month such as 10.
			if ((i + "").length() == 1) month = "0" + month;

			final List<AccountJournalChildItemDataEntity> childList = new ArrayList<AccountJournalChildItemDataEntity>();
			serials = null;
			try {
				final QueryBuilder<SerialBean, ?> query = this.serialDao.queryBuilder();
				query.where().like("serial_time", new StringBuilder(year + "").append(month).append("%").toString()).and().eq("merchant_cd", ApplicationData.getInstance().member.getMchntCd());
				query.orderBy("serial_time", false);
				serials = this.serialDao.query(query.prepare());
				// Set to 1 as soon as one month's query succeeds, and left at -1 when every query
				// throws.
				queryResult = 1;
			} catch (final Exception ex) {
				AppLog.debug("AccountJournalActivity:", ex.toString());
			}

			String in = "0", out = "0", surplus = "0";
			int inPercent = 0, outPercent = 0, surplusPercent = 0;
			// A month with no entries still gets one child, a placeholder marked childNull, in the
			// else branch.
			if (serials != null && serials.size() > 0) {
				for (final SerialBean Bean : serials) {
					final AccountJournalChildItemDataEntity childItem = new AccountJournalChildItemDataEntity();
					childItem.setChildNull(false);
					childItem.setCtypeCd(Bean.getCode_2());
					childItem.setFtypeCd(Bean.getCode_1());
					childItem.setRemarks(Bean.getRemarks());
					childItem.setSerialAmt(Bean.getAmt());
					childItem.setSerialCD(Bean.getSerial_id());
					childItem.setSerialTime(Bean.getSerial_time());
					childItem.setSerialType(Bean.getSerial_type());
					childItem.setId(Bean.getId());
					childList.add(childItem);

					if ("2".equals(Bean.getSerial_type()))
						in = AmountCalc.add(in, Bean.getAmt());
					else if ("1".equals(Bean.getSerial_type())) out = AmountCalc.add(out, Bean.getAmt());
				}
				surplus = AmountCalc.subtract(in, out);

				// month's share of the year's totals, in percent
				try {
					// Month income as a percentage of year income, rounded to a whole number: in
					// "2500" of inTotal "10000" gives 25. If the division or the parse throws, as
					// may happen with a zero total, the value stays 0.
					inPercent = Integer.parseInt(AmountCalc.roundTo(AmountCalc.multiply(AmountCalc.divide(in, this.inTotal), "100"), "1", 0));
				} catch (final Exception ex) {
				}
				try {
					outPercent = Integer.parseInt(AmountCalc.roundTo(AmountCalc.multiply(AmountCalc.divide(out, this.outTotal), "100"), "1", 0));
				} catch (final Exception ex) {
				}
				try {
					// The surplus share is computed only when the year's surplus is not negative.
					// A negative month share is clamped to 0.
					if (!this.surplusTotal.startsWith("-"))
						surplusPercent = Integer.parseInt(AmountCalc.roundTo(AmountCalc.multiply(AmountCalc.divide(surplus, this.surplusTotal), "100"), "1", 0));
					if (surplusPercent <= 0) surplusPercent = 0;
				} catch (final Exception ex) {
				}
			} else {
				final AccountJournalChildItemDataEntity childItem = new AccountJournalChildItemDataEntity();
				childItem.setChildNull(true);
				childList.add(childItem);
			}

			// Stores the three percentages, the three month amounts converted from fen and
			// formatted, and the two-digit month label.
			final AccountJournalGroupItemDataEntity groupItem = new AccountJournalGroupItemDataEntity(inPercent, outPercent, surplusPercent, CommonUtils.formatMoney(Double
					.parseDouble(CommonUtils.formatFenToYuan(in))), CommonUtils.formatMoney(Double.parseDouble(CommonUtils.formatFenToYuan(out))), CommonUtils.formatMoney(Double
					.parseDouble(CommonUtils.formatFenToYuan(surplus))), month);
			groupList.add(groupItem);
			childLists.add(childList);

		}
		this.serialDao = null;
		SerialDbHelper.releaseHelper(dbHelper);

		// Both lists and the totals are replaced on the worker thread. The UI shows them only once
		// onPostExecute passes them to setData.
		this.groupItems = groupList;
		this.childItems = childLists;
		return queryResult;
	}

	// Sets the list height from the group count and the expanded group's child count.
	private void resizeListHeight(final int expandedGroup) {
		// Height in pixels is groups × px(60dp), plus the children of expandedGroup × px(60dp)
		// when expandedGroup is not negative, plus the bottom margin. Example: 12 groups and 3
		// children at 120 px per row give 1440 + 360 = 1800 px before the margin. If any step
		// throws, total keeps the value it had reached.
		int total = 0;
		final ViewGroup.LayoutParams layoutParams = this.expandableList.getLayoutParams();
		final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.expandableList.getLayoutParams();
		try {
			total = Integer.parseInt(AmountCalc.add("0", AmountCalc.multiply(this.groupItems.size() + "",
					CommonUtils.dpToPx(this, this.groupHeightDp) + "")));
			if (expandedGroup >= 0) total = Integer.parseInt(AmountCalc.add(total + "", AmountCalc.multiply(this.childItems.get(expandedGroup).size() + "", CommonUtils.dpToPx(this,
					this.childHeightDp) + "")));
			total = marginLayoutParams.bottomMargin + total;
		} catch (final Exception ex) {
		}
		layoutParams.height = total;
		this.expandableList.setLayoutParams(layoutParams);
		this.expandableList.requestLayout();
	}

	private void setResultOk() {
		// The caller receives RESULT_OK whenever this screen reloaded after a change.
		this.setResult(RESULT_OK);
	}
}
