/*
 * Shows the merchant's top-level transaction categories in a list and lets the user open, edit or
 * delete one. Rows come from the host activity's ORMLite DAO: queryTopTypes fills serialTypes,
 * which both the adapter and the selection handlers read, and it also leaves the query builder
 * that queryChildTypes reuses. A delete first checks for child categories, then asks the server;
 * the reply either removes the local row or starts a chain that syncs transaction records and then
 * category records before refreshing. Edit and sub-category screens are started for a result, and
 * any RESULT_OK reloads the list and sets the activity's dataChanged flag.
 */
package com.talvatia.merchant.platform.ui.activity.account.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.AccountPayEditAdapter;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.AccountDeleteClassifyRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.account.AccountMainActivity;
import com.talvatia.merchant.platform.ui.activity.account.AccountManagementActivity;
import com.talvatia.merchant.platform.ui.activity.account.listener.PositionActionListener;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.widget.AccountJournalPopWindow;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AccountPayOutFragment extends Fragment {

	/**
	 * Created lazily on the first long press and reused afterwards; only its position changes
	 * between shows.
	 */
	private AccountJournalPopWindow popupWindow;
	/**
	 * Set in onCreate by casting the host, so this fragment only works inside
	 * AccountManagementActivity.
	 */
	private AccountManagementActivity activity;
	private View rootView;
	/**
	 * Builder created by queryTopTypes; queryChildTypes reuses it, so it is null until the
	 * top-level list has loaded once.
	 */
	private QueryBuilder<SerialTypeBean, ?> dao;
	/**
	 * Row the current menu, click or dialog acts on; set by the click, long-click and adapter
	 * callbacks before any action runs.
	 */
	private SerialTypeBean selectedBean;

	private ListView listView;

	private View emptyView; // 显示空白记录
	/**
	 * Replaced on every refresh; the adapter's action callback indexes into this list, so it must
	 * match what the adapter shows.
	 */
	private List<SerialTypeBean> serialTypes;
	public AccountPayEditAdapter adapter;

	/**
	 * Finds sub-categories whose p_code equals the parent's c_code, with the same serial_type and
	 * merchant, sorted by typeId ascending. A SQLException is only logged and yields an empty
	 * list, which confirmDelete reads as no children.
	 */
	private List<SerialTypeBean> queryChildTypes(final SerialTypeBean bean) {
		List<SerialTypeBean> data = new ArrayList<SerialTypeBean>();
		try {
			dao.where().eq("serial_type", bean.getSerial_type()).and().eq(
					"p_code", bean.getC_code()).and().eq(
					"merchant_cd", ApplicationData.getInstance()
							.getUserInfo().getMchntCd());
			dao.orderBy("typeId", true);
			data = dao.query();
		} catch (SQLException e) {
			AppLog.debug("AccountPayOutFragment", e.toString());
		}
		return data;
	}

	/**
	 * Long-press menu: action 0 opens the editor and action 1 runs the delete check; both act on
	 * selectedBean, not on the position passed in.
	 */
	private void showPopupMenu(int pisition, View anchor) {

		if (popupWindow == null) {
			popupWindow = new AccountJournalPopWindow(activity);
			// Set once when the window is built, so later shows keep this value.
			popupWindow.deletable = false;
			popupWindow.setSimpleActionListener(new PositionActionListener() {
				@Override
				public void onPositionAction(int position, int action) {
					switch (action) {
						case 0:
							openEditClassify();// 编辑一级分类
							break;
						case 1:
							confirmDelete();// 删除一级分类
							break;
						default:
							break;
					}

				}
			});
		}
		popupWindow.setPosition(pisition);
		popupWindow.showAtAnchor(anchor);
	}

	/**
	 * 删除一级分类
	 * 
	 * @param entity
	 */
	private void requestDeleteClassify(final SerialTypeBean serialTypeBean,
			RequestAccountDeleteClassifyEntity entity) {
		// The progress dialog stays up until a handler calls dismissAllDialogs, including through
		// the follow-up sync requests.
		activity.showProgress("删除一级分类中", true);
		new AccountDeleteClassifyRequest(
				new MessageCodeHandler() {

					@Override
					public void dispatchMessage(Message msg) {
						activity.dismissAllDialogs();
						switch (msg.what) {
							case AppConstants.MSG_DATA_ERROR:
								activity.showToastWithDuration("删除分类失败,请重试",
										Toast.LENGTH_SHORT);
								break;
							case AppConstants.MSG_TIMEOUT:
							case AppConstants.MSG_CONN_ERROR:
								activity.showInfo(msg.obj + "");
								break;
							case AppConstants.MSG_SUCCESS:// 删除一级分类
								ResponseAccountDeleteClassifyEntity entity = (ResponseAccountDeleteClassifyEntity) msg.obj;
								// "t" means the server wants a full resync, so the local row is
								// not deleted here; the sync chain reloads categories and
								// refreshes the list instead.
								if ("t".equals(entity.getIsUpdate())) {
									syncSerialVersion();// 需要更新数据
								} else {
									// Stores the new category version only when the server sent
									// one; the local row is deleted in either case.
									if (entity.getNtypeVercd() != null) {
										ShareValueUtil
												.setAccountTypeVersion(
														activity,
														entity.getNtypeVercd());// 更新流水分类版本
									}
									deleteLocalClassify(serialTypeBean);// 更新本地流水分类
								}
								break;
						}
						// Passed on to the base handler after the fragment's own handling, for
						// every message code including unlisted ones.
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						activity.handleLoginTimeout();
						super.onLoginTimeOut();
					}
				}, entity).start();
	}

	/**
	 * true hides the empty-record view and false shows it; queryTopTypes passes true when rows
	 * exist. Does nothing before initViews has found the view.
	 */
	private void setEmptyViewVisible(boolean visible) {
		if (emptyView != null) {
			if (visible) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadSerialTypes() {
		serialTypes = queryTopTypes();
	}

	/**
	 * Sends the row's typeId and c_code together with the locally stored category and record
	 * versions, so the server can tell whether this device is out of date.
	 */
	private void deleteClassify(SerialTypeBean serialTypeBean) {
		RequestAccountDeleteClassifyEntity entity = new RequestAccountDeleteClassifyEntity();
		entity.setMchntCd(ApplicationData.getInstance().getUserInfo().getMchntCd());
		entity.setTypeId(serialTypeBean.getTypeId());
		entity.setCtypeCd(serialTypeBean.getC_code());
		entity.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(activity));
		entity.setSerialsVerCd(ShareValueUtil.getSerialVersion(activity));
		requestDeleteClassify(serialTypeBean, entity);
	}

	/**
	 * Top-level rows are those with serial_type "1" and an empty p_code for the current merchant,
	 * ordered by typeId. A fresh builder is taken from the DAO each call, and the empty view is
	 * updated as a side effect; on a SQLException the list stays empty, so the empty view shows.
	 */
	private List<SerialTypeBean> queryTopTypes() {
		dao = activity.serialTypeDao.queryBuilder();
		List<SerialTypeBean> data = new ArrayList<SerialTypeBean>();
		try {
			dao.where().eq("serial_type", "1").and().eq(
					"p_code", "").and().eq(
					"merchant_cd", ApplicationData.getInstance()
							.getUserInfo().getMchntCd());
			dao.orderBy("typeId", true);
			data = dao.query();
		} catch (SQLException e) {
			AppLog.debug("AccountPayOutFragment", e.toString());
		}
		if (data != null && data.size() > 0) {
			setEmptyViewVisible(true);
		} else {
			setEmptyViewVisible(false);
		}
		return data;
	}

	/**
	 * Runs only when the server reported no resync; on a local SQLException the user sees the
	 * failure toast even though the server already removed the category.
	 */
	private void deleteLocalClassify(SerialTypeBean serialTypeBean) {
		try {
			activity.serialTypeDao.delete(serialTypeBean);// 删除本地记录
			activity.showToastWithDuration("删除分类成功", Toast.LENGTH_SHORT);
			activity.dataChanged = true;
			refreshData();// 刷新记录
		} catch (SQLException e) {
			AppLog.debug("AccountPayOutFragment", e.toString());
			activity.showToastWithDuration("删除分类失败,请重试", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Must run before loadSerialTypes, because queryTopTypes updates emptyView.
	 */
	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.payListView);
		emptyView = rootView.findViewById(R.id.tv_noRecord);
	}

	private void initList() {
		setupListView();
	}

	/**
	 * Needs serialTypes loaded first, since the adapter is built from that list.
	 */
	@SuppressWarnings("deprecation")
	private void setupListView() {
		listView.setDivider(getResources().getDrawable(
				R.color.account_list_itme_line));
		listView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 1f));
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.transparent);
		listView.setVerticalScrollBarEnabled(true);
		adapter = new AccountPayEditAdapter(getActivity(), serialTypes);
		adapter.setActionListener(new PositionActionListener() {

			@Override
			public void onPositionAction(int position, int action) {
				// Looked up in the field rather than in the adapter, which stays aligned because
				// refreshData sets both to the same list.
				selectedBean = serialTypes.get(position);
				switch (action) {
					case 10001:
						openEditClassify();// 编辑
						break;
					case 10002:
						confirmDelete();// 删除
						break;
				}
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * Both listeners act only when the adapter is not in edit mode; in edit mode row actions
	 * arrive through the adapter's own callback instead.
	 */
	private void bindListeners() {
		// 单击列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				selectedBean = (SerialTypeBean) parent.getItemAtPosition(position);
				if (!adapter.editable) {
					openSubClassify();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				// Returning true consumes the long press, so the plain click handler does not also
				// fire for it.
				if (!adapter.editable) {
					selectedBean = (SerialTypeBean) parent.getItemAtPosition(position);
					showPopupMenu(position, view);
				}
				return true;
			}
		});
	}

	/**
	 * 同步本地流水版本
	 */
	private void syncSerialVersion() {
		// First step of the resync chain; on success it always goes on to syncAcTypeVersion, even
		// if the local write failed.
		RequestSerialVerEntity entity = new RequestSerialVerEntity();
		entity.setMchntCd(ApplicationData.getInstance().getUserInfo().getMchntCd());
		entity.setSerialsVerCd(ShareValueUtil
				.getSerialVersion(activity.getApplicationContext()));
		// 请求流水条目版本信息
		new SerialVerRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				int what = msg.what;
				activity.dismissAllDialogs();
				switch (what) {
					case AppConstants.MSG_DATA_ERROR:
						activity.showToastWithDuration("删除分类失败,请重试",
								Toast.LENGTH_SHORT);
						break;
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						activity.showInfo(msg.obj + "");
						break;
					case AppConstants.MSG_SUCCESS:
						ResponseSerialVerEntity responseSerialVerEntity = (ResponseSerialVerEntity) msg.obj;
						try {
							SerialDbHelper.syncSerials(activity,
									responseSerialVerEntity.getInfos());
							// The stored version is replaced only by a non-blank value, so an
							// empty reply keeps the old one.
							if (CommonUtils.isNotBlank(responseSerialVerEntity
									.getNserialsVerCd())) {
								ShareValueUtil.setSerialVersion(activity
										.getApplicationContext(),
										responseSerialVerEntity
												.getNserialsVerCd());
							}
						} catch (SQLException e) {
							AppLog.debug(AccountMainActivity.class
									.getSimpleName()
									+ "loadSerialVer", e.toString());
						}
						syncAcTypeVersion();// 同步流水分类版本
						break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				activity.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, entity).start();
	}

	/**
	 * 同步本地流水分类
	 */
	private void syncAcTypeVersion() {
		// Second and last step of the resync chain: writes the server's categories locally, saves
		// the new category version if non-blank, then reports success and reloads the list.
		RequestAcTypeVerEntity entity = new RequestAcTypeVerEntity();
		entity.setMchntCd(ApplicationData.getInstance().getUserInfo().getMchntCd());
		entity.setTypeVerCd(ShareValueUtil
				.getAccountTypeVersion(activity.getApplicationContext()));
		new AcTypeVerRequest(new MessageCodeHandler() {

			@Override
			public void dispatchMessage(Message msg) {
				int what = msg.what;
				activity.dismissAllDialogs();
				switch (what) {
					case AppConstants.MSG_DATA_ERROR:
						activity.showToastWithDuration("删除分类失败,请重试",
								Toast.LENGTH_SHORT);
						break;
					case AppConstants.MSG_TIMEOUT:
					case AppConstants.MSG_CONN_ERROR:
						activity.showInfo(msg.obj + "");
						break;
					case AppConstants.MSG_SUCCESS:
						ResponseAcTypeVerEntity responseAcTypeVerEntity = (ResponseAcTypeVerEntity) msg.obj;
						try {
							SerialDbHelper.syncSerialTypes(activity,
									responseAcTypeVerEntity.getInfos());
							if (CommonUtils.isNotBlank(responseAcTypeVerEntity
									.getNtypeVercd())) {
								ShareValueUtil.setAccountTypeVersion(activity
										.getApplicationContext(),
										responseAcTypeVerEntity.getNtypeVercd());
							}
						} catch (SQLException e) {
							AppLog.debug(AccountMainActivity.class
									.getSimpleName()
									+ "updateAcTypeVer", e.toString());
						}
						// Success is shown even when the local write above threw and was only
						// logged.
						activity.showToastWithDuration("删除分类成功",
								Toast.LENGTH_SHORT);
						activity.dataChanged = true;
						refreshData();
						break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				activity.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, entity).start();
	}

	/**
	 * Guards in order: built-in rows (attribute "1") are refused, then a missing selection. A
	 * category with children is not deleted; the user is offered its sub-category screen instead.
	 */
	private void confirmDelete() {
		if (selectedBean != null
				&& selectedBean.getAttribute().equals("1")) {
			activity.showToastWithDuration("系统自带分类不能删除",
					Toast.LENGTH_SHORT);
			return;
		}

		if (selectedBean == null) {
			return;
		}
		// 查询分类中的子分类数据
		List<SerialTypeBean> children = queryChildTypes(selectedBean);
		// A null result goes to the else branch, the same as when children exist.
		if (children != null && children.size() == 0) {
			activity
					.showConfirmSimple(
							"是否删除该分类",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									deleteClassify(selectedBean);// 删除一级分类
								}
							},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							}, false, true);
		} else {
			activity
					.showConfirmSimple(
							activity.getResources().getString(
									R.string.account_delete_level_classify_tips),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									openSubClassify();// 打开二级分类界面
								}
							},
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();

								}
							}, false, true);
		}
	}

	private void openEditClassify() {
		if (selectedBean != null
				&& selectedBean.getAttribute().equals("1")) {
			activity.showToastWithDuration("系统自带分类不能修改", Toast.LENGTH_SHORT);

		} else {
			// classOperation 1 with the selected bean opens the add-category screen for editing;
			// request code 1 is not checked in onActivityResult.
			Intent intent = new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS");
			intent.putExtra("classOperation", 1);
			intent.putExtra("serialTypeBean", selectedBean);
			startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.activity_right_in_animation,
					R.anim.activity_left_out_animation);
		}
	}

	/**
	 * Opens the selected category's sub-category screen. hide_pop_button is added only when the
	 * host requests it, and delete_pattern passes the current edit mode on.
	 */
	private void openSubClassify() {
		Intent intent = new Intent("com.talvatia.wpb.action.ACCOUNT_SUBCLASS");
		intent.putExtra("serialTypeBean", selectedBean);// 进入二级分类框
		if (activity.hidePopButton) {
			intent.putExtra("hide_pop_button", true);// 传递参数到二级分类中
		}
		intent.putExtra("delete_pattern", adapter.editable);
		startActivityForResult(intent, 1200);
		activity.overridePendingTransition(R.anim.activity_right_in_animation,
				R.anim.activity_left_out_animation);
	}

	/**
	 * Re-queries rather than editing the list in place, and hands the new list to the adapter so
	 * positions in callbacks match serialTypes.
	 */
	public void refreshData() {
		serialTypes = queryTopTypes();
		adapter.setItems(serialTypes);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Order matters: views first, then data, then the adapter that reads the data, then listeners
	 * that use the adapter.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadSerialTypes();
		initList();
		bindListeners();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so a successful edit or sub-category change both reload the
		// list and tell the activity data changed.
		if (resultCode == Activity.RESULT_OK) {
			activity.dataChanged = true;
			refreshData();// 刷新当前分类列表
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (AccountManagementActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment manager adds the
		// returned view itself.
		this.rootView = inflater.inflate(R.layout.account_listview, container,
				false);
		return rootView;
	}
}
