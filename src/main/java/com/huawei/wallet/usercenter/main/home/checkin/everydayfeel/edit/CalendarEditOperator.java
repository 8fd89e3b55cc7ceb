/*
 * Sends a mood change for a service card to the server off the main thread. reportCurrentFaceState
 * queues the work on the shared pool and returns at once. The worker makes a blocking server call
 * and then signals the callback: fail(-1) when no response arrived, success() when the return code
 * is 0, and fail with the server's code otherwise.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.edit;

import android.content.Context;

import com.huawei.wallet.base.servicecarduv.ServiceCardResponse;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.model.CalendarUserFaceItem;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.EveryDayConstant;

public class CalendarEditOperator {
    private ServiceCardUvServer uvServer;

    public CalendarEditOperator(Context context) {
        uvServer = new ServiceCardUvServer(context);
    }

    public void reportCurrentFaceState(CalendarUserFaceItem faceItem, int faceState, IReportFaceStateCallback callback) {
        ThreadPoolFactory.execute(10020, () -> doReportFaceState(faceItem, faceState, callback));
    }

    private void doReportFaceState(CalendarUserFaceItem faceItem, int faceState, IReportFaceStateCallback callback ) {
        // The request is sent even when callback is null, and the face code is converted to its
        // network flag first.
        ServiceCardResponse response =  uvServer.reportOperateServiceCard(faceItem.getPassType(), faceItem.getPassNumber(), EveryDayConstant.getFaceNetFlag(faceState), 1);

        if (callback == null) {
            return;
        }

        if (response == null) {
            callback.fail(-1);
            return;
        }

        if (response.returnCode == 0) {
            callback.success();
        }else {
            callback.fail(response.getReturnCode());
        }
    }
}
