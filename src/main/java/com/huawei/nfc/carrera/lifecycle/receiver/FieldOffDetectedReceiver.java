/*
 * Handles the NFC RF-field-off broadcast. After a chain of guards it tells the field-off timeout
 * manager, then deactivates cards on a pool thread. Cards come from two sources: selected bank
 * cards other than the swipe manager's selected aid when intelligent switching is on, and one aid
 * stored under ToBeDeactivatedBankCardAid. Each deactivation runs as its own pool task through
 * CardActivationSwitch. The deactivating flag and deactivatingAid, guarded by LOCK, let only one
 * stored-aid deactivation run at a time. The stored aid is cleared after a successful
 * deactivation, or when it no longer names an existing, activated card.
 */
package com.huawei.nfc.carrera.lifecycle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class FieldOffDetectedReceiver extends BroadcastReceiver
{
    /**
     * The only action accepted, and it is checked after all the device-state guards in onReceive.
     */
    public static final String ACTION_RF_FIELD_OFF_DETECTED = "com.android.nfc_extras.action.RF_FIELD_OFF_DETECTED";

    /**
     * Compared through isActivityOnTop; field-off events are ignored while this pairing screen is
     * on top.
     */
    public static final String DIGITAL_KEY_PAIRING_ACTIVITY = "{com.huawei.wallet/com.huawei.wallet.digitalkey.keypairing.DigitalKeyPairingActivity}";
    public static final String TAG = "FieldOffDetectedReceiver";
    /**
     * Static, so it is shared by every instance of the receiver.
     */
    public static final Object LOCK = new Object();
    /**
     * Set when a stored-aid deactivation is claimed, and cleared only when deactivateCard finishes
     * for that same aid.
     */
    public boolean deactivating = false;
    /**
     * Lets deactivateCard tell the stored-aid run apart from intelligent-switch runs, which never
     * set the flag.
     */
    private String deactivatingAid = null;

    /**
     * An empty stored aid means nothing is pending.
     */
    public final void checkToBeDeactivatedCard(Context context)
    {
        String toBeDeactivatedBankCardAid = NFCPreferences.getInstance(context)
                .getString("ToBeDeactivatedBankCardAid","");
        if (TextUtils.isEmpty(toBeDeactivatedBankCardAid))
        {
            LogC.infoWithFlag(TAG,
                    "Ignore the field off broadcast for aid is empty.",
                    false);
            return;
        }
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil
            .getCardInfoByAid(context, toBeDeactivatedBankCardAid);
        if (cardInfo == null)
        {
            LogC.infoWithFlag(TAG,
                "Ignore the field off broadcast for aid not exist " + toBeDeactivatedBankCardAid,
                false);
            BaseHianalyticsUtil.reportLog("swipe_tag", 2,
                "FieldOffDetectedReceiver ignore the field off broadcast for aid not exist " + toBeDeactivatedBankCardAid);
            // Clearing the aid stops later field-off events from retrying a card that is no longer
            // found.
            NFCPreferences.getInstance(context)
                .putString("ToBeDeactivatedBankCardAid", "");
            return;
        }
        
        if (!DefaultCardUtil.isCardActivated(cardInfo))
        {
            LogC.infoWithFlag(TAG,
                "Ignore the field off broadcast for card is not activated " + toBeDeactivatedBankCardAid,
                false);
            BaseHianalyticsUtil.reportLog("swipe_tag", 2,
                "FieldOffDetectedReceiver ignore the field off broadcast for card is not activated " + toBeDeactivatedBankCardAid);
            // The same clearing applies when the card exists but is not activated.
            NFCPreferences.getInstance(context)
                .putString("ToBeDeactivatedBankCardAid", "");
            return;
        }
        
        // Check and set happen together under the lock, so when two field-off events overlap only
        // the first starts a deactivation. The second is dropped, but the stored aid stays in
        // place.
        synchronized (LOCK)
        {
            if (deactivating)
            {
                LogC.infoWithFlag(TAG,
                        "Ignore the field off broadcast for pre card is in deactivating. " + toBeDeactivatedBankCardAid,
                        false);
                return;
            }
            deactivating = true;
            deactivatingAid = toBeDeactivatedBankCardAid;
        }
        
        // Called outside the lock; the switch itself runs later on a pool thread.
        deactivateCardAsync(context, toBeDeactivatedBankCardAid);
    }

    /**
     * Each call queues a separate task on pool type 10010, so several cards can be deactivated in
     * parallel.
     */
    public final void deactivateCardAsync(Context context, String aid) {
        ThreadPoolFactory.executeByType(10010, "FieldOffDetectedReceiver",
                "deactivateCard", () -> deactivateCard(aid, context));
    }
    public final void deactivateIntelligentSwitchCards(Context context)
    {
        if (!LicenseCommonUtil.isAcceptAgreement())
        {
            return;
        }
        LogC.info(TAG,
                "Start to getCardList");
        List<TACardInfo> cardList = WalletTaManager.getOrInitInstance(context).getCardList();
        // Nothing is done when the TA card list is null or intelligent switching is off.
        if (cardList == null || !IntelligentSwitchCardUtil.isSwitchOn(context))
        {
            return;
        }
        for (BaseCardInfo card : cardList)
        {
            // Picks cards with group 1 and status 2 that are selected, excluding the aid the swipe
            // manager currently has selected, so the active card stays on.
            if (card != null && card.getCardGroup() == 1
                    && card.getCardStatus() == 2 && card.isSelected()
                    && !TextUtils.equals(card.getAid(),
                    SwipeTransactionManager.getInstance(context).getSelectedAid()))
            {
                LogC.infoWithFlag(TAG,
                        "Deactivate bankcard when intelligent switch is on",
                        false);
                // These runs never claim the deactivating flag, so they can run alongside a
                // stored-aid deactivation. deactivateCard returns early for them and leaves the
                // stored preference alone.
                deactivateCardAsync(context,card.getAid());
            }

        }
    }

    /**
     * Intelligent-switch cards are queued first, then the stored aid is checked.
     */
    public final void handleFieldOff(Context context)
    {
        deactivateIntelligentSwitchCards(context);
        checkToBeDeactivatedCard(context);
    }

    public final void deactivateCard(String aid, Context context) {
        LogC.infoWithFlag(TAG,
                "Start to deactive card.Aid " + aid,
                false);
        CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(context);
        // The returned value decides both the success log and whether the stored aid is cleared.
        boolean result = cardActivationSwitch.deactivateCard(aid);

        if (result) {
            BaseHianalyticsUtil.reportLog("swipe_tag", 2, "FieldOffDetectedReceiver deactive card successfully,aid " + aid);
        }
        // Only the stored card's run clears the flag, whatever the result, so a failed attempt does
        // not block later field-off events.
        synchronized (LOCK) {
            if (!deactivating || !TextUtils.equals(aid, deactivatingAid)) {
                return;
            }
            deactivating = false;
            deactivatingAid = null;
        }
        // Cleared only on success, so a failed card is tried again on the next field-off event.
        if (result) {
            NFCPreferences.getInstance(context)
                    .putString("ToBeDeactivatedBankCardAid", "");
        }
    }

    public final void processFieldOff(Context context) {
        handleFieldOff(context);
    }
    
    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent)
    {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        // Every check below is skipped on devices that isOtherPhone reports as other phones.
        if (PhoneDeviceUtil.isOtherPhone())
        {
            LogC.errorWithFlagRaw("FieldOffDetectedReceiver", "onReceive isThirdPartyPhone", false);
            return;
        }

        if (context == null)
        {
            LogC.infoWithFlag(TAG,
                "Ignore the field off broadcast for context is null.", false);
            return;
        }
        
        if (intent == null)
        {
            LogC.infoWithFlag(TAG,
                "Ignore the field off broadcast for intent is null.", false);
            return;
        }

        // Nothing is processed until the user agreement has been accepted.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.infoWithFlag(TAG, "HwTransitOpenService no accept license and return.", false);
            return;
        }

        if(CommonUtil.isActivityOnTop(context, DIGITAL_KEY_PAIRING_ACTIVITY)) {
            LogC.infoWithFlag(TAG, "DIGITAL_KEY_PAIRING_ACTIVITY is on top",false);
            return;
        }

        if (SwipeTransactionManager.getInstance(context).isShutdownProcess())
        {
            LogC.infoWithFlag(TAG, "isShutdownProcess, ignore the field off broadcast", false);
            return;
        }
        
        // In loss mode the event is reported asynchronously and no card is touched.
        if (CommonUtil.isPhoneLost(context))
        {
            LogC.infoWithFlag(TAG, "FieldOffDetectedReceiver onReceive, "
                + "device remote_lock is on forbidden FieldOffDetected",
                false);
            CommonUtil.reportLossModeAsync(
                HianalyticsConstant.LossModeEvent.lossModeEventName,
                "start_loss_mode_forbidden_FieldOffDetected");
            return;
        }

        String action = intent.getAction();
        if (!ACTION_RF_FIELD_OFF_DETECTED.equals(action))
        {
            LogC.infoWithFlag(TAG, "Ignore the field off broadcast for wrong action "
                    + action,
                false);
            return;
        }

        BaseHianalyticsUtil.reportSwipeStep("FieldOffDetectedReceiver onReceive, action=" + action);
        LogC.infoWithFlag(TAG, "receive field off msg. action:" + action, false);
        // The timeout manager hears of the field-off: the digital-key wait, then the timeout timer.
        FieldOffTimeoutManager.getInstance(context).handleFieldAction(action);
        FieldOffTimeoutManager.getInstance(context).onFieldOff();
        // The card lookups and deactivation move to pool type 10010, keeping onReceive short.
        ThreadPoolFactory.executeByType(10010, "FieldOffDetectedReceiver",
                "deactivateProtection", () -> processFieldOff(context));
    }
}
