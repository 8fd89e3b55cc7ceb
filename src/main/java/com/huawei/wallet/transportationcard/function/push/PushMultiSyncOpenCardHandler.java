/*
 * Starts the DEVICE_AUTO_SYNC operator for the pushed issuer when IssuerInfoUtils identifies it as
 * a no-prepay card; otherwise it logs an error and stops. The parameters fix card type "9",
 * channel NoPrepayCard and autoStart false, with the handler's TAG as the origin. No current-user
 * check is made.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;

import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;

import org.json.JSONException;

public class PushMultiSyncOpenCardHandler extends PushMsgBaseHandler
{
    public static final String TAG;
    
    static {
        TAG = PushMultiSyncOpenCardHandler.class.getSimpleName();
    }
    
    public PushMultiSyncOpenCardHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
    }
    
    @Override
    public void handle() {
        if (!IssuerInfoUtils.isNoPrePayCardById(this.getContext(), this.getIssuerId())) {
            LogTransUtil.logError(PushMultiSyncOpenCardHandler.TAG, "not noPrepay card.");
            return;
        }
        final ServiceManagerOpenParams params = new ServiceManagerOpenParams(PushMultiSyncOpenCardHandler.TAG, this.getIssuerId());
        params.cardType = "9";
        params.channelType = "NoPrepayCard";
        params.autoStart = false;
        DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.DEVICE_AUTO_SYNC, params);
    }
}
