/*
 * A traffic card bean that adds main, minor, right-button and terminal display info to
 * CardViewBean. Its equality rests on the inherited name, status, number and sub name, not on
 * these added fields.
 */
package com.huawei.wallet.customview.cardpackage;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;

public class TrafficCardViewBean extends CardViewBean {

    private static final long serialVersionUID = -1034789960497988448L;

    private String mainInfo;

    private CardTextInfo minorInfo;

    private CardTextInfo rightButton;

    private String terminalInfo;

    @Override
    public boolean equals(Object obj) {
        // The branch follows the argument. If the argument is a title, only card names are
        // compared. Otherwise the status must match and this bean's card number must be non-null
        // and equal, and at status 2 the sub name must also be non-null and equal. For example,
        // two non-title beans at status 1 with the same number are equal whatever their sub names.
        if (!(obj instanceof TrafficCardViewBean)) {
            return false;
        }
        TrafficCardViewBean that = (TrafficCardViewBean) obj;
        if (that.isTitle()) {
            return getCardName().equals(that.getCardName());
        } else {
            if (that.getStatus() == 2) {
                return getStatus() == that.getStatus() && getCardNumber() != null && getCardNumber()
                    .equals(
                        that.getCardNumber()) && getCardSubName() != null && getCardSubName()
                    .equals(that.getCardSubName());
            } else {
                return getStatus() == that.getStatus() && getCardNumber() != null && getCardNumber()
                    .equals(
                        that.getCardNumber());
            }
        }
    }

    public String getMainInfo() {
        return mainInfo;
    }

    public CardTextInfo getMinorInfo() {
        return minorInfo;
    }

    public CardTextInfo getRightButton() {
        return rightButton;
    }

    public String getTerminalInfo() {
        return terminalInfo;
    }

    /**
     * Every instance hashes to 45, which keeps hashing consistent with equals whatever fields it
     * compares; hash collections therefore tell these beans apart only through equals.
     */
    @Override public int hashCode() {
        return 45;
    }

    public void setMainInfo(String mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setMinorInfo(CardTextInfo minorInfo) {
        this.minorInfo = minorInfo;
    }

    public void setRightButton(CardTextInfo rightButton) {
        this.rightButton = rightButton;
    }

    public void setTerminalInfo(String terminalInfo) {
        this.terminalInfo = terminalInfo;
    }
}
