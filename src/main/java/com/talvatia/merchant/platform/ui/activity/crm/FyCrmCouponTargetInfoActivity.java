/*
 * Shows a read-only detail page for one coupon target received as the "couponBean" parcelable. The
 * base info activity is driven through the overridden hooks: layout id, icon, topic and key
 * arrays, and the data object. formatValue turns raw stored codes into display text, and initExtra
 * groups the fields into one section before setting up the title bar.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.crm.CouponTargetBean;
import com.talvatia.merchant.platform.ui.activity.FyBaseInfoActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.widget.FyInfoGroup;

import java.text.ParseException;

public class FyCrmCouponTargetInfoActivity extends FyBaseInfoActivity {
    private ActionItem actionItem;
    protected FyInfoGroup infoGroup;
    protected CouponTargetBean couponTarget = null;

    @Override
    protected String formatValue(String key, String value) {
        // sex and status are 0-based indexes into their arrays while level is 1-based, so a level
        // of "2" shows customer_card_level[1]. A non-numeric value throws NumberFormatException
        // and an out-of-range code throws ArrayIndexOutOfBoundsException.
        if("sex".equals(key)) {
            String[] choices = getResources().getStringArray(R.array.customer_sex);
            value = choices[Integer.parseInt(value)];
        } else if("level".equals(key)) {
            String[] choices = getResources().getStringArray(R.array.customer_card_level);
            value = choices[Integer.parseInt(value) - 1];
        } else if("status".equals(key)) {
            Log.d("FyCrmCouponTargetInfoActivity", Integer.parseInt(value) + "");
            String[] choices = getResources().getStringArray(R.array.coupon_target_status);
            value = choices[Integer.parseInt(value)];
        } else if("endDt".equals(key)) {
            // Dates go from the compact format to the Chinese one; if parsing fails the raw value
            // is shown unchanged.
            try {
                value = AppConstants.DATE_FORMAT_CHINESE.format(
                        AppConstants.DATE_FORMAT_COMPACT.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return value;
    }
    
    protected void setupTitleBar() {
        addLeftBackButton(this);
        setTitleText("优惠券详细信息");
    }
    
    @Override
    protected void initExtra() {
        addInfoGroup(buildInfoGroup());
        setupTitleBar();
    }

    protected FyInfoGroup buildInfoGroup() {
        infoGroup = createDefaultGroup("优惠券信息");
        // fieldItems is keyed by entries of the tags array, so each key here must appear there;
        // the order of these calls is the display order.
        infoGroup.addItem(fieldItems.get("id"));
        infoGroup.addItem(fieldItems.get("sn"));
        infoGroup.addItem(fieldItems.get("name"));
        infoGroup.addItem(fieldItems.get("sex"));
        infoGroup.addItem(fieldItems.get("level"));
        infoGroup.addItem(fieldItems.get("status"));
        infoGroup.addItem(fieldItems.get("endDt"));

        return infoGroup;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_detail_base;
    }
    
    @Override
    protected int getIconArrayId() {
        return R.array.coupon_target_info_icons;
    }
    
    @Override
    protected int getDescArrayId() {
        return R.array.coupon_target_info_topics;
    }
    
    @Override
    protected int getKeyArrayId() {
        return R.array.coupon_target_info_tags;
    }
    
    @Override
    protected Object getDataObject() {
        return this.couponTarget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();

        Bundle arguments = intent.getExtras();
        if (arguments != null) {
            // couponTarget is read before super.onCreate so getDataObject already returns it
            // during the base class setup; without extras it stays null.
            this.couponTarget = arguments.getParcelable("couponBean");
        }

        super.onCreate(savedInstanceState);
        initContent();
    }
}
