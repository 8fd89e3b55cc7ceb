/*
 * Provides a no-op IScanKitApi that does no scanning. Each interface method either logs its name
 * through logDummyCall or, for the two process-prefix methods, does nothing, and the two methods
 * with results return 0 and null. getInstance creates one shared instance lazily, and that
 * instance also holds the real implementation: ScanKitManagerProviderRegister stores the module's
 * manager in delegate and reads it back from there. None of this class's own scan methods forward
 * to that delegate.
 */
package com.huawei.wallet.base.bundle.scankit;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

/**
 * Dummy ScanKitManager for installing package without DF business.
 */
public class DummyScanKitManager implements IScanKitApi {

    public static final String TAG = "DummyScanKitManager";

    /**
     * getInstance writes this inside the LOCK block. Volatile makes the fully constructed object
     * visible to threads that read the field in the unlocked first check.
     */
    public static volatile DummyScanKitManager instance;

    /**
     * This zero-length array holds no data and serves as the monitor for getInstance's creation
     * lock.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Real scan manager cached by ScanKitManagerProviderRegister.getCurrentApi. It stays null
     * until that method first loads it.
     */
    public IScanKitApi delegate;

    /**
     * Set the callback instance of the scanning result.
     *
     * @param eventCallback   {@link IScanInterface.IEventNotifyCallback}
     * @param hmsScanCallback {@link IScanInterface.IHmsScanCallback}
     */
    @Override
    public void setCallbacks(IScanInterface.IEventNotifyCallback eventCallback,
            IScanInterface.IHmsScanCallback hmsScanCallback) {
        // The callbacks are not stored, so nothing ever reports a scan result or exit event
        // through them.
        logDummyCall("setCallbacks");
    }

    /**
     * Start scan.
     *
     * @param activity    activity
     * @param isJumpKit   isJumpKit
     * @param isScanAll   isScanAll
     * @param imageSource imageSource
     * @param imageFd     imageFd
     */
    @Override
    public void startScan(Activity activity, boolean isJumpKit, boolean isScanAll, int imageSource, int imageFd) {
        logDummyCall("startScan");
    }

    @Override
    public void setCallbacks(IScanInterface.IScanResultCallback scanResultCallback) {
        logDummyCall("setCallbacks");
    }

    @Override
    public void startScan(Activity activity, FrameLayout frameLayout, Bundle bundle, Rect rect,
            IScanInterface.IScanResultCallback scanResultCallback) {
        logDummyCall("startScan");
    }

    /**
     * Support static method: getInstance
     *
     * @return instance
     */
    public static DummyScanKitManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DummyScanKitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every logging no-op routes here, so each call leaves one info line naming the method, e.g.
     * "stopScan:this is dummy scankit".
     */
    private void logDummyCall(String method) {
        LogC.info(TAG, method + ":this is dummy scankit", false);
    }

    public IScanKitApi getDelegate() {
        return delegate;
    }

    /**
     * Clear the rule list.
     */
    @Override
    public void clearRuleList() {
        logDummyCall("clearRuleList");
    }

    /**
     * Get the count of rule list of code value
     *
     * @return rule list count
     */
    @Override
    public int getCodeValueRuleCount() {
        logDummyCall("getCodeValueRuleCount");
        // Reports no rules, since no rule list is ever loaded here.
        return 0;
    }

    /**
     * Return the intent of specified content.
     *
     * @param content content to search
     * @return target jump intent
     */
    @Override
    public SafeIntent getJumpIntent(String content) {
        logDummyCall("getJumpIntent");
        // Callers get null for every content string and must handle having no jump target.
        return null;
    }

    @Override
    public void init(Application application) {
        logDummyCall("init");
    }

    /**
     * Overwrites any earlier delegate. Setting null makes getCurrentApi look the manager up by
     * reflection again on its next call.
     */
    public void setDelegate(IScanKitApi delegate) {
        this.delegate = delegate;
    }

    @Override
    public void lockScreenPortrait(boolean islock) {
        logDummyCall("lockScreenPortrait");
    }

    @Override
    public void onDestroy() {
        logDummyCall("onDestroy");
    }

    @Override
    public void onPause() {
        logDummyCall("onPause");
    }

    @Override
    public void onResume() {
        logDummyCall("onResume");
    }

    @Override
    public void onStart() {
        logDummyCall("onStart");
    }

    @Override
    public void onStop() {
        logDummyCall("onStop");
    }

    @Override
    public void operateLight() {
        logDummyCall("operateLight");
    }

    /**
     * Prepare rule list.
     */
    @Override
    public void prepareRuleList() {
        logDummyCall("preperRuleList");
    }

    @Override
    public void resetProcessPrefix() {
    }

    @Override
    public void setBitmapData(Bitmap bitmap) {
        logDummyCall("setBitmapData");
    }

    @Override
    public void setHostAppId(String appId) {
        logDummyCall("setHostAppId");
    }

    @Override
    public void setProcessPrefix(String hostAppID, String processPrefix) {
    }

    @Override
    public void setWhitelists(List<String> whitelist, int whiteType) {
        logDummyCall("setWhitelists");
    }

    @Override
    public void stopScan() {
        logDummyCall("stopScan");
    }

    /**
     * Post updating code value.
     */
    @Override
    public void updateCodeValueRules() {
        logDummyCall("updateCodeValueRules");
    }

    /**
     * Update code value.
     */
    @Override
    public void updateCodeValueRulesImmediately() {
        logDummyCall("updateCodeValueRulesImmediately");
    }
}
