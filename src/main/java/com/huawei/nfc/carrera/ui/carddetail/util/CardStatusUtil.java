package com.huawei.nfc.carrera.ui.carddetail.util;

/**
 * 卡片状态判断工具类
 */
public abstract class CardStatusUtil {
    /**
     * Only 97, 1 and 10020 count as active.
     */
    public static boolean isActiveStatus(int state) {
        if (97 != state && 1 != state && 10020 != state) {
            return false;
        }
        return true;
    }

    /**
     * True for 3, 10200, 10220, 13330, 95, 96, 97 and 98. The second parameter does not change the
     * result.
     */
    public static boolean isSuspendedStatus(int state, boolean isHCESupportPbocRFU) {
        if (3 != state && 10200 != state && 10220 != state
            && 13330 != state && 95 != state && 96 != state && 97 != state) {
            switch (state) {
                case 98:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    public static boolean isInvalidStatus(int state) {
        if (94 == state || 93 == state || 10330 == state
            || 10100 == state || 10120 == state) {
            return true;
        }
        return false;
    }

    /**
     * 10330 counts as recoverable only when isHceSupport is true. Every other listed state counts
     * regardless of that flag.
     */
    public static boolean isRecoverableStatus(int state, boolean isHceSupport) {
        boolean isPaySingle = false;
        switch (state) {
            case 1:
            case 97:
            case 99:
            case 10020:
            case 10100:
            case 10120:
            case 10220:
            case 10300:
                isPaySingle = true;
                break;
            case 92:
            case 93:
            case 94:
                isPaySingle = true;
                break;
            default:
                isPaySingle = false;
                break;
        }
        if (isHceSupport && !isPaySingle) {
            isPaySingle = 10330 == state ? true : false;
        }

        return isPaySingle;
    }

    public static boolean isAbnormalStatus(int state, boolean isHCESupportPbocRFU) {
        return isSuspendedStatus(state, isHCESupportPbocRFU);
    }

    /** An invalid card can only be bound again. */
    public static boolean isRebindStatus(int state) {
        return isInvalidStatus(state);
    }

    public static boolean isShowStatusButton(int state, boolean isHceSupport) {
        return isRecoverableStatus(state, isHceSupport);
    }
}
