/*
 * Gives other modules one entry point to the access card, pass trusteeship, operate logic and
 * digital key services that sit behind the local router. Each static getter builds a RouterRequest
 * with a domain, provider, action and register class, routes it with a null callback, and casts
 * the object stored under a fixed key in the result. The singleton's instance methods fetch the
 * handle API again on every call through getAccessCardHandleApi and forward to it, so no API
 * object is kept between calls. The digital key getter also asks BundleDFManager to load the
 * DFBusiness module, using the shared digitalKeyLoading flag that onDigitalKeyLoaded clears.
 */
package com.huawei.wallet.passcommon.route;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.CanPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.CreateCardUIDParamsInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.api.PassTrusteeShipApi;
import com.huawei.wallet.passcommon.business.accesscard.logic.api.AccessCardHandleApi;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.api.AccessCardOperateLogicApi;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

/**
 * Provides some methods to get router when interact with other module.
 */
public class PassCommonRouter {

    public static final String TAG = "PassCommonRouter";

    /**
     * Set to true when getDigitalKeyRouteApi starts a module load and cleared in
     * onDigitalKeyLoaded, so calls made while a load is pending do not start another. It is public
     * and static, so every caller shares it.
     */
    public static boolean digitalKeyLoading = false;

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed router.
     */
    private static volatile PassCommonRouter instance;

    /**
     * Always the application context taken in getInstance, so the singleton never holds the
     * caller's Activity.
     */
    private final Context context;

    private PassCommonRouter(Context context) {
        this.context = context;
    }

    /** The router bound to the application context; its members reach the access card module. */
    public static PassCommonRouter getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the router exists, and the
        // inner test stops two threads that both saw null from building two routers. Only the
        // first caller's context is used; context arguments in later calls are ignored.
        if (instance == null) {
            synchronized (PassCommonRouter.class) {
                if (instance == null) {
                    instance = new PassCommonRouter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Routes a new request on each call instead of caching the API, so every forwarding method
     * below pays for one routing pass.
     */
    private AccessCardHandleApi handleApi() {
        return getAccessCardHandleApi(this.context);
    }

    /**
     * Builds the entity from the pass id, this device's UDID or device id, and the UID parameters.
     * The pass type id is then set on the result because buildClaimEntity does not receive it.
     */
    public ClaimAccessCardEntity createClaimAccessCardEntity(String passTypeId, String passId, CreateCardUIDParamsInfo params) {
        ClaimAccessCardEntity entity = handleApi().buildClaimEntity(passId, PhoneDeviceUtil.getUdidOrDeviceId(this.context), params);
        entity.setPassTypeId(passTypeId);
        return entity;
    }

    /**
     * Claims synchronously on the calling thread, using the caller's context rather than the
     * stored application context.
     */
    public ResultInfo claimAccessCard(Context context, ClaimAccessCardEntity entity) {
        return handleApi().claimCardSync(context, entity);
    }

    /** Deletes the card the entity names (aid, pass id) and tells the callback the outcome. */
    public void deleteAccessCard(Context context, ClaimAccessCardEntity entity, BaseCallback callback) {
        // Only RuntimeException is caught. The callback then gets onError with RESULT_FAILED and
        // no data, and the early return skips onStateChanged. A null callback is allowed, and the
        // outcome is then only logged.
        try {
            handleApi().deleteAccessCard(context, entity.getAid(), entity.getPassId());
        } catch (RuntimeException e) {
            // Only the exception class name is logged, not its message.
            LogC.info(TAG, "deleteAccessCard failed: " + e.getClass().getSimpleName(), false);
            if (callback != null) {
                callback.onError(BaseCallback.RESULT_FAILED, null);
            }
            return;
        }
        if (callback != null) {
            callback.onStateChanged(BaseCallback.RESULT_OK);
        }
    }

    /**
     * The issuer id is passed to CanPassManager as a pass type to check.
     */
    public boolean isSupportIssuerId(Context context, String issuerId) {
        return CanPassManager.isSupportPassType(context, issuerId);
    }

    /**
     * Checks one fixed issuer id through isSupportIssuerId.
     */
    public boolean isM1Supported(Context context) {
        return isSupportIssuerId(context, "t_huawei_mjk_m1");
    }

    public void deleteUsageRecord(String passType, String passId, Context context) {
        // The argument order flips here: the DB manager takes passId before passType.
        WalletCardInfoDBManager.getInstance(context).deleteUsageRecord(passId, passType);
    }

    public boolean isAccessCard(TACardInfo taCardInfo) {
        return handleApi().isTaCardSupported(taCardInfo);
    }

    public List<CardViewBean> toCardViewBeans(Context context, List<IWalletCardBaseInfo> cards) {
        return handleApi().buildCardViews(context, cards);
    }

    public List<CardViewBean> toPassCardViewBeans(Context context, IPassManager passManager, List<IPassData> passes) {
        return handleApi().convertPassCards(context, passManager, passes);
    }

    public List<CardViewBean> arrangeCardViewBeans(Context context, List<CardViewBean> cards) {
        return handleApi().filterCardViews(context, cards);
    }

    public List<CardBean> buildDetailList(List<CardViewBean> cards) {
        return handleApi().toCardBeans(cards);
    }

    /**
     * Gives the same result as buildDetailList, since both convert through toCardBeans.
     */
    public List<CardBean> getAccessCardList(List<CardViewBean> cards) {
        return buildDetailList(cards);
    }

    public void startActiveNfcCard(Activity activity, SafeIntent intent) {
        handleApi().handleIntent(activity, intent);
    }

    public void startActivateCard(Activity activity, String passTypeId, String passId) {
        // Passes 0 and an empty string in the two arguments this method has no input for.
        handleApi().startAccessCardActivity(activity, passTypeId, 0, passId, "");
    }

    /**
     * get PassTrusteeShipApi for service.
     */
    public static PassTrusteeShipApi getPassTrusteeShipApi(Context context) {
        RouterRequest request = new RouterRequest(context)
            .setDomain("com.huawei.wallet.nfc")
            .setProvider("PassCardManagerProvider")
            .setAction("PassCardManagerCreateAction")
            .setRegisterClass("com.huawei.wallet.router.PassCardManagerProviderRegister");
        // If getObject returns null, null is returned. An object of another type makes the cast
        // throw ClassCastException.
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
        // Every instance method reaches the access card module through this getter, one routing
        // pass per call.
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
        // The load starts only when none is marked as pending. The route below runs right away,
        // whether or not the module has finished loading.
        if (!digitalKeyLoading) {
            LogC.info(TAG, "[getDigitalKeyRouteApi][start load]");
            // Set before loadModule is called, so a second call that arrives before the callback
            // skips the load.
            digitalKeyLoading = true;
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
     * Clears the loading flag first so that the next getDigitalKeyRouteApi call can retry the
     * load. A null or non-Integer result also falls through to reportEvent.
     */
    public static void onDigitalKeyLoaded(Object resultRet) {
        LogC.info(TAG, "[getDigitalKeyRouteApi][load resultCode]" + resultRet);
        digitalKeyLoading = false;
        // The instanceof test runs first, so the unboxing cast never sees null or another type.
        if (resultRet instanceof Integer && ((int) resultRet == 0)) {
            return;
        }
        // Any result other than 0 means the module failed to load
        BundleDFManager.getInstance().reportEvent("TAG", "CALL_DIGITALKEY");
    }
}
