package com.huawei.nfc.carrera.logic.cardinfo.impl.pic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CardArtCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CardIconDownloadResultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.RefreshLocalIconCallback;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.File;

/**
 * Card pictures: each is stored under the card icon directory by a key (an id, or "id_sub" when a
 * second id is given), kept in a memory cache once decoded, and its download url remembered.
 */
public class CardPicRescManager {
    private static final String SP_NAME = "card_pic_urls";
    private static volatile CardPicRescManager instance;
    private final Context context;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    private CardPicRescManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static CardPicRescManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CardPicRescManager.class) {
                if (instance == null) {
                    instance = new CardPicRescManager(context);
                }
            }
        }
        return instance;
    }

    private static String key(String id, String sub) {
        return TextUtils.isEmpty(sub) ? id : id + "_" + sub;
    }

    private SharedPreferences urls() {
        return this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private Bitmap decode(String cacheKey, String path) {
        Bitmap bitmap = this.cache.get(cacheKey);
        if (bitmap == null && path != null && new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                this.cache.put(cacheKey, bitmap);
            }
        }
        return bitmap;
    }

    public String getCardPicPath(String id, String sub) {
        return NfcStorageUtil.getCardIconPath(this.context, key(id, sub));
    }

    public String getCardFacePath(String id, String sub) {
        return getCardPicPath(id, sub);
    }

    public String getCardIconLogcalPathByLogicCardNo(String id, String logicCardNo) {
        return getCardPicPath(id, logicCardNo);
    }

    public String getPicSavePath(String id, String sub) {
        return getCardPicPath(id, sub);
    }

    /** Where the RF configuration file downloaded for the issuer (or the default issuer) is kept. */
    public String getRFConfFilePath(String issuerId) {
        return NfcStorageUtil.getRFConfFilePath(this.context, issuerId);
    }

    public String getCardPicLocalPath(String id) {
        return getCardPicPath(id, null);
    }

    public String getLocalPicPath(String id) {
        return getCardPicPath(id, null);
    }

    public String getCardIconDirPath(String id) {
        return getCardPicPath(id, null);
    }

    /**
     * The url last downloaded for the key, else the picture url of the product or issuer named by
     * id.
     */
    public String getCardPicUrl(String id, String sub) {
        String url = urls().getString(key(id, sub), null);
        if (!TextUtils.isEmpty(url) || id == null) {
            return url;
        }
        WalletCardInfoDBManager db = WalletCardInfoDBManager.getInstance(this.context);
        CardProductInfoItem product = db.queryCardProductInfo(id);
        if (product != null && !TextUtils.isEmpty(product.getPictureUrl())) {
            return product.getPictureUrl();
        }
        IssuerInfoItem issuer = db.queryIssuerInfo(id);
        return issuer == null ? null : issuer.getCardPicUrl();
    }

    public String getCardPicUrl(String id) {
        return getCardPicUrl(id, null);
    }

    public String getPictureUrl(String id, String sub) {
        return getCardPicUrl(id, sub);
    }

    public String queryCardPicUrl(String id, String sub) {
        return getCardPicUrl(id, sub);
    }

    public String queryCardArtUrl(String id, String sub) {
        return getCardPicUrl(id, sub);
    }

    public String queryCardFaceUrl(String id) {
        return getCardPicUrl(id, null);
    }

    public String getTrafficCardPicUrl(String id, String sub) {
        return getCardPicUrl(id, sub);
    }

    public Bitmap getCardBitmap(String id, String sub) {
        String k = key(id, sub);
        return decode(k, NfcStorageUtil.getCardIconPath(this.context, k));
    }

    /** The type tells what the picture is shown as; all types read the one stored picture. */
    public Bitmap getCardIcon(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getCardIcon(String id, int type, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCardBitmap(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getCardBitmap(String id, int type, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCardBitmap(String id, String sub, int type) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCardBitmap(String id, String sub, String extra) {
        return getCardBitmap(id, key(sub, extra));
    }

    public Bitmap r(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap s(String id, int type, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCardPicBitmap(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getBitmap(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getCardPic(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getCardPicture(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getIconBitmap(String id, int type) {
        return getCardBitmap(id, null);
    }

    public Bitmap getCachedCardBitmap(String id, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getLocalCardPic(String id, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCoverBitmap(String id, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getDefaultCardFace(String id) {
        return getCardBitmap(id, null);
    }

    public Bitmap getDefaultCardFace(String id, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCardIconForBusCard(String id, String sub, int type) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getCardFaceWithLogo(String id, String sub) {
        return getCardBitmap(id, sub);
    }

    public Bitmap getFaceWithLogo(String id, String sub) {
        return getCardBitmap(id, sub);
    }

    /** A product's logo, one file per logo type (colour). */
    public Bitmap getProductCardLogo(String productId, int logoType) {
        return decode("logo_" + productId + "_" + logoType,
            NfcStorageUtil.getProductCardLogoFilePath(this.context, productId, logoType));
    }

    public Bitmap getLogoBitmap(String productId, int logoType) {
        return getProductCardLogo(productId, logoType);
    }

    public Bitmap getCardLogo(String productId, int logoType) {
        return getProductCardLogo(productId, logoType);
    }

    public Bitmap getCardLogoBitmap(String productId, int logoType) {
        return getProductCardLogo(productId, logoType);
    }

    public Bitmap getContactIcon(String userId, Bitmap defaultIcon) {
        Bitmap icon = decode("contact_" + userId, NfcStorageUtil.getContactIconFilePath(this.context, userId));
        return icon == null ? defaultIcon : icon;
    }

    public void deleteCardPic(String id) {
        this.cache.remove(id);
        urls().edit().remove(id).apply();
        File file = new File(getCardPicPath(id, null));
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }

    public void clearMemoryCache() {
        this.cache.evictAll();
    }

    /** Downloads url into the picture of id unless that url is already stored for it. */
    public void downloadCardPic(final String url, String version, final String id,
        final CardIconDownloadResultCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(id)) {
            return;
        }
        if (url.equals(urls().getString(id, null)) && new File(getCardPicPath(id, null)).isFile()) {
            if (callback != null) {
                callback.onIconDownloaded(0, id, 0);
            }
            return;
        }
        ThreadPoolManager.getInstance().execute(new CardPicDownloadTask(this.context, id, url) {
            @Override
            public boolean isDownloadSkipped(String itemId) {
                return false;
            }

            @Override
            public String getDirPath() {
                return NfcStorageUtil.getCardIconDirPath(this.context);
            }

            @Override
            public String getFilePath() {
                return getCardPicPath(itemId, null);
            }

            @Override
            public void onDownloadResult(String itemId, int result) {
                if (result == 0) {
                    cache.remove(itemId);
                    urls().edit().putString(itemId, url).apply();
                }
                if (callback != null) {
                    callback.onIconDownloaded(0, itemId, result);
                }
            }
        });
    }

    public void asyncRefreshPic(String id, String url, String version, CardIconDownloadResultCallback callback) {
        downloadCardPic(url, version, id, callback);
    }

    public void updateIssuerPic(String id, String url, String version, CardIconDownloadResultCallback callback) {
        downloadCardPic(url, version, id, callback);
    }

    /** Downloads the card picture and the background of an issuer, the background as "id_bg". */
    public void downloadCardPics(String id, String picUrl, String bgUrl, CardIconDownloadResultCallback callback) {
        downloadCardPic(picUrl, null, id, callback);
        downloadCardPic(bgUrl, null, key(id, "bg"), callback);
    }

    public void loadCardPic(String issuerId, String productId, String cardNo, CardIconDownloadResultCallback callback) {
        downloadCardPic(getCardPicUrl(productId), null, key(issuerId, cardNo), callback);
    }

    /**
     * Downloads the issuer's RF configuration file from url into getRFConfFilePath. The callback
     * gets ICON_REFRESH_SUCCESS or ICON_REFRESH_FAILED, or ICON_REFRESH_NONE when there is no url.
     */
    public void refreshRFConfFile(String issuerId, String url, RefreshLocalIconCallback callback) {
        downloadFile(issuerId, url, TextUtils.isEmpty(issuerId) ? null : getRFConfFilePath(issuerId), null, callback);
    }

    /** Downloads a contact's picture, the one getContactIcon reads for userId; callback as refreshRFConfFile. */
    public void refreshLocalContactLogo(String userId, String url, RefreshLocalIconCallback callback) {
        downloadFile(userId, url, TextUtils.isEmpty(userId) ? null : NfcStorageUtil.getContactIconFilePath(this.context, userId),
            "contact_" + userId, callback);
    }

    /** Downloads the card's picture from url over the one getCardBitmap(id, null) reads; callback as refreshRFConfFile. */
    public void refreshCardIcon(String id, String url, RefreshLocalIconCallback callback) {
        downloadFile(id, url, TextUtils.isEmpty(id) ? null : getCardPicLocalPath(id), key(id, null), callback);
    }

    /** Asks the card art server for the details of a card face; the callback gets them only on success. */
    public void queryCardFaceDetail(String cardFaceId, String mainService, CardArtCallBack callback) {
        com.huawei.nfc.util.Router.getBusCardCoverServer(this.context).getCardFaceDetail(cardFaceId, mainService, callback);
    }

    private void downloadFile(String id, String url, final String path, final String cacheKey,
        final RefreshLocalIconCallback callback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onIconRefreshed(RefreshLocalIconCallback.ICON_REFRESH_NONE);
            }
            return;
        }
        ThreadPoolManager.getInstance().execute(new CardPicDownloadTask(this.context, id, url) {
            @Override
            public boolean isDownloadSkipped(String itemId) {
                return false;
            }

            @Override
            public String getDirPath() {
                return new File(path).getParent();
            }

            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public void onDownloadResult(String itemId, int result) {
                if (result == 0 && cacheKey != null) {
                    cache.remove(cacheKey);
                }
                if (callback != null) {
                    callback.onIconRefreshed(result == 0 ? RefreshLocalIconCallback.ICON_REFRESH_SUCCESS
                        : RefreshLocalIconCallback.ICON_REFRESH_FAILED);
                }
            }
        });
    }

    /** Fetches every issuer's card picture that is not stored yet. */
    public void preloadPics() {
        for (IssuerInfoItem issuer : WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfos()) {
            downloadCardPic(issuer.getCardPicUrl(), issuer.getCardPicVersion(), issuer.getIssuerId(), null);
        }
    }
}
