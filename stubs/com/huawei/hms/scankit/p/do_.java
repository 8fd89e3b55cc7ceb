/*
 * Stand-in for the scan kit's SMS intent builder.
 */
package com.huawei.hms.scankit.p;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.SMSParsedResult;

public final class do_ {
    private do_() {
    }

    public static Intent a(SMSParsedResult sms) {
        String[] numbers = sms == null ? null : sms.getNumbers();
        Intent intent = new Intent(Intent.ACTION_SENDTO,
            Uri.parse("smsto:" + (numbers == null ? "" : String.join(";", numbers))));
        if (sms != null) {
            intent.putExtra("sms_body", sms.getBody());
        }
        return intent;
    }
}
