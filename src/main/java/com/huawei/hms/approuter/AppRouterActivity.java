/*
 * Shows a progress layout and hosts a task fragment, loaded by class name through reflection, that
 * is handed the progress view and the activity results. onCreate picks a TV or regular layout,
 * extends the content into the display side region where supported, then creates the fragment and
 * commits it under the tag "routerTask". Activity results reach the same fragment by reflection,
 * through the class and instance kept in routerPolicy and taskFragment. A failure to build the
 * fragment ends the activity with RESULT_CODE_TRIGGER_ACTIVITY_ERROR, and the back key is ignored.
 */
package com.huawei.hms.approuter;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.utils.EmuiUtil;
import com.huawei.hms.fwksdk.R;
import com.huawei.secure.android.common.activity.SafeActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppRouterActivity extends SafeActivity {
    /**
     * Result code set when the task fragment class cannot be loaded, created or given its progress
     * view.
     */
    public static final int RESULT_CODE_TRIGGER_ACTIVITY_ERROR = -10000;

    private static final String DISPLAYSIDEREGIONEX = "com.huawei.android.view.DisplaySideRegionEx";
    private static final String WINDOWMANAGEREX_LAYOUTPARAMSEX = "com.huawei.android.view.WindowManagerEx$LayoutParamsEx";
    private static final String METHOD_GET_DISPLAY_SIDE_REGION = "getDisplaySideRegion";
    private static final String METHOD_SET_DISPLAY_SIDE_MODE = "setDisplaySideMode";
    private static final int DISPLAY_MODE_ALWAYS = 1;

    private static final String TAG = "AppRouterActivity";
    private static final String FACADE_CLASS = "com.huawei.hms.fwkit.approuter.AppRouterTaskFragment";
    /**
     * root view
     */
    protected ViewGroup mRootView;

    /**
     * Both are set only in onCreate when the fragment is newly added; onActivityResult logs
     * instead of forwarding while either is null.
     */
    Class<?> routerPolicy = null;
    Fragment taskFragment = null;
    private int appRouterLayoutResID;
    private int appRouterViewID;

    /**
     * finish is wrapped so that a Throwable it raises on the error paths of onCreate is logged
     * rather than escaping from onCreate.
     */
    private void finishWithTryCatch() {
        try {
            finish();
        } catch (Throwable e) {
            Logger.e(TAG, "finish failed. Exception Class: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Supports the display side region on EMUI 10 and above
     */
    private void setDisplaySide() {
        if (!EmuiUtil.isAboveEMUI10()) {
            Logger.w(TAG, "EMUI less than 10");
            return;
        }

        Logger.i(TAG, "setDisplaySide begin.");
        // Runs after setContentView in onCreate so the content frame exists; if it is still
        // missing, neither side mode nor listener is installed.
        mRootView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (mRootView == null) {
            Logger.i(TAG, "rootView is null");
            return;
        }
        setLayoutDisplaySide();
        Logger.i(TAG, "VERSION.SDK more than 20");
        // The listener re-pads the content view on every insets dispatch, so later insets changes
        // such as rotation are followed.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new SideRegionInsetsListener(mRootView));
    }

    /**
     * API 20 is required because View.OnApplyWindowInsetsListener and WindowInsets were added in
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public static final class SideRegionInsetsListener implements View.OnApplyWindowInsetsListener {
        /**
         * Holds the content view to pad; inside onApplyWindowInsets, the view parameter is the
         * decor view the listener is attached to and shadows this field.
         */
        private View view;

        public SideRegionInsetsListener(View view) {
            this.view = view;
        }

        @Override
        public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
            try {
                Class<?> displayManagerWrapperClazz = Class.forName(WINDOWMANAGEREX_LAYOUTPARAMSEX);
                Method getDisplaySideRegionMethod =
                        displayManagerWrapperClazz.getMethod(METHOD_GET_DISPLAY_SIDE_REGION, WindowInsets.class);

                // The method is static, hence the null receiver; a null result means this display
                // has no side region.
                Object sideRegion = getDisplaySideRegionMethod.invoke(null, windowInsets);
                if (sideRegion == null) { // no side region, so no padding
                    Logger.i(TAG, "sideRegion is null");
                } else {
                    Class<?> displaySideRegionExClazz = Class.forName(DISPLAYSIDEREGIONEX);
                    Method getSafeInsets = displaySideRegionExClazz.getMethod("getSafeInsets");
                    Rect rect = (Rect) getSafeInsets.invoke(sideRegion);
                    Logger.i(TAG, "sideRegion is not null, left: " + rect.left + ",right: " + rect.right);
                    if (this.view != null) {
                        // Only left and right come from the safe insets, and top and bottom
                        // padding are reset to 0; safe insets of left 40 and right 40 give padding
                        // (40, 0, 40, 0).
                        this.view.setPadding(rect.left, 0, rect.right, 0);
                    }
                }
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                    | ClassNotFoundException e) {
                Logger.e(TAG, "onApplyWindowInsets exception: " + e.getClass().getSimpleName());
            } catch (Throwable t) {
                Logger.e(TAG, "onApplyWindowInsets--" + t.getClass().getSimpleName());
            }

            // Reached on every path, including after a reflection failure, so the decor view's
            // normal insets handling runs whether or not padding was applied.
            return view.onApplyWindowInsets(windowInsets);
        }
    }

    /**
     * Wraps the window's current LayoutParams in the LayoutParamsEx class obtained by reflection
     * and sets its side mode to DISPLAY_MODE_ALWAYS; if the class or method is absent, the failure
     * is only logged.
     */
    private void setLayoutDisplaySide() {
        Logger.i(TAG, "setLayoutDisplaySide");

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        try {
            Class<?> displaySideRegionExClazz = Class.forName(WINDOWMANAGEREX_LAYOUTPARAMSEX);
            Constructor<?> displaySideRegionExConstructor =
                    displaySideRegionExClazz.getDeclaredConstructor(new Class[] {WindowManager.LayoutParams.class});
            Object displaySideRegionExObj = displaySideRegionExConstructor.newInstance(layoutParams);
            Method setDisplaySideModeMethod =
                    displaySideRegionExClazz.getMethod(METHOD_SET_DISPLAY_SIDE_MODE, new Class[] {int.class});
            setDisplaySideModeMethod.invoke(displaySideRegionExObj, DISPLAY_MODE_ALWAYS);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException
                | InvocationTargetException e) {
            Logger.e(TAG, "setDisplaySideMode exception:" + e.getClass().getSimpleName());
        } catch (Throwable t) {
            Logger.e(TAG, "setDisplaySideMode--" + t.getClass().getSimpleName());
        }
    }

    /**
     * Reads the context stored by CoreApplication, so it relies on
     * CoreApplication.attachBaseContext having run; layout and progress view ID are switched
     * together so findViewById(appRouterViewID) matches the inflated layout.
     */
    private void setRouterResID() {
        if (HwBuildEx.isTV(CoreApplication.getCoreBaseContext())) {
            appRouterLayoutResID = R.layout.approuter_progress_dialog_tv;
            appRouterViewID = R.id.approuter_data_loader_tv;
        } else {
            appRouterLayoutResID = R.layout.approuter_progress_dialog;
            appRouterViewID = R.id.approuter_data_loader;
        }
    }

    /**
     * Empty override: the back key does not close this activity.
     */
    @Override
    public void onBackPressed() {
        /**
         * block onBackPressed
         */
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "AppRouter onCreate.");
        // An intent without a data URI ends the activity at once, before any layout or fragment is
        // created and without setting a result code.
        if (getIntent().getData() == null) {
            finishWithTryCatch();
            return;
        }
        setRouterResID();
        setContentView(appRouterLayoutResID);

        setDisplaySide();

        boolean isAdding = true;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // When a "routerTask" fragment already exists, such as one restored by the fragment
        // manager, nothing is added, the transaction below stays empty and the activity finishes.
        if (getFragmentManager().findFragmentByTag("routerTask") == null) {
            Logger.i(TAG, "Add routerTask.");
            try {
                routerPolicy = AppRouterActivity.class.getClassLoader().loadClass(FACADE_CLASS);
                if (routerPolicy == null) {
                    Logger.w(TAG, "RouterPolicy is null.");
                    setResult(RESULT_CODE_TRIGGER_ACTIVITY_ERROR);
                    finishWithTryCatch();
                    return;
                }
                taskFragment = (Fragment) routerPolicy.newInstance();
                // getDeclaredMethod finds setProgressBarView only if the fragment class itself
                // declares it, not if it is inherited.
                routerPolicy
                        .getDeclaredMethod("setProgressBarView", new Class[] {View.class})
                        .invoke(taskFragment, findViewById(appRouterViewID));
                transaction.add(taskFragment, "routerTask");
            } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException | InstantiationException
                    | InvocationTargetException e) {
                Logger.w(TAG, "loadClass exception.", e);
                setResult(RESULT_CODE_TRIGGER_ACTIVITY_ERROR);
                finishWithTryCatch();
                // Clearing isAdding skips the commit check below, so the empty-transaction path
                // does not call finish a second time.
                isAdding = false;
            }
        }

        if (isAdding) {
            // An empty transaction means no fragment was added in this call, so the activity
            // finishes instead of committing.
            if (!transaction.isEmpty()) {
                transaction.commit();
            } else {
                Logger.w(TAG, "BeginTransaction is empty.");
                finishWithTryCatch();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (routerPolicy == null || taskFragment == null) {
            Logger.e(TAG, "can not reflect");
        } else {
            try {
                // getMethod needs handleActivityResult to be public, but unlike setProgressBarView
                // above it may be inherited.
                routerPolicy
                        .getMethod("handleActivityResult", new Class[] {int.class, int.class, Intent.class})
                        .invoke(taskFragment, requestCode, resultCode, data);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
                // A failure of the forwarded call is only logged, and the activity keeps running.
                Logger.e(TAG, "fragment activity result error: ");
            }
        }
    }
}
