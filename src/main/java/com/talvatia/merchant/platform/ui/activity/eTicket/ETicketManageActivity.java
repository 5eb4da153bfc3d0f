/*
 * Shows five tabs of e-ticket lists in a pager, one ETicketManageFragment per tab, each built with
 * its own status filter. Tapping a tab moves the pager. The pager's page-change listener slides
 * the cursor under the chosen tab and calls selectPage. selectPage checks the matching radio
 * button and, after a short background delay, refreshes that page's list if it is still the
 * current one. The cursor takes its width from the first tab on the first draw. The "新增" button
 * opens an add screen, and an OK result refreshes the first tab while it is showing.
 */
package com.talvatia.merchant.platform.ui.activity.eTicket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.network.RequestManager;
import com.talvatia.merchant.platform.thread.BackgroundTask;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ETicketManageActivity extends ActionBarActivity implements View.OnClickListener {


	private RadioButton tabBtn1,tabBtn2,tabBtn3,tabBtn4,tabBtn5;
	private View tabCursor;
	private ViewPager viewPager;
	/**
	 * The order these are added to fragments is the tab order, so list index, pager position and
	 * tab button index all match.
	 */
	private ETicketManageFragment fragmentStatus0,fragmentStatus2,fragmentStatus3,fragmentStatus1To4,fragmentStatusAll;
    List<Fragment> fragments;
    /**
     * Used by the type chooser launch here and by the fragment's detail launch; onActivityResult
     * does not check which request code came back.
     */
    public static final int REQUEST_CODE_SELECT_ADD_TP = 10001;

	/**
	 * Set after the cursor has been sized once, so later pre-draw passes leave its layout alone.
	 */
	private boolean cursorLaidOut;


	private void initActionBar() {
		addLeftBackButton(this);
		setTitleText("电子券管理");
		addRightTextButton(this, "新增", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!CommonUtils.isRapidClick()) {
					// Members whose shop type is "2" skip the type chooser and go straight to the
					// add screen with e_ticket_tp "1". Other members pick a type first.
					if("2".equals(ApplicationData.getInstance().getMember().getShopTp())){
						startActivityForResult(new Intent("com.talvatia.wpb.action.E_TICKET_ADD")
								.putExtra("op_tp", "add")
								.putExtra("e_ticket_tp", "1")
								.putExtra("_title", "新增优惠券"), 0);
					}else{
						startActivityForResult(new Intent("com.talvatia.wpb.action.E_TICKET_SELELCT_ADD_TP"),REQUEST_CODE_SELECT_ADD_TP);
					}
				}

			}
		});
	}
	/**
	 * Written on the main thread by selectPage and read by the delayed background task to see
	 * whether a page is still selected.
	 */
	public  int currentPage = 0;
	/**
	 * Called from onPageSelected, so it runs for tab taps and for swipes alike.
	 */
	private void selectPage(final int page) {


		checkTab(page);
		currentPage = page;
		// 延迟刷新，只在页面仍被选中时刷新
		RequestManager.getInstance().enqueue(new BackgroundTask() {
			@Override
			public void runTask() throws InterruptedException {
				// The delay lets quick swipes settle. For example, going from page 0 to 1 to 2
				// within 300 ms: page 1's task wakes with currentPage already 2 and does nothing,
				// and only page 2 refreshes.
				Thread.sleep(300);
				if(page == currentPage) {
					// runTask runs off the main thread, so the refresh is posted to the Handler
					// made on the main thread with this activity.
					handler.post(new Runnable() {
						@Override
						public void run() {
							((ETicketManageFragment) fragments.get(page)).refreshFromTop();
						}
					});
				}
			}

			@Override
			public void onCancelTask() {
			}
		});



	}
	/**
	 * Any index outside 0 to 4 leaves every button unchanged.
	 */
	private void checkTab(int i) {
		switch (i) {
		case 0:
			tabBtn1.setChecked(true);
			break;
		case 1:
			tabBtn2.setChecked(true);
			break;
		case 2:
			tabBtn3.setChecked(true);
			break;
		case 3:
			tabBtn4.setChecked(true);
			break;
		case 4:
			tabBtn5.setChecked(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Stays 0 until the first pre-draw sizes the cursor, so a page change before then animates to
	 * x = cursorOffset.
	 */
	private  int cursorWidth;
	Handler handler=new Handler();
	@SuppressWarnings("deprecation")
	private void initViews() {
		tabBtn1 = (RadioButton) findViewById(R.id.e_ticket_manage_btn1_layout);
		tabBtn2 = (RadioButton) findViewById(R.id.e_ticket_manage_btn2_layout);
		tabBtn3 = (RadioButton) findViewById(R.id.e_ticket_manage_btn3_layout);
		tabBtn4 = (RadioButton) findViewById(R.id.e_ticket_manage_btn4_layout);
		tabBtn5 = (RadioButton) findViewById(R.id.e_ticket_manage_btn5_layout);
		tabCursor = findViewById(R.id.cursor);
		tabBtn1.setOnClickListener(this);
		tabBtn2.setOnClickListener(this);
		tabBtn3.setOnClickListener(this);
		tabBtn4.setOnClickListener(this);
		tabBtn5.setOnClickListener(this);

		//pager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 游标宽度与第一个标签一致
		tabCursor.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // onPreDraw fires before every frame. The flag makes the cursor take the first
                // tab's width once only, with MATCH_PARENT height. Returning true lets the frame
                // draw.
                if(!cursorLaidOut){
                	// Every tab position is a multiple of this width, so the cursor only lines up
                	// if the tabs are equally wide.
                	cursorWidth = tabBtn1.getWidth();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cursorWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tabCursor.setLayoutParams(params);
                    cursorLaidOut = true;
                }
                return true;
            }
   
        });
          
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// With four offscreen pages, all five fragments stay attached, so each list keeps its
		// views and loaded pages while the user swipes.
		viewPager.setOffscreenPageLimit(4);
        fragmentStatus0= ETicketManageFragment.newInstance("0");
        fragmentStatus2= ETicketManageFragment.newInstance("2");
        fragmentStatus3= ETicketManageFragment.newInstance("3");
        fragmentStatus1To4= ETicketManageFragment.newInstance("1-4");
        // The empty status is the all-statuses tab. The fragment sends list type "1" for a blank
        // status and "0" otherwise.
        fragmentStatusAll= ETicketManageFragment.newInstance("");
        fragments = new ArrayList<>();
        fragments.add(fragmentStatus0);
        fragments.add(fragmentStatus2);
        fragments.add(fragmentStatus3);
        fragments.add(fragmentStatus1To4);
        fragments.add(fragmentStatusAll);	
        TicketPagerAdapter adapter = new TicketPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener{

		/**
		 * Holds the left-most visible page that onPageScrolled last reported, and is used as the
		 * cursor's start tab.
		 */
		int currentPosition= 0;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int i, float v, int i2) {
			currentPosition = i;
		}
		@Override
		public void onPageSelected(int position) {//参数position表示当前被选中的页面

			// When moving left, the left-edge page already equals the target, so the start is
			// shifted one tab right. For example, dragging from page 3 to page 2 reports 2 while
			// scrolling, so the cursor starts at tab 3.
			if (currentPosition == position){
				currentPosition++;
			}
			// With cursorWidth 200 and cursorOffset 1, moving from page 2 to page 3 animates from
			// x 401 to x 601.
			int fromX = cursorWidth* currentPosition+cursorOffset;
			int toX = cursorWidth* position+cursorOffset;
			Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
			if (animation!=null){
			// A TranslateAnimation does not move the view's layout position, so fill-after is what
			// keeps the cursor under the new tab.
			animation.setFillAfter(true);
			animation.setDuration(200);
			tabCursor.startAnimation(animation);
			}
			selectPage(position);

		}
	}
	class TicketPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		public TicketPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a rebuild the pager reuses the fragment the fragment manager restored, so the
			// list must hold that one, not the new one that was never shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments.set(position, fragment);
			return fragment;
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the first tab is refreshed, and only while it is the page shown. Results for the
		// add flow and for detail edits both come here.
		if(resultCode == Activity.RESULT_OK && currentPage ==0){
            ((ETicketManageFragment) fragments.get(0)).refreshFromTop();
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		// setCurrentItem fires onPageSelected, which moves the cursor and refreshes. Tapping the
		// tab already shown changes no page and does not refresh.
		if ( v == tabBtn1) {
			viewPager.setCurrentItem(0);
		} else if ( v == tabBtn2) {
			viewPager.setCurrentItem(1);
		} else if ( v == tabBtn3) {
			viewPager.setCurrentItem(2);
		} else if ( v == tabBtn4) {
			viewPager.setCurrentItem(3);
		} else if ( v == tabBtn5) {
			viewPager.setCurrentItem(4);
		}
		
	}


	private int cursorOffset=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_e_ticket_manage);
		initActionBar();
		// A half-dp shift in pixels, added to every cursor x position in onPageSelected.
		cursorOffset = CommonUtils.dpToPx(this, 0.5f);
		initViews();
	}

}
