/*
 * Shows an existing coupon, passed in as the "modifyData" extra, with its inputs locked, and lets
 * the merchant choose who receives it before sending it to the server. onCreate binds the views
 * and fills default dates of today and one month later. It then overwrites them with the coupon's
 * own values and disables the coupon inputs. The issue menu picks recipients either by condition
 * (all members, a sex, member levels), held in selectAll, selectedSexIndex and levelChecked, or as
 * a member list returned from a selection screen into selectedCustomers. Submitting checks the
 * coupon type, runs validateIssue, builds a CouponIssueRequestEntity from that same state and
 * starts a CouponIssueRequest, whose handler closes the screen on success.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.CustomerListAdapter2;
import com.talvatia.merchant.platform.adapter.SelectableAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.entity.crm.CouponCusBean;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.CouponIssueRequestEntity;
import com.talvatia.merchant.platform.entity.crm.SimpleCustomerInfoBean;
import com.talvatia.merchant.platform.entity.enums.EnumCouponType;
import com.talvatia.merchant.platform.crm.request.CouponIssueRequest;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.widget.DropdownMenu;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 发布优惠卷
 * 
 */
public class FyCrmCouponInfoResendActivity extends ActionBarActivity implements
        View.OnClickListener
{
    private TextView contentText;
    private RelativeLayout couponInfoLayout;// 优惠信息布局
    private EditText othersEdit, fullToMinusEdit1, fullToMinusEdit2,
            discountEdit, cashCouponEdit;
    private RelativeLayout fullToMinusLayout, discountLayout,
            cashCouponLayout;// 满减，折扣，现金
    private TextView effectiveDateText, expiryDateText;// 有效日期，到期日期
    private EditText remarkEdit;// 优惠描述
    private View conditionContent;// ss上面的所有条件布局
    private ViewGroup conditionListParent;// ss中的listview的父容器
    private ViewGroup conditionList;// ss中的listview
    private TextView sexText;// ss中的性别布局
    private ImageView allButton;// ss中的全部按钮
    private ScrollView conditionScroll;// ss中的条件布局
    private TextView issueText;// ss中的发送条件或者选择会员的布局
    private View noDataView;// ss中的没有数据
    /**
     * Labels for the sex menu, in menu order; the request sends index i as sex code i + 1.
     */
    private String[] sexNames;
    private DropdownMenu sexMenu;
    /**
     * Index into sexNames of the chosen sex, or -1 when none is chosen; buildIssueRequest only
     * sends a sex when it is 0 or more.
     */
    private int selectedSexIndex;
    /**
     * True while recipients are picked by condition, false while they are an explicit member list;
     * the issue menu sets it, and validateIssue and buildIssueRequest branch on it.
     */
    private boolean byCondition;
    private CustomerListAdapter2 customerAdapter;
    /**
     * Members returned from the selection screen; in member mode their mobiles become the
     * request's users list, and a long press on a row removes that entry.
     */
    protected ArrayList<SimpleCustomerInfoBean> selectedCustomers;
    /**
     * Coupon type taken from the loaded coupon or from the type menu; the submit button refuses to
     * send while it is null.
     */
    protected EnumCouponType couponType;
    private TextView levelText;
    private String[] levelNames;
    /**
     * When true, the condition request asks for all members; switching it on in onClick clears the
     * sex and level choices.
     */
    private boolean selectAll;
    private boolean[] levelChecked;
    /**
     * Coupon being resent, or null when the intent carries none; validateIssue refuses to send
     * without it, and its coupon code goes into the request.
     */
    private CouponInfoBean modifyCoupon;
    private View issueArrow;
    private ActionItem primaryAction;
    private ActionItem secondaryAction;
    private ViewGroup contentLayout;
    /**
     * year, month and day are the date picker's working values: month is 0-based when
     * createDatePicker seeds the dialog, but 1-based after onDateSet has run.
     */
    private int year;
    private int month;
    private int day;
    protected DropdownMenu typeMenu;// 优惠内容popUp
    /**
     * Menu offering the two sending modes, built once in showIssueMenu and reused.
     */
    protected DropdownMenu issueMenu;

    public FyCrmCouponInfoResendActivity()
    {
        // Starts in condition mode with nothing chosen: no sex (-1), no levels, not all members,
        // no coupon and no type.
        this.byCondition = true;
        this.selectedCustomers = new ArrayList<SimpleCustomerInfoBean>();
        this.selectedSexIndex = -1;
        this.selectAll = false;
        // One flag per member level, shown by the multi-choice dialog and read when the request
        // is built.
        this.levelChecked = new boolean[5];
        this.modifyCoupon = null;
        this.couponType = null;
    }

    private View createDividerView()
    {
        View divider = new View(this);
        // The divider spans the full width at a height of px_3.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_3));
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundResource(R.drawable.divider_repeat_style1_v);
        return divider;
    }

    private void issueCoupon()
    {
        // Returns quietly here, because validateIssue has already shown a warning or logged the
        // reason.
        if (!validateIssue())
        {
            return;
        }
        // The progress dialog stays up until the reply handler calls dismissAllDialogs.
        showProgress("发布会员中，请稍候！", true);
        // buildIssueRequest runs as this constructor argument is evaluated, so the entity captures
        // the selection at the moment submit is pressed.
        CouponIssueRequest couponFaSongRequest = new CouponIssueRequest(
                new MessageCodeHandler(ApplicationData.getInstance().getMainLooper())
                {
                    @Override
                    public void dispatchMessage(Message message)
                    {
                        int what = message.what;
                        // Every reply closes the progress dialog first, whatever its code.
                        dismissAllDialogs();
                        switch (what)
                        {
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_SUCCESS: {
                                // Only a success reply closes the screen; the other codes keep it
                                // open with a warning.
                                finish();
                                break;
                            }
                            case com.talvatia.merchant.platform.network.AppConstants.MSG_DATA_ERROR: {
                                showWarning("优惠券发布失败!");
                                break;
                            }
                            // Any code other than success or data error is reported as a network
                            // timeout.
                            default: {
                                showWarning("网络链接超时");
                                break;
                            }
                        }
                        // The message is still passed on to MessageCodeHandler after this screen
                        // has reacted to it.
                        super.dispatchMessage(message);
                    }
                }, buildIssueRequest());
        couponFaSongRequest.start();
    }

    /**
     * Returns true only when a coupon is loaded, a sending mode has been picked and that mode has
     * a target. A missing coupon is only logged, and each other failing check shows its own
     * warning.
     */
    private boolean validateIssue()
    {
        boolean b = false;
        if (this.modifyCoupon == null)
        {
            AppLog.error(
                    "Others",
                    "["
                            + getClass().getSimpleName()
                            + "] modify coupon is null, stop issue!");
        }
        else if ((this.issueText.getText() == null)
                || !CommonUtils.isNotBlank(this.issueText.getText().toString()))
        {
            // issueText only gets a title once an entry of the issue menu is chosen, so blank text
            // means no sending mode was picked.
            showWarning("请选择发送条件或对象后再进行提交，该选项位于界面的最下方。");
        }
        else if (this.byCondition || CommonUtils.isNotEmpty(this.selectedCustomers))
        {
            // Member mode gets here only with a non-empty list and passes at once. Condition mode
            // passes with all members or a chosen sex, and otherwise needs at least one ticked
            // level.
            if (!this.byCondition || this.selectAll || (this.selectedSexIndex >= 0))
            {
                b = true;
            }
            else
            {
                boolean[] levels = this.levelChecked;
                int count = levels.length;
                int i = 0;
                boolean selected = false;
                // selected starts false and the loop stops as soon as it turns true, so the XOR
                // acts as an OR: with ticks {false, false, true, false, false} it stops at index 2
                // with selected true.
                while (i < count)
                {
                    selected ^= levels[i];
                    if (selected)
                    {
                        break;
                    }
                    i++;
                }
                if (selected)
                {
                    b = true;
                }
                else
                {
                    showWarning("请选择发送条件后再进行提交。");
                }
            }
        }
        else
        {
            // Reached in member mode when selectedCustomers is empty.
            showWarning("请选择发送对象会员后再进行提交。");
        }
        return b;
    }

    /**
     * Fills the user and merchant codes, adds the coupon code when a coupon is loaded, then fills
     * either the member list or the condition fields, depending on byCondition.
     */
    private CouponIssueRequestEntity buildIssueRequest()
    {
        CouponIssueRequestEntity entity = new CouponIssueRequestEntity();
        entity.setUserCd(ApplicationData.getInstance().getUserInfo().getUserCd());
        entity.setMchntCd(ApplicationData.getInstance().getUserInfo().getMchntCd());
        if (this.modifyCoupon != null)
        {
            entity.setCouponCd(this.modifyCoupon.getCouponCd());
        }
        StringBuffer buffer = new StringBuffer();
        if (!this.byCondition)
        {
            // Member mode joins the mobiles with commas and drops the trailing comma, so mobiles A
            // and B give "A,B"; an empty list leaves users unset.
            ArrayList<SimpleCustomerInfoBean> customers = this.selectedCustomers;
            int i = 0;
            for (int customersSize = customers.size(); i < customersSize; i++)
            {
                buffer.append(customers.get(i).getMobile() + ",");
            }
            if (buffer.toString().length() > 0)
            {
                buffer = buffer.deleteCharAt(buffer.toString().length() - 1);
                entity.setUsers(buffer.toString());
            }
            return entity;
        }
        else
        {
            // In condition mode the all flag is always sent, as "1" or "0".
            if (this.selectAll)
            {
                entity.setAll("1");
            }
            else
            {
                entity.setAll("0");
            }
            StringBuilder ranks = new StringBuilder();
            // Ranks are the 1-based positions of the ticked levels, so ticks at indices 0 and 2
            // give "1,3". The loop walks levelNames but reads levelChecked, so the level resource
            // must not have more than five entries.
            for (int i = 0; i < levelNames.length; i++)
            {
                if (levelChecked[i])
                {
                    ranks.append((i + 1) + ",");
                }
            }
            // No ticked level leaves ranks unset rather than sending an empty string.
            if (!"".equals(ranks.toString()))
            {
                ranks.deleteCharAt(ranks.toString().length() - 1);
                entity.setRanks(ranks.toString());
            }
            // The sex code is the menu index plus one: index 0 sends "1" and index 1 sends "2";
            // with no choice the field stays unset.
            if (this.selectedSexIndex >= 0)
            {
                entity.setSexs((selectedSexIndex + 1) + "");
            }
        }
        return entity;
    }

    /**
     * Must run after bindViews, since it writes to the bound views and attaches listeners to them.
     */
    private void initData()
    {
        setupActionBar();
        // Default validity runs from today to the same day one month later; fillCoupon replaces
        // both dates when a coupon is loaded.
        Date todayDate = new Date();
        this.effectiveDateText.setText(AppConstants.DATE_FORMAT_CHINESE.format(todayDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(todayDate);
        calendar.add(Calendar.MONTH, 1);
        this.expiryDateText.setText(AppConstants.DATE_FORMAT_CHINESE.format(calendar
                .getTime()));
        this.effectiveDateText.setOnClickListener(this);
        this.expiryDateText.setOnClickListener(this);
        this.issueText.setOnClickListener(this);
        this.sexText.setOnClickListener(this);
        this.levelText.setOnClickListener(this);
        this.allButton.setOnClickListener(this);
        // The positions in this array are the level indices used by levelChecked, by the level
        // dialog's label and by the ranks in the request.
        this.levelNames = getResources().getStringArray(
                R.array.customer_card_level);
        this.sexNames = new String[] { "男", "女" };
    }

    /**
     * Must run after setContentView, because every lookup searches the activity_coupon_add layout.
     */
    private void bindViews()
    {
        this.contentLayout = (ViewGroup) findViewById(R.id.content_layout);
        this.contentText = (TextView) findViewById(R.id.content);
        // A click on the type label reaches onClick, which opens the type menu.
        this.contentText.setOnClickListener(this);
        // 优惠布局
        this.couponInfoLayout = (RelativeLayout) findViewById(R.id.coupon_info);
        this.othersEdit = (EditText) findViewById(R.id.others);
        this.fullToMinusLayout = (RelativeLayout) findViewById(R.id.full_to_minus);
        this.discountLayout = (RelativeLayout) findViewById(R.id.discount);
        this.cashCouponLayout = (RelativeLayout) findViewById(R.id.cash_coupon);
        this.fullToMinusEdit1 = ((EditText) findViewById(R.id.full_to_minus_edit1));
        this.fullToMinusEdit2 = ((EditText) findViewById(R.id.full_to_minus_edit2));
        this.discountEdit = ((EditText) findViewById(R.id.discount_edit));
        this.cashCouponEdit = ((EditText) findViewById(R.id.cash_coupon_edit));
        this.effectiveDateText = ((TextView) findViewById(R.id.effective_date_edit));
        this.expiryDateText = ((TextView) findViewById(R.id.expiry_date_edit));
        this.remarkEdit = ((EditText) findViewById(R.id.remark_edit));

        // 选择进行发送的对象
        this.conditionContent = findViewById(R.id.condition_content);
        this.conditionListParent = ((ViewGroup) findViewById(R.id.list_content_parent));
        this.conditionList = ((ViewGroup) findViewById(R.id.list_content));
        this.sexText = ((TextView) findViewById(R.id.edittext_sex));
        this.levelText = ((TextView) findViewById(R.id.edittext_level));
        this.allButton = ((ImageView) findViewById(R.id.all_btn));
        this.conditionScroll = ((ScrollView) findViewById(R.id.condition_drawer_contentscroll));
        this.issueText = ((TextView) findViewById(R.id.issue_content));
        this.issueText.setOnClickListener(this);
        // The arrow beside the issue label opens the same issue menu as the label itself.
        this.issueArrow = findViewById(R.id.issue_arrow);
        this.issueArrow.setOnClickListener(this);
        this.noDataView = findViewById(R.id.no_data_info);
    }

    private void showSexMenu()
    {
        if (this.sexMenu == null)
        {
            this.sexMenu = new DropdownMenu(this, 1);
        }
        // The menu object is reused, but its items are cleared and added again on each call, so
        // they never pile up.
        this.sexMenu.clearItems();
        for (int i = 0, sexNamesSize = sexNames.length; i < sexNamesSize; i++)
        {
            this.sexMenu.addItem(new MenuItem(0, sexNames[i], 0, null, null));
        }
        this.sexMenu
                .setOnItemClickListener(new DropdownMenu.OnItemClickListener()
                {
                    @Override
                    public void onItemSelected(MenuItem item, int position)
                    {
                        // position is the menu index, which matches the index in sexNames, since
                        // the items were added in that order.
                        selectedSexIndex = position;
                        sexText.setText(sexNames[selectedSexIndex]);
                    }
                });
        this.sexMenu.showAt(this.sexText, 0);
    }

    private void showLevelDialog()
    {
        // Ticks are edited on a copy, so 取消 or dismissing the dialog leaves levelChecked as it
        // was.
        final boolean[] pending = this.levelChecked.clone();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("选择会员等级")
                .setMultiChoiceItems(
                        getResources().getStringArray(
                                R.array.customer_card_level), pending,
                        new DialogInterface.OnMultiChoiceClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which, boolean checked)
                            {
                                // The tick is written into a copy of levelChecked, which is
                                // stored back only on 确定, where the level label is also rebuilt.
                                pending[which] = checked;
                            }
                        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                System.arraycopy(pending, 0, levelChecked, 0, levelChecked.length);
                // The label lists the ticked level names separated by commas, e.g. the first and
                // third names with a comma between them; with no ticks the label is cleared.
                StringBuilder levels = new StringBuilder();
                for (int i = 0; i < levelNames.length; i++)
                {
                    if (levelChecked[i])
                    {
                        levels.append(levelNames[i]);
                        levels.append(",");
                    }
                }
                if (levels.toString().length() > 0)
                {
                    levels.deleteCharAt(levels.toString().length() - 1);
                }
                levelText.setText(levels.toString());
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 优惠内容选项PopUp显示
     */
    private void showTypeMenu()
    {
        // The menu and its items are built once from EnumCouponType.getTypes; each item carries
        // its type as the tag.
        if (typeMenu == null)
        {
            typeMenu = new DropdownMenu(this, 1);
            java.util.List<EnumCouponType> types = EnumCouponType.getTypes();
            for (EnumCouponType type : types)
            {
                typeMenu.addItem(new MenuItem(0, type.getTypeName(), 0, null,
                        type));
            }
            typeMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener()
            {
                @Override
                public void onItemSelected(MenuItem menuItem, int itemIndex)
                {
                    EnumCouponType type = (EnumCouponType) menuItem.getTag();
                    // An item without a tag falls back to OTHER, so this listener never leaves
                    // couponType null.
                    if (type == null)
                    {
                        type = EnumCouponType.OTHER;
                    }
                    couponType = type;
                    contentText.setText(type.getTypeName());
                    // Switches the visible input group to the one that matches the chosen type.
                    showFieldsForType(couponType);
                }
            });
        }
        typeMenu.showAt(contentText, 0);
    }

    private void showIssueMenu()
    {
        // Built once; in the listener below, item id 0 selects condition mode and id 1 selects
        // member mode.
        if (issueMenu == null)
        {
            issueMenu = new DropdownMenu(this, 1);
            issueMenu.addItem(new MenuItem(0, "按条件发送", 0, null, null));
            issueMenu.addItem(new MenuItem(1, "选择对象发送", 0, null, null));
            issueMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener()
            {
                @Override
                public void onItemSelected(MenuItem menuItem, int itemIndex)
                {
                    switch (menuItem.getItemId())
                    {
                        case 0:
                        {
                            byCondition = true;
                            showConditionPanel();
                            // 99999 lies past the content, and ScrollView clamps the offset, so
                            // this scrolls to the bottom, where the sending options are.
                            conditionScroll.scrollTo(0, 99999);
                            break;
                        }
                        case 1:
                        {
                            byCondition = false;
                            showMemberList();
                            conditionScroll.scrollTo(0, 99999);
                            // Opens the member selection screen with the coupon attached; the
                            // chosen members come back in onActivityResult under this request
                            // code.
                            Intent intent = new Intent(
                                    "com.talvatia.wpb.action.COUPON_ISSUE_QUERY");
                            intent.putExtra("datas", modifyCoupon);
                            startActivityForResult(intent, FyGloable.ACTIVITY_REQUEST_CODE_SELECTION);
                            break;
                        }

                        default:
                    }
                    // This title is what validateIssue checks for, so setting it marks that a
                    // sending mode has been picked.
                    issueText.setText(menuItem.getTitle());
                }
            });
        }
        issueMenu.showAt(issueText, 0);
    }

    private void fillCoupon(CouponInfoBean modify)
    {
        // A null coupon leaves the defaults from initData in place, including the null couponType.
        if (modify != null)
        {
            couponType = EnumCouponType.mapType(modify.getType());
            if (remarkEdit != null)
                remarkEdit.setText(modify.getRemark());
            if (contentText != null)
                contentText.setText(couponType.getTypeName());
            if (effectiveDateText != null)
                try
                {
                    // Begin and end arrive in DATE_FORMAT_COMPACT and are shown in
                    // DATE_FORMAT_CHINESE; a parse failure keeps the default date already on
                    // screen.
                    effectiveDateText.setText(AppConstants.DATE_FORMAT_CHINESE
                            .format(AppConstants.DATE_FORMAT_COMPACT.parse(modify
                                    .getBegin())));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            if (expiryDateText != null)
                try
                {
                    expiryDateText.setText(AppConstants.DATE_FORMAT_CHINESE
                            .format(AppConstants.DATE_FORMAT_COMPACT.parse(modify.getEnd())));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            if (othersEdit != null)
            {
                // Whatever type was mapped, the coupon text goes into the free-text field, and the
                // OTHER group is shown so that field is visible.
                showFieldsForType(EnumCouponType.OTHER);
                othersEdit.setText(modify.getCouponInfo());
            }
        }
    }

    /**
     * Creates the adapter on first use and later clears and refills it; the long-press listener is
     * set again on every call.
     */
    private CustomerListAdapter2 setupCustomerAdapter(
            List<SimpleCustomerInfoBean> customers)
    {
        if (this.customerAdapter == null)
            customerAdapter = new CustomerListAdapter2(this, customers);
        else
        {
            customerAdapter.clear();
            customerAdapter.addAll(customers);
        }

        customerAdapter
                .setListener(new SelectableAdapter.OnItemActionListener()
                {
                    @Override
                    public void onItemClick(int position)
                    {
                    }

                    @Override
                    public void onItemViewClick(int position, View v)
                    {
                    }

                    @Override
                    public void onItemLongClick(int position)
                    {
                        // position is used directly as an index into selectedCustomers, which is
                        // the list the rows were built from.
                        selectedCustomers.remove(position);
                        refreshCustomerList(selectedCustomers);
                    }
                });
        return customerAdapter;
    }

    /**
     * With false, as onCreate passes, the type label and date labels stop reacting to clicks,
     * because a disabled view does not deliver click events. Each view is null-checked, so a view
     * absent from the layout is skipped.
     */
    private void setInputsEnabled(boolean b)
    {
        if (this.remarkEdit != null)
            this.remarkEdit.setEnabled(b);
        if (this.contentText != null)
            this.contentText.setEnabled(b);
        if (this.effectiveDateText != null)
            this.effectiveDateText.setEnabled(b);
        if (this.expiryDateText != null)
            this.expiryDateText.setEnabled(b);
        if (this.discountEdit != null)
            this.discountEdit.setEnabled(b);
        if (this.fullToMinusEdit1 != null)
            this.fullToMinusEdit1.setEnabled(b);
        if (this.cashCouponEdit != null)
            this.cashCouponEdit.setEnabled(b);
        if (this.othersEdit != null)
            this.othersEdit.setEnabled(b);
    }

    /**
     * Seeds the shared year, month and day fields from inDate and returns the dialog without
     * showing it; the caller calls show.
     */
    protected Dialog createDatePicker(final Date inDate,
            final Handler.Callback callback)
    {
        final Calendar c = Calendar.getInstance();
        c.setTime(inDate);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dpflistener = new DatePickerDialog.OnDateSetListener()
        {

            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth,
                    int mDay)
            {
                // Builds the label as year年MM月dd日, with month and day zero-padded: picker month
                // index 2 becomes month 3, written "03", and day 7 becomes "07".
                year = mYear;
                String smonth;
                // mMonth is 0-based, so values up to 8 become the single-digit months 1 to 9,
                // which need a leading zero.
                if (mMonth <= 8)
                {
                    month = mMonth + 1;
                    smonth = "0" + month;
                }
                else
                {
                    month = mMonth + 1;
                    smonth = String.valueOf(month);
                }
                String sday;
                if (mDay <= 9)
                {
                    day = mDay;
                    sday = "0" + day;
                }
                else
                {
                    day = mDay;
                    sday = String.valueOf(day);
                }
                day = mDay;
                String daytime = String.valueOf(year) + "年" + smonth + "月"
                        + sday + "日";

                // The text reaches the caller through message.obj; onClick writes it into a date
                // label, which the next click parses with DATE_FORMAT_CHINESE, so this form has to
                // stay readable by that format.
                Message message = new Message();
                message.obj = daytime;
                callback.handleMessage(message);
            }

        };
        // DatePickerDialog takes a 0-based month, which is what month still holds at this point.
        DatePickerDialog dialog = new DatePickerDialog(this, dpflistener, year,
                month, day);
        return dialog;
    }

    /**
     * Shows the selected member list in place of the condition inputs; showConditionPanel does the
     * reverse.
     */
    protected void showMemberList()
    {
        if (!this.conditionListParent.isShown())
        {
            this.conditionListParent.setVisibility(View.VISIBLE);
        }
        this.conditionContent.setVisibility(View.GONE);
    }

    /**
     * Sets the list's height to the sum of its item heights plus the dividers between items, e.g.
     * three items of 40px with a 2px divider give 120 + 2 × 2 = 124px. Each item is measured with
     * measure(0, 0), which means unspecified width and height, so it takes its natural size. A
     * list without an adapter is left unchanged.
     */
    public void fitListViewHeight(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null)
        {
            int totalHeight = 0;
            for (int k = 0; k < listAdapter.getCount(); k++)
            {
                View listItem = listAdapter.getView(k, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView
                    .getLayoutParams();
            layoutParams.height = (totalHeight + listView.getDividerHeight()
                    * (-1 + listAdapter.getCount()));
            listView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides every input group, then shows the one that matches the type code. Codes other than 1,
     * 2, 3 and 5 leave all groups hidden.
     */
    protected void showFieldsForType(EnumCouponType type)
    {
        couponInfoLayout.setVisibility(View.VISIBLE);
        othersEdit.setVisibility(View.GONE);
        fullToMinusLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        cashCouponLayout.setVisibility(View.GONE);
        switch (type.getTypeCode())
        {
            // discount
            case 1:
            {
                discountLayout.setVisibility(View.VISIBLE);
                break;
            }
            // 满减
            case 2:
            {
                fullToMinusLayout.setVisibility(View.VISIBLE);
                break;
            }
            // 现金卷
            case 3:
            {
                cashCouponLayout.setVisibility(View.VISIBLE);
                break;
            }
            // 其它
            case 5:
            {
                othersEdit.setVisibility(View.VISIBLE);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Rebuilds the member rows by hand inside conditionList, asking the adapter for each row view
     * and adding a divider after every row, including the last.
     */
    protected void refreshCustomerList(List<SimpleCustomerInfoBean> customers)
    {
        // Does nothing if the container has not been bound yet.
        if (conditionList == null)
            return;
        int visibility;
        int i = 0;
        conditionList.removeAllViews();
        customerAdapter = setupCustomerAdapter(customers);
        // An empty list shows the no-data view instead of rows.
        if (customerAdapter.getCount() == 0)
        {
            visibility = View.VISIBLE;
        } else
        {
            while (i < customerAdapter.getCount())
            {
                View dataView = customerAdapter.getView(i, null, null);
                conditionList.addView(dataView);
                i++;
                conditionList.addView(createDividerView());
            }
            visibility = View.GONE;
        }
        this.noDataView.setVisibility(visibility);
    }

    protected void setupActionBar()
    {
        this.setTitleText("发送优惠劵");
        addLeftBackButton(this);
        addRightTextButton(this,
                this.getString(R.string.submit),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Submitting without a coupon type stops here with a warning, before
                        // validateIssue runs.
                        if (couponType == null)
                        {
                            showWarning("优惠类型不能为空，请选择！");
                            return;
                        }
                        issueCoupon();
                    }
                });
    }

    /**
     * 选择发送条件 --- show the condition panel
     */
    protected void showConditionPanel()
    {
        if (!this.conditionContent.isShown())
        {
            conditionContent.setVisibility(View.VISIBLE);
        }
        this.conditionListParent.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent outDatas)
    {
        // The request code must match the one used in showIssueMenu. Any other result keeps the
        // old selection.
        if ((requestCode == FyGloable.ACTIVITY_REQUEST_CODE_SELECTION) && (resultCode == RESULT_OK))
        {
            this.selectedCustomers.clear();
            // The loop has an empty body and does its work in the update clause: each
            // CouponCusBean under "cusData" is wrapped in a SimpleCustomerInfoBean and appended.
            for (Iterator<CouponCusBean> iterator = outDatas.getExtras()
                    .<CouponCusBean>getParcelableArrayList("cusData").iterator(); iterator
                    .hasNext(); this.selectedCustomers
                    .add(new SimpleCustomerInfoBean(iterator.next())))
                ;
        }
        // Runs for every result, including a cancel, so the member panel is shown with whatever
        // selection is current.
        showMemberList();
        refreshCustomerList(selectedCustomers);
    }

    @Override
    public void onClick(View v)
    {
        // 发布优惠卷内容
        if (v == contentText)
        {
            showTypeMenu();
        } else if (v == effectiveDateText) // 有效日期
        {
            Date date = null;
            try
            {
                // An empty label starts the picker at today; otherwise the label is parsed, and a
                // parse failure prints the stack trace and opens no picker.
                if ("".equals(effectiveDateText.getText().toString()))
                {
                    date = new Date();
                } else
                {
                    date = AppConstants.DATE_FORMAT_CHINESE.parse(effectiveDateText
                            .getText().toString());
                }
                createDatePicker(date, new Handler.Callback()
                {
                    @Override
                    public boolean handleMessage(Message msg)
                    {
                        effectiveDateText.setText(msg.obj.toString());
                        return false;
                    }
                }).show();
            } catch (ParseException e)
            {
                e.printStackTrace();
            }

        } else if (v == expiryDateText) // 到期日期
        {
            Date date = null;
            try
            {
                // Same rules as the effective date: an empty label means today, and an unparsable
                // label means no picker.
                if ("".equals(expiryDateText.getText().toString()))
                {
                    date = new Date();
                } else
                {
                    date = AppConstants.DATE_FORMAT_CHINESE.parse(expiryDateText.getText()
                            .toString());
                }
                createDatePicker(date, new Handler.Callback()
                {
                    @Override
                    public boolean handleMessage(Message msg)
                    {
                        expiryDateText.setText(msg.obj.toString());
                        return false;
                    }
                }).show();
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        } else if (v == issueText || v == issueArrow)
        {
            showIssueMenu();
        } else if (v == sexText)
        {
            showSexMenu();
        } else if (v == levelText)
        {
            showLevelDialog();
        } else if (v == allButton)
        {
            // Turning all members on clears the sex and level choices and their labels. Turning it
            // off only swaps the icon and restores nothing.
            this.selectAll = !this.selectAll;
            if (this.selectAll)
            {
                this.allButton
                        .setImageResource(R.drawable.icon_dropdown_menu_seleted_h);
                this.sexText.setText("");
                this.levelText.setText("");
                this.selectedSexIndex = -1;
                for (int i = 0; i < this.levelChecked.length; i++)
                    this.levelChecked[i] = false;
            } else
            {
                this.allButton
                        .setImageResource(R.drawable.icon_dropdown_menu_seleted_g);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_add);
        // A coupon to resend arrives as the "modifyData" parcelable; without it modifyCoupon and
        // couponType stay null, and submitting is refused.
        Bundle datas = getIntent().getExtras();
        if (datas != null && datas.containsKey("modifyData"))
        {
            modifyCoupon = datas.getParcelable("modifyData");
        }
        // The order matters: views are bound first, then defaults and listeners are set, then the
        // coupon overwrites the defaults, and only then are the coupon inputs disabled.
        bindViews();
        initData();
        fillCoupon(this.modifyCoupon);
        setInputsEnabled(false);
    }
}
