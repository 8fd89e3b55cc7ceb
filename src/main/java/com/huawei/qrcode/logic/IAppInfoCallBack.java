package com.huawei.qrcode.logic;

/** The answer of an app-info query for a scanned code: the app info, or an error code. */
public interface IAppInfoCallBack {
    void onAppInfoSuccess(Object object);

    void onAppInfoFail(int rt);
}
