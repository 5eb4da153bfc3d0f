/*
 * Shows a virtual card's details, passed in as intent extras, as rows built in code inside a fixed
 * layout. onCreate reads the extras first, then inflates the layout and sets a back button that
 * only closes this screen. It then appends one row per non-blank field in a fixed order, followed
 * by an orange confirm button. The confirm button closes both this screen and the query-card
 * screen registered with ApplicationData. Only readIntentExtras writes the data fields, so an
 * extra that was not sent stays null and its row is skipped.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;

public class VirtualCardDetailActivity extends VirtualCardBaseActivity 
{
	private ActionbarLeftRightButton backButton;
	private ScrollView scrollView;
	private LinearLayout linearLayout;
	
	/**
	 * Card fields copied from the launching intent; each stays null when its extra is absent, and
	 * addInfoRows treats null and blank alike.
	 */
	private String realName;
	private String mobile;
	private String idType;
	private String idNo;
	private String cardNo;
	private String balance;
	private String frozenAmt;
	private String status;
	private String validPeriod;
	
	/**
	 * Must run after setContentView, because findViewById returns views from the inflated layout;
	 * linearLayout is the container every row and the confirm button are appended to.
	 */
	private void initViews()
	{
		scrollView = (ScrollView)findViewById(R.id.carddetail_scroll);
		linearLayout = (LinearLayout)findViewById(R.id.carddetail_linear);
	}
	
	private void initActionBar()
	{
		setTitleText("卡详情");
		// The same drawable is passed for every state argument, so the back button looks the same
		// whatever its state.
		StateListDrawable stateListDrawable = DrawableHelper.getInstance().createStateListDrawable(
				VirtualCardDetailActivity.this, R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title,
				R.drawable.btn_new_back_title);
		this.backButton = DrawableHelper.getInstance().createActionbarButton(
				this, stateListDrawable, getString(R.string.back));
		// Back here closes only this activity; the confirm button also closes the query-card
		// screen.
		this.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VirtualCardDetailActivity.this.finish();
			}
		});
		addLeftActionButton(this.backButton);
	}
	
	/**
	 * Each field is assigned only when its key is present, leaving missing ones null. The keys are
	 * read exactly as spelled ("idTp" fills idType, "validPreiod" fills validPeriod), so the
	 * sender must use the same spellings or the row silently disappears.
	 */
	private void readIntentExtras()
	{
		if (getIntent().hasExtra("realName"))
		{
			realName = getIntent().getStringExtra("realName");
		}
		if (getIntent().hasExtra("mobile"))
		{
			mobile = getIntent().getStringExtra("mobile");
		}
		if (getIntent().hasExtra("idTp"))
		{
			idType = getIntent().getStringExtra("idTp");
		}
		if (getIntent().hasExtra("idNo"))
		{
			idNo = getIntent().getStringExtra("idNo");
		}
		if (getIntent().hasExtra("cardNo"))
		{
			cardNo = getIntent().getStringExtra("cardNo");					
		}
		if (getIntent().hasExtra("balance"))
		{
			balance = getIntent().getStringExtra("balance");					
		}
		if (getIntent().hasExtra("frozenAmt"))
		{
			frozenAmt = getIntent().getStringExtra("frozenAmt");					
		}		
		if (getIntent().hasExtra("status"))
		{
			status = getIntent().getStringExtra("status");	
		}
		if (getIntent().hasExtra("validPreiod"))
		{
			validPeriod = getIntent().getStringExtra("validPreiod");						
		}
	}
	
	
	private void addEnterButton()
	{
		// 30 dp converted to pixels for the current density; it is used as left, top and right
		// margin with a zero bottom margin.
		int padding = CommonUtils.dpToPx(VirtualCardDetailActivity.this, 30f);
		
		Button enterButton = new Button(VirtualCardDetailActivity.this);
		enterButton.setGravity(Gravity.CENTER);		
		enterButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				VirtualCardDetailActivity.this.finish();//结束自己
				// After finishing itself, asks ApplicationData to finish the activity registered
				// under VirtualCardQueryCardActivity's simple name, so confirming returns past the
				// query screen rather than to it.
				ApplicationData.getInstance().finishActivity(VirtualCardQueryCardActivity.class.getSimpleName());//结束查询卡界面
			}
		});
		LinearLayout.LayoutParams enterButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		enterButtonLayoutParams.setMargins(padding, padding, padding, 0);
		
		enterButton.setBackgroundColor(getResources().getColor(R.color.orange));
		enterButton.setText(getString(R.string.enter2));
		enterButton.setTextColor(getResources().getColor(R.color.white));		
		enterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
		// Appended after addInfoRows has run, so the button sits below the last info row.
		linearLayout.addView(enterButton, enterButtonLayoutParams);
	}

	/**
	 * 将信息条目添加到linearLayout
	 * @param linearLayout
	 * @param iconResId
	 * @param leftText
	 * @param rightText
	 */
	private static void addInfoRow(Context context,LinearLayout linearLayout, int iconResId, String leftText, String rightText)
	{
		// Each row is a horizontal strip with a bottom-line background holding two cells of width
		// 0 and weights 1 and 2. The cells therefore split the row width 1:2; for example, a 300
		// px row gives 100 px to the icon and label and 200 px to the value.
		LinearLayout infoLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams infoLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		int padding = CommonUtils.dpToPx(context, 10f);
		infoLinearLayout.setOrientation(LinearLayout.HORIZONTAL);		
		infoLinearLayout.setBackgroundResource(R.drawable.virtualcard_bottomline_bg);
		infoLinearLayout.setLayoutParams(infoLinearLayoutParams);		
		
		//创建一个LinearLayout,包含名字图标和name
		LinearLayout nameIconLinearLayout = new LinearLayout(context);
		nameIconLinearLayout.setPadding(padding, padding, padding, padding);
		nameIconLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams nameIconLinearLayoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		nameIconLinearLayoutParams.weight = 1f;
		nameIconLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView iconImageView = new ImageView(context);
		LinearLayout.LayoutParams iconImageViewLayoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(context, 15f),CommonUtils.dpToPx(context, 15f));
		// A resource id of 0 means no icon. The view is made INVISIBLE rather than GONE, so it
		// still takes its 15 dp and the labels stay aligned with rows that have icons.
		if (iconResId != 0)
		{
			iconImageView.setImageResource(iconResId);						
		}
		else
		{
			iconImageView.setImageDrawable(null);
			iconImageView.setVisibility(View.INVISIBLE);
		}
		
		nameIconLinearLayout.addView(iconImageView, iconImageViewLayoutParams);
		
		//左边标签
		TextView leftTextView = new TextView(context);
		leftTextView.setText(leftText);
		leftTextView.setTextColor(Color.BLACK);
		leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams leftTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftTextViewLayoutParams.setMargins(padding, 0, 0, 0);
		nameIconLinearLayout.addView(leftTextView, leftTextViewLayoutParams);
		
		infoLinearLayout.addView(nameIconLinearLayout, nameIconLinearLayoutParams);//将名字以及图标的linear加入infoLinear
		
		LinearLayout nameLinearLayout = new LinearLayout(context);
		nameLinearLayout.setPadding(padding, padding, padding, padding);
		nameLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams nameLinearLayoutParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		nameLinearLayoutParams.weight = 2f;
		// The value cell aligns its text to the right edge and centres it vertically against the
		// label cell.
		nameLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);//设置对齐方式
		
		
		//右边文字
		TextView rightTextView = new TextView(context);
		rightTextView.setText(rightText);
		rightTextView.setTextColor(Color.BLACK);
		rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		LinearLayout.LayoutParams rightTextViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);		
		nameLinearLayout.addView(rightTextView, rightTextViewLayoutParams);
		
		infoLinearLayout.addView(nameLinearLayout, nameLinearLayoutParams);//添加右边文字
		
		
		// Rows are appended in call order, so the order of calls in addInfoRows is the on-screen
		// order.
		linearLayout.addView(infoLinearLayout);//将信息条目加入到主linearlayout
	}
	
	
	/**
	 * Adds a row for each non-blank field in a fixed order: name, mobile, ID, card number,
	 * balance, frozen amount, validity, status. The scrollView argument is not read here.
	 */
	private void addInfoRows(Context context,ScrollView scrollView, LinearLayout linearLayout)
	{
		if (CommonUtils.isNotBlank(realName))
		{
			addInfoRow(context,linearLayout,R.drawable.virtualcard_name_icon,"姓名", realName);			
		}
		if (CommonUtils.isNotBlank(mobile))
		{
			addInfoRow(context,linearLayout,R.drawable.virtualcard_deep_mobileicon,"手机号", mobile);			
		}
		// The ID row needs both parts; the ID type string itself becomes the row label.
		if (CommonUtils.isNotBlank(idType) && CommonUtils.isNotBlank(idNo))
		{
			addInfoRow(context,linearLayout,R.drawable.virtualcard_paperwork_icon,idType, idNo);			
		}		
		if (CommonUtils.isNotBlank(cardNo))
		{
			addInfoRow(context,linearLayout,R.drawable.virtualcard_cardnumber_icon,"卡号", cardNo);			
		}
		if (CommonUtils.isNotBlank(balance))
		{
			addInfoRow(context,linearLayout,R.drawable.virtualcard_money_icon,"卡内余额", balance);			
		}
		if (CommonUtils.isNotBlank(frozenAmt))
		{
			addInfoRow(context,linearLayout,R.drawable.virtualcard_money_icon,"冻结金额", frozenAmt);			
		}
		if (CommonUtils.isNotBlank(validPeriod))
		{
			// validPeriod is converted from the yyyyMMdd pattern to yyyy-MM-dd by
			// CommonUtils.formatDateString before display.
			addInfoRow(context,linearLayout,R.drawable.virtualcard_time_icon,"有效期", CommonUtils.formatDateString(validPeriod, "yyyyMMdd", "yyyy-MM-dd"));			
		}				
		if (CommonUtils.isNotBlank(status))
		{
			// status must be a decimal integer string, since Integer.parseInt throws on anything
			// else. Codes 0 and 2 to 8 map to labels; any other value, such as 1, leaves statusStr
			// empty, so the status row still appears with a blank value.
			int intStatus = Integer.parseInt(status);
			String statusStr = "";
			switch(intStatus)
			{
			case 0:
				statusStr = "正常";
				break;
			case 2:
				statusStr = "止付";
				break;
			case 3:
				statusStr = "销户";
				break;
			case 4:
				statusStr = "作废";
				break;
			case 5:
				statusStr = "过期卡";
				break;
			case 6:
				statusStr = "挂失";
				break;
			case 7:
				statusStr = "已由商户收回";
				break;
			case 8:
				statusStr = "已由发卡机构收回";
				break;
			}
			addInfoRow(context,linearLayout,R.drawable.virtualcard_cardnumber_icon,"卡状态", statusStr);			
		}		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Extras are read before any row is built. initViews must precede addInfoRows so that
		// linearLayout is non-null, and addEnterButton runs last so the button ends up below the
		// rows.
		readIntentExtras();
		setContentView(R.layout.activity_virtualcard_carddetail);
		initActionBar();
		initViews();
		addInfoRows(this,scrollView, linearLayout);
		addEnterButton();
	}
}
