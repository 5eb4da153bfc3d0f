/*
 * Area picker that drills down from province to city to county. Each level is a fragment swapped
 * into one container by showFragment and kept on the back stack, starting with the province list
 * in onCreate. The public setters record the choice at each level. returnSelectedArea turns the
 * three choices into an AreaInfo result, and back navigation steps up one level at a time until
 * the first level, where it closes the screen.
 */
package com.talvatia.merchant.platform.ui.activity.oto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.oto.AreaInfo;
import com.talvatia.merchant.platform.entity.oto.CityCountiesInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceCityInfo;
import com.talvatia.merchant.platform.entity.oto.ProvinceInfo;
import com.talvatia.merchant.platform.ui.fragment.oto.ProvinceFragment;
import com.talvatia.merchant.platform.utils.AddressQueries;
import com.talvatia.merchant.platform.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域Activity
 * <p>
 * @Package com.talvatia.merchant.platform.ui.activity.oto
 */
public class SelectAreaActivity extends OtoBaseActivity {
    /**
     * Each level stays null until its setter is called; returnSelectedArea needs all three.
     */
    private ProvinceInfo selectedProvince;
    private ProvinceCityInfo selectedCity;
    private CityCountiesInfo selectedCounty;

    private void initTitleBar(){
        setTitleText(getString(R.string.area_selector));
        addLeftBackButton(this);
    }

    /**
     * The fields are filled only when all three levels are chosen; otherwise an empty AreaInfo is
     * returned. All fragments are removed before finishing. The result (RESULT_OK) is put under
     * "areaInfo" in this activity's own intent.
     */
    public void returnSelectedArea(){
        AreaInfo areaInfo = new AreaInfo();
        if(selectedProvince!=null
        		&&selectedCity!=null
        		&& selectedCounty!=null){
            // The display name is built from the three level names; both the local id and
            // getTalvatiaId are stored for each level, in the Cd and F_ fields.
            areaInfo.setShowName(CommonUtils.concatIfDistinct(selectedProvince.getName(),selectedCity.getName(),selectedCounty.getName()));
            
            areaInfo.setProvCn(selectedProvince.getName());
            areaInfo.setProvinceCd(selectedProvince.getId());
            areaInfo.setF_provinceCd(selectedProvince.getTalvatiaId());

            areaInfo.setCityCd(selectedCity.getId());
            areaInfo.setF_cityCd(selectedCity.getTalvatiaId());
            areaInfo.setCityCn(selectedCity.getName());

            areaInfo.setCountyCd(selectedCounty.getId());
            areaInfo.setF_countyCd(selectedCounty.getTalvatiaId());
            areaInfo.setCountyCn(selectedCounty.getName());
            
        }
        // Each fragment is removed in its own committed transaction before the result is set.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment:fragments){
        	getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        // The launching intent is reused as the result carrier.
        Intent it = getIntent();
        Bundle extras = new Bundle();
        extras.putSerializable("areaInfo", areaInfo);
        it.putExtras(extras);
        setResult(RESULT_OK, it);
        finish();
    }

    /**
     * A null bundle leaves the fragment's existing arguments as they are. Every call pushes a
     * back-stack entry named "area", so back returns to the previous level.
     */
    public void showFragment(Fragment fragment,Bundle bundle){
        if(bundle!=null){
            fragment.setArguments(bundle);
        }
        FragmentTransaction tx =  getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.areaselector_container,fragment);
        tx.addToBackStack("area");
        tx.commit();
    }

    public void setSelectedCounty(CityCountiesInfo county){
        selectedCounty = county;
    }

    public void setSelectedCity(ProvinceCityInfo city){
        selectedCity = city;
    }

    public void setSelectedProvince(ProvinceInfo province){
        selectedProvince = province;
    }

    @Override
    public void onBackPressed() {
        // The first province fragment is itself on the back stack, so popping it would leave an
        // empty container. Example: province, then city, then county makes 3 entries; two backs
        // return to the province list, and a third closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectarea);
		
		initTitleBar();
		
        // 显示省份列表
        ArrayList<ProvinceInfo> provinceInfos = AddressQueries.listProvinces(this);
        ProvinceFragment provinceFragment = new ProvinceFragment(provinceInfos);
        showFragment(provinceFragment, null);
	}
}
