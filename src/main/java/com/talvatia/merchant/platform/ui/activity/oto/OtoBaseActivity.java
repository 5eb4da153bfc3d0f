/*
 * Base for the oto screens. It makes sure the shared ImageLoader singleton is set up with the
 * app-wide configuration, and loads the stored city code when the screen is created. It then
 * pauses, resumes or stops the loader's work in step with the activity lifecycle.
 */
package com.talvatia.merchant.platform.ui.activity.oto;

import android.os.Bundle;

import com.talvatia.merchant.platform.ui.activity.ActionBarActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.talvatia.merchant.platform.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OtoBaseActivity extends ActionBarActivity {
	/**
	 * Loaded from preferences in onCreate, which replaces any value set earlier through
	 * setCityCode.
	 */
	private String cityCode;
	public void setCityCode(String cityCode){
		this.cityCode = cityCode;
	}
	
	public String getCityCode(){
		return this.cityCode;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check keeps later screens from setting up the shared loader a second time.
		if(!ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().init(ApplicationData.imageLoaderConfig);
		}
		cityCode = PreferenceUtils.getCityCode(this);
	}
	
	@Override
	protected void onPause() {
		// Pausing the loader while the screen is in the background holds back queued image work
		// until onResume.
		ImageLoader.getInstance().pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		ImageLoader.getInstance().resume();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		ImageLoader.getInstance().stop();
		super.onStop();
	}
}
