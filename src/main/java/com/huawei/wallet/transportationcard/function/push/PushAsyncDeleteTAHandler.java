/*
 * Handles a push that removes a card from the wallet TA. The issuer ID in the payload is resolved
 * to an AID through the card-and-issuer cache, and the TA card for that AID is loaded. The card is
 * deleted only when its status is 32. An empty issuer ID, a missing issuer or AID, or a missing TA
 * card each logs an error and stops. Delete failures for a missing card or a system error are
 * reported and swallowed, so handle does not throw them.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;

import org.json.JSONException;

public class PushAsyncDeleteTAHandler extends PushMsgBaseHandler
{
    public static final String TAG;
    
    static {
        TAG = PushAsyncDeleteTAHandler.class.getSimpleName();
    }
    
    /**
     * s is the message type and s2 the JSON payload text; malformed payload text makes the base
     * constructor throw JSONException.
     */
    public PushAsyncDeleteTAHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
    }
    
    @Override
    public void handle() {
        final String issuerId = this.getIssuerId();
        if (TextUtils.isEmpty(issuerId)) {
            LogTransUtil.logError(PushAsyncDeleteTAHandler.TAG, "doHandle issuerId is null");
            return;
        }
        final IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(this.getContext()).getIssuerInfo(issuerId);
        if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getAid())) {
            LogTransUtil.logError(PushAsyncDeleteTAHandler.TAG, "doHandle IssuerInfoItem is null");
            return;
        }
        final BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.getContext()).getCard(issuerInfo.getAid());
        if (cardInfo == null) {
            LogTransUtil.logError(PushAsyncDeleteTAHandler.TAG, "doHandle TACardInfo is null");
            return;
        }
        // Status 32 is the only one that leads to deletion; any other status returns without a log
        // line.
        if (cardInfo.getCardStatus() != 32) {
            return;
        }
        // Both caught WalletTaException subtypes are reported rather than rethrown, and a
        // successful delete is reported too.
        try {
            WalletTaManager.getOrInitInstance(this.getContext()).deleteCard(issuerInfo.getAid());
            LogTransUtil.reportInfo(PushAsyncDeleteTAHandler.TAG, "doHandle asyncDeleteTA success");
        }
        catch (WalletTaException.WalletTaCardNotExistException ex) {
            LogTransUtil.reportError(PushAsyncDeleteTAHandler.TAG, "doHandle asyncDeleteTA WalletTaCardNotExistException");
        }
        catch (WalletTaException.WalletTaSystemErrorException ex2) {
            LogTransUtil.reportError(PushAsyncDeleteTAHandler.TAG, "doHandle asyncDeleteTA WalletTaSystemErrorException");
        }
    }
}
