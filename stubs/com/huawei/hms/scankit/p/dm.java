/*
 * Stand-in for the scan kit's e-mail intent builder.
 */
package com.huawei.hms.scankit.p;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.result.EmailAddressParsedResult;

public final class dm {
    private dm() {
    }

    public static Intent a(EmailAddressParsedResult email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, email.getTos())
                .putExtra(Intent.EXTRA_CC, email.getCCs())
                .putExtra(Intent.EXTRA_BCC, email.getBCCs())
                .putExtra(Intent.EXTRA_SUBJECT, email.getSubject())
                .putExtra(Intent.EXTRA_TEXT, email.getBody());
        }
        return intent;
    }
}
