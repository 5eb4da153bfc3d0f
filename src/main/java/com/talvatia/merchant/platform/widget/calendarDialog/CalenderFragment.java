/*
 * One month page of the calendar dialog: a seven-column GridView filled by a CalendarAdapter for
 * the month at this page's position. The page number lives in the arguments bundle. The shared
 * selection list, page list, mode and initial date come through the constructor or, after a
 * restore, through share. onCreate turns the page number into the month, onCreateView inflates the
 * grid, and onActivityCreated binds the adapter.
 */
package com.talvatia.merchant.platform.widget.calendarDialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talvatia.merchant.platform.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class CalenderFragment extends Fragment {

	public int pageNumber;
	public GridView gridView;
	private Calendar calendar;
	private CalendarAdapter adapter;
	private ArrayList<HashMap<String, Object>> dates;
	private List<Fragment> fragments;
	private int mode;
	private String initialDate;

	/**
	 * Used by the framework when it restores a page; CalendarDialog then hands it the shared state
	 * through share.
	 */
	public CalenderFragment() {
	}

	/**
	 * 构造方法
	 * @param dates 选择的日期
	 * @param fragments Fragment列表
	 * @param mode 模式
	 * @param initialDate 初始日期
	 */
	public CalenderFragment(ArrayList<HashMap<String, Object>> dates,
			List<Fragment> fragments, int mode, String initialDate) {
		this.dates = dates;
		this.fragments = fragments;
		this.mode = mode;
		this.initialDate = initialDate;
	}

	/**
	 * Gives a restored page the same shared objects a new page would get from its constructor.
	 */
	void share(ArrayList<HashMap<String, Object>> dates, List<Fragment> fragments, int mode,
			String initialDate) {
		this.dates = dates;
		this.fragments = fragments;
		this.mode = mode;
		this.initialDate = initialDate;
	}

	public static Fragment newInstance(int page,
			ArrayList<HashMap<String, Object>> dates, List<Fragment> fragments,
			int mode, String initialDate) {
		CalenderFragment f = new CalenderFragment(dates, fragments, mode,
				initialDate);

		// Supply the page number as an argument.
		Bundle args = new Bundle();
		// Arguments survive recreation, unlike the fields set by the constructor.
		args.putInt("pageNumber", page);
		f.setArguments(args);

		return f;
	}


	private GridView styleGrid(GridView grid) {
		grid.setNumColumns(7);
		grid.setGravity(Gravity.CENTER);
		grid.setVerticalSpacing(1);
		grid.setHorizontalSpacing(1);
		grid.setBackgroundColor(getResources().getColor(R.color.calendar_gridview_bg));
		grid.setPadding(1,1,0,1);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		return grid;
	}

	private void bindAdapter(GridView grid, BaseAdapter adapter) {
		// Reassigns only the parameter; the same grid is styled and given the adapter.
		grid = styleGrid(grid);
		grid.setAdapter(adapter);
	}

	/**
	 * Needs gridView from onCreateView, so it cannot run before the view exists.
	 */
	public void setupAdapter() {
		adapter = new CalendarAdapter(getActivity(), calendar, dates, fragments,
				mode, initialDate);
		bindAdapter(gridView, adapter);
	}

	/**
	 * Switches this page to another month by rebuilding the adapter; the view must already exist.
	 */
	public void setPage(int page) {
		pageNumber = page;
		calendar = CalendarUtils.getCalendarAtOffset(pageNumber);
		setupAdapter();
	}

	/**
	 * Requires setupAdapter to have run, or adapter is null.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
		gridView.invalidate();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		calendar = Calendar.getInstance();
		pageNumber = getArguments().getInt("pageNumber");
		// Month for this page, read by setupAdapter.
		calendar = CalendarUtils.getCalendarAtOffset(pageNumber);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager adds the returned view to the pager.
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.calendar_view, null);
		gridView = (GridView) v.findViewById(R.id.calendarGridView);

		return v;

	}
}
