/*
 * Sends a face check for one person to the eID server, as a task driven by the EIDNetworkRunnable
 * base. The constructor only stores the name, certificate number and face image. performRequest,
 * called from the base's timing wrapper, joins them with the current session id into a request. It
 * posts that request to the address resolved for the face-check service and leaves the reply in
 * the shared response field, which the base then passes to the callback.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.NewHttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.request.ServerAccessCheckFaceInfoRequest;
import com.huawei.wallet.eidcard.server.response.ServerAccessCheckFaceInfoResponse;
import com.huawei.wallet.eidcard.server.task.ServerAccessCheckFaceInfoTask;
import com.huawei.wallet.idcard.server.IdCardServerAccessService;
import com.huawei.wallet.idcard.util.ServerAddressUtil;

public class CheckFaceInfoRunnable extends EIDNetworkRunnable {
    public static final String TAG = "IDCard:CheckFaceInfoRunnable";
    public String userName;
    public String idNumber;
    public String faceImage;

    /**
     * The certificate number is kept as idNumber; all three strings go into the request as given,
     * with no null or empty checks here.
     */
    public CheckFaceInfoRunnable(Context context, String userName, String certNum, String faceImag, EIDNetworkCallback callback) {
        super(context, callback, "CheckFaceInfo");
        this.userName = userName;
        this.idNumber = certNum;
        this.faceImage = faceImag;
    }

    @Override
    public void performRequest() {
        // The session id is read when the request runs, not when the object is built, so the
        // request carries whatever session the shared service holds at that moment.
        String sessionId = IdCardServerAccessService.getInstance(this.context).getSessionId();
        this.request = new ServerAccessCheckFaceInfoRequest(sessionId, this.userName, this.idNumber, this.faceImage);
        NewHttpConnTask<ServerAccessCheckFaceInfoResponse, ServerAccessCheckFaceInfoRequest> checkFaceInfoTask = new ServerAccessCheckFaceInfoTask(this.context, ServerAddressUtil.getInstance().getAddress("checkfaceinfo", "EIDCARD", null, this.context));
        if (this.request instanceof ServerAccessCheckFaceInfoRequest) {
            this.response = checkFaceInfoTask.processTask((ServerAccessCheckFaceInfoRequest) this.request);
        } else {
            this.response = checkFaceInfoTask.processTask(null);
            LogC.info(TAG, "getResponse: mRequest instanceof ServerAccessCheckFaceInfoRequest result is false", false);
        }
    }
}
