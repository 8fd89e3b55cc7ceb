/*
 * Serializable holder that pairs a display text with an optional canChooseNum string. The
 * one-argument constructor leaves canChooseNum null.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class FlexTextBoxBean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -4246231959082226378L;

    private String canChooseNum;

    private String text;

    public FlexTextBoxBean(String text)
    {
        this.text = text;
    }

    public FlexTextBoxBean(String text, String canChooseNum)
    {
        this.text = text;
        this.canChooseNum = canChooseNum;
    }

    public String getCanChooseNum()
    {
        return this.canChooseNum;
    }

    public String getText()
    {
        return this.text;
    }

    public void setCanChooseNum(String canChooseNum)
    {
        this.canChooseNum = canChooseNum;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
