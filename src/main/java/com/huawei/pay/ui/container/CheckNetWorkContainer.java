/*
 * Checks connectivity through NetworkUtil and, in the toast variants, tells the user when the
 * device is offline. The static method and isNoNetWorkWithToast behave the same way;
 * isNetworkUnavailable only checks and shows no toast.
 */
package com.huawei.pay.ui.container;

import android.content.Context;
import android.widget.Toast;

import com.huawei.base.R;
import com.huawei.server.uniwallet.util.NetworkUtil;

/**
 * 检查网络的容器
 */
public class CheckNetWorkContainer {

    /**
     * 无网络时弹出提示
     * @param context 上下文
     * @return 无网络时返回true
     */
    public static boolean showToastIfNoNetwork(Context context){
        boolean networkConnected = NetworkUtil.isNetworkConnected(context);
        if (!networkConnected) {
            // The toast is shown before true is returned, so the caller only has to abandon its
            // action.
            Toast.makeText(context, context.getResources().getString(R.string.wb_error_network_error_detail)
                    , Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public boolean isNetworkUnavailable(Context context){
        return !NetworkUtil.isNetworkConnected(context);
    }

    /**
     * Instance form of showToastIfNoNetwork: toast when offline.
     */
    public boolean isNoNetWorkWithToast(Context context) {
        return showToastIfNoNetwork(context);
    }
}
