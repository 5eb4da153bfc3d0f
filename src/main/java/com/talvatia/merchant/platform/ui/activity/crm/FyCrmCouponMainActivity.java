/*
 * Builds the member-and-coupon hub screen as a set of tappable rows. buildActions creates one
 * ActionItem per feature, keyed in a SparseArray by a layout view id. Each item holds a title, a
 * description, an icon and an ActionEvent that either starts an implicit intent action or shows a
 * toast. initViews walks that array and, for each visible item, inflates a row and places it into
 * the LinearLayout whose id equals the item's id. onCreate must set the content view and bind
 * contentParent before initViews, because rows are only created when content_parent was found.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionEvent;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;

public class FyCrmCouponMainActivity extends ActionBarActivity {
    private ViewGroup contentParent;

    /**
     * These ids serve both as SparseArray keys and as ids of slot containers in the layout, so
     * each row lands in its own fixed place rather than in iteration order.
     */
    public static final int btnCustomerList = R.id.btn_customer_list;
    public static final int btnLvSetting = R.id.btn_lv_setting;
    public static final int btnCpSend = R.id.btn_cp_send;
    public static final int btnCpUse = R.id.btn_cp_use;
    public static final int btnTeamBuy = R.id.btn_team_buy;

    private SparseArray<ActionItem> actions;

    private void bindContentParent() {
        contentParent = (ViewGroup)findViewById(R.id.content_parent);
    }
    
    /**
     * Inflates one row, fills it from the item and attaches it; because the inflate passes a null
     * root, the row's XML layout params are not applied until addView gives it its parent's.
     */
    private View createActionView(final ActionItem actionItem) {
        View itemView = View.inflate(this, R.layout.widget_crm_coupon_main_item, null);
        // The slot is looked up in the whole activity layout by the item's id, so the content view
        // must contain a LinearLayout with that id; a missing one yields null here and a crash at
        // addView or setVisibility.
        LinearLayout parent = (LinearLayout) findViewById(actionItem.getActionId());

        TextView title  = (TextView) itemView.findViewById(R.id.title);
        TextView info   = (TextView) itemView.findViewById(R.id.info);
        ImageView icon  = (ImageView)itemView.findViewById(R.id.icon);

        title.setText(actionItem.getActionName());
        info.setText(actionItem.getActionMsg());
        icon.setBackgroundDrawable(actionItem.getActionResDrawable());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click passes null as the extra argument and ignores the boolean the event
                // returns.
                actionItem.getItemEvent().onActionDone(null);
            }
        });

        // A visible item is appended to its slot; any other visibility is applied to the slot
        // itself, so the container is hidden instead of a row being added.
        if (actionItem.getActionVisibility() == View.VISIBLE) {
            parent.addView(itemView);
        } else {
            parent.setVisibility(actionItem.getActionVisibility());
        }

        return itemView;
    }

    private void initViews() {
        setupTitleBar();

        actions = buildActions();

        if (null != contentParent) {
            // SparseArray.valueAt walks keys in ascending order, not insertion order; since each
            // row goes into its own slot, that order does not change where rows appear.
            for (int index = 0; index < actions.size(); ++index) {
                ActionItem item = actions.valueAt(index);
                // Items marked GONE, such as the team-buy entry, get no row at all.
                if (item.getActionVisibility() == View.VISIBLE) {
                    createActionView(item);
                }
            }
        }
    }

    private void setupTitleBar() {
        addLeftBackButton(this);
        setTitleText("会员与优惠");
    }

    private SparseArray<ActionItem> buildActions() {
        SparseArray<ActionItem> actions = new SparseArray<ActionItem>();

        ActionItem aiCustomerList = new ActionItem(btnCustomerList, getResources().getString(R.string.cus_list),
                getResources().getDrawable(R.drawable.ic_crm_user), View.VISIBLE, new ActionEvent() {
            @Override
            public boolean onActionDone(Object ext) {
                // Implicit intent by action string: if no installed activity declares this action,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("com.talvatia.wpb.action.CRM_CUSTOMER_LIST");
                startActivity(intent);
                return false;
            }
        });
        aiCustomerList.setActionMsg("管理商户会员，添加编辑会员信息等功能。");
        actions.put(btnCustomerList, aiCustomerList);
        
        ActionItem aiLvSetting = new ActionItem(btnLvSetting, getResources().getString(R.string.cp_lv_setting),
                getResources().getDrawable(R.drawable.ic_crm_settings), View.VISIBLE, new ActionEvent() {
            @Override
            public boolean onActionDone(Object ext) {
                Intent intent = new Intent("com.talvatia.wpb.action.RANK_COUPON_LIST");
                startActivity(intent);
                return false;
            }
        });
        aiLvSetting.setActionMsg("设置各级别会员专享优惠。");
        actions.put(btnLvSetting, aiLvSetting);
        
        ActionItem aiCpSend = new ActionItem(btnCpSend, getResources().getString(R.string.cp_send),
                getResources().getDrawable(R.drawable.ic_crm_mail), View.VISIBLE, new ActionEvent() {
            @Override
            public boolean onActionDone(Object ext) {
                Intent intent = new Intent("com.talvatia.wpb.action.COUPON_LIST");
                startActivity(intent);
                return false;
            }
        });
        aiCpSend.setActionMsg("创建优惠信息，并发布优惠券给指定用户或用户群。");
        actions.put(btnCpSend, aiCpSend);

        ActionItem aiCpUse = new ActionItem(btnCpUse, getResources().getString(R.string.cp_use),
                getResources().getDrawable(R.drawable.ic_crm_used), View.VISIBLE, new ActionEvent() {
            @Override
            public boolean onActionDone(Object ext) {
                Intent intent = new Intent("com.talvatia.wpb.action.COUPON_FINISH");
                startActivity(intent);
                return false;
            }
        });
        aiCpUse.setActionMsg("核销用户已使用的优惠券");
        actions.put(btnCpUse, aiCpUse);

        // This item takes a colour value instead of a drawable and starts as GONE, so it is built
        // but never shown; its event only shows a toast.
        ActionItem aiTeamBuy = new ActionItem(btnTeamBuy, getResources().getString(R.string.cp_team),
                getResources().getColor(R.color.green_3), View.GONE, new ActionEvent() {
            @Override
            public boolean onActionDone(Object ext) {
                showToastWithDuration("该功能即将开放...", Toast.LENGTH_SHORT);
                return false;
            }
        });
        aiTeamBuy.setActionMsg("创建并发布团购优惠信息");
        actions.put(btnTeamBuy, aiTeamBuy);

        return actions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be set first, because bindContentParent and the slot lookups in
        // createActionView search this view tree.
        setContentView(R.layout.activity_coupon_main2);
        bindContentParent();
        initViews();
    }
}
