/*
 * Builds a base screen that draws a custom action bar above a content area and routes subclass
 * layouts into that area. onCreate installs the frame layout through the base setContentView,
 * looks up the bar root, the bar and the content container, and sets up the shared ImageLoader
 * once per process. The overridden setContentView methods then add views into the container, so
 * subclasses must call them only after super.onCreate. Back buttons and the title are built lazily
 * as child rows of the bar, and the lifecycle callbacks pause, resume and stop the ImageLoader
 * together with the activity.
 */
package com.talvatia.merchant.platform.ui.activity.slip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.activity.BaseActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description: ActionBarActivity
 */
public class SlipActionBarActivity extends BaseActivity {
    /**
     * Horizontal row that holds back arrows; it stays null until the first addBackButton or
     * addBackButtonWithListener call creates it, and later calls reuse it.
     */
    private LinearLayout backButtonLayout;

    /**
     * Centred row that holds titleView; it is created by the first setTitleText call.
     */
    private LinearLayout titleLayout;

    private LinearLayout actionBarRoot;

    private RelativeLayout actionBar;

    /**
     * Frame from the base layout that every view passed to the overridden setContentView methods
     * is added into.
     */
    private FrameLayout contentContainer;

    private TextView titleView;

    /**
     * Hides the whole action bar root. showActionBar is the reverse. The null check
     * covers a call before onCreate has looked the view up.
     */
    public void hideActionBar() {
        if (actionBarRoot != null) {
            actionBarRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a back arrow that finishes the given context, which must be an Activity or the click
     * throws ClassCastException. The first call creates the row and attaches it at the left with a
     * 10 dp margin, and each further call adds another arrow beside the first. The method needs
     * actionBar, so it must run after onCreate.
     */
    public void addBackButton(Context context) {
        ImageView backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.icon_slip_arrowback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });

        if (backButtonLayout == null) {
            backButtonLayout = new LinearLayout(this);
            backButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
            backButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rlp.setMargins(CommonUtils.dpToPx(context, 10.0F), 0, 0, 0);

            actionBar.addView(backButtonLayout, rlp);
        }

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backButtonLayout.addView(backButton, llp);
    }

    /**
     * Lays out the arrow the same way as addBackButton but runs the caller's listener on click.
     * Both methods share backButtonLayout, so mixing them puts the arrows in one row.
     */
    public void addBackButtonWithListener(Context context, View.OnClickListener onClickListener) {
        ImageView backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.icon_slip_arrowback);
        backButton.setOnClickListener(onClickListener);

        if (backButtonLayout == null) {
            backButtonLayout = new LinearLayout(this);
            backButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
            backButtonLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rlp.setMargins(CommonUtils.dpToPx(context, 10.0F), 0, 0, 0);

            actionBar.addView(backButtonLayout, rlp);
        }

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        backButtonLayout.addView(backButton, llp);
    }

    public void setTitleText(String title) {
        if (titleLayout == null) {
            titleLayout = new LinearLayout(this);
            titleLayout.setGravity(Gravity.CENTER_VERTICAL);
            titleLayout.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            actionBar.addView(titleLayout, rlp);
        }

        if (titleView == null) {
            titleView = new TextView(this);
            titleView.setTextColor(getResources().getColor(
                    R.color.slip_text_blue2));
            titleView.setTextSize(22);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            titleLayout.addView(titleView);
        }
        titleView.setText(title);
    }

    public void showActionBar() {
        if (actionBarRoot != null) {
            actionBarRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when the input method reports that it hid the keyboard. Any exception,
     * including the NullPointerException when getCurrentFocus returns null, leaves the result
     * false.
     */
    public boolean hideSoftInput() {
        boolean isHide = false;
        try {
            InputMethodManager imm = (InputMethodManager) SlipActionBarActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            isHide = imm.hideSoftInputFromWindow(SlipActionBarActivity.this
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // 没有焦点视图时忽略
        }
        return isHide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base implementation is called directly because this class overrides setContentView
        // to add into contentContainer, which is still null at this point.
        super.setContentView(R.layout.activity_slip_action_bar);

        // ImageLoader初始化
        if (!ImageLoader.getInstance().isInited()) {
            // Skipped when already done, because the loader is a process-wide singleton and every
            // subclass instance passes through here.
            ImageLoader.getInstance().init(ApplicationData.imageLoaderConfig);
        }

        actionBarRoot = (LinearLayout) findViewById(R.id.actionBar_root);
        actionBar = (RelativeLayout) findViewById(R.id.actionBar);
        contentContainer = (FrameLayout) findViewById(R.id.viewContainer);
    }

    @Override
    public void onPause() {
        // Suspends image loading while the screen is not in front; onResume restarts it.
        ImageLoader.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        ImageLoader.getInstance().resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        ImageLoader.getInstance().stop();
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root's own layout params, so the FrameLayout
        // gives it defaults, and each call adds one more view instead of replacing the last.
        View view = getLayoutInflater().inflate(layoutResID, null);
        contentContainer.addView(view);
    }

    @Override
    public void setContentView(View view) {
        // Added on top of any views already in the container; earlier ones are not removed.
        contentContainer.addView(view);
    }
}
