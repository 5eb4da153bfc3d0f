/*
 * Records a new bookkeeping entry (amount, two-level category, time, remarks) or edits or deletes
 * an existing one, keeping the server and the local database in step. onCreate binds the views,
 * then initFromIntent picks add or edit mode and fills the form fields, which the numeric
 * keyboard, category and time popups update as the user works. Saving runs submitForm, then
 * submitSerial, then handleSaveResponse: the response either writes the row locally or triggers a
 * full resync (loadSerialVersion, then updateAcTypeVersion, then onSaveSucceeded). Deleting runs
 * deleteSerialRemotely, then handleDeleteResponse, then either that same resync or
 * deleteSerialLocally. The flags closeAfterSave, deleting and resultChanged are shared across
 * these callbacks and decide whether the screen clears, finishes or reports RESULT_OK.
 */
package com.talvatia.merchant.platform.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talvatia.merchant.platform.account.request.AcTypeVerRequest;
import com.talvatia.merchant.platform.account.request.AccountAOrSerialRequest;
import com.talvatia.merchant.platform.account.request.AccountDeleteSerialsRequest;
import com.talvatia.merchant.platform.account.request.SerialVerRequest;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialBean;
import com.talvatia.merchant.platform.entity.account.AccountJournalChildItemDataEntity;
import com.talvatia.merchant.platform.entity.account.RequestAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountAOrUSerialEntity;
import com.talvatia.merchant.platform.entity.account.RequestAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.entity.account.RequestSerialVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAcTypeVerEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountAOrUSerialEntity;
import com.talvatia.merchant.platform.entity.account.ResponseAccountDeleteSerialsEntity;
import com.talvatia.merchant.platform.entity.account.ResponseSerialVerEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.account.listener.AccountSelectedListener;
import com.talvatia.merchant.platform.ui.activity.account.listener.KeyboardListener;
import com.talvatia.merchant.platform.ui.activity.account.fragment.AccountNumerickeyboardView;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DateUtils2;
import com.talvatia.merchant.platform.widget.Wheel.CitiesView;
import com.talvatia.merchant.platform.widget.Wheel.WheelView;
import com.talvatia.merchant.platform.widget.Wheel.ScreenSize;
import com.talvatia.merchant.platform.widget.Wheel.WheelDatePicker;
import com.talvatia.merchant.platform.widget.Wheel.OnDateChangedListener;
import com.talvatia.merchant.platform.widget.Wheel.DateChecker;
import com.talvatia.merchant.platform.widget.AccountPopView;
import com.j256.ormlite.dao.Dao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 记账
 */
public class AccountCreateBillingActivity extends ActionBarActivity implements
		View.OnClickListener {
	
	/**
	 * Operation mode, read from the OP_TYPE_SIGN_KEY extra and sent as the request's opType; it
	 * decides validation, titles, button meaning and whether the saved row is inserted or updated.
	 */
	public final static String OP_TYPE_ADD 	=  "1";	// 1是添加
	public final static String OP_TYPE_EDIT 	=  "2";	// 2是修改

	/**
	 * Entry direction kept in serialType; showKeyboard compares against the same "1"/"2" literals
	 * to pick the keyboard tab.
	 */
	public final static String SERIAL_TYPE_EXPENSE = "1";	// 流水类型1支出
	public final static String SERIAL_TYPE_INCOME = "2";	// 流水类型2收入
	
	/**
	 * Intent extra that selects the mode; when the extra is absent, the screen opens in add mode.
	 */
	public final static String OP_TYPE_SIGN_KEY = "op_type_sign";//操作标识
	/**
	 * In edit mode this extra carries the Serializable AccountJournalChildItemDataEntity being
	 * edited.
	 */
	public final static String VALUE_EXTRA_KEY = "value";

	/**
	 * Result extra from the remarks screen, read in onActivityResult under REMARKS_REQUEST_CODE.
	 */
	public final static String REMARKS_EXTRA_KEY = "remarks";
	
	/**
	 * Default first and second level category codes for each direction, applied when the direction
	 * is switched or the form is reset for another entry.
	 */
	public final static String INCOME_FTYPE_CD = "200003";
	public final static String EXPENSE_FTYPE_CD = "100011";
	public final static String INCOME_CTYPE_CD = "200304"; // 收入-其他
																	// Code
	public final static String EXPENSE_CTYPE_CD = "100122"; // 支出-其他
																	// Code

	public final static int REMARKS_REQUEST_CODE = 1001;
	/**
	 * onActivityResult handles request code 0 the same way as this code.
	 */
	public final static int CATEGORY_REQUEST_CODE = 1002;

	public final static int NO_FLAGS = 0x0;

	/**
	 * Tappable rows that onClick tells apart by identity.
	 */
	private View amountContainer;
	private View categoryContainer;
	private View timeContainer;

	private TextView saveButton;

	/**
	 * Shows the formatted amount; the raw typed value lives in the amount field.
	 */
	private TextView amountText;
	private TextView firstCategoryText;
	private TextView secondCategoryText;
	private TextView timeText;
	private TextView remarksText;

	private TextView amountTitleText;

	/**
	 * Visible only while the remarks text is not blank, toggled by the TextWatcher in
	 * bindListeners.
	 */
	private View clearRemarksButton;
	/**
	 * In add mode this button saves and keeps the screen open for another entry; in edit mode it
	 * deletes the entry.
	 */
	private TextView againButton;
	private String originalAmount;
	private String originalFtypeCd;
	private String originalCtypeCd;
	private String originalSerialTime;
	private String originalRemarks;
	private String originalSerialType;// 流水类型(1:支出：2：收入)
	
	/**
	 * Serial CD of the edited entry, sent as the serial CD in edit requests.
	 */
	private String originalSerialCd;//流水记录CD
	/**
	 * Local database id of the edited row; updateSerialLocally sets it on the bean so the update
	 * hits that row.
	 */
	private int recordId;//SerialBean的id
	/**
	 * Entry being edited; the delete paths use it both for the remote request and for the local
	 * fallback delete.
	 */
	private AccountJournalChildItemDataEntity editingEntry;
	
	/**
	 * Storage format of serialTime: four-digit year, then two-digit month, day, hour and minute,
	 * so 9:05 ends in "0905".
	 */
	private final String timeStorePattern = "yyyyMMddHHmm";//时间格式
	private final String timeDisplayPattern = "yyyy-MM-dd HH:mm";//时间格式
	/**
	 * Formats and parses the text shown in timeText; showTimePicker and setTimeText share it.
	 */
	@SuppressLint("SimpleDateFormat")
	private final DateFormat displayDateFormat = new SimpleDateFormat(
			timeDisplayPattern);

	// 表单数据
	private String opType							= OP_TYPE_ADD;						// 操作标识默认新增
	/**
	 * Amount as typed, as a decimal string such as "12.5"; converted with yuanToFen when sent or
	 * stored.
	 */
	private String amount 							= ""; 								// 金额
	private String ftypeCd 							= EXPENSE_FTYPE_CD;					// 交易类别
	private String ctypeCd 							= EXPENSE_CTYPE_CD; 				// 支出分类
	private String serialTime 						= "";        						// 交易时间
	private String remarks 							= "";        						// 备注
	private String serialId 						= "";				 				// 流水记录CD
	/**
	 * Current direction; setAmountText, the category picker and the keyboard all read it.
	 */
	private String serialType 						= SERIAL_TYPE_EXPENSE;				// 流水类型(1:支出：2：收入)

	// 时间选择
	private WheelDatePicker timeWheelPicker 		= null;								//自定义轮子
	/**
	 * Keyboard view and popups are built lazily on first show and reused afterwards.
	 */
	private AccountNumerickeyboardView numericKeyboardView 			= null;				// 自定义记账软键盘
	private CitiesView incomeCitiesView  			= null;				
	private CitiesView expenseCitiesView  			= null;
	
	// 弹出框
	private AccountPopView timePickerPopup  		= null;
	private AccountPopView categoryPopup  			= null;
	private AccountPopView keyboardPopup  			= null;

	/**
	 * Set only while a local insert, update or delete runs, then cleared again.
	 */
	private Dao<SerialBean, ?> serialDao 			= null;								// 中间层
	/**
	 * True until the window first gains focus; while it is true, a keyboard type change does not
	 * reset the categories.
	 */
	private boolean firstFocus 						= true;		
	/**
	 * When true, a successful add clears the form and stays open instead of finishing; only the
	 * again button in add mode sets it.
	 */
	private boolean closeAfterSave 					= false;
	/**
	 * Once true, finish reports RESULT_OK to the caller.
	 */
	private boolean resultChanged 					= false;
	/**
	 * Set by handleDeleteResponse so the resync callbacks finish the screen or fall back to a
	 * local delete instead of completing a save.
	 */
	private boolean deleting 						= false;
	/**
	 * 1 means the popup has not been shown in this round, 2 means it has; the add-mode close
	 * listeners chain keyboard, then category, then time, and skip any popup already shown.
	 */
	private int timePopupState 						= 1;
	private int categoryPopupState 					= 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must come before initFromIntent, which writes to the button and text views.
		super.onCreate(savedInstanceState);
		setContentView(com.talvatia.merchant.platform.R.layout.activity_account_create_billing);
		bindViews();
		initFromIntent();
	}
	
	// 点击事件
	@Override
	public void onClick(View v) {
		// 点击金额
		if (v == amountContainer) {
			// The keyboard is anchored to the amount text rather than to the tapped row.
			showKeyboard(amountText);
		} 
		// 点击分类
		else if (v == categoryContainer) {
			showCategoryPicker(firstCategoryText, secondCategoryText, "");
		} 
		// 点击时间
		else if (v == timeContainer) {
			showTimePicker(timeText);
		} 
		// 保存
		else if (v == saveButton) { 
		    // A plain save leaves closeAfterSave false, so onSaveSucceeded finishes the screen.
		    closeAfterSave = false;
		    submitForm();
		} 
		// 点击右边按钮
		else if (v == againButton) {
			if(OP_TYPE_ADD.equals(opType)){
				// Add mode: save, then clear the form for another entry.
				closeAfterSave = true;
		        submitForm();
			}else{

				// Edit mode: ask first, and send the remote delete only when the user confirms.
				showConfirmSimple("确认删除流水?", 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								deleteSerialRemotely(editingEntry);
							}
						}, 
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, false, true);
			}

		} 
		// 清除记录
		else if (v == clearRemarksButton) { 
			// Clearing fires the TextWatcher, which hides this button; the remarks field itself is
			// read only at submit.
			remarksText.setText("");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once on first focus; only add mode opens the keyboard automatically.
		if (hasFocus && firstFocus) {
			// 进入时弹出键盘
			if(opType.equals(OP_TYPE_ADD)){
				showKeyboard(amountText);    
			}
			firstFocus = false;
		}
	}
	
	
	// 点击保存按钮
	private void submitForm() {
		// Validation shows its own message, so a failed check simply stops here.
		if (!validateForm()) {
			return;
		}
	    // Remarks are taken from the view at submit time, so any text typed there is included.
	    remarks = remarksText.getText().toString();  //设置备注
		submitSerial();
	}
	
	// 数据是否为空判断
	private boolean validateForm() {
		// 判断金额为空
		if(!CommonUtils.isNotBlank(amount)){
			// A blank amount reopens the keyboard so the user can type one.
			showWarningCode("请输入金额", 1);
			showKeyboard(amountText);
			return false;
		}
		// 判断金额是否等于0
		BigDecimal amountBig = new BigDecimal("" + amount);
		BigDecimal zeroBig = BigDecimal.valueOf(0);
		if(amountBig.compareTo(zeroBig) != 1){
			showWarningCode("请输入金额", 1);
			showKeyboard(amountText);
			return false;
		}
		//所有数据是否为空
		boolean isAmountNotEmpty = CommonUtils.isNotBlank(amount);
		boolean isFtypeNotEmpty = CommonUtils.isNotBlank(ftypeCd);
		boolean isCtypeNotEmpty = CommonUtils.isNotBlank(ctypeCd);
		boolean isSerialTimeNotEmpty = CommonUtils.isNotBlank(serialTime);
		
		if(opType.equals(OP_TYPE_ADD)){
			// 判断项目是否为空
			if(isAmountNotEmpty && isFtypeNotEmpty && isCtypeNotEmpty && isSerialTimeNotEmpty){
				return true;
			}
		}else if(opType.equals(OP_TYPE_EDIT)){
			// 判断项目是否为空
			if(isAmountNotEmpty && isFtypeNotEmpty && isCtypeNotEmpty && isSerialTimeNotEmpty){
				return true;
			}
		}        
		
		showInfo("您有未选择项目");
		return false;
	}

	private void submitSerial(){		
		// The progress dialog stays up until an error handler or a success path dismisses it.
		showProgress("提交数据", true);
		RequestAccountAOrUSerialEntity entityAccount = new RequestAccountAOrUSerialEntity();
		entityAccount.setCtypeCd(ctypeCd+"");
		entityAccount.setFtypeCd(ftypeCd+"");
		entityAccount.setMchntCd(ApplicationData.getInstance().member.getMchntCd());
		entityAccount.setOpType(opType+"");
		entityAccount.setRemarks(remarks+"");
		
		entityAccount.setSerialAmt(CommonUtils.yuanToFen(amount));
		// The locally stored type and serial version codes go with the request; the response's
		// isUpdate flag then picks between a full resync and a local write.
		entityAccount.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(this));
		// 修改流水要加的
		if(opType.equals(OP_TYPE_EDIT)){
			// Only edits carry the serial CD of the existing record.
			entityAccount.setSerialCD(originalSerialCd+"");
		}
		entityAccount.setSerialsVerCd(ShareValueUtil.getSerialVersion(this));
		entityAccount.setSerialTime(serialTime+"");
		entityAccount.setSerialType(serialType+"");

		// Success goes to handleSaveResponse; each error case closes the dialogs and shows the
		// message, and every message is still passed to the base handler.
		new AccountAOrSerialRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:// 成功
					handleSaveResponse((ResponseAccountAOrUSerialEntity) msg.obj);
					break;
				case AppConstants.MSG_DATA_ERROR:
					dismissAllDialogs();
					showInfo(msg.obj + "");
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					dismissAllDialogs();
					showInfo(msg.obj + "");
					break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

		}, entityAccount).start();
	}
	
	private void handleSaveResponse(ResponseAccountAOrUSerialEntity info) {
		// Appending "" turns a null flag into "null", so a missing flag takes the local-write
		// branch.
		if ("t".equals(info.getIsUpdate() + "")) {// 彻底更新数据
			loadSerialVersion();// 加载
		} else {
			// 更新版本号
			if (info.getSerialVer() != null) {
				// The new serial version is stored before the local write, so later requests send
				// it.
				ShareValueUtil.setSerialVersion(this, info.getSerialVer());
			}
			if (opType.equals(OP_TYPE_ADD)) {			// 新增情况
				// On success the local helpers call onSaveSucceeded; on failure they show an error
				// and the screen stays open.
				insertSerialLocally();
			} else if (opType.equals(OP_TYPE_EDIT)) {	// 修改情况
				updateSerialLocally();    //在本地数据库中执行更新操作
			}
		}
	}
	
	/**
	 * First step of the resync chain: it fetches entries newer than the stored serial version and,
	 * on success, moves on to the category types.
	 */
	private void loadSerialVersion() {
		RequestSerialVerEntity entityVer = new RequestSerialVerEntity();
		entityVer.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
		entityVer.setSerialsVerCd(ShareValueUtil
				.getSerialVersion(getApplicationContext()));
		new SerialVerRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				// 0:成功
				case AppConstants.MSG_SUCCESS:
					ResponseSerialVerEntity verEntity = (ResponseSerialVerEntity) msg.obj;
					try {
						// 同步当前的流水
						SerialDbHelper.syncSerials(AccountCreateBillingActivity.this, verEntity.getInfos());
						// 保存流水版本
						if(CommonUtils.isNotBlank(verEntity.getNserialsVerCd())){
							ShareValueUtil.setSerialVersion(getApplicationContext(), verEntity.getNserialsVerCd());
						}
					} catch (SQLException e) {
						AppLog.debug(AccountMainActivity.class.getSimpleName()
								+ "loadSerialVer", e.toString());
					}
					// Moves to the second sync step whether or not the local sync succeeded.
					updateAcTypeVersion();
					break;
				case AppConstants.MSG_DATA_ERROR:
					// During a delete, a failed resync still removes the entry locally, and
					// deleteSerialLocally also finishes the screen.
					if(deleting) deleteSerialLocally(editingEntry);

					dismissAllDialogs();
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					if(deleting) deleteSerialLocally(editingEntry);

					dismissAllDialogs();
					break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

		}, entityVer).start();
	}
	
	/**
	 * Second step of the resync chain: it syncs the category types, stores their version, then
	 * completes the pending save or delete.
	 */
	private void updateAcTypeVersion() {
		RequestAcTypeVerEntity entityType = new RequestAcTypeVerEntity();
		entityType.setMchntCd(ApplicationData.getInstance().getMember()
				.getMchntCd());
		entityType.setTypeVerCd(ShareValueUtil
				.getAccountTypeVersion(getApplicationContext()));
		new AcTypeVerRequest(
				new MessageCodeHandler() {
					@Override
					public void dispatchMessage(Message msg) {
						switch (msg.what) {
						// 0:成功
						case AppConstants.MSG_SUCCESS:
							ResponseAcTypeVerEntity entity = (ResponseAcTypeVerEntity) msg.obj;
							try {
								// As with the serials, a SQLException is logged and the flow still
								// completes.
								SerialDbHelper.syncSerialTypes(
											AccountCreateBillingActivity.this,
											entity.getInfos());
								// 保存分类版本
								if(CommonUtils.isNotBlank(entity.getNtypeVercd())){
									ShareValueUtil.setAccountTypeVersion(getApplicationContext(), entity.getNtypeVercd());
								}
							} catch (SQLException e) {
								AppLog.debug(
										AccountMainActivity.class
												.getSimpleName() + "updateAcTypeVer",
										e.toString());
							}
							// A delete ends by finishing the screen; a save goes through
							// onSaveSucceeded for its message and possible form reset.
							if(deleting){
								finish();
							}else{
								onSaveSucceeded();
							}
							break;
						case AppConstants.MSG_DATA_ERROR:

							// The same local-delete fallback as in the serial sync step.
							if(deleting) deleteSerialLocally(editingEntry);

							dismissAllDialogs();
							break;
						case AppConstants.MSG_TIMEOUT:
						case AppConstants.MSG_CONN_ERROR:
							if(deleting) deleteSerialLocally(editingEntry);

							dismissAllDialogs();
							break;
						}
						super.dispatchMessage(msg);
					}

					@Override
					public void onLoginTimeOut() {
						handleLoginTimeout();
						super.onLoginTimeOut();
					}

				}, entityType).start();
	}

	/**
	 * Reached after a successful local insert or update, or at the end of the resync chain.
	 */
	private void onSaveSucceeded() {
		if (!resultChanged)
			resultChanged = true;
		// 如果是添加操作
		if (opType.equals(OP_TYPE_ADD)) {
			// Only the add path closes the dialogs here; the edit path finishes the screen
			// straight away.
			dismissAllDialogs();
			// 提示信息
			showWarningCode("记录成功", 1);
			// 再记一笔：清除文本内容继续记录
			if (closeAfterSave) {
				setAmountText("0");
				setTimeText(currentTimeString());
				if(serialType.equals(SERIAL_TYPE_INCOME)){
					setCategories(INCOME_FTYPE_CD, "", INCOME_CTYPE_CD, "");
				}else{
					setCategories(EXPENSE_FTYPE_CD, "", EXPENSE_CTYPE_CD, "");
				}
				remarksText.setText("");

				showKeyboard(amountText);
				timePopupState = 1;
				categoryPopupState = 1;
				return;
			}
			// 修改流水
		} else if (opType.equals(OP_TYPE_EDIT)) {
			// Edits always end the screen after this message.
			showWarningCode("已修改", 1);
		}
		finish();
	}
	
	// 本地数据库插入数据
	private void insertSerialLocally() {
		SerialDbHelper dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this, SerialDbHelper.class);
		serialDao = dbHelper.getSerialDao();
		SerialBean serialBean = new SerialBean();
		serialBean.setAmt(CommonUtils.yuanToFen(amount));
		serialBean.setCode_1(ftypeCd + "");
		serialBean.setCode_2(ctypeCd + "");
		serialBean.setMerchant_cd(ApplicationData.getInstance().member
				.getMchntCd());

		serialBean.setRemarks(remarks + "");
		serialBean.setSerial_id(serialId + "");
		serialBean.setSerial_time(serialTime);
		serialBean.setSerial_type(serialType);
		int count = -1;
		try {
			count = serialDao.create(serialBean);
		} catch (Exception e) {
			AppLog.debug("AccountJournalActivity:", e.toString());
		}
		// The DAO is cleared and the helper released before the result is checked, so both happen
		// even if create threw.
		serialDao = null;
		SerialDbHelper.releaseHelper(dbHelper);
		// count stays -1 when create throws; only exactly one created row counts as success.
		if (count == 1) {
			onSaveSucceeded();
		} else {
			showInfo("本地数据库操作失败");
		}
	}
	
	/**
	 * Same steps as the insert, but the bean carries recordId, so ORMLite updates that existing
	 * row; update returns the number of rows changed.
	 */
	private void updateSerialLocally() {
		
		SerialDbHelper dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this,
				SerialDbHelper.class);
		serialDao = dbHelper.getSerialDao();
		SerialBean serialBean = new SerialBean();
		serialBean.setAmt(CommonUtils.yuanToFen(amount));
		serialBean.setCode_1(ftypeCd + "");
		serialBean.setCode_2(ctypeCd + "");
		
		serialBean.setRemarks(remarks + "");
		serialBean.setMerchant_cd(ApplicationData.getInstance().member.getMchntCd());
		serialBean.setSerial_id(serialId + "");
		serialBean.setSerial_time(serialTime);
		serialBean.setSerial_type(serialType);
		serialBean.setId(recordId);
		
		int count = -1;
		try {
			count = serialDao.update(serialBean);
		} catch (Exception e) {
			AppLog.debug("AccountJournalActivity:",e.toString());
		}
		
		serialDao = null;
		SerialDbHelper.releaseHelper(dbHelper);
		if (count == 1) {
			onSaveSucceeded();
		} else {
			showInfo("本地数据库操作失败");
		}
	}

	//确保交易类型的分类的对象不为null
	private void ensureCitiesView() {
		if (serialType.equals(SERIAL_TYPE_EXPENSE) && expenseCitiesView == null) {
			createExpenseCitiesView();
		} else if(serialType.equals(SERIAL_TYPE_INCOME) && incomeCitiesView == null){
			createIncomeCitiesView();
		} 
	}

	private void createExpenseCitiesView() {
		// 创建支出的分类对象
		expenseCitiesView = new CitiesView(this , serialType);
		expenseCitiesView.setListener(new AccountSelectedListener() {	
			@Override
			public void onAccountSelected(String firstCode, String firstName,String secondCode, String secondName) {
				setCategories(firstCode, firstName, secondCode, secondName);
			}
		});
	}
	private void createIncomeCitiesView() {
		// 创建收入的分类对象
		incomeCitiesView = new CitiesView(this , serialType);
		incomeCitiesView.setListener(new AccountSelectedListener() {	
			@Override
			public void onAccountSelected(String firstCode, String firstName,String secondCode, String secondName) {
				setCategories(firstCode, firstName, secondCode, secondName);
			}
		});
	}

	/**
	 * Builds the current time in timeStorePattern. Calendar.MONTH counts from 0, hence the +1, and
	 * the "00" pattern pads each part, so month 3 becomes "03" and minute 7 becomes "07".
	 */
	private String currentTimeString() {
		String padding = "00";
		DecimalFormat formatter = new DecimalFormat(padding);

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		month = month + 1;

		return year + formatter.format(month) + formatter.format(day)
				+ formatter.format(hour) + formatter.format(minute);
	}

	// 隐藏键盘
	private void hideKeyboard() {
		// peekDecorView returns null before the decor view exists, and in that case there is
		// nothing to hide.
		View v = getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
	//键盘输入过多判断
	private String appendDigit(String currentAmount, String digit) {
		String appendedAmount = currentAmount;
		// 第一次判断"输入的内容为空" 并且 传入的内容是小数点
	    if (!CommonUtils.isNotBlank(amount) && ".".equals(digit)) {
	    	
	    	// A leading point becomes "0.", so the amount never starts with ".".
	    	appendedAmount = "0.";
	    
	    }  //判断输入为0
	    else if (!CommonUtils.isNotBlank(amount) && "0".equals(digit)) {
	    	
	    	// A leading zero is dropped, so the amount never starts with "0" followed by another
	    	// digit.
	    	appendedAmount = "";
	    	
	    } else if (appendedAmount.equals("0.0") && digit.equals("0")) {
	    	
	    	// Typing a zero after "0.0" clears the amount to empty rather than producing "0.00".
	    	appendedAmount = "";
	    	
	    } else {
			// 得到当前字符串的小数点位置索引
			int commaIndex = currentAmount.indexOf(".");

			boolean appendable = false;
			// 没有小数点，=－1时
			if (commaIndex == -1) {
				// 如果当前字符串长度小于9(控制输入金额)，就添加数字
				if ((appendedAmount.length() < 9) || ((".").equals(digit))) {
					appendable = true;
				}
				// 有小数点时
			} else {
				// 小数点后的位数少于2位时才添加
				int precision = currentAmount.length() - commaIndex - 1;
				if ((precision < 2) && !(".").equals(digit)) {
					appendable = true;
				}
			}
			if (appendable) appendedAmount = appendedAmount + digit;
		}
		return appendedAmount;
	}
	
    //==========================初始化视图=================================

	private void initFromIntent() {
		// Three cases: the extra is "1" (add), "2" (edit), or absent (add); each prepares the form
		// fields before the views are filled at the end.
		Intent intent = getIntent();

		// 区分是编辑还是添加页面 (未传递，默认添加)
		if (intent.hasExtra(OP_TYPE_SIGN_KEY)) {
			if (OP_TYPE_ADD.equals(intent.getStringExtra(OP_TYPE_SIGN_KEY))) {
				opType = OP_TYPE_ADD;
				// 设置当前界面标题
				setTitleText("记一笔");
				// 设置保存按钮
				saveButton.setText("保  存");
				// 设置右按钮
				againButton.setText("再记一笔");

				// New entries start at the current time in storage format.
				serialTime = currentTimeString();
				
				// The action-bar save works like the save button, including the reset of
				// closeAfterSave.
				addRightTextButton(this, "保存", new View.OnClickListener() {
					// 点击右键：保存
					@Override
					public void onClick(View v) {
						closeAfterSave = false;
						submitForm();
					}
				});
			} else if (OP_TYPE_EDIT.equals(intent.getStringExtra(OP_TYPE_SIGN_KEY))) {
				opType = OP_TYPE_EDIT;
				// 设置当前界面标题
				setTitleText("编辑");
				// 设置保存按钮
				saveButton.setText("完成");
				// 设置右按钮
				againButton.setText("删除");

				//接收Intent传入的数据
				Bundle bundle = intent.getExtras();
				// 实体类数据
				editingEntry = (AccountJournalChildItemDataEntity)bundle.getSerializable(VALUE_EXTRA_KEY);
				//点击某子项获取该项的id
				recordId = editingEntry.getId();
				
				// The stored amount is converted back to a decimal string so the keyboard can edit
				// it.
				originalAmount = CommonUtils.fenToYuanString(editingEntry.getSerialAmt());
				amount = originalAmount;
					
				originalFtypeCd = editingEntry.getFtypeCd();
				ftypeCd = originalFtypeCd;
				
				originalCtypeCd = editingEntry.getCtypeCd();
				ctypeCd = originalCtypeCd;
				
				originalSerialCd = editingEntry.getSerialCD();
				serialId = originalSerialCd;
				
				originalSerialType = editingEntry.getSerialType();
				serialType = originalSerialType;
				
				originalSerialTime = editingEntry.getSerialTime();
				serialTime = originalSerialTime;
					
				originalRemarks = editingEntry.getRemarks();
				remarks = originalRemarks;
				
				if(editingEntry != null){
					addRightTextButton(this, "完成", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							submitForm();
						}
					});
				}
			}
		} else {
			// 添加流水
			opType = OP_TYPE_ADD;
			serialTime = currentTimeString();
		}
		
		// The views are filled from the form state; passing empty names makes setCategories look
		// the names up by code.
		setAmountText(amount + "");
		setCategories(ftypeCd, "", ctypeCd, "");
		setTimeText(serialTime);
		remarksText.setText(CommonUtils.isNotBlank(remarks) ? remarks : "");
	}
	
	//金额 分类 时间 键盘弹框
	
	// 时间选择器弹框
	private void showTimePicker(View anchorView) {
		// 隐藏键盘
		hideKeyboard();
		// 未创建时进行创建
		if (timeWheelPicker == null || timePickerPopup == null) {
			View content = LayoutInflater.from(this).inflate(com.talvatia.merchant.platform.R.layout.timepicker,null);

			ScreenSize size = new ScreenSize(this);

			timeWheelPicker = new WheelDatePicker(content,
					17,
					5, 1.0F, size.getWidth() / 100 * 3);
			timeWheelPicker.textSize = size.getWidth();
			timeWheelPicker
					.setOnChangedListener(new OnDateChangedListener() {
						@Override
						public void onDateChanged(WheelView view,
								String timeDes, String time) {
							
							((TextView) anchorView).setText(timeDes);
							serialTime = time;
						}
					});
			timeWheelPicker.setShadowColors(0xFFF2F2F2, 0x00FFFFFF, 0x00FFFFFF);
			// 设置控件的背景
			timeWheelPicker.setWheelBackground(com.talvatia.merchant.platform.R.drawable.white_wheel_bg);
			timeWheelPicker.setWheelForeground(com.talvatia.merchant.platform.R.drawable.white_wheel_val);
			// 初始化弹出框
			timePickerPopup = new AccountPopView(
					AccountCreateBillingActivity.this, anchorView,
					0);
			timePickerPopup.addContent(content);
		}
		Calendar calendar = Calendar.getInstance();
		// The currently shown time seeds the wheels; if parsing or the validity check fails, the
		// calendar stays at now and the error is only logged.
		if (CommonUtils.isNotBlank(((TextView) anchorView).getText().toString()
				.trim())) {
			try {
				String timeStr = ((TextView) anchorView).getText().toString()
						.trim();
				timeStr = displayDateFormat.format(DateUtils2.parseSqlDate(
						timeStr, timeDisplayPattern));
				// 判断该时间是否合法
				if (DateChecker.isValidDate(timeStr, timeDisplayPattern)) {
					calendar.setTime(DateUtils2.parseSqlDate(timeStr,
							timeDisplayPattern));
				}
			} catch (Exception e) {
				AppLog.debug(getLocalClassName(), e.toString());
			}
		}
		// Calendar.MONTH is passed unchanged, so the wheel receives a zero-based month.
		timeWheelPicker.setupWheels(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE));
		if (!timePickerPopup.isShowing()) {
			// Marks the time popup as shown, which stops the category close listener from
			// reopening it.
			timePopupState = 2;
			timePickerPopup.show();
		}
	}
	//分类选择器弹框
	private void showCategoryPicker(View firstAnchorView, View secondAnchorView, String initialAmount) {
		// 隐藏键盘
		hideKeyboard();
		// The category view must exist before it is added as popup content below.
		ensureCitiesView();
		if (categoryPopup == null) {
			// The popup is built once, with the direction and mode current at that moment, and
			// reused afterwards.
			categoryPopup = new AccountPopView(AccountCreateBillingActivity.this,
					categoryContainer, 1 , serialType , opType);
			categoryPopup.setCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only in add mode does closing dismiss the popup and chain to the time
					// picker, and only if that picker has not yet been shown.
					if(opType.equals(OP_TYPE_ADD)){
						categoryPopup.dismiss();
						if (timePopupState == 1) {
							showTimePicker(timeText);
						}
					}
				}
			});
		}
		
		//设置分类类型的视图
		if(serialType.equals(SERIAL_TYPE_EXPENSE) && expenseCitiesView != null){
			// 添加分类视图
			categoryPopup.addContent(expenseCitiesView);
			expenseCitiesView.setSelection(ftypeCd, ctypeCd);
		}else if(serialType.equals(SERIAL_TYPE_INCOME) && incomeCitiesView !=null){
			// 添加分类视图
			categoryPopup.addContent(incomeCitiesView);
			incomeCitiesView.setSelection(ftypeCd, ctypeCd);
		}
		if (!categoryPopup.isShowing()) {
			categoryPopupState = 2;
			categoryPopup.show();
		}
	}
	
	//键盘弹框
	private void showKeyboard(View amountContainer) {
		
		// 隐藏键盘
		hideKeyboard();
		// 设置键盘内容
		if(keyboardPopup == null || numericKeyboardView == null){
			// If inflation fails the view stays null, so the next call retries building both the
			// view and the popup.
			try {
				numericKeyboardView = (AccountNumerickeyboardView) getLayoutInflater().inflate(com.talvatia.merchant.platform.R.layout.account_numeric_keyboard_view, null);	 
			} catch (Exception e) {
				AppLog.debug("initPageFuBoss", e.toString());
			}
			keyboardPopup = new AccountPopView(AccountCreateBillingActivity.this, amountContainer, 2);
			keyboardPopup.setCloseListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Add-mode close chain: dismissing the keyboard opens the category picker
					// unless it was already shown.
					if(opType.equals(OP_TYPE_ADD)){
						keyboardPopup.dismiss();
						if (categoryPopupState == 1) {
							showCategoryPicker(firstCategoryText, secondCategoryText, "");
						}
					}
				}
			});
			// 判断键盘不为空
			if (numericKeyboardView != null) {
				keyboardPopup.addContent(numericKeyboardView);
				
				numericKeyboardView.setKeyboardListener(new KeyboardListener() {
					
					@Override
					public void onTypeChanged(String newType) {
						// A direction switch stores the new type and, after first focus, resets
						// the categories to that type's defaults. It also makes sure a category
						// view exists and redraws the amount in the new colour and label.
						if(newType.equals(SERIAL_TYPE_INCOME)){
							serialType = SERIAL_TYPE_INCOME;
							if(!firstFocus){
								setCategories(INCOME_FTYPE_CD , "" , INCOME_CTYPE_CD , "");
							}
						}else if(newType.equals(SERIAL_TYPE_EXPENSE)){
							serialType = SERIAL_TYPE_EXPENSE;
							if(!firstFocus){
								setCategories(EXPENSE_FTYPE_CD , "" , EXPENSE_CTYPE_CD , "");
							}
						}
						ensureCitiesView();          //点击收入支出时创建分类类型对象
						setAmountText(amount);       //点击收入支出时设置金额文本
					}
					@Override
					public void onKeyboardClear() {
						// Clearing sets the amount to "0" and redraws it.
						setAmountText("0");
					}
					@Override
					public void onKeyPressed(String key, boolean restore) {
						// In restore mode the key replaces the whole amount instead of being
						// appended, with the same leading "." and "0" rules as appendDigit.
						if (restore) {
							if (".".equals(key)) {
								key = "0.";
							} else if ("0".equals(key)) {    //判断第一次输入为0
								key = "";
							}
							
							setAmountText(key);
						} else {
							String result = appendDigit(amount, key);
							setAmountText(result);
						}
					}
				});
			}
		}
		if (numericKeyboardView != null) {
			// Re-armed on each show, and the keyboard tab is synced to the current direction.
			numericKeyboardView.setResetInput(true);
			if("2".equals(serialType)){
				numericKeyboardView.setType(2);
			}else if("1".equals(serialType)){
				numericKeyboardView.setType(1);
			}
		}
		if (!keyboardPopup.isShowing()) {
			keyboardPopup.show();
		}
	}
	
	//设置金额文本内容
	private void setAmountText(String newAmount) {
		amount = newAmount;
		// 支出和收入
		String inOut = "支出(￥)";
		// 支出时颜色
		String inOutTitleColor = getResources().getString(com.talvatia.merchant.platform.R.string.account_numeric_keyboard_type_out);
		// 判断收入时设置颜色 和 设置数据
		if (serialType.equals(SERIAL_TYPE_INCOME)) {
			inOutTitleColor = getResources().getString(com.talvatia.merchant.platform.R.string.account_numeric_keyboard_type_in);
			inOut = "收入(￥)";
		}

		// 将支出金额替换成html代码
		String htmlAmount = "<font color='" + inOutTitleColor + "'>"
				+ formatAmount(amount) + "</font>";
		// 将支出（收入）替换成html代码
		String htmlInOut = "<font color='" + inOutTitleColor + "'>" + inOut
				+ "</font>";
		// 数据填入
		amountText.setText(Html.fromHtml(htmlAmount));
		amountTitleText.setText(Html.fromHtml(htmlInOut));
	}
	//设置分类文本内容
	private void setCategories(String firstCode, String firstName,
			String secondCode, String secondName) {
		ftypeCd = firstCode;
		ctypeCd = secondCode;

		// 如果名字有非空判断
		if (CommonUtils.isNotBlank(firstName) && CommonUtils.isNotBlank(secondName)) {
			firstCategoryText.setText(firstName + "");
			secondCategoryText.setText(secondName + "");
		} else {// 如果name为空，则通过code获取
			// 获取FTYPE_CD的名字
			String firstNameFuzzy = CitiesView.getCountryName(this, firstCode);
			// 通过FTYPE_CD和CTYPE_CD查询CTYPE_CD的名字
			String secondNameFuzzy = CitiesView.getCityName(this, secondCode , firstCode); 

			firstCategoryText.setText(firstNameFuzzy);
			secondCategoryText.setText(secondNameFuzzy);
		}
	}

	//设置时间文本内容
	private void setTimeText(String newSerialTime) {
		//新的当前时间
		serialTime = newSerialTime;
        try {
			timeText.setText(displayDateFormat.format(
							DateUtils2.parseSqlDate(newSerialTime , timeStorePattern)));
		} catch (Exception e) {
			AppLog.debug(getLocalClassName(), e.toString());
		}
	}
	
	//金额格式化
	@SuppressLint("NewApi") 
	private String formatAmount(String str){
        // An empty amount (however built) is drawn as 0.
        if(str == null || "".equals(str)){
        	str ="0";
        }else{
        	NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(0);
			// 取小数点后两位数
			nf.setRoundingMode(RoundingMode.HALF_UP);
			nf.setGroupingUsed(true);
			//计算小数点的索引值
			int commaIndex = str.indexOf(".");
			if(commaIndex == -1){       
				str = nf.format(Double.parseDouble(str));
			}else{
				// 得到小数点左边的字符串
				String formertPars1 = str.substring(0,commaIndex);
				// 得到小数点右边的字符串
				String tailPars1 = str.substring(commaIndex,str.length());
				str = nf.format(Double.parseDouble(formertPars1));
				str = str+tailPars1;
			}
			Log.i("test", str);
        }
		return str;
	}
		
		
	// ===================================================删除相关=======================================
	private void deleteSerialRemotely(final AccountJournalChildItemDataEntity value) {
		showProgress("正在删除", true);
		
		RequestAccountDeleteSerialsEntity deleteSerialsEntity = new RequestAccountDeleteSerialsEntity();
		deleteSerialsEntity.setMchntCd(ApplicationData.getInstance().member.getMchntCd()+"");
		deleteSerialsEntity.setSerialCds(value.getSerialCD()+"");
		deleteSerialsEntity.setSerialsVerCd(ShareValueUtil.getSerialVersion(this)+"");
		deleteSerialsEntity.setTypeVerCd(ShareValueUtil.getAccountTypeVersion(this)+"");

		new AccountDeleteSerialsRequest(new MessageCodeHandler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case AppConstants.MSG_SUCCESS:
					handleDeleteResponse((ResponseAccountDeleteSerialsEntity)msg.obj, value);
					break;
				case AppConstants.MSG_DATA_ERROR:
					showInfo(msg.obj+"");
					dismissAllDialogs();
					break;
				case AppConstants.MSG_TIMEOUT:
				case AppConstants.MSG_CONN_ERROR:
					showInfo(msg.obj+"");
					dismissAllDialogs();
					break;
				}
				super.dispatchMessage(msg);
			}

			@Override
			public void onLoginTimeOut() {
				handleLoginTimeout();
				super.onLoginTimeOut();
			}

		}, deleteSerialsEntity).start();
	}
	
	private void handleDeleteResponse(ResponseAccountDeleteSerialsEntity entity, AccountJournalChildItemDataEntity value) {
		// Both flags are set before branching so that the resync callbacks know a delete is in
		// progress, and finish reports the change.
		resultChanged = true;
		deleting = true;
		// Unlike the save path, the flag is compared without appending "", so a null flag also
		// takes the local branch.
		if ("t".equals(entity.getIsUpdate())) {
			loadSerialVersion();
		} else {
			dismissAllDialogs();
			if (entity.getSerialVer() != null) {
				ShareValueUtil.setSerialVersion(this, entity.getSerialVer());
			}
			if (value != null) {
				// deleteSerialLocally finishes the screen itself.
				deleteSerialLocally(value);
			}
		}
	}

	/**
	 * ORMLite's delete(T) matches on the id field, so the bean's id from the entry selects the
	 * row; the screen finishes even if the delete threw.
	 */
	private void deleteSerialLocally(AccountJournalChildItemDataEntity delEntry) {
		SerialDbHelper dbHelper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this, SerialDbHelper.class);
		serialDao = dbHelper.getSerialDao();
		SerialBean serialBean = new SerialBean();
		serialBean.setAmt(delEntry.getSerialAmt());
		serialBean.setCode_1(delEntry.getCtypeCd());
		serialBean.setCode_2(delEntry.getFtypeCd());
		serialBean.setRemarks(delEntry.getRemarks());
		serialBean.setMerchant_cd(ApplicationData.getInstance().member.getMchntCd());
		serialBean.setSerial_id(delEntry.getSerialCD());
		serialBean.setSerial_time(delEntry.getSerialTime());
		serialBean.setSerial_type(delEntry.getSerialType());
		serialBean.setId(delEntry.getId());
		try {
			serialDao.delete(serialBean);
		} catch (Exception e) {
			AppLog.debug("AccountJournalActivity", e.toString());
		}
		serialDao = null;
		SerialDbHelper.releaseHelper(dbHelper);
		finish();
	}
	
	//===============================录入备注=========================================
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A remarks result replaces both the field and the shown text.
		if (resultCode == RESULT_OK && requestCode == REMARKS_REQUEST_CODE){
			if(data.hasExtra(REMARKS_EXTRA_KEY)){
				remarks = data.getStringExtra(REMARKS_EXTRA_KEY);
				remarksText.setText(remarks + "");
			}
		} else if (requestCode == CATEGORY_REQUEST_CODE || requestCode == 0) {
			// A successful category result drops both cached category views so that the picker
			// below rebuilds them from current data.
			if (resultCode == RESULT_OK) {
				if (!resultChanged) resultChanged = true;
				incomeCitiesView = null;
				expenseCitiesView = null;
			}
			// The picker is shown for the category code whatever the result code is, then the
			// current direction's view supplies the selection applied to the form.
			showCategoryPicker(firstCategoryText, secondCategoryText, "");
			
			if(serialType.equals(SERIAL_TYPE_INCOME)){
				setCategories(
						incomeCitiesView.getCountryCode(), 
						incomeCitiesView.getCountryName(), 
						incomeCitiesView.getCityCode(), 
						incomeCitiesView.getCityName()
						);
			}else if(serialType.equals(SERIAL_TYPE_EXPENSE)){
				setCategories(
						expenseCitiesView.getCountryCode(), 
						expenseCitiesView.getCountryName(), 
						expenseCitiesView.getCityCode(), 
						expenseCitiesView.getCityName()
						);
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//页面切换动画
	@Override
	public void finish() {
		// The caller sees RESULT_OK only after a save, a delete or a successful category result.
		if (resultChanged) setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(com.talvatia.merchant.platform.R.anim.activity_left_in_animation, com.talvatia.merchant.platform.R.anim.activity_right_out_animation2);
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Every launch from this screen uses the same forward transition.
		super.startActivity(intent);
		overridePendingTransition(com.talvatia.merchant.platform.R.anim.activity_right_in_animation, com.talvatia.merchant.platform.R.anim.activity_left_out_animation);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(com.talvatia.merchant.platform.R.anim.activity_right_in_animation, com.talvatia.merchant.platform.R.anim.activity_left_out_animation);
	}

	//加载控件
	private void bindViews() {
		amountContainer = findViewById(com.talvatia.merchant.platform.R.id.account_billing_amt);
		categoryContainer = findViewById(com.talvatia.merchant.platform.R.id.account_billing_class);
		timeContainer = findViewById(com.talvatia.merchant.platform.R.id.account_billing_time);
		saveButton = (TextView)findViewById(com.talvatia.merchant.platform.R.id.account_billing_button);

		amountText = (TextView)findViewById(com.talvatia.merchant.platform.R.id.tv_account_billing_amt);
		firstCategoryText = (TextView)findViewById(com.talvatia.merchant.platform.R.id.tv_account_billing_ftype_cd);
		secondCategoryText = (TextView)findViewById(com.talvatia.merchant.platform.R.id.tv_account_billing_ctype_cd);
		timeText = (TextView)findViewById(com.talvatia.merchant.platform.R.id.tv_account_billing_time);
		remarksText = (TextView)findViewById(com.talvatia.merchant.platform.R.id.tv_account_billing_remarks);

		amountTitleText = (TextView)findViewById(com.talvatia.merchant.platform.R.id.account_billing_amt_title);

		clearRemarksButton =findViewById(com.talvatia.merchant.platform.R.id.delete_amount);
		againButton = (TextView)findViewById(com.talvatia.merchant.platform.R.id.account_billing_again_button);

		// 添加左按钮
		addLeftBackButton(this);
		// 绑定监听事件
		bindListeners();
	}
	
	private void bindListeners() {
		amountContainer.setOnClickListener(this);
		categoryContainer.setOnClickListener(this);
		timeContainer.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearRemarksButton.setOnClickListener(this);
		againButton.setOnClickListener(this);
		
		// 备注文本改变
		remarksText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)  {					    	
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// 改变添加 X
				if (CommonUtils.isNotBlank(remarksText.getText().toString())) {
					clearRemarksButton.setVisibility(View.VISIBLE);
				} else {
					clearRemarksButton.setVisibility(View.GONE);
				}
			}
		});
	}

}
