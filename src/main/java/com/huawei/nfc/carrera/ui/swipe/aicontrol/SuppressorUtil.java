/*
 * Decides whether an NFC field-on event should be suppressed, using an AID blacklist and a time
 * window stored in preferences. updateSuppressConfigInfo loads the window length and the blacklist
 * from JSON. shouldSuppress then checks the intent version, a P2P condition, the suggested AIDs
 * and the window, in that order, and sets the shared suppressed flag when it can only wait for a
 * later AID upload broadcast. shouldSuppressByAidListFromAidUpload handles that broadcast and
 * restarts the window. A cached car-key count, refreshed on a worker thread, decides one branch of
 * the field-on check.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuppressorUtil {
    public static final String TAG = "SuppressorUtil";
    public static final String KEY_MAX_SUPPRESS_INTERVAL_IN_SECOND = "max_suppress_interval_in_second";
    public static final String KEY_SUPPRESS_AID_LIST = "suppress_aid_list";
    public static final String KEY_SUPPRESS_INFO = "suppress_info";
    public static final String SP_KEY_MAX_SUPPRESS_INTERVAL_IN_SECOND = "sp_key_field_max_suppress_interval_in_second";
    public static final String SP_KEY_LAST_RECEIVE_SUPPRESS_AID_TIMESTAMP = "sp_key_last_receive_suppress_aid_timestamp";
    public static final String SP_KEY_CAR_CARD_NUM = "sp_key_car_card_num";
    public static final String SP_KEY_LAST_UPDATE_TIME_WHEN_SUPPRESS = "sp_key_last_update_time_when_suppress";
    /**
     * Minimum age of the last car-card cache refresh before checkAndRefreshCarCardCache queries
     * again.
     */
    public static final int ONE_DAY_IN_MILLIS = 86400000;
    /**
     * Default window length in seconds. It matches the literal fallback of 90 used in
     * isInSuppressPeriod.
     */
    public static final int DEFAULT_MAX_SUPPRESS_INTERVAL_IN_SECOND = 90;
    /**
     * Replaced as a whole by updateSuppressConfigInfo and compared case-insensitively. It stays
     * empty until a config containing suppress_aid_list is applied, so nothing matches before
     * then.
     */
    public static ArrayList<String> suppressBlackList = new ArrayList();
    /**
     * Shared flag. It is true only when the last shouldSuppress call suppressed purely because of
     * the window and is waiting for the AID upload broadcast. Every other outcome of
     * shouldSuppress resets it to false.
     */
    public static boolean suppressed = false;

    public static boolean shouldSuppress(Context context, SafeIntent safeIntent) {
        // Intents without a version extra count as version 1 and are never suppressed.
        if (safeIntent.getIntExtra("version", 1) < 2) {
            LogC.info(TAG, "shouldSuppress, not new version, no need to suppress", false);
            setSuppressed(false);
            return false;
        }
        ArrayList<String> stringArrayListExtra = safeIntent.getStringArrayListExtra("select_aids_list");
        // The P2P check applies only when no AIDs were suggested; a non-empty list goes straight
        // to the blacklist check.
        if ((stringArrayListExtra == null || stringArrayListExtra.size() == 0) && shouldSuppressByP2p(safeIntent)) {
            LogC.info(TAG, "shouldSuppress, suppress by p2p, need suppress", false);
            setSuppressed(false);
            return true;
        } else if (shouldSuppressByAidListFromFiledOn(context, stringArrayListExtra)) {
            LogC.info(TAG, "shouldSuppress, suppress by aid list, need suppress", false);
            setSuppressed(false);
            return true;
        } else if (isInSuppressPeriod(context)) {
            LogC.log(TAG, "shouldSuppress, no aid in aid black list, but in suppress period, should suppress, wait aid upload broadcast.");
            setSuppressed(true);
            return true;
        } else {
            LogC.info(TAG, "shouldSuppress, no need to suppress", false);
            setSuppressed(false);
            return false;
        }
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    /**
     * Called with the AIDs from an upload broadcast. The first blacklisted AID restarts the window
     * through updateSuppressPeriod and returns true. A null list or no match returns false and
     * leaves the window unchanged.
     */
    public static boolean shouldSuppressByAidListFromAidUpload(Context context, ArrayList<String> arrayList) {
        if (arrayList == null) {
            LogC.info(TAG, "shouldSuppressByAidListFromAidUpload, suggestedAidList is null", false);
            return false;
        }
        for (String str : arrayList) {
            if (isInSuppressBlackList(str)) {
                LogC.info(TAG, "shouldSuppressByAidListFromAidUpload, In suppress black list, should updateSuppressPeriod, aid=" + str, false);
                updateSuppressPeriod(context);
                return true;
            }
        }
        return false;
    }

    /**
     * At field-on, the first blacklisted AID decides the result. Inside the window, it suppresses.
     * Outside the window, a cached car-card count of 0 suppresses; any other count, including -1
     * for not cached, restarts the window and does not suppress. Example: window 90 s, last hit
     * 100 s ago, count 2, so the window restarts and the result is false.
     */
    public static boolean shouldSuppressByAidListFromFiledOn(Context context, ArrayList<String> arrayList) {
        if (arrayList == null) {
            LogC.info(TAG, "shouldSuppressByAidListFromFiledOn, suggestedAidList is null, no need to suppress", false);
            return false;
        }
        LogC.info(TAG, "shouldSuppressByAidListFromFiledOn, suggestedAidList=" + arrayList, false);
        for (String str : arrayList) {
            if (isInSuppressBlackList(str)) {
                if (isInSuppressPeriod(context)) {
                    LogC.info(TAG, "shouldSuppressByAidListFromFiledOn, isInSuppressPeriod, should suppress", false);
                    return true;
                } else if (hasCarCard(context)) {
                    LogC.info(TAG, "shouldSuppressByAidListFromFiledOn, not isInSuppressPeriod, should not suppress", false);
                    updateSuppressPeriod(context);
                    break;
                } else {
                    LogC.info(TAG, "shouldSuppressByAidListFromFiledOn, not isInSuppressPeriod, but has no car card by cache, should suppress", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the card manager for payable cards and stores the number of car keys when the callback
     * arrives. On error, the cached count is left as it was.
     */
    public static void queryCarCardNum(final Context context) {
        Router.getCardInfoManager(context).queryPayableCards(new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> list) {
                NFCPreferences.getInstance(context).putInt(SP_KEY_CAR_CARD_NUM, countCarCards(list));
            }

            // Counts the car keys among the payable cards
            private int countCarCards(List<CardListItem> list) {
                if (list == null) {
                    return 0;
                }
                int i = 0;
                for (CardListItem cardListItem : list) {
                    if (cardListItem != null) {
                        // A non-null card counts once if its pass type passes any of the three
                        // car-key checks.
                        if (StandardCardOperator.isStandardCarKey(cardListItem.getWhitePassTypeID())) {
                            i++;
                        } else if (CCCDigitalKeyUtil.isCccDigitalKey(cardListItem.getWhitePassTypeID())) {
                            i++;
                        } else if (BydCarKeyUtils.isBydCarKey(cardListItem.getWhitePassTypeID())) {
                            i++;
                        }
                    }
                }
                return i;
            }

            @Override
            public void queryPayableError(int i) {
                LogC.info(TAG, "shouldSuppress, isInSuppressPeriod, should suppress", false);
            }
        });
    }

    public static boolean isInSuppressBlackList(String str) {
        // A null AID or a null list never matches.
        if (!(str == null || suppressBlackList == null)) {
            for (String str2 : suppressBlackList) {
                if (str2 != null && str2.equalsIgnoreCase(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void updateSuppressConfigInfo(String str) {
        // Blank input is ignored. Otherwise each key that is present replaces its setting, and an
        // absent key keeps the previous value.
        if (!StringUtil.isEmpty(str, true)) {
            StringBuilder stringBuilder;
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.has(KEY_MAX_SUPPRESS_INTERVAL_IN_SECOND)) {
                    int m = JSONHelper.getIntValue(jSONObject, KEY_MAX_SUPPRESS_INTERVAL_IN_SECOND);
                    // Negative intervals are stored as 0, which makes isInSuppressPeriod false for
                    // any past timestamp.
                    if (m <= 0) {
                        m = 0;
                    }
                    NFCPreferences.getInstance(BaseCommonContext.getContext()).putInt(SP_KEY_MAX_SUPPRESS_INTERVAL_IN_SECOND, m);
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("updateSuppressConfigInfo, maxSuppressIntervalInSecond=");
                    stringBuilder.append(m);
                    LogC.info(TAG, stringBuilder.toString(), false);
                }
                if (jSONObject.has(KEY_SUPPRESS_AID_LIST)) {
                    // The new list is assigned only after all entries are read, so a JSONException
                    // midway keeps the old blacklist. The interval may already have been written
                    // by then.
                    ArrayList<String> arrayList = new ArrayList<>();
                    JSONArray jSONArray = jSONObject.getJSONArray(KEY_SUPPRESS_AID_LIST);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        arrayList.add(jSONArray.getString(i));
                    }
                    suppressBlackList = arrayList;
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("updateSuppressConfigInfo, suppressBlackArray=");
                    stringBuilder.append(suppressBlackList.toString());
                    LogC.info(TAG, stringBuilder.toString(), false);
                }
            } catch (JSONException unused) {
                LogC.error(TAG, "updateSuppressConfigInfo, JSONException", false);
            }
        }
    }

    public static boolean isInSuppressPeriod(Context context) {
        // The window runs from the last hit to the last hit plus the interval in seconds. With no
        // stored hit the base is 0, so the result is false. Example: a hit at t ms with interval
        // 90 suppresses until t + 90000.
        return System.currentTimeMillis() < NFCPreferences.getInstance(context).getLong(SP_KEY_LAST_RECEIVE_SUPPRESS_AID_TIMESTAMP, 0L) + ((long) (NFCPreferences.getInstance(context).getInt(SP_KEY_MAX_SUPPRESS_INTERVAL_IN_SECOND, 90) * 1000));
    }

    public static void updateSuppressPeriod(Context context) {
        NFCPreferences.getInstance(context).putLong(SP_KEY_LAST_RECEIVE_SUPPRESS_AID_TIMESTAMP, System.currentTimeMillis());
    }

    public static int getCarCardNum(Context context) {
        // -1 means no count has been cached yet.
        return NFCPreferences.getInstance(context).getInt(SP_KEY_CAR_CARD_NUM, -1);
    }

    public static boolean hasCarCard(Context context) {
        // An unknown count (-1) counts as having a car card; only a cached 0 returns false.
        return getCarCardNum(context) != 0;
    }

    public static boolean shouldSuppressByP2p(SafeIntent safeIntent) {
        String stringExtra = safeIntent.getStringExtra("nci_6109");
        // A non-blank nci_6109 value rules out P2P suppression; otherwise nci_6105 decides.
        if (!StringUtil.isEmpty(stringExtra, true)) {
            LogC.info(TAG, "shouldSuppressByP2p, nci6109=" + stringExtra, false);
            return false;
        }
        stringExtra = safeIntent.getStringExtra("nci_6105");
        if (isSuppressingNci6105(stringExtra)) {
            LogC.info(TAG, "shouldSuppressByP2p, suppress by 6105, need suppress, nci6105=" + stringExtra, false);
            setSuppressed(false);
            return true;
        }
        LogC.info(TAG, "shouldSuppressByP2p, suppress by 6105, no need suppress, nci6105=" + stringExtra, false);
        return false;
    }

    public static boolean isSuppressingNci6105(String str) {
        boolean z = false;
        if (StringUtil.isEmpty(str, true)) {
            return false;
        }
        // At least 12 characters are required. Characters 0-3 must be 6105 and 8-11 must be 0305;
        // characters 4-7 are not inspected. Example: 6105xxxx0305 matches.
        if (str.length() < 12) {
            return false;
        }
        if (str.substring(0, 4).equals("6105") && str.substring(8, 12).equals("0305")) {
            z = true;
        }
        return z;
    }

    public static void setSuppressed(boolean z) {
        suppressed = z;
    }

    public static void updateCarCardCache(final Context context) {
        // The query completes later, but the refresh time is stamped now, so the one-day timer
        // restarts even if the query fails.
        queryCarCardNum(context);
        NFCPreferences.getInstance(context).putLong(SP_KEY_LAST_UPDATE_TIME_WHEN_SUPPRESS, System.currentTimeMillis());
    }

    public static void updateCarCardNumCache(Context context) {
        queryCarCardNum(context);
    }

    public static void updateCarCardNumCacheAsync(Context context) {
        // Runs on the thread pool; the count itself arrives later through the query callback.
        ThreadPoolFactory.execute(10010, TAG, "updateCarCardNumCacheWhenDestorySwipeActivity", () -> updateCarCardNumCache(context));
    }

    public static void checkAndRefreshCarCardCache(final Context context) {
        // Refreshes at most once a day. With no stored time the base is 0, so the first call
        // always refreshes.
        if (System.currentTimeMillis() > NFCPreferences.getInstance(context).getLong(SP_KEY_LAST_UPDATE_TIME_WHEN_SUPPRESS, 0L)
                + ((long) ONE_DAY_IN_MILLIS)) {
            ThreadPoolFactory.execute(10010, TAG, "updateCarCardNumCacheWhenDestorySwipeActivity", () -> updateCarCardCache(context));
        }
    }

    /** True while a field-on in the suppress period waits for the AID upload broadcast. */
    public static boolean isWaitingAidUpload() {
        return isSuppressed();
    }

    /**
     * Writes the same flag that shouldSuppress sets.
     */
    public static void setWaitingAidUpload(boolean waiting) {
        setSuppressed(waiting);
    }

    public static boolean shouldSuppressWhenFieldOn(Context context, SafeIntent safeIntent) {
        // Same as shouldSuppress, including its update of the suppressed flag.
        return shouldSuppress(context, safeIntent);
    }

    public static boolean isNeedSuppressByAidList(Context context, ArrayList<String> aidList) {
        // Restarts the window on a match, as shouldSuppressByAidListFromAidUpload does.
        return shouldSuppressByAidListFromAidUpload(context, aidList);
    }

    public static void onFieldOnSuppressed(Context context) {
        // Only triggers the daily car-card refresh; the suppression decision itself is made by
        // shouldSuppress.
        checkAndRefreshCarCardCache(context);
    }

    public static void releaseSuppressor(Context context) {
        SuppressorManager.unregisterSuppressor();
    }
}
