/*
 * View callbacks for an edit error and for showing name, ID number and phone values.
 */
package com.huawei.wallet.bankcard.uprealname.ui.inter;

public interface IViewUPRealNameEdit {
    void showEditError(int errorCode, String errorMessage);

    void showNameAndId(String name, String idNumber);

    void showRealNameInfo(String name, String idNumber, String phone);
}
