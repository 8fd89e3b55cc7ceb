/*
 * Gets personalisation data for a standard card from the SP server. queryPersonalizeData runs the
 * steps in order: TA initialisation, a check for the link token, device registration to get a
 * certificate, and a session token that is requested only if none is held. After that it sends the
 * signed personalisation request. spCertificate and sessionId are shared fields set along the way
 * and read by the later requests. Subclasses change only the request body by overriding
 * createPersonalizeBody.
 */
package com.huawei.wallet.passcommon.business.stardardcard;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.HmsSpServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerRegistrationRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.HmsSpServerTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerRegistrationResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.passcommon.util.PassCommonUtil;

/**
 * 部分业务需要去sp服务群平台拉取数据，这里去拉数据的操作类继承类
 */
public class StandardCardSpDataFetcher extends DataFetcher {
    /**
     * 设备唯一id
     */
    public String userDeviceId;

    public static final String TAG = "StandardCardSpDataFetch";

    /**
     * Set in queryPersonalizeData from the registration response, then used to sign the
     * personalisation request and attached to its response.
     */
    public Certificate spCertificate;

    /**
     * spServer是网络请求
     */
    public HmsSpServer spServer;

    /**
     * StandardCardSpDataFetcher构造器
     *
     * @param context        上下文
     * @param linkDevicePass 标准卡实体
     * @param passId         passId
     * @param passTypeId     卡类型passTypeId
     */
    public StandardCardSpDataFetcher(Context context, LinkDevicePass linkDevicePass,
                                     String passId, String passTypeId) {
        super(context, linkDevicePass, passId, passTypeId);
        // The superclass constructor has to run first, because webServiceUrl and context come from
        // it.
        spServer = new HmsSpServer(this.webServiceUrl, this.context);
        userDeviceId = PassCommonUtil.getPassDeviceId(this.context, passId);
    }

    /**
     * Nothing needs preparing here; the data is loaded through queryPersonalizeData instead.
     */
    @Override
    public void initOperatorData() {
    }

    @Override
    public int getOperatorType() {
        return 0;
    }

    /**
     * 创建请求对象
     *
     * @return 请求对象
     */
    public HmsSpServerPersonalizeBody createPersonalizeBody() {
        // Subclasses override this to send a more specific body type; requestPersonalize fills in
        // the shared fields afterwards.
        return new HmsSpServerPersonalizeBody();
    }

    /**
     * 通过sp服务器拉取个人化数据
     *
     * @return 个人化数据
     */
    public final HmsSpServerPersonalizeResponse requestPersonalize() {
        // This default response is returned only when signing fails, with result code 1.
        HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
        HmsSpServerPersonalizeBody requestBody = createPersonalizeBody();
        requestBody.setPersonalizeCertType("");
        // The public key and transaction fields come from accessResponseInfo, so that must already
        // be filled before this call.
        requestBody.setTransPublicKey(this.accessResponseInfo.getKeyData());
        requestBody.setPersonalizePublicKey(this.accessResponseInfo.getPassId());
        // The certificate field is a signature over the personalise public key set just above, so
        // the two calls must stay in this order.
        requestBody.setPersonalizeCert(AppletPrivateKeyUtils
            .signBase64(this.context, this.aid, requestBody.getPersonalizePublicKey(), ""));
        // sessionId must already be set; queryPersonalizeData makes sure of that before calling
        // here.
        requestBody.setToken(this.sessionId);
        requestBody.setPassTypeIdentifier(this.resolvedCardId);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setPassVersion(this.passVersion);
        requestBody.setUserDeviceId(this.userDeviceId);
        requestBody.setTransId(this.accessResponseInfo.getSignature());

        HmsSpServerPersonalizeRequest request = new HmsSpServerPersonalizeRequest(this.context, this.aid);
        request.setToken(this.sessionId);
        request.setCertificate(this.spCertificate);
        request.setRequestBody(requestBody);
        // The body is signed only after every field is set; a change made after this line would
        // not be covered by the signature.
        request.signRequestBody();
        request.setSignType("");
        if (TextUtils.isEmpty(request.getSignature())) {
            response.setResultCode(1);
        } else {
            response = this.spServer.requestPersonalize(request);
            logInfo("queryPersoalizeData from sp server response " + response.getResultCode());
        }
        return response;
    }

    /**
     * 通过sp服务器查询数据
     * <code>
     * 1.调用initTaData初始化TA和key数据
     * 2.调用registerDevice向服务群平台注册
     * 3.获取token数据
     * 4.请求个人化数据
     * </code>
     *
     * @return 个人化数据
     */
    public HmsSpServerPersonalizeResponse queryPersonalizeData() {
        logInfo("queryPersonalizeData start");
        HmsSpServerPersonalizeResponse response = new HmsSpServerPersonalizeResponse();
        // Each failure step has its own code: 200 TA init, 201 empty link token, 202 registration,
        // 203 no certificate, 204 session token.
        if (!initTaData()) {
            logInfo("queryPersonalizeData initTaData fail");
            response.setResultCode(200);
        } else if (TextUtils.isEmpty(this.token)) {
            logInfo("queryPersonalizeData linkDevicePassToken empty");
            response.setResultCode(201);
        } else {
            HmsSpServerRegistrationResponse registrationResponse = registerDevice();
            if (registrationResponse.getResultCode() != 0) {
                logInfo("queryPersonalizeData registerDevice fail as result = " + registrationResponse
                    .getResultCode());
                response.setResultCode(202);
            } else {
                // The certificate is kept in the field because requestPersonalize signs with it.
                this.spCertificate = registrationResponse.getCertificate();
                if (this.spCertificate == null) {
                    logInfo("queryPersonalizeData mSpCertificate is null");
                    response.setResultCode(203);
                } else {
                    // An existing sessionId is reused, so a token is requested only the first time
                    // or after sessionId is cleared.
                    if (TextUtils.isEmpty(this.sessionId)) {
                        HmsSpServerTokenResponse tokenResponse = requestPersonalizeToken(this.spCertificate);
                        // A success code with an empty token is still treated as failure 204.
                        if (tokenResponse.getResultCode() != 0 || TextUtils.isEmpty(tokenResponse.getToken())) {
                            logInfo(
                                "queryPersonalizeData personalizeToken fail as resultCode = " + tokenResponse
                                    .getResultCode());
                            response.setResultCode(204);
                            return response;
                        }
                        this.sessionId = tokenResponse.getToken();
                    }
                    response = requestPersonalize();
                    // The certificate is copied into the response whatever requestPersonalize
                    // returns, including its own sign failure code 1.
                    response.setSpCertificate(this.spCertificate);
                }
            }
        }
        return response;
    }

    /**
     * 获取sp服务器传递的数据sessionId
     *
     * @param spCertificate 证书
     * @return 结果数据
     */
    public final HmsSpServerTokenResponse requestPersonalizeToken(Certificate spCertificate) {
        HmsSpServerTokenResponse response = new HmsSpServerTokenResponse();
        HmsSpServerRequestBody requestBody = new HmsSpServerRequestBody();
        requestBody.setPassTypeIdentifier(this.resolvedCardId);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setPassVersion(this.passVersion);
        requestBody.setUserDeviceId(this.userDeviceId);
        // Each call gets a new timestamp-based transaction id.
        requestBody.setTransId(Generator.generateTimestampId());
        HmsSpServerTokenRequest request = new HmsSpServerTokenRequest(this.context, this.aid);
        request.setRequestBody(requestBody);
        // This request uses the link token, not sessionId, because it is the request that obtains
        // sessionId.
        request.setToken(this.token);
        request.signRequestBody();
        request.setSignType("");
        // An empty signature stops the call before the network with result code 1.
        if (TextUtils.isEmpty(request.getSignature())) {
            response.setResultCode(1);
            return response;
        }
        // Here the certificate is set after signing, unlike requestPersonalize, which sets it
        // before signing.
        request.setCertificate(spCertificate);
        response = this.spServer.requestToken(request);
        LogC.info(TAG, "getPersonalizeTokenFromSpServer response " + response.getResultCode());
        return response;
    }

    /**
     * 向sp服务器注册设备
     *
     * @return 结果数据
     */
    public final HmsSpServerRegistrationResponse registerDevice() {
        HmsSpServerRegistrationResponse response = new HmsSpServerRegistrationResponse();
        HmsSpServerRequestBody requestBody = new HmsSpServerRequestBody();
        requestBody.setPassTypeIdentifier(this.resolvedCardId);
        requestBody.setSerialNumber(this.serialNumber);
        requestBody.setPassVersion(this.passVersion);
        requestBody.setUserDeviceId(this.userDeviceId);
        requestBody.setTransId(Generator.generateTimestampId());
        HmsSpServerRegistrationRequest request = new HmsSpServerRegistrationRequest(this.context, this.aid);
        request.setToken(this.token);
        request.setRequestBody(requestBody);
        request.signRequestBody();
        // Code 1 means signing failed and code 100 means no certificate was found; in both cases
        // the server is not contacted.
        if (TextUtils.isEmpty(request.getSignature())) {
            response.setResultCode(1);
            return response;
        }
        Certificate certificate = fetchCertificate();
        if (certificate == null) {
            response.setResultCode(100);
            return response;
        }
        request.setCertificate(certificate);
        // The server's response is returned as is, and queryPersonalizeData treats any non-zero
        // result code as failure 202.
        return this.spServer.registerDevice(request);
    }
}
