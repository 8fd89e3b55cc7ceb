package com.huawei.wallet.customview.viewpager;

/**
 * Receives the bean's list index and its link field, despite the parameter name.
 */
public interface BannerPicClickListener {
    /**
     * onPicClick的回调函数
     *
     * @param position position
     * @param url url
     */
    public void onPicClick(int position, String url);
}
