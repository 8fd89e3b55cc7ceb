/*
 * Declares the card-management operations on a card account: report loss, apply for and confirm
 * loss, activate a replacement account, lock, unlock, and query certified validity. Each operation
 * takes one request object and returns one typed response. The trace-prefix methods come from
 * WalletProcessTraceBase, and the implementation uses them to build its log prefix.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardChangeStateRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostActiveRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardAccountCertifiedValidityRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardUnlockRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostActiveResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardUnlockResponse;

/**
 * Each method is one synchronous request/response call. The shown implementation does network I/O
 * inside it, and the task classes wrap each call in a Runnable.
 */
public interface CardChangeService extends WalletProcessTraceBase {
    CardLostActiveResponse activateLostCard(CardLostActiveRequest request);

    /**
     * Takes the plain base request rather than a dedicated type; CardLostApplyTask builds it from
     * a card id alone.
     */
    CardLostApplyResponse applyLost(HuaweiCardBaseRequest request);

    /**
     * In the implementation this is sent under the account lock operation key, so "state change"
     * here means locking.
     */
    CardManagerChangeResponse changeCardState(CardChangeStateRequest request);

    /**
     * confirmLost, reportLost and changeCardState all return CardManagerChangeResponse, so callers
     * tell the outcomes apart by which method they called.
     */
    CardManagerChangeResponse confirmLost(CardLostConfirmRequest request);

    HcardAccountCertifiedValidityResponse queryAccountCertifiedValidity(HcardAccountCertifiedValidityRequest request);

    CardManagerChangeResponse reportLost(CardLostRequest request);

    HcardUnlockResponse unlockCard(HcardUnlockRequest request);
}
