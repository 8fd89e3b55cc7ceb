package com.huawei.dcep.base.util.sp;

import android.content.Context;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * The digital currency wallet's preference file, with readers for its wallet keys.
 */
public final class DcepSpUtil extends BaseSharedPreferences {
    private static volatile DcepSpUtil instance;
    private final Context context;

    private DcepSpUtil(Context context) {
        super(context, "dcep_preferences");
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The first call with a context makes the single instance; later contexts are ignored. */
    public static DcepSpUtil getInstance(Context context) {
        if (instance == null || !instance.isValid()) {
            synchronized (DcepSpUtil.class) {
                if (instance == null || !instance.isValid()) {
                    instance = new DcepSpUtil(context);
                }
            }
        }
        return instance;
    }

    public static DcepSpUtil getInstance() {
        return getInstance(BaseCommonContext.getContext());
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getDcepCreateBankNo() {
        return getString("dcep_bank_no", "");
    }

    public String getWidTk() {
        return getString("wid_tk", "");
    }

    /** The soft wallet's id, which the wallet stores encrypted. */
    public String getSoftWalletId() {
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(getString("soft_wallet_id", ""));
    }

    /** The hard wallet's id, which the wallet stores encrypted. */
    public String getHardWalletId() {
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(getString("hard_wallet_id", ""));
    }
}
