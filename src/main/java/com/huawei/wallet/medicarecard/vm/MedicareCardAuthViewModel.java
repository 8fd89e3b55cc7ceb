/*
 * Reports the user's medicare card authorization to the wallet server and publishes the reply.
 * authorizeCardAsync runs postAuthorizeResult on the thread pool. That task calls
 * requestAuthorization synchronously, which builds the request and sends it through AuthorizeTask,
 * and then posts the response to authorizeResult.
 */
package com.huawei.wallet.medicarecard.vm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.server.AuthorizeRequest;
import com.huawei.wallet.medicarecard.server.AuthorizeResponse;
import com.huawei.wallet.medicarecard.server.AuthorizeTask;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class MedicareCardAuthViewModel extends ViewModel {
    public static final String TAG = MedicareCardAuthViewModel.class.getSimpleName();
    public final MutableLiveData<AuthorizeResponse> authorizeResult = new MutableLiveData<>();

    public void authorizeCardAsync() {
        ThreadPoolFactory.executeByType(10010, TAG, "authorizeMedicareCard", this::postAuthorizeResult);
    }

    /**
     * Blocks on the network call, so call it only from a worker thread, such as the pool task
     * started by authorizeCardAsync.
     */
    @WorkerThread
    public AuthorizeResponse requestAuthorization() {
        Context context = BaseCommonContext.getContext();
        AuthorizeRequest authorizeRequest = new AuthorizeRequest();
        String deviceType = PhoneDeviceUtil.getDeviceTypeName(context);
        // The device id source follows the device type name: the VUDID type takes the
        // VUDID-or-device-id value and every other type takes the UDID. The type name itself is
        // sent with it.
        if (TextUtils.equals("VUDID", deviceType)) {
            authorizeRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        } else {
            authorizeRequest.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        }
        authorizeRequest.setDeviceType(deviceType);
        authorizeRequest.setPassType("hwpass.license.medicare.card");
        String mUrl = CmdServer.getServerUrl(context, "/api/v1/client/reportMedicalInsuranceAuthorized",
                "WALLETPASSTRUST", "/app/gateway");
        AuthorizeTask task = new AuthorizeTask(BaseCommonContext.getContext(), mUrl);
        return task.processTask(authorizeRequest);
    }

    public MutableLiveData<AuthorizeResponse> getAuthorizeResult() {
        return authorizeResult;
    }

    public final void postAuthorizeResult() {
        AuthorizeResponse response = requestAuthorization();
        // The response is posted unchecked, so observers see exactly what processTask returned.
        authorizeResult.postValue(response);
    }
}
