/*
 * Serves transport-card cover and logo files to the wallet's card-info layer through the
 * BusCardCoverServerApi interface. Most lookups start from a logic card number. They ask
 * TrafficCoverRescManager for the face bound to that card, then turn the face id, and sometimes a
 * product id, into a storage path through NfcStorageUtil. When a product-specific icon file is
 * missing, a DrawLogoTask is queued on the shared thread pool. The static drawLogo route resolves
 * the issuer's group type, draws the logo and then refreshes the covers. A missing face file
 * starts a server sync, which runs only once the user has accepted the agreement.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.router;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardArtCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.BusCardCoverServerApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.reversion.view.TrafficGifLogoProvider;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager.TrafficCoverRescManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

import unnamed.DrawLogoTask;

public class CoverServer implements BusCardCoverServerApi {

    private static final String TAG = CoverServer.class.getSimpleName();

    /**
     * Context used by the instance methods; the static helpers and
     * getTrafficGifLogoProviderForIssuer use the context passed to them instead.
     */
    private final Context context;

    /**
     * constructor
     *
     * @param context context
     */
    public CoverServer(Context context) {
        this.context = context;
    }

    /**
     * Hands the drawing to the shared pool so the caller, such as getCardFaceLocalPath, returns
     * without waiting for the logo file.
     */
    private void startDrawLogo(Context context, String productId, TrafficCardFaceItem trafficCardFaceItem) {
        LogC.i(TAG, "drawLogo start");
        DrawLogoTask runnable = new DrawLogoTask(context, productId, trafficCardFaceItem);
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private static void doDrawLogo(Context context, String productId, TrafficCardFaceItem trafficCardFaceItem) {
        LogC.i(TAG, "drawLogo Runnable start");
        // Group type 1 is the fallback used when the product or its issuer is not in the cache.
        int groupType = 1;
        CardProductInfoItem itemProductInfo = Router.getCardAndIssuerInfoCacheApi(context).cacheCardProductInfoItem(productId);
        if (itemProductInfo != null) {
            String issuerId = itemProductInfo.getIssuerId();
            IssuerInfoItem itemIssuerInfo = Router.getCardAndIssuerInfoCacheApi(context).cacheIssuerInfoItem(issuerId);
            // The issuer's group type string is parsed with 1 given as the fallback value.
            groupType = itemIssuerInfo != null ? StringUtil.parseInt(itemIssuerInfo.getGroupType(), 1)
                    : 1;
        }
        TrafficCoverUtils.drawCardLogo(context, productId, groupType, trafficCardFaceItem.getCardFaceId(),
                trafficCardFaceItem.getLogoColor());
        // Comes after drawCardLogo so that the refresh runs once the logo has been drawn.
        TrafficCoverUtils.refreshCardCover(context, true);
        LogC.i(TAG, "drawLogo runnable end");
    }

    @Override
    public void reloadCoverTOMemory(String logicCardNo) {
        // Rebuilds the in-memory face binding for this one card from the manager's stored
        // relations.
        TrafficCoverRescManager.getInstance(this.context).reloadBindingRelation(logicCardNo);
    }

    @Override
    public String getCardFaceLocalPath(String newProductId, String logicCardNo) {
        TrafficCoverRescManager rescManager = TrafficCoverRescManager.getInstance(this.context);
        // Stays "" when the card has no bound face.
        String localPath = "";
        TrafficCardFaceItem trafficCardFaceItem = rescManager.getTrafficCoverItem(logicCardNo);
        if (null != trafficCardFaceItem) {
            String faceId = trafficCardFaceItem.getCardFaceId();
            int group = trafficCardFaceItem.getCardFaceGroup();
            LogC.i(TAG, " getCardIconLogcalPathByLogicCardNo group = " + group + " faceId = " + faceId);
            LogC.i(TAG, " getCardIconLogcalPathByLogicCardNo newProductId = " + newProductId);
            // Group 2 or logo colour 3 uses the plain face icon keyed only by face id. For
            // example, group 1 with colour 2 takes the else branch, which builds a path from the
            // product and the face.
            if (2 == group || 3 == trafficCardFaceItem.getLogoColor()) {
                localPath = NfcStorageUtil.getCardIconPath(this.context, trafficCardFaceItem.getCardFaceId());
            } else {
                localPath = NfcStorageUtil.getCardIconPath(this.context, newProductId, faceId);
                File localFile = new File(localPath);
                // The product-and-face icon is only usable once it has been drawn to disk; until
                // then a fallback path is chosen.
                if (!localFile.exists()) {
                    Bitmap cardIconBitamp = CardPicRescManager.getInstance(this.context)
                            .getProductCardLogo(newProductId, trafficCardFaceItem.getLogoColor());
                    // Drawing is queued only if the product has a logo bitmap in that colour;
                    // otherwise there is nothing to draw onto the face.
                    if (cardIconBitamp != null) {
                        startDrawLogo(this.context, newProductId, trafficCardFaceItem);
                    }
                    LogC.i(TAG, " getCardIconLogcalPathByLogicCardNo cardIconBitamp == null");
                    // Whether or not drawing was queued, this call answers with the plain face
                    // icon, because the drawn file does not exist yet.
                    localPath = NfcStorageUtil.getCardIconPath(this.context, faceId);
                }
            }
        }
        return localPath;
    }

    @Override
    public void notifyCardFaceTableCreate() {
        LogC.i(TAG, "notifyCardFaceTableCreate");
        // Without an accepted agreement nothing is synced, so refreshCardCovers and
        // downloadCardArt also start no sync.
        if (LicenseCommonUtil.isAcceptAgreement()) {
            // 加载数据
            TrafficCardFaceModel.syncInfoFromService(this.context);
        } else {
            LogC.i(TAG, "notifyCardFaceTableCreate, but user not accept agreement");
        }
    }

    /**
     * Public entry that runs the drawing on the caller's thread, unlike startDrawLogo, which
     * queues a DrawLogoTask.
     */
    public static void drawLogo(Context context, String productId, TrafficCardFaceItem trafficCardFaceItem) {
        doDrawLogo(context, productId, trafficCardFaceItem);
    }

    /*
     * The key-based members of BusCardCoverServerApi. Here the key is the card's logic card
     * number, which TrafficCoverRescManager binds faces to.
     */

    @Override
    public void clearCache() {
        TrafficCoverRescManager.getInstance(this.context).clearCache();
    }

    @Override
    public void deleteCardCover(String logicCardNo) {
        // Removes the card's face binding held by the manager.
        TrafficCoverRescManager.getInstance(this.context).deleteBindingRelation(logicCardNo);
    }

    /**
     * Faces come with the card-face sync, not one at a time: answers the stored file's path, or
     * null while there is none and a sync has been started.
     */
    @Override
    public void downloadCardArt(String logicCardNo, String url, CardArtCallBack cardArtCallBack) {
        // Gets "" when no face is bound, and then the face counts as not stored.
        String path = getCardArtPath(logicCardNo, url);
        boolean isStored = !TextUtils.isEmpty(path) && new File(path).exists();
        if (!isStored) {
            // Only a missing file starts a sync; a stored file is answered without any server
            // call.
            refreshCardCovers();
        }
        // The callback is optional and is called on the current thread before this method returns.
        if (cardArtCallBack != null) {
            cardArtCallBack.onCardArtResult(isStored ? path : null);
        }
    }

    /** The plain face icon of the card's bound face; "" when no face is bound. */
    @Override
    public String getCardArtDefault(String logicCardNo) {
        TrafficCardFaceItem faceItem = TrafficCoverRescManager.getInstance(this.context).getTrafficCoverItem(logicCardNo);
        return faceItem == null ? "" : NfcStorageUtil.getCardIconPath(this.context, faceItem.getCardFaceId());
    }

    @Override
    public String getCardArtFilePath(String logicCardNo) {
        // A null URL never matches "gif", so this always answers with the picture path.
        return getCardArtPath(logicCardNo, null);
    }

    /**
     * The face file of the card's bound face: the GIF path when the URL ends in "gif" (any case),
     * else the picture path. "" when no face is bound.
     */
    @Override
    public String getCardArtPath(String logicCardNo, String url) {
        TrafficCardFaceItem faceItem = TrafficCoverRescManager.getInstance(this.context).getTrafficCoverItem(logicCardNo);
        if (faceItem == null) {
            return "";
        }
        // Only the URL's ending chooses the format, e.g. "cover.GIF" lowercases to "cover.gif" and
        // takes the GIF path. Locale.ROOT keeps the lowercasing the same in every device locale.
        if (url != null && url.toLowerCase(java.util.Locale.ROOT).endsWith("gif")) {
            return NfcStorageUtil.getGifFilePath(this.context, faceItem.getCardFaceId());
        }
        return NfcStorageUtil.getPicFilePath(this.context, faceItem.getCardFaceId());
    }

    @Override
    public String getCardLogoPath(String key) {
        // The key goes to NfcStorageUtil unchanged; no face binding is consulted.
        return NfcStorageUtil.getCardLogoPath(this.context, key);
    }

    @Override
    public TrafficGifLogoProvider getTrafficGifLogoProvider(Context context, String productId) {
        // A null card number leaves the logo colour at 1 in the method below.
        return getTrafficGifLogoProviderForIssuer(context, null, productId);
    }

    /**
     * The product's logo in the colour of the card's bound face (colour 1 without one), drawn in
     * the issuer's logo style; null when the product has no logo file.
     */
    @Override
    public TrafficGifLogoProvider getTrafficGifLogoProviderForIssuer(Context context, String logicCardNo,
            String productId) {
        // Without a context or product id there is no cache or logo to read, so null is answered
        // early.
        if (context == null || TextUtils.isEmpty(productId)) {
            return null;
        }
        // Colour 1 is used when no card number is given or the card has no bound face.
        int logoColor = 1;
        if (!TextUtils.isEmpty(logicCardNo)) {
            TrafficCardFaceItem faceItem = TrafficCoverRescManager.getInstance(context).getTrafficCoverItem(logicCardNo);
            if (faceItem != null) {
                logoColor = faceItem.getLogoColor();
            }
        }
        // A product with no logo in this colour gives null, and no provider is built.
        Bitmap logoBitmap = CardPicRescManager.getInstance(context).getProductCardLogo(productId, logoColor);
        if (logoBitmap == null) {
            return null;
        }
        // Logo style 1 is kept when the product or its issuer is not cached.
        int logoStyle = 1;
        CardProductInfoItem productInfo = Router.getCardAndIssuerInfoCacheApi(context).cacheCardProductInfoItem(productId);
        if (productInfo != null) {
            IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCacheApi(context)
                    .cacheIssuerInfoItem(productInfo.getIssuerId());
            if (issuerInfo != null) {
                // The issuer's logo style string is parsed with 1 given as the fallback value.
                logoStyle = StringUtil.parseInt(issuerInfo.getLogoStyle(), 1);
            }
        }
        return new TrafficGifLogoProvider(logoBitmap, logoStyle);
    }

    /** Reloads the faces from the server, as when the face table has just been created. */
    @Override
    public void refreshCardCovers() {
        // Delegating keeps the same agreement check as the table-creation sync.
        notifyCardFaceTableCreate();
    }
}
