/*
 * Keeps a per-card lock marker in NFC preferences under the key "lockCard_" plus the card's aid,
 * and the stored value is the lock tip text for that card. queryLockCardErrorTips fetches the
 * lock-message dictionary asynchronously. Through saveLockCardErrorTips and findErrorTips, it
 * writes the matching tip (or the resource default) under that key and passes it to the callback.
 * checkLockCardStatus reads the stored tip back and changeLockCardState deletes it.
 * queryLockPinErrorCode blocks the caller for up to one second while a second dictionary is
 * queried, then returns the matched integer code.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.LockCardDiscsBean;
import com.huawei.wallet.utils.GsonUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LockCardErrorUtils
{
    public static final int LOCK_RETRY_LIMIT = 15;
    
    /**
     * This and the next two names are the same values that queryLockCardErrorTips and
     * queryLockPinErrorCode pass as string literals.
     */
    public static final String LOCK_MESSAGE_DIC_NAME = "transportation_card_lock_message";
    
    public static final String LOCK_TYPE_DIC_NAME = "transportation_pin_card_lock_type";
    
    public static final String LOCK_NAME_ITEM_NAME = "transportation_pin_card_lock_name";
    
    /**
     * Same 1000 ms wait that queryLockPinErrorCode passes to await as a literal.
     */
    public static final int QUERY_TIME_OUT = 1000;
    
    public static final String TAG = LockCardErrorUtils.class.getSimpleName();
    
    /**
     * Returns the tip stored for the card, or "" when StringUtil.isEmptyWithTrim rejects aid or no
     * key exists, so a non-empty result means saveLockCardErrorTips stored a tip for it. Example:
     * aid "A0" reads key "lockCard_A0".
     */
    public static String checkLockCardStatus(final String aid) {
        LogC.info(LockCardErrorUtils.TAG, "checkLockCardStatus start aid = " + aid);
        final String empty = "";
        if (StringUtil.isEmptyWithTrim(aid, true)) {
            return empty;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("lockCard_");
        sb.append(aid);
        final String key = sb.toString();
        final NFCPreferences preferences = NFCPreferences.getInstance(BaseCommonContext.getContext());
        LogC.info(LockCardErrorUtils.TAG, "checkLockCardStatus key = " + key);
        String result = empty;
        if (preferences.contains(key)) {
            LogC.info(LockCardErrorUtils.TAG, "checkLockCardStatus end");
            result = preferences.getString(key, empty);
        }
        return result;
    }
    
    /**
     * Clears the card's lock marker by removing its "lockCard_" key, so later checkLockCardStatus
     * calls return ""; a rejected aid or an absent key leaves preferences untouched.
     */
    public static void changeLockCardState(final String aid) {
        LogC.info(LockCardErrorUtils.TAG, "changeLockCardState start aid = " + aid);
        if (StringUtil.isEmptyWithTrim(aid, true)) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("lockCard_");
        sb.append(aid);
        final String key = sb.toString();
        final NFCPreferences preferences = NFCPreferences.getInstance(BaseCommonContext.getContext());
        final boolean isLocked = preferences.contains(key);
        LogC.info(LockCardErrorUtils.TAG, "changeLockCardState key = " + key);
        if (isLocked) {
            LogC.info(LockCardErrorUtils.TAG, "changeLockCardState end");
            preferences.remove(key);
        }
    }
    
    /**
     * Looks up the tip whose name contains the error code in the dictionary data, falling back to the default tip.
     */
    public static String findErrorTips(final String errorCode, final String defaultTips, final String dicData) {
        if (StringUtil.isEmpty(dicData)) {
            return defaultTips;
        }
        final LockCardDiscsBean bean = GsonUtils.fromJson(dicData, LockCardDiscsBean.class);
        if (bean == null) {
            return defaultTips;
        }
        final List<LockCardDiscsBean.DataDTO> dataList = bean.getDataList();
        if (ListUtils.isEmpty(dataList)) {
            return defaultTips;
        }
        // The first entry whose name contains the code wins, and the test is on substrings: code
        // "7" also matches a name "issuer_17".
        for (final LockCardDiscsBean.DataDTO dataDTO : dataList) {
            if (dataDTO.getName().contains(errorCode)) {
                return dataDTO.getValue();
            }
        }
        return defaultTips;
    }
    
    /**
     * Stores the resolved tip under key before notifying, so a checkLockCardStatus call made from
     * the callback already sees it; a null callback only skips the notification.
     */
    public static void saveLockCardErrorTips(final String errorCode, final String defaultTips, final Context context, final String key, final LockCardErrorCallback callback, final String dicData) {
        final String tips = findErrorTips(errorCode, defaultTips, dicData);
        NFCPreferences.getInstance(context).putString(key, tips);
        if (callback != null) {
            callback.onTipsReady(tips);
        }
        LogC.info(LockCardErrorUtils.TAG, "queryLockCardErrorTips end");
    }
    
    /**
     * Returns at once; the tip is saved and delivered later, when GetDicUtil invokes its callback.
     * errorCode is the text matched against dictionary names, and the resource tip is read here so
     * the lambda can use it as the fallback.
     */
    public static void queryLockCardErrorTips(final Context context, final String aid, final String errorCode, final LockCardErrorCallback lockCardErrorCallback) {
        LogC.info(LockCardErrorUtils.TAG, "queryLockCardErrorTips start");
        final StringBuilder sb = new StringBuilder();
        sb.append("lockCard_");
        sb.append(aid);
        final String key = sb.toString();
        final String tips = context.getString(R.string.transportation_card_lock_card_tips_new);
        GetDicUtil.getDicDataWithCallback("transportation_card_lock_message", String.valueOf(11112011),
                dicData -> saveLockCardErrorTips(errorCode, tips, context, key, lockCardErrorCallback, dicData));
    }
    
    public static int queryLockPinErrorCode(final Context context, final String errorCode) {
        LogC.info(LockCardErrorUtils.TAG, "queryLockPinErrorCode start");
        // One-element array so the anonymous callback can write the result. It starts at 16116983,
        // which is returned on failure, timeout, no matching name, or a value StringUtil.parseInt
        // cannot parse, since it is also that call's default.
        final int[] resultCode = { 16116983 };
        final DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("transportation_pin_card_lock_type");
        defaultQueryDicsRequest.setItemName("transportation_pin_card_lock_name");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        PortDicsManager.getInstance(context).asyncQueryDics(defaultQueryDicsRequest, new QueryDicsResponseCallback() {
            @Override
            public void onFail(final int code) {
                // Releases the waiting caller at once on failure, leaving the default code in
                // place.
                countDownLatch.countDown();
                final StringBuilder sb = new StringBuilder();
                sb.append("queryLockPinErrorCode onFail i= ");
                sb.append(code);
                LogC.info(LockCardErrorUtils.TAG, sb.toString());
            }
            
            @Override
            public void onSuccess(final Object data, final int code) {
                final StringBuilder sb = new StringBuilder();
                sb.append("queryLockPinErrorCode onSuccess i= ");
                sb.append(code);
                LogC.info(LockCardErrorUtils.TAG, sb.toString());
                LockCardDiscsBean lockCardDiscsBean;
                try {
                    lockCardDiscsBean = GsonUtils.fromJson4(data, LockCardDiscsBean.class);
                }
                catch (JsonSyntaxException ex) {
                    LogC.error(LockCardErrorUtils.TAG, "lockCardDiscsBean occur JsonSyntaxException");
                    lockCardDiscsBean = null;
                }
                if (lockCardDiscsBean != null) {
                    final List<LockCardDiscsBean.DataDTO> dataList = lockCardDiscsBean.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        for (final LockCardDiscsBean.DataDTO dataDTO : dataList) {
                            if (dataDTO.getName().contains(errorCode)) {
                                // Only the first matching entry is used; its value is parsed as an
                                // int, e.g. "42" gives 42.
                                resultCode[0] = StringUtil.parseInt(dataDTO.getValue(), 16116983);
                                break;
                            }
                        }
                    }
                }
                LogC.info(LockCardErrorUtils.TAG, "queryLockPinErrorCode end");
                // Counted down only after resultCode is written, so a caller released by this call
                // reads the parsed value.
                countDownLatch.countDown();
            }
        });
        try {
            // Waits at most 1000 ms; a response arriving later writes resultCode after this method
            // has returned, and the caller has already received the default.
            LogC.info(LockCardErrorUtils.TAG, "queryLockPinErrorCode countDownLatch : " + countDownLatch.await(1000L, TimeUnit.MILLISECONDS));
        }
        catch (InterruptedException ex) {
            // An interrupt ends the wait early and whatever resultCode holds at that moment is
            // returned.
            LogC.info(LockCardErrorUtils.TAG, "queryLockPinErrorCode countDownLatch error.");
        }
        return resultCode[0];
    }
    
    /**
     * Receives the resolved tip text after it has been stored in preferences.
     */
    public interface LockCardErrorCallback
    {
        void onTipsReady(String p0);
    }

    /**
     * Returns the stored tip text for the card, not a numeric code, or "" when none is stored.
     */
    public static String getLockErrorCode(final String aid) {
        return checkLockCardStatus(aid);
    }

    /**
     * A locked card (server code 11112011): the issuer's lock tip is looked up and stored for the
     * card, then handed to the callback, which may be null.
     */
    public static void handleLockCardError(final Context context, final String aid, final String issuerId,
            final LockCardErrorCallback callback) {
        LogC.info(LockCardErrorUtils.TAG, "handleLockCardError issuerId = " + issuerId);
        queryLockCardErrorTips(context, aid, issuerId, callback);
    }

    /**
     * The issuer's lock-card error code from the pin-lock dictionary, 16116983 when none is set.
     */
    public static int getLockCardErrorCode(final Context context, final String issuerId) {
        return queryLockPinErrorCode(context, issuerId);
    }
}
