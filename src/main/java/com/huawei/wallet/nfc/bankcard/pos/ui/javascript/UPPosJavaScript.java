/*
 * Bridges a WebView page to the UnionPay POS addon. Most @JavascriptInterface methods follow one
 * path: turn the page's JSON argument into a Bundle with MobilePosUtil.jsonToBundle, record a
 * "start" analytics event through reportStart, and forward the call to the matching method on the
 * UPPosAddon singleton. The addon's int goes straight back to the page. The operation's real
 * outcome arrives later through a new CusPosCallBack, which relays progress, success or error to
 * the single MobilePosJsCallBack tied to the WebView. bind and unbind run on the wallet thread
 * pool instead, and the two quick-consume methods raise a shared pbocConsume flag in MobilePosUtil
 * that CusPosCallBack clears when those calls finish.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.util.MobilePosUtil;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.unionpay.pos.UPPosAddon;

import java.lang.ref.WeakReference;

public class UPPosJavaScript
{
    /**
     * Log tag shared with CusPosCallBack, which writes its onSuccess and onError lines under this
     * same tag.
     */
    public static final String TAG = "UPPosJavaScript";
    
    /**
     * Held through a WeakReference, so this bridge does not by itself keep the Activity reachable.
     * get() returns null once the Activity has been collected.
     */
    public WeakReference<Activity> activityRef;
    
    /**
     * Application-level context from BaseCommonContext, not the Activity. Every addon call uses it
     * for UPPosAddon.getInstance, and bind also uses it for the install check and for
     * thirdAppNotify.
     */
    public Context context;
    
    /**
     * Single relay to the page, built once from the WebView in the constructor. Every
     * CusPosCallBack this bridge creates shares it, so all results of all calls travel through
     * this one object.
     */
    public MobilePosJsCallBack mobilePosJsCallBack;
    
    public WebView webView;
    
    /**
     * Passed as the tag argument of every start event in reportStart. It is public and not set by
     * the constructor, so it is null until a caller assigns it, and events sent before then carry
     * null.
     */
    public String eventTag;
    
    /**
     * The relay needs the WebView, so it is built from the parameter here. The passed Activity is
     * only wrapped weakly and is not used as the context.
     */
    public UPPosJavaScript(Activity activity, WebView webView)
    {
        this.activityRef = new WeakReference<>(activity);
        this.context = BaseCommonContext.getContext();
        this.webView = webView;
        this.mobilePosJsCallBack = new MobilePosJsCallBack(webView);
    }
    
    /**
     * Called by CusPosCallBack when an addon call ends in success or error. It only delegates to
     * resetPbocConsume, passing the callback's label.
     */
    public static void onCallFinished(String checkWhitelist)
    {
        resetPbocConsume(checkWhitelist);
    }
    
    /**
     * Clears the shared quick-consume flag only when the label is exactly "qPbocConsume" or
     * "acqInsQpbocComsume", the logLabel values of the two methods that set it. TextUtils.equals
     * is null-safe, so a null label simply fails both tests. For example, a finished
     * "consumeQuery" call leaves the flag true while a qPbocConsume call is still pending.
     */
    public static void resetPbocConsume(String checkWhitelist)
    {
        if (TextUtils.equals("qPbocConsume", checkWhitelist)
            || TextUtils.equals("acqInsQpbocComsume", checkWhitelist))
        {
            MobilePosUtil.getInstance().setPbocConsume(false);
        }
    }
    
    /**
     * Template for most methods below: report start, log, convert jsonParams, call the addon with
     * a new CusPosCallBack labelled with logLabel, then log and return the addon's int. That int
     * is only the immediate return of the addon call. Data for the operation reaches the page
     * later through the callback, under the label "acqInsBankCardConsumeCancel".
     */
    @JavascriptInterface
    public int acqInsBankCardConsumeCancel(String jsonParams)
    {
        // The label serves as the analytics service name, the log text and the apiName the page
        // sees in callbacks, so editing it changes all three together.
        String logLabel = "acqInsBankCardConsumeCancel";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        // Unlike commonCall, nothing here checks the converted Bundle for null. Whatever
        // jsonToBundle returns is passed to the addon as is.
        int returnValue = UPPosAddon.getInstance(context)
            .acqInsBankCardConsumeCancel(MobilePosUtil.jsonToBundle(jsonParams),
                new CusPosCallBack(logLabel, mobilePosJsCallBack));
        // Logs the raw int from the addon. The same closing pair of log and return ends every
        // forwarder in this class.
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int acqInsBankCardReturn(String jsonParams)
    {
        String logLabel = "acqInsBankCardReturn";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .acqInsBankCardReturn(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int acqInsBankQuery(String jsonParams)
    {
        String logLabel = "acqInsBankQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .acqInsBankQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Initialisation for the acqIns* calls goes through the addon like any other call. This bridge
     * records nothing about whether it succeeded, so the order of later acqIns* calls is left to
     * the page and the addon.
     */
    @JavascriptInterface
    public int acqInsInit(String jsonParams)
    {
        String logLabel = "acqInsInit";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .acqInsInit(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Unlike the plain forwarders, this sets the MobilePosUtil quick-consume flag before anything
     * else, so the flag is already true when the addon call starts and while its callback is
     * pending. Only a success or error callback labelled "acqInsQpbocComsume" clears it again.
     * Progress updates leave it set.
     */
    @JavascriptInterface
    public int acqInsQpbocComsume(String jsonParams)
    {
        MobilePosUtil.getInstance().setPbocConsume(true);
        // This spelling must stay identical to the string checked in resetPbocConsume; otherwise
        // the flag would not be cleared when this call finishes.
        String logLabel = "acqInsQpbocComsume";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .acqInsQpbocComsume(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int acqInsSign(String jsonParams)
    {
        String logLabel = "acqInsSign";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .acqInsSign(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Returns nothing to the page directly; the outcome arrives only through mobilePosJsCallBack
     * under the name "bind". The install check, the confirmation request and the addon bind are
     * handed to the wallet thread pool rather than run on the JavaScript bridge thread.
     */
    @JavascriptInterface
    public void bind()
    {
        String logLabel = "bind";
        reportStart(logLabel);
        // The anonymous WalletRunnable captures logLabel, which is effectively final, along with
        // context and mobilePosJsCallBack from the enclosing instance.
        ThreadPoolFactory.execute(10010, TAG, logLabel, new WalletRunnable()
        {
            public void run()
            {
                LogC.info(TAG, logLabel, false);
                // Checks for the UnionPay POS service package first. When it is absent, the page
                // gets an error with an empty code and the text "pos not install", and no bind is
                // attempted.
                if (PackageUtil.isAppInstalled(context, "com.unionpay.mobileposservice"))
                {
                    // The intent names only the target package, with no action. It serves to
                    // identify the POS service app to ActivityUtil.thirdAppNotify.
                    Intent intent = new Intent();
                    intent.setPackage("com.unionpay.mobileposservice");
                    // thirdAppNotify hands a boolean back to the lambda. The api name is fixed to
                    // "bind" here, matching logLabel, so every later bind result reaches the page
                    // under that name.
                    ActivityUtil.thirdAppNotify(context, intent, (confirmed)-> onBindConfirmed("bind", confirmed));
                }
                else
                {
                    LogC.info(TAG, logLabel + " pos not install ", false);
                    mobilePosJsCallBack.reportError(logLabel, "", "pos not install", "");
                }
            }
            
            // Handles the confirmation outcome. True starts the addon connection. False sends the
            // page an error with a null code and the localized text from the
            // "paychange_zero_bond_stauts_canceled" resource, and does not touch the addon.
            public final void onBindConfirmed(String apiName, boolean confirmed)
            {
                if (confirmed)
                {
                    // Either listener event is relayed to the page under apiName and also recorded
                    // in analytics under the "wallet_mobile_pos_001" event.
                    UPPosAddon.getInstance(context).bind(new UPPosAddon.UPPosConnectionListener()
                    {
                        public void onConnected()
                        {
                            LogC.info(TAG, apiName + " onConnected ", false);
                            // On connect, the page gets a success with no data, and analytics
                            // records SUCCESS with no extra parameters.
                            mobilePosJsCallBack.notifySuccess(apiName, null, "");
                            PosHianalyticsUtil.reportEvent("wallet_mobile_pos_001", BankCardReportUtil.EventResult.SUCCESS, null);
                        }
                        
                        public void onDisconnected()
                        {
                            LogC.info(TAG, apiName + " onDisconnected ", false);
                            // On disconnect, a FAIL event carrying an external error code and a
                            // description on ReportParam goes to analytics first. Then the page
                            // gets error code "CA00C1" with a fixed message.
                            ReportParam param = new ReportParam();
                            BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.FAIL;
                            param.setExternalErrCode(13238465);
                            param.setEventResultDesc("unionpay pos service bind failed,disconnected;");
                            PosHianalyticsUtil.reportEvent("wallet_mobile_pos_001", eventResult, param);
                            mobilePosJsCallBack.reportError(apiName, "CA00C1", "银联控件断开连接", "");
                        }
                    });
                }
                else
                {
                    mobilePosJsCallBack.reportError(apiName, null,
                        ResourceUtil.getString("paychange_zero_bond_stauts_canceled"), "");
                }
            }
        });
    }
    
    /**
     * Sends one "pos_event" analytics event with phase "start" for the named service. Every bridge
     * method calls it before its addon call, so the start is recorded even when that call throws.
     */
    public void reportStart(String serviceName)
    {
        PosHianalyticsUtil.reportPosEvent("pos_event", this.eventTag, serviceName, "start");
    }
    
    /**
     * Generic pass-through. The JSON carries an "apiName" string, and the whole Bundle, apiName
     * included, goes to UPPosAddon.commonCall. The callback is labelled "commonCall", with the
     * inner name as commonApiName, so the page can tell generic calls apart. Example:
     * {"apiName":"x"} logs "commonCall : x", and its callbacks carry ("commonCall", "x").
     */
    @JavascriptInterface
    public int commonCall(String jsonParams)
    {
        // Only this method checks the converted Bundle for null. A null Bundle leaves apiName as
        // the empty string, and the null Bundle is still passed to the addon.
        Bundle params = MobilePosUtil.jsonToBundle(jsonParams);
        String apiName = "";
        String logLabel = "commonCall";
        if (params != null)
        {
            // getString yields null when the key is missing. TextUtils.isEmpty treats null and ""
            // alike, so the label stays plain "commonCall", while a null apiName is still handed
            // to the callback as commonApiName.
            apiName = params.getString("apiName");
            if (!TextUtils.isEmpty(apiName))
            {
                logLabel = "commonCall : " + apiName;
            }
        }
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .commonCall(params, new CusPosCallBack("commonCall", apiName, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int consumeQuery(String jsonParams)
    {
        String logLabel = "consumeQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .consumeQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int consumeQueryDaily(String jsonParams)
    {
        String logLabel = "consumeQueryDaily";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .consumeQueryDaily(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int consumeSettleQuery(String jsonParams)
    {
        String logLabel = "consumeSettleQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .consumeSettleQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int deviceUnbind(String jsonParams)
    {
        String logLabel = "deviceUnbind";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .deviceUnbind(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Takes no JSON. The addon receives only the callback, so no Bundle is built and jsonToBundle
     * is not called.
     */
    @JavascriptInterface
    public int getBlueKeyStatus()
    {
        String logLabel = "getBlueKeyStatus";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .getBlueKeyStatus(new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int getDeviceID(String jsonParams)
    {
        String logLabel = "getDeviceID";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .getDeviceID(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int getInfo(String jsonParams)
    {
        String logLabel = "getInfo";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .getInfo(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * imageUpload, imageUpload3 and imgUpload2 each map to the addon method of the identical name.
     * Their labels differ, so the page can tell their results apart.
     */
    @JavascriptInterface
    public int imageUpload(String jsonParams)
    {
        String logLabel = "imageUpload";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .imageUpload(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int imageUpload3(String jsonParams)
    {
        String logLabel = "imageUpload3";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .imageUpload3(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int imgUpload2(String jsonParams)
    {
        String logLabel = "imgUpload2";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .imgUpload2(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * The boolean comes straight from the page's JavaScript argument and is forwarded to
     * initBlueKey unchanged. No Bundle conversion takes place.
     */
    @JavascriptInterface
    public int initBlueKey(boolean b)
    {
        String logLabel = "initBlueKey";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context).initBlueKey(b, new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Overload that sends a converted Bundle. Analytics and logs use "init2" to tell it apart from
     * the no-argument init, but its callback is labelled "init", so the page receives results from
     * both overloads under the same name.
     */
    @JavascriptInterface
    public int init(String jsonParams)
    {
        String logLabel = "init2";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .init(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack("init", mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * No-argument overload. Analytics, logs and callback all use the label "init", and the addon
     * receives only the callback.
     */
    @JavascriptInterface
    public int init()
    {
        String logLabel = "init";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context).init(new CusPosCallBack("init", mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * The merchant* and operator* methods below follow the template. In each, the label equals the
     * addon method name and is the name the page's callbacks carry.
     */
    @JavascriptInterface
    public int merchantBindingSmsReq(String jsonParams)
    {
        String logLabel = "merchantBindingSmsReq";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantBindingSmsReq(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantInfoAdd(String jsonParams)
    {
        String logLabel = "merchantInfoAdd";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantInfoAdd(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantInfoQuery(String jsonParams)
    {
        String logLabel = "merchantInfoQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantInfoQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantInfoReset(String jsonParams)
    {
        String logLabel = "merchantInfoReset";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantInfoReset(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantInfoUpdate(String jsonParams)
    {
        String logLabel = "merchantInfoUpdate";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantInfoUpdate(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantInfoVerify(String jsonParams)
    {
        String logLabel = "merchantInfoVerify";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantInfoVerify(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantRegister(String jsonParams)
    {
        String logLabel = "merchantRegister";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantRegister(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int merchantRegisterSmsReq(String jsonParams)
    {
        String logLabel = "merchantRegisterSmsReq";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .merchantRegisterSmsReq(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int opBinding(String jsonParams)
    {
        String logLabel = "opBinding";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .opBinding(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * No parameters. Like getBlueKeyStatus, it passes only the callback to the addon.
     */
    @JavascriptInterface
    public int openLocation()
    {
        String logLabel = "openLocation";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context).openLocation(new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int operatorAdd(String jsonParams)
    {
        String logLabel = "operatorAdd";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .operatorAdd(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int operatorDelete(String jsonParams)
    {
        String logLabel = "operatorDelete";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .operatorDelete(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int operatorQuery(String jsonParams)
    {
        String logLabel = "operatorQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .operatorQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int ownerBinding(String jsonParams)
    {
        String logLabel = "ownerBinding";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .ownerBinding(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * The second of the two methods that raise the quick-consume flag, set before the start event
     * and the addon call. Its label "qPbocConsume" is the other name resetPbocConsume clears on.
     */
    @JavascriptInterface
    public int qPbocConsume(String jsonParams)
    {
        MobilePosUtil.getInstance().setPbocConsume(true);
        String logLabel = "qPbocConsume";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qPbocConsume(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Cancel, query and return of a quick consume do not set the flag, and their labels do not
     * match resetPbocConsume. Finishing one of them therefore leaves the flag as the consume call
     * left it.
     */
    @JavascriptInterface
    public int qPbocConsumeCancel(String jsonParams)
    {
        String logLabel = "qPbocConsumeCancel";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qPbocConsumeCancel(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qPbocConsumeQuery(String jsonParams)
    {
        String logLabel = "qPbocConsumeQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qPbocConsumeQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qPbocConsumeReturn(String jsonParams)
    {
        String logLabel = "qPbocConsumeReturn";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qPbocConsumeReturn(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qrCodeBuilder(String jsonParams)
    {
        String logLabel = "qrCodeBuilder";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qrCodeBuilder(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qrCodeConsumeQuery(String jsonParams)
    {
        String logLabel = "qrCodeConsumeQuery";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qrCodeConsumeQuery(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qrCodeScan(String jsonParams)
    {
        String logLabel = "qrCodeScan";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qrCodeScan(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qrcodeConsumeCancel(String jsonParams)
    {
        String logLabel = "qrcodeConsumeCancel";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qrcodeConsumeCancel(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int qrcodeConsumeReturn(String jsonParams)
    {
        String logLabel = "qrcodeConsumeReturn";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .qrcodeConsumeReturn(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int sendData(String jsonParams)
    {
        String logLabel = "sendData";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .sendData(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * No parameters. Only the callback goes to the addon's sendLog.
     */
    @JavascriptInterface
    public int sendLog()
    {
        String logLabel = "sendLog";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context).sendLog(new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int signNameUpload(String jsonParams)
    {
        String logLabel = "signNameUpload";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .signNameUpload(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int stockMerReg(String jsonParams)
    {
        String logLabel = "stockMerReg";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .stockMerReg(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * The label keeps the addon's spelling "termPositonActivate", and the page receives its
     * callbacks under that same spelling.
     */
    @JavascriptInterface
    public int termPositonActivate(String jsonParams)
    {
        String logLabel = "termPositonActivate";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .termPositonActivate(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * The uat* methods below are plain forwarders as well. Each label matches the addon method,
     * and none of them touches the quick-consume flag.
     */
    @JavascriptInterface
    public int uatMerBind(String jsonParams)
    {
        String logLabel = "uatMerBind";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatMerBind(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int uatQRConsume(String jsonParams)
    {
        String logLabel = "uatQRConsume";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatQRConsume(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int uatQRGen(String jsonParams)
    {
        String logLabel = "uatQRGen";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatQRGen(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int uatQRLoad(String jsonParams)
    {
        String logLabel = "uatQRLoad";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatQRLoad(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int uatQueryDetail(String jsonParams)
    {
        String logLabel = "uatQueryDetail";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatQueryDetail(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int uatRefund(String jsonParams)
    {
        String logLabel = "uatRefund";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatRefund(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    @JavascriptInterface
    public int uatRegistry(String jsonParams)
    {
        String logLabel = "uatRegistry";
        reportStart(logLabel);
        LogC.info(TAG, logLabel, false);
        int returnValue = UPPosAddon.getInstance(context)
            .uatRegistry(MobilePosUtil.jsonToBundle(jsonParams), new CusPosCallBack(logLabel, mobilePosJsCallBack));
        LogC.info(TAG, logLabel + " result is " + returnValue, false);
        return returnValue;
    }
    
    /**
     * Runs on the thread pool like bind, but has no install check, confirmation step or connection
     * listener. Success is reported to the page as soon as UPPosAddon.unbind() returns.
     */
    @JavascriptInterface
    public void unbind()
    {
        String logLabel = "unbind";
        reportStart(logLabel);
        // Same pool call as bind, so both run off the bridge thread. Nothing here orders a bind
        // against an unbind queued around the same time.
        ThreadPoolFactory.execute(10010, TAG, logLabel, new WalletRunnable()
        {
            public void run()
            {
                LogC.info(TAG, logLabel, false);
                UPPosAddon.getInstance(context).unbind();
                // Success is sent with null data under "unbind" without any check on whether a
                // connection existed.
                mobilePosJsCallBack.notifySuccess(logLabel, null, "");
                LogC.info(TAG, logLabel + " finish ", false);
            }
        });
    }
    
    /**
     * Per-call adapter from the addon's IUPCallback to the page relay. A new instance is created
     * for each addon call and remembers the label to report under. commonApiName is set only by
     * the three-argument constructor that commonCall uses; otherwise it stays null and is passed
     * on as null.
     */
    public static class CusPosCallBack implements UPPosAddon.IUPCallback
    {
        /**
         * Label the page sees in every notification. onCallFinished also checks it to decide
         * whether to clear the quick-consume flag.
         */
        public String apiName;
        
        public MobilePosJsCallBack callBack;
        
        public String commonApiName;
        
        public CusPosCallBack(String apiName, MobilePosJsCallBack callBack)
        {
            this.apiName = apiName;
            this.callBack = callBack;
        }
        
        public CusPosCallBack(String apiName, String commonApiName, MobilePosJsCallBack callBack)
        {
            this.apiName = apiName;
            this.commonApiName = commonApiName;
            this.callBack = callBack;
        }
        
        /**
         * Progress goes straight through with apiName only, never commonApiName. It does not clear
         * the quick-consume flag.
         */
        public void onProgress(String progress)
        {
            this.callBack.notifyProgress(this.apiName, progress);
        }
        
        /**
         * Clears the flag before notifying the page, so by the time the page learns a quick
         * consume has finished, the flag is already false. The Bundle from the addon is passed on
         * unchanged, with an empty message.
         */
        public void onSuccess(Bundle data)
        {
            UPPosJavaScript.onCallFinished(this.apiName);
            LogC.info(UPPosJavaScript.TAG, "onSuccess -- ", false);
            this.callBack.notifySuccessWithMessage(this.apiName, data, "", this.commonApiName);
        }
        
        /**
         * Mirrors onSuccess: the flag is reset first, then the error code and message go to the
         * page with the same labels. Both values are also written to the error log under the
         * bridge's tag.
         */
        public void onError(String errorCode, String errorMsg)
        {
            UPPosJavaScript.onCallFinished(this.apiName);
            LogC.error(UPPosJavaScript.TAG, "onError -- errorCode is " + errorCode + " errorMsg is " + errorMsg, false);
            this.callBack.notifyError(this.apiName, errorCode, errorMsg, "", this.commonApiName);
        }
    }
}
