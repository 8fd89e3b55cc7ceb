/*
 * Forwards a request result to the controller's pre-detect dispatch, passing on the code and the
 * second string and ignoring the first string.
 */
package com.megvii.lv5;

public class ForwardingDetectCallback implements RequestResultCallback {
    public final PrivateDetectController controller;

    public ForwardingDetectCallback(PrivateDetectController controller2) {
        this.controller = controller2;
    }

    @Override
    public void onResult(String str, int i, String str2) {
        this.controller.dispatchPreDetect(i, str2);
    }
}
