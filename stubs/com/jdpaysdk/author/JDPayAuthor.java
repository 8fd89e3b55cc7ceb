// Stand-in for com.jdpaysdk.author.JDPayAuthor (the JD Pay SDK, a payment app that is not
// rebuilt): no JD Pay app stands behind it, so nothing is started and no payment is ever made.
package com.jdpaysdk.author;

import android.app.Activity;

public class JDPayAuthor {
    public void author(Activity activity, String orderId, String merchant, String appKey, String signData,
        String extraInfo) {
    }
}
