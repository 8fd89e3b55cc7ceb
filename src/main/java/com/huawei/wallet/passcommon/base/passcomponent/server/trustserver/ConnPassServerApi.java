/*
 * Declares the calls a client can make to the pass server: adding a pass from a JWT, binding and
 * rebating pass cards, fetching full or dynamic pass data, listing updates, and registering or
 * unregistering a device monitor. Each method takes its identifiers as plain strings and gives its
 * outcome back as a typed response object returned from the call itself.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.DynamicUpdatePassDataRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.BindRebatePassCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.DynamicUpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RebatePassCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassDataResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.UpdatePassListResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;

/**
 * Eight of the nine operations are keyed by the pair publisherId and passId; only addPassByJwt is
 * not, taking an auth token and an int type instead.
 */
public interface ConnPassServerApi {
    AddPassByJwtResponse addPassByJwt(String authToken, int type);

    BindRebatePassCardResponse bindPassCardPassData(String publisherId, String passId, BindRebatePassCardRequest requestBody);

    /**
     * Shares its response type with getUpdatePassData; the two signatures differ only by the extra
     * terminal argument here.
     */
    UpdatePassDataResponse downloadPassData(String publisherId, String passId, String token, String jwt, String terminal);

    DynamicUpdatePassDataResponse dynamicUpdatePassData(String publisherId, String passId, String token, String jwt, DynamicUpdatePassDataRequest requestBody);

    UpdatePassDataResponse getUpdatePassData(String publisherId, String passId, String token, String jwt);

    /**
     * Takes a signature, its type and an encrypted pass id rather than the token or JWT that the
     * data-fetching calls use.
     */
    UpdatePassListResponse getUpdatePassList(String publisherId, String passId, String sign, String signType, String encPassId);

    RebatePassCardResponse rebatePassCardPassData(String publisherId, String passId, String token, String tarDeviceType, RebatePassCardRequest requestBody);

    /**
     * Both monitor calls return the generic PassResponseInfo rather than an operation-specific
     * response; unregistering identifies the monitor by iotToken and extGuid instead of deviceId
     * and token.
     */
    PassResponseInfo registerMonitor(String publisherId, String passId, String deviceId, String token, String terminal, String extMonitorInfo);

    PassResponseInfo unRegisterMonitor(String publisherId, String passId, String iotToken, String extGuid, String terminal);
}
