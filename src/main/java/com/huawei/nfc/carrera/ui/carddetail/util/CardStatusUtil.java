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

    /**
     * Whether the status has its own description text, as the card status names of the NFC open
     * API give them (activation, nullifying, deleting, rebind, loading, transfer retry, locked,
     * bind retry and writing states).
     */
    public static boolean hasStatusDescription(int state) {
        switch (state) {
            case 1:
            case 3:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 29:
            case 30:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 115:
            case 122:
            case 10002:
            case 10020:
            case 10100:
            case 10120:
            case 10200:
            case 10220:
            case 10330:
                return true;
            default:
                return false;
        }
    }

    /**
     * A Visa card shows its status description for every described status except the active ones
     * (1, 97, 10020), which take the standard branch and its Visa activation text.
     */
    public static boolean shouldShowVisaDesc(int state, boolean isVisaCard) {
        return isVisaCard && hasStatusDescription(state) && !isActiveStatus(state);
    }

    /**
     * Any card, code-standard or not, shows the description of a described status in place of its
     * number.
     */
    public static boolean shouldShowStandardDesc(int state, boolean isCodeStandardCard) {
        return hasStatusDescription(state);
    }
}
