package com.huawei.dcep.base.aidl;

import android.content.Context;

/**
 * Contract for the wallet service bridge that DcepAidlManager implements.
 */
public interface DcepAidlManagerInter {
    /**
     * 钱包服务请求
     *
     * @param context 上下文
     * @param param 请求参数
     * @param callback 回调
     */
    void request(Context context, String param, IDcepWalletService.Callback callback);

    String getVersion();

    void onDestroy();
}
