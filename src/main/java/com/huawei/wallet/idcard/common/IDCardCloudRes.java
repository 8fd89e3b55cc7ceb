/*
 * Builds the web addresses of card images and icons by appending a fixed file path to the
 * content-center address plus "/IDCard/cloudRes". The base is recomputed on every call, so any
 * change CfgUrlUtil makes to the content-center address shows up in the next call. For example,
 * getRadioOnUrl returns that base followed by "/radio_on.png". The later getters that reuse
 * another getter return exactly the same string as that getter, so the list faces and the detail
 * backgrounds load the same file.
 */
package com.huawei.wallet.idcard.common;

import com.huawei.wallet.walletbase.util.CfgUrlUtil;

public class IDCardCloudRes
{
    public static String getCloudResBaseUrl()
    {
        return CfgUrlUtil.getContentCenterUrl() + "/IDCard/cloudRes";
    }
    
    public static String getDriverShowBgNewUrl()
    {
        return getCloudResBaseUrl() + "/img_driver_show_bg_new.webp";
    }
    
    public static String getDriverShowBgUrl()
    {
        return getCloudResBaseUrl() + "/img_driver_show_bg.webp";
    }
    
    public static String getDrivingShowBgNewUrl()
    {
        return getCloudResBaseUrl() + "/img_driving_show_bg_new.webp";
    }
    
    public static String getDrivingShowBgUrl()
    {
        return getCloudResBaseUrl() + "/img_driving_show_bg.webp";
    }
    
    public static String getEidInfoWithCardUrl()
    {
        return getCloudResBaseUrl() + "/img_eid_info_with_card.webp";
    }
    
    public static String getOcrIdcardNew1Url()
    {
        return getCloudResBaseUrl() + "/img_ocr_idcard_new1.webp";
    }
    
    public static String getOcrIdcardNewUrl()
    {
        return getCloudResBaseUrl() + "/img_ocr_idcard_new.webp";
    }
    
    public static String getOcrOtherNewUrl()
    {
        return getCloudResBaseUrl() + "/img_ocr_other_new.webp";
    }
    
    public static String getOcrOtherUrl()
    {
        return getCloudResBaseUrl() + "/img_ocr_other.webp";
    }
    
    public static String getOcrHkAndMacaoUrl()
    {
        return getCloudResBaseUrl() + "/img_ocr_hkandmacao.webp";
    }
    
    public static String getPassportShowBgNewUrl()
    {
        return getCloudResBaseUrl() + "/img_passport_show_bg_new.webp";
    }
    
    public static String getPassportShowBgUrl()
    {
        return getCloudResBaseUrl() + "/img_passport_show_bg.webp";
    }
    
    public static String getEidLogoWelcomeProtocolUrl()
    {
        return getCloudResBaseUrl() + "/img_eid_logo_welcome_protocol.webp";
    }
    
    public static String getRadioOffUrl()
    {
        return getCloudResBaseUrl() + "/radio_off.png";
    }
    
    public static String getRadioOnUrl()
    {
        return getCloudResBaseUrl() + "/radio_on.png";
    }

    // Card faces of the certificate lists use the show backgrounds of their documents.
    public static String getPassportUrl()
    {
        return getPassportShowBgUrl();
    }

    public static String getPassportImageUrl()
    {
        return getPassportShowBgUrl();
    }

    public static String getDriverUrl()
    {
        return getDriverShowBgUrl();
    }

    public static String getDriverImageUrl()
    {
        return getDriverShowBgUrl();
    }

    public static String getDrivingUrl()
    {
        return getDrivingShowBgUrl();
    }

    public static String getDrivingImageUrl()
    {
        return getDrivingShowBgUrl();
    }

    public static String getEidCardImageUrl()
    {
        return getEidInfoWithCardUrl();
    }

    public static String getEidInfoCardImageUrl()
    {
        return getEidInfoWithCardUrl();
    }

    public static String getIdCardImageUrl()
    {
        return getCloudResBaseUrl() + "/img_idcard_show_bg.webp";
    }

    public static String getHkAndMacaoImageUrl()
    {
        return getCloudResBaseUrl() + "/img_hk_and_macao_show_bg.webp";
    }

    public static String getOtherLicenseImageUrl()
    {
        return getCloudResBaseUrl() + "/img_other_license_show_bg.webp";
    }

    public static String getTaxDeductionUrl()
    {
        return getCloudResBaseUrl() + "/img_tax_deduction.webp";
    }

    public static String getTaxDeductionEmptyUrl()
    {
        return getCloudResBaseUrl() + "/img_tax_deduction_empty.webp";
    }
}
