/*
 * Answers the page's getRequestHeader call with account, device and app details gathered into an
 * HcRequestHeaderRes. The request is parsed only to recover its transaction ID. The reply is built
 * from AccountManager's current account, the bound Activity and system values, then sent with
 * replyToJs. When no account is available, the reply carries return code "4" and no other fields.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcRequestHeaderRes;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsRequest;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.Locale;

public class HcardJsApiAccountSvc extends AbsHcardJsApiSvc {
    public static final String ACCOUNT_TAG = "HcardJsApiAccountSvc";

    public void getRequestHeader(String data) {
        LogHuaweiCard.info(ACCOUNT_TAG, "begin to call getRequestHeader...", false);
        HcardJsRequest request = parseRequest(data, HcardJsRequest.class);
        // Without a parsed request there is no transaction ID, so no reply is sent at all.
        if (request == null) {
            LogHuaweiCard.error(ACCOUNT_TAG, "request is null...", false);
            return;
        }
        HcRequestHeaderRes response = new HcRequestHeaderRes(request.getTransactionId());
        AccountInfo info = AccountManager.getInstance().getAccountInfo2();
        if (info == null) {
            LogHuaweiCard.error(ACCOUNT_TAG, "account info is null...", false);
            response.setReturnCode("4");
            replyToJs(response);
            return;
        }
        // The Activity may be null here. It is passed as is to the login check, the status bar
        // lookup and the package lookups, and only the open device ID below is guarded against
        // null.
        Activity activity = getActivity();
        // Both userid and uid carry the same user ID.
        response.setUserid(info.getUserId());
        response.setUid(info.getUserId());
        response.setAccessToken(info.getAccessToken());
        response.setAppId(PackageUtil.getAppId());
        response.setDeviceId(info.getDeviceId());
        response.setDeviceType(info.getDeviceType());
        response.setFts(DateUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmssSSS"));
        response.setIsLogin(AccountManager.getInstance().isAccountLogin(activity) ? 1 : 0);
        response.setLanguage(Locale.getDefault().getLanguage());
        response.setNickName(info.getUserInfoNickName());
        response.setSrcTranId(Generator.generateTimestampId());
        response.setTerminal(Build.MODEL);
        // Parses the literal "2", so terminalType is always 2.
        response.setTerminalType(Integer.parseInt("2"));
        response.setStatusHeight(SystemBarUtils.getStatusBarHeight(activity));
        // Two clocks are sent: fts as a formatted millisecond stamp and ts in whole seconds. For
        // example, 12345 ms gives ts 12 after the integer division.
        response.setTs(System.currentTimeMillis() / 1000L);
        response.setAppVersion(String.valueOf(PackageUtil.getVersionName(activity)));
        response.setAppVersionCode(String.valueOf(PackageUtil.getVersionCode(activity)));
        response.setVersion("1.0");
        // openDeviceId is left unset when either the Activity or its ContentResolver is null; the
        // reply is still sent.
        if (activity != null) {
            ContentResolver contentResolver = activity.getContentResolver();
            if (contentResolver == null) {
                LogHuaweiCard.error(ACCOUNT_TAG, "Content Resolver is null", false);
            } else {
                String androidID = Settings.System.getString(contentResolver, "android_id");
                response.setOpenDeviceId(androidID);
            }
        } else {
            LogHuaweiCard.error(ACCOUNT_TAG, "Activity is null", false);
        }
        // Site and country code are added only when AccountComonUtil.isChina2() returns true;
        // otherwise those fields stay unset.
        if (AccountComonUtil.isChina2()) {
            response.setStSite(String.valueOf(info.getSiteId()));
            response.setCountryCode(info.getServiceCountryCode());
        }
        LogHuaweiCard.info(ACCOUNT_TAG, "success to call getRequestHeader...", false);
        replyToJs(response);
    }
}
