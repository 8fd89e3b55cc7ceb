/*
 * Routes app-market download and connection events to handlers chosen by event name and integer
 * code. The constructor builds a two-level map, name to code to function, through registerHandlers
 * and addEventHandlers; dispatchEvent looks up both levels and applies the chosen function to the
 * event's data. Each handler registered here calls jumpAppMarket, which starts the result's
 * resolution flow from the activity given to setActivity, passing the event code as the request
 * code. Until setActivity is called these handlers return false.
 */
package com.huawei.wallet.appgallerydownload;

import android.app.Activity;
import android.content.IntentSender;

import androidx.arch.core.util.Function;

import com.huawei.appgallery.agd.api.ConnectionResult;
import com.huawei.appmarket.framework.coreservice.Status;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AppGalleryDownloadHandler {
    /**
     * Raw inner maps hold Integer code to Function; raw types mean a wrong data type for a code
     * only fails as a ClassCastException inside the lambda.
     */
    public HashMap<String, HashMap> eventHandlers;
    public static final String EVENT_CONNECT_FAILED = "event_name_connect_fained";
    public static final String EVENT_DOWNLOAD_EXCEPTION = "event_name_download_exception";
    public static final String EVENT_ACTIVITY_RESULT = "event_name_activity_result";
    public static final String TAG = "AppGalleryDownloadHandler";
    /**
     * Held weakly so the handler does not keep the activity alive; get() can return null once the
     * activity is collected.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Event passed to dispatchEvent: the name picks the handler group, the code picks the function
     * and the data is its argument.
     */
    public static class MarketEvent<T> {
        public String eventName;

        public int eventCode;

        public T eventData;

        public int getEventCode() {
            return eventCode;
        }

        public String getEventName() {
            return eventName;
        }

        public T getEventData() {
            return eventData;
        }

        public MarketEvent(String eventName, int eventCode, T eventData) {
            this.eventName = eventName;
            this.eventCode = eventCode;
            this.eventData = eventData;
        }
    }

    /**
     * Subclass constructors run after this, so their registrations are merged on top of these.
     */
    public AppGalleryDownloadHandler() {
        eventHandlers = new HashMap<String, HashMap>();
        registerHandlers();
    }

    /**
     * Returns false for an unknown name, an unknown code or a handler returning null; a
     * non-Boolean result would throw ClassCastException at the cast.
     */
    public boolean dispatchEvent(MarketEvent marketEvent) {
        HashMap<Integer, Function> fxnList = eventHandlers.get(marketEvent.getEventName());
        if (fxnList == null) {
            LogC.error(TAG, "handle:Can't handle unknown event name");
            return false;
        }
        Function<Object, Boolean> function = fxnList.get(marketEvent.getEventCode());
        if (function != null) {
            Object obj = function.apply(marketEvent.getEventData());
            return obj != null ? ((Boolean) obj).booleanValue() : false;
        }
        LogC.error(TAG, "handle:Can't handle unknown event code");
        return false;
    }

    /**
     * Registers code 7 for connection failures and codes 2, 6 and 15 for download exceptions;
     * being final, a subclass cannot alter what the constructor registers.
     */
    public final void registerHandlers() {
        HashMap<Integer, Function<ConnectionResult, Boolean>> connFxnList = new HashMap<>();
        connFxnList.put(7, (result) -> {
            return handleConnectionFailure(result);
        });
        addEventHandlers(EVENT_CONNECT_FAILED, connFxnList);
        HashMap<Integer, Function<Status, Boolean>> downResFxnList = new HashMap<>();
        downResFxnList.put(2, (status) -> {
            return handleDownloadStatus2(status);
        });
        downResFxnList.put(6, (status) -> {
            return handleDownloadStatus6(status);
        });
        downResFxnList.put(15, (status) -> {
            return handleDownloadStatus15(status);
        });
        addEventHandlers(EVENT_DOWNLOAD_EXCEPTION, downResFxnList);
    }

    /**
     * The first map for a name is stored as given, so later putAll calls write into that caller's
     * map; a repeated code replaces the earlier function.
     */
    public void addEventHandlers(String eventName, HashMap fxnList) {
        if (eventHandlers.containsKey(eventName)) {
            eventHandlers.get(eventName).putAll(fxnList);
        } else {
            eventHandlers.put(eventName, fxnList);
        }
    }

    /**
     * day is used as the request code for startResolutionForResult; the handlers pass their own
     * event code, e.g. 7 for a connection failure.
     */
    public final <T> Boolean jumpAppMarket(T parameter, int day) {
        LogC.info(TAG, "jumpAppMarket " + day);
        // Without a live activity nothing can be started, so the event is reported as not handled.
        if (this.activityRef == null || this.activityRef.get() == null) {
            LogC.info(TAG, "jumpAppMarket activityWeakReference is null");
            return false;
        }
        try {
            if (parameter instanceof ConnectionResult) {
                ((ConnectionResult) parameter).startResolutionForResult(
                        this.activityRef.get(), day);
            } else {
                if (parameter instanceof Status) {
                    ((Status) parameter).startResolutionForResult(
                            this.activityRef.get(), day);
                } else {
                    LogC.info(TAG, "jumpAppMarket has unknown type");
                    return false;
                }
            }
        } catch (IntentSender.SendIntentException e) {
            LogC.info(TAG, "jumpAppMarket has IntentSender.SendIntentException");
            return false;
        }
        // true only means the resolution flow was launched, not that it succeeded.
        return Boolean.valueOf(true);
    }

    public final Boolean handleConnectionFailure(ConnectionResult failureReturn) {
        return jumpAppMarket(failureReturn, 7);
    }

    public final Boolean handleDownloadStatus2(Status result) {
        return jumpAppMarket(result, 2);
    }

    public final Boolean handleDownloadStatus6(Status result) {
        return jumpAppMarket(result, 6);
    }

    public final Boolean handleDownloadStatus15(Status result) {
        return jumpAppMarket(result, 15);
    }

    /**
     * Must be called before dispatching; replaces any earlier reference.
     */
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
