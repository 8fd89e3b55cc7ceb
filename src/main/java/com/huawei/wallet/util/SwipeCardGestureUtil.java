/*
 * Coordinates the double-click swipe gesture: it shows a one-time guide per gesture direction and
 * opens the QR code page. It also keeps static references to the gesture, swipe and QR code
 * activities. To open the QR page, the jump methods load the "DFBusiness" module, and on a result
 * of 0 they build an intent and request CAMERA. The permission callback starts the page only when
 * access is granted. setGestureActivity and setQrCodeOpenActivity finish the previous instance
 * before storing the new one, while setSwipeActivity only overwrites.
 * isScanOrGuideActivityForeground answers false until a swipe activity has been stored through
 * setSwipeActivity, prepareJump or register.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.ui.swipe.DoubleClickGestureGuideActivity;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;

/**
 * 双击刷卡手势工具类
 */
public class SwipeCardGestureUtil {
    public static final String TAG = "SwipeCardGestureUtil";

    /**
     * Both QR start methods set this extra to false.
     */
    public static final String KEY_FROM_SWIPECARD_GESTURE = "is_from_swipecard_gesture";

    public static final String KEY_GESTURE_TYPE = "gesture_type";

    public static final String GESTURE_RIGHT = "gesture_right";

    public static final String GESTURE_LEFT = "gesture_left";

    /**
     * Compared against the top activity's class name in isScanOrGuideActivityForeground.
     */
    public static final String SCANALL_ACTIVITY_CLASS = "com.huawei.scanall.activity.ScanallActivity";

    /**
     * Preference flag; once it is true, the right-gesture guide is never launched again for this
     * preference store.
     */
    public static final String KEY_RIGHT_GUIDE_DISPLAYED = "swipecard_doubleclick_right_gesture_guide_displayed";

    public static final String KEY_LEFT_GUIDE_DISPLAYED = "swipecard_doubleclick_left_gesture_guide_displayed";

    /**
     * Also compared against the top activity's class name, so the guide page counts as being in
     * the foreground.
     */
    public static final String GESTURE_GUIDE_ACTIVITY_CLASS =
            "com.huawei.nfc.carrera.ui.swipe.DoubleClickGestureGuideActivity";

    public static final String KEY_USE_OLD_QRCODE_SCAN = "is_use_old_qrcode_scan";

    public static final String KEY_CARD_WIDTH = "cardWidth";

    public static final int DEFAULT_CARD_WIDTH = 936;

    /**
     * Stored by setGestureActivity and cleared only when releaseGestureActivity or reset finishes
     * it; volatile so a write on one thread is visible to readers on others.
     */
    public static volatile Activity gestureActivity;

    /**
     * Stored by setSwipeActivity, prepareJump and register, checked by
     * isScanOrGuideActivityForeground, and cleared by finishSwipeActivity.
     */
    public static volatile Activity swipeActivity;

    /**
     * Stored by setQrCodeOpenActivity and cleared by finishQrCodeOpenActivity.
     */
    public static volatile Activity qrCodeOpenActivity;

    /**
     * checkAndShowGestureActivity
     *
     * @param context context
     * @param cardWidth cardWidth
     * @param gestureType gestureType
     */
    public static void showGestureGuideIfNeeded(Context context, int cardWidth, String gestureType) {
        if (context == null) {
            LogC.info(TAG, "checkAndShowGestureActivity and context is null", false);
            return;
        }
        LogC.info(TAG, "checkAndShowGestureActivity,cardWidth " + cardWidth + ",gestureType " + gestureType, false);

        // Each direction's guide is launched at most once, because its flag is written right after
        // the start call without checking that call's result.
        if (GESTURE_RIGHT.equals(gestureType)
                && !NFCPreferences.getInstance(context).getBoolean(KEY_RIGHT_GUIDE_DISPLAYED, false)) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra(KEY_CARD_WIDTH, cardWidth);
            safeIntent.putExtra(KEY_GESTURE_TYPE, gestureType);
            safeIntent.setClass(context, DoubleClickGestureGuideActivity.class);
            // NEW_TASK is set because the context passed in may not be an Activity, and Android
            // requires this flag to start an activity from such a context.
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, safeIntent);
            NFCPreferences.getInstance(context).putBoolean(KEY_RIGHT_GUIDE_DISPLAYED, true);
        } else if (GESTURE_LEFT.equals(gestureType)
                && !NFCPreferences.getInstance(context).getBoolean(KEY_LEFT_GUIDE_DISPLAYED, false)) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra(KEY_CARD_WIDTH, cardWidth);
            safeIntent.putExtra(KEY_GESTURE_TYPE, gestureType);
            safeIntent.setClass(context, DoubleClickGestureGuideActivity.class);
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, safeIntent);
            NFCPreferences.getInstance(context).putBoolean(KEY_LEFT_GUIDE_DISPLAYED, true);
        } else {
            // Any other gestureType, including null, ends here with nothing shown.
            LogC.info(TAG, "unsupported gesture type or guide has been displayed", false);
        }
    }

    /**
     * finishQrCodeOpenActivity
     */
    public static void finishQrCodeOpenActivity() {
        LogC.info(TAG, "finishQrCodeOpenActivity", false);
        // The reference is cleared only when this call finishes the activity; one that is already
        // finishing stays stored until the setter replaces it.
        if (qrCodeOpenActivity != null && !qrCodeOpenActivity.isFinishing()) {
            qrCodeOpenActivity.finish();
            qrCodeOpenActivity = null;
        }
    }

    /**
     * finishSwipeActivity
     */
    public static void finishSwipeActivity() {
        //销毁手势的刷卡页面
        LogC.info(TAG, "finishSwipeActivity", false);
        // Same rule as the QR page: the reference is kept if the activity is already finishing.
        if (swipeActivity != null && !swipeActivity.isFinishing()) {
            swipeActivity.finish();
            swipeActivity = null;
        }
    }

    /**
     * isSupportQrCodeScan
     *
     * @param context context
     * @param callback callback
     */
    public static void isSupportQrCodeScan(Context context, IsSupportQrCodeScanCallback callback) {
        if (context == null || callback == null) {
            LogC.info(TAG, "isSupportQrCodeScan and context is null or callBack is null", false);
            return;
        }
        // The application context is captured so the asynchronous callback does not hold the
        // caller's context.
        Context appContext = context.getApplicationContext();
        SupportBusinessManager.getInstance(appContext).getSupportBusinessData(new IOverSeasCallBack() {
            @Override
            public void success(String responseData) {
                // Support is decided by the "Scan" business entry in the fetched support data.
                boolean isSupportQrCodeScan =
                        SupportBusinessManager.getInstance(appContext)
                                .isSupportBusinessFor("Scan", responseData);
                LogC.info(TAG, "isSupportQrCodeScan " + isSupportQrCodeScan, false);
                callback.onResult(isSupportQrCodeScan);
            }

            @Override
            public void fail(String responseData) {
                LogC.info(TAG, "isSupportQrCodeScan and getSupportBusinessData failed:" + responseData, false);
                // A failed fetch is reported as unsupported, so the callback receives false
                // instead of no answer.
                callback.onResult(false);
            }
        });
    }

    /**
     * isScanOrGuideActivityForeground
     * @param context context
     * @return result
     */
    public static boolean isScanOrGuideActivityForeground(Context context) {
        boolean result = false;
        // Without a live stored swipe activity the result is false, and the top activity is not
        // checked at all.
        if (context == null ||  SwipeCardGestureUtil.swipeActivity == null
                || SwipeCardGestureUtil.swipeActivity.isFinishing()
                || SwipeCardGestureUtil.swipeActivity.isDestroyed()) {
            return result;
        }
        // A null top component becomes an empty name, which matches neither class and so yields
        // false.
        String tag = CommonUtil.getTopActivityComponent(context) == null ? "" : CommonUtil.getTopActivityComponent(context).getClassName();
        if (SCANALL_ACTIVITY_CLASS.equals(tag)
                || GESTURE_GUIDE_ACTIVITY_CLASS.equals(tag)) {
            result = true;
        }
        return result;
    }

    /**
     * jumpToQrCodeOpenActivity
     *
     * @param activity activity
     * @param cardWidth cardWidth
     * @param requestCode requestCode
     * @param flagMap flagMap
     * @param jumpSource jumpSource
     */
    public static void jumpToQrCodeOpenActivity(final Activity activity, final int cardWidth, final int requestCode,
            final HashMap<String, Boolean> flagMap, final String jumpSource) {
        // flagMap must be non-empty because its values become extras in
        // startQrCodeActivityWithPermission.
        if (activity == null || flagMap == null || flagMap.isEmpty()) {
            LogC.e(TAG, "jumpToQrCodeOpenActivity param is error");
            return;
        }
        // The module loads asynchronously and the start runs in its callback. An Integer 0 is
        // taken as success, and any other value goes to the install-failure handler.
        BundleDFManager.getInstance().loadDFModule(activity, "DFBusiness", instance -> {
            if (instance instanceof Integer && ((Integer) instance).intValue() == 0) {
                SwipeCardGestureUtil.startQrCodeActivityWithPermission(activity, cardWidth, requestCode, flagMap,
                        jumpSource);
            } else {
                BundleDFManager.getInstance().handleInstallFailure(TAG, "jumpToQrCodeOpenActivity");
            }
        });
    }

    /**
     * jumpToQrCodeOpenActivityFromContext
     * @param context context
     * @param cardWidth cardWidth
     * @param isUseOldQrcodeScan isUseOldQrcodeScan
     * @param isFromPayButton isFromPayButton
     * @param isFromMainActivityRide isFromMainActivityRide
     * @param flagMap flagMap
     */
    public static void jumpToQrCodeOpenActivityFromContext(final Context context, final int cardWidth,
            final boolean isUseOldQrcodeScan, final boolean isFromPayButton, final boolean isFromMainActivityRide,
            final HashMap<String, Boolean> flagMap) {
        // No null checks are made here; flagMap may be null or empty because
        // startQrCodeActivityFromContext checks it before use.
        BundleDFManager.getInstance().loadDFModuleNoActivity("DFBusiness", instance -> {
            if (instance instanceof Integer && ((Integer) instance).intValue() == 0) {
                SwipeCardGestureUtil.startQrCodeActivityFromContext(context, cardWidth, isUseOldQrcodeScan,
                        isFromPayButton, isFromMainActivityRide, flagMap);
            } else {
                BundleDFManager.getInstance().handleInstallFailure(TAG, "jumpToQrCodeOpenActivity");
            }
        });
    }

    /**
     * startQrCodeActivityWithPermission
     *
     * @param activity activity
     * @param cardWidth cardWidth
     * @param requestCode requestCode
     * @param flagMap flagMap
     * @param jumpSource jumpSource
     */
    public static void startQrCodeActivityWithPermission(final Activity activity, final int cardWidth,
            final int requestCode, final HashMap<String, Boolean> flagMap, final String jumpSource) {
        final SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.ui.qrcode.OpenQrcodeActivity");
        intent.putExtra("isFromPayButton", flagMap.get("isFromPayButton"));
        intent.putExtra("isFromMainActivityRide", flagMap.get("isFromMainActivityRide"));
        intent.putExtra(KEY_USE_OLD_QRCODE_SCAN, flagMap.get(KEY_USE_OLD_QRCODE_SCAN));
        // The flagMap key "is_from_home" is passed on under the extra name "come_from_home".
        intent.putExtra("come_from_home", flagMap.get("is_from_home"));
        intent.putExtra("is_switch_ui_hold_state", flagMap.get("is_switch_ui_hold_state"));
        intent.putExtra(KEY_CARD_WIDTH, cardWidth);
        intent.putExtra("isScanKit", true);
        intent.putExtra(KEY_FROM_SWIPECARD_GESTURE, false);
        intent.putExtra("jumpSource", jumpSource);
        // The keyguard dismissal is requested only when camera permission is not yet held; the
        // permission request below runs in either case.
        if (!BaseLibUtil.hasPermission(activity, "android.permission.CAMERA")) {
            LogC.info(TAG, "Permission not enough", false);
            SwipeResultUtil.requestDismissKeyguard(activity);
        }
        // The page is started only from the permission callback, and it is started for result, so
        // the caller's requestCode comes back with its result.
        PermissionsManager.getInstance().requestPermissions(grantResults ->
                SwipeCardGestureUtil.onCameraPermissionResultForActivity(activity, intent, requestCode, grantResults),
                "android.permission.CAMERA");
    }

    /**
     * startQrCodeActivityFromContext
     *
     * @param context context
     * @param cardWidth cardWidth
     * @param isUseOldQrcodeScan isUseOldQrcodeScan
     * @param isFromPayButton isFromPayButton
     * @param isFromMainActivityRide isFromMainActivityRide
     * @param flagMap flagMap
     */
    public static void startQrCodeActivityFromContext(final Context context, final int cardWidth,
            final boolean isUseOldQrcodeScan, final boolean isFromPayButton, final boolean isFromMainActivityRide,
            final HashMap<String, Boolean> flagMap) {
        final SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(context.getPackageName(), "com.huawei.wallet.ui.qrcode.OpenQrcodeActivity");
        intent.putExtra("isFromPayButton", isFromPayButton);
        intent.putExtra("isFromMainActivityRide", isFromMainActivityRide);
        intent.putExtra(KEY_CARD_WIDTH, cardWidth);
        // Unlike the Activity variant, the pay-button and ride flags come from parameters, and
        // flagMap is optional here.
        if (flagMap != null && !flagMap.isEmpty()) {
            intent.putExtra("come_from_home", flagMap.get("is_from_home"));
            intent.putExtra("is_switch_ui_hold_state", flagMap.get("is_switch_ui_hold_state"));
        }
        intent.putExtra("isScanKit", true);
        intent.putExtra(KEY_USE_OLD_QRCODE_SCAN, isUseOldQrcodeScan);
        intent.putExtra(KEY_FROM_SWIPECARD_GESTURE, false);
        // The jump source is fixed here, whereas the Activity variant takes it from its caller.
        intent.putExtra("jumpSource", "SwipeGesture");
        // Required because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PermissionsManager.getInstance().requestPermissions(grantResults ->
                SwipeCardGestureUtil.onCameraPermissionResult(context, intent, grantResults),
                "android.permission.CAMERA");
    }

    /**
     * Only the first grant result is read because only CAMERA was requested. -1 is Android's
     * PERMISSION_DENIED and 0 is PERMISSION_GRANTED; any other value, or a null or empty array,
     * starts nothing.
     */
    public static void onCameraPermissionResult(final Context context, final SafeIntent intent,
            int[] grantResults) {
        LogC.info(TAG, "onRequestPermissionsResult", false);
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        int cameraResult = grantResults[0];
        if (cameraResult == -1) {
            LogC.info(TAG, "CAMERA permission is denied", false);
        } else if (cameraResult == 0) {
            LogC.info(TAG, "Request camera permission successfully.", false);
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
    }

    /**
     * Same decision as onCameraPermissionResult, but a grant starts the page for result with the
     * caller's requestCode.
     */
    public static void onCameraPermissionResultForActivity(final Activity activity, final SafeIntent intent,
            final int requestCode, int[] grantResults) {
        LogC.info(TAG, "onRequestPermissionsResult", false);
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        int cameraResult = grantResults[0];
        if (cameraResult == -1) {
            LogC.info(TAG, "CAMERA permission is denied", false);
            return;
        } else if (cameraResult == 0) {
            LogC.info(TAG, "Request camera and readExternalStorage permission successfully.", false);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
        }
    }

    /**
     * Only the gesture activity is released; the swipe and QR code references and the listener are
     * left as they are.
     */
    public static void reset() {
        releaseGestureActivity();
    }

    /**
     * releaseGestureActivity
     */
    public static void releaseGestureActivity() {
        // An activity that is already finishing is not finished again, and its reference is left
        // in place.
        if (gestureActivity != null && !gestureActivity.isFinishing()) {
            LogC.info(TAG, "releaseGestureActivity", false);
            gestureActivity.finish();
            gestureActivity = null;
        }
    }

    /**
     * setGestureActivity
     *
     * @param gestureActivity gestureActivity
     */
    public static void setGestureActivity(Activity gestureActivity) {
        LogC.info(TAG, "setGestureActivity", false);
        // Finishing the previous gesture activity first means only one is tracked at a time.
        SwipeCardGestureUtil.releaseGestureActivity();
        SwipeCardGestureUtil.gestureActivity = gestureActivity;
    }

    /**
     * setQrCodeOpenActivity
     *
     * @param qrCodeOpenActivity qrCodeOpenActivity
     */
    public static void setQrCodeOpenActivity(Activity qrCodeOpenActivity) {
        LogC.info(TAG, "setQrCodeOpenActivity", false);
        // As with the gesture activity, the previous QR code page is finished before the new one
        // is stored.
        SwipeCardGestureUtil.finishQrCodeOpenActivity();
        SwipeCardGestureUtil.qrCodeOpenActivity = qrCodeOpenActivity;
    }

    public static void setSwipeActivity(Activity swipeActivity) {
        LogC.info(TAG, "setSwipeActivity", false);
        // Unlike the other two setters, this one does not finish the previous swipe activity.
        SwipeCardGestureUtil.swipeActivity = swipeActivity;
    }

    /**
     * 是否支持扫一扫回调
     */
    public interface IsSupportQrCodeScanCallback {
        /**
         * onResult
         *
         * @param isSupport isSupport
         */
        void onResult(boolean isSupport);
    }

    /**
     * Keeps the swipe page, so that it can be finished once the gesture's target page is open.
     */
    public static void prepareJump(Activity activity) { setSwipeActivity(activity); }

    /**
     * Delegates to isScanOrGuideActivityForeground, so it needs a live swipe activity stored
     * through setSwipeActivity, prepareJump or register.
     */
    public static boolean isGestureSwipeRunning(Context context) { return isScanOrGuideActivityForeground(context); }

    /**
     * The swipe page listening for the gesture guide: told whether to show the card long-press
     * guide.
     */
    public interface GestureListener {
        /**
         * Called with true to ask the listening swipe page to show the card long-press guide.
         */
        void onGuide(boolean isShowCardLongPress);
    }

    /**
     * Written by setGestureListener and register; reset does not clear it.
     */
    public static volatile GestureListener gestureListener;

    public static void setGestureListener(GestureListener listener) { gestureListener = listener; }

    /**
     * Stores both the swipe activity and the listener in a single call; a later register replaces
     * both without finishing the old activity.
     */
    public static void register(Activity activity, GestureListener listener) {
        setSwipeActivity(activity);
        setGestureListener(listener);
    }
}
