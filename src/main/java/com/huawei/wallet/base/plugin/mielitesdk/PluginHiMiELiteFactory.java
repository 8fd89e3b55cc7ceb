/*
 * Wraps a MieliteInterface implementation that initSuccess loads through the inherited
 * getClassInstance, and forwards service init, recommendation, event and release calls to it.
 * Every forwarding method returns null or does nothing while that interface is unset, so
 * initSuccess must succeed before the other calls do any work. Each forwarded call is timed with
 * System.currentTimeMillis, and a description holding the elapsed milliseconds is logged and then
 * reported through DynamicReportUtils. The install state lives in a static field that all
 * instances share.
 */
package com.huawei.wallet.base.plugin.mielitesdk;

import android.content.Context;

import com.huawei.android.feature.install.isolated.IsolatedDynamicModule;
import com.huawei.mielite.MIEResult;
import com.huawei.mielite.MieliteInterface;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.BasePluginFactory;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.utils.DynamicReportUtils;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONObject;

public class PluginHiMiELiteFactory extends BasePluginFactory {
    /**
     * Static and -1 until setCurrentState is first called; because all instances share it, the
     * most recent call from any instance wins.
     */
    private static int currentInstallState = -1;
    /**
     * Null until initSuccess loads it; every forwarding method checks it before use.
     */
    private MieliteInterface mieliteInterface;

    public PluginHiMiELiteFactory(Context context, String modules, String signFile) {
        super(context, modules, signFile);
    }

    @Override // com.huawei.wallet.base.plugin.hmsdynamicplugin.BasePluginFactory
    public boolean initSuccess() {
        LogC.i(this.TAG, "initSuccess");
        DynamicReportUtils.reportDynamicData("mielitesdk:initSuccess");
        // Loads only while the field is unset, so repeated calls reuse the first instance, and a
        // failed load is tried again on the next call.
        if (this.mieliteInterface == null) {
            // The cast throws ClassCastException if the loaded object does not implement
            // MieliteInterface.
            this.mieliteInterface = (MieliteInterface) getClassInstance("com.huawei.himie.smartcard.SmartCardRecommender", null);
            if (this.mieliteInterface == null) {
                LogC.e(this.TAG, "initSuccess, but getClassInstance failed!");
            }
        }
        if (this.mieliteInterface != null) {
            return true;
        }
        LogC.e(this.TAG, "mielitesdk:mieliteInterface == null init fail");
        DynamicReportUtils.reportDynamicData("mielitesdk:mieliteInterface == null init fail");
        return false;
    }

    @Override // com.huawei.wallet.base.plugin.hmsdynamicplugin.BasePluginFactory
    public void initFail(boolean isInstallFail) {
    }

    @Override // com.huawei.wallet.base.plugin.hmsdynamicplugin.BasePluginFactory
    public void setCurrentState(int currentState) {
        setCurrentInstallState(currentState);
    }

    public static int getCurrentInstallState() {
        return currentInstallState;
    }

    public static void setCurrentInstallState(int currentState) {
        currentInstallState = currentState;
    }

    @Override // com.huawei.wallet.base.plugin.hmsdynamicplugin.BasePluginFactory
    public boolean isCheckInValid() {
        // Short-circuit: installResources runs only when dynamicModule is non-null, so the method
        // returns false only when a module exists and installing its resources fails.
        if (this.dynamicModule == null || IsolatedDynamicModule.installResources(this.mContext, this.mModule)) {
            return true;
        }
        LogC.i(this.TAG, "installResources fail");
        return false;
    }

    /**
     * Synchronized on this instance, so concurrent initMIEService and recommendation calls on one
     * factory run one at a time.
     */
    public synchronized MIEResult initMIEService(String serviceName, String confInfoId) {
        MIEResult result;
        if (this.mieliteInterface == null) {
            LogC.i(this.TAG, "initMIEService, mieliteInterface is null, return null", false);
            result = null;
        } else {
            long timeStart = System.currentTimeMillis();
            // Passes the application context rather than mContext itself.
            MIEResult mieResult = this.mieliteInterface.initMIEService(this.mContext.getApplicationContext(), serviceName, confInfoId);
            long timeEnd = System.currentTimeMillis();
            // For example, a start of 1000 ms and an end of 1045 ms give a timeDelay of 45, which
            // goes into the description.
            long timeDelay = timeEnd - timeStart;
            String desc = "";
            // A null result is still logged and reported, with the text "result = null".
            if (mieResult == null) {
                desc = "mieliteInterface = initMIEService, result = null, timeDelay = " + timeDelay + ", serviceType = " + serviceName;
            } else {
                desc = "mieliteInterface = initMIEService, resultCode = " + mieResult.getResultCode() + ", timeDelay = " + timeDelay + ", des = " + mieResult.getResultDes() + ", serviceType = " + serviceName;
            }
            LogC.i(this.TAG, desc, false);
            // The prefix is joined with no separator, so the report reads
            // "mielitesdkmieliteInterface = initMIEService, ...".
            DynamicReportUtils.reportDynamicData(MieLiteConstants.MODULE_NAME + desc);
            result = mieResult;
        }
        return result;
    }

    public synchronized MIEResult recommendation(JSONObject req) {
        MIEResult result;
        if (this.mieliteInterface == null) {
            LogC.i(this.TAG, "recommendation, mieliteInterface is null, return null", false);
            result = null;
        } else {
            long timeStart = System.currentTimeMillis();
            MIEResult mieResult = this.mieliteInterface.recommendation(req);
            // Despite its name, timeEnd holds the elapsed duration, not an end timestamp.
            long timeEnd = System.currentTimeMillis() - timeStart;
            String desc = "";
            if (mieResult == null) {
                desc = "mieliteInterface = recommendation, result = null, timeDelay = " + timeEnd;
            } else {
                // Unlike initMIEService, this description also includes the full response.
                desc = "mieliteInterface = recommendation, resultCode = " + mieResult.getResultCode() + ", timeDelay = " + timeEnd + ", des = " + mieResult.getResultDes() + ", response = " + mieResult.getResponse();
            }
            LogC.i(this.TAG, desc, false);
            DynamicReportUtils.reportDynamicData(MieLiteConstants.MODULE_NAME + desc);
            result = mieResult;
        }
        return result;
    }

    /**
     * Not synchronized, so it can run alongside a locked initMIEService or recommendation call; it
     * passes mContext directly rather than the application context.
     */
    public void onEvent(String serviceType, int evnetId, JSONObject eventData) {
        if (this.mieliteInterface == null) {
            LogC.i(this.TAG, "onEvent, mieliteInterface is null, return null", false);
            return;
        }
        long timeStart = System.currentTimeMillis();
        this.mieliteInterface.onEvent(this.mContext, serviceType, evnetId, eventData);
        String desc = "mieliteInterface = onEvent, eventId = " + evnetId + ", timeDelay = " + (System.currentTimeMillis() - timeStart);
        LogC.i(this.TAG, desc, false);
        DynamicReportUtils.reportDynamicData(MieLiteConstants.MODULE_NAME + desc);
    }

    /**
     * Releases a single named service type; the description records which type was released.
     */
    public void releaseMIEService(String serviceType) {
        if (this.mieliteInterface == null) {
            LogC.i(this.TAG, "releaseMIEService, mieliteInterface is null, return null", false);
            return;
        }
        long timeStart = System.currentTimeMillis();
        this.mieliteInterface.releaseMIEService(serviceType);
        String desc = "mieliteInterface = releaseMIEService, serviceType = " + serviceType + ", timeDelay = " + (System.currentTimeMillis() - timeStart);
        LogC.i(this.TAG, desc, false);
        DynamicReportUtils.reportDynamicData(MieLiteConstants.MODULE_NAME + desc);
    }

    /**
     * The no-argument overload is labelled releaseMIEService2 in logs and reports, which keeps it
     * apart from the single-service release.
     */
    public void releaseMIEService() {
        if (this.mieliteInterface == null) {
            LogC.i(this.TAG, "releaseMIEService2, mieliteInterface is null, return null", false);
            return;
        }
        long timeStart = System.currentTimeMillis();
        this.mieliteInterface.releaseMIEService();
        String desc = "mieliteInterface = releaseMIEService2, timeDelay = " + (System.currentTimeMillis() - timeStart);
        LogC.i(this.TAG, desc, false);
        DynamicReportUtils.reportDynamicData(MieLiteConstants.MODULE_NAME + desc);
    }

    public void destroyUserData() {
        if (this.mieliteInterface == null) {
            LogC.i(this.TAG, "destroyUserData, mieliteInterface is null, return null", false);
            return;
        }
        long timeStart = System.currentTimeMillis();
        this.mieliteInterface.releaseMIEService();
        String desc = "mieliteInterface = destroyUserData, timeDelay = " + (System.currentTimeMillis() - timeStart);
        LogC.i(this.TAG, desc, false);
        DynamicReportUtils.reportDynamicData(MieLiteConstants.MODULE_NAME + desc);
    }
}
