/*
 * Callback that receives the popup's animated progress value in place of a window-alpha change.
 */
package com.huawei.wallet.business.paychange.base.util.popup;

public interface PopupBackChange
{
    void onProgress(float f);
}
