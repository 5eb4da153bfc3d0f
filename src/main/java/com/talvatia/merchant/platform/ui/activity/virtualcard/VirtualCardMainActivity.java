/*
 * Shows the virtual card home screen as four grids of function tiles, each filled from one list
 * returned by EnumVirtualCardFunction. onCreate first computes a column width shared by all grids.
 * Then initViews finds the layouts and grids and sets their click listeners, initActionBar adds a
 * back button that finishes, and loadGridAdapters builds VirtualCardActionItem lists and attaches
 * adapters. Tapping a tile starts an activity from the item's intent action string. The sliding
 * layout is set up with sliding turned off, and onBackPressed consults its open state.
 */
package com.talvatia.merchant.platform.ui.activity.virtualcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.VirtualCardGridAdapter;
import com.talvatia.merchant.platform.entity.enums.EnumVirtualCardFunction;
import com.talvatia.merchant.platform.entity.virtualcard.VirtualCardActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.DrawableHelper;
import com.talvatia.merchant.platform.view.SlidingLayout;
import com.talvatia.merchant.platform.widget.ActionbarLeftRightButton;
import com.talvatia.merchant.platform.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟卡的主界面
 */
public class VirtualCardMainActivity extends ActionBarActivity {

    /**
     * Set to this activity in onCreate, before any view setup, and used by the click listeners to
     * start activities and by the adapters.
     */
    private Context context;

    private LinearLayout rightLayout;
    private RelativeLayout leftLayout;
    private SlidingLayout slidingLayout;

    private MyGridView retailVendingGrid;
    private MyGridView accountManagementGrid;
    private MyGridView consumerTransactionsGrid;
    private MyGridView transactionManagementGrid;

    private VirtualCardGridAdapter retailVendingAdapter;
    private VirtualCardGridAdapter accountManagementAdapter;
    private VirtualCardGridAdapter consumerTransactionsAdapter;
    private VirtualCardGridAdapter transactionManagementAdapter;

    private ArrayList<VirtualCardActionItem> retailVendingItems;
    private ArrayList<VirtualCardActionItem> accountManagementItems;
    private ArrayList<VirtualCardActionItem> consumerTransactionsItems;
    private ArrayList<VirtualCardActionItem> transactionManagementItems;

    /**
     * Pixel width of one grid column, shared by all four grids and their adapters; computed in
     * onCreate before any view is set up.
     */
    private int columnWidth;

    private ActionbarLeftRightButton backButton;

    /**
     * 初始化表格view
     */
    private void initGridViews() {

        //中包零售机售卡
        retailVendingGrid = (MyGridView) findViewById(R.id.retailvending_grid);
        // The grid gets the same column width that is later passed to its adapter.
        retailVendingGrid.setColumnWidth(columnWidth);
        retailVendingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The clicked item is read from the grid's adapter by position and launched
                // through an implicit intent built from its action string. A blank action does
                // nothing, so a tile without an action does not respond.
                VirtualCardActionItem item = (VirtualCardActionItem) parent
                        .getAdapter().getItem(position);
                String action = item.getIntentAction();
                if (CommonUtils.isNotBlank(action)) {
                    Intent intent = new Intent(action);
                    context.startActivity(intent);
                }
            }
        });

        //账户管理
        accountManagementGrid = (MyGridView) findViewById(R.id.accountmanagement_grid);
        accountManagementGrid.setColumnWidth(columnWidth);
        // Handled like the retail vending grid: the item's intent action is started only when it
        // is not blank.
        accountManagementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VirtualCardActionItem item = (VirtualCardActionItem) parent
                        .getAdapter().getItem(position);
                String action = item.getIntentAction();
                if (CommonUtils.isNotBlank(action)) {
                    Intent intent = new Intent(action);
                    context.startActivity(intent);
                }
            }
        });

        //消费交易
        consumerTransactionsGrid = (MyGridView) findViewById(R.id.consumertransactions_grid);
        consumerTransactionsGrid.setColumnWidth(columnWidth);
        // Same click handling as the other grids: look up the item by position and start its
        // non-blank action.
        consumerTransactionsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VirtualCardActionItem item = (VirtualCardActionItem) parent
                        .getAdapter().getItem(position);
                String action = item.getIntentAction();
                if (CommonUtils.isNotBlank(action)) {
                    Intent intent = new Intent(action);
                    context.startActivity(intent);
                }
            }
        });

        //交易管理
        transactionManagementGrid = (MyGridView) findViewById(R.id.transactionmanagement_grid);
        transactionManagementGrid.setColumnWidth(columnWidth);
        // Same click handling again; a tile whose action is blank is ignored.
        transactionManagementGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                VirtualCardActionItem item = (VirtualCardActionItem) parent
                        .getAdapter().getItem(position);
                String action = item.getIntentAction();
                if (CommonUtils.isNotBlank(action)) {
                    Intent intent = new Intent(action);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化表格, 设置数据和Adapter
     */
    private void loadGridAdapters() {

        //中包零售机售卡
        List<EnumVirtualCardFunction> rvfList = EnumVirtualCardFunction.getRetailVendingFunctions();
        // Each function becomes one VirtualCardActionItem holding its icon resource, intent
        // action, name resource, function code and background color, in the order the enum list
        // gives. An empty list gives an empty grid.
        retailVendingItems = new ArrayList<VirtualCardActionItem>();

        for (EnumVirtualCardFunction function : rvfList) {
            VirtualCardActionItem item = new VirtualCardActionItem();
            item.setActionRes(function.getNomalIconResId());
            item.setIntentAction(function.getIntentAction());
            item.setNameResId(function.getNameResId());
            item.setFunctionCode(function.getFunctionCode());
            item.setFunctionBackgroundColor(function.getFunctionBackgroundColor());
            retailVendingItems.add(item);
        }

        // The adapter receives the item list, the context and the same columnWidth that was set on
        // the grid.
        retailVendingAdapter = new VirtualCardGridAdapter(retailVendingItems, context, columnWidth);
        retailVendingGrid.setAdapter(retailVendingAdapter);

        //账户管理
        List<EnumVirtualCardFunction> amfList = EnumVirtualCardFunction.getAccountManagementFunctions();
        // Account management items are built field by field the same way from their own enum list.
        accountManagementItems = new ArrayList<VirtualCardActionItem>();

        for (EnumVirtualCardFunction function : amfList) {
            VirtualCardActionItem item = new VirtualCardActionItem();
            item.setActionRes(function.getNomalIconResId());
            item.setIntentAction(function.getIntentAction());
            item.setNameResId(function.getNameResId());
            item.setFunctionCode(function.getFunctionCode());
            item.setFunctionBackgroundColor(function.getFunctionBackgroundColor());
            accountManagementItems.add(item);
        }

        accountManagementAdapter = new VirtualCardGridAdapter(accountManagementItems, context, columnWidth);
        accountManagementGrid.setAdapter(accountManagementAdapter);

        //消费交易
        List<EnumVirtualCardFunction> ctfList = EnumVirtualCardFunction.getConsumertransactionsFunctions();
        // Consumer transaction items are built the same way from getConsumertransactionsFunctions.
        consumerTransactionsItems = new ArrayList<VirtualCardActionItem>();

        for (EnumVirtualCardFunction function : ctfList) {
            VirtualCardActionItem item = new VirtualCardActionItem();
            item.setActionRes(function.getNomalIconResId());
            item.setIntentAction(function.getIntentAction());
            item.setNameResId(function.getNameResId());
            item.setFunctionCode(function.getFunctionCode());
            item.setFunctionBackgroundColor(function.getFunctionBackgroundColor());
            consumerTransactionsItems.add(item);
        }

        consumerTransactionsAdapter = new VirtualCardGridAdapter(consumerTransactionsItems, context, columnWidth);
        consumerTransactionsGrid.setAdapter(consumerTransactionsAdapter);

        //交易管理
        List<EnumVirtualCardFunction> tmfList = EnumVirtualCardFunction.getTransactionManagementFunctions();
        // Transaction management items are built the same way from their own enum list, then given
        // their adapter.
        transactionManagementItems = new ArrayList<VirtualCardActionItem>();

        for (EnumVirtualCardFunction function : tmfList) {
            VirtualCardActionItem item = new VirtualCardActionItem();
            item.setActionRes(function.getNomalIconResId());
            item.setIntentAction(function.getIntentAction());
            item.setNameResId(function.getNameResId());
            item.setFunctionCode(function.getFunctionCode());
            item.setFunctionBackgroundColor(function.getFunctionBackgroundColor());
            transactionManagementItems.add(item);
        }

        transactionManagementAdapter = new VirtualCardGridAdapter(transactionManagementItems, context, columnWidth);
        transactionManagementGrid.setAdapter(transactionManagementAdapter);
    }

    private void initViews() {
        // Both side layouts are looked up before initSlidingLayout, which hands them to the
        // SlidingLayout; the grids are found last.
        leftLayout = (RelativeLayout) findViewById(R.id.layout_left);
        rightLayout = (LinearLayout) findViewById(R.id.layout_right);
        initSlidingLayout();
        initGridViews();
    }

    private void initActionBar() {
        // Unlike the function activities, the back button here has a fixed listener that closes
        // the screen.
        setTitleText(getString(R.string.function_ticket));
        StateListDrawable backBg = DrawableHelper.getInstance().createStateListDrawable(this, R.drawable.btn_new_back_title,
                R.drawable.btn_new_back_title, R.drawable.btn_new_back_title, R.drawable.btn_new_back_title);
        backButton = DrawableHelper.getInstance().createActionbarButton(this, backBg, getString(R.string.back));
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addLeftActionButton(backButton);
    }

    private void initSlidingLayout() {
        slidingLayout = (SlidingLayout) findViewById(R.id.layout_right_main);
        // The left view, the content view and the slide flag are all set before init is called;
        // sliding is switched off with setSlideEnabled(false).
        slidingLayout.setLeftView(leftLayout);
        slidingLayout.setContentView(rightLayout);
        slidingLayout.setSlideEnabled(false);
        slidingLayout.init();
    }

    @Override
    public void onBackPressed() {
        // An open state of 0 makes the back key settle the layout to its nearest position instead
        // of leaving; any other state finishes the activity.
        if (slidingLayout.getOpenState() == 0) {
            slidingLayout.settleToNearest();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        columnWidth = getResources().getDisplayMetrics().widthPixels;
        // Five 10 dp gaps are taken off the screen width for four columns. For example, with a
        // width of 1080 pixels and dpToPx returning 30, the result is (1080 - 30 * 5) / 4 = 232
        // pixels; integer division drops any remainder.
        columnWidth = (columnWidth - CommonUtils.dpToPx(context, 10.0f) * 5) / 4;

        setContentView(R.layout.activity_virtualcard_main);
        // Order matters. context and columnWidth are set first, then initViews finds the grids,
        // and only then does loadGridAdapters attach adapters to them.
        initViews();
        initActionBar();
        loadGridAdapters();
    }
}
