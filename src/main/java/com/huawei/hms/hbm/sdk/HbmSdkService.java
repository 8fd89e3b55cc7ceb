package com.huawei.hms.hbm.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.adapter.AvailableAdapter;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.hbm.api.bean.HbmCode;
import com.huawei.hms.hbm.api.bean.req.AgreementReq;
import com.huawei.hms.hbm.api.bean.req.BaseKitRequest;
import com.huawei.hms.hbm.api.bean.req.ChannelReq;
import com.huawei.hms.hbm.api.bean.req.GeoFenceInfo;
import com.huawei.hms.hbm.api.bean.req.HbmIntent;
import com.huawei.hms.hbm.api.bean.req.KitInfoReq;
import com.huawei.hms.hbm.api.bean.req.MessageReq;
import com.huawei.hms.hbm.api.bean.req.NotifyManagerReq;
import com.huawei.hms.hbm.api.bean.req.PubInfoReq;
import com.huawei.hms.hbm.api.bean.req.Query;
import com.huawei.hms.hbm.api.bean.req.RelationReq;
import com.huawei.hms.hbm.api.bean.req.SwitchReq;
import com.huawei.hms.hbm.api.bean.rsp.AdContentInfos;
import com.huawei.hms.hbm.api.bean.rsp.AgreementState;
import com.huawei.hms.hbm.api.bean.rsp.AllMsgInfos;
import com.huawei.hms.hbm.api.bean.rsp.BatchUpdateRspItem;
import com.huawei.hms.hbm.api.bean.rsp.KitInfo;
import com.huawei.hms.hbm.api.bean.rsp.KitInfoRsp;
import com.huawei.hms.hbm.api.bean.rsp.MessageRsp;
import com.huawei.hms.hbm.api.bean.rsp.MsgButton;
import com.huawei.hms.hbm.api.bean.rsp.PersonalizedInfo;
import com.huawei.hms.hbm.api.bean.rsp.PubData;
import com.huawei.hms.hbm.api.bean.rsp.PubInfo;
import com.huawei.hms.hbm.api.bean.rsp.RewardResultRsp;
import com.huawei.hms.hbm.api.bean.rsp.SrvMsgCards;
import com.huawei.hms.hbm.api.bean.rsp.SrvMsgData;
import com.huawei.hms.hbm.api.bean.rsp.UnReadMsgInfos;
import com.huawei.hms.hbm.api.bean.rsp.WithdrawalMsgInfos;
import com.huawei.hms.hbm.api.utils.HbmLinkUtils;
import com.huawei.hms.hbm.AdReporter;
import com.huawei.hms.hbm.BCTokenLogMessage;
import com.huawei.hms.hbm.DeviceUtil2;
import com.huawei.hms.hbm.HbmApi2;
import com.huawei.hms.hbm.HbmCallback;
import com.huawei.hms.hbm.HbmException;
import com.huawei.hms.hbm.HbmJsInterface;
import com.huawei.hms.hbm.HbmPackageUtils;
import com.huawei.hms.hbm.ResultFuture;
import com.huawei.hms.hbm.sdk.web.JsInterfaceAction;
import com.huawei.hms.hbm.sdk.web.JsInterfaceHbm;
import com.huawei.hms.hbm.utils.HbmLog;
import com.huawei.hms.hbm.utils.HbmSdkUtil;
import com.huawei.hms.hbm.utils.IHbmLog;
import com.huawei.hms.hbm.utils.JsonUtils;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.hms.utils.PackageManagerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * Singleton facade over the HBM kit client. Almost every public operation comes as a FutureTask
 * overload and a listener overload. Both build the same request and hand it to one private helper,
 * with the unused sink set to null.
 */
public class HbmSdkService {
    /**
     * Used both as the minimum version for AvailableAdapter in upgrade and as the threshold in
     * isHmsCoreVersionSupport. Changing it moves the upgrade prompt and the availability and
     * kit-info checks together.
     */
    public static final int HMS_CORE_VERSION = 50000300;
    private static final String TAG = "HbmSdkApi";
    /**
     * Created lazily under the class lock in getInstance and never replaced afterwards.
     */
    private static HbmSdkService sInstance;
    /**
     * Starts as the default context and is replaced by each init call. Every request builder reads
     * it when the request is made.
     */
    private Context context;
    private HbmApi2 hbmClient;
    /**
     * Set only by the first init call. It goes back to false only when getHbmClient finds no
     * client and initialises again.
     */
    private boolean init;

    /**
     * Volatile because the connect continuation writes it and other threads read it in
     * connectToKit. It is true only after a successful connect request and goes false again on
     * failure or suspension.
     */
    private volatile boolean connectKitSuccess;
    /**
     * Guards against overlapping connect requests. It is set before the request and cleared in its
     * continuation whatever the outcome.
     */
    private boolean connectingToKit;
    /**
     * Keyed by each component's getType value, so registering a second component of the same type
     * replaces the first.
     */
    private HashMap<String, HbmComponent> components;
    /**
     * -1 means no kit process has been seen yet. In that state the first kit-connected callback
     * records the id without reporting a suspension.
     */
    private int connectedKitPid;
    /**
     * Only logs the failure. Reconnecting is driven by the kit-connected callback and the
     * suspension path.
     */
    private BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener =
            result -> HbmLog.i(TAG,
                    "onConnectionFailed:code:" + result.getErrorCode() + " msg:" + result.getErrorMessage());
    private BaseHmsClient.ConnectionCallbacks connectionCallbacks = new BaseHmsClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            HbmLog.i(TAG, "OnConnected");
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // Clearing connectKitSuccess here re-arms connectToKit, which otherwise returns early
            // once a connection has succeeded. The failed-notify state is reset together with it.
            HbmLog.i(TAG, "OnConnectionSuspended:" + cause);
            synchronized (this) {
                connectKitSuccess = false;
                NotifyManager.getInstance().resetFailedNotify();
            }
        }
    };

    private HbmCallback kitConnectCallback = new HbmCallback() {
        @Override
        public void onKitConnected(int kitPid) {
            synchronized (this) {
                if (kitPid != connectedKitPid) {
                    HbmLog.i(TAG, "Connect to kit pid:" + kitPid);
                    // Kit pid changed while a kit was already connected, so report the old connection as suspended
                    if (connectedKitPid != -1 && connectionCallbacks != null) {
                        connectionCallbacks.onConnectionSuspended(1);
                    }
                    connectedKitPid = kitPid;
                }

                tryConnectToKit();
            }
        }
    };

    /**
     * Private so that getInstance is the only way to obtain the service. The default context is in
     * place before init is called.
     */
    private HbmSdkService() {
        super();
        init = false;
        components = new HashMap<>(2);
        context = HbmSdkService.getDefaultContext();
        connectedKitPid = -1;
    }

    /**
     * Falls back to BlankPackageContext with a null base when no current application is available.
     * Only getPackageName is answered there, with an empty string. Every other Context call is
     * delegated to the null base.
     */
    private static Context getDefaultContext() {
        Context ctx = HbmPackageUtils.getCurrentApplication();
        if (ctx != null) {
            HbmLog.i(TAG, "Default context:" + ctx.getPackageName());
            return ctx;
        }

        return new BlankPackageContext(null);
    }

    /**
     * Get single instance for HbmSdkService
     *
     * @return object of HbmSdkService
     */
    public synchronized static HbmSdkService getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        sInstance = new HbmSdkService();
        return sInstance;
    }

    /**
     * Initialize the SDK
     *
     * @param context required
     * @return Object of HbmSdkService
     */
    public synchronized HbmSdkService init(Context context) {
        this.context = context;
        BCTokenLogMessage.getInstance().init(context);

        if (init) {
            return this;
        }
        init = true;
        HbmLog.i(TAG, "Init");

        NotifyManager.getInstance().init();
        // Create kit client
        hbmClient = createHbmClient(context, onConnectionFailedListener, connectionCallbacks, kitConnectCallback);
        // connect to kit
        connectToKit();

        return this;
    }

    /**
     * Initialize the SDK with HbmLog's object
     *
     * @param context context required
     * @param log HbmLog's object
     * @return Object of HbmSdkService
     */
    public synchronized HbmSdkService init(Context context, IHbmLog log) {
        HbmLog.setIHbmLog(log);
        return init(context);
    }

    /**
     * Adds the incoming {@code INotify} object to the notify list.
     *
     * @param notify the {@code INotify} object to add
     * @param notifyType the states to be notified.
     * @see #removeNotify(INotify)
     */
    public void addNotify(INotify notify, int notifyType) {
        NotifyManager.getInstance().add(notify, notifyType);
    }

    /**
     * Removes the incoming {@code INotify} object from the notify list.
     *
     * @param notify the {@code INotify} object to remove
     * @see #addNotify(INotify, int)
     */
    public void removeNotify(INotify notify) {
        NotifyManager.getInstance().remove(notify);
    }

    /**
     * Returns the context used by the kit.
     *
     * @return The {@link Context} object
     */
    public Context getContext() {
        return context;
    }

    /**
     * Returns the kit client, initializing the SDK with the default context if the client has not been created.
     *
     * @return {@link HbmApi2}
     */
    public HbmApi2 getHbmClient() {
        if (hbmClient == null) {
            HbmLog.e(TAG, "hbmClient is null");
            init = false;
            connectKitSuccess = false;
            init(HbmSdkService.getDefaultContext());
        }

        return hbmClient;
    }

    /**
     * Whether HBM is supported on the current device
     *
     * @return boolean
     */
    public boolean isHbmSupport() {
        String hbm = "";
        boolean result = false;
        if (DeviceUtil2.isNotChinaRegion()) {
            hbm = "Not support for overseas";
        } else if (DeviceUtil2.isDefaultCharacteristics() || DeviceUtil2.isTablet()) {
            result = true;
            if (DeviceUtil2.isLegacyEmui()) {
                result = false;
                if (!DeviceUtil2.isMagic6()) {
                    HbmLog.i(TAG, "Not support lower than emui8:" + DeviceUtil2.getEmuiApiLevel());
                }
            }
        } else {
            hbm = "Not support for not phone and not pad:" + DeviceUtil2.getBuildCharacteristics();
        }

        if (!TextUtils.isEmpty(hbm)) {
            HbmLog.i(TAG, hbm);
        }
        return result;
    }

    /**
     * Checks whether the HUAWEI Mobile Service packages is installed on the device.
     *
     * @param ctx context required
     * @return boolean
     */
    public boolean isHmsCoreInstalled(final Context ctx) {
        HMSPackageManager manager = HMSPackageManager.getInstance(ctx);
        PackageManagerHelper.PackageStates pkgStates = manager.getHMSPackageStates();
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(pkgStates)) {
            return false;
        }
        return true;
    }

    /**
     * Upgrade HMS Core or the kit
     * <p>
     * First check hms available, then update kit.
     *
     * @param activity required
     */
    public void upgrade(final Activity activity) {
        HbmSdkUtil.runOnUiThread(() -> {
            AvailableAdapter adapter = new AvailableAdapter(HMS_CORE_VERSION);
            if (adapter.isHuaweiMobileServicesAvailable(context) != ConnectionResult.SUCCESS) {
                HbmLog.i(TAG, "Upgrade hms core");
                adapter.startResolution(activity, code -> HbmLog.i(TAG, "Upgrade hms core result:" + code));
            } else {
                HbmApi2 client = new HbmApi2(activity);
                client.setApiLevel(115);
                client.setKitSdkVersion(10208300);
                HbmLog.i(TAG, "Upgrade kit");
                client.requestBaseKitAlt(BaseKitRequest.createInitReq(context));
            }
        });
    }

    /**
     * Whether you have been initialized
     *
     * @return boolean
     */
    public boolean isInit() {
        return init;
    }

    /**
     * Returns the javascript interface name for {@link #getJSInterfaceObj}
     *
     * @return the interface name
     */
    public String getJSInterfaceName() {
        return "hbmJsBridge";
    }

    /**
     * Returns {@link HbmJsInterface} that you can inject to webview addJavascriptInterface
     *
     * @param activity activity required
     * @param channelType channel type
     * @param packageName package name for app
     * @param channelFlag channel flag for app
     * @return {@link HbmJsInterface}
     */
    public HbmJsInterface getJSInterfaceObj(Activity activity, String channelType, String packageName,
                                         String channelFlag) {
        return new HbmJsInterface(activity, channelType, packageName, channelFlag);
    }

    /**
     * Returns the javascript interface name for {@link #getJSSdkInterfaceObj}
     *
     * @return the interface name
     */
    public String getJSSdkInterfaceName() {
        return "hbm";
    }

    /**
     * Returns {@link JsInterfaceHbm} that you can inject to webview addJavascriptInterface
     *
     * @param listener action handler for the javascript calls
     * @return {@link JsInterfaceHbm}
     */
    public JsInterfaceHbm getJSSdkInterfaceObj(JsInterfaceAction listener) {
        // A new bridge object is built on each call. It should be registered under the name
        // returned by getJSSdkInterfaceName.
        return new JsInterfaceHbm(listener);
    }

    /**
     * Get the agreement state of Privacy Statement
     *
     * @return {@link HbmResult}
     */
    @Deprecated
    public FutureTask<HbmResult<Boolean>> getHbmAgreementState() {
        ResultFuture<HbmResult<Boolean>> resultFuture = new ResultFuture<>();
        agreement(AgreementReq.create(context, "agreement_state"), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the agreement state of Privacy Statement
     *
     * @param listener callback for the result
     */
    @Deprecated
    public void getHbmAgreementState(IHbmListener<Boolean> listener) {
        agreement(AgreementReq.create(context, "agreement_state"), listener, null);
    }

    /**
     * Get the agreement state of Privacy Statement V2
     *
     * @return {@link AgreementState}
     */
    public FutureTask<HbmResult<AgreementState>> getHbmAgreementStateV2() {
        ResultFuture<HbmResult<AgreementState>> resultFuture = new ResultFuture<>();
        agreement(AgreementReq.create(context, "agreement_state_v2"), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the agreement state of Privacy Statement V2
     *
     * @param listener callback for the result
     */
    public void getHbmAgreementStateV2(IHbmListener<AgreementState> listener) {
        agreement(AgreementReq.create(context, "agreement_state_v2"), listener, null);
    }

    /**
     * Enable the Privacy Statement by app
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> enableHbmAgreement() {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        agreement(AgreementReq.create(context, "agreement_enable"), null, resultFuture);
        return resultFuture;
    }

    /**
     * Enable the Privacy Statement by app
     *
     * @param listener callback for the result
     */
    public void enableHbmAgreement(IHbmListener<Void> listener) {
        agreement(AgreementReq.create(context, "agreement_enable"), listener, null);
    }

    /**
     * Get public account info
     *
     * @param pubId public account id
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<PubInfo>> getPubInfo(final String pubId) {
        ResultFuture<HbmResult<PubInfo>> resultFuture = new ResultFuture<>();
        getPubInfo(pubId, null, resultFuture);
        return resultFuture;
    }

    /**
     * Get public account info
     *
     * @param pubId public account id
     * @param listener callback for the result
     */
    public void getPubInfo(final String pubId, IHbmListener<PubInfo> listener) {
        getPubInfo(pubId, listener, null);
    }

    /**
     * Follow the public account
     *
     * @param pubId public account id
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> followPub(final String pubId) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createRelationModifyReq(context, pubId, true), null, resultFuture);
        return resultFuture;
    }

    /**
     * Follow the public account
     *
     * @param pubId public account id
     * @param listener callback for the result
     */
    public void followPub(final String pubId, IHbmListener<Void> listener) {
        relation(RelationReq.createRelationModifyReq(context, pubId, true), listener, null);
    }

    /**
     * Follow a list of public accounts
     *
     * @param pubIds public account ids
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> followPubs(final String[] pubIds) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createRelationListModifyReq(context, pubIds), null, resultFuture);
        return resultFuture;
    }

    /**
     * Follow a list of public accounts
     *
     * @param pubIds public account ids
     * @param listener callback for the result
     */
    public void followPubs(final String[] pubIds, IHbmListener<Void> listener) {
        relation(RelationReq.createRelationListModifyReq(context, pubIds), listener, null);
    }

    /**
     * Registers an extension component by its type
     *
     * @param component object for kit extender
     * @return Object of HbmSdkService
     */
    public HbmSdkService extend(HbmComponent component) {
        // A null component is ignored. The service is returned in both cases so that calls can be
        // chained.
        if (component != null) {
            components.put(component.getType(), component);
        }

        return this;
    }

    /**
     * Get the extension component of the given type
     *
     * @param type unique identifier
     * @return the extension component
     */
    public HbmComponent getComponent(String type) {
        return components.get(type);
    }

    /**
     * Get all extension components
     *
     * @return all extension components
     */
    public HashMap<String, HbmComponent> getComponents() {
        // Returns the live map, so changes made by the caller affect later getComponent lookups.
        return components;
    }

    /**
     * Follow the public account and jump to chat interface
     *
     * @param activity activity required
     * @param pubId public account id
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> followPubEx(final Activity activity, final String pubId) {
        // The chat page is opened from the relation continuation, not here. The returned result
        // reports the follow, and the page launch can still fail afterwards without the caller
        // being told.
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createFollowToJumpReq(context, pubId), activity, null, resultFuture);
        return resultFuture;
    }

    /**
     * Follow the public account and jump to chat interface
     *
     * @param activity activity required
     * @param pubId public account id
     * @param listener callback for the result
     */
    public void followPubEx(final Activity activity, final String pubId, IHbmListener<Void> listener) {
        relation(RelationReq.createFollowToJumpReq(context, pubId), activity, listener, null);
    }

    /**
     * Cancel followed public account
     *
     * @param pubId public account id
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> unFollowPub(final String pubId) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createRelationModifyReq(context, pubId, false), null, resultFuture);
        return resultFuture;
    }

    /**
     * Cancel followed public account
     *
     * @param pubId public account id
     * @param listener callback for the result
     */
    public void unFollowPub(final String pubId, IHbmListener<Void> listener) {
        relation(RelationReq.createRelationModifyReq(context, pubId, false), listener, null);
    }

    /**
     * Follow the public account through a marketing request
     *
     * @param pubId public account id
     * @return {@link HbmResult} with the reward result
     */
    public FutureTask<HbmResult<RewardResultRsp>> followPubInvoke(final String pubId) {
        ResultFuture<HbmResult<RewardResultRsp>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createRelationModifyToMarketingReq(context, pubId, true), null, resultFuture);
        return resultFuture;
    }

    /**
     * Follow the public account through a marketing request
     *
     * @param pubId public account id
     * @param listener callback for the reward result
     */
    public void followPubInvoke(final String pubId, IHbmListener<RewardResultRsp> listener) {
        relation(RelationReq.createRelationModifyToMarketingReq(context, pubId, true), listener, null);
    }

    /**
     * Follow the public account with a notify status
     *
     * @param pubId public account id
     * @param notifyStatus notify status
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> followPubForNotify(final String pubId, int notifyStatus) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createRelationModifyToAutoReq(context, pubId, true, notifyStatus), null,
                resultFuture);
        return resultFuture;
    }

    /**
     * Follow the public account with a notify status
     *
     * @param pubId public account id
     * @param notifyStatus notify status
     * @param listener callback for the result
     */
    public void followPubForNotify(final String pubId, int notifyStatus,
                                   IHbmListener<Void> listener) {
        relation(RelationReq.createRelationModifyToAutoReq(context, pubId, true, notifyStatus), listener,
                null);
    }

    /**
     * Enable push notification service function
     *
     * @param enable whether push is enabled
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> enableChannel(boolean enable) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        ChannelReq req = ChannelReq.create(context, "channel_enable");
        req.setEnable(enable);
        channel(req, null, resultFuture);
        return resultFuture;
    }

    /**
     * Enable push notification service function
     *
     * @param enable whether push is enabled
     * @param listener callback for the result
     */
    public void enableChannel(boolean enable, IHbmListener<Void> listener) {
        ChannelReq req = ChannelReq.create(context, "channel_enable");
        req.setEnable(enable);
        channel(req, listener, null);
    }

    /**
     * Get push notifications function is enable for current app
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Boolean>> getChannelStatus() {
        ResultFuture<HbmResult<Boolean>> resultFuture = new ResultFuture<>();
        channel(ChannelReq.create(context, "channel_state"), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get push notifications function is enable for current app
     *
     * @param listener callback for the result
     */
    public void getChannelStatus(IHbmListener<Boolean> listener) {
        channel(ChannelReq.create(context, "channel_state"), listener, null);
    }

    /**
     * Start the activity for the given HbmIntent
     *
     * @param activity activity required
     * @param intent HbmIntent built
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> startHbmActivity(final Activity activity,
                                                        final HbmIntent intent) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        startHbmActivity(activity, intent, null, resultFuture);
        return resultFuture;
    }

    /**
     * Start the activity for the given HbmIntent
     *
     * @param activity activity required
     * @param intent HbmIntent built
     * @param listener callback for the result
     */
    public void startHbmActivity(final Activity activity, HbmIntent intent,
                                 IHbmListener<Void> listener) {
        startHbmActivity(activity, intent, listener, null);
    }

    /**
     * Send a notify manager request
     *
     * @param req NotifyManagerReq for request
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> notifyManager(final NotifyManagerReq req) {
        // A success carries no payload. Both overloads send the request through the shared client,
        // which initialises the SDK first if needed.
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        getHbmClient().requestNotifyManager(req).continueWith(task -> {
            if (task.isSuccessful()) {
                callResult(HbmResult.create(HbmCode.success()), null, resultFuture);
            } else {
                callError(task.getException(), null, resultFuture);
            }
            return null;
        });
        return resultFuture;
    }

    /**
     * Send a notify manager request
     *
     * @param req NotifyManagerReq for request
     * @param listener callback for the result
     */
    public void notifyManager(final NotifyManagerReq req, IHbmListener<Void> listener) {
        getHbmClient().requestNotifyManager(req).continueWith(task -> {
            if (task.isSuccessful()) {
                callResult(HbmResult.create(HbmCode.success()), listener, null);
            } else {
                callError(task.getException(), listener, null);
            }
            return null;
        });
    }

    /**
     * Click a message button and start the activity it returns
     *
     * @param activity activity required, ignored when finishing or destroyed
     * @param button the clicked button
     * @param listener callback for the result
     */
    public void clickButton(Activity activity, MsgButton button, IHbmListener<Void> listener) {
        // Nothing is sent and the listener is never called when the activity is null, finishing or
        // destroyed, or when the button is null. On success the listener is notified before the
        // returned Intent is started on the activity.
        if (checkActivityValid(activity) && button != null) {
            HbmLog.i(TAG, "Start click button:" + button.getName());
            MessageReq req = MessageReq.createBtnClickReq(activity, button);
            getHbmClient().requestMessage(req).continueWith(task -> {
                if (task.isSuccessful()) {
                    HbmLog.i(TAG, "Click button success:" + button.getName());
                    callResult(HbmResult.create(HbmCode.success()), listener, null);
                    activity.startActivity(task.getResult().getParcelable());
                } else {
                    HbmLog.w(TAG, "Click button:" + button.getName() + "fail");
                    HbmLog.d(TAG, "Click button:" + button.getName() + "fail:" + getErrorMsg(task.getException()));
                    callError(task.getException(), listener, null);
                }
                return null;
            });
        }
    }

    /**
     * Click the service card
     *
     * @param cardId cardId
     * @param serviceId service type
     * @param jump jump string
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> clickSrvCard(final String cardId, final String serviceId,
                                final String jump) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        // getInstance() returns this same singleton, so the context equals the context field.
        message(MessageReq.createSrvCardClickReq(getInstance().getContext(), cardId, serviceId, jump),
                null, resultFuture);
        return resultFuture;
    }

    /**
     * Click the service card
     *
     * @param cardId cardId
     * @param serviceId service type
     * @param jump jump string
     * @param listener callback for the result
     */
    public void clickSrvCard(final String cardId, final String serviceId,
                                final String jump, IHbmListener<Void> listener) {
        message(MessageReq.createSrvCardClickReq(getInstance().getContext(), cardId, serviceId, jump),
                listener, null);
    }

    /**
     * Trigger the geo fencing report
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> triggerRegionReport(final String cityId,
                                                           final String areaId) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        triggerRegionReport(cityId, areaId, null, resultFuture);
        return resultFuture;
    }

    /**
     * Trigger the geo fencing report
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> triggerRegionReport() {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        // The no-argument forms send empty city and area ids.
        triggerRegionReport("", "", null, resultFuture);
        return resultFuture;
    }

    /**
     * Trigger the geo fencing report
     *
     * @param listener callback for the result
     */
    public void triggerRegionReport(final String cityId, final String areaId,
                                    IHbmListener<Void> listener) {
        triggerRegionReport(cityId, areaId, listener, null);
    }

    /**
     * Trigger the geo fencing report
     *
     * @param listener callback for the result
     */
    public void triggerRegionReport(IHbmListener<Void> listener) {
        triggerRegionReport("", "", listener, null);
    }

    /**
     * Report the geo fences
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Integer>> reportGeoFence(List<GeoFenceInfo> geoFences) {
        ResultFuture<HbmResult<Integer>> resultFuture = new ResultFuture<>();
        triggerRegionReport(geoFences, null, resultFuture);
        return resultFuture;
    }

    /**
     * Report the geo fences
     *
     * @param listener callback for the result
     */
    public void reportGeoFence(List<GeoFenceInfo> geoFences, IHbmListener<Integer> listener) {
        triggerRegionReport(geoFences, listener, null);
    }

    /**
     * Hide the service card
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> hideSrvCard(final String cardId, final String srvId, final String msgContent) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        message(MessageReq.createHideSrvReq(getInstance().getContext(), cardId, srvId, msgContent),
                null, resultFuture);
        return resultFuture;
    }

    /**
     * Hide the service card
     *
     * @param listener callback for the result
     */
    public void hideSrvCard(final String cardId, final String srvId, final String msgContent, IHbmListener listener) {
        message(MessageReq.createHideSrvReq(getInstance().getContext(), cardId, srvId, msgContent),
                listener, null);
    }

    /**
     * Query the service order ids that had been withdrawal
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<WithdrawalMsgInfos>> getWithdrawalServiceOrderIds() {
        ResultFuture<HbmResult<WithdrawalMsgInfos>> resultFuture = new ResultFuture<>();
        message(MessageReq.createWithdrawalServiceOrderIdReq(getInstance().getContext()), null, resultFuture);
        return resultFuture;
    }

    /**
     * Query the service order ids that had been withdrawal
     *
     * @param listener callback for the result
     */
    public void getWithdrawalServiceOrderIds(IHbmListener<WithdrawalMsgInfos> listener) {
        message(MessageReq.createWithdrawalServiceOrderIdReq(getInstance().getContext()), listener, null);
    }

    /**
     * Get the service card notice list
     *
     * @param queryNum request data nums
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<SrvMsgCards>> getSrvNotifyList(final int queryNum) {
        ResultFuture<HbmResult<SrvMsgCards>> resultFuture = new ResultFuture<>();
        message(MessageReq.createSrvNotifyListReq(getInstance().getContext(), queryNum), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the service card notice list
     *
     * @param queryNum request data nums
     * @param listener callback for the result
     */
    public void getSrvNotifyList(final int queryNum, IHbmListener<SrvMsgCards> listener) {
        message(MessageReq.createSrvNotifyListReq(getInstance().getContext(), queryNum), listener, null);
    }

    /**
     * Get the service card message list
     *
     * @param start the start point for request
     * @param queryNum request data nums
     * @param isRead read or unread for message status
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<List<SrvMsgData>>> getSrvMsgList(final long start, final int queryNum,
                                                                 final boolean isRead) {
        ResultFuture<HbmResult<List<SrvMsgData>>> resultFuture = new ResultFuture<>();
        message(MessageReq.createSrvMsgListReq(getInstance().getContext(), start, queryNum, isRead), null,
                resultFuture);
        return resultFuture;
    }

    /**
     * Get the service card message list
     *
     * @param start the start point for request
     * @param queryNum request data nums
     * @param isRead read or unread for message status
     * @param listener callback for the result
     */
    public void getSrvMsgList(final long start, final int queryNum, final boolean isRead,
                              IHbmListener<List<SrvMsgData>> listener) {
        message(MessageReq.createSrvMsgListReq(getInstance().getContext(), start, queryNum, isRead),
                listener, null);
    }

    /**
     * Get all of kinds unread message
     *
     * @param start the start point for request
     * @param queryNum request data nums
     * @param isRead read or unread for message status
     * @param types message types
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<UnReadMsgInfos>> getUnReadMsgList(final long start, final int queryNum,
                                                                  final boolean isRead,
                                                                  final ArrayList<Integer> types) {
        ResultFuture<HbmResult<UnReadMsgInfos>> resultFuture = new ResultFuture<>();
        message(MessageReq.createUnReadMsgListReq(getInstance().getContext(), start, queryNum, isRead, types),
                null, resultFuture);
        return resultFuture;
    }

    /**
     * Get all of kinds unread message
     *
     * @param start the start point for request
     * @param queryNum request data nums
     * @param isRead read or unread for message status
     * @param types message types
     * @param listener callback for the result
     */
    public void getUnReadMsgList(final long start, final int queryNum, final boolean isRead,
                                 final ArrayList<Integer> types, IHbmListener<UnReadMsgInfos> listener) {
        message(MessageReq.createUnReadMsgListReq(getInstance().getContext(), start, queryNum, isRead, types),
                listener, null);
    }

    /**
     * Set the message read status
     *
     * @param messageIds message id list
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<ArrayList<String>>> setReadMsg(final ArrayList<String> messageIds) {
        ResultFuture<HbmResult<ArrayList<String>>> resultFuture = new ResultFuture<>();
        setMsgRead(null, resultFuture, messageIds);
        return resultFuture;
    }

    /**
     * Set the message read status
     *
     * @param messageIds message id list
     * @param listener callback for the result
     */
    public void setReadMsg(final ArrayList<String> messageIds, IHbmListener<ArrayList<String>> listener) {
        setMsgRead(listener, null, messageIds);
    }

    /**
     * User feedback on messages
     *
     * @param messageIds message id list
     * @param messageType message type
     * @param msgFeedType message feedback type
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<ArrayList<String>>> feedbackMsg(final int messageType, final int msgFeedType,
                                                                final ArrayList<String> messageIds) {
        ResultFuture<HbmResult<ArrayList<String>>> resultFuture = new ResultFuture<>();
        feedbackMsg(messageType, msgFeedType, messageIds, null, resultFuture);
        return resultFuture;
    }

    /**
     * User feedback on messages
     *
     * @param messageIds message id list
     * @param messageType message type
     * @param msgFeedType message feedback type
     * @param listener callback for the result
     */
    public void feedbackMsg(final int messageType, final int msgFeedType, final ArrayList<String> messageIds,
                            IHbmListener<ArrayList<String>> listener) {
        feedbackMsg(messageType, msgFeedType, messageIds, listener, null);
    }

    /**
     * User feedback on a message type switch
     *
     * @param messageType message type
     * @param switchType switch type
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> feedbackMsgSwitch(final int messageType, final int switchType) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        feedBackMsgSwitch(messageType, switchType, null, resultFuture);
        return resultFuture;
    }

    /**
     * User feedback on a message type switch
     *
     * @param messageType message type
     * @param switchType switch type
     * @param listener callback for the result
     */
    public void feedbackMsgSwitch(final int messageType, final int switchType, IHbmListener<Void> listener) {
        feedBackMsgSwitch(messageType, switchType, listener, null);
    }

    /**
     * Get the ads contents; always returns a successful empty result
     *
     * @param adSlotIds ad slot id list
     * @param adNum the num of ads
     * @param reqOptions request ads options
     * @param personalInfo Person info object {@see PersonalizedInfo}
     * @return {@link HbmResult}
     */
    @Deprecated
    public FutureTask<HbmResult<AdContentInfos>> getAdContent(List<String> adSlotIds, int adNum,
                                                              HashMap<String, String> reqOptions,
                                                              PersonalizedInfo personalInfo) {
        ResultFuture<HbmResult<AdContentInfos>> resultFuture = new ResultFuture<>();
        getAdContentAndPutSwitch(adSlotIds, adNum, reqOptions, personalInfo, null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the ads contents; always returns a successful empty result
     *
     * @param adSlotIds ad slot id list
     * @param adNum the num of ads
     * @param reqOptions request ads options
     * @param personalInfo Person info object {@see PersonalizedInfo}
     * @param listener callback for the result
     */
    @Deprecated
    public void getAdContent(List<String> adSlotIds, int adNum, HashMap<String, String> reqOptions,
                             PersonalizedInfo personalInfo, IHbmListener<AdContentInfos> listener) {
        getAdContentAndPutSwitch(adSlotIds, adNum, reqOptions, personalInfo, listener, null);
    }

    /**
     * Get the ads contents; always returns a successful empty result
     *
     * @param adSlotId ad slot id list
     * @param adType ad display type
     * @param adNum the num of ads
     * @return {@link HbmResult}
     */
    @Deprecated
    public FutureTask<HbmResult<AdContentInfos>> getAdContent(List<String> adSlotId, String adType,
                                                              String adSlotInfo, int adNum) {
        ResultFuture<HbmResult<AdContentInfos>> resultFuture = new ResultFuture<>();
        getAdContent(adSlotId, adType, adSlotInfo, adNum, null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the ads contents; always returns a successful empty result
     *
     * @param adSlotId ad slot id list
     * @param adType ad display type
     * @param adNum the num of ads
     * @param listener callback for the result
     */
    @Deprecated
    public void getAdContent(List<String> adSlotId, String adType, String adSlotInfo, int adNum,
                             IHbmListener<AdContentInfos> listener) {
        getAdContent(adSlotId, adType, adSlotInfo, adNum, listener, null);
    }

    /**
     * Get the third switch status
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Boolean>> getThirdSwitch() {
        ResultFuture<HbmResult<Boolean>> resultFuture = new ResultFuture<>();
        updateAndGetPersonSwitch(SwitchReq.createGetThirdSwitch(context), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the third switch status
     *
     * @param listener callback for the result
     */
    public void getThirdSwitch(IHbmListener<Boolean> listener) {
        updateAndGetPersonSwitch(SwitchReq.createGetThirdSwitch(context), listener, null);
    }

    /**
     * Set the third switch status
     *
     * @param enable   is enable or not
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> setThirdSwitch(boolean enable) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        updateAndGetPersonSwitch(SwitchReq.createSetThirdSwitch(context, enable), null, resultFuture);
        return resultFuture;
    }

    /**
     * Set the third switch status
     *
     * @param enable   is enable or not
     * @param listener callback for the result
     */
    public void setThirdSwitch(boolean enable, IHbmListener<Void> listener) {
        updateAndGetPersonSwitch(SwitchReq.createSetThirdSwitch(context, enable), listener, null);
    }

    /**
     * Get the personalize switch status
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Boolean>> getPersonalizeSwitch() {
        ResultFuture<HbmResult<Boolean>> resultFuture = new ResultFuture<>();
        updateAndGetPersonSwitch(SwitchReq.createGetPersonalSwitch(context), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the personalize switch status
     *
     * @param listener callback for the result
     */
    public void getPersonalizeSwitch(IHbmListener<Boolean> listener) {
        updateAndGetPersonSwitch(SwitchReq.createGetPersonalSwitch(context), listener, null);
    }

    /**
     * Update the personalize switch status
     *
     * @param enable is enable or not
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Void>> updatePersonalizeSwitch(boolean enable) {
        ResultFuture<HbmResult<Void>> resultFuture = new ResultFuture<>();
        updateAndGetPersonSwitch(SwitchReq.createPersonalSwitch(context, enable), null, resultFuture);
        return resultFuture;
    }

    /**
     * Update the personalize switch status
     *
     * @param enable is enable or not
     * @param listener callback for the result
     */
    public void updatePersonalizeSwitch(boolean enable, IHbmListener<Void> listener) {
        updateAndGetPersonSwitch(SwitchReq.createPersonalSwitch(context, enable), listener, null);
    }

    /**
     * Get unread message count
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Integer>> getUnReadMsg() {
        ResultFuture<HbmResult<Integer>> resultFuture = new ResultFuture<>();
        getUnReadMsg(null, resultFuture);
        return resultFuture;
    }

    /**
     * Get unread message count
     *
     * @param listener callback for the result
     */
    public void getUnReadMsg(IHbmListener<Integer> listener) {
        getUnReadMsg(listener, null);
    }

    /**
     * Get the unread message count of the channel
     *
     * @param limitCount is need to limit count
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Integer>> getChannelUnReadMsg(boolean limitCount) {
        ResultFuture<HbmResult<Integer>> resultFuture = new ResultFuture<>();
        getUnReadMsgByCondition(null, resultFuture, limitCount);
        return resultFuture;
    }

    /**
     * Get the unread message count of the channel
     *
     * @param limitCount is need to limit count
     * @param listener callback for the result
     */
    public void getChannelUnReadMsg(boolean limitCount, IHbmListener<Integer> listener) {
        getUnReadMsgByCondition(listener, null, limitCount);
    }

    /**
     * Ads monitor report
     *
     * @param url Urls for monitoring
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Integer>> monitorReport(Context context, String[] url) {
        // The context passed in is used, not the service context. The AdReporter code is turned
        // into the result whether the report worked or not.
        HbmLog.i(TAG, "monitorReport, task");
        ResultFuture<HbmResult<Integer>> result = new ResultFuture<>();
        AdReporter.getInstance().monitorReport(context, url, code -> {
            callResult(AdReporter.createResult(code), null, result);
        });
        return result;
    }

    /**
     * Ads monitor report
     *
     * @param url Urls for monitoring
     * @param listener callback for the result
     */
    public void monitorReport(Context context, String[] url, IHbmListener<Integer> listener) {
        HbmLog.i(TAG, "monitorReport, listener");
        AdReporter.getInstance().monitorReport(context, url, code -> {
            callResult(AdReporter.createResult(code), listener, null);
        });
    }

    /**
     * Ads report
     *
     * @param adType ad display type
     * @param adSlotId ad slot id
     * @param pubId Ad publish public id
     * @return {@link HbmResult}
     */
    @Deprecated
    public FutureTask<HbmResult<Integer>> adReport(int adType, String adSlotId, int pubId) {
        HbmLog.i(TAG, "adReport, task");
        ResultFuture<HbmResult<Integer>> result = new ResultFuture<>();
        // Uses the service context, which is the default context until init has run.
        AdReporter.getInstance().report(context, adType, adSlotId, pubId, code -> {
            callResult(AdReporter.createResult(code), null, result);
        });
        return result;
    }

    /**
     * Ads report
     *
     * @param adType ad display type
     * @param adSlotId ad slot id
     * @param pubId Ad publish public id
     * @param listener callback for the result
     */
    @Deprecated
    public void adReport(int adType, String adSlotId, int pubId, IHbmListener<Integer> listener) {
        HbmLog.i(TAG, "adReport, listener");
        AdReporter.getInstance().report(context, adType, adSlotId, pubId, code -> {
            callResult(AdReporter.createResult(code), listener, null);
        });
    }

    /**
     * Ads report
     *
     * @param adType ad display type
     * @param adSlotId ad slot id
     * @param pubId Ad publish public id
     * @param toUrl Ad jump url
     * @return {@link HbmResult}
     */
    @Deprecated
    public FutureTask<HbmResult<Integer>> adReportLite(int adType, String adSlotId, String pubId,
                                            String toUrl) {
        HbmLog.i(TAG, "adReportLite, task");
        ResultFuture<HbmResult<Integer>> result = new ResultFuture<>();
        // No context is passed on; everything needed comes from the arguments.
        AdReporter.getInstance().reportLite(adType, adSlotId, pubId, toUrl, code -> {
            callResult(AdReporter.createResult(code), null, result);
        });
        return result;
    }

    /**
     * Ads report
     *
     * @param adType ad display type
     * @param adSlotId ad slot id
     * @param pubId Ad publish public id
     * @param toUrl Ad jump url
     * @param listener callback for the result
     */
    @Deprecated
    public void adReportLite(int adType, String adSlotId, String pubId, String toUrl,
                             IHbmListener<Integer> listener) {
        HbmLog.i(TAG, "adReportLite, listener");
        AdReporter.getInstance().reportLite(adType, adSlotId, pubId, toUrl, code -> {
            callResult(AdReporter.createResult(code), listener, null);
        });
    }

    /**
     * Ads feedback
     *
     * @param adType ad display type
     * @param adSlotId ad slot id
     * @param feedbackType ad feedback type
     * @return {@link HbmResult}
     */
    @Deprecated
    public FutureTask<HbmResult<Integer>> adFeedBack(int adType, String adSlotId, int feedbackType) {
        HbmLog.i(TAG, "adFeedBack, task");
        ResultFuture<HbmResult<Integer>> result = new ResultFuture<>();
        AdReporter.getInstance().feedBack(context, adType, adSlotId, feedbackType, code -> {
            callResult(AdReporter.createResult(code), null, result);
        });
        return result;
    }

    /**
     * Ads feedback
     *
     * @param adType ad display type
     * @param adSlotId ad slot id
     * @param feedbackType ad feedback type
     * @param listener callback for the result
     */
    @Deprecated
    public void adFeedBack(int adType, String adSlotId, IHbmListener<Integer> listener,
                           int feedbackType) {
        // The listener comes before feedbackType in this overload, unlike the FutureTask form.
        HbmLog.i(TAG, "adFeedBack, listener");
        AdReporter.getInstance().feedBack(context, adType, adSlotId, feedbackType, code -> {
            callResult(AdReporter.createResult(code), listener, null);
        });
    }

    /**
     * Init the SEAD module
     *
     * @param seadParam init parameter
     * @param listener callback for the init result
     */
    @Deprecated
    public synchronized void initSEAD(String seadParam, SdkInitResultListener listener) {
        AdReporter.getInstance().initSead(context, seadParam, listener);
    }

    /**
     * Init the SEAD module
     *
     * @param seadParam init parameter
     * @param disPermit init flag
     * @param listener callback for the init result
     */
    @Deprecated
    public synchronized void initSEAD(String seadParam, boolean disPermit,
                                      SdkInitResultListener listener) {
        AdReporter.getInstance().initSead(context, seadParam, disPermit, listener);
    }

    /**
     * Init the SEAD module
     *
     * @param seadParam init parameter
     * @param disPermit init flag
     * @param configJson config json
     * @param isSupportHiAd init flag
     * @param listener callback for the init result
     */
    @Deprecated
    public synchronized void initSEAD(String seadParam, boolean disPermit, String configJson, boolean isSupportHiAd,
                                      SdkInitResultListener listener) {
        AdReporter.getInstance().initSead(context, seadParam, disPermit, configJson, isSupportHiAd, listener);
    }

    /**
     * Get the list of visited public accounts
     *
     * @param pageSize page size
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<List<PubData>>> getVisitedPubList(final int pageSize) {
        ResultFuture<HbmResult<List<PubData>>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createVisitedListReq(context, pageSize), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the list of visited public accounts
     *
     * @param pageSize page size
     * @param listener callback for the result
     */
    public void getVisitedPubList(final int pageSize, IHbmListener<List<PubData>> listener) {
        relation(RelationReq.createVisitedListReq(context, pageSize), listener, null);
    }

    /**
     * Get the list of followed public accounts
     *
     * @param pageSize page size
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<List<PubData>>> queryFollowedPubList(final int pageSize) {
        ResultFuture<HbmResult<List<PubData>>> resultFuture = new ResultFuture<>();
        relation(RelationReq.createFollowedListReq(context, pageSize), null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the list of followed public accounts
     *
     * @param pageSize page size
     * @param listener callback for the result
     */
    public void queryFollowedPubList(final int pageSize, IHbmListener<List<PubData>> listener) {
        relation(RelationReq.createFollowedListReq(context, pageSize), listener, null);
    }

    /**
     * Query the message list
     *
     * @param query query condition
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<SrvMsgCards>> queryMsgList(Query query) {
        ResultFuture<HbmResult<SrvMsgCards>> resultFuture = new ResultFuture<>();
        message(MessageReq.createQueryMsgReq(getInstance().getContext(), query), null, resultFuture);
        return resultFuture;
    }

    /**
     * Query the message list
     *
     * @param query query condition
     * @param listener callback for the result
     */
    public void queryMsgList(Query query, IHbmListener<SrvMsgCards> listener) {
        message(MessageReq.createQueryMsgReq(getInstance().getContext(), query), listener, null);
    }

    /**
     * Query all messages
     *
     * @param query query condition
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<AllMsgInfos>> queryAllMsgList(Query query) {
        ResultFuture<HbmResult<AllMsgInfos>> resultFuture = new ResultFuture<>();
        message(MessageReq.createAllMsgListReq(getInstance().getContext(), query), null, resultFuture);
        return resultFuture;
    }

    /**
     * Query all messages
     *
     * @param query query condition
     * @param listener callback for the result
     */
    public void queryAllMsgList(Query query, IHbmListener<AllMsgInfos> listener) {
        message(MessageReq.createAllMsgListReq(getInstance().getContext(), query), listener, null);
    }

    /**
     * Checks whether the HBM kit is available
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<Boolean>> isHbmAvailable() {
        ResultFuture<HbmResult<Boolean>> resultFuture = new ResultFuture<>();
        isHbmAvailable(null, resultFuture);
        return resultFuture;
    }

    /**
     * Checks whether the HBM kit is available
     *
     * @param listener callback for the result
     */
    public void isHbmAvailable(IHbmListener<Boolean> listener) {
        isHbmAvailable(listener, null);
    }

    /**
     * Get the kit information
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<KitInfo>> getKitInfo() {
        ResultFuture<HbmResult<KitInfo>> resultFuture = new ResultFuture<>();
        getKitInfo(null, resultFuture);
        return resultFuture;
    }

    /**
     * Get the kit information
     *
     * @param listener callback for the result
     */
    public void getKitInfo(IHbmListener<KitInfo> listener) {
        getKitInfo(listener, null);
    }

    /**
     * Get oaid for user
     *
     * @return {@link HbmResult}
     */
    public FutureTask<HbmResult<String>> getOaid() {
        ResultFuture<HbmResult<String>> resultFuture = new ResultFuture<>();
        getOaid(null, resultFuture);
        return resultFuture;
    }

    /**
     * Get oaid for user
     *
     * @param listener callback for the result
     */
    public void getOaid(IHbmListener<String> listener) {
        getOaid(listener, null);
    }

    /**
     * Parses an HBM deep link
     *
     * @param intent the deep link
     * @return {@link HbmIntent}
     */
    public HbmIntent parseHbmDeepLink(String intent) {
        return HbmLinkUtils.parse(context, intent);
    }

    /**
     * Log text for a missing exception, so log lines never concatenate a null message.
     */
    private static String getErrorMsg(Exception e) {
        return e != null ? e.getMessage() : "unexpected error";
    }

    /**
     * The shared client gets api level 102. getKitInfo reports the same value as its min api level
     * and logs it here as MIN_API_LEVEL, so these places must change together.
     */
    private static HbmApi2 createHbmClient(Context context,
            BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
            BaseHmsClient.ConnectionCallbacks connectionCallback, HbmCallback kitConnectCallback) {
        HbmApi2 kitClient = new HbmApi2(context, onConnectionFailedListener, connectionCallback,
                kitConnectCallback);
        kitClient.setApiLevel(102);
        kitClient.setKitSdkVersion(10208300);

        HbmLog.i(TAG, "MIN_API_LEVEL:102");
        return kitClient;
    }

    /**
     * Every call site passes exactly one non-null sink: the listener for callback overloads, the
     * future for FutureTask overloads.
     */
    private static <T> void callError(Exception e, IHbmListener<T> listener, ResultFuture<HbmResult<T>> resultFuture) {
        HbmSdkUtil.callError(e, listener, resultFuture);
    }

    private static <T> void callResult(HbmResult<T> result, IHbmListener<T> listener,
                                       ResultFuture<HbmResult<T>> resultFuture) {
        HbmSdkUtil.callResult(result, listener, resultFuture);
    }

    /**
     * "agreement_state" yields a Boolean, "agreement_state_v2" yields an AgreementState parsed
     * from the response state, and "agreement_enable" succeeds with no result. The unchecked casts
     * rely on each public wrapper declaring the matching T.
     */
    private <T> void agreement(AgreementReq req, IHbmListener<T> listener, ResultFuture<HbmResult<T>> resultFuture) {
        if (req.getType() == "agreement_enable") {
            HbmLog.i(TAG, "Enable agreement " + getContext().getPackageName());
        }

        getHbmClient().requestAgreement(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<T> result = HbmResult.create(HbmCode.success());
                if ("agreement_state".equals(req.getType())) {
                    // Boolean.parseBoolean is true only for "true" in any letter case. Null, empty
                    // or any other content reads as false.
                    result.setResult((T) Boolean.valueOf(
                            Boolean.parseBoolean(task.getResult().getResponse().getContent())));
                } else if ("agreement_state_v2".equals(req.getType())) {
                    result.setResult((T) JsonUtils.parseObject(task.getResult().getResponse().getState(),
                            AgreementState.class));
                }

                if (req.getType() == "agreement_enable") {
                    HbmLog.i(TAG, "Enable agreement success" + getContext().getPackageName());
                }
                callResult(result, listener, resultFuture);
            } else {
                callError(task.getException(), listener, resultFuture);
                if (req.getType() == "agreement_enable") {
                    HbmLog.e(TAG, "Enable agreement fail " + getContext().getPackageName());
                    HbmLog.d(TAG,
                            "Enable agreement fail " + getContext().getPackageName() + ",error:" +
                                    getErrorMsg(task.getException()));
                }
            }
            return null;
        });
    }

    /**
     * Only "channel_state" carries a Boolean. It is parsed the same way as the agreement state, so
     * anything other than "true" reads as false. Enabling succeeds with no result.
     */
    private <T> void channel(final ChannelReq req, IHbmListener<T> listener, ResultFuture<HbmResult<T>> resultFuture) {
        if (req.getType() == "channel_enable") {
            HbmLog.i(TAG, "Enable channel " + getContext().getPackageName());
        }

        getHbmClient().requestChannel(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<T> result = HbmResult.create(HbmCode.success());
                if ("channel_state".equals(req.getType())) {
                    result.setResult((T) Boolean.valueOf(
                            Boolean.parseBoolean(task.getResult().getResponse().getContent())));
                }

                if (req.getType() == "channel_enable") {
                    HbmLog.i(TAG, "Enable channel success" + getContext().getPackageName());
                }
                callResult(result, listener, resultFuture);
            } else {
                if (req.getType() == "channel_enable") {
                    HbmLog.e(TAG, "Enable channel " + getContext().getPackageName() + " error");
                    HbmLog.d(TAG,
                            "Enable channel " + getContext().getPackageName() + ",error:" +
                                    getErrorMsg(task.getException()));
                }
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * The response content is parsed as a PubInfo JSON object and passed on as the result.
     */
    private void getPubInfo(final String pubId, IHbmListener<PubInfo> listener,
                            ResultFuture<HbmResult<PubInfo>> resultFuture) {
        HbmLog.i(TAG, "getPubInfo.");
        PubInfoReq req = PubInfoReq.createPubInfoReq(context, pubId);
        getHbmClient().requestPubInfo(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmLog.i(TAG, "getPubInfo: success");
                PubInfo result = JsonUtils.parseObject(task.getResult().getResponse().getContent(), PubInfo.class);
                callResult(HbmResult.create(HbmCode.success(), result), listener, resultFuture);
            } else {
                HbmLog.i(TAG, "getPubInfo: fail");
                HbmLog.d(TAG, "getPubInfo fail: " + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * Uses the pub-info request path. The raw response content is returned unparsed as the value.
     */
    private void getOaid(IHbmListener<String> listener, ResultFuture<HbmResult<String>> resultFuture) {
        HbmLog.i(TAG, "getOaid.");
        PubInfoReq req = PubInfoReq.createOaidReq(context);
        getHbmClient().requestPubInfo(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmLog.i(TAG, "getOaid: success");
                String result = task.getResult().getResponse().getContent();
                callResult(HbmResult.create(HbmCode.success(), result), listener, resultFuture);
            } else {
                HbmLog.i(TAG, "getOaid: fail");
                HbmLog.d(TAG, "getOaid fail: " + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * A null or empty parsed list yields a successful empty list, so callers never receive null
     * here.
     */
    private void feedbackMsg(final int messageType, final int msgFeedType, final ArrayList<String> messageIds,
                             IHbmListener<ArrayList<String>> listener, ResultFuture<HbmResult<ArrayList<String>>> resultFuture) {
        MessageReq req = MessageReq.createFeedbackMsgReq(context, messageType, msgFeedType, messageIds);
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                MessageRsp rsp = task.getResult().getResponse();
                ArrayList<String> resultList = new ArrayList<>();
                List<String> list = JsonUtils.parseList(rsp.getContent(), String.class);
                if (list != null && !list.isEmpty()) {
                    resultList.addAll(list);
                }
                callResult(HbmResult.create(HbmCode.success(), resultList), listener, resultFuture);
            } else {
                HbmLog.i(TAG, "feedbackMsg: fail");
                HbmLog.d(TAG, "feedbackMsg fail: " + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * The success code is built as HbmCode.create(0, 0) rather than HbmCode.success(), the same
     * way as startHbmActivity and both triggerRegionReport helpers.
     */
    private void feedBackMsgSwitch(final int messageType, final int switchType, IHbmListener<Void> listener,
                                   ResultFuture<HbmResult<Void>> resultFuture) {
        MessageReq req = MessageReq.createMsgSwitchReportReq(context, messageType, switchType);
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<Void> result = HbmResult.create();
                result.setCode(HbmCode.create(0, 0));
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.i(TAG, "feedBackMsgSwitch: fail");
                HbmLog.d(TAG, "feedBackMsgSwitch fail: " + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * Returns a non-null list even when the kit content is empty or unparseable. An empty list is
     * logged as an error but still reported as success.
     */
    private void setMsgRead(IHbmListener<ArrayList<String>> listener, ResultFuture<HbmResult<ArrayList<String>>> msgReadStatus,
                            final ArrayList<String> messageIds) {
        MessageReq req = MessageReq.createSetMsgRead(context, messageIds);
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                MessageRsp rsp = task.getResult().getResponse();
                ArrayList<String> resultList = new ArrayList<>();
                List<String> list = JsonUtils.parseList(rsp.getContent(), String.class);
                if (list != null && !list.isEmpty()) {
                    resultList.addAll(list);
                } else {
                    HbmLog.e(TAG, "setMsgRead rsp error");
                }
                callResult(HbmResult.create(HbmCode.success(), resultList), listener, msgReadStatus);
            } else {
                callError(task.getException(), listener, msgReadStatus);
            }
            return null;
        });
    }

    private <T> void relation(RelationReq req, IHbmListener<T> listener, ResultFuture<HbmResult<T>> resultFuture) {
        relation(req, null, listener, resultFuture);
    }

    /**
     * The payload depends on the request type. The follow and visited lists carry List<PubData>, a
     * batch update carries List<BatchUpdateRspItem>, and the marketing follow carries
     * RewardResultRsp. Every other type succeeds with no result set, and each cast relies on the
     * caller's T matching that type.
     */
    private <T> void relation(RelationReq req, Activity activity, IHbmListener<T> listener,
                              ResultFuture<HbmResult<T>> resultFuture) {
        HbmLog.i(TAG, "Start relation type " + req.getType() + ":" + getContext().getPackageName());

        getHbmClient().requestRelation(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<T> result = HbmResult.create(HbmCode.success());
                if ("relation_followed_list".equals(req.getType()) ||
                        "relation_visited_pub_list".equals(req.getType())) {
                    List<PubData> pubDataList =
                            JsonUtils.parseList(task.getResult().getResponse().getContent(), PubData.class);
                    result.setResult((T) pubDataList);
                }

                if ("relation_batch_update".equals(req.getType())) {
                    List<BatchUpdateRspItem> updateRspItems =
                            JsonUtils.parseList(task.getResult().getResponse().getContent(), BatchUpdateRspItem.class);
                    result.setResult((T) updateRspItems);
                }

                // The jump starts only after the follow succeeded, using the activity passed to
                // followPubEx, which may have finished by then. The jump's own outcome is
                // discarded: the caller's result reflects only the follow.
                if ("relation_modify_to_jump".equals(req.getType())) {
                    HbmIntent intent = HbmIntent.create(activity, "hbm.intent.action.CHAT_PAGE")
                            .putExtra("pubId", req.getPubId());
                    startHbmActivity(activity, intent);
                }

                if ("relation_modify_to_marketing".equals(req.getType())) {
                    result.setResult((T) JsonUtils.parseObject(task.getResult().getResponse().getContent(),
                            RewardResultRsp.class));
                }
                HbmLog.i(TAG, "Relation type " + req.getType() + " success :" + getContext().getPackageName());
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.e(TAG, "Relation type " + req.getType() + " fail :" + getContext().getPackageName());
                HbmLog.d(TAG,
                        "Relation type " + req.getType() + " fail :" + getContext().getPackageName() +
                                ",error:" + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * Only the listed message types carry a parsed payload. Click, hide, trigger and other types
     * succeed with no result set. The cast to T depends on each public wrapper declaring the
     * matching type, for example SrvMsgCards for the query list.
     */
    private <T> void message(MessageReq req, IHbmListener<T> listener, ResultFuture<HbmResult<T>> resultFuture) {
        HbmLog.i(TAG, "Start message type " + req.getType() + ":" + getContext().getPackageName());
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<T> result = HbmResult.create(HbmCode.success());
                if ("message_srv_list".equals(req.getType())) {
                    SrvMsgCards info =
                            JsonUtils.parseObject(task.getResult().getResponse().getContent(), SrvMsgCards.class);
                    result.setResult((T) info);
                } else if ("message_srv_msg_all_available_list".equals(req.getType())) {
                    List<SrvMsgData> info =
                            JsonUtils.parseList(task.getResult().getResponse().getContent(), SrvMsgData.class);
                    result.setResult((T) info);
                } else if ("message_query_list".equals(req.getType())) {
                    HbmLog.i(TAG, "TYPE_QUERY_MSG_LIST. ");
                    SrvMsgCards info =
                            JsonUtils.parseObject(task.getResult().getResponse().getContent(), SrvMsgCards.class);
                    result.setResult((T) info);
                } else if ("message_unread_msg_list".equals(req.getType())) {
                    HbmLog.i(TAG, "TYPE_UNREAD_MSG_LIST. ");
                    UnReadMsgInfos info =
                            JsonUtils.parseObject(task.getResult().getResponse().getContent(), UnReadMsgInfos.class);
                    result.setResult((T) info);
                } else if ("message_withdrawal_msg_list".equals(req.getType())) {
                    HbmLog.i(TAG, "TYPE_WITHDRAWAL_MSG_LIST. ");
                    WithdrawalMsgInfos info =
                            JsonUtils.parseObject(task.getResult().getResponse().getContent(), WithdrawalMsgInfos.class);
                    result.setResult((T) info);
                } else if ("message_all_msg_list".equals(req.getType())) {
                    HbmLog.i(TAG, "TYPE_QUERY_ALL_MSG_LIST. ");
                    AllMsgInfos info =
                            JsonUtils.parseObject(task.getResult().getResponse().getContent(), AllMsgInfos.class);
                    result.setResult((T) info);
                }
                HbmLog.i(TAG, "Message type success " + req.getType() + ":" + getContext().getPackageName());
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.e(TAG, "Message type " + req.getType() + " fail:" + getContext().getPackageName());
                HbmLog.d(TAG, "Message type " + req.getType() + " fail:" + getErrorMsg(task.getException()) +
                        ":" + getContext().getPackageName());
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * isDestroyed is available from API level 17 onward.
     */
    private boolean checkActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The returned Intent is started before the caller is told of success. A failed request starts
     * nothing and reports the exception.
     */
    private void startHbmActivity(Activity activity, HbmIntent intent, IHbmListener<Void> listener,
                                  ResultFuture<HbmResult<Void>> resultFuture) {
        HbmLog.i(TAG, "Start hbm activity:" + intent.getAction());
        getHbmClient().requestHbmIntent(intent).continueWith(task -> {
            if (task.isSuccessful()) {
                activity.startActivity(task.getResult().getParcelable());
            }

            if (task.isSuccessful()) {
                HbmLog.i(TAG, "Start hbm activity success:" + intent.getAction());
                HbmResult<Void> result = HbmResult.create();
                result.setCode(HbmCode.create(0, 0));
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.e(TAG, "Start hbm activity " + intent.getAction() + " error");
                HbmLog.d(TAG, "Start hbm activity " + intent.getAction() +
                        " error:" + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    private void triggerRegionReport(final String cityId, final String areaId,
                                     IHbmListener<Void> listener, ResultFuture<HbmResult<Void>> resultFuture) {
        MessageReq req = MessageReq.createTriggerGeoFencingReq(context, cityId, areaId);
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<Void> result = HbmResult.create();
                result.setCode(HbmCode.create(0, 0));
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.i(TAG, "triggerRegionReport: fail");
                HbmLog.d(TAG, "triggerRegionReport fail: " + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    private void triggerRegionReport(List<GeoFenceInfo> geoFences, IHbmListener<Integer> listener,
                                     ResultFuture<HbmResult<Integer>> resultFuture) {
        // The list is copied into an ArrayList before it goes into the request. A null list throws
        // NullPointerException from the ArrayList constructor before any request is sent.
        final ArrayList<GeoFenceInfo> arrayList = new ArrayList<>(geoFences);
        final MessageReq reportReq = MessageReq.createReportGeoFencingReq(context, arrayList);
        getHbmClient().requestMessage(reportReq).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<Integer> result = HbmResult.create();
                result.setCode(HbmCode.create(0, 0));
                // A successful geo-fence report always yields 0. Nothing from the kit response is
                // read.
                result.setResult(0);
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.i(TAG, "triggerRegionReport: fail");
                HbmLog.d(TAG, "triggerRegionReport fail: " + getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * The arguments are ignored. Every call reports success with a null AdContentInfos,
     * synchronously and without a kit request.
     */
    @Deprecated
    private void getAdContentAndPutSwitch(List<String> adSlotId, int adNum, HashMap<String, String> reqOptions,
                                          PersonalizedInfo personalInfo, IHbmListener<AdContentInfos> listener,
                                          ResultFuture<HbmResult<AdContentInfos>> resultFuture) {
        HbmLog.d(TAG, "getAdContentAndPutSwitch:  ");
        callResult(HbmResult.create(HbmCode.success(), null), listener, resultFuture);
    }

    /**
     * Like getAdContentAndPutSwitch, this reports success with a null result at once and ignores
     * every argument.
     */
    private void getAdContent(List<String> adSlotId, String adType, String adSlotInfo, int adNum,
                              IHbmListener<AdContentInfos> listener, ResultFuture<HbmResult<AdContentInfos>> resultFuture) {
        HbmLog.i(TAG, "getAdContent.");
        callResult(HbmResult.create(HbmCode.success(), null), listener, resultFuture);
    }

    /**
     * Never reports an error. The result is false when HMS Core is missing or fails the version
     * check, and no kit request is sent in that case. Otherwise it is whether the base kit init
     * request succeeded, so any kit failure is folded into false.
     */
    private void isHbmAvailable(IHbmListener<Boolean> listener, ResultFuture<HbmResult<Boolean>> resultFuture) {
        if (!isHmsCoreVersionSupport(context)) {
            callResult(HbmResult.create(HbmCode.success(), false), listener, resultFuture);
            return;
        }

        getHbmClient().requestBaseKitAlt(BaseKitRequest.createInitReq(context)).continueWith(task -> {
            callResult(HbmResult.create(HbmCode.success(), task.isSuccessful()), listener, resultFuture);
            return null;
        });
    }

    /**
     * A NOT_INSTALLED package state returns false without a version check. Any other state passes
     * only when hmsVerHigherThan accepts HMS_CORE_VERSION.
     */
    private boolean isHmsCoreVersionSupport(Context ctx) {
        HMSPackageManager manager = HMSPackageManager.getInstance(ctx);
        PackageManagerHelper.PackageStates pkgStates = manager.getHMSPackageStates();
        if (PackageManagerHelper.PackageStates.NOT_INSTALLED.equals(pkgStates)) {
            return false;
        }

        if (manager.hmsVerHigherThan(HbmSdkService.HMS_CORE_VERSION)) {
            return true;
        }

        return false;
    }

    /**
     * Returns success with a null KitInfo, without calling the kit, when the HMS Core check fails.
     * Callers must treat a null result as "not available" rather than as an error.
     */
    private void getKitInfo(IHbmListener<KitInfo> listener, ResultFuture<HbmResult<KitInfo>> resultFuture) {
        if (!isHmsCoreVersionSupport(context)) {
            callResult(HbmResult.create(HbmCode.success(), null), listener, resultFuture);
            return;
        }

        getHbmClient().requestKitInfo(KitInfoReq.create(context)).continueWith(task -> {
            if (task.isSuccessful()) {
                KitInfo kit = new KitInfo();
                KitInfoRsp rsp = task.getResult().getResponse();
                kit.setKitApiLevel(rsp.getKitApiLevel());
                // 115 matches the api level that upgrade gives its own client, and 102 matches
                // createHbmClient. Both values are fixed here rather than read from the kit
                // response.
                kit.setSdkApiLevel(115);
                kit.setMinApiLevel(102);
                kit.setKitVersion(rsp.getKitVersion());
                callResult(HbmResult.create(HbmCode.success(), kit), listener, resultFuture);
            } else {
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * A content that is not a decimal integer becomes a count of 0, still reported as success. For
     * example, "12" gives 12, while "", "abc" or null all give 0. Integer.parseInt throws
     * NumberFormatException for each of these, and that is caught here.
     */
    private void getUnReadMsg(IHbmListener<Integer> listener, ResultFuture<HbmResult<Integer>> resultFuture) {
        MessageReq req = MessageReq.createUnReadMsgReq(context);
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                MessageRsp rsp = task.getResult().getResponse();

                int resultCode;
                try {
                    resultCode = Integer.parseInt(rsp.getContent());
                } catch (NumberFormatException e) {
                    resultCode = 0;
                    HbmLog.e(TAG, "getUnReadMsg rsp error");
                }
                callResult(HbmResult.create(HbmCode.success(), resultCode), listener, resultFuture);
            } else {
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * Uses the same parsing as getUnReadMsg, so unparseable content yields a successful count of
     * 0. Only the request differs, built from limitCount.
     */
    private void getUnReadMsgByCondition(IHbmListener<Integer> listener, ResultFuture<HbmResult<Integer>> resultFuture,
                                         boolean limitCount) {
        MessageReq req = MessageReq.createUnReadMsgReqByCondition(context, limitCount);
        getHbmClient().requestMessage(req).continueWith(task -> {
            if (task.isSuccessful()) {
                MessageRsp rsp = task.getResult().getResponse();
                int resultCode;
                try {
                    resultCode = Integer.parseInt(rsp.getContent());
                } catch (NumberFormatException e) {
                    resultCode = 0;
                    HbmLog.e(TAG, "getUnReadMsg rsp error");
                }
                callResult(HbmResult.create(HbmCode.success(), resultCode), listener, resultFuture);
            } else {
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * Only the three listed switch types carry a Boolean from isSwitchStatus. Any other switch
     * request succeeds with no result set.
     */
    private <T> void updateAndGetPersonSwitch(SwitchReq switchReq, IHbmListener<T> listener,
                                              ResultFuture<HbmResult<T>> resultFuture) {
        getHbmClient().requestSwitch(switchReq).continueWith(task -> {
            if (task.isSuccessful()) {
                HbmResult<T> result = HbmResult.create(HbmCode.success());
                if ("personalize_switch".equals(switchReq.getType())) {
                    result.setResult((T) Boolean.valueOf(task.getResult().getResponse().isSwitchStatus()));
                }

                if ("get_personalize_switch".equals(switchReq.getType())) {
                    result.setResult((T) Boolean.valueOf(task.getResult().getResponse().isSwitchStatus()));
                }

                if ("get_third_switch".equals(switchReq.getType())) {
                    result.setResult((T) Boolean.valueOf(task.getResult().getResponse().isSwitchStatus()));
                }
                callResult(result, listener, resultFuture);
            } else {
                HbmLog.e(TAG, "updateAndGetPersonSwitch by " + getContext().getPackageName() + " error");
                HbmLog.d(TAG,
                        "updateAndGetPersonSwitch by " + getContext().getPackageName() + ",error:" +
                                getErrorMsg(task.getException()));
                callError(task.getException(), listener, resultFuture);
            }
            return null;
        });
    }

    /**
     * The fail notify is queued before the attempt, then connectToKit decides whether a request is
     * actually sent.
     */
    private void tryConnectToKit() {
        synchronized (this) {
            NotifyManager.getInstance().tryAddFailNotify();
            connectToKit();
        }
    }

    /**
     * Sends at most one connect request at a time. It does nothing when there is no client, when a
     * connection already succeeded, or while one is in flight. Every failure leaves
     * connectKitSuccess false, so the next kit-connected callback or suspension sends a fresh
     * request.
     */
    private void connectToKit() {
        if (hbmClient == null || connectKitSuccess || connectingToKit) {
            return;
        }
        connectingToKit = true;

        HbmLog.i(TAG, "Connect to kit");
        // The kit exception text goes into the log only for HbmException. Any other failure is
        // logged as unknown, and the failure is never passed to a listener.
        hbmClient.requestBaseKit(BaseKitRequest.createConnectReq(context)).continueWith(task -> {
            String message = "";
            boolean success = task.isSuccessful();
            // connectingToKit is cleared before the outcome is recorded. A later connectToKit call
            // is then blocked only by connectKitSuccess, which becomes true on success and stays
            // false on failure.
            connectingToKit = false;
            if (success) {
                message = "Connect success";
                connectKitSuccess = true;
            } else {
                connectKitSuccess = false;
                Throwable throwable = task.getException();
                if (throwable instanceof HbmException) {
                    HbmException ex = (HbmException) throwable;
                    message = "Connect error:" + ex.getMessage();
                } else {
                    message = "Connect error unknown";
                }
            }
            HbmLog.i(TAG, message);
            return null;
        });
    }

    /**
     * Context wrapper that reports an empty package name, used when no application context is available.
     */
    public static class BlankPackageContext extends ContextWrapper {
        public BlankPackageContext(Context base) {
            super(base);
        }

        @Override
        public String getPackageName() {
            return "";
        }
    }

    /**
     * Receives the result of the SEAD init calls, which AdReporter completes.
     */
    public interface SdkInitResultListener {
        void initResult(int errorCode, String errorMessage);
    }
}
