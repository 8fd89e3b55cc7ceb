/*
 * Base fragment activity for pay screens: it attaches shared parameters to outgoing intents, shows
 * a progress dialog at once or after a delay, and reports page lifecycle events to analytics.
 * Every startActivity and startActivityForResult overload first passes its intent to
 * expendIntentData, which copies globalParameters into it unless the intent already carries that
 * extra. A delayed progress request goes through ActivityHandler, which holds the activity weakly
 * and calls handleMsg, which calls showProgress; cancelProgress removes queued requests so they
 * cannot reopen the dialog. onStart lets subclasses fill reportData through setReportData, and
 * onResume and onPause send that map with the class name while isReportUseTimeByBI is set.
 */
package com.huawei.pay.ui.baseactivity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.android.content.IntentExEx;
import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.cp3.widget.DialogListenerFragmentActivity;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.NavigationBarUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.platform.WindowManagerExReflectUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.JsClientApi;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseReportFragmentActivity extends DialogListenerFragmentActivity {
    private static final String TAG = BaseReportFragmentActivity.class.getSimpleName();

    protected static final int HANDLER_SHOW_PROGRESS = 1;

    /**
     * Passed to IntentExEx.setHwFlags on the launching intent in onCreate, only while
     * isNeedCancelSplit is true.
     */
    private static final int FLAG_HW_CANCEL_SPLIT = 8;

    /**
     * Extra key for globalParameters, built from this class's simple name plus a fixed suffix, so
     * every activity deriving from this class uses the same key.
     */
    public static final String INTENT_KEY_GLOBAL_PARAMETERS = BaseReportFragmentActivity.class.getSimpleName()
            + "_INTENT_KEY_GLOBAL_PARAMETERS";

    /**
     * Created with the instance, so delayed progress messages can be queued from the constructor
     * onward.
     */
    private final ActivityHandler baseHandler = new ActivityHandler(this);

    /**
     * Read only in onCreate, before super.onCreate, so a subclass must call setNeedCancelSplit
     * before calling super.onCreate for the change to take effect.
     */
    private boolean isNeedCancelSplit = true;

    /**
     * Wall-clock milliseconds, set after super.onCreate and set again on each onRestart, so it
     * marks the last create or restart.
     */
    private long createTime;

    private Parcelable globalParameters;

    public HwProgressDialogInterface progressDialog;

    private Map<String, String> reportData;

    /**
     * Whether the page's resume and pause go to the analytics as its use time; a screen that
     * reports its own clears it in onCreate.
     */
    public boolean isReportUseTimeByBI = true;

    /**
     * The map is wrapped as synchronized because the same instance is handed to setReportData and
     * to the analytics resume and pause calls.
     */
    public BaseReportFragmentActivity() {
        this.reportData = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Shows a dialog that cannot be cancelled, has no cancel listener and keeps the navigation bar
     * visible.
     */
    public void showProgress(String message) {
        showProgress(message, false, null);
    }

    @Override
    @CallSuper
    public void startActivity(Intent intent) {
        // A launch whose target cannot be found is only logged, so the caller gets no exception
        // and no feedback.
        expendIntentData(intent);
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, "On start activity, activity not found");
        }
    }

    @Override
    @CallSuper
    public void startActivityForResult(Intent intent, int requestCode) {
        // Unlike the startActivity overloads, this one does not catch ActivityNotFoundException,
        // so it reaches the caller.
        expendIntentData(intent);
        super.startActivityForResult(intent, requestCode);
    }

    public void showProgress(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showProgress(message, cancelable, cancelListener, false);
    }

    public void showProgress(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
            boolean isHideNavigateBar) {
        // Nothing is shown while the activity is finishing.
        if (!isFinishing()) {
            // A new dialog is built when there is none or the previous one is no longer showing; a
            // visible dialog is instead updated in place, so at most one progress dialog is
            // visible.
            if (this.progressDialog == null || !isShowingProgress()) {
                this.progressDialog = WidgetBuilder.createProgressDialog(this);
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(cancelable);
                if (null != cancelListener) {
                    this.progressDialog.setOnCancelListener(cancelListener);
                }
                // The hide-navigation choice applies only when a new dialog is created; the update
                // branch below ignores it.
                if (isHideNavigateBar) {
                    this.progressDialog.showHideNav();
                } else {
                    this.progressDialog.show();
                }
            } else {
                // Updating the visible dialog keeps it on screen; a listener passed as null leaves
                // the earlier listener in place.
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(cancelable);
                if (null != cancelListener) {
                    this.progressDialog.setOnCancelListener(cancelListener);
                }
            }
        }
    }

    @Override
    @CallSuper
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        expendIntentData(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    @CallSuper
    public void startActivity(Intent intent, @Nullable Bundle options) {
        expendIntentData(intent);
        try {
            super.startActivity(intent, options);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, "On start activity, activity not found");
        }
    }

    /**
     * The delay is in milliseconds; when it expires, handleMsg calls the one-argument showProgress
     * with the message text. For example, showProgress("Loading", 500) followed by cancelProgress
     * at 300 ms removes the queued message, and no dialog appears.
     */
    public void showProgress(String message, long delay) {
        LogC.m(TAG, "showProgress delay " + delay, false);
        Message msg = Message.obtain();
        msg.what = HANDLER_SHOW_PROGRESS;
        msg.obj = message;
        this.baseHandler.sendMessageDelayed(msg, delay);
    }

    private String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Only HANDLER_SHOW_PROGRESS is acted on; any other message code is ignored.
     */
    private void handleMsg(Message msg) {
        if (msg.what == HANDLER_SHOW_PROGRESS) {
            showProgress((String) msg.obj);
        }
    }

    /**
     * A device that is not yet provisioned is treated as being in first-time setup, which turns on
     * the full-screen handling in onCreate and onResume.
     */
    private boolean isEnterFromOOBE() {
        return !RomUtil.isDeviceProvisioned();
    }

    /**
     * The window's layout parameters are handed to setDisplaySideMode; if the platform lacks that
     * method, the NoSuchMethodError is logged and creation continues.
     */
    @TargetApi(20)
    private void measureSpacing() {
        WindowManager.LayoutParams parames = getWindow().getAttributes();
        try {
            WindowManagerExReflectUtil.setDisplaySideMode(parames);
        } catch (NoSuchMethodError e) {
            LogC.e(TAG, "setDisplaySideMode BoSuchMethodError");
        }
    }

    /**
     * The pending delayed show is removed first, so a queued message cannot reopen the dialog
     * after a cancel. The dialog is dismissed and the field cleared, also while finishing.
     */
    public void cancelProgress() {
        LogC.m(TAG, "cancelProgress", false);
        this.baseHandler.removeMessages(HANDLER_SHOW_PROGRESS);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Intents without an explicit component are left unchanged. A parameters extra already on the
     * intent is kept, and nothing is added while globalParameters is null.
     */
    public void expendIntentData(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        if (safeIntent.getComponent() == null) {
            LogC.t(TAG, "not handle this situation when component is null...", false);
            return;
        }
        if (this.globalParameters != null) {
            Parcelable parcelable = safeIntent.getParcelableExtra(INTENT_KEY_GLOBAL_PARAMETERS);
            if (parcelable == null) {
                intent.putExtra(INTENT_KEY_GLOBAL_PARAMETERS, this.globalParameters);
            }
        }
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public Parcelable getGlobalParameters() {
        return this.globalParameters;
    }

    /**
     * The first call wraps the intent in a SafeIntent and stores it with setIntent, so later calls
     * return the same wrapper; a null intent is returned as it is.
     */
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        if (intent == null) {
            return intent;
        }
        if (intent instanceof SafeIntent) {
            return intent;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        setIntent(safeIntent);
        return safeIntent;
    }

    /**
     * In elder mode, fontScale is set to 1.45 on the Configuration taken from the base resources,
     * and resources from a new configuration context are returned; each such call creates a new
     * context.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (ElderModeUtil.isElderModeActive()) {
            configuration.fontScale = 1.45F;
            Context newContext = createConfigurationContext(configuration);
            resources = newContext.getResources();
        }
        return resources;
    }

    /**
     * Hook for subclasses without a layout: returning true skips the Oreo orientation unlock and
     * the window setup in onCreate.
     */
    public boolean isNoLayoutActivity() {
        return false;
    }

    public boolean isShowingProgress() {
        return (this.progressDialog != null && this.progressDialog.isShowing());
    }

    /**
     * Results go through normal fragment dispatch first and are then forwarded to JsClientApi.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JsClientApi.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        LogC.m(TAG, getClassName() + " onBackPressed", false);
        BaseHianalyticsUtil.s(getClassName() + " onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Language features are re-initialised for both the application and this activity, unless
        // BundleDFManager.E reports true.
        if (!BundleDFManager.E(getApplicationContext())) {
            LanguageFeatureCompat.init(getApplication());
            LanguageFeatureCompat.init(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flag is on the intent during creation; missing
        // platform classes or methods and runtime failures are each logged so creation continues.
        if (this.isNeedCancelSplit)
            try {
                IntentExEx.setHwFlags(getIntent(), FLAG_HW_CANCEL_SPLIT);
            } catch (NoSuchMethodError e) {
                LogC.e(TAG, "onCreate.cancelSplit catch NoSuchMethodError Exception");
            } catch (RuntimeException e) {
                LogC.e(TAG, "onCreate.cancelSplit catch RuntimeException");
            } catch (NoClassDefFoundError noClassDefFoundError) {
                LogC.e(TAG, "onCreate.cancelSplit catch NoClassDefFoundError");
            }
        // The shared PayCommonContext points at this activity before the framework's onCreate
        // runs.
        PayCommonContext.getInstance().setContext(this);
        // On API 26, a translucent activity with a layout has its orientation unlocked before
        // super.onCreate; setRequestedOrientation below ignores orientation requests in the same
        // case.
        if (!isNoLayoutActivity() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O && UiUtil.isTranslucent(this)) {
            boolean fixResult = UiUtil.unlockOrientation(this);
            LogC.k(TAG, "Oreo onCreate fixOrientation result = " + fixResult);
        }
        super.onCreate(savedInstanceState);
        setCreateTime(System.currentTimeMillis());
        // Records this screen's class name through the background report call; the three empty
        // strings are passed as they stand.
        WalletReportUtil.reportInBackground(getClass().getName(), "", "", "");
        // Window adjustments apply only to activities with a layout: side-display mode on EMUI 10
        // and later, full-screen flags during setup, navigation bar colour 0 when isOtherPhone is
        // true, and setScreenSecure with false.
        if (!isNoLayoutActivity()) {
            if (!RomVersionUtil.isBelowEmui10())
                measureSpacing();
            if (isEnterFromOOBE()) {
                NavigationBarUtil.setFullScreenFlags(getWindow());
            }
            if (PhoneDeviceUtil.isOtherPhone())
                NavigationBarUtil.setNavigationBarColor3(this, 0);
            UIUtil.setScreenSecure(getWindow(), false);
            UiUtil.showOnlyHarmonyOsDialog(this);
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap on the toolbar home arrow is logged and reported before the normal menu handling
        // runs.
        if (android.R.id.home == item.getItemId()) {
            LogC.m(TAG, getClassName() + " onHomeReturnArrowClick", false);
            BaseHianalyticsUtil.s(getClassName() + " onHomeReturnArrowClick");
        }
        boolean result = super.onOptionsItemSelected(item);
        // Click instrumentation runs after the normal handling, and the result from super is
        // returned unchanged.
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the resume report below; both are skipped when a subclass clears
        // isReportUseTimeByBI.
        if (this.isReportUseTimeByBI) {
            NfcHianalyticsUtil.reportPagePause(this, getClassName(), this.reportData);
        }
    }

    @Override
    public void onRestart() {
        LogC.m(TAG, getClassName() + " onRestart", false);
        BaseHianalyticsUtil.s(getClassName() + " onRestart");
        super.onRestart();
        // Restarting resets createTime, so it measures time since the latest restart rather than
        // since the first creation.
        setCreateTime(System.currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();
        // During setup, a listener reapplies the full-screen flags every time system UI visibility
        // changes.
        if (isEnterFromOOBE()) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new
                    View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            NavigationBarUtil.setFullScreenFlags(BaseReportFragmentActivity.this.getWindow());
                        }
                    });
        }
        if (this.isReportUseTimeByBI) {
            NfcHianalyticsUtil.reportPageResume(this, getClassName(), this.reportData);
        }
        // Language features are re-initialised on each resume while a screen reader is on, under
        // the same BundleDFManager.E check as onConfigurationChanged.
        if (TalkBackUtils.isScreenReaderEnabled(this)) {
            if (!BundleDFManager.E(getApplicationContext())) {
                LanguageFeatureCompat.init(getApplication());
                LanguageFeatureCompat.init(this);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives subclasses a chance to add entries to the shared map after the start step and
        // before onResume reports it.
        setReportData(this.reportData);
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setGlobalParameters(Parcelable abs) {
        this.globalParameters = abs;
    }

    public void setNeedCancelSplit(boolean needCancelSplit) {
        this.isNeedCancelSplit = needCancelSplit;
    }

    /**
     * Empty by default; subclasses override it to put page-specific entries into the map they are
     * given.
     */
    public void setReportData(Map<String, String> map) {
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 when UiUtil.isTranslucent is true, the orientation request is only logged and never
        // applied.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && UiUtil.isTranslucent(this)) {
            LogC.k(TAG, "Oreo avoid calling setRequestedOrientation");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Does nothing while finishing. Any fragment already under the same tag is removed and the new
     * dialog is added in one transaction, so the tag never holds two fragments;
     * commitAllowingStateLoss lets this run after state is saved, and an IllegalStateException is
     * only logged.
     */
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            if (isFinishing()) {
                return;
            }
            FragmentManager fragmentManger = getSupportFragmentManager();
            Fragment fragment = fragmentManger.findFragmentByTag(tag);
            FragmentTransaction fragTransaction = fragmentManger.beginTransaction();
            if (fragment != null) {
                fragTransaction.remove(fragment);
            }
            fragTransaction.add(dialogFragment, tag);
            fragTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogC.j(TAG, "IllegalStateException", false);
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it in memory; a
     * message arriving after the activity has been collected is logged and dropped.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<BaseReportFragmentActivity> activityRef;

        public ActivityHandler(BaseReportFragmentActivity activity) {
            this.activityRef = new WeakReference<BaseReportFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseReportFragmentActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.j(BaseReportFragmentActivity.TAG, "activity is null", false);
                return;
            }
            activity.handleMsg(msg);
        }
    }
}
