/*
 * Receives the index and text of the license row picked in LicenseDialog.
 */
package com.huawei.wallet.business.financialcommon.api.license;

public interface LicenseDialogListener {
    void onItemClick(int position, String license);
}
