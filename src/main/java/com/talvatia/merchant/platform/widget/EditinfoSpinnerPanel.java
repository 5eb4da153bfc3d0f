/*
 * Builds a horizontal row of a title, a thin divider, a value button and an arrow button, and lets
 * the user pick one string from a list through a dropdown menu anchored on the value button.
 * setItems stores the choices and drops any menu already built. A tap on either button goes to
 * onClick, which builds the menu lazily in showMenu, shows it and passes it the current selection.
 * Picking an entry stores its position in selectedIndex and puts the matching string on the value
 * button, and getSelectedText reads that same index back against items.
 */
package com.talvatia.merchant.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.MenuItem;

/**
 * 
 * 显示通用属性键值对的组件；
 * 这里提供一个button作为弹出菜单的anchor
 *
 */

public class EditinfoSpinnerPanel extends LinearLayout implements View.OnClickListener{

	
	private TextView           titleView;
	private ImageButton    arrowButton;
	private Button             valueButton;
	/**
	 * Null until the first click, and set back to null by setItems so that the next click rebuilds
	 * the entries from the new array.
	 */
	protected DropdownMenu menu;
	private String[]              items;
	/**
	 * -1 means nothing has been chosen, and getSelectedText returns an empty string in that case.
	 */
	private int                      selectedIndex = -1;

	/**
	 * Kept from the constructor so that showMenu can hand it to the menu when it builds one.
	 */
	private Context context;

	public EditinfoSpinnerPanel(Context context) {
		super(context);
		this.context = context;
		initLayout();
	}

	public EditinfoSpinnerPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	/**
	 *	初始化布局
	 */
	private void initLayout() {
		
		// Left padding uses the huge margin and right padding the normal one, while
		// line_item_height_small sets the row height.
		int halfMgH = getContext().getResources().getDimensionPixelSize(R.dimen.margin_huge);
		int halfMgV = getContext().getResources().getDimensionPixelSize(R.dimen.margin_nomal);
		int paddingH   = getContext().getResources().getDimensionPixelSize(R.dimen.line_item_height_small);
		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, paddingH));
		this.setPadding(halfMgH, 0, halfMgV, 0);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		// Children are added in on-screen order from left to right (title, divider, value, arrow),
		// so changing the order of these calls moves them.
		titleView = createTitleView();
		this.addView(titleView);
		this.addView(createDivider());
		
		valueButton = createValueButton();
		this.addView(valueButton);
		
		arrowButton = createArrowButton();
		this.addView(arrowButton);
		
		// Both buttons share this panel as their listener, so tapping either one opens the same
		// menu.
		valueButton.setOnClickListener(this);
		arrowButton.setOnClickListener(this);
		
	}
	
	private void showMenu(){
		// The menu is built on first open, and again after setItems, from the items held then.
		// setItems must have been called before the first click.
		if(menu == null){
			menu = new DropdownMenu(context, 1);
			for(int i = 0; i < items.length; i++){
				MenuItem item = new MenuItem(0, items[i], 0, null, null);
				menu.addItem(item);
			}
			
			menu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
				@Override
				public void onItemSelected(MenuItem item, int position) {
					// position is used as an index into items, so the menu entries must stay in
					// the order they were added from the array.
					selectedIndex = position;
					valueButton.setText(items[selectedIndex]);
				}
			});
		}
		
		// showAt runs on every click, whether the menu was just built or reused from an earlier
		// click.
		menu.showAt(valueButton, 0);

	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Sets both the stored index and the button label, so the index must be valid for the current
	 * items array.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		valueButton.setText(items[this.selectedIndex]);
	}

	/**
	 * 设置显示的字案
	 * 
	 * @param  title
	 */
	public void setTitle(String title){
		
		if (titleView!=null){
			titleView.setText(title);	
		}
	}
	
	/**
	 * With clickability off on both buttons, onClick no longer runs and the menu cannot be opened.
	 */
	public void setValueClickable(boolean flag){
		valueButton.setClickable(flag);
		arrowButton.setClickable(flag);
	}
	
	/**
	 * Clearing menu makes showMenu rebuild the entries on the next click; selectedIndex is kept as
	 * it was.
	 */
	public void setItems(String[] list){
		this.items = list;
		this.menu = null;
	}
	
	/**
	 * 获得值
	 * @return
	 */
	public String getSelectedText() {
		
		// Covers both the no-selection case and the no-items case; for example, selectedIndex -1
		// gives "" instead of an array access.
		if (selectedIndex < 0 || items == null || items.length <= 0){
			return "";
		}
		return items[selectedIndex];
	}
	
	/**
	 * 创建显示标题View
	 * @return
	 */
	protected TextView createTitleView() {
		final int mgVer = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		// The cast requires the panel to be created with an Activity context, because the view is
		// inflated through the activity's layout inflater.
		TextView tView = (TextView)((Activity)getContext()).getLayoutInflater().inflate(R.layout.widget_editinfo_topic_textview, null);
		// The title gets a fixed width from editinfo_item_leftwidth, while the value and arrow
		// buttons share the rest of the row by weight.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.editinfo_item_leftwidth), LayoutParams.MATCH_PARENT);
		params.setMargins(0, mgVer, 0, mgVer);
		tView.setLayoutParams(params);
		tView.setGravity(Gravity.CENTER_VERTICAL);
		
		return tView;
		
	}

	/**
	 * 创建中间分隔符
	 * @return
	 */
	protected TextView createDivider() {
		TextView dView = new TextView(getContext());
		// A column 2 pixels wide, filled with grey_light, serves as the vertical separator.
		dView.setLayoutParams(new LinearLayout.LayoutParams(2, LayoutParams.MATCH_PARENT));
		dView.setBackgroundColor(getContext().getResources().getColor(R.color.grey_light));
		
		return dView;
	}

	/**
	 * 创建显示下拉信息的指示图标
	 * @return
	 */
	protected ImageButton createArrowButton() {
		//按钮自身包含图标
		final int mgVer = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		final int mgHor = getContext().getResources().getDimensionPixelSize(R.dimen.margin_nomal);
		ImageButton imgBtn = (ImageButton) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.widget_spinner_imagebutton, null);
		// Weight 1 here against weight 4 on the value button: of the space left after the title
		// and divider, the arrow gets one fifth. For example, 500 px left over gives 100 px to the
		// arrow and 400 px to the value, before margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		params.setMargins(mgHor, mgVer, 0, mgVer);
		imgBtn.setLayoutParams(params);
		
		return imgBtn;
	}
	
	/**
	 * 创建显示值View
	 * @return
	 */
	protected Button createValueButton() {
		final int mgVer = getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
		Button button = (Button)((Activity)getContext()).getLayoutInflater().inflate(R.layout.widget_spinner_button, null);
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 4));
		((LinearLayout.LayoutParams)button.getLayoutParams()).setMargins(0, mgVer, 0, mgVer);
		
		return button;
	}

	@Override
	public void onClick(View v) {
		showMenu();
		// showMenu has just set menu if it was null, and the stored index (-1 before any choice)
		// is then passed to the open menu so that it reflects the current value.
		if(menu != null){
			menu.setSelectedIndex(selectedIndex);
		}
	}

}
