package com.huawei.hms.kitinstall;

import android.os.Bundle;

/**
 * Receives results as an integer code plus a Bundle of extra data.
 */
public interface KitInstallCallBack {

    /**
     * 结果回调
     * @param code 结果码
     * @param bundle 回调信息
     */
    public void callBack(int code, Bundle bundle);
}
