/*
 * Two static routines switch off NFC card emulation and deactivate the card currently selected in
 * WalletTaManager. clearNfcSimulation always turns off the eid append first. It then acts only
 * when the selected card has group type 4 or 6 and NFC is on. In that case it resets a global
 * setting and a preference before disabling emulation and deactivating the card by its AID.
 * stopHwService toggles emulation and deactivates any selected card without those checks, and
 * turns off the eid append last.
 */
package com.huawei.wallet.accesscard;

import android.app.Activity;
import android.provider.Settings;

import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmulationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class NfcSwitchUtil {
    private static String TAG = "NfcSwitchUtil";

    public static void clearNfcSimulation(Activity activity) {
        // This runs before the selected-card lookup, so the eid append is turned off even when no
        // card is selected or the group type does not match.
        WhiteCardUtils.activeOrDeactiveEidAppend(activity, false);
        TACardInfo activatedCardInfo = WalletTaManager.getInstance(activity).getSelectedCard();
        if (activatedCardInfo == null) {
            LogC.i(TAG, "[clearNfcSimulation]clearNfcSimulation,the activated card is null", false);
            return;
        }
        int groupType = activatedCardInfo.getCardGroupType();
        LogC.i(TAG, "[clearNfcSimulation]the card Aid=" + activatedCardInfo.getAid() + ",cardGroupType=" + groupType, false);
        // Any other group type returns after only the eid step, leaving emulation and the selected
        // card untouched.
        if (groupType == 4 || groupType == 6) {
            // With NFC off, the setting reset, emulation change and deactivation are all skipped.
            if (!NfcUtil.isNfcSwitchOn(activity)) {
                LogC.i(TAG, "[clearNfcSimulation]disableCardEmulation, no need to disable card emulation");
                return;
            }
            LogC.i(TAG, "[clearNfcSimulation]reset prm to 0 begin");
            // The setting and preference reset come before emulation is disabled and the card is
            // deactivated.
            Settings.Global.putString(activity.getContentResolver(), "huaweipay_card_emulation_prm", "0|null");
            NFCPreferences.getInstance(activity).putInt("isSyncNFC_TAG", 0);
            BaseHianalyticsUtil.reportInfoWithoutLog("swipe_tag", 2, "clearNfcSimulation reset prm to 0 when activatedCard is access/white card and logoff");
            LogC.i(TAG, "[clearNfcSimulation]reset prm to 0 end");
            LogC.i(TAG, "[clearNfcSimulation]disableCardEmulation begin");
            CardEmulationSwitch.disableCardEmu(activity, CardEmulationSwitch.FLAG_NONE);
            LogC.i(TAG, "[clearNfcSimulation]disableCardEmulation end");
            // The deactivation result is only logged; a false result neither stops the method nor
            // triggers a retry.
            boolean isDeactivated = new CardActivationSwitch(activity).deactivateCard(activatedCardInfo.getAid());
            LogC.i(TAG, "[clearNfcSimulation]clearNfcSimulation, isDeactivated = " + isDeactivated, false);
        }
    }

    public static void stopHwService(Activity context) {
        LogC.i(TAG, "[stopHwService]disableCardEmulation begin");
        CardEmulationSwitch.toggleCardEmu(context, true);
        LogC.i(TAG, "[stopHwService]disableCardEmulation end");
        TACardInfo activatedCardInfo = WalletTaManager.getInstance(context).getSelectedCard();
        // A missing selected card skips only deactivation; emulation has already been toggled and
        // the eid step below still runs.
        if (activatedCardInfo != null) {
            boolean isDeactivated = new CardActivationSwitch(context).deactivateCard(activatedCardInfo.getAid());
            LogC.i(TAG, "[stopHwService]deactivateCard, isDeactivated = " + isDeactivated, false);
        }
        LogC.i(TAG, "[stopHwService]deactivateCard eid append start", false);
        WhiteCardUtils.activeOrDeactiveEidAppend(context, false);
    }
}
