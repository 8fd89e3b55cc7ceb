/*
 * Sends each Mastercard bank-card request through the shared bank-card HTTP task and returns the
 * typed reply. Every method has the same shape. It creates a fresh response object of the expected
 * type and builds a new BankCardHttpConnTask with it and the URL from
 * BankCommonUtil.getBankCardUrl(). It then runs processTask on the request and casts the result
 * back. The class keeps no fields, so calls share no state and need no particular order.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl;

import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.inter.MasterCardBankCardServerApi;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.CheckEligibilityRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.ConfirmProvisionRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.DigitizeRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.GetTokenRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetMetaDataRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetProvisionRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetValidateCodeRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetValidateMethodRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McValidateRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.CheckEligibilityResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.DigitizeResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.GetTokenResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetMetaDataResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetProvisionResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetValidateCodeResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetValidateMethodResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McValidateResponse;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;

/**
 * Holds no fields, and every call builds its own task object, so nothing carries over from one
 * call to the next.
 */
public class MasterCardBankCardServer implements MasterCardBankCardServerApi {
    @Override
    public CheckEligibilityResponse checkEligibility(CheckEligibilityRequest request) {
        // The response instance given to the task sets the expected type. The cast requires
        // processTask to return an object of that type, and a ClassCastException follows if it
        // returns any other type. The URL is read again on every call, so a changed bank-card URL
        // takes effect on the next request.
        return (CheckEligibilityResponse) new BankCardHttpConnTask(new CheckEligibilityResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public DigitizeResponse digitize(DigitizeRequest request) {
        // Same pattern as checkEligibility, with DigitizeResponse as the target type for the
        // digitize request.
        return (DigitizeResponse) new BankCardHttpConnTask(new DigitizeResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public McGetProvisionResponse getProvision(McGetProvisionRequest request) {
        // Same pattern, with McGetProvisionResponse as the target type for the provision request.
        return (McGetProvisionResponse) new BankCardHttpConnTask(new McGetProvisionResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public BaseResponse provisionConfirm(ConfirmProvisionRequest request) {
        // Uses a plain BaseResponse as the target, so callers of provisionConfirm only get the
        // base response fields and no confirmation-specific data.
        return (BaseResponse) new BankCardHttpConnTask(new BaseResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public McGetValidateMethodResponse mcGetValidateMethod(McGetValidateMethodRequest request) {
        // Same pattern, with McGetValidateMethodResponse as the target for the
        // authentication-methods request.
        return (McGetValidateMethodResponse) new BankCardHttpConnTask(new McGetValidateMethodResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public McGetValidateCodeResponse mcGetValidateCode(McGetValidateCodeRequest request) {
        // Same pattern, with McGetValidateCodeResponse as the target for the validation-code
        // request.
        return (McGetValidateCodeResponse) new BankCardHttpConnTask(new McGetValidateCodeResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public McValidateResponse mcValidate(McValidateRequest request) {
        // Same pattern, with McValidateResponse as the target. The request it sends carries the
        // WC_ACTIVATE command.
        return (McValidateResponse) new BankCardHttpConnTask(new McValidateResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public GetTokenResponse getTokenStatus(GetTokenRequest request) {
        // Same pattern, with GetTokenResponse as the target for the token-status request.
        return (GetTokenResponse) new BankCardHttpConnTask(new GetTokenResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }

    @Override
    public McGetMetaDataResponse getMetaData(McGetMetaDataRequest request) {
        // Same pattern, with McGetMetaDataResponse as the target for the metadata request.
        return (McGetMetaDataResponse) new BankCardHttpConnTask(new McGetMetaDataResponse(),
                BankCommonUtil.getBankCardUrl()).processTask(request);
    }
}
