package com.huawei.pay.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.pay.framework.PayDataStore;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.ui.CloseListener;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state of the pay screens: the open screens keyed by class name plus caller, the
 * temporary accounts of callers, the callers waiting for a result, and device traits.
 */
public class AppEnvironment {
    /** Open pay screens by key; a second entry under one key replaces the first. */
    public static class Registry<T> extends ConcurrentHashMap<String, T> {
        public void register(String key, T value) {
            put(key, value);
        }

        public void unregister(String key) {
            remove(key);
        }

        public void add(String key, T value) {
            put(key, value);
        }
    }

    public static final Registry<Activity> activityRegistry = new Registry<>();

    public static final Registry<Activity> instance = activityRegistry;

    public static final Registry<Activity> activityCallbacks = activityRegistry;

    public static final Registry<Activity> activityStack = activityRegistry;

    public static final Registry<CloseListener> closeListeners = new Registry<>();

    /** Accounts that a caller handed over for its own pay flow, by calling pid. */
    public static final Map<String, AccountInfo> tempAccounts = new ConcurrentHashMap<>();

    public static final PayDataStore dataStore = new PayDataStore();

    public static boolean isAccountIdValid(String accountId) {
        return !TextUtils.isEmpty(accountId) && CommonPay.hasAccount(accountId);
    }

    /** True when the account has bound as many cards as it may. */
    public static boolean isAccountRestricted(Context context, String accountId) {
        return CommonPay.isOverBindLimit(context, accountId);
    }

    public static boolean isNoPassEnabled(InitParams initParams, Context context) {
        return initParams != null
                && !CommonPay.isNoPassSettingDisabled(initParams.getPayType(), initParams.getAccountId());
    }

    public static boolean isTablet() {
        return PhoneDeviceUtil.isPad();
    }

    /** The framework draws the screens' title bar (an action bar) from Android 5 on. */
    public static boolean isActionBarEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isNoTitleDevice() {
        return isActionBarEnabled();
    }
}
