/*
 * Callback named onClick4 that receives an enabled flag from a quick pay click.
 */
package com.huawei.nfc.carrera.ui.swipe.listener;

public interface OnQuickPayClickListener {
    void onClick4(boolean enabled);
}
