/*
 * Contract through which a chosen search keyword is passed on.
 */
package com.huawei.wallet.cardart.viewmodel.present;

public interface KeyWordPresent{
    public void selectKeyWord(String keyWord);
}
