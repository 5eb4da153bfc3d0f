/*
 * Collects a merchant's answers to a financing survey and submits them. Five fields open
 * single-choice PopupMenus whose items come from string-array resources. The property-type field
 * opens a MultiSelectPopupWindow, which also builds houseTypeCodes. Each choice writes its label
 * into the field's TextView, then rechecks isFormFilled to enable or disable the submit button. On
 * submit, buildRequest turns each displayed label back into a code through the matching to…Code
 * method and sends an AddSurveyRequest; success closes the page and failures show a message. The
 * on-screen back button, action id 1 and the hardware back key all launch the FINANCE action with
 * CLEAR_TOP and then finish.
 */
package com.talvatia.merchant.platform.ui.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.request.finance.AddSurveyRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.finance.AddSurveyRequestEntity;
import com.talvatia.merchant.platform.entity.finance.AddSurveyResponseEntity;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.MultiSelectPopupWindow;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户调查
 */
public class FinanceCusSurveyActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    private final int requestType = 1;

    /**
     * Set from the success message just before the page finishes.
     */
    private AddSurveyResponseEntity surveyResponse;

    /**
     * Filled by loadStringArrays. A menu position indexes its array directly. The same labels are
     * later matched against the literals in the to…Code methods, so a resource string that differs
     * from those literals turns into a null code.
     */
    private String[] operatePeriods;
    private String[] storeRents;
    private String[] propertyTypes;
    private String[] creditRecords;
    private String[] financeAmounts;
    private String[] financeMaturities;

    private TextView operateYearsView;
    private TextView storeRentView;
    private TextView houseTypeView;
    private TextView creditRecordView;
    private TextView financeAmountView;
    private TextView financeMaturityView;
    private Button submitButton;

    private MultiSelectPopupWindow propertyDialog;

    private PopupMenu operatePeriodMenu;
    private PopupMenu storeRentMenu;
    private PopupMenu creditRecordMenu;
    private PopupMenu financeAmountMenu;
    private PopupMenu financeMaturityMenu;
    private PopupMenu houseTypeMenu;
    
    private List<String> propertyNames;
    /**
     * A comma-terminated list of property codes, such as "2,4,". It is rebuilt each time the
     * property dialog's listener fires, and it is null until that first happens.
     */
    StringBuffer houseTypeCodes;
    String selectionText;
    /**
     * Each index stays -1 until the matching menu reports a selection; the index is used only to
     * look up the label to display.
     */
    private int operatePeriodIndex = -1;
    private int storeRentIndex = -1;
    private int creditRecordIndex = -1;
    private int financeAmountIndex = -1;
    private int financeMaturityIndex = -1;

    private void bindListeners() {
    	setActionItemListener(this);
    	
        operateYearsView.setOnClickListener(this);
        storeRentView.setOnClickListener(this);
        houseTypeView.setOnClickListener(this);
        creditRecordView.setOnClickListener(this);
        financeAmountView.setOnClickListener(this);
        financeMaturityView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void showPropertyDialog() {
    	propertyDialog.setTitle("房产类型");
    	// Opens the dialog built once in createPropertyDialog; its listener, not this method,
    	// writes the chosen names and codes.
    	propertyDialog.show(true, 0, houseTypeView);
	}

    
    private void showOperatePeriodMenu() {
        PopupMenu.ActionSheetListener operatePeriodSelectListener = new PopupMenu.ActionSheetListener() {

            @Override
            public void onItemSelected(MenuItem item, int position) {
                // The position maps straight onto operatePeriods because the items below are added
                // in array order.
                operatePeriodIndex = position;
                operateYearsView.setText(operatePeriods[operatePeriodIndex]);
                
                // The check reads the TextViews, so it must come after the new text is set.
                if (isFormFilled()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        // The menu is created on first use and then reused. clearItems before re-adding keeps
        // items from piling up on each opening.
        if (null == operatePeriodMenu) {
            operatePeriodMenu = new PopupMenu(this);
        }

        int operatePeriodLength = operatePeriods.length;
        operatePeriodMenu.clearItems();
        for (int i = 0; i < operatePeriodLength; i++) {
            operatePeriodMenu.addItem(new MenuItem(0, operatePeriods[i], 0, null, null));
        }

        // A fresh listener is attached on every opening and replaces the previous one.
        operatePeriodMenu.setActionSheetListener(operatePeriodSelectListener);
        operatePeriodMenu.setTitle("店铺已经经营年限");
        operatePeriodMenu.show();
    }

    private void showStoreRentMenu() {
        PopupMenu.ActionSheetListener storeRentSelectListener = new PopupMenu.ActionSheetListener() {

            @Override
            public void onItemSelected(MenuItem item, int position) {
                // Same pattern as the operating-period menu: the position indexes storeRents, then
                // the submit button's state is recomputed.
                storeRentIndex = position;
                storeRentView.setText(storeRents[storeRentIndex]);
                
                if (isFormFilled()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        if (null == storeRentMenu) {
            storeRentMenu = new PopupMenu(this);
        }

        // Store-rent labels are re-added from storeRents on every opening.
        int storeRentLength = storeRents.length;
        storeRentMenu.clearItems();
        for (int i = 0; i < storeRentLength; i++) {
            storeRentMenu.addItem(new MenuItem(0, storeRents[i], 0, null, null));
        }

        storeRentMenu.setActionSheetListener(storeRentSelectListener);
        storeRentMenu.setTitle("店铺租金");
        storeRentMenu.show();
    }

    private void showCreditRecordMenu() {
        PopupMenu.ActionSheetListener creditRecordSelectListener = new PopupMenu.ActionSheetListener() {

            @Override
            public void onItemSelected(MenuItem item, int position) {
                // The position indexes creditRecords, whose labels must match toCreditRecordCode's
                // literals, including the long overdue description.
                creditRecordIndex = position;
                creditRecordView.setText(creditRecords[creditRecordIndex]);
                if (isFormFilled()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        if (null == creditRecordMenu) {
            creditRecordMenu = new PopupMenu(this);
        }

        int creditRecordLength = creditRecords.length;
        creditRecordMenu.clearItems();
        for (int i = 0; i < creditRecordLength; i++) {
            creditRecordMenu.addItem(new MenuItem(0, creditRecords[i], 0, null, null));
        }

        creditRecordMenu.setActionSheetListener(creditRecordSelectListener);
        creditRecordMenu.setTitle("两年内信用记录");
        creditRecordMenu.show();
    }

    private void showFinanceAmountMenu() {
        PopupMenu.ActionSheetListener financeAmountSelectListener = new PopupMenu.ActionSheetListener() {

            @Override
            public void onItemSelected(MenuItem item, int position) {
                // The position indexes financeAmounts; the displayed label is what
                // toFinanceAmountCode later matches.
                financeAmountIndex = position;
                financeAmountView.setText(financeAmounts[financeAmountIndex]);
                if (isFormFilled()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        if (null == financeAmountMenu) {
            financeAmountMenu = new PopupMenu(this);
        }

        int financeAmountLength = financeAmounts.length;
        financeAmountMenu.clearItems();
        for (int i = 0; i < financeAmountLength; i++) {
            financeAmountMenu.addItem(new MenuItem(0, financeAmounts[i], 0, null, null));
        }

        financeAmountMenu.setActionSheetListener(financeAmountSelectListener);
        financeAmountMenu.setTitle("期望融资金额");
        financeAmountMenu.show();
    }

    private void showFinanceMaturityMenu() {
        PopupMenu.ActionSheetListener financeMaturitySelectListener = new PopupMenu.ActionSheetListener() {

            @Override
            public void onItemSelected(MenuItem item, int position) {
                // The position indexes financeMaturities, and the label shown becomes the input to
                // toFinanceMaturityCode.
                financeMaturityIndex = position;
                financeMaturityView.setText(financeMaturities[financeMaturityIndex]);
                if (isFormFilled()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        };

        if (null == financeMaturityMenu) {
            financeMaturityMenu = new PopupMenu(this);
        }

        int financeMaturityLength = financeMaturities.length;
        financeMaturityMenu.clearItems();
        for (int i = 0; i < financeMaturityLength; i++) {
            financeMaturityMenu.addItem(new MenuItem(0, financeMaturities[i], 0, null, null));
        }

        financeMaturityMenu.setActionSheetListener(financeMaturitySelectListener);
        financeMaturityMenu.setTitle("期望融资期限");
        financeMaturityMenu.show();
    }

    
    private void submitSurvey() {
        // The progress dialog stays up until the handler's dismissAllDialogs runs.
        showProgress("正在提交调查表", true);
            // The handler is given the application's main looper; the request is built by
            // buildRequest at this point, from whatever the fields show.
            new AddSurveyRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {

                @Override
                public void dispatchMessage(Message msg) {
                    dismissAllDialogs();
                    switch (msg.what) {
                        case AppConstants.MSG_SUCCESS:
                        	surveyResponse = (AddSurveyResponseEntity) msg.obj;
                        	// On success the page just finishes, unlike the back paths, which
                        	// first launch the FINANCE action.
                        	finish();
                            break;
                        case AppConstants.MSG_CONN_ERROR:
                            showInfo("网络连接失败，请稍候再试！");
                            break;
                        case AppConstants.MSG_TIMEOUT:
                            showInfo("网络连接超时，请重试！");
                            break;
                        case AppConstants.MSG_DATA_ERROR:
                            // The server text, taken from msg.obj by concatenation, is preferred
                            // when non-blank; otherwise the upload_lose resource is shown.
                            if (msg.obj != null && CommonUtils.isNotBlank("" + msg.obj)) {
                                showInfo("" + msg.obj);
                            } else {
                                showInfo(getText(R.string.upload_lose).toString());
                            }
                            break;
                        default:
                            showInfo("网络连接异常，请稍候再试！");
                            break;
                    }
                    super.dispatchMessage(msg);
                }

                @Override
                public void onLoginTimeOut() {
                    showLoginTimeoutNow();
                    super.onLoginTimeOut();
                }

            }, buildRequest()).start();
    }

    private boolean isFormFilled() {
        // The form counts as complete only when all six TextViews hold non-blank text. Nothing
        // else is checked, so the selection indexes play no part.
        if (CommonUtils.isNotBlank(creditRecordView.getText().toString())
                && CommonUtils.isNotBlank(financeAmountView.getText().toString())
                && CommonUtils.isNotBlank(financeMaturityView.getText().toString())
                && CommonUtils.isNotBlank(houseTypeView.getText().toString())
                && CommonUtils.isNotBlank(operateYearsView.getText().toString())
                && CommonUtils.isNotBlank(storeRentView.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    private AddSurveyRequestEntity buildRequest() {

        AddSurveyRequestEntity request = new AddSurveyRequestEntity();
        // Each field's label is mapped back to its code; a label that matches none of the literals
        // yields null.
        request.setCreditRctTwoYears(toCreditRecordCode(creditRecordView.getText().toString()));
        request.setFinanceAmountExpect(toFinanceAmountCode(financeAmountView.getText().toString()));
        request.setFinancePeriodExpect(toFinanceMaturityCode(financeMaturityView.getText().toString()));
        // 去掉末尾的逗号
        request.setHouseType(houseTypeCodes.toString().trim().substring(0, houseTypeCodes.length()-1));
        request.setStoreOperateYears(toOperateYearsCode(operateYearsView.getText().toString()));
        request.setStoreRent(toStoreRentCode(storeRentView.getText().toString()));
        return request;
    }

    private String toOperateYearsCode(String operateYears) {
        String operateYearsCode = null;

        // Maps four labels to "01", "03", "05" and "07"; any other text returns null.
        if (operateYears.equals("半年以内")) {
            operateYearsCode = "01";
        } else if (operateYears.equals("一年以内")) {
            operateYearsCode = "03";
        } else if (operateYears.equals("两年以内")) {
            operateYearsCode = "05";
        } else if (operateYears.equals("两年以上")) {
            operateYearsCode = "07";
        }
        return operateYearsCode;
    }

    private String toStoreRentCode(String storeRent) {
        String storeRentCode = null;

        // Maps six labels to the odd codes "01" through "11"; unmatched text returns null.
        if (storeRent.equals("1000以内")) {
            storeRentCode = "01";
        } else if (storeRent.equals("1000-3000（含）")) {
            storeRentCode = "03";
        } else if (storeRent.equals("3000-5000（含）")) {
            storeRentCode = "05";
        } else if (storeRent.equals("5000-10000（含）")) {
            storeRentCode = "07";
        } else if (storeRent.equals("10000以上")) {
            storeRentCode = "09";
        } else if (storeRent.equals("自由物业")) {
            storeRentCode = "11";
        }
        return storeRentCode;
    }

    private String toCreditRecordCode(String creditRecord) {
        String creditRecordCode = null;

        // Maps four labels to "01"–"07" by twos. The last label must match the full parenthesised
        // text exactly.
        if (creditRecord.equals("无信用记录")) {
            creditRecordCode = "01";
        } else if (creditRecord.equals("信用记录良好")) {
            creditRecordCode = "03";
        } else if (creditRecord.equals("有少数逾期")) {
            creditRecordCode = "05";
        } else if (creditRecord.equals("长期多次逾期（逾期超过90天或半年内逾期60天、多次逾期30天）")) {
            creditRecordCode = "07";
        }

        return creditRecordCode;
    }

    private String toFinanceAmountCode(String financeAmount) {
        String financeAmountCode = null;

        // Maps six labels to "01", "02", "03", "05", "07" and "09", in that order; unmatched text
        // returns null.
        if (financeAmount.equals("3万以下")) {
            financeAmountCode = "01";
        } else if (financeAmount.equals("3-5万（含）")) {
            financeAmountCode = "02";
        } else if (financeAmount.equals("5-8万（含）")) {
            financeAmountCode = "03";
        } else if (financeAmount.equals("8-15万（含）")) {
            financeAmountCode = "05";
        } else if (financeAmount.equals("15-30万（含）")) {
            financeAmountCode = "07";
        } else if (financeAmount.equals("30万以上（含）")) {
            financeAmountCode = "09";
        }
        return financeAmountCode;
    }

    private String toFinanceMaturityCode(String financeMaturity) {
        String financeMaturityCode = null;
        // Maps six month labels to "01"–"11" by twos; unmatched text returns null.
        if (financeMaturity.equals("1个月")) {
            financeMaturityCode = "01";
        } else if (financeMaturity.equals("3个月")) {
            financeMaturityCode = "03";
        } else if (financeMaturity.equals("6个月")) {
            financeMaturityCode = "05";
        } else if (financeMaturity.equals("12个月")) {
            financeMaturityCode = "07";
        } else if (financeMaturity.equals("24个月")) {
            financeMaturityCode = "09";
        } else if (financeMaturity.equals("36个月")) {
            financeMaturityCode = "11";
        }
        return financeMaturityCode;
    }

    private void initViews() {
    	
    	setTitleText("客户调查");
    	// The on-screen back button takes the same exit as the hardware back key and action id 1:
    	// launch FINANCE with CLEAR_TOP, then finish.
    	addLeftBackButton(this, "返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//触发返回
				Intent intent = new Intent("com.talvatia.wpb.action.FINANCE");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			}
		});
    	
        // These fields are used by loadStringArrays' consumers, the dialog and bindListeners, so
        // they must be looked up before any of those run.
        operateYearsView = (TextView) findViewById(R.id.nx_content);
        storeRentView = (TextView) findViewById(R.id.zj_content);
        houseTypeView = (TextView) findViewById(R.id.type_content);
        creditRecordView = (TextView) findViewById(R.id.xyju_content);
        financeAmountView = (TextView) findViewById(R.id.rzje_content);
        financeMaturityView = (TextView) findViewById(R.id.rzqx_content);
        submitButton = (Button) findViewById(R.id.but_submit);
    }

	private String toPropertyTypeCode(String houseType) {
    	String houseTypeCode = null;
    	// Property types map to the one-digit codes "1"–"5", unlike the two-digit codes of the
    	// other fields; an unknown name yields null, which is appended as "null,".
    	if(houseType.equals("无房产")){
    		houseTypeCode = "1";
    	}else if(houseType.equals("商品住宅")){
    		houseTypeCode = "2";
    	}else if(houseType.equals("商铺")){
    		houseTypeCode = "3";
    	}else if(houseType.equals("办公楼")){
    		houseTypeCode = "4";
    	}else if(houseType.equals("厂房")){
    		houseTypeCode = "5";
    	}
    	return houseTypeCode;
	}

	private void loadStringArrays() {
        // Read from resources on each creation. Their strings must equal the literals used by the
        // to…Code methods.
        operatePeriods = getResources().getStringArray(R.array.finance_survey_operation_period);
        storeRents = getResources().getStringArray(R.array.finance_survey_store_rent);
        propertyTypes = getResources().getStringArray(R.array.finance_survey_property_type);
        creditRecords = getResources().getStringArray(R.array.finance_survey_credit_record);
        financeAmounts = getResources().getStringArray(R.array.finance_survey_finance_amount);
        financeMaturities = getResources().getStringArray(R.array.finance_survey_finance_maturity);
    }
	
    public void initPropertyDialog(){
    	propertyNames=new ArrayList<String>();
    	// A new array defaults to all false, so the dialog starts with nothing selected.
    	boolean[] itemClickArray =new  boolean[propertyTypes.length];
    	// propertyNames keeps propertyTypes' order, so selected state i always corresponds to
    	// propertyNames.get(i).
    	for(int i=0; i<propertyTypes.length;i++){
        	propertyNames.add(propertyTypes[i]);
    	}
    	createPropertyDialog(itemClickArray);
    }

    @Override
    public void onItemClick(View view, ActionItem item) {
        switch (item.getActionId()) {
            case 1:
            	// Action id 1 leaves the page the same way the back button does.
            	Intent intent = new Intent("com.talvatia.wpb.action.FINANCE");
            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(intent);
            	finish();
            	break;
        }
    }
    
    
    public void createPropertyDialog(boolean[] itemClickArray){

		propertyDialog = new MultiSelectPopupWindow(this, houseTypeView,propertyNames, itemClickArray );
		propertyDialog.setExternalClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog's selected states are read each time this listener fires.
				boolean states[] = propertyDialog.getSelectedStates();
				int count = states.length;
				StringBuffer sb =new StringBuffer();
				// Both buffers are rebuilt from scratch, so names that were unticked drop out. For
				// example, if only the names "商品住宅" and "办公楼" are ticked, the field shows
				// "商品住宅,办公楼," and the codes are "2,4,".
				houseTypeCodes = new StringBuffer();
				  // 检查所有项是否被选中     
	            for (int i = 0; i < count; i++)     
	            {     
	                if (states[i])     
	                { 
	                	sb.append(propertyNames.get(i) + ",");
	                	houseTypeCodes.append(toPropertyTypeCode(propertyNames.get(i)) + ",");
	                	// The submit state is rechecked only for ticked items. It also runs before
	                	// houseTypeView gets its new text below, so this check still sees the
	                	// previous text.
	                	if (isFormFilled()) {
	                        submitButton.setEnabled(true);
	                    } else {
	                        submitButton.setEnabled(false);
	                    }
	                	
	                }     
	            } 
	     
				// The displayed text keeps its trailing comma. With nothing ticked it becomes
				// empty, which makes isFormFilled fail.
				houseTypeView.setText(sb.toString());
			}
		});
	
	}

	@Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view with each stored field.
        if (v == operateYearsView) {
            showOperatePeriodMenu();
        } else if (v == storeRentView) {
            showStoreRentMenu();
        } else if (v == houseTypeView) {
            showPropertyDialog();
        } else if (v == creditRecordView) {
            showCreditRecordMenu();
        } else if (v == financeAmountView) {
            showFinanceAmountMenu();
        } else if (v == financeMaturityView) {
            showFinanceMaturityMenu();
        } else if (v == submitButton) {
            // Submission is checked again here, so a tap on the button never sends an incomplete
            // form.
            if (isFormFilled()) {
                submitSurvey();
            } else {
                showInfo("您有未填写的内容，请补充完整再提交");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_cus_survey);
        // This notice is shown every time the activity is created, before any view is set up.
        showInfo("您还没有填写客户调配表！");
        // initViews must come before initPropertyDialog because the property dialog is built with
        // houseTypeView. loadStringArrays must also come first, for propertyTypes. bindListeners
        // comes last because it needs every view.
        initViews();
        loadStringArrays();
        initPropertyDialog();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the base class's teardown.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and, like the other exits, launches the finance action with
            // CLEAR_TOP and then calls finish(), so this page closes whether or not the finance
            // target is already below it in the task.
            Intent intent = new Intent("com.talvatia.wpb.action.FINANCE");
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
    
}
