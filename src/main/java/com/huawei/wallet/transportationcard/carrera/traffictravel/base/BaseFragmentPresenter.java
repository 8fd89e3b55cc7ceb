/*
 * Base type for presenters; subclasses provide start.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.base;

public abstract class BaseFragmentPresenter {
    public abstract void start();
}
