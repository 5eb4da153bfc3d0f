/*
 * Shows one trading record as a vertical list of icon, label and value rows, built in code inside
 * the layout's scrolling LinearLayout. onCreate reads the record, the holder's name and the mobile
 * number from the intent extras before it builds the rows, and populateRows skips every row when
 * no record was passed. A final button closes this screen together with the query form and the
 * record list, using the names those activities registered with ApplicationData.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.virtualcard.TradingInfo;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

public class VirtualCardQueryTradingDetailActivity extends VirtualCardBaseActivity
{
	private ActionbarLeftRightButton leftButton;
	private ScrollView scrollView;
	private LinearLayout detailLayout;
	
	/**
	 * Null when the "Trading" extra is missing; fillDetails then adds no rows, and only the button
	 * appears.
	 */
	private TradingInfo tradingInfo;
	private String realName;
	private String mobile;
	
	
	
	
	private void readIntentExtras()
	{
		if(getIntent().hasExtra("Trading"))
		{
			tradingInfo=(TradingInfo) getIntent().getSerializableExtra("Trading");
		}
		if(getIntent().hasExtra("realName"))
		{
			realName=getIntent().getStringExtra("realName");
		}
		if(getIntent().hasExtra("mobile"))
		{
			mobile=getIntent().getStringExtra("mobile");
		}
	}
	
	
	private void setupTitleBar() {
		this.setTitleText(this.getString(R.string.trading_detail));
		StateListDrawable stateListDrawable = DrawableHelper.getInstance().createStateListDrawable(this, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,R.drawable.btn_new_back_title);
		leftButton = DrawableHelper.getInstance().createActionbarButton(this, stateListDrawable, this.getString(R.string.back));

		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addLeftActionButton(leftButton);
	}
	
	
	private void findViews()
	{
		scrollView=(ScrollView) findViewById(R.id.trading_detail_scroll);
		detailLayout=(LinearLayout) findViewById(R.id.trading_detail_linear);
	}
	
	private void fillDetails()
	{	
		// populateRows reads tradingInfo getters without null checks, so this guard must stay in
		// front of it.
		if(tradingInfo!=null)
		{
			populateRows(this,scrollView,detailLayout);
		}
	}
	
	/**
	 * Called after fillDetails, so the button comes below every row; its top margin is half of the
	 * 30dp side margin.
	 */
	private void addEnterButton()
	{
		LinearLayout.LayoutParams layoutParams = null;
		int margin = CommonUtils.dpToPx(this, 30.0F);
		Button button = new Button(this);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Besides closing itself, it finishes the query form and the record list by their
				// simple class names, so the user goes back past the whole query flow.
				finish();
				ApplicationData.getInstance().finishActivity(VirtualCardQueryTradingActivity.class.getSimpleName());
				ApplicationData.getInstance().finishActivity(VirtualCardQueryTradingRecordActivity.class.getSimpleName());
			}
		});
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(margin, margin / 2, margin, 0);
		button.setBackgroundColor(this.getResources().getColor(R.color.orange));
		button.setText(this.getString(R.string.enter2));
		button.setTextColor(this.getResources().getColor(R.color.white));
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		detailLayout.addView(button, layoutParams);
	}
	
	
	private LinearLayout createInfoRow(Context context, int icon, String label, String value)
	{
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Checks the activity's detailLayout field, not a parameter, so only the first row gets no
		// top gap and each later row gets a 10dp gap.
		if (detailLayout.getChildCount() > 0) 
		{
			layoutParams.setMargins(0, CommonUtils.dpToPx(context, 10.0F), 0, 0);
		}
		int padding = CommonUtils.dpToPx(context, 10.0F);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(R.drawable.virtualcard_bottomline_bg);
		linearLayout.setLayoutParams(layoutParams);

		LinearLayout infoLayout1 = new LinearLayout(context);
		// Zero width with weights 0.4 and 0.6 splits the row's width 40/60 between the label side
		// and the value side, whatever the text lengths.
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams1.weight = 0.4f;
		infoLayout1.setPadding(padding, padding, padding, padding);
		infoLayout1.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout1.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(
				CommonUtils.dpToPx(context, 15.0F), CommonUtils.dpToPx(
						context, 15.0F));
		// An icon id of 0 gives an invisible image that still takes up its 15dp box, so labels
		// stay aligned with rows that have an icon.
		if (icon != 0)
		{
			imageView.setImageResource(icon);
		}
		else
		{
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.INVISIBLE);
		}
		infoLayout1.addView(imageView, imageViewLp);

		TextView labelTextView = new TextView(context);
		labelTextView.setText(label);
		labelTextView.setTextColor(0xFF000000);
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLp.setMargins(padding, 0, 0, 0);
		infoLayout1.addView(labelTextView, textViewLp);
		linearLayout.addView(infoLayout1, layoutParams1);

		LinearLayout infoLayout2 = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams2.weight = 0.6f;
		infoLayout2.setPadding(padding, padding, padding, padding);
		infoLayout2.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout2.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);


		TextView valueTextView = new TextView(context);
		valueTextView.setText(value);
		valueTextView.setTextColor(0xFF000000);
		valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoLayout2.addView(valueTextView, valueLp);
		linearLayout.addView(infoLayout2, layoutParams2);

		return linearLayout;
	}
	
	
	private void populateRows(Context context, ScrollView scrollView, LinearLayout detailLayout) 
	{
		// Name and mobile rows are always added, with a placeholder text when the extra is blank;
		// the other rows appear only when their field is not blank.
		if (CommonUtils.isNotBlank(realName))
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_name_icon, "姓名：",realName));
		}
		else 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_name_icon, "姓名：", "未知"));
		}

		if (CommonUtils.isNotBlank(mobile)) 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_deep_mobileicon, "手机号码：", mobile));
		} 
		else 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_deep_mobileicon, "手机号码：", "未知"));
		}

		if (CommonUtils.isNotBlank(tradingInfo.getCardNo()))
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_cardnumber_icon, "卡号：",tradingInfo.getCardNo()));
		}

		if (CommonUtils.isNotBlank(tradingInfo.getBalance())) 
		{
			// The balance and the transaction amount both go through formatToTwoDecimals before
			// display.
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_money_icon, "卡内余额：",CommonUtils.formatToTwoDecimals(tradingInfo.getBalance())));
		}


		if (CommonUtils.isNotBlank(tradingInfo.getSsn())) 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_serial_icon, "交易流水号：",tradingInfo.getSsn()));
		}


		if (CommonUtils.isNotBlank(tradingInfo.getTranSt())) 
		{
			String statusString = "";
			// The status text is parsed as an integer; a value other than 0 to 3 leaves
			// statusString empty, so the row shows a label with no value.
			switch (Integer.parseInt(tradingInfo.getTranSt())) 
			{
			case 0:
				statusString = "暂挂";
				break;
			case 1:
				statusString = "正常";
				break;
			case 2:
				statusString = "交易撤销";
				break;
			case 3:
				statusString = "被冲正";
				break;
			default:
				break;
			}
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_transaction_status_icon, "交易状态：",statusString));
		}


		String tranName=tradingInfo.getTranNam();
		if(CommonUtils.isNotBlank(tranName))
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_transaction_type_icon, "交易类型：",tranName));

			// For these two transaction names, the record's own merchant name is shown when it is
			// present; in every other case the logged-in member's merchant name is used. The
			// merchant row is added only when the transaction name is not blank.
			if("结账付款".equals(tranName)||"消费撤销".equals(tranName))
			{
				if(CommonUtils.isNotBlank(tradingInfo.getMchntName()))
				{
					detailLayout.addView(createInfoRow(context, R.drawable.login_user_head2, "商户名称：", tradingInfo.getMchntName()));
				}
				else
				{
					detailLayout.addView(createInfoRow(context, R.drawable.login_user_head2, "商户名称：", ApplicationData.getInstance().getMember().getMchntName()));
				}
			}
			else
			{
				detailLayout.addView(createInfoRow(context, R.drawable.login_user_head2, "商户名称：", ApplicationData.getInstance().getMember().getMchntName()));
			}
		}

		if (CommonUtils.isNotBlank(tradingInfo.getTranAmt())) 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_money_icon, "交易金额：", CommonUtils.formatToTwoDecimals(tradingInfo.getTranAmt())));
		}

		if (CommonUtils.isNotBlank(tradingInfo.getTranTm())) 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.virtualcard_time_icon, "交易时间：", tradingInfo.getTranTm()));
		}

		if (CommonUtils.isNotBlank(tradingInfo.getOperator())) 
		{
			detailLayout.addView(createInfoRow(context, R.drawable.login_user_head2, "操作员账号：", tradingInfo.getOperator()));
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// readIntentExtras must run before fillDetails, and setContentView and findViews before
		// any row is added, since the rows go into detailLayout.
		super.onCreate(savedInstanceState);
		readIntentExtras();
		setContentView(R.layout.activity_virtualcard_querytrading_detail);
		setupTitleBar();
		findViews();
		fillDetails();
		addEnterButton();
	}

}
