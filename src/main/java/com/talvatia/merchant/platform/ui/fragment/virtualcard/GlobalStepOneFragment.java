/*
 * Two tab layouts switch a child container between the mobile-number and card-number query
 * fragments, with the current tab shown in orange. selectedTab records which fragment is
 * installed, and taps on the tab already selected are ignored.
 */
package com.talvatia.merchant.platform.ui.fragment.virtualcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvatia.merchant.platform.R;

public class GlobalStepOneFragment extends VirtualcardBaseFragment implements
		View.OnClickListener {
	private LinearLayout mobileTab,cardNumTab;
	private int selectedTab=0; //  0-mobile  1-cardNum

	@Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_virtualcard_global_stepone, container, false);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs each time the activity is created, so the mobile query fragment is installed again
		// and the first tab is marked selected.
		initViews();
		replaceFragment(new GlobalQueryByMobileFragment());
		selectedTab=0;
		updateTabColors();
	}

	private void initViews() {
		// The tabs are looked up through the activity, which searches the whole window, including
		// this fragment's view once onCreateView has returned.
		mobileTab=(LinearLayout) getActivity().findViewById(R.id.queryby_mobile);
		mobileTab.setOnClickListener(this);
		cardNumTab=(LinearLayout) getActivity().findViewById(R.id.queryby_cardnum);
		cardNumTab.setOnClickListener(this);
	}
	
	private void updateTabColors(){
		if (selectedTab==0) {
			mobileTab.setBackgroundColor(getResources().getColor(R.color.orange_2));
			cardNumTab.setBackgroundColor(getResources().getColor(R.color.bg_trade_dark));
		}else if (selectedTab==1) {
			mobileTab.setBackgroundColor(getResources().getColor(R.color.bg_trade_dark));
			cardNumTab.setBackgroundColor(getResources().getColor(R.color.orange_2));
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queryby_mobile:
			// Ignoring a tap on the current tab keeps the installed child and its state instead of
			// replacing it with a new instance.
			if (selectedTab!=0) {
				replaceFragment(new GlobalQueryByMobileFragment());
				selectedTab=0;
				updateTabColors();
			}
			break;
		case R.id.queryby_cardnum:
			if (selectedTab!=1) {
				replaceFragment(new GlobalQueryByCardNumFragment());
				selectedTab=1;
				updateTabColors();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 替换 Fragment
	 * 
	 * @param fragment
	 */
	public void replaceFragment(Fragment fragment) {
		// The activity's fragment manager is used, so the container id must exist in the
		// activity's view tree. commit() schedules the replacement rather than applying it
		// immediately.
		FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.virtualcard_stepone_fragment, fragment);
		ft.commit();
	}
}
