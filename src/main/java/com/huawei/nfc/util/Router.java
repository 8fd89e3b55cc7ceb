package com.huawei.nfc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.push.NFCPushServiceManagerApi;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.api.CommunityWishApi;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.BusCardCoverServerApi;
import com.huawei.nfc.carrera.logic.lostmanager.CardLostManagerApi;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.ui.certificate.ICertificationManagerUtil;
import com.huawei.nfc.openapi.impl.HwNFCOpenApi;
import com.huawei.petalpay.userapi.api.callback.IUserServiceApi;
import com.huawei.protocol.BankCardPassengerCodeManagerApi;
import com.huawei.protocol.BaseBankCardManagerApi;
import com.huawei.protocol.BaseHuaweiCardManagerApi;
import com.huawei.protocol.BasePayChangeManagerApi;
import com.huawei.protocol.CrossDeviceOperatorApi;
import com.huawei.protocol.PassCardManagerApi;
import com.huawei.protocol.RouterPetalPayManagerApi;
import com.huawei.protocol.StandardCardManagerApi;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.protocol.SwipeCardManagerApi;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.protocol.TransportationRideCodeManagerApi;
import com.huawei.protocol.WalletCardArtApi;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.protocol.defa.HuaweiCardManagerDefaultApi;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.listener.CoinPayResultCallBack;
import com.huawei.protocol.listener.PetalPayResultCallBack;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.base.accesscard.logic.api.AccessCardHandleApi;
import com.huawei.wallet.base.bundle.dcep.DcepManagerApi;
import com.huawei.wallet.base.bundle.veltefen.VelteFenManagerApi;
import com.huawei.wallet.base.bundle.hce.HceManagerApi;
import com.huawei.wallet.base.bundle.garrador.GarraDorManagerApi;
import com.huawei.wallet.base.bundle.ocr.OcrManagerApi;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceRunnableApi;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.pass.backup.PassBackupByEidApi;
import com.huawei.wallet.commonbase.router.LocalRouter;
import com.huawei.wallet.commonbase.router.RouterRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.util.TransportBalanceUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncRFConfFilesCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeleteLocalCardsCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.wallet.usercenter.main.mine.help.FaqManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.wallet.bankcard.router.BaseBankCardManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static lookups of wallet managers through LocalRouter. Every getter builds a new RouterRequest
 * from a domain, provider, action and register class, routes it with no callback, and reads one
 * named object from the response. These are plain strings matched only at run time. Renaming a
 * provider, action, register class or result key still compiles, but the lookup stops working with
 * no compile error.
 */
public class Router {
    public static final String TAG = "Router";

    /**
     * A plain cast passes a null result through as null. It throws ClassCastException if the
     * stored object has another type. Most getters below follow this pattern, so their callers
     * must handle null themselves.
     */
    public static TransportationCardManagerApi getTransportationCardManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("TransportationCardManagerProvider").action("TransportationCardManagerCreateAction").registerClass("com.huawei.wallet.router.TransportationCardManagerProviderRegister"), null).getObject("TransportationCardManager");
        return (TransportationCardManagerApi) obj;
    }

    public static TransportationRideCodeManagerApi getTransportationRideCodeManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("TransportationRideCodeManagerProvider").action("TransportationRideCodeManagerCreateAction").registerClass("com.huawei.wallet.base.bundle.ridecode.TransportationRideCodeManagerProviderRegister"), null).getObject("TransportationRideCodeManager");
        return (TransportationRideCodeManagerApi) obj;
    }

    public static WalletCommonManagerApi getWalletCommonManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("WalletCommonManagerProvider").action("WalletCommonManagerCreateAction").registerClass("com.huawei.wallet.router.WalletCommonManagerProviderRegister"), null).getObject("WalletCommonManager");
        return (WalletCommonManagerApi) obj;
    }

    public static BaseBankCardManagerApi getBaseBankCardManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("BaseBankCardManagerProvider").action("BaseBankCardManagerCreateAction").registerClass("com.huawei.wallet.business.financialapi.api.route.BaseBankCardManagerProviderRegister"), null).getObject("BaseBankCardManager");
        return (BaseBankCardManagerApi) obj;
    }

    public static BankCardPassengerCodeManagerApi getBankCardPassengerCodeManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("BankCardPassengerCodeManagerProvider").action("BankCardPassengerCodeManagerCreateAction").registerClass("com.huawei.wallet.router.BankCardPassengerCodeManagerProviderRegister"), null).getObject("BankCardPassengerCodeManager");
        return (BankCardPassengerCodeManagerApi) obj;
    }

    public static BusCardCoverServerApi getBusCardCoverServer(Context context) {
        // Uses the same provider and action names as getWalletCardArt. Only the domain, register
        // class and result key tell the two apart, so these must be changed together.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.cardart.sdk").provider("CardArtProvider").action("CardServerCreateAction").registerClass("com.huawei.wallet.cardart.sync.api.CardArtSDKProviderRegister"), null).getObject("CardArtServerSDK");
        return (BusCardCoverServerApi) obj;
    }

    public static CardAndIssuerInfoCacheApi getCardAndIssuerInfoCache(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CardAndIssuerInfoCacheProvider").action("CardAndIssuerInfoCacheCreateAction").registerClass("com.huawei.wallet.router.CardAndIssuerInfoCacheProviderRegister"), null).getObject("CardAndIssuerInfoCache");
        return (CardAndIssuerInfoCacheApi) obj;
    }

    public static WalletCardArtApi getWalletCardArt(Context context) {
        // Uses the card art domain without the .sdk suffix that getBusCardCoverServer uses, and
        // the key CardArtServer rather than CardArtServerSDK.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.cardart").provider("CardArtProvider").action("CardServerCreateAction").registerClass("com.huawei.wallet.cardart.api.CardArtProviderRegister"), null).getObject("CardArtServer");
        return (WalletCardArtApi) obj;
    }

    public static CardInfoManagerApi getCardInfoManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CardInfoManagerProvider").action("CardInfoManagerCreateAction").registerClass("com.huawei.wallet.router.CardInfoManagerProviderRegister"), null).getObject("CardInfoManager");
        return (CardInfoManagerApi) obj;
    }

    public static CardLostManagerApi getCardLostManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CardLostManagerProvider").action("CardLostManagerCreateAction").registerClass("com.huawei.wallet.router.CardLostManagerProviderRegister"), null).getObject("CardLostManager");
        return (CardLostManagerApi) obj;
    }

    public static ICertificationManagerUtil getCertificationManagerUtil(Context context) {
        // The result key ICertificateManagerImpl is not the returned interface name. It must equal
        // the key the provider stores the object under.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CertificateProvider").action("CertificateAction").registerClass("com.huawei.nfc.carrera.ui.certificate.CertificateProviderRegister"), null).getObject("ICertificateManagerImpl");
        return (ICertificationManagerUtil) obj;
    }

    public static CommunityWishApi getCommunityWish(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CommunityWishProvider").action("CommunityWishAction").registerClass("com.huawei.wallet.accesscard.route.CommunityWishProviderReister"), null).getObject("CommunityWishUtil");
        return (CommunityWishApi) obj;
    }

    public static CrossDeviceOperatorApi getCrossDeviceOperator(Context context) {
        // Shares its provider and register class with getCrossDeviceRunnable. Only the action and
        // result key decide which of the two objects comes back.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CrossDeviceRunnableProvider").action("CrossDeviceCardOperatorAction").registerClass("com.huawei.wallet.router.CrossDeviceRunnableRegister"), null).getObject("CrossDeviceOperator");
        return (CrossDeviceOperatorApi) obj;
    }

    public static CrossDeviceRunnableApi getCrossDeviceRunnable(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CrossDeviceRunnableProvider").action("CrossDeviceRunnableAction").registerClass("com.huawei.wallet.router.CrossDeviceRunnableRegister"), null).getObject("CrossDeviceRunnable");
        return (CrossDeviceRunnableApi) obj;
    }

    public static CrossDeviceWearApi getCrossDeviceWear(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("CrossDeviceWearManagerProvider").action("CrossDeviceWearManagerCreateAction").registerClass("com.huawei.wallet.router.CrossDeviceWearManagerProviderRegister"), null).getObject("CrossDeviceWearManager");
        // Unlike the plain-cast getters, an absent object or one of another type gives null here
        // instead of an exception.
        if (obj instanceof CrossDeviceWearApi) {
            return (CrossDeviceWearApi) obj;
        }
        return null;
    }

    public static DcepManagerApi getDcepManager() {
        // Has no Context parameter. The request uses whatever context BaseCommonContext holds at
        // call time, as do the DCEP, eID link, HCE, live detect and OCR getters.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(BaseCommonContext.getInstance().getContext()).domain("com.huawei.wallet.nfc").provider("DcepManagerProvider").action("DcepManagerCreateAction").registerClass("com.huawei.wallet.base.bundle.dcep.DcepManagerProviderRegister"), null).getObject("DcepManager");
        return (DcepManagerApi) obj;
    }

    public static VelteFenManagerApi getVelteFenManager() {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(BaseCommonContext.getInstance().getContext()).domain("com.huawei.wallet.nfc").provider("VelteFenManagerProvider").action("VelteFenManagerCreateAction").registerClass("com.huawei.wallet.base.bundle.veltefen.VelteFenProviderManagerRegister"), null).getObject("VelteFenManager");
        return (VelteFenManagerApi) obj;
    }

    public static HceManagerApi getHceManager() {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(BaseCommonContext.getInstance().getContext()).domain("com.huawei.wallet.nfc").provider("HceManagerProvider").action("HceManagerCreateAction").registerClass("com.huawei.wallet.base.bundle.hce.HceManagerProviderRegister"), null).getObject("HceManager");
        return (HceManagerApi) obj;
    }

    public static BaseHuaweiCardManagerApi getBaseHuaweiCardManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("BaseHuaweiCardManagerProvider").action("BaseHuaweiCardManagerCreateAction").registerClass("com.huawei.wallet.business.financialapi.api.route.BaseHuaweiCardMangerProviderRegister"), null).getObject("BaseHuaweiCardManager");
        // Never returns null: an absent object is replaced by HuaweiCardManagerDefaultApi, so
        // callers need no null check. An object of another type still throws at the cast.
        if (obj != null) {
            return (BaseHuaweiCardManagerApi) obj;
        }
        return new HuaweiCardManagerDefaultApi();
    }

    public static HwNFCOpenApi getHwNFCOpen(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("HwNFCOpenApiProvider").action("HwNFCOpenApiCreateAction").registerClass("com.huawei.wallet.router.HwNFCOpenApiProviderRegister"), null).getObject("HwNFCOpenApi");
        // Follows the same null-on-mismatch rule as getCrossDeviceWear.
        if (obj instanceof HwNFCOpenApi) {
            return (HwNFCOpenApi) obj;
        }
        return null;
    }

    public static GarraDorManagerApi getGarraDorManager() {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(BaseCommonContext.getInstance().getContext()).domain("com.huawei.wallet.nfc").provider("GarraDorManagerProvider").action("GarraDorManagerCreateAction").registerClass("com.huawei.wallet.base.bundle.garrador.GarraDorProviderManagerRegister"), null).getObject("GarraDorManager");
        return (GarraDorManagerApi) obj;
    }

    public static NFCOpenApi getNFCOpenApi(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("NFCOpenApiProvider").action("NFCOpenApiCreateAction").registerClass("com.huawei.wallet.router.NFCOpenApiProviderRegister"), null).getObject("NFCOpenApi");
        return (NFCOpenApi) obj;
    }

    public static NFCPushServiceManagerApi getNFCPushServiceManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("NFCPushServiceManagerProvider").action("NFCPushServiceManagerCreateAction").registerClass("com.huawei.wallet.router.NFCPushServiceManagerProviderRegister"), null).getObject("NFCPushServiceManager");
        return (NFCPushServiceManagerApi) obj;
    }

    public static OcrManagerApi getOcrManager() {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(BaseCommonContext.getInstance().getContext()).domain("com.huawei.wallet.nfc").provider("OcrManagerProvider").action("OcrManagerCreateAction").registerClass("com.huawei.wallet.base.bundle.ocr.OcrManagerProviderRegister"), null).getObject("OcrManager");
        return (OcrManagerApi) obj;
    }

    public static PassCardManagerApi getPassCardManager(Context context) {
        Context applicationContext = context;
        // An Activity is swapped for its application context, so this request never carries the
        // Activity itself. Any other Context, such as a Service or the application, is passed as
        // given.
        if (context instanceof Activity) {
            applicationContext = context.getApplicationContext();
        }
        Object obj = LocalRouter.getInstance().route(new RouterRequest(applicationContext).domain("com.huawei.wallet.nfc").provider("PassCardManagerProvider").action("PassCardManagerCreateAction").registerClass("com.huawei.wallet.router.PassCardManagerProviderRegister"), null).getObject("PassCardManager");
        return (PassCardManagerApi) obj;
    }

    public static BasePayChangeManagerApi getBasePayChangeManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("BasePayChangeManagerProvider").action("BasePayChangeManagerCreateAction").registerClass("com.huawei.wallet.business.financialapi.api.route.BasePayChangeMangerProviderRegister"), null).getObject("BasePayChangeManager");
        return (BasePayChangeManagerApi) obj;
    }

    /** The pay module's loader (PaymentApi.initPayModule readies it before a pay page opens). */
    public static com.huawei.wallet.base.bundle.PaymentApi getPaymentApi(Context context) {
        return new com.huawei.wallet.base.bundle.PaymentApi();
    }

    public static RouterPetalPayManagerApi getRouterPetalPayManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("PetalPayManagerProvider").action("PetalPayManagerCreateAction").registerClass("com.huawei.wallet.business.financialapi.api.route.PetalPayManagerProviderRegister"), null).getObject("PetalPayManager");
        return (RouterPetalPayManagerApi) obj;
    }

    public static StandardCardManagerApi getStandardCardManager(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("StandardCardProvider").action("StandardCardAction").registerClass("com.huawei.wallet.standardcard.router.StandardCardProviderRegister"), null).getObject("StandardCardManager");
        return (StandardCardManagerApi) obj;
    }

    public static SuperAccessCardManagerApi getSuperAccessCardManager(Context context) {
        // The result key starts in lower case and must match the provider's key exactly. A missing
        // or mistyped object gives null rather than an exception.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("SuperAccessProvider").action("SuperAccessAction").registerClass("com.huawei.wallet.superaccesscard.route.SuperAccessProviderReister"), null).getObject("superAccessUtil");
        if (obj instanceof SuperAccessCardManagerApi) {
            return (SuperAccessCardManagerApi) obj;
        }
        return null;
    }

    public static SwipeCardManagerApi getSwipeCardManager(Context context) {
        // Routed to its own swipe card domain, not the NFC domain most getters here share.
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.swipecard").provider("SwipeCardManagerProvider").action("SwipeCardManagerCreateAction").registerClass("com.huawei.wallet.swipecard.router.SwipeCardManagerProviderRegister"), null).getObject("SwipeCardManager");
        return (SwipeCardManagerApi) obj;
    }

    // Other names callers use for the lookups above.
    public static CardAndIssuerInfoCacheApi getIssuerInfoApi(Context context) {
        return getCardAndIssuerInfoCache(context);
    }

    public static CardInfoManagerApi getCardInfoApi(Context context) {
        return getCardInfoManager(context);
    }

    public static CardAndIssuerInfoCacheApi getIssuerInfoManager(Context context) {
        return getCardAndIssuerInfoCache(context);
    }

    public static CardInfoManagerApi getCardInfoManagerApi(Context context) {
        return getCardInfoManager(context);
    }

    public static CardAndIssuerInfoCacheApi getCardAndIssuerInfoCacheApi(Context context) {
        return getCardAndIssuerInfoCache(context);
    }

    public static SuperAccessCardManagerApi getSuperAccessCardManagerApi(Context context) {
        return getSuperAccessCardManager(context);
    }

    public static TransportationCardManagerApi getTransportationCardManagerApi(Context context) {
        return getTransportationCardManager(context);
    }

    public static CardLostManagerApi getCardLostManagerApi(Context context) {
        return getCardLostManager(context);
    }

    public static BankCardPassengerCodeManagerApi getBankCardPassengerCodeManagerApi(Context context) {
        return getBankCardPassengerCodeManager(context);
    }

    public static WalletCommonManagerApi getWalletCommonManagerApi(Context context) {
        return getWalletCommonManager(context);
    }

    public static NFCOpenApi getNfcOpenApi(Context context) {
        return getNFCOpenApi(context);
    }

    public static WalletCardArtApi getWalletCardArtApi(Context context) {
        return getWalletCardArt(context);
    }

    public static TransportationRideCodeManagerApi getRideCodeApi(Context context) {
        return getTransportationRideCodeManager(context);
    }

    /** The pay user service that the pay user app registers under its own domain. */
    public static IUserServiceApi getUserServerApi(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.petalpay.user").provider("PetalPayUserServiceProvider").action("UserServiceCreateAction").registerClass("com.huawei.petalpay.userapp.base.router.PetalPayUserProviderRegister"), null).getObject("UserServiceApiManager");
        return (IUserServiceApi) obj;
    }

    public static AccessCardHandleApi getAccessCardHandleApi(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("AccessCardHandleProvider").action("AccessCardHandleAction").registerClass("com.huawei.wallet.router.AccessCardHandleProviderReister"), null).getObject("accessCardHandle");
        return (AccessCardHandleApi) obj;
    }

    public static BasePayChangeManagerApi getPayChangeApi(Context context) {
        return getBasePayChangeManager(context);
    }

    public static RouterPetalPayManagerApi getPetalPayWalletApi(Context context) {
        return getRouterPetalPayManager(context);
    }

    public static BaseBankCardManagerApi getHuaweiPayApi(Context context) {
        return getBaseBankCardManager(context);
    }

    public static CardInfoManagerApi getCardOperateApi(Context context) {
        return getCardInfoManager(context);
    }

    public static CardInfoManagerApi getCardListApi(Context context) {
        return getCardInfoManager(context);
    }

    public static CardInfoManagerApi getCardDisplayApi(Context context) {
        return getCardInfoManager(context);
    }

    public static TransportationRideCodeManagerApi getRideCodeManager(Context context) {
        return getTransportationRideCodeManager(context);
    }

    public static TransportationRideCodeManagerApi getRideCodeManagerApi(Context context) {
        return getTransportationRideCodeManager(context);
    }

    /** A router bound to the context, for setting the default and shortcut cards. */
    public static Router getCardManagerApi(Context context) {
        return getInstance(context);
    }

    /** Makes the card the default one that a double click of the power button opens. */
    public void setDoubleClickDefaultCard(String refId, boolean isDefault, SetCardDefaultCallback callback, int type) {
        getCardInfoManager(context).setCardDefault(refId, isDefault, callback, type);
    }

    /** Makes the card the one offered with the screen off. */
    public void setShortcutCard(String refId, boolean isDefault, SetCardDefaultCallback callback, int type) {
        getCardInfoManager(context).setOffScreenConvenientCard(refId, isDefault, type, callback);
    }

    public void setConvenientCard(String refId, boolean isDefault, int type, SetCardDefaultCallback callback) {
        getCardInfoManager(context).setOffScreenConvenientCard(refId, isDefault, type, callback);
    }

    private Context context;

    /** A router bound to a context, for the calls that tell the card lists of a change. */
    public static Router getInstance(Context context) {
        Router router = new Router();
        router.context = context;
        return router;
    }

    public IssuerInfoItem getIssuerInfo(String issuerId) {
        return getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
    }

    public IssuerInfoItem queryIssuerInfo(String issuerId) {
        return getCardAndIssuerInfoCache(context).queryIssuerInfo(issuerId);
    }

    public Map<String, IssuerInfoItem> getIssuerInfoMap() {
        return getCardAndIssuerInfoCache(context).getIssuerInfoMap();
    }

    public CardProductInfoItem queryCardProductInfo(String productId) {
        return WalletCardInfoDBManager.getInstance(context).queryCardProductInfo(productId);
    }

    /** The issuer of a stored card product; "" when the product is unknown. */
    public String getIssuerIdByProductId(String productId) {
        CardProductInfoItem item = queryCardProductInfo(productId);
        return item == null || item.getIssuerId() == null ? "" : item.getIssuerId();
    }

    public void refreshCardList(String cardType) {
        notifyCardChanged(cardType);
    }

    public void refreshCards(String cardType) {
        notifyCardChanged(cardType);
    }

    public void refresh(String cardType) {
        notifyCardChanged(cardType);
    }

    public void setCardDefault(String refId, boolean isDefault, SetCardDefaultCallback callback, int type) {
        getCardInfoManager(context).setCardDefault(refId, isDefault, callback, type);
    }

    public void syncRideCodeData(Context ctx) {
        getTransportationRideCodeManager(ctx).syncRideCodeData(ctx);
    }

    public void rideCodeRemoveMsg(Context ctx, int type) {
        getTransportationRideCodeManager(ctx).rideCodeRemoveMsg(ctx, type);
    }

    /** Reloads the card list of the given type ("bankCard", "transportationCard", ...). */
    public void notifyCardChanged(String cardType) {
        CardInfoManagerApi api = getCardInfoManager(context);
        if (api != null) {
            api.refreshCardList(cardType);
        }
    }

    public void notifyCardListChanged(String cardType) {
        notifyCardChanged(cardType);
    }

    /** The OCR engine (ID card and photo recognition) that the OCR bundle registers. */
    public static OcrManagerApi getOcrApi() {
        return getOcrManager();
    }

    public static OcrManagerApi getOcrHelper() {
        return getOcrManager();
    }

    /** The live-detection engine that the live-detection bundle registers. */
    public static GarraDorManagerApi getGarraDorHelper() {
        return getGarraDorManager();
    }

    public static PassCardManagerApi getPassCardManagerApi(Context context) {
        return getPassCardManager(context);
    }

    /** The NFC switch and card entry operations. */
    public static NFCOpenApi getNfcApi(Context context) {
        return getNFCOpenApi(context);
    }

    public static NFCOpenApi getNfcController(Context context) {
        return getNFCOpenApi(context);
    }

    public static TransportationCardManagerApi getTrafficCardApi(Context context) {
        return getTransportationCardManager(context);
    }

    /** The Huawei card settings (card faces and their product ids), loaded from the server. */
    public static CardSettingManager getCardSettingsManager(Context context) {
        return CardSettingManager.getInstance();
    }

    public boolean isPetalPayAccountReady(Context ctx) {
        return getRouterPetalPayManager(ctx).isPetalPayAccountReady(ctx);
    }

    public void jumpToPassWordForget(Context ctx, int type, Intent intent) {
        getRouterPetalPayManager(ctx).jumpToPassWordForget(ctx, type, intent);
    }

    public void loginPetalAccount(Activity activity, int requestCode) {
        getRouterPetalPayManager(activity).loginPetal(activity, requestCode);
    }

    public void openAccount(Context ctx, String openType) {
        getRouterPetalPayManager(ctx).openAccount(ctx, openType);
    }

    public void queryCoupon(Context ctx, String queryType, PetalPayResultCallBack callBack) {
        getRouterPetalPayManager(ctx).queryCoupon(ctx, queryType, callBack);
    }

    /** Pays with the change balance; the result comes back through callBack. */
    public void startCoinPay(Context ctx, Map<String, Object> params, CoinPayResultCallBack callBack) {
        getBasePayChangeManager(ctx).payByCoin(ctx, params, callBack);
    }

    /** The same payment for callers holding the protocol-level callback: onPayStatus reaches it as onCoinResult. */
    public void startCoinPay(Context ctx, Map<String, Object> params, com.huawei.protocol.CoinPayResultCallBack callBack) {
        startCoinPay(ctx, params, new CoinPayResultCallBack() {
            @Override
            public void onPayStatus(int code, android.os.Bundle bundle) {
                callBack.onCoinResult(code, bundle);
            }

            @Override
            public void onResult(int code, android.os.Bundle bundle) {
                callBack.onResult(code, bundle);
            }
        });
    }

    /** Checks whether NFC can be switched on by itself; the answer goes to callback. */
    public void checkNfcAutoOpen(Context ctx, CheckNFCAutoOpenCallback callback) {
        getNFCOpenApi(ctx).checkNfcAutoOpen(ctx, callback);
    }

    public boolean isNfcEnabled(Context ctx) {
        return getNFCOpenApi(ctx).isNfcEnabled(ctx);
    }

    public void checkHuaweiPaySupport(SupportHuaweiPayCallback callback) {
        NFCOpenApiImpl.checkHuaweiPaySupport(context, callback);
    }

    // Context-bound routers for the card product, Huawei card, transfer and card-writing queries below.
    public static Router getCardProductApi(Context context) {
        return getInstance(context);
    }

    public static Router getCardProductManager(Context context) {
        return getInstance(context);
    }

    public static Router getCardProductManager(BaseCommonContext commonContext) {
        return getInstance(BaseCommonContext.getContext());
    }

    public static Router getProductApi(Context context) {
        return getInstance(context);
    }

    public static Router getHCardManager(Context context) {
        return getInstance(context);
    }

    public static Router getTransferApi(Context context) {
        return getInstance(context);
    }

    public static Router getTransactionManager(Context context) {
        return getInstance(context);
    }

    public static Router getPayableCardManager(Context context) {
        return getInstance(context);
    }

    /**
     * Hands callback the payable cards of the type (queryPayableCardsByType) each time the card
     * lists are loaded; a refresh of all lists notifies every listener whatever its tag.
     */
    public void registerPayableCardCallback(QueryPayableCardCallback callback, int type) {
        CardInfoManagerApi api = getCardInfoManager(context);
        if (api == null || callback == null) {
            return;
        }
        api.registerCardListListener(new CardListInfoListener() {
            @Override
            public void onCardsLoaded(int code, List<UniCardInfo> cards) {
                api.queryPayableCardsByType(callback, type);
            }

            @Override
            public void onError(int code) {
            }
        }, "payableCard" + type);
    }

    public static Router getCardApi(Context context) {
        return getInstance(context);
    }

    public static Router getBankCardApi(Context context) {
        return getInstance(context);
    }

    public static Router getCardWriteApi(Context context) {
        return getInstance(context);
    }

    public static Router getOmaApi(Context context) {
        return getInstance(context);
    }

    /** The stored card product (bank and transport products alike); null when unknown. */
    public CardProductInfoItem getProductInfo(String productId) {
        return TextUtils.isEmpty(productId) ? null : queryCardProductInfo(productId);
    }

    /** Whether the stored product's switch holds for this wallet version and device. */
    public boolean isSupportedProduct(String productId) {
        CardProductInfoItem item = getProductInfo(productId);
        return item != null && item.isSupported(context);
    }

    /** Whether the product is stored with a name to show. */
    public boolean isShowProductName(String productId) {
        CardProductInfoItem item = getProductInfo(productId);
        return item != null && !TextUtils.isEmpty(item.getProductName());
    }

    /** Own-brand cards are the Huawei cards, told apart by their product id. */
    public boolean isOwnBrandCard(String productId) {
        return CardGlUtil.isHuaweiCardProductId(productId);
    }

    /**
     * The name of a Huawei card product: the name of the user's card settings for that product,
     * else the stored product name, else "". The third argument (category or nickname) is not used.
     */
    public String getProductName(Context ctx, String productId, String category) {
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        for (CardSettings settings : CardSettingManager.getInstance().getCardSettingsList()) {
            if (productId.equals(settings.getProductId()) && !TextUtils.isEmpty(settings.getName())) {
                return settings.getName();
            }
        }
        CardProductInfoItem item = getProductInfo(productId);
        return item == null || item.getProductName() == null ? "" : item.getProductName();
    }

    public String queryHCardName(Context ctx, String productId, String category) {
        return getProductName(ctx, productId, category);
    }

    public String getHuaweiCardName(Context ctx, String productId, String nickname) {
        return getProductName(ctx, productId, nickname);
    }

    public String getCardName(Context ctx, String productId, int cardGroupType) {
        return getProductName(ctx, productId, String.valueOf(cardGroupType));
    }

    /** The stored product's subtitle; "" when the product or its subtitle is unknown. */
    public String getCardSubtitle(Context ctx, String productId, int cardGroupType) {
        CardProductInfoItem item = getProductInfo(productId);
        return item == null || item.getCardSubtitle() == null ? "" : item.getCardSubtitle();
    }

    /** Whether the TA holds the card in a transfer-out-failed state. */
    public boolean isTransferOutFailed(String refId) {
        TACardInfo card = WalletTaManager.getInstance(context).getCardInfoByRefId(refId);
        return card != null && CardControlUtil.isTransferOutFailed(card.getCardStatus());
    }

    /** Remembers the card of the last transaction of the given type. */
    public void setLastTransactionCard(int type, String refId) {
        FinancialRouter.getBankCardManager(context).setLastTransactionCard(context, type, refId);
    }

    /** A bank card is being written while OMA access is locked. */
    public boolean isCardWriting() {
        return BaseBankCardManager.getInstance(context).isLocking();
    }

    public boolean isBankCardWriting() {
        return isCardWriting();
    }

    public boolean isOmaAccessLocking() {
        return isCardWriting();
    }

    /** Stops the app's service of the given class name. */
    public void stopService(String className) {
        context.stopService(new Intent().setClassName(context, className));
    }

    /** The issuers the wallet holds information for, by issuer id. */
    public Map<String, IssuerInfoItem> getSupportIssuers(Context ctx) {
        return getCardAndIssuerInfoCache(ctx).getIssuerInfoMap();
    }

    public static Router getNfcEnvRouter(Context context) {
        return getInstance(context);
    }

    /** The NFC environment is ready once NFC is on. */
    public boolean isNfcEnvReady(Context ctx) {
        return isNfcEnabled(ctx);
    }

    /** Opens the NFC setting page for the entrance; its result (-1 when NFC is on) comes to requestCode. */
    public void startNfcEnvCheck(Activity activity, int entrance, int requestCode) {
        getNFCOpenApi(activity).openCardPageForResult(activity, entrance, requestCode);
    }

    public void requestEnableNfc(Activity activity, int entrance, int requestCode) {
        startNfcEnvCheck(activity, entrance, requestCode);
    }

    public boolean isSupport(Context ctx) {
        return getNFCOpenApi(ctx).isNfcSupported(ctx);
    }

    /** Whether the user lets the wallet switch NFC on by itself. */
    public boolean isEnabled(Context ctx) {
        return getNFCOpenApi(ctx).isCardOpenEnabled(ctx);
    }

    public boolean supportsNfcToggle(Context ctx) {
        return isEnabled(ctx);
    }

    /** Runs the task once the NFC auto-open check has passed. */
    public void checkNfcAndRun(Context ctx, Runnable task) {
        checkNfcAutoOpen(ctx, task::run);
    }

    /** The gif logo of a transport product's card face; null without one. The third argument is not used. */
    public TrafficGifLogoProvider getTrafficGifLogoProvider(Context ctx, String productId, String picName) {
        return getBusCardCoverServer(ctx).getTrafficGifLogoProvider(ctx, productId);
    }

    /** The TA that holds the wallet's cards. */
    public static WalletTaManager getTaManagerApi(Context context) {
        return WalletTaManager.getInstance(context);
    }

    /** The help pages (FAQ); each call opens with a fresh manager. */
    public static FaqManager getFaqApi(Context context) {
        return new FaqManager();
    }

    public void jumpToFaq(Activity activity, CommonCallBack callBack) {
        getFaqApi(activity).openFaq(activity, callBack);
    }

    public static Router getBankRouter(Context context) {
        return getInstance(context);
    }

    /** Deletes the cards kept on this device; source names the reason ("HandSetAccountRemove", ...). */
    public void removeLocalCards(HandleDeleteLocalCardsCallback callback, String source) {
        getCardLostManager(context).deleteLocalCards(callback, source);
    }

    public void clearBankCards(HandleDeleteLocalCardsCallback callback, String source) {
        removeLocalCards(callback, source);
    }

    /** The unit shown with the issuer's amounts (its currency symbol, "\u00A5" unless the issuer names another). */
    public String getCurrencyUnit(Context ctx, String issuerId) {
        return IssuerInfoUtils.getCurrencyBean(ctx, issuerId).getCurrencyUnit();
    }

    /** What goes before a balance of the issuer's card: its currency symbol. */
    public String getBalancePrefix(Context ctx, String issuerId) {
        return IssuerInfoUtils.getCurrencyBean(ctx, issuerId).getCurrencySymbol();
    }

    /** Huawei card products carry the Huawei card name before their own. */
    public boolean isNeedNamePrefix(String productId) {
        return isOwnBrandCard(productId);
    }

    /** Opens the NFC setting page for the entrance, for a result. */
    public void startForResult(Activity activity, int entrance) {
        getNFCOpenApi(activity).openNfcSettingPage(activity, entrance);
    }

    public static Router getCardPackageApi(Context context) {
        return getInstance(context);
    }

    /** Loads the Huawei cards (their card settings) as the router object asks. */
    public void queryCards(Context ctx, Object cardRouter, HuaweiCardInfoCallBack callBack) {
        getBaseHuaweiCardManager(ctx).queryCardInfo(ctx, cardRouter, callBack);
    }

    /** The eID-based pass backup that PassBackupByEidProvider registers; null when the object is absent or of another type. */
    public static PassBackupByEidApi getPassBackupByEidApi(Context context) {
        Object obj = LocalRouter.getInstance().route(new RouterRequest(context).domain("com.huawei.wallet.nfc").provider("PassBackupByEidProvider").action("PassBackupByEidAction").registerClass("com.huawei.wallet.router.PassBackupByEidProviderRegister"), null).getObject("PassBackupByEid");
        if (obj instanceof PassBackupByEidApi) {
            return (PassBackupByEidApi) obj;
        }
        return null;
    }

    public static Router getRfConfigSyncApi(Context context) {
        return getInstance(context);
    }

    /** Fetches the issuer's RF configuration files; the result comes to the callback. */
    public void syncRfConfig(String issuerId, SyncRFConfFilesCallback callback) {
        getCardInfoManager(context).syncRFConfFilesByIssuer(issuerId, callback);
    }

    /** Opens the detail page of the pass (the card list when no pass matches) and finishes the activity. */
    public void jumpToPassDetail(Activity activity, String passId) {
        getPassCardManager(activity).openPassCardDetail(activity, passId);
    }

    /** The balance last read from the issuer's card (as CrossDevicesTransferManager caches it), in fen; -1 when none is stored. */
    public int getCachedBalance(String issuerId) {
        String stored = TCRemovablePreferences.getInstance(context).getString(TransportBalanceUtil.getBalanceKey(issuerId), "");
        return TextUtils.isEmpty(stored) ? -1 : TransportBalanceUtil.getCachedBalance(issuerId);
    }

    /** Records a click on the service card (under "servicecard_click_key"). */
    public void reportServiceCardClick(Context ctx, String serviceCardId) {
        com.huawei.nfc.carrera.util.ServiceCardAnalysis.recordServiceCardClick(ctx, serviceCardId);
    }

    public static Router from(Context context) {
        return getInstance(context);
    }

    /** LocalRouter registers each provider on its first route, so there is nothing to wait for. */
    public boolean isReady(Context ctx) {
        return true;
    }

    /** Providers register on their first route; there is nothing to set up ahead. */
    public void prepare(Context ctx) {
    }

    public void prepare() {
    }

    public void init() {
    }

    /** The router holds nothing per context, so there is nothing to release. */
    public void release(Object listener) {
    }

    /** The base business preferences ("Base_Business"), through the router bound to the context. */
    public static Router getPreferenceApi(Context context) {
        return getInstance(context);
    }

    public boolean getBoolean(String key) {
        return BasePreferences.getInstance(context).getBoolean(key, false);
    }

    public String getString(String key) {
        return BasePreferences.getInstance(context).getString(key, "");
    }

    public void putString(String key, String value) {
        BasePreferences.getInstance(context).putString(key, value);
    }

    /** putString already writes the value through. */
    public void commit() {
    }

    /** The card list cached as JSON (a list of WalletCardBaseInfo); empty when blank or unreadable. */
    public List<IWalletCardBaseInfo> parseCardList(String json) {
        List<IWalletCardBaseInfo> cards = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return cards;
        }
        try {
            List<WalletCardBaseInfo> parsed = new Gson().fromJson(json, new TypeToken<List<WalletCardBaseInfo>>() { }.getType());
            if (parsed != null) {
                cards.addAll(parsed);
            }
        } catch (JsonParseException e) {
            com.huawei.wallet.commonbase.log.LogC.e(TAG, "parseCardList, bad json", false);
        }
        return cards;
    }

    public static Router getDeviceManager(Context context) {
        return getInstance(context);
    }

    /** The listed device that is this phone; null when none is. */
    public com.huawei.wallet.base.crossdevice.entity.Device getCurrentDevice() {
        return com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil.getCurrentDevice();
    }

    /**
     * Refreshes the union parameters and answers with the agreement lists: code 1 with
     * "protocolList_Bind" and "protocolList_BindRegister" in the bundle.
     */
    public void queryProtocolList(Context ctx, PetalPayResultCallBack callBack) {
        com.huawei.petalpay.userapp.function.cardmanager.manager.PetalBindCardModel.getInstance()
            .queryProtocols(ctx, callBack::onResult);
    }

    /** Opens the named card page; "bankCard" is the bank card list, on top of its earlier copy. */
    public void openPage(String page) {
        if ("bankCard".equals(page)) {
            com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil.jumpBankCardPackageListActivity(context, null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            com.huawei.wallet.commonbase.log.LogC.e(TAG, "openPage, unknown page " + page, false);
        }
    }

    public static Router with(Context context) {
        return getInstance(context);
    }

    /** Finishes every activity the wallet keeps open (WalletActivityManager). */
    public void finishAll() {
        com.huawei.wallet.utils.WalletActivityManager.finishAll();
    }

    public static Router getBankCardManagerApi(Context context) {
        return getInstance(context);
    }

    /** The UnionPay QR code white list; blocks on the server when nothing is cached, so call it off the main thread. */
    public List<String> queryUnionPayWhiteUrl() {
        return com.huawei.wallet.nfc.bankcard.utils.ScanPayWhiteUrlUtil.syncQueryUnionPayWhiteUrl();
    }

    /** After a card of the type is deleted: its card list reloads, so the removed card drops out of it. */
    public void removeCardByType(String cardType) {
        notifyCardChanged(cardType);
    }

    public static Router getVerifyApi(Context context) {
        return getInstance(context);
    }

    public static Router getPayVerifyApi(Context context) {
        return getInstance(context);
    }

    public static Router getVerifyManager(Context context) {
        return getInstance(context);
    }

    /**
     * Asks the account app to verify the user's password for the scene (34 delete, 35 edit or
     * set default). The outcome returns to onActivityResult under requestCode, RESULT_OK on success.
     */
    public void startVerify(Activity activity, int scene, int requestCode) {
        com.huawei.wallet.commonbase.log.LogC.i(TAG, "startVerify scene " + scene + ", request " + requestCode, false);
        com.huawei.wallet.utils.AccountComonUtil.startVerifyChildAuthDialog(activity, null, requestCode);
    }

    /** No verification is remembered between actions, so each one asks again. */
    public boolean hasVerified(Context ctx) {
        return false;
    }

    /** Runs the task once a Huawei account is signed in; signs in first when none is. */
    public void verifyThenRun(Context ctx, Runnable task) {
        if (com.huawei.wallet.logic.account.AccountManager.getInstance().isAccountLogin(ctx)) {
            task.run();
            return;
        }
        com.huawei.wallet.logic.account.AccountManager.getInstance().loginHWAccount(ctx,
            new com.huawei.wallet.logic.account.AccountLoginCallback() {
                @Override
                public void onLoginSuccess(com.huawei.wallet.model.account.AccountInfo accountInfo) {
                    com.huawei.wallet.utils.UIUtil.runOnUiThread(task);
                }

                @Override
                public void onLoginError(int errorCode) {
                    com.huawei.wallet.commonbase.log.LogC.e(TAG, "verifyThenRun, login failed " + errorCode, false);
                }
            });
    }

    public static Router getAccountRouter(Context context) {
        return getInstance(context);
    }

    /** Starts the Huawei account sign-in for the scene; requestCode names the caller's wait. */
    public void launch(Activity activity, int scene, int requestCode) {
        com.huawei.wallet.commonbase.log.LogC.i(TAG, "launch login, scene " + scene, false);
        com.huawei.wallet.utils.AccountComonUtil.login(activity, null, requestCode);
    }

    public static Router getCarKeyApi(Context context) {
        return getInstance(context);
    }

    /** Opens the car key's pass detail page. */
    public void openCarKeyDetail(Activity activity, String passId) {
        jumpToPassDetail(activity, passId);
    }

    /** The NFC card emulation route to the wallet is ready. */
    public boolean isRouteEnabled(Context ctx) {
        return com.huawei.nfc.carrera.util.nfc.NfcUtil.isCardEmulationReady(ctx);
    }

    /** The secure element supports cards of the category ("accessCard", ...). */
    public boolean hasSpecSE(String cardCategory) {
        return com.huawei.nfc.carrera.util.nfc.NfcUtil.isCardSupported(context, cardCategory);
    }

    /** Loads the issuer's info into the cache on a pool thread, ahead of the reading screen's use. */
    public void preloadIssuer(String issuerId, Activity activity) {
        if (TextUtils.isEmpty(issuerId)) {
            return;
        }
        com.huawei.wallet.commonbase.thread.ThreadPoolFactory.execute(10010, TAG, "preloadIssuer",
            () -> getCardAndIssuerInfoCache(activity).queryIssuerInfo(issuerId));
    }

    /** Sets up the NFC module before the card category's screens use it. */
    public void initModule(String cardCategory) {
        com.huawei.wallet.commonbase.log.LogC.i(TAG, "initModule " + cardCategory, false);
        com.huawei.nfc.carrera.util.nfc.NfcUtil.initNfcModule(context);
    }

    /**
     * A UnionPay (UPlan) coupon, which the bank-card API accepts by its organization pass id; such
     * coupons get the use button for use type "0", as in OverseaCouponBasicView.
     */
    public boolean isPassSupported(String organizationPassId) {
        BaseBankCardManagerApi api = getBaseBankCardManager(context);
        return api != null && !TextUtils.isEmpty(organizationPassId) && api.isCardBound(organizationPassId);
    }

    /** UnionPay (UPlan) coupons carry their messages as HTML. */
    public boolean isHtmlPass(String organizationPassId) {
        return isPassSupported(organizationPassId);
    }

    public static Router getCardDetailApi(Context context) {
        return getInstance(context);
    }

    /** Opens the pass's detail page and leaves the calling activity open (nothing opens when no pass matches). */
    public void startCardDetail(Activity activity, String passId) {
        // PassCardManager.removePassCard jumps to the detail page without finishing the caller.
        getPassCardManager(activity).removePassCard(activity, passId);
    }

    public static Router getPassApi(Context context) {
        return getInstance(context);
    }

    /** The pass type the pass was copied from (see PassCardManagerApi.getSrcPassType). */
    public String querySrcPassTypeId(String passTypeId, String passId) {
        return getPassCardManager(context).getSrcPassType(passTypeId, passId);
    }

    /** Nothing on this device lets the pay-password quiz go unchecked, so the quiz check always runs. */
    public boolean isSkipQuizCheck(Context ctx) {
        return false;
    }

    /** The card server says the bank card is bound already (UMPS 12088): the bank card list reloads to show it. */
    public void onRepeatCard(String refId, String cardNum, String issuerId) {
        notifyCardChanged("bankCard");
    }

    /** Records a swipe time: type 0 entering NFC, type 1 leaving the swipe screen (TransportationCardManager.setSwipeCardTime). */
    public void saveTime(int type, long time) {
        TransportationCardManagerApi api = getTransportationCardManager(context);
        if (api != null) {
            api.setSwipeCardTime(type, time);
        }
    }

    /** Posts the traffic card's swipe data (TransportationCardManagerApi.postTrafficSwipeData); true when posted. */
    public boolean getAndPostSwipeEntry(Context ctx, com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo info, String source,
        com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem item) {
        TransportationCardManagerApi api = getTransportationCardManager(ctx);
        return api != null && api.postTrafficSwipeData(ctx, info, source, item);
    }

    /** The card number of the card with the aid, of the type (TransportationCardManagerApi.getCardNum); "" when unknown. */
    public String queryCardNum(Context ctx, String aid, int type) {
        TransportationCardManagerApi api = getTransportationCardManager(ctx);
        return api == null ? "" : api.getCardNum(ctx, aid, type);
    }

    public static Router getBalanceApi(Context context) {
        return getInstance(context);
    }

    /** Opens the balance page with the source the activity's intent names (as PayChangeClickListener does with "wallet_home"). */
    public void startBalance(Activity activity) {
        String source = activity.getIntent() == null ? "" : activity.getIntent().getStringExtra("source");
        getRouterPetalPayManager(activity).startBalanceActivity(activity, source);
    }

    /** The Petal Pay bank list (RouterPetalPayManager.refreshPetalPayStatus queries it); the bundle carries the list JSON. */
    public void queryPetalBankListInfo(Context ctx, PetalPayResultCallBack callBack) {
        getRouterPetalPayManager(ctx).refreshPetalPayStatus(ctx, callBack);
    }

    /** Stores the changed bank card (TA or database, whichever holds the cards); with notify, its card list reloads. */
    @SuppressWarnings("unchecked")
    public void updateCard(com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo cardInfo, boolean notify) {
        boolean isStored = com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil
            .getBankCardInfoOperateInstance(context).updateCardInfo(cardInfo);
        com.huawei.wallet.commonbase.log.LogC.i(TAG, "updateCard stored " + isStored, false);
        if (notify) {
            notifyCardChanged("bankCard");
        }
    }

    /** The head of the hotel (organization) card's write-failed page: the active-failed head PassCardManagerApi shows for hotels. */
    public int getOrganizationFailedHeadResId(Context ctx) {
        return com.huawei.base.R.string.ps_oversea_nfc_active_failed_head;
    }

    public static Router getIntelligentSwitchApi(Context context) {
        return getInstance(context);
    }

    /** Keeps the tapped card as the intelligent switch's last card (IntelligentSwitchCardTapUtil.saveLastTappedCard). */
    public void saveTappedCard(Context ctx, com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem card) {
        com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil.saveLastTappedCard(ctx, card);
    }

    /**
     * Opens the add-card form (ApplyZapperCardActivity) with the recognised card number, or empty
     * when recognition failed. The form sets the expiry date through its own date picker, so it
     * takes no expiry.
     */
    public void startAddCard(Activity activity, String cardNumber, String expiryDate) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity,
            com.huawei.wallet.business.financialoversea.zapper.view.impl.ApplyZapperCardActivity.class);
        if (!android.text.TextUtils.isEmpty(cardNumber)) {
            intent.putExtra(com.huawei.wallet.business.financialoversea.zapper.view.impl.ApplyZapperCardActivity
                .CARD_NUMBER_INTENT_KEY, cardNumber);
        }
        com.huawei.wallet.utils.SafeStartActivityUtil.startActivity(activity, intent);
    }

    /** The H card's (Huawei card's) issuer id, as its manager names it (getCardAppId). */
    public String getHcardIssuerId() {
        return getBaseHuaweiCardManager(context).getCardAppId();
    }

    /** The H card's second issuer id (the manager's getCardToken). */
    public String getHcardSecondIssuerId() {
        return getBaseHuaweiCardManager(context).getCardToken();
    }

    /** Opens the H card's cashback page for the bank, as the card entrance's cashback handler does. */
    public void startCashbackPage(Activity activity, String bankId) {
        Intent intent = new Intent(activity,
            com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity.class);
        intent.putExtra("bankId", bankId);
        com.huawei.wallet.utils.SafeStartActivityUtil.startActivity(activity, intent);
    }

    /** The code queryUpOpenIdWhenRealName answers when the user has no UnionPay real name. */
    private static final int UP_NOT_REAL_NAME = -1;

    /**
     * Asks the server for the user's UnionPay open id (JSGetOpenIdTask) once UPRealNameManager
     * finds the user real-named. The callback gets the code, the open id and whether the user is
     * real-named; without a real name it gets UP_NOT_REAL_NAME and no id.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void queryUpOpenIdWhenRealName(Activity activity, String caller,
        com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack callBack) {
        com.huawei.wallet.bankcard.uprealname.UPRealNameManager.getInstance(activity).asynIsRealName(isRealName -> {
            if (!isRealName) {
                callBack.onResult3(UP_NOT_REAL_NAME, null, Boolean.FALSE);
                return;
            }
            new com.huawei.wallet.nfc.bankcard.unionpay.JSGetOpenIdTask(activity, caller,
                (resultCode, openId, errorInfo) -> callBack.onResult3(resultCode, openId, Boolean.TRUE))
                .startGetOpenId();
        });
    }

    public static Router getCardStatusApi(Context context) {
        return getInstance(context);
    }

    /** The text of a card's status button for the status (NFCOpenApi.getCardStatusDescription); "" without the API. */
    public String getStatusActionText(int status) {
        NFCOpenApi api = getNfcOpenApi(context);
        return api == null ? "" : api.getCardStatusDescription(status, null);
    }

    /** Queries the auto-recharge (entrust) state of the cards again (TransportationCardManagerApi.syncAutoRecharge). */
    public void addWaitQueryCards(List<String> cardNos) {
        TransportationCardManagerApi api = getTransportationCardManager(context);
        if (api != null) {
            api.syncAutoRecharge(cardNos);
        }
    }

    /** Whether the issuer's swipe recharge is switched on, so its HCI is parsed for it (isSwipeRechargeSwitchOn). */
    public boolean isSupportHciParse(Context ctx, String issuerId) {
        TransportationCardManagerApi api = getTransportationCardManager(ctx);
        return api != null && api.isSwipeRechargeSwitchOn(ctx, issuerId);
    }

    /** Whether the card has auto (swipe) recharge opened (TransportationCardManagerApi.isAutoRechargeOpened). */
    public boolean isIssuerEnabled(Context ctx, String cardNum) {
        TransportationCardManagerApi api = getTransportationCardManager(ctx);
        return api != null && api.isAutoRechargeOpened(ctx, cardNum);
    }

    /**
     * After a metro entry ("2") or exit ("3") swipe of the issuer's card, starts the metro line
     * recognition the issuer's switch allows (TransportationCardManagerApi.recognizeMetroLine, which
     * takes the issuer as its switch key and the trade type as the event).
     */
    public void recognizeMetroLine(Activity activity, String issuerId, String tradeType) {
        TransportationCardManagerApi api = getTransportationCardManager(activity);
        if (api != null) {
            api.recognizeMetroLine(activity, issuerId, tradeType);
        }
    }

    /** The low-balance recharge tip for the card with the aid at the balance (fen); "" when none is due. */
    public String getSwipeRechargeBalanceTips(String aid, String balance) {
        return com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil
            .getSwipeRechargeBalanceTips(aid, balance);
    }

    /** Bank card migration answers Huawei card (own-brand) products at once: they are opened again, not bound by their elements. */
    public boolean isSpecialProduct(String productId) {
        return isOwnBrandCard(productId);
    }

    public static Router getRealNameResultApi(Context context) {
        return getInstance(context);
    }

    /**
     * Hands a real-name result on to the card manager's fast-app event: entrance 48 is the UnionPay
     * fast app, which gets the code (1000 success, 1001 fail, 1002 cancel) and the message.
     */
    public void notifyRealNameResult(int enterSource, int resultCode, String message) {
        CardInfoManagerApi api = getCardInfoManager(context);
        if (api != null) {
            api.notifyFastAppCardEvent(enterSource, resultCode, message);
        }
    }

    /** Reports a failed bank card bind from the entrance with the server's code and message (scene Wallet_023002, as the bind page reports a cancel). */
    public void reportBindFail(int entranceType, String errorCode, String errorMsg) {
        com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo sceneInfo =
            com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil.createSceneInfo(
                "Wallet_023002", null, com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil
                    .getUserTag(context));
        sceneInfo.setEntrance(entranceType);
        sceneInfo.setResultCode(errorCode);
        sceneInfo.setResultDesc(errorMsg);
        com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil.report(sceneInfo);
    }

    /**
     * Whether the user's UnionPay cloud flash pay account lists bank cards not yet in the wallet
     * (the card list's span cards). The server is asked on a pool thread; the answer goes to the
     * callback there, false when the query fails.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void hasCloudBankCard(com.huawei.server.uniwallet.base.CommOneCallback<Boolean> callback) {
        com.huawei.wallet.commonbase.thread.ThreadPoolFactory.execute(10030, TAG, "hasCloudBankCard",
            () -> com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil.queryUnionPayCardList(
                (CommonCallBack) (code, response, isAnswered) -> callback.callback(code == 0
                    && response instanceof com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse
                    && !com.huawei.wallet.commonbase.collections.ListUtils.isEmpty(
                        ((com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse) response).getSpanInfoList()))));
    }

    public static Router getServiceRouter(Context context) {
        return getInstance(context);
    }

    /** The service url configured under the key (CfgUrlUtil: the "wallet.cfg.url" dictionary, then cfg.properties); null when none is. */
    public String resolveServiceUrl(Context ctx, String key) {
        return com.huawei.wallet.walletbase.util.CfgUrlUtil.getConfiguredUrl(ctx, key);
    }

    public static Router get(Context context) {
        return getInstance(context);
    }

    /** Runs the task once the NFC auto-open check has passed, as the recharge page does before each card write. */
    public void route(Activity activity, Runnable task) {
        checkNfcAndRun(activity, task);
    }
    /** The page of the type that the wallet's common manager opens (WalletCommonManagerApi.invokeWalletAction; 0 is the payment code page, its flags from wallet, scan pay and double click). */
    public void route(Activity activity, int type, Object[] flags) {
        WalletCommonManagerApi api = getWalletCommonManager(activity);
        if (api != null) {
            api.invokeWalletAction(activity, type, flags);
        }
    }

    /**
     * Reports a transport card's balance after a swipe (balance and amount in fen) with the card's
     * issuer, aid and product, as the swipe card presenter does (TransportationCardManagerApi.reportBalanceChange).
     */
    public void showBalancePage(Context ctx, int balance, int transAmount, String issuerId, String aid, String productId) {
        TransportationCardManagerApi api = getTransportationCardManager(ctx);
        if (api != null) {
            api.reportBalanceChange(ctx, balance, transAmount, issuerId, aid, productId);
        }
    }

    public static Router getNavigationApi(Context context) {
        return getInstance(context);
    }

    /**
     * Leaves the page: the given intent opens instead when there is one; a page the task started
     * with (opened alone, from a notification or link) goes back to the wallet main page. The page
     * then finishes.
     */
    public void handleBack(Activity activity, Intent backIntent) {
        if (backIntent != null) {
            com.huawei.wallet.utils.SafeStartActivityUtil.startActivity(activity, backIntent);
        } else if (activity.isTaskRoot()) {
            com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil.goMainHome(activity);
        }
        activity.finish();
    }

    public static Router getProductRouter(Context context) {
        return getInstance(context);
    }

    /**
     * The card face request of the product (its issuer from the stored product), from the card
     * package's main page and from cache, as the payment code view asks for a Huawei card's face.
     */
    public com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter<Object> getProductRoute(String productId) {
        com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter<Object> route =
            new com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter<>();
        route.setProductId(productId);
        route.setIssuerId(getIssuerIdByProductId(productId));
        route.setSource(com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter.SOURCE_MAIN);
        route.setUseCache(true);
        return route;
    }

    public static Router getBindCardCallback(Context context) {
        return getInstance(context);
    }

    /**
     * Tells the business that started a bank card bind (BankCardManager's callback, as the CUP
     * install page takes it) that the bind ended without a card: code -1, as BankCardManager reports
     * its other stops. A bound card (a reference id) is reported by the bind flow itself.
     */
    @SuppressWarnings("unchecked")
    public void onResult(String refId, String tips, String detail) {
        CommonCallBack callBack = com.huawei.wallet.bankcard.router.BankCardManager.getInstance(context).getCallbackField();
        if (callBack != null && TextUtils.isEmpty(refId)) {
            callBack.onResult3(-1, tips == null ? "" : tips, detail == null ? "quit bind card" : detail);
        }
    }
    /** The card's state as the TA holds it for its aid (WalletTaManager); the card's own status when the TA does not hold it. */
    public int queryCardState(com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo cardInfo) {
        TACardInfo taCard = TextUtils.isEmpty(cardInfo.getAid()) ? null
            : WalletTaManager.getInstance(context).getCardInfoByAid(cardInfo.getAid());
        return taCard == null ? cardInfo.getCardStatus() : taCard.getCardStatus();
    }
    public static Router getCardAidManager(Context context) {
        return getInstance(context);
    }

    /** The aid of the TA card with the aid when the card is in the status (2 is active); null when it is not. */
    public String queryAid(Context ctx, String aid, int status) {
        TACardInfo taCard = TextUtils.isEmpty(aid) ? null : WalletTaManager.getInstance(ctx).getCardInfoByAid(aid);
        return taCard != null && taCard.getCardStatus() == status ? taCard.getAid() : null;
    }
}
