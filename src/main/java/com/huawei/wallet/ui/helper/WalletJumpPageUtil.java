/*
 * Starts FaceGarraDorActivity through SafeStartActivityUtil. Every method except
 * startFaceLiveWithIntent builds a fresh SafeIntent, sets the activity class and launch mode, and
 * adds the extras its flow needs. startFaceLiveWithIntent instead retargets an intent the caller
 * has already filled. Detection launches store their boolean onlyUpdateStatus parameter under the
 * retry-dialog extra.
 */
package com.huawei.wallet.ui.helper;

import android.content.Context;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.ui.garrador.FaceGarraDorActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Builds intents for FaceGarraDorActivity. The extra "extra_launch_mode" is 1 for detection and
 * 2 for face record.
 */
public class WalletJumpPageUtil {
    public static void startFaceLiveWithIntent(Context activity, SafeIntent safeIntent) {
        // A null context or intent silently skips the launch. Unlike the other methods, setClass
        // here changes the caller's own intent and keeps whatever extras it already holds.
        if (activity != null && safeIntent != null) {
            safeIntent.setClass(activity, FaceGarraDorActivity.class);
            SafeStartActivityUtil.startContextActivity(activity, safeIntent);
        }
    }

    public static void startFaceLiveDefault(Context activity, boolean onlyUpdateStatus) {
        // needClear is false, so no extra launch flags are added.
        startFaceLiveWithFlags(activity, onlyUpdateStatus, false);
    }

    public static void startFaceLiveWithAction(Context activity, boolean onlyUpdateStatus, int actionNumber) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(activity, FaceGarraDorActivity.class);
        safeIntent.putExtra("extra_launch_mode", 1);
        // The action number is set only on this path; the other builders leave that extra absent.
        safeIntent.putExtra("extra_action_number", actionNumber);
        safeIntent.putExtra("extra_is_need_show_retry_dialog", onlyUpdateStatus);
        SafeStartActivityUtil.startContextActivity(activity, safeIntent);
    }

    public static void startFaceLiveWithSkipInfo(Context activity, boolean onlyUpdateStatus, String skipInfo) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(activity, FaceGarraDorActivity.class);
        safeIntent.putExtra("extra_launch_mode", 1);
        safeIntent.putExtra("extra_is_need_show_retry_dialog", onlyUpdateStatus);
        // The skip token is carried only by this builder, so the other detection launches never
        // include it.
        safeIntent.putExtra("show_skip_token2_cards_info", skipInfo);
        SafeStartActivityUtil.startContextActivity(activity, safeIntent);
    }

    public static void startFaceLiveWithFlags(Context activity, boolean onlyUpdateStatus, boolean needClear) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(activity, FaceGarraDorActivity.class);
        safeIntent.putExtra("extra_launch_mode", 1);
        safeIntent.putExtra("extra_is_need_show_retry_dialog", onlyUpdateStatus);
        // The flags are added only when the caller asks for them; otherwise the intent keeps its
        // default flags.
        if (needClear) {
            // new task, clear task, exclude from recents
            safeIntent.addFlags(276856832);
        }
        SafeStartActivityUtil.startContextActivity(activity, safeIntent);
    }

    public static void startFaceRecord(Context activity) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(activity, FaceGarraDorActivity.class);
        // For record, only the launch mode is set; no retry-dialog, action or token extra is
        // added.
        safeIntent.putExtra("extra_launch_mode", 2);
        SafeStartActivityUtil.startContextActivity(activity, safeIntent);
    }
}
