/*
 * Decides whether the pay-change feature is offered on this device and reports the answer through
 * a callback map with the support, account-exists and switch-on flags. run() first answers from
 * the shared-preferences cache when one exists and stops there while the cache is under five
 * minutes old. Otherwise it checks the region, reads a cloud dictionary item and the account
 * status, and may wait up to ten seconds on a latch for the account query. notifySupportResult
 * then makes the final decision from the minimum EMUI API level in a second dictionary and
 * refreshes the cache and its timestamp.
 */
package com.huawei.wallet.business.paychange.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack;
import com.huawei.wallet.business.paychange.base.common.PaychangeSPConstant;
import com.huawei.wallet.business.paychange.base.module.PayChangeDicItem;
import com.huawei.wallet.business.paychange.base.request.QueryDicsPayChangeRequest;
import com.huawei.wallet.business.paychange.base.response.QueryDicsPayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.service.PaychangeCommonServiceModel;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.account.utils.LicenseClickUtil;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySupportPayChangeRunner implements Runnable {
    public static final String EMUI_DIC_NAME = "paychange.emui.dic";

    public static final String DIC_NAME = "paychange.dic";

    public static final String KEY_IS_ACCOUNT_EXIST = "isAccountExist";

    public static final String KEY_IS_SUPPORT_PAYCHANGE = "isSupportPayChange";

    public static final String KEY_IS_SWITCH_ON = "isPayChangeSwitchOn";

    public static final String ITEM_EMUI_URL = "emui_url";

    public static final String ITEM_SUPPORT_PAYCHANGE = "support_paychange";

    public static final String KEY_EMUI_API_LEVEL = "EMUI_API_LEVEL";

    public static final String KEY_EMUI_VER = "EMUI_VER";

    public static final String KEY_SUPPORT = "support";

    public static final int SUPPORT_VALUE = 1;

    /**
     * 5 * 60 * 1000 = 300000 ms; a cached answer younger than this makes run() return without
     * querying the server.
     */
    public static final long CACHE_VALID_MILLIS = 5 * 60 * 1000;

    public Context context;

    public QuerySupportPayChangeCallBack callBack;

    /**
     * Recreated on every queryAccountStatus call and counted down either at once or by the account
     * query callback.
     */
    public CountDownLatch accountLatch;

    /**
     * Keeps its last value when the minimum level fails to parse, so a later call can reuse an
     * earlier result.
     */
    public boolean romSupported;

    public String minEmuiVer;

    public String emuiVer;

    public static final int WAIT_TIMEOUT_SECONDS = 10;

    /**
     * Starts true and is only ever cleared, so once notifySupportResult disables caching it stays
     * disabled for this instance.
     */
    public boolean cacheEnabled;

    public static final String TAG = "QuerySupportPayChangeRunner";

    public QuerySupportPayChangeRunner(Context context,
                                       QuerySupportPayChangeCallBack callBackPataram) {
        this.context = context;
        this.callBack = callBackPataram;
        cacheEnabled = true;
    }

    /**
     * Checks whether a class can be loaded.
     *
     * @param className class name
     * @return true if the class is present
     */
    public static boolean isClassPresent(String className) {
        try {
            // Any exception from loading, such as ClassNotFoundException, ends in false rather
            // than propagating.
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks whether the ROM build class of EMUI is present.
     *
     * @return true if the device is an EMUI device
     */
    public static boolean isEmuiDevice() {
        return isClassPresent(RomUtil.getRomClassName());
    }

    /**
     * The response is ignored; the latch only signals that the account query has finished,
     * whatever its outcome. A null latch means the caller is not waiting.
     */
    public static void releaseLatch(CountDownLatch latch, QueryMainDataResponse response) {
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Expects a JSON object holding both EMUI_VER and EMUI_API_LEVEL; the version is stored in the
     * field and in preferences as a side effect, and only the API level is returned. Malformed
     * JSON yields "", which callers treat as no minimum known.
     */
    public final String parseEmuiApiLevel(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            emuiVer = JSONHelper.getString(jsonObject, KEY_EMUI_VER);
            PayChangeSPUtil.getInstance(context).setEmuiVersion(context, emuiVer);
            return JSONHelper.getString(jsonObject, KEY_EMUI_API_LEVEL);
        } catch (JSONException e) {
            LogPayChange.info(TAG, "getPayChangeFaqUrl fail JSONException", false);
        }

        return "";
    }

    /**
     * Returns false when the value is not valid JSON. Otherwise the result is true when the
     * "support" field equals SUPPORT_VALUE.
     */
    public final boolean isSupportItem(PayChangeDicItem dicItem) {
        // For example, a value of {"support":1} gives true and {"support":0} gives false.
        try {
            JSONObject value = new JSONObject(dicItem.getValue());
            int support = JSONHelper.getInt(value, KEY_SUPPORT);
            return support == SUPPORT_VALUE;
        } catch (JSONException ex) {
            LogPayChange.info(TAG, "deal unexpectControl failed!", false);
        }
        return false;
    }

    /**
     * currentSupport is the cached string read at the start of run(). When it is non-empty the
     * caller has already been answered from the cache, so no second callback is sent here.
     */
    public final void notifySupportResult(String currentSupport, Map<String, Boolean> supportResult) {
        minEmuiVer = queryMinEmuiVer();
        // With a cached answer present and no minimum level readable, the cache is left untouched
        // rather than overwritten with a false result.
        if (!TextUtils.isEmpty(currentSupport) && TextUtils.isEmpty(minEmuiVer)) {
            cacheEnabled = false;
        }
        // The final answer comes from the EMUI check alone; the dictionary and account results
        // chosen earlier in run() affect only the other flags.
        boolean isSupport = !TextUtils.isEmpty(minEmuiVer) && checkEmuiSupport();
        LogPayChange.info(TAG, "querySupport isSupportPayChange is " + isSupport, false);
        if (TextUtils.isEmpty(currentSupport)) {
            LogPayChange.info(TAG, "querySupport CallBack for emui", false);
            supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, isSupport);
            callBack.onSupportMap(supportResult);
        }
        // All three entries are written together so the boolean flag, the string read by run() and
        // the timestamp used by isCacheExpired stay consistent.
        if (cacheEnabled) {
            PayChangeSPUtil.getInstance(context).setSupportPayChange(context, isSupport);
            PayChangeSPUtil.getInstance(context)
                    .putStringValue("is_support_paychange",
                            String.valueOf(isSupport));
            PayChangeSPUtil.getInstance(context)
                    .putStringValue(PaychangeSPConstant.LAST_CACHE_TIME_MILLIONS_KEY,
                            "" + System.currentTimeMillis());
            LogPayChange.info(TAG, "supportPayChange cache update!" + System
                    .currentTimeMillis(), false);
        }

        LogPayChange.info(TAG, "Query isSupportPayChange end ", false);
    }

    public final String queryMinEmuiVer() {
        QueryDicsPayChangeRequest request = new QueryDicsPayChangeRequest();
        request.setDicName(EMUI_DIC_NAME);
        request.setItemName(ITEM_EMUI_URL);
        // The value comes from the synchronous dictionary lookup; the result feeds minEmuiVer
        // through parseEmuiApiLevel.
        String emuiApiLevel = parseEmuiApiLevel(GetDicUtil.getDicDataSync(EMUI_DIC_NAME, ITEM_EMUI_URL));
        LogPayChange.info(TAG, "the minEmuiVer is " + emuiApiLevel, false);
        return emuiApiLevel;
    }

    /**
     * Reads minEmuiVer, so queryMinEmuiVer must run first, as notifySupportResult does.
     */
    public final boolean checkEmuiSupport() {
        if (PhoneDeviceUtil.isOtherPhone()) {
            return true;
        }
        // the minimum EMUI API level comes from the cloud dictionary
        if (!TextUtils.isEmpty(minEmuiVer)) {
            LogPayChange.info(TAG, "BuildEx.VERSION.EMUI_SDK_INT" + RomUtil.getRomSdkInt(),
                    false);
            try {
                // For example, a minimum of "21" with a ROM SDK level of 23 on a device whose ROM
                // class loads gives true; a level of 20 gives false.
                romSupported =
                        isEmuiDevice() && RomUtil.getRomSdkInt() >= Integer
                                .parseInt(minEmuiVer);
            } catch (NumberFormatException exception) {
                LogPayChange.error(TAG, "NumberFormatException", false);
            }
        }
        return romSupported;
    }

    /***
     * check if the support cache expired
     * @return true if cache expired, else return false
     */
    public final boolean isCacheExpired() {
        // A stored time that is empty counts as expired.
        long subValue;
        long currentTime = System.currentTimeMillis();
        String preTime =
                PayChangeSPUtil.getInstance(context)
                        .getStringValue(PaychangeSPConstant.LAST_CACHE_TIME_MILLIONS_KEY, "");
        if (!TextUtils.isEmpty(preTime)) {
            long preTimeInMillion = 0;
            try {
                // An unparseable stored time leaves 0, so the difference equals the current time,
                // far above five minutes, and the cache counts as expired.
                preTimeInMillion = Long.parseLong(preTime);
            } catch (NumberFormatException exception) {
                LogPayChange.info(TAG, "NumberFormatException is error", false);
            }
            subValue = currentTime - preTimeInMillion;
            if (subValue < CACHE_VALID_MILLIS) {
                LogPayChange.info(TAG, "cache no need update!subValue:" + subValue, false);
                return false;
            }
        }
        return true;
    }

    public final void requestAccountInfo(final CountDownLatch latch) {
        LogPayChange.info(TAG, "queryAccountInfoFromServe", false);
        // The callback may run on another thread; it only releases the latch, and the account
        // status is read back from preferences by queryAccountStatus.
        PaychangeCommonServiceModel.getInstance().queryMainPageInfo(context, response -> {
            releaseLatch(latch, response);
        });
    }

    public final String queryAccountStatus() {
        boolean isCountedDown;
        LogPayChange.info(TAG, "queryAccountStatus", false);
        // check the locally cached account status
        String resultFromLocal =
                PayChangeSPUtil.getInstance(context).getStringValue("paychange_account_status", null);
        LogPayChange.info(TAG, "the local state is " + resultFromLocal, false);
        accountLatch = new CountDownLatch(1);
        // A valid cached status lets the wait finish at once while a refresh still runs in the
        // background without a latch to signal.
        if (resultFromLocal != null && PayChangeCommonUtil.isAccountStatusCodeValid(resultFromLocal)) {
            accountLatch.countDown();
            requestAccountInfo(null);
        } else {
            requestAccountInfo(accountLatch);
        }
        // wait for the server query, then read the cached account status
        try {
            // Blocks the calling thread for up to WAIT_TIMEOUT_SECONDS when no valid local status
            // exists.
            isCountedDown = accountLatch.await(
                    (long) WAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            // Read after the wait so a status stored by the account query is picked up; it may
            // still be null if nothing was stored.
            resultFromLocal = PayChangeSPUtil.getInstance(context)
                    .getStringValue("paychange_account_status", null);
            if (isCountedDown) {
                return resultFromLocal;
            }
        } catch (InterruptedException e) {
            LogPayChange.info(TAG, "queryAccountStatus InterruptedException", false);
            // An interrupt returns "" and a timeout returns null; run() treats both as an empty
            // status.
            return "";
        }
        return null;
    }

    /**
     * Returns the first item whose parent equals key, or null for a null or empty list or no
     * match; key must not be null.
     */
    public final PayChangeDicItem findItemByParent(List<PayChangeDicItem> dicItems, String key) {

        if (dicItems != null && !dicItems.isEmpty()) {
            for (PayChangeDicItem dicItem : dicItems) {
                if (key.equals(dicItem.getParent())) {
                    return dicItem;
                }
            }
        }
        return null;
    }

    public final boolean querySupportDic() {
        // query unexpected control
        QueryDicsPayChangeRequest request = new QueryDicsPayChangeRequest();
        request.setDicName(DIC_NAME);
        request.setItemName(ITEM_SUPPORT_PAYCHANGE);
        QueryDicsPayChangeResponse response =
                new CommonServiceImp(context).queryDicsValue(request);
        // A return code of 0 means success; any other code, or a missing support_paychange item,
        // gives false.
        if (response.getReturnCode() == 0) {
            LogPayChange
                    .info(TAG, "query unexpectedControl success-->" + response.getDicItems(),
                            false);
            PayChangeDicItem dicItem =
                    findItemByParent(response.getDicItems(), ITEM_SUPPORT_PAYCHANGE);
            if (dicItem != null) {
                return isSupportItem(dicItem);
            }
        } else {
            LogPayChange.info(TAG, "unexpected control request is failed", false);
        }
        return false;
    }

    @Override
    public void run() {
        LogPayChange.info(TAG, "Query isSupport PayChange start ", false);
        Map<String, Boolean> supportResult = new HashMap<>(10);
        // Without a network or an accepted agreement the answer is always false and nothing is
        // cached.
        if (!NetworkUtil.isNetworkConnected(context)) {
            LogPayChange.logDebugPair(TAG, "querySupport is no network", false);
            supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, false);
            callBack.onSupportMap(supportResult);
            return;
        } else if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogPayChange.logDebugPair(TAG, "querySupport isAcceptAgreement false, callback directly !", false);
            supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, false);
            callBack.onSupportMap(supportResult);
            return;
        }
        String currentSupport = PayChangeSPUtil.getInstance(context)
                .getStringValue("is_support_paychange", "");
        LogPayChange.info(TAG, "querySupport isSupport in sp is " + currentSupport, false);
        // Answers straight from the cached flags so the caller does not wait; a refresh below may
        // still follow.
        if (!TextUtils.isEmpty(currentSupport)) {
            LogPayChange.info(TAG, "querySupport CallBack by result from sp", false);
            supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, Boolean.valueOf(currentSupport));
            supportResult.put(KEY_IS_ACCOUNT_EXIST,
                    PayChangeSPUtil.getInstance(context).isAccountExist(context));
            supportResult.put(KEY_IS_SWITCH_ON,
                    PayChangeSPUtil.getInstance(context).isSwitchOn(context));
            callBack.onSupportMap(supportResult);
        }
        // A fresh cache ends here; an expired or missing cache continues to a full query.
        if (!TextUtils.isEmpty(currentSupport) && !isCacheExpired()) {
            return;
        }
        boolean isSupport;
        String isChina =
                LicenseClickUtil.querySupportPayChangeCallBack(context);
        // no region information available, return directly
        if (null == isChina || TextUtils.isEmpty(isChina)) {
            LogPayChange.logDebugPair(TAG, "querySupport isChina is null, callback directly !", false);
            supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, false);
            callBack.onSupportMap(supportResult);
            return;
        }
        // Outside the region the support string is pinned to "false" with no timestamp update, so
        // later runs keep seeing an expired cache and repeat the region check.
        if (TextUtils.equals("false", isChina)) {
            if (TextUtils.isEmpty(currentSupport)) {
                LogPayChange.info(TAG, "querySupport CallBack not support as oversea", false);
                supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, Boolean.valueOf("false"));
                callBack.onSupportMap(supportResult);
            }
            PayChangeSPUtil.getInstance(context)
                    .putStringValue("is_support_paychange",
                            "false");
            return;
        }
        // The account status is queried in both branches because either way the account-exists
        // flag is recorded.
        boolean isDicSupport = querySupportDic();
        String accountStatus = queryAccountStatus();
        if (isDicSupport) {
            // An empty status covers both the timeout (null) and the interrupt ("") cases from
            // queryAccountStatus.
            if (TextUtils.isEmpty(accountStatus)) {
                isSupport = false;
            } else if ("-1"
                    .equals(accountStatus)) {
                supportResult.put(KEY_IS_ACCOUNT_EXIST, false);
                isSupport = false;
                PayChangeSPUtil.getInstance(context).setAccountExist(context, false);
            } else {
                isSupport = true;
                supportResult.put(KEY_IS_ACCOUNT_EXIST, true);
                PayChangeSPUtil.getInstance(context).setAccountExist(context, true);
            }
            supportResult.put(KEY_IS_SWITCH_ON, true);
            PayChangeSPUtil.getInstance(context)
                    .putStringValue("is_support_paychange",
                            String.valueOf(isSupport));
            PayChangeSPUtil.getInstance(context).setSwitchOn(context, true);
            // An unsupported result stops here, so notifySupportResult and its EMUI check only run
            // when the account exists.
            if (!isSupport) {
                if (TextUtils.isEmpty(currentSupport)) {
                    LogPayChange
                            .info(TAG, "querySupport CallBack not support as account not exist",
                                    false);
                    supportResult.put(KEY_IS_SUPPORT_PAYCHANGE, Boolean.valueOf("false"));
                    callBack.onSupportMap(supportResult);
                }
                PayChangeSPUtil.getInstance(context)
                        .putStringValue("is_support_paychange",
                                "false");
                return;
            }
        } else {
            // A null status from a timeout falls into the else branch and is recorded as an
            // existing account.
            if ("-1".equals(accountStatus)) {
                supportResult.put(KEY_IS_ACCOUNT_EXIST, false);
                PayChangeSPUtil.getInstance(context).setAccountExist(context, false);
            } else {
                supportResult.put(KEY_IS_ACCOUNT_EXIST, true);
                PayChangeSPUtil.getInstance(context).setAccountExist(context, true);
            }
            // With the dictionary item off the switch is stored as off, yet the EMUI check below
            // still decides the support flag.
            supportResult.put(KEY_IS_SWITCH_ON, false);
            PayChangeSPUtil.getInstance(context).setSwitchOn(context, false);
        }
        notifySupportResult(currentSupport, supportResult);
    }
}
