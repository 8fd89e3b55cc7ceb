/*
 * Holds the display and push fields of one home float banner, on top of CardBannerBean.
 * HomeFloatBannerJsonAdapter fills it from service-card fields. HomeFloatBannerManager reads it
 * for the picture, the redirect target and the notification text.
 */
package com.huawei.wallet.view;

import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;

public class HomeFloatServiceCardBean extends CardBannerBean {
    public String picUrlLittle;
    public String topTitle;
    public String webTitle;
    /**
     * Read and written only through getRedirectUrl3 and setRedirectUrl3. startPush uses it as the
     * notification target.
     */
    public String redirectUrl;
    public String picUrlBig;
    public String pushTitle;
    public String pushContent;
    /**
     * Kept as the raw string from the showPriority field; nothing here parses it.
     */
    public String priority;

    public String getPicUrlLittle() {
        return picUrlLittle;
    }

    public void setPicUrlLittle(String picUrlLittle) {
        this.picUrlLittle = picUrlLittle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    public String getRedirectUrl3() {
        return redirectUrl;
    }

    public void setRedirectUrl3(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPicUrlBig() {
        return picUrlBig;
    }

    public void setPicUrlBig(String picUrlBig) {
        this.picUrlBig = picUrlBig;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * The inherited picture URL resolves to the large picture, while the floating view loads
     * picUrlLittle.
     */
    @Override
    public String getPicUrl() {
        return picUrlBig;
    }

    /**
     * hashCode and equals both defer to the parent, which keeps the two consistent with each
     * other.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
