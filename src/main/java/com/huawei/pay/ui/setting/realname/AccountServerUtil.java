/*
 * Static helpers that run the account-center real-name flows through OAuth silent sign-in and
 * tasks queued on ThreadPoolFactory. A real-name lookup runs getRealNameInfo,
 * silentSignInForRealName, requestSilentSignIn and then requestRealNameDetail, which starts a
 * RealNameTask with the authorization code. Identity verification runs verifyUserIdentity,
 * silentSignInForVerify and fetchPublicKeyThenVerify, whose checked public key feeds
 * requestVerifyIdentify, which encrypts the name and ID number and starts a VerifyIdentifyTask.
 * deleteCardListWithAuth packs four authorization strings into a ResetPwdDeleteCardTask. Results
 * come back only through callbacks, and several failure paths replace server codes with local ones
 * such as 90075 before reporting.
 */
package com.huawei.pay.ui.setting.realname;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.pay.ui.setting.realname.base.RealNameConstant;
import com.huawei.pay.ui.setting.realname.callback.OnDeleteCardListCallback;
import com.huawei.pay.ui.setting.realname.callback.OnDeleteCardListResultCallback;
import com.huawei.pay.ui.setting.realname.callback.OnPublicKeyCallback;
import com.huawei.pay.ui.setting.realname.callback.OnPublicKeyResultCallback;
import com.huawei.pay.ui.setting.realname.callback.OnRealNameCallback;
import com.huawei.pay.ui.setting.realname.callback.OnVerifyIdentifyCallback;
import com.huawei.pay.ui.setting.realname.callback.OnVerifyIdentifyResultCallback;
import com.huawei.pay.ui.setting.realname.request.GetResetPwdDeleteCardRequest;
import com.huawei.pay.ui.setting.realname.request.GetServicePubKeyRequest;
import com.huawei.pay.ui.setting.realname.request.RealNameRequest;
import com.huawei.pay.ui.setting.realname.request.VerifyIdentityRequest;
import com.huawei.pay.ui.setting.realname.response.GetResetPwdDeleteCardResponse;
import com.huawei.pay.ui.setting.realname.response.GetServicePubKeyResponse;
import com.huawei.pay.ui.setting.realname.response.RealNameResponse;
import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;
import com.huawei.pay.ui.setting.realname.task.PublicKeyTask;
import com.huawei.pay.ui.setting.realname.task.RealNameTask;
import com.huawei.pay.ui.setting.realname.task.ResetPwdDeleteCardTask;
import com.huawei.pay.ui.setting.realname.task.VerifyIdentifyTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountServerUtil {

    /**
     * TAG
     */
    private static final String TAG = "AccountServerUtil";

    /**
     * 删卡列表为空时上报的错误码
     */
    private static final String UPDATE_ERROR_STRING = "90075";

    /**
     * 定义回调函数
     */
    public interface OAuthSilentSignInCallBack {
        /**
         * Receives the result of requestSilentSignIn; authAccount is null when sign-in failed with
         * an ApiException, so implementations must check for null.
         */
        void onSilentSignIn(AuthAccount authAccount);
    }


    /**
     * 使用公钥加密验证信息
     *
     * @param map    加密参数
     * @param pubKey 公钥
     * @return 加密后的数据
     */
    public static String encryptConfirmParams(Map<String, String> map, String pubKey) {
        // Serializes the whole map as one JSON object and encrypts that text with the given public
        // key; requestVerifyIdentify treats an empty result as an encryption failure.
        Gson gson = new Gson();
        String json = gson.toJson(map);
        return EncryptionUtil.encryptWithPublicKey(pubKey, json);

    }

    /**
     * Wraps the four authorization values in a params map and translates the delete-card response
     * for the caller, which receives the return code as a string, a device-unsupported flag and
     * the card reference IDs.
     */
    public static void deleteCardListWithAuth(Context context, String authSignData, String verifyToken, String validTime, String confirmTime, final OnDeleteCardListResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authSignData", authSignData);
        params.put("verifyToken", verifyToken);
        params.put("validTime", validTime);
        params.put("confirmTime", confirmTime);
        requestDeleteCardList(context, new OnDeleteCardListCallback() {
            @Override
            public void onResponse(GetResetPwdDeleteCardResponse response) {
                boolean isDeviceUnsupported = CommonUtil.isDeviceUnsupported();
                // A successful response with no card ID list on an unsupported device is reported
                // as UPDATE_ERROR_STRING, with the flag set to true. For example, code 0,
                // unsupported device and null IDs give ("90075", true, null), while code 0 on a
                // supported device gives ("0", false, ids).
                if (response.getReturnCode() == 0 && isDeviceUnsupported && (response.getCardRefIds() == null)) {
                    callback.onResult(UPDATE_ERROR_STRING, true, response.getCardRefIds());
                } else {
                    callback.onResult(response.getReturnCode() + "", isDeviceUnsupported, response.getCardRefIds());
                }

            }
        }, params);
    }

    /**
     * 调用账号中心获取重置密码删卡列表接口
     *
     * @param context  全局上下文
     * @param callback 删卡列表结果回调
     * @param params   请求参数
     */
    public static void requestDeleteCardList(Context context, OnDeleteCardListCallback callback, Map<String, String> params) {
        //入参
        if (params == null) {
            // A null map returns quietly, so the callback is never called and the caller gets no
            // result.
            return;
        }
        GetResetPwdDeleteCardRequest request = new GetResetPwdDeleteCardRequest();
        // Keys missing from the map become null fields on the request; no values are checked here.
        request.setAuthSignData(params.get("authSignData"));
        request.setVerifyToken(params.get("verifyToken"));
        request.setValidTime(params.get("validTime"));
        request.setConfirmTime(params.get("confirmTime"));

        //具体调用
        ResetPwdDeleteCardTask task = new ResetPwdDeleteCardTask(context, callback, request);
        ThreadPoolFactory.executeByType(10010, TAG, "getRealNameDetail", task);
    }

    /**
     * 构建OAuth授权所需的权限范围
     */
    public static List<Scope> buildPermissionScopes() {
        // Builds a new list on each call holding five scopes: the real-name, face, account,
        // address and phone permissions from RealNameConstant.
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope(RealNameConstant.OAuthPermissionName.REAL_NAME_PERMISSION));
        scopeList.add(new Scope(RealNameConstant.OAuthPermissionName.FACE_PERMISSION));
        scopeList.add(new Scope(RealNameConstant.OAuthPermissionName.ACCOUNT_PERMISSION));
        scopeList.add(new Scope(RealNameConstant.OAuthPermissionName.ADDRESS_PERMISSION));
        scopeList.add(new Scope(RealNameConstant.OAuthPermissionName.PHONE_PERMISSION));
        return scopeList;
    }

    /**
     * 调用账号中心查询是否实名认证接口
     *
     * @param context     全局上下文
     * @param authAccount 授权结果对象
     * @param callback    查询是否实名结果回调
     */
    private static void requestRealNameDetail(Context context, AuthAccount authAccount, final OnRealNameCallback callback) {
        //入参
        if (authAccount == null || TextUtils.isEmpty(authAccount.getAuthorizationCode())) {
            // A null account or missing authorization code never reaches the server; instead the
            // callback gets a new RealNameResponse carrying local code 90076.
            LogC.info(TAG, "getRealNameDetail authAccount error");
            RealNameResponse realNameResponse = new RealNameResponse();
            //数据为空
            realNameResponse.setReturnCode(90076);
            callback.onResponse(realNameResponse);
            return;
        }
        RealNameRequest request = new RealNameRequest();
        // The request is built from the sign-in authorization code plus a fixed query range flag
        // of 2.
        request.setCode(authAccount.getAuthorizationCode());

        request.setQueryRangeFlag(2);

        //具体调用
        RealNameTask task = new RealNameTask(context, callback, request);
        ThreadPoolFactory.executeByType(10010, TAG, "getRealNameDetail", task);
    }

    /**
     * 获取用户是否实名信息
     *
     * @param context  全局上下文
     * @param callback 查询是否实名结果回调
     */
    public static void getRealNameInfo(final Context context, final OnRealNameCallback callback) {
        // Queues the whole sign-in and lookup chain, so this method returns at once and the result
        // arrives only through the callback.
        ThreadPoolFactory.executeByType(10010, TAG, "getRealNameInfo", () -> silentSignInForRealName(context, callback));
    }

    /**
     * 调用账号中心获取服务公钥
     *
     * @param context   全局上下文
     * @param operateId 期望的公钥ID
     * @param callback  公钥结果回调
     */
    public static void requestServicePublicKey(Context context, final String operateId, final OnPublicKeyResultCallback callback) {
        // Asks for the "resetPass" service key and accepts it only when the returned keyId equals
        // operateId and both the key version and the key value are non-empty.
        LogC.info(TAG, "getServicePublicKey start.");
        GetServicePubKeyRequest request = new GetServicePubKeyRequest();
        request.setServiceType("resetPass");
        PublicKeyTask task = new PublicKeyTask(context, new OnPublicKeyCallback() {
            @Override
            public void onResponse(GetServicePubKeyResponse response) {
                LogC.info(TAG, "getServicePublicKey return code is " + response.getReturnCode());
                if (response.getReturnCode() == 0) {
                    GetServicePubKeyResponse.PubKeyDTO pubKey = response.getPubKey();
                    // A server success that carries no key or no keyId is downgraded to local code
                    // 90075.
                    if (pubKey == null || TextUtils.isEmpty(pubKey.getKeyId())) {
                        //自己组装错误码，供上层处理
                        response.setReturnCode(90075);
                    } else {
                        String keyId = pubKey.getKeyId();
                        String serviceId = pubKey.getKeyVersion();
                        String rsaPubKey = pubKey.getKeyValue();
                        // For example, operateId "resetPass" with returned keyId "resetPass" and
                        // both version and value present passes. Any other keyId gives 90075, even
                        // though the server reported success. The local serviceId holds the key
                        // version.
                        if (!TextUtils.equals(keyId, operateId)
                                || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(rsaPubKey)) {
                            //自己组装错误码，供上层处理
                            response.setReturnCode(90075);
                        } else {
                            LogC.info(TAG, "getServicePublicKey success end.");
                            callback.onResult(response.getReturnCode(), pubKey);
                            return;
                        }
                    }
                }
                // On every failure path the callback gets the final code, either the server's own
                // nonzero code or 90075, together with an empty PubKeyDTO rather than null.
                LogC.info(TAG, "getServicePublicKey failed end. error code : " + response.getReturnCode());
                callback.onResult(response.getReturnCode(), new GetServicePubKeyResponse.PubKeyDTO());
            }
        }, request);
        ThreadPoolFactory.executeByType(10010, TAG, "getServicePublicKey", task);
    }

    /**
     * 查询是否实名信息调OAuth2.0接口
     *
     * @param context  全局上下文
     * @param callback 查询是否实名结果回调
     */
    public static void silentSignInForRealName(final Context context, final OnRealNameCallback callback) {
        requestSilentSignIn(context, buildPermissionScopes(), new OAuthSilentSignInCallBack() {
            @Override
            public void onSilentSignIn(AuthAccount authAccount) {
                // Passes the sign-in result straight to the real-name lookup, which turns a null
                // account into code 90076.
                getRealNameInfoByAccount(context, authAccount, callback);
            }
        });
    }

    /**
     * 处理oauthSilentSignIn失败时的ApiException，并回调空账号
     *
     * @param callback 静默登录回调
     * @param e        异常
     */
    public static void handleSilentSignInError(OAuthSilentSignInCallBack callback, Exception e) {
        // Only an ApiException reaches the callback, with a null account; any other exception type
        // is dropped and the flow reports no result.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            LogC.info(TAG, "oauthSilentSignIn failed status:" + apiException.getStatusCode());
            callback.onSilentSignIn(null);
        }
    }

    /**
     * 静默登录后校验用户实名信息
     *
     * @param context  全局上下文
     * @param callback 校验结果回调
     * @param realName 用户真实姓名
     * @param ctfCode  用户证件号
     */
    public static void silentSignInForVerify(final Context context, final OnVerifyIdentifyResultCallback callback, final String realName, final String ctfCode) {
        requestSilentSignIn(context, buildPermissionScopes(), new OAuthSilentSignInCallBack() {
            @Override
            public void onSilentSignIn(AuthAccount authAccount) {
                // The checks run in order. A missing authorization code gives sub-code 76301
                // before an empty name or ID number can give 76302, and both report overall code
                // 76300 with an empty response.
                if (authAccount == null || TextUtils.isEmpty(authAccount.getAuthorizationCode())) {
                    callback.onResult(76300, "76301", "get authAccount error", new VerifyIdentityResponse());
                    return;
                }
                if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(ctfCode)) {
                    callback.onResult(76300, "76302", "get verify params is null error", new VerifyIdentityResponse());
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("realName", realName);
                params.put("ctfCode", ctfCode);
                // Only the name and ID number go into the map that is later encrypted. The
                // operateId "resetPass" is also the keyId that requestServicePublicKey requires
                // the returned key to match.
                verifyIdentifyForService(context, "resetPass", authAccount.getAuthorizationCode(), params, callback);
            }
        });
    }

    /**
     * 使用授权账号查询实名信息
     *
     * @param context     全局上下文
     * @param authAccount 回调认证信息
     * @param callback    查询是否实名结果回调
     */
    public static void getRealNameInfoByAccount(Context context, AuthAccount authAccount, OnRealNameCallback callback) {
        requestRealNameDetail(context, authAccount, callback);
    }

    /**
     * 获取getServicePublicKey接口成功后调用验证身份信息接口
     *
     * @param context      全局上下文
     * @param authCode     账号中心回调code信息
     * @param params       添加参数
     * @param curentPubKey 公钥
     * @param callback     接口返回数据
     */
    public static void verifyIdentifyWithPublicKey(Context context, String authCode,
                                                   Map<String, String> params, GetServicePubKeyResponse.PubKeyDTO curentPubKey,
                                                   OnVerifyIdentifyResultCallback callback) {
        requestVerifyIdentify(context, authCode, params, curentPubKey, callback);
    }

    /**
     * OAuth验证授权后调用验证身份信息接口
     *
     * @param context   全局上下文
     * @param operateId 调用接口名称
     * @param authCode  账号中心回调code信息
     * @param params    添加参数
     * @param callback  接口返回数据
     */
    public static void verifyIdentifyForService(final Context context, String operateId,
                                                String authCode, final Map<String, String> params, final OnVerifyIdentifyResultCallback callback) {
        fetchPublicKeyThenVerify(context, operateId, authCode, params, callback);
    }

    /**
     * 静默获取OAuth2.0授权code
     *
     * @param context                  全局上下文
     * @param scopes                   权限范围
     * @param authSilentSignInCallBack 静默登录回调
     */
    public static void requestSilentSignIn(Context context, List<Scope> scopes, final OAuthSilentSignInCallBack authSilentSignInCallBack) {
        LogC.info(TAG, "start requestPermission for oauthSilentSignIn");
        //过滤第三方品牌手机
        if (PhoneDeviceUtil.isOtherPhone()) {
            // On a phone flagged by PhoneDeviceUtil.isOtherPhone the method returns without
            // calling the callback, so a caller waiting for a result never gets one.
            LogC.info(TAG, "oauthSilentSignIn end. current is third partyPhone");
            return;
        }

        // Requests a silent sign-in with the given scopes and asks for an authorization code,
        // which later requests send as their code.
        Task<AuthAccount> task = AccountAuthManager.getService(context,
                new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                        .setScopeList(scopes)
                        .setAuthorizationCode()
                        .createParams()).silentSignIn();
        // 登录成功的情况
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                LogC.info(TAG, "oauthSilentSignIn success");
                authSilentSignInCallBack.onSilentSignIn(authAccount);
            }
        });
        task.addOnFailureListener(e -> handleSilentSignInError(authSilentSignInCallBack, e));
    }

    /**
     * 调用账号中心校验身份信息接口
     *
     * @param context        全局上下文
     * @param authCode       账号中心回调code信息
     * @param params         待加密的校验参数
     * @param curentPubKey   公钥
     * @param verifyCallback 接口返回数据
     */
    private static void requestVerifyIdentify(Context context, String authCode,
                                              final Map<String, String> params,
                                              GetServicePubKeyResponse.PubKeyDTO curentPubKey,
                                              final OnVerifyIdentifyResultCallback verifyCallback) {

        LogC.info(TAG, "verifyIdentify start.");
        // The key value encrypts the params, and the key version is set on the request next to the
        // ciphertext; the service type is fixed to "resetPass" whatever keyId was checked earlier.
        String servicePubKey = curentPubKey.getKeyValue();
        VerifyIdentityRequest request = new VerifyIdentityRequest();

        String operateId = "resetPass";
        String keyVersion = curentPubKey.getKeyVersion();


        request.setServiceType(operateId);
        request.setCode(authCode);
        //key版本号
        request.setKeyVersion(keyVersion);
        String confirmParam = encryptConfirmParams(params, servicePubKey);
        // An empty ciphertext stops the flow here with sub-code 76304, and no request is sent.
        if (TextUtils.isEmpty(confirmParam)) {
            verifyCallback.onResult(76300, "76304", "get generateAesKey error", new VerifyIdentityResponse());
            return;
        }

        request.setConfirmParams(confirmParam);
        VerifyIdentifyTask task = new VerifyIdentifyTask(context,
                new OnVerifyIdentifyCallback() {
                    @Override
                    public void onResponse(VerifyIdentityResponse response) {
                        // Success needs code 0 plus non-empty authSignData, verifyToken,
                        // confirmTime and confirmCode; the callback then gets 76100 and "0". A
                        // code 0 response missing any of these is rewritten to 90075 and falls
                        // through to the general failure handling below.
                        if (response.getReturnCode() == 0) {
                            String authSignData = response.getAuthSignData();
                            VerifyIdentityResponse.ConfirmInfoDTO confirmInfo = response.getConfirmInfo();
                            if (TextUtils.isEmpty(authSignData)
                                    || confirmInfo == null
                                    || TextUtils.isEmpty(confirmInfo.getVerifyToken())
                                    || TextUtils.isEmpty(confirmInfo.getConfirmTime())
                                    || TextUtils.isEmpty(confirmInfo.getConfirmCode())) {
                                //自己组装错误码，供上层处理
                                response.setReturnCode(90075);
                            } else {
                                verifyCallback.onResult(76100, response.getReturnCode() + "", "", response);
                                return;
                            }
                        }

                        String errorReturnDesc = "";
                        // Failures map as follows: 10002 gives 76200 with "verify realName
                        // failed._" plus the server description; 10000 and 10001 get their own
                        // prefix under 76300; any other code, including 90075, gets an empty
                        // prefix. For example, code 10001 with description "x" gives (76300,
                        // "10001", "query serviceKey failed._x").
                        if (response.getReturnCode() == 10002) {
                            verifyCallback.onResult(76200, response.getReturnCode() + "", "verify realName failed." + "_" + response.getReturnDesc(), response);
                            return;
                        } else if (response.getReturnCode() == 10000) {
                            errorReturnDesc = "query realName Info failed.";
                        }

                        if (response.getReturnCode() == 10001) {
                            errorReturnDesc = "query serviceKey failed.";
                        }
                        verifyCallback.onResult(76300, response.getReturnCode() + "", errorReturnDesc + "_" + response.getReturnDesc(), response);

                        // This log runs only on the 76300 path, after the callback.
                        LogC.info(TAG, "verifyIdentify end.");
                    }
                }, request);
        ThreadPoolFactory.executeByType(10010, TAG, "verifyIdentify", task);
    }

    /**
     * 调用账号中心接口，校验用户的实名信息
     *
     * @param mContext   全局上下文
     * @param cardName   用户真实姓名
     * @param documentID 用户身份证号
     * @param callback   回调函数
     */
    public static void verifyUserIdentity(final Context mContext, final String cardName, final String documentID,
                                          final OnVerifyIdentifyResultCallback callback) {
        // Without a callback no result could be delivered, so the work is never queued.
        if (callback == null) {
            LogC.info(TAG, "verifyUserIdentify error. callback is null");
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "VerifyUserIdentify", () -> silentSignInForVerify(mContext, callback, cardName, documentID));
    }

    /**
     * 首先调用获取公钥接口
     *
     * @param context    全局上下文
     * @param operatorId 提供服务的ID号
     * @param authCode   账号中心回调code信息
     * @param params     添加参数
     * @param callback   接口返回数据
     */
    private static void fetchPublicKeyThenVerify(final Context context, final String operatorId,
                                                 final String authCode,
                                                 final Map<String, String> params,
                                                 final OnVerifyIdentifyResultCallback callback) {
        requestServicePublicKey(context, operatorId, new OnPublicKeyResultCallback() {
            @Override
            public void onResult(int resultCode, GetServicePubKeyResponse.PubKeyDTO curentPubKey) {
                // A public-key failure is reported as 76300 with the key step's own code as
                // sub-code, for example "90075" for a keyId mismatch, and no verification request
                // is sent.
                if (resultCode == 0) {
                    verifyIdentifyWithPublicKey(context, authCode, params, curentPubKey, callback);
                } else {
                    callback.onResult(76300, resultCode + "", "get public key error", new VerifyIdentityResponse());
                }
            }
        });
    }
}
