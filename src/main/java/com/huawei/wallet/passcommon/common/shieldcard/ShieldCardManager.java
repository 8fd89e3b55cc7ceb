/*
 * Decides whether the shield card is shielded on this device and caches the answer as the string
 * "true" or "false" in UserCenterPreferences. The decision comes from PassUtil.getSupportVersion:
 * versions 1, 2 and 3 mean not shielded, and any other value means shielded. queryShieldCardAsync
 * answers through a callback and computes on a pool thread only when no value is cached.
 * isShieldCardEnabled answers synchronously and also starts a background refresh of the cache on
 * every call. Every path uses the single context held by the singleton.
 */
package com.huawei.wallet.passcommon.common.shieldcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

public class ShieldCardManager {
    public static final String TAG = "ShieldCardManager";
    public static final String SHIELD_CARD = "shieldCard";
    public static volatile ShieldCardManager instance;
    public static final Object LOCK = new Object();
    public Context context;

    /**
     * Uses double-checked locking on LOCK with a volatile field. Only the context from the first
     * call is kept; later arguments are ignored.
     */
    public static ShieldCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ShieldCardManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * An Activity is swapped for its application context so the long-lived singleton does not hold
     * the Activity; any other context is kept as given.
     */
    public ShieldCardManager(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
    }

    /**
     * Runs on the calling thread. For example, version 2 gives isShield false and stores "false",
     * while version 0 gives true and stores "true".
     */
    public final boolean updateShieldCardState() {
        int supportVersion = PassUtil.getSupportVersion("shieldCard", this.context);
        LogC.info("ShieldCardManager", "shieldCard support version is " + supportVersion, false);
        boolean isShield = !(supportVersion == 1 || supportVersion == 2 || supportVersion == 3);
        if (isShield) {
            UserCenterPreferences.getInstance(this.context).putString("is_shield_card_by_rom_and_version", "true");
        } else {
            UserCenterPreferences.getInstance(this.context).putString("is_shield_card_by_rom_and_version", "false");
        }
        return isShield;
    }

    /**
     * With a cached value, the callback runs at once on the caller's thread. Otherwise it runs
     * later on a pool thread, before the cache is written.
     */
    public void queryShieldCardAsync(final ShieldCardCallBack shieldCardCallBack) {
        LogC.info("ShieldCardManager", "shieldCard enter", false);
        String cachedValue = UserCenterPreferences.getInstance(this.context).getString("is_shield_card_by_rom_and_version", "");
        if (!TextUtils.isEmpty(cachedValue)) {
            if ("true".equals(cachedValue)) {
                shieldCardCallBack.onResult(true);
            } else if ("false".equals(cachedValue)) {
                shieldCardCallBack.onResult(false);
            }
            return;
        }
        ThreadPoolFactory.executeByType(10010, "ShieldCardManager", "shieldCard", new WalletRunnable() {
            @Override
            public void run() {
                int supportVersion = PassUtil.getSupportVersion("shieldCard", ShieldCardManager.this.context);
                LogC.info("ShieldCardManager", "shieldCard support version is " + supportVersion, false);
                if (supportVersion == 1 || supportVersion == 2 || supportVersion == 3) {
                    shieldCardCallBack.onResult(false);
                    UserCenterPreferences.getInstance(ShieldCardManager.this.context).putString("is_shield_card_by_rom_and_version", "false");
                    return;
                }
                shieldCardCallBack.onResult(true);
                UserCenterPreferences.getInstance(ShieldCardManager.this.context).putString("is_shield_card_by_rom_and_version", "true");
            }
        });
    }

    /**
     * The cache is read before the refresh is scheduled, so the value returned can come from the
     * previous check. With an empty cache, the state is computed on the calling thread. The
     * synchronized modifier serializes callers on this instance.
     */
    public synchronized boolean isShieldCardEnabled() {
        LogC.info("ShieldCardManager", "shieldCard enter", false);
        String cachedValue = UserCenterPreferences.getInstance(this.context).getString("is_shield_card_by_rom_and_version", "");
        ThreadPoolFactory.executeByType(10010, "ShieldCardManager", "syncShieldCard", new WalletRunnable() {
            @Override
            public void run() {
                ShieldCardManager.this.updateShieldCardState();
            }
        });
        if (!TextUtils.isEmpty(cachedValue)) {
            if ("true".equals(cachedValue)) {
                return true;
            }
            if ("false".equals(cachedValue)) {
                return false;
            }
        }
        return updateShieldCardState();
    }
}
