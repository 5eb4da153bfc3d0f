/*
 * Shows one of two casher-adding fragments inside the inherited viewContainer. The choice comes
 * from the add_method string extra of the starting intent.
 */
package com.talvatia.merchant.platform.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.ui.fragment.AddExsitCasherFragment;
import com.talvatia.merchant.platform.ui.fragment.AddNewCasherFragment;

public class AddCasherActivity extends ActionBarActivity
{
    public static final String KEY_ADD_METHOD = "add_method";
    public static final String VALUE_ADD_NEW  = "add_new";
    public static final String VALUE_ADD_EXIST = "add_exist";
    private void showFragment()
    {
        // The extras bundle and the add_method value must be present. If the value ends with
        // neither constant, an empty transaction is committed and the container stays blank.
        String addMethod = getIntent().getExtras().getString(KEY_ADD_METHOD);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        if(addMethod.endsWith(VALUE_ADD_NEW))
        {
            fm.replace(R.id.viewContainer, AddNewCasherFragment.newInstance());
        }
        else if(addMethod.endsWith(VALUE_ADD_EXIST))
        {
            fm.replace(R.id.viewContainer, AddExsitCasherFragment.newInstance());
        }
        fm.commit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showFragment();
      
    }
}
