/*
 * Two teardown routines that switch off NFC card emulation for the wallet. Both deactivate the eID
 * append through WhiteCardUtils, disable emulation through CardEmulationSwitch and deactivate the
 * card selected in WalletTaManager by its AID, but in different orders and under different
 * conditions. clearNfcSimulation acts only for selected cards of group 4 or 6, and it also resets
 * the emulation setting and the isSyncNFC_TAG preference. stopHwService disables emulation
 * unconditionally and deactivates the card whenever one is selected.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.provider.Settings;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.platform.RomVersionUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class NfcSwitchUtil {
    /**
     * Card group checked by clearNfcSimulation, and also passed as the flag to
     * CardEmulationSwitch.disableWithFlag in stopHwService.
     */
    public static final int CARD_GROUP_TYPE = 4;
    public static final String TAG = "NfcSwitchUtil";

    public static void clearNfcSimulation(Activity activity) {
        LogC.info(TAG, "clearNfcSimulation");
        // Runs before the selected-card check, so the eID append is deactivated even when no card
        // is selected or the group does not match.
        WhiteCardUtils.activeOrDeactiveEidAppend(activity, false);
        BaseCardInfo activatedCard = WalletTaManager.getOrInitInstance(activity).getSelectedCard();
        if (activatedCard == null) {
            LogC.infoWithFlag(TAG, "[clearNfcSimulation]clearNfcSimulation,the activated card is null", false);
            return;
        }
        int cardGroupType = activatedCard.getCardGroup();
        LogC.infoWithFlag(TAG, "[clearNfcSimulation]the card Aid=" + activatedCard.getAid() + ",cardGroupType=" + cardGroupType, false);
        // Any other group returns without touching the emulation setting, the preference or the
        // card.
        if (cardGroupType == CARD_GROUP_TYPE || cardGroupType == 6) {
            // When NFC is not ready, nothing more is done, so the setting and the preference keep
            // their old values.
            if (!NfcUtil.isNfcAbilityReady(activity)) {
                LogC.info(TAG, "[clearNfcSimulation]disableCardEmulation, no need to disable card emulation");
                return;
            }
            LogC.info(TAG, "[clearNfcSimulation]reset prm to 0 begin");
            if (activity.getContentResolver() != null) {
                // The global setting key depends on the ROM API flavour. The value 0|null is
                // written only when a content resolver exists, but the steps after it run either
                // way.
                Settings.Global.putString(activity.getContentResolver(),
                    RomVersionUtil.isNewHonorApi() ? "honorpay_card_emulation_prm" : "huaweipay_card_emulation_prm", "0|null");
            }
            NFCPreferences.getInstance(activity).remove("isSyncNFC_TAG");
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "clearNfcSimulation reset prm to 0 and remove SP when activatedCard is access/white card and logoff");
            LogC.info(TAG, "[clearNfcSimulation]reset prm to 0 and remove SP end");
            LogC.info(TAG, "[clearNfcSimulation]disableCardEmulation begin");
            // Emulation is disabled after the setting reset and the preference removal, and the
            // card is deactivated last.
            CardEmulationSwitch.disable(activity);
            LogC.info(TAG, "[clearNfcSimulation]disableCardEmulation end");
            LogC.infoWithFlag(TAG, "[clearNfcSimulation]clearNfcSimulation, isDeactivated = " + new CardActivationSwitch(activity).deactivateCard(activatedCard.getAid()), false);
        }
    }

    public static void stopHwService(Activity activity) {
        LogC.info(TAG, "[stopHwService]disableCardEmulation begin");
        // Emulation is disabled before the selected card is even looked up, unlike in
        // clearNfcSimulation.
        CardEmulationSwitch.disableWithFlag(activity, CARD_GROUP_TYPE);
        LogC.info(TAG, "[stopHwService]disableCardEmulation end");
        BaseCardInfo card = WalletTaManager.getOrInitInstance(activity).getSelectedCard();
        if (card != null) {
            LogC.infoWithFlag(TAG, "[stopHwService]deactivateCard, isDeactivated = " + new CardActivationSwitch(activity).deactivateCard(card.getAid()), false);
        }
        LogC.infoWithFlag(TAG, "[stopHwService]deactivateCard eid append start", false);
        // Here the eID append is deactivated last rather than first.
        WhiteCardUtils.activeOrDeactiveEidAppend(activity, false);
    }
}
