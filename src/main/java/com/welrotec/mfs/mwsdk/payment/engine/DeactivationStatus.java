/*
 * Pairs a deactivation status code with a message, both stored as passed to the constructor. The
 * getters return them unchanged while advancing static counters that all instances share.
 */
package com.welrotec.mfs.mwsdk.payment.engine;

public class DeactivationStatus {

    // Control-flow counters; the getters keep updating them.
    private static int flowState = 0;
    private static int flowTick = 1;
    private String message;
    private DeactivationStatusCode sdkStatusCode;

    public DeactivationStatus(DeactivationStatusCode sdkStatusCode, String message) {
        this.message = message;
        this.sdkStatusCode = sdkStatusCode;
    }

    public String getMessage() {
        int i = flowTick;
        String str = this.message;
        // This equals (flowTick + 125) % 128, so the starting flowTick of 1 gives 126.
        flowState = (((i | 125) << 1) - (i ^ 125)) % 128;
        if (flowState % 2 != 0) {
            throw null;
        }
        return str;
    }

    public DeactivationStatusCode getSdkStatusCode() {
        int i = flowState;
        DeactivationStatusCode deactivationStatusCode = this.sdkStatusCode;
        // The field is read before the counter update, which does not affect the returned code.
        flowTick = (i + 125) % 128;
        return deactivationStatusCode;
    }
}
