/*
 * Shows the county list handed to its constructor as the last level of area selection; tapping a
 * row stores that county on the hosting SelectAreaActivity and asks it to return the selected
 * area. The inner adapter reads the fragment's items field directly, so both use the same list
 * object the caller passed in, and the no-argument constructor leaves it null, which the adapter
 * counts as zero rows. The inflated root view is kept and returned again on later onCreateView
 * calls.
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
import com.talvatia.merchant.platform.entity.oto.CityCountiesInfo;
import com.talvatia.merchant.platform.ui.activity.oto.SelectAreaActivity;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.talvatia.merchant.platform.widget.pulltorefresh.RefreshListView;

import java.util.List;

/**
 * 城市/区县选择界面fragment
 */
public class CityCountiesFragment extends Fragment {

    private SelectAreaActivity activity;

    private RefreshListView listView;

    private View rootView;

    private CityCountiesAdapter adapter;
    private List<CityCountiesInfo> items = null;

    public CityCountiesFragment() {
    }

    public CityCountiesFragment(List<CityCountiesInfo> items) {
        this.items = items;
    }

    /**
     * 初始化Listview
     */
    private void initListView() {

        listView = (RefreshListView) this.rootView.findViewById(R.id.sys_grouplist);
        adapter = new CityCountiesAdapter();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // The click position is lowered by one before lookup, so list position 1 reads
                // items.get(0).
                CityCountiesInfo item = (CityCountiesInfo) adapter.getItem(arg2 - 1);
                // Records the county, then lets the activity react through returnSelectedArea.
                activity.setSelectedCounty(item);
                activity.returnSelectedArea();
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
        // Inflation and list setup happen only while rootView is null, so the adapter and click
        // listener are attached once per fragment instance.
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
    class CityCountiesAdapter extends BaseAdapter {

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

            CityCountiesInfo item = (CityCountiesInfo) getItem(position);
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
