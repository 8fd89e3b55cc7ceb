/*
 * Process-wide holder of the payment InitParams shared by the mine page. getInstance lazily builds
 * a single instance with double-checked locking. fillDefaultParams seeds the fixed fields.
 * getLoginAccount looks up the account for the current merchant key and writes that account's user
 * id back as the key, which later wallet-info queries read.
 */
package com.huawei.wallet.usercenter.main.mine.head;

import android.content.Context;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.model.PayParams;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.account.AccountInfo;

public class MineInitParamManager {
    public static final String TAG = "MineInitParamManager";

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    public static volatile MineInitParamManager instance;

    public static final Object lock = new Object();

    public Context context;

    public InitParams initParams;

    public MineInitParamManager(Context context) {
        initParams = new InitParams();
        // Only the application context is kept, so the singleton never holds an Activity. The
        // context passed to later getInstance calls is ignored once the instance exists.
        this.context = context.getApplicationContext();
    }

    public static MineInitParamManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MineInitParamManager(context);
                }
            }
        }
        return instance;
    }

    public InitParams getInitParams() {
        return initParams;
    }

    public AccountInfo getLoginAccount() {
        PayParams params = initParams;
        if (null == params) {
            LogC.error(TAG, " getLoginAccount null == mInitParams", false);
            return null;
        }
        // When an account is found, the merchant key is replaced by its user id. When none is
        // found, the key is left unchanged and null is returned.
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(params.getMerchantKey());
        if (accountInfo != null) {
            initParams.setMerchantKey(accountInfo.getUserId());
        } else {
            LogC.info(TAG, " getLoginAccount AccountInfo is null", false);
        }
        return accountInfo;
    }

    public void fillDefaultParams() {
        initParams.setOutSign(context.getPackageName());
        initParams.setAmount("10.00");
        initParams.setApplicationId(Configurations.getApplicationId());
        initParams.setUserId(Configurations.getUserId());
        initParams.packageName = "com.huawei.wallet";
    }
}
