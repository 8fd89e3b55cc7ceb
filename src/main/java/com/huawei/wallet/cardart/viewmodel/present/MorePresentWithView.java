/*
 * Extends MorePresent with a click variant that also receives the clicked view.
 */
package com.huawei.wallet.cardart.viewmodel.present;

import android.view.View;

import com.huawei.wallet.cardart.bean.ItemBean;

public interface MorePresentWithView extends MorePresent{

    public void onMoreItemViewClick(ItemBean itemBean, View view);
}
