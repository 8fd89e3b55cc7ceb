/*
 * Adds a banner image URL and an optional click listener to the shared service-card fields.
 * QrCodeBannerAdapter reads only picUrl from this class.
 */
package com.huawei.wallet.customview.servicecard.qrcodebanner;

import android.view.View;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class QrCodeBannerBean extends BaseServiceCardBean {
    public View.OnClickListener listener;
    public String picUrl;

    public View.OnClickListener getListener() {
        return this.listener;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
