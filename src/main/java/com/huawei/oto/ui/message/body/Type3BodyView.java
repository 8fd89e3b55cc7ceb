package com.huawei.oto.ui.message.body;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.huawei.oto.data.message.MessageBody;
import com.huawei.oto.storage.cache.ImageCacheService;

/** Type 3: a picture (content is its address) above, shown once loaded. */
public class Type3BodyView extends MessageBodyView {
    public Type3BodyView(Activity activity, MessageBody body, Handler handler) {
        super(activity, body, handler);
    }

    @Override
    public String getPosition() {
        return "upper";
    }

    @Override
    protected View createView() {
        final ImageView imageView = new ImageView(activity);
        Bitmap bitmap = ImageCacheService.getInstance(activity).getBitmap(body.content, imageView, handler,
                new ImageCacheService.ImageCallback() {
                    @Override
                    public void imageChange(Object extra, Bitmap loaded) {
                        if (loaded != null) {
                            ((ImageView) extra).setImageBitmap(loaded);
                        }
                    }
                });
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }
}
