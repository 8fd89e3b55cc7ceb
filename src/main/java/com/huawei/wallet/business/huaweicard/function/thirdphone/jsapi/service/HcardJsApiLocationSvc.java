/*
 * Returns the user's current city to the page. queryCurLocation parses the request and asks for
 * fine and coarse location permission. handleLocationPermission then answers from
 * WalletHmsLocationManager's cached values when it already has a sub-admin area; otherwise it
 * starts a fresh location request, and that request's callback answers. Denied permission yields
 * return code "4", and a missing Activity yields "-99".
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.jsapi.service;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcGetCityInfoRes;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsRequest;
import com.huawei.wallet.business.huaweicard.function.thirdphone.entity.HcardJsResponse;
import com.huawei.wallet.commonbase.log.LogC;

public class HcardJsApiLocationSvc extends AbsHcardJsApiSvc {
    public static final String LOCATION_TAG = "HcardJsApiLocationSvc";

    public static String getLocationTag() {
        return LOCATION_TAG;
    }

    public void queryCurLocation(String data) {
        LogHuaweiCard.debug(LOCATION_TAG, "begin to call queryCurLocationBasicInfo...", false);
        HcardJsRequest request = parseRequest(data, HcardJsRequest.class);
        // Unparseable data has no transaction ID, so no reply is sent.
        if (request == null) {
            LogHuaweiCard.error(LOCATION_TAG, "request is null...", false);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(LOCATION_TAG, "activity is null...", false);
            HcardJsResponse response = new HcardJsResponse(request.getTransactionId());
            response.setReturnCode("-99");
            replyToJs(response);
            return;
        }
        // The callback runs later with the permission results, and it keeps the parsed request so
        // the transaction ID survives until the reply.
        PermissionsManager.getInstance().requestPermissions(permValues -> handleLocationPermission(request, permValues),
            activity, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    public final void handleLocationPermission(HcardJsRequest request, int[] permValues) {
        String transactionId = request.getTransactionId();
        // Only the first result is checked, and only 0 counts as granted; a null or empty array
        // means denied.
        if (permValues != null && permValues.length > 0 && permValues[0] == 0) {
            // An empty sub-admin area is taken to mean no usable city is cached yet, so a new
            // location fix is requested instead of replying with empty data.
            if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getSubAdminArea2())) {
                LogHuaweiCard.warn(LOCATION_TAG, "failed to get the current city of user, retrying...", false);
                retryLocation(transactionId);
            } else {
                LogHuaweiCard.debug(LOCATION_TAG, "succeeded in querying the current city information of user...", false);
                replyToJs(new HcGetCityInfoRes(transactionId, WalletHmsLocationManager.getInstance()));
            }
        } else {
            LogHuaweiCard.warn(LOCATION_TAG, "failed to obtain the location permission of user...", false);
            HcardJsResponse response = new HcardJsResponse(transactionId);
            response.setReturnCode("4");
            replyToJs(response);
        }
    }

    /**
     * Makes a single further request; there is no loop or retry count.
     */
    public final void retryLocation(String transactionId) {
        requestLocation(transactionId);
    }

    public final void requestLocation(String transactionId) {
        // Both outcomes reply with an HcGetCityInfoRes built from the manager, so the page always
        // gets a city-info response for this transaction; on failure the code is only logged.
        WalletLocationCallBack callback = new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(LOCATION_TAG, "requestLocation success");
                replyToJs(new HcGetCityInfoRes(transactionId, WalletHmsLocationManager.getInstance()));
            }

            @Override
            public void onFail(int code) {
                LogC.error(LOCATION_TAG, "requestLocation fail code = " + code);
                replyToJs(new HcGetCityInfoRes(transactionId, WalletHmsLocationManager.getInstance()));
            }
        };
        // getActivity is read again here, and the weak reference may already be cleared by the
        // time the permission callback runs. The request goes through the shared singleton manager
        // under this class's tag.
        WalletHmsLocationManager.getInstance().requestLocation(getActivity(), LOCATION_TAG, true, callback);
    }
}
