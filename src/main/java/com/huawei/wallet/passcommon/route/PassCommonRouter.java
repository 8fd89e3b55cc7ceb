package com.huawei.wallet.passcommon.route;

import android.content.Context;

import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passtrusteeship.api.PassTrusteeShipApi;
import com.huawei.wallet.passcommon.business.accesscard.logic.api.AccessCardHandleApi;
import com.huawei.wallet.passcommon.business.accesscard.logic.api.AccessCardOperateLogicApi;

/**
 * Provides some methods to get router when interact with other module.
 */
public class PassCommonRouter {

    public static final String TAG = "PassCommonRouter";

    /**
     * Set while a "DFBusiness" module load is in flight, so that repeated getDigitalKeyRouteApi
     * calls start only one load. onDigitalKeyLoaded clears it whatever the result, so a later call
     * can start a new load.
     */
    public static boolean digitalKeyLoading = false;

    /**
     * get PassTrusteeShipApi for service.
     */
    public static PassTrusteeShipApi getPassTrusteeShipApi(Context context) {
        // Each getter follows the same pattern: domain, provider, action and register class pick
        // the action, and the object is then read back under the key that action stores it with.
        RouterRequest request = new RouterRequest(context)
            .setDomain("com.huawei.wallet.nfc")
            .setProvider("PassCardManagerProvider")
            .setAction("PassCardManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.router.PassCardManagerProviderRegister");
        return (PassTrusteeShipApi) LocalRouter.getInstance().route(request, null).getObject("PassCardManager");
    }

    /**
     * get AccessCardOperateLogicApi for service.
     */
    public static AccessCardOperateLogicApi getAccessCardOperateLogicApi(Context context) {
        RouterRequest request = new RouterRequest(context)
            .setDomain("com.huawei.wallet.nfc")
            .setProvider("AccessCardOperateProvider")
            .setAction("AccessCardOperateAction")
            .setRegisterClass("com.huawei.wallet.router.AccessCardOperateProviderRegister");
        return (AccessCardOperateLogicApi) LocalRouter.getInstance().route(request, null)
            .getObject("accessCardOperateLogic");
    }

    /**
     * get AccessCardHandleApi for service.
     */
    public static AccessCardHandleApi getAccessCardHandleApi(Context context) {
        RouterRequest request = new RouterRequest(context)
            .setDomain("com.huawei.wallet.nfc")
            .setProvider("AccessCardHandleProvider")
            .setAction("AccessCardHandleAction")
            .setRegisterClass("com.huawei.wallet.router.AccessCardHandleProviderReister");
        return (AccessCardHandleApi) LocalRouter.getInstance().route(request, null).getObject("accessCardHandle");
    }

    /**
     * 获取数字钥匙DFB服务
     *
     * @param context 上下文参数
     * @return DigitalKeyRouteApi 接口对象
     */
    public static DigitalKeyRouteApi getDigitalKeyRouteApi(Context context) {
        LogC.info(TAG, "[ISDIGITALKEYLOADING]" + digitalKeyLoading);
        if (!digitalKeyLoading) {
            LogC.info(TAG, "[getDigitalKeyRouteApi][start load]");
            digitalKeyLoading = true;
            // The route request below is built as soon as loadModule returns. The load's outcome
            // arrives separately in onDigitalKeyLoaded.
            BundleDFManager.getInstance().loadModule("DFBusiness", o -> onDigitalKeyLoaded(o));
        }
        RouterRequest request = new RouterRequest(context)
            .setDomain("com.huawei.wallet.nfc")
            .setProvider("DigitalKeyProvider")
            .setAction("DigitalKeyCreateAction")
            .setRegisterClass("com.huawei.wallet.digitalkey.route.DigitalKeyRegister");
        return (DigitalKeyRouteApi) LocalRouter.getInstance().route(request, null).getObject("DigitalKey");
    }

    /**
     * Callback for the module load. It clears the loading flag before anything else, then reports
     * an event unless the result is the Integer 0.
     */
    public static void onDigitalKeyLoaded(Object resultRet) {
        LogC.info(TAG, "[getDigitalKeyRouteApi][load resultCode]" + resultRet);
        digitalKeyLoading = false;
        // A null or non-Integer result fails the instanceof test, so it is reported as well.
        if (resultRet instanceof Integer && ((int) resultRet == 0)) {
            return;
        }
        // Any result other than 0 means the module failed to load
        BundleDFManager.getInstance().reportEvent("TAG", "CALL_DIGITALKEY");
    }
}
