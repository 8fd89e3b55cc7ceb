/*
 * Exposes transit-card, swipe-ability, card-reset and transfer operations to other apps as an
 * Android bound service. onBind reads the action from the bind intent through SafeIntent, and
 * createBinder maps it to one of the inner binder stubs; the swipe-ability and reset binders are
 * kept in binderMap for the life of the service, which onCreate builds and onDestroy clears. Each
 * binder method resolves the caller's package name and then delegates: IHwTransitOpenServiceBinder
 * and the transfer binder call Router.getHwNFCOpen directly, while
 * IHwTransitOpenServiceForKitBinder packs the call into a TransCardOpenServiceBean and hands its
 * string form to KitApiManager.queryTransportation. Every lifecycle callback also reports a fixed
 * message through reportHianalytics.
 */
package com.huawei.nfc.openapi.transit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.TransCardOpenServiceBean;
import com.huawei.nfc.sdk.service.CheckNFCSwipeAbility;
import com.huawei.nfc.sdk.service.IHwTransferOpenService;
import com.huawei.nfc.sdk.service.IHwTransitOpenService;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.sdk.KitApiManager;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides external functions.
 */
public class HwTransitOpenService extends Service
{
    public static final String ACTION_TRANSIT_OPEN_API = "com.huawei.nfc.action.TRANSIT_OPEN_API";

    public static final String ACTION_CHECK_NFC_SWIPE_ABILITY = "com.huawei.nfc.action.CHECK_NFC_SWIPE_ABILITY";

    public static final String ACTION_TRANSIT_OPEN_SERVICE = "com.huawei.nfc.action.TRANSIT_OPEN_SERVICE";

    public static final String ACTION_RESET_TRANSPORTATION_CARD_SERVICE = "com.huawei.nfc.action.RESET_TRANSPORTATION_CARD_SERVICE";

    /**
     * wear end use...
     */
    public static final String ACTION_WEAR_TRANSIT_OPEN_SERVICE = "com.huawei.nfc.action.wear.TRANSIT_OPEN_SERVICE";

    public static final String ACTION_TRANFOR_OPEN_SERVICE = "com.huawei.nfc.action.TRANFOR_OPEN_SERVICE";

    /**
     * the service bind action, used by kit to call the open api
     */
    public static final String ACTION_WEARABLE_TRANSIT_OPEN_SERVICE = "com.huawei.nfc.action.wearable.TRANSIT_OPEN_SERVICE";

    public static final String TAG = "HwTransitOpenService";

    /**
     * Binders cached per bind action. It is created in onCreate, which Android runs before any
     * onBind, so createBinder can read it without a null check; only the swipe-ability and reset
     * actions are ever stored here.
     */
    public HashMap<String, IBinder> binderMap;

    /**
     * getTag
     *
     * @return the log tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the binder for a bind action, or null when the action matches none of the constants,
     * a null action included, and Android treats a null binder as a refused bind. The cache is
     * checked first, so repeated binds for a cached action share one binder instance.
     */
    public final IBinder createBinder(String action) {
        IBinder binderObj = binderMap.get(action);
        if (binderObj != null) {
            return binderObj;
        }
        // These two binders are stored in binderMap, so later binds with the same action reuse
        // them instead of creating new ones.
        if (ACTION_CHECK_NFC_SWIPE_ABILITY.equals(action)) {
            binderObj = new CheckNFCSwipeAbilityBinder(getApplicationContext());
            binderMap.put(action, binderObj);
            return binderObj;
        } else if (ACTION_RESET_TRANSPORTATION_CARD_SERVICE.equals(action)) {
            binderObj = new ResetTransportationCardService(getApplicationContext());
            binderMap.put(action, binderObj);
            return binderObj;
        }

        // The transit, wear transit, transfer and kit binders are not stored, so each bind that
        // reaches here gets a fresh instance; the plain and wear transit actions both get the
        // binder class that calls Router directly.
        if (ACTION_TRANSIT_OPEN_SERVICE.equals(action) || ACTION_WEAR_TRANSIT_OPEN_SERVICE.equals(action)) {
            binderObj = new IHwTransitOpenServiceBinder(getApplicationContext());
        } else if (ACTION_TRANFOR_OPEN_SERVICE.equals(action)) {
            binderObj = new IHwTransforOpenServiceBinder(getApplicationContext());
        } else if (ACTION_WEARABLE_TRANSIT_OPEN_SERVICE.equals(action)) {
            binderObj = new IHwTransitOpenServiceForKitBinder(getApplicationContext());
        }
        return binderObj;
    }

    /**
     * Passes the text to BaseHianalyticsUtil.reportDescription under the fixed WALLET_OPEN_API key
     * with the constant argument shown; every lifecycle callback in this service goes through
     * here.
     */
    public final void reportHianalytics(String content) {
        BaseHianalyticsUtil.reportDescription("WALLET_OPEN_API", 2, content);
    }

    @Override
    public IBinder onBind(Intent paramIntent) {
        SafeIntent safeIntent = new SafeIntent(paramIntent);
        // Only the bind action selects which binder the client receives; no extras of the intent
        // are read.
        String action = safeIntent.getAction();
        reportHianalytics("HwTransitOpenService onBind");
        return createBinder(action);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        reportHianalytics("HwTransitOpenService onCreate");
        LogC.info(TAG, "onCreate");
        // The map is created here, after the super call and the report, so it exists before the
        // platform delivers the first onBind.
        binderMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        reportHianalytics("HwTransitOpenService onDestory");
        LogC.info(TAG, "onDestory");
        // Cached binders are dropped before super.onDestroy; a recreated service starts with a new
        // empty map from onCreate.
        binderMap.clear();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        reportHianalytics("HwTransitOpenService onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        reportHianalytics("HwTransitOpenService onUnbind");
        return super.onUnbind(intent);
    }

    /*
     * the class is call for swipe ability
     */
    public class CheckNFCSwipeAbilityBinder extends CheckNFCSwipeAbility.Stub {
        public String callerPkg;

        public Context context;

        /**
         * Keeps the application context passed by createBinder, used for the package manager and
         * for the Router lookup.
         */
        public CheckNFCSwipeAbilityBinder(Context context) {
            this.context = context;
        }

        @Override
        public int getSwipeState() throws RemoteException {
            PackageManager pm = context.getPackageManager();
            // The caller is identified from the Binder calling UID; a shared UID can map to
            // several packages, and only the first is used. If the UID has no packages, callerPkg
            // stays null and null is passed on.
            String[] names = pm.getPackagesForUid(Binder.getCallingUid());
            String callerPkg = null;
            if (names != null && names.length > 0) {
                LogC.info(HwTransitOpenService.getTag(),
                        "IHwTransitOpenServiceBinder onTransact the caller pkg [ " + Arrays.toString(names) + " ]");
                callerPkg = names[0];
            }
            // The swipe state is whatever checkNFCSwipeAbility returns for that package; this
            // binder adds no checks of its own.
            return Router.getHwNFCOpen(context).checkNFCSwipeAbility(callerPkg);
        }
    }

    // the class is wearable side call
    public class IHwTransitOpenServiceForKitBinder extends IHwTransitOpenService.Stub {
        public Context context;

        public IHwTransitOpenServiceForKitBinder(Context context) {
            this.context = context;
        }

        /**
         * Every transaction goes unchanged to the generated stub, which dispatches it to the
         * methods below.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public String checkServiceStatus(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder checkServiceStatus begin.");
            // Kit calls all follow one pattern: a TransCardOpenServiceBean carrying the method
            // name and the caller package resolved with that name, plus the call's parameters, is
            // turned into a string and sent to KitApiManager.queryTransportation, whose string
            // reply is returned unchanged.
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "checkServiceStatus",
                    BusCardCommonUtil.getCallingPackageName(context, this, "checkServiceStatus"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String startSetDefault(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder startSetDefault begin.");
            // Records the entry into the set-default screen, with this service as source and the
            // calling package from WalletReportUtil, before the request is forwarded; the direct
            // binder does the same in its startSetDefault.
            WalletPublicEntranceCommonUtil.handEntry("com.huawei.nfc.openapi.transit.HwTransitOpenService",
                    "com.huawei.wallet.ui.setting.SetDefaultCardActivity",
                    "App", WalletReportUtil.getCallingPackageName());
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "startSetDefault",
                    BusCardCommonUtil.getCallingPackageName(context, this, "startSetDefault"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String doAction(String action, Map params) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder doAction begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "doAction",
                    BusCardCommonUtil.getCallingPackageName(context, this, "doAction"));
            // doAction is the only kit call that also sets the action name on the bean, alongside
            // the parameter map.
            transCardOpenServiceBean.setAction(action);
            transCardOpenServiceBean.setInfo(params);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String checkIssueConditions(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder checkIssueConditions begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "checkIssueConditions",
                    BusCardCommonUtil.getCallingPackageName(context, this, "checkIssueConditions"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String deleteCard(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder deleteCard begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "deleteCard",
                    BusCardCommonUtil.getCallingPackageName(context, this, "deleteCard"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String issueCard(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder issueCard begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "issueCard",
                    BusCardCommonUtil.getCallingPackageName(context, this, "issueCard"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public int checkIssueCardConditions(String paramString) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder checkIssueCardConditions begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "checkIssueCardConditions",
                    BusCardCommonUtil.getCallingPackageName(context, this, "checkIssueCardConditions"));
            // Only the issuer id is sent; the reply string must be a decimal integer to become the
            // result.
            transCardOpenServiceBean.setIssuerId(paramString);
            int result;
            try {
                // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
                // reply, so each of these yields 0; for example a reply of "3" gives 3 and "ok"
                // gives 0.
                result = Integer.parseInt(
                        KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString()));
            } catch (NumberFormatException exception) {
                LogC.info(HwTransitOpenService.getTag(),
                        "IHwTransitOpenServiceBinder checkIssueCardConditions NumberFormatException.");
                result = 0;
            }
            return result;
        }

        @Override
        public String queryTrafficCardInfo(String paramString1, int paramInt) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder queryTrafficCardInfo begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "queryTrafficCardInfo",
                    BusCardCommonUtil.getCallingPackageName(context, this, "queryTrafficCardInfo"));
            // The issuer id and the requested data type travel as separate bean fields rather than
            // inside a map.
            transCardOpenServiceBean.setIssuerId(paramString1);
            transCardOpenServiceBean.setDataType(paramInt);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String queryCplc() throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder queryCplc begin.");
            // queryCplc sends only the method name and caller package, with no parameters.
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "queryCplc",
                    BusCardCommonUtil.getCallingPackageName(context, this, "queryCplc"));
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String preIssueCard(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder preIssueCard begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "preIssueCard",
                    BusCardCommonUtil.getCallingPackageName(context, this, "preIssueCard"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }

        @Override
        public String recharge(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceForKitBinder recharge begin.");
            TransCardOpenServiceBean transCardOpenServiceBean = new TransCardOpenServiceBean(
                    "recharge",
                    BusCardCommonUtil.getCallingPackageName(context, this, "recharge"));
            transCardOpenServiceBean.setInfo(paramMap);
            return KitApiManager.getInstance(context).queryTransportation(transCardOpenServiceBean.toString());
        }
    }

    /**
     * Serves the transit and wear transit bind actions; each method resolves the caller's package
     * with its own method name and forwards the call to the object from Router.getHwNFCOpen,
     * returning its result unchanged.
     */
    public class IHwTransitOpenServiceBinder extends IHwTransitOpenService.Stub {
        public Context context;

        public IHwTransitOpenServiceBinder(Context context) {
            this.context = context;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public String checkServiceStatus(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder checkServiceStatus begin.");
            // The raw parameter map is forwarded as is; the caller package is looked up on each
            // call rather than stored in the binder.
            return Router.getHwNFCOpen(context).checkServiceStatus(
                    BusCardCommonUtil.getCallingPackageName(context, this, "checkServiceStatus"), paramMap);
        }

        @Override
        public String startSetDefault(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder startSetDefault begin.");
            // Same entry record as the kit binder's startSetDefault, made before the Router call.
            WalletPublicEntranceCommonUtil.handEntry("com.huawei.nfc.openapi.transit.HwTransitOpenService",
                    "com.huawei.wallet.ui.setting.SetDefaultCardActivity",
                    "App", WalletReportUtil.getCallingPackageName());
            return Router.getHwNFCOpen(context).startSetDefault(
                    BusCardCommonUtil.getCallingPackageName(context, this, "startSetDefault"), paramMap);
        }

        @Override
        public String doAction(String action, Map params) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder doAction begin.");
            // The caller package goes first, then the action name and the params map, in that
            // order.
            return Router.getHwNFCOpen(context).doAction(
                    BusCardCommonUtil.getCallingPackageName(context, this, "doAction"), action, params);
        }

        @Override
        public String checkIssueConditions(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder checkIssueConditions begin.");
            return Router.getHwNFCOpen(context).checkIssueConditions(BusCardCommonUtil.getCallingPackageName(context, this,
                    "checkIssueConditions"), paramMap);
        }

        @Override
        public String deleteCard(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder deleteCard begin.");
            return Router.getHwNFCOpen(context).deleteCard(BusCardCommonUtil.getCallingPackageName(context, this,
                    "deleteCard"), paramMap);
        }

        @Override
        public String issueCard(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder issueCard begin.");
            return Router.getHwNFCOpen(context).issueCard(
                    BusCardCommonUtil.getCallingPackageName(context, this, "issueCard"), paramMap);
        }

        @Override
        public int checkIssueCardConditions(String paramString) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder checkIssueCardConditions begin.");
            // Unlike the kit binder, the integer comes straight from Router, with no string
            // parsing and no fallback to 0.
            return Router.getHwNFCOpen(context).checkIssueCardConditions(BusCardCommonUtil.getCallingPackageName(context, this,
                    "checkIssueCardConditions"), paramString);
        }

        @Override
        public String queryTrafficCardInfo(String paramString1, int paramInt) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder queryTrafficCardInfo begin.");
            return Router.getHwNFCOpen(context).queryTrafficCardInfo(BusCardCommonUtil.getCallingPackageName(context, this,
                    "queryTrafficCardInfo"), paramString1, paramInt);
        }

        @Override
        public String queryCplc() throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder queryCplc begin.");
            // This binder serves queryCplc through getCplcForTransit, with the caller package as
            // its only argument.
            return Router.getHwNFCOpen(context).getCplcForTransit(
                    BusCardCommonUtil.getCallingPackageName(context, this, "queryCplc"));
        }

        @Override
        public String preIssueCard(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder preIssueCard begin.");
            return Router.getHwNFCOpen(context).preIssueCard(BusCardCommonUtil.getCallingPackageName(context, this,
                    "preIssueCard"), paramMap);
        }

        @Override
        public String recharge(Map paramMap) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(), "IHwTransitOpenServiceBinder recharge begin.");
            // recharge forwards the caller package and the params map unchanged, like the other
            // map-based methods of this binder.
            return Router.getHwNFCOpen(context).recharge(
                    BusCardCommonUtil.getCallingPackageName(context, this, "recharge"), paramMap);
        }
    }

    // the class is for cloud transfer
    public class IHwTransforOpenServiceBinder extends IHwTransferOpenService.Stub {
        public Context context;

        public IHwTransforOpenServiceBinder(Context context) {
            this.context = context;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Transfer methods map onto Router calls with other names: cancelTransfer goes to
         * checkCloudTransferInCondition, and the name passed for the caller lookup and written to
         * the log is the Router one, not the interface one.
         */
        @Override
        public String cancelTransfer(Map params) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder checkCloudTransferInCondition begin.");
            return Router.getHwNFCOpen(context).checkCloudTransferInCondition(BusCardCommonUtil.getCallingPackageName(context, this,
                    "checkCloudTransferInCondition"), params);
        }

        /**
         * getTransferResult forwards the caller package and the same params map to
         * cloudTransferIn.
         */
        @Override
        public String getTransferResult(Map params) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder cloudTransferIn begin.");
            return Router.getHwNFCOpen(context).cloudTransferIn(BusCardCommonUtil.getCallingPackageName(context, this,
                    "cloudTransferIn"), params);
        }

        /**
         * startTransfer forwards the caller package and the params map to cloudTransferOut.
         */
        @Override
        public String startTransfer(Map params) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder cloudTransferOut begin.");
            return Router.getHwNFCOpen(context).cloudTransferOut(BusCardCommonUtil.getCallingPackageName(context, this,
                    "cloudTransferOut"), params);
        }

        /**
         * queryTransfer forwards the caller package and the params map to
         * checkCloudTransferOutCondition.
         */
        @Override
        public String queryTransfer(Map params) throws RemoteException {
            LogC.info(HwTransitOpenService.getTag(),
                    "IHwTransitOpenServiceBinder checkCloudTransferOutCondition begin.");
            return Router.getHwNFCOpen(context).checkCloudTransferOutCondition(BusCardCommonUtil.getCallingPackageName(context, this,
                    "checkCloudTransferOutCondition"), params);
        }
    }
}
