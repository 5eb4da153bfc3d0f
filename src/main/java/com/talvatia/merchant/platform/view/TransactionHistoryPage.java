/*
 * Transaction history page that adds a collapsible search panel to the inherited day-trades list.
 * The first refresh binds views, builds the list and popup, wires listeners and loads data; later
 * refreshes only reload. Submitting copies the begin date, terminal number and order number into
 * the inherited query fields, then reloads, collapses the panel and tells a hosting
 * TrancationHistoryActivity to update. The end date and terminal number are filled from a date
 * dialog and an input dialog, and the order number can come from a scan started from the order
 * title.
 */
package com.talvatia.merchant.platform.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.MipcaCaptureActivity;
import com.talvatia.merchant.platform.ui.activity.TrancationHistoryActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.InputDialog;
import com.talvatia.merchant.platform.widget.calendar.OnDateSelectedListener;
import com.talvatia.merchant.platform.widget.calendar.SingleDateDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * <p/>
 * Description: 交易历史页面
 */
public class TransactionHistoryPage extends FyDayTradesPage {
    /**
     * 开始时日期
     */
    public TextView   beginDateView; // 起始日期
    /**
     * 结束日期
     */
    private TextView   endDateView;   // 结束日期edittext
    /**
     * 终端号文本框
     */
    private TextView   deviceView; // 终端号edittext
    /**
     * 搜索条件是否展开
     */
    private boolean    conditionExpanded = false;
    private long       lastRefreshTime;
    protected int        searchMode;
    private EditText   orderNoEdit;
    private TextView   orderNoTopicView;
    private   View       conditionArea;
    private   View       searchConditionLayout;
    private   View       searchConditionIcon;
    private int pendingHeight;
    private int pendingWidth;
    private int dynamicHeight;
    private View submitButton;
    /** A scanned order number, put into the order field by {@link #submitOrderSearch()}. */
    public String authNumber;

    private View cancelButton;
    public static final int END_DATE_TYPE = 1;//结束日期时间
    public static final int DEVICE_TYPE = 2;//终端号编号

    /**
     * Used to start the scan and to show the date dialog, which casts it to FragmentActivity, so
     * the page must sit in one for the picker to work.
     */
    private Context hostContext ;
    /**
     * The date is set to server today before any view exists; bindListeners later shows it in the
     * begin field.
     */
    public TransactionHistoryPage(Context context) {
        super(context);
        this.hostContext= context;
        resetDateToToday();
    }

    public TransactionHistoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext= context;
        resetDateToToday();
    }
    /**
     * 点击时间
     */
    private long lastClickTime;

    /**
     * 绑定监听事件
     */
    private void bindListeners() {

        // TYPE_NULL turns off keyboard entry for the date and terminal fields.
        if (beginDateView != null) {
            beginDateView.setInputType(InputType.TYPE_NULL);
            beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
        }
        if (endDateView != null) {
            endDateView.setInputType(InputType.TYPE_NULL);
            // The picker opens only when the end field gains focus.
            endDateView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePicker(END_DATE_TYPE);
                    }
                }
            });
        }
        if (deviceView != null) {
            deviceView.setInputType(InputType.TYPE_NULL);
            deviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeviceInputDialog();
                }
            });
            deviceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        showDeviceInputDialog();
                    }
                }
            });
        }
        /**
         * 点击订单号标题时弹出扫描界面
         */
        if (orderNoTopicView != null) {
            orderNoTopicView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the scan, then collapses the panel and clears its selected state so
                    // the toggle stays in step.
                    startCaptureActivity();
                      searchConditionLayout.setSelected(false);
                    setConditionExpanded(false);
                }
            });
        }
        /*
        提交
         */
        if (submitButton != null) {
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchConditionLayout.setSelected(false);
                    try {
                        // The begin date is parsed first; if parsing fails, the terminal and order
                        // numbers are not copied either, and the reload uses the previous values.
                        date = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
                        queryNo = deviceView.getText().toString();
                        orderNo = orderNoEdit.getText().toString();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reload runs whether or not parsing succeeded.
                    reload();

                    setConditionExpanded(false);
                    // 通知container
                    if (getContext() instanceof TrancationHistoryActivity) {
                        ((TrancationHistoryActivity)getContext()).toggleSelected();
                    }
                }
            });
        }
        /**
         * 取消重置
         */
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores server today in the begin field and clears the terminal number; the
                    // order number and end date fields keep their text.
                    resetDateToToday();
                    beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
                    deviceView.setText("");
                }
            });
        }

        if (searchConditionLayout != null) {
            searchConditionLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selected state doubles as the expanded flag, and a tap flips both
                    // together.
                    boolean selected = v.isSelected();
                    v.setSelected(!selected);
                    setConditionExpanded(!selected);
                }
            });
        }

    }

    /**
     * 跳转到扫描二维码界面
     */
    private void startCaptureActivity() {
        final Intent intent = new Intent();
        intent.setClass(hostContext, MipcaCaptureActivity.class);
        // If a scanner is already in the task, activities above it are closed instead of a second
        // one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Launches only inside TrancationHistoryActivity, which receives the scan under request
        // code 9001; in any other host nothing happens.
        if(getContext() instanceof TrancationHistoryActivity){
            ((TrancationHistoryActivity)getContext()).startActivityForResult(intent,9001);
        }
    }

    /**
     * dateType 0 is the begin field and END_DATE_TYPE the end field. Any other value, or text that
     * fails to parse, passes null to the dialog as its initial date.
     */
    protected void showDatePicker(final int dateType) {
        Date d = null;
        if (dateType==0) {
            try {
                d = AppConstants.DATE_FORMAT_DOTTED.parse(beginDateView.getText().toString());
            } catch (Exception e) {
                AppLog.debug("UI", "日期格式有误");
            }
        }else if (dateType ==END_DATE_TYPE) {
            try {
                d = AppConstants.DATE_FORMAT_DOTTED.parse(endDateView.getText().toString());
            } catch (Exception e) {
                AppLog.debug("UI", "日期格式有误");
            }
        }
        SingleDateDialog dialog = SingleDateDialog.newInstance(d);
        dialog.show(((FragmentActivity) hostContext).getSupportFragmentManager(), "singleDialog");
        dialog.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Dates after the device's current time are rejected with a toast and leave the
                // field unchanged.
                if (date.after(new Date())) {
                    //若为选中未来的日期，提示用户
                    Toast.makeText(getContext(), "设置日期失败...只能查询历史交易", Toast.LENGTH_LONG).show();
                }else {
                    if (dateType == 0) {
                        beginDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
                    } else if (dateType == END_DATE_TYPE) {
                        endDateView.setText(AppConstants.DATE_FORMAT_DOTTED.format(date));
                    }
                }
            }
        });
    }

    /**
     * 将日期重置为今日
     */
    protected void resetDateToToday() {
        // Uses server time from CommonUtils rather than the device clock.
        Calendar cc = Calendar.getInstance();
        cc.setTime(CommonUtils.getServerTimeDate(hostContext));
        cc.add(Calendar.DATE, 0);
        date = cc.getTime();
    }

    @Override
    public void refresh() {
        // The first call does the one-time setup. Views must be bound before bindListeners, which
        // reads the view fields and skips any that are null.
        if (initialized) {
            reload();
        } else {
            initialized = true;
            bindViews();
            initTypeButton();
            initList();
            initPopup();
            bindListeners();
            reload();
        }

    }

    /**
     * 设置搜索条件展开或关闭
     *
     * @param expand
     */
    public void setConditionExpanded(final boolean expand) {
        // Every posted step reads this flag and drops itself when its direction no longer matches,
        // so toggling mid-animation lets the newest direction win.
        conditionExpanded = expand;
        if (expand) {
            conditionArea.setVisibility(View.VISIBLE);
            final int targetHeight = getResources().getDimensionPixelSize(R.dimen
                    .tranc_his_condition_dynamic_height);
            // A worker thread steps the height by 4 pixels about every millisecond and posts each
            // step to the UI handler, since layout params may only change on the UI thread.
            Thread thread = new Thread(new Runnable() {
                private int currentHeight;

                @Override
                public void run() {
                    // The panel first drops to 1 pixel; growth then starts from the measured
                    // height read below.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (conditionExpanded != expand) return;
                            conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                                    .LayoutParams
                                    .MATCH_PARENT, 1));

                        }
                    });

                    currentHeight = conditionArea.getMeasuredHeight();

                    // Stops at the first step that reaches the target. For example, from 0 to a
                    // target of 150 the last height posted is 152.
                    while (currentHeight < targetHeight) {
                        currentHeight += 4;
                        try {
                            Thread.sleep(1l);
                        } catch (InterruptedException e) {

                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (conditionExpanded != expand) return;
                                conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                                        .LayoutParams
                                        .MATCH_PARENT, currentHeight));
                            }
                        });

                    }

                }
            });

            thread.start();


        } else {


            Thread thread = new Thread(new Runnable() {
                private int currentHeight;

                @Override
                public void run() {
                    // Shrinks in 4-pixel steps from the measured height, then a final post sets
                    // exactly 0 and invalidates the content parent so it redraws.
                    currentHeight = conditionArea.getMeasuredHeight();
                    while (currentHeight > 0) {
                        currentHeight = currentHeight - 4;
                        try {
                            Thread.sleep(1l);
                        } catch (InterruptedException e) {

                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (conditionExpanded != expand) return;
                                conditionArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                                        .LayoutParams
                                        .MATCH_PARENT, currentHeight));

                            }
                        });
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (conditionExpanded != expand) return;
                            conditionArea.setLayoutParams(new LinearLayout.LayoutParams
                                    (LinearLayout.LayoutParams
                                            .MATCH_PARENT, 0));
                            contentParent.invalidate();

                        }
                    });

                }
            });
            thread.start();

        }
        // Focus is cleared at once on the calling thread, before any animation step runs.
        clearFocus();
    }

    @Override
    protected void bindViews() {
        // Parent views are bound first. Each lookup yields null when the layout lacks that id,
        // which bindListeners guards against.
        super.bindViews();
        conditionArea = findViewById(R.id.condition_dynamic_area);
        searchConditionLayout = findViewById(R.id.ll_search_condition);
        searchConditionIcon = (View) findViewById(R.id.iv_search_condition);
        // 起始日期
        beginDateView = (TextView) findViewById(R.id.edittext_begdate);
        // 查询结束日期
        endDateView = (TextView) findViewById(R.id.edittext_enddate);
        /**
         * 终端号
         */
        deviceView = (TextView) findViewById(R.id.edittext_device);
        /**
         * 订单号
         */
        orderNoEdit = (EditText) findViewById(R.id.edittext_order_no);
        /**
         * 订单号标题
         */
        orderNoTopicView = (TextView) findViewById(R.id.topic_order_no);
        /**
         * 搜索块提交按钮
         */
        submitButton = (View) findViewById(R.id.submit_btn);
        /**
         * 清除搜索条件块的按钮
         */
        cancelButton = (View) findViewById(R.id.cancel_btn);
    }

    /**
     * The dialog layout holds an EditText with id message, whose text becomes the terminal number.
     */
    protected void showDeviceInputDialog() {

        final Dialog dialog =  new InputDialog.Builder(getContext())
                .setTitle("请输入终端号")
                .setPositiveButton(getResources().getString(R.string.enter), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditText editText = (EditText) ((Dialog)dialog).findViewById(R.id.message);
                        deviceView.setText(editText.getText());
                        // The keyboard is hidden through the dialog's focused view before the
                        // dialog is dismissed.
                        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(((Dialog)dialog).getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        // 显示后让输入框获取焦点
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface shownDialog) {
                dialog.findViewById(R.id.message).requestFocus();
            }
        });
        dialog.show();

    }

    /** Searches for the scanned order number as a tap on the submit button does. */
    public void submitOrderSearch() {
        // performClick runs the submit listener immediately, so the order number, begin date and
        // terminal number are all read again and the list reloads.
        orderNoEdit.setText(authNumber);
        submitButton.performClick();
    }
}
