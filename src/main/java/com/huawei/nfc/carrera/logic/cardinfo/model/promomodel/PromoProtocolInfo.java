/*
 * Describes one agreement link shown with a promotional card: its number, name, title, URL,
 * content text, two display colors and an agreement flag. getProtocolSpanStr builds the visible
 * text, choosing content or name, and makes the protocol name clickable to open the URL in a web
 * view. clone gives an independent copy, since every field is a primitive or an immutable String.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model.promomodel;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

@KeepNotProguard
public class PromoProtocolInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = -6890582790950580659L;

    /**
     * Starts as true, so a new instance, or one returned after a failed clone, counts as agreed
     * until setAgree(false) is called.
     */
    private boolean isAgree = true;

    @ColorInt
    private int contentColor = Color.argb(64, 255, 255, 255);

    @ColorInt
    private int protocolColor = Color.WHITE;

    /**
     * Protocol No.
     */
    private String protocolNo;

    /**
     * Protocol name.
     */
    private String protocolName;

    /**
     * Protocol title for url
     */
    private String protocolTitle;

    /**
     * Protocol url.
     */
    private String protocolUrl;

    /**
     * Protocol content.
     */
    private String protocolContent;

    @Override
    @NonNull
    public PromoProtocolInfo clone() {
        try {
            return (PromoProtocolInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            LogC.e("PromoProtocolInfo", "CloneNotSupportedException");
            return new PromoProtocolInfo();
        }
    }

    /**
     * info must not be null, because every path reads its fields at once.
     */
    public static SpannableString getProtocolSpanStr(
            Context context, PromoProtocolInfo info, boolean isUnderline) {
        // With content "Agree to terms" and an empty name, that text comes back with no span, even
        // when a URL is set.
        if (!StringUtil.isEmpty(info.getProtocolContent()) && StringUtil.isEmpty(info.getProtocolName())) {
            // plain content without a named protocol gets no click span
            return new SpannableString(info.getProtocolContent());
        }
        final SpannableString result;
        // Empty content with name "Terms" shows "Terms"; in every other case, including both set
        // or both empty, the content is shown.
        if (StringUtil.isEmpty(info.getProtocolContent()) && !StringUtil.isEmpty(info.getProtocolName())) {
            result = new SpannableString(info.getProtocolName());
        } else {
            result = new SpannableString(info.getProtocolContent());
        }
        // Without a URL the text is returned with no span. With one, the listener is handed to
        // SpanUtil together with the protocol name to mark within the text.
        if (!StringUtil.isEmpty(info.getProtocolUrl())) {
            // The lambda reads info's fields when the span is clicked, not when it is built, so
            // setter calls on info made later change which URL and title open.
            SpanUtil.TextClickListener listener = text -> {
                // When WalletDoubleClickUtil reports a repeat click keyed on the protocol name,
                // nothing opens.
                if (!WalletDoubleClickUtil.isRepeatStringClick(info.getProtocolName())) {
                    String title = info.getProtocolTitle();
                    // An empty protocolTitle falls back to protocolName, so a null title with name
                    // "Terms" opens the page titled "Terms".
                    title = StringUtil.isEmpty(title) ? info.getProtocolName() : title;
                    WebViewActivityUtil.openWebViewWithTitle(context, info.getProtocolUrl(), title);
                }
            };
            // isUnderline chooses setUnderlineClickSpans over setClickSpans; both receive the same
            // text, color, listener and protocol name.
            if (isUnderline) {
                SpanUtil.setUnderlineClickSpans(
                        result, info.getProtocolColor(), listener, info.getProtocolName());
            } else {
                SpanUtil.setClickSpans(
                        result, info.getProtocolColor(), listener, info.getProtocolName());
            }
        }
        return result;
    }

    public int getContentColor() {
        return contentColor;
    }

    public int getProtocolColor() {
        return protocolColor;
    }

    public String getProtocolContent() {
        return protocolContent;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolNo() {
        return protocolNo;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public void setProtocolColor(int protocolColor) {
        this.protocolColor = protocolColor;
    }

    public void setProtocolContent(String protocolContent) {
        this.protocolContent = protocolContent;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolNo(String protocolNo) {
        this.protocolNo = protocolNo;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
