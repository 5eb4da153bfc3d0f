/*
 * Lists the merchant's top-level category rows from the local database and lets the user open,
 * edit or delete them. onCreate takes the host activity, onCreateView inflates the layout, and
 * onActivityCreated then loads the rows and wires up the list. Taps, long-press popup actions and
 * adapter row actions all store the chosen row in selectedBean before editClassify,
 * showDeleteConfirm or openSubClassify read it. A delete goes to the server first. The local table
 * is then either deleted from directly or resynced through two chained requests, and the list
 * reloads. Returning from the edit or sub-category screen also reloads it.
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
import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.AccountDeleteClassifyRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.adapter.AccountPayEditAdapter;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteClassifyEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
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

public class AccountPayInFragment extends Fragment{
	/**
	 * Host activity, set in onCreate. It supplies the DAO, dialogs, toasts and the shared
	 * dataChanged flag.
	 */
	private AccountManagementActivity accountActivity;
	
	private View rootView;
	private View emptyView;
	private View headerView;
	private View footerView;
	
	private ListView listView;
	
	private AccountJournalPopWindow actionPopup;
	/**
	 * Built in bindAdapter. Its editable flag turns off item taps and long presses here and is
	 * passed on to the sub-category screen.
	 */
	public AccountPayEditAdapter adapter;
	
	private List<SerialTypeBean> serialTypes;
	
	/**
	 * Query builder created in queryTopList and reused by queryChildren, so the top list must be
	 * loaded before any child query runs.
	 */
	private QueryBuilder<SerialTypeBean, ?> serialDao;
	
	
	/**
	 * The row that the next edit, delete or open acts on. Item taps, long presses and adapter
	 * actions set it.
	 */
	private SerialTypeBean selectedBean;
	/**  
     * 查询是否有子分类 
     */ 
    private List<SerialTypeBean> queryChildren(SerialTypeBean serialTypeBean){
    	// Children are rows with the same serial_type whose p_code equals this row's c_code, for
    	// the current merchant, ordered by typeId ascending. On SQLException the error is only
    	// logged and an empty list is returned, which showDeleteConfirm treats as having no
    	// children.
    	List<SerialTypeBean> typeBeans = new ArrayList<SerialTypeBean>();
    	try {
    		serialDao.where()
    		.eq("serial_type", serialTypeBean.getSerial_type())
    		.and().eq("p_code", serialTypeBean.getC_code())
    		.and().eq("merchant_cd", ApplicationData.getInstance().getMember().getMchntCd());
    		serialDao.orderBy("typeId", true);
    		typeBeans = serialDao.query();
		} catch (SQLException e) {
			AppLog.debug(AccountPayInFragment.class.getSimpleName(), e.toString());
		}
    	return typeBeans;
    }
	
	/**
	 * The popup is created once and reused; only its position and anchor change per call. Its
	 * actions, 0 for edit and 1 for delete, act on selectedBean as set by the long press, not on
	 * popupPosition.
	 */
	private void showActionPopup(final int position,View anchor){
		if(actionPopup==null){
			actionPopup = new AccountJournalPopWindow(accountActivity);
			actionPopup.deletable = false;
			actionPopup.setSimpleActionListener(new PositionActionListener() {
				
				@Override
				public void onPositionAction(int popupPosition, int action) {
					switch (action) {
					case 0: //编辑
						editClassify();
						break;
					case 1://删除
						showDeleteConfirm();
						break;

					default:
						break;
					}
				}
			});
		}
		actionPopup.setPosition(position);
		actionPopup.showAtAnchor(anchor);
	}
	
	/**
	 * 删除一级分类
	 */
	private void deleteClassify(final SerialTypeBean serialTypeBean,RequestAccountDeleteClassifyEntity requestEntity){
		// Shows progress and sends the delete; the handler dismisses dialogs before acting on any
		// outcome. Timeout and connection errors show the message object as text.
		accountActivity.showProgress("删除一级分类中", true);
		new AccountDeleteClassifyRequest(new MessageCodeHandler(){
			@Override
			public void dispatchMessage(Message msg) {
				int handlerWhat = msg.what;
				accountActivity.dismissAllDialogs();
				switch (handlerWhat) {
				case AppConstants.MSG_SUCCESS:
					ResponseAccountDeleteClassifyEntity entity = (ResponseAccountDeleteClassifyEntity)msg.obj;
					// "t" means the local data is out of date. The row is not deleted locally
					// here; instead the serial sync and then the type sync run, and the list
					// reloads. Otherwise the returned type version is stored when non-null and the
					// local row is removed.
					if("t".equals(entity.getIsUpdate())){
						//有版本更新
						requestSerialVer();
					}else{
						if(entity.getNtypeVercd()!=null){
							ShareValueUtil.setAccountTypeVersion(accountActivity, entity.getNtypeVercd());
						}
						//更新成功
						onDeleteSuccess(serialTypeBean);
					}
					
					break;
				case AppConstants.MSG_DATA_ERROR:
					accountActivity.showToastWithDuration("删除分类失败,请重试", Toast.LENGTH_SHORT);
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					accountActivity.showInfo(msg.obj+"");
					break;
				}
				super.dispatchMessage(msg);
			}
			
			@Override
			public void onLoginTimeOut() {
				accountActivity.handleLoginTimeout();
				super.onLoginTimeOut();
			};
		}, requestEntity).start();
	}
	
	/**
	 * The argument means the list has rows: true hides the empty view and false shows it. Before
	 * findViews the view is null and nothing happens.
	 */
	private void setEmptyViewVisible(boolean isVisible){
		if(emptyView!=null){
			if(isVisible){
				emptyView.setVisibility(View.GONE);
			}else{
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Only fills serialTypes. bindAdapter reads it, so this must run before initList.
	 */
	private void loadTopList(){
		serialTypes = queryTopList();
	}
	
	private void requestDeleteClassify(SerialTypeBean serialTypeBean){
		// The row's id and code go together with the stored type and serial version codes. The
		// response's isUpdate flag decides the next step in deleteClassify.
		RequestAccountDeleteClassifyEntity requestEntity = new RequestAccountDeleteClassifyEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		requestEntity.setTypeId(serialTypeBean.getTypeId());
		requestEntity.setCtypeCd(serialTypeBean.getC_code());
		requestEntity.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(accountActivity));
		requestEntity.setSerialsVerCd(ShareValueUtil.getSerialVersion(accountActivity));
		deleteClassify(serialTypeBean, requestEntity);
	}
	
	/**  
     * 查询一级分类
     */ 
    private List<SerialTypeBean> queryTopList(){
    	List<SerialTypeBean> typeBeans = new ArrayList<SerialTypeBean>();
    	// A new builder is made on every call and kept in serialDao so that queryChildren can use
    	// it.
    	serialDao = accountActivity.serialTypeDao.queryBuilder();
    	try {
    		// Filters on serial_type "2", the fixed p_code value and the current merchant code,
    		// ordered by typeId ascending. On SQLException the error is logged and the empty list
    		// is kept.
    		serialDao.where().eq("serial_type", "2")
    		.and().eq("p_code", "")
    		.and().eq("merchant_cd", ApplicationData.getInstance().getMember().getMchntCd());
    		serialDao.orderBy("typeId", true);
    		typeBeans = serialDao.query();
		} catch (SQLException e) {
			AppLog.debug(AccountPayInFragment.class.getSimpleName(), e.toString());
		}
    	// The empty view follows the result, so an empty or failed query shows the no-record view.
    	if(typeBeans!=null&&typeBeans.size()>0){
    		setEmptyViewVisible(true);
    	}else{
    		setEmptyViewVisible(false);
    	}
    	return typeBeans;
    }
    
    /**
     * Runs after the server has accepted the delete: it removes the local row, marks the host data
     * as changed and reloads. If the local delete throws, a failure toast shows and the list is
     * not reloaded.
     */
    private void onDeleteSuccess(SerialTypeBean serialTypeBean){
		try {
			accountActivity.serialTypeDao.delete(serialTypeBean);
			accountActivity.showToastWithDuration("删除分类成功", Toast.LENGTH_SHORT);
			accountActivity.dataChanged = true;
			refresh();
		} catch (java.sql.SQLException e1) {
			accountActivity.showToastWithDuration("删除分类失败,请重试", Toast.LENGTH_SHORT);
			AppLog.debug(AccountPayInFragment.class.getSimpleName(), e1.toString());
		}
    }

	private void findViews() {
		// Lookups go through rootView, which onCreateView sets.
		listView = (ListView)rootView.findViewById(R.id.payListView);
		emptyView = rootView.findViewById(R.id.tv_noRecord);
	}

	private void initList() {
		bindAdapter();
	}

	private void bindAdapter() {
		// One dp is converted to pixels for the divider height; fading edges are off and the
		// selector is transparent.
		listView.setDivider(getResources().getDrawable(R.color.account_list_itme_line));
		listView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 1.0F));
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.transparent);
		listView.setVerticalScrollBarEnabled(true);
		// The adapter receives the same list object as serialTypes. refresh later replaces both,
		// so a position from the adapter still indexes serialTypes.
		adapter = new AccountPayEditAdapter(getActivity(),serialTypes);
		adapter.setActionListener(new PositionActionListener() {
			
			@Override
			public void onPositionAction(int position, int action) {
				selectedBean = serialTypes.get(position);
				
				switch (action) {
				// The adapter's own action codes are 10001 for edit and 10002 for delete, which
				// differ from the popup's 0 and 1.
				case 10001://编辑
					editClassify();
					break;
				case 10002://删除
					showDeleteConfirm();
					break;

				default:
					break;
				}
			}
		});
		listView.setAdapter(adapter);
	}
	private void bindItemListeners() {
		// In edit mode a tap only records the row and opens nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				selectedBean = (SerialTypeBean)adapterView.getItemAtPosition(position);
				if(!adapter.editable){
					openSubClassify();
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if(!adapter.editable){
					selectedBean = (SerialTypeBean)adapterView.getItemAtPosition(position);
					showActionPopup(position,view);
				}
				// Returning true consumes the long press, so the tap listener does not also fire.
				// In edit mode nothing else happens.
				return true;
			}
		});
	}
	
	private void requestSerialVer(){
		// First step after a delete that reports "t": it sends the stored serial version, syncs
		// the returned serial records into the local database, stores the new version when
		// non-blank, then starts requestAcTypeVer. A sync SQLException is only logged, and the
		// chain still continues.
		RequestSerialVerEntity requestEntity = new RequestSerialVerEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		requestEntity.setSerialsVerCd(ShareValueUtil.getSerialVersion(accountActivity.getApplicationContext()));
		
		new SerialVerRequest(new MessageCodeHandler(){
			@Override
			public void dispatchMessage(Message msg) {
				int handlerWhat = msg.what;
				accountActivity.dismissAllDialogs();
				switch (handlerWhat) {
				case AppConstants.MSG_SUCCESS:
					ResponseSerialVerEntity responseEntity = (ResponseSerialVerEntity)msg.obj;
					try {
						SerialDbHelper.syncSerials(accountActivity, responseEntity.getInfos());
						if(CommonUtils.isNotBlank(responseEntity.getNserialsVerCd())){
							ShareValueUtil.setSerialVersion(accountActivity.getApplicationContext(), responseEntity.getNserialsVerCd());
						}
					} catch (SQLException e) {
						AppLog.debug(AccountMainActivity.class.getSimpleName()+"loadSerialVer",e.toString());
					}
					requestAcTypeVer();
					break;
				case AppConstants.MSG_DATA_ERROR:
					accountActivity.showToastWithDuration("删除分类失败,请重试", Toast.LENGTH_SHORT);
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					accountActivity.showInfo(msg.obj+"");
					break;
				}
				super.dispatchMessage(msg);
			}
			
			@Override
			public void onLoginTimeOut() {
				accountActivity.handleLoginTimeout();
				super.onLoginTimeOut();
			};
			
		}, requestEntity).start();
	}
	
	private void requestAcTypeVer(){
		// Last step of the chain: it syncs category rows, stores the new type version when
		// non-blank, then shows the success toast, marks data changed and reloads, even if the
		// sync threw.
		RequestAcTypeVerEntity requestEntity = new RequestAcTypeVerEntity();
		requestEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		requestEntity.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(accountActivity.getApplicationContext()));
		
		new AcTypeVerRequest(new MessageCodeHandler(){
			@Override
			public void dispatchMessage(Message msg) {
				int handlerWhat = msg.what;
				accountActivity.dismissAllDialogs();
				switch (handlerWhat) {
				case AppConstants.MSG_SUCCESS:
					ResponseAcTypeVerEntity responseEntity = (ResponseAcTypeVerEntity)msg.obj;
					try {
						SerialDbHelper.syncSerialTypes(accountActivity, responseEntity.getInfos());
						if(CommonUtils.isNotBlank(responseEntity.getNtypeVercd())){
							ShareValueUtil.setAccountTypeVersion(accountActivity.getApplicationContext(), responseEntity.getNtypeVercd());
						}
					} catch (SQLException e) {
						AppLog.debug(AccountMainActivity.class.getSimpleName()+"updateAcTypeVer",e.toString());
					}
					accountActivity.showToastWithDuration("删除分类成功", Toast.LENGTH_SHORT);
					accountActivity.dataChanged = true;
					refresh();
					break;
				case AppConstants.MSG_DATA_ERROR:
					accountActivity.showToastWithDuration("删除分类失败,请重试", Toast.LENGTH_SHORT);
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					accountActivity.showInfo(msg.obj+"");
					break;
				}
				super.dispatchMessage(msg);
			}
			
			@Override
			public void onLoginTimeOut() {
				accountActivity.handleLoginTimeout();
				super.onLoginTimeOut();
			}
		}, requestEntity).start();
	}
	
	private void showDeleteConfirm(){
		// Rows with attribute "1" are refused with a toast. Other rows with no children get a
		// yes/no delete prompt. Rows with children get a tips prompt whose confirm opens the
		// sub-category screen instead of deleting.
		if(selectedBean!=null&&selectedBean.getAttribute().equals("1")){
			accountActivity.showToastWithDuration("系统自带分类不能删除",Toast.LENGTH_SHORT);
		}else{
			if(selectedBean!=null){
				List<SerialTypeBean> list = queryChildren(selectedBean);
				if(list!=null&&list.size()==0){
					accountActivity.showConfirmSimple("是否删除该分类", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							requestDeleteClassify(selectedBean);
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, false, true);
				}else{
					accountActivity.showConfirmSimple(accountActivity.getResources().getString(R.string.account_delete_level_classify_tips), 
							new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							openSubClassify();
						}
					}, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, false, true);
				}
			}
		}
	}
	
	private void editClassify(){
		// Rows with attribute "1" are refused with a toast. Otherwise it opens the add-category
		// screen with classOperation 1 and the selected row, using request code 1.
		if(selectedBean!=null&&selectedBean.getAttribute().equals("1")){
			accountActivity.showToastWithDuration("系统自带分类不能修改",Toast.LENGTH_SHORT);
		}else{
			Intent intent = new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS");
			intent.putExtra("classOperation", 1);
			intent.putExtra("serialTypeBean", selectedBean);
			startActivityForResult(intent, 1);
			accountActivity.overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
		}
	}
	
	private void openSubClassify(){
		// hide_pop_button is added only when the host flag is set, and delete_pattern carries the
		// adapter's edit state. The request code is 1101.
		Intent intent = new Intent("com.talvatia.wpb.action.ACCOUNT_SUBCLASS");
		intent.putExtra("serialTypeBean", selectedBean);
		if(accountActivity.hidePopButton){
			intent.putExtra("hide_pop_button", true);
		}
		intent.putExtra("delete_pattern", adapter.editable);
		startActivityForResult(intent, 1101);
		accountActivity.overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
	}
	
	/**
	 * Needs bindAdapter to have run. It re-queries, gives the new list to the adapter and keeps
	 * serialTypes in step with it.
	 */
	public void refresh() {
		serialTypes = queryTopList();
		adapter.setItems(serialTypes);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views exist only after onCreateView. The order is views, then data, then adapter,
		// then item listeners.
		findViews();
		loadTopList();
		initList();
		bindItemListeners();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code that comes back with RESULT_OK, edit (1) or sub-category (1101), marks
		// data changed and reloads.
		if(resultCode == Activity.RESULT_OK){
			accountActivity.dataChanged = true;
			refresh();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity type.
		this.accountActivity =  (AccountManagementActivity)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.account_listview, container,false);
		return rootView;
	}
}
