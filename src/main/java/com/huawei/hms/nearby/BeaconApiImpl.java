/*
 * Validates beacon scan registration and unregistration requests carried in an Intent and forwards
 * them to the nearby service as write calls. Each public method reads a TriggerOption from the
 * intent's "triggerOption" parcelable extra. Bad input is rejected with an already-failed Task
 * holding status -1 and a message. Otherwise the method builds a request, lets fillRequest
 * complete it, and hands an API call object to doWrite. Validation runs before any request is
 * built, so a failed Task from these checks means nothing was sent.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.nearby.beacon.BeaconMsgCondition;
import com.huawei.hms.nearby.beacon.BeaconPicker;
import com.huawei.hms.nearby.beacon.BeaconScene;
import com.huawei.hms.nearby.beacon.BeaconValidator;
import com.huawei.hms.nearby.beacon.GetBeaconOption;
import com.huawei.hms.nearby.beacon.RawBeaconCondition;
import com.huawei.hms.nearby.beacon.TriggerOption;
import com.huawei.hms.nearby.message.Policy;
import com.huawei.hms.nearby.message.RegisterBeaconTaskRequest;
import com.huawei.hms.nearby.message.UnRegisterBeaconTaskRequest;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

/**
 * BeaconApiImpl
 */
public class BeaconApiImpl extends NearbyBaseApi<Api.ApiOptions.NoOptions> {
    /**
     * Shared API descriptor for every instance; both constructors pass it to the base class with
     * null options.
     */
    private static final Api BEACON_API = new Api<>("nearby.api");

    /**
     * constructor
     *
     * @param context context
     */
    public BeaconApiImpl(@NonNull Activity context) {
        super(context, BEACON_API, null);
    }

    /**
     * Constructor
     *
     * @param context context
     */
    public BeaconApiImpl(Context context) {
        super(context, BEACON_API, null);
    }

    /**
     * Only the trigger class name is checked here; the trigger mode is passed through unvalidated,
     * and the intent is handed to the call object along with the request.
     */
    public Task<Void> unRegisterBeaconScan(Intent intent) {
        if (intent == null) {
            return failedTask(-1, "Invalid intent, intent is null.");
        }
        TriggerOption triggerOption = intent.getParcelableExtra("triggerOption");
        if (triggerOption == null || TextUtils.isEmpty(triggerOption.getTriggerClassName())) {
            return failedTask(-1, "Invalid intent, triggerClassName of triggerOption is null.");
        }
        UnRegisterBeaconTaskRequest request = fillRequest(
                new UnRegisterBeaconTaskRequest(triggerOption.getTriggerMode(), triggerOption.getTriggerClassName()));

        return doWrite(new UnregisterBeaconTaskApiCall(request, intent));
    }

    public Task<Void> registerBeaconScan(Intent intent, GetBeaconOption option){
        if (option == null || option.getPicker() == null) {
            return failedTask(-1, "Invalid GetBeaconOption, option or beaconPicker is null.");
        }
        // Presence of the extra is tested here, then it is read again below and its trigger class
        // name must be non-empty.
        if (intent == null || intent.getParcelableExtra("triggerOption") == null) {
            return failedTask(-1, "Invalid intent, intent or triggerOption is null.");
        }
        TriggerOption triggerOption = intent.getParcelableExtra("triggerOption");
        if (triggerOption == null || TextUtils.isEmpty(triggerOption.getTriggerClassName())) {
            return failedTask(-1, "Invalid intent, triggerClassName of triggerOption is null.");
        }
        int triggerMode = triggerOption.getTriggerMode();
        // Accepts only modes from BeaconScene.SERVICE's value through BeaconScene.ACTIVITY's
        // value, both ends included; a mode outside that range fails before any condition is
        // examined.
        if (triggerMode < BeaconScene.SERVICE.getValue() || triggerMode > BeaconScene.ACTIVITY.getValue()) {
            return failedTask(-1, "Invalid trigger mode.");
        }

        BeaconPicker picker = option.getPicker();
        List<BeaconMsgCondition> beaconMsgConditions = picker.getBeaconMsgConditions();
        List<RawBeaconCondition> rawBeaconConditions = picker.getRawBeaconConditions();
        // At least one condition list must be non-empty, and each non-empty list must then pass
        // its own validator, so a valid raw list does not rescue an invalid message list.
        if (BeaconValidator.isNullOrEmpty(beaconMsgConditions) && BeaconValidator.isNullOrEmpty(rawBeaconConditions)) {
            return failedTask(-1, "BeaconId or namespace type condition must not be null.");
        }
        if (!BeaconValidator.isNullOrEmpty(beaconMsgConditions)
                && !BeaconValidator.areMsgConditionsValid(beaconMsgConditions)) {
            return failedTask(-1, "Invalid namespace type condition.");
        }
        if (!BeaconValidator.isNullOrEmpty(rawBeaconConditions)
                && !BeaconValidator.areRawConditionsValid(rawBeaconConditions)) {
            return failedTask(-1, "Invalid beaconId condition.");
        }

        // Scanning is fixed to BLE only; the picker from the option is attached after
        // construction, so the request carries both the trigger settings and the conditions just
        // validated.
        RegisterBeaconTaskRequest request = fillRequest(
                new RegisterBeaconTaskRequest(Policy.BLE_ONLY, null, triggerMode, triggerOption.getTriggerClassName()));
        request.setBeaconPicker(option.getPicker());

        return doWrite(new RegisterBeaconApiCall(request, intent));
    }

    /**
     * Builds a Task that has already failed with an ApiException wrapping the given code and
     * message, so validation errors reach the caller through the same Task type as real calls.
     */
    private Task failedTask(int code, String msg) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(new ApiException(new Status(code, msg)));
        return source.getTask();
    }
}
