package com.huawei.wallet.bankcard.uprealname.presenter.inter;

/**
 * Loads the real-name data to edit and submits the name and certificate number.
 */
public interface IPresenterUPRealNameEdit {
    void loadEditData();

    void submitRealName(String name, String certNumber);
}
