/*
 * Registers the user module's service provider under the key "com.huawei.petalpay.user" when
 * registerProviders is called.
 */
package com.huawei.petalpay.userapp.base.router;

import com.huawei.petalpay.userapi.api.router.PetalPayProviderRegister;

/**
 * 注册用户模块Provider
 */
public class PetalPayUserProviderRegister extends PetalPayProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.petalpay.user", new PetalPayUserServiceProvider());
    }
}
