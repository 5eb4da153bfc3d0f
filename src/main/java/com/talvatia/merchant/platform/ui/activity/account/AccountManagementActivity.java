/*
 * Category management screen with a pay-out tab and a pay-in tab. Each tab is a fragment in a
 * ViewPager, with an underline cursor that slides under the selected tab. The action-bar "more"
 * popup offers modify, which opens the add/modify category screen for the current tab through that
 * tab's fragment, and delete, which switches both fragments' adapters into edit mode. dataChanged
 * is set by child results and by onChildChanged. finish then returns RESULT_OK so that
 * AccountMainActivity redraws its totals. The database helper is taken in initDao and released in
 * onDestroy.
 */
package com.talvatia.merchant.platform.ui.activity.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.AccountManagementAdapter;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.ui.activity.account.fragment.AccountPayInFragment;
import com.talvatia.merchant.platform.ui.activity.account.fragment.AccountPayOutFragment;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.CustomViewPager;
import com.talvatia.merchant.platform.widget.ItemActionPopup;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 现金记账模块--分类管理activity
 *
 */
public class AccountManagementActivity extends ActionBarActivity implements OnClickListener {

    /**
     * These tab indexes must match the order of the fragments list, with pay-out at 0 and pay-in
     * at 1, because they are used both as ViewPager positions and as currentPage values.
     */
    public static final int TAB_PAY_OUT = 0;
    public static final int TAB_PAY_IN = 1;
    /**
     * Boolean extra copied into hidePopButton. notifyFragments passes it on to both adapters as
     * hideDelete.
     */
    public static final String EXTRA_HIDE_POP_BUTTON = "hide_pop_button";
    // 支出--收入tab切换Text
    private TextView payOutTextView, payInTextView;

    // 游标
    private ImageView cursorImage;
    /**
     * Saved by initCursor and read by the page-change animations, which move the cursor by half of
     * this value.
     */
    private int screenWidth;

    // ActionBar弹出菜单
    public ItemActionPopup popupWindow;

    // 当前页
    private int currentPage = 0;

    // 页表
    private List<Fragment> fragments;

    // fragments
    private AccountPayOutFragment payOutFragment;
    /**
     * Both fragments are created once in initFragments and reached directly for adapter flags,
     * refreshes and starting child screens.
     */
    private AccountPayInFragment payInFragment;

    // 滑动面板
    private CustomViewPager viewPager;

    // 添加/修改分类的Intent
    protected Intent addClassIntent;

    // 编辑模式开关
    private boolean editMode = false;

    /**
     * Opened in initDao. The helper is released in onDestroy.
     */
    public Dao<SerialTypeBean, ?> serialTypeDao;

    //是否隐藏分类管理ActionBar上的按钮
    public boolean hidePopButton = false;

    //流水分类数据是否发生变化
    public boolean dataChanged = false;

    /**
     * 打印全部流水分类
     */
    private void logSerialTypes() {
        // Logs every stored category row. A query failure is only printed to the stack trace.
        try {
            List<SerialTypeBean> tempList = serialTypeDao.queryForAll();
            for (int i = 0; i < tempList.size(); i++) {
                AppLog.info("xyz", "SerialTypeBean===全部==" + tempList.get(i).toString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        setTitleText("分类管理");
        // Back goes through handleBack, so that while editing it leaves edit mode instead of
        // closing the screen.
        addLeftBackButton(this, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handleBack();
            }
        });

        Drawable moreDrawable = getResources().getDrawable(R.drawable.icon_action_bar_more);
        // The popup is built lazily on the first tap and then shown or hidden on later taps. It
        // receives this activity as its listener, so its modify and delete items arrive in onClick
        // below.
        addRightButton(this, moreDrawable, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从屏幕右上角弹出图标

                if (popupWindow == null && getRightActionLayout() != null) {
                    // 弹出框
                    popupWindow = new ItemActionPopup(AccountManagementActivity.this,
                            AccountManagementActivity.this);
                }
                popupWindow.toggleAt(v);
            }
        });
    }

    /**
     * 初始化tab
     */
    private void initFragments() {
        payOutFragment = new AccountPayOutFragment();
        payInFragment = new AccountPayInFragment();
        // The list order fixes the pages: pay-out first, pay-in second, matching TAB_PAY_OUT and
        // TAB_PAY_IN.
        fragments = new ArrayList<>();
        fragments.add(payOutFragment);
        fragments.add(payInFragment);
    }

    /**
     * find views
     */
    private void findViews() {
        payOutTextView = (TextView) findViewById(R.id.pay_out);
        payInTextView = (TextView) findViewById(R.id.pay_in);
        cursorImage = (ImageView) findViewById(R.id.account_cursor);
        viewPager = (CustomViewPager) findViewById(R.id.account_vPager);
    }

    /**
     * 初始化viewPager
     */
    private void setupViewPager() {
        viewPager.setAdapter(new AccountManagementAdapter(getSupportFragmentManager(), fragments));
        // currentPage starts at 0, so the screen opens on the pay-out tab.
        viewPager.setCurrentItem(currentPage); // 设置从哪个页开启
    }

    /**
     * 初始化游标
     */
    private void initCursor() {
        // Needs fragments from initFragments and viewPager from findViews, so onCreate runs those
        // first.
        setupViewPager();
        screenWidth = CommonUtils.getDisplayMetrics(this).widthPixels;
        // Half the screen width, e.g. 540 px on a 1080 px screen. The height is 5 dp converted
        // to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, CommonUtils.dpToPx(this, 5.0F));
        // The cursor sits at the bottom of its RelativeLayout, and its horizontal position comes
        // only from the page-change animations.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cursorImage.setLayoutParams(params);// 设置游标的大小
    }

    /*
     * 绑定事件监听
     */
    private void bindListeners() {
        payOutTextView.setOnClickListener(this);
        payInTextView.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so position is always 0 or 1 and the animation is set
                // before it is used below.
                Animation animation = null;
                switch (position) {
                    case TAB_PAY_OUT:
                        // Slides from half the screen width back to 0. For example, on a 1080 px
                        // screen the cursor moves 540 px left, under the pay-out tab. The pay-in
                        // case moves it the other way.
                        animation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
                        break;
                    case TAB_PAY_IN:
                        animation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
                        break;
                    default:
                        break;
                }
                // Storing the page here is what the modify action uses to pick the serial type and
                // the fragment that starts the edit screen.
                currentPage = position;
                // setFillAfter keeps the cursor at the end position. Without it, the cursor would
                // jump back to the pay-out side after each animation.
                animation.setFillAfter(true);
                animation.setDuration(200);
                cursorImage.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 更新fragment中adapter
     */
    private void notifyFragments() {
        // In edit mode each adapter hides its delete control when the screen was opened with
        // hidePopButton, and then both adapters redraw as editable.
        payOutFragment.adapter.hideDelete = hidePopButton;
        payInFragment.adapter.hideDelete = hidePopButton;

        payOutFragment.adapter.editable = true;
        payOutFragment.adapter.notifyDataSetChanged();

        payInFragment.adapter.editable = true;
        payInFragment.adapter.notifyDataSetChanged();
    }

    /**
     * 重新初始化ActionBar
     */
    private void reload() {
        // 移除"编辑按钮"和左侧按钮
        removeLeftActionLayout();
        // Removes the "完成" button added by enterEditMode. initActionBar then restores the back
        // button, the title and the "more" button.
        removeRightActionLayout();
        // 初始化数据
        initActionBar();
    }

    /**
     * When edit mode is on, this clears the flag before leaving edit mode. Otherwise it closes the
     * screen, and finish reports any change.
     */
    private void handleBack() {
        if (editMode) {
            editMode = false;
            exitEditMode();
        } else {
            finish();
        }
    }

    /**
     * 刷新fragment
     */
    private void refreshFragments() {
        // 这里需要加载一次数据,否则不会刷新
        payOutFragment.refreshData();
        // The two fragments reload through differently named methods; both are needed so that each
        // tab shows the current database rows.
        payInFragment.refresh();
    }

    /**
     * 接收intent
     */
    private void readIntentExtras() {

        // If the extra is missing, hidePopButton keeps its default false. The default true applies
        // only when the extra is present but cannot be read as a boolean.
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_HIDE_POP_BUTTON)) {
            hidePopButton = intent.getBooleanExtra(EXTRA_HIDE_POP_BUTTON, true);
        }
    }

    /**
     * 初始化dao
     */
    private void initDao() {
        // Obtained here and released in onDestroy. onCreate calls this first, so serialTypeDao
        // exists before the fragments are created.
        SerialDbHelper helper = OpenHelperManager.getHelper(this, SerialDbHelper.class);
        serialTypeDao = helper.getSerialTypeDao();
    }

    /**
     * Does not reset editMode itself. The back path and the "完成" button clear it before calling
     * this.
     */
    public void exitEditMode() {
        payOutFragment.adapter.editable = false;
        payInFragment.adapter.editable = false;
        refreshFragments();
        reload();
    }

    /**
     * 设定tab是否能被点击, 并禁止左右滑动.
     *
     * @param enabled 是否允许点击
     */
    public void setTabsEnabled(boolean enabled) {
        payOutTextView.setEnabled(enabled);
        payInTextView.setEnabled(enabled);
        // Turning off swipe together with the tab taps stops the user from changing tabs in any
        // way while a child operation is in progress.
        viewPager.setSwipeEnabled(enabled);
    }

    /**
     * 由子页调用,告知当前流水分类数据发生变化
     */
    public void onChildChanged(boolean changed) {
        // dataChanged only ever goes from false to true, so one change anywhere keeps RESULT_OK
        // for the rest of this screen's life. Edit mode is left whether or not anything changed.
        if (changed && !dataChanged) {
            dataChanged = true;
        }
        exitEditMode();
    }

    @Override
    public void finish() {
        // RESULT_OK is what makes AccountMainActivity rerun its summary queries. Without a change
        // the default result is returned and no refresh happens.
        if (dataChanged) {
            setResult(RESULT_OK);
        }

        super.finish();
        // The reverse slide (left-in, right-out) runs on close, so the screen leaves in the
        // opposite direction to how it arrived.
        overridePendingTransition(R.anim.activity_left_in_animation, R.anim.activity_right_out_animation2);
    }

    /**
     * 进入编辑模式
     *
     * @param title ActionBar标题
     */
    public void enterEditMode(String title) {
        setTitleText(title);
        // Removes the "more" button while editing, so the popup cannot be reopened until
        // exitEditMode rebuilds the action bar.
        removeRightActionLayout();
        addRightTextButton(this, "完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                editMode = false;
                exitEditMode();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen that finishes with RESULT_OK marks the categories as changed, whatever
        // the request code.
        if (resultCode == RESULT_OK) {
            if (!dataChanged) {
                dataChanged = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // =================================================================
    // Click Listener
    // =================================================================

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pay_out:
                // While the popup is open, a tab tap only closes the popup and the page stays the
                // same.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    viewPager.setCurrentItem(TAB_PAY_OUT);
                }
                break;
            case R.id.pay_in:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    viewPager.setCurrentItem(TAB_PAY_IN);
                }
                break;
            case R.id.modify:// 修改
                popupWindow.dismiss();

                addClassIntent = new Intent("com.talvatia.wpb.action.ACCOUNT_ADDCLASS");
                // classOperation 0 is passed to the add/modify screen. serialType "1" is chosen
                // for the pay-out tab and "2" for pay-in, the same codes AccountMainActivity sums
                // as spending and income.
                addClassIntent.putExtra("classOperation", 0);//用来区分添加和修改

                if (currentPage == TAB_PAY_OUT) {
                    addClassIntent.putExtra("serialType", "1");
                    // Starting through the fragment sends the result to that fragment. The
                    // overridePendingTransition call is needed because the override in this
                    // activity does not run on this path.
                    payOutFragment.startActivityForResult(addClassIntent, 0);
                    overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
                } else {
                    addClassIntent.putExtra("serialType", "2");
                    payInFragment.startActivityForResult(addClassIntent, 0);
                    overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
                }
                break;
            case R.id.delete:// 删除

                popupWindow.dismiss();
                // Sets the flag before changing the action bar, so that back presses from now on
                // leave edit mode instead of finishing.
                editMode = true;

                enterEditMode("编辑分类");

                notifyFragments();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_management);

        // Runs before the fragments are created, so serialTypeDao is already set when the
        // fragments are built.
        initDao();
        initActionBar();
        readIntentExtras();
        initFragments();

        findViews();
        initCursor();
        bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled, so a held key that repeats does not
        // trigger handleBack again; repeats go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper obtained in initDao, so each instance of this screen takes one
        // helper and releases one.
        OpenHelperManager.releaseHelper();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
    }

    /**
     * Calls that go through this activity get the same right-in slide as AccountMainActivity.
     * Calls made through a fragment add it themselves in onClick.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right_in_animation, R.anim.activity_left_out_animation);
    }

}
