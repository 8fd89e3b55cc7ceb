/*
 * Fetches ICCE car key personalisation data from the SP server. It reuses the parent's whole
 * request flow and only swaps in a car-specific request body carrying the card SE id.
 */
package com.huawei.wallet.passcommon.business.stardardcard;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerStdCarPersonalizeBody;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;

/**
 * ICCE车钥匙sp数据获取
 */
public class StandardCardICCECarKeySpDataFetcher extends StandardCardSpDataFetcher {
    public StandardCardICCECarKeySpDataFetcher(Context context, LinkDevicePass linkDevicePass,
        String passId, String passTypeId) {
        super(context, linkDevicePass, passId, passTypeId);
    }

    @Override
    public HmsSpServerPersonalizeBody createPersonalizeBody() {
        // The SE id is looked up from the passId and aid that the parent constructor set;
        // everything else in the body is filled by requestPersonalize.
        HmsSpServerStdCarPersonalizeBody personalizeBody = new HmsSpServerStdCarPersonalizeBody();
        personalizeBody.setCardSEId(
                StandardCardOperator.getCardSEId(context, passId, aid));
        return personalizeBody;
    }
}
