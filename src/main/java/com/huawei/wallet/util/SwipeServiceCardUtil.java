/*
 * Helpers for service cards on the swipe screen. Opening a card reads url, dynamicParams and aid
 * from a parameter map. When dynamicParams asks for it, a cardArtId query parameter taken from the
 * card's TA record is appended to the url. The url is written back into the same map, which then
 * goes to the router. pickRandomServiceCard filters a snapshot of the cards by issuer ids, date
 * range, week and time of day, and picks one at random. The remaining methods resolve service URLs
 * through the router, choose Chinese or English text, and refresh the pay password page after a
 * remote config check.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.UsePayPasswordFragment;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.model.BaseSwipeServiceCardBean;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwipeServiceCardUtil {
    public static final String URL_KEY = "url";

    public static final String TITLE_KEY = "title";

    public static final String DYNAMIC_PARAMS_KEY = "dynamicParams";

    public static final String CARD_ART_ID_KEY = "cardArtId";

    public static final String AID_KEY = "aid";

    public static final String ISSUER_ID_KEY = "issuer_id";

    public static final String DEFAULT_CARD_ART_VALUE = "default";

    /**
     * Returns "" for a blank url. Otherwise appends cardArtId after "?" or "&", depending on
     * whether the url already has a query. The value is the art id of the TA card found by aid, or
     * "default" when there is no card or its art id is blank. Example: "page?a=1" with no TA card
     * becomes "page?a=1&cardArtId=default".
     */
    public static String appendCardArtId(Context context, String url, String aid) {
        if (StringUtil.isEmpty(url, true)) return "";
        StringBuilder appendUrl = new StringBuilder(url);
        if (url.contains("?")) {
            appendUrl.append("&");
        } else {
            appendUrl.append("?");
        }
        appendUrl.append(CARD_ART_ID_KEY).append("=");
        String iconValue = "";
        TACardInfo ta = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (ta != null && !StringUtil.isEmpty(ta.getCardArtId(), true)) iconValue = ta.getCardArtId();
        if (!StringUtil.isEmpty(iconValue, true)) {
            appendUrl.append(iconValue);
        } else {
            appendUrl.append(DEFAULT_CARD_ART_VALUE);
        }
        return appendUrl.toString();
    }

    public static String getUrlOrDefault(Context context, String url, String defaultValue) {
        // A blank url returns defaultValue as given, without going through the router.
        return StringUtil.isEmpty(url, true) ? defaultValue : Router.getServiceRouter(context).resolveServiceUrl(context, url);
    }

    public static void openServiceCard(Context context, HashMap<String, String> params) {
        if (context == null || params == null) return;
        String url = params.get(URL_KEY);
        String dynamicParams = params.get(DYNAMIC_PARAMS_KEY);
        String aid = params.get(AID_KEY);
        if (StringUtil.isEmpty(url, true)) return;
        // The check is a substring match on dynamicParams, so any mention of cardArtId triggers
        // it. The url is then put back into params, which changes the caller's map as well.
        if (!StringUtil.isEmpty(dynamicParams, true) && dynamicParams.contains(CARD_ART_ID_KEY)) url = appendCardArtId(context, url, aid);
        params.put(URL_KEY, url);
        Router.getWalletCardArt(context).dealServiceCardJump(context, params, null);
    }

    /**
     * Does nothing unless SwipeVariableUtil.isQueryAllowed accepts userId. The config query
     * answers asynchronously. Only a true answer, while activity is a VerifyPasswordActivity with
     * a pay fragment, schedules a refresh of that fragment's root view. False, null or failure
     * leave the page as it is.
     */
    public static void showPayPasswordVerify(final Activity activity, String userId) {
        if (!SwipeVariableUtil.isQueryAllowed(userId)) return;
        UiUtil.queryDicsConfig(new QueryDicsResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response, int serviceCode) {
                if (response == null) return;
                if (activity instanceof VerifyPasswordActivity) {
                    UsePayPasswordFragment payFragment = ((VerifyPasswordActivity)activity).getUsePayPasswordFragment();
                    if (response) {
                        if (payFragment != null) payFragment.refreshRootViewLater();
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
    }

    public static <T> T pickRandomServiceCard(Context context, List<T> cards, String phoneModel, String cardsRedDotsKey) {
        List<T> availableCards = new ArrayList();
        // Iterating a copy leaves the caller's list free to change during filtering. Items that
        // are not BaseSwipeServiceCardBean are dropped.
        CopyOnWriteArrayList<T> copyCards = new CopyOnWriteArrayList(cards);
        for (T item : copyCards) {
            if (item instanceof BaseSwipeServiceCardBean) {
                BaseSwipeServiceCardBean card = (BaseSwipeServiceCardBean)item;
                // && binds tighter than ||. A card is skipped when it lists issuer ids without
                // this phone model, is outside its date range, has a blank week and its red dot
                // key is already set, or is outside its week. The leading and trailing commas match
                // whole ids only. Example: "A,B" becomes ",A,B," and contains ",B,".
                if (!StringUtil.isEmpty(card.getIssuerIds(), true) && !("," + card.getIssuerIds() + ",").contains("," + phoneModel + ",") || !TimeUtil.isInDateRange(card.getStartDate(), card.getEndDate()) || StringUtil.isEmpty(card.getWeek(), true) && BasePreferences.getInstance(context).getBoolean(cardsRedDotsKey + card.getServiceCardId(), false) || !TimeUtil.isInWeek(card.getWeek())) continue;
                // A start time of "0" turns off the time-of-day check; any other value must fall
                // within the range it forms with the end time.
                if (!"0".equals(card.getStartTime()) && !TimeUtil.isInTimeRange(card.getStartTime(), card.getEndTime())) continue;
                availableCards.add(item);
            }
        }
        if (availableCards.size() == 0) return null;
        // Each remaining card is equally likely, and an empty result has already returned null
        // before this point. Example: three eligible cards give nextInt(3), an index from 0 to 2.
        int nowCardIndex = SecureCommonUtil.getSecureRandom().nextInt(availableCards.size());
        return availableCards.get(nowCardIndex);
    }

    /**
     * One of the service cards shown for this issuer today (see pickRandomServiceCard), or null.
     */
    public static <T> T getAvailableBean(Context context, List<T> cards, String issuerId, String cardsRedDotsKey) {
        return pickRandomServiceCard(context, cards, issuerId, cardsRedDotsKey);
    }

    /**
     * The Chinese text in Chinese, the English one otherwise (the Chinese one when no English is
     * configured).
     */
    public static String getLocalizedText(Context context, String enText, String text) {
        // Only the language is compared, so Chinese with any region, such as zh-CN or zh-TW,
        // counts as Chinese.
        boolean isChinese = "zh".equals(java.util.Locale.getDefault().getLanguage());
        return isChinese || StringUtil.isEmpty(enText, true) ? text : enText;
    }
}
