/*
 * Display contract for pushing a customer hotline text and a bank card's icon, label and app info
 * to a screen.
 */
package com.huawei.wallet.bankcard.devicemanager.view.inter;

import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.model.AppInfo;

public interface  IOldDeviceCardDetailInfoView{
    void updateCustomerHotline(String str);

    void updateBankCardAppInfoLayout(Bitmap icon,String str, AppInfo aCardAppInfo);
}
