/*
 * Relays sub tab selection to a position callback. When a tab is selected, its position is passed
 * to ICurrentPostionCallback.currentPosition. Reselect and unselect events are ignored. A null
 * callback or a null tab turns selection into a no-op.
 */
package com.huawei.wallet.pass.cardstore.logic.data.opreator.cardstoremain.listener;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.support.widget.HwSubTabWidget;

/**
 * subTab监听
 */
public class SubTabListener implements HwSubTabWidget.SubTabListener {
    private ICurrentPostionCallback callback;

    public SubTabListener(ICurrentPostionCallback iCurrentPostionCallback) {
        this.callback = iCurrentPostionCallback;
    }

    /**
     * 选中回调
     *
     * @param subTab
     * @param transaction
     */
    @Override
    public void onSubTabSelected(HwSubTabWidget.SubTab subTab, FragmentTransaction transaction) {
        if (callback == null || subTab == null) {
            return;
        }
        callback.currentPosition(subTab.getPosition());
    }

    /**
     * 再次选中
     *
     * @param subTab
     * @param transaction
     */
    @Override
    public void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction transaction) {
        // 不需要
    }

    /**
     * 取消选中
     *
     * @param subTab
     * @param transaction
     */
    @Override
    public void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction transaction) {
        // 不需要
    }

    /**
     * Receives the index of the newly selected sub tab, as reported by SubTab.getPosition().
     */
    public interface ICurrentPostionCallback {
        void currentPosition(int position);
    }
}
