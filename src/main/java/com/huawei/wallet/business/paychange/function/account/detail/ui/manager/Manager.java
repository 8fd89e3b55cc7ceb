/*
 * Base type for the managers HomePageManager stores, refreshes and releases.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager;

public abstract class Manager {
    public abstract String getName();

    public abstract void refresh();

    public abstract void release();
}
