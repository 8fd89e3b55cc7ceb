/*
 * Gives one process-wide SharedPreferences wrapper for the card package, stored under SP_NAME and
 * created lazily with double-checked locking on LOCK.
 */
package com.huawei.wallet.bankcard.cardlist.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public class CardListSharedPreferences extends BaseSharedPreferences {
    public static final String SP_NAME = "wallet_card_package_sp";

    public static final byte[] LOCK = new byte[0];

    /**
     * volatile lets other threads see a fully built instance after the unlocked null check.
     */
    public static volatile CardListSharedPreferences instance;

    public SharedPreferences sharedPreferences = null;

    public static final String KEY_HAS_RELOAD_BANK_TRAFFIC_DATA = "hasReloadBankTrafficData";

    /**
     * The context is not used; only the store name is passed to the base class.
     */
    public CardListSharedPreferences(Context context) {
        super(SP_NAME);
    }

    public static CardListSharedPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // The application context is passed so no activity is held by the long-lived
                    // singleton.
                    instance = new CardListSharedPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

}
