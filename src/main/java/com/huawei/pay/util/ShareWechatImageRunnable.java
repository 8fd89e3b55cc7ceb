/*
 * Posted through UIUtil.runOnUiThread by ShareWechatImageTask once the bitmap has loaded; passes
 * it to shareContentToWechat with needRecycled false, so the loaded bitmap is not recycled.
 */
package com.huawei.pay.util;

import android.graphics.Bitmap;

class ShareWechatImageRunnable implements Runnable {
    public final ShareWechatImageTask task;

    public final Bitmap bitmap;

    public ShareWechatImageRunnable(ShareWechatImageTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ShareUtil.shareContentToWechat(task.context, task.info, this.bitmap, task.scene, false);
    }
}
