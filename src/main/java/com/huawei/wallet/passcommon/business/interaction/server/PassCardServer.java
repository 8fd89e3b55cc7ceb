/*
 * Implements the two device checks, turning each into a single task request. checkDeviceParameter
 * builds its URL from a pass-service path and the serviceUrl given to the constructor.
 * checkDeviceId first reads a boolean from user preferences and goes to the server only when that
 * flag is not true, then writes the server's answer back. The preference key key_check_device_id
 * is the state shared between calls and across instances.
 */
package com.huawei.wallet.passcommon.business.interaction.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.business.interaction.openapi.PassCardServerApi;
import com.huawei.wallet.passcommon.business.interaction.server.request.CheckDeviceParameterRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceIdResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceParameterResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.CheckDeviceIdTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.CheckDeviceParameterTask;

public class PassCardServer implements PassCardServerApi {

    /**
     * The tag is taken from CardServer's simple name, so this class's log lines appear under that
     * tag rather than its own.
     */
    public static final String TAG = CardServer.class.getSimpleName();

    public Context context;

    /**
     * Base address used only by checkDeviceParameter; checkDeviceId ignores it and resolves its
     * own URL.
     */
    public String serviceUrl;

    public PassCardServer(Context paramContext, String paramServiceUrl) {
        this.context = paramContext;

        this.serviceUrl = paramServiceUrl;
    }

    @Override
    public CheckDeviceParameterResponse checkDeviceParameter(CheckDeviceParameterRequest checkDeviceParameterRequest) {

        LogC.info(TAG, "CheckDeviceParameter begin.");

        // The path and serviceUrl go to PassUrlUtil.buildPassServiceUrl, not through
        // CmdServer.buildServerUrl.
        String url = PassUrlUtil.buildPassServiceUrl(context,
                "/WiseCloudWalletPassService/api/v1/client/passchecksnisneed", serviceUrl);

        return new CheckDeviceParameterTask(context, url).processTask(checkDeviceParameterRequest);
    }

    @Override
    public CheckDeviceIdResponse checkDeviceId() {
        LogC.info(TAG, "checkDeviceId begin.");
        CheckDeviceIdResponse result = new CheckDeviceIdResponse();

        // The default false means a missing key and a stored false look the same, and both lead to
        // a server call. Example: on the first call the key is absent, the server answers valid,
        // and true is stored, so the next call returns without a request. Had the server answered
        // invalid, false would be stored and the next call would ask again.
        boolean isChecked = UserCenterPreferences.getInstance(context).getBoolean("key_check_device_id", false);
        // 如果SharedPreferences中无缓存，则从服务器上获取。有缓存直接跳过
        if (isChecked) {
            LogC.infoWithFlag(TAG, "checkDeviceId has sp cache: " + isChecked, false);
            result.setDeviceIdValid(isChecked);
            return result;
        }

        // Passed to buildServerUrl; if mapServiceName leaves it unchanged, the built address gets
        // the PASS_SERVICE_NAME to ENTRUST_PASS_SERVICE_NAME swap.
        String serviceName = "WALLETPASSTRUST";
        // 构造服务器地址
        String urlcb = CmdServer.buildServerUrl(BaseCommonContext.getAppContext(),
                "/api/v1/client/checkDeviceId", serviceName, "/app/gateway", true);

        // The URL was resolved with the application context from BaseCommonContext, while the task
        // and the preferences use the constructor's context. The request is a new
        // CardServerBaseRequest with nothing set on it.
        result = new CheckDeviceIdTask(context, urlcb).processTask(new CardServerBaseRequest());
        // 将服务器返回结果写入SharePreferences
        UserCenterPreferences.getInstance(context).putBoolean("key_check_device_id", result.isDeviceIdValid());
        LogC.infoWithFlag(TAG, "checkDeviceId from server end:" + result.isDeviceIdValid(), false);
        return result;
    }
}
