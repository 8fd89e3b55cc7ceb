package com.huawei.oto.common.net.client.core;

import android.text.TextUtils;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.server.AbstractServerRequest;
import com.huawei.oto.server.Response;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.failure.Failure;
import com.huawei.oto.util.protocol.http.util.HttpRequestUtil;
import com.huawei.oto.util.protocol.parser.Parser;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.model.account.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the shop server, the life-service server of the address lookup ("OTO", as the
 * message list request has it), through the shop's HTTP layer. A request's name is its service
 * path (servicesupport/lifeservice/NAME.do); its body is the caller's JSON with the user id, the
 * service token and the device id. The answer's "resultcode" and body go to the callback; a
 * request that got no answer gets CODE_NO_ANSWER. Then the listener hears that it has ended.
 */
public final class NetClient {
    private static final String TAG = "NetClient";

    private static final String PATH_PREFIX = "/servicesupport/lifeservice/";

    private static final NetClient INSTANCE = new NetClient();

    private NetClient() {
    }

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public static void send(NetRequest request) {
        HwLog.info("HwOTO", "send shop request " + request.name, false);
        new ShopRequest(request).send(new ShopCallback(request));
    }

    /** The shop server's answer: its result code and the whole reply. */
    static final class ShopAnswer extends Response {
        ShopAnswer(String reply) {
            super(reply, TAG);
            parseResponse();
        }
    }

    private static final class ShopRequest extends AbstractServerRequest<ShopAnswer> {
        private final NetRequest request;

        ShopRequest(NetRequest request) {
            this.request = request;
        }

        @Override
        public String getUrl() {
            String host = OverSeasManager.getInstance(OTOContext.getInstance().getApplicationContext())
                    .getGrsUrlSync("OTO");
            return (host == null ? "" : host) + PATH_PREFIX + request.name + ".do";
        }

        @Override
        public String getBody() {
            try {
                String body = request.requestBody == null ? null : request.requestBody.toString();
                JSONObject json = TextUtils.isEmpty(body) ? new JSONObject() : new JSONObject(body);
                AccountInfo account = AccountManager.getInstance().getAccountInfo2();
                if (account != null) {
                    putIfAbsent(json, "userId", account.getUserId());
                    putIfAbsent(json, "serviceToken", account.getAccessToken());
                }
                putIfAbsent(json, "deviceId", getDeviceId());
                return json.toString();
            } catch (JSONException e) {
                HwLog.error("HwOTO", "shop request body is not json: " + request.name, false);
                return null;
            }
        }

        private static void putIfAbsent(JSONObject json, String key, String value) throws JSONException {
            if (!json.has(key) && value != null) {
                json.put(key, value);
            }
        }

        @Override
        public void send(AbstractCallback<ShopAnswer> callback) {
            RequestWrapper<ShopAnswer> wrapper = buildRequest();
            wrapper.setConverter(new Parser<ShopAnswer>() {
                @Override
                public ShopAnswer parse(String data) {
                    return new ShopAnswer(data);
                }
            });
            wrapper.setCallback(callback);
            HttpRequestUtil.getInstance().sendAsync(wrapper);
        }
    }

    private static final class ShopCallback extends AbstractCallback<ShopAnswer> {
        private final NetRequest request;

        ShopCallback(NetRequest request) {
            this.request = request;
        }

        @Override
        public void onSuccess(ShopAnswer answer) {
            if (answer == null) {
                finish(NetRequest.CODE_NO_ANSWER, null);
            } else {
                finish(answer.getResultCode(), answer.responseJson);
            }
        }

        @Override
        public void handleFailure(Failure failure) {
            HwLog.warn("HwOTO", "shop request " + request.name + " failed: " + failure.getErrorCode(), false);
            finish(NetRequest.CODE_NO_ANSWER, null);
        }

        private void finish(int code, String body) {
            if (request.callback != null) {
                request.callback.onResponse(request, code, body);
            }
            if (request.listener != null) {
                request.listener.onFinished(request);
            }
        }
    }
}
