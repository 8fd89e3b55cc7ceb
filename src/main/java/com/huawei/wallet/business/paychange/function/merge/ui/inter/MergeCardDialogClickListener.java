package com.huawei.wallet.business.paychange.function.merge.ui.inter;

/**
 * For lists of bank cards
 */
public interface MergeCardDialogClickListener {
    /**
     * Cancel, no selected
     */
    void onCancel();

    /**
     * Visible bank cards to be selected
     * @param  position
     * position
     */
    void onCardSelected(int position);
}
