/*
 * Holds process-wide static state for the loan flow. One part is the account-info state string
 * that the leave report reads. The other is a CertificatePersonalInformation filled piece by piece
 * from ID card OCR results and captured photos. The fill methods create that holder lazily, so
 * front and back data can arrive in any order and accumulate until clearPhotoInfo drops it.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;

/**
 * 任务工具类
 *
 */
public class LoansTaskUtils {
    /**
     * Starts at -1, the same value resetAccountInfoState restores. LoanFragmentViewModel copies
     * whatever is stored here into its leave report.
     */
    public static String accountInfoState = "-1";

    public static CertificatePersonalInformation photoInfo;

    /**
     * 填充证件信息
     *
     * @param resultInfo    resultInfo
     * @param isFrontPhoto isFrontPhoto
     */
    public static void fillIdCardInfo(EXIDCardResult resultInfo, boolean isFrontPhoto) {
        // A null result returns before the holder is created, so any earlier data is left
        // untouched.
        if (resultInfo == null) {
            return;
        } else if (photoInfo == null) {
            photoInfo = new CertificatePersonalInformation();
        }
        // The front side supplies the identity fields and the back side only the validity date, so
        // each call overwrites only its own side.
        if (isFrontPhoto) {
            photoInfo.setIdNumberValue(resultInfo.idNumber);
            photoInfo.setNameValue(resultInfo.name);
            photoInfo.setSexValue(resultInfo.sex);
            photoInfo.setBirthDateValue(resultInfo.birthDate);
            photoInfo.setAddressValue(resultInfo.address);
        } else {
            photoInfo.setValidDateValue(resultInfo.validDate);
        }
    }

    /**
     * 填充照片信息
     *
     * @param isFrontPhoto isFrontPhoto
     * @param photo        photo
     * @param photoType    photoType
     */
    public static void fillPhotoInfo(boolean isFrontPhoto, Bitmap photo, String photoType) {
        if (photo == null) {
            return;
        } else if (photoInfo == null) {
            photoInfo = new CertificatePersonalInformation();
        }
        if (isFrontPhoto) {
            photoInfo.setPhotoAddType(photoType);
            // Stored as Base64 of the JPEG bytes, using NO_WRAP so the string has no line breaks.
            photoInfo.setFrontPhotoValue(
                Base64.encodeToString(CodeStandardUtil.bitmapToJpegBytes(photo),
                    Base64.NO_WRAP));
        } else {
            photoInfo.setPhotoAddTypeSec(photoType);
            photoInfo.setBackPhotoValue(
                Base64.encodeToString(CodeStandardUtil.bitmapToJpegBytes(photo),
                    Base64.NO_WRAP));
        }
        // The bitmap is recycled after encoding, so callers must not draw or reuse it after this
        // call.
        if (!photo.isRecycled()) {
            photo.recycle();
        }
    }

    /**
     * 获取AccountInfoState
     *
     * @return AccountInfoState
     */
    public static String getAccountInfoState() {
        return accountInfoState;
    }

    /**
     * getphotoinfo
     *
     * @return photoinfo
     */
    public static CertificatePersonalInformation getPhotoInfo() {
        return photoInfo;
    }

    /**
     * 重置AccountInfoState
     */
    public static void resetAccountInfoState() {
        setAccountInfoState(LoansConstants.EventState.EVENT_STATE_NONE);
    }

    /**
     * 清除photoInfo
     */
    public static void clearPhotoInfo() {
        // Dropping the holder makes the next fill call start from an empty record.
        if (photoInfo != null) {
            photoInfo = null;
        }
    }

    /**
     * 设置AccountInfoState
     *
     * @param state state
     */
    public static void setAccountInfoState(String state) {
        LoansTaskUtils.accountInfoState = state;
    }
}
