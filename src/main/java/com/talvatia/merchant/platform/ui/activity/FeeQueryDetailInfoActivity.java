/*
 * Shows one fee record's fields in three titled groups: basic, business and deduction card, in
 * that order. It is built on FyBaseInfoActivity, which supplies the layout, the key, icon and
 * topic arrays and fieldItems. onCreate reads the FeeQueryDetailBean from the "detailData" extra
 * before super.onCreate, so getDataObject already returns it during the base class's creation;
 * initContent runs afterwards. formatValue converts values by key: the transaction type code
 * becomes its name, fen amounts become yuan and compact timestamps use the Chinese date format.
 * Other keys go to the base class.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.FeeQueryDetailBean;
import com.talvatia.merchant.platform.entity.enums.EnumTrancationType;
import com.talvatia.merchant.platform.utils.AppConstants;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.FyInfoItem;

import java.text.ParseException;

public class FeeQueryDetailInfoActivity extends FyBaseInfoActivity {
    /**
     * Stays null when the intent carries no extras.
     */
    protected FeeQueryDetailBean detailBean = null;

    @Override
    protected String formatValue(String key, String value) {
        if ("busiName".equals(key)) {
            value = EnumTrancationType.mapEnum(value).getTypeName();
        } else if ("transAccount".equals(key) || "factorage".equals(key)) {
            value = CommonUtils.formatFenToYuan(value);
        } else if ("transTime".equals(key)) {
            try {
                // If the timestamp does not parse, the trace is printed and the raw value is
                // shown.
                value = AppConstants.DATE_FORMAT_CHINESE.format(AppConstants.DATE_FORMAT_COMPACT.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            value = super.formatValue(key, value);
        }
        return value;
    }

    protected void setupTitle() {
        setTitleText("手续费明细信息");
        addLeftBackButton(this);
    }

    @Override
    protected void initExtra() {
        // The groups appear in the order they are added; the title is set after them.
        addInfoGroup(createBaseGroup());
        addInfoGroup(createBusiGroup());
        addInfoGroup(createCardGroup());
        setupTitle();
    }

    protected FyInfoGroup busiInfoGroup;

    /**
     * Each group fetches its items from fieldItems by key, so these keys must exist there.
     */
    protected FyInfoGroup createBusiGroup() {
        busiInfoGroup = createInfoGroup("业务信息", R.layout.widget_fy_info_group_custom);
        busiInfoGroup.addItem(fieldItems.get("busiName"), R.layout.widget_infoitem_custom);
        busiInfoGroup.addItem(fieldItems.get("transChannel"), R.layout.widget_infoitem_custom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_nomal);
        busiInfoGroup.setLayoutParams(params);
        return busiInfoGroup;
    }

    protected FyInfoGroup cardInfoGroup;

    protected FyInfoGroup createCardGroup() {
        cardInfoGroup = createInfoGroup("扣款卡信息", R.layout.widget_fy_info_group_custom);
        View item = cardInfoGroup.addItem(fieldItems.get("cardNo"), R.layout.widget_infoitem_custom);
        cardInfoGroup.addItem(fieldItems.get("cardAttr"), R.layout.widget_infoitem_custom);
        cardInfoGroup.addItem(fieldItems.get("releaseBank"), R.layout.widget_infoitem_custom);
        // Only the card number item gets the normal text size, and only when addItem returned a
        // FyInfoItem.
        if (item instanceof FyInfoItem) {
            ((FyInfoItem) item).setContentTextSize(R.dimen.textsize_nomal);
        }
        return cardInfoGroup;
    }

    protected FyInfoGroup baseInfoGroup;

    protected FyInfoGroup createBaseGroup() {
        baseInfoGroup = createInfoGroup("基本信息", R.layout.widget_fy_info_group_custom);
        baseInfoGroup.addItem(fieldItems.get("transAccount"), R.layout.widget_infoitem_custom);
        baseInfoGroup.addItem(fieldItems.get("factorage"), R.layout.widget_infoitem_custom);
        baseInfoGroup.addItem(fieldItems.get("transTime"), R.layout.widget_infoitem_custom);
        baseInfoGroup.addItem(fieldItems.get("termId"), R.layout.widget_infoitem_custom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_nomal);
        baseInfoGroup.setLayoutParams(params);
        return baseInfoGroup;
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
        return detailBean;
    }

    private ActionItem actionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so detailBean is already set when the base class runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            detailBean = bundle.getParcelable("detailData");
        }
        super.onCreate(savedInstanceState);
        initContent();
    }

}
