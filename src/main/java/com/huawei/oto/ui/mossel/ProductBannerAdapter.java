package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.huawei.oto.storage.cache.ImageCacheService;

import java.util.List;

/**
 * The product's pictures for the picture strip, repeated without end so the strip can go round
 * (position modulo the number of pictures).
 */
@SuppressWarnings("deprecation")
class ProductBannerAdapter extends BaseAdapter {
    private final Activity activity;

    private final List<String> imageUrls;

    private final Gallery gallery;

    private final Handler handler;

    ProductBannerAdapter(Activity activity, List<String> imageUrls, Gallery gallery, Handler handler) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.gallery = gallery;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return imageUrls == null || imageUrls.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public String getItem(int position) {
        return imageUrls.get(position % imageUrls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                Gallery.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final String url = getItem(position);
        imageView.setTag(url);
        Bitmap bitmap = ImageCacheService.getInstance(activity).getBitmap(url, url, handler,
                new ImageCacheService.ImageCallback() {
                    @Override
                    public void imageChange(Object extra, Bitmap loaded) {
                        View view = gallery.findViewWithTag(extra);
                        if (loaded != null && view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(loaded);
                        }
                    }
                });
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
}
