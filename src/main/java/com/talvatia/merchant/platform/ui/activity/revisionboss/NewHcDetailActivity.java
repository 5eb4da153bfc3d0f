/*
 * Shows one fee detail record, received as the "detailData" parcel, as three titled groups of
 * labelled fields built with FyInfoGroup. onCreate reads the parcel before calling initContent(),
 * and getDataObject() returns it. initExtra() adds the basic, business and deduct-card groups in
 * that order, and formatValue() turns raw field values into display text by tag. The getters name
 * the layout and the icon, topic and tag arrays.
 */
package com.talvatia.merchant.platform.ui.activity.revisionboss;

import android.os.Bundle;
import android.view.View;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.ui.activity.FyBaseInfoActivity;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FyInfoGroup;

import java.text.ParseException;

public class NewHcDetailActivity extends FyBaseInfoActivity {

    private FeeQueryDetailBean detailData = null;

    private void initActionBar() {
        setTitleText("手续费明细信息");
        addLeftBackButton(this);
    }

    @Override
    protected String formatValue(String tag, String value) {
        // busiName is mapped to a readable type name through EnumTrancationType.
        if ("busiName".equals(tag)) {
            value = EnumTrancationType.mapEnum(value).getTypeName();
        } else if ("transAccount".equals(tag)) {
            // Amounts are converted with formatFenToYuan and prefixed with the ￥ sign.
            value = "￥" + CommonUtils.formatFenToYuan(value);
        } else if ("factorage".equals(tag)) {
            value = "￥" + CommonUtils.formatFenToYuan(value);
        } else if ("transTime".equals(tag)) {
            try {
                // On a parse failure the raw time string is shown unchanged.
                value = AppConstants.DATE_FORMAT.format(AppConstants.DATE_FORMAT_COMPACT
                        .parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Every other tag is formatted by the base class.
            value = super.formatValue(tag, value);
        }
        return value;
    }

    protected FyInfoGroup basicInfoGroup;

    protected FyInfoGroup buildBasicInfoGroup() {
        basicInfoGroup =
                createInfoGroup("基本信息", R.layout.widget_new_info_group_custom);
        // Items are looked up in fieldItems by tag. Amount, fee and time are added as GONE; the
        // device number is added as visible.
        basicInfoGroup.addItemWithVisibility(fieldItems.get("transAccount"),
                R.layout.widget_new_infoitem_custom_org, View.GONE); // 交易金额
        basicInfoGroup.addItemWithVisibility(fieldItems.get("factorage"),
                R.layout.widget_new_infoitem_custom_green, View.GONE); // 手续费
        basicInfoGroup.addItemWithVisibility(fieldItems.get("transTime"),
                R.layout.widget_new_infoitem_custom, View.GONE); // 交易时间
        basicInfoGroup.addItemWithVisibility(fieldItems.get("termId"),
                R.layout.widget_new_infoitem_custom, View.VISIBLE); // 设备号
        return basicInfoGroup;
    }

    @Override
    protected void initExtra() {
        // The order of these calls is the order the groups appear on screen.
        addInfoGroup(buildBasicInfoGroup());
        addInfoGroup(buildBusinessInfoGroup());
        addInfoGroup(buildDeductCardInfoGroup());
        initActionBar();
    }

    protected FyInfoGroup businessInfoGroup;

    protected FyInfoGroup buildBusinessInfoGroup() {
        businessInfoGroup = createInfoGroup("业务信息", R.layout.widget_new_info_group_custom);
        businessInfoGroup.addItemWithVisibility(fieldItems.get("busiName"),
                R.layout.widget_new_infoitem_custom_org, View.GONE); // 交易类型
        businessInfoGroup.addItemWithVisibility(fieldItems.get("transChannel"),
                R.layout.widget_new_infoitem_custom_blue, View.VISIBLE); // 交易渠道
        return businessInfoGroup;
    }

    protected FyInfoGroup deductCardInfoGroup;

    protected FyInfoGroup buildDeductCardInfoGroup() {
        deductCardInfoGroup =
                createInfoGroup("扣款卡信息", R.layout.widget_new_info_group_custom);
        // The card number is the only item here added without a visibility argument.
        deductCardInfoGroup.addItem(fieldItems.get("cardNo"),
                R.layout.widget_new_infoitem_custom); // 卡号
        deductCardInfoGroup.addItemWithVisibility(fieldItems.get("cardAttr"),
                R.layout.widget_new_infoitem_custom, View.GONE); // 卡属性
        deductCardInfoGroup.addItemWithVisibility(fieldItems.get("releaseBank"),
                R.layout.widget_new_infoitem_custom, View.VISIBLE); // 发卡行
        return deductCardInfoGroup;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_detail_base;
    }

    @Override
    protected int getIconArrayId() {
        return R.array.feequery_detail_icons;
    }

    @Override
    protected int getDescArrayId() {
        return R.array.feequery_detail_topics;
    }

    @Override
    protected int getKeyArrayId() {
        return R.array.feequery_detail_tags;
    }

    @Override
    protected Object getDataObject() {
        return detailData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras, detailData stays null and getDataObject returns null.
        if (b != null) {
            detailData = (FeeQueryDetailBean) b.getParcelable("detailData");
        }
        initContent();
        // Removes the content layout's padding after the content is built.
        contentLayout.setPadding(0, 0, 0, 0);
    }
}
