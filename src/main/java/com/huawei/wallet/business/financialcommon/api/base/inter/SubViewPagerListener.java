package com.huawei.wallet.business.financialcommon.api.base.inter;

import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * Notified with the selected tab tag and the pager that holds the sub fragments.
 */
public interface SubViewPagerListener {
    /**
     * 子页面切换时触发此回调
     *
     * @param tag            当前选中的tab标记
     * @param hwSubViewPager 用于管理子fragment的聚合ViewPager
     */
    void onSubPageChanged(String tag, HwViewPager hwSubViewPager);
}
