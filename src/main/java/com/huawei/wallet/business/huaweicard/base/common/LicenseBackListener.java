/*
 * Callback receiving the text of a tapped protocol span, as forwarded by TvAgreeClickListener.
 */
package com.huawei.wallet.business.huaweicard.base.common;

public interface LicenseBackListener {
    void onProtocolClick(String str);
}
