/*
 * Shows trade records as swipeable pages from DcepRecordFragmentPagerAdapter in a ViewPager, with
 * an HwSubTabWidget tab strip that follows the pager. initView runs right after the base onCreate
 * and wires the adapter and a page change listener, which passes scroll offsets and selections on
 * to the tab strip.
 */
package com.huawei.dcep.function.account.record.view.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.function.account.record.view.adapter.DcepRecordFragmentPagerAdapter;
import com.huawei.support.widget.HwSubTabWidget;

/**
 * Trade Record
 */
public class DcepRecordActivity extends DcepBaseActivity {
    private ViewPager viewPager;

    private DcepRecordFragmentPagerAdapter viewPagerAdapter;

    private HwSubTabWidget subTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_record;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_trade_record;
    }

    public void initView() {
        viewPagerAdapter = new DcepRecordFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so neighbouring record
        // pages are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // subTab is found only at the end of initView, and the listener reads the field
                // when it is called, so callbacks that come before that are skipped.
                if (subTab != null) {
                    subTab.setSubTabScrollingOffsets(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (subTab != null) {
                    subTab.setSubTabSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        subTab = findViewById(R.id.sub_tab);
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
