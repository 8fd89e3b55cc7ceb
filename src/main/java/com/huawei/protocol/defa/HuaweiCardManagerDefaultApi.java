/*
 * Fallback BaseHuaweiCardManagerApi that does no card work. Every method logs an error under TAG
 * saying the router is not initialized, then returns false for the boolean queries, an empty
 * string for the String queries, or nothing for the void ones. No argument is ever used. No
 * callback is ever called, so a caller that waits for a callback from this object never hears
 * back. Return values are never null, so callers can use them without a null check.
 */
package com.huawei.protocol.defa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.protocol.BaseHuaweiCardManagerApi;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardPayBindStatusCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.protocol.HuaweiCardStatusCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;

public class HuaweiCardManagerDefaultApi implements BaseHuaweiCardManagerApi {
    public static final String EMPTY = "";

    /**
     * Log tag for every error line below, so all output from this fallback can be filtered
     * together.
     */
    public static final String TAG = "HuaweiCardManagerDefaultApi";

    @Override
    public void loadCardInfos(Context context, List<CardSettings> list, HuaweiCardInfoCallBack huaweiCardInfoCallBack) {
        LogC.error(TAG, "getHuaweiCardSceneInfo : router is not initialized");
    }

    @Override
    public String getCardToken() {
        LogC.error(TAG, "getCiticIssuerPayId : router is not initialized");
        // An empty token is returned rather than null, so string calls on the result do not throw.
        return "";
    }

    @Override
    public void queryPayBindStatus(String cardId, HuaweiCardPayBindStatusCallBack huaweiCardPayBindStatusCallBack) {
        LogC.error(TAG, "getPayBindStatus : router is not initialized");
    }

    @Override
    public boolean isCardPayBound(Context context, String cardId) {
        LogC.error(TAG, "isHuaweiCard : router is not initialized");
        // False here means only that nothing was checked, not that the card was found unbound.
        return false;
    }

    @Override
    public String getCardSignature(Context context, String cardId, String productId) {
        LogC.error(TAG, "getHuaweiCardBankName : router is not initialized");
        return "";
    }

    @Override
    public void openCardSetting(Activity activity, String cardId) {
        LogC.error(TAG, "openCashBackActivity : router is not initialized");
    }

    @Override
    public void handleCardIntent(Context context, Intent intent) {
        LogC.error(TAG, "accountRemove : router is not initialized");
    }

    @Override
    public String getCardAppId() {
        LogC.error(TAG, "getCiticIssuerId : router is not initialized");
        return "";
    }

    @Override
    public void fetchCardSpellName(Context context, HuaweiCardSpellNameCallBack huaweiCardSpellNameCallBack) {
        LogC.error(TAG, "getHuaweiCardSpellName : router is not initialized");
    }

    @Override
    public void finishCardPage(Activity activity) {
        LogC.error(TAG, "jumpToBankSupportWebActivity : router is not initialized");
    }

    @Override
    public void queryCardInfo(Context context, Object data, HuaweiCardInfoCallBack huaweiCardInfoCallBack) {
        LogC.error(TAG, "getHuaweiCardMainInfo : router is not initialized");
    }

    @Override
    public String encodeCardData(String input, String type) {
        LogC.error(TAG, "getBankIdByInput : router is not initialized");
        return "";
    }

    @Override
    public String getCardImageUrl(String productId) {
        LogC.error(TAG, "getBankIdByProductId : router is not initialized");
        return "";
    }

    @Override
    public boolean isCardValid(String cardId) {
        LogC.error(TAG, "isHuaweiCard : router is not initialized");
        return false;
    }

    @Override
    public void checkCardStatus(Context context, HuaweiCardStatusCallBack huaweiCardStatusCallBack) {
        LogC.error(TAG, "getHuaweiCardStatus : router is not initialized");
    }
}
