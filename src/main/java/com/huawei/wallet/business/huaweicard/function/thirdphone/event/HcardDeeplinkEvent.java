package com.huawei.wallet.business.huaweicard.function.thirdphone.event;

import android.net.Uri;

/**
 * Posted when a wallet deeplink reaches the third-phone page; its action says what to refresh.
 */
public class HcardDeeplinkEvent {
    private final Uri uri;

    public HcardDeeplinkEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
