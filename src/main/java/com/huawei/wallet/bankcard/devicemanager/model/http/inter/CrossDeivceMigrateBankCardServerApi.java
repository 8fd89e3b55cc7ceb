/*
 * Declares the server calls for moving bank cards between devices. Each method takes one request
 * model from the request package and returns a response model, so a caller builds and fills the
 * request, passes it here, and reads the typed result. Each request class shown names its own
 * command through getRequestCmd. The methods share no state, and the interface itself imposes no
 * order of calls.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.inter;

import com.huawei.wallet.bankcard.devicemanager.model.http.request.DeleteCrossDeviceCardsRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.GetIssuerElementRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardApplyRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardCancelRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateCardEnrollRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.MigrateGetCardHolerInfoRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.GetIssuerElementResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardApplyResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardEnrolResponse;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateGetCardHolderInfoResponse;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public interface CrossDeivceMigrateBankCardServerApi {
    MigrateCardApplyResponse applyMigrateCard(MigrateCardApplyRequest migrateCardApplyRequest);

    /**
     * Returns only the generic BaseResponse, unlike the other calls, so a caller gets no
     * cancel-specific fields back.
     */
    BaseResponse cancelMigrateCard(MigrateCardCancelRequest migrateCardCancelRequest);

    MigrateCardEnrolResponse enrollMigrateCard(MigrateCardEnrollRequest migrateCardEnrollRequest);

    DeleteCrossDeviceCardsResponse deleteCrossDeviceCards(DeleteCrossDeviceCardsRequest deleteCrossDeviceCardsRequest);

    MigrateGetCardHolderInfoResponse getMigrateCardHolderInfo(MigrateGetCardHolerInfoRequest migrateGetCardHolerInfoRequest);

    GetIssuerElementResponse getIssuerElement(GetIssuerElementRequest getIssuerElementRequest);
}
