/*
 * Declares one callback method that takes no arguments, so implementers receive no data with it.
 */
package com.huawei.wallet.pass.cardstore.logic.monitor;

public interface IILanguageCallbak {

    void onLaungugaeChange();
}
