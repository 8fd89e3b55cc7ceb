// Stand-in for com.alipay.android.phone.inside.barcode.auth.provider.ThirdPartyAuthProvider (the
// Alipay Inside SDK, a payment service that is not rebuilt): authorises payment codes for a third-
// party app.
package com.alipay.android.phone.inside.barcode.auth.provider;

public class ThirdPartyAuthProvider extends AbstractAuthProvider {
}
