// Stand-in for com.torderix.sdk.qrcode.core.offline.generator.QrCodeGenerator (the partner's
// ride-code SDK): the base of the offline ride-code generators.
package com.torderix.sdk.qrcode.core.offline.generator;

import com.torderix.sdk.qrcode.entity.CertInfo;
import com.torderix.sdk.qrcode.entity.QrCodeResult;

public abstract class QrCodeGenerator {
    public abstract QrCodeResult generate(CertInfo certInfo);
}
