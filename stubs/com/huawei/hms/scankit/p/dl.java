/*
 * Stand-in for the scan kit's dialer intent builder.
 */
package com.huawei.hms.scankit.p;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.TelParsedResult;

public final class dl {
    private dl() {
    }

    public static Intent a(TelParsedResult tel) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (tel == null ? "" : tel.getNumber())));
    }
}
