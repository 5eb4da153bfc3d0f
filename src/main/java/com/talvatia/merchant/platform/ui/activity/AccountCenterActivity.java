/*
 * Account center screen. Once the layout is set, it looks up its views and draws a circular
 * default avatar. It fills in the merchant name, the member name with a role label and the saved
 * city, sizes three grid rows from the screen width, and wires up click handling. Each tile tap
 * opens another screen by intent action string. Several tiles check the member's user type first:
 * they open only for type "0" and otherwise show a no-permission message. The member is read from
 * ApplicationData on every tap rather than cached here.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FyLocation;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.LocationHelper;

@SuppressLint("NewApi")
public class AccountCenterActivity extends ActionBarActivity implements View.OnClickListener, ActionBarActivity.ActionItemListener {

    /**
     * Action id that onItemClick treats as a request to close this screen.
     */
    private final int finishActionId = 1;

    private View manageCashierView;
    private View modifyLoginPasswordView;
    private View mobileManageView;
    private View modifyPayPasswordView;
    private View emailManageView;

    /**
     * The three grid rows whose heights setRowHeights derives from the screen width.
     */
    private LinearLayout rowLayout1,rowLayout2,rowLayout3;

    private ListView functionList;

    private TextView merchantNameView;
    private TextView locationNameView;
    private TextView memberNameView;

    private View merchantInfoView;
    private View accountInfoView;
    private View terminalInfoView;

    private ImageView avatarView;/**头像*/

    private void bindClickListeners() {
        setActionItemListener(this);
        manageCashierView.setOnClickListener(this);
        modifyLoginPasswordView.setOnClickListener(this);
        mobileManageView.setOnClickListener(this);
        modifyPayPasswordView.setOnClickListener(this);
        emailManageView.setOnClickListener(this);
        merchantInfoView.setOnClickListener(this);
        accountInfoView.setOnClickListener(this);
        terminalInfoView.setOnClickListener(this);
    }

    private void loadAvatar() {
        // Pixel sizes from dimension resources. They are passed with the bundled member_head image
        // to MerchantInfoActivity.createCircleBitmap, which produces the round avatar.
        int circleRound = getResources().getDimensionPixelSize(R.dimen.default_pic_size_imageview);
        int textPadding = getResources().getDimensionPixelSize(R.dimen.margin_big);
        int textMargin = getResources().getDimensionPixelSize(R.dimen.margin_small);
        int textHeight = getResources().getDimensionPixelSize(R.dimen.margin_min);
        // The cast requires member_head to resolve to a BitmapDrawable.
        Bitmap avatarBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.member_head)).getBitmap();

        Bitmap circleBitmap = MerchantInfoActivity.createCircleBitmap(avatarBitmap, circleRound, textPadding, textMargin, textHeight);
        avatarView.setImageBitmap(circleBitmap);
    }

    /**
     * 按屏幕宽度设置三行的高度
     */
    private void setRowHeights(){

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Each row is one third of the display width in pixels after taking off 40 pixels. For
        // example, a 1080-pixel-wide display gives (1080-40)/3 = 346.
        int width = (size.x-40)/3;
        // One params object is shared by all three rows, so they span the parent's width and come
        // out the same height.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        rowLayout1.setLayoutParams(params);
        rowLayout2.setLayoutParams(params);
        rowLayout3.setLayoutParams(params);

    }

    private void initViews() {
        setTitleText(getString(R.string.other_topic_acountcentre));
        addLeftBackButton(this);

        rowLayout1=((LinearLayout)findViewById(R.id.account_row_height1));
        rowLayout2=((LinearLayout)findViewById(R.id.account_row_height2));
        rowLayout3=((LinearLayout)findViewById(R.id.account_row_height3));

        manageCashierView = findViewById(R.id.manageCashier);
        modifyLoginPasswordView = findViewById(R.id.modifyLoginPassword);
        mobileManageView = findViewById(R.id.mobileManage);
        modifyPayPasswordView = findViewById(R.id.modifyPayPassword);
        emailManageView = findViewById(R.id.emailManage);
        merchantInfoView =findViewById(R.id.merchantInfo);
        accountInfoView=findViewById(R.id.accountInfo);
        terminalInfoView=findViewById(R.id.terminalInfo);

        avatarView = (ImageView)findViewById(R.id.avatar);
        merchantNameView = (TextView)findViewById(R.id.merchantName);
        locationNameView = (TextView)findViewById(R.id.locationName);
        memberNameView = (TextView)findViewById(R.id.memberName);

        loadAvatar();
    }


    private void showUserInfo() {
        // The application object is cast to ApplicationData here, while onClick reaches the same
        // member through ApplicationData.getInstance().
        ApplicationData app = (ApplicationData)getApplicationContext();
        MemberEntity member = app.getMember();

        merchantNameView.setText(member.getMchntName());
        // Selecting the view lets a marquee TextView scroll a merchant name too long to fit.
        merchantNameView.setSelected(true);

        String userName = member.getUserName();

        String[] userTypeArray = getResources().getStringArray(R.array.role_type);
        // Type "0" shows the first role_type label and "2" shows the second. Any other type leaves
        // the member name view as the layout set it.
        String userType = member.getUserTp();
        if (userType.equals("0")) {
            memberNameView.setText(userName+"【"+userTypeArray[0]+"】");
        } else if (userType.equals("2")) {
            memberNameView.setText(userName+"【"+userTypeArray[1]+"】");
        }
        // The city comes from the location LocationHelper saved for this context, not from a fresh
        // location fix.
        FyLocation loc  = LocationHelper.getSavedLocation(this);
        locationNameView.setText(loc.getCity());
    }

    @Override
    public void onItemClick(View view, ActionItem item) {
        // Only the close action is handled; other action ids are ignored.
        switch (item.getActionId()) {
            case finishActionId:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view){
        // Views are matched by identity against the fields set in initViews. Each branch fires an
        // implicit intent by action string, so an activity must be declared for that action or
        // startActivity throws.
        if (view==manageCashierView) {
            // Only user type "0" may manage cashiers; every other type gets the no-permission
            // message.
            if("0".equals(ApplicationData.getInstance().getMember().getUserTp())){
                startActivity(new Intent("com.talvatia.wpb.action.MANAGE_CASHER"));
            } else {
                showInfo("收银员无此权限");
            }
        } else if (view==modifyLoginPasswordView) {
            // Login password and mobile here, and account and terminal info below, open for any
            // member. Pay password, email and merchant info use the same type "0" check as cashier
            // management.
            startActivity(new Intent("com.talvatia.wpb.action.MODIFY_PASSWORD"));
        } else if (view==mobileManageView) {
            startActivity(new Intent("com.talvatia.wpb.action.CHANGE_MOBILE"));
        } else if (view==modifyPayPasswordView) {
            if("0".equals(ApplicationData.getInstance().getMember().getUserTp())){
                startActivity(new Intent("com.talvatia.wpb.action.MODIFY_PAY_PASSWORD"));
            } else {
                showInfo("收银员无此权限");
            }
        } else if (view==emailManageView) {
            if("0".equals(ApplicationData.getInstance().getMember().getUserTp())){
                startActivity(new Intent("com.talvatia.wpb.action.EMAIL_MANAGE"));
            } else {
                showInfo("收银员无此权限");
            }
        } else if (view==merchantInfoView) {
            if("0".equals(ApplicationData.getInstance().getMember().getUserTp())){
                startActivity(new Intent("com.talvatia.wpb.action.MERCHANT_INFO"));
            } else {
                showInfo("收银员无此权限");
            }
        }
        else if (view==accountInfoView) {
            startActivity(new Intent("com.talvatia.wpb.action.ACCOUNT_INFO"));
        }
        else if (view==terminalInfoView) {
            startActivity(new Intent("com.talvatia.wpb.action.TERMINAL_INFO"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**用xml布局方式*/
        setContentView(R.layout.activity_account_center_bk);
        // initViews must run first: showUserInfo, setRowHeights and bindClickListeners all use the
        // views it looks up.
        initViews();
        showUserInfo();
        setRowHeights();
        bindClickListeners();
    }

}
