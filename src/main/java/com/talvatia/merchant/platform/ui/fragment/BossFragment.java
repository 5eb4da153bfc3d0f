/*
 * Builds a three-by-three menu grid for the boss screen from the session's local functions. Items
 * are kept only when they match a fixed function list, in that list's order, and items flagged as
 * new are moved to the front. onCreate prepares the lists, onStart finds the three row layouts and
 * fills them once per view, and onResume shows the new badges. A click runs the item's function,
 * falls back to a web view page for one case, and records the item as read so its badge stays
 * hidden.
 */
package com.talvatia.merchant.platform.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.GridMenuAdapter;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.entity.enums.EnumLocalAppFunction;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.localfunction.LocalFunction;
import com.talvatia.merchant.platform.utils.ShareValueUtil;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老板
 *
 */
public class BossFragment extends BaseFragment implements View.OnClickListener {

    /** 布局对象 */
    LinearLayout firstRow, secondRow, thirdRow;

    /** 网格状菜单list子界面 */
    GridMenuAdapter adapter;

    /** pos本地模块 */
    List<EnumLocalAppFunction> functions;

    /**
     * Cells per row; the three row loops start at adapter positions 0, 3 and 6, so at most nine
     * items are shown.
     */
    final int columnCount = 3;

    /** 过滤后展示的对象 */
    List<LocalFunction> visibleItems;

    /** 带新标识的对象 */
    List<LocalFunction> badgeItems;

    /**
     * Cell view for each shown item, used by hideBadge and showBadges to toggle that cell's iv_new
     * badge.
     */
    Map<LocalFunction, View> itemViews;

    /**
     * The session manager's local functions, read once in initData and narrowed into visibleItems
     * by filterItems.
     */
    List<LocalFunction> allItems;
    /** 已点击的模块编号 */
    List<Integer> readItemIds;

    /**
     * Set when buildGrid has filled the rows and cleared in onDestroyView, so a recreated view is
     * filled again on its next onStart.
     */
    boolean gridBuilt;

    /** 数据过滤（按本地模块列表） */
    private void filterItems(List<LocalFunction> items) {
        int i, j;
        // The outer loop runs over functions, so visibleItems follows that order: for functions
        // [FEE_QUEUE, TRADE_HISTORY] and items [trade item, fee item] the result is [fee item,
        // trade item]; the break keeps only the first matching item per function, and functions
        // with no match are skipped.
        for (i = 0; i < functions.size(); i++) {
            for (j = 0; j < items.size(); j++) {
                LocalFunction lf = items.get(j);
                if (EnumLocalAppFunction.mappingEnum(lf.getCode()) == functions.get(i)) {
                    visibleItems.add(lf);
                    break;
                }
            }
        }

    }

    public BossFragment() {
        super();
    }

    public static BossFragment newInstance() {
        BossFragment fragment = new BossFragment();
        return fragment;
    }

    /**
     * Hides the badge in the cell of every new-flagged item with this code and records the code,
     * so showBadges in a later onResume leaves it hidden.
     */
    private void hideBadge(int menuCode) {
        for (LocalFunction lf : badgeItems) {
            if (lf.getCode() == menuCode) {
                itemViews.get(lf).findViewById(R.id.iv_new).setVisibility(View.GONE);
                readItemIds.add(menuCode);
            }
        }
    }

    /**
     * Filtering runs only while visibleItems is empty, so a rebuild after the view is recreated
     * reuses the earlier list; functions is cleared afterwards, so a later filter pass would match
     * nothing.
     */
    private void buildGrid() {
        // 1.过滤数据
        if (visibleItems.size() == 0)
            filterItems(allItems);
        // 2.清空初始化模块
        if (functions.size() > 0)
            functions.clear();
        int i, j, k;

        // 确保带新标识的模块在前列展示
        for (i = 0; i < visibleItems.size(); i++) {
            LocalFunction lf = visibleItems.get(i);
            // An extra value of 2 marks a new item; it is swapped forward past each earlier
            // non-new entry. Example: values [0,0,2] at i=2 become [2,0,0] after j=0 and then
            // return the two 0 items to their first order after j=1.
            if (2 == lf.getExtraValue()) {
                badgeItems.add(lf);
                if (0 != i) {
                    for (j = 0; j < i; j++) {// 替换到合适的位置
                        if (visibleItems.get(j).getExtraValue() != 2)
                            Collections.swap(visibleItems, j, i);
                    }
                }
            }
        }

        // 刷新界面
        if (null == adapter) {
            adapter = new GridMenuAdapter(mainActivity, visibleItems);
        } else
            adapter.setItems(visibleItems);

        View view;
        LinearLayout.LayoutParams params;
        // Positions past the adapter's count get an empty View, so each row always holds three
        // equal-weight cells and the columns line up.
        for (i = 0; i < columnCount; i++) {
            if (i < adapter.getCount()) {
                view = adapter.getView(i, null, firstRow);
                Log.e("code", "" + Integer.parseInt(String.valueOf(adapter.getItemId(i))));
                view.setTag(adapter.getItem(i));
                view.setOnClickListener(this);
            } else {
                view = new View(mainActivity);
            }
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            firstRow.addView(view, params);
            if (i < adapter.getCount())
                itemViews.put((LocalFunction) adapter.getItem(i), view);

            // A 1dp divider follows each cell except the last one in the row; the second and third
            // rows use the matching end index.
            if (i != 2) {
                view = new View(mainActivity);
                view.setBackgroundResource(R.color.divider_gridview);
                params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(mainActivity, 1.0F),
                        ViewGroup.LayoutParams.MATCH_PARENT);

                firstRow.addView(view, params);
            }
        }

        // The second row covers adapter positions 3 to 5 and the third row covers 6 to 8; cells
        // are tagged with their LocalFunction for onClick and stored in itemViews.
        for (i = 3; i < 3 + columnCount; i++) {
            if (i < adapter.getCount()) {
                view = adapter.getView(i, null, secondRow);
                Log.e("code", "" + Integer.parseInt(String.valueOf(adapter.getItemId(i))));

                view.setTag(adapter.getItem(i));
                view.setOnClickListener(this);
            } else {
                view = new View(mainActivity);
            }
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            secondRow.addView(view, params);
            if (i < adapter.getCount())
                itemViews.put((LocalFunction) adapter.getItem(i), view);

            if (i != 3 + columnCount - 1) {
                view = new View(mainActivity);
                view.setBackgroundResource(R.color.divider_gridview);
                params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(mainActivity, 1.0F),
                        ViewGroup.LayoutParams.MATCH_PARENT);

                secondRow.addView(view, params);
            }
        }
        for (i = 6; i < 6 + columnCount; i++) {
            if (i < adapter.getCount()) {
                view = adapter.getView(i, null, thirdRow);
                Log.e("code", "" + Integer.parseInt(String.valueOf(adapter.getItemId(i))));
                view.setTag(adapter.getItem(i));
                view.setOnClickListener(this);
            } else {
                view = new View(mainActivity);
            }
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            thirdRow.addView(view, params);
            if (i < adapter.getCount())
                itemViews.put((LocalFunction) adapter.getItem(i), view);

            if (i != 6 + columnCount - 1) {
                view = new View(mainActivity);
                view.setBackgroundResource(R.color.divider_gridview);
                params = new LinearLayout.LayoutParams(CommonUtils.dpToPx(mainActivity, 1.0F),
                        ViewGroup.LayoutParams.MATCH_PARENT);

                thirdRow.addView(view, params);
            }
        }
        // Marks the grid as filled, so the next onStart on this view skips buildGrid.
        gridBuilt = true;

    }

    private void initData() {
        functions = new ArrayList<EnumLocalAppFunction>();
        visibleItems = new ArrayList<LocalFunction>();
        badgeItems = new ArrayList<LocalFunction>();
        itemViews = new HashMap<LocalFunction, View>();
        allItems = ApplicationData.getInstance().getSessionManager().getLocalFunctions();
        readItemIds = new ArrayList<Integer>();
        initFunctions();
    }

    private void initFunctions() {
        // The order added here sets the order of the grid cells.
        functions.add(EnumLocalAppFunction.FEE_QUEUE);
        functions.add(EnumLocalAppFunction.TRADE_HISTORY);
        functions.add(EnumLocalAppFunction.CASH_ARRIVE);
        functions.add(EnumLocalAppFunction.PROFIT_SHARE);
        functions.add(EnumLocalAppFunction.ACCOUNTING);
    }

    private void prepareLayout() {

    }

    private void findRows() {
        // Row layouts are looked up again on each onStart, because the view may have been
        // recreated since the last lookup.
        firstRow = (LinearLayout) findChildView(R.id.account_list1);
        secondRow = (LinearLayout) findChildView(R.id.account_list2);
        thirdRow = (LinearLayout) findChildView(R.id.account_list3);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Placeholder cells have no LocalFunction tag, so they and clicks that
        // CommonUtils.isRapidClick reports as rapid are ignored.
        if (!CommonUtils.isRapidClick() && v.getTag() instanceof LocalFunction) {
            LocalFunction lf = (LocalFunction) v.getTag();

            HashMap<String, Object> m = new HashMap<String, Object>();
            m.put("context", mainActivity);

            // When perform returns false for the web camera function, the instant-arrival page is
            // opened through an implicit web view action, with the stored cookie, domain and path
            // passed along with the URL.
            if (!lf.perform(m) && lf.equals(EnumLocalAppFunction.WEB_CAMERA)) {
                Intent intent = new Intent();
                intent.setAction("com.talvatia.wpb.action.WEBVIEW");
                intent.putExtra("web_url", ApiUrls.immediatelyArrivedUrl);

                intent.putExtra("web_cookie", ShareValueUtil.getCookie(getActivity()));
                intent.putExtra("web_domain", ShareValueUtil.getDomain(getActivity()));
                intent.putExtra("web_path", ShareValueUtil.getPath(getActivity()));

                intent.putExtra("web_title", "即时到账");
                startActivity(intent);
            }
            // The badge is hidden whichever branch ran.
            hideBadge(lf.getCode());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs first so the lists exist before any view callback uses them.
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied.
        return inflater.inflate(R.layout.fragment_boss, null);
    }

    @Override
    public void onDestroyView() {
        // Lets onStart rebuild the grid for the next view instance.
        gridBuilt = false;
        super.onDestroyView();
    }

    private void showBadges() {
        for (LocalFunction lf : badgeItems) {
            // Only items whose codes were never clicked get their badge shown again; itemViews
            // needs the entries that buildGrid made in onStart, which runs before onResume.
            if (!readItemIds.contains(lf.getCode())) {
                ((View) itemViews.get(lf)).findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onResume() {
        showBadges();
        super.onResume();
    }

    @Override
    public void onStart() {
        // findRows and buildGrid must run before super.onStart, and before onResume calls
        // showBadges.
        findRows();
        prepareLayout();
        if (!gridBuilt)
            buildGrid();
        super.onStart();
    }

}
