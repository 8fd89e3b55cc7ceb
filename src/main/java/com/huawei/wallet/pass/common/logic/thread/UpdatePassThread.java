/*
 * Runs a pass update off the calling thread. run copies fields from the stored PassInfo into an
 * UpdatePassRequest and sends it through PassServer. The response handler then writes that same
 * PassInfo to the local pass table and reports through the callback. The four fields are set once
 * by the constructor and read by all three steps in that order.
 */
package com.huawei.wallet.pass.common.logic.thread;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.logic.callback.PassCallBack;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.server.passserver.PassServer;
import com.huawei.wallet.pass.common.server.request.UpdatePassRequest;
import com.huawei.wallet.pass.common.server.response.UpdatePassResponse;
import com.huawei.wallet.pass.common.storage.db.PassTableOperator;

public class UpdatePassThread extends Thread {
    public static final String TAG = "UpdatePassThread";
    public Context context;
    public PassInfo passInfo;
    public PassCallBack callBack;
    public PassTableOperator passTableOperator;

    public UpdatePassThread(PassInfo passInfo, PassCallBack callBack, Context context, PassTableOperator passTableOperator) {
        this.passInfo = passInfo;
        this.callBack = callBack;
        this.context = context;
        this.passTableOperator = passTableOperator;
        // Naming the thread makes it identifiable as UpdatePassThread in thread dumps and logs.
        super.setName("UpdatePassThread");
    }

    public final void handleUpdatePassResponse(UpdatePassResponse updatePassResponse) {
        LogC.infoWithFlag("UpdatePassThread", "handleUpdatePassResponse begin", false);
        // A null response ends here without calling either onSuccess or onError.
        if (updatePassResponse != null) {
            int returnCode = updatePassResponse.getReturnCode();
            // Return code 0 is the only success value; any other code is logged with the server's
            // description and passed unchanged to onError.
            if (returnCode == 0) {
                // Persist the updated pass, then hand back all active passes of the same type ordered by revision
                this.passTableOperator.update(this.passInfo, new String[]{"transactionId"}, new String[]{this.passInfo.getTransactionId()});
                this.callBack
                        .onSuccess(this.passTableOperator.getAllItems(new String[]{"passType", "status"}, new String[]{this.passInfo.getPassType(), Integer.toString(1)}, "revision", false));
                return;
            }
            LogC.errorWithFlag("UpdatePassThread", "handleUpdatePassResponse is error,returnCode is  " + returnCode + ", and returnDes is " + updatePassResponse.getReturnDesc(), false);
            this.callBack.onError(returnCode);
        }
    }

    public final void sendUpdatePassRequest(UpdatePassRequest updatePassRequest) {
        // A new PassServer is built for every request, and the response is handled on this same
        // thread as soon as updatePass returns.
        handleUpdatePassResponse(new PassServer(this.context, "VirtualCard").updatePass(updatePassRequest));
    }

    @Override
    public void run() {
        UpdatePassRequest updatePassRequest = new UpdatePassRequest();
        String passDataInfo = this.passInfo.getPassDataInfo();
        updatePassRequest.setTransactionId(this.passInfo.getTransactionId());
        updatePassRequest.setPassType(this.passInfo.getPassType());
        // The request's card number and card code carry the pass's source system and source-system
        // pass id, while the card name carries the raw pass data string read above.
        updatePassRequest.setCardNo(this.passInfo.getSrcSystem());
        updatePassRequest.setCardCode(this.passInfo.getSrcSystemPassId());
        updatePassRequest.setCardName(passDataInfo);
        sendUpdatePassRequest(updatePassRequest);
    }
}
