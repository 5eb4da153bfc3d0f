/*
 * Builds a horizontal form row in code: a fixed-width title, a 2 px divider, and a weighted button
 * that holds a date. Tapping the button turns its text into a Date, or uses the server time when
 * the text is empty. It then opens a DatePickerDialog set to that date and writes the chosen day
 * back as yyyy年MM月dd日 through a Handler.Callback. The context must be an Activity, because both
 * child views are inflated through its LayoutInflater.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间选项组件
 */
public class DateInfoPanel extends LinearLayout implements View.OnClickListener {
	private Context context;

	private TextView titleView;
	private Button valueButton;
	/**
	 * Set to the dialog's starting date when it is created, then overwritten with the picked
	 * values. The month field is zero-based at first and one-based after a pick.
	 */
	private int year, month, day;

	public DateInfoPanel(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public DateInfoPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_huge);
		int paddingSmall = getContext().getResources().getDimensionPixelSize(R.dimen.margin_nomal);
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.line_item_height_small);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		this.setLayoutParams(params);
		this.setPadding(padding, 0, paddingSmall, 0);
		this.setOrientation(HORIZONTAL);

		titleView = createTitleView();
		addView(titleView);

		this.addView(createDivider());

		valueButton = createValueButton();
		this.addView(valueButton);
		
		valueButton.setOnClickListener(this);
	}

	/**
	 * The Calendar fields give a zero-based month, which is what DatePickerDialog expects as its
	 * starting value.
	 */
	protected Dialog createDatePickerDialog(Date date, final Handler.Callback callback) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int y, int m, int d) {
				year = y;
				String month_str;
				// The picker month is zero-based: m = 8 becomes "09" and m = 9 becomes "10". Days
				// 1 to 9 are padded the same way, so 5 becomes "05".
				if (m <= 8) {
					month = m + 1;
					month_str = "0" + month;
				} else {
					month = m + 1;
					month_str = month + "";
				}
				String day_str;
				if (d <= 9) {
					day = d;
					day_str = "0" + day;
				} else {
					day = d;
					day_str = day + "";
				}
				day = d;
				String time = String.valueOf(year) + "年" + month_str + "月" + day_str + "日";

				// The formatted text goes back in Message.obj, and the callback in onClick copies
				// it into the button.
				Message message = new Message();
				message.obj = time;

				callback.handleMessage(message);
			}
		}, year, month, day);
	}

	public String getValue() {
		return valueButton != null ? this.valueButton.getText().toString() : "";
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setValueClickable(boolean clickable){
		// Throws if called before the button exists. initViews creates it in both constructors.
		this.valueButton.setClickable(clickable);
	}
	protected TextView createTitleView() {
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		// Inflated with a null parent, so the layout params set below are the only ones it gets.
		TextView topicView = (TextView) ((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.widget_editinfo_topic_textview, null);
		LayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(
				R.dimen.editinfo_item_leftwidth), LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, padding, 0, padding);
		topicView.setLayoutParams(layoutParams);
		topicView.setGravity(Gravity.CENTER_VERTICAL);
		
		return topicView;
	}

	public void setValue(String value) {
		if (valueButton != null && value != null) {
			valueButton.setText(value);
		}
	}

	protected TextView createDivider() {
		TextView view = new TextView(getContext());
		LayoutParams layoutParams = new LayoutParams(2, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(getContext().getResources().getColor(R.color.grey_light));
		return view;
	}

	protected Button createValueButton() {
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		Button button = (Button) ((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.widget_spinner_button, null);
		
		// Width 0 with weight 4, so the button fills the space left after the fixed-width title
		// and the divider.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 4);
		layoutParams.setMargins(0, padding, 0, padding);
		button.setLayoutParams(layoutParams);
		
		return button;
	}
	
	@Override
	public void onClick(View v) {
		try {
			String txt = valueButton.getText().toString();
			// Non-empty text must match AppConstants.DATE_FORMAT_CHINESE. If it does not, the
			// ParseException is printed and no dialog opens.
			Date date = "".equals(txt) ? CommonUtils.getServerTimeDate(context) : AppConstants.DATE_FORMAT_CHINESE.parse(valueButton.getText().toString());

			createDatePickerDialog(date, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					valueButton.setText(message.obj.toString());
					return false;
				}
			}).show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
