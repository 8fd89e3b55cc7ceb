/*
 * Callback that receives each alpha value from UmpsTakeCardPop's animation.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.view.listener;

public interface UmpsPopChange {
    void onAlphaChange(float alpha);
}
