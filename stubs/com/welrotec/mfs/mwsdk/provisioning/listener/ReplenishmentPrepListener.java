// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener (the
// partner's mobile payment SDK): a listener of the provisioning service.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import com.welrotec.mfs.mwsdk.provisioning.model.ReplenishmentPrepStatus;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

public interface ReplenishmentPrepListener {
    void onPreparationComplete();

    void onPreparationFailed(SDKError error);

    /** A preparation step ended with the given status; progress is how far the preparation is. */
    void onPreparationProgressUpdate(ReplenishmentPrepStatus status, int progress);
}
