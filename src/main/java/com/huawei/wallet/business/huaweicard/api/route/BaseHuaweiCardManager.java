/*
 * Maps the BaseHuaweiCardManagerApi contract onto this module's helpers: several methods build a
 * fresh HuaweiCardEntranceImpl per call and pass their arguments through, while lookups go
 * straight to utility classes. One shared instance is created lazily under a lock and keeps a
 * Context that only queryPayBindStatus uses; other methods work with the context or activity they
 * are given. Pay-bind status is fetched on the calling thread and answered with one callback per
 * call, using "-1" for any failure.
 */
package com.huawei.wallet.business.huaweicard.api.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.protocol.BaseHuaweiCardManagerApi;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardPayBindStatusCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.protocol.HuaweiCardStatusCallBack;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindStatusQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.service.BindPetalPayServiceImpl;
import com.huawei.wallet.business.huaweicard.impl.HuaweiCardEntranceImpl;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

import java.util.List;

public class BaseHuaweiCardManager implements BaseHuaweiCardManagerApi{
    public static final String TAG = "BaseHuaweiCardManager";
    public Context context;
    /**
     * volatile so the unlocked read in getInstance sees a fully constructed object published by
     * another thread.
     */
    public static volatile BaseHuaweiCardManager instance;

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * An Activity is replaced by its application context so this long-lived instance does not keep
     * the Activity alive; any other Context is stored as given.
     */
    public BaseHuaweiCardManager(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once built, the inner check stops two
     * racing threads from both constructing. Only the first caller's context is kept; later
     * context arguments are ignored.
     */
    public static BaseHuaweiCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BaseHuaweiCardManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void fetchCardSpellName(Context context, HuaweiCardSpellNameCallBack callBack) {
        // A new HuaweiCardEntranceImpl is built on every call; this manager caches none.
        HuaweiCardEntranceImpl huaweiCardEntrance = new HuaweiCardEntranceImpl();
        huaweiCardEntrance.querySpellName(context, callBack);
    }

    @Override
    public void finishCardPage(Activity activity) {
        // Reads the decrypted value stored under "huawei_card_bank"; when nothing is stored, the
        // empty default is passed on to the web-page jump.
        String cardBank = HuaweiCardSPUtil.getInstance(activity).getDecryptedString("huawei_card_bank", "");
        HuaweiCardPageJumpUtil.getInstance().jumpToBindCardWebPage(activity, cardBank);
    }

    @Override
    public String getCardAppId() {
        return "03020000";
    }

    @Override
    public String getCardToken() {
        return "63020000";
    }

    @Override
    public boolean isCardValid(String cardId) {
        return HuaweiCardCommonUtil.isHuaweiCardProductId(cardId);
    }

    @Override
    public void checkCardStatus(Context context, HuaweiCardStatusCallBack callBack) {
        HuaweiCardEntranceImpl huaweiCardEntrance = new HuaweiCardEntranceImpl();
        huaweiCardEntrance.queryCardStatus(context, callBack);
    }

    @Override
    public void queryCardInfo(Context context, Object userInfo, HuaweiCardInfoCallBack callBack) {
        HuaweiCardEntranceImpl huaweiCardEntrance = new HuaweiCardEntranceImpl();
        huaweiCardEntrance.queryCardInfo(context, userInfo, callBack);
    }

    @Override
    public void queryPayBindStatus(String accountMask, HuaweiCardPayBindStatusCallBack payBindStatusCallBack) {
        // The service returns its response directly, so the query runs on the calling thread and
        // the callback fires before this method returns; a null callback throws when invoked.
        PayBindStatusQueryRequest payBindStatusQueryRequest = new PayBindStatusQueryRequest(accountMask);
        BindPetalPayServiceImpl queryService = new BindPetalPayServiceImpl(this.context);
        PayBindStatusQueryResponse bindStatusQueryResponse = queryService.queryBindPayStatus(payBindStatusQueryRequest);
        // Every failure path reports "-1": a null response, a non-zero returnCode, or an empty
        // status. For example, returnCode 0 with status "2" delivers "2", while returnCode 0 with
        // an empty status delivers "-1".
        if (bindStatusQueryResponse == null) {
            LogHuaweiCard.error("getPayBindStatus response is null", false);
            payBindStatusCallBack.onPayBindStatus("-1");
            return;
        }
        if (bindStatusQueryResponse.returnCode == 0) {
            if (!TextUtils.isEmpty(bindStatusQueryResponse.getBindStatus())) {
                payBindStatusCallBack.onPayBindStatus(bindStatusQueryResponse.getBindStatus());
            } else {
                LogHuaweiCard.info("getPayBindStatus bindStatus is empty", false);
                payBindStatusCallBack.onPayBindStatus("-1");
            }
        } else {
            LogHuaweiCard.error("getPayBindStatus returnCode not 0", false);
            payBindStatusCallBack.onPayBindStatus("-1");
        }
    }

    @Override
    public void handleCardIntent(Context context, Intent intent) {
        // Logs under the account-removal label and hands the intent to onAccountRemove, whatever
        // the intent's action.
        LogHuaweiCard.info(TAG, "accountRemove", false);
        HuaweiCardEntranceImpl huaweiCardEntrance = new HuaweiCardEntranceImpl();
        huaweiCardEntrance.onAccountRemove(context, intent);
    }

    @Override
    public String encodeCardData(String cardId, String accountMask) {
        // Passes both ids to the bank-type lookup and returns its result unchanged.
        return HuaweiCardCommonUtil.getBankTypeByIds(cardId, accountMask);
    }

    @Override
    public String getCardImageUrl(String imageKey) {
        // Returns the bank type found for imageKey treated as a product id.
        return HuaweiCardCommonUtil.getBankTypeByProductId(imageKey);
    }

    @Override
    public String getCardSpellName(String cardBankBrand, String cardId) {
        return HuaweiCardUiUtil.getProductId(cardBankBrand, cardId);
    }

    @Override
    public boolean isCardPayBound(Context context, String tchn) {
        return HuaweiCardCommonUtil.isHuaweiCardByRefId(context, tchn);
    }

    @Override
    public void openCardSetting(Activity activity, String cardBankBrand) {
        HuaweiCardEntranceImpl huaweiCardEntrance = new HuaweiCardEntranceImpl();
        huaweiCardEntrance.launchCardPage(activity, cardBankBrand);
    }

    @Override
    public void loadCardInfos(Context context, List<CardSettings> cardSettingInfoList,
        HuaweiCardInfoCallBack callBack) {
        HuaweiCardEntranceImpl huaweiCardEntrance = new HuaweiCardEntranceImpl();
        huaweiCardEntrance.loadCardSettings(context, cardSettingInfoList, callBack);
    }

    @Override
    public String getCardSignature(Context context, String functionName, String tchn) {
        // Forwards context, functionName and tchn, in that order, to the bank-name lookup.
        return HuaweiCardCommonUtil.getBankNameByCategory(context, functionName, tchn);
    }
}
