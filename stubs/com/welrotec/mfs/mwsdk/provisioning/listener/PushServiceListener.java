// Stand-in for com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener (the partner's
// mobile payment SDK): a listener of the provisioning service.
package com.welrotec.mfs.mwsdk.provisioning.listener;

import android.os.Bundle;

public interface PushServiceListener {
    void onComplete();

    void onUnsupportedPushContent(Bundle bundle);
}
