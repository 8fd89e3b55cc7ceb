/*
 * Builds on CardGlApiManger to manage skin art for each bank id returned by getBankIds. It derives
 * a per-user, per-bank association id from the account's user id and uses it to look up skin info.
 * That info becomes the URL string returned to callers, and it can also be pushed to
 * CardSettingManager; for LITE, cached or downloaded default images fill in when the path is
 * empty. An unforced sync runs only while some bank with a valid account still lacks its per-bank
 * sync flag. When the sync completes, a change broadcast and a timing report follow after a short
 * delay. createCardArt builds one card bean with a rounded bitmap, opens the cover market and then
 * prunes the skin bindings of removed banks.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhotosUtils;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.card.util.CardSettingManager;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardGlInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.cardart.sync.bean.CardArtResource;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Card cardGlManger
 *
 */
public class CardGlManger extends CardGlApiManger {
    public static final String MANAGER_TAG = "CardGlManger";

    public static final String CARD_ID_PREFIX = "HuaweiCard_";

    public static final String LITE_DEFAULT_RES = "lite_default";

    public static final String LITE_SMALL_DEFAULT_RES = "lite_small_default";

    public static final String LEFT_PAREN = "(";

    public static final String RIGHT_PAREN = ")";

    /**
     * Corner radius in dp, converted to pixels before the skin bitmap is rounded.
     */
    public static final int CARD_CORNER_RADIUS = 30;

    public static final int IMAGE_QUALITY = 100;

    /**
     * Joins the bank ids written into the stored delete record.
     */
    public static final String SEPARATOR = "|";

    /**
     * Used together with "1" and "2" so that unbinding covers the three card type codes of a bank.
     */
    public static final String CARD_TYPE_THIRD = "3";

    /**
     * 上报同步华为卡皮肤时长
     *
     * @param start 同步耗时
     */
    public static void reportSyncTime(long start) {
        // The argument holds a duration in milliseconds, not a start time. Durations under 5000 ms
        // return here, so only slow syncs are reported: 4999 is skipped and 5000 is sent.
        if (start < 5000) {
            return;
        }
        LinkedHashMap<String, String> extendMap = new LinkedHashMap<>();
        extendMap.put("syncTime", String.valueOf(start));
        // Sent asynchronously, with the duration in the extend map under the key syncTime.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018007",
                "0",
                "success",
                "",
                "0",
                new BiExtendData(null, extendMap));
    }

    /**
     * The broadcast goes first so listeners refresh, then the timing is reported.
     */
    public static void notifySyncFinished(Context context, long duration) {
        sendCardFaceChangeBroadcast(context);
        reportSyncTime(duration);
    }

    /**
     * The caller's callback fires at once with an empty string, and the sync result object is not
     * read. The duration counts from the start time taken in syncUserCardArt.
     */
    public static void onSyncCallback(final CallBack outerCallBack, final long start, final Context context, Object possibleSyncRst) {
        if (outerCallBack != null) {
            outerCallBack.onResult("");
        }

        final long duration = System.currentTimeMillis() - start;
        LogHuaweiCard.info(MANAGER_TAG, "syncUserCardArt end time =" + duration, false);

        // The finishing work is delayed by 500 ms. If the callback arrives off the main thread,
        // postDelayedSafely blocks that thread for the delay.
        postDelayedSafely(() -> notifySyncFinished(context, duration), 500);
    }

    /**
     * Returns true when at least one bank has no sync flag yet and a valid account. Each such
     * bank's flag is set to true before any sync starts, so a later unforced call skips it. The
     * loop does not stop early, so every qualifying bank is marked in one pass. For example: LITE
     * already flagged, a second id unflagged with a valid account, and a third unflagged without
     * one. Only the second is marked, and the method returns true.
     */
    public static boolean syncPathsIfNeeded(Context context) {
        boolean needToSync = false;
        for (String bankId : getBankIds()) {
            boolean isInit = HuaweiCardSPUtil.getInstance(context).getBooleanMultiBank(
                    "huawei_card_is_sync_path" + bankId, false, bankId);
            if (!isInit && (
                    EntrancePageUtil.isAccountStatusValidForBank(context, bankId))) {
                HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank(
                        "huawei_card_is_sync_path" + bankId, true, bankId);
                needToSync = true;
            }
        }
        return needToSync;
    }

    /**
     * 同步华为卡皮肤
     *
     * @param isForceSync  boolean
     * @param outerCallBack outerCallBack
     */
    public static boolean syncUserCardArt(Context context, boolean isForceSync, final CallBack outerCallBack) {
        // The application context is used, so the callback captured below holds it rather than an
        // activity. With no context at all, the global app context is used.
        final Context newContext = (context == null) ? BaseCommonContext.getInstance().getAppContext() : context.getApplicationContext();

        LogHuaweiCard.info(MANAGER_TAG, "syncUserCardArt sync by self", false);
        // When the sync is forced, the && short-circuits, so syncPathsIfNeeded is not called and
        // no per-bank flag is set.
        if (!isForceSync && !syncPathsIfNeeded(newContext)) {
            LogHuaweiCard.info(MANAGER_TAG, "syncUserCardArt sync is inited", false);
            if (outerCallBack != null) {
                outerCallBack.onResult("");
            }
            // false means no sync was started; the callback has already been given an empty
            // string.
            return false;
        }
        final long start = System.currentTimeMillis();

        syncCardArt(newContext, callback -> onSyncCallback(outerCallBack, start, newContext, callback));

        // true means a sync request was made. The outer callback fires later, from onSyncCallback.
        return true;
    }

    /**
     * 清理已删除银行卡卡皮肤
     */
    public static void removeDeletedBanks() {
        Context context = BaseCommonContext.getContext();
        List<String> bankIds = CardGlManger.getBankIds();
        String newDeleteBankBinds;
        // Both stored strings are decrypted. The first lists the current banks; the second lists
        // the ids already recorded as deleted.
        String allBanks = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_bank_list", "");
        String deletedBanks = HuaweiCardSPUtil.getInstance(context).getDecryptedString("huawei_card_face_delete_bind", "");

        // The loop walks a copy because it removes entries from bankIds.
        List<String> copedBindIds = new LinkedList<>(bankIds);

        // An id found in the current bank list is removed from bankIds and cut out of the delete
        // record. An id already in the delete record is also removed. Matching uses
        // String.contains, so it is a substring test. What remains are ids found in neither
        // string. For example, with only LITE absent from both strings, bankIds ends as [LITE].
        for (String id : copedBindIds) {
            if (allBanks.contains(id)) {
                bankIds.remove(id);
                if (deletedBanks.contains(id)) {
                    deletedBanks = deletedBanks.replace(id, "");
                }
            }
            if (deletedBanks.contains(id)) {
                bankIds.remove(id);
            }
        }

        // Nothing new to unbind, so only the trimmed delete record is saved.
        if (bankIds.size() == 0) {
            HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_face_delete_bind", deletedBanks);
            return;
        }
        // In this branch the record is replaced by just the newly found ids joined with "|", and
        // the trimmed string from the loop is not saved.
        newDeleteBankBinds = TextUtils.join(SEPARATOR, bankIds);
        HuaweiCardSPUtil.getInstance(context).putEncryptedString("huawei_card_face_delete_bind", newDeleteBankBinds);

        // 银行卡已删除，银行卡皮肤无需展示，将绑定关系移除
        for (String bankId : bankIds) {
            // Each removed bank is unbound under all three card type codes. updateCardArt does
            // nothing when the association id is empty, for example when no user is signed in.
            CardGlManger.updateCardArt(CardGlManger.getCardArtId(context, bankId),
                    HuaweiCardUiUtil.getProductId("1", bankId));
            CardGlManger.updateCardArt(CardGlManger.getCardArtId(context, bankId),
                    HuaweiCardUiUtil.getProductId("2", bankId));
            CardGlManger.updateCardArt(CardGlManger.getCardArtId(context, bankId),
                    HuaweiCardUiUtil.getProductId(CARD_TYPE_THIRD, bankId));
        }
    }

    /**
     * A new mutable list is built on every call, so removeDeletedBanks can remove entries from its
     * own list.
     */
    public static List<String> getBankIds() {
        List<String> bankId = new LinkedList<>();
        bankId.add("LITE");
        bankId.add("CGB");
        bankId.add("CITIC");
        return bankId;
    }

    /**
     * 获取华为卡皮肤ID
     *
     * @param bankId 银行卡id
     */
    public static String getCardArtId(Context context, String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.error(MANAGER_TAG, "bankId is null...", false);
            return "";
        }

        String userId = AccountManager.getInstance().getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            LogHuaweiCard.error(MANAGER_TAG, "userId is null...", false);
            return "";
        }

        // The result is the prefix, then the hash of userId plus the prefix, then the hash of the
        // reversed userId, then the lowercased bank id. The hashes are appended as decimal text,
        // and a negative hash keeps its minus sign. The same user and bank always give the same
        // id. Locale.ENGLISH keeps the lowercasing the same whatever the device locale.
        return CARD_ID_PREFIX
                + (userId + CARD_ID_PREFIX).hashCode()
                + (new StringBuilder(userId).reverse().toString()).hashCode()
                + bankId.toLowerCase(Locale.ENGLISH);
    }

    /**
     * 获取华为卡皮肤信息
     *
     * @param context    context
     * @param outerCallBack callBack
     * @param bankId    bankId
     * @param updateOnly updateOnly
     * @return String
     */
    public static String getCardArtPath2(Context context, final CallBack outerCallBack, String bankId, boolean updateOnly) {
        final String associationId;
        final Context finalContext = (context == null) ? BaseCommonContext.getInstance().getAppContext() : context;
        associationId = getCardArtId(finalContext, bankId);

        // With no id (empty bank id or no signed-in user), the URL is built from empty info, which
        // gives the default images for LITE, and no sync is attempted.
        if (TextUtils.isEmpty(associationId)) {
            LogHuaweiCard.info(MANAGER_TAG, "getHuaweiCardArtPath associationID is null", false);
            String path = buildCardArtUrl(null, bankId, updateOnly);
            if (outerCallBack != null) {
                outerCallBack.onResult(path);
            }

            LogHuaweiCard.debug(MANAGER_TAG, "return path of image...|url: " + path, false);
            return path;
        }

        final CardGlInfo cardGlInfo = getCardGlInfo(associationId, updateOnly);
        final String path = buildCardArtUrl(cardGlInfo, bankId, updateOnly);

        // A sync starts only when a callback is waiting, the found info has no path and the stored
        // flag for this bank is unset. In that case the callback later gets the rebuilt URL from
        // onCardArtSynced, while this call still returns the current path.
        if (outerCallBack != null && cardGlInfo.isEmptyPath()
                && (!HuaweiCardSPUtil.getInstance(finalContext).getBooleanMultiBank("huawei_card_is_sync_path",
                false, bankId))) {
            LogHuaweiCard.info(MANAGER_TAG, "getHuaweiCardArtPath sys end", false);
            syncCardArt(finalContext, callback -> onCardArtSynced(outerCallBack, associationId, updateOnly, bankId, callback));
        } else {
            if (outerCallBack != null) {
                outerCallBack.onResult(path);
            }
        }

        LogHuaweiCard.debug(MANAGER_TAG, "return path of image...|url: " + path, false);
        return path;
    }

    /**
     * 获取卡皮肤部分信息
     *
     * @param context context
     * @param bankId  bankId
     * @return cardArtPath
     */
    public static String getCardArtPathOrDefault(Context context, String bankId) {
        // No callback is passed, so no sync ever starts. With updateOnly false, the local record
        // is read and the URL is pushed to CardSettingManager.
        return getCardArtPath2(context, null, bankId, false);
    }

    /**
     * build CardArt Url
     *
     * @param path   path
     * @param bankId bankId
     * @return String
     */
    public static String buildCardArtUrlFromPath(String path, String bankId) {
        // true here means the URL is only built and returned, not pushed to CardSettingManager.
        return buildCardArtUrl(new CardGlInfo(path), bankId, true);
    }

    /**
     * 获取卡皮肤图片路径
     *
     * @param cardArtInfo    cardArtInfo
     * @param huaweicardType huaweicardType
     * @param saveToSp       为false时保存卡皮肤路径
     * @return String
     */
    public static String buildCardArtUrl(CardGlInfo cardArtInfo, String huaweicardType, boolean saveToSp) {
        // Null info is treated as new empty info, which has an empty path.
        CardGlInfo localCardArtInfo = cardArtInfo == null ? new CardGlInfo() : cardArtInfo;

        LogHuaweiCard.info(MANAGER_TAG, "splicingUrl url = " + localCardArtInfo.isEmptyPath(), false);

        // Only LITE gets the default images when the path is empty; any other bank gets the empty
        // info's string as it is.
        if (localCardArtInfo.isEmptyPath() && "LITE".equals(huaweicardType)) {
            localCardArtInfo.setCardArtPath(getDefaultImagePath(LITE_DEFAULT_RES, HuaweiCardCloudRes.liteDefaultIcon));
            localCardArtInfo.setSubCardArtPath(getDefaultImagePath(LITE_SMALL_DEFAULT_RES, HuaweiCardCloudRes.liteSmallDefaultIcon));
            localCardArtInfo.setLogoType("1");
        }

        String cardArtUrl = localCardArtInfo.toString();
        // false pushes the URL to CardSettingManager for this type; true only returns it.
        if (!saveToSp) {
            CardSettingManager.getInstance().updateCardImageUrl(cardArtUrl, huaweicardType);
        }

        return cardArtUrl;
    }

    /**
     * 预加载Lite默认卡皮肤图片
     *
     * @param context context
     */
    public static void preloadLiteDefaultImages(Context context) {
        if (!HuaweiCardUiUtil.hasLiteBankSaved(context)) {
            return;
        }
        // The return values are dropped. These calls only start downloads for any default image
        // without a local copy.
        getDefaultImagePath(LITE_DEFAULT_RES, HuaweiCardCloudRes.liteDefaultIcon);
        getDefaultImagePath(LITE_SMALL_DEFAULT_RES, HuaweiCardCloudRes.liteSmallDefaultIcon);
    }

    /**
     * Returns the local file path when the file exists. Otherwise it starts an asynchronous
     * download to that path and returns the remote URL, so calls made after the download finishes
     * get the local path.
     */
    public static String getDefaultImagePath(String defaultImageName, String defaultImageUrl) {
        Context context = BaseCommonContext.getContext();
        String defaultPath = PhotosUtils.getIconPath(context, defaultImageName);
        if (FileUtil.isFileExists(defaultPath)) {
            return defaultPath;
        }

        // 本地图片不存在时下载，本次先返回网络地址
        PhotosUtils.downloadImageAsync(context, defaultImageUrl, defaultPath);
        return defaultImageUrl;
    }

    /**
     * 创建并跳转到华为卡皮肤设置界面
     *
     * @param context context
     * @param bankId  bankId
     */
    public static void createCardArtFromBank(Context context, String bankId) {
        if (context == null) {
            return;
        }

        String rawCardType = HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_type", "", bankId);
        String productId = HuaweiCardUiUtil.getProductId(rawCardType, bankId);

        // The stored name is decrypted before use.
        String name = CommonAegisAESManager.getInstance().decrypt(HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_spell_name", "", bankId));
        String cardNum;
        // The last four card digits are used only when the stored switched flag equals "1";
        // otherwise the card number is empty.
        if ("1".equals(HuaweiCardSPUtil.getInstance(context).getStringMultiBank("huawei_card_has_switched", "0", bankId))) {
            cardNum = HuaweiCardUiUtil.getCardLast4(context, bankId);
        } else {
            cardNum = "";
        }

        CardSettings cardSettings = new CardSettings();
        cardSettings.setProductId(productId);
        cardSettings.setName(name);
        cardSettings.setCardNum(cardNum);
        cardSettings.setBankId(bankId);
        // A LITE card gets the default image as its card URL and depth background "1".
        if ("LITE".equals(bankId)) {
            cardSettings.setCardUrl(getDefaultImagePath(LITE_DEFAULT_RES, HuaweiCardCloudRes.liteDefaultIcon));
            cardSettings.setDepthBg("1");
        }
        createCardArt(context, bankId, cardSettings);
    }

    /**
     * 创建并跳转到华为卡皮肤设置界面
     *
     * @param context      context
     * @param bankId       bankId
     * @param cardSettings cardSettings
     */
    public static void createCardArt(Context context, String bankId, CardSettings cardSettings) {
        // The id is built from the settings' bank id, while the bankId argument is used only for
        // the last four digits below.
        String cardId = CardGlManger.getCardArtId(context, cardSettings.getBankId());
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        LogHuaweiCard.info(MANAGER_TAG, "jump to HuaWeiCardAlbum with backRes...|bankId: " + cardSettings.getBankId(), false);
        // Resets the per-bank boolean stored under the card id to false.
        HuaweiCardSPUtil.getInstance(context).putBooleanMultiBank(cardId, false, cardSettings.getBankId());

        ArrayList<CardBean> cardBeanList = new ArrayList<>();
        boolean isLite = "LITE".equals(cardSettings.getBankId());
        int addressId;
        // One bank id gets its own title format; every other id, LITE included, uses the second
        // format.
        if ("CITIC".equals(cardSettings.getBankId())) {
            addressId = R.string.huaweicard_card_face_citic;
        } else {
            addressId = R.string.huaweicard_card_face_cgb;
        }

        // If the format string already contains "(", the digits are passed bare; otherwise they
        // are wrapped, so "1234" becomes "(1234)".
        String lastBankCardNum = context.getString(addressId).contains(LEFT_PAREN)
                ? HuaweiCardUiUtil.getCardLast4(context, bankId) : LEFT_PAREN + HuaweiCardUiUtil.getCardLast4(context, bankId) + RIGHT_PAREN;
        String defaultFaceTitle = context.getString(addressId, context.getString(R.string.huaweicard_title), lastBankCardNum);
        // LITE uses a separate title string that takes the same digits.
        String defaultCardTitle = isLite ? context.getString(R.string.huaweicard_card_face_cgb_lite_two, lastBankCardNum) : defaultFaceTitle;

        CardBean cardBean = new CardBean(cardId, defaultCardTitle, cardSettings.getProductId(), false, "");
        CardArtResource cardArtResource = new CardArtResource();
        CardGlInfo cardArtInfo = CardGlApiManger.getRemoteCardGlInfo(cardId);
        Bitmap bitmap = WalletImageUtil.loadBitmapByPath(cardArtInfo.getCardArtPath());
        bitmap = CardGlUtil.getRoundedCornerBitmap(bitmap, UiUtil.dp2px(context, CARD_CORNER_RADIUS));

        // If loading or rounding gives null, a default bitmap is drawn from the card settings
        // instead.
        if (bitmap == null) {
            bitmap = CardGlUtil.createDefaultCardBitmap(context, cardSettings);
        }

        cardArtResource.setBitmap(bitmap);
        cardBean.setCardArtResource(cardArtResource);
        cardBeanList.add(cardBean);
        // Opens the cover market with this single card, then prunes the bindings of removed banks.
        CardGlApiManger.refreshServiceCards(context, cardBeanList);

        CardGlManger.removeDeletedBanks();
    }

    public static void onCardArtSynced(final CallBack outerCallBack, String associationId, boolean updateOnly, String huaweicardType,
                                        Object callBack) {
        // Runs after the sync started by getCardArtPath2. The info is read again and the built URL
        // goes to the caller. The sync result argument is not read, and updateOnly also decides
        // whether the URL is pushed.
        outerCallBack.onResult(buildCardArtUrl(CardGlApiManger.getCardGlInfo(associationId, updateOnly), huaweicardType, updateOnly));
    }

    public static String getCardImageUrl(Context context, String bankId) {
        return getCardArtPathOrDefault(context, bankId);
    }
}
