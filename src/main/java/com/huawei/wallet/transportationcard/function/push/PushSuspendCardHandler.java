/*
 * For the current user only, asks the device-sync framework to suspend the card named by the
 * payload's aid. The card must exist in the wallet TA with a status other than 32.
 * SUSPEND_FOR_PUSH then starts with params marked as coming from a push, channel NoPrepayCard, the
 * TA card type as a string and the issuer ID as operatorType.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerSuspendParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;

import org.json.JSONException;

public class PushSuspendCardHandler extends PushMsgBaseHandler
{
    public static final String TAG;
    public final String aid;
    
    static {
        TAG = PushSuspendCardHandler.class.getSimpleName();
    }
    
    public PushSuspendCardHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
        // Read once in the constructor from the payload's aid key; optString leaves it empty if
        // the key is absent.
        this.aid = this.getPayload().optString("aid");
    }
    
    @Override
    public void handle() {
        if (!this.isCurrentUser()) {
            return;
        }
        final TACardInfo cardInfo = WalletTaManager.getOrInitInstance(this.getContext()).getCard(this.aid);
        // A missing card or status 32 skips the suspension with no log line.
        if (cardInfo != null && 32 != cardInfo.getCardStatus()) {
            final ServiceManagerSuspendParams params = new ServiceManagerSuspendParams();
            params.from = PushSuspendCardHandler.TAG;
            params.fromPush = true;
            params.channelType = "NoPrepayCard";
            params.cardType = String.valueOf(cardInfo.getCardType());
            params.operatorType = this.getIssuerId();
            DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.SUSPEND_FOR_PUSH, params);
        }
    }
}
