/*
 * Asks the server to turn gesture security on or off using the actionType given at construction,
 * where "1" means open and "2" means close. send schedules sendRequest on a thread pool, which
 * builds the wrapper, attaches the parser and the callback, and sends it asynchronously. getBody
 * builds the JSON with the version, user ID, token, a UDID or else a device ID, and the action.
 * The parser gives every reply the gestureStatus "1".
 */
package com.huawei.wallet.server.gesture;

import androidx.annotation.AnyThread;
import androidx.annotation.WorkerThread;

import com.huawei.oto.server.AbstractServerRequest;
import com.huawei.oto.server.ServerConstant;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.http.util.HttpRequestUtil;
import com.huawei.oto.util.protocol.parser.Parser;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.gesture.GestureManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGestureRequest extends AbstractServerRequest<GestureResponse> {
    public static final String ACTION_TYPE_CLOSE = "2";
    public static final String ACTION_TYPE_OPEN = "1";
    public static final String TAG = "SetGestureRequest";
    public static final String VERSION = "1";
    /**
     * Sent exactly as given; the constructor does not check it against the two action constants.
     */
    public final String actionType;
    public final Parser<GestureResponse> responseParser = new Parser<GestureResponse>() {
        @Override
        public GestureResponse parse(String responseBody) {
            GestureResponse gestureResponse = new GestureResponse(responseBody);
            gestureResponse.setGestureStatus(SetGestureRequest.ACTION_TYPE_OPEN);
            return gestureResponse;
        }
    };

    public SetGestureRequest(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Setting the converter and callback before sendAsync lets the reply be parsed with
     * responseParser and reach the caller.
     */
    private void sendRequest(AbstractCallback callback) {
        RequestWrapper<GestureResponse> request = buildRequest();
        request.setConverter(this.responseParser);
        request.setCallback(callback);
        HttpRequestUtil.getInstance().sendAsync(request);
    }

    @Override
    @WorkerThread
    public String getUrl() {
        return GestureManager.getInstance().getGestureUrl(ServerConstant.getSetGestureUrl());
    }

    @Override
    @AnyThread
    public void send(AbstractCallback<GestureResponse> callback) {
        LogC.infoWithFlag(TAG, "Start request set gesture", false);
        // Returns at once; the request itself runs on a pool thread.
        ThreadPoolFactory.execute(10010, TAG, "request", (WalletRunnable) () -> sendRequest(callback));
    }

    @Override
    @AnyThread
    public String getBody() {
        try {
            JSONObject json = new JSONObject();
            json.put("version", "1");
            json.put("userId", getUserId4());
            json.put("accessToken", getAuthToken());
            // As with the query, a non-empty UDID replaces deviceId in the body, so only one of
            // the two keys is sent.
            if (!StringUtil.isEmpty(PhoneDeviceUtil.getUdidDefault(OTOContext.getInstance().getContext()), true)) {
                json.put("udid", PhoneDeviceUtil.getUdidDefault(OTOContext.getInstance().getContext()));
            } else {
                json.put("deviceId", getDeviceId());
            }
            json.put("actionType", this.actionType);
            return json.toString();
        } catch (JSONException exception) {
            LogC.errorWithFlagRaw(TAG, "get send parameters version and userId to JSON fail", false);
            // A null body is returned after logging when any put throws.
            return null;
        }
    }
}
