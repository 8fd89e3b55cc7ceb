/*
 * Single-method callback interface whose implementers receive an OpenCardInfo through onStartBind.
 */
package com.huawei.nfc.carrera.ui.bindcard.listener;

import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;

public interface StartBindListener {

    /**
     * 用来通知开始绑卡
     */
    void onStartBind(OpenCardInfo openCardInfo);
}
