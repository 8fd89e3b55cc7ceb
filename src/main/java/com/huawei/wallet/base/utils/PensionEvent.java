/*
 * Carries one boolean, isFace, set when the event is built and changeable afterwards through
 * setFace; it holds no other state.
 */
package com.huawei.wallet.base.utils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PensionEvent {
    private boolean isFace;

    public PensionEvent(boolean isFace) {
        this.isFace = isFace;
    }

    public boolean isFace() {
        return this.isFace;
    }

    public void setFace(boolean isFace) {
        this.isFace = isFace;
    }
}
