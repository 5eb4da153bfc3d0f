/*
 * Shows an unsettled-account reminder form with merchant details, an amount, a phone number, and a
 * start and end date. The date fields cannot be typed into. Both start at the server date and
 * change only through a DatePickerDialog opened on click. The picker opens at the field's current
 * date, and its result comes back through a Handler.Callback as a dotted year.month.day string,
 * which is written into the same field. The action bar listener is registered so that an action
 * item with id 1 closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class NotAccountRemindActivity extends ActionBarActivity implements  View.OnClickListener, ActionBarActivity.ActionItemListener {

	private EditText startDateInput;
	private EditText endDateInput;

	private TextView mchntCodeView;

	private TextView mchntNameView;

	private TextView numberView;

	private TextView billingView;

	private TextView bankCardView;

	private EditText moneyInput;

	private EditText phoneInput;

	private final int finishActionId = 1;
	private final int modeTwo = 2;

	private void initListeners() {
		startDateInput.setOnClickListener(this);
		endDateInput.setOnClickListener(this);
	}

	private void registerActionListener() {
		this.setActionItemListener(this);
	}

	private void initViews() {
		setTitleText(getString(R.string.not_account_title));
		moneyInput = (EditText) findViewById(R.id.money);
		phoneInput = (EditText) findViewById(R.id.account_phone);
		startDateInput = (EditText) findViewById(R.id.account_startdate);
		endDateInput = (EditText) findViewById(R.id.account_enddate);
		mchntCodeView = (TextView) findViewById(R.id.account_mchntcd);
		mchntNameView = (TextView) findViewById(R.id.account_mchntname);
		billingView = (TextView) findViewById(R.id.account_billing);
		numberView = (TextView) findViewById(R.id.account_number);
		bankCardView = (TextView) findViewById(R.id.account_bank_card);
		addLeftBackButton(this);
        addRightTextButton(this, "反馈", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
	}

	private void setDefaultDates() {
		// The default comes from CommonUtils.getServerTimeDate and is formatted with the same
		// dotted format that showDatePicker parses back.
		Date date = CommonUtils.getServerTimeDate(this);
		String formatDate = AppConstants.DATE_FORMAT_DOTTED.format(date);
		if (startDateInput != null) {
			// TYPE_NULL stops keyboard editing, so the text changes only through the picker.
			startDateInput.setInputType(InputType.TYPE_NULL);
			startDateInput.setText(formatDate);
		}
		if (endDateInput != null) {
			endDateInput.setInputType(InputType.TYPE_NULL);
			endDateInput.setText(formatDate);
		}

	}

	private void showDatePicker(final EditText input) {
		Date defaultDate;
		try {
			// A non-blank field is parsed with the dotted format, so the picker reopens on the
			// chosen day, while a blank field falls back to the server date. If parsing throws,
			// the stack trace is printed and no picker opens.
			defaultDate = CommonUtils.isNotBlank(input.getText().toString()) ? AppConstants.DATE_FORMAT_DOTTED
					.parse(input.getText().toString()) : CommonUtils
					.getServerTimeDate(this);
			createDatePicker(defaultDate, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					// The picked string replaces the field's text, and the callback returns false.
					input.setText(message.obj.toString());
					if (message.obj.toString().compareTo(
							input.getText().toString()) > 0) {
						input.setText(message.obj.toString());
					}
					return false;
				}
			}).show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hold the picker's date; each time a dialog is built they are reset from the default date.
	 */
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	protected Dialog createDatePicker(Date defaultDate,
			final Handler.Callback callback) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(defaultDate);
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
		// through unchanged.
		selectedYear = calendar.get(Calendar.YEAR);
		selectedMonth = calendar.get(Calendar.MONTH);
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String dateString, monthString, dayString;
				selectedYear = year;
				// onDateSet delivers a zero-based month, so one is added and single digits are
				// padded. For example, monthOfYear 2 and dayOfMonth 5 become "03" and "05", while
				// monthOfYear 10 and dayOfMonth 21 become "11" and "21".
				if (monthOfYear <= 8) {
					selectedMonth = monthOfYear + 1;
					monthString = "0" + selectedMonth;
				} else {
					selectedMonth = monthOfYear + 1;
					monthString = String.valueOf(selectedMonth);
				}
				if (dayOfMonth <= 9) {
					selectedDay = dayOfMonth;
					dayString = "0" + selectedDay;
				} else {
					selectedDay = dayOfMonth;
					dayString = String.valueOf(selectedDay);
				}
				selectedDay = dayOfMonth;
				dateString = String.valueOf(selectedYear) + "." + monthString
						+ "." + dayString;
				// The string is passed synchronously to the callback as message.obj, so callers
				// read obj as the formatted date.
				Message message = new Message();
				message.obj = dateString;
				callback.handleMessage(message);
			}
		};
		return new DatePickerDialog(this, dateSetListener, selectedYear,
				selectedMonth, selectedDay);
	}

	@Override
	public void onItemClick(View view, ActionItem actionItem) {
		// Only action id 1 has an effect; id 2 is matched and ignored.
		switch (actionItem.getActionId()) {
		case modeTwo:
			break;
		case finishActionId:
			finish();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks that CommonUtils.isRapidClick reports as too soon after the last one are dropped,
		// so one burst of taps does not open several pickers.
		if (CommonUtils.isRapidClick()){
			return;
		}
		if (v == startDateInput) {
			showDatePicker(startDateInput);
		} else if (v == endDateInput) {
			showDatePicker(endDateInput);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_account_remind);
		registerActionListener();
		initViews();
		initListeners();
		// setDefaultDates runs last because it writes into the date fields that initViews looks
		// up.
		setDefaultDates();

	}
}
