/*
 * Decides whether a wireless-charging suppression should apply, in two entry points: one on AID
 * upload and one on field-on. Both read a JSON config from the "sysinfor" dictionary into a
 * WirelessSuppressorConfig, then probe the battery broadcast for wireless charging on a pool
 * thread, bounded by a 100 ms latch wait. The field-on path then adds a chain of checks: the NFC
 * preference sync flag, the force flag, the intelligent-switch setting, the TA default card type
 * and whether any car key is stored. Each step runs only if the one before it did not already
 * decide the result, so the cheaper checks come before the blocking probe.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.bean.WirelessSuppressorConfig;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class WirelessSuppressorUtil {
    /**
     * Dictionary key whose value is the JSON read by getWirelessSuppressorConfig.
     */
    public static final String CONFIG_KEY = "wirelessSuppressorConfig";
    public static final String FORCE_SUPPRESS_KEY = "forceSuppressDefaultAccessCard";
    /**
     * Matches the 100 ms wait that isWirelessChargeWithTimeout passes to the latch.
     */
    public static final long LATCH_TIMEOUT_MS = 100L;
    public static final String MIN_VERSION_CODE_KEY = "minVersionCode";
    public static final String SYS_INFOR_DIC = "sysinfor";
    public static final String TAG;

    static {
        TAG = "WirelessSuppressorUtil";
    }

    /**
     * Returns true on the first TA card whose passTypeId passes any of the three car-key checks.
     * Null entries are skipped, and an empty or null list gives false.
     */
    public static boolean hasCarKey(Context context) {
        LogC.info(TAG, "checkExistCarKey start");
        List<TACardInfo> cardList = WalletTaManager.getInstance(context).getCardList();
        if (ListUtils.isEmpty(cardList)) {
            return false;
        }
        for (TACardInfo cardInfo : cardList) {
            if (cardInfo != null && (CarKeyUtil.isCarKey(cardInfo.getPassTypeId()) || CCCDigitalKeyUtil.isDigitalKey(cardInfo.getPassTypeId()) || BydCarKeyUtils.isBydCarKey(cardInfo.getPassTypeId()))) {
                LogC.info(TAG, "checkExistCarKey end, passTypeId: " + cardInfo.getPassTypeId());
                return true;
            }
        }
        LogC.info(TAG, "checkExistCarKey end, false");
        return false;
    }

    /**
     * A non-empty aid takes precedence, and suggestedAidList is then ignored entirely. The result
     * is true only when the wallet ID lookup finds a card that is not of type 4. IDs are
     * upper-cased with Locale.US so the lookup does not depend on the device locale.
     */
    public static boolean hasTargetAidCard(Context context, ArrayList<String> suggestedAidList, String aid) {
        LogC.info(TAG, "checkExistTargetAidCard, suggestedAidList: " + suggestedAidList + ", aid: " + aid);
        if (context == null) {
            LogC.error(TAG, "checkExistTargetAidCard, context is null");
            return false;
        }
        if (!TextUtils.isEmpty(aid)) {
            BaseCardInfo targetCard = WalletTaManager.getInstance(context).queryCardByWalletId(aid.toUpperCase(Locale.US));
            LogC.info(TAG, "checkExistTargetAidCard, exist target card: " + (targetCard != null));
            // card type 4 is an access card
            return (targetCard == null || targetCard.getCardType() == 4) ? false : true;
        }
        // Used only when aid is null or empty. Blank entries are skipped, and the first entry that
        // matches a non-access card returns true.
        if (ListUtils.isEmpty(suggestedAidList)) {
            return false;
        }
        for (String str : suggestedAidList) {
            if (!TextUtils.isEmpty(str)) {
                BaseCardInfo suggestedCard = WalletTaManager.getInstance(context).queryCardByWalletId(str.toUpperCase(Locale.US));
                if (suggestedCard != null && suggestedCard.getCardType() != 4) {
                    LogC.info(TAG, "checkExistTargetAidCard, exist Non-access card aid: " + str);
                    return true;
                }
            }
        }
        LogC.info(TAG, "checkExistTargetAidCard, not exist Non-access card in select_aids_list");
        return false;
    }

    /**
     * Both flags start false and stay false when the dictionary value is empty. Support is enabled
     * only when minVersionCode is above 0 and the app version reaches it. For example, with min 5,
     * version 6 gives true, version 4 gives false, and a missing key (0) gives false. The force
     * flag is read whatever the version gate decides.
     */
    public static WirelessSuppressorConfig getWirelessSuppressorConfig(Context context) {
        WirelessSuppressorConfig wirelessSuppressorConfig = new WirelessSuppressorConfig();
        String configJson = GetDicUtil.getDicValue(SYS_INFOR_DIC, CONFIG_KEY);
        if (TextUtils.isEmpty(configJson)) {
            LogC.info(TAG, "getWirelessSuppressorConfig is empty");
            return wirelessSuppressorConfig;
        }
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            int minVersionCode = JsonUtil.getInt(jsonObject, MIN_VERSION_CODE_KEY, 0);
            if (minVersionCode > 0 && PackageUtil.getVersionCode(context) >= minVersionCode) {
                wirelessSuppressorConfig.setSupportWirelessSuppressor(true);
            }
            wirelessSuppressorConfig.setNeedForceSuppress(JsonUtil.getBoolean(jsonObject, FORCE_SUPPRESS_KEY, false));
        } catch (JSONException unused) {
            LogC.error(TAG, "getWirelessSuppressorConfig JSONException");
        }
        LogC.info(TAG, "getWirelessSuppressorConfig end, " + wirelessSuppressorConfig);
        return wirelessSuppressorConfig;
    }

    /**
     * Returns false for a null context, a logged-out account or unsupported config. Otherwise the
     * result is the bounded charging probe, which runs last because it can block the caller for up
     * to 100 ms.
     */
    public static boolean isNeedSuppressWhenAidUpload(Context context) {
        if (context == null) {
            LogC.info(TAG, "isNeedSuppressWhenAidUpload false, context is null");
            return false;
        }
        if (!AccountManager.getInstance().isLogin(context)) {
            LogC.info(TAG, "isNeedSuppressWhenAidUpload false, not login");
            return false;
        }
        if (!getWirelessSuppressorConfig(context).getSupportWirelessSuppressor()) {
            return false;
        }
        return isWirelessChargeWithTimeout(context);
    }

    public static boolean isNeedSuppressWhenFieldOn(Context context) {
        if (context == null) {
            LogC.info(TAG, "isNeedSuppressWhenFieldOn false, context is null");
            return false;
        }
        WirelessSuppressorConfig wirelessSuppressorConfig = getWirelessSuppressorConfig(context);
        if (!wirelessSuppressorConfig.getSupportWirelessSuppressor()) {
            return false;
        }
        if (!isWirelessChargeWithTimeout(context)) {
            return false;
        }
        // A missing key reads as -1, which takes the same branch as any value other than 1.
        int syncNfcTag = NFCPreferences.getInstance(context).getInt("isSyncNFC_TAG", -1);
        LogC.info(TAG, "isNeedSuppressWhenFieldOn, isSyncNFCTAG: " + syncNfcTag);
        // Trace: flag -1 with a car key stored gives false, and with no car key gives true.
        if (syncNfcTag != 1) {
            return !hasCarKey(context);
        }
        // With the sync flag at 1, force suppression or the intelligent switch each returns true
        // at once.
        if (wirelessSuppressorConfig.getNeedForceSuppress()) {
            LogC.info(TAG, "isNeedSuppressWhenFieldOn true, isSyncNFCTAG 1 and isNeedForceSuppress");
            return true;
        }
        if (IntelligentSwitchCardUtil.isSwitchOn(context)) {
            LogC.info(TAG, "isNeedSuppressWhenFieldOn true, isSyncNFCTAG 1 and isSwitchOn");
            return true;
        }
        BaseCardInfo defaultCard = WalletTaManager.getInstance(context).getDefaultCard();
        LogC.info(TAG, "isNeedSuppressWhenFieldOn, taDefaultCard: " + (defaultCard != null ? Integer.valueOf(defaultCard.getCardType()) : null));
        // A missing default card counts the same as a non-access default. Only an access-card
        // default (type 4) falls through to the car-key check.
        if (defaultCard == null || defaultCard.getCardType() != 4) {
            LogC.info(TAG, "isNeedSuppressWhenFieldOn true, isSyncNFCTAG 1 and default card is not AccessCard");
            return true;
        }
        return !hasCarKey(context);
    }

    /**
     * A null receiver makes registerReceiver return the current sticky battery intent without
     * registering anything. A missing "plugged" extra reads as -1, which is not 4. The context
     * must be non-null here because it is dereferenced directly.
     */
    public static boolean isWirelessCharge(Context context) {
        LogC.info(TAG, "isWirelessCharge begin");
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryIntent == null) {
            LogC.info(TAG, "isWirelessCharge end, intent is null");
            return false;
        }
        int intExtra = batteryIntent.getIntExtra("plugged", -1);
        LogC.info(TAG, "isWirelessCharge end, chargeState: " + intExtra);
        // plug type 4 means a wireless charger
        return intExtra == 4;
    }

    /**
     * Hands the probe to the thread pool and waits at most 100 ms. The AtomicBoolean starts false,
     * so a timeout or an interrupt returns false unless the worker has already stored its answer.
     * The caller reads the value after the wait whether or not the latch opened.
     */
    public static boolean isWirelessChargeWithTimeout(final Context context) {
        LogC.info(TAG, "isWirelessChargeWithTimeout begin");
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ThreadPoolFactory.submit(10010, TAG, "isWirelessCharge", () -> recordWirelessCharge(atomicBoolean, context, countDownLatch));
        try {
            if (!countDownLatch.await(100L, TimeUnit.MILLISECONDS)) {
                LogC.error(TAG, "isWirelessChargeWithTimeout, countDownLatch awaitResult false");
            }
        } catch (InterruptedException unused) {
            LogC.error(TAG, "isWirelessChargeWithTimeout end, InterruptedException");
        }
        return atomicBoolean.get();
    }

    /**
     * Stores the result before counting down, so a caller released by the latch reads the final
     * value. If isWirelessCharge throws, the latch is never released and the caller waits the full
     * timeout, then reads false.
     */
    public static void recordWirelessCharge(AtomicBoolean result, Context context, CountDownLatch latch) {
        result.set(isWirelessCharge(context));
        latch.countDown();
    }

    /**
     * Pure delegate to hasTargetAidCard with the same arguments and result.
     */
    public static boolean checkExistTargetAidCard(Context context, ArrayList<String> suggestedAidList, String aid) {
        return hasTargetAidCard(context, suggestedAidList, aid);
    }
}
