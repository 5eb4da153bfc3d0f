/*
 * Shows profit-share records for one settle date in a list built at runtime. onCreate binds the
 * views, and initData builds a request for the server's current date and fetches it. Picking a
 * date in the calendar dialog rebuilds requestEntity through buildRequest and fetches again.
 * requestProfitShareData hands requestEntity to a ProfitShareRequest whose handler, on the main
 * looper, clears adapter and then either refills it or shows the no-data view with a toast.
 * firstEntry keeps the empty-result toasts quiet for the automatic first load.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.ProfitShareAdapter;
import com.talvatia.merchant.platform.net.request.ProfitShareRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.ProfitShareBean;
import com.talvatia.merchant.platform.entity.ProfitShareRequestEntity;
import com.talvatia.merchant.platform.entity.ProfitShareResponseEntity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.calendar.OnDateSelectedListener;
import com.talvatia.merchant.platform.widget.calendar.SingleDateDialog;
import com.talvatia.merchant.platform.widget.calendarDialog.CalendarDialog;

import java.util.Date;
import java.util.List;

/**
 * 分润查询
 */
public class ProfitShareActivity extends ActionBarActivity {
    private TextView beginDateView;
    private View noDataView;
    Context context;
    private ListView listView;
    private ProfitShareRequestEntity requestEntity;
    private ProfitShareAdapter adapter;
    private ViewGroup listContainer;
    private ActionItem actionItem;
    private int hour,minute,seconde;
    private Dialog dialog;

    /**
     * Stays true until the user picks a date, and while true the empty-result toasts in
     * requestProfitShareData are skipped. Opening the screen with no data therefore shows only the
     * no-data view.
     */
    private boolean firstEntry = true;

    /**
     * Sends whatever requestEntity holds, so buildRequest must run first. adapter must also exist,
     * and setupListView creates it only when the list container was found.
     */
    private void requestProfitShareData() {
        ProfitShareRequest request = new ProfitShareRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                int code = msg.what;
                // Clearing before the switch means every reply, failed or not, drops the rows of
                // the previous query before anything else is shown.
                adapter.clear();
                switch (code) {
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS:
                        setNoDataVisible(false);
                        //填充数据
                        ProfitShareResponseEntity profitShareResponseEntity = (ProfitShareResponseEntity) msg.obj;
                        List<ProfitShareBean> profitShares = profitShareResponseEntity.getDatas();
                        adapter.addProfits(profitShares);
                        adapter.notifyDataSetChanged();
                        // A successful reply can still carry an empty list. That case shows the
                        // no-data view as a data error does, and its message appears once
                        // firstEntry is false.
                        if (adapter.isEmpty()) {
                            setNoDataVisible(true);
                            if (!firstEntry) {
                                showInfo("当日无分润数据");
                            }
                        }
                        break;
                    case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR:
                        adapter.notifyDataSetChanged();
                        setNoDataVisible(true);
                        if (!firstEntry) {
                            showInfo("暂未产生分润数据");
                        }
                        break;
                    // Any other code, such as a timeout or a connection failure, gets the
                    // network-failure toast even on the first load.
                    default:
                        if (adapter.getCount() <= 0) {
                            setNoDataVisible(true);
                        }
                        showInfo("网络连接失败");
                        break;
                }
                super.dispatchMessage(msg);
            }

        }, requestEntity);
        request.start();
    }
    /**
     * 显示日历对话框，选定日期后重新查询
     */
    private CalendarDialog showCalendarDialog(int title, final TextView textView) {
        FragmentManager fm = getSupportFragmentManager();
        CalendarDialog calendarDialog = new CalendarDialog(title, textView.getText().toString());
        calendarDialog.show(fm, "calendarDialog");
        calendarDialog.setOnCalendarSelectListener(new CalendarDialog.OnCalendarSelectListener() {
            @Override
            public void onDateSelected(String daStr) {
                textView.setText(daStr);
                showMessageFlag("加载数据中，请稍候！", false);
                // The dots are stripped so the dotted display text becomes the dot-free settle
                // date placed in the request.
                daStr = daStr.replace(".", "");
                buildRequest(daStr);
                requestProfitShareData();
                // Cleared after the first user-chosen date, so from then on empty and data-error
                // replies also show a toast.
                firstEntry = false;
            }

            @Override
            public void onCancel() {
            }
        });
        return calendarDialog;
    }

    private void setNoDataVisible(boolean visible) {
        if (noDataView != null) {
            // INVISIBLE rather than GONE keeps the view's layout space, so the views around it
            // don't shift when it toggles.
            noDataView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The listener is given the adapter it mutates, so item clicks update selection on that same
     * instance.
     */
    protected ProfitShareAdapter createAdapter() {
        ProfitShareAdapter profitShareAdapter = new ProfitShareAdapter(this);
        profitShareAdapter.setListener(createItemListener(profitShareAdapter));
        return profitShareAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit_share_info);
        context = this;
        bindViews();
        initData();
    }

    /**
     * Picker built on SingleDateDialog. It starts from the date shown in beginDateView, or from
     * the server date when that text is blank. If parsing throws, date stays null and the dialog
     * is created with null. A selection is formatted twice: dotted for the display, compact for
     * the request.
     */
    protected void showDatePicker() {
        Date date = null;
        try {
            if (CommonUtils.isNotBlank(beginDateView.getText().toString())) {
                date = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
            } else {
                //没有默认值设置默认日期为当前服务端日期
                date = CommonUtils.getServerTimeDate(this);
            }
        } catch (Exception e) {
            AppLog.debug("UI", "日期格式有误");
        }
        SingleDateDialog dialog = SingleDateDialog.newInstance(date);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(),"singleDialog");
        dialog.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
                showMessageFlag("加载数据中，请稍候！", false);
                String settleDt = AppConstants.DATE_FORMAT_COMPACT.format(date);
                buildRequest(settleDt);
                requestProfitShareData();
                firstEntry = false;
            }
        });
    }

    protected void bindViews() {
        noDataView = findViewById(R.id.no_data_info);
        beginDateView = (TextView) findViewById(R.id.edittext_begdate);
        listContainer = (ViewGroup) findViewById(R.id.list_content_parent);
    }

    /**
     * Order matters: setupListView must create adapter before the reply handler uses it. The first
     * query uses the server date rather than the device clock.
     */
    protected void initData() {
        initActionBar();
        bindDateClick();
        setupListView();
        String datas = AppConstants.DATE_FORMAT_COMPACT.format(CommonUtils.getServerTimeDate(this));
        buildRequest(datas);
        requestProfitShareData();
    }

    protected ProfitShareAdapter.OnProfitItemListener createItemListener(final ProfitShareAdapter adapter) {
        return new ProfitShareAdapter.OnProfitItemListener() {
            @Override
            public void onItemClick(int pos, ProfitShareAdapter.ProfitShareItem order) {
                // Records the position on the adapter, then flips this item's selected flag, so
                // tapping the same row twice deselects it.
                adapter.setSelectedPosition(pos);
                order.setSelected(!order.isSelected());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(int pos, ProfitShareAdapter.ProfitShareItem order) {

            }

            @Override
            public void onItemChanged(int pos, ProfitShareAdapter.ProfitShareItem order) {

            }

        };
    }

    protected void initActionBar() {
        addLeftBackButton(this);
        setTitleText("便民分润");
    }

    /**
     * 封装查询条件
     */
    protected void buildRequest(String daStr) {
        // A fresh entity is built each time, so no field from an earlier query carries over. insCd
        // comes from the member held by ApplicationData.
        requestEntity = new ProfitShareRequestEntity();
        requestEntity.setSettleDt(daStr);
        requestEntity.setInsCd(ApplicationData.getInstance().getMember().getInsCd());
    }

    protected void bindDateClick() {
        if (beginDateView != null)
            beginDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the date field opens the calendar dialog, passing 0 as its title
                    // argument.
                    showCalendarDialog(0,  beginDateView);
                }
            });

    }


    protected void setupListView() {

        if (listContainer != null) {

            // The ListView is built in code at MATCH_PARENT and added to the container. Divider,
            // fading edge, cache colour hint and selector highlight are all turned off, so rows
            // look only as the adapter's views draw them.
            listView = new ListView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);

            if (listView != null) {
                listView.setDividerHeight(0);
                listView.setFadingEdgeLength(0);
                listView.setCacheColorHint(0);
                listView.setSelector(android.R.color.transparent);
                // adapter is assigned only on this path; if the container is missing it stays
                // null.
                adapter = createAdapter();
                listView.setAdapter(adapter);
            }
            listContainer.addView(listView);

        }

    }


}
