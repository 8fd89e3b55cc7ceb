/*
 * Listens for transaction-detected broadcasts and looks up the card whose applet AID came with the
 * broadcast. When that card has card type 11, it sets that card's issuer ID to true in NFC
 * preferences. It then posts message 37 to the handler given at construction, two seconds later; a
 * new matching broadcast within that time restarts the wait. The handler's owner decides what
 * message 37 does.
 */
package com.huawei.nfc.carrera.logic.swipe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.SecureCommonUtil;

public class SwipeSuccessReceiver extends BroadcastReceiver {
    public static final String TAG = "SwipeSuccessReceiver";

    public static final int REFRESH_DELAY_WHAT = 37;

    public String issuerId;

    public Handler handler;

    public static final String NXP_TRANSACTION_ACTION = "com.nxp.action.TRANSACTION_DETECTED";

    public static final String WALLET_TRANSACTION_ACTION =
            "com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL";

    /**
     * The handler must be non-null, because onReceive posts to it without a check whenever a
     * matching card is found; the issuerId passed here is only logged.
     */
    public SwipeSuccessReceiver(Handler mHandler, String issuerId) {
        handler = mHandler;
        this.issuerId = issuerId;
    }

    /**
     * when receive NXP_TRANSACTION_ACTION has completion.
     */
    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent) {
        NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
        if ((intent == null) || (context == null)) {
            LogC.info(TAG, "SwipeSuccessReceiver params is null");
            return;
        }
        String action = new SafeIntent(intent).getAction();
        LogC.info(TAG, "SwipeSuccessReceiver , action:" + action);
        // Only the two transaction actions go on; a null action or any other action is dropped
        // after logging.
        if ((action == null) || (!action.equals(NXP_TRANSACTION_ACTION) && !action
                .equals(WALLET_TRANSACTION_ACTION))) {
            return;
        }

        byte[] extraAid = SecureCommonUtil.getByteArrayExtra(intent, "com.nxp.extra.AID");
        if (extraAid == null) {
            LogC.info(TAG, "SwipeSuccessReceiver onReceive, illegal extraAid");
            return;
        }
        // The raw AID bytes become a hex string, which is the key for looking up the card in the
        // wallet TA store.
        String aid = TlvUtil.bytesToHexString(extraAid);

        BaseCardInfo cardInfo =
                WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if ((cardInfo != null) && (11 == cardInfo.getCardType())) {
            String recIssuerId = cardInfo.getBankIssuerId();
            LogC.info(TAG, "SwipeSuccessReceiver update to refreshCardData issuerId is " + recIssuerId
                    + ", mIssuerId is " + issuerId);
            NFCPreferences preference = NFCPreferences.getInstance(context);
            // The preference key is the issuer ID of the card found in the TA store, not the
            // issuerId field.
            preference.putBoolean(recIssuerId, true);
            // Removing any pending message before posting again restarts the 2000 ms wait, so
            // transactions at 0 ms and 1500 ms give one message at 3500 ms, not two.
            if (handler.hasMessages(REFRESH_DELAY_WHAT)) {
                handler.removeMessages(REFRESH_DELAY_WHAT);
                handler.sendEmptyMessageDelayed(REFRESH_DELAY_WHAT, 2000L);
            } else {
                handler.sendEmptyMessageDelayed(REFRESH_DELAY_WHAT, 2000L);
            }
        } else {
            LogC.info(TAG, "taCardInfo is null or not traffic card");
        }
    }
}
