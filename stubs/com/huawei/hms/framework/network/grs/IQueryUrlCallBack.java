// Stand-in for the mobile-services SDK's address-lookup (GRS) callback for one address.
package com.huawei.hms.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int errorCode);
}
