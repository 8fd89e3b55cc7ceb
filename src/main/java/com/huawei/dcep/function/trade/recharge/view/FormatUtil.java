package com.huawei.dcep.function.trade.recharge.view;

import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.function.trade.recharge.RechangeException;

/**
 * 数据格式工具类
 */
public class FormatUtil {
    /**
     * parse amount from header, CNYXXX to int
     *
     * @param value value
     * @return  int
     */
    public static int parseAmount(String value) {
        // The value must begin with "CNY". For example, "CNY10.50" passes "10.50" on for
        // conversion. A null value throws NullPointerException.
        if (!value.startsWith("CNY")) {
            throw new RechangeException("invalid amount format");
        }
        return DcepMoneyUtil.cashYuanString2FenInt(value.substring(3));
    }

    /**
     * value to header format
     *
     * @param value value
     * @return header format
     */
    public static String convertAmount(String value) {
        // No check is made here. convertAmount("10.50") gives "CNY10.50", which parseAmount
        // accepts.
        return "CNY" + value;
    }
}
