/*
 * Launches a password verification screen, or a password-setting screen, and routes the screen's
 * result back to the caller's VerifyPwdController. verifyPassword stores the controller under a
 * freshly generated transaction id, passes that id to the launched activity as the
 * "flag_activity_tag" extra, and starts the activity. The singleton instance is registered with
 * the default EventBus. It receives each VerifyPassEvent on the main thread, looks up the
 * controller by the event's activity tag, removes it, and hands it an event of the API's own type.
 * The static concurrent map is the only shared state, and removeCallbackByTag drops an entry whose
 * result is no longer wanted.
 */
package com.huawei.petalpay.usercommon.function.security.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.function.security.ui.activity.SetPayPwdWithAliveActivity;
import com.huawei.petalpay.usercommon.function.security.ui.activity.VerifyPayPwdActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyPwdHelper {
    private static final String TAG = "VerifyPwdHelper";

    /**
     * A single object has to be registered with EventBus, because onEvent is an instance method.
     */
    private static final VerifyPwdHelper INSTANCE = new VerifyPwdHelper();

    private static final String ALLOW_SET_PWD_WITH_ALIVE = "allowSetPwdWithAlive";

    /**
     * Holds one waiting controller per transaction tag. verifyPassword adds an entry, and the
     * entry leaves when the matching event arrives or when removeCallbackByTag is called.
     */
    private static final Map<String, VerifyPwdController> CONTROLLER_MAP = new ConcurrentHashMap<>();

    static {
        // Registration happens when the class is first loaded, so events posted before any use of
        // this class are not delivered here.
        EventBus.getDefault().register(INSTANCE);
    }

    /**
     * Copies the five fields of the internal event into the API's VerifyPassEvent, which is what
     * controllers receive; the two types share a simple name, hence the qualified names.
     */
    private com.huawei.petalpay.userapi.api.eventbus.VerifyPassEvent convert(
        com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent event) {
        VerifyPassEvent sdkEvent = new VerifyPassEvent();
        sdkEvent.setMessageType(event.getMessageType());
        sdkEvent.setMessageFlag(event.getMessageFlag());
        sdkEvent.setContent(event.getContent());
        sdkEvent.setVerifyType(event.getVerifyType());
        sdkEvent.setActivityTag(event.getActivityTag());
        return sdkEvent;
    }

    /**
     * get verifyPwdController
     *
     * @param ActivityTag ActivityTag
     * @return VerifyPwdController
     */
    public static VerifyPwdController getVerifyPwdController(String ActivityTag) {
        // An empty or null tag returns null without touching the map, since ConcurrentHashMap.get
        // throws on a null key.
        if (TextUtils.isEmpty(ActivityTag)) {
            LogPetalPay.info(TAG, "getVerifyPwdController tag is empty");
            return null;
        }
        return CONTROLLER_MAP.get(ActivityTag);
    }

    /**
     * remove callback by tag
     *
     * @param ActivityTag ActivityTag
     */
    public static void removeCallbackByTag(String ActivityTag) {
        if (!TextUtils.isEmpty(ActivityTag)) {
            CONTROLLER_MAP.remove(ActivityTag);
        }
    }

    /**
     * verify password
     *
     * @param activity activity
     * @param intent   intent
     * @param verifyPwdController controller notified with the result
     */
    public static void verifyPassword(@NonNull Activity activity, Intent intent,
                                      @NonNull VerifyPwdController verifyPwdController) {
        // Each call gets a new id, so two verifications running at once keep separate map entries
        // and each result reaches its own controller.
        String tag = PetalUtil.generateTransactionId();
        LogPetalPay.info(TAG, "verifyPassword, tag: " + tag);
        CONTROLLER_MAP.put(tag, verifyPwdController);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("flag_activity_tag", tag);
        // The set-password screen is chosen only when the caller's intent carries
        // allowSetPwdWithAlive=true and the account has no pay password; otherwise the verify
        // screen is used with fixed cashier extras.
        if (safeIntent.getBooleanExtra(ALLOW_SET_PWD_WITH_ALIVE, false) && !PetalPayAccountManager
            .getInstance(activity).isHasPayPwd()) {
            safeIntent.setClass(activity, SetPayPwdWithAliveActivity.class);
        } else {
            safeIntent.setClass(activity, VerifyPayPwdActivity.class);
            safeIntent.putExtra("flag_pass_first", false);
            safeIntent.putExtra("flag_need_cus_view", true);
            safeIntent.putExtra("flag_source_enter", "verify_cashier");
        }
        if (activity.isInMultiWindowMode() && !UIUtil.isHuaWeiMateX()) {
            // In split screen, launch as a new task adjacent to the current one
            safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        // The controller stays in the map until onEvent sees an event with this tag or
        // removeCallbackByTag is called for it.
        SafeStartActivityUtil.startActivity(activity, safeIntent);
    }

    /**
     * handle event
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent event) {
        if (event == null || TextUtils.isEmpty(event.getActivityTag())) {
            LogPetalPay.info(TAG, "event is null or activityTag is empty");
            return;
        }
        // Events whose tag has no waiting controller are ignored.
        if (CONTROLLER_MAP.containsKey(event.getActivityTag())) {
            LogPetalPay.info(TAG, "call back with tag: " + event.getActivityTag());
            // Removing the entry before the callback means each controller gets at most one result
            // per tag, and later events with the same tag are ignored.
            VerifyPwdController verifyPwdController = CONTROLLER_MAP.remove(event.getActivityTag());
            verifyPwdController.onResult(convert(event));
        }
    }
}
