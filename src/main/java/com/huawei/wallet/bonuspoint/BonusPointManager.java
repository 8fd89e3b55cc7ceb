/*
 * Checks the bonus-point opening state of the signed-in account and hands the result to a
 * callback. queryBonusPoint stops early, with only a return description set, when no account is
 * logged in, the country check fails or no AccountInfo is available. Otherwise it fills a
 * QueryBonusPointRequest from the account and device, builds the endpoint URL and runs a
 * QueryBonusPointTask. The callback receives the task's response in the same call.
 */
package com.huawei.wallet.bonuspoint;

import android.content.Context;

import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.base.module.webview.jsinterface.WalletMyCenterJsInterface;
import com.huawei.wallet.base.module.webview.jsinterface.bean.DeviceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

public class BonusPointManager {
    /**
     * Open-flag values a response may carry; FLAG_UNKNOWN lies outside the range that
     * isOpenFlagValid accepts.
     */
    public static final int FLAG_CLOSED = 0;
    public static final int FLAG_OPEN = 1;
    public static final int FLAG_PENDING = 2;
    public static final int FLAG_UNKNOWN = -1;
    public static final String TAG = BonusPointManager.class.getSimpleName();
    public Context context;

    public BonusPointManager(Context context2) {
        this.context = context2;
    }

    /**
     * A null callback is allowed; the response is then dropped.
     */
    public static void notifyCallback(QueryBonusPointCallBack callback, QueryBonusPointResponse response) {
        if (callback != null) {
            callback.onResult(response);
        }
    }

    /**
     * Accepts only 0, 1 and 2 (closed, open, pending); -1 and any other value is invalid.
     */
    public static boolean isOpenFlagValid(int openFlag) {
        LogC.infoWithFlag(TAG, "isOpenFlagValid openFlag: " + openFlag, false);
        return openFlag == 0 || openFlag == 1 || openFlag == 2;
    }

    /**
     * The three guards run in order, so a logged-out user gets "queryBonusPoint not login" even
     * outside China.
     */
    public void queryBonusPoint(QueryBonusPointCallBack callBack) {
        QueryBonusPointResponse response = new QueryBonusPointResponse();
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            response.setReturnDesc("queryBonusPoint not login");
            notifyCallback(callBack, response);
            return;
        } else if (!LicenseCommonUtil.isChinaCountry(this.context)) {
            response.setReturnDesc("queryBonusPoint not china");
            notifyCallback(callBack, response);
            return;
        } else {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo == null) {
                response.setReturnDesc("queryBonusPoint accountInfo null");
                notifyCallback(callBack, response);
                return;
            }
            QueryBonusPointRequest request = new QueryBonusPointRequest();
            // Passed into the header object that QueryBonusPointTask.prepareRequestStr builds for
            // the request body.
            request.setIsNeedServiceTokenAuth(true);
            String countryCode = accountInfo.getServiceCountryCode();
            String registryCountry = accountInfo.getCountryCode();
            String uid = accountInfo.getUserId();
            String accessToken = accountInfo.getAccessToken();
            request.setVersion("00001");
            request.setPkgName(this.context.getPackageName());
            request.setChannelId("70000000");
            request.setFrom(BonusPointManager.class.getName());
            request.setAppID(WalletSystemProperties.getInstance().getProperty("wallet_app_id", "YOUR_APP_ID"));
            // A new id per call, from a timestamp, identifies this transaction in the request
            // body.
            request.setTransactionID(Generator.generateTimestampId());
            request.setLang(WalletMyCenterJsInterface.getLanguage());
            request.setHomeCountry(countryCode);
            request.setRegistryCountry(registryCountry);
            request.setKidsMode(AccountComonUtil.isChildAccount());
            request.setUID(uid);
            request.setAccessToken(accessToken);
            // Access token and device info must be set before the task is constructed, because its
            // constructor builds the HTTP headers from them.
            request.setDeviceInfo(DeviceInfo.createDeviceInfoForJs(this.context));
            // The URL is the configured address for OPEN_FLAG_PATH plus two query parameters; with
            // address A, version 1.2 and country CN it becomes "A?appVersion=1.2&countryCode=CN".
            // processTask runs before the callback is notified, so its result is what onResult
            // receives.
            notifyCallback(callBack, new QueryBonusPointTask(this.context, AddressNameMgr.getInstance().getAddress(QueryBonusPointTask.OPEN_FLAG_PATH, "mycenter", null, this.context) + "?appVersion=" + PackageUtil.getVersionName(this.context) + "&countryCode=" + countryCode, request).processTask(request));
            return;
        }
    }
}
