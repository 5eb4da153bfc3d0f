/*
 * Shows one coupon's details, read from the launching intent's "data" extra, on a two-page
 * ViewPager with a matching row of tabs. onCreate sets the layout and binds views first, because
 * setupTabs and setupPager skip their work when the container views are null. It then loads the
 * coupon before setupPager hands that coupon to both page blocks. Tabs and pages stay in step both
 * ways: a tab click moves the pager, and a page change re-selects the tab at the same index. The
 * info block's issue button opens a modify screen for a result, and the customer list that comes
 * back replaces the block's selected customers.
 */
package com.talvatia.merchant.platform.ui.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.adapter.FyViewPagerAdapter;
import com.talvatia.merchant.platform.entity.ActionItem;
import com.talvatia.merchant.platform.entity.crm.CouponCusBean;
import com.talvatia.merchant.platform.entity.crm.CouponInfoBean;
import com.talvatia.merchant.platform.entity.crm.SimpleCustomerInfoBean;
import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ViewFactory;
import com.talvatia.merchant.platform.view.CustomerTradesHistoryPage;
import com.talvatia.merchant.platform.view.FyCrmCouponInfoBlock;
import com.talvatia.merchant.platform.view.FyCrmCouponTargetListBlock;
import com.talvatia.merchant.platform.widget.FyCrmTab;
import com.talvatia.merchant.platform.widget.LabeledItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FyCrmCouponInfoActivity extends ActionBarActivity{
    /**
     * Sent with every launchForResult call and checked in onActivityResult, so only replies from
     * that launch are handled.
     */
    private  static  int REQUEST_CODE=1002;

    protected  final  int sentinelCode=999;


    private ActionItem firstActionItem;
    private ActionItem secondActionItem;
    /**
     * Set only when the intent carries a "data" extra, otherwise it stays null. That null is then
     * passed to both blocks and to the modify intent.
     */
    private CouponInfoBean couponInfo;
    protected Map<String, LabeledItem> moduleMap = new HashMap<>();
    private FyViewPagerAdapter pagerAdapter;

    private ViewGroup mainContent;
    private ViewGroup customerParent;
    private ImageView customerImage;
    private TextView customerTpIdView;

    private TextView customerIdView;

    private TextView customerTpNameView;

    private TextView customerNameView;

    private TextView customerTpLevelView;

    private TextView customerLevelView;

    private TextView customerTpSexView;

    private TextView customerSexView;

    private FyCrmTab infoTab;

    private FyCrmTab sendTab;

    private ViewGroup tabParent;
    private ViewGroup tabContainer;

    private ViewPager contentPager;

    private FyCrmCouponInfoBlock infoBlock;
    private FyCrmCouponTargetListBlock targetListBlock;

    private CustomerTradesHistoryPage historyPage;

    private ViewFactory tabFactory=ViewFactory.getInstance();

    private View customerShowButton;

    private void loadCouponInfo(){
        Intent intent=this.getIntent();
        if(intent!=null&&intent.hasExtra("data")){
            couponInfo=(CouponInfoBean)intent.getParcelableExtra("data");

        }
    }


    /**
     * Clearing the container first keeps a repeat call from stacking extra tabs. Tab order must
     * match the page order in setupPager, because the click handlers and onPageSelected treat a
     * tab's child index as its page index.
     */
    private void setupTabs(){
        if(tabContainer !=null)
        {
            tabContainer.removeAllViews();
            infoTab=(FyCrmTab)this.tabFactory.createCrmTab(this, "信息详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(contentPager !=null){
                        contentPager.setCurrentItem(0);
                    }

                }
            });

            sendTab =(FyCrmTab)this.tabFactory.createCrmTab(this, "发放客户", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(contentPager !=null){
                        contentPager.setCurrentItem(1);
                    }

                }
            });
            tabContainer.addView(infoTab);
            tabContainer.addView(sendTab);
            // The first tab is highlighted by hand so the tabs match page 0, where the pager
            // starts before any page change has been reported.
            tabContainer.getChildAt(0).setSelected(true);
        }
    }

    private void setupPager(){
        if(contentPager !=null){
            // Inflating with a null parent means the layout gets no parent params, so explicit
            // MATCH_PARENT params are set to make the block fill its page.
            infoBlock=(FyCrmCouponInfoBlock)getLayoutInflater().inflate(R.layout.moduleview_coupon_info,null);
            infoBlock.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            infoBlock.issueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoBlock.conditionMode=false;
                    // The coupon travels under two keys, "modifyData" here and "datas" added by
                    // launchForResult.
                    Intent intent=new Intent("com.talvatia.wpb.action.COUPON_MODIFY");
                    intent.putExtra("modifyData",couponInfo);
                    launchForResult(intent);
                }
            });
            infoBlock.bindCouponInfo(couponInfo);
            targetListBlock=(FyCrmCouponTargetListBlock)getLayoutInflater().inflate(R.layout.moduleview_coupon_targetlist,null);
            targetListBlock.setCouponInfo(couponInfo);

            // Pages are added in the same order as the tabs: info first at index 0, target list at
            // index 1.
            pagerAdapter=new FyViewPagerAdapter();
            pagerAdapter.addView(infoBlock);
            pagerAdapter.addView(targetListBlock);
            pagerAdapter.notifyDataSetChanged();
            contentPager.setAdapter(pagerAdapter);
            contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Deselects every tab, then selects the tab at the new page index. For
                    // example, swiping to page 1 leaves only the second tab selected. This needs
                    // at least as many tabs as pages, and there are two of each here.
                    if(tabContainer !=null){
                        int len=tabContainer.getChildCount();
                        for(int xp=0;xp<len;++xp){
                            tabContainer.getChildAt(xp).setSelected(false);
                        }
                        tabContainer.getChildAt(i).setSelected(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

    /**
     * Must run after setContentView. Any id not found in the layout leaves its field null, and
     * later code null-checks the tab container, pager, customer panel and show button.
     */
    protected void bindViews() {
        mainContent = (ViewGroup) findViewById(R.id.ics_crm_main_content);

        customerParent = (ViewGroup) findViewById(R.id.ics_crm_customer_parent);

        customerImage = (ImageView) findViewById(R.id.ics_crm_customer_img);

        customerTpIdView = (TextView)findViewById(R.id.ics_crm_customer_tpid);
        customerIdView = (TextView) findViewById(R.id.ics_crm_customer_id);
        customerTpNameView = (TextView) findViewById(R.id.ics_crm_customer_tpname);
        customerNameView = (TextView) findViewById(R.id.ics_crm_customer_name);
        customerTpLevelView = (TextView) findViewById(R.id.ics_crm_customer_tplevel);
        customerLevelView = (TextView) findViewById(R.id.ics_crm_customer_level);
        customerTpSexView = (TextView) findViewById(R.id.ics_crm_customer_tpsex);

        customerSexView = (TextView)findViewById(R.id.ics_crm_customer_sex);
        tabParent = (ViewGroup) findViewById(R.id.ics_crm_tab_parent);

        tabContainer = (ViewGroup) findViewById(R.id.ics_crm_tab);

        contentPager = (ViewPager) findViewById(R.id.ics_crm_Content);

        customerShowButton=findViewById(R.id.ics_crm_customer_show_btn);

    }
    /**
     * Adds the coupon to whatever intent it is given, then starts it with REQUEST_CODE so the
     * reply is routed to onActivityResult.
     */
    public void launchForResult(Intent intent){
        Bundle bundle = new Bundle();
        bundle.putParcelable("datas",couponInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }



    /**
     * The customer panel and the show button are always in opposite states. Passing true shows the
     * panel and hides the button, and passing false does the reverse.
     */
    protected void setCustomerPanelVisible(Boolean visible) {
        if (customerParent != null) {
            customerParent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if(customerShowButton!=null){
            customerShowButton.setVisibility(!visible?View.VISIBLE:View.GONE);
        }
    }

    protected void initActionBar() {
        setTitleText("优惠信息");
        addLeftBackButton(this);
    }

    // Full-width, 2px high divider line
    protected TextView createDivider() {
        TextView divider = new TextView(this);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        divider.setBackgroundResource(R.drawable.ics_s2_divide_1);
        return divider;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results other than RESULT_OK, fall through with nothing done.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Clearing first makes the selection hold only the returned customers, with nothing
            // carried over from before. If three entries come back, the list holds exactly three.
            infoBlock.selectedCustomers.clear();
            ArrayList<CouponCusBean> parcelableList=data.getExtras().getParcelableArrayList("cusData");
            for(CouponCusBean bean:parcelableList){
                // Each returned CouponCusBean is wrapped in a SimpleCustomerInfoBean, the type the
                // info block's list keeps.
                infoBlock.selectedCustomers.add(new SimpleCustomerInfoBean(bean));
            }
            // Refreshes the block's display once, after the whole list has been rebuilt.
            infoBlock.showList();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views are bound before tabs and pager are built, and the coupon
        // is loaded before setupPager passes it to the blocks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_info);
        bindViews();
        loadCouponInfo();
        initActionBar();
        setupTabs();
        setupPager();
    }
}
