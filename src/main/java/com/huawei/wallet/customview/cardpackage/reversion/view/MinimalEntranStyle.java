package com.huawei.wallet.customview.cardpackage.reversion.view;

/**
 * Card rows that can switch to the compact entrance style and toggle their divider.
 */
public interface MinimalEntranStyle {
    /**
     * <br/>
     * Set entrance style to minimal<br/>
     */
     void setMinimalEntranceStyle();
    /**
     * <br/>
     * Set the visibility of divider<br/>
     */
    void setDividerVisibility(boolean displayDivider);
}
