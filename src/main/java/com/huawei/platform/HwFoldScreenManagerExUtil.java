/*
 * Exposes fold-screen queries and listener registration for two system APIs: direct calls into
 * com.huawei.android.fsm.HwFoldScreenManagerEx, or reflective calls into the com.hihonor class of
 * the same name when RomVersionUtil.isNewHonorApi() is true. The two createListener overloads
 * build a listener for either API that forwards each state change to a no-argument callback,
 * returning null if the listener class is missing at runtime. registerFoldableState and
 * unregisterFoldableState take Object so either kind can be passed, but the caller must pass the
 * kind matching the current API because the direct branch casts. Query methods fall back to -1, or
 * false for isFoldable, when reflection yields null.
 */
package com.huawei.platform;

import android.os.Bundle;
import android.util.Log;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

/**
 * 兼容新旧接口的折叠屏工具
 */
public class HwFoldScreenManagerExUtil {
    private static final String TAG = "HwFoldScreenManagerExUtil";

    /**
     * 创建折叠状态监听
     *
     * @return 兼容的FoldableStateListener，类不存在时为null
     */
    public static HwFoldScreenManagerEx.FoldableStateListener createListener(final HwFoldScreenManagerCallBack HwFoldScreenManagerCallBack) {
        HwFoldScreenManagerEx.FoldableStateListener listener;
        try {
            // Loading the anonymous class fails with NoClassDefFoundError when the listener
            // interface does not exist on the device; that is caught and null is returned.
            listener = new HwFoldScreenManagerEx.FoldableStateListener() {
                @Override
                public void onStateChange(Bundle bundle) {
                    // The Bundle describing the change is dropped; the callback only learns that a
                    // change happened.
                    HwFoldScreenManagerCallBack.callBack();
                }
            };
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "createListener hw NoClassDefFoundError");
            listener = null;
        }
        return listener;
    }

    /**
     * 创建折叠状态监听
     *
     * @return 兼容的FoldableStateListener，类不存在时为null
     */
    public static com.hihonor.android.fsm.HwFoldScreenManagerEx.FoldableStateListener createListener(final RyFoldScreenManagerCallBack RyFoldScreenManagerCallBack) {
        com.hihonor.android.fsm.HwFoldScreenManagerEx.FoldableStateListener listener;
        try {
            // Same pattern as the huawei overload, for the hihonor listener type; null is returned
            // when that class is absent.
            listener = new com.hihonor.android.fsm.HwFoldScreenManagerEx.FoldableStateListener() {
                @Override
                public void onStateChange(Bundle bundle) {
                    RyFoldScreenManagerCallBack.callBack();
                }
            };
        } catch (NoClassDefFoundError e) {
            Log.e(TAG, "createListener ry NoClassDefFoundError");
            listener = null;
        }

        return listener;
    }

    /**
     * 适配HwFoldScreenManagerEx.getDisplayMode
     *
     * @return 显示模式
     */
    public static int getDisplayMode() {
        // -1 is returned on the reflective path when the call gives null.
        int displayMode = -1;
        if (!RomVersionUtil.isNewHonorApi()) {
            displayMode = com.huawei.android.fsm.HwFoldScreenManagerEx.getDisplayMode();
        } else {
            Object object = ReflectionUtils
                    .invokeStaticMethod("com.hihonor.android.fsm.HwFoldScreenManagerEx",
                            "getDisplayMode");
            if (object != null) {
                // Unboxing expects the reflective result to be an Integer.
                displayMode = (Integer) object;
            } else {
                Log.e(TAG, "HwFoldScreenManagerEx getDisplayMode null");
            }
        }
        return displayMode;
    }

    /**
     * 展开态
     *
     * @return 展开态的值
     */
    public static int getFoldStateExpand() {
        // The initial 1 is never returned: the direct branch reads the constant, and the
        // reflective branch gives the field's value or -1.
        int code = 1;
        if (!RomVersionUtil.isNewHonorApi()) {
            code = com.huawei.android.fsm.HwFoldScreenManagerEx.FOLD_STATE_EXPAND;
        } else {
            Object object = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.fsm.HwFoldScreenManagerEx",
                            "FOLD_STATE_EXPAND");
            if (object != null) {
                code = (Integer) object;
            } else {
                code = -1;
                Log.e(TAG, "HwFoldScreenManagerEx FOLD_STATE_EXPAND null");
            }
        }
        return code;
    }

    /**
     * HwFoldScreenManagerEx.getFoldableState
     *
     * @return 获取折叠态
     */
    public static int getFoldableState() {
        // The initial 0 is never returned: both branches overwrite it, with -1 on a reflective
        // miss.
        int state = 0;
        if (!RomVersionUtil.isNewHonorApi()) {
            state = com.huawei.android.fsm.HwFoldScreenManagerEx.getFoldableState();
        } else {
            Object object = ReflectionUtils
                    .invokeStaticMethod("com.hihonor.android.fsm.HwFoldScreenManagerEx",
                            "getFoldableState");
            if (object != null) {
                state = (Integer) object;
            } else {
                Log.e(TAG, "HwFoldScreenManagerEx getFoldableState null");
                state = -1;
            }
        }
        return state;
    }

    /**
     * isFoldable
     *
     * @return 是否可展开
     */
    public static boolean isFoldable() {
        // false is the fallback when the reflective call yields null, so a lookup failure reads as
        // "not foldable".
        boolean isTrue = false;
        if (!RomVersionUtil.isNewHonorApi()) {
            isTrue = com.huawei.android.fsm.HwFoldScreenManagerEx.isFoldable();
        } else {
            Object object = ReflectionUtils
                    .invokeStaticMethod("com.hihonor.android.fsm.HwFoldScreenManagerEx",
                            "isFoldable");
            if (object != null) {
                isTrue = (Boolean) object;
            } else {
                Log.e(TAG, "HwFoldScreenManagerEx isFoldable null");
            }

        }
        return isTrue;
    }

    /**
     * registerFoldableState
     */
    public static void registerFoldableState(Object listener, int type) {
        // A null listener, e.g. from createListener on a device without the class, is logged and
        // skipped.
        if (listener == null) {
            Log.e(TAG, "registerFoldableState listener null");
            return;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            // Casting here throws ClassCastException if a hihonor listener is passed on the huawei
            // path.
            com.huawei.android.fsm.HwFoldScreenManagerEx
                    .registerFoldableState((com.huawei.android.fsm.HwFoldScreenManagerEx.FoldableStateListener) listener,
                            type);

        } else {
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.fsm.HwFoldScreenManagerEx",
                    "registerFoldableState", listener, type);
        }
    }

    /**
     * unregisterFoldableState
     *
     * @param listener 注册listener
     */
    public static void unregisterFoldableState(Object listener) {
        if (listener == null) {
            Log.e(TAG, "unregisterFoldableState listener null");
            return;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            com.huawei.android.fsm.HwFoldScreenManagerEx
                    .unregisterFoldableState((com.huawei.android.fsm.HwFoldScreenManagerEx.FoldableStateListener) listener);
        } else {
            // Must receive the same listener object that was registered.
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.fsm.HwFoldScreenManagerEx",
                    "unregisterFoldableState", listener);
        }
    }

    /**
     * Callback type for the huawei listener created by createListener; it gets no state data.
     */
    public interface HwFoldScreenManagerCallBack {
        /**
         * callBack
         */
        void callBack();
    }

    /**
     * Counterpart callback type for the hihonor listener.
     */
    public interface RyFoldScreenManagerCallBack {
        /**
         * callBack
         */
        void callBack();
    }

}
