/*
 * Exposes one process-wide card manager that implements HuaweiCardManagerApi. Nearly every call is
 * forwarded to a newly created HuaweiCardEntranceImpl, so the manager keeps no per-call state
 * between requests. queryCardStatus is the exception: it goes through the wallet common manager
 * obtained from Router. The single instance keeps one context, and several query methods hand that
 * stored context to the delegate instead of the caller's argument. openHuaweiCardShortcut builds a
 * fixed parameter map and then follows the same delegate path as startCardFlow.
 */
package com.huawei.wallet.business.huaweicard.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.util.Router;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.protocol.HuaweiCardSpellNameCallBack;
import com.huawei.wallet.business.financialcommon.api.HuaweiCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.callback.CallBack;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardCashbackCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardResultCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.QueryBillInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.QueryIconInfoCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

/**
 * Huawei card manager, delegating to HuaweiCardEntranceImpl
 */
public class HuaweiCardManager implements HuaweiCardManagerApi {
    public static final String logTag = HuaweiCardManager.class.getSimpleName();
    /**
     * These fixed values are placed by openHuaweiCardShortcut under the keys action, channel,
     * activityCode, mainChannel and subChannel.
     */
    public static final String openAction = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD";
    public static final String channel = "0";
    public static final String mainChannel = "wallet";
    public static final String subChannel = "shortcut";
    public static final String activityCode = "202204130910";
    /**
     * The field is volatile so that a thread which reads a non-null reference outside the lock
     * also sees a fully constructed manager.
     */
    public static volatile HuaweiCardManager instance;
    /**
     * This zero-length array serves only as the monitor that guards creation of the instance.
     */
    public static final byte[] instanceLock = new byte[0];
    /**
     * The context is captured once at construction. When an Activity was given, this holds its
     * application context, so the long-lived singleton does not keep the Activity alive.
     */
    public Context context;


    /**
     * An Activity is swapped for its application context, while any other Context, such as an
     * Application or Service, is stored exactly as given.
     */
    public HuaweiCardManager(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * instance for HuaweiCardManager
     *
     * @param context context
     * @return HuaweiCardManager
     */
    public static HuaweiCardManager getInstance(Context context) {
        // Only the context from the first call is used; later calls return the existing instance
        // and ignore their argument. The second null check inside the lock stops two threads that
        // both passed the first check from creating two managers.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new HuaweiCardManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void queryCardStatus(Activity activity, CommonCallBack<String, String> commonCallBack) {
        // The stored context is only used to look up the common manager, while the caller's
        // activity is what the fetch itself runs with.
        Router.getWalletCommonManager(context).fetchCommonData(activity, commonCallBack);
    }

    @Override
    public void requestCardSupport(Activity activity, HuaweiCardSupportCallBack huaweiCardSupportCallBack) {
        new HuaweiCardEntranceImpl().getSupportStatus(activity, huaweiCardSupportCallBack);
    }

    @Override
    public void fetchCardInfo(Context context, CallBack callBack) {
        // Unlike the query methods further down, this one passes the caller's own context to the
        // delegate.
        new HuaweiCardEntranceImpl().queryBindCards(context, callBack);
    }

    @Override
    public void openCardDetail(Activity activity, String bankId, String cardNo, String extraInfo, CommonCallBack<String, String>
        commonCallBack) {
        new HuaweiCardEntranceImpl().queryCardPayInfo(activity, bankId, cardNo, extraInfo, commonCallBack);
    }

    @Override
    public void showCardTip(Activity activity, String bankId, String cardNo, CallBack<Boolean> callBack) {
        new HuaweiCardEntranceImpl().checkCardState(activity, bankId, cardNo, callBack);
    }

    @Override
    public void showBindCardTip(Activity activity, String cardNo, String cardIndex, BindCardInfo bindCardInfo) {
        new HuaweiCardEntranceImpl().showBindCardDialog(activity, cardNo, cardIndex, bindCardInfo);
    }

    @Override
    public void sendCardRequest(Activity activity, String mcToken, String cardId) {
        new HuaweiCardEntranceImpl().saveCardInfo(activity, mcToken, cardId);
    }

    @Override
    public void cloneCard(Activity activity, String bankId, String cardNo, CloneBindCardCallBack cloneBindCardCallBack) {
        new HuaweiCardEntranceImpl().cloneBindCard(activity, bankId, cardNo, cloneBindCardCallBack);
    }

    @Override
    public void clearCardCache() {
        // The delegate is created just for this call, so destroy runs on an object that no earlier
        // call through this manager used.
        new HuaweiCardEntranceImpl().destroy();
    }

    @Override
    public Fragment getCardFragment(Object params) {
        return new HuaweiCardEntranceImpl().createCardFragment(params);
    }

    @Override
    public void handleCardIntent(Context context, Intent intent) {
        // Intents passed in here are handled only by the delegate's onAccountRemove path, whatever
        // their action.
        new HuaweiCardEntranceImpl().onAccountRemove(context, intent);
    }

    @Override
    public void querySpellName(Context context, HuaweiCardSpellNameCallBack huaweiCardSpellNameCallBack) {
        // The context argument is ignored and the stored context is passed instead. queryCardInfo,
        // queryCashback, queryCardResult and queryCardWithCallback do the same.
        new HuaweiCardEntranceImpl().querySpellName(this.context, huaweiCardSpellNameCallBack);
    }

    @Override
    public BillInfoViewOnClickListener getBillClickListener(FragmentActivity fragmentActivity) {
        return new HuaweiCardEntranceImpl().getBillClickListener(fragmentActivity);
    }

    @Override
    public QueryIconInfoCallback getIconInfoCallback() {
        return new HuaweiCardEntranceImpl().getIconInfoCallback();
    }

    @Override
    public void queryCardInfo(Context context, Object o, HuaweiCardInfoCallBack huaweiCardInfoCallBack) {
        new HuaweiCardEntranceImpl().queryCardInfo(this.context, o, huaweiCardInfoCallBack);
    }

    @Override
    public String getCardSupport(Activity activity, HuaweiCardSupportCallBack huaweiCardSupportCallBack) {
        // Makes the same delegate call as requestCardSupport but returns its String result instead
        // of discarding it.
        return new HuaweiCardEntranceImpl().getSupportStatus(activity, huaweiCardSupportCallBack);
    }

    @Override
    public void openCardPage(Activity activity, String key) {
        // The key is passed unchanged to openCardRecharge.
        new HuaweiCardEntranceImpl().openCardRecharge(activity, key);
    }

    @Override
    public void closeCardPage(Activity activity, String key) {
        // Delegates to openCardBill with the same activity and key that openCardPage would use for
        // recharge.
        new HuaweiCardEntranceImpl().openCardBill(activity, key);
    }

    @Override
    public String getCardName(Context context) {
        LogC.infoWithFlag(logTag, "getHuaweiCardFaData", false);
        // Returns whatever String getCardCountry yields for the caller's context, with no caching
        // on the manager side.
        return new HuaweiCardEntranceImpl().getCardCountry(context);
    }

    public void openHuaweiCardShortcut(Activity activity) {
        // A fresh map is built on every call, holding exactly the five constants declared at the
        // top of the class. It is then handed to the same openCardWithParams call that
        // startCardFlow uses.
        Map<String, String> map = new HashMap<>();
        map.put("action", openAction);
        map.put("channel", channel);
        map.put("activityCode", activityCode);
        map.put("mainChannel", mainChannel);
        map.put("subChannel", subChannel);
        new HuaweiCardEntranceImpl().openCardWithParams(activity, map);
    }

    @Override
    public void showCardError(Activity activity, int msgCode, String errMsg) {
        LogC.infoWithFlag(logTag, "openFinancialRepaymentActivity", false);
        // The message code and error text reach openCardAction unchanged. The manager adds only
        // the log line above.
        new HuaweiCardEntranceImpl().openCardAction(activity, msgCode, errMsg);
    }

    @Override
    public void queryCashback(Context context, HuaweiCardCashbackCallBack huaweiCardCashbackCallBack, String params) {
        new HuaweiCardEntranceImpl().queryCashback(this.context, huaweiCardCashbackCallBack, params);
    }

    @Override
    public void queryCardResult(Context context, HuaweiCardResultCallBack huaweiCardResultCallBack) {
        new HuaweiCardEntranceImpl().onCardResult(this.context, huaweiCardResultCallBack);
    }

    @Override
    public void startCardFlow(Activity activity, Map<String, String> params) {
        new HuaweiCardEntranceImpl().openCardWithParams(activity, params);
    }

    @Override
    public String checkCardSupport(Activity activity, String mcToken, HuaweiCardSupportCallBack huaweiCardSupportCallBack, boolean isClearCache) {
        return new HuaweiCardEntranceImpl().checkCardSupport(activity, mcToken, huaweiCardSupportCallBack, isClearCache);
    }

    @Override
    public QueryBillInfoCallback getBillInfoCallback() {
        return new HuaweiCardEntranceImpl().getBillInfoCallback();
    }

    @Override
    public void deleteCard(Context context, String cardNo) {
        LogC.infoWithFlag(logTag, "setBankIdCache", false);
        // Hands the card number to the delegate's reportCardError; nothing is removed or changed
        // on the manager side.
        new HuaweiCardEntranceImpl().reportCardError(context, cardNo);
    }

    @Override
    public void queryCardWithCallback(Context context, CallBack callBack, String params) {
        new HuaweiCardEntranceImpl().queryCardBalance(this.context, callBack, params);
    }
}
