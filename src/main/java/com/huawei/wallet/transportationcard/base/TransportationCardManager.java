/*
 * Acts as one shared implementation of the transportation card API. Most methods pass their
 * arguments straight to a helper, manager or activity and return its result, so the class holds
 * little logic of its own. The main exceptions are these. Ride-code loading picks one stored ride
 * code and turns it into a single card-list entry. The recharge and main-screen jumps build
 * intents limited to this package. The stop-service checks query a notice text, then either
 * continue the promo-card flow or show that text in a dialog. Shared state is only the lazily
 * created singleton and two volatile flags written through their setters.
 */
package com.huawei.wallet.transportationcard.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.lifecycle.swipeservice.SwipeNotificationService;
import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.hci.HciResultWidgetBean;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.ApduCommandList;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardinfo.callback.AddSwipeGiftCardListener;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoCardDeleteListener;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.clean.CleanCardManager;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardSwipeNotificationUtil;
import com.huawei.nfc.carrera.ui.bus.util.CityChangedUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.ServiceCardAnalysis;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.protocol.TransportationRideCodeManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.agreement.QueryLicenseCallback;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.opencard.guide.QueryServiceCardCallback;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.servicecard.TransportationServiceCardManager;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.adapter.factory.CardPackageVHFactory;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.presenter.AutoRechargeManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CustomPopWindow;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DynamicEncryptionManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransCardFaceForHapManager;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.transportationcard.function.locationkit.MetroLineRecognition;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.nol.utils.NolCardSwipeManager;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.RechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitchSpReminder;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.EntrustRechargeDetailActivity;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.transportationcard.function.record.RecordsOperator;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.transportationcard.function.reporthci.SwipeRechargeHianalyticsUtil;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.transportationcard.function.smartassistant.TransportSmartAssistantUtil;
import com.huawei.wallet.transportationcard.function.swipedone.TransportSwipeDoneHandler;
import com.huawei.wallet.transportationcard.function.transamount.replenish.TransAmountReplenishManager;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JumpActivityUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Callers are expected to get the object through getInstance, so they all share one instance and
 * the same two flags.
 */
public class TransportationCardManager implements TransportationCardManagerApi {
    public static final String TAG = "TransportationCardManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     * Without it, another thread could see a non-null reference before the constructor has
     * finished.
     */
    public static volatile TransportationCardManager instance = null;

    /**
     * Monitor taken only by getInstance while it creates the instance.
     */
    public static final Object LOCK = new Object();

    /** Cleared on devices whose cards must not refresh on their own (CardAddListener). */
    public volatile boolean cardAutoRefresh = true;

    /** Set when the quick-pay card screen opens on a device that needs the compatible flow. */
    public volatile boolean quickPayCompat = false;

    public static TransportationCardManager getInstance() {
        // The first null check avoids taking the lock on every call once the instance exists.
        if (instance == null) {
            synchronized (LOCK) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance. Only the first to enter assigns it.
                if (instance == null) {
                    instance = new TransportationCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the volatile field, so readers on other threads see the new value without extra
     * locking.
     */
    public void setCardAutoRefresh(boolean isAutoRefresh) {
        this.cardAutoRefresh = isAutoRefresh;
    }

    public void setQuickPayCompat(boolean isCompat) {
        this.quickPayCompat = isCompat;
    }

    /**
     * Type 0 stores the time as the primary swipe time and type 1 as the secondary. Any other type
     * is logged and nothing is stored. For example, type 2 changes neither time.
     */
    @Override
    public void setSwipeCardTime(int type, long time) {
        LogC.print(TAG, "setSwipeCardTime type " + type, false);
        switch (type) {
            case 0:
                BusCardSwipeNotificationUtil.setPrimarySwipeTime(time);
                break;
            case 1:
                BusCardSwipeNotificationUtil.setSecondarySwipeTime(time);
                break;
            default:
                break;
        }
    }

    @Override
    public List<CardListItem> loadRideCodeCards(Context context) {
        // A null context yields an empty list before any cache or module work is done.
        if (context == null) {
            return new ArrayList<>(0);
        }
        // When no support flag is cached yet, false is stored as the cached value before ride
        // codes are loaded.
        if (!RideCodeSupportUtil.hasSupportCache(context)) {
            RideCodeSupportUtil.setSupportCache(context, false);
        }
        // Whether the DFBusiness feature module is installed picks the data source. If it is
        // installed and the router returns an API, ride codes are first initialised through that
        // API and later read from it. Otherwise the database operator is read.
        boolean traffic = BundleDFManager.getInstance().isInstalled("DFBusiness");
        TransportationRideCodeManagerApi rideCodeManagerApi = Router.getRideCodeManagerApi(context);
        if (traffic && rideCodeManagerApi != null) {
            rideCodeManagerApi.initQRCodes(context);
        }
        // Restricted mode still runs the initialisation above but returns no ride-code entries.
        if (CommonUtil.isRestrictedMode()) {
            return new ArrayList<>(0);
        } else {
            return loadRideQRCodeFromDB(context, traffic, rideCodeManagerApi);
        }
    }

    /**
     * isOpen picks the source: true together with a non-null API merges local and other-device
     * codes, and anything else reads the local ride-code table. The result is either an empty list
     * or exactly one entry.
     */
    public final List<CardListItem> loadRideQRCodeFromDB(Context context, boolean isOpen,
            TransportationRideCodeManagerApi rideCodeManagerApi) {
        if (context == null) {
            return new ArrayList<>(0);
        }
        List<RideQRCodeInfo> rideQRCodeInfos;
        if (isOpen && rideCodeManagerApi != null) {
            List<RideQRCodeInfo> localRideCodeInfos = rideCodeManagerApi.getLocalRideCodeData(context);
            // The local codes are copied into a new ArrayList so that the other-device codes can
            // be appended after them. The merged order is local codes first, then other-device
            // codes.
            rideQRCodeInfos = new ArrayList<>(localRideCodeInfos);
            List<RideQRCodeInfo> otherDeviceRideCodeInfos = rideCodeManagerApi.getOtherDeviceRideCodeData(context);
            rideQRCodeInfos.addAll(otherDeviceRideCodeInfos);
        } else {
            RideQRCodeDataOperator rideQRCodeDataOperator = new RideQRCodeDataOperator(context);
            rideQRCodeInfos = rideQRCodeDataOperator.queryRideQRCodes();
        }
        // No stored codes gives an empty list, which also keeps the get(0) calls below from
        // running on an empty list.
        if (ListUtils.isEmpty(rideQRCodeInfos)) {
            return new ArrayList<>(0);
        }
        // The id saved under the key card_id picks which ride code to show. It is compared with
        // each code's issuer id, and an empty string is the default when nothing was saved.
        String lastSelectCardId = NFCPreferences.getInstance(context).getString("card_id", "");
        LogC.info(TAG, "loadRideQRCodeFromDB lastSelectCardId:" + lastSelectCardId);
        RideQRCodeInfo rideQRCodeInfo = null;
        // With a saved id, the first code whose issuer id matches wins and the list order is kept.
        // For example, codes with issuer ids A, B and saved id B give B. A saved id C matches
        // nothing and drops to the fallback, which takes A.
        if (!TextUtils.isEmpty(lastSelectCardId)) {
            for (RideQRCodeInfo codeInfo : rideQRCodeInfos) {
                if (TextUtils.equals(codeInfo.getIssuerId(), lastSelectCardId)) {
                    rideQRCodeInfo = codeInfo;
                    break;
                }
            }
        } else {
            // Without a saved id, the list is sorted in place by RideQRCodeInfo's own compareTo
            // and the first element after sorting is chosen.
            Collections.sort(rideQRCodeInfos);
            rideQRCodeInfo = rideQRCodeInfos.get(0);
        }
        // Fall back to the first ride code when the last selected one is gone
        if (rideQRCodeInfo == null) {
            rideQRCodeInfo = rideQRCodeInfos.get(0);
        }
        // Builds one CardListItem in card group 9 from the chosen code's issuer and reference ids,
        // titled with the localized ride-code string.
        List<CardListItem> cardListItemList = new ArrayList<>();
        CardListItem codeInfo = new CardListItem();
        codeInfo.setCardGroup(9);
        codeInfo.setIssuerId(rideQRCodeInfo.getIssuerId());
        codeInfo.setReferenceId(rideQRCodeInfo.getReferenceId());
        codeInfo.setName(context.getString(R.string.transportation_ridecode_title));
        cardListItemList.add(codeInfo);
        return cardListItemList;
    }

    @Override
    public void jumpToTransportationCardRechargeActivity(Context context, String issuerId, boolean isAuto, String from,
            int gateCode) {
        // A null context only logs and returns; nothing is started.
        if (context == null) {
            LogC.e(TAG, "jumpToTransportationCardRechargeActivity, context is null.");
            return;
        }
        // Issuers that need their own recharge page go there instead of the in-app recharge
        // screen. An Activity context is then finished, and the method returns without building
        // the recharge intent.
        if (IssuerInfoUtils.needJumpToIssuerRecharge(context, issuerId)) {
            JumpActivityUtil.jumpToIssuerRecharge(context, issuerId);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        // Explicit intent limited to this app's package. isFromSwipe is true only when from equals
        // SwipeActivity exactly (a null from gives false), and retry_auto carries isAuto.
        SafeIntent intent = new SafeIntent(new Intent(context, TransportationCardRechargeActivity.class));
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.putExtra("issuerId", issuerId);
        intent.putExtra("isFromSwipe", "SwipeActivity".equals(from));
        intent.putExtra("retry_auto", isAuto);
        // Only an Activity can start another for a result, so with any other kind of context the
        // intent is built but not launched. gateCode comes back as the request code in that
        // Activity's result handling.
        if (context instanceof Activity) {
            SafeStartTransActivityUtil.startActivityForResult((Activity) context, intent, gateCode);
        }
    }

    /**
     * The argument order changes here: the utility takes issuerId before cardNo.
     */
    @Override
    public void queryLicense(Activity activity, String cardNo, String issuerId, QueryLicenseCallback callback) {
        QueryLicenseUtil.queryLicenseForTrans(activity, issuerId, cardNo, callback);
    }

    @Override
    public boolean isIssuerSupported(Context context, String issuerId) {
        return TransportCommonUtil.isIssuerSupported(context, issuerId);
    }

    @Override
    public Optional<NolTrafficTicketInfo> getNolTrafficTicketInfo(Context context, String cardNo) {
        return NolCardSwipeManager.getInstance().getTrafficTicketInfo(context, cardNo);
    }

    @Override
    public Optional<ConsumeHciInfo> getNolConsumeHciInfo(Context context, String cardNo) {
        return NolCardSwipeManager.getInstance().getConsumeHciInfo(context, cardNo);
    }

    @Override
    public void replenishTransAmount(String cardNo) {
        TransAmountReplenishManager.getInstance().replenish(cardNo);
    }

    @Override
    public void removeTransAmountReplenish(String cardNo) {
        TransAmountReplenishManager.getInstance().removeReplenish(cardNo);
    }

    @Override
    public void addTransAmountReplenish(String cardNo) {
        TransAmountReplenishManager.getInstance().addReplenish(cardNo);
    }

    @Override
    public boolean hasTransAmountReplenish(String cardNo) {
        return TransAmountReplenishManager.getInstance().hasReplenish(cardNo);
    }

    @Override
    public boolean isFunctionSupported(Context context, String cardNo) {
        return WearableDeviceUtil.isWearableDeviceModel(context, cardNo);
    }

    /**
     * A new manager is built on each call from the application-wide context, issuer id, version
     * and parameter value. The device id and card number are used only when the H5 URL is
     * produced.
     */
    @Override
    public String getDynamicEncryption(String issuerId, String version, String paramValue, String deviceId,
            String cardNo) {
        DynamicEncryptionManager dynamicEncryptionManager = new DynamicEncryptionManager(BaseCommonContext.getContext(),
                issuerId, version, paramValue);
        return dynamicEncryptionManager.getDynamicUrlForH5(deviceId, cardNo);
    }

    @Override
    public void queryTACardList(Context context, CallBack<List<TACardInfo>> callBack) {
        TransportCommonUtil.queryTACardList(context, callBack);
    }

    /**
     * When recharge is not supported, RechargeUtils is never called, so the handler and
     * rechargeMode have no effect.
     */
    @Override
    public void recharge(Context context, CardListItem cardListItem, Handler handler, int rechargeMode) {
        if (BusCardCommonUtil.isRechargeSupported()) {
            RechargeUtils.recharge(context, cardListItem, handler, rechargeMode);
        }
    }

    @Override
    public String getSwipeRechargeConfig(String issuerId, String feature) {
        return SwipeRechargeUtil.getSwipeRechargeConfig(issuerId, feature);
    }

    /**
     * Unlike the two unlock jumps below, this finishes the calling activity right after starting
     * the repayment target. The target is chosen by issuerId and the repayment type string alone.
     */
    @Override
    public void jumpToRepayment(String payToken, String issuerId, Activity activity) {
        JumpActivityUtil.jumpByType(activity, issuerId, "repayment");
        activity.finish();
    }

    @Override
    public void jumpToOffLineUnlock(String payToken, String issuerId, Activity activity) {
        JumpActivityUtil.jumpByType(activity, issuerId, "offLineUnlock");
    }

    @Override
    public void jumpToOverLimitUnlock(String payToken, String issuerId, Activity activity) {
        JumpActivityUtil.jumpByType(activity, issuerId, "overLimitUnlock");
    }

    /**
     * Reads a removable preference, defaulting to false when the key was never written.
     */
    @Override
    public boolean isSyncAllIssuerExtraDelay(Context context) {
        return TCRemovablePreferences.getInstance(context).getBoolean("sync_all_issuer_extra_delay", false);
    }

    /**
     * The implicit MAIN action is limited to this app's package, so only this app's traffic screen
     * can receive it. The issuer extra is added only for a non-empty issuerId.
     */
    @Override
    public void jumpToTrafficCardMain(Context context, String issuerId) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.wallet.trans.MAIN");
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        if (!TextUtils.isEmpty(issuerId)) {
            intent.putExtra("traffic_card_issuerId", issuerId);
        }
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    @Override
    public void reportCardOperation(Context context, int operationCode, int cardGroup, String issuerId, String cardID,
            String cardNumber) {
        BusCardCommonUtil.reportCardOperation(context, operationCode, cardGroup, issuerId, cardID, cardNumber);
    }

    @Override
    public boolean showSwipeNotification(Context context, ConsumeHciInfo hciInfo, String trackEvent) {
        return BusCardSwipeNotificationUtil.showSwipeNotification(context, hciInfo, trackEvent);
    }

    /**
     * The logic card number of the issuer's card in the TA, or "" when there is none.
     */
    public String getCardNumber(Context context, String issuerId) {
        return BusCardNumUtil.getCardNo(context, issuerId);
    }

    @Override
    public String getIssuerName(Context context, String issuerId) {
        return IssuerInfoUtils.of(context, issuerId).getName();
    }

    @Override
    public void reportServiceCardAnalysis(Context context, String issuerId) {
        ServiceCardAnalysis.recordServiceCardClick(context, issuerId);
    }

    @Override
    public void loadCardFace(String url) {
        CardFaceUtil.loadCardFace(url);
    }

    /**
     * Issuers without station display are filtered out before any RecordsOperator is made, so
     * supplement runs only for supported issuers.
     */
    @Override
    public void supplementHciInfo(ConsumeHciInfo hciInfo) {
        boolean isSupported = StationInfoManager.INSTANCE.isSupportStationShown(hciInfo.getIssuerId());
        if (!isSupported) {
            LogC.info(TAG, "supplementHciInfo, current issuerId does not support");
            return;
        }
        // A new RecordsOperator wraps this hciInfo on each call; supplement works on that
        // instance.
        RecordsOperator recordsOperator = new RecordsOperator(hciInfo);
        recordsOperator.supplement();
    }

    /**
     * Like the other service-card queries below, this fetches the shared service-card manager and
     * forwards the callback unchanged. Results come back through the callback, not a return value.
     */
    @Override
    public void queryServiceCard(Context context, QueryServiceCardCallback callback) {
        TransportationServiceCardManager instance = TransportationServiceCardManager.getInstance();
        instance.queryServiceCard(context, callback);
    }

    @Override
    public void queryServiceCardList(Context context, QueryServiceCardCallback callback) {
        TransportationServiceCardManager instance = TransportationServiceCardManager.getInstance();
        instance.queryServiceCardList(context, callback);
    }

    @Override
    public void queryServiceCardInfo(Context context, QueryServiceCardCallback callback) {
        TransportationServiceCardManager instance = TransportationServiceCardManager.getInstance();
        instance.queryServiceCardInfo(context, callback);
    }

    @Override
    public void queryServiceCardStatus(Context context, QueryServiceCardCallback callback) {
        TransportationServiceCardManager instance = TransportationServiceCardManager.getInstance();
        instance.queryServiceCardStatus(context, callback);
    }

    /**
     * Uses the same action and package as jumpToTrafficCardMain. Instead of an issuer, it adds the
     * extra that asks the main screen to open its service fragment.
     */
    @Override
    public void jumpToServiceFragment(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.wallet.trans.MAIN");
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.putExtra("traffic_card_jump_service_fragment", "jump_service_fragment");
        SafeStartTransActivityUtil.startActivity(context, intent);
    }

    @Override
    public void queryServiceCardData(Context context, QueryServiceCardCallback callback) {
        TransportationServiceCardManager instance = TransportationServiceCardManager.getInstance();
        instance.queryServiceCardData(context, callback);
    }

    @Override
    public void setCleanCardShow(boolean isShow) {
        // Takes the application-wide context from BaseCommonContext rather than a caller's context
        // before updating the show state.
        CleanCardManager instance = CleanCardManager.getInstance(BaseCommonContext.getContext());
        instance.setShowState(isShow);
    }

    @Override
    public void stopSwipeService(String serviceName) {
        // Only a name equal to SwipeNotificationService's fully qualified class name stops
        // anything. Any other name, null included, is ignored.
        if (TextUtils.equals(serviceName, SwipeNotificationService.class.getName())) {
            SwipeNotificationService.stopServiceIfRunning();
        }
    }

    @Override
    public int getNoPrePayCardStatus(String result) {
        return NoPrePayCardUtil.getNoPrePayCardStatus(result);
    }

    @Override
    public void showNoPrePayCreditDialog(Activity context, View view, View otherView, String reSetNoPrePayCardStatus) {
        // The strings come from the application-wide context, while the dialog itself is shown on
        // the given Activity.
        Context context1 = BaseCommonContext.getContext();
        String googleUrl = context1.getString(R.string.transportation_check_support_cards);
        String content = NoPrePayCardUtil.getStatusContent(reSetNoPrePayCardStatus);
        HwDialogUtil.DialogDismiss dialogDismiss = new HwDialogUtil.DialogDismiss();
        // The link text is appended to the status message and also given as the link text, so
        // tapping it runs onCheckSupportCardsClick. The positive button is wired to a
        // DialogDismiss listener.
        HwDialogUtil.showDialogWithParams(context, new HwDialogUtil.DialogParams().setTitle(context1.getString(
                R.string.transportation_credit_title)).setMessage(content + googleUrl).setLinkText(googleUrl).
                setLinkListener((View clickedView) -> onCheckSupportCardsClick(context, clickedView))
                .setPositiveText(context1.getString(R.string.wb_ok)).setPositiveListener(dialogDismiss));
    }

    /**
     * Opens the supported-cards page first, then reports the tapped view to the click
     * instrumentation for analytics.
     */
    @HAInstrumented
    public static void onCheckSupportCardsClick(Activity context, View view) {
        JumpActivityUtil.jumpToSupportCards(context);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void jumpToNoPrePayCard(String result, String issuerId, Activity context) {
        NoPrePayCardUtil.jumpToNoPrePayCard(issuerId, context);
    }

    @Override
    public PopupWindow createPopupWindow(Context context, View anchorView) {
        // The passed view is set as the builder's view; the builder's PopupWindow is returned to
        // the caller for showing.
        return new CustomPopWindow.PopupWindowBuilder(context).setView(anchorView).create().getPopupWindow();
    }

    @Override
    public void jumpToEntrustRechargeDetail(Activity activity, AutoRecharge autoRecharge, int requestCode) {
        // Copies the logical card number, entrust type and card type from the record into extras.
        // requestCode comes back with the detail screen's result.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, EntrustRechargeDetailActivity.class);
        intent.putExtra("logicCardNo", autoRecharge.getLogicCardNo());
        intent.putExtra("entrustType", autoRecharge.getEntrustType());
        intent.putExtra("cardType", autoRecharge.getCardType());
        SafeStartTransActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    @Override
    public boolean hasRideCodeSupportCache(Context context) {
        // A null context counts as having no cached value.
        if (context == null) {
            return false;
        }
        // Despite the local variable's name, this holds the disabled state. A disabled ride code
        // counts as already having an answer, so true is returned without checking the cache.
        boolean isOpen = RideCodeSupportUtil.isRideCodeDisabled(context);
        if (isOpen) {
            return true;
        }
        // With ride codes enabled, the answer is only whether a support value has been stored.
        return RideCodeSupportUtil.hasSupportCache(context);
    }

    /**
     * Order matters. A disabled ride code gives false first. Next a cached value is returned
     * without querying. Only with no cache does querySupport run. For example, enabled with a
     * cached true returns true and makes no query.
     */
    @Override
    public boolean queryRideCodeSupport(Context context) {
        if (context == null) {
            LogC.info(TAG, "queryRideCodeSupport param error");
            return false;
        }
        boolean hasRideCode = RideCodeSupportUtil.isRideCodeDisabled(context);
        if (hasRideCode) {
            return false;
        }
        // The disabled branch inside hasRideCodeSupportCache can no longer trigger here, since
        // disabled already returned above. So this is in effect the plain stored-cache check.
        boolean hasLoadCache = hasRideCodeSupportCache(context);
        if (hasLoadCache) {
            LogC.info(TAG, "queryRideCodeSupport load cache");
            return RideCodeSupportUtil.getSupportCache(context);
        }
        return RideCodeSupportUtil.querySupport(context);
    }

    @Override
    public boolean getRideCodeSupportCache(Context context) {
        return RideCodeSupportUtil.getSupportCache(context);
    }

    @Override
    public void clearRideCode(Context context) {
    }

    @Override
    public void reportSwipeRecharge(Context context, String issuerId, String transDate, String trainNum,
            String stationEn, int errorType) {
        SwipeRechargeHianalyticsUtil.reportSwipeRecharge(context, issuerId, transDate, trainNum, stationEn, errorType);
    }

    @Override
    public boolean handleSmartAssistant(Context context, ConsumeHciInfo consumeHciInfo, String csaLine,
            CardListItem cardListItem) {
        return TransportSmartAssistantUtil.handleSmartAssistant(context, consumeHciInfo, csaLine, cardListItem);
    }

    @Override
    public boolean isSmartAssistantEnabled(Context context, int isWifi) {
        return TransportSmartAssistantUtil.isSmartAssistantEnabled(context, isWifi);
    }

    @Override
    public Map<String, String> getQueryErrorInfo(Context context, int orderType, String issuerId, String cardId) {
        return QueryErrorUtil.getErrorDisplayMap(context, orderType, issuerId, cardId);
    }

    @Override
    public void showNoPrePayPromoDeleteRetentionDialog(Context context, PromoUniCardInfo promoUniCardInfo,
            WalletResultCallBack<Boolean> callBack) {
        // Null context or card info logs and returns without calling callBack, so the caller gets
        // no result at all.
        if (context == null || promoUniCardInfo == null) {
            LogTransUtil.error(TAG, "showNoPrePayPromoDeleteRetentionDialog, promoUniCardInfo or context is null.");
            return;
        }
        TransStopServiceManager stopServiceManager = new TransStopServiceManager();
        // The stop-service notice is looked up by the card's bank issuer id, and its text is
        // handed to postNoPrePayPromoDelete.
        stopServiceManager.queryContentFor16(promoUniCardInfo.getBankIssuerID(),
                (SpannableString result) -> postNoPrePayPromoDelete(context, promoUniCardInfo, callBack, result));
    }

    public static void postNoPrePayPromoDelete(Context context, PromoUniCardInfo promoUniCardInfo,
            WalletResultCallBack<Boolean> callBack, SpannableString result) {
        // Moves the handling to the UI thread, since both outcomes below show a dialog.
        UIUtil.runOnUiThread(() -> handleNoPrePayPromoDelete(result, context, promoUniCardInfo, callBack));
    }

    public static void handleNoPrePayPromoDelete(SpannableString result, Context context,
            PromoUniCardInfo promoUniCardInfo, WalletResultCallBack<Boolean> callBack) {
        // An empty result means the card's service is not stopped
        if (TextUtils.isEmpty(result)) {
            SwipeGiftCardDataManager.showDeleteRetentionDialog(context, promoUniCardInfo, callBack);
        } else {
            // A non-empty notice reports true to the callback. The notice is then shown in place
            // of the retention dialog, which is never opened in this branch.
            if (callBack != null) {
                LogTransUtil.info(TAG, "showNoPrePayPromoDeleteRetentionDialog, open card stop service.");
                callBack.onResult(true);
            }
            HwDialogUtil.showSpannableNoticeDialog(context, result);
        }
    }

    @Override
    public void queryPromoUniCardInfo(String issuerId, WalletResultCallBack<PromoUniCardInfo> callBack) {
        SwipeGiftCardDataManager.queryPromoUniCardInfo(issuerId, callBack);
    }

    @Override
    public void addSwipeGiftCard(Activity activity, PromoUniCardInfo promoUniCardInfo,
            AddSwipeGiftCardListener listener) {
        // Null card info or activity logs and returns, so the listener hears nothing and no card
        // is added.
        if (promoUniCardInfo == null || activity == null) {
            LogTransUtil.error(TAG, "addSwipeGiftCard, promoUniCardInfo or activity is null.");
            return;
        }
        TransStopServiceManager stopServiceManager = new TransStopServiceManager();
        // Same two-step pattern as the promo deletion: query the notice by bank issuer id, then
        // handle it on the UI thread through postAddSwipeGiftCard.
        stopServiceManager.queryContentFor16(promoUniCardInfo.getBankIssuerID(),
                (SpannableString result) -> postAddSwipeGiftCard(promoUniCardInfo, activity, listener, result));
    }

    @Override
    public PromoUniCardInfo getPromoUniCardInfo(Context context, GiftCardListItem swipeGiftCardListItem) {
        return SwipeGiftCardDataManager.getPromoUniCardInfo(context, swipeGiftCardListItem);
    }

    @Override
    public boolean isSupportStationShown(String cardNo) {
        return StationInfoManager.INSTANCE.isSupportStationShown(cardNo);
    }

    @Override
    public String getMultiLangText(Context context, String cardNo) {
        return MultiLangOperate.getInstance(context).getText(cardNo);
    }

    @Override
    public void getCardFaceForHap(Context context, String cardId, String cardNo,
            @NonNull WalletResultCallBack<String> callBack) {
        TransCardFaceForHapManager cardFaceForHap = new TransCardFaceForHapManager(context);
        cardFaceForHap.queryJumpWithUrlFromConfig(cardId, cardNo, callBack);
    }

    @Override
    public void showSwipeRechargeSwitchReminder(Activity context, String cardNo, String issuer,
                  CallBack<Boolean> rechargeCallback) {
        // The activity is held only through a WeakReference, and the reminder object is built and
        // asked to show its re-sign dialog in one step.
        new SwipeRechargeSwitchSpReminder(new WeakReference<>(context), cardNo, issuer,
                1, rechargeCallback).showReSignDialog();
    }

    @Override
    public void queryStopService(Context context, String cardId, WalletResultCallBack<Boolean> walletResultCallback) {
        TransStopServiceManager stopServiceManager = new TransStopServiceManager();
        // Here the notice is queried with cardId as given, not with a bank issuer id taken from
        // card info.
        stopServiceManager.queryContentFor16(cardId,
                (SpannableString result) -> handleStopServiceResult(walletResultCallback, context, result));
    }

    public static void handleStopServiceResult(WalletResultCallBack<Boolean> walletResultCallback, Context context,
            SpannableString result) {
        // Unlike the promo handlers, the callback runs on whatever thread delivered the query
        // result, and only the dialog is posted to the UI thread. Empty text reports false with no
        // dialog. Non-empty text reports true and then shows the notice.
        if (TextUtils.isEmpty(result)) {
            if (walletResultCallback != null) {
                walletResultCallback.onResult(false);
            }
        } else {
            if (walletResultCallback != null) {
                walletResultCallback.onResult(true);
            }
            UIUtil.runOnUiThread(() -> showStopServiceDialog(context, result));
        }
    }

    public static void showStopServiceDialog(Context context, SpannableString result) {
        HwDialogUtil.showSpannableNoticeDialog(context, result);
    }

    public static void postAddSwipeGiftCard(PromoUniCardInfo promoUniCardInfo, Activity activity,
            AddSwipeGiftCardListener listener, SpannableString result) {
        UIUtil.runOnUiThread(() -> handleAddSwipeGiftCard(result, promoUniCardInfo, activity, listener));
    }

    public static void handleAddSwipeGiftCard(SpannableString result, PromoUniCardInfo promoUniCardInfo,
            Activity activity, AddSwipeGiftCardListener listener) {
        // Empty notice text goes on to add the gift card.
        if (TextUtils.isEmpty(result)) {
            SwipeGiftCardDataManager.addSwipeGiftCard(promoUniCardInfo, activity, listener);
        } else {
            // Otherwise the listener is told through onStopService and the notice is shown. The
            // card is not added in this branch.
            LogTransUtil.info(TAG, "addSwipeGiftCard, open card stop service.");
            if (listener != null) {
                listener.onStopService();
            }
            HwDialogUtil.showSpannableNoticeDialog(activity, result);
        }
    }

    @Override
    public AppletCardResult<ApduCommandList> queryApduCommandList(Context context, String aid, String issuerId) {
        // A new applet info API is created from the context on each call. Its result wrapper is
        // returned unchanged.
        return AppletInfoApiFactory.createAppletInfoApi(context).queryApduCommandList(aid, issuerId);
    }

    @Override
    public QueryTransFuncConfigResponse queryTransFuncConfig(QueryTransFuncConfigRequest request, Context context) {
        // Sends the request through the server service for this context and returns its response
        // object directly.
        return ServerServiceFactory.getServerService(context).queryTransFuncConfig(request);
    }

    @Override
    public Map<String, SupportedTrafficCardListItem> querySupportedTrafficCardList(Context context) {
        // A new task is built on each call, and its map of all supported cards is returned to the
        // caller.
        QuerySupportedTrafficCardListTask testTask = new QuerySupportedTrafficCardListTask(context);
        return testTask.getAllSupportedCards();
    }

    @Override
    public boolean isSwipeRechargeSwitchOn(Context context, String payToken) {
        // A missing switch counts as off. Otherwise the switch's own stored value for this context
        // decides.
        BaseSwitch baseSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(context, payToken);
        return baseSwitch != null && baseSwitch.getSwitchValue(context);
    }

    @Override
    public boolean isAutoRechargeOpened(Context context, String issuerId) {
        return AutoRechargeUtil.isAutoRechargeOpened(context, "2", issuerId);
    }

    @Override
    public void saveAutoRecharge(Context context, String cardNo, String rideCodeAid) {
        AutoRechargeUtil.saveAutoRecharge(context, cardNo, rideCodeAid);
    }

    @Override
    public void handleServiceCardParams(Context context, HashMap<String, String> params) {
        ServiceCardUtil.handleClick(context, params);
    }

    @Override
    public RecyclerView.ViewHolder createCardViewHolder(Context context, int viewType, ViewGroup parent) {
        // Inflates with the parent's context and attachToRoot false, because the RecyclerView
        // attaches item views itself. Attaching here would add the view to the parent twice.
        View cardView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card_package_card, parent, false);
        // Binds the inflated view for data binding, and ElderViewAdapter adjusts it before the
        // factory picks a holder type by viewType.
        ItemCardPackageCardBinding binding = (ItemCardPackageCardBinding) DataBindingUtil.bind(cardView);
        ElderViewAdapter.adaptView(cardView);
        return new CardPackageVHFactory().createViewHolder(context, viewType, binding, parent);
    }

    @Override
    public void recognizeMetroLine(Context context, String cardNo, String issuerId) {
        MetroLineRecognition.launchRecognitionAsync(context, cardNo, issuerId);
    }

    @Override
    public String formatCardNum(Context context, String cardNo, int type) {
        return BusCardNumUtil.getCardNumber(context, cardNo, type);
    }

    @Override
    public TACardInfo getTACardInfo(Context context, String paramIssuerId) {
        return CityChangedUtil.getTACardInfo(context, paramIssuerId);
    }

    @Override
    public List<AutoRecharge> getAutoRechargeList(Context context) {
        return EntrustRechargeUtils.getAutoRechargeList(context);
    }

    @Override
    public void handleSwipeDone(Context context, String issuerId, ConsumeHciInfo hciInfo, HciResultWidgetBean bean) {
        TransportSwipeDoneHandler.handleSwipeDone(context, issuerId, hciInfo, bean);
    }

    @Override
    public void syncAutoRecharge(List<String> cardNoList) {
        // A new AutoRechargeManager is made on each call, and the card number list is passed
        // through along with a null second argument.
        new AutoRechargeManager().updateAutoRecharge(cardNoList, null);
    }

    @Override
    public void deletePromoCard(BaseActivity activity, PromoUniCardInfo promoUniCardInfo,
            PromoCardDeleteListener listener) {
        // The data manager takes the card info first and the activity second, the reverse of this
        // method's order.
        SwipeGiftCardDataManager.deletePromoCard(promoUniCardInfo, activity, listener);
    }

}
