/*
 * Shows the child classifications of one parent classification, which arrives as a parcelable
 * intent extra, and lets the user add, edit or delete them. Rows are read from a local ORMLite
 * database and filtered by the current merchant. A delete runs as a chain of asynchronous
 * requests: first the server deletes the serials, then the local serials are deleted, then the
 * server deletes the classification, then the local one is removed. When a response reports "t",
 * the chain first runs loadSerialVer and then loadAcTypeVer to sync. Stored version codes from
 * ShareValueUtil go out with each request and are updated from the responses, and classChanged
 * makes finish return RESULT_OK.
 */
package com.talvatia.merchant.platform.ui.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.AccountDeleteClassifyRequest;
import com.talvatia.merchant.platform.account.request.AccountDeleteSerialsRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.adapter.AccountPayListAdapter;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialBean;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.account.listener.PositionActionListener;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.AccountJournalPopWindow;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountSubclassActivity extends ActionBarActivity implements
		View.OnClickListener {
	private Intent intent;
	private ListView listView;
	private TextView emptyView;
	private AccountPayListAdapter adapter;
	private AccountJournalPopWindow actionPopup;
	/**
	 * serialType is the parent taken from the intent, whose serial_type and c_code select the
	 * listed rows; selectedType is the row last picked through the adapter callback.
	 */
	private SerialTypeBean serialType, selectedType;
	private List<SerialTypeBean> serialTypes;
	/**
	 * Comes from a helper that initDao obtains and onDestroy releases, so it stays usable for the
	 * whole life of the activity.
	 */
	public Dao<SerialTypeBean, ?> serialTypeDao;
	/**
	 * Set only while getSerialIds or deleteSerialsLocal holds its own helper, and reset to null
	 * before that helper is released.
	 */
	private Dao<SerialBean, ?> serialDao;
	/**
	 * classChanged becomes true after any successful server delete or any OK result from a child
	 * screen, and finish turns it into RESULT_OK; the other two flags stay false unless the intent
	 * carries their extras.
	 */
	private boolean classChanged = false, hidePopButton = false,
			deletePattern = false;
	public static final String EXTRA_HIDE_POP_BUTTON = "hide_pop_button";
	public static final String EXTRA_DELETE_PATTERN = "delete_pattern";
	public static final int REQUEST_ADD_CLASS = 0;
	public static final int REQUEST_EDIT_CLASS = 1;

	/**
	 * Selects rows whose serial_type equals the parent's, whose p_code equals the parent's c_code
	 * and whose merchant matches, sorted by typeId ascending. If serialType is null or the query
	 * throws, the initial empty list is returned. Because it also toggles emptyView, bindViews
	 * must run first.
	 */
	private List<SerialTypeBean> loadSerialTypes() {
		List<SerialTypeBean> list = new ArrayList<SerialTypeBean>();
		QueryBuilder<SerialTypeBean, ?> queryBuilder = serialTypeDao.queryBuilder();
		if (serialType != null) {
			try {
				queryBuilder
						.where()
						.eq("serial_type",
								serialType.getSerial_type())
						.and()
						.eq("p_code",
								serialType.getC_code())
						.and()
						.eq("merchant_cd",
								ApplicationData.getInstance().getMember()
										.getMchntCd());
				queryBuilder.orderBy("typeId", true);
				list = queryBuilder.query();
			} catch (SQLException e) {
				AppLog.debug(getLocalClassName(), e.toString());
			}
		}
		// A non-empty result hides the "no record" text and an empty one shows it.
		if (list != null && list.size() > 0) {
			toggleEmptyView(true);
		} else {
			toggleEmptyView(false);
		}
		return list;
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.payListView);
		emptyView = (TextView) findViewById(R.id.tv_noRecord);
	}

	private void initViews() {
		setupListView();
	}

	private void setupListView() {
		listView.setDivider(getResources().getDrawable(R.color.account_list_itme_line));
		// The divider is one dp tall, converted to pixels for this screen's density.
		listView.setDividerHeight(CommonUtils.dpToPx(this, 1.0F));
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.transparent);
		listView.setVerticalScrollBarEnabled(true);
		// The adapter starts with the same list object that onPositionAction indexes into;
		// refreshList hands it each new list through setItems.
		adapter = new AccountPayListAdapter(this, serialTypes);
		adapter.editable = hidePopButton;
		adapter.hideDelete = deletePattern;
		adapter.setActionListener(new PositionActionListener() {

			@Override
			public void onPositionAction(int position, int action) {
				// The position must be valid in serialTypes, which is the list the adapter shows.
				selectedType = serialTypes.get(position);
				switch (action) {
				// Action 10001 opens the edit screen, and action 10002 asks for confirmation
				// before deleting.
				case 10001:
					editClass();
					break;
				case 10002:
					// The positive button dismisses the dialog and starts the delete chain for
					// selectedType; the negative button only dismisses it.
					showConfirmSimple("删除分类同时会删除相对应的流水，是否删除该分类",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									deleteClassifyWithSerials(selectedType);
								}
							}, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}, false, true);
					break;
				}
			}
		});
		listView.setAdapter(adapter);
	}

	private void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	private void editClass() {
		// 属性为 "1" 的是系统自带分类
		if (selectedType != null
				&& selectedType.getAttribute().equals("1")) {
			showWarningCode("系统自带分类不能修改", 0);
		} else {
			// classOperation 1 opens the add-class screen in edit mode with the chosen bean; its
			// result arrives in onActivityResult as REQUEST_EDIT_CLASS.
			Intent intent = new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS");
			intent.putExtra("classOperation", 1);
			intent.putExtra("serialTypeBean", selectedType);
			startActivityForResult(intent, REQUEST_EDIT_CLASS);
		}
	}

	/**
	 * Returns the serial ids of this merchant's serials filed under the given code pair, joined by
	 * "-"; for example ids 12 and 15 give "12-15". It returns an empty string when nothing matches
	 * or the query throws.
	 */
	private String getSerialIds(String parentCode, String cCode) {
		SerialDbHelper helper = OpenHelperManager.getHelper(this,
				SerialDbHelper.class);
		serialDao = helper.getSerialDao();

		StringBuffer buffer = new StringBuffer("");
		List<SerialBean> list = null;
		try {

			QueryBuilder<SerialBean, ?> queryBuilder = serialDao.queryBuilder();
			queryBuilder
					.where()
					.eq("code_1",
							parentCode)
					.and()
					.eq("code_2",
							cCode)
					.and()
					.eq("merchant_cd",
							ApplicationData.getInstance().member.getMchntCd());
			list = serialDao.query(queryBuilder.prepare());
		} catch (Exception e) {
			AppLog.debug(getLocalClassName(), e.toString());
		}

		if (list != null && list.size() > 0) {
			for (SerialBean bean : list) {
				buffer.append(bean.getSerial_id() + "-");
			}
			// Removes the separator that the loop appends after the last id, so "12-15-" becomes
			// "12-15".
			if (buffer.toString().endsWith("-")) {
				buffer.replace(buffer.length() - 1, buffer.length(), "");
			}
		}

		serialDao = null;
		// The helper is released here because it was borrowed only for this query, apart from the
		// long-lived one taken in initDao.
		SerialDbHelper.releaseHelper(helper);

		return buffer.toString() + "";
	}

	/**
	 * 删除分类；成功后若服务端版本有更新则先同步数据，否则删除本地分类
	 */
	private void deleteClassify(SerialTypeBean type) {
		// Both stored version codes are sent, so the server can judge whether local data is stale
		// and answer with isUpdate.
		RequestAccountDeleteClassifyEntity requestEntity = new RequestAccountDeleteClassifyEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
				.getMchntCd());
		requestEntity.setTypeId(type.getTypeId());
		requestEntity.setFtypeCd(type.getP_code());
		requestEntity.setCtypeCd(type.getC_code());
		requestEntity.setTypeVerCd(ShareValueUtil
				.getAccountTypeVersion(AccountSubclassActivity.this));
		requestEntity.setSerialsVerCd(ShareValueUtil
				.getSerialVersion(AccountSubclassActivity.this));

		sendDeleteClassifyRequest(type, requestEntity);
	}

	private void sendDeleteClassifyRequest(final SerialTypeBean type,
			RequestAccountDeleteClassifyEntity requestEntity) {
		// The progress dialog stays up through any chained sync requests; refreshList or an error
		// branch dismisses it.
		showProgress("正在删除分类", true);
		new AccountDeleteClassifyRequest(new MessageCodeHandler() {

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					ResponseAccountDeleteClassifyEntity entity = (ResponseAccountDeleteClassifyEntity) msg.obj;
					// A server-side delete has succeeded, so the caller must be told the list
					// changed, whatever happens afterwards locally.
					if (!classChanged) {
						classChanged = true;
					}
					// "t" 表示服务端数据有更新，需先同步
					if ("t".equals(entity
							.getIsUpdate())) {
						// retryDelete is false because the server has already deleted the
						// classification, and only the local tables need resyncing.
						loadSerialVer(false, type);
					} else {
						// With no update pending, the new type version is adopted if present, and
						// then the row is deleted locally.
						if (entity.getNtypeVercd() != null) {
							ShareValueUtil.setAccountTypeVersion(
									AccountSubclassActivity.this,
									entity.getNtypeVercd());
						}
						removeClassifyLocal(type);
					}
					break;
				// Timeouts and connection errors show the handler's message object as text and end
				// the chain with nothing deleted locally.
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR: {
					dismissAllDialogs();
					showInfo(msg.obj + "");
					break;
				}
				case AppConstants.MSG_DATA_ERROR: {
					dismissAllDialogs();
					showWarningCode("删除分类失败,请重试", 0);
					break;
				}
				}
				super.dispatchMessage(msg);
			}
		}, requestEntity).start();
	}

	/**
	 * Runs after the server has deleted the serials. When "t" is reported, both syncs run with
	 * retryDelete true, which ends in deleteClassify being sent again. Otherwise the new serial
	 * version is stored, and the local serials and then the classification are deleted.
	 */
	private void handleDeleteSerialsResponse(
			ResponseAccountDeleteSerialsEntity responseEntity,
			final SerialTypeBean type) {
		if (!classChanged) {
			classChanged = true;
		}
		if ("t".equals(responseEntity.getIsUpdate())) {
			loadSerialVer(true, type);
		} else {
			if (responseEntity.getSerialVer() != null) {
				ShareValueUtil.setSerialVersion(this,
						responseEntity.getSerialVer());
			}
			deleteSerialsLocal(type);
		}
	}

	/**
	 * 同步流水数据，成功后继续同步分类数据
	 */
	private void loadSerialVer(final boolean retryDelete,
			final SerialTypeBean type) {
		// Only the merchant and the stored serial version are sent; the response carries the
		// serial records to merge into the local table.
		RequestSerialVerEntity requestEntity = new RequestSerialVerEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
				.getMchntCd());
		requestEntity.setSerialsVerCd(ShareValueUtil
				.getSerialVersion(getApplicationContext()));

		new SerialVerRequest(new MessageCodeHandler() {

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					ResponseSerialVerEntity entity = (ResponseSerialVerEntity) msg.obj;
					// A local SQL failure is only logged, and the chain still moves on to
					// loadAcTypeVer, so the stored serial version stays unchanged in that case.
					try {
						SerialDbHelper.syncSerials(AccountSubclassActivity.this,
								entity.getInfos());

						if (CommonUtils.isNotBlank(entity.getNserialsVerCd())) {
							ShareValueUtil.setSerialVersion(
									getApplicationContext(),
									entity.getNserialsVerCd());
						}
					} catch (SQLException e) {
						AppLog.debug(AccountMainActivity.class.getSimpleName()
								+ "loadSerialVer", e.toString());
					}
					loadAcTypeVer(retryDelete, type);
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					// Without retryDelete the server delete has already happened, so the row is
					// removed locally anyway and the user is told the sync failed. With
					// retryDelete the classification delete is sent again directly.
					if (!retryDelete) {
						removeClassifyLocal(type);
						showInfo("分类已删除，同步数据时异常");
					} else {
						deleteClassify(type);
					}
					break;
				case AppConstants.MSG_DATA_ERROR: {
					if (!retryDelete) {
						showWarningCode("分类已删除，同步数据时异常", 1);
						removeClassifyLocal(type);
					} else {
						deleteClassify(type);
					}
					break;
				}
				}
				super.dispatchMessage(msg);
			}
		}, requestEntity).start();
	}

	/**
	 * The server has already deleted the classify when this runs. A local failure only warns; on
	 * success, refreshList closes dialogs and reloads.
	 */
	private void removeClassifyLocal(SerialTypeBean type) {
		try {
			// Deletes the row matching the given bean from the local type table; refreshList then
			// closes the dialogs and reloads.
			serialTypeDao.delete(type);
			showWarningCode("分类已删除", 0);
			refreshList();
		} catch (SQLException e) {
			dismissAllDialogs();
			showWarningCode("分类已删除，本地数据库操作失败", 1);
			AppLog.debug(getLocalClassName(), e.toString());
		}
	}

	private void loadAcTypeVer(final boolean retryDelete,
			final SerialTypeBean type) {
		// This is the second sync step, which merges the serial types in the same way that
		// loadSerialVer merges the serials.
		RequestAcTypeVerEntity requestEntity = new RequestAcTypeVerEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember()
				.getMchntCd());
		requestEntity.setTypeVerCd(ShareValueUtil
				.getAccountTypeVersion(getApplicationContext()));

		new AcTypeVerRequest(new MessageCodeHandler() {
			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					ResponseAcTypeVerEntity entity = (ResponseAcTypeVerEntity) msg.obj;
					try {
						SerialDbHelper.syncSerialTypes(
								AccountSubclassActivity.this, entity.getInfos());

						if (CommonUtils.isNotBlank(entity.getNtypeVercd())) {
							ShareValueUtil.setAccountTypeVersion(
									getApplicationContext(),
									entity.getNtypeVercd());
						}
					} catch (SQLException e) {
						AppLog.debug(AccountMainActivity.class.getSimpleName()
								+ "updateAcTypeVer", e.toString());
					}
					// With retryDelete the classification delete is sent again using the freshly
					// stored versions. Otherwise the list is only reloaded from the synced type
					// table.
					if (retryDelete)
						deleteClassify(type);
					else {
						refreshList();
					}
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					// The failure handling repeats loadSerialVer's: either remove the row locally
					// and warn, or send the classification delete again.
					if (!retryDelete) {
						removeClassifyLocal(type);
						showInfo("分类已删除，同步数据时异常");
					} else {
						deleteClassify(type);
					}
					break;
				case AppConstants.MSG_DATA_ERROR: {
					if (!retryDelete) {
						removeClassifyLocal(type);
						showWarningCode("分类已删除，同步数据时异常", 1);
					} else {
						deleteClassify(type);
					}
					break;
				}
				}
				super.dispatchMessage(msg);
			}
		}, requestEntity).start();
	}

	private void deleteClassifyWithSerials(final SerialTypeBean type) {
		// A null type does nothing, so no dialog or request is started.
		if (type != null) {
			String ids = getSerialIds(type.getP_code(), type.getC_code());

			// With no local serials for this classification, the serial request is skipped and the
			// classification delete goes out at once.
			if (!CommonUtils.isNotBlank(ids)) {
				deleteClassify(type);
			} else {
				showProgress("正在删除流水", true);
				RequestAccountDeleteSerialsEntity requestEntity = new RequestAccountDeleteSerialsEntity();
				requestEntity.setMchntCd(ApplicationData.getInstance().member
						.getMchntCd()
						+ "");
				// The ids are sent in the same "-" joined form that getSerialIds builds.
				requestEntity.setSerialCds("" + ids);
				requestEntity.setSerialsVerCd(ShareValueUtil
						.getSerialVersion(AccountSubclassActivity.this)
						+ "");
				requestEntity.setTypeVerCd(ShareValueUtil
						.getAccountTypeVersion(AccountSubclassActivity.this)
						+ "");
				new AccountDeleteSerialsRequest(new MessageCodeHandler() {

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						case AppConstants.MSG_SUCCESS:
							ResponseAccountDeleteSerialsEntity entity = (ResponseAccountDeleteSerialsEntity) msg.obj;
							handleDeleteSerialsResponse(entity, type);
							break;
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							// A failed serial delete stops the chain, and nothing local is
							// touched.
							showInfo("删除流水失败");
							dismissAllDialogs();
							break;
						case AppConstants.MSG_DATA_ERROR: {
							showInfo("删除流水失败");
							dismissAllDialogs();
							break;
						}
						}
						super.dispatchMessage(msg);
					}
				}, requestEntity).start();
			}
		}
	}

	/**
	 * true hides the empty-state text and false shows it.
	 */
	private void toggleEmptyView(boolean hasItems) {
		if (hasItems) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Deletes this merchant's serials under the type's code pair with a borrowed helper. A local
	 * failure is only logged, and the classification delete still runs afterwards.
	 */
	private void deleteSerialsLocal(SerialTypeBean type) {
		SerialDbHelper helper = OpenHelperManager.getHelper(this,
				SerialDbHelper.class);
		serialDao = helper.getSerialDao();

		// 先删除流水再删除分类
		DeleteBuilder<SerialBean, ?> deleteBuilder = serialDao.deleteBuilder();
		try {
			deleteBuilder
					.where()
					.eq("code_1",
							type.getP_code())
					.and()
					.eq("code_2",
							type.getC_code())
					.and()
					.eq("merchant_cd",
							ApplicationData.getInstance().member.getMchntCd());
			serialDao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			AppLog.debug(getLocalClassName(), e.toString());
		}

		serialDao = null;
		SerialDbHelper.releaseHelper(helper);

		deleteClassify(type);
	}

	private void readIntentExtras() {
		intent = getIntent();
		// The hasExtra checks mean the default of true is never used for an absent extra, and the
		// flags stay false in that case.
		if (intent.hasExtra(EXTRA_HIDE_POP_BUTTON)) {
			hidePopButton = intent.getBooleanExtra(EXTRA_HIDE_POP_BUTTON, true);
		}
		if (intent.hasExtra(EXTRA_DELETE_PATTERN)) {
			deletePattern = intent.getBooleanExtra(EXTRA_DELETE_PATTERN, true);
		}
		// serialType is read here, before initDao, because loadSerialTypes builds its query from
		// it.
		serialType = (SerialTypeBean) intent
				.getParcelableExtra("serialTypeBean");
		String title = serialType.getType_desc();
		// Titles longer than four characters are cut to four and given an ellipsis; for example
		// "ABCDEF" shows as "ABCD...".
		setTitleText(title.length() > 4 ? title.substring(0, 4) + "..." : title);
		addLeftBackButton(this);
		// The add button appears only outside delete pattern and opens the add screen with
		// classOperation 0 for the current parent.
		if (!deletePattern) {
			addRightButton(this, getResources().getDrawable(R.drawable.icon_action_bar_add),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent = new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS");
							intent.putExtra("classOperation", 0);
							intent.putExtra("serialTypeBean", serialType);
							startActivityForResult(intent, REQUEST_ADD_CLASS);
						}
					});
		}
	}

	private void initDao() {
		// This helper is held until onDestroy calls releaseHelper, so serialTypeDao stays valid
		// for the later reloads.
		serialTypeDao = OpenHelperManager.getHelper(this,
				SerialDbHelper.class).getSerialTypeDao();
		serialTypes = loadSerialTypes();
	}

	/**
	 * Closes any progress or confirm dialog, reloads from the database and pushes the new list to
	 * the adapter, which keeps the adapter and the callback indexing the same list.
	 */
	public void refreshList() {
		dismissAllDialogs();
		serialTypes = loadSerialTypes();
		adapter.setItems(serialTypes);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		// RESULT_OK is set only when something changed, so the caller can skip its own reload
		// otherwise.
		if (classChanged) {
			setResult(RESULT_OK);
		}
		super.finish();
		overridePendingTransition(R.anim.activity_left_in_animation,
				R.anim.activity_right_out_animation2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_listview);
		// Order matters: the extras supply serialType, views must exist before loadSerialTypes
		// toggles emptyView, and the adapter needs the loaded list.
		readIntentExtras();
		bindViews();
		initDao();
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// A first Back press goes through finish so that the result and the exit animation apply;
		// repeats from a held key go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in_animation,
				R.anim.activity_left_out_animation);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_right_in_animation,
				R.anim.activity_left_out_animation);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result from the add or edit screen marks a change and reloads; requestCode is not
		// checked.
		if (resultCode == RESULT_OK) {
			if (!classChanged) {
				classChanged = true;
			}
			refreshList();
		}
	}
}
