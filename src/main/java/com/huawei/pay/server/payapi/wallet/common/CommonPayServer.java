/*
 * Sends the wallet pay server calls. Each method resolves a VirtualCard address for one endpoint
 * path, fills a typed request from the caller's parameters, posts it through HttpRestClientRequest
 * and hands the reply, read as BaseWalletPayResponse, to an endpoint-specific response type whose
 * parse method builds the result. Most methods first return a client10003 result when
 * AccountComonUtil.needAccountLogin() is true, and each method with a try block returns a
 * client10002 result on JSONException. walletAuth and queryWalletInfo draw a random AES key and IV
 * per call and give the same pair to both the request builder and the parser. queryPayStatus
 * differs, reading its reply straight into GetPayStatusResponse, and the methods share no state.
 */
package com.huawei.pay.server.payapi.wallet.common;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.GetPayStatusRequest;
import com.huawei.nfc.carrera.server.card.response.GetPayStatusResponse;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardParams;
import com.huawei.pay.server.payapi.iface.bankcard.BindCardResponse;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureResponse;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlParams;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetFPPwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoResponse;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeParams;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeResponse;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoParams;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoResponse;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthParams;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.impl.consumerinfo.ConsumerInfoParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.ResetPasswdParams;
import com.huawei.pay.server.payapi.wallet.bindcard.BindCard4ClientRequest;
import com.huawei.pay.server.payapi.wallet.bindcard.BindCard4ClientResponse;
import com.huawei.pay.server.payapi.wallet.codeurl.CodeUrlRequest;
import com.huawei.pay.server.payapi.wallet.codeurl.CodeWalletUrlResponse;
import com.huawei.pay.server.payapi.wallet.gateway.GateWayRequest;
import com.huawei.pay.server.payapi.wallet.gateway.GateWayResponse;
import com.huawei.pay.server.payapi.wallet.getsmscodev1.GetSmsCodeV1Request;
import com.huawei.pay.server.payapi.wallet.getsmscodev1.GetSmsCodeV1Response;
import com.huawei.pay.server.payapi.wallet.getwalletinfo.GetWalletInfoRequest;
import com.huawei.pay.server.payapi.wallet.getwalletinfo.GetWalletInfoResponse;
import com.huawei.pay.server.payapi.wallet.resetpassword.ResetWalletPasswordRequest;
import com.huawei.pay.server.payapi.wallet.resetpassword.ResetWalletPasswordResponse;
import com.huawei.pay.server.payapi.wallet.setallfinger.SetAllFingerRequest;
import com.huawei.pay.server.payapi.wallet.setallfinger.SetAllFingerResponse;
import com.huawei.pay.server.payapi.wallet.setconsumer.SetConsumerRequest;
import com.huawei.pay.server.payapi.wallet.setconsumer.SetConsumerResponse;
import com.huawei.pay.server.payapi.wallet.setnewfinger.SetWalletNewFingerRequest;
import com.huawei.pay.server.payapi.wallet.setnewfinger.SetWalletNewFingerResponse;
import com.huawei.pay.server.payapi.wallet.setuserinfo.SetUerInfoResponse;
import com.huawei.pay.server.payapi.wallet.setuserinfo.SetUserInfoRequest;
import com.huawei.pay.server.payapi.wallet.sms.GetPaySmsRequest;
import com.huawei.pay.server.payapi.wallet.sms.GetPaySmsResponse;
import com.huawei.pay.server.payapi.wallet.systeminfo.GetPaySystemInfoResponse;
import com.huawei.pay.server.payapi.wallet.systeminfo.GetSystemInfoRequest;
import com.huawei.pay.server.payapi.wallet.verifypwdorquiz.VerifyPwdOrQuizRequest;
import com.huawei.pay.server.payapi.wallet.verifypwdorquiz.VerifyWalletPwdOrQuizResponse;
import com.huawei.pay.server.payapi.wallet.verifysms.VerifySmsRequest;
import com.huawei.pay.server.payapi.wallet.verifysms.VerifySmsResponse;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.crypto.AES;

import org.json.JSONException;

public class CommonPayServer implements CommonPayServerApi {
    public static final String TAG = "CommonPayServer";

    /**
     * Unlike most methods here, walletAuth has no account-login check, so it runs even when
     * AccountComonUtil.needAccountLogin() would be true.
     */
    @Override
    public WalletAuthResponse walletAuth(WalletAuthParams param, Context context) {
        LogC.info(TAG, "gateway Request server.");
        // The path given here must match the one passed to HttpRestClientRequest below; each
        // method repeats the string, so a path change has to be made in both places.
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/gateway", "VirtualCard", null, context);
        BaseWalletPayResponse baseResponse = null;
        // A fresh random key and IV are drawn for each call; the same pair is handed to
        // setRequestJson and, below, to the three-argument parse overload of GateWayResponse, so
        // the two must stay paired.
        String key = AES.getRandomKey();
        String iv = AES.getRandomIv();
        GateWayRequest requestWallet = new GateWayRequest();
        try {
            requestWallet.setRequestJson(param, context, key, iv);
            // Only JSONException is caught; any unchecked exception from building, sending or
            // parsing reaches the caller.
            baseResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/gateway", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new GateWayResponse().parseWalletResponse(key, iv, baseResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            // doRestClientRequest declares no checked JSONException, as queryPayStatus calls it
            // outside any try, so the network step itself never produces a client10002 result.
            return new WalletAuthResponse("client10002");
        }
    }

    /**
     * Plain form: setRequestJson takes the params without a key or IV, and
     * GetPaySystemInfoResponse parses with the one-argument overload.
     */
    @Override
    public SystemInfoResponse querySystemInfo(SystemInfoParams param, Context context) {
        // When an account login is needed, the method returns a client10003 result before any
        // address lookup or network call.
        if (AccountComonUtil.needAccountLogin()) {
            return new SystemInfoResponse("client10003");
        }
        BaseWalletPayResponse servResponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/queryOtherInfo", "VirtualCard", null, context);
        GetSystemInfoRequest requestWallet = new GetSystemInfoRequest();
        try {
            requestWallet.setRequestJson(param, context);
            servResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/queryOtherInfo", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new GetPaySystemInfoResponse().parseWalletResponse(servResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new SystemInfoResponse("client10002");
        }
    }

    @Override
    public SmsCodeResponse verifySmsCode(SmsCodeParams param, Context context) {
        // The login check, address lookup, request and parse follow querySystemInfo; only the path
        // and the VerifySmsRequest and VerifySmsResponse pair differ.
        if (AccountComonUtil.needAccountLogin()) {
            return new SmsCodeResponse("client10003");
        }
        BaseWalletPayResponse smsCoderesponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/verifySMSCode", "VirtualCard", null, context);
        VerifySmsRequest requestWallet = new VerifySmsRequest();
        try {
            requestWallet.setRequestJson(param, context);
            smsCoderesponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/verifySMSCode", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new VerifySmsResponse().parseWalletResponse(smsCoderesponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new SmsCodeResponse("client10002");
        }
    }

    /**
     * fpIndexes and fpData go into the request's constructor, while fpPwd is the object serialized
     * by setRequestJson.
     */
    @Override
    public ConsumerInfoResponse setAllFinger(Context context, String fpData, InitParams fpPwd, int[] fpIndexes) {
        if (AccountComonUtil.needAccountLogin()) {
            return new ConsumerInfoResponse("client10003");
        }
        BaseWalletPayResponse consumerInforesponse = null;
        // setAllFinger, setBiometricFeature and setNewFinger all post to this setConsumer path;
        // only the request type and the parser differ.
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/setConsumer", "VirtualCard", null, context);
        SetAllFingerRequest requestWallet = new SetAllFingerRequest(fpIndexes, fpData);
        try {
            requestWallet.setRequestJson(fpPwd, context);
            consumerInforesponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/setConsumer", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            // SetAllFingerResponse parses with the one-argument overload, so no key or IV is
            // involved in this call.
            return new SetAllFingerResponse().parseWalletResponse(consumerInforesponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new ConsumerInfoResponse("client10002");
        }
    }

    /**
     * queryPayStatus has no login check and no try block: the flag is set on the request, and the
     * reply is read straight into GetPayStatusResponse rather than through BaseWalletPayResponse.
     */
    @Override
    public GetPayStatusResponse queryPayStatus(String flag, Context context) {
        GetPayStatusRequest requestWallet = new GetPayStatusRequest();
        GetPayStatusResponse response = null;
        requestWallet.setFlag(flag);
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("api/v1/client/queryUserInfo", "VirtualCard", null, context);
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(requestWallet, "api/v1/client/queryUserInfo", context, virtualCardUrl, true);
        // This instance only supplies the class for doRestClientRequest and is replaced by its
        // result; the cast throws ClassCastException if a different type comes back.
        response = new GetPayStatusResponse();
        response = (GetPayStatusResponse) httpRestClientRequest.doRestClientRequest(response.getClass());
        return response;
    }

    /**
     * getSmsCodeV1, verifySmsCode and getPaySms all take SmsCodeParams and return SmsCodeResponse,
     * and they differ by endpoint: getSMSCodeV1, verifySMSCode and verifyExtSMSCode.
     */
    @Override
    public SmsCodeResponse getSmsCodeV1(SmsCodeParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new SmsCodeResponse("client10003");
        }
        BaseWalletPayResponse servResponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/getSMSCodeV1", "VirtualCard", null, context);
        GetSmsCodeV1Request requestWallet = new GetSmsCodeV1Request();
        try {
            requestWallet.setRequestJson(param, context);
            servResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/getSMSCodeV1", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new GetSmsCodeV1Response().parseWalletResponse(servResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new SmsCodeResponse("client10002");
        }
    }

    /**
     * The reply is parsed by SetConsumerResponse, whose result is returned as a
     * SetBiometricFeatureResponse.
     */
    @Override
    public SetBiometricFeatureResponse setBiometricFeature(SetBiometricFeatureParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new SetBiometricFeatureResponse("client10003");
        }
        BaseWalletPayResponse servResponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/setConsumer", "VirtualCard", null, context);
        SetConsumerRequest requestWallet = new SetConsumerRequest();
        try {
            requestWallet.setRequestJson(param, context);
            servResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/setConsumer", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new SetConsumerResponse().parseWalletResponse(servResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new SetBiometricFeatureResponse("client10002");
        }
    }

    @Override
    public VerifyPwdOrQuizResponse verifyPwdOrQuiz(VerifyPwdOrQuizParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new VerifyPwdOrQuizResponse("client10003");
        }
        BaseWalletPayResponse servResponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/toVerify", "VirtualCard", null, context);
        VerifyPwdOrQuizRequest requestWallet = new VerifyPwdOrQuizRequest();
        try {
            requestWallet.setRequestJson(param, context);
            servResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/toVerify", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            // The request parameters are passed to the response type as well, so parsing can use
            // them alongside the reply.
            return new VerifyWalletPwdOrQuizResponse(param).parseWalletResponse(servResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new VerifyPwdOrQuizResponse("client10002");
        }
    }

    /**
     * setNewFinger sends CInfoSetFPPwd through SetWalletNewFingerRequest to the shared setConsumer
     * path and parses with SetWalletNewFingerResponse.
     */
    @Override
    public ConsumerInfoResponse setNewFinger(CInfoSetFPPwd param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new ConsumerInfoResponse("client10003");
        }
        BaseWalletPayResponse servResponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/setConsumer", "VirtualCard", null, context);
        SetWalletNewFingerRequest requestWallet = new SetWalletNewFingerRequest();
        try {
            requestWallet.setRequestJson(param, context);
            servResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/setConsumer", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new SetWalletNewFingerResponse().parseWalletResponse(servResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new ConsumerInfoResponse("client10002");
        }
    }

    /**
     * Uses the /set path rather than setConsumer, with ConsumerInfoParams as the body, and returns
     * the same ConsumerInfoResponse type as the finger methods.
     */
    @Override
    public ConsumerInfoResponse setUserInfo(ConsumerInfoParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new ConsumerInfoResponse("client10003");
        }
        BaseWalletPayResponse servResponse = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/set", "VirtualCard", null, context);
        SetUserInfoRequest requestWallet = new SetUserInfoRequest();
        try {
            requestWallet.setRequestJson(param, context);
            servResponse = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/set", context, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new SetUerInfoResponse().parseWalletResponse(servResponse);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new ConsumerInfoResponse("client10002");
        }
    }

    /**
     * getCodeUrl skips the login check and turns off both service-token and access-token auth on
     * its request.
     */
    @Override
    public CodeUrlResponse getCodeUrl(CodeUrlParams param, Context context) {
        BaseWalletPayResponse response = null;
        String strGetCodeUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/url", "VirtualCard", null, context);
        try {
            // The parameters go in through the constructor instead of a separate setRequestJson
            // step; a JSONException from the steps in this try still maps to client10002.
            BaseLibCardServerBaseRequest requestWallet = new CodeUrlRequest(param, context);
            // Both auth flags are set before HttpRestClientRequest wraps the request, so they are
            // in place when it is sent.
            requestWallet.setIsNeedServiceTokenAuth(false);
            requestWallet.setNeedAccessTokenAuth(false);
            response = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/url", context, strGetCodeUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new CodeWalletUrlResponse().parseWalletResponse(response);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new CodeUrlResponse("client10002");
        }
    }

    /**
     * queryWalletInfo keeps the login check and adds the key and IV pairing of walletAuth; both
     * values reach the three-argument parse of GetWalletInfoResponse.
     */
    @Override
    public WalletInfoQueryResponse queryWalletInfo(WalletInfoQueryParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new WalletInfoQueryResponse("client10003");
        }
        String strVirtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/balanceInquiry", "VirtualCard", null, context);
        GetWalletInfoRequest requestWallet = new GetWalletInfoRequest();
        BaseWalletPayResponse response = null;
        // As in walletAuth, this one key and IV pair serves both building the request and parsing
        // the reply.
        String key = AES.getRandomKey();
        String iv = AES.getRandomIv();
        try {
            requestWallet.setRequestJson(param, context, key, iv);
            response = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/balanceInquiry", context, strVirtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            // The account id and the nonce the request carried go to the response type, which
            // copies them onto the parsed result.
            return new GetWalletInfoResponse(param.getPrimaryParam(), param.getNonce()).parseWalletResponse(key, iv, response);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new WalletInfoQueryResponse("client10002");
        }
    }

    @Override
    public BindCardResponse bindCard(BindCardParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new BindCardResponse("client10003");
        }
        BaseWalletPayResponse response = null;
        String strVirtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/bindCard4Client", "VirtualCard", null, context);
        BindCard4ClientRequest requestWallet = new BindCard4ClientRequest();
        try {
            // Here the key and IV are generated inline and not kept, and the reply goes through
            // the parse overload that takes no key.
            requestWallet.setRequestJson(param, context, AES.getRandomKey(), AES.getRandomIv());
            response = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/bindCard4Client", context, strVirtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new BindCard4ClientResponse().parseWalletResponse(response);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new BindCardResponse("client10002");
        }
    }

    /**
     * ResetPasswdParams go through the plain setRequestJson form, and the result type is the same
     * ConsumerInfoResponse used by the finger and user-info calls.
     */
    @Override
    public ConsumerInfoResponse resetPassword(ResetPasswdParams param, Context context) {
        if (AccountComonUtil.needAccountLogin()) {
            return new ConsumerInfoResponse("client10003");
        }
        BaseWalletPayResponse response = null;
        String strVirtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/resetPass", "VirtualCard", null, context);
        ResetWalletPasswordRequest requestWallet = new ResetWalletPasswordRequest();
        try {
            requestWallet.setRequestJson(param, context);
            response = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/resetPass", context, strVirtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new ResetWalletPasswordResponse().parseWalletResponse(response);
        } catch (JSONException e) {
            LogC.info(TAG, "gateway Request JSON fail");
            return new ConsumerInfoResponse("client10002");
        }
    }

    /**
     * Sends to verifyExtSMSCode and returns client10003 or client10002 results in the same cases
     * as the other SMS methods.
     */
    @Override
    public SmsCodeResponse getPaySms(SmsCodeParams param, Context mContext) {
        if (AccountComonUtil.needAccountLogin()) {
            return new SmsCodeResponse("client10003");
        }
        BaseWalletPayResponse response = null;
        String virtualCardUrl = AddressNameMgr.getInstance().getAddressWithAccount("/api/v1/client/auth/verifyExtSMSCode", "VirtualCard", null, mContext);
        GetPaySmsRequest requestWallet = new GetPaySmsRequest();
        try {
            requestWallet.setRequestJson(param, mContext);
            response = new HttpRestClientRequest(requestWallet, "/api/v1/client/auth/verifyExtSMSCode", mContext, virtualCardUrl, true).doRestClientRequest(BaseWalletPayResponse.class);
            return new GetPaySmsResponse().parseWalletResponse(response);
        } catch (JSONException e) {
            LogC.info(TAG, "getPaySms Request JSON fail");
            return new SmsCodeResponse("client10002");
        }
    }
}
