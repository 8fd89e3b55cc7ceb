// Stand-in for com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthProvider (the Alipay
// Inside SDK, a payment service that is not rebuilt): authorises payment codes through the Alipay
// app.
package com.alipay.android.phone.inside.barcode.auth.provider;

public class AlipayAuthProvider extends AbstractAuthProvider {
}
