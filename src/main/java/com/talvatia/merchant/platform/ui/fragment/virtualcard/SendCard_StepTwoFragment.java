/*
 * Second step of issuing a virtual card: collects the holder's real name, sex and an ID type and
 * number, validates them, and pushes the third step with these values plus the mobile number given
 * to the constructor. The ID type list is built at runtime from a string array resource and sits
 * under a header that toggles it open and shut. Picking an item records its array index as idType
 * and shows its name in the header. The two sex checkboxes are kept mutually exclusive by
 * onCheckedChanged, which also sets the sex code sent onward.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.virtualcard.VirtualCardSendCardActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.IdCardUtils;
import com.talvatia.merchant.platform.utils.ValidateUtils;

public class SendCard_StepTwoFragment extends VirtualcardBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private View rootView;
	private VirtualCardSendCardActivity activity;
	
	private CheckBox manCheck;
	private CheckBox femaleCheck;
	
	private Button nextButton;
	
	private EditText nameEdit;
	private EditText paperworkEdit;
	
	private RelativeLayout paperworkTop;
	private TextView paperworkText;
	private LinearLayout paperworkContainer;
	private ImageView arrowImage;
	
	/**
	 * Sex code passed to the next step; "M" is the default, and "W" is set when the female box is
	 * checked.
	 */
	private String sex = "M";
	
	/**
	 * Index into idTypes of the chosen ID type, taken from the tapped item's tag; -1 until a type
	 * is picked.
	 */
	private int idType = -1;
	private String[] idTypes;
	
	private String mobile;
	
	/**
	 * 实例化
	 * @param mobile
	 */
	public SendCard_StepTwoFragment(String mobile) {
		this.mobile = mobile;
	}

	public SendCard_StepTwoFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = (VirtualCardSendCardActivity) getActivity();
		// Resizes the window for the soft keyboard and keeps the keyboard hidden on entry.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | 
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		idTypes = activity.getResources().getStringArray(R.array.id_type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; a reused view is detached from any previous parent
		// before being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_virtualcard_sendcard_steptwo, container, false);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		manCheck = (CheckBox) rootView.findViewById(R.id.sex_check_man);
		femaleCheck = (CheckBox) rootView.findViewById(R.id.sex_check_female);
		manCheck.setOnCheckedChangeListener(this);
		femaleCheck.setOnCheckedChangeListener(this);
		
		nameEdit = (EditText) rootView.findViewById(R.id.sendcard_name_edit);
		
		nextButton = (Button) rootView.findViewById(R.id.paperwork_bottom_next);
		nextButton.setOnClickListener(this);
		paperworkEdit = (EditText) rootView.findViewById(R.id.paperwork_bottom_edit);
		
		paperworkTop = (RelativeLayout) rootView.findViewById(R.id.sendcard_paperworklist_top);
		paperworkTop.setOnClickListener(this);
		paperworkText = (TextView) rootView.findViewById(R.id.sendcard_paperworklist_top_paperwork);
		paperworkContainer = (LinearLayout) rootView.findViewById(R.id.paperwork_container);
		arrowImage = (ImageView) rootView.findViewById(R.id.sendcard_paperworklist_selectarrow);
		
		buildPaperworkList();
	}
	
	/**
	 * 验证基本信息，如果有误弹出提示，否则跳转到开卡第三步
	 */
	private void submit() {
		String name = nameEdit.getText().toString().trim();
		String paperworkNumber = paperworkEdit.getText().toString().trim();
		// The ID type is read back from the header text, so it reflects the last item picked.
		String paperworkType = paperworkText.getText().toString();
		String failReason = "";
		
		// Only the first failing check is shown. The ID number format is validated only when the
		// resident ID card type is selected; other types pass with any number.
		if (!CommonUtils.isNotBlank(name)) {
			failReason = "真实姓名不能为空";
		} else if (!ValidateUtils.isValidRealName(name)) {
			failReason = "真实姓名格式有误！";
		} else if (!manCheck.isChecked() && !femaleCheck.isChecked()) {
			failReason = "请选择性别";
		} else if ("身份证".equals(paperworkType) && !IdCardUtils.isValidIdCard(paperworkNumber)) {
			failReason = "身份证格式有误，请检查!";
		} 
		
		if (CommonUtils.isNotBlank(failReason)) {
			showNotice(failReason);
		} else {
			// idType and the trimmed number go on to step three, which sends the number only when
			// a type was chosen.
			activity.pushFragment(new SendCard_StepThreeFragment(mobile, name, sex, idType, paperworkNumber));
		}
	}  
	
	/**
	 * 创建证件类型列表
	 */
	private void buildPaperworkList() {
		// A padding of 10 dp is converted to pixels once and applied to every item.
		int padding = CommonUtils.dpToPx(activity, 10f);
		
		for (int i = 0; i < idTypes.length; i++) {
			RelativeLayout paperworkItem = new RelativeLayout(activity);
			paperworkItem.setBackgroundColor(getResources().getColor(R.color.cream_colored));
			paperworkItem.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams paperworkItemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paperworkItemParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			
			TextView paperworkName = new TextView(activity);
			paperworkName.setTextColor(getResources().getColor(R.color.black));
			paperworkName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_nomal));
			paperworkName.setText(idTypes[i]);
			
			paperworkItem.addView(paperworkName, paperworkItemParams);
			// The array index is stored as the tag so the click handler can recover idType from
			// the tapped view.
			paperworkItem.setTag(i);
			paperworkItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RelativeLayout paperworkItem = (RelativeLayout) v;
					// The type name is read back from the item's first child, the TextView added
					// above.
					String type = ((TextView) paperworkItem.getChildAt(0)).getText().toString();
					if (CommonUtils.isNotBlank(type) && paperworkText != null) {
						// Picking this type limits the number field to 18 characters; other types lift the limit.
						if (type.equals("身份证")) {
							paperworkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
						} else {
							paperworkEdit.setFilters(new InputFilter[0]);
						}
						idType = (Integer) v.getTag();
						paperworkText.setText(type);
						// Selecting an item also collapses the list.
						togglePaperworkList();
					}
				}
			});
			paperworkContainer.addView(paperworkItem,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void togglePaperworkList() {
		// Only VISIBLE and GONE are handled; a list in any other visibility state is left as it
		// is. The arrow image follows the state.
		if (paperworkContainer.getVisibility() == View.VISIBLE) {
			arrowImage.setImageResource(R.drawable.virtualcard_downarrow);
			paperworkContainer.setVisibility(View.GONE);
		} else if (paperworkContainer.getVisibility() == View.GONE){
			arrowImage.setImageResource(R.drawable.virtualcard_uparrow);
			paperworkContainer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcard_paperworklist_top:
			// 展开或收起证件类型列表
			togglePaperworkList();
			break;
		case R.id.paperwork_bottom_next:
			submit();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check, never an uncheck, changes sex. Checking one box unchecks the other, which
		// calls back here with isChecked false and so does nothing more. Unchecking the current
		// box leaves both clear, which submit rejects.
		if (isChecked) {
			if (buttonView.equals(manCheck)) {
				sex = "M";
				femaleCheck.setChecked(false);
			} else if (buttonView.equals(femaleCheck)) {
				sex = "W";
				manCheck.setChecked(false);
			}
		}
	}

}
