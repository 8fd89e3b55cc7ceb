/*
 * Carries the three text items a bank card view shows: a main line, a minor line and a right-hand
 * button, on top of the inherited card view data. Each is a CardTextInfo that is stored and
 * returned as is, with no copying or checks, so any of them may be null until set.
 */
package com.huawei.wallet.customview.cardpackage;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;

/**
 * bank card view bean, includes main, minor and right button info of card view
 */
public class BankCardViewBean extends CardViewBean
{
    private static final long serialVersionUID = -1031168960298988448L;

    private CardTextInfo mainInfo;

    private CardTextInfo minorInfo;

    private CardTextInfo rightButton;

    public CardTextInfo getMainInfo()
    {
        return mainInfo;
    }

    public CardTextInfo getMinorInfo()
    {
        return minorInfo;
    }

    public CardTextInfo getRightButton()
    {
        return rightButton;
    }

    public void setMainInfo(CardTextInfo mainInfo)
    {
        this.mainInfo = mainInfo;
    }

    public void setMinorInfo(CardTextInfo minorInfo)
    {
        this.minorInfo = minorInfo;
    }

    public void setRightButton(CardTextInfo rightButton)
    {
        this.rightButton = rightButton;
    }
}
