/*
 * Callback that VideoPagerAdapter invokes with the VideoItem of a tapped page.
 */
package com.huawei.wallet.customview.servicecard.videocard;

public interface OnVideoItemClick {
     void onItemClick(VideoItem item);
}
