/*
 * Stand-in for the nearby subscription options.
 */
package com.huawei.hms.nearby.message;

public final class GetOption {
    public static final GetOption DEFAULT = new GetOption();

    private GetOption() {
    }

    public Policy getPolicy() {
        return Policy.DEFAULT;
    }

    public MessagePicker getPicker() {
        return null;
    }

    public GetCallback getCallback() {
        return null;
    }
}
