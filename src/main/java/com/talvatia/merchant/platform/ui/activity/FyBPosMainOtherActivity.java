package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;

import com.talvatia.merchant.platform.R;

public class FyBPosMainOtherActivity extends ActionBarActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the most recently created
     * screen that is not yet destroyed, or null when there is none.
     */
    private static FyBPosMainOtherActivity instance;

    public static FyBPosMainOtherActivity getInstance() {
        return instance;
    }

    public static void setInstance(FyBPosMainOtherActivity ins) {
        instance = ins;
    }

    private void setupTopBar() {
        addLeftBackButton(this);
        setTitleText("其他");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);
        setContentView(R.layout.activity_pos_main_other);
        ((com.talvatia.merchant.platform.view.FyBPosMainOtherPage) findViewById(R.id.pos_main_other_page)).refresh();
        setupTopBar();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            setInstance(null);
        }
        super.onDestroy();
    }

}
