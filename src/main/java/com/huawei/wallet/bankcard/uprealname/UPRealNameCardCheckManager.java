/*
 * Builds the list of locally bound bank cards, each marked as real-name verified or not, from a
 * per-card status cache keyed by card reference id. The server is asked only about cards the cache
 * does not record as authorized. getRealNameCardList reads the local cards and drops cache entries
 * whose key matches no local card. It then fills each item from the cache or from
 * authCardFromServer, writing the server's answer back. The whole cache pass runs under LOCK, the
 * same monitor getInstance uses, and the callback runs on the calling thread after the card info
 * manager is refreshed.
 */
package com.huawei.wallet.bankcard.uprealname;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.uprealname.listener.UPRealNameCardListCallBack;
import com.huawei.wallet.bankcard.uprealname.model.UPRealNameServer;
import com.huawei.wallet.bankcard.uprealname.model.bean.CardRealNameItem;
import com.huawei.wallet.bankcard.uprealname.model.request.UPRealNameCardAuthRequest;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNamePreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UPRealNameCardCheckManager {
    /**
     * Serializes both lazy creation of the singleton and the prune/read/write pass over the status
     * cache in getRealNameCardList.
     */
    public static final Object LOCK;
    /**
     * Volatile so that a thread seeing a non-null value outside the lock in getInstance also sees
     * a fully constructed object.
     */
    public static volatile UPRealNameCardCheckManager instance;
    /**
     * Cache values; a stored value other than these two is treated as not authorized, and no
     * server check is made for it.
     */
    public static final String STATUS_AUTHED = "1";
    public static final String STATUS_NOT_AUTHED = "-1";
    public static final String TAG = "UPRealNameCardCheckManager";
    public Context appContext;

    static {
        instance = null;
        LOCK = new Object();
    }

    public UPRealNameCardCheckManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity passed in by a caller.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static UPRealNameCardCheckManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UPRealNameCardCheckManager(context);
                }
            }
        }
        return instance;
    }

    public boolean authCardFromServer(String mpanId) {
        LogC.logInfo(TAG, "cardRealNameAuthFromServer start", false);
        UPRealNameCardAuthRequest realNameCardAuthReq = new UPRealNameCardAuthRequest();
        // With an eSE the request identifies the device by its CPLC, otherwise by device id and
        // type; mpanId is set in both cases.
        if (CommonUtil.isEseSupported()) {
            realNameCardAuthReq.setCplc(ESEApiFactory.createApi(this.appContext).getCplc());
        } else {
            realNameCardAuthReq.setDeviceId(PhoneDeviceUtil.getDeviceId(this.appContext));
            realNameCardAuthReq.setDeviceType(PhoneDeviceUtil.getDeviceType(this.appContext));
        }
        realNameCardAuthReq.setMpanId(mpanId);
        CardServerBaseResponse response = new UPRealNameServer(this.appContext).cardRealNameAuth(realNameCardAuthReq);
        // -99 marks a missing response, so a null response yields false; only returnCode 0 counts
        // as authorized, e.g. returnCode 1 gives false.
        int resultCode = -99;
        if (response != null) {
            resultCode = response.returnCode;
        }
        LogC.logInfo(TAG, "cardRealNameAuthFromServer end resultCode is " + resultCode, false);
        return resultCode == 0;
    }

    public void getRealNameCardList(UPRealNameCardListCallBack listener) {
        List<CardRealNameItem> resultList = new ArrayList();
        List<BaseCardInfo> localCardInfoList = HwBankOpenServiceUtils.getBankCardList(this.appContext);
        // With no local cards the callback gets an empty list, and the lock, cache pruning and
        // card list refresh are all skipped.
        if (Util.isEmpty(localCardInfoList)) {
            LogC.info(TAG, "getRealNameCardList local not have card");
            notifyCallback(listener, resultList);
            return;
        }
        LogC.info(TAG, "getRealNameCardList wait lock");
        synchronized (LOCK) {
            LogC.info(TAG, "getRealNameCardList get lock");
            Map<String, ?> spRecordMap = UPRealNamePreferences.getInstance(this.appContext).getAll();
            if (!(spRecordMap == null || spRecordMap.isEmpty())) {
                for (Map.Entry<String, ?> entry : spRecordMap.entrySet()) {
                    boolean isExist = false;
                    for (BaseCardInfo localCard : localCardInfoList) {
                        // A cache key counts as present if any local card's reference id equals it
                        // exactly.
                        if (TextUtils.equals(localCard.getReferenceId(), (CharSequence) entry.getKey())) {
                            isExist = true;
                        }
                    }
                    LogC.info(TAG, "getRealNameCardList sp card record exist is " + isExist);
                    // Entries for cards no longer bound are removed, so a card bound again later
                    // is checked with the server afresh.
                    if (!isExist) {
                        UPRealNamePreferences.getInstance(this.appContext).remove(entry.getKey());
                    }
                }
            }
            for (BaseCardInfo localCard2 : localCardInfoList) {
                boolean isAuthed;
                // A card with no cache entry defaults to STATUS_NOT_AUTHED and so goes to the
                // server.
                String authStatus = UPRealNamePreferences.getInstance(this.appContext).getString(localCard2.getReferenceId(), STATUS_NOT_AUTHED);
                CardRealNameItem item = new CardRealNameItem();
                item.setCardInfo(localCard2);
                // Example: cached "-1" leads to a server call; if it succeeds, "1" is stored and
                // later calls skip the server, and if it fails, "-1" is stored and the card is
                // retried next time.
                if (TextUtils.equals(authStatus, STATUS_NOT_AUTHED)) {
                    isAuthed = authCardFromServer(localCard2.getReferenceId());
                    String str = STATUS_NOT_AUTHED;
                    if (isAuthed) {
                        str = STATUS_AUTHED;
                    }
                    UPRealNamePreferences.getInstance(this.appContext).putString(localCard2.getReferenceId(), str);
                    item.setRealNameChecked(isAuthed);
                } else {
                    // Any cached value other than "-1" is used without a server call, and it is
                    // true only when it equals "1".
                    boolean realNameChecked = TextUtils.equals(authStatus, STATUS_AUTHED);
                    item.setRealNameChecked(realNameChecked);
                }
                resultList.add(item);
            }
        }
        LogC.info(TAG, "getRealNameCardList release lock");
        // Runs after the lock is released, so the refresh does not hold up other cache users.
        Router.getCardInfoManager(this.appContext).refreshCardList();
        notifyCallback(listener, resultList);
    }

    public final void notifyCallback(UPRealNameCardListCallBack listener, List<CardRealNameItem> resultList) {
        LogC.info(TAG, "notifyCallback");
        // With a null listener the built list is simply dropped.
        if (listener != null) {
            listener.onCardList(resultList);
        }
    }
}
