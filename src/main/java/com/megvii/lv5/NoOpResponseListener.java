/*
 * ResponseCallback that ignores every response; the constructor does not store the RequestClient
 * it receives.
 */
package com.megvii.lv5;

public class NoOpResponseListener implements ResponseCallback {

    public NoOpResponseListener(RequestClient client) {

    }

    @Override
    public void onResponse(int i, String s) {
        // Responses are ignored.
    }
}
