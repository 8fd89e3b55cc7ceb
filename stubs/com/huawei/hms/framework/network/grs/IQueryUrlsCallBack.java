// Stand-in for the mobile-services SDK's address-lookup (GRS) callback for a service's addresses.
package com.huawei.hms.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int errorCode);
}
