/*
 * Reads an X.509 certificate from a raw resource and returns its public key as URL-safe Base64
 * text with no line breaks. Certificate and I/O failures are logged, and the method then returns
 * an empty string instead of throwing.
 */
package com.huawei.wallet.business.paychange.base.common;

import android.content.Context;
import android.util.Base64;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public final class CertUtil {
    private CertUtil() {
    }

    public static String getPublicKey(int resId, Context context) {
        // Stays empty on any caught failure, so callers must treat "" as "no key".
        String str = "";
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // Try-with-resources closes the stream even when parsing throws; an unknown resId
            // raises Resources.NotFoundException, which is not caught here.
            try (InputStream inputStream = context.getResources().openRawResource(resId)) {
                Certificate certificate = certificateFactory.generateCertificate(inputStream);
                // Encodes the key's standard encoded form, not the whole certificate.
                str = Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.URL_SAFE | Base64.NO_WRAP);
            }
        } catch (CertificateException exception) {
            LogPayChange.error("CertUtil", "Hit CertificateException while getPublicKey", false);
        } catch (IOException exception) {
            LogPayChange.error("CertUtil", "Hit IOException while getPublicKey", false);
        }
        return str;
    }
}
