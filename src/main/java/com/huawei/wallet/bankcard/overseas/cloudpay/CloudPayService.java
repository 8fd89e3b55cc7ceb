/*
 * Bound service through which other apps talk to the wallet by Messenger. Each incoming Message
 * needs a replyTo and a data Bundle. What 0 answers an is-ready-to-pay query; what 1 runs the same
 * readiness pre-check and then opens CheckoutActivity, which replies through the Message it
 * receives.
 */
package com.huawei.wallet.bankcard.overseas.cloudpay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * cloud pay service.
 */
public class CloudPayService extends Service {
    private static final String TAG = CloudPayService.class.getSimpleName();
    /** messenger used to communicate with other apps. */
    private final Messenger messenger = new Messenger(new MessengerHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    /**
     * Built with Handler's no-argument constructor during service construction, so messages are
     * handled on the looper of the thread that created the service.
     */
    class MessengerHandler extends Handler {
        private MessengerHandler() {}

        /**
         * handle client message.
         *
         * @param msg The message to handle.
         */
        @Override
        public void handleMessage(Message msg) {
            LogC.i(TAG, "Get message: " + msg.what + " from client.", false);
            super.handleMessage(msg);
            Messenger replyTo = msg.replyTo;
            // Without replyTo no answer can reach the client, so the message is only logged and
            // dropped.
            if (replyTo == null) {
                String errorMessage = "Get invalid message(" + msg.what + "), reply to is null.";
                LogC.e(TAG, errorMessage, false);
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                String errorMessage = "Get invalid message(" + msg.what + "), data is null.";
                CloudPayServiceUtil.sendErrorResponse(msg, errorMessage);
                return;
            }
            switch (msg.what) {
                // is ready to pay
                case 0: {
                    CloudPayService.this.handleIsReadyToPay(msg);
                    break;
                }
                // start checkout page
                case 1: {
                    CloudPayService.this.handleStartCheckout(msg);
                    break;
                }
                // Any other what value is ignored, and no reply is sent.
                default:
                    break;
            }
        }
    }

    private void handleIsReadyToPay(Message message) {
        IsReadyToPayHandler handler = new IsReadyToPayHandler();
        handler.sendResponseByIsReadyToPay(message, this.getApplicationContext());
    }

    private void handleStartCheckout(Message message) {
        IsReadyToPayHandler handler = new IsReadyToPayHandler();
        String preCheckResult = handler.isReadyToPayPreCheck(getApplicationContext());
        // The pre-check must return the string "true"; any other value is sent to the client as
        // the error message.
        if (!Boolean.TRUE.toString().equals(preCheckResult)) {
            CloudPayServiceUtil.sendErrorResponse(message, preCheckResult);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(this.getPackageName(), CheckoutActivity.class.getName());
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a service context; the
        // Message itself travels as the extra keyed by CheckoutActivity's class name.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CheckoutActivity.class.getName(), message);
        SafeStartActivityUtil.startActivity(CloudPayService.this, intent);
    }
}
