/*
 * Holds one privilege entry's background, icons, title, subtitle and content text. Title, subtitle
 * and content are passed through MultiLangOperate's getLocalizedText on each read, and content
 * also has its line-break tags turned into newline characters; the other getters return stored
 * values unchanged.
 */
package com.huawei.nfc.carrera.logic.cardinfo.model;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

@KeepNotProguard
public class TransPrivilegeBean implements Serializable {

    private static final long serialVersionUID = -6890582795450586959L;

    private String backgroundUrl;

    private String content;

    private String icon;

    private String subTitle;

    private String swipeIcon;

    private String title;

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public String getContent() {
        String localizedText = MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.content);
        // The replace runs only when StringUtil.isBlank reports the localized text as not blank;
        // otherwise the text is returned exactly as getLocalizedText gave it.
        if (!StringUtil.isBlank(localizedText, true)) {
            // replaceAll takes a regex, but this pattern has no special characters, so each
            // literal "<br/>" becomes a newline: "a<br/>b" gives "a", a line break, then "b".
            // Other spellings such as "<br>" are left as they are.
            localizedText = localizedText.replaceAll("<br/>", "\n");
        }
        return localizedText;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getSubTitle() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.subTitle);
    }

    public String getSwipeIcon() {
        return this.swipeIcon;
    }

    public String getTitle() {
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).getLocalizedText(this.title);
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSwipeIcon(String swipeIcon) {
        this.swipeIcon = swipeIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
