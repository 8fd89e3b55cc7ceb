/*
 * Carries out the consumer-info operations: no-password payment, fingerprint payment, password or
 * security-question setup, password change and reset, and fingerprint list refresh. Each operation
 * turns the caller's parameter object into a server request and dispatches it asynchronously.
 * Every public entry point returns false for a null callback, and most also report client10003
 * through the callback when params or context are null. Valid requests are built as
 * ConsumerInfoParams or ResetPasswdParams and handed to setConsumerInfo2, setCertificateFingerPwd
 * or resetPasswd2. Those either run a static do* task on ThreadPoolFactory, which calls
 * CommonPayServer and passes its response to the callback, or, outside the region where
 * AccountComonUtil.isChina2() is true, queue an overseas fingerprint biz on RequestQueue whose
 * reply IBizResultCallBackImpl parses. A true return only means the work was dispatched, and
 * createResetPwdParams also writes the rsaKey and rsaIndex fields of the instance.
 */
package com.huawei.pay.server.payapi.impl.consumerinfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.finger.biz.OverSeaClosePayFingerBiz;
import com.huawei.nfc.carrera.logic.oversea.finger.biz.OverSeaSetPayFingerBiz;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.RsaPubKeyUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.base.HttpsBaseBiz;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoResetPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetNoPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.consumerinfo.IConsumerInfoFace;
import com.huawei.pay.server.payapi.impl.IBizResultCallBack;
import com.huawei.pay.server.payapi.impl.RequestCallBack;
import com.huawei.pay.server.payapi.impl.RequestQueue;
import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.server.payapi.model.SetQuizObj;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.security.AesUtils;
import com.huawei.wallet.utils.AccountComonUtil;

/**
 * 接口实现类，接口调用实现
 */

public class ConsumerInfoImpl implements IConsumerInfoFace {
    /**
     * Log tag, also passed as the tag argument of every thread-pool task submitted below.
     */
    public static final String TAG = ConsumerInfoImpl.class.getSimpleName();

    /**
     * Public key text read from RsaPubKeyUtil's cache on each createResetPwdParams call; it is
     * overwritten every time, so it holds the key used by the latest reset request built on this
     * instance.
     */
    public String rsaKey;

    /**
     * String form of the cached key's RSA index, written together with rsaKey; the same value goes
     * into the request's rsaIndex and into encryptAesKey, so the two must stay paired.
     */
    public String rsaIndex;

    /**
     * Builds a ConsumerInfoParams whose SecurityObj carries the card number or device id, token
     * and timestamp, then sends it through setConsumerInfo2; that object has no fingerprint part,
     * so setConsumerInfo2 takes the thread-pool path.
     */
    @Override
    public boolean setNoPwd(Context context, CInfoSetNoPwd params, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setIfPayNoPass()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in setIfPayNoPass()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        } else {
            ConsumerInfoParams consumerInfoParams = createConsumerInfoParams(context, params);

            return setConsumerInfo2(context, consumerInfoParams, callback);
        }
    }

    /**
     * Refreshes the fingerprint list. When isChina2() is true, doUpdateFpList runs on the thread
     * pool and calls CommonPayServer.setAllFinger; otherwise an OverSeaSetPayFingerBiz built from
     * the init params and index array is queued. Both branches return true and deliver the result
     * later through the callback.
     */
    @Override
    public boolean queryConsumerInfo(Context context, String sessionId, InitParams initparams, int[] paraIndex, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in updateFplist()", false);
            return false;
        } else if (!isParamValid(initparams, context)) {
            LogC.warn(TAG, "updateFplist params is invalid in setConsumerInfo()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            // 参数无效时不返回，继续执行更新
        }

        if (AccountComonUtil.isChina2()) {
            // The runnable captures all arguments, so the callback fires on a pool thread, not on
            // the caller's thread.
            WalletRunnable consumerInfoRunnable = () -> doUpdateFpList(context, sessionId, initparams, paraIndex, callback);
            ThreadPoolFactory.execute(10030, TAG, "queryWalletInfo", consumerInfoRunnable);
            return true;
        } else {
            LogC.info(TAG, "start to update oversea pay finger", false);
            OverSeaSetPayFingerBiz biz = new OverSeaSetPayFingerBiz(context, initparams, paraIndex);
            // RequestCallBack pairs the biz with an IBizResultCallBackImpl, which chooses the
            // China or overseas parser when the reply arrives.
            RequestQueue.getInstance().add(new RequestCallBack(biz, new IBizResultCallBackImpl(callback)));
            return true;
        }
    }

    /**
     * Builds a reset request tagged with ResetPasswdParams.AUTH_TYPE and dispatches it via
     * resetPasswd2; resetPwdWithAuth follows the same steps with SMS_TYPE.
     */
    @Override
    public boolean resetPwdWithSms(Context context, CInfoResetPwd params, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in resetPasswdByCard()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in resetPasswdByCard()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        } else {
            // createResetPwdParams also refreshes rsaKey and rsaIndex on this instance from the
            // cached public key before it encrypts the request fields.
            ResetPasswdParams requestParams = createResetPwdParams(context, params, ResetPasswdParams.AUTH_TYPE);
            return resetPasswd2(context, requestParams, callback);
        }
    }

    /**
     * Checks only the callback; the other arguments pass as given to doUpdateAllFingers, which
     * makes the same setAllFinger call as doUpdateFpList and doSetAllFingers.
     */
    @Override
    public boolean queryCardInfo(Context context, String sessionId, InitParams initparams, int[] paraIndex, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setAllFingers()", false);
            return false;
        }
        WalletRunnable consumerInfoRunnable = () -> doUpdateAllFingers(context, sessionId, initparams, paraIndex, callback);
        ThreadPoolFactory.execute(10030, TAG, "queryWalletInfo", consumerInfoRunnable);
        return true;

    }

    /**
     * Same shape as queryCardInfo, except that the pool task is doSetAllFingers; both end in
     * CommonPayServer.setAllFinger with identical arguments.
     */
    @Override
    public boolean querySecurityInfo(Context context, String sessionId, InitParams initparams, int[] paraIndex, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setAllFingers()", false);
            return false;
        }
        WalletRunnable consumerInfoRunnable = () -> doSetAllFingers(context, sessionId, initparams, paraIndex, callback);
        ThreadPoolFactory.execute(10030, TAG, "queryWalletInfo", consumerInfoRunnable);
        return true;

    }

    /**
     * Puts the device id and the request's userId field into a PayPassObj via
     * createConsumerInfoParams. setConsumerInfo2 then runs doSetConsumerInfo on the pool, because
     * no fingerprint object is present.
     */
    @Override
    public boolean changePwd(Context context, CInfoChangePwd params, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in changePasswd()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in changePasswd()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }

        ConsumerInfoParams consumerInfoParams = createConsumerInfoParams(context, params);
        return setConsumerInfo2(context, consumerInfoParams, callback);
    }

    /**
     * Same validation and dispatch as resetPwdWithSms; only the auth type differs, and that value
     * is copied unchanged into the request's authType.
     */
    @Override
    public boolean resetPwdWithAuth(Context context, CInfoResetPwd params, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in resetPasswdByQuiz()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in resetPasswdByQuiz()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }
        ResetPasswdParams requestParams = createResetPwdParams(context, params, ResetPasswdParams.SMS_TYPE);
        return resetPasswd2(context, requestParams, callback);
    }

    /**
     * Chooses between two request shapes. When params.isEnabled() is true, setCertificateFingerPwd
     * routes by the payCert string. Otherwise a ConsumerInfoParams holding a FgerPriObj is built,
     * and setConsumerInfo2 routes by its fingerprint id.
     */
    @Override
    public boolean setFingerprint(Context context, CInfoSetFPPwd params, IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setFingerPrintPasswd()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in setFingerPrintPasswd()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }
        if (params.isEnabled()) {
            return setCertificateFingerPwd(context, params, callback);
        }
        ConsumerInfoParams consumerInfoParams = createConsumerInfoParams(context, params);
        return setConsumerInfo2(context, consumerInfoParams, callback);
    }

    /**
     * The built request carries a SetQuizObj in every case, plus a PayPassObj when the type is 0;
     * with no fingerprint object set, setConsumerInfo2 runs doSetConsumerInfo on the pool.
     */
    @Override
    public boolean setPwdOrQuiz(Context context, CInfoSetPwdOrQuiz params,
                                IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setFingerPrintPasswd()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in setPasswdOrQuiz()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }
        ConsumerInfoParams consumerInfoParams = createConsumerInfoParams(context, params);
        return setConsumerInfo2(context, consumerInfoParams, callback);
    }

    /**
     * Pool task: calls CommonPayServer.setUserInfo on a fresh server object, waits for its return,
     * and passes the response unchanged to the callback, which every caller has already checked
     * for null.
     */
    public static void doSetConsumerInfo(ConsumerInfoParams params, Context context,
                                         IRequestCallback<ConsumerInfoResponse> callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        ConsumerInfoResponse response = commonPayServer.setUserInfo(params, context);
        callback.onResult(response);
    }

    /**
     * Pool task for the certificate fingerprint path, used in the China region or when payCert is
     * neither setupFP nor closeFP; it sends the raw CInfoSetFPPwd to CommonPayServer.setNewFinger.
     */
    public static void doSetFingerPrintPasswd(CInfoSetFPPwd params, Context context,
                                              IRequestCallback<ConsumerInfoResponse> callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        ConsumerInfoResponse response = commonPayServer.setNewFinger(params, context);
        callback.onResult(response);
    }

    /**
     * Task used by queryConsumerInfo in the China region; it forwards all four request arguments
     * to setAllFinger and hands back whatever response comes back.
     */
    public static void doUpdateFpList(Context applicationContext, String sessionId, InitParams initparams,
                                      int[] paraIndex, IRequestCallback<ConsumerInfoResponse> callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        ConsumerInfoResponse response = commonPayServer
                .setAllFinger(applicationContext, sessionId, initparams, paraIndex);
        callback.onResult(response);
    }

    /**
     * Task behind querySecurityInfo; its body matches doUpdateFpList.
     */
    public static void doSetAllFingers(Context applicationContext, String sessionId, InitParams initparams,
                                       int[] paraIndex, IRequestCallback<ConsumerInfoResponse> callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        ConsumerInfoResponse response = commonPayServer
                .setAllFinger(applicationContext, sessionId, initparams, paraIndex);
        callback.onResult(response);
    }

    /**
     * Task behind resetPasswd2; the request it sends already holds the GCM-encrypted fields and
     * the RSA-wrapped key built by createResetPwdParams.
     */
    public static void doResetPasswd(ResetPasswdParams params, Context context,
                                     IRequestCallback<ConsumerInfoResponse> callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        ConsumerInfoResponse response = commonPayServer.resetPassword(params, context);
        callback.onResult(response);
    }

    /**
     * Task behind queryCardInfo; it makes the same setAllFinger call as the other two
     * fingerprint-list tasks.
     */
    public static void doUpdateAllFingers(Context applicationContext, String sessionId, InitParams initparams,
                                          int[] paraIndex, IRequestCallback<ConsumerInfoResponse> callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        ConsumerInfoResponse response = commonPayServer
                .setAllFinger(applicationContext, sessionId, initparams, paraIndex);
        callback.onResult(response);
    }

    /**
     * Routes a built request. Outside the China region, a request carrying a FgerPriObj is queued
     * on RequestQueue as OverSeaSetPayFingerBiz or OverSeaClosePayFingerBiz, chosen by whether the
     * fingerprint id equals "-1". Every other request runs doSetConsumerInfo on the thread pool.
     * Returns true once the request is dispatched.
     */
    public final boolean setConsumerInfo2(Context context, ConsumerInfoParams params,
                                          IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setConsumerInfo()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in setConsumerInfo()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }

        HttpsBaseBiz biz;
        // 海外版指纹支付的开启与关闭走单独的业务
        if (isSetupFpParams(params)) {
            LogC.info(TAG, "start to set oversea RSA pay finger", false);
            // Setup is tested first, but the two checks cannot both hold: one requires the id to
            // equal "-1" and the other requires it not to.
            biz = new OverSeaSetPayFingerBiz(context, params);
        } else if (isCloseFpParams(params)) {
            LogC.info(TAG, "start to close oversea RSA pay finger", false);
            biz = new OverSeaClosePayFingerBiz(context, params);
        } else {
            WalletRunnable consumerInfoRunnable = () -> doSetConsumerInfo(params, context, callback);
            ThreadPoolFactory.execute(10030, TAG, "queryWalletInfo", consumerInfoRunnable);
            return true;
        }
        // Reached only from the two overseas branches; IBizResultCallBackImpl parses the biz
        // result before the callback sees it.
        RequestQueue.getInstance().add(new RequestCallBack(biz, new IBizResultCallBackImpl(callback)));
        return true;
    }

    /**
     * Certificate variant of setConsumerInfo2's routing, decided by the payCert string of the raw
     * params. Outside the China region, "setupFP" and "closeFP" select the overseas biz classes;
     * any other value, or any value inside the region, runs doSetFingerPrintPasswd on the pool.
     */
    public boolean setCertificateFingerPwd(Context context, CInfoSetFPPwd params,
                                           IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in setConsumerInfo()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in setConsumerInfo()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }

        HttpsBaseBiz biz;
        // 海外版证书指纹的开启与关闭走单独的业务
        if (isSetupFpPwd(params)) {
            LogC.info(TAG, "start to set oversea certificate finger", false);
            biz = new OverSeaSetPayFingerBiz(context, params);
        } else if (isCloseFpPwd(params)) {
            LogC.info(TAG, "start to close oversea certificate finger", false);
            biz = new OverSeaClosePayFingerBiz(context, params);
        } else {
            WalletRunnable consumerInfoRunnable = () -> doSetFingerPrintPasswd(params, context, callback);
            ThreadPoolFactory.execute(10030, TAG, "queryWalletInfo", consumerInfoRunnable);
            return true;
        }
        RequestQueue.getInstance().add(new RequestCallBack(biz, new IBizResultCallBackImpl(callback)));
        return true;
    }

    /**
     * Copies the shared base fields into a new request: the session id becomes the primary param,
     * the service id becomes fingerStatus and the result code becomes the param index. It also
     * puts the app package name into a new SecurityObj, then fills one security section according
     * to the runtime subtype. Returns null for a null argument or an unhandled subtype.
     */
    public final ConsumerInfoParams createConsumerInfoParams(Context context, ConsumerInfoBase paramsBase) {
        if (paramsBase == null) {
            LogC.error(TAG, "param paramsBase is null in createConsumerInfoParam.", false);
            return null;
        }
        ConsumerInfoParams consumerInfoParams = new ConsumerInfoParams();

        consumerInfoParams.setPrimaryParam(paramsBase.getSessionId());
        consumerInfoParams.fingerStatus = paramsBase.getServiceId();
        consumerInfoParams.setParamIndex(paramsBase.getResultCode());

        SecurityObj securityObj = new SecurityObj();
        securityObj.lastFgerPriState = context.getPackageName();

        PayPassObj payPassObj = new PayPassObj();
        if (paramsBase instanceof CInfoSetNoPwd) {
            CInfoSetNoPwd cInfoSetNoPwd = (CInfoSetNoPwd) paramsBase;
            String cardNumber = cInfoSetNoPwd.getCardNo();
            // The card number wins over the device id for lastPayPassState; if both are empty, the
            // field stays unset.
            if (!TextUtils.isEmpty(cardNumber)) {
                securityObj.lastPayPassState = cardNumber;
            } else if (!TextUtils.isEmpty(cInfoSetNoPwd.getDeviceId())) {
                securityObj.lastPayPassState = cInfoSetNoPwd.getDeviceId();
            }
            securityObj.ifPayPass = cInfoSetNoPwd.getToken();
            long timeStamp = cInfoSetNoPwd.getTimestamp();
            securityObj.noPassLimitClient = timeStamp;
        } else if (paramsBase instanceof CInfoSetFPPwd) {
            CInfoSetFPPwd cInfoSetFPPwd = (CInfoSetFPPwd) paramsBase;
            // Fingerprint payload: a "pay pass=" warrant from the device id, nonce4, the signature
            // and the fingerprint list go into the FgerPriObj, while nonce3 goes on the request
            // itself.
            String payPass = "pay pass=" + cInfoSetFPPwd.getDeviceId();
            String nonce4 = cInfoSetFPPwd.getNonce4();
            String sign = cInfoSetFPPwd.getSign();
            String[] fpInfos = cInfoSetFPPwd.getFps();
            String fpType = cInfoSetFPPwd.getAuthCode();
            String fingerPrint = "finger print=" + fpType;
            // The fingerprint warrant prefix switches from "finger print=" to "finger hwpay=" when
            // FingerPrintManager.useHwPayFinger() is true; the auth code text follows either
            // prefix.
            if (FingerPrintManager.useHwPayFinger()) {
                fingerPrint = "finger hwpay=" + fpType;
            }
            consumerInfoParams.setNonce(cInfoSetFPPwd.getNonce3());
            FgerPriObj fgerPriObj = new FgerPriObj(payPass, nonce4, fingerPrint, sign, fpInfos);
            cInfoSetFPPwd.setAuthCode(fpType);
            securityObj.fgerPri = fgerPriObj;
        } else if (paramsBase instanceof CInfoSetPwdOrQuiz) {
            CInfoSetPwdOrQuiz cInfoSetPwdOrQuiz = (CInfoSetPwdOrQuiz) paramsBase;
            int type = cInfoSetPwdOrQuiz.getType();
            // Only type 0 sets the payment password section. Its passType comes from buildWarrant
            // and is empty when the service id is empty or the prefix is too long.
            if (type == 0) {
                payPassObj.setPassId(cInfoSetPwdOrQuiz.getDeviceId());
                String payType = buildWarrant(cInfoSetPwdOrQuiz.getServiceId(), cInfoSetPwdOrQuiz.getResultCode(),
                        cInfoSetPwdOrQuiz.getQuizId(), cInfoSetPwdOrQuiz.getAuthCode());
                payPassObj.setPassType(payType);
                securityObj.payPass = payPassObj;
            }

            // 密保相关
            SetQuizObj setQuizObj = new SetQuizObj();
            String warrant = "";
            // With a card number, the quiz warrant is "finger printV2=" or "finger print=" plus
            // that number, depending on isQuizRequired(); without one, it is "pay pass=" plus the
            // device id.
            if (!TextUtils.isEmpty(cInfoSetPwdOrQuiz.getCardNo())) {
                if (cInfoSetPwdOrQuiz.isQuizRequired()) {
                    warrant = "finger printV2=" + cInfoSetPwdOrQuiz.getCardNo();
                } else {
                    warrant = "finger print=" + cInfoSetPwdOrQuiz.getCardNo();
                }
            } else {

                warrant = "pay pass=" + cInfoSetPwdOrQuiz.getDeviceId();
            }
            setQuizObj.warrant = warrant;
            setQuizObj.quizs = cInfoSetPwdOrQuiz.getQuizList();

            securityObj.setQuiz = setQuizObj;

        } else if (paramsBase instanceof CInfoChangePwd) {
            // 修改密码
            CInfoChangePwd changePwd = (CInfoChangePwd) paramsBase;
            payPassObj.setPassId(changePwd.getDeviceId());
            // For a password change, the passType slot carries the public userId field of the
            // change request, not a warrant.
            payPassObj.setPassType(changePwd.userId);
            securityObj.payPass = payPassObj;
        } else {
            // For an unhandled subtype this null makes setConsumerInfo2 report client10003 and
            // return false.
            LogC.error(TAG, "param error.", false);
            return null;
        }

        consumerInfoParams.securityObj = securityObj;
        return consumerInfoParams;
    }

    /**
     * Builds the reset request. It copies the identity fields and encrypts three secret fields
     * with AES-GCM under one random key. The RSA-wrapped copy of that key and the RSA index are
     * stored in the request so both travel with it.
     */
    public final ResetPasswdParams createResetPwdParams(Context context, CInfoResetPwd paramsBase, String authType) {
        if (paramsBase == null) {
            LogC.error(TAG, "param paramsBase is null in createResetPwdParams.", false);
            return null;
        }

        // The key and index come from the same cached public key and must match, since
        // encryptAesKey and setRsaIndex below both use them.
        rsaKey = RsaPubKeyUtil.getCachedPubKey().getKey();
        rsaIndex = String.valueOf(RsaPubKeyUtil.getCachedPubKey().getRsaIndex());

        ResetPasswdParams resetPasswdParams = new ResetPasswdParams();
        resetPasswdParams.setPrimaryParam(paramsBase.getSessionId());
        resetPasswdParams.setUserId(paramsBase.getUserId());
        resetPasswdParams.setMobileNumber(paramsBase.getMobile());
        resetPasswdParams.setAuthType(authType);
        // randomKey is the single AES key for all three GCM encryptions below.
        String randomKey = EncryptUtil.e(16);

        // Mapping: oldPassword goes to encryptedVerifyCode, cardNo to encryptedPwd and deviceId to
        // encryptedPayPwd.
        resetPasswdParams.setEncryptedVerifyCode(AesUtils
                .encryptWithGcm(paramsBase.getOldPassword(), randomKey));
        resetPasswdParams.setEncryptedPwd(AesUtils
                .encryptWithGcm(paramsBase.getCardNo(), randomKey));
        resetPasswdParams.setEncryptedPayPwd(AesUtils
                .encryptWithGcm(paramsBase.getDeviceId(), randomKey));
        // The AES key itself is encrypted with encryptAesKey using the RSA index and key read
        // above, and the result is stored in encryptedKey.
        resetPasswdParams.setEncryptedKey(AesUtils
                .encryptAesKey(randomKey, rsaIndex, rsaKey));

        resetPasswdParams.setServiceId(paramsBase.getServiceId());
        resetPasswdParams.setParamIndex(paramsBase.getResultCode());
        resetPasswdParams.setIdNumber(paramsBase.getIdNumber());
        // Plain fields: authCode becomes smsCode, cardExpiry becomes certificate, and resultCode
        // becomes the param index.
        resetPasswdParams.setSmsCode(paramsBase.getAuthCode());
        resetPasswdParams.setRsaIndex(rsaIndex);
        resetPasswdParams.setCertificate(paramsBase.getCardExpiry());

        return resetPasswdParams;
    }

    /**
     * Validates again because createResetPwdParams returns null for a null input, then runs
     * doResetPasswd on the thread pool; unlike setConsumerInfo2, it has no overseas branch.
     */
    public final boolean resetPasswd2(Context context, ResetPasswdParams params,
                                      IRequestCallback<ConsumerInfoResponse> callback) {
        if (callback == null) {
            LogC.error(TAG, "callback is null in resetPasswd()", false);
            return false;
        } else if (!isParamValid(params, context)) {
            LogC.warn(TAG, "params is invalid in resetPasswd()", false);
            callback.onResult(new ConsumerInfoResponse("client10003"));
            return false;
        }

        WalletRunnable consumerInfoRunnable = () -> doResetPasswd(params, context, callback);
        ThreadPoolFactory.execute(10030, TAG, "queryWalletInfo", consumerInfoRunnable);
        return true;
    }

    /**
     * Returns "paraIndex|st|quizId|" followed by payPass, capped at 117 characters in total; an
     * empty st, or a prefix over 117 characters, gives "". Example: paraIndex 2, st "abc" and
     * quizId "q1" give the 9-character prefix "2|abc|q1|", which leaves 108 characters, so a
     * 120-character payPass is cut to its first 108. StringBuilder appends a null quizId as the
     * text "null".
     */
    public final String buildWarrant(String st, int paraIndex, String quizId, String payPass) {
        String warrant = "";
        if (!TextUtils.isEmpty(st)) {
            StringBuilder sb = new StringBuilder();
            sb.append(paraIndex).append("|").append(st).append("|").append(quizId).append("|");
            int len = sb.length();
            if (len <= 117) {
                if (!TextUtils.isEmpty(payPass)) {
                    // Room left for payPass; a prefix of exactly 117 characters leaves 0, so
                    // substring(0, 0) appends nothing.
                    int lenPayPass = 117 - sb.length();
                    if (payPass.length() <= lenPayPass) {
                        sb.append(payPass);
                    } else {
                        sb.append(payPass.substring(0, lenPayPass));
                    }
                }
                warrant = sb.toString();
            } else {
                LogC.warn(TAG, "ST is too long when get warrant. st.size=" + st.length(), false);
            }
        } else {
            LogC.warn(TAG, "ST is null or empty.", false);
        }
        return warrant;
    }

    /**
     * True only when both securityObj and its fgerPri are set, which createConsumerInfoParams does
     * only for CInfoSetFPPwd input; params itself must be non-null.
     */
    public final boolean hasSecurityFinger(ConsumerInfoParams params) {
        SecurityObj securityObj = params.securityObj;
        if (securityObj == null) {
            return false;
        } else {
            FgerPriObj fgerPriObj = securityObj.fgerPri;
            if (fgerPriObj == null) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Outside the China region, a fingerprint id of "-1" marks a close request. TextUtils.equals
     * treats a null id as unequal, so isSetupFpParams counts a null id as setup.
     */
    public final boolean isCloseFpParams(ConsumerInfoParams params) {
        if (!hasSecurityFinger(params)) {
            return false;
        }
        FgerPriObj fgerPriObj = params.securityObj.fgerPri;
        String randomPay = fgerPriObj.getFpId();
        return !AccountComonUtil.isChina2() && TextUtils.equals(randomPay, "-1");
    }

    public final boolean isSetupFpParams(ConsumerInfoParams params) {
        if (!hasSecurityFinger(params)) {
            return false;
        }
        FgerPriObj fgerPriObj = params.securityObj.fgerPri;
        String randomPay = fgerPriObj.getFpId();
        return !AccountComonUtil.isChina2() && !TextUtils.equals(randomPay, "-1");
    }

    /**
     * Region check plus an exact payCert match; a null payCert matches neither value.
     */
    public final boolean isCloseFpPwd(CInfoSetFPPwd params) {
        String certType = params.getPayCert();
        return !AccountComonUtil.isChina2() && TextUtils.equals(certType, "closeFP");
    }

    public final boolean isSetupFpPwd(CInfoSetFPPwd params) {
        String certType = params.getPayCert();
        return !AccountComonUtil.isChina2() && TextUtils.equals(certType, "setupFP");
    }

    /**
     * Checks only for null references; it does not look inside the object, so an empty or partly
     * filled params object passes.
     */
    public final boolean isParamValid(Object param, Context context) {
        return param != null && context != null;
    }

    /**
     * Adapts a queued biz result to the caller's IRequestCallback; every instance built in this
     * class receives a callback already checked for null.
     */
    public static class IBizResultCallBackImpl implements IBizResultCallBack {
        public IRequestCallback<ConsumerInfoResponse> callback;

        public IBizResultCallBackImpl(IRequestCallback<ConsumerInfoResponse> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String result) {
            // The region is read again when the reply arrives: China replies use
            // parseConsumerInfo, all others parseOverSeaConsumerInfo.
            if (AccountComonUtil.isChina2()) {
                callback.onResult(ConsumerInfoResponse.parseConsumerInfo(result));
            } else {
                callback.onResult(ConsumerInfoResponse.parseOverSeaConsumerInfo(result));
            }
        }

        @Override
        public void onFailure(String resultCode) {
            // A failure carries only its result code, and no body is parsed.
            callback.onResult(new ConsumerInfoResponse(resultCode));
        }
    }
}
