/*
 * Text to show, with its URL, size and color, all as strings.
 */
package com.huawei.wallet.base.passui.cardholdergroup;

public interface ITextInfo {
    String getText();

    String getUrl();

    String getTextSize();

    String getTextColor();
}
