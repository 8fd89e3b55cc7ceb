/*
 * Converts between the flat tax deduction bean and the pass data structure, which holds header
 * values plus a list of key/value common fields. getTaxDeductionPass builds the pass with fixed
 * type, style and organization values and three entries keyed type, picture and pictureName.
 * getTaxDeduction reads back only the pass id, picture and pictureName, so the type entry is lost
 * on the way back. Both methods return a new, non-null object even when their input is null.
 */
package com.huawei.wallet.taxdeduction.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataField;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataFieldInfo;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

import java.util.ArrayList;
import java.util.List;

public class TaxDeductionExchangeUtil {
    /**
     * The result is never null: null input gives an empty bean, and a missing field container or
     * common field list gives a bean with only the pass id set.
     */
    public static TaxDeductionBean getTaxDeduction(TaxDeductionPassDataInfo taxDeductionPassDataInfo) {
        LogC.i("IDCard:TaxDeductionExchangeUtil", "changeBeanforTaxDeduction", false);
        TaxDeductionBean taxDeductionBean = new TaxDeductionBean();
        if (taxDeductionPassDataInfo != null) {
            taxDeductionBean.setPassId(taxDeductionPassDataInfo.getOrganizationPassId());
            TaxDeductionPassDataField taxDeductionPassDataFieldList = taxDeductionPassDataInfo.getFields();
            if (taxDeductionPassDataFieldList == null || taxDeductionPassDataFieldList.getCommonFields() == null) {
                return taxDeductionBean;
            }
            // Keys other than picture and pictureName are ignored, and if a key appears twice the
            // later entry overwrites the earlier value.
            for (TaxDeductionPassDataFieldInfo taxDeductionPassDataFieldInfo : taxDeductionPassDataFieldList.getCommonFields()) {
                if (taxDeductionPassDataFieldInfo.getKey().equals("pictureName")) {
                    taxDeductionBean.setPictureName(taxDeductionPassDataFieldInfo.getValue());
                }
                if (taxDeductionPassDataFieldInfo.getKey().equals("picture")) {
                    taxDeductionBean.setPicture(taxDeductionPassDataFieldInfo.getValue());
                }
            }
        } else {
            LogC.e("IDCard:TaxDeductionExchangeUtil", "taxDeductionPassDataInfo is null", false);
        }
        return taxDeductionBean;
    }

    /**
     * A null bean yields an info object with none of its values set, not null.
     */
    public static TaxDeductionPassDataInfo getTaxDeductionPass(TaxDeductionBean taxDeductionBean) {
        LogC.i("IDCard:TaxDeductionExchangeUtil", "change TaxDeductionBean for TaxDeductionPass", false);
        TaxDeductionPassDataInfo taxDeductionPassDataInfo = new TaxDeductionPassDataInfo();
        if (taxDeductionBean != null) {
            taxDeductionPassDataInfo.setFormatVersion("1");
            // TaxDeductionOperateImpl looks up the pass type group with this same identifier, so
            // the two strings must stay equal for queries to find these passes.
            taxDeductionPassDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.taxdeduction");
            taxDeductionPassDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.taxdeduction");
            taxDeductionPassDataInfo.setOrganizationName("国家公办机构");
            taxDeductionPassDataInfo.setOrganizationPassId(taxDeductionBean.getPassId());

            TaxDeductionPassDataField fields = new TaxDeductionPassDataField();
            // Entries are added as type, picture, pictureName; getTaxDeduction matches by key, so
            // this order does not affect reading them back.
            List<TaxDeductionPassDataFieldInfo> commonFields = new ArrayList<>();

            TaxDeductionPassDataFieldInfo passDataFieldInfo = new TaxDeductionPassDataFieldInfo();
            passDataFieldInfo.setKey("type");
            passDataFieldInfo.setValue("个税专项扣除凭证");
            commonFields.add(passDataFieldInfo);

            TaxDeductionPassDataFieldInfo passDataFieldInfo1 = new TaxDeductionPassDataFieldInfo();
            passDataFieldInfo1.setKey("picture");
            passDataFieldInfo1.setValue(taxDeductionBean.getPicture());
            commonFields.add(passDataFieldInfo1);

            TaxDeductionPassDataFieldInfo passDataFieldInfo2 = new TaxDeductionPassDataFieldInfo();
            passDataFieldInfo2.setKey("pictureName");
            passDataFieldInfo2.setValue(taxDeductionBean.getPictureName());
            commonFields.add(passDataFieldInfo2);
            fields.setCommonFields(commonFields);
            taxDeductionPassDataInfo.setFields(fields);
        } else {
            LogC.e("IDCard:TaxDeductionExchangeUtil", "taxDeductionBean is null", false);
        }
        return taxDeductionPassDataInfo;
    }
}
