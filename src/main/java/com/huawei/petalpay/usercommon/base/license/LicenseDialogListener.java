/*
 * Callback that receives a tapped row's position and its string from LicenseDialog.
 */
package com.huawei.petalpay.usercommon.base.license;

public interface LicenseDialogListener {
    void onItemClick(int position,String s);
}
