package com.huawei.dcep.base.aidl;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * DcepAidlCallBack
 */
public interface DcepAidlCallBack {

    /**
     * 链接成功
     */
    void onServiceConnected(ComponentName componentName, IBinder iBinder);

    /**
     * 链接断开
     */
    void onServiceDisconnected(ComponentName componentName);
}
