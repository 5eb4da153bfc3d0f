package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FyCrmCustomerSimple;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.NoticeDialog;

/**
 * Screen for editing a member or, with the "addcustomer" extra set to true, adding one, which also
 * changes the title.
 */
public class FyCrmCustomerEditInfoActivity extends ActionBarActivity  implements View.OnClickListener {
    View editMoreContainer;
    View editMoreLayout;
    TextView editMoreText;
    ImageView editMoreIcon;
    RotateAnimation collapseAnimation;
    RotateAnimation expandAnimation;
    TextView cardLevelText;
    TextView genderText;
    ImageView cardLevelIcon;
    ImageView genderIcon;
    
    String[] cardLevelNames;
    String[] genderNames;
    DropdownMenu genderMenu;
    DropdownMenu cardLevelMenu;
    
    private NoticeDialog noticeDialog;
    protected String title = "会员编辑";
    protected boolean addMode = false;
    private boolean edited = false;
    
    /**
     * Half-turn rotations of the expand arrow about its center. Only the expand turn keeps its end
     * state, so the arrow stays flipped while the panel is open and the collapse turn returns it
     * to rest. Also loads the level and gender names that the dropdown menus need.
     */
    private void initAnimations() {
        collapseAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setFillAfter(true);

        collapseAnimation.setDuration(500);
        expandAnimation.setDuration(500);
        
        cardLevelNames = getResources().getStringArray(R.array.customer_card_level);
        genderNames = getResources().getStringArray(R.array.customer_sex);
    }
    
    private void bindClickListeners() {
        editMoreLayout.setOnClickListener(this);
        cardLevelText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        cardLevelIcon.setOnClickListener(this);
        genderIcon.setOnClickListener(this);
    }

    /**
     * Must run before setupTitleBar, which shows the title set here.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("addcustomer") && intent.getBooleanExtra("addcustomer", false)) {
                this.addMode = true;
                title = "添加会员";
            }

            getIntent().getExtras();
        }
    }
    
    /**
     * Binds the view fields. onCreate calls it right after setContentView, and bindClickListeners
     * and toggleEditMore depend on these fields.
     */
    protected void onResumeHook() {
        editMoreContainer = findViewById(R.id.editmore);
        editMoreLayout = findViewById(R.id.layout_editmore);
        editMoreText = (TextView)findViewById(R.id.tv_editmore);
        editMoreIcon = (ImageView)findViewById(R.id.iv_editmore);
        cardLevelText = (TextView)findViewById(R.id.cus_lv);
        genderText = (TextView)findViewById(R.id.crm_gender);
        cardLevelIcon = (ImageView)findViewById(R.id.iv_cardLv);
        genderIcon = (ImageView)findViewById(R.id.iv_gender);
    }

    protected void setupTitleBar() {
        setTitleText(title);
        addLeftBackButton(this, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        addRightTextButton(this, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    
    protected FyCrmCustomerSimple createCustomer() {
        return new FyCrmCustomerSimple();
    }
    
    // 显示面板动画
    private void toggleEditMore() {
        if (editMoreContainer.isShown()) {
            editMoreContainer.setVisibility(View.GONE);
            editMoreText.setText(R.string.crm_addcus_editmore);
            editMoreIcon.startAnimation(collapseAnimation);
        } else {
            editMoreContainer.setVisibility(View.VISIBLE);
            editMoreText.setText(R.string.crm_addcus_editless);
            editMoreIcon.startAnimation(expandAnimation);
        }
    }
    
    // 退出编辑提示确认框
    private void showNoticeDialog(String message) {
        // Built once and reused; only the message changes per call. Confirming dismisses the
        // dialog and closes the screen.
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog.NoticeDialogBuilder(this).setCancelable(true).setTitle(R.string.notice)
                    .setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).create();
        }
        noticeDialog.setMessage(message);
        noticeDialog.show();
    }
    
    /**
     * Built on first use from genderNames, with each item's id equal to its array index. A
     * selection only changes the shown text.
     */
    private void showGenderMenu() {
        if (genderMenu == null) {
            genderMenu = new DropdownMenu(this, 1);
            for (int i = 0; i < genderNames.length; i++) {
                genderMenu.addItem(new MenuItem(i, genderNames[i], 0, null, genderNames[i]));
            }
            genderMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
                @Override
                public void onItemSelected(MenuItem item, int index) {
                    String itemTitle = item.getTitle();
                    genderText.setText(itemTitle);
                }
            });
        }
        genderMenu.showAt(genderText, 0);
    }
    
    /**
     * Built on first use from cardLevelNames, with each item's id equal to its array index. A
     * selection only changes the shown text.
     */
    private void showCardLevelMenu() {
        if (cardLevelMenu == null) {
            cardLevelMenu = new DropdownMenu(this, 1);
            for (int i = 0; i < cardLevelNames.length; i++) {
                cardLevelMenu.addItem(new MenuItem(i, cardLevelNames[i], 0, null, cardLevelNames[i]));
            }
            cardLevelMenu.setOnItemClickListener(new DropdownMenu.OnItemClickListener() {
                @Override
                public void onItemSelected(MenuItem item, int index) {
                    String itemTitle = item.getTitle();
                    cardLevelText.setText(itemTitle);
                }
            });
        }
        cardLevelMenu.showAt(cardLevelText, 0);
    }
    
    protected TextView createDivider() {
        TextView divider = new TextView(this);
        divider.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2)
        );
        divider.setBackgroundColor(getResources().getColor(R.color.grey_light));
        return divider;
    }

    @Override
    public void onClick(View v) {
        // The text and the icon of each field open the same menu.
        switch (v.getId()) {
            case R.id.layout_editmore: // 显示更多编辑面板
                toggleEditMore();
                break;
            case R.id.cus_lv: // 会员级别
            case R.id.iv_cardLv:
                showCardLevelMenu();
                break;
            case R.id.crm_gender: // 会员性别
            case R.id.iv_gender:
                showGenderMenu();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout before the views, extras before the title bar that shows the
        // title, views before the listeners, and the name arrays before any menu can open.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_customer_editinfopage);
        onResumeHook();
        
        readIntentExtras();
        setupTitleBar();
        bindClickListeners();
        initAnimations();
    }
}
