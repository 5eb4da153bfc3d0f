/*
 * Edits an existing member or adds a new one. readIntentExtras switches to add mode when the
 * "addcustomer" extra is true and prefills the form from a "customer" parcelable, turning stored
 * level and gender codes into names from resource arrays. The dropdown menus only change those
 * name texts. saveCustomer validates the phone, maps the texts back to codes and sends an
 * UpdateCustomerRequest whose successful reply closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.bluetooth.util.FyGloable;
import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FyCrmCustomerSimple;
import com.talvatia.merchant.platform.entity.MenuItem;
import com.talvatia.merchant.platform.crm.request.UpdateCustomerRequest;
import com.talvatia.merchant.platform.entity.MemberEntity;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoResponseEntity;
import com.talvatia.merchant.platform.entity.crm.UpdateCustomerRequestEntity;
import com.talvatia.merchant.platform.network.AppConstants;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.widget.DropdownMenu;
import com.talvatia.merchant.platform.widget.NoticeDialog;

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
    /**
     * Default title for edit mode; readIntentExtras replaces it in add mode before setupTitleBar
     * reads it.
     */
    protected String title = "会员编辑";
    protected boolean addMode = false;
    private boolean edited = false;
    
    private void initAnimations() {
        // Both rotations pivot on the icon's centre and last 500 ms.
        collapseAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Only the expand rotation keeps its end state, so the arrow stays turned 180 degrees
        // while the panel is open; the collapse rotation ends at 0, the icon's resting angle, so
        // it needs no fill.
        expandAnimation.setFillAfter(true);

        collapseAnimation.setDuration(500);
        expandAnimation.setDuration(500);
        
        // These arrays are the only mapping between codes and names: level code n is
        // cardLevelNames[n - 1], gender code n is genderNames[n].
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

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // hasExtra plus a false default means add mode starts only when the extra is present
            // and true.
            if (intent.hasExtra("addcustomer") && intent.getBooleanExtra("addcustomer", false)) {
                this.addMode = true;
                title = "添加会员";
            }

            CustomerInfoResponseEntity customer = getIntent().getParcelableExtra("customer");
            if (customer != null) {
                ((TextView) findViewById(R.id.crm_name)).setText(customer.getCusNm());
                ((TextView) findViewById(R.id.crm_phone)).setText(customer.getMobile());
                // The prefilled mobile is disabled, so an existing member's phone cannot be
                // changed here; saveCustomer still reads and sends it.
                findViewById(R.id.crm_phone).setEnabled(false);
                // A blank level becomes 0; a level of "3" shows cardLevelNames[2], while 0 or a
                // code past the array end shows empty text. A non-numeric code throws
                // NumberFormatException.
                int lv = CommonUtils.isNotBlank(customer.getCusLv()) ? Integer.parseInt(customer.getCusLv()) : 0;
                cardLevelText.setText(lv > 0 && lv <= cardLevelNames.length ? cardLevelNames[lv - 1] : "");
                // Gender codes are 0-based: "0" shows genderNames[0]; negative or too large codes
                // show empty text.
                int sex = CommonUtils.isNotBlank(customer.getCusSex()) ? Integer.parseInt(customer.getCusSex()) : 0;
                genderText.setText(sex >= 0 && sex < genderNames.length ? genderNames[sex] : "");
                ((TextView) findViewById(R.id.crm_birth)).setText(customer.getCusBrith());
                ((TextView) findViewById(R.id.crm_cid)).setText(customer.getCusIdNo());
                ((TextView) findViewById(R.id.crm_email)).setText(customer.getCusMail());
                ((TextView) findViewById(R.id.crm_addr)).setText(customer.getCusAddr());
                ((TextView) findViewById(R.id.crm_else)).setText(customer.getCardRmk());
            }
        }
    }
    
    protected void bindViews() {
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
                saveCustomer();
            }
        });
    }
    
    /**
     * Reads the trimmed text of a view by id; the view must be a TextView, which the EditText
     * fields of this layout are.
     */
    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    /** Sends the member's fields (updateVip); a saved member closes the screen with 0xCB00. */
    private void saveCustomer() {
        // The phone check runs first; on failure the error is shown on the field and nothing is
        // sent.
        if (!CommonUtils.isElevenDigitPhone(text(R.id.crm_phone))) {
            ((EditText) findViewById(R.id.crm_phone)).setError("请输入11位手机号");
            return;
        }
        MemberEntity member = ApplicationData.getInstance().getMember();
        UpdateCustomerRequestEntity entity = new UpdateCustomerRequestEntity();
        entity.setUserTp(member.getUserTp());
        entity.setUserCd(member.getUserCd());
        entity.setMchntCd(member.getMchntCd());
        // isModi is "0" for a new member and "1" for an update.
        entity.setIsModi(addMode ? "0" : "1");
        entity.setMobile(text(R.id.crm_phone));
        entity.setCusNm(text(R.id.crm_name));
        // Reverse of the prefill mapping: the second level name gives "2"; an empty or unknown
        // text gives index -1 and falls back to "1".
        int lv = java.util.Arrays.asList(cardLevelNames).indexOf(cardLevelText.getText().toString());
        entity.setCusLv(lv < 0 ? "1" : String.valueOf(lv + 1));
        // An unknown or empty gender text gives -1, which Math.max turns into "0".
        int sex = java.util.Arrays.asList(genderNames).indexOf(genderText.getText().toString());
        entity.setCusSex(String.valueOf(Math.max(sex, 0)));
        entity.setCusBrith(text(R.id.crm_birth));
        entity.setCusIdNo(text(R.id.crm_cid));
        entity.setCusMail(text(R.id.crm_email));
        // crm_tel and crm_hobby are sent but never prefilled, so an edit sends whatever was typed
        // there, possibly empty.
        entity.setCusPh(text(R.id.crm_tel));
        entity.setCusAddr(text(R.id.crm_addr));
        entity.setCusFancy(text(R.id.crm_hobby));
        entity.setCardRmk(text(R.id.crm_else));
        // The progress dialog stays until the reply handler calls dismissAllDialogs.
        showProgress("保存中", true);
        new UpdateCustomerRequest(new MessageCodeHandler() {
            @Override
            public void dispatchMessage(Message msg) {
                dismissAllDialogs();
                if (msg.what == AppConstants.MSG_SUCCESS) {
                    showToastWithDuration(addMode ? "会员已添加" : "会员信息已保存", Toast.LENGTH_SHORT);
                    setResult(FyGloable.ACTIVITY_RESULT_CODE_REFRESH_DATA);
                    finish();
                } else if (msg.what != AppConstants.MSG_LOGIN_TIMEOUT) {
                    showInfo(msg.obj + "");
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void onLoginTimeOut() {
                handleLoginTimeout();
                super.onLoginTimeOut();
            }
        }, entity).start();
    }

    protected FyCrmCustomerSimple createCustomer() {
        return new FyCrmCustomerSimple();
    }
    
    // 显示面板动画
    private void toggleEditMore() {
        // isShown is true only when the panel and all its ancestors are visible and attached;
        // collapsing swaps the label back and runs the collapse rotation.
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
        // The dialog is built once and reused, and each call only swaps its message; its positive
        // button dismisses it and finishes the activity without setting a result.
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
    
    private void showGenderMenu() {
        // The menu is built lazily on first tap and reused; item titles are the exact array names,
        // so saveCustomer's indexOf lookup finds a selected one.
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
    
    private void showCardLevelMenu() {
        if (cardLevelMenu == null) {
            // Same lazy build as the gender menu; the chosen name is written to cardLevelText and
            // only turned into a level code on save.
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
        // The height of 2 is in pixels, since LayoutParams take raw pixel sizes.
        divider.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2)
        );
        divider.setBackgroundColor(getResources().getColor(R.color.grey_light));
        return divider;
    }

    @Override
    public void onClick(View v) {
        // The text and the icon of one field open the same menu.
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_customer_editinfopage);
        // Order matters: views must be bound before readIntentExtras writes into them,
        // initAnimations loads the name arrays that readIntentExtras indexes, and readIntentExtras
        // sets the title before setupTitleBar shows it.
        bindViews();
        
        initAnimations();
        readIntentExtras();
        setupTitleBar();
        bindClickListeners();
    }
}
