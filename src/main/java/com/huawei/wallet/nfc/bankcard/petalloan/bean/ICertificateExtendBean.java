/*
 * Extends a certificate response with two re-encoded photo strings. converted copies the return
 * code, description and pass list from another response into this object. It then takes the back
 * and front photo values of the first pass entry, Base64-decodes each, turns the bytes into a
 * bitmap, recompresses it and stores the resulting text. Call converted before reading the image
 * fields, which stay null until then or when there is no first entry.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.util.BitMapUtils;

import java.util.List;

@KeepNotProguard
public class ICertificateExtendBean extends CertificateResponseInfo {
    private static final String TAG = "ICertificateExtendBean";

    private String backImageData;

    private String frontImageData;

    /**
     * Returns the empty string for null or empty input and when android.util.Base64 rejects the
     * text with IllegalArgumentException. Otherwise it returns whatever deflateToBase64 yields for
     * the bitmap after compressToJpegUnder100Kb.
     */
    private String dealData(String str) {
        byte[] bytes;
        String str1 = "";
        if (TextUtils.isEmpty(str)) {
            return str1;
        }
        try {
            bytes = Base64.decode(str, Base64.DEFAULT);
            return CodeStandardUtil.deflateToBase64(CodeStandardUtil
                .compressToJpegUnder100Kb(BitMapUtils.decodeBytes(bytes, 0, bytes.length)));
        } catch (IllegalArgumentException e) {
            LogC.info(TAG, "dealData IllegalArgumentException");
            return str1;
        }
    }

    public ICertificateExtendBean converted(CertificateResponseInfo certificateResponseInfo) {
        setReturnCode(certificateResponseInfo.getReturnCode());
        setDescribe(certificateResponseInfo.getDescribe());
        setPassIdList(certificateResponseInfo.getPassIdList());
        List<CertificatePersonalInformation> passIdList = getPassIdList();
        // Only index 0 is read and later entries are ignored; a null or empty list leaves both
        // image fields unchanged.
        if (passIdList != null && passIdList.size() > 0) {
            CertificatePersonalInformation certificatePersonalInformation = passIdList.get(0);
            if (certificatePersonalInformation != null) {
                setBackImageData(dealData(certificatePersonalInformation.getBackPhotoValue()));
                setFrontImageData(dealData(certificatePersonalInformation.getFrontPhotoValue()));
            }
        }
        return this;
    }

    public String getBackImageData() {
        return backImageData;
    }

    public String getFrontImageData() {
        return frontImageData;
    }

    public void setBackImageData(String str) {
        backImageData = str;
    }

    public void setFrontImageData(String str) {
        frontImageData = str;
    }
}
