/*
 * Holds the fixed keys and values used to build a tax deduction pass: style and type identifiers,
 * group, format version, organization and type labels, picture field keys and image sizes. It also
 * keeps two static slots, so one part of the program can store the current pass data and bean and
 * another can read them back without passing them along.
 */
package com.huawei.wallet.taxdeduction.contant;

import com.huawei.wallet.taxdeduction.model.TaxDeductionBean;
import com.huawei.wallet.taxdeduction.model.TaxDeductionPassDataInfo;

public class TaxDeductionContant {

    /**
     * Holds the same string as PASS_TAXDEDUCTION_TYPE_ID, so changing one without the other makes
     * the two identifiers differ.
     */
    public static final String PASS_STYLE_IDENTIFIER = "hwpass.com.huawei.pass.taxdeduction";

    public static final String PASS_GROUP = "licens_socialsecuritycard";

    public static final String PASS_TAXDEDUCTION_TYPE_ID = "hwpass.com.huawei.pass.taxdeduction";

    public static final String PASS_FORMATVERSION = "1";

    public static final String PASS_ORGANIZATIONNAME = "国家公办机构";

    public static final String TAXDEDUCTION_TYPE = "type";

    public static final String TAXDEDUCTION_TYPE_VALUE = "个税专项扣除凭证";

    public static final String EVIDENCE_PHOTO = "picture";

    public static final String EVIDENCE_NAME = "pictureName";

    /**
     * The _FIRST sizes are the larger pair: 440 by 300, against 300 by 200 for the plain pair.
     */
    public static final double IMG_WIDTH = 300.0D;

    public static final double IMG_WIDTH_FIRST = 440.0D;

    public static final double IMG_HEIGHT = 200.0D;

    public static final double IMG_HEIGHT_FIRST = 300.0D;


    public static final String ELECTRONICCARD_HELP_URL_DEFAULT = "";

    /**
     * Static, so one value is shared by the whole process. It is null until the setter first runs,
     * and each later call replaces the last value.
     */
    private static TaxDeductionPassDataInfo curTaxDeductionPassDataInfo;
    public static TaxDeductionPassDataInfo getCurTaxDeductionPassDataInfo() {
        return curTaxDeductionPassDataInfo;
    }

    public static void setCurTaxDeductionPassDataInfo(TaxDeductionPassDataInfo curTaxDeductionPassDataInfo) {
        TaxDeductionContant.curTaxDeductionPassDataInfo = curTaxDeductionPassDataInfo;
    }

    /**
     * Shared in the same way as curTaxDeductionPassDataInfo: the last bean set is what every
     * caller of the getter sees.
     */
    private static TaxDeductionBean taxDeductionBean;

    public static TaxDeductionBean getTaxDeductionBean() {
        return taxDeductionBean;
    }

    public static void setTaxDeductionBean(TaxDeductionBean taxDeductionBean) {
        TaxDeductionContant.taxDeductionBean = taxDeductionBean;
    }
}
