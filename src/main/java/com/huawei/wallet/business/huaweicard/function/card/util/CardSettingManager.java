/*
 * Builds and caches the list of card display settings for the Huawei card feature, and picks one
 * card to show for a payment scene. A load starts at queryCardSettings, which syncs card art and
 * then calls getCardSettingsInfo. That method first tries the user-query response stored in shared
 * preferences and asks the server only when the cache cannot be used. handleUserResponse turns
 * either response into CardSettings, replaces the shared cardSettingsList and reports the result
 * through CardSettingsBack. selectCardForScene works on a list the caller supplies: it drops cards
 * already present in the wallet, then prefers ACTIVE, then OPENED, then any other status.
 */
package com.huawei.wallet.business.huaweicard.function.card.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 卡片配置管理器
 */
public class CardSettingManager {
    /**
     * 卡片状态 默认
     */
    public static final String STATUS_DEFAULT = "DEFAULT";
    /**
     * 卡片状态 已开卡
     */
    public static final String STATUS_OPENED = "OPENED";
    /**
     * 卡片状态 已激活
     */
    public static final String STATUS_ACTIVE = "ACTIVE";
    /**
     * 卡片状态 已绑定
     */
    public static final String STATUS_BOUND = "BOUND";
    public static final String TAG = "CardSettingManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile CardSettingManager instance = null;
    /**
     * Holds the result of the last successful load. handleUserResponse and onUserQueryResponse
     * replace or refill it, getCardSettingsList hands out copies of it, and updateCardImageUrl
     * edits its elements in place.
     */
    public CopyOnWriteArrayList<CardSettings> cardSettingsList = new CopyOnWriteArrayList<>();

    public CardSettingManager() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static CardSettingManager getInstance() {
        // The first check runs without the lock and the second runs inside it, so two threads
        // racing here create only one instance.
        if (instance == null) {
            synchronized (CardSettingManager.class) {
                if (instance == null) {
                    instance = new CardSettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 请求卡片配置
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void queryCardSettings(Context context, CardSettingsBack callBack) {
        if (context == null || callBack == null) {
            return;
        }

        // The key passed back by the art sync is ignored; the sync only decides when the settings
        // load starts.
        CardGlManger.syncUserCardArt(context, false,
                key -> onGlChecked(context, callBack, key));
    }

    /**
     * 获取卡片配置信息
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void getCardSettingsInfo(Context context, CardSettingsBack callBack) {
        if (context == null || callBack == null) {
            return;
        }

        // When the feature is unsupported the callback still fires, with an empty list, so callers
        // get an answer on this path too.
        if (!HuaweiCardSupportImpl.isHuaweiCardSupported(context)) {
            LogHuaweiCard.error(TAG, "getHuaweiCardMainInfo not support hcard", false);
            callBack.onSettingsLoaded(new CopyOnWriteArrayList<>());
            return;
        }

        HCardUserQueryResponse userQueryResponse = getCachedUserResponse(context);
        // A usable cache answers the callback at once and the server is not contacted. The network
        // query below runs only when the cache is missing, unparsable or holds a non-zero return
        // code.
        if (handleUserResponse(context, callBack, userQueryResponse)) {
            LogHuaweiCard.info(TAG, "getHuaweiCardMainInfo the status is cache", false);
            return;
        }
        HCardUserQueryRequest params = new HCardUserQueryRequest(null);
        HuaweiCardUserQueryServiceModel serviceModel = HuaweiCardUserQueryServiceModel.getInstance();
        // The response arrives later through onUserQueryResponse, so callBack may run on whatever
        // thread the service model uses.
        serviceModel.queryUserInfo(context, response -> onUserQueryResponse(context, callBack, response), params);
    }

    /**
     * 从缓存取用户查询数据
     *
     * @param context 上下文
     * @return 缓存
     */
    public final HCardUserQueryResponse getCachedUserResponse(@NonNull Context context) {
        // Fallback returned when the stored JSON fails to parse. A successful parse replaces it,
        // and a parsed null is passed on, which handleUserResponse treats as no cache.
        HCardUserQueryResponse userQueryResponse = new HCardUserQueryResponse();
        String responseJson = HuaweiCardSPUtil.getInstance(context).getString("huawei_card_user_response", "");
        try {
            userQueryResponse = new Gson().fromJson(responseJson, HCardUserQueryResponse.class);
            LogHuaweiCard.info(TAG, "response use cache", false);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.info(TAG, "response JsonSyntaxException", false);
        }
        return userQueryResponse;
    }

    public final void onUserQueryResponse(Context context, CardSettingsBack callBack,
                                          HCardUserQueryResponse response) {
        LogHuaweiCard.info(TAG, "getHuaweiCardMainInfo the status from server", false);
        // A null or failed server response still produces an answer: the shared list is reset to a
        // single default card and a copy of it is delivered.
        if (!handleUserResponse(context, callBack, response)) {
            cardSettingsList.clear();
            cardSettingsList.add(createDefaultCard());
            callBack.onSettingsLoaded(new CopyOnWriteArrayList<>(cardSettingsList));
        }
    }

    public final boolean handleUserResponse(@NonNull Context context, @NonNull CardSettingsBack callBack,
                                            HCardUserQueryResponse response) {
        // Returning false here skips the callback and leaves the fallback to the caller.
        // getCardSettingsInfo then queries the server, and onUserQueryResponse substitutes the
        // default card.
        if (response == null || response.getReturnCode() != 0) {
            return false;
        }
        CopyOnWriteArrayList<CardSettings> settingsList = new CopyOnWriteArrayList<>();
        List<HCardBasicDetail> details = response.getHcardBasicDetails();
        // A successful response with no card details still yields one default card, so a list
        // loaded this way is never empty.
        if (details == null || details.isEmpty()) {
            settingsList.add(createDefaultCard());
        } else {
            for (HCardBasicDetail detail : details) {
                settingsList.add(HuaweiCardUiUtil.buildCardSettings(context, detail));
            }
        }
        // The field gets its own copy while the callback receives settingsList itself, so a callee
        // that modifies its list does not change the shared state.
        cardSettingsList = new CopyOnWriteArrayList<>(settingsList);
        callBack.onSettingsLoaded(settingsList);
        return true;
    }

    /**
     * 获取卡片配置信息
     *
     * @return 配置信息
     */
    public CopyOnWriteArrayList<CardSettings> getCardSettingsList() {
        // Returns a new list on each call; the CardSettings objects inside are the same
        // references, so edits to them are seen by the manager.
        return new CopyOnWriteArrayList<>(cardSettingsList);
    }

    /**
     * 创建默认卡配置
     *
     * @return 默认配置
     */
    public final CardSettings createDefaultCard() {
        LogHuaweiCard.info(TAG, "add default card", false);
        CardSettings defaultCard = new CardSettings();
        // Fixed product ID, default logo and DEFAULT status; selectCardForScene files this status
        // into its lowest-priority group.
        defaultCard.setProductId("HuaweiCard_03");
        defaultCard.setBankLogoRes(R.drawable.huaweicard_logo_default);
        defaultCard.setStatus(STATUS_DEFAULT);
        return defaultCard;
    }

    /**
     * 场景选卡
     *
     * @param bankId   场景需要支持的银行卡
     * @param cardList 卡列表
     * @param mBankIds 可选的银行ID列表
     * @return 用于显示的卡
     */
    public CardSettings selectCardForScene(Context context, String bankId,
                                           List<CardSettings> cardList, List<String> mBankIds) {
        LogHuaweiCard.info(TAG, "initHuaweiCardScene", false);
        List<CardSettings> orgCardSettings = filterBoundCards(cardList, context);
        LogHuaweiCard.info(TAG, "filter Added HuaweiCardPay after list size:" +
                orgCardSettings.size(), false);
        // Separates "every supplied card is already in the wallet" from "no cards were supplied".
        // Only the first case returns this placeholder with BOUND status and a fixed bank ID; a
        // null or empty input falls through and ends with a blank CardSettings.
        if (cardList != null && cardList.size() > 0 && orgCardSettings.size() == 0) {
            LogHuaweiCard.info(TAG, "all card is bound", false);
            CardSettings cardSettings = new CardSettings();
            cardSettings.setBankId("CITIC");
            cardSettings.setStatus(STATUS_BOUND);
            return cardSettings;
        }
        List<CardSettings> activeList = new ArrayList<>();
        List<CardSettings> openedList = new ArrayList<>();
        List<CardSettings> defaultList = new ArrayList<>();
        for (CardSettings item : orgCardSettings) {
            // A card with no status is returned at once, before any grouping, with its bank ID
            // chosen by assignBankId; later cards are not examined.
            if (TextUtils.isEmpty(item.getStatus())) {
                return assignBankId(bankId, item, mBankIds);
            }
            if (TextUtils.equals(item.getStatus(), STATUS_ACTIVE)) {
                activeList.add(item);
            } else if (TextUtils.equals(item.getStatus(), STATUS_OPENED)) {
                openedList.add(item);
            } else {
                defaultList.add(item);
            }
        }
        // Priority is ACTIVE, then OPENED, then everything else. For example, given one OPENED
        // card for bankId and one ACTIVE card for another bank, the ACTIVE card is returned.
        if (!activeList.isEmpty()) {
            return selectCardByBankId(bankId, activeList);
        }

        if (!openedList.isEmpty()) {
            return selectCardByBankId(bankId, openedList);
        }

        if (!defaultList.isEmpty()) {
            return defaultList.get(0);
        }
        return new CardSettings();
    }

    /**
     * Returns the matching item, or the first item when none match. The list must be non-empty,
     * which both callers check before calling.
     */
    public final CardSettings selectCardByBankId(String bankId, List<CardSettings> activeList) {
        CardSettings card = null;
        boolean isFind = false;
        // The loop does not stop at a match, so when several cards belong to the same bank the
        // last one is returned.
        for (CardSettings item : activeList) {
            if (TextUtils.equals(bankId, item.getBankId())) {
                isFind = true;
                card = item;
            }
        }
        if (!isFind) {
            return activeList.get(0);
        }
        return card;
    }

    public final List<CardSettings> filterBoundCards(List<CardSettings> spanCardSettings, Context context) {
        if (spanCardSettings == null) {
            return new ArrayList<>();
        }
        List<CardSettings> orgCardSettings = new ArrayList<>(spanCardSettings);
        // Wallet cards are considered only when getCardInfoList returns an ArrayList; otherwise
        // nothing is filtered and a copy of the input is returned.
        List<BaseCardInfo> currentWalletCardInfos =
                WalletCardInfoManagerUtil.getCardInfoList(context) instanceof ArrayList
                        ? (ArrayList<BaseCardInfo>) WalletCardInfoManagerUtil.getCardInfoList(context) : null;
        if (!Util.isEmpty(currentWalletCardInfos)) {
            for (BaseCardInfo baseCardInfo : currentWalletCardInfos) {
                // A wallet card whose issuer and product IDs map to no bank type is skipped and
                // never removes a setting.
                if (baseCardInfo == null
                        || TextUtils.isEmpty(HuaweiCardCommonUtil.getBankTypeByIds(baseCardInfo.getIssuerId(), baseCardInfo.getProductId()))) {
                    continue;
                }
                // Iterates the caller's list while removing from the copy, so the loop is not
                // disturbed by the removals.
                for (CardSettings cardSettings : spanCardSettings) {
                    String encryptCardNum = CommonAegisAESManager.getInstance()
                            .decrypt(cardSettings.getEncryptNum());
                    // Cuts the decrypted number to its last four characters to compare with the
                    // wallet card's last digits; for example, "12345678" becomes "5678". A value
                    // shorter than four characters is compared whole.
                    if (!TextUtils.isEmpty(encryptCardNum) && encryptCardNum.length() >= 4) {
                        encryptCardNum = TextUtils
                                .substring(encryptCardNum, encryptCardNum.length() - 4,
                                        encryptCardNum.length());
                    }
                    if (TextUtils.equals(encryptCardNum, baseCardInfo.getCardLastDigit())) {
                        orgCardSettings.remove(cardSettings);
                    }
                }
            }
        }
        return orgCardSettings;
    }

    /**
     * 设置卡片的银行ID，优先使用场景银行
     */
    public final CardSettings assignBankId(String bankId, CardSettings cardSettings,
                                           List<String> mBankIds) {
        // mBankIds must be non-null. An empty list leaves the card unchanged.
        if (!mBankIds.isEmpty()) {
            for (String id : mBankIds) {
                if (TextUtils.equals(id, bankId)) {
                    cardSettings.setBankId(bankId);
                    break;
                }
            }
            // If bankId is not in mBankIds and the card has no bank ID yet, the first allowed ID
            // is used: mBankIds [A, B] with bankId C gives A. A card that already carries a bank
            // ID keeps it.
            if (TextUtils.isEmpty(cardSettings.getBankId())) {
                cardSettings.setBankId(mBankIds.get(0));
            }
            return cardSettings;
        }
        return cardSettings;
    }

    /**
     * Reached from the card-art sync started in queryCardSettings, and continues the same load.
     */
    public final void onGlChecked(Context context, CardSettingsBack callBack, String key) {
        getCardSettingsInfo(context, callBack);
    }

    /**
     * 更新图片路径
     *
     * @param imageUrl 图片路径
     * @param bankId   银行ID
     */
    public void updateCardImageUrl(String imageUrl, String bankId) {
        if (cardSettingsList == null) {
            return;
        }
        // Edits every card whose bank ID matches, in place. Because the list holds shared
        // references, copies returned earlier by getCardSettingsList also see the new URL.
        for (CardSettings cardSettings : cardSettingsList) {
            if (TextUtils.equals(cardSettings.getBankId(), bankId)) {
                cardSettings.setCardImageUrl(imageUrl);
            }
        }
    }

    /**
     * 请求结果回调
     */
    public interface CardSettingsBack {
        /**
         * 加载完成回调
         *
         * @param cardSettingsList 完成后的异步数据
         */
        void onSettingsLoaded(CopyOnWriteArrayList<CardSettings> cardSettingsList);
    }
}
