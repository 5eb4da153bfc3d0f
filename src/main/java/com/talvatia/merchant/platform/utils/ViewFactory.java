/*
 * Builds Android views for CRM plane items, dividers, title-bar action buttons, tabs, filter
 * entries and edit-info panels, either in code or by inflating a layout and casting its root to a
 * custom widget. Integer type codes choose a branch in each dispatching method, and a code without
 * a branch yields null rather than an exception. Most builders cast the Context to Activity to
 * reach its layout inflater and inflate with a null parent, so they set layout params and the
 * click listener themselves. One eagerly created instance is shared through getInstance; it holds
 * no fields, so calls may come in any order.
 */
package com.talvatia.merchant.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.widget.EditinfoDynamicPanel;
import com.talvatia.merchant.platform.widget.EditinfoStaticPanel;
import com.talvatia.merchant.platform.widget.FyCrmTab;
import com.talvatia.merchant.platform.widget.FyImageSelection;
import com.talvatia.merchant.platform.widget.FyMainTab;
import com.talvatia.merchant.platform.widget.ItemViewHolder;

import java.security.InvalidParameterException;

/**
 * View 控件生厂工厂类
 */
public class ViewFactory {

    /**
     * Item type codes passed to createIconItem decide which view it builds; a code without a case
     * there yields null.
     */
    public final static int CUSTOMER_ITEM_TYPE = 3002;

    // 飞图子项
    public final static int MOBILE_ITEM_TYPE = 3401;
    public final static int TAG_ITEM_TYPE = 3402;
    public final static int AREA_ITEM_TYPE = 3403;
    public final static int SMS_ITEM_TYPE = 3404;
    public final static int MAIL_ITEM_TYPE = 3405;
    public final static int QQ_ITEM_TYPE = 3406;
    public final static int WECHAT_ITEM_TYPE = 3407;
    public final static int SINA_ITEM_TYPE = 3408;
    public final static int TENCENT_ITEM_TYPE = 3409;

    /**
     * Accepted only by createTypedPlaneItem.
     */
    public final static int PLANE_INFO_ITEM_TYPE = 3501;

    public final static int GENERIC_ITEM_TYPE = 3601;

    // CVN 编辑图标
    public final static int CVN_EDIT_ITEM_TYPE = 5001;
    // 水平分隔线点
    public final static int DIVIDER_ITEM_TYPE = 7001;
    // for light background
    public final static int LIGHT_HORIZONTAL_DIVIDER_TYPE = 7902;
    /**
     * These two divider codes are handled by createDividerView; any other code makes it return
     * null.
     */
    public final static int LIGHT_VERTICAL_DIVIDER_TYPE = 7903;

    /**
     * Codes for createEditInfoPanel, which also decide how its rInfos array is read.
     */
    public final static int HORIZONTAL_LAYOUT_TYPE = 9001;
    public final static int STATIC_PANEL_TYPE = 9002;
    public final static int DYNAMIC_PANEL_TYPE = 9003;
    public final static int DYNAMIC_TAG_PANEL_TYPE = 9004;

    /*titlebar style for ActionItem*/
    public final static int TITLE_BAR_ACTION_STYLE_1 = 2001;
    /**
     * Style codes read by createActionItemView to choose the four divider flags it passes to the
     * holder.
     */
    public final static int TITLE_BAR_ACTION_STYLE_2 = 2002;
    public final static int TITLE_BAR_ACTION_STYLE_3 = 2003;
    public final static int TITLE_BAR_ACTION_STYLE_4 = 2004;

    /***
     * the static instance of ViewFactory
     */
    private static ViewFactory INSTANCE = new ViewFactory();

    /**
     * The private constructor and the eagerly built INSTANCE keep one shared factory; it stores no
     * state, so every result depends only on the arguments.
     */
    private ViewFactory() {
    }

    public static ViewFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Builds an icon-only TextView: the drawable sits in the left compound slot at its intrinsic
     * size, and no text is set. The plain ViewGroup params use WRAP_CONTENT on both sides.
     */
    private View createIconTextView(Context context, int resId, OnClickListener listener) {
        TextView innerView = new TextView(context);
        LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        innerView.setLayoutParams(lParams);
        innerView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        innerView.setOnClickListener(listener);
        return innerView;
    }

    private View createPlaneItem(Context context, String text, int icoResId, OnClickListener listener) {
        // Requires an Activity context for its layout inflater; any other Context throws
        // ClassCastException here.
        Activity act = (Activity) context;
        // The layout root must be an FyImageSelection because the result is cast to it. Inflating
        // with a null parent drops the root's XML layout params, which is why they are set in code
        // right after.
        FyImageSelection selection = (FyImageSelection) act.getLayoutInflater().inflate(R.layout.widget_crm_planeitem, null);
        // Weight 1 with MATCH_PARENT lets several plane items share a horizontal LinearLayout
        // equally.
        LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        selection.setLayoutParams(lParams);

        selection.setImageResource(icoResId);
        selection.setTitle(text);
        // A white shadow with radius 1 and offset 1,1 is drawn behind the title text.
        selection.getTitleView().setShadowLayer(1f, 1f, 1f, context.getResources().getColor(R.color.white));

        selection.setOnClickListener(listener);

        return selection;
    }

    private View createDividerIcon(Context context) {
        View rnView = null;
        rnView = new TextView(context);

        // Height 2 is in pixels, not density-independent units, as are all the literal 2 sizes in
        // this class.
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, //width
                2); //height
        rnView.setLayoutParams(lParams);

        rnView.setBackgroundResource(R.drawable.ics_s2_divide_1);
        return rnView;
    }

    /**
     * Returns a 2-pixel divider: LIGHT_HORIZONTAL fills the parent's width with height 2, and
     * LIGHT_VERTICAL fills its height with width 2. The params are LinearLayout ones, so they
     * apply as given only inside a LinearLayout.
     */
    public View createDividerView(Context context, int type) {
        View rView = new View(context);
        switch (type) {
            case LIGHT_HORIZONTAL_DIVIDER_TYPE:
                rView.setBackgroundResource(R.drawable.divide_for_lightbg_v);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 2);
                rView.setLayoutParams(lParams);
                break;
            case LIGHT_VERTICAL_DIVIDER_TYPE:
                rView.setBackgroundResource(R.drawable.divide_for_lightbg_h);
                LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams
                        (2, ViewGroup.LayoutParams.MATCH_PARENT);
                rView.setLayoutParams(lParams2);
                break;
            default:
                // An unknown type discards the new View and returns null, so callers must check
                // the result.
                rView = null;
                break;
        }
        return rView;
    }

    /**
     * Plane-item codes from MOBILE to TENCENT build plane items with a fixed caption and icon.
     * CUSTOMER and CVN_EDIT build icon-only text views, DIVIDER builds a 2-pixel divider, and any
     * other code returns null. The listener is not attached to the divider.
     */
    public View createIconItem(Context context, int iType, OnClickListener clickListener) {
        View iconView = null;
        switch (iType) {

            case MOBILE_ITEM_TYPE:
                // Captions are fixed literals; none of the arguments changes the text.
                String mobileStr = "13800000000";
                iconView = createPlaneItem(context, mobileStr, R.drawable.ics_crm_icon_mobile, clickListener);
                break;

            case TAG_ITEM_TYPE:
                String tagStr = "客户标签";
                iconView = createPlaneItem(context, tagStr, R.drawable.ics_crm_icon_tag, clickListener);
                break;

            case AREA_ITEM_TYPE:
                String areaStr = "活跃区域";
                iconView = createPlaneItem(context, areaStr, R.drawable.ics_crm_icon_area, clickListener);
                break;

            case SMS_ITEM_TYPE:
                String smsStr = "发送短信";
                iconView = createPlaneItem(context, smsStr, R.drawable.ics_crm_icon_message, clickListener);
                break;

            case MAIL_ITEM_TYPE:
                String emailStr = "发送邮件";
                iconView = createPlaneItem(context, emailStr, R.drawable.ics_crm_icon_mail, clickListener);
                break;

            case QQ_ITEM_TYPE:
                String qqStr = "QQ";
                iconView = createPlaneItem(context, qqStr, R.drawable.ics_crm_icon_qq, clickListener);
                break;

            case WECHAT_ITEM_TYPE:
                String wechatStr = "微信";
                iconView = createPlaneItem(context, wechatStr, R.drawable.ics_crm_icon_wx, clickListener);
                break;

            case SINA_ITEM_TYPE:
                String sinaStr = "新浪微博";
                iconView = createPlaneItem(context, sinaStr, R.drawable.ics_crm_icon_sina, clickListener);
                break;

            case TENCENT_ITEM_TYPE:
                String tencentStr = "腾讯微博";
                iconView = createPlaneItem(context, tencentStr, R.drawable.ics_crm_icon_tenx, clickListener);
                break;

            case CUSTOMER_ITEM_TYPE:
                iconView = createIconTextView(context, R.drawable.selector_s2_icon_customer, clickListener);
                break;

            case CVN_EDIT_ITEM_TYPE:
                iconView = createIconTextView(context, R.drawable.selector_s2_icon_cvnedit, clickListener);
                break;

            case DIVIDER_ITEM_TYPE:
                iconView = createDividerIcon(context);
                break;

            default:
                break;
        }

        return iconView;
    }


    /**
     * Only PLANE_INFO_ITEM_TYPE is handled; rInfos is forwarded unchanged, and any other type
     * returns null.
     */
    public View createTypedPlaneItem(Context context, int type, OnClickListener listener, String... rInfos) {
        View pView = null;

        switch (type) {
            case PLANE_INFO_ITEM_TYPE:
                pView = createPlaneInfoView(context, listener, rInfos);
                break;

            default:
                break;
        }

        return pView;
    }

    /***
     * rInfos: [0] image resource id, [1] text, [2] info
     */
    protected View createPlaneInfoView(Context context, OnClickListener listener, String... rInfos) {
        // Needs an Activity context for the inflater; any other Context makes this cast throw
        // ClassCastException.
        Activity act = (Activity) context;
        View theView = act.getLayoutInflater().inflate(R.layout.widget_crm_planeinfo, null);
        if (theView == null)
            return null;
        else {
            ImageView selectImg = (ImageView) theView.findViewById(R.id.selection_img);
            // With fewer than three entries, none of the three children is filled and the layout's
            // defaults show, but the click listener is still attached.
            if (rInfos.length >= 3) {
                if (null != selectImg) {
                    try {
                        // rInfos[0] must be the decimal text of a resource id, for example
                        // String.valueOf(R.drawable.ics_crm_icon_qq). Non-numeric text is printed,
                        // the image keeps its layout default, and both texts are still set.
                        selectImg.setImageResource(Integer.parseInt(rInfos[0]));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Each child lookup is null-checked, so a layout that lacks one of the ids still
                // yields a view.
                TextView selectTxt = (TextView) theView.findViewById(R.id.selection_text);
                if (null != selectTxt) {
                    selectTxt.setText(rInfos[1]);
                    selectTxt.setShadowLayer(1f, 1f, 1f, context.getResources().getColor(R.color.white));
                }

                TextView selectInfo = (TextView) theView.findViewById(R.id.selection_info);
                if (null != selectInfo) {
                    selectInfo.setText(rInfos[2]);
                    selectInfo.setShadowLayer(1f, 1f, 1f, context.getResources().getColor(R.color.white));
                }
            }

            theView.setOnClickListener(listener);

            return theView;
        }
    }


    public View createActionItemView(Context context, final ActionItem actionItem, int styleType) {
        View rView = null;

        // Unlike most builders here, this one checks the context type up front and throws
        // InvalidParameterException instead of failing in a cast.
        if (!(context instanceof Activity))
            throw new InvalidParameterException("Activity is the only context type to create actionItemView...");

        Activity iActivity = (Activity) context;
        rView = iActivity.getLayoutInflater().inflate(R.layout.actionitem_titlebar_imagebtn, null);
        if (null == rView)
            return null;

        ItemViewHolder holderObject = new ItemViewHolder(rView);
        // Each style passes four divider flags to ItemViewHolder; for example, STYLE_2 gives
        // (true, false, true, false). An unrecognised style skips the call and leaves the holder's
        // defaults.
        switch (styleType) {
            case TITLE_BAR_ACTION_STYLE_1:
                holderObject.setDividers(false, false, true, false);
                break;

            case TITLE_BAR_ACTION_STYLE_2:
                holderObject.setDividers(true, false, true, false);
                break;

            case TITLE_BAR_ACTION_STYLE_3:
                holderObject.setDividers(true, false, false, false);
                break;

            case TITLE_BAR_ACTION_STYLE_4:
                holderObject.setDividers(false, false, false, false);
                break;

            default:
                break;
        }

        // A resource id takes precedence, and the drawable is used only when hasResId is false.
        if (actionItem.hasResId()) {
            holderObject.setImageResource(actionItem.getActionRes());
        } else {
            holderObject.setImage(actionItem.getActionResDrawable());
        }
        // A blank name leaves the layout's own title untouched.
        if (CommonUtils.isNotBlank(actionItem.getActionName()))
            holderObject.setTitle(actionItem.getActionName());

        rView.setVisibility(actionItem.getActionVisibility());
        // The item event is fetched at click time, not here, so it reflects the ActionItem's state
        // when the view is tapped.
        rView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionItem.getItemEvent().onActionDone(v);
            }
        });

        // The holder is stored as the tag so callers can later update the image, title or dividers
        // through getTag.
        rView.setTag(holderObject);

        return rView;
    }

    /**
     * txtColor colours the background of the tab_color strip, not the text. A resId of 0 hides the
     * image with GONE so it takes no space, and any other id shows it.
     */
    public View createTrancTypeItem(Context context, String strText, int txtColor, int resId, OnClickListener listener) {
        Activity iActivity = (Activity) context;
        View rView = iActivity.getLayoutInflater().inflate(R.layout.actionitem_tranc_type_item, null);

        TextView itemText = (TextView) rView.findViewById(R.id.item_text);
        if (null != itemText) {
            itemText.setText(strText);
        }

        ImageView itemImage = (ImageView) rView.findViewById(R.id.item_image);
        if (null != itemImage) {
            itemImage.setImageResource(resId);
            itemImage.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        }
        View tabColor = rView.findViewById(R.id.tab_color);
        if (null != tabColor) {
            tabColor.setBackgroundColor(txtColor);
        }
        rView.setOnClickListener(listener);
        return rView;
    }

    /**
     * Inflates widget_popwin_filter_item, whose root must be an FyImageSelection, and gives it
     * full width and content height before setting the icon, title and listener.
     */
    public View createFilterItem(Context context, String txtWord, int imgIcon, OnClickListener listener) {
        Activity iActivity = (Activity) context;
        FyImageSelection rView = (FyImageSelection)
                iActivity.getLayoutInflater().inflate(R.layout.widget_popwin_filter_item, null);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rView.setLayoutParams(lParams);
        rView.setImageResource(imgIcon);
        rView.setTitle(txtWord);
        rView.setOnClickListener(listener);

        return rView;
    }

    /**
     * Main tabs get weight 1 with MATCH_PARENT so tabs in a horizontal LinearLayout split the
     * width evenly; the "mainTab" string tag marks them.
     */
    public View createMainTab(Context context, String txtWord, OnClickListener listener) {
        Activity iActivity = (Activity) context;

        FyMainTab rView = (FyMainTab)
                iActivity.getLayoutInflater().inflate(R.layout.main_tab_item, null);

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        rView.setLayoutParams(lParams);

        rView.setTitle(txtWord);
        rView.setOnClickListener(listener);
        rView.setTag("mainTab");

        return rView;
    }

    /**
     * Returns null for unknown types, and for any panel type other than HORIZONTAL_LAYOUT_TYPE
     * when rInfos is empty. HORIZONTAL_LAYOUT_TYPE ignores rInfos and yields an empty horizontal
     * LinearLayout.
     */
    public ViewGroup createEditInfoPanel(Context context, int typeDef, String... rInfos) {
        ViewGroup rView = null;
        switch (typeDef) {
            case HORIZONTAL_LAYOUT_TYPE:
                rView = new LinearLayout(context);
                ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rView.setLayoutParams(lParams);
                ((LinearLayout) rView).setOrientation(LinearLayout.HORIZONTAL);
                break;

            case STATIC_PANEL_TYPE:
                // rInfos[0] becomes the title, and rInfos[1] is optional; when it is absent, the
                // initial vl value is set as the text instead.
                if (rInfos.length >= 1) {
                    rView = new EditinfoStaticPanel(context);

                    ((EditinfoStaticPanel) rView).setTitle(rInfos[0]); //title

                    String vl = "";
                    if (rInfos.length > 1)
                        vl = rInfos[1];
                    ((EditinfoStaticPanel) rView).setText(vl);
                }
                break;

            case DYNAMIC_PANEL_TYPE:
                if (rInfos.length >= 1) {
                    // The context must be an Activity and the inflated root an
                    // EditinfoDynamicPanel, or the casts throw ClassCastException. The panel's
                    // height is fixed to the line_item_height_small dimension in pixels.
                    rView = (EditinfoDynamicPanel) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.widget_editinfo_dynamic_item, null);

                    LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams
                            (LayoutParams.MATCH_PARENT,
                                    context.getResources().getDimensionPixelSize(R.dimen.line_item_height_small));
                    rView.setLayoutParams(pParams);

                    ((EditinfoDynamicPanel) rView).setTitle(rInfos[0]); //title
                    // Without rInfos[1], the panel's text keeps whatever the layout defines.
                    if (rInfos.length > 1)
                        ((EditinfoDynamicPanel) rView).setText(rInfos[1]);

                    // The panel is wrapped in a vertical LinearLayout, with a 2-pixel grey divider
                    // below it.
                    ViewGroup gView = new LinearLayout(context);
                    ViewGroup.LayoutParams gparams = new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    gView.setLayoutParams(gparams);
                    ((LinearLayout) gView).setOrientation(LinearLayout.VERTICAL);
                    gView.addView(rView);
                    //setDivider
                    gView.addView(createHorizontalDivider(context));

                    // Callers receive the wrapper, not the panel; the panel is its child at index
                    // 0 and the divider is at index 1.
                    rView = gView; //reset
                }
                break;

            case DYNAMIC_TAG_PANEL_TYPE:
                if (rInfos.length >= 1) {
                    // Same wrapping as DYNAMIC_PANEL_TYPE, but with the tag-item layout, and
                    // rInfos[0] becomes the panel's text; no title is set.
                    rView = (EditinfoDynamicPanel) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.widget_editinfo_dynamic_tagitem, null);
                    LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams
                            (LayoutParams.MATCH_PARENT,
                                    context.getResources().getDimensionPixelSize(R.dimen.line_item_height_small));
                    rView.setLayoutParams(pParams);


                    ((EditinfoDynamicPanel) rView).setText(rInfos[0]);

                    ViewGroup gView = new LinearLayout(context);
                    ViewGroup.LayoutParams gparams = new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    gView.setLayoutParams(gparams);
                    ((LinearLayout) gView).setOrientation(LinearLayout.VERTICAL);
                    gView.addView(rView);
                    //setDivider
                    gView.addView(createHorizontalDivider(context));

                    rView = gView; //reset
                }
                break;

            default:
                break;
        }

        return rView;
    }

    /**
     * Vertical rule 2 pixels wide in grey_light that fills the parent's height.
     */
    protected TextView createVerticalDivider(Context context) {
        TextView divView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(2, ViewGroup.LayoutParams.MATCH_PARENT);
        divView.setLayoutParams(params);
        divView.setBackgroundColor(context.getResources().getColor(R.color.grey_light));

        return divView;
    }


    /**
     * Same as createActionItemView, except that it inflates the blue layout and never calls
     * setDividers, so the holder keeps the layout's divider defaults whatever styleType is.
     */
    public View createBlueActionItemView(Context context, final ActionItem actionItem, int styleType) {
        View rView = null;

        if (!(context instanceof Activity))
            throw new InvalidParameterException("Activity is the only context type to create actionItemView...");

        Activity iActivity = (Activity) context;
        rView = iActivity.getLayoutInflater().inflate(R.layout.actionitem_titlebar_imagebtn_blue, null);
        if (null == rView)
            return null;

        ItemViewHolder holderObject = new ItemViewHolder(rView);

        if (actionItem.hasResId()) {
            holderObject.setImageResource(actionItem.getActionRes());
        } else {
            holderObject.setImage(actionItem.getActionResDrawable());
        }
        if (CommonUtils.isNotBlank(actionItem.getActionName()))
            holderObject.setTitle(actionItem.getActionName());

        rView.setVisibility(actionItem.getActionVisibility());

        rView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionItem.getItemEvent().onActionDone(v);
            }
        });

        rView.setTag(holderObject);

        return rView;
    }


    /**
     * WRAP_CONTENT with weight 1 means each tab starts from its content width, and extra width in
     * a horizontal LinearLayout is shared equally among the tabs.
     */
    public View createCrmTab(Context context, String strText, OnClickListener listener) {

        Activity iActivity = (Activity) context;
        FyCrmTab theTab = (FyCrmTab) iActivity.getLayoutInflater().inflate(R.layout.widget_crm_tab_item, null);
        LayoutParams lParams = new LinearLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        theTab.setLayoutParams(lParams);

        theTab.setTabText(strText);
        theTab.setOnClickListener(listener);

        return theTab;
    }


    /***
     * 创建一条水平分隔线
     */
    protected TextView createHorizontalDivider(Context context) {
        // Full-width grey_light rule, 2 pixels tall; createEditInfoPanel places one under each
        // dynamic panel.
        TextView divView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        divView.setLayoutParams(params);
        divView.setBackgroundColor(context.getResources().getColor(R.color.grey_light));
        return divView;
    }


    /**
     * Uses the transout_tab_item layout, whose root must be an FyMainTab, and tags it
     * "transoutTab", so it can be told apart by tag from the "mainTab" tabs that createMainTab
     * makes.
     */
    public View createTransoutTab(Context context, String text, OnClickListener listener) {
        Activity act = (Activity) context;
        FyMainTab selection = (FyMainTab) act.getLayoutInflater().inflate(R.layout.transout_tab_item, null);
        LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1);
        selection.setLayoutParams(lParams);
        selection.setTitle(text);

        selection.setOnClickListener(listener);
        selection.setTag("transoutTab");

        return selection;
    }
}
