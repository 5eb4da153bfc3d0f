/*
 * Collects the criteria for a trading-record query (a start and end date, an optional trading
 * type, and an optional card number and mobile number) and starts the record-list screen with them
 * as intent extras. Each field is a view held by the activity, and the click handler sends taps to
 * the date pickers, the type dialog, the reset action and the query. The two date pickers share
 * buildDatePickerDialog and the pickedYear/Month/Day fields, and each picker fixes the opposite
 * date so the start is never later than the end. onCreate registers the activity with
 * ApplicationData so the detail screen can later finish it by its simple class name.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class VirtualCardQueryTradingActivity extends VirtualCardBaseActivity implements View.OnClickListener
{
	private ActionbarLeftRightButton backButton;
	private RelativeLayout startDateLayout;
	private RelativeLayout endDateLayout;
	private TextView startDateText;
	private TextView endDateText;
	private RelativeLayout typeLayout;
	private TextView typeText;
	private EditText cardNoEdit;
	private EditText mobileEdit;
	private TextView queryButton;
	private TextView resetButton;

	/**
	 * Empty means no type filter, and queryTrading then leaves the tranTp extra out; reset and the
	 * first dialog item both return it to empty.
	 */
	private String tradingTypeCode="";
	private String tradingTypeName="";
	/**
	 * Loaded in onCreate from the same array resource the type dialog lists, so a tapped index
	 * always lines up with a name here.
	 */
	private String[] tradingTypeNames;

	/**
	 * Shared by buildDatePickerDialog and its listener: the month is 0-based when it seeds the
	 * dialog and becomes 1-based once a date is set.
	 */
	private int pickedYear;
	private int pickedMonth;
	private int pickedDay;

	private void setupTitleBar()
	{
		setTitleText(getString(R.string.virtualcard_function_query_trading));
		StateListDrawable stateListDrawable = DrawableHelper.getInstance().createStateListDrawable(this, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title,R.drawable.btn_new_back_title);
		backButton = DrawableHelper.getInstance().createActionbarButton(this, stateListDrawable, getString(R.string.back));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				finish();
				
			}
		});
		this.addLeftActionButton(backButton);
	}
	
	
	private void initViews()
	{
		startDateLayout=(RelativeLayout) findViewById(R.id.start_date_layout);
		endDateLayout=(RelativeLayout) findViewById(R.id.end_date_layout);
		
		startDateText=(TextView) findViewById(R.id.start_date_txt);
		endDateText=(TextView) findViewById(R.id.end_date_txt);
		
		startDateLayout.setOnClickListener(this);
		endDateLayout.setOnClickListener(this);
		
		typeLayout=(RelativeLayout) findViewById(R.id.querytrading_type_layout);
		typeLayout.setOnClickListener(this);
		typeText=(TextView) findViewById(R.id.querytrading_type);
		
		
		cardNoEdit=(EditText) findViewById(R.id.querytrading_cardno_edit);
		CommonUtils.formatCardNumberInput(cardNoEdit);
		mobileEdit=(EditText) findViewById(R.id.querytrading_mobile_edit);
		
		queryButton=(TextView) findViewById(R.id.querytrading_query);
		resetButton=(TextView) findViewById(R.id.querytrading_reset);
		
		queryButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}
	
	
	private void showEndDatePicker()
	{
		try {
			// Seeds the dialog from the shown end date, parsed with the same dotted format the
			// listener writes, or from the server date when the field is blank; a parse failure
			// only prints the trace and no dialog opens.
			buildDatePickerDialog(CommonUtils.isNotBlank(endDateText.getText().toString())
					? AppConstants.DATE_FORMAT_DOTTED.parse(endDateText.getText().toString())
					: CommonUtils.getServerDate(this), new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					endDateText.setText(msg.obj.toString());
					// The zero-padded year.month.day text sorts the same as the dates, so plain
					// string comparison works; a blank start compares lower than any date, so it
					// stays blank.
					if(msg.obj.toString().compareTo(startDateText.getText().toString())<0)
					{
						startDateText.setText(msg.obj.toString());
					}
					
					return false;
				}
			}).show();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	private void showStartDatePicker()
	{
		try {
			buildDatePickerDialog(CommonUtils.isNotBlank(startDateText.getText().toString())
					? AppConstants.DATE_FORMAT_DOTTED.parse(startDateText.getText().toString())
					: CommonUtils.getServerDate(this), new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					startDateText.setText(msg.obj.toString());
					// If the end field is still blank, any date compares greater than the empty
					// string, so the end is filled with the same date as the start.
					if(msg.obj.toString().compareTo(endDateText.getText().toString())>0)
					{
						endDateText.setText(msg.obj.toString());
					}
					
					return false;
				}
			}).show();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	private void queryTrading()
	{
		String beginDateString=startDateText.getText().toString();
		String endDateString=endDateText.getText().toString();
		String cardNo=cardNoEdit.getText().toString().trim();
		String mobile=mobileEdit.getText().toString().trim();

		// Only one missing-date message shows per tap: start is checked before end, and no intent
		// is built unless both are set.
		if(!CommonUtils.isNotBlank(beginDateString))
		{
			showInfo("请选择起始日期");
		}
		else if(!CommonUtils.isNotBlank(endDateString))
		{
			showInfo("请选择结束日期");
		}
		else
		{
			// Implicit action, resolved to the record-list screen by the manifest; the dates go in
			// the dotted form shown on screen.
			Intent intent=new Intent("com.talvatia.wpb.action.VIRTUALCARD_CONSUMER_QUERY_TRADING_RECORD");
			intent.putExtra("startDt", beginDateString);
			intent.putExtra("endDt", endDateString);
			if(CommonUtils.isNotBlank(tradingTypeCode))
			{
				intent.putExtra("tranTp", tradingTypeCode);
			}
			// A mobile number that fails the isChinaMobile check is dropped silently, and the
			// query still runs without it.
			if(CommonUtils.isChinaMobile(mobile))
			{
				intent.putExtra("mobile", mobile);
			}
			if(CommonUtils.isNotBlank(cardNo))
			{
				intent.putExtra("cardNo", cardNo);
			}
			startActivity(intent);
		}
		
	}
	
	
	private void showTradingTypeDialog()
	{
		AlertDialog.Builder builder=null;
		if (Build.VERSION.SDK_INT >= 11) {
			builder = new AlertDialog.Builder(this,R.style.DatePickerDialog);
		}
		else {
			builder = new AlertDialog.Builder(this);
		}
		
		builder.setTitle("交易类型");
		builder.setNegativeButton("取消", null);
		builder.setItems(R.array.trading_type, new DialogInterface.OnClickListener() {
			

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Maps the tapped row position to the code the query sends; position 0 clears the
				// filter, and the order must match the trading_type array resource.
				switch (which)
				{
				case 0:
					tradingTypeCode="";
					break;
				case 1:
					tradingTypeCode="19";
					break;
				case 2:
					tradingTypeCode="20";
					break;
				case 3:
					tradingTypeCode="31";
					break;
				case 4:
					tradingTypeCode="32";
					break;
				case 5:
					tradingTypeCode="16";
					break;
				case 6:
					tradingTypeCode="17";
					break;
				case 7:
					tradingTypeCode="24";
					break;
				case 8:
					tradingTypeCode="25";
					break;
				case 9:
					tradingTypeCode="72";
					break;
				case 10:
					tradingTypeCode="2";
					break;
				case 11:
					tradingTypeCode="3";
					break;

				default:
					break;
				}
				
				tradingTypeName=tradingTypeNames[which];
				typeText.setText(tradingTypeName);
				
			}
		});
		
		
		// The window only exists once builder.show() has run, so sizing has to come after it; for
		// example, a 1920-pixel-high screen gives a height of int(1536.0) = 1536 pixels.
		AlertDialog alertDialog = builder.show();
		Window window=alertDialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER_VERTICAL);
		layoutParams.width = (this.getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(this, 20.0F));
		layoutParams.height =  (int) (this.getResources().getDisplayMetrics().heightPixels * 0.8);
		window.setAttributes(layoutParams);
	}
	
	
	/**
	 * Builds but does not show the dialog, and callers call show(). The chosen date reaches the
	 * caller as a Message whose obj is the formatted string, passed synchronously through
	 * callback.handleMessage.
	 */
	private Dialog buildDatePickerDialog(Date initDate, final Handler.Callback callback) {
		Calendar c = Calendar.getInstance();
		c.setTime(initDate);
		pickedYear = c.get(Calendar.YEAR);
		pickedMonth = c.get(Calendar.MONTH);
		pickedDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				pickedYear = year;
				String monthString=null;
				String dayString=null;
				// Pads to two digits: monthOfYear 8 becomes month 9, written "09", while
				// monthOfYear 9 becomes "10"; days below 10 are padded the same way, so day 5
				// becomes "05".
				if(monthOfYear<=8)
				{
					pickedMonth = monthOfYear+1;
					monthString="0"+pickedMonth;
				}
				else
				{
					pickedMonth = monthOfYear+1;
					monthString=String.valueOf(pickedMonth);
				}

				if(dayOfMonth<=9)
				{
					pickedDay = dayOfMonth;
					dayString="0"+pickedDay;
				}
				else
				{
					pickedDay = dayOfMonth;
					dayString=String.valueOf(pickedDay);
				}
				pickedDay = dayOfMonth;
				String dateString = String.valueOf(pickedYear) + "." + monthString + "."
						+ dayString;
				Message msg = new Message();
				msg.obj = dateString;
				callback.handleMessage(msg);
			}
		};
		// Below API 11 the themed constructor is not used, so the dialog falls back to the default
		// theme.
		if (Build.VERSION.SDK_INT >= 11) {
			return new DatePickerDialog(this, R.style.DatePickerDialog,
					onDateSetListener, pickedYear, pickedMonth, pickedDay);
		} else {
			return new DatePickerDialog(this, onDateSetListener, pickedYear,
					pickedMonth, pickedDay);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.start_date_layout:
			showStartDatePicker();
			break;
		case R.id.end_date_layout:
			showEndDatePicker();
			break;
		case R.id.querytrading_type_layout:
			showTradingTypeDialog();
			break;
		// Restores the placeholder label and clears every criterion, including the type code, so
		// the next query carries no stale tranTp.
		case R.id.querytrading_reset:
			typeText.setText("请选择交易类型");
			tradingTypeCode="";
			tradingTypeName="";
			startDateText.setText("");
			endDateText.setText("");
			cardNoEdit.setText("");
			mobileEdit.setText("");
			break;

		case R.id.querytrading_query:
			queryTrading();
			break;

		default:
			break;
		}
		
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Registered before anything else so that VirtualCardQueryTradingDetailActivity can close
		// this screen through finishActivity.
		ApplicationData.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		tradingTypeNames=getResources().getStringArray(R.array.trading_type);
		// The layout must be set before initViews, because findViewById returns null without it.
		setContentView(R.layout.activity_virtualcard_querytrading_main);
		setupTitleBar();
		initViews();
	}
}
