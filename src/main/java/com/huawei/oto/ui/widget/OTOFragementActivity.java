package com.huawei.oto.ui.widget;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.huawei.oto.R;
import com.huawei.oto.system.context.AppContextManager;
import com.huawei.pay.ui.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged screens: a ViewPager over the fragments a subclass adds in initFragments,
 * switched by ActionBar tabs or, in custom-theme mode, by the two title views of the layout.
 */
public abstract class OTOFragementActivity extends FragmentActivity implements View.OnClickListener {
    protected ViewPager viewPager;

    protected final List<Fragment> fragments = new ArrayList<>();

    protected boolean customTheme = false;

    protected ActionBar actionBar;

    /** Adds the pages to fragments, sets the pager adapter and builds the tabs or titles. */
    protected abstract void initFragments();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextManager.getInstance().init(this);
        customTheme = AppContextManager.getInstance().isNeedCustomTheme();
        if (customTheme) {
            // Applied before setContentView, as in OTOBaseActivity.
            requestWindowFeature(1);
            setTheme(ActivityUtil.themeResId);
        }
        setContentView(R.layout.oto_fragment_pager);
        viewPager = (ViewPager) findViewById(R.id.oto_fragment_viewpager);
        if (customTheme) {
            findViewById(R.id.oto_fragment_title_bar).setVisibility(View.VISIBLE);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedPage(position);
            }
        });
        initFragments();
        showSelectedPage(viewPager.getCurrentItem());
    }

    private void showSelectedPage(int position) {
        if (customTheme) {
            findViewById(R.id.title_linear_first).setSelected(position == 0);
            findViewById(R.id.title_linear_second).setSelected(position == 1);
        } else if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS
                && actionBar.getSelectedNavigationIndex() != position && position < actionBar.getTabCount()) {
            actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_linear_first) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.title_linear_second) {
            viewPager.setCurrentItem(1);
        }
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
