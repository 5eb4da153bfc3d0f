/*
 * Base for the slip fragments. It keeps the host cast to SlipEntranceActivity and sets up the
 * shared image loader with the app's configuration. The loader is paused on pause, resumed on
 * resume and stopped on stop, following the fragment's lifecycle.
 */
package com.talvatia.merchant.platform.ui.fragment.slip;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talvatia.merchant.platform.ui.activity.slip.SlipEntranceActivity;
import com.talvatia.merchant.platform.utils.ApplicationData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SlipBaseFragment extends Fragment {

    /**
     * Set in onCreate; subclasses in this package use it to reach the host screen.
     */
    SlipEntranceActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (SlipEntranceActivity) getActivity();

        // The loader is initialised only once, by whichever fragment gets here first.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ApplicationData.imageLoaderConfig);
        }
    }

    @Override
    public void onPause() {
        ImageLoader.getInstance().pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        ImageLoader.getInstance().resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        ImageLoader.getInstance().stop();
        super.onStop();
    }
}
