/*
 * Gates wallet pass API calls on the wallet license and account login, and adds helpers for the
 * calling package, JSON list output and query request parsing. Each check method uses one
 * WalletPassApiResponse per call. ensureLicenseAccepted and ensureWalletLogin write "0", "93008"
 * or "93007" and a message into it, and their return values tell the caller whether to stop. When
 * prompting is allowed, both open a wallet activity with FLAG_ACTIVITY_NEW_TASK and then poll by
 * sleeping on the calling thread. The license wait lasts up to about 10 s and the login wait up to
 * about 32 s.
 */
package com.huawei.wallet.hmspass.util;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.hmspass.service.QueryPassRequest;
import com.huawei.wallet.hmspass.service.WalletPassApiResponse;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for HMS pass license, login and request checks
 *
 */
public class HMSUtil {

	/**
	 * checkBusiness passes this value along, and it ends up as the jump_from extra on the login
	 * screen intent.
	 */
	public static final String defaultType = "type_default";

	public static final String logTag = "HMSUtil";

	public static final String agreeAcceptKey = "isAgreeAccept";

	/**
	 * This is the extra key for the caller's jump-from value. Parameters named jumpFrom shadow
	 * this field, which is why ensureWalletLogin writes HMSUtil.jumpFrom at the put.
	 */
	public static final String jumpFrom = "jump_from";

	public static final String jumpDigikey = "jump_digikey";

	/**
	 * True only when both the storage permission (which HMSPassService asks for first) and the
	 * READ_PHONE_STATE check pass.
	 */
	public static boolean hasPhoneStatePermission(Context context) {
        boolean flag = false;
        if (WalletPermissionsUtil.hasStoragePermission() && BaseLibUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            flag = true;
        }
        return flag;
    }

    /**
     * Prompting is always enabled on this path, and the login screen is tagged with defaultType.
     */
    public static WalletPassApiResponse checkBusiness(Context context, boolean isAgreed) {
        LogC.m(logTag, "checkBusinish enter 1", false);
        return checkBusinessWithType(context, isAgreed, defaultType);
    }

    /**
     * Behaves as checkBusiness but with a caller-chosen jump-from value, again with prompting
     * enabled.
     */
    public static WalletPassApiResponse checkBusinessWithType(Context context, boolean isAgreed, String jumpFrom) {
        return checkBusinessInternal(context, isAgreed, true, jumpFrom);
    }

    /**
     * With isAccept false nothing is opened and the call fails at once with 93008 or 93007. With
     * isAgreed true the login check is skipped and "0" is returned once the license is in place.
     */
    public static WalletPassApiResponse checkBusinessInternal(Context context, boolean isAgreed, boolean isAccept,
            String jumpFrom) {
        LogC.m(logTag, "checkBusinish enter 2", false);
        WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
        WalletPassApiResponse response = ensureLicenseAccepted(context, isAccept, walletPassApiResponse);
        // Non-null means the license was missing. The response goes back as filled, either 93008
        // or "0" if acceptance was seen during the wait.
        if (response != null) {
            return response;
        }
        if (isAgreed) {
            walletPassApiResponse.setResultCode("0");
            return walletPassApiResponse;
        } else {
            // ensureWalletLogin returns false only when the user is already logged in, and it
            // leaves the response untouched, so "0" is set here. When it returns true it has
            // already written the code.
            if (!ensureWalletLogin(context, walletPassApiResponse, isAccept, jumpFrom)) {
                walletPassApiResponse.setResultCode("0");
            }
        }
        return walletPassApiResponse;
    }

    /**
     * The license is checked only when isNeedLicense is set and login only when isNeedLogin is
     * set, each opening its wallet screen and waiting as checkBusiness does. Unlike
     * checkBusinessInternal, a license accepted while waiting still goes on to the login check.
     */
    public static WalletPassApiResponse checkLoginAndLicense(Context context, boolean isNeedLogin,
            boolean isNeedLicense, String jumpFrom) {
        WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
        if (isNeedLicense) {
            WalletPassApiResponse response = ensureLicenseAccepted(context, true, walletPassApiResponse);
            // A non-null response with "0" means the license was accepted during the wait, so the
            // same response object goes on to the login check.
            if (response != null && !TextUtils.equals("0", response.getResultCode())) {
                return response;
            }
        }
        // True means the login wait already wrote "0" or "93007". An existing login, or
        // isNeedLogin false, falls through to "0".
        if (isNeedLogin && ensureWalletLogin(context, walletPassApiResponse, true, jumpFrom)) {
            return walletPassApiResponse;
        }
        walletPassApiResponse.setResultCode("0");
        return walletPassApiResponse;
    }

    /**
     * Returns true when it has written the outcome into the response, and false, touching nothing,
     * when the account is already logged in.
     */
    public static boolean ensureWalletLogin(Context context, WalletPassApiResponse walletPassApiResponse,
            boolean isAccept, String jumpFrom) {
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        if (!isLogin && !isAccept) {
            walletPassApiResponse.setResultCode("93007");
            walletPassApiResponse.setMessage("You has not login wallet app");
            return true;
        } else if (!isLogin) {
            LogC.m(logTag, "checkBusinish not Login", false);
            Intent intent = new SafeIntent(new Intent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.IntroductionActivity");

            intent.putExtra(HMSUtil.jumpFrom, jumpFrom);
            SafeStartActivityUtil.startActivity(context, intent);
            // Polls 40 times, 800 ms apart, which is about 32 s before 93007 is written. An
            // interrupt is only logged, and the next poll follows.
            for (int i = 0; i < 40; i++) {
                isLogin = AccountManager.getInstance().isAccountLogin(context);
                if (isLogin) {
                    walletPassApiResponse.setResultCode("0");
                    return true;
                }
                LogC.j(logTag, "checkBusinish isLogin = " + isLogin, false);
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    LogC.j(logTag, "isLogin InterruptedException ", false);
                }
            }
            walletPassApiResponse.setResultCode("93007");
            walletPassApiResponse.setMessage("You has not login wallet app");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the license is already accepted. Otherwise it returns the passed-in
     * response, holding 93008 or "0", so callers must read the code and not just test for null.
     */
    public static WalletPassApiResponse ensureLicenseAccepted(Context context, boolean isAccept,
            WalletPassApiResponse walletPassApiResponse) {
        if (!isLicenseAccepted(context)) {
            if (!isAccept) {
                walletPassApiResponse.setResultCode("93008");
                walletPassApiResponse.setMessage("You has not agree wallet license");
                return walletPassApiResponse;
            }
            LogC.m(logTag, "checkBusinish not AcceptAgreementForLicense", false);
            Intent intent = new SafeIntent(new Intent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.LicenseActivity");
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_third_invoke", true);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivity(context, intent);
            // Polls 10 times, 1000 ms apart, about 10 s in total. Interrupts are logged and
            // polling carries on.
            for (int i = 0; i < 10; i++) {
                boolean isAcceptAgreementForLicense = isLicenseAccepted(context);
                if (isAcceptAgreementForLicense) {
                    hasPhoneStatePermission(context);
                    walletPassApiResponse.setResultCode("0");
                    return walletPassApiResponse;
                }
                LogC.j(logTag, "checkBusinish isAccept = " + isAcceptAgreementForLicense, false);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogC.j(logTag, "isAccept InterruptedException ", false);
                }
            }
            WalletActivityManager.finishAllActivities();
            walletPassApiResponse.setResultCode("93008");
            walletPassApiResponse.setMessage("You has not agree Huawei license");
            return walletPassApiResponse;
        }
        return null;
    }

    /**
     * Prompts for the license like checkBusiness but never waits for login. When logged out it
     * calls AccountManager.U0 with a callback that only logs, and returns 93007 straight away
     * whatever that callback later reports.
     */
    public static WalletPassApiResponse checkLogin(Context context) {
        LogC.m(logTag, "checkLogin enter", false);
        WalletPassApiResponse walletPassApiResponse = new WalletPassApiResponse();
        WalletPassApiResponse response = ensureLicenseAccepted(context, true, walletPassApiResponse);
        if (response != null) {
            return response;
        }
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        if (!isLogin) {
            LogC.m(logTag, "checkBusinish not Login", false);
            AccountManager.getInstance().U0(context, false, new AccountLoginCallback() {
                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.k(logTag, "onLoginSuccess: success");
                }

                @Override
                public void onLoginError(int i) {
                    LogC.k(logTag, "onLoginError: fail");
                }
            });
            walletPassApiResponse.setResultCode("93007");
            walletPassApiResponse.setMessage("You has not login wallet app");
            return walletPassApiResponse;
        } else {
            LogC.m(logTag, "checkLogin end", false);
            walletPassApiResponse.setResultCode("0");
            return walletPassApiResponse;
        }
    }

    /**
     * Looks up packages for Binder.getCallingUid(), so token is only null-checked. With a shared
     * uid only the first package is returned. An empty string comes back for a null argument or a
     * uid with no packages.
     */
    public static String getCallingPackageName(Context context, Binder token, String logH) {
        if (context == null || token == null) {
            return "";
        }
        String[] packageName = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        if (packageName == null || packageName.length == 0) {
            LogC.e(logTag, logH + " getCallingPkgName is empty");
            return "";
        }
        LogC.k(logTag, logH + " getCallingPkgName is " + packageName[0]);
        return packageName[0];
    }

    /**
     * The context argument is not used. The result is LicenseCommonUtil.o(), the same value
     * PassSDKHiAnalyticsUtil.isAgreementAccepted reads.
     */
    public static boolean isLicenseAccepted(Context context) {
        return LicenseCommonUtil.o();
    }

	/**
	 * Gson writes the list as a JSON array, so the strings a and b become ["a","b"]. A null list
	 * gives "null", and a thrown exception gives an empty string.
	 */
	public static String listToJsonString(List<String> list) {
        String strResult = "";
        try {
            Gson gson = new Gson();
            strResult = gson.toJson(list);
        } catch (Exception e) {
            LogC.j("HMSUtil", "listString2JsonString has meet some exception", false);
        }
        return strResult;
    }

    /**
     * Returns null only for null or empty input. Otherwise a QueryPassRequest is always returned,
     * with no fields set if StringUtil.isEmpty(contentBean, true) is true or "requestBody" is absent.
     * "requestBody" is parsed a second time, so it may be a JSON string or a nested object.
     */
    public static QueryPassRequest parseQueryPassRequest(String contentBean) {
        if (TextUtils.isEmpty(contentBean)) {
            return null;
        }
        QueryPassRequest passRequest = new QueryPassRequest();
        if (!StringUtil.isEmpty(contentBean, true)) {
            try {
                JSONObject contentBeanJson = new JSONObject(contentBean);
                if (contentBeanJson.has("requestBody")) {
                    String requestBody = contentBeanJson.getString("requestBody");
                    JSONObject requestBodyJsonObject = new JSONObject(requestBody);
                    if (requestBodyJsonObject.has("passTypeIdentifier")) {
                        // Maps passTypeIdentifier to passId, serialNumber to cardId and queryType
                        // to productId. For example, requestBody {"serialNumber":"123"} yields
                        // cardId 123 with the other two fields unset.
                        passRequest.setPassId(requestBodyJsonObject.getString("passTypeIdentifier"));
                    }
                    if (requestBodyJsonObject.has("serialNumber")) {
                        passRequest.setCardId(requestBodyJsonObject.getString("serialNumber"));
                    }
                    if (requestBodyJsonObject.has("queryType")) {
                        passRequest.setProductId(requestBodyJsonObject.getString("queryType"));
                    }
                }
            } catch (JSONException e) {
                LogC.j(logTag, "JSONException error while parsing", false);
            }
        }
        return passRequest;
    }
}
