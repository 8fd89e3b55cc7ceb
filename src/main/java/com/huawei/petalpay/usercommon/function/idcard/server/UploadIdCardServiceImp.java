/*
 * Implements the ID card upload calls against the PETALPAY gateway. Each method turns one of the
 * relative paths in UploadIdCardConstant into a gateway URL, sends the request through
 * HttpRestClientRequest with the stored Context, and replaces a null reply with a new response
 * whose result code is CST900001, so callers never receive null. Only getUploadIdCard and
 * uploadIdCardImage first check the IDCARD function control, and they can return early without any
 * network call. The calls are authenticated differently: the credential call uses only the app
 * signature, the image upload uses only the session token, and the confirm and key calls use both.
 */
package com.huawei.petalpay.usercommon.function.idcard.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.control.FunctionControlManager;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardImageRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadIdCardResultsRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.request.UploadSpecialIdCardResultsRequest;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardImageResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadIdCardResultsResponse;
import com.huawei.petalpay.usercommon.function.idcard.http.response.UploadKeyResponse;

/**
 * 上传证件的实现类
 */
public class UploadIdCardServiceImp implements UploadIdCardService {
    /**
     * TAG
     */
    private static final String TAG = "BillDetailsServiceImp";

    /**
     * Context set once in the constructor and used for every function control lookup and for every
     * HttpRestClientRequest this service builds.
     */
    private Context mContext;

    public UploadIdCardServiceImp(Context context) {
        mContext = context;
    }

    /**
     * 获取上身凭证
     *
     * @param request 参数
     * @return 返回上传证件
     */
    @Override
    public UploadIdCardResponse getUploadIdCard(UploadIdCardRequest request) {
        LogPetalPay.info(TAG, "getUploadIdCard start.", false);
        UploadIdCardResponse baseResponse;
        // When the IDCARD control value equals "1", the method does not call the gateway and
        // returns a locally built response with code -168 and the control's message; any other
        // value, including null, continues to the network call.
        FunctionControlBean functionControlBean =
                FunctionControlManager.getInstance(mContext).queryControl("IDCARD");
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            baseResponse = new UploadIdCardResponse();
            baseResponse.setResultCode("-168");
            baseResponse.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "getUploadIdCard end. code=" + baseResponse.getResultCode(), false);
            return baseResponse;
        }
        String gatewayUrl =
            RestClientUtil.getServerAddress(UploadIdCardConstant.UPLOAD_IDCARD, "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, mContext, gatewayUrl);
        // This first call is signed with the app signature but carries no session token, unlike
        // the other calls in this class.
        httpRequest.setNeedAppSign(true);
        httpRequest.setModuleName("PETALPAY");
        baseResponse = httpRequest.doRestClientRequest(UploadIdCardResponse.class);
        // doRestClientRequest can return null; the CST900001 fallback lets callers handle this
        // case like any other failed result code instead of checking for null.
        if (baseResponse == null) {
            baseResponse = new UploadIdCardResponse();
            baseResponse.setResultCode("CST900001");
        }
        LogPetalPay.info(TAG, "getUploadIdCard end.", false);
        return baseResponse;
    }

    /**
     * 上传证件
     *
     * @param request 请求参数
     * @param token 令牌
     * @return 获取上传证件
     */
    @Override
    public UploadIdCardImageResponse uploadIdCardImage(UploadIdCardImageRequest request, String token) {
        UploadIdCardImageResponse baseResponse;
        LogPetalPay.info(TAG, "getUploadIdCardImage start.", false);
        // Same IDCARD control check as getUploadIdCard: a value of "1" returns code -168 with the
        // control message and skips the upload.
        FunctionControlBean functionControlBean =
            FunctionControlManager.getInstance(mContext).queryControl("IDCARD");
        if (TextUtils.equals(functionControlBean.getVal(), "1")) {
            baseResponse = new UploadIdCardImageResponse();
            baseResponse.setResultCode("-168");
            baseResponse.setDisplayMsg(functionControlBean.getMsg());
            LogPetalPay.info(TAG, "getUploadIdCardImage end. code=" + baseResponse.getResultCode(), false);
            return baseResponse;
        }
        String gatewayUrl =
            RestClientUtil.getServerAddress(UploadIdCardConstant.UPLOAD_IDCARD_IMAGE, "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, mContext, gatewayUrl);
        // The image upload is authenticated only by the caller's token; no app signature is
        // requested here.
        httpRequest.setAuthSessionKey(token);
        httpRequest.setModuleName("PETALPAY");
        baseResponse = httpRequest.doRestClientRequest(UploadIdCardImageResponse.class);
        // A null client reply becomes a response with code CST900001, as in the other methods.
        if (baseResponse == null) {
            baseResponse = new UploadIdCardImageResponse();
            baseResponse.setResultCode("CST900001");
        }
        LogPetalPay.info(TAG, "getUploadIdCard end.", false);
        return baseResponse;
    }

    /**
     * 上传证件结果确认
     *
     * @param request 参数数据
     * @param token 令牌
     * @return 返回上传证件头部数据
     */
    @Override
    public UploadIdCardResultsResponse getUploadIdCardResults(UploadIdCardResultsRequest request, String token) {
        LogPetalPay.info(TAG, "BillDetailsServiceImp start.", false);
        UploadIdCardResultsResponse baseResponse;
        // The standard confirm call sets both the session token and the app signature, and it has
        // no function control check.
        String gatewayUrl =
            RestClientUtil.getServerAddress(UploadIdCardConstant.UPLOAD_IDCARD_RESULTS, "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, mContext, gatewayUrl);
        httpRequest.setAuthSessionKey(token);
        httpRequest.setNeedAppSign(true);
        httpRequest.setModuleName("PETALPAY");
        baseResponse = httpRequest.doRestClientRequest(UploadIdCardResultsResponse.class);
        if (baseResponse == null) {
            baseResponse = new UploadIdCardResultsResponse();
            baseResponse.setResultCode("CST900001");
        }
        LogPetalPay.info(TAG, "BillDetailsServiceImp end.", false);
        return baseResponse;
    }

    /**
     * 上传证件结果确认
     *
     * @param request 参数数据
     * @param token 令牌
     * @return 返回上传证件头部数据
     */
    @Override
    public UploadIdCardResultsResponse getUploadSpecialIdCardResults(UploadSpecialIdCardResultsRequest request,
        String token) {
        // Same flow as getUploadIdCardResults, but it posts to the other-cert confirm path and
        // reuses UploadIdCardResultsResponse as its reply type.
        LogPetalPay.info(TAG, "BillDetailsServiceImp start.", false);
        UploadIdCardResultsResponse baseResponse;
        String gatewayUrl = RestClientUtil
            .getServerAddress(UploadIdCardConstant.UPLOAD_SPECIAL_IDCARD_RESULTS, "PETALPAY");
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(request, mContext, gatewayUrl);
        httpRequest.setAuthSessionKey(token);
        httpRequest.setNeedAppSign(true);
        httpRequest.setModuleName("PETALPAY");
        baseResponse = httpRequest.doRestClientRequest(UploadIdCardResultsResponse.class);
        if (baseResponse == null) {
            baseResponse = new UploadIdCardResultsResponse();
            baseResponse.setResultCode("CST900001");
        }
        LogPetalPay.info(TAG, "BillDetailsServiceImp end.", false);
        return baseResponse;
    }

    /**
     * 获取公钥
     *
     * @param token token
     * @return 公钥
     */
    @Override
    public UploadKeyResponse getUploadKey(String token) {
        LogPetalPay.info(TAG, "getUploadKey start.", false);
        UploadKeyResponse baseResponse;
        String gatewayUrl =
                RestClientUtil.getServerAddress(UploadIdCardConstant.UPLOAD_PUBLIC_KEY, "PETALPAY");
        // The key request has no body fields of its own, so an empty BaseRequest is sent; the
        // token and the app signature authenticate it.
        HttpRestClientRequest httpRequest = new HttpRestClientRequest(new BaseRequest(), mContext, gatewayUrl);
        httpRequest.setNeedAppSign(true);
        httpRequest.setAuthSessionKey(token);
        httpRequest.setModuleName("PETALPAY");
        baseResponse = httpRequest.doRestClientRequest(UploadKeyResponse.class);
        // A null reply falls back to CST900001 here too, so callers must check the result code
        // before reading any key field.
        if (baseResponse == null) {
            baseResponse = new UploadKeyResponse();
            baseResponse.setResultCode("CST900001");
        }
        LogPetalPay.info(TAG, "getUploadKey end.", false);
        return baseResponse;
    }
}
