/*
 * Routes an incoming transit-card push to a handler chosen by its alias and runs it.
 * dealWithPushMsg builds one handler for the alias and then calls handle() on it. A handler's
 * constructor can already do work; PushTicketReminder, for example, sets its notification texts
 * while it is being built.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;

public class TransportCardPushProcessor {
    public static final String TAG = "TransportCardPushProcessor";

    public static final String TICKET_REMINDER = "ticketReminder";

    public static final String TICKET_RENEWAL_REMINDER = "ticketRenewalReminder";

    public static final String TICKET_EXPIRED = "ticketExpired";

    public static final String BLANK_CARD_REMINDER = "blankCardReminder";

    public static final String OVERSEAS_DELETE_PUSH = "overseasDeletePush";

    public static final String NOTIFY_UPDATE_CARD = "notifyUpdateCard";

    public static final String LOCK_STATUS_UPDATE_FOR_RENT_CARD = "lockStatusUpdateForRentCard";

    public static final String SUSPEND_SERVICE_DELETE = "suspendServiceDelete";

    public static final String MULTI_SYNC_OPEN_CARD = "multiSyncOpenCard";

    public static final String REFRESH_NO_PREPAY_LOCKS = "refresh.trans.noPrepay.locks";

    public static final String NOL_REMINDER_NAME = "nol_reminder_name";

    public static final String NOL_REMINDER_ID = "nol_reminder_id";

    public static final String ASYNC_DELETE_TA = "asyncDeleteTA";
    public static final String METRO_RETENTION_CONFIRMATION = "MetroRetentionConfirmation";


    /**
     * handle Push Msg
     *
     * @param context     context
     * @param msgAlias    msgAlias
     * @param payloadJson payloadJson
     * @return true or false
     */
    public static boolean dealWithPushMsg(Context context, String msgAlias, String payloadJson) {
        LogC.info(TAG, "dealWithPushMsg pushMsgType=" + msgAlias);
        // Returns false without building anything for a null context or an empty alias or payload.
        if (context == null || TextUtils.isEmpty(msgAlias) || TextUtils.isEmpty(payloadJson)) {
            return false;
        }
        // Stays null for an unknown alias or when a handler constructor throws JSONException, and
        // both cases return false below.
        PushMsgBaseHandler pushMsgHandler = null;
        try {
            switch (msgAlias) {
                case BLANK_CARD_REMINDER:
                    pushMsgHandler = new PushBlankCard(context, msgAlias, payloadJson);
                    break;
                case TICKET_REMINDER:
                // All three ticket aliases fall through to one handler, which picks its texts from
                // the message type.
                case TICKET_RENEWAL_REMINDER:
                case TICKET_EXPIRED:
                    pushMsgHandler = new PushTicketReminder(context, msgAlias, payloadJson);
                    break;
                case OVERSEAS_DELETE_PUSH:
                    pushMsgHandler = new PushRefundReminder(context, msgAlias, payloadJson);
                    break;
                case NOTIFY_UPDATE_CARD:
                    pushMsgHandler = new PushUpdateCardHandler(context, msgAlias, payloadJson);
                    break;
                case LOCK_STATUS_UPDATE_FOR_RENT_CARD:
                    pushMsgHandler =
                            new PushForRentCardHandler(context, msgAlias, payloadJson);
                    break;
                case SUSPEND_SERVICE_DELETE:
                    pushMsgHandler = new PushSuspendCardHandler(context, msgAlias, payloadJson);
                    break;
                case MULTI_SYNC_OPEN_CARD:
                    pushMsgHandler = new PushMultiSyncOpenCardHandler(context, msgAlias, payloadJson);
                    break;
                case REFRESH_NO_PREPAY_LOCKS:
                    pushMsgHandler = new PushForNoPrepayCardHandler(context, msgAlias, payloadJson);
                    break;
                case METRO_RETENTION_CONFIRMATION:
                    pushMsgHandler = new PushMetroInConfirmHandler(context, msgAlias, payloadJson);
                    break;
                case ASYNC_DELETE_TA:
                    pushMsgHandler = new PushAsyncDeleteTAHandler(context, msgAlias, payloadJson);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            LogC.error(TAG, "dealWithPushMsg... Json exception occurred");
        }
        if (pushMsgHandler == null) {
            return false;
        }
        // The result is true once handle() has been called, whatever the handler then does.
        pushMsgHandler.handle();
        return true;
    }
}
