/*
 * Keeps the wallet's view of the quick pass (YSF) auth and the petal auth in
 * UserCenterPreferences, and wraps the card-server calls that read or change that state.
 * queryUnionPayAuthInfo and queryUnionPayCardList fetch server state and write changed values into
 * the preference keys declared below. The getters and is* predicates read those keys back, so they
 * reflect the last successful refresh, or their defaults before one. Each server call has an Async
 * form that runs its Sync form on ThreadPoolFactory; all of them except the card list and the push
 * request end in notifyResponseCallback. Agreement lists come from the router's petal pay manager
 * and are filtered against names the user has already read.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.CancelAuthUpAccountRequest;
import com.huawei.nfc.request.GetUnionPayQuickPassOtpRequest;
import com.huawei.nfc.request.QueryAccountRealNameRequest;
import com.huawei.nfc.request.QueryUnionPayQuickPassStateRequest;
import com.huawei.nfc.request.UnionPayQuickPassAuthBaseRequest;
import com.huawei.nfc.request.VerifyUnionPayQuickPassOtpRequest;
import com.huawei.nfc.response.CancelAuthUpAccountResponse;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.nfc.response.QueryUnionPayQuickPassStateResponse;
import com.huawei.nfc.response.VerifyYsfOtpResponse;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.business.financialcommon.api.model.PetalPayUnionAgreement;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UpAccountReportEvent;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 用于管理钱包与银联云闪付的授权逻辑
public class UnionPayQuickPassAuthUtil {
    /**
     * Analytics key for the OTP verification path, used both for its early no-device exit and,
     * through notifyResponseCallback, for a failed response.
     */
    public static final String VERIFY_YSF_OTP_RESULT = "verify_ysf_otp_result";


    public static final String TAG = UnionPayQuickPassAuthUtil.class.getSimpleName();

    public static final String AVAILABLE_CARD_IDS_KEY = "HP_AVAILABLE_10_CARD_IDS";

    // 授权状态
    public static final String AUTH_STATUS_UNKNOWN = "-1";

    /**
     * Preference key for the raw status string from the open info response. getAuthStatus reads it
     * with AUTH_STATUS_UNKNOWN as the default, so before the first successful refresh every status
     * check below compares against "-1" and returns false.
     */
    public static final String AUTH_STATUS_KEY = "SP_KEY_YSF_AUTH_STATUS";

    public static final String AUTH_STATUS_OFF = "0";

    public static final String AUTH_STATUS_ON = "1";

    /**
     * isAddCardPending treats this value like AUTH_STATUS_ON, so add-card checks pass for both "1"
     * and "2", while isYsfAuthorized accepts only "1".
     */
    public static final String AUTH_STATUS_PENDING = "2";

    public static final String AUTH_STATUS_THREE = "3";

    /**
     * Holds the card list's labels as a Gson JSON array, or an empty string when the server sent
     * no label list; getQuickPassLabels reads it back.
     */
    public static final String QUICK_PASS_LABEL_KEY = "SP_KEY_YSF_QUICK_PASS_LABEL";

    /**
     * Number of entries in the card list's span info list, stored as 0 when that list is null or
     * empty.
     */
    public static final String NOT_ADD_CARD_NUM_KEY = "SP_KEY_YSF_NOT_ADD_CARD_NUM";

    /**
     * autoBindSize from the last successful card list, read with a default of 0.
     */
    public static final String AUTO_BIND_SIZE_KEY = "SP_KEY_YSF_AUTO_BIND_SIZE";

    // 授权手机号
    public static final String AUTH_PHONE_KEY = "SP_KEY_YSF_AUTH_PHONE";

    // 托付授权状态
    public static final String PETAL_AUTH_STATUS_KEY = "SP_KEY_YSF_PETAL_AUTH_STATUS";

    /**
     * Values of the string stored under PETAL_AUTH_STATUS_KEY. Only PETAL_STATUS_ON is tested in
     * this class (isUnionPayAuthType), and a never-written petal status reads as
     * AUTH_STATUS_UNKNOWN rather than PETAL_STATUS_OFF.
     */
    public static final String PETAL_STATUS_PENDING = "2";

    public static final String PETAL_STATUS_ON = "1";

    public static final String PETAL_STATUS_OFF = "0";

    // 授权账号是否实名
    public static final String AUTH_REALNAME_FLAG_KEY = "SP_KEY_YSF_AUTH_REALNAME_FLAG";

    // 当前登录账号是否实名
    public static final String ACCOUNT_REALNAME_FLAG_KEY = "SP_KEY_YSF_ACCOUNT_REALNAME_FLAG";

    // 授权账号用户类型
    public static final String AUTH_USER_TYPE_KEY = "SP_KEY_YSF_AUTH_USER_TYPE";

    /**
     * Boolean copied from isOtherDeviceAuthFlag of the open info response;
     * isCloudAuthOnOtherDevice combines it with the cloud user type.
     */
    public static final String OTHER_DEVICE_FLAG_KEY = "SP_KEY_YSF_AUTH_OTHER_DEVICE_FLAG";

    /**
     * Each *_RESULT string is an analytics key passed to BaseHianalyticsUtil.reportLogImmediately
     * and used as a log prefix; each belongs to one request path.
     */
    public static final String GET_CLOUDFLASHPAY_INFO_RESULT = "get_cloudflashpay_info_result";

    public static final String GET_CARD_LIST_RESULT = "get_ysf_card_list_result";

    public static final String QUERY_STATE_RESULT = "query_ysf_state_result";

    public static final String QUERY_ACCOUNT_REALNAME_RESULT = "query_account_realname_result";

    public static final String GET_OTP_RESULT = "get_ysf_otp_result";

    public static final String GET_PETAL_AGREEMENT_RESULT = "get_petal_agreement_result";

    public static final Long TIMEOUT_MS = 5 * 1000L;

    /**
     * Blocking: it calls the open info query on the calling thread, mirrors the answer into
     * preferences and then reports to callback, so run it off the main thread as
     * queryUnionPayAuthInfoAsync does. Only a response with return code 0 touches preferences; a
     * null or failed response leaves every stored value as it was.
     */
    public static void queryUnionPayAuthInfo(CommTwoCallback<Integer, GetCloudFlashPayOpenInfoResponse> callback) {
        GetCloudFlashPayOpenInfoResponse response = null;
        Context context = BaseCommonContext.getContext();

        response = UnionAccountInfoUtil.getCloudFlashPayOpenInfo(context, true, "01");
        if (response != null && response.getReturnCode() == 0) {
            LogC.info(TAG, "getUnionPayQuickPassAuthInfo ysfStatus:" + response.getYsfStatus()
                            + ";petalStatus:" + response.getPetalStatus()
                            + ";realnameFlag:" + response.isRealnameFlag());
            // An empty server status is skipped, so a missing field cannot wipe a known status;
            // otherwise the value is written only when it differs from what getAuthStatus reads
            // back.
            if (!TextUtils.isEmpty(response.getYsfStatus())
                    && !TextUtils.equals(response.getYsfStatus(), UnionPayQuickPassAuthUtil.getAuthStatus())) {
                // 保存授权状态
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
                userCenterPreferences.saveString(AUTH_STATUS_KEY, response.getYsfStatus());
            }
            // Same rule for the petal status: an empty value is skipped and an unchanged one is
            // not rewritten.
            if (!TextUtils.isEmpty(response.getPetalStatus())
                    && !TextUtils.equals(response.getPetalStatus(), UnionPayQuickPassAuthUtil.getPetalAuthStatus())) {
                // 保存授权状态
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
                userCenterPreferences.saveString(PETAL_AUTH_STATUS_KEY, response.getPetalStatus());
            }

            // The stored phone is encrypted, so the comparison goes through getAuthPhone, which
            // decrypts it. Unlike the status fields, an empty or null phone is not skipped and is
            // still written when it differs.
            if (!TextUtils.equals(response.getPhoneNo(), UnionPayQuickPassAuthUtil.getAuthPhone())) {
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
                userCenterPreferences.saveString(AUTH_PHONE_KEY,
                        CommonAegisAESManager.getInstance().encrypt(response.getPhoneNo()));
            }
            // Boolean flags are written only when they differ from the stored value, which reads
            // as false when never written.
            if (UnionPayQuickPassAuthUtil.isAuthRealNameFlag() != response.isRealnameFlag()) {
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
                userCenterPreferences.saveBoolean(AUTH_REALNAME_FLAG_KEY, response.isRealnameFlag());
            }

            if (UnionPayQuickPassAuthUtil.isOtherDeviceAuthFlag() != response.isOtherDeviceAuthFlag()) {
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
                userCenterPreferences.saveBoolean(OTHER_DEVICE_FLAG_KEY, response.isOtherDeviceAuthFlag());
            }

            // The user type is written on every successful response, with an empty string in place
            // of a missing value; with "" stored, isCloudUserType and isNormalUserType both return
            // false, just as with the unset default "-1".
            UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
            userCenterPreferences.saveString(AUTH_USER_TYPE_KEY,
                    TextUtils.isEmpty(response.getUserAuthType()) ? "" : response.getUserAuthType());
        }

        // Runs on success and failure alike, so the callback hears back on every path; a null
        // response reaches it as -99 and null.
        UnionPayQuickPassAuthUtil.notifyResponseCallback(GET_CLOUDFLASHPAY_INFO_RESULT, response, callback);
    }

    /**
     * The callback runs on the pool thread (type 10030), not on the caller's thread.
     */
    public static void queryUnionPayAuthInfoAsync(CommTwoCallback<Integer, GetCloudFlashPayOpenInfoResponse> callback) {
        ThreadPoolFactory.executeByType(10030, TAG, "getUnionPayQuickPassAuthInfoAsync",
                () -> UnionPayQuickPassAuthUtil.getCloudFlashPayAuthInfoSync(callback));
    }

    public static void getCloudFlashPayAuthInfoSync(CommTwoCallback<Integer, GetCloudFlashPayOpenInfoResponse> callback) {
        queryUnionPayAuthInfo(callback);
    }

    /**
     * Blocking fetch of the card list. The request object fills in cplc and deviceId itself; only
     * when both are empty is the server skipped, and the callback then gets -99, an empty string
     * and false.
     */
    public static void queryUnionPayCardList(CommonCallBack commonCallBack) {
        UnionPayQuickPassAuthBaseRequest request = new UnionPayQuickPassAuthBaseRequest();
        if (TextUtils.isEmpty(request.getCplc()) && TextUtils.isEmpty(request.getDeviceId())) {
            LogC.error(TAG, "getUnionPayQuickPassCardList end cplc or device is null");
            BaseHianalyticsUtil.reportLogImmediately(GET_CARD_LIST_RESULT,
                    "getUnionPayQuickPassCardList end cplc or device is null");
            if (commonCallBack != null) {
                commonCallBack.onResult3(-99, "", false);
            }
            return;
        }
        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        GetUnionPayQuickPassCardListResponse response = server.sendCardRequest("get.ysf.card.list", request, GetUnionPayQuickPassCardListResponse.class);
        // Only return code 0 updates preferences. Any other code is logged and reported, but the
        // response is still handed to the callback below with its own code.
        if (response != null && response.getReturnCode() == 0) {
            saveCardListResponse(response);
        } else {
            String errorMsg = "getUnionPayQuickPassCardList response is error. returnCode = " + (response != null
                    ? response.getReturnCode() : -99);
            LogC.error(TAG, errorMsg);
            BaseHianalyticsUtil.reportLogImmediately(GET_CARD_LIST_RESULT, errorMsg);
        }

        // The third argument tells the callback whether a response object arrived: true together
        // with the response, or false with an empty string and -99.
        if (commonCallBack != null) {
            if (response != null) {
                commonCallBack.onResult3(response.getReturnCode(), response, true);
            } else {
                commonCallBack.onResult3(-99, "", false);
            }
        }
    }

    /**
     * Stores three values taken from the response. Example: labels [a, b], autoBindSize 3 and a
     * span list of 2 entries store 3 under AUTO_BIND_SIZE_KEY, 2 under NOT_ADD_CARD_NUM_KEY and
     * the JSON ["a","b"] under QUICK_PASS_LABEL_KEY.
     */
    public static void saveCardListResponse(GetUnionPayQuickPassCardListResponse response) {
        List<String> qpayList = response.getLabels();
        int autoBindSize = response.getAutoBindSize();
        int notAddCardNum = ListUtils.isEmpty(response.getSpanInfoList()) ? 0 : response.getSpanInfoList().size();
        LogC.info(TAG,
                "autoBindSize:" + autoBindSize + ";labelList size:"
                        + (qpayList != null ? qpayList.size() : 0)
                        + ";spanList size:" + notAddCardNum);

        Context context = BaseCommonContext.getContext();
        // The two counts are written only on change, but the label string is rewritten on every
        // call.
        if (UnionPayQuickPassAuthUtil.getAutoBindSize() != autoBindSize) {
            UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
            userCenterPreferences.saveInt(AUTO_BIND_SIZE_KEY, autoBindSize);
        }

        if (notAddCardNum != UnionPayQuickPassAuthUtil.getNotAddCardNum()) {
            UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
            userCenterPreferences.saveInt(NOT_ADD_CARD_NUM_KEY, notAddCardNum);
        }

        // A null label list is stored as an empty string, while an empty list goes through Gson
        // and is stored as [].
        if (qpayList == null) {
            UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
            userCenterPreferences.saveString(QUICK_PASS_LABEL_KEY, "");
        } else {
            UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
            userCenterPreferences.saveString(QUICK_PASS_LABEL_KEY, new Gson().toJson(qpayList));
        }
    }

    /**
     * Reads the encrypted value written by queryUnionPayAuthInfo and decrypts it; getMobileCode,
     * getAuthPhoneNo and getPhoneNumber all return this same value.
     */
    public static String getAuthPhone() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        String phoneNo = userCenterPreferences.getString(AUTH_PHONE_KEY, "");
        return CommonAegisAESManager.getInstance().decrypt(phoneNo);
    }

    /**
     * True only for status "1"; pending "2", "0", "3" and the unknown default "-1" all count as
     * not authorized. isAuthorized, isQuickPassAuthorized, isUnionPayAuthorized, isQuickPassAuthed
     * and isPayAuthed all return this.
     */
    public static boolean isYsfAuthorized() {
        // 是否已授权
        return TextUtils.equals(getAuthStatus(), AUTH_STATUS_ON);
    }

    /**
     * Requires both the stored quick pass status "1" and the stored petal status "1".
     */
    public static boolean isPetalUnionAuthorized() {
        return isYsfAuthorized() && isUnionPayAuthType();
    }

    /**
     * True for status "1" or "2"; false for "0", "3" and the never-written default.
     */
    public static boolean isAddCardPending() {
        String authStatus = getAuthStatus();
        return TextUtils.equals(authStatus, AUTH_STATUS_ON) || TextUtils.equals(authStatus,
                AUTH_STATUS_PENDING);
    }

    /**
     * Auth is on ("1") or the user turned it down ("3"): either way the auth notice is not
     * offered again.
     */
    public static boolean isAuthedOrCanceled() {
        String authStatus = getAuthStatus();
        return TextUtils.equals(authStatus, AUTH_STATUS_ON) || TextUtils.equals(authStatus, AUTH_STATUS_THREE);
    }

    /**
     * A null ErrorInfo is never a match here, unlike isTerminalError, which treats null as
     * terminal.
     */
    public static boolean isRealNameErrorCode(ErrorInfo info) {
        return info != null && TextUtils.equals(info.getErrorCode(), "0119030103");
    }

    /** No answer, or the terminal result code 6 (ErrorInfoUtil.dealTerminalErrorCode): trying again cannot help. */
    public static boolean isTerminalError(ErrorInfo info) {
        return info == null || info.getResultCode() == 6;
    }

    /**
     * Either of two error codes counts as a match, and null never does; isRealNameConflict
     * forwards here.
     */
    public static boolean isRealNameError(ErrorInfo info) {
        return info != null && (TextUtils.equals(info.getErrorCode(), "0119030101")
                || TextUtils.equals(info.getErrorCode(), "4045"));
    }

    public static int getAutoBindSize() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getInt(AUTO_BIND_SIZE_KEY, 0);
    }

    /**
     * Never-written state reads as AUTH_STATUS_UNKNOWN, which no predicate in this class accepts.
     */
    public static String getAuthStatus() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getString(AUTH_STATUS_KEY, AUTH_STATUS_UNKNOWN);
    }

    /**
     * Uses the same "-1" default, so isUnionPayAuthType stays false until a successful refresh
     * stores "1".
     */
    public static String getPetalAuthStatus() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getString(PETAL_AUTH_STATUS_KEY, AUTH_STATUS_UNKNOWN);
    }

    public static boolean isAuthRealNameFlag() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getBoolean(AUTH_REALNAME_FLAG_KEY, false);
    }

    /**
     * queryUnionPayAuthInfo never writes this key; only setAccountRealNameFlag does, so it reads
     * false until that is called.
     */
    public static boolean isAccountRealNameFlag() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getBoolean(ACCOUNT_REALNAME_FLAG_KEY, false);
    }

    public static void setAccountRealNameFlag(boolean realNameFlag) {
        UserCenterPreferences.getInstance(BaseCommonContext.getContext())
                .saveBoolean(ACCOUNT_REALNAME_FLAG_KEY, realNameFlag);
    }

    public static boolean isOtherDeviceAuthFlag() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getBoolean(OTHER_DEVICE_FLAG_KEY, false);
    }

    /**
     * The default "-1" matches neither "1" (cloud) nor "0" (normal), so both type checks are false
     * before the first successful open info query.
     */
    public static String getUserAuthType() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());

        return userCenterPreferences.getString(AUTH_USER_TYPE_KEY, "-1");
    }

    public static boolean isCloudUserType() {
        return TextUtils.equals(getUserAuthType(), "1");
    }

    public static boolean isNormalUserType() {
        return TextUtils.equals(getUserAuthType(), "0");
    }

    /**
     * True only when the last stored user type is "1" and the other-device flag is set;
     * shouldAutoAuthorize builds on it.
     */
    public static boolean isCloudAuthOnOtherDevice() {
        return isCloudUserType() && isOtherDeviceAuthFlag();
    }

    /**
     * Reads back the JSON array written by saveCardListResponse through the preference store's
     * getList.
     */
    public static List<String> getQuickPassLabels() {
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getList(QUICK_PASS_LABEL_KEY);
    }

    public static boolean isUnionPayAuthType() {
        return TextUtils.equals(getPetalAuthStatus(), PETAL_STATUS_ON);
    }

    public static int getNotAddCardNum() {
        UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(BaseCommonContext.getContext());
        return userCenterPreferences.getInt(NOT_ADD_CARD_NUM_KEY, 0);
    }

    /**
     * Exact match on a single error code; null is never a match.
     */
    public static boolean isAuthErrorType4(ErrorInfo info) {
        return info != null && TextUtils.equals(info.getErrorCode(), "0119030104");
    }

    /**
     * Either of two error codes matches; null never does.
     */
    public static boolean isIgnorableAuthError(ErrorInfo info) {
        return info != null && (TextUtils.equals(info.getErrorCode(),
                "0119030102") || TextUtils.equals(info.getErrorCode(), "4050"));
    }

    /**
     * Runs queryAuthStateSync on a pool thread of type 10010; the callback is invoked there.
     * queryAuthStateAsync forwards here.
     */
    public static void queryUnionPayQuickPassStateAsync(String phoneNum,
                                                        CommTwoCallback<Integer,
                                                                QueryUnionPayQuickPassStateResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryAuthState",
                () -> queryAuthStateSync(callback, phoneNum));
    }

    /**
     * Unlike the open info query, this response is not saved to preferences; the caller only
     * receives it through the callback.
     */
    public static void queryAuthStateSync(CommTwoCallback<Integer,
            QueryUnionPayQuickPassStateResponse> callback, String phoneNum) {
        QueryUnionPayQuickPassStateResponse queryResponse = null;
        QueryUnionPayQuickPassStateRequest request = new QueryUnionPayQuickPassStateRequest();
        // The request is sent when either cplc or deviceId is present; only when both are empty
        // does it stop with -99 and a report.
        if (TextUtils.isEmpty(request.getCplc()) && TextUtils.isEmpty(request.getDeviceId())) {
            LogC.error(TAG, "queryUnionPayQuickPassState end cplc or device is null");
            BaseHianalyticsUtil.reportLogImmediately(QUERY_STATE_RESULT,
                    "queryUnionPayQuickPassState end cplc or device is null");
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }
        request.setPhoneNo(phoneNum);

        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        queryResponse = server.sendCardRequest("query.ysf.state", request, QueryUnionPayQuickPassStateResponse.class);

        UnionPayQuickPassAuthUtil.notifyResponseCallback(QUERY_STATE_RESULT, queryResponse, callback);
    }

    /**
     * Runs the real-name check on a pool thread of type 10010 and calls back from there.
     */
    public static void queryAccountRealNameAsync(String realName, String idCardNum,
                                          CommTwoCallback<Integer, CardServerBaseResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryAccountRealName",
                () -> queryAccountRealNameSync(callback, realName, idCardNum));
    }

    /**
     * Nothing is stored locally: the account real-name flag is not set here, so callers that need
     * it stored call setAccountRealNameFlag with the result.
     */
    public static void queryAccountRealNameSync(CommTwoCallback<Integer, CardServerBaseResponse> callback,
                                                 String realName, String idCardNum) {
        QueryAccountRealNameRequest request = new QueryAccountRealNameRequest();
        if (TextUtils.isEmpty(request.getCplc()) && TextUtils.isEmpty(request.getDeviceId())) {
            LogC.error(TAG, "queryAccountRealName end cplc or device is null");
            BaseHianalyticsUtil.reportLogImmediately(QUERY_ACCOUNT_REALNAME_RESULT,
                    "queryAccountRealName end cplc or device is null");
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }
        request.setRealName(realName);
        request.setCtfCode(idCardNum);

        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        CardServerBaseResponse queryResponse = server.sendCardRequest("query.account.realName", request, CardServerBaseResponse.class);
        UnionPayQuickPassAuthUtil.notifyResponseCallback(QUERY_ACCOUNT_REALNAME_RESULT, queryResponse, callback);
    }

    public static void getUnionPayQuickPassOtpAsync(String phoneNum,
                                                    CommTwoCallback<Integer, CardServerBaseResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "getUnionPayQuickPassOtp",
                () -> getUnionPayQuickPassOtpSync(phoneNum, callback));
    }

    /**
     * The phone is checked before the request is built, so an invalid number returns -99 without
     * any log or analytics report, unlike the missing-device exit below.
     */
    public static void getUnionPayQuickPassOtpSync(String phoneNum,
                                                    CommTwoCallback<Integer, CardServerBaseResponse> callback) {
        if (!NfcCommonUtil.isValidPhoneNumber(phoneNum)) {
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }
        CardServerBaseResponse otpResponse = null;
        GetUnionPayQuickPassOtpRequest request = new GetUnionPayQuickPassOtpRequest();

        if (TextUtils.isEmpty(request.getCplc()) && TextUtils.isEmpty(request.getDeviceId())) {
            LogC.error(TAG, "getUnionPayQuickPassOtp end cplc or device is null");
            BaseHianalyticsUtil.reportLogImmediately(GET_OTP_RESULT, "getUnionPayQuickPassOtp end cplc or device is null");
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }
        request.setPhoneNo(phoneNum);

        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        otpResponse = server.sendCardRequest("get.ysf.otp", request, CardServerBaseResponse.class);

        UnionPayQuickPassAuthUtil.notifyResponseCallback(GET_OTP_RESULT, otpResponse, callback);
    }

    /**
     * Runs the OTP verification on a pool thread of type 10010 and calls back from there.
     */
    public static void verifyUnionPayQuickPassOtpAsync(String phoneNum, String otpValue,
                                                CommTwoCallback<Integer, VerifyYsfOtpResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "verifyUnionPayQuickPassOtp",
                () -> verifyUnionPayQuickPassOtpSync(phoneNum, otpValue, callback));
    }

    /**
     * Needs a valid phone and a non-empty OTP; if either fails the callback gets -99 and nothing
     * is logged or sent.
     */
    public static void verifyUnionPayQuickPassOtpSync(String phoneNum, String otpValue,
                                               CommTwoCallback<Integer, VerifyYsfOtpResponse> callback) {
        if (!NfcCommonUtil.isValidPhoneNumber(phoneNum) || TextUtils.isEmpty(otpValue)) {
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }

        VerifyUnionPayQuickPassOtpRequest request = new VerifyUnionPayQuickPassOtpRequest();
        if (TextUtils.isEmpty(request.getCplc()) && TextUtils.isEmpty(request.getDeviceId())) {
            LogC.error(TAG, "verifyUnionPayQuickPassOtp end cplc or device is null");
            BaseHianalyticsUtil.reportLogImmediately(VERIFY_YSF_OTP_RESULT, "verifyUnionPayQuickPassOtp end cplc or device is null");
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }
        request.setPhoneNo(phoneNum);
        request.setOtp(otpValue);

        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        VerifyYsfOtpResponse queryResponse = server.sendCardRequest("verify.ysf.otp", request, VerifyYsfOtpResponse.class);

        UnionPayQuickPassAuthUtil.notifyResponseCallback(VERIFY_YSF_OTP_RESULT, queryResponse, callback);
    }

    /**
     * The Sync form takes its parameters in a different order (token, callback, fromType) than
     * this method does.
     */
    public static void cancelDeviceAuthAsync(String fromType, final String unBindToken,
                                             CommTwoCallback<Integer, CancelAuthUpAccountResponse> callback) {
        ThreadPoolFactory.executeByType(10010, TAG, "cancelDeviceAuth",
                () -> cancelDeviceAuthSync(unBindToken, callback, fromType));
    }

    /**
     * An empty unbind token stops with -99 before any request is built. fromType is only logged
     * and is not put into the request.
     */
    public static void cancelDeviceAuthSync(String unBindToken,
                                             CommTwoCallback<Integer, CancelAuthUpAccountResponse> callback, String fromType) {
        if (TextUtils.isEmpty(unBindToken)) {
            LogC.infoWithFlag(TAG, "cancelDeviceAuth unbindToken is empty.", false);
            if (callback != null) {
                callback.callback(-99, null);
            }
            return;
        }

        LogC.infoWithFlag(TAG, "cancelDeviceAuth fromType = " + fromType, false);
        CancelAuthUpAccountRequest request = new CancelAuthUpAccountRequest();
        request.setIsNeedServiceTokenAuth(true);
        Context context = BaseCommonContext.getContext();
        // Fills the device fields itself: devices that CommonUtil marks unsupported send the
        // secure element's cplc, all others send the device id and device type name.
        if (CommonUtil.isDeviceUnsupported()) {
            request.setCplc(ESEApiFactory.createESEApi(context).getCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        }
        request.setScene("YSF");
        request.setUnbindToken(unBindToken);
        CancelAuthUpAccountResponse queryResponse = new BankCardServer(context).sendCardRequest("cloudflashpay.auth.cancel", request, CancelAuthUpAccountResponse.class);

        // Failures are reported under UpAccountReportEvent.CANCEL_AUTH_EVENT rather than under one
        // of this class's keys.
        UnionPayQuickPassAuthUtil.notifyResponseCallback(UpAccountReportEvent.CANCEL_AUTH_EVENT, queryResponse, callback);
    }

    /**
     * Applies when a cloud-type user is authorized on another device while this device's stored
     * status is not yet "1".
     */
    public static boolean shouldAutoAuthorize(@NonNull UnionPayAuthInfo authInfo) {
        return UnionPayQuickPassAuthUtil.isCloudAuthOnOtherDevice() && UnionPayQuickPassAuthUtil.canAuthorize(
                authInfo) && !UnionPayQuickPassAuthUtil.isYsfAuthorized();
    }

    /**
     * Requires the stored quick pass status "1"; isNoNeedVerify forwards here.
     */
    public static boolean isAuthAllowed(@NonNull UnionPayAuthInfo authInfo) {
        return UnionPayQuickPassAuthUtil.isYsfAuthorized()
                && (UnionPayQuickPassAuthUtil.canAuthorize(authInfo) || authInfo.getPetalAuthScene() != 2);
    }

    public static boolean canAuthorize(@NonNull UnionPayAuthInfo authInfo) {
        return true;
    }

    /**
     * Runs requestPetalAgreement on a pool thread of type 10010; the callback later fires from the
     * router's result listener through handleAgreementResult.
     */
    public static void getPetalAgreement(@NonNull UnionPayAuthInfo authInfo, CommonCallBack<List<String>,
            Map<String, PetalUnionBankAgreement>> callBack) {
        ThreadPoolFactory.executeByType(10010, TAG, "getPetalAgreement", () -> {
            requestPetalAgreement(authInfo, callBack);

        });
    }

    /**
     * Asks the petal pay manager for "UnionAssignProtocol" data, passing the scenario type from
     * getScenarioType and the current petal status flag; all parsing of the answer is left to
     * handleAgreementResult.
     */
    public static void requestPetalAgreement(UnionPayAuthInfo authInfo, CommonCallBack callBack) {
        Context context = BaseCommonContext.getContext();
        Bundle config = new Bundle();
        int scenarioType = getScenarioType(authInfo);
        config.putInt("scenarioType", scenarioType);
        config.putBoolean("isUnionPayAuth", UnionPayQuickPassAuthUtil.isUnionPayAuthType());


        Router.getRouterPetalPayManager(context).queryPetalPayData(context, config, "UnionAssignProtocol",
                (resultCode, resultBundle) -> {
                    handleAgreementResult(authInfo, callBack, resultCode, resultBundle);
                });
    }

    /**
     * Maps the entry point to a scenario: "auth_no_cardnumber_entrance" gives 1,
     * "auth_input_cardnumber_entrance" gives 2, and "pushcard_entrance" or any other value gives
     * 0.
     */
    public static int getScenarioType(UnionPayAuthInfo authInfo) {
        int scenarioType = 0;
        String fromType = authInfo.getFromType();
        switch (fromType) {
            case "pushcard_entrance":
                scenarioType = 0;
                break;
            case "auth_no_cardnumber_entrance":
                scenarioType = 1;
                break;
            case "auth_input_cardnumber_entrance":
                scenarioType = 2;
                break;
            default:
                scenarioType = 0;
                break;
        }
        return scenarioType;
    }

    /**
     * Only resultCode 1 is treated as success. On any other code both collections stay empty and
     * the error details are reported, yet the callback still fires with the original code.
     */
    public static void handleAgreementResult(UnionPayAuthInfo authInfo, CommonCallBack finalCallBack,
                                              int resultCode, Bundle resultBundle) {
        ArrayList<String> agreementNames = new ArrayList<>();
        HashMap<String, PetalUnionBankAgreement> agreementMap = new HashMap<>();
        List<String> hasReadAgreementNameList = authInfo.getHasReadAgreementNameList();
        // Four groups are collected in a fixed order (service-privacy combined, service combined,
        // quick pass, authorize), and the order of agreementNames follows it.
        if (resultCode == 1) {
            collectAgreement(PetalUnionBankAgreement.fromJson(
                    resultBundle.getString("service_privacy_combine_protocol")), hasReadAgreementNameList,
                    agreementNames, agreementMap);
            collectAgreement(PetalUnionBankAgreement.fromJson(resultBundle.getString("service_combine_protocol")),
                    hasReadAgreementNameList, agreementNames,
                    agreementMap);
            // The quick pass group is not used as received: mergePetalAgreements returns it
            // unchanged when auth is already on, and otherwise puts the default open-account
            // agreement in front of its entries.
            PetalUnionBankAgreement quickPassAgreement = PetalUnionBankAgreement.fromJson(
                    resultBundle.getString("quick_pass_protocol"));
            PetalUnionBankAgreement petalUnionBankAgreement = mergePetalAgreements(createDefaultAgreement(),
                    quickPassAgreement);
            collectAgreement(petalUnionBankAgreement, hasReadAgreementNameList, agreementNames, agreementMap);
            collectAgreement(PetalUnionBankAgreement.fromJson(resultBundle.getString("authorize_protocol")),
                    hasReadAgreementNameList, agreementNames,
                    agreementMap);
        } else {
            StringBuilder error = new StringBuilder("GetPetalAgreement, queryPetalPayData resultCode = " + resultCode);
            if (resultBundle != null) {
                // errorCode is parsed to an int only so that it can be added to the report text.
                int errorCode = StringUtil.parseIntValue(resultBundle.getString("errorCode"));
                String message = resultBundle.getString("errorMsg");
                error.append(",errorCode = ").append(errorCode).append(",errorMsg = ").append(message);
            }
            BaseHianalyticsUtil.reportLogImmediately(GET_PETAL_AGREEMENT_RESULT, error.toString());
        }

        if (finalCallBack != null) {
            // collectAgreement adds each name to the list and uses it as a map key in the same
            // step, so every listed name is a key of agreementMap.
            finalCallBack.onResult3(resultCode, agreementNames, agreementMap);
        }
    }

    /**
     * Builds and sends one analytics scene record per call; a null authInfo sends nothing. The
     * event id falls back to "YSF_Auth_Processor" when authInfo has none.
     */
    public static void reportAuthEvent(UnionPayAuthInfo authInfo, String resultDes, String resultStatus, String innerStatus,
                                       int state) {
        if (authInfo == null) {
            return;
        }
        String eventId = TextUtils.isEmpty(authInfo.getReportEventId()) ?
                "YSF_Auth_Processor" : authInfo.getReportEventId();
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo(eventId, "",
                BankHianalyticsUtil.getEntranceChannel(BaseCommonContext.getContext()));
        BankHianalyticsUtil.setStartTime(sceneInfo);
        sceneInfo.setEventResultDes(resultDes);
        sceneInfo.setSource(authInfo.getFromType());
        sceneInfo.setOrderType(String.valueOf(authInfo.getPetalAuthScene()));
        sceneInfo.setInternalErrcodeOverride(resultStatus);
        sceneInfo.setExternalErrcode(innerStatus);
        // state 0 sets event result "0", and scene result "0" only when the default event id is in
        // use; states 1 and 2 append "001" or "002" to the scene's event id and set scene result
        // "-1" or "-2"; state 3 sets event result "0" only; any other state leaves both results
        // unset.
        switch (state) {
            case 0:
                if (TextUtils.isEmpty(authInfo.getReportEventId())) {
                    sceneInfo.setSceneResult("0");
                }
                sceneInfo.setEventResult("0");
                break;
            case 1:
                sceneInfo.setEventResult(sceneInfo.getEventId() + "001");
                sceneInfo.setSceneResult("-1");
                break;
            case 2:
                sceneInfo.setEventResult(sceneInfo.getEventId() + "002");
                sceneInfo.setSceneResult("-2");
                break;
            case 3:
                sceneInfo.setEventResult("0");
                break;
        }
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Both calls block in turn on the calling thread. Auth info is refreshed first with no
     * callback, and only the card list result reaches commonCallBack.
     */
    public static void refreshAuthInfoAndCardList(CommonCallBack commonCallBack) {
        queryUnionPayAuthInfo(null);
        queryUnionPayCardList(commonCallBack);
    }

    /**
     * Returns the already-read names first, then every inner agreement name of each map group in
     * the map's iteration order. A name that is both read and in the map appears twice.
     */
    public static ArrayList<String> collectAgreementNames(@NonNull UnionPayAuthInfo authInfo) {
        ArrayList<String> names = new ArrayList<>();
        names.addAll(authInfo.getHasReadAgreementNameList());
        for (String agreementName : authInfo.getAgreementMap().keySet()) {
            for (PetalPayUnionAgreement agreement : authInfo.getAgreementMap().get(agreementName).getAgreementList()) {
                names.add(agreement.getAgreementName());
            }
        }
        return names;
    }

    /**
     * Runs the push request on a pool thread of type 10030; the callback is invoked there.
     */
    public static void sendYsfAuthPushAsync(final CommOneCallback<CardServerBaseResponse> callback) {
        ThreadPoolFactory.executeByType(10030, TAG, "sendYSFAuthPushRequest", () -> {
            sendYsfAuthPushSync(callback);

        });
    }

    /**
     * Sends a "MainPageYSFAuth" user notification. Unlike the other calls, a missing cplc or
     * device id is only logged and reported: the request is still sent without that field, and the
     * raw response, which may be null, goes to the callback without a return code check.
     */
    public static void sendYsfAuthPushSync(final CommOneCallback callback) {
        final Context context = BaseCommonContext.getContext();
        CloudFlashPayPushRequest request = new CloudFlashPayPushRequest();
        request.setMessageScene("MainPageYSFAuth");
        request.setPushType(CloudFlashPayPushRequest.PUSH_TYPE_USER);
        request.setMessageType(CloudFlashPayPushRequest.MESSAGE_TYPE_STRONG);
        if (CommonUtil.isDeviceUnsupported()) {
            String cplc = ESEApiFactory.createESEApi(context).getCplc();
            if (TextUtils.isEmpty(cplc)) {
                LogC.error("[CloudFlashPayAuthPush]", "sendYSFAuthPushRequest end cplc is null");
                BaseHianalyticsUtil.reportLogImmediately("[CloudFlashPayAuthPush]", "sendYSFAuthPushRequest end cplc is null");
            } else {
                request.setCplc(cplc);
            }
        } else {
            String deviceId = PhoneDeviceUtil.getVudidOrDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                BaseHianalyticsUtil.reportLogImmediately("[CloudFlashPayAuthPush]", "sendYSFAuthPushRequest end " +
                        "deviceId is null");
                LogC.error("[CloudFlashPayAuthPush]", "sendYSFAuthPushRequest end deviceId is null");
            } else {
                request.setDeviceId(deviceId);
            }
        }
        BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
        CardServerBaseResponse oResponse = server.sendCardRequest("message.send.notification", request, CardServerBaseResponse.class);

        if (callback != null) {
            callback.callback(oResponse);
        }
    }

    /**
     * Adds one group unless it is null, unnamed or has no agreements. If the group is left with
     * one named agreement it is keyed by that agreement's name, otherwise by the group name.
     * Example: group "G" holding [A, B] with A already read shrinks to [B] and is stored under
     * "B"; with nothing read it is stored under "G".
     */
    public static void collectAgreement(PetalUnionBankAgreement unionBankAgreement, List<String> hasReadAgreements,
                                         List<String> allAgreements, Map<String, PetalUnionBankAgreement> agreementMap) {
        if (unionBankAgreement == null || ListUtils.isEmpty(unionBankAgreement.getAgreementList()) || TextUtils.isEmpty(
                unionBankAgreement.getAgreementName())) {
            return;
        }
        if (!ListUtils.isEmpty(hasReadAgreements)) {
            // Already-read entries are removed through the iterator so the list can shrink while
            // it is walked; this changes the group object passed in, and a group emptied this way
            // is dropped.
            Iterator<PetalPayUnionAgreement> it = unionBankAgreement.getAgreementList().iterator();
            while (it.hasNext()) {
                PetalPayUnionAgreement readAgreement = it.next();
                if (hasReadAgreements.contains(readAgreement.getAgreementName())) {
                    it.remove();
                }
            }
            if (ListUtils.isEmpty(unionBankAgreement.getAgreementList())) {
                return;
            }
        }
        PetalPayUnionAgreement petalPayUnionAgreement = unionBankAgreement.getAgreementList().get(0);
        if (unionBankAgreement.getAgreementList().size() == 1 && !TextUtils.isEmpty(
                petalPayUnionAgreement.getAgreementName())) {
            allAgreements.add(petalPayUnionAgreement.getAgreementName());
            agreementMap.put(petalPayUnionAgreement.getAgreementName(), unionBankAgreement);
        } else {
            allAgreements.add(unionBankAgreement.getAgreementName());
            agreementMap.put(unionBankAgreement.getAgreementName(), unionBankAgreement);
        }
    }


    /**
     * Builds a one-entry group whose group name and single agreement name are both the
     * open-account string resource.
     */
    public static PetalUnionBankAgreement createDefaultAgreement() {
        Context context = BaseCommonContext.getContext();
        String agreementName = context.getString(R.string.bankcard_open_yunshanfu_account_txt);
        String agreementUrl = "";

        // The URL comes from the dictionary item and falls back to the "wallet.unionPay.URL"
        // preference; if neither holds one, the agreement keeps an empty URL.
        String url = UnionPayUtil.parseUnionConfigDicItem(
                GetDicUtil.getDicData("bankcard_unionpay_send", "bankcard_unionpay_send_card")).getUrl();
        if (TextUtils.isEmpty(url)) {

            NFCPreferences nfcPreferences = NFCPreferences.getInstance(BaseCommonContext.getContext());
            url = nfcPreferences.getString("wallet.unionPay.URL", "");
        }

        agreementUrl = url;
        PetalUnionBankAgreement agreement = new PetalUnionBankAgreement();
        agreement.setAgreementName(agreementName);
        List<PetalPayUnionAgreement> agreementList = new ArrayList<>();

        PetalPayUnionAgreement petalPayUnionAgreement = new PetalPayUnionAgreement();
        petalPayUnionAgreement.setAgreementName(agreementName);
        petalPayUnionAgreement.setAgreementUrl(agreementUrl);
        agreementList.add(petalPayUnionAgreement);

        agreement.setAgreementList(agreementList);
        return agreement;
    }

    /**
     * When quick pass auth is on it returns quickPassAgreement unchanged, even if it is null.
     * Otherwise it returns a new group named with the open-account string, listing the default
     * agreements followed by the quick pass ones; a null or empty input adds nothing.
     */
    public static PetalUnionBankAgreement mergePetalAgreements(PetalUnionBankAgreement petalUnionAgreement,
                                                                PetalUnionBankAgreement quickPassAgreement) {
        if (isYsfAuthorized()) {
            return quickPassAgreement;
        }
        Context context = BaseCommonContext.getContext();
        String agreementName = context.getString(R.string.bankcard_open_yunshanfu_account_txt);
        PetalUnionBankAgreement agreement = new PetalUnionBankAgreement();
        agreement.setAgreementName(agreementName);

        List<PetalPayUnionAgreement> agreementList = new ArrayList<>();
        List<PetalPayUnionAgreement> petalAgreementList = petalUnionAgreement != null ? petalUnionAgreement.getAgreementList()
                : null;
        if (!ListUtils.isEmpty(petalAgreementList)) {
            agreementList.addAll(petalAgreementList);
        }

        List<PetalPayUnionAgreement> quickPassAgreementList = quickPassAgreement != null ?
                quickPassAgreement.getAgreementList() : null;
        if (!ListUtils.isEmpty(quickPassAgreementList)) {
            agreementList.addAll(quickPassAgreementList);
        }
        agreement.setAgreementList(agreementList);
        return agreement;
    }

    /**
     * A null response or a non-zero return code is logged with key as prefix and reported under
     * key. The callback then gets the response's own return code together with the response, or
     * -99 and null when no response came; -99 is also what the early exits in the Sync methods
     * send.
     */
    public static <T extends CardServerBaseResponse> void notifyResponseCallback(
            String key,
            T response,
            CommTwoCallback<Integer, T> callback) {

        if (response == null || response.getReturnCode() != 0) {
            String errorMsg = "response is error. returnCode = " + (response != null
                    ? response.getReturnCode() : -99);
            LogC.error(TAG, key + errorMsg);
            BaseHianalyticsUtil.reportLogImmediately(key, errorMsg);
        }
        if (callback != null) {
            if (response != null) {
                callback.callback(response.getReturnCode(), response);
            } else {
                callback.callback(-99, null);
            }
        }
    }



    /**
     * This and the next four methods all return isYsfAuthorized, while isPetalAuthed returns
     * isPetalUnionAuthorized.
     */
    public static boolean isAuthorized() {
        return isYsfAuthorized();
    }

    public static boolean isQuickPassAuthorized() {
        return isYsfAuthorized();
    }

    public static boolean isUnionPayAuthorized() {
        return isYsfAuthorized();
    }

    public static boolean isQuickPassAuthed() {
        return isYsfAuthorized();
    }

    public static boolean isPayAuthed() {
        return isYsfAuthorized();
    }

    public static boolean isPetalAuthed() {
        return isPetalUnionAuthorized();
    }

    /**
     * The auth flow in progress, set when a processor starts and cleared when its result is out.
     */
    public static volatile UnionPayAuthInfo currentAuth;

    public static void setCurrentAuth(UnionPayAuthInfo authInfo) {
        currentAuth = authInfo;
    }

    /** Both the quick pass (pay) and the petal auth are on. */
    public static boolean isAllAuthed() {
        // isPetalAuthed already requires status "1", so this gives the same result as
        // isPetalUnionAuthorized.
        return isPayAuthed() && isPetalAuthed();
    }

    /**
     * This and the next two methods return the decrypted phone from getAuthPhone.
     */
    public static String getMobileCode() {
        return getAuthPhone();
    }

    public static String getAuthPhoneNo() {
        return getAuthPhone();
    }

    public static String getPhoneNumber() {
        return getAuthPhone();
    }

    public static boolean isRealNameConflict(ErrorInfo info) {
        return isRealNameError(info);
    }

    /**
     * Forwards to the pool-based query, so it returns at once and the callback runs on the pool
     * thread; queryCloudFlashPayOpenInfo, cancelDeviceAuth and sendPushRequest below forward to
     * Async forms in the same way.
     */
    public static void queryAuthStateAsync(String phoneNum,
            CommTwoCallback<Integer, QueryUnionPayQuickPassStateResponse> callback) {
        queryUnionPayQuickPassStateAsync(phoneNum, callback);
    }

    public static void queryCloudFlashPayOpenInfo(CommTwoCallback<Integer, GetCloudFlashPayOpenInfoResponse> callback) {
        queryUnionPayAuthInfoAsync(callback);
    }

    public static void cancelDeviceAuth(String fromType, String unBindToken,
            CommTwoCallback<Integer, CancelAuthUpAccountResponse> callback) {
        cancelDeviceAuthAsync(fromType, unBindToken, callback);
    }

    public static void sendPushRequest(CommOneCallback<CardServerBaseResponse> callback) {
        sendYsfAuthPushAsync(callback);
    }

    /**
     * Passes its arguments unchanged to reportAuthEvent, so the state values have the same meaning
     * there.
     */
    public static void reportFaceCheckEvent(UnionPayAuthInfo authInfo, String resultDes, String resultStatus,
            String innerStatus, int state) {
        reportAuthEvent(authInfo, resultDes, resultStatus, innerStatus, state);
    }

    /**
     * Unlike the other forwarders, this one calls the blocking card list query, so the caller
     * waits for the server's answer.
     */
    public static void getUnionPayQuickPassCardList(CommonCallBack commonCallBack) {
        queryUnionPayCardList(commonCallBack);
    }

    /** An auth already on needs no OTP verification. */
    public static boolean isNoNeedVerify(UnionPayAuthInfo authInfo) {
        return isAuthAllowed(authInfo);
    }
}
