/*
 * Stand-in for the ML kit's image labeler options sent to the on-device model.
 */
package com.huawei.hms.ml.common.label;

import android.os.Bundle;

public class ImageLabelerOptionsParcel {
    public ImageLabelerOptionsParcel(float minAcceptablePossibility, Bundle bundle) {
    }
}
