package com.huawei.petalpay.usercommon.function.account.http.service;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.function.account.http.request.GetAccountTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.LogoutRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.RefreshATRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.RegisterQueryRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.request.TrustTokenRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.GetAccountTokenResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.RefreshATResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.RegisterQueryResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.TrustTokenResponse;

/**
 * Verify account login service interface
 *
 */
public interface VerifyAccountService {
    /**
     * No special permission needs to be granted
     */
    public static final String NO_SCOPE = "";

    /**
     * Scope for querying password status
     */
    public static final String SCOPE_PWD_STATUS = "PWD_STATUS";


    /**
     * Finish of third party authorization
     *
     * @param req request parameter
     * @return Auth code
     */
    ThirdAuthInfoResponse authorizePetalPay(ThirdAuthInfoRequest req);

    /**
     * Token acquisition interface, the login action that refreshes the password after success
     *
     * @param req Token request
     * @return Token Login response parameter
     */
    GetAccountTokenResponse getAccountToken(GetAccountTokenRequest req);

    /**
     * Query whether to enable PetalPay service
     *
     * @param req Query parameter
     * @return Response Query result
     */
    RegisterQueryResponse isPetalPayOpen(RegisterQueryRequest req);

    /**
     * User actively logs out of the account
     *
     * @param req Logout parameter
     * @return Response
     */
    BaseResponse logoutAccount(LogoutRequest req);

    /**
     * RT token refresh interface
     *
     * @param req Refresh request parameters
     * @return Refresh token response
     */
    RefreshATResponse refreshAT(RefreshATRequest req);

    /**
     * Register temporary refresh account operation
     *
     * @param regQueryRequest Query parameter
     * @return Response Query result
     */
    RegisterQueryResponse refreshTempToken(RegisterQueryRequest regQueryRequest);

    /**
     * Trust AT.RT
     *
     * @param req Parameter
     * @return Response
     */
    TrustTokenResponse trustLoginToken(TrustTokenRequest req);
}
