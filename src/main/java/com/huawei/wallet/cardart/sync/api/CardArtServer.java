/*
 * Answers card-face and logo queries for wallet cards. It looks up the face item stored under a
 * face key in TrafficCoverRescManager and maps that item's face id to file paths built by
 * NfcStorageUtil. When an icon path lookup finds no file, it falls back to the plain face path. If
 * a logo bitmap exists or the service is "key", it also queues drawCoverLogo on the thread pool;
 * that method draws the logo-bearing face and then refreshes the covers. Missing card art starts a
 * refresh of the "transportcard" and "key" faces, but only once the user agreement has been
 * accepted. Card-face details are fetched off the caller's thread and reach the callback only on a
 * zero return code.
 */
package com.huawei.wallet.cardart.sync.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardArtCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.BusCardCoverServerApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProvider;
import com.huawei.wallet.cardart.sync.model.draw.BitmapProviderFactory;
import com.huawei.wallet.cardart.sync.model.draw.CoverDrawLogoSingleModel;
import com.huawei.wallet.cardart.sync.model.draw.TrafficBitmapProvider;
import com.huawei.wallet.cardart.sync.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.cardart.sync.model.server.GateWayGetCardFaceTask;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResRequest;
import com.huawei.wallet.cardart.sync.model.server.GetCardFaceResourceResponse;
import com.huawei.wallet.cardart.sync.model.server.ServerUtil;
import com.huawei.wallet.cardart.sync.model.server.TrafficCardFaceService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.util.Locale;

/**
 * Package-private, so code outside the package obtains it from CardArtSDKCreateAction.
 */
class CardArtServer implements BusCardCoverServerApi {
    /**
     * Only getCardArtPath checks this constant; the icon path methods compare against their own
     * "gif" literal.
     */
    public static final String GIF_EXTENSION = "gif";

    public static final String TAG = "CardArtServer";

    /**
     * The Context that every instance method uses to resolve managers and storage paths; the
     * static drawCoverLogo takes its own Context instead.
     */
    public final Context context;

    public CardArtServer(Context context2) {
        this.context = context2;
    }

    /**
     * Queued by drawLogo on the thread pool. logoStyle stays 1 unless both the product and its
     * issuer are found; in that case the issuer's logo style is parsed, with 1 passed as the
     * default.
     */
    public static void drawCoverLogo(Context context2, String logicCardNum, TrafficCardFaceItem cardFaceItem) {
        LogC.info(TAG, "drawLogo Runnable start");
        int logoStyle = 1;
        CardProductInfoItem productInfo = Router.getInstance(context2).queryCardProductInfo(logicCardNum);
        if (productInfo != null) {
            String issuerId = productInfo.getIssuerId();
            IssuerInfoItem issuerInfo = Router.getInstance(context2).queryIssuerInfo(issuerId);
            if (issuerInfo != null) {
                logoStyle = StringUtil.parseInt(issuerInfo.getLogoStyle(), 1);
            }
        }
        String service = cardFaceItem.getService();
        int logoColor = cardFaceItem.getLogoColor();
        // Only a TrafficBitmapProvider is given the logo style, the face's logo color as its
        // picture index and the card number as its picture name; any other provider is drawn as
        // the factory built it.
        BitmapProvider provider = BitmapProviderFactory.createBitmapProvider(service);
        if (provider instanceof TrafficBitmapProvider) {
            TrafficBitmapProvider trafficBitmapProvider = (TrafficBitmapProvider) provider;
            trafficBitmapProvider.setCardType(logoStyle);
            trafficBitmapProvider.setPicIndex(logoColor);
            trafficBitmapProvider.setPicName(logicCardNum);
        }
        CoverDrawLogoSingleModel.getInstance().drawCardLogo(context2, service, logicCardNum, cardFaceItem.getCardFaceId(), provider);
        // The refresh runs after drawCardLogo has returned, so it comes after the drawing rather
        // than racing it.
        TrafficCoverUtils.refreshCardCover(context2, true, service);
        LogC.info(TAG, "drawLogo runnable end");
    }

    /**
     * Derives the face key from the card number with getCoverKey. Returns null when the context,
     * number or key is empty, or when no face item or product info exists. The logo bitmap is
     * passed on unchecked, and logoStyle falls back to 1 as in drawCoverLogo.
     */
    @Override
    public TrafficGifLogoProvider getTrafficGifLogoProvider(Context context2, String logicCardNum) {
        String faceKey = TrafficCoverProductsUtils.getCoverKey(context2, logicCardNum);
        if (context2 == null || TextUtils.isEmpty(logicCardNum) || TextUtils.isEmpty(faceKey)) {
            return null;
        }
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(context2).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return null;
        }
        Bitmap logoBitmap = CardPicRescManager.getInstance(context2).getLogoBitmap(logicCardNum, cardFaceItem.getLogoColor());
        CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(context2).queryCardProductInfo(logicCardNum);
        if (productInfo == null) {
            return null;
        }
        String issuerId = productInfo.getIssuerId();
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context2).queryIssuerInfo(issuerId);
        int logoStyle = 1;
        if (issuerInfo != null) {
            logoStyle = StringUtil.parseInt(issuerInfo.getLogoStyle(), 1);
        }
        return new TrafficGifLogoProvider(logoBitmap, logoStyle);
    }

    /**
     * Also reached through refreshCardCovers, and so from downloadCardArt. Without an accepted
     * agreement it only logs, so no faces are refreshed.
     */
    @Override
    public void notifyCardFaceTableCreate() {
        LogC.info(TAG, "notifyCardFaceTableCreate");
        if (LicenseCommonUtil.isAgreementAccepted()) {
            // The "transportcard" faces are refreshed first, then the "key" faces, each with null
            // as the last argument.
            WalletCardArt.getInstance().refreshCardArt(this.context, "transportcard", null);
            WalletCardArt.getInstance().refreshCardArt(this.context, "key", null);
            return;
        }
        LogC.info(TAG, "notifyCardFaceTableCreate, but user not accept agreement");
    }

    /**
     * Returns at once. The query runs on the thread pool, and the callback is called on that pool
     * thread, only after a successful query. A null callback is logged and no task is queued.
     */
    public void getCardFaceDetail(String cardFaceId, String mainService, CardArtCallBack cardArtCallBack) {
        if (cardArtCallBack == null) {
            LogC.info(TAG, "getCardFaceDetail: query callBack is null ");
        } else {
            ThreadPoolFactory.execute(10010, TAG, "getCardFaceDetail",
                    () -> queryCardFaceDetail(cardFaceId, mainService, cardArtCallBack));
        }
    }

    /**
     * Example: a face URL ending in "face.GIF" gives the extension "GIF", which lower-cases to
     * "gif" and selects the GIF face path. A URL that is empty or at most two characters long gets
     * no extension and takes the non-GIF path. An unknown key returns "".
     */
    public String getCardIconLocalPathByLogicCardNo(String logicCardNum, String faceKey) {
        String extension;
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(this.context).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return "";
        }
        String cardFaceId = cardFaceItem.getCardFaceId();
        int cardFaceGroup = cardFaceItem.getCardFaceGroup();
        String cardFaceUrl = cardFaceItem.getCardFaceUrl();
        // The substring below needs at least three characters, which is why shorter URLs are
        // excluded here.
        if (TextUtils.isEmpty(cardFaceUrl) || cardFaceUrl.length() <= 2) {
            extension = "";
        } else {
            extension = cardFaceUrl.substring(cardFaceUrl.length() - 3, cardFaceUrl.length());
        }
        LogC.info(TAG, " getCardIconLogcalPathByLogicCardNo group = " + cardFaceGroup + " faceId = " + cardFaceId);
        // Group 2 or logo color 3 uses the face file itself. Every other face uses the per-card
        // logo face path built from the card number and face id. A GIF face gets the GIF path in
        // both branches.
        if (cardFaceGroup == 2 || cardFaceItem.getLogoColor() == 3) {
            String facePath = !TextUtils.isEmpty(extension) && "gif".equals(extension.toLowerCase(Locale.ROOT))
                    ? NfcStorageUtil.getGifCardFacePath(this.context, cardFaceId)
                    : NfcStorageUtil.getCardFacePath(this.context, cardFaceItem.getCardFaceId());
            return getCardIconPath(facePath, logicCardNum, cardFaceItem);
        }
        String logoPath = !TextUtils.isEmpty(extension) && "gif".equals(extension.toLowerCase(Locale.ROOT))
                ? NfcStorageUtil.getGifCardFacePath(this.context, cardFaceId)
                : NfcStorageUtil.getCardFaceLogoPath(this.context, logicCardNum, cardFaceId);
        return getCardIconPath(logoPath, logicCardNum, cardFaceItem);
    }

    /**
     * The face of the card bound to logicCardNo, drawn with the logo of productId; "" when the
     * card has no face.
     */
    @Override
    public String getCardFaceLocalPath(String productId, String logicCardNo) {
        // If there is no face key for logicCardNo, or productId is empty, this returns "" before
        // any face lookup.
        String faceKey = TrafficCoverProductsUtils.getCoverKey(this.context, logicCardNo);
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(faceKey)) {
            return "";
        }
        return getCardIconLocalPathByLogicCardNo(productId, faceKey);
    }

    /**
     * Returns the plain face path for the face id whether or not that file exists; an unknown key
     * returns "".
     */
    public String getDefaultCardFacePath(String faceKey) {
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(this.context).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return "";
        }
        return NfcStorageUtil.getCardFacePath(this.context, cardFaceItem.getCardFaceId());
    }

    /**
     * Returns the face's image id, or its face id when StringUtil.isEmpty(…, true) finds the image
     * id empty; an unknown key returns "".
     */
    public String getCardFaceImageId(String faceKey) {
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(this.context).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return "";
        }
        return StringUtil.isEmpty(cardFaceItem.getCardFaceImageId(), true) ? cardFaceItem.getCardFaceId() : cardFaceItem.getCardFaceImageId();
    }

    /**
     * Returns the stored URL of the key's face, or "" for an unknown key. getCardArtFilePath uses
     * this URL to choose between the GIF and picture paths.
     */
    public String getCardFaceUrl(String faceKey) {
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(this.context).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return "";
        }
        return cardFaceItem.getCardFaceUrl();
    }

    /*
     * The key-based members of BusCardCoverServerApi. The interface names the key issuerId; here,
     * as in getTrafficGifLogoProvider, it is the face key that TrafficCoverRescManager stores
     * faces under.
     */

    @Override
    public void clearCache() {
        // Empties TrafficCoverRescManager as a whole, whereas deleteCardCover and
        // reloadCoverTOMemory act on a single key's binding.
        TrafficCoverRescManager.getInstance(this.context).clearAll();
    }

    @Override
    public void deleteCardCover(String faceKey) {
        TrafficCoverRescManager.getInstance(this.context).deleteBindingRelation(faceKey);
    }

    /**
     * Faces are fetched by the card-face sync, not one at a time: this answers the stored file's
     * path, or null while there is none and a refresh has been started.
     */
    @Override
    public void downloadCardArt(String faceKey, String url, CardArtCallBack cardArtCallBack) {
        // For a key with no face, getCardArtPath gives "" and new File("").exists() is false, so a
        // refresh starts and the callback receives null.
        String path = getCardArtPath(faceKey, url);
        boolean isStored = new File(path).exists();
        if (!isStored) {
            refreshCardCovers();
        }
        // The callback runs synchronously on the caller's thread, after refreshCardCovers has
        // returned. With a null callback the result is simply dropped.
        if (cardArtCallBack != null) {
            cardArtCallBack.onCardArtResult(isStored ? path : null);
        }
    }

    @Override
    public String getCardArtDefault(String faceKey) {
        return getDefaultCardFacePath(faceKey);
    }

    /**
     * Uses the face's own stored URL, so the GIF or picture choice follows the face. An unknown
     * key yields "" from both lookups.
     */
    @Override
    public String getCardArtFilePath(String faceKey) {
        return getCardArtPath(faceKey, getCardFaceUrl(faceKey));
    }

    /**
     * The face file of the key's face: the GIF path when the URL ends in "gif" (any case), else
     * the picture path, as CardArtUtils.isCardFaceFileExists picks it. "" without a face.
     */
    @Override
    public String getCardArtPath(String faceKey, String url) {
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(this.context).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return "";
        }
        String cardFaceId = cardFaceItem.getCardFaceId();
        // A null URL skips this test and takes the second path.
        if (url != null && url.toLowerCase(Locale.ROOT).endsWith(GIF_EXTENSION)) {
            return NfcStorageUtil.u(this.context, cardFaceId);
        }
        return NfcStorageUtil.j(this.context, cardFaceId);
    }

    /**
     * Builds the path from the face key directly, with no face-item lookup.
     */
    @Override
    public String getCardLogoPath(String faceKey) {
        return NfcStorageUtil.getCardLogoPath(this.context, faceKey);
    }

    /**
     * Calls the three-argument overload with productId as the card number. The given faceKey is
     * used as it is rather than being derived with getCoverKey.
     */
    @Override
    public TrafficGifLogoProvider getTrafficGifLogoProviderForIssuer(Context context2, String faceKey, String productId) {
        return getTrafficGifLogoProvider(context2, productId, faceKey);
    }

    /** Reloads the stored faces, as when the face table has just been created. */
    @Override
    public void refreshCardCovers() {
        // Nothing is refreshed until the user agreement has been accepted, because of the check in
        // notifyCardFaceTableCreate.
        notifyCardFaceTableCreate();
    }

    /**
     * Gives the same result as the two-argument overload, except that the face key is supplied by
     * the caller. The context is checked before any lookup, and each null return is logged.
     */
    public TrafficGifLogoProvider getTrafficGifLogoProvider(Context context2, String logicCardNum, String faceKey) {
        if (context2 == null || TextUtils.isEmpty(logicCardNum) || TextUtils.isEmpty(faceKey)) {
            LogC.info(TAG, "getTrafficGifLogoProvider: logicCardNum is null");
            return null;
        }
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(context2).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            LogC.info(TAG, "getTrafficGifLogoProvider: item is null");
            return null;
        }
        Bitmap logoBitmap = CardPicRescManager.getInstance(context2).getLogoBitmap(logicCardNum, cardFaceItem.getLogoColor());
        CardProductInfoItem productInfo = WalletCardInfoDBManager.getInstance(context2).queryCardProductInfo(logicCardNum);
        if (productInfo == null) {
            LogC.info(TAG, "getTrafficGifLogoProvider: productInfo is null");
            return null;
        }
        String issuerId = productInfo.getIssuerId();
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(context2).queryIssuerInfo(issuerId);
        int logoStyle = 1;
        if (issuerInfo != null) {
            logoStyle = StringUtil.parseInt(issuerInfo.getLogoStyle(), 1);
        }
        return new TrafficGifLogoProvider(logoBitmap, logoStyle);
    }

    /**
     * Works the same way as getCardFaceImageId: the image id, or the face id when the image id is
     * empty; an unknown key returns "".
     */
    public String getCardArtImageId(String faceKey) {
        TrafficCardFaceItem cardFaceItem = TrafficCoverRescManager.getInstance(this.context).getCardFaceItem(faceKey);
        if (cardFaceItem == null) {
            return "";
        }
        return StringUtil.isEmpty(cardFaceItem.getCardFaceImageId(), true) ? cardFaceItem.getCardFaceId() : cardFaceItem.getCardFaceImageId();
    }

    /**
     * Nothing is cached here; the call only logs.
     */
    public void cacheCardArt() {
        LogC.info(TAG, "cacheCardArt: no need cache");
    }

    @Override
    public void reloadCoverTOMemory(String faceKey) {
        TrafficCoverRescManager.getInstance(this.context).reloadBindingRelation(faceKey);
    }

    /**
     * Returns the given path if the file exists; otherwise schedules a logo redraw when needed
     * and falls back to the plain card face path.
     */
    public String getCardIconPath(String path, String logicCardNum, TrafficCardFaceItem cardFaceItem) {
        // Neither the fallback path nor any drawing is waited on. The plain face path is returned
        // without checking that it exists, and any logo drawing finishes later on the thread pool.
        if (!new File(path).exists()) {
            if (isNeedDrawLogo(logicCardNum, cardFaceItem)) {
                drawLogo(this.context, logicCardNum, cardFaceItem);
            }
            LogC.info(TAG, " getCardIconLogcalPathByLogicCardNo cardIconBitamp == null");
            path = NfcStorageUtil.getCardFacePath(this.context, cardFaceItem.getCardFaceId());
        }
        return path;
    }

    /**
     * True when a logo bitmap exists for this card and the face's logo color, or when the face
     * belongs to the "key" service even without a bitmap.
     */
    public final boolean isNeedDrawLogo(String logicCardNum, TrafficCardFaceItem cardFaceItem) {
        Bitmap logoBitmap = CardPicRescManager.getInstance(this.context).getLogoBitmap(logicCardNum, cardFaceItem.getLogoColor());
        if (logoBitmap != null) {
            return true;
        } else if (TextUtils.equals(cardFaceItem.getService(), "key")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Queues drawCoverLogo and returns at once; the task captures context2, the card number and
     * the face item.
     */
    public final void drawLogo(Context context2, String logicCardNum, TrafficCardFaceItem cardFaceItem) {
        LogC.info(TAG, "drawLogo start");
        ThreadPoolFactory.execute(10010, TAG, "drawLogo",
                (WalletRunnable) () -> drawCoverLogo(context2, logicCardNum, cardFaceItem));
    }

    /**
     * Runs on the pool thread started by getCardFaceDetail. A main service of "transportcard", in
     * any letter case, goes through TrafficCardFaceService. Every other service goes through
     * GateWayGetCardFaceTask to the gateway's getCardFaceResource URL.
     */
    public final void queryCardFaceDetail(String cardFaceId, String mainService, CardArtCallBack cardArtCallBack) {
        GetCardFaceResRequest getCardFaceResRequest = new GetCardFaceResRequest();
        getCardFaceResRequest.setProductList(null);
        getCardFaceResRequest.setQueryFlag(String.valueOf(9));
        getCardFaceResRequest.setCardFaceId(cardFaceId);
        getCardFaceResRequest.setMainService(mainService);
        GetCardFaceResourceResponse getCardFaceResourceResponse;
        if ("transportcard".equalsIgnoreCase(mainService)) {
            getCardFaceResourceResponse = TrafficCardFaceService.getInstance(this.context).getCardFaceResource(getCardFaceResRequest);
        } else {
            String url = ServerUtil.buildServerUrl(this.context, "/api/v1/client/getCardFaceResource", "WalletGateway");
            getCardFaceResourceResponse = new GateWayGetCardFaceTask(this.context, url).processTask(getCardFaceResRequest);
        }
        // Only return code 0 reaches the callback, which then receives the card face info. A null
        // response or any other code is only logged and the callback is never called, so callers
        // get no signal of failure.
        if (getCardFaceResourceResponse == null) {
            LogC.info(TAG, "getCardFaceDetail: query result is null ");
        } else if (getCardFaceResourceResponse.getReturnCode() == 0) {
            LogC.info(TAG, "getCardFaceDetail: query result success");
            cardArtCallBack.onCardArtResult(getCardFaceResourceResponse.getCardFaceInfo());
        } else {
            LogC.info(TAG, "getCardFaceDetail: query result fail, result = " + getCardFaceResourceResponse.getReturnCode());
        }
    }
}
