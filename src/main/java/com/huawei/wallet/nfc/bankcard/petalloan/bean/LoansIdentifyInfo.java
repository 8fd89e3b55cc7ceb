/*
 * Collects what was read from an identity card scan. parseEXIDCardResult copies the text fields
 * for one side of the card. dealOrgImgDeflateString turns the scanned image into deflated Base64
 * text, and retries with a scaled-down, recompressed bitmap when the first result is too long. The
 * two methods write separate fields, so they can run in either order. deFlaterString and imageData
 * are set only through their setters.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.bean;

import android.graphics.Bitmap;

import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoansTaskUtils;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LoansIdentifyInfo {
    private static final String TAG = "LoansIdentifyInfo";

    private String address;

    private String birth;

    /**
     * 0 when the full-size JPEG encoding was kept, 1 when the scaled-down recompression replaced
     * it. It is left untouched when the result or its image is null.
     */
    private int bitmapCompressType;

    private String deFlaterString;

    private String idNo;

    private String imageData;

    private boolean isFront;

    private String name;

    private String nation;

    private String office;

    private String orgImgDeflateString;

    private String sex;

    private String validate;

    /**
     * i is a limit in units of 1024 characters of the encoded text. With i = 100, a first result
     * of 120000 characters exceeds 102400 and is redone from the scaled-down bitmap, while one of
     * 90000 is kept. Nothing is set when result or its image is null.
     */
    public void dealOrgImgDeflateString(EXIDCardResult result, int i) {
        if (result == null) {
            LogC.infoWithFlag(TAG, "dealBitmapToCMBC exidCardResult is null", false);
            return;
        }
        Bitmap image = result.image;
        if (image == null) {
            LogC.infoWithFlag(TAG, "dealBitmapToCMBC stdCardIm is null", false);
        } else {
            String exidCardResult = CodeStandardUtil
                .deflateToBase64(CodeStandardUtil.bitmapToJpegBytes(image));
            // Reset before the length check so that a 1 left by an earlier call does not survive
            // when this image needs no second pass.
            setBitmapCompressType(0);
            if (exidCardResult != null && exidCardResult.length() > i * 1024) {
                exidCardResult = CodeStandardUtil
                    .deflateToBase64(CodeStandardUtil.compressToJpegUnder100Kb(CodeStandardUtil.scaleDownBitmap(image)));
                setBitmapCompressType(1);
                LogC.infoWithFlag(TAG, "dealOrgImgDeflateString with compres", false);
            }
            // When the helper returns null, the length check and this log are skipped, and null is
            // still stored.
            if (exidCardResult != null) {
                LogC.infoWithFlag(TAG, "dealBitmapToCMBC result length is" + exidCardResult.length(), false);
            }
            setOrgImgDeflateString(exidCardResult);
        }
    }

    public String getAddress() {
        return address;
    }

    public String getBirth() {
        return birth;
    }

    public int getBitmapCompressType() {
        return bitmapCompressType;
    }

    public String getDeFlaterString() {
        return deFlaterString;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getImageData() {
        return imageData;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getOffice() {
        return office;
    }

    public String getOrgImgDeflateString() {
        return orgImgDeflateString;
    }

    public String getSex() {
        return sex;
    }

    public String getValidate() {
        return validate;
    }

    public boolean isFront() {
        return isFront;
    }

    /**
     * A front-side call fills id number, name, sex, address, nation and birth; a back-side call
     * fills office and validate. Fields of the other side keep their earlier values, so two calls,
     * one per side, fill the whole object, and isFront reflects the later call. A null result
     * changes nothing and skips fillIdCardInfo.
     */
    public void parseEXIDCardResult(boolean front, EXIDCardResult result) {
        if (result != null) {
            setFront(front);
            if (front) {
                setIdNo(result.idNumber);
                setName(result.name);
                setSex(result.gender);
                setAddress(result.address);
                setNation(result.nation);
                setBirth(result.birthday);
            } else {
                setOffice(result.issueAuthority);
                setValidate(result.validPeriod);
            }
            LoansTaskUtils.fillIdCardInfo(result, front);
        }
    }

    public void setAddress(String str) {
        address = str;
    }

    public void setBirth(String str) {
        birth = str;
    }

    public void setBitmapCompressType(int i) {
        bitmapCompressType = i;
    }

    public void setDeFlaterString(String str) {
        deFlaterString = str;
    }

    public void setFront(boolean flag) {
        isFront = flag;
    }

    public void setIdNo(String str) {
        idNo = str;
    }

    public void setImageData(String str) {
        imageData = str;
    }

    public void setName(String str) {
        name = str;
    }

    public void setNation(String str) {
        nation = str;
    }

    public void setOffice(String str) {
        office = str;
    }

    public void setOrgImgDeflateString(String str) {
        orgImgDeflateString = str;
    }

    public void setSex(String str) {
        sex = str;
    }

    public void setValidate(String str) {
        validate = str;
    }
}
