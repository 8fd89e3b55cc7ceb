/*
 * Stops the wallet service for the signed-in account. startStopHwService saves the result view
 * (weakly) and the delete-data choice in static fields, then runs SignAgreementInfoThread on the
 * thread pool. That runnable resolves the agreement service URL through up to three lookups and
 * takes an access token from the current HMS account or from a fresh sign-in. It then sends one
 * request that sets every agreement type's agree flag to needSign, which startStopHwService passes
 * as false. Codes 0 and 1011 lead to prepareClearData; any other code, or a failed sign-in,
 * reports failure to the view and shows a toast, while a null response does nothing.
 */
package com.huawei.wallet.ui.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.agreement.impl.AgreementInfoTask;
import com.huawei.server.agreement.request.AgreementInfoRequest;
import com.huawei.server.agreement.request.SignatureInfo;
import com.huawei.server.agreement.response.AgreementInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.agreement.AgreementManagerConstant;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.ui.setting.walletservice.StopWalletServiceUtil;
import com.huawei.wallet.ui.setting.walletservice.StopWalletServiceView;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.NFCRestoreUtil;
import com.huawei.wallet.util.NfcSwitchUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

public class StopHwServiceTask
{
    public static final String TAG = "StopHwServiceTask";
    
    /**
     * Set by startStopHwService and read on pool and UI threads by notifyStopFailed; being static,
     * each new start replaces the view of the previous one.
     */
    public static WeakReference<StopWalletServiceView> viewRef;
    
    /**
     * Read by prepareClearData to decide whether outer user data is deleted; it keeps its value
     * until the next startStopHwService call.
     */
    public static boolean deleteUserData = false;
    
    public static String getTag()
    {
        return TAG;
    }
    
    public static WeakReference getViewRef()
    {
        return viewRef;
    }
    
    public static void restoreNfcState()
    {
        restoreNfcStatus();
    }
    
    public static boolean isDeleteUserData()
    {
        return deleteUserData;
    }
    
    /**
     * Acts only for the status tested below; any other auto-NFC status leaves NFC as the user set
     * it.
     */
    public static void restoreNfcStatus()
    {
        // 1: NFC was switched on only for the wallet
        if (AutoNfcOpenUtil.getAutoNfcStatus() == 1)
        {
            LogC.info(TAG, "dealNFC, STATES_ONLY_WALLET_ON, restore NFC status.");
            NFCRestoreUtil.restoreNfcStatus();
        }
    }
    
    /**
     * The user confirmed the stop dialog: the account password is asked for first, and the host's
     * onCheckPasswordSuccess then starts the stop task.
     */
    public static void stopHwService(AboutActivity activity, android.widget.Switch switchView)
    {
        activity.checkHuaweiIdPassword(AccountManager.getInstance().getUserId());
    }
    
    /**
     * Both static fields must be assigned before the task is queued, because prepareClearData and
     * notifyStopFailed read them from other threads.
     */
    public static void startStopHwService(Activity activity, StopWalletServiceView view, boolean deleteDataStatus)
    {
        viewRef = new WeakReference<>(view);
        deleteUserData = deleteDataStatus;
        
        SignAgreementInfoThread signAgreementInfoThread = new SignAgreementInfoThread(false, activity);
        
        // Queued on pool type 10010 so that the synchronous URL lookups and sign-in in run() stay
        // off the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "stopHwService", signAgreementInfoThread);
    }
    
    /**
     * Pool task that carries one stop attempt: run() finds the URL and the token,
     * handleSignAgreementInfo sends the request on a second pool task, and the response decides
     * between prepareClearData and notifyStopFailed.
     */
    public static class SignAgreementInfoThread implements WalletRunnable
    {
        /**
         * Sent as the agree flag of every signature in the request.
         */
        public boolean needSign;
        
        public Activity activity;
        
        /**
         * Filled by run() and captured by the sign-in callback, so it holds the URL found before
         * sign-in started.
         */
        public String url;
        
        public SignAgreementInfoThread(boolean flag, Activity activity)
        {
            this.activity = activity;
            this.needSign = flag;
        }
        
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public final void clearAppData(Context context)
        {
            LogC.infoWithFlag(getTag(), "clearAppData", false);
            LoginAccountUtil.clearAppData(context);
        }
        
        /**
         * Uses the account's service country; when that is empty, the country code from
         * FetchAgreementHelper is used instead.
         */
        public final String getServiceCountry()
        {
            String serviceCountrycode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            if (TextUtils.isEmpty(serviceCountrycode))
            {
                LogC.infoWithFlag(getTag(), "getCountry AccountInfo country null", false);
                serviceCountrycode = FetchAgreementHelper.getCountryCode();
            }
            return serviceCountrycode;
        }
        
        /**
         * Keeps an account language that already has a separator, e.g. "zh-CN"; a bare code such
         * as "zh" is rebuilt by buildAgreementName together with the service country, and an empty
         * one is replaced by the locale suffix.
         */
        public final String getLanguageCode5()
        {
            String languageCode = AccountManager.getInstance().getAccountInfo2().getLanguageCode();
            if (TextUtils.isEmpty(languageCode))
            {
                LogC.infoWithFlag(getTag(), "getLanguageCode AccountInfo languagecode null", false);
                languageCode = FetchAgreementHelper.getLocaleSuffix();
            }
            else
            {
                if (!languageCode.contains("-") && !languageCode.contains("_"))
                {
                    LogC.infoWithFlag(getTag(), "getLanguageCode AccountInfo languagecode is error", false);
                    languageCode = FetchAgreementHelper.buildAgreementName(languageCode, getServiceCountry());
                }
            }
            LogC.infoWithFlag(getTag(), "AgreementManager languageCode = " + languageCode, false);
            return languageCode;
        }
        
        public final void handleSignAgreementInfo(final String url, final Activity activity,
                boolean needSign, final String accessToken)
        {
            LogC.infoWithFlag(getTag(), "handleSignAgreementInfo begin", false);
            final AgreementInfoRequest request = new AgreementInfoRequest();
            String countryId = getServiceCountry();
            
            String languageCode = getLanguageCode5();
            
            // One SignatureInfo per agreement type, all sharing the same country, language and
            // agree flag, each preset with return code 999.
            for (int mType : AgreementManagerConstant.AGREEMENT_TYPES)
            {
                SignatureInfo signatureInfo = new SignatureInfo();
                signatureInfo.setType(mType);
                signatureInfo.setServiceCountry(countryId);
                signatureInfo.setIsAgree(needSign);
                signatureInfo.setLanguage(languageCode);
                signatureInfo.setReturnCode(999);
                request.addSignatureInfo(signatureInfo);
            }
            final AgreementInfoTask task = new AgreementInfoTask(activity, url);
            request.setAccessToken(accessToken);
            // processTask runs on its own pool task; a null response ends the attempt without
            // calling the view, so the view gets no result in that case.
            WalletRunnable runnable = new WalletRunnable() {
                @Override
                public void run()
                {
                    AgreementInfoResponse response = task.processTask(request);
                    if (response != null)
                    {
                        LogC.infoWithFlag(getTag(), "SignAgreementInfoResponse errorcode = " + response.getErrorCode(), false);
                        if (response.getErrorCode() == 0 || response.getErrorCode() == 1011)
                        {
                            prepareClearData();
                        }
                        else
                        {
                            notifyStopFailed();
                        }
                    }
                }
            };
            ThreadPoolFactory.executeByType(10010, TAG, "handleSignAgreementInfo", runnable);
        }
        
        /**
         * Runs on a pool thread: it schedules the analytics report, restores NFC, optionally
         * deletes outer user data and stops the service, all before app data is cleared.
         */
        public final void prepareClearData()
        {
            LogC.infoWithFlag(getTag(), "prepareClearData start", false);
            WalletHiAnalytics.scheduleReport();
            restoreNfcState();
            if (isDeleteUserData())
            {
                LogC.infoWithFlag(getTag(), "deleteAppOuterUserData", false);
                StopWalletServiceUtil.deleteAppOuterUserData(false);
            }
            if (activity != null)
            {
                NfcSwitchUtil.stopHwService(activity);
                // The switch report and clearAppData are posted to the UI thread, so they run only
                // after NfcSwitchUtil.stopHwService has returned.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        SwitchReportManager.reportSwitchBi(activity, "stop_service_switch_bi_report_eventid", true);
                        clearAppData(activity);
                    }
                });
            }
        }
        
        /**
         * Posts to the UI thread because it touches the view and shows a toast; with a null
         * activity nothing is reported.
         */
        public final void notifyStopFailed()
        {
            if (activity != null)
            {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        StopWalletServiceView tempView = (StopWalletServiceView) getViewRef().get();
                        if (tempView != null)
                        {
                            tempView.onResult(false);
                        }
                        ToastManager.showToastText(activity,
                                activity.getResources().getString(R.string.mine_about_stop_hw_service_stop_fail));
                    }
                });
            }
        }
        
        @Override
        public void run()
        {
            // URL lookup order: the overseas manager's GRS URL, then a direct GRS query, then,
            // only for China accounts, a local URL keyed by the account's country code.
            url = OverSeasManager.getInstance(activity).getGrsUrlSync("GREMENT");
            if (TextUtils.isEmpty(url))
            {
                LogC.infoWithFlag(getTag(), "stop hw service: getGrsUrlSync is null, and get again", false);
                url = GrsApi.synGetGrsUrl("com.huawei.cloud.agreementservice", "ROOT");
                if (TextUtils.isEmpty(url) && AccountComonUtil.isChina2())
                {
                    LogC.infoWithFlag(getTag(), "stop hw service: synGetGrsUrl is null, and get from local", false);
                    url = OverSeasManager.getInstance(activity).getLocalGrsUrl(
                            AccountManager.getInstance().getAccountInfo2().getCountryCode(), "GREMENT");
                }
            }
            // An empty URL is only logged; the request is still built and sent with it.
            if (TextUtils.isEmpty(url))
            {
                LogC.infoWithFlag(getTag(), "stop hw service: url is null, and stop hw service will be fail.", false);
            }
            // An existing authorized account supplies the token directly; otherwise a sign-in is
            // started and the token comes from its result.
            if (((HmsAccountManager.getInstance(activity)).getAuthHuaweiId() != null))
            {
                LogC.infoWithFlag(getTag(), "stop hw service: getAccount() is not null", false);
                BaseHianalyticsUtil.reportDescriptionWithLog(getTag(), 2, "stop hw service AuthHuaweiId is not null");
                String accessToken = ((HmsAccountManager.getInstance(activity)).getAuthHuaweiId().getAccessToken());
                handleSignAgreementInfo(url, activity, needSign, accessToken);
            }
            else
            {
                LogC.infoWithFlag(getTag(), "stop hw service: getAccount() is null, need to sign again", false);
                BaseHianalyticsUtil.reportDescriptionWithLog(getTag(), 2, "stop hw service AuthHuaweiId is null, signIn again");
                (HmsAccountManager.getInstance(activity)).signIn(new HmsAccountManager.SignInCallback() {
                    @Override
                    public void onResult(SignInResult signInResult)
                    {
                        if (signInResult.isSuccess())
                        {
                            LogC.infoWithFlag(getTag(), "stop hw service: sign in success.", false);
                            BaseHianalyticsUtil.reportDescriptionWithLog(getTag(), 2, "stop hw service AuthHuaweiId is null, signIn again and sign success");
                            String accessToken = ((signInResult.getAuthHuaweiId()).getAccessToken());
                            handleSignAgreementInfo(url, activity, needSign, accessToken);
                        }
                        else
                        {
                            LogC.infoWithFlag(getTag(), "stop hw service: sign again fail, and so stop hwservice fail", false);
                            BaseHianalyticsUtil.reportDescriptionWithLog(getTag(), 2, "stop hw service AuthHuaweiId is null, signIn again and sign fail");
                            notifyStopFailed();
                        }
                    }
                });
            }
        }
    }
}
