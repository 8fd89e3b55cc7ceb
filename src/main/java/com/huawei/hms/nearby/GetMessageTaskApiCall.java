/*
 * Runs a "nearby.getMessage" subscription and routes each reply by its type to the app-message or
 * beacon dispatcher, both built on the caller's MessageHandler. The request's MessagePicker, read
 * through MessagePickerUtil, decides whether each type is forwarded. Error replies call
 * FrameworkManager.onGetMessageFailed before the shared error handling. A non-zero status inside a
 * result only makes that call.
 */
package com.huawei.hms.nearby;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.nearby.message.AppMessageDispatcher;
import com.huawei.hms.nearby.message.BeaconMessageDispatcher;
import com.huawei.hms.nearby.message.GetCallback;
import com.huawei.hms.nearby.message.GetMessageRequest;
import com.huawei.hms.nearby.message.GetMessageResponse;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessagePicker;

public class GetMessageTaskApiCall extends BaseRequestTaskApiCall<NearbyClient, GetMessageRequest> {
    private GetMessageRequest request;
    private MessagePicker messagePicker;
    private AppMessageDispatcher callbackDispatcher;
    private BeaconMessageDispatcher beaconDispatcher;

    public GetMessageTaskApiCall(GetMessageRequest request, GetCallback callBack, MessageHandler handler) {
        super("nearby.getMessage", request);
        this.request = request;
        this.messagePicker = request.getMessagePicker();
        this.callbackDispatcher = new AppMessageDispatcher(handler);
        this.beaconDispatcher = new BeaconMessageDispatcher(handler);
    }

    @Override
    public void handleError(NearbyClient client, ResponseErrorCode errCode, TaskCompletionSource<Void> source) {
        int code = errCode.getErrorCode();
        NearbyLogger.info("GetMessageTaskApiCall", "SDK get onRecv error code: " + code + " error reason: " + StatusCode.getStatusCode(code));
        // The framework is told of the failure first; the task is then failed or resolved by the
        // shared logic in BaseTaskApiCall.
        this.frameworkHelper.onGetMessageFailed(this.request);
        super.handleError(client, errCode, source);
    }

    @Override
    public void handleResult(NearbyClient client, ResponseErrorCode errCode, String payload, TaskCompletionSource<Void> source) {
        int msgType;
        NearbyLogger.info("GetMessageTaskApiCall", "SDK onResult:" + errCode);
        // Checks the status code, not the error code that doExecute already tested, so a reply can
        // pass doExecute yet still be treated as failed here.
        if (errCode.getStatusCode() == 0) {
            GetMessageResponse response = JsonUtils2.fromJson2(payload, GetMessageResponse.class);
            // An empty payload or one Gson cannot parse yields null, which is taken as the
            // acknowledgment that the get started. Only this path sets the task result; parsed
            // responses are just forwarded.
            if (response == null) {
                NearbyLogger.info("GetMessageTaskApiCall", "Get task start ok");
                source.setResult(null);
                return;
            }

            msgType = response.getType();
            NearbyLogger.info("GetMessageTaskApiCall", "isNeedAppMessage:" + MessagePickerUtil.isNeedAppMessage(this.messagePicker) + " -->>isNeedBeaconMessage:" + MessagePickerUtil.isNeedBeaconMessage(this.messagePicker) + " -->>isNeedIBeacon:" + MessagePickerUtil.isNeedIBeacon(this.messagePicker) + " -->>isNeedEddystone:" + MessagePickerUtil.isNeedEddystone(this.messagePicker) + " -->>type:" + msgType);
            // Types map as 1 app message, 2 beacon, 4 iBeacon and 5 Eddystone; 3, 6 and any other
            // value are only logged. Example: with no picker, types 1 and 2 are forwarded while 4
            // and 5 are dropped, since isNeedIBeacon and isNeedEddystone return false for null.
            switch (msgType) {
                case 1:
                    if (MessagePickerUtil.isNeedAppMessage(this.messagePicker)) {
                        // A null picker means no type filter, so the dispatcher gets null instead
                        // of a type list.
                        if (this.request.getMessagePicker() == null) {
                            this.callbackDispatcher.dispatch(response, null);
                        } else {
                            this.callbackDispatcher.dispatch(response, this.request.getMessagePicker().getMsgType());
                        }
                    }
                    break;
                case 2:
                    if (MessagePickerUtil.isNeedBeaconMessage(this.messagePicker)) {
                        this.beaconDispatcher.dispatchBeacon(response);
                    }
                    break;
                case 3:
                case 6:
                default:
                    NearbyLogger.info("GetMessageTaskApiCall", "other type, no action.");
                    break;
                case 4:
                    if (MessagePickerUtil.isNeedIBeacon(this.messagePicker)) {
                        this.beaconDispatcher.dispatchIBeacon(response);
                    }
                    break;
                case 5:
                    if (MessagePickerUtil.isNeedEddystone(this.messagePicker)) {
                        this.beaconDispatcher.dispatchEddystone(response);
                    }
            }
        } else {
            NearbyLogger.error("GetMessageTaskApiCall", "something wrong when get");
            this.frameworkHelper.onGetMessageFailed(this.request);
        }

    }
}
