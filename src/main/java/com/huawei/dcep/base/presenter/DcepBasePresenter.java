/*
 * Abstract presenter base: subclasses implement destroy, and encrypt passes an account string to
 * the shared AES manager's persistent encryption.
 */
package com.huawei.dcep.base.presenter;

import com.huawei.wallet.utils.CommonAegisAESManager;

public abstract class DcepBasePresenter {
    public String encrypt(String account) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistent(account);
    }

    public abstract void destroy();
}
