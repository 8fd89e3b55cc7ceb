/*
 * Declares the ride-code server operations, each taking one request object and returning one
 * response object. Callers can depend on these calls without knowing how addresses or tasks are
 * chosen. RideCodeServer implements every method by running a dedicated task against an address
 * resolved from a command key. Each call hands back its response as its return value rather than
 * through a callback.
 */
package com.huawei.wallet.transportationridecode.serviceaccess;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetAccountInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.request.ApplyRideCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.GetRideCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.GetRideQRCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeOrderRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeStationListRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryRideCodeUnfinishedBusinessRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.QueryStationTripRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeRePayRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeSupplementRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUnregisterRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUpdateRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.RideCodeUserPhoneCheckRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.request.UpdateStationTripRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.ApplyRideCodeResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetAccountInfoResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideCodeResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.GetRideQRCodeResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeOrderResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeStationListResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeUnfinishedBusinessResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryRideCodeUserPhoneCheckResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.QueryStationTripResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.RideCodeRepayResponse;
import com.huawei.wallet.transportationridecode.serviceaccess.response.UpdateStationTripResponse;

public interface RideCodeServerApi {
    /**
     * Requests a new ride code; RideCodeServer sends it under the command "apply.qrcode".
     */
    ApplyRideCodeResponse applyRideCode(ApplyRideCodeRequest applyRideCodeRequest);

    /**
     * Uses the shared transport-card sign request and response types rather than ride-code
     * specific ones.
     */
    ApplySignResponse applyRidingSign(ApplySignRequest applySignRequest);

    /**
     * Same request and response types as getRideCodeUserInfo. RideCodeServer maps the two to
     * different tasks and commands: "get.account.info" here and "query.account.info" there.
     */
    GetAccountInfoResponse getAccountInfo(GetAccountInfoRequest getAccountInfoRequest);

    /**
     * Implemented with GetRideCodeCityTask under "query.qrcode.citylist".
     */
    GetRideCodeResponse getRideCodeInfos(GetRideCodeRequest getRideCodeRequest);

    GetAccountInfoResponse getRideCodeUserInfo(GetAccountInfoRequest getAccountInfoRequest);

    /**
     * Implemented with GetRideQRCodeTask and the command "query.qrcode.info".
     */
    GetRideQRCodeResponse getRemoteRideQRCode(GetRideQRCodeRequest getRideQRCodeRequest);

    QueryRideCodeOrderResponse queryRideCodeOrder(QueryRideCodeOrderRequest queryRideCodeOrderRequest);

    /**
     * Station list query, sent under "query.qrcode.station.list" by RideCodeServer.
     */
    QueryRideCodeStationListResponse queryRideCodeStationList(QueryRideCodeStationListRequest queryRideCodeStationListRequest);

    /**
     * Returns pending ride-code business; RideCodeServer uses the command
     * "qrcode.unfinish.business".
     */
    QueryRideCodeUnfinishedBusinessResponse queryRideCodeUnfinishedBusiness(QueryRideCodeUnfinishedBusinessRequest queryRideCodeUnfinishedBusinessRequest);

    /**
     * Phone check status, resolved under "check.account.info".
     */
    QueryRideCodeUserPhoneCheckResponse queryRideCodeUserPhoneCheckStatus(RideCodeUserPhoneCheckRequest rideCodeUserPhoneCheckRequest);

    /**
     * Read half of a pair with updateStationTrip; each half has its own request and response
     * types.
     */
    QueryStationTripResponse queryStationTripInfo(QueryStationTripRequest queryStationTripRequest);

    /**
     * RideCodeServer sends this under "qrcode.fee.claim".
     */
    RideCodeRepayResponse rideCodeRepay(RideCodeRePayRequest rideCodeRePayRequest);

    /**
     * Returns only the base card response, as unregisterRideCode and updateRideCode also do, so no
     * operation-specific data comes back.
     */
    CardServerBaseResponse rideCodeSupplement(RideCodeSupplementRequest rideCodeSupplementRequest);

    CardServerBaseResponse unregisterRideCode(RideCodeUnregisterRequest rideCodeUnregisterRequest);

    CardServerBaseResponse updateRideCode(RideCodeUpdateRequest rideCodeUpdateRequest);

    /**
     * Write half of the station trip pair, sent under "qrcode.trip.update".
     */
    UpdateStationTripResponse updateStationTrip(UpdateStationTripRequest updateStationTripRequest);
}
