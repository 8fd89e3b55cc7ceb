/*
 * Applies a LOCK or UNLOCK status pushed for a rented card to that card in the wallet TA. The
 * constructor copies aid, status and issuerId from the payload. handle requires non-empty issuerId
 * and status, an issuer of card type nine, and a TA card for the aid. It then has RentEntrustUtils
 * either unlock the card or lock and deactivate it. Any other status string matches no case and is
 * ignored.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;

public class PushForRentCardHandler extends PushMsgBaseHandler
{
    public static final String LOCK_STATUS = "LOCK";
    public static final String TAG;
    public static final String UNLOCK_STATUS = "UNLOCK";
    public String aid;
    /**
     * Hides the inherited issuerId field; both are read from the same payload key.
     */
    public String issuerId;
    public String status;
    
    static {
        TAG = PushForRentCardHandler.class.getSimpleName();
    }
    
    public PushForRentCardHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
        this.readParams();
    }
    
    private void readParams() {
        this.aid = this.getPayload().optString("aid");
        this.status = this.getPayload().optString("status");
        this.issuerId = this.getPayload().optString("issuerId");
    }
    
    @Override
    public void handle() {
        if (StringUtil.isEmpty(this.issuerId, true) || StringUtil.isEmpty(this.status, true)) {
            LogC.info(PushForRentCardHandler.TAG, "update rent card, aid or status is null");
            return;
        }
        // This check and the TA lookup use the application context from BaseCommonContext, not the
        // handler's own context.
        if (!IssuerInfoUtils.isCardTypeNineById(BaseCommonContext.getAppContext(), this.issuerId)) {
            LogC.info(PushForRentCardHandler.TAG, "update not rent card");
            return;
        }
        if (WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).getCard(this.aid) == null) {
            LogC.info(PushForRentCardHandler.TAG, "update rent card, ta is null");
            return;
        }
        LogC.info(PushForRentCardHandler.TAG, "dealUpdateMessage aid = " + this.aid + " status is " + this.status);
        final String status = this.status;
        // A String switch compares with equals, so matching is case-sensitive: "lock" matches
        // neither case and does nothing.
        switch (status) {
            case "UNLOCK": {
                RentEntrustUtils.unlockRentCardInTa(this.aid);
                break;
            }
            case "LOCK": {
                RentEntrustUtils.lockRentCardAndDeactivate(this.aid);
                break;
            }
        }
    }
}
