/*
 * Names the user module's provider and maps the action key "UserServiceCreateAction" to a
 * UserServiceCreateAction instance when registerActions runs.
 */
package com.huawei.petalpay.userapp.base.router;

import com.huawei.petalpay.userapi.api.router.PetalPayProvider;

/**
 * 用户模块Provider
 */
public class PetalPayUserServiceProvider extends PetalPayProvider {

    @Override
    public String getName() {
        return "PetalPayUserServiceProvider";
    }

    @Override
    public void registerActions() {
        registerAction("UserServiceCreateAction", new UserServiceCreateAction());
    }
}
