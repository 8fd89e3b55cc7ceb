/*
 * Wraps the system search-bar auto-hide animation so list code can drive it without knowing the
 * ROM. The constructor builds either the com.huawei class directly or the com.hihonor one by
 * reflection, and stores it in instance. Each later call checks that instance for null, then picks
 * the direct or reflective branch from the same Honor flag read at construction. The direct-branch
 * cast therefore holds only while the flag is unchanged. When the Honor object can't be built,
 * every call becomes a logged no-op and handleMotionEvent returns false.
 */
package com.huawei.wallet.platform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

import huawei.android.view.SearchbarAutoHideAnimation;

public class SearchbarAutoHideAnimationReflectUtil {
    public static final String SEARCHBAR_CLASS_NAME = "com.hihonor.android.view.SearchbarAutoHideAnimation";
    public static final String TAG = "SearchbarAutoHideAnimationReflectUtil";
    /**
     * Null until the constructor succeeds; afterwards it holds either the Huawei animation or the
     * Honor object.
     */
    public Object instance;

    public SearchbarAutoHideAnimationReflectUtil(Context context, LinearLayout layout, View view) {
        LogC.info(TAG, "[Constructor][in]");
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[Constructor][notry]");
            this.instance = new SearchbarAutoHideAnimation(context, null, null, layout, view);
            return;
        }
        LogC.info(TAG, "[Constructor][isry]");
        // The controller class is loaded only to name the second constructor parameter type. Null
        // is then passed for it and for the ViewGroup, matching the nulls of the direct branch. If
        // the class can't be loaded, instance stays null.
        Class clazz = ReflectionUtils.loadClass("com.hihonor.android.widget.appbar.HwExpandedAppbarController");
        if (clazz != null) {
            this.instance = ReflectionUtils.newInstance(SEARCHBAR_CLASS_NAME, new Class[]{Context.class, clazz, ViewGroup.class, LinearLayout.class, View.class}, new Object[]{context, null, null, layout, view});
        }
    }

    /**
     * Gives the class name that matches the current ROM, so callers can reflect on it themselves.
     */
    public static String setReflectName() {
        LogC.info(TAG, "[setReflectName][in]");
        if (RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setReflectName][isry]");
            return SEARCHBAR_CLASS_NAME;
        }
        return "huawei.android.view.SearchbarAutoHideAnimation";
    }

    public void cancelAnimation(boolean isAnim) {
        LogC.info(TAG, "[cancelAnimation][in]");
        if (getInstance() == null) {
            LogC.error(TAG, "[cancelAnimation][object=null]");
        } else if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[cancelAnimation][notry]");
            ((SearchbarAutoHideAnimation) getInstance()).cancelAnimation(isAnim);
        } else {
            LogC.info(TAG, "[cancelAnimation][isry]");
            ReflectionUtils.invokeMethod(getInstance(), SEARCHBAR_CLASS_NAME, "cancelAnimation", new Object[]{Boolean.valueOf(isAnim)});
        }
    }

    public Object getInstance() {
        LogC.info(TAG, "[getInstance][in]");
        return this.instance;
    }

    public boolean handleMotionEvent(MotionEvent event) {
        LogC.info(TAG, "[handleMotionEvent][in]");
        if (getInstance() == null) {
            LogC.error(TAG, "[handleMotionEvent][object=null]");
            return false;
        } else if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[handleMotionEvent][notry]");
            return ((SearchbarAutoHideAnimation) getInstance()).handleMotionEvent(event);
        } else {
            // A null reflective result is reported as false; any other result is cast to Boolean.
            Object obj = ReflectionUtils.invokeMethod(getInstance(), SEARCHBAR_CLASS_NAME, "handleMotionEvent", new Object[]{event});
            if (obj == null) {
                LogC.error(TAG, "[handleMotionEvent][null]");
                return false;
            }
            LogC.info(TAG, "[handleMotionEvent]" + obj);
            return ((Boolean) obj).booleanValue();
        }
    }

    public void setListScrollEnabled(boolean enabled) {
        LogC.info(TAG, "[setListScrollEnabled][in]");
        if (getInstance() == null) {
            LogC.error(TAG, "[setListScrollEnabled][object=null]");
        } else if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[setListScrollEnabled][notry]");
            ((SearchbarAutoHideAnimation) getInstance()).setListScrollEnabled(enabled);
        } else {
            LogC.info(TAG, "[setListScrollEnabled][isry]");
            ReflectionUtils.invokeMethod(getInstance(), SEARCHBAR_CLASS_NAME, "setListScrollEnabled", new Object[]{Boolean.valueOf(enabled)});
        }
    }

    public void startAnimation(boolean isAnim) {
        LogC.info(TAG, "[startAnimation][in]");
        if (getInstance() == null) {
            LogC.error(TAG, "[startAnimation][object=null]");
        } else if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[startAnimation][notry]");
            ((SearchbarAutoHideAnimation) getInstance()).startAnimation(isAnim);
        } else {
            LogC.info(TAG, "[startAnimation][isry]");
            ReflectionUtils.invokeMethod(getInstance(), SEARCHBAR_CLASS_NAME, "startAnimation", new Object[]{Boolean.valueOf(isAnim)});
        }
    }

    // Other names under which the list code drives the animation: the object itself, touch
    // events, list scrolling, and showing (hidden false) or hiding the bar.
    public Object createAnimation() { return getInstance(); }
    public boolean handleTouchEvent(MotionEvent event) { return handleMotionEvent(event); }
    public void setAutoHideEnabled(boolean enabled) { setListScrollEnabled(enabled); }
    /**
     * Both directions pass true, so showing and hiding are always animated.
     */
    public void setSearchBarHidden(boolean hidden) {
        if (hidden) {
            startAnimation(true);
        } else {
            cancelAnimation(true);
        }
    }
}
