/*
 * Implements the ride-code server calls by pairing each request type with its own task class and a
 * server address resolved from a command key. Every call method creates a new task with the stored
 * context and the address from getServerAddress. It then runs processTask on the request and hands
 * back that task's response as is, with no retry or check here. All of them pass the module name
 * "TransportationCard", so address lookup always goes through AddressNameMgr rather than the
 * fallback URL. The only state is the Context given at construction, which every task shares.
 */
package com.huawei.wallet.transportationridecode.serviceaccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.constant.ServiceConfig;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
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
import com.huawei.wallet.transportationridecode.serviceaccess.task.ApplyRideCodeTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.ApplyRidingSignTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.GetAccountInfoTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.GetRideCodeCityTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.GetRideQRCodeTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.QueryAccountInfoTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.QueryRideCodeOrderTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.QueryRideCodeStationListTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.QueryRideCodeUnfinishedBusinessTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.QueryRideCodeUserPhoneCheckTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.QueryStationTripTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.RideCodeRePayTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.RideCodeSupplementTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.RideCodeUnregisterTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.RideCodeUpdateTask;
import com.huawei.wallet.transportationridecode.serviceaccess.task.StationTripUpdateTask;

public class RideCodeServer implements RideCodeServerApi {
    public static final String logTag = "RideCodeServer";
    /**
     * Set once at construction and passed to every task and to the address lookup.
     */
    public final Context context;

    public RideCodeServer(Context context) {
        this.context = context;
    }

    @Override
    public QueryRideCodeStationListResponse queryRideCodeStationList(QueryRideCodeStationListRequest queryRideCodeStationListRequest) {
        LogC.info(logTag, "RideCodeServer queryRideCodeStationList begin");
        // Command "query.qrcode.station.list" selects the endpoint. The response is logged around
        // but not inspected, so whatever processTask returns, null or failure, goes straight to
        // the caller.
        QueryRideCodeStationListResponse response = new QueryRideCodeStationListTask(this.context, getServerAddress("query.qrcode.station.list", "TransportationCard")).processTask(queryRideCodeStationListRequest);
        LogC.info(logTag, "RideCodeServer queryRideCodeStationList end");
        return response;
    }

    @Override
    public QueryStationTripResponse queryStationTripInfo(QueryStationTripRequest queryStationTripRequest) {
        LogC.info(logTag, "QueryStationTripResponse queryStationTripInfo begin");
        // Reads a station trip with the "qrcode.trip.for.update" command, the read side that pairs
        // with updateStationTrip and its "qrcode.trip.update" command.
        QueryStationTripResponse response = new QueryStationTripTask(this.context, getServerAddress("qrcode.trip.for.update", "TransportationCard")).processTask(queryStationTripRequest);
        LogC.info(logTag, "QueryStationTripResponse queryStationTripInfo end");
        return response;
    }

    @Override
    public CardServerBaseResponse updateRideCode(RideCodeUpdateRequest rideCodeUpdateRequest) {
        LogC.info(logTag, "RideCodeServer updateRideCode begin");
        // Only the base card response type comes back, so callers get just the common result
        // fields.
        CardServerBaseResponse response = new RideCodeUpdateTask(this.context, getServerAddress("update.qrcode.info", "TransportationCard")).processTask(rideCodeUpdateRequest);
        LogC.info(logTag, "RideCodeServer updateRideCode end");
        return response;
    }

    @Override
    public GetRideQRCodeResponse getRemoteRideQRCode(GetRideQRCodeRequest getRideQRCodeRequest) {
        // Unlike the calls that log both ends, this one logs only the begin marker and returns the
        // task's response directly.
        LogC.info(logTag, "RideCodeServer getRemoteRideQRCode begin");
        return new GetRideQRCodeTask(this.context, getServerAddress("query.qrcode.info", "TransportationCard")).processTask(getRideQRCodeRequest);
    }

    @Override
    public ApplyRideCodeResponse applyRideCode(ApplyRideCodeRequest applyRideCodeRequest) {
        LogC.info(logTag, "RideCodeServer applyRideCode begin");
        // Same begin-only logging as getRemoteRideQRCode; "apply.qrcode" is the command that
        // chooses the address.
        return new ApplyRideCodeTask(this.context, getServerAddress("apply.qrcode", "TransportationCard")).processTask(applyRideCodeRequest);
    }

    @Override
    public QueryRideCodeUserPhoneCheckResponse queryRideCodeUserPhoneCheckStatus(RideCodeUserPhoneCheckRequest rideCodeUserPhoneCheckRequest) {
        LogC.info(logTag, "QueryRideCodeUserPhoneCheckResponse queryRideCodeUserPhoneCheckStatus begin");
        // Runs the phone-check task under "check.account.info" and returns its response once the
        // end marker is logged.
        QueryRideCodeUserPhoneCheckResponse response = new QueryRideCodeUserPhoneCheckTask(this.context, getServerAddress("check.account.info", "TransportationCard")).processTask(rideCodeUserPhoneCheckRequest);
        LogC.info(logTag, "QueryRideCodeUserPhoneCheckResponse queryRideCodeUserPhoneCheckStatus end");
        return response;
    }

    @Override
    public QueryRideCodeOrderResponse queryRideCodeOrder(QueryRideCodeOrderRequest queryRideCodeOrderRequest) {
        LogC.info(logTag, "RideCodeServer queryRideCodeOrder begin");
        // Order lookup under "query.qrcode.order", with begin and end markers around the task.
        QueryRideCodeOrderResponse response = new QueryRideCodeOrderTask(this.context, getServerAddress("query.qrcode.order", "TransportationCard")).processTask(queryRideCodeOrderRequest);
        LogC.info(logTag, "RideCodeServer queryRideCodeOrder end");
        return response;
    }

    @Override
    public GetAccountInfoResponse getRideCodeUserInfo(GetAccountInfoRequest getAccountInfoRequest) {
        LogC.info(logTag, "RideCodeServer getRideCodeUserInfo begin");
        // Shares request and response types with getAccountInfo but uses QueryAccountInfoTask and
        // the "query.account.info" command, so the two reach different addresses.
        return new QueryAccountInfoTask(this.context, getServerAddress("query.account.info", "TransportationCard")).processTask(getAccountInfoRequest);
    }

    @Override
    public ApplySignResponse applyRidingSign(ApplySignRequest applySignRequest) {
        LogC.info(logTag, "RideCodeServer applyRidingSign begin");
        // Signing takes the base transport-card request and response types, but the ride-code task
        // and the command "qrcode.apply.sign".
        return new ApplyRidingSignTask(this.context, getServerAddress("qrcode.apply.sign", "TransportationCard")).processTask(applySignRequest);
    }

    @Override
    public CardServerBaseResponse unregisterRideCode(RideCodeUnregisterRequest rideCodeUnregisterRequest) {
        LogC.info(logTag, "RideCodeServer unregisterRideCode begin");
        // Returns the base response type, as updateRideCode and rideCodeSupplement also do.
        CardServerBaseResponse response = new RideCodeUnregisterTask(this.context, getServerAddress("unregister.qrcode", "TransportationCard")).processTask(rideCodeUnregisterRequest);
        LogC.info(logTag, "RideCodeServer unregisterRideCode end");
        return response;
    }

    @Override
    public UpdateStationTripResponse updateStationTrip(UpdateStationTripRequest updateStationTripRequest) {
        LogC.info(logTag, "UpdateStationTripResponse updateStationTrip begin");
        // Write side of the station trip pair, run by StationTripUpdateTask under
        // "qrcode.trip.update".
        UpdateStationTripResponse response = new StationTripUpdateTask(this.context, getServerAddress("qrcode.trip.update", "TransportationCard")).processTask(updateStationTripRequest);
        LogC.info(logTag, "UpdateStationTripResponse updateStationTrip end");
        return response;
    }

    @Override
    public RideCodeRepayResponse rideCodeRepay(RideCodeRePayRequest rideCodeRePayRequest) {
        LogC.info(logTag, "RideCodeServer rideCodeRepay begin");
        // Repayment goes under the command "qrcode.fee.claim" and yields a RideCodeRepayResponse.
        RideCodeRepayResponse response = new RideCodeRePayTask(this.context, getServerAddress("qrcode.fee.claim", "TransportationCard")).processTask(rideCodeRePayRequest);
        LogC.info(logTag, "RideCodeServer rideCodeRepay end");
        return response;
    }

    @Override
    public GetRideCodeResponse getRideCodeInfos(GetRideCodeRequest getRideCodeRequest) {
        LogC.info(logTag, "RideCodeServer getRideCodeInfos begin");
        // City list lookup via "query.qrcode.citylist", logging only the begin marker.
        return new GetRideCodeCityTask(this.context, getServerAddress("query.qrcode.citylist", "TransportationCard")).processTask(getRideCodeRequest);
    }

    @Override
    public GetAccountInfoResponse getAccountInfo(GetAccountInfoRequest getAccountInfoRequest) {
        LogC.info(logTag, "RideCodeServer getAccountInfo begin");
        // Counterpart of getRideCodeUserInfo, using GetAccountInfoTask and "get.account.info" with
        // the same request and response types.
        return new GetAccountInfoTask(this.context, getServerAddress("get.account.info", "TransportationCard")).processTask(getAccountInfoRequest);
    }

    @Override
    public CardServerBaseResponse rideCodeSupplement(RideCodeSupplementRequest rideCodeSupplementRequest) {
        LogC.info(logTag, "RideCodeServer rideCodeSupplement begin");
        // Supplement submission uses "qrcode.trip.claim" and returns only the base response, so no
        // supplement-specific data reaches the caller.
        CardServerBaseResponse response = new RideCodeSupplementTask(this.context, getServerAddress("qrcode.trip.claim", "TransportationCard")).processTask(rideCodeSupplementRequest);
        LogC.info(logTag, "RideCodeServer rideCodeSupplement end");
        return response;
    }

    @Override
    public QueryRideCodeUnfinishedBusinessResponse queryRideCodeUnfinishedBusiness(QueryRideCodeUnfinishedBusinessRequest queryRideCodeUnfinishedBusinessRequest) {
        LogC.info(logTag, "RideCodeServer queryRideCodeUnfinishedBusiness begin");
        // Fetches pending ride-code business via "qrcode.unfinish.business" and returns the task's
        // typed response unchanged.
        QueryRideCodeUnfinishedBusinessResponse response = new QueryRideCodeUnfinishedBusinessTask(this.context, getServerAddress("qrcode.unfinish.business", "TransportationCard")).processTask(queryRideCodeUnfinishedBusinessRequest);
        LogC.info(logTag, "RideCodeServer queryRideCodeUnfinishedBusiness end");
        return response;
    }

    /**
     * Resolves an endpoint for a command key. An empty or null accountType ignores the command and
     * returns the card info manage server URL with the client query path appended. Any other value
     * asks AddressNameMgr for that command's address under that account, passing null as the third
     * argument. Example: ("qrcode.trip.claim", "TransportationCard") takes the AddressNameMgr
     * branch, while ("qrcode.trip.claim", "") yields the same concatenated fallback that any
     * command would get.
     */
    public String getServerAddress(String commander, String accountType) {
        String address;
        if (TextUtils.isEmpty(accountType)) {
            address = ServiceConfig.getCardInfoManageServerUrl() + AddressNameMgr.getClientQuery();
        } else {
            address = AddressNameMgr.getInstance().getAddressWithAccount(commander, accountType, null, this.context);
        }
        // Logged at debug level with the command, module and resolved address, which shows which
        // endpoint a given call used.
        LogC.debug(logTag, "commander = " + commander + " module = " + accountType + " serverAddress = " + address);
        return address;
    }
}
