/*
 * Static helpers for traffic card faces: they find, check and delete downloaded face files, choose
 * which of the user's cards can show a face or should be the target card, decide whether a product
 * supports faces, and announce face changes. Card lists come from WalletTaManager and
 * TrafficCoverProductsUtils. Product details come from Router's cache or the database, chosen by
 * the caller's isInThread flag. Account checks compare each card's user id with the logged-in
 * user. NfcStorageUtil builds file paths from the face id, with a separate path for GIF faces.
 */
package com.huawei.wallet.cardart.sync;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.cardart.sync.model.manager.CoverContentManager;
import com.huawei.wallet.cardart.sync.model.manager.InvokeParamsManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TrafficCoverUtils {
    public static final String GIF_EXTENSION = "gif";
    public static final String TAG = "TrafficCoverUtils";

    public static boolean isCoverFileExists(Context context, TrafficCardFaceItem cardFaceItem) {
        String cardFacePath;
        String url = cardFaceItem.getCardFaceUrl();
        String extension = "";
        // The extension is the URL's last three characters: "face.GIF" gives "GIF", which
        // lowercases to "gif" and selects the GIF path. An empty URL, or one of two characters or
        // fewer, leaves the extension empty and uses the still-image path.
        if (!TextUtils.isEmpty(url) && url.length() > 2) {
            extension = url.substring(url.length() - 3, url.length());
        }
        if (!TextUtils.isEmpty(extension) && GIF_EXTENSION.equals(extension.toLowerCase(Locale.ROOT))) {
            cardFacePath = NfcStorageUtil.getGifCardFacePath(context, cardFaceItem.getCardFaceId());
        } else {
            cardFacePath = NfcStorageUtil.getCardFacePath(context, cardFaceItem.getCardFaceId());
        }
        // Only existence is checked; a file of any size counts as present.
        File cardFaceFile = new File(cardFacePath);
        if (cardFaceFile.exists()) {
            return true;
        }
        return false;
    }

    public static boolean isCardPackageTopActivity(Context context) {
        // "activity" is the value of Context.ACTIVITY_SERVICE. Asking for one task returns only
        // the top task, whose top activity is compared by its full class name.
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (ListUtils.isEmpty(taskList)) {
            return false;
        }
        if (TextUtils.equals(taskList.get(0).topActivity.getClassName(), "com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity")) {
            return true;
        }
        return false;
    }

    public static boolean isCurrentUserAccount(String userId) {
        String currentUserId = AccountManager.getInstance().getLoginUserId();
        // An empty or null userId counts as the current account, so a card without a stored user
        // is treated as the user's own.
        return TextUtils.isEmpty(userId) || userId.equals(currentUserId);
    }

    public static boolean isSameAccountForProduct(Context context, String productId) {
        List<TACardInfo> taCards = TrafficCoverProductsUtils.getCoverCards(context);
        // The first card whose product id matches decides the answer; when no card matches, the
        // product is treated as belonging to the current account.
        for (TACardInfo cardInfo : taCards) {
            if (TextUtils.equals(cardInfo.getBankProductId(), productId)) {
                return isCurrentUserAccount(cardInfo.getUserId());
            }
        }
        return true;
    }

    public static boolean deleteCoverFile(Context context, TrafficCardFaceItem cardFaceItem) {
        if (cardFaceItem == null) {
            return false;
        }
        // Uses the same extension rule as isCoverFileExists, so deletion targets the path that the
        // existence check looks at.
        String url = cardFaceItem.getCardFaceUrl();
        String extension = "";
        if (!TextUtils.isEmpty(url) && url.length() > 2) {
            extension = url.substring(url.length() - 3, url.length());
        }
        String cardFacePath;
        if (!TextUtils.isEmpty(extension) && GIF_EXTENSION.equals(extension.toLowerCase(Locale.ROOT))) {
            cardFacePath = NfcStorageUtil.getGifCardFacePath(context, cardFaceItem.getCardFaceId());
        } else {
            cardFacePath = NfcStorageUtil.getCardFacePath(context, cardFaceItem.getCardFaceId());
        }
        File file = new File(cardFacePath);
        // A file that is already absent counts as deleted and gives true; otherwise the result is
        // whatever File.delete reports.
        if (file.exists()) {
            return file.getAbsoluteFile().delete();
        }
        return true;
    }

    public static String mapCardTypeToCategory(String cardType) {
        String category = "";
        // "huaweiCard" and "bankcard" both map to "bankCard", "key" maps to "accessCard", and
        // "transportcard" maps to "transportationCard"; "license", null and any other value give
        // "".
        if (TextUtils.equals(CardArtConstant.MainServiceType.TRANSPORTCARD, cardType)) {
            category = "transportationCard";
        } else if (TextUtils.equals(CardArtConstant.MainServiceType.HUAWEI_CARD, cardType) || TextUtils.equals(CardArtConstant.MainServiceType.BANKCARD, cardType)) {
            category = "bankCard";
        } else if (TextUtils.equals("key", cardType)) {
            category = "accessCard";
        }
        return category;
    }

    public static ArrayList<TACardInfo> getSupportedTrafficCards(Context context, boolean isInThread) {
        ArrayList<TACardInfo> allCards = WalletTaManager.getOrInitInstance(context).getAllCards();
        ArrayList<TACardInfo> supportedCard = new ArrayList<>();
        // When ListUtils reports the list empty, a new empty list is returned, so callers get a
        // list in every case.
        if (ListUtils.isEmpty(allCards)) {
            LogC.info(TAG, "getSupportedTrafficCard gettacards null");
            return supportedCard;
        }
        LogC.info(TAG, "getSupportedTrafficCard taCardList size = " + allCards.size());
        Iterator<TACardInfo> it = allCards.iterator();
        while (it.hasNext()) {
            TACardInfo taCard = it.next();
            // Only cards whose group and status both equal 2 are considered; all other cards are
            // skipped without a log line.
            if (taCard.getCardGroup() == 2 && taCard.getCardStatus() == 2) {
                CardProductInfoItem productInfoItem;
                // isInThread selects the source: Router's card and issuer cache when true,
                // WalletCardInfoDBManager otherwise.
                if (isInThread) {
                    productInfoItem = Router.getCardAndIssuerInfoCache(context).getCardProductInfo(taCard.getBankProductId());
                } else {
                    productInfoItem = WalletCardInfoDBManager.getInstance(context).getCardProductInfo(taCard.getBankProductId());
                }
                if (productInfoItem == null) {
                    LogC.info(TAG, "getSupportedTrafficCard productInfoItem == null");
                } else {
                    LogC.info(TAG, "getSupportedTrafficCard productid ");
                    // The tests run in order. A card of another account is dropped before support
                    // is tested. A card with a supported product is kept. A card with an
                    // unsupported product is still kept when CoverContentManager holds non-empty
                    // content for its product id.
                    if (!isSameAccountForProduct(context, taCard.getBankProductId())) {
                        LogC.info(TAG, "getSupportedTrafficCard AccountSame");
                    } else if (isCardFaceEntrySupported(context, productInfoItem)) {
                        LogC.info(TAG, "getSupportedTrafficCard product support cover");
                        supportedCard.add(taCard);
                    } else {
                        LogC.info(TAG, "getSupportedTrafficCard product not support cover");
                        CoverContentManager mgr = CoverContentManager.getInstance(context);
                        if (!TextUtils.isEmpty(mgr.getContent(productInfoItem.getProductId()))) {
                            LogC.info(TAG, "getSupportedTrafficCard product not support but has entrance");
                            supportedCard.add(taCard);
                        }
                    }
                }
            }
        }
        return supportedCard;
    }

    public static TACardInfo getTargetCard(Context context, boolean isInThread) {
        TACardInfo targetCard;
        LogC.info(TAG, "getTargetCard inThread " + isInThread);
        // With smart switching off, the TA default card is returned when one exists. With
        // switching on, or with no default card, the recommendation is drawn from
        // getSupportedTrafficCards, so isInThread only matters on that path.
        if (!IntelligentSwitchCardUtil.isSmartSwitchEnabled(context) && (targetCard = WalletTaManager.getOrInitInstance(context).getDefaultCard()) != null) {
            return targetCard;
        }
        return IntelligentSwitchCardUtil.getRecommendTrafficFromTaCardList(context, getSupportedTrafficCards(context, isInThread));
    }

    public static String getCurrentUserId(Context context) {
        // All three sources are read first, then the first non-empty one is returned, in this
        // order: the account info user id, the stored user id, then NFCAccountManager's second
        // account name; if all are empty the result is "".
        String userIdByAccount = AccountManager.getInstance().getAccountInfo().getUserId();
        String userId = AccountManager.getInstance().getStoredUserId(context);
        String account2 = NFCAccountManager.getAccountName2();
        if (!TextUtils.isEmpty(userIdByAccount)) {
            return userIdByAccount;
        }
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        if (!TextUtils.isEmpty(account2)) {
            return account2;
        }
        return "";
    }

    public static boolean isCardFaceEntrySupported(Context context, CardProductInfoItem product) {
        boolean isSupport = false;
        if (product == null) {
            return false;
        }
        try {
            // A wallet version that is not a whole number throws NumberFormatException, which is
            // caught below, and the product then counts as unsupported.
            int version = Integer.parseInt(product.getWalletVersion());
            List<String> appIdList = new ArrayList<>();
            // Device models form a pipe-separated list: "m1|m2" becomes ["m1", "m2"], and a blank
            // value leaves the list empty.
            if (!StringUtil.isEmpty(product.getDeviceModel(), true)) {
                appIdList = Arrays.asList(product.getDeviceModel().split("\\|"));
            }
            // booleanValue unboxes the checker's answer, so the checker must return a non-null
            // Boolean here.
            isSupport = BooleanVersionAndModelChecker.getInstance().checkVersionAndModel(context, product.isEntranceSwitch(), version, appIdList, false).booleanValue();
        } catch (NumberFormatException e) {
            LogC.info(TAG, "isSupportCardFaceEntrance, NumberFormatException");
        }
        return isSupport;
    }

    public static boolean isCoverSupportedForCard(Context context, String productId, String thisProductId) {
        // thisProductId holds the excluded product ids, so an empty value excludes nothing.
        if (TextUtils.isEmpty(thisProductId)) {
            LogC.info(TAG, "TrafficCoverUtils isThisCoverSupportThisCard no excludeProductid");
            return true;
        }
        // Example: with exclusions "p1|p2", productId "p2" returns false. ProductId "p3" returns
        // false only if TrafficCoverProductsUtils maps it to p1 or p2; otherwise it returns true.
        List<String> notSupportedProductIds = Arrays.asList(thisProductId.split("\\|"));
        if (notSupportedProductIds.contains(productId) || notSupportedProductIds.contains(TrafficCoverProductsUtils.getMappedProductId(productId))) {
            return false;
        }
        return true;
    }

    /**
     * True when none of the user's traffic cards can take this face. A card takes it on the same
     * tests as LoadCardItemRunnable's card list: cover entry supported, product not excluded, the
     * current account, the product's group in the face's group list (an empty list fits every
     * group), and for group 2 faces the same cover product.
     */
    public static boolean isProductNotOpened(Context context, TrafficCardFaceItem item) {
        List<String> groupProductIds = item.getGroupProductIdList();
        for (TACardInfo cardInfo : TrafficCoverProductsUtils.getTrafficCards(context)) {
            String productId = cardInfo.getProductId();
            CardProductInfoItem product = Router.getCardAndIssuerInfoCache(context).getCardProductInfo(productId);
            // product may be null, but isCardFaceEntrySupported returns false for null, so the
            // loop continues before product.getGroupProductId is reached.
            if (!isCardFaceEntrySupported(context, product)
                    || !isCoverSupportedForCard(context, productId, item.getExcludeProductid())
                    || !isCurrentUserAccount(cardInfo.getUserId())) {
                continue;
            }
            if (!ListUtils.isEmpty(groupProductIds) && !groupProductIds.contains(product.getGroupProductId())) {
                continue;
            }
            if (item.getCardFaceGroup() == 2
                    && !TextUtils.equals(item.getCardFaceProductId(), product.getCardFaceProductId())) {
                continue;
            }
            // The first card that passes every test ends the scan with false; with no cards, or
            // none passing, the method returns true.
            return false;
        }
        return true;
    }

    public static void applyInvokeParams(HashMap<String, Object> invokeParams) {
        // Each key is optional and applied on its own; a value that is present is cast to Integer,
        // and any other type throws ClassCastException.
        if (invokeParams.containsKey(CardArtConstant.OpenFuncParamsKey.IS_VIP)) {
            InvokeParamsManager.getInstance().setInvokeMode((Integer) invokeParams.get(CardArtConstant.OpenFuncParamsKey.IS_VIP));
        }
        if (invokeParams.containsKey(CardArtConstant.OpenFuncParamsKey.SORT_TYPE)) {
            InvokeParamsManager.getInstance().setListMode((Integer) invokeParams.get(CardArtConstant.OpenFuncParamsKey.SORT_TYPE));
        }
    }

    public static void refreshCardCover(Context context, boolean isInThread) {
        // The two-argument form always reports the change as a transport card change.
        sendCardFaceChangeBroadcast(context, isInThread, CardArtConstant.MainServiceType.TRANSPORTCARD);
    }

    public static void refreshCardCover(Context context, boolean isInThread, String cardType) {
        sendCardFaceChangeBroadcast(context, isInThread, cardType);
    }

    public static void sendCardFaceChangeBroadcast(Context context, boolean isInThread, String cardType) {
        Intent intent = new Intent("card_face_change");
        // The package is set when available; if reading it throws IllegalArgumentException, the
        // error is logged and the broadcast still goes out without a package.
        try {
            if (context.getPackageName() != null) {
                intent.setPackage(context.getPackageName());
            }
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "refreshCardCover error getPackageName ");
        }
        // LocalBroadcastManager delivers the intent only to receivers registered in this app's
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The card package screen is notified only when isInThread is true and that screen is the
        // top activity; mapCardTypeToCategory turns the card type into the category name, for
        // example "key" becomes "accessCard".
        if (isInThread && isCardPackageTopActivity(context)) {
            Router.getInstance(context).notifyCardChanged(mapCardTypeToCategory(cardType));
        }
    }

    public static boolean isSubCoverFileExists(Context context, TrafficCardFaceItem cardFaceItem) {
        String cardFacePath;
        // Same lookup as isCoverFileExists, but it reads the sub face URL and appends "sub" to the
        // face id: id "42" gives the path for "42sub".
        String url = cardFaceItem.getSubCardFaceUrl();
        String extension = "";
        if (!TextUtils.isEmpty(url) && url.length() > 2) {
            extension = url.substring(url.length() - 3, url.length());
        }
        if (!TextUtils.isEmpty(extension) && GIF_EXTENSION.equals(extension.toLowerCase(Locale.ROOT))) {
            cardFacePath = NfcStorageUtil.getGifCardFacePath(context, cardFaceItem.getCardFaceId() + "sub");
        } else {
            cardFacePath = NfcStorageUtil.getCardFacePath(context, cardFaceItem.getCardFaceId() + "sub");
        }
        File cardFaceFile = new File(cardFacePath);
        if (cardFaceFile.exists()) {
            return true;
        }
        return false;
    }
}
