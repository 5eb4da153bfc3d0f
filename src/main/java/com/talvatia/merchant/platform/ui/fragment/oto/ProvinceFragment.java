/*
 * First level of area selection: lists the provinces given to its constructor; tapping one stores
 * it on the hosting SelectAreaActivity, loads that province's cities through AddressQueries by the
 * province id, and shows them in a new ProvinceCityFragment, whose own taps lead on to the county
 * list. The inner adapter reads the fragment's items field directly, so a null list shows no rows.
 * The root view is inflated once and returned again on every later view creation.
 */
package com.talvatia.merchant.platform.ui.fragment.oto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.oto.ProvinceCityInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceInfo;
import com.talvatia.merchant.platform.ui.activity.oto.SelectAreaActivity;
import com.talvatia.merchant.platform.utils.AddressQueries;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;

import java.util.List;

/**
 * 省份列表界面
 */
public class ProvinceFragment extends Fragment {

    private SelectAreaActivity activity;

    private RefreshListView listView;

    private View rootView;

    private ProvinceAdapter adapter;
    private List<ProvinceInfo> items = null;

    public ProvinceFragment(List<ProvinceInfo> items) {
        this.items = items;
    }

    /**
     * With this constructor items stays null and the list shows no rows.
     */
    public ProvinceFragment() {
    }

    /**
     * 初始化Listview
     */
    private void initListView() {

        listView = (RefreshListView) this.rootView.findViewById(R.id.sys_grouplist);
        adapter = new ProvinceAdapter();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // The click position is lowered by one before lookup, so list position 1 reads
                // items.get(0).
                ProvinceInfo info = (ProvinceInfo) adapter.getItem(arg2 - 1);
                activity.setSelectedProvince(info);

                // The query gets the province id and the activity; its result, empty or not, goes
                // unchanged into a new city fragment holding only that province's cities.
                List<ProvinceCityInfo> list = AddressQueries.listCitiesByProvince(info.getId(), activity);
                ProvinceCityFragment fragment = new ProvinceCityFragment(list);
                activity.showFragment(fragment, null);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SelectAreaActivity, or this cast throws ClassCastException.
        activity = (SelectAreaActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewParent viewParent = null;
        // Inflation and list setup run only while rootView is null, so the adapter and click
        // listener are attached once per instance.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(
                    R.layout.fragment_sysgroup, container, false);
            initListView();
        }
        viewParent = rootView.getParent();
        // The cached view may still be attached to its previous container; it is detached because
        // Android refuses to add a view that already has a parent.
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 适配器
     */
    class ProvinceAdapter extends BaseAdapter {

        public void clearItems() {
            // Empties the very list the caller passed to the constructor.
            items.clear();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // A recycled row is reused; otherwise a new row is inflated without a parent.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(
                        R.layout.activity_oto_grouplist_item, null);
            }
            TextView nameText = (TextView) view
                    .findViewById(R.id.grouplist_item_name);

            ProvinceInfo item = (ProvinceInfo) getItem(position);
            // Blank names get empty text so a recycled row does not keep the previous row's name.
            if (CommonUtils.isNotBlank(item.getName())) {
                nameText.setText(item.getName());
            } else {
                nameText.setText("");
            }

            return view;
        }
    }
}
