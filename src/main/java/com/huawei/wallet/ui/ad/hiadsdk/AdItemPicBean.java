/*
 * Carries one picture ad's target size, URL and load state for AdItem.loadAdImage, which sets 1
 * before loading and 2 or 3 on success or failure.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

import android.content.Context;

/**
 * 图片广告对象Bean
 */
public class AdItemPicBean {

    /**
     * Pixel size passed to Glide's override, copied from the ImageView size computed in
     * buildPicView.
     */
    public int width;

    public int height;

    public Context context;

    // 图片资源URL
    public String url;

    public int state = 1;     // 默认为状态 ： 加载中

    public Context getContext() {
        return context;
    }

    public int getHeight() {
        return height;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
