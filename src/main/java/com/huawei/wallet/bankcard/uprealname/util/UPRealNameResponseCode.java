/*
 * Maps a numeric return code to the follow-up action offered to the user, as an action id plus a
 * label read from the app's string resources. The constants name the codes, but only 4006, 4007,
 * 4008, 4010, 4012 and 4013 get an action.
 */
package com.huawei.wallet.bankcard.uprealname.util;

import android.content.Context;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.uprealname.model.bean.UPRealNameErrorActionItem;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class UPRealNameResponseCode {
    public static final int ERROR_4001 = 4001;
    public static final int ERROR_4002 = 4002;
    public static final int ERROR_4003 = 4003;
    public static final int ERROR_4004 = 4004;
    public static final int ERROR_4005 = 4005;
    public static final int ERROR_4006 = 4006;
    public static final int ERROR_4007 = 4007;
    public static final int ERROR_4008 = 4008;
    public static final int ERROR_4009 = 4009;
    public static final int ERROR_4010 = 4010;
    public static final int ERROR_4011 = 4011;
    public static final int ERROR_4012 = 4012;
    public static final int ERROR_4013 = 4013;
    public static final int ERROR_4014 = 4014;
    public static final int ERROR_4015 = 4015;
    public static final int ERROR_4016 = 4016;
    public static final int ERROR_4018 = 4018;
    public static final int ERROR_5001 = 5001;
    public static final int ERROR_5002 = 5002;
    public static final int ERROR_5003 = 5003;
    public static final int ERROR_5004 = 5004;
    public static final int ERROR_5005 = 5005;
    public static final int ERROR_5006 = 5006;
    public static final int ERROR_5009 = 5009;

    /**
     * Always returns a new item. For codes outside the switch no setter runs, so the item keeps
     * whatever defaults its class gives it. For example, 4010 falls into the first group and
     * yields action id 2 with the re-enter-card label, while 4008 yields id 1. Only the matched
     * codes read strings from BaseCommonContext's context.
     */
    public static UPRealNameErrorActionItem getErrorAction(int returnCode) {
        Context context = BaseCommonContext.getContext();
        UPRealNameErrorActionItem errorAction = new UPRealNameErrorActionItem();
        switch (returnCode) {
            case ERROR_4006:
            case ERROR_4007:
            case ERROR_4010:
            case ERROR_4012:
            case ERROR_4013:
                errorAction.setActionId(2);
                errorAction.setActionLabel(context.getString(R.string.nfc_input_bank_card_info_again));
                break;
            case ERROR_4008:
                errorAction.setActionId(1);
                errorAction.setActionLabel(context.getString(R.string.bankcard_nhpp_title));
                break;
        }
        return errorAction;
    }
}
