// Stand-in for com.alipay.android.phone.inside.barcode.auth.provider.AlipayAuthV2Provider (the
// Alipay Inside SDK, a payment service that is not rebuilt): authorises payment codes through the
// Alipay app (second protocol).
package com.alipay.android.phone.inside.barcode.auth.provider;

public class AlipayAuthV2Provider extends AbstractAuthProvider {
}
