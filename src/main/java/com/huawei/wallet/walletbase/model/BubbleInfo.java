package com.huawei.wallet.walletbase.model;

/**
 * A guide bubble's configuration, read with Gson from a dictionary value or built with the local
 * defaults. The "Default" texts are the local strings shown when the configured ones are empty.
 */
public class BubbleInfo {
    private String text;

    private String textDefault;

    private String buttonName;

    private String buttonNameDefault;

    /**
     * "skip", "next" or "link".
     */
    private String buttonType;

    private String buttonLink;

    private String buttonLink2;

    private boolean supportAutoDismiss;

    private int delayDismissTime;

    public String getText() {
        return text;
    }

    public String getTextDefault() {
        return textDefault;
    }

    public void setTextDefault(String textDefault) {
        this.textDefault = textDefault;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonNameDefault() {
        return buttonNameDefault;
    }

    public void setButtonNameDefault(String buttonNameDefault) {
        this.buttonNameDefault = buttonNameDefault;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public String getButtonLink2() {
        return buttonLink2;
    }

    public boolean isSupportAutoDismiss() {
        return supportAutoDismiss;
    }

    public void setSupportAutoDismiss(boolean supportAutoDismiss) {
        this.supportAutoDismiss = supportAutoDismiss;
    }

    public int getDelayDismissTime() {
        return delayDismissTime;
    }

    public void setDelayDismissTime(int delayDismissTime) {
        this.delayDismissTime = delayDismissTime;
    }
}
