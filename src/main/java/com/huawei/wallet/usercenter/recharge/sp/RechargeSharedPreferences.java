/*
 * Names one shared-preferences store, RECHARGE_CONFIG_SP_NAME, through BaseSharedPreferences, and
 * hands out a lazily created instance with getInstance.
 */
package com.huawei.wallet.usercenter.recharge.sp;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public class RechargeSharedPreferences extends BaseSharedPreferences {

    public static final String SP_NAME = "RECHARGE_CONFIG_SP_NAME";

    public static volatile RechargeSharedPreferences instance = null;

    public RechargeSharedPreferences() {
        super(SP_NAME);
    }

    public static RechargeSharedPreferences getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built object, and the second check under the class lock stops two racing threads from
        // both creating one.
        if (instance == null) {
            synchronized (RechargeSharedPreferences.class) {
                if (instance == null) {
                    instance = new RechargeSharedPreferences();
                }
            }
        }
        return instance;
    }
}
