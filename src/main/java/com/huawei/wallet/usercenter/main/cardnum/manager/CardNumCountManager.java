/*
 * Coordinates card-count totals through shared static state: the three count holders, the support
 * flags and the last stored total. updateSupport2 reads elder mode, ticket and ID-card support and
 * the China-account flag. Counts are then filled into the holders, and updateTotalCard writes the
 * combined total to the user-center preferences under allCardNumCount once every needed category
 * has reported. resetCounts starts a new round, while removeData and reset clear both the stored
 * total and the counts.
 */
package com.huawei.wallet.usercenter.main.cardnum.manager;

import android.content.Context;
import android.content.Intent;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.usercenter.main.cardnum.bean.CardNumCount;
import com.huawei.wallet.usercenter.main.cardnum.bean.IDCardNumCount;
import com.huawei.wallet.usercenter.main.cardnum.bean.TicketsNumCount;
import com.huawei.wallet.usercenter.main.cardnum.service.CardNumService;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

public class CardNumCountManager {

    public static final String TAG = "cardCount_" + CardNumCountManager.class.getSimpleName();

    public static final CardNumCount cardNumCount = new CardNumCount();

    public static final IDCardNumCount idCardNumCount = new IDCardNumCount();

    public static final TicketsNumCount ticketsNumCount = new TicketsNumCount();

    public static final int MIN_INTERVAL_MILLIS = 3000;

    /**
     * Last total written to preferences; -1 forces the next computed total to be written even if
     * it equals an earlier one.
     */
    public static int lastTotalCount = -1;

    public static boolean elderMode;

    public static boolean ticketsSupported;

    public static boolean idCardSupported;

    /**
     * Evaluated once when the class loads, unlike the other flags, which stay false until
     * updateSupport2 runs.
     */
    public static boolean thirdPhone = PhoneDeviceUtil.isOtherPhone();

    /**
     * Set by resetCounts; 0 means no reset has happened, which turns off the interval check in
     * updateTotalCard.
     */
    public static long lastCountTime = 0L;

    public static boolean chinaAccount;

    public static void updateTotalCard() {
        // Before updateSupport2 has run, chinaAccount is false, so every call returns here.
        if (thirdPhone || !chinaAccount) {

            LogC.error(TAG, "is thirdPhone or not chinaAccount");
            return;
        }

        if (!cardNumCount.isAllCounted()) {
            LogC.info(TAG, "calculateTotalCard,is not finish callback，" + cardNumCount);
            return;
        }
        //if support id card，id card should be counted
        if (idCardSupported && !idCardNumCount.hasIdCard()) {
            LogC.info(TAG, "calculateTotalCard,is not finish callback，" + idCardNumCount + ticketsNumCount);
            return;
        }
        //if support tickets，tickets should be counted
        if (ticketsSupported && !ticketsNumCount.hasCounts()) {
            LogC.info(TAG, "calculateTotalCard,is not finish callback，" + idCardNumCount + ticketsNumCount);
            return;
        }
        // Within 3000 ms of the last resetCounts no total is computed. Example: a reset at time
        // 10000 and the last count arriving at 11500 gives a gap of 1500, so the method returns
        // and a later call is needed to store the total.
        if (lastCountTime != 0L && System.currentTimeMillis() - lastCountTime < MIN_INTERVAL_MILLIS) {
            LogC.info(TAG, "calculateTotalCard,time interval is not enough" + lastCountTime + " " + (System.currentTimeMillis() - lastCountTime));
            return;
        }

        int totalCount = getTotalCount();
        // Preferences are written only when the total has changed since the last write.
        if (lastTotalCount != totalCount) {
            LogC.info(TAG, "calculateTotalCard, has change:" + cardNumCount + "\n" + ticketsNumCount + "\n" + idCardNumCount);

            BaseSharedPreferences sp = UserCenterCommonBasePreferences.getInstance(null);

            if (sp != null) {
                sp.putInt("allCardNumCount", totalCount);
            }
            lastTotalCount = totalCount;
        }
        LogC.info(TAG, "calculateTotalCard,count:" + totalCount + "\n" + cardNumCount + "\n" + ticketsNumCount + "\n" + idCardNumCount);

    }

    public static int getTotalCount() {
        // Example: a card total of 5, one ID card and a tickets total of 2, with tickets
        // unsupported, gives 5 + 1 + 0 = 6.
        int idCardCount = isIdCardSupported() ? idCardNumCount.getIdCardCount() : 0;

        return cardNumCount.getTotalCount() + idCardCount + (isTicketsSupported() ? ticketsNumCount.getTotalCount() : 0);
    }

    public static boolean hasCache2() {
        BaseSharedPreferences userCenterPreferences = UserCenterCommonBasePreferences.getInstance(null);
        if (userCenterPreferences.getInt("allCardNumCount", -1) == -1) {
            LogC.info(TAG, "hasCache(),no cache");
            return false;
        }
        LogC.info(TAG, "hasCache(),has cache");
        return true;
    }

    public static boolean isElderMode() {
        return elderMode;
    }

    public static boolean isIdCardSupported() {
        return idCardSupported;
    }

    public static boolean isTicketsSupported() {
        return ticketsSupported;
    }

    public static void removeData() {
        LogC.info(TAG, "removeData");
        Context context = BaseCommonContext.getContext();
        // Without a context the method stops before touching the service, preferences or counts,
        // leaving all state as it was.
        if (context == null) {
            LogC.info(TAG, "removeData, context is null");
            return;
        }
        if (CardNumService.alive) {
            Intent intent = new Intent(context, CardNumService.class);
            context.stopService(intent);
        }

        BaseSharedPreferences userCenterPreferences = UserCenterCommonBasePreferences.getInstance(context);

        if (userCenterPreferences.contains("allCardNumCount")) {
            userCenterPreferences.remove("allCardNumCount");
        }
        // Cleared together with the stored total, so the next updateTotalCard writes its result
        // even if it matches the old value.
        lastTotalCount = -1;

        if (userCenterPreferences.contains("lastCountNumDate")) {
            userCenterPreferences.remove("lastCountNumDate");
        }

        cardNumCount.reset();
        idCardNumCount.reset();
        ticketsNumCount.reset();
    }

    /**
     * On logout: the stored total and the counts are dropped, as removeData does.
     */
    public static void reset() {
        removeData();
    }

    public static void reportCardPackageBi(String biSource, String sourcePackage) {
        LogC.info(TAG, "reportCardPackageBi,biSource:" + biSource);
        ReportUtil.createEvent("event_id_to_card_package")
                .setBiInfo("toCardPackage", "", "ThirdInvoke To CardPackage", "", "", "1").report();

        LinkedHashMap<String, String> biData = new LinkedHashMap<>();

        biData.put("biSource", biSource);
        biData.put("sourcePackage", sourcePackage);

        ReportUtil.createEvent("event_id_to_card_package")
                .withCommonInfo()
                .withContext(BaseCommonContext.getContext())
                .withExtraData(biData)
                .report();
    }

    public static void resetCounts() {
        // Starting the round here also opens the 3000 ms window in which updateTotalCard refuses
        // to compute. lastTotalCount is kept, so an unchanged total is not rewritten.
        lastCountTime = System.currentTimeMillis();
        cardNumCount.reset();
        idCardNumCount.reset();
        ticketsNumCount.reset();


        BaseSharedPreferences sp = UserCenterCommonBasePreferences.getInstance(null);
        if (sp != null) {
            // The stored total, or -1 when none exists, is read and put back, so the provider
            // keeps answering with the previous total during the new round.
            int allCardNumCount = sp.getInt("allCardNumCount", -1);
            sp.putInt("allCardNumCount", allCardNumCount);
        }
    }

    /**
     * Marks the decp, medicare, other, vaccine and OEPass categories, the ID card and both ticket
     * counts as counted with 0, so the completeness checks in updateTotalCard wait only for the
     * remaining card categories.
     */
    public static void setChildCardDefaults() {
        LogC.info(TAG, "setChildCardDefaultCount");
        cardNumCount.setDecpCount(0);
        cardNumCount.setMedicareCardCount(0);
        cardNumCount.setOtherCardCount(0);
        cardNumCount.setVaccineCount(0);
        cardNumCount.setOEPassCount(0);

        idCardNumCount.setIdCardCount(0);

        ticketsNumCount.setTickCount(0);
        ticketsNumCount.setInvoicesCount(0);
    }

    public static void updateSupport2() {
        LogC.info(TAG, "updateSupport()");
        elderMode = ElderModeUtil.isElderModeActive();
        // Tickets are supported when the extend service is enabled, the preference is not the
        // string "false" (an absent key reads as empty and passes), and elder mode is off.
        ticketsSupported = SupportConditionManage.getInstance().isExtendServiceEnabled(BaseCommonContext.getContext())
                && !"false".equals(
                UserCenterPreferences.getInstance(null).getString("is_shield_card_by_rom_and_version", "")
        )
                && !elderMode;
        idCardSupported = SupportConditionManage.getInstance().isEidCardsSupported(BaseCommonContext.getContext())
                && !ElderModeUtil.isElderModeActive();
        chinaAccount = AccountComonUtil.isTouristChina(BaseCommonContext.getContext());
    }
}
