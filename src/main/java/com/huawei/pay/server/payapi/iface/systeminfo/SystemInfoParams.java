/*
 * Request parameters for ISystemInfo.querySystemInfo2: a single queryType string on top of
 * RequestParamsBase, plus dotted key constants grouped under the prefixes sysinfor, bankcard,
 * verifybcard and create.
 */
package com.huawei.pay.server.payapi.iface.systeminfo;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

public class SystemInfoParams extends RequestParamsBase
{
    public static final String RCHG_TIP_KEY = "sysinfor.RCHGTIP";
    public static final String SYS_INFOR = "sysinfor";
    public static final String BANK_CARD_NO_KEY = "bankcard.cardno";
    public static final String VERIFY_BCARD_NO_KEY = "verifybcard.cardno";
    public static final String CREATE_ITEM_KEY = "create.item";
    /**
     * queryType is not set by this class, so it stays null until the caller writes it.
     */
    public String queryType;
    
}
