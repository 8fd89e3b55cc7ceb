/*
 * Answers a loan page request with account, device and channel details, serialised with Gson from
 * a LoansUserInfo. execute logs in to the account, and both login success and login failure lead
 * into collectAccountInfo. That method fills identifiers, token, locale and device data, plus
 * fragment data when a PetalLoanFragment tagged "thirdFragment" is present. Phone, avatar and
 * nickname come straight from the account when the security phone is known. When the security
 * phone is "-1", they come from a per-user H5DataManager cache and/or a getAccountMoreInfo call,
 * whose result is saved back to that cache. LoansTaskUtils' account-info state tracks the path:
 * "-1" at construction, "2" while fetching, "0" once phone data is sent, "1" when the fetch fails
 * with nothing cached.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.util.StatusBarUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.base.module.webview.util.H5DataManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.AccountPhoneHeadCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.bean.LoansUserInfo;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.ui.fragment.PetalLoanFragment;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;

public class LoansInfoTask extends LoansBaseTask {

    /**
     * Event id shared by every reportLogImmediately call in this task.
     */
    public static final String ACCOUNT_INFO_EVENT_ID = "petal_loan_account_info";

    public static final String TAG = "LoansInfoTask";

    public WebView webView;


    public LoansInfoTask(PetalLoansJsCallBack back, Activity activity,
                         WebView webView) {
        super(back, activity);
        this.webView = webView;
        // Each new task resets the shared account-info state before any data is gathered.
        LoansTaskUtils.setAccountInfoState("-1");

    }

    /**
     * Nothing to do here; all work starts in execute through the login callback.
     */
    @Override
    public void runAction() {

    }

    @Override
    public void execute(String action) {
        if (!checkParams(action)) {
            return;
        }
        LogC.infoWithFlag(TAG, "loginHWAccount start", false);
        // Both login outcomes only record a different process step and then reply with whatever
        // account data is available, so a failed login still produces a reply.
        AccountManager.getInstance().loginHWAccountWithFlag(context, new AccountLoginCallback() {
            @Override
            public void onLoginError(int i) {
                WalletProcessAnalysisUtil.recordProcessStep("Wallet_114",
                        "get_wallet_info_login_fail", false);
                collectAccountInfo();
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                WalletProcessAnalysisUtil.recordProcessStep("Wallet_114",
                        "get_wallet_info_login_success", false);
                collectAccountInfo();
            }
        }, true);
    }

    public final void collectAccountInfo() {
        final LoansUserInfo loansUserInfo = new LoansUserInfo();
        loansUserInfo.setUserId(AccountManager.getInstance().getCurrentUserId(context));
        loansUserInfo.setAccountType(AccountManager.getInstance().getAccountInfo2().getAccountType());
        loansUserInfo.setCountryCode(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode());
        loansUserInfo.setDeviceId(AccountManager.getInstance().getDeviceId(context));
        loansUserInfo.setDeviceType(AccountManager.getInstance().getAccountInfo2().getDeviceType());
        loansUserInfo.setLanguageCode(AccountManager.getInstance().getAccountInfo2().getLanguageCode());
        loansUserInfo.setServiceToken(AccountManager.getInstance().getAccountInfo2().getServiceToken());
        loansUserInfo.setSiteId(AccountManager.getInstance().getAccountInfo2().getSiteId());

        Activity activity = activityRef.get();
        if (activity != null) {
            // The channel, activity-code, extend and other-data fields are only set when the
            // activity is a FragmentActivity holding a PetalLoanFragment under the tag
            // "thirdFragment". Otherwise they stay unset in the JSON.
            if (activity instanceof FragmentActivity) {
                Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(
                        "thirdFragment");
                if (fragment != null && fragment instanceof PetalLoanFragment) {
                    PetalLoanFragment dialogFragment = (PetalLoanFragment) fragment;
                    // 活动码
                    loansUserInfo.setActivityCode(dialogFragment.getActivityCode());
                    loansUserInfo.setMainChannel(dialogFragment.getMainChannel());
                    loansUserInfo.setSubChannel(dialogFragment.getSubChannel());
                    loansUserInfo.setExtend(dialogFragment.getExtend());
                    loansUserInfo.setOtherData(dialogFragment.getLoanParams());
                }
            }

            // Client version, package name and status-bar height are sent as strings, and are
            // skipped entirely when the activity reference has been cleared.
            loansUserInfo.setClientVersion(PackageUtil.getAppVersionCode(activity) + "");
            loansUserInfo.setPackageName(context.getPackageName());
            loansUserInfo.setStatusBarHeight(StatusBarUtil.getStatusBarHeight(activity) + "");
        }

        loansUserInfo.setTerminalType(Build.MODEL);
        loansUserInfo.setCurrentCity(WalletHmsLocationManager.getInstance().getSubAdminArea2());
        loansUserInfo.setAccountName(AccountManager.getInstance().getAccountInfo2().getAccountName());
        // A security phone of "-1" is treated as "not loaded yet", which triggers the cache read
        // and the extra account fetch.
        if (TextUtils.equals(AccountManager.getInstance().getAccountInfo2().getSecurityPhone(), "-1")) {
            BaseHianalyticsUtil.reportLogImmediately(ACCOUNT_INFO_EVENT_ID, "getAccountInfo_getAccountMoreInfo");
            LoansTaskUtils.setAccountInfoState("2");
            // The cache is read first. On a hit the reply is already sent here, and the fetch
            // below only refreshes the cache. Example: on a cache hit, onPhoneHeadSuccess skips
            // the reply and only saves, and onPhoneHeadError does nothing, so the page gets
            // exactly one reply.
            final boolean hasLocalInfo = fillFromLocalCache(loansUserInfo);
            AccountManager.getInstance().getAccountMoreInfo(context, new AccountPhoneHeadCallback() {
                @Override
                public void onPhoneHeadSuccess(String securityPhone, String headUrl) {
                    BaseHianalyticsUtil.reportLogImmediately(ACCOUNT_INFO_EVENT_ID, "getAccountInfo_getAccountMoreInfo onPhoneHeadSuccess");
                    LogC.infoWithFlag(TAG, "onPhoneHeadSuccess ", false);
                    if (!hasLocalInfo) {
                        LoansTaskUtils.setAccountInfoState("0");
                        loansUserInfo.setSecurityPhone(securityPhone);
                        loansUserInfo.setHeadUrl(headUrl);
                        loansUserInfo.setNickName(AccountManager.getInstance().getAccountInfo2().getNickName());
                        sendInfoJson(loansUserInfo);
                    }
                    // The cache is saved whether or not cached data was used, so the next request
                    // sees the latest phone and avatar.
                    saveLocalLoanInfo(securityPhone, headUrl);
                }

                @Override
                public void onPhoneHeadError(int errorCode) {
                    BaseHianalyticsUtil.reportLogImmediately(ACCOUNT_INFO_EVENT_ID, "getAccountInfo_getAccountMoreInfo onPhoneHeadError");
                    LogC.infoWithFlag(TAG, "onPhoneHeadError errorCode is " + errorCode, false);
                    if (!hasLocalInfo) {
                        LoansTaskUtils.setAccountInfoState("1");
                        // With no cache and a failed fetch, the reply goes out without phone,
                        // avatar or nickname, and the state is set to "1".
                        sendInfoJson(loansUserInfo);
                    }
                }
            });

        } else {
            BaseHianalyticsUtil.reportLogImmediately(ACCOUNT_INFO_EVENT_ID, "has phone and head");
            // The account already holds the phone, so phone, avatar and nickname are copied
            // directly and the state is "0".
            LoansTaskUtils.setAccountInfoState("0");
            loansUserInfo.setSecurityPhone(AccountManager.getInstance().getAccountInfo2().getSecurityPhone());
            loansUserInfo.setHeadUrl(AccountManager.getInstance().getAccountInfo2().getHeadUrl());
            loansUserInfo.setNickName(AccountManager.getInstance().getAccountInfo2().getNickName());
            sendInfoJson(loansUserInfo);
        }
    }

    /**
     * Reads the JSON stored under the current user id and key "petalloan_walletInfo" and copies
     * phone, avatar and nickname into the given object. It then sets the state to "0" and sends
     * the reply itself. It returns true only in that case. An empty value, a null parse result or
     * a JsonSyntaxException returns false and sends nothing.
     */
    public final boolean fillFromLocalCache(LoansUserInfo loansUserInfo) {
        final H5DataManager dataManager = H5DataManager.getInstance(BaseCommonContext.getContext());
        String localData = dataManager.getData(AccountManager.getInstance().getUserId2(), "petalloan_walletInfo");
        if (!TextUtils.isEmpty(localData)) {
            try {
                final Gson gson = new Gson();
                LoansUserInfo localloansUserInfo = gson.fromJson(localData, LoansUserInfo.class);
                if (localloansUserInfo != null) {
                    BaseHianalyticsUtil.reportLogImmediately(ACCOUNT_INFO_EVENT_ID, "getAccountInfo_getAccountMoreInfo from localData success");
                    LogC.infoWithFlag(TAG, "getLocalLoanInfo success ", false);
                    loansUserInfo.setSecurityPhone(localloansUserInfo.getSecurityPhone());
                    loansUserInfo.setHeadUrl(localloansUserInfo.getHeadUrl());
                    loansUserInfo.setNickName(localloansUserInfo.getNickName());
                    LoansTaskUtils.setAccountInfoState("0");
                    sendInfoJson(loansUserInfo);
                    return true;
                }
                LogC.errorWithFlagRaw(TAG, "getLocalLoanInfo fail local is null", false);
            } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "getLocalLoanInfo JsonSyntaxException", false);
            }
        }
        return false;
    }

    /**
     * When Gson throws, the reply still goes out, carrying an empty string instead of JSON.
     */
    public final void sendInfoJson(LoansUserInfo loansUserInfo) {
        String jsonInfo = "";
        try {
            final Gson gson = new Gson();
            jsonInfo = gson.toJson(loansUserInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "beanToJson Exception", false);
        }
        replySuccess(jsonInfo);
    }

    /**
     * Stores only phone, avatar and nickname, the three fields fillFromLocalCache restores, under
     * the same user id and key. When serialisation throws, an empty string is stored, which
     * fillFromLocalCache treats as no cache.
     */
    public final void saveLocalLoanInfo(String securityPhone, String headUrl) {
        LoansUserInfo loanInfohastySave = new LoansUserInfo();
        loanInfohastySave.setSecurityPhone(securityPhone);
        loanInfohastySave.setHeadUrl(headUrl);
        loanInfohastySave.setNickName(AccountManager.getInstance().getAccountInfo2().getNickName());
        String jsonInfo = "";
        try {
            final Gson gson = new Gson();
            jsonInfo = gson.toJson(loanInfohastySave);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "saveLoanInfo Exception", false);
        }
        final H5DataManager dataManager = H5DataManager.getInstance(BaseCommonContext.getContext());
        dataManager.saveData(AccountManager.getInstance().getUserId2(), "petalloan_walletInfo", jsonInfo);

    }
}
