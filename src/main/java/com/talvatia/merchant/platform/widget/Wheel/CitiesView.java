/*
 * Two-level picker that shows parent categories on one wheel and the children of the selected
 * parent on a second wheel, both read from a local ORMLite table of SerialTypeBean rows. loadData
 * fills countryList with parent rows (empty p_code) for one serial type and the current merchant.
 * It fills cityList with one child list per parent at the same index, so the two lists stay
 * parallel. The two adapters read these shared lists directly; changing the first wheel rebuilds
 * the second wheel's adapter for the new parent and reports both selections to an
 * AccountSelectedListener. Static helpers look up a name or icon id by code without needing a
 * view.
 */
package com.talvatia.merchant.platform.widget.Wheel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.database.SerialDbHelper;
import com.talvatia.merchant.platform.database.bean.SerialTypeBean;
import com.talvatia.merchant.platform.ui.activity.account.listener.AccountSelectedListener;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.AppLog;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.wheel2.OnWheelChangedListener;
import com.talvatia.merchant.platform.widget.wheel2.OnWheelScrollListener;
import com.talvatia.merchant.platform.widget.wheel2.WheelView;
import com.talvatia.merchant.platform.widget.wheel2.adapters.BaseWheelAdapter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录选择的有一定连锁关系的2个view
 * 
 */
public class CitiesView extends LinearLayout {

    private WheelView countryWheel;
    private WheelView cityWheel;

    /**
     * True between the country wheel's scroll start and finish; the city listener checks it and
     * stays silent during that time.
     */
    private boolean scrolling = false;
    private AccountSelectedListener listener;
    private List<SerialTypeBean> countryList = new ArrayList<SerialTypeBean>();
    /**
     * Parallel to countryList: entry i holds the children of countryList entry i, and is an empty
     * list rather than missing when that parent has no children, so lookups by the country wheel
     * position stay in range after loadData.
     */
    private List<List<SerialTypeBean>> cityList = new ArrayList<List<SerialTypeBean>>();
    private Context context;
    /**
     * Only set while loadData runs; it is nulled before the helper is released.
     */
    private Dao<SerialTypeBean, ?> dao = null;
    /**
     * Serial type passed to the last loadData call; stays null when built through the XML
     * constructor until reload runs.
     */
    private String serialType;

    /**
     * Loads data before init so the adapters bound in bindEvents already see the filled lists.
     */
    public CitiesView(Context context, String serialType) {
        super(context);
        this.context = context;
        loadData(serialType);
        init();
    }

    public String getSerialType() {
        return serialType;
    }

    /**
     * Used for XML inflation; no data is loaded, so both wheels show their single placeholder row
     * until reload is called.
     */
    public CitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Optional; when null the change listeners only rebuild the city wheel and report nothing.
     */
    public void setListener(AccountSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Adapter for the parent wheel; it reads the outer countryList field on each call, so it sees
     * the list that loadData assigns.
     */
    private class CountryAdapter extends BaseWheelAdapter {
        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.country_layout, 0);
            this.setItemTextResource(R.id.country_name);
        }

        @Override
        public int getItemCount() {
            // Reports one row when empty so the wheel still shows a placeholder line; getItemText
            // and getItemView check the list size before indexing for the same reason.
            return countryList.size() > 0 ? countryList.size() : 1;
        }

        @Override
        public View getItemView(int id, View cachedView, ViewGroup parent) {
            View view = super.getItemView(id, cachedView, parent);
            ImageView img = (ImageView) view.findViewById(R.id.flag);
            // Default drawable name used when the list is empty or the row's icon id is blank; it
            // is turned into a resource id by name at run time.
            String id_ = "aco_icon_qtzx";
            if (countryList.size() > 0 && CommonUtils.isNotBlank(countryList.get(id).getIcon_id()))
                id_ = countryList.get(id).getIcon_id();
            int resourceId = CommonUtils.getResourceId(context, "drawable", id_);
            img.setImageResource(resourceId);
            return view;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected CharSequence getItemText(int index) {
            return countryList.size() > 0 ? countryList.get(index).getType_desc() : "无一级分类";
        }
    }

    /**
     * Adapter for the child wheel bound to one parent index; parentIndex is fixed at construction,
     * so a new instance is needed each time the parent changes.
     */
    private class CityAdapter extends BaseWheelAdapter {
        private int parentIndex;

        protected CityAdapter(Context context, int parentIndex) {
            super(context, R.layout.country_layout, 0);
            this.setItemTextResource(R.id.country_name);
            this.parentIndex = parentIndex;
        }

        @Override
        public int getItemCount() {
            // One placeholder row when nothing is loaded or the chosen parent has no children,
            // otherwise the child count; for example, a parent with 3 children gives 3, and a
            // parent with an empty list gives 1.
            return cityList.size() > 0 ? cityList.get(parentIndex).size() > 0 ? cityList.get(parentIndex).size()
                    : 1 : 1;
        }

        @Override
        public View getItemView(int id, View cachedView, ViewGroup parent) {
            View view = super.getItemView(id, cachedView, parent);
            ImageView img = (ImageView) view.findViewById(R.id.flag);
            String id_ = "aco_icon_qtzx";
            // Checks both list levels before get(id) so the placeholder row of a childless parent
            // keeps the default icon instead of indexing an empty list.
            if (cityList.size() > 0 && cityList.get(parentIndex).size() > 0
                    && CommonUtils.isNotBlank(cityList.get(parentIndex).get(id).getIcon_id()))
                id_ = cityList.get(parentIndex).get(id).getIcon_id();
            int resourceId = CommonUtils.getResourceId(context, "drawable", id_);
            img.setImageResource(resourceId);
            return view;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected CharSequence getItemText(int index) {

            // Falls back to the same placeholder text both when cityList is unloaded and when the
            // parent has no children.
            String name = cityList.size() > 0 ? cityList.get(parentIndex).size() > 0 ? cityList.get(parentIndex)
                    .get(index).getType_desc() : "无二级分类" : "无二级分类";

            return name;
        }
    }

    /**
     * Updates the city wheel
     */
    private void updateCityWheel(int city, int defalut) {
        // The position is set only after the new adapter is bound, so it is applied to the new
        // parent's children.
        cityWheel.setViewAdapter(new CityAdapter(context, city));
        cityWheel.setCurrentItem(defalut);
    }

    /**
     * initViews must run first, since bindEvents uses the wheel fields it assigns.
     */
    private void init() {
        initViews();
        bindEvents();
    }

    private View inflateLayout() {
        // Requires the context to be an Activity; any other Context makes the cast throw
        // ClassCastException.
        return ((Activity) context).getLayoutInflater().inflate(R.layout.cities_layout, null);
    }

    /**
     * Initializes views
     */
    private void initViews() {
        View layout = inflateLayout();
        countryWheel = (WheelView) layout.findViewById(R.id.country);
        cityWheel = (WheelView) layout.findViewById(R.id.city);
        // Both wheels get the same shadow, background, foreground and five visible rows.
        countryWheel.setShadowColors(0xFFf2f2f2, 0x00ffffff, 0x00ffffff);
        countryWheel.setWheelBackground(R.drawable.white_wheel_bg);
        countryWheel.setWheelForeground(R.drawable.white_wheel_val);
        countryWheel.setVisibleItems(5);

        cityWheel.setShadowColors(0xFFf2f2f2, 0x00ffffff, 0x00ffffff);
        cityWheel.setWheelBackground(R.drawable.white_wheel_bg);
        cityWheel.setWheelForeground(R.drawable.white_wheel_val);
        cityWheel.setVisibleItems(5);

        // The inflated layout fills this view; the wheels sit inside it rather than being direct
        // children of this LinearLayout.
        this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Adds wheel listeners
     */
    private void bindEvents() {
        Log.i("classSelector", "addEvents 开始");

        countryWheel.setViewAdapter(new CountryAdapter(context));
        // 一级变化
        countryWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the child wheel for the new parent and resets it to its first row
                // before cityWheel's position is read below, so the reported child belongs to the
                // new parent.
                updateCityWheel(countryWheel.getCurrentItem(), 0);
                if (listener != null && !countryList.isEmpty()) {
                    // Skipped when countryList is empty, since get(0) on the single placeholder row
                    // would throw.
                    String accountCode = countryList.get(countryWheel.getCurrentItem()).getC_code();
                    String accountName = countryList.get(countryWheel.getCurrentItem()).getType_desc();
                    String typeCode = "";
                    String typeName = "";
                    // Child code and name stay empty when the parent has no children or the
                    // selected child's code is null; the + "" concatenation turns a null code or
                    // name into the text "null".
                    if (cityList.size() > 0 && cityList.get(countryWheel.getCurrentItem()).size() > 0
                            && cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem())
                                    .getC_code() != null) {
                        typeCode = cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem())
                                .getC_code()
                                + "";
                        typeName = cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem())
                                .getType_desc()
                                + "";
                    }

                    listener.onAccountSelected(accountCode + "", accountName + "", typeCode + "",
                            typeName + "");
                }
            }
        });
        // 一级滚动开始/结束
        countryWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Set here and cleared on finish, bracketing the time the city listener does not
                // report.
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
            }
        });
        // 二级变化
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // While the country wheel is scrolling, child changes are not reported here; the
                // country listener reports the pair when the parent changes.
                if (listener != null && !scrolling && !countryList.isEmpty()) {
                    String accountCode = countryList.get(countryWheel.getCurrentItem()).getC_code();
                    String accountName = countryList.get(countryWheel.getCurrentItem()).getType_desc();
                    String typeCode = "";
                    String typeName = "";
                    if (cityList.size() > 0 && cityList.get(countryWheel.getCurrentItem()).size() > 0
                            && cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem())
                                    .getC_code() != null) {
                        typeCode = cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem())
                                .getC_code()
                                + "";
                        typeName = cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem())
                                .getType_desc()
                                + "";
                    }
                    listener.onAccountSelected(accountCode + "", accountName + "", typeCode + "",
                            typeName + "");
                }
            }
        });
        // 二级滚动
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            // Child scrolling is not tracked; only the parent wheel's scroll state matters to the
            // listeners.
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });

        // Starts on the first group with its first child. reload resets the wheels the same way.
        countryWheel.setCurrentItem(0);
        updateCityWheel(0, 0);

        Log.i("classSelector", "addEvents 结束");
    }

    /**
     * Returns the selected city code, or an empty string if there is none
     */
    public String getCityCode() {
        // Empty string when nothing is loaded, the current parent has no children, or the selected
        // child's code is null; otherwise the child's code.
        return cityList.size() > 0 && cityList.get(countryWheel.getCurrentItem()).size() > 0
                && cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem()).getC_code() != null
                ? cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem()).getC_code() + ""
                : "";
    }

    private void loadData(String serialType) {
        // Clears both lists so a reload never appends to old rows; countryList is then replaced
        // outright if the query finds parents.
        if (!countryList.isEmpty())
            countryList.clear();
        if (!cityList.isEmpty())
            cityList.clear();
        this.serialType = serialType;
        AppLog.d("CitiesView", "getData开始" + "  serialType=" + this.serialType);
        // The helper taken from OpenHelperManager here is released at the end of this method, also
        // when a query fails, since failures are only logged.
        SerialDbHelper helper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context, SerialDbHelper.class);
        dao = helper.getSerialTypeDao();
        List<SerialTypeBean> list = null;// 一级菜单
        try {
            QueryBuilder<SerialTypeBean, ?> qb = dao.queryBuilder();
            // Parents are rows of this serial type for the current merchant whose p_code is an
            // empty string.
            qb.where().eq("serial_type", serialType).and().eq("p_code", "")
                    .and()
                    .eq("merchant_cd",
                            ApplicationData.getInstance().member.getMchntCd());

            list = dao.query(qb.prepare());
        } catch (SQLException e) {
            // On a failed query list stays null, so both lists remain empty and the wheels show
            // placeholders.
            AppLog.d("CitiesView", "getData:" + e.toString());
        }
        if (list != null && list.size() != 0) {
            countryList = list;
            // One child query per parent, appended in parent order so cityList index i matches
            // countryList index i.
            for (SerialTypeBean i : list) {
                List<SerialTypeBean> list2 = null;// 二级菜单
                try {
                    QueryBuilder<SerialTypeBean, ?> qb = dao.queryBuilder();
                    // A parent whose p_code is null filters children by "-1"; otherwise its own
                    // c_code is used.
                    qb.where()
                            .eq("p_code", i.getP_code() == null ? "-1" : i.getC_code()).and()
                            .eq("serial_type", serialType)
                            .and()
                            .eq("merchant_cd",
                                    ApplicationData.getInstance().member.getMchntCd());

                    list2 = dao.query(qb.prepare());
                } catch (SQLException e) {
                    AppLog.d("CitiesView", e.toString());
                }
                // Adding an empty list keeps the two lists aligned when a parent has no children
                // or its query fails.
                if (list2 == null || list2.size() < 1)
                    cityList.add(new ArrayList<SerialTypeBean>());// 添加空的数组
                else {
                    cityList.add(list2);
                }
            }
        }
        AppLog.d("CitiesView", "countryList:" + countryList.toString());
        AppLog.d("CitiesView", "cityList:" + cityList.toString());
        dao = null;
        SerialDbHelper.releaseHelper(helper);
        AppLog.d("CitiesView", "getData结束");
    }

    /**
     * 根据账号code,类型code选中相应的位置
     * 
     * @param accountCode
     * @param typeCode
     */
    public void setSelection(String accountCode, String typeCode) {
        // a and b record whether the parent and child codes were found; both indexes default to 0.
        boolean a = false;
        boolean b = false;
        int index_a = 0;
        int index_b = 0;
        try {
            int i = 0;
            for (SerialTypeBean country : countryList) {
                // Compares against c_code + "", so a parent with a null code only matches the text
                // "null".
                if (accountCode.equals(country.getC_code() + "")) {
                    a = true;
                    index_a = i;
                    break;
                }
                i++;
            }
            if (a) {
                int j = 0;
                for (SerialTypeBean city : cityList.get(index_a)) {
                    // This comparison has no + "", so a child with a null code never matches.
                    if (typeCode.equals(city.getC_code())) {
                        b = true;
                        index_b = j;
                        break;
                    }
                    j++;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null accountCode or typeCode, falls back to the first
            // parent.
            AppLog.d("CitiesView", "setPositionInformation:" + e.toString());
            index_a = 0;
        }
        if (!a) {
            index_a = 0;
        }
        // Example: an accountCode matching the third parent and a typeCode matching its second
        // child give 2 and 1; a found parent with an unknown type gives 2 and 0; an unknown parent
        // gives 0 and 0.
        if (!(a && b)) {
            index_b = 0;
        }
        // The parent is set before the child wheel is rebuilt, so the new adapter is built for the
        // chosen parent.
        countryWheel.setCurrentItem(index_a);
        updateCityWheel(index_a, index_b);
    }

    public String getCountryCode() {
        // Needs a non-empty countryList; with nothing loaded, get throws IndexOutOfBoundsException
        // rather than returning a placeholder.
        return countryList.get(countryWheel.getCurrentItem()).getC_code() + "";
    }

    public String getCityName() {
        // Same guards as getCityCode but returns the child's description; the check is on the
        // code, so a child with a null code gives "" even if it has a name.
        return cityList.size() > 0 && cityList.get(countryWheel.getCurrentItem()).size() > 0
                && cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem()).getC_code() != null
                ? cityList.get(countryWheel.getCurrentItem()).get(cityWheel.getCurrentItem()).getType_desc() + ""
                : "";
    }

    public String getCountryName() {
        // Same precondition as getCountryCode: an empty countryList makes get throw.
        return countryList.get(countryWheel.getCurrentItem()).getType_desc() + "";
    }

    /** 根据code返回类型名 */
    public static String getCountryName(Context mcontext, String countryCode) {
        // Looks up a parent row by code alone, with no serial-type or merchant filter, and returns
        // the first match's description, or "" when nothing matches or the query fails.
        String countryNamestr = "";
        SerialDbHelper helper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(mcontext, SerialDbHelper.class);
        Dao<SerialTypeBean, ?> dao = helper.getSerialTypeDao();
        List<SerialTypeBean> list = null;// 一级菜单
        try {
            QueryBuilder<SerialTypeBean, ?> qb = dao.queryBuilder();
            qb.where().eq("c_code", countryCode)
                    .and().eq("p_code", "");
            list = dao.query(qb.prepare());
        } catch (SQLException e) {
            AppLog.d("getFtypeCdName", e.toString());
        }
        if(null != list && 0 != list.size()){
            countryNamestr = list.get(0).getType_desc();
        }
        SerialDbHelper.releaseHelper(helper);
        return countryNamestr;
    }

    /** 根据code返回类型名 */
    public static String getCityName(Context mcontext, String cityCode, String countryCode) {
        String cityNamestr = "";
        SerialDbHelper helper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(mcontext, SerialDbHelper.class);
        Dao<SerialTypeBean, ?> dao = helper.getSerialTypeDao();
        List<SerialTypeBean> list = null;// 二级菜单
        try {
            QueryBuilder<SerialTypeBean, ?> qb = dao.queryBuilder();
            // The child row is keyed by its own code and its parent's code; the first match wins.
            qb.where().eq("c_code", cityCode)
                    .and().eq("p_code", countryCode);
            list = dao.query(qb.prepare());
        } catch (SQLException e) {
            AppLog.d("getCtypeCdName", e.toString());
        }
        if(null != list && 0 != list.size()){
            cityNamestr = list.get(0).getType_desc();
        }
        SerialDbHelper.releaseHelper(helper);
        return cityNamestr;
    }

    /** 根据code返回图标id */
    public static String getCityIconId(Context mcontext, String cityCode, String countryCode) {
        // Same query as getCityName but returns the icon id; "" when no row matches or the query
        // fails.
        String iconId = "";
        SerialDbHelper helper = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(mcontext, SerialDbHelper.class);
        Dao<SerialTypeBean, ?> dao = helper.getSerialTypeDao();
        List<SerialTypeBean> list = null;// 二级菜单
        try {
            QueryBuilder<SerialTypeBean, ?> qb = dao.queryBuilder();
            qb.where().eq("c_code", cityCode)
                    .and().eq("p_code", countryCode);
            list = dao.query(qb.prepare());
        } catch (SQLException e) {
            AppLog.d("getCtypeCdName", e.toString());
        }
        if(null != list && 0 != list.size()){
            iconId = list.get(0).getIcon_id();
        }
        SerialDbHelper.releaseHelper(helper);
        return iconId;
    }

    public void reload(String serialType) {
        // Refills the shared lists; the current wheel positions may lie beyond the new lists, so
        // the wheels are re-bound and reset below.
        loadData(serialType);
        // Binds fresh adapters over the reloaded lists and resets both wheels to 0. The listeners
        // registered by init stay in place.
        countryWheel.setViewAdapter(new CountryAdapter(context));
        countryWheel.setCurrentItem(0);
        updateCityWheel(0, 0);
    }

    @Override
    protected void onFinishInflate() {
        // Adds nothing; the wheels are built by init from the constructors, not from inflated
        // children.
        super.onFinishInflate();
    }
}
