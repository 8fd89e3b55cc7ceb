/*
 * Issues wallet-info queries for the current merchant key held by MineInitParamManager and sends
 * the results to the caller's Handler. It is a lazily created, process-wide singleton that keeps
 * only the application context. obtainWalletInfo skips the query when no merchant key is set, and
 * onResumeQuery skips it when the network is down. Both choose their flags by whether a phone is
 * bound to the key.
 */
package com.huawei.wallet.usercenter.main.mine.head;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;

public class MineWalletInfoManager {
    public static final String TAG = "MineWalletInfoManager";

    public static volatile MineWalletInfoManager instance;

    public static final Object lock = new Object();

    public Context context;

    public MineWalletInfoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MineWalletInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MineWalletInfoManager(context);
                }
            }
        }
        return instance;
    }

    public void obtainWalletInfo(final Handler wallInfoHandler, int requstId) {
        LogC.info(TAG, "obtainWalletInfo begin", false);
        if (TextUtils.isEmpty(MineInitParamManager.getInstance(context).getInitParams().getMerchantKey())) {
            LogC.info(TAG, "obtainWalletInfo accountID is null", false);
            return;
        }
        LogC.info(TAG, "start to getMyBalance", false);
        // The second argument is true when no phone is bound, so the flags depend on the bound
        // state. The call below additionally ORs in the value 2.
        int flag = WalletInfoManager.buildQueryFlags(true,
            !WalletInfoManager.isPhoneBound(MineInitParamManager.getInstance(context).getInitParams().getMerchantKey()));

        WalletInfoManager.getInstance().queryWalletInfo(MineInitParamManager.getInstance(context).getInitParams().getMerchantKey(),
            flag | 2, wallInfoHandler, requstId,
            3);
    }

    public void onResumeQuery(Handler wallInfoHandler) {
        LogC.info(TAG, "onResumeQuery begin", false);
        if (Util.isNetworkConnected(context)) {
            // query flags differ when no security phone is bound
            int queryFlag = 82698;
            if (!WalletInfoManager.isPhoneBound(MineInitParamManager.getInstance(context).getInitParams().getMerchantKey())) {
                LogC.info(TAG, "has not SecurityPhoneInit", false);
                queryFlag = 82714;
            }
            // Request ids 23 and 24 are fixed for this resume query, whereas obtainWalletInfo
            // takes its id from the caller and always passes 3 as the last argument.
            WalletInfoManager.getInstance().queryWalletInfo(MineInitParamManager.getInstance(context).getInitParams().getMerchantKey(),
                queryFlag, wallInfoHandler, 23, 24);
        }
    }


}
