/*
 * Declares the repay feature's card and setting operations as eleven methods, each taking one
 * request object and returning its own response type. Their names cover adding, confirming,
 * checking, disabling, deleting and listing bound cards, configuring and querying repay settings,
 * querying supported issuers, a repay-day trial and a bank-number check. It extends
 * WalletProcessTraceBase, so an implementation must also satisfy that contract. The interface
 * fixes no order of calls between the methods.
 */
package com.huawei.wallet.business.huaweicard.function.repay.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.financing.request.CheckPaychangeBankNumRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardCheckRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardDisableRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.DeleteBindCardRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.QueryBindCardListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayDayTrialReqest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingConfigRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.SupportIssuerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardDisableResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.DeleteBindCardResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.QueryBindCardListResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayDayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingConfigResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.SupportIssuerQueryResponse;

/**
 * Every method is abstract, so an implementer supplies all of them; how each request is carried
 * out is left entirely to that implementation.
 */
public interface RepayService extends WalletProcessTraceBase
{
    AddBindCardConfirmResponse addBindCardConfirm(AddBindCardConfirmRequest request);

    BindCardDisableResponse disableBindCard(BindCardDisableRequest request);

    BindCardCheckResponse checkBindCard(BindCardCheckRequest request);

    QueryBindCardListResponse queryBindCardList(QueryBindCardListRequest request);

    RepaySettingConfigResponse configRepaySetting(RepaySettingConfigRequest request);

    /**
     * Its request and response types come from the financing package, while the other methods use
     * repay types.
     */
    CheckPaychangeBankNumResponse checkPaychangeBankNum(CheckPaychangeBankNumRequest request);

    RepaySettingQueryResponse queryRepaySetting(RepaySettingQueryRequest request);

    SupportIssuerQueryResponse querySupportIssuer(SupportIssuerQueryRequest request);

    DeleteBindCardResponse deleteBindCard(DeleteBindCardRequest request);

    /**
     * Declared apart from addBindCardConfirm; nothing in this interface ties the two together or
     * orders their calls.
     */
    AddBindCardApplyResponse addBindCardApply(AddBindCardApplyRequest request);

    /**
     * The request type is spelled RepayDayTrialReqest, and any reference to it must use that name.
     */
    RepayDayTrialResponse repayDayTrial(RepayDayTrialReqest request);
}
