/*
 * Gathers string and numeric constants for electronic invoice passes: pass style and type ids, the
 * invoice header pass id, a payment channel tag, map keys for invoice title fields, flag values, a
 * separator, a request code and a version.
 */
package com.huawei.wallet.pass.ticket.receipt.constant;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

/**
 * 电子发票相关常量类
 */
public class ReceiptConstant {
    /**
     * 电子发票凭证样式
     */
    public static final String PASS_STYLE_VISITING_CARD = "pass.style.receipt.visitingcard";

    /**
     * 电子发票凭证类型
     */
    public static final String PASS_TYPE_VISITING_CARD = "pass.type.receipt.visitingcard";

    /**
     * 电子发票的头部 pass id
     */
    public static final String INVOICE_HEADER_PASS_ID = "hwpass.com.huawei.wallet.pass.invoiceheader";

    /**
     * 支付渠道标识.
     */
    public static final String HUAWEI_PAY = "HuaweiPay";

    /**
     * Field keys for the parts of an invoice title entry.
     */
    public static final String KEY_CLASS = "class";

    public static final String KEY_NAME = "name";

    public static final String KEY_TAX_NUMBER = "taxnumber";

    public static final String KEY_ADDRESS = "address";

    public static final String KEY_TELEPHONE = "telephone";

    public static final String KEY_BANK = "bank";

    public static final String KEY_BANK_NUMBER = "banknumber";

    public static final String KEY_IS_DEFAULT = "isDefault";

    /**
     * The flags are the strings "1" and "0", so compare them with equals, not as numbers.
     */
    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    /**
     * 默认抬头 Key
     */
    public static final String KEY_DEFAULT_TITLE = "default_receipt_titile";

    /**
     *  分隔符
     */
    public static final String SEPARATOR = "/";

    public static final int REQUEST_CODE = 2000001;

    /**
     * This is the only value here that is not a compile-time constant. Reading it is what
     * initializes the class and calls CfgUrlProperties once, so the BaseCommonContext instance
     * must be ready by then.
     */
    public static final String CFG_URL = CfgUrlProperties.getTicketReceiptAuthToken(BaseCommonContext.getInstance());

    /**
     * version
     */
    public static final String VERSION = "1.0";
}
