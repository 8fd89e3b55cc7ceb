/*
 * Puts bitmaps sent through this Handler into one ImageView, which is held weakly so pending
 * messages do not keep the view alive. A message is applied only when its what equals messageWhat
 * and its obj is a Bitmap. The view's tag records whether the current image came from a message
 * with arg1 11. Once the tag is set, later arg1 11 messages are ignored until a message with
 * another arg1 replaces the image and clears the tag.
 */
package com.huawei.wallet.customview.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class CardImageRereshHandler extends Handler {
    public static final int MSG_SET_TAG = 11;
    public WeakReference<ImageView> imageViewRef;
    public int messageWhat;

    public CardImageRereshHandler(ImageView imageView, int mess) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.messageWhat = mess;
    }

    /**
     * Example: arg1 11 on an untagged view sets the image and tag 11, and a second arg1 11 is
     * dropped. A later arg1 0 then sets its image and clears the tag.
     */
    public final void updateImageView(Message msg, ImageView imageView, Object obj) {
        if (msg.arg1 == 11) {
            if (imageView.getTag() == null) {
                imageView.setImageBitmap((Bitmap) obj);
                imageView.setTag(11);
                return;
            }
            Object tag = imageView.getTag();
            if (!(tag instanceof Integer) || ((Integer) tag).intValue() != 11) {
                imageView.setImageBitmap((Bitmap) obj);
                imageView.setTag(11);
                return;
            }
            return;
        }
        imageView.setImageBitmap((Bitmap) obj);
        imageView.setTag((Object) null);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == this.messageWhat && this.imageViewRef != null) {
            Object obj = msg.obj;
            if (obj instanceof Bitmap) {
                ImageView imageView = this.imageViewRef.get();
                if (imageView != null) {
                    updateImageView(msg, imageView, obj);
                }
            }
        }
    }
}
