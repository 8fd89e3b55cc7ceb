/*
 * Holds the shared string keys, flag values and identifiers used for receipt title data and
 * receipt passes. The field keys (telephone, address, bank, bank number, name, tax number, class)
 * name the entries of one receipt title. DEFAULT_YES and DEFAULT_NO are string flags stored under
 * KEY_IS_DEFAULT. The remaining constants name the pass style, pass type, format version and
 * organization.
 */
package com.huawei.wallet.pass.receipt.constant;

public class ReceiptConstant {
    public static final String DEFAULT_YES = "1";
    public static final String DEFAULT_NO = "0";
    public static final String KEY_TEL = "telephone";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_BANK_ACCOUNT = "banknumber";
    public static final String KEY_BANK = "bank";
    public static final String KEY_COMPANY_NAME = "name";

    public static final String KEY_IS_DEFAULT = "isDefault";

    /**
     * Integer error code that callers can compare against when a save is rejected because the
     * limit is reached.
     */
    public static final String TITLE_AUTHORIZATIONTOKEN = "YOUR_AUTHORIZATION_TOKEN";
    public static final int RECEIPT_ERROR_REACH_MAXIMUM_LIMIT = 2000001;
    public static final String PASS_DEFAULT_RECEIPT_TITLE = "default_receipt_titile";

    public static final String KEY_TAX_NUM = "taxnumber";
    public static final String KEY_CLASS = "class";
    public static final String PASSSTYLEIDENTIFIER = "pass.style.receipt.visitingcard";
    public static final String FORMATVERSION = "1.0";
    public static final String ORGANIZATIONNAME = "HuaweiPay";
    /**
     * Single-character separator, kept as a String so callers can concatenate or split with it.
     */
    public static final String SP_DIVIDER = "/";

    public static final String PASSTYPEIDENTIFIER = "pass.type.receipt.visitingcard";

    public static final String INVOCIE_TOP_PASSTYPEID = "hwpass.com.huawei.wallet.pass.invoiceheader";
}
