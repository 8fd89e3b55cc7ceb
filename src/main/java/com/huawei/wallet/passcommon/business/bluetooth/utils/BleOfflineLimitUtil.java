/*
 * Enforces an offline usage limit on one car key card, identified by a fixed AID in the TA card
 * store. getLimitOfflineDayConfiguration picks the allowed offline day count from pass-type,
 * pass-group or system dictionary settings. offlineLimit hands off to limitSwipe, which may
 * deactivate the card and sets its need-limit-swipe flag. clearLimit clears that flag and the
 * offline notification, then has refreshLastOfflineTimeAsync store a "serverTime|localTime" pair
 * in both the TA and BleContext. Each change to the flag is followed by a sync through
 * IntelligentSwitchCardUtil.
 */
package com.huawei.wallet.passcommon.business.bluetooth.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.notification.WalletNotificationManager;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.data.BleContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BleOfflineLimitUtil {
    private static final int CAR_KEY_OFFLINE_NOTIFICATION_ID = 304;
    private static final int DEFAULT_OFFLINE_LIMIT_DAYS = 30;
    private static final long ONE_HOUR_TIMESTAMP = 3600000;
    private static final long ONE_SECOND_TIMESTAMP = 1000;
    private static final int SERVER_HOUR_DIFF = 8;
    private static final String SYSINFO_OFFLINE_LIMIT = "offline_days_and_times";
    private static final String SYS_DIC_NAME = "sysinfor";
    private static final String TAG = "BleOfflineLimitUtil";

    private BleOfflineLimitUtil() {
    }

    /**
     * Tries three levels in order and takes the first that is not -1: pass-type reserve info, then
     * the issuer info of the pass group, then the system dictionary. The fallback is 30, the same
     * value as DEFAULT_OFFLINE_LIMIT_DAYS. A configured 0 is returned as is.
     */
    public static int getLimitOfflineDayConfiguration(Context context, PassDBInfo passDBInfo) {
        int levelConfig = getPassTypeLimitDayConfig(context, passDBInfo);
        if (-1 != levelConfig) {
            return levelConfig;
        }
        int levelConfig2 = getPassGroupLimitDayConfig(context, passDBInfo);
        if (-1 != levelConfig2) {
            return levelConfig2;
        }
        int levelConfig3 = getSysDicLimitDayConfig();
        if (-1 != levelConfig3) {
            return levelConfig3;
        }
        return 30;
    }

    private static int getPassTypeLimitDayConfig(Context context, PassDBInfo passDBInfo) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passDBInfo.getSrcPassTypeIdentifier());
        if (reserveInfo != null) {
            // A missing or unparseable day string gives -1, so resolution falls through to the
            // next level. A configured "-1" also falls through.
            return StringUtil.parseInt(reserveInfo.getMaximumOfflineCardSwipeDays(), -1);
        }
        return -1;
    }

    private static int getPassGroupLimitDayConfig(Context context, PassDBInfo passDBInfo) {
        // The issuer is looked up by the pass type group derived from getPassTypeIdentifier, not
        // from the source pass type used at the level above.
        IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(PassUtil.getPassTypeGroup(context, passDBInfo.getPassTypeIdentifier()));
        if (issuerInfo != null) {
            return StringUtil.parseInt(issuerInfo.getOfflineSwipeDays(), -1);
        }
        return -1;
    }

    private static int getSysDicLimitDayConfig() {
        int offlineInPutDay = -1;
        String offlineInPutDays = GetDicUtil.getDicData(SYS_DIC_NAME, SYSINFO_OFFLINE_LIMIT);
        // The dictionary value must be a JSON object holding "defaultOfflineCardSwipeDays". A
        // blank value, a missing key, a non-number or malformed JSON all leave -1.
        if (!StringUtil.isEmpty(offlineInPutDays, true)) {
            try {
                JSONObject jsonObject = new JSONObject(offlineInPutDays);
                if (jsonObject.has("defaultOfflineCardSwipeDays")) {
                    offlineInPutDay = StringUtil.parseInt(JSONHelper.optString(jsonObject, "defaultOfflineCardSwipeDays"), -1);
                }
            } catch (JSONException e) {
                LogC.m(TAG, "get system level configuration failed, JSONException", false);
            }
        }
        return offlineInPutDay;
    }

    /**
     * Does nothing for a null context or pass, or when CarKeyUtil.a0 rejects the pass type.
     * Otherwise the work goes to the pool when UIUtil.isMainThread() holds and runs on the calling thread
     * when it does not.
     */
    public static void offlineLimit(PassDBInfo passDBInfo) {
        Context context = BaseCommonContext.a();
        if (context == null || passDBInfo == null) {
            LogC.k(TAG, "offlineLimit, context or PassDBInfo is null.");
            return;
        }
        if (!CarKeyUtil.isIcceCarKey(passDBInfo.getPassTypeIdentifier())) {
            LogC.k(TAG, "offlineLimit, is not ICCE car key.");
            return;
        }
        if (UIUtil.isMainThread()) {
            // Pool type 10010 is also used by clearLimit and unRegisterMacAddress. The lambda
            // captures the context and pass that were already checked.
            ThreadPoolFactory.executeByType(10010, TAG, "offlineLimit", () -> {
                limitSwipe(context, passDBInfo);
            });
        } else {
            limitSwipe(context, passDBInfo);
        }
    }

    /**
     * Deactivation runs first and does not depend on the pass check. The limit-swipe guard sets the
     * flag and refreshes switching only once, and card is null-checked before the flag is read.
     */
    private static void limitSwipe(Context context, PassDBInfo passDBInfo) {
        TACardInfo card = WalletTaManager.getInstance(context).getCardByAid("A00000086849434345444B7631");
        if (DefaultCardUtil.i(card)) {
            boolean isSuccess = new CardActivationSwitch(context).deactivateCard(card.getAid());
            LogC.m(TAG, "deactivateCardAid=" + card.getAid() + ",isSuccess=" + isSuccess, false);
        }
        if (CarKeyUtil.isCarKeySupportNFC(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()) && card != null && !card.isNeedLimitSwipeCard()) {
            card.setNeedLimitSwipeCard(true);
            IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(context);
        }
    }

    /**
     * Does nothing without a context or when the TA has no card for the AID. In that case the
     * notification stays and no time refresh is queued.
     */
    public static void clearLimit() {
        Context context = BaseCommonContext.a();
        if (context == null) {
            return;
        }
        TACardInfo card = WalletTaManager.getInstance(context).getCardByAid("A00000086849434345444B7631");
        if (card == null) {
            return;
        }
        // 304 is the same value as CAR_KEY_OFFLINE_NOTIFICATION_ID.
        WalletNotificationManager.getInstance(context).cleanNotification(304);
        // The time refresh runs on the pool. The flag reset below does not wait for it, so the
        // flag may be cleared before the new time is stored.
        ThreadPoolFactory.executeByType(10010, TAG, "clearLimit", () -> {
            refreshLastOfflineTimeAsync();
        });
        // Syncing only when the flag was set avoids a needless push to the NFC service when
        // nothing changed.
        if (card.isNeedLimitSwipeCard()) {
            card.setNeedLimitSwipeCard(false);
            IntelligentSwitchCardUtil.synIntelligentSwitchCardInfoToNfcService(context);
        }
    }

    /**
     * Needs the server time from the network. A negative value is treated as failure, and in that
     * case nothing is written to either store.
     */
    private static void refreshLastOfflineTimeAsync() {
        Context context = BaseCommonContext.c().b();
        long serverSystemTime = new NfcPassToolOperator(context).getServerTime();
        if (serverSystemTime < 0) {
            LogC.j(TAG, "network error, get serverSystemTime failed", false);
            return;
        }
        // The local part is the current time plus one second (1000 ms).
        long startTime = System.currentTimeMillis() + 1000;
        // Adds 8 × 3,600,000 = 28,800,000 ms to the server time. Example: a server time of
        // 1,000,000 is saved as 29,800,000.
        long serverSystemTime2 = serverSystemTime + ONE_HOUR_TIMESTAMP * 8;
        LogC.m(TAG, "refreshLastOfflineTimeAsync, update serverSystemTime=" + serverSystemTime2 + ",localTime=" + startTime, false);
        try {
            // The record joins the two times with "|". BleOfflineLimitUtilKeepAlive reads the
            // first part back. A TA write failure is only logged, and the BleContext copy below is
            // still saved.
            WalletTaManagerObject.getInstance(context).setLastOfflineTimeStr(serverSystemTime2 + "|" + startTime);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.j(TAG, "save in TA failed, WalletTaSystemErrorException", false);
        }
        BleContext.saveLastOfflineTime(serverSystemTime2 + "|" + startTime);
    }

    public static void makePushNotification(PassDBInfo passDBInfo) {
        Context context = BaseCommonContext.a();
        if (context == null || passDBInfo == null) {
            return;
        }
        String title = context.getString(R.string.ble_carkey_usage);
        String carName = CarKeyUtil.getCardName(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        String pushText = context.getString(R.string.carkey_offline_limit_push, new Object[]{context.getString(R.string.carkey_offline_limit_action)});
        context.getString(R.string.carkey_offline_limit_notification, new Object[]{carName, pushText});
    }
}
