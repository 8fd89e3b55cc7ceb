/*
 * Converts passport data between the OCR pass format, which holds a list of key/value common
 * fields, and the flat PassportDataBean. Reading matches each field key against a fixed set of
 * names, and writing rebuilds a field list from the bean with the same names. saveDataInfo builds
 * the OCR form, stores it in the static holder on PassportPassContant and sets the passport
 * pay-verify flag, so later code can read both. The field "updateTime" is read into the bean, but
 * the field list built from a bean has no such entry.
 */
package com.huawei.wallet.passport.pass.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;

import java.util.ArrayList;
import java.util.List;

public class PassportDataExchangeUtil {
    public static final String logTag = "IDCard:PassportDataExchange";

    /**
     * A null input gives an empty bean and an error log. Keys must match exactly, including case,
     * and unknown keys are skipped.
     */
    public static PassportDataBean toPassportDataBean(OCRPassDataInfo oCRPassDataInfo) {
        LogC.info(logTag, "changeBeanforPassport", false);
        PassportDataBean passportDataBean = new PassportDataBean(null);
        if (oCRPassDataInfo != null) {
            List<OCRPassDataFieldInfo> commonFields = oCRPassDataInfo.getFields().getCommonFields();
            // The checks do not stop at the first match, so if a key appears twice the later
            // entry's value wins.
            for (OCRPassDataFieldInfo next : commonFields) {
                if (next.getKey().equals("title")) {
                    passportDataBean.setCardName(next.getValue());
                }
                if (next.getKey().equals("name")) {
                    passportDataBean.setNameValue(next.getValue());
                }
                if (next.getKey().equals("pinyin")) {
                    passportDataBean.setPinyinValue(next.getValue());
                }
                if (next.getKey().equals("id")) {
                    passportDataBean.setIdValue(next.getValue());
                }
                if (next.getKey().equals("birthDate")) {
                    passportDataBean.setBirthDateValue(next.getValue());
                }
                if (next.getKey().equals("sex")) {
                    passportDataBean.setSexValue(next.getValue());
                }
                if (next.getKey().equals("validDate")) {
                    passportDataBean.setValidDateValue(next.getValue());
                }
                if (next.getKey().equals("passport photo")) {
                    passportDataBean.setPassportphotoValue(next.getValue());
                }
                if (next.getKey().equals("updateTime")) {
                    passportDataBean.setUpdateTimeValue(next.getValue());
                }
            }
        } else {
            LogC.error(logTag, "passportPassDataInfo is null", false);
        }
        return passportDataBean;
    }

    /**
     * Always yields eight fields in a fixed order. The title comes from str, not from the bean's
     * card name. The bean must be non-null because every getter is called on it.
     */
    public static List<OCRPassDataFieldInfo> buildFieldInfoList(PassportDataBean passportDataBean, String str) {
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        arrayList.add(DealPassUtil.createFieldInfo("title", str));
        arrayList.add(DealPassUtil.createFieldInfo("name", passportDataBean.getNameValue()));
        arrayList.add(DealPassUtil.createFieldInfo("pinyin", passportDataBean.getPinyinValue()));
        arrayList.add(DealPassUtil.createFieldInfo("id", passportDataBean.getIdValue()));
        arrayList.add(DealPassUtil.createFieldInfo("birthDate", passportDataBean.getBirthDateValue()));
        arrayList.add(DealPassUtil.createFieldInfo("sex", passportDataBean.getSexValue()));
        arrayList.add(DealPassUtil.createFieldInfo("validDate", passportDataBean.getValidDateValue()));
        arrayList.add(DealPassUtil.createFieldInfo("passport photo", passportDataBean.getPassportphotoValue()));
        return arrayList;
    }

    /**
     * The data is built first and then published to the shared holder, and only after that is the
     * verify flag set to true. The same instance that was stored is returned to the caller.
     */
    public static OCRPassDataInfo saveDataInfo(PassportDataBean passportDataBean, String str) {
        OCRPassDataInfo dataInfo = toDataInfo(passportDataBean, str);
        PassportPassContant.setPassDataInfo(dataInfo);
        EidDetailUtil.setPassportPayVerifySuccess(true);
        LogC.info(logTag, "setRebuildPassportDataInfo save data info", false);
        return dataInfo;
    }

    /**
     * The version, type, style and organization header is filled before the null check. A null
     * bean therefore still returns that header, but with no organizationPassId and no fields
     * object.
     */
    public static OCRPassDataInfo toDataInfo(PassportDataBean passportDataBean, String str) {
        OCRPassDataInfo oCRPassDataInfo = new OCRPassDataInfo();
        OCRPassDataField oCRPassDataField = new OCRPassDataField();
        oCRPassDataInfo.setFormatVersion("1");
        oCRPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.passport");
        oCRPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.passport");
        oCRPassDataInfo.setOrganizationName("公安部出入境管理局");
        if (passportDataBean == null) {
            LogC.error(logTag, "transPassportBeanToDataInfo passportDataBean is null", false);
            return oCRPassDataInfo;
        }
        oCRPassDataInfo.setOrganizationPassId(passportDataBean.getOrganizationPassId());
        oCRPassDataField.setCommonFields(buildFieldInfoList(passportDataBean, str));
        oCRPassDataInfo.setFields(oCRPassDataField);
        return oCRPassDataInfo;
    }

    // Other names callers outside the identity card part use for the members above.

    public static PassportDataBean toPassportBean(OCRPassDataInfo dataInfo) {
        // Delegates unchanged, so a null input gives the same empty bean.
        return toPassportDataBean(dataInfo);
    }
}
