package com.huawei.wallet.util;

import com.huawei.wallet.R;

/**
 * Text of the badge shown over a pass card that can no longer be used, by pass state: 1 added,
 * 2 used, 3 expired, 4 not activated; any other state reads as disabled.
 */
public final class PassViewUtil {
    private PassViewUtil() {
    }

    public static int getStatusTextResId(int state) {
        switch (state) {
            case 1:
                return R.string.ps_oversea_card_state_added;
            case 2:
                return R.string.ps_oversea_card_state_used;
            case 3:
                return R.string.ps_oversea_card_state_expired;
            case 4:
                return R.string.ps_oversea_card_state_inactivated;
            default:
                return R.string.wc_pass_ticket_disabled;
        }
    }

    public static int getStateTextResId(int state) {
        return getStatusTextResId(state);
    }

    public static int getDisabledTextResId(int state) {
        return getStatusTextResId(state);
    }
}
