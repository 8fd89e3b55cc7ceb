/*
 * Entry point for card-art features: opening card-face market, detail, album and fast-app pages,
 * syncing and cancelling card-face bindings, and resolving local file paths for a bound card face.
 * Most public methods first replace an Activity or null context with the application context from
 * BaseCommonContext and reject an empty key or service. They then ask BundleDFManager to load the
 * "DFBusiness" bundle and return at once. The matching static dispatch* callback later checks the
 * load result and either calls WalletCardArtApi from Router or starts a view Activity by class
 * name. Card lists for the target screens travel through the InvokeParamsManager singleton instead
 * of the Intent, and query, delete and syncUserCardArt work runs on ThreadPoolFactory threads.
 */
package com.huawei.wallet.cardart.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.WalletCardArtApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.cardart.CardArtApplyParam;
import com.huawei.wallet.cardart.sync.bean.CardArtInfo;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.sync.model.operator.GetCardFaceBindingResOperator;
import com.huawei.wallet.cardart.sync.model.operator.SyncTask;
import com.huawei.wallet.cardart.sync.model.runnable.DeleteBindingRelationRunnable;
import com.huawei.wallet.cardart.sync.model.runnable.QueryCardFaceResRunnable;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class WalletCardArt {
    public static final String TAG = "WalletCardArt";
    /**
     * Compared with the last three characters of a card-face URL to choose the GIF storage path
     * over the still-image path.
     */
    public static final String GIF_EXTENSION = "gif";
    /**
     * Volatile is needed for the double-checked locking in getInstance to publish a fully
     * constructed object to other threads.
     */
    public static volatile WalletCardArt instance;

    // A result code of 0 means the "DFBusiness" bundle is available.
    public static void dispatchCancelCardArt(Context context, String cardKey, String extraParam, Object resultCode) {
        // A result that is not an Integer, including null, counts as a failed load, as does any
        // Integer other than 0. Such results go to handleLoadFailure, and every dispatch method
        // opens with this same guard.
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "cancelCardArt");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        // Router may return null, in which case the request is dropped without any report.
        if (api != null) {
            api.cancelCardArt(context, cardKey, extraParam);
        }
    }

    public static void dispatchCancelCardArtWithId(Context context, String serviceType, String cardKey, String extraParam, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "cancelCardArt");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        if (api != null) {
            api.cancelCardArt(context, serviceType, cardKey, extraParam);
        }
    }

    /**
     * The callback fires only when the bundle loaded and Router supplied an API. After a failed
     * load or with a null API it is not invoked, so callers must not block waiting for it.
     */
    public static void dispatchGetCardArt(Context context, String cardKey, ICallBackResult callback, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "getCardArt");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        if (api != null) {
            String cardArt = api.getCardArt(context, cardKey);
            if (callback != null) {
                callback.onResult(cardArt);
            }
        }
    }

    /**
     * Opens BusCardMoreActivity with fixed material and flag extras plus the album fields. The
     * card list that screen uses was stored by jumpToAlbumDetail before the bundle load began.
     */
    public static void dispatchJumpToAlbumDetail(Context context, String title, String albumId, String mainService, CardArtConstant.PageType pageType, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jumpToAlbumDetail");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.BusCardMoreActivity");
        safeIntent.putExtra("selectMaterial", "digital");
        safeIntent.putExtra("flag", 2);
        safeIntent.putExtra("title", title);
        safeIntent.putExtra("albumId", albumId);
        safeIntent.putExtra("mainService", mainService);
        safeIntent.putExtra("from", pageType);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * Makes the same WalletCardArtApi.jumpToFastApp call as dispatchJumpToFastApp. The only
     * difference on this path is that jumpToCardArtDetail stored the cards in InvokeParamsManager
     * first.
     */
    public static void dispatchJumpToCardArtDetail(Context context, String mainService, String appParam, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jumpToCardArtDetailActivity");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        if (api != null) {
            api.jumpToFastApp(mainService, appParam);
        }
    }

    /**
     * Hands the card list and productId directly to the API instead of storing them in
     * InvokeParamsManager.
     */
    public static void dispatchJumpToCoverDetail(Context context, String mainService, ArrayList cardBeans, String productId, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jumpToCardArtDetailActivity");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        if (api != null) {
            api.jumpToCoverDetail(mainService, cardBeans, productId);
        }
    }

    public static void dispatchJumpToCoverMarket(String mainService, ArrayList cardBeans, Context context, CardArtConstant.PageType pageType, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jump to BuscardCoverMarketActivity");
            return;
        }
        // Cards are stored here, only after a successful load and before the Activity starts, so
        // the market screen can read them on creation.
        InvokeParamsManager.getInstance().setCards(mainService, cardBeans);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        // "huaweiCard" selects its own market Activity, and every other service opens the bus-card
        // market.
        if ("huaweiCard".equals(mainService)) {
            safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.HuaweiCardCoverMarketActivity");
        } else {
            safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.BuscardCoverMarketActivity");
        }
        safeIntent.putExtra("mainService", mainService);
        safeIntent.putExtra("from", pageType);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    public static void dispatchJumpToFastApp(Context context, String mainService, String appParam, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jumpToCardArtDetailActivity");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        if (api != null) {
            api.jumpToFastApp(mainService, appParam);
        }
    }

    /**
     * Stores the cards, then opens BusCardMoreActivity carrying productId, without the album
     * extras that dispatchJumpToAlbumDetail adds.
     */
    public static void dispatchJumpToMoreActivity(String mainService, ArrayList cardBeans, Context context, CardArtConstant.PageType pageType, String productId, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jump to BuscardCoverMarketActivity");
            return;
        }
        InvokeParamsManager.getInstance().setCards(mainService, cardBeans);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.BusCardMoreActivity");
        safeIntent.putExtra("mainService", mainService);
        safeIntent.putExtra("from", pageType);
        safeIntent.putExtra("productId", productId);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * Stores the cards, then opens BuscardMyCoverActivity with the service and source page.
     */
    public static void dispatchJumpToMyCover(String mainService, ArrayList cardBeans, Context context, CardArtConstant.PageType pageType, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jump to BuscardCoverMarketActivity");
            return;
        }
        InvokeParamsManager.getInstance().setCards(mainService, cardBeans);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.BuscardMyCoverActivity");
        safeIntent.putExtra("mainService", mainService);
        safeIntent.putExtra("from", pageType);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    public static void dispatchJumpToTrafficCoverMarket(String mainService, ArrayList cardBeans, HashMap invokeParams, Context context, CardArtConstant.PageType pageType, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jump to BuscardCoverMarketActivity");
            return;
        }
        InvokeParamsManager.getInstance().setCards(mainService, cardBeans);
        // The invoke parameters are applied before the Activity starts, so they are already in
        // place when it reads them. Otherwise this matches dispatchJumpToCoverMarket.
        TrafficCoverUtils.applyInvokeParams(invokeParams);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        if ("huaweiCard".equals(mainService)) {
            safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.HuaweiCardCoverMarketActivity");
        } else {
            safeIntent.setClassName(context, "com.huawei.wallet.cardart.view.BuscardCoverMarketActivity");
        }
        safeIntent.putExtra("mainService", mainService);
        safeIntent.putExtra("from", pageType);
        SafeStartActivityUtil.startActivity(context, safeIntent);
    }

    /**
     * Passes the apply parameter to the API unchanged, with no check of its contents.
     */
    public static void dispatchSetCardFaceApply(Context context, CardArtApplyParam cardArtApplyParam, Object resultCode) {
        if (!(resultCode instanceof Integer) || ((Integer) resultCode).intValue() != 0) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "setCardFaceApply");
            return;
        }
        WalletCardArtApi api = Router.getWalletCardArtApi(context);
        if (api != null) {
            api.setCardFaceApply(context, cardArtApplyParam);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an object. The class has no instance fields, so the instance only hosts the
     * instance methods.
     */
    public static WalletCardArt getInstance() {
        if (instance == null) {
            synchronized (WalletCardArt.class) {
                if (instance == null) {
                    instance = new WalletCardArt();
                }
            }
        }

        return instance;
    }

    /**
     * Alias. As with jumpToFastApp, a true result only means the bundle load was requested.
     */
    public boolean openFastApp(Context context, String mainService, String appParam) {
        return jumpToFastApp(context, mainService, appParam);
    }

    /**
     * Alias for jumpToCardArtDetail, which stores the cards before the load is requested.
     */
    public boolean openCardArtDetail(Context context, String mainService, String appParam, ArrayList<CardBean> cardBeans) {
        return jumpToCardArtDetail(context, mainService, appParam, cardBeans);
    }

    /**
     * Alias for jumpToAlbumDetail. It returns nothing and accepts any arguments.
     */
    public void openAlbum(String mainService, String albumId, String title, ArrayList<CardBean> cardBeans, CardArtConstant.PageType pageType) {
        jumpToAlbumDetail(mainService, albumId, title, cardBeans, pageType);
    }

    /**
     * openCardArtList, startCardArtPage and updateCardArt all delegate to jumpToCoverMarket with
     * identical arguments.
     */
    public boolean openCardArtList(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans) {
        return jumpToCoverMarket(context, mainService, pageType, cardBeans);
    }

    public boolean startCardArtPage(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans) {
        return jumpToCoverMarket(context, mainService, pageType, cardBeans);
    }

    public boolean updateCardArt(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans) {
        return jumpToCoverMarket(context, mainService, pageType, cardBeans);
    }

    /**
     * Alias for syncCardArt, which hands the task to SyncDataModel. refreshCardArt instead runs
     * GetCardFaceBindingResOperator on a pool thread.
     */
    public boolean syncCardFaceInfo(Context context, String cardKey, ICallBackResult callback) {
        return syncCardArt(context, cardKey, callback);
    }

    public boolean refreshCardArt(Context context, String cardKey, ICallBackResult callback) {
        return syncUserCardArt(context, cardKey, callback);
    }

    /**
     * Alias for getCardArt. The URL string arrives only through the callback.
     */
    public void getCardArtUrl(Context context, String cardKey, ICallBackResult<String> callback) {
        getCardArt(context, cardKey, callback);
    }

    /** A child account keeps no own card art: the binding is cancelled. */
    public boolean switchCard(Context context, String cardKey, String extraParam) {
        return cancelCardArt(context, cardKey, extraParam);
    }

    /**
     * Returns false only when StringUtil.isEmpty rejects mainService. Otherwise it returns true as
     * soon as the load is requested, before the fast app opens.
     */
    public boolean jumpToFastApp(Context context, String mainService, String appParam) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        // An Activity or null context is replaced by the application context. The lambda captures
        // that replacement, not the caller's context.
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToFastApp(finalContext, mainService, appParam, object));
        return true;
    }

    public boolean jumpToCardArtDetail(Context context, String mainService, String appParam, ArrayList<CardBean> cardBeans) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        // The cards are stored before the bundle load, so the stored list is replaced even if the
        // load then fails.
        InvokeParamsManager.getInstance().setCards(mainService, cardBeans);
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;

        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToCardArtDetail(finalContext, mainService, appParam, object));
        return true;
    }

    /**
     * The lambda captures the card list, and it is stored only after a successful load.
     */
    public boolean jumpToMyCover(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;

        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToMyCover(mainService, cardBeans, finalContext, pageType, object));
        return true;
    }

    /**
     * Runs QueryCardFaceResRunnable on a pool thread. The context is passed as given, without the
     * Activity or null substitution used elsewhere, and results come back only through the
     * callback.
     */
    public void queryCardFaceRes(Context context, String serviceType, String cardKey, String queryParam, ICallBackResult<List<TrafficCardFaceItem>> callback) {
        ThreadPoolFactory.execute(10030, TAG, "queryCardFaceRes", new QueryCardFaceResRunnable(context, serviceType, cardKey, queryParam, callback));
    }

    /**
     * Returns nothing and checks no argument, so a null cardArtApplyParam still travels through to
     * the API.
     */
    public void setCardFaceApply(Context context, CardArtApplyParam cardArtApplyParam) {
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchSetCardFaceApply(finalContext, cardArtApplyParam, object));
    }

    /**
     * Wraps cardKey and callback in a SyncTask and hands it to SyncDataModel on the calling
     * thread. Returns false only for a rejected cardKey.
     */
    public boolean syncCardArt(Context context, String cardKey, ICallBackResult callback) {
        if (StringUtil.isEmpty(cardKey, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        SyncTask syncTask = new SyncTask(cardKey, callback);
        SyncDataModel.getInstance().syncCardFaceBinding(context, syncTask);
        return true;
    }

    /**
     * Runs GetCardFaceBindingResOperator on the shared executor under the task name
     * "syncUserCardArt_" followed by cardKey. True means only that the work was submitted.
     */
    public boolean syncUserCardArt(Context context, String cardKey, ICallBackResult callback) {
        if (StringUtil.isEmpty(cardKey, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context appContext = context;
        SyncTask syncTask = new SyncTask(cardKey, callback);
        ThreadPoolFactory.executeOn(ThreadPoolFactory.getExecutor(), 10030, TAG, "syncUserCardArt_" + cardKey, new GetCardFaceBindingResOperator(appContext, syncTask));
        return true;
    }

    /**
     * Cancels through the API after the bundle loads.
     */
    public boolean cancelCardArt(Context context, String cardKey, String extraParam) {
        if (StringUtil.isEmpty(cardKey, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchCancelCardArt(finalContext, cardKey, extraParam, object));
        return true;
    }

    /**
     * Same as cancelCardArt, but passes serviceType on to the four-argument API overload.
     */
    public boolean cancelCardArtWithParam(Context context, String serviceType, String cardKey, String extraParam) {
        if (StringUtil.isEmpty(cardKey, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchCancelCardArtWithId(finalContext, serviceType, cardKey, extraParam, object));
        return true;
    }

    /**
     * Runs on a pool thread with no return value or callback, so the caller cannot observe when
     * the deletion completes.
     */
    public void deleteBindingRelation(String serviceType, String cardKey, String cardFaceId, String bindingParam) {
        ThreadPoolFactory.execute(10030, TAG, "deleteBindingRelation", new DeleteBindingRelationRunnable(serviceType, cardKey, cardFaceId, bindingParam));
    }

    /**
     * Reads the stored card-face record for cardArtKey. A missing record yields an empty
     * CardArtInfo from buildCardArtInfo, not null.
     */
    public CardArtInfo getCardArtInfo(Context context, String cardArtKey) {
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        TrafficCardFaceItem item = TrafficCoverRescManager.getInstance(context).getCardFaceItem(cardArtKey);
        return buildCardArtInfo(context, item);
    }

    public String getCardArtPath(Context context, String cardArtKey) {
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        TrafficCardFaceItem item = TrafficCoverRescManager.getInstance(context).getCardFaceItem(cardArtKey);
        if (item == null) {
            return "";
        }
        String cardFaceId = item.getCardFaceId();
        String cardFaceUrl = item.getCardFaceUrl();
        // Takes the URL's last three characters. A URL ending in "GIF" lowercases to "gif" and
        // returns the GIF path, while an empty URL, a URL of two or fewer characters or any other
        // ending returns the image path. Both paths are keyed by cardFaceId.
        String substring = (TextUtils.isEmpty(cardFaceUrl) || cardFaceUrl.length() <= 2) ? "" : cardFaceUrl.substring(cardFaceUrl.length() - 3, cardFaceUrl.length());
        return (TextUtils.isEmpty(substring) || !GIF_EXTENSION.equals(substring.toLowerCase(Locale.ROOT))) ? NfcStorageUtil.getCardFaceImagePath(context, cardFaceId) : NfcStorageUtil.getCardFaceGifPath(context, cardFaceId);
    }

    /**
     * Asynchronous and returns nothing. The result reaches the callback from dispatchGetCardArt
     * only after a successful bundle load.
     */
    public void getCardArt(Context context, String cardKey, ICallBackResult<String> callback) {
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchGetCardArt(finalContext, cardKey, callback, object));
    }

    /**
     * A null item returns a fresh empty CardArtInfo after logging and reporting the miss.
     * Otherwise the main path is chosen from the URL suffix as in getCardArtPath.
     */
    public final CardArtInfo buildCardArtInfo(Context applicationContext, TrafficCardFaceItem trafficCardFaceItem) {
        if (trafficCardFaceItem == null) {
            LogC.info(TAG, "getCardArtInfo trafficCoverItem is null");
            BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, "getCardArtInfo trafficCoverItem is null");
            return new CardArtInfo();
        }
        String cardFaceId = trafficCardFaceItem.getCardFaceId();
        String cardFaceUrl = trafficCardFaceItem.getCardFaceUrl();
        String substring = (TextUtils.isEmpty(cardFaceUrl) || cardFaceUrl.length() <= 2) ? "" : cardFaceUrl.substring(cardFaceUrl.length() - 3, cardFaceUrl.length());
        String coverPath = (TextUtils.isEmpty(substring) || !GIF_EXTENSION.equals(substring.toLowerCase(Locale.ROOT))) ? NfcStorageUtil.getCardFaceImagePath(applicationContext, cardFaceId) : NfcStorageUtil.getCardFaceGifPath(applicationContext, cardFaceId);
        String logoType = trafficCardFaceItem.getLogoType();

        String subCardArtLink = trafficCardFaceItem.getSubCardFaceUrl();
        String subCoverPath = "";
        // The sub image is stored under cardFaceId plus "sub", so the main and sub images of one
        // face map to separate files. subCoverPath stays empty when the sub URL is missing or
        // shorter than three characters. The case-insensitive match here selects the same path as
        // the lowercasing used for the main URL.
        if (!TextUtils.isEmpty(subCardArtLink) && subCardArtLink.length() > 2) {
            String linkSuffix = subCardArtLink.substring(subCardArtLink.length() - 3, subCardArtLink.length());
            if (GIF_EXTENSION.equalsIgnoreCase(linkSuffix)) {
                subCoverPath = NfcStorageUtil.getCardFaceGifPath(applicationContext, cardFaceId + "sub");
            } else {
                subCoverPath = NfcStorageUtil.getCardFaceImagePath(applicationContext, cardFaceId + "sub");
            }
        }

        CardArtInfo info = new CardArtInfo();
        info.setCardArtPath(coverPath);
        info.setLogoType(logoType);
        info.setSubCardArtPath(subCoverPath);
        info.setCardFaceId(trafficCardFaceItem.getCardFaceId());

        info.setCardFaceImageId(trafficCardFaceItem.getCardFaceImageId());
        info.setCardFaceLittleUrl(trafficCardFaceItem.getCardFaceLittleUrl());
        info.setCallbackParam(trafficCardFaceItem.getCardFaceCallbackParam());
        String coverBindingInfo = "getCardArtInfo success, faceId is " + cardFaceId;
        LogC.info(TAG, coverBindingInfo);
        BaseHianalyticsUtil.reportDescription("huawei_card_face", 2, coverBindingInfo);
        return info;
    }

    /**
     * Looks the record up by face id using logicCardNo. The analytics report is sent whether or
     * not a record exists, but the name and id entries are added only when one is found.
     */
    public CardArtInfo getSolidCardArtInfo(String logicCardNo) {
        Context context = BaseCommonContext.getInstance().getContext();
        TrafficCardFaceDbManager dbManager = TrafficCardFaceDbManager.getInstance(context);
        TrafficCardFaceItem cardFaceItem = dbManager.getCardFaceByFaceId(logicCardNo);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        if (cardFaceItem != null) {
            param.put("cardFaceName", cardFaceItem.getCardFaceName());
            param.put("cardFaceId", cardFaceItem.getCardFaceId());
        }
        NfcHianalyticsUtil.reportCardFaceShop(context, "CALL_GET_SOLID_CARDART_INFO", param);
        return buildCardArtInfo(context, cardFaceItem);
    }

    /**
     * Always uses the application context and validates nothing, so it cannot refuse. The cards
     * are stored before the bundle load starts.
     */
    public void jumpToAlbumDetail(String mainService, String albumId, String title, ArrayList<CardBean> cardBeans, CardArtConstant.PageType pageType) {
        Context finalContext = BaseCommonContext.getInstance().getContext();
        InvokeParamsManager.getInstance().setCards(mainService, cardBeans);
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToAlbumDetail(finalContext, title, albumId, mainService, pageType, object));
    }

    /**
     * The cards travel inside the lambda and reach InvokeParamsManager only in
     * dispatchJumpToCoverMarket, after a successful load.
     */
    public boolean jumpToCoverMarket(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToCoverMarket(mainService, cardBeans, finalContext, pageType, object));
        return true;
    }

    /**
     * Like jumpToCoverMarket, plus a map of invoke parameters that the dispatch step applies
     * before launching the market.
     */
    public boolean jumpToTrafficCoverMarket(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans, HashMap<String, Object> map) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToTrafficCoverMarket(mainService, cardBeans, map, finalContext, pageType, object));
        return true;
    }

    /**
     * Hands productId and the cards straight to the API after the load. Nothing is stored in
     * InvokeParamsManager on this path.
     */
    public boolean jumpToCoverDetail(Context context, String mainService, String productId, ArrayList<CardBean> cardBeans) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToCoverDetail(finalContext, mainService, cardBeans, productId, object));
        return true;
    }

    /**
     * Same validation and context handling as the other jumps. productId reaches
     * BusCardMoreActivity as an Intent extra.
     */
    public boolean jumpToMoreActivity(Context context, String mainService, CardArtConstant.PageType pageType, ArrayList<CardBean> cardBeans, String productId) {
        if (StringUtil.isEmpty(mainService, true)) {
            return false;
        }
        if (context instanceof Activity) {
            context = BaseCommonContext.getInstance().getContext();
        } else if (context == null) {
            context = BaseCommonContext.getInstance().getContext();
        }
        Context finalContext = context;
        BundleDFManager.getInstance().loadBundle("DFBusiness", object -> dispatchJumpToMoreActivity(mainService, cardBeans, finalContext, pageType, productId, object));
        return true;
    }
}
