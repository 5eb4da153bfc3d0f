/*
 * Lets the merchant pick coupons from the inherited coupon list and issue them to one customer
 * passed in as the "targetCustomer" extra. The submit button in the action bar calls initUi, which
 * sends one CouponIssueRequest per selected coupon. Each request is built from the signed-in
 * member's user and merchant codes plus the customer's mobile. onCreate closes the screen when no
 * customer arrived, so later steps rely on targetCustomer being set.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.crm.request.CouponIssueRequest;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.CouponIssueRequestEntity;
import com.talvatia.merchant.platform.entity.crm.CustomerInfoBean;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.utils.MessageCodeHandler;

import java.util.List;

public class FyCrmCouponSelectListActivity extends FyCrmCouponListActivity {
    private List<CouponInfoBean> couponList;
    private ActionItem actionItem;
    private CustomerInfoBean targetCustomer;

    /**
     * targetCustomer must be non-null here; onCreate finishes the screen when the extra is
     * missing.
     */
    private CouponIssueRequestEntity buildIssueRequest(String couponCd) {
        CouponIssueRequestEntity requestEntity = new CouponIssueRequestEntity();

        requestEntity.setUserCd(ApplicationData.getInstance().getMember().getUserCd());
        requestEntity.setMchntCd(ApplicationData.getInstance().getMember().getMchntCd());
        requestEntity.setCouponCd(couponCd);

        // 设置接受优惠用户参数
        requestEntity.setUsers(targetCustomer.getMobile());

        return requestEntity;
    }

    /**
     * Starts one request. On reply all dialogs close, a what of 0 finishes the screen and any other
     * code shows a failure warning before the base handler runs.
     */
    private void issueCoupon(String couponCd) {
        // The handler runs on the main looper, so dialog and finish calls happen on the UI thread.
        // Each coupon gets its own request and handler, so the first reply with what 0 finishes
        // the screen even while other issues are still pending.
        new CouponIssueRequest(new MessageCodeHandler(ApplicationData.getInstance().getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                int proIndex = msg.what;
                dismissAllDialogs();
                switch (proIndex) {
                    case 0:
                        finish();
                        break;

                    default:
                        showWarning("优惠券发布失败!");
                        break;
                }
                super.dispatchMessage(msg);
            }
        }, buildIssueRequest(couponCd)).start();
    }

    @Override
    protected void setupActionBar() {
        addLeftBackButton(this);

        addRightTextButton(this, getString(R.string.submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUi();
            }
        });

        setTitleText("选择发送优惠");
    }

    protected void initUi() {
        List<CouponInfoBean> couponList = contentBlock.getCoupons();

        if (CommonUtils.isNotEmpty(couponList)) {
            // Up to three selected coupons are sent; choosing four shows a toast and sends none,
            // and an empty selection does nothing at all.
            if (couponList.size() <= 3) {
                showMessageFlag("发布会员中，请稍候！", true);

                // 循环发布
                for (CouponInfoBean couponInfo : couponList) {
                    issueCoupon(couponInfo.getCouponCd());
                }
            } else {
                showToastWithDuration("最多向同一客户一次性发送<3>条优惠，请合理选择后再进行发送...", Toast.LENGTH_SHORT);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // contentBlock comes from the parent's onCreate, so super.onCreate must run before this
        // line.
        contentBlock.setAdapterType(com.talvatia.merchant.platform.view.FyCrmCouponListBlock.VIEW_TYPE_ALTERNATE);

        Intent intent = this.getIntent();

        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            if (arguments.containsKey("targetCustomer")) {
                targetCustomer = arguments.getParcelable("targetCustomer");
            }
        }

        // finish() only schedules closing; onCreate still returns normally afterwards.
        if (targetCustomer == null) {
            showToastWithDuration("初始化目标用户失败...", Toast.LENGTH_SHORT);
            finish();
        }
    }
}
