/*
 * Sends a PayChange command to the server and parses the reply into a class the caller chooses.
 * doRequest resolves the URL, copies the caller's PayChangeRequestWrapper into a PayChangeRequest,
 * and hands both to HttpRestClientRequest, which performs the call and builds the response of type
 * T.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.paychange;

import android.content.Context;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * paychange交易http请求封装类。
 *
 */
public class PayChangeHttpRequestWrapper {
    private static final String MODULE_NAME_PAYCHANGE = "PayChange";

    private static final String TAG = "PayChangeHttpRequestWrapper";

    public static <T> T doRequest(PayChangeRequestWrapper request, String command, Context context,
                                  Class<T> response) {
        // doRequest always passes the non-empty module name "PayChange", so it always takes the
        // AddressNameMgr branch of getServerAddress and never the default URL.
        String serverUrl = getServerAddress(command, MODULE_NAME_PAYCHANGE, context);
        return new HttpRestClientRequest(convert(request), command, context, serverUrl)
                .doRestClientRequest(response);
    }

    /**
     * A null wrapper still yields a new request, with all six fields unset, rather than null.
     */
    private static PayChangeRequest convert(PayChangeRequestWrapper payChangeRequestWrapper) {
        PayChangeRequest payChangeRequest = new PayChangeRequest();
        if (null != payChangeRequestWrapper) {
            payChangeRequest.setAwardId(payChangeRequestWrapper.getAwardId());
            payChangeRequest.setBankId(payChangeRequestWrapper.getBankId());
            payChangeRequest.setClientPass(payChangeRequestWrapper.getClientPass());
            payChangeRequest.setClientPassType(payChangeRequestWrapper.getClientPassType());
            payChangeRequest.setDeviceId(payChangeRequestWrapper.getDeviceId());
            payChangeRequest.setTransactionId(payChangeRequestWrapper.getTransactionId());
        }
        return payChangeRequest;
    }

    /**
     * 构建访问服务器地址
     *
     * @param command 命令
     * @param moudleName 模块名
     * @param context 上下文
     * @return 服务器地址
     */
    public static String getServerAddress(String command, String moudleName, Context context) {
        String destUrl;
        // A null or empty module name falls back to the default card-info URL; any other name is
        // resolved per command and module by AddressNameMgr.
        if (moudleName != null && !moudleName.isEmpty()) {
            destUrl = AddressNameMgr.getInstance().getAddressWithAccount(command, moudleName, null, context);
        } else {
            destUrl = getDefaultUrl(context);
        }
        LogC.debug(TAG, "commander = " + command + " module = " + moudleName + " serverAddress = " + destUrl);
        return destUrl;
    }

    private static String getDefaultUrl(Context context) {
        // Appends the app's version code to the base URL as a query: for base B and version code
        // 120, the result is "B?clientVersion=120".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ServiceConfig.getCardInfoManageServerUrl());
        urlBuilder.append("?");
        urlBuilder.append("clientVersion");
        urlBuilder.append("=");
        urlBuilder.append(PackageUtil.getVersionCode(context));
        return urlBuilder.toString();
    }
}
