/*
 * Converts tax deduction pass data in both directions between this module's
 * TaxDeductionPassDataInfo model and the wallet's generic PassDataInfo.
 * getTaxDeductionDataInfoForPass builds a PassDataInfo and serialises it to JSON with Gson.
 * getTaxDeductionDataInfoFromPass parses a stored pass's JSON back into the module's model. Each
 * public method fills the header fields itself and hands the organization pass id and the common
 * and append field lists to a private helper, which copies key, label and value entry by entry.
 * Both directions stamp the fixed tax deduction identifier as type and style, whatever the source
 * held.
 */
package com.huawei.wallet.taxdeduction.logic;

import com.google.gson.Gson;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataField;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataFieldInfo;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * tax deduction data adapter.
 *
 */
public class TaxDeductionPassDataAdapter {

    private static final String TAG = "TaxDeductionPassDataAdapter";

    /**
     * get tax deduction pass data info.
     *
     * @param taxDeductionPassDataInfo tax deduction info
     * @return tax deduction pass data info
     */
    public static String getTaxDeductionDataInfoForPass(TaxDeductionPassDataInfo taxDeductionPassDataInfo) {
        // The Gson and target objects are built before the null check, so a null input yields
        // null, which TaxDeductionPassUpdateRunnable reports as a failure.
        Gson gson = new Gson();
        PassDataInfo passDataInfo = new PassDataInfo();
        if (taxDeductionPassDataInfo == null) {
            LogC.e(TAG, "getTaxDeductionDataInfo: taxDeductionDataInfo is null", false);
            return null;
        }
        passDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
        passDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.taxdeduction");
        passDataInfo.setOrganizationName(taxDeductionPassDataInfo.getOrganizationName());
        passDataInfo.setFormatVersion(taxDeductionPassDataInfo.getFormatVersion());
        // getFieldInfo fills and returns the same instance, so this reassignment leaves the
        // reference unchanged.
        passDataInfo = getFieldInfo(passDataInfo, taxDeductionPassDataInfo);
        return gson.toJson(passDataInfo);
    }

    /**
     * The organization pass id is copied before the fields check, so a source without fields still
     * keeps its id while the result's fields stay unset.
     */
    private static PassDataInfo getFieldInfo(PassDataInfo passDataInfo, TaxDeductionPassDataInfo taxDeductionPassDataInfo) {
        passDataInfo.setOrganizationPassId(taxDeductionPassDataInfo.getOrganizationPassId());
        TaxDeductionPassDataField taxDeductionPassDataField = taxDeductionPassDataInfo.getFields();
        if (taxDeductionPassDataField == null) {
            LogC.e(TAG, "getTaxDeductionDataInfo: fields is null", false);
            return passDataInfo;
        }
        List<TaxDeductionPassDataFieldInfo> commonFields = taxDeductionPassDataField.getCommonFields();
        List<TaxDeductionPassDataFieldInfo> appendFields = taxDeductionPassDataField.getAppendFields();
        // Output lists start empty rather than null, so a null or empty source list becomes an
        // empty list, and the result carries both lists whenever the source has fields.
        List<PassDataFieldInfo> commonFieldInfos = new ArrayList<>();
        List<PassDataFieldInfo> appendFieldInfos = new ArrayList<>();
        PassDataField passDataField = new PassDataField();
        if (commonFields != null && !commonFields.isEmpty()) {
            // Entries are copied in source order as new objects. An input with two common fields
            // and no append fields yields two common entries and an empty append list.
            for (int j = 0; j < commonFields.size(); j++) {
                PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
                passDataFieldInfo.setKey(commonFields.get(j).getKey());
                passDataFieldInfo.setLabel(commonFields.get(j).getLabel());
                passDataFieldInfo.setValue(commonFields.get(j).getValue());
                commonFieldInfos.add(passDataFieldInfo);
            }
        }
        if (appendFields != null && !appendFields.isEmpty()) {
            for (int i = 0; i < appendFields.size(); i++) {
                PassDataFieldInfo passDataFieldInfo = new PassDataFieldInfo();
                passDataFieldInfo.setKey(appendFields.get(i).getKey());
                passDataFieldInfo.setLabel(appendFields.get(i).getLabel());
                passDataFieldInfo.setValue(appendFields.get(i).getValue());
                appendFieldInfos.add(passDataFieldInfo);
            }
        }
        passDataField.setCommonFields(commonFieldInfos);
        passDataField.setAppendFields(appendFieldInfos);
        passDataInfo.setFields(passDataField);
        return passDataInfo;
    }

    /**
     * get tax deduction pass data info from passsdk.
     *
     * @param iPassData tax deduction pass data info from passsdk
     * @return tax deduction pass data info
     */
    public static TaxDeductionPassDataInfo getTaxDeductionDataInfoFromPass(IPassData iPassData) {
        // The cast expects the pass object to be an IPassDataImpl; any other IPassData
        // implementation throws ClassCastException here.
        String passDataStr = ((IPassDataImpl) iPassData).getPassData();
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which leads to the null return below.
        // Malformed JSON throws instead.
        PassDataInfo passDataInfo = gson.fromJson(passDataStr, PassDataInfo.class);
        TaxDeductionPassDataInfo taxDeductionPassDataInfo = new TaxDeductionPassDataInfo();
        if (passDataInfo == null) {
            LogC.e(TAG, "getTaxDeductionDataInfoFromPass: passDataInfo is null", false);
            return null;
        }
        // Type and style come from the constant, not from the parsed JSON, matching what the other
        // direction writes.
        taxDeductionPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
        taxDeductionPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.taxdeduction");
        taxDeductionPassDataInfo.setOrganizationName(passDataInfo.getOrganizationName());
        taxDeductionPassDataInfo.setFormatVersion(passDataInfo.getFormatVersion());
        taxDeductionPassDataInfo = getPassFieldInfo(taxDeductionPassDataInfo, passDataInfo);
        return taxDeductionPassDataInfo;
    }

    private static TaxDeductionPassDataInfo getPassFieldInfo(TaxDeductionPassDataInfo taxDeductionPassDataInfo,
                                                             PassDataInfo passDataInfo) {
        // As in getFieldInfo, the id is kept even when the stored pass has no fields.
        taxDeductionPassDataInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.e(TAG, "getTaxDeductionPassDataInfoFromPass: fields is null", false);
            return taxDeductionPassDataInfo;
        }
        // Mirrors getFieldInfo: both output lists exist even when the stored pass had none, and
        // entry order is preserved.
        List<TaxDeductionPassDataFieldInfo> commonFieldInfos = new ArrayList<>();
        List<TaxDeductionPassDataFieldInfo> appendFieldInfos = new ArrayList<>();
        List<PassDataFieldInfo> passCommonFields = passDataField.getCommonFields();
        List<PassDataFieldInfo> passAppendFields = passDataField.getAppendFields();
        TaxDeductionPassDataField taxDeductionPassDataField = new TaxDeductionPassDataField();
        if (passCommonFields != null && !passCommonFields.isEmpty()) {
            for (int j = 0; j < passCommonFields.size(); j++) {
                TaxDeductionPassDataFieldInfo taxDeductionPassDataFieldInfo = new TaxDeductionPassDataFieldInfo();
                taxDeductionPassDataFieldInfo.setKey(passCommonFields.get(j).getKey());
                taxDeductionPassDataFieldInfo.setLabel(passCommonFields.get(j).getLabel());
                taxDeductionPassDataFieldInfo.setValue(passCommonFields.get(j).getValue());
                commonFieldInfos.add(taxDeductionPassDataFieldInfo);
            }
        }
        if (passAppendFields != null && !passAppendFields.isEmpty()) {
            for (int i = 0; i < passAppendFields.size(); i++) {
                TaxDeductionPassDataFieldInfo taxDeductionPassDataFieldInfo = new TaxDeductionPassDataFieldInfo();
                taxDeductionPassDataFieldInfo.setKey(passAppendFields.get(i).getKey());
                taxDeductionPassDataFieldInfo.setLabel(passAppendFields.get(i).getLabel());
                taxDeductionPassDataFieldInfo.setValue(passAppendFields.get(i).getValue());
                appendFieldInfos.add(taxDeductionPassDataFieldInfo);
            }
        }
        taxDeductionPassDataField.setCommonFields(commonFieldInfos);
        taxDeductionPassDataField.setAppendFields(appendFieldInfos);
        taxDeductionPassDataInfo.setFields(taxDeductionPassDataField);
        return taxDeductionPassDataInfo;
    }
}
