/*
 * Declares the nine calls made to the Mastercard bank-card server. Each takes one request bean and
 * returns its matching response bean. In MasterCardBankCardServer, every call returns only after
 * the HTTP task's processTask finishes. provisionConfirm is the only call that answers with the
 * generic BaseResponse rather than a dedicated type.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.inter;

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
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

/**
 * Callers written against this interface instead of MasterCardBankCardServer can be given another
 * implementation without changing their own code.
 */
public interface MasterCardBankCardServerApi {
    CheckEligibilityResponse checkEligibility(CheckEligibilityRequest request);
    DigitizeResponse digitize (DigitizeRequest  request);
    McGetProvisionResponse getProvision(McGetProvisionRequest request);
    /**
     * Returns BaseResponse rather than a dedicated type, so a caller has only the base fields to
     * read.
     */
    BaseResponse provisionConfirm(ConfirmProvisionRequest request);
    McGetValidateMethodResponse mcGetValidateMethod(McGetValidateMethodRequest request);
    McGetValidateCodeResponse mcGetValidateCode(McGetValidateCodeRequest request);
    /**
     * The McValidateRequest passed here reports WC_ACTIVATE as its command, not a validate
     * command.
     */
    McValidateResponse mcValidate(McValidateRequest request);
    /**
     * The GetTokenRequest taken here returns the literal command wc.get.token.status.
     */
    GetTokenResponse getTokenStatus(GetTokenRequest request);
    McGetMetaDataResponse getMetaData(McGetMetaDataRequest request);
}
