// Stand-in for com.alipay.android.app.flybird.ui.data.FlybirdFrameFactory (the Alipay mobile
// cashier SDK, a payment app that is not rebuilt): makes cashier frames from the server's frame
// data.
package com.alipay.android.app.flybird.ui.data;

import java.util.Map;

public class FlybirdFrameFactory {
    public FlybirdWindowFrame convertFrameData(String data) {
        return new FlybirdWindowFrame();
    }

    public FlybirdWindowFrame convertFrameData(Map<String, String> data) {
        return new FlybirdWindowFrame();
    }
}
