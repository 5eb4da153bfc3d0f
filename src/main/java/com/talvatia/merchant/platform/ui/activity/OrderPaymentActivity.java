/*
 * Shows a grid of order payment functions. Each function from EnumOrderPaymentFunction becomes an
 * OrderPaymentActionItem carrying its icon, intent action, name, code and background, and
 * ActionAdapter renders the list in the order_list grid.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ActionAdapter;
import com.talvatia.merchant.platform.entity.enums.EnumOrderPaymentFunction;
import com.talvatia.merchant.platform.entity.order.OrderPaymentActionItem;

import java.util.ArrayList;
import java.util.List;

public class OrderPaymentActivity extends ActionBarActivity {

	private GridView orderList;
	private ArrayList<OrderPaymentActionItem> actionItems;
	private ActionAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The call order matters: the layout must be set before initGridView looks up the grid,
		// and the grid must exist before loadFunctions attaches the adapter to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_payment);
		initDefaults();
		initTitleBar();
		initGridView();
		loadFunctions();
		initListeners();
	}
	private void initTitleBar(){
		addLeftBackButton(this);
		setTitleText(getString(R.string.order_payment_title));
	}
	private void initGridView(){
		orderList = (GridView)findViewById(R.id.order_list);
		// A colour of 0 is fully transparent, so pressed or focused cells show no default
		// highlight.
		orderList.setSelector(new ColorDrawable(0));
	}
	private void loadFunctions(){
		List<EnumOrderPaymentFunction> functions = EnumOrderPaymentFunction.getAllFunctions();
		actionItems = new ArrayList<OrderPaymentActionItem>();
		// One item is made per function, in the order getAllFunctions returns them; an empty list
		// gives an empty grid.
		for (EnumOrderPaymentFunction function : functions) {
			OrderPaymentActionItem actionItem = new OrderPaymentActionItem();
			actionItem.setFunctionIcon(function.getNomalIconResId());
			actionItem.setIntentAction(function.getIntentAction());
			actionItem.setNameResId(function.getNameResId());
			actionItem.setFunctionCode(function.getFunctionCode());
			actionItem.setFunctionBackground(function.getFunctionBackground());
			actionItems.add(actionItem);
		}
		adapter = new ActionAdapter(this, actionItems);
		orderList.setAdapter(adapter);
	}
	private void initListeners(){
		
	}
	private void initDefaults(){
		
	}
}
