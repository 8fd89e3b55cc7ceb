/*
 * Router action that answers every invocation with a result holding a newly built
 * UserServiceApiManager under the key "UserServiceApiManager", ignoring both context and request.
 */
package com.huawei.petalpay.userapp.base.router;

import android.content.Context;

import com.huawei.petalpay.userapi.api.router.PetalPayAction;
import com.huawei.petalpay.userapi.api.router.PetalPayActionRequest;
import com.huawei.petalpay.userapi.api.router.PetalPayActionResult;
import com.huawei.petalpay.userapp.function.cashier.UserServiceApiManager;

/**
 * UserService创建action
 */
public class UserServiceCreateAction implements PetalPayAction {
    @Override
    public PetalPayActionResult invoke(Context context, PetalPayActionRequest request) {
        PetalPayActionResult actionResult = new PetalPayActionResult();
        actionResult.putResultParam("UserServiceApiManager", new UserServiceApiManager());
        return actionResult;
    }

    @Override
    public boolean isAsync(Context context, PetalPayActionRequest request) {
        // Reports false for every request, so the action is treated as not asynchronous and the
        // result built in invoke is the answer.
        return false;
    }
}
