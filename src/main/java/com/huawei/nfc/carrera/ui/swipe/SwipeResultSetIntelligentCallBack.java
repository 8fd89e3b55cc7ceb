/*
 * Callback fired when an intelligent card switch result is available.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface SwipeResultSetIntelligentCallBack {
    void onIntelligentSwitchResult();
}
