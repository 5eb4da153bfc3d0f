/*
 * Base class for screens that show one data object as rows of labelled values. A subclass supplies
 * the layout, three parallel resource arrays (field keys, labels, icons) and the data object.
 * initContent sets the layout, finds content_layout, builds one LabeledItem per key into
 * fieldItems and then calls initExtra. Each value comes from calling, by reflection, a no-argument
 * getter named after the key, and it passes through formatValue. refreshAll reads the values again
 * and asks every FyInfoGroup child to redraw. Dropping the Bluetooth link through disconnectBt
 * closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.TrancationRecord;
import com.talvatia.merchant.platform.widget.FyInfoGroup;
import com.talvatia.merchant.platform.widget.LabeledItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础信息界面基类
 * 
 */
public abstract class FyBaseInfoActivity extends BtBufferActivity {

    protected ViewGroup contentLayout;

    protected Map<String, LabeledItem> fieldItems = new HashMap<String, LabeledItem>();

    protected FyInfoGroup createInfoGroup(String title, int layoutRes) {
        FyInfoGroup infoGroup = (FyInfoGroup) getLayoutInflater().inflate(layoutRes, null);
        infoGroup.setTitle(title);
        return infoGroup;
    }

    /**
     * Hook for subclasses to reshape a field's text before it is shown. It receives the key and
     * the getter's value as a string, or "" when the getter returned null. The default returns the
     * text unchanged.
     */
    protected String formatValue(String fieldName, String value) {
        return value;
    }

    /**
     * 添加分组到ContentLayout中
     */
    protected void addInfoGroup(FyInfoGroup infoGroup) {
        // Groups are appended in call order. A group added before initContent has found
        // content_layout is dropped without any error.
        if (contentLayout != null && infoGroup != null) {
            contentLayout.addView(infoGroup);
        }
    }

    protected abstract void initExtra();

    /**
     * 子类实现-获取页面资源
     */
    protected abstract int getLayoutId();

    /**
     * 子类实现-获取字段名对应的icon引用
     */
    protected abstract int getIconArrayId();

    /**
     * 子类实现-获取字段对应说明
     */
    protected abstract int getDescArrayId();

    /**
     * 子类实现-获取字段名列表<br>
     * <b>[字段名必须与实体类字段同名]</b>
     */
    protected abstract int getKeyArrayId();

    /**
     * 子类实现-获取数据源实体(通过反射调用其getter取值)
     */
    protected abstract Object getDataObject();

    protected void initContent() {
        // Order matters here. The layout must be set before content_layout can be found, and
        // fieldItems must be filled before initExtra so the subclass can look up items by key.
        setContentView(getLayoutId());
        findContentLayout();
        populateFields();
        initExtra();
    }

    protected void populateFields() {
        // The three arrays are matched by index, so they must have the same length and order.
        // Keys, labels and icons at position i together describe one row.
        String[] keyArray = getResources().getStringArray(getKeyArrayId());
        String[] descArray = getResources().getStringArray(getDescArrayId());

        TypedArray iconArray = getResources().obtainTypedArray(getIconArrayId());// 获取图标引用

        // Clearing first means each call rebuilds the map from the current arrays. If a key
        // appears twice, the later row replaces the earlier one.
        fieldItems.clear();

        for (int i = 0; i < keyArray.length; i++) {
            try {
                // With no data object, the item gets only an icon and a label and no value text.
                // An icon entry that is not a resource gives 0.
                if (getDataObject() == null) {
                    fieldItems.put(keyArray[i],
                            new LabeledItem(iconArray.getResourceId(i, 0), descArray[i]));
                } else {
                    // For example, the key "amount" becomes getAmount. Only the first character is
                    // upper-cased, so the rest of the key must match the getter's spelling
                    // exactly.
                    String fieldName = "get" + keyArray[i].substring(0, 1).toUpperCase()
                            + keyArray[i].substring(1);

                    // getDeclaredMethod finds only methods declared on the object's own class, not
                    // inherited ones. It looks for a getter that takes no arguments.
                    Method method = getDataObject().getClass().getDeclaredMethod(fieldName);

                    Object objValue = method.invoke(getDataObject());

                    fieldItems.put(
                            keyArray[i],
                            new LabeledItem(iconArray.getResourceId(i, 0), descArray[i],
                                    formatValue(keyArray[i], objValue != null ? objValue.toString()
                                            : "")));
                }
            } catch (NoSuchMethodException e) {
                // Each of these failures only writes a warning and skips that key, so no entry is
                // made in fieldItems for it.
                Log.w("fy", "NoSuchMethodException: <class>" + TrancationRecord.class
                        + ", field: " + keyArray[i]);
            } catch (InvocationTargetException e) {
                Log.w("fy", "InvocationTargetException: <object>" + getDataObject() + ", field: "
                        + keyArray[i]);
            } catch (IllegalArgumentException e) {
                Log.w("fy", "IllegalArgumentException: <object>" + getDataObject() + ", field: "
                        + keyArray[i]);
            } catch (IllegalAccessException e) {
                Log.w("fy", "IllegalAccessException: <object>" + getDataObject() + ", field: "
                        + keyArray[i]);
            }
        }
        // recycle hands the TypedArray back to the resources system, so it must not be read after
        // this line.
        iconArray.recycle();
    }

    protected void findContentLayout() {
        contentLayout = (ViewGroup) findViewById(R.id.content_layout);
    }

    /**
     * 刷新视图 （显示）
     */
    protected void refreshAll() {
        // Values are updated first so that the groups redraw with the current text.
        updateFieldValues();

        if (contentLayout != null) {
            for (int i = 0, len = contentLayout.getChildCount(); i < len; i++) {
                View child = contentLayout.getChildAt(i);
                // Only direct children that are FyInfoGroup are refreshed. Other views in the
                // layout are left as they are.
                if (child instanceof FyInfoGroup) {
                    ((FyInfoGroup) child).refreshItems();
                }
            }
        }
    }

    /**
     * 从数据源更新字段值
     */
    protected void updateFieldValues() {
        String[] keyArray = getResources().getStringArray(getKeyArrayId());

        for (int i = 0; i < keyArray.length; i++) {
            try {
                // Only keys that populateFields already turned into items are updated. The new
                // text is written into the existing LabeledItem objects with setRemark, so no new
                // items are created here.
                LabeledItem item = fieldItems.get(keyArray[i]);
                if (item != null) {
                    if (getDataObject() == null) {
                        formatValue(keyArray[i], "");
                    } else {
                        String fieldName = "get" + keyArray[i].substring(0, 1).toUpperCase()
                                + keyArray[i].substring(1);

                        Method method = getDataObject().getClass().getDeclaredMethod(fieldName);

                        Object objValue = method.invoke(getDataObject());
                        item.setRemark(formatValue(keyArray[i],
                                objValue != null ? objValue.toString() : ""));
                    }
                }
            } catch (NoSuchMethodException e) {
                Log.w("fy", "NoSuchMethodException: <class>" + TrancationRecord.class
                        + ", field: " + keyArray[i]);
            } catch (InvocationTargetException e) {
                Log.w("fy", "InvocationTargetException: <object>" + getDataObject() + ", field: "
                        + keyArray[i]);
            } catch (IllegalArgumentException e) {
                Log.w("fy", "IllegalArgumentException: <object>" + getDataObject() + ", field: "
                        + keyArray[i]);
            } catch (IllegalAccessException e) {
                Log.w("fy", "IllegalAccessException: <object>" + getDataObject() + ", field: "
                        + keyArray[i]);
            }
        }
    }

    // 创建一个默认的分组布局
    protected FyInfoGroup createDefaultGroup(String groupTitle) {
        // Works like createInfoGroup but always uses the default group layout. Inflating with a
        // null parent means layout_ attributes on the root element are ignored, and the parent's
        // default layout params apply once the group is added.
        FyInfoGroup infoGroup = (FyInfoGroup) getLayoutInflater().inflate(
                R.layout.widget_fy_info_group, null);
        infoGroup.setTitle(groupTitle);
        return infoGroup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBtServiceConnected() {
    }

    @Override
    protected void disconnectBt() {
        // The screen is finished right after the parent's disconnect handling has run.
        super.disconnectBt();
        finish();
    }

}
