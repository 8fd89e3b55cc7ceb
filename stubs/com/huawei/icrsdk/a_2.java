/*
 * Stand-in for the ID card recognition engine. The recognition model is not part of this build:
 * detection finds nothing (null), which callers turn into an empty card.
 */
package com.huawei.icrsdk;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.ml.common.card.icr.IcrDetectorOptionsParcel;
import com.huawei.hms.ml.common.card.icr.IcrDetectorParcel;
import com.huawei.hms.mlsdk.common.MLFrame;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 i() {
        return INSTANCE;
    }

    /** Sets the country of the cards to read. */
    public void g(String countryCode) {
    }

    /** Prepares the engine. */
    public void h() {
    }

    /** Loads the model. */
    public void b(Context context, IcrDetectorOptionsParcel options) {
    }

    /** Detects a card in the frame. */
    public IcrDetectorParcel d(Context context, Bundle bundle, MLFrame frame, IcrDetectorOptionsParcel options) {
        return null;
    }

    /** Releases the engine. */
    public void e(Context context) {
    }
}
