package com.huawei.wallet.business.paychange.function.merge.ui.inter;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

/**
 * Red package view. getViewActivity returns the narrower BaseActivity, not a plain Activity.
 */
public interface IMergeRedPackageView extends BaseActivityViewInterface {
    /**
     * Display wait for redpackage count.
     * @param squareRedPkgCount
     */
    void showRedPackageCount(int squareRedPkgCount);

    /**
     * get view activity.
     * @return activity
     */
    BaseActivity getViewActivity();
}
