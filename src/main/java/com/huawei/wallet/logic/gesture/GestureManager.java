/*
 * Sends gesture-password set, cancel and query requests to the server and reports each outcome to
 * a caller-supplied Handler, while keeping the last known gesture state in a process-wide
 * singleton. Each public request method checks the handler and password, then sends the request
 * with a GestureManagerCallback tagged by type (1 query, 2 set, 3 cancel). On result code 0 the
 * callback writes the shared gestureState and posts successWhat carrying the response. Otherwise
 * it posts failWhat. getGestureUrl separately builds a full URL from the configured server
 * address.
 */
package com.huawei.wallet.logic.gesture;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.failure.Failure;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.server.gesture.GestureResponse;
import com.huawei.wallet.server.gesture.QueryGestureRequest;
import com.huawei.wallet.server.gesture.SetGestureRequest;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

public final class GestureManager {
    public static final String TAG = "GestureManager";
    public static final String virtualCardKey = "VIRTUALCARD";
    public static final String gatewayPath = "app/gateway";
    /**
     * Stays -1 until a callback succeeds. After that it is 1 after a set, 0 after a cancel, or the
     * server's securityFlag after a query.
     */
    public int gestureState = -1;

    public static class Singleton {
        public static final GestureManager instance = new GestureManager();
    }

    private GestureManager() {
    }

    public static String getTag() {
        return TAG;
    }

    public static GestureManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Strips a trailing "app/gateway" from the configured address, then appends oriStr and the
     * client query. For example, base "H/app/gateway" with oriStr "a/b" gives "H/a/b" plus the
     * query string. An address that is exactly "app/gateway" is left unstripped, because the
     * length check needs something to remain.
     */
    @NonNull
    @WorkerThread
    public String getGestureUrl(@Nullable String oriStr) {
        if (StringUtil.isEmpty(oriStr)) {
            return "";
        }
        // Returns an empty string instead of null when oriStr is empty or no address is
        // configured, so callers must test for empty.
        String urlPrefix = OverSeasManager.getInstance(BaseCommonContext.getContext()).getServerUrl(virtualCardKey);
        if (StringUtil.isEmpty(urlPrefix)) {
            return "";
        }
        // drop the gateway path from the end of the base address
        if (urlPrefix.endsWith(gatewayPath) && urlPrefix.length() > gatewayPath.length()) {
            urlPrefix = urlPrefix.substring(0, urlPrefix.length() - gatewayPath.length());
        }
        urlPrefix = urlPrefix + oriStr;
        String clientQuery = AddressNameMgr.getClientQuery();
        return urlPrefix + clientQuery;
    }

    /**
     * A null handler means nothing is reported at all. An empty password posts failWhat with the
     * String "1". The password is only checked for emptiness: the request itself is built with the
     * fixed argument "1", while cancelGesture uses "2".
     */
    public void setGesture(String gesturepwd, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.warnWithFlag(TAG, "setGesture handler is null", false);
            return;
        } else if (TextUtils.isEmpty(gesturepwd)) {
            LogC.warnWithFlag(TAG, "setGesture params has null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
            return;
        } else {
            new SetGestureRequest("1").send(new GestureManagerCallback(handler, successWhat, failWhat, 2));
            return;
        }
    }

    public void cancelGesture(String pwd, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.warnWithFlag(TAG, "cancelGesture handler is null", false);
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            LogC.warnWithFlag(TAG, "cancelGesture params has null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
            return;
        } else {
            new SetGestureRequest("2").send(new GestureManagerCallback(handler, successWhat, failWhat, 3));
            return;
        }
    }

    /**
     * Follows the same checks as setGesture, but sends a query request whose callback may leave
     * gestureState unchanged.
     */
    public void queryGesture(String pwd, Handler handler, int successWhat, int failWhat) {
        if (handler == null) {
            LogC.warnWithFlag(TAG, "queryGesture callback is null", false);
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            LogC.warnWithFlag(TAG, "queryGesture params has null.", false);
            handler.sendMessage(handler.obtainMessage(failWhat, "1"));
            return;
        } else {
            new QueryGestureRequest().send(new GestureManagerCallback(handler, successWhat, failWhat, 1));
            return;
        }
    }

    /**
     * The object attached to failWhat differs by path: the String "1" for empty input, an Integer
     * result code for a server rejection, and the String "-1" for a transport failure. Handlers
     * must check its type.
     */
    public static class GestureManagerCallback extends AbstractCallback<GestureResponse> {
        public static final int TYPE_CANCEL = 3;
        public static final int TYPE_QUERY = 1;
        public static final int TYPE_SET = 2;
        public final Handler handler;
        public final int failWhat;
        public final int successWhat;
        public final int type;

        public GestureManagerCallback(Handler handler, int successWhat, int failWhat, int type) {
            this.handler = handler;
            this.successWhat = successWhat;
            this.failWhat = failWhat;
            this.type = type;
        }

        @Override
        public void onSuccess(GestureResponse response) {
            if (this.handler == null) {
                LogC.warnWithFlag(GestureManager.getTag(), "onRequestResponse handler is null", false);
            } else if (response == null) {
                LogC.errorWithFlagRaw(GestureManager.getTag(), "GestureResponse is null", false);
            } else if ("0".equals(String.valueOf(response.getResultCode()))) {
                switch (this.type) {
                    case 1:
                        LogC.infoWithFlag(GestureManager.getTag(), "success to query gesture. securityFlag == " + response.securityFlag, false);
                        // A query that returns -1 keeps the previous state instead of overwriting
                        // it.
                        if (response.securityFlag != -1) {
                            GestureManager.getInstance().gestureState = response.securityFlag;
                            break;
                        }
                        break;
                    case 2:
                        LogC.infoWithFlag(GestureManager.getTag(), "success to set gesture.", false);
                        GestureManager.getInstance().gestureState = 1;
                        break;
                    case 3:
                        LogC.infoWithFlag(GestureManager.getTag(), "success to cancel gesture.", false);
                        GestureManager.getInstance().gestureState = 0;
                        break;
                }
                // gestureState is written before this message is posted, so the handler sees the
                // updated value. An unknown type still posts success without changing the state.
                this.handler.sendMessage(this.handler.obtainMessage(this.successWhat, response));
            } else {
                LogC.infoWithFlag(GestureManager.getTag(), "fail to gesture. resultCode = " + response.getResultCode(), false);
                // Code 60000 is skipped for the metadata log but is still reported as a failure
                // below.
                if (response.getResultCode() != 60000) {
                    LogC.logMetadata(GestureManager.getTag(), "fail to gesture. resultCode = " + response.getResultCode(), 907125100, LogErrorConstant.buildErrorParams("GestureManager.execute", "type: " + this.type + " code: " + response.getResultCode() + " des: " + response.getResultDesc()), false);
                }
                this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, Integer.valueOf(response.getResultCode())));
            }
        }

        @Override
        public void handleFailure(Failure failure) {
            if (this.handler == null) {
                LogC.warnWithFlag(GestureManager.getTag(), "onRequestResponse handler is null", false);
                return;
            }
            super.handleFailure(failure);
            // A null failure and codes -3, -4 and 10 are not logged as errors. The caller still
            // receives failWhat in every case once the handler is non-null.
            if (!(failure == null || failure.getErrorCode() == -3 || failure.getErrorCode() == -4 || failure.getErrorCode() == 10)) {
                LogC.logMetadata(GestureManager.getTag(), "gesture callback, but result is error.", 907125100, LogErrorConstant.buildErrorParams("GestureManager.executeFailure", "type: " + this.type + " code: " + failure.getErrorCode()), false);
            }
            this.handler.sendMessage(this.handler.obtainMessage(this.failWhat, "-1"));
        }
    }
}
