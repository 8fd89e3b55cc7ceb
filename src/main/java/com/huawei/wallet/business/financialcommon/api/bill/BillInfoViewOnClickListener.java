package com.huawei.wallet.business.financialcommon.api.bill;

import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;

/**
 * BillInfoViewOnClickListener
 *
 */
public class BillInfoViewOnClickListener {
    /**
     * Each listener is null until set. Callers must check for null before using it, because
     * nothing here supplies a default.
     */
    public DoubleClickListener positiveListener;

    public DoubleClickListener negativeListener;

    public DoubleClickListener neutralListener;

    public DoubleClickListener closeListener;

    public DoubleClickListener detailListener;

    /**
     * Get the click listener for positive button.
     * @return the click listener
     */
    public DoubleClickListener getPositiveListener() {
        return positiveListener;
    }

    /**
     * Get the click listener for negative button.
     * @return the click listener
     */
    public DoubleClickListener getNegativeListener() {
        return negativeListener;
    }

    /**
     * Get the click listener for neutral button.
     * @return the click listener
     */
    public DoubleClickListener getNeutralListener() {
        return neutralListener;
    }

    /**
     * Get the click listener for close button.
     * @return the click listener
     */
    public DoubleClickListener getCloseListener() {
        return closeListener;
    }

    /**
     * Get the click listener for detail button.
     * @return the click listener
     */
    public DoubleClickListener getDetailListener() {
        return detailListener;
    }

    /**
     * Set the click listener for positive button.
     * @param listener the call back when click positive button.
     */
    public BillInfoViewOnClickListener setPositiveListener(DoubleClickListener listener) {
        // Returns this so the setters can be chained. Calling it again replaces the earlier
        // listener.
        this.positiveListener = listener;
        return this;
    }

    /**
     * Set the click listener for negative button.
     * @param listener the call back when click negative button.
     */
    public BillInfoViewOnClickListener setNegativeListener(DoubleClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    /**
     * Set the click listener for neutral button.
     * @param listener the call back when click neutral button.
     */
    public BillInfoViewOnClickListener setNeutralListener(DoubleClickListener listener) {
        this.neutralListener = listener;
        return this;
    }

    /**
     * Set the click listener for close button.
     * @param listener the call back when click close button.
     */
    public BillInfoViewOnClickListener setCloseListener(DoubleClickListener listener) {
        this.closeListener = listener;
        return this;
    }

    /**
     * Set the click listener for detail button.
     * @param listener the call back when click detail button.
     */
    public BillInfoViewOnClickListener setDetailListener(DoubleClickListener listener) {
        this.detailListener = listener;
        return this;
    }
}
