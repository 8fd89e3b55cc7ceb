/*
 * Resolves the NewMessageManagerApi through LocalRouter. When the context is missing or the routed
 * object has the wrong type, it logs an error and returns null instead of throwing.
 */
package com.huawei.wallet.route.newmessage;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.commonbase.router.RouterResponse;

public class NewMessageRouter {
    public static final String TAG = "NewMessageRouter";

    public static NewMessageManagerApi getNewMessageManagerApi(Context context) {
        // A null context is rejected before any RouterRequest is built, so callers must handle a
        // null result.
        if (context == null) {
            LogC.error(TAG, "getNewMessageManagerApi context is null", false);
            return null;
        }
        RouterRequest routerRequest = new RouterRequest(context).setDomain("com.huawei.wallet.newmessage")
                .setProvider("NewMessageManagerProvider")
                .setAction("NewMessageManagerAction")
                .setRegisterClassName("com.huawei.wallet.router.NewMessagerManagerRegister");

        RouterResponse response = LocalRouter.getInstance().route(routerRequest, null);
        // instanceof is false for null, so a missing object also falls through to the error log
        // and the null return.
        if (response.getObject("newMessageManager") instanceof NewMessageManagerApi) {
            NewMessageManagerApi api = (NewMessageManagerApi) response.getObject("newMessageManager");
            return api;
        }
        LogC.error(TAG, "getNewMessageManagerApi : error in routing", false);
        return null;
    }
}
