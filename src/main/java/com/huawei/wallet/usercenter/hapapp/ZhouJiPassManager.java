/*
 * Adds passes for a partner app through IPassManagerImpl and returns each PassResponseInfo as
 * JSON, logging its return code and reporting it to analytics. addPass and canAddPass use a new
 * manager per call, while addPassBusiness and dealAddPassBusiness share the passManager field,
 * which either one creates on first use. addPassBusiness checks license acceptance, two runtime
 * permissions and account login. If any check fails, it caches passManager, starts a pass activity
 * with the cache id and returns false. dealAddPassBusiness then polls that same passManager until
 * close() yields a non-negative code and sends the JSON back over a hap channel. Both must run on
 * one instance for the reply to come from the cached manager.
 */
package com.huawei.wallet.usercenter.hapapp;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.huawei.fastapp.messagechannel.channel.ChannelMessage;
import com.huawei.fastapp.messagechannel.channel.IHapChannel;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.IPassManagerCache;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;

public class ZhouJiPassManager {
    public static final String HIANALYTICS_EVENT_ID = "ihg_yun_wei_eventid";

    public static final String LOG_TAG = "ZhouJiPassManager";

    /**
     * Set once by the constructor; addPass returns an empty string when it is null.
     */
    public Context context;

    /**
     * Shared by addPassBusiness and dealAddPassBusiness; the instance put in the cache is the one
     * later polled by close().
     */
    public IPassManagerImpl passManager;

    public ZhouJiPassManager(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty string without touching any manager when there is no context or
     * CheckOwnerUtil reports a non-owner mode; otherwise returns the JSON of resumePass called
     * with the fixed argument "APP".
     */
    public String addPass(String appid, String passData) {
        if (this.context == null) {
            LogC.error("ZhouJiPassManager", "addPass mActivity is null", false);
            return "";
        } else if (CheckOwnerUtil.isNotOwner(this.context)) {
            LogC.info("ZhouJiPassManager", "current mode is not owner", false);
            return "";
        } else {
            // A fresh local manager, not the shared field, so this call leaves passManager
            // untouched.
            IPassManagerImpl passManager = new IPassManagerImpl();
            PassResponseInfo info = passManager.resumePass(appid, passData, "APP");
            LogC.info("ZhouJiPassManager", "partner hotel addPass getPassReturnCode = " +
                    info.getPassReturnCode(), false);
            BaseHianalyticsUtil.reportEventInfo("key_report_membership_info", "partner hotel addPass " +
                    "getPassReturnCode = " + info.getPassReturnCode());
            return new Gson().toJson(info);
        }
    }

    /**
     * Unlike addPass, runs with no context or owner check and returns the JSON of suspendPass on a
     * fresh manager; analytics goes to HIANALYTICS_EVENT_ID with the integer 2 rather than the
     * membership key.
     */
    public String canAddPass(String appid, String passData) {
        IPassManagerImpl passManager = new IPassManagerImpl();
        PassResponseInfo info = passManager.suspendPass(appid, passData);
        LogC.info("ZhouJiPassManager", "partner hotel canAddPass getPassReturnCode = " +
                info.getPassReturnCode(), false);
        BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT_ID, 2, "partner hotel canAddPass " +
                "getPassReturnCode = " + info.getPassReturnCode());
        return new Gson().toJson(info);
    }

    /**
     * Returns true only when license, both permissions and login all pass; login is queried up
     * front, so it runs even when a later check fails.
     */
    public boolean addPassBusiness(String appid, String passData) {
        LogC.info("ZhouJiPassManager", "addPassBusinish enter", false);
        // Reused as the combined result of all three checks, not just the license one.
        boolean isAcceptAgreementForLicense = false;
        Context context = this.context;
        boolean isLoggedIn = AccountManager.getInstance().isLoggedIn(context);
        if (isAcceptAgreementForLicense(context) && hasRequiredPermissions() && isLoggedIn) {
            isAcceptAgreementForLicense = true;
        }
        if (isAcceptAgreementForLicense) {
            return true;
        } else {
            LogC.info("ZhouJiPassManager", "addPassBusinish not AcceptAgreementForLicense", false);
            if (this.passManager == null) {
                this.passManager = new IPassManagerImpl();
            }
            // Passed as the cacheId extra so the started activity receives a handle for this exact
            // manager instance.
            int cacheId = IPassManagerCache.addCache(this.passManager);
            Intent it = new Intent();
            it.addFlags(268435456);
            it.putExtra("passData", passData);
            it.putExtra("cacheId", cacheId);
            it.putExtra("appid", appid);
            it.putExtra("app_package_name", "com.ihg.huawei");
            it.setClassName("com.huawei.wallet", "com.huawei.wallet.hmspass.ui." +
                    "PassThirdInvokeActivity");
            // Returns false right after launching, without waiting for the activity.
            this.context.startActivity(it);
            return false;
        }
    }

    /**
     * Blocks the calling thread until the shared passManager's close() gives a non-null info with
     * a non-negative return code, then sends "reply:" plus that JSON under the given code over
     * hapChannel.
     */
    public void dealAddPassBusiness(int replyMsgCode, IHapChannel hapChannel) {
        LogC.info("ZhouJiPassManager", "zhouji hotel dealAddPassBusinish", false);
        PassResponseInfo info = new PassResponseInfo();
        // -1 forces the first poll; a null info from close() keeps the previous code, so the loop
        // exits only on a real non-negative code.
        int closeResult = -1;
        if (this.passManager == null) {
            this.passManager = new IPassManagerImpl();
        }
        // Poll until the pass manager reports a non-negative close result.
        while (closeResult < 0) {
            info = this.passManager.close();
            if (info != null) {
                closeResult = info.getPassReturnCode();
            }
            LogC.info("ZhouJiPassManager", "addPass not addPassBusinish while closeResult = " +
                    closeResult, false);
            try {
                // Sleeps 300 ms after every poll, including the last; an interruption is only
                // logged, so polling resumes. If close() returns codes -1, -1, 0, it sleeps three
                // times (about 900 ms) and replies with the code-0 info.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                LogC.error("ZhouJiPassManager", "addPass occure InterruptedException ", false);
            }
        }
        String result = new Gson().toJson(info);
        ChannelMessage replyMsg = new ChannelMessage();
        replyMsg.setCode(replyMsgCode);
        // The data is the "reply:" prefix followed by the JSON, not bare JSON.
        replyMsg.setData("reply:" + result);
        hapChannel.send(replyMsg);
        BaseHianalyticsUtil.reportEvent(HIANALYTICS_EVENT_ID, 2, "dealAddPassBusinish :" +
                " replyMsg_code = " + replyMsgCode + "result = " + result);
    }

    /**
     * True only if both permissions are held; the second is not checked when the first is missing.
     */
    public final boolean hasRequiredPermissions() {
        return BaseLibUtil.hasPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE")
                && BaseLibUtil.hasPermission(this.context, "android.permission.READ_PHONE_STATE");
    }

    /**
     * Ignores its context argument and returns LicenseCommonUtil.isAcceptAgreement() unchanged,
     * logging the result.
     */
    public final boolean isAcceptAgreementForLicense(Context context) {
        LogC.info("ZhouJiPassManager", "isAcceptAgreementForLicense start", false);
        boolean isSign = LicenseCommonUtil.isAcceptAgreement();
        LogC.info("ZhouJiPassManager", "isAcceptAgreementForLicense start isSign # " +
                "hwWalletNoticeVersion : " + isSign, false);
        if (isSign) {
            LogC.info("ZhouJiPassManager", "isAcceptAgreementForLicense return true", false);
            return true;
        }
        LogC.info("ZhouJiPassManager", "isAcceptAgreementForLicense return false", false);
        return false;
    }
}
