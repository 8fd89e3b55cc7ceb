/*
 * Wraps SafeStartActivityUtil launches so the outgoing intent first carries the calling activity's
 * channel extras and, where it applies, "key_bi_info". Every start method calls
 * addChannelAndBiInfo before delegating. A null intent or a context that is not an Activity passes
 * through unchanged.
 */
package com.huawei.wallet.transportationridecode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Starts activities after copying the channel and BI info of the current activity.
 */
public class SafeStartRideActivityUtil {
    /**
     * Copies mainChannel and subChannel from the current activity's intent. It adds BI info when
     * the target class name starts with "com.huawei.wallet." or "com.huawei.nfc.", or when the
     * intent has no component but uses the NFC add-card action. The BI info's jump source is the
     * current activity's simple class name.
     */
    public static void addChannelAndBiInfo(Context mContext, Intent intent) {
        if (intent == null || !(mContext instanceof Activity)) {
            return;
        }

        Activity currentActivity = (Activity) mContext;
        SafeIntent safeIntent = new SafeIntent(currentActivity.getIntent());
        String mainChannel = safeIntent.getStringExtra("mainChannel");
        String subChannel = safeIntent.getStringExtra("subChannel");
        // Empty source values are not copied, so any value already on the outgoing intent is kept.
        if (!TextUtils.isEmpty(mainChannel)) {
            intent.putExtra("mainChannel", mainChannel);
        }

        if (!TextUtils.isEmpty(subChannel)) {
            intent.putExtra("subChannel", subChannel);
        }

        // Despite the variable name, the prefix test runs on the component's class name; an intent
        // with a component but another action never reaches the action check.
        if (intent.getComponent() != null) {
            String targetPackageName = intent.getComponent().getClassName();
            boolean needCardBiInfo = targetPackageName.startsWith("com.huawei.wallet.")
                    || targetPackageName.startsWith("com.huawei.nfc.");
            if (needCardBiInfo) {
                intent.putExtra("key_bi_info", CardBiInfo.getCardBiInfo(safeIntent)
                        .setJumpScr(currentActivity.getClass().getSimpleName()));
            }
        } else if ("com.huawei.nfc.intent.action.NFC_ADD_CARD".equals(intent.getAction())) {
            intent.putExtra("key_bi_info", CardBiInfo.getCardBiInfo(safeIntent)
                    .setJumpScr(currentActivity.getClass().getSimpleName()));
        }
    }

    public static void startActivity(Context context, Intent intent) {
        addChannelAndBiInfo(context, intent);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static void startActivityWithExtra(Context context, Intent intent, String errorInfo) {
        addChannelAndBiInfo(context, intent);
        SafeStartActivityUtil.startActivityWithInfo(context, intent, errorInfo);
    }

    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        addChannelAndBiInfo(context, intent);
        SafeStartActivityUtil.startActivityForResult(context, intent, requestCode);
    }

    public static void startActivityForResultWithExtra(Activity context, Intent intent, int requestCode, String errorInfo) {
        addChannelAndBiInfo(context, intent);
        SafeStartActivityUtil.startActivityForResultWithInfo(context, intent, requestCode, errorInfo);
    }

    public static void startFragmentActivityForResult(Fragment fragment, Intent intent,  int requestCode, String errorInfo) {
        // A detached fragment has no activity, so the intent is started without channel or BI
        // extras.
        Activity context = fragment.getActivity();
        if (context != null) {
            addChannelAndBiInfo(context, intent);
        }
        SafeStartActivityUtil.startFragmentActivityForResult(fragment, intent, requestCode, errorInfo);
    }
}
