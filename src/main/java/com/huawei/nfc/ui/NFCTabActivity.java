/*
 * Main screen with an action bar in tab mode and a single tab titled nfc_name, backed by a
 * ViewPager that holds one CardListFragment through CardPagerAdapter. onCreate builds the tab row
 * first and then the pager, and selecting a tab moves the pager to that tab's position.
 * Reselecting or leaving a tab only writes a log line. Page changes go to a PageChangeListener
 * that is given this activity.
 */
package com.huawei.nfc.ui;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.NfcStringRes;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.ui.cardlist.CardListFragment;
import com.huawei.nfc.ui.cardlist.CardPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * main activity, currently only have one tab and does not have much effect.
 * 
 */
public class NFCTabActivity extends FragmentActivity implements ActionBar.TabListener
{
    static final String TAG = NFCTabActivity.class.getSimpleName();
    
    ActionBar actionBar;
    
    ViewPager mPager = null;

    /**
     * Pages handed to the adapter; a fragment's index here is the pager position that
     * onTabSelected moves to.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("devuser", "B---onDestroy");
        setContentView(NfcLayoutRes.nfc_activity_tab);
        actionBar = getActionBar();
        // Tab navigation mode must be set before addTab; hiding the title and home icon leaves
        // only the tab row in the bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        
        actionBar.addTab(actionBar.newTab()
            .setText(getString(NfcStringRes.nfc_name))
            .setTabListener(this));
        
        mPager = (ViewPager) findViewById(NfcIdRes.test_view_pager);

        // Clearing before the add leaves the CardListFragment as the only page, at position 0,
        // which setCurrentItem(0) then selects.
        fragments.clear();
        CardListFragment fg = new CardListFragment();
        fragments.add(fg);
        mPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager(), fragments));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        HwNfcLog.info("HwNFC", "onResume.", false);
        Log.i("devuser", "B---onResume");
    }
    
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        HwNfcLog.info("HwNFC", "onTabReselected.  position==" + tab.getPosition(), false);
    }
    
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        HwNfcLog.info("HwNFC", "onTabSelected.  position==" + tab.getPosition(), false);
        
        // mPager is assigned only after addTab, and adding the first tab can already call
        // onTabSelected, so that early call finds a null pager and skips the move.
        if (mPager != null)
        {
            // Tab position maps straight to page index, so tab 0 shows the card list page.
            mPager.setCurrentItem(tab.getPosition());
        }
    }
    
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        HwNfcLog.info("HwNFC", "onTabUnselected.  position==" + tab.getPosition(), false);
    }
}
