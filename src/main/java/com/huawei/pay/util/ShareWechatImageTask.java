/*
 * Downloads the bitmap at url with Glide on a pool thread, where ShareUtil.shareImageToWechatAsync
 * starts it with the content's linkUrl, then posts ShareWechatImageRunnable, which reads these
 * final fields to send the WeChat share.
 */
package com.huawei.pay.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.UIUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class ShareWechatImageTask implements WalletRunnable {
    public final Context context;

    public final String url;

    public final ShareContentInfo info;

    public final int scene;

    public ShareWechatImageTask(Context context, String url, ShareContentInfo info, int scene) {
        this.context = context;
        this.url = url;
        this.info = info;
        this.scene = scene;
    }

    @Override
    public void run() {
        // Glide's blocking get must run off the main thread, which the pool thread provides.
        Future<Bitmap> future = Glide.with(context)
            .asBitmap()
            .load(url)
            .submit();
        try {
            Bitmap bmp = future.get();
            // A null or recycled bitmap ends the share with a log line and nothing shown.
            if ((bmp == null) || (bmp.isRecycled())) {
                LogC.i(ShareUtil.getLogTag(), "shareImage2wechat bitmap is null or recycle", false);
                return;
            }
            UIUtil.runOnUiThread(new ShareWechatImageRunnable(this, bmp));
        } catch (InterruptedException ex) {
            // Load failures are only logged; the user gets no message.
            LogC.e(ShareUtil.getLogTag(), "shareImage2wechat,InterruptedException", false);
        } catch (ExecutionException ex) {
            LogC.e(ShareUtil.getLogTag(), "shareImage2wechat,ExecutionException", false);
        }
    }
}
