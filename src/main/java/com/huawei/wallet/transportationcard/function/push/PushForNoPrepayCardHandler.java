/*
 * Refreshes the traffic card list when a push names an issuer that IssuerInfoUtils identifies as a
 * no-prepay card; for any other issuer it logs an error and stops. No current-user check is made
 * before the refresh.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;

import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;

import org.json.JSONException;

public class PushForNoPrepayCardHandler extends PushMsgBaseHandler
{
    public static final String TAG;
    
    static {
        TAG = PushForNoPrepayCardHandler.class.getSimpleName();
    }
    
    public PushForNoPrepayCardHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
    }
    
    @Override
    public void handle() {
        if (!IssuerInfoUtils.isNoPrePayCardById(this.getContext(), this.getIssuerId())) {
            LogTransUtil.logError(PushForNoPrepayCardHandler.TAG, "not noPrepay card.");
            return;
        }
        NoPrePayCardUtil.refreshTrafficCardList();
    }
}
